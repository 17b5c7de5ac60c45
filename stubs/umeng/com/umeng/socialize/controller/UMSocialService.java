// Stand-in for the social share SDK, which no registry serves. openShare shows a plain dialog of the
// configured platforms; picking one reports onStart and onComplete(platform, 200, entity) to the
// registered listeners, cancelling reports -101.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	public static final int CODE_OK = 200;
	public static final int CODE_CANCEL = -101;

	private final SocializeConfig config = new SocializeConfig();
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private String content;
	private UMImage media;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage media) {
		this.media = media;
	}

	public void registerListener(SnsPostListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	/**
	 * forceLogin is ignored and nothing is posted anywhere, while the real service hands the share
	 * to the chosen platform.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		final SHARE_MEDIA[] platforms = config.platforms.toArray(new SHARE_MEDIA[0]);
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(activity).setTitle(content)
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Picking a platform always counts as a successful share here, while the
						// real SDK reports the platform's actual result.
						report(platforms[which], CODE_OK);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						report(null, CODE_CANCEL);
					}
				}).show();
	}

	private void report(SHARE_MEDIA platform, int code) {
		SocializeEntity entity = new SocializeEntity(content, media);
		// A copy, since a listener may unregister itself while it is told.
		for (SnsPostListener listener : new ArrayList<SnsPostListener>(listeners)) {
			listener.onStart();
			listener.onComplete(platform, code, entity);
		}
	}
}
