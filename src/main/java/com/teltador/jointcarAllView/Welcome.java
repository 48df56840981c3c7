/*
 * A start-up splash that fades the loading image from half to full opacity over one second, then
 * opens LoginActivity. No other check or data load happens before the switch.
 */
package com.teltador.jointcarAllView;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.teltador.jointcarClient.R;

public class Welcome extends Activity {
	private ImageView iv_loading;
	private Intent intent;
	SharedPreferences userSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		
		initLoading();
	}
	
	public void initLoading() {
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		iv_loading.setVisibility(View.VISIBLE);
		// Only the end of the animation does anything: it starts LoginActivity and finishes this
		// screen, so Back does not return to the splash.
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
		animation.setDuration(1000);
		iv_loading.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
						intent = new Intent(Welcome.this,LoginActivity.class);
						startActivity(intent);
						finish();
			}
		});
	}
	
}
