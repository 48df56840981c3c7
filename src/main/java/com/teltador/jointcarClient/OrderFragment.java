/*
 * Shows the user's waybills in one pull-to-refresh list with three tabs (unconfirmed, in progress,
 * finished), fetching each tab from its own server URL ten records a page. The field type records
 * the open tab (3, 1 or 2) and pageNo the page; a tab tap or a pull-down resets pageNo to 1, a
 * pull-up increments it, and each then calls that tab's load method. Each load posts userId,
 * pageNo and pageSize 10 with its own JSON handler, which clears its list on page 1, appends the
 * parsed rows, sets a fresh adapter and scrolls to the first row of the new page. The three
 * handlers share pageNo, lv_list and tv_no_content, so a response is read against whatever pageNo
 * holds when it arrives.
 */
package com.teltador.jointcarClient;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltador.Interface.Interface;
import com.teltador.Interface.InterfaceUrl;
import com.teltador.adapter.OrderFinishAdapter;
import com.teltador.adapter.OrderNoSureAdapter;
import com.teltador.adapter.OrderStartAdapter;
import com.teltador.model.PageModel;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the click listener for the three tab layouts and the list's two-way refresh
 * listener, so taps and pulls all go through the same type and pageNo state.
 */
public class OrderFragment extends Fragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private View v;
	private ImageView iv_left, iv_right_1, iv_right_2;//顶部栏的按钮显示
	// iv_no_sure_is_show显示未确认的订单是否有数据，iv_start_is_show显示进行中的订单是否有数据，
	// iv_finish_is_show显示已完成订单是否有数据
	private ImageView iv_no_sure_is_show, iv_start_is_show, iv_finish_is_show;
	private RelativeLayout rl_no_sure, rl_start, rl_finish;//线条按钮显示layout
	private TextView tv_top_title, tv_no_sure, tv_start, tv_finish, tv_no_content;//上面标题显示，未确认，执行中，已完成显示，消息为空的显示
	private PullToRefreshListView lv_list;//上拉刷新显示的数据列表
	private View v_no_sure, v_start, v_finish;
	/**
	 * One-based page number sent to the server; with a page size of 10, page n covers rows
	 * (n-1)*10 onward, e.g. page 3 starts at row 20.
	 */
	private int pageNo;//页码
	/**
	 * 3 means unconfirmed, 1 in progress, 2 finished; the pull handlers and onResume branch on it,
	 * and any other value makes a pull send no request.
	 */
	private int type;//页面的显示未确认，进行中，已完成等
	private OrderNoSureAdapter noSureAdapter;//显示未确认订单的适配器
	private OrderStartAdapter startAdapter;//显示进行中订单的适配器
	private OrderFinishAdapter finishAdapter;//显示已完成订单的适配器
	/**
	 * Each tab keeps its own list, but a tab switch reloads page 1, whose response clears that
	 * list before appending, so rows from an earlier visit are not kept.
	 */
	private List<PageModel> listNoSure = new ArrayList<PageModel>();//获取未确认订单的列表
	private List<PageModel> listStart = new ArrayList<PageModel>();//获取进行中订单的列表
	private List<PageModel> listFinish = new ArrayList<PageModel>();//获取已完成订单的列表

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_order, null);
		// pageNo and type are set before init and initDate because initDate sends pageNo, and
		// later pulls read type to pick the endpoint.
		pageNo = 1;//页码初始为1
		type = 3;//显示未确认的订单
		init();//初始化
		initDate();//获取页面的数据
		return v;
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void init() {
		iv_left = (ImageView) v.findViewById(R.id.iv_left);
		iv_right_1 = (ImageView) v.findViewById(R.id.iv_right_1);
		iv_right_2 = (ImageView) v.findViewById(R.id.iv_right_2);
		tv_top_title = (TextView) v.findViewById(R.id.tv_top_title);
		rl_no_sure = (RelativeLayout) v.findViewById(R.id.ll_no_sure);
		rl_start = (RelativeLayout) v.findViewById(R.id.ll_start);
		rl_finish = (RelativeLayout) v.findViewById(R.id.ll_finish);
		tv_no_sure = (TextView) v.findViewById(R.id.tv_no_sure);
		tv_start = (TextView) v.findViewById(R.id.tv_start);
		tv_finish = (TextView) v.findViewById(R.id.tv_finish);
		tv_no_content = (TextView) v.findViewById(R.id.tv_no_content);
		v_no_sure = v.findViewById(R.id.v_no_sure);
		v_start = v.findViewById(R.id.v_start);
		v_finish = v.findViewById(R.id.v_finish);
		iv_no_sure_is_show = (ImageView) v.findViewById(R.id.iv_no_sure_is_show);
		iv_start_is_show = (ImageView) v.findViewById(R.id.iv_start_is_show);
		iv_finish_is_show = (ImageView) v
				.findViewById(R.id.iv_finish_is_show);
		lv_list = (PullToRefreshListView) v.findViewById(R.id.lv_list);
		// Each badge is shown when its stored count is anything other than the string "0".
		if (SharepreUtil.getCount1().equals("0")) {//未确认的数量不为0时显示提示图标，否则隐藏
			iv_no_sure_is_show.setVisibility(View.GONE);
		} else {
			iv_no_sure_is_show.setVisibility(View.VISIBLE);
		}
		if (SharepreUtil.getCount2().equals("0")) {
			iv_start_is_show.setVisibility(View.GONE);
		} else {
			iv_start_is_show.setVisibility(View.VISIBLE);
		}
		if (SharepreUtil.getCount3().equals("0")) {
			iv_finish_is_show.setVisibility(View.GONE);
		} else {
			iv_finish_is_show.setVisibility(View.GONE);
		}
		iv_left.setVisibility(View.GONE);
		iv_right_1.setVisibility(View.GONE);
		iv_right_2.setVisibility(View.GONE);
		tv_top_title.setText("运单");
		// 设置上拉和下拉刷新
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(this);
		rl_no_sure.setOnClickListener(this);
		rl_start.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch underlines and colours the tapped tab, resets pageNo to 1 and loads that
		// tab, so the page-1 response replaces the tab's list.
		switch (v.getId()) {
		case R.id.ll_no_sure://未确认标签
			v_no_sure.setVisibility(View.VISIBLE);
			v_start.setVisibility(View.GONE);
			v_finish.setVisibility(View.GONE);
			tv_no_sure.setTextColor(getResources().getColor(R.color.blue));
			tv_start.setTextColor(getResources().getColor(R.color.black));
			tv_finish.setTextColor(getResources().getColor(R.color.black));
			lv_list.setVisibility(View.VISIBLE);
			type = 3;//订单未确认，3为未确认标识
			pageNo = 1;
			initDate();
			break;
		case R.id.ll_start://进行中标签
			v_no_sure.setVisibility(View.GONE);
			v_start.setVisibility(View.VISIBLE);
			v_finish.setVisibility(View.GONE);
			tv_no_sure.setTextColor(getResources().getColor(R.color.black));
			tv_start.setTextColor(getResources().getColor(R.color.blue));
			tv_finish.setTextColor(getResources().getColor(R.color.black));
			lv_list.setVisibility(View.VISIBLE);
			lv_list.setPullToRefreshOverScrollEnabled(true);
			type = 1;//类型为1
			pageNo = 1;
			initStartDate();
			break;
		case R.id.ll_finish://已完成标签
			v_no_sure.setVisibility(View.GONE);
			v_start.setVisibility(View.GONE);
			v_finish.setVisibility(View.VISIBLE);
			tv_no_sure.setTextColor(getResources().getColor(R.color.black));
			tv_start.setTextColor(getResources().getColor(R.color.black));
			tv_finish.setTextColor(getResources().getColor(R.color.blue));
			lv_list.setVisibility(View.VISIBLE);
			type = 2;//type类型为2
			pageNo = 1;
			initFinishDate();
			break;
		}
	}

	/**
	 * Only the in-progress tab is reloaded on resume. On the first resume after onCreateView, type
	 * is still 3, so no second request is sent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (type == 1) {
			pageNo = 1;
			initStartDate();
		}
	}

	/**
	 * 得到页面未确定的数据
	 */
	public void initDate() {
		// The three load methods send the same keys and the same page size of 10; only the URL and
		// the response handler differ. That 10 must match the 10 used in setSelection.
		String[] findOrderKey = { "userId", "pageNo", "pageSize" };
		Object[] findOrderValues = { SharepreUtil.getUserId(), pageNo, 10 }; //查询我的运单（未确定），调用的客户资料（后台）
		new Interface().post(getActivity(), "加载中", InterfaceUrl.FindOrderUrl,
				findOrderKey, findOrderValues, findOrderHandler);
	}

	/**
	 * 得到进行中数据
	 * 
	 */
	public void initStartDate() {
		String[] StartOrderKey = { "userId", "pageNo", "pageSize" };
		Object[] StartOrderValues = { SharepreUtil.getUserId(), pageNo, 10 };//查询我的运单（进行中），调用的客户资料（后台）
		new Interface().post(getActivity(), "加载中",
				InterfaceUrl.StartOrderUrl, StartOrderKey, StartOrderValues,
				StartOrderHandler);
	}

	/**
	 * 得到已完成的数据
	 * 
	 */
	public void initFinishDate() {
		String[] FinishOrderKey = { "userId", "pageNo", "pageSize" };
		Object[] FinishOrderValues = { SharepreUtil.getUserId(), pageNo, 10 };//查询我的运单（已完成），调用的客户资料（后台）
		new Interface().post(getActivity(), "加载中",
				InterfaceUrl.FinishOrderUrl, FinishOrderKey, FinishOrderValues,
				FinishOrderHandler);
	}

	/**
	 * 获取未确认的订单
	 */
	JsonHttpResponseHandler findOrderHandler = new JsonHttpResponseHandler() {

		// A failure changes no list or view here; onFinish still runs afterwards and ends the pull
		// indicator.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				// Only a RESULT of SUCCESS updates the screen; any other result, and any exception
				// from parsing, leaves the views as they were.
				if (response.getString("RESULT").equals("SUCCESS")) {
					JSONArray pageArray = response.getJSONArray("page");
					// Emptiness is judged by the array's text being exactly "[]".
					if (!pageArray.toString().equals("[]")) {
						// Page 1 replaces the list, later pages append to it.
						if (pageNo == 1) {
							listNoSure.clear();
						}
						iv_no_sure_is_show.setVisibility(View.VISIBLE);
						lv_list.setVisibility(View.VISIBLE);
						tv_no_content.setVisibility(View.GONE);
						List<PageModel> model = PageModel.fillList(response
								.getJSONArray("page"));
						listNoSure.addAll(model);
						// A new adapter is built over the same growing list on every page, so
						// earlier pages stay visible below the new rows.
						noSureAdapter = new OrderNoSureAdapter(getActivity(),
								listNoSure);
						lv_list.setAdapter(noSureAdapter);
						noSureAdapter.notifyDataSetChanged();
						// Jumps to the first row of the page just loaded, e.g. pageNo 2 selects
						// position 10.
						lv_list.getRefreshableView()
								.setSelection((pageNo - 1) * 10);
					} else {
						// An empty later page changes nothing on screen. pageNo goes back, so the
						// next pull-up asks for the same page again.
						if (pageNo == 1) {
							// An empty first page hides the list and shows the "no orders" text.
							lv_list.setVisibility(View.GONE);
							tv_no_content.setVisibility(View.VISIBLE);
							iv_no_sure_is_show.setVisibility(View.GONE);
							tv_no_content.setText("暂无未确认订单");
						} else {
							pageNo--;
						}
					}
				}
			} catch (Exception e) {

			}
		}
		@Override
		public void onFinish() {
			S.CancleDialog();
			// This runs after both success and failure, so the pull-to-refresh indicator is reset
			// whatever the outcome.
			lv_list.onRefreshComplete();
		}
	};

	/**
	 * 获取进行中的订单
	 */
	JsonHttpResponseHandler StartOrderHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					JSONArray pageArray = response.getJSONArray("page");
					// Same flow as the unconfirmed handler, but it fills listStart and shows it
					// through OrderStartAdapter.
					if (!pageArray.toString().equals("[]")) {
						if (pageNo == 1) {
							listStart.clear();
						}
						iv_start_is_show.setVisibility(View.VISIBLE);
						lv_list.setVisibility(View.VISIBLE);
						tv_no_content.setVisibility(View.GONE);
						List<PageModel> model = PageModel.fillList(response
								.getJSONArray("page"));
						listStart.addAll(model);
						startAdapter = new OrderStartAdapter(getActivity(),
								listStart);
						lv_list.setAdapter(startAdapter);
						startAdapter.notifyDataSetChanged();
						lv_list.getRefreshableView()
								.setSelection((pageNo - 1) * 10);
					} else {
						if (pageNo == 1) {
							iv_start_is_show.setVisibility(View.GONE);
							lv_list.setVisibility(View.GONE);
							tv_no_content.setVisibility(View.VISIBLE);
							tv_no_content.setText("暂无进行中订单");
						} else {
							pageNo--;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		@Override
		public void onFinish() {
			S.CancleDialog();
			lv_list.onRefreshComplete();
		}
	};

	/**
	 * 获取已完成的订单
	 */
	JsonHttpResponseHandler FinishOrderHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					JSONArray pageArray = response.getJSONArray("page");
					// Same flow as the other two handlers, using listFinish and
					// OrderFinishAdapter.
					if (!pageArray.toString().equals("[]")) {
						if (pageNo == 1) {
							listFinish.clear();
						}
						iv_finish_is_show.setVisibility(View.GONE);
						lv_list.setVisibility(View.VISIBLE);
						tv_no_content.setVisibility(View.GONE);
						List<PageModel> model = PageModel.fillList(response
								.getJSONArray("page"));
						listFinish.addAll(model);
						finishAdapter = new OrderFinishAdapter(getActivity(),
								listFinish);
						lv_list.setAdapter(finishAdapter);
						finishAdapter.notifyDataSetChanged();
						lv_list.getRefreshableView()
								.setSelection((pageNo - 1) * 10);
					} else {
						if (pageNo == 1) {
							iv_finish_is_show.setVisibility(View.GONE);
							lv_list.setVisibility(View.GONE);
							tv_no_content.setVisibility(View.VISIBLE);
							tv_no_content.setText("暂无已完成订单");
						} else {
							pageNo--;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			S.CancleDialog();
			lv_list.onRefreshComplete();
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts the open tab from page 1, which clears its list when the
		// response arrives.
		pageNo = 1;
		if (type == 1) {
			initStartDate();
		} else if (type == 2) {
			initFinishDate();
		} else if (type == 3) {
			initDate();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is raised before the request. If that page comes back empty, the handler lowers
		// it again, e.g. from 3 back to 2, so the next pull-up asks for page 3 again.
		pageNo++;
		if (type == 1) {
			initStartDate();
		} else if (type == 2) {
			initFinishDate();
		} else if (type == 3) {
			initDate();
		}
	}

}
