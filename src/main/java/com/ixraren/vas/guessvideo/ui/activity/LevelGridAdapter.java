package com.ixraren.vas.guessvideo.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.utils.ScreenAdapter;

/**
 * Grid adapter that reads activity.levels directly. Replacing that list must be followed by
 * notifyDataSetChanged.
 */
class LevelGridAdapter extends BaseAdapter {
	LevelGridActivity activity;
	
	LevelGridAdapter(LevelGridActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.levels.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LevelGridActivity.LevelHolder holder;
		// New rows get a holder and scaled button size, and recycled rows reuse the holder stored
		// in their tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.level_item,null);
			holder = activity.new LevelHolder();
			holder.button = (Button) view.findViewById(R.id.level_item_button);
			holder.image = (ImageView) view.findViewById(R.id.level_item_num);
			holder.view = view.findViewById(R.id.level_item_tidbit);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.button.getLayoutParams();
			// The base size of 96 by 98 is scaled by ScreenAdapter for this screen.
			layoutParams.width=ScreenAdapter.getInstance(activity).scale(96);
			layoutParams.height=ScreenAdapter.getInstance(activity).scale(98);
			holder.button.setLayoutParams(layoutParams);
			view.setTag(holder);
		} else {
			holder = (LevelGridActivity.LevelHolder) view.getTag();
		}
		Level level = activity.levels.get(position);
		// Forcing the first level to opened makes it always show its number and always open.
		if (position == 0) {
			level.opened = true;
		}
		// A fresh listener is attached every time, because a recycled row may now show a different
		// level.
		holder.button.setOnClickListener(new LevelClickListener(this,level));
		// Opened or cleared levels show their number. All others show the lock and no tidbit
		// marker.
		if (level.opened || level.isCleared) {
			// level number images use consecutive drawable ids
			holder.image.setImageResource(R.drawable.level_1 + position);
			// The tidbit marker is shown only when the level has a non-empty tidbit url.
			if(!TextUtils.isEmpty(level.tidbitUrl)){
				holder.view.setVisibility(View.VISIBLE);
			}else{
				holder.view.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageResource(R.drawable.level_locked);
			holder.view.setVisibility(View.GONE);
		}
		return view;
	}
	
}
