/*
 * Shows one bidding driver's offer, passed in as a serialized PageModel, loads how many comments
 * that driver has, and lets the user dial the driver, open the driver's evaluations or accept the
 * offer. initContent reads the model and trip id from the intent and fills the views. initDate,
 * called from onCreate after super.onCreate, posts the model's userId for the comment count, so
 * model must already be set by then. Sure posts the trip and offer ids, and on success Surehandler
 * opens TabActivity and closes the screens beneath. Both handlers dismiss the loading dialog when
 * the request ends.
 */
package com.teltador.jointcarClient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.Interface.InterfaceUrl;
import com.teltador.control.BaseActivity;
import com.teltador.jointcarAllView.MyCenterActivity;
import com.teltador.model.PageModel;
import com.teltador.util.ImageUtil;
import com.teltador.util.S;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverDetailActivity extends BaseActivity {
	private EditText et_bus_num;

	private EditText et_parking_num;

	private EditText et_driving_license;

	private ImageView iv_car_picture;

	private TextView tv_comment_num;

	private TextView tv_user_name;

	private TextView tv_comment_content;

	private TextView tv_comment_date_time;

	private RatingBar ratingBar;

	private RelativeLayout rl_comment;

	private TextView tv_driver_name;

	/**
	 * The offer being shown, from the "pageModel" extra; every view fill and request on this
	 * screen reads it, so it must be supplied.
	 */
	PageModel model;

	/**
	 * Id of the posted trip, sent with the offer id when the offer is accepted.
	 */
	String RepleaseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(3, "司机详情");
		initDate();
	}

	@Override
	protected void initDate() {
		super.initDate();
		String[] paramsKey = { "userId" };
		// Only the driver's userId is sent; the response's count field fills the comment counter.
		String[] paramsValues = { model.getUserId1() };

		httpInterface.post(this, "加载中。。。", InterfaceUrl.CommentCountUrl, paramsKey,
				paramsValues, handler);
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode,
				Header[] headers, JSONObject response) {
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					// A count of 5 is shown as "(5)".
					tv_comment_num.setText("(" + response.getString("count")
							+ ")");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		};

		@Override
		public void onFailure(int statusCode,
				Header[] headers, Throwable throwable,
				JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		};

		@Override
		public void onFinish() {
			super.onFinish();
			S.CancleDialog();
		};
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_driver_detail;
	}

	@Override
	protected void initContent() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			model = (PageModel) intent.getSerializableExtra("pageModel");
			RepleaseId = intent.getStringExtra("RepleaseId");
		}

		et_bus_num = (EditText) findViewById(R.id.et_bus_num);
		et_parking_num = (EditText) findViewById(R.id.et_parking_num);
		et_driving_license = (EditText) findViewById(R.id.et_driving_license);
		iv_car_picture = (ImageView) findViewById(R.id.iv_car_picture);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);
		tv_comment_date_time = (TextView) findViewById(R.id.tv_comment_date_time);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);

		tv_driver_name.setText(model.getRealName1());
		et_bus_num.setText(model.getLicensePlateNumber());
		// Concatenating "" converts the value to a String for setText.
		et_parking_num.setText(model.getNum() + "");
		et_driving_license.setText(model.getDrivingLicense());
		// The picture in the car image view comes from getHeadStackPath appended to S.IMAGE_HOST.
		ImageUtil.displayImage(this, S.IMAGE_HOST + model.getHeadStackPath(),
				iv_car_picture);
	}

	@Override
	protected void AddListener() {
		super.AddListener();
		// Taps on the comment row reach onClick below, which opens the driver's evaluations.
		rl_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == getLeftPictureId()) {
			finish();
		} else if (v.getId() == getRightPicture2Id()) {
			Call();
		} else if (v.getId() == getRightPicture1Id()) {
			GoNewActivity(MyCenterActivity.class);
		} else if (id == R.id.rl_comment) {
			// The evaluation list is keyed by the driver's userId under S.DRIVER_ID.
			String[] Key = { S.DRIVER_ID };
			String[] value = { model.getUserId1() };
			GoNewActivity(EvaluateListActivity.class, Key, value);
		}

	}

	public void CallPhone(View v) {
		// The driver's login name is used as the phone number; ACTION_DIAL only opens the dialer
		// with it filled in, without placing the call.
		Uri uri = Uri.parse("tel:" + model.getLoginName1());
		Intent callPhone = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(callPhone);
	}

	public void Sure(View v) {
		String[] Key = new String[] { "repleaseId", "offerId" };
		// The View parameter is unused; the request pairs the trip id with this offer's id.
		String[] Value = new String[] { RepleaseId, model.getOfferId() };
		httpInterface.post(this, "正在确认", InterfaceUrl.SurePriceUrl, Key, Value,
				Surehandler);
	}

	JsonHttpResponseHandler Surehandler = new JsonHttpResponseHandler() {
		@Override
		@SuppressLint("NewApi")
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					Intent intent = new Intent(DriverDetailActivity.this,
							TabActivity.class);
					intent.putExtra("index", 2);
					startActivity(intent);
					// finishAffinity closes this screen and the ones beneath it with the same
					// affinity in this task, so Back does not return to them.
					finishAffinity();
				}
				// The server's MESSAGE is toasted whether or not RESULT was SUCCESS.
				Toast.makeText(DriverDetailActivity.this,
						response.getString("MESSAGE"), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		};

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		};

		@Override
		public void onFinish() {
			super.onFinish();
			S.CancleDialog();
		};
	};
}
