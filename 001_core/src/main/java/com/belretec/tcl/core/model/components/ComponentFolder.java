package com.belretec.tcl.core.model.components;

import com.belretec.tcl.core.model.cdf.CDFElement;

import java.util.Arrays;

/**
 * Model object for a Folder element in the Component Description Files.
 * <p>
 * <code>Folder</code> declares a component category.
 */
public class ComponentFolder extends ComponentModel {
	
	// ========================================================================
	// Local Attribute
	// ========================================================================	
	
	private String[] fDefaultItems = new String[0];
	
	// ========================================================================
	// Constructors
	// ========================================================================	

	/**
	 * Create a new ComponentFolder object for the specified element.
	 * @param cdfElement
	 */
	public ComponentFolder(CDFElement cdfElement) {
		super(cdfElement);
	}

	// ========================================================================
	// Getters / Setters
	// ========================================================================	
	
	/**
	 * @param defaultItems
	 */
	public void setDefaults(String[] defaultItems) {
		// Keeps a private copy so later changes to the caller's array don't affect this folder; a
		// null argument throws NullPointerException.
		fDefaultItems = Arrays.copyOf(defaultItems, defaultItems.length);
	}

	/**
	 * @return the string array of default component items 
	 */
	public String[] getDefaults() {
		// Returns a copy; never null, since the field starts as an empty array.
		return Arrays.copyOf(fDefaultItems, fDefaultItems.length);
	}

}
