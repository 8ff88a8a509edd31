/*
 * Applies a time limit chosen mid-game once the player confirms: reloads the stored limit into
 * gameTime and the timer bar, restarts any music event 3 paused, then restarts the game under the
 * new limit.
 */
package com.sellario;

import android.content.DialogInterface;

final class TimeSettingDialogListener implements DialogInterface.OnClickListener {
	private ShouSiLianLianKan activity;

	TimeSettingDialogListener(ShouSiLianLianKan activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ShouSiLianLianKan.gameTime = this.activity.prefs.getInt("GameTime", 100);
		this.activity.timerBar.setMax(ShouSiLianLianKan.gameTime);
		// Same rule as onGameEvent's resume: music restarts only when paused and Sound is on, and
		// only then is the flag cleared.
		if (ShouSiLianLianKan.soundPaused) { // 如果音乐为暂停状态
			if (this.activity.prefs.getBoolean("Sound", true)) { // 如果需要播放声音
				if (ShouSiLianLianKan.gameStarted) {
					this.activity.gameView.gameMusic.start();// 播放游戏中的音乐
				} else {
					this.activity.bgMusic.start(); // 播放游戏首页中的背景音乐
				}
				ShouSiLianLianKan.soundPaused = false;
			}
		}
		this.activity.gameView.startGame();
	}
}
