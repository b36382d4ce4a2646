package norvirio.newspaper.samakal24;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	/** Lets background downloads finish and their results reach the main looper. */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}
}
