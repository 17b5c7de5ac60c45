/*
 * Opens the current level's external introduction page in WebViewActivity when tapped, passing the
 * activity's doubanUrl as the "url" extra.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.guessvideo.utils.ToastHelper;

class BaikeClickListener implements View.OnClickListener {
	
	GuessDetailActiviy activity;
	
	BaikeClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The event is logged before the network check, so taps made offline are counted too.
		ActivityStats.logEvent(AnalyticsEvents.event_pass_baike);
		if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
			ToastHelper.showToast(activity.getApplicationContext(),
					"亲，网络暂时不可用\n请检查网络后重试");
			return;
		}
		// An empty or null doubanUrl makes the tap do nothing after logging, with no message
		// shown.
		if (!TextUtils.isEmpty(activity.doubanUrl)) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", activity.doubanUrl);
			activity.startActivity(intent);
		}
	}

}
