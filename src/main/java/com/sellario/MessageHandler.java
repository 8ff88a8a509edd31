/*
 * Runs on the thread the Handler was built on and turns game results into GameDialogs. Message 0
 * is a win and 1 is a loss, sent by the activity's onGameEvent.
 */
package com.sellario;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	/** ShouSiLianLianKan类引用 */
	private ShouSiLianLianKan activity;

	/**
	 * constructor
	 */
	MessageHandler(ShouSiLianLianKan activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 游戏赢
			String winMsg = this.activity.getResources().getString(R.string.message_win);
			// The time shown is the limit minus the timer bar's progress, e.g. limit 100 and
			// progress 37 gives 63. The dialog is stored on the activity so the next result can
			// dismiss it.
			this.activity.dialog = new GameDialog(this.activity, this.activity.gameView, winMsg,
					(this.activity.gameView.getTimeLimit() - this.activity.timerBar
							.getProgress()));
			this.activity.dialog.show();
			break;

		case 1: // 游戏输
			String loseMsg = this.activity.getResources().getString(R.string.message_lose);
			this.activity.dialog = new GameDialog(this.activity, this.activity.gameView, loseMsg,
					(this.activity.gameView.getTimeLimit() - this.activity.timerBar
							.getProgress()));
			this.activity.dialog.show();
			break;
		}
	}
}
