/*
 * Binds a list of PageModel orders into item_order_start rows, showing each order's route, car
 * type, count, start date, remark and driver details. In getView the adapter registers itself as
 * each ViewHolder's StartItemClickListener, so every row's three buttons call back into the
 * adapter. The progress button opens OrderProgressActivity. Finish and cancel each show a
 * two-button confirm dialog, and on confirm they post to SureFinishOrderUrl through the one shared
 * handler. The two posts differ only in the "type" value they send. Because views are recycled,
 * the holder's position is rewritten on every bind, and callbacks look the order up by it.
 */
package com.teltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.Interface.Interface;
import com.teltador.Interface.InterfaceUrl;
import com.teltador.Interface.StartItemClickListener;
import com.teltador.jointcarClient.OrderCommentClientActivity;
import com.teltador.jointcarClient.OrderProgressActivity;
import com.teltador.jointcarClient.R;
import com.teltador.model.PageModel;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.teltador.util.ShowDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderStartAdapter extends BaseAdapter implements StartItemClickListener {
	
	private Context context;
	private List<PageModel> list;
	/**
	 * Scratch reference that each getView reassigns; the click callbacks take their holder as a
	 * parameter, which hides this field.
	 */
	private ViewHolder holder = null;
	/**
	 * One dialog object serves both prompts, and each prompt sets new listeners on both buttons,
	 * so the prompt shown last decides what "confirm" posts.
	 */
	private ShowDialog dialog = new ShowDialog();
	/**
	 * Assigned only by onOrderProgress.
	 */
	private Intent intent;

	public OrderStartAdapter(Context context, List<PageModel> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// A holder is built and wired only when a new view is inflated; a recycled view brings
		// back its holder, with the listener already set, through the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_start, null);
			holder = new ViewHolder(convertView);
			holder.setOrderItemClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This must be refreshed on recycled views too, because clicks pass the holder itself and
		// the callbacks index list with holder.position.
		holder.position = position;
		// City and address are joined with no separator, so city "A" and address "B" display as
		// "AB".
		holder.et_start_area.setText(list.get(position).getStartCity()
				+ list.get(position).getStartAddress());
		holder.et_finish_area.setText(list.get(position).getEndCity()
				+ list.get(position).getEndAddress());
		holder.et_car_type.setText(list.get(position).getConsignmentCartype());
		// Appending "" turns the count into a CharSequence, so setText does not take a numeric
		// value as a string resource id.
		holder.et_car_num.setText(list.get(position).getNum() + "");
		holder.et_car_time.setText(list.get(position).getStartDate());
		holder.et_content.setText(list.get(position).getRemark());
		// 设置司机的信息
		holder.nameTV.setText(list.get(position).getSjName());
		holder.phoneTV.setText(list.get(position).getSjPhone());
		holder.cardIdTV.setText(list.get(position).getSjIdCard());
		return convertView;
	}
	
	/**
	 * One handler serves both the finish and the cancel posts. On RESULT "SUCCESS" it opens the
	 * comment screen with commentUser, grade and commentId. A reply missing a key is caught and
	 * reported with a toast.
	 */
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					String commentUser = response.getString("commentUser");
					double grade = response.getDouble("grade");
					String commentId = response.getString("commentId");
					Intent intent = new Intent(context, OrderCommentClientActivity.class);
					intent.putExtra("commentUser", commentUser);
					intent.putExtra("grade", grade);
					intent.putExtra("commentId", commentId);
					context.startActivity(intent);
				}
				// The MESSAGE toast is shown on every parsed reply, whether or not RESULT is
				// SUCCESS, and after the comment screen has been started.
				Toast.makeText(context, response.getString("MESSAGE"),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Any exception in the block lands here, including a "grade" value that is not
				// numeric.
				Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
		}

		@Override
		public void onFinish() {
			S.CancleDialog();
		}
	};

	@Override
	public void onOrderFinish(final ViewHolder holder) {
		// The first button only dismisses the dialog; the second confirms and sends the request.
		dialog.TwoButtonDialog(context, "您确认要完成订单？", "取消", "确认");
		dialog.getBtn_dialog_one().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.CancleAlertDialog();
			}
		});
		dialog.getBtn_dialog_two().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.CancleAlertDialog();
				// Keys and values pair up by index, so both arrays must stay the same length and
				// order. The id is read at click time from holder.position, which is the row this
				// view shows now.
				String[] paramsKey = { "userId", "id", "type", "status" };
				String[] paramsValues = { SharepreUtil.getUserId(),
						list.get(holder.position).getId(), "04", "01" };
				// Finish sends type "04" and status "01"; the reply goes to the shared handler.
				new Interface().post(context, "", InterfaceUrl.SureFinishOrderUrl, paramsKey,
						paramsValues, handler);

			}
		});
	}

	@Override
	public void onOrderFail(final ViewHolder holder) {
		dialog.TwoButtonDialog(context, "您确认要取消订单？", "取消", "确认");
		dialog.getBtn_dialog_one().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.CancleAlertDialog();
			}
		});
		dialog.getBtn_dialog_two().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.CancleAlertDialog();
				String[] paramsKey = { "userId", "id", "type", "status" };
				// This is the same request as finish, except that type is "05".
				String[] paramsValues = { SharepreUtil.getUserId(),
						list.get(holder.position).getId(), "05", "01" };
				new Interface().post(context, "", InterfaceUrl.SureFinishOrderUrl, paramsKey,
						paramsValues, handler);
			}
		});
	}

	@Override
	public void onOrderProgress(final ViewHolder holder) {
		intent = new Intent(context, OrderProgressActivity.class);
		// The progress screen gets only the order's id as an extra.
		intent.putExtra(S.REPLEASE_ID, list.get(holder.position).getId());
		context.startActivity(intent);		
	}
	
	/**
	 * Caches one row's views and forwards clicks on its three buttons to the listener that getView
	 * installs. position is the list index the row shows at the moment.
	 */
	public class ViewHolder implements View.OnClickListener {
		private EditText et_start_area, et_finish_area, et_car_time, et_car_num,
				et_car_type, et_content;
		private Button btn_order_success,btn_order_fail,btn_look_progress;
		private int position;
		private TextView nameTV, phoneTV, cardIdTV;
		private View hisV;

		public ViewHolder(View convertView) {
			et_start_area = (EditText) convertView
					.findViewById(R.id.et_start_area);
			et_finish_area = (EditText) convertView
					.findViewById(R.id.et_finish_area);
			et_car_type = (EditText) convertView.findViewById(R.id.et_car_type);
			et_car_num = (EditText) convertView.findViewById(R.id.et_car_num);
			et_car_time = (EditText) convertView.findViewById(R.id.et_car_time);
			et_content = (EditText) convertView.findViewById(R.id.et_content);
			btn_order_success = (Button) convertView
					.findViewById(R.id.btn_order_success);
			btn_order_fail = (Button) convertView
					.findViewById(R.id.btn_order_fail);
			btn_look_progress = (Button) convertView.findViewById(R.id.btn_look_progress);
			hisV = convertView.findViewById(R.id.bs_ll_history);
			nameTV = (TextView) convertView.findViewById(R.id.user_name);
			phoneTV = (TextView) convertView.findViewById(R.id.user_tel);
			cardIdTV = (TextView) convertView.findViewById(R.id.card_id);

			btn_order_success.setOnClickListener(this);
			btn_order_fail.setOnClickListener(this);
			btn_look_progress.setOnClickListener(this);
		}

		/**
		 * Set once by getView when the holder is created; onClick forwards to it without checking
		 * for null.
		 */
		private StartItemClickListener itemClickListener;

		public StartItemClickListener getOrderItemClickListener() {
			return itemClickListener;
		}

		public void setOrderItemClickListener(
				StartItemClickListener orderItemClickListener) {
			itemClickListener = orderItemClickListener;
		}

		@Override
		public void onClick(View v) {
			// Only the three button ids are handled; a click on any other view does nothing.
			switch (v.getId()) {
			case R.id.btn_order_success:
				itemClickListener.onOrderFinish(this);
				break;
			case R.id.btn_order_fail:
				itemClickListener.onOrderFail(this);
				break;
			case R.id.btn_look_progress:
				itemClickListener.onOrderProgress(this);
				break;
			}
		}
	}


}
