/*
 * Waits for the fade-out started by LearnMoreClickListener, then hides SplashActivity's container
 * and starts SplashMoreActivity, reaching both through the listener's activity field.
 */
package com.sellario;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

/**
  * 淡出动画结束后隐藏容器并跳转到SplashMoreActivity
  */
final class SplashFadeOutListener implements Animation.AnimationListener {

	/** LearnMoreClickListener对象 */
	private LearnMoreClickListener splashListener;

	/**
	 * constructor
	 */
	SplashFadeOutListener(LearnMoreClickListener splashListener) {
		this.splashListener = splashListener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		final Intent intent = new Intent(this.splashListener.activity, SplashMoreActivity.class);
		// Hiding first keeps the faded container from showing again while the next screen opens;
		// SplashActivity.onStart makes it visible on return.
		this.splashListener.activity.container.setVisibility(View.INVISIBLE);
		this.splashListener.activity.startActivity(intent);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
