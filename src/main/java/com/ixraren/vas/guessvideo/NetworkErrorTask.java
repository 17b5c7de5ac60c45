/*
 * Shows the first-launch network error message in a dialog on the UI thread; both OK and cancel
 * finish MainActivity, so startup stops there.
 */
package com.ixraren.vas.guessvideo;

import android.app.AlertDialog;

import com.ixraren.vas.guessvideo.kbds.R;

class NetworkErrorTask implements Runnable {
    final ConfigLoadListener owner;

    NetworkErrorTask(ConfigLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setMessage(R.string.network_error_first);
        builder.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this)).setOnCancelListener(new FinishOnCancelListener(this)).show();
    }
}
