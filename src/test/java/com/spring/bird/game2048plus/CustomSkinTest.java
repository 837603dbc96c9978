/*
 * Robolectric tests of the second custom skin's editor and its background screen, checked through
 * what they write to the default shared preferences. Each test opens the editor the way a user
 * would: it picks the skin in SettingsActivity, then builds CustomSkinActivity from the intent
 * that settings started. The stored keys carry 2 for that skin. Tile texts are keyed by exponent
 * and tile colours by value, the same way MainView reads them.
 */
package com.spring.bird.game2048plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The custom skin editor (skin 2, opened from settings) and its background screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomSkinTest {

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private ActivityController<CustomSkinActivity> editor() {
		// Index 1 of the custom skin choice is the second skin, which is why every key checked
		// below ends in 2.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SettingsTest.choose(settings, "custom_skin", 1);
		return Robolectric.buildActivity(CustomSkinActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup();
	}

	private EditText edit(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	@Test
	public void pickedColourTileTextAndNameAreSaved() {
		ActivityController<CustomSkinActivity> controller = editor();
		CustomSkinActivity editor = controller.get();
		editor.findViewById(R.id.custom_skin_bg_color_8).performClick();
		// The picker's content is one vertical layout: children 0 to 7 are label and bar pairs for
		// alpha, red, green and blue, and child 8 is OK.
		ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		int[] argb = { 0xff, 0x12, 0x34, 0x56 };
		// The odd children are the bars; setting all four bytes gives 0xff123456.
		for (int i = 0; i < 4; i++)
			((SeekBar) picker.getChildAt(2 * i + 1)).setProgress(argb[i]);
		// OK both stores the colour under the tile value's key and repaints that tile's swatch in
		// the editor.
		picker.getChildAt(8).performClick();
		assertEquals(0xff123456, prefs().getInt("custom_skin_bg_color_2_8", 0));
		assertEquals(0xff123456, ((ColorDrawable) editor.findViewById(R.id.custom_skin_bg_color_8)
				.getBackground()).getColor());

		edit(editor, R.id.custom_skin_edit_8).setText("Eight");
		edit(editor, R.id.custom_skin_name_edit).setText("Mine");
		// The two text fields are read back only after the editor has been paused and stopped.
		controller.pause().stop();
		// Tile 8 is 2^3, so its text key ends in the exponent 3, not the value.
		assertEquals("Eight", prefs().getString("custom_skin2_3", null));
		assertEquals("Mine", prefs().getString("custom_skin_name2", null));
	}

	@Test
	public void restoreDefaultsResetsTextsAndColours() {
		// A text colour stored for tile 8 before the editor opens, which the reset has to remove.
		prefs().edit().putInt("custom_skin_tx_color_2_8", 0xff000000).commit();
		CustomSkinActivity editor = editor().get();
		editor.findViewById(R.id.restore_default_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the confirm button posted to the main looper before the checks.
		ShadowLooper.idleMainLooper();
		// The largest tile, 2^30, gets its plain value back as its text.
		assertEquals("1073741824", edit(editor, R.id.custom_skin_edit_1073741824).getText().toString());
		// 0xfff2b179 is MainView's default colour for tile 8, entry 3 of DEFAULT_COLOR.
		assertEquals(0xfff2b179, prefs().getInt("custom_skin_bg_color_2_8", 0));
		assertFalse(prefs().contains("custom_skin_tx_color_2_8"));
	}

	@Test
	public void backgroundScreenShowsTheCropAndStoresBarsAndText() throws Exception {
		CustomSkinActivity editor = editor().get();
		editor.findViewById(R.id.btn_settings_bg).performClick();
		// The background screen's intent is used twice: once left untouched, then once edited.
		Intent intent = shadowOf(editor).getNextStartedActivity();
		// left untouched, the screen keeps the instructions as the main screen's bottom text
		Robolectric.buildActivity(CustomBgActivity.class, intent).setup().pause().stop();
		// Skin 7 is the second custom skin, since MainView takes the custom number as skin minus
		// 5; its background is switched on here.
		prefs().edit().putString("skin", "7").putInt("runned_ver_20", 1)
				.putBoolean("UseCustomSkinBg2", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.instructions),
				((TextView) main.findViewById(R.id.instruction_tv)).getText().toString());
		ActivityController<CustomBgActivity> controller = Robolectric.buildActivity(
				CustomBgActivity.class, intent).setup();
		CustomBgActivity bg = controller.get();
		bg.findViewById(R.id.ll_custom_bg).performClick();
		Intent chooser = shadowOf(bg).getNextStartedActivity();
		// The picker intent comes wrapped in a chooser, and its EXTRA_OUTPUT gives the path the
		// cropped picture is written to.
		Uri out = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(out.getPath().endsWith("/2048plus/bg2.jpg"));
		// Writes a 30 by 50 JPEG to that path before the result arrives, so the screen has a
		// picture to load.
		try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
		shadowOf(bg).receiveResult(chooser, Activity.RESULT_OK, null);
		Drawable shown = ((ImageView) bg.findViewById(R.id.bg_img_view)).getDrawable();
		// The picture shown keeps the height of 50 that was written.
		assertEquals(50, shown.getIntrinsicHeight());

		// a touch released past the end of the bar sets the highest alpha
		SeekBar bar = (SeekBar) bg.findViewById(R.id.grid_seekbar);
		// An x of 5000 lies beyond the bar's right end.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5000, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 5, 0));
		edit(bg, R.id.bottom_text_edt).setText("Hello");
		controller.pause().stop();
		// The bar's value is stored as it is; MainView shifts it into the alpha byte of the board
		// and cell colours.
		assertEquals(255, prefs().getInt("gridBgTP_2", 0));
		assertEquals("Hello", prefs().getString("bottom_text_2", null));
	}
}
