/*
 * Closes SplashActivity when its cancel button is pressed, which returns to whatever screen
 * started it.
 */
package com.sellario;

import android.view.View;

/**
 * 首页点击game说明下面的取消按钮
 */
final class CancelClickListener implements View.OnClickListener {
	/** SplashActivity对象 */
	private SplashActivity activity;

	/**
	 * constructor
	 */
	CancelClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish(); // 当点击取消按钮时,退出SplashActivity
	}
}
