/*
 * List adapter for the download-manager screen that shows each theme in activity.downloads as a
 * row with a button labelled from that theme's download state. Rows reuse inflated views through a
 * ViewHolder kept as the view tag. Each bind attaches a new DownloadItemClickListener for the
 * row's theme. Count and items are read straight from activity.downloads, so changes to that list
 * show only after the adapter is notified.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;

class DownloadManagerAdapter extends BaseAdapter {
    final DownloadManagerActivity activity;

    DownloadManagerAdapter(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadManagerActivity.ViewHolder holder;

        // A null convertView means there is no recycled row: inflate one and cache its icon and
        // button lookups in a holder set as the tag.
        if (convertView == null) {
            holder = activity.new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.download_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.download_item_bg);
            holder.button = (Button) convertView.findViewById(R.id.download_bt);
            convertView.setTag(holder);
        } else {
            holder = (DownloadManagerActivity.ViewHolder) convertView.getTag();
        }

        // 加载数据
        final Theme theme = activity.downloads.get(position);
        int progress = DownloadManager.getInstance(activity.getApplicationContext())
                .getProgress(theme.id);

        // Zero progress reads as offline download, as in the theme pager.
        if (progress == 100) {
            holder.button.setText("删除");
        } else if (progress > 0) {
            holder.button.setText("继续下载");
        } else {
            holder.button.setText("离线下载");
        }

        // Live state then overrides the stored label: the theme downloading now gets a progress
        // display on its button, and a queued one reads waiting; e.g. a queued theme at progress
        // 40 first gets continue, then waiting.
        if (DownloadManager.getInstance(activity.getApplicationContext()).currentId == theme.id) {
            DownloadManager.showProgress(activity, theme.id, holder.button);
        } else if (DownloadManager.getInstance(activity.getApplicationContext()).isQueued(theme.id)) {
            holder.button.setText("等待下载");
        }

        holder.button.setOnClickListener(new DownloadItemClickListener(this, theme));

        // Visibility is set in both branches because a recycled view may still carry the hidden
        // state from row 0; the first row never shows a download button.
        if (position == 0) {
            holder.button.setVisibility(View.GONE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return activity.downloads.get(position);
    }

    @Override
    public int getCount() {
        return activity.downloads.size();
    }
}
