/*
 * Runs one round of a tile-matching game on a grid of 10 rows by 8 columns, whose outer ring stays
 * empty so links can route around the 8 by 6 tiles. startGame fills and shuffles the board, resets
 * the item counts and posts a one-second tick on the main looper. Each tap either moves the
 * selection or removes a same-kind pair, when findPath and clear find a link with at most two
 * turns. The round ends through setState when the tick reaches the limit or the last pair goes.
 * The refresh and timer listeners must be set before startGame, and the event listener before a
 * round can end.
 */
package com.sellario.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.sellario.R;
import com.sellario.ShouSiLianLianKan;
import com.sellario.SoundManager;

/**
 * 连连看的游戏视图
 */
public class GameView extends View {
	static final int ROWS = 8; // 图块的行数
	static final int COLS = 6; // 图块的列数
	// 棋盘四周还有一圈空格, 连线可以从那里走
	static final int W = COLS + 2;
	static final int H = ROWS + 2;
	static final int ITEMS = 3; // 每局的刷新和提示次数
	/**
	 * STEP serves both as the cut per level and as the lowest allowed timeLimit.
	 */
	static final int STEP = 10; // 每过一关少的秒数
	// 每种图块的图片
	private static final int[] TILES = { R.drawable.tile1, R.drawable.tile2, R.drawable.tile3,
			R.drawable.tile4, R.drawable.tile5, R.drawable.tile6, R.drawable.tile7, R.drawable.tile8 };

	/**
	 * Static, so all views share it; this class only reads it, so it must be set before the first
	 * sound plays.
	 */
	public static SoundManager soundManager; // 游戏音效
	public MediaPlayer gameMusic; // 游戏中的背景音乐

	int[] board = new int[W * H]; // 每格的图块种类, 0为空格, 格子编号为 行 * W + 列
	/**
	 * -1 means nothing is selected; shuffle and a removal both reset it.
	 */
	int selected = -1; // 选中的格子
	/**
	 * Null while no tip shows; shuffle and a removal clear it.
	 */
	int[] tip; // 提示的一对格子
	/**
	 * Holds the points a, p, q, b from findPath; hideLink nulls it 300 ms after a removal.
	 */
	int[] link; // 正在显示的连线
	private int refreshCount;
	private int tipCount;
	/**
	 * startGame keeps it, so a replay stays at the same level; only nextLevel raises it.
	 */
	private int level; // 第几关, 从0开始
	private int timeLimit;
	private int elapsed; // 已经过去的秒数
	/**
	 * Set by startGame and cleared on a win or loss; it gates resumeGame and taps.
	 */
	private boolean playing; // 游戏没有结束
	private Bitmap[] images = new Bitmap[TILES.length];
	private Paint paint = new Paint();
	private Random random = new Random();
	/**
	 * Bound to the main looper, so tick and hideLink run on the UI thread with touches and
	 * drawing.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private RefreshListener refreshListener;
	private TimerListener timerListener;
	private GameEventListener gameEventListener;

	// 每秒计时一次
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			elapsed++;
			timerListener.onTimer(elapsed);
			// With a limit of 100 the alarm plays once, when elapsed reaches 90; at the lowest
			// limit of 10 it would need elapsed 0, which never occurs after the increment.
			if (elapsed == timeLimit - 10) // 还剩十秒时闹钟响
				soundManager.playSound(8);
			if (elapsed < timeLimit) {
				// Reposting from inside run keeps a single tick pending.
				handler.postDelayed(this, 1000);
			} else { // 时间到, 游戏输
				playing = false;
				soundManager.playSound(5);
				setState(2);
			}
		}
	};

	// 连线显示一会儿后消失
	private Runnable hideLink = new Runnable() {
		@Override
		public void run() {
			link = null;
			invalidate();
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Decodes one bitmap per kind; onDraw looks them up by kind minus 1.
		for (int i = 0; i < TILES.length; i++)
			images[i] = BitmapFactory.decodeResource(getResources(), TILES[i]);
		gameMusic = MediaPlayer.create(context, R.raw.game);
		gameMusic.setLooping(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}

	public void setGameEventListener(GameEventListener gameEventListener) {
		this.gameEventListener = gameEventListener;
	}

	// 把游戏事件交给监听器
	public void setState(int state) {
		// Throws NullPointerException if no event listener was set.
		gameEventListener.onGameEvent(state);
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	public int getTipCount() {
		return tipCount;
	}

	/** 重新开始本关 */
	public void startGame() {
		// Drops any pending tick first, so a restart never leaves two ticks running.
		stopGame();
		// Example: gameTime 100 at level 1 gives 90; from level 9 on, the lower bound holds it at
		// 10.
		timeLimit = Math.max(ShouSiLianLianKan.gameTime - level * STEP, STEP);
		// 每种图块成对放入, 再打乱
		for (int i = 0; i < ROWS * COLS; i++)
			board[(i / COLS + 1) * W + i % COLS + 1] = i / 2 % TILES.length + 1;
		// Only the 48 inner cells are written. Tile i = 7 lands on row 2, column 2 with kind 4.
		// Kinds repeat every 16 tiles, so each of the 8 kinds gets 6 tiles, an even count. shuffle
		// also clears the selection and the tip.
		shuffle();
		link = null;
		refreshCount = ITEMS;
		tipCount = ITEMS;
		elapsed = 0;
		refreshListener.updateRefreshNum();
		refreshListener.updateTipNum();
		timerListener.onTimer(0);
		// playing must be true before resumeGame, which posts nothing otherwise.
		playing = true;
		resumeGame();
		invalidate();
	}

	/** 下一关, 时间更短 */
	public void nextLevel() {
		level++;
		startGame();
	}

	/**
	 * Only stops the clock; playing stays as it is, so resumeGame can restart the clock.
	 */
	public void stopGame() {
		handler.removeCallbacks(tick);
	}

	public void resumeGame() {
		if (playing) {
			// Removing first keeps one pending tick even after repeated calls; the next tick comes
			// a full second later.
			handler.removeCallbacks(tick);
			handler.postDelayed(tick, 1000);
		}
	}

	/** 重新排列剩下的图块 */
	public void useRefresh() {
		// At zero nothing happens: no shuffle, no sound and no listener call.
		if (refreshCount == 0)
			return;
		shuffle();
		refreshCount--;
		soundManager.playSound(6);
		refreshListener.updateRefreshNum();
		invalidate();
	}

	/** 标出一对能连上的图块 */
	public void useTip() {
		if (tipCount == 0)
			return;
		// Scans pairs in cell order and marks the first same-kind pair that findPath links; if no
		// pair links, the tip and the count stay unchanged.
		for (int a = 0; a < board.length; a++)
			for (int b = a + 1; b < board.length; b++)
				if (board[a] != 0 && board[a] == board[b] && findPath(a, b) != null) {
					tip = new int[] { a, b };
					tipCount--;
					soundManager.playSound(7);
					refreshListener.updateTipNum();
					invalidate();
					return;
				}
	}

	// 剩下的图块随机换位置, 空格不变
	private void shuffle() {
		// Collects only nonzero kinds, so the same tiles go back into the same occupied cells and
		// empty cells stay empty.
		List<Integer> tiles = new ArrayList<Integer>();
		for (int t : board)
			if (t != 0)
				tiles.add(t);
		Collections.shuffle(tiles, random);
		for (int i = 0; i < board.length; i++)
			if (board[i] != 0)
				board[i] = tiles.remove(tiles.size() - 1);
		selected = -1;
		tip = null;
	}

	// 从p到q(同一行或同一列)都是空格
	private boolean clear(int p, int q) {
		// p and q must share a row or a column. Both ends are checked, so p itself must be empty
		// as well.
		int step = p / W == q / W ? 1 : W;
		if (q < p)
			step = -step;
		for (; p != q; p += step)
			if (board[p] != 0)
				return false;
		return board[q] == 0;
	}

	/** a到b拐弯不超过两次的路径, 没有时为null */
	int[] findPath(int a, int b) {
		int kind = board[a];
		// Blanks both ends so clear accepts them as path ends; they are restored before returning.
		board[a] = 0;
		board[b] = 0;
		int[] path = null;
		// 先横再竖再横: 经过第i列; 先竖再横再竖: 经过第i - W行
		for (int i = 0; i < W + H && path == null; i++) {
			// For i < W, p and q lie in a's and b's rows at column i (horizontal, vertical,
			// horizontal); otherwise they lie in row i - W at a's and b's columns. The range
			// includes the empty ring, and straight or one-turn paths occur where p or q equals an
			// end. Example: a (3,2), b (4,3), (3,3) empty: i = 3 gives p (3,3) and q (4,3) = b.
			int p = i < W ? a / W * W + i : (i - W) * W + a % W;
			int q = i < W ? b / W * W + i : (i - W) * W + b % W;
			if (clear(a, p) && clear(p, q) && clear(q, b))
				path = new int[] { a, p, q, b };
		}
		// Both cells get a's kind back; callers only pass pairs of the same kind.
		board[a] = kind;
		board[b] = kind;
		return path;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the gesture; only a press during play has any effect.
		if (event.getAction() != MotionEvent.ACTION_DOWN || !playing)
			return true;
		// Example: in an 800 by 1000 view, x 250 and y 350 give row 3, column 2, which is cell 26.
		int cell = (int) (event.getY() * H / getHeight()) * W + (int) (event.getX() * W / getWidth());
		if (board[cell] == 0) // 点在空格上
			return true;
		int[] path = null;
		// A link is tried only for a different cell of the same kind; any other tap, including one
		// on the selected cell, just moves the selection there.
		if (selected >= 0 && selected != cell && board[selected] == board[cell])
			path = findPath(selected, cell);
		if (path == null) { // 换成选中这个图块
			selected = cell;
			soundManager.playSound(0);
		} else { // 消掉这一对
			board[selected] = 0;
			board[cell] = 0;
			selected = -1;
			tip = null;
			link = path;
			// Cancels an earlier hide, so this link shows for its full 300 ms.
			handler.removeCallbacks(hideLink);
			handler.postDelayed(hideLink, 300);
			soundManager.playSound(1);
			boolean left = false;
			for (int t : board)
				left |= t != 0;
			if (!left) { // 全部消完, 游戏赢
				// Stopping the clock keeps a pending tick from also reporting a loss after the
				// win.
				stopGame();
				playing = false;
				soundManager.playSound(4);
				setState(1);
			}
		}
		invalidate();
		return true;
	}

	// 格子在视图中的位置
	private RectF cellRect(int cell) {
		float w = getWidth() / (float) W;
		float h = getHeight() / (float) H;
		// Example: a width of 800 gives w 100, so cell 19 (row 2, column 3) spans x 300 to 400.
		return new RectF(cell % W * w, cell / W * h, (cell % W + 1) * w, (cell / W + 1) * h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Kinds 1 to 8 use images 0 to 7; empty cells draw nothing.
		for (int i = 0; i < board.length; i++)
			if (board[i] != 0)
				canvas.drawBitmap(images[board[i] - 1], null, cellRect(i), null);
		// 选中的图块加白框, 提示的一对加黑框
		paint.setColor(Color.WHITE);
		if (selected >= 0)
			canvas.drawRect(cellRect(selected), paint);
		// Lines join the centers of a, p, q and b; repeated points draw segments of zero length.
		if (link != null)
			for (int i = 0; i + 1 < link.length; i++)
				canvas.drawLine(cellRect(link[i]).centerX(), cellRect(link[i]).centerY(),
						cellRect(link[i + 1]).centerX(), cellRect(link[i + 1]).centerY(), paint);
		paint.setColor(Color.BLACK);
		if (tip != null) {
			canvas.drawRect(cellRect(tip[0]), paint);
			canvas.drawRect(cellRect(tip[1]), paint);
		}
	}
}
