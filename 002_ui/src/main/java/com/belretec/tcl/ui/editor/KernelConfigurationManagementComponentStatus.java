/*
 * Mutable result holder for a component include or exclude operation: a status code, an optional
 * exception, three component lists and a log buffer. The add methods append and ignore null, and
 * the getters return the live internal lists.
 */
package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.tcl.Component;

import java.util.ArrayList;
import java.util.Collection;

public class KernelConfigurationManagementComponentStatus {

    /**
     * Status codes for fStatus.
     */
    public static final int OPERATION_UNKNOWN_STATE = 0;
    public static final int OPERATION_SUCCEDEED = 1;
    public static final int OPERATION_FAILED = 2;
    public static final int OPERATION_INTERRUPTED = 3;
    
    
    /**
     * Public fields that callers set directly; fException stays null unless a caller stores one.
     */
    public Exception fException = null;
    /**
     * Starts unknown until the operation reports a result.
     */
    public int fStatus = OPERATION_UNKNOWN_STATE;
    private ArrayList<Component> fComponentsToInclude = new ArrayList<Component>();
    private ArrayList<Component> fComponentsToExclude = new ArrayList<Component>();
    private ArrayList<Component> fTouchedComponents = new ArrayList<Component>();
    
    // Log
    private StringBuffer fLogInfo = new StringBuffer();
    
    
    public KernelConfigurationManagementComponentStatus() {
        
    }
    
    
    /**
     * A null collection is ignored; entries are appended, so duplicates are kept.
     */
    public void addTouchedComponents(Collection<Component> touchedComponents) {
        if (touchedComponents != null) {
            fTouchedComponents.addAll(touchedComponents);
        }
    }
    
    public void addComponentsToInclude(Collection<Component> componentsToInclude) {
        if (componentsToInclude != null) {
            fComponentsToInclude.addAll(componentsToInclude);
        }
    }
    
    public void addComponentsToExclude(Collection<Component> componentsToExclude) {
        if (componentsToExclude != null) {
            fComponentsToExclude.addAll(componentsToExclude);
        }
    }
    
    /**
     * Returns the internal list itself, so changes made through it show up here.
     */
    public Collection<Component> getTouchedComponents() {
        return fTouchedComponents;
    }
    
    public Collection<Component> getComponentsToInclude() {
        return fComponentsToInclude;
    }
    
    public Collection<Component> getComponentsToExclude() {
        return fComponentsToExclude;
    }
    
    /**
     * Replaces the buffer with the caller's object, so later appends by either side go into the
     * same buffer.
     */
    public void setLogInfo(StringBuffer logInfo) {
        fLogInfo = logInfo;
    }
    
    public StringBuffer getLogInfo() {
        return fLogInfo;
    }

    
}
