package com.belretec.tcl.ui.editor;

import com.belretec.tcl.ui.nls.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorPart;

/**
 * An action to revert the contents of the KCE to its saved version
 *
 */
public class RevertToSavedAction extends Action {

    /**
     * editor in which the revert action is requested
     */
	EditorPart fEditor = null;
    
    /**
     * Constructs a new revert action that must revert the contents of the passed editor
     * @param editor the editor to revert the selected resource for on invocation
     */
	public RevertToSavedAction(EditorPart editor) {
		setId(ActionFactory.REVERT.getId());		
		fEditor = editor;
		setEnabled(true);
		setText(Messages.KernelEditorContextualMenu_30);
		setToolTipText(Messages.KernelEditorContextualMenu_31);
	    // The action ends up disabled; update() enables it only while the editor is dirty.
	    setEnabled(false);
	}

	/** 
	 * Update the enablement of the Action
	 */
	public void update() {
		// fEditor must be non-null here.
		setEnabled(fEditor.isDirty());
	}
	
	/**
	 * Executes the revert action
	 */
	public void run() {
		// Does nothing for editors other than WRVxWorksKCE.
		if (fEditor instanceof WRVxWorksKCE)
			((WRVxWorksKCE)fEditor).doRevertToSaved();
	}
}
