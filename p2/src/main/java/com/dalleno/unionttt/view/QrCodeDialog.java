/*
 * Dialog that shows a language-specific QR code image centred on screen and closes when its
 * container layout is tapped.
 */
package com.dalleno.unionttt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.utils.CommonUtils;

public class QrCodeDialog extends Dialog {

    private View view;
    public QrCodeDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.qr_code_dialog, null);
        // Gravity is written into the window attributes before the content view is set.
        getWindow().getAttributes().gravity = Gravity.CENTER;

        LinearLayout id_qrCode = (LinearLayout) view.findViewById(R.id.id_qrCodeChoer);
        ImageView id_qrCodeImage = (ImageView) view.findViewById(R.id.id_qrCode);
        // A CommonUtils.isZh() result of "cn" selects the cn image; any other value selects the en
        // image.
        if (CommonUtils.isZh().equals("cn")){
            id_qrCodeImage.setImageResource(R.mipmap.qr_code_cn);
        }else {
            id_qrCodeImage.setImageResource(R.mipmap.qr_code_en);
        }
        // The listener sits on the id_qrCodeChoer layout, so a tap there dismisses the dialog.
        id_qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
    }

}
