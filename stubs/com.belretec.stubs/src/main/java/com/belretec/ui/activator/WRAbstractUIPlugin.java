/*
 * Stand-in for the maker's WRAbstractUIPlugin: an AbstractUIPlugin with logging to its log
 * (logInfo/logError), images by key from its image registry, and shared composite
 * images cached by their descriptor's key (disposed when the plug-in stops).
 */
package com.belretec.ui.activator;

import com.belretec.runtime.activator.WRAbstractPlugin;
import com.belretec.ui.jface.AbstractImageDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.BundleContext;

public abstract class WRAbstractUIPlugin extends org.eclipse.ui.plugin.AbstractUIPlugin {
	private final Map<String, Image> fSharedImages = new HashMap<String, Image>();

	public WRAbstractUIPlugin() {
		super();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		synchronized (fSharedImages) {
			for (Image image : fSharedImages.values()) {
				if (!image.isDisposed()) {
					image.dispose();
				}
			}
			fSharedImages.clear();
		}
		super.stop(context);
	}

	public void logInfo(String message, Throwable exception) {
		WRAbstractPlugin.log(this, IStatus.INFO, message, exception);
	}

	public void logError(String message, Throwable exception) {
		WRAbstractPlugin.log(this, IStatus.ERROR, message, exception);
	}

	/**
	 * @return the image of the key in the plug-in's image registry, or null
	 */
	public Image getImage(String key) {
		return getImageRegistry().get(key);
	}

	/**
	 * @return the image descriptor of the key in the plug-in's image registry, or null
	 */
	public ImageDescriptor getImageDescriptor(String key) {
		return getImageRegistry().getDescriptor(key);
	}

	/**
	 * Gives the image of a composite descriptor, made once per descriptor key and kept until the
	 * plug-in stops. Must be called in the UI thread.
	 * 
	 * @return the image, or null when none can be made
	 */
	public Image getSharedImage(AbstractImageDescriptor descriptor) {
		if (descriptor == null) {
			return null;
		}
		String key = descriptor.getKey();
		synchronized (fSharedImages) {
			Image image = key != null ? fSharedImages.get(key) : null;
			if (image == null || image.isDisposed()) {
				image = descriptor.createImage(false);
				if (image != null && key != null) {
					fSharedImages.put(key, image);
				}
			}
			return image;
		}
	}
}
