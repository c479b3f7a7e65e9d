/*
 * Builds a dialog in the CustomerDialog style whose only content is a ProgressBar; the private
 * constructor leaves createDialog as the only way to get one.
 */
package com.dalleno.unionttt.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.dalleno.unionttt.R;

/**
 * The spinner shown while requests are running.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Activity activity) {
        super(activity, R.style.CustomerDialog);
        setContentView(new ProgressBar(activity));
    }

    public static CustomProgressDialog createDialog(Activity activity) {
        return new CustomProgressDialog(activity);
    }
}
