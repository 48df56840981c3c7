/*
 * Callback for the confirm action on an OrderNoSureAdapter row's holder.
 */
package com.teltador.Interface;

import com.teltador.adapter.OrderNoSureAdapter;

public interface OrderItemClickListener {
	public void onsure(OrderNoSureAdapter.ViewHolder holder);

}
