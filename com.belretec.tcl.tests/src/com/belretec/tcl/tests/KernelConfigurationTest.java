/*
 * Reads a project's kernel configuration through TCLConfigurationManager with no editor open: it
 * checks folders and selection, saves a parameter and reads it back after removing the project
 * from TCLProjectManager, and checks that CDFTree equality and hashing agree. parameter is shared
 * with the editor tests for finding a component's parameter by name.
 */
package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.TCLProjectManager;
import com.belretec.tcl.core.model.cdf.CDFTree;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;
import com.belretec.tcl.core.model.tcl.TCLImplInst;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;

/** The kernel configuration of a copy of the sample project, read through the stand-in server. */
public class KernelConfigurationTest {

	@BeforeAll
	public static void server() throws Exception {
		TclFixture.useServer();
	}

	/** The named parameter of a component, as the configuration's parameter map holds it. */
	@SuppressWarnings("unchecked")
	static ComponentParameter parameter(TCLConfiguration config, String component, String name) {
		// The map's value for a component is cast to a list of parameters and scanned in order.
		for (ComponentParameter parameter : (List<ComponentParameter>) config.getParametersMap().get(component)) {
			// Returns the first parameter whose name matches exactly; null means the component has
			// none of that name.
			if (parameter.getName().equals(name)) {
				return parameter;
			}
		}
		return null;
	}

	@Test
	public void configurationHoldsCatalogueWithProjectSelection() throws Exception {
		IProject project = TclFixture.importSample("catalogue");
		TCLConfiguration config = TCLConfigurationManager.getInstance().getKernelConfiguration(project);
		assertNotNull(config);
		assertTrue(config.getFoldersMap().keySet().containsAll(List.of("FOLDER_KERNEL", "FOLDER_NETWORK")));
		assertTrue(((ComponentModel) config.getComponentsMap().get("INCLUDE_SHELL")).isSelected());
		ComponentModel telnet = (ComponentModel) config.getComponentsMap().get("INCLUDE_TELNET_SERVER");
		assertFalse(telnet.isSelected());
		// The project is removed so it is not left registered with the manager for later tests.
		TCLProjectManager.getInstance().removeBootableImageProject(project, false);
	}

	@Test
	public void savedParameterValueSurvivesReopen() throws Exception {
		IProject project = TclFixture.importSample("parameter");
		TCLConfiguration config = TCLConfigurationManager.getInstance().getKernelConfiguration(project);
		parameter(config, "INCLUDE_KERNEL", "SYS_CLK_RATE").setValue("60");
		assertTrue(TCLProjectManagement.saveProject(project, null, null));
		// The project is removed before the second read, so the 60 checked below is what survives
		// the save, the removal and the reopening.
		TCLProjectManager.getInstance().removeBootableImageProject(project, false);

		config = TCLConfigurationManager.getInstance().getKernelConfiguration(project);
		assertEquals("60", parameter(config, "INCLUDE_KERNEL", "SYS_CLK_RATE").getValue());
		// A save that the server refuses listens to the project file again afterwards.
		TCLImplInst.getInstance().getTclImpl(WRProjectPropertyManager.getInstance().getPlatform(project)).eval("cmpProjClose");
		assertFalse(TCLProjectManagement.saveProject(project, null, null));
		// Even after the refused save, the manager must be listening for changes to the project
		// file again.
		assertTrue(TCLConfigurationManager.getInstance().getListenForConfigFileModification());
		TCLProjectManager.getInstance().removeBootableImageProject(project, false);
	}

	@Test
	public void treesWithoutRootFolderCompareAndHash() {
		// Two trees built from the same name must be equal.
		assertEquals(new CDFTree("UNRESOLVED"), new CDFTree("UNRESOLVED"));
		// They must also hash alike, as any hash-based collection of trees needs.
		assertEquals(new CDFTree("UNRESOLVED").hashCode(), new CDFTree("UNRESOLVED").hashCode());
	}
}
