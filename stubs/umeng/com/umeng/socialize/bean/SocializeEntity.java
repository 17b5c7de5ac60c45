// Stand-in for the social share SDK, which no registry serves: what was shared, handed to listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {
	public final String content;
	public final UMImage media;

	public SocializeEntity(String content, UMImage media) {
		this.content = content;
		this.media = media;
	}
}
