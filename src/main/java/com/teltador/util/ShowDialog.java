/*
 * Builds a two-button alert dialog from the dialog_two_btn layout, sized to 80% of the screen
 * width, and exposes its two button views through getters. TwoButtonDialog must run before the
 * getters, getWidth or CancleAlertDialog, because it creates the dialog, window and views that
 * those methods use. Touching outside the dialog closes it.
 */
package com.teltador.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltador.jointcarClient.R;

@SuppressLint("HandlerLeak")
public class ShowDialog {
	private TextView dlg_title,btn_dialog_one,btn_dialog_two;
	private AlertDialog dlg;
	private Window window;
	/**
	 * 两按钮
	 * @param context 函数上下文
	 * @param mes_tile 提示消息
	 * @param mes_one 左按钮 
	 * @param mes_two 右按钮
	 */
	public void TwoButtonDialog(Context context,String mes_tile,String mes_one,String mes_two ){
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_two_btn, null);
		dlg = new AlertDialog.Builder(context).create();
		// The dialog is shown first so that its window exists, and the custom layout set
		// afterwards is the one that remains.
		dlg.show();  //对话框显示
		dlg.setCanceledOnTouchOutside(true);
		window = dlg.getWindow();      //得到对话框
		// getWidth reads the window field, so it must follow the assignment above.
		getWidth();           //设置窗口信息
		window.setContentView(layout);
		// The views are looked up only after setContentView, since they exist once the layout is
		// attached.
		dlg_title = (TextView) window.findViewById(R.id.dlg_title);
		
		btn_dialog_one = (TextView) window.findViewById(R.id.btn_dialog_one);
		btn_dialog_two = (TextView) window.findViewById(R.id.btn_dialog_two);
		
		dlg_title.setText(mes_tile);
		btn_dialog_one.setText(mes_one);
		btn_dialog_two.setText(mes_two);
		

	} 
	
	
	public TextView getBtn_dialog_one() {
		return btn_dialog_one;
	}


	public void setBtn_dialog_one(TextView btn_dialog_one) {
		this.btn_dialog_one = btn_dialog_one;
	}


	public TextView getBtn_dialog_two() {
		return btn_dialog_two;
	}


	public void setBtn_dialog_two(TextView btn_dialog_two) {
		this.btn_dialog_two = btn_dialog_two;
	}


	/**
	 * 关闭dialog
	 */
	public void CancleAlertDialog(){
		// Needs dlg, which only TwoButtonDialog creates.
		dlg.dismiss();
	}
	/**
	 * 设置dialog宽度为屏幕宽度的80%
	 */
	public void getWidth(){
		WindowManager wm = window.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
		// E.g. a display 1080 pixels wide gives 864, and the cast drops any fraction.
		p.width = (int) (dm.widthPixels * 0.8);
		dlg.getWindow().setAttributes(p);
	}

}
