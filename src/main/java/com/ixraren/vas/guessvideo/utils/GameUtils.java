/*
 * Static helpers for game state kept in shared preferences, plus small UI, device and media
 * utilities. Several methods share keys: coins are stored encrypted and read and written through
 * getCoins and saveCoins. The daily bonus resets the free-try counter that consumeFreeTry
 * advances, and shouldGrantDaily records today's date while it checks it. getRecordCount refreshes
 * totalCount, which getDefeatRate divides by. List-valued preferences are single strings joined
 * with '&'.
 */
package com.ixraren.vas.guessvideo.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.vas.common.utils.CryptoUtils;
import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.common.utils.NumberUtils;
import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.common.utils.StringUtils;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.c.GoldConfig;
import com.ixraren.vas.guessvideo.c.TextPair;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.database.LevelTable;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;
import com.ixraren.vas.guessvideo.ui.widget.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameUtils {
	/**
	 * Row count of the level table, refreshed by getRecordCount; 80 until then or when that query
	 * fails. getDefeatRate divides by it.
	 */
	public static float totalCount = 80;
	
	//追加记录key的值
	public static void appendToList(Context context, String key, String value){
		// Values must not contain '&', or containsItem will see them split apart. An empty store
		// takes the value alone, so no leading separator is written.
		String data = PreferenceUtils.getString(context, PrefKeys.PREF_NAME, key, "");
		data = data.equals("")?value:data + "&" + value;
		PreferenceUtils.putString(context, PrefKeys.PREF_NAME, key, data);
	}
	
	//是否是key中的数据
	public static Boolean containsItem(Context context, String key, String value){
		String data = PreferenceUtils.getString(context, PrefKeys.PREF_NAME, key, "");
		// An empty store splits into one empty element, so an empty value is reported as contained
		// even when nothing was appended.
		String[] datas = data.split("&");
		for (int i = 0; i < datas.length; i++) {
			if(TextUtils.equals(value, datas[i]))
				return true;
		}
		return false;
	}
	
	/**
	 * Labels are given in draw order, so shuffleOptions handles at most four options.
	 */
	private static String[] labels = {"A.", "B.", "C.", "D."};
	
	/**
	 * Removes options at random until the input list is empty, so the caller's list is consumed,
	 * and relabels each option by draw order: with three options the result carries A. to C.
	 */
	public static List<TextPair> shuffleOptions(List<TextPair> options){
		List<TextPair> shuffledOptions = new ArrayList<TextPair>();
		Random rand = new Random();
		int j = 0;
		while(options.size() > 0){
			int i = (options.size() > 1) ? rand.nextInt(options.size()) : 0;
			options.get(i).setFirst(labels[j]);
			shuffledOptions.add(options.get(i));
			options.remove(i);
			j++;
		}
		return shuffledOptions;
	}
	
	public static int getRecordCount(Context context) {
		int count = 0;
		try {
			// Counts every row with id above -1. Any failure is reported and falls back to 80 for
			// both the returned count and totalCount.
			Cursor c = LevelTable.getInstance(context).query(null, "id>-1", null, null);
			totalCount = c.getCount();
			count = c.getCount();
			c.close();
		} catch (Exception e) {
			DeviceReport.error(e.toString());
			totalCount = 80;
			count = 80;
		}
		return count;
	}
	
	public static int getCoins(Context context){
		GoldConfig config = GlobalSettings.loadGoldSettings(context);
		// The preference holds the encrypted decimal string. When it is absent, the encrypted
		// initial gold from the gold settings is the default, so a fresh install reports that
		// amount.
		return NumberUtils.toInt(CryptoUtils.decrypt(context, PreferenceUtils.getString(context, PrefKeys.PREF_NAME, PrefKeys.GOLD, CryptoUtils.encrypt(context, config.getInitGold()+""))));  //读取金币
	}

	public static void saveCoins(Context context, int coins){
		// Writes the encrypted decimal form that getCoins reads back.
		PreferenceUtils.putString(context, PrefKeys.PREF_NAME, PrefKeys.GOLD, CryptoUtils.encrypt(context, coins+""));
	}
	
	public static int getPlayState(Context context){
		// -1 means no auto-play choice is stored.
		return PreferenceUtils.getInt(context, PrefKeys.PREF_NAME, PrefKeys.AUTO_PLAY, -1);
	}
	
	public static int getNetworkType(Context context) {
		// Returns 2 for mobile connected or connecting, which wins over Wi-Fi, 1 for Wi-Fi, and 0
		// for neither or for any exception, including missing Wi-Fi info.
		int netType = 0;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// A device without a mobile radio has no mobile network info.
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();
			if (NetworkInfo.State.CONNECTED == mobileState || NetworkInfo.State.CONNECTING == mobileState) {
				netType = 2;
			} else {
				NetworkInfo.State wifiState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if (NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTING == wifiState) {
					netType = 1;
				} else {
					netType = 0;
				}
			}
		} catch (Exception ex) {
		}
		
		return netType;
	}
	
	public static boolean isSdCardMounted(){
	    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  //判断sd卡是否存在
	}
	
	/**
	 * Returns null when external storage is not mounted or the file is missing. Otherwise it
	 * returns gameDir/themeId/levelId.mp4.
	 */
	public static String getVideoPath(int themeId, int levelId){
		if(isSdCardMounted() == false){
			return null;
		}
		String videoPath = DownloadManager.gameDir + "/" + themeId + "/" + levelId + ".mp4";
		
		if (new File(videoPath).exists() == false) 
			return null;
		
		return videoPath;
	}
	
	public static SpannableStringBuilder buildHighlightText(String formatStr, String content, int start, int colorId) {
		// Offsets apply to the formatted text, so start must be where the content lands, and start
		// plus the content length must fit or setSpan throws. colorId is used as a color value,
		// not a resource id; 0 skips the span.
		formatStr = String.format(formatStr, content);
		SpannableStringBuilder general = new SpannableStringBuilder(StringUtils.toHalfWidth(formatStr));
		if(colorId != 0){
			final ForegroundColorSpan span = new ForegroundColorSpan(colorId);
			general.setSpan(span, start, start + content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return general;
	}
	
	/**
	 * Returns null for any type other than 0 or 1.
	 */
	public static SpannableStringBuilder buildTitleSpan(Context context, int type, String point){
		SpannableStringBuilder sp = null;
		switch (type){
			case 0:
				// Type 0 colors the point red from offset 2 of the formatted barrier-count text.
				// Type 1 passes color 0, so its offset 5 is never used.
				sp = buildHighlightText(context.getResources().getString(R.string.guessdetail_barrier_count), point, 2, context.getResources().getColor(R.color.red_light));
				break;
			case 1:
				sp = buildHighlightText(context.getResources().getString(R.string.guessdetail_barrier_dialog_defeat), point, 5, 0);
				break;
		}
		return sp;
	}
	
	public static Animation loadAnimation(Context context, int mode){
		// Modes other than 0 to 4 return null.
		Animation anim = null;
		switch (mode){
			case 0:
				anim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);
				break;
			case 1:
				anim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
				break;
			case 2:
				anim = AnimationUtils.loadAnimation(context, R.anim.focus_alpha_anim);
				break;
			case 3:
				anim = AnimationUtils.loadAnimation(context, R.anim.alpha_once_anim);
				break;
			case 4:
				anim = AnimationUtils.loadAnimation(context, R.anim.videoviewbar);
				break;
		}
		return anim;
	}
	
	public static void showToast(Context context, String message, String anchor) {
		Toast t = MyToast.makeToast(context, anchor, message, Toast.LENGTH_SHORT);
		t.show();
	}
	
	public static String getDefeatRate(Context context, int levelId){
		// Share of levels passed as a percentage, e.g. level 40 of 80 gives 50.0. The stored value
		// only rises: a lower rate returns the stored one, and above 95 a random value from 95 up
		// to below 98.9 is stored and shown instead of the real rate.
		float passRate = levelId / totalCount * 100;
		float lastRate = PreferenceUtils.getFloat(context, PrefKeys.PREF_NAME, PrefKeys.DEFEAT, 0f);
		String formatRate = ""; 
		if(passRate > lastRate){
			if(passRate > 95){
				float floatRate = (float) ( 95 + (Math.random() * 3.9));
				PreferenceUtils.putFloat(context, PrefKeys.PREF_NAME, PrefKeys.DEFEAT, roundFloat(floatRate));
				formatRate = formatPercent(floatRate);
			}else{
				PreferenceUtils.putFloat(context, PrefKeys.PREF_NAME, PrefKeys.DEFEAT, roundFloat(passRate));
				formatRate = formatPercent(passRate);
			}
		}else{
			formatRate = formatPercent(lastRate);
		}
		return formatRate;
	}
	
	private static String formatPercent(float rate){
		// Two decimals plus a percent sign, e.g. 50.0 becomes 50.00%.
		return String.format("%.2f", rate) + "%";
	}
	
	private static float roundFloat(float source){
		// Rounds to two decimals: 12.346 times 100 is 1234.6, which rounds to 1235 and divides
		// back to 12.35.
		return Math.round(source * 100) / 100.00f;
	}
	
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	public static void grantDailyBonus(Context context){
		// shouldGrantDaily stores today as it checks, so this grants at most once per date change.
		// The free-try counter is reset to 1 even when the daily gold is 0, which gives
		// consumeFreeTry one more true result.
		if (shouldGrantDaily(context)) {
			PreferenceUtils.putInt(context, PrefKeys.PREF_NAME, PrefKeys.SHARE_NUM, 1);
	
			GoldConfig config = GlobalSettings.loadGoldSettings(context);
			
			if (0 < config.getEverydayGold()) {
				int oldCoin = getCoins(context);
				saveCoins(context, oldCoin + config.getEverydayGold());
				showToast(context, "+" + config.getEverydayGold(), 
						context.getResources().getString(R.string.load_everyday));
			}
		}
	}
	
	public static Boolean shouldGrantDaily(Context context){
		// Dates compare as year*10000 + month*100 + day integers, so the order holds across month
		// and year ends. An unset day, the same day or a later stored day gives false, and today
		// is stored whatever the result.
		int date = getTodayDate(); 
		int day = PreferenceUtils.getInt(context, PrefKeys.PREF_NAME, PrefKeys.LOAD_DAY, 0);
		PreferenceUtils.putInt(context, PrefKeys.PREF_NAME, PrefKeys.LOAD_DAY, date);

		if (day == 0 || day >= date) {
			return false;
		} else {
			return true;
		}
	}
	
	public static int getTodayDate() {
		Time t = new Time();
		t.setToNow();
		// Time.month is 0-based, hence the +1; month index 2, day 7 adds 307 before the year part.
		int date = t.monthDay + (t.month + 1) * 100;
		date += t.year * 10000;
		return date;
	}
	
	public static Boolean updateIfHigher(Context context, int level, Boolean submitIfHigh){
			// With submitIfHigh false the stored highest level is only compared, never written, so
			// callers can test a level without recording it.
			int highestLevel = PreferenceUtils.getInt(context, PrefKeys.PREF_NAME, PrefKeys.LAST_LEVEL, 0);
		
		if (level <= highestLevel) {
			return false;
		} else {
			if (submitIfHigh) {
				PreferenceUtils.putInt(context, PrefKeys.PREF_NAME, PrefKeys.LAST_LEVEL, level);
			}
			return true;
		}
	}

	public static Boolean consumeFreeTry(Context context) {
		// Defaults to 1 when unset. It counts from 1 to 2 and returns true once, then false until
		// grantDailyBonus resets it to 1.
		int freeTryNum = PreferenceUtils.getInt(context, PrefKeys.PREF_NAME, PrefKeys.SHARE_NUM, 1);
		if (freeTryNum <= 1) {
			PreferenceUtils.putInt(context, PrefKeys.PREF_NAME, PrefKeys.SHARE_NUM, freeTryNum+1);
			return true;
		}
		return false;
	}

    public static void setVolume(Context context, int volume) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Flags 0 changes the media stream volume without showing the system volume UI; errors
            // are only reported.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (Exception e) {
            DeviceReport.error(e.toString());
        }
    }

    public static void mute(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } catch (Exception e) {
            DeviceReport.error(e.toString());
        }
    }

    public static void showAnimatedBanner(Context context, RelativeLayout banner_rl, TextView title_tv_small, TextView content_tv_small, String title, String content) {
		// Fills the two text views and starts the one-shot alpha animation, mode 3 of
		// loadAnimation, on the banner.
		banner_rl.setVisibility(View.VISIBLE);
		title_tv_small.setText(title);
		content_tv_small.setText(content);
		Animation anim = GameUtils.loadAnimation(context, 3);
		banner_rl.startAnimation(anim);
		banner_rl.setVisibility(View.INVISIBLE);
	}
}
