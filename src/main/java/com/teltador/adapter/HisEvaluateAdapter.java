/*
 * Shows evaluation history rows with a star rating, date, comment text and phone number, taken
 * from maps keyed "evaluate", "date", "matter" and "phone". Each getView call inflates a new
 * hisevl_listchild row and fills it. The recycled view is ignored and the ViewHolder is never
 * stored in the row.
 */
package com.teltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltador.jointcarClient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HisEvaluateAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;

	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public HisEvaluateAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int arg0) {

		return null;
	}

	public long getItemId(int arg0) {

		return 0;
	}

	public View getView(int position, View arg1, ViewGroup arg2) {

		// The recycled view arg1 is never used, so every call inflates and looks up views again.
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.hisevl_listchild, null);
		ViewHolder viewholder = new ViewHolder();
		viewholder.tv_date = (TextView) view.findViewById(R.id.eva_tv_date);
		viewholder.tv_matter = (TextView) view
				.findViewById(R.id.evaluate_tv_matter);
		viewholder.tv_phone = (TextView) view.findViewById(R.id.his_tv_phone);
		viewholder.rb_evaluate = (RatingBar) view
				.findViewById(R.id.eva_ratingBar);
		// The "evaluate" string is parsed as a float, for example "4.5" gives 4.5 stars. A missing
		// value throws NullPointerException and non-numeric text throws NumberFormatException.
		viewholder.rb_evaluate.setRating(Float.valueOf(list.get(position).get(
				"evaluate")));
		// toString is called on the map value, so a missing "date", "matter" or "phone" key throws
		// NullPointerException.
		viewholder.tv_date.setText(list.get(position).get("date").toString());
		viewholder.tv_matter.setText(list.get(position).get("matter")
				.toString());
		viewholder.tv_phone.setText(list.get(position).get("phone").toString());
		return view;
	}

	public class ViewHolder {
		TextView tv_phone;
		TextView tv_matter;
		TextView tv_date;
		RatingBar rb_evaluate;
	}
}
