/*
 * Shows PullService's notification when the fetch finishes, whether it succeeded or failed; the
 * response bytes and error details are ignored.
 */
package com.ixraren.android.vas.common.service;

import com.ixraren.vas.common.utils.HttpUtils;

class PullCallback implements HttpUtils.Callback {

    final PullService service;

    PullCallback(PullService service){
        this.service = service;
    }
    @Override
    public void onSuccess(byte[] bytes) {
        service.showNotification();
    }

    @Override
    public void onFailure(int code, String message) {
        service.showNotification();
    }
}
