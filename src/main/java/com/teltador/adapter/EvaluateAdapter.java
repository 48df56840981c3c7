/*
 * Backs a list of a driver's past reviews, with one row per PageModel holding the reviewer's real
 * name, a star rating, the review text and its creation date. It reads the caller's list directly,
 * so its count and rows track that list.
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
import com.teltador.model.PageModel;

import java.util.List;

/** 司机的历史评价：评价人、星级、内容和时间 */
public class EvaluateAdapter extends BaseAdapter {
	private Context context;
	private List<PageModel> list;

	public EvaluateAdapter(Context context, List<PageModel> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate, null);
		}
		// Every field is set from the model on each call, so a recycled row never keeps another
		// item's values; the grade is cast to float for the RatingBar.
		PageModel model = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_user_name);
		// A review with no attached user info shows an empty name instead of failing on the null.
		name.setText(model.getUserInfo() == null ? "" : model.getUserInfo().getRealName());
		((RatingBar) convertView.findViewById(R.id.ratingBar)).setRating((float) model.getGrade());
		((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(model.getContent());
		((TextView) convertView.findViewById(R.id.tv_comment_date_time)).setText(model.getCreateDate());
		return convertView;
	}
}
