/*
 * Serves as the base for the app's screens: onCreate restores the stored user, then runs the
 * subclass hooks around setContentView in a fixed order. Afterwards the class offers helpers for a
 * shared top bar, a web view, the dial screen and starting other activities. Subclasses must
 * supply the layout id and initContent, and may override the empty hooks they need. The top-bar
 * helpers expect the layout to hold views with ids iv_left, iv_right_1, iv_right_2 and
 * tv_top_title. ShowWebView expects a ProgressWebView with id web_content, and top-bar clicks are
 * routed to this activity's onClick.
 */
package com.teltador.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.Interface.Interface;
import com.teltador.jointcarClient.R;
import com.teltador.util.SharepreUtil;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseActivity extends Activity implements
		View.OnClickListener{
	
	/**
	 * Layout resource given to setContentView; it must name a real layout before initContent runs.
	 */
	abstract protected int getContentViewId();
	abstract protected void initContent();
	protected void initBaiduMap(){};
	protected void AddListener(){};
	protected void GetDate(){};
	
	/**
	 * 不做任何操作
	 */
	protected void initDate(){};
	protected void initView(){};
	protected void ViewOnClick(){};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the stored user back for SharepreUtil's static getters, as in a new process.
		new SharepreUtil(this).getUser();
		super.onCreate(savedInstanceState);
		// initBaiduMap runs before any layout is set, so it must not look up views.
		initBaiduMap(); 
		// The content view is set before initContent, AddListener, initView and ViewOnClick, so
		// those hooks can find their views.
		setContentView(getContentViewId());
		initContent();
		AddListener();
		initView();
		ViewOnClick();
	}

	protected Interface httpInterface =new Interface();
	
	protected void ShowShortToast(String message) {
		Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
	}
	protected void showLogError(String TAG,String message)
	{	
	}
	
	private ImageView iv_left;
	private ImageView iv_right_1;
	private ImageView iv_right_2;
	private TextView tv_top_title;
	public void onClick(View v) {
		
	}
	/**
	 * 栏目的初始化
	 */
	public void initTop()
	{	
		// Each lookup returns null if the current layout lacks that id, and ShowTopBar then fails
		// with a NullPointerException.
		iv_left =(ImageView) findViewById(R.id.iv_left);
		iv_right_1=(ImageView) findViewById(R.id.iv_right_1);
		iv_right_2=(ImageView) findViewById(R.id.iv_right_2);
		tv_top_title=(TextView) findViewById(R.id.tv_top_title);
	}

	/**
	 * 栏目的显示
	 * @param states 为0时，无显示左右，为1时显示右，为2时显示左，其他显示左右
	 * @param title 栏目的title
	 */
	public void ShowTopBar(int states,String title)  {
		initTop();
		
		tv_top_title.setText(title);
		// States: 0 hides all three icons, 1 hides only the left one, 2 hides both right ones, and
		// any other value hides none. Views are only set to GONE here, never back to VISIBLE, so a
		// later call with another state cannot re-show an icon hidden earlier.
		if(states==0)//无显示左右
		{
			iv_left.setVisibility(View.GONE);
			iv_right_1.setVisibility(View.GONE);		
			iv_right_2.setVisibility(View.GONE);		
		}
		else if(states==1)//为1时显示右
		{
			iv_left.setVisibility(View.GONE);
		}
		else if(states==2){//为2时显示左
			iv_right_1.setVisibility(View.GONE);
			iv_right_2.setVisibility(View.GONE);
		}
		
		// Listeners are set even on hidden icons; an overriding onClick can compare v.getId() with
		// getLeftPictureId() and the two right-icon ids.
		iv_left.setOnClickListener(this);
		iv_right_1.setOnClickListener(this);
		iv_right_2.setOnClickListener(this);
    }
	public ImageView getLeftPicture()
	{
		return iv_left;
	}
	public int getLeftPictureId()
	{
		return R.id.iv_left;
	}
	public ImageView getRightPicture1()
	{
		return iv_right_1;
	}
	public int getRightPicture1Id()
	{
		return R.id.iv_right_1;
	}
	public ImageView getRightPicture2()
	{
		return iv_right_2;
	}
	public int getRightPicture2Id()
	{
		return R.id.iv_right_2;
	}
	
	
	/**
	 * 打开拨号界面
	 */
	public void Call(){		
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Uri uri = Uri.parse("tel:"+"400-000-0000");
		Intent callPhone = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(callPhone);
	}
	
	/**
	 * 显示WEB页面
	 * @param Url 要加载的地址
	 */
	protected ProgressWebView web_content;
	public void ShowWebView(String Url){
		web_content=(ProgressWebView)findViewById(R.id.web_content);
		web_content.setBackgroundColor(this.getResources().getColor(R.color.white));
		final WebSettings webSettings = web_content.getSettings();
		webSettings.setLoadWithOverviewMode(true);		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);       
		web_content.loadUrl(Url);
	}
	/**
	 * Must follow ShowWebView, which assigns web_content; if called first, it throws a
	 * NullPointerException.
	 */
	public void StopWebView(){
		web_content.stopLoading();
		web_content.destroy();
	}
	
	/**
	 * 跳转到新的页面
	 * @param ToClass 跳转的类名
	 */
	protected void GoNewActivity(Class<?> ToClass){
		Intent intent =new Intent(getBaseContext(),ToClass);
		
		startActivity(intent);
	}
	/**
	 * 跳转到新的页面，并附带字符串参数
	 * @param ToClass 跳转的类名
	 */
	protected void GoNewActivity(Class<?> ToClass,String [] Key,String [] value){
		Intent intent =new Intent(getBaseContext(),ToClass);
		// Pairs Key[i] with value[i]: value must be at least as long as Key or an
		// ArrayIndexOutOfBoundsException is thrown, and an empty Key adds no extras. For example,
		// Key {"a","b"} with value {"1","2"} gives extras a=1 and b=2.
		for(int i=0;i<Key.length;i++){
			intent.putExtra(Key[i], value[i]);
		}
		startActivity(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
