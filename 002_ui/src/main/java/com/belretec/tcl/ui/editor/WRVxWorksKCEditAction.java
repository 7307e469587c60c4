package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.nls.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

/**
 * Opens the kernel configuration editor of the selected project, or of the project of the
 * selected .wpj or .wcf file, on the project's .wcf file, else on its .wpj file.
 */
public class WRVxWorksKCEditAction implements IObjectActionDelegate {

	private IWorkbenchPart fPart;
	private IProject fProject;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		fPart = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		fProject = null;
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
			if (resource != null) {
				fProject = resource.getProject();
			}
		}
		action.setText(Messages.WRVxWorksKCEditAction_0);
		action.setEnabled(fProject != null);
	}

	public void run(IAction action) {
		if (fProject == null) {
			return;
		}
		IWorkbenchPage page = fPart != null ? fPart.getSite().getPage()
				: TCLUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
		openEditor(page, fProject);
	}

	/**
	 * Opens (or activates) the kernel configuration editor of the project in the page.
	 *
	 * @return the editor, or null when the project has no kernel configuration file
	 */
	public static WRVxWorksKCE openEditor(IWorkbenchPage page, IProject project) {
		IFile file = TCLProjectManagement.getWCFFile(project);
		if (file == null || !file.exists()) {
			file = TCLProjectManagement.getWPJFile(project);
		}
		try {
			if (file == null || !file.exists()) {
				throw new PartInitException(NLS.bind(Messages.WRVxWorksKCEditAction_2, project.getName()));
			}
			return (WRVxWorksKCE) page.openEditor(new KernelConfigurationEditorInput(file), WRVxWorksKCE.EDITOR_ID);
		} catch (PartInitException e) {
			MessageDialog.openError(page.getWorkbenchWindow().getShell(), Messages.WRVxWorksKCEditAction_1, e.getMessage());
			return null;
		}
	}
}
