/*
 * Stand-in for the maker's WRResourceEventManager: tells the workbench that the permissions
 * (e.g. read-only flags) of a project's files changed, by refreshing the label decorations in
 * the UI thread. Does nothing when no workbench runs.
 */
package com.belretec.pb.core.api.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.PlatformUI;

public class WRResourceEventManager {
	private static final WRResourceEventManager INSTANCE = new WRResourceEventManager();

	private WRResourceEventManager() {
	}

	public static WRResourceEventManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Refreshes the decorations shown for the project's resources.
	 */
	public void postResourcePermissionsChangedEvent(IProject project) {
		if (project == null || !PlatformUI.isWorkbenchRunning()) {
			return;
		}
		Display display = PlatformUI.getWorkbench().getDisplay();
		if (display == null || display.isDisposed()) {
			return;
		}
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!PlatformUI.isWorkbenchRunning()) {
					return;
				}
				IDecoratorManager manager = PlatformUI.getWorkbench().getDecoratorManager();
				for (IConfigurationElement element : Platform.getExtensionRegistry()
						.getConfigurationElementsFor("org.eclipse.ui.decorators")) { //$NON-NLS-1$
					String id = element.getAttribute("id"); //$NON-NLS-1$
					if (id != null && manager.getEnabled(id)) {
						manager.update(id);
					}
				}
			}
		});
	}
}
