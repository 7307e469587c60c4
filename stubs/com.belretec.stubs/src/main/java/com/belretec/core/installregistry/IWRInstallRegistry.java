/*
 * Stand-in for the maker's IWRInstallRegistry: the installation's platforms (name, subtype,
 * version) and its process environment. The stand-in registry reads them from a data file of the
 * stand-in installation, see WRInstallRegistryFactory.
 */
package com.belretec.core.installregistry;

public interface IWRInstallRegistry {

	/**
	 * An installed platform, e.g. "vxworks7" at version 7.0.
	 */
	interface IWRPlatform {
		/** The platform's name, unique in the installation. */
		String getName();

		/** The platform's kind, e.g. "vxworks7". */
		String getSubType();

		/** The platform's dotted version, e.g. "7.0". */
		String getVersion();

		/** The key of the package the platform belongs to. */
		IWRPackageKey getWRPackageKey();
	}

	/**
	 * The key of an installed package.
	 */
	interface IWRPackageKey {
		IWRPackageVersion getWRPackageVersion();
	}

	/**
	 * A dotted version number, ordered number by number: 7.0 > 6.9 > 6.6.3, and 7 equals 7.0.
	 */
	interface IWRPackageVersion extends Comparable<IWRPackageVersion> {
		String getVersionString();
	}

	/**
	 * The installation's environment: how processes are started with a platform's environment.
	 */
	interface IWREnv {
		IWREnvProcessFactory getProcessFactory();
	}

	/**
	 * @return the installed platforms, in the order of the data file
	 */
	IWRPlatform[] getPlatforms();

	/**
	 * @return the platform with the given name, or null
	 */
	IWRPlatform getPlatform(String name);

	IWREnv getWREnv();
}
