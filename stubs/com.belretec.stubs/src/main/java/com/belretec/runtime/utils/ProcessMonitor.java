/*
 * Stand-in for the maker's ProcessMonitor: waits for a process, collects its output into the
 * caller's buffers (and hands each line to a callback), destroys the process when the progress
 * monitor is cancelled, and returns the exit code.
 */
package com.belretec.runtime.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ProcessMonitor {

	/**
	 * Receives the output of a monitored process, line by line, as it comes.
	 */
	public interface ICallback {
		/**
		 * @param line a line without its line end
		 * @param isError true for a line of the error stream
		 */
		void lineRead(String line, boolean isError);
	}

	private ProcessMonitor() {
	}

	/**
	 * Waits for the process; its output and error output both go into output.
	 * 
	 * @return the exit code
	 */
	public static int monitorProcess(Process process, IProgressMonitor monitor, StringBuffer output) {
		return monitorProcess(process, monitor, null, null, output, null, false);
	}

	/**
	 * Waits for the process; its output and error output both go into output and to the callback.
	 * 
	 * @return the exit code
	 */
	public static int monitorProcess(Process process, IProgressMonitor monitor, StringBuffer output,
			ICallback callback) {
		return monitorProcess(process, monitor, null, null, output, callback, false);
	}

	/**
	 * Waits for the process, collecting its output. Cancelling the monitor destroys the process.
	 * 
	 * @param process the process
	 * @param monitor the progress monitor, or null
	 * @param stdout receives the output stream, or null
	 * @param stderr receives the error stream, or null
	 * @param output receives both streams line by line as they come, or null
	 * @param callback receives each line, or null
	 * @param showLines true to show each line as the monitor's sub-task
	 * @return the exit code of the process
	 */
	public static int monitorProcess(Process process, IProgressMonitor monitor, StringBuffer stdout,
			StringBuffer stderr, StringBuffer output, ICallback callback, boolean showLines) {
		final IProgressMonitor pm = monitor != null ? monitor : new NullProgressMonitor();
		Thread out = reader(process.getInputStream(), false, stdout, output, callback, showLines ? pm : null);
		Thread err = reader(process.getErrorStream(), true, stderr, output, callback, showLines ? pm : null);
		try {
			process.getOutputStream().close();
		} catch (IOException e) {
			// the process does not read its input
		}
		boolean cancelled = false;
		try {
			while (!process.waitFor(100, TimeUnit.MILLISECONDS)) {
				if (pm.isCanceled()) {
					cancelled = true;
					process.destroy();
					if (!process.waitFor(2, TimeUnit.SECONDS)) {
						process.destroyForcibly();
					}
					break;
				}
			}
			int exit = process.waitFor();
			if (cancelled) {
				// children of the process may still hold its streams open: wait only a little
				long deadline = System.currentTimeMillis() + 1000;
				out.join(Math.max(1, deadline - System.currentTimeMillis()));
				err.join(Math.max(1, deadline - System.currentTimeMillis()));
			} else {
				out.join();
				err.join();
			}
			return exit;
		} catch (InterruptedException e) {
			process.destroyForcibly();
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	private static Thread reader(final InputStream stream, final boolean isError, final StringBuffer own,
			final StringBuffer all, final ICallback callback, final IProgressMonitor monitor) {
		Thread thread = new Thread("ProcessMonitor " + (isError ? "stderr" : "stdout")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			@Override
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
					String line;
					while ((line = in.readLine()) != null) {
						if (own != null) {
							own.append(line).append('\n');
						}
						if (all != null) {
							all.append(line).append('\n');
						}
						if (callback != null) {
							callback.lineRead(line, isError);
						}
						if (monitor != null) {
							monitor.subTask(line);
						}
					}
				} catch (IOException e) {
					// the stream was closed, e.g. the process was destroyed
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
