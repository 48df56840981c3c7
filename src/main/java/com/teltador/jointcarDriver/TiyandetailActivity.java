/*
 * Shows a waybill passed in the intent as a serialized Billway, lets the user pick a driver and
 * enter a price, then submits an offer. InitView fills the text fields from the Billway and
 * fetches the comment count of the user who published it. Tapping the driver field opens
 * DriverListActivity for a result, and onActivityResult stores the chosen driverId and shows the
 * driver's name. The accept button requires a driverId and a non-empty price before accept posts
 * userId, repleaseId, driverId and amount. A SUCCESS reply closes the screen, and the server's
 * MESSAGE is toasted whether or not the offer succeeded.
 */
package com.teltador.jointcarDriver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.Interface.Interface;
import com.teltador.entity.Billway;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TiyandetailActivity extends Activity implements View.OnClickListener {
	private TextView tv_start, tv_end, tv_cartype, tv_time, tv_demand,
			tv_history, tv_num, tv_driver;
	private EditText et_price;
	public Billway billway;
	private LinearLayout ll_price, ll_hisevaluate;
	private Button bt_accept;
	/**
	 * Stays "" until a driver is picked, and the accept button refuses to submit while it does.
	 */
	private String driverId = "";

	SharepreUtil shareutil = new SharepreUtil(this);
	/**
	 * Comment count from the most recent historynum reply.
	 */
	String num = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiyan_billdetail);
		InitView();
	}

	public void InitView() {
		Inithead();
		// 从Intent中获取序列化对象billway
		Billway billway = (Billway) getIntent().getSerializableExtra("billway");
		// Id of the user who published the waybill; it is used both for the comment count and as
		// the "userid" passed to HisevaluateActivity.
		final String uid = billway.gettRepleaseUserId();

		tv_cartype = (TextView) findViewById(R.id.bdetail_tv_car);
		tv_demand = (TextView) findViewById(R.id.bdetail_tv_demand);
		tv_end = (TextView) findViewById(R.id.bdetail_tv_enddetail);
		tv_history = (TextView) findViewById(R.id.bdetail_tv_commentnum);
		tv_num = (TextView) findViewById(R.id.bdetail_tv_num);
		tv_start = (TextView) findViewById(R.id.bdetail_tv_sdetail);
		tv_time = (TextView) findViewById(R.id.bdetail_tv_time);
		et_price = (EditText) findViewById(R.id.bdetail_et_price);
		ll_price = (LinearLayout) findViewById(R.id.dbetail_ll_price);
		ll_hisevaluate = (LinearLayout) findViewById(R.id.bdetail_ll_hisevaluate);
		bt_accept = (Button) findViewById(R.id.bdetail_bt_accept);
		tv_driver = (TextView) findViewById(R.id.bdetail_tv_driver);
		tv_driver.setOnClickListener(this);

		tv_cartype.setText(billway.getCartype().toString());
		tv_demand.setText(billway.getRemark().toString());
		tv_end.setText(billway.getEndplace().toString());
		tv_num.setText(billway.getNumber().toString());
		historynum(uid);
		tv_start.setText(billway.getStartplace().toString());
		tv_time.setText(billway.getTime().toString());
		// The listener set here is replaced by the anonymous one below, so tapping the evaluation
		// row opens HisevaluateActivity and does not reach onClick.
		ll_hisevaluate.setOnClickListener(this);
		bt_accept.setOnClickListener(this);
		ll_hisevaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TiyandetailActivity.this,
						HisevaluateActivity.class);
				intent.putExtra("userid", uid);
				startActivity(intent);

			}
		});

	}

	public void Inithead() {
		View In_head = findViewById(R.id.bdetail_ic_head);
		ImageView back = (ImageView) In_head.findViewById(R.id.iv_left);
		ImageView personal = (ImageView) In_head.findViewById(R.id.iv_right_1);
		ImageView phone = (ImageView) In_head.findViewById(R.id.iv_right_2);
		TextView title = (TextView) In_head.findViewById(R.id.tv_top_title);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		title.setText("运单详情");

		personal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TiyandetailActivity.this,
						DrivercenterActivity.class);
				startActivity(intent);
			}
		});

		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call, so it needs no call permission.
				Uri uri = Uri.parse("tel:" + "4000000000");
				Intent callPhone = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(callPhone);
			}
		});
	}

	/**
	 * 获取历史评价数
	 */
	public void historynum(String id) {
		// A new client is created on each call, separate from the Interface helper that accept
		// uses. A count of 5 is shown as "(5)". On failure or a non-SUCCESS reply the count text
		// is left unchanged.
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", id);
		httpclient.post(Url.URL_COMMENTCOUNT, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("RESULT").equals("SUCCESS")) {
								num = response.getString("count");
								tv_history.setText("(" + num + ")");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void accept() {
		SharepreUtil shareutil = new SharepreUtil(this);
		// The waybill is read from the intent again because InitView kept it only in a local
		// variable.
		Billway billway = (Billway) this.getIntent().getSerializableExtra(
				"billway");
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, so the "正在传送报价" dialog is dismissed either way.
				S.CancleDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// finish comes before the toast, but the toast is still shown, so the user
					// sees the server MESSAGE on both success and refusal.
					if (response.getString("RESULT").equals("SUCCESS")) {
						TiyandetailActivity.this.finish();
					}
					Toast.makeText(TiyandetailActivity.this,
							response.getString("MESSAGE"), Toast.LENGTH_LONG)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};

		};
		// Keys and values pair by position. amount is sent as the raw price text, which onClick
		// checks only for being non-empty.
		new Interface().post(this, "正在传送报价", Url.URL_SUBMITOFFER, new String[] {
				"userId", "repleaseId", "driverId", "amount" }, new String[] {
				shareutil.getUser()[6], billway.gettRepleaseId(), driverId,
				et_price.getText().toString() }, handler);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bdetail_tv_driver:
			Intent intents = new Intent(TiyandetailActivity.this,
					DriverListActivity.class);
			intents.putExtra("userid", SharepreUtil.getUserId());
			// Request code 1 is the code onActivityResult matches when it reads the "driverId" and
			// "dname" extras.
			startActivityForResult(intents, 1);
			break;
		case R.id.bdetail_bt_accept:
			// The driver is checked before the price, so with neither set only "请选择司机" is shown.
			if (driverId.equals("")) {
				Toast.makeText(TiyandetailActivity.this, "请选择司机",
						Toast.LENGTH_LONG).show();
			} else if (et_price.getText().toString().equals("")) {
				Toast.makeText(TiyandetailActivity.this, "价格不能为空",
						Toast.LENGTH_LONG).show();
			} else {
				accept();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the picker is cancelled, the result is not RESULT_OK and the previous driver
		// selection stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// From here on the accept button uses this id, and the label shows the returned
				// name, for example "司机：" followed by the name.
				driverId = data.getStringExtra("driverId");
				tv_driver.setText("司机：" + data.getStringExtra("dname"));
				break;
			}
		}

	}

}
