/*
 * Stand-in for the maker's IMonitoredRunnable: work that reports progress to a monitor, run by
 * WRUserInteraction.runSyncWithProgress.
 */
package com.belretec.runtime.interfaces.extensions;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IMonitoredRunnable {
	/**
	 * @param monitor the progress monitor, never null
	 * @throws InvocationTargetException wrapping a failure of the work
	 * @throws InterruptedException when the work was cancelled
	 */
	void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
