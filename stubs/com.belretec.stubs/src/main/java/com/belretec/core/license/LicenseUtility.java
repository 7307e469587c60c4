/*
 * Stand-in for the maker's LicenseUtility: names the basic licence feature of a platform and
 * answers licence requests. The stand-in has no licence server, so every request is refused: the
 * lease returned by pingLicense is never ok, whatever the feature, requester, key or setting.
 */
package com.belretec.core.license;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.core.license.interfaces.ILicenseLease;

public class LicenseUtility {

	private LicenseUtility() {
	}

	/**
	 * @param platform the platform, or null
	 * @return the basic feature of the platform: "<subtype>-<version>-basic", or "basic" without
	 *         a platform
	 */
	public static String getBasicFeature(IWRInstallRegistry.IWRPlatform platform) {
		if (platform == null) {
			return "basic"; //$NON-NLS-1$
		}
		StringBuilder feature = new StringBuilder();
		if (platform.getSubType() != null && !platform.getSubType().isEmpty()) {
			feature.append(platform.getSubType()).append('-');
		}
		if (platform.getVersion() != null && !platform.getVersion().isEmpty()) {
			feature.append(platform.getVersion()).append('-');
		}
		return feature.append("basic").toString(); //$NON-NLS-1$
	}

	/**
	 * Asks for a licence of the feature. Always refused in the stand-in.
	 * 
	 * @param feature the feature
	 * @param requester the program asking
	 * @param context the caller's context, or null
	 * @return a lease whose isOk() is false
	 */
	public static ILicenseLease pingLicense(String feature, String requester, Object context) {
		final String message = "No licence for " + feature //$NON-NLS-1$
				+ (requester != null ? " (requested by " + requester + ")" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ": the stand-in installation has no licence server"; //$NON-NLS-1$
		return new ILicenseLease() {
			@Override
			public boolean isOk() {
				return false;
			}

			@Override
			public String getFeature() {
				return feature;
			}

			@Override
			public String getMessage() {
				return message;
			}
		};
	}
}
