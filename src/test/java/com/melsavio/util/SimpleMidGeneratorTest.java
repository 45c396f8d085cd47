/*
 * Checks that SimpleMidGenerator derives the MID as the lowercase hex MD5 of the IMEI, ANDROID_ID
 * and build serial joined in that order. The MID must be stored in the default shared preferences
 * under pref_key_mid and returned on later calls even when the device ID changes. The test also
 * checks that a 32-character value comes out when phone-state permission is denied.
 */
package com.melsavio.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SimpleMidGeneratorTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowTelephonyManager telephony =
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

    @Test
    public void midIsMd5OfImeiAndroidIdSerialAndIsKept() throws Exception {
        telephony.setDeviceId("356938035643809");
        Settings.System.putString(context.getContentResolver(), Settings.System.ANDROID_ID, "9774d56d682e549c");
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("356938035643809" + "9774d56d682e549c" + Build.SERIAL).getBytes());

        String mid = new SimpleMidGenerator(context).get();
        // %032x keeps leading zeros, so the 16-byte digest always becomes 32 characters.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), mid);
        assertEquals(mid, PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_mid", null));

        telephony.setDeviceId("490154203237518");
        // A new instance sees a different IMEI yet returns the first MID, which shows the value is
        // read back from preferences rather than computed again.
        assertEquals(mid, new SimpleMidGenerator(context).get());
    }

    @Test
    public void midComesOutWithoutPhoneStatePermission() {
        telephony.setReadPhoneStatePermission(false);
        // With the device ID unreadable, the result must still be a full 32-character value.
        assertEquals(32, new SimpleMidGenerator(context).get().length());
    }
}
