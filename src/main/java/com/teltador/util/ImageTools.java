/*
 * Saves bitmaps as JPEG files, reads a photo's EXIF orientation as clockwise degrees, turns a
 * bitmap by those degrees, and lowers JPEG quality until the output fits a size cap. Both
 * readPictureDegree overloads go through degree, and its result is the angle that rotaingImageView
 * expects. savePhotoToSDCard and comp both end in write, which compresses the bitmap once more
 * straight into the target file.
 */
package com.teltador.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** 图片的保存、旋转与压缩 */
public class ImageTools {

	/** 保存为 path + photoName + ".jpg" */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		if (photoBitmap == null) {
			return;
		}
		// mkdirs also creates missing parents, and an existing directory is fine. The name is
		// joined with plain concatenation, so path must end with a separator, as S.ALBUM_PATH
		// does.
		new File(path).mkdirs();
		write(photoBitmap, 100, path + photoName + ".jpg");
	}

	/** 读取照片的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			// Any failure, such as a missing file or unreadable EXIF data, yields 0, which callers
			// treat as no rotation.
			return degree(new ExifInterface(path));
		} catch (Exception e) {
			return 0;
		}
	}

	/** 读取所选图片（如相册的 Uri 打开的流）的旋转角度，读完关闭流 */
	public static int readPictureDegree(InputStream in) {
		// Try-with-resources closes the caller's stream whether degree returns or throws.
		try (InputStream image = in) {
			return degree(new ExifInterface(image));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A missing tag reads as ORIENTATION_NORMAL. Any value other than the three plain rotations,
	 * mirrored ones included, maps to 0.
	 */
	private static int degree(ExifInterface exif) {
		int orientation = exif.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/** 把图片旋转到正确角度 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// For null or a zero angle, the same instance comes back and no copy is made.
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Turning by 90 swaps the sides, so a 40×30 bitmap becomes 30×40. Passing true filters the
		// result when it is resampled.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 压缩到 100KB 以内后写入 path */
	public static void comp(Bitmap image, String path) {
		if (image == null) {
			return;
		}
		int quality = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Integer division means only sizes of 103424 bytes or more count as over the cap. Quality
		// steps down by 10 and stops at 10. For example, 150 KB at 100, 110 KB at 90 and 95 KB at
		// 80 stops at 80. A picture still too big at 10 is written at 10 anyway.
		while (out.size() / 1024 > 100 && quality > 10) {
			// Without reset, each pass would append to the earlier bytes and the size would only
			// grow.
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The bytes in memory are only a measurement; the file gets a fresh compression at the
		// chosen quality.
		write(image, quality, path);
	}

	private static void write(Bitmap bitmap, int quality, String path) {
		try {
			FileOutputStream fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.close();
		} catch (Exception e) {
		}
	}
}
