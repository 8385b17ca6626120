/*
 * Shows a full-screen splash image chosen by screen orientation, fades it in over two seconds, and
 * when the fade ends opens the activity class named in the app's manifest meta-data, then closes
 * itself. onCreate builds the layout and the animation, onResume attaches the animation to the
 * image, and the animation's end callback starts the jump.
 */
package com.talvavia.rhsdk.real.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/** 闪屏
 * 
 *
 */
public class SplashActivity extends Activity {
	private AlphaAnimation fadeAnimation;
	private ImageView splashImage;
	// 初始化渐入动画
	private void initFadeAnimation(){
		// Alpha from 0 to 1: the image goes from fully transparent to fully opaque.
		fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setRepeatMode(AlphaAnimation.REVERSE);
		// A repeat count of 0 means a single play, so the reverse repeat mode set above is never
		// reached.
		fadeAnimation.setRepeatCount(0);
		fadeAnimation.setDuration(2000);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The only trigger for leaving the splash; nothing else opens the main activity.
				jumpToMainActivity();
			}
		});
	}
	
	// 跳入主页面
	private void jumpToMainActivity(){
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			// The target is a fully qualified class name from the manifest meta-data key
			// TALVAVIA_SDK_MAINACTIVITY. A missing key or meta-data block ends in the catch, which
			// shows a toast and leaves the splash on screen.
			String mainClassName = appInfo.metaData.getString("TALVAVIA_SDK_MAINACTIVITY");
			
			Intent intent = new Intent();
			// Class.forName resolves the name through this app's class loader; an unknown class
			// throws ClassNotFoundException and ends in the catch.
			intent.setClass(this, Class.forName(mainClassName));
			startActivity(intent);
			
			// Finishing after the start means back from the main activity does not return to the
			// splash.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			// The toast shows the exception's class and message, and the splash stays on screen.
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout strechLayout = new LinearLayout(this);
		strechLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(strechLayout);

		// 界面中加入闪屏
		splashImage = new ImageView(this);
		splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		strechLayout.addView(splashImage);
		
		// getIdentifier returns 0 when no drawable has that name; setBackgroundResource(0) then
		// leaves the image without a background.
		int landscapeSplash = getResources().getIdentifier("shunbsdk_splash_0", "drawable",
				this.getPackageName());
		int portraitSplash = getResources().getIdentifier("shunbsdk_splash_1", "drawable",
				this.getPackageName());

		// 显示适配当前屏幕的闪屏图
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splashImage.setBackgroundResource(landscapeSplash);
		} else {
			splashImage.setBackgroundResource(portraitSplash);
		}
		
		initFadeAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 显示闪屏
		splashImage.setAnimation(fadeAnimation);
	}
	
}
