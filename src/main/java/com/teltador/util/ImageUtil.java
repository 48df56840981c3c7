/*
 * Loads local images shrunk toward a target size, and loads network images off the main thread.
 * decodeBitmap first reads only the bounds, then picks a power-of-two sample and scales to the
 * exact size. displayImage downloads on a new thread and hands the bitmap to the main thread
 * through a Handler.
 */
package com.teltador.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 图片的读取与显示 */
public class ImageUtil {

	/** 按给定宽高缩小读取本地图片 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (width > 0 && height > 0) {
			// The sample doubles only while both sides stay at or above the target. For 4000×3000
			// with a target of 500×400, 2 and 4 pass, and 8 fails because 375 < 400. The decode is
			// therefore 1000×750.
			while (options.outWidth / (sample * 2) >= width
					&& options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A width or height of zero or less returns the sampled decode unscaled. A failed decode
		// returns null.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		// Scaling to both given sides ignores the aspect ratio, so the result is exactly
		// width×height.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 后台下载网络图片，下载成功后在主线程显示 */
	public static void displayImage(Context context, final String url, final ImageView view) {
		// The Handler is bound to the main looper, so the posted Runnable touches the ImageView on
		// the UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// On a timeout or any other failure nothing is posted, and the view keeps its
					// old image.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						main.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
