/*
 * Stand-in for the maker's WRIPAddressChecker: answers the IPv4 loopback address.
 */
package com.belretec.runtime.utils.net;

public class WRIPAddressChecker {
	private static final WRIPAddressChecker INSTANCE = new WRIPAddressChecker();

	public static WRIPAddressChecker getInstance() {
		return INSTANCE;
	}

	public String getIPv4LoopbackAddress() {
		return "127.0.0.1"; //$NON-NLS-1$
	}
}
