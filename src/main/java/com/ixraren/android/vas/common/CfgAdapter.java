/*
 * Declares the three configuration values the shared code reads through the single instance
 * CfgHolder loads.
 */
package com.ixraren.android.vas.common;

import com.ixraren.android.vas.common.config.ChannelInfo;
import com.ixraren.android.vas.common.config.StatConfig;

public interface CfgAdapter {
	public StatConfig getStatConfig();
	public ChannelInfo getChannelInfo();
	public String getAppId();
}
