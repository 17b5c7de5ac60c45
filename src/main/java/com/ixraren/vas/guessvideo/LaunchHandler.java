/*
 * Handles any message, whatever its what value, by starting FirstAcitivity and finishing
 * MainActivity, so the launch screen is removed from the back stack.
 */
package com.ixraren.vas.guessvideo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixraren.vas.guessvideo.ui.activity.FirstAcitivity;

class LaunchHandler extends Handler {
    final MainActivity activity;

    LaunchHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.startActivity(new Intent(this.activity, FirstAcitivity.class));
        this.activity.finish();
    }
}
