/*
 * Changes the signed-in user's password from three fields: current, new and the new one repeated.
 * Sure reads the fields, requires all three to be non-empty and the two new ones to match, then
 * initDate posts the user id, current password and new password. The response handler shows the
 * server's MESSAGE and closes the screen when RESULT is "SUCCESS"; onFinish dismisses the dialog
 * in every case.
 */
package com.teltador.jointcarAllView;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teltador.Interface.InterfaceUrl;
import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ChangePasswordActivity.java
 * @Description: 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
	
	private EditText et_change_password; // 当前密码
	private EditText et_new_password; // 新密码
	private EditText et_again_password; // 再次输入新密码
	
	private String old_password; // 当前密码
	private String new_password; // 新密码
	private String again_password; // 再次输入新密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2,"修改密码");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_change_password;
	}

	@Override
	protected void initContent() {
		et_change_password = (EditText) findViewById(R.id.et_change_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_again_password = (EditText) findViewById(R.id.et_again_password);
	}
	
	@Override
	protected void GetDate() {
		super.GetDate();
		old_password = et_change_password.getText().toString();
		new_password = et_new_password.getText().toString();
		again_password = et_again_password.getText().toString();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The top bar's left picture acts as the back button.
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
	}
	
	/** 
	* @Title: Sure 
	* @Description: 确定按钮点击时事件
	* @param @param v     
	* @return void   
	*/ 
	public void Sure(View v){
		GetDate();
		
		// Checks run in order: any empty field first, then a mismatch; for example "a1", "b2",
		// "b3" passes the first check and gets the mismatch toast.
		if (old_password.equals("") || new_password.equals("") || again_password.equals("")) {
			ShowShortToast("密码不能为空,请认真填写");
		}else if(!new_password.equals(again_password)){
			ShowShortToast("两次新密码不一致,请重新填写");
		}else{
			//修改密码
			initDate();
		}
	}
	
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				// MESSAGE and RESULT are both read first, so a reply missing either key throws, is
				// swallowed, and shows nothing.
				String Message = response.getString("MESSAGE");
				String getResult = response.getString("RESULT");
				// On success the long "修改成功" toast appears, the screen finishes, and the server
				// message is still shown after it.
				if (getResult.equals("SUCCESS")) {
					Toast.makeText(ChangePasswordActivity.this, "修改成功", Toast.LENGTH_LONG).show();
					finish();
				}
				ShowShortToast(Message);
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}
		@Override
		public void onFinish() {
			S.CancleDialog();
		}
	};
	
	@Override
	protected void initDate() {
		super.initDate();
		// Reads the fields again; again_password is sent as the new password and equals
		// new_password whenever Sure reaches here.
		GetDate();
		String[] paramsKey = { "id", "loginPassword", "newPassword" };
		String[] paramsValues = {SharepreUtil.getUserId(), old_password, again_password };
		httpInterface.post(this, "提交中。。。", InterfaceUrl.changePasswordUrl, paramsKey,
				paramsValues, handler);
	}
}
