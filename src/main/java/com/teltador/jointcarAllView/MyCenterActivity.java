/*
 * Personal-centre screen that wires each row id to the activity it opens. rows and screens are
 * parallel arrays matched by index, and subclasses override both, plus the layout, to reuse the
 * same click handling with other rows.
 */
package com.teltador.jointcarAllView;

import android.os.Bundle;
import android.view.View;

import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarDriver.MyDriverActivity;

/**
 * 发车专区的个人中心：每一行打开对应的账户页面。
 */
public class MyCenterActivity extends BaseActivity {
	private static final int[] ROWS = { R.id.rl_authentication, R.id.rl_change_password,
			R.id.rl_my_driver, R.id.rl_novice, R.id.rl_suggest };
	private static final Class<?>[] SCREENS = { AuthenticationActivity.class,
			ChangePasswordActivity.class, MyDriverActivity.class, NewPeopleGuideWebView.class,
			SuggestFeedbackActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "个人中心");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_my_center;
	}

	/** 每一行的 id，与 screens 一一对应 */
	protected int[] rows() {
		return ROWS;
	}

	protected Class<?>[] screens() {
		return SCREENS;
	}

	@Override
	protected void initContent() {
		// Every id in rows must exist in the layout, otherwise findViewById returns null and
		// setOnClickListener throws.
		for (int row : rows()) {
			findViewById(row).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The top bar's left picture closes the screen; the loop below still runs but finds no
		// matching row.
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
		for (int i = 0; i < rows().length; i++) {
			// Index i picks the matching screen, so both arrays must share order and length.
			if (v.getId() == rows()[i]) {
				GoNewActivity(screens()[i]);
			}
		}
	}
}
