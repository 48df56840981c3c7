/*
 * A screen where the user types feedback and submits it with their user id, or uses a button that
 * calls Call(). Suggest checks that the text is not empty; initDate then reads it again,
 * URL-encodes title and content as UTF-8, and posts them through httpInterface. The handler field
 * receives the JSON reply and closes the screen on success.
 */
package com.teltador.jointcarAllView;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teltador.Interface.InterfaceUrl;
import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class SuggestFeedbackActivity extends BaseActivity {
	private EditText et_content;
	private Button btn_call_phone;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "意见反馈");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_suggest_feed_back;
	}

	@Override
	protected void initContent() {
		et_content = (EditText) findViewById(R.id.et_content);// 意见内容
		btn_call_phone = (Button) findViewById(R.id.btn_call_phone);// 联系客服
		btn_call_phone.setOnClickListener(this);
	}

	@Override
	protected void GetDate() {
		super.GetDate();
		content = et_content.getText().toString();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The top bar's left picture closes the screen.
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
		if (v.getId() == R.id.btn_call_phone) {
			Call();
		}
	}

	// 提交
	public void Suggest(View v) {
		GetDate();
		if (content.equals("")) {
			ShowShortToast("意见内容不能为空，请仔细填写");
		} else {
			initDate();
		}
	}

	@Override
	protected void initDate() {
		super.initDate();
		GetDate();
		try {
			// Keys and values are matched by position, so both arrays must keep the same order.
			String[] paramsKey = { "userId", "title", "content" };
			String[] paramsValues = { SharepreUtil.getUserId(),
					URLEncoder.encode("意见反馈", "UTF-8"),
					URLEncoder.encode(content, "UTF-8") };
			// Passes a progress text along with the request; handler's onFinish then calls
			// S.CancleDialog after the request ends.
			httpInterface.post(this, "提交中。。。", InterfaceUrl.SaveSuggestUrl,
					paramsKey, paramsValues, handler);
		} catch (Exception e) {
		}
	}

	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, final Header[] headers,
				final JSONObject response) {
			try {
				String Message = response.getString("MESSAGE");
				// RESULT must equal SUCCESS exactly to close the screen. MESSAGE is shown as a
				// toast either way, and a missing key shows 提交失败 instead.
				if (response.getString("RESULT").equals("SUCCESS")) {
					finish();
				}
				ShowShortToast(Message);
			} catch (Exception e) {
				ShowShortToast("提交失败");
			}
		}

		@Override
		public void onFinish() {
			S.CancleDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}
	};
}
