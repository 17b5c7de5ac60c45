/*
 * Handles the introduction button: a level already paid for opens its page at once, otherwise a
 * confirmation dialog offers to open it for coins. Paid levels are remembered by their sequence
 * under PrefKeys.INTRODUCTION_ID, which IntroConfirmListener appends to.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.ui.widget.CustomDialog.Builder;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.ToastHelper;

class IntroClickListener implements View.OnClickListener {
	
	GuessDetailActiviy activity;
	
	IntroClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ActivityStats.logEvent(AnalyticsEvents.event_introduction);
		// Concatenating with "" turns the sequence into the string form kept in that list.
		boolean isViewed = GameUtils.containsItem(activity,
				PrefKeys.INTRODUCTION_ID, activity.level.sequence+"");
		if (isViewed) {
			if(!TextUtils.isEmpty(activity.doubanUrl)){
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("url", activity.doubanUrl);
				activity.startActivity(intent);
			}else{
				ToastHelper.showToast(activity, "本关暂无介绍");
			}
		} else {
			// The missing-URL check comes before the dialog, so no coins can be spent on a level
			// that has no introduction page.
			if (TextUtils.isEmpty(activity.doubanUrl)) {
				ToastHelper.showToast(activity, "本关暂无介绍");
				return;
			}
			new Builder(activity)
					.setTitle("介  绍")
					.setMessage("打开介绍要扣除"+activity.gameConfig.getIntroductionGold()+"金币")
					.setPositiveButton("打  开",
							new IntroConfirmListener(this))
					.setNegativeButton("取  消",
							new IntroCancelListener(this)).create()
					.show();
		}
	}
	
}
