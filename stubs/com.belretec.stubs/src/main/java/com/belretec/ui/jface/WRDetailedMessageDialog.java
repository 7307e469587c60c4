/*
 * Stand-in for the maker's WRDetailedMessageDialog: a message dialog that also shows details
 * (e.g. a program's output) in a read-only, scrollable text area below the message.
 */
package com.belretec.ui.jface;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class WRDetailedMessageDialog extends MessageDialog {
	private final String fDetails;

	public WRDetailedMessageDialog(Shell parent, String title, String message, String details, int kind) {
		super(parent, title, null, message, kind, 0, IDialogConstants.OK_LABEL);
		fDetails = details;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		if (fDetails == null || fDetails.isEmpty()) {
			return null;
		}
		Text text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setText(fDetails);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = convertWidthInCharsToPixels(80);
		data.heightHint = convertHeightInCharsToPixels(Math.min(15, Math.max(3, fDetails.split("\n").length))); //$NON-NLS-1$
		text.setLayoutData(data);
		return text;
	}

	/**
	 * Opens a dialog of the kind (MessageDialog.ERROR, WARNING, INFORMATION) and waits for it.
	 */
	public static void open(int kind, Shell parent, String title, String message, String details) {
		new WRDetailedMessageDialog(parent, title, message, details, kind).open();
	}

	/**
	 * Opens an information dialog with details and waits for it.
	 */
	public static void openInformation(Shell parent, String title, String message, String details) {
		open(INFORMATION, parent, title, message, details);
	}
}
