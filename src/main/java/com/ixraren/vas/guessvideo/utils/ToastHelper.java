/*
 * Shows the message as a short standard Android toast.
 */
package com.ixraren.vas.guessvideo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void showToast(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
