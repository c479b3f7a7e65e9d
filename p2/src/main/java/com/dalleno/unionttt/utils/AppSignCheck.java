package com.dalleno.unionttt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Checks that the app is signed with the expected certificate, named by the SHA-1 fingerprint
 * of the certificate ("68:5A:...").
 */
public class AppSignCheck {

    private Context context;
    private String realCer;

    public AppSignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * The SHA-1 fingerprint of the certificate the app is signed with, null when it has none.
     */
    private String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder fingerprint = new StringBuilder();
            for (byte b : digest) {
                if (fingerprint.length() > 0) {
                    fingerprint.append(':');
                }
                fingerprint.append(String.format("%02X", b & 0xff));
            }
            return fingerprint.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * true only when the app's certificate has the expected fingerprint.
     */
    public boolean check() {
        String fingerprint = getCertificateSHA1Fingerprint();
        return fingerprint != null && realCer != null && fingerprint.equalsIgnoreCase(realCer.trim());
    }
}
