// Stand-in for the social share SDK, which no registry serves: the platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only two constants here; the real enum lists many more platforms.
	 */
	WEIXIN, WEIXIN_CIRCLE
}
