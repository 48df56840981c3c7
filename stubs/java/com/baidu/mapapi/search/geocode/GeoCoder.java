/*
 * Stand-in for Baidu's map SDK (its renderer and web services can't be had here): only the
 * members the app calls, so its map screens run.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/** Answers from a small table of city centres; a city not in it is "not found". */
public class GeoCoder {
	private static final Object[][] CITIES = { { "北京", 39.915, 116.404 }, { "上海", 31.230, 121.474 },
			{ "天津", 39.084, 117.201 }, { "广州", 23.129, 113.264 }, { "深圳", 22.543, 114.058 },
			{ "重庆", 29.563, 106.551 }, { "成都", 30.573, 104.066 }, { "武汉", 30.593, 114.305 },
			{ "杭州", 30.274, 120.155 }, { "南京", 32.060, 118.797 }, { "西安", 34.341, 108.940 },
			{ "沈阳", 41.806, 123.432 }, { "郑州", 34.747, 113.625 }, { "济南", 36.651, 117.120 } };

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(locate(option.city));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** The centre of the table's city that the name starts with, or null. */
	public static LatLng locate(String city) {
		for (Object[] row : CITIES) {
			if (city != null && city.startsWith((String) row[0])) {
				return new LatLng((Double) row[1], (Double) row[2]);
			}
		}
		return null;
	}

	/** The table's city nearest to a point. */
	public static String nearest(double latitude, double longitude) {
		Object[] best = CITIES[0];
		for (Object[] row : CITIES) {
			if (distance(row, latitude, longitude) < distance(best, latitude, longitude)) {
				best = row;
			}
		}
		return (String) best[0];
	}

	private static double distance(Object[] row, double latitude, double longitude) {
		return Math.pow((Double) row[1] - latitude, 2) + Math.pow((Double) row[2] - longitude, 2);
	}

	public void destroy() {
		listener = null;
	}
}
