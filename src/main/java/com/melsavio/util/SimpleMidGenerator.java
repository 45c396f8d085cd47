/*
 * Produces a device identifier by hashing device attributes with MD5 and caches it in the default
 * shared preferences, so later calls return the stored value instead of recomputing it.
 */
package com.melsavio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleMidGenerator implements MidGenerator {
    private final Context mContext;

    public SimpleMidGenerator(Context context) {
        mContext = context;
    }

    @Override
    public String get() {
        return generate(mContext);
    }

    public static String generate(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Once the preference key exists, its stored value is returned as is. An empty result from
        // generation is not saved, so generation is tried again on the next call.
        if (sp.contains("pref_key_mid")) {
            return sp.getString("pref_key_mid", "");
        } else {
            String mid = generateMid(context);
            if (!TextUtils.isEmpty(mid)) {
                sp.edit().putString("pref_key_mid", mid).apply();
            }
            return mid;
        }
    }

    private static String generateMid(Context context) {
        String imei = DeviceUtils.getImei(context);
        String androidId = Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
        String serialNo = DeviceUtils.getDeviceSerial();
        // The IMEI, Android ID and serial are joined without separators before hashing, and any
        // null part is concatenated as the text "null".
        String midString = imei + androidId + serialNo;
        return HexUtils.encodeHexStr(md5(midString.getBytes()));
    }

    /**
     * Returns null when MD5 is unavailable, after logging the failure.
     */
    private static byte[] md5(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("md5 not available", e);
        }

        return null;
    }
}
