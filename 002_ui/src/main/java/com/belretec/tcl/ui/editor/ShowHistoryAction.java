package com.belretec.tcl.ui.editor;

import com.belretec.tcl.ui.nls.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.ui.TeamUI;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.actions.ActionFactory;

public class ShowHistoryAction extends Action {

	WRVxWorksKCE fEditor = null;
    
    /**
     * Constructs a new action that shows the history of the passed editor's file
     * @param editor the editor whose file history is shown on invocation
     */
	public ShowHistoryAction(WRVxWorksKCE editor) {
		setId(ActionFactory.REVERT.getId());		
		fEditor = editor;
		setText(Messages.KernelEditorContextualMenu_41);
		setToolTipText(Messages.KernelEditorContextualMenu_42);
	}

	
	/**
	 * Shows the history of the edited file
	 */
	public void run() {
		if (fEditor == null)
			return;
		// Deferred with asyncExec so the history view opens after the current event finishes.
		Runnable r = new Runnable() {
			public void run() {
				IEditorInput input = fEditor.getEditorInput();
				// Only a KernelConfigurationEditorInput supplies a file to show; any other input
				// does nothing.
				if (input instanceof KernelConfigurationEditorInput) {
					IFile file = ((KernelConfigurationEditorInput)input).getFile();
					TeamUI.showHistoryFor(fEditor.getSite().getWorkbenchWindow().getActivePage(), file, null);
				}
			}
		};
		// Display.getCurrent() is null off the UI thread, so run must be called on it.
		Display.getCurrent().asyncExec(r);
	}
}
