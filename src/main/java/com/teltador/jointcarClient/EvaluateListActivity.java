/*
 * Lists the comments for the driver id passed in the intent, 10 per page. A pull-down reloads from
 * page 1 and a pull-up fetches the next page. Each successful non-empty reply is appended to list,
 * pageNo advances and a fresh adapter is set, and the first load starts from onCreate.
 */
package com.teltador.jointcarClient;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.teltador.Interface.InterfaceUrl;
import com.teltador.adapter.EvaluateAdapter;
import com.teltador.control.BaseActivity;
import com.teltador.jointcarAllView.MyCenterActivity;
import com.teltador.model.PageModel;
import com.teltador.util.S;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 历史评价
 */
public class EvaluateListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_list;
	private EvaluateAdapter adapter;
	private int pageNo = 1;
	private String driverId;
	private List<PageModel> list = new ArrayList<PageModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(3, "历史评价");
		initDate();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_evaluate_list;
	}

	@Override
	protected void initContent() {
		// Without extras driverId stays null.
		if (getIntent().getExtras() != null) {
			driverId = getIntent().getStringExtra(S.DRIVER_ID);
		}
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == getLeftPictureId()) {
			finish();
		} else if (v.getId() == getRightPicture2Id()) {
			Call();
		} else if (v.getId() == getRightPicture1Id()) {
			GoNewActivity(MyCenterActivity.class);

		}
	}

	@Override
	protected void initDate() {
		super.initDate();
		String[] paramsKey = { "userId", "pageNo", "pageSize" };
		// pageNo is read when the request is built; the page size is fixed at 10.
		Object[] paramsValues = { driverId, pageNo, 10 };
		httpInterface.post(this, "加载中...", InterfaceUrl.FindCommentPageUrl,
				paramsKey, paramsValues, handler);
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFinish() {
			S.CancleDialog();
			// Runs after success or failure too, so the pull indicator stops either way.
			lv_list.onRefreshComplete();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			showLogError("历史评价++++++", response.toString());
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					// An empty page array changes neither list nor pageNo, so further pull-ups
					// repeat the same page.
					if (!response.getJSONArray("page").toString().equals("[]")) {
						// Rows are cleared only here, when the first page arrives, so a pull-down
						// keeps the old rows on screen until its reply comes.
						if (pageNo == 1) {
							list.clear();
						}
						List<PageModel> model = PageModel.fillList(response
								.getJSONArray("page"));
						list.addAll(model);
						pageNo++;
						adapter = new EvaluateAdapter(EvaluateListActivity.this,
								list);
						lv_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					// The server's MESSAGE is toasted on every SUCCESS reply, empty pages
					// included; a reply without RESULT SUCCESS shows nothing, and parse errors are
					// swallowed.
					ShowShortToast(response.getString("MESSAGE"));
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {

		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting pageNo before the request is what makes the reply clear the list.
		pageNo = 1;
		initDate();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initDate();
	}

}
