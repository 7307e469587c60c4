package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

import java.util.ArrayList;
import java.util.List;

/**
 * TCL commands extending TCLCommands66 with the VSB related commands.
 */
public class TCLCommands67 extends TCLCommands66 {

    /**
     * Only hands the platform to the superclass; this level keeps no state of its own.
     */
    public TCLCommands67(IWRInstallRegistry.IWRPlatform platform) {
        super(platform);
    }

    /**
     * Checks if the given Workbench Project supports BuildMode "Vxworks File"
     *
     * @param project
     * @return false
     */
    @Override
    public boolean isBuildModeSupported(Project project) {
        // At this level no project counts as supporting the mode, whatever project is passed.
        return false;
    }

    /**
     * Returns a String[] of inet options which are added to the cmd in
     * cmpBspCreateNew
     *
     * @return String[] of inet options
     */
    @Override
    public String[] getBSPOptions() {
        // Sized for both option sets. OPT_INET6 entries come first, then OPT_INET6ONLY, and each
        // call returns a new array.
        List<String> opt = new ArrayList<String>(OPT_INET6.size() + OPT_INET6ONLY.size());
        opt.addAll(OPT_INET6);
        opt.addAll(OPT_INET6ONLY);
        return opt.toArray(new String[opt.size()]);
    }

    /**
     * Get a list of supported VxWorks Cpus
     * <p>
     * <b>TCL command:</b> cmpVsbListCpus
     *
     * @return A list of supported cpus
     */
    @Override
    public String[] cmpVsbListCpus() throws JTCLException {
        String cmd = new String("cmpVsbListCpus");

        return (TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmd));
    }

    /**
     * Get a list of supported VxWorks BSPs
     * <p>
     * <b>TCL command:</b> cmpVsbListSupportedBsps [vsbDir]
     *
     * @param vsbDir
     *            the vsb directory, may be null
     * @return A list of supported BSPs
     */
    @Override
    public String[] cmpVsbListSupportedBsps(String vsbDir) throws JTCLException {
        // The trailing space stays even when vsbDir is null, so the command is then sent with no
        // directory argument.
        String cmd = new String("cmpVsbListSupportedBsps ");
        StringBuffer cmdBuf = new StringBuffer(cmd);
        if (vsbDir != null) {
            cmdBuf.append(Project.toUnix(vsbDir));
        }

        return (TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmdBuf.toString()));
    }

    /**
     * Queries TCL engine for information about a active vsb project
     *
     * @param project
     *            an open workbench project
     * @return A string representation of the vsb information
     */
    @Override
    public String cmpVsbInfo(Project project) throws JTCLException {
        String cmd = "cmpVsbInfo ";
        StringBuilder cmdBuf;

        cmdBuf = new StringBuilder(cmd);
        cmdBuf.append(project.getHandle());
        return TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
    }

    /**
     * Sets a vsb system built with the Workbench for the given Workbench
     * project.
     * <p>
     * <b>TCL command:</b> cmpVsbSet prjHandle vsbDir
     *
     * @param project
     *            an opened Workbench Project
     * @param vsbDir
     *            path to a vsb directory
     * @return true if the command returned "0"
     */
    @Override
    public boolean cmpVsbSet(Project project, String vsbDir) throws JTCLException {
        String cmd = "cmpVsbSet ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + vsbDir);
        String res = TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());

        // Only an exact "0" reply counts as success; any other text, including an error message,
        // gives false.
        return (res.equals("0")) ? true : false;
    }

    /**
     * Returns the BSP name of a vsb directory.
     * <p>
     * <b>TCL command:</b> cmpGetVsbInfo vsbDir
     *
     * @param vsbDir
     *            the vsb directory
     *
     * @return A string representing the BSP, or null
     *
     * @throws JTCLException
     */
    @Override
    public String cmpVSBGetBsp(String vsbDir) throws JTCLException {
        String cmd = "cmpGetVsbInfo ";
        String[] result;
        // Both getters parse the same reply. It must split into exactly two items with the key
        // "BSP" or "CPU" in either position, matched ignoring case.
        result = TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmd + vsbDir);
        if ((result != null) && (result.length == 2)) {
            // Commas are removed from the value, so a reply of "PC_PENTIUM," and "BSP" yields
            // "PC_PENTIUM". Any other shape yields null.
            if (result[1].equalsIgnoreCase("BSP")) {
                // Remove unexpected comma
                return (result[0].replaceAll(",", ""));
            } else if (result[0].equalsIgnoreCase("BSP")) {
                // Remove unexpected comma
                return (result[1].replaceAll(",", ""));
            }
        }
        return null;
    }

    /**
     * Sets the BSP and cpu of a vsb project.
     * <p>
     * <b>TCL command:</b> cmpVsbSetBsp prj dir bsp mode defFile creating cpu
     * <p>
     * <b> this method always passes empty mode and defFile and creating 0 </b>
     *
     * @param project
     *            the project
     * @param vsbDir
     *            the vsb directory
     * @param bsp
     *            in the form of "PC_PENTIUM"
     * @param cpu
     *            the cpu, may be null
     * @throws JTCLException
     */
    @Override
    public void cmpVsbSetBsp(Project project, String vsbDir, String bsp, String cpu) throws JTCLException {
        String cmd = "cmpVsbSetBsp ";
        // mode, defFile and creating are always null here, so the command always carries "" "" 0
        // in those slots.
        String mode = null;
        String defFile = null;
        String creating = null;
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());

        cmdBuf.append(" " + vsbDir);
        cmdBuf.append(" " + bsp);
        // Arguments are positional (prj dir bsp mode defFile creating cpu). For handle h, dir d,
        // bsp b and cpu c the command is: cmpVsbSetBsp h d b "" "" 0 c.
        if ((mode  != null) && (mode.length() > 0)) {
            cmdBuf.append(" " + mode);
        } else {
            // The quoted empty string keeps an empty Tcl word in this slot. Dropping it would
            // shift every later argument one place left.
            cmdBuf.append(" \"\"");
        }
        if ((defFile != null) && (defFile.length() > 0)) {
            cmdBuf.append(" " + defFile);
        } else {
            cmdBuf.append(" \"\"");
        }
        if ((creating != null) && (creating.length() > 0)) {
            cmdBuf.append(" " + creating);
        } else {
            cmdBuf.append(" 0");
        }
        // cpu is the last argument, so it can be left out when null or empty without moving the
        // others.
        if ((cpu != null) && (cpu.length() > 0)) {
            cmdBuf.append(" " + cpu);
        }
        TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
        return;
    }

    /**
     * Same parsing as cmpVSBGetBsp, but it looks for the "CPU" key. Returns null when the reply
     * has no such pair.
     */
    @Override
    public String cmpVSBGetCpu(String vsbDir) throws JTCLException {
        String cmd = "cmpGetVsbInfo ";
        String[] result;
        result = TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmd + vsbDir);
        if ((result != null) && (result.length == 2)) {
            if (result[1].equalsIgnoreCase("CPU")) {
                // Remove unexpected comma
                return (result[0].replaceAll(",", ""));
            } else if (result[0].equalsIgnoreCase("CPU")) {
                // Remove unexpected comma
                return (result[1].replaceAll(",", ""));
            }
        }
        return null;
    }

    @Override
    public void cmpVsbSetCpu(Project project, String vsbDir, String cpu) throws JTCLException {
        String cmd = "cmpVsbSetCpu ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());

        cmdBuf.append(" " + vsbDir);
        cmdBuf.append(" " + cpu);
        TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
        return;
    }

    @Override
    public String cmpVsbChanges(int iSilent, String vsbDir) throws JTCLException {
        String cmd = "cmpVsbChanges ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        // The silent flag is sent first as a decimal integer, then the directory.
        cmdBuf.append(iSilent);
        cmdBuf.append(" " + vsbDir);
        return TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
    }

    @Override
    public String cmpVipCheck(Project project) throws JTCLException {
        String cmd = "cmpVipCheck ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        // With a null project the command is sent with no handle.
        if (project != null) {
            cmdBuf.append(project.getHandle());
        }
        String[] res = TCLProjectManagement.getTclImpl(this.fPlatform).evalAndSplit(cmdBuf.toString());
        // An empty reply gives null rather than an empty string. This also ensures there is a
        // newline for deleteCharAt to remove.
        if (res.length == 0)
            return null;
        // Join the result lines, dropping the trailing newline
        StringBuffer toReturn = new StringBuffer();
        // Lines are joined with '\n' and the final newline is dropped, so ["a", "b"] becomes
        // "a\nb".
        for (int i = 0; i < res.length; i++) {
            toReturn.append(res[i]);
            toReturn.append('\n');
        }
        toReturn.deleteCharAt(toReturn.length() - 1);
        return toReturn.toString();
    }

    @Override
    public boolean cmpVsbConfig(Project project, String vsbDir) throws JTCLException {
        String cmd = "cmpVsbConfig ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + vsbDir);
        String res = TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
        // A null reply or anything other than "0" counts as failure.
        if ((res == null) || (!res.equals("0")))
            return (false);
        return (true);
    }

    @Override
    public void cmpVsbVXConfig(String vsbDir, boolean bReset) throws JTCLException {
        String cmd = "cmpVsbVXConfig ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(vsbDir);
        // The two flags differ only in case: "-S" when resetting, "-s" otherwise.
        if (bReset) {
            cmdBuf.append(" " + "-S");
        } else {
            cmdBuf.append(" " + "-s");
        }
        TCLProjectManagement.getTclImpl(this.fPlatform).eval(cmdBuf.toString());
    }
}
