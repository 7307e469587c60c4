/*
 * Part of the stand-in for the maker's install registry: one platform of the stand-in
 * installation, with its name, subtype, version and environment variables as read from the
 * installation's data file.
 */
package com.belretec.core.installregistry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class WRPlatform implements IWRInstallRegistry.IWRPlatform, IWRInstallRegistry.IWRPackageKey {
	private final String fName;
	private final String fSubType;
	private final String fVersion;
	private final Map<String, String> fEnv;

	WRPlatform(String name, String subType, String version, Map<String, String> env) {
		fName = name;
		fSubType = subType;
		fVersion = version;
		fEnv = Collections.unmodifiableMap(new LinkedHashMap<String, String>(env));
	}

	@Override
	public String getName() {
		return fName;
	}

	@Override
	public String getSubType() {
		return fSubType;
	}

	@Override
	public String getVersion() {
		return fVersion;
	}

	@Override
	public IWRInstallRegistry.IWRPackageKey getWRPackageKey() {
		return this;
	}

	@Override
	public IWRInstallRegistry.IWRPackageVersion getWRPackageVersion() {
		return new WRPackageVersion(fVersion);
	}

	/**
	 * @return the platform's own environment variables (not merged with the process environment)
	 */
	Map<String, String> getEnvironment() {
		return fEnv;
	}

	@Override
	public String toString() {
		return fName + " (" + fSubType + " " + fVersion + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
