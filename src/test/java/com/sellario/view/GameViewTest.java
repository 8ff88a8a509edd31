/*
 * Robolectric tests of GameView on a running game. They write board cells directly, tap through
 * real touch dispatch, and check removals, selection, paths, refresh and tip use, and the win and
 * loss dialogs. Time moves only through the shared advance helper.
 */
package com.sellario.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.sellario.ShouSiLianLianKanTest.advance;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sellario.R;
import com.sellario.ShouSiLianLianKan;
import com.sellario.ShouSiLianLianKanTest;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity with a round
	 * already started.
	 */
	private ShouSiLianLianKan activity = ShouSiLianLianKanTest.play();
	private GameView view = activity.findViewById(R.id.game_view);

	private static int cell(int row, int col) {
		return row * GameView.W + col;
	}

	// every tile of kind 8, but the cells given, whose kinds follow them
	private void board(int... cellsAndKinds) {
		// Fills the 48 inner cells with kind 8 and leaves the ring empty, so only the given cells,
		// usually empty cells and two tiles of one kind, can open a path.
		Arrays.fill(view.board, 0);
		for (int r = 1; r <= GameView.ROWS; r++)
			Arrays.fill(view.board, cell(r, 1), cell(r, GameView.COLS + 1), 8);
		for (int i = 0; i < cellsAndKinds.length; i += 2)
			view.board[cellsAndKinds[i]] = cellsAndKinds[i + 1];
	}

	private void tap(int cell) {
		// Taps the cell's center, the inverse of onTouchEvent's mapping from position to cell.
		float x = (cell % GameView.W + 0.5f) * view.getWidth() / GameView.W;
		float y = (cell / GameView.W + 0.5f) * view.getHeight() / GameView.H;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// the result dialog shows the message and the seconds left
	private void assertResult(int message, String time) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(message),
				((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
		assertEquals(time, ((TextView) dialog.findViewById(R.id.text_time)).getText().toString());
	}

	@Test
	public void twoTapsRemoveALinkablePair() {
		// Two kind-1 tiles with an empty cell between them link in a straight line.
		board(cell(3, 2), 1, cell(3, 3), 0, cell(3, 4), 1);
		tap(cell(3, 2));
		tap(cell(3, 4));
		assertEquals(0, view.board[cell(3, 2)]);
		assertEquals(0, view.board[cell(3, 4)]);
		assertEquals(-1, view.selected);
	}

	@Test
	public void otherKindsOrThreeTurnsMoveTheSelection() {
		// (3,2) to (5,4) only through (3,3), (4,3), (4,4): three turns
		board(cell(3, 2), 1, cell(3, 3), 0, cell(4, 3), 0, cell(4, 4), 0, cell(5, 4), 1);
		tap(cell(3, 2));
		// A path with three turns is beyond findPath, so the second tap only moves the selection.
		tap(cell(5, 4));
		assertEquals(1, view.board[cell(3, 2)]);
		assertEquals(cell(5, 4), view.selected);
		// (6,4) holds kind 8, a different kind, so the selection moves and nothing is removed.
		tap(cell(6, 4));
		assertEquals(1, view.board[cell(5, 4)]);
		assertEquals(cell(6, 4), view.selected);
		// (0,0) lies on the empty ring, so tapping it keeps the selection.
		tap(cell(0, 0));
		assertEquals(cell(6, 4), view.selected);
	}

	@Test
	public void oneTwoTurnAndRingPathsLink() {
		board(cell(3, 2), 1, cell(3, 3), 0, cell(4, 3), 1);
		assertNotNull(view.findPath(cell(3, 2), cell(4, 3)));
		board(cell(3, 2), 1, cell(3, 3), 0, cell(4, 3), 0, cell(5, 3), 0, cell(5, 2), 1);
		assertNotNull(view.findPath(cell(3, 2), cell(5, 2)));
		// Kind 8 blocks the top row between the two tiles, so the link runs along the empty row 0:
		// i = W gives p (0,2) and q (0,5).
		board(cell(1, 2), 1, cell(1, 5), 1);
		assertNotNull(view.findPath(cell(1, 2), cell(1, 5)));
	}

	@Test
	public void refreshRearrangesTheSameTiles() {
		int[] before = view.board.clone();
		activity.findViewById(R.id.refresh_btn).performClick();
		assertEquals("2", text(R.id.text_refresh_num));
		// The shuffle moves tiles around; sorting both copies shows the same kinds remain.
		assertFalse(Arrays.equals(before, view.board));
		int[] after = view.board.clone();
		Arrays.sort(before);
		Arrays.sort(after);
		assertArrayEquals(before, after);
	}

	@Test
	public void tipMarksALinkablePair() {
		activity.findViewById(R.id.tip_btn).performClick();
		assertEquals("2", text(R.id.text_tip_num));
		assertEquals(view.board[view.tip[0]], view.board[view.tip[1]]);
		assertNotNull(view.findPath(view.tip[0], view.tip[1]));
	}

	@Test
	public void noRefreshOrTipLeftChangesNothing() {
		for (int i = 0; i < GameView.ITEMS; i++) {
			activity.findViewById(R.id.refresh_btn).performClick();
			activity.findViewById(R.id.tip_btn).performClick();
		}
		int[] before = view.board.clone();
		// Keeps the tip array itself; assertEquals on arrays compares references here, which shows
		// the tip was not replaced. The loop ends with a tip given after the last refresh, so the
		// tip is not null.
		int[] tip = view.tip;
		activity.findViewById(R.id.refresh_btn).performClick();
		activity.findViewById(R.id.tip_btn).performClick();
		assertArrayEquals(before, view.board);
		assertEquals(tip, view.tip);
		assertEquals("0", text(R.id.text_refresh_num));
		assertEquals("0", text(R.id.text_tip_num));
	}

	@Test
	public void theLimitLosesTheGame() {
		// With the default limit of 100 seconds, 99 seconds show no dialog, and the 100th second
		// loses with 0 seconds left.
		advance(99);
		assertNull(ShadowDialog.getLatestDialog());
		advance(1);
		assertResult(R.string.message_lose, "Seconds left: 0");
	}

	@Test
	public void clearingTheBoardWinsWithTheSecondsLeft() {
		advance(40);
		// Leaves one kind-3 pair: i = 2 gives the path (2,2), (7,2) down column 2, then along row
		// 7 to (7,5).
		Arrays.fill(view.board, 0);
		view.board[cell(2, 2)] = 3;
		view.board[cell(7, 5)] = 3;
		tap(cell(2, 2));
		tap(cell(7, 5));
		advance(0);
		// 40 of the 100 seconds are used, which leaves 60.
		assertResult(R.string.message_win, "Seconds left: 60");
	}
}
