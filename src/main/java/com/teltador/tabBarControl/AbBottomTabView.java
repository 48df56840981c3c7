/*
 * Vertical layout with a ViewPager filling the free space and a row of equal-width text tabs below
 * it. addItemViews appends labels, fragments and icons, creates one clickable tab per label, sets
 * the pager adapter and refreshes the tabs; each page change refreshes them again and then reaches
 * any listener from setOnPageChangeListener. Styling setters only store values for the next
 * refresh, so call them before addItemViews or follow them with notifyTabDataSetChanged. Fragments
 * go through the activity's framework FragmentManager, so the context must be an Activity.
 */
package com.teltador.tabBarControl;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏：上面是放 Fragment 的 ViewPager，下面一排标签。每个标签有两张图，依次为普通和选中。
 */
public class AbBottomTabView extends LinearLayout {
	private ViewPager viewPager;
	private LinearLayout tabLayout;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> tabTexts = new ArrayList<String>();
	/**
	 * Two icons per tab, normal at 2i and selected at 2i+1; tab 1 uses entries 2 and 3.
	 */
	private List<Drawable> tabDrawables = new ArrayList<Drawable>();
	private List<TextView> tabs = new ArrayList<TextView>();
	private int textColor = Color.BLACK;
	private int selectColor = Color.BLACK;
	private int textSize = 12;
	/**
	 * The last padding set, applied to tabs that addItemViews creates later.
	 */
	private int[] padding = { 0, 0, 0, 0 };
	private ViewPager.OnPageChangeListener pageChangeListener;

	public AbBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		viewPager = new ViewPager(context);
		// A generated id is needed because fragments are added into the pager by its id.
		viewPager.setId(View.generateViewId());
		// Height 0 with weight 1 gives the pager all the height the tab row leaves.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int index) {
				// Tabs are redrawn before the outside listener is told, so it sees the new
				// selection.
				notifyTabDataSetChanged();
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(index);
				}
			}

			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, offset, offsetPixels);
				}
			}

			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/** 文字颜色的资源 id */
	public void setTabTextColor(int colorId) {
		textColor = getResources().getColor(colorId);
	}

	public void setTabTextSize(int size) {
		textSize = size;
	}

	public void setTabSelectColor(int color) {
		selectColor = color;
	}

	public void setTabBackgroundColor(int color) {
		tabLayout.setBackgroundColor(color);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/** 替换第 index 个标签的普通和选中图片 */
	public void replaceItemDrawable(List<Drawable> drawables, int index) {
		// Index 2 replaces entries 4 and 5; the new icons show on the next
		// notifyTabDataSetChanged.
		tabDrawables.set(index * 2, drawables.get(0));
		tabDrawables.set(index * 2 + 1, drawables.get(1));
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		padding = new int[] { left, top, right, bottom };
		for (TextView tab : tabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	public int getCurrenItem() {
		return viewPager.getCurrentItem();
	}

	public void setCurrentItem(int index) {
		viewPager.setCurrentItem(index);
	}

	public void addItemViews(List<String> texts, List<Fragment> items, List<Drawable> drawables) {
		// Each call appends, so calling twice adds a second set of tabs and pages, and drawables
		// must hold two icons per text or the refresh throws IndexOutOfBoundsException.
		tabTexts.addAll(texts);
		fragments.addAll(items);
		tabDrawables.addAll(drawables);
		for (int i = 0; i < texts.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabs.add(tab);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		setTabPadding(padding[0], padding[1], padding[2], padding[3]);
		// The adapter reads the shared fragments list, so its count grows with each addItemViews
		// call.
		viewPager.setAdapter(new FragmentAdapter(((Activity) getContext()).getFragmentManager()));
		notifyTabDataSetChanged();
	}

	/** 按当前页刷新标签的文字、颜色和图片 */
	public void notifyTabDataSetChanged() {
		// The tab at the pager's current index gets the select colour and its second icon; all
		// others get the normal colour and first icon.
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = tabs.get(i);
			boolean selected = i == current;
			tab.setText(tabTexts.get(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setTextColor(selected ? selectColor : textColor);
			// For tab 2 this reads entry 5 when selected, else 4.
			Drawable icon = tabDrawables.get(i * 2 + (selected ? 1 : 0));
			tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		}
	}

	/** 把 android.app.Fragment 放进 ViewPager */
	private class FragmentAdapter extends PagerAdapter {
		private final FragmentManager manager;
		/**
		 * One transaction gathers all fragment adds of a pager update and is committed in
		 * finishUpdate.
		 */
		private FragmentTransaction transaction;

		FragmentAdapter(FragmentManager manager) {
			this.manager = manager;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragments.get(position);
			// A fragment already added is just returned, since adding the same fragment to the
			// manager twice throws.
			if (!fragment.isAdded()) {
				if (transaction == null) {
					transaction = manager.beginTransaction();
				}
				// Adds into the pager itself through its generated id.
				transaction.add(container.getId(), fragment);
			}
			return fragment;
		}

		/**
		 * Empty, so pages are never removed and a fragment stays added once created.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (transaction != null) {
				// commitAllowingStateLoss avoids an exception when the commit comes after state is
				// saved; executePendingTransactions runs the adds at once so fragments have views
				// for isViewFromObject.
				transaction.commitAllowingStateLoss();
				transaction = null;
				manager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches when the fragment's own view is the child the pager is checking.
			return ((Fragment) object).getView() == view;
		}
	}
}
