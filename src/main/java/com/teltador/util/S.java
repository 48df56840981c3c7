/*
 * Holds the server address prefixes built from Url.IP, shared string keys, a connectivity check,
 * two loading dialogs and URL encoding. Each dialog kind lives in its own static slot. Each create
 * first closes whatever that slot holds, so at most one dialog of each kind is referenced. The
 * matching Cancle method dismisses it and empties the slot. loading builds both kinds and only
 * differs by whether the tip text is shown.
 */
package com.teltador.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.teltador.jointcarClient.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shared addresses, intent-extra keys and small helpers: the network check, the loading dialogs
 * and the URL encoding of text sent to the server.
 */
public class S {
	/** 接口地址，InterfaceUrl 在其后拼接路径 */
	public static final String SERVER = Url.IP + "service/mobile/";
	/** 网页地址，新手引导页在此之下 */
	public static final String HOST = Url.IP + "l/";
	/** 上传图片的访问地址 */
	public static final String IMAGE_HOST = Url.IP + "upload/";
	/** 图片保存目录，与 MakeFileUtil 创建的目录相同 */
	public static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + File.separator
			+ "/JointCar/Image" + File.separator;

	/**
	 * The string value is the key, not the field name, so the sender and the reader must use the
	 * same constant.
	 */
	public static final String city = "city";
	public static final String DRIVER_ID = "driverId";
	public static final String REPLEASE_ID = "repleaseId";
	public static final String START_ADDRESS = "startAddress";
	public static final String END_ADDRESS = "endAddress";
	public static final String START_CITY = "startCity";
	public static final String END_CITY = "endCity";
	public static final String CONSIGNMENTCARTYPE = "consignmentCartype";
	public static final String START_DATE = "startDate";
	public static final String REMARK = "remark";
	public static final String NUM = "num";

	/**
	 * Backend.settle reads these fields by name through reflection and waits for both to be null.
	 * Renaming them breaks that lookup.
	 */
	private static Dialog loadingDialog;
	private static Dialog loadingDialog2;

	/** 网络是否可用 */
	public static boolean getNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 带提示文字的加载框，由 CancleDialog 关闭 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// Closing the previous dialog first keeps a second call from leaving a dialog on screen
		// that no field refers to.
		CancleDialog();
		loadingDialog = loading(context, msg);
		// loading does not show the dialog; the caller must call show() on what is returned.
		return loadingDialog;
	}

	public static void CancleDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The slot is emptied even when the dialog was never shown, so a later settle does not
		// wait on it.
		loadingDialog = null;
	}

	/** 无提示文字的加载框，由 CancleDialog2 关闭 */
	public static Dialog createLoadingDialog2(Context context) {
		CancleDialog2();
		loadingDialog2 = loading(context, null);
		return loadingDialog2;
	}

	public static void CancleDialog2() {
		if (loadingDialog2 != null && loadingDialog2.isShowing()) {
			loadingDialog2.dismiss();
		}
		loadingDialog2 = null;
	}

	private static Dialog loading(Context context, String msg) {
		View v = View.inflate(context, R.layout.loading_dialog, null);
		TextView tip = (TextView) v.findViewById(R.id.tipTextView);
		// A null message hides the tip view, which leaves only the rest of the loading layout.
		if (msg == null) {
			tip.setVisibility(View.GONE);
		} else {
			tip.setText(msg);
		}
		Dialog dialog = new Dialog(context);
		// Back dismisses the dialog, but the static slot keeps it until the matching Cancle method
		// runs.
		dialog.setCancelable(true);
		dialog.setContentView(v);
		return dialog;
	}

	/** UTF-8 URL 编码，服务器按同样方式解码 */
	public static String Encode(String text) {
		// Null passes through as null rather than failing.
		if (text == null) {
			return null;
		}
		try {
			// Spaces become "+" and reserved characters are percent-encoded, so "a b&c" gives
			// "a+b%26c". UTF-8 is always supported, so the fallback below returns raw text only if
			// that ever fails.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
