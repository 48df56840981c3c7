/*
 * Callbacks for an OrderStartAdapter row, one each for progress, finish and fail, each given that
 * row's holder.
 */
package com.teltador.Interface;

import com.teltador.adapter.OrderStartAdapter;

public interface StartItemClickListener {
	public void onOrderProgress(
			OrderStartAdapter.ViewHolder holder);

	public void onOrderFinish(
			OrderStartAdapter.ViewHolder holder);

	public void onOrderFail(
			OrderStartAdapter.ViewHolder holder);
}
