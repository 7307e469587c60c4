package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.tcl.core.model.TCLProjectManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;

/** Library calls of com.belretec.tcl.core on copies of the sample project: files, makefile, rename. */
public class LibraryProjectTest {

	@BeforeAll
	public static void server() throws Exception {
		TclFixture.useServer();
	}

	static String read(IProject project, String name) throws Exception {
		return Files.readString(Path.of(project.getLocation().append(name).toOSString()));
	}

	@Test
	public void sourceFilesMakefileValidateEditAndRename() throws Exception {
		IProject project = TclFixture.importSample("files");
		IFile source = project.getFile("extra.c");
		source.create(new ByteArrayInputStream(new byte[0]), true, null);
		TCLProjectManager manager = TCLProjectManager.getInstance();
		assertTrue(manager.addSourceFiles(project, List.of(source), true));
		assertTrue(read(project, "sampleVIP.wpj").contains("extra.c"));
		assertTrue(TCLProjectManagement.generateProjectMakefileIfNeeded(project, true, null));
		assertTrue(read(project, "Makefile.mk").contains("usrAppInit.o extra.o"));
		assertTrue(manager.removeSourceFiles(project, List.of(source), true));
		assertFalse(read(project, "sampleVIP.wpj").contains("extra.c"));

		IFile wpj = TCLProjectManagement.getWPJFile(project);
		ResourceAttributes attributes = wpj.getResourceAttributes();
		attributes.setReadOnly(true);
		wpj.setResourceAttributes(attributes);
		TclFixture.answerDialog("No");
		assertFalse(TCLProjectManager.validateEdit(project));
		TclFixture.answerDialog("Yes");
		assertTrue(TCLProjectManager.validateEdit(project));
		assertFalse(wpj.isReadOnly());

		IProject renamed = ResourcesPlugin.getWorkspace().getRoot().getProject("renamed");
		if (renamed.exists()) {
			renamed.delete(true, true, null);
		}
		IProjectDescription description = project.getDescription();
		description.setName("renamed");
		project.move(description, true, null);
		assertTrue(manager.renameBootableImageProject(renamed, "files"));
		// The .wpj was renamed on disk; the workspace learns of it on refresh.
		renamed.refreshLocal(IResource.DEPTH_ONE, null);
		assertEquals("renamed.wpj", TCLProjectManagement.getProject(renamed).getFile().getName());
		manager.removeBootableImageProject(renamed, false);
	}
}
