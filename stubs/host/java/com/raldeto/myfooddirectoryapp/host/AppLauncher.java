package com.raldeto.myfooddirectoryapp.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raldeto.foodserver.FoodServer;
import com.raldeto.myfooddirectoryapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: Robolectric stands in for the device. It starts the server stand-in, then the
 * manifest's LAUNCHER intent, lets the app's timers run, starts each activity the app asks for and writes a
 * PNG of each screen it reaches to target/screens/. On the guide it presses the button, as a first user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		FoodServer server = new FoodServer();
		server.start(8089);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			int screen = 0;
			while (intent != null) {
				Activity activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				Intent service = shadowOf(app).getNextStartedService();
				if (service != null) {
					startService(app, service);
				}
				settle(2000);
				capture(activity, ++screen);
				View button = activity.findViewById(R.id.m_navigation_experience);
				if (button != null) {
					button.performClick();
				}
				intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	/** Hands an implicit service intent to the service the manifest declares for its action. */
	static void startService(Application app, Intent intent) throws Exception {
		String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
	}

	/** Lets the app's timers and network replies run for the given time. */
	static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	static void capture(Activity activity, int index) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
