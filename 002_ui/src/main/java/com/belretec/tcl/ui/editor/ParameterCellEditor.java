package com.belretec.tcl.ui.editor;

import com.belretec.tcl.ui.nls.Messages;
import com.belretec.ui.jface.TextDialogCellEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A cell editor which manages string values of any length. 
 * This editor presents a multi-line text editor widget and an editor 
 * button. Pressing the button opens a text editor dialog. 
 */
public class ParameterCellEditor extends TextDialogCellEditor {

	/**
	 * The <code>ParameterInputDialog</code> opens a standard
	 * dialog, asking the user for input.
	 * The string typed in by the user can be retrieved using method 
	 * <code>getValue()</code>.
	 */
	class ParameterInputDialog extends Dialog {

		/**
		 * The title of the dialog.
		 */
		private String title;

		/**
		 * The message to display, or <code>null</code> if none.
		 */
		private String message;

		/**
		 * The input value; the empty string by default.
		 */
		private String value = ""; //$NON-NLS-1$

		/**
		 * Creates an input dialog with OK and Cancel buttons. Note that the dialog
		 * will have no visual representation (no widgets) until it is told to open.
		 * <p>
		 * Note that the <code>open</code> method blocks for input dialogs.
		 * </p>
		 *
		 * @param parentShell the parent shell
		 * @param dialogTitle the dialog title, or <code>null</code> if none
		 * @param dialogMessage the dialog message, or <code>null</code> if none
		 * @param initialValue The initial input value, or <code>null</code> if none
		 */
		public ParameterInputDialog(Shell parentShell, String dialogTitle,
                String dialogMessage, String initialValue) {
		    super(parentShell);
		    // Resizable so the multi-line field, which grabs space in both directions, grows with
		    // the shell.
		    setShellStyle(super.getShellStyle() | SWT.RESIZE);   
		    title = dialogTitle;
            message = dialogMessage;
            if (initialValue == null) {
                value = ""; //$NON-NLS-1$
            } else {
                value = initialValue;
            }
		}

		/* (non-Javadoc)
		 * Method declared on Dialog.
		 */
		protected void buttonPressed(int buttonId) {
			if (buttonId == IDialogConstants.OK_ID) {
				// Read the text before super.buttonPressed closes the dialog and disposes fText. A
				// null value from Cancel is never used, because openDialogBox reads the value only
				// on OK.
				value = fText.getText();
			} else {
				value = null;
			}
			super.buttonPressed(buttonId);
		}

		/* (non-Javadoc)
		 * Method declared on Window.
		 */
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			if (title != null) {
			    shell.setText(title);
			}
		}

		/* (non-Javadoc)
		 * Method declared on Dialog.
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			// create OK and Cancel buttons by default
			createButton(parent, IDialogConstants.OK_ID,
					IDialogConstants.OK_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CANCEL_LABEL, false);

			// focus the text and preselect the initial value
			fText.setFocus();

			// fText already exists here, because the dialog area is built before the button bar.
			// Selecting all lets typing replace the initial value.
			if (value != null) {
				fText.setText(value);
				fText.selectAll();
			}
        }

		/*
		 * (non-Javadoc) Method declared on Dialog.
		 */
		protected Control createDialogArea(Composite parent) {
			// create composite
			Composite composite = (Composite) super.createDialogArea(parent);
			// create message
			if (message != null) {
			    Label label = new Label(composite, SWT.WRAP);
			    label.setText(message);
			    GridData data = new GridData(GridData.GRAB_HORIZONTAL
						| GridData.HORIZONTAL_ALIGN_FILL);
			    data.widthHint = convertHorizontalDLUsToPixels(300);
			    label.setLayoutData(data);
			    label.setFont(parent.getFont());
			}
            // Multi-line and wrapping so long values stay visible, though a typed Enter is blocked
            // below.
            fText = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL
                    | SWT.WRAP);
			GridData data = new GridData(GridData.GRAB_HORIZONTAL
					| GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
					| GridData.VERTICAL_ALIGN_FILL);
			data.widthHint = 250;
			data.heightHint = 100;
			fText.setLayoutData(data);
			
			fText.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					//disable enter			
					if (e.character == SWT.CR) {
						// A typed carriage return is rejected so Enter adds no line break to the
						// value.
						e.doit = false;
					}
				}				
			});
			applyDialogFont(composite);
			return composite;
		}
       
		/**
		 * Returns the string typed into this input dialog.
		 *
		 * @return the input string
		 */
		public String getValue() {
			return value;
		}

		private Text fText;
	}

	/**
	 * Creates a new parameter cell editor parented under the given control.
	 *
	 * @param parent the parent control
	 */
	public ParameterCellEditor(Composite parent) {
		super(parent);
	}
	

    /**
     * Creates the text editor dialog for the given control.
     * 
     * @param cellEditorWindow the control whose shell parents the dialog
     * @param oldValue the initial value of the dialog
     * @return the created dialog
     */
    protected ParameterInputDialog doOpenDialog(Control cellEditorWindow, String oldValue) {
        // Only builds the dialog without opening it; openDialogBox opens it. The null message
        // means no message label is created.
        // Create the dialog with the old value as initial input
        return new ParameterInputDialog(cellEditorWindow.getShell(),  
                Messages.ParameterCellEditor_0, null, oldValue);
    }
	
	
	/* (non-Javadoc)
	 * Method declared on DialogCellEditor.
	 */
	protected Object openDialogBox(Control cellEditorWindow) {
		// Assumes the cell value is a String or null. On Cancel or close, the old value is
		// returned unchanged.
		String oldValue = (String) getValue();
		String newValue = oldValue;
		
		ParameterInputDialog dialog = doOpenDialog(cellEditorWindow, oldValue);
        
		if (dialog.open() == Window.OK) {
			newValue = dialog.getValue();			
		} 
		return newValue;
	}

}
