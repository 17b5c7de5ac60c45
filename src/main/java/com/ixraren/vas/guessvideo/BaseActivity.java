/*
 * Reports each lifecycle step to ActivityStats, so subclasses that call through to these overrides
 * get create, resume and pause tracked; the statsEnabled flag is passed in only at create time.
 */
package com.ixraren.vas.guessvideo;

import android.app.Activity;
import android.os.Bundle;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.guessvideo.config.AppConfig;

/**
 * 
 * 作为造访统计基类。
 * 
 */
public class BaseActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActivityStats.onCreate(this, AppConfig.statsEnabled);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityStats.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityStats.onPause(this);
	}

}
