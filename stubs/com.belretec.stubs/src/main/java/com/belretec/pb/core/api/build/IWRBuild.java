/*
 * Stand-in for the maker's IWRBuild: the build of a project, see WRBuildManager.
 */
package com.belretec.pb.core.api.build;

public interface IWRBuild {
	/** @return the build information of the project */
	IWRBuildInterfaces.IBuildInfo getBuildInfo();
}
