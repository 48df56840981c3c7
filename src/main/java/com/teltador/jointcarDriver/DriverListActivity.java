/*
 * Picks one driver: onCreate posts userid with page 1 and size 100, and handler turns each entry
 * of the reply's page array into a map shown through a SimpleAdapter. Tapping a row returns that
 * map's driverId and name to the caller as driverId and dname.
 */
package com.teltador.jointcarDriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;
import com.teltador.util.Url;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择司机：列出 userid 旗下的司机，选中后返回 driverId 和 dname。
 */
public class DriverListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView lv;
	/**
	 * One map per driver in reply order, so a list position indexes straight into it; keys are
	 * name, phone, driverId and carnum.
	 */
	private List<Map<String, String>> drivers = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "选择司机");
		// Only the first page of up to 100 drivers is requested; no further pages are loaded.
		httpInterface.post(this, "加载中...", Url.URL_FINDDRIVERPAGE,
				new String[] { "userId", "pageNo", "pageSize" },
				new Object[] { getIntent().getStringExtra("userid"), 1, 100 }, handler);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_driver_list;
	}

	@Override
	protected void initContent() {
		lv = (ListView) findViewById(R.id.dlist_lv);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("driverId", drivers.get(position).get("driverId"));
		data.putExtra("dname", drivers.get(position).get("name"));
		// RESULT_OK with the extras lets the starting activity read the choice in
		// onActivityResult.
		setResult(RESULT_OK, data);
		finish();
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				JSONArray array = response.getJSONArray("page");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					// realName, bindingTelphone and id are required; a missing one throws and ends
					// the loop, so the drivers read so far are kept but the adapter is never set.
					map.put("name", obj.getString("realName"));
					// The phone text gets a TEL: prefix for display.
					map.put("phone", "TEL:" + obj.getString("bindingTelphone"));
					map.put("driverId", obj.getString("id"));
					// A missing plate falls back to 无.
					map.put("carnum", obj.optString("chepaihao", "无"));
					drivers.add(map);
				}
				// The name, phone and carnum keys fill the row's three text views in that order.
				lv.setAdapter(new SimpleAdapter(DriverListActivity.this, drivers,
						R.layout.driverlist_child, new String[] { "name", "phone", "carnum" },
						new int[] { R.id.dl_tv_name, R.id.dl_tv_phone, R.id.dl_tv_carnum }));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			// onFinish runs after both outcomes, so this step always happens.
			S.CancleDialog();
		}
	};
}
