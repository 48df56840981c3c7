/*
 * Presents a fast-scrolling city list built from CityData's sample entries and hands the tapped
 * city back to the calling screen as an OK result before closing. initContent gives the same list
 * object to the adapter and keeps it for the click handler, so a tapped position indexes straight
 * into it. Tapping the top bar's left image closes the screen with no result set.
 */
package com.teltador.jointcarClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teltador.adapter.CityAdapter;
import com.teltador.control.BaseActivity;
import com.teltador.tools.CityData;
import com.teltador.tools.ContactItemInterface;
import com.teltador.tools.ContactListViewImpl;
import com.teltador.util.S;

import java.util.List;

public class AdressDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ContactListViewImpl impl_list;

	private List<ContactItemInterface> contactList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "选择地址");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.select_address;
	}

	@Override
	protected void initContent() {
		impl_list = (ContactListViewImpl) findViewById(R.id.impl_list);
		contactList = CityData.getSampleContactList();
		CityAdapter adapter = new CityAdapter(this, R.layout.city_item,
				contactList);
		impl_list.setFastScrollEnabled(true);
		impl_list.setAdapter(adapter);
		impl_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position indexes contactList as is, with no offset.
		String city = contactList.get(arg2).getDisplayInfo().toString();
		// The Intent only carries the result back; setResult does not start the class named on it.
		Intent intent = new Intent(this, ReleaseFragment.class);
		intent.putExtra(S.city, city);
		// The caller finds the chosen city under the key S.city.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
	}
}
