/*
 * Drives the login, registration, forgotten-password and trial screens under Robolectric. Each
 * test builds a screen with setup(), types into it with Backend.type, clicks, and then either
 * reads the queued started Intent or the latest toast. Backend.waitFor runs the main looper until
 * server answers arrive. Server state is checked by posting to it directly through Backend. Each
 * test makes fresh phone numbers with newPhone, so users never collide within a run.
 */
package com.teltador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.teltador.Backend.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.teltador.jointcarAllView.ForgetPasswordActivity;
import com.teltador.jointcarAllView.LoginActivity;
import com.teltador.jointcarAllView.NewPasswordActivity;
import com.teltador.jointcarAllView.RegisterActivity;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarClient.TabActivity;
import com.teltador.jointcarClient.TiyanActivity;
import com.teltador.jointcarDriver.DriverMainActivity;
import com.teltador.jointcarDriver.TiyandetailActivity;
import com.teltador.util.SharepreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Log in, register, forgotten password and the trial, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
	/**
	 * fillRegister adds every register screen it builds here, so stopCountdowns can reach it after
	 * the test.
	 */
	private final List<RegisterActivity> registers = new ArrayList<>();

	/**
	 * RegisterActivity's countdown timer posts every second for a minute; stop it, so that its
	 * messages do not reach the main looper while Robolectric sets up the next test.
	 */
	@After
	public void stopCountdowns() {
		for (RegisterActivity r : registers) {
			// The private field is read by name; a null timer is skipped.
			Timer countdown = ReflectionHelpers.getField(r, "time");
			if (countdown != null) {
				countdown.cancel();
			}
		}
	}

	/**
	 * Returns the screen that login started, or null when only a toast appeared.
	 */
	private static Intent login(String phone, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edit_name, phone);
		type(login, R.id.login_edit_password, password);
		// Resetting keeps a toast from an earlier login in the same test from ending the wait at
		// once.
		ShadowToast.reset();
		login.findViewById(R.id.login_btn_login).performClick();
		// Either outcome ends the wait: a toast for a refusal, or a queued screen for success.
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
		// getNextStartedActivity also removes the Intent from the queue, so a later login reads
		// only its own screen.
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void loginPicksTheZoneByUserTypeAndShowsTheServersRefusal() throws Exception {
		String shipper = Backend.newPhone();
		String id = Backend.register(shipper, "pw1", "01");
		// User type "01" lands on TabActivity; type "05" lands on DriverMainActivity below.
		assertEquals(TabActivity.class.getName(), login(shipper, "pw1").getComponent().getClassName());
		assertEquals(id, SharepreUtil.getUserId());
		// None of the stored user values may be the password.
		assertFalse(Arrays.asList(new SharepreUtil(RuntimeEnvironment.getApplication()).getUser()).contains("pw1"));
		// A new process: the stored user is read back by the first screen that asks for it.
		ReflectionHelpers.setStaticField(SharepreUtil.class, "sharepreferences", null);
		ReflectionHelpers.setStaticField(SharepreUtil.class, "userID", null);
		Robolectric.buildActivity(TabActivity.class).setup();
		assertEquals(id, SharepreUtil.getUserId());

		String driver = Backend.newPhone();
		Backend.register(driver, "pw2", "05");
		assertEquals(DriverMainActivity.class.getName(), login(driver, "pw2").getComponent().getClassName());

		assertNull(login(shipper, "wrong"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(login(shipper, ""));
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginCountsTheRowsOfEachOrderTab() throws Exception {
		String shipperPhone = Backend.newPhone();
		String shipper = Backend.register(shipperPhone, "pw", "01");
		String ownerPhone = Backend.newPhone();
		String owner = Backend.register(ownerPhone, "pw", "05");
		String waiting = Backend.load(shipper, "天津");
		Backend.offer(owner, waiting, "900");
		// The offer id comes from the first row of findOfferPage, the only offer on this load.
		Backend.post("repleaseMobile/affirmOffer", "repleaseId", waiting, "offerId", Backend.post(
				"repleaseMobile/findOfferPage", "repleaseId", waiting).getJSONArray("page").getJSONObject(0).getString("offerId"));
		login(shipperPhone, "pw");
		// Login stores three tab counts. The shipper has one load with a confirmed offer. After a
		// second load is set running, the owner logs in and sees one in each of the first two
		// tabs.
		assertEquals("1 0 0", SharepreUtil.getCount1() + " " + SharepreUtil.getCount2() + " " + SharepreUtil.getCount3());
		Backend.running(owner, Backend.load(shipper, "北京"));
		login(ownerPhone, "pw");
		assertEquals("1 1 0", SharepreUtil.getCount1() + " " + SharepreUtil.getCount2() + " " + SharepreUtil.getCount3());
	}

	/**
	 * Fills a valid form. The car and company arguments decide the user type the server assigns.
	 */
	private RegisterActivity fillRegister(String phone, String car, String company) throws Exception {
		final RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		registers.add(r);
		type(r, R.id.register_name, "张三");
		type(r, R.id.register_phone, phone);
		r.findViewById(R.id.regist_btn_number).performClick();
		// The code arrives with the server's answer, so the test waits for the private field to be
		// set and then types it back.
		Backend.waitFor(() -> ReflectionHelpers.getField(r, "realnumber") != null);
		type(r, R.id.register_verify, (String) ReflectionHelpers.getField(r, "realnumber"));
		type(r, R.id.register_number, "120101198001010011");
		type(r, R.id.register_password, "secret");
		type(r, R.id.register_affirm, "secret");
		type(r, R.id.register_cardnumber, car);
		type(r, R.id.register_companyname, company);
		return r;
	}

	/**
	 * The toast is read right after the click without driving the looper, so this only sees
	 * refusals made during the click itself.
	 */
	private static String refusal(RegisterActivity r) {
		ShadowToast.reset();
		r.findViewById(R.id.register_btn_register).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerSendsTheFormAndTheNewUserCanLogIn() throws Exception {
		String phone = Backend.newPhone();
		final RegisterActivity r = fillRegister(phone, "津A12345", "");
		// The code button's text turns into the countdown; "(59)" is its first tick.
		assertEquals("(59)", waitText(r, R.id.regist_btn_number, "(59)"));
		byte[] car = Backend.photo(r, R.id.regidt_rl_carphoto, Color.RED);
		byte[] licence = Backend.photo(r, R.id.iv_license, Color.BLUE);
		// The two pictures differ, so the byte comparisons below would catch the car photo and the
		// licence being swapped.
		assertFalse(Arrays.equals(car, licence));
		r.findViewById(R.id.register_btn_register).performClick();
		assertEquals(LoginActivity.class.getName(), Backend.nextScreen(r).getComponent().getClassName());
		JSONObject user = Backend.post("userInfoMobile/login", "loginName", phone, "loginPassword", "secret")
				.getJSONObject("userInfo");
		// A car number with no company gives "05". The cases in
		// registeredUserTypeFollowsTheCarAndCompanyParts cover the other types.
		assertEquals("05", user.getString("type"));
		// The server must serve back exactly the bytes of the file the screen kept.
		assertArrayEquals(car, Backend.upload(user.getString("headStackPath")));
		assertArrayEquals(licence, Backend.upload(user.getString("businessLicense")));
	}

	/**
	 * Returns the text so the call can sit inside assertEquals; a text that never appears fails
	 * through the timeout.
	 */
	private static String waitText(Activity a, int id, String text) throws Exception {
		Backend.waitFor(() -> ((TextView) a.findViewById(id)).getText().toString().equals(text));
		return text;
	}

	@Test
	public void registerRefusesEachBadField() throws Exception {
		RegisterActivity r = fillRegister(Backend.newPhone(), "", "");
		type(r, R.id.register_affirm, "other");
		assertEquals("两次密码输入不一致", refusal(r));
		type(r, R.id.register_affirm, "secret");
		type(r, R.id.register_verify, "0");
		assertEquals("验证码输入错误", refusal(r));
		type(r, R.id.register_name, "");
		// The code is still wrong here, yet the name message wins, so the name is checked before
		// the code.
		assertEquals("请输入真实姓名", refusal(r));

		// This screen never asked for a code, so any typed code, even one made of symbols, is
		// refused.
		RegisterActivity unasked = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		for (int field : new int[] { R.id.register_name, R.id.register_phone, R.id.register_number,
				R.id.register_password, R.id.register_affirm }) {
			type(unasked, field, "1");
		}
		type(unasked, R.id.register_verify, "*%)@");
		assertEquals("验证码输入错误", refusal(unasked));
	}

	@Test
	public void registeredUserTypeFollowsTheCarAndCompanyParts() throws Exception {
		// Each row is car number, company and expected user type.
		String[][] cases = { { "", "", "01" }, { "", "公司", "03" }, { "津A1", "公司", "04" } };
		for (String[] c : cases) {
			String phone = Backend.newPhone();
			final RegisterActivity r = fillRegister(phone, c[0], c[1]);
			r.findViewById(R.id.register_btn_register).performClick();
			// Waiting for the screen change makes sure the server has saved the user before the
			// login post.
			Backend.nextScreen(r);
			assertEquals(c[2], Backend.post("userInfoMobile/login", "loginName", phone, "loginPassword", "secret")
					.getJSONObject("userInfo").getString("type"));
		}
	}

	@Test
	public void forgottenPasswordSetsANewOne() throws Exception {
		String phone = Backend.newPhone();
		Backend.register(phone, "old", "01");
		final ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(f, R.id.forget_phone, phone);
		f.findViewById(R.id.forget_btn_number).performClick();
		Backend.waitFor(() -> ReflectionHelpers.getField(f, "code") != null);
		type(f, R.id.forget_realnumber, (String) ReflectionHelpers.getField(f, "code"));
		// Called directly with a null view. This works only while the handler ignores its
		// argument.
		f.btn_srue(null);
		Intent next = shadowOf(f).getNextStartedActivity();
		assertEquals(phone, next.getStringExtra("phone"));

		// Built from the forwarded Intent, so the new screen gets the phone number.
		final NewPasswordActivity n = Robolectric.buildActivity(NewPasswordActivity.class, next).setup().get();
		type(n, R.id.new_pass, "new");
		type(n, R.id.new_pass_srue, "new");
		n.btn_srue(null);
		assertEquals(LoginActivity.class.getName(), Backend.nextScreen(n).getComponent().getClassName());
		assertEquals(TabActivity.class.getName(), login(phone, "new").getComponent().getClassName());
		// The old password no longer logs in.
		assertNull(login(phone, "old"));
	}

	@Test
	public void trialShowsTheNewestLoadAndOpensItsDetail() throws Exception {
		String id = Backend.register(Backend.newPhone(), "pw", "01");
		Backend.post("repleaseMobile/saveReplease", "userId", id, "startCity", "天津", "addressOne", "西青区",
				"endCity", "北京", "addressTwo", "朝阳区", "num", "3", "consignmentCartype", "钢材",
				"date", "2026-12-20 08:00:00", "remark", "轻放");
		final TiyanActivity t = Robolectric.buildActivity(TiyanActivity.class).setup().get();
		// The load arrives asynchronously; the row is shown only after the answer is handled.
		Backend.waitFor(() -> t.findViewById(R.id.waybill_rl).isShown());
		// The start city and the address are joined with no separator, and the count gets a "数量: "
		// prefix.
		assertEquals("天津西青区", ((TextView) t.findViewById(R.id.start_address)).getText().toString());
		assertEquals("数量: 3", ((TextView) t.findViewById(R.id.waybill_tv_num)).getText().toString());
		t.findViewById(R.id.waybill_rl).performClick();
		Intent next = shadowOf(t).getNextStartedActivity();
		// The detail screen is built from the Intent the row click queued, which carries the cargo
		// type.
		TiyandetailActivity d = Robolectric.buildActivity(TiyandetailActivity.class, next).setup().get();
		assertEquals("钢材", ((TextView) d.findViewById(R.id.bdetail_tv_car)).getText().toString());
	}
}
