/*
 * Hosts three screens (MainFragment, ReleaseFragment and OrderFragment) in an AbBottomTabView,
 * each tab with a text label and a normal/selected icon pair. The order tab starts with dotted
 * icons when either stored count from SharepreUtil is not "0", and selecting that tab swaps in the
 * plain pair. An "index" extra picks the opening tab, which ReleaseFragment uses to land on the
 * order tab after a post. Back requires two presses within two seconds to finish.
 */
package com.teltador.jointcarClient;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.teltador.tabBarControl.AbBottomTabView;
import com.teltador.util.SharepreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 首页切换
 */
public class TabActivity extends FragmentActivity
{
	private AbBottomTabView mBottomTabView;
	private List<Drawable> tabDrawables = null;
	/**
	 * Static, so the pending-exit flag is shared by every instance and is reset by the timer
	 * below.
	 */
	private static Boolean isExit = false;
	
	// 为1时根据运单计数决定运单标签是否显示红点图标
	private int count = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Reads the stored user back for SharepreUtil's static getters, as in a new process.
		new SharepreUtil(this).getUser();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		
		initPage();
		
		
	}
	
	/**
	 * 初始化底部的page
	 */
	private void initPage()
	{
		mBottomTabView = (AbBottomTabView) findViewById(R.id.mBottomTabView);
		// 底部导航条，添加三个视图
		mBottomTabView.getViewPager().setOffscreenPageLimit(5);
		
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(new MainFragment());
		mFragments.add(new ReleaseFragment());
		mFragments.add(new OrderFragment());

		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("首页");
		tabTexts.add("发布");
		tabTexts.add("运单");

		mBottomTabView.setTabTextColor(R.color.black);
		mBottomTabView.setTabTextSize(10);

		int color = getResources().getColor(R.color.blue);// 加载相关资源
		
		mBottomTabView.setTabSelectColor(color);
		mBottomTabView.setTabBackgroundColor(Color.WHITE);
		
		// Icons are listed as normal/selected pairs in tab order: home, release, order.
		tabDrawables = new ArrayList<Drawable>();
		tabDrawables.add(getResources().getDrawable(R.drawable.tab_main_normal));
		tabDrawables.add(getResources().getDrawable(R.drawable.tab_main_selected));
		tabDrawables.add(getResources().getDrawable(R.drawable.tab_release_normal));
		tabDrawables.add(getResources().getDrawable(R.drawable.tab_release_selected));
		
		if(count == 1){
			// Both counts must be "0" for the plain icons; any other value shows the dotted ones.
			if(SharepreUtil.getCount1().equals("0") && SharepreUtil.getCount2().equals("0")){
				tabDrawables.add(getResources().getDrawable(R.drawable.tab_order_normal));
				tabDrawables.add(getResources().getDrawable(R.drawable.tab_order_selected));			
			}else{	
				tabDrawables.add(getResources().getDrawable(R.drawable.tab_order_normal_circle));
				tabDrawables.add(getResources().getDrawable(R.drawable.tab_order_selected_circle));
				
			}
		}
		else{
			tabDrawables.add(getResources().getDrawable(R.drawable.tab_order_normal));
			tabDrawables.add(getResources().getDrawable(R.drawable.tab_order_selected));
		}
		
		
		mBottomTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				
				// Index 2 is the order tab; opening it replaces its dotted icons with the plain
				// pair.
				if(index == 2){
					// 运单的标签图片变正常
					List<Drawable> tabDrawables = new ArrayList<Drawable>();
					tabDrawables.add(getResources().getDrawable(R.drawable.tab_order_normal));
					tabDrawables.add(getResources().getDrawable(R.drawable.tab_order_selected));
					mBottomTabView.replaceItemDrawable(tabDrawables,index);
					// 设置TabItem的间隔
					mBottomTabView.setTabPadding(0, 5, 0, 5);
					// 注意这里刷新适配器，否则屏幕滑动不会更新
					mBottomTabView.notifyTabDataSetChanged();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		mBottomTabView.getCurrenItem();
		mBottomTabView.addItemViews(tabTexts, mFragments, tabDrawables);
		// 设置TabItem的间隔
		mBottomTabView.setTabPadding(0, 5, 0, 5);
		
		if (this.getIntent().getExtras() != null) {
			// Extras without "index" give getInt's default 0, which opens the home tab.
			int index = this.getIntent().getExtras().getInt("index");
			mBottomTabView.setCurrentItem(index);
			mBottomTabView.notifyTabDataSetChanged();
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	private void exitBy2Click() {
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// Runs on the Timer's own thread; after 2000 ms it clears isExit and cancels itself so
			// the thread ends.
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel(); // 结束定时器的线程
				}
			}, 2000); // 2秒后取消退出状态

		} else {
			finish();
		}
	}
}
