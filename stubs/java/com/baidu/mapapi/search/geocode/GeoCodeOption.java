/*
 * Stand-in for Baidu's map SDK (its renderer and web services can't be had here): only the
 * members the app calls, so its map screens run.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
