package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;

/**
 * A class that contains methods that use commands from the vxworks 6.5 shell.
 * TCLCommands65 adds nothing to TCLCommands64.
 * 
 *
 */
public class TCLCommands65 extends TCLCommands64 {

    /**
     * Create this class with a specific platform.  
     * 
     * @param platform The platform to use in determining which TCL shell
     *                 to use.
     */
    public TCLCommands65 (IWRInstallRegistry.IWRPlatform platform) {
        // Only a constructor is added. The manager picks this class for versions of at least 6.5
        // and below 6.6.
        super (platform);
    }
    


}
