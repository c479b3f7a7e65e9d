package com.dalleno.unionttt.utils;

/**
 * Hosts of the web pages the app opens.
 */
public class UrlUtils {
    /**
     * Account pages (push settings, password change).
     */
    public static String MainUrl = "https://www.cardportal.example";
    /**
     * Mobile site; the English search lives here, the Chinese one is named in full.
     */
    public static String APIUrl = "https://m.cardportal.example";
}
