/*
 * Checks SettingsActivity's preferences, its backup and restore of the preference file, and the
 * ExDialog file explorer that restore opens. choose() clicks a preference by key and, when given a
 * position, the item of the list dialog it shows, idling the main looper so the dialog is attached
 * before the click and closed after it. Backups go to a "2048plus" folder under the app's external
 * files directory. Restore is checked both by calling restoreDatabaseFile directly and by passing
 * the explorer's result back to settings.
 */
package com.spring.bird.game2048plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings screen, backup, restore and the file explorer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	private File backupDir() {
		return new File(app().getExternalFilesDir(null), "2048plus");
	}

	private SettingsActivity settings() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	// Clicks a preference, then the list item at position in the dialog it opens (if any)
	static void choose(SettingsActivity settings, String key, int position) {
		// List preferences open their dialog here; the others run their click handler.
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		// the list dialog must be attached before its item closes it
		ShadowLooper.idleMainLooper();
		// A negative position clicks only the preference, as for feedback, backup and restore.
		if (position >= 0)
			ShadowAlertDialog.getLatestAlertDialog().getListView()
					.performItemClick(null, position, position);
		// Lets the item click close the dialog and store the value before the caller reads it.
		ShadowLooper.idleMainLooper();
	}

	private String read(File file) throws Exception {
		// Decodes with the platform's default charset, which is enough for the plain key checks
		// made here.
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void skinChosenInSettingsRebuildsTheBoard() {
		// The main activity is stopped while settings are open; after the restart it must notice
		// the new skin and build a new board view.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainView board = main.get().view;
		main.pause().stop();
		SettingsActivity settings = settings();
		choose(settings, "skin", 1);
		choose(settings, "autorun_mod", 2);
		// Position 1 stores "2" and position 2 stores "3": in both lists the stored value is one
		// more than the position.
		assertEquals("2", prefs().getString("skin", null));
		assertEquals("3", prefs().getString("autorun_mod", null));
		main.restart().resume();
		assertNotSame(board, main.get().view);
		assertEquals(2, main.get().view.getSkin());
	}

	@Test
	public void feedbackSendsAMailWithTheVersion() {
		SettingsActivity settings = settings();
		choose(settings, "feedback", -1);
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The subject joins the version "v1.0" with the feed_back text.
		assertEquals("2048 plus v1.0: " + settings.getString(R.string.feed_back),
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backupWritesTheBakAndRestoreCopiesItBack() throws Exception {
		prefs().edit().putString("autorun_mod", "3").commit();
		SettingsActivity settings = settings();
		choose(settings, "backup", -1);
		// One backup makes exactly one file, named 2048plus_ plus digits and dashes with .bak; the
		// dialog message ends with its full path.
		File[] baks = backupDir().listFiles();
		assertEquals(1, baks.length);
		assertTrue(baks[0].getName().matches("2048plus_[-0-9]+\\.bak"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.endsWith(baks[0].getPath()));
		assertTrue(read(baks[0]).contains("\"autorun_mod\">3<"));

		prefs().edit().putString("autorun_mod", "4").commit();
		// Restoring from that path copies the bak over the live preference XML, so the file holds
		// 3 again although 4 was committed in between.
		assertTrue(settings.restoreDatabaseFile(settings, true, baks[0].getPath()));
		// The default preferences file sits in shared_prefs beside the files directory and is
		// named after the package plus _preferences.xml.
		File live = new File(app().getFilesDir(),
				"../shared_prefs/com.spring.bird.game2048plus_preferences.xml");
		assertTrue(read(live).contains("\"autorun_mod\">3<"));
	}

	private ExDialog explorer(Intent intent) {
		return Robolectric.buildActivity(ExDialog.class, intent).setup().get();
	}

	@Test
	public void explorerReturnsThePickedFileAndRestoreRefusesANonBak() throws Exception {
		SettingsActivity settings = settings();
		choose(settings, "restore", -1);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// the backup folder does not exist yet: only the row that goes up
		assertEquals(1, explorer(intent).getListAdapter().getCount());

		// With folder z and a.txt the list holds the up row, z, then a.txt: 3 rows at positions 0,
		// 1 and 2.
		new File(backupDir(), "z").mkdirs();
		File file = new File(backupDir(), "a.txt");
		file.createNewFile();
		ExDialog explorer = explorer(intent);
		assertEquals(settings.getString(R.string.dialog_read_from_dir), explorer.getTitle().toString());
		ListView list = explorer.getListView();
		list.performItemClick(null, 1, 1); // folder z comes first and is empty
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0); // up again
		assertEquals(3, list.getAdapter().getCount());
		// Picking a.txt ends the explorer with RESULT_OK and the file's path as data.
		list.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
		Intent result = shadowOf(explorer).getResultIntent();
		assertEquals(file.getPath(), result.getData().getPath());

		// Passing the result to settings shows a confirm dialog; its positive button tries the
		// restore, and since a.txt is not a valid backup, the not_valid_backup toast appears.
		shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, result);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(settings.getString(R.string.not_valid_backup), ShadowToast.getTextOfLatestToast());
	}
}
