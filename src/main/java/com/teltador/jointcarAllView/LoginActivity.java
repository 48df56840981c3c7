/*
 * Signs a user in: Login posts the name and password through httpInterface, and handler receives
 * the JSON reply. On success the profile and three counters from the reply are saved with
 * SharepreUtil, and the user type picks the next screen before this activity closes. The other
 * buttons open registration, password recovery or TiyanActivity.
 */
package com.teltador.jointcarAllView;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarClient.TabActivity;
import com.teltador.jointcarClient.TiyanActivity;
import com.teltador.jointcarDriver.DriverMainActivity;
import com.teltador.model.UserInfoModel;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录：类型 01 的用户进入发车专区，其他类型进入找车专区。
 */
public class LoginActivity extends BaseActivity {
	private EditText et_name, et_password;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initContent() {
		et_name = (EditText) findViewById(R.id.login_edit_name);
		et_password = (EditText) findViewById(R.id.login_edit_password);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget_password).setOnClickListener(this);
		findViewById(R.id.login_searchcar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:
			Login();
			break;
		case R.id.login_register:
			GoNewActivity(RegisterActivity.class);
			break;
		case R.id.login_forget_password:
			GoNewActivity(ForgetPasswordActivity.class);
			break;
		case R.id.login_searchcar:
			GoNewActivity(TiyanActivity.class);
			break;
		}
	}

	public void Login() {
		String name = et_name.getText().toString();
		String password = et_password.getText().toString();
		// Both fields must be non-empty before any request is sent.
		if (name.equals("") || password.equals("")) {
			ShowShortToast("用户名和密码不能为空");
			return;
		}
		// The key and value arrays pair up by position.
		httpInterface.post(this, "登录中...", Url.URL_LOGIN,
				new String[] { Url.PARAMS_LNAME, Url.PARAMS_LPASSWORD },
				new String[] { name, password }, handler);
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				// Any RESULT other than exactly SUCCESS, compared case-sensitively, shows the
				// server MESSAGE and stays on this screen.
				if (!response.getString("RESULT").equals("SUCCESS")) {
					ShowShortToast(response.getString("MESSAGE"));
					return;
				}
				// A missing userInfo or count key makes org.json throw JSONException, which is
				// caught below, so the user stays here with no message.
				UserInfoModel user = UserInfoModel.fill(response.getJSONObject("userInfo"));
				new SharepreUtil(LoginActivity.this).SaveUser(user.getIdCard(), user.getSex(),
						user.getBirthDay(), user.getCreater(), user.getType(), user.getLoginName(),
						"", user.getId(), user.getRealName(),
						response.getString("count1"), response.getString("count2"),
						response.getString("count3"));
				// Calling equals on the literal lets a null type through, and that case opens
				// DriverMainActivity.
				Intent intent = new Intent(LoginActivity.this,
						"01".equals(user.getType()) ? TabActivity.class : DriverMainActivity.class);
				startActivity(intent);
				// Finishing removes the login screen so pressing back does not return to it.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				JSONObject errorResponse) {
			// Shows a fixed message; the status code and error body go unused.
			ShowShortToast("登录失败");
		}

		@Override
		public void onFinish() {
			// onFinish runs after both success and failure, so this step happens on every outcome.
			S.CancleDialog();
		}
	};
}
