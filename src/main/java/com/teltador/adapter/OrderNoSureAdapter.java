/*
 * Lists orders that are still awaiting confirmation, from PageModel objects, in item_order_no_sure
 * rows. Status "01" shows an enabled blue button with the bid count. Any other status shows the
 * driver's details and a disabled gray button with waiting text. Clicking the button goes through
 * ViewHolder.onClick, which hands the holder to its OrderItemClickListener. That listener is this
 * adapter, and onsure opens BidderDriverActivity for the order. Each bind rewrites the holder's
 * position and id, so a click on a recycled row acts on the order it currently shows.
 */
package com.teltador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltador.Interface.OrderItemClickListener;
import com.teltador.jointcarClient.BidderDriverActivity;
import com.teltador.jointcarClient.R;
import com.teltador.model.PageModel;
import com.teltador.util.S;

import java.util.List;

@SuppressLint("CutPasteId")
public class OrderNoSureAdapter extends BaseAdapter implements
		OrderItemClickListener {
	private List<PageModel> list;
	private Context context;
	private ViewHolder holder = null;

	public OrderNoSureAdapter(Context context, List<PageModel> list) {
		super();
		this.context = context;
		this.list = list;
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
			convertView = View.inflate(context, R.layout.item_order_no_sure,
					null);
			holder = new ViewHolder(convertView);
			// The adapter becomes the listener only when the holder is created. Recycled rows keep
			// the listener because the holder comes back from the tag.
			holder.setItemClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String startAddress = list.get(position).getStartAddress();
		String endAddress = list.get(position).getEndAddress();
		String consignmentCartype = list.get(position).getConsignmentCartype();
		int num = list.get(position).getNum();
		String startDate = list.get(position).getStartDate();
		String remark = list.get(position).getRemark();
		String count = list.get(position).getCount();
		String status = list.get(position).getStatus();
		// These two fields are refreshed on every bind so that onsure reads the row's current
		// order, not the one it showed before recycling.
		holder.position = position;
		holder.repleaseId = list.get(position).getId();
		holder.et_no_sure_start_address.setText(list.get(position).getStartCity()+startAddress);
		holder.et_no_sure_finish_address.setText(list.get(position).getEndCity()+endAddress);
		holder.et_no_sure_car_type.setText(consignmentCartype);
		holder.et_no_sure_car_num.setText(num + "");
		holder.et_no_sure_car_time.setText(startDate);
		holder.et_no_sure_car_content.setText(remark);

		// A null status throws NullPointerException here.
		if (status.equals("01")) {
			// While bidding is open ("01"), the driver section is hidden and the button leads to
			// the list of bidders.
			holder.hisV.setVisibility(View.GONE);
			holder.btn_offer_driver.setEnabled(true);
			holder.btn_offer_driver.setBackgroundResource(R.drawable.blue_btn);
			// The bid count text is inserted as is, for example count "3" gives 出价人数(3).
			holder.btn_offer_driver.setText("出价人数(" + count + ")");
		} else {
			// Every status other than "01" shows the driver's details and disables the button. The
			// button and section are reset on each bind so recycled rows don't keep stale state.
			holder.hisV.setVisibility(View.VISIBLE);
			holder.nameTV.setText(list.get(position).getSjName());
			holder.phoneTV.setText(list.get(position).getSjPhone());
			holder.cardIdTV.setText(list.get(position).getSjIdCard());

			holder.btn_offer_driver.setEnabled(false);
			holder.btn_offer_driver.setBackgroundResource(R.drawable.gray_btn);
			holder.btn_offer_driver.setText("等待车主确认中");
		}

		return convertView;
	}

	public class ViewHolder implements View.OnClickListener {
		private EditText et_no_sure_start_address;
		private EditText et_no_sure_finish_address;
		private EditText et_no_sure_car_type;
		private EditText et_no_sure_car_num;
		private EditText et_no_sure_car_time;
		private EditText et_no_sure_car_content;
		private Button btn_offer_driver;
		private View hisV;
		private TextView nameTV;
		private TextView phoneTV;
		private TextView cardIdTV;
		private int position;
		/**
		 * The order id passed to BidderDriverActivity as REPLEASE_ID.
		 */
		private String repleaseId;

		public ViewHolder(View convertView) {
			et_no_sure_start_address = (EditText) convertView
					.findViewById(R.id.et_no_sure_start_address);
			et_no_sure_finish_address = (EditText) convertView
					.findViewById(R.id.et_no_sure_finish_address);
			et_no_sure_car_type = (EditText) convertView
					.findViewById(R.id.et_no_sure_car_type);
			et_no_sure_car_num = (EditText) convertView
					.findViewById(R.id.et_no_sure_car_num);
			et_no_sure_car_time = (EditText) convertView
					.findViewById(R.id.et_no_sure_car_time);
			et_no_sure_car_content = (EditText) convertView
					.findViewById(R.id.et_no_sure_car_content);
			btn_offer_driver = (Button) convertView
					.findViewById(R.id.btn_offer_driver);
			hisV = convertView.findViewById(R.id.bs_ll_history);
			nameTV = (TextView) convertView.findViewById(R.id.user_name);
			phoneTV = (TextView) convertView.findViewById(R.id.user_tel);
			cardIdTV = (TextView) convertView.findViewById(R.id.card_id);
			// The holder is the button's click listener and is registered once per inflated row.
			btn_offer_driver.setOnClickListener(this);
		}

		/**
		 * Set by the adapter just after the holder is built. A click before that would throw
		 * NullPointerException in onClick.
		 */
		private OrderItemClickListener itemClickListener;

		// 接口回调
		public OrderItemClickListener getItemClickListener() {
			return itemClickListener;
		}

		public void setItemClickListener(
				OrderItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_offer_driver:
				// Passes the holder itself, so the receiver can read its position and order id.
				itemClickListener.onsure(this);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onsure(ViewHolder holder) {
		Intent intent = new Intent(context, BidderDriverActivity.class);
		intent.putExtra(S.REPLEASE_ID, holder.repleaseId);
		intent.putExtra(S.START_ADDRESS, list.get(holder.position).getStartAddress());
		intent.putExtra(S.END_ADDRESS, list.get(holder.position).getEndAddress());
		intent.putExtra(S.CONSIGNMENTCARTYPE, list.get(holder.position).getConsignmentCartype());
		intent.putExtra(S.START_DATE, list.get(holder.position).getStartDate());
		intent.putExtra(S.REMARK, list.get(holder.position).getRemark());
		intent.putExtra(S.NUM, list.get(holder.position).getNum()+"");
		intent.putExtra(S.START_CITY, list.get(holder.position).getStartCity());
		intent.putExtra(S.END_CITY, list.get(holder.position).getEndCity());
		
		context.startActivity(intent);
	}
}
