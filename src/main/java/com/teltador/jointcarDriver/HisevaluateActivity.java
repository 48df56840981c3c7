/*
 * Shows the ratings of the user named by the launching Intent's "userid" extra, five per page,
 * under three header texts with that user's details. InitList posts the current page and appends
 * the returned ratings to list, which one HisEvaluateAdapter displays. Pulls reset or advance page
 * before calling it. getUserInfo fills the header texts from a separate request started at the
 * same time.
 */
package com.teltador.jointcarDriver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.Interface.Interface;
import com.teltador.adapter.HisEvaluateAdapter;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;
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
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HisevaluateActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_hisevaluate;
	private HisEvaluateAdapter adapter;
	private TextView usernameTV, userphoneTV,useridcardTV;
	/**
	 * Read once from the Intent extra and sent unchanged with every page request and with
	 * getUserInfo.
	 */
	String userid;
	/**
	 * A pull-up raises it before the request, and a failed or empty reply lowers it again, so it
	 * ends on the last page that returned data.
	 */
	int page = 1;
	/**
	 * Shared with the adapter: it is changed in place and the adapter notified, never rebound.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hisevaluate);
		Initview();
	}

	/**
	 * 初始化UI
	 */
	public void Initview() {
		usernameTV = (TextView) findViewById(R.id.username);
		userphoneTV = (TextView) findViewById(R.id.userphone);
		useridcardTV = (TextView)findViewById(R.id.useridcard);
		Inithead();
		lv_hisevaluate = (PullToRefreshListView) findViewById(R.id.hisev_lv);
		lv_hisevaluate.setMode(PullToRefreshBase.Mode.BOTH);
		lv_hisevaluate.setOnRefreshListener(this);
		userid = getIntent().getStringExtra("userid");
		// The two requests run independently; neither waits for the other.
		InitList(userid);
		getUserInfo();

	}

	/**
	 * 头布局
	 */
	public void Inithead() {
		View In_head = findViewById(R.id.hevaluate_head);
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
		title.setText("历史评价");
		personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HisevaluateActivity.this,
						DrivercenterActivity.class);
				startActivity(intent);
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("tel:400-000-0000");
				Intent callPhone = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(callPhone);
			}
		});
	}

	/**
	 * 初始化list
	 * 
	 * @param userid
	 */
	public void InitList(String userid) {
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Example: after page 2 is shown, a pull-up asks for page 3; if that fails, page
				// returns to 2 and the next pull-up asks for 3 again. Page never drops below 1.
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Map<String, String> aMap;
				try {
					if (response.getString("RESULT").equals("SUCCESS")) {
						JSONArray array = response.getJSONArray("page");
						if (array.length() != 0) {
							// The list is cleared only when page 1 returns rows, so a failed or
							// empty pull-down leaves the old ratings shown.
							if (page == 1) {
								list.clear();
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								JSONObject userInfo = object
										.getJSONObject("userInfo");
								aMap = new HashMap<String, String>();
								// The "phone" key holds the rater's realName from the nested
								// userInfo object.
								aMap.put("phone", userInfo.getString("realName"));
								aMap.put("date", object.getString("createDate"));
								aMap.put("matter", object.getString("content"));
								// Read with get and String.valueOf so a numeric or text grade both
								// become a string.
								aMap.put("evaluate",
										String.valueOf(object.get("grade")));
								list.add(aMap);
							}
							// The adapter is made once over list; later loads only notify it.
							if (adapter == null) {
								adapter = new HisEvaluateAdapter(
										HisevaluateActivity.this, list);
								lv_hisevaluate.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
						} else if (page > 1) {
							// No more ratings: the next pull-up asks for this page again.
							page--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(HisevaluateActivity.this, "评价加载失败", Toast.LENGTH_SHORT).show();
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the pull always ends.
				super.onFinish();
				S.CancleDialog();
				lv_hisevaluate.onRefreshComplete();
			}
		};
		// page is read when the request is built, so the change a pull makes first is what the
		// server receives.
		new Interface().post(this, "请稍等",
				Url.URL_FINDCOMMENTPAGE, new String[] { "userId", "pageNo",
						"pageSize" }, new Object[] { userid, page, 5 }, handler);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down asks for the first page again; old ratings are replaced only when it returns
		// data.
		page = 1;
		InitList(userid);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		InitList(userid);
	}
	
	private void getUserInfo() {
		KJHttp ehttp = new KJHttp();
		ehttp.cleanCache();
		HttpParams eparams = new HttpParams();
		eparams.put("type", "02");
		eparams.put("para", userid);
		eparams.put("status", "01");
		final String url = "http://www.app.example/service/mobile/userInfoMobile/get";
		ehttp.post(url, eparams, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String t) {
				// The "creater" value is shown in the phone text view; a parse error is only
				// logged and leaves the header texts as they were.
				try {
					JSONObject response = new JSONObject(t);
					JSONObject obj = response.getJSONObject("obj");
					usernameTV.setText(obj.getString("realName"));
					userphoneTV.setText(obj.getString("creater"));
					useridcardTV.setText(obj.getString("idCard"));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				super.onSuccess(t);
			}
		});

	}
}
