/*
 * Shows the stored user's employment records as a paged pull-to-refresh list in three tabs, each
 * fetched from the same URL with its own status code ("01", "02", "03") and 8 rows per page.
 * pullid records the open tab and page records the next page to ask for. A tab click or a
 * pull-down resets page to 1 and clears that tab's rows before fetching, and a pull-up fetches the
 * next page. Each non-empty reply appends rows, advances page and sets a fresh adapter, while
 * replies for a tab that is no longer open are dropped.
 */
package com.teltador.jointcarClient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltador.adapter.AgreeAdapter;
import com.teltador.adapter.EmloynoAdapter;
import com.teltador.adapter.EmployDisagreeAdapter;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Serves as click listener for the three tab headers and as refresh listener for the list, so both
 * paths end in the same three loading methods.
 */
public class EmployActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private LinearLayout ll_disagree;// 已取消司机
	private LinearLayout ll_nosure;// 等待司机回应
	private LinearLayout ll_agree;// 已受理

	private PullToRefreshListView employ_ll;

	private TextView tx_disagree;
	private TextView tx_nosure;
	private TextView tx_agree;
	private View vl_disagree;
	private View vl_nosure;
	private View vl_agree;
	/**
	 * Created as a field initialiser with the activity; each request sends element 6 of its
	 * getUser() array as userId.
	 */
	private SharepreUtil eshare = new SharepreUtil(this);

	/**
	 * Next page number to request for the open tab; it starts at 1 and grows by one only after a
	 * reply with at least one row.
	 */
	private int page = 1;

	/**
	 * Open tab: 1 for the employ_ll_nosure header, 2 for employ_ll_start and 3 for
	 * employ_ll_finish. Both refresh handlers and each reply's guard read it.
	 */
	private int pullid = 1;// 当前加载数据的id
	/** The adapter the list shows, told when its rows are cleared. */
	private BaseAdapter shownAdapter;

	/**
	 * Each tab keeps its own rows, and opening a tab clears them, so returning to a tab refetches
	 * from page 1; every row map holds "tel" and "time".
	 */
	final List<Map<String, String>> dlist = new ArrayList<Map<String, String>>();// 已取消司机

	/**
	 * Rows of this tab also carry "hireid", copied from the item's "id", which the other two lists
	 * do not store.
	 */
	final List<Map<String, String>> nslist = new ArrayList<Map<String, String>>();// 等候司机

	final List<Map<String, String>> alist = new ArrayList<Map<String, String>>();// 已受理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employ);
		InitView();
	}

	public void InitView() {
		Inithead();
		employ_ll = (PullToRefreshListView) findViewById(R.id.employ_ll);
		ll_disagree = (LinearLayout) findViewById(R.id.employ_ll_finish);
		ll_nosure = (LinearLayout) findViewById(R.id.employ_ll_nosure);
		ll_agree = (LinearLayout) findViewById(R.id.employ_ll_start);

		tx_disagree = (TextView) findViewById(R.id.employ_tv_finish);
		tx_nosure = (TextView) findViewById(R.id.employ_tv_nosure);
		tx_agree = (TextView) findViewById(R.id.employ_tv_start);

		vl_disagree = findViewById(R.id.employ_v_finish);
		vl_nosure = findViewById(R.id.employ_v_nosure);
		vl_agree = findViewById(R.id.employ_v_start);
		nodis();
		// BOTH lets a pull down reload page 1 and a pull up append the next page.
		employ_ll.setMode(PullToRefreshBase.Mode.BOTH);
		// Shows the refresh indicator for the first load, which nodis() above has already sent;
		// the reply's onFinish ends it. The listener is attached only on the next line.
		employ_ll.setRefreshing(true);
		employ_ll.setOnRefreshListener(this);
		ll_disagree.setOnClickListener(this);
		ll_nosure.setOnClickListener(this);
		ll_agree.setOnClickListener(this);
	}

	public void Inithead() {
		View In_head = findViewById(R.id.employ_head);
		ImageView back = (ImageView) In_head.findViewById(R.id.iv_left);
		ImageView personal = (ImageView) In_head.findViewById(R.id.iv_right_1);
		ImageView phone = (ImageView) In_head.findViewById(R.id.iv_right_2);
		phone.setVisibility(View.GONE);
		personal.setVisibility(View.GONE);
		TextView title = (TextView) In_head.findViewById(R.id.tv_top_title);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title.setText("雇佣列表");
	}

	@Override
	public void onClick(View arg0) {
		// Each tab switch sets pullid before fetching, so the guard in that tab's onSuccess
		// passes, and resets page so the request asks for page 1. Example: tapping employ_ll_start
		// sets pullid 2 and page 1, empties alist and posts status "02" with pageNo 1.
		switch (arg0.getId()) {
		case R.id.employ_ll_nosure:
			pullid = 1;
			page = 1;
			nslist.clear();
			nodis();
			break;

		case R.id.employ_ll_start:
			pullid = 2;
			page = 1;
			alist.clear();
			agree();
			break;
		case R.id.employ_ll_finish:
			pullid = 3;
			page = 1;
			dlist.clear();
			disagree();
			break;

		default:
			break;

		}
		// Only the adapter last set on the list is told; when it belongs to the tab just cleared,
		// its rows vanish at once instead of waiting for the reply.
		if (shownAdapter != null) {
			shownAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 等待司机响应
	 */
	public void nodis() {
		vl_nosure.setVisibility(View.VISIBLE);
		vl_agree.setVisibility(View.GONE);
		vl_disagree.setVisibility(View.GONE);
		tx_nosure.setTextColor(getResources().getColor(R.color.blue));
		tx_agree.setTextColor(getResources().getColor(R.color.black));
		tx_disagree.setTextColor(getResources().getColor(R.color.black));
		KJHttp ehttp = new KJHttp();
		ehttp.cleanCache();
		HttpParams eparams = new HttpParams();
		eparams.put("userId", eshare.getUser()[6]);
		eparams.put("status", "01");
		// page is read when the request is built, so a later increment does not change a request
		// already sent.
		eparams.put("pageNo", page);
		eparams.put("pageSize", 8);
		ehttp.post(Url.URL_FINDEMPLOYMENTPAGE, eparams, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull indicator after success or failure, including replies the tab
				// guard drops.
				employ_ll.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				// A late reply for a tab that is no longer open changes neither the rows nor page.
				if (pullid != 1) {
					return;
				}
				try {
					JSONObject object = new JSONObject(t);
					// The reply must hold a "page" array. A missing key, or a missing field in any
					// item, throws JSONException, which is only printed; page has then already
					// advanced, and rows added before the failing item stay in nslist without a
					// new adapter.
					JSONArray array = object.getJSONArray("page");
					// Only a non-empty page advances page, so pulling up past the last page keeps
					// asking for the same page number.
					if (array.length() != 0) {
						page++;
						employ_ll.setVisibility(View.VISIBLE);
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("tel", item.getString("creater"));
							map.put("time", item.getString("createDate"));
							map.put("hireid", item.getString("id"));
							nslist.add(map);
						}
						// A new adapter over the same list replaces the shown one on each page,
						// and shownAdapter keeps it for later notifyDataSetChanged calls.
						EmloynoAdapter enadapter = new EmloynoAdapter(
								EmployActivity.this, nslist);
						employ_ll.setAdapter(shownAdapter = enadapter);
					} else {
						// An empty first page hides the list; an empty later page leaves the rows
						// already shown.
						if (page == 1)
							employ_ll.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

	/**
	 * 已取消司机
	 */
	public void disagree() {
		vl_nosure.setVisibility(View.GONE);
		vl_agree.setVisibility(View.GONE);
		vl_disagree.setVisibility(View.VISIBLE);
		tx_nosure.setTextColor(getResources().getColor(R.color.black));
		tx_agree.setTextColor(getResources().getColor(R.color.black));
		tx_disagree.setTextColor(getResources().getColor(R.color.blue));
		KJHttp ehttp = new KJHttp();
		ehttp.cleanCache();
		HttpParams eparams = new HttpParams();
		eparams.put("userId", eshare.getUser()[6]);
		eparams.put("status", "03");
		eparams.put("pageNo", page);
		eparams.put("pageSize", 8);
		ehttp.post(Url.URL_FINDEMPLOYMENTPAGE, eparams, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				employ_ll.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				// A late reply for a tab that is no longer open changes neither the rows nor page.
				if (pullid != 3) {
					return;
				}
				try {
					JSONObject object = new JSONObject(t);
					JSONArray array = object.getJSONArray("page");
					if (array.length() != 0) {
						// Same page flow as in nodis(); rows in this tab keep only "tel" and
						// "time".
						page++;
						employ_ll.setVisibility(View.VISIBLE);
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("tel", item.getString("creater"));
							map.put("time", item.getString("createDate"));
							dlist.add(map);
						}
						EmployDisagreeAdapter daadapter = new EmployDisagreeAdapter(
								EmployActivity.this, dlist);
						employ_ll.setAdapter(shownAdapter = daadapter);
					} else {
						if (page == 1)
							employ_ll.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

	/**
	 * 已受理
	 */
	public void agree() {
		vl_nosure.setVisibility(View.GONE);
		vl_agree.setVisibility(View.VISIBLE);
		vl_disagree.setVisibility(View.GONE);
		tx_nosure.setTextColor(getResources().getColor(R.color.black));
		tx_agree.setTextColor(getResources().getColor(R.color.blue));
		tx_disagree.setTextColor(getResources().getColor(R.color.black));
		KJHttp ehttp = new KJHttp();
		ehttp.cleanCache();
		HttpParams eparams = new HttpParams();
		eparams.put("userId", eshare.getUser()[6]);
		eparams.put("status", "02");
		eparams.put("pageNo", page);
		eparams.put("pageSize", 8);
		ehttp.post(Url.URL_FINDEMPLOYMENTPAGE, eparams, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				employ_ll.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				// A late reply for a tab that is no longer open changes neither the rows nor page.
				if (pullid != 2) {
					return;
				}
				try {
					JSONObject object = new JSONObject(t);
					JSONArray array = object.getJSONArray("page");
					if (array.length() != 0) {
						// Same page flow as in nodis(); rows in this tab keep only "tel" and
						// "time".
						page++;
						employ_ll.setVisibility(View.VISIBLE);
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("tel", item.getString("creater"));
							map.put("time", item.getString("createDate"));
							alist.add(map);
						}
						AgreeAdapter aadapter = new AgreeAdapter(
								EmployActivity.this, alist);
						employ_ll.setAdapter(shownAdapter = aadapter);
					} else {
						if (page == 1)
							employ_ll.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts the open tab: page goes back to 1 and that tab's rows are cleared
		// before the reload.
		page = 1;
		switch (pullid) {
		case 1:// 等待司机响应
			nslist.clear();
			nodis();
			break;

		case 2: // 已受理
			alist.clear();
			agree();
			break;
		case 3:// 已取消司机
			dlist.clear();
			disagree();
			break;

		default:
			break;

		}
		if (shownAdapter != null) {
			shownAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps page and rows, so the tab's method asks for the next page and appends to
		// its list. Example: after two non-empty replies page is 3, and the request carries pageNo
		// 3.
		switch (pullid) {
		case 1:// 等待司机响应
			nodis();
			break;

		case 2: // 已受理
			agree();
			break;
		case 3:// 已取消司机
			disagree();
			break;

		default:
			break;

		}
	}

}
