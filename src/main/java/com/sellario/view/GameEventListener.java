package com.sellario.view;

/**
 * 游戏事件的监听器: 1赢 2输 3暂停 5释放 6恢复
 */
public interface GameEventListener {
	/**
	 * GameView's own code sends 1 on a cleared board, 2 on timeout.
	 */
	void onGameEvent(int type);
}
