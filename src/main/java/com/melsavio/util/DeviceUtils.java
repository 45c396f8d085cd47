/*
 * Reads device identifiers from the Android platform: the telephony device ID, which requires
 * phone-state permission, and the build serial.
 */
package com.melsavio.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            LogUtils.e("read imei failed", e);
        }

        return null;
    }

    public static String getDeviceSerial() {
        return Build.SERIAL;
    }
}
