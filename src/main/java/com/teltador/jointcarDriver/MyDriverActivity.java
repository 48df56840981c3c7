/*
 * Shows the drivers under the signed-in user as a paged list with pull-down refresh and pull-up
 * loading. initDate posts the user id with the current pageNo and pageSize, and the shared handler
 * turns the returned "page" array into row maps in Dlist, rebinds the list and advances pageNo
 * only when a non-empty page arrives. Pull-down resets pageNo to 1, so the next success clears
 * Dlist first. Pull-up reuses the advanced pageNo, so new rows are appended; for example, after
 * two loaded pages pageNo is 3.
 */
package com.teltador.jointcarDriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旗下司机
 *
 */
public class MyDriverActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Rows accumulated across pages. Each map holds name, phone (prefixed "TEL:"), driverId and
	 * carnum, but only name, phone and carnum are bound to the row layout.
	 */
	List<Map<String, String>> Dlist = new ArrayList<Map<String, String>>();
	private PullToRefreshListView lv_list;
	private TextView tv_no_content;
	/**
	 * Next page to request, counting from 1. It is incremented only after a non-empty page is
	 * applied, so an empty page keeps the same number for the next pull-up.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "旗下司机");
		initDate();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_hire_driver;
	}

	@Override
	protected void initContent() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		tv_no_content = (TextView) findViewById(R.id.tv_no_content);
		// BOTH enables the pull-down and pull-up gestures, which arrive in onPullDownToRefresh and
		// onPullUpToRefresh below.
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(this);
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
		super.initDate();
		// Keys and values pair by position, and the page sent is whatever pageNo holds at call
		// time; onCreate calls this once for page 1.
		String[] paramsKey = { "userId", "pageNo", "pageSize" };
		String[] paramsValues = { SharepreUtil.getUserId(), "" + pageNo + "",
				"" + pageSize + "" };
		httpInterface.post(this, "加载中。。。", Url.URL_FINDDRIVERPAGE, paramsKey,
				paramsValues, handler);
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				JSONObject errorResponse) {
		}

		public void onFinish() {
			// Runs after either outcome, so the dialog and the pull indicator are cleared even
			// when the request fails.
			S.CancleDialog();
			// 结束刷新状态
			lv_list.onRefreshComplete();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					JSONArray array = response.getJSONArray("page");
					// An empty page is detected by comparing the serialized array with "[]".
					if (!array.toString().equals("[]")) {
						tv_no_content.setVisibility(View.GONE);
						lv_list.setVisibility(View.VISIBLE);
						// 只有加载第一页时才清空，上拉加载时追加
						if (pageNo == 1) {
							Dlist.clear();
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);

							HashMap<String, String> map = new HashMap<String, String>();
							// A missing realName, bindingTelphone or id is left empty, so the whole
							// page is shown and counted.
							map.put("name", obj.optString("realName"));
							map.put("phone",
									"TEL:" + obj.optString("bindingTelphone"));
							map.put("driverId", obj.optString("id"));
							// When the "chepaihao" key is absent the row shows "无" as the plate
							// number.
							if (obj.has("chepaihao")) {
								map.put("carnum", obj.getString("chepaihao"));
							} else {
								map.put("carnum", "无");
							}
							Dlist.add(map);
						}
						// A new adapter over the whole Dlist is set each time, so the list shows
						// every accumulated row and not just the latest page.
						SimpleAdapter dadapter = new SimpleAdapter(
								MyDriverActivity.this, Dlist,
								R.layout.driverlist_child, new String[] {
										"name", "phone", "carnum" },
								new int[] { R.id.dl_tv_name, R.id.dl_tv_phone,
										R.id.dl_tv_carnum });
						lv_list.setAdapter(dadapter);
						dadapter.notifyDataSetChanged();
						// For example, when page 1 arrives pageNo becomes 2, so the next pull-up
						// asks for page 2.
						pageNo++;
					} else {
						// An empty later page leaves the rows already shown in place; only an
						// empty first page switches to the no-content text.
						if (pageNo == 1) {
							tv_no_content.setVisibility(View.VISIBLE);
							lv_list.setVisibility(View.GONE);
							tv_no_content.setText("旗下暂无司机");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the next successful response clear Dlist before adding rows.
		pageNo = 1;
		initDate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initDate();
	}
}
