/*
 * Callback that receives the integer id of an editor menu action.
 */
package com.belretec.tcl.ui.editor;

public interface IKernelConfigurationEditorMenuListener {

    public abstract void action(int actionId);
    
}
