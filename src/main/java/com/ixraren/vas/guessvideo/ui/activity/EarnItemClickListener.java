/*
 * Handles taps on the earn screen's app list by showing a CustomDialog whose buttons lead to
 * separate listener classes. Whether the tapped entry's labor id is already stored locally decides
 * between a re-download dialog, whose message comes from resources, and a first-download dialog
 * whose message names the app and its gold reward.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.vas.guessvideo.utils.LaborRepository;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.ui.widget.CustomDialog;

/**
 * Tapping an app in the download list asks for confirmation first.
 */
class EarnItemClickListener implements AdapterView.OnItemClickListener {
    
    /**
     * Read for its adapter, which supplies the labor id, app name and gold for a list position.
     */
    final EarnActivity activity;
    
    EarnItemClickListener(EarnActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // 判断本地是否存过
        if (LaborRepository.hasStoredLaborId(activity, activity.adapter.getLaborId(position))) {
            CustomDialog.Builder builder = new
                    CustomDialog.Builder(activity);
            builder.setTitle("下  载")
                .setMessage(activity.getResources().getString(R.string.earn_down_did_down))
                .setPositiveButton("下载", new RedownloadConfirmListener(this, position))
                .setNegativeButton("取消", new RedownloadCancelListener(this))
                .create().show();
        } else {
            CustomDialog.Builder builder = new
                    CustomDialog.Builder(activity);
            builder.setTitle("下  载")
                .setMessage("下载 " + activity.adapter.getAppName(position) + " 将获得 " + activity.adapter.getGold(position) + " 金币")
                .setPositiveButton("下载", new DownloadConfirmListener(this, position))
                .setNegativeButton("取消", new DownloadCancelListener(this))
                .create().show();
        }
    }
    
}
