/*
 * Finishes MainActivity when the network error dialog is cancelled, for example with the back key,
 * reaching it through NetworkErrorTask and ConfigLoadListener.
 */
package com.ixraren.vas.guessvideo;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final NetworkErrorTask owner;

    FinishOnCancelListener(NetworkErrorTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.owner.activity.finish();
    }
}
