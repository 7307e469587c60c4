package com.belretec.tcl.core.model;

import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.tcl.Build;
import com.belretec.tcl.core.model.tcl.BuildTool;
import com.belretec.tcl.core.model.tcl.ITCLCommands;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class TCLBuildInfo {

	private IProject fProject;
	private Project tclProject = null;
	private Build buildInfo = null;
	
	/**
	 * A map from build spec to macro lists. Key is the build spec and value is a list
	 * of macros. This map is loaded lazily by generateBuildMacroList().
	 */
	private Map<String, List<TCLBuildMacro>> buildMacroLists = null;
	
	/**
	 * A map to build tool lists. Key is the build spec and value is a list of build
	 * tools. This map is loaded lazily by generateBuildTool().
	 */
	private Map<String, List<TCLBuildTool>> buildToolLists = null;
	
	/**
	 * Cached copy of the list of build spec in the project
	 */
	private Build[] fBuildList = null;

	/**
	 * Says if the build tool have already been loaded.
	 */
	private boolean fBuildToolsLoaded = false;

	/**
	 * Says if the build macros have already been loaded.
	 */
	private boolean fBuildMacrosLoaded = false;

	
	public TCLBuildInfo(IProject project){
		super();
		fProject = project;
		// A failed init is only logged. The object is still built with null project data, and
		// getBuildSpecList() and getDefaultBuildSpec() then return an empty array and null.
		if(!init())
			TCLCorePlugin.getDefault().logError("Can not get build information",null);
	}
	
	/**
	 * The map is created on first use, so callers never see null.
	 */
	private Map<String, List<TCLBuildMacro>> getBuildMacroLists(){
		if(buildMacroLists == null)
			buildMacroLists = new HashMap<String, List<TCLBuildMacro>>();
		return buildMacroLists;
	}
	
	private Map<String, List<TCLBuildTool>> getBuildToolLists(){
		if(buildToolLists == null)
			buildToolLists = new HashMap<String, List<TCLBuildTool>>();
		return buildToolLists;
	}

	/**
	 * Returns the list of build specs of the project.
	 * The list is queried once and cached until a spec is created, copied or deleted.
	 */
	private Build[] getBuildInfoList() throws JTCLException {
		if (fBuildList == null) {
			fBuildList = buildInfo.list(); 
		}
		return fBuildList;
	}
	
	//Get the builder information
	private boolean init(){
		tclProject = TCLProjectManagement.getProject(fProject);
		if (tclProject == null)
			return false;
		//getting the build object from the project
		buildInfo = tclProject.getBuild();
		if(buildInfo==null)
			return false;
		
		return true;
	}
	
	public Project getTclProject(){
		return tclProject;
	}
	
	public Build getBuildInfo(){
		return buildInfo;
	}
	
	/**
	 * Save all build macros of all build specs to the map buildMacroLists.
	 * Key is the build spec name and value is a list of build macros.
	 * After calling this function, all build macros can be got from this map.
	 */
	private boolean generateBuildMacroList() {
		
		if(fBuildMacrosLoaded) return true;
		
		if (getBuildMacroLists().size() > 1)
			return true;
		
		ArrayList<Build> buildSpec = new ArrayList<Build>();
		getBuildSpecList(buildSpec);
		
		for(int nbBuildSpec = 0 ; nbBuildSpec < buildSpec.size() ; nbBuildSpec ++){
			String buildSpecName = getBuildSpecName(buildSpec.get(nbBuildSpec));
			// A spec whose name cannot be read aborts the load without setting fBuildMacrosLoaded.
			// The next call retries, and specs already in the map are skipped by the check below.
			if(buildSpecName == null)
				return false;
			if(getBuildMacroLists().containsKey(buildSpecName))
				continue;
			try{
				List<TCLBuildMacro> al = new ArrayList<TCLBuildMacro>();
				ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform());
				//Without commands for the current platform the list stays empty
				if (tclCommands != null)
				{
					if (tclCommands.hasPrjBuildMacrosInfoGet())
					{
						String[] allMacros = TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform()).prjBuildMacrosInfoGet(tclProject,buildSpecName);
						for (int i=0; i<allMacros.length;i++){
							String[] macro = TCLProjectManagement.getTclImpl(tclProject.getPlatform()).split(allMacros[i]);
							// An entry counts only if it splits into exactly a name and a value.
							// Other shapes are dropped, and they only fail loudly when assertions
							// are enabled.
							if(macro.length == 2){
								String macroName = macro[0];
								String macroValue = macro[1];
								TCLBuildMacro bm = new TCLBuildMacro(tclProject, buildSpecName, macroName, macroValue);
								al.add(bm);
							}
							else
								assert false;
						}
					}
					else
					{
						String[] buildMacroValue = TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform()).prjBuildMacroListGet(tclProject,buildSpecName);
						for(int i = 0; i<buildMacroValue.length;i++){
							String macro = buildMacroValue[i];
							TCLBuildMacro bm = new TCLBuildMacro(tclProject, buildSpecName, macro);
							// In this branch a macro is built from its name alone, and its value
							// is then taken from the macro itself.
							bm.putValue(bm.getValue(), false);
							al.add(bm);
						}
					}
				}
				getBuildMacroLists().put(buildSpecName, al);
			}catch(JTCLException jte){
				// Lists stored for earlier specs stay in the map. The flag stays false, so the
				// next call resumes with the remaining specs.
				TCLCorePlugin.getDefault().logError("Can not get the macros list",jte);
				return false;
			}
		}
				
		fBuildMacrosLoaded = true;
		
		return true;
	}
	
	/**
	 * Save all build tools of all build specs to the map buildToolLists.
	 * Key is the build spec name and value is a list of build tools.
	 * After calling this function, all build tools can be got from this map.
	 */
	private boolean generateBuildTool(){
		
		if(fBuildToolsLoaded) return true;
		
		// Any cached tool list is taken to mean the tools were already loaded.
		if (getBuildToolLists().size() > 0)
			return true;

		List<Build> buildSpecs = new ArrayList<Build>();
		getBuildSpecList(buildSpecs);

		for (int nbBuildSpec = 0; nbBuildSpec < buildSpecs.size(); nbBuildSpec++) {
			String buildSpecName = getBuildSpecName(buildSpecs.get(nbBuildSpec));
			if (buildSpecName == null)
				return false;
			if (getBuildToolLists().containsKey(buildSpecName))
				continue;
			//We should set the current build spec as the one we will generate the tools for
			boolean ret = setCurrentBuildSpec(buildSpecName, true);
			if (ret == false)
				return false; //Not able to set the current build spec
			//We try by calling the command
			ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform());
			//We do not have commands for the current platform
			if (tclCommands == null)
				continue;
			if (tclCommands.hasPrjBuildToolsInfoGet() == false)
			{
				BuildTool[] tools;
				try {
					tools = tclProject.getBuild().getTools().get();
				} catch (JTCLException jte) {
					TCLCorePlugin.getDefault().logError(
							"Can not get the tool list", jte);
					return false;
				}
				ArrayList<TCLBuildTool> buildTools = new ArrayList<TCLBuildTool>();
				// Each tool is looked up again by name to get its full BuildTool object.
				for (int nbTool = 0; nbTool < tools.length; nbTool++) {
					BuildTool tool = tclProject.getBuild().getTools().get(
							tools[nbTool].getName());
					TCLBuildTool lBuildTool = new TCLBuildTool(this, tool);
					buildTools.add(lBuildTool);
				}
				getBuildToolLists().put(buildSpecName, buildTools);
			}
			else
			{
				//We call the prjBuildToolsInfoGet command
				try
				{
					String[] allTools = tclCommands.prjBuildToolsInfoGet(tclProject, buildSpecName);
					ArrayList<TCLBuildTool> buildTools = new ArrayList<TCLBuildTool>();
					for (int i = 0; i<allTools.length;i++){
						String[] tool = TCLProjectManagement.getTclImpl(tclProject.getPlatform()).split(allTools[i]);
						// Each entry must split into exactly five fields, which become the
						// BuildTool arguments in order. Any other shape is dropped, and it only
						// fails loudly when assertions are enabled.
						if(tool.length == 5 )
						{
							BuildTool bt = new BuildTool(tclProject, tool[0], tool[1], tool[2], tool[3], tool[4]);
							TCLBuildTool lBuildTool = new TCLBuildTool(this, bt);
							buildTools.add(lBuildTool);
						}
						else
							assert false;
					}
					getBuildToolLists().put(buildSpecName, buildTools);
				}
				catch (JTCLException e) {
					TCLCorePlugin.getDefault().logError(
							"Can not get the tools list", e);
				}
			}
		}
		fBuildToolsLoaded = true;
		
		return true;
	}

	/**
	 * Get a list of TCLBuildMacro object from a given build spec.
	 * @param buildSpec : build spec
	 * @return a list of TCLBuildMacro objects
	 */
	private List<TCLBuildMacro> getBuildMacroList(String buildSpec){
		
		if(!generateBuildMacroList()){
			 return new ArrayList<TCLBuildMacro>();
		 }
		
		 if(!getBuildMacroLists().containsKey(buildSpec))
			 return new ArrayList<TCLBuildMacro>();
				
		 // This is the cached list itself, not a copy. Changes made by callers change the cache.
		 return getBuildMacroLists().get(buildSpec);
	}
	
	/**
	 * Get a list of build tools for a given build spec.
	 * @param buildSpec
	 * @return a list of build tools
	 */
	private String[] getBuildToolList(String buildSpec){
		
		List<TCLBuildTool> buildTools;
		
		//Remember the current build spec
		String currentBuildSpecName = getDefaultBuildSpec();
		boolean ret = generateBuildTool();
		//Restore the build spec that was current before
		setCurrentBuildSpec(currentBuildSpecName, true);
		
		if (ret == false)
		{
			return new String[0];
		}
				
		 if(!getBuildToolLists().containsKey(buildSpec))
			 return new String[0];
		 buildTools = getBuildToolLists().get(buildSpec);
		 
		 String[] buildToolStr = new String[buildTools.size()];
		 for (int i = 0; i < buildTools.size(); i++)
		 {
			 buildToolStr[i] = (buildTools.get(i)).getSignatures();
		 }
		 return buildToolStr;
	}


	/**
	 * Get a list of objects in 'link' order
	 * @return an array of objects in link order
	 */
	public String[] getObjectList(IProgressMonitor monitor){
		if(buildInfo == null)
			return new String[0];
		try {
			return buildInfo.getLink().order(monitor);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Can not get build rules information",jte);
			return new String[0];
		}
	}
	

	/**
	 * Get a list of all defined build spec.
	 * @return an array of all build spec.
	 */
	public String[] getBuildSpecList() {
		return getBuildSpecList(null);
	}
	
	/**
	 * Get a list of all defined build spec. Also append the actual build to the given build spec collection
	 * @param buildSpecs is the list of build spec to fill if not NULL
	 * @return an array of all build spec.
	 */
	private String[] getBuildSpecList(List<Build> buildSpecs){
		
		if(buildInfo == null)
			return new String[0];
		
		try{
			//Use the cached list
			Build[] lBuildSpecs = getBuildInfoList();
			String[] buildSpecsStr = new String[lBuildSpecs.length];
			for(int i=0; i<lBuildSpecs.length;i++){
				// The list passed in is filled in the same order as the returned names. If reading
				// a name throws, the list can be left partly filled while an empty array is
				// returned.
				if (buildSpecs != null)
					buildSpecs.add(lBuildSpecs[i]);
				buildSpecsStr[i] = lBuildSpecs[i].get();
			}
			return buildSpecsStr;
			
		}catch(JTCLException jte){
			TCLCorePlugin.getDefault().logError("Can not get build spec information",jte);
			return new String[0];
		}
	}
	
	/**
	 * Get a list of all defined build spec.
	 * @return an array of all build spec.
	 */
	public String[] getBuildSpec(){
		return getBuildSpecList();
	}
	
	/**
	 * Get the current build spec name.
	 * @return the name of current build spec
	 */
	public String getDefaultBuildSpec(){
		
		if(buildInfo == null)
			return null;
		
		try{
			return buildInfo.get();
		}catch(JTCLException jte){
			TCLCorePlugin.getDefault().logError("Can not determine current build spec name",jte);
			return null;
		}
	}
	
	/**
	 * Set the current build spec to the given one.
	 * @param buildSpecName the name of build spec
	 * @param fakeSwitch if true, only the name of the build spec is set
	 * @return false if the switch failed, true otherwise
	 */
	private boolean setCurrentBuildSpec(String buildSpecName, boolean fakeSwitch){
		return switchToBuildSpec(buildSpecName, fakeSwitch);
	}

	/**
	 * Set the new default build spec
	 */
	public void setDefaultBuildSpec(String spec){
		switchToBuildSpec(spec, false);
	}

	/**
	 * Sets the given build spec in the list of build spec if it does exist
	 */
	private boolean switchToBuildSpec(String spec, boolean fakeSwitch){
		if (spec == null) return false;
		
		List<Build> buildSpecs = new ArrayList<Build>();
		getBuildSpecList(buildSpecs);
		try{
			for(int i=0; i<buildSpecs.size(); i++){
				String buildSpecName = buildSpecs.get(i).get();
		
				// Names are matched exactly, with case sensitivity.
				if(buildSpecName.compareTo(spec) == 0){
					if (fakeSwitch)
					{
						//Only set the name, without a real switch
						tclProject.getBuild().setName(buildSpecs.get(i));
						return true;
					}
					// A real switch is checked by reading back the current name. A mismatch is
					// logged and reported as failure.
					tclProject.getBuild().set(buildSpecs.get(i));
					if (tclProject.getBuild().get().compareTo(spec) != 0)
					{
						TCLCorePlugin.getDefault().logError("Could not change to "+spec+" build spec",null);
						return false;
					}

					return true;
				}
			}
		} catch(JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Can not change to "+spec+" build spec",jte);
			return false;
		}
		return true;
	}
	
	/**
	 * Create a new build spec with the given name.
	 * @param the name of build spec to be created
	 * @return the name of build spec to be created
	 */
	public String createBuildSpec(String spec){
		if (spec == null) return null;

		List<Build> buildSpecs = new ArrayList<Build>();
		getBuildSpecList(buildSpecs);
		try{
			for(int i=0; i<buildSpecs.size(); i++){
				String name = buildSpecs.get(i).get();
				// An existing name makes creation return null and nothing is created. A project
				// without a tool chain also returns null.
				if(name.equals(spec)) {
					return null; //Build spec already exists
				}
			}
			String tc = tclProject.getToolChain();
			if (tc == null) return null;
			tclProject.getBuild().create(spec, tc);
			fBuildList = null;
			return spec;
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Can not create "+spec+" build spec",jte);
			return null;
		}
	}
	
	/**
	 * Copy a build spec to a new build spec with the given name
	 * @param the name of source build spec to be copied
	 * @param the name of dest build spec to be created
	 * @return the name of destination build spec to be created
	 */
	public String copyBuildSpec(String srcSpec, String destSpec){
		if (srcSpec == null || destSpec == null) return null;

		List<Build> buildSpecs = new ArrayList<Build>();
		getBuildSpecList(buildSpecs);

		try{
			boolean found = false;
			for(int i=0; i<buildSpecs.size(); i++){
				String name = buildSpecs.get(i).get();
				if(name.equals(srcSpec)){
					found = true;
				}
				// Returns null when the destination name is already taken or when no spec is named
				// srcSpec.
				if (name.equals(destSpec)) {
					return null; //Build spec already exists
				}
			}
			if (found == false) return null; // There is no source spec to copy
			tclProject.getBuild().copy(srcSpec,destSpec);
			fBuildList = null;
			return destSpec;
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Can not copy "+srcSpec+" build spec to "+destSpec+" build spec",jte);
			return null;
		}
	}
	
	/**
	 * Delete a build spec with the given name
	 * @param spec the name of build spec to be deleted
	 * @return the name of build spec deleted
	 * If the build spec does not exist it will still return the build spec is it has been deleted
	 */
	public String deleteBuildSpec(String spec){
		if (spec == null) return null;

		List<Build> buildSpecs = new ArrayList<Build>();
		getBuildSpecList(buildSpecs);
		try{
			for(int i=0; i<buildSpecs.size(); i++){
				String name = buildSpecs.get(i).get();
				if(name.equals(spec)){
					tclProject.getBuild().delete(spec);
					fBuildList = null;
					return spec;
				}
			}
			// A spec that does not exist is reported as deleted, with its name returned. Null is
			// returned only for a null name or a command failure.
			return spec;
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Can not delete "+spec+" build spec",jte);
			return null;
		}
	}
	
	/**
	 * Get a build tool with given name in the given build spec.
	 * @param buildSpecName
	 * @param name
	 * @return the build tool, or null if not found
	 */
	public TCLBuildTool fetchBuildTool(String buildSpecName, String name){
		List<TCLBuildTool> buildTools;
		
		//Remember the current build spec
		String currentBuildSpecName = getDefaultBuildSpec();
		      		
		boolean ret = generateBuildTool();
		//Restore the build spec that was current before
		setCurrentBuildSpec(currentBuildSpecName, true);

		
		if (ret == false)
		{
			return null;
		}
				
		 if(!getBuildToolLists().containsKey(buildSpecName))
			 return null;
		 buildTools = getBuildToolLists().get(buildSpecName);
		 
		 for (int i = 0; i<buildTools.size();i++){
			 TCLBuildTool buildTool = buildTools.get(i);
			 // Tools are identified by their signature string, the same value keysBuildTool()
			 // returns.
			 if(buildTool.getSignatures().compareTo(name) == 0)
				 return buildTool;
		 }
		 return null;
	}
	
	public String[] keysBuildTool(String buildSpecName){
		return getBuildToolList(buildSpecName);
	}
	
	/**
	 * Create a build macro with the given name and the given value
	 */
	public boolean createBuildMacro(String buildMacroName, String buildMacroValue){
		String[] specs = getBuildSpecList();
		// The macro is created in every spec in turn. The first failure stops the loop, and specs
		// already handled keep the macro.
		for(int iSpec = 0 ; iSpec<specs.length; iSpec++){
			String currentSpec = specs[iSpec];
			TCLBuildMacro macro = createBuildMacro(currentSpec, buildMacroName, buildMacroValue);
			if(macro == null)
				return false;
		}
		return true;
	}
	
	/**
	 * Create a build macro with the given name and the given value
	 */
	public boolean createSingleBuildMacro(String buildMacroName, String buildMacroValue){
		String[] specs = getBuildSpecList();
		for(int iSpec = 0 ; iSpec<specs.length; iSpec++){
			String currentSpec = specs[iSpec];
			TCLBuildMacro macro = createSingleBuildMacro(currentSpec, buildMacroName, buildMacroValue);
			if(macro == null)
				return false;
		}
		return true;
	}
	
	/**
	 * Create a build macro with the given name and the given value
	 */
	private TCLBuildMacro createBuildMacro(String buildSpec, String buildMacroName, String buildMacroValue){
		
		if(!generateBuildMacroList())
			return null;
		
		if(buildSpec == null || buildMacroName == null)
		{
			TCLCorePlugin.getDefault().logError("Can not create an unnamed build macro",null);
			return null;
		}
		// A null value is stored as an empty string. A null name or spec is rejected above.
		if (buildMacroValue == null)
			buildMacroValue = "";
		
		if(!getBuildMacroLists().containsKey(buildSpec))
			return null;
		List<TCLBuildMacro> macros = getBuildMacroLists().get(buildSpec);
		TCLBuildMacro bm = new TCLBuildMacro(tclProject,buildSpec,buildMacroName,buildMacroValue);

		// indexOf relies on TCLBuildMacro equality, so a macro already present is updated in place
		// rather than added a second time.
		int idx = macros.indexOf(bm);
		//An existing macro only gets the new value
		if(idx != -1){
			TCLBuildMacro existing = macros.get(idx);
			existing.putValue(buildMacroValue, true);
			return existing;
		}
		macros.add(bm);
		bm.putValue(buildMacroValue,true);
		return bm;
	}
	
	/**
	 * Create a build macro with the given name and the given value
	 */
	private TCLBuildMacro createSingleBuildMacro(String buildSpec, String buildMacroName, String buildMacroValue){
		
		if((buildSpec == null) || (buildMacroName == null))
		{
			TCLCorePlugin.getDefault().logError("Can not create an unnamed single build macro",null);
			return null;
		}
		
		if (buildMacroValue == null)
			buildMacroValue = "";
		
		//If we have already loaded the build macros
		if (fBuildMacrosLoaded && (getBuildMacroLists().containsKey(buildSpec) != false))
		{
		
			List<TCLBuildMacro> macros = getBuildMacroLists().get(buildSpec);
			TCLBuildMacro bm = new TCLBuildMacro(tclProject,buildSpec,buildMacroName,buildMacroValue);
	
			int idx = macros.indexOf(bm);
			//An existing macro only gets the new value
			if(idx != -1){
				TCLBuildMacro existing = macros.get(idx);
				existing.putValue(buildMacroValue, true);
				return existing;
			}
			macros.add(bm);
			bm.putValue(buildMacroValue,true);
			return bm;
		}
		else
		{
			// Nothing is cached for this spec, so the value is written through a standalone macro
			// object.
			TCLBuildMacro bm = new TCLBuildMacro(tclProject,buildSpec,buildMacroName,buildMacroValue);
			bm.putValue(buildMacroValue,true);
			return bm;
		}
	}

	
	private String getBuildSpecName(Build build){
		try {
			return build.get();
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Can not determine build spec name",jte);
			return null;
		}
	}

	/**
	 * Get a build macro with the given name
	 */
	public TCLBuildMacro fetchBuildMacro(String buildSpecName, String buildMacroName){
		
		if(!generateBuildMacroList())
			return null;

		if(buildSpecName == null || buildMacroName == null)
		{
			TCLCorePlugin.getDefault().logError("Can not fetch an unnamed build macro",null);
			return null;
		}
		if(!getBuildMacroLists().containsKey(buildSpecName))
			return null;
					
		List<TCLBuildMacro> macros = getBuildMacroLists().get(buildSpecName);
		TCLBuildMacro bm = new TCLBuildMacro(tclProject,buildSpecName,buildMacroName);
		int idx = macros.indexOf(bm);
		if(idx != -1){
			return macros.get(idx);
		}
		return null;
	}
	
	/**
	 * Get a build macro with the given name
	 */
	public TCLBuildMacro fetchSingleBuildMacro(String buildSpecName, String buildMacroName){
		
		if (buildSpecName == null || buildMacroName == null)
		{
			TCLCorePlugin.getDefault().logError("Can not fetch an unnamed single build macro",null);
			return null;
		}
		
		//We have already loaded the macros
		if (fBuildMacrosLoaded && (getBuildMacroLists().containsKey(buildSpecName) != false))
		{
			List<TCLBuildMacro> macros = getBuildMacroLists().get(buildSpecName);
			TCLBuildMacro bm = new TCLBuildMacro(tclProject,buildSpecName,buildMacroName);
			int idx = macros.indexOf(bm);
			if(idx != -1){
				return macros.get(idx);
			}
		}
		
		TCLBuildMacro bm = new TCLBuildMacro(tclProject,buildSpecName,buildMacroName);
		bm.putValue(bm.getValue(),false);
		return bm;
		
	}
			
	/**
	 * Remove a build macro with the given name
	 */
	public boolean removeBuildMacro(String buildMacroName){
		
		String[] specs = getBuildSpecList();
		// Stops at the first spec that fails. Specs already handled have lost the macro.
		for(int iSpec = 0 ; iSpec<specs.length; iSpec++){
			String currentSpec = specs[iSpec];
			boolean ret = removeBuildMacro(currentSpec,buildMacroName);
			if (!ret) return ret;
		}
		return true;
	}
	
	/**
	 * Remove a build macro with the given name
	 */
	private boolean removeBuildMacro(String buildSpecName, String buildMacroName){
		
		if(!generateBuildMacroList())
			return false;
		
		if(buildSpecName == null || buildMacroName == null)
		{
			TCLCorePlugin.getDefault().logError("Can not remove unnamed macro",null);
			return false;
		}
		
		//to have access to previous macro value in case of error
		TCLBuildMacro bm= fetchBuildMacro( buildSpecName, buildMacroName);
		if(bm == null)
			return true;
		String oldBuildMacroValue= bm.getValue();
		
		try{
		
			TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform()).prjBuildMacroRemove(tclProject, buildSpecName, buildMacroName);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Can not remove macro " + buildMacroName,jte);
			return false;
		}
		

		//A macro still listed after the removal is reserved: restore its value
		try{
			
			// The list is read back after the remove command. If this read throws, the exception
			// is ignored and the removal is treated as successful.
			String[] buildMacroValue= TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform()).prjBuildMacroListGet(tclProject, buildSpecName);
			List<String> macros = Arrays.asList(buildMacroValue);
			
			if( macros.contains(buildMacroName) ){
				if(oldBuildMacroValue !=null){
					bm.putValue(oldBuildMacroValue,true);
				}

				TCLCorePlugin.getDefault().logError("Macro " + buildMacroName + " is reserved and can not be removed",null);
				return false;
			}
		}catch (JTCLException jte){}

		
		if(!getBuildMacroLists().containsKey(buildSpecName)){
			return false;
		}
		
		List<TCLBuildMacro> macros = getBuildMacroLists().get(buildSpecName);

		if(macros.contains(bm)){
			macros.remove(bm);
		}


		return true;
	}
	
	public List<TCLBuildMacro> keysBuildMacro(String buildSpec){
		return getBuildMacroList(buildSpec);
	}
	
	/**
	 * Get the include build settings of the given tool
	 */
	public String[] fetchBuildInclude(String buildSpecName, String toolName){
		TCLBuildTool iBuildTool = fetchBuildTool(buildSpecName,toolName);
		// An unknown tool gives an empty array rather than null.
		if(iBuildTool == null)
			return new String[0];
		return iBuildTool.fetchIncludeFlags(buildSpecName);
	}

	/**
	 * @see TCLBuildTool.putIncludeFlags()
	 */
	public void putBuildInclude(String spec, String tool, String[] includes){
		TCLBuildTool iBuildTool = fetchBuildTool(spec,tool);
		// An unknown tool leaves the settings untouched and nothing is reported.
		if(iBuildTool == null)
			return;
		iBuildTool.putIncludeFlags(spec,includes);
	}
	
}
