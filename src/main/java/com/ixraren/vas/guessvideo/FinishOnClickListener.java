/*
 * Finishes MainActivity when the network error dialog's OK button is pressed, reaching the
 * activity through NetworkErrorTask and then ConfigLoadListener.
 */
package com.ixraren.vas.guessvideo;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorTask owner;

    FinishOnClickListener(NetworkErrorTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.activity.finish();
    }
}
