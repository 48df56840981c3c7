/*
 * Stand-in for Baidu's location SDK (the device's location service): only the members the
 * app calls. It has no fix unless the device's LocationManager holds a last known one.
 */
package com.baidu.location;

public class BDLocation {
	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
