package com.belretec.tcl.core.model.components;

import com.belretec.tcl.core.model.cdf.CDFElement;

/**
 * Model object for a Parametric Module element in the Component Description Files.
 */
public class ComponentItem extends ComponentModel {
	
	// ========================================================================
	// Constructors
	// ========================================================================

	/**
	 * Create a new ComponentItem object for the specified element.
	 * @param cdfElement
	 */
	public ComponentItem(CDFElement cdfElement) {
		// isChildValueChanged() also scans this type's direct parameters before recursing.
		super(cdfElement);
	}

}
