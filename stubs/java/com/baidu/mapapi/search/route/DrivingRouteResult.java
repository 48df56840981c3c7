/*
 * Stand-in for Baidu's map SDK (its renderer and web services can't be had here): only the
 * members the app calls, so its map screens run.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	public List<DrivingRouteLine> getRouteLines() {
		return new ArrayList<DrivingRouteLine>();
	}
}
