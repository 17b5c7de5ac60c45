/*
 * Grid of the levels in one theme, where the theme id comes from the "theme" intent extra. The
 * screen closes at once for a missing or non-positive id, or when GuessDataHelper finds no levels.
 * Once themeLevels is loaded, the grid gets the adapter created at construction, plus click and
 * scroll listeners that each hold this activity. It also creates a "chain" sound player, sizes the
 * side chain views through ScreenAdapter, and releases the player in onDestroy.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ixraren.vas.common.utils.imageloader.AsyncImageView;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.utils.ScreenAdapter;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;

import java.util.ArrayList;

public class SeedListActivity extends BaseActivity {

  /**
   * Created when the activity is constructed, before themeLevels exists, but setAdapter is only
   * called after themeLevels has been filled.
   */
  private BaseAdapter adapter = new SeedListAdapter(this);
  private GridView gridView;
  /**
   * Package-visible. It stays null on every path that finishes early.
   */
  ArrayList<Level> themeLevels;
  /**
   * Stays null when onCreate finishes early, and MediaPlayer.create also returns null if it cannot
   * create the player.
   */
  MediaPlayer player;

  class SeedItemHolder {
    AsyncImageView poster;
    TextView titleView;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.seed_list_activity);

    // A missing extra defaults to 0, which falls into the finish branch below.
    int themeId = getIntent().getIntExtra("theme", 0);
    if (themeId <= 0) {
      finish();
    } else {
      themeLevels = GuessDataHelper.loadLevels(this, themeId);
      if (themeLevels.isEmpty()) {
        finish();
      } else {
        View titleView = findViewById(R.id.title);
        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width is 180 dp converted with density, so 2.0 gives 360 px.
        titleParams.width = (int) (180 * dm.density);
        titleParams.height = (int) (50 * dm.density);
        titleView.setLayoutParams(titleParams);

        // The player is created only once the grid will actually be shown.
        player = MediaPlayer.create(this, R.raw.chain);
        findViewById(R.id.back_button).setOnClickListener(new SeedListFinishListener(this));

        gridView = (GridView) findViewById(R.id.seed_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SeedListItemClickListener(this));
        gridView.setOnScrollListener(new SeedListScrollListener(this));

        ScreenAdapter screenAdapter = ScreenAdapter.getInstance(this);
        View leftView = findViewById(R.id.chain_left);
        LayoutParams leftParams = (LayoutParams) leftView.getLayoutParams();
        // The left and right chain views mirror each other: a scaled width of 35, and a margin of
        // 70 on their outer side.
        leftParams.width = screenAdapter.scale(35);
        leftParams.leftMargin = screenAdapter.scale(70);
        leftView.setLayoutParams(leftParams);
        View rightView = findViewById(R.id.chain_right);
        LayoutParams rightParams = (LayoutParams) rightView.getLayoutParams();
        rightParams.width = screenAdapter.scale(35);
        rightParams.rightMargin = screenAdapter.scale(70);
        rightView.setLayoutParams(rightParams);

      }
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check covers the early-finish paths and a failed MediaPlayer.create.
    if (player != null) {
      player.release();
    }
  }

}
