/*
 * Base for the app's Robolectric tests. It starts the local HTTP server once per test class and
 * offers helpers to launch MainActivity, wait for background downloads by pumping the main looper,
 * find and backdate files in the app's cache directory, and cut the network. finishDownloads runs
 * after each test so that late results don't reach the next one.
 */
package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewspaperServer;

/** Runs each test class against the newspaper server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsAppTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = NewspaperServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Lets downloads still running end in their own test, so no result reaches the next one. */
	@After
	public void finishDownloads() throws InterruptedException {
		ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Ends after two consecutive 25 ms checks with no active pool thread, or after 400 rounds
		// (about ten seconds); needing two quiet checks in a row gives a just-finished task time
		// to post its result.
		for (int quiet = 0, i = 0; quiet < 2 && i < 400; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			quiet = downloads.getActiveCount() == 0 ? quiet + 1 : 0;
		}
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Lets background downloads finish and their results reach the main looper. */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 400 times at 25 ms, about ten seconds. The idle after the loop delivers
		// anything posted during the last sleep, and the assertion fails with "timed out" if the
		// condition still does not hold.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until the news list's first row shows this title. */
	static ListView listShowing(Activity activity, String firstTitle) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		runUntil(() -> list.getAdapter() != null && firstTitle.equals(list.getAdapter().getItem(0)));
		return list;
	}

	static File cacheFile(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	static void writeCache(String name, String text, int minutesOld) throws IOException {
		File file = cacheFile(name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		// The long literal 60000L keeps the multiplication in long arithmetic.
		file.setLastModified(System.currentTimeMillis() - minutesOld * 60000L);
	}

	static void goOffline() {
		// A null active network makes connectivity checks report no network while the server
		// itself keeps running.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
