package com.teltador.Interface;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.teltador.util.S;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;

/**
 * Thin wrapper over AsyncHttpClient. Every call first asks S.getNetWorkStatus and, when that
 * reports no network, shows a toast instead of sending anything.
 */
public class Interface {
	private RequestParams params = new RequestParams();
	private AsyncHttpClient Client = new AsyncHttpClient();

	/**
	 * Posts to url with no body parameters and no loading dialog.
	 */
	public void post(Context context, String url,
			JsonHttpResponseHandler handler) {
		if (S.getNetWorkStatus(context)) {
			Client.post(url, handler);
		} else {
			Toast.makeText(context, "网络不好请检查", Toast.LENGTH_SHORT).show();
		}
	}

	// 有加载进度条 返回数据为String
	public void post(Context context, String Dialogmsg, String url,
			String[] paramsKey, Object[] paramsValues,
			TextHttpResponseHandler handler) {
		if (S.getNetWorkStatus(context)) {
			Dialog dialog = S.createLoadingDialog(context, Dialogmsg);
			dialog.show();
			try {
				// Each call sends only its own keys. Keys and values are paired by index, and the
				// loop runs over paramsKey, so paramsValues must be at least as long. A shorter array
				// throws inside the try and no request is sent.
				params = new RequestParams();
				for (int i = 0; i < paramsKey.length; i++) {
					params.put(paramsKey[i], paramsValues[i]);
				}
				Client.post(url, params, handler);
			} catch (Exception e) {
				// Nothing was sent, so no handler's onFinish closes the dialog.
				S.CancleDialog();
			}
		} else {
			Toast.makeText(context, "网络不好请检查", Toast.LENGTH_SHORT).show();
		}
	}

	// 有加载进度条 JSON
	public void post(Context context, String Dialogmsg, String url,
			String[] paramsKey, Object[] paramsValues,
			JsonHttpResponseHandler handler) {
		if (S.getNetWorkStatus(context)) {
			Dialog dialog = S.createLoadingDialog(context, Dialogmsg);
			dialog.show();
			try {
				params = new RequestParams();
				for (int i = 0; i < paramsKey.length; i++) {
					params.put(paramsKey[i], paramsValues[i]);
				}
				Client.post(url, params, handler);
			} catch (Exception e) {
				// Nothing was sent, so no handler's onFinish closes the dialog.
				S.CancleDialog();
			}
		} else {
			Toast.makeText(context, "网络不好请检查", Toast.LENGTH_SHORT).show();
		}
	}

	// 无加载进度条 非文件
	public void post(Context context, String url, String[] paramsKey,
			Object[] paramsValues, JsonHttpResponseHandler handler) {
		if (S.getNetWorkStatus(context)) {
			try {
				params = new RequestParams();
				for (int i = 0; i < paramsKey.length; i++) {
					params.put(paramsKey[i], paramsValues[i]);
				}
				Client.post(url, params, handler);
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(context, "网络不好请检查", Toast.LENGTH_SHORT).show();
		}
	}

	// 有加载进度条 带文件
	public void postFile(Context context, String Dialogmsg, String url,
			String[] paramsKey, Object[] paramsValues, File file,
			JsonHttpResponseHandler handler) {
		if (S.getNetWorkStatus(context)) {
			Dialog dialog = S.createLoadingDialog(context, Dialogmsg);
			dialog.show();
			try {
				params = new RequestParams();
				for (int i = 0; i < paramsKey.length; i++) {
					params.put(paramsKey[i], paramsValues[i]);
				}
				// The file always goes under the fixed key "myfiles", whatever keys the caller
				// passed. If the file is missing, RequestParams throws FileNotFoundException:
				// nothing is posted, the dialog closes and a toast says so.
				params.put("myfiles", file);
				Client.post(url, params, handler);
			} catch (Exception e) {
				S.CancleDialog();
				Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "网络不好请检查", Toast.LENGTH_SHORT).show();
		}
	}

}
