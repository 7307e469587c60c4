/*
 * Enables three project queries on the vxWorks 6.4 shell. Each has-method returns true, and each
 * query sends one command made of the project handle, plus the build spec where one is taken, and
 * returns the shell's list split into elements. Everything else is inherited from the 6.3
 * commands.
 */
package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

/**
 * A class that contains methods that use commands from the vxworks 6.4 shell.
 * 
 *
 */
public class TCLCommands64 extends TCLCommands63 {

    /**
     * Create this class with a specific platform.  
     * 
     * @param platform The platform to use in determining which TCL shell
     *                 to use.
     */    
    public TCLCommands64 (IWRInstallRegistry.IWRPlatform platform) {
        super (platform);
    }


    /**
     * @see com.belretec.tcl.core.model.tcl.ITCLCommands#hasPrjObjectListGet()
     */
    @Override
    public boolean hasPrjObjectListGet () {

        // Returning true tells callers that prjObjectListGet below may be called on this shell.
        return (true);
    }

    /**
     * @see com.belretec.tcl.core.model.tcl.ITCLCommands#prjObjectListGet(Project)
     */
    @Override
    public String[] prjObjectListGet (Project project)    
        throws JTCLException {
        
        // Example: for a project with handle h, the command sent is "prjObjectListGet h".
        String cmd = "prjObjectListGet ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        
        return (TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString()));
        
    }

    /**
     * @see com.belretec.tcl.core.model.tcl.ITCLCommands#hasPrjBuildMacrosInfoGet()
     */
    @Override
    public boolean hasPrjBuildMacrosInfoGet () {
        // Returning true allows callers to use prjBuildMacrosInfoGet.
        return (true);
    }
    
    /**
     * Sends "prjBuildMacrosInfoGet <handle> <buildSpec>", with the build spec appended after a
     * space and unquoted, and returns the split list.
     */
    @Override
    public String[] prjBuildMacrosInfoGet (Project project, String buildSpec) 
        throws JTCLException {

        String cmd = "prjBuildMacrosInfoGet ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" "+buildSpec);
        
        return (TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString()));
        
    }

    /**
     * @see com.belretec.tcl.core.model.tcl.ITCLCommands#hasPrjBuildToolsInfoGet()
     */
    @Override
    public boolean hasPrjBuildToolsInfoGet () {
        // Returning true allows callers to use prjBuildToolsInfoGet.
        return (true);
    }

    /**
     * Builds the same shape of command as prjBuildMacrosInfoGet but asks for tool information, and
     * returns the split list.
     */
    @Override
    public String[] prjBuildToolsInfoGet (Project project, String buildSpec)
    throws JTCLException {
    
    String cmd = "prjBuildToolsInfoGet ";
    StringBuffer cmdBuf = new StringBuffer(cmd);
    cmdBuf.append(project.getHandle());
    cmdBuf.append(" "+buildSpec);
    
    return (TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString()));
    
}

}
