/*
 * Stand-in for the maker's WRBuildManager: gives a project's build. The project's global build
 * macros are the keys "macro.<NAME>" of its settings file ".wrproject" (see
 * WRProjectPropertyManager), e.g. "macro.BSPVTS_HTMLDIR=results".
 */
package com.belretec.pb.core.api.build;

import com.belretec.pb.core.api.project.WRProjectPropertyManager;

import org.eclipse.core.resources.IProject;

public class WRBuildManager {
	private static final String MACRO_PREFIX = "macro."; //$NON-NLS-1$
	private static final WRBuildManager INSTANCE = new WRBuildManager();

	private WRBuildManager() {
	}

	public static WRBuildManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the project's build, or null when the project is null or not open
	 */
	public IWRBuild getBuild(final IProject project) {
		if (project == null || !project.isAccessible()) {
			return null;
		}
		final IWRBuildInterfaces.IBuildInfo info = new IWRBuildInterfaces.IBuildInfo() {
			@Override
			public IWRBuildInterfaces.IGlobalBuildMacro fetchGlobalBuildMacro(final String name) {
				final String value = WRProjectPropertyManager.getInstance().getProperty(project,
						MACRO_PREFIX + name);
				if (value == null) {
					return null;
				}
				return new IWRBuildInterfaces.IGlobalBuildMacro() {
					@Override
					public String getValue() {
						return value;
					}
				};
			}
		};
		return new IWRBuild() {
			@Override
			public IWRBuildInterfaces.IBuildInfo getBuildInfo() {
				return info;
			}
		};
	}
}
