/*
 * Fetches the labor list from the server and tracks which labor ids have been recorded, keeping
 * them in preferences as one '&'-joined string. The three id helpers share that single preference
 * value, and openLaborUrl hands a link to whatever app on the device handles it.
 */
package com.ixraren.vas.guessvideo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.common.utils.HttpUtils;
import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.c.Labor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaborRepository {
    private static String laborUrl = "http://api.example/api/index.api?version=2.0&format=json&platform=android&action=get_labor";

    /**
     * Returns null, not an empty list, on any failure: a failed request, bad JSON, a non-object
     * entry (optJSONObject gives null) or an entry missing any of the six keys discards every
     * entry parsed so far.
     */
    public static List<Labor> fetchLabors() {
        List<Labor> result = new ArrayList<Labor>();
        try {
            Bundle b = new Bundle();
            String jsonStr = HttpUtils.request(laborUrl, b);
            JSONArray labors = new JSONObject(jsonStr).getJSONArray("labors");
            for (int i = 0; i < labors.length(); i++) {
                Labor labor = new Labor();
                JSONObject jsonItem = labors.optJSONObject(i);
                labor.setId(jsonItem.getString("id"));
                labor.setCoin(jsonItem.getString("coin"));
                labor.setPic(jsonItem.getString("pic"));
                labor.setLabel(jsonItem.getString("label"));
                labor.setName(jsonItem.getString("name"));
                labor.setUrl(jsonItem.getString("url"));
                result.add(labor);
            }
        } catch (Exception e) {
            result = null;
            DeviceReport.error(e.toString());
        }
        return result;
    }

    // Stored ids are kept as one '&'-separated string
    public static String getStoredLaborIds(Context activityContext) {
        return PreferenceUtils.getString(activityContext, PrefKeys.PREF_NAME, PrefKeys.EARN_APP_ID, "");
    }

    /**
     * No duplicate check: adding "7" to "3&7" stores "3&7&7", and an id that itself contains '&'
     * later splits into separate entries.
     */
    public static void addStoredLaborId(Context activityContext, String laborId) {
        String old = getStoredLaborIds(activityContext);
        String newId;
        if (!old.equals("")) {
            newId = old + "&" + laborId;
        } else {
            newId = laborId;
        }
        PreferenceUtils.putString(activityContext, PrefKeys.PREF_NAME, PrefKeys.EARN_APP_ID, newId);
    }

    public static Boolean hasStoredLaborId(Context activityContext, String laborId) {
        boolean stored = false;
        // An empty store splits into one empty entry, so only an empty laborId matches then;
        // TextUtils.equals also takes a null laborId without throwing.
        String[] ids = getStoredLaborIds(activityContext).split("&");
        for (int i = 0; i < ids.length; i++) {
            if (TextUtils.equals(laborId, ids[i])) {
                stored = true;
                break;
            }
        }
        return stored;
    }

    public static void openLaborUrl(Context activityContext, String laborUrl) {
        Uri uri = Uri.parse(laborUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets this start from a context that is not an Activity; if no app handles the
        // link, startActivity throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityContext.startActivity(intent);
    }
}
