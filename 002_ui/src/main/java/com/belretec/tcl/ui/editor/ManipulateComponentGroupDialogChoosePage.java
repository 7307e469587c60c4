package com.belretec.tcl.ui.editor;

import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.ui.nls.Messages;
import com.belretec.ui.swt.NoteCompositeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page that shows the components in a checkbox table so the user can
 * choose which ones to add or remove.
 * 
 */
public class ManipulateComponentGroupDialogChoosePage extends WizardPage {

	/**
	 * The table the list of components is displayed in.
	 */
	protected CheckboxTableViewer table;
	
	/**
	 * The list of components we are looking at.
	 */
	protected List<ComponentModel> fComponentsItems;
	
	private List<ComponentModel> fDefaultComponents;

	/**
	 * The operation type: 1 for add, 2 for remove.
	 */
	private int fOperationType = 0;

	/**
	 * the checked component list
	 */
	private List<ComponentModel> checkedComponents = null;

	/**
	 * GUI check button.
	 */
	protected Button fForceButton;
	
	/**
	 * Construct a page to add or remove some components.
	 * 
	 * @param operationId integer representing the operation type.  Either add or remove.
	 * @param componentsItems List -- List of <code>ComponentModel</code> objects that
	 *        describe the components we are looking at.
	 * @param defaultComponents components checked initially when adding, may be null
	 */
	public ManipulateComponentGroupDialogChoosePage(int operationId, List<ComponentModel> componentsItems,List<ComponentModel> defaultComponents) {
		super("ManipulateComponentGroupDialogChoosePage"); //$NON-NLS-1$

		// isPageComplete is overridden below, so this flag does not decide whether the page is
		// complete.
		this.setPageComplete(true);
		
		
		fOperationType = operationId;
		// Only type 2 gets the remove description. Any other value is described as an add.
		if (fOperationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
			this.setDescription(Messages.ManipulateComponentGroupDialogChoosePage_1);
		} else {
			this.setDescription(Messages.ManipulateComponentGroupDialogChoosePage_2);
		}
		
		// Copy the lists so they can't be modified outside of this class
		fComponentsItems = new ArrayList<>(componentsItems);
		if (defaultComponents != null){
			fDefaultComponents = new ArrayList<>(defaultComponents);
		} else  {
			fDefaultComponents = new ArrayList<>();
		}
	}
	
	/**
	 * The page must be hosted by a ManipulateComponentGroupDialog. Otherwise the casts to it below
	 * fail.
	 */
	@Override
	public void createControl(final Composite parent) {
		// Initialize a dialog units for calculating default sizes.
		initializeDialogUnits(parent);

		// Create the main composite
		Composite composite = new Composite(parent, SWT.NONE);

		// Create the layout for the composite
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);

		// Apply the layout to the composite
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		// UI Code
		int operationType = ((ManipulateComponentGroupDialog)getWizard()).getOperationType();
		
		// The note is shown only when adding.
		if (operationType == KernelConfigurationComponentManagement.INCLUDE_COMPONENT) {
		    String noteTitle = NoteCompositeHelper.NOTE_LABEL;
		    String noteMessage = Messages.ManipulateComponentGroupDialogChoosePage_3;		    
			NoteCompositeHelper.createNoteComposite(composite.getFont(), composite, noteTitle, noteMessage);
		}		
		
		Label label = new Label(composite, SWT.CHECK);
		if (operationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
			label.setText(Messages.ManipulateComponentGroupDialogChoosePage_4);
		} else {
			label.setText(Messages.ManipulateComponentGroupDialogChoosePage_5);
		}

		GridData data = new GridData(GridData.FILL_HORIZONTAL);

		label.setLayoutData(data);
		label.setFont(parent.getFont());

		table = CheckboxTableViewer.newCheckList(composite, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		
		//LabelProvider
		table.setLabelProvider(getComponentsLabelProvider(table));
		//ContentProvider
		table.setContentProvider(this.getContentProvider());
		// The content provider never reads its input and always returns fComponentsItems. Any
		// non-null input is enough to make the viewer ask the provider for its rows.
		table.setInput(new ComponentItem(null));
		
		table.getTable().setFont(parent.getFont());
		data = new GridData(GridData.FILL_BOTH);
		data.widthHint = convertWidthInCharsToPixels(100);
		data.heightHint = convertHeightInCharsToPixels(15);
		table.getTable().setLayoutData(data);
		
		// create table columns
		TableColumn compName = new TableColumn(table.getTable(), SWT.NONE);
		compName.setText(Messages.ManipulateComponentGroupDialogChoosePage_6);  
		compName.setResizable(true);

		// configure columns width
		TableLayout globalLayout = new TableLayout();
		globalLayout.addColumnData(new ColumnPixelData(convertWidthInCharsToPixels(100)));

		table.getTable().setLayout(globalLayout);
		table.getTable().setHeaderVisible(true);
		 
		// Handle check state
		table.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// The wizard buttons are refreshed only while the table is visible, so check
				// changes made while the page is hidden do not touch them.
				if (table.getTable().isVisible())
					getContainer().updateButtons();
			}
		});

		table.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (table.getTable().isVisible())
					getContainer().updateButtons();
			}
		});

		/*
		 * Add select all button
		 */
		Composite buttons = new Composite(composite, SWT.NONE);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttons.setLayout(layout);

		data = new GridData(GridData.FILL_HORIZONTAL);

		buttons.setLayoutData(data);
		buttons.setFont(parent.getFont());

		/*
		 * "select All" button
		 */
		final Button selectAll = new Button(buttons, SWT.NONE);
		selectAll.setFont(parent.getFont());
		selectAll.setText(Messages.ManipulateComponentGroupDialogChoosePage_7);  
		selectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (table.getTable().isVisible())
					selectAll();
			}
		});

		setButtonLayoutData(selectAll);

		/*
		 * "unselect All" button
		 */
		final Button unselectAll = new Button(buttons, SWT.NONE);
		unselectAll.setFont(parent.getFont());
		unselectAll.setText(Messages.ManipulateComponentGroupDialogChoosePage_8);  
		unselectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (table.getTable().isVisible())
					unselectAll();
			}
		});

		setButtonLayoutData(unselectAll);

		/*
		 * Add "Force" checkbox
		 */
        if (fOperationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
			// The force checkbox appears only when removing, and only if the project's platform
			// commands report hasForceRemove. Otherwise the wizard keeps its force default of
			// true.
			IProject project = ((ManipulateComponentGroupDialog)getWizard()).getProject();
			if (TCLCommandManager.getInstance().getTclCommands(
					WRProjectPropertyManager.getInstance()
							.getPlatform(project)).hasForceRemove()) {
        		fForceButton = new Button(composite, SWT.CHECK);
        		fForceButton.setText(Messages.ManipulateComponentGroupDialogChoosePage_10);  
        		// Starts checked to match the wizard's default force value of true.
        		fForceButton.setSelection(true);
        		fForceButton.addSelectionListener(new SelectionAdapter() {
        			// Pushes every toggle straight to the wizard, so isForce reflects the box
        			// without waiting for Finish.
        			public void widgetSelected(SelectionEvent e) {
        				((ManipulateComponentGroupDialog)getWizard()).setForce(fForceButton.getSelection());
        			}
        		});
			}
        }

		// Must run after the table has its input, because setChecked only affects elements the
		// viewer already shows.
		initializeCheckedItems();

		setErrorMessage(null);
		setMessage(null);		
		setControl(composite);
		Dialog.applyDialogFont(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.belretec.tcl.ui.components_wizard"); //$NON-NLS-1$
	}

	public void selectAll() {
		table.setAllChecked(true);
		this.getContainer().updateButtons();
	}

	public void unselectAll() {
		table.setAllChecked(false);
		this.getContainer().updateButtons();
	}

	/**
	 * @return an IStructuredContentProvider
	 */
	protected IStructuredContentProvider getContentProvider() {
		
		return new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				// Returns a fresh array each call, so the viewer cannot alter the page's list.
				return fComponentsItems.toArray(new ComponentModel[fComponentsItems.size()]);
			}
			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		};
	}

	/**
	 * @param viewer
	 * @return an ILabelProvider
	 */
	protected ILabelProvider getComponentsLabelProvider(StructuredViewer viewer) {
		return new ComponentLabelProvider(viewer);
	}

	public boolean isPageComplete() {
		// The page counts as complete only while at least one row is checked. With none checked,
		// Next and Finish stay disabled.
		if (table.getCheckedElements().length != 0) {
			return true;
		}

		return false;
	}

	public IWizardPage getNextPage() {
		if (getWizard() == null) {
			return null;
		}
		// Takes a snapshot of the checked rows each time the wizard moves on, so
		// getComponentsToIncludeExclude matches the table at that moment.
		saveComponentsToIncludeExclude();
		return getWizard().getNextPage(this);
	}

	/**
	 * Check the default components when adding, or the selected components
	 * when removing.
	 */
	private void initializeCheckedItems() {
	    ComponentModel cm=null;
	    boolean isDefault=false;
	    boolean isSelected=false;
		Iterator<ComponentModel> nextComp = fComponentsItems.iterator();
		while (nextComp.hasNext()) {
			cm = nextComp.next();
			isDefault = fDefaultComponents.contains(cm);
			isSelected = cm.isSelected();

			// When adding, rows are checked if they are in the default list, matched with
			// contains. When removing, rows are checked if they are already selected. Any other
			// operation type leaves every row unchecked.
			if ((fOperationType == KernelConfigurationComponentManagement.INCLUDE_COMPONENT) && (isDefault)) {
				table.setChecked(cm, true);
			} else if ((fOperationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) && (isSelected)) {
				table.setChecked(cm, true);
			}
		}
	}

	@Override
	public void dispose() {
		// Saved again before the widgets are disposed, because getCheckedElements needs the live
		// table. The result stays readable after the wizard closes.
		saveComponentsToIncludeExclude();
		super.dispose();
	}
	
	/**
	 * Save the checked components as the
	 * components to be manipulated.
	 */
	private void saveComponentsToIncludeExclude() {
		Object[] objs = table.getCheckedElements();

		// Builds a new list on every save, so a list obtained from an earlier save keeps its old
		// contents.
		checkedComponents = new ArrayList<>(objs.length);
		for( Object o : objs) {
			checkedComponents.add( (ComponentModel)o);
		}
	}

	
	/**
	 * @return An array of the checked component models to be included or
	 * excluded; empty if none were saved yet.
	 */
	public ComponentModel[] getComponentsToIncludeExclude() {
		// Before the first save this returns an empty array, never null.
		if(checkedComponents==null) {
			return new ComponentModel[0];
		}
		return checkedComponents.toArray( new ComponentModel[checkedComponents.size()]);
	}
	
	
	/**
	 * @return A list of the checked component models to be included or
	 * excluded; empty if none were saved yet.
	 */
	protected List<ComponentModel> getComponentsToIncludeExcludeList() {
		// Returns the page's own list rather than a copy. It is replaced, not updated, on the next
		// save.
		if(checkedComponents==null) {
			return new ArrayList<>();
		}
		return checkedComponents;
	}
}
