/*
 * Part of the stand-in for the maker's install registry: a dotted version number ("6.6.3")
 * compared number by number; missing trailing numbers count as 0, a part that is not a number is
 * compared by its leading digits, then as text.
 */
package com.belretec.core.installregistry;

import java.util.ArrayList;
import java.util.List;

class WRPackageVersion implements IWRInstallRegistry.IWRPackageVersion {
	private final String fVersion;
	private final List<String> fParts = new ArrayList<String>();

	WRPackageVersion(String version) {
		fVersion = version == null ? "" : version.trim(); //$NON-NLS-1$
		for (String part : fVersion.split("\\.")) { //$NON-NLS-1$
			fParts.add(part.trim());
		}
		// drop trailing zeros so that 7 and 7.0 are equal
		while (!fParts.isEmpty() && isZero(fParts.get(fParts.size() - 1))) {
			fParts.remove(fParts.size() - 1);
		}
	}

	private static boolean isZero(String part) {
		return part.isEmpty() || part.matches("0+"); //$NON-NLS-1$
	}

	private static long leadingNumber(String part) {
		int i = 0;
		while (i < part.length() && Character.isDigit(part.charAt(i))) {
			i++;
		}
		if (i == 0) {
			return 0;
		}
		try {
			return Long.parseLong(part.substring(0, i));
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}

	private static String rest(String part) {
		int i = 0;
		while (i < part.length() && Character.isDigit(part.charAt(i))) {
			i++;
		}
		return part.substring(i);
	}

	@Override
	public String getVersionString() {
		return fVersion;
	}

	@Override
	public int compareTo(IWRInstallRegistry.IWRPackageVersion other) {
		List<String> otherParts = other instanceof WRPackageVersion ? ((WRPackageVersion) other).fParts
				: new WRPackageVersion(other.getVersionString()).fParts;
		int n = Math.max(fParts.size(), otherParts.size());
		for (int i = 0; i < n; i++) {
			String a = i < fParts.size() ? fParts.get(i) : "0"; //$NON-NLS-1$
			String b = i < otherParts.size() ? otherParts.get(i) : "0"; //$NON-NLS-1$
			int c = Long.compare(leadingNumber(a), leadingNumber(b));
			if (c == 0) {
				c = rest(a).compareTo(rest(b));
			}
			if (c != 0) {
				return c < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IWRInstallRegistry.IWRPackageVersion
				&& compareTo((IWRInstallRegistry.IWRPackageVersion) obj) == 0;
	}

	@Override
	public int hashCode() {
		int h = 0;
		for (String part : fParts) {
			h = 31 * h + (int) leadingNumber(part) + rest(part).hashCode();
		}
		return h;
	}

	@Override
	public String toString() {
		return fVersion;
	}
}
