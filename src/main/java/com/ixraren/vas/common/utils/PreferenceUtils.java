/*
 * Static wrappers over Android SharedPreferences. A named file is reopened in MODE_PRIVATE on
 * every call, and the default file comes from PreferenceManager. Each single-key setter edits one
 * key and commits at once. putAllToPrefs sends each map value, by its type, to those setters,
 * while putAllToDefaultPrefs gathers all values in one editor and commits once.
 */
package com.ixraren.vas.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public final class PreferenceUtils {
	public static SharedPreferences getDefaultPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static SharedPreferences.Editor getDefaultEditor(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.edit();
	}

	/**
	 * Only Boolean, Integer, String and Long values are stored; any other type, and null, is
	 * skipped without notice. Each stored key runs its own open, edit and commit cycle, so N
	 * storable entries cause N commits. Returns false for a null or empty map and true otherwise,
	 * even when nothing was written.
	 */
	public static boolean putAllToPrefs(Context context, String name,
			Map<String, Object> all) {
		if (all == null || all.isEmpty()) {
			return false;
		}
		Set<String> keys = all.keySet();
		if (keys == null || keys.isEmpty()) {
			return false;
		}
		for (String key : keys) {
			Object o = all.get(key);
			if (o instanceof Boolean) {
				putBoolean(context, name, key, (Boolean) o);
			} else if (o instanceof Integer) {
				putInt(context, name, key, (Integer) o);
			} else if (o instanceof String) {
				putString(context, name, key, (String) o);
			} else if (o instanceof Long) {
				putLong(context, name, key, (Long) o);
			}
		}
		return true;
	}

	public static boolean putAllToDefaultPrefs(Context context,
			Map<String, Object> all) {
		if (all == null || all.isEmpty()) {
			return false;
		}
		Set<String> keys = all.keySet();
		if (keys == null || keys.isEmpty()) {
			return false;
		}
		// One editor collects every value, and the single commit at the end writes them together.
		SharedPreferences.Editor sp = getDefaultEditor(context);
		for (String key : keys) {
			Object o = all.get(key);
			try {
				if (o instanceof Boolean) {
					sp.putBoolean(key, (Boolean) o);
				} else if (o instanceof Integer) {
					sp.putInt(key, (Integer) o);
				} else if (o instanceof String) {
					sp.putString(key, (String) o);
				} else if (o instanceof Long) {
					sp.putLong(key, (Long) o);
				}
			} catch (Exception e) {
				DeviceReport.error(e.getMessage());
				removeDefault(context, key);
			}
		}
		sp.commit();
		return true;
	}

	/**
	 * commit writes synchronously, so the value is persisted when this returns; the other
	 * single-key setters follow the same pattern.
	 */
	public static void putBoolean(Context context, String name, String key,
			boolean value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(key, value);
			edit.commit();
		} catch (Exception ex) {
			DeviceReport.error(ex.getMessage());
			removeDefault(context, key);
		}
	}

	public static void putLong(Context context, String name, String key,
			long value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putLong(key, value);
			edit.commit();
		} catch (Exception ex) {
			DeviceReport.error(ex.getMessage());
			removeDefault(context, key);
		}
	}

	public static void putFloat(Context context, String name, String key,
			float value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putFloat(key, value);
			edit.commit();
		} catch (Exception ex) {
			DeviceReport.error(ex.getMessage());
			removeDefault(context, key);
		}
	}

	public static void putString(Context context, String name, String key,
			String value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(key, value);
			edit.commit();
		} catch (Exception ex) {
			DeviceReport.error(ex.getMessage());
			removeDefault(context, key);
		}
	}

	/**
	 * Returns defaultValue when the key is absent. A key stored as another type makes
	 * SharedPreferences throw ClassCastException, which is not caught here; the same holds for the
	 * other getters.
	 */
	public static String getString(Context context, String name, String key,
			String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	public static void putInt(Context context, String name, String key,
			int value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt(key, value);
			edit.commit();
		} catch (Exception ex) {
			DeviceReport.error(ex.getMessage());
			removeDefault(context, key);
		}
	}

	public static boolean getBoolean(Context context, String name, String key,
			boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}

	public static float getFloat(Context context, String name, String key,
			float defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getFloat(key, defaultValue);
	}

	public static int getInt(Context context, String name, String key,
			int defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}

	public static SharedPreferences getPrefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Deletes the key from the default preferences in its own committed edit. A failure here is
	 * only logged, so a caller inside a catch block never gets a second exception.
	 */
	private static void removeDefault(Context context, String key) {
		try {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = preferences.edit();
			edit.remove(key);
			edit.commit();
		} catch (Exception e) {
			DeviceReport.error(e.toString());
		}
	}
}
