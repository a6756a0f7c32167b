/*
 * Calls helper classes directly, as a caller would, against a local HTTP server that is started
 * before each test and stopped after it. The helpers are the view, resource, action and preference
 * injector, plain HTTP calls, file and preference helpers, image size arithmetic, the Volley JSON
 * request builders, an image-loading list adapter and a bitmap memory cache. The server echoes the
 * method, the X-Token header and the body, so each test can tell from the reply text which request
 * a helper really sent. Tests share only the server and its base URL.
 */
package com.raldeto.myfooddirectoryapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.example.volleytest.adapter.MListAdapter;
import com.example.volleytest.bean.Info;
import com.framework.action.BaseAction;
import com.framework.util.ViewInjector;
import com.framework.view.ResourceLoader.ResType;
import com.framework.view.annotation.ActionInject;
import com.framework.view.annotation.ContentView;
import com.framework.view.annotation.PreferenceInject;
import com.framework.view.annotation.ResInject;
import com.framework.view.annotation.ViewInject;
import com.lantemex.sizing.ImageSizeCalculator;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.raldeto.myfooddirectoryapp.device.FileHelper;
import com.raldeto.myfooddirectoryapp.device.ImageMemoryCache;
import com.raldeto.myfooddirectoryapp.navigation.RequestHelper;
import com.raldeto.myfooddirectoryapp.net.HttpAccess;
import com.raldeto.myfooddirectoryapp.net.JsonRequestSender;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Helpers that no screen calls, used as a caller would use them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private HttpServer server;
	private String base;

	/** Replies "method X-Token body" (as JSON under /json, a 3x2 PNG under /png), with 404 under /missing. */
	@Before
	public void start() throws Exception {
		// A 3x2 image encoded once as PNG; its width of 3 is what the adapter test waits to see
		// after decoding.
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Port 0 lets the system pick a free port, which is read back into base once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			String path = ex.getRequestURI().getPath();
			String said = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Token") + " "
					+ new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			// The /png check comes first, so that path always gets the image. Quotes inside said
			// are escaped so a JSON body such as {"k":"v"} stays valid inside the "said" string.
			byte[] reply = path.equals("/png") ? png.toByteArray()
					: path.startsWith("/json") ? ("{\"said\":\"" + said.replace("\"", "\\\"") + "\"}").getBytes() : said.getBytes();
			// The length is known before writing, so the reply has a fixed length. /missing still
			// sends the echo, but with status 404.
			ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	public static class Action extends BaseAction {
		public Action(Context context) {
			super(context);
		}
	}

	/**
	 * Host never calls setContentView, so the findViewById assertions pass only if
	 * ViewInjector.inject applies this layout.
	 */
	@ContentView(R.layout.m_fragment_classify)
	public static class Host extends Activity {
		/**
		 * click and longClick name the methods below by name, and parentId limits the lookup to
		 * that parent view.
		 */
		@ViewInject(value = R.id.m_classify_title, parentId = R.id.m_classify_inner_front, click = "tap", longClick = "hold")
		TextView title;
		@ViewInject(name = "m_classify_list", itemClick = "item", itemLongClick = "itemHold")
		ListView list;
		/**
		 * The test expects this field to stay null even though the view exists in the layout,
		 * because it is not found under the named parent.
		 */
		@ViewInject(name = "m_classify_back", parentName = "m_classify_search_lay")
		View notInParent;
		@ResInject(id = R.string.m_navigation_classify, type = ResType.String)
		String label;
		@ActionInject
		Action action;
		/**
		 * Filled through setAction; the test asserts it is the same instance as the injected
		 * action field.
		 */
		BaseAction handed;
		/**
		 * Records handler calls in order, so one list assertion can check all four bindings.
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ViewInjector.inject(this);
		}

		public void setAction(BaseAction action) {
			handed = action;
		}

		void tap(View v) {
			calls.add("tap");
		}

		/**
		 * ArrayList.add always returns true, so the long click counts as consumed, which
		 * performLongClick reports.
		 */
		boolean hold(View v) {
			return calls.add("hold");
		}

		void item(AdapterView<?> parent, View v, int position, long id) {
			calls.add("item" + position);
		}

		boolean itemHold(AdapterView<?> parent, View v, int position, long id) {
			return calls.add("itemHold" + position);
		}
	}

	/**
	 * Empty; it exists only to provide a PreferenceManager that can create a preference screen.
	 */
	public static class Prefs extends PreferenceActivity {
	}

	/** Filled from a preference group, then from a view: each source fills the field it holds. */
	static class Caller {
		@PreferenceInject("k")
		Preference preference;
		@ViewInject(com.example.volleytest.R.id.item)
		ImageView image;
	}

	@Test
	public void viewInjectorFillsACallersActivityViewAndPreferenceHolder() {
		// setup runs create, start and resume, so the injection in onCreate has already happened.
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		assertSame(host.findViewById(R.id.m_classify_title), host.title);
		assertSame(host.findViewById(R.id.m_classify_list), host.list);
		assertNull(host.notInParent);
		assertNotNull(host.findViewById(R.id.m_classify_back));
		assertEquals(host.getString(R.string.m_navigation_classify), host.label);
		assertNotNull(host.action);
		assertSame(host.action, host.handed);
		host.title.performClick();
		assertTrue(host.title.performLongClick());
		// The arguments are view, position and id; position 2 is recorded as "item2".
		host.list.performItemClick(null, 2, 2);
		// The listener is called directly with position 3, and its true return is asserted.
		assertTrue(host.list.getOnItemLongClickListener().onItemLongClick(host.list, null, 3, 3));
		assertEquals(List.of("tap", "hold", "item2", "itemHold3"), host.calls);

		PreferenceActivity activity = Robolectric.buildActivity(Prefs.class).setup().get();
		PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
		Preference preference = new Preference(activity);
		preference.setKey("k");
		screen.addPreference(preference);
		Caller caller = new Caller();
		// The preference screen holds only key "k", so this call is asserted to fill only the
		// preference field.
		ViewInjector.inject(caller, screen);
		assertSame(preference, caller.preference);

		Caller fromView = new Caller();
		View item = LayoutInflater.from(host).inflate(com.example.volleytest.R.layout.item, null);
		// The same Caller type filled from an inflated view instead of a preference group, so only
		// its image field is checked.
		ViewInjector.inject(fromView, item);
		assertSame(item.findViewById(com.example.volleytest.R.id.item), fromView.image);
	}

	@Test
	public void httpAccessReturnsTheBodyOnlyOn200() {
		Map<String, String> headers = Map.of("X-Token", "t");
		// No header is passed and there is no body, so the echo is the method, "null" and a
		// trailing space.
		assertEquals("GET null ", HttpAccess.get(base + "/a"));
		assertEquals("POST t ", HttpAccess.post(base + "/a", headers));
		// Form encoding turns the space in "1 2" into "+", giving the body a=1+2.
		assertEquals("POST t a=1+2", HttpAccess.postForm(base + "/a", headers, Map.of("a", "1 2")));
		// Each call gives null on 404 even though the server sent a body.
		assertNull(HttpAccess.get(base + "/missing"));
		assertNull(HttpAccess.post(base + "/missing", headers));
		assertNull(HttpAccess.postForm(base + "/missing", null, Map.of("a", "1")));
		// Both "abc" and "ABC" in "ABCabc" are replaced by "X", giving "XX".
		assertEquals("XX", HttpAccess.replaceIgnoreCase("abc", "X", "ABCabc"));
	}

	@Test
	public void fileHelperReadsACharacterThatTwoReadsSplitWhole() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = RuntimeEnvironment.getApplication().getFilesDir() + "/t";
		String text = "营养".repeat(400); // 2,400 bytes: the first 1,024-byte read ends inside a character
		FileHelper.appendBytes(text.getBytes(StandardCharsets.UTF_8), path);
		// The text is 800 three-byte characters. Since 1,024 = 3 × 341 + 1, the first read stops
		// one byte into character 342, so the bytes must be joined before decoding.
		assertEquals(text, FileHelper.readFile(path));
	}

	@Test
	public void appDirectoryIsMadeOnTheInternalPathWhileNoCardIsMounted() {
		// With no card mounted, the app directory is made on the internal path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		try {
			assertTrue(FileHelper.createAppDirectory());
			assertTrue(new File(FileHelper.APP_DATA_DIR).isDirectory());
		} finally {
			// In finally, so the "data" tree is removed even when an assertion fails.
			FileHelper.deleteDirectoryTree(new File("data"));
		}
	}

	@Test
	public void fileHelperWritesReadsCopiesDeletesAndKeepsPreferences() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String dir = context.getFilesDir() + "/x/";
		assertTrue(FileHelper.ensureDirectoryExists(dir));
		// appendBytes returns the count written: 2 and then 1, so the file grows to 3 bytes.
		assertEquals(2, FileHelper.appendBytes("ab".getBytes(), dir + "f"));
		assertEquals(1, FileHelper.appendBytes("c".getBytes(), dir + "f"));
		assertEquals("abc", FileHelper.readFile(dir + "f"));
		assertEquals(3, FileHelper.getFileSize(dir + "f"));
		FileHelper.copyFile(dir + "f", dir + "g");
		assertEquals("abc", FileHelper.readFile(dir + "g"));
		// writeBytesToFile overwrites: "d" replaces "abc" in g.
		assertNotNull(FileHelper.writeBytesToFile("d".getBytes(), dir, dir + "g"));
		assertEquals("d", FileHelper.readFile(dir + "g"));
		// Removes the directory together with the files f and g inside it.
		FileHelper.deleteDirectory(dir);
		assertFalse(new File(dir).exists());

		// String and boolean preferences round-trip through the app context; the defaults passed
		// to the getters are not returned.
		FileHelper.saveStringPreference(context, "s", "v");
		FileHelper.saveBooleanPreference(context, "b", true);
		assertEquals("v", FileHelper.getStringPreference(context, "s", null));
		assertTrue(FileHelper.getBooleanPreference(context, "b", false));
	}

	@Test
	public void imageSizeCalculatorChoosesSampleAndScale() {
		// The target's zero width is taken from the fallback's 100, and its height of 300 is kept.
		assertEquals(new ImageSize(100, 300).toString(), ImageSizeCalculator.resolveTargetSize(
				new NonViewAware(new ImageSize(0, 300), ViewScaleType.CROP), new ImageSize(100, 200)).toString());
		ImageSize image = new ImageSize(4000, 3000), target = new ImageSize(1000, 1000);
		// FIT_INSIDE with power-of-two sampling: 4000x3000 into 1000x1000 gives 2, not 4.
		assertEquals(2, ImageSizeCalculator.computeSampleSize(image, target, ViewScaleType.FIT_INSIDE, true));
		// CROP without powers of two takes the smaller ratio, min(4000/1000, 3000/1000) = 3, so
		// both sides stay at least the target size.
		assertEquals(3, ImageSizeCalculator.computeSampleSize(image, target, ViewScaleType.CROP, false));
		// The ratios here give only 1, yet the result is 3, the same as computeMaxSampleSize for
		// this image below, so the image's own size sets the floor.
		assertEquals(3, ImageSizeCalculator.computeSampleSize(new ImageSize(5000, 3000), image, ViewScaleType.CROP, false));
		assertEquals(3, ImageSizeCalculator.computeMaxSampleSize(new ImageSize(5000, 3000)));
		// FIT_INSIDE scales by the smaller ratio, 1000/4000 = 0.25, so the whole image fits. CROP
		// uses 1000/3000, so the target is covered.
		assertEquals(0.25f, ImageSizeCalculator.computeScale(image, target, ViewScaleType.FIT_INSIDE, false), 0);
		assertEquals(0.3333f, ImageSizeCalculator.computeScale(image, target, ViewScaleType.CROP, false), 1e-4);
	}

	@Test
	public void jsonRequestsSendTheGivenHeadersElseTheDefaultsAndParamsAsTheBody() throws Exception {
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		List<String> replies = Collections.synchronizedList(new ArrayList<String>());
		Response.Listener<JSONObject> listener = r -> replies.add(r.optString("said"));
		Map<String, String> headers = new HashMap<>();
		headers.put("X-Token", "t");
		// With no params the request goes out as a GET and carries the given X-Token.
		JsonRequestSender.addJsonRequest(queue, base + "/json", listener, null, headers);
		// Null headers fall back to the defaults, which carry no X-Token, so the echo shows
		// "null".
		JsonRequestSender.addJsonRequestWithMethod(queue, base + "/json", Request.Method.PUT, listener, null, null, null);
		RequestHelper.addJsonRequest(queue, base + "/json", listener, null, null);
		RequestHelper.addJsonRequestWithMethod(queue, base + "/json", Request.Method.DELETE, listener, null, headers, null);
		// Params are sent as a JSON body, which the server echoes back, escaped, inside "said".
		JsonRequestSender.addJsonRequestWithMethod(queue, base + "/json", Request.Method.POST, listener, null, null, Map.of("k", "v"));
		RequestHelper.addJsonRequestWithMethod(queue, base + "/json", Request.Method.POST, listener, null, headers, Map.of("k", "w"));
		assertTrue(AppTestSupport.waitFor(() -> replies.size() == 6));
		// Compared as a set because the six replies can finish in any order.
		assertEquals(Set.of("GET t ", "PUT null ", "GET null ", "DELETE t ", "POST null {\"k\":\"v\"}", "POST t {\"k\":\"w\"}"), new HashSet<>(replies));
	}

	@Test
	public void listAdapterShowsEachInfosImageAndMemoryCacheCountsPixels() throws Exception {
		// One Info pointing at the server's PNG, so the adapter loads a real image over HTTP.
		MListAdapter adapter = new MListAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<>(List.of(new Info(base + "/png"))));
		ImageView image = (ImageView) adapter.getView(0, null, null).findViewById(com.example.volleytest.R.id.item);
		// ImageLoader hands replies on in batches 100 ms late, so the clock is moved on while waiting
		assertTrue(AppTestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Width 3 shows the server's image has replaced whatever the view held before.
			return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 3;
		}));

		ImageMemoryCache cache = new ImageMemoryCache();
		// 8,388,608 pixels.
		cache.putBitmap("a", Bitmap.createBitmap(4096, 2048, Bitmap.Config.ARGB_8888));
		// 2,097,152 pixels; a and b together are not asserted to fit once c is added.
		cache.putBitmap("b", Bitmap.createBitmap(1024, 2048, Bitmap.Config.ARGB_8888));
		// Reading a makes it the most recently used entry, so adding c evicts b rather than a.
		assertNotNull(cache.getBitmap("a"));
		cache.putBitmap("c", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		assertNull(cache.getBitmap("b"));
		assertNotNull(cache.getBitmap("a"));
		assertNotNull(cache.getBitmap("c"));
	}
}
