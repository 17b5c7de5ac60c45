/*
 * Takes over as the process-wide uncaught-exception handler. It reports the crash, shows a toast
 * on its own thread and writes device, log and stack details to a timestamped file on external
 * storage. It then either kills the process or passes the exception to the handler installed
 * before it. init must run first to set the context and keep that previous handler.
 */
package com.ixraren.android.vas.common.app;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixraren.android.vas.common.CfgHolder;
import com.ixraren.android.vas.common.config.StatConfig;
import com.ixraren.vas.common.utils.DeviceReport;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements UncaughtExceptionHandler {

	public static final String TAG = CfgHolder.getAdapter().getAppId()+"-CrashHandler";

	private static CrashHandler INSTANCE = new CrashHandler();

	private UncaughtExceptionHandler defaultHandler;

	Context context;

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");


	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}
	public void init(Context context) {
		this.context = context;
		// The old default is saved before it is replaced, so crashes can still be forwarded to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	} 

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Forwarding needs both a false result and a previous handler; otherwise the process
		// sleeps three seconds, giving the toast time to appear, and is killed.
		if(!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException ef) {
				Log.e(TAG, "error : ", ef);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private boolean handleException(final Throwable ex) {
		if(ex == null) return false;
		try {
			DeviceReport.error(ex.getMessage());
			new ToastThread(this).start();
			saveCrashInfo(ex);
			// Returning false for Umeng hands the crash on to the previous handler; any other
			// type, or a false result with no previous handler, ends the process.
			if(StatConfig.getInstance().getType() != StatConfig.StatType.Umeng) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			DeviceReport.error(e.getMessage());
		}
		return false;
	}

	private String saveCrashInfo(Throwable ex) {
		String fileName = null;
		StringBuffer sb = new StringBuffer();
		sb.append(DeviceReport.buildDeviceInfoReport(context));  
		sb.append(DeviceReport.buildLogRecordReport());
		sb.append(DeviceReport.buildStackTraceReport(ex));

		try {
			String time = dateFormat.format(new Date());  
			fileName =time + ".txt";  
			// Without mounted storage nothing is written, yet the timestamped name is still
			// returned.
			if (Environment.getExternalStorageState().equals(  
					Environment.MEDIA_MOUNTED)) {
				String path = StatConfig.getInstance().getChannel();
				File dir = new File(Environment.getExternalStorageDirectory(), path);  
				if (!dir.exists()) {
					if(!dir.mkdirs()) {
						DeviceReport.warn("mkdirs failed:"+dir.getAbsolutePath());
					}
				} 
				File log = new File(dir, fileName);  
				FileOutputStream fos = new FileOutputStream(log);  
				try {
					fos.write(sb.toString().getBytes());  
				} finally {
					fos.close();  
				}
			} 

		} catch (Exception e) {
			DeviceReport.error(e.getMessage());
			fileName = null;
		}
		return fileName;
	}

}
