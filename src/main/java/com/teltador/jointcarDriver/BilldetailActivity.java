/*
 * Shows one waybill passed in as a serialized Billway under the "billway" extra. Depending on a
 * stored user field and on whether an offer id exists, it either shows an existing price or lets
 * the user pick a driver and submit a price. onCreate runs InitView, which fills the header and
 * fields, requests the poster's review count and wires the clicks. Picking a driver goes through
 * DriverListActivity with request code 1, and onActivityResult stores the chosen driverId. onClick
 * requires that id and a non-empty price before accept posts the offer, and a successful offer
 * closes the screen.
 */
package com.teltador.jointcarDriver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class BilldetailActivity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billdetail);
		InitView();
	}

	// 运单详情界面
	private LinearLayout ll_price;
	private LinearLayout ll_priced;
	private LinearLayout ll_hisevaluate;
	private TextView tv_cartype;
	private TextView tv_demand;
	private TextView tv_end;
	private TextView tv_history;
	private TextView tv_num;
	private TextView tv_price;
	private TextView tv_start;
	private TextView tv_time;
	private TextView tv_driver;
	private EditText et_price;
	private Button bt_accept;
	/**
	 * Stays empty until a driver is chosen in onActivityResult. onClick refuses to submit while it
	 * is empty.
	 */
	private String driverId = "";
	SharepreUtil shareutil = new SharepreUtil(this);
	/**
	 * Holds the last review count string returned by historynum.
	 */
	String num = null;
	public Billway billway;


	public void InitView() {
		Inithead();
		Billway billway = (Billway) getIntent().getSerializableExtra("billway");
		// uid is final so that the review-history listener below can capture it.
		final String uid = billway.gettRepleaseUserId();
		tv_cartype = (TextView) findViewById(R.id.bdetail_tv_car);
		tv_demand = (TextView) findViewById(R.id.bdetail_tv_demand);
		tv_end = (TextView) findViewById(R.id.bdetail_tv_enddetail);
		tv_history = (TextView) findViewById(R.id.bdetail_tv_commentnum);
		tv_num = (TextView) findViewById(R.id.bdetail_tv_num);
		tv_price = (TextView) findViewById(R.id.bdetail_tv_price);
		tv_start = (TextView) findViewById(R.id.bdetail_tv_sdetail);
		tv_time = (TextView) findViewById(R.id.bdetail_tv_time);
		et_price = (EditText) findViewById(R.id.bdetail_et_price);
		ll_price = (LinearLayout) findViewById(R.id.dbetail_ll_price);
		ll_priced = (LinearLayout) findViewById(R.id.dbetail_ll_priced);
		ll_hisevaluate = (LinearLayout) findViewById(R.id.bdetail_ll_hisevaluate);
		bt_accept = (Button) findViewById(R.id.bdetail_bt_accept);
		tv_driver = (TextView) findViewById(R.id.bdetail_tv_driver);

		tv_driver.setOnClickListener(this);
		tv_cartype.setText(billway.getCartype().toString());
		tv_demand.setText(billway.getRemark().toString());
		tv_end.setText(billway.getEndplace().toString());
		tv_num.setText(billway.getNumber().toString());
		// When the fourth stored user field equals "02", the price entry, accept button and driver
		// picker are all hidden. The recorded price is shown only when the offer id is non-empty.
		if(shareutil.getUser()[3].equals("02"))
		{
			ll_price.setVisibility(View.GONE);
			bt_accept.setVisibility(View.GONE);
			tv_driver.setVisibility(View.GONE);
			if (!billway.gettOfferId().equals(""))
			{
				ll_priced.setVisibility(View.VISIBLE);
				tv_price.setText(String.valueOf(billway.getPrice()));
			} else
			{
				ll_priced.setVisibility(View.GONE);
			}
		}
		else
		{
			// For any other user, a non-empty offer id likewise shows the price read-only. An
			// empty offer id ("") hides the price display and shows the price input, accept button
			// and driver picker instead.
			if(!billway.gettOfferId().equals(""))
			{
				tv_price.setText(String.valueOf(billway.getPrice()));
				ll_priced.setVisibility(View.VISIBLE);
				ll_price.setVisibility(View.GONE);
				bt_accept.setVisibility(View.GONE);
				tv_driver.setVisibility(View.GONE);
			} else
			{
				ll_priced.setVisibility(View.GONE);
				ll_price.setVisibility(View.VISIBLE);
				bt_accept.setVisibility(View.VISIBLE);
				tv_driver.setVisibility(View.VISIBLE);
			}
		}
		// The review count loads asynchronously, and tv_history is filled only when the response
		// arrives.
		historynum(uid);
		tv_start.setText(billway.getStartplace().toString());
		tv_time.setText(billway.getTime().toString());
		ll_hisevaluate.setOnClickListener(this);
		bt_accept.setOnClickListener(this);
		// This listener replaces the one set two lines above. A tap therefore opens
		// HisevaluateActivity with the poster's user id and never reaches onClick.
		ll_hisevaluate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BilldetailActivity.this,
						HisevaluateActivity.class);
				intent.putExtra("userid", uid);
				startActivity(intent);

			}
		});
	}

	public void Inithead() {
		// The header is an included layout, so its views are looked up inside it rather than on
		// the activity root.
		View In_head = findViewById(R.id.bdetail_ic_head);
		ImageView back = (ImageView) In_head.findViewById(R.id.iv_left);
		ImageView personal = (ImageView) In_head
				.findViewById(R.id.iv_right_1);
		ImageView phone = (ImageView) In_head.findViewById(R.id.iv_right_2);
		TextView title = (TextView) In_head
				.findViewById(R.id.tv_top_title);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("运单详情");
		personal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BilldetailActivity.this,
						DrivercenterActivity.class);
				startActivity(intent);
			}
		});
		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:4000000000");
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				Intent callPhone = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(callPhone);
			}
		});

	}

	// 历史评论数量
	public void historynum(String id) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Posts userId to the comment-count endpoint. On RESULT "SUCCESS" the count is shown in
		// brackets, for example "(12)". On any other result or a failure, the label keeps its
		// layout text.
		params.add("userId", id);
		httpclient.post(Url.URL_COMMENTCOUNT, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String result = response.getString("RESULT");
							if (result.equals("SUCCESS")) {
								num = response.getString("count");
								tv_history.setText("(" + num + ")");
							}
						} catch (JSONException e) {
							// A response missing RESULT or count only prints the stack trace.
							e.printStackTrace();
						}
					}
				});
	}

	public void accept() {
		// Re-reads the Billway extra and a fresh SharepreUtil instead of using the fields.
		SharepreUtil shareutil = new SharepreUtil(this);
		Billway billway = (Billway) getIntent().getSerializableExtra("billway");
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				S.CancleDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// The library calls this overload when the error body is not JSON and the one
				// below when it is. Both show the same toast.
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(BilldetailActivity.this, "报价未能送出", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(BilldetailActivity.this, "报价未能送出", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only a "SUCCESS" result closes the screen, but the server's MESSAGE is shown
					// in a toast either way.
					if (response.getString("RESULT").equals("SUCCESS")) {
						finish();
					}
					Toast.makeText(BilldetailActivity.this,
							response.getString("MESSAGE"), Toast.LENGTH_LONG)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
        // The parameters are sent in order: the seventh stored user field as userId, the waybill's
        // release id, the chosen driverId and the typed amount. The second argument is the text
        // passed along with the request.
        new Interface().post(this ,"正在传送报价", Url.URL_SUBMITOFFER,new String[]{"userId","repleaseId","driverId","amount"},new String[]{shareutil.getUser()[6], billway.gettRepleaseId(), driverId, et_price.getText().toString()}, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bdetail_tv_driver:
			Intent intents = new Intent(BilldetailActivity.this,
					DriverListActivity.class);
			intents.putExtra("userid", SharepreUtil.getUserId());
			startActivityForResult(intents, 1);
			break;
		case R.id.bdetail_bt_accept:
			// The driver is checked first, then the price, and accept runs only when both pass.
			// The price is checked only for emptiness; its content is sent as typed.
			if (driverId.equals(""))
			{
				Toast.makeText(this, "请选择司机", Toast.LENGTH_LONG).show();
			} else if (et_price.getText().toString().equals(""))
			{
				Toast.makeText(this, "价格不能为空", Toast.LENGTH_LONG).show();
			} else
			{
				accept();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1 updates the driver. A cancelled picker leaves
		// driverId and the label unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				// Setting driverId here is what lets the accept button pass validation.
				driverId = data.getStringExtra("driverId");
				tv_driver.setText("司机：" + data.getStringExtra("dname"));
				break;
			}
			break;
		}
	}
}
