/*
 * Theme picker built on a ViewPager whose adapter and page listener both hold this activity.
 * Themes are loaded before the adapter is set. The left and right buttons arrow-scroll the pager
 * and play a page sound, while back finishes. A receiver for "download_action" is registered in
 * onResume and unregistered in onPause, and it refreshes the pager for any action except 4. A
 * result code of 2 or more is treated as a theme id. That theme is marked cleared, the next one is
 * opened, and a runnable is posted to select it. The volume keys adjust the music stream directly.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout.LayoutParams;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ThemeSelectActivity extends BaseActivity implements OnClickListener {
    private Button backButton;
    private ThemeReceiver receiver;
    ViewPager pager;
    ArrayList<Theme> themes;

    AudioManager audioManager;

    Context context;
    Button leftButton;
    Button rightButton;
    MediaPlayer pageSound;
    SparseArray<Integer> scrollPositions = new SparseArray<Integer>();

    /**
     * Both objects are built during construction, while themes is still null. setAdapter is called
     * only after loadThemes has filled it.
     */
    private PagerAdapter pagerAdapter = new ThemePagerAdapter(this);
    private OnPageChangeListener pageChangeListener = new ThemePageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_select_activity);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        backButton = (Button) findViewById(R.id.theme_back_button);
        leftButton = (Button) findViewById(R.id.theme_left_button);
        rightButton = (Button) findViewById(R.id.theme_right_button);
        pager = (ViewPager) findViewById(R.id.theme_container);
        pageSound = MediaPlayer.create(this, R.raw.page);
        // Stored as a field so other classes holding this activity can use it as a Context.
        context = this;

        backButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Both arrows start disabled. Only the right one is enabled in onCreate, and only when at
        // least one theme exists.
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);

        // Created once and reused for every register and unregister pair across resume and pause.
        receiver = new ThemeReceiver();

        View titleView = findViewById(R.id.title);
        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        titleParams.width = (int) (160 * dm.density);
        titleParams.height = (int) (50 * dm.density);
        // 160 by 50 dp, so density 1.5 gives 240 by 75 px.
        titleView.setLayoutParams(titleParams);

        themes = GuessDataHelper.loadThemes(this);


        try {
            // Called through reflection so the code still runs where View has no
            // setOverScrollMode. A failure is logged and the pager keeps its default.
            Method method = View.class.getDeclaredMethod("setOverScrollMode", int.class);
            method.invoke(pager, View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            DeviceReport.error(e.getMessage());
        }


        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        // Keeps up to 3 pages on each side of the current one alive instead of recreating them.
        pager.setOffscreenPageLimit(3);

        // Posted to the pager's queue, so it runs after onCreate returns and the pager has been
        // attached.
        pager.post(new ThemeFirstUnlockedRunnable(this));

        if (themes.size() > 0) {
            rightButton.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Registered on every resume, paired with the unregister in onPause, so broadcasts are
            // handled only while the screen is in the foreground.
            registerReceiver(receiver, new IntentFilter("download_action"));
        } catch (Exception e) {
            DeviceReport.error(e.getMessage());
        }

        // Redraws the pages so changes made while paused are shown.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            DeviceReport.error(e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.theme_back_button:
                finish();
                break;
            case R.id.theme_left_button:
                pager.arrowScroll(View.FOCUS_LEFT);
                pageSound.start();
                break;
            case R.id.theme_right_button:
                pager.arrowScroll(View.FOCUS_RIGHT);
                pageSound.start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageSound != null) {
            pageSound.release();
        }

        try {
            // onPause has normally unregistered the receiver already. In that case this throws
            // IllegalArgumentException, which is caught and logged.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            DeviceReport.error(e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys return true, so they are consumed here. FLAG_SHOW_UI shows the system volume
        // bar, and FLAG_PLAY_SOUND plays the feedback tone.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1) all fall below 2, so only
        // codes used as theme ids reach this branch.
        if (resultCode >= 2) {
            Theme theme = GuessDataHelper.findThemeById(getApplicationContext(), resultCode);
            // theme.index is 1-based. For index 3, themes[2] is marked cleared and themes[3] gets
            // opened = true, but only if the list has more than 3 entries.
            themes.get(theme.index - 1).isCleared = true;
            if (theme.index < themes.size()) {
                themes.get(theme.index).opened = true;
            }
            // Redraws the pages so the cleared and opened flags show before the selection runnable
            // runs.
            pagerAdapter.notifyDataSetChanged();

            pager.post(new ThemePageSelectRunnable(this, theme));
        }

    }

    private class ThemeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which is not 4, so it also triggers a refresh.
            int action = intent.getIntExtra("action", -1);
            if (4 != action) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
