package com.sellario;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 管理游戏的音效
 * 
 * 可以有25个同时播放的音效
 */
public final class SoundManager {

	private SoundPool soundPool;

	/** 存放自定义id到已加载音效id的映射 */
	private HashMap<Integer, Integer> soundIds;

	/** 音量 */
	private int volume;

	/**
	 * 初始化音乐方法
	 * 
	 * @param context
	 *            上下文 对象
	 */
	public final void initSound(Context context) {
		// The pool plays up to 25 streams at once on the music stream; the third argument is the
		// sample-rate conversion quality.
		soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100); // 最多同时播放25个音效
		soundIds = new HashMap<Integer, Integer>(); // 实例化

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); // 获取到系统当前音量
		// The volume is read once at init, so later changes to the system volume are not picked
		// up.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 播放音乐
	 * 
	 * @param soundId
	 *            加载时自定义的id值
	 */
	public final void playSound(int soundId) {
		// The raw stream volume is passed straight to play, which takes a 0 to 1 range, so any
		// nonzero volume plays at full level.
		this.soundPool.play(soundIds.get(soundId), volume, volume, 1, 0, 1.0F); // 播放音乐
	}

	/**
	 * 加载音乐
	 * 
	 * @param context
	 *            上下文对象
	 * @param resId
	 *            音乐文件对应的id值
	 * @param id
	 *            自定义的id值
	 */
	public final void loadSound(Context context, int resId, int id) {
		// The custom id is mapped to the pool's sample id; loading the same custom id again
		// replaces the earlier entry.
		this.soundIds.put(id, soundPool.load(context, resId, 1)); // load返回的是一个soundId
	}
}
