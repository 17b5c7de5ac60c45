/*
 * List adapter that shows each level in activity.themeLevels as a poster with a title made of the
 * level number and the video name. Cleared levels load their image from imageUrl through
 * AsyncImageView, and uncleared ones show a lock drawable. Rows are recycled through a
 * SeedItemHolder kept as the view tag, and the poster size is set again from ScreenAdapter on
 * every bind.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.vas.common.utils.imageloader.AsyncImageView;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.utils.ScreenAdapter;
import com.ixraren.vas.guessvideo.kbds.R;

class SeedListAdapter extends BaseAdapter {
    final SeedListActivity activity;

    SeedListAdapter(SeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeedListActivity.SeedItemHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.seeds_item, null);
            holder = activity.new SeedItemHolder();
            holder.poster = (AsyncImageView) convertView.findViewById(R.id.seed_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.seed_title);
            convertView.setTag(holder);
        } else {
            holder = (SeedListActivity.SeedItemHolder) convertView.getTag();
        }

        Level level = activity.themeLevels.get(position);
        // For sequence 3 this gives 第3关, a space, then the video name.
        holder.titleView.setText("第" + level.sequence + "关 " + level.videoName);
        // Both branches set the image, so a recycled row never keeps the last level's poster or
        // lock.
        if (level.isCleared) {
            holder.poster.loadImage(level.imageUrl);
        } else {
            holder.poster.setImageResource(R.drawable.seed_lock);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.poster
                .getLayoutParams();
        // Passes 256 and 170, each with 640, to ScreenAdapter.scale to get the poster width and
        // height for this screen.
        params.width = ScreenAdapter.getInstance(activity).scale(256, 640);
        params.height = ScreenAdapter.getInstance(activity).scale(170, 640);
        holder.poster.setLayoutParams(params);
        holder.poster.setScaleType(ImageView.ScaleType.FIT_XY);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return activity.themeLevels.get(position);
    }

    @Override
    public int getCount() {
        return activity.themeLevels.size();
    }
}
