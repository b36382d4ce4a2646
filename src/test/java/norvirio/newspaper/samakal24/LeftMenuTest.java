/*
 * Checks the navigation drawer. openMenu waits for the lead list, taps home, and waits for the
 * ExpandableListView to receive its adapter from the menu download. The tests then expand a group,
 * open a child's list, open a childless group's list, and toggle the drawer with home.
 */
package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.time.Duration;

import org.junit.Test;

public class LeftMenuTest extends NewsAppTest {

	private MainActivity activity;
	private DrawerLayout drawer;
	private ExpandableListView menu;

	/** Taps the home button and lets the drawer's slide finish. */
	private void tapHome() {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle();
	}

	private void settle() {
		// Advances the main looper 16 ms at a time for 60 steps, about one second, calling
		// computeScroll after each step so the drawer's slide reaches its end before isDrawerOpen
		// is read.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	private void openMenu() throws Exception {
		activity = launch();
		listShowing(activity, "Budget passed in parliament");
		drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
		menu = (ExpandableListView) activity.findViewById(R.id.expendableListView);
		tapHome();
		assertTrue(drawer.isDrawerOpen(menu));
		runUntil(() -> menu.getExpandableListAdapter() != null);
	}

	@Test
	public void homeOpensDrawerWithMenuAndChildOpensItsList() throws Exception {
		openMenu();
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertEquals("Sections", adapter.getGroup(1));
		assertEquals(0, adapter.getChildrenCount(0));
		assertEquals("Sports", adapter.getChild(1, 1));
		assertTrue(cacheFile("android.dat").exists());

		// Flat position 1 is group 1, so the click expands it and the drawer stays open. Group 0
		// has no children, so after expansion the flat positions run group 0 at 0, group 1 at 1,
		// and its children at 2 and 3; position 3 is therefore Sports.
		menu.performItemClick(null, 1, 1);
		assertTrue(menu.isGroupExpanded(1));
		assertTrue(drawer.isDrawerOpen(menu));

		menu.performItemClick(null, 3, 1);
		listShowing(activity, "Home side wins the series");
		settle();
		assertFalse(drawer.isDrawerOpen(menu));
	}

	@Test
	public void childlessGroupOpensItsListAndHomeAgainClosesDrawer() throws Exception {
		openMenu();
		// With group 1 collapsed, flat position 2 is group 2, which has no children, so the click
		// opens its list directly.
		menu.performItemClick(null, 2, 2);
		listShowing(activity, "Home side wins the series");
		settle();
		assertFalse(drawer.isDrawerOpen(menu));

		tapHome();
		assertTrue(drawer.isDrawerOpen(menu));
		tapHome();
		assertFalse(drawer.isDrawerOpen(menu));
	}
}
