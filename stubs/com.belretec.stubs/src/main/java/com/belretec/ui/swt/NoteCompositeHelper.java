/*
 * Stand-in for the maker's NoteCompositeHelper: builds a note for dialogs, a bold title such as
 * "Note:" followed by a wrapped message.
 */
package com.belretec.ui.swt;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class NoteCompositeHelper {
	/** The usual title of a note. */
	public static final String NOTE_LABEL = "Note:"; //$NON-NLS-1$

	private NoteCompositeHelper() {
	}

	/**
	 * Creates the note in the parent.
	 * 
	 * @param font the font of the message
	 * @param parent the parent
	 * @param title the title, shown in bold
	 * @param message the message
	 * @return the composite holding the note
	 */
	public static Composite createNoteComposite(Font font, Composite parent, String title, String message) {
		Composite note = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		note.setLayout(layout);
		if (parent.getLayout() instanceof GridLayout) {
			note.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		}
		note.setFont(font);

		Label titleLabel = new Label(note, SWT.NONE);
		titleLabel.setText(title);
		titleLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
		titleLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

		Label messageLabel = new Label(note, SWT.WRAP);
		messageLabel.setText(message);
		messageLabel.setFont(font);
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
		data.widthHint = 300;
		messageLabel.setLayoutData(data);
		return note;
	}
}
