/*
 * Runnable that moves the theme pager to the first theme whose isCleared is false; if every theme
 * is cleared or the list is empty, pos stays 0 and the pager shows the first page.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import com.ixraren.vas.guessvideo.c.Theme;

class ThemeFirstUnlockedRunnable implements Runnable {
    final ThemeSelectActivity activity;

    ThemeFirstUnlockedRunnable(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int pos = 0;
        // find first un-cleared theme
        for (int i = 0; i < activity.themes.size(); i++) {
            Theme theme = activity.themes.get(i);
            if (!theme.isCleared) {
                pos = i;
                break;
            }
        }

        // set current item
        activity.pager.setCurrentItem(pos);
    }
}
