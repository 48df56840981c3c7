/*
 * Stand-in for Baidu's location SDK (the device's location service): only the members the
 * app calls. It has no fix unless the device's LocationManager holds a last known one.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/** Answers null when there is no fix, else the nearest city of the geocoder's table. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation location = locate();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private BDLocation locate() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				return null;
			}
			return new BDLocation(GeoCoder.nearest(fix.getLatitude(), fix.getLongitude()));
		} catch (SecurityException e) {
			return null;
		}
	}
}
