/*
 * A base activity for screens that share one frame: a top bar with back, message, search and menu
 * buttons, a body container, a bottom tab bar and a sliding side menu. onCreate inflates the
 * frame, wires the clicks, then calls the subclass hooks in a fixed order: initSlidingMenu, then
 * onBaseCreate, then initView. Subclasses put their own layout into the body through
 * setContentViewId. Tapping a tab other than home starts MainActivity with the tapped layout id as
 * an extra, restyles the tab buttons and calls exit() on the application instance. The class also
 * hides the soft keyboard when a touch lands outside the focused view, and it keeps one reusable
 * loading dialog that is cancelled on pause and on destroy.
 */
package com.dalrevex.pay.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.HomeActivity;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.PushMesActivity;
import com.dalrevex.pay.SearchActivity;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.unionpay.base.CommonStr;
import com.unionpay.base.widget.ProDialog;
import com.dalleno.mobileunionpay.R;

/**
 * Abstract because subclasses must supply initSlidingMenu, onBaseCreate and initView, which
 * onCreate calls after the frame and all its listeners exist.
 */
public abstract class BaseActivityWithSlidingMenu extends SlidingFragmentActivity {

    protected UnionpayApplication app;
    protected RelativeLayout rl_left;
    protected View contentView;
    protected ImageView buLeft, buMenu, buMes, buSel;
    protected LinearLayout buPlace;
    protected RelativeLayout layoutTop;
    private LinearLayout layoutBody;
    protected TextView tvTile, tvPlace;
    /**
     * Intent extra key under which showView passes the tapped tab layout id to MainActivity.
     */
    private static String FRAGMENTID = "FRAGMENTID";
    private LinearLayout layoutHome, layoutMerchant, layoutGlobalOffer, layoutServiceCenter, layoutCardProduct;
    private Button buHome, buMerchant, buGlobalOffer, buServiceCenter, buCardProduct;

    /**
     * Created on the first showLoadingDiloag call and reused by later calls; null until then.
     */
    protected ProDialog loadingDialog;
    /**
     * When false, dispatchTouchEvent skips the keyboard-hiding check entirely; subclasses can
     * switch it per screen.
     */
    protected Boolean checkSoftInput = true;
    protected View baseAct_bottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the same application instance whose exit() showView later
        // calls.
        UnionpayApplication.getInstance().addActivity(this);

        this.app = (UnionpayApplication) this.getApplication();
        // Must run before any findViewById below, because every view field is looked up in this
        // frame layout.
        this.setContentView(R.layout.activity_base_item_top_layout);
        baseAct_bottom = (View) findViewById(R.id.baseAct_bottom);

        rl_left = (RelativeLayout) findViewById(R.id.top_left);
        buLeft = (ImageView) findViewById(R.id.topItem_backButton);
        buPlace = (LinearLayout) findViewById(R.id.topItem_place);
        buMenu = (ImageView) findViewById(R.id.topItem_menu);

        buMes = (ImageView) findViewById(R.id.topItem_mes);
        buSel = (ImageView) findViewById(R.id.topItem_seach);
        // The place title and the tab bar ids resolve through com.base.unionpay.R, not the app's
        // own R class.
        tvPlace = (TextView) findViewById(com.base.unionpay.R.id.title_place);

        tvTile = (TextView) findViewById(R.id.topItem_tvTitle);
        layoutTop = (RelativeLayout) findViewById(R.id.topItem_layoutBack);
        // The title starts empty and stays so until a subclass calls setTitle.
        tvTile.setText("");
        this.layoutBody = (LinearLayout) findViewById(R.id.baseAct_body);

        // The whole left area of the top bar, not only the back icon, closes this activity.
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buMes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PushMesActivity.class);
                startActivity(intent);
            }
        });
        buSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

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

        // All five tab layouts pass their own view id to showView, which chooses the action by
        // comparing that id.
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(v.getId());
            }
        });
        layoutMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(v.getId());
            }
        });

        layoutGlobalOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(v.getId());
            }
        });
        layoutServiceCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(v.getId());
            }
        });
        layoutCardProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(v.getId());
            }
        });
        // The subclass sets up the sliding menu here, before the menu button can call toggle() and
        // before the other two hooks run.
        initSlidingMenu(savedInstanceState);
        buMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // layoutBody is already looked up at this point, so either hook may call setContentViewId.
        onBaseCreate(savedInstanceState);
        initView();
    }

    /***
     * 显示某页面
     *
     * @param inViewId
     */
    public void showView(int inViewId) {
        // The home tab only starts HomeActivity; it does not restyle the tabs or call exit(). Any
        // other id, for example the merchant layout, goes to MainActivity with that id under
        // FRAGMENTID, then highlights the merchant button, then exits.
        if (inViewId == com.base.unionpay.R.id.main_tabLayout_home) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra(FRAGMENTID, inViewId);
            startActivity(intent);
            changeTab(inViewId);
            // Called last, after the MainActivity start has been requested and the tabs restyled.
            UnionpayApplication.getInstance().exit();
        }
    }


    /***
     * 改变tab
     *
     * @param tabId
     */
    public void changeTab(int tabId) {
        // "1" is the default. The branches below overwrite it with "2", "3" or "4" for global
        // offer, service center and card product, so merchant or any unmatched id leaves "1".
        MainActivity.WMI = "1";
        // Each branch draws the chosen tab with its highlighted icon and front_blue text and the
        // other four with their plain icon and front_gray text. The ifs are separate, but the ids
        // are distinct, so at most one matches. An id that matches none leaves every button as it
        // was.
        if (tabId == com.base.unionpay.R.id.main_tabLayout_merchant) {

            buHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
            buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buMerchant.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_merchants), null, null);
            buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));

            buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_globaloffer), null, null);
            buGlobalOffer.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter), null, null);
            buServiceCenter.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct), null, null);
            buCardProduct.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));
        }

        if (tabId == com.base.unionpay.R.id.main_tabLayout_globalOffer) {

            MainActivity.WMI = "2";
            buHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
            buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buMerchant.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_merchant), null, null);
            buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_globaloffers), null, null);
            buGlobalOffer.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));

            buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter), null, null);
            buServiceCenter.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct), null, null);
            buCardProduct.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

        }
        if (tabId == com.base.unionpay.R.id.main_tabLayout_serviceCenter) {
            MainActivity.WMI = "3";
            // Only the service-center branch assigns this fixed string; other tabs leave
            // CommonStr.VIPCARD at its previous value.
            CommonStr.VIPCARD = "白金卡 钻石卡";
            buHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
            buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buMerchant.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_merchant), null, null);
            buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_globaloffer), null, null);
            buGlobalOffer.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenters), null, null);
            buServiceCenter.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));

            buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct), null, null);
            buCardProduct.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));


        }
        if (tabId == com.base.unionpay.R.id.main_tabLayout_cardProduct) {

            MainActivity.WMI = "4";
            buHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
            buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buMerchant.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_merchant), null, null);
            buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_globaloffer), null, null);
            buGlobalOffer.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter), null, null);
            buServiceCenter.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

            buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproducts), null, null);
            buCardProduct.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));
        }


    }

    /**
     * Last hook called from onCreate, after onBaseCreate.
     */
    protected abstract void initView();

    /**
     * First hook, called before the menu button listener is attached.
     */
    protected abstract void initSlidingMenu(Bundle savedInstanceState);

    /**
     * Called after the sliding menu is set up and before initView.
     */
    public abstract void onBaseCreate(Bundle savedInstanceState);

    /**
     * The layout is inflated with a null parent, so the root's XML layout params are dropped and
     * replaced below by MATCH_PARENT in both directions. Existing children are removed first, so a
     * second call replaces the body content instead of stacking views.
     */
    public void setContentViewId(int resId) {
        contentView = getLayoutInflater().inflate(resId, null);
        if (layoutBody.getChildCount() > 0) {
            layoutBody.removeAllViews();
        }
        if (contentView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutBody.addView(contentView, layoutParams);
        }

    }

    /**
     * A null title is ignored and keeps the current text; an empty string clears it.
     */
    protected void setTitle(String title) {
        if (title != null) {
            tvTile.setText(title);
        }
    }

    /**
     * INVISIBLE, not GONE, so the hidden buttons still take their space in the top bar.
     */
    protected void hideRightBtn() {
        buMenu.setVisibility(View.INVISIBLE);
        buMes.setVisibility(View.INVISIBLE);
        buSel.setVisibility(View.INVISIBLE);
    }

    protected void hideLeftBtn() {
        buLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes the place container buPlace visible; buLeft's visibility is not changed here.
     */
    protected void showLeftBtn() {
        buPlace.setVisibility(View.VISIBLE);
    }

    // 点击非输入框时，关闭键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each gesture triggers at most one hide check.
        if (checkSoftInput) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    // v is non-null here, because isShouldHideInput returns false when nothing has
                    // focus.
                    hideSoftInput(v.getWindowToken());
                }
            }
        }
        // The event is always passed on, so the touch still reaches its target whether or not the
        // keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Compares the touch coordinates with the focused view's rectangle in window coordinates.
     * Example: a view at (100, 200) sized 300 by 50 keeps the keyboard for x strictly between 100
     * and 400 and y strictly between 200 and 250; a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focused view there is nothing to hide the keyboard for.
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // A view detached from its window can give a null token; the hide request is skipped then.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The first call creates the dialog; later calls only change its message. The key listener is
     * set again on every call.
     */
    protected void showLoadingDiloag(String message) {
        if (loadingDialog == null) {
            loadingDialog = ProDialog.createDialog(this, message);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back cancels the dialog and also finishes the activity. Returning true stops the
                // dialog's default back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelLoadingDialog();
                    finish();
                    return true;
                }
                return false;
            }
        });
        loadingDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled on pause, so the dialog is not showing again when the activity resumes; it
        // needs another showLoadingDiloag call.
        cancelLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the memory cache of the shared ImageLoader singleton, which also affects other
        // screens that use it.
        ImageLoader.getInstance().clearMemoryCache();
        cancelLoadingDialog();
    }

    protected void cancelLoadingDialog() {
        // Safe before the first showLoadingDiloag call, when loadingDialog is still null, and a
        // no-op when the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

}
