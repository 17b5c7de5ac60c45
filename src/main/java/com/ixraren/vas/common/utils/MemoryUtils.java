/*
 * Reads device memory figures: total RAM taken from the first line of /proc/meminfo and formatted
 * for display, and the current memory state reported by the activity service.
 */
package com.ixraren.vas.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.ixraren.android.vas.common.CfgHolder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {
	private static final String tag = CfgHolder.getAdapter().getAppId() + "-MemUtil";

	public static String getTotalMemory(Context context) {
		String memInfoPath = "/proc/meminfo";
		String firstLine = "";
		long totalMemory = 0;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);

			// Splitting "MemTotal: 2048000 kB" on whitespace gives three fields, so fields[1] is
			// the count, and 2048000 becomes 2097152000 bytes. If reading fails, totalMemory stays
			// 0 and a zero size is formatted.
			firstLine = reader.readLine();
			String[] fields = firstLine.split("\\s+");
			for (String num : fields) {
				DeviceReport.debug(firstLine + " : " + num + "\t");
			}
			totalMemory = Integer.parseInt(fields[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			reader.close();
		} catch (IOException e) {
			DeviceReport.error(e.getMessage());
		}
		return Formatter.formatFileSize(context, totalMemory);
	}

	/**
	 * A new MemoryInfo is filled on every call, so each caller gets a fresh snapshot.
	 */
	public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}
}
