/*
 * Static helpers that share content through ShareSDK to four platforms. Each public method
 * initialises the SDK with the activity, builds that platform's ShareParams and passes them to
 * share, which attaches a listener that reports success, failure or cancel as a toast. The two
 * WeChat targets send a web page with title, text, link and the launcher icon as thumbnail. The
 * two weibo targets send a single text built by weiboText.
 */
package com.dalrevex.pay.shares;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.unionpay.base.BaseHelper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享到微信好友、微信朋友圈、新浪微博、腾讯微博
 */
public class ShareUtil {

	/**
	 * 微信好友：网页分享（标题、摘要、链接、应用图标）
	 */
	public static void WeiXin(Activity activity, String title, String text, String url) {
		ShareSDK.initSDK(activity);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(url);
		// The launcher icon is decoded again on each call to serve as the thumbnail; no image from
		// the shared page is used.
		sp.setImageData(BitmapFactory.decodeResource(activity.getResources(),
				com.base.unionpay.R.drawable.ic_launcher));
		// SHARE_WEBPAGE makes the share a link card built from the title, text, url and image data
		// set above.
		sp.shareType = Platform.SHARE_WEBPAGE;
		share(activity, ShareSDK.getPlatform(Wechat.NAME), sp);
	}

	/**
	 * 微信朋友圈：网页分享
	 */
	public static void WeixinPengyou(Activity activity, String title, String text, String url) {
		ShareSDK.initSDK(activity);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(url);
		sp.setImageData(BitmapFactory.decodeResource(activity.getResources(),
				com.base.unionpay.R.drawable.ic_launcher));
		sp.shareType = Platform.SHARE_WEBPAGE;
		share(activity, ShareSDK.getPlatform(WechatMoments.NAME), sp);
	}

	/**
	 * 新浪微博：标题、摘要和链接合成一条微博
	 */
	public static void Sina(Activity activity, String title, String text, String url) {
		ShareSDK.initSDK(activity);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Weibo params carry only the combined text, with no separate title, url or image.
		sp.setText(weiboText(title, text, url));
		share(activity, ShareSDK.getPlatform(SinaWeibo.NAME), sp);
	}

	/**
	 * 腾讯微博：标题、摘要和链接合成一条微博
	 */
	public static void TencentWeibo(Activity activity, String title, String text, String url) {
		ShareSDK.initSDK(activity);
		TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
		sp.setText(weiboText(title, text, url));
		share(activity, ShareSDK.getPlatform(TencentWeibo.NAME), sp);
	}

	private static String weiboText(String title, String text, String url) {
		// For example, title "Offer", text "Half price" and url "u" give "【Offer】Half price u"; a
		// null argument appears as the text "null".
		return "【" + title + "】" + text + " " + url;
	}

	// 分享结果以提示告知用户
	private static void share(final Activity activity, Platform platform, Platform.ShareParams sp) {
		// The listener goes onto the platform before share, because results arrive only through
		// it; it replaces any listener that platform already held.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				toast(activity, "分享成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				toast(activity, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				toast(activity, "取消分享");
			}
		});
		platform.share(sp);
	}

	private static void toast(final Activity activity, final String msg) {
		// The toast goes through runOnUiThread, so it runs on the UI thread whichever thread the
		// callback arrives on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseHelper.makeToast(activity, msg);
			}
		});
	}
}
