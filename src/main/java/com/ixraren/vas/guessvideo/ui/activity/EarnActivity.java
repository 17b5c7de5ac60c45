/*
 * Shows ways to earn gold coins. onCreate prepares sharing and analytics, loads the gold settings,
 * shows the coin count, and enables the share button only while the stored share count is below 2.
 * When a network is connected, LoadTask fetches the Labor list off the main thread. On success it
 * builds EarnAdapter, attaches it to the grid and only then binds the item-click and share-post
 * listeners. On Back, a nonzero addedGold goes back to the caller as the "addgold" extra with
 * result code 1, otherwise the result code is 2.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.common.utils.imageloader.AsyncImageView;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.c.GoldConfig;
import com.ixraren.vas.guessvideo.c.Labor;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.GlobalSettings;
import com.ixraren.vas.guessvideo.utils.LaborRepository;
import com.ixraren.vas.guessvideo.utils.ShareHelper;
import com.ixraren.vas.guessvideo.utils.ToastHelper;
import com.ixraren.vas.guessvideo.kbds.R;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.List;

/**
 * 赚金币
 */
public class EarnActivity extends BaseActivity {

	/**
	 * Gold gained on this screen. It is reset to 0 when the list arrives and reported to the
	 * caller on Back.
	 */
	int addedGold = 0;
	Level level = null;
	GoldConfig gameData;
	TextView goldText;
	private GridView gridView;
	Button shareButton;
	private UMSocialService socialService;
	SocializeListeners.SnsPostListener shareListener;
	private Button backButton;
	EarnAdapter adapter; // 适配器
	private ProgressBar progressBar;
	/**
	 * Row views are keyed by grid position and kept for the activity's life, so each position is
	 * inflated only once.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_activity);

		initViews();
		this.loadData();
	}

	private void initViews() {
		ShareHelper.init(this, socialService);
		ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_work_enter);
		gameData = GlobalSettings.loadGoldSettings(this);

		goldText = (TextView) findViewById(R.id.goldTv);
		gridView = (GridView) findViewById(R.id.earnGv);
		shareButton = (Button) findViewById(R.id.shareBtn);
		progressBar = (ProgressBar) findViewById(R.id.pbar);
		backButton = (Button) findViewById(R.id.backBtn);

		goldText.setText(String.valueOf(GameUtils.getCoins(this)));
		// Null when the intent has no "level" extra.
		this.level = (Level) this.getIntent().getSerializableExtra("level");

		// SHARE_NUM defaults to 1, so on a first visit the share button is active. A stored value
		// of 2 or more greys it out and disables it.
		int shareNum = PreferenceUtils.getInt(this, PrefKeys.PREF_NAME,
				PrefKeys.SHARE_NUM, 1);
		if (shareNum < 2) {
			shareButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_share_earn));
			shareButton.setEnabled(true);
		} else {
			shareButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.share_wider_grey));
			shareButton.setEnabled(false);
		}
		backButton.setOnClickListener(new ExitEarnListener(this));
		shareButton.setOnClickListener(new EarnShareClickListener(this));
	}

	/**
	 * Called only from applyItems after the adapter is set, so the item-click and share-post
	 * listeners exist only once items are loaded.
	 */
	private void bindGridListener() {
		shareListener = new EarnSharePostListener(this);
		gridView.setOnItemClickListener(new EarnItemClickListener(this));
	}

	private void loadData() {
		// Without a network the spinner is hidden and a toast is shown. Nothing retries later, so
		// the grid stays empty.
		if (NetworkUtils.isNetworkConnected(this)) {
			new LoadTask().execute();
		} else {
			ToastHelper.showToast(this, getResources()
					.getString(R.string.net_error));
			progressBar.setVisibility(View.GONE);
		}

	}

	class LoadTask extends AsyncTask<String, Object, Object> {

		@Override
		protected Object doInBackground(String... params) {
			// Runs on a background thread and hands off to the typed helper so the repository call
			// returns a List<Labor>.
			return loadItems(params);
		}

		protected List<Labor> loadItems(String... params) {
			return LaborRepository.fetchLabors();
		}

		@Override
		protected void onPostExecute(Object result) {
			// The unchecked cast holds because doInBackground returns either the list from
			// loadItems or null.
			applyItems((List<Labor>) result);
		}

		/**
		 * Runs on the UI thread. Both branches hide the progress bar, but a null result leaves the
		 * grid with no adapter and no listeners.
		 */
		protected void applyItems(List<Labor> result) {
			super.onPostExecute(result);
			if (result != null) {
				progressBar.setVisibility(View.GONE);
				adapter = new EarnAdapter(EarnActivity.this, result);
				gridView.setAdapter(adapter);
				bindGridListener();
				addedGold = 0;
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// For example, addedGold 30 sends result code 1 with "addgold" 30, while 0 sends code
			// 2 and lets the default Back handling close the screen.
			if (addedGold != 0) {
				Intent intent = new Intent();
				intent.putExtra("addgold", addedGold);
				setResult(1, intent);
				finish();
				result = super.onKeyDown(keyCode, event);
			} else {
				this.setResult(2);
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	class EarnAdapter extends BaseAdapter {

		private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局

		List<Labor> items;

		public EarnAdapter(Context context, List<Labor> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		/**
		 * Parses the item's coin string, so a value that is not an integer throws
		 * NumberFormatException.
		 */
		public int getGold(int position) {
			return Integer.parseInt(items.get(position).getCoin());
		}

		public String getLaborUrl(int position) {
			return items.get(position).getUrl();
		}

		public String getAppName(int position) {
			return items.get(position).getName();
		}

		public String getLaborId(int position) {
			return items.get(position).getId();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view;
			ItemHolder holder;
			// The lookup goes through viewCache rather than convertView. A 12-item grid ends up
			// holding 12 row views, and each one is rebound with text and image on every call.
			if (null == viewCache.get(position)) {
				view = inflater.inflate(R.layout.earn_item, null);

				holder = new ItemHolder();
				holder.name = (TextView) view.findViewById(R.id.appNameTv);
				holder.info = (TextView) view.findViewById(R.id.appInfoTv);
				holder.gold = (TextView) view.findViewById(R.id.goldTv);
				holder.image = (AsyncImageView) view.findViewById(R.id.earnImg);
				viewCache.put(position, view);
				view.setTag(holder);
			} else {
				view = viewCache.get(position);
				holder = (ItemHolder) view.getTag();
			}

			holder.name.setText(items.get(position).getName());
			holder.info.setText(items.get(position).getLabel());
			holder.gold.setText(items.get(position).getCoin());

			String iconUrl = items.get(position).getPic();
			holder.image.loadImage(iconUrl);

			return view;
		}

		class ItemHolder {

			TextView name;
			TextView info;
			TextView gold;
			AsyncImageView image;
		}
	}

}
