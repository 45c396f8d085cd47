/*
 * Checked exception that carries a message and the underlying cause of a failure.
 */
package com.melsavio.exception;

/**
 * 加密、签名失败
 */
public class CryptException extends Exception {

    public CryptException(String message, Throwable cause) {
        super(message, cause);
    }
}
