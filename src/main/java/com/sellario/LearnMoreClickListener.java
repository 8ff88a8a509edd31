/*
 * Starts the fade-out of SplashActivity's container when "learn more" is pressed;
 * SplashFadeOutListener opens the next screen once the fade ends.
 */
package com.sellario;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;

/**
 * 点击首页game说明下方的more之后跳到moreactivity执行的动画
 */
final class LearnMoreClickListener implements View.OnClickListener {
	/** SplashActivity引用 */
	final SplashActivity activity;

	/**
	 * constructor
	 */
	LearnMoreClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 透明度动画
		AlphaAnimation fadeOutAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this.activity, R.anim.fade_out);
		// The next activity is started from the animation's end callback, so the fade finishes
		// before the screen changes.
		fadeOutAnimation.setAnimationListener(new SplashFadeOutListener(this));
		this.activity.container.startAnimation(fadeOutAnimation); 
	}
}
