/*
 * Collects a closing rating and comment for another user. initContent reads "userid", starts
 * getuser to fill in that user's name, plate and current grade, then binds the views. The comment
 * button calls Comment, which runs initDate to post commentId, the new rating, the comment text
 * and the Intent's "type" as status through Interface, answered by handler. A SUCCESS result
 * closes the screen, and the server MESSAGE is toasted in either case.
 */
package com.teltador.jointcarAllView;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltador.Interface.Interface;
import com.teltador.Interface.InterfaceUrl;
import com.teltador.control.BaseActivity;
import com.teltador.jointcarClient.R;
import com.teltador.util.S;
import com.teltador.util.Url;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/*
 * 类说明:结单评价
 */
public class OrderCommentActivity extends BaseActivity{
	/**姓名*/
	private TextView tv_car_name;
	/**车牌号*/
	private TextView tv_car_id;
	/**对方当前评分*/
	private RatingBar rb_star_num;
	/**评论文字*/
	private EditText et_comment;
	/**本次评分*/
	private RatingBar rb_now_comment;
	/**评价*/
	private Button btn_comment;
	
	String duserid;
	Intent intent;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_order_comment;
	}

	@Override
	protected void initContent() {
		intent=getIntent();
		duserid=intent.getStringExtra("userid");
		ShowTopBar(3, "结单评价");
		// getuser starts before the views below are bound. Its callback writes to tv_car_name and
		// the other views, so it relies on the reply arriving after this method has finished
		// binding them.
		getuser();
		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
		tv_car_id = (TextView) findViewById(R.id.tv_car_id);
		
		rb_star_num = (RatingBar) findViewById(R.id.rb_star_num);
		rb_now_comment = (RatingBar) findViewById(R.id.rb_now_comment);
		et_comment = (EditText) findViewById(R.id.et_comment);
		
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(this);
	}
	
	@Override
	protected void GetDate() {
		super.GetDate();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
		// These are two separate checks, so a click can end the activity, post a comment, or do
		// neither.
		if (v.getId() == R.id.btn_comment) {
			Comment();
		}
	}
	
	public void Comment() {
		initDate();
	}

	@Override
	protected void initDate() {
		// Any exception while building the parameters is swallowed, so nothing is posted and no
		// message appears.
		try {
			String[] paramsKey = { "commentId", "grade", "content", "status" };
			// getRating returns a float, so three full stars are sent as "3.0" and three and a
			// half as "3.5".
			String[] paramsValue = { intent.getStringExtra("commentId"), String.valueOf(rb_now_comment.getRating()),
					S.Encode(et_comment.getText().toString()), intent.getStringExtra("type") };
			new Interface().post(this, "评论中..", InterfaceUrl.AddCommentUrl, paramsKey, paramsValue, handler);
		} catch (Exception e) {
			
		}
	}
	
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler("UTF-8") {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				// MESSAGE is read first, so if it is missing the exception skips both finish and
				// the toast.
				String Message = response.getString("MESSAGE");
				if (response.getString("RESULT").equals("SUCCESS")) {
					finish();
				}
				// The toast also runs after finish(), so the server message shows on success as
				// well as on failure.
				ShowShortToast(Message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

		}

		@Override
		public void onFinish() {
			S.CancleDialog();
		}
	};
	
	protected void getuser() {
		KJHttp kjhttp = new KJHttp();
		HttpParams params = new HttpParams();
		// para carries the other user's id taken from the Intent's "userid" extra.
		params.put("para", duserid);
		params.put("type", "02");
		params.put("status", "01");
		kjhttp.post(Url.URL_GET, params, new HttpCallBack() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					JSONObject obj = jsonObject.getJSONObject("obj");
					tv_car_name.setText(obj.getString("realName"));
					tv_car_id.setText(obj.getString("licensePlateNumber"));
					// grade arrives as a string, so Float.valueOf turns "4.5" into 4.5f. A value
					// that is not a number throws NumberFormatException, which is caught below. In
					// that case the bar is left unchanged, while the name and plate are already
					// set.
					rb_star_num.setRating(Float.valueOf(obj.getString("grade")));
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

		});
	}

}
