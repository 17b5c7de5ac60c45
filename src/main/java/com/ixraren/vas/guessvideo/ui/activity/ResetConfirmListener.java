/*
 * Dialog-button form of ResetClickListener: runs the same reshuffle-and-restart steps in the same
 * order, then also dismisses the dialog that was clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

import com.ixraren.vas.guessvideo.utils.GameUtils;

class ResetConfirmListener implements DialogInterface.OnClickListener {
	GuessDetailActiviy activity;
	
	ResetConfirmListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.soundPool.stop(activity.wrongSoundId);
		activity.answerList = GameUtils.shuffleOptions(activity.answerList);
		activity.wrongDialog.dismiss();
		activity.choiceAdapter = activity.new ChoiceAdapter(activity, activity.answerList);
		activity.choiceGrid.setAdapter(activity.choiceAdapter);
		activity.choiceAdapter.notifyDataSetChanged();
		activity.toggleVideo();
		// The arguments are left and right volume 1, priority 0, no looping and normal playback
		// rate.
		activity.soundPool.play(activity.coinSoundId, 1, 1, 0, 0, 1);
		dialog.dismiss();
	}

}
