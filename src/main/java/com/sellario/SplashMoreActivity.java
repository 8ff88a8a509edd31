/*
 * Pages through more info in a ViewFlipper: the container fades in on creation, and the previous
 * and next buttons step the flipper through their listeners. These read the flipper field, so it
 * is assigned before the listeners are attached.
 */
package com.sellario;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

/**
 * 首页点击game说明下面的learnMore按钮时的activity
 */
public class SplashMoreActivity extends Activity {
	/** viewFlipper */
	ViewFlipper flipper;
	/** 是否初始标志位 */
	private boolean initialized = false;

	// ////////////////////////////////////////////////////////////////////////////
	// lifecycle
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// Must run before setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.splash_more); // 设置界面
		this.flipper = (ViewFlipper) this.findViewById(R.id.splash_more_flipper);
		// 渐变动画
		AlphaAnimation fadeInAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// This layout also has a splash_container, the view that fades in while SplashActivity's
		// fades out.
		View container = this.findViewById(R.id.splash_container);
		container.startAnimation(fadeInAnimation);
		// 两个按钮，上一步和下一步
		Button previous = (Button) this.findViewById(R.id.button_splash_preview);
		previous.setOnClickListener(new PreviousClickListener(this));
		// 下一步按钮
		Button next = (Button) this.findViewById(R.id.button_splash_next);
		next.setOnClickListener(new NextClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
