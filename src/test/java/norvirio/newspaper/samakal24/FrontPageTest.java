package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FrontPageTest extends NewsAppTest {

	@Test
	public void showsTopMenuButtonsAndLeadList() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		runUntil(() -> list.getAdapter() != null);

		LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.topButtonLayout);
		assertEquals(3, buttons.getChildCount());
		assertEquals("Lead", ((Button) buttons.getChildAt(0)).getText().toString());
		assertEquals("Sports", ((Button) buttons.getChildAt(2)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Budget passed in parliament", list.getAdapter().getItem(0));
		assertEquals("Rain expected over the weekend", list.getAdapter().getItem(1));
	}
}
