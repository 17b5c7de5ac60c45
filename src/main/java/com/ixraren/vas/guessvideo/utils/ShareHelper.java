/*
 * Holds one static context and social service for sharing, so init must run before the other
 * methods. share sets the text to the base link plus a suffix, registers the WX and WX circle
 * platforms with that text, and attaches an image from iconPath. openShareBoard then shows the
 * board and needs the stored context to be an Activity.
 */
package com.ixraren.vas.guessvideo.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
	private static Context context;
	private static UMSocialService socialService;
	private static String shareUrl = "http://share-host.example/q";

	static String wxAppId = "YOUR_WX_APP_ID";

	private static String shareContent = "";

	public static void init(Context context, UMSocialService umSocialService) {
		ShareHelper.context = context;
		ShareHelper.socialService = umSocialService;
		// The stored service ends up as the one fetched from the factory, replacing the argument.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share",	RequestType.SOCIAL);
	}
	  
	public static void share(String suffix, String iconPath) {
		shareContent = shareUrl + suffix;
		configurePlatforms();
		socialService.setShareContent(shareContent);
		socialService.setShareMedia(new UMImage(context, iconPath));
	}

	private static void configurePlatforms() {
		socialService.getConfig().supportWXPlatform(context, wxAppId, shareContent);
		socialService.getConfig().supportWXCirclePlatform(context, wxAppId, shareContent);
	}

	public static void openShareBoard() {
		socialService.openShare((Activity)context, false);
	}

	public static void addShareListener(SocializeListeners.SnsPostListener listener) {
		socialService.registerListener(listener);
	}

	public static void removeShareListener(SocializeListeners.SnsPostListener listener) {
		socialService.unregisterListener(listener);
	}
}
