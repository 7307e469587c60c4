package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.ui.nls.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for adding (operation type 1) or removing (type 2) a group of components. It records in
 * endChoice whether it closed through Finish or Cancel.
 */
public class ManipulateComponentGroupDialog extends Wizard implements
		INewWizard  {
	
	/**
	 * The project the components we are looking at are from.
	 */
	private IProject fProject = null;

	/**
	 * The components we are looking at.
	 */
	private List<ComponentModel> fComponentsItems;
	
	private List<ComponentModel> fDefaultComponents;
	
	/**
	 * Indicator if this operation is for Dependencies only.
	 */
	private boolean dependenciesOnlyOperation = false;

	/**
	 * The type of component manipulation: 1 for add, 2 for remove.
	 */
	private int operationType = 0;

	/**
	 * The choose dialog page.
	 */
	private ManipulateComponentGroupDialogChoosePage choosePage = null;

	/**
	 * the dependencies page.
	 */
	private ManipulateComponentGroupDialogDependenciesPage dependenciesPage = null;

	/**
	 * The unknown choice. The choice of action the user makes.
	 */
	public static final int UNKNOWN = 0;
	
	/**
	 * The finish choice. The choice of action the user makes.
	 */
	public static final int FINISH = 1;
	
	/**
	 * The cancel choice. The choice of action the user makes.
	 */
	public static final int CANCEL = 2;	
		
	/**
	 * The choice of action the user makes.
	 */
	private int endChoice = UNKNOWN;
	
	/**
	 * Force delete flag, default to true
	 */
	private boolean fForce = true;

	public ManipulateComponentGroupDialog(int operationType, IProject project,List<ComponentModel> componentsItems,
			List<ComponentModel> defaultComponents) {
		super();
		
		this.setOperationType(operationType);

		fProject = project;

		// Copy items to new list so our list can't be modified outside of this
		// class
		fComponentsItems = new ArrayList<>(componentsItems);
		// componentsItems must not be null. Only defaultComponents may be null, and null is
		// treated as an empty list.
		if (defaultComponents != null){
			fDefaultComponents = new ArrayList<>(defaultComponents);
		} else {
			fDefaultComponents = new ArrayList<>();
		}

		// Makes the wizard container reserve a progress monitor area.
		setNeedsProgressMonitor(true);
	}

	protected List<ComponentModel> getComponentsItems() {
		return fComponentsItems;
	}

	protected void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	protected int getOperationType() {
		return this.operationType;
	}

	public int getEndChoice() {
		return endChoice;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// Returning true lets the wizard close. Callers read the outcome afterwards through
		// getEndChoice.
		endChoice = FINISH;
		return true;
	}

	public boolean performCancel() {
		endChoice = CANCEL;
		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {

	}

	/**
	 * Any operation type other than 2 gets the add title.
	 */
	public void setWindowTitle() {
		// operation type 2 is remove
		if (this.getOperationType() == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
			setWindowTitle(Messages.ManipulateComponentGroupDialog_0);
		} else {
			setWindowTitle(Messages.ManipulateComponentGroupDialog_1);
		}
	}

	public void addPages() {

		super.addPages();

		// The flag defaults to false, so the choose page comes before the dependencies page unless
		// the flag is set.
		if (!this.dependenciesOnlyOperation) {
			choosePage = new ManipulateComponentGroupDialogChoosePage(getOperationType(), getComponentsItems(),fDefaultComponents);
			addPage(choosePage);
		}

		dependenciesPage = new ManipulateComponentGroupDialogDependenciesPage (
				getOperationType(), getProject());
		addPage(dependenciesPage);
	}
	
	protected void setForce(boolean force) {
		fForce = force;
	}

	public boolean isForce() {
		return fForce;
	}
	
	protected IProject getProject() {
		return fProject;
	}	
}
