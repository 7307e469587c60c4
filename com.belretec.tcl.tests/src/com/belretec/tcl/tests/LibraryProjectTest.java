/*
 * Exercises the TCLProjectManagement calls that create and query projects for the "vxworks7"
 * platform: new projects from a BSP or from an existing project, BSP and VSB queries, VSB layers,
 * baselines and features, the log provider, and the project docs. BSP paths are built under the
 * installation tree in the folder named by the com.belretec.tcl.tests.stubs property. Tests that
 * change a VSB work on their own temporary copy, so nothing they change reaches the sample or
 * another test. Several platform-only calls answer about the project opened last, so the order of
 * calls inside a test matters.
 */
package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.core.installregistry.WRInstallRegistryFactory;
import com.belretec.runtime.interfaces.feedback.IWRLogProvider2;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.model.cdf.CDFTree;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;

/** Library calls of TCLProjectManagement that create projects, through the vxprj stand-in. */
public class LibraryProjectTest {

	/**
	 * It is set once in the BeforeAll method and shared by every test.
	 */
	static IWRInstallRegistry.IWRPlatform platform;

	@BeforeAll
	public static void server() throws Exception {
		TclFixture.useServer();
		// The platform is looked up by name in the installation registry.
		platform = WRInstallRegistryFactory.getInstance().getPlatform("vxworks7");
	}

	static File bsp(String name) {
		// The BSP name is used as a folder name under the installation's bsps directory.
		return new File(TclFixture.STUBS, "install/vxworks-7/bsps/" + name);
	}

	/** A copy of the sample VSB in a new temporary folder. */
	static String copyVsb() throws Exception {
		Path target = Files.createTempDirectory("vsb");
		// Only the folder's direct entries are copied; Files.copy copies a subfolder as an empty
		// folder.
		for (File f : new File(TclFixture.STUBS, "sample/sampleVSB").listFiles()) {
			Files.copy(f.toPath(), target.resolve(f.getName()));
		}
		return target.toString();
	}

	@Test
	public void newProjectFromBspThenCopiedIsValid() throws Exception {
		File root = Files.createTempDirectory("newprj").toFile();
		StringBuffer output = new StringBuffer();
		// The toolchain is given as "llvm", the BSP by its path and the option "-smp", with
		// PROFILE_SMALL as the profile. The output buffer collects the tool's output and is shown
		// as the failure message if no project comes back.
		Project created = TCLProjectManagement.createNewProject("fromBsp", IPath.fromOSString(root + "/fromBsp"), "llvm",
				null, bsp("sample_bsp").getPath(), null, "-smp", null, null, "PROFILE_SMALL", null, output, null, platform);
		assertNotNull(created, output.toString());
		assertTrue(new File(root, "fromBsp/fromBsp.wpj").isFile());
		// The toolchain name given as "llvm" is stored as "::tc_llvm".
		assertEquals("::tc_llvm", created.getToolChain());
		assertEquals("PROFILE_SMALL", created.getInitialProfile());

		// With a source project location in place of a BSP and no toolchain, the new project is
		// copied from fromBsp, and its project file is named after the new project.
		Project copy = TCLProjectManagement.createNewProject("copied", IPath.fromOSString(root + "/copied"), null,
				IPath.fromOSString(root + "/fromBsp"), null, null, null, null, null, null, null, null, null, platform);
		assertEquals(new File(root, "copied/copied.wpj"), copy.getFile());
		// The copy passes as a VxWorks image project but not as a VSB.
		assertTrue(TCLProjectManagement.isValidProject(platform, copy.getFile(), Project.TYPE_VXWORKS));
		assertFalse(TCLProjectManagement.isValidProject(platform, copy.getFile(), Project.TYPE_VSB));

		try {
			// sample_bsp offers no diab toolchain, so creation throws a JTCLException. Its message
			// ends with the tool's error text followed by ", error: 1".
			TCLProjectManagement.createNewProject("bad", IPath.fromOSString(root + "/bad"), "diab", null,
					bsp("sample_bsp").getPath(), null, null, null, null, null, null, null, null, platform);
			fail("vxprj refuses a toolchain the BSP lacks");
		} catch (JTCLException refused) {
			assertTrue(refused.getMessage().endsWith("(file does not exist), error: 1"), refused.getMessage());
		}

		// A parameter of two components, listed before them in the catalogue, goes under both.
		Project x86 = TCLProjectManagement.createNewProject("x86", IPath.fromOSString(root + "/x86"), "llvm", null,
				bsp("x86_sample_bsp").getPath(), null, null, null, null, null, null, null, null, platform);
		// The project's component tree is checked for KERNEL_TICKS under both of its components.
		CDFTree tree = x86.getTree();
		assertNotNull(tree.getChild("INCLUDE_KERNEL").getChild("KERNEL_TICKS"));
		assertNotNull(tree.getChild("INCLUDE_TIMER").getChild("KERNEL_TICKS"));
	}

	@Test
	public void bspAndVsbQueriesAnswerFromInstallation() throws Exception {
		String[] bsps = TCLProjectManagement.getBspList(platform);
		assertEquals(List.of("sample_bsp", "x86_sample_bsp"), Arrays.asList(bsps));
		// The list holds BSP names, and each name is a folder under the installation's bsps
		// directory.
		assertTrue(bsp(bsps[1]).isDirectory());
		String arm = bsp("sample_bsp").getPath();
		// getBSPCPU is given a BSP path here and getBSPARCH a bare name; both forms give an
		// answer.
		assertEquals("ARMARCH7", TCLProjectManagement.getBSPCPU(platform, arm));
		assertEquals("x86", TCLProjectManagement.getBSPARCH(platform, bsps[1]));
		// Filtering by the category "x86" leaves only the x86 BSP.
		assertEquals(List.of("x86_sample_bsp"), Arrays.asList(TCLProjectManagement.getBspListCategory("x86", null, null, platform)));
		assertEquals(List.of("ARMARCH7", "ARMARCH8A", "ATOM", "CORE"), Arrays.asList(TCLProjectManagement.getCPUTypeList(platform)));
		// These are the toolchains the ARM BSP offers under the data model option -ilp32.
		assertEquals(List.of("gnu", "llvm"), Arrays.asList(TCLProjectManagement.getToolList(arm, null, "-ilp32", platform)));
		List<Map<String, String>> models = TCLProjectManagement.getDataModelList(arm, null, platform);
		// The first data model of the ARM BSP is its default, and its vxprj option is -ilp32.
		assertEquals("-ilp32", TCLProjectManagement.getDataModelVxprjOption(models.get(0)));
		assertTrue(TCLProjectManagement.isDefaultDataModel(models.get(0)));
		List<Map<String, String>> options = TCLProjectManagement.getBspOptionsList(platform, arm, null, false);
		// The options are joined into one vxprj option string; the sample has only -smp.
		assertEquals("-smp", TCLProjectManagement.getBSPVxprjOptions(options));
		assertTrue(TCLProjectManagement.isBSPOptionValid(options.get(0)));
		assertEquals(List.of("sample_bsp"), Arrays.asList(TCLProjectManagement.getBootloaderBspList(platform)));
		Map<String, String> dataModel = TCLProjectManagement.getVSBDataModelList(platform, arm, "ARMARCH7", null).get(0);
		assertEquals(2, TCLProjectManagement.getOptionDetails(dataModel).size());

		String vsb = copyVsb();
		// The status is read from the fresh copy of the VSB.
		assertEquals("1", TCLProjectManagement.getVSBStatus(platform, vsb));
		assertEquals(List.of("sample_bsp"), Arrays.asList(TCLProjectManagement.getBspListFromVSB(vsb, platform)));
		assertTrue(TCLProjectManagement.isOptionTypeCombo(TCLProjectManagement.getVIPOptionsList(platform, null, vsb).get(0)));
		TCLProjectManagement.setAttribute(platform, "TOOLCHAIN", "llvm");
		// getAttribute answers a map whose first value is under the key "value0".
		assertEquals("llvm", TCLProjectManagement.getAttribute(platform, "TOOLCHAIN", vsb).get("value0"));

		IProject sample = TclFixture.importSample("cpu");
		// The project file is opened straight from its disk path, not through the workspace
		// project.
		Project vip = TCLProjectManagement.createTclProject(sample.getLocation().append("sampleVIP.wpj").toFile(), platform);
		assertEquals(List.of("ARMARCH7", "ARMARCH8A"), Arrays.asList(TCLProjectManagement.getBspCpuList(vip, platform)));
		// The platform-only forms ask about the project opened last.
		assertEquals(List.of("ARMARCH7", "ARMARCH8A"), Arrays.asList(TCLProjectManagement.getBspCpuList(platform)));
		TCLProjectManagement.changeCpu(vip, null, "ARMARCH8A", platform);
		// With null arguments, getActiveCpu answers about the project opened last, which shows the
		// CPU changed on the line before.
		assertEquals("ARMARCH8A", TCLProjectManagement.getActiveCpu(null, null, platform).get("value0"));
		// The based-on info is a flat list of names and values; entries 4 and 5 are the pair "CPU"
		// and the active CPU.
		assertEquals(List.of("CPU", "ARMARCH8A"), Arrays.asList(TCLProjectManagement.getBasedOnInfo(platform)).subList(4, 6));
		// The project is closed so that it is not the last open project for later platform-only
		// calls.
		vip.close();
	}

	@Test
	public void layersBaselinesAndFeaturesOfVsb() throws Exception {
		String vsb = copyVsb();
		assertEquals(List.of("CORE_KERNEL", "CORE_IO"), TCLProjectManagement.getLayerNames(platform, vsb, "vsb"));
		// getNewLayers maps a layer to itself followed by the layers it depends on.
		assertEquals(List.of("IPNET_TELNET", "IPNET_CORE"), TCLProjectManagement.getNewLayers(platform, vsb).get("IPNET_TELNET"));

		Project project = TCLProjectManagement.createTclProject(new File(vsb, "sampleVSB.wpj"), platform);
		assertTrue(Arrays.asList(TCLProjectManagement.getBaselinesForVsbAdd(project, platform)).contains("BASELINE_KERNEL"));
		// Adding the kernel baseline answers the layers it brings in, with SHELL first.
		assertEquals("SHELL", TCLProjectManagement.vsbBaselineAdd(project, new String[] { "BASELINE_KERNEL" }, platform)[0]);
		assertEquals(List.of("BASELINE_KERNEL"), Arrays.asList(TCLProjectManagement.getBaselinesForVsbRemove(platform)));
		// A baseline reset answers the affected layers, with SHELL second; afterwards the kernel
		// baseline can be added again.
		assertEquals("SHELL", TCLProjectManagement.baselineReset(platform)[1]);
		assertTrue(Arrays.asList(TCLProjectManagement.getBaselinesForVsbAdd(platform)).contains("BASELINE_KERNEL"));
		TCLProjectManagement.vsbBaselineAdd(project, new String[] { "BASELINE_KERNEL" }, platform);
		// Saving and closing writes the baseline to disk, which getLayers reads next.
		project.save();
		project.close();
		// getLayers answers a flat list of kind and layer name pairs, in the order of the VSB.
		assertEquals(List.of("os", "CORE_KERNEL", "os", "CORE_IO", "os", "SHELL"), TCLProjectManagement.getLayers(platform, vsb, "vsb", true));

		// answer must be armed before each call that opens a confirmation dialog; every call here
		// gets its own "OK".
		TclFixture.answer("OK");
		assertTrue(TCLProjectManagement.addLayers(platform, null, vsb, new String[] { "IPNET_TELNET" }, false, false));
		// Each layer's info is its version and how it was added: IPNET_TELNET was added by name
		// and IPNET_CORE only as its dependency.
		assertEquals(List.of("1.0.0.3", "explicit"), TCLProjectManagement.getLayerInfos(platform, vsb, "vsb").get("IPNET_TELNET"));
		assertEquals(List.of("1.1.0.0", "dependency"), TCLProjectManagement.getLayerInfos(platform, vsb, "vsb").get("IPNET_CORE"));
		TclFixture.answer("OK");
		assertTrue(TCLProjectManagement.removeLayers(platform, null, vsb, new String[] { "IPNET_TELNET" }, false));
		// Removing IPNET_TELNET also drops IPNET_CORE, which was there only as its dependency.
		assertFalse(TCLProjectManagement.getLayerNames(platform, vsb, "vsb").contains("IPNET_CORE"));
		TclFixture.answer("OK");
		assertTrue(TCLProjectManagement.configureFeatures(platform, vsb, List.of("FEATURE_NETWORKING")));
		// Turning the networking feature on brings IPNET_CORE back.
		assertTrue(TCLProjectManagement.getLayerNames(platform, vsb, "vsb").contains("IPNET_CORE"));
	}

	@Test
	public void logProviderRegisteredListsProjectLogs() throws Exception {
		IWRLogProvider2 provider = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.belretec.stubs.logProviders")) {
			// Only the provider contributed by com.belretec.tcl.core is kept. If none is
			// registered, provider stays null and the test fails when it is first used.
			if (e.getContributor().getName().equals("com.belretec.tcl.core")) {
				provider = (IWRLogProvider2) e.createExecutableExtension("class");
			}
		}
		IProject project = TclFixture.importSample("logs");
		// The project is created at the imported project's own location from the BSP named
		// "sample_bsp", which writes its files next to the imported copy.
		TCLProjectManagement.createNewProject("logs", project.getLocation(), null, null, "sample_bsp", null, null, null,
				null, null, null, null, null, platform);
		// The refresh is needed because the files were written outside the workspace API and would
		// not yet be seen as resources.
		project.refreshLocal(IProject.DEPTH_INFINITE, null);
		// The provider answers its log paths keyed by project name.
		List<IPath> logs = provider.getDirectoryLogLocations(project).get("logs");
		assertTrue(logs.contains(project.getLocation().append("creation.log")), logs.toString());
		assertTrue(logs.contains(project.getLocation().append("logs.wpj")), logs.toString());
	}

	@Test
	public void projectDocsBuiltInstalledAndUninstalled() throws Exception {
		IProject project = TclFixture.importSample("docs");
		// The exit code starts at -1, so a call that never sets it fails the check against 0.
		int[] result = { -1 };
		StringBuffer output = new StringBuffer();
		TCLProjectManagement.createProjectDocs(new NullProgressMonitor(), platform, project, result, output);
		assertEquals(0, result[0], output.toString());
		assertTrue(project.getFile("docs/docs/index.html").exists());
		TCLProjectManagement.installProjectDocs(new NullProgressMonitor(), platform, project, true, result, output);
		// The installed copy goes under the installation's Workbench docs tree, by the project's
		// name.
		File installed = new File(TclFixture.STUBS, "install/workbench-4/eclipse/docs/user/docs/index.html");
		assertTrue(Files.readString(installed.toPath()).contains("INCLUDE_SHELL"), output.toString());
		// The runnable is built for the project name "docs", and its run deletes that installed
		// copy.
		TCLProjectManagement.getUninstallDocsRunnable(platform, "docs", false, true, result, output).run(new NullProgressMonitor());
		assertEquals(0, result[0], output.toString());
		assertFalse(installed.exists());
	}
}
