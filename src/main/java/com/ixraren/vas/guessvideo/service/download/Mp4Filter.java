package com.ixraren.vas.guessvideo.service.download;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names whose text after the last "." is exactly "mp4", case-sensitive. A name with no dot
 * is compared whole.
 */
class Mp4Filter implements FilenameFilter
{    
    final DownloadManager manager;

    Mp4Filter(DownloadManager downloadmanager)
    {
        super();
        manager = downloadmanager;
    }
    
	@Override
	public boolean accept(File dir, String filename) 
	{
	    String xx = filename.substring(filename.lastIndexOf(".") + 1);
	    return xx.equals("mp4");
	}

}
