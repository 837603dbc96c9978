package com.spring.bird.game2048plus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

/**
 * The board of MainActivity. It draws the game in the skin it was built with and turns swipes,
 * and tilts while gravity is on, into moves.
 */
public class MainView extends View implements SensorEventListener {
	// Tile colours of skins 1 and 5, and the custom skins' defaults: CustomSkinActivity's table,
	// index i for the tile 2^i.
	private static final int[] DEFAULT_COLOR = { 0xff787878, 0xffeee4da, 0xffede0c8,
			0xfff2b179, 0xfff59563, 0xfff67c5f, 0xfff65e3b, 0xffedcf72, 0xffedcc61, 0xffedc850,
			0xffedc53f, 0xffedc22e, 0x66a349a4, 0x99a349a4, 0xcca349a4, 0xff930093, 0xff750075,
			0x993f48cc, 0xb23f48cc, 0xcc3f48cc, 0xe53f48cc, 0xff3f48cc, 0x66000000, 0x8c000000,
			0xa5000000, 0xb2000000, 0xbf000000, 0xcc000000, 0xd8000000, 0xe5000000, 0xf2000000,
			0xffed1c24 };
	// By skin 1 to 5 (the custom skins start from skin 1): board, empty cell, the hue of the
	// tiles (0: DEFAULT_COLOR) and the text colour of the tiles 2 and 4.
	private static final int[] BOARD_COLOR = { 0xffbbada0, 0xff8ea4b8, 0xff98ae90, 0xff2e2c27,
			0x40ffffff };
	private static final int[] CELL_COLOR = { 0xffcdc1b4, 0xffc4d2de, 0xffcbd8c4, 0xff4a463e,
			0x50ffffff };
	private static final float[] HUE = { 0, 210, 110, 30, 0 };
	private static final int[] SMALL_TEXT = { R.color.text_black, R.color.text_brown,
			R.color.text_brown, R.color.text_white, R.color.text_black };
	// accelerometer readings in m/s^2: a clear tilt, and about level
	private static final float TILT = 4;
	private static final float LEVEL = 2;

	public MainGame game;
	public boolean hasSaveState = false;
	// read by MainGame when the game is won
	boolean continueMode = false;

	private MainActivity mActivity;
	private int mSkin;
	private int mBoardColor;
	private int mCellColor;
	private String[] mText = new String[31];
	private int[] mTextColor = new int[31];
	private int[] mTileColor = new int[31];
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mStartX;
	private float mStartY;
	private boolean mTilted = false;
	private long mShownScore = -1;
	private long mShownBest = -1;

	public MainView(Context context) {
		super(context);
		mActivity = (MainActivity) context;
		mSkin = mActivity.getSkinType();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Resources res = getResources();
		mPaint.setTypeface(mActivity.getSansTypeface());
		mPaint.setTextAlign(Paint.Align.CENTER);
		int s = mSkin > 5 ? 0 : mSkin - 1;
		// Skin 1's keys carry no number, as CustomSkinActivity and CustomBgActivity write them.
		int n = mSkin - 5;
		String key = n == 1 ? "_" : "_" + n + "_";
		for (int i = 1; i <= 30; i++) {
			mTextColor[i] = res.getColor(i < 3 ? SMALL_TEXT[s] : R.color.text_white);
			mTileColor[i] = HUE[s] == 0 ? DEFAULT_COLOR[i] : Color.HSVToColor(new float[] {
					HUE[s] + 5 * i, Math.min(1, 0.2f + 0.08f * i), s == 3 ? 0.55f : 0.92f });
			if (n > 0) {
				// the text is stored by exponent, the colours by value; a missing key is not set
				mText[i] = sp.getString("custom_skin" + n + "_" + i, "");
				int color = sp.getInt("custom_skin_tx_color" + key + (1 << i), -1);
				if (sp.contains("custom_skin_tx_color" + key + (1 << i)))
					mTextColor[i] = color;
				color = sp.getInt("custom_skin_bg_color" + key + (1 << i), -1);
				if (sp.contains("custom_skin_bg_color" + key + (1 << i)))
					mTileColor[i] = color;
			}
		}
		mBoardColor = BOARD_COLOR[s];
		mCellColor = CELL_COLOR[s];
		if (n > 0) {
			if (sp.getBoolean("custom_skin_use_system_font" + (n == 1 ? "" : n), false))
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			int alpha = sp.getInt(n == 1 ? "gridBgTP" : "gridBgTP_" + n, 127) << 24;
			mBoardColor = alpha | (mBoardColor & 0xffffff);
			mCellColor = alpha | (mCellColor & 0xffffff);
		}
		game = new MainGame(context, this);
	}

	public int getSkin() {
		return mSkin;
	}

	public void setGravity(boolean on) {
		SensorManager sm = (SensorManager) getContext().getSystemService(
				Context.SENSOR_SERVICE);
		sm.unregisterListener(this);
		if (on)
			sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
	}

	public void setContinueMode(boolean on) {
		continueMode = on;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// MainActivity takes the game away from a view it replaces
		setGravity(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mStartX = event.getX();
			mStartY = event.getY();
			// the win message stays until the board is touched
			if (game.gameState == MainGame.WIN) {
				game.gameState = MainGame.ENDLESS;
				invalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - mStartX;
			float dy = event.getY() - mStartY;
			// shorter than a tenth of the board is a tap
			if (Math.max(Math.abs(dx), Math.abs(dy)) > getWidth() / 10)
				move(dx, dy);
		}
		return true;
	}

	// One move for each clear tilt; the next waits until the device is about level again.
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		if (Math.abs(x) < LEVEL && Math.abs(y) < LEVEL) {
			mTilted = false;
		} else if (!mTilted && Math.max(Math.abs(x), Math.abs(y)) > TILT) {
			mTilted = true;
			// x grows as the left side goes down, y as the bottom goes down
			move(-x, y);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void move(float dx, float dy) {
		if (Math.abs(dx) > Math.abs(dy))
			game.move(dx > 0 ? 1 : 3);
		else
			game.move(dy > 0 ? 2 : 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// load() and changeOldDate() set the score directly; the drawn board shows it
		if (game.score != mShownScore || game.highScore != mShownBest) {
			mShownScore = game.score;
			mShownBest = game.highScore;
			mActivity.setScoreText(mShownScore, mShownBest);
		}
		int side = getWidth();
		float gap = side / (8f * game.numSquaresX + 1);
		float cell = gap * 7;
		mPaint.setColor(mBoardColor);
		canvas.drawRect(0, 0, side, side, mPaint);
		Tile[][] field = game.grid.field;
		for (int x = 0; x < field.length; x++) {
			for (int y = 0; y < field[0].length; y++) {
				drawTile(canvas, gap + x * (cell + gap), gap + y * (cell + gap), cell, gap,
						mCellColor, null, 0);
			}
		}
		for (int x = 0; x < field.length; x++) {
			for (int y = 0; y < field[0].length; y++) {
				if (field[x][y] == null)
					continue;
				float px = x;
				float py = y;
				float size = cell;
				AnimationGrid.AnimationCell a = game.aGrid.get(x, y);
				if (a != null) {
					float p = game.aGrid.getPercent(a);
					if (a.type == AnimationGrid.MOVE) {
						px = a.fromX + (x - a.fromX) * p;
						py = a.fromY + (y - a.fromY) * p;
					} else if (a.type == AnimationGrid.MERGE) {
						size = cell * (1 + 0.2f * (float) Math.sin(Math.PI * p));
					} else {
						size = cell * p;
					}
				}
				int value = field[x][y].getValue();
				int e = Math.min(30, Integer.numberOfTrailingZeros(value));
				drawTile(canvas, gap + px * (cell + gap) + (cell - size) / 2,
						gap + py * (cell + gap) + (cell - size) / 2, size, gap, mTileColor[e],
						TextUtils.isEmpty(mText[e]) ? "" + value : mText[e], mTextColor[e]);
			}
		}
		if (game.gameState == MainGame.WIN || game.gameState == MainGame.LOSE) {
			mPaint.setColor(getResources().getColor(R.color.background) & 0xccffffff);
			canvas.drawRect(0, 0, side, side, mPaint);
			mPaint.setColor(getResources().getColor(R.color.text_brown));
			mPaint.setTextSize(side / 9f);
			canvas.drawText(getContext().getString(game.gameState == MainGame.WIN
					? R.string.you_win : R.string.game_over), side / 2f, side / 2f, mPaint);
			if (game.gameState == MainGame.WIN) {
				mPaint.setTextSize(side / 16f);
				canvas.drawText(getContext().getString(R.string.go_on), side / 2f,
						side * 0.65f, mPaint);
			}
		}
		if (game.aGrid.isAnimationActive())
			invalidate();
	}

	/**
	 * A rounded square at (left, top), and the text, if any, centred on it. A long text shrinks
	 * to fit.
	 */
	private void drawTile(Canvas canvas, float left, float top, float size, float radius,
			int color, String text, int textColor) {
		mPaint.setColor(color);
		canvas.drawRoundRect(new RectF(left, top, left + size, top + size), radius, radius,
				mPaint);
		if (text == null)
			return;
		mPaint.setColor(textColor);
		mPaint.setTextSize(size / 2);
		float width = mPaint.measureText(text);
		if (width > size * 0.85f)
			mPaint.setTextSize(size * size * 0.85f / 2 / width);
		canvas.drawText(text, left + size / 2,
				top + size / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
