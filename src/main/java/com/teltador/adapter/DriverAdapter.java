/*
 * Backs a list of bidding drivers, with one row per PageModel showing the driver's real name,
 * plate number and offer. The caller's list is held by reference, so getCount and the rows follow
 * later changes to it.
 */
package com.teltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltador.jointcarClient.R;
import com.teltador.model.PageModel;

import java.util.List;

/** 出价司机列表：司机、车牌和报价 */
public class DriverAdapter extends BaseAdapter {
	private Context context;
	private List<PageModel> list;

	public DriverAdapter(Context context, List<PageModel> list) {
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
		// Row ids are simply the positions.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is and only its three texts are overwritten, so no value
		// from the previous item survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bidder_driver, null);
		}
		PageModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_driver_name)).setText(model.getRealName1());
		((TextView) convertView.findViewById(R.id.tv_bus_number)).setText(model.getLicensePlateNumber());
		((TextView) convertView.findViewById(R.id.tv_car_moeny)).setText(model.getOffer());
		return convertView;
	}
}
