/*
 * Checks how MainActivity uses its cached list files. cacheLists writes topMenu.dat and lead.dat
 * with a chosen age: a cache 5 minutes old is shown as it is, while one 45 minutes old is replaced
 * from the server. Going offline or stopping the server produces toasts instead of lists. The
 * refresh tests click the first child of the action bar's custom container and watch it give way
 * to a ProgressBar and come back.
 */
package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CacheTest extends NewsAppTest {

	/**
	 * minutesOld backdates both files' modification times; for example, 45 puts them 2,700,000 ms
	 * before now. The values 5 and 45 sit either side of the thirty-minute limit named in the
	 * first test.
	 */
	private static void cacheLists(int minutesOld) throws Exception {
		writeCache("topMenu.dat", "Cached::0", minutesOld);
		writeCache("lead.dat", "None::Cached title::None::Desk::1 January 2026 08:00 AM::None::<br />Cached body.::Cached title", minutesOld);
	}

	private static Object firstRow(MainActivity activity) {
		return ((ListView) activity.findViewById(R.id.listView)).getAdapter().getItem(0);
	}

	@Test
	public void cacheYoungerThanThirtyMinutesIsShownWithoutDownload() throws Exception {
		cacheLists(5);
		MainActivity activity = launch();

		// The cached menu "Cached::0" yields a single button labelled Cached, and the list's first
		// item is the cached title, so no download replaced either.
		assertEquals("Cached title", firstRow(activity));
		LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.topButtonLayout);
		assertEquals("Cached", ((Button) buttons.getChildAt(0)).getText().toString());
	}

	@Test
	public void olderCacheIsDownloadedAgain() throws Exception {
		cacheLists(45);
		MainActivity activity = launch();

		listShowing(activity, "Budget passed in parliament");
		LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.topButtonLayout);
		assertEquals("Lead", ((Button) buttons.getChildAt(0)).getText().toString());
	}

	@Test
	public void offlineWithoutCacheShowsConnectionFailed() {
		goOffline();
		MainActivity activity = launch();

		assertTrue(ShadowToast.showedToast("Connection Failed!!!"));
		assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
	}

	@Test
	public void failedDownloadsShowConnectionFailedAndCacheNothing() throws Exception {
		// Calling the static @AfterClass method here makes every request fail; the finally block
		// restarts the server so the later tests in this class can still reach it.
		stopServer();
		try {
			MainActivity activity = launch();
			// The failure toast comes from a background download, so the test polls for it rather
			// than checking right after launch.
			runUntil(() -> ShadowToast.showedToast("Connection Failed!!!"));
			assertFalse(cacheFile("topMenu.dat").exists());

			View loading = activity.findViewById(R.id.progressBar);
			// The home button starts the menu download, which writes android.dat when it succeeds
			// (see LeftMenuTest). Here the wait ends once the progress bar is GONE, and the latest
			// toast plus the missing file show that the download failed.
			shadowOf(activity).clickMenuItem(android.R.id.home);
			runUntil(() -> loading.getVisibility() == View.GONE);
			assertEquals("Connection Failed!!!", ShadowToast.getTextOfLatestToast());
			assertFalse(cacheFile("android.dat").exists());
		} finally {
			startServer();
		}
	}

	@Test
	public void offlineWithOlderCacheShowsItAndUpdateFailed() throws Exception {
		cacheLists(45);
		goOffline();
		MainActivity activity = launch();

		assertTrue(ShadowToast.showedToast("Update failed. No internet connection."));
		assertEquals("Cached title", firstRow(activity));
	}

	@Test
	public void refreshSwapsInProgressBarAndDownloadsAgain() throws Exception {
		cacheLists(5);
		MainActivity activity = launch();
		ActionBar actionBar = activity.getSupportActionBar();
		ViewGroup refreshContainer = (ViewGroup) actionBar.getCustomView();

		// Child 0 of the container is the refresh control. During the download the custom view is
		// a ProgressBar, and afterwards the same container instance is put back and is visible.
		refreshContainer.getChildAt(0).performClick();
		assertTrue(actionBar.getCustomView() instanceof ProgressBar);
		listShowing(activity, "Budget passed in parliament");
		assertSame(refreshContainer, actionBar.getCustomView());
		assertEquals(View.VISIBLE, refreshContainer.getVisibility());
	}

	@Test
	public void refreshOfflineShowsConnectionFailedAndKeepsCache() throws Exception {
		cacheLists(5);
		MainActivity activity = launch();
		ViewGroup refreshContainer = (ViewGroup) activity.getSupportActionBar().getCustomView();
		// Going offline only after launch lets the first load use the cache, so just the refresh
		// fails and lead.dat must still exist.
		goOffline();

		refreshContainer.getChildAt(0).performClick();
		assertTrue(ShadowToast.showedToast("Connection Failed!!!"));
		assertSame(refreshContainer, activity.getSupportActionBar().getCustomView());
		assertTrue(cacheFile("lead.dat").exists());
	}
}
