/*
 * Builds the home screen: a top bar with a profile button and a dial button, and an ad banner
 * filled by one request made when the view is created. On success, each item's title, path and
 * context fields fill three parallel arrays for the banner adapter, and the banner then flows on
 * its own with a time span of 4000. onStop and onDestroy stop that flow, and onStart restarts it
 * once ads have been set.
 */
package com.teltador.jointcarClient;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltador.Interface.Interface;
import com.teltador.Interface.InterfaceUrl;
import com.teltador.adapter.AdsAdapter;
import com.teltador.control.ViewFlow;
import com.teltador.jointcarAllView.MyCenterActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;

public class MainFragment extends Fragment implements View.OnClickListener {
	private ImageView iv_left;
	private ImageView iv_right_1;
	private ImageView iv_right_2;
	private TextView tv_top_title;
	private ViewFlow viewflow;
	private AdsAdapter adapter;
	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the root is kept in v so init() can look up the views.
		v = inflater.inflate(R.layout.fragment_main, null);
		init();
		initAds();
		return v;
	}

	private void init() {
		iv_left = (ImageView) v.findViewById(R.id.iv_left);
		iv_right_1 = (ImageView) v.findViewById(R.id.iv_right_1);
		iv_right_2 = (ImageView) v.findViewById(R.id.iv_right_2);
		tv_top_title = (TextView) v.findViewById(R.id.tv_top_title);
		viewflow = (ViewFlow) v.findViewById(R.id.viewflow);
		iv_left.setVisibility(View.GONE);
		tv_top_title.setText("发车专区首页");
		iv_right_1.setOnClickListener(this);
		iv_right_2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right_1:
			Intent intent = new Intent(getActivity(), MyCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_right_2:
			// ACTION_DIAL opens the dialer with the number filled in, and only the user places the
			// call.
			Uri uri = Uri.parse("tel:" + "400-000-0000");
			Intent callPhone = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(callPhone);
			break;
		}
	}

	/**
	 * 获取广告
	 */
	private void initAds() {
		// Requested once for each created view; the reply lands in handler below, which does
		// nothing on failure.
		new Interface().post(getActivity(), InterfaceUrl.allAds, handler);
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
			try {
				// An empty array, or any parse error, leaves adapter null, so onStart will not
				// start the banner timer.
				if (!response.toString().equals("[]")) {
					// The three arrays share indexes: entry i of each comes from item i of the
					// reply.
					String[] adsTitle = new String[response.length()];
					String[] adsImg = new String[response.length()];
					String[] adsContent = new String[response.length()];
					for (int i = 0; i < response.length(); i++) {
						adsTitle[i] = response.getJSONObject(i).getString(
								"title");
						adsImg[i] = response.getJSONObject(i).getString("path");
						adsContent[i] = response.getJSONObject(i).getString(
								"context");
					}
					adapter = new AdsAdapter(getActivity(), adsTitle, adsImg,
							adsContent);
					viewflow.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// The side buffer matches the ad count, e.g. 3 for a three-item reply, and the
					// first ad is selected before the timer starts.
					viewflow.setmSideBuffer(response.length());
					viewflow.setSelection(0);
					viewflow.setTimeSpan(4000);
					viewflow.startAutoFlowTimer();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) {

		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// onStop stopped the banner; it flows again once ads are set.
		if (adapter != null) {
			viewflow.startAutoFlowTimer();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the banner while the fragment is not visible; adapter is kept, so onStart can
		// restart it.
		viewflow.stopAutoFlowTimer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		viewflow.stopAutoFlowTimer();
	}

}
