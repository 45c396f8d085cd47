/*
 * Supplies an identifier string through a single no-argument get call.
 */
package com.melsavio.util;

public interface MidGenerator {
    String get();
}
