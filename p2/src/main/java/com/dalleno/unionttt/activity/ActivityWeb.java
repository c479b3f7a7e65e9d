package com.dalleno.unionttt.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.bean.collect.BeanMyFavorite;
import com.dalleno.unionttt.utils.DBManager;
import com.dalleno.unionttt.utils.MyToast;
import com.dalleno.unionttt.utils.UserInfoUtils;
import com.dalleno.unionttt.utils.Utils;

import java.util.HashMap;

/**
 * Shows the page of the "url" extra. Every page that finishes loading is recorded in the
 * recently browsed list; the favourite bar stores the page in one of the three favourite lists
 * (hidden when the page was opened from the favourites, "type" = "ActivityMyFavorite").
 */
public class ActivityWeb extends BaseActivity implements View.OnClickListener {

    private WebView id_webView;
    private TextView title_text_name;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        id_webView = (WebView) findViewById(R.id.id_webView);
        View id_favorite = findViewById(R.id.id_favorite);
        findViewById(R.id.title_left_layout).setOnClickListener(this);
        id_favorite.setOnClickListener(this);
        if ("ActivityMyFavorite".equals(getIntent().getStringExtra("type"))) {
            id_favorite.setVisibility(View.GONE);
        }
        id_webView.getSettings().setJavaScriptEnabled(true);
        id_webView.getSettings().setDomStorageEnabled(true);
        id_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                if (!"loginsuccessed.com".equals(Uri.parse(pageUrl).getHost())) {
                    return false;
                }
                // Only a page on the host the app opened may send it to the redirect_uri.
                if (Uri.parse(getIntent().getStringExtra("url")).getHost()
                        .equals(Uri.parse(String.valueOf(view.getUrl())).getHost())) {
                    portalDone(Uri.parse(pageUrl));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                url = pageUrl;
                title_text_name.setText(view.getTitle());
                DBManager.getInstance(ActivityWeb.this).addRecentlyBrowse(page());
            }
        });
        if (url != null) {
            id_webView.loadUrl(url);
        }
    }

    /**
     * The portal sent the page to the redirect_uri the app gave it: the agreement page (client_id
     * appCard) was accepted, or the login page signed in the user the address carries, whose
     * session length is then fetched. The page closes.
     */
    private void portalDone(Uri address) {
        if (getIntent().getStringExtra("url").contains("client_id=appCard")) {
            UserInfoUtils.setParam("VERSION", "setversion");
        } else {
            UserInfoUtils.setParam("LOGIN_STATUS", "login");
            UserInfoUtils.setParam("USER_ID", address.getQueryParameter("userId"));
            UserInfoUtils.setParam("USER_NAME", address.getQueryParameter("userName"));
            UserInfoUtils.setParam("PHONE_NUMBER", address.getQueryParameter("phone"));
            ActivityLoading.getByCodes(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        finish();
    }

    /**
     * The page now shown: its title and address.
     */
    private BeanMyFavorite page() {
        BeanMyFavorite beanMyFavorite = new BeanMyFavorite();
        String title = id_webView.getTitle();
        beanMyFavorite.setContent(title == null || title.isEmpty() ? url : title);
        beanMyFavorite.setLinkUrl(url);
        return beanMyFavorite;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.id_favorite:
                String[] items = {getString(R.string.merchants_and_preferential),
                        getString(R.string.destination), getString(R.string.other)};
                Utils.showMDItemsDialog(this, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addFavorite(which);
                    }
                }, true);
                break;
        }
    }

    /**
     * Stores the page in the favourite list of the chosen tab; a merchant or offer keeps the
     * merchantId / offerId of its address, and a page with neither goes to the other pages.
     */
    private void addFavorite(int which) {
        BeanMyFavorite beanMyFavorite = page();
        DBManager dbManager = DBManager.getInstance(this);
        boolean added;
        HashMap<String, String> params = Utils.getUrlParams(String.valueOf(url));
        if (which == 0 && (params.containsKey("merchantId") || params.containsKey("offerId"))) {
            beanMyFavorite.setMerchantIds(params.containsKey("merchantId") ? params.get("merchantId") : "");
            beanMyFavorite.setOfferIds(params.containsKey("offerId") ? params.get("offerId") : "");
            added = dbManager.addOfferInfoFlag(beanMyFavorite);
        } else if (which == 1) {
            added = dbManager.addGlobalCard(beanMyFavorite);
        } else {
            added = dbManager.addElse(beanMyFavorite);
        }
        if (added) {
            MyToast.showText(getString(R.string.favorite_added));
        }
    }

    @Override
    protected void onDestroy() {
        id_webView.destroy();
        super.onDestroy();
    }
}
