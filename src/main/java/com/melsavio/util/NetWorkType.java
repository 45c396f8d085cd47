/*
 * Lists the connection types: unknown, Wi-Fi and 2G, 3G or 4G cellular.
 */
package com.melsavio.util;

public enum NetWorkType {
	UNKNOWN, WIFI, NET2G, NET3G, NET4G
}
