/*
 * Statistics settings (type, channel and key) whose shared instance comes from the CfgAdapter;
 * CrashHandler uses the type and channel, and PullService uses the key.
 */
package com.ixraren.android.vas.common.config;

import com.ixraren.android.vas.common.CfgHolder;

public class StatConfig {
	
	StatType type;
	String channel;
	String key;
	
	public static StatConfig getInstance() {
		return CfgHolder.getAdapter().getStatConfig();
	}
	
	public enum StatType{
		none,Umeng,Upload
	}
	public StatType getType() {
		return type;
	}
	public String getChannel() {
		return channel;
	}
	public String getKey() {
		return key;
	}
	
}
