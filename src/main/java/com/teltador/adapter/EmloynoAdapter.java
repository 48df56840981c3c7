/*
 * Shows a list of pending hire requests, each as a phone number and a time with agree and disagree
 * buttons, and posts the chosen decision to the server. getView fills each row from the map keys
 * "time", "tel" and "hireid", and each button calls Hiredis with a type code ("02" for agree, "03"
 * for disagree) and that row's hire id. Hiredis sends a KJHttp POST with the user id from
 * SharepreUtil and shows the reply's MESSAGE in a toast. When RESULT is "SUCCESS", it stores user
 * type "02".
 */
package com.teltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.jointcarClient.R;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 个人待审批方案适配器
 * 
 */
public class EmloynoAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list by reference, so changes the
	 * caller makes show up after notifyDataSetChanged.
	 */
	List<Map<String, String>> nslist = new ArrayList<Map<String, String>>();
	SharepreUtil share;
	public EmloynoAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		nslist = list;
	}

	public int getCount() {

		return nslist.size();
	}

	public Object getItem(int position) {

		// Returns the boxed position, not the row's map, so getItemAtPosition yields an Integer.
		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * Text and both click handlers are set on every bind, a recycled row included, so the listeners
	 * use the position shown.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {

		ViewHolder vholder;
		if (view == null) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.employ_child, null);
			vholder = new ViewHolder();
			vholder.tv_phone = (TextView) view.findViewById(R.id.employ_tv_tel);
			vholder.tv_date = (TextView) view.findViewById(R.id.employ_tv_time);
			vholder.btn_agree = (Button) view
					.findViewById(R.id.employ_btn_agree);
			vholder.btn_disagree = (Button) view
					.findViewById(R.id.employ_btn_disagree);
			view.setTag(vholder);
		} else {
			vholder = (ViewHolder) view.getTag();
		}
		vholder.tv_date.setText(nslist.get(position).get("time"));
		vholder.tv_phone.setText(nslist.get(position).get("tel"));
		// Both buttons are made visible again on every bind, so a recycled row always shows them.
		vholder.btn_agree.setVisibility(View.VISIBLE);
		vholder.btn_disagree.setVisibility(View.VISIBLE);
		vholder.btn_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map is read from nslist when the button is clicked, not when the row was
				// bound.
				Hiredis("02",nslist.get(position).get("hireid"));	
			}
		});
		vholder.btn_disagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Hiredis("03",nslist.get(position).get("hireid"));
			}
		});
		return view;
	}

	public class ViewHolder {
		TextView tv_phone;
		TextView tv_date;
		Button btn_agree;
		Button btn_disagree;
	}

	/**
	 * 雇佣确认和拒绝
	 */
	public void Hiredis(String type, String hireId) {
		share = new SharepreUtil(context);
		KJHttp http = new KJHttp();
		http.cleanCache();
		HttpParams hparams = new HttpParams();
		// The seventh element of the array returned by getUser is sent as the userId parameter.
		hparams.put("userId", share.getUser()[6]);
		hparams.put("id", hireId);
		hparams.put("type", type);
		http.post(Url.URL_EMPLOYMENT, hparams, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// The toast is shown before RESULT is checked, so the server message appears
					// on failure too.
					Toast.makeText(context, json.getString("MESSAGE"),
							Toast.LENGTH_LONG).show();
					if (json.getString("RESULT").equals("SUCCESS")) {
						// The stored user type becomes "02" after any successful reply, whether
						// the request was an agree or a disagree.
						share.ChangeuserType("02");
					}
				} catch (JSONException e) {
					// Malformed JSON, or a missing MESSAGE or RESULT key, ends here with only a
					// stack trace and no user feedback.
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A network failure only reaches the base callback, so the user gets no toast.
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
