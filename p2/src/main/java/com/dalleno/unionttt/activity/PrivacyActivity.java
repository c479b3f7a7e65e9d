/*
 * Shows the cookie policy screen. After inflating activity_privacy it fills the title and body
 * text in Chinese or English, as CommonUtils.isZh picks, and closes when the title bar's left area
 * is tapped.
 */
package com.dalleno.unionttt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.utils.CommonUtils;

/**
 * The cookie policy, opened from its name in the privacy notice (PrivacyActivity2).
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        TextView title_text_name = (TextView) findViewById(R.id.title_text_name);
        TextView privacy_text = (TextView) findViewById(R.id.privacy_text);
        // isZh returns "cn" only when the device language is "zh"; every other language gets the
        // English text.
        if (CommonUtils.isZh().equals("cn")) {
            title_text_name.setText("Cookie政策");
            privacy_text.setText("本应用打开的网页使用Cookie保存您的语言和登录状态。您可以在系统设置中清除应用数据以删除Cookie。");
        } else {
            title_text_name.setText("Cookie policy");
            privacy_text.setText("The web pages this app opens use cookies to keep your language and login state. Clearing the app's data in the system settings deletes them.");
        }
        // finish() returns to the screen that opened this one, since nothing else is kept.
        findViewById(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
