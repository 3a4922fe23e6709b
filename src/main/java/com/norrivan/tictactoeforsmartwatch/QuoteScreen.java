package com.norrivan.tictactoeforsmartwatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;

import com.norrivan.tictactoeforsmartwatch.game.CellState;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.util.Arrays;
import java.util.Random;

/**
 * Runs tic-tac-toe between the wearer, who always plays CROSS, and a computer playing CIRCLE,
 * drawn into the inherited canvas. onCreate builds paints and scaled mark bitmaps, then reset
 * clears the board and lets the computer open when it is its turn. A touch maps to a cell and
 * reaches playNow, which records the mark, redraws, looks for a line and hands over to aiTurn by
 * move parity. A win or a full board draws an overlay, blocks touches and posts mReset to start
 * the next game two seconds later with the opening side swapped.
 */
public class QuoteScreen extends AbstractSmartWatchScreen {

	/**
	 * PLAYING accepts touches; GAME_OVER ignores them until mReset calls reset.
	 */
	public enum GameState {
		PLAYING, GAME_OVER
	}

	private Paint textPaint;
	private Paint mLinePaint;
	private Paint mOpenPaint;

	/**
	 * Nine cells: i / 3 is the horizontal cell and i % 3 the vertical one, both in onTouch and
	 * drawCells.
	 */
	private CellState[] mCells;
	private int mCellWidth;
	private int mCellHeight;
	private Paint mCrossPaint;
	private Paint mCirclePaint;

	private Bitmap mCrossBitmap;
	private Bitmap mTickBitmap;

	private GameState mGameState;
	private CellState currentTurn;
	/**
	 * Number of marks placed; it sizes aiTurn's open-cell array and drives the turn parity.
	 */
	private int moveCount;
	/**
	 * Starts false, and reset flips it before every game, so the wearer opens the first game and
	 * openers alternate.
	 */
	private boolean meStart;
	private Bitmap mWonBitmap;
	private Bitmap mLostBitmap;
	private Bitmap mDrawBitmap;
	private int minDim;
	private float cellOffsetX;
	private float cellOffsetY;

	public QuoteScreen(Context context) {
		super(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	@Override
	public void onDestroy() {
		// A reset still due would draw on the released canvas.
		mListener.getHandler().removeCallbacks(mReset);
		// Must follow the removal above, because super.onDestroy clears mListener, which supplies
		// the handler.
		super.onDestroy();
	}

	@Override
	public void onTouch(ControlTouchEvent event) {
		if (mGameState == GameState.PLAYING) {
			int touchX = event.getX();
			int touchY = event.getY();

			// On a 128-pixel screen a cell is 42 pixels, so x 100 gives 100 / 42 = 2 and x 127
			// gives 3, clamped to 2 below.
			int widthCell = SCREEN_WIDTH / 3;
			int heightCell = SCREEN_HEIGHT / 3;

			// Touches in the leftover pixels at the right/bottom edge belong to the last cell
			int row = Math.min(touchX / widthCell, 2);
			int col = Math.min(touchY / heightCell, 2);

			int position = row * 3 + col;

			if (mCells[position] == CellState.OPEN) {
				// Action code 0 only highlights the cell with a rectangle that the next drawCells
				// paints over; code 2 plays the move; other codes do nothing.
				int action = event.getAction();
				if (action == 0) {
					float cellLeftX = mCellWidth * row;
					float cellTopY = mCellHeight * col;

					float cellRightX = cellLeftX + mCellWidth;
					float cellBottomY = cellTopY + mCellHeight;

					mCanvas.drawRect(cellLeftX, cellTopY, cellRightX, cellBottomY, mLinePaint);
					onDraw();
				} else if (action == 2) {
					playNow(position);
				}
			}
		}
	}

	/**
	 * checkResult runs before the full-board test, so a ninth move that completes a line counts as
	 * a win, not a draw.
	 */
	private void playNow(int position) {
		int row = position / 3;
		int col = position % 3;

		if (mCells[position] == CellState.OPEN) {

			mCells[position] = currentTurn;
			drawCells();
			moveCount++;

			checkResult(row, col);

			if (mGameState == GameState.GAME_OVER) {
				// the move decided the game, nothing more to do

			} else if (moveCount >= 9) {

				draw();

			} else {
				currentTurn = currentTurn == CellState.CROSS ? CellState.CIRCLE : CellState.CROSS;

				// With meStart true, the wearer's first move makes moveCount 1, and 1 == 1 calls
				// aiTurn. The computer's reply makes it 2, so play waits for a touch, and the
				// recursion through aiTurn stays one level deep.
				if (moveCount % 2 == (meStart ? 1 : 0)) {
					aiTurn();
				}
			}
		}

	}

	/**
	 * Counts marks per line, takes a random open cell as a fallback, then prefers the third cell
	 * of a line holding two of one mark and none of the other: completing CIRCLE or blocking
	 * CROSS.
	 */
	private void aiTurn() {

		int[] hCrossItems = new int[3];
		int[] hCircleItems = new int[3];

		int[] vCrossItems = new int[3];
		int[] vCircleItems = new int[3];

		// Fits exactly, because moveCount equals the marks on the board; aiTurn only runs while
		// moveCount is below 9, so openCount is never zero.
		int[] openCells = new int[9 - moveCount];
		int openCount = 0;

		int[] diagonalCircles = new int[2];
		int[] diagonalCrosses = new int[2];

		for (int i = 0; i < 9; i++) {
			int row = i / 3;
			int col = i % 3;

			if (mCells[i] == CellState.CROSS) {
				hCrossItems[i % 3]++;
				vCrossItems[i / 3]++;

				// Index 0 counts cells 0, 4 and 8, and index 1 counts 2, 4 and 6; the centre cell
				// 4 belongs to both.
				if (row == col) {
					diagonalCrosses[0]++;
					if (row == 1) {
						diagonalCrosses[1]++;
					}
				} else if (Math.abs(row - col) == 2) {
					diagonalCrosses[1]++;
				}

			} else if (mCells[i] == CellState.CIRCLE) {
				hCircleItems[i % 3]++;
				vCircleItems[i / 3]++;

				if (row == col) {
					diagonalCircles[0]++;
					if (row == 1) {
						diagonalCircles[1]++;
					}
				} else if (Math.abs(row - col) == 2) {
					diagonalCircles[1]++;
				}
			} else {
				openCells[openCount] = i;
				openCount++;
			}
		}

		Random rand = new Random();
		int turn = openCells[rand.nextInt(openCount)];

		// Scanned by line index first; within an index the order is CIRCLE h, CIRCLE v, CROSS h,
		// CROSS v, then the diagonals at index 0 only. Example: CIRCLE at 0 and 3 gives
		// hCircleItems[0] == 2, so getTurn(0, true) walks 0, 3, 6 and returns 6.
		for (int i = 0; i < 3; i++) {
			if (hCircleItems[i] == 2 && hCrossItems[i] == 0) {
				turn = getTurn(i, true);
				break;
			} else if (vCircleItems[i] == 2 && vCrossItems[i] == 0) {
				turn = getTurn(i, false);
				break;
			} else if (hCrossItems[i] == 2 && hCircleItems[i] == 0) {
				turn = getTurn(i, true);
				break;
			} else if (vCrossItems[i] == 2 && vCircleItems[i] == 0) {
				turn = getTurn(i, false);
				break;
			} else if (i < 1
					&& ((diagonalCircles[0] == 2 && diagonalCrosses[0] == 0) || (diagonalCrosses[0] == 2 && diagonalCircles[0] == 0))) {
				boolean found = false;
				for (int n = 0; n < 3; n++) {
					if (mCells[n * 3 + n] == CellState.OPEN) {
						turn = n * 3 + n;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			} else if (i < 1
					&& ((diagonalCircles[1] == 2 && diagonalCrosses[1] == 0) || (diagonalCrosses[1] == 2 && diagonalCircles[1] == 0))) {
				boolean found = false;
				for (int n = 2; n < 7; n += 2) {
					if (mCells[n] == CellState.OPEN) {
						turn = n;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}

		}

		Log.d(StockQuoteExtensionService.LOG_TAG, "AI turn");
		Log.d(StockQuoteExtensionService.LOG_TAG, "mCells : " + Arrays.toString(mCells));
		Log.d(StockQuoteExtensionService.LOG_TAG, "hCrossItems : " + Arrays.toString(hCrossItems));
		Log.d(StockQuoteExtensionService.LOG_TAG, "hCircleItems : " + Arrays.toString(hCircleItems));
		Log.d(StockQuoteExtensionService.LOG_TAG, "vCrossItems : " + Arrays.toString(vCrossItems));
		Log.d(StockQuoteExtensionService.LOG_TAG, "vCircleItems : " + Arrays.toString(vCircleItems));
		Log.d(StockQuoteExtensionService.LOG_TAG, "openCells : " + Arrays.toString(openCells));
		Log.d(StockQuoteExtensionService.LOG_TAG, "turn : " + turn);

		playNow(turn);
	}

	/**
	 * If horizontal, walks i, i + 3, i + 6, the cells of hXItems[i]; otherwise walks i * 3 to i *
	 * 3 + 2. aiTurn only asks for lines with two of one mark and none of the other, so an open
	 * cell exists and the fallback 0 is not reached.
	 */
	private int getTurn(int i, boolean horizontal) {
		for (int j = 0; j < 3; j++) {
			int position;
			if (!horizontal) {
				position = i * 3 + j;
			} else {
				position = i + 3 * j;
			}
			if (mCells[position] == CellState.OPEN) {
				return position;
			}
		}
		return 0;
	}

	/**
	 * Each loop breaks at the first cell not holding currentTurn, so won runs only when all three
	 * cells of a line match.
	 */
	private void checkResult(int row, int col) {
		// Line of the move sharing its col

		for (int i = 0; i < 3; i++) {
			if (mCells[i * 3 + col] == currentTurn) {
				if (i == 2) {
					won(currentTurn);
					return;
				}
			} else {
				break;
			}
		}

		// Line of the move sharing its row
		for (int i = 0; i < 3; i++) {
			if (mCells[row * 3 + i] == currentTurn) {
				if (i == 2) {
					won(currentTurn);
					return;
				}
			} else {
				break;
			}
		}

		// and top left to bottom right if the move was on that diagonal
		if (row == col) {

			for (int i = 0; i < 3; i++) {
				int position = i * 3 + i;
				if (mCells[position] == currentTurn) {
					if (i == 2) {
						won(currentTurn);
						return;
					}
				} else {
					break;
				}
			}
		}

		// or top right to bottom left
		for (int i = 0; i < 3; i++) {
			if (mCells[i * 3 + 2 - i] == currentTurn) {
				if (i == 2) {
					won(currentTurn);
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Dims the board and centres the result image: a 64-pixel image on a 128-pixel screen lands at
	 * (128 - 64) / 2 = 32. The wearer's CROSS shows mWonBitmap; otherwise mLostBitmap is shown.
	 */
	private void won(CellState type) {

		mCanvas.drawColor(Color.argb(127, 0, 0, 0));
		Bitmap resource;
		if (type == CellState.CROSS) {
			resource = mWonBitmap;
		} else {
			resource = mLostBitmap;
		}

		mCanvas.drawBitmap(resource, (SCREEN_WIDTH - resource.getWidth()) / 2, (SCREEN_HEIGHT - resource.getHeight()) / 2, mOpenPaint);

		// Draw bitmap
		onDraw();

		slowReset();
		// GAME_OVER stops onTouch and makes playNow skip the draw check and the turn switch.
		mGameState = GameState.GAME_OVER;

	}

	/**
	 * A single shared instance, so onDestroy can cancel it with removeCallbacks.
	 */
	private final Runnable mReset = new Runnable() {

		@Override
		public void run() {
			reset();
		}

	};

	private void slowReset() {
		// Resets two seconds later on the watch handler thread, where touches arrive too.
		mListener.getHandler().postDelayed(mReset, 2000);
	}

	/**
	 * Shows the same overlay and delayed reset as won, with the draw image, once all nine cells
	 * are full and no line was made.
	 */
	private void draw() {

		mCanvas.drawColor(Color.argb(127, 0, 0, 0));
		mCanvas.drawBitmap(mDrawBitmap, (SCREEN_WIDTH - mDrawBitmap.getWidth()) / 2, (SCREEN_HEIGHT - mDrawBitmap.getHeight()) / 2, mOpenPaint);

		// Draw bitmap
		onDraw();
		slowReset();
		mGameState = GameState.GAME_OVER;

	}

	private void init() {

		mCells = new CellState[9];

		mCellWidth = SCREEN_WIDTH / 3;
		mCellHeight = SCREEN_HEIGHT / 3;

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(16f);
		textPaint.setTextAlign(Paint.Align.CENTER);

		mLinePaint = new Paint();
		mLinePaint.setColor(Color.parseColor("#0099CC"));

		mOpenPaint = new Paint();
		mOpenPaint.setColor(Color.WHITE);

		mCrossPaint = new Paint();
		mCrossPaint.setColor(Color.RED);

		mCirclePaint = new Paint();
		mCirclePaint.setColor(Color.GREEN);

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.outWidth = 20;
		bitmapOptions.outHeight = 20;
		bitmapOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		bitmapOptions.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;

		// The mark is 5 pixels smaller than the cell, capped at 50. For 42-pixel cells minDim is
		// 37, the matrix scales by 0.74, and the offsets (42 - 37) * 0.5 = 2.5 centre it.
		minDim = Math.min(mCellWidth-5, mCellHeight-5);
		minDim = Math.min(minDim, 50);
		cellOffsetX = (mCellWidth - minDim) * 0.5f;
		cellOffsetY = (mCellHeight - minDim) * 0.5f;
		
		Matrix matrix = new Matrix();
		matrix.postScale(minDim/50f, minDim/50f);
		
		Bitmap orig = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cross, bitmapOptions);
		mCrossBitmap = Bitmap.createBitmap(orig, 0, 0, orig.getWidth(), orig.getHeight(), matrix, true);
		
		Bitmap origTick = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tick, bitmapOptions);
		mTickBitmap = Bitmap.createBitmap(origTick, 0, 0, origTick.getWidth(), origTick.getHeight(), matrix, true);
		
		mWonBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.won, bitmapOptions);

		mLostBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lost, bitmapOptions);

		mDrawBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.draw, bitmapOptions);

		reset();
	}

	/**
	 * Runs from init and later from mReset; when the computer opens, currentTurn is CIRCLE and
	 * aiTurn plays at once.
	 */
	private void reset() {
		moveCount = 0;
		for (int i = 0; i < mCells.length; i++) {
			mCells[i] = CellState.OPEN;
		}
		drawCells();
		
		meStart = !meStart;
		currentTurn = meStart ? CellState.CROSS : CellState.CIRCLE;
		
		mGameState = GameState.PLAYING;

		if (!meStart) {
			aiTurn();
		}
	}

	/**
	 * Repaints everything from mCells, with grid lines at 42 and 84 on a 128-pixel screen because
	 * division comes first. It ends with onDraw, so every call pushes a frame.
	 */
	private void drawCells() {

		mCanvas.drawColor(Color.parseColor("#F9F9F9"));

		mCanvas.drawLine(SCREEN_WIDTH / 3, 0, SCREEN_WIDTH / 3, SCREEN_HEIGHT, mLinePaint);
		mCanvas.drawLine(SCREEN_WIDTH / 3 * 2, 0, SCREEN_WIDTH / 3 * 2, SCREEN_HEIGHT, mLinePaint);

		mCanvas.drawLine(0, SCREEN_HEIGHT / 3, SCREEN_WIDTH, SCREEN_HEIGHT / 3, mLinePaint);
		mCanvas.drawLine(0, SCREEN_HEIGHT / 3 * 2, SCREEN_WIDTH, SCREEN_HEIGHT / 3 * 2, mLinePaint);

		for (int i = 0; i < 9; i++) {

			if (mCells[i] != CellState.OPEN) {
				
				float cellX = (i / 3) * mCellWidth;
				float cellY = (i % 3) * mCellHeight;
				
				Bitmap bitmap = mCells[i] == CellState.CROSS ? mCrossBitmap : mTickBitmap;
				mCanvas.drawBitmap(bitmap, cellX + cellOffsetX, cellY + cellOffsetY, mOpenPaint);
			}
		}
		onDraw();
	}
}
