/*
 * Shows a driver's home screen as a fragment: a header with profile and dial buttons, an
 * auto-scrolling ad banner, and a pull-to-refresh list of waybills loaded ten per page from the
 * server. Each onResume resets to page 1 and posts a request. Its handler appends rows to
 * jsonList, mirrors them into billlist as Billway objects and rebuilds the adapter. Pull-down
 * reloads page 1, and pull-up fetches the next page through the shared page counter. Ads are
 * fetched once per view creation, and a location client runs from onCreateView until
 * onDestroyView.
 */
package com.teltador.jointcarDriver;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.teltador.Interface.Interface;
import com.teltador.Interface.InterfaceUrl;
import com.teltador.adapter.AdsAdapter;
import com.teltador.adapter.WayBillAdapter;
import com.teltador.control.ViewFlow;
import com.teltador.entity.Billway;
import com.teltador.jointcarClient.R;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名 ：主界面 信息
 */
public class DriverwayBillActivity extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView lv_waybill;
	private WayBillAdapter adapter;
	/**
	 * Next page to request; it starts at 1 and advances only after a response with rows, so a
	 * pull-up asks for the page after the last one shown.
	 */
	private int page = 1;
	//运单详情
	private List<Billway> billlist;
	private Billway billway;
	//运单列表
	private List<JSONObject> jsonList;
	/**
	 * Paging value sent as pageNum; it starts at "0", is replaced by the pageNum of each non-empty
	 * response, and is kept when page is reset.
	 */
	private String pagenum = "0";
	private SharepreUtil shareutil;
	public RelativeLayout rl_loading;
	private ImageView tv_img;		//记载数据失败
	private View view;
	
	private ViewFlow viewflow;
	private AdsAdapter adsAdapter;	//广告栏
   
	/**
	 * The view is inflated first because Inithead, InitView and initAds look up widgets through
	 * the view field; list data is loaded later, in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_driverway_bill, null);
		page = 1;
		Inithead();
		InitView();
		initAds();

		//定位服务
		locationclient = new LocationClient(getActivity());
		mMyLocationListener = new MyLocationListener();
		locationclient.registerLocationListener(mMyLocationListener); //注册监听函数
		mVibrator = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		initLocation();
		
		return view;
	}
	private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要
        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，默认为false
        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        locationclient.setLocOption(option);
        // The client is started before requestLocation so the request has a running client;
        // results arrive in MyLocationListener.
        locationclient.start();
        locationclient.requestLocation();
    }
	public void Inithead(){
		// The header is an included layout, so its buttons are looked up inside it rather than in
		// the whole fragment view.
		View In_head = view.findViewById(R.id.wb_head);
		ImageView back = (ImageView) In_head.findViewById(R.id.iv_left);
		ImageView personal = (ImageView) In_head.findViewById(R.id.iv_right_1);
		ImageView phone = (ImageView) In_head.findViewById(R.id.iv_right_2);
		TextView title = (TextView) In_head.findViewById(R.id.tv_top_title);
		title.setText("找车专区首页");
		back.setVisibility(View.GONE);
		personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),DrivercenterActivity.class);
				startActivity(intent);
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Uri uri = Uri.parse("tel:400-000-0000"); 
				Intent callPhone = new Intent(Intent.ACTION_DIAL,uri);
				startActivity(callPhone);
			}
		});
	}
	public void InitView(){
		
		lv_waybill = (PullToRefreshListView) view.findViewById(R.id.dwb_lv_waybill);		
		viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		lv_waybill.setMode(PullToRefreshBase.Mode.BOTH);
		lv_waybill.setRefreshing(true);
		lv_waybill.setOnRefreshListener(this);
		rl_loading = (RelativeLayout) view.findViewById(R.id.driverway_loading);
		tv_img = (ImageView)view.findViewById(R.id.tv_img);
	}
	//广告栏
	private void initAds(){
		// The reply goes to handler as a JSON array; ads are requested once per view creation, not
		// on each resume.
		new Interface().post(getActivity(), InterfaceUrl.allAds, handler);
} 
	
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONArray response) {
		        try {
		        	
					// An empty array leaves adsAdapter null, so the banner never starts and
					// onResume will not restart its timer.
					if(!response.toString().equals("[]")){
						// Three parallel arrays: index i holds the title, path and context of the
						// same ad, in response order.
						String[] adsTitle = new String[response.length()];
						String[] adsImg = new String[response.length()];
						String[] adsContent = new String[response.length()];
						for (int i = 0; i < response.length(); i++) {
							adsTitle[i] = response.getJSONObject(i).getString("title");
							adsImg[i] = response.getJSONObject(i)
									.getString("path");
							adsContent[i] = response.getJSONObject(i)
									.getString("context");
						}
				        /** 设置广告栏 **/
				        viewflow.setmSideBuffer(response.length()); // 实际图片资源的数量
				        viewflow.setSelection(0);
				        viewflow.setTimeSpan(2000);
				        viewflow.startAutoFlowTimer(); 
						adsAdapter = new AdsAdapter(getActivity(), adsTitle,adsImg,adsContent);      
					    viewflow.setAdapter(adsAdapter);
					    				}	
		        } catch (Exception e) {
		            
		        }
		}
		@Override
		public void onFinish() {
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) {

		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// onStop stopped the banner; it flows again once ads are set.
		if (adsAdapter != null) {
			viewflow.startAutoFlowTimer();
		}
		// When rows from an earlier visit are shown, an empty adapter is installed so the old rows
		// disappear before the reload below fills the list again.
		if(jsonList != null && jsonList.size() > 0){
			jsonList.clear();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			jsonList = new ArrayList<JSONObject>();
			adapter = new WayBillAdapter(getActivity(),jsonList);
			lv_waybill.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
		}
		// Every resume starts from page 1 with fresh lists, so returning from the detail screen
		// reloads the first ten rows.
		jsonList = new ArrayList<JSONObject>();
		billlist = new ArrayList<Billway>();  
		page = 1;
		InitDate();
	}
	public void InitDate(){
		shareutil = new SharepreUtil(getActivity());
		// The overlay and disabled clicks last until mHandler.onFinish, which runs after success
		// and after failure.
		rl_loading.setVisibility(View.VISIBLE);
		//禁用listview的点击事件
		lv_waybill.setClickable(false);
		// Sends entries 6 and 3 of the stored user array, the current page, a fixed page size of
		// 10 and the last pageNum; the reply goes to mHandler.
		new Interface().post(getActivity(), Url.URL_GETINDEX, new String[] { "userId","type", "pageNo", "pageSize" ,"pageNum"}, new Object[] { shareutil.getUser()[6],shareutil.getUser()[3],page,10,pagenum }, mHandler);
		
	}
	JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {

			try {
				// Any other RESULT value leaves the list unchanged; exceptions from missing keys
				// are caught below, and onFinish still ends the refresh.
				if(response.getString("RESULT").equals("SUCCESS")){
					JSONArray pageArray = response.getJSONArray("page");
					if (pageArray.length() != 0) {
						// Rows came, so the list shows again after an earlier empty first page.
						lv_waybill.setVisibility(View.VISIBLE);
						tv_img.setVisibility(View.GONE);
						pagenum = response.getString("pageNum");
						// Page 1 replaces both lists, and later pages append to them, so jsonList
						// and billlist keep the same length and order.
						if (page == 1) {
							jsonList = new ArrayList<JSONObject>();
							billlist = new ArrayList<Billway>(); 
						}							
						for (int i = 0; i < pageArray.length(); i++) {
							jsonList.add(pageArray.getJSONObject(i));
						}
							// A new adapter over the whole jsonList is set on every load, so for
							// later pages the scroll position is set again below.
							adapter = new WayBillAdapter(getActivity(),jsonList);
							lv_waybill.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							if(page!=1){
								// Selects the first row of the page just added: with 10 rows per
								// page, loading page 3 selects row (3-1)*10 = 20.
								lv_waybill.getRefreshableView().setSelection((page-1)*10);
													
							}
							// Advanced only here, so an empty or failed response leaves page
							// unchanged and the next pull-up asks for the same page again.
							page = page + 1;
						
						//运单详情
						for(int i = 0 ; i < pageArray.length() ; i++){
							JSONObject jb = pageArray.getJSONObject(i);
							billway = new Billway();
							billway.setCartype(jb.optString("consignmentCartype"));
							// Places join city and address with no separator; a missing key gives
							// an empty part instead of throwing.
							billway.setEndplace(jb.optString("endCity")+jb.optString("endAddress"));
							billway.setNumber(jb.optString("num"));
							billway.settOfferId(jb.optString("tOfferId"));
							billway.setPrice(jb.optString("offer"));
							billway.settRepleaseId(jb.optString("id"));
							billway.setRemark(jb.optString("remark"));
							billway.setStartplace(jb.optString("startCity")+jb.optString("startAddress"));
							billway.setTime(jb.optString("startDate"));
							billway.settRepleaseUserId(jb.optString("userId"));
							billway.setColor(jb.optString("color"));
							billlist.add(billway);
						}
							
						//子项点击事件 列表带有 header，位置需减一
						lv_waybill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
																		
									Intent intent = new Intent(getActivity(),BilldetailActivity.class);
									Bundle mbundle = new Bundle();
									Log.e("lg+billway", billlist.toString());
									Log.e("lg+billway", String.valueOf(arg2));
									// The click listener reads the billlist field when the click
									// happens. billlist is filled in the same order as jsonList, so
									// each row index maps to the matching Billway.
									mbundle.putSerializable("billway", billlist.get(arg2-1));
									intent.putExtras(mbundle); 		
									startActivity(intent);
								}
							});
					}else{
						// An empty later page keeps the rows already shown; only an empty first
						// page swaps the list for the no-data image.
						if (page == 1) {
							lv_waybill.setVisibility(View.GONE);
							tv_img.setVisibility(View.VISIBLE);
						}
						
					}
								
				}
			} catch (Exception e) {
			}
			
			
			
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
		
			
		}
		@Override
		public void onFinish() {
				// Runs after success and failure alike, so the pull animation stops and the
				// overlay hides even when the request fails.
				lv_waybill.onRefreshComplete();
				rl_loading.setVisibility(View.GONE);
				//恢复listview的点击状态
				lv_waybill.setClickable(true);
		}
	};
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 1, and that response replaces both lists.
		page = 1;
		InitDate();
	}
	
	 @Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		 	// Pull-up reuses the current page value, which already points past the last page
		 	// loaded.
		 	InitDate();
		}
	 @Override
		public void onStop() {
			super.onStop();
			viewflow.stopAutoFlowTimer(); // 停止广告栏定时器
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			viewflow.stopAutoFlowTimer(); // 停止广告栏定时器
		} 

		@Override
		public void onDestroyView() {
			// 定位服务随视图结束，之后不再回调
			locationclient.unRegisterLocationListener(mMyLocationListener);
			// Pairs with the new client that each onCreateView creates and registers the listener
			// on.
			locationclient.stop();
			super.onDestroyView();
		}
	 /***
	     * 定位结果回调
	     *
	     */
	    public class MyLocationListener implements BDLocationListener {

	        @Override
	        public void onReceiveLocation(BDLocation location) {
	        	if (location == null) {
					Toast.makeText(getActivity().getApplicationContext(), "定位失败,请打开定位权限", Toast.LENGTH_SHORT).show();
					return;
				} else {
	            StringBuffer sb = new StringBuffer(128);
	            sb.append(location.getCity());
	        }
				}
	       
	}
	
		public LocationClient locationclient;
		public Vibrator mVibrator;
		public MyLocationListener mMyLocationListener;
		String Localcity;
}
