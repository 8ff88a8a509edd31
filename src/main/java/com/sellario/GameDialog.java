/*
 * Shows the win or lose result as a dialog that can't be cancelled, with the level time filled
 * into its text. Any of its three buttons first dismisses it. Menu then asks whether to quit or
 * restart, replay restarts the level, and next moves on. The two listeners reach the activity and
 * game view through its fields.
 */
package com.sellario;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellario.view.GameView;

/**
 * 赢得时候和游戏结束时候弹出的对话框
 */
public final class GameDialog extends Dialog implements View.OnClickListener {
	Context context;
	GameView gameView;

	/** 构造函数 */
	public GameDialog(Context context, GameView gameView, String message, int time) {
		// R.style.dialog supplies the window look; setContentView must come before the
		// findViewById calls below.
		super(context, R.style.dialog); // 父类的构造函数(第二个参数指Dialog的样式)
		this.gameView = gameView;
		this.context = context;
		setContentView(R.layout.dialog_view);
		// 初始化对象
		TextView messageTextView = (TextView) findViewById(R.id.text_message);
		// 获取一个时间textView
		TextView timeTextView = (TextView) findViewById(R.id.text_time);
		ImageButton menuButton = (ImageButton) findViewById(R.id.menu_imgbtn);
		ImageButton nextButton = (ImageButton) findViewById(R.id.next_imgbtn);
		ImageButton replayButton = (ImageButton) findViewById(R.id.replay_imgbtn);
		// 设置值
		messageTextView.setText(message); // 设置message值
		// The layout's text holds a "$" placeholder that is swapped for the number, e.g. time 63
		// turns "$" into "63".
		timeTextView.setText(timeTextView.getText().toString().replace("$", String.valueOf(time)));// 设置时间值
		// 注册OnclickListner监听器
		menuButton.setOnClickListener(this); // 菜单
		nextButton.setOnClickListener(this); // 下一关
		replayButton.setOnClickListener(this); // 重新开始本关游戏
		// Back cannot close the dialog, so the player must pick one of the three buttons.
		setCancelable(false);
	}

	@Override
	public final void onClick(View v) {
		this.dismiss(); // 按下任一button都dismiss掉dialog
		switch (v.getId()) {
		case R.id.menu_imgbtn: // 按下菜单按钮
			// The quit prompt replaces the dismissed result dialog: OK closes the game activity
			// through QuitDialogListener, and the negative button restarts through
			// RestartDialogListener.
			new AlertDialog.Builder(context).setIcon(R.drawable.buttons_bg20)
					.setTitle(R.string.quit).setMessage(R.string.sure_quit)
					.setPositiveButton(R.string.alert_dialog_ok,
							new QuitDialogListener(this))
					.setNegativeButton(R.string.alert_dialog_restart,
							new RestartDialogListener(this)).create().show();
			break;

		case R.id.replay_imgbtn: // 重新开始游戏
			gameView.startGame();
			break;

		case R.id.next_imgbtn: // 下一关
			gameView.nextLevel();
			break;

		default:
			break;
		}
	}
}
