/*
 * A resizable JFace dialog lists the given components in a single-column checkbox table so the
 * user can tick the ones auto scale should apply to. The constructor copies the passed list into
 * displayedComponents, and the content provider returns that list as the table rows. The OK button
 * is re-enabled only while at least one row is checked, a rule reapplied by the two table
 * listeners and by the select-all and unselect-all buttons. Pressing OK snapshots the checked rows
 * into checkedComponents, which getCheckComponents reads after the dialog has closed.
 */
package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.ui.nls.Messages;
import com.belretec.ui.swt.NoteCompositeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Dialog for choose the components to apply auto scale
 * 
 */
public class AutoScaleDialog extends Dialog {

	/**
	 * The table viewer
	 */
	protected CheckboxTableViewer table = null;

	/**
	 * The displayed components
	 */
	protected List<ComponentModel> displayedComponents = new ArrayList<ComponentModel>();

	/**
	 * The selections
	 */
	private List<Object> checkedComponents = null;

	/**
	 * The options about which operation asks for
	 */
	private int askedOperation;

	/**
	 * 
	 * @param shell
	 *            The parent shell
	 * @param operation
	 *            the current operation
	 * @param comps
	 *            The displayed components
	 */
	public AutoScaleDialog(Shell shell, int operation,
			List<ComponentModel> comps) {
		super(shell);
		// RESIZE is added to the default style so the table, laid out to fill both directions,
		// grows with the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.askedOperation = operation;
		// The references are copied into the dialog's own list, so later changes to the caller's
		// list do not alter the rows; a null list throws NullPointerException here.
		this.displayedComponents.addAll(comps);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		newShell.setText(Messages.AutoScaleDialog_0);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		// the title
		Label label = new Label(composite, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gridData);
		String msg = Messages.AutoScaleDialog_1;
		// Only INCLUDE_COMPONENT switches to the alternate texts. Any other value uses the default ones.
		if (this.askedOperation == KernelConfigurationComponentManagement.INCLUDE_COMPONENT) {
			msg = Messages.AutoScaleDialog_2;
		}
		label.setText(msg);

		Label label2 = new Label(composite, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		label2.setLayoutData(gridData);
		// The same operation test picks the second line of text, so both labels switch together.
		if (this.askedOperation == KernelConfigurationComponentManagement.INCLUDE_COMPONENT) {
			label2.setText(Messages.AutoScaleDialog_3);
		} else {
			label2.setText(Messages.AutoScaleDialog_4);
		}

		// SWT.SINGLE limits row selection to one row, while any number of checkboxes can still be
		// ticked.
		table = CheckboxTableViewer.newCheckList(composite, SWT.SINGLE
				| SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		table.setLabelProvider(getComponentsLabelProvider(table));
		table.setContentProvider(getContentProvider());
		// The input object only triggers getElements; the content provider ignores it and returns
		// displayedComponents.
		table.setInput(new ComponentItem(null));
		GridData data = new GridData(GridData.FILL_BOTH);
		// The size hints are in dialog font units: 50 characters wide and 15 rows high.
		data.widthHint = convertWidthInCharsToPixels(50);
		data.heightHint = convertHeightInCharsToPixels(15);
		table.getTable().setLayoutData(data);

		// The column headers
		TableColumn compName = new TableColumn(table.getTable(), SWT.NONE);
		compName.setText(Messages.AutoScaleDialog_5);
		compName.setResizable(true);

		TableLayout globalLayout = new TableLayout();
		// A single weight of 100 gives the only column the full table width.
		globalLayout.addColumnData(new ColumnWeightData(100));
		table.getTable().setLayout(globalLayout);
		table.getTable().setHeaderVisible(true);

		table.addCheckStateListener(new ICheckStateListener() {
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				// OK is enabled exactly when at least one row is checked, so unticking the last
				// box disables it.
				if (table.getTable().isVisible()) {
					getButton(IDialogConstants.OK_ID).setEnabled(
							table.getCheckedElements().length != 0);
				}
			}

		});

		// A change of selected row reapplies the same OK rule as the check listener.
		table.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (table.getTable().isVisible()) {
					getButton(IDialogConstants.OK_ID).setEnabled(
							table.getCheckedElements().length != 0);
				}
			}
		});

		// The note appears for every operation except INCLUDE_COMPONENT.
		if (askedOperation != KernelConfigurationComponentManagement.INCLUDE_COMPONENT) {
			String noteTitle = NoteCompositeHelper.NOTE_LABEL;
			String noteMessage = Messages.AutoScaleDialog_NoteMessage;
			NoteCompositeHelper.createNoteComposite(composite.getFont(),
					composite, noteTitle, noteMessage);
		}
		// A two-column grid with no margins puts the two buttons side by side, aligned with the
		// table edges.
		Composite buttons = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttons.setLayout(layout);

		buttons.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Button selectAll = new Button(buttons, SWT.NONE);
		selectAll.setText(Messages.AutoScaleDialog_6);
		selectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectAll();
			}
		});
		// setButtonLayoutData gives the button the standard dialog button width.
		setButtonLayoutData(selectAll);

		Button unselectAll = new Button(buttons, SWT.NONE);
		unselectAll.setText(Messages.AutoScaleDialog_7);
		unselectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				unselectAll();
			}
		});

		setButtonLayoutData(unselectAll);

		this.applyDialogFont(composite);

		return composite;

	}

	/**
	 * Select all items
	 */
	protected void selectAll() {
		// Checking rows through the viewer does not raise check events, so the OK state is
		// refreshed here by hand; with no rows it stays disabled.
		this.table.setAllChecked(true);
		getButton(IDialogConstants.OK_ID).setEnabled(
				this.table.getCheckedElements().length != 0);

	}

	/**
	 * Unselect all items
	 */
	protected void unselectAll() {
		// After unchecking every row the count is 0, so this always disables OK.
		this.table.setAllChecked(false);
		getButton(IDialogConstants.OK_ID).setEnabled(
				this.table.getCheckedElements().length != 0);

	}

	/**
	 * Save the checked components
	 */
	private void saveCheckComponents() {
		// This must run while the table still exists, which is why okPressed calls it before
		// close.
		Object[] objs = table.getCheckedElements();
		checkedComponents = new ArrayList<Object>(objs.length);
		checkedComponents.addAll(Arrays.asList(objs));
	}

	/**
	 * 
	 * @return Return the components
	 */
	public ComponentModel[] getCheckComponents() {
		// Null means OK was never pressed, for example after Cancel, so callers get an empty array
		// instead of null.
		if (checkedComponents == null) {
			return new ComponentModel[0];
		}
		// The rows come from displayedComponents, so every checked element fits a ComponentModel
		// array.
		return checkedComponents.toArray(new ComponentModel[checkedComponents
				.size()]);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is not the default button; Cancel is, so pressing Enter cancels.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				false);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, true);
	}

	@Override
	protected void okPressed() {
		// Saving comes first because close disposes the table, after which the checked rows can no
		// longer be read.
		this.saveCheckComponents();
		this.setReturnCode(IDialogConstants.OK_ID);
		this.close();
	}

	@Override
	protected void cancelPressed() {
		// Cancel leaves checkedComponents untouched.
		this.setReturnCode(IDialogConstants.CANCEL_ID);
		this.close();
	}

	/**
	 * Build the label provider
	 * 
	 * @param viewer
	 *            The viewer the labels are provided for
	 * @return The label provider
	 */
	protected ILabelProvider getComponentsLabelProvider(StructuredViewer viewer) {
		return new ComponentLabelProvider(viewer);
	}

	/**
	 * Build the content provider
	 * 
	 * @return The content provider listing the displayed components
	 */
	protected IStructuredContentProvider getContentProvider() {
		return new IStructuredContentProvider() {
			@Override
			public Object[] getElements(Object inputElement) {
				// Each call builds a new array from the current list, so the rows follow
				// displayedComponents when the viewer refreshes.
				return displayedComponents
						.toArray(new ComponentModel[displayedComponents.size()]);
			}

			// Nothing to release, as the provider holds no resources of its own.
			@Override
			public void dispose() {
			}

			// Input changes are ignored because the rows never depend on the input object.
			@Override
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		};
	}

}
