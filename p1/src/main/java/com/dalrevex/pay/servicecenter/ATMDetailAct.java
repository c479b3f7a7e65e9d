/*
 * Shows the details of one ATM passed in through the launching intent, lets the user email those
 * details to an address they type, and opens a map page when coordinates were supplied.
 * onBaseCreate stores the intent extras in fields, and initView then reads them to fill the
 * labels, so it must run after onBaseCreate. A tap on the email button checks the address, and
 * initEmail shows a loading dialog and posts the request. responseAtmHandler then clears the
 * input, shows a result toast and closes the dialog. The sliding menu set up in initSlidingMenu is
 * kept in sm so that onResume can close it.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.ATMListItem;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.merchant.MapDetailAct;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

/**
 * ATM详情页
 * 
 */
public class ATMDetailAct extends BaseActivityWithSlidingMenu {
	private EditText email_editText;
	private ImageView email_atmImageView, map_img,map_webView;
	private TextView place, province, city, bank, address;
	private ATMListItem atmListItem;
	/**
	 * Coordinates stay as the raw string extras; an empty or null value in either one means no map
	 * is offered.
	 */
	private String latitude;
	private String longitude;
	private RelativeLayout map_rl;
	private SlidingMenu sm;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.atm_detail);
		setTitle(getResources().getString(R.string.atm_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
		// initView calls getters on this object without a null check, so the "detail_atm" extra
		// must be present.
		atmListItem = (ATMListItem) getIntent().getSerializableExtra(
				"detail_atm");
		// /特殊用法这里map的经纬度没有写到ATMListItem里边
		latitude = getIntent().getExtras().getString("latitude");
		longitude = getIntent().getExtras().getString("longitude");
	}

	protected void initView() {
		map_rl=(RelativeLayout) findViewById(R.id.map_rl);
		map_webView=(ImageView) findViewById(R.id.map_webView);
		map_img = (ImageView) findViewById(R.id.map_img);
		email_editText = (EditText) findViewById(R.id.email_edit);
		email_atmImageView = (ImageView) findViewById(R.id.email_atm);
		place = (TextView) findViewById(R.id.place);
		province = (TextView) findViewById(R.id.province);
		city = (TextView) findViewById(R.id.city);
		bank = (TextView) findViewById(R.id.bank);
		address = (TextView) findViewById(R.id.address);
		place.setText(atmListItem.getPlace());
		province.setText(atmListItem.getProvince());
		city.setText(atmListItem.getCity());
		bank.setText(atmListItem.getBank());
		address.setText(atmListItem.getAddress());
		// The map image is hidden when either coordinate is missing, and the map_rl listener below
		// checks the same condition, so a tap then does nothing.
		if(EmptyUtil.isEmpty(latitude)||EmptyUtil.isEmpty(longitude)){
			map_webView.setVisibility(View.GONE);
		}

		email_atmImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!email_editText.getText().toString()
						.matches("[a-zA-Z0-9._-]+@[a-z0-9]+.[a-z]+")
						|| email_editText.getText().toString().length() <= 0) {
					Toast.makeText(getApplicationContext(), "请输入正确的Email地址", 0)
							.show();
				} else {
					// The ATM id is sent as its string form, together with the text exactly as
					// typed.
					initEmail(atmListItem.getAtmId().toString(),
							email_editText.getText().toString());
				}
			}
		});
		map_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The map page gets a url whose lati and longi query values are the raw coordinate
				// strings, with type=1.
				if(!EmptyUtil.isEmpty(latitude)&&!EmptyUtil.isEmpty(longitude)){
					String mUrl = "http://emap.example:9081/website_emap-s/mobilemanager/app/web/process/mapShow.action?lati="+latitude+"&longi="+longitude+"&type=1";
					Intent intentdetail = new Intent(
							ATMDetailAct.this, MapDetailAct.class);
					intentdetail.putExtra("url", mUrl);
					startActivity(intentdetail);
				}
			}
		});
	}

	/**
	 * A network failure only closes the dialog, so the typed address stays in the field and no
	 * toast appears.
	 */
	private AsyncHttpResponseHandler responseAtmHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			// The field is cleared before the outcome is checked, so it empties on both server
			// success and server rejection.
			email_editText.setText("");
			if (parser.isSuccess()) {
				try {
					BaseHelper.makeToast(getApplicationContext(),
							getResources().getString(R.string.send_sucess));
					cancelLoadingDialog();
				} catch (Exception e) {
					BaseHelper.makeToast(getApplicationContext(),
							getResources().getString(R.string.send_fail));
					cancelLoadingDialog();
					e.printStackTrace();

				}
			} else {
				BaseHelper.makeToast(getApplicationContext(),
						getResources().getString(R.string.send_fail));
				cancelLoadingDialog();
			}

		}
	};

	private void initEmail(String atmId, String email) {
		// The dialog opens before any work, so every path below, including the catch, has to close
		// it again.
		showLoadingDiloag("正在发送。。。");
		String url ="http://172.19.5.247:9080/api/email/atm";
		String str = null;
		try {
			str = MainRequest.getEmailrequest(ATMDetailAct.this, atmId, email);
			Log.i("ATM","Atmcrequest==>"+str);
			HttpHelper.postString(this, url,
					str, responseAtmHandler);
		} catch (Exception e) {
			cancelLoadingDialog();
			BaseHelper.makeToast(getApplicationContext(),
					getResources().getString(R.string.send_fail));
			e.printStackTrace();
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// The menu content is a LeftBottomFragment given this page's name, and sm is kept because
		// onResume needs it.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("ATM详情页"))
				.commit();

		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// The menu opens from the right, and with TOUCHMODE_MARGIN it can be dragged open only
		// from the screen edge.
		sm.setMode(SlidingMenu.RIGHT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 设置消息按钮状态
		 */
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);

		// An open menu is closed on return, so the page always comes back showing its content;
		// this relies on initSlidingMenu having set sm.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * statService 页面统计
		 */
		StatService.onPause(this);
	}
}
