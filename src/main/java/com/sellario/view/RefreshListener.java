/*
 * GameView calls both methods when a round starts and after the refresh or tip count changes.
 */
package com.sellario.view;

/**
 * 刷新和提示次数变化时的监听器
 */
public interface RefreshListener {
	void updateRefreshNum();

	void updateTipNum();
}
