/*
 * Drives the start of the app through Robolectric. The splash screen opens the guide on first
 * launch and the main screen once the guide's button has been used, and it waits until it is
 * resumed again if left during its one-second delay. The main screen's tabs swap the fragment in
 * one container and recolour the chosen label, scan opens the capture screen, and two Back presses
 * are needed to close. pressBack is shared with other tests.
 */
package com.raldeto.myfooddirectoryapp;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.raldeto.myfooddirectoryapp.activitys.M_LaunchActivity;
import com.raldeto.myfooddirectoryapp.activitys.M_MainActivity;
import com.raldeto.myfooddirectoryapp.activitys.M_NavigationActivity;
import com.raldeto.myfooddirectoryapp.fragment.M_AboutUsFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_ClassifyFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_CollectFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_HomeFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_SettingFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first jobs: launch, guide, main screen tabs, scan and the double Back. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndTabsTest {

	private Intent launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent from the manifest, so the splash starts as it would from the home
		// screen.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		M_LaunchActivity splash = Robolectric.buildActivity(M_LaunchActivity.class, intent).setup().get();
		// Moves the clock past the splash delay so the splash starts its next screen and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(splash.isFinishing());
		// getNextStartedActivity takes the intent off the queue, so each call sees the next start.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsGuideWhoseButtonOpensMainAndIsRemembered() {
		Intent next = launch();
		assertEquals(M_NavigationActivity.class.getName(), next.getComponent().getClassName());
		M_NavigationActivity guide = Robolectric.buildActivity(M_NavigationActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.m_viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.m_dot_layout);
		View button = guide.findViewById(R.id.m_navigation_experience);
		// Each dot selects the page with its own index, and the dot for the current page is
		// disabled.
		dots.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertFalse(dots.getChildAt(3).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		// The button is shown on page 3 and hidden again on page 1.
		assertEquals(View.VISIBLE, button.getVisibility());
		dots.getChildAt(1).performClick();
		assertEquals(View.GONE, button.getVisibility());

		button.performClick();
		assertEquals(M_MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// A second launch goes straight to the main screen, so using the guide's button has been
		// stored.
		assertEquals(M_MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void splashLeftWithinItsDelayOpensTheNextScreenOnlyOnceItIsBack() {
		// Paused before the delay ends, so the splash must not start anything while it is away.
		ActivityController<M_LaunchActivity> splash = Robolectric.buildActivity(M_LaunchActivity.class).setup().pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		splash.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
		// The second call is null: the next screen was started only once.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void tabsSwapFragmentsScanOpensScannerAndBackTwiceCloses() {
		M_MainActivity main = Robolectric.buildActivity(M_MainActivity.class).setup().get();
		int[] tabs = { R.id.m_radio_classify, R.id.m_radio_collect, R.id.m_radio_setting, R.id.m_radio_home };
		int[] labels = { R.id.m_radio_classify_text, R.id.m_radio_collect_text, R.id.m_radio_setting_text, R.id.m_radio_home_text };
		Class<?>[] fragments = { M_ClassifyFragment.class, M_CollectFragment.class, M_SettingFragment.class, M_HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Idling lets the fragment transaction finish before the container is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.m_fragment_container)));
			// The chosen tab's label takes the green highlight colour.
			assertEquals(Color.parseColor("#79bd0f"), ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
		}

		main.findViewById(R.id.m_radio_scan).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scan intent carries from=100.
		assertEquals(100, scan.getIntExtra("from", 0));

		// The first Back only arms the exit; the second one finishes the activity.
		pressBack(main);
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabOfAPageOpenedFromItShowsTheTabsOwnPageAgain() {
		M_MainActivity main = AppTestSupport.startMain();
		main.findViewById(R.id.m_radio_setting).performClick();
		AppTestSupport.shown(main);
		// Item 0 opens the about page in place of the settings list.
		shadowOf((ListView) main.findViewById(R.id.m_setting_list)).performItemClick(0);
		assertTrue(AppTestSupport.shown(main) instanceof M_AboutUsFragment);
		// Tapping the settings tab again returns to its own page rather than keeping the page
		// opened from it.
		main.findViewById(R.id.m_radio_setting).performClick();
		assertTrue(AppTestSupport.shown(main) instanceof M_SettingFragment);
	}

	static void pressBack(android.app.Activity activity) {
		// Sends both key down and key up, as a real press does, so handlers acting on either are
		// reached.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
