/*
 * Shows a waybill's current position as a marker on a Baidu map. Once the map has loaded, the
 * geocoder and route search are created and initDate posts the repleaseId taken from the intent
 * extras. A SUCCESS reply with a non-empty city and position is geocoded, and onGetGeoCodeResult
 * clears the map, adds a marker and centres on it. SearchButtonProcess runs a driving search
 * between two fixed places, and onGetDrivingRouteResult draws the first route it returns through
 * MyDrivingRouteOverlay. The map view is passed the activity's pause, resume and destroy calls.
 */
package com.teltador.jointcarClient;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.teltador.Interface.InterfaceUrl;
import com.teltador.baiduMap.DrivingRouteOverlay;
import com.teltador.baiduMap.OverlayManager;
import com.teltador.control.BaseActivity;
import com.teltador.jointcarAllView.MyCenterActivity;
import com.teltador.util.S;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 查看运单位置
 * 
 */
public class OrderProgressActivity extends BaseActivity implements
		OnGetRoutePlanResultListener, OnGetGeoCoderResultListener {
	// 传过来的参数
	String RepleaseId;
	/**
	 * Created in initBaiduMap alongside the SDK initialisation.
	 */
	BMapManager mBMapManager;
	private MapView map = null;
	BaiduMap mBaidumap = null;
	/**
	 * Reset to -1 whenever a new driving route is drawn.
	 */
	int nodeIndex = -1; // 节点索引,供浏览节点时使用
	OverlayManager routeOverlay = null;
	/**
	 * While false, the start and end marker getters of MyDrivingRouteOverlay return null.
	 */
	boolean useDefaultIcon = false;
	RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private GeoCoder searchGeo = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Holds the first route line of the latest successful driving search; set to null when a new
	 * search starts.
	 */
	RouteLine route = null; // 测试用,保存当前搜索出的路线

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(3, "运单进度");
	}

	@Override
	protected void initBaiduMap() {
		super.initBaiduMap();
		mBMapManager = new BMapManager();
		// The Baidu SDK is initialised with the application context, which the map view needs
		// before it is used.
		SDKInitializer.initialize(getApplicationContext());
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_order_progress;
	}

	@Override
	protected void initContent() {
		map = (MapView) findViewById(R.id.map);
		mBaidumap = map.getMap();
		mBaidumap.setMyLocationEnabled(true); // 允许地图显示自己的当前的位置
		mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The geocoder, the route search and the position request are all started only after the
		// map has loaded, so a geocode result always has a map to draw on. Until then searchGeo
		// stays null, which onDestroy checks for.
		mBaidumap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				searchGeo = GeoCoder.newInstance();
				searchGeo.setOnGetGeoCodeResultListener(OrderProgressActivity.this);
				mSearch = RoutePlanSearch.newInstance();
				mSearch.setOnGetRoutePlanResultListener(OrderProgressActivity.this);
				initDate();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == getLeftPictureId()) {
			finish();
		} else if (id == getRightPicture1Id()) {
			GoNewActivity(MyCenterActivity.class);
		} else if (id == getRightPicture2Id()) {
			Call();
		}
	}

	@Override
	protected void initDate() {
		super.initDate();
		// Without extras, RepleaseId keeps its earlier value (null on first use) and that value is
		// still posted.
		if (getIntent().getExtras() != null) {
			RepleaseId = getIntent().getExtras().getString(S.REPLEASE_ID);
		}
		String[] paramsKey = { "repleaseId" };
		String[] paramsValues = { RepleaseId };
		httpInterface.post(this, "查询司机位置", InterfaceUrl.OrderProgressUrl,
				paramsKey, paramsValues, handler);
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				if (response.getString("RESULT").equals("SUCCESS")) {
					// A geocode needs both the city and the address, so an empty value for either
					// shows a toast instead of searching.
					if (response.getString("city").equals("")
							|| response.getString("position").equals("")) {
						ShowShortToast("暂无进度");
					} else {
						// Geocoding runs asynchronously; its result arrives later in
						// onGetGeoCodeResult.
						searchGeo.geocode(new GeoCodeOption().city(response.getString("city"))
								.address(response.getString("position")));
						ShowShortToast(response.getString("MESSAGE"));
					}
				} else {
					ShowShortToast(response.getString("MESSAGE"));
				}
			} catch (Exception e) {
				// Any exception in the block, such as a missing key, leads to the generic failure
				// toast.
				ShowShortToast("查询失败");
			}
		}

		@Override
		public void onFinish() {
			S.CancleDialog();
		}
	};

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code shows a long toast and leaves the map unchanged.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(OrderProgressActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}else{
			// Clearing first removes any earlier marker or route, so only the latest position is
			// shown.
			mBaidumap.clear();
			mBaidumap.addOverlay(new MarkerOptions()
					.position(result.getLocation())
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_marka)));
			mBaidumap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(result.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

	}

	/**
	 * 发起路线规划搜索示例
	 */
	public void SearchButtonProcess() {
		// The old route is dropped and the map cleared before searching, so a failed search leaves
		// an empty map rather than an old route.
		route = null;
		mBaidumap.clear();
		String startCity = "天津";
		String endCity = "天津";
		String start = "西青区农学院";
		String end = "红桥区人民医院";
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(startCity,
				start);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(endCity,
				end);
		mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(
				enNode)); // 驾车路线搜索
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any failure shows a toast. Only a null result or an ambiguous address returns at the
		// next check; other error codes continue but fail the NO_ERROR test, so nothing is drawn.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(OrderProgressActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			// Only the first route line returned is kept and drawn.
			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			routeOverlay = overlay;
			// The overlay also serves as the map's marker click listener.
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	protected void onPause() {
		map.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		map.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The geocoder, made once the map has loaded, is released before the map view is destroyed.
		if (searchGeo != null) {
			searchGeo.destroy();
		}
		map.onDestroy();
		mBaidumap.setMyLocationEnabled(false);
		super.onDestroy();
	}

	/**
	 * Route overlay whose start and end markers use the bundled icons only when useDefaultIcon is
	 * true, and return null otherwise.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}

	}
}
