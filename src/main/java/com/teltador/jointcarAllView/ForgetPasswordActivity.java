/*
 * Lets a user recover a password in two steps: a request with phone and real name asks the server
 * for an SMS code, then btn_srue compares the typed code with the returned one before opening
 * NewPasswordActivity. The code and the phone it was issued for are kept in fields between the two
 * steps.
 */
package com.teltador.jointcarAllView;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.Url;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 找回密码：取得验证码，输入正确后进入 NewPasswordActivity 设置新密码。
 */
public class ForgetPasswordActivity extends BaseActivity {
	private EditText et_phone, et_name, et_code;
	private String code;
	/**
	 * The phone as it was when the code was issued, passed on instead of the field's current text
	 * so the code and number stay paired.
	 */
	private String codePhone;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected void initContent() {
		et_phone = (EditText) findViewById(R.id.forget_phone);
		et_name = (EditText) findViewById(R.id.forget_name);
		et_code = (EditText) findViewById(R.id.forget_realnumber);
		findViewById(R.id.forget_btn_number).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.forget_btn_number) {
			return;
		}
		final String phone = et_phone.getText().toString();
		// Only an empty phone is rejected; the name may be empty.
		if (phone.equals("")) {
			ShowShortToast("手机号码不能为空");
			return;
		}
		HttpParams params = new HttpParams();
		params.put("loginName", phone);
		params.put("realName", et_name.getText().toString());
		new KJHttp().post(Url.URL_GET_FORGETCODE, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject js = new JSONObject(t);
					// On success the reply carries the code itself as vCode; any other result
					// shows the server's MESSAGE.
					if (js.getString("RESULT").equalsIgnoreCase("SUCCESS")) {
						code = js.getString("vCode");
						codePhone = phone;
						ShowShortToast("短信发送成功，请注意查收");
					} else {
						ShowShortToast(js.getString("MESSAGE"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 下一步 */
	public void btn_srue(View v) {
		// Null means no code has arrived yet; the comparison ignores case.
		if (code == null || !code.equalsIgnoreCase(et_code.getText().toString())) {
			ShowShortToast("验证码输入错误");
			return;
		}
		Intent intent = new Intent(this, NewPasswordActivity.class);
		intent.putExtra("phone", codePhone);
		startActivity(intent);
	}

	public void back_onclick(View v) {
		finish();
	}
}
