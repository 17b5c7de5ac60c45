/*
 * Logs every broadcast action it receives and, for package added or removed broadcasts, also shows
 * a short toast and logs a matching message; other actions are only logged. The toast and log
 * texts state, in Chinese, that an app was added or removed.
 */
package com.ixraren.android.vas.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixraren.android.vas.common.CfgHolder;
import com.ixraren.vas.common.utils.DeviceReport;

public class PackageReceiver extends BroadcastReceiver {

	private static final String TAG = CfgHolder.getAdapter().getAppId()+"-PackageReceiver";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		DeviceReport.info("action:"+action);
		if(Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			Toast.makeText(ctx, "有应用被添加", Toast.LENGTH_SHORT).show();
			DeviceReport.info("有应用被添加");
		} else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			DeviceReport.info("有应用被删除");
			Toast.makeText(ctx, "有应用被删除", Toast.LENGTH_SHORT).show();
		}

	}
}
