/*
 * Restarts a guess after a wrong answer: stops the wrong-answer sound, reshuffles the options,
 * closes wrongDialog, rebuilds the choice grid, calls toggleVideo and plays the coin sound.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.guessvideo.utils.GameUtils;

class ResetClickListener implements View.OnClickListener{
	
	GuessDetailActiviy activity;
	
	ResetClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.soundPool.stop(activity.wrongSoundId);
		activity.answerList = GameUtils.shuffleOptions(activity.answerList);
		activity.wrongDialog.dismiss();
		// A new ChoiceAdapter is built over the reassigned answerList so the grid shows the new
		// order.
		activity.choiceAdapter = activity.new ChoiceAdapter(activity, activity.answerList);
		activity.choiceGrid.setAdapter(activity.choiceAdapter);
		activity.choiceAdapter.notifyDataSetChanged();
		activity.toggleVideo();
		activity.soundPool.play(activity.coinSoundId, 1, 1, 0, 0, 1);
	}
	
}
