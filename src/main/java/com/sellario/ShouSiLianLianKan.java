/*
 * Hosts the game: a title screen whose play button swaps in the board, helper buttons, timer bar
 * and counters. GameView reports through the registered listener methods. Counts and ticks update
 * views directly, while win and lose go through MessageHandler to build a GameDialog. Sound and
 * time limit persist in SharedPreferences. The static gameStarted, soundPaused and gameTime are
 * shared with TimeSettingDialogListener. Lifecycle and menu callbacks pass 3, 5 and 6 to
 * gameView.setState, the same codes onGameEvent handles.
 */
package com.sellario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sellario.view.GameEventListener;
import com.sellario.view.GameView;
import com.sellario.view.RefreshListener;
import com.sellario.view.TimerListener;

/**
 * 首页activity
 */
public class ShouSiLianLianKan extends Activity implements View.OnClickListener,
		RefreshListener, TimerListener, GameEventListener {
	private ImageButton playButton; // 开始按钮
	private ImageButton refreshButton;
	private ImageButton tipButton;
	private ImageView titleImage; // 标题图片
	private RelativeLayout backgroundLayout;
	private ImageView clockImage;
	private TextView refreshNumText;
	private TextView tipNumText;
	SharedPreferences prefs;
	MediaPlayer bgMusic; // 主菜单背景音乐

	GameView gameView; // 游戏视图组件
	/**
	 * Static, so it outlives one activity instance; onCreate resets it and play sets it. It
	 * decides whether pause, resume and the sound toggle act on gameMusic or bgMusic.
	 */
	static boolean gameStarted = false; // 游戏是否开始

	/**
	 * Set by event 3 and cleared only when music is really restarted, in event 6 or
	 * TimeSettingDialogListener; with Sound off it stays true.
	 */
	static boolean soundPaused = false; // 音乐是否暂停
	public static int gameTime = 100; // 定义游戏时间限制
	SeekBar timerBar; // 计时器

	GameDialog dialog; // 赢得游戏或者游戏失败时的对话框

	/**
	 * Built with no Looper given, so it is bound to the thread constructing the activity, where
	 * the result dialogs are then created.
	 */
	private Handler handler = new MessageHandler(this);

	// 更新刷新次数的显示
	@Override
	public final void updateRefreshNum() {
		refreshNumText.setText(String.valueOf(gameView.getRefreshCount()));
	}

	@Override
	public final void onTimer(int t) {
		Log.i("onTimer", String.valueOf(t));
		// The tick becomes the bar's progress, which MessageHandler subtracts from the time limit.
		timerBar.setProgress(t);
	}

	@Override
	public final void updateTipNum() {
		tipNumText.setText(String.valueOf(gameView.getTipCount()));
	}

	// 游戏事件的联接器
	@Override
	public final void onGameEvent(int type) {

		switch (type) {
		case 1: // 游戏赢
			// A dialog still on screen is dismissed so results don't stack; message 0 makes
			// MessageHandler build the win dialog.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			handler.sendEmptyMessage(0);
			break;

		case 2: // 游戏输
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			handler.sendEmptyMessage(1);
			break;

		case 5: // 释放音乐并停止游戏
			bgMusic.release();
			gameView.gameMusic.release();
			gameView.stopGame();
			break;

		case 3: // 暂停音乐和游戏
			// Only a player that may be playing is paused, since with Sound off neither was
			// started; the game stops and soundPaused is set either way.
			if (prefs.getBoolean("Sound", true)) {
				if (gameStarted) {
					gameView.gameMusic.pause();
				} else {
					bgMusic.pause();
				}
			}
			gameView.stopGame();
			soundPaused = true;
			break;

		case 6: // 恢复音乐和游戏
			// Music restarts only if event 3 paused it and Sound is on, e.g. paused mid-game with
			// Sound on starts gameMusic and clears the flag. The game resumes only once play has
			// begun.
			if (soundPaused) {
				if (prefs.getBoolean("Sound", true)) {
					if (gameStarted) {
						gameView.gameMusic.start();
					} else {
						bgMusic.start();
					}
					soundPaused = false;
				}
			}
			if (gameStarted)
				gameView.resumeGame();
		}
	}

	// 关闭activity
	public final void closeActivity() {
		// Called by QuitDialogListener through GameDialog's context.
		finish();
	}

	/** 按钮的监听器 */
	@Override
	public void onClick(View v) {
		Animation shakeAnimation;

		switch (v.getId()) {
		case R.id.play_btn: // 开始游戏
			Animation am = AnimationUtils.loadAnimation(this,
					R.anim.scale_anim_out);
			Animation am2 = AnimationUtils.loadAnimation(this,
					R.anim.trans_in); // 平移动画	

			// Swaps title screen for board: play button and title hide, game controls show, then
			// three of them slide in.
			backgroundLayout.setBackgroundResource(R.drawable.bg1);
			playButton.startAnimation(am);
			playButton.setVisibility(View.GONE);
			titleImage.setVisibility(View.GONE);
			gameView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);
			tipButton.setVisibility(View.VISIBLE);
			timerBar.setVisibility(View.VISIBLE);
			clockImage.setVisibility(View.VISIBLE);
			refreshNumText.setVisibility(View.VISIBLE);
			tipNumText.setVisibility(View.VISIBLE);

			refreshButton.startAnimation(am2); // 载入平移的动画
			tipButton.startAnimation(am2);
			gameView.startAnimation(am2);

			// Menu music pauses and the game starts before gameStarted flips, so later toggles
			// target gameMusic.
			bgMusic.pause(); // 暂停主菜单中的背景音乐
			gameView.startGame(); // 开始游戏
			gameStarted = true;
			if (prefs.getBoolean("Sound", true))
				gameView.gameMusic.start();
			break;

		case R.id.refresh_btn: // 重新排列所有的图片
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			refreshButton.startAnimation(shakeAnimation);
			gameView.useRefresh();
			break;

		case R.id.tip_btn: // 显示出一组相同的图片
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			tipButton.startAnimation(shakeAnimation);
			gameView.useTip();
			break;

		default:
			break;

		}
	}

	/** 第一次加载activity的时候会调activity中的这个方法 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		prefs = getSharedPreferences("LianLianKanPre", Context.MODE_PRIVATE); // 读取数据
		SharedPreferences.Editor editor = prefs.edit();
		// Defaults are written only for missing keys, so saved choices survive restarts; both go
		// through one commit.
		if (!prefs.contains("Sound")) { // 如果没有Sound这个key(键),就设置默认播放音乐
			editor.putBoolean("Sound", true);
		}
		if (!prefs.contains("GameTime")) { // 如果没有GameTime这个key,就设置为100秒的游戏时间限定
			editor.putInt("GameTime", 100);
		}
		editor.commit(); // 提交,保存值
		// Read back after commit: 100 on first run, or the stored choice, e.g. 250.
		gameTime = prefs.getInt("GameTime", 100); // 读取数据

		backgroundLayout = (RelativeLayout) findViewById(R.id.bg);
		playButton = (ImageButton) this.findViewById(R.id.play_btn);
		refreshButton = (ImageButton) findViewById(R.id.refresh_btn); // 由xml中获取按钮
		tipButton = (ImageButton) findViewById(R.id.tip_btn);
		titleImage = (ImageView) findViewById(R.id.title_img);
		gameView = (GameView) findViewById(R.id.game_view);
		clockImage = (ImageView) findViewById(R.id.clock);
		timerBar = (SeekBar) findViewById(R.id.timer);
		refreshNumText = (TextView) findViewById(R.id.text_refresh_num);
		tipNumText = (TextView) findViewById(R.id.text_tip_num);

		// Progress 0 to gameTime then spans the whole round.
		timerBar.setMax(gameTime); // 跟新seekBar的最大值

		// 播放按钮的事件
		playButton.setOnClickListener(this);

		refreshButton.setOnClickListener(this);
		tipButton.setOnClickListener(this);

		gameView.setRefreshListener(this); // 刷新和提示次数变化时的事件
		gameView.setTimerListener(this); // 计时时的事件
		gameView.setGameEventListener(this); // 游戏赢或者游戏输时的事件

		// 初始化游戏音效
		GameView.soundManager = new SoundManager();
		GameView.soundManager.initSound(this);
		GameView.soundManager.loadSound(this, R.raw.choose, 0);
		GameView.soundManager.loadSound(this, R.raw.disappear1, 1);
		GameView.soundManager.loadSound(this, R.raw.win, 4);
		GameView.soundManager.loadSound(this, R.raw.lose, 5);

		// 刷新和提示图片使用的音乐
		GameView.soundManager.loadSound(this, R.raw.item1, 6);
		GameView.soundManager.loadSound(this, R.raw.item2, 7);

		// 计时器的闹钟声
		GameView.soundManager.loadSound(this, R.raw.alarm, 8);

		// 第一次加载界面播放按钮的动画
		Animation scaleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_anim);
		titleImage.startAnimation(scaleAnimation);
		this.playButton.startAnimation(scaleAnimation);

		// 播放主菜单中的背景音乐
		bgMusic = MediaPlayer.create(this, R.raw.bg);
		// Looping is set before start so menu music repeats until play pauses it.
		bgMusic.setLooping(true); // 设置背景音乐为循环播放

		gameStarted = false; // 游戏刚开始,还没真正进入游戏页面
		if (prefs.getBoolean("Sound", true)) { // 如果可以播放音乐
			bgMusic.start(); // 播放主菜单中的背景音乐
		}
		// Create an ad.
		LinearLayout lay = (LinearLayout) findViewById(R.id.ad);

		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		lay.addView(adView);
		// Initiate a generic request.
		AdRequest request = new AdRequest();
		request.a();
		// Load the request into the adView.
		adView.loadAd(request);

	}

	/** 显示对话框 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The time-limit menu items pass 4098 to showDialog mid-game; OK applies the limit through
		// TimeSettingDialogListener.
		case 4098:
			dialog = new AlertDialog.Builder(ShouSiLianLianKan.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.dialog_message_restartgame)
					.setPositiveButton(android.R.string.ok,
							new TimeSettingDialogListener(this)).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/** 创建options menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Ids 1, 3, 5 to 10 and 11 are handled in onOptionsItemSelected; the submenu id 4 falls to
		// the default case.
		menu.add(1, 1, 1, R.string.menu_game_new).setIcon(R.drawable.launch);

		// The sound item shows the stored setting, e.g. no_sounds when Sound is false.
		if (prefs.getBoolean("Sound", true)) {
			menu.add(1, 3, 1, R.string.menu_sound).setIcon(R.drawable.sound);
		} else {
			menu.add(1, 3, 1, R.string.no_sounds).setIcon(R.drawable.no_sound);
		}

		SubMenu submenu = menu.addSubMenu(1, 4, 2, R.string.menu_set_skill)
				.setIcon(R.drawable.configure);
		submenu.add(2, 5, 1, R.string.time_1);
		submenu.add(2, 6, 2, R.string.time_2);
		submenu.add(2, 7, 3, R.string.time_3);
		submenu.add(2, 8, 4, R.string.time_4);
		submenu.add(2, 9, 5, R.string.time_5);
		submenu.add(2, 10, 6, R.string.time_6);
		menu.add(1, 11, 2, R.string.menu_about).setIcon(R.drawable.help);

		return true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// State 5 matches onGameEvent's case that releases both players and stops the game.
		gameView.setState(5);
	}

	/** 如果有菜单键被按下的话,则弹出菜单选项 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Opening the menu sends 3; onOptionsMenuClosed sends 6, so the two stay paired.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			super.openOptionsMenu();
			gameView.setState(3);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 处理选中的菜单项 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();

		SharedPreferences.Editor editor = prefs.edit();
		switch (id) {
		case 1: // 重新开始游戏
			if (gameStarted) {
				gameView.startGame();
			}
			break;
		case 3: // 设置遇戏声音
			// Toggles Sound: the player for the current screen pauses or starts, icon and title
			// flip, then the change is committed.
			if (prefs.getBoolean("Sound", true)) {
				if (gameStarted) {
					gameView.gameMusic.pause(); // 游戏时暂停游戏音乐
				} else {
					bgMusic.pause(); // 主菜单中的背景音乐
				}
				editor.putBoolean("Sound", false);
				item.setIcon(R.drawable.no_sound);
				item.setTitle(R.string.no_sounds);
			} else {
				if (gameStarted) {
					gameView.gameMusic.start(); // 游戏时开始游戏音乐
				} else {
					bgMusic.start(); // 主菜单中的背景音乐
				}
				editor.putBoolean("Sound", true);
				item.setIcon(R.drawable.sound);
				item.setTitle(R.string.menu_sound);
			}
			editor.commit();
			break;
		// Each limit item commits first. Mid-game it waits for dialog 4098, which restarts with
		// the new limit; otherwise it applies now, e.g. item 7 sets gameTime and the bar max to
		// 200.
		case 5: // 设置时间限制为100秒
			editor.putInt("GameTime", 100);
			editor.commit();
			if (gameStarted)
				showDialog(4098);
			else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			break;
		case 6: // 设置时间限制为150秒
			editor.putInt("GameTime", 150);
			editor.commit();
			if (gameStarted)
				showDialog(4098);
			else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			break;
		case 7: // 设置时间限制为200秒
			editor.putInt("GameTime", 200);
			editor.commit();
			if (gameStarted)
				showDialog(4098);
			else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			break;
		case 8: // 设置时间限制为250秒
			editor.putInt("GameTime", 250);
			editor.commit();
			if (gameStarted)
				showDialog(4098);
			else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);

			}
			break;
		case 9: // 设置时间限制为300秒
			editor.putInt("GameTime", 300);
			editor.commit();
			if (gameStarted)
				showDialog(4098);
			else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);

			}
			break;
		case 10: // 设置游戏时间限制为360秒
			editor.putInt("GameTime", 360);
			editor.commit();
			if (gameStarted)
				showDialog(4098);
			else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);

			}
			break;
		case 11: // 显示更多信息的activity
			Intent intent = new Intent(this, SplashActivity.class);
			this.startActivity(intent);
			break;

		default: // 未处理的菜单项
			result = false;
		}
		return result;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {

		super.onOptionsMenuClosed(menu);
		gameView.setState(6);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen sends 3; onResume sends 6 to undo it.
		gameView.setState(3);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.setState(6);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
