/*
 * Shows the "result" string from the launching intent as a toast and offers four buttons, each
 * sharing fixed content to one platform through ShareSDK. onCreate initialises ShareSDK before any
 * click can arrive, and onDestroy stops it. The two Weibo buttons attach a listener that reports
 * error, completion and cancel as toasts. The two WeChat buttons share a web-page card with a
 * title, text, launcher icon and link, and attach no listener.
 */
package com.dalrevex.pay;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.unionpay.base.BaseHelper;
import com.dalleno.mobileunionpay.R;

import java.util.HashMap;

public class TestActivity extends Activity implements View.OnClickListener {
	private TextView mTextView ;
	private Button weixin, weixinpengyou,xinlang,tengxunweibo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with a "result" extra.
		BaseHelper.makeToast(this, this.getIntent().getExtras().getString("result"));
		// 初始化分享
		ShareSDK.initSDK(this);
		setContentView(R.layout.test);
		mTextView=(TextView)findViewById(R.id.textview);
		weixin = (Button) findViewById(R.id.weixin);
		weixinpengyou = (Button) findViewById(R.id.weixinpengyou);
		xinlang = (Button) findViewById(R.id.xinlang);
		tengxunweibo = (Button) findViewById(R.id.tengxunweibo);
		weixin.setOnClickListener(this);
		weixinpengyou.setOnClickListener(this);
		xinlang.setOnClickListener(this);
		tengxunweibo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button id builds its own platform-specific ShareParams; any other view id does
		// nothing.
		switch (v.getId()) {
		case R.id.tengxunweibo:
			TencentWeibo.ShareParams sp2 = new TencentWeibo.ShareParams();
			sp2.setText("测试文本啦啦啦啦");
			sp2.setImagePath("sssssssss");	
			Platform tencentWeibo = ShareSDK.getPlatform(TencentWeibo.NAME);
			// The callbacks only show toasts; the share result map is not read.
			tencentWeibo.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					// The toast shows the action code followed by the exception text.
					BaseHelper.makeToast(TestActivity.this,"错误代码：" + action+ throwable.toString());
				}
				@Override
				public void onComplete(Platform platform, int action,HashMap<String, Object> result) {
					BaseHelper.makeToast(TestActivity.this, "分享成功");
				}
				@Override
				public void onCancel(Platform platform, int action) {
					BaseHelper.makeToast(TestActivity.this, "取消分享");
				}
			});
			tencentWeibo.share(sp2);
			break;
		case R.id.weixin:
			Wechat.ShareParams spweixin = new Wechat.ShareParams();
			spweixin.setTitle("asdasda");
			spweixin.setText("DsdSDffwfqefqefqEFQefqfqefeqfqEF");
			// The launcher icon is passed as decoded bitmap data rather than as a file path.
			spweixin.setImageData(BitmapFactory.decodeResource(getResources(),com.base.unionpay.R.drawable.ic_launcher));
			spweixin.setUrl("http://www.cardnetwork.example/");
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			// SHARE_WEBPAGE makes WeChat show the title, text, image and URL together as one link
			// card.
			spweixin.shareType = Platform.SHARE_WEBPAGE;
			weixin.share(spweixin);
			break;
		case R.id.weixinpengyou:
			WechatMoments.ShareParams spweixinpengyou = new WechatMoments.ShareParams();
			spweixinpengyou.setTitle("asdasda");
			spweixinpengyou.setText("DsdSDffwfqefqefqEFQefqfqefeqfqEF");
			spweixinpengyou.setImageData(BitmapFactory.decodeResource(getResources(),com.base.unionpay.R.drawable.ic_launcher));
			spweixinpengyou.setUrl("http://www.cardnetwork.example/");
			// Same card as the WeChat share, but it is posted to Moments instead of to a chat.
			spweixinpengyou.shareType = Platform.SHARE_WEBPAGE;
			Platform weixinpengyou = ShareSDK.getPlatform(WechatMoments.NAME);
			weixinpengyou.share(spweixinpengyou);
			break;
		case R.id.xinlang:
			// The Sina Weibo share carries text only.
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setText("测试文本啦啦啦啦");
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					BaseHelper.makeToast(TestActivity.this,"错误代码：" + action + throwable.toString());
					// The error is also logged under the "clear" tag, in addition to the toast.
					Log.i("clear", throwable.toString());
				}
				
				@Override
				public void onComplete(Platform platform, int action,HashMap<String, Object> result) {
					BaseHelper.makeToast(TestActivity.this, "分享成功");
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					BaseHelper.makeToast(TestActivity.this, "取消分享");
				}
			});
			weibo.share(sp);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initSDK in onCreate.
		ShareSDK.stopSDK(this);
	}
}
