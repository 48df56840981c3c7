/*
 * Thin wrapper around the system camera: it reads the photopath extra, creates the parent folders
 * and starts the capture intent with that file as output. Whatever the camera returns, it finishes
 * at once, reporting RESULT_OK only when the camera did.
 */
package com.teltador.jointcarClient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照：把拍摄交给设备的相机，照片写到 photopath 给出的路径，拍好后返回 RESULT_OK。
 */
public class UseCameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing photopath extra makes new File throw NullPointerException.
		File photo = new File(getIntent().getStringExtra("photopath"));
		// Creates the folder first so the camera has somewhere to write the file.
		photo.getParentFile().mkdirs();
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(capture, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode == RESULT_OK ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
