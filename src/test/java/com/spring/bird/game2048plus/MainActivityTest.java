/*
 * Drives MainActivity under Robolectric through its pop menu, options menu, back key and
 * lifecycle, then checks the board, preferences, started intents, window flags and toasts that
 * result. Each test builds a fresh activity with start(). The helpers count the board's tiles as
 * the non-null cells of activity.view.game.grid.field. Menus are reached in one of two ways:
 * clicking the pop button and then an item in the newest popup window's list, or filling a
 * RoboMenu and calling the options-menu callbacks in the order Android would.
 */
package com.spring.bird.game2048plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.concurrent.TimeUnit;

/** The main screen's jobs, driven through its buttons, pop menu and options menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The same default store the activity reads, so values committed here before start() decide
	 * what the next activity built starts with.
	 */
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the returned activity has
	 * already built its board and views.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private int tileCount(MainActivity activity) {
		int count = 0;
		// Counts every non-null cell, so a fresh game reads 2 and an empty board reads 0.
		for (Tile[] column : activity.view.game.grid.field) {
			for (Tile tile : column) {
				count += tile == null ? 0 : 1;
			}
		}
		return count;
	}

	/**
	 * Each click opens a new popup, and getLatestPopupWindow returns the one just shown, so the
	 * list read here belongs to this click and not to an earlier one.
	 */
	private void popMenuClick(MainActivity activity, int position) {
		activity.findViewById(R.id.btn_popmenu).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		// A null view still reaches the list's item-click listener with this position and id.
		list.performItemClick(null, position, position);
	}

	/**
	 * Creating and then preparing the menu before selecting means the item exists and carries the
	 * state the activity prepared; findItem returns null for an id the menu lacks.
	 */
	private void optionsMenuClick(MainActivity activity, int itemId) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(itemId));
	}

	/**
	 * With no saved size the board is 6 cells wide, the score starts at "0", and the board view
	 * hangs directly under view_layout.
	 */
	@Test
	public void startShowsTheBoardOfTheSavedSizeWithTwoTiles() {
		MainActivity activity = start();
		assertEquals(6, activity.view.game.grid.field.length);
		assertEquals(2, tileCount(activity));
		assertEquals("0", ((TextView) activity.findViewById(R.id.score_value)).getText().toString());
		assertTrue(activity.view.getParent() == activity.findViewById(R.id.view_layout));
	}

	@Test
	public void popMenuSwitchesTheBoardSize() {
		MainActivity activity = start();
		// Position 2 of the pop list picks the 4-wide board; the size is saved under numX and the
		// new game starts again with two tiles.
		popMenuClick(activity, 2);
		assertEquals(4, activity.view.game.grid.field.length);
		assertEquals(4, prefs().getInt("numX", 0));
		assertEquals(2, tileCount(activity));
	}

	@Test
	public void autorunMovesByItselfUntilStoppedAndSwapsItsLabel() {
		// autorun_mod is stored as a string, the way the settings list writes it.
		prefs().edit().putString("autorun_mod", "4").commit();
		MainActivity activity = start();
		// Position 0 starts autorun; the list fetched next belongs to the popup this click opened,
		// and its first item now reads stop.
		popMenuClick(activity, 0);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		assertEquals(activity.getString(R.string.stop), list.getAdapter().getItem(0).toString());
		// Advancing the main looper's clock by five seconds runs the moves autorun posted in that
		// time, leaving more than the starting two tiles.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(tileCount(activity) > 2);

		// Clicking position 0 again stops autorun. The list from the first click is read again and
		// its first label is back to autorun, and five more seconds leave the tile count
		// unchanged.
		popMenuClick(activity, 0);
		assertEquals(activity.getString(R.string.autorun), list.getAdapter().getItem(0).toString());
		int tiles = tileCount(activity);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(tiles, tileCount(activity));
	}

	@Test
	public void shareSendsTheBestScoreAndBoardSize() {
		MainActivity activity = start();
		// highScore is set directly. Position 6 is share, which starts a chooser wrapping a send
		// intent whose text holds that score and the 6x6 size.
		activity.view.game.highScore = 1234;
		popMenuClick(activity, 6);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1234 on a 6x6 board"));
	}

	@Test
	public void popMenuOpensSettings() {
		MainActivity activity = start();
		popMenuClick(activity, 7);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fullScreenIsToggledAndKeptAcrossARestart() {
		// Toggling fullscreen is saved: a second activity built afterwards starts fullscreen, and
		// toggling it again clears FLAG_FULLSCREEN.
		MainActivity activity = start();
		optionsMenuClick(activity, R.id.fullscreen);
		assertTrue(isFullScreen(activity));

		MainActivity again = start();
		assertTrue(isFullScreen(again));
		optionsMenuClick(again, R.id.fullscreen);
		assertFalse(isFullScreen(again));
	}

	private boolean isFullScreen(MainActivity activity) {
		// Masks off every other window flag, so only FLAG_FULLSCREEN decides the result.
		return (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void backShowsATipFirstThenSavesAndExits() {
		// The first back press only shows the exit_tips toast and leaves the activity running.
		MainActivity activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(activity.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// If the second back press calls System.exit, this manager turns it into a
		// SecurityException carrying the status, so the test JVM keeps running and the status must
		// be 0. checkPermission is left empty so setting and restoring managers is not refused.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in finally so later tests run without this manager even when an assertion
			// fails.
			System.setSecurityManager(before);
		}
		// By then the activity is finishing and has saved the board width 6 under width.
		assertTrue(activity.isFinishing());
		assertEquals(6, prefs().getInt("width", 0));
	}

	@Test
	public void nightModeDimsTheScreenAndTurnsOff() {
		prefs().edit().putBoolean("night_mode", true).commit();
		// The controller is kept so that this same activity can be paused, stopped, restarted and
		// resumed.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		// The window manager's shadow lists every view added to it; with night mode on, that count
		// includes the dimming view.
		ShadowWindowManagerImpl windows = Shadow.extract(controller.get()
				.getSystemService(Context.WINDOW_SERVICE));
		int dimmed = windows.getViews().size();

		controller.pause().stop();
		prefs().edit().putBoolean("night_mode", false).commit();
		// Once night mode is off, restarting and resuming removes exactly one view, the dim layer.
		controller.restart().resume();
		assertEquals(dimmed - 1, windows.getViews().size());
	}

	@Test
	public void customSkinShowsTheScoreTransparencySetForIt() {
		// Skin 7 with runned_ver_20 set and UseCustomSkinBg2 on: the score box takes scoreBgTP_2
		// (40) rather than the general scoreBgTP (200).
		prefs().edit().putString("skin", "7").putInt("runned_ver_20", 1)
				.putBoolean("UseCustomSkinBg2", true).putInt("scoreBgTP_2", 40)
				.putInt("scoreBgTP", 200).commit();
		MainActivity activity = start();
		LinearLayout score = (LinearLayout) activity.findViewById(R.id.cur_score_layout);
		assertEquals(40, score.getBackground().getAlpha());
	}

	@Test
	public void restartAfterGameOverGetsTheAlphaOfTheSkin() {
		// Both runs store btnBgTP 200; skin 6 shows that value, while skin 5 is expected to show
		// 178.
		assertEquals(178, restartAlphaAfterGameOver("5"));
		assertEquals(200, restartAlphaAfterGameOver("6"));
	}

	private int restartAlphaAfterGameOver(String skin) {
		prefs().edit().putString("skin", skin).putInt("runned_ver_20", 1)
				.putInt("btnBgTP", 200).commit();
		MainActivity activity = start();
		// Highlights the restart button as after a lost game, then lets the restart item reset it,
		// so the alpha read is the one the skin sets back.
		activity.setHighLightRestart();
		optionsMenuClick(activity, R.id.restart);
		return ((Button) activity.findViewById(R.id.btn_restart)).getBackground().getAlpha();
	}

	@Test
	public void oldUnprefixedSaveIsMovedOnce() {
		// Keys without any prefix: "high score temp", cell "0 0" and "score".
		prefs().edit().putLong("high score temp", 512L).putInt("0 0", 8).putLong("score", 300L)
				.commit();
		MainActivity activity = start();
		// On start the cell value 8 lands in field[0][0] and the high score becomes 512. The old
		// key is then removed, so reading it gives the default -1 and a later start finds nothing
		// left to move.
		assertEquals(8, activity.view.game.grid.field[0][0].getValue());
		assertEquals(512, activity.view.game.highScore);
		assertEquals(-1L, prefs().getLong("high score temp", -1L));
	}
}
