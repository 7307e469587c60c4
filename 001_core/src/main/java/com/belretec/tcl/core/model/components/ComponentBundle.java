package com.belretec.tcl.core.model.components;

import com.belretec.tcl.core.model.cdf.CDFBundle;
import com.belretec.tcl.core.model.cdf.CDFElement;

/**
 * Model object for a Bundle element in the Component Description Files.
 * <p>
 * A bundle is a container for components.
 */
public class ComponentBundle extends ComponentModel {
	
	// ========================================================================
	// Constructors
	// ========================================================================	

	/**
	 * Create a new ComponentBundle object for the specified element.
	 * @param cdfElement
	 */
	public ComponentBundle(CDFElement cdfElement) {
		// Superclass stores the element first, so getChildList() below works on this instance.
		super(cdfElement);
		
		/* update child list from the bundle */
		if (cdfElement instanceof CDFBundle) {
			CDFBundle cdfBundle = (CDFBundle) cdfElement;
			
			// Children of a bundle are the component name strings from the bundle element, not
			// ComponentModel objects.
			String[] components = cdfBundle.getComponents();
			for (int ii =0; ii<components.length; ii++)
				getChildList().add(components[ii]);
		}
	}
	
	/**
     * Create a new ComponentBundle object from the specified model.
     * @param cBundle ComponentBundle to be copied.
     */
    public ComponentBundle (ComponentBundle cBundle) {
        // Rebuilds from the same CDF element, so children added later with add() are not copied.
        this(cBundle.getCdfElement());
    }
	
}
