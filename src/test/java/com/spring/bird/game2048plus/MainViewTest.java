/*
 * Tests the board view that MainActivity holds. Each test sets tiles directly into
 * view.game.grid.field, then feeds the view touch events, accelerometer events or a draw pass and
 * reads the result. row() replaces the whole board with a single top row and cancels animations,
 * so every check starts from a known layout; at() reads an empty cell as 0. drawn() records what
 * one draw pass paints, so colours and text positions can be checked without reading pixels. The
 * controller field keeps the last activity built, so a test can pause and resume it.
 */
package com.spring.bird.game2048plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The board view in MainActivity: swipes, tilts, custom skins and the win. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
	/**
	 * Default preferences; the activity reads them when it is created, so keys written before
	 * start() pick the mode and skin.
	 */
	private SharedPreferences sp;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private MainView start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get().view;
	}

	// Empties the board and puts the values given on the top row.
	private void row(MainView view, int... values) {
		// field is indexed [x][y]: nulling every column clears the board, and row(view, 2, 4) puts
		// 2 at (0,0) and 4 at (1,0).
		for (Tile[] column : view.game.grid.field)
			Arrays.fill(column, null);
		for (int x = 0; x < values.length; x++)
			view.game.grid.field[x][0] = new Tile(x, 0, values[x]);
		// Cancelling leaves no animation from the earlier tiles pending when the test moves or
		// draws.
		view.game.aGrid.cancelAnimations();
	}

	private int at(MainView view, int x, int y) {
		Tile tile = view.game.grid.field[x][y];
		return tile == null ? 0 : tile.getValue();
	}

	private void touch(MainView view, float dx, float dy) {
		// Down at (20,20) and up offset by dx and dy: 250 to the right is a swipe right, and
		// touch(view, 0, 0) is a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20 + dx, 20 + dy, 0));
	}

	/**
	 * What the view draws: "#colour" for each rounded square, and "text column row colour" for
	 * each text.
	 */
	private List<String> drawn(final MainView view) {
		final List<String> drawn = new ArrayList<String>();
		// The overrides catch the two drawing calls so nothing reaches the bitmap, which only
		// gives the canvas a size.
		view.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				drawn.add("#" + Integer.toHexString(paint.getColor()));
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				int n = view.game.numSquaresX;
				// Both coordinates are scaled by numSquaresX over the view width into cell indices
				// and joined without a space. For example, on a 6-wide board in a 300-wide view,
				// text at x 275 and y 20 gives column 5 and row 0, "50". Dividing y by the width
				// holds only while the board is square.
				drawn.add(text + " " + (int) (x * n / view.getWidth()) + (int) (y * n / view.getWidth())
						+ " " + Integer.toHexString(paint.getColor()));
			}
		});
		return drawn;
	}

	@Test
	public void swipeSlidesTheTileOnScreen() {
		MainView view = start();
		row(view, 2);
		touch(view, 250, 10);
		// The model already holds the tile in column 5, but its text is not yet drawn there; one
		// second of the main looper finishes the slide.
		assertEquals(2, at(view, 5, 0));
		// still on its way
		assertFalse(drawn(view).contains("2 50 ff776e65"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(drawn(view).contains("2 50 ff776e65"));
	}

	private void tilt(Sensor sensor, float x, float y) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Each event carries the given x and y with a fixed z of 8.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor,
				new float[] { x, y, 8 }).build());
	}

	@Test
	public void tiltMovesOnceWithGravityOnAndNotWithItOff() {
		// The accelerometer is added to the sensor manager's shadow before the activity starts, so
		// the activity finds one when it is created.
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		sp.edit().putBoolean("gravity_mode", true).commit();
		MainView view = start();
		row(view, 2);
		// right side down
		tilt(sensor, -6, 0);
		// A negative x moves the tile to the last column.
		assertEquals(2, at(view, 5, 0));
		// still tilted: no second move
		row(view, 2);
		tilt(sensor, -6, 0);
		// The fresh tile stays in column 0 until a level reading comes in.
		assertEquals(2, at(view, 0, 0));
		// level again, then bottom down
		tilt(sensor, 0, 0);
		tilt(sensor, 0, 6);
		// After levelling, a positive y moves the tile to the last row.
		assertEquals(2, at(view, 0, 5));
		sp.edit().putBoolean("gravity_mode", false).commit();
		// Pausing and resuming makes the view read gravity_mode again; with it off the same tilt
		// leaves the tile in column 0.
		controller.pause().resume();
		view = controller.get().view;
		row(view, 2);
		tilt(sensor, -6, 0);
		assertEquals(2, at(view, 0, 0));
	}

	@Test
	public void customSkinsDrawTheirTextsAndColours() {
		// skin 6 is custom skin 1, whose keys carry no number; tile 4 is left unset
		sp.edit().putInt("runned_ver_20", 1).putString("skin", "6")
				.putString("custom_skin1_1", "A").putInt("custom_skin_tx_color_2", 0xff00ff00)
				.putInt("custom_skin_bg_color_2", 0xff0000ff).commit();
		MainView view = start();
		row(view, 2, 4);
		List<String> drawn = drawn(view);
		// Tile 2 shows the text and colours set for it; tile 4 has nothing set, so it falls back
		// to its own number and the colours ff776e65 and ffede0c8.
		assertTrue(drawn.contains("A 00 ff00ff00"));
		assertTrue(drawn.contains("#ff0000ff"));
		assertTrue(drawn.contains("4 10 ff776e65"));
		assertTrue(drawn.contains("#ffede0c8"));
		// Skin 7 reads the keys with the extra _2, so its own text and colours appear.
		sp.edit().putString("skin", "7").putString("custom_skin2_1", "B")
				.putInt("custom_skin_tx_color_2_2", 0xff00ff01)
				.putInt("custom_skin_bg_color_2_2", 0xff0000fe).commit();
		view = start();
		row(view, 2);
		drawn = drawn(view);
		assertTrue(drawn.contains("B 00 ff00ff01"));
		assertTrue(drawn.contains("#ff0000fe"));
	}

	@Test
	public void winStopsUntilTouchedUnlessContinueModeIsOn() {
		String youWin = RuntimeEnvironment.getApplication().getString(R.string.you_win);
		for (boolean continueMode : new boolean[] { false, true }) {
			// one_touch_mode is set to the opposite of continue mode. Merging the two 1024s wins.
			// Without continue mode "you win" is drawn and move(1) is refused until a tap; with
			// it, move(1) goes through at once. In continue mode move 1 has already been made, so
			// direction 3 is used for a move that can still change the board. Both paths end in
			// ENDLESS.
			sp.edit().putBoolean("one_touch_mode", !continueMode).commit();
			MainView view = start();
			row(view, 1024, 1024);
			touch(view, -250, 0);
			assertEquals(2048, at(view, 0, 0));
			assertEquals(!continueMode, drawn(view).toString().contains(youWin));
			view.game.move(1);
			assertEquals(continueMode, view.game.moved);
			touch(view, 0, 0);
			view.game.move(continueMode ? 3 : 1);
			assertTrue(view.game.moved);
			assertEquals(MainGame.ENDLESS, view.game.gameState);
		}
	}
}
