/*
 * Stand-in for the maker's AbstractImageDescriptor: a composite image descriptor that draws
 * overlay images of an image registry (by registry key) on the corners of a base image. Its key
 * identifies the composite; descriptors with equal keys are equal (see
 * WRAbstractUIPlugin.getSharedImage).
 */
package com.belretec.ui.jface;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public abstract class AbstractImageDescriptor extends CompositeImageDescriptor {
	private final ImageRegistry fRegistry;
	private String fKey;

	/**
	 * @param registry the registry the overlay images come from
	 */
	protected AbstractImageDescriptor(ImageRegistry registry) {
		fRegistry = registry;
	}

	/**
	 * @param key the key naming this composite image
	 */
	protected void setKey(String key) {
		fKey = key;
	}

	public String getKey() {
		return fKey;
	}

	/**
	 * @return the image data of the registry's image, or null when it has none
	 */
	private ImageData overlay(String registryKey) {
		if (fRegistry == null || registryKey == null) {
			return null;
		}
		Image image = fRegistry.get(registryKey);
		return image != null ? image.getImageData() : null;
	}

	/** Draws the registry's image at the top right corner of a width x height image. */
	protected void drawTopRight(String registryKey, int width, int height) {
		ImageData data = overlay(registryKey);
		if (data != null) {
			drawImage(data, width - data.width, 0);
		}
	}

	/** Draws the registry's image at the bottom left corner of a width x height image. */
	protected void drawBottomLeft(String registryKey, int width, int height) {
		ImageData data = overlay(registryKey);
		if (data != null) {
			drawImage(data, 0, height - data.height);
		}
	}

	/** Draws the registry's image at the bottom right corner of a width x height image. */
	protected void drawBottomRight(String registryKey, int width, int height) {
		ImageData data = overlay(registryKey);
		if (data != null) {
			drawImage(data, width - data.width, height - data.height);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass() || fKey == null) {
			return false;
		}
		return fKey.equals(((AbstractImageDescriptor) obj).fKey);
	}

	@Override
	public int hashCode() {
		return fKey != null ? fKey.hashCode() : System.identityHashCode(this);
	}
}
