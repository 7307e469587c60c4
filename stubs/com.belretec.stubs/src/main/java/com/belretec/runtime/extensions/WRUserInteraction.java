/*
 * Stand-in for the maker's WRUserInteraction: runs work on the UI thread, runs monitored work
 * under a progress dialog, and shows messages to the user. Without a display (headless) the work
 * runs directly with a NullProgressMonitor and messages go to the log.
 */
package com.belretec.runtime.extensions;

import com.belretec.runtime.interfaces.extensions.IMonitoredRunnable;
import com.belretec.ui.jface.WRDetailedMessageDialog;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class WRUserInteraction {
	/** Kind of userInteraction(title, message, details, kind): an error. */
	public static final int ERROR = 1;
	/** Kind of userInteraction(title, message, details, kind): a warning. */
	public static final int WARNING = 2;
	/** Kind of userInteraction(title, message, details, kind): an information. */
	public static final int INFORMATION = 3;

	private WRUserInteraction() {
	}

	/**
	 * @return the display of the UI, or null when there is none
	 */
	private static Display getDisplay() {
		Display display = Display.getCurrent();
		if (display == null && PlatformUI.isWorkbenchRunning()) {
			display = PlatformUI.getWorkbench().getDisplay();
		}
		if (display == null || display.isDisposed()) {
			return null;
		}
		return display;
	}

	/**
	 * Runs the runnable on the UI thread and waits for it; directly when already there or when
	 * there is no display.
	 */
	public static void runSync(Runnable runnable) {
		Display display = getDisplay();
		if (display == null || display.getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			display.syncExec(runnable);
		}
	}

	/**
	 * Runs the work under a progress dialog and waits for it. Without a display the work runs
	 * directly with a NullProgressMonitor.
	 * 
	 * @param runnable the work
	 * @param fork true to run the work in another thread while the dialog shows, false to run it
	 *            in the UI thread
	 * @throws InvocationTargetException wrapping a failure of the work
	 * @throws InterruptedException when the work was cancelled
	 */
	public static void runSyncWithProgress(final IMonitoredRunnable runnable, final boolean fork)
			throws InvocationTargetException, InterruptedException {
		Display display = getDisplay();
		if (display == null) {
			runnable.run(new NullProgressMonitor());
			return;
		}
		final Throwable[] failure = new Throwable[1];
		runSync(new Runnable() {
			@Override
			public void run() {
				try {
					Shell shell = getActiveShell();
					new ProgressMonitorDialog(shell).run(fork, true, monitor -> runnable.run(monitor));
				} catch (InvocationTargetException | InterruptedException | RuntimeException e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] instanceof InvocationTargetException) {
			throw (InvocationTargetException) failure[0];
		}
		if (failure[0] instanceof InterruptedException) {
			throw (InterruptedException) failure[0];
		}
		if (failure[0] instanceof RuntimeException) {
			throw (RuntimeException) failure[0];
		}
	}

	/**
	 * @return the context for user interaction of the workspace (e.g. for validateEdit): the
	 *         active shell, or null when there is none
	 */
	public static Object getComputationContext() {
		if (getDisplay() == null) {
			return null;
		}
		final Shell[] shell = new Shell[1];
		runSync(new Runnable() {
			@Override
			public void run() {
				shell[0] = getActiveShell();
			}
		});
		return shell[0];
	}

	/**
	 * Shows a message with details.
	 * 
	 * @param title the title
	 * @param message the message
	 * @param details the details (e.g. a program's output), or null
	 * @param kind ERROR, WARNING or INFORMATION
	 */
	public static void userInteraction(final String title, final String message, final String details,
			final int kind) {
		Display display = getDisplay();
		if (display == null) {
			int severity = kind == ERROR ? IStatus.ERROR : kind == WARNING ? IStatus.WARNING : IStatus.INFO;
			String text = title + ": " + message //$NON-NLS-1$
					+ (details != null && !details.isEmpty() ? "\n" + details : ""); //$NON-NLS-1$ //$NON-NLS-2$
			log(new Status(severity, getPluginId(), text));
			return;
		}
		runSync(new Runnable() {
			@Override
			public void run() {
				int dialogKind = kind == ERROR ? MessageDialog.ERROR
						: kind == WARNING ? MessageDialog.WARNING : MessageDialog.INFORMATION;
				WRDetailedMessageDialog.open(dialogKind, getActiveShell(), title, message, details);
			}
		});
	}

	/**
	 * Shows a message with a status (e.g. a failure and its exception).
	 */
	public static void userInteraction(final String title, final String message, final IStatus status) {
		Display display = getDisplay();
		if (display == null) {
			log(new Status(status.getSeverity(), getPluginId(), title + ": " + message + ": " //$NON-NLS-1$ //$NON-NLS-2$
					+ status.getMessage(), status.getException()));
			return;
		}
		runSync(new Runnable() {
			@Override
			public void run() {
				ErrorDialog.openError(getActiveShell(), title, message, status);
			}
		});
	}

	private static Shell getActiveShell() {
		Display display = Display.getCurrent();
		Shell shell = display != null ? display.getActiveShell() : null;
		if (shell == null && PlatformUI.isWorkbenchRunning()) {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window != null) {
				shell = window.getShell();
			}
		}
		return shell;
	}

	private static String getPluginId() {
		Bundle bundle = FrameworkUtil.getBundle(WRUserInteraction.class);
		return bundle != null ? bundle.getSymbolicName() : WRUserInteraction.class.getName();
	}

	private static void log(IStatus status) {
		Bundle bundle = FrameworkUtil.getBundle(WRUserInteraction.class);
		if (bundle != null) {
			ILog log = Platform.getLog(bundle);
			log.log(status);
		} else {
			System.err.println(status);
		}
	}
}
