package com.teltador;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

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

	/** Waits for the next screen the app starts and takes it off the queue. */
	static Intent nextScreen(Activity from) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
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
