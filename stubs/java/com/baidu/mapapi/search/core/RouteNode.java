/*
 * Stand-in for Baidu's map SDK (its renderer and web services can't be had here): only the
 * members the app calls, so its map screens run.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
	private final LatLng location;

	public RouteNode(LatLng location) {
		this.location = location;
	}

	public LatLng getLocation() {
		return location;
	}
}
