/*
 * Exercises Crypt in AES ECB and CBC modes with a 16-character key. Round trips must restore the
 * plaintext, and CBC output must differ between calls on the same input. Bad ciphertext, short
 * keys and wrong keys must surface as CryptException.
 */
package com.melsavio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.melsavio.exception.CryptException;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptTest {
    private static final String KEY = "0123456789abcdef";
    private static final byte[] TEXT = "hello melsavio".getBytes();

    @Test
    public void ecbRoundTrip() throws Exception {
        Crypt crypt = Crypt.newInstance(Crypt.Mode.AES_ECB, KEY);
        byte[] data = crypt.encrypt(TEXT);
        assertFalse(Arrays.equals(TEXT, data));
        assertArrayEquals(TEXT, crypt.decrypt(data));
    }

    @Test
    public void cbcPrefixesRandomIv() throws Exception {
        Crypt crypt = Crypt.newInstance(Crypt.Mode.AES_CBC, KEY);
        byte[] first = crypt.encrypt(TEXT);
        byte[] second = crypt.encrypt(TEXT);
        // The 14-byte text fits in one 16-byte block, and the expected output is 16 bytes longer
        // than that block.
        assertEquals(16 + 16, first.length);
        // Encrypting the same input twice must give different bytes, yet both outputs must decrypt
        // back to the text.
        assertFalse(Arrays.equals(first, second));
        assertArrayEquals(TEXT, crypt.decrypt(first));
        assertArrayEquals(TEXT, crypt.decrypt(second));
    }

    @Test
    public void failuresThrowCryptException() throws Exception {
        Crypt cbc = Crypt.newInstance(Crypt.Mode.AES_CBC, KEY);
        // Fifteen bytes are less than one whole block, so decryption must fail.
        assertThrows(CryptException.class, () -> cbc.decrypt(new byte[15]));

        Crypt badKey = Crypt.newInstance(Crypt.Mode.AES_ECB, "short");
        // A 5-character key passes newInstance. The failure appears only at encrypt, with the
        // message checked below.
        CryptException e = assertThrows(CryptException.class, () -> badKey.encrypt(TEXT));
        assertEquals("Cannot create cipher", e.getMessage());

        byte[] data = Crypt.newInstance(Crypt.Mode.AES_ECB, KEY).encrypt(TEXT);
        Crypt wrongKey = Crypt.newInstance(Crypt.Mode.AES_ECB, "fedcba9876543210");
        // Decrypting with a different key must raise the exception rather than return bytes.
        assertThrows(CryptException.class, () -> wrongKey.decrypt(data));
    }
}
