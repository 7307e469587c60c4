/*
 * Stand-in for the maker's AbstractImageRegistry: an ImageRegistry filled with the images of a
 * plug-in. The constructor calls initialize(), where subclasses register their images with
 * localImage (icons/<dir>/<file> of the plug-in's bundle) or externalImage (an icon of another
 * plug-in).
 */
package com.belretec.ui.jface;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

public abstract class AbstractImageRegistry extends ImageRegistry {
	private static final String ICONS = "icons/"; //$NON-NLS-1$

	private final Plugin fPlugin;

	/**
	 * Creates the registry for the plug-in and calls initialize(). Must be called where a display
	 * is available (the UI thread, or a running workbench).
	 */
	protected AbstractImageRegistry(Plugin plugin) {
		super(getDisplay());
		fPlugin = plugin;
		initialize();
	}

	private static Display getDisplay() {
		Display display = Display.getCurrent();
		if (display == null && PlatformUI.isWorkbenchRunning()) {
			display = PlatformUI.getWorkbench().getDisplay();
		}
		if (display == null) {
			throw new SWTError(SWT.ERROR_THREAD_INVALID_ACCESS);
		}
		return display;
	}

	/**
	 * Registers the plug-in's images; called by the constructor.
	 */
	protected abstract void initialize();

	/**
	 * @return the plug-in the images come from
	 */
	protected Plugin getPlugin() {
		return fPlugin;
	}

	/**
	 * Registers icons/<dir>/<file> of the plug-in's bundle under the key; a missing file gives
	 * the "missing image" image.
	 */
	protected void localImage(String key, String dir, String file) {
		Bundle bundle = fPlugin != null ? fPlugin.getBundle() : null;
		put(key, descriptor(bundle, ICONS + dir + "/" + file)); //$NON-NLS-1$
	}

	/**
	 * Registers an icon of another plug-in under the key: icons/<dir>/<file> of that plug-in's
	 * bundle for the first of the directories that has the file.
	 */
	protected void externalImage(String key, String pluginId, String[] dirs, String file) {
		Bundle bundle = Platform.getBundle(pluginId);
		String first = null;
		if (dirs != null) {
			for (String dir : dirs) {
				String path = ICONS + dir + "/" + file; //$NON-NLS-1$
				if (first == null) {
					first = path;
				}
				if (bundle != null && FileLocator.find(bundle, new Path(path)) != null) {
					put(key, descriptor(bundle, path));
					return;
				}
			}
		}
		put(key, descriptor(bundle, first != null ? first : ICONS + file));
	}

	private static ImageDescriptor descriptor(Bundle bundle, String path) {
		URL url = bundle != null ? FileLocator.find(bundle, new Path(path)) : null;
		return url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
	}
}
