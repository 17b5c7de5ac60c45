/*
 * An Android quiz screen that plays a level's video, shows shuffled answer options in a grid,
 * checks the tapped option against the level's answer and keeps a stored coin balance in step.
 * onCreate builds the views and then binds the listeners, and initViews reads the Level extra and
 * calls loadLevel, which resets the per-level fields and starts or offers playback. A correct
 * answer shows the pass popup and marks the level cleared, and onLevelPassed credits the reward,
 * advances stage and reloads. A wrong answer deducts coins and may open EarnActivity for a result
 * that refreshes the balance. The shared state is coins, answer, answerList, passed, stage and
 * currentLevel.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.c.GoldConfig;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.c.TextPair;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.ui.widget.CustomDialog;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.GlobalSettings;
import com.ixraren.vas.guessvideo.utils.ShareHelper;
import com.ixraren.vas.guessvideo.utils.ToastHelper;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuessDetailActiviy extends BaseActivity {
	private TextView barTv,goldBarTv;
	private RelativeLayout goldBarLayout,dialogProgress;
	private LinearLayout coinsLayout;
	GridView choiceGrid;
	ChoiceAdapter choiceAdapter;
	private Button backBtn,shareBtn,payBtn,shareImgBtn,nextImgBtn,wrongBtn,moreBtn;
	private TextView  questionTv,answerTv,addCoinTv,defeatTv,wrongTv,barrierTitleTv,baikeTv,baikeDetailTv;
	TextView goldTv;
	GoldConfig gameConfig;
	private GuessDataHelper dataManager;
	List<TextPair> answerList;
	Level level=null;
	private VideoView videoView;
	ProgressBar videoProgress;
	ImageView videoImg;
	ImageButton playBtn;
	private RelativeLayout goldLayout;
	private ImageButton helpBtn;
	private int answerCount=0;
	/**
	 * resetDelay is the delay in milliseconds before refreshCoins posts coinRunnable. animCoin is
	 * always set to a tenth of the amount being shown. lastCoins stays 0 until the first refresh,
	 * which tells refreshCoins to write the balance directly.
	 */
	int resetDelay=80, animCoin=50, lastCoins=0;
	Boolean isWrong=false;
	/**
	 * Used as the request code for EarnActivity and checked again in onActivityResult, so the two
	 * must match.
	 */
	private int requestCode=5;
	Boolean coinAdded=false;
	/**
	 * stage is the position index that loadLevel passes to GuessDataHelper. currentLevel is the
	 * level's sequence number, used for titles, the defeat rate and first-pass reward checks.
	 */
	private int stage = 0, currentLevel = 0;
	String tidbitUrl=null,doubanUrl=null;
	int coins=0;
	private int pendingReward=0;
	private int wrongCount=0;
	String videoPath=null;
	Boolean answered=false;
	/**
	 * Set true only by a correct answer and reset by loadLevel. While it is true, the back key
	 * advances to the next level instead of leaving.
	 */
	private Boolean passed=false;
	SocializeListeners.SnsPostListener shareListener;
	private Vibrator vibrator;
	private TextView videoTouchView;
	private int screenWidth, screenHeight,videoHeight;
	private UMSocialService shareService;
	Handler handler;
	Runnable coinRunnable;
	SoundPool soundPool;
	private int rightSoundId;
	/**
	 * levelGold is reset to the right-answer reward by loadLevel, zeroed by a correct answer, then
	 * raised again by addCoinsAfterPass before it is credited.
	 */
	int wrongSoundId,coinSoundId, levelGold;
	private String answer;
	PopupWindow wrongDialog,barrierDialog;
	private View barrierView,wrongView;
	/**
	 * barrierId holds the theme id, which is used to load levels, find video paths and mark the
	 * theme cleared.
	 */
	private int barrierId,levelId;
	private int networkType,playState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated layout is
		// full screen without a title bar.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guessdetail_activity);
		// initViews must run first because bindListeners attaches to views it finds. initViews
		// also loads the first level, before any listener exists.
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		screenWidth= GameUtils.getScreenWidth(this.getApplicationContext());
		screenHeight= GameUtils.getScreenHeight(this.getApplicationContext());
		// The video box is 16:9 on narrower screens and 4:3 on wider ones. For example, a width of
		// 720 gives 405, and a width of 1080 gives 810.
		if(screenWidth< 1020){
			videoHeight=(screenWidth*9)/16;
		}else{
			videoHeight=(screenWidth*3)/4;
		}
		answerList = new ArrayList<TextPair>();
		
		helpBtn = (ImageButton) findViewById(R.id.helpBtn);
		payBtn = (Button) findViewById(R.id.payBtn);
		shareBtn = (Button) findViewById(R.id.shareBtn);
		playBtn = (ImageButton) findViewById(R.id.playBtn);
		backBtn = (Button) findViewById(R.id.backBtn);
		goldLayout = (RelativeLayout) findViewById(R.id.goldLay);
		
		goldBarLayout=(RelativeLayout) findViewById(R.id.goldBarLay);
		barTv = (TextView) findViewById(R.id.barTv);
		goldBarTv = (TextView) findViewById(R.id.goldBarTv);
		choiceGrid = (GridView) findViewById(R.id.choiceGv);
		questionTv = (TextView) findViewById(R.id.questionTv);
		goldTv = (TextView) findViewById(R.id.goldTv);
		moreBtn = (Button) findViewById(R.id.more_btn);
		gameConfig = GlobalSettings.loadGoldSettings(GuessDetailActiviy.this);
		dataManager = new GuessDataHelper();
		videoTouchView = (TextView) findViewById(R.id.videoview_touch);
		videoView = (VideoView) findViewById(R.id.videoview);
		// The video, its touch overlay and the cover image all get the same height, so they stack
		// exactly over one another.
		videoView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,videoHeight));
		videoTouchView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,videoHeight));
		videoImg = (ImageView) findViewById(R.id.videoImg);
		videoImg.setLayoutParams(new RelativeLayout.LayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT, videoHeight)));
		videoImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.black));

		// The play button is a square a tenth of the screen width. Its top margin pulls it up from
		// the video's bottom edge: with a height of 1280 and a videoHeight of 405 the margin is
		// 405 - 106 = 299.
		RelativeLayout.LayoutParams playBtnLayoutParams=new RelativeLayout.LayoutParams(screenWidth/10,screenWidth/10);
		playBtnLayoutParams.setMargins(30, videoHeight-(screenHeight*40)/480, 0, 30);
		playBtn.setLayoutParams(playBtnLayoutParams);
		videoProgress = (ProgressBar) findViewById(R.id.videoPb);
		
		/**
		 * load the sound effects
		 */
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // The returned sound ids are kept for the play calls later. The pool was built with one
        // stream, so only one effect sounds at a time.
        rightSoundId = soundPool.load(this, R.raw.right, 0);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 0);
        coinSoundId = soundPool.load(this, R.raw.coins_add, 0);
		
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
		/**
		 * read the level
		 */
        
		try{
			// A missing or wrong extra throws on the casts or field reads here, and the exception
			// is caught. The user then sees a toast and the screen finishes.
			level = (Level) getIntent().getSerializableExtra("level");
			stage = level.position;
			barrierId = level.themeId;
			currentLevel = level.sequence;
		}catch(Exception e){
			Toast.makeText(getApplication(), getResources().getString(R.string.level_error), Toast.LENGTH_SHORT).show();
			finish();
		}
		
		/**
		 * find the network type and play state
		 */
		networkType=GameUtils.getNetworkType(this);
		// These two values are compared in loadLevel to decide between autoplay and a confirm
		// dialog. loadLevel re-reads networkType for every level, but playState is read only here.
		playState=GameUtils.getPlayState(this);
				
		/**
		 * init about wrong dialog
 		 */
		wrongView = getLayoutInflater().inflate(R.layout.guessdetail_wrong_dialog, null);
		// Both popups fill the parent. They are built once and reused for every level, and only
		// their texts change.
		wrongDialog = new PopupWindow(wrongView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		wrongBtn = (Button) wrongView.findViewById(R.id.wrong_btn);
		wrongTv = (TextView) wrongView.findViewById(R.id.wrongTv);
		
		/**
		 * barrier pop layout
		 */
		barrierView=getLayoutInflater().inflate(R.layout.guessdetail_barrierpass_dialog, null);
		barrierDialog=new PopupWindow(barrierView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		coinsLayout=(LinearLayout)barrierView.findViewById(R.id.coinsLay);
		shareImgBtn=(Button)barrierView.findViewById(R.id.shareImgbtn);
		nextImgBtn=(Button)barrierView.findViewById(R.id.nextImgbtn);
		barrierTitleTv=(TextView)barrierView.findViewById(R.id.barrierTitleTv);
		answerTv=(TextView)barrierView.findViewById(R.id.answerTv);
		addCoinTv=(TextView)barrierView.findViewById(R.id.addCoinTv);
		defeatTv=(TextView)barrierView.findViewById(R.id.defeatTv);
		baikeTv=(TextView)barrierView.findViewById(R.id.baikeTv);
		baikeDetailTv=(TextView)barrierView.findViewById(R.id.baikeDetailTv);
		dialogProgress=(RelativeLayout)barrierView.findViewById(R.id.pDig);
		
		/**
		 * init the share options
		 */
		ShareHelper.init(this,shareService);
		
		handler = new Handler();
		// coinRunnable is posted by refreshCoins whenever an earlier balance has already been
		// shown.
		coinRunnable = new CounterRunnable(this);
	
		loadLevel();
	}
	
	/**
	 * Loads the level for barrierId and stage from GuessDataHelper and resets per-level state. When
	 * no level exists at that stage, the theme is finished instead. BarrierPassActivity is shown,
	 * the theme is marked finished, barrierId is returned as the result code, and this screen
	 * closes.
	 */
	private void loadLevel(){
		level = GuessDataHelper.loadLevel(GuessDetailActiviy.this, barrierId, stage);
		networkType=GameUtils.getNetworkType(this);
		if(level!=null){
			/**
			 * load every item 
			 */
			answer = level.answer.trim();
			// Options come from the level's distraction string. The adapter created below holds
			// this same list, so excludeWrongOption can shrink it in place.
			answerList = parseAnswers(level.distractionAnswer);
			answerList = GameUtils.shuffleOptions(answerList);
			// Per-level flags are cleared before anything else reads them. Keeping passed would
			// make the back key skip the new level.
			wrongCount=0;isWrong=false;answered=false;passed=false;videoPath=null;
			dialogProgress.setBackgroundColor(getResources().getColor(R.color.translucent));
			refreshCoins();
			videoImg.setImageResource(R.drawable.black);
			levelGold=gameConfig.getRightGold();
			currentLevel = level.sequence;
			tidbitUrl = level.tidbitUrl;
			doubanUrl = level.doubanUrl;
			coinAdded=false;
			answerCount=0;
			levelId=level.id;
			coinsLayout.setVisibility(View.VISIBLE);
			answerTv.setText(level.answer);
			addCoinTv.setText(gameConfig.getRightGold() + "金币");
			
			// The reward row stays visible only while GameUtils.updateIfHigher reports true for
			// currentLevel, the same test rewardCoins makes before it credits coins.
			if(!GameUtils.updateIfHigher(this, currentLevel, false)){
				coinsLayout.setVisibility(View.INVISIBLE);
			}else{
				coinsLayout.setVisibility(View.VISIBLE);
			}
			barrierTitleTv.setText(GameUtils.buildTitleSpan(getApplicationContext(), 0, currentLevel+""));
			questionTv.setText(level.question);
			// getLineCount returns 0 until the text has been laid out, so onWindowFocusChanged
			// repeats this gravity choice once layout has happened.
			if (questionTv.getLineCount() < 2) {
				questionTv.setGravity(Gravity.CENTER);
			} else {
				questionTv.setGravity(Gravity.CENTER_VERTICAL);
			}
			
			//tidbit
			if (TextUtils.isEmpty(tidbitUrl) || gameConfig.getShowTidbit() != 1) {
				moreBtn.setVisibility(View.INVISIBLE);
			} else {
				moreBtn.setVisibility(View.VISIBLE);
			}
			
			//baike
			baikeTv.setText(getResources().getString(R.string.guessdetail_barrier_dialog_detail) + level.videoName);
			baikeDetailTv.setText(level.intro);
			
			//answers
			choiceAdapter = new ChoiceAdapter(this, answerList);
			choiceGrid.setAdapter(choiceAdapter);
			choiceAdapter.notifyDataSetChanged();
			
			//videoView
			videoView.stopPlayback();
			videoPath = GameUtils.getVideoPath(barrierId, levelId);
			if(videoPath!=null){
				videoProgress.setVisibility(View.VISIBLE);
				Uri uri = Uri.parse(videoPath);
				videoView.setVideoURI(uri);
			}else {
				Uri uri = Uri.parse(level.videoUrl);
				if(NetworkUtils.isNetworkConnected(GuessDetailActiviy.this)){
					videoProgress.setVisibility(View.VISIBLE);
					videoView.setVideoURI(uri);
				}else{
					ToastHelper.showToast(GuessDetailActiviy.this, getResources().getString(R.string.net_error));
				}
			}
			// Playback starts by itself when either stored value is 1 or a local file exists. When
			// networkType is 2, a dialog lets the user start it. In every other case it waits for
			// the play button.
			if(playState==1||networkType==1||videoPath!=null){
				toggleVideo();
				ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_video_start);
			}else{
				videoProgress.setVisibility(View.GONE);
				playBtn.setBackgroundResource(R.drawable.play_ctrl_played);
				if(networkType==2){
					new CustomDialog.Builder(this)
					.setTitle("注 意")
					.setMessage("当前处于非wifi状态，继续使用会产生流量费用，请选择确认！")
					.setPositiveButton("继续使用", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							toggleVideo();
							dialog.dismiss();
						}
					}).create().show();
				}
			}
		}else {
			Theme theme = GuessDataHelper.findThemeById(this, barrierId);
			Intent intent=new Intent(this,BarrierPassActivity.class);
			intent.putExtra("themeTip", theme.goalTips);
			startActivity(intent);
			GuessDataHelper.markThemeCleared(this, barrierId);
			 setResult(barrierId);
			finish();
		}
	}
	
	private void bindListeners() {
		choiceGrid.setOnItemClickListener(new LevelItemClickListener(this));
		shareListener = new SharePostListener(this);
		playBtn.setOnClickListener(new GuessDetailSecondClickListener(this));
		shareBtn.setOnClickListener(new ShareClickListener(this));
		payBtn.setOnClickListener(new ExcludeClickListener(this));
		baikeDetailTv.setOnClickListener(new BaikeClickListener(this));
		helpBtn.setOnClickListener(new IntroClickListener(this));
		shareImgBtn.setOnClickListener(new PassShareClickListener(this));
		nextImgBtn.setOnClickListener(new PassNextClickListener(this));
		goldLayout.setOnClickListener(new GuessDetailFirstClickListener(this));
		videoTouchView.setOnClickListener(new HideHintClickListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		wrongBtn.setOnClickListener(new ResetClickListener(this));
		moreBtn.setOnClickListener(new PlayVideoClickListener(this));
		backBtn.setOnClickListener(new CloseClickListener(this));
	}
	
	/**
	 * open the earnactivity
	 */
	final void openEarnActivity() {
		// Nothing happens unless the scoreboard flag is 1. The result comes back to
		// onActivityResult under requestCode.
		if(gameConfig.getShowScoreBoard()==1){
			Intent intent = new Intent();
			intent.setClass(this, EarnActivity.class);
			intent.putExtra("level", level);
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * share the level
	 */
	final void shareLevel() {
		// The listener is attached before the board opens, so that a finished share reaches
		// shareListener.
		ShareHelper.share(level.id+"",level.imageUrl);
		ShareHelper.addShareListener(shareListener);
		ShareHelper.openShareBoard();
	}
	
	/**
	 * check the answer ,whether it is right or wrong
	 * @param ans
	 */
	void checkAnswer(String ans) {
		// Both sides are trimmed, so stray spaces in the option or the answer don't matter. On a
		// match, coins are not credited here: levelGold is zeroed, and onLevelPassed adds the
		// reward later.
		if (TextUtils.equals(answer.trim(), ans.trim())) {
			videoImg.setVisibility(View.VISIBLE);
			int bonus = gameConfig.getRightGold();
			animCoin=bonus/10;
			levelGold=0;
			videoView.pause();
			videoView.stopPlayback();
			playResultSound(true);
			answerTv.setText(answer);
			defeatTv.setText(GameUtils.buildTitleSpan(getApplicationContext(), 1,GameUtils.getDefeatRate(GuessDetailActiviy.this, currentLevel) ));
			ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_barrier);
			passed=true;
			showBarrierPassDialog();
			// The level is marked cleared after the popup is shown, using the level's own themeId
			// and the current stage.
			GuessDataHelper.markLevelCleared(this, level.themeId, stage);
		} else {
			videoView.pause();
			playBtn.setBackgroundResource(R.drawable.btn_video_play);
			wrongTv.setText("二不二啊，这都能答错，答错一次扣"+gameConfig.getErrorGold()+"金币哦！");
				// Coins are deducted only while the balance is above zero, and deductCoins clamps
				// the result at zero. With no coins there is no penalty and the user goes to
				// EarnActivity; the toast appears only when the scoreboard is enabled.
				if (coins > 0) {
					deductCoins(gameConfig.getErrorGold());
					// The pattern waits 50 ms, vibrates 260 ms, pauses 50 ms and vibrates 30 ms.
					// The -1 means it does not repeat.
					vibrator.vibrate(new long[] { 50, 260, 50, 30 }, -1);
					playResultSound(false);
					new CustomDialog.Builder(this)
					.setTitle("失  败").setMessage("二不二啊，这都能答错，答错一次扣"+gameConfig.getErrorGold()+"金币哦！")
					.setPositiveButton("确   定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							openEarnActivity();
						}
					}).create().show();
				} else {
					if(gameConfig.getShowScoreBoard()==1){
						ToastHelper.showToast(GuessDetailActiviy.this, "金币都没啦，想要继续探险，打工赚点金币吧");
					}
					openEarnActivity();
				}
		}
	}
	
	/**
	 * exclude the wrong answer
	 */
	final Boolean excludeWrongOption() {
		// At least two options must remain, so the correct one is never the last one left. For
		// example, with 4 options a random index is picked. A wrong option there is removed and
		// the eliminate cost deducted. If the index holds the answer, the method calls itself
		// again to draw a new index.
		Random rand = new Random();
		Boolean excluded=false;
		if (answerList.size() > 1) {
			int pos = rand.nextInt(answerList.size());
			if (!answerList.get(pos).getSecond().trim().equals(answer) ) {
				answerList.remove(pos);
				choiceAdapter.notifyDataSetChanged();
				deductCoins(gameConfig.getEliminateGold());
				excluded=true;
			} else {
				excludeWrongOption();
				excluded=false;
			}
		} else {
			ToastHelper.showToast(GuessDetailActiviy.this, "已排除完所有答案");
			excluded=false;
		}
		return excluded;
	}
	
	/**
	 * barrier pop dialog and the next barrier
	 * @param pw
	 */
	
	@SuppressWarnings("deprecation")
	void onLevelPassed(PopupWindow pw) {
		// Order matters here. Coins are credited while currentLevel still names the level just
		// passed, because rewardCoins and playCoinSound check first-pass status for that number.
		// Only then do stage and sequence advance. loadLevel re-reads the level from GuessDataHelper
		// and overwrites currentLevel with that level's sequence.
		ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_barrier_id, currentLevel);
		pw.dismiss();
		addCoinsAfterPass(currentLevel);
		stage = stage + 1;
		currentLevel = currentLevel + 1;
		loadLevel();
	}
	
	/**
	 * show the dialog of barrier pass
	 */
	private void showBarrierPassDialog(){
		// The popup is anchored to the root view and centered, so it covers the whole screen.
		barrierDialog.showAtLocation(shareBtn.getRootView(),Gravity.CENTER,0,0);
	}
	
	/**
	 * start and stop the video
	 */
	@SuppressWarnings("deprecation")
	final void toggleVideo() {
		// Toggling works only with a connection or a local file. Otherwise the user gets the
		// network error toast and the state does not change.
		if(NetworkUtils.isNetworkConnected(GuessDetailActiviy.this)||videoPath!=null){
		if (videoView.isPlaying()) {
			videoView.pause();
			playBtn.setBackgroundResource(R.drawable.btn_video_play);
		} else {
			videoView.start();
			playBtn.setBackgroundResource(R.drawable.btn_video_pause);
		}
		}else{
			ToastHelper.showToast(this, getResources().getString(R.string.net_error));
		}
	}
	
	/**
	 * handle correct and error sound
	 * @param result
	 */
	private void playResultSound(Boolean result) {
		if (result) {
			soundPool.play(rightSoundId, 1, 1, 0, 0, 1);
		} else {
			soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
		}
	}
	
	/**
	 * deduct the gold
	 * @param sub
	 */
	void deductCoins(int sub) {
		// The balance is clamped at zero. For example, 3 coins minus 5 gives -2, which becomes 0
		// and logs the zero-coin event. lastCoins is updated so the next refreshCoins animates
		// from the new value.
		coins = coins - sub;
		if(coins<0){
			coins =0;
			ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_coin_zero);
		}
		updateHelperButtons();
		lastCoins = coins;
		saveCoins(coins);
		showCoinChange(false, sub);
		soundPool.play(coinSoundId, 1, 1, 0, 0, 1);
		goldTv.setText(String.valueOf(coins));
	}

	/**
	 * add and handle the gold of level
	 * @param add
	 */
	private void addCoinsAfterPass(int add) {
		// After checkAnswer has zeroed levelGold, this makes it equal to the right-answer reward.
		// For example, a reward of 20 gives a levelGold of 20 and an animCoin of 2.
		levelGold=levelGold+gameConfig.getRightGold();
		animCoin=levelGold/10;
		playCoinSound();
		rewardCoins(levelGold);
	}
	
	/**
	 * handle gold the first sound
	 */
	private void playCoinSound(){
		// The check runs with false before rewardCoins runs its own check with true. The coin
		// sound therefore plays only when the reward will be granted.
		if (GameUtils.updateIfHigher(this, currentLevel, false)) {
			soundPool.play(coinSoundId, 1, 1, 0, 0, 1);
		}
	}
	
	/**
	 * add coins the first time
	 * @param add
	 */
	private void rewardCoins(int add) {
		// Coins are credited only when GameUtils.updateIfHigher is true for this level. Replaying
		// a passed level shows the dialog but adds nothing.
		if (GameUtils.updateIfHigher(this, currentLevel, true)) {
			coins = coins + add;
			animCoin=add/10;
			saveCoins(coins);
			showCoinChange(true, add);
		}
	}
	
	/**
	 * refresh the gold of level
	 */
	private void refreshCoins() {
		// The balance is re-read from storage. After the first refresh, the shown value is updated
		// by coinRunnable after resetDelay ms. On the first refresh it is written directly and
		// recorded in lastCoins.
		coins = GameUtils.getCoins(this);
		updateHelperButtons();
		if (lastCoins != 0) {
			handler.postDelayed(coinRunnable, resetDelay);
		} else {
			lastCoins = coins;
			goldTv.setText(String.valueOf(coins));
		}
	}
	
	/**
	 * if you choose you must pay the gold
	 */
	final void updateHelperButtons() {
		// A helper button is disabled when the balance is below its cost. For example, an
		// eliminate cost of 10 with 9 coins greys out payBtn.
		if (this.coins < gameConfig.getEliminateGold()) {
			payBtn.setEnabled(false);
			payBtn.setBackgroundResource(R.drawable.eliminate_unable);
		} else {
			payBtn.setEnabled(true);
			payBtn.setBackgroundResource(R.drawable.btn_eliminate);
		}
		if (this.coins < gameConfig.getIntroductionGold()) {
			helpBtn.setEnabled(false);
			helpBtn.setBackgroundResource(R.drawable.introduce_unable);
		} else {
			helpBtn.setEnabled(true);
			helpBtn.setBackgroundResource(R.drawable.btn_introduce);
		}
	}
	
	/**
	 * visual gold add
	 * @param add
	 * @param adValue
	 */
	private String goldText;
	final void showCoinChange(Boolean add, int adValue) {
		// goldText is always empty here. The banner shows only the signed amount, such as "+20" or
		// "-5".
		goldText="";
		if(add){
			GameUtils.showAnimatedBanner(GuessDetailActiviy.this, goldBarLayout,
					barTv, goldBarTv, goldText, "+"+ adValue);
		}else{
			GameUtils.showAnimatedBanner(GuessDetailActiviy.this, goldBarLayout,
					barTv, goldBarTv, goldText, "-"+ adValue);
		}
	}
	
	/**
	 * save the number of gold
	 * @param coins
	 */
	final void saveCoins(int coins) {
		// The field this.coins is stored, not the parameter. Both shown callers pass coins, so the
		// two are the same.
		GameUtils.saveCoins(GuessDetailActiviy.this, this.coins);
	}
	
	/**
	 * adjust the gravity of the question
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs after layout, when the line count is known, and fixes the gravity chosen in
		// loadLevel while the count was still 0.
		if (questionTv.getLineCount() < 2) {
			questionTv.setGravity(Gravity.CENTER);
		} else {
			questionTv.setGravity(Gravity.CENTER_VERTICAL);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// After a pass, back moves on to the next level. super is skipped, so the activity
			// stays open.
			if(passed==true){
				onLevelPassed(barrierDialog);
				return false;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * dismiss the wrongDialog and the Barrierialog
	 */
	private void dismissDialogs() {
		// Both popups are dismissed before the activity is destroyed, which avoids leaking windows
		// attached to it.
		if (barrierDialog != null)
			barrierDialog.dismiss();
		if (wrongDialog != null)
			wrongDialog.dismiss();
	}
	
	/**
	 * onPause ,the video stop
	 */
	@Override
	protected void onPause() {
		// Playback pauses and the icon shows play, so after returning the user resumes with a tap.
		playBtn.setBackgroundResource(R.drawable.btn_video_play);
		videoView.pause();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * reset  the share options
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Sharing is set up again on every resume, in addition to the setup in initViews.
		ShareHelper.init(this, shareService);
	}
	@Override
	protected void onDestroy() {
		dismissDialogs();
		// The pool is released after the popups close. No sound ids can be played after this
		// point.
		soundPool.release();
		super.onDestroy();
	}
	
	/**
	 * parse the answer items
	 * @param jsonAnswers
	 */
	private List<TextPair> parseAnswers(String jsonAnswers){
		// Turns a JSON-like array string into options by stripping brackets and quotes, then
		// splitting on commas and trimming each. For example, ["a b", "c"] gives "a b" and "c".
		// Only the second field of each option is set. Any exception, such as a null input, is
		// reported and null is returned.
		List<TextPair> answerList =null;
		try{
			answerList = new ArrayList<TextPair>();
			jsonAnswers=jsonAnswers.replace("[", "").replace("]", "").replace("\"", "");
			String[] answers=jsonAnswers.split((","));
			for (int i = 0; i < answers.length; i++) {
				TextPair answer = new TextPair();
				answer.setSecond(answers[i].trim());
				answerList.add(answer);
			}
		}catch(Exception e){
			DeviceReport.error(e.toString());
			answerList=null;
		}
		return answerList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the EarnActivity request counts, and only with result code 1 and an intent. For
		// example, an addgold of 30 gives an animCoin of 3 and a "+30" banner, and the balance is
		// re-read from storage.
		if (requestCode == this.requestCode) {
			if (resultCode == 1 && data != null) {
				animCoin=(data.getIntExtra("addgold", 0))/10;
				refreshCoins();
				soundPool.play(coinSoundId, 1, 1, 0, 0, 1);
				showCoinChange(true, data.getIntExtra("addgold", 0));
			}
		}
	}
	
	/**
	 * An adapter for the option grid. getView reads the activity's answerList, which is the list
	 * loadLevel passes in, so removals show up after notifyDataSetChanged.
	 */
	class ChoiceAdapter extends BaseAdapter {
		List<TextPair> answers;
		private LayoutInflater inflater;

		public ChoiceAdapter(Context context,List<TextPair> answerList) {
			inflater = LayoutInflater.from(context);
			answers = answerList;
		}
		public String getAnswerText(int position) {
			return answers.get(position).getSecond();
		}
		@Override
		public int getCount() {
			return answers.size();
		}
		@Override
		public Object getItem(int position) {
			return answers.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag, so the child lookups happen only
			// when the row is first inflated.
			ViewHolder holder = new ViewHolder();
			RelativeLayout.LayoutParams linerLayParams;
			int rowHeight;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.guessdetail_guess_item, null);
				holder.idText = (TextView) convertView.findViewById(R.id.answerIdTv);
				holder.contentText = (TextView) convertView.findViewById(R.id.answerContentTv);
				holder.itemButton=(RelativeLayout) convertView.findViewById(R.id.item_btn);
				holder.itemLayout=(LinearLayout) convertView.findViewById(R.id.tvlay);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
				holder.idText.setText(answerList.get(position).getFirst());
				holder.contentText.setText(answerList.get(position).getSecond());
				// The four rows share the height left below the video. For example, a height of
				// 1280, a width of 720 and a videoHeight of 405 give (1280 - 405 - 432) / 4 = 110,
				// with a top margin of 110 / 40 = 2.
				if(screenWidth < 1020){
					rowHeight=(screenHeight-videoHeight-((screenHeight*162)/480))/4;
				}else{
					rowHeight=(screenHeight-videoHeight-((screenHeight*147)/480))/4;
				}
				linerLayParams=new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				linerLayParams.setMargins(0,rowHeight/40, 0, 0);
				linerLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				holder.itemLayout.setLayoutParams(linerLayParams);
				LinearLayout.LayoutParams buttonLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,rowHeight);
				buttonLayoutParams.setMargins(10, 0, 10, 0);
				holder.itemButton.setLayoutParams(buttonLayoutParams);
			return convertView;
		}

		/**
		 * Holds a row's child views so that getView does not search for them again.
		 */
		class ViewHolder {
			
			TextView idText;
			TextView contentText;
			RelativeLayout itemButton;
			LinearLayout itemLayout;
		}
	}
	
	
}
