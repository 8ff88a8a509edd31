/*
 * Moves the ViewFlipper on SplashMoreActivity forward one page when the next button is pressed.
 */
package com.sellario;

import android.view.View;

/**
 * 弹出的信使界面点击下一步的监听器
 */
final class NextClickListener implements View.OnClickListener {

	/** SplashMoreActivity对象 */
	private SplashMoreActivity activity;

	/**
	 * constructor
	 */
	NextClickListener(SplashMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.flipper.showNext(); // viewFlipper显示Next
	}
}
