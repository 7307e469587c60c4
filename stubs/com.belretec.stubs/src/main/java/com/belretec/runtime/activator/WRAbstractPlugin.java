/*
 * Stand-in for the maker's WRAbstractPlugin: an Eclipse Plugin with logging to its log
 * (logInfo/logWarning/logError) and debug tracing, on when the platform runs in debug mode or the
 * plug-in's debug option ("<plug-in id>/<option>") is true.
 */
package com.belretec.runtime.activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public abstract class WRAbstractPlugin extends Plugin {

	public WRAbstractPlugin() {
		super();
	}

	/**
	 * @return the plug-in's id: its bundle's symbolic name
	 */
	public String getUniqueIdentifier() {
		return getBundle() != null ? getBundle().getSymbolicName() : getClass().getName();
	}

	public void logInfo(String message, Throwable exception) {
		log(IStatus.INFO, message, exception);
	}

	public void logWarning(String message, Throwable exception) {
		log(IStatus.WARNING, message, exception);
	}

	public void logError(String message, Throwable exception) {
		log(IStatus.ERROR, message, exception);
	}

	private void log(int severity, String message, Throwable exception) {
		log(this, severity, message, exception);
	}

	/**
	 * Writes a message to the plug-in's log; a null message takes the exception's.
	 */
	public static void log(Plugin plugin, int severity, String message, Throwable exception) {
		if (message == null) {
			message = exception != null && exception.getMessage() != null ? exception.getMessage() : ""; //$NON-NLS-1$
		}
		plugin.getLog().log(new Status(severity, plugin.getBundle().getSymbolicName(), message, exception));
	}

	/**
	 * @return true when the platform runs in debug mode or the debug option is true
	 */
	private boolean isTracing(String option) {
		if (Platform.inDebugMode() || isDebugging()) {
			return true;
		}
		return option != null && "true".equalsIgnoreCase(Platform.getDebugOption(getUniqueIdentifier() + "/" + option)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Writes a trace line to standard output when tracing is on (see isTracing(String)).
	 * 
	 * @param message the message
	 * @param code a number shown with the message
	 * @param option the plug-in's debug option that turns this trace on
	 * @param depth how many calls up the stack the traced call is (1: the caller of debug); its
	 *            place is shown with the message
	 * @param exception an exception whose stack trace follows, or null
	 */
	public void debug(String message, int code, String option, int depth, Throwable exception) {
		if (!isTracing(option)) {
			return;
		}
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String where = depth > 0 && depth < stack.length ? " at " + stack[depth] : ""; //$NON-NLS-1$ //$NON-NLS-2$
		StringBuilder line = new StringBuilder();
		line.append('[').append(getUniqueIdentifier());
		if (option != null) {
			line.append('/').append(option);
		}
		line.append("] "); //$NON-NLS-1$
		if (code != 0) {
			line.append('(').append(code).append(") "); //$NON-NLS-1$
		}
		line.append(message).append(where);
		synchronized (System.out) {
			System.out.println(line);
			if (exception != null) {
				exception.printStackTrace(System.out);
			}
		}
	}
}
