/*
 * Channel value object whose shared instance comes from the loaded CfgAdapter rather than being
 * created here.
 */
package com.ixraren.android.vas.common.config;

import com.ixraren.android.vas.common.CfgHolder;

public class ChannelInfo {
	
	String channel;
	public static ChannelInfo getInstance() {
		return CfgHolder.getAdapter().getChannelInfo();
	}
	
	public String getChannel() {
		return channel;
	}
}
