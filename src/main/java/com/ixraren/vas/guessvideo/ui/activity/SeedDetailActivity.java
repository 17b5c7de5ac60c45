/*
 * Detail screen for one Level that arrives as the serializable "level" intent extra, and it closes
 * at once when that extra is missing. It sizes the poster, background, play button and margins
 * through ScreenAdapter.scale, and the title image through display density. It then fills in the
 * poster, name and description. A play button and an optional extra button hand the Level to their
 * own click listeners.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ixraren.vas.common.utils.imageloader.AsyncImageView;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.ScreenAdapter;
import com.ixraren.vas.guessvideo.kbds.R;

public class SeedDetailActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.seed_detail_activity);
    // The back button is wired before the level check, so it is set even on the path that finishes
    // immediately.
    findViewById(R.id.back_button).setOnClickListener(new SeedDetailFinishListener(this));

    Level level = (Level) getIntent().getSerializableExtra("level");
    // A missing extra gives null here, and the screen closes without touching any of the other
    // views.
    if(null == level) {
      // finish() does not return early, so the else branch is what keeps the view setup from
      // running.
      finish();
    } else {
      ScreenAdapter screenAdapter = ScreenAdapter.getInstance(this);
      AsyncImageView poster = (AsyncImageView) findViewById(R.id.seed_poster);
      LayoutParams posterParams = (LayoutParams) poster.getLayoutParams();
      // All poster sizes, 410 by 570 with padding of 30 on each side, go through
      // screenAdapter.scale, so they follow the adapter's screen sizing rather than raw pixels.
      posterParams.width = screenAdapter.scale(410);
      posterParams.height = screenAdapter.scale(570);
      poster.setLayoutParams(posterParams);
      poster.setScaleType(ScaleType.FIT_XY);
      poster.setPadding(screenAdapter.scale(30), screenAdapter.scale(30), screenAdapter.scale(30), screenAdapter.scale(30));
      poster.loadImage(level.coverUrl);

      View titleView = findViewById(R.id.title);
      LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // The title uses density instead of ScreenAdapter. With density 2.0 it becomes 360 by 100
      // px, and with 1.5 it becomes 270 by 75 px, since the int cast drops any fraction.
      titleParams.width = (int) (180 * dm.density);
      titleParams.height = (int) (50 * dm.density);
      titleView.setLayoutParams(titleParams);

      View bigBg = findViewById(R.id.seed_big_bg);
      LayoutParams bigBgParams = (LayoutParams) bigBg.getLayoutParams();
      bigBgParams.width = screenAdapter.scale(590);
      bigBgParams.height = screenAdapter.scale(260);
      bigBg.setLayoutParams(bigBgParams);

      TextView detailTitleView = (TextView) findViewById(R.id.seed_detail_title);
      LayoutParams detailTitleParams = (LayoutParams) detailTitleView.getLayoutParams();
      detailTitleParams.topMargin = screenAdapter.scale(25);
      detailTitleView.setLayoutParams(detailTitleParams);
      // The text is set before adaptView runs on this view.
      detailTitleView.setText(level.videoName);

      screenAdapter.adaptView(detailTitleView);

      TextView detailView = (TextView) findViewById(R.id.seed_detail);
      LayoutParams detailParams = (LayoutParams) detailView.getLayoutParams();
      detailParams.topMargin = screenAdapter.scale(5);
      detailView.setLayoutParams(detailParams);
      StringBuffer buffer = new StringBuffer();
      // Builds three lines: director and actors, the release line, then the intro. For example,
      // showTime 1994 gives "上映：1994年". A null field is appended as the text "null".
      buffer.append(level.directorActor).append("\n").append("上映：").append(level.showTime).append("年\n").append(level.intro);
      detailView.setText(buffer.toString());

      screenAdapter.adaptView(detailView);

      Button playButton = (Button) findViewById(R.id.seed_play);
      LayoutParams playParams = (LayoutParams) playButton.getLayoutParams();
      playParams.bottomMargin = screenAdapter.scale(100);
      playParams.width = screenAdapter.scale(291);
      playParams.height = screenAdapter.scale(94);
      playButton.setLayoutParams(playParams);

      // With no douban url the play button is hidden, but its listener is still attached.
      if (TextUtils.isEmpty(level.doubanUrl)) {
        playButton.setVisibility(View.GONE);
      }
      // The listener receives the whole Level rather than just the url.
      playButton.setOnClickListener(new SeedInfoMoreClickListener(this, level));

      Button seedMoreButton = (Button) findViewById(R.id.seed_more);
      // The extra button shows only when the level has a tidbit url and its sequence number, as a
      // string, is stored under TIDBIT_ID.
      if (!TextUtils.isEmpty(level.tidbitUrl)
          && GameUtils.containsItem(SeedDetailActivity.this, PrefKeys.TIDBIT_ID, level.sequence + "")) {
        seedMoreButton.setVisibility(View.VISIBLE);
        // The listener is attached only on this branch, so a hidden extra button has none.
        seedMoreButton.setOnClickListener(new SeedTitbitsClickListener(this, level));
      } else {
        seedMoreButton.setVisibility(View.GONE);
      }
    }
  }
}
