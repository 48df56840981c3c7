/*
 * Shows the beginner-guide page: a top bar titled "新手引导" whose left picture closes the activity,
 * and a web view that loads unauthorized.jsp under S.HOST and is stopped in onDestroy.
 */
package com.teltador.jointcarAllView;

import android.os.Bundle;
import android.view.View;

import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;

/*
 * 类说明:新手引导页面
 */
public class NewPeopleGuideWebView extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "新手引导");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.webview_new_people_guide;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == getLeftPictureId()){
			finish();
		}
	}

	@Override
	protected void initContent() {
		ShowWebView(S.HOST+"unauthorized.jsp");	//服务器地址+unauthorized.jsp
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		StopWebView();
	}

}
