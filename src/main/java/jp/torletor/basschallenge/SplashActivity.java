/*
 * Shows a full-screen splash image chosen by display width, then starts the Fishing activity after
 * 500 ms and finishes itself. It registers itself with SplashHandler and sets the static createFlg
 * once Fishing has been started. It also finishes in onStop, or right away if Fishing.isSplashEnd
 * is already true.
 */
package jp.torletor.basschallenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplashActivity extends Activity {

	private static int splashCnt ;
	
	public static boolean isAct;
	public static boolean createFlg;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final int rId;
		createFlg = false;
		
		//--------タイトルバーの非表示--------//
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	
	    LinearLayout layout = new LinearLayout(this);
	    layout.setLayoutParams(new LinearLayout.LayoutParams(
	                   LinearLayout.LayoutParams.FILL_PARENT,
	                   LinearLayout.LayoutParams.FILL_PARENT));
	   
		splashCnt = 0;
	   
		// 画面サイズの取得
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float wid = display.getWidth();
	
		// The width picks the image: under 480 uses default_320, under 640 uses default_480, and
		// anything wider uses default_640. For example, a width of 540 gives default_480.
		if (wid < 480) {
			if (wid == 320.0f && wid == 480.0f) {
				rId = R.drawable.default_320s;
			} else {
				rId = R.drawable.default_320;
			}
		} else if (wid < 640) {
			rId = R.drawable.default_480;
		} else {
			rId = R.drawable.default_640;
		}
		
		// イメージを生成
	   ImageView image = new ImageView(this);
	   image.setLayoutParams(new LinearLayout.LayoutParams(
	                   LinearLayout.LayoutParams.FILL_PARENT,
	                   LinearLayout.LayoutParams.FILL_PARENT));
	   
	   // 当該リソースIDのイメージを設定
	   image.setImageResource(rId);
	   image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	   
	   layout.addView(image);
	   setContentView(layout);
		
		// Stores this activity so that SplashHandler can finish it once Fishing.isSplashEnd is
		// set.
		SplashHandler.mSplash = this;
		Handler mHander = new Handler();
		// Runs splashHandler once, 500 ms later, on this thread's looper.
		mHander.postDelayed(new splashHandler(), 500);
		
		if (Fishing.isSplashEnd == true) {
		    finish();
		}
	}
	
	@Override
	protected void onRestart() {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * The splash finishes whenever it stops being visible, so it is not kept in the back stack.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	    finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Starts Fishing before finishing, so createFlg stays true from then until the next onCreate.
	 */
	public class splashHandler implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent(getApplication(), Fishing.class);
			startActivity(intent);
			SplashActivity.createFlg = true;
			SplashActivity.this.finish();
		}
	
	}
}
