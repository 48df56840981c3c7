/*
 * A fragment that shows three tabs of listings loaded page by page from a server. Each tab has its
 * own row list and adapter and is loaded by SetNosure, Setstart or Setfinish, all of which post
 * the same four parameters with a page size of 6. The fields page and pullid carry state across
 * calls: pullid selects the tab that refresh, resume and broadcasts act on, and page is the next
 * page to ask for. Tab clicks, pull-down and resume reset page to 1 and empty the lists before
 * loading, while pull-up keeps page so that the next page's rows are appended. A non-empty answer
 * raises page, rebuilds the adapter over the whole list and scrolls to the first new row.
 */
package com.teltador.jointcarDriver;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltador.adapter.DillStateAdapter;
import com.teltador.adapter.StaticFinishAdapter;
import com.teltador.adapter.StaticNosureAdapter;
import com.teltador.adapter.StaticOnAdapter;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

@SuppressLint("HandlerLeak") 
public class DriverDillstateActivity extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private View view;
	private RelativeLayout ll_finish;
	private RelativeLayout ll_nosure;
	private RelativeLayout ll_start;
	private TextView tx_finish;
	private TextView tx_nosure;
	private TextView tx_start;
	private View vl_finish;
	private View vl_nosure;
	private View vl_start;
	private ImageView iv_finish;
	private ImageView iv_nosure;
	private ImageView iv_start;
	
	private SharepreUtil shareutil;
	
	private String num;
   
	
	private DillStateAdapter adapter;
	
	private StaticNosureAdapter sadapter;
	private StaticOnAdapter onAdapter;
	private StaticFinishAdapter finishAdapter;
	
	private PullToRefreshListView lv_detail;
	
	private LinearLayout ll_list;
	/**
	 * Action name that the receiver built in BroadCastReceiver listens for. It is public and
	 * static so that other screens can send it without an instance.
	 */
	public   static String  REFRESH="refresh";
	
	/**
	 * Next page to request, counting from 1. Callers set it to 1 before a first-page load, and the
	 * response callbacks raise it only when the answer has rows.
	 */
	private int page = 1;
	/**
	 * Tab in use: 1 is loaded by SetNosure, 2 by Setstart and 3 by Setfinish. It starts at 1
	 * because onCreateView loads that tab first.
	 */
	private int pullid = 1;
	
	/**
	 * One row list per tab: flist for Setfinish, slist for SetNosure and jlist for Setstart. They
	 * are final, so every load clears and refills the same list objects that the adapters are
	 * built over.
	 */
	final List<Map<String, String>> flist = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> slist = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> jlist = new ArrayList<Map<String, String>>();
	/**
	 * Kept in a field so that onDestroyView unregisters the same instance that BroadCastReceiver
	 * registered.
	 */
	BroadcastReceiver broadcastReceiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view field must be set first, because InitView, Inithead and the callbacks all look
		// up widgets through it.
		view = inflater.inflate(R.layout.activity_driver_dillstate, null);
		InitView();
		SetNosure();
		BroadCastReceiver();
		return view;
	}
	
	public void InitView(){
		Inithead();
		
		ll_finish = (RelativeLayout) view.findViewById(R.id.dillstate_ll_finish);
		ll_nosure = (RelativeLayout) view.findViewById(R.id.dillstate_ll_nosure);
		ll_start = (RelativeLayout) view.findViewById(R.id.dillstate_ll_start);
		tx_finish = (TextView) view.findViewById(R.id.dillstate_tv_finish);
		tx_nosure = (TextView) view.findViewById(R.id.dillstate_tv_nosure);
		tx_start = (TextView) view.findViewById(R.id.dillstate_tv_start);
		vl_finish = view.findViewById(R.id.dillstate_v_finish);
		vl_nosure = view.findViewById(R.id.dillstate_v_nosure);
		ll_list = (LinearLayout) view.findViewById(R.id.dillstatic_ll_list);
		vl_start = view.findViewById(R.id.dillstate_v_start);
		lv_detail = (PullToRefreshListView) view.findViewById(R.id.dillstate_lv);
		iv_finish = (ImageView) view.findViewById(R.id.dillstate_iv_finish);
		iv_nosure = (ImageView) view.findViewById(R.id.dillstate_iv_nosure);
		iv_start = (ImageView) view.findViewById(R.id.dillstate_iv_start);
		
		// A tab's badge image is shown when its stored count is not "0".
		if (SharepreUtil.getCount1().equals("0")) {
			iv_nosure.setVisibility(View.GONE);
		}else {
			iv_nosure.setVisibility(View.VISIBLE);
		}
		
		if (SharepreUtil.getCount2().equals("0")) {
			iv_start.setVisibility(View.GONE);
		}else {
			iv_start.setVisibility(View.VISIBLE);
		}
		
		if (SharepreUtil.getCount3().equals("0")) {
			iv_finish.setVisibility(View.GONE);
		}else {
			iv_finish.setVisibility(View.GONE);
		}
		// BOTH turns on pull-down and pull-up. Through setOnRefreshListener(this) these reach
		// onPullDownToRefresh and onPullUpToRefresh.
		lv_detail.setMode(PullToRefreshBase.Mode.BOTH);
		// Starts the refresh indicator. Each loader's onFinish ends it with onRefreshComplete. The
		// listener is attached only on the next line, so this call does not reach this fragment's
		// callbacks.
		lv_detail.setRefreshing(true);
		lv_detail.setOnRefreshListener(this);
        
		ll_finish.setOnClickListener(this);
		ll_nosure.setOnClickListener(this);
		ll_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Each tab case follows the same steps: empty every list, request page 1, record the tab
		// in pullid, colour its label blue and show its underline, then load.
		switch (arg0.getId()) {
		case R.id.dillstate_ll_nosure:
			clearData();
			page = 1;
			pullid = 1;
			// The list container is made visible again, because an empty first page in any loader
			// hides it.
			ll_list.setVisibility(View.VISIBLE);
			if (slist != null) {
				slist.clear();
			}
			vl_nosure.setVisibility(View.VISIBLE);
			vl_start.setVisibility(View.GONE);
			vl_finish.setVisibility(View.GONE);
			tx_nosure.setTextColor(getResources().getColor(R.color.blue));
			tx_start.setTextColor(getResources().getColor(R.color.black));
			tx_finish.setTextColor(getResources().getColor(R.color.black));	
			SetNosure();
			break;
		case R.id.dillstate_ll_start:
			clearData();
			page = 1;
			pullid = 2;
			if (jlist != null) {
				jlist.clear();
			}
			vl_nosure.setVisibility(View.GONE);
			vl_start.setVisibility(View.VISIBLE);
			vl_finish.setVisibility(View.GONE);
			tx_nosure.setTextColor(getResources().getColor(R.color.black));
			tx_start.setTextColor(getResources().getColor(R.color.blue));
			tx_finish.setTextColor(getResources().getColor(R.color.black));	
			ll_list.setVisibility(View.VISIBLE);
			Setstart();
			break;
		case R.id.dillstate_ll_finish:
			clearData();
			page = 1;
			pullid = 3;
			ll_list.setVisibility(View.VISIBLE);
			if (flist != null) {
				flist.clear();
			}
			 vl_nosure.setVisibility(View.GONE);
			 vl_start.setVisibility(View.GONE);
			 vl_finish.setVisibility(View.VISIBLE);
			 tx_nosure.setTextColor(getResources().getColor(R.color.black));
			 tx_start.setTextColor(getResources().getColor(R.color.black));
			 tx_finish.setTextColor(getResources().getColor(R.color.blue));	
			 Setfinish();
			break;
			default:
		}
	}
	
	/**
	 * Empties all three lists and notifies every adapter that has already been built, so no rows
	 * from the previous tab remain on screen while the new request is pending. An adapter stays
	 * null until its tab's first non-empty answer, which is why each one is checked.
	 */
	private void clearData() {
		if (slist != null) {
			slist.clear();
		}
		if (sadapter != null) {
			sadapter.notifyDataSetChanged();
		}
		
		if (flist != null) {
			flist.clear();
		}
		if (finishAdapter != null) {
			finishAdapter.notifyDataSetChanged();
		}
		if (jlist != null) {
			jlist.clear();
		}
		if (onAdapter != null) {
			onAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Fills the included header: it sets the title, hides the back icon and makes the two right
	 * icons open DrivercenterActivity and the dialer. ACTION_DIAL only opens the dialer with the
	 * number filled in. It does not place the call.
	 */
	public void Inithead(){
		View In_head = view.findViewById(R.id.dillstate_head);
		ImageView back = (ImageView) In_head.findViewById(R.id.iv_left);
		ImageView personal = (ImageView) In_head.findViewById(R.id.iv_right_1);
		ImageView phone = (ImageView) In_head.findViewById(R.id.iv_right_2);
		TextView title = (TextView) In_head.findViewById(R.id.tv_top_title);
		title.setText("运单");
		back.setVisibility(View.GONE);
		personal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),DrivercenterActivity.class);
				startActivity(intent);
				
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("tel:4000000000");  
				Intent callPhone = new Intent(Intent.ACTION_DIAL,uri);  
				 startActivity(callPhone);   
			}
		});
	}

	public void SetNosure(){
		S.createLoadingDialog2(getActivity()).show();
		// The helper is created again on each load. Index 3 of getUser() is sent as type and also
		// chooses the adapter mode, and index 6 is sent as userId.
		shareutil = new SharepreUtil(getActivity());
		final String type = shareutil.getUser()[3];
		final KJHttp kjhttp = new KJHttp();
		kjhttp.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userId", shareutil.getUser()[6]);
		params.put("type", type);
		params.put("pageNo", page);
		params.put("pageSize", 6);
		// The callback reads this copy rather than page, because a later click, pull or resume can
		// change page before the answer arrives.
		final int pageNo = page;
		kjhttp.post(Url.URL_FINDREPLEASEPUBLISHED, params, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A failed request leaves the lists, the adapter and page untouched. Only onFinish
				// runs its cleanup.
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				lv_detail.onRefreshComplete();
				S.CancleDialog2();
			}
			
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					
					JSONObject object = new JSONObject(t);
					// A missing "page" key, or any row without one of the fields read below,
					// throws JSONException. The adapter is then not rebuilt for this response, yet
					// page has already been set past the page asked for.
					JSONArray array = object.getJSONArray("page");
					if(array.length()!=0){
					
						// The next page follows the one this answer is for, so two answers for
						// page 1 (create-view and resume both ask for it) don't skip page 2.
						page = pageNo + 1;
						iv_nosure.setVisibility(View.VISIBLE);
						// The first page replaces the rows; later pages are added below them.
						if (pageNo == 1) {
							slist.clear();
						}
					for(int i = 0; i < array.length();i++){
						JSONObject jso = array.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("start",
									jso.getString("startCity") + jso.getString("addressOne"));
						map.put("end",  jso.getString("endCity") + jso.getString("addressTwo"));
							
						map.put("time", jso.getString("date"));
						map.put("phone", jso.getString("phone"));
						map.put("realName", jso.getString("realName"));
						map.put("id_card", jso.getString("id_card"));
						map.put("cartype", jso.getString("consignmentCartype"));
					
						map.put("num", jso.getString("num"));
						map.put("demand", jso.getString("remark"));
						map.put("tRepleaseUserId", jso.getString("tRepleaseUserId"));
						map.put("repleaseId", jso.getString("tRepleaseId"));
					
						slist.add(map);
					}
					
					// The adapter is rebuilt over the whole of slist on every answer. It gets mode
					// 2 when the stored type is "02" and mode 1 otherwise.
					if(shareutil.getUser()[3].equals("02")){
						 sadapter = new StaticNosureAdapter(getActivity(),2,slist);
						 lv_detail.setAdapter(sadapter);
						 sadapter.notifyDataSetChanged();
						 // page has already been increased here. After the first page, page is 2
						 // and no selection is made. After the second page, page is 3 and row
						 // (3-2)*6 = 6, the first of the new page, is selected.
						 if (page != 2) {
							 lv_detail.getRefreshableView().setSelection((page - 2) * 6);
						 }
					}else{	    	
						 sadapter = new StaticNosureAdapter(getActivity(),1,slist);
						
						 lv_detail.setAdapter(sadapter);
						 sadapter.notifyDataSetChanged();
						 if (page != 2) {
							 lv_detail.getRefreshableView().setSelection((page - 2) * 6);
						 }
					}
					
						
						
  			}else if(page == 1){
  				// An empty first page hides the list container and the badge. An empty later page
  				// changes nothing and leaves page as it was, so the next pull-up asks for the same
  				// page again.
  				ll_list.setVisibility(View.GONE);
	    		iv_nosure.setVisibility(View.GONE);
  			}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}

	/**
	 * Works like SetNosure against the underway address, filling jlist. It raises the page field
	 * by one for each non-empty answer and always appends rows, so callers must empty jlist and
	 * set page to 1 before a first-page load.
	 */
	public void Setstart(){
		S.createLoadingDialog2(getActivity()).show();
		shareutil = new SharepreUtil(getActivity());
		final String type = shareutil.getUser()[3];
		final KJHttp kjhttp = new KJHttp();
		kjhttp.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userId", shareutil.getUser()[6]);
		params.put("type", type);
		params.put("pageNo", page);
		params.put("pageSize", 6);
		kjhttp.post(Url.URL_FINDREPLEASEUNDERWAY, params, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				lv_detail.onRefreshComplete();
				S.CancleDialog2();
			}
			
			
			@Override
			public void onSuccess(String t) {
				try {
					
					JSONObject object = new JSONObject(t);
					JSONArray array = object.getJSONArray("page");
					if(array.length()!=0){
					
						page++;
						iv_start.setVisibility(View.VISIBLE);
						for(int i = 0; i < array.length();i++){
							JSONObject jso = array.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("start",
										jso.getString("startCity") + jso.getString("addressOne"));
							map.put("end",  jso.getString("endCity") + jso.getString("addressTwo"));
								
							map.put("time", jso.getString("date"));
							map.put("cartype", jso.getString("consignmentCartype"));
							map.put("phone", jso.getString("phone"));
							map.put("realName", jso.getString("realName"));
							map.put("id_card", jso.getString("id_card"));
							map.put("num", jso.getString("num"));
							map.put("demand", jso.getString("remark"));
							// The id is stored under the key "tRepleaseId" here, while SetNosure
							// stores the same field under "repleaseId". Adapters read rows by key.
							map.put("tRepleaseId", jso.getString("tRepleaseId"));
							map.put("tRepleaseUserId", jso.getString("tRepleaseUserId"));
							jlist.add(map);
						}
						 Log.e("page", page+"");
						
						// Same mode choice as in SetNosure. For example, after the third page page
						// is 4, and row (4-2)*6 = 12 is selected.
						if (shareutil.getUser()[3].equals("02")) {
							 onAdapter = new StaticOnAdapter(getActivity(),2,jlist);
							 lv_detail.setAdapter(onAdapter);
							 onAdapter.notifyDataSetChanged();
							 if (page != 2) {
								 lv_detail.getRefreshableView().setSelection((page - 2) * 6);
							 }
							 
						}else {
							 onAdapter = new StaticOnAdapter(getActivity(),1,jlist);
							 lv_detail.setAdapter(onAdapter);
							 onAdapter.notifyDataSetChanged();
							 if (page != 2) {
								 lv_detail.getRefreshableView().setSelection((page - 2) * 6);
							 }
						}
						
  			}else if(page == 1){
  				ll_list.setVisibility(View.GONE);
  				iv_start.setVisibility(View.GONE);
  			}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
			
		});
	}
	/**
	 * Loads finished listings into flist in the same way as Setstart. Its rows lack the two id
	 * fields, and StaticFinishAdapter takes no mode.
	 */
	public void Setfinish(){
		S.createLoadingDialog2(getActivity()).show();
		shareutil = new SharepreUtil(getActivity());
		final String type = shareutil.getUser()[3];
		final KJHttp kjhttp = new KJHttp();
		kjhttp.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userId", shareutil.getUser()[6]);
		params.put("type", type);
		params.put("pageNo", page);
		params.put("pageSize", 6);
		kjhttp.post(Url.URL_FINDREPLEASEOVER, params, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				lv_detail.onRefreshComplete();
				S.CancleDialog2();
			}
			
			
			@Override
			public void onSuccess(String t) {
				try {
					
					JSONObject object = new JSONObject(t);
					JSONArray array = object.getJSONArray("page");
					if(array.length()!=0){
					
						page++;
						
						iv_finish.setVisibility(View.GONE);
						
						for(int i = 0; i < array.length();i++){
							JSONObject jso = array.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("start",
										jso.getString("startCity") + jso.getString("addressOne"));
							map.put("end",  jso.getString("endCity") + jso.getString("addressTwo"));
								
							map.put("time", jso.getString("date"));
							map.put("cartype", jso.getString("consignmentCartype"));
							map.put("phone", jso.getString("phone"));
							map.put("realName", jso.getString("realName"));
							map.put("id_card", jso.getString("id_card"));
							map.put("num", jso.getString("num"));
							map.put("demand", jso.getString("remark"));
							flist.add(map);
						}
						finishAdapter = new StaticFinishAdapter(getActivity(), flist);
						 lv_detail.setAdapter(finishAdapter);
						 finishAdapter.notifyDataSetChanged();
						// There is no page check here. After the first page, page is 2 and row
						// (2-2)*6 = 0 is selected, so the list stays at the top.
						lv_detail.getRefreshableView().setSelection((page - 2) * 6);
  			}else if(page == 1){
  				ll_list.setVisibility(View.GONE);
  				iv_finish.setVisibility(View.GONE);
  			}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
			
		});
	}

	@Override
	public void onResume() {
		// Runs after onCreateView as well as on each return to this screen. It keeps the current
		// tab, which pullid records, while emptying that tab's list and reloading its first page,
		// so the tab colours and underline stay as they were.
		ll_list.setVisibility(View.VISIBLE);
		super.onResume();
		page = 1;

		switch (pullid){
		
		case 1:
			if(slist != null){
				slist.clear();
			}
			SetNosure();
			break;
		case 2:
			if(jlist != null){
				jlist.clear();
			}
			Setstart();
			break;
		case 3:
			if(flist != null){
				flist.clear();
			}
			Setfinish();
		break;
		default:
			break;
		}
		
	
}
	   /**
	    * Builds the REFRESH receiver. It is called from onCreateView, after InitView, because
	    * onReceive clicks ll_nosure.
	    */
	   private void BroadCastReceiver(){
			broadcastReceiver= new BroadcastReceiver() {
						
						@Override
						public void onReceive(Context context, Intent intent) {
							// A REFRESH broadcast switches back to tab 1, highlight and underline
							// included, and reloads its first page.
							onClick(ll_nosure);
						}
					};
					IntentFilter intentToReceiveFilter = new IntentFilter();
					intentToReceiveFilter.addAction(REFRESH);
					// The receiver is registered on the host activity, not on the fragment, and
					// unregistered when the view goes.
					getActivity().registerReceiver(broadcastReceiver, intentToReceiveFilter);
					
			
		}

		@Override
		public void onDestroyView() {
			// Pairs with the registration in onCreateView. Each view creation registers a new
			// receiver and each view destruction unregisters it.
			getActivity().unregisterReceiver(broadcastReceiver);
			super.onDestroyView();
		}
    
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down starts over. It requests page 1 and empties the current tab's list so that
			// the answer replaces the rows.
			page = 1;
			switch (pullid){			
			case 1:
				slist.clear();
				SetNosure();
				break;
			case 2:
				jlist.clear();
				Setstart();
				break;
			case 3:
				flist.clear();
				Setfinish();
				break;
			default:
				break;
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			
			// Pull-up keeps page, so it asks for the page after the last non-empty answer. For
			// example, after two pages of 6 rows, page is 3, and the new rows are appended to the
			// 12 already shown.
			switch (pullid){
			
			case 1:
				SetNosure();
				break;
			case 2:
				Setstart();
				break;
			case 3:
				Setfinish();
				break;
			default:
				break;
			}
		}
}
