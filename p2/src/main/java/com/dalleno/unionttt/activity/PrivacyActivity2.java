/*
 * Shows a static two-language privacy notice screen with a back control and a tappable link to the
 * cookie policy. In onCreate the layout is inflated, the views are looked up, and then one of two
 * hard-coded text sets is chosen from the value CommonUtils.isZh() returns. Each text set is split
 * across four TextViews so that one short phrase can be its own click target. The click on that
 * phrase starts PrivacyActivity, and a click on the title's left area closes this screen. No state
 * is kept beyond the view references, which are only valid after setContentView has run.
 */
package com.dalleno.unionttt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.utils.CommonUtils;

/**
 * Screen for the full notice; it relies on BaseActivity for shared activity setup, which runs
 * through the super.onCreate call before any view work here.
 */
public class PrivacyActivity2 extends BaseActivity {
     /**
      * Left area of the title bar, used only as a back button that finishes this activity.
      */
     private LinearLayout title_left_layout;
     /**
      * Holds sections 1 to 9 of the notice, ending just at the cookie heading, so the sentence
      * about cookies continues in dialog_2 and dialog_4.
      */
     private TextView dialog_1;
     /**
      * Holds the lead-in words of the cookie sentence, which in each language end right before the
      * linked phrase placed in dialog_4.
      */
     private TextView dialog_2;
    /**
     * Holds sections 10 to 12; by content it is read after dialog_4, even though its number comes
     * before it.
     */
    private TextView dialog_3;
    /**
     * The only clickable text view, carrying the cookie policy phrase; it is kept apart from
     * dialog_2 so the click covers just those words.
     */
    private TextView dialog_4;

    /**
     * Title bar label, filled with the notice name in the chosen language at the end of each
     * branch.
     */
    private TextView title_text_name;
    /**
     * Builds the whole screen in one pass: it binds the views, fills every text for one language,
     * then attaches the two click handlers. Every findViewById call must follow setContentView,
     * because before that there is no view tree to search and each lookup would return null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first so the base class can finish its own setup before this screen inflates
        // its layout.
        super.onCreate(savedInstanceState);
        // Inflates the layout that must define every id looked up below; a missing id leaves its
        // field null, and the later setText or setOnClickListener call on it would throw.
        setContentView(R.layout.activity_privacy2);

        // The casts assume each id maps to the matching widget type in activity_privacy2; a
        // different widget there would throw ClassCastException at this point.
        title_text_name = (TextView)findViewById(R.id.title_text_name);
        dialog_1 = (TextView)findViewById(R.id.dialog_1);
        dialog_2 = (TextView)findViewById(R.id.dialog_2);
        dialog_3 = (TextView)findViewById(R.id.dialog_3);
        dialog_4 = (TextView)findViewById(R.id.dialog_4);

        // A LinearLayout rather than a button, so its whole area takes the back click set further
        // down.
        title_left_layout = (LinearLayout)findViewById(R.id.title_left_layout);

        // The Chinese text is chosen only when isZh() returns a string equal to "cn". Any other
        // value, for example "en", falls through to the English branch. Because the texts are
        // literals and not string resources, this check alone picks the language, and Android's
        // locale-based resource selection plays no part in it.
        if (CommonUtils.isZh().equals("cn")) {
            dialog_1.setText("本隐私政策发布日期：2019年8月1日\n生效日期：2019年8月1日\n\n"+
                    "1.\t概述\n"+
                    "本隐私政策(“隐私政策”或“政策”)阐释了当您在示例支付上官网APP（APP名称：“示例支付”）注册时，示例支付集团(“我们”)为何以及如何处理您的个人数据。\n"+
                    "为在示例支付注册，您需要同意本隐私政策。\n"+
                    "•\t何为“个人数据”？\n"+
                    "个人数据是指与已识别或可识别的个人身份直接或间接相关联的任何信息。\n"+
                    "•\t“我们”是谁？\n"+
                    "示例支付集团是一家根据中华人民共和国(“中国”)法律设立的公司，其注册地址为中国示例市示例区示例路1号1楼。\n"+
                    "示例支付集团是一家在全球多个国家及地区设立分支机构的跨国公司。\n"+
                    "如果您对数据保护事宜有任何疑问，您可来信至上述地址。\n"+
                    "•\t我们为何需要处理个人数据？\n"+
                    "我们作为卡组织提供支付相关的服务以及处理支付交易。\n"+
                    "•\t我们在您的个人数据中扮演什么角色？\n"+
                    "我们决定处理您的个人数据的目的及方式，且本隐私政策旨在说明如何使用该等个人数据。\n"+
                    "•\t本隐私政策中包含的关键信息是什么？\n"+
                    "您将了解我们处理的有关您个人数据的相关信息，我们处理该等数据的目的、法律依据以及您的权利。\n"+
                    "2.\t您的个人数据收集及处理业务功能\n" +
                    "您将发现我们为提供以下类型的服务收集并处理您的个人数据：\n"+
                    "•\t帮助您领取“优计划”电子优惠券；\n" +
                    "•\t展示您附近的商户优惠；\n"+
                    "3.\t您的个人信息处理目的及场景\n"+
                    "您的个人信息将会用于以下目的及场景：\n"+
                    "•\t注册账户并领取优计划优惠券。\n"+
                    "4.\t我们收集及处理的有关您个人资料及个人数据的类别\n"+
                    "我们收集及处理的个人数据类型包括：\n" +
                    "•\t  领取“优计划”电子优惠券业务功能中收集并处理下列个人数据：\n" +
                    "\u0335\t身份信息（性别、生日）\n" +
                    "\u0335\t联系信息（电子邮箱地址、手机号）\n" +
                    "\u0335\t电子身份数据（例如：用户名、密码、IP地址、设备类型、设备序列号、操作系统）。\n" +
                    "•\t展示用户附近商户优惠业务功能中收集并处理下列个人数据：\n" +
                    "-\t 用户定位经纬度。\n" +
                    "5.\t我们处理您个人数据的法律依据\n"+
                    "以下为我们处理您个人数据的法律依据：\n"+
                    "•\t在您同意的情况下，为一个或多个特定目的处理您的个人数据(例如：直接营销)；\n"+
                    "•\t履行我们与您或您与第三方(特别是我们会员)之间的合同，或者在签署合同之前根据您的要求采取措施(例如：使用由我们会员发行的信用卡)；\n"+
                    "•\t遵守在全球范围内对我们适用的法律；及/或\n"+
                    "•\t我们就处理您的个人数据享有合法权益，除非您的权益或基本权利和自由优先于该等权益(例如：遵守外国的法定义务，内部研究、报告及分析)。\n"+
                    "6.\t您的权利\n"+
                    "•\t访问您的个人数据\n"+
                    "我们理解您可能想了解我们保存您的何种个人数据。我们很乐意为您提供帮助。然而，为保护您的个人数据，我们要求您在提出请求时向我们证明您的身份信息：您可以以书面形式通过含有您的签名及政府签发的身份证明文件的经签字的副本的电子邮件或信函与我们联系。\n"+
                    "我们保留在法律允许的特定情况下拒绝您访问个人数据的要求。如果未向您披露您的个人数据，我们将向您说明不披露的原因。\n"+
                    "•\t其他权利\n"+
                    "您也有权：\n"+
                    "\u0335\t拒绝我们处理您的个人数据；\n" +
                    "\u0335\t拒绝我们将您的个人数据用于直接营销的目的；\n" +
                    "\u0335\t要求限制处理您的个人数据；\n" +
                    "\u0335\t要求更正及/或删除您的个人数据；\n" +
                    "\u0335\t撤销您对我们处理您个人数据的同意(在示例支付根据您的同意处理您个人信息的情形下)；\n" +
                    "\u0335\t要求以机器可读的形式向其他机构传输或由该等机构接收您可能已提供给示例支付的个人数据；\n" +
                    "\u0335\t要求用户账户注销；\n" +
                    "\u0335\t向监管机构投诉；以及\n" +
                    "当您可以选择是否与我们共享个人数据时，您可以随时做出不共享个人数据的决定。\n"+
                    "如果您不希望收到我们的营销信息，您可以拨打电话至服务热线400-000-0000。您始终有权接受或拒绝来自我们的任何形式的通信。您可以通过选择此类通信中包含的“取消订阅”链接随时取消订阅电子营销通信。\n"+
                    "如果您拒绝我们处理您的个人数据，或者您已经同意我们处理您的个人数据，但您随后决定撤销该项同意，我们将尊重您的决定。\n"+
                    "这可能意味着我们将无法执行必要的操作，以达到上文所述的为您处理数据的目的(请参见第3条)，且您可能无法使用我们的服务。\n"+
                    "在您选择撤销同意后，我们仍有权在法律要求或法律允许的范围内继续处理您的个人数据。\n"+
                    "如果您在任何时候希望行使上述任何权利，您可以拨打电话至服务热线400-000-0000。\n"+
                    "7.\t您的个人数据接收方\n"+
                    "您的个人信息（如第4条所述）将被共享、转让，这些个人数据接收方包括：\n"+
                    "•\t我们的员工、机构和附属机构；\n" +
                    "•\t为确保网络有效运作及促进创新而必要的任何其他各方。\n" +
                    "该等接收方应采取一切必要措施以保护您的个人数据。\n"+
                    "8.\t安全\n"+
                    "我们已经安装了严密的安全系统，以防止任何未经授权的人士(包括我们的工作人员)访问您的个人数据。我们已将授权访问范围缩减至最低限度并已培训员工如何处理个人数据。因此，有权访问您个人数据的所有员工和有权访问您个人数据的任何第三方将被要求严格遵守保密义务。\n"+
                    "我们已采取适当的技术和组织措施，以防止未经授权或非法地处理您的个人数据并应对有关已传输、存储或以其他方式处理的个人数据的意外或非法的破坏、丢失、更改、未经授权地披露或访问。\n"+
                    "9.\tCookies ");

            // Lead-in of the cookie sentence in Chinese; together with dialog_4 it reads as one
            // sentence that finishes section 9.
            dialog_2.setText("您想了解信息，请参阅");
            // The tappable phrase itself. Its click handler is set after both branches, so it
            // works the same in either language.
            dialog_4.setText("Cookie政策");
            // Sections 10 to 12 in Chinese. The numbering picks up from section 9 in dialog_1, so
            // renumbering sections means editing both views.
            dialog_3.setText("10.\t数据储存\n"+
                    "我们将在适用法律要求的期限内将您的个人数据储存在中华人民共和国境内。这可能涉及您交易完成后的信息储存。一旦上文提及的信息处理之目的均已达成，我们将删除您的个人数据。\n"+
                    "为确定我们储存您个人数据的期限，我们会综合考虑信息的作用与功能、产品及服务的类型、您和我们之间的关系属性以及适用的法律法规所规定的储存期限要求。\n"+
                    "11.\t与其他网站的链接\n"+
                    "您可能会在示例支付上发现访问其他公司网站的链接。鉴于本隐私政策不适用于其他网站对您个人数据的处理，并且示例支付不对外部网站对您个人数据的处理负责，我们建议您阅读该等网站的隐私政策。\n"+
                    "12.\t隐私政策的变更\n"+
                    "我们将不时更新本隐私政策，尤其是在法律、监管部门的指引或我们的内部政策发生变化的情形下。在该等情形下，我们将会通过示例支付向您推送更新后的隐私政策，且在特定情形下我们可能会征询您的同意。");
            // Set last in the branch, but order inside onCreate does not matter because nothing is
            // drawn until onCreate returns.
            title_text_name.setText("示例支付隐私政策");
        }else {
            // English counterpart of dialog_1, with the same section numbers 1 to 9 and the same
            // bullet layout. It starts directly at section 1 and ends with "COOKIES " so the
            // cookie sentence can continue in the following views.
            dialog_1.setText("1.\tIN A NUTSHELL\n" +
                    "This privacy notice (the “Privacy Notice” or “Notice”) explains why and how Examplepay Global (“EPG” or “we”) may process your personal data.\n" +
                    "\u0335\tWhat does “personal data” mean?\n" +
                    "Personal data means any information that can be linked directly or indirectly to identified or identifiable individuals.\n" +
                    "\u0335\tWho is EPG?\n" +
                    "EPG is a company incorporated under the laws of the People’s Republic of China (“PRC”) with its registered office at Floor 1, No.1 Example Road, Sample District, Sample City, PRC.\n" +
                    "EPG is an international company established in numerous countries/regions across the world.\n" +
                    "If you have any questions in relation to data protection matters, you can write to us at the abovementioned address.\n" +
                    "\u0335\tWhy does EPG process personal data? \n" +
                    "EPG operates a card scheme for payment services and processing payment transactions. \n" +
                    "\u0335\tWhat is EPG’s role in relation to your personal data?\n" +
                    "In some cases, EPG determines the purposes and means of how your personal data will be processed and this Privacy Notice is intended to explain how such personal data will be used. \n" +
                    "\u0335\tWhat is the key information contained in this Privacy Notice?\n" +
                    "You will find relevant information on the personal data we process about you, the purposes and legal bases for the processing of this data and your rights.  \n"+
                    "2.\tCOLLECTION AND PROCESSING YOUR PERSONAL DATA\n" +
                    "You will find that we collect and process your personal data for the following type of service:\n" +
                    "\u0335\thelping you get “U-Plan” e-coupons;\n" +
                    "\u0335\tshowing discounts or privileged services offered by merchants near you.\n" +
                    "3.\tTHE PURPOSE AND SCENARIOS OF PROCESSING YOUR PERSONAL DATA\n" +
                    "Your personal data will be used for the following purposes and scenarios:\n" +
                    "\u0335\tRegistering an account and getting “U-Plan” e-coupons.\n" +
                    "4.\tTHE CATEGORIES OF DATA SUBJECTS AND OF PERSONAL DATA WE PROCESS ABOUT YOU\n" +
                    "The main types of personal data we process are the following: \n" +
                    "•\tCollecting and processing the following personal data when you getting “U-Plan” e-coupons : \n" +
                    "\u0335\tidentification information (date of birth, gender)\n" +
                    "\u0335\tcontact information (email address, phone number); \n" +
                    "\u0335\telectronic identification data (username, password, IP address, device type, serial number of the device, operation system).\n" +
                    "•\tCollecting and processing the following personal data when showing you discounts or privileged services offered by merchants nearby:\n" +
                    "\u0335\tyour positioning latitude and longitude.\n" +
                    "5.\tTHE LEGAL BASES ON WHICH WE PROCESS YOUR DATA\n" +
                    "EPG processes personal data on the following legal bases:\n" +
                    "•\tWith your consent to the processing of your personal data for one or more specific purposes (example: in case of use of cookies or direct marketing);\n" +
                    "•\tTo fulfil a contract with you or between you and a third party (in particular a EPG Member), or in order to take steps at your request before entering into a contract (example: in case of use of a credit card issued by a EPG Member);\n" +
                    "•\tTo comply with the laws that are applicable to us worldwide; and/or\n" +
                    "•\tWhen we have legitimate interests in processing your data, except where such interests are overridden by your interests or fundamental rights and freedoms (example: compliance with a legal obligation under a foreign state, internal research, reporting and analysis).\n" +
                    "6.\tYOUR RIGHTS\n" +
                    "Accessing your personal information\n" +
                    "We understand that you may like to know what personal data we hold about you. We are happy to assist you with your request. To protect your personal data, however, we require that you prove your identity to us at the time your request is made: you can contact us in writing via email or letter including your signature and a copy of a signed government issued identification document.\n" +
                    "EPG reserves the right to decline access to your personal information under certain circumstances as permitted by law. If your personal data is not disclosed to you, you will be provided with the reasons for this non-disclosure.\n" +
                    "Other rights\n" +
                    "You may also be entitled to:\n" +
                    "\u0335\tobject to the processing of your personal data;\n" +
                    "\u0335\topt out from processing of your personal information for direct marketing purposes;\n" +
                    "\u0335\trequest the restriction of the processing of your personal data;\n" +
                    "\u0335\trequest the correction and/or deletion of your personal data;\n" +
                    "\u0335\twithdraw your consent to the processing of your personal data (where EPG is processing your personal information based on your consent);\n" +
                    "\u0335\trequest the receipt or transmission to another organisation, in machine-readable form, of the personal information you may have provided to EPG;\n" +
                    "\u0335\trequest de-registration of your account;\n" +
                    "\u0335\tlodge a complaint with a supervisory authority; and\n" +
                    "Where you are given the option to share personal information with EPG, you can always choose not to do so.\n" +
                    "If you do not wish to receive marketing information from EPG, you may contact us by calling service hotline 400-000-0000. You will always have the ability to accept or decline any form of communication from EPG. You may unsubscribe from electronic marketing communications at any time by selecting the “unsubscribe” link included in such communications.\n" +
                    "If you object to the processing of your personal information, or if you have provided your consent to processing and you later choose to withdraw it, we will respect that choice.\n" +
                    "This could mean that we will be unable to perform the actions necessary to achieve the purposes of processing data for you as described above (see article 3) and that you may be unable to use our services.\n" +
                    "After you have chosen to withdraw your consent, EPG may be able to continue to process your personal information to the extent required or otherwise permitted by law.\n" +
                    "If at any time you wish to exercise any of these rights, you can do so by contacting us by calling service hotline 400-000-0000.\n" +
                    "7.\tTHE RECIPIENTS OF YOUR PERSONAL DATA\n" +
                    "Your personal data (as described in Article 4) will be shared and transferred. The recipients of your personal data are:\n" +
                    "•\tEPG’s staff, establishments and affiliates: these are located all around the world; \n" +
                    "•\tAll other necessary parties for the network to function efficiently and to foster innovation.\n" +
                    " Such recipients shall undertake all necessary measures to keep your personal information confidential.\n" +
                    "8.\tSECURITY\n" +
                    "EPG has installed a strict security system to prevent any access to your personal data by any unauthorized persons, including the staff of EPG. We have minimized authorised and train staff for processing personal data. As such, all staff of EPG and any third party who are authorized to have access to your personal data will be required to strictly comply with the non-disclosure obligations. \n" +
                    "Appropriate technical and organisational measures have been implemented to prevent from unauthorised or unlawful processing of your personal data and against accidental or unlawful destruction, loss, alteration, unauthorised disclosure of, or access to personal data transmitted, stored or otherwise processed. \n" +
                    "9.\tCOOKIES ");
                    // English lead-in for the cookie link. Like the Chinese version it stops just
                    // before the linked words, so the two views form one sentence.
                    dialog_2.setText("please refer to EPG’s");
                    // English link text; the trailing period ends the cookie sentence, since
                    // nothing else follows it in section 9.
                    dialog_4.setText("cookie policy.");
                    // English sections 10 to 12, kept in step with the Chinese dialog_3 so both
                    // languages show the same section numbers.
                    dialog_3.setText("10.\tDATA RETENTION\n" +
                    "Your personal data will be stored within the PRC for the period of time required by applicable law. This may involve retaining data following your transaction. We will delete your personal data once it is no longer required for any of the purposes described above.\n" +
                    "In order to determine the amount of time we will store your personal data we take into consideration the role and function of the information, type of products and services, nature of the relationship between you and us and statutory requirement of retention period made by applicable laws and regulations.\n" +
                    "11.\tLINKS TO OTHER WEBSITES\n" +
                    "You may find links to access the websites of other companies on our official website or in the material we provide to you. We recommend that you read the privacy policies of these other websites, as this Privacy Notice does not apply to the processing of your personal data by them and EPG is not responsible for the processing of your personal data on external websites.\n" +
                    "12.\tCHANGES IN PRIVACY NOTICE \n" +
                    "We may update this Privacy Notice from time to time – in particular in case of change of law, of guidance from competent authorities or of EPG’s internal policies. In that case, we will share with you the updated Privacy Notice through the APP, and, in certain circumstances, we may seek your consent.");


            // English title for the title bar. Both branches set all five text views, so no view
            // keeps placeholder text from the layout, whichever language is chosen.
            title_text_name.setText("EXAMPLEPAY GLOBAL PRIVACY NOTICE");
        }

        // Registered after the branch so one handler serves both languages. Only dialog_4 gets a
        // listener, so taps on the other text views do nothing.
        dialog_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent to PrivacyActivity with no extras, so the target receives no
                // data from this screen.
                Intent intent = new Intent(PrivacyActivity2.this, PrivacyActivity.class);
                // Starts the next screen without calling finish here, so this activity stays open
                // underneath it.
                startActivity(intent);
            }
        });
        // Back control for the custom title bar. It works alongside the system back action and
        // does not replace it.
        title_left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, returning to whichever screen started it; no result
                // is set for that caller.
                finish();
            }
        });
    }
}
