/*
 * Fetches a list of records from a fixed web endpoint, shows the first record's route, date, car
 * type and quantity, and makes that row open a detail screen. onCreate binds the views and then
 * starts getData. The async callback parses the JSON with Gson into TiYanModle and passes it
 * through the Handler to setDataToView. setDataToView keeps the record list in the data field, and
 * the row's click listener later reads it to build a Billway for TiyandetailActivity. The row is
 * set visible only after a SUCCESS response with at least one record.
 */
package com.teltador.jointcarClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.teltador.entity.Billway;
import com.teltador.jointcarDriver.BilldetailActivity;
import com.teltador.jointcarDriver.TiyandetailActivity;
import com.teltador.yzl.model.TiYanModle;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class TiyanActivity extends Activity{

	private TextView startAd;	//起始地点
	private TextView endAD;		//目的地点
	private TextView date;		//日期
	private TextView carType;	//车型
	private TextView numb;		//数量
	
	/**
	 * handleMessage expects a TiYanModle in msg.obj and forwards it to setDataToView.
	 */
	private Handler handler;
	private View v;
	/**
	 * Records from the last successful response. Only index 0 is read, both for display and by the
	 * click listener.
	 */
	private List<Map<String, Object>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiyan);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				setDataToView((TiYanModle) msg.obj);
			}
		};

		
		v = findViewById(R.id.waybill_rl);
		startAd = (TextView) findViewById(R.id.start_address);
		endAD = (TextView) findViewById(R.id.end_address);
		date = (TextView) findViewById(R.id.data);
		carType = (TextView) findViewById(R.id.car_type);
		numb = (TextView) findViewById(R.id.waybill_tv_num);
		
		// The views must be bound before this call, because the response callback writes into
		// them.
		getData();
	}

	/**
	 * 跳转页面
	 */
	private void details()
	{
		Intent intent = new Intent(this,BilldetailActivity.class);
		Bundle mbundle = new Bundle();
		Billway temp = new Billway();
		
		mbundle.putSerializable("billway", temp);
		intent.putExtras(mbundle);
	}
	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void finish(View v) {
		finish();
	}
	/**
	 * 获取体验运单数据
	 */
	private void getData() {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		// The timeout is 5000 ms. On expiry or any other error, onFailure shows a network-error
		// toast and nothing is displayed.
		httpclient.setTimeout(5000);
		httpclient.get("http://www.app.example/logistics.web/service/mobile/repleaseMobile/getRepleaseBytype",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						ToastUtil.showToast(getBaseContext(), "网络错误");
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.e("demo",response.toString());						

						// Gson maps the whole response object onto TiYanModle, whose RESULT,
						// MESSAGE and resultMap values setDataToView reads.
						TiYanModle modle = new Gson().fromJson(response.toString(), TiYanModle.class);
						Message msg = new Message();
						msg.obj = modle;
						// This calls handleMessage directly instead of posting the message, so
						// setDataToView runs inside this callback.
						handler.handleMessage(msg);
					}
				});
	}
	
	/**
	 * Any RESULT other than "SUCCESS" shows the server's MESSAGE in a toast instead.
	 */
	private void setDataToView(TiYanModle modle){
		if(modle.getRESULT().toString().equals("SUCCESS")){
			data = modle.getResultMap();
			// An empty list leaves the views untouched and the row without a click listener.
			if (data.isEmpty()) {
				return;
			}
			// Each place is the city followed directly by the address, with no separator. For
			// example, "CityA" and "Street 1" give "CityAStreet 1".
			startAd.setText(data.get(0).get("startCity").toString()+data.get(0).get("startAddress").toString());
			endAD.setText(data.get(0).get("endCity").toString() + data.get(0).get("endAddress").toString());
			date.setText(data.get(0).get("startDate").toString());
			carType.setText("车型: " + data.get(0).get("consignmentCartype").toString());
			
		// 数量去掉末尾两个字符后转为整数
		int numbT = Integer.parseInt(data.get(0).get("num").toString().substring(0, data.get(0).get("num").toString().length()-2));
		// A num value such as "5.0" becomes 5 here. A value shorter than two characters, or one
		// that is not an integer after trimming, throws.
		numb.setText("数量: " + numbT);
			// The listener reads data at click time, so it uses whatever list the latest response
			// stored.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						Intent intent = new Intent(TiyanActivity.this,TiyandetailActivity.class);
						Bundle mbundle = new Bundle();
						Billway temp = new Billway();
						temp.setCartype(data.get(0).get("consignmentCartype").toString());
						temp.setStartplace(data.get(0).get("startCity").toString() + data.get(0).get("startAddress").toString());
						temp.setEndplace(data.get(0).get("endCity").toString() + data.get(0).get("endAddress").toString());
						// This uses the same trimming as the on-screen quantity, so the detail
						// screen receives, for example, "5".
						int numbT = Integer.parseInt(data.get(0).get("num").toString().substring(0, data.get(0).get("num").toString().length()-2));
						temp.setNumber(numbT+"");
						temp.setTime(data.get(0).get("startDate").toString());
						// remark is the only key that is null-checked; a missing remark becomes an
						// empty string.
						temp.setRemark(data.get(0).get("remark") == null ? "" : data.get(0).get("remark").toString());
						temp.settRepleaseId(data.get(0).get("id").toString());
						temp.settOfferId(data.get(0).get("offerId").toString());
						temp.settRepleaseUserId(data.get(0).get("userId").toString());
						
						mbundle.putSerializable("billway", temp);
						intent.putExtras(mbundle);
						startActivity(intent);
				}
			});
			v.setVisibility(View.VISIBLE);
		}else{
			ToastUtil.showToast(getBaseContext(), modle.getMESSAGE().toString());
		}
	
	}
	}
