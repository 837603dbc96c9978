/*
 * Runs the app's settings screen, wiring the night-mode switch, skin lists, backup, restore and
 * feedback entries to this activity, which routes them through onPreferenceClick and
 * onPreferenceChange. Night mode is shown as a dimming overlay added through the window manager.
 * mbNightMode tracks that overlay: onResume syncs it with the stored value and onStop clears it.
 * Backup copies the default shared-preferences XML into a timestamped .bak file under the external
 * files directory. Restore lets the user pick a file in ExDialog, confirms it in a dialog, then
 * copies that file back over the XML through a temporary file.
 */
package com.spring.bird.game2048plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	private WindowManager mWindowManager;
	private TextView mNightView = null;
	/**
	 * Whether the overlay is believed to be attached; checkNightMode compares it with the stored
	 * value so the overlay is added or removed only when the two differ.
	 */
	private boolean mbNightMode = false;
	private Preference mCustomSkinMode;
	private ListPreference mCustomSkinPre;
	private ListPreference mSkinPre;
	private SharedPreferences mSp;
	private Preference mBackup;
	private Preference mRestore;
	/**
	 * Ends with a slash so backup file names can be appended by plain concatenation.
	 */
	private String mBackupDir;
	/**
	 * Reaches the shared_prefs directory by stepping up one level from the internal files
	 * directory, since that is where the default preferences XML is kept.
	 */
	private String mOrgDir;
	/**
	 * Holds the path of the file picked in ExDialog, not a directory; it stays null until a result
	 * arrives, and doRestore does nothing while it is null.
	 */
	private String mRestoreDir = null;
	/**
	 * Full path of the latest backup, set by getBakFileNameByCurTime and shown in the success
	 * dialog.
	 */
	private String mLastBakFile = null;
	private Preference mFeedback;
	private static final int REQUEST_EX = 1;

	/**
	 * Name of the file that getDefaultSharedPreferences uses for this package; backup and restore
	 * copy only this one file.
	 */
	private static String DEFAULT_CONFIG_FILE = "com.spring.bird.game2048plus_preferences.xml";

	CheckBoxPreference updateSwitchCheckPref;
	ListPreference updateFrequencyListPref;
	CheckBoxPreference nightModeCheckPref;
	String updateSwitchKey;
	String updateFrequencyKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		addPreferencesFromResource(R.xml.settings);
		mSp = PreferenceManager.getDefaultSharedPreferences(this);
		nightModeCheckPref = (CheckBoxPreference) findPreference("night_mode");
		nightModeCheckPref.setOnPreferenceChangeListener(this);

		mCustomSkinMode = findPreference("custom_skin");
		mCustomSkinMode.setOnPreferenceClickListener(this);

		mBackup = findPreference("backup");
		mBackup.setOnPreferenceClickListener(this);
		mRestore = findPreference("restore");
		mRestore.setOnPreferenceClickListener(this);
		
		mFeedback= findPreference("feedback");
		mFeedback.setOnPreferenceClickListener(this);
		
		mBackupDir = this.getExternalFilesDir(null) + "/2048plus/";
		mOrgDir = this.getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/../shared_prefs/";
	}

	/**
	 * Builds eight entries: five built-in names from R.array.list_skin, then the three custom
	 * names. Values run "1" to "8", so a stored value of "6" selects custom skin 1.
	 * R.array.list_skin needs at least five items.
	 */
	private void initSkinListPre() {
		String[] skinList = getResources().getStringArray(R.array.list_skin);
		// When no name has been saved, a custom skin shows the custom_skin_title string with its
		// number, e.g. the title followed by " 2" for the second.
		String skinName1 = mSp.getString("custom_skin_name1",
				getString(R.string.custom_skin_title) + " 1");
		String skinName2 = mSp.getString("custom_skin_name2",
				getString(R.string.custom_skin_title) + " 2");
		String skinName3 = mSp.getString("custom_skin_name3",
				getString(R.string.custom_skin_title) + " 3");
		System.out.println("== ====================================================================="+
				skinName1+skinName2+skinName3);
		mSkinPre = (ListPreference) findPreference("skin");
		mSkinPre.setEntries(new CharSequence[] { skinList[0], skinList[1],
				skinList[2], skinList[3], skinList[4], skinName1, skinName2,
				skinName3 });
		mSkinPre.setEntryValues(new CharSequence[] { "1", "2", "3", "4", "5",
				"6", "7", "8" });
	}

	private void initCustomSkinListPre() {
		String skinName1 = mSp.getString("custom_skin_name1",
				getString(R.string.custom_skin_title) + " 1");
		String skinName2 = mSp.getString("custom_skin_name2",
				getString(R.string.custom_skin_title) + " 2");
		String skinName3 = mSp.getString("custom_skin_name3",
				getString(R.string.custom_skin_title) + " 3");
		System.out.println("======================================================================="+skinName1+skinName2+skinName3);
		// The change listener set here means that picking any entry opens CustomSkinActivity,
		// whichever value was chosen.
		mCustomSkinPre = (ListPreference) findPreference("custom_skin");
		mCustomSkinPre.setEntries(new CharSequence[] { skinName1, skinName2,
				skinName3 });
		mCustomSkinPre.setEntryValues(new CharSequence[] { "1", "2", "3" });
		mCustomSkinPre.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Always returns true below, so the new value is stored. mbNightMode is updated here so
		// the next checkNightMode sees no change and does not redo the overlay.
		if (preference.getKey().equals("night_mode")) {
			mbNightMode = (Boolean) newValue;
			if ((Boolean) newValue)
				night();
			else
				day();
		} else if (preference.getKey().equals("custom_skin")) {
			System.out.println("now changed: " + ((ListPreference) preference).getValue());
			custom_skin();
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Keys not handled here return false, which lets the preference's own click handling run;
		// for the custom_skin list, that handling opens its choice dialog.
		if (preference.getKey().equals("backup")) {
			dataBackup();
		} else if (preference.getKey().equals("restore")) {
			dataRestore();
		} else if(preference.getKey().equals("feedback")){
			feedback();
		}else {
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Night mode is synced first. The two list fields are then rebuilt from preferences, so
		// names edited in CustomSkinActivity appear on return.
		checkNightMode();
		mCustomSkinPre = null;
		mSkinPre = null;
		initCustomSkinListPre();
		initSkinListPre();
		super.onResume();
	}

	// Dims the screen with a translucent overlay that ignores touches
	private void night() {
		// The overlay view is created once and reused. Adding it while it is already attached
		// throws, and the catch below absorbs that.
		if (null == mNightView) {
			mNightView = new TextView(this);
			mNightView.setBackgroundColor(0x66000000);
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		params.gravity = Gravity.BOTTOM;
		params.y = 10;

		try {
			mWindowManager.addView(mNightView, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void day() {
		// removeView throws if the view is not attached, for example when night mode was never
		// turned on in this session; the catch absorbs it.
		if (mNightView != null) {
			try {
				mWindowManager.removeView(mNightView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void checkNightMode() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean night_mode = preference.getBoolean("night_mode", false);
		// Acts only on a mismatch, so a resume with an unchanged setting does not add a second
		// overlay.
		if (night_mode != mbNightMode) {
			mbNightMode = night_mode;
			if (night_mode)
				night();
			else
				day();
		}
	}

	@Override
	protected void onStop() {
		// Removing the overlay and clearing the flag here means the next onResume, reading a
		// stored true, attaches the overlay again.
		if (mbNightMode) {
			try {
				mWindowManager.removeView(mNightView);
				mbNightMode = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}

	private void custom_skin() {
		Intent intent = new Intent(this, CustomSkinActivity.class);
		startActivity(intent);
	}

	/**
	 * A single-button dialog that only closes itself; it is used to report backup results.
	 */
	private void createDialog(String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(message).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}

			
		});
		AlertDialog arlet = dialogBuilder.create();
		arlet.show();
	}

	private void dataBackup() {
		// Passes bCover true, so a backup always goes ahead even if an earlier copy exists.
		boolean bOk = backupDatabaseFile(this, true);
        if(bOk)
		    createDialog(getString(R.string.backup_success_to) + mLastBakFile);
        else
            createDialog(getString(R.string.backup_fail));
	}
	
	private void restoreDialog() {
		// restore_dialog_msg is a format string whose placeholder receives the chosen file path.
		String msg = String.format(getString(R.string.restore_dialog_msg), mRestoreDir);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				doRestore();
			}

			
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		AlertDialog arlet = dialogBuilder.create();
		arlet.show();
	}
	
	private void restartApp() {
		PackageManager pm = getBaseContext().getPackageManager();
		// Gets the launch intent for this app's own package; CLEAR_TOP brings that activity back
		// on top of the stack.
		Intent mStartActivity = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
	
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mStartActivity);
	}
	
	private void dataRestore() {
		openSelectDirDialog();
	}
    
    public void doRestore() {
    	if (mRestoreDir == null)
    		return;
		// The path only needs to contain both substrings somewhere. A file chosen inside
		// mBackupDir always contains "2048plus" from the directory name, so the real filter is
		// mostly ".bak".
		if (mRestoreDir.contains("2048plus") && mRestoreDir.contains(".bak")) {
			boolean bOk = restoreDatabaseFile(this, true, mRestoreDir);
			if (bOk) {
				Toast toast = Toast.makeText(this, getString(R.string.restore_to),
						Toast.LENGTH_SHORT);
				toast.show();
				System.exit(0);  
				restartApp();
			} else {
				Toast toast = Toast.makeText(this, getString(R.string.restore_fail),
						Toast.LENGTH_SHORT);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(this, getString(R.string.not_valid_backup),
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

    /**
     * Copies in 1024-byte chunks and overwrites any existing destination. It returns false when
     * the source does not exist or any exception occurs.
     */
    public boolean copyFile(String oldPath, String newPath) {
        try {      
            boolean bOk = false;

            File oldFile = new File(oldPath);
            if (oldFile.exists()) {             
            	InputStream inStream = new FileInputStream(oldPath); 
            	FileOutputStream fs = new FileOutputStream(newPath);      
                byte[] buffer = new byte[1024];
                int byteread = 0; 
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                fs.close();
                inStream.close();
                bOk = true;
            }
            return bOk;

        }  catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace(); 
        }
        return false;
    }
    
    public void openSelectDirDialog() {
    	// ExDialog receives the backup directory as its data and a title extra. Its result returns
    	// to onActivityResult under REQUEST_EX.
    	Intent intent = new Intent();
		intent.putExtra("explorer_title", getString(R.string.dialog_read_from_dir));
		intent.setDataAndType(Uri.fromFile(new File(mBackupDir)), "*/*");
		intent.setClass(this, ExDialog.class);
		startActivityForResult(intent, REQUEST_EX);
    }

	public String getBakFileNameByCurTime() {
		// Names look like 2048plus_yyyy-MM-dd-HH-mm-ss.bak. Two backups in the same second get the
		// same name, and the later one overwrites the earlier.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String timestamp = df.format(new Date());
		String filename = "2048plus_" + timestamp + ".bak"; 
		mLastBakFile = mBackupDir + filename; 
		return filename;
	}
	
    /**
     * The bCover flag forces a mkdir attempt, and mkdir creates only the last directory level. The
     * check on DEFAULT_CONFIG_FILE inside the backup directory returns false only when bCover is
     * false.
     */
    public boolean backupDatabaseFile(Context context, boolean bCover) {
    	boolean bOk = false;
    	File file= new File(mBackupDir);
        if(!file.exists() || bCover) {
        	try {
				file.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

    	file = new File(mBackupDir, DEFAULT_CONFIG_FILE);
        if(file.exists() && !bCover) {
            return false;
        }
        try {
        	if(file.exists()) {
        		file.delete();
        	}
        	// Called only to set mLastBakFile; the returned name is not used.
        	getBakFileNameByCurTime();
            bOk = copyFile(mOrgDir + DEFAULT_CONFIG_FILE, mLastBakFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

        return bOk;
    }
    
    /**
     * Mirrors backupDatabaseFile but writes into mOrgDir; with bCover true, an existing
     * preferences file does not block the restore.
     */
    public boolean restoreDatabaseFile(Context context, boolean bCover, String dir) {
    	boolean bOk = false;
    	File file = new File(mOrgDir);
        if(!file.exists() || bCover) {
        	try {
				file.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

    	file = new File(mOrgDir, DEFAULT_CONFIG_FILE);
        if(file.exists() && !bCover) {
            return false;
        }
        try {
            // Copies the chosen backup beside the on-disk preference file, which it replaces only
            // once the copy is complete. The result is true only if the source exists, the copy
            // completes and the rename succeeds.
            bOk = copyFile(dir, mOrgDir + DEFAULT_CONFIG_FILE + ".tmp");
        	if(bOk && file.exists()) {
        		file.delete();
        	}
            // renameTo returns false instead of throwing on failure, so bOk carries that failure
            // into the result.
            bOk = bOk && new File(mOrgDir + DEFAULT_CONFIG_FILE + ".tmp").renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        
        if (bOk) {
        	return true;
        } else {
            return false;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Only a successful result for REQUEST_EX is handled; getPath turns the returned file URI
		// into the path that doRestore checks.
		if ( resultCode == Activity.RESULT_OK && requestCode == REQUEST_EX ) {
			mRestoreDir = data.getData().getPath();
			restoreDialog();
		}
	}

	public void feedback() {
		// Stays empty if the package lookup fails, so the subject then reads "2048 plus v: "
		// followed by the feedback string.
		String version_name = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version_name = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent i = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
		i.putExtra(android.content.Intent.EXTRA_EMAIL, "feedback@mail.example");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "2048 plus v" + version_name + ": " + getResources().getString(R.string.feed_back));
		// If no app can handle the mail intent, startActivity throws; the catch only prints the
		// exception, so the user sees nothing.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {  
			startActivity(i);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
