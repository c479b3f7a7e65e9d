/*
 * Base screen that supplies a shared frame to its subclasses: a top bar with back arrow, title and
 * right-hand icons, a body slot that subclasses fill, and a bottom row of five tabs. create
 * inflates the frame, binds the bar and tab views, wires their clicks, and then hands control to
 * onBaseCreate and initView in that order. A tab click goes through onClick to showView. showView
 * sets the title through showTitle, then either opens HomeActivity or recolours the tab row
 * through changeTab. The protected setters let subclasses restyle the bar after create has run.
 */
package com.dalrevex.pay.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.HomeActivity;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.unionpay.base.baseActivity.BaseActivity;
import com.dalleno.mobileunionpay.R;

public abstract class BaseActivityWithTitle extends BaseActivity implements View.OnClickListener{

    /**
     * Top-bar icons, bound in create; hideRightBtn and hideLeftBtn change their visibility.
     */
    protected ImageView buLeft,buMenu,buMes,buSel;
    /**
     * tvTile is the normal title and tvTile_center the smaller centred one; setCenterTitle hides
     * the first and shows the second.
     */
    protected TextView tvTile, tvTile_center;
    protected RelativeLayout layoutTop;
    protected View contentView;
    private LinearLayout layoutBody;
    /**
     * Clickable tab containers; each forwards its click to onClick, whose id selects the tab in
     * showView.
     */
    private LinearLayout layoutHome,layoutMerchant,layoutGlobalOffer,layoutServiceCenter,layoutCardProduct;
    /**
     * Tab buttons whose top drawable and text colour changeTab rewrites to mark the selected tab.
     */
    private Button buHome,buMerchant,buGlobalOffer,buServiceCenter,buCardProduct;
    /** 底部button */
    protected View baseAct_bottom;
    /**
     * Container that showLeftBtn makes visible.
     */
    protected LinearLayout buPlace;
    /**
     * Whole left area of the top bar; tapping it finishes the activity, so it works as the back
     * button.
     */
    private RelativeLayout rl_left;
    @Override
    protected void create(Bundle savedInstanceState) {
        // The frame layout must be set before any findViewById below, or every lookup would return
        // null.
        setContentView(R.layout.activity_base_item_top_layout);
        UnionpayApplication.getInstance().addActivity(this);
        baseAct_bottom = findViewById(R.id.baseAct_bottom);
        rl_left = (RelativeLayout) findViewById(R.id.top_left);
        buLeft = (ImageView) findViewById(R.id.topItem_backButton);
        buPlace = (LinearLayout) findViewById(R.id.topItem_place);
        buMenu = (ImageView) findViewById(R.id.topItem_menu);
        buMes = (ImageView) findViewById(R.id.topItem_mes);
        buSel = (ImageView) findViewById(R.id.topItem_seach);
        tvTile = (TextView) findViewById(R.id.topItem_tvTitle);
        tvTile_center = (TextView) findViewById(R.id.topItem_tvTitle_center);//缩小居中的标题
        layoutTop = (RelativeLayout) findViewById(R.id.topItem_layoutBack);
        // Starts with an empty title, so a subclass that never calls setTitle shows a blank bar.
        tvTile.setText("");
        layoutBody = (LinearLayout) findViewById(R.id.baseAct_body);
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }); 
        buMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tab views come from the base library's R class and not from the app's R, so these ids
        // must exist in the inflated frame layout.
        layoutHome = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_home);
        layoutMerchant = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_merchant);
        layoutGlobalOffer = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_globalOffer);
        layoutServiceCenter = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
        layoutCardProduct = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_cardProduct);
        buHome = (Button) findViewById(com.base.unionpay.R.id.main_tab_buHome);
        buMerchant = (Button) findViewById(com.base.unionpay.R.id.main_tab_buMerchant);
        buGlobalOffer = (Button) findViewById(com.base.unionpay.R.id.main_tab_buGlobalOffer);
        buServiceCenter = (Button) findViewById(com.base.unionpay.R.id.main_tab_buServiceCenter);
        buCardProduct = (Button) findViewById(com.base.unionpay.R.id.main_tab_buCardProduct);
        layoutHome.setOnClickListener(this);
        layoutMerchant.setOnClickListener(this);
        layoutGlobalOffer.setOnClickListener(this);
        layoutServiceCenter.setOnClickListener(this);
        layoutCardProduct.setOnClickListener(this);
        // Runs after every view above is bound. Anything a subclass sets up in onBaseCreate, such
        // as its body through setContentViewId, therefore exists when initView runs.
        onBaseCreate(savedInstanceState);
        initView();
    }
	public abstract void onBaseCreate(Bundle savedInstanceState);
    /**
     * 初始化view
     */
    protected abstract void initView();
    /**
     * 设置中间的部分
     */
    public void setContentViewId(int layoutResID) {
        // Inflating with a null root drops the layout params of the layout's root element; the
        // MATCH_PARENT params added below replace them.
        contentView = getLayoutInflater().inflate(layoutResID, null);
        // Clears any earlier body so that repeated calls swap the content instead of stacking
        // views; contentView always refers to the latest inflation.
        if (layoutBody.getChildCount() > 0) {
            layoutBody.removeAllViews();
        }
        if (contentView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutBody.addView(contentView, params);
        }
    }
    /**
     * 设置标题
     */
    protected void setTitle(String name) {
        // A null name leaves the current title unchanged.
        if (name != null) {
            tvTile.setText(name);
        }
    }
    /**
     * 设置缩小居中的标题
     */
    protected void setCenterTitle(String name) {
    	// The visibility swap happens even when name is null, so a null call still switches to the
    	// centred title and keeps its old text.
    	tvTile.setVisibility(View.GONE);
    	tvTile_center.setVisibility(View.VISIBLE);
        if (name != null) {
        	tvTile_center.setText(name);
        }
    }
    /**
     * 设置右边按钮的文字
     */
    protected void setRightBtnName(String name) {
    }
    /**
     * 隐藏右边的图标
     */
    protected void hideRightBtn() {
    	// INVISIBLE keeps the icons' space in the layout, so the title does not shift when they
    	// are hidden.
    	buMenu.setVisibility(View.INVISIBLE);
    	buMes.setVisibility(View.INVISIBLE);
    	buSel.setVisibility(View.INVISIBLE);
    }
    /**
     * 隐藏左箭头
     */
    protected void hideLeftBtn() {
    	buLeft.setVisibility(View.INVISIBLE);
    }
    /**
     * 显示左边按钮
     */
    protected void showLeftBtn(){
    	buPlace.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View v) {
    	int id = v.getId();
		// Every tab container shares this listener, so the view id alone decides the action.
		showView(id);
    }
    public void showView(int id) {
    	// Runs for every id. The home id has no case in showTitle, so clicking home leaves the
    	// title as it is.
    	showTitle(id);
		if (id == com.base.unionpay.R.id.main_tabLayout_home) {
			// The home tab leaves this screen for HomeActivity and does not restyle the tab row
			// here.
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		} else {
			changeTab(id);
		}
    }
	/**
	 * Each branch repaints all five buttons: the chosen tab gets its alternate drawable and
	 * front_blue text, and the rest get their default drawable and front_gray. For example, for
	 * main_tabLayout_globalOffer, buGlobalOffer gets icon_globaloffers in blue and the other four
	 * turn gray. An id that matches no branch changes nothing. buHome is set to gray in every
	 * branch.
	 */
	private void changeTab(int id) {
		if (id == com.base.unionpay.R.id.main_tabLayout_merchant) {
			buHome.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
			buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			// In this branch the merchant button is the selected one, so it takes icon_merchants;
			// the other branches use icon_merchant.
			buMerchant.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							com.base.unionpay.R.drawable.icon_merchants), null,
					null);
			buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));

			buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							com.base.unionpay.R.drawable.icon_globaloffer), null,
					null);
			buGlobalOffer.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter),
					null, null);
			buServiceCenter.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct),
					null, null);
			buCardProduct.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

		}
		
		if (id==com.base.unionpay.R.id.main_tabLayout_globalOffer) {
			buHome.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
			buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buMerchant.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							com.base.unionpay.R.drawable.icon_merchant), null,
					null);
			buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							com.base.unionpay.R.drawable.icon_globaloffers), null,
					null);
			buGlobalOffer.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));

			buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter),
					null, null);
			buServiceCenter.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct),
					null, null);
			buCardProduct.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));
			
		}

		if (id == com.base.unionpay.R.id.main_tabLayout_serviceCenter) {
			buHome.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
			buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buMerchant.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							com.base.unionpay.R.drawable.icon_merchant), null,
					null);
			buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							com.base.unionpay.R.drawable.icon_globaloffer), null,
					null);
			buGlobalOffer.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenters),
					null, null);
			buServiceCenter.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));

			buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct),
					null, null);
			buCardProduct.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));
		}
		if (id == com.base.unionpay.R.id.main_tabLayout_cardProduct) {
			buHome.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
			buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buMerchant.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							com.base.unionpay.R.drawable.icon_merchant), null,
					null);
			buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							com.base.unionpay.R.drawable.icon_globaloffer), null,
					null);
			buGlobalOffer.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter),
					null, null);
			buServiceCenter.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproducts),
					null, null);
			buCardProduct.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));
		}
	}

	/**
	 * Maps a tab id to its tab-name string and passes it to setTitle. Home and unknown ids fall
	 * through to default and leave the title untouched.
	 */
	private void showTitle(int id) {
		// 根据id来决定标题
		switch (id) {
		case com.base.unionpay.R.id.main_tabLayout_merchant:
			setTitle(getResources().getString(com.base.unionpay.R.string.main_tabName_merchant));
			break;
		case com.base.unionpay.R.id.main_tabLayout_globalOffer:
			setTitle(getResources().getString(com.base.unionpay.R.string.main_tabName_globalOffer));
			break;
		case com.base.unionpay.R.id.main_tabLayout_serviceCenter:
			setTitle(getResources().getString(com.base.unionpay.R.string.main_tabName_serviceCenter));
			break;
		case com.base.unionpay.R.id.main_tabLayout_cardProduct:
			setTitle(getResources().getString(com.base.unionpay.R.string.main_tabName_cardProduct));
			break;
		default:
			break;
		}
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // ImageLoader is an app-wide singleton, so destroying any subclass empties the in-memory
        // image cache for every screen. Images are then reloaded from disk or network the next
        // time they are shown.
        ImageLoader.getInstance().clearMemoryCache();
        cancelLoadingDialog();
    }
}
