/*
 * Lists ad titles and opens AdsAcitivity with the tapped ad's image, title and content. getView
 * binds each row's title and stamps the row position on its ViewHolder. A tap on the title calls
 * back into the adapter itself as OnAdsItemClickListener, which reads the three arrays at that
 * position and starts the activity.
 */
package com.teltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltador.Interface.OnAdsItemClickListener;
import com.teltador.jointcarClient.AdsAcitivity;
import com.teltador.jointcarClient.R;

public class AdsAdapter extends BaseAdapter implements OnAdsItemClickListener {
	Context context;
	/**
	 * Scratch slot that every getView call overwrites, so clicks rely on each holder's own
	 * position instead of this field.
	 */
	ViewHolder holder = null;
	String[] adsTitle;
	String[] adsImg;
	String[] adsContent;

	/**
	 * Ads with a title alone: each has no image and no content, which onAdsListener hands on as
	 * null.
	 */
	public AdsAdapter(Context context, String[] ads) {
		this.adsTitle = ads;
		this.adsImg = new String[ads.length];
		this.adsContent = new String[ads.length];
		this.context = context;
	}
	/**
	 * The three arrays are indexed by one position, but getCount follows adsTitle only.
	 */
	public AdsAdapter(Context context, String[] ads,String[] adsImg,String[] adsContent) {
		this.adsTitle = ads;
		this.adsImg = adsImg;
		this.adsContent = adsContent;
		this.context = context;
	}
	public int getCount() {

		return adsTitle.length;
	}

	/**
	 * Returns the position itself, not an ad.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertview, ViewGroup parent) {
		if (convertview == null) {
			convertview = View.inflate(context, R.layout.item_ads, null);
			holder = new ViewHolder(convertview);
			holder.setOnItemClickListener(this);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// Set on every bind, so a recycled holder reports the row it now shows.
		holder.position = position;
		holder.tv_ads
				.setText(adsTitle[position % adsTitle.length]);
		return convertview;
	}

	public class ViewHolder implements View.OnClickListener {
		private TextView tv_ads;
		private int position;
		private OnAdsItemClickListener onItemClickListener;

		public ViewHolder(View convertview) {
			tv_ads = (TextView) convertview.findViewById(R.id.tv_ads);
			tv_ads.setOnClickListener(this);
		}

		public OnAdsItemClickListener getOnItemClickListener() {
			return onItemClickListener;
		}

		public void setOnItemClickListener(
				OnAdsItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		public void onClick(View v) {
			if (v.getId() == R.id.tv_ads) {
				onItemClickListener.onAdsListener(this);
			}
		}
	}

	@Override
	public void onAdsListener(ViewHolder holder) {
		Intent intent = new Intent(context,AdsAcitivity.class);
		// Each index wraps by that array's own length: with 3 titles and 2 images, row 2 sends
		// image 0.
		intent.putExtra("adsImg", adsImg[holder.position % adsImg.length]);
		intent.putExtra("adsTitle", adsTitle[holder.position % adsTitle.length]);
		intent.putExtra("adsContent", adsContent[holder.position % adsContent.length]);
		context.startActivity(intent);
	}
}
