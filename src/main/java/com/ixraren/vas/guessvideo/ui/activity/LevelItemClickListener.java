/*
 * Handles a tap on an answer choice: with any coins left it checks the tapped option's text as the
 * answer, and with none it shows a dialog offering to go earn coins.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.vas.guessvideo.ui.widget.CustomDialog.Builder;

class LevelItemClickListener implements AdapterView.OnItemClickListener {
	
	GuessDetailActiviy activity;
	
	LevelItemClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long location) {
		// Strictly greater than zero, so exactly 0 coins shows the earn dialog instead of checking
		// the answer.
		if (activity.coins > 0) {
			activity.checkAnswer(activity.choiceAdapter.getAnswerText(position));
		} else {
			new Builder(activity).setTitle("打  工")
					.setMessage("金币都没啦，想要继续探险，打工赚点金币吧")
					.setPositiveButton("确  定",new WorkConfirmListener(this))
					.setNegativeButton("取  消",new WorkCancelListener(this)).create()
					.show();
		}
	}

}
