/*
 * Drives the zxing capture activity with made-up camera frames, and drives the photo activity, the
 * upload service and the image uploader against a local FoodServer, then checks what each one
 * sends or shows. scan and frame feed a barcode into a running capture activity, and photo and
 * camera do the same for the photo activity. A test starts server only when it needs a reachable
 * server; tests that leave it null exercise the network-failure path. Results are read from
 * Robolectric shadows, from the server's recorded imageUploads and from the FoodDao upload table.
 */
package com.raldeto.myfooddirectoryapp;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.base.net.RequestQueueHolder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.M_CameraActivity;
import com.google.zxing.client.android.M_Uploadinfo;
import com.raldeto.foodserver.FoodServer;
import com.raldeto.myfooddirectoryapp.activitys.M_MainActivity;
import com.raldeto.myfooddirectoryapp.activitys.M_Service;
import com.raldeto.myfooddirectoryapp.device.ImageUploader;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.fragment.M_FoodContainerFragment;
import com.raldeto.myfooddirectoryapp.storage.FoodDao;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a barcode, photographing an unknown product and uploading its photos. */
@RunWith(RobolectricTestRunner.class)
public class ScanUploadTest {
	/**
	 * Code the server answers with a food record, foodId 1001 in the scan tests.
	 */
	private static final String COLA = "6900000010013";
	/**
	 * Code the server holds no food for, so scanning it leads to the photograph offer; every photo
	 * test also uses it as food_code.
	 */
	private static final String UNKNOWN = "6901234567892";
	/**
	 * Stays null in tests that must see the network fail, and stop() skips it then.
	 */
	private FoodServer server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			AppTestSupport.stop(server);
		}
	}

	/** Starts the scanner as started by intent, gives it a surface and hands its camera a frame showing code. */
	private CaptureActivity scan(Intent intent, String code) throws Exception {
		// setup() takes the activity through create, start and resume before the surface is faked.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		SurfaceView view = (SurfaceView) capture.findViewById(R.id.preview_view);
		// Each registered callback is told by hand that the surface exists, so the activity's
		// surface work runs before any frame; frame reads the activity's camera field, which must
		// be set by then.
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(view.getHolder());
		}
		frame(capture, code);
		return capture;
	}

	/** A landscape preview frame of code drawn by zxing, turned like a phone held upright sees it. */
	private void frame(CaptureActivity capture, String code) throws Exception {
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size s = camera.getParameters().getPreviewSize();
		// The matrix is portrait, s.height wide and s.width tall; for a 640x480 preview that is
		// 480 by 640 modules.
		BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, s.height, s.width);
		// Sized as a YUV 4:2:0 frame: a luma plane of width×height bytes plus half as many for
		// chroma, which is 460800 bytes for 640x480. Only the luma plane is written, so chroma
		// stays zero.
		byte[] data = new byte[s.width * s.height * 3 / 2];
		for (int y = 0; y < s.height; y++) {
			for (int x = 0; x < s.width; x++) {
				// Landscape pixel (x, y) takes the matrix module at column height-1-y, row x,
				// which is a quarter turn; with a 480-high preview, pixel (0, 0) reads column 479,
				// row 0. Set modules become black (0) and the rest white (255).
				data[y * s.width + x] = (byte) (m.get(s.height - 1 - y, x) ? 0 : 255);
			}
		}
		// Hands the bytes to the preview callback the activity registered on its camera.
		shadowOf(camera).invokePreviewCallback(data);
	}

	/**
	 * Returns the application's newest broadcast; it throws if nothing was broadcast.
	 */
	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	/**
	 * The from extra decides which action the scan result is broadcast under, as the home-icon
	 * test shows for 104 and 101.
	 */
	private static Intent scanIntent(int from) {
		return new Intent("com.google.zxing.client.android.SCAN").putExtra("from", from);
	}

	@Test
	public void scanTabScanOpensTheFoodsDetail() throws Exception {
		server = AppTestSupport.startServer();
		M_MainActivity main = AppTestSupport.startMain();
		main.findViewById(R.id.m_radio_scan).performClick();
		// Clicking the scan tab starts the capture activity, and its intent goes to scan
		// unchanged.
		CaptureActivity capture = scan(shadowOf(main).getNextStartedActivity(), COLA);
		assertTrue(AppTestSupport.waitFor(capture::isFinishing));
		// A found product finishes the scanner with result code 1000 and puts the server's JSON in
		// the response extra.
		assertEquals(1000, shadowOf(capture).getResultCode());
		assertTrue(shadowOf(capture).getResultIntent().getStringExtra("response").contains("\"foodId\":\"1001\""));
		assertEquals("com.raldeto.foodapp.M_MainActivity", lastBroadcast().getAction());
		// The detail fragment takes the parsed food from its M_FoodInfo argument.
		M_FoodContainerFragment detail = (M_FoodContainerFragment) AppTestSupport.shown(main);
		assertEquals("经典可乐", ((M_FoodInfo) detail.getArguments().getParcelable("M_FoodInfo")).getFoodName());
	}

	@Test
	public void homesScanIconAndTheFoodContainerGetTheDetailByTheirBroadcasts() throws Exception {
		server = AppTestSupport.startServer();
		M_MainActivity main = AppTestSupport.startMain();
		main.findViewById(R.id.m_scan_image).performClick();
		Intent fromHome = shadowOf(main).getNextStartedActivity();
		// The home icon tags its scan with from 104.
		assertEquals(104, fromHome.getIntExtra("from", 0));
		scan(fromHome, COLA);
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.shown(main) instanceof M_FoodContainerFragment));
		// With from 104 the result is broadcast under the home fragment's action, and on receiving
		// it the main screen opens the detail.
		assertEquals("com.raldeto.foodapp.M_HomeFragment", lastBroadcast().getAction());
		// A second scan started with from 101 must broadcast under the container's action and
		// carry the same from value.
		assertTrue(AppTestSupport.waitFor(scan(scanIntent(101), COLA)::isFinishing));
		assertEquals("com.raldeto.foodapp.M_FoodContainerFragment", lastBroadcast().getAction());
		assertEquals(101, lastBroadcast().getIntExtra("from", 0));
	}

	@Test
	public void unknownBarcodeOffersToPhotographTheProduct() throws Exception {
		server = AppTestSupport.startServer();
		CaptureActivity capture = scan(scanIntent(100), UNKNOWN);
		// The unknown code raises a dialog after the server's reply, so the test polls for it.
		assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.m_support_refuse).performClick();
		// Clears the recorded dialogs so the next wait sees only a dialog raised by the second
		// frame; this shows that refusing leaves the scanner decoding.
		ShadowDialog.reset();
		frame(capture, UNKNOWN);
		assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		// Choosing the camera starts M_CameraActivity with the scanned code as food_code.
		ShadowDialog.getLatestDialog().findViewById(R.id.m_support_camera).performClick();
		Intent camera = shadowOf(capture).getNextStartedActivity();
		assertEquals(M_CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(UNKNOWN, camera.getStringExtra("food_code"));
	}

	@Test
	public void networkErrorIsShownAndScanningGoesOn() throws Exception {
		// No server runs here, so the lookup fails.
		CaptureActivity capture = scan(scanIntent(100), COLA);
		assertTrue(AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1));
		assertEquals(capture.getString(R.string.m_error_network), ShadowToast.getTextOfLatestToast());
		frame(capture, COLA);
		// A second frame gives a second toast, which shows that decoding resumed after the error,
		// and the scanner stays open.
		assertTrue(AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2));
		assertFalse(capture.isFinishing());
	}

	private static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes a 64×48 all-black JPEG. The image-service test compares the output of two calls,
		// so encoding the same image must give the same bytes.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/** Takes a photo with JPEG bytes and accepts it. */
	private static void photo(M_CameraActivity activity) throws Exception {
		View upload = activity.findViewById(R.id.m_camera_upload);
		// Only the bytes are supplied; the camera argument is null. The upload button becomes
		// visible once the photo is handled, and clicking it accepts the photo.
		activity.onPictureTaken(jpeg(), null);
		assertTrue(AppTestSupport.waitFor(() -> upload.getVisibility() == View.VISIBLE));
		upload.performClick();
	}

	private static ActivityController<M_CameraActivity> camera() {
		// setup() brings the photo activity to resumed with UNKNOWN as food_code.
		return Robolectric.buildActivity(M_CameraActivity.class, new Intent().putExtra("food_code", UNKNOWN)).setup();
	}

	@Test
	public void threePhotosAreUploadedAndTheirUrlsReported() throws Exception {
		server = AppTestSupport.startServer();
		ActivityController<M_CameraActivity> controller = camera();
		for (int i = 0; i < 3; i++) {
			photo(controller.get());
		}
		// After the third accepted photo a dialog offers the report; its m_rp_btn sends the report
		// and closes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.m_rp_btn).performClick();
		assertTrue(AppTestSupport.waitFor(controller.get()::isFinishing));
		// The activity is destroyed before the test waits for the upload, yet the server must
		// still get one record with the barcode and all three photo URLs.
		controller.pause().stop().destroy();
		assertTrue(AppTestSupport.waitFor(() -> server.imageUploads.size() == 1));
		assertEquals(UNKNOWN, server.imageUploads.get(0).getString("barcode"));
		assertEquals(3, server.imageUploads.get(0).getJSONArray("urls").length());
	}

	@Test
	public void failedReportIsResentFiveMinutesLaterWithoutBlockingTheScreen() throws Exception {
		server = AppTestSupport.startServer();
		M_CameraActivity activity = camera().get();
		// M_ErrorListener is a private inner class, so it is built by reflection; its constructor
		// takes the outer activity first, then the queue and the report parameters.
		Class<?> type = Class.forName(M_CameraActivity.class.getName() + "$M_ErrorListener");
		Constructor<?> make = type.getDeclaredConstructor(M_CameraActivity.class, RequestQueue.class, Map.class);
		make.setAccessible(true);
		Response.ErrorListener listener = (Response.ErrorListener) make.newInstance(activity,
				RequestQueueHolder.getRequestQueue(activity), Map.of("barcode", UNKNOWN, "uniqueId", "", "url", "u1;u2"));
		long start = System.currentTimeMillis();
		listener.onErrorResponse(new VolleyError());
		// onErrorResponse must return within 5 s, so the retry is scheduled rather than waited
		// for.
		assertTrue(System.currentTimeMillis() - start < 5000);
		// Four minutes of main-looper time pass with no upload, and one more minute sends the
		// retry, so the delay is over four minutes and at most five.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertTrue(server.imageUploads.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(AppTestSupport.waitFor(() -> server.imageUploads.size() == 1));
		assertEquals(2, server.imageUploads.get(0).getJSONArray("urls").length());
	}

	@Test
	public void failedUploadIsKeptAndTheServiceResendsAndDeletesIt() throws Exception {
		// No server runs yet, so the photo's upload fails.
		ActivityController<M_CameraActivity> controller = camera();
		photo(controller.get());
		controller.get().findViewById(R.id.m_camera_cancel).performClick();
		controller.pause().stop().destroy();
		FoodDao dao = new FoodDao(RuntimeEnvironment.getApplication());
		// The failed upload is stored in FoodDao with its barcode and a path ending in
		// _<time>.jpg, where time is the record's own.
		assertTrue(AppTestSupport.waitFor(() -> dao.getUploads().size() == 1));
		M_Uploadinfo kept = dao.getUploads().get(0);
		assertEquals(UNKNOWN, kept.getBarcode());
		assertTrue(kept.getPath().endsWith("_" + kept.getTime() + ".jpg"));

		server = AppTestSupport.startServer();
		// Once a server is running, creating the service alone resends the stored upload and
		// deletes its row.
		Robolectric.buildService(M_Service.class).create();
		assertTrue(AppTestSupport.waitFor(() -> dao.getUploads().isEmpty()));
		assertEquals(UNKNOWN, server.imageUploads.get(0).getString("barcode"));
	}

	/**
	 * Counts the live threads whose stack has an M_Service$UploadTask frame, which are the threads
	 * running the service's upload loop.
	 */
	private static long uploadLoops() {
		return Thread.getAllStackTraces().values().stream()
				.filter(trace -> Arrays.stream(trace).anyMatch(f -> f.getClassName().endsWith("M_Service$UploadTask"))).count();
	}

	@Test
	public void destroyedServiceStopsItsUploadLoop() throws Exception {
		long before = uploadLoops();
		ServiceController<M_Service> service = Robolectric.buildService(M_Service.class).create();
		// Counts are compared with before, not with zero, because threads left by other tests may
		// still be running.
		assertTrue(AppTestSupport.waitFor(() -> uploadLoops() == before + 1));
		service.destroy();
		assertTrue(AppTestSupport.waitFor(() -> uploadLoops() == before));
	}

	@Test
	public void imageUploaderSendsAFileToTheImageService() throws Exception {
		server = AppTestSupport.startServer();
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), jpeg());
		// uploadFile returns a URL, and fetching it must return exactly the bytes written to the
		// temp file.
		String url = ImageUploader.uploadFile(RuntimeEnvironment.getApplication(), file.getPath(), "photo.jpg");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(jpeg(), in.readAllBytes());
		}
	}
}
