package com.belretec.tcl.core.server;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.core.installregistry.WindUtils;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.tcl.ITCLInterface;
import com.belretec.tcl.core.model.tcl.Project;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * An integration layer that keeps one TCL server per platform
 * 
 * 
 */
public class TCLServerInst {

	private Map<String, TCLServerManager> fServerMap;

	/**
	 * A singleton holder using lazy initialization.
	 */
	private static class LazyTclServerInst {
		/**
		 * The holder class is initialized on the first getInstance call, and the JVM runs that
		 * initialization only once.
		 */
		public static TCLServerInst fInstance = new TCLServerInst();
	}

	/**
	 * Gets an instance of this singleton class
	 * 
	 * @return TCLServerInst a singletone instance
	 */
	public static TCLServerInst getInstance() {
		return LazyTclServerInst.fInstance;
	}

	/**
	 * Start new TCL server instance and return TCL implementation
	 * 
	 * @param usePlatform
	 *            Use platform to start server and initializing TclServerManager
	 * @return ITCLInterface
	 * @throws JTCLException
	 */
	public synchronized ITCLInterface getTclImpl(IWRInstallRegistry.IWRPlatform usePlatform) throws JTCLException {
		// Servers are keyed by platform name, so platform objects with the same name share one
		// server, and repeat calls reuse it without restarting.
		if (fServerMap.containsKey(usePlatform.getName())) {
			return fServerMap.get(usePlatform.getName());
		}
		
		TCLServerManager tclServer = null;
		try {
			String tgtDir = WindUtils.expandPath(usePlatform, "$TGT_DIR"); //$NON-NLS-1$
			// Logged only when expansion changed the text, that is when TGT_DIR resolved to a
			// value.
			if (!tgtDir.equals("$TGT_DIR")) { //$NON-NLS-1$
				TCLCorePlugin.getDefault().logInfo(
						"Using TGT_DIR environment variable " + tgtDir, //$NON-NLS-1$
						null);
			}

			tclServer = new TCLServerManager();
			tclServer.startServer(usePlatform);
			TCLCorePlugin.getDefault().trace(
					"new TCLServerManager " + tclServer + " " + usePlatform.getName());//$NON-NLS-2$

			String projectFacilitySource = "cmpScriptLib.tcl";
			// The Wind package is loaded and initialized for this platform before the library is
			// sourced.
			tclServer.eval("package require Wind"); //$NON-NLS-1$
			tclServer.eval("Wind::init " + usePlatform.getName()); //$NON-NLS-1$

			String tclLibPath = WindUtils.expandPath(usePlatform, "$TCLLIBPATH"); //$NON-NLS-1$

			// Search order for the script library: $TCLLIBPATH as one directory, then each entry
			// of it as a path list, then $WIND_BASE/host/resource/osconfig/tcl, then
			// prjScriptLib.tcl under $WIND_BASE, then $WIND_FOUNDATION_PATH/resource/osconfig/tcl.
			// Only the last miss throws.
			File tclFile = new File(tclLibPath + File.separator
					+ projectFacilitySource); //$NON-NLS-1$
			if (!tclFile.exists()) {
				StringTokenizer tok = new StringTokenizer(tclLibPath,
						File.pathSeparator);
				while (tok.hasMoreTokens()) {
					File libDir = new File(tok.nextToken());
					try {
						// If canonicalizing fails, the path is kept as given.
						libDir = libDir.getCanonicalFile();
					} catch (IOException e) {
						// do not fail if 'getCanonicalFile' fails
					}
					if (libDir.exists() && libDir.isDirectory()) {
						tclFile = new File(libDir + File.separator
								+ projectFacilitySource); //$NON-NLS-1$
						if (tclFile.exists())
							break;
					}
				}
			}
			if (!tclFile.exists()) {
				String windBase = WindUtils.expandPath(usePlatform,
						"$WIND_BASE"); //$NON-NLS-1$
				tclFile = new File(windBase, "host" + File.separator + "resource" //$NON-NLS-1$ //$NON-NLS-2$
						+ File.separator + "osconfig" + File.separator + "tcl" //$NON-NLS-1$ //$NON-NLS-2$
						+ File.separator + projectFacilitySource); //$NON-NLS-1$
			}
			if (!tclFile.exists()) {
				String windBase = WindUtils.expandPath(usePlatform,
						"$WIND_BASE"); //$NON-NLS-1$
				tclFile = new File(windBase, "host" + File.separator + "resource"//$NON-NLS-1$//$NON-NLS-2$
						+ File.separator + "tcl" + File.separator + "app-config"//$NON-NLS-1$//$NON-NLS-2$
						+ File.separator + "Project" + File.separator
						+ "prjScriptLib.tcl"); //$NON-NLS-1$ //$NON-NLS-2$
				if (!tclFile.exists()) {
					String windFoundation = WindUtils.expandPath(usePlatform,
							"$WIND_FOUNDATION_PATH"); //$NON-NLS-1$
					tclFile = new File(windFoundation,
							"resource" + File.separator + "osconfig"//$NON-NLS-1$//$NON-NLS-2$
									+ File.separator + "tcl" + File.separator //$NON-NLS-2$
									+ projectFacilitySource);
					if (!tclFile.exists()) {
						throw new JTCLException("File not found "//$NON-NLS-1$
								+ tclFile.getAbsolutePath());
					}
					
				}
			}

			
			TCLCorePlugin.getDefault().trace("sourcing:" + tclFile); //$NON-NLS-1$
			// Tcl reads backslashes as escapes, so the path goes through Project.toUnix before it
			// is put into the source command, in braces so that spaces stay in the one word.
			tclServer.eval("source {" + Project.toUnix(tclFile.getAbsolutePath()) + "}"); //$NON-NLS-1$
			
			// Cached only after the library is sourced, so a failed start leaves no entry and the
			// next call retries from scratch.
			fServerMap.put(usePlatform.getName(), tclServer);
		} catch (JTCLException ex) {
			TCLCorePlugin.getDefault().logError(ex.getMessage(), ex);
			// Stops the half-started process so it does not outlive the failure; the exception is
			// still rethrown to the caller.
			tclServer.stopServer();
			throw ex;
		}

		return tclServer;
	}
	
	/**
	 * Shutdown all TCL servers that has been started
	 */
	public synchronized void shutdownTclServer(){
		if (fServerMap.size() == 0) {
			return;
		}
				
		Iterator<TCLServerManager> nextServer = fServerMap.values().iterator();
		
		while (nextServer.hasNext()) {
			TCLServerManager manager = nextServer.next();
			manager.stopServer();
		}
		
		fServerMap.clear();
	}
	
	/**
	 * Shutdown TCL server that listen for connection on IWRInstallRegistry.IWRPlatform:usePlatform
	 * @param usePlatform IWRInstallRegistry.IWRPlatform
	 */
	public synchronized void removeServer(IWRInstallRegistry.IWRPlatform usePlatform){
		if (fServerMap.size() == 0) {
			return;
		}
		 TCLServerManager manager = fServerMap.remove(usePlatform.getName());
		 if (manager != null) {
			 manager.stopServer();
		 }
	}
	
	/**
	 * Return list of started TCL servers
	 * @return List:TCLServerManager
	 */
	public synchronized List<TCLServerManager> getServers(){
		// Returns a new list, so callers can change it without touching the map.
		List<TCLServerManager> servers = new ArrayList<TCLServerManager>();
		if (fServerMap.size() == 0) {
			return servers;
		}
		
		servers.addAll(fServerMap.values());
		
		return servers;
	}
	
	/**
	 * Constructs a new instance
	 */
	protected TCLServerInst() {
		fServerMap = new HashMap<String, TCLServerManager>(); 
	}

}
