/*
 * Sets up the application: after the base class starts, it configures the shared ImageLoader
 * singleton once per process, so later image loads share one disk cache and one memory cache.
 */
package com.ixraren.vas.guessvideo;

import com.ixraren.android.vas.common.app.GameApplication;
import android.content.Context;
import android.graphics.Bitmap;

import com.ixraren.vas.common.utils.DeviceReport;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;

import java.io.File;

public class GuessVideoApplication extends GameApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(GuessVideoApplication.this);
	}

	private void initImageLoader(Context context) {

		try {
			// Default display options keep decoded bitmaps in memory, decode them as RGB_565 (2
			// bytes per pixel rather than 4 for ARGB_8888) and downsample by an integer factor.
			DisplayImageOptions cache = new DisplayImageOptions.Builder()
					.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

			// The disk cache lives in a hidden folder under the download directory and is capped
			// at 500 files.
			File cacheDir = new File(DownloadManager.downloadDir + "/.imgcache");
			// NORM_PRIORITY - 2 is 5 - 2 = 3, below normal, so the four loader threads yield to
			// the UI thread; LIFO loads the most recently requested images first, and MD5 file
			// names keep any URL usable as a cache file name.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					// 线程池内加载的数量
					.threadPoolSize(4)
					.denyCacheImageMultipleSizesInMemory()
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					// 硬盘缓存10MB
					.discCacheSize(10 * 1024 * 1024)
					// 内存缓存
					.memoryCache(new WeakMemoryCache())
					.defaultDisplayImageOptions(cache)
					// 自定义缓存路径
					.discCache(new FileCountLimitedDiscCache(cacheDir, 500))
					.build();

			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);

		} catch (Exception e) {
			// A failure is only logged, and ImageLoader then stays uninitialized because init was
			// not reached.
			DeviceReport.error(e.toString(), e);
		}
	}
}
