/*
 * Handles the extra-video button of a level. After logging the tap it needs a non-empty tidbitUrl
 * and a network connection; a level whose sequence is already in the TIDBIT_ID list plays at once
 * with no cost. Otherwise enough coins bring up a confirmation dialog handled by
 * PlayVideoConfirmListener, while too few coins bring up an earn-coins dialog only when
 * getShowScoreBoard() returns 1.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.ui.widget.CustomDialog.Builder;
import com.ixraren.vas.guessvideo.utils.GameUtils;

class PlayVideoClickListener implements View.OnClickListener {
	
	GuessDetailActiviy activity;
	
	PlayVideoClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ActivityStats.logEvent(AnalyticsEvents.event_click_hiding);
		// A level with no tidbit URL ignores the tap.
		if(TextUtils.isEmpty(activity.tidbitUrl)){
			return;
		}
		if(!NetworkUtils.isNetworkConnected(activity.getApplicationContext())){
			Toast.makeText(activity.getApplicationContext(), "亲，网络暂时不可用\n请检查网络后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Concatenating with "" turns the sequence into the string form that
		// PlayVideoConfirmListener stores.
		boolean isViewed=GameUtils.containsItem(activity, PrefKeys.TIDBIT_ID, activity.level.sequence+"");
		if(isViewed){
			ActivityStats.logEvent(AnalyticsEvents.event_open_hiding);
			Intent intent = new Intent(activity, VideoViewActivity.class);
			intent.putExtra("url", activity.tidbitUrl);
			activity.startActivity(intent);
		}else{
			// Inclusive check: with a cost of 30, exactly 30 coins open the dialog. With 20 coins
			// and getShowScoreBoard() not 1, neither branch runs and the tap does nothing.
			if (activity.coins >= activity.gameConfig.getTitbitGold()) {
				new Builder(activity)
						.setTitle("更  多")
						.setMessage("确定使用"+ activity.gameConfig.getTitbitGold() +"金币开启更恐怖的视频？胆子小就别看")
						.setPositiveButton("确  定",
								new PlayVideoConfirmListener(this))
						.setNegativeButton("取  消",
								new PlayVideoCancelListener(this)).create()
						.show();
			} else if (activity.gameConfig.getShowScoreBoard() == 1) {
				new Builder(activity)
						.setTitle("更  多")
						.setMessage("金币不够啦，想要继续探险，打工赚点金币吧")
						.setPositiveButton("确  定", new RetryConfirmListener(this))
						.setNegativeButton("取  消",new CoinsShortCancelListener(this)).create()
						.show();
			}
		}
	}

}
