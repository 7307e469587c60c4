package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

import java.util.List;
import java.util.Map;

/**
 * Interface defining the Tcl commands available on the Wind River Workbench objects
 */
public interface ITCLCommands {
	/**
	 * Returns nothing, so the status buffer passed in is the caller's only way to get text back
	 * from the add. cmpRemove below has the same shape.
	 */
	public void cmpAdd(Project project, String comp, StringBuffer status) throws JTCLException;

	public String[] cmpAddDep(Project project, String comp) throws JTCLException;

	public String[] cmpRemoveDep(Project project, String comp, boolean force) throws JTCLException;

	@Deprecated
	public String[] cmpExcludeListGet(Project project) throws JTCLException;

	//Tcl model
	public void cmpRemove(Project project, String comp, boolean force, StringBuffer status) throws JTCLException;

	@Deprecated
	public void sourceTclFile(String filePath) throws JTCLException;

	public void cmpParamRemove(Project project, String compID) throws JTCLException;
	
	public void cmpParamSet(Project project, String compID, String value) throws JTCLException;
	public String cmpParamGet(Project project, String compID) throws JTCLException;
	
	public void cmpTest(Project project, String compName) throws JTCLException;

	public String[] cmpParamListGet(Project project) throws JTCLException;
	
	/**
	 * Deprecated overload. The cmpTest above takes the component by name and has no sync flag.
	 */
	@Deprecated
	public void cmpTest(Project project, Component cmp, boolean bSyncCmp) throws JTCLException;

	@Deprecated
	public String cmpInfo(Project project, Component cmp) throws JTCLException;

	public String[] cmpUnavailListGet(Project project) throws JTCLException;
	
	/**
	 * Declares no JTCLException, unlike cmpObjectCheck, so asking whether the command is supported
	 * needs no try block.
	 */
	public boolean hasCmpObjectCheck();

	public String cmpObjectCheck(Project project, String objName) throws JTCLException;

	@Deprecated
	public void cmpBackup(Project project, String backupPath) throws JTCLException;

	@Deprecated
	public void cmpRestore(Project project, String backupPath) throws JTCLException;

	public String cmpValidate(Project project) throws JTCLException;

	/**
	 * All components travel in one String, whereas the file and baseline commands take a List or
	 * an array.
	 */
	public String[] cmpSizeGet(Project project, String comps) throws JTCLException;

	public String[] cmpListGet(Project project) throws JTCLException;

	public String[] cmpFeatureListGet(Project project) throws JTCLException;

	// Etc-------------------------------------------------------------------------------------------------------
	public String[] cmpGetOptionsList(String bspDir, String vsb) throws JTCLException;
	
	public String[] getBSPOptions();

	/**
	 * Unlike the other has and supports queries here, this one declares JTCLException, so callers
	 * must handle failure just to check support.
	 */
	@Deprecated
	public boolean hasCmpBspListGetWithOptions() throws JTCLException;

	@Deprecated
	public List<String> cmpBspOptionsListGet(String bspName) throws JTCLException;

	@Deprecated
	public Map<Object, List<String>> cmpBspListGetWithOptions() throws JTCLException;

	public boolean cmpValidateOptions(String options) throws JTCLException;

	public String[] cmpToolListGet(String bsp, String vsb, String dataModel) throws JTCLException;

	public void prjInfoSet(Project project, String key, String value) throws JTCLException;

	@Deprecated
	public String prjInfoGet(Project project, String key) throws JTCLException;
	
	/**
	 * Run makeGen for a given Build Spec
	 * 
	 * @param project the project
	 * @param makefile Makefile to generate
	 * @return Command result
	 * @throws JTCLException Failed operation
	 */
	public String makeGen(Project project, String makefile) throws JTCLException;

	public String cmpMakefile(Project project, String mkFile) throws JTCLException;
	
	/**
	 * The only support query that takes a Project, so its answer can differ per project. It
	 * declares no exception.
	 */
	public boolean isBuildModeSupported(Project project);
	
	public String cmpBuildModeGet(Project project) throws JTCLException;
	
	public void cmpBuildSourceEnable(Project project, boolean bEnabled) throws JTCLException;

	public String prjBuildMacroGet(Project project, String buildSpec, String name) throws JTCLException;

	public void prjBuildMacroSet(Project project, String buildSpec, String macroName, String macroValue) throws JTCLException;

	public void prjBuildMacroRemove(Project project, String buildSpec, String macroName) throws JTCLException;
	
	public String[] prjBuildMacroListGet(Project project, String buildSpec) throws JTCLException;
	
	public String prjBuildFlagsGet(Project project, String buildSpec, String toolType) throws JTCLException;

	public void prjBuildFlagsSet(Project project, String buildSpec, String toolType, String toolFlag) throws JTCLException;

	public void prjBuildFlagsRemove(Project project, String buildSpec, String toolType) throws JTCLException;

	public String[] cmpFileListGet(Project project) throws JTCLException;

	public String prjFileInfoGet(Project project, String file, String type) throws JTCLException;

	@Deprecated
	public String[] prjFileInfoListGet(Project project, String fileName) throws JTCLException;

	public void cmpFileAdd(Project project, String filePath) throws JTCLException;

	public void cmpFileRemove(Project project, String filePath) throws JTCLException;

	/**
	 * List forms of cmpFileAdd and cmpFileRemove, so one call covers many paths.
	 */
	public void cmpFilesAdd(Project project, List<String> filePath) throws JTCLException;
	public void cmpFilesRemove(Project project, List<String> filePath) throws JTCLException;
	
	public String[] cmpSubprojectDirsGet(Project project) throws JTCLException;

	/**
	 * ProfileList.getProfiles passes "" rather than null for certOpt. It feeds each name returned
	 * here to cmpProfileGet with the same options.
	 */
	public String[] cmpProfileListGet(String certOpt, String bspDir, String vsbDir, String profileOptions) throws JTCLException;

	/**
	 * ProfileList reads element 0 as the profile name. It reads each later element as a Tcl list
	 * whose first two items are a key and its value.
	 */
	public String[] cmpProfileGet(String profileName, String certOpt, String bspDir, String vsbDir, String profileOptions) throws JTCLException;

	public String[] cmpBundleExcludedListGet() throws JTCLException;

	public String[] cmpBundleListGet() throws JTCLException;

	public void cmpBundleRemove(String bundleName) throws JTCLException;

	public void cmpBundleAdd(String bundleName) throws JTCLException;

	public String[] cmpBundleGet(String bundleName) throws JTCLException;
	
	public boolean hasForceRemove();

	public boolean hasLogInfo();

	/**
	 * Takes no Project, unlike the prjBuild* methods, so its arguments do not say which project it
	 * applies to.
	 */
	public void cmpBuildSpecSet(String buildSpec) throws JTCLException;

	public String prjBuildCurrentGet(Project project) throws JTCLException;

	public String[] prjBuildListGet(Project project) throws JTCLException;

	public String prjBuildSpecCreate(Project project, String buildSpec, String toolChain) throws JTCLException;

	public String prjBuildSpecCopy(Project project, String sourceBuildSpec, String targetBuildSpec) throws JTCLException;

	public String prjBuildSpecDelete(Project project, String buildSpec) throws JTCLException;

	public boolean hasPrjObjectListGet();

	public String[] prjObjectListGet(Project project) throws JTCLException;

	public boolean hasPrjBuildMacrosInfoGet();

	public String[] prjBuildMacrosInfoGet(Project project, String buildSpec) throws JTCLException;

	public boolean hasPrjBuildToolsInfoGet();

	public String[] prjBuildToolsInfoGet(Project project, String buildSpec) throws JTCLException;
	
	/**
	 * Opens by file path and returns nothing. The other project commands take a Project that
	 * already exists.
	 */
	public void cmpProjOpen(String filePath, boolean openMode) throws JTCLException;
	
	public void cmpProjClose(Project project) throws JTCLException;
	
	public void cmpSave(Project project) throws JTCLException;

	@Deprecated
	public String prjSaveAs(Project project, String name) throws JTCLException;
	
	@Deprecated
	public void cmpProjCopy(Project originalProject, String newProjectFilepath) throws JTCLException;
	
	public String cmpProjHandleGet(Project project) throws JTCLException;
	
	public void cmpProjHandleReset() throws JTCLException;
	
	public String[] cmpTreeGet(Project project) throws JTCLException;
	
	/**
	 * Get a list of components that can be added to the image.
	 * 
	 * @param project the project
	 * @param subSysName Get a list of components that only belong to a specific subsystem
	 * @return Command result
	 * @throws JTCLException Operation failed
	 */
	public String[] autoscale(Project project, String subSysName) throws JTCLException;
	
	public String cmpProjTcGet(Project project) throws JTCLException;
	
	public String cmpProfileInitGet(Project project) throws JTCLException;
	
	@Deprecated
	public void cmpProfileInitSet(Project project, String profileInit, String category, String profileName) throws JTCLException;
	
	public String prjTagDataGet(Project project, String tagName) throws JTCLException;
	
	public void prjTagDataSet(Project project, String tagName, String tagValue) throws JTCLException;


	/**
	 * Return a list of the CPUs available for VSBs.
	 * 
	 * @return A list of CPUs.
	 */
	public String[] cmpVsbListCpus() throws JTCLException;

	/**
	 * Return the BSPs supported for the specified VSB.
	 * 
	 * @param vsbDir the directory of the VSB.
	 * 
	 * @return A list of supported BSPs.
	 */
	public String[] cmpVsbListSupportedBsps(String vsbDir) throws JTCLException;

	/**
	 * Get a VSB_2 compliant vxWorks image type & architecture information.
	 * Works on vsb projects as well as vip projects.
	 * 
	 * @param project the project
	 * @return A string containing name of vxWorks image type and architecture
	 * @throws JTCLException operation failed
	 */
	public String cmpVsbInfo(Project project) throws JTCLException;
	
	/**
	 * Return a list of queried information for the name VSB.
	 * 
	 * @param vsbName the name of the VSB.
	 * @param matchName whether or not the name needs to match.
	 * @return A list of queried information for the VSB.
	 */
	public String[] cmpVsbGetInfo(String vsbName, boolean matchName) throws JTCLException;

	/**
	 * Set the specified VSB.
	 * 
	 * @param vsbName the name of the VSB.
	 * @return Whether or not the VSB was able to be set.
	 */
	public boolean cmpVsbSet(Project project, String vsbName) throws JTCLException;

	/**
	 * Get the architecture of the specified VSB.
	 * 
	 * @param vsbName the name of the VSB.
	 * @return The name of the architecture of the VSB.
	 */
    public String cmpVSBGetCpu(String vsbName) throws JTCLException;
    
	/**
	 * Takes the project as well as the VSB name, while cmpVSBGetCpu takes only the name.
	 */
	public void cmpVsbSetCpu(Project project, String vsbName, String archName) throws JTCLException;
    
	/**
	 * Return the build macro TOOL setting for the specified VSB.
	 * 
	 * @param vsbName the name of the VSB.
	 * @return The build macro TOOL setting for the specified VSB.
	 */
    public String cmpVSBGetPrimaryTool(String vsbName) throws JTCLException;

    /**
     * Return the name of the customized BSP for this VSB.
     * 
     * @param vsbName VSB name
     * @return BSP Name
     * @throws JTCLException Failed operation
     */
    public String cmpVSBGetBsp(String vsbName) throws JTCLException;
    /**
	 * Set the specified bsp.
	 * 
	 * @param project the current selected VSB or VIP
	 * @param vsbDir the directory of the VSB.
	 * @param bsp the name of the bsp.
	 * @param cpu the CPU.
	 * @throws JTCLException 
	 */
    public void cmpVsbSetBsp(Project project, String vsbDir, String bsp, String cpu) throws JTCLException;
	
	/**
	 * Return a list of changes in the VSB/BSP since installation.
	 * 
	 * @param iSilent original data.
	 * @param vsbDir the directory of the VSB.
	 * @return A list of changes in the VSB/BSP since installation.
	 * @throws JTCLException Failed operation
	 */
	public String cmpVsbChanges(int iSilent, String vsbDir) throws JTCLException;
	

	/**
	 * Execute command to configure the vsb.
	 *
	 * @param project the project.
	 * @param vsbName the name of the VSB.
	 * @return results.
	 */
	public boolean cmpVsbConfig(Project project, String vsbName) throws JTCLException;

	/**
	 * Sets the VxWorks path.
	 *
	 * @param vsbName the name of the VSB.
	 * @param useRelativePath whether the VxWorks path is set as a relative
	 * 		  path instead of a full path.
	 * 
	 * @throws JTCLException Failed operation
	 */
	public void cmpVsbVXConfig(String vsbName, boolean useRelativePath) throws JTCLException;

	/**
	 * Return a list of all the BSP info that corresponds to the specified VSB.
	 * Their archName and the supported toolchains.
	 * 
	 * @param bspDir the BSP directory.
	 * @return A list of all the BSP info that corresponds to the specified VSB.
	 */
	public String[] cmpBspListGet(String bspDir) throws JTCLException;

	public String cmpVipCheck(Project project) throws JTCLException;

	public Map<String, String> cmpGetCertOptions(String bspDir) throws JTCLException;

	public boolean supportsPOSTypes();

	public String[] cmpGetPOSTypes(String bspName) throws JTCLException;

	public String[] cmpBspDataModel(String bspDir, String vsbDir) throws JTCLException;

	public boolean bSupportsBootPrjCheck();

	public String[] cmpGetBspsSupportingBootPrj() throws JTCLException;

	public boolean cmpBspIsValidForBootPrj(String bspName) throws JTCLException;

	public String cmpBspInfoCPU(String bspName) throws JTCLException;

	public String cmpBspInfoARCH(String bspName) throws JTCLException;

	public String[] cmpGetVsbCreateOptions(String bspName, String cpuName) throws JTCLException;

	public boolean supportsVsbCreateDm();

	public String[] cmpGetVsbCreateDm(String bspName, String cpuName, String vsbType) throws JTCLException;

	public boolean supportsSPCreateOptionsDm();

	public String[] cmpGetSPCreateOptionsDm(String datamodel, String bsp) throws JTCLException;

	public String[] cmpGetVsbCreateOptionsDm(String datamodel, String bsp, String cpu, String type) throws JTCLException;

	public String[] cmpGetVipCreateOptions(String bspName, String vsbName) throws JTCLException;

	public String cmpWhichLayer(String name, boolean verbose) throws JTCLException;

	public String cmpWhichLocation(String name) throws JTCLException;

	public String cmpVsbReady(String vsbName) throws JTCLException;

	public String cmpCreateVipVsbReady(String vsbName) throws JTCLException;

	public String cmpBuildVipVsbReady(String vsbName) throws JTCLException;

	public boolean supportsVSBTypes();

	public String[] cmpGetSupportedVsbTypes() throws JTCLException;

	public String cmpGetVsbType(String vsbName) throws JTCLException;

	public boolean supportsLatestBSPsOnly();

	public String[] cmpBspListGetCategory(String category, String latestOnly, String type) throws JTCLException;

	public String[] cmpVipAttributeGet(String attribute, String vsb) throws JTCLException;

	/**
	 * Names no VIP, unlike cmpVipAttributeGet, so the target is not chosen by this call's
	 * arguments.
	 */
	public void cmpVipAttributeSet(String attribute, String value) throws JTCLException;

	public String[] cmpGetLayerProjectData(String layerPath) throws JTCLException;

	public void cmpCreateLayerProject(String layerPath, String[] layerData, StringBuffer status) throws JTCLException;

	public String[] cmpVsbLayerList(String vsbName, String filter, boolean verbose) throws JTCLException;

	public String[] cmpGetLayerNames(String vsbName, String filter) throws JTCLException;

	public String cmpGetLayerTarget(String vsbName, String layerName) throws JTCLException;

	public String cmpLayerInfo(String layer, String vsbDir, boolean raw) throws JTCLException;

	public boolean hasVipProfileCreate();

	public void cmpVipProfileCreate(Project project, String profileName, String profilePath, boolean overwrite) throws JTCLException;

	@Deprecated
	public String cmpLayerAdd(Project project, String vsbName, String[] layers, boolean verbose) throws JTCLException;

	@Deprecated
	public String cmpLayerRemove(Project project, String vsbName, String[] layers, boolean verbose) throws JTCLException;

	/**
	 * These flags take no arguments and declare no exception. Callers can test them before calling
	 * the feature, bundle, autoscale or check-configuration commands.
	 */
	public boolean bSupportsFeatures();

	public boolean bSupportsBundles();

	public boolean bSupportsAutoscale();

	public boolean bSupportsCheckconfig();

	public String[] prjTargetListGet(Project project) throws JTCLException;

	public boolean bSupportsPrjTargetListGet();

	/**
	 * Each has* query below declares no exception, while the command it sits beside does.
	 */
	public boolean hasGetFeatures();

	public String[] cmpGetFeatures(String vsbName) throws JTCLException;

	public boolean hasGetFeaturesInfo();

	public String[] cmpGetFeaturesInfo(String vsbName) throws JTCLException;

	public boolean hasGetFeatureLayers();

	public String[] cmpGetFeatureLayers() throws JTCLException;
}
