package com.belretec.tcl.core.model.components;

import com.belretec.tcl.core.model.cdf.CDFElement;
import com.belretec.tcl.core.model.cdf.CDFSelection;

/**
 * Model object for a Folder with selection attributes.
 * <p>
 * This class could be used for Folder, Bundle, Selection, and ComponentSet.
 */
public class ComponentFolderSelection extends ComponentFolder {
	
	// ========================================================================
	// Constructors
	// ========================================================================	

	/**
	 * Create a new ComponentFolderSelection object for the specified element.
	 * @param cdfElement
	 */
	public ComponentFolderSelection(CDFElement cdfElement) {
		super(cdfElement);
	}
	
	/**
	 * Create a new ComponentFolderSelection object.
	 */
	public ComponentFolderSelection() {
		// Folder with no CDF element: getName() returns null and getCount() has no count to give.
		super((CDFElement) null);
	}	

	// ========================================================================
	// Getters / Setters
	// ========================================================================
	
	/**
	 * Get count.
	 */
	public String getCount() {
		// Only selection elements carry a count; anything else trips the assertion if enabled,
		// otherwise null.
		if (cdfElement instanceof CDFSelection) {
			CDFSelection cdfSelection = (CDFSelection) cdfElement;
			return cdfSelection.getCount();
		}
		
		assert false;
		return null;
	}

}
