/*
 * Shows a list of phone and time pairs read from each map's "tel" and "time" keys. Rows are
 * inflated once and then reused through a ViewHolder kept in the view's tag. The agree and
 * disagree buttons are hidden when a row is created, so only the two texts show.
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

public class AgreeAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this with the caller's list and keeps it by reference, so changes
	 * to that list show after the adapter is told its data changed.
	 */
	List<Map<String, String>> alist = new ArrayList<Map<String, String>>();

	public AgreeAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.alist = list;
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered: getItem gives null and getItemId gives 0 for
		// every row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.employ_child, null);
			holder = new ViewHolder();
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.employ_tv_tel);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.employ_tv_time);
			holder.btn_agree = (Button) convertView
					.findViewById(R.id.employ_btn_agree);
			holder.btn_disagree = (Button) convertView
					.findViewById(R.id.employ_btn_disagree);
			// Hidden once at inflation and never shown again, so recycled rows also stay free of
			// buttons.
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_disagree.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// recycled rows must show the data of the current position
		holder.tv_date.setText(alist.get(position).get("time"));
		holder.tv_phone.setText(alist.get(position).get("tel"));
		return convertView;
	}

	public class ViewHolder {
		TextView tv_date, tv_phone;
		Button btn_disagree, btn_agree;
	}
}
