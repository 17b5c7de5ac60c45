/*
 * Toggles FirstAcitivity's sound setting by reading the current state, swapping the button
 * background to the new state and persisting that state with saveSoundState.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.guessvideo.kbds.R;

class SoundToggleClickListener implements View.OnClickListener {
    
    final FirstAcitivity activity;
    
    SoundToggleClickListener(FirstAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The icon shows the state being switched to, so a tap while enabled shows sound_off and
        // saves false. Switching off also logs event_sound_off.
        if (activity.isSoundEnabled()) {
            // set to no sound
            ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_sound_off);
            activity.soundButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sound_off));
            activity.saveSoundState(false);
        } else {
            // set to sound enabled
            activity.soundButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sound_on));
            activity.saveSoundState(true);
        }
    }

}
