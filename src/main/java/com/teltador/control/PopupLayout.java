/*
 * Slides a panel in from below and back out, and a press on the layout itself can close it. show
 * and cancel animate only the first child, captured once inflation finishes, while the whole
 * layout's visibility tells whether it is showing. touchable decides whether a press dismisses it.
 */
package com.teltador.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 弹出层
 * 
 */
public class PopupLayout extends LinearLayout {
	// 控制是否中可以被点击关闭
	private boolean touchable = true;
	private Animation animation = null;
	private View v;

	public boolean isTouchable() {
		return touchable;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public PopupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is animated, so the XML must give this layout at least one child;
		// any other children do not move.
		v = getChildAt(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 返回当前的状态，是否正在显示
	 */
	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示弹出的面板
	 */
	public void show() {
		if (!isShowing()) {
			setVisibility(View.VISIBLE);
			// Y moves from 1f, one child height below its place, to 0, so the child slides up into
			// view over 200 ms; fillAfter holds the end position.
			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0);

			animation.setInterpolator(AnimationUtils.loadInterpolator(
					getContext(),
					android.R.anim.accelerate_decelerate_interpolator));
			animation.setDuration(200);
			animation.setFillAfter(true);
			v.startAnimation(animation);
		}
	}

	/**
	 * 取消当前的面板
	 */
	public void cancel() {
		if (isShowing()) {
			// Reverse slide from 0 to one child height down. The layout stays VISIBLE until
			// onAnimationEnd sets GONE, so until then isShowing() is true and show() does nothing.
			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1f);
			animation.setInterpolator(AnimationUtils.loadInterpolator(
					getContext(),
					android.R.anim.accelerate_decelerate_interpolator));
			animation.setDuration(200);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// Clearing the animation drops the held end offset, so the next show() starts
					// from the child's laid-out position.
					v.clearAnimation();
					setVisibility(View.GONE);
				}
			});
			v.startAnimation(animation);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches this layout is consumed; only ACTION_DOWN while touchable
		// starts the close, and touches the child consumes never get here.
		if (event.getAction() == MotionEvent.ACTION_DOWN && touchable)
			cancel();
		return true;
	}
}
