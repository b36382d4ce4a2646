package norvirio.newspaper.samakal24;

import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as a device would: the stand-in server up, MainActivity launched by Robolectric,
 * the downloads waited for, then prints what the front page shows. Not a *Test class, so
 * `mvn test` leaves it out; the README names the command that runs it.
 */
public class StartApp extends NewsAppTest {

	@Test
	public void frontPage() throws Exception {
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		runUntil(() -> list.getAdapter() != null);

		ActionBar actionBar = activity.getSupportActionBar();
		TextView date = (TextView) ((ViewGroup) actionBar.getCustomView()).getChildAt(1);
		StringBuilder screen = new StringBuilder("Action bar: " + actionBar.getTitle() + " | " + date.getText() + "\nTop menu:");
		LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.topButtonLayout);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			screen.append(" [").append(((Button) buttons.getChildAt(i)).getText()).append("]");
		}
		screen.append("\nNews:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			screen.append("\n  ").append(list.getAdapter().getItem(i));
		}
		System.out.println(screen);
	}
}
