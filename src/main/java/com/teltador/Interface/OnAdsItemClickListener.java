/*
 * Callback for a tap on an ad row, given that row's holder.
 */
package com.teltador.Interface;

import com.teltador.adapter.AdsAdapter;

public interface OnAdsItemClickListener {
	public void onAdsListener(AdsAdapter.ViewHolder holder);

}
