/*
 * Robolectric tests that drive the launcher activity through its title screen, game, result
 * dialog, menus, lifecycle and about screens. They check the views, the stored preferences and the
 * state of the music. The tests move main-looper time themselves: play runs only the work already
 * due, and advance moves the clock, so the game's one-second tick fires once per second.
 * GameViewTest reuses play and advance.
 */
package com.sellario;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ShouSiLianLianKanTest {
	// the launcher activity, started; the host knows the app's sounds
	public static ActivityController<ShouSiLianLianKan> launch() {
		// Each media source reports a length of one hour and no preparation delay, which lets
		// MediaPlayer.create load the app's sounds under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// setup takes the activity through create, start and resume, so the title screen is
		// showing.
		return Robolectric.buildActivity(ShouSiLianLianKan.class).setup();
	}

	// the launcher activity with a game running
	public static ShouSiLianLianKan play() {
		return play(launch());
	}

	static ShouSiLianLianKan play(ActivityController<ShouSiLianLianKan> controller) {
		ShouSiLianLianKan activity = controller.get();
		activity.findViewById(R.id.play_btn).performClick();
		// Runs the work the click posted without moving time, so the first tick, due a second
		// later, has not run and progress is still 0.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	public static void advance(int seconds) {
		// Moving the clock by n seconds runs n ticks of a running game; advance(0) runs only the
		// work already due, such as after a dialog click.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static boolean playing(android.media.MediaPlayer player) {
		return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
	}

	@Test
	public void launchStoresDefaultsAndKeepsAStoredTime() {
		ShouSiLianLianKan activity = launch().get();
		// The first launch stores the defaults Sound true and GameTime 100, and the timer bar's
		// max follows GameTime.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_img).getVisibility());
		assertEquals(View.GONE, activity.gameView.getVisibility());
		assertTrue(playing(activity.bgMusic));
		assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.ad)).getChildCount());
		assertTrue(activity.prefs.getBoolean("Sound", false));
		assertEquals(100, activity.prefs.getInt("GameTime", 0));
		assertEquals(100, activity.timerBar.getMax());

		// A stored time survives the next launch instead of being reset to 100.
		activity.prefs.edit().putInt("GameTime", 200).commit();
		activity = launch().get();
		assertEquals(200, activity.prefs.getInt("GameTime", 0));
		assertEquals(200, activity.timerBar.getMax());
	}

	@Test
	public void playShowsTheBoardAndStartsTheGame() {
		ShouSiLianLianKan activity = play();
		assertEquals(View.GONE, activity.findViewById(R.id.title_img).getVisibility());
		for (int id : new int[] { R.id.game_view, R.id.refresh_btn, R.id.tip_btn, R.id.clock, R.id.timer })
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		// Both counts start at ITEMS, which is 3.
		assertEquals("3", ((TextView) activity.findViewById(R.id.text_refresh_num)).getText().toString());
		assertEquals("3", ((TextView) activity.findViewById(R.id.text_tip_num)).getText().toString());
		assertTrue(playing(activity.gameView.gameMusic));
		// Starting play switches from the title music to the game music.
		assertFalse(playing(activity.bgMusic));
		advance(3);
		// The bar's progress mirrors the elapsed seconds, one per tick.
		assertEquals(3, activity.timerBar.getProgress());
	}

	// the result dialog after the clock runs out
	private static Dialog lose(ShouSiLianLianKan activity) {
		// Running out the full time limit in ticks ends the round as a loss, and the loss shows
		// the result dialog.
		advance(activity.gameView.getTimeLimit());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void resultDialogReplaysGoesOnOrQuits() {
		ShouSiLianLianKan activity = play();
		// Replay restarts the same level: the limit stays 100 and the clock counts again from 0.
		lose(activity).findViewById(R.id.replay_imgbtn).performClick();
		advance(5);
		assertEquals(5, activity.timerBar.getProgress());
		assertEquals(100, activity.gameView.getTimeLimit());

		// Next raises the level, which cuts the limit by 10 to 90 and resets progress.
		lose(activity).findViewById(R.id.next_imgbtn).performClick();
		assertEquals(90, activity.gameView.getTimeLimit());
		assertEquals(0, activity.timerBar.getProgress());

		lose(activity).findViewById(R.id.menu_imgbtn).performClick();
		// Declining the quit prompt restarts the clock from 0: advance(0) runs the click's work,
		// and one more second shows progress 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		advance(0);
		assertEquals(0, activity.timerBar.getProgress());
		advance(1);
		assertEquals(1, activity.timerBar.getProgress());

		lose(activity).findViewById(R.id.menu_imgbtn).performClick();
		// Confirming the prompt finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newGameRestartsOnlyARunningGame() {
		ShouSiLianLianKan activity = launch().get();
		// On the title screen New game does nothing; no round starts, so the limit is still 0.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(0, activity.gameView.getTimeLimit());

		activity = play();
		// Using a refresh and letting 5 seconds pass makes the restart visibly reset both the
		// count and the clock.
		activity.findViewById(R.id.refresh_btn).performClick();
		advance(5);
		shadowOf(activity).clickMenuItem(1);
		assertEquals(0, activity.timerBar.getProgress());
		assertEquals(3, activity.gameView.getRefreshCount());
	}

	@Test
	public void soundToggleIsStoredAndShown() {
		ShouSiLianLianKan activity = launch().get();
		Menu menu = new RoboMenu(activity);
		// Building the menu on a RoboMenu makes the sound item's title and icon readable.
		activity.onCreateOptionsMenu(menu);
		MenuItem sound = menu.findItem(3);
		// The first toggle turns sound off: the title music stops, the preference is stored as
		// false, and the item shows the no-sound title and icon.
		activity.onOptionsItemSelected(sound);
		assertFalse(playing(activity.bgMusic));
		assertFalse(activity.prefs.getBoolean("Sound", true));
		assertEquals(activity.getString(R.string.no_sounds), sound.getTitle());
		assertEquals(R.drawable.no_sound, shadowOf(sound.getIcon()).getCreatedFromResId());

		// The second toggle restores the music, the preference and the title.
		activity.onOptionsItemSelected(sound);
		assertTrue(playing(activity.bgMusic));
		assertTrue(activity.prefs.getBoolean("Sound", false));
		assertEquals(activity.getString(R.string.menu_sound), sound.getTitle());
	}

	@Test
	public void timeLimitAppliesAtOnceOnTheTitleScreen() {
		ShouSiLianLianKan activity = launch().get();
		// With no round running, item 10 stores 360 and resizes the bar without asking.
		shadowOf(activity).clickMenuItem(10);
		assertEquals(360, activity.prefs.getInt("GameTime", 0));
		assertEquals(360, activity.timerBar.getMax());
	}

	@Test
	public void timeLimitInAGameAsksAndRestarts() {
		ShouSiLianLianKan activity = play();
		advance(5);
		// During a round item 7 asks first; until confirmed, the bar keeps the old max of 100.
		shadowOf(activity).clickMenuItem(7);
		assertEquals(100, activity.timerBar.getMax());
		// Confirming stores 200, resizes the bar and restarts the round at 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(0);
		assertEquals(200, activity.timerBar.getMax());
		assertEquals(200, activity.gameView.getTimeLimit());
		assertEquals(0, activity.timerBar.getProgress());
	}

	@Test
	public void menuKeyAndPausePauseTheGame() {
		ActivityController<ShouSiLianLianKan> controller = launch();
		ShouSiLianLianKan activity = play(controller);
		// The menu key pauses the clock and the game music, so 5 seconds pass with no tick.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		advance(5);
		assertEquals(0, activity.timerBar.getProgress());
		assertFalse(playing(activity.gameView.gameMusic));
		// Closing the menu resumes both; the first tick comes one second later.
		activity.onOptionsMenuClosed(null);
		advance(1);
		assertEquals(1, activity.timerBar.getProgress());
		assertTrue(playing(activity.gameView.gameMusic));

		// An activity pause also stops the clock. Resume restarts it with a fresh one-second
		// delay, so progress goes from 1 to 2.
		controller.pause();
		advance(5);
		assertEquals(1, activity.timerBar.getProgress());
		controller.resume();
		advance(1);
		assertEquals(2, activity.timerBar.getProgress());
		assertTrue(playing(activity.gameView.gameMusic));
	}

	@Test
	public void aboutShowsTheVersion() {
		ShouSiLianLianKan game = launch().get();
		// Item 11 starts SplashActivity, which is built here from the started intent.
		shadowOf(game).clickMenuItem(11);
		Intent about = shadowOf(game).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), about.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, about).setup().get();
		assertEquals("com.sellario 1.0",
				((TextView) splash.findViewById(R.id.splash_application_version)).getText().toString());
		assertEquals(splash.getString(R.string.splash_payoff_line),
				((TextView) splash.findViewById(R.id.splash_payoff_line)).getText().toString());
		assertEquals(splash.getString(R.string.splash_email),
				((TextView) splash.findViewById(R.id.splash_application_email)).getText().toString());
		// Cancel finishes the splash screen.
		splash.findViewById(R.id.button_splash_cancel).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void learnMoreFadesToTheHelpPages() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.button_splash_learn_more).performClick();
		// One second lets the fade end, which hides the container before the help pages start.
		advance(1);
		assertEquals(View.INVISIBLE, splash.container.getVisibility());
		Intent more = shadowOf(splash).getNextStartedActivity();
		assertEquals(SplashMoreActivity.class.getName(), more.getComponent().getClassName());
		SplashMoreActivity help = Robolectric.buildActivity(SplashMoreActivity.class, more).setup().get();
		// Next and preview flip the help pages forward and back.
		help.findViewById(R.id.button_splash_next).performClick();
		assertEquals(1, help.flipper.getDisplayedChild());
		help.findViewById(R.id.button_splash_preview).performClick();
		assertEquals(0, help.flipper.getDisplayedChild());
	}

	@Test
	public void tearDownReleasesTheMusicAndStopsTheTimer() {
		ActivityController<ShouSiLianLianKan> controller = launch();
		ShouSiLianLianKan activity = play(controller);
		// Destroying the activity releases both players and stops the clock, so later time adds no
		// progress.
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.bgMusic).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.gameView.gameMusic).getState());
		advance(5);
		assertEquals(0, activity.timerBar.getProgress());
	}
}
