/*
 * Runs a 2048-style game screen. It builds the layout, adds a MainView whose game object holds the
 * grid, scores and undo state, and stores that state in the default SharedPreferences. onCreate
 * reads the skin and default settings and creates the view. onResume then applies fullscreen,
 * night mode and skin, which may replace the view, migrates legacy unprefixed keys or loads the
 * size-prefixed save, and finally applies the config. onPause and onSaveInstanceState write the
 * state back. Autorun reposts one Runnable on a Handler every mAutoMoveTime ms until stopAutoMove
 * removes it, and both menus route to size switching, autorun, share and settings.
 */
package com.spring.bird.game2048plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;

public class MainActivity extends Activity {

	private static final String TAG = "MainActivity";
	/**
	 * Key suffixes for saved game values. save and load prefix each one with the board width and
	 * an underscore, so a 4x4 score is stored as "4_score". changeOldDate reads the same names
	 * without a prefix as the legacy layout.
	 */
	public static final String GAME_STATE = "game state";
	public static final String UNDO_GAME_STATE = "undo game state";
	public static final String CAN_UNDO = "can undo";
	public static final String UNDO_SCORE = "undo score";
	public static final String HIGH_SCORE = "high score temp";
	public static final String SCORE = "score";
	/**
	 * Cell keys are built from this as width + "_undo" + x + " " + y, e.g. "4_undo1 2" for undo
	 * cell (1,2) on a 4x4 board; plain cells use "4_1 2".
	 */
	public static final String UNDO_GRID = "undo";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";

	/**
	 * Request code passed to startActivityForResult when the settings screen is opened.
	 */
	private static final int REQ_SYSTEM_SETTINGS = 0;

	/**
	 * Container that holds the MainView; checkSkin and restart remove the view from it and add a
	 * fresh one.
	 */
	private static LinearLayout mainLayout;
	/**
	 * Screen width in pixels, set in onCreate and used for both sides of the board layout params
	 * so the board is square.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;

	/**
	 * Dim overlay created lazily by night(); mbNightMode records whether it is believed attached
	 * and is compared against the "night_mode" preference in checkNightMode.
	 */
	private TextView mNightView = null;
	private boolean mbNightMode = false;

	private WindowManager mWindowManager;

	/**
	 * Autorun step built in the constructor; handler stays null until startAutoMove creates it.
	 */
	Runnable runnable;
	Handler handler = null;

	private boolean isAutoRun = false;
	private TextView mScoreTv = null;
	private TextView mBestTv = null;
	private Typeface mSansFont;
	/**
	 * Set by setHighLightRestart and cleared by setNormalRestart; newGame and restart check it to
	 * reset the restart button's color.
	 */
	private boolean mFailFlag = false;
	private PopMenu mPopMenu = null;
	/**
	 * Delay in milliseconds between autorun steps, read from "autorun_interval".
	 */
	private int mAutoMoveTime = 200;
	/**
	 * Selects the autorun strategy in runnable: 1 corner, 2 swing, 3 swirl, anything else random.
	 */
	private int mAutoRunMode = 1; // default 1
	/**
	 * Position of the autorun entry in the pop menu, matching index 0 in createPopmenu's array;
	 * being a compile-time constant lets it serve as a switch case label.
	 */
	private static final int mAutorunPos = 0;
	/**
	 * Direction state shared by the corner, swing and swirl strategies; startAutoMove resets it to
	 * 0.
	 */
	private int mDir = 0;
	private boolean mSoundSwitch = false;
	private boolean mbGravity = false;
	private int mCustomSkinIndex = 0;
	/**
	 * Preference key names for the bottom text and the score and button alphas, chosen by
	 * initCustomSkinKey from mCustomSkinIndex.
	 */
	private String mStrBottom_text;
	private String mStrScoreBgTP;
	private String mStrBtnBgTP;
	/**
	 * Parsed "skin" preference: 5 selects the Christmas look, 6 to 8 the custom skins, anything
	 * else the normal look.
	 */
	private int mSkinType = 1;
	/**
	 * Square layout params reused each time a new MainView is inserted.
	 */
	private LinearLayout.LayoutParams mViewllparams;
	private TextView mInstruction_tv;

	private SharedPreferences mSp;
	/**
	 * Time of the last back press that showed the exit toast.
	 */
	private long mExitTime = 0;

	MainView view;

	private InterstitialAd mInterstitialAd;

	/**
	 * In the shown code only startAutoMove posts runnable, and it creates handler first, so run()
	 * does not reach postDelayed with a null handler.
	 */
	public MainActivity() {
		runnable = new Runnable() {
			public void run() {
				if (mAutoRunMode == 1)
					corner();
				else if (mAutoRunMode == 2)
					swing();
				else if (mAutoRunMode == 3)
					swirl();
				else
					random();
				// Reposting at the end keeps autorun going; stopAutoMove ends the loop by removing
				// the pending post.
				handler.postDelayed(this, mAutoMoveTime);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		setContentView(R.layout.main);
		mSp = PreferenceManager.getDefaultSharedPreferences(this);

		// getSkinType rewrites a missing, "0" or unparsable "skin" to 1 before firstRunCheck may
		// swap 5 and 6.
		mSkinType = getSkinType();
		firstRunCheck();

		// Keys must be chosen before any custom-skin value is read.
		initCustomSkinKey();

		LinearLayout view_ll = (LinearLayout) findViewById(R.id.view_layout);
		// The literal has no alpha byte, so its top byte is 0 and the color is fully transparent.
		view_ll.setBackgroundColor(0xFFF000);

		// Fills in missing autorun and touch-mode settings so later reads in loadConfig find
		// values.
		setDefaultConfig();
		mSansFont = Typeface.createFromAsset(getAssets(), "ClearSans-Bold.ttf");

		TextView titleView = (TextView) findViewById(R.id.title_view);
		titleView.setTypeface(mSansFont);

		TextView scoreTitleView = (TextView) findViewById(R.id.score_title);
		scoreTitleView.setTypeface(mSansFont);

		TextView bestTitleView = (TextView) findViewById(R.id.best_title);
		bestTitleView.setTypeface(mSansFont);

		/*
		 * Get the screen size of the device
		 */
		Display display = getWindowManager().getDefaultDisplay();
		// Display size in pixels; only the width feeds the board size.
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();

		mScoreTv = (TextView) findViewById(R.id.score_value);
		mBestTv = (TextView) findViewById(R.id.best_value);
		mInstruction_tv = (TextView) findViewById(R.id.instruction_tv);

		// The view's game object is what save, load and the autorun strategies read and change.
		view = new MainView(this);
		/*
		 * Check if the user starts the game first time.
		 */
		view.hasSaveState = mSp.getBoolean("save_state", false);
		// Needs mSansFont, which is set above.
		setBtnAction();
		// Must run before any start or stop of autorun, since both call mPopMenu.setItem and
		// onStop calls stopAutoMove.
		createPopmenu();

		mainLayout = (LinearLayout) findViewById(R.id.view_layout);
		mViewllparams = new LinearLayout.LayoutParams(mScreenWidth,
				mScreenWidth);

		view.setLayoutParams(mViewllparams);
		mainLayout.addView(view);

		// load ad
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Banner ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		AdRequest adRequestInt = new AdRequest.Builder().build();

		final String adUnitIdDev = "ca-app-pub-0000000000000000/0000000000";

		// The callback stores the loaded interstitial or clears the field when loading fails.
		InterstitialAd.load(this, adUnitIdDev, adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;
						Log.i(TAG, "onAdLoaded");
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});

		// Initializes the mobile ads SDK; the completion listener does nothing.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
	}

	public void displayInterstitial() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// D-pad keys map to move directions 0 up, 1 right, 2 down, 3 left, the same numbering the
		// autorun strategies use.
		switch (keyCode) {
		// Menu key falls through to the default handling.
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			view.game.move(2);
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			view.game.move(0);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			view.game.move(3);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			view.game.move(1);
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Back needs two presses within 2000 ms: a press at 10000 ms shows the toast, one at
			// 11500 ms (gap 1500) saves and exits, and one at 12500 ms (gap 2500) only shows the
			// toast again.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.exit_tips), Toast.LENGTH_SHORT)
							.show();
					mExitTime = System.currentTimeMillis();
				} else {
					save();
					finish();
					System.exit(0);
				}
				return true;
			}
			break;
		default:
			break;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Besides the marker, the game is written to preferences so it survives process death.
		savedInstanceState.putBoolean("hasState", true);
		save();
	}

	@Override
	protected void onPause() {
		super.onPause();
		save();
	}

	@Override
	protected void onStop() {
		// Stopping autorun keeps the handler from moving tiles while hidden. freeNightView clears
		// mbNightMode, so onResume's checkNightMode sees a mismatch and re-adds the overlay if the
		// preference is still on.
		stopAutoMove();
		freeNightView();
		super.onStop();
	}

	private void save() {
		// Writes every cell of the current and undo grids plus the scalar game values under keys
		// prefixed with the board width, so boards of different sizes keep separate saves.
		SharedPreferences.Editor editor = mSp.edit();
		Tile[][] field = view.game.grid.field;
		Tile[][] undoField = view.game.grid.undoField;
		editor.putInt(WIDTH, field.length);
		editor.putInt(HEIGHT, field.length);
		for (int xx = 0; xx < field.length; xx++) {
			for (int yy = 0; yy < field[0].length; yy++) {
				// Empty cells are stored as 0 so load can tell an empty cell (0) apart from a
				// missing key (-1).
				if (field[xx][yy] != null) {
					editor.putInt(field.length + "_" + xx + " " + yy,
							field[xx][yy].getValue());
				} else {
					editor.putInt(field.length + "_" + xx + " " + yy, 0);
				}

				if (undoField[xx][yy] != null) {
					editor.putInt(field.length + "_" + UNDO_GRID + xx + " "
							+ yy, undoField[xx][yy].getValue());
				} else {
					editor.putInt(field.length + "_" + UNDO_GRID + xx + " "
							+ yy, 0);
				}
			}
		}

		editor.putLong(field.length + "_" + SCORE, view.game.score);
		editor.putLong(field.length + "_" + HIGH_SCORE, view.game.highScore);
		editor.putLong(field.length + "_" + UNDO_SCORE, view.game.lastScore);
		editor.putBoolean(field.length + "_" + CAN_UNDO, view.game.canUndo);
		editor.putInt(field.length + "_" + GAME_STATE, view.game.gameState);
		editor.putInt(field.length + "_" + UNDO_GAME_STATE,
				view.game.lastGameState);
		// commit writes synchronously, so the data is on disk before finish or System.exit in
		// onKeyDown.
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the stored fullscreen choice, which the settings screen may have changed.
		fullScreenCheck();
		mSkinType = getSkinType();
		initCustomSkinKey();

		// Night mode and skin are applied before data is loaded because checkSkin can replace the
		// view, and loading into a view that is then discarded would lose the board.
		checkNightMode();
		checkSkin();
		// When legacy data was migrated into the view, the size-prefixed load is skipped.
		// Otherwise checkSkin runs again, and for skins 5 and above it rebuilds the view again
		// before load fills it.
		if (changeOldDate() == false)
		{
			checkSkin();
			load();
		}
		// Runs last so sound, gravity and touch mode land on whichever view is current.
		loadConfig();
	}

	private void checkNightMode()
	{
		boolean bMode = mSp.getBoolean("night_mode", false);
		// Acts only on a change, so repeated resumes do not add the overlay twice.
		if (bMode != mbNightMode)
		{
			mbNightMode = bMode;
			if (bMode)
			{
				night();
			}
			else
			{
				day();
			}
		}
	}

	/**
	 * Uses the image bg<index>.jpg in the 2048plus folder of external storage as the background,
	 * falling back to R.drawable.bg. Score box and button alphas come from the index-specific
	 * keys, defaulting to 127, about half of the 0 to 255 range.
	 */
	private void setCustomSkinTP()
	{
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_layout);
		String path = Environment.getExternalStorageDirectory()
				+ "/2048plus/bg" + mCustomSkinIndex + ".jpg";

		if (new File(path).exists())
		{
			ll.setBackgroundDrawable(Drawable.createFromPath(path));
		}
		else
		{
			ll.setBackgroundResource(R.drawable.bg);
		}

		LinearLayout tll = (LinearLayout) findViewById(R.id.cur_score_layout);
		int alpha = 127;
		alpha = mSp.getInt(mStrScoreBgTP, 127);
		tll.getBackground().setAlpha(alpha);

		tll = (LinearLayout) findViewById(R.id.high_score_layout);
		tll.getBackground().setAlpha(alpha);

		String text = mSp.getString(mStrBottom_text,
				getResources().getString(R.string.instructions));
		mInstruction_tv.setText(text);

		Button tb;
		alpha = mSp.getInt(mStrBtnBgTP, 127);
		tb = (Button) findViewById(R.id.btn_restart);
		tb.getBackground().setAlpha(alpha);
		tb = (Button) findViewById(R.id.btn_back);
		tb.getBackground().setAlpha(alpha);
		ImageButton ib = (ImageButton) findViewById(R.id.btn_popmenu);
		ib.getBackground().setAlpha(alpha);
	}

	private void setNormalSkinTP()
	{
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_layout);
		// Normal skin has no background image, and alpha 255 makes boxes and buttons fully opaque.
		ll.setBackgroundDrawable(null);

		LinearLayout tll = (LinearLayout) findViewById(R.id.cur_score_layout);
		tll.getBackground().setAlpha(255);

		tll = (LinearLayout) findViewById(R.id.high_score_layout);
		tll.getBackground().setAlpha(255);

		mInstruction_tv.setText(R.string.instructions);

		Button tb;
		tb = (Button) findViewById(R.id.btn_restart);
		tb.getBackground().setAlpha(255);
		tb = (Button) findViewById(R.id.btn_back);
		tb.getBackground().setAlpha(255);
		ImageButton ib = (ImageButton) findViewById(R.id.btn_popmenu);
		ib.getBackground().setAlpha(255);
	}

	private void setChirsmasSkinTP()
	{
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_layout);
		// Christmas skin uses a fixed background with alpha 200 for the score boxes and 178 for
		// the buttons.
		ll.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.sd));

		LinearLayout tll = (LinearLayout) findViewById(R.id.cur_score_layout);
		tll.getBackground().setAlpha(200);

		tll = (LinearLayout) findViewById(R.id.high_score_layout);
		tll.getBackground().setAlpha(200);

		mInstruction_tv.setText(R.string.merry_christmas);

		Button tb;
		tb = (Button) findViewById(R.id.btn_restart);
		tb.getBackground().setAlpha(178);
		tb = (Button) findViewById(R.id.btn_back);
		tb.getBackground().setAlpha(178);
		ImageButton ib = (ImageButton) findViewById(R.id.btn_popmenu);
		ib.getBackground().setAlpha(178);
	}

	private void checkSkin() {
		// 1. 自动刷新背景图
		try {
			// Rebuilds when the view's skin differs from the preference, and each time for skins 5
			// and above. Any exception is printed and ignored, leaving whatever state was reached.
			if (mSkinType != view.getSkin() || mSkinType >= 5) {
				// remove old View and insert a new one
				view.game = null;
				mainLayout.removeView(view);
				mainLayout.invalidate();
				view = null;

				view = new MainView(this);
				view.setLayoutParams(mViewllparams);
				mainLayout.addView(view);
				mainLayout.invalidate();

				if (mSkinType == 5)// chirsmas
				{
					setChirsmasSkinTP();
				}
				else if (mSkinType == 6 || mSkinType == 7 || mSkinType == 8)// custom
				{
					// Each custom index has its own "UseCustomSkinBg" flag; without it the custom
					// skin gets the normal transparency set.
					boolean bUseBg = mSp.getBoolean("UseCustomSkinBg"
							+ mCustomSkinIndex, false);
					if (!bUseBg)
					{
						setNormalSkinTP();
					}
					else
					{
						setCustomSkinTP();
					}
				}
				else
				{
					setNormalSkinTP();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void load() {
		// Stopping all animations
		view.game.aGrid.cancelAnimations();
		int numx = view.game.grid.field.length;
		for (int xx = 0; xx < view.game.grid.field.length; xx++) {
			for (int yy = 0; yy < view.game.grid.field[0].length; yy++) {
				// A value of -1 means the key is missing and leaves the cell as the new view set
				// it. For example, on a 4x4 board key "4_2 3" holding 8 places a tile of 8 at
				// (2,3).
				int value = mSp.getInt(numx + "_" + xx + " " + yy, -1);

				if (value > 0) {
					view.game.grid.field[xx][yy] = new Tile(xx, yy, value);
				} else if (value == 0) {
					view.game.grid.field[xx][yy] = null;
				}

				// load undo field
				value = mSp.getInt(numx + "_" + UNDO_GRID + xx + " " + yy, -1);
				if (value > 0) {
					view.game.grid.undoField[xx][yy] = new Tile(xx, yy, value);
				} else if (value == 0) {
					view.game.grid.undoField[xx][yy] = null;
				}
			}
		}
		// Each scalar falls back to the game's current value when its key is missing.
		view.game.score = mSp.getLong(numx + "_" + SCORE, view.game.score);
		view.game.highScore = mSp.getLong(numx + "_" + HIGH_SCORE,
				view.game.highScore);
		System.out.println("debug load " + numx + "_" + HIGH_SCORE + " = " + view.game.highScore);
		view.game.lastScore = mSp.getLong(numx + "_" + UNDO_SCORE,
				view.game.lastScore);
		view.game.canUndo = mSp.getBoolean(numx + "_" + CAN_UNDO,
				view.game.canUndo);
		view.game.gameState = mSp.getInt(numx + "_" + GAME_STATE,
				view.game.gameState);
		view.game.lastGameState = mSp.getInt(numx + "_" + UNDO_GAME_STATE,
				view.game.lastGameState);

	}

	public void loadConfig() {
		// "one_touch_mode" defaults to true, which turns continue mode off.
		view.setContinueMode(!(mSp.getBoolean("one_touch_mode", true)));
		String timeString;
		boolean bsound = false;
		boolean bgravity = false;
		// A parse failure resets interval and mode to 200 and 1. Sound and gravity are read after
		// the parsing, so such a failure also leaves them false.
		try {
			timeString = mSp.getString("autorun_interval", "200");
			mAutoMoveTime = Integer.parseInt(timeString);
			timeString = mSp.getString("autorun_mod", "1");
			mAutoRunMode = Integer.parseInt(timeString);

			bsound = mSp.getBoolean("sound_switch", false);

			bgravity = mSp.getBoolean("gravity_mode", false);

		}
		catch (Exception e) {
			mAutoMoveTime = 200;
			mAutoRunMode = 1;
			e.printStackTrace();
		}

		mSoundSwitch = bsound;
		view.game.setSoundSwitch(bsound);

		mbGravity = bgravity;
		view.setGravity(bgravity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void share()
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Check out this fun and addictive puzzle game!");
		// Builds the board size text from numSquaresX for both sides.
		String sizeOfBoard = view.game.numSquaresX + "x"
				+ view.game.numSquaresX;
		String shareText = String.format(this.getString(R.string.share_score),
				view.game.highScore, sizeOfBoard)
				+ ": http://play.google.com/store/apps/details?id=com.spring.bird.game2048plus";
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(shareIntent, "Choose..."));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false after handling any item.
		int iItemId = item.getItemId();
		if (iItemId == R.id.restart) {

			newGame();
		} else if (iItemId == R.id.fullscreen) {

			fullScreenChange();
		} else if (iItemId == R.id.share) {

			share();

		} else if (iItemId == R.id.autorun) {

			if (isAutoRun)
				stopAutoMove();
			else
				startAutoMove();
		}
		else if (iItemId == R.id.x4) {
			switchSizeMode(4);
		} else if (iItemId == R.id.x5) {
			switchSizeMode(5);
		} else if (iItemId == R.id.x6) {
			switchSizeMode(6);
		} else if (iItemId == R.id.x8) {
			switchSizeMode(8);
		} else if (iItemId == R.id.exit) {
			finish();
		}
		return false;
	}

	private void switchSizeMode(int mode) {
		// Does nothing when the size is already selected; an unset "numX" counts as 6.
		if (mSp.getInt("numX", 6) == mode)
			return;
		SharedPreferences.Editor editor = mSp.edit();
		editor.putInt("numX", mode);
		editor.putInt("numY", mode);
		editor.commit();
		// restart saves the current board under its old size prefix before building a new view,
		// then load reads any board saved for the new size. Switching 4 to 5 saves "4_" keys and
		// reads "5_" keys.
		restart();
		load();
	}

	public void fullScreenChange() {
		// Toggles fullscreen from the stored flag and stores the new state; fullScreenCheck
		// applies the stored state without changing it.
		boolean bFullMode = mSp.getBoolean("fullScreen", false);
		if (bFullMode)
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			mSp.edit().putBoolean("fullScreen", false).commit();
		}
		else
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			mSp.edit().putBoolean("fullScreen", true).commit();
		}
	}

	public void fullScreenCheck() {
		boolean bFullMode = mSp.getBoolean("fullScreen", false);
		if (!bFullMode)
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	private void newGame() {
		// Autorun is stopped first so it does not move tiles on the fresh board.
		stopAutoMove();
		view.game.newGame();
		// Sound and gravity settings are reapplied to the game after it restarts.
		view.game.setSoundSwitch(mSoundSwitch);
		view.setGravity(mbGravity);
		if (mFailFlag)
			setNormalRestart();
	}

	private void restart() {
		// The flag is added to the intent that started this activity.
		getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Saving before the view is dropped keeps the current board under its size prefix.
		save();
		stopAutoMove();
		view.game = null;

		mainLayout.removeView(view);
		mainLayout.invalidate();
		view = null;

		view = new MainView(this);
		view.setLayoutParams(mViewllparams);
		mainLayout.addView(view);
		mainLayout.invalidate();
		view.game.setSoundSwitch(mSoundSwitch);
		view.setGravity(mbGravity);
		if (mFailFlag)
			setNormalRestart();
	}

	/* AUTO RUN MODIFY */

	public void startAutoMove() {
		// Callers check isAutoRun before calling, and the first step runs after one mAutoMoveTime
		// delay.
		if (handler == null) {
			handler = new Handler();
		}
		isAutoRun = true;
		view.game.setIsAutoRun(true);
		mDir = 0;
		handler.postDelayed(runnable, mAutoMoveTime);
		mPopMenu.setItem(mAutorunPos, getString(R.string.stop));
	}

	public void stopAutoMove() {
		// With no handler yet, only the flags and menu text change.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		isAutoRun = false;
		view.game.setIsAutoRun(false);
		mPopMenu.setItem(mAutorunPos, getString(R.string.autorun));
	}

	public void random() {
		// Math.random() * 4 lies in [0, 4), so the cast picks a direction from 0 to 3.
		view.game.move((int) (Math.random() * 4));
	}

	public void corner() {
		// When the last move changed nothing, mDir flips between 0 and 1. Each step moves up, then
		// after 20 ms moves left when mDir is 0 or right when it is 1.
		if (view.game.moved == false) {
			mDir = (1 - mDir);
		}
		if (mDir == 0) {
			view.game.move(0); // UP
			try {
				Thread.sleep(20);
				view.game.move(3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			view.game.move(0); // Up
			try {
				Thread.sleep(20);
				view.game.move(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void swing() {
		// When the last move changed nothing, mDir flips. Direction 0 moves up then down;
		// direction 1 moves right then left, with 20 ms between the two moves.
		if (view.game.moved == false) {
			mDir = (1 - mDir);
		}
		if (mDir == 0) {
			view.game.move(0);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			view.game.move(2);
		} else {
			view.game.move(1);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			view.game.move(3);
		}
	}

	public void swirl() {
		// Cycles the directions; starting from mDir 0 the moves go 1, 2, 3, 0, and mDir 3 wraps to
		// 0.
		mDir = (mDir + 1) % 4;
		view.game.move(mDir);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Keeps the options menu title in line with the autorun state.
		MenuItem autorunItem = menu.findItem(R.id.autorun);
		if (this.isAutoRun) {
			autorunItem.setTitle(getString(R.string.stop));
		} else {
			autorunItem.setTitle(getString(R.string.autorun));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Shows both scores as plain decimal text.
	 */
	public void setScoreText(long currentScore, long bestScore) {
		mScoreTv.setText("" + currentScore);
		mBestTv.setText("" + bestScore);
	}

	private void setBtnAction() {
		Button undoBtn = (Button) findViewById(R.id.btn_back);
		undoBtn.setTypeface(mSansFont);

		undoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Restores the grid saved before the last move.
				view.game.revertUndoState();
			}
		});

		Button restartBtn = (Button) findViewById(R.id.btn_restart);
		restartBtn.setTypeface(mSansFont);


		restartBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for confirmation before starting a new game.
				restartDialog();
			}
		});

		ImageButton popMenuBtn = (ImageButton) findViewById(R.id.btn_popmenu);
		popMenuBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopMenu.showAsDropDown(v);
			}
		});
	}

	public Typeface getSansTypeface() {
		return mSansFont;
	}

	private void restartDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.restart_tips))
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								newGame();
								dialog.cancel();
								newGame();
							}
						})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void setHighLightRestart() {
		// A plain color replaces the button background; mFailFlag lets newGame and restart undo
		// this.
		Button restartBtn = (Button) findViewById(R.id.btn_restart);
		restartBtn.setBackgroundColor(getResources()
				.getColor(R.color.light_up));
		mFailFlag = true;
	}

	/**
	 * Restores the normal color and clears mFailFlag.
	 */
	public void setNormalRestart() {
		Button restartBtn = (Button) findViewById(R.id.btn_restart);
		restartBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg));
		mFailFlag = false;

		// Under skin 6 (custom skin 1) the restart button gets the stored "btnBgTP" alpha,
		// defaulting to 127. Under skin 5 (Christmas) it gets a fixed alpha of 178.
		if (getSkinType() == 6) {
			int nAlpha = 127;// 百分之50透明度
			nAlpha = mSp.getInt("btnBgTP", 127);
			restartBtn.getBackground().setAlpha(nAlpha);
		}
		else if (getSkinType() == 5) {
			int nAlpha = 178;
			restartBtn.getBackground().setAlpha(nAlpha);
		}
	}

	private void createPopmenu() {
		mPopMenu = new PopMenu(this);
		// The order of these entries must match the positions in popmenuItemClickListener: 0
		// autorun, 1 to 5 the sizes 3, 4, 5, 6 and 8, 6 share, 7 settings.
		mPopMenu.addItems(new String[] { getString(R.string.autorun),
				getString(R.string.x3), getString(R.string.x4),
				getString(R.string.x5), getString(R.string.x6),
				getString(R.string.x8), getString(R.string.share),
				getString(R.string.settings) });
		mPopMenu.setOnItemClickListener(popmenuItemClickListener);
	}

	/**
	 * The pop menu is dismissed after any click, including unknown positions.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("\u4e0b\u62c9\u83dc\u5355\u70b9\u51fb" + position);
			switch (position) {
			case mAutorunPos:
				if (isAutoRun) {
					stopAutoMove();
				} else {
					startAutoMove();
				}
				break;
			case 1: // change size
				switchSizeMode(3);
				break;
			case 2: // change size
				switchSizeMode(4);
				break;
			case 3: // change size
				switchSizeMode(5);
				break;
			case 4: // change size
				switchSizeMode(6);
				break;
			case 5: // change size
				switchSizeMode(8);
				break;
			case 6:
				share();
				break;
			case 7:
				System.out.println("settings");
				Intent intent = new Intent(MainActivity.this,
						SettingsActivity.class);
				// onActivityResult does nothing; changed settings take effect when onResume reads
				// the preferences after the settings screen closes.
				startActivityForResult(intent, REQ_SYSTEM_SETTINGS);
				break;
			default:
				break;
			}
			mPopMenu.dismiss();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void setDefaultConfig() {
		SharedPreferences.Editor editor = mSp.edit();

		try {
			// A missing key reads as "0" and becomes "200", as do a stored "0" and an unparsable
			// value.
			String str = mSp.getString("autorun_interval", "0");
			if (Integer.parseInt(str) == 0) {
				editor.putString("autorun_interval", "200");
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			editor.putString("autorun_interval", "200");
			editor.commit();
		}

		try {
			// A missing key reads as "100" and becomes "1"; a stored "100" is also replaced.
			String showSize = mSp.getString("autorun_mod", "100");
			if (Integer.parseInt(showSize) == 100) {
				editor.putString("autorun_mod", "1");
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			editor.putString("autorun_mod", "1");
			editor.commit();
		}

		// A missing value reads as true and is written as true; a stored false is left unchanged.
		boolean bool = mSp.getBoolean("one_touch_mode", true);
		if (bool) {
			editor.putBoolean("one_touch_mode", true);
			editor.commit();
		}

	}

	public void feedback() {
		// Opens a mail composer with the feedback subject; failures such as having no mail app are
		// printed and ignored.
		Intent data = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:support@mail.example"));
		data.putExtra(Intent.EXTRA_EMAIL, "support@mail.example");
		data.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(
				R.string.feed_back));
		data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void rate() {
		// Opens the game's store page; failures are printed and ignored.
		Intent data = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.spring.bird.game2048plus&feature=search result"));
		data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// check skin type

	public int getSkinType() {
		// A missing key reads as "0"; both that and an unparsable value are rewritten as "1" and
		// return 1. Any other integer is returned as stored.
		int nRtn = 1;
		try {
			nRtn = Integer.valueOf(mSp.getString("skin", "0"));
			if (nRtn == 0) {
				SharedPreferences.Editor editor = mSp.edit();
				editor.putString("skin", "1");
				editor.commit();
				nRtn = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			SharedPreferences.Editor editor = mSp.edit();
			editor.putString("skin", "1");
			editor.commit();
			nRtn = 1;
		}
		return nRtn;
	}

	public boolean changeOldDate() {
		// Stopping all animations
		view.game.aGrid.cancelAnimations();
		// Legacy data is marked by the unprefixed "high score temp" key. A missing key, or a
		// stored negative value, means nothing to migrate.
		if (mSp.getLong("high score temp", -1L) < 0L)
		{
			return false; // there is no old date
		}

		int xx = 0;
		int yy = 0;

		for (xx = 0; xx < view.game.grid.field.length; xx++) {
			for (yy = 0; yy < view.game.grid.field[0].length; yy++) {
				// Legacy cells use unprefixed keys such as "1 2" and "undo1 2", with the same -1,
				// 0 and positive meanings as in load.
				int value = mSp.getInt(xx + " " + yy, -1);

				if (value > 0) {
					view.game.grid.field[xx][yy] = new Tile(xx, yy, value);
				} else if (value == 0) {
					view.game.grid.field[xx][yy] = null;
				}

				// load undo field
				value = mSp.getInt("undo" + xx + " " + yy, -1);
				if (value > 0) {
					view.game.grid.undoField[xx][yy] = new Tile(xx, yy, value);
				} else if (value == 0) {
					view.game.grid.undoField[xx][yy] = null;
				}
			}
		}
		view.game.score = mSp.getLong("score", view.game.score);
		view.game.highScore = mSp.getLong("high score temp",
				view.game.highScore);
		view.game.lastScore = mSp.getLong("undo score", view.game.lastScore);
		view.game.canUndo = mSp.getBoolean("can undo", view.game.canUndo);
		view.game.gameState = mSp.getInt("game state", view.game.gameState);
		view.game.lastGameState = mSp.getInt("undo game state",
				view.game.lastGameState);

		System.out.println("debug changeOldDate remove highscore=" + view.game.highScore);
		SharedPreferences.Editor editor = mSp.edit();
		// Only the marker key is removed, which is enough to make this migration run once; the
		// other legacy keys remain. Returning true tells onResume to skip load.
		editor.remove("high score temp");
		editor.commit();
		return true;
	}

	private void night() {
		if (mNightView == null)
		{
			mNightView = new TextView(this);
			// The overlay is black at partial alpha, dimming the screen behind it.
			mNightView.setBackgroundColor(0x66000000);
		}
		// The overlay fills the window and takes no focus or touches, so touches reach the game
		// underneath.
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
			// Adding a view that is already attached throws, and that is printed and ignored here.
			mWindowManager.addView(mNightView, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void day() {
		// The overlay is kept after removal so night() can reuse it.
		if (mNightView != null) {
			try {
				mWindowManager.removeView(mNightView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void freeNightView() {
		// mbNightMode is cleared only when removal succeeds.
		if (mbNightMode) {
			try {
				mWindowManager.removeView(mNightView);
				mbNightMode = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void changeNightMode()
	{
		// Toggles night mode, stores it under "night_mode" so checkNightMode agrees on resume,
		// then adds or removes the overlay.
		mbNightMode = !(mbNightMode);
		mSp.edit().putBoolean("night_mode", mbNightMode).commit();
		if (mbNightMode)
		{
			night();
		}
		else
		{
			day();
		}
	}

	public boolean getAutorunState() {
		// Reports whether the autorun loop is active.
		return isAutoRun;
	}

	/**
	 * Skins 6, 7 and 8 map to index 1, 2 and 3. Any other skin keeps the previous index, which
	 * starts at 0. Index 1 or below uses "bottom_text", "scoreBgTP" and "btnBgTP". Index 2 uses
	 * "bottom_text_2", "scoreBgTP_2" and "btnBgTP_2", the keys CustomBgActivity writes.
	 */
	void initCustomSkinKey() {
		if (mSkinType == 6) {
			mCustomSkinIndex = 1;
		}
		else if (mSkinType == 7) {
			mCustomSkinIndex = 2;
		}
		else if (mSkinType == 8) {
			mCustomSkinIndex = 3;
		}

		// Index 3 from skin 8 follows the suffixed pattern as well, e.g. "scoreBgTP_3".
		if (mCustomSkinIndex > 1) {
			mStrBottom_text = "bottom_text_" + mCustomSkinIndex;
			mStrScoreBgTP = "scoreBgTP_" + mCustomSkinIndex;
			mStrBtnBgTP = "btnBgTP_" + mCustomSkinIndex;
		}
		else {
			mStrBottom_text = "bottom_text";
			mStrScoreBgTP = "scoreBgTP";
			mStrBtnBgTP = "btnBgTP";
		}
	}

	private void firstRunCheck()
	{
		// Runs once, guarded by "runned_ver_20": a stored skin 6 becomes 5 and 5 becomes 6, and
		// the flag is set even when no swap happens. An exception before commit leaves the flag
		// unset, so the check repeats on the next launch.
		if (mSp.getInt("runned_ver_20", 0) == 0)
		{
			try
			{
				SharedPreferences.Editor editor = mSp.edit();
				if (mSkinType == 6)
				{
					mSkinType = 5;
					editor.putString("skin", "5");
				}
				else if (mSkinType == 5)
				{
					mSkinType = 6;
					editor.putString("skin", "6");
				}
				editor.putInt("runned_ver_20", 1);
				editor.commit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
