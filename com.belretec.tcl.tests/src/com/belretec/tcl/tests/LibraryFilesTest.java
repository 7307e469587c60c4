/*
 * Tests the source-file, makefile, edit-check and rename calls on a copy of the sample project,
 * and the Tcl interface and server registry kept for each platform. The first test adds an empty
 * file to the project and checks the project file and the generated makefile, then removes it
 * again. It then makes the project file read-only and answers the dialog that validateEdit opens.
 * Finally it moves the workspace project to a new name and renames the bootable image project to
 * match. The second test takes the cached interface for a platform, drops its server, and
 * relaunches a server before ending so that later classes find one on the port property.
 */
package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.model.TCLProjectManager;
import com.belretec.tcl.core.model.tcl.ITCLInterface;
import com.belretec.tcl.core.model.tcl.TCLImplInst;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.core.server.TCLServerInst;

/** Library calls of com.belretec.tcl.core on copies of the sample project: files, makefile, rename; the server. */
public class LibraryFilesTest {

	@BeforeAll
	public static void server() throws Exception {
		TclFixture.useServer();
	}

	static String read(IProject project, String name) throws Exception {
		// The file is read from disk at the project's location, so the check sees what the library
		// wrote even if the workspace has not been refreshed.
		return Files.readString(Path.of(project.getLocation().append(name).toOSString()));
	}

	@Test
	public void sourceFilesMakefileValidateEditAndRename() throws Exception {
		IProject project = TclFixture.importSample("files");
		IFile source = project.getFile("extra.c");
		// The new file is empty; only its name matters for the project file and the makefile.
		source.create(new ByteArrayInputStream(new byte[0]), true, null);
		TCLProjectManager manager = TCLProjectManager.getInstance();
		assertTrue(manager.addSourceFiles(project, List.of(source), true));
		assertTrue(read(project, "sampleVIP.wpj").contains("extra.c"));
		assertTrue(TCLProjectManagement.generateProjectMakefileIfNeeded(project, true, null));
		// The new file's object follows the sample's usrAppInit.o in the makefile's object list.
		assertTrue(read(project, "Makefile.mk").contains("usrAppInit.o extra.o"));
		assertTrue(manager.removeSourceFiles(project, List.of(source), true));
		assertFalse(read(project, "sampleVIP.wpj").contains("extra.c"));

		IFile wpj = TCLProjectManagement.getWPJFile(project);
		ResourceAttributes attributes = wpj.getResourceAttributes();
		// With the project file read-only, validateEdit has to ask before the file can be changed.
		attributes.setReadOnly(true);
		wpj.setResourceAttributes(attributes);
		// answer arms a timer on the current display that presses the button in the dialog that
		// opens next, so it must be called before the call that opens that dialog. "No" leaves the
		// file read-only and makes validateEdit answer false; "Yes" makes it answer true and
		// clears the read-only flag.
		TclFixture.answer("No");
		assertFalse(TCLProjectManager.validateEdit(project));
		TclFixture.answer("Yes");
		assertTrue(TCLProjectManager.validateEdit(project));
		assertFalse(wpj.isReadOnly());

		IProject renamed = ResourcesPlugin.getWorkspace().getRoot().getProject("renamed");
		// A "renamed" project left over from an earlier run would make the move fail, so it is
		// deleted first.
		if (renamed.exists()) {
			renamed.delete(true, true, null);
		}
		IProjectDescription description = project.getDescription();
		description.setName("renamed");
		project.move(description, true, null);
		// The workspace project already carries the new name; the call is given the old name
		// "files" and renames the project file to renamed.wpj.
		assertTrue(manager.renameBootableImageProject(renamed, "files"));
		assertEquals("renamed.wpj", TCLProjectManagement.getProject(renamed).getFile().getName());
		assertTrue(manager.addSourceFiles(renamed, List.of(renamed.getFile("extra.c")), true));
		// The Makefile.mk generated earlier is not present in the renamed project, and adding a
		// file does not create it.
		assertFalse(renamed.getFile("Makefile.mk").exists());
		manager.removeBootableImageProject(renamed, false);
	}

	@Test
	public void serverPerPlatformEvaluatesSplitsAndShutsDown() throws Exception {
		IProject project = TclFixture.importSample("server");
		IWRInstallRegistry.IWRPlatform platform = WRProjectPropertyManager.getInstance().getPlatform(project);
		ITCLInterface tcl = TCLImplInst.getInstance().getTclImpl(platform);
		// A second lookup for the same platform answers the same cached interface.
		assertSame(tcl, TCLImplInst.getInstance().getTclImpl(platform));
		// The project library was sourced: the BSPs of the installation are listed.
		assertArrayEquals(new String[] { "sample_bsp", "x86_sample_bsp" }, tcl.evalAndSplit("cmpBspListGet"));
		// Braces group words and are stripped once: "a {b {c}} {}" splits into "a", "b {c}" and an
		// empty last element.
		assertArrayEquals(new String[] { "a", "b {c}", "" }, tcl.split("a {b {c}} {}"));
		StringBuffer out = new StringBuffer();
		tcl.captureStdout(true, out);
		// eval answers the result of the last command, "3", while the output of puts goes to the
		// capture buffer.
		assertEquals("3", tcl.eval("puts x; expr 1+2"));
		tcl.captureStdout(false, null);

		// Removing the only server empties the registry, so the next lookup has to connect to a
		// newly launched server and builds a new interface.
		TCLServerInst.getInstance().removeServer(platform);
		assertTrue(TCLServerInst.getInstance().getServers().isEmpty());
		System.setProperty(TclFixture.PORT_PROPERTY, Integer.toString(TclFixture.launchServer()));
		ITCLInterface next = TCLImplInst.getInstance().getTclImpl(platform);
		assertNotSame(tcl, next);
		assertEquals("3", next.eval("expr 1+2"));
		TCLImplInst.getInstance().shutdownTclServer();
		assertTrue(TCLServerInst.getInstance().getServers().isEmpty());
		// A server is launched again and the port property reset, so tests that run later still
		// find a live server.
		System.setProperty(TclFixture.PORT_PROPERTY, Integer.toString(TclFixture.launchServer()));
	}
}
