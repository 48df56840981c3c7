/*
 * Turns a driving route into marker options for its start and end nodes, which OverlayManager then
 * adds to the map. The icons come from getStartMarker and getTerminalMarker, which return null
 * here, so a subclass must override them for any marker to appear. setData must be called before
 * addToMap.
 */
package com.teltador.baiduMap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** 驾车路线：在起点和终点各放一个标记，图标由子类给出，为 null 时不放 */
public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine routeLine) {
		mRouteLine = routeLine;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		// Without route data the list stays empty, so addToMap draws nothing.
		if (mRouteLine != null) {
			add(options, mRouteLine.getStarting(), getStartMarker());
			add(options, mRouteLine.getTerminal(), getTerminalMarker());
		}
		return options;
	}

	private void add(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon) {
		// A null node or null icon is skipped, so a route with no terminal still yields its start
		// marker.
		if (node != null && icon != null) {
			options.add(new MarkerOptions().position(node.getLocation()).icon(icon));
		}
	}

	/** 起点图标 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
