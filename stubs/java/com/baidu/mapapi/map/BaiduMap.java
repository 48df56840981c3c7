/*
 * Stand-in for Baidu's map SDK (its renderer and web services can't be had here): only the
 * members the app calls, so its map screens run.
 */
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/** Reports itself loaded once its view is laid out, and keeps its markers as views. */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private LatLng center;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMapType(int type) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		view.post(new Runnable() {
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (!(options instanceof MarkerOptions)) {
			return new Overlay();
		}
		MarkerOptions marker = (MarkerOptions) options;
		ImageView icon = new ImageView(view.getContext());
		if (marker.icon != null) {
			icon.setImageResource(marker.icon.resourceId);
		}
		icon.setTag(marker.position);
		view.addView(icon);
		return new Marker(marker.position);
	}

	public void clear() {
		view.removeAllViews();
	}
}
