/*
 * Shows unconfirmed trades from a list of string maps in billstate_child rows, styled by the
 * statetype given to the constructor. With statetype 1 the row fetches the publisher's comment
 * count through historynum, opens HisevaluateActivity when the history area is tapped, and runs
 * Join when agree is tapped. With statetype 2 the agree button is disabled and grey, and the count
 * label shows the row's "history" value without a request. Join posts the adapter field id, which
 * the agree click sets just before calling it. On success Join sends a
 * DriverDillstateActivity.REFRESH broadcast and calls notifyDataSetChanged.
 */
package com.teltador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.jointcarClient.R;
import com.teltador.jointcarDriver.DriverDillstateActivity;
import com.teltador.jointcarDriver.HisevaluateActivity;
import com.teltador.util.Url;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 *交易统计未确认业务适配器
 */
@SuppressLint("ViewHolder")
public class StaticNosureAdapter extends BaseAdapter {
	Context context;
	/**
	 * id is shared: getView writes the row's tRepleaseId, and an agree click writes repleaseId
	 * into it. Join posts whatever was written last.
	 */
	String id, Userid;
	List<Map<String, String>> list;
	/**
	 * Only 1 and 2 trigger state styling; any other value leaves the inflated layout as it is.
	 */
	int statetype;

	public StaticNosureAdapter(Context context, int statetype,
			List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		this.statetype = statetype;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view and holder are made on every call, so the holder handed to historynum belongs
		// to this row's view alone.
		ViewHolder viewholder = new ViewHolder();
		convertView = View.inflate(context, R.layout.billstate_child, null);
		viewholder.tv_start = (TextView) convertView
				.findViewById(R.id.bs_tv_sdetail);
		viewholder.tv_end = (TextView) convertView
				.findViewById(R.id.bs_tv_enddetail);
		viewholder.tv_time = (TextView) convertView
				.findViewById(R.id.bs_tv_time);
		viewholder.tv_num = (TextView) convertView.findViewById(R.id.bs_tv_num);
		viewholder.tv_cartype = (TextView) convertView
				.findViewById(R.id.bs_tv_car);
		viewholder.tv_demand = (TextView) convertView
				.findViewById(R.id.bs_tv_demand);
		viewholder.tv_commentnum = (TextView) convertView
				.findViewById(R.id.bs_tv_commentnum);
		viewholder.bt_agree = (Button) convertView
				.findViewById(R.id.bs_bt_agree);
		viewholder.bt_far = (Button) convertView.findViewById(R.id.bs_bt_far);
		viewholder.bt_suc = (Button) convertView.findViewById(R.id.bs_bt_suc);
		viewholder.ll_bt = (LinearLayout) convertView
				.findViewById(R.id.bs_ll_bt);
		viewholder.ll_history = (LinearLayout) convertView
				.findViewById(R.id.bs_ll_history);
		viewholder.tv_history = (TextView) convertView
				.findViewById(R.id.bs_tv_history);
		viewholder.tv_userName = (TextView) convertView
				.findViewById(R.id.user_name);
		viewholder.tv_cardId = (TextView) convertView
				.findViewById(R.id.card_id);
		viewholder.tv_userTel = (TextView) convertView
				.findViewById(R.id.user_tel);
		viewholder.tv_cartype.setText(list.get(position).get("cartype")
				.toString());
		viewholder.tv_demand.setText(list.get(position).get("demand")
				.toString());
		viewholder.tv_end.setText(list.get(position).get("end").toString());
		viewholder.tv_num.setText(list.get(position).get("num").toString());
		viewholder.tv_start.setText(list.get(position).get("start").toString());
		viewholder.tv_time.setText(list.get(position).get("time").toString());
		id = list.get(position).get("tRepleaseId");
		viewholder.tv_userName.setText(list.get(position).get("realName"));
		viewholder.tv_userTel.setText(list.get(position).get("phone"));
		viewholder.tv_cardId.setText(list.get(position).get("id_card"));
		// 判断是不是成交状态
		switch (statetype) {
		// State 1: the history area is shown, agree is enabled and blue, the button bar is hidden,
		// and the count is requested from the server.
		case 1:
			viewholder.ll_history.setVisibility(View.VISIBLE);
			viewholder.bt_agree.setClickable(true);
			viewholder.bt_agree.setBackgroundResource(R.color.blue);
			viewholder.ll_bt.setVisibility(View.GONE);
			viewholder.tv_history.setText("历史评价");
			viewholder.tv_commentnum.setTextColor(context.getResources()
					.getColor(R.color.black));
			viewholder.repleaseUserId = list.get(position).get("tRepleaseUserId");
			// Must run after repleaseUserId is set, since that value is what gets posted.
			historynum(viewholder);
			// position is captured as final, so a tap opens the evaluations of this row's
			// publisher, sent as the "userid" extra.
			viewholder.ll_history.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Userid = list.get(position).get("tRepleaseUserId");
					Intent intent = new Intent();
					intent.putExtra("userid", Userid);
					intent.setClass(context, HisevaluateActivity.class);
					context.startActivity(intent);
				}
			});
			viewholder.bt_agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 承接
					id = list.get(position).get("repleaseId");
					Join();
				}
			});
			break;
		// State 2: agree is made unclickable and grey, and the count label shows the map's
		// "history" value directly, with no network call.
		case 2:
			viewholder.bt_agree.setClickable(false);
			Userid = list.get(position).get("tRepleaseUserId");
			viewholder.bt_agree.setBackgroundResource(R.color.light_gray);
			viewholder.ll_bt.setVisibility(View.GONE);
			viewholder.tv_history.setText("历史评价");
			viewholder.tv_commentnum.setTextColor(context.getResources()
					.getColor(R.color.black));
			viewholder.tv_commentnum.setText(list.get(position).get("history"));
			viewholder.ll_history.setVisibility(View.VISIBLE);

			break;

		}
		return convertView;
	}

	/**
	 * Broadcasts DriverDillstateActivity.REFRESH from the adapter's context; any receiver
	 * registered for that action is notified.
	 */
	public void sendBroadCast() {
		Intent intent = new Intent(DriverDillstateActivity.REFRESH);
		context.sendBroadcast(intent);
	}

	public void historynum(final ViewHolder viewholder) {
		KJHttp kjhttp = new KJHttp();
		// The KJHttp cache is cleared first, so a later request for the same user is not answered
		// from an earlier reply.
		kjhttp.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userId", viewholder.repleaseUserId);
		kjhttp.post(Url.URL_COMMENTCOUNT, params, new HttpCallBack() {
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
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					// On SUCCESS the count is shown in brackets, e.g. count 3 shows "(3)". Any
					// other RESULT leaves the label unchanged.
					if (object.getString("RESULT").equals("SUCCESS")) {
						viewholder.tv_commentnum.setText("("
								+ object.getString("count") + ")");
					}
				} catch (JSONException e) {
					// Parse errors are only logged, and the label keeps the text it had.
					e.printStackTrace();
				}
			}
		});

	}

	public class ViewHolder {
		TextView tv_demand, tv_start, tv_end, tv_time, tv_num,
				tv_cartype, tv_commentnum, tv_history, tv_userName,
				tv_cardId, tv_userTel;
		Button bt_far, bt_suc, bt_agree;
		LinearLayout ll_bt, ll_history;
		String repleaseUserId;
		int position;
	}

	// 承接订单操作
	public void Join() {
		KJHttp jhttp = new KJHttp();
		jhttp.cleanCache();
		HttpParams jparams = new HttpParams();
		jparams.put("repleaseId", id);
		jhttp.post(Url.URL_CONFIRMREPLEASEPUBLISHED, jparams,
				new HttpCallBack() {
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
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							// Both branches show the server's MESSAGE. Only SUCCESS broadcasts
							// REFRESH and redraws the rows. This adapter never changes list
							// itself, so new content has to come from the broadcast's receiver.
							if (response.getString("RESULT").equals("SUCCESS")) {
								Toast.makeText(context,
										response.getString("MESSAGE"), Toast.LENGTH_LONG)
										.show();
								// 更新适配器
								sendBroadCast();
								notifyDataSetChanged();
							} else {
								Toast.makeText(context,
										response.getString("MESSAGE"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
							// A malformed reply is only logged; no toast is shown and nothing is
							// refreshed.
							e.printStackTrace();
						}
					}
				});

	}
}
