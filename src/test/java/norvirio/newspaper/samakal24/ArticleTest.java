/*
 * Checks the article screen reached from the front page. openArticle launches MainActivity, waits
 * for the lead list, clicks a row, and builds NewsDetails from the intent that click started. Each
 * test then reads that screen's text views, its share action or its home button.
 */
package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticleTest extends NewsAppTest {

	/** Taps the lead list's row and opens the article that the tap starts. */
	private static NewsDetails openArticle(int row) throws Exception {
		MainActivity activity = launch();
		ListView list = listShowing(activity, "Budget passed in parliament");
		// With a null view, performItemClick passes the row as both position and id; the assertion
		// below fails the test if the click starts anything other than NewsDetails.
		list.performItemClick(null, row, row);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetails.class.getName(), intent.getComponent().getClassName());
		// Building the activity from the captured intent hands NewsDetails the extras MainActivity
		// put there, so the screen shows that row's article.
		return Robolectric.buildActivity(NewsDetails.class, intent).setup().get();
	}

	private static String text(NewsDetails details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void rowTapShowsTheWholeArticleWithCachedImage() throws Exception {
		// Putting lead1.jpg in the cache directory before opening the article gives the screen a
		// cached image, which the drawable check on R.id.image then expects to find.
		Files.copy(Paths.get("stubs/www/images/lead1.jpg"), cacheFile("lead1.jpg").toPath());
		NewsDetails details = openArticle(0);

		assertEquals("Exclusive", text(details, R.id.head).trim());
		assertEquals("Budget passed in parliament", text(details, R.id.heading));
		assertEquals("Spending rises by a tenth", text(details, R.id.shoulder));
		assertEquals("Staff reporter", text(details, R.id.representer));
		assertEquals("18 December 2026, 10:30 AM", text(details, R.id.dateTime));
		assertNotNull(((ImageView) details.findViewById(R.id.image)).getDrawable());
		assertEquals("The budget was passed on Friday.\n\nIt takes effect in July.", text(details, R.id.newsDtls));
		assertEquals("© Samakal \nDeveloped By Examplesoft", text(details, R.id.footerView));
	}

	@Test
	public void noneFieldsHideTheirViews() throws Exception {
		// Row 1's article is expected to leave head, shoulder and image GONE while its heading
		// still shows.
		NewsDetails details = openArticle(1);

		assertEquals(View.GONE, details.findViewById(R.id.head).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.shoulder).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.image).getVisibility());
		assertEquals("Rain expected over the weekend", text(details, R.id.heading));
	}

	@Test
	public void shareIconSendsFieldSeven() throws Exception {
		NewsDetails details = openArticle(0);
		// Here the action bar's custom view is the share icon; clicking it should start a chooser
		// that wraps an ACTION_SEND intent carrying a subject and a text.
		details.getSupportActionBar().getCustomView().performClick();

		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Samakal", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Budget passed in parliament - read more at the newspaper", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void homeButtonStartsMainActivity() throws Exception {
		NewsDetails details = openArticle(0);
		// clickMenuItem on android.R.id.home simulates the up button, and the next activity
		// started is expected to be MainActivity.
		shadowOf(details).clickMenuItem(android.R.id.home);

		assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}
}
