/*
 * Renders trade rows whose look depends on a state type fixed at construction, and sends the
 * owner's actions on those rows to the server. getView builds each row and fills its route, time,
 * count, vehicle and demand texts from the row map. Then, depending on the type, it shows a
 * history link, a join button, or success and failure buttons. Clicks on those buttons read the
 * row's ids back from the view tag into the shared id and Userid fields before confirm or Join
 * posts them. confirm then opens the comment screen, and historynum fills a row's comment count
 * when its reply arrives.
 */
package com.teltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.jointcarAllView.OrderCommentActivity;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarDriver.HisevaluateActivity;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/*
 * 交易状态ADAPTER
 */
public class DillStateAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	/**
	 * Picks the switch branch in getView; values other than 1 to 4 leave the inflated layout as it
	 * is.
	 */
	int statetype;
	List<Map<String, String>> list;
	/**
	 * Shared by all rows: getView overwrites them on each bind and onClick on each tap, so they
	 * hold whichever row touched them last. confirm and Join read id from here.
	 */
	String Userid, id;

	public DillStateAdapter(Context context, int type,
			List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		this.statetype = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view and holder are made on each call and convertView is ignored, so an async
		// count from historynum writes only into this row's own text view.
		final ViewHolder viewholder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.billstate_child, null);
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

		// Each row map needs cartype, demand, end, num, start and time, because calling toString
		// on a missing key's null throws.
		viewholder.tv_cartype.setText(list.get(position).get("cartype")
				.toString());
		viewholder.tv_demand.setText(list.get(position).get("demand")
				.toString());
		viewholder.tv_end.setText(list.get(position).get("end").toString());
		viewholder.tv_num.setText(list.get(position).get("num").toString());
		viewholder.tv_start.setText(list.get(position).get("start").toString());
		viewholder.tv_time.setText(list.get(position).get("time").toString());
		// This is the default order id; type 1 replaces it with the map's repleaseId.
		id = list.get(position).get("tRepleaseId");

		switch (statetype) {
		case 1:
			// 可加盟
			viewholder.ll_history.setVisibility(View.VISIBLE);
			viewholder.bt_agree.setClickable(true);
			viewholder.bt_agree.setBackgroundResource(R.color.blue);
			viewholder.ll_bt.setVisibility(View.GONE);
			viewholder.tv_history.setText("历史评价");
			viewholder.tv_commentnum.setTextColor(context.getResources()
					.getColor(R.color.black));
			// Must be set before historynum, which posts this value as userId.
			viewholder.repleaseUserId = list.get(position).get("tRepleaseUserId");
			Userid = list.get(position).get("tRepleaseUserId");
			id = list.get(position).get("repleaseId");
			historynum(viewholder);

			viewholder.ll_history.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, HisevaluateActivity.class);
					// Reads the holder, not the shared Userid, so the tapped row's owner is sent.
					intent.putExtra("userid", viewholder.repleaseUserId);
					context.startActivity(intent);
				}
			});
			viewholder.bt_agree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The tag is set after this switch, so by the time of a tap it holds this
					// row's id; Join then reads it from the field.
					id = ((String[]) arg0.getTag())[0];
					Join();
				}

			});
			break;
		case 2:
			// 已加盟
			viewholder.bt_agree.setClickable(false);
			Userid = list.get(position).get("tRepleaseUserId");
			viewholder.bt_agree.setBackgroundResource(R.color.light_gray);
			viewholder.ll_bt.setVisibility(View.GONE);
			viewholder.tv_history.setText("历史评价");
			viewholder.tv_commentnum.setTextColor(context.getResources()
					.getColor(R.color.black));
			// Type 2 shows the count from the row map's "history" value instead of fetching it.
			viewholder.tv_commentnum.setText(list.get(position).get("history"));
			viewholder.ll_history.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 运单状态
			viewholder.bt_agree.setVisibility(View.GONE);

			// Only type 3 shows the success and failure buttons, and it hides the agree button.
			viewholder.ll_bt.setVisibility(View.VISIBLE);
			Userid = list.get(position).get("tRepleaseUserId");
			viewholder.tv_history.setText("运单状态");
			viewholder.ll_history.setVisibility(View.GONE);
			break;
		case 4:
			// 完成状态
			Userid = list.get(position).get("tRepleaseUserId");

			viewholder.ll_history.setVisibility(View.VISIBLE);
			viewholder.bt_agree.setVisibility(View.GONE);
			viewholder.ll_bt.setVisibility(View.GONE);
			viewholder.tv_history.setText("运单状态");
			viewholder.tv_commentnum.setTextColor(context.getResources()
					.getColor(R.color.blue));
			viewholder.tv_commentnum.setText("运单完成");
			break;
		default:
			break;
		}
		// Both outcome buttons share this adapter's onClick, and the view id picks success or
		// failure. Id and Userid hold the row bound last, so each button carries its own row's.
		String[] row = { id, Userid };
		viewholder.bt_agree.setTag(row);
		viewholder.bt_suc.setTag(row);
		viewholder.bt_far.setTag(row);
		viewholder.bt_suc.setOnClickListener(this);
		viewholder.bt_far.setOnClickListener(this);
		return convertView;

	}

	// 判断货主点击 成功还是失败
	public void onClick(View v) {
		// Restores this row's ids from the tag. The id lands in the shared field that confirm
		// reads, while Userid is also passed to confirm directly.
		id = ((String[]) v.getTag())[0];
		Userid = ((String[]) v.getTag())[1];
		switch (v.getId()) {
		case R.id.bs_bt_suc:
			// 成功
			confirm("04", Userid);
			break;
		case R.id.bs_bt_far:
			// 失败
			confirm("05", Userid);
			break;

		default:
		}
	}

	// 成功失败 获取评价ID
	public void confirm(String type, final String userid) {
		SharepreUtil shareutil = new SharepreUtil(context);
		KJHttp kjhttp = new KJHttp();
		HttpParams params = new HttpParams();
		// Sends element 6 of the stored user together with the shared id, the chosen type and a
		// fixed status of "01".
		params.put("userId", shareutil.getUser()[6]);
		params.put("id", id);
		params.put("type", type);
		params.put("status", "01");
		kjhttp.post(Url.URL_SETREPLEASEOVER, params, new HttpCallBack() {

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
				// commentId stays null when RESULT is not SUCCESS or the body fails to parse, yet
				// the comment screen still opens with it.
				String commentId = null;
				Intent intent = new Intent(context, OrderCommentActivity.class);
				try {
					JSONObject obj = new JSONObject(t);
					if (obj.getString("RESULT").equals("SUCCESS")) {
						commentId = obj.getString("commentId");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The screen always gets type "02", plus the user id captured from the tapped row.
				intent.putExtra("type", "02");
				intent.putExtra("commentId", commentId);
				intent.putExtra("userid", userid);
				context.startActivity(intent);
				super.onSuccess(t);
			}
		});
	}

	/**
	 * Fetches the comment count for the holder's repleaseUserId and shows it in parentheses, e.g. a
	 * count of 7 shows "(7)". Replies other than SUCCESS leave the text unchanged.
	 */
	public void historynum(final ViewHolder viewholder) {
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
					if (object.getString("RESULT").equals("SUCCESS")) {
						viewholder.tv_commentnum.setText("("
								+ object.getString("count") + ")");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 加盟
	public void Join() {
		KJHttp jhttp = new KJHttp();
		jhttp.cleanCache();
		HttpParams jparams = new HttpParams();
		// Id was set from the tapped button's tag just before Join was called.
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
						try {
							JSONObject response = new JSONObject(t);
							// Both outcomes toast the server's MESSAGE; only a parse failure shows
							// nothing.
							if (response.getString("RESULT").equals("SUCCESS")) {
								Toast.makeText(context,
										response.getString("MESSAGE"),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context,
										response.getString("MESSAGE"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}
				});
	}

	public class ViewHolder {
		TextView tv_start, tv_end, tv_time, tv_num, tv_cartype, tv_demand,
				tv_commentnum, tv_history;
		Button bt_agree, bt_far, bt_suc;
		LinearLayout ll_bt, ll_history;
		/**
		 * Owner user id for this row, used by historynum and the history click instead of the
		 * shared Userid.
		 */
		String repleaseUserId;
	}

}
