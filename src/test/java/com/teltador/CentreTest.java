/*
 * Drives the account-centre screens of both roles under Robolectric, building each activity with
 * setup() and then clicking its rows or calling its click handlers directly. Each check reads the
 * next started Intent, the latest toast, or what the server returns when queried afterwards.
 * Accounts are registered or logged in through Backend, the screen then talks to the server, and
 * Backend.post reads the stored result back so the check covers the server side too. Asynchronous
 * replies are awaited with Backend.waitFor on a view state or toast. ServerTest runs Backend.start
 * once per class and Backend.settle after each test.
 */
package com.teltador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.teltador.Backend.list;
import static com.teltador.Backend.row;
import static com.teltador.Backend.rows;
import static com.teltador.Backend.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltador.jointcarAllView.AuthenticationActivity;
import com.teltador.jointcarAllView.ChangePasswordActivity;
import com.teltador.jointcarAllView.MyCenterActivity;
import com.teltador.jointcarAllView.NewPeopleGuideWebView;
import com.teltador.jointcarAllView.SuggestFeedbackActivity;
import com.teltador.jointcarClient.EmployActivity;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarClient.wxapi.WXEntryActivity;
import com.teltador.jointcarDriver.DrivercenterActivity;
import com.teltador.jointcarDriver.MyDriverActivity;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The centres and the account screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest extends ServerTest {
	/**
	 * Clicks the view with the given id and compares the class named by the next recorded Intent.
	 * getNextStartedActivity consumes that Intent, so successive calls each see only the screen
	 * their own click started. If the click starts nothing, the null Intent makes the assertion
	 * throw a NullPointerException rather than fail cleanly.
	 */
	private static void opens(Activity from, int row, Class<?> screen) {
		from.findViewById(row).performClick();
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Clears Robolectric's toast record before running the action, so a toast left by an earlier
	 * step cannot end the wait. The returned text is the latest toast once one has appeared,
	 * whether the action shows it at once or after a server reply.
	 */
	private static String toastAfter(Runnable action) throws Exception {
		ShadowToast.reset();
		action.run();
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void shipperCentreOpensTheAccountScreens() {
		// One centre instance serves all five clicks; each opens() consumes its own started
		// Intent, so the order of the rows does not matter.
		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		opens(centre, R.id.rl_authentication, AuthenticationActivity.class);
		opens(centre, R.id.rl_change_password, ChangePasswordActivity.class);
		opens(centre, R.id.rl_my_driver, MyDriverActivity.class);
		opens(centre, R.id.rl_novice, NewPeopleGuideWebView.class);
		opens(centre, R.id.rl_suggest, SuggestFeedbackActivity.class);
	}

	@Test
	public void driverCentreOpensTheAccountScreens() {
		// The driver centre uses its own ids for the same targets, plus a hire row leading to
		// EmployActivity: six rows in all.
		DrivercenterActivity centre = Robolectric.buildActivity(DrivercenterActivity.class).setup().get();
		opens(centre, R.id.dc_dc_rl_account_center, AuthenticationActivity.class);
		opens(centre, R.id.dc_rl_change_password, ChangePasswordActivity.class);
		opens(centre, R.id.dc_rl_driver, MyDriverActivity.class);
		opens(centre, R.id.dc_rl_hire, EmployActivity.class);
		opens(centre, R.id.dc_rl_novice, NewPeopleGuideWebView.class);
		opens(centre, R.id.dc_rl_suggest, SuggestFeedbackActivity.class);
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
		String phone = Backend.newPhone();
		// The fresh phone keeps this account apart from other runs. The later success with "pw" as
		// the current password shows this is the account's password.
		Backend.loginAs(phone, "01");
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Sure is called with a null View, so the handler must not read its argument. With every
		// field empty, the first check to fire is the empty-field one.
		assertEquals("密码不能为空,请认真填写", toastAfter(() -> change.Sure(null)));
		type(change, R.id.et_change_password, "wrong");
		type(change, R.id.et_new_password, "new1");
		type(change, R.id.et_again_password, "new2");
		// The old password is filled, but new1 and new2 differ, so the mismatch is reported before
		// anything reaches the server.
		assertEquals("两次新密码不一致,请重新填写", toastAfter(() -> change.Sure(null)));
		type(change, R.id.et_again_password, "new1");
		// The two new fields now agree, so the request goes out and the server rejects "wrong" as
		// the current password.
		assertEquals("当前密码错误", toastAfter(() -> change.Sure(null)));
		type(change, R.id.et_change_password, "pw");
		// With the correct current password the screen finishes. Logging in again with new1
		// through the API proves the password was really replaced, not just that the screen
		// closed.
		change.Sure(null);
		Backend.waitFor(change::isFinishing);
		assertEquals("SUCCESS", Backend.post("userInfoMobile/login", "loginName", phone, "loginPassword", "new1")
				.getString("RESULT"));
	}

	@Test
	public void feedbackNeedsTextAndTheServiceLineDials() throws Exception {
		Backend.loginAs(Backend.newPhone(), "01");
		SuggestFeedbackActivity feedback = Robolectric.buildActivity(SuggestFeedbackActivity.class).setup().get();
		// An empty feedback body is refused locally with a toast; the filled one below gets the
		// thank-you toast from the server's reply.
		assertEquals("意见内容不能为空，请仔细填写", toastAfter(() -> feedback.Suggest(null)));
		type(feedback, R.id.et_content, "希望增加夜间配送");
		assertEquals("感谢您的反馈", toastAfter(() -> feedback.Suggest(null)));
		// The service button must use ACTION_DIAL, which only opens the dialer with the number and
		// needs no call permission.
		feedback.findViewById(R.id.btn_call_phone).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(feedback).getNextStartedActivity().getAction());
	}

	@Test
	public void guidePageLoadsFromTheServer() throws Exception {
		NewPeopleGuideWebView guide = Robolectric.buildActivity(NewPeopleGuideWebView.class).setup().get();
		// Both where the screen points and what the server serves are checked. The WebView's last
		// loaded URL must be S.HOST plus the page name, and fetching that same URL over HTTP must
		// return text containing the guide heading.
		String url = shadowOf((android.webkit.WebView) guide.findViewById(R.id.web_content)).getLastLoadedUrl();
		assertEquals(S.HOST + "unauthorized.jsp", url);
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("新手引导"));
	}

	@Test
	public void authenticationLoadsTheUserAndSendsCarDetails() throws Exception {
		String phone = Backend.newPhone();
		String id = Backend.loginAs(phone, "01");
		final AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		EditText name = (EditText) auth.findViewById(R.id.register_name);
		// The name is filled in from the server after the screen opens. Once filled, the field is
		// disabled so a registered name cannot be edited.
		Backend.waitFor(() -> name.length() > 0);
		assertFalse(name.isEnabled());
		// Submitting with no car details is refused with a toast before any upload starts.
		assertEquals("请填全车辆信息，在上传", toastAfter(() -> auth.findViewById(R.id.register_btn_register).performClick()));
		// A picture from the album is turned as its own EXIF says.
		android.graphics.Bitmap picked = Backend.album(auth, R.id.regist_iv_car, "image1.jpg");
		assertEquals("30x40", picked.getWidth() + "x" + picked.getHeight());

		// The two photos are filled with different colours, red for the car and blue for the
		// licence, so their returned bytes can be told apart in the stored record.
		byte[] car = Backend.photo(auth, R.id.regist_iv_car, Color.RED);
		byte[] licence = Backend.photo(auth, R.id.iv_license, Color.BLUE);
		type(auth, R.id.register_cardnumber, "津A12345");
		type(auth, R.id.register_totlecarnumber, "3");
		// The plus sign would become a space under form encoding if left unescaped; the assertion
		// on drivingLicense checks that it arrives unchanged.
		type(auth, R.id.register_xingshizheng, "XS+001");
		File taken = new File(S.ALBUM_PATH + "image1.jpg"), aside = new File(S.ALBUM_PATH + "aside.jpg");
		// Moving the album file aside makes the next submit fail to read the photo. The
		// read-failure toast must appear, the static loadingDialog in S must be left null, and the
		// file is moved back before the real submit.
		assertTrue(taken.renameTo(aside));
		assertEquals("照片读取失败，请重新选择", toastAfter(() -> auth.findViewById(R.id.register_btn_register).performClick()));
		assertNull(ReflectionHelpers.getStaticField(S.class, "loadingDialog"));
		assertTrue(aside.renameTo(taken));
		auth.findViewById(R.id.register_btn_register).performClick();
		Backend.waitFor(auth::isFinishing);
		// Once the screen finishes, the stored record is fetched and both uploads are compared
		// byte for byte. This also proves the car photo went to headStackPath and the licence to
		// businessLicense.
		JSONObject stored = Backend.post("userInfoMobile/getUserInfo", "id", id).getJSONObject("obj");
		assertEquals("津A12345", stored.getString("licensePlateNumber"));
		assertEquals("XS+001", stored.getString("drivingLicense"));
		assertArrayEquals(car, Backend.upload(stored.getString("headStackPath")));
		assertArrayEquals(licence, Backend.upload(stored.getString("businessLicense")));

		// The record is completed directly through the API, adding a name and province. A fresh
		// screen must then show the authenticated label on the button and lock the plate field.
		Backend.post("userInfoMobile/updateUserInfo", "id", id, "num", "3", "licensePlateNumber", "津A12345",
				"drivingLicense", "XS001", "name", "顺达物流", "province", "天津");
		AuthenticationActivity again = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		TextView button = (TextView) again.findViewById(R.id.register_btn_register);
		Backend.waitFor(() -> "已认证".equals(button.getText().toString()));
		assertFalse(again.findViewById(R.id.register_cardnumber).isEnabled());
	}

	@Test
	public void employmentRequestsAreAnsweredPerTab() throws Exception {
		// Two owner accounts send three requests to this user's phone, two of them from the same
		// owner. The phone is index 4 of the stored user array, and index 3, read later, is the
		// role code.
		String owner = Backend.register(Backend.newPhone(), "pw", "05");
		String other = Backend.register(Backend.newPhone(), "pw", "05");
		String me = Backend.loginAs(Backend.newPhone(), "01");
		String myPhone = new SharepreUtil(RuntimeEnvironment.getApplication()).getUser()[4];
		Backend.post("repleaseMobile/launchEmployment", "userId", owner, "loginName", myPhone);
		Backend.post("repleaseMobile/launchEmployment", "userId", other, "loginName", myPhone);
		Backend.post("repleaseMobile/launchEmployment", "userId", owner, "loginName", myPhone);
		EmployActivity employ = Robolectric.buildActivity(EmployActivity.class).setup().get();
		// The three requests occupy adapter positions 1 to 3, so data rows are offset by one from
		// adapter positions throughout this test.
		ListView requests = list(employ, R.id.employ_ll);
		Backend.waitFor(() -> rows(requests) == 3);
		android.view.View first = requests.getAdapter().getView(1, null, requests);
		// Agreeing must show the accepted toast and change the stored role code from 01 to 02 in
		// the shared preferences.
		first.findViewById(R.id.employ_btn_agree).performClick();
		Backend.waitFor(() -> "已接受雇佣".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("02", new SharepreUtil(employ).getUser()[3]);
		// The list hands the first row's view back for the second request.
		android.view.View request = requests.getAdapter().getView(2, first, requests);
		// The phone, time and both buttons are passed to Backend.shows on the view reused from the
		// accepted request, where state left over from that request could otherwise carry into
		// this one.
		Backend.shows(request, R.id.employ_tv_tel, R.id.employ_tv_time, R.id.employ_btn_agree, R.id.employ_btn_disagree);
		request.findViewById(R.id.employ_btn_disagree).performClick();
		Backend.waitFor(() -> "已拒绝雇佣".equals(ShadowToast.getTextOfLatestToast()));
		// The record is reset so that the wait below ends only on the third request's refusal, not
		// on the one just shown.
		ShadowToast.reset();
		requests.getAdapter().getView(3, null, requests).findViewById(R.id.employ_btn_disagree).performClick();
		Backend.waitFor(() -> "已拒绝雇佣".equals(ShadowToast.getTextOfLatestToast()));
		// Each tab reloads from the server. The started tab holds the one accepted request, and
		// the finished tab holds the two refused ones.
		employ.findViewById(R.id.employ_ll_start).performClick();
		Backend.waitFor(() -> rows(requests) == 1);
		employ.findViewById(R.id.employ_ll_finish).performClick();
		Backend.waitFor(() -> rows(requests) == 2);
		// Position 2 is rendered once into a fresh view and once into a view recycled from
		// position 1. Both must show the same phone, so a reused row is fully rebound.
		TextView refused = (TextView) requests.getAdapter().getView(2, null, requests).findViewById(R.id.employ_tv_tel);
		TextView recycled = (TextView) requests.getAdapter().getView(2, requests.getAdapter().getView(1, null, requests),
				requests).findViewById(R.id.employ_tv_tel);
		assertEquals(refused.getText().toString(), recycled.getText().toString());
		// On the server, the owner's driver list must now start with this user.
		assertEquals(me, Backend.post("ownerMobile/findDriverPage", "userId", owner).getJSONArray("page")
				.getJSONObject(0).getString("id"));
	}

	@Test
	public void eachEmploymentTabPagesEightAtATime() throws Exception {
		String owner = Backend.register(Backend.newPhone(), "pw", "05");
		String me = Backend.loginAs(Backend.newPhone(), "01");
		String myPhone = new SharepreUtil(RuntimeEnvironment.getApplication()).getUser()[4];
		// Ten requests are sent, and then the first pending one (status 01) is answered with type
		// 03, leaving nine pending. The open tab must show eight of them, one page.
		for (int i = 0; i < 10; i++) {
			Backend.post("repleaseMobile/launchEmployment", "userId", owner, "loginName", myPhone);
		}
		Backend.post("repleaseMobile/employment", "userId", me, "type", "03", "id", Backend.post(
				"repleaseMobile/findEmploymentPage", "userId", me, "status", "01").getJSONArray("page").getJSONObject(0).getString("id"));
		EmployActivity employ = Robolectric.buildActivity(EmployActivity.class).setup().get();
		ListView requests = list(employ, R.id.employ_ll);
		Backend.waitFor(() -> rows(requests) == 8);
		Backend.shows(requests);
		// Tapping the open tab again empties it for the reload, and the list is told so.
		employ.findViewById(R.id.employ_ll_nosure).performClick();
		// Laying the list out again, one pixel narrower, makes the ListView lay out its children
		// against the now-empty adapter. ListView throws if its adapter's contents changed without
		// a notification.
		requests.layout(0, 0, requests.getWidth() - 1, requests.getHeight());
		Backend.settle();
		// Another tab's late reply, after coming straight back, neither shows nor turns the page.
		employ.findViewById(R.id.employ_ll_finish).performClick();
		employ.findViewById(R.id.employ_ll_nosure).performClick();
		Backend.settle();
		// Still eight rows after the return, so the pull-up below asks for page two.
		assertEquals(8, rows(requests));
		// Page two holds only the ninth pending request: 8 + 1 = 9 rows.
		employ.onPullUpToRefresh(null);
		Backend.waitFor(() -> rows(requests) == 9);
		// The started tab has no requests here, and its list view must end up hidden rather than
		// shown empty.
		employ.findViewById(R.id.employ_ll_start).performClick();
		android.view.View pull = employ.findViewById(R.id.employ_ll);
		Backend.waitFor(() -> pull.getVisibility() == android.view.View.GONE);
	}

	@Test
	public void myDriversListsTheEmployedOrSaysThereAreNone() throws Exception {
		// A new owner account starts with no drivers, so the empty message is waited for. After
		// Backend.employ, a second screen must list exactly one row.
		String owner = Backend.loginAs(Backend.newPhone(), "05");
		MyDriverActivity none = Robolectric.buildActivity(MyDriverActivity.class).setup().get();
		TextView empty = (TextView) none.findViewById(R.id.tv_no_content);
		Backend.waitFor(() -> "旗下暂无司机".equals(empty.getText().toString()));
		Backend.employ(owner);
		MyDriverActivity drivers = Robolectric.buildActivity(MyDriverActivity.class).setup().get();
		Backend.waitFor(() -> rows(list(drivers, R.id.lv_list)) == 1);
	}

	@Test
	public void weChatCallbackIsDeclaredAndOpens() {
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// Resolving the explicit component through the package manager succeeds only if the
		// activity is declared in the manifest.
		assertNotNull(entry.getPackageManager().resolveActivity(
				new Intent().setComponent(new ComponentName(entry, WXEntryActivity.class)), 0));
	}
}
