/*
 * Exercises the driver-side screens reached from DriverMainActivity and its fragments, plus two
 * list adapters tested on their own. Accounts, loads, offers and confirmations are set up through
 * Backend calls to the server API, each screen is built with Robolectric, and results are checked
 * on its views or by querying the server again. Fragments are looked up in the activity's fragment
 * manager so their pull-up handlers can be called directly. Results between screens are passed by
 * hand with receiveResult. Shippers register with role code 01, owners with 05, and 02 is used for
 * a driver who has been employed.
 */
package com.teltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.teltador.Backend.list;
import static com.teltador.Backend.row;
import static com.teltador.Backend.rows;
import static com.teltador.Backend.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltador.adapter.DillStateAdapter;
import com.teltador.adapter.WayBillAdapter;
import com.teltador.entity.Billway;
import com.teltador.jointcarAllView.OrderCommentActivity;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarDriver.BilldetailActivity;
import com.teltador.jointcarDriver.DriverDillstateActivity;
import com.teltador.jointcarDriver.DriverListActivity;
import com.teltador.jointcarDriver.DriverMainActivity;
import com.teltador.jointcarDriver.DriverwayBillActivity;
import com.teltador.jointcarDriver.HisevaluateActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver zone from DriverMainActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverTest extends ServerTest {
	/**
	 * Each call builds and starts a new driver home, so no list state carries over between calls.
	 */
	private static DriverMainActivity home() {
		return Robolectric.buildActivity(DriverMainActivity.class).setup().get();
	}

	/**
	 * The detail screen is opened on a hand-built Billway passed as the serializable "billway"
	 * extra, so each test controls which load and offer the screen acts on. Only loadId and
	 * offerId vary by test; the price is always 700 and the publisher id is "0".
	 */
	private static BilldetailActivity detail(String loadId, String offerId) {
		Billway bill = new Billway();
		bill.settRepleaseId(loadId);
		bill.settRepleaseUserId("0");
		bill.settOfferId(offerId);
		bill.setPrice("700");
		bill.setCartype("钢材");
		bill.setRemark("轻放");
		bill.setEndplace("北京");
		bill.setStartplace("天津");
		bill.setNumber("2");
		bill.setTime("2026-12-20 08:00:00");
		return Robolectric.buildActivity(BilldetailActivity.class, new Intent().putExtra("billway", bill)).setup().get();
	}

	@Test
	public void homeListsOpenLoadsTenAPageAndOpensOne() throws Exception {
		String shipper = Backend.register(Backend.newPhone(), "pw", "01");
		// Twelve loads are more than one page of ten, so the pull-up below must add rows beyond
		// the first count.
		for (int i = 0; i < 12; i++) {
			Backend.load(shipper, "郑州" + i);
		}
		Backend.loginAs(Backend.newPhone(), "05");
		DriverMainActivity home = home();
		ListView loads = list(home, R.id.dwb_lv_waybill);
		Backend.waitFor(() -> rows(loads) >= 10);
		int first = rows(loads);
		// The DriverwayBillActivity fragment is pulled out of the fragment manager so its pull-up
		// handler can be called with a null view.
		home.getFragmentManager().getFragments().stream().filter(f -> f instanceof DriverwayBillActivity)
				.map(f -> (DriverwayBillActivity) f).findFirst().get().onPullUpToRefresh(null);
		Backend.waitFor(() -> rows(loads) > first);
		// The location-failure toast is expected to have been shown on this screen at some point.
		assertTrue(ShadowToast.showedToast("定位失败,请打开定位权限"));
		// Item position 2 corresponds to row(loads, 1). The detail screen built from the started
		// Intent must show that row's start text.
		loads.performItemClick(null, 2, 2);
		BilldetailActivity detail = Robolectric.buildActivity(BilldetailActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(((TextView) row(loads, 1).findViewById(R.id.waybill_tv_start)).getText().toString(),
				((TextView) detail.findViewById(R.id.bdetail_tv_sdetail)).getText().toString());
		// The publisher's comment count reads "(0)" once it has loaded, since this shipper has no
		// ratings.
		Backend.waitFor(() -> "(0)".equals(((TextView) detail.findViewById(R.id.bdetail_tv_commentnum)).getText().toString()));
	}

	@Test
	public void offerNeedsADriverAndAPriceThenReachesTheShipper() throws Exception {
		String load = Backend.load(Backend.register(Backend.newPhone(), "pw", "01"), "天津");
		String owner = Backend.loginAs(Backend.newPhone(), "05");
		Backend.employ(owner);
		BilldetailActivity detail = detail(load, "");
		// With no driver chosen, accepting is refused at once, so the toast is read without
		// waiting.
		detail.findViewById(R.id.bdetail_bt_accept).performClick();
		assertEquals("请选择司机", ShadowToast.getTextOfLatestToast());
		// The driver picker is its own activity. It is built from the Intent the detail screen
		// started, its one employed driver is clicked, and its result Intent is fed back to the
		// detail screen.
		detail.findViewById(R.id.bdetail_tv_driver).performClick();
		Intent choose = shadowOf(detail).getNextStartedActivity();
		DriverListActivity drivers = Robolectric.buildActivity(DriverListActivity.class, choose).setup().get();
		ListView names = (ListView) drivers.findViewById(R.id.dlist_lv);
		Backend.waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() == 1);
		names.performItemClick(null, 0, 0);
		shadowOf(detail).receiveResult(choose, Activity.RESULT_OK, shadowOf(drivers).getResultIntent());
		detail.findViewById(R.id.bdetail_bt_accept).performClick();
		// With a driver set, the empty price is the next check.
		assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.bdetail_et_price)).setText("650");
		// The entered 650 replaces the bill's 700. The server's first offer for the load must
		// carry 650.
		detail.findViewById(R.id.bdetail_bt_accept).performClick();
		Backend.waitFor(detail::isFinishing);
		assertEquals("650", Backend.post("repleaseMobile/findOfferPage", "repleaseId", load).getJSONArray("page")
				.getJSONObject(0).getString("offer"));
	}

	@Test
	public void anEmployedDriverSeesThePriceNotTheForm() throws Exception {
		Backend.loginAs(Backend.newPhone(), "02");
		BilldetailActivity detail = detail("1", "9");
		// With role 02 the price form is hidden, and the bill's own price of 700 is shown
		// read-only.
		assertEquals(View.GONE, detail.findViewById(R.id.dbetail_ll_price).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.dbetail_ll_priced).getVisibility());
		assertEquals("700", ((TextView) detail.findViewById(R.id.bdetail_tv_price)).getText().toString());
	}

	@Test
	public void publishersRatingsAreListedWithTheirDetails() throws Exception {
		String shipperPhone = Backend.newPhone();
		String shipper = Backend.register(shipperPhone, "pw", "01");
		String load = Backend.load(shipper, "天津");
		// Backend.running yields the owner of a load now in progress. Ending the load returns a
		// commentId, and filling it with grade 5 gives the publisher exactly one rating.
		String owner = Backend.running(load);
		String comment = Backend.post("repleaseMobile/setRepleaseOver", "userId", owner, "id", load, "type", "04",
				"status", "02").getString("commentId");
		Backend.post("repleaseMobile/saveComment", "commentId", comment, "grade", "5", "content", "好", "status", "02");
		HisevaluateActivity his = Robolectric.buildActivity(HisevaluateActivity.class,
				new Intent().putExtra("userid", shipper)).setup().get();
		Backend.waitFor(() -> rows(list(his, R.id.hisev_lv)) == 1);
		// The header shows the publisher's phone once the user's details load, which happens apart
		// from the ratings list.
		Backend.waitFor(() -> shipperPhone.equals(((TextView) his.findViewById(R.id.userphone)).getText().toString()));
	}

	@Test
	public void findFiltersCitiesAndListsTheirLoadsWithThePublisher() throws Exception {
		String shipper = Backend.register(Backend.newPhone(), "pw", "01");
		Backend.load(shipper, "乌鲁木齐");
		Backend.loginAs(Backend.newPhone(), "05");
		DriverMainActivity home = home();
		ListView cities = (ListView) home.findViewById(R.id.find_listview);
		((EditText) home.findViewById(R.id.find_et_city)).setText("wulu");
		Backend.waitFor(() -> cities.getAdapter().getCount() == 1);
		// The search runs in the background; the list on screen changes only when it is shown.
		((EditText) home.findViewById(R.id.find_et_city)).setText("wu");
		// Sleeping the test thread does not hand the new result to the list, so the count must
		// still be 1 here. Only the wait that follows lets the wider result of "wu" arrive.
		Thread.sleep(300);
		assertEquals(1, cities.getAdapter().getCount());
		Backend.waitFor(() -> cities.getAdapter().getCount() > 1);
		((EditText) home.findViewById(R.id.find_et_city)).setText("木齐");
		Backend.waitFor(() -> cities.getAdapter().getCount() == 1);
		// Picking the city and confirming lists that city's loads. Opening the one found must pass
		// a Billway whose publisher id is the shipper's.
		cities.performItemClick(null, 0, 0);
		home.findViewById(R.id.find_iv_true).performClick();
		ListView found = list(home, R.id.find_lv_watbill);
		Backend.waitFor(() -> rows(found) == 1);
		found.performItemClick(null, 1, 1);
		Billway bill = (Billway) shadowOf(home).getNextStartedActivity().getSerializableExtra("billway");
		assertEquals(shipper, bill.gettRepleaseUserId());
	}

	@Test
	public void waybillStatesPageOnFromThePageAskedFor() throws Exception {
		String shipper = Backend.register(Backend.newPhone(), "pw", "01");
		String owner = Backend.loginAs(Backend.newPhone(), "05");
		// Each of the seven loads gets an offer from this owner, and the shipper then confirms
		// that offer, so all seven waybills belong to the owner.
		for (int i = 0; i < 7; i++) {
			String load = Backend.load(shipper, "天津");
			Backend.offer(owner, load, "800");
			Backend.post("repleaseMobile/affirmOffer", "repleaseId", load, "offerId", Backend.post(
					"repleaseMobile/findOfferPage", "repleaseId", load).getJSONArray("page").getJSONObject(0).getString("offerId"));
		}
		ActivityController<DriverMainActivity> screen = Robolectric.buildActivity(DriverMainActivity.class).setup();
		DriverMainActivity home = screen.get();
		ListView waybills = list(home, R.id.dillstate_lv);
		Backend.settle();
		// The first load shows six rows. The pull-up must bring only the seventh, so it asks for
		// the page after the first rather than restarting.
		assertEquals(6, rows(waybills));
		home.getFragmentManager().getFragments().stream().filter(f -> f instanceof DriverDillstateActivity)
				.map(f -> (DriverDillstateActivity) f).findFirst().get().onPullUpToRefresh(null);
		Backend.waitFor(() -> rows(waybills) == 7);
		Backend.settle();
		// Gone with its screen, the list no longer hears the refresh broadcast.
		screen.pause().stop().destroy();
		// The broadcast is delivered by idling the main looper, and the test passes as long as
		// nothing on the destroyed screen throws.
		home.sendBroadcast(new Intent(DriverDillstateActivity.REFRESH));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void waybillRowsShowAndActOnTheirOwnLoad() throws Exception {
		// Two offered rows differ only in colour. Both carry the same driver name, but the second
		// has an empty colour.
		JSONObject offered = new JSONObject().put("color", "red").put("driverName", "王师傅");
		for (String key : new String[] { "startCity", "startAddress", "endCity", "endAddress", "num",
				"consignmentCartype", "startDate" }) {
			offered.put(key, "天津");
		}
		WayBillAdapter loads = new WayBillAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(offered, new JSONObject(offered.toString()).put("color", "")));
		// Rendering the second row into the first row's view must leave the driver name empty. An
		// empty colour hides the name even though the JSON holds one, and the recycled view must
		// not keep the red row's text.
		View shown = loads.getView(1, loads.getView(0, null, null), null);
		assertEquals("", ((TextView) shown.findViewById(R.id.tv_driver_name)).getText().toString());

		String shipper = Backend.register(Backend.newPhone(), "pw", "01");
		String owner = Backend.loginAs(Backend.newPhone(), "05");
		// Each map sets every text key to its city and carries the load id and publisher id. Each
		// load is put in progress for this owner first.
		List<Map<String, String>> rows = new ArrayList<>();
		for (String city : new String[] { "天津", "北京" }) {
			String load = Backend.load(shipper, city);
			Backend.running(owner, load);
			Map<String, String> row = new HashMap<>();
			for (String key : new String[] { "start", "end", "time", "num", "cartype", "demand" }) {
				row.put(key, city);
			}
			row.put("tRepleaseId", load);
			row.put("tRepleaseUserId", shipper);
			rows.add(row);
		}
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Row 1's view is made after row 0's, so clicking row 0's button checks that the click
		// acts on its own load and not on the last one rendered.
		DillStateAdapter states = new DillStateAdapter(host, 3, rows);
		View first = states.getView(0, null, null);
		states.getView(1, null, null);
		first.findViewById(R.id.bs_bt_suc).performClick();
		Backend.nextScreen(host);
		// The owner's finished list on the server must start with the first load.
		assertEquals(rows.get(0).get("tRepleaseId"), Backend.post("ownerMobile/findRepleaseOver", "userId", owner)
				.getJSONArray("page").getJSONObject(0).getString("tRepleaseId"));
	}

	@Test
	public void takingALoadRunsItAndFinishingItRatesTheShipper() throws Exception {
		String shipper = Backend.register(Backend.newPhone(), "pw", "01");
		// The shipper is given a plate number, which the row's card field later shows.
		Backend.post("userInfoMobile/updateUserInfo", "id", shipper, "licensePlateNumber", "津A12345");
		String load = Backend.load(shipper, "天津");
		String owner = Backend.loginAs(Backend.newPhone(), "05");
		Backend.offer(owner, load, "800");
		// The offer's id comes from the server's offer page, and confirming it puts the load in
		// this owner's waybill-state list.
		Backend.post("repleaseMobile/affirmOffer", "repleaseId", load, "offerId",
				Backend.post("repleaseMobile/findOfferPage", "repleaseId", load).getJSONArray("page")
						.getJSONObject(0).getString("offerId"));
		DriverMainActivity home = home();
		ListView waybills = list(home, R.id.dillstate_lv);
		Backend.waitFor(() -> rows(waybills) == 1);
		View offered = row(waybills, 0);
		// The comment count loads after the row itself, so the wait is on its text before the
		// row's fields are passed to Backend.shows.
		Backend.waitFor(() -> ((TextView) offered.findViewById(R.id.bs_tv_commentnum)).length() > 0);
		Backend.shows(offered, R.id.bs_tv_commentnum, R.id.user_name, R.id.user_tel, R.id.card_id);
		// Agreeing moves the waybill out of this tab, leaving it empty. The started tab then holds
		// it.
		offered.findViewById(R.id.bs_bt_agree).performClick();
		Backend.waitFor(() -> rows(waybills) == 0);
		home.findViewById(R.id.dillstate_ll_start).performClick();
		Backend.waitFor(() -> rows(waybills) == 1);
		// Finishing asks for confirmation in a dialog. Its second button confirms and opens the
		// rating screen.
		row(waybills, 0).findViewById(R.id.bs_bt_suc).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.btn_dialog_two).performClick();
		Intent rate = Backend.nextScreen(home);
		OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, rate).setup().get();
		// The rating screen fills the car fields from the server. Submitting five stars must leave
		// the shipper with exactly one comment.
		Backend.waitFor(() -> ((TextView) comment.findViewById(R.id.tv_car_name)).length() > 0);
		Backend.shows(comment.findViewById(android.R.id.content), R.id.tv_car_name, R.id.tv_car_id);
		((RatingBar) comment.findViewById(R.id.rb_now_comment)).setRating(5);
		comment.findViewById(R.id.btn_comment).performClick();
		Backend.waitFor(comment::isFinishing);
		assertEquals("1", Backend.post("ownerMobile/findCommentCount", "userId", shipper).getString("count"));
	}
}
