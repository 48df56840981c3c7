/*
 * Lets the user rate a finished order: intent extras supply the name to show, a grade for the
 * upper rating bar and the comment id. Tapping btn_comment posts the id, the lower bar's rating,
 * the encoded text and status "01". On RESULT SUCCESS the screen closes, and the server's MESSAGE
 * is toasted in either case.
 */
package com.teltador.jointcarClient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltador.Interface.Interface;
import com.teltador.Interface.InterfaceUrl;
import com.teltador.control.BaseActivity;
import com.teltador.util.S;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * <p>描述：  司机/客户点击结单后评价界面</p>
 */
public class OrderCommentClientActivity extends BaseActivity{
	private TextView tv_car_name,tv_car_id;
	private RatingBar rb_star_num,rb_now_comment;
	private EditText et_comment;
	private Button btn_comment;
	/**
	 * Read from the intent's "grade" extra; it is 0.0 when absent and is narrowed to float for the
	 * rating bar.
	 */
	private double grade;
	private String commentUser,commentId;
	private ImageView iv_black_circle;
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowTopBar(2, "结单评价");
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_order_comment;
	}

	@Override
	protected void initContent() {
		// Extras must be read first, since commentUser and grade are shown a few lines below.
		GetDate();
		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
		tv_car_id = (TextView) findViewById(R.id.tv_car_id);
		rb_star_num = (RatingBar) findViewById(R.id.rb_star_num);
		rb_now_comment = (RatingBar) findViewById(R.id.rb_now_comment);
		et_comment = (EditText) findViewById(R.id.et_comment);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		iv_black_circle = (ImageView) findViewById(R.id.iv_black_circle);
		iv_black_circle.setVisibility(View.GONE);
		tv_car_id.setVisibility(View.GONE);
		tv_car_name.setText(commentUser);
		rb_star_num.setRating((float) grade);
		btn_comment.setOnClickListener(this);
	}
	
	@Override
	protected void GetDate() {
		super.GetDate();
		// Without extras all three fields keep their defaults: null strings and a grade of 0.0.
		if (getIntent().getExtras() != null) {
			commentUser = getIntent().getExtras().getString("commentUser");
			grade = getIntent().getExtras().getDouble("grade");
			commentId = getIntent().getExtras().getString("commentId");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
		if(v.getId()==R.id.btn_comment){
			Comment();
		}
	}
	
	/**
	 * 评论
	 */
	public void Comment(){
		initDate();
	}
	
	@Override
	protected void initDate() {
		String[] paramsKey={"commentId","grade","content","status"};
		// Every value is sent as a string, e.g. a rating of 4.5 becomes "4.5"; the comment text
		// goes through S.Encode, and status is fixed at "01".
		String[] paramsValue={commentId,String.valueOf(rb_now_comment.getRating()),S.Encode(et_comment.getText().toString()),"01"};
		new Interface().post(this, "评论中..", InterfaceUrl.AddCommentUrl, paramsKey, paramsValue, handler);
	}
	
	/**
	 * Replies are decoded as UTF-8.
	 */
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler("UTF-8") {

		@Override
		public void onFinish() {
			S.CancleDialog();
		}

		@SuppressLint("NewApi")
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				// MESSAGE is read before RESULT, so a reply without it throws and neither closes
				// the screen nor shows a toast.
				String Message = response.getString("MESSAGE");
				if(response.getString("RESULT").equals("SUCCESS")){
					// finish() only schedules the close, so the toast below still shows.
					finish();
				}
				ShowShortToast(Message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}
	};
}
