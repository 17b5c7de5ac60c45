// Stand-in for the social share SDK, which no registry serves: the platforms the share board offers.
package com.umeng.socialize.bean;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class SocializeConfig {
	public final Set<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>();

	/**
	 * The arguments are ignored here, while the real SDK uses appId and url for the share.
	 */
	public void supportWXPlatform(Context context, String appId, String url) {
		platforms.add(SHARE_MEDIA.WEIXIN);
	}

	public void supportWXCirclePlatform(Context context, String appId, String url) {
		platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
}
