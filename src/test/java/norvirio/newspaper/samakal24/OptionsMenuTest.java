/*
 * Checks two options-menu items. The cache item deletes cached .jpg files but keeps list data
 * files, and the developer item opens NorvirioActivity, whose R.id.norvirio view starts an
 * ACTION_VIEW for a web address.
 */
package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OptionsMenuTest extends NewsAppTest {

	@Test
	public void clearImagesDeletesOnlyCachedJpgFiles() throws Exception {
		MainActivity activity = launch();
		listShowing(activity, "Budget passed in parliament");
		// Age 0 adds a fresh jpg beside lead.dat, which the launch download wrote and which must
		// survive the clearing.
		writeCache("old.jpg", "image", 0);

		shadowOf(activity).clickMenuItem(R.id.cache);
		assertFalse(cacheFile("old.jpg").exists());
		assertTrue(cacheFile("lead.dat").exists());
	}

	@Test
	public void developerPageOpensItsWebAddress() {
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.developer);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(NorvirioActivity.class.getName(), page.getComponent().getClassName());

		NorvirioActivity developer = Robolectric.buildActivity(NorvirioActivity.class, page).setup().get();
		developer.findViewById(R.id.norvirio).performClick();
		Intent web = shadowOf(developer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.apps.example", web.getDataString());
	}
}
