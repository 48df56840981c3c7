package com.teltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.teltador.jointcarClient.R;
import com.teltador.jointcarClient.UseCameraActivity;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import server.FreightServer;

/** Test helpers: the server stand-in on port 80, direct posts to it, and waiting for answers. */
final class Backend {
	private static int phones = 0;

	static void start() throws Exception {
		FreightServer.start(80);
	}

	/** A phone number no other test has used in this run. */
	static String newPhone() {
		return "1390000" + String.format("%04d", ++phones + (int) (ProcessHandle.current().pid() % 500) * 10);
	}

	/** Posts a url-encoded form to service/mobile/{path} and returns the JSON answer. */
	static JSONObject post(String path, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(
				"http://www.carshare.example/service/mobile/" + path).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers a user and returns the server's id for it. */
	static String register(String phone, String password, String type) throws Exception {
		post("userInfoMobile/saveUserInfo", "loginName", phone, "loginPassword", password, "type", type,
				"realName", "测试" + phone.substring(7), "idCard", "12010119800101" + phone.substring(7));
		return post("userInfoMobile/login", "loginName", phone, "loginPassword", password)
				.getJSONObject("userInfo").getString("id");
	}

	/** Registers a user and stores it as LoginActivity does after logging in; gives its id. */
	static String loginAs(String phone, String type) throws Exception {
		String id = register(phone, "pw", type);
		new SharepreUtil(RuntimeEnvironment.getApplication()).SaveUser("", "", "", phone, type, phone, "",
				id, "测试" + phone.substring(7), "0", "0", "0");
		return id;
	}

	/** Posts a load for a shipper and gives its id. */
	static String load(String shipperId, String startCity) throws Exception {
		post("repleaseMobile/saveReplease", "userId", shipperId, "startCity", startCity, "addressOne", "西青区",
				"endCity", "北京", "addressTwo", "朝阳区", "num", "2", "consignmentCartype", "钢材",
				"date", "2026-12-20 08:00:00", "remark", "轻放");
		JSONObject page = post("repleaseMobile/findRepleasePublished", "userId", shipperId, "pageNo", "1",
				"pageSize", "100");
		return page.getJSONArray("page").getJSONObject(page.getJSONArray("page").length() - 1).getString("id");
	}

	/** A new user accepts a car owner's employment request; gives the driver's id. */
	static String employ(String owner) throws Exception {
		String driverPhone = newPhone();
		String driver = register(driverPhone, "pw", "01");
		post("repleaseMobile/launchEmployment", "userId", owner, "loginName", driverPhone);
		JSONObject request = post("repleaseMobile/findEmploymentPage", "userId", driver, "status", "01")
				.getJSONArray("page").getJSONObject(0);
		post("repleaseMobile/employment", "userId", driver, "id", request.getString("id"), "type", "02");
		return driver;
	}

	/** A car owner with one employed driver offers on a load; gives the owner's id. */
	static String offer(String loadId, String amount) throws Exception {
		return offer(register(newPhone(), "pw", "05"), loadId, amount);
	}

	/** The car owner offers on a load with a newly employed driver; gives the owner's id. */
	static String offer(String owner, String loadId, String amount) throws Exception {
		String driver = employ(owner);
		post("ownerMobile/submitOffer", "userId", owner, "repleaseId", loadId, "driverId", driver, "amount", amount);
		return owner;
	}

	/** Takes a load through offer, confirmation and the car owner's acceptance, so it runs. */
	static String running(String loadId) throws Exception {
		return running(register(newPhone(), "pw", "05"), loadId);
	}

	/** The car owner's offer on a load is confirmed and taken, so it runs; gives the owner's id. */
	static String running(String owner, String loadId) throws Exception {
		offer(owner, loadId, "800");
		String offerId = post("repleaseMobile/findOfferPage", "repleaseId", loadId).getJSONArray("page")
				.getJSONObject(0).getString("offerId");
		post("repleaseMobile/affirmOffer", "repleaseId", loadId, "offerId", offerId);
		post("repleaseMobile/confirmRepleasePublished", "repleaseId", loadId);
		return owner;
	}

	/**
	 * Takes a picture of one colour with the camera screen for a screen's photo view; gives the
	 * picture as the screen kept it.
	 */
	static byte[] photo(Activity screen, int photoView, int color) throws Exception {
		screen.findViewById(photoView).performClick();
		screen.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = nextScreen(screen);
		assertEquals(UseCameraActivity.class.getName(), camera.getComponent().getClassName());
		File photo = new File(camera.getStringExtra("photopath"));
		photo.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		return Files.readAllBytes(photo.toPath());
	}

	/**
	 * Picks a 40×30 picture from the album for a screen's photo view, one whose EXIF says to turn
	 * it a quarter; gives the picture as the screen kept it.
	 */
	static Bitmap album(Activity screen, int photoView, String kept) throws Exception {
		screen.findViewById(photoView).performClick();
		screen.findViewById(R.id.btn_select_album).performClick();
		Intent pick = nextScreen(screen);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(picked.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(picked), 40, 30);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		return BitmapFactory.decodeFile(S.ALBUM_PATH + kept);
	}

	/** A picture that the server stand-in keeps, as it serves it. */
	static byte[] upload(String name) throws Exception {
		try (InputStream in = new URL(S.IMAGE_HOST + name).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Waits for the next screen the app starts and takes it off the queue. */
	static Intent nextScreen(Activity from) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The list inside a pull-to-refresh view. */
	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The data rows a list shows, without the pull-to-refresh header and footer. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	/** The view the list's adapter makes for one data row. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Waits until no request or image download of this test is still at work and the last
	 * answer's loading dialog is closed, then runs what they posted, so that none of it reaches
	 * the main looper while Robolectric sets up the next test.
	 */
	static void settle() throws InterruptedException {
		waitFor(() -> ReflectionHelpers.getStaticField(S.class, "loadingDialog") == null
				&& ReflectionHelpers.getStaticField(S.class, "loadingDialog2") == null
				&& Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> atWork(t.getKey(), t.getValue())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A thread other than the test's own that runs the app's, KJFrame's or loopj's code. */
	private static boolean atWork(Thread thread, StackTraceElement[] stack) {
		if (thread == Thread.currentThread()) {
			return false;
		}
		for (StackTraceElement frame : stack) {
			String name = frame.getClassName();
			if (name.startsWith("com.teltador.") || name.startsWith("org.kymjs.") || name.startsWith("com.loopj.")) {
				return true;
			}
		}
		return false;
	}

	/** Lays the view out as on a 480×800 screen; asserts that each given view lies on it, wide enough to show its text. */
	static void shows(View screen, int... ids) {
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		screen.layout(0, 0, 480, screen.getMeasuredHeight());
		for (int id : ids) {
			TextView view = (TextView) screen.findViewById(id);
			int left = 0;
			for (View in = view; in != screen; in = (View) in.getParent()) {
				left += in.getLeft();
			}
			assertTrue(view.getText() + " hidden", view.length() > 0 && view.getWidth() > 0 && left + view.getWidth() <= 480);
		}
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out waiting", false);
	}
}
