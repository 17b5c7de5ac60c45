/*
 * Pager adapter for theme selection that builds one page per theme plus a final to-be-continued
 * page, so getCount is themes.size() + 1. Each theme page shows a logo, a lock overlay and a
 * download button labelled from DownloadManager state, and records the theme's id and position in
 * activity.scrollPositions. Each call to instantiateItem inflates a new page. getItemPosition
 * returns POSITION_NONE so notifyDataSetChanged rebuilds every page.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixraren.vas.common.utils.imageloader.AsyncImageView;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.utils.ScreenAdapter;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;

import java.io.File;

class ThemePagerAdapter extends PagerAdapter {
    final ThemeSelectActivity activity;

    ThemePagerAdapter(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.themes.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.theme_pager_view, null);
        AsyncImageView logo = (AsyncImageView) view.findViewById(R.id.theme_logo);
        View lockView = view.findViewById(R.id.theme_lock);
        Button download = (Button) view.findViewById(R.id.theme_download_button);
        Theme theme = null;

        // Positions from themes.size() up get the placeholder page: no theme, no download button,
        // an unlocked cover, and a logo that cannot be clicked and gets no listener.
        if (position >= activity.themes.size()) {
            logo.setImageResource(R.drawable.theme_tobecontinue);
            logo.setClickable(false);
            download.setVisibility(View.GONE);
            lockView.setBackgroundResource(R.drawable.poster_bg_cover);
        } else {
            download.setVisibility(View.VISIBLE);

            theme = activity.themes.get(position);
            // collect the theme's index for jumping
            activity.scrollPositions.put(theme.id, position);

            // initialize the download indicator
            int progress = DownloadManager.getInstance(activity.getApplicationContext())
                    .getProgress(theme.id);
            // Progress 100 reads delete, 1 to 99 continue, and 0 or less offline download; e.g. 40
            // shows continue.
            if (progress == 100) {
                download.setText("删除");
            } else if (progress > 0) {
                download.setText("继续下载");
            } else {
                download.setText("离线下载");
            }
            // The live download state then overrides that label: the active theme gets a progress
            // display and a queued one reads waiting.
            if (DownloadManager.getInstance(activity.getApplicationContext()).currentId == theme.id) {
                DownloadManager.showProgress(activity, theme.id, download);
            } else if (DownloadManager.getInstance(activity.getApplicationContext()).isQueued(theme.id)) {
                download.setText("等待下载");
            }

            // check lock status
            if (position == 0 || theme.opened) {
                // The first page and opened themes are always shown unlocked. On locked pages the
                // logo is disabled, so its click listener does not fire.
                lockView.setBackgroundResource(R.drawable.poster_bg_cover);
                logo.setEnabled(true);
            } else {
                lockView.setBackgroundResource(R.drawable.theme_lock);
                logo.setEnabled(false);
            }

            // fetch theme logo
            File file = new File(DownloadManager.gameDir + "/" + theme.id + "/" + 
                    theme.logo.substring(theme.logo.lastIndexOf("/") + 1));
            // Prefers a local copy at gameDir/id/ plus the last path segment of logo; e.g. logo
            // ending /a/b.png for theme 7 is looked for as gameDir/7/b.png, else the remote logo
            // is loaded. A logo with no slash uses the whole string as the file name.
            if (file.exists()) {
                logo.loadImage(file.getAbsolutePath());
            } else {
                logo.loadImage(theme.logo);
            }
            
            /* set listener */
            logo.setOnClickListener(new ThemeItemClickListener(this, theme, position));
            download.setOnClickListener(new ThemeDownloadClickListener(this, theme, download));
        }

        // Runs for every page, the placeholder included, passing 500 and 680 to
        // ScreenAdapter.scale for the logo width and height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        params.width = ScreenAdapter.getInstance(activity.context).scale(500);
        params.height = ScreenAdapter.getInstance(activity.context).scale(680);
        logo.setLayoutParams(params);

        // The page view itself is returned as the key object, which is why isViewFromObject
        // compares by identity and destroyItem can remove it directly.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // force refresh theme view
        return PagerAdapter.POSITION_NONE;
    }
}
