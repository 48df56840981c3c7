/*
 * Stand-in for Baidu's map SDK (its renderer and web services can't be had here): only the
 * members the app calls, so its map screens run.
 */
package com.baidu.mapapi.search.route;

/** Route planning is Baidu's web service: this stand-in plans nothing and answers false. */
public class RoutePlanSearch {
	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	/** No route is ever planned here, so the listener is never called. */
	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		return false;
	}
}
