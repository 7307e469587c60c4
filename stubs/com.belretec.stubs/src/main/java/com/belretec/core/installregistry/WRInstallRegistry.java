/*
 * Part of the stand-in for the maker's install registry: the platforms of the stand-in
 * installation, read from its data file (Java properties):
 *   platforms=vxworks7                          comma-separated platform names
 *   platform.<name>.subtype=vxworks7
 *   platform.<name>.version=7.0
 *   platform.<name>.env.<VAR>=<value>           ${install} is the directory holding the file
 */
package com.belretec.core.installregistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

class WRInstallRegistry implements IWRInstallRegistry, IWRInstallRegistry.IWREnv {
	private static final String INSTALL_VARIABLE = "${install}"; //$NON-NLS-1$

	private final List<WRPlatform> fPlatforms = new ArrayList<WRPlatform>();
	private final IWREnvProcessFactory fProcessFactory = new WREnvProcessFactory();

	/**
	 * @param file the data file, or null for an installation without platforms
	 * @throws IOException when the file cannot be read
	 */
	WRInstallRegistry(File file) throws IOException {
		if (file == null) {
			return;
		}
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		}
		String installDir = file.getAbsoluteFile().getParent();
		String names = props.getProperty("platforms", ""); //$NON-NLS-1$ //$NON-NLS-2$
		for (String name : names.split(",")) { //$NON-NLS-1$
			name = name.trim();
			if (name.isEmpty() || getPlatform(name) != null) {
				continue;
			}
			String prefix = "platform." + name + "."; //$NON-NLS-1$ //$NON-NLS-2$
			String subType = props.getProperty(prefix + "subtype", name).trim(); //$NON-NLS-1$
			String version = props.getProperty(prefix + "version", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			// sorted by name so that the environment does not depend on the hash order
			Map<String, String> env = new TreeMap<String, String>();
			String envPrefix = prefix + "env."; //$NON-NLS-1$
			for (String key : props.stringPropertyNames()) {
				if (key.startsWith(envPrefix) && key.length() > envPrefix.length()) {
					String value = props.getProperty(key).trim().replace(INSTALL_VARIABLE, installDir);
					env.put(key.substring(envPrefix.length()), value);
				}
			}
			fPlatforms.add(new WRPlatform(name, subType, version, env));
		}
	}

	@Override
	public IWRPlatform[] getPlatforms() {
		return fPlatforms.toArray(new IWRPlatform[fPlatforms.size()]);
	}

	@Override
	public IWRPlatform getPlatform(String name) {
		for (WRPlatform platform : fPlatforms) {
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}

	@Override
	public IWREnv getWREnv() {
		return this;
	}

	@Override
	public IWREnvProcessFactory getProcessFactory() {
		return fProcessFactory;
	}
}
