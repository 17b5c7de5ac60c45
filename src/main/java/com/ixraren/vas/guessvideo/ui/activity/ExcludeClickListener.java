/*
 * Handles the eliminate-option button: with enough coins it asks for confirmation, otherwise it
 * shows a toast and calls openEarnActivity.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.guessvideo.ui.widget.CustomDialog.Builder;
import com.ixraren.vas.guessvideo.utils.ToastHelper;

class ExcludeClickListener implements View.OnClickListener {
	
	GuessDetailActiviy activity;
	
	ExcludeClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The check is inclusive, so with a cost of 10, exactly 10 coins still opens the dialog,
		// while 9 coins takes the else branch.
		if (activity.coins >= activity.gameConfig.getEliminateGold()) {
			new Builder(activity)
					.setTitle("排   除")
					.setMessage("排除选项要扣除" + activity.gameConfig.getEliminateGold() + "金币")
					.setPositiveButton("确  定",
							new ExcludeConfirmListener(this))
					.setNegativeButton("取  消",
							new ExcludeCancelListener(this)).create()
					.show();
		} else {
			// No dialog appears on this path; openEarnActivity runs right after the toast.
			ToastHelper.showToast(activity, "金币都没啦，想要继续探险，打工赚点金币吧");
			activity.openEarnActivity();
		}
	}
	

}
