/*
 * Stand-in for the maker's WRInstallRegistryFactory: gives the install registry of the stand-in
 * installation and parses version numbers. The registry is read from the data file named by the
 * system property com.belretec.installregistry.file (no default: without it there are no
 * platforms); it is read again when the property or the file changes.
 */
package com.belretec.core.installregistry;

import java.io.File;
import java.io.IOException;

public class WRInstallRegistryFactory {
	/** System property naming the installation's data file. */
	public static final String INSTALL_FILE_PROPERTY = "com.belretec.installregistry.file"; //$NON-NLS-1$

	private static IWRInstallRegistry fRegistry;
	private static String fLoadedFrom;
	private static long fLoadedStamp;

	private WRInstallRegistryFactory() {
	}

	/**
	 * @return the install registry; an empty one when the data file is not set or cannot be read
	 */
	public static synchronized IWRInstallRegistry getInstance() {
		String location = System.getProperty(INSTALL_FILE_PROPERTY);
		File file = location == null || location.trim().isEmpty() ? null : new File(location.trim());
		String key = file == null ? "" : file.getAbsolutePath(); //$NON-NLS-1$
		long stamp = file == null ? 0 : file.lastModified();
		if (fRegistry == null || !key.equals(fLoadedFrom) || stamp != fLoadedStamp) {
			try {
				fRegistry = new WRInstallRegistry(file != null && file.isFile() ? file : null);
			} catch (IOException e) {
				System.err.println("Cannot read the install registry " + key + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				try {
					fRegistry = new WRInstallRegistry(null);
				} catch (IOException cannotHappen) {
					throw new IllegalStateException(cannotHappen);
				}
			}
			fLoadedFrom = key;
			fLoadedStamp = stamp;
		}
		return fRegistry;
	}

	/**
	 * @param version a dotted version such as "6.6.3"
	 * @return the version, comparable with the platforms' versions
	 */
	public static IWRInstallRegistry.IWRPackageVersion getPackageVersion(String version) {
		return new WRPackageVersion(version);
	}
}
