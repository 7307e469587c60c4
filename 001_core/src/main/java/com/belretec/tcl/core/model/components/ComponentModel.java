package com.belretec.tcl.core.model.components;

import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.cdf.CDFElement;
import com.belretec.tcl.core.model.cdf.CDFParameter;
import com.belretec.tcl.core.model.tcl.Component;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.core.nls.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * Model object for an element in the Component Description Files.
 */
public abstract class ComponentModel implements Comparable<Object> {

	// ========================================================================
	// Local Attributes
	// ========================================================================
	
	/**
	 * The portion of the model that corresponds directly to the Component
	 * Description File(s).
	 */
	protected CDFElement cdfElement = null;

	/**
	 * The parent of this component.
	 */
	private ComponentModel fParent;
	
	/**
	 * The feature parent of this component.
	 */
	protected ComponentFeature fFeatureParent;
	
	/**
	 * The flag indicates if it is default module.
	 */
	protected boolean isDefault = false;
	
	/**
	 * The flag indicates if it is available.
	 */
	private boolean isAvailable = true;
	
	/**
	 * The flag indicates if it is selected.
	 */
	private boolean isSelected = false;
	
	/**
	 * Only this node's own flag; isChildOnError() adds the children.
	 */
	private boolean isOnError = false;
	
	private String errorMessage = null;
	
	/**
	 * The list of children belonging to this component.
	 */
	protected List<Object> fChildList =  null;

	/**
	 * Macro name
	 */
	public static final String MACRO_NAME = "Name";
	
	/**
	 * Macro description
	 */
	public static final String MACRO_DESCRIPTION = "Description";
	
	/**
	 * Macro synopsis
	 */
	public static final String MACRO_SYNOPSIS = "Synopsis";
	
	/**
	 * Macro type
	 */
	public static final String MACRO_TYPE = "Type";
	
	/**
	 * The project this macro belongs to.
	 */
	private IProject fProject;
	
	/**
	 * The state of this macro.
	 */
	private int fMemberState = Component.UNKNOWN_MEMBER;
	
	/*
	 * The value of this macro is modified by the user
	 */
	protected boolean fValueChanged = false;
	
	/**
	 * @param cdfElement
	 */
	public ComponentModel(CDFElement cdfElement) {
		this.cdfElement = cdfElement;
		this.fValueChanged = false;
	}
	
	/**
	 * Created lazily; a null fChildList means nothing was ever added, which isChildOnError() and
	 * isChildValueChanged() read without creating the list.
	 */
	protected List<Object> getChildList () {
		if (fChildList == null)
			fChildList = new ArrayList<Object>();
		return fChildList;
	}
	
	/*
	 * Return a parameter with the specified name from the component parameter list
	 */
	private ComponentParameter getParameterInfo (String parameterName) {
		// Linear search by exact name; the first match wins. For a ComponentParameter the list
		// holds only itself.
		if (parameterName == null)
            return null;
		
		List<ComponentParameter> parameters = getComponentParametersInternal();
		for (int ii = 0; ii < parameters.size(); ii ++) {
			ComponentParameter param = parameters.get(ii);
			if (param.getName() != null && param.getName().equals(parameterName))
				return param;
		}
		
		return null;
	}
	
	/*
	 * Return the value of a parameter with the specified name 
	 */
	public Object getParameterValue (Object parameter) {
		if (parameter == null)
            return null;

        // Non-String ids give null rather than a ClassCastException.
        if (parameter instanceof String == false) {
            return null;
        }

		String parameterName = (String)parameter;
		ComponentParameter parameterInfo = getParameterInfo(parameterName);
        if (parameterInfo == null) {
            return null;
        }
        // May be null even when the parameter exists.
        return parameterInfo.getValue();
	}

	/*
	 * The internal method to set its value when it is modified
	 */
	private void setParameterValue (String parameterName, String value){
		// Unknown names are ignored without a log entry.
		if (parameterName == null)
			return;
		
		ComponentParameter parameterInfo = getParameterInfo(parameterName);
        if (parameterInfo == null) {
            return;
        }
        parameterInfo.setValue(value);
	}

	/**
	 * Get the value of the property described by name
	 * @param id The name of the property
	 * @return Object The value of the property
	 */
	public Object getPropertyValue (Object id) {
		
		// The three reserved names come from the CDF element and are checked before any parameter
		// lookup.
		if (id instanceof String) {
            if (((String)id).equals(ComponentModel.MACRO_NAME)) {
                return getName();
            }

            if (((String)id).equals(ComponentModel.MACRO_DESCRIPTION)) {
                return getDescription();
            }
            
            if (((String)id).equals(ComponentModel.MACRO_SYNOPSIS)) {
            	return getSynopsisDisplay();
            }
        }
		
		/* if it is a parameter */
		ComponentParameter parameterInfo = getParameterInfo((String) id);
        // A missing parameter or a null value is shown as an empty string.
        if (parameterInfo == null || parameterInfo.getValue() == null) {
            return "";
        }
        Object value= parameterInfo.getValue();
        // The value must be a String here; any other type throws ClassCastException.
        String stringValue = (String) value;
        
        /* in order to keep Boolean property format (types 3 and 1 are boolean types) */
        if (parameterInfo.getType() == CDFParameter.TYPE_BOOL || parameterInfo.getType() == CDFParameter.TYPE_EXISTS) {
        	// Only exact lowercase words are raised, e.g. "true" becomes "TRUE"; "True" is
        	// returned unchanged.
        	if (stringValue.equals("true") || stringValue.equals("false")) {
        		stringValue = stringValue.toUpperCase();
        	}
        	
        }

		return stringValue;		
	}
	
	/**
	 * Set the property described with 'id' to the new value
	 * @param id The name of the property
	 * @param value The new value of the property
	 */
	public void setPropertyValue (Object id, Object value) {
		// Without a TCL project for fProject the update is dropped without a log entry.
		IProject project = getProject();
		Project tclProject = TCLProjectManagement.getProject(project);
		if (tclProject == null) {
			return;
		}
		
		TCLConfigurationManager tclConfigManager = TCLConfigurationManager.getInstance();
		TCLConfiguration kccpi = tclConfigManager.getKernelConfiguration(project);
		
		// Checked only with assertions enabled.
		assert kccpi != null;
		
		/* if it's a parameter */
		ComponentParameter parameterInfo = getParameterInfo((String) id);
		
		// Ids that match no parameter are ignored.
		if (parameterInfo == null) {
			return;
		}
		
		// Reserved names cannot be written through this method.
		if (parameterInfo.getName().compareTo(ComponentModel.MACRO_NAME) == 0) {
			return;
		}
		if (parameterInfo.getName().compareTo(ComponentModel.MACRO_DESCRIPTION) == 0) {
			return;
		}
		if (parameterInfo.getName().compareTo(ComponentModel.MACRO_SYNOPSIS) == 0) {
			return;
		}
		
		/* convert value for string (type 0) and Boolean (types 3 and 1) */
		String stringValue = (String)value;
        String quotedValue = stringValue;
        // For type 0 any case of "null" is stored as "NULL", e.g. "Null" becomes "NULL". Booleans
        // are raised only for exact lowercase words.
        if(parameterInfo.getType() == CDFParameter.TYPE_STRING) {
        	if (stringValue.equalsIgnoreCase("null"))
        		quotedValue = "NULL";
        } else if (parameterInfo.getType() == CDFParameter.TYPE_BOOL || parameterInfo.getType() == CDFParameter.TYPE_EXISTS) {
        	if (stringValue.equals("true") || stringValue.equals("false")) {
        		quotedValue = stringValue.toUpperCase();
        	}
        }
        
        try {
            // The old value is compared with the normalized value, so writing "true" over a stored
            // "TRUE" counts as no change and nothing is dispatched. A null old value counts as a
            // change.
            Object previousValue = getParameterValue(id);
            String stringDefaultValue = (String) previousValue;
            
            boolean setModified = !quotedValue.equals(stringDefaultValue);
        
            if (!setModified)
            	return;
            
            // The value is stored before the configuration is flagged and listeners are told, so
            // listeners read the new value.
            setParameterValue((String)id, quotedValue);

            kccpi.setModified(true);
            
            kccpi.addModifiedComponent(parameterInfo);
                        
            tclConfigManager.dispatchStateModification(project, 
                    true,
                    false);

        } 
        catch(Exception e) {
            // Failures are logged with the value and id and not rethrown.
            TCLCorePlugin.getDefault().logError(
                Messages.ComponentModel_2 + value + Messages.ComponentModel_3 + id, e);
        }
		
	}
	
	/**
     * Adds the specified ComponentModel to the receiver's
     * layout children.
     * @param cItem The ComponentModel which needs to be added to the receiver.
     */
    public void add (ComponentModel cItem) {
        // A null item is logged with this node's name and otherwise ignored.
        if (cItem == null) {
    		TCLCorePlugin.getDefault().logWarning(Messages.ComponentModel_5 + getName(), null);
            return;
        }
        
    	// The base class sets fParent; ComponentFeature overrides this to set fFeatureParent
    	// instead.
    	getChildList().add(cItem);
    	cItem.fParent = this;
	}
    
    public ComponentModel getParent() {
        return fParent;
    }
	
    public ComponentFeature getFeatureParent() {
        return fFeatureParent;
    }
    
	/**
	 * Get the name of this element.
	 * @return
	 */
	public String getName() {
		// Null for models built without a CDF element.
		if (cdfElement == null) {
            return null;
        }
		return cdfElement.getName();
	}
	
    public CDFElement getCdfElement () {
        return cdfElement;
    }
    
    /**
     * Counts direct children of every kind.
     */
    public int size () {
        return getComponents().size();
    }
    
    /**
     * Get all direct folder children
     * 
     * @return Folder arraylist
     */
	public List<ComponentFolder> getComponentFolders () {
		ArrayList<ComponentFolder> folders = new ArrayList<ComponentFolder>();
		
		// Every child is cast to ComponentModel, so the list must hold only ComponentModel
		// entries.
		Iterator<?> iterator = getComponents().iterator();
		while (iterator.hasNext()) {
			ComponentModel cm = (ComponentModel)iterator.next();
			if (cm instanceof ComponentFolder) {
				folders.add((ComponentFolder)cm);
			}
		}
		return folders;
	}
	
	/**
     * Get all direct item children
     * 
     * @return Item arraylist
     */
	public List<ComponentItem> getComponentItems () {
		ArrayList<ComponentItem> items = new ArrayList<ComponentItem>();
		
		Iterator<?> iterator = getComponents().iterator();
		while (iterator.hasNext()) {
			ComponentModel cm = (ComponentModel)iterator.next();
			if (cm instanceof ComponentItem) {
				items.add((ComponentItem)cm);
			}
		}
		return items;
	}
	
	/**
     * This getter is for internal use only. Client should use corresponding add() or delete() method 
     * to operate children instead of getting the internal children list
     * 
     * @return ComponentParameter arraylist
     */
	public List<ComponentParameter> getComponentParametersInternal () {
		ArrayList<ComponentParameter> items = new ArrayList<ComponentParameter>();
		
		// A parameter counts as its own parameter, so name lookups on a parameter find itself.
		if (this instanceof ComponentParameter) {
			/* add itself into it since this could happen parameter is listed as the direct child of ComponentSet */
			items.add((ComponentParameter)this);
			return items;
		}
		
		List<Object> components = getComponents();
		
		Iterator<?> nextComp = components.iterator();
		while (nextComp.hasNext()) {
			ComponentModel cm = (ComponentModel)nextComp.next();
			if (cm instanceof ComponentParameter) {
				items.add((ComponentParameter)cm);
			}
		}
		return items;
	}
	
	/**
     *  Return all direct parameter children
     * 
     * @return ComponentParameter arraylist
     */
	public List<ComponentParameter> getComponentParameters () {
		// Unlike getComponentParametersInternal(), a parameter is never included in its own
		// result.
		ArrayList<ComponentParameter> items = new ArrayList<ComponentParameter>();
		
		List<Object> components = getComponents();
		
		Iterator<Object> nextComp = components.iterator();
		while (nextComp.hasNext()) {
			ComponentModel cm = (ComponentModel)nextComp.next();
			if (cm instanceof ComponentParameter) {
				items.add((ComponentParameter)cm);
			}
		}
		return items;
	}
	
	/**
     * Get all direct feature children
     * 
     * @return Feature arraylist
     */
	public List<ComponentFeature> getComponentFeatures () {
		ArrayList<ComponentFeature> items = new ArrayList<ComponentFeature>();
		
		List<Object> components = getComponents();
		
		Iterator<Object> nextComp = components.iterator();
		while (nextComp.hasNext()) {
			ComponentModel cm = (ComponentModel)nextComp.next();
			if (cm instanceof ComponentFeature) {
				items.add((ComponentFeature)cm);
			}
		}
		return items;
	}
	
	/**
     * Get the internal children(ComponentFolder/ComponentItem/ComponentParameter)
     * <p>
     * Internal use to get child Object(ComponentFolder/ComponentItem/ComponentParameter)
     * 
     * @return List(ComponentFolder/ComponentItem/ComponentParameter)
     */
	public List<Object> getComponents () {
		return getChildList();
	}

	/**
	 * Sets the associated project for the receiver.
	 * @param project
	 */
	public void setProject(IProject project) {
		fProject = project;
	}
	
	/**
	 * @return the project that this component belongs to.
	 */
	public IProject getProject() {
		return fProject;
	}
	
	/**
	 * Return the synopsis for this component.
	 * @return
	 */
	public String getSynopsis() {
		if (cdfElement == null) {
            return null;
        }
		return cdfElement.getSynopsis();
	}
	
	/**
	 * Return the synopsis for display.
	 * @return
	 */
	public String getSynopsisDisplay() {
		
		String plainText = getSynopsis();
		if (plainText == null) {
			return "";
		}
		
		// Example: "a \t b\r\n\nc " becomes "a b\nc ", then "a b\nc" after trim.
		plainText = plainText.replaceAll("[\t ]+", " ");
		plainText = plainText.replaceAll("[\\\r\\\n]+","\n");
		
		return plainText.trim();
	}
	
	/**
	 * Return the description for this component.
	 * @return
	 */
	public String getDescription() {
		if (cdfElement == null) {
            return null;
        }
		return cdfElement.getDescription();
	}

	public boolean isDefault() {
		return isDefault;
	}
	
	/**
	 * @param isDefault
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isAvailable() {
		return isAvailable;
	}
	
	/**
	 * @param isAvailable the isAvailable to set
	 */
	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public boolean isOnError() {
		return isOnError;
	}
	
	/**
	 * @return boolean value
	 */
	public boolean isChildOnError() {
		// The node's own flag decides first; otherwise children are searched depth first and the
		// search stops at the first error.
		if (isOnError) 
			return isOnError;		
		
		// No child list means no children, so the result is false.
		if (fChildList == null)
			return isOnError;
		
		Iterator<?> nextChild = fChildList.iterator();
		while (nextChild.hasNext()) {
			ComponentModel cm = (ComponentModel)nextChild.next();
			boolean val = cm.isChildOnError();
			
			if (val) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * @param isOnError
	 */
	public void setOnError(boolean isOnError) {
		this.isOnError = isOnError;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	@Override
	public String toString() {
		String result = "Macro: ";	//$NON-NLS-1$
		
		if (getCdfElement() != null) {
			result += getCdfElement().toString();
		}
		result += " isAvailable = "+ isAvailable;
		result += " isSelected = "+ isSelected;
		result += " isOnError = "+ isOnError;
		result += " fParent = "+ (fParent != null && fParent.getName() != null? fParent.getName() : "null");
		result += " fFeatureParent = "+ (fFeatureParent != null && fFeatureParent.getName() != null? fFeatureParent.getName() : "null");		
		return result;
	}
	
	/**
	 * General compare method since some objects may not have cdfElement, in this case, the user should not call this method.
	 * @param o
	 * @return integer
	 */
	@Override
	public int compareTo(Object o) {
		// Returns -1 for null, a non-model, or when either side lacks a CDF element, whichever
		// side is compared.
		if (o == null || (o instanceof ComponentModel) == false) return -1;
		
		if (getCdfElement() == null || ((ComponentModel)o).getCdfElement() == null) {
			return -1;
		}
		
		return getName().compareTo(((ComponentModel)o).getName());
	}
	
	/**
	 * General equals method, the user should overwrite to this method if he/she has his/her own implementation for one class.
	 * As a rule of thumb, the HashCode of two objects must the same if their equal() return true.
	 * @param o
	 * @return boolean value
	 */
	@Override
	public boolean equals(Object o) {
		// Models that both have a CDF element are equal when their names match; otherwise only the
		// same instance is equal.
		if (o == null || (o instanceof ComponentModel) == false) return false;
		if (o == this) return true;
		
		if (getCdfElement() == null || ((ComponentModel)o).getCdfElement() == null) {
			return super.equals(o);
		}
		
		return getName().equals(((ComponentModel)o).getName());
	}
	
	/**
	 * <b>NOTE:</b>This should be overwritten if the subclass has overwritten equals().
	 * 
	 * @return The hash code value of this object 
	 */
	@Override
	public int hashCode() {
		// Hashes the name whenever equals() would compare names, so equal models share a hash.
		if (getCdfElement() != null)
			return getName().hashCode();
		
		return super.hashCode();
	}
	
	/**
	 * Set the state for this component/parameter.
	 * @param memberState
	 */
	public void setMemberState(int memberState) {
		this.fMemberState = memberState;
	}
	
	/**
	 * Get the state of this component/parameter.
	 * @return
	 */
	public int getMemberState() {
		return this.fMemberState;
	}
	
	/**
	 * Set the state of the value of this component/parameter is modified by the user.<br>
	 * <em>Note</em>:It has no impact on its children's state
	 * 
	 * @param changed
	 */
	public void setValueChanged(boolean changed) {
		fValueChanged = changed;
	}
	
	/**
	 * Return the state of the value modification of this component/parameter.<br>
	 * <em>Note</em>:It has no impact on its children's state
	 * 
	 * @return boolean value
	 */
	public boolean isValueChanged() {
		return fValueChanged;
	}
	
	/**
	 * Indicate if the value of its children has been modified. 
	 * 
	 * @return boolean value
	 */
	public boolean isChildValueChanged() {
		// A node's own change decides first, before any children are checked.
		if (fValueChanged) 
			return fValueChanged;
		
		/* 
		 * It is required to get parameter directly if it is ComponentItem since it could happen that 
		 * the parameter which are modified directly is listed as the direct parameter of ComponentSet
		 */
		if (this instanceof ComponentItem) {
			List<ComponentParameter> params = getComponentParameters();
			
			for (Iterator<ComponentParameter> nextParam = params.iterator(); nextParam.hasNext(); ) {
				ComponentParameter cp = nextParam.next();
		
				if (cp.isValueChanged()) {
					return true;
				}
			}
		}
		
		// No child list means no children, so nothing below has changed.
		if (fChildList == null)
			return fValueChanged;
		
		Iterator<?> nextChild = fChildList.iterator();
		while (nextChild.hasNext()) {
			ComponentModel cm = (ComponentModel)nextChild.next();
			boolean val = cm.isChildValueChanged();
			
			if (val) {
				return true;
			}
		}
		
		return false;
		
	}
	
	/**
	 * Get the String array of its definition file
	 * @return String array
	 */
	public String[] getCDFFile () {
		// Requires a CDF element; a model without one throws NullPointerException here.
		return cdfElement.getCDFFile();
	}
	
	/**
	 * Get the int array of start line number
	 * @return int array
	 */
	public int[] getStartLine () {
		return cdfElement.getStartLine();
	}
	
	/**
	 * Get the int array of end line number
	 * @return int array
	 */
	public int[] getEndLine () {
		return cdfElement.getEndLine();
	}
	
	/**
     * Adds all the specified ComponentModel to the receiver's
     * layout children.
     * @param cItems The list of ComponentModel which needs to be added to the receiver.
     */
    public void addAllFeatures (List<ComponentFeature> cItems) {
        // A null list is logged with this node's name and ignored.
        if (cItems == null) {
    		TCLCorePlugin.getDefault().logWarning(Messages.ComponentModel_5 + getName(), null);
            return;
        }
        
        Iterator<ComponentFeature> iterator = cItems.iterator();
        
        while (iterator.hasNext()) {
        	ComponentFeature cItem = iterator.next();
        
	    	// Each feature gets fParent set, unlike ComponentFeature.add(), which sets
	    	// fFeatureParent.
	    	getChildList().add(cItem);
	    	((ComponentModel) cItem).fParent = this;
        }
	}
}
