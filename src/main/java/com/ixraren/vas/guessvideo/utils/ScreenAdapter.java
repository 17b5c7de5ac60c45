/*
 * Scales view sizes designed for a 720-wide screen to the actual screen width. One shared instance
 * reads width and density once, from the first context passed, which must be an Activity because
 * of the cast; later contexts are ignored. scale converts a single value, and adaptView walks a
 * view tree rewriting padding, sizes and margins in place.
 */
package com.ixraren.vas.guessvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ScreenAdapter{

	private final int screenWidth;
	private final float density;
	private static ScreenAdapter instance;
	
	public static ScreenAdapter getInstance(Context c){
		if(instance == null){
			instance = new ScreenAdapter(c);
		}
		return instance;
	}
	
	private ScreenAdapter(Context c){
		this.density = c.getResources().getDisplayMetrics().density;

		WindowManager manager = ((Activity)c).getWindowManager();
		Display display = manager.getDefaultDisplay();
		screenWidth = display.getWidth();
	}
	
	public int scale(int pix){
		// On a 1080-wide screen, 100 becomes 1080*100/720 = 150; integer division truncates.
		return scale(pix, 720);
	}
	
	public int scale(int pix, int baseWidth){
		return screenWidth * pix / baseWidth;
	}

	public void adaptView(View view){
		// A 720-wide screen needs no change. Each call rescales the current values again, so a
		// view should be adapted once.
		if (view != null && 720 != screenWidth) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Padding is scaled as raw pixels against 720, but sizes and margins are divided by
			// 720*density, which treats them as dp. On a 1080-wide density-3 screen, 300 px (100
			// dp) becomes 300*1080/2160 = 150. Only positive sizes change, so MATCH_PARENT and
			// WRAP_CONTENT stay.
			if (params != null) {
				
				//padding 按屏幕宽度相对 720 的比例缩放
				view.setPadding(view.getPaddingLeft() * screenWidth / 720,
                        view.getPaddingTop() * screenWidth / 720,
                        view.getPaddingRight() * screenWidth / 720,
                        view.getPaddingBottom() * screenWidth / 720
                );
				
				//宽高与 margin 按 720dp 基准宽度缩放
				if(params.width > 0)
					params.width = params.width * screenWidth / (int)(720 * density);
				if(params.height > 0)
					params.height = params.height * screenWidth / (int)(720 * density);
				
				// Margins are rescaled only for these three layout parameter types.
				if (params instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
					linearLayoutParams.leftMargin = linearLayoutParams.leftMargin * screenWidth / (int)(720 * density); 
					linearLayoutParams.rightMargin = linearLayoutParams.rightMargin * screenWidth / (int)(720 * density); 
					linearLayoutParams.topMargin = linearLayoutParams.topMargin * screenWidth / (int)(720 * density); 
					linearLayoutParams.bottomMargin = linearLayoutParams.bottomMargin * screenWidth / (int)(720 * density); 
				} else if (params instanceof FrameLayout.LayoutParams) {
					FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) params;
					frameLayoutParams.leftMargin = frameLayoutParams.leftMargin * screenWidth / (int)(720 * density); 
					frameLayoutParams.rightMargin = frameLayoutParams.rightMargin * screenWidth / (int)(720 * density); 
					frameLayoutParams.topMargin = frameLayoutParams.topMargin * screenWidth / (int)(720 * density); 
					frameLayoutParams.bottomMargin = frameLayoutParams.bottomMargin * screenWidth / (int)(720 * density); 
				} else if (params instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
					relativeLayoutParams.leftMargin = relativeLayoutParams.leftMargin * screenWidth / (int)(720 * density); 
					relativeLayoutParams.rightMargin = relativeLayoutParams.rightMargin * screenWidth / (int)(720 * density); 
					relativeLayoutParams.topMargin = relativeLayoutParams.topMargin * screenWidth / (int)(720 * density); 
					relativeLayoutParams.bottomMargin = relativeLayoutParams.bottomMargin * screenWidth / (int)(720 * density); 
				}
				
			}
			
			// Children are visited even when this view has no layout params.
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
					adaptView(group.getChildAt(i));
				}
			}
		}
	}
}
