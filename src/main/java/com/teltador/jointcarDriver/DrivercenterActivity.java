package com.teltador.jointcarDriver;

import android.os.Bundle;
import android.view.View;

import com.teltador.control.BaseActivity;
import com.teltador.jointcarAllView.AuthenticationActivity;
import com.teltador.jointcarAllView.ChangePasswordActivity;
import com.teltador.jointcarAllView.NewPeopleGuideWebView;
import com.teltador.jointcarAllView.SuggestFeedbackActivity;
import com.teltador.jointcarClient.EmployActivity;
import com.teltador.jointcarClient.R;

/**
 * 找车专区的个人中心：每一行打开对应的账户页面。
 */
public class DrivercenterActivity extends BaseActivity {
	private static final int[] ROWS = { R.id.dc_dc_rl_account_center, R.id.dc_rl_change_password,
			R.id.dc_rl_driver, R.id.dc_rl_hire, R.id.dc_rl_novice, R.id.dc_rl_suggest };
	private static final Class<?>[] SCREENS = { AuthenticationActivity.class,
			ChangePasswordActivity.class, MyDriverActivity.class, EmployActivity.class,
			NewPeopleGuideWebView.class, SuggestFeedbackActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "个人中心");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_drivercenter;
	}

	@Override
	protected void initContent() {
		for (int row : ROWS) {
			findViewById(row).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				GoNewActivity(SCREENS[i]);
			}
		}
	}
}
