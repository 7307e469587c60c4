/*
 * Wraps the vxWorks 6.3 shell's component commands. Before each add or remove, an optional
 * dependency query with "detailed" runs and its list fields are turned into NOTE and WARNING lines
 * in the caller's log buffer. The real add or remove runs only after that. The component list is
 * read in "both" form, and the class reports support for logging and forced removal.
 */
package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

/**
 * A class that contains commands for the vxworks 6.3 shell.
 * It basically the default settings for vxWorks 6.3. Once the Tcl shell implementation
 * for a new version changes be sure to create a new set of commands for that 
 * shell.
 *
 */
public class TCLCommands63 extends TCLDefaultCommands {


    /**
     * Create this class with a specific platform.  
     * 
     * @param platform The platform to use in determining which TCL shell
     *                 to use.
     */
    public TCLCommands63 (IWRInstallRegistry.IWRPlatform platform) {
        super (platform);
    }


    /**
     * Sends "cmpAddDepends <handle> {<components>} detailed" and reads fixed positions 3 through 8
     * of the split result. Each non-empty position adds one line describing a category of change;
     * positions 0 to 2 are not read.
     */
    private void getAddInfo (StringBuffer info, Project project, String components)
        throws JTCLException  {


        String cmd = "cmpAddDepends " ; //$NON-NLS-1$
        if(components == null){
            return;
        }
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        // The braces make the space-separated component list a single Tcl argument.
        cmdBuf.append(" {"+components+"}");

        String[] lists = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString()+" detailed" );
        // An empty result means there is nothing to report, so the buffer is left unchanged.
        if(lists.length == 0){
            return;
        }
        
        String out=lists[3];
        if(out!=null && out.length() !=0){
            info.append("NOTE: the following default components have been included: " + out + "\n");
        }
        out=lists[4];
        if(out!=null && out.length()!=0){
            info.append("NOTE: the following components have been included for convenience: " + out+"\n");
        }
        out=lists[5];
        if(out!=null && out.length()!=0){
            info.append("NOTE: the following component have been added as required to complete configuration: "+out+"\n");
        }
        out=lists[6];
        if(out!=null && out.length()!=0){
            info.append("NOTE: the following component are no longer required and have been removed: "+out+"\n");
        }
        out=lists[7];
        if(out!=null && out.length()!=0){
            info.append("WARNING: the following containers are incomplete: "+ out +"\n");
        }
        out=lists[8];
        if(out!=null && out.length()!=0){
            info.append("WARNING: the following containers have too many selected components: " + out +"\n");
        }
    }


    /**
     * @see com.belretec.tcl.core.model.tcl.TCLDefaultCommands
     */
    @Override
    public void cmpAdd (Project project, String components, StringBuffer logInfo)
        throws JTCLException {
        // The log is filled before the add runs, so it describes the dependency effects worked out
        // against the project as it was before the change.
        if (logInfo != null)
        {
            getAddInfo(logInfo, project, components);
        }
        // The add itself is done by the parent class, so this override only puts the log step
        // ahead of it.
        super.cmpAdd(project, components, logInfo);
        
    }    
    
    /**
     * Sends "cmpRemoveDepends <handle> {<components>} force|doNotForce detailed" and reports
     * positions 3, 4 and 8. Null components produce no output.
     */
    private void getRemoveInfo (StringBuffer info, Project project, String components, boolean force)
        throws JTCLException  {


        String cmd = "cmpRemoveDepends " ; //$NON-NLS-1$
        if(components == null){
            return;
        }
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" {"+components+"}");
        // The same force word goes to the real cmpRemove, so the predicted effects match the mode
        // actually used.
        if(force){
            cmdBuf.append(" force");
        } else{
            cmdBuf.append(" doNotForce");    
        }
        // Elements 3, 4 and 8 are read, so an empty or shorter result adds nothing.
        String[] lists = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString()+" detailed" );
        if(lists.length < 9){
            return;
        }
        
        String out=lists[3];
        if(out!=null && out.length() !=0){
            info.append("WARNING: also removing dependencies: " + out + "\n");
        }
        out=lists[4];
        if(out!=null && out.length()!=0){
            info.append("WARNING: the following components are no longer required and have been removed: " + out+"\n");
        }
        out=lists[8];
        if(out!=null && out.length()!=0){
            info.append("WARNING: the following components are still required and have been kept :" + out+"\n");
        }
    }
    
    /**
     * @see com.belretec.tcl.core.model.tcl.TCLDefaultCommands
     */
    @Override
    public void cmpRemove (Project project, String components, boolean force, StringBuffer logInfo)
        throws JTCLException {
        if (logInfo != null)
        {
            // The log step runs first, and runs even when the later null check returns without
            // removing anything.
            getRemoveInfo(logInfo, project, components, force);
        }
        String cmd="cmpRemove ";
        if(components == null){
            return;
        }
        StringBuffer cmdBuf = new StringBuffer(cmd);
        // The command carries the braced component list and the force word. The result of eval is
        // not used.
        cmdBuf.append(" {"+components+"}");
        if(force){
            cmdBuf.append(" force");
        } else{
            cmdBuf.append(" doNotForce");    
        }
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());

    }

    /**
     * @see com.belretec.tcl.core.model.tcl.TCLDefaultCommands
     */
    @Override
    public String[] cmpListGet(Project project) throws JTCLException{
        String cmd="cmpListGet";
        // The "both" argument is passed on unchanged, and the split result is returned as is.
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd+" both");

    }

    /**
     * Indicates logging is supported.
     * @return true always.
     */
    @Override
    public boolean hasLogInfo () {
        // The logging overrides above always fill the buffer they are given, so callers may pass
        // one.
        return (true);
    }
    

    /**
     * True since this supports forced remove operations.
     * @see com.belretec.tcl.core.model.tcl.ITCLCommands#hasForceRemove()
     */
    @Override
    public boolean hasForceRemove () {
        // The force flag given to cmpRemove is honoured through the force and doNotForce words.
        return (true);
    }

}
