/*
 * Stand-in for the maker's WRProjectPropertyManager: a project's platform and type, read from the
 * project's settings file ".wrproject" (Java properties), e.g.
 *   platform=vxworks7
 *   type=VxWorksImageProject
 * The platform name is looked up in the install registry.
 */
package com.belretec.pb.core.api.project;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.core.installregistry.WRInstallRegistryFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class WRProjectPropertyManager {
	/** Name of the project's settings file. */
	public static final String SETTINGS_FILE = ".wrproject"; //$NON-NLS-1$

	private static final WRProjectPropertyManager INSTANCE = new WRProjectPropertyManager();

	private WRProjectPropertyManager() {
	}

	public static WRProjectPropertyManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the project's platform, or null when the project names none or the installation
	 *         does not have it
	 */
	public IWRInstallRegistry.IWRPlatform getPlatform(IProject project) {
		String name = getProperty(project, "platform"); //$NON-NLS-1$
		if (name == null || name.isEmpty()) {
			return null;
		}
		return WRInstallRegistryFactory.getInstance().getPlatform(name);
	}

	/**
	 * @return the project's type, "" when unknown
	 */
	public String getProjectType(IProject project) {
		String type = getProperty(project, "type"); //$NON-NLS-1$
		return type == null ? "" : type; //$NON-NLS-1$
	}

	/**
	 * @return the value of a key of the project's settings file, trimmed, or null when the
	 *         project, the file or the key is missing
	 */
	public String getProperty(IProject project, String key) {
		if (project == null || key == null) {
			return null;
		}
		IPath location = project.getLocation();
		if (location == null) {
			return null;
		}
		File file = location.append(SETTINGS_FILE).toFile();
		if (!file.isFile()) {
			return null;
		}
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
			return null;
		}
		String value = props.getProperty(key);
		return value == null ? null : value.trim();
	}
}
