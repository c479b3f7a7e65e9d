package com.dalrevex.pay.servicecenter;

import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The host's keyboard as Android has it: hiding answers true only when a shown keyboard was hidden
 * (Robolectric's answers true always). The search screens' dropdowns probe the keyboard this way
 * and open only when none was shown.
 */
@Implements(InputMethodManager.class)
public class KeyboardShadow extends ShadowInputMethodManager {

	@Implementation
	@Override
	protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver) {
		boolean shown = isSoftInputVisible();
		super.hideSoftInputFromWindow(windowToken, flags, resultReceiver);
		return shown;
	}
}
