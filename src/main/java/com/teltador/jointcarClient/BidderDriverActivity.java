/*
 * Lists the drivers who bid on one posted trip and pages through their offers with
 * pull-to-refresh. GetDate copies the trip's id and route details from the intent extras, and
 * initContent shows them in the fields. initDate posts the trip id, pageNo and a page size of 10
 * to the offer-page URL, and handler merges the returned page into list and rebinds the adapter.
 * Pull-down restarts from page 1, while pull-up asks for the current pageNo, which each non-empty
 * page has already advanced. Tapping a row opens DriverDetailActivity with that offer and the trip
 * id.
 */
package com.teltador.jointcarClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.teltador.Interface.InterfaceUrl;
import com.teltador.adapter.DriverAdapter;
import com.teltador.control.BaseActivity;
import com.teltador.model.PageModel;
import com.teltador.util.S;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BidderDriverActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_list;

	private EditText et_start_address;

	private EditText et_end_address;

	private EditText et_car_type;

	private EditText et_num;

	private EditText et_start_date;

	private DriverAdapter adapter;

	/**
	 * Next page to request; starts at 1, rises by one per non-empty page received, and is reset to
	 * 1 by pull-down.
	 */
	private int pageNo = 1;

	private List<PageModel> list = new ArrayList<PageModel>();

	/**
	 * Id of the posted trip whose offers are listed; sent with every page request and passed on to
	 * the detail screen.
	 */
	private String RepleaseId;

	private String startAddress;

	private String endAddress;

	private String startCity;

	private String endCity;

	private String consignmentCartype;

	private String startDate;

	private String remark;

	private String num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "出价司机");
		initDate();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_bidder_driver;
	}

	@Override
	protected void initContent() {
		GetDate();
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		et_start_address = (EditText) findViewById(R.id.et_start_address);
		et_end_address = (EditText) findViewById(R.id.et_end_address);
		et_start_date = (EditText) findViewById(R.id.et_start_date);
		et_car_type = (EditText) findViewById(R.id.et_car_type);
		et_num = (EditText) findViewById(R.id.et_num);
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(this);
		// City and address are joined with no separator.
		et_start_address.setText(startCity + startAddress);
		et_end_address.setText(endCity + endAddress);
		et_start_date.setText(startDate);
		et_car_type.setText(consignmentCartype);
		et_num.setText(num);
		lv_list.setOnItemClickListener(this);
	}

	@Override
	protected void GetDate() {
		super.GetDate();
		if (getIntent().getExtras() != null) {
			RepleaseId = getIntent().getExtras().getString(S.REPLEASE_ID);
			startAddress = getIntent().getExtras().getString(S.START_ADDRESS);
			endAddress = getIntent().getExtras().getString(S.END_ADDRESS);
			startCity = getIntent().getExtras().getString(S.START_CITY);
			endCity = getIntent().getExtras().getString(S.END_CITY);
			consignmentCartype = getIntent().getExtras().getString(
					S.CONSIGNMENTCARTYPE);
			startDate = getIntent().getExtras().getString(S.START_DATE);
			remark = getIntent().getExtras().getString(S.REMARK);
			num = getIntent().getExtras().getString(S.NUM);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intents = new Intent(this, DriverDetailActivity.class);
		Bundle mbundle = new Bundle();
		// Positions count one row ahead of the data, so position 1 maps to list index 0.
		mbundle.putSerializable("pageModel", list.get(arg2 - 1));
		intents.putExtra("RepleaseId", RepleaseId);
		intents.putExtras(mbundle);
		startActivity(intents);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
	}

	@Override
	protected void initDate() {
		GetDate();
		String[] paramsKey = { "repleaseId", "pageNo", "pageSize" };
		// The page size is fixed at 10; pageNo is read at call time, so the page requested depends
		// on earlier responses.
		Object[] paramsValues = { RepleaseId, pageNo, 10 };

		httpInterface.post(this, "加载中。。。", InterfaceUrl.findOfferPageUrl,
				paramsKey, paramsValues, handler);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		initDate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No change to pageNo here: after page 1 arrives pageNo is already 2, so this fetches page
		// 2 and the handler appends it.
		initDate();
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					JSONArray array = response.getJSONArray("page");
					// An empty page is detected by its JSON text being exactly "[]"; on a later
					// page it leaves the list and pageNo unchanged, so further pull-ups ask for
					// the same page again.
					if (!array.toString().equals("[]")) {
						// Clearing happens only for page 1, so a pull-down replaces the old rows
						// instead of duplicating them.
						if (pageNo == 1) {
							list.clear();
						}
						pageNo++;
						// later pages are appended to the ones already shown
						list.addAll(PageModel.fillList(response.getJSONArray("page")));
						adapter = new DriverAdapter(BidderDriverActivity.this,
								list);
						lv_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else if (pageNo == 1 && adapter != null) {
						// A reloaded first page with no offers empties the list.
						list.clear();
						adapter.notifyDataSetChanged();
					}

				}
			} catch (Exception e) {
				// Any parsing or binding error during handling ends in this toast; a RESULT other
				// than SUCCESS shows nothing.
				ShowShortToast("加载失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

		}

		@Override
		public void onFinish() {
			// onFinish runs after both success and failure, so the loading dialog and the refresh
			// indicator are released either way.
			S.CancleDialog();
			lv_list.onRefreshComplete();
		}
	};
}
