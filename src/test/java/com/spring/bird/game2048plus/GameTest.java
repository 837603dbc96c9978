/*
 * Robolectric tests of MainGame's rules, driven through MainActivity's keys, undo and restart
 * buttons, size menu and autorun. Each test starts a fresh activity with sound on. Helpers lay out
 * a board by rows, read cells by column and row, and count tiles. Every board assumes the default
 * 6 by 6 size.
 */
package com.spring.bird.game2048plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The rules of MainGame, played through MainActivity's keys, buttons and menu. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// Sound is switched on before the activity starts, because MainGame only builds the
		// SoundPool that playMergesScoresAndSounds checks once sound is on.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sound_switch", true).commit();
		start();
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private MainGame game() {
		return activity.view.game;
	}

	// Empties the board and lays out the rows given from the top, 0 for an empty cell.
	private void board(int[]... rows) {
		Tile[][] field = game().grid.field;
		for (int x = 0; x < field.length; x++) {
			// One length serves for both sides, so the board must be square; rows[y][x] becomes
			// field[x][y].
			for (int y = 0; y < field.length; y++) {
				int value = y < rows.length && x < rows[y].length ? rows[y][x] : 0;
				field[x][y] = value > 0 ? new Tile(x, y, value) : null;
			}
		}
	}

	// No two neighbours equal and only the top left cell empty: after a move up no move is left,
	// whether the new tile is a 2 or a 4.
	private void nearlyFullBoard() {
		Tile[][] field = game().grid.field;
		// The exponent steps by 1 along a row and by 2 down a column, both mod 4, so no two
		// neighbours match. For example, (1,0) is 16, (0,1) is 32 and (1,1) is 64.
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 6; y++)
				field[x][y] = x + y == 0 ? null : new Tile(x, y, 8 << ((x + 2 * y) % 4));
		}
	}

	private int[][] values() {
		int[][] values = new int[6][6];
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 6; y++)
				values[x][y] = at(x, y);
		}
		return values;
	}

	private int at(int x, int y) {
		Tile tile = game().grid.field[x][y];
		return tile == null ? 0 : tile.getValue();
	}

	private int tiles() {
		int count = 0;
		for (int[] column : values()) {
			for (int value : column)
				count += value > 0 ? 1 : 0;
		}
		return count;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int restartColor() {
		return ((ColorDrawable) activity.findViewById(R.id.btn_restart).getBackground()).getColor();
	}

	@Test
	public void playMergesScoresAndSounds() {
		// Moving the row 2 2 4 left merges the 2s into a 4 at (0,0) for 4 points, and the old 4
		// slides to (1,0).
		board(new int[] { 2, 2, 4 });
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// the new 4 takes no second merge with the 4 sliding next to it
		assertEquals(4, at(0, 0));
		assertEquals(4, at(1, 0));
		// Three tiles remain: the merged 4, the slid 4 and the new tile.
		assertEquals(3, tiles());
		assertEquals("4", text(R.id.score_value));
		assertEquals("4", text(R.id.best_value));
		assertTrue(shadowOf(game().soundPool).wasResourcePlayed(R.raw.sfx_wing));
	}

	@Test
	public void pairsMergeOnceAndAMoveThatChangesNothingAddsNoTile() {
		// Four 2s moved left pair up from the left wall, (0,1) then (2,3), giving 4 4 and a score
		// of 8. They do not become one 8, because a merged cell takes no second merge.
		board(new int[] { 2, 2, 2, 2 });
		game().move(3);
		assertEquals(4, at(0, 0));
		assertEquals(4, at(1, 0));
		assertEquals(8, game().score);
		board(new int[] { 2, 4 });
		// 2 4 against the left wall cannot move, so move returns before saving history or adding a
		// tile.
		game().move(3);
		assertFalse(game().moved);
		assertEquals(2, tiles());
	}

	@Test
	public void undoStepsBackAsFarAsTheHistoryGoes() {
		board(new int[] { 2, 2, 4, 4 }, new int[] { 8 });
		ArrayList<int[][]> boards = new ArrayList<int[][]>();
		ArrayList<Long> scores = new ArrayList<Long>();
		for (int direction : new int[] { 3, 1, 2, 0 }) {
			boards.add(values());
			scores.add(game().score);
			game().move(direction);
			assertTrue(game().moved);
		}
		// Five presses for four moves. The fifth finds an empty history with canUndo false, so the
		// first board stays; this is why the index is clamped at 0.
		for (int i = 3; i >= -1; i--) {
			activity.findViewById(R.id.btn_back).performClick();
			assertArrayEquals(boards.get(Math.max(i, 0)), values());
			assertEquals((long) scores.get(Math.max(i, 0)), game().score);
			assertEquals("" + game().score, text(R.id.score_value));
		}
	}

	@Test
	public void gameOverLightsRestartStopsAutorunAndUndoes() {
		nearlyFullBoard();
		activity.startAutoMove();
		// A second of autorun is enough to fill the only gap and lose. The losing move posts
		// stopAutoMove, which idling the looper then runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainGame.LOSE, game().gameState);
		assertEquals(activity.getResources().getColor(R.color.light_up), restartColor());
		assertFalse(activity.getAutorunState());
		assertFalse(activity.handler.hasCallbacks(activity.runnable));
		// Undo leaves LOSE, so setNormalRestart turns the restart button back to its usual colour.
		activity.findViewById(R.id.btn_back).performClick();
		assertEquals(MainGame.NORMAL, game().gameState);
		assertEquals(activity.getResources().getColor(R.color.btn_bg), restartColor());
	}

	@Test
	public void newGameKeepsTheBest() {
		nearlyFullBoard();
		// This board has no merges, so the score stays at 300 and the best keeps 500.
		game().score = 300;
		game().highScore = 500;
		game().move(0);
		activity.findViewById(R.id.btn_restart).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// newGame lays down exactly two tiles.
		assertEquals(2, tiles());
		assertEquals(MainGame.NORMAL, game().gameState);
		assertEquals("0", text(R.id.score_value));
		assertEquals("500", text(R.id.best_value));
		assertEquals(activity.getResources().getColor(R.color.btn_bg), restartColor());
	}

	@Test
	public void savedGameComesBackPerSizeWithOneUndo() {
		// Moving 2 2 left scores 4 and leaves a 4 plus a new tile; that board is the one saved and
		// checked later.
		board(new int[] { 2, 2 });
		int[][] first = values();
		game().move(3);
		int[][] saved = values();
		// Switching to 4 by 4 and back to 6 by 6 brings the 6 by 6 game back as it was.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.x4));
		assertEquals(4, game().grid.field.length);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.x6));
		assertArrayEquals(saved, values());
		// Destroying and rebuilding the activity reloads the saved game with an empty undo
		// history.
		controller.pause().stop().destroy();
		start();
		assertArrayEquals(saved, values());
		// load() sets the score directly; the board shows it when drawn
		activity.view.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		assertEquals("4", text(R.id.score_value));
		// The first press uses the saved undoField once; the second finds canUndo false and leaves
		// the first board unchanged.
		for (int i = 0; i < 2; i++) {
			activity.findViewById(R.id.btn_back).performClick();
			assertArrayEquals(first, values());
			assertEquals("0", text(R.id.score_value));
		}
	}
}
