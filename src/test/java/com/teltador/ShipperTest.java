/*
 * Drives the shipper side from TabActivity: the home banner, posting a load, the order tabs, bids,
 * finishing and rating a load, progress and the back-to-exit key. Data is seeded on the server
 * through Backend, each screen is built with Robolectric, and each follow-on screen is built from
 * the Intent the previous one started, with results handed back through receiveResult. The local
 * helpers find a fragment by class and the list with id lv_list on any activity, so the same row
 * lookup serves the tab screen, the bidder list and the rating list. Outcomes are read from views
 * and toasts or confirmed by querying the server.
 */
package com.teltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.teltador.Backend.list;
import static com.teltador.Backend.row;
import static com.teltador.Backend.rows;
import static com.teltador.Backend.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.teltador.adapter.AdsAdapter;
import com.teltador.jointcarAllView.MyCenterActivity;
import com.teltador.jointcarClient.AdressDetailActivity;
import com.teltador.jointcarClient.AdsAcitivity;
import com.teltador.jointcarClient.BidderDriverActivity;
import com.teltador.jointcarClient.DriverDetailActivity;
import com.teltador.jointcarClient.EvaluateListActivity;
import com.teltador.jointcarClient.OrderCommentClientActivity;
import com.teltador.jointcarClient.OrderFragment;
import com.teltador.jointcarClient.OrderProgressActivity;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarClient.ReleaseFragment;
import com.teltador.jointcarClient.TabActivity;
import com.teltador.util.S;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The shipper zone from TabActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShipperTest extends ServerTest {
	private static TabActivity home() {
		// Each call builds and starts a new tab screen, so a test can begin again from nothing
		// filled in.
		return Robolectric.buildActivity(TabActivity.class).setup().get();
	}

	/**
	 * Returns the first fragment of the given class that the activity's fragment manager holds, so
	 * tests can call its handlers directly. If none matches, the test fails with an AssertionError
	 * naming the class.
	 */
	private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type + " not shown");
	}

	private static ListView list(Activity a) {
		// Every list these tests read uses the id lv_list, whichever activity hosts it.
		return Backend.list(a, R.id.lv_list);
	}

	/** The view the list's adapter makes for one data row. */
	private static android.view.View row(Activity a, int position) {
		return Backend.row(list(a), position);
	}

	@Test
	public void homeShowsTheServersAdsAndOpensThem() throws Exception {
		Backend.loginAs(Backend.newPhone(), "01");
		ActivityController<TabActivity> screen = Robolectric.buildActivity(TabActivity.class).setup();
		TabActivity tab = screen.get();
		// The bottom tab view's second child is the tab strip, which must hold exactly three tabs.
		ViewGroup strip = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.mBottomTabView)).getChildAt(1);
		assertEquals(3, strip.getChildCount());
		ViewGroup banner = (ViewGroup) tab.findViewById(R.id.viewflow);
		// The banner fills from the server, so the first ad's title is checked only after children
		// appear.
		Backend.waitFor(() -> banner.getChildCount() > 0);
		TextView ad = (TextView) banner.findViewById(R.id.tv_ads);
		assertEquals("新用户首单立减", ad.getText().toString());
		ad.performClick();
		Intent opened = shadowOf(tab).getNextStartedActivity();
		assertEquals(AdsAcitivity.class.getName(), opened.getComponent().getClassName());
		// The ad screen built from the started Intent must show the ad's body text.
		AdsAcitivity ads = Robolectric.buildActivity(AdsAcitivity.class, opened).setup().get();
		assertEquals("注册后首次发布运单，运费立减五十元。", ((TextView) ads.findViewById(R.id.tv_content)).getText().toString());
		// The right-hand icon in MainFragment's view opens the user centre.
		fragment(tab, com.teltador.jointcarClient.MainFragment.class).getView().findViewById(R.id.iv_right_1).performClick();
		assertEquals(MyCenterActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

		// Back from the centre, the banner turns again.
		screen.pause().stop().restart().start().resume();
		// Five seconds of main-looper time let the banner move on, so the first title is no longer
		// showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse("新用户首单立减".equals(((TextView) banner.findViewById(R.id.tv_ads)).getText().toString()));

		// An adapter given titles only must still open the ad screen, passing the tapped title as
		// "adsTitle".
		AdsAdapter titlesOnly = new AdsAdapter(tab, new String[] { "只有标题" });
		titlesOnly.getView(0, null, banner).findViewById(R.id.tv_ads).performClick();
		assertEquals("只有标题", shadowOf(tab).getNextStartedActivity().getStringExtra("adsTitle"));
	}

	@Test
	public void postingALoadSendsItAndOpensTheOrdersTab() throws Exception {
		String me = Backend.loginAs(Backend.newPhone(), "01");
		ActivityController<TabActivity> screen = Robolectric.buildActivity(TabActivity.class).setup();
		// Taking a photo records a "photopath" extra in the camera Intent. The screen is recreated
		// before a one-byte file is written at that path, and the result is delivered to the
		// rebuilt ReleaseFragment with a null Intent, which must not throw.
		screen.get().findViewById(R.id.img_car_photo).performClick();
		screen.get().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = Backend.nextScreen(screen.get());
		// The screen is rebuilt while the camera is open; the picture comes back to the rebuilt one.
		TabActivity rebuilt = screen.recreate().get();
		new File(camera.getStringExtra("photopath")).getParentFile().mkdirs();
		Files.write(new File(camera.getStringExtra("photopath")).toPath(), new byte[] { 1 });
		fragment(rebuilt, ReleaseFragment.class).onActivityResult(0, Activity.RESULT_OK, null);

		// A second new tab screen, with nothing filled in, refuses to publish with a toast.
		TabActivity tab = home();
		tab.findViewById(R.id.btn_release).performClick();
		assertEquals("发布信息不能为空,请认真填写", ShadowToast.getTextOfLatestToast());

		// Start-city picking goes through AdressDetailActivity: item position 4 must return the
		// start city checked below.
		tab.findViewById(R.id.rl_begin_area).performClick();
		Intent pick = shadowOf(tab).getNextStartedActivity();
		AdressDetailActivity cities = Robolectric.buildActivity(AdressDetailActivity.class, pick).setup().get();
		ListView names = (ListView) cities.findViewById(R.id.impl_list);
		names.performItemClick(null, 4, 4);
		shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("天津", ((TextView) tab.findViewById(R.id.tv_start_area)).getText().toString());
		tab.findViewById(R.id.rl_end_area).performClick();
		Intent pickEnd = shadowOf(tab).getNextStartedActivity();
		// The end city is handed back directly as an S.city extra, without building the picker.
		shadowOf(tab).receiveResult(pickEnd, Activity.RESULT_OK, new Intent().putExtra(S.city, "北京"));

		((EditText) tab.findViewById(R.id.et_detail_start_area)).setText("西青区");
		((EditText) tab.findViewById(R.id.et_detail_end_area)).setText("朝阳区");
		((EditText) tab.findViewById(R.id.et_arctic)).setText("钢材");
		((EditText) tab.findViewById(R.id.et_car_num)).setText("2");
		((EditText) tab.findViewById(R.id.et_content)).setText("keep dry");
		tab.findViewById(R.id.rl_date_time).performClick();
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Accepting the date dialog fills the field as yyyy-MM-dd HH:mm. The server later stores
		// the value with ":00" seconds added.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		EditText when = (EditText) tab.findViewById(R.id.et_date_time);
		Backend.waitFor(() -> when.length() > 0);
		String time = when.getText().toString();
		assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		Backend.photo(tab, R.id.img_car_photo, Color.RED);
		File photo = new File(S.ALBUM_PATH + "image.jpg"), aside = new File(S.ALBUM_PATH + "aside.jpg");
		// With the photo file moved aside, publishing must report the read failure and leave S's
		// static loadingDialog null. The file is then restored so the next publish can read it.
		assertTrue(photo.renameTo(aside));
		ShadowToast.reset();
		tab.findViewById(R.id.btn_release).performClick();
		assertEquals("照片读取失败，请重新选择", ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getStaticField(S.class, "loadingDialog"));
		assertTrue(aside.renameTo(photo));
		tab.findViewById(R.id.btn_release).performClick();
		// Publishing opens a screen with index 2, the orders tab.
		Intent orders = Backend.nextScreen(tab);
		assertEquals(2, orders.getIntExtra("index", 0));
		// The server's newest published load must carry the picked start city, the time with
		// seconds, the remark, and a photo path ending in .jpg.
		JSONObject load = Backend.post("repleaseMobile/findRepleasePublished", "userId", me).getJSONArray("page")
				.getJSONObject(0);
		assertEquals("天津", load.getString("startCity"));
		assertEquals(time + ":00", load.getString("startDate"));
		assertEquals("keep dry", load.getString("remark"));
		assertTrue(load.getString("carPhotos").endsWith(".jpg"));
	}

	@Test
	public void ordersPageTenAtATimeAndShowEmptyTabs() throws Exception {
		String me = Backend.loginAs(Backend.newPhone(), "01");
		for (int i = 0; i < 12; i++) {
			Backend.load(me, "天津");
		}
		TabActivity tab = home();
		OrderFragment orders = fragment(tab, OrderFragment.class);
		// Twelve loads page as ten and then two more.
		Backend.waitFor(() -> rows(list(tab)) == 10);
		orders.onPullUpToRefresh(null);
		Backend.waitFor(() -> rows(list(tab)) == 12);
		// An empty third page is asked for again once it has orders.
		orders.onPullUpToRefresh(null);
		Backend.settle();
		for (int i = 0; i < 9; i++) {
			Backend.load(me, "天津");
		}
		orders.onPullUpToRefresh(null);
		Backend.waitFor(() -> rows(list(tab)) == 13);
		// Pulling down reloads from the first page, back to ten rows.
		orders.onPullDownToRefresh(null);
		Backend.waitFor(() -> rows(list(tab)) == 10);
		// The started tab has no orders, so its empty message shows in place of rows.
		tab.findViewById(R.id.ll_start).performClick();
		TextView empty = (TextView) tab.findViewById(R.id.tv_no_content);
		Backend.waitFor(() -> empty.isShown());
		assertEquals("暂无进行中订单", empty.getText().toString());
	}

	@Test
	public void bidsAreListedAndConfirmingOneWaitsForTheCarOwner() throws Exception {
		String me = Backend.loginAs(Backend.newPhone(), "01");
		String load = Backend.load(me, "天津");
		// Backend.offer returns the id of the owner whose 900 bid is placed on the load.
		String owner = Backend.offer(load, "900");
		TabActivity tab = home();
		Backend.waitFor(() -> rows(list(tab)) == 1);
		// The bid button shows the count of bidders, one here.
		TextView bid = (TextView) row(tab, 0).findViewById(R.id.btn_offer_driver);
		assertEquals("出价人数(1)", bid.getText().toString());
		bid.performClick();
		BidderDriverActivity bidders = Robolectric.buildActivity(BidderDriverActivity.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		Backend.waitFor(() -> rows(list(bidders)) == 1);
		// Position 1 is the first bidder, because list positions are offset by one from the data
		// rows.
		list(bidders).performItemClick(null, 1, 1);
		DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class,
				shadowOf(bidders).getNextStartedActivity()).setup().get();
		Backend.waitFor(() -> "(0)".equals(((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString()));
		Backend.shows(detail.findViewById(android.R.id.content), R.id.tv_comment_num);
		// CallPhone takes a null View here and must open the dialer.
		detail.CallPhone(null);
		assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
		// The ratings row must pass the bidder's id as S.DRIVER_ID.
		detail.findViewById(R.id.rl_comment).performClick();
		assertEquals(owner, shadowOf(detail).getNextStartedActivity().getStringExtra(S.DRIVER_ID));
		// Confirming the bidder opens the orders tab (index 2) and moves the load to status 02 on
		// the server.
		detail.Sure(null);
		assertEquals(2, Backend.nextScreen(detail).getIntExtra("index", 0));
		assertEquals("02", Backend.post("repleaseMobile/findRepleasePublished", "userId", me).getJSONArray("page")
				.getJSONObject(0).getString("status"));
	}

	@Test
	public void finishingARunningLoadLetsTheShipperRateTheCarOwner() throws Exception {
		String me = Backend.loginAs(Backend.newPhone(), "01");
		String owner = Backend.running(Backend.load(me, "天津"));
		TabActivity tab = home();
		tab.findViewById(R.id.ll_start).performClick();
		Backend.waitFor(() -> rows(list(tab)) == 1);
		// Success asks for confirmation. The dialog's second button confirms and opens the rating
		// screen.
		row(tab, 0).findViewById(R.id.btn_order_success).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.btn_dialog_two).performClick();
		Intent rate = Backend.nextScreen(tab);
		OrderCommentClientActivity comment = Robolectric.buildActivity(OrderCommentClientActivity.class, rate).setup().get();
		((android.widget.RatingBar) comment.findViewById(R.id.rb_now_comment)).setRating(4);
		((EditText) comment.findViewById(R.id.et_comment)).setText("准时送达");
		comment.findViewById(R.id.btn_comment).performClick();
		Backend.waitFor(comment::isFinishing);
		assertEquals("1", Backend.post("ownerMobile/findCommentCount", "userId", owner).getString("count"));
		// The owner's ratings list, opened by S.DRIVER_ID, must show that one rating.
		EvaluateListActivity ratings = Robolectric.buildActivity(EvaluateListActivity.class,
				new Intent().putExtra(S.DRIVER_ID, owner)).setup().get();
		Backend.waitFor(() -> rows(list(ratings)) == 1);
	}

	@Test
	public void orderRowsFollowTheLoadStatus() throws Exception {
		String me = Backend.loginAs(Backend.newPhone(), "01");
		// Three loads are set up. One is offered and confirmed but still waits for the owner. One
		// is run and ended by the shipper, and one is run and ended by the owner with another type
		// and status.
		String waiting = Backend.load(me, "天津");
		Backend.offer(waiting, "900");
		Backend.post("repleaseMobile/affirmOffer", "repleaseId", waiting, "offerId", Backend.post(
				"repleaseMobile/findOfferPage", "repleaseId", waiting).getJSONArray("page").getJSONObject(0).getString("offerId"));
		String done = Backend.load(me, "天津");
		String owner = Backend.running(done);
		Backend.post("repleaseMobile/setRepleaseOver", "userId", me, "id", done, "type", "04", "status", "01");
		String cancelled = Backend.load(me, "天津");
		Backend.running(cancelled);
		Backend.post("repleaseMobile/setRepleaseOver", "userId", owner, "id", cancelled, "type", "05", "status", "02");
		TabActivity tab = home();
		// Only the waiting load stays in the default tab. Its button shows the awaiting-owner text
		// and is disabled.
		Backend.waitFor(() -> rows(list(tab)) == 1);
		TextView bid = (TextView) row(tab, 0).findViewById(R.id.btn_offer_driver);
		assertEquals("等待车主确认中", bid.getText().toString());
		assertFalse(bid.isEnabled());
		// The finished tab holds the two ended loads, shown in turn as completed and as cancelled.
		tab.findViewById(R.id.ll_finish).performClick();
		Backend.waitFor(() -> rows(list(tab)) == 2);
		assertEquals("已完成", ((TextView) row(tab, 0).findViewById(R.id.et_car_states)).getText().toString());
		assertEquals("已取消", ((TextView) row(tab, 1).findViewById(R.id.et_car_states)).getText().toString());
	}

	@Test
	public void progressPlacesTheReportedPositionOrSaysThereIsNone() throws Exception {
		String me = Backend.loginAs(Backend.newPhone(), "01");
		String load = Backend.load(me, "天津");
		Intent open = new Intent().putExtra(S.REPLEASE_ID, load);
		// Closed before its map has loaded.
		Robolectric.buildActivity(OrderProgressActivity.class, open).create().destroy();
		Robolectric.buildActivity(OrderProgressActivity.class, open).setup();
		// With no schedule saved yet, the screen toasts that there is no progress.
		Backend.waitFor(() -> "暂无进度".equals(ShadowToast.getTextOfLatestToast()));
		Backend.post("repleaseMobile/saveSchedule", "repleaseId", load, "city", "天津", "position", "西青区");
		// After a position is saved, the map view must gain exactly one child.
		OrderProgressActivity progress = Robolectric.buildActivity(OrderProgressActivity.class, open).setup().get();
		MapView map = (MapView) progress.findViewById(R.id.map);
		Backend.waitFor(() -> map.getChildCount() == 1);
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		Backend.loginAs(Backend.newPhone(), "01");
		TabActivity tab = home();
		// onKeyDown gets a null event, so the handler relies only on the key code. The first press
		// only warns and keeps the screen open; the second finishes it.
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(tab.isFinishing());
	}
}
