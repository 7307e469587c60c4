package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

import java.util.List;
import java.util.Map;

/**
 * Version 6.5.3
 * Implements TCL Commands that are generic across versions of the hostside (6.5.3)
 * <p>
 * Note: if commands between versions of 6.5.x can vary, they should
 *        be broken out into TCL6533Commands (to handle 6.5.3.3 and beyond) 
 */
public class TCL653DefaultCommands implements ITCLCommands {

	//Member Variables
	
    /** current platform */
    protected IWRInstallRegistry.IWRPlatform fPlatform = null;	
    
	/** 
	 * Creates Default Command Wrappers for a specific TCL version 
	 * @param platform Platform to bind commands to
	 */
	public TCL653DefaultCommands(IWRInstallRegistry.IWRPlatform platform) {		
		super();	
		// Every Tcl call in this class and its subclasses gets its interpreter from
		// TCLProjectManagement.getTclImpl(fPlatform), so this field decides which install's
		// commands run. It is stored as passed, with no null check.
		fPlatform = platform;
	}

	/**
	 * Adds list of components to project
	 * supports project commandset (cpu=all)
	 * 
	 * @param proj Project to add to
	 * @param componentsList list of components to add (may be null/empty)
	 * @throws JTCLException
	 */
	public void cmpAdd(Project proj, String componentsList, StringBuffer messages)
		throws JTCLException {

		String cmd = "domComponentAdd ";
    	
		// Only null returns early. An empty string still sends "domComponentAdd <handle> {}" to
		// the interpreter.
		if (componentsList == null) {
			return;
		}
		
		// The list is wrapped in braces so it reaches domComponentAdd as one Tcl word: handle "h"
		// and list "A B" give "domComponentAdd h {A B}". The list must therefore have balanced
		// braces.
		TCLProjectManagement.getTclImpl(fPlatform).eval(
            cmd
            + proj.getHandle() + " {"
            + componentsList + "}");
			
	}

	/**
	 * Remove list of components from project
	 * supports project commandset (cpu=all)
	 * 
	 * @param proj Project to remove from
	 * @param componentList list of components to remove (may be null/empty)
	 * @param force whether to force due to deps not met
	 * @throws JTCLException
	 */
	public void cmpRemove(Project proj, String componentList, boolean force, StringBuffer messages)
		throws JTCLException {

		String cmd = "domComponentRemove ";
    	
		// This follows the same rule as cmpAdd: null returns before any Tcl call, while an empty
		// string still sends an empty braced list.
		if (componentList == null) {
			return;
		}
		
		
		// The list is braced into one Tcl word, e.g. "domComponentRemove h {A B}", so it must have
		// balanced braces.
		TCLProjectManagement.getTclImpl(fPlatform).eval(
            cmd
            + proj.getHandle() + " {"
            + componentList + "}");
			
	}
 
		
	/**
	 * Source a TCL file for the given platform 
	 * @param file file to source
	 * @throws JTCLException
	 */
	public void sourceTclFile(String file) throws JTCLException {

		String cmd = "source ";
		StringBuffer buf = new StringBuffer(cmd);
		
		// The converted path is appended without quotes or braces, so it reaches "source" as one
		// argument only when it contains no whitespace.
		buf.append(Project.toUnix(file));
		TCLProjectManagement.getTclImpl(fPlatform).eval(buf.toString());

	}


	/**
	 * Add components to reach dependency nirvana (not supported in 6.5.3)
	 * 
	 * @param proj Project to operate against
	 * @param compList list of components to start from (may be null/empty)
	 * 
	 * @return array of warning strings (may be null/empty)
	 * 
	 * @throws JTCLException
	 */
	public String[] cmpAddDep(Project proj, String compList) throws JTCLException {
		// This returns a fresh empty array rather than null, so callers can loop over the result
		// directly. No Tcl call is made.
		return new String[0];
	}

	/**
	 * Remove components to reach dependency nirvana (not supported in 6.5.3)
	 * 
	 * @param proj Project to operate against
	 * @param compList list of components to start from (may be null/empty)
	 * @param force forced removal (doesn't utilize rdeps rule, just removes the list)
	 * 
	 * @return array of warning strings (may be null/empty)
	 * 
	 * @throws JTCLException
	 */
	public String[] cmpRemoveDep(Project proj, String compList, boolean force) throws JTCLException {
		// This returns an empty array without any Tcl call, whatever the force flag or list holds.
		return new String[0];
	}

	/**
	 * Get list of exclusions (not supported in 6.5.3)
	 * @param proj Project to use
	 * @return array of exclude 
	 */
	public String[] cmpExcludeListGet(Project proj) throws JTCLException {
		// An empty array here means no exclusions, and callers need no null check.
		return new String[0];
	}
	
	/**
	 * Given a project and a parameter name, get the parameter's value
	 *
	 * @param proj Project to ask (null uses the last opened handle)
	 * @param param Component parameter name
	 * @return string value
	 * @throws JTCLException
	 */
	public String cmpParamGet(Project proj, String param)
		throws JTCLException { 

		String cmd = "domParameterValueGet ";
		// A null name returns an empty string before the project handle is resolved and before any
		// Tcl call.
		if (param == null) {
			return "";
		}
		
		String projTarg = "";
		// A null project costs an extra interpreter call, because the handle then comes from
		// projHandleGet, i.e. whichever project was last opened or set in that shell.
		if (proj == null) {
			projTarg = this.cmpProjHandleGet(null);
		} else {
			projTarg = proj.getHandle();
		}
		// The name is appended unbraced, so it must be a single Tcl word.
		return TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + projTarg + " " + param);
		
	}

	/**
	 * Given a project set the parameters value
	 *
	 * @param proj Project to ask
	 * @param param Component parameter name (may be null)
	 * @param value Component parameter value (may be null)
	 * @throws JTCLException
	 */
	public void cmpParamSet(Project proj, String param, String value)
		throws JTCLException { 

		String cmd = "domParameterValueSet ";
		// Either value being null makes this a silent no-op. Unlike cmpParamGet, proj is
		// dereferenced directly, so a null project throws NullPointerException instead of falling
		// back to the last opened handle.
		if (param == null || value == null) {
			return;
		}
		
		// Only the value is braced, so it may hold spaces: name P and value "a b" give
		// "domParameterValueSet h P {a b}". The name is unbraced and must be one word.
		TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + proj.getHandle() + " " + param + " {" + value + "}");
		
	}

	/**
	 * Get List of Parameters for Given Project (not supported)
	 * 
	 * @param proj Project to ask
	 *
	 * @return list of param names (may be null/empty)
	 *
	 * @throws JTCLException
	 */
	public String[] cmpParamListGet(Project proj) throws JTCLException {
		// This returns null rather than the empty array most list stubs here return, so callers
		// must null-check before iterating.
		return null;
	}

    /**
     * Get info on component parameter (not supported) 
     *
     * @param proj Project to ask
     * @param component Component to ask
     * @return help string for given parameter
     *
     * @throws JTCLException
     */
    public String cmpInfo(Project proj, Component component)
            throws JTCLException { 

        return "";

    }

    /**
     * This returns a list of components not available (can be used on VxW proj as well) (not supported)
     * @param proj Project to ask
     * @return array of unavailable components
     * @throws JTCLException 
     */
	public String[] cmpUnavailListGet(Project proj) throws JTCLException {
		return new String[0];
	}
    
	/**
	 * Test a component (not supported)
	 * @param proj Project to test
	 * @param comp Component to test
	 * @param build whether to build project (depends)
	 * @throws JTCLException
	 */
    public void cmpTest(Project proj, Component comp, boolean build) throws JTCLException {
    	
    }

    
    /**
     * cmpTest proj - full project test (not supported)
     * @param proj Project to test
     * @throws JTCLException
     */
    public void cmpTest(Project proj, String logFile) throws JTCLException {  }

    /**
     * Backup a Project (not supported)
     * @param proj Project to backup
     * @param backupDir backup dir
     * @throws JTCLException
     */
    public void cmpBackup(Project proj, String backupDir) throws JTCLException {
    	
    }

    /**
     * Restore a Project (not supported)
     * @param proj Project to restore
     * @param backupDir backup dir
     * @throws JTCLException
     */
    public void cmpRestore(Project proj, String backupDir) throws JTCLException {
    	
    }
    
    /**
     * Validate Project (not supported)
     * @param proj Project to validate
     * @return string of changes to be applied
     * @throws JTCLException
     */
    public String cmpValidate(Project proj) throws JTCLException {
		// null is the unsupported answer here. Callers cannot tell it apart from "no changes" by
		// value alone.
		return null;
    }
    
    /**
     * get size of component in project (not supported)
     * @param proj Project to use
     * @param component name of component
     * @return array containing size information
     * @throws JTCLException
     */
    public String[] cmpSizeGet(Project proj, String component) throws JTCLException {
    	return new String[0];
    }
    
    /** 
     * get list of components in df_components_all 
     * @param proj Project to use
     * @return list of parts
     * @throws JTCLException
     */
    public String[] cmpListGet(Project proj) throws JTCLException {
    	
    	String cmd = "domComponentListGet ";
    	
    	// The split result is returned as evalAndSplit produced it. This method does no null or
    	// empty handling of its own.
    	return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd + proj.getHandle());
    	
    }
    
    /**
     * get list of features in project
     * @param proj Project to use
     * @return list of features (not supported in 6.5.3)
     * @throws JTCLException
     */
    public String[] cmpFeatureListGet(Project proj) throws JTCLException {
    	
    	return new String[0];
    	
    }

    /**
     * Open a component project 
     * supports component (cpu=all)
     * @param path Path to open
     * @param skipCheck skip checks (not used in 6.5.3)
     * @throws JTCLException
     */
    public void cmpProjOpen(String path, boolean skipCheck) throws JTCLException {
    	
    	String cmd = "projOpen ";
    	
        // The path is appended unquoted after conversion, so it reaches projOpen as a single
        // argument only when it has no whitespace.
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + Project.toUnix(path));
        
    }

    /**
     * Close a component project
     * supports component (cpu=all)
     * @param proj Project to close
     * @throws JTCLException
     */
    public void cmpProjClose(Project proj) throws JTCLException {
    	
    	String cmd = "projClose ";
    	
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + proj.getHandle() + " 1");
        
    }
    
    /**
     * Save a component project
     * supports component (cpu=all)
     * @param proj Project to save
     * @throws JTCLException
     */
    public void cmpSave(Project proj) throws JTCLException {
    	
    	String cmd = "projSave ";
    	
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + proj.getHandle());
    }
    
    /**
     * Save a project as another name (not supported)
     * supports component (cpu=all)
     * @param proj Project to save
     * @param newPrj path to new project name
     * @return the new lib name 
     * @throws JTCLException
     */
    public String prjSaveAs(Project proj, String newPrj) throws JTCLException {
		return null;
    }

    /**
     * Puts a copy of the project in the specified destDir (not supported)
     * @param proj Project to copy
     * @param destDir Destination for project files
     * @throws JTCLException
     */
    public void cmpProjCopy(Project proj, String destDir)
    	throws JTCLException {}

    /**
     * Get the last handle opened/set in this shell  
     * @param proj Project to use
     * @return last handle opened/set in this shell
     * @throws JTCLException
     */
    public String cmpProjHandleGet(Project proj) throws JTCLException {
    	
    	String cmd = "projHandleGet";
    	
        // cmpParamGet and cmpParamRemove call this when given a null project, so the handle
        // returned here decides which project they act on.
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
    }

    /**
     * This resets the handle that is stored in proj package to "" 
     * @throws JTCLException
     */
    public void cmpProjHandleReset() throws JTCLException {
    	
    	// The escaped quotes make Tcl receive: set projLastOpenHandle "". This leaves the variable
    	// holding an empty string rather than unsetting it.
    	String cmd = "set projLastOpenHandle \"\"";
    	
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
    }

	/**
	 * get component tree (full tree)
	 * 
	 * @param proj Project to use
	 * @return array of strings representing compTree
	 * @throws JTCLException
	 */
    public String[] cmpTreeGet(Project proj) throws JTCLException {
    	
    	String cmd = "compTreeGet ";
    	
        // proj is dereferenced to build the command, so a null project throws NullPointerException
        // before Tcl is reached.
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd + proj.getHandle());
    }
    
    
    /** autoscale project (not supported) */
    public String[] autoscale(Project proj, String file) 
    	throws JTCLException {	
		return new String[0];
	}
    
    /** get extended comp tree for vxw proj with toolchain info */
    public String cmpProjTcGet(Project vxwproj) throws JTCLException { 
    	return null;
	}

    /** get profile_init file name, full path
     * @throws JTCLException */
    public String cmpProfileInitGet(Project proj) throws JTCLException {
		return null;
    }

    /**
     * this sets the profile_init file name if supported
     * @param proj Project to use
     * @param filename Name of file to set
     * @throws JTCLException
     */
    public void cmpProfileInitSet(Project proj, String filename, String bsp, String vsb)
    	throws JTCLException {
    
    }
	/**
     * Fetch out a project tag by name (not supported)
	 * @param proj Project to use
	 * @param tagName Name of tag to get
	 * @return value of tag
	 * @throws JTCLException
	 */
    public String prjTagDataGet(Project proj, String tagName) throws JTCLException {
    	return null;
    }
    
    /**
     * Set the project tag (not supported)
	 * @param proj Project to use
	 * @param tagName Name of tag to set
	 * @param tagValue Value of tag to set
	 * @throws JTCLException
     */
    public void prjTagDataSet(Project proj, String tagName, String tagValue) throws JTCLException {
    	
    }

    /**
     * get list of cpus to support in VSB (not supported)
     * @return array of data describing CPUs
     */
    public String[] cmpVsbListCpus() throws JTCLException {
    	return new String[0];
    }

    /**
     * get list of supported bsps
     * @param path path to use
     * @return list of bsps
     */
    public String[] cmpVsbListSupportedBsps(String path) throws JTCLException {
    	return new String[0];
    }

    /**
     * Get list of bsps in install
     * @param path path to use
     * @return list of bsps
     */
    public String[] cmpBspListGet(String path) throws JTCLException {
    	return new String[0];
    }
    
    /**
     * Get list of Tools
     * @param rootDir rootdir
     * @param arch arch
     * @param family family
     * @return list of tools
     */
    public String[] cmpToolListGet(String rootDir, String arch, String family) throws JTCLException {
    	return new String[0];
    }
    

    /**
     * This sets or replaces a project_info tag in the project file (not supported)
     * @param proj Project to use
     * @param infoName tag name
     * @param infoValue tag value
     * @throws JTCLException
     */
    public void prjInfoSet(Project proj, String infoName, String infoValue)
    	throws JTCLException {
    	
    }
    
    /**
     * Get the value for the property name (not supported)
     * @param proj Project to use
     * @param propName Name of property to use
     * @return property value for the property name
     * @throws JTCLException
     */
    public String prjInfoGet(Project proj, String propName)
    	throws JTCLException {

		return null;
    }

    /**
     * CMD to generate a makefile.  Not supported on 6.5.3
     * @param proj Project to use
     * @param file Project file name
     * @return TCL results for invoking the command
     * @throws JTCLException
     */
    public String makeGen(Project proj, String file)
		throws JTCLException {

		// The base answer is null. TCL6533Commands overrides this to call the makeGen procedure in
		// the project type's hidden namespace.
		return null;
    }

    /**
     * CMD to generate a makefile (not supported)
     * @param proj Project to use
     * @param file Target name (optional, don't set for default makefile)
     * @return output of command
     * @throws JTCLException
     */
    public String cmpMakefile(Project proj, String file)
		throws JTCLException {

		return null;
    }
    
  
    /**
     * Get list of BSP Build options used with a bsp
     * @return list of options, or null if not supported 
     */
    public String[] getBSPOptions() {
  		// null is the unsupported marker for this query, so callers should test for it before
  		// reading options.
  		return null;
    }

    /**
     * Get list of BSP Build options used with a bsp (not supported)
     * @param bspDir path to the bsp dir (a string, not a project handle)
     * @param cpu cpuType
     * @return list of options, or null
     */
    public String[] cmpGetOptionsList(String bspDir, String cpu) throws JTCLException{
  		return null;
    }

    /**
     * Determine if BuildMode is supported for this project 
     * BuildMode is not supported in hostshell <= 6.5.3 
     */
	public boolean isBuildModeSupported(Project proj) {
		// This always returns false; proj is not inspected.
		return false;
	}

     /**
     * Get Current Build Mode
     * BuildMode is not supported in <= 6.5.3 
	 * @param proj Project to use
     * @return MT or ST, etc
     * @throws JTCLException 
     */
    public String cmpBuildModeGet(Project proj)  throws JTCLException {
		return null;
    }

    /**
     * Enable/Disable Build Source Generation
     * 
	 * @param proj Project to use
     * @param bEnable point to enable source, false to disable
     * @throws JTCLException 
     */
    public void cmpBuildSourceEnable(Project proj, boolean bEnable)  
	throws JTCLException {
    }

	/**
     * Get Value of a Option Macro within a build spec
	 * @param proj Project to use
     * @param spec BuildSpec name
     * @param name Macro name
     * @return value or null if the macro is not set
     * @throws JTCLException 
     */
    public String prjBuildMacroGet(Project proj, String spec, String name)  
	throws JTCLException {
		return null;
    }
    
	/**
     * Set Value of a Option Macro within a build spec
	 * @param proj Project to use
     * @param spec BuildSpec name
     * @param name Macro name
     * @param value Macro value to set
     * @throws JTCLException 
     */
    public void prjBuildMacroSet(Project proj, String spec, String name, String value)  
	throws JTCLException {
    }

	/**
     * Remove Option Macros form a build spec 
     * @param proj Project to use
	 * @param spec BuildSpec name
     * @param name Macro name
     * @throws JTCLException 
     */
    public void prjBuildMacroRemove(Project proj, String spec, String name)
		throws JTCLException {
    }
    
	/**
     * Get List of Macros for this build spec
     * @param proj Project to use
 	 * @param spec BuildSpec name
	 * @return String[] of macros names (may be empty list)
     * @throws JTCLException 
     */
    public String[] prjBuildMacroListGet(Project proj, String spec)
    	throws JTCLException { 
    	return new String[0];  
    }

	/**
     * Get Value of a Option Macro within a build spec
     * @param proj Project to use
	 * @param spec BuildSpec name
     * @param name Macro name
     * @return value or null if the macro is not set
     * @throws JTCLException 
     */
    public String prjBuildFlagsGet(Project proj, String spec, String name)  
	throws JTCLException {
		return null;
    }
    
	/**
     * Set Value of a Option Macro within a build spec
	 * @param proj Project to use
     * @param spec BuildSpec name
     * @param name Macro name
     * @param value Macro value to set
     * @throws JTCLException 
     */
    public void prjBuildFlagsSet(Project proj, String spec, String name, String value)  
	throws JTCLException {
    }

	/**
     * Remove Option Macros form a build spec 
     * @param proj Project to use
	 * @param spec BuildSpec name
     * @param name Macro name
     * @throws JTCLException 
     */
    public void prjBuildFlagsRemove(Project proj, String spec, String name)
	throws JTCLException {
    }

    /**
     * Get list of files in project
     * @param proj Project to use
     * @return list of files
     * @throws JTCLException
     */
    public String[] cmpFileListGet(Project proj) throws JTCLException {
		return new String[0];
    }

    /**
     * Get list of options (as TCL list) associated with files
     * @param proj Project to use
     * @param file filename
     * @return list of options as string array (may be empty)
     * @throws JTCLException
     */
	public String[] prjFileInfoListGet(Project proj, String file)
		throws JTCLException {
    	return new String[0];
    }

	/**
     * Get value of option associated with a file
     * @param proj Project to use
     * @param file filename
     * @return value or null if not set or the option
     * @throws JTCLException
     * 
	 */
	public String prjFileInfoGet(Project proj, String file, String option)
		throws JTCLException {
    	return null;
    }	

    /**
     * Add files to project (not supported)
     * @param proj Project to use
     * @param file filename
     * @throws JTCLException
     */
    public void cmpFileAdd(Project proj, String file)
    	throws JTCLException {   
    }
    
    /**
     * Remove files from project (not supported)
     * @param proj Project to use
     * @param file filename
     * @throws JTCLException
     */
    public void cmpFileRemove(Project proj, String file)
    	throws JTCLException {
    }

    /**
     * Add files to project (not supported)
     * @param proj Project to use
     * @param files filenames
     * @throws JTCLException
     */
    public void cmpFilesAdd(Project proj, java.util.List<String> files)
    	throws JTCLException {   
    }
    
    /**
     * Remove files from project (not supported)
     * @param proj Project to use
     * @param files filenames
     * @throws JTCLException
     */
    public void cmpFilesRemove(Project proj, java.util.List<String> files)
    	throws JTCLException {
    }
    
    /**
     * Get list of subProject dirs in VSB project (not supported)
     * @param proj Project to use
     * @return list of strings (may be empty, may be null)
     * @throws JTCLException
     */
    public String[] cmpSubprojectDirsGet(Project proj)
    	throws JTCLException {
    	return new String[0];
    }

    /**
     * Get the Profile List from the VSB
     * @param vsb VSB
     * @param bsp BSP used by this VSB
     * @param param optional param
     * @param prjType optional prjType
     * @return array of (profile,name) pairs (may be null or empty, see function to parse
     * @throws JTCLException
     */
    public String[] cmpProfileListGet(String vsb, String bsp, String param, String prjType)
    	throws JTCLException{
    	return new String[0];
    }

    /**
     * Get the Given Profile List from the VSB (not supported)
     * @param vsb VSB
     * @param bsp BSP used by this VSB
     * @param param optional param
     * @param prjType optional prjType
     * @return array of strings (may be null or empty, see function to parse
     * @throws JTCLException
     */
    public String[] cmpProfileGet(String profileName, String vsb, String bsp, String param, String prjType)
    	throws JTCLException{
    	return new String[0];
    }

    /**
     * Get list of excluded bundles (not supported)
     * @return list of strings (may be empty, may be null)
     */
    public String[] cmpBundleExcludedListGet() throws JTCLException {
    	return new String[0];
    }

    /**
     * Get list of bundles (not supported)
     * @return list of strings (may be empty, may be null)
     */
    public String[] cmpBundleListGet() throws JTCLException {
    	return new String[0];
    }

    /**
     * Remove a bundle (not supported)
     * @param bndl bundle
     */
    public void cmpBundleRemove(String bndl) throws JTCLException {
    }

    /**
     * Add a bundle (not supported)
     * @param bndl bundle
     */
    public void cmpBundleAdd(String bndl) throws JTCLException {
    }

    /**
     * Get list of items in a bundle (not supported)
     * @param bndle bundle
     * @return list of strings (may be empty, may be null)
     */
    public String[] cmpBundleGet(String bndle) throws JTCLException {
    	return new String[0];
    }

    /**
     * Determine if this verison of the hostside supports forcing bundle removal (not supported)
     * @return true false
     */
    public boolean hasForceRemove() {
      // Both capability checks below answer false on this platform with no interpreter query, so
      // they never throw.
      return false;
    }

    /**
     * Determine if this verison of the hostside supports logInfo (not supported)
     * @return true false
     */
    public boolean hasLogInfo() {
      return false;
    }

    /**
     * Set the current build spec for a hide project (not supported)
     * 
     * @param bldSpec buildSpec to use
     * @throws JTCLException
     */
    public void cmpBuildSpecSet(String bldSpec) throws JTCLException {
    }

    /**
     * Retreive the currently active buildspec (not supported)
     * @param proj Project to use
     * @return current buildspec
     */
    public String prjBuildCurrentGet(Project proj) throws JTCLException {
    	return null;
    }

    /**
     * Get the list of build specs in a project (not supported)
     * @param proj Project to use
     * @return list of string
     */
    public String[] prjBuildListGet(Project proj) throws JTCLException  {
    	return new String[0];
    }
    
    /**
     * Create a build spec (not supported)
     * @param proj Project to use
     * @param newBld name of new build spec
     * @param toolchain tool chain to use on the buildspec
     */
    public String prjBuildSpecCreate(Project proj, String newBld, String toolchain) throws JTCLException {
    	return null;
    }

    /**
     * Copy a build specification (not supported)
     * @param proj Project to use
     * @param srcBld name of new build spec
     * @param dstBld name of dest build spec
     */
    public String prjBuildSpecCopy(Project proj, String srcBld, String dstBld) throws JTCLException {
    	return null;
    }

    /**
     * Delete a Build spec (not supported)
     * @param proj Project to use
     * @param bld buildspec to delete
     */
    public String prjBuildSpecDelete(Project proj, String bld) throws JTCLException {
    	return null;
    }

    /**
     * Does this platform support prjObjectListGet?
     */
    public boolean hasPrjObjectListGet() { return false; }

    /**
     * get list of compiled objects in the project
     * @param proj Project
     */
    public String[] prjObjectListGet(Project proj) throws JTCLException
    { return null; }

    /**
     * Each has* flag pairs with the getter on the next line. Both report the call as unavailable
     * here, the flag with false and the getter with null, so overriding one without the other
     * leaves them disagreeing.
     */
    public boolean hasPrjBuildMacrosInfoGet() { return false; }
    public String[] prjBuildMacrosInfoGet (Project proj, String buildSpec)
	throws JTCLException { return null; }
    /**
     * This is the same pairing as above: a false flag, with the build tools getter returning null.
     */
    public boolean hasPrjBuildToolsInfoGet() { return false; }
    public String[] prjBuildToolsInfoGet (Project proj, String buildSpec)
	throws JTCLException { return null; }

    
	/**
	 * This returns null rather than an empty list, so callers must null-check.
	 */
	public List<String> cmpBspOptionsListGet(String bspDir) throws JTCLException { return null; }
	/**
	 * This pairs with hasCmpBspListGetWithOptions below: the flag is false and the map is null.
	 */
	public Map<Object, List<String>> cmpBspListGetWithOptions() throws JTCLException{ return null; }
    public boolean hasCmpBspListGetWithOptions() throws JTCLException { return false; }
	/**
	 * This returns true, so every BSP or VSB directory passes validation on this platform. The
	 * neighbouring stubs answer false or null instead.
	 */
	public boolean cmpValidateOptions(String bspDir_or_vsbDir) throws JTCLException { return true; }
	public String cmpVsbInfo(Project proj) throws JTCLException { return null; }
	public String[] cmpVsbGetInfo(String vsbDir, boolean b_vsbFullPath) throws JTCLException { return null; }
	/**
	 * A false answer means the VSB was not set. No interpreter call is made, so this never throws.
	 */
	public boolean cmpVsbSet(Project proj, String vsbPath) throws JTCLException { return false; }
	public String cmpVSBGetBsp(String vsbDir) throws JTCLException { return null; }
	public void cmpVsbSetBsp(Project proj, String vsbDir, String new_bsp, String primaryTool) throws JTCLException { }
	public String cmpVSBGetCpu(String vsbDir) throws JTCLException { return null; }
	public String cmpVSBGetPrimaryTool(String vsbDir) throws JTCLException { return null; }
	public void   cmpVsbSetCpu(Project proj, String vsbDir, String cpuname) throws JTCLException { }
	public String cmpVsbChanges(int iWithVCFiles, String vsbDir) throws JTCLException { return null; }
	public String cmpVipCheck(Project proj) throws JTCLException { return null; }
	/**
	 * This returns false, like cmpVsbSet, and makes no Tcl call.
	 */
	public boolean cmpVsbConfig(Project proj, String vsbPath) throws JTCLException { return false; }
	public void cmpVsbVXConfig(String vsbPath, boolean elfType) throws JTCLException { }
	/**
	 * This pairs with cmpObjectCheck on the next line: the flag is false and the result is null.
	 */
	public boolean hasCmpObjectCheck() { return false; }
	public String cmpObjectCheck(Project proj, String fileName) throws JTCLException { return null; }
	/**
	 * This returns null, not an empty map. TCLCert663Commands overrides it to query
	 * cmpGetCertOptions.
	 */
	public Map<String, String> cmpGetCertOptions(String bspDir) throws JTCLException { return null; }
	
	/**Checks if "cmpGetPOSTypes" is supported
	 */
	public boolean supportsPOSTypes(){ return false; }
	/**
	 * null is the unsupported marker. TCL6533Commands overrides both this method and
	 * supportsPOSTypes to probe the interpreter for cmpGetPOSTypes.
	 */
	public String[] cmpGetPOSTypes(String bspDir) throws JTCLException{ return null; }
	public String[] cmpBspDataModel(String bsp, String vsbDir) throws JTCLException{ return null; }
	/**
     * Given a project and a parameter name, remove the parameter's value
     *
     * @param proj Project to ask (null uses the last opened handle)
     * @param param Component parameter name
     * @throws JTCLException
     */
    public void cmpParamRemove(Project proj, String param) throws JTCLException {
    	// Unlike the other command strings here, this one has no trailing space, because the eval
    	// call below inserts the separator. Adding a space here would double it.
    	String cmd = "compParameterRemove";
        // A null name returns before the handle is resolved, so no Tcl call is made at all.
        if (param == null) {
        	return;
        }
        String projTarg = "";
        // This is the same null-project fallback as cmpParamGet: the handle comes from
        // projHandleGet, costing one extra Tcl call.
        if (proj == null) {
            projTarg = this.cmpProjHandleGet(null);
        } else {
            projTarg = proj.getHandle();
        }
		// The parameter name is appended unbraced, so it must be a single Tcl word. A space inside
		// it would split it into extra arguments.
		TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + " " + projTarg + " " + param);
	}
	
	/**Checks if this platform supports requesting bsps that supports boot 
	 */
	public boolean bSupportsBootPrjCheck(){ return false; }
	
	/**Returns an array of bsps that are supported for boot project creation
	 */
	public String[] cmpGetBspsSupportingBootPrj() throws JTCLException{
		// This returns null and pairs with bSupportsBootPrjCheck, which answers false on this
		// platform.
		return null;
	}
	
	/**Checks if the given bsp is a valid bsp that supports boot project 
	 * @param bsp - BSP to check if the bsp supports boot project or not
	 */
	public boolean cmpBspIsValidForBootPrj(String bsp) throws JTCLException{ return true; }
	
	/**Returns the CPU information for the given BSP
	 * @param bsp - BSP to query
	 */
	public String cmpBspInfoCPU(String bsp) throws JTCLException{ return null; }
	
	/**Returns the ARCH information for the given BSP
	 * @param bsp - BSP to query
	 */
	public String cmpBspInfoARCH(String bsp) throws JTCLException{ return null; }
	
	/** Get the VSB create options for a bsp. This will return an array
	 *consisting of key-value pairs. For e.g. 
	 *key: buildRule, value: default
	 *key: expandFlag, value: none
	 * @param bsp
	 * @param withoutPrompt Whether to skip prompting or not
	 * @return key-value pairs
	 */
	public String[] cmpGetVsbCreateOptions(String bsp, String withoutPrompt) throws JTCLException{return null;}
	/**Checks if the current platform supports vsb create command with data model option
	 * <b>-d</b>
	 */
	public boolean supportsVsbCreateDm(){return false;}
	
	/**Returns the data model used by vsb create for this bsp 
	 */
	public String [] cmpGetVsbCreateDm(String bsp, String cpu, String withoutPrompt) throws JTCLException{return null;}
	/** Checks if createSP command takes the -d option
	 */
	public boolean supportsSPCreateOptionsDm(){return false;}
	/** Returns the default values for vsbCreate options (cmpGetvsbCreateOptions) but with data model option passed in 
	 * @param dataModel
	 * @param bsp
	 * @return
	 * @throws JTCLException
	 */
	public String[] cmpGetSPCreateOptionsDm(String dataModel, String bsp) throws JTCLException{ return null; }
	/** Returns the default values for vsbCreate options (cmpGetvsbCreateOptions) but with data model option passed in 
	 * @param dataModel
	 * @param bsp
	 * @param cpu
	 * @param withoutPrompt
	 * @return
	 * @throws JTCLException
	 */ 
	public String[] cmpGetVsbCreateOptionsDm(String dataModel, String bsp, String cpu, String withoutPrompt) throws JTCLException { return null; }
	/** Returns the bsp options to be used to create a VIP based VxWorks project
	 * @param bsp - BSP used to create the VSB project
	 * @param vsb - VSB used in the VIP based VxWorks project 
	 * @return List of options
	 * @throws JTCLException
	 */
	public String[] cmpGetVipCreateOptions(String bsp, String vsb) throws JTCLException{ return null; }
	
	/**Return the cdf layer name to which the given cdf file belongs to
	 * @param cdf - path to cdf file
	 * @param objectLayerName - return the name of the layer to which the given cdf file belongs to
	 * @return objectLayerLocation - return the location of the layer to which the given cdf file belongs to
	 */
	public String cmpWhichLayer(String cdf, boolean objectLayerName) throws JTCLException{ return null; }
	
	
	/**Return the location of the given layer
	 * @param layerName - Name of the layer 
	 * @return location of the given layer
	 */
	public String cmpWhichLocation(String layerName) throws JTCLException{ return null; }
	
	/**Returns the error messages generated when determining if the 
	 * selected vsb is build ready or not
	 * @param VSB 
	 * @return error messages
	 * @throws JTCLException 
	 */
	public String cmpVsbReady(String vsb) throws JTCLException{ return null; } ;
	
	/**Returns the error messages generated when determining if the 
	 * selected vsb is create ready or not. This is different from the 
	 * build ready hack used previously as that test checks for a specific DKM
	 * listed in source_build.cdf
	 * @param vsb - VSB used 
	 * @return
	 * @throws JTCLException
	 */
	public String cmpCreateVipVsbReady(String vsb) throws JTCLException{ return null; } ;
	
	/**Returns the error messages generated when determining if the 
	 * selected vsb meets the special requirements put on the VSB used in a VIP based VxWorks project
	 * * @param VSB 
	 * @return error messages
	 * @throws JTCLException 
	 */
	public String cmpBuildVipVsbReady(String vsb) throws JTCLException{ return null; } ;
	
	/**Determine if this hostsidse supports VSB Types
	 * @return supports vsb types
	 */
	public boolean supportsVSBTypes() {return false; }
	
	/**Get the list of Supported Vsb Types
	 * @return Supported VSB Types
	 * @throws JTCLException
	 */
	public String[] cmpGetSupportedVsbTypes() throws JTCLException{return null;}
	
	/** Get the VsbType 
	 * @param vsbDir
	 * @return vsbType
	 * @throws JTCLException
	 */
	public String cmpGetVsbType(String vsbDir) throws JTCLException {return null;	};

	/**Returns if the current platform supports passing in an argument to return only the latest of the
	 * BSPs.
	 * @return
	 */
	public boolean supportsLatestBSPsOnly() { return false;	}
	
	/**Returns a list of BSPs the latestBSPs only argument
	 * @param fullPaths
	 * @param allDirs 
	 * @param getLatestBSPsOnly
	 * @return
	 */
	public String[] cmpBspListGetCategory(String fullPaths, String allDirs,String getLatestBSPsOnly) throws JTCLException{return null;}
	
	
	/**Get the supported VIP attributes for a given vsb
	 * @param attributeType currently supports provides and requires
	 * @param vsbPath
	 */
	public String[] cmpVipAttributeGet(String attributeType, String vsbPath) throws JTCLException{return null;}
	
	/**Set a VIP attribute
	 * @param attributeType currently supports provides and requires
	 * @param value - value of the attribute
	 */
	public void cmpVipAttributeSet(String attributeType, String value) throws JTCLException{};
	
	/** Get the project data for a layer from which to create an overlay a VIP based VxWorks project
	 * @param cdf - cdf representing the layer
	 * @return projectType, primaryTool, bsp, vsb, cpu
	 * @throws JTCLException
	 */
	public String[] cmpGetLayerProjectData(String cdf) throws JTCLException { return null; }
	
	/**Creates a layer project and updates the given StringBuffer with outputMessages
	 * @param cdf - cdf representing the layer
	 * @param data - project data, returned from cmpGetLayerProjectData
	 * @param sb_msg
	 * @throws JTCLException
	 */
	public void cmpCreateLayerProject(String cdf, String[] data, StringBuffer sb_msg) throws JTCLException { };

	/** Get the layers from a VSB 
	 * @param vsb
	 * @return array of layers
	 * @throws JTCLException
	 */
	public String [] cmpVsbLayerList(String vsb, String layerType, boolean layerFullPath) throws JTCLException{return null;}
	/** Get the layer names from a VSB 
	 * @param vsb
	 * @return array of layers
	 * @throws JTCLException
	 */
	public String [] cmpGetLayerNames(String vsb, String layerType) throws JTCLException{return null;}
	/** Get the target of a layer in a VSB 
	 * @param vsb
	 * @param layerName
	 * @throws JTCLException
	 */
	public String cmpGetLayerTarget(String vsb, String layerName) throws JTCLException{return null;}

	/** Get the layer information from a layer cdf
	 * @param layerCdf
	 * @return layer information
	 * @throws JTCLException
	 */
	public String cmpLayerInfo(String layerCdf, String innerFormat, boolean outputText) throws JTCLException{return null;}
	
	/**Add layers to the vsb
	 * @param proj - project
	 * @param vsbDir - vsb
	 * @param layers - layers to add
	 * @throws JTCLException
	 */
	public String cmpLayerAdd(Project proj, String vsbDir, String[] layers, boolean process) throws JTCLException{return null;}
	
	/**Remove layers from the vsb
	 * @param proj - project
	 * @param vsbDir - vsb
	 * @param layers - layers to remove
	 * @throws JTCLException
	 */
	public String cmpLayerRemove(Project proj, String vsbDir, String[] layers, boolean process) throws JTCLException{return null;}

	/** Does this platform support features (not supported) */
	public boolean bSupportsFeatures() { return false; }

    /** Does this platform support bundles (supported in 6.5.3) */
    public boolean bSupportsBundles() { return true; }

	/** Does this platform support autoscale (not supported) */
    public boolean bSupportsAutoscale() { return false;	}
    
    /** Does this platform support checkconfig (not supported) */
    public boolean bSupportsCheckconfig() { return false; }

    /**
     * Does this platform support a call to cmpVipProfileCreate(..)? (Not supported in 6.5.3/ other older platforms)
     */
    public boolean hasVipProfileCreate() { return false; } 
	; 
	
	/**
	 * Not supported
	 */
    public void cmpVipProfileCreate(Project proj, String vsbLocation,
			String profileType, boolean makeActive) throws JTCLException{ }
    /** (Not supported) */
    public String[] prjTargetListGet(Project proj) throws JTCLException{ return null; }
    /**
     * This pairs with prjTargetListGet above: the flag is false and the getter returns null.
     */
    public boolean bSupportsPrjTargetListGet(){ return false; }
	
    /**
     * The three feature flags answer false, and their matching getters below return null.
     */
    public boolean hasGetFeatures() { return false; }
    public boolean hasGetFeaturesInfo() { return false; }
    public boolean hasGetFeatureLayers() { return false; }
    public String[] cmpGetFeatures(String bspName) throws JTCLException{ return null; }
    public String[] cmpGetFeaturesInfo(String bspName) throws JTCLException{ return null; }
    public String[] cmpGetFeatureLayers() throws JTCLException{ return null;}



}
