/*
 * Runs the settings screen: it loads the stored push flag, fills in the views, and then reacts to
 * taps on the settings rows. Cache clearing asks for confirmation first and then empties the
 * image-cache folder. The push toggle flips the switch graphics, starts or stops the push service
 * and saves the flag. The update check posts a request whose response drives an update dialog, and
 * a share panel offers several share targets and a QR-code dialog. The string isPush is shared by
 * getIsPushInfo, initData and onClick, so the stored value has to be loaded before initData draws
 * the switch.
 */
package com.dalrevex.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.dalrevex.pay.shares.ShareUtil;
import com.unionpay.base.ApkHelper;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.ImageFileCache;
import com.unionpay.base.ImageFileCache.OnFinishDelete;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivityWithSlidingMenu implements
		OnClickListener {
	private TextView tvMemory, tvVision;
	private RelativeLayout Rl_appshare, Rl_clean, Rl_push, Rl_checkUpdate,
			share;
	private Button share_btn;
	private LinearLayout push_bg, linear_1, linear_2, linear_3, linear_4,
			linear_5;
	private ImageView push_content;
	private Context context = this;
	/**
	 * "0" means off and any other value means on; it stays "1" only until getIsPushInfo replaces
	 * it with the stored value.
	 */
	private String isPush = "1";
	/**
	 * Set when the screen is opened with an ISMY extra; it decides whether back and the left title
	 * button close just this screen or exit the whole application.
	 */
	private Boolean isMy = false;
	private SlidingMenu sm;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.setting_fragment);
		setTitle(getResources().getString(R.string.setting_title));
		baseAct_bottom.setVisibility(View.GONE);
		// Any non-null extra counts, including an empty string.
		if (getIntent().getStringExtra("ISMY") != null) {
			isMy = true;
		}
		// Loaded here so the switch state is known before initData reads isPush.
		getIsPushInfo();
	}

	private void getIsPushInfo() {
		java.util.Map<String, String> map = PreferenceHelper
				.getIsPushInfo(getApplicationContext());
		isPush = map.get("isPush");
	}

	@Override
	protected void initView() {
		this.Rl_appshare = (RelativeLayout) findViewById(R.id.activityMore_AppShare_rl);
		this.Rl_clean = (RelativeLayout) findViewById(R.id.activityMore_CleanCache_rl);
		this.Rl_push = (RelativeLayout) findViewById(R.id.ActivityMore_push_rl);
		this.Rl_checkUpdate = (RelativeLayout) findViewById(R.id.ActivityMore_CheckUpdate_rl);
		this.tvMemory = (TextView) findViewById(R.id.more_tvClearMemory);
		this.tvVision = (TextView) findViewById(R.id.tv_vision);
		this.push_bg = (LinearLayout) findViewById(R.id.push_bg);
		this.push_content = (ImageView) findViewById(R.id.push_content);

		this.share = (RelativeLayout) findViewById(R.id.share);
		share.setOnClickListener(this);
		this.share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);

		this.linear_1 = (LinearLayout) findViewById(R.id.linear_1);
		this.linear_2 = (LinearLayout) findViewById(R.id.linear_2);
		this.linear_3 = (LinearLayout) findViewById(R.id.linear_3);
		this.linear_4 = (LinearLayout) findViewById(R.id.linear_4);
		this.linear_5 = (LinearLayout) findViewById(R.id.linear_5);
		linear_1.setOnClickListener(this);
		linear_2.setOnClickListener(this);
		linear_3.setOnClickListener(this);
		linear_4.setOnClickListener(this);
		linear_5.setOnClickListener(this);

		Rl_appshare.setOnClickListener(this);
		Rl_clean.setOnClickListener(this);
		Rl_push.setOnClickListener(this);
		Rl_checkUpdate.setOnClickListener(this);

		// The left title button follows the same rule as the back key in onKeyDown.
		rl_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMy) {
					finish();
				} else {
					UnionpayApplication.getInstance().exit();
				}
			}
		});
		// Runs after every view above has been looked up, because it writes into them.
		initData();
	}

	private void initData() {
		// Only the exact value "0" shows the off graphics; anything else shows the on graphics, as
		// in onClick.
		if (isPush.equals("0")) {
			push_bg.setBackgroundResource(R.drawable.set_push_no);
			push_bg.setGravity(Gravity.LEFT);
			push_content.setBackgroundResource(R.drawable.set_push_no2);
		} else {
			push_bg.setBackgroundResource(R.drawable.set_push_yes);
			push_bg.setGravity(Gravity.RIGHT);
			push_content.setBackgroundResource(R.drawable.set_push_yes2);
		}
		// The formatted size text is what the cache row later checks against "0.0B" to decide
		// whether there is anything to clear.
		tvMemory.setText(BaseHelper.getFormatFileSize(getFolderSize()));
		tvVision.setText("Ver "
				+ BaseHelper.getAppVersionName(getApplicationContext()));
	}

	/**
	 * getFolderSize and clear both use this path, so the size shown and the files deleted always
	 * refer to the same folder.
	 */
	private String getDirectory() {
		String dir = BaseHelper.getStorePath() + "/Android/data/"
				+ context.getPackageName() + "/cache/uil-images/";
		return dir;
	}

	/**
	 * Adds up the lengths of the folder's direct entries only; for example, files of 1000, 2000
	 * and 500 bytes give 3500. If the folder cannot be listed or external storage is not mounted,
	 * it returns 0.
	 */
	private long getFolderSize() {
		long size = 0;
		File file = new File(getDirectory());
		File[] fileList = file.listFiles();
		if (fileList != null
				&& android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
			for (int i = 0; i < fileList.length; i++) {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {

		// The menu behind the content holds a LeftBottomFragment created with this screen's title.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("设置")).commit();

		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// The menu opens from the right, and with margin touch mode it is dragged only from the
		// screen edge.
		sm.setMode(SlidingMenu.RIGHT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null flag leaves the message icon as it was; true and false pick the new-message or
		// plain icon.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}

		StatService.onResume(this);
		// Coming back to this screen closes a menu that was left open, so the settings content
		// shows.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// When the size label is empty or reads "0.0B", a toast appears and no dialog is built.
		if (v.getId() == R.id.activityMore_CleanCache_rl) {// 清除缓存
			if (TextUtils.isEmpty(tvMemory.getText())
					|| tvMemory.getText().equals("0.0B")) {
				BaseHelper.makeToast(getApplicationContext(), "暂时没有缓存");
				return;
			}
			final Dialog dialog = new Dialog(this,
					com.base.unionpay.R.style.CustomDialog);
			View view = getLayoutInflater().inflate(R.layout.setting_dialog,
					null);
			dialog.setContentView(view);
			ImageView close = (ImageView) view.findViewById(R.id.close);
			Button read = (Button) view.findViewById(R.id.read);
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			read.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The image-cache clear runs first, and its callback then deletes the folder's
					// files through clear(). The toast depends only on what clear() returns;
					// isAllDelete is not used.
					ImageFileCache.clear(new OnFinishDelete() {

						@Override
						public void onFinishDelete(boolean isAllDelete) {
							cancelLoadingDialog();
							if (clear()) {
								BaseHelper.makeToast(getApplicationContext(),
										"缓存清除成功");
								// Resetting the label to the zero text makes the next tap hit the
								// no-cache early return above.
								tvMemory.setText("0.0B");
							} else {
								BaseHelper.makeToast(getApplicationContext(),
										"缓存清除失败");
							}
						}
					});
					dialog.cancel();

				}
			});
			dialog.show();

		}

		// The order is: switch graphics, flag, push service start or stop, then saving the flag,
		// so the next getIsPushInfo reads the new state.
		if (v.getId() == R.id.ActivityMore_push_rl) {// 消息推送
			if (isPush.equals("0")) {// 0代表关，1代表开
				push_bg.setBackgroundResource(R.drawable.set_push_yes);
				push_bg.setGravity(Gravity.RIGHT);
				push_content.setBackgroundResource(R.drawable.set_push_yes2);
				isPush = "1";
				PushManager.resumeWork(SettingActivity.this);

			} else {
				push_bg.setBackgroundResource(R.drawable.set_push_no);
				push_bg.setGravity(Gravity.LEFT);
				push_content.setBackgroundResource(R.drawable.set_push_no2);
				isPush = "0";
				PushManager.stopWork(SettingActivity.this);

			}
			PreferenceHelper.saveIsPushInfo(getApplicationContext(), isPush);
		}

		if (v.getId() == R.id.ActivityMore_CheckUpdate_rl) {// 检查更新
			checkUpdate();
		}

		// The share panel is shown by this row. It is hidden by its own button, by a tap on the
		// panel itself, or after any share target or the QR code is chosen.
		if (v.getId() == R.id.activityMore_AppShare_rl) {
			share.setVisibility(View.VISIBLE);
		}
		if (v.getId() == R.id.share_btn) {
			share.setVisibility(View.GONE);
		}
		// 微信
		if (v.getId() == R.id.linear_1) {
			// Every share target receives the same title, description and download link.
			ShareUtil.WeiXin(SettingActivity.this, "银联国际",
					"为您提供最全面的境外银联卡用卡信息",
					"http://m.app-share.example/wapcn/download/index.html");
			share.setVisibility(View.GONE);
		}
		// 微信朋友圈
		if (v.getId() == R.id.linear_2) {
			ShareUtil.WeixinPengyou(SettingActivity.this, "银联国际",
					"为您提供最全面的境外银联卡用卡信息",
					"http://m.app-share.example/wapcn/download/index.html");
			share.setVisibility(View.GONE);
		}
		// 新浪微博
		if (v.getId() == R.id.linear_3) {
			ShareUtil.Sina(SettingActivity.this, "银联国际", "为您提供最全面的境外银联卡用卡信息",
					"http://m.app-share.example/wapcn/download/index.html");
			share.setVisibility(View.GONE);
		}
		// 腾讯微博
		if (v.getId() == R.id.linear_4) {
			ShareUtil.TencentWeibo(SettingActivity.this, "银联国际",
					"为您提供最全面的境外银联卡用卡信息",
					"http://m.app-share.example/wapcn/download/index.html");
			share.setVisibility(View.GONE);
		}
		// 二维码
		if (v.getId() == R.id.linear_5) {
			// show() hides the share panel itself before opening the QR dialog.
			show();
		}
		if (v.getId() == R.id.share) {
			share.setVisibility(View.GONE);
		}

	}

	private void show() {
		share.setVisibility(View.GONE);
		final Dialog dialog = new Dialog(this,
				com.base.unionpay.R.style.CustomDialog);
		View view = getLayoutInflater().inflate(R.layout.qr_code, null);
		dialog.setContentView(view);
		dialog.show();

		ImageView close = (ImageView) view.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Returns true once storage is mounted and the delete loop has run, whatever each delete
	 * returned; it returns false when storage is not mounted or an exception is thrown.
	 */
	private Boolean clear() {
		try {
			File file = new File(getDirectory());
			File[] fileList = file.listFiles();
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				for (int i = 0; i < fileList.length; i++) {
					fileList[i].delete();
				}
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * On a successful reply, showUpdate builds the dialog and closes the loading dialog. A reply
	 * the parser marks as failed shows its message and closes the loading dialog. A network
	 * failure closes it without a message.
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			if (parser.isSuccess()) {
				showUpdate(parser.getJsonBody());
			} else {
				BaseHelper.makeToast(getApplicationContext(), parser.getMsg());
				cancelLoadingDialog();
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

	};

	/**
	 * The loading dialog shown here is closed later by responseHandler or showUpdate.
	 */
	private void checkUpdate() {
		showLoadingDiloag(getResources().getString(
				com.base.unionpay.R.string.loading));
		String url = "http://172.19.5.247:9080/api/updata/android";
		String request;
		try {
			request = MainRequest.getVision(this);
			HttpHelper.postString(this, url, request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the server's version code with the installed one. For example, a server code of
	 * "12" against an installed 10 offers the update, while "10" against 10 is not greater and
	 * shows the up-to-date dialog.
	 */
	private void showUpdate(JSONObject object) {
		try {
			// A null body shows no dialog, but the loading dialog is still closed below.
			if (object != null) {
				JSONObject obj = object.getJSONObject("item");
				final String url = obj.getString("url");
				// An empty verCode keeps -1, so a missing code counts as older than any
				// non-negative installed code.
				int verCode = -1;
				if (!EmptyUtil.isEmpty(obj.getString("verCode"))) {
					verCode = Integer.parseInt(obj.getString("verCode"));
				}
				Boolean isUpdate = verCode > BaseHelper
						.getVerCode(getApplicationContext());
				// The up-to-date case reuses the cache dialog layout with its action button
				// hidden, so only close remains.
				if (!isUpdate) {
					final Dialog dialog = new Dialog(this,
							com.base.unionpay.R.style.CustomDialog);
					View view = getLayoutInflater().inflate(
							R.layout.setting_dialog, null);
					dialog.setContentView(view);
					ImageView close = (ImageView) view.findViewById(R.id.close);
					Button read = (Button) view.findViewById(R.id.read);
					TextView hint_title = (TextView) view
							.findViewById(R.id.hint_title);
					TextView hint_content = (TextView) view
							.findViewById(R.id.hint_content);
					read.setVisibility(View.GONE);
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					hint_title.setText(getResources().getString(
							R.string.set_update_hint_title));
					hint_content.setText(getResources().getString(
							R.string.set_update_hint_content2));
					dialog.show();
				} else {
					final Dialog dialog = new Dialog(this,
							com.base.unionpay.R.style.CustomDialog);
					View view = getLayoutInflater().inflate(
							R.layout.setting_dialog, null);
					dialog.setContentView(view);
					ImageView close = (ImageView) view.findViewById(R.id.close);
					Button read = (Button) view.findViewById(R.id.read);
					TextView hint_title = (TextView) view
							.findViewById(R.id.hint_title);
					TextView hint_content = (TextView) view
							.findViewById(R.id.hint_content);
					read.setText(getResources().getString(
							R.string.set_update_btn));
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					read.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The URL is checked when the button is tapped; an invalid URL shows a
							// toast and nothing is downloaded.
							if (!URLUtil.isValidUrl(url)) {
								BaseHelper.makeToast(SettingActivity.this,
										"升级路径不合法!");
								dialog.cancel();
							} else {
								// The download is saved under a fixed file name.
								ApkHelper.downLoadApkfile(SettingActivity.this,
										url, "版本更新", "DalleNo.apk");
								dialog.cancel();
							}
						}
					});
					hint_title.setText(getResources().getString(
							R.string.set_update_hint_title));
					hint_content.setText(getResources().getString(
							R.string.set_update_hint_content3));
					dialog.show();
				}
			}
			// The loading dialog is closed on every path, including a JSON error.
			cancelLoadingDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}

	/**
	 * The back key is always consumed (it returns true) and follows the same finish-or-exit rule
	 * as the left title button; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isMy) {
				finish();
			} else {
				UnionpayApplication.getInstance().exit();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
