package com.belretec.tcl.core.model.components;

import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.cdf.CDFElement;
import com.belretec.tcl.core.model.cdf.CDFParameter;

/**
 * Model object for a Parametric feature in the Component Description Files.
 */
public class ComponentParameter extends ComponentModel {
	
	// ========================================================================
	// Constructors
	// ========================================================================	

	/**
	 * Create a new ComponentParameter object for the specified element.
	 * @param cdfElement
	 */
	public ComponentParameter(CDFElement cdfElement) {
		super(cdfElement);
	}

	/**
	 * An element of another type trips the assertion when enabled; otherwise null is returned and
	 * the caller's next call throws NullPointerException.
	 */
	private CDFParameter getCdfParameter () {
		CDFElement elem = getCdfElement();
		
		if (elem instanceof CDFParameter)
			return (CDFParameter)elem;
		else {
			assert false;	// should not happen
			return null;
		}
	}
	
	public int getType () {
		return getCdfParameter().getType();
	}
	
	public String getTypeString () {
		return getCdfParameter().getTypeString();
	}
	
	/**
     *  Return the current value of the parameter.
     * 
     * @return Object
     */
	public synchronized Object getValue () {
		// The value is looked up for this model's project, so the same parameter can differ
		// between projects.
		return getCdfParameter().getValue(getProject());
	}
	
	/*
	 * The internal method to set its value when it is modified
	 */
	public void setValue (String value) {
		getCdfParameter().setValue(getProject(), value);
		// Marks the parameter changed so isChildValueChanged() on its ancestors reports it.
		setValueChanged(true);
	}
	
	/**
	 * @return The hash code value of this object 
	 */
	@Override
	public int hashCode() {
		// Equal parameters may differ in type, so only what equals compares is hashed.
		return super.hashCode();
	}
	
	/**
	 * If the object to compare is a ComponentParameter, there is no much difference between the equals in ComponentModel class
	 * except Parameter allows two parameters have the same name but with different parent name
	 * 
	 * @param o
	 * @return boolean value
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || (o instanceof ComponentModel) == false) return false;
		if (o == this) return true;
		
		if (getCdfElement() == null || ((ComponentModel)o).getCdfElement() == null) {
			return super.equals(o);
		}
		
		boolean nameEquals = getName().equals(((ComponentModel)o).getName());
		if (nameEquals) {
			String parentName1 = null;
			if (getParent() != null) {
				parentName1 = getParent().getName();
			}
			
			String parentName2 = null;
			if (((ComponentModel)o).getParent() != null) {
				parentName2 = ((ComponentModel)o).getParent().getName();
			}
			// Parent names are compared only when both are known, e.g. two "X" under "A" and "B"
			// differ; if either parent name is missing, the name alone decides.
			if (parentName1 != null && parentName2 != null) {
				return parentName1.equals(parentName2);
			}
			
		}
		
		return nameEquals;
	}

	/**
	 * Invalidate the cached value.
	 */
	public void invalidateValue() {
		getCdfParameter().invalidateValue();
	}
	
	/**
	 * Remove the stored value so the default applies; only reports a change when the value differs afterwards.
	 */
	public void resetValueToDefault() {
		// Read before removal so the change can be detected; the value after removal must be
		// non-null.
		Object oldValue = getValue();
		
		getCdfParameter().removeValue(getProject());
		
		// If the default equals the old value, nothing is flagged or dispatched.
		if (getValue().equals(oldValue) == false) {
			doAfterRemove();
			setValueChanged(true);
		}
	}

	/*
	 * Do this action after removing a value 
	 */
	private void doAfterRemove() {
		TCLConfigurationManager tclConfigManager = TCLConfigurationManager.getInstance();
		TCLConfiguration kccpi = tclConfigManager.getKernelConfiguration(getProject());
		
		assert kccpi != null;
		
		kccpi.setModified(true);
		
		kccpi.addModifiedComponent(this);
		
		tclConfigManager.dispatchStateModification(getProject(), 
                true,
                false);
	}
	
}
