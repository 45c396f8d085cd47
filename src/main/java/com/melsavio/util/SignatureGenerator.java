/*
 * Computes an HMAC-SHA256 signature over request parameters plus an optional body and returns it
 * Base64-encoded. A Builder collects the secret, the parameter map and the body, and build fills
 * in the default encoder before creating a generator whose fields are final. get then
 * canonicalizes the parameters, appends the body bytes, signs them with the secret and encodes the
 * digest.
 */
package com.melsavio.util;

import android.util.Base64;

import com.melsavio.exception.CryptException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureGenerator {
  private final Map<String, Object> mParams;
  private final String mApiSecret;
  private final byte[] mPostBody;
  private final Encoder mEncoder;

  public interface Encoder {
    String encode(byte[] signature);
  }

  private static class AndroidBase64Encoder implements Encoder {
    private static final Encoder INSTANCE = new AndroidBase64Encoder();

    @Override
    public String encode(byte[] signature) {
      // NO_WRAP keeps the encoded signature on one line with no line breaks or trailing newline.
      return Base64.encodeToString(signature, Base64.NO_WRAP);
    }
  }

  private SignatureGenerator(Builder builder) {
    mApiSecret = builder.mApiSecret;
    mParams = builder.mParams;
    mPostBody = builder.mBody;
    mEncoder = builder.mEncoder;
  }

  public String get() throws CryptException {
    byte[] body = concatParams(mParams).getBytes();
    // The body is appended only when it is present and non-empty, so a null body and a zero-length
    // body both give the same signature as the parameters alone.
    if (mPostBody != null && mPostBody.length > 0) {
      byte[] total = new byte[body.length + mPostBody.length];
      System.arraycopy(body, 0, total, 0, body.length);
      System.arraycopy(mPostBody, 0, total, body.length, mPostBody.length);
      body = total;
    }

    return mEncoder.encode(hmac(body, mApiSecret));
  }

  private static byte[] hmac(byte[] data, String key) throws CryptException {
    try {
      Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
      SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
      sha256_HMAC.init(secret_key);

      return sha256_HMAC.doFinal(data);
    } catch (Exception e) {
      throw new CryptException("Create hmac signature failed", e);
    }
  }

  /**
   * Keys are sorted so that map iteration order cannot change the signature, and each key is
   * followed directly by its value with no separators. For example, {b=2, a=1} becomes "a1b2", and
   * a null value is written as "null". The map must be set, because a null map fails here.
   */
  private static String concatParams(Map<String, Object> params) {
    List<String> names = new ArrayList<String>(params.keySet());
    Collections.sort(names);

    StringBuilder body = new StringBuilder();
    for (String name : names) {
      body.append(name).append(params.get(name));
    }
    return body.toString();
  }

  public static class Builder {
    private String mApiSecret;
    private Map<String, Object> mParams;
    private byte[] mBody;
    private Encoder mEncoder;

    private static Encoder sDefaultEncoder = AndroidBase64Encoder.INSTANCE;

    public Builder setApiSecret(String key) {
      mApiSecret = key;
      return this;
    }

    public Builder setParams(Map<String, Object> params) {
      mParams = params;
      return this;
    }

    public Builder setBody(byte[] body) {
      mBody = body;
      return this;
    }

    public SignatureGenerator build() {
      if (mEncoder == null) {
        mEncoder = sDefaultEncoder;
      }
      return new SignatureGenerator(this);
    }
  }
}
