package com.belretec.tcl.core.model.components;

import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.cdf.CDFElement;
import com.belretec.tcl.core.nls.Messages;

/**
 * Model object for a Parametric element in the Component Description Files.
 */
public class ComponentFeature extends ComponentModel {
	
	// ========================================================================
	// Constructors
	// ========================================================================	

	/**
	 * Create a new ComponentFeature object for the specified element.
	 * @param cdfElement
	 */
	public ComponentFeature(CDFElement cdfElement) {
		super(cdfElement);
	}

	// ========================================================================
	// Getters / Setters
	// ========================================================================
	
	/**
     * Adds the specified ComponentModel to the receiver's
     * layout children.
     * @param cItem The ComponentModel which needs to be added to the receiver.
     */
    @Override
	public void add (ComponentModel cItem) {
        // A null item is logged with this feature's name and otherwise ignored.
        if (cItem == null) {
    		TCLCorePlugin.getDefault().logWarning(Messages.ComponentModel_5 + getName(), null);
            return;
        }
        
    	// Unlike the base add(), this sets fFeatureParent and leaves fParent untouched, so the
    	// child's getParent() stays as it was.
    	getChildList().add(cItem);
    	cItem.fFeatureParent = this;	// cache feature
	}
     
}
