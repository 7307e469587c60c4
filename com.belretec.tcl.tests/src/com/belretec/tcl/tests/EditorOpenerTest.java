/*
 * Checks how WRVxWorksKCEditAction opens the kernel editor on a project and how the open editor
 * reacts when its .wpj file changes on disk. page gives the active workbench page that the other
 * editor test classes use too, and every editor is closed unsaved after each test.
 */
package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.ui.editor.KernelConfigurationEditorInput;
import com.belretec.tcl.ui.editor.WRVxWorksKCE;
import com.belretec.tcl.ui.editor.WRVxWorksKCEditAction;

/** The opener on a project, and an outside change to the open configuration's .wpj. */
public class EditorOpenerTest {

	/**
	 * Calls getActivePage on the active window directly, so an active workbench window must exist.
	 */
	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@BeforeAll
	public static void server() throws Exception {
		TclFixture.useServer();
	}

	@AfterEach
	public void closeEditors() {
		page().closeAllEditors(false);
	}

	@Test
	public void openerOpensEditorOnProjectFile() throws Exception {
		IProject project = TclFixture.importSample("opener");
		// A bare Action receives the text and enabled state that selectionChanged sets.
		Action action = new Action() {
		};
		WRVxWorksKCEditAction opener = new WRVxWorksKCEditAction();
		opener.setActivePart(action, page().getActivePart());
		// Selecting the project itself works because it adapts to IResource and its getProject
		// gives the project back.
		opener.selectionChanged(action, new StructuredSelection(project));
		opener.run(action);

		WRVxWorksKCE editor = (WRVxWorksKCE) page().getActiveEditor();
		assertNotNull(editor);
		IFile wpj = ((KernelConfigurationEditorInput) editor.getEditorInput()).getFile();
		// The editor's input is the .wpj file, so this sample has no existing .wcf file for
		// openEditor to prefer.
		assertEquals(TCLProjectManagement.getWPJFile(project), wpj);
		assertNotNull(editor.getComponentsPage());
	}

	@Test
	public void outsideChangeOfProjectFileIsNoticed() throws Exception {
		IProject project = TclFixture.importSample("outside");
		WRVxWorksKCE editor = WRVxWorksKCEditAction.openEditor(page(), project);
		long before = TCLConfigurationManager.getInstance().getLastModified(project);
		IFile wpj = TCLProjectManagement.getWPJFile(project);
		File file = wpj.getLocation().toFile();
		Files.writeString(file.toPath(), "\n", StandardOpenOption.APPEND);
		// The stamp is put 5000 ms past the recorded one, so the change is newer than what the
		// manager knows.
		file.setLastModified(before + 5000);
		// Answering No keeps the editor and records the new time stamp.
		TclFixture.answer("No");
		wpj.refreshLocal(IResource.DEPTH_ZERO, null);
		// Polls up to 100 times, 50 ms apart (about 5 s), dispatching UI events each time, until
		// the manager records a different stamp.
		for (int i = 0; i < 100 && TCLConfigurationManager.getInstance().getLastModified(project) == before; i++) {
			EditorJobsTest.settle();
			Thread.sleep(50);
		}
		assertEquals(before + 5000, TCLConfigurationManager.getInstance().getLastModified(project));

		// Answering Yes reverts the kernel editor, also when a Text Editor on the file was active last.
		EditorPagesTest.changeParameter(editor, "75");
		IDE.openEditor(page(), wpj, "org.eclipse.ui.DefaultTextEditor");
		// 10000 keeps this stamp newer than the 5000 recorded in the first half.
		file.setLastModified(before + 10000);
		TclFixture.answer("Yes");
		wpj.refreshLocal(IResource.DEPTH_ZERO, null);
		// Waits the same way until the revert clears the dirty state left by the 75 change.
		for (int i = 0; i < 100 && editor.isDirty(); i++) {
			EditorJobsTest.settle();
			Thread.sleep(50);
		}
		assertFalse(editor.isDirty());
	}
}
