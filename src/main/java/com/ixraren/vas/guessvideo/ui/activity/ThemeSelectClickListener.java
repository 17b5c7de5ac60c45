/*
 * Opens ThemeSelectActivity from FirstAcitivity unless there is neither a network connection nor
 * any stored theme; in that case it shows a no-network dialog instead. On opening, it also marks
 * level row 1 as opened.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.service.database.LevelTable;
import com.ixraren.vas.guessvideo.ui.widget.CustomDialog;

class ThemeSelectClickListener implements View.OnClickListener {
    
    final FirstAcitivity activity;
    
    ThemeSelectClickListener(FirstAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Either condition lets the list open: being offline with three stored themes is enough,
        // and so is being online with zero.
        if (!NetworkUtils.isNetworkConnected(activity) && GuessDataHelper.countThemes(activity) == 0) {
            CustomDialog.Builder builder = new
                    CustomDialog.Builder(activity);
            builder.setTitle("无网络")
                .setMessage(R.string.network_error_first)
                .setPositiveButton(android.R.string.ok, new NetworkErrorDismissListener(this))
                .create().show();
        } else {
            Intent intent = new Intent(activity, ThemeSelectActivity.class);
            activity.startActivity(intent);
            ContentValues values = new ContentValues();
            values.put("opened", 1);
            // The selection "_id==1" limits the update to the row with id 1, and later taps write
            // the same opened=1 again.
            LevelTable.getInstance(activity.getApplicationContext()).update(values, "_id==1", null);
        }
    }

}
