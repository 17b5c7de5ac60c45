/*
 * Hands image display to the Universal Image Loader singleton, which must be initialised by the
 * application before loadImage runs.
 */
package com.ixraren.vas.common.utils.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView that loads its picture through the application's image loader.
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Takes an http url or a local file path; a path is loaded as a file: uri.
	 */
	public void loadImage(String urlOrPath) {
		String uri = urlOrPath != null && urlOrPath.startsWith("/") ? "file://" + urlOrPath : urlOrPath;
		ImageLoader.getInstance().displayImage(uri, this);
	}
}
