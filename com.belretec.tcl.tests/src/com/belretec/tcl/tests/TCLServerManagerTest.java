/*
 * Tests when TCLServerManager starts or connects to a Tcl server, depending on whether the debug
 * port property is set when the manager is constructed. Without the property, startServer answers
 * false for the sample imported as "licence", and nothing is left to stop. With the property, the
 * manager connects to the given port; a first connect with no server listening throws, and a later
 * call on the same manager succeeds once a server listens. Each test restores the property
 * afterwards, so other classes in the same JVM keep their server.
 */
package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.server.TCLServerManager;

public class TCLServerManagerTest {

	/** Gives back the debug port that the other tests use, or none. */
	static void restorePort(String debugPort) {
		System.clearProperty(TclFixture.PORT_PROPERTY);
		if (debugPort != null) {
			System.setProperty(TclFixture.PORT_PROPERTY, debugPort);
		}
	}

	@Test
	public void licenceRefusedStartsNoServerWhileDebugPortConnects() throws Exception {
		IProject project = TclFixture.importSample("licence");
		IWRInstallRegistry.IWRPlatform platform = WRProjectPropertyManager.getInstance().getPlatform(project);
		// clearProperty answers the previous value, which is kept so it can be restored.
		String debugPort = System.clearProperty(TclFixture.PORT_PROPERTY);
		TCLServerManager refused;
		try {
			refused = new TCLServerManager();
		} finally {
			// The property is restored before startServer is called, yet the start is still
			// refused, so the manager fixed its mode when it was constructed.
			restorePort(debugPort);
		}
		assertFalse(refused.startServer(platform));
		assertNull(refused.getSocket());
		// stopServer answers false because no process was started.
		assertFalse(refused.stopServer(), "no server process was started");

		System.setProperty(TclFixture.PORT_PROPERTY, Integer.toString(TclFixture.launchServer()));
		TCLServerManager debug = new TCLServerManager();
		try {
			assertTrue(debug.startServer(platform));
			assertEquals("3", debug.eval("expr 1+2"));
		} finally {
			debug.stopServer();
			restorePort(debugPort);
		}
	}

	@Test
	public void debugPortConnectsOnceTheServerListensAfterAFailedConnect() throws Exception {
		IProject project = TclFixture.importSample("reconnect");
		IWRInstallRegistry.IWRPlatform platform = WRProjectPropertyManager.getInstance().getPlatform(project);
		String debugPort = System.getProperty(TclFixture.PORT_PROPERTY);
		int port;
		// The socket is closed right away, so nothing listens on that free port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty(TclFixture.PORT_PROPERTY, Integer.toString(port));
		TCLServerManager manager = new TCLServerManager();
		try {
			// Connecting before a server listens throws a JTCLException instead of answering
			// false.
			assertThrows(JTCLException.class, () -> manager.startServer(platform));
			TclFixture.launchServer("-p", Integer.toString(port));
			// The same manager connects on the second call, so the failed attempt leaves nothing
			// behind that blocks a retry.
			assertTrue(manager.startServer(platform));
			assertEquals("3", manager.eval("expr 1+2"));
		} finally {
			manager.stopServer();
			restorePort(debugPort);
		}
	}
}
