/*
 * Binds city items to rows that each show a name and, above the first item of each group, a group
 * heading. Items are grouped by consecutive equal getItemForIndex values, so the list must already
 * be ordered by group, and setInSearchMode(true) hides every heading.
 */
package com.teltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltador.jointcarClient.R;
import com.teltador.tools.ContactItemInterface;

import java.util.List;

/** 城市列表适配器：每组第一项显示分组标题，查找模式下不显示 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> {
	private int resource;
	private boolean inSearchMode = false;

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		ContactItemInterface item = getItem(position);
		TextView section = (TextView) convertView.findViewById(R.id.sectionTextView);
		TextView name = (TextView) convertView.findViewById(R.id.cityName);
		String index = item.getItemForIndex();
		// An item starts a group when it is the first row or its key differs from the previous
		// row's; with keys 热门, 热门, A, rows 0 and 2 are first.
		boolean first = position == 0 || !getItem(position - 1).getItemForIndex().equals(index);
		section.setVisibility(!inSearchMode && first ? View.VISIBLE : View.GONE);
		section.setText(index);
		// Strips the star that marks hot cities, so *北京 shows as 北京.
		name.setText(item.getDisplayInfo().replace("*", ""));
		return convertView;
	}
}
