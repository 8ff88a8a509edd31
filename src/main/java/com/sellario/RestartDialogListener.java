/*
 * Handles the restart choice on the quit prompt by restarting the game through the GameDialog's
 * game view.
 */
package com.sellario;

import android.content.DialogInterface;

/**
 * restart game
 */
final class RestartDialogListener implements DialogInterface.OnClickListener {
	/** GameDialog对象 */
	private GameDialog dialog;

	/**
	 * constructor
	 */
	RestartDialogListener(GameDialog dialog) {
		this.dialog = dialog;
	}

	// 当按下重新开始按钮时
	@Override
	public final void onClick(DialogInterface v, int id) {
		this.dialog.gameView.startGame(); // 重新开始游戏
	}
}
