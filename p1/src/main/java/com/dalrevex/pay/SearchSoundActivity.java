/*
 * Voice-input screen started by SearchActivity for a result. A speech recognizer is created,
 * configured and started listening straight away. Its listener updates the hint and button state
 * and appends each parsed chunk to mResultText. On the last chunk it returns the joined text under
 * "sound" with result code 99 and closes. The button stays disabled until init reports 0 and while
 * speech is in progress; tapping it starts listening again with the same settings, and onDestroy
 * cancels and destroys the recognizer.
 */
package com.dalrevex.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.baseActivity.BaseActivity;
import com.dalleno.mobileunionpay.R;

public class SearchSoundActivity extends BaseActivity implements OnClickListener {
	
	private TextView sound_hint;
	private ImageView sound_btn,sound_cut;
	//语音识别
	private SpeechRecognizer mIat;// 语音识别相关类
	private Toast mToast;
	private static int SOUNDID = 99;//语音识别返回码
	private StringBuilder mResultText = new StringBuilder();//已识别的文本

	@SuppressLint("ShowToast")
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sound);
		initView();
		// One Toast is reused, so repeated tips replace its text instead of queuing new toasts.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener); // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
	    mIat.setParameter("language", "zh_cn");
	    mIat.setParameter("accent", "mandarin");
	    mIat.setParameter("vad_bos", "4000");
	    mIat.setParameter("vad_eos", "1000");
	    mIat.setParameter("asr_ptt","0");
	    mIat.setParameter("asr_audio_path","/sdcard/iflytek/wavaudio.pcm");
		// Listening starts before onInit may have reported; only the retry button waits for
		// successful init.
		mIat.startListening(recognizerListener);
	}
	
	private void initView(){
		sound_hint = (TextView) findViewById(R.id.sound_hint);
		sound_btn = (ImageView) findViewById(R.id.sound_btn);
		sound_cut = (ImageView) findViewById(R.id.sound_cut);
		sound_btn.setOnClickListener(this);
		sound_cut.setOnClickListener(this);
		// Enabled by onInit on success and re-enabled by onEndOfSpeech or onError.
		sound_btn.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sound_btn:
	        // Repeats the settings from create, so a retry listens the same way as the first
	        // attempt.
	        mIat.setParameter("language", "zh_cn");
	        mIat.setParameter("accent", "mandarin");
	        mIat.setParameter("vad_bos", "4000");
	        mIat.setParameter("vad_eos", "1000");
	        mIat.setParameter("asr_ptt","0");
	        mIat.setParameter("asr_audio_path","/sdcard/iflytek/wavaudio.pcm");
			mIat.startListening(recognizerListener);
			break;
		case R.id.sound_cut:
			finish();
			break;
		default:
			break;
		}
	}
	
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int error) {
			// 0 表示初始化成功
			if (error == 0) {
				sound_btn.setEnabled(true);
			}
		}
	};
	
	private void showTip(final String str) {
		// Runs the toast update on the UI thread, so showTip can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
	}
	
	private RecognizerListener recognizerListener = new RecognizerListener() {
		
		@Override
		public void onVolumeChanged(int volume) {
			// Every volume change re-shows the same speaking tip.
			showTip(getResources().getString(R.string.speak_voice));
		}
		
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// An empty result only shows the no-result hint; the screen stays open and nothing is
			// returned.
			if(EmptyUtil.isEmpty(results)){
				sound_hint.setText(getResources().getString(R.string.none_result));
				return;
			}else{
				sound_hint.setText("");
			}
			// Chunks are collected in mResultText until the last one arrives.
			String text = JsonParser.parseIatResult(results.getResultString());
			mResultText.append(text);
			if (!isLast) {
				return;
			}
			String stext = mResultText.toString();
			Intent data = new Intent();
	        data.putExtra("sound", stext);
	        // Result code 99 is the value SearchActivity checks. The screen closes once the last
	        // result chunk is delivered.
	        setResult(SOUNDID, data);
	        finish();
		}
		
		@Override
		public void onError(SpeechError error) {
			Log.i("clear", "错误信息："+error);
			// After an error the button is re-enabled so the user can retry; the screen is not
			// closed.
			sound_hint.setText(getResources().getString(R.string.none_result));
			sound_btn.setBackgroundResource(R.drawable.search_soundc);
			sound_btn.setEnabled(true);
		}

		@Override
		public void onEndOfSpeech() {
			sound_btn.setBackgroundResource(R.drawable.search_soundc);
			sound_btn.setEnabled(true);
		}

		@Override
		public void onBeginOfSpeech() {
			// Clears text from any earlier attempt, so a retry returns only the new speech.
			mResultText.setLength(0);
			sound_btn.setBackgroundResource(R.drawable.search_soundo);
			sound_hint.setText(getResources().getString(R.string.sound_hint));
			sound_btn.setEnabled(false);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Besides releasing the recognizer, this clears the shared image loader's memory cache.
		ImageLoader.getInstance().clearMemoryCache();
		mIat.cancel();
		mIat.destroy();
		cancelLoadingDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
