/*
 * Shows an info screen with the package name and version, a tagline and an email line, plus two
 * buttons. Learn more fades the container out and opens SplashMoreActivity through
 * LearnMoreClickListener and SplashFadeOutListener; cancel finishes the screen. That listener
 * hides the container before leaving, and onStart shows it again when the player returns.
 */
package com.sellario;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.MessageFormat;

/**
 * 首页点击game说明activity
 */
public class SplashActivity extends Activity {
	/** 容器 */
	LinearLayout container;
	/** 是否初始化标志 */
	private boolean initialized = false;

	// ////////////////////////////////////////////////////////////////////////////
	// lifecycle
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// The no-title feature must be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
		setContentView(R.layout.splash); // 设置界面
		this.container = (LinearLayout) this.findViewById(R.id.splash_container); // 获取容器
		// 三个TextView
		TextView payoffLine = (TextView) findViewById(R.id.splash_payoff_line);
		TextView versionTextView = (TextView) findViewById(R.id.splash_application_version);
		TextView emailTextView = (TextView) findViewById(R.id.splash_application_email);
		// 解析Apk的version和packageName
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The two values join with a space, e.g. package "a.b" and version "2.1" give "a.b
			// 2.1"; if the package can't be found, the view keeps its layout text.
			versionTextView.setText(MessageFormat.format("{0} {1}", packageInfo.packageName,
					packageInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			/* 找不到包信息时不显示版本 */
		}
		payoffLine.setText(R.string.splash_payoff_line);
		emailTextView.setText(R.string.splash_email);
		// 点击learnMore按钮,跳转到SplashMoreActivity
		Button learnMoreButton = (Button) this.findViewById(R.id.button_splash_learn_more);
		learnMoreButton.setOnClickListener(new LearnMoreClickListener(this));
		// 点取消,退出本activity
		Button cancelButton = (Button) this.findViewById(R.id.button_splash_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Undoes the INVISIBLE set by SplashFadeOutListener, so returning from SplashMoreActivity
		// shows the screen again.
		this.container.setVisibility(View.VISIBLE); // 显示容器
	}
}
