/*
 * Page listener for the theme pager that enables or disables the left and right arrow buttons to
 * match the selected page and plays the page sound when a drag starts.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class ThemePageChangeListener implements OnPageChangeListener {
    final ThemeSelectActivity activity;

    ThemePageChangeListener(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // set the switch button
        if (position == activity.themes.size()) {
            // Index themes.size() is the extra to-be-continued page the pager adapter adds at the
            // end, so only that page disables right; e.g. with 5 themes, page 5 does.
            activity.rightButton.setEnabled(false);
        } else {
            activity.rightButton.setEnabled(true);
        }
        if (position > 0) {
            activity.leftButton.setEnabled(true);
        } else {
            activity.leftButton.setEnabled(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the start of a drag plays the sound; settling and idle do not.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.pageSound.start();
        }
    }
}
