/*
 * Base for a group of map overlays. Subclasses supply the options, addToMap places them and keeps
 * both the options and the returned overlays, and zoomToSpan recentres the map from the kept
 * options. It also acts as a marker-click listener that leaves clicks unconsumed.
 */
package com.teltador.baiduMap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/** 管理一组覆盖物：一起加到地图上、一起移除，并把地图移到它们所在的位置 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;
	private List<OverlayOptions> mOverlayOptionList = new ArrayList<OverlayOptions>();
	protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要管理的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		// Clearing first stops repeated calls from stacking duplicates; removeFromMap calls clear
		// on the whole map, so overlays added by other code go too.
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			mOverlayOptionList.addAll(options);
		}
		for (OverlayOptions option : mOverlayOptionList) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	public final void removeFromMap() {
		mBaiduMap.clear();
		mOverlayOptionList.clear();
		mOverlayList.clear();
	}

	/** 把地图移到第一个标记的位置 */
	public void zoomToSpan() {
		// Uses only the options kept by the last addToMap and moves the centre to the first marker
		// that has a position, keeping the zoom; with no such marker it does nothing.
		for (OverlayOptions option : mOverlayOptionList) {
			if (option instanceof MarkerOptions && ((MarkerOptions) option).getPosition() != null) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((MarkerOptions) option).getPosition()));
				return;
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false reports the click as not consumed.
		return false;
	}
}
