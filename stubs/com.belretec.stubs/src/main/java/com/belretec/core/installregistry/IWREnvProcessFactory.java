/*
 * Stand-in for the maker's IWREnvProcessFactory: starts processes with a platform's environment
 * merged into the process environment (the platform's PATH entries first). A command name without
 * a directory is looked up on that PATH.
 */
package com.belretec.core.installregistry;

import java.io.File;
import java.io.IOException;

public interface IWREnvProcessFactory {

	/**
	 * Runs a command line, split at white space.
	 * 
	 * @param platform the platform, or null for the process environment only
	 * @param command the command line
	 * @return the started process
	 * @throws IOException when the process cannot be started
	 */
	Process exec(IWRInstallRegistry.IWRPlatform platform, String command) throws IOException;

	/**
	 * Runs a command.
	 * 
	 * @param platform the platform, or null for the process environment only
	 * @param cmdarray the command and its arguments
	 * @param envp extra variables NAME=value put over the merged environment, or null
	 * @param dir the working directory, or null for the current one
	 * @return the started process
	 * @throws IOException when the process cannot be started
	 */
	Process exec(IWRInstallRegistry.IWRPlatform platform, String[] cmdarray, String[] envp, File dir)
			throws IOException;

	/**
	 * Runs a command on top of a given base environment.
	 * 
	 * @param platform the platform, or null for the base environment only
	 * @param baseEnv the environment NAME=value to start from instead of the process environment,
	 *            or null for the process environment
	 * @param cmdarray the command and its arguments
	 * @param envp extra variables NAME=value put over the merged environment, or null
	 * @param dir the working directory, or null for the current one
	 * @return the started process
	 * @throws IOException when the process cannot be started
	 */
	Process exec(IWRInstallRegistry.IWRPlatform platform, String[] baseEnv, String[] cmdarray, String[] envp,
			File dir) throws IOException;
}
