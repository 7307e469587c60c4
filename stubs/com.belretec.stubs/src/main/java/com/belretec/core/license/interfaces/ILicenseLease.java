/*
 * Stand-in for the maker's ILicenseLease: the answer to a licence request. In the stand-in no
 * lease is ever granted, see LicenseUtility.
 */
package com.belretec.core.license.interfaces;

public interface ILicenseLease {
	/** @return true when the licence was granted */
	boolean isOk();

	/** @return the licensed feature that was asked for */
	String getFeature();

	/** @return why the licence was refused, or null when it was granted */
	String getMessage();
}
