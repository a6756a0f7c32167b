package com.raldeto.myfooddirectoryapp;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.base.net.RequestQueueHolder;
import com.raldeto.foodserver.FoodServer;
import com.raldeto.myfooddirectoryapp.activitys.M_MainActivity;

import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in on the app's port, the main screen, and a wait for replies. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static FoodServer startServer() throws Exception {
		FoodServer server = new FoodServer();
		server.start(8089);
		return server;
	}

	/** Lets the app's requests in flight finish and their replies arrive, as a user who waits for a screen to load. */
	public static void drain() throws Exception {
		Set<?> inFlight = ReflectionHelpers.getField(RequestQueueHolder.getRequestQueue(RuntimeEnvironment.getApplication()), "mCurrentRequests");
		waitFor(inFlight::isEmpty);
	}

	/** Stops the server once no request is left unfinished (Volley holds back a request while one of its URL is). */
	public static void stop(FoodServer server) throws Exception {
		drain();
		server.stop();
	}

	public static M_MainActivity startMain() {
		return Robolectric.buildActivity(M_MainActivity.class).setup().get();
	}

	public static Fragment shown(M_MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.m_fragment_container);
	}

	/** Runs the main looper while network replies arrive, until the condition holds or 5 s pass. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
