/*
 * Returns a per-install device identifier, kept in private shared preferences by serializing this
 * object through PrefsObjectStore under the key DeviceInfo. getInstance lazily creates one shared
 * instance from the first context passed. context and prefs are transient, so only deviceId is
 * stored.
 */
package com.ixraren.android.vas.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixraren.android.vas.common.CfgHolder;
import com.ixraren.vas.common.utils.PrefsObjectStore;

import java.io.Serializable;
import java.util.UUID;

public class DeviceInfo implements Serializable {

	public static final String TAG = CfgHolder.getAdapter().getAppId()+"-DeviceInfo";

	public static DeviceInfo instance;
	
	private transient SharedPreferences prefs;
	private transient Context context;
	
	String deviceId;
	
	public static DeviceInfo getInstance(Context ctx) {
		if(instance == null) {
			instance = new DeviceInfo(ctx);
		}
		return instance;
	}
	
	DeviceInfo(Context ctx) {
		this.context = ctx;
		prefs = ctx.getSharedPreferences("DeviceInfo",Context.MODE_PRIVATE);
	}
	
	/**
	 * A stored id wins; otherwise the telephony device id is returned without being saved, and
	 * only when that is empty is a random UUID generated and persisted, so later calls return it.
	 */
	public String getDeviceId2() {
		loadDeviceId();
		if(!TextUtils.isEmpty(deviceId)) {
		} else {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String imi = tm.getDeviceId();
			if(!TextUtils.isEmpty(imi)) {
				return imi;
			} else {
				deviceId = UUID.randomUUID().toString();
				saveDeviceId();
			}
		}
		return deviceId;
	}
	

	private void saveDeviceId() {
		PrefsObjectStore.putObject(prefs, "DeviceInfo", this);
	}

	private void loadDeviceId() {
		DeviceInfo info = (DeviceInfo)PrefsObjectStore.getObject(prefs, "DeviceInfo");
		if(info != null) {
			this.deviceId = info.deviceId;
		}
	}
}
