/*
 * Shows one advertisement's title, text and image, all read from the launching intent's extras,
 * with the title also used for the top bar.
 */
package com.teltador.jointcarClient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltador.control.BaseActivity;
import com.teltador.util.ImageUtil;
import com.teltador.util.S;

public class AdsAcitivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_content;
	private ImageView iv_img;

	private String adsImg;
	private String adsTitle;
	private String adsContent;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_ads_detail;
	}

	@Override
	protected void initContent() {
		// Extras must be read first, because the top bar and the views below use the fields
		// GetDate fills.
		GetDate();
		ShowTopBar(2, adsTitle);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		iv_img.setVisibility(View.GONE);
		tv_title.setText(adsTitle);
		tv_content.setText(adsContent);
		// The image path from the extras is appended to S.IMAGE_HOST to form the address loaded
		// into the view hidden just above.
		ImageUtil.displayImage(this, S.IMAGE_HOST + adsImg, iv_img);
	}

	@Override
	protected void GetDate() {
		super.GetDate();
		// Without extras all three fields stay null.
		if (getIntent().getExtras() != null) {
			adsImg = getIntent().getExtras().getString("adsImg");
			adsTitle = getIntent().getExtras().getString("adsTitle");
			adsContent = getIntent().getExtras().getString("adsContent");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == getLeftPictureId()) {
			finish();
		}
	}

}
