/*
 * Shows completed trades from a list of string maps in billstate_child_2 rows. Every row gets the
 * same completed-state styling: the history area is visible with a blue "运单完成" label, and the
 * agree button and button bar are hidden. getView ignores convertView and inflates a new view and
 * holder on every call. historynum can fetch a user's comment count and write it into a holder's
 * count label. getView does not call it and does not set the holder's repleaseUserId.
 */
package com.teltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltador.jointcarClient.R;
import com.teltador.util.Url;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 交易统计完成业务适配器
 */
public class StaticFinishAdapter extends BaseAdapter {
	Context context;
	/**
	 * Both fields are overwritten by each getView call, so they hold the values of whichever row
	 * was bound last.
	 */
	String id, Userid;
	/**
	 * Each map supplies realName, phone, id_card, cartype, demand, end, num, start, time,
	 * tRepleaseId and tRepleaseUserId.
	 */
	List<Map<String, String>> list;

	public StaticFinishAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = new ViewHolder();
		// The passed-in convertView is discarded and a new view is inflated, so no earlier row's
		// visibility or text can carry over into this one.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.billstate_child_2, null);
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
		// These three values go to setText as they are; the six fields below go through toString()
		// first.
		viewholder.tv_userName.setText(list.get(position).get("realName"));
		viewholder.tv_userTel.setText(list.get(position).get("phone"));
		viewholder.tv_cardId.setText(list.get(position).get("id_card"));
		viewholder.tv_cartype.setText(list.get(position).get("cartype")
				.toString());
		viewholder.tv_demand.setText(list.get(position).get("demand")
				.toString());
		viewholder.tv_end.setText(list.get(position).get("end").toString());
		viewholder.tv_num.setText(list.get(position).get("num").toString());
		viewholder.tv_start.setText(list.get(position).get("start").toString());
		viewholder.tv_time.setText(list.get(position).get("time").toString());
		// The ids are stored on the adapter, not on the holder, so the next getView replaces them.
		id = list.get(position).get("tRepleaseId");
		Userid = list.get(position).get("tRepleaseUserId");

		// The styling is fixed, so every row looks the same whatever the map contains.
		viewholder.ll_history.setVisibility(View.VISIBLE);
		viewholder.bt_agree.setVisibility(View.GONE);
		viewholder.ll_bt.setVisibility(View.GONE);
		viewholder.tv_history.setText("运单状态");
		viewholder.tv_commentnum.setTextColor(context.getResources().getColor(
				R.color.blue));
		viewholder.tv_commentnum.setText("运单完成");
		return convertView;
	}

	/**
	 * Posts repleaseUserId as "userId". On RESULT "SUCCESS" it writes the count in brackets into
	 * tv_commentnum, e.g. count 3 shows "(3)".
	 */
	public void historynum(final ViewHolder viewholder) {
		// Each call builds its own KJHttp and params, so calls for different holders do not share
		// request state.
		KJHttp kjhttp = new KJHttp();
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
					// A reply other than SUCCESS leaves the label as it was.
					if (object.getString("RESULT").equals("SUCCESS")) {
						viewholder.tv_commentnum.setText("("
								+ object.getString("count") + ")");
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or lacks RESULT or count, is only logged, and the
					// label keeps its current text.
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * A plain bag of fields filled by getView; repleaseUserId is the value historynum posts.
	 */
	public class ViewHolder {
		TextView tv_demand, tv_start, tv_end, tv_time, tv_num, tv_cartype,
				tv_commentnum, tv_history, tv_userName, tv_cardId, tv_userTel;
		Button bt_agree, bt_far, bt_suc;
		LinearLayout ll_bt, ll_history;
		String repleaseUserId;
	}
}
