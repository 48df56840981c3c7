/*
 * Reuses MyCenterActivity's click handling with its own layout and six rows, overriding rows and
 * screens so each row id maps to the activity at the same index. The EmployActivity row is the one
 * the parent lacks.
 */
package com.teltador.jointcarDriver;

import com.teltador.jointcarAllView.AuthenticationActivity;
import com.teltador.jointcarAllView.ChangePasswordActivity;
import com.teltador.jointcarAllView.MyCenterActivity;
import com.teltador.jointcarAllView.NewPeopleGuideWebView;
import com.teltador.jointcarAllView.SuggestFeedbackActivity;
import com.teltador.jointcarClient.EmployActivity;
import com.teltador.jointcarClient.R;

/**
 * 找车专区的个人中心：与发车专区的相同，另有雇佣列表。
 */
public class DrivercenterActivity extends MyCenterActivity {
	/**
	 * Must stay index-aligned with SCREENS: the fourth row, dc_rl_hire, opens EmployActivity.
	 */
	private static final int[] ROWS = { R.id.dc_dc_rl_account_center, R.id.dc_rl_change_password,
			R.id.dc_rl_driver, R.id.dc_rl_hire, R.id.dc_rl_novice, R.id.dc_rl_suggest };
	private static final Class<?>[] SCREENS = { AuthenticationActivity.class,
			ChangePasswordActivity.class, MyDriverActivity.class, EmployActivity.class,
			NewPeopleGuideWebView.class, SuggestFeedbackActivity.class };

	@Override
	protected int getContentViewId() {
		return R.layout.activity_drivercenter;
	}

	@Override
	protected int[] rows() {
		return ROWS;
	}

	@Override
	protected Class<?>[] screens() {
		return SCREENS;
	}
}
