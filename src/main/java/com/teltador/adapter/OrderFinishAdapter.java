/*
 * Shows closed orders from PageModel objects in item_order_finish rows: route, car type, count,
 * start date, remark and the driver's name, phone and ID card. The ViewHolder constructor looks up
 * all views once per inflated row. The holder is kept in the row's tag and fetched again when the
 * row is recycled. The status code sets the state text: "04" shows 已完成 and "05" shows 已取消.
 */
package com.teltador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.teltador.jointcarClient.R;
import com.teltador.model.PageModel;

import java.util.List;

public class OrderFinishAdapter extends BaseAdapter {
	private Context context;
	private List<PageModel> list;
	/**
	 * A single field that is overwritten on each getView, so it only ever refers to the row bound
	 * most recently.
	 */
	private ViewHolder holder = null;

	public OrderFinishAdapter(Context context, List<PageModel> list) {
		super();
		this.list = list;
		this.context = context;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_finish,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// City and address are joined with no separator, for example city "A" and address "B"
		// display as "AB". A null part shows as the text "null".
		holder.et_start_area.setText(list.get(position).getStartCity()+list.get(position)
				.getStartAddress());
		holder.et_finish_area.setText(list.get(position).getEndCity()+list.get(position)
				.getEndAddress());
		holder.et_car_type.setText(list.get(position).getConsignmentCartype());
		// Appending "" turns the int count into text, for example 3 becomes "3".
		holder.et_car_num.setText(list.get(position).getNum() + "");
		holder.et_car_time.setText(list.get(position).getStartDate());
		holder.et_car_content.setText(list.get(position).getRemark());
		holder.nameTV.setText(list.get(position).getSjName());
		holder.phoneTV.setText(list.get(position).getSjPhone());
		holder.cardIdTV.setText(list.get(position).getSjIdCard());

		// A null status throws NullPointerException here. Any status other than "04" or "05"
		// leaves the state field unchanged, so a recycled row keeps the previous order's text.
		if (list.get(position).getStatus().equals("04")) {
			holder.et_car_states.setText("已完成");
		} else if (list.get(position).getStatus().equals("05")) {
			holder.et_car_states.setText("已取消");
		}

		return convertView;
	}

	public class ViewHolder {
		private EditText et_start_area;
		private EditText et_finish_area;
		private EditText et_car_type;
		private EditText et_car_num;
		private EditText et_car_time;
		private EditText et_car_content;
		private EditText et_car_states;
		private View hisV;
		private TextView nameTV;
		private TextView phoneTV;
		private TextView cardIdTV;

		/**
		 * Looks up each field from the inflated row once. The casts assume the layout ids refer to
		 * views of these types.
		 */
		public ViewHolder(View view) {
			et_start_area = (EditText) view.findViewById(R.id.et_start_area);
			et_finish_area = (EditText) view.findViewById(R.id.et_finish_area);
			et_car_type = (EditText) view.findViewById(R.id.et_car_type);
			et_car_num = (EditText) view.findViewById(R.id.et_car_num);
			et_car_time = (EditText) view.findViewById(R.id.et_car_time);
			et_car_content = (EditText) view.findViewById(R.id.et_car_content);
			et_car_states = (EditText) view.findViewById(R.id.et_car_states);
			hisV = view.findViewById(R.id.bs_ll_history);
			nameTV = (TextView) view.findViewById(R.id.user_name);
			phoneTV = (TextView) view.findViewById(R.id.user_tel);
			cardIdTV = (TextView) view.findViewById(R.id.card_id);
		}
	}
}
