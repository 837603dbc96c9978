package com.spring.bird.game2048plus;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The rules of the board: slides, merges, new tiles, score, win, game over and undo. Directions
 * are 0 up, 1 right, 2 down, 3 left.
 */
public class MainGame {
	// gameState values; ENDLESS is a won game that goes on
	public static final int NORMAL = 0;
	public static final int WIN = 1;
	public static final int LOSE = -1;
	public static final int ENDLESS = 2;
	private static final int WIN_VALUE = 2048;
	private static final int UNDO_STEPS = 10;

	public Grid grid;
	public AnimationGrid aGrid = new AnimationGrid();
	public long score = 0;
	public long highScore = 0;
	public long lastScore = 0;
	public boolean canUndo;
	public int gameState = NORMAL;
	public int lastGameState = NORMAL;
	public int numSquaresX;
	public boolean moved = false;
	// made when the sound is first switched on
	SoundPool soundPool;

	private int numSquaresY;
	private int mSoundId;
	private boolean mSoundOn = false;
	private boolean mAutoRun = false;
	private MainActivity mActivity;
	private MainView mView;
	private HistoryField mFieldHistory;
	private HistoryScore mScoreHistory;
	private HistoryGameState mStateHistory;

	public MainGame(Context context, MainView view) {
		mActivity = (MainActivity) context;
		mView = view;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		numSquaresX = sp.getInt("numX", 6);
		numSquaresY = sp.getInt("numY", 6);
		newGame();
	}

	public void newGame() {
		aGrid.cancelAnimations();
		grid = new Grid(numSquaresX, numSquaresY);
		mFieldHistory = new HistoryField(numSquaresX, numSquaresY, UNDO_STEPS);
		mScoreHistory = new HistoryScore(UNDO_STEPS);
		mStateHistory = new HistoryGameState(UNDO_STEPS);
		canUndo = false;
		score = 0;
		gameState = NORMAL;
		addRandomTile();
		addRandomTile();
		showScore();
	}

	public void move(int direction) {
		moved = false;
		// the win message and the game over message stop the game
		if (gameState == WIN || gameState == LOSE)
			return;
		aGrid.cancelAnimations();
		int dx = direction == 1 ? 1 : (direction == 3 ? -1 : 0);
		int dy = direction == 2 ? 1 : (direction == 0 ? -1 : 0);
		Tile[][] before = copyOf(grid.field);
		long oldScore = score;
		int oldState = gameState;
		boolean merge = false;
		boolean[][] merged = new boolean[numSquaresX][numSquaresY];
		// The cells nearest the side moved to go first, so each tile stops at those already placed.
		for (int i = 0; i < numSquaresX; i++) {
			for (int j = 0; j < numSquaresY; j++) {
				int x = dx > 0 ? numSquaresX - 1 - i : i;
				int y = dy > 0 ? numSquaresY - 1 - j : j;
				if (grid.field[x][y] == null)
					continue;
				int value = grid.field[x][y].getValue();
				grid.field[x][y] = null;
				int nx = x;
				int ny = y;
				while (inside(nx + dx, ny + dy) && grid.field[nx + dx][ny + dy] == null) {
					nx += dx;
					ny += dy;
				}
				// a tile made in this move takes no second merge
				if (holds(nx + dx, ny + dy, value) && !merged[nx + dx][ny + dy]) {
					nx += dx;
					ny += dy;
					value *= 2;
					merged[nx][ny] = true;
					merge = true;
					score += value;
					aGrid.startAnimation(nx, ny, AnimationGrid.MERGE, x, y);
					if (value == WIN_VALUE && gameState == NORMAL)
						gameState = mView.continueMode ? ENDLESS : WIN;
				} else if (nx != x || ny != y) {
					aGrid.startAnimation(nx, ny, AnimationGrid.MOVE, x, y);
				}
				grid.field[nx][ny] = new Tile(nx, ny, value);
				if (nx != x || ny != y)
					moved = true;
			}
		}
		if (!moved)
			return;
		mFieldHistory.push(before);
		mScoreHistory.push(oldScore);
		mStateHistory.push(oldState);
		grid.undoField = before;
		lastScore = oldScore;
		lastGameState = oldState;
		canUndo = true;
		if (score > highScore)
			highScore = score;
		if (merge && mSoundOn)
			soundPool.play(mSoundId, 1, 1, 0, 0, 1);
		addRandomTile();
		if (!movesAvailable()) {
			gameState = LOSE;
			mActivity.setHighLightRestart();
			// Stopped after the autorun step that made this move, which posts itself again.
			if (mAutoRun) {
				mView.post(new Runnable() {
					public void run() {
						mActivity.stopAutoMove();
					}
				});
			}
		}
		showScore();
	}

	/**
	 * Steps back one move from the history. After a restart of the app the history is empty,
	 * and the saved undoField, lastScore and lastGameState are used once.
	 */
	public void revertUndoState() {
		boolean lost = gameState == LOSE;
		Tile[][] field = mFieldHistory.pop();
		if (field != null) {
			grid.field = field;
			score = mScoreHistory.pop();
			gameState = mStateHistory.pop();
			canUndo = mFieldHistory.getSize() > 0;
			if (canUndo) {
				// the newest copy left, which MainActivity saves
				grid.undoField = mFieldHistory.pop();
				mFieldHistory.push(grid.undoField);
				lastScore = mScoreHistory.pop();
				mScoreHistory.push(lastScore);
				lastGameState = mStateHistory.pop();
				mStateHistory.push(lastGameState);
			}
		} else if (canUndo) {
			grid.field = copyOf(grid.undoField);
			score = lastScore;
			gameState = lastGameState;
			canUndo = false;
		} else {
			return;
		}
		aGrid.cancelAnimations();
		if (lost && gameState != LOSE)
			mActivity.setNormalRestart();
		showScore();
	}

	public void setSoundSwitch(boolean on) {
		mSoundOn = on;
		if (on && soundPool == null) {
			soundPool = new SoundPool.Builder().build();
			mSoundId = soundPool.load(mActivity, R.raw.sfx_wing, 1);
		}
	}

	public void setIsAutoRun(boolean on) {
		mAutoRun = on;
	}

	private void showScore() {
		mActivity.setScoreText(score, highScore);
		mView.invalidate();
	}

	// A 2 (sometimes a 4) on a random empty cell; a move always leaves one.
	private void addRandomTile() {
		ArrayList<int[]> cells = new ArrayList<int[]>();
		for (int x = 0; x < numSquaresX; x++) {
			for (int y = 0; y < numSquaresY; y++) {
				if (grid.field[x][y] == null)
					cells.add(new int[] { x, y });
			}
		}
		int[] cell = cells.get((int) (Math.random() * cells.size()));
		grid.field[cell[0]][cell[1]] = new Tile(cell[0], cell[1],
				Math.random() < 0.9 ? 2 : 4);
		aGrid.startAnimation(cell[0], cell[1], AnimationGrid.SPAWN, cell[0], cell[1]);
	}

	private boolean movesAvailable() {
		for (int x = 0; x < numSquaresX; x++) {
			for (int y = 0; y < numSquaresY; y++) {
				Tile tile = grid.field[x][y];
				if (tile == null || holds(x + 1, y, tile.getValue())
						|| holds(x, y + 1, tile.getValue()))
					return true;
			}
		}
		return false;
	}

	private boolean inside(int x, int y) {
		return x >= 0 && x < numSquaresX && y >= 0 && y < numSquaresY;
	}

	private boolean holds(int x, int y, int value) {
		return inside(x, y) && grid.field[x][y] != null
				&& grid.field[x][y].getValue() == value;
	}

	// Tiles never change, so copying the columns copies the board.
	private static Tile[][] copyOf(Tile[][] field) {
		Tile[][] copy = new Tile[field.length][];
		for (int x = 0; x < field.length; x++)
			copy[x] = field[x].clone();
		return copy;
	}
}
