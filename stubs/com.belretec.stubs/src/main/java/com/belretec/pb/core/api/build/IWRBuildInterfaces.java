/*
 * Stand-in for the maker's IWRBuildInterfaces: the build information of a project and its
 * global build macros, see WRBuildManager.
 */
package com.belretec.pb.core.api.build;

public interface IWRBuildInterfaces {

	/**
	 * The build information of a project.
	 */
	interface IBuildInfo {
		/**
		 * @return the global build macro of that name, or null when it is not defined
		 */
		IGlobalBuildMacro fetchGlobalBuildMacro(String name);
	}

	/**
	 * A build macro defined for the whole project.
	 */
	interface IGlobalBuildMacro {
		/** @return the macro's value, possibly empty */
		String getValue();
	}
}
