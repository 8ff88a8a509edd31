/*
 * Handles OK on the quit prompt by casting the GameDialog's context to the game activity and
 * closing it.
 */
package com.sellario;

import android.content.DialogInterface;

/**
 * 退出的dialog
 */
final class QuitDialogListener implements DialogInterface.OnClickListener {
	/** GameDialog对象 */
	private GameDialog dialog;

	/**
	 * constructor
	 */
	QuitDialogListener(GameDialog dialog) {
		this.dialog = dialog;
	}

	// 点击确定按钮
	@Override
	public final void onClick(DialogInterface v, int id) {
		((ShouSiLianLianKan) this.dialog.context).closeActivity();// 点击确定后关闭Activity
	}
}
