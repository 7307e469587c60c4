package com.belretec.tcl.core.model;

import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.runtime.extensions.WRUserInteraction;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.tcl.ITCLCommands;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.core.nls.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class TCLProjectManager {

	/**
	 * These static fields carry the result out of the Runnable passed to runSync, because the
	 * anonymous class cannot assign a local variable.
	 */
	private static boolean fValidateEdit = true;
	private static boolean fSaveProject = true;

	protected static void setValidateEdit(boolean bValidate) {
		fValidateEdit = bValidate;
	}

	protected static void setSaveProject(boolean bSave) {
		fSaveProject = bSave;
	}

	/*
	 * Lazy Initialization Holder class idiom for lazy loading of singleton
	 */
	private static class LazyBootableImageProjectManager {
		/**
		 * Created when getInstance first loads this holder class.
		 */
		public static TCLProjectManager fInstance;
		static {
			/* Instantiation of the single object */
			fInstance = new TCLProjectManager();
		}
	}

	/**
	 * Returns <code>TCLProjectManager</code> singleton.
	 * 
	 * @return bootable image project manager
	 */
	public static TCLProjectManager getInstance() {
		return LazyBootableImageProjectManager.fInstance;
	}

	protected TCLProjectManager() {
		// nothing to do
	}

	/**
	 * Removes project.
	 * 
	 * @param project
	 *            bootable image project to remove
	 */
	public void removeBootableImageProject(IProject project, boolean deepRemove) {
		// The configuration is removed only if one is registered, but the project is closed in
		// every case.
		if (TCLConfigurationManager.getInstance().containsProject(project)) {
			TCLConfigurationManager.getInstance().removeKernelConfiguration(project, deepRemove);
		}
		TCLProjectManagement.closeProject(project);
	}

	/**
	 * Adds files to project.
	 * 
	 * @param project
	 *            bootable image project
	 * @param files
	 *            files to add
	 * @return status of addition
	 */
	public boolean addSourceFiles(IProject project, List<IFile> files, boolean withSave) {
		return TCLProjectManagement.addProjectFiles(project, files, withSave, null);
	}

	/**
	 * Remove files from project.
	 * 
	 * @param project
	 *            bootable image project
	 * @param files
	 *            files to be removed
	 * @return status of removal
	 */
	public boolean removeSourceFiles(IProject project, List<IFile> files, boolean withSave) {
		return TCLProjectManagement.removeSourceFiles(project, files, withSave, null);
	}

	/**
	 * Validates model before saving edits.
	 * 
	 * @return true if validation succeeded
	 */
	public static boolean validateEdit(final IProject project) {

		// Reset before each call. The value returned is whatever this call's runnable stored, or
		// true if it stored nothing.
		final boolean[] validated = { true };
		setValidateEdit(true);
		WRUserInteraction.runSync(new Runnable() {

			@Override
			public void run() {
				setValidateEdit(validated[0] = TCLProjectManagement.validateEdit(project, WRUserInteraction.getComputationContext()));
			}
		});
		return validated[0];
	}

	/**
	 * Renames project.
	 * 
	 * @param oldName
	 *            old name of project
	 */
	public boolean renameBootableImageProject(IProject project, String oldName) {

		// project must be non-null, because its name is read before any check.
		String newName = project.getName();
		if ((oldName == null) || (newName == null)) {
			return false;
		}

		// First we close project file previously opened
		TCLProjectManagement.closeProject(project);
		File oldWpjProjectFile = TCLProjectManagement.getWPJFileLocation(project);
		// The new file sits in the project location and is named after the project, e.g. project
		// "k1" gives "k1.wpj".
		File newWpjProjectFile = new File(project.getLocation().toFile(), newName + ".wpj"); //$NON-NLS-1$

		// Rename the wpj file
		if (!oldWpjProjectFile.renameTo(newWpjProjectFile)) {
			TCLCorePlugin.getDefault().logError("Can not rename file: " + oldWpjProjectFile.toString(), null); //$NON-NLS-1$
		}

		// Remove Makefile
		File mkFile = TCLProjectManagement.getProjectMakefileLocation(project);

		if ((mkFile != null) && mkFile.exists()) {
			if (!mkFile.delete()) {
				TCLCorePlugin.getDefault().logError("Can not remove file: " + mkFile.toString(), null); //$NON-NLS-1$
			}
		}

		// Re-create wpj project, once the workspace has seen the files renamed and removed on disk
		try {
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			TCLCorePlugin.getDefault().logError("Can not refresh project: " + newName, e); //$NON-NLS-1$
		}
		TCLProjectManagement.getProject(project);
		// Returns true even when the rename or the delete failed. Those failures are only logged;
		// false means only that a name was null.
		return true;
	}

	/**
	 * Expects every value in the item map to be a ComponentModel.
	 */
	private void resetTreeError(TCLConfiguration kccpi) {
		HashMap<String, Object> componentsMap = kccpi.getAllItemsMap();
		Collection<Object> allComponents = componentsMap.values();
		Iterator<Object> ite = allComponents.iterator();
		ComponentModel compModel;
		while (ite.hasNext()) {
			compModel = (ComponentModel) ite.next();
			compModel.setOnError(false);
			compModel.setErrorMessage(null);
		}
	}

	/*
	 * Sets components on error according to TCL error message
	 */
	public boolean checkPossibleError(IProject project) {
		if (project == null) {
			return false;
		}
		
		Project tclProject = TCLProjectManagement.getProject(project);
		if ( tclProject == null )
			return false;
			
		boolean atLeastOneItemIsInError = false;
		TCLConfiguration kccpi = TCLConfigurationManager.getInstance().getKernelConfiguration(project);

		if (kccpi == null) {
			return atLeastOneItemIsInError;
		}

		HashMap<String, Object> componentsMap = kccpi.getAllItemsMap();
		// Errors are cleared before validating, so every item ends up with no error when
		// validation throws or reports nothing.
		resetTreeError(kccpi);

		String retCmd = null;
		try {
			ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(WRProjectPropertyManager.getInstance().getPlatform(project));
			if (tclCommands != null) {
				retCmd = tclCommands.cmpValidate(tclProject);
			}
		}
		catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(Messages.TCLProjectManager_0 + project.getName(), null);
			return false;
		}
		// Blank validation output means no component is in error.
		if ((retCmd == null) || (retCmd.trim().length() == 0)) {
			return false;
		}

		List<String> componentsErrorInfo = translateTclErrorToUIError(retCmd);
		// The list holds pairs of component name and message, so it has an even size and i + 1 is
		// always in range.
		for (int i = 0; i < componentsErrorInfo.size(); i += 2) {
			String componentMacroName = componentsErrorInfo.get(i);
			String componentErrorMessage = componentsErrorInfo.get(i + 1);
			// Names that are not in the item map, or not mapped to a ComponentModel, are ignored.
			Object obj = componentsMap.get(componentMacroName);
			if (obj instanceof ComponentModel) {
				ComponentModel component = (ComponentModel) obj;
				component.setOnError(true);
				component.setErrorMessage(componentErrorMessage);
				atLeastOneItemIsInError = true;
			}
		}
		return atLeastOneItemIsInError;
	}

	/*
	 * This API translates TCL error like "{INCLUDE_RPC} {Component INCLUDE_RPC
	 * requires missing component INCLUDE_PORTMAP}" Into data organized like
	 * ComponentMacroName and ComponentErrorMessage.
	 */
	private List<String> translateTclErrorToUIError(String tclErrorMessage) {
		// Braces act only as delimiters. Non-blank tokens are read alternately as a name and the
		// message that follows it.
		StringTokenizer stk = new StringTokenizer(tclErrorMessage, "{}"); //$NON-NLS-1$
		ArrayList<String> componentsErrorInfoList = new ArrayList<String>();
		while (stk.hasMoreTokens()) {
			// component macro name
			String token = stk.nextToken();
			if (token.trim().length() == 0) { // skip useless whitespaces
				continue;
			}
			componentsErrorInfoList.add(token.trim());
			// component error message, skipping whitespaces between braces
			String message = ""; //$NON-NLS-1$
			while (stk.hasMoreTokens()) {
				token = stk.nextToken();
				if (token.trim().length() != 0) {
					message = token.trim();
					break;
				}
			}
			componentsErrorInfoList.add(message);

		}
		return componentsErrorInfoList;
	}

	/**
	 * Same result-passing pattern as validateEdit, using fSaveProject.
	 */
	public boolean saveProject(final IProject project) {
		setSaveProject(true);
		WRUserInteraction.runSync(new Runnable() {

			@Override
			public void run() {
				setSaveProject(TCLProjectManagement.saveProject(project, null, WRUserInteraction.getComputationContext()));
			}
		});
		return fSaveProject;
	}
}
