package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.server.TCLServerManager;

public class TCLServerManagerTest {

	@Test
	public void licenceRefusedStartsNoServerWhileDebugPortConnects() throws Exception {
		IProject project = TclFixture.importSample("licence");
		IWRInstallRegistry.IWRPlatform platform = WRProjectPropertyManager.getInstance().getPlatform(project);
		String debugPort = System.clearProperty(TclFixture.PORT_PROPERTY);
		TCLServerManager refused;
		try {
			refused = new TCLServerManager();
		} finally {
			if (debugPort != null) {
				System.setProperty(TclFixture.PORT_PROPERTY, debugPort);
			}
		}
		assertFalse(refused.startServer(platform));
		assertNull(refused.getSocket());
		assertFalse(refused.stopServer(), "no server process was started");

		System.setProperty(TclFixture.PORT_PROPERTY, Integer.toString(TclFixture.launchServer()));
		TCLServerManager debug = new TCLServerManager();
		try {
			assertTrue(debug.startServer(platform));
			assertEquals("3", debug.eval("expr 1+2"));
		} finally {
			debug.stopServer();
			System.clearProperty(TclFixture.PORT_PROPERTY);
			if (debugPort != null) {
				System.setProperty(TclFixture.PORT_PROPERTY, debugPort);
			}
		}
	}
}
