/*
 * Exercises the build-information and profile calls of com.belretec.tcl.core on a fresh workspace
 * copy of the sample project. Each test imports the copy under its own name, so it works on its
 * own files, and ends by calling removeBootableImageProject on that copy. The build test changes
 * build specs, macros, include paths and flags through one TCLBuildInfo. It often reads them back
 * through a new TCLBuildInfo on the same project, which shows that the change reached the project
 * and was not kept only in the first object.
 */
package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.model.TCLBuildInfo;
import com.belretec.tcl.core.model.TCLProjectManager;
import com.belretec.tcl.core.model.tcl.BuildMacro;
import com.belretec.tcl.core.model.tcl.BuildMacroList;
import com.belretec.tcl.core.model.tcl.Profile;
import com.belretec.tcl.core.model.tcl.ProfileList;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;

/** Library calls of com.belretec.tcl.core on copies of the sample project: build information, profiles. */
public class LibraryBuildTest {

	@BeforeAll
	public static void server() throws Exception {
		// useServer launches a server only when the fixture has no live server process, so test
		// classes run in one JVM share one server and the port property that points at it.
		TclFixture.useServer();
	}

	@Test
	public void buildSpecsMacrosAndToolsReadBack() throws Exception {
		// An existing workspace project named "buildinfo" is deleted first, so every run starts
		// from the sample's own files.
		IProject project = TclFixture.importSample("buildinfo");
		TCLBuildInfo info = new TCLBuildInfo(project);
		// This is the spec the sample already has as its default; later lists expect it first.
		String spec = info.getDefaultBuildSpec();
		assertEquals("debug", info.createBuildSpec("debug"));
		// Creating a spec whose name already exists answers null instead of the name.
		assertNull(info.createBuildSpec("debug"));
		assertEquals("copy", info.copyBuildSpec("debug", "copy"));
		// The sample's spec comes first, then the new specs in the order they were made.
		assertEquals(List.of(spec, "debug", "copy"), List.of(info.getBuildSpecList()));
		assertEquals("copy", info.deleteBuildSpec("copy"));
		assertEquals(List.of(spec, "debug"), List.of(info.getBuildSpecList()));
		info.setDefaultBuildSpec("debug");
		assertEquals("debug", info.getDefaultBuildSpec());

		// A new object reads the project again, so the deleted "copy" and the "debug" default must
		// have been stored.
		info = new TCLBuildInfo(project);
		assertEquals(List.of(spec, "debug"), List.of(info.getBuildSpecList()));
		assertEquals("debug", info.getDefaultBuildSpec());
		// createBuildMacro takes no spec, yet the value is read back under the first spec while
		// "debug" is the default, and after removal it is absent under "debug".
		assertTrue(info.createBuildMacro("EXTRA_FLAGS", "-DX -DY"));
		assertEquals("-DX -DY", new TCLBuildInfo(project).fetchBuildMacro(spec, "EXTRA_FLAGS").getValue());
		assertTrue(info.keysBuildMacro(spec).stream().anyMatch(m -> m.getName().equals("CC")));
		assertTrue(info.removeBuildMacro("EXTRA_FLAGS"));
		assertNull(new TCLBuildInfo(project).fetchBuildMacro("debug", "EXTRA_FLAGS"));
		assertTrue(info.createSingleBuildMacro("SINGLE", "1"));
		assertEquals("1", new TCLBuildInfo(project).fetchSingleBuildMacro(spec, "SINGLE").getValue());
		// This list belongs to the in-memory project model; the check reads it back from the same
		// list, not from a new TCLBuildInfo.
		BuildMacroList macros = info.getTclProject().getBuild().getMacros();
		macros.set(new BuildMacro("LINK", "$(OBJS) [x]"));
		assertEquals("$(OBJS) [x]", macros.get("LINK").getValue());

		// These are the sample's tool keys for its first spec, in this order.
		assertArrayEquals(new String[] { "C", "C++", "asm", "linker" }, info.keysBuildTool(spec));
		info.putBuildInclude(spec, "C", new String[] { "/opt/inc" });
		info = new TCLBuildInfo(project);
		assertArrayEquals(new String[] { "/opt/inc" }, info.fetchBuildInclude(spec, "C"));
		assertEquals("-g -O2 -Wall", info.fetchBuildTool(spec, "C").fetchCommand(spec));
		assertArrayEquals(new String[] { "usrAppInit.o" }, info.getObjectList(null));
		// The flags are set directly through the platform's Tcl commands under the tool name
		// "C-compiler". The string "-g -I/opt/inc  " reads back as the flags "-g" with the include
		// list ["/opt/inc"], so the -I option and the trailing spaces do not appear in the
		// command.
		TCLCommandManager.getInstance().getTclCommands(info.getTclProject().getPlatform())
				.prjBuildFlagsSet(info.getTclProject(), spec, "C-compiler", "-g -I/opt/inc  ");
		info = new TCLBuildInfo(project);
		assertEquals("-g", info.fetchBuildTool(spec, "C").fetchCommand(spec));
		assertArrayEquals(new String[] { "/opt/inc" }, info.fetchBuildInclude(spec, "C"));
		TCLProjectManager.getInstance().removeBootableImageProject(project, false);

		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("plain");
		if (!plain.exists()) {
			// IProject.create leaves the new project closed, so it has to be opened before it is
			// queried.
			plain.create(null);
		}
		plain.open(null);
		// A workspace project without a project file gives an empty object list, not null.
		assertArrayEquals(new String[0], new TCLBuildInfo(plain).getObjectList(null));
	}

	@Test
	public void profilesOfTheBspFromItsCatalogue() throws Exception {
		IProject project = TclFixture.importSample("profiles");
		// The BSP directory the project is based on selects the profile catalogue that is read.
		String bsp = TCLProjectManagement.getBasedOnBspDir(project);
		Profile[] profiles = ProfileList.getProfiles(WRProjectPropertyManager.getInstance().getPlatform(project), null,
				bsp, null, null);
		// The profiles come in catalogue order, so index 1 is PROFILE_SMALL, whose fields are
		// checked next.
		assertEquals(List.of("PROFILE_DEVELOPMENT", "PROFILE_SMALL"), Stream.of(profiles).map(Profile::getName).toList());
		assertEquals("Small footprint", profiles[1].getDescription());
		assertEquals("Kernel with the null console only", profiles[1].getSynopsis());
		assertEquals("INCLUDE_CONSOLE_NULL", profiles[1].getComponents());
		TCLProjectManager.getInstance().removeBootableImageProject(project, false);
	}
}
