/*
 * Reports whether any network known to the connectivity service is in the CONNECTED state.
 */
package com.ixraren.vas.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static String networkType = "";

	/**
	 * Returns true at the first connected entry. A missing manager, a null list or any exception
	 * leaves the result false, and exceptions are logged.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean bRet = false;
		try {
			ConnectivityManager mg = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mg == null) {
				DeviceReport.warn("couldn't get connectivity manager");
			} else {
				NetworkInfo[] info = mg.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							bRet = true;
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			DeviceReport.error(ex.getMessage());
		}
		return bRet;
	}
}
