/*
 * Stand-in for the maker's WRFilterFieldComposite: a filter text field. Each change of the text
 * runs the filter hook; the caller reads the text with getFilterText.
 */
package com.belretec.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

public class WRFilterFieldComposite {
	private Text fText;
	private Runnable fFilterHook;

	public WRFilterFieldComposite() {
	}

	/**
	 * Creates the field in the parent.
	 * 
	 * @param parent the parent
	 * @param clearButton true for a field with a button that clears the text
	 */
	public void setup(Composite parent, boolean clearButton) {
		int style = SWT.SINGLE | SWT.BORDER | SWT.SEARCH;
		if (clearButton) {
			style |= SWT.ICON_CANCEL;
		}
		fText = new Text(parent, style);
		fText.setMessage("type filter text"); //$NON-NLS-1$
		Layout layout = parent.getLayout();
		if (layout instanceof org.eclipse.swt.layout.GridLayout) {
			fText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		}
		fText.addModifyListener(e -> {
			if (fFilterHook != null) {
				fFilterHook.run();
			}
		});
	}

	/**
	 * @param hook run on each change of the filter text
	 */
	public void setFilterHook(Runnable hook) {
		fFilterHook = hook;
	}

	/**
	 * @return the filter text, "" before setup
	 */
	public String getFilterText() {
		if (fText == null || fText.isDisposed()) {
			return ""; //$NON-NLS-1$
		}
		return fText.getText();
	}

	public boolean setFocus() {
		return fText != null && !fText.isDisposed() && fText.setFocus();
	}

	public void selectAll() {
		if (fText != null && !fText.isDisposed()) {
			fText.selectAll();
		}
	}
}
