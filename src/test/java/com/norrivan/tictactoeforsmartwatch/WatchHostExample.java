package com.norrivan.tictactoeforsmartwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: a stand-in for the phone's host app, which is device-side and not rebuilt here. It
 * does the host's part and no more: it broadcasts the host's intents to the extension's package,
 * runs every service start that the extension's receiver makes on one service instance, and
 * writes each screen that the extension sends to target/watch/NN.png. Run by README's command;
 * surefire's default includes leave it out of the tests, which use its host methods.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHostExample {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The system property host picks the watch; any value but the SmartWatch 2 host gives the
	 * 128x128 screen.
	 */
	String host = System.getProperty("host", DeviceInfoHelper.SMART_WATCH_2_HOST);
	StockQuoteExtensionService service;
	/**
	 * Counts up from 1, one id per service start that send runs.
	 */
	private int startId;

	@Test
	public void run() throws Exception {
		boolean smartWatch2 = DeviceInfoHelper.SMART_WATCH_2_HOST.equals(host);
		int width = smartWatch2 ? 220 : 128;
		int height = smartWatch2 ? 176 : 128;

		send(hostIntent(ExtensionService.EXTENSION_REGISTER_REQUEST)
				.putExtra(ExtensionService.EXTRA_DISPLAY_WIDTH, width)
				.putExtra(ExtensionService.EXTRA_DISPLAY_HEIGHT, height));
		for (Intent answer : broadcasts(ExtensionService.EXTENSION_REGISTERED)) {
			ContentValues configuration = answer.getParcelableExtra(ExtensionService.EXTRA_CONFIGURATION);
			System.out.println("registered: " + configuration + "; display " + width + "x" + height
					+ " supported: " + answer.getBooleanExtra(ExtensionService.EXTRA_DISPLAY_SUPPORTED, false));
		}

		send(hostIntent(ExtensionService.CONTROL_START));
		send(hostIntent(ExtensionService.CONTROL_RESUME));
		String touches = System.getProperty("touches", "");
		if (touches.trim().isEmpty()) {
			// every cell's centre, so that a game ends whatever the computer plays
			StringBuilder cells = new StringBuilder();
			for (int cell : new int[] { 4, 0, 8, 2, 6, 1, 3, 5, 7 }) {
				int[] centre = centre(cell, width, height);
				cells.append(centre[0]).append(',').append(centre[1]).append(' ');
			}
			touches = cells.toString();
		}
		// touches is "x,y x,y ...", each point pressed and then released.
		for (String touch : touches.trim().split("\\s+")) {
			String[] xy = touch.split(",");
			touch(0, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			touch(2, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
		}
		// a finished game's next board comes 2 s after the result
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		send(hostIntent(ExtensionService.CONTROL_STOP));

		// Old screens are removed first, so the numbered files hold only this run's screens.
		File dir = new File("target/watch");
		dir.mkdirs();
		for (File old : dir.listFiles()) {
			old.delete();
		}
		List<byte[]> screens = screens();
		for (int i = 0; i < screens.size(); i++) {
			File file = new File(dir, String.format("%02d.png", i + 1));
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(screens.get(i));
			}
			Bitmap screen = BitmapFactory.decodeByteArray(screens.get(i), 0, screens.get(i).length);
			System.out.println(String.format("%02d: %dx%d %s", i + 1, screen.getWidth(), screen.getHeight(), file));
		}
	}

	/** The centre of a cell, numbered as the game numbers them: column * 3 + row. */
	static int[] centre(int cell, int width, int height) {
		// cell / 3 is the column and cell % 3 the row; cell 5 on 220x176 is column 1, row 2: x =
		// 73 + 36 = 109, y = 2 * 58 + 29 = 145.
		return new int[] { cell / 3 * (width / 3) + width / 6, cell % 3 * (height / 3) + height / 6 };
	}

	/** An intent from this host to the extension. */
	Intent hostIntent(String action) {
		return new Intent(action).setPackage(app.getPackageName())
				.putExtra(ExtensionService.EXTRA_AHA_PACKAGE_NAME, host)
				.putExtra(ExtensionService.EXTRA_EXTENSION_KEY, StockQuoteExtensionService.EXTENSION_KEY);
	}

	/** Broadcasts the intent and runs each service start that it leads to on the one service. */
	void send(Intent intent) {
		// The first idle delivers the broadcast, so that the receiver's service starts are
		// recorded.
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records started services, so each start is run here by hand, on one
		// service made at the first start and kept, so that controls live across sends.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (service == null) {
				service = Robolectric.buildService(StockQuoteExtensionService.class).create().get();
			}
			service.onStartCommand(started, 0, ++startId);
		}
		// Runs what the service posted to the main looper while handling the starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, int x, int y) {
		send(hostIntent(ExtensionService.CONTROL_TOUCH_EVENT)
				.putExtra(ExtensionService.EXTRA_TOUCH_ACTION, action)
				.putExtra(ExtensionService.EXTRA_X_POS, x)
				.putExtra(ExtensionService.EXTRA_Y_POS, y)
				.putExtra(ExtensionService.EXTRA_TIME_STAMP, System.currentTimeMillis()));
	}

	/**
	 * Every broadcast since the test began, in sending order, not only the new ones.
	 */
	List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	/** The PNG of each screen sent to the host so far. */
	List<byte[]> screens() {
		List<byte[]> screens = new ArrayList<byte[]>();
		for (Intent intent : broadcasts(ControlExtension.DISPLAY_DATA)) {
			screens.add(intent.getByteArrayExtra(ControlExtension.EXTRA_DATA));
		}
		return screens;
	}
}
