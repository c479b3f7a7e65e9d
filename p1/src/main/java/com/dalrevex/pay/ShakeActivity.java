/*
 * Turns a device shake into a server lookup and opens a result screen. The ShakeListener created
 * in initView calls setShark on each shake. setShark animates the image, pauses detection,
 * vibrates and plays a sound, re-arms detection after two seconds, and posts the device's country
 * and city to the server. The response handler either hands the parsed map to ShakeResultAct and
 * sets hasReuslt so detection stays off, or shows a no-data hint. The hasReuslt and isPaused flags
 * are shared by the delayed re-arm, the handler and the lifecycle methods, and onResume clears
 * both and restarts detection.
 */
package com.dalrevex.pay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.SerializableMap;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.util.ShakeListener;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

public class ShakeActivity extends BaseActivityWithSlidingMenu{
	private ImageView shake_img;
	private TextView shake_hint;	
	private ShakeListener mShakeListener = null;
	private Vibrator mVibrator;
	/**
	 * Set once a shake has produced a result, so the delayed re-arm in setShark does not restart
	 * detection while the result screen is open; onResume clears it.
	 */
	private Boolean hasReuslt=false;
	/**
	 * True from onPause until onResume, so a shake whose two-second delay ends in the background
	 * does not restart the listener.
	 */
	private boolean isPaused=false;
	private SlidingMenu sm;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.shake_fragment);
		setTitle(getResources().getString(R.string.shake_title));
		baseAct_bottom.setVisibility(View.GONE);
		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		// Pool of up to 10 streams on the system audio stream; the shake sound is loaded once
		// here, played by startVibrato and released in onDestroy.
		soundPool=new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);   
		hitOkSfx = soundPool.load(this, R.raw.shake, 0);     
	}
	@Override
	protected void initView() {
		shake_hint=(TextView) findViewById(R.id.shake_hint);
		shake_img=(ImageView) findViewById(R.id.shake_img);
		// The listener is only created here; onResume is what starts it.
		mShakeListener = new ShakeListener(ShakeActivity.this);
		// The left title-bar button exits the whole application through the application object,
		// the same as the back key.
		rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnionpayApplication.getInstance().exit();
			}
		});
		setListener();
	}
	private void setListener() {
		mShakeListener
				.setOnShakeListener(new ShakeListener.OnShakeListener() {
					public void onShake() {
						setShark();
					}
				});
	}
	/**
	 * Stopping the listener right after the animation starts keeps one shake from firing again
	 * while the feedback and the request are running.
	 */
	private void setShark() {
		setAnim();
		mShakeListener.stop();
	    startVibrato();
		// After 2000 ms this stops the vibration and the animation. Detection restarts only if no
		// result has arrived and the activity is not paused. The request below is sent at once, so
		// a reply that arrives within the delay sets hasReuslt first and detection stays off.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mVibrator.cancel();
				Log.i("clear", "重新启动");
				if(!hasReuslt && !isPaused)
				{
					mShakeListener.start();
				}
				shake_img.clearAnimation();
			}
		}, 2000);
		requestLike();
	}
	private void requestLike() {
		Log.i("clear", "GlobalOfferDetailAct");
		String url = "http://203.0.113.47:9080/api/merchant/shake";
		try {
			Map<String, String> Info =PreferenceHelper.getLocGPS(getApplicationContext());
			// Missing location parts fall back to "0". For example, a country "X" with no city
			// gives "X@!@0".
			String coun="0";
			String city="0";
			if(!EmptyUtil.isEmpty(Info.get("countryName")))coun=Info.get("countryName");
			if(!EmptyUtil.isEmpty(Info.get("cityName")))city=Info.get("cityName");
			String tmpLocstr= coun + "@!@" + city;
			String request = MainRequest.getPushMes(getApplicationContext(),tmpLocstr);
			Log.i("clear", "摇一摇"+ request);
			HttpHelper.postString(this, url, request, likeHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	private AsyncHttpResponseHandler likeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}
		@Override
		public void onSuccess(String content) {
			// The envelope is checked first; only a successful one has its body parsed into the
			// shake result map.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess())
			{	       
				Map<String, Object> info = null ;		
			  	try {
			  		shake_hint.setText("");
			  		info = MainParser.getShake(baseParser
							.getJsonBody());
			  		// The map is wrapped so it can travel as a single Serializable extra under the
			  		// key "info".
			  		SerializableMap tmpmap=new SerializableMap();
			  		tmpmap.setMap(info);
			  		Intent intent = new Intent(getApplicationContext(),ShakeResultAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", tmpmap);
					intent.putExtras(bundle);
					startActivity(intent);
					// Marking the result keeps the listener and the delayed re-arm off until
					// onResume clears the flag on return.
					if(mShakeListener!=null)
					{
						mShakeListener.stop();
						hasReuslt=true;
					}
					cancelLoadingDialog();
				} catch (JSONException e) {
					shake_hint.setText(getResources().getString(R.string.shake_nodata));
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				// The server's own failure message is shown as a toast, and the hint falls back to
				// the no-data text.
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
				shake_hint.setText(getResources().getString(R.string.shake_nodata));
				cancelLoadingDialog();		
			}
		}
	};
	private void setAnim() {
		Animation operatingAnim = AnimationUtils.loadAnimation(ShakeActivity.this, R.anim.shark_anim);
		shake_img.startAnimation(operatingAnim);
	}
	
	  private SoundPool soundPool;
	  private int hitOkSfx;//音频ID  
	 public void startVibrato(){
		 // The pattern waits 500 ms, vibrates 200 ms, waits 500 ms and vibrates 200 ms; a repeat
		 // index of -1 plays it once.
		 mVibrator.vibrate(new long[]{500,200,500,200}, -1);     
		 // Plays at full left and right volume, priority 0, with no loop and at normal rate.
		 soundPool.play(hitOkSfx, 1, 1, 0, 0, 1);  
       }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared image loader's memory cache, releases the sound pool and stops shake
		// detection so nothing keeps running after the screen is gone.
		ImageLoader.getInstance().clearMemoryCache();
		if (soundPool != null)
		{
			soundPool.release();
		}
		if (mShakeListener != null) 
		{
			mShakeListener.stop();
		}
		cancelLoadingDialog();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The flag is set before the listener stops, so a pending re-arm sees it and does not
		// restart detection.
		isPaused=true;
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,new LeftBottomFragment().newInstance("摇一摇")).commit();
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// getHasNesMeg returns a Boolean that may be null; the message icon is only changed when
		// it is set.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
			StatService.onResume(this);
			isPaused=false;
			hasReuslt=false;
			if (mShakeListener != null) {
				mShakeListener.start();
			}
			// Closes a menu left open, so the user returns to the shake content.
			if (sm.isMenuShowing()) {
				showContent();
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the whole application instead of only finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UnionpayApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
