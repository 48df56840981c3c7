/*
 * Shows rejected hire requests as phone and time rows from maps keyed "tel" and "time". It reuses
 * the employ_child layout, and a ViewHolder cached in each row's tag avoids repeated view lookups.
 * getItem and getItemId return fixed placeholders, so rows are identified only by position.
 */
package com.teltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teltador.jointcarClient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人拒绝方案适配器
 * 
 */
public class EmployDisagreeAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<Map<String, String>> dalist = new ArrayList<Map<String, String>>();

	public EmployDisagreeAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		dalist = list;
	}

	public int getCount() {

		return dalist.size();
	}

	public Object getItem(int position) {

		// Returns null for every position, so a click handler that calls getItemAtPosition gets
		// null.
		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View view, ViewGroup arg2) {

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
		vholder.tv_date.setText(dalist.get(position).get("time"));
		vholder.tv_phone.setText(dalist.get(position).get("tel"));
		// The shared layout contains the approval buttons, so both are hidden on every bind,
		// including recycled rows.
		vholder.btn_agree.setVisibility(View.GONE);
		vholder.btn_disagree.setVisibility(View.GONE);
		return view;
	}

	public class ViewHolder {
		TextView tv_phone;
		TextView tv_date;
		Button btn_agree;
		Button btn_disagree;
	}
}
