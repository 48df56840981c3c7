/*
 * Lets a user review and submit their identity, vehicle and company verification details together
 * with a vehicle photo and a business-licence photo. On creation the stored user id is posted to
 * the user-info endpoint, and `handler` fills the form, locks fields already on record and greys
 * out the submit button once both vehicle and company data are complete. Tapping an image sets
 * `type` (1 vehicle, 2 licence) and opens a popup; the camera or album result is written to a
 * shared `photoPath`, shown as a thumbnail and kept as `fileCar` or `fileCom`. Submitting needs
 * complete vehicle or complete company data, fills a missing photo with a placeholder file, and
 * posts a multipart update that closes the screen on success.
 */
package com.teltador.jointcarAllView;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.Interface.InterfaceUrl;
import com.teltador.control.BaseActivity;
import com.teltador.control.PopupLayout;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarClient.UseCameraActivity;
import com.teltador.model.ObjModel;
import com.teltador.util.ImageTools;
import com.teltador.util.ImageUtil;
import com.teltador.util.MakeFileUtil;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @ClassName: AuthenticationActivity.java
 * @Description: 用户认证界面
 */
public class AuthenticationActivity extends BaseActivity {

	/**
	 * w and h receive the sampled size of the last decoded photo; mW and mH are the thumbnail size
	 * passed to decodeBitmap, with the width fixed at 150 and the height scaled to keep the aspect
	 * ratio.
	 */
	private int h, w, mH, mW;

	/**
	 * Shared by ProcessAlbum and ProcessPhoto as the working bitmap while a photo is rotated,
	 * compressed and re-decoded.
	 */
	private Bitmap bitmap;

	private Button btn_select_album;
	private Button btn_cancle;
	private Button btn_take_photo;
	/**
	 * Popup holding the take-photo, album and cancel buttons; either image opens it, and every
	 * button closes it through Cancle.
	 */
	private PopupLayout act_upload_type;

	Intent intent;
	// 相机、相册获取照片完整保存路径
	private String photoPath;
	/**
	 * Kept in fields so TakePhoto can cancel the delayed task and its timer once it runs.
	 */
	private TimerTask task;
	private Timer photoTimer;
	/**
	 * Set when an image is tapped and read again in onActivityResult and in the file names, so 1
	 * yields image1.jpg for the vehicle and 2 yields image2.jpg for the licence.
	 */
	private int type;

	/**
	 * Sent as the "myfiles" and "businessLicense" parts; null until a photo is picked or a
	 * placeholder is made in AuthenticationBtn.
	 */
	private File fileCar, fileCom;

	/**
	 * Snapshots of the edit fields, valid only after GetDate has run.
	 */
	private String driverid, carid, carnum, coplace, coname;
	private String name, phone, idcard;
	ImageView iv_car;
	RelativeLayout rl_carphoto;

	private TextView tv_top_title;

	private ImageView iv_license;

	private RelativeLayout rl_code;

	private RelativeLayout rl_password;

	private RelativeLayout rl_again_password;

	private View v1;

	private View v2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The user-info request is sent before super.onCreate. It only needs the handler field,
		// which is already set when the object is constructed.
		// Reads the stored user back for SharepreUtil's static getters, as in a new process.
		new SharepreUtil(this).getUser();
		initDate();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_register;
	}

	@Override
	protected void initContent() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		linear_carinfo = (LinearLayout) findViewById(R.id.regist_carinfo);
		linear_companyinfo = (LinearLayout) findViewById(R.id.regist_clientinfo);
		image_carexpand = (RelativeLayout) findViewById(R.id.register_carexpand);
		image_clientxpand = (RelativeLayout) findViewById(R.id.register_clientexpand);
		btn_register = (Button) findViewById(R.id.register_btn_register);
		rl_code = (RelativeLayout) findViewById(R.id.rl_code);
		rl_password = (RelativeLayout) findViewById(R.id.rl_password);
		rl_again_password = (RelativeLayout) findViewById(R.id.rl_again_password);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		rl_carphoto = (RelativeLayout) findViewById(R.id.regidt_rl_carphoto);
		iv_license = (ImageView) findViewById(R.id.iv_license);
		act_upload_type = (PopupLayout) findViewById(R.id.act_upload_type);
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_select_album = (Button) findViewById(R.id.btn_select_album);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		iv_car = (ImageView) findViewById(R.id.regist_iv_car);
		et_name = (EditText) findViewById(R.id.register_name);
		et_phone = (EditText) findViewById(R.id.register_phone);
		et_idcard = (EditText) findViewById(R.id.register_number);
		et_carid = (EditText) findViewById(R.id.register_cardnumber);
		et_carnum = (EditText) findViewById(R.id.register_totlecarnumber);
		et_driverid = (EditText) findViewById(R.id.register_xingshizheng);
		et_coplace = (EditText) findViewById(R.id.register_city);
		et_coname = (EditText) findViewById(R.id.register_companyname);

		// Hiding the password, confirm-password and code rows and the views v1 and v2 leaves only
		// the identity, vehicle and company parts of the shared registration layout.
		rl_password.setVisibility(View.GONE);
		rl_again_password.setVisibility(View.GONE);
		rl_code.setVisibility(View.GONE);
		v1.setVisibility(View.GONE);
		v2.setVisibility(View.GONE);

		tv_top_title.setText("认证");
		btn_register.setText("我的认证");

	}

	@Override
	protected void GetDate() {
		super.GetDate();
		// carnum is kept as text and compared with "0", so an empty count field is not treated the
		// same as "0".
		name = et_name.getText().toString();
		phone = et_phone.getText().toString();
		idcard = et_idcard.getText().toString();
		carid = et_carid.getText().toString();
		carnum = et_carnum.getText().toString();
		driverid = et_driverid.getText().toString();
		coplace = et_coplace.getText().toString();
		coname = et_coname.getText().toString();
	}

	private boolean Iscar() {
		// Shows the vehicle toast when the driving licence or plate is empty, the count reads "0",
		// or no vehicle photo is set.
		if (driverid.equals("") || carid.equals("") || carnum.equals("0")
				|| fileCar == null) {
			ShowShortToast("请填全车辆信息，在上传");
			return false;
		}
		return false;
	}

	private boolean IsCompany() {
		// Shows the company toast when the city or company name is empty or no licence photo is
		// set.
		if (coplace.equals("") || coname.equals("") || fileCom == null) {
			ShowShortToast("请填全公司信息，在上传");
			return false;
		}
		return false;
	}

	LinearLayout linear_carinfo, linear_companyinfo;
	RelativeLayout image_carexpand, image_clientxpand;
	Button btn_register;

	EditText et_name, et_phone, et_verify, et_idcard, et_carid, et_carnum,
			et_driverid, et_coplace, et_coname;

	/**
	 * Used only for the multipart upload in UpdateDate; the user-info and other requests go
	 * through httpInterface.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();

	@Override
	protected void AddListener() {
		super.AddListener();
		image_carexpand.setOnClickListener(this);
		image_clientxpand.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		rl_carphoto.setOnClickListener(this);
		iv_license.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		btn_select_album.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		iv_car.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_carexpand:
			carInfoShow();
			break;
		case R.id.register_clientexpand:
			companyInfoShow();
			break;
		case R.id.register_btn_register:
			AuthenticationBtn();
			break;
		case R.id.btn_take_photo:
			Cancle();
			// The camera launch waits 200 ms on a Timer after the popup closes, and TakePhoto then
			// runs on that timer's thread.
			task = new TimerTask() {

				@Override
				public void run() {
					TakePhoto();
				}
			};
			photoTimer = new Timer();
			photoTimer.schedule(task, 200);
			break;
		case R.id.btn_select_album:
			Cancle();
			SelectAlbum();
			break;
		case R.id.btn_cancle:
			Cancle();
			break;
		case R.id.regist_iv_car:
			// type must be set before the popup opens, because the camera or album result is
			// routed by it.
			type = 1;
			act_upload_type.show();
			break;
		case R.id.iv_license:
			type = 2;
			act_upload_type.show();
			break;

		default:
			break;
		}
	}

	/** 
	* @Title: AuthenticationBtn 
	* @Description: 认证按钮
	* @return void   
	*/ 
	private void AuthenticationBtn() {
		// Example: plate, driving licence, count "2" and a vehicle photo filled but company blank
		// takes the first branch, saves a placeholder as image2.jpg and uploads; with neither
		// block complete the vehicle toast is shown.
		GetDate();
		if ((!driverid.equals("") && !carid.equals("") && !carnum.equals("0") && fileCar != null)
				|| (!coplace.equals("") && !coname.equals("") && fileCom != null)) {
			// The nopic drawable is saved as image1.jpg so the upload always carries a file for
			// both parts; photoPath is overwritten along the way.
			if (fileCar == null) {
				Resources res = getResources();
				Bitmap bmp = BitmapFactory.decodeResource(res,
						R.drawable.nopic);
				ImageTools.savePhotoToSDCard(bmp, S.ALBUM_PATH, "image1");
				MakeFileUtil.CreatFile();
				photoPath = S.ALBUM_PATH + "image1" + ".jpg";
				fileCar = new File(photoPath);
			}
			// Same placeholder step for the licence photo, written as image2.jpg.
			if (fileCom == null) {
				Resources res = getResources();
				Bitmap bmp = BitmapFactory.decodeResource(res,
						R.drawable.nopic);
				ImageTools.savePhotoToSDCard(bmp, S.ALBUM_PATH, "image2");
				MakeFileUtil.CreatFile();
				photoPath = S.ALBUM_PATH + "image2" + ".jpg";
				fileCom = new File(photoPath);
			}
			UpdateDate();
		}else if(!driverid.equals("") && !carid.equals("") && !carnum.equals("0")&& fileCar != null){
			if (coplace.equals("") || coname.equals("") || fileCom == null) {
				ShowShortToast("请填全公司信息，在上传");
			}
		}else{
			ShowShortToast("请填全车辆信息，在上传");
		}

	}

	/**
	 * 车辆信息栏显示或隐藏
	 */
	private void carInfoShow() {
		// Toggles the vehicle block between shown and gone on each tap.
		if (linear_carinfo.getVisibility() == View.VISIBLE) {
			linear_carinfo.setVisibility(View.GONE);
		} else {
			linear_carinfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 公司信息栏显示或隐藏
	 */
	private void companyInfoShow() {
		// Toggles the company block in the same way.
		if (linear_companyinfo.getVisibility() == View.VISIBLE) {
			linear_companyinfo.setVisibility(View.GONE);
		} else {
			linear_companyinfo.setVisibility(View.VISIBLE);
		}
	}

	public void back_onclick(View view) {
		finish();
	}
	
	/**
	 * Handles the user-info response; any exception inside onSuccess, such as a missing key, is
	 * swallowed and leaves the form as it was.
	 */
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				String result = response.getString("RESULT");
				if (result.equals("SUCCESS")) {
					ObjModel obj = ObjModel.fill(response.getJSONObject("obj"));
					
					et_name.setText(obj.getRealName());
					et_phone.setText(obj.getBindingTelphone());
					et_idcard.setText(obj.getIdCard());
					// Identity fields are locked after every successful load, whatever the other
					// data holds.
					et_name.setEnabled(false);
					et_phone.setEnabled(false);
					et_idcard.setEnabled(false);
					
					et_carid.setText(obj.getLicensePlateNumber());
					et_carnum.setText(obj.getNum()+"");
					et_driverid.setText(obj.getDrivingLicense());
					et_coplace.setText(obj.getProvince());
					et_coname.setText(obj.getNAME());
					
					// Vehicle fields stay editable if the plate or driving licence is empty or the
					// count is 0; otherwise they are locked and the stored vehicle photo is loaded
					// from S.IMAGE_HOST plus its path.
					if (obj.getLicensePlateNumber().equals("") || obj.getDrivingLicense().equals("") || obj.getNum()==0) {
						et_carid.setEnabled(true);
						et_carnum.setEnabled(true);
						et_driverid.setEnabled(true);
						iv_car.setClickable(true);
					}else{
						et_carid.setEnabled(false);
						et_carnum.setEnabled(false);
						et_driverid.setEnabled(false);
						iv_car.setClickable(true);
						ImageUtil.displayImage(AuthenticationActivity.this, S.IMAGE_HOST+obj.getHeadStackPath(),
								iv_car);
					}
					
					// Company fields stay editable if the province or name is empty; otherwise
					// they are locked and the stored licence image is shown.
					if (obj.getProvince().equals("") || obj.getNAME().equals("")) {
						et_coplace.setEnabled(true);
						et_coname.setEnabled(true);
						iv_license.setClickable(true);
					}else{
						et_coplace.setEnabled(false);
						et_coname.setEnabled(false);
						iv_license.setClickable(true);
						ImageUtil.displayImage(AuthenticationActivity.this, S.IMAGE_HOST+obj.getBusinessLicense(),
								iv_license);
					}
					
					// With all five values present the account counts as verified: both images and
					// the button stop responding and the button turns grey with the text "已认证".
					if (!obj.getLicensePlateNumber().equals("") && !obj.getDrivingLicense().equals("") && obj.getNum()!=0 && !obj.getProvince().equals("") && !obj.getNAME().equals("")) {
						iv_car.setClickable(false);
						iv_license.setClickable(false);
						btn_register.setClickable(false);
						btn_register.setBackgroundResource(R.drawable.gray_btn);
						btn_register.setTextSize(14);
						btn_register.setText("已认证");
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			
		}

		@Override
		public void onFinish() {
			// onFinish runs after success or failure, so the loading dialog is dismissed either
			// way.
			S.CancleDialog();
		}

	};
	
	
	@Override
	protected void initDate() {
		super.initDate();
		// Keys and values are paired by index.
		String[] paramsKey = { "id" };
		String[] paramsValues = { SharepreUtil.getUserId() };
		httpInterface.post(this, "加载中...", InterfaceUrl.getUserInfo, paramsKey,
				paramsValues, handler);
	}

	/**
	 * 更新个人身份认证信息
	 */
	private void UpdateDate() {
		RequestParams params = new RequestParams();
		// Without a network the dialog is never opened and only a toast appears.
		if (S.getNetWorkStatus(this)) {
			S.createLoadingDialog(this, "加载中...").show();
			try {
				params.put("id", SharepreUtil.getUserId());
				params.put("myfiles", fileCar);
				params.put("num", carnum);
				params.put("licensePlateNumber", carid);
				params.put("drivingLicense", driverid);
				params.put("name", coname);
				params.put("province", coplace);
				params.put("businessLicense", fileCom);
				client.post(this, InterfaceUrl.updateUserInfo, params,
						updateHandler);
			} catch (Exception e) {
				// A photo file that can't be read: nothing is sent, so no onFinish closes the dialog.
				S.CancleDialog();
				ShowShortToast("照片读取失败，请重新选择");
			}
		} else {
			Toast.makeText(this, "网络不好请检查", Toast.LENGTH_SHORT).show();
		}
	}

	JsonHttpResponseHandler updateHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// Any successful response closes the screen; the body is not inspected.
			finish();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {

		}

		@Override
		public void onFinish() {
			S.CancleDialog();
		}

	};

	/**
	 * 拍照、相册返回结果处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the camera and 1 the album; both decode photoPath into a thumbnail
		// sized by mW and mH, which the Process methods have just set.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				ProcessPhoto();
				if (type == 1) {
					iv_car.setImageBitmap(ImageUtil.decodeBitmap(photoPath,
							mW, mH));
					fileCar = new File(photoPath);
				} else if (type == 2) {
					iv_license.setImageBitmap(ImageUtil.decodeBitmap(photoPath,
							mW, mH));
					fileCom = new File(photoPath);
				}
			} else if (requestCode == 1) {
				ProcessAlbum(data);
				if (type == 1) {
					iv_car.setImageBitmap(ImageUtil.decodeBitmap(photoPath,
							mW, mH));
					fileCar = new File(photoPath);
				} else if (type == 2) {
					iv_license.setImageBitmap(ImageUtil.decodeBitmap(photoPath,
							mW, mH));
					fileCom = new File(photoPath);
				}
			}
		}
	}

	/**
	 * Closes the photo-source popup; called before each popup action.
	 */
	public void Cancle() {
		act_upload_type.cancel();
	}

	// 拍照
	public void TakePhoto() {
		// Cancelling stops any further run of this TimerTask, and ends the Timer's thread.
		task.cancel();
		// Cancelling the timer also lets its thread end, since the task is a one-shot.
		photoTimer.cancel();
		// The camera activity receives this path as "photopath" and writes the picture there, and
		// onActivityResult reads it back from the same field.
		photoPath = S.ALBUM_PATH + "image" + type + ".jpg";
		MakeFileUtil.CreatFile();
		Intent intent = new Intent(this, UseCameraActivity.class);
		intent.putExtra("photopath", photoPath);
		startActivityForResult(intent, 0);
	}

	// 相册
	public void SelectAlbum() {
		// 通过意图选择图片
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	// 将相册中选中图片处理转换成bitmap，保存到photoPath下
	public void ProcessAlbum(Intent data) {
		ContentResolver resolver = getContentResolver();
		// 创建相册存放位置
		MakeFileUtil.CreatFile();
		// Same name as the camera path, so a new picture for a slot overwrites the previous one.
		photoPath = S.ALBUM_PATH + "image" + type + ".jpg";

		try {
			// 获得图片的uri
			Uri originalUri = data.getData();
			// 将图片内容解析成bitmap
			Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
					originalUri);
			// 进行压缩操作
			BitmapFactory.Options options = new BitmapFactory.Options();
			// These options apply only to re-decoding the saved file, so outWidth and outHeight
			// report the size after sampling by 2.
			options.inSampleSize = 2;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			// EXIF rotation is read from a fresh stream of the source and applied before saving.
			int degree = ImageTools.readPictureDegree(resolver.openInputStream(originalUri));
			bitmap = ImageTools.rotaingImageView(degree, photo);
			ImageTools.savePhotoToSDCard(bitmap, S.ALBUM_PATH, "image" + type);
			ImageTools.comp(bitmap, photoPath);
			bitmap = BitmapFactory.decodeFile(photoPath, options);

			w = options.outWidth;
			h = options.outHeight;
			mW = 150;
			// Example: w 600 and h 800 give 600/150 = 4.0, 800/4.0 = 200, plus 1 makes mH 201.
			mH = (int) (h / ((double) w / mW)) + 1;

		} catch (Exception e) {
			// photoPath is already set, so onActivityResult still decodes whatever file sits at
			// that path.
			ShowShortToast("图片读取失败");
		}
	}

	// 拍照获取的图片文件，进行处理存放在photoPath下
	public void ProcessPhoto() {
		// 进行压缩操作
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sampling by 6 decodes a 3000x4000 photo at about 500x667, giving mH = 667 / (500/150) +
		// 1 = 201.
		options.inSampleSize = 6;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmap = BitmapFactory.decodeFile(photoPath, options);
		// Rotation is read from the camera file before comp rewrites it.
		int degree = ImageTools.readPictureDegree(photoPath);
		bitmap = ImageTools.rotaingImageView(degree, bitmap);
		ImageTools.comp(bitmap, photoPath);
		w = options.outWidth;
		h = options.outHeight;
		mW = 150;
		mH = (int) (h / ((double) w / mW)) + 1;

	}

}
