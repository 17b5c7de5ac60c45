package com.ixraren.vas.common.utils.imageloader.core.process;

import android.graphics.Bitmap;

/**
 * Provide Bitmap Process
 * 
 */
public interface BitmapProcessor {

	/**
	 * Processes the given bitmap
	 * 
	 * @param bitmap
	 * @return the processed bitmap
	 */
	Bitmap process(Bitmap bitmap);

}
