/*
 * Accepts file names whose text after the last dot is exactly "mp4", with matching case;
 * DownloadManager.getProgress uses it to count a theme's finished videos.
 */
package com.ixraren.vas.guessvideo.service.download;

import java.io.File;
import java.io.FilenameFilter;

class Mp4Filter implements FilenameFilter
{    
    final DownloadManager manager;

    Mp4Filter(DownloadManager downloadManager)
    {
        super();
        manager = downloadManager;
    }
    
	@Override
	public boolean accept(File dir, String filename) 
	{
	    // With no dot, lastIndexOf gives -1, so the whole name is compared.
	    String extension = filename.substring(filename.lastIndexOf(".") + 1);
	    return extension.equals("mp4");
	}

}
