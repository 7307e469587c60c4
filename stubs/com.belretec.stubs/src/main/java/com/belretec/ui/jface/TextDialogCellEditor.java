/*
 * Stand-in for the maker's TextDialogCellEditor: a cell editor with an editable text field and a
 * "..." button; the button calls openDialogBox, whose result (unless null) becomes the value.
 * Enter applies the text, Escape cancels, leaving the editor applies.
 */
package com.belretec.ui.jface;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public abstract class TextDialogCellEditor extends DialogCellEditor {
	private Text fText;

	protected TextDialogCellEditor(Composite parent) {
		super(parent);
	}

	protected TextDialogCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected Control createContents(Composite cell) {
		fText = new Text(cell, SWT.SINGLE);
		fText.setFont(cell.getFont());
		fText.setBackground(cell.getBackground());
		fText.addModifyListener(e -> {
			if (isActivated()) {
				markDirty();
				valueChanged(true, true);
			}
		});
		fText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR || e.character == SWT.LF) {
					fireApplyEditorValue();
					deactivate();
				} else if (e.character == SWT.ESC) {
					fireCancelEditor();
				}
			}
		});
		fText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// moving to the "..." button, or into the dialog it opens (whose event loop may run
				// this), does not end the editing: the dialog's value is applied when it closes
				final Display display = fText.getDisplay();
				display.asyncExec(() -> {
					if (fText == null || fText.isDisposed() || !isActivated()) {
						return;
					}
					Control focus = display.getFocusControl();
					if (focus != null && focus.getShell() == fText.getShell() && focus.getParent() != fText.getParent()) {
						TextDialogCellEditor.this.focusLost();
					}
				});
			}
		});
		return fText;
	}

	@Override
	protected void updateContents(Object value) {
		if (fText == null || fText.isDisposed()) {
			return;
		}
		String text = value == null ? "" : value.toString(); //$NON-NLS-1$
		if (!text.equals(fText.getText())) {
			fText.setText(text);
		}
	}

	@Override
	protected Object doGetValue() {
		if (fText != null && !fText.isDisposed()) {
			return fText.getText();
		}
		return super.doGetValue();
	}

	@Override
	protected void doSetFocus() {
		if (fText != null && !fText.isDisposed()) {
			fText.setFocus();
			fText.selectAll();
		} else {
			super.doSetFocus();
		}
	}

	/**
	 * Opens the dialog of the "..." button.
	 * 
	 * @return the new value, or null to keep the current one
	 */
	@Override
	protected abstract Object openDialogBox(Control cellEditorWindow);
}
