package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.core.installregistry.WRInstallRegistryFactory;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;

/** Library calls of TCLProjectManagement that create projects, through the vxprj stand-in. */
public class LibraryProjectTest {

	static IWRInstallRegistry.IWRPlatform platform;

	@BeforeAll
	public static void server() throws Exception {
		TclFixture.useServer();
		platform = WRInstallRegistryFactory.getInstance().getPlatform("vxworks7");
	}

	static File bsp(String name) {
		return new File(TclFixture.STUBS, "install/vxworks-7/bsps/" + name);
	}

	@Test
	public void newProjectFromBspThenCopiedIsValid() throws Exception {
		File root = Files.createTempDirectory("newprj").toFile();
		StringBuffer output = new StringBuffer();
		Project created = TCLProjectManagement.createNewProject("fromBsp", IPath.fromOSString(root + "/fromBsp"), "llvm",
				null, bsp("sample_bsp").getPath(), null, "-smp", null, null, "PROFILE_SMALL", null, output, null, platform);
		assertNotNull(created, output.toString());
		assertTrue(new File(root, "fromBsp/fromBsp.wpj").isFile());
		assertEquals("::tc_llvm", created.getToolChain());
		assertEquals("PROFILE_SMALL", created.getInitialProfile());

		Project copy = TCLProjectManagement.createNewProject("copied", IPath.fromOSString(root + "/copied"), null,
				IPath.fromOSString(root + "/fromBsp"), null, null, null, null, null, null, null, null, null, platform);
		assertEquals(new File(root, "copied/copied.wpj"), copy.getFile());
		assertTrue(TCLProjectManagement.isValidProject(platform, copy.getFile(), Project.TYPE_VXWORKS));
		assertFalse(TCLProjectManagement.isValidProject(platform, copy.getFile(), Project.TYPE_VSB));

		try {
			TCLProjectManagement.createNewProject("bad", IPath.fromOSString(root + "/bad"), "diab", null,
					bsp("sample_bsp").getPath(), null, null, null, null, null, null, null, null, platform);
			fail("vxprj refuses a toolchain the BSP lacks");
		} catch (JTCLException refused) {
			assertTrue(refused.getMessage().endsWith("(file does not exist), error: 1"), refused.getMessage());
		}
	}
}
