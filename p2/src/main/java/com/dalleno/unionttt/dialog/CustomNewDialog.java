/*
 * Builds a privacy-notice dialog on top of an Activity. The caller first calls initqx, which
 * inflates the layout, fills in the title and buttons, and sets a localized notice whose policy
 * phrase is a blue link that opens PrivacyActivity2. The caller then calls showDialog and later
 * dismissDialog. The notice language comes from CommonUtils.isZh: getcn is used when it returns
 * "cn" and geten otherwise. Touching outside the dialog does not cancel it.
 */
package com.dalleno.unionttt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.PrivacyActivity2;
import com.dalleno.unionttt.utils.CommonUtils;
import com.unionpay.base.EmptyUtil;

public class CustomNewDialog extends Dialog {

    /**
     * Kept as an Activity rather than a plain Context because getPhoneWidth needs its window
     * manager and the link spans start activities from it.
     */
    private Activity context;

    public CustomNewDialog(Activity context) {
        super(context, R.style.mydialog);
        this.context = context;

    }


    /**
     * Must run before showDialog, because it attaches the content view. An empty title leaves the
     * layout's own title text in place. An empty button label hides that button, but the default
     * text is still set and its listener is still attached.
     */
    @SuppressWarnings("deprecation")
    public void initqx(String title, String message,String message2, String message4,String message3, String strOK, String strCancel,
                       final android.view.View.OnClickListener btnOkListener, android.view.View.OnClickListener btnCancelListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.dialog_baseqx, null);

        if (!EmptyUtil.isEmpty(title, true)) {
            TextView txtTitle = (TextView) dialogView.findViewById(R.id.dialog_base_title);
            txtTitle.setText(title);
        }

        Button btnOk = (Button) dialogView.findViewById(R.id.btn_base_ok);
        if (EmptyUtil.isEmpty(strOK, true)) {
            strOK = "确定";
            btnOk.setVisibility(View.GONE);
        }
        btnOk.setText(strOK);
        btnOk.setOnClickListener(btnOkListener);

        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_base_cancel);

        final TextView dialog_base_tip = (TextView) dialogView.findViewById(R.id.dialog_base_tip);
        // equals is called on the value returned by isZh, so that value must not be null here.
        if(CommonUtils.isZh().equals("cn")){
            getcn(dialog_base_tip);
        }else {

            geten(dialog_base_tip);
        }

        if (EmptyUtil.isEmpty(strCancel, true)) {
            strCancel = "取消";
            btnCancel.setVisibility(View.GONE);
        }
        btnCancel.setText(strCancel);
        btnCancel.setOnClickListener(btnCancelListener);

        // Height is FILL_PARENT, and the width is overwritten on the next line with the screen
        // width minus 100 px. For example, a 1080 px wide screen gives a 980 px wide dialog.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.width = getPhoneWidth(context)-100;
        // A transparent window background lets only the inflated layout's own background show
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        addContentView(dialogView, params);

        WindowManager.LayoutParams lps = getWindow().getAttributes();
        getWindow().setAttributes(lps);
        // 设置点击外部不可关闭
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示
     **/
    public boolean showDialog() {
        // Stays false unless show() returns normally. Any exception is printed and swallowed, so
        // callers learn of a failure only through this return value.
        boolean result = false;

        try {
            this.show();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 关闭
     **/
    public boolean dismissDialog() {
        // Same pattern as showDialog: true only if dismiss() returns without throwing, false after
        // the exception is printed.
        boolean result = false;

        try {
            this.dismiss();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取手机的宽（像素px）
     */
    public static int getPhoneWidth(Activity context) {
        // Fills a DisplayMetrics from the Activity's default display; widthPixels is the display's
        // width in pixels in its current orientation.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Builds the Chinese notice and makes characters 52 up to, but not including, 62 clickable and
     * blue. These are fixed character offsets into the appended string, so editing the text before
     * or inside that range means recomputing both span calls.
     */
    private void getcn(TextView dialog_base_tip) {

        SpannableStringBuilder style=new SpannableStringBuilder();

        style.append("尊敬的持卡人：\n"+ "感谢您使用银联国际APP，我们非常重视用户隐私政策并严格遵守相关的法律规定。请您仔细阅读《银联国际隐私政策》后再继续使用。如果您继续使用我们的服务，表示您已经充分阅读和理解我们协议的全部内容。");
        // 点击《银联国际隐私政策》跳转隐私政策页面
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens PrivacyActivity2 from the held Activity; the dialog is not dismissed here.
                Intent intent =new Intent(context,PrivacyActivity2.class);
                context.startActivity(intent);

            }
        };

        style.setSpan(clickableSpan, 52,62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_base_tip.setText(style);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));

        style.setSpan(foregroundColorSpan, 52,62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it
        // onClick would never fire.
        dialog_base_tip.setMovementMethod(LinkMovementMethod.getInstance());

        // The text is set again after the color span is added, so the TextView receives the
        // builder carrying both spans.
        dialog_base_tip.setText(style);
    }
    /**
     * English counterpart of getcn. The clickable blue range is characters 173 up to, but not
     * including, 212 of this string, so changing the wording before or inside the quoted policy
     * name requires new offsets.
     */
    private void geten(TextView dialog_base_tip) {

        SpannableStringBuilder style=new SpannableStringBuilder();

        style.append("Thank you for using the UnionPay International APP. We attach great importance to user privacy policies and strictly abide by relevant laws and regulations. Please read the \"UnionPay International Privacy Policy\" carefully before continuing to use it. If you continue to use our services, you have fully read and understood the entire contents of our agreement.");
        // 点击隐私政策标题跳转隐私政策页面
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent =new Intent(context,PrivacyActivity2.class);
                context.startActivity(intent);

            }
        };

        style.setSpan(clickableSpan, 173,212, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_base_tip.setText(style);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));

        style.setSpan(foregroundColorSpan, 173,212, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog_base_tip.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_base_tip.setText(style);
    }
}
