/*
 * Checks that SignatureGenerator signs parameters and an optional body with HMAC-SHA256 under the
 * API secret and returns Base64 text. The expected value is computed independently with the JDK
 * Mac.
 */
package com.melsavio.util;

import static org.junit.Assert.assertEquals;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureGeneratorTest {
    private static final String SECRET = "api-secret";

    /**
     * Builds the reference signature: HMAC-SHA256 of the data's default-charset bytes, keyed by
     * the secret, then Base64 encoded.
     */
    private static String expected(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes()));
    }

    @Test
    public void signsSortedParamsThenBody() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("t", 1700000000L);
        params.put("app", "demo");
        params.put("n", 3);

        String withBody = new SignatureGenerator.Builder().setApiSecret(SECRET)
                .setParams(params).setBody("{\"a\":1}".getBytes()).build().get();
        // The keys are sorted as app, n, t, and each key is written directly followed by its
        // value, with no separators. The body bytes come last.
        assertEquals(expected("appdemon3t1700000000{\"a\":1}"), withBody);

        String withoutBody = new SignatureGenerator.Builder().setApiSecret(SECRET)
                .setParams(params).build().get();
        // With no body set, only the joined parameter string is signed.
        assertEquals(expected("appdemon3t1700000000"), withoutBody);
    }
}
