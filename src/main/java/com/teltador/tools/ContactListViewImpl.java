/*
 * ListView that only stores a search-mode flag for callers to set and read; nothing in this class
 * acts on it, and CityAdapter keeps its own flag for hiding headings.
 */
package com.teltador.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 城市列表；查找模式下不显示分组标题 */
public class ContactListViewImpl extends ListView {
	private boolean inSearchMode = false;

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	public boolean isInSearchMode() {
		return inSearchMode;
	}
}
