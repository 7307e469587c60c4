package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

/**
 * Version 6.5.3.3
 * Implements TCL Commands specific to version 6.5.3.3 in addition to the default 6.5.3
 * command set.
 * 
 */
public class TCL6533Commands extends TCLCert663Commands {
	
	public TCL6533Commands(IWRInstallRegistry.IWRPlatform platform) {
		super(platform);
	}

	/**
	 * Generates a makefile for the given project 
	 * This method is specific to version 6.5.3.3
	 * 
	 * @param proj Project for which to make this is for
	 * @param makefile name
	 * @return TCL results invoking command
	 * @throws JTCLException
	 */
	public String makeGen(Project proj, String makefile)
		throws JTCLException {
		
		//Determine the project type namespace holding the hidden makeGen procedure,
		//falling back to ::prj_vxWorks
    	String cmd = "::prj_vxWorks";
    	
		try {
			// The prjTypeGet reply replaces the default namespace. If prjTypeGet throws,
			// ::prj_vxWorks is kept, so a command name is always built.
			cmd = TCLProjectManagement.getTclImpl(fPlatform).eval("prjTypeGet " + proj.getHandle());
		} catch (JTCLException ce) {
			//must not have this function
			cmd = "::prj_vxWorks";
		}

		// This turns the namespace into a procedure path: "::prj_vxWorks" becomes
		// "::prj_vxWorks_hidden::makeGen ", and the trailing space separates it from the handle.
		cmd += "_hidden::makeGen ";
		StringBuffer buf = new StringBuffer(cmd);
		buf.append(proj.getHandle() + " " + Project.toUnix(makefile));
		
		return TCLProjectManagement.getTclImpl(fPlatform).eval(buf.toString());

	}
	
	/**
	 * Checks if the command 'cmpGetPOSTypes' is supported
	 * @return if so
	 */
	@Override
	public boolean supportsPOSTypes() {
		String cmd =  "info commands cmpGetPOSTypes";
		try{
			String res = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
			// Tcl's "info commands" returns the name only when that command exists. Only an exact
			// match counts as supported, and a failed probe also counts as unsupported.
			if (res == null || !res.equals("cmpGetPOSTypes")){
				return false;
			}
		} catch (JTCLException te){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the list of supported POS types
	 * @param bspDir dir where bsp exists
	 * @return POS Type list, or null if the command is not available
	 * @throws JTCLException if errors in processing
	 */
	@Override
	public String[] cmpGetPOSTypes(String bspDir) throws JTCLException{
		String cmd = "cmpGetPOSTypes";
		try{
			String res = TCLProjectManagement.getTclImpl(fPlatform).eval("info commands cmpGetPOSTypes");
			if (res == null || !res.equals("cmpGetPOSTypes")){
				return null;
			}
		} catch (JTCLException te){
			return null;
		}
		
		
		// Only an absent command or a failed probe gives null. An error from the real
		// cmpGetPOSTypes call still propagates to the caller.
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd + " "
											 + tclQuote(bspDir));
	}
	
	
}
