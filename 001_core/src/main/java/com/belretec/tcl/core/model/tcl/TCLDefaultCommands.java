package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.nls.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of TCL VxWorks Kernel commands
 */
public class TCLDefaultCommands
    implements ITCLCommands
{
    /**
     * Platform the commands are evaluated for
     */
    protected IWRInstallRegistry.IWRPlatform    fPlatform = null;
    
    /**
     * Constructor
     * @param platform platform the commands are evaluated for
     */
    public TCLDefaultCommands (IWRInstallRegistry.IWRPlatform platform)
    {
        // Each command looks up its interpreter through TCLProjectManagement.getTclImpl with this
        // platform on every call. Nothing is cached in this class.
        fPlatform = platform;
    }

    /**
     * Quotes a value so that the tcl interpreter takes it as one literal word
     * @param value value to quote
     * @return the quoted word
     */
    static String tclQuote(String value)
    {
        // String.valueOf turns a null value into the four letters null, so a null argument reaches
        // tcl as the word null instead of failing here.
        String text = String.valueOf(value);
        // An empty value would vanish from the command line and shift every later argument, so it
        // is sent as the explicit empty word "".
        if (text.length() == 0)
            return "\"\"";
        // The extra 16 characters leave room for a few escapes before the buffer grows. The size
        // is only a hint.
        StringBuilder buf = new StringBuilder(text.length() + 16);
        // Each character that tcl treats as syntax gets a backslash so the interpreter reads it
        // literally. For example, a b$c becomes a\ b\$c, which is one word holding a space and a
        // dollar sign.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == 0x7f)
                buf.append(String.format("\\u%04x", Integer.valueOf(c)));
            else if ("\\[]$\"{};# ".indexOf(c) >= 0)
                buf.append('\\').append(c);
            else
                buf.append(c);
        }
        // The result has no unescaped whitespace, so it is always exactly one tcl word, even when
        // the value lists several names.
        return buf.toString();
    }

    /**
     * Quotes each whitespace separated word of the given text as a literal tcl word
     * @param words words separated by whitespace
     * @return the quoted words separated by single spaces
     */
    private static String tclWords(String words)
    {
        StringBuilder buf = new StringBuilder();
        // The text is trimmed first so split does not produce an empty leading element, and any
        // run of spaces, tabs or newlines counts as one separator. For example, "  a  b$c " gives
        // a b\$c, which is two words. A null value becomes the single word null.
        for (String word : String.valueOf(words).trim().split("\\s+")) {
            // Only an empty or blank input yields an empty token here. The method then returns an
            // empty string, and the command gets no further words.
            if (word.length() == 0)
                continue;
            if (buf.length() > 0)
                buf.append(' ');
            // Each token is quoted on its own, so every token becomes a separate tcl argument,
            // unlike a whole-text tclQuote.
            buf.append(tclQuote(word));
        }
        return buf.toString();
    }
    
    /*
     * Component commands
     */
    
    @Override
    public void cmpAdd(Project project, String components, StringBuffer logInfo)
        throws JTCLException
    {
        String    cmd = "cmpAdd ";

        // A null list is a silent no-op, and nothing reaches the interpreter.
        if (components == null)
            return;

        // The whole components string is quoted as a single word, so "A B" arrives as one argument
        // containing a space, not as two arguments.
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd +
                tclQuote(components));

    }
    
    /**
     * removes the user specified components from the config profile of the project
     * 
     * @throws JTCLException if the command could not be processed on the tcl level
     */
    public void cmpRemove(Project project, String components, boolean force, StringBuffer logInfo) throws JTCLException {
        String    cmd = "cmpRemove ";

        if (components == null)
            return;
        
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd +  tclQuote(components));
    }
    
    /**
     * loads a tcl script file from the given absolute location
     * @throws JTCLException if the command could not be processed on the tcl level
     */
    public void sourceTclFile(String scriptFile) throws JTCLException {
        // The path is converted with Project.toUnix and quoted as one word, so spaces in it do not
        // split the argument.
        TCLProjectManagement.getTclImpl(fPlatform).eval ("source " + tclQuote(Project.toUnix (scriptFile)));
    }


    /**
     * returns an array of **all** components that are dependent of the given
     * components and are required by the current project either directly or
     * indirectly
     * 
     * @return the dependent components, an empty array if components is null
     */
    public String [] cmpAddDep(Project project, String components) throws JTCLException {
        
        String    cmd = "cmpAddDepends ";
        // Null components return an empty array without a tcl call. Otherwise the handle comes
        // first and the whole list follows as one word.
        if (components == null)
            return new String[0];

        StringBuffer cmdBuf = new StringBuffer (cmd);
        cmdBuf.append (project.getHandle());
        cmdBuf.append (" " + tclQuote(components));

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmdBuf.toString());
    }

    /**
     * returns the components affected by removing the given components
     * 
     * @return the dependent components, an empty array if components is null
     */
    public String [] cmpRemoveDep(Project project, String components, boolean force) throws JTCLException {
        String    cmd = "cmpRemoveDepends ";
        // Null components return an empty array without a tcl call.
        if (components == null)
            return new String[0];

        StringBuffer cmdBuf = new StringBuffer (cmd);
        cmdBuf.append (project.getHandle());
        cmdBuf.append (" " + tclQuote(components));
        // force is sent as the literal word force or doNotForce, never as a boolean.
        if (force)
            cmdBuf.append (" force");
        else
            cmdBuf.append (" doNotForce");

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmdBuf.toString());
    }
    
    /**
     * returns the list of components that cannot be disabled because they are required 
     * by the platform
     * 
     * @return a list of component names
     */
    public String[] cmpExcludeListGet(Project project) throws JTCLException {
        String cmd = "cmpExcludedListGet";

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd);
    }
    
    @Override
    public String cmpParamGet(Project project, String parameter)
        throws JTCLException
    {
        String    cmd = "cmpParamGet ";

        // A null parameter returns an empty string without calling tcl.
        if (parameter == null)
            return "";

        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmd +  tclQuote(parameter));
    }

    @Override
    public void cmpParamSet(Project project, String parameter, String value)
        throws JTCLException
    {
        String    cmd = "cmpParamSet";

        // Nothing is sent unless both the parameter and the value are non-null. An empty value is
        // sent as "".
        if (parameter == null || value == null)
            return;

        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd +  " " + tclQuote(parameter) + " " + tclQuote(value));
    }
    
    
    /**
     * Not supported by default
     * 
     * @return null
     */
    public String[] cmpParamListGet(Project project) throws JTCLException {
        // This returns null, not an empty array, unlike cmpFeatureListGet.
        return null;
    }

    
    /**
     * Get component information
     * @param component component for which information needs to be returned
     * @return information for the component
     * @throws JTCLException if the command could not be processed on the tcl level
     */
    public String cmpInfo(Project project, Component component) throws JTCLException {
        String cmd = "cmpInfo ";

        // A null component returns an empty string without a tcl call. Only the component's name
        // is sent.
        if (component == null)
            return "";

        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmd +  tclQuote(component.getName()));
    }
        
    
    /**
     * retrieves the list of components that are contained in the IPD but can not be used
     * because they are not available in the kernel source are missing altogether 
     */
    public String[] cmpUnavailListGet(Project project) throws JTCLException {
        String cmd = "cmpUnavailListGet";

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd);
    }

    
    /**
     * test if the whole project or the given component is valid
     * @param component component to validate
     * @param buildTest true if a test build should be performed, false otherwise
     */
    public void cmpTest(Project project, Component component, boolean buildTest) throws JTCLException {
        String    cmd = "cmpTest";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        if (component != null)
            cmdBuf.append (" " + tclQuote(component.getName()));

        // buildTest follows the optional component as the word true or false. Without a component,
        // the boolean is the only argument.
        if (buildTest)
            cmdBuf.append (" true");
        else
            cmdBuf.append (" false");
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
    }

    public void cmpTest(Project project, String component) throws JTCLException {
        String    cmd = "cmpTest";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        if (component != null)
            cmdBuf.append (" " + tclQuote(component));

        // This overload never requests a test build.
        cmdBuf.append (" false");
        
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
    }

    
    
    /**
     * backups the current project under the given name
     * 
     * @param name name of the backup configuration (if null, nothing is done)
     * @throws JTCLException if the command could not be processed on the tcl level
     */
    public void cmpBackup(Project project, String name) throws JTCLException {
        String    cmd = "cmpBackup ";
        
        // A null name returns without any tcl call.
        if (name == null)
            return;
        
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd + tclQuote(name));
    }
    

    
    /**
     * restores the backup performed with cmpBackup if such a backup exists
     * 
     * @param name name of backup configuration to restore (if null, nothing is done)
     * @throws JTCLException if the command could not be processed on the tcl level
     */
    public void cmpRestore(Project project, String name) throws JTCLException {
        String    cmd = "cmpRestore ";
        
        // A null name returns without any tcl call.
        if (name == null)
            return;
        
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd + tclQuote(name));
    }

    
    
    /**
     * validates the component config information and returns the validation result
     * 
     * @return validation result
     */
    public String cmpValidate(Project project) throws JTCLException {
        String    cmd = "cmpValidate";

        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmd);
    }
    

        
    /**
     * @param components list of components connected by spaces
     * @return a list of components sizes
     * @throws JTCLException if the command could not be processed on the tcl level
     */
    public String[] cmpSizeGet(Project project, String components) throws JTCLException {
        String    cmd = "cmpSizeGet ";

        // components is split into separate words here, unlike cmpAdd where the list stays one
        // quoted word.
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd + tclWords(components));
    }

    
    /**
     * returns the list of all components known to VxWorks
     * 
     * @throws JTCLException if the command could not be processed on the tcl level
     */
    public String[] cmpListGet(Project project) throws JTCLException {
        String cmd = "cmpListGet";

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd);
    }

    
    /**
     * Features are not supported by default
     * 
     * @param project
     * @return an empty array
     * @throws JTCLException
     */
    @Override
    public String[] cmpFeatureListGet(Project project) throws JTCLException {
    	// This returns an empty array rather than null, unlike most unsupported queries in this
    	// class.
    	return new String[0];
	}
    
    
    public void cmpProjOpen(String prjFile, boolean skipCheck) throws JTCLException {
        String    cmd = "cmpProjOpen ";
        // The project file path is converted and quoted like the path in sourceTclFile.
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd + tclQuote(Project.toUnix (prjFile)));
    }

    public void cmpProjClose(Project project) throws JTCLException {
        String    cmd = "cmpProjClose";
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd);
    }

    
    public void cmpSave(Project project) throws JTCLException {
        String    cmd = "cmpSave";

        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd);
    }

    
    public String prjSaveAs(Project project, String name) throws JTCLException {

        String    cmd = "prjSaveAs ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        File prjFile = project.getFile();
        File parent = prjFile.getParentFile();
        // The new project file goes next to the current one, with .wpj appended to name. For
        // example, /work/a/x.wpj and name y give /work/a/y.wpj. If the project file has no parent,
        // File(null, child) resolves against the working directory.
        File newFile = new File (parent, name+".wpj");
        // The handle is inserted unquoted, so it must already be a single tcl word. The same holds
        // wherever project.getHandle() is appended below.
        cmdBuf.append(project.getHandle()).append(" ");
        cmdBuf.append (tclQuote(Project.toUnix (newFile.getAbsolutePath())));
        // The tcl result is returned unchanged to the caller.
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }

    public void cmpProjCopy(Project project, String newPrjFile) throws JTCLException {
        String    cmd = "cmpProjCopy ";
        
        // The current path is made absolute and converted with Project.toUnix before quoting.
        String oldPrjFile = tclQuote(Project.toUnix (project.getFile().getAbsolutePath()));
        
        // The new file comes first and the current project file second.
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + 
                tclQuote(Project.toUnix (newPrjFile)) + " " + oldPrjFile);
    }
    
    public String cmpProjHandleGet(Project project) throws JTCLException {
        String    cmd = "cmpProjHandleGet";

        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmd);
    }

    public void cmpProjHandleReset() throws JTCLException {
        // This is a plain assignment of a tcl variable, not a procedure call. The double quotes
        // give it an empty value.
        String    cmd = "set cmpProjHandle \"\"";

        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd);
    }
    
    
    /**
     * returns the list of components that the user can configure 
     * @return a list of component names
     */
    public String[] cmpTreeGet(Project project) throws JTCLException {
        String cmd = "cmpTreeGet";

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd);
    }
    
    
    /**
     * runs autoscale in the given mode
     */
    public String[] autoscale(Project project, String mode) throws JTCLException {
        String cmd = "autoscale ";

        // mode may hold several words, and each one is passed as its own argument.
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd + tclWords(mode));
    }

    public String cmpProjTcGet(Project project) throws JTCLException {
        String cmd = "cmpProjTcGet";

        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmd);
    }

    public String cmpProfileInitGet(Project project) throws JTCLException {
         String cmd = "cmpProfileInitGet";

        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmd);
    }

    public void cmpProfileInitSet(Project project, String name, String bspDir, String vsbDir) throws JTCLException {
        String cmd = "cmpProfileInitSet ";

        // The name is quoted unconditionally, so a null name is sent as the word null.
        name = tclQuote(name);
        // A null directory is sent as the empty word "". tclQuote never returns an empty string,
        // so the length test only matters for the null case.
        String bspDirectory = (bspDir == null) ? null : tclQuote(bspDir);
        if (bspDirectory == null || bspDirectory.length() == 0)
            bspDirectory = "\"\"";
        String vsbDirectory = (vsbDir == null) ? null : tclQuote(vsbDir);
        if (vsbDirectory == null || vsbDirectory.length() == 0)
            vsbDirectory = "\"\"";
        

        // Check, if we need to pass what we know, or cope with older versions
        String[] result = null;
        try {
            // info args returns the parameter names of the tcl procedure. Their count decides
            // which call form is used below.
            result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit ("info args "+cmd);
        } catch (JTCLException e) {
            TCLCorePlugin.getDefault().logWarning("cannot get argument information for " +
                    "cmpProfileInitSet "+"; using fallback", null);
        }
        
        // Only a procedure with exactly three parameters gets the name plus the BSP and VSB
        // directories. Any other count, or a failed probe, sends the name alone.
        if (result == null || result.length != 3)
        {
            // old version, we need to use fallback
        	TCLProjectManagement.getTclImpl(fPlatform).eval(cmd +  name);
        } else
        {
            TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd +  name + " " 
                    +bspDirectory + " " + vsbDirectory);
        }
        
    }

    public String prjTagDataGet(Project project, String tag) throws JTCLException {
        String cmd = "prjTagDataGet ";

        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmd + project.getHandle() + " " + tclQuote(tag));
        
    }
    
    
    public void prjTagDataSet(Project project, String tag, String value) throws JTCLException {

        String cmd = "prjTagDataSet ";

        StringBuffer cmdBuf = new StringBuffer (cmd);
        cmdBuf.append (project.getHandle()).append(" ");
        cmdBuf.append (tclQuote(tag) + " " + tclQuote(value));
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
        
    }


    public String[] cmpVsbListCpus() throws JTCLException {
        return new String[0];
    }


    public String[] cmpVsbListSupportedBsps(String vsbDir) throws JTCLException {
        return new String[0];
    }

    
    public String[] cmpBspListGet(String bspDir) throws JTCLException {
        String cmd = "cmpBspListGet ";
        
        StringBuffer cmdBuf = new StringBuffer (cmd);
        // Without bspDir the command is sent with no argument, only a trailing space.
        if (bspDir != null)
            cmdBuf.append (tclQuote(Project.toUnix (bspDir)));
        
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmdBuf.toString());
    }


    public String[] cmpToolListGet(String bsp, String vsb, String dataModel) throws JTCLException {
    	  String    cmd = "cmpToolListGet ";
    	  StringBuffer cmdBuf = new StringBuffer (cmd);
          // The BSP path is always the first argument. It is converted with Project.toUnix, while
          // the VSB directory is only quoted.
          cmdBuf.append (tclQuote(Project.toUnix (bsp)));
          String vsbDirectory = (vsb == null) ? null : tclQuote(vsb);
          if (vsbDirectory == null || vsbDirectory.length() == 0)
              vsbDirectory = "\"\"";
          // dataModel is split into separate words, so it may add more than one argument. A null
          // or blank value gives an empty string, and the command then ends in a trailing space,
          // which tcl ignores.
          String modelOption = (dataModel == null) ? null : tclWords(dataModel);
          if (modelOption == null || modelOption.length() == 0)
              modelOption = "";
          
          String[] result = null;
          try {
              result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit ("info args "+cmd);
          } catch (JTCLException e) {
              TCLCorePlugin.getDefault().logWarning("cannot get argument information for " +
                      cmd+"; using fallback", null);
          }
          
          // With three parameters the BSP, VSB and data model are sent. Otherwise, including a
          // failed probe, only the BSP word already in cmdBuf is sent.
          if (result == null || result.length != 3)
          {
              // old version, we need to use fallback
        	  return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmdBuf.toString());
          }
          else
          {
              return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString() + " " +vsbDirectory +" " + modelOption);
          }
    }


    public void prjInfoSet(Project project, String tag, String value) throws JTCLException {
        String cmd = "prjInfoSet ";
        
        StringBuffer cmdBuf = new StringBuffer (cmd);
        cmdBuf.append (project.getHandle()+" "+tclQuote(tag)+" "+tclQuote(value));
        
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
    }


    public String prjInfoGet(Project project, String tag) throws JTCLException {
        String cmd = "prjInfoGet ";
        
        StringBuffer cmdBuf = new StringBuffer (cmd);
        cmdBuf.append (project.getHandle()+" "+tclQuote(tag));
        
        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
    }

    public String makeGen(Project project, String makefile) throws JTCLException {
        // This calls the procedure inside the ::prj_vxWorks_hidden namespace by its qualified
        // name.
        String    cmd = "::prj_vxWorks_hidden::makeGen ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle()+" "+tclQuote(Project.toUnix(makefile)));
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }
    

    public String cmpMakefile(Project project, String makefile) throws JTCLException {
        String    cmd = "cmpMakefile ";

        StringBuffer cmdBuf = new StringBuffer (cmd);
        // The makefile path is only quoted, without the Project.toUnix conversion that makeGen
        // applies.
        cmdBuf.append (tclQuote(makefile));
        
        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
    }

    // These are standard list of bsp options. Used for building
    // a list of options for a selected BSP and one or more components
    // [id, cmd option, (Cli) Description, Not Used, Type]
    protected final static List<String> OPT_INET6    = Arrays.asList (new String[] {"",            "-inet6",    Messages.Project_0,           "0", "V"});
    /**
     * Every row has the same five-entry layout as OPT_INET6, so consumers can step through the
     * flattened array in groups of five.
     */
    protected final static List<String> OPT_FREE    = Arrays.asList (new String[] {"",            "-fr",      Messages.Project_1,        "0", "V"});
    protected final static List<String> OPT_SOURCE    = Arrays.asList (new String[] {"",         "-source",  Messages.Project_2,       "0", "V"});

    /**
     * These rows have a non-empty id, unlike the three above, and getBSPOptions does not include
     * them.
     */
    protected final static List<String> OPT_INET6ONLY   = Arrays.asList (new String[] {"",     "-inet6only",      Messages.TCLCommands67_0, "0", "V"});
    protected final static List<String> OPT_CERT         = Arrays.asList (new String[] {"CERT",   "-cert",      Messages.TCLCommandsCert_0, "0", "V"});
    protected final static List<String> OPT_SMP      = Arrays.asList (new String[] {"SMP",       "-smp",     Messages.TCLCommands66_0, "0", "V"});
    protected final static List<String> OPT_AMP      = Arrays.asList (new String[] {"AMP",       "-amp",     Messages.TCLCommands66_1, "0", "V"});


    public boolean cmpValidateOptions(String option) throws JTCLException
    {
        // Every option is accepted without asking tcl.
        return true;
    }
    
    /**
     * The rows are flattened into one array of five entries per row, in the order INET6, FREE,
     * SOURCE. For example, the length is 15, index 1 is "-inet6", index 6 is "-fr" and index 11 is
     * "-source".
     */
    public String[] getBSPOptions()
    {
        // The capacity is exactly 3 rows × 5 entries = 15, so the list never grows.
        List<String> opt = new ArrayList<String> (OPT_INET6.size() + OPT_FREE.size() + OPT_SOURCE.size());
        opt.addAll (OPT_INET6);
        opt.addAll (OPT_FREE);
        opt.addAll (OPT_SOURCE);
        return opt.toArray (new String[opt.size()]);
    }

    
    /**
     * This returns null rather than an empty array.
     */
    public String[] cmpGetOptionsList(String bsp, String vsb) throws JTCLException {
        // Default is that a BSP / VSB has no options
        // Derivate classes should override this.
        return null;
    }


    /**
     * Tells whether an explicit build mode is supported for the project.
     *
     * @param project
     * @return true for support of explicit build mode, false for no explicit build mode needed
     */
    public boolean isBuildModeSupported(Project project) {
        return true;
    }
    

   public String cmpBuildModeGet(Project project) throws JTCLException {
        String    cmd = "cmpBuildModeGet ";
        
        StringBuffer cmdBuf = new StringBuffer (cmd);
        cmdBuf.append (project.getHandle());
        return TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
   }

    
    public void cmpBuildSourceEnable(Project project, boolean value) throws JTCLException {
        String    cmd = "cmpBuildSourceEnable ";
        
        StringBuffer cmdBuf = new StringBuffer (cmd);
        cmdBuf.append (project.getHandle());
        // The flag is sent as the word 1 or 0.
        if (value)
            cmdBuf.append (" 1");
        else
            cmdBuf.append (" 0");
        
        TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
    }

    public String prjBuildMacroGet(Project project, String buildSpec, String name) throws JTCLException {
        String    cmd = "prjBuildMacroGet ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + tclQuote(buildSpec));
        cmdBuf.append(" " + tclQuote(name));
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }

    public void prjBuildMacroSet(Project project, String buildSpec, String name, String value) throws JTCLException {
        String    cmd = "prjBuildMacroSet ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + tclQuote(buildSpec));
        cmdBuf.append(" " + tclQuote(name));
        cmdBuf.append(" " + tclQuote(value));
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }


    public void prjBuildMacroRemove(Project project, String buildSpec, String name) throws JTCLException {

        String    cmd = "prjBuildMacroRemove ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + tclQuote(buildSpec));
        cmdBuf.append(" " + tclQuote(name));
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }

    
    public String[] prjBuildMacroListGet(Project project, String buildSpec) throws JTCLException {
        String    cmd = "prjBuildMacroListGet ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + tclQuote(buildSpec));
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
    }


    
    public String prjBuildFlagsGet(Project project, String buildSpec, String name) throws JTCLException {

        String    cmd = "prjBuildFlagsGet ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + tclQuote(buildSpec));
        cmdBuf.append(" " + tclQuote(name));
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }

    
    public void prjBuildFlagsSet(Project project, String buildSpec, String name, String value) throws JTCLException {

        // The leading :: resolves the procedure in the global namespace, whatever the current
        // namespace is.
        String    cmd = "::prjBuildFlagsSet ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append(" " + tclQuote(buildSpec));
        cmdBuf.append(" " + tclQuote(name));
        cmdBuf.append(" " + tclQuote(value));
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }


    
    public void prjBuildFlagsRemove(Project project, String buildSpec, String name) throws JTCLException {

        // Removal is expressed as setting the flags to an empty value, which reaches tcl as the
        // empty word "".
        prjBuildFlagsSet(project, buildSpec, name, "");
    }

    
    @Override
    public String[] cmpFileListGet(Project project)
        throws JTCLException
    {
        String    cmd = "cmpFileListGet";

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd);
    }

    
    public String[] prjFileInfoListGet(Project project, String file) throws JTCLException {

        String    cmd = "prjFileInfoListGet ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        // The file path is converted with Project.toUnix, and the handle precedes it unquoted.
        cmdBuf.append(" " + tclQuote(Project.toUnix(file)));
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
    }


    
    public String prjFileInfoGet(Project project, String file, String type) throws JTCLException {

        String    cmd = "prjFileInfoGet ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append (" " + tclQuote(Project.toUnix (file)));
        cmdBuf.append (" " + tclQuote(type));
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }


    @Override
    public void cmpFileAdd(Project project, String file)
        throws JTCLException
    {
        String    cmd = "cmpFileAdd ";

        // The path is converted with Project.toUnix and then quoted, so spaces stay inside one
        // argument.
        String uName = tclQuote(Project.toUnix(file));
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + uName);
    }

    @Override
    public void cmpFileRemove(Project project, String file)
        throws JTCLException
    {
        String cmd = "cmpFileRemove ";
        String uName = tclQuote(Project.toUnix(file));
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmd + uName);
    }


    /**
     * Add the specified files to the project
     * @param project Project to which the files are added
     * @param files list of files to add
     * @throws JTCLException thrown if the command couldn't be processed by underlying tcl engine
     */
    public void cmpFilesAdd (Project project, List<String> files)
        throws JTCLException
    {
        // Each file is a separate tcl call. The first failure stops the loop, and files already
        // added stay added. A null list throws NullPointerException.
        for (Iterator<String> nextFile=files.iterator();nextFile.hasNext();)
        {
            String file = nextFile.next();
            cmpFileAdd(project, file);
        }
    }

    
    /**
     * Remove the specified files from the project
     * @param project Project from which the files are removed
     * @param files list of files to remove
     * @throws JTCLException thrown if the command couldn't be processed by underlying tcl engine
     */
    public void cmpFilesRemove (Project project, List<String> files)
        throws JTCLException
    {
        // Each file is removed by its own tcl call. A failure stops the loop, and earlier removals
        // stay in effect.
        for (Iterator<String> nextFile=files.iterator();nextFile.hasNext();)
        {
            String file = nextFile.next();
            cmpFileRemove(project, file);
        }
    }
    
    /**
     * Get sub-project directories where other projects are being managed
     * @param project Project
     * @return an array of directories (as full path name) where other projects are located 
     * @throws JTCLException thrown if the command couldn't be processed by underlying tcl engine
     */
    public String[] cmpSubprojectDirsGet(Project project)
        throws JTCLException
    {
        return new String[0];
    }
    
    /**
     * Get list of available build profiles matching the filters 
     * @param type filter on the profile type (can be null)
     * @param bspDir location of the target BSP
     * @param vsbDir location of the target VSB
     * @param options filter on the profile options (can be null)
     * @return list of profiles matching the passed filters
     * @throws JTCLException thrown if the command couldn't be processed by underlying tcl engine
     */
    public String[] cmpProfileListGet (String type, String bspDir, String vsbDir, String options)
        throws JTCLException
    {
        String    cmd = "cmpProfileListGet";

        String bspDirectory = (bspDir == null) ? null : tclQuote(bspDir);
        if (bspDirectory == null || bspDirectory.length() == 0)
            bspDirectory = "\"\"";
        String vsbDirectory = (vsbDir == null) ? null : tclQuote(vsbDir);
        if (vsbDirectory == null || vsbDirectory.length() == 0)
            vsbDirectory = "\"\"";

        String optionString = options;
        // options is quoted when present, else the empty word "", and only the four-parameter form
        // below passes it.
        if (optionString != null)
            optionString = tclQuote(optionString);
        else
            optionString = "\"\"";
        
        // Check, if we need to pass what we know, or cope with older versions
        String[] result = null;
        try {
            result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit ("info args "+cmd);
        } catch (JTCLException e) {
            TCLCorePlugin.getDefault().logWarning("cannot get argument information for " +
                    cmd+"; using fallback", null);
        }
        
        // Three parameters take type, BSP and VSB, and four add the options. Any other count, or a
        // failed probe, falls through to the call with no arguments.
        if (result != null)
        {
            if (result.length == 3)
            {
                // The type argument is never forwarded. The first word is always the empty word
                // "".
                return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd+" \"\" "
                        +bspDirectory + " " + vsbDirectory);
            }
            else if (result.length == 4)
            {
                return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd+" \"\" "
                        +bspDirectory + " " + vsbDirectory+ " " +optionString);
            }
        }
        
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd);
    }
    
    /**
     * Get information for a given profile
     * @param profile name of the profile
     * @param type filter on the profile type (can be null)
     * @param bspDir location of the target BSP
     * @param vsbDir location of the target VSB
     * @param options filter on the profile options (can be null)
     * @return list of key/value pairs describing the profile values
     * @throws JTCLException thrown if the command couldn't be processed by underlying tcl engine
     */
    public String[] cmpProfileGet (String profile, String type, String bspDir, String vsbDir, String options)
        throws JTCLException
    {
        String    cmd = "cmpProfileGet ";

        // The profile is quoted first, so every form below starts with it. A null profile becomes
        // the word null.
        profile = tclQuote(profile);
        String bspDirectory = (bspDir == null) ? null : tclQuote(bspDir);
        if (bspDirectory == null || bspDirectory.length() == 0)
            bspDirectory = "\"\"";
        String vsbDirectory = (vsbDir == null) ? null : tclQuote(vsbDir);
        if (vsbDirectory == null || vsbDirectory.length() == 0)
            vsbDirectory = "\"\"";

        String optionString = options;
        if (optionString != null)
            optionString = tclQuote(optionString);
        else
            optionString = "\"\"";
        
        // Check, if we need to pass what we know, or cope with older versions
        String[] result = null;
        try {
            result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit ("info args "+cmd);
        } catch (JTCLException e) {
            TCLCorePlugin.getDefault().logWarning("cannot get argument information for " +
                    cmd+"; using fallback", null);
        }
        
        // The same probe rules as cmpProfileListGet apply, with the profile in place of the empty
        // type word. The type parameter is never sent, and the fallback passes the profile alone.
        if (result != null)
        {
            if (result.length == 3)
            {
                return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd+profile+ " "
                        +bspDirectory + " " + vsbDirectory);
            }
            else if (result.length == 4)
            {
                return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd+profile+ " "
                        +bspDirectory + " " + vsbDirectory+ " " +optionString);
            }
        }
        
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd+profile);
    }
    
    @Override
    public String[] cmpBundleExcludedListGet() throws JTCLException {
        String    cmd = "cmpBundleExcludedListGet";

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd);
    }
    
    @Override
    public String[] cmpBundleListGet() throws JTCLException {
        String    cmd = "cmpBundleListGet";

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit (cmd);
    }

    @Override
    public void cmpBundleRemove(String bundles) throws JTCLException {
        String    cmd = "cmpBundleRemove ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        // The bundle list is quoted as a single word, as in cmpAdd.
        cmdBuf.append(tclQuote(bundles));
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());    
    }
    
    @Override
    public void cmpBundleAdd(String bundles) throws JTCLException {
        String    cmd = "cmpBundleAdd ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(tclQuote(bundles));
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());    
    }
     
    @Override
    public String[] cmpBundleGet(String bundle) throws JTCLException {
        String    cmd = "cmpBundleGet ";
        
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(tclQuote(bundle));
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
    }
    
    @Override
    public boolean hasForceRemove () {
        return false;
    }
    
    @Override
    public boolean hasLogInfo () {
        return false;
    } 

    @Override
    public void cmpBuildSpecSet(String buildSpec) throws JTCLException {
       String    cmd = "cmpBuildSpecSet ";
       
       StringBuffer    cmdBuf = new StringBuffer (cmd);
       cmdBuf.append(tclQuote(buildSpec));
       TCLProjectManagement.getTclImpl(fPlatform).eval (cmdBuf.toString());
    }
    
    @Override
    public String prjBuildCurrentGet(Project project) throws JTCLException {
        String cmd = "prjBuildCurrentGet ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }

    @Override
    public String [] prjBuildListGet(Project project) throws JTCLException {
        String cmd = "prjBuildListGet ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
    }
    
    @Override
    public String prjBuildSpecCreate(Project project, String buildSpec, String toolChain) throws JTCLException {

        String cmd = "prjBuildCreate ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append (" " + tclQuote(buildSpec));
        cmdBuf.append (" " + tclQuote(toolChain));
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }
    
    @Override
    public String prjBuildSpecCopy(Project project, String srcBuildSpec, String destBuildSpec) throws JTCLException {

        String cmd = "prjBuildCopy ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append (" " + tclQuote(srcBuildSpec));
        cmdBuf.append (" " + tclQuote(destBuildSpec));
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }
    
    @Override
    public String prjBuildSpecDelete(Project project, String buildSpec) throws JTCLException {

        String cmd = "prjBuildDelete ";

        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(project.getHandle());
        cmdBuf.append (" " + tclQuote(buildSpec));
        return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
    }

    @Override
    public boolean hasPrjObjectListGet()
    {
        // This matches prjObjectListGet, which returns null in this class.
        return false;
    }
    
    @Override
    public String[] prjObjectListGet(Project project) throws JTCLException {

        return null;
    }

    @Override
    public boolean hasPrjBuildMacrosInfoGet()
    {
        // This matches prjBuildMacrosInfoGet, which returns null in this class.
        return false;
    }
    @Override
    public String[] prjBuildMacrosInfoGet(Project project, String buildSpec) throws JTCLException {

        return null;
    }
    @Override
    public boolean hasPrjBuildToolsInfoGet()
    {
        // This matches prjBuildToolsInfoGet, which returns null in this class.
        return false;
    }
    @Override
    public String[] prjBuildToolsInfoGet(Project project, String buildSpec) throws JTCLException {

        return null;
    }

    @Override
    public List<String> cmpBspOptionsListGet(String bspDir) throws JTCLException {
        return null;
    }
    
    @Override
    public Map<Object, List<String>> cmpBspListGetWithOptions() throws JTCLException {
        return null;
    }

    @Override
    public boolean hasCmpBspListGetWithOptions() throws JTCLException {
        return false;
    }

    @Override
    public String cmpVsbInfo(Project project) throws JTCLException {
        return null;
    }

    @Override
    public String[] cmpVsbGetInfo(String vsbDir, boolean raw) throws JTCLException {
        return null;
    }

    @Override
    public boolean cmpVsbSet(Project project, String vsbDir) throws JTCLException {
        return false;
    }

    @Override
    public String cmpVSBGetBsp(String vsbDir) throws JTCLException {
        return null;
    }

    @Override
    public void cmpVsbSetBsp(Project project, String vsbDir, String bsp, String cpu) throws JTCLException {
    }

    @Override
    public String cmpVSBGetCpu(String vsbDir) throws JTCLException {
        return null;
    }

    @Override
    public void cmpVsbSetCpu(Project project, String vsbDir, String cpu) throws JTCLException {
    }

    @Override
    public String cmpVSBGetPrimaryTool(String bspDir) throws JTCLException {
        return null;
    }

    @Override
    public String cmpVsbChanges(int iSilent, String vsbDir) throws JTCLException {
        return null;
    }

    @Override
    public String cmpVipCheck(Project project) throws JTCLException {
        return null;
    }

    @Override
    public boolean cmpVsbConfig(Project project, String vsbDir) throws JTCLException {
        return false;
    }

    @Override
    public void cmpVsbVXConfig(String vsbDir, boolean bReset) throws JTCLException {
    }

    @Override
    public boolean hasCmpObjectCheck() {
        // This matches cmpObjectCheck, which returns null in this class.
        return false;
    }

    @Override
    public String cmpObjectCheck(Project project, String component) throws JTCLException {
        return null;
    }

    @Override
    public Map<String, String> cmpGetCertOptions(String bspDir) throws JTCLException {
        return null;
    }

    @Override
    public boolean supportsPOSTypes() {
        return false;
    }

    @Override
    public String[] cmpGetPOSTypes(String bspDir) throws JTCLException {
        return null;
    }

    @Override
    public String[] cmpBspDataModel(String bspDir, String vsbDir) throws JTCLException {
        return null;
    }

    @Override
    public void cmpParamRemove(Project project, String parameter) throws JTCLException {
        String    cmd = "cmpParamRemove";

        // A null parameter is a silent no-op.
        if (parameter == null)
            return;

        TCLProjectManagement.getTclImpl(fPlatform).eval (cmd +  " " + tclQuote(parameter));
    }

    @Override
    public boolean bSupportsBootPrjCheck() {
        return false;
    }

    @Override
    public String[] cmpGetBspsSupportingBootPrj() throws JTCLException {
        return null;
    }

    @Override
    public boolean cmpBspIsValidForBootPrj(String bsp) throws JTCLException {
        // Every BSP is accepted, while bSupportsBootPrjCheck reports false.
        return true;
    }

    @Override
    public String cmpBspInfoCPU(String bspDir) throws JTCLException {
        return null;
    }

    @Override
    public String cmpBspInfoARCH(String bspDir) throws JTCLException {
        return null;
    }
    
    @Override
    public String[] cmpGetVsbCreateOptions(String bsp, String cpu) throws JTCLException {
        return null;
    }

    @Override
    public boolean supportsVsbCreateDm() {
        return false;
    }

    @Override
    public String[] cmpGetVsbCreateDm(String bsp, String cpu,
            String type) throws JTCLException {
        return null;
    }

    @Override
    public boolean supportsSPCreateOptionsDm()
    {
        return false;
    }
    
    @Override
    public String[] cmpGetSPCreateOptionsDm (String datamodel, String bsp)
        throws JTCLException
    {
        return null;
    }
    
    @Override
    public String[] cmpGetVsbCreateOptionsDm(String datamodel, String bsp,
            String cpu, String type) throws JTCLException {
        return null;
    }

    @Override
    public String[] cmpGetVipCreateOptions(String bsp, String vsb)
            throws JTCLException {
        return null;
    }
    @Override
    public String cmpWhichLayer(String dir, boolean full) throws JTCLException {
        return null;
    }
    @Override
    public String cmpWhichLocation(String layerName) throws JTCLException {
        return null;
    }
    @Override
    public String cmpVsbReady(String vsb) throws JTCLException {
        return null;
    }
    @Override
    public String cmpCreateVipVsbReady(String vsb) throws JTCLException {
        return null;
    }
    @Override
    public String cmpBuildVipVsbReady(String vsb) throws JTCLException {
        return null;
    }

    @Override
    public boolean supportsVSBTypes() {
        return false;
    }

    @Override
    public String[] cmpGetSupportedVsbTypes() throws JTCLException {
        return null;
    }

    
    @Override
    public String cmpGetVsbType(String vsbDir) throws JTCLException {
        return null;
    }

    @Override
    public boolean supportsLatestBSPsOnly()
    {
        return false;
    }
    
    @Override
    public String[] cmpBspListGetCategory(String category, String latestOnly,
            String type) throws JTCLException {
        return null;
    }

    @Override
    public String[] cmpVipAttributeGet(String attribute, String vsb) throws JTCLException {
        return null;
    }

    @Override
    public void cmpVipAttributeSet(String attribute, String value) throws JTCLException {
    }

    @Override
    public String[] cmpGetLayerProjectData(String layerDir) throws JTCLException {
        return null;
    }  

    @Override
    public void cmpCreateLayerProject(String layerDir,
            String[] data, StringBuffer output) throws JTCLException {
    }

    @Override
    public String[] cmpVsbLayerList(String vsbDir, String type, boolean pairs) throws JTCLException {
        return null;
    }

    @Override
    public String[] cmpGetLayerNames(String vsbDir, String type)
            throws JTCLException {
        return null;
    }

    @Override
    public String cmpGetLayerTarget(String vsbDir, String layer)
            throws JTCLException {
        return null;
    }

    @Override
    public String cmpLayerInfo(String layer, String vsbDir, boolean raw) throws JTCLException {
        return null;
    }

    @Override
    public String cmpLayerAdd(Project project, String vsbDir, String [] layers, boolean verbose) throws JTCLException {
        return null;
    }

    @Override
    public String cmpLayerRemove(Project project, String vsbDir, String [] layers, boolean verbose) throws JTCLException {
        return null;
    }
    
    @Override
    public boolean bSupportsFeatures() {
        return false;
    }

    @Override
    public boolean bSupportsBundles() {
        return true;
    }

    @Override
    public boolean bSupportsAutoscale() {
        return true;
    }

    @Override
    public boolean bSupportsCheckconfig() {
        return true;
    }

    @Override
    public boolean hasVipProfileCreate() {
        return false;
    }

    @Override
    public void cmpVipProfileCreate(Project project, String profileName,
            String destinationLayer, boolean bForce) throws JTCLException {
        // empty
    }

    @Override
    public String[] prjTargetListGet(Project project) throws JTCLException {
        
        return null;
    }

    @Override
    public boolean bSupportsPrjTargetListGet()
    {
        return false;
    }

	@Override
	public boolean hasGetFeatures() {
		return false;
	}

	@Override
	public String[] cmpGetFeatures(String vsbDir) throws JTCLException {
        return null;
	}
	
	@Override
	public boolean hasGetFeaturesInfo() {
		return false;
	}

	@Override
	public String[] cmpGetFeaturesInfo(String vsbDir) throws JTCLException {
	    return null;
	}
	
	@Override
	public boolean hasGetFeatureLayers() {
		return false;
	}
	
	@Override
	public String[] cmpGetFeatureLayers() throws JTCLException {
	    return null;
	}
}
