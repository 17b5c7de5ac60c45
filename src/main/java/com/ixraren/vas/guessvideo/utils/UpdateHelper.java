/*
 * Runs an update check with the automatic popup off, hands the result to UpdateListener and
 * throttles the dialog. The preference holds count, first-seen day index and last open date joined
 * by '&'. The day index counts UTC days since the epoch, while the open date is local.
 */
package com.ixraren.vas.guessvideo.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.umeng.update.UmengUpdateAgent;

public class UpdateHelper {

	public static void checkUpdate(Context context) {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateListener(context));
		UmengUpdateAgent.update(context);
	}

	public static int daysSince(long lastDay) {
		int diff = 0;
		// Whole days between the stored day index and now; 0 when none is stored.
		if (lastDay != 0) {
			diff = (int) (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS - lastDay);
		}
		return diff;
	}

	public static Boolean shouldShowUpdate(Context context) {
    	String data = PreferenceUtils.getString(context, PrefKeys.PREF_NAME, PrefKeys.UPDATE, "0&0&0");
    	String[] split = data.split("&");
    	int count = Integer.parseInt(split[0]);
    	long lastDay = Long.parseLong(split[1]);
    	int openDate = Integer.parseInt(split[2]);
    	long now =  System.currentTimeMillis();
    	long nowDay = now / DateUtils.DAY_IN_MILLIS;
    	if(lastDay == 0){ //第一次打开
    		count += 1;
    		PreferenceUtils.putString(context, PrefKeys.PREF_NAME, PrefKeys.UPDATE, count+"&" + nowDay + "&" + GameUtils.getTodayDate());
    		return true;
    	}else{
    		// Only the first check of each local date can return true; repeats on the same date
    		// fall through to false.
    		if (openDate != GameUtils.getTodayDate()) {
    			count += 1;
    			PreferenceUtils.putString(context, PrefKeys.PREF_NAME, PrefKeys.UPDATE, count+"&"+lastDay+"&" + GameUtils.getTodayDate());
    			int diff = daysSince(lastDay);
    			// Shows on days 1, 3, 5, 8, 11, 14 and 17 to 19 after first seen, then on
    			// multiples of 3 below 60: day 21 shows, while days 22 and 60 do not.
    			switch (diff) {
				case 0:
					return false;
				case 1:
					return true;
				case 2:
					return false;
				case 3:
					return true;
				case 4:
					return false;
				case 5:
					return true;
				case 6:
					return false;
				case 7:
					return false;
				case 8:
					return true;
				case 9:
					return false;
				case 10:
					return false;
				case 11:
					return true;
				case 12:
					return false;
				case 13:
					return false;
				case 14:
					return true;
				case 15:
					return false;
				case 16:
					return false;
				case 17:
					return true;
				case 18:
					return true;
				case 19:
					return true;
				default:
					if(diff < 60 && diff % 3 == 0){
						return true;
					}else{
						return false;
					}
				}
    		} 
    	}
    	return false;
	}
}
