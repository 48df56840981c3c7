/*
 * Collects a shipment posting (start and end area, detailed addresses, goods type, vehicle count,
 * loading time, remarks and a vehicle photo) and posts it as a form with a file to the server.
 * onClick routes each tap. The area rows open an address picker with request codes 2 and 3. The
 * photo opens a popup offering the camera (request 0, launched through a 200 ms timer) or a
 * content picker (request 1). The release button runs initDate. onActivityResult fills the area
 * labels or processes the picture, which sets photoPath, file and the preview size mW/mH.
 * photoPath is carried across rebuilds by onSaveInstanceState and onCreateView, and a successful
 * post opens TabActivity on index 2 and finishes the host.
 */
package com.teltador.jointcarClient;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.Interface.InterfaceUrl;
import com.teltador.control.PopupLayout;
import com.teltador.util.DateTimePickDialogUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseFragment extends Fragment implements View.OnClickListener
{
	private TextView tv_top_title;
	private ImageView iv_left;
	private ImageView iv_right_1;
	private ImageView iv_right_2;
	private ImageView img_car_photo;// 车辆图片显示imageview
	private TextView tv_start_area;// 起始地区
	private EditText et_detail_start_area;// 起始地点
	private TextView tv_finish_area;// 到达地区
	private EditText et_detail_end_area;// 输入目的地
	private EditText et_arctic;// 输入物品种类
	private EditText et_car_num;// 输入车辆数
	private EditText et_date_time;// 输入装车时间
	private EditText et_content;// 输入备注信息
	private Button btn_release;

	/**
	 * Every photo flow in this class writes to, and reads back from, the same S.ALBUM_PATH +
	 * "image.jpg" path.
	 */
	private String photoPath;// 图片存储路径
	/**
	 * Stays null until a photo is processed; initDate then substitutes a default picture, so a
	 * post always carries a file.
	 */
	private File file;// 图片文件
	private Intent intent;
	private RelativeLayout rl_begin_area;// 起点
	private RelativeLayout rl_end_area;// 终点
	private RelativeLayout rl_date_time;// 时间选择

	private String start_area;// 用户填写起始地区
	private String detail_start_area;// 用户填写起始位置
	private String end_area;// 用户填写到达地区
	private String detail_end_area;// 用户填写具体地区
	private String arctic;// 货物种类
	private String car_num;// 所需车辆
	private String date_time;// 装车日期
	private String content;// 备注信息

	private int photoWidth;// 实际像素宽
	private int photoHeight;// 实际像素高
	/**
	 * Preview size computed by ProcessPhoto or ProcessAlbum and passed to ImageUtil.decodeBitmap
	 * when the preview is shown.
	 */
	private int mW;// 压缩图片的宽
	private int mH;// 压缩图片的高

	private Bitmap bitmap;
	private PopupLayout act_upload_type;// 选择上传图片方式的popuplayout
	private Button btn_take_photo;// 拍摄图片
	private Button btn_select_album;// 从相册中选择
	private Button btn_cancle;// 取消
	private TimerTask task;// 延时拍照任务
	private Timer photoTimer;
	private View v;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_release, null);
		// A photo taken while the screen was rebuilt comes back to the path saved with its state.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photopath");
		}
		initTop();
		initContent();
		return v;
	}

	/**
	 * 初始化顶部
	 */
	private void initTop() {
		iv_left = (ImageView) v.findViewById(R.id.iv_left);
		iv_right_1 = (ImageView) v.findViewById(R.id.iv_right_1);
		iv_right_2 = (ImageView) v.findViewById(R.id.iv_right_2);
		tv_top_title = (TextView) v.findViewById(R.id.tv_top_title);

		iv_left.setVisibility(View.GONE);
		iv_right_1.setVisibility(View.GONE);
		iv_right_2.setVisibility(View.GONE);
		tv_top_title.setText("发布");
	}

	/**
	 * 初始化Content
	 */
	private void initContent() {
		tv_start_area = (TextView) v.findViewById(R.id.tv_start_area);
		et_detail_start_area = (EditText) v
				.findViewById(R.id.et_detail_start_area);
		tv_finish_area = (TextView) v.findViewById(R.id.tv_finish_area);

		et_detail_end_area = (EditText) v.findViewById(R.id.et_detail_end_area);
		et_arctic = (EditText) v.findViewById(R.id.et_arctic);
		et_car_num = (EditText) v.findViewById(R.id.et_car_num);
		et_date_time = (EditText) v.findViewById(R.id.et_date_time);
		et_content = (EditText) v.findViewById(R.id.et_content);

		img_car_photo = (ImageView) v.findViewById(R.id.img_car_photo);

		act_upload_type = (PopupLayout) v.findViewById(R.id.act_upload_type);
		btn_take_photo = (Button) v.findViewById(R.id.btn_take_photo);
		btn_select_album = (Button) v.findViewById(R.id.btn_select_album);
		btn_cancle = (Button) v.findViewById(R.id.btn_cancle);

		btn_release = (Button) v.findViewById(R.id.btn_release);
		rl_begin_area = (RelativeLayout) v.findViewById(R.id.rl_begin_area);
		rl_end_area = (RelativeLayout) v.findViewById(R.id.rl_end_area);
		rl_date_time = (RelativeLayout) v.findViewById(R.id.rl_date_time);

		img_car_photo.setOnClickListener(this);

		btn_take_photo.setOnClickListener(this);
		btn_select_album.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);

		btn_release.setOnClickListener(this);

		rl_begin_area.setOnClickListener(this);
		rl_end_area.setOnClickListener(this);
		rl_date_time.setOnClickListener(this);
		et_date_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			act_upload_type.cancel();
			// java.util.Timer runs this task on its own background thread, not the UI thread, 200
			// ms after the popup is cancelled.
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
			act_upload_type.cancel();
			SelectAlbum();
			break;
		case R.id.btn_cancle:
			Cancle();
			break;

		// 选择始发地点
		case R.id.rl_begin_area:
			intent = new Intent(getActivity(), AdressDetailActivity.class);
			startActivityForResult(intent, 2);
			break;
		// 选择目的地
		case R.id.rl_end_area:
			intent = new Intent(getActivity(), AdressDetailActivity.class);
			startActivityForResult(intent, 3);
			break;
		// 选择装车时间
		case R.id.rl_date_time:
			new DateTimePickDialogUtil(getActivity(), et_date_time.getText().toString())
					.dateTimePickDialog(et_date_time);
			break;
		// 选择装货时间
		case R.id.et_date_time:
			new DateTimePickDialogUtil(getActivity(), et_date_time.getText().toString())
					.dateTimePickDialog(et_date_time);
			break;
		// 弹出框架
		case R.id.img_car_photo:
			act_upload_type.show();
			break;

		// 发布
		case R.id.btn_release:
			initDate();
			break;
		default:
			break;
		}
	}

	/**
	 * 从用户输入框中获取数据并存储到相关字段中
	 */
	public void GetDate() {
		start_area = tv_start_area.getText().toString();
		detail_start_area = et_detail_start_area.getText().toString();
		end_area = tv_finish_area.getText().toString();
		detail_end_area = et_detail_end_area.getText().toString();
		arctic = et_arctic.getText().toString();
		car_num = et_car_num.getText().toString();
		date_time = et_date_time.getText().toString();
		content = et_content.getText().toString();

	}

	/**
	 * 获取数据到相关字段中，并提交服务器
	 */
	public void initDate() {

		try {

			GetDate();
			// Remarks are the one optional field; the getText().toString() values are never null,
			// so equals("") catches every blank field.
			if (start_area.equals("") || detail_start_area.equals("")
					|| end_area.equals("") || detail_end_area.equals("")
					|| arctic.equals("") || car_num.equals("")
					|| date_time.equals("")) {
				Toast.makeText(getActivity(), "发布信息不能为空,请认真填写",
						Toast.LENGTH_SHORT).show();
			} else {
				// 发送信息到服务器
				if (content.equals("")) {
					content = "暂无需求";
				}
				// 判断是否有车图片，没有车图片图片的话，加载一张默认的图片

				if (file == null) {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.nopic);
					ImageTools.savePhotoToSDCard(bmp, S.ALBUM_PATH, "image");

					// 创建存放图片的目录
					MakeFileUtil.CreatFile();

					photoPath = S.ALBUM_PATH + "image" + ".jpg";

					file = new File(photoPath);
				}
				// 将时间进行格式行化
				String time = date_time + ":00";

				// 2,连接服务器
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// 3，判断网络状态
				if (S.getNetWorkStatus(getActivity())) {
					// 正常字段上传者
					try {

						S.createLoadingDialog(getActivity(), "提交中...").show();

						// userId and date go out as they are, while every user-typed text field
						// passes through S.Encode first.
						params.put("userId", SharepreUtil.getUserId());

						params.put("startCity", S.Encode(start_area));
						params.put("addressOne", S.Encode(detail_start_area));
						params.put("endCity", S.Encode(end_area));
						params.put("addressTwo", S.Encode(detail_end_area));
						params.put("num", S.Encode(car_num));
						params.put("consignmentCartype", S.Encode(arctic));
						params.put("date", time);
						params.put("remark", S.Encode(content));
						params.put("myfiles", file);

						client.post(InterfaceUrl.SaveRepleaseUrl, params,
								handler);

					} catch (Exception e) {
						// Nothing was sent (the photo can't be read), so no onFinish closes the dialog.
						S.CancleDialog();
						Toast.makeText(getActivity(), "照片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(), "网络不好请检查", Toast.LENGTH_SHORT)
							.show();

				}

			}
		} catch (Exception e) {
		}
	}

	// 拍摄图片后返回的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers or camera leave the form unchanged; request codes 0 and 1 are photos,
		// 2 and 3 are areas.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				// Must run before the preview decode, because it sets mW and mH that decodeBitmap
				// uses.
				ProcessPhoto();

				/*
				 * 从目标地址获取图片，并根据给定宽度和高度进行压缩显示图片。
				 */
				img_car_photo.setImageBitmap(ImageUtil.decodeBitmap(photoPath,
						mW, mH));

			} else if (requestCode == 1) {

				ProcessAlbum(data);
				img_car_photo.setImageBitmap(ImageUtil.decodeBitmap(photoPath,
						mW, mH));
			}

			if (requestCode == 2) {
				if (data.getExtras() != null) {
					String city = data.getExtras().getString(S.city);
					// A city whose first character is an asterisk has every asterisk removed
					// before display, e.g. "*Shanghai" shows as "Shanghai".
					if (city.substring(0, 1).equals("*")) {
						tv_start_area.setText(city.replace("*", ""));
					} else {
						tv_start_area.setText(city);
					}
				}

			} else if (requestCode == 3) {
				if (data.getExtras() != null) {
					String city = data.getExtras().getString(S.city);
					if (city.substring(0, 1).equals("*")) {
						tv_finish_area.setText(city.replace("*", ""));
					} else {
						tv_finish_area.setText(city);
					}

				}
			}
		}

	}

	/**
	 * 关闭选择上传图片方式的界面
	 */
	public void Cancle() {
		act_upload_type.cancel();

	}

	/**
	 * 拍摄照片
	 */
	public void TakePhoto() {

		// 取消延时任务，结束定时器的线程
		task.cancel();
		photoTimer.cancel();

		photoPath = S.ALBUM_PATH + "image" + ".jpg";

		// 创建图片存放的目录
		MakeFileUtil.CreatFile();

		// 调用自定义相机界面
		Intent cameraIntent = new Intent(getActivity(), UseCameraActivity.class);
		// 存储路径
		cameraIntent.putExtra("photopath", photoPath);
		// Request code 0 makes onActivityResult call ProcessPhoto on the image the camera screen
		// wrote to photoPath.
		startActivityForResult(cameraIntent, 0);

	}

	/**
	 * 选择系统相册
	 */
	public void SelectAlbum() {
		// Request code 1 makes onActivityResult pass the returned Intent, whose getData() holds
		// the chosen image's Uri, to ProcessAlbum.
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 1);

	}

	/**
	 * 处理从相册中选择的图片
	 * 
	 * @param data
	 */
	public void ProcessAlbum(Intent data) {
		ContentResolver resolver = getActivity().getContentResolver();

		// 创建照片路径。
		MakeFileUtil.CreatFile();
		photoPath = S.ALBUM_PATH + "image" + ".jpg";
		try {
			// 照片的原始资源地址
			Uri originalUri = data.getData();
			// 加载第一幅图像
			Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
			// These options are used only for the later decode of the compressed file, whose
			// outWidth/outHeight then give the sampled size (about half the file's width and
			// height).
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = 2;
			op.inPurgeable = true;
			op.inInputShareable = true;
			op.inPreferredConfig = Bitmap.Config.ALPHA_8;
			int degree = ImageTools.readPictureDegree(resolver.openInputStream(originalUri));
			// The full-size bitmap is rotated by the angle read from the picked image, so the
			// saved copy is upright.
			bitmap = ImageTools.rotaingImageView(degree, photo);

			// 存放到手机中
			ImageTools.savePhotoToSDCard(bitmap, S.ALBUM_PATH, "image");
			// 得到压缩图片地址
			ImageTools.comp(bitmap, photoPath);

			// 得到图片大小
			bitmap = BitmapFactory.decodeFile(photoPath, op);
			photoWidth = op.outWidth;
			photoHeight = op.outHeight;
			// 宽度固定为165，高度按比例计算
			mW = 165;
			// Width is fixed at 165 and height keeps the ratio, e.g. 1000x750: 1000/165 = 6.0606,
			// 750/6.0606 = 123.75, truncated to 123, plus 1 gives 124.
			mH = (int) (photoHeight / ((double) photoWidth / mW)) + 1;

			// 文件转成file文件
			file = new File(photoPath);

		} catch (Exception e) {
			// file is assigned last, so on any failure it keeps its earlier value (null or a
			// previous photo).
			Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 处理拍摄的照片
	 */
	public void ProcessPhoto() {
		// 处理图片
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at one sixth of each dimension; outWidth/outHeight are taken from this sampled
		// decode, before rotation.
		options.inSampleSize = 6;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		bitmap = BitmapFactory.decodeFile(photoPath, options);
		int degree = ImageTools.readPictureDegree(photoPath);
		bitmap = ImageTools.rotaingImageView(degree, bitmap);
		// The rotated, compressed image overwrites the camera file at photoPath, which is what
		// gets uploaded.
		ImageTools.comp(bitmap, photoPath);

		photoWidth = options.outWidth;
		photoHeight = options.outHeight;

		// 宽度固定为165，高度按比例计算
		mW = 165;
		mH = (int) (photoHeight / ((double) photoWidth / mW)) + 1;

		// 文件转成file文件
		file = new File(photoPath);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key that onCreateView reads back.
		outState.putString("photopath", photoPath);

	}

	/**
	 * One shared handler serves every post from this fragment.
	 */
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {

				// Only RESULT equal to "SUCCESS" leaves the form, opening TabActivity on tab index
				// 2 and finishing the host activity.
				if (response.getString("RESULT").equals("SUCCESS")) {
					Intent intent = new Intent(getActivity(), TabActivity.class);
					intent.putExtra("index", 2);
					startActivity(intent);
					getActivity().finish();
				}

				// 提示的信息,不管是失败还是成功。都要执行
				Toast.makeText(getActivity(), response.getString("MESSAGE"),
						Toast.LENGTH_SHORT).show();

			} catch (JSONException e) {
				// A missing RESULT or MESSAGE key lands here, so no message toast is shown.
				e.printStackTrace();

			}

		}

		// A failed request says so; onFinish dismisses the dialog.
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(getActivity(), "发布失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			// Runs after success or failure and closes the loading dialog opened before the post.
			S.CancleDialog();
		}

	};

	/**
	 * Drawable转换成Bitmap
	 * 
	 * @param d
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable d) {

		// Expects a drawable with positive intrinsic size; Bitmap.createBitmap rejects a width or
		// height of zero or less.
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		
		// Any non-opaque drawable gets ARGB_8888 to keep transparency; opaque ones use the smaller
		// RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(w, h, d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// The bounds make draw fill the whole new bitmap.
		d.setBounds(0, 0, w, h);
		
		d.draw(canvas);
		return bitmap;
	}
}
