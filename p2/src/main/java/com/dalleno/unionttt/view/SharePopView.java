/*
 * Bottom popup that lists share targets in a ListView with a cancel button. The constructor only
 * sizes and styles the window. initData builds the target list for the current language, binds the
 * views and attaches an AdapterShare. showPopWindow toggles the popup at the bottom of the parent.
 * The overridden dismiss also clears the list and drops the list and adapter references.
 */
package com.dalleno.unionttt.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.adapter.AdapterShare;
import com.dalleno.unionttt.bean.BeanShare;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.ConstValue;

import java.util.ArrayList;
import java.util.List;

public class SharePopView extends PopupWindow {

    private View conentView;
    private AdapterShare aShare = null;
    private List<BeanShare> shareList = new ArrayList<BeanShare>();
    private ListView id_shareList;
    private TextView id_cancelBut;

    public SharePopView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        conentView = LayoutInflater.from(context).inflate(R.layout.share_pop_view, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the stored screen height minus 69 dp in pixels, e.g. with a density of 3 that
        // is the screen height minus 207 px.
        setHeight(ConstValue.SCREEN_HEIGHT - CommonUtils.dip2px(context, 69));
        // Focusable and outside-touchable, together with a non-null background drawable, let a
        // touch outside the popup or Back close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.AnimationPreview);

    }

    public void initData(Context context, String webUrl) {
        // The list is filled before the adapter is built on it. Each getData call appends to
        // shareList.
        getData(context);
        id_shareList = (ListView) conentView.findViewById(R.id.id_shareList);
        id_cancelBut = (TextView) conentView.findViewById(R.id.id_cancelBut);
        aShare = new AdapterShare(context, shareList);
        id_shareList.setAdapter(aShare);
        id_shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped row is read by its position in shareList, which is the list the
                // adapter was given, and then the popup closes.
                shareList.get(i).getId();
                dismiss();
            }
        });

        id_cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    //显示PopupWindow
    public void showPopWindow(View parent) {
        // A call while the popup is showing closes it instead, so the same call both opens and
        // closes it.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first. Then the list is cleared, and both the adapter and list
        // references are set to null.
        super.dismiss();
        aShare = null;
        if (shareList != null) {
            shareList.clear();
        }
        shareList = null;
    }

    /**
     * Builds six entries with fixed ids 1 to 6 and state "0". Only some of them are added to
     * shareList.
     */
    private void getData(Context context) {

        BeanShare beanShare1 = new BeanShare();
        beanShare1.setIcon(R.mipmap.share6);
        beanShare1.setName(context.getResources().getString(R.string.share_facebook_word));
        beanShare1.setId(5);
        beanShare1.setState("0");

        BeanShare beanShare2 = new BeanShare();
        beanShare2.setIcon(R.mipmap.share7);
        beanShare2.setName(context.getResources().getString(R.string.share_twitter_word));
        beanShare2.setId(6);
        beanShare2.setState("0");

        BeanShare beanShare3 = new BeanShare();
        beanShare3.setIcon(R.mipmap.share1);
        beanShare3.setName(context.getResources().getString(R.string.share_wechat_word));
        beanShare3.setId(1);
        beanShare3.setState("0");

        BeanShare beanShare4 = new BeanShare();
        beanShare4.setIcon(R.mipmap.share2);
        beanShare4.setName(context.getResources().getString(R.string.share_pengyou_word));
        beanShare4.setId(2);
        beanShare4.setState("0");

        BeanShare beanShare5 = new BeanShare();
        beanShare5.setIcon(R.mipmap.share3);
        beanShare5.setName(context.getResources().getString(R.string.share_weibo_word));
        beanShare5.setId(3);
        beanShare5.setState("0");

        BeanShare beanShare6 = new BeanShare();
        beanShare6.setIcon(R.mipmap.share5);
        beanShare6.setName(context.getResources().getString(R.string.share_qr_code_word));
        beanShare6.setId(4);
        beanShare6.setState("0");

        // For "cn" four entries are added, ids 1, 2, 3 and 4 in that order. Otherwise five are
        // added, ids 5, 6, 1, 2 and 4, so the entry with id 3 is left out.
        if (CommonUtils.isZh().equals("cn")) {

            shareList.add(beanShare3);
            shareList.add(beanShare4);
            shareList.add(beanShare5);
            shareList.add(beanShare6);

        } else {

            shareList.add(beanShare1);
            shareList.add(beanShare2);
            shareList.add(beanShare3);
            shareList.add(beanShare4);
            shareList.add(beanShare6);

        }
    }

}
