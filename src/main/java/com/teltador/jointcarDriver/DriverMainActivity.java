/*
 * Builds the driver-side home screen on an AbBottomTabView by handing three fragments, six icons
 * and three labels to addItemViews, which creates the tabs. Colours and text size are set before
 * that call so its first tab refresh uses them, while the padding set after it is applied straight
 * to the created tabs.
 */
package com.teltador.jointcarDriver;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.teltador.jointcarClient.R;
import com.teltador.tabBarControl.AbBottomTabView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 找车专区首页：底部三个标签，依次是运单首页、精确查找和运单状态。
 */
public class DriverMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		AbBottomTabView tabView = (AbBottomTabView) findViewById(R.id.mBottomTabView);
		// Keeps up to five pages on each side of the current one, which covers all three.
		tabView.getViewPager().setOffscreenPageLimit(5);
		List<Fragment> fragments = Arrays.<Fragment> asList(new DriverwayBillActivity(),
				new FindActivity(), new DriverDillstateActivity());
		List<Drawable> drawables = new ArrayList<Drawable>();
		// Icons go in pairs per tab, normal then selected, in the same order as the fragments.
		for (int id : new int[] { R.drawable.tab_main_normal, R.drawable.tab_main_selected,
				R.drawable.tab_release_normal, R.drawable.tab_release_selected,
				R.drawable.tab_order_normal, R.drawable.tab_order_selected }) {
			drawables.add(getResources().getDrawable(id));
		}
		// setTabTextColor takes a colour resource id while setTabSelectColor takes a resolved
		// colour, hence getColor only for the second.
		tabView.setTabTextColor(R.color.black);
		tabView.setTabTextSize(10);
		tabView.setTabSelectColor(getResources().getColor(R.color.blue));
		tabView.setTabBackgroundColor(Color.WHITE);
		tabView.addItemViews(Arrays.asList("首页", "查找", "运单"), fragments, drawables);
		tabView.setTabPadding(0, 5, 0, 5);
	}
}
