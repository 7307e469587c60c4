/*
 * Stand-in for the maker's IWRLogProvider2: a provider of log files and log streams that a
 * plug-in contributes for problem reports.
 */
package com.belretec.runtime.interfaces.feedback;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

public interface IWRLogProvider2 {
	/** @return the locations of the provider's log files */
	IPath[] getLogLocations();

	/** Tells the provider that temporary files it handed out are no longer needed. */
	void notifyTempFilesExpired();

	/**
	 * @param builder what the logs are asked for, e.g. something adaptable to a project
	 * @return log files by group (e.g. a project name or a folder path)
	 */
	Map<String, List<IPath>> getDirectoryLogLocations(IAdaptable builder);

	/** @return log contents by name */
	Map<String, InputStream> getStreamLogEntries();
}
