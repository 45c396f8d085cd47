/*
 * Provides AES encryption and decryption bound to one secret string, with the cipher behaviour
 * chosen by a Mode constant. A Crypt instance forwards each call to its Mode and passes the stored
 * secret as the key. Each Mode builds a fresh Cipher per call through createCipher from its spec
 * string, so no cipher state is shared between calls. ECB output is the bare ciphertext, while CBC
 * output carries its IV as a 16-byte prefix that decrypt strips off again.
 */
package com.melsavio.util;

import com.melsavio.exception.CryptException;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密，AES
 */
public final class Crypt {

  /**
   * Each constant supplies its own encrypt and decrypt, and its constructor arguments form the
   * Cipher transformation string, such as "AES/CBC/PKCS5Padding".
   */
  public enum Mode {
    AES_ECB("AES", "ECB", "PKCS5Padding") {
      @Override
      public byte[] encrypt(byte[] data, String key) throws CryptException {
        final Cipher cipher = createCipher(key, Cipher.ENCRYPT_MODE);
        try {
          return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
          throw new CryptException("Cannot encrypt data", e);
        }
      }

      @Override
      public byte[] decrypt(byte[] data, String key) throws CryptException {
        final Cipher cipher = createCipher(key, Cipher.DECRYPT_MODE);
        try {
          return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
          throw new CryptException("Cannot decrypt data", e);
        }
      }
    },
    AES_CBC("AES", "CBC", "PKCS5Padding") {
      @Override
      public byte[] encrypt(byte[] data, String key) throws CryptException {
        final Cipher cipher = createCipher(key, Cipher.ENCRYPT_MODE);
        byte[] content;
        try {
          content = cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
          throw new CryptException("Cannot decrypt data", e);
        }

        // No IV was passed at init, so the cipher generated one; it is prepended so that decrypt
        // can recover it. For a 20-byte input, padding yields 32 ciphertext bytes, and the result
        // is 16 + 32 = 48 bytes.
        byte[] iv = cipher.getIV();
        byte[] ret = new byte[iv.length + content.length];
        System.arraycopy(iv, 0, ret, 0, iv.length);
        System.arraycopy(content, 0, ret, iv.length, content.length);
        return ret;
      }

      @Override
      public byte[] decrypt(byte[] data, String key) throws CryptException {
        // Input shorter than one 16-byte AES block cannot hold the IV prefix, so it is rejected
        // before splitting.
        if (data.length < 16) {
          throw new CryptException("data block not match", null);
        }
        byte[] ivParam = new byte[16];
        byte[] part = new byte[data.length - ivParam.length];
        System.arraycopy(data, 0, ivParam, 0, ivParam.length);
        System.arraycopy(data, ivParam.length, part, 0, data.length - ivParam.length);

        IvParameterSpec iv = new IvParameterSpec(ivParam);

        final Cipher cipher = createCipher(key, Cipher.DECRYPT_MODE, iv);
        try {
          return cipher.doFinal(part);
        } catch (GeneralSecurityException e) {
          throw new CryptException("Cannot decrypt data", e);
        }
      }
    };

    private final String mAlgo;
    private final String mTransformation;
    private final String mPadding;

    Mode(String algo, String transformation, String padding) {
      mAlgo = algo;
      mTransformation = transformation;
      mPadding = padding;
    }

    public abstract byte[] encrypt(byte[] data, String key) throws CryptException;

    public abstract byte[] decrypt(byte[] data, String key) throws CryptException;

    public String getAlgo() {
      return mAlgo;
    }

    public String getSpec() {
      return mAlgo + "/" + mTransformation + "/" + mPadding;
    }

    /**
     * Without parameters the cipher is initialized with only the key, and CBC encryption relies on
     * this to get a fresh IV.
     */
    Cipher createCipher(String key, int opmode) throws CryptException {
      return createCipher(key, opmode, null);
    }

    Cipher createCipher(String key, int opmode, AlgorithmParameterSpec params)
        throws CryptException {
      try {
        final Cipher cipher = Cipher.getInstance(getSpec());
        // The key string's bytes are the raw AES key, so their length must be a valid AES key size
        // (16, 24 or 32 bytes); otherwise init fails and the failure surfaces as a CryptException.
        final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), getAlgo());
        if (params != null) {
          cipher.init(opmode, keySpec, params);            
        } else {
          cipher.init(opmode, keySpec);
        }

        return cipher;
      } catch (GeneralSecurityException e) {
        throw new CryptException("Cannot create cipher", e);
      }
    }
  }

  private final Mode mMode;

  private final String mApiSecret;

  private Crypt(Mode mode, String apiSecret) {
    mMode = mode;
    mApiSecret = apiSecret;
  }

  /**
   * The key is kept as the secret for every later encrypt and decrypt call on this instance.
   */
  public static Crypt newInstance(Mode mode, String key) {
    return new Crypt(mode, key);
  }

  public byte[] encrypt(byte[] content) throws CryptException {
    return mMode.encrypt(content, mApiSecret);
  }

  public byte[] decrypt(byte[] data) throws CryptException {
    return mMode.decrypt(data, mApiSecret);
  }
}
