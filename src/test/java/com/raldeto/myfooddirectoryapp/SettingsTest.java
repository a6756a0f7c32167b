/*
 * Checks the settings tab's items, and the version check run at launch, against a FoodServer built
 * from two version numbers. startMain opens the main screen directly, while launch goes through
 * the splash screen and the service as the app does. Both start the server on port 8089, and
 * stop() stops it after each test. tapSetting reaches items by position: 0 notice, 1 version, 2
 * rate, 3 report, 4 share.
 */
package com.raldeto.myfooddirectoryapp;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.raldeto.foodserver.FoodServer;
import com.raldeto.myfooddirectoryapp.activitys.M_LaunchActivity;
import com.raldeto.myfooddirectoryapp.activitys.M_MainActivity;
import com.raldeto.myfooddirectoryapp.activitys.M_Service;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.fragment.M_AboutUsFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_ReportProblemFragment;
import com.raldeto.myfooddirectoryapp.fragment.M_SettingFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings: notice screen, version item, rating, problem report, share, and the version check at start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private FoodServer server;

	/**
	 * Every test builds a server through startMain or launch, so no null check is needed.
	 */
	@After
	public void stop() throws Exception {
		AppTestSupport.stop(server);
	}

	private M_MainActivity startMain(int newest, int oldest) throws Exception {
		// newest and oldest shape the version reply. As the launch tests show, (1, 1) shows no
		// dialog, (2, 1) shows one whose cancel keeps the app, and (3, 2) shows one whose cancel
		// closes it.
		server = new FoodServer(newest, oldest);
		server.start(8089);
		return AppTestSupport.startMain();
	}

	/** Opens the settings tab and taps the item at position. */
	private static void tapSetting(M_MainActivity main, int position) {
		main.findViewById(R.id.m_radio_setting).performClick();
		// The result of shown is discarded here; the calls only sit between the tab click, the
		// list lookup and the caller's check.
		AppTestSupport.shown(main);
		shadowOf((ListView) main.findViewById(R.id.m_setting_list)).performItemClick(position);
		AppTestSupport.shown(main);
	}

	private static void assertStoreOpened(M_MainActivity main) {
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Rating and updating both open a market search for the app's package and finish the main
		// screen.
		assertEquals("market://search?q=com.raldeto.myfooddirectoryapp", store.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void noticeOpensAndItsBackReturnsToSettings() throws Exception {
		M_MainActivity main = startMain(1, 1);
		tapSetting(main, 0);
		assertTrue(AppTestSupport.shown(main) instanceof M_AboutUsFragment);
		main.findViewById(R.id.m_setting_back_layout).performClick();
		assertTrue(AppTestSupport.shown(main) instanceof M_SettingFragment);
	}

	@Test
	public void rateOpensTheStore() throws Exception {
		M_MainActivity main = startMain(1, 1);
		tapSetting(main, 2);
		assertStoreOpened(main);
	}

	@Test
	public void rateWithoutAStoreSaysSoAndKeepsTheApp() throws Exception {
		M_MainActivity main = startMain(1, 1);
		// With activity checking on, starting an intent that no activity resolves throws, as on a
		// device without a store; the app must then toast and stay open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tapSetting(main, 2);
		assertFalse(main.isFinishing());
		assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionItemShowsLatestForStored00AndOpensStoreOtherwise() throws Exception {
		M_MainActivity main = startMain(1, 1);
		// The version item reads the stored value: "00" gives the up-to-date toast and starts
		// nothing, while "01" opens the store.
		AppUtils.getPreferencesEditor(main).putString("value", "00").commit();
		tapSetting(main, 1);
		assertEquals(main.getString(R.string.m_update_last), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		AppUtils.getPreferencesEditor(main).putString("value", "01").commit();
		// The settings list is already showing, so the item is clicked again directly.
		shadowOf((ListView) main.findViewById(R.id.m_setting_list)).performItemClick(1);
		assertStoreOpened(main);
	}

	@Test
	public void shareHandsTextAndLinkToTheShareSheet() throws Exception {
		M_MainActivity main = startMain(1, 1);
		tapSetting(main, 4);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent, whose text the share stub builds as the
		// content, a space, then the link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(main.getString(R.string.m_share_content)) && text.contains(main.getString(R.string.m_share_url)));
	}

	private static void submit(M_MainActivity main, String content, String email, String phone) {
		((EditText) main.findViewById(R.id.m_report_content_input)).setText(content);
		((EditText) main.findViewById(R.id.m_report_email_edit)).setText(email);
		((EditText) main.findViewById(R.id.m_report_phone_edit)).setText(phone);
		main.findViewById(R.id.m_report_submit).performClick();
	}

	@Test
	public void validReportReachesTheServerAndReturnsToSettings() throws Exception {
		M_MainActivity main = startMain(1, 1);
		tapSetting(main, 3);
		assertTrue(AppTestSupport.shown(main) instanceof M_ReportProblemFragment);
		// The spaces around the content must be trimmed before sending, and the phone goes out as
		// mobilephone.
		submit(main, " 条码扫不出 ", "a@b.cn", "13800000000");
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.shown(main) instanceof M_SettingFragment));
		assertEquals("条码扫不出", server.feedbacks.get(0).getString("content"));
		assertEquals("13800000000", server.feedbacks.get(0).getString("mobilephone"));
	}

	@Test
	public void reportChecksInOrderShowsServerAndNetworkErrorsAndBackReturns() throws Exception {
		M_MainActivity main = startMain(1, 1);
		tapSetting(main, 3);
		// Each row fails the check its toast names and passes the checks before it. Row 0 also has
		// a bad email and phone but must stop at the blank content, which shows the order:
		// content, email presence, email form, phone.
		String[][] inputs = { { " ", "bad", "x" }, { "问题", " ", "x" }, { "问题", "bad", "x" }, { "问题", "a@b.cn", "12a" } };
		int[] toasts = { R.string.m_content_null, R.string.m_report_email_hint, R.string.m_report_email_error, R.string.m_report_phone_error };
		for (int i = 0; i < toasts.length; i++) {
			submit(main, inputs[i][0], inputs[i][1], inputs[i][2]);
			assertEquals(main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		// 501 characters is one over the limit, and an empty phone is accepted, so only the length
		// can trigger the message, which the test polls for.
		submit(main, "长".repeat(501), "a@b.cn", "");
		assertTrue(AppTestSupport.waitFor(() -> "内容不能超过500字".equals(ShadowToast.getTextOfLatestToast())));
		// With the server stopped, the same valid report must end in the network-error toast.
		server.stop();
		submit(main, "问题", "a@b.cn", "");
		assertTrue(AppTestSupport.waitFor(() -> main.getString(R.string.m_error_network).equals(ShadowToast.getTextOfLatestToast())));
		main.findViewById(R.id.m_report_back_layout).performClick();
		assertTrue(AppTestSupport.shown(main) instanceof M_SettingFragment);
	}

	/**
	 * Launches the app with the guide done, as a device does: the splash starts the service, whose quick version
	 * reply arrives first, and the main screen starts as soon as the splash asks for it while the app's timers run.
	 */
	private M_MainActivity launch(int newest, int oldest) throws Exception {
		server = new FoodServer(newest, oldest);
		server.start(8089);
		Application app = RuntimeEnvironment.getApplication();
		// Setting isfirst to false in the foodapp preferences skips the guide.
		app.getSharedPreferences("foodapp", 0).edit().putBoolean("isfirst", false).commit();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		M_LaunchActivity splash = Robolectric.buildActivity(M_LaunchActivity.class, intent).setup().get();
		// The service the splash started is built from its recorded intent and started, so its
		// version request goes out.
		Robolectric.buildService(M_Service.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The stored value appears once the version reply is handled, before the splash's timer
		// gets to run.
		assertTrue(AppTestSupport.waitFor(() -> AppUtils.getPreferenceString(app, "value") != null));
		// One second of main-looper time lets the splash's timer ask for the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// paused and resumed once, so a receiver registered twice would show two dialogs
		M_MainActivity main = Robolectric.buildActivity(M_MainActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().pause().resume().get();
		// Another second lets the version dialog come up on the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return main;
	}

	private static void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs what the click posted to the main looper, such as finishing the activity or
		// opening the store.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsTheNewVersionDialogOnTheMainScreenAndUpdateNowOpensTheStore() throws Exception {
		M_MainActivity main = launch(2, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With newest 2 and oldest 1 the service stores "01" and a description, and the dialog
		// shows that description as its message.
		assertEquals("01", AppUtils.getPreferenceString(main, "value"));
		assertEquals(AppUtils.getPreferenceString(main, "valueDes"), shadowOf(dialog).getMessage());
		tap(dialog, AlertDialog.BUTTON_POSITIVE);
		assertStoreOpened(main);
	}

	@Test
	public void forcedUpdateShowsOneDialogWhoseCancelClosesTheApp() throws Exception {
		M_MainActivity main = launch(3, 2);
		tap(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		// Exactly one AlertDialog was shown in the whole run, and cancelling a forced update
		// finishes the main screen.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
		assertTrue(main.isFinishing());
	}

	@Test
	public void optionalUpdateCancelKeepsTheApp() throws Exception {
		M_MainActivity main = launch(2, 1);
		tap(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
	}

	@Test
	public void latestVersionShowsNoDialog() throws Exception {
		launch(1, 1);
		// A server at versions 1 and 1 yields no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
