/*
 * Shows waybills, given as JSONObjects, in waybill_child rows and reuses row views through a
 * ViewHolder kept as the view's tag. Each bind fills route, count, car type and date. Rows whose
 * color field is "red" get the back_blue background and the driver's name; all other rows get
 * white and an empty name.
 */
package com.teltador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltador.jointcarClient.R;

import java.util.List;

import org.json.JSONObject;

public class WayBillAdapter extends BaseAdapter {
	
	Context context;
	List<JSONObject> list;
	public WayBillAdapter(Context context,List<JSONObject> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the JSONObject.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewholder;
		// A new row is inflated and its holder attached with setTag; a recycled row returns its
		// holder from getTag, so the findViewById lookups run once per row view.
		if (convertview==null) {
			viewholder = new ViewHolder();
			convertview=LayoutInflater.from(context).inflate(R.layout.waybill_child, null);
			viewholder.tv_start=(TextView) convertview.findViewById(R.id.waybill_tv_start);
			viewholder.tv_end=(TextView) convertview.findViewById(R.id.waybill_tv_end);
			viewholder.tv_num=(TextView) convertview.findViewById(R.id.waybill_tv_num);
			viewholder.tv_type=(TextView) convertview.findViewById(R.id.waybill_tv_cartype);
			viewholder.tv_date=(TextView) convertview.findViewById(R.id.waybill_tv_data);
			viewholder.rl=(RelativeLayout) convertview.findViewById(R.id.waybill_rl);
			viewholder.ll_driver_name = (LinearLayout) convertview.findViewById(R.id.ll_driver_name);
			viewholder.tv_driver_name = (TextView) convertview.findViewById(R.id.tv_driver_name);
			convertview.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) convertview.getTag();
		}
		// A missing key reads as empty, so a recycled row shows none of another waybill's text.
		try {
			// An empty or null list skips binding and returns the row as inflated or recycled.
			if (list!=null&&list.size()>0) {
				JSONObject object = list.get(position);
				// City and address are joined with no separator, e.g. startCity "A" and
				// startAddress "B" show "AB".
				viewholder.tv_start.setText(object.optString("startCity")+object.optString("startAddress"));
				viewholder.tv_end.setText(object.optString("endCity")+object.optString("endAddress"));
				// The label is prefixed, e.g. num 5 shows "数量:5".
				viewholder.tv_num.setText("数量:"+object.optString("num"));
				viewholder.tv_type.setText("车型:"+object.optString("consignmentCartype"));
				viewholder.tv_date.setText(object.optString("startDate"));
				// Only the exact string "red" selects the highlighted background and the driver
				// name.
				if(object.optString("color").equals("red")){
					viewholder.rl.setBackgroundColor(context.getResources().getColor(R.color.back_blue));
					viewholder.tv_driver_name.setText(object.optString("driverName"));
				}else{
					viewholder.rl.setBackgroundColor(context.getResources().getColor(R.color.white));
					// The name is cleared so a recycled highlighted row keeps no earlier driver's
					// name.
					viewholder.tv_driver_name.setText("");
				}
			}
		} catch (Exception e) {
		}
	
		return convertview;
	}
	
	
	/**
	 * Caches one row's child views; it is created once per inflated row and read back through the
	 * tag.
	 */
	public class ViewHolder{
		private TextView tv_start;
		private TextView tv_end;
		private TextView tv_num;
		private TextView tv_type;
		private TextView tv_date;
		private RelativeLayout rl;
		private LinearLayout ll_driver_name;
		private TextView tv_driver_name;
	}
}
