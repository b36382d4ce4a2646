/*
 * Checks the front page after launch: the action bar's title and date, the top-menu buttons built
 * from the server's menu, and the lead list, whose first row uses the large layout. Further tests
 * tap top-menu buttons and overlap downloads to show that the last tap decides which list appears.
 * Another follows a row image from download to cache file to display. Each test first waits with
 * listShowing, because the lists arrive through background downloads.
 */
package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

public class FrontPageTest extends NewsAppTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTopMenuButtonsAndLeadListWithLargeFirstRow() throws Exception {
		MainActivity activity = launch();
		ListView list = listShowing(activity, "Budget passed in parliament");

		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("সমকাল", actionBar.getTitle());
		TextView date = (TextView) ((ViewGroup) actionBar.getCustomView()).getChildAt(1);
		// The expected date is formatted from the current clock with the same pattern, so the
		// check holds on whatever day the test runs.
		assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(new Date()), date.getText().toString());
		LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.topButtonLayout);
		assertEquals(3, buttons.getChildCount());
		assertEquals("Lead", ((Button) buttons.getChildAt(0)).getText().toString());
		assertEquals("Sports", ((Button) buttons.getChildAt(2)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Rain expected over the weekend", list.getAdapter().getItem(1));

		// Passing a null convertView makes getView inflate a fresh row. In row 0 the small layout
		// is GONE and the large title and date views carry the content, while row 1 shows its
		// title in the plain item view.
		View lead = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, lead.findViewById(R.id.smallLayout).getVisibility());
		assertEquals("Budget passed in parliament", text(lead, R.id.itemLarge));
		assertEquals("18 December 2026, 10:30 AM", text(lead, R.id.dateTimeView));
		assertEquals("Rain expected over the weekend", text(list.getAdapter().getView(1, null, list), R.id.item));
	}

	@Test
	public void topMenuButtonOpensItsListAndKeyZeroTheLeadList() throws Exception {
		MainActivity activity = launch();
		ListView list = listShowing(activity, "Budget passed in parliament");
		LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.topButtonLayout);

		// Button 1 loads its own list and saves it as national.dat. The tapped button gets
		// rgb(220, 230, 240) and the others rgb(200, 200, 200), and this list's first row uses the
		// small layout.
		buttons.getChildAt(1).performClick();
		listShowing(activity, "New bridge opens in the north");
		assertEquals(Color.rgb(220, 230, 240), ((ColorDrawable) buttons.getChildAt(1).getBackground()).getColor());
		assertEquals(Color.rgb(200, 200, 200), ((ColorDrawable) buttons.getChildAt(0).getBackground()).getColor());
		assertTrue(cacheFile("national.dat").exists());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.smallLayout).getVisibility());
		assertEquals("New bridge opens in the north", text(first, R.id.item));

		// Button 0 carries key 0 in the menu data and brings back the lead list.
		buttons.getChildAt(0).performClick();
		listShowing(activity, "Budget passed in parliament");
	}

	@Test
	public void pendingDownloadsKeepTheirOwnDataAndTheLastTapWins() throws Exception {
		MainActivity activity = launch();
		listShowing(activity, "Budget passed in parliament");
		LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.topButtonLayout);

		// Sports is tapped while refresh's top-menu download is still pending.
		((ViewGroup) activity.getSupportActionBar().getCustomView()).getChildAt(0).performClick();
		buttons.getChildAt(2).performClick();
		listShowing(activity, "Home side wins the series");
		// The refreshed top-menu cache holds three entries separated by ":::", with each label and
		// key split by "::", for example National with key national.
		assertEquals("Lead::0:::National::national:::Sports::sports", activity.readCache("topMenu.dat"));

		// The layout is fetched again to pick up whatever button row the finished refresh left in
		// place.
		buttons = (LinearLayout) activity.findViewById(R.id.topButtonLayout);
		// National's download finishes after cached Sports is shown.
		buttons.getChildAt(1).performClick();
		buttons.getChildAt(2).performClick();
		// Waiting for national.dat proves the late National download completed and was cached, yet
		// the list still shows Sports because Sports was tapped last.
		runUntil(() -> cacheFile("national.dat").exists());
		listShowing(activity, "Home side wins the series");
	}

	@Test
	public void rowImageIsDownloadedCachedAndShown() throws Exception {
		MainActivity activity = launch();
		ListView list = listShowing(activity, "Budget passed in parliament");

		// The first getView starts the image download, and runUntil waits for the drawable on that
		// same view. After that, lead1.jpg is in the cache and a freshly drawn row gets its image
		// from there, while row 1's icon stays empty.
		ImageView downloaded = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iconLarge);
		runUntil(() -> downloaded.getDrawable() != null);
		assertTrue(cacheFile("lead1.jpg").exists());
		View cachedRow = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) cachedRow.findViewById(R.id.iconLarge)).getDrawable());
		assertNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.icon)).getDrawable());
	}

	@Test
	public void laterRowImagesStaySmallAndUndecodableImagesAreNotCached() throws Exception {
		// Non-images decode to null, as on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		MainActivity activity = launch();
		ListView list = listShowing(activity, "Budget passed in parliament");
		// This separate two-row adapter pairs a URL that serves non-image text with a real jpg.
		CustomListAdapter adapter = new CustomListAdapter(activity, new String[] {"Not an image", "Second row"}, new String[] {
				"http://www.newspaper.example/assets/data/unicode/topMenu.php", "http://www.newspaper.example/images/national1.jpg"}, true, new String[] {"", ""});

		// Row 0 is drawn only to start its download; the last check shows that the undecodable
		// response was never stored as topMenu.php.
		adapter.getView(0, null, list);
		ImageView icon = (ImageView) adapter.getView(1, null, list).findViewById(R.id.icon);
		runUntil(() -> icon.getDrawable() != null);
		// Row 1 keeps the small icon, 80 high at minimum, even once its image is set.
		assertEquals(80, icon.getMinimumHeight());
		assertFalse(cacheFile("topMenu.php").exists());
	}
}
