/*
 * GameView calls onTimer with 0 when a round starts, then once per tick.
 */
package com.sellario.view;

/**
 * 计时器的监听器, t为已经过去的秒数
 */
public interface TimerListener {
	void onTimer(int t);
}
