/*
 * Drives the extension end to end under Robolectric through WatchHostExample: host intents are
 * broadcast, each service start they cause runs on one service, and the tests read back
 * registration answers and the PNG screens sent to the host. A screen becomes a nine-character
 * board by sampling each cell's centre pixel and matching it to a known colour, so assertions
 * compare strings such as "....H....". Tests that need a certain reply from the computer restart
 * games until that reply comes.
 */
package com.norrivan.tictactoeforsmartwatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The extension as a host drives it: host intents in, through the receiver and the service, and
 * the registration answer and the watch's screens out. A screen's cells are read by the colours
 * of the placeholder images.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartExtensionTest {

	/**
	 * A host package other than the SmartWatch 2 one, for which the tests expect a 128x128 screen.
	 */
	private static final String OTHER_HOST = "com.sonyericsson.extras.smartwatch";
	/** Background, highlight, cross, circle, and the won, lost and draw images. */
	private static final int[] COLOURS = { 0xF9F9F9, 0x0099CC, 0xFF0000, 0x00A000, 0xFFD600, 0xC000C0, 0xFF8000 };
	/**
	 * One character per entry of COLOURS, in the same order: empty, highlight, cross, circle, then
	 * the won, lost and draw results.
	 */
	private static final String MARKS = ".HXOWLD";
	/**
	 * Cells as centre numbers them, so 0 to 2 share cell / 3 and form one column; the eight lines
	 * are three columns, three rows and two diagonals.
	 */
	private static final int[][] LINES = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 }, { 0, 3, 6 }, { 1, 4, 7 },
			{ 2, 5, 8 }, { 0, 4, 8 }, { 2, 4, 6 } };

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own host, broadcasts
	 * and service.
	 */
	private final WatchHostExample watch = new WatchHostExample();

	@Test
	public void receiverHandsTheHostsBroadcastToTheService() {
		watch.app.sendBroadcast(watch.hostIntent(ExtensionService.CONTROL_TOUCH_EVENT)
				.putExtra(ExtensionService.EXTRA_X_POS, 7));
		// Idling the main looper delivers the broadcast to the receiver; no service is built here,
		// so the test inspects the forwarded start intent itself.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(watch.app).getNextStartedService();
		assertEquals(StockQuoteExtensionService.class.getName(), started.getComponent().getClassName());
		assertEquals(ExtensionService.CONTROL_TOUCH_EVENT, started.getAction());
		assertEquals(7, started.getIntExtra(ExtensionService.EXTRA_X_POS, 0));
		assertEquals(watch.host, started.getStringExtra(ExtensionService.EXTRA_AHA_PACKAGE_NAME));
	}

	@Test
	public void registrationAnswersWithTheExtensionAndOnlyTheTwoWatchSizes() {
		// The first two are the two watch sizes; the last two pair one watch's width with the
		// other's height and must be refused.
		int[][] sizes = { { 220, 176 }, { 128, 128 }, { 220, 128 }, { 128, 176 } };
		for (int[] size : sizes) {
			register(size[0], size[1]);
		}

		// One answer per request, in request order, so answer i belongs to sizes[i].
		List<Intent> answers = watch.broadcasts(ExtensionService.EXTENSION_REGISTERED);
		assertEquals(watch.host, answers.get(0).getPackage());
		ContentValues configuration = answers.get(0).getParcelableExtra(ExtensionService.EXTRA_CONFIGURATION);
		assertEquals("Tic-tac-toe", configuration.getAsString(RegistrationInformation.NAME));
		assertEquals(StockQuoteExtensionService.EXTENSION_KEY, configuration.getAsString(RegistrationInformation.EXTENSION_KEY));
		assertEquals("android.resource://com.norrivan.tictactoeforsmartwatch/" + R.drawable.icon_extension,
				configuration.getAsString(RegistrationInformation.ICON_LARGE_URI));
		assertEquals(StockQuotePreferenceActivity.class.getName(),
				configuration.getAsString(RegistrationInformation.CONFIGURATION_ACTIVITY));
		assertEquals("Settings", configuration.getAsString(RegistrationInformation.CONFIGURATION_TEXT));
		boolean[] supported = new boolean[answers.size()];
		for (int i = 0; i < supported.length; i++) {
			supported[i] = answers.get(i).getBooleanExtra(ExtensionService.EXTRA_DISPLAY_SUPPORTED, false);
		}
		assertArrayEquals(new boolean[] { true, true, false, false }, supported);
	}

	@Test
	public void startSendsAnEmptyBoardSizedForTheHostsWatch() {
		for (String host : new String[] { DeviceInfoHelper.SMART_WATCH_2_HOST, OTHER_HOST }) {
			watch.host = host;
			// Start builds a control for the current host, and its first screen must be the empty
			// board.
			watch.send(watch.hostIntent(ExtensionService.CONTROL_START));
			Bitmap screen = screen(-1);
			List<Intent> sent = watch.broadcasts(ControlExtension.DISPLAY_DATA);
			// The last screen must be addressed to the host that started the control.
			assertEquals(host, sent.get(sent.size() - 1).getPackage());
			assertEquals(OTHER_HOST.equals(host) ? "128x128" : "220x176", screen.getWidth() + "x" + screen.getHeight());
			assertEquals(".........", board(screen));
			watch.send(watch.hostIntent(ExtensionService.CONTROL_STOP));
		}
	}

	@Test
	public void pressHighlightsReleasePlacesACrossAndTheComputerAnswersTakenCellsIgnoreTouches() {
		watch.send(watch.hostIntent(ExtensionService.CONTROL_START));
		// Action 0 is a press, which only highlights the cell.
		touchCell(0, 4);
		assertEquals("....H....", board(screen(-1)));
		// Action 2 is a release: it places the cross, and the computer's circle follows within the
		// same send, so the board then holds exactly two marks.
		touchCell(2, 4);
		String board = board(screen(-1));
		assertEquals('X', board.charAt(4));
		assertEquals(board, 2, board.replace(".", "").length());
		assertTrue(board, board.contains("O"));

		// Pressing and releasing the two taken cells must send no new screen.
		int screens = watch.screens().size();
		for (int cell : new int[] { 4, board.indexOf('O') }) {
			touchCell(0, cell);
			touchCell(2, cell);
		}
		assertEquals(screens, watch.screens().size());
	}

	@Test
	public void touchTakesTheColumnFromXAndTheLastCellsTakeTheLeftoverPixels() {
		// 128 = 3 * 42 + 2: columns and rows start at 0, 42 and 84
		watch.host = OTHER_HOST;
		watch.send(watch.hostIntent(ExtensionService.CONTROL_START));
		// x 127 lies in the last column (84 to 127) and y 0 in the first row, giving cell 2 * 3 +
		// 0 = 6; 41,42 gives 0 * 3 + 1 = 1 and 42,127 gives 1 * 3 + 2 = 5. Presses alone place
		// nothing, so all three stay highlighted.
		watch.touch(0, 127, 0);
		watch.touch(0, 41, 42);
		watch.touch(0, 42, 127);
		assertEquals(".H...HH..", board(screen(-1)));
		watch.send(watch.hostIntent(ExtensionService.CONTROL_STOP));

		// 220 = 3 * 73 + 1 and 176 = 3 * 58 + 2
		watch.host = DeviceInfoHelper.SMART_WATCH_2_HOST;
		watch.send(watch.hostIntent(ExtensionService.CONTROL_START));
		// 219 lies in the last column (146 to 219) and 57 in the first row (0 to 57), giving cell
		// 6; 72,175 gives 0 * 3 + 2 = 2 and 146,58 gives 2 * 3 + 1 = 7.
		watch.touch(0, 219, 57);
		watch.touch(0, 72, 175);
		watch.touch(0, 146, 58);
		assertEquals("..H...HH.", board(screen(-1)));
	}

	@Test
	public void gameEndShowsTheResultOfTheFinalBoardThenTheComputerStartsTheNextGame() throws Exception {
		watch.host = OTHER_HOST;
		// Each game: the player's first cell, the computer's accepted replies, and the player's next
		// moves, which leave the computer no choice and end in a win, a loss, a draw and a last
		// cross on two lines.
		String[][] games = { { "0", "357", "246" }, { "0", "1267", "85" }, { "0", "378", "1456" }, { "4", "5", "6708" } };
		// Collects one result letter per game, compared at the end with the win, loss, draw, win
		// order of the games.
		String results = "";
		for (String[] game : games) {
			endGame(game);
			int screens = watch.screens().size();
			// The next-to-last screen is the final board and the last is the result image, read by
			// the colour at its centre.
			String board = board(screen(-2));
			Bitmap result = screen(-1);
			char shown = mark(result, result.getWidth() / 2, result.getHeight() / 2);
			// The shown result must agree with the lines actually on the final board.
			assertEquals(board, expectedResult(board), shown);
			results += shown;

			// 2 s later: an empty board, then the computer's first mark
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// Advancing the looper 2 s fires the restart, which sends two screens: the empty
			// board, then the computer's opening circle.
			assertEquals(screens + 2, watch.screens().size());
			assertEquals(".........", board(screen(-2)));
			assertEquals("O", board(screen(-1)).replace(".", ""));
			// Stopping ends this control, so the next openGame starts a fresh game.
			watch.send(watch.hostIntent(ExtensionService.CONTROL_STOP));
		}
		assertEquals("WLDW", results);

		// a stop within the 2 s: no next game is drawn, and nothing fails later on any thread
		endGame(games[0]);
		// This stop comes within the 2 s wait, before the restart has fired.
		watch.send(watch.hostIntent(ExtensionService.CONTROL_STOP));
		int screens = watch.screens().size();
		List<Throwable> failures = new ArrayList<Throwable>();
		// A failure on another thread would not fail the test by itself, so the handler gathers
		// any such failure for the check below.
		Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
		try {
			// The real sleep lets a timer on another thread pass its 2 s; idling the looper then
			// runs anything posted to the main thread.
			Thread.sleep(2500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		} finally {
			// Restores the default handler so later tests are not affected.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		assertEquals(screens, watch.screens().size());
		assertEquals(0, failures.size());
	}

	@Test
	public void computerTakesTheFirstLineInItsOrderTheAntiDiagonalBeforeALaterColumn() {
		// crosses at 2, 5 (the computer blocks 8), then 4: both the anti-diagonal (open at 6) and
		// the column 3-4-5 (open at 3) await the computer, and the diagonal comes first
		openGame(5, "01");
		play(2);
		play(4);
		String board = board(screen(-1));
		// A circle at 6 completes the anti-diagonal 2-4-6 and one at 3 the column 3-4-5; only 6
		// may hold it.
		assertEquals(board, 'O', board.charAt(6));
		assertEquals(board, '.', board.charAt(3));
	}

	@Test
	public void pauseAndSwipeChangeNothingResumeRedrawsStopEndsTheControl() {
		watch.send(watch.hostIntent(ExtensionService.CONTROL_START));
		touchCell(0, 0);
		int screens = watch.screens().size();
		// Pause and a swipe must send no screen.
		watch.send(watch.hostIntent(ExtensionService.CONTROL_PAUSE));
		watch.send(watch.hostIntent(ExtensionService.CONTROL_SWIPE_EVENT).putExtra(ExtensionService.EXTRA_SWIPE_DIRECTION, 2));
		assertEquals(screens, watch.screens().size());
		// Resume sends exactly one screen, byte for byte equal to the last one.
		watch.send(watch.hostIntent(ExtensionService.CONTROL_RESUME));
		assertEquals(screens + 1, watch.screens().size());
		assertArrayEquals(watch.screens().get(screens - 1), watch.screens().get(screens));
		// The control is still held for the host, so the service has not stopped.
		assertFalse(shadowOf(watch.service).isStoppedBySelf());

		watch.send(watch.hostIntent(ExtensionService.CONTROL_STOP));
		// Stop drops the host's control; with none left, the service stops itself.
		assertTrue(shadowOf(watch.service).isStoppedBySelf());
		// Intents for a host with no control are dropped, so neither this resume nor the touch
		// below sends a screen.
		watch.send(watch.hostIntent(ExtensionService.CONTROL_RESUME));
		touchCell(2, 0);
		assertEquals(screens + 1, watch.screens().size());
	}

	@Test
	public void settingsScreenOpensFromTheRegisteredActivity() throws Exception {
		register(220, 176);
		ContentValues configuration = watch.broadcasts(ExtensionService.EXTENSION_REGISTERED).get(0)
				.getParcelableExtra(ExtensionService.EXTRA_CONFIGURATION);
		String name = configuration.getAsString(RegistrationInformation.CONFIGURATION_ACTIVITY);

		// The class comes from the registered name, so the test fails if that name does not load
		// as an Activity.
		Activity settings = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
				new Intent().setClassName(watch.app, name)).setup().get();
		assertEquals("Tic-tac-toe settings", settings.getTitle());
		assertFalse(settings.isFinishing());
	}

	private void register(int width, int height) {
		watch.send(watch.hostIntent(ExtensionService.EXTENSION_REGISTER_REQUEST)
				.putExtra(ExtensionService.EXTRA_DISPLAY_WIDTH, width)
				.putExtra(ExtensionService.EXTRA_DISPLAY_HEIGHT, height));
	}

	/** Starts games until the computer's answer to the player's first move is one of replies. */
	private void openGame(int first, String replies) {
		while (true) {
			watch.send(watch.hostIntent(ExtensionService.CONTROL_START));
			play(first);
			// '0' plus the circle's cell gives its digit, e.g. cell 5 gives '5', which is looked
			// up in replies; with no circle the index is -1, which gives '/', a character no reply
			// string holds.
			if (replies.indexOf('0' + board(screen(-1)).indexOf('O')) >= 0) {
				return;
			}
			// Each failed try ends with a stop, so the next start builds a new game.
			watch.send(watch.hostIntent(ExtensionService.CONTROL_STOP));
		}
	}

	private void endGame(String[] game) {
		// game[0] is a single digit, the player's first cell; game[2] lists the player's later
		// cells in order.
		openGame(game[0].charAt(0) - '0', game[1]);
		for (char cell : game[2].toCharArray()) {
			play(cell - '0');
		}
	}

	private void play(int cell) {
		touchCell(0, cell);
		touchCell(2, cell);
	}

	private void touchCell(int action, int cell) {
		Bitmap screen = screen(-1);
		// The centre comes from the last screen's size, so the touch fits whichever watch is in
		// use.
		int[] centre = WatchHostExample.centre(cell, screen.getWidth(), screen.getHeight());
		watch.touch(action, centre[0], centre[1]);
	}

	/** A screen sent to the host: -1 is the last. */
	private Bitmap screen(int fromEnd) {
		List<byte[]> screens = watch.screens();
		// fromEnd is negative: -1 gives the last screen, -2 the one before it.
		byte[] png = screens.get(screens.size() + fromEnd);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	/** The mark in each cell's centre, cells numbered as the game numbers them. */
	private static String board(Bitmap screen) {
		StringBuilder board = new StringBuilder();
		for (int cell = 0; cell < 9; cell++) {
			int[] centre = WatchHostExample.centre(cell, screen.getWidth(), screen.getHeight());
			board.append(mark(screen, centre[0], centre[1]));
		}
		return board.toString();
	}

	private static char mark(Bitmap screen, int x, int y) {
		int pixel = screen.getPixel(x, y);
		for (int i = 0; i < COLOURS.length; i++) {
			int distance = 0;
			// Sums the absolute differences of the blue, green and red bytes; alpha, above bit 24,
			// is ignored.
			for (int shift = 0; shift < 24; shift += 8) {
				distance += Math.abs((pixel >> shift & 0xFF) - (COLOURS[i] >> shift & 0xFF));
			}
			// A total below 24 counts as a match, and the first match in COLOURS order wins; e.g.
			// 0xFE0203 is 1 + 2 + 3 = 6 from the cross red, so it reads as 'X'.
			if (distance < 24) {
				return MARKS.charAt(i);
			}
		}
		// A colour near none of the list gives '?', which matches no expected board.
		return '?';
	}

	/** Won for a line of crosses, lost for a line of circles, draw for a full board. */
	private static char expectedResult(String board) {
		for (int[] line : LINES) {
			char mark = board.charAt(line[0]);
			// The first full line decides the result, whatever other lines the board holds.
			if (mark != '.' && mark == board.charAt(line[1]) && mark == board.charAt(line[2])) {
				return mark == 'X' ? 'W' : 'L';
			}
		}
		// A board with no full line and an empty cell gives '?', which no game here expects.
		return board.indexOf('.') < 0 ? 'D' : '?';
	}
}
