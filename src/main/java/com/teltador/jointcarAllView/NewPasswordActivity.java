/*
 * Lets the user set a new password for the phone number passed in the launching Intent under
 * "phone". initContent binds the two password fields and reads that number. btn_srue compares the
 * two entries and, if they match, posts loginName and newPassword to the forgotten-password URL. A
 * RESULT of SUCCESS returns to LoginActivity with CLEAR_TOP, and any other reply shows a failure
 * toast.
 */
package com.teltador.jointcarAllView;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.Url;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class NewPasswordActivity extends BaseActivity{
	EditText password_et,new_password_et;
	String phone,result;
	protected int getContentViewId() {
		return R.layout.activity_new_password;
	}
	
	public void back_onclick(View v){
		finish();
		
	}
	public void btn_srue(View v){
		String password  = password_et.getText().toString();
		String new_password = new_password_et.getText().toString();
		// The comparison is exact and case-sensitive, so two empty fields count as matching and
		// are sent.
		if(!password.equals(new_password)){
			Toast.makeText(NewPasswordActivity.this, "您两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}else{
			KJHttp kj = new KJHttp();
			kj.cleanCache();
			HttpParams params = new HttpParams();
			params.put("loginName", phone);
			params.put("newPassword", password);
			kj.post(Url.URL_GET_FORGETPASSWORD, params, new HttpCallBack() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject js = new JSONObject(t);
						// getString throws if RESULT is absent. The field then keeps its earlier
						// value, which is null before any reply, and that leads to the failure
						// toast.
						result = js.getString("RESULT");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Calling equalsIgnoreCase on the literal tolerates a null result, and it also
					// accepts "success".
					if ("SUCCESS".equalsIgnoreCase(result)) {
						Toast.makeText(NewPasswordActivity.this, "找回密码成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(NewPasswordActivity.this, LoginActivity.class);
						// 设置为FLAG_ACTIVITY_CLEAR_TOP时，该activity之前位于其上面的activity都会关闭
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					} else {
						Toast.makeText(NewPasswordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();

					}
				};

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				}
			});
		}
		
	}
	@Override
	protected void initContent() {
		password_et = (EditText) findViewById(R.id.new_pass);
		new_password_et =(EditText) findViewById(R.id.new_pass_srue);
		// phone is null if the extra was not set, and it is then sent as loginName unchanged.
		phone = getIntent().getStringExtra("phone");
	}

}
