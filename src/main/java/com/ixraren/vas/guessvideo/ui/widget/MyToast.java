/*
 * Builds a Toast whose custom view is inflated from gold_toast, with the title in titleTv and the
 * message in toastTv; the caller still has to call show() on the returned toast.
 */
package com.ixraren.vas.guessvideo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.vas.guessvideo.kbds.R;

/**
 * A toast with a title line above its message.
 */
public class MyToast {

	public static Toast makeToast(Context context, String title, String message, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.gold_toast, null);
		((TextView) view.findViewById(R.id.titleTv)).setText(title);
		((TextView) view.findViewById(R.id.toastTv)).setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
