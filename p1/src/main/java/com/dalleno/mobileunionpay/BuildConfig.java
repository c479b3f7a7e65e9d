package com.dalleno.mobileunionpay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
