/*
 * Moves the ViewFlipper on SplashMoreActivity back one page when the previous button is pressed.
 */
package com.sellario;

import android.view.View;

/**
 * 弹出的信使界面点击上一步的监听器
 */
final class PreviousClickListener implements View.OnClickListener {
	/** SplashMoreActivity */
	private SplashMoreActivity activity;

	/**
	 * constructor
	 */
	PreviousClickListener(SplashMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.flipper.showPrevious(); // viewFlipper显示Previous
	}
}
