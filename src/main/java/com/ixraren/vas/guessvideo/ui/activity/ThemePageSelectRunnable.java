/*
 * Runnable that sets the theme pager to the page at the given theme's index field, so index must
 * match the theme's page position.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import com.ixraren.vas.guessvideo.c.Theme;

class ThemePageSelectRunnable implements Runnable {
    final ThemeSelectActivity activity;
    private final Theme theme;
    
    ThemePageSelectRunnable(ThemeSelectActivity activity, Theme theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void run() {
        activity.pager.setCurrentItem(theme.index);
    }
}
