/*
 * Home screen. onCreate starts analytics, caches gold settings, grants the daily bonus, starts the
 * update check and notification service, syncs feedback and remembers the current music volume. It
 * also sizes the buttons and the about dialog with ScreenAdapter.scale, wires the click listeners,
 * and on the first launch plays a fade-in intro with a sound. Sound state lives in two
 * preferences: the SOUND_OPEN flag and the remembered SOUND_VOICE level. saveSoundState writes the
 * flag, then either restores the remembered level or stores the current one and mutes. onResume
 * and the volume keys keep the icon and both preferences in step with the real stream volume.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.GlobalSettings;
import com.ixraren.vas.guessvideo.utils.NotificationHelper;
import com.ixraren.vas.guessvideo.utils.ScreenAdapter;
import com.ixraren.vas.guessvideo.utils.UpdateHelper;
import com.ixraren.vas.guessvideo.kbds.R;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 启动首界面
 * 
 */
public class FirstAcitivity extends BaseActivity {

	/**
	 * Last music-stream volume read. When nonzero it is stored as SOUND_VOICE on mute, so unmuting
	 * can bring it back.
	 */
	int volume;
	Button soundButton;
	AudioManager audioManager;
	private Button aboutButton;
	private Button changeButton;
	private Button startButton;
	RelativeLayout aboutLayout;
	ImageView feedbackButton;
	FeedbackAgent feedbackAgent;
	Dialog aboutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_activity);

		ActivityStats.init(this);
		ActivityStats
				.logEvent(ActivityStats.AnalyticsEvents.event_open_app);
		GlobalSettings.cacheGoldSettings(this);

		GameUtils.grantDailyBonus(this);
		GameUtils.getRecordCount(this);
		initServices(this);
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A zero volume is not stored, so SOUND_VOICE keeps the last audible level; for example, 7
		// stays stored while the stream sits at 0.
		if (volume != 0)
			PreferenceUtils.putInt(this, PrefKeys.PREF_NAME,
					PrefKeys.SOUND_VOICE, volume);

		changeButton = (Button) findViewById(R.id.huancBtn);
		aboutButton = (Button) findViewById(R.id.aboutBtn);
		startButton = (Button) findViewById(R.id.start_button);
		soundButton = (Button) findViewById(R.id.soundBtn);

		// Sizes below are design values converted for this screen by scale.
		ScreenAdapter sa = ScreenAdapter.getInstance(this);
		LayoutParams lp = null;

		lp = (LayoutParams) soundButton.getLayoutParams();
		lp.rightMargin = ScreenAdapter.getInstance(this).scale(40);
		soundButton.setLayoutParams(lp);

		aboutDialog = new Dialog(this, R.style.DialogTheme);
		aboutLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.about_dialog, null);
		{
			View v = aboutLayout.findViewById(R.id.about_text);
			lp = (LayoutParams) v.getLayoutParams();
			lp.width = sa.scale(549);
			lp.height = sa.scale(856);
			v.setLayoutParams(lp);

			feedbackButton = (ImageView) aboutLayout.findViewById(R.id.feedback);
			lp = (LayoutParams) feedbackButton.getLayoutParams();
			lp.width = sa.scale(200);
			lp.height = sa.scale(70);
			lp.bottomMargin = sa.scale(15);
			feedbackButton.setLayoutParams(lp);

			aboutDialog.addContentView(aboutLayout, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		}
		// A tap outside the about dialog dismisses it.
		aboutDialog.setCanceledOnTouchOutside(true);
		{
			View v = aboutLayout.findViewById(R.id.about_close);
			lp = (LayoutParams) v.getLayoutParams();
			lp.width = sa.scale(81);
			lp.height = sa.scale(86);
			v.setLayoutParams(lp);
			v.setOnClickListener(new DialogDismissClickListener(this));
		}
		updateSoundIcon();
		startButton.setOnClickListener(new ThemeSelectClickListener(this));
		changeButton.setOnClickListener(new DoubanGroupClickListener(this));
		aboutButton.setOnClickListener(new AboutClickListener(this));
		feedbackButton.setOnClickListener(new FeedbackClickListener(this));
		soundButton.setOnClickListener(new SoundToggleClickListener(this));

		// adaptView runs on the whole root first, so the start button's margin and size set next
		// are the last values applied to it.
		ScreenAdapter.getInstance(this).adaptView(this.findViewById(R.id.root));
		lp = (LayoutParams) startButton.getLayoutParams();
		lp.bottomMargin = ScreenAdapter.getInstance(this).scale(60);
		lp.width = sa.scale(497);
		lp.height = sa.scale(306);
		startButton.setLayoutParams(lp);

		// 首次启动图片动画
		SharedPreferences sp = PreferenceUtils.getDefaultPrefs(this);
		// The "start" flag is written before the animation begins, so the intro plays only on the
		// first launch even if that launch is cut short.
		if (!sp.getBoolean("start", false)) {
			Map<String, Object> nowStart = new HashMap<String, Object>();
			nowStart.put("start", true);
			PreferenceUtils.putAllToDefaultPrefs(this, nowStart);
			final View firstLayout = findViewById(R.id.black_bg);
			final View firstImageLayout = findViewById(R.id.light);
			final Animation animationIn = AnimationUtils.loadAnimation(this,
					R.anim.fade_in);
			final Animation animationOut = AnimationUtils.loadAnimation(this,
					R.anim.fade_out);

			animationIn.setAnimationListener(new IntroFadeInListener(this,
					firstLayout, animationOut));
			animationOut.setAnimationListener(new IntroFadeOutListener(this,
					firstLayout));
			firstImageLayout.setAnimation(animationIn);
			firstImageLayout.setVisibility(View.VISIBLE);
			// The player releases itself in onCompletion once the sound ends.
			MediaPlayer player = MediaPlayer.create(this, R.raw.run);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	/**
	 * When sound is disabled, this also calls saveSoundState(false), which stores a nonzero volume
	 * and mutes again.
	 */
	private void updateSoundIcon() {
		if (isSoundEnabled()) {
			soundButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_on));
		} else {
			soundButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_off));
			saveSoundState(false);
		}
	}

	private void initServices(Context ctx) {
		UpdateHelper.checkUpdate(ctx); // 检测升级
		NotificationHelper.saveNotifState(ctx);
		NotificationHelper.startNotificationService(ctx);
	}

	/**
	 * Sound counts as on until the flag has been written.
	 */
	final Boolean isSoundEnabled() {
		return PreferenceUtils.getBoolean(this, PrefKeys.PREF_NAME,
				PrefKeys.SOUND_OPEN, true);
	}

	/**
	 * With true, it reads SOUND_VOICE (default 5) and applies it. With false, it stores the
	 * current nonzero volume and mutes.
	 */
	void saveSoundState(Boolean openSound) {
		PreferenceUtils.putBoolean(this, PrefKeys.PREF_NAME,
				PrefKeys.SOUND_OPEN, openSound);
		if (openSound) {
			volume = PreferenceUtils.getInt(this, PrefKeys.PREF_NAME,
					PrefKeys.SOUND_VOICE, 5);
			GameUtils.setVolume(this, volume);
		} else {
			if (volume != 0)
				PreferenceUtils.putInt(this, PrefKeys.PREF_NAME,
						PrefKeys.SOUND_VOICE, volume);
			GameUtils.mute(this);
		}
	}

	/**
	 * OK on the exit question closes the home screen.
	 */
	final void onDialogConfirm() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Back does not call super, so the screen stays open unless OK is chosen. Cancel has no
	 * listener and only dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.exit_alert);
		builder.setPositiveButton(android.R.string.ok,
				new DialogConfirmListener(this)).setNegativeButton(
				android.R.string.cancel, null).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A stream volume of 0 when the screen returns counts as sound off and updates the stored
		// state.
		if (volume < 1) {
			soundButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_off));
			saveSoundState(false);
		} else {
			soundButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_on));
		}

		// DEFEAT defaults to 0.0 and is shown with "%" appended, so 85.5 becomes "85.5%".
		float defeat = PreferenceUtils.getFloat(this,
				PrefKeys.PREF_NAME, PrefKeys.DEFEAT, 0.0f);
		((TextView) findViewById(R.id.rank)).setText(getString(
				R.string.guessdetail_barrier_dialog_defeat, defeat + "%"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for both volume keys consumes them, so the stream is adjusted only by the
		// calls below.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			soundButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_on));
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// With sound on, the raised volume becomes the stored level that is set below.
			if (isSoundEnabled())
				PreferenceUtils.putInt(this, PrefKeys.PREF_NAME, PrefKeys.SOUND_VOICE, volume);
			// When sound was off, the raised value is not stored, so this restores the remembered
			// level. For example, with 6 stored, a muted stream raised to 1 is then set to 6.
			saveSoundState(true);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			soundButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_on));
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// If the sound flag is off, this re-mutes, so with sound disabled the down key cannot
			// leave audible volume.
			updateSoundIcon();
			// Reaching 0 turns sound off and keeps the last nonzero volume as SOUND_VOICE.
			if (volume == 0) {
				soundButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sound_off));
				saveSoundState(false);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
