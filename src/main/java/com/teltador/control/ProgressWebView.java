/*
 * WebView that lays a thin horizontal progress bar across its top and updates it from page-load
 * progress, hiding it once loading reaches 100. A plain WebViewClient is set so links load inside
 * this view.
 */
package com.teltador.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** 顶部带加载进度条的 WebView，页面内的链接仍在本页打开 */
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout params with x and y of 0 pin the bar to the top-left corner, full width
		// and 6 pixels high.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressbar);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value, such as the first report of a new
				// load, shows it again.
				progressbar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
