/*
 * Stand-in for the maker's UtilityEnvironment: tells whether a user can be asked, i.e. the
 * workbench UI runs and Java does not run headless.
 */
package com.belretec.runtime.utils;

import org.eclipse.ui.PlatformUI;

public class UtilityEnvironment {

	private UtilityEnvironment() {
	}

	/**
	 * @return true when a user sits at the workbench to answer questions
	 */
	public static boolean isInteractive() {
		if (Boolean.getBoolean("java.awt.headless")) { //$NON-NLS-1$
			return false;
		}
		return PlatformUI.isWorkbenchRunning();
	}
}
