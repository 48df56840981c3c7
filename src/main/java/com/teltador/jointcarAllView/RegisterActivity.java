/*
 * Collects a registration form, an SMS verification code and optional car and business-license
 * photos, then posts them all to the register URL. Tapping a photo area sets type and opens the
 * act_upload_type popup. The camera or album result is then rotated, compressed to a per-type JPEG
 * path, previewed, and kept in file or fileCom for upload. Requesting a code stores the server's
 * vCode in realnumber and starts a 60-second countdown; a Timer ticks it and handler shows it on
 * the UI thread. Registration posts only after every local check passes, including the entered
 * code matching realnumber.
 */
package com.teltador.jointcarAllView;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teltador.control.BaseActivity;
import com.teltador.control.PopupLayout;
import com.teltador.jointcarClient.R;
import com.teltador.jointcarClient.UseCameraActivity;
import com.teltador.util.ImageTools;
import com.teltador.util.ImageUtil;
import com.teltador.util.MakeFileUtil;
import com.teltador.util.S;
import com.teltador.util.Url;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class RegisterActivity extends BaseActivity {
	    LinearLayout  linear_carinfo,linear_companyinfo;
	    RelativeLayout image_carexpand,image_clientxpand;
		private Button btn_take_photo,btn_select_album,btn_cancle;
		private PopupLayout act_upload_type;
		EditText et_coplace,et_name,et_phone,et_idcard,et_pwd,et_spwd,et_carid,et_carnum,et_driverid,et_coname,et_verify;//用户选择的城市
		RelativeLayout rl_carphoto;
		Intent intent;
		ImageView iv_car;
		private ImageView iv_license;
		Button btn_register;
		Button getnumber;
		/**
		 * Selects where a photo result goes: 1 fills iv_car and file; any other value fills
		 * iv_license and fileCom in the processing methods. It also makes photoPath image1.jpg or
		 * image2.jpg.
		 */
		private int type;// 1 车辆照片，2 营业执照
		private Bitmap bitmap;
		private String photoPath;
		/**
		 * Preview size for decodeBitmap: the width is fixed at 150 and the height follows the
		 * photo's aspect ratio, both set by ProcessPhoto or ProcessAlbum.
		 */
		private int mW;
	    private int mH;
	    private int w; // 真实图片宽度
	    private int h; // 真实图片高度
	    Handler handler;
		Timer time;
		/**
		 * Seconds left in the code countdown; it is decremented on the Timer thread and reset to
		 * 60 by handler when it reaches zero.
		 */
		int countnumber = 60;
		/**
		 * Code returned by the server as vCode. It stays null until a request succeeds, and
		 * equalsIgnoreCase(null) is false, so registration is refused until then.
		 */
		String realnumber;
		/**
		 * Holds whichever TimerTask was created last: either the 200 ms camera delay or the
		 * countdown tick.
		 */
		private TimerTask task;
		private Timer photoTimer;
	    /**
	     * Both start as a path that is not a regular file, so isFile() is false and no photo part
	     * is posted until a photo of that type has been processed.
	     */
	    private File file = new File("");
	    private File fileCom = new File("");
	     
	@Override
	protected int getContentViewId() {
		return R.layout.activity_register;
	}
	@Override
	protected void initContent() {
	}
	
	
	    
	@Override
	protected void initView() {
		super.initView();
		linear_carinfo = (LinearLayout)findViewById(R.id.regist_carinfo);
		linear_companyinfo = (LinearLayout)findViewById(R.id.regist_clientinfo);
		image_carexpand = (RelativeLayout)findViewById(R.id.register_carexpand);
		image_clientxpand = (RelativeLayout)findViewById(R.id.register_clientexpand);
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo); // 拍照
		btn_select_album = (Button) findViewById(R.id.btn_select_album); // 从相册选择照片
		btn_cancle = (Button) findViewById(R.id.btn_cancle);// 取消按钮
		//     个人信息输入
		et_name = (EditText)findViewById(R.id.register_name);
		et_phone = (EditText)findViewById(R.id.register_phone);
		et_idcard = (EditText)findViewById(R.id.register_number);
		et_pwd = (EditText)findViewById(R.id.register_password);
		et_spwd = (EditText)findViewById(R.id.register_affirm);
		et_carid = (EditText)findViewById(R.id.register_cardnumber);
		et_carnum = (EditText)findViewById(R.id.register_totlecarnumber);
		et_driverid = (EditText)findViewById(R.id.register_xingshizheng);
		et_coplace = (EditText)findViewById(R.id.register_city);
		et_coname = (EditText)findViewById(R.id.register_companyname);
		et_verify = (EditText)findViewById(R.id.register_verify);
		
		rl_carphoto = (RelativeLayout)findViewById(R.id.regidt_rl_carphoto);
		
		
		btn_register = (Button)findViewById(R.id.register_btn_register);
		iv_car = (ImageView)findViewById(R.id.regist_iv_car);
		act_upload_type = (PopupLayout) findViewById(R.id.act_upload_type);
		getnumber = (Button)findViewById(R.id.regist_btn_number);
		iv_license = (ImageView)findViewById(R.id.iv_license);
		// Receives the countdown ticks posted from the Timer thread, so the button text is changed
		// on the main thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					getnumber
							.setText("(" + countnumber + ")");
				}
				// Runs for every message. When the count reaches zero it restores the label,
				// re-enables the button and cancels the Timer, so after 60 ticks the (0) text is
				// replaced at once.
				if (countnumber <= 0) {
					countnumber = 60;
					getnumber.setText("获取验证码");
					getnumber.setClickable(true);
					if (time != null) {
						time.cancel();
					}
				}
			}
		};
		
	}
	
	@Override
	protected void initDate() {
		super.initDate();
	
	}

	@Override
	protected void ViewOnClick() {
		super.ViewOnClick();
		// Each header toggles its section between VISIBLE and GONE.
		image_carexpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(linear_carinfo.getVisibility()==View.VISIBLE){
					linear_carinfo.setVisibility(View.GONE);
				}
				else{
					linear_carinfo.setVisibility(View.VISIBLE);
				}
			}
		});
		image_clientxpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(linear_companyinfo.getVisibility()==View.VISIBLE){
					linear_companyinfo.setVisibility(View.GONE);
				}
				else{
					linear_companyinfo.setVisibility(View.VISIBLE);
				}
			}
		});
        //上传照片的部分	
		rl_carphoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// type must be set before the popup opens, because the later result handling reads
				// it to pick the path and the preview.
				type = 1;
				act_upload_type.show();
			}
		});
		
		iv_license.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type = 2;
				act_upload_type.show();
			}
		});
		
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				act_upload_type.cancel();
				// 延时后打开相机
				task = new TimerTask() {
					
					@Override
					public void run() {
						TakePhoto();
					}
				};				
				photoTimer = new Timer();
			    photoTimer.schedule(task, 200);

			}
		});
		btn_select_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				act_upload_type.cancel();
				SelectAlbum();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Cancle();

			}
		});
		//提交注册信息
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				act_upload_type = (PopupLayout) findViewById(R.id.act_upload_type);
				//获取里面的信息
				String name = et_name.getText().toString();
				String phone = et_phone.getText().toString();
				String idcard = et_idcard.getText().toString();
				String pwd = et_pwd.getText().toString();
				String spwd = et_spwd.getText().toString();
				  String carid = et_carid.getText().toString();
				  String carnum = et_carnum.getText().toString();
				  String driverid = et_driverid.getText().toString();
				  String coplace = et_coplace.getText().toString();
				  String coname = et_coname.getText().toString();
				  String verify = et_verify.getText().toString();
				// usertype comes from which optional fields are filled. Neither car plate nor
				// company name gives 01, only the plate gives 05, only the company name gives 03,
				// and both give 04.
				String usertype =null;
				
				//判断用户类型
				if(carid.equals("")&&coname.equals("")){
					usertype="01";
				} else{
					if(carid!=null&&coname.equals("")){
						usertype="05";
					}
					else{
						if(carid.equals("")&& coname!=null){
							usertype="03";
						}
						else{
							if(carid!=null&&coname!=null){
								usertype="04";
							}
						}
					}
				}
				
				// Checks run in order: name, phone, ID card, password, confirmation, match, then
				// code. The first failure shows a toast and nothing is sent.
				if(name.equals("")){
					Toast.makeText(RegisterActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
				}
				else{
					if(phone.equals("")){
						Toast.makeText(RegisterActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
					}
					else{
						if(!isMobileNO(phone)){
							Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
						}
						else{
							if(idcard.equals("")){
								Toast.makeText(RegisterActivity.this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
							}
							else{
								//判断密码是否为空
								if(pwd.equals("")){
									Toast.makeText(RegisterActivity.this, "请设置密码", Toast.LENGTH_SHORT).show();
								}
								else{
									//再次判断密码是否为空
									if(spwd.equals("")){
										Toast.makeText(RegisterActivity.this, "请再次输入", Toast.LENGTH_SHORT).show();
									}
									else{
										//判断两次密码是否一致
										if(!pwd.equals(spwd)){
											Toast.makeText(RegisterActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
										}
										else{
										
										// The entered code is compared case-insensitively with the
										// code the server sent. realnumber is null before a code
										// is requested, and null never matches.
										if(!verify.equalsIgnoreCase(realnumber)){
											Toast.makeText(RegisterActivity.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
										}
										else{
											//上传到服务器
											KJHttp kj = new KJHttp();
											HttpParams params = new HttpParams();
											// A new KJHttp is made for each submit, and its cache
											// is cleared before posting.
											kj.cleanCache();
											params.put("loginName", phone);
											params.put("loginPassword", pwd);
											params.put("type", usertype);
											params.put("realName", name);
											params.put("idCard", idcard);
											params.put("licensePlateNumber", carid);
											params.put("drivingLicense", driverid);
											params.put("name", coname);
											params.put("num", carnum);
											params.put("province", coplace);
											
											
											// Photo parts are added only for photos that were
											// processed. The car photo is sent as myfiles and the
											// license as businessLicense.
											if (file.isFile()) {
												params.put("myfiles", file);
											}
											if (fileCom.isFile()) {
												params.put("businessLicense", fileCom);
											}
											kj.post(Url.URL_REGISTER, params,
													new HttpCallBack() {
														@Override
														public void onSuccess(
																String t) {
															super.onSuccess(t);
															
															// The reply must be JSON with RESULT and MESSAGE.
															// SUCCESS in any letter case opens LoginActivity and
															// closes this screen; any other result shows
															// MESSAGE, and a parse error is only logged.
															try {
																JSONObject js = new JSONObject(t);
																
																String result = js.getString("RESULT");
																String message = js.getString("MESSAGE");
																if(result.equalsIgnoreCase("SUCCESS")){
																	Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
																	startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
																	finish();
																}
																else{
																	Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
															
														}
														
														@Override
														public void onFailure(
																int errorNo,
																String strMsg) {
														}
														
														@Override
														public void onFinish() {
															super.onFinish();
														}
													});
		
											
										}
							
											
										}
									}
									
									
									
								}
								
							
							
							}
						
					
						}
					}
				}
				
			
			
				
			}
			   
		});
	}


 //点击回退按钮
	public void back_onclick(View view){
		finish();
	}
	
	//判断电话号码是否为空
	public boolean isMobileNO(String mobiles) {

		// Rejects only an empty or null string; the number's format is not checked.
		return !TextUtils.isEmpty(mobiles);


	}
	
	//拍照或选择相册返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the camera started by TakePhoto and 1 is the picker from SelectAlbum.
		// Cancelled results are ignored, and the previous preview stays.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				// 照相后的图片处理
				ProcessPhoto();
				// The preview is decoded again from photoPath at mW by mH, which the processing
				// call has just set.
				if (type == 1) {
					iv_car.setImageBitmap(ImageUtil.decodeBitmap(photoPath,
							mW, mH));
				} else if (type == 2) {
					iv_license.setImageBitmap(ImageUtil.decodeBitmap(
							photoPath, mW, mH));
				}
			} else if (requestCode == 1) {

				// 相册选择图片处理
				ProcessAlbum(data);
				if (type == 1) {
					iv_car.setImageBitmap(ImageUtil.decodeBitmap(photoPath,
							mW, mH));
				} else if (type == 2) {
					iv_license.setImageBitmap(ImageUtil.decodeBitmap(
							photoPath, mW, mH));
				}
			}

		}
	}
	
	
	// 隐藏照相，从相册取，取消的对话框
	 public void Cancle() { 
	  act_upload_type.cancel(); 
	 }

	public void TakePhoto() {
		this.task.cancel();
		photoTimer.cancel();
		// Each type gets its own file under the album path, so a car photo and a license photo do
		// not overwrite each other. UseCameraActivity receives this path as photopath, and
		// ProcessPhoto reads it back.
		photoPath = S.ALBUM_PATH + "image" + type + ".jpg";
		MakeFileUtil.CreatFile();
		Intent intent = new Intent(RegisterActivity.this, UseCameraActivity.class);
		intent.putExtra("photopath", photoPath);
		startActivityForResult(intent, 0);

	}

	// 从相册选择照片
	public void SelectAlbum() {
		// Asks for any app that can return an openable image; the result arrives as request code
		// 1.
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 1);

	}

	// 从相册选择照片处理
	public void ProcessAlbum(Intent data) {
		ContentResolver resolver = getContentResolver();
		MakeFileUtil.CreatFile();
		photoPath = S.ALBUM_PATH + "image" + type + ".jpg";

		try {
			// A null data or Uri, or any read or write failure, lands in the catch below and only
			// shows a toast.
			Uri originalUri = data.getData();
			Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
					originalUri);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;

			// 把图片转成规定的角度
			int degree = ImageTools.readPictureDegree(resolver.openInputStream(originalUri));
			bitmap = ImageTools.rotaingImageView(degree, photo);
			ImageTools.savePhotoToSDCard(bitmap, S.ALBUM_PATH, "image" + type);
			ImageTools.comp(bitmap, photoPath);
			
			// 读取压缩后的图片
			bitmap = BitmapFactory.decodeFile(photoPath, options);

		
			w = options.outWidth;
			h = options.outHeight;
			mW = 150;
			// mH keeps the aspect ratio at width 150 and adds one. For example, with 600 by 800:
			// 600/150 = 4.0, 800/4.0 = 200, so mH = 201.
			mH = (int) (h / ((double) w / mW)) + 1;
			if (type == 1) {
				file = new File(photoPath);
			} else {
				fileCom = new File(photoPath);
			}
			
		} catch (Exception e) {
			Toast.makeText(RegisterActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 照相后的处理[压缩]
	public void ProcessPhoto() {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the camera file with inSampleSize 6. options.outWidth and outHeight come from
		// this decode, which happens before comp writes to photoPath.
		options.inSampleSize = 6;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmap = BitmapFactory.decodeFile(photoPath, options);

		int degree = ImageTools.readPictureDegree(photoPath);
		bitmap = ImageTools.rotaingImageView(degree, bitmap);
		ImageTools.comp(bitmap, photoPath);
		
		
		w = options.outWidth;
		h = options.outHeight;
		mW = 150;
		mH = (int) (h / ((double) w / mW)) + 1;
		// Any type other than 1 is treated as the license photo here.
		if (type == 1) {
			file = new File(photoPath);
		} else {
			fileCom = new File(photoPath);
		}
	}
	
	
	
	/**
	 * Requests an SMS code for the entered phone number. The countdown starts and the button is
	 * disabled only when the reply's RESULT is SUCCESS.
	 */
	public void register_getnumber(View view){
		
		if(TextUtils.isEmpty(et_phone.getText())){
			Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			
		}
		else{
			
			
			KJHttp kj = new KJHttp();
			kj.cleanCache();
			HttpParams params = new HttpParams();
			
			
			params.put("loginName", et_phone.getText().toString());
			kj.post(Url.URL_GETNUMBER, params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject js = new JSONObject(t);
						if(js.getString("RESULT").equalsIgnoreCase("SUCCESS")){
							Toast.makeText(RegisterActivity.this, "短信发送成功，请注意查收", Toast.LENGTH_SHORT).show();
							// The code is kept locally and compared in the register handler; it is
							// not among the fields posted at registration.
							realnumber=js.getString("vCode");
							getnumber.setClickable(false);
							time = new Timer();
							task = new TimerTask() {

								@Override
								public void run() {
									countnumber--;
									handler.sendEmptyMessage(1);
								}
							};
							// Ticks once a second after a one-second delay. The count is
							// decremented before each message, so the label first reads (59).
							time.schedule(task, 1000, 1000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						}
					}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					// On a network failure the button is made clickable again, and no countdown is
					// started.
					getnumber.setClickable(true);
					}
				 });
			
			
			
		}
	}
	

	}
