/*
 * Stores arbitrary serializable objects as strings in SharedPreferences: Java serialization
 * produces bytes, Base64 turns them into text, and deserialize reverses both steps. getObject and
 * putObject wrap that round trip around one preference key and log failures instead of throwing
 * them.
 */
package com.ixraren.vas.common.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixraren.android.vas.common.CfgHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PrefsObjectStore {
	private static final String tag = CfgHolder.getAdapter().getAppId() + "-SharedPref";

	public static Object deserialize(String s) throws StreamCorruptedException,
			IOException, ClassNotFoundException {
		// Input must come from serialize, which applies the matching Base64Utils encoding.
		byte[] data = Base64Utils.decode(s);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
				data));
		return ois.readObject();
	}

	public static String serialize(Object o) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(o);
		byte[] data = baos.toByteArray();
		return new String(Base64Utils.encode(data));
	}

	public static Object getObject(SharedPreferences pref, String key) {
		// A missing key reads as "", which TextUtils.isEmpty catches, so an absent key and a
		// failed read both return null.
		String value = pref.getString(key, "");
		try {
			if (!TextUtils.isEmpty(value)) {
				return deserialize(value);
			}
		} catch (IOException e) {
			DeviceReport.error(e.getMessage());
		} catch (ClassNotFoundException e) {
			DeviceReport.error(e.getMessage());
		}
		return null;
	}

	public static void putObject(SharedPreferences pref, String key,
			Object value) {
		try {
			SharedPreferences.Editor editor = pref.edit();
			// A value that cannot be serialized makes serialize throw NotSerializableException, an
			// IOException, before anything is put, so the stored value stays as it was.
			editor.putString(key, serialize(value));
			editor.commit();
		} catch (IOException e) {
			DeviceReport.error(e.getMessage());
		}
	}
}
