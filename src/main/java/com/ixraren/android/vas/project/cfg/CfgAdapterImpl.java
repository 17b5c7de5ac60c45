/*
 * Answers the shared library's configuration queries with fixed values: one app id, one channel
 * name that both the statistics and channel configs report, and the key the statistics config
 * returns.
 */
package com.ixraren.android.vas.project.cfg;

import com.ixraren.android.vas.common.CfgAdapter;
import com.ixraren.android.vas.common.config.ChannelInfo;
import com.ixraren.android.vas.common.config.StatConfig;

/**
 * This project's settings for the shared library, loaded by name in CfgHolder. The config fields
 * are package-private, so the getters are overridden instead.
 */
public class CfgAdapterImpl implements CfgAdapter {
	static final String APP_ID = "guessvideo";
	// The same folder DownloadManager keeps its files in.
	static final String CHANNEL = "guessvideo";
	// The url PullService fetches.
	static final String KEY = "http://api.example/api/index.api?version=2.0.0&format=json&platform=android&action=get_globalsetting";

	/**
	 * Created once with the adapter, so getStatConfig returns this same instance on every call.
	 */
	private final StatConfig statConfig = new StatConfig() {
		@Override
		public StatType getType() {
			return StatType.none;
		}

		@Override
		public String getChannel() {
			return CHANNEL;
		}

		@Override
		public String getKey() {
			return KEY;
		}
	};

	/**
	 * Like statConfig, one instance per adapter that reports the same CHANNEL value.
	 */
	private final ChannelInfo channelInfo = new ChannelInfo() {
		@Override
		public String getChannel() {
			return CHANNEL;
		}
	};

	@Override
	public StatConfig getStatConfig() {
		return statConfig;
	}

	@Override
	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	@Override
	public String getAppId() {
		return APP_ID;
	}
}
