/*
 * Stand-in for KJFrame's HttpCallBack: the callbacks of one request, all run on the main thread,
 * onFinish last.
 */
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
	public void onSuccess(String t) {
	}

	public void onFailure(int errorNo, String strMsg) {
	}

	public void onFinish() {
	}
}
