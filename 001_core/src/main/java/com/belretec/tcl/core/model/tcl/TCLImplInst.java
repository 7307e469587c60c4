package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.server.TCLServerInst;

/**
 * Instance class of ITCLInterface implementation
 */
public class TCLImplInst {

    /* A lazy implementation to avoid a big synchronized statement */
    private static class LazyTclImplInst {

        /**
         * The holder class is initialized on the first getInstance call. The JVM runs that
         * initialization exactly once, even when several threads call at the same time, so the
         * constructor trace appears once.
         */
        public static TCLImplInst fInstance = new TCLImplInst();

    }

    public static TCLImplInst getInstance() {
        return LazyTclImplInst.fInstance;
    }

    /**
     * @return the TCL interface of the TCL server for the given platform
     */
    public synchronized ITCLInterface getTclImpl(IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
        // Synchronized on the singleton, so this and shutdownTclServer never run at the same time.
        return TCLServerInst.getInstance().getTclImpl(platform);
    }

    /**
     * Shuts down the TCL server.
     */
    public synchronized void shutdownTclServer() {
        TCLServerInst.getInstance().shutdownTclServer();
    }

    /**
     * Constructor is not public because this is a singleton class.
     */
    protected TCLImplInst() {
        // Trace to console
        TCLCorePlugin.getDefault().trace("Use tclServer");
    }

}
