/*
 * Shows order rows, given as string maps, in inflated billstate_child views, and lets the user
 * finish an order from a row. When statetype is 1, bt_suc and bt_far each open a confirmation
 * dialog. Confirming calls confirm, which posts the status change and then opens
 * OrderCommentActivity with the commentId from the reply. A tap writes the row's ids into the
 * shared fields id and Userid before confirm reads them. historynum separately fetches a comment
 * count into a holder's tv_commentnum.
 */
package com.teltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.jointcarAllView.OrderCommentActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.SharepreUtil;
import com.teltador.util.ShowDialog;
import com.teltador.util.Url;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 订单状态 未完成  已完成
 */

public class StaticOnAdapter extends BaseAdapter{

	/**
	 * One dialog object serves every row; each tap calls TwoButtonDialog again and sets fresh
	 * listeners on its two buttons.
	 */
	private ShowDialog dialog = new ShowDialog();
	Context context;
	List<Map<String,String>> list;
	int statetype;
	/**
	 * id and Userid hold the last tapped row's tRepleaseId and tRepleaseUserId; confirm reads id
	 * from here, so a tap must set it before confirm runs.
	 */
	String id; //订单唯一标识id
    String Userid;
	
	
	/**
	 * type selects the button mode used in getView; the list is stored as given, so getCount
	 * follows its current size.
	 */
	public StaticOnAdapter(Context context, int type, 
			List<Map<String, String>> list) {
		this.context=context;
		this.list=list;
		statetype=type;
	}
	
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the row's map.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			// Each call inflates a new row and never reuses convertview, so every view starts from
			// the layout defaults and no holder is stored as a tag.
			final ViewHolder viewholder =new ViewHolder();
				convertview=LayoutInflater.from(context)
						.inflate(R.layout.billstate_child, null);
				viewholder.tv_start=(TextView) convertview.findViewById(R.id.bs_tv_sdetail);
				viewholder.tv_end=(TextView) convertview.findViewById(R.id.bs_tv_enddetail);
				viewholder.tv_time=(TextView) convertview.findViewById(R.id.bs_tv_time);
				viewholder.tv_num=(TextView) convertview.findViewById(R.id.bs_tv_num);
				viewholder.tv_cartype=(TextView) convertview.findViewById(R.id.bs_tv_car);
				viewholder.tv_demand=(TextView) convertview.findViewById(R.id.bs_tv_demand);
				viewholder.tv_commentnum=(TextView) convertview.findViewById(R.id.bs_tv_commentnum);
				viewholder.bt_agree=(Button) convertview.findViewById(R.id.bs_bt_agree);
				viewholder.bt_far=(Button) convertview.findViewById(R.id.bs_bt_far);
				viewholder.bt_suc=(Button) convertview.findViewById(R.id.bs_bt_suc);
				viewholder.ll_bt=(LinearLayout) convertview.findViewById(R.id.bs_ll_bt);
				viewholder.tv_userName = (TextView)convertview.findViewById(R.id.user_name);
				viewholder.tv_cardId = (TextView)convertview.findViewById(R.id.card_id);
				viewholder.tv_userTel = (TextView)convertview.findViewById(R.id.user_tel);
				
				viewholder.ll_history = (LinearLayout) convertview.findViewById(R.id.bs_ll_history);
				viewholder.tv_history = (TextView) convertview.findViewById(R.id.bs_tv_history);
				// Each row map must hold cartype, demand, end, num, start and time, because a
				// missing key returns null and toString then throws.
				viewholder.tv_cartype.setText(list.get(position).get("cartype").toString());
				viewholder.tv_demand.setText(list.get(position).get("demand").toString());
				viewholder.tv_end.setText(list.get(position).get("end").toString());
				viewholder.tv_num.setText(list.get(position).get("num").toString());
				viewholder.tv_start.setText(list.get(position).get("start").toString());
				viewholder.tv_time.setText(list.get(position).get("time").toString());
				// The approval button and comment badge are always hidden, and ll_history is shown
				// while its label tv_history is hidden right after.
				viewholder.bt_agree.setVisibility(View.GONE);
				viewholder.tv_history.setText("运单状态"); //页面显示运单状态
				viewholder.ll_history.setVisibility(View.VISIBLE);
				viewholder.tv_commentnum.setVisibility(View.GONE); //隐藏评论角标
				viewholder.tv_history.setVisibility(View.GONE);
				//用户信息
				viewholder.tv_userName.setText(list.get(position).get("realName"));
				viewholder.tv_userTel.setText(list.get(position).get("phone"));
				viewholder.tv_cardId.setText(list.get(position).get("id_card"));
				
				// The click listeners capture position to read their row when tapped, not when
				// bound.
				// 1 shows the action buttons, 2 hides them, and any other value leaves ll_bt as
				// the layout inflates it.
				switch (statetype) {
				case 1:
					viewholder.ll_bt.setVisibility(View.VISIBLE);
					
					// bt_suc and bt_far run the same dialog flow and differ only in the type given
					// to confirm: "04" for bt_suc, "05" for bt_far.
					viewholder.bt_suc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The ids are read from the captured row at tap time and overwrite the
							// shared fields the dialog's confirm button relies on.
							id = list.get(position).get("tRepleaseId");
							Userid = list.get(position).get("tRepleaseUserId");
							//设置对话框
							dialog.TwoButtonDialog(context,"您确认要完成订单？","取消","确认");
							//对话框按钮触发----------取消键
							dialog.getBtn_dialog_one().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.CancleAlertDialog();
								}
							});
							//对话框按钮触发---------确认键
							dialog.getBtn_dialog_two().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.CancleAlertDialog();
									// Userid is passed as an argument so it travels into the
									// comment intent.
									confirm("04",Userid);
								}
							});
						}
					});
					viewholder.bt_far.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							id = list.get(position).get("tRepleaseId");
							Userid = list.get(position).get("tRepleaseUserId");
							//设置对话框
							dialog.TwoButtonDialog(context,"您确认要完成订单？","取消","确认");
							//对话框按钮触发----------取消键
							dialog.getBtn_dialog_one().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.CancleAlertDialog();
								}
							});
							//对话框按钮触发---------确认键
							dialog.getBtn_dialog_two().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.CancleAlertDialog();
									confirm("05",Userid);
								}
							});
						}
					});
					break;
				case 2:

					viewholder.ll_bt.setVisibility(View.GONE);
					break;
 
				default:
					break;
				}
			return convertview;
		}
		
	/**
	 * Holds one row's views for a single getView call; repleaseUserId is the value historynum
	 * posts as userId.
	 */
	public class ViewHolder{
		LinearLayout ll_history;
		TextView tv_commentnum;
		TextView tv_history;//运单状态
		TextView tv_start;
		TextView tv_end;
		TextView tv_time;
		TextView tv_num;
		TextView tv_cartype;
		TextView tv_demand;
		TextView tv_userName;
		TextView tv_userTel;
		TextView tv_cardId;
		Button bt_agree;
		Button bt_far;
		Button bt_suc;
		LinearLayout ll_bt;
		String repleaseUserId;
	}
	
	
	//发送http请求修改订单状态为完成
	public void confirm(String type, final String userid) {
		// The post sends userId, which is element 6 of the array from SharepreUtil.getUser, plus
		// the shared id, the caller's type and a fixed status "02".
		SharepreUtil shareutil = new SharepreUtil(context);
		KJHttp kjhttp = new KJHttp();
		HttpParams params = new HttpParams();
		params.put("userId", shareutil.getUser()[6]);
		params.put("id", id);
		params.put("type", type);
		params.put("status", "02");
		kjhttp.post(Url.URL_SETREPLEASEOVER, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String t) {
				// A reply that is not JSON or has no commentId opens no comment screen; a toast
				// says so.
				String commentId = null;
				try {
					JSONObject object = new JSONObject(t);
					// getString throws when commentId is absent, which sends control to the catch.
					commentId = object.getString("commentId");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Opens from the adapter's context once the reply gives the comment id.
				Intent intent = new Intent(context,OrderCommentActivity.class);
				// The comment screen receives type "02", the returned commentId and the tapped
				// row's user id.
				intent.putExtra("type", "02");
				intent.putExtra("commentId", commentId);
				intent.putExtra("userid", userid);
				context.startActivity(intent);
				super.onSuccess(t);
			}
		});
	}
	
	/**
	 * Posts the holder's repleaseUserId as userId and writes "(count)" into tv_commentnum only when
	 * RESULT is "SUCCESS".
	 */
	public void historynum(final ViewHolder viewholder){
		// For example, a reply {"RESULT":"SUCCESS","count":"3"} sets "(3)". Any other RESULT
		// leaves the text unchanged, and a missing key only prints the exception.
		KJHttp kjhttp = new KJHttp();
		HttpParams params = new HttpParams();
		params.put("userId", viewholder.repleaseUserId);
		kjhttp.post(Url.URL_COMMENTCOUNT, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.getString("RESULT").equals("SUCCESS")) {
						viewholder.tv_commentnum.setText("("+object.getString("count")+")");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
}
