package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

/**
 * TCL commands extending TCLCommands67 with object check, BSP data model and
 * boot project commands.
 */
public class TCLCommands69 extends TCLCommands67 {

    public TCLCommands69(IWRInstallRegistry.IWRPlatform platform) {
        super(platform);
    }

    @Override
    public boolean hasCmpObjectCheck() {
        // Object checking is available from this level upward.
        return true;
    }

    /**
     * Type the command: cmpObjectCheck
     *
     * @param project
     * @param component
     *            the component name, may be null
     * @return the result of the cmpObjectCheck command
     * @throws JTCLException
     */
    @Override
    public String cmpObjectCheck(Project project, String component) throws JTCLException {
        String cmd = "cmpObjectCheck";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(" " + project.getHandle());
        if (component != null) {
            cmdBuf.append(" " + component);
        }
        return TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
    }

    /**
     * No inet options are added to the cmd in cmpBspCreateNew.
     *
     * @return null
     */
    @Override
    public String[] getBSPOptions() {
        // Unlike TCLCommands67, this returns null rather than an array, so callers must handle
        // null.
        return null;
    }

    /**
     * Reads the options of the given BSP directory <br>
     * <b>
     *
     * <pre>
     * TCL command:
     *     cmpGetOptionsList bspDir vsbDir
     * </pre>
     *
     * </b>
     *
     * @param bsp
     *            is the Workbench format BSP name
     * @param vsb
     *            the vsb directory, may be null
     * @return the options string array
     *
     * @throws JTCLException
     */
    @Override
    public String[] cmpGetOptionsList(String bsp, String vsb) throws JTCLException {
        String cmd = "cmpGetOptionsList ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        // The BSP path is converted with Project.toUnix. The vsb directory is an optional second
        // argument and is converted the same way.
        cmdBuf.append(Project.toUnix(bsp));
        if (vsb != null) {
            cmdBuf.append(" " + Project.toUnix(vsb));
        }
        return TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmdBuf.toString());
    }

    /**
     * Queries TCL engine for the data model of the given bsp directory <br>
     * <b>
     *
     * <pre>
     * TCL command:
     *     cmpBspDataModel bspDir vsbDir
     * </pre>
     *
     * </b>
     *
     * @param bspDir
     *            the bsp directory
     * @param vsbDir
     *            the vsb directory, may be null
     * @return the returned string array
     * @throws JTCLException
     */
    @Override
    public String[] cmpBspDataModel(String bspDir, String vsbDir) throws JTCLException {
        String cmd = "cmpBspDataModel ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(Project.toUnix(bspDir));
        if (vsbDir != null) {
            cmdBuf.append(" " + Project.toUnix(vsbDir));
        }
        return TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmdBuf.toString());
    }

    @Override
    public boolean bSupportsBootPrjCheck() {
        // Boot project checks are available from this level upward.
        return true;
    }

    /**
     * Queries TCL Engine for the BSPs supporting boot projects
     *
     * @return names of the supporting bsps
     * @throws JTCLException
     */
    @Override
    public String[] cmpGetBspsSupportingBootPrj() throws JTCLException {
        String cmd = "cmpGetBspsSupportingBootPrj ";
        return (TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmd));
    }

    /**
     * Queries TCL Engine whether the given bsp is valid for a boot project
     *
     * @param bsp
     *            the bsp
     * @return true if the command returned "1"
     * @throws JTCLException
     */
    @Override
    public boolean cmpBspIsValidForBootPrj(String bsp) throws JTCLException {
        String cmd = "cmpBspIsValidForBootPrj ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(Project.toUnix(bsp));
        String res = TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
        // Only an exact "1" reply counts as valid; anything else, including "0" or error text,
        // gives false.
        if (res.equals("1"))
            return true;
        else
            return false;
    }

    /**
     *
     * remove a flag from prjBuildFlags
     *
     * @param project
     * @param buildSpec
     * @param name
     * @throws JTCLException
     */
    @Override
    public void prjBuildFlagsRemove(Project project, String buildSpec, String name) throws JTCLException {
        // The leading "::" makes Tcl resolve the command in the global namespace, whatever
        // namespace the evaluation runs in.
        String cmd = "::prjBuildFlagsRemove ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + buildSpec);
        cmdBuf.append(" " + name);

        TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
    }

    @Override
    public String cmpBspInfoCPU(String bspDir) throws JTCLException {
        String cmd = "cmpBspInfo ";
        String values[];
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(Project.toUnix(bspDir));
        values = TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmdBuf.toString());
        // Entries have the form KEY=VALUE
        for (int i = 0; i < values.length; i++) {
            // For example, "CPU=PENTIUM4" splits into ["CPU", "PENTIUM4"]. An entry "CPU=" gives
            // length 1 because split drops trailing empty strings, so it is skipped.
            String result[] = values[i].split("=");
            // The key match is case-sensitive, and the first matching entry wins. A value
            // containing '=' is cut at the second '='.
            if (result.length > 1 && "CPU".equals(result[0])) {
                return result[1];
            }
        }
        return null;
    }

    @Override
    public String cmpBspInfoARCH(String bspDir) throws JTCLException {
        String cmd = "cmpBspInfo ";
        String values[];
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(Project.toUnix(bspDir));
        values = TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmdBuf.toString());
        // Entries have the form KEY=VALUE
        for (int i = 0; i < values.length; i++) {
            String result[] = values[i].split("=");
            // Same KEY=VALUE parsing as cmpBspInfoCPU, but it looks for "ARCH". Returns null when
            // no entry matches.
            if (result.length > 1 && "ARCH".equals(result[0])) {
                return result[1];
            }
        }
        return null;
    }
}
