/*
 * Click handler for a theme logo that opens LevelGridActivity for that theme, asking for a result
 * with request code 0.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixraren.vas.guessvideo.c.Theme;

class ThemeItemClickListener implements OnClickListener {
    private final Theme theme;
    private final int position;
    final ThemePagerAdapter adapter;
    ThemeItemClickListener(ThemePagerAdapter adapter, Theme theme, int position) {
        this.adapter = adapter;
        this.theme = theme;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, LevelGridActivity.class);
        intent.putExtra("theme", theme);
        // Pages at position 4 or later also send download as true; e.g. position 3 sends no
        // download extra at all rather than false.
        if (position >= 4) {
            intent.putExtra("download", true);
        }
        adapter.activity.startActivityForResult(intent, 0);
    }
}
