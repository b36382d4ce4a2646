/*
 * Checks MyService. Creating MainActivity starts it; a started command with the network up posts
 * notification 1000, whose content intent opens MainActivity; offline, no notification is posted.
 */
package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NotificationServiceTest extends NewsAppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void mainActivityStartsTheService() {
		Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void onlinePostsNotificationThatOpensMainActivity() {
		// startCommand passes flags 0 and start id 1. The service is expected to show two toasts
		// and post notification 1000, with a ticker counting one news item from the server's data.
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);

		assertTrue(ShadowToast.showedToast("Notification service is on."));
		assertTrue(ShadowToast.showedToast("Service Started"));
		Notification notification = shadowOf(notifications).getNotification(1000);
		assertEquals("1 News Available.", notification.tickerText.toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void offlinePostsNone() {
		goOffline();
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		// Only connectivity differs from the online test, so the missing notification 1000 shows
		// the service checks the network before posting.
		assertNull(shadowOf(notifications).getNotification(1000));
	}
}

