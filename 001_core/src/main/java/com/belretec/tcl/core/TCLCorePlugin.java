/*
 * Tracks the running plugin as a static instance that start sets after the superclass starts and
 * stop clears; stopping first shuts down the TCL server through TCLImplInst, then clears the
 * instance and stops the superclass.
 */
package com.belretec.tcl.core;

import com.belretec.runtime.activator.WRAbstractPlugin;
import com.belretec.tcl.core.model.tcl.TCLImplInst;

import org.osgi.framework.BundleContext;

public class TCLCorePlugin extends WRAbstractPlugin {
	// Define the Plugin id constant
	public static final String PLUGIN_ID = "com.belretec.tcl.core"; //$NON-NLS-1$

	private static TCLCorePlugin plugin;

	/**
	 * The constructor
	 */
	public TCLCorePlugin() {
		super();
	}
	
	public static TCLCorePlugin getDefault() {
		// Returns null before start has run or after stop has cleared the field.
		return plugin;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		TCLCorePlugin.plugin = this;
		
	}
	
	public void stop(BundleContext context) throws Exception {
			trace("TCLCorePlugin::stop shutdownTclServer");
			TCLImplInst.getInstance().shutdownTclServer();
			TCLCorePlugin.plugin = null;
			super.stop(context);
	}
	
	/**
	 * Log a trace message
	 * 
	 * @param message trace message
	 */
	public void trace(String message) {
		// Passes the message to the inherited debug call with fixed level and category arguments.
		this.debug(message, 0, "debug", 2, null);
	}

}
