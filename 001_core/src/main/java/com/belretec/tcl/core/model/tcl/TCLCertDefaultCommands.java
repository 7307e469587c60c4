/*
 * Adapts the vxWorks 6.6 command wrappers to the certified kernel. The option list gains the cert
 * options whenever the BSP reports a CERT option. The two profile queries first probe the shell
 * with "info args" and then build a command line that fits the argument count of the shell's
 * procedure. Autoscale is reported as unsupported. Every shell call goes through the Tcl
 * implementation that TCLProjectManagement returns for fPlatform, so all commands run in the shell
 * chosen for that platform.
 */
package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class to wrap TCL commands into methods in Java. There are differences in
 * those commands. TCLCertDefaultCommands represent the one in vxworks cert kernel.
 *
 */

public class TCLCertDefaultCommands extends TCLCommands66 {
    
    
    /**
     * Create this class with a specific platform.  
     * 
     * @param platform The platform to use in determining which TCL shell
     *                 to use.
     */
    public TCLCertDefaultCommands (IWRInstallRegistry.IWRPlatform platform) {
        super (platform);
    }
    
    /**
     * @see com.belretec.tcl.core.model.tcl.TCLCommands66#cmpGetOptionsList
     */
    @Override
    public String[] cmpGetOptionsList (String bsp, String vsb) throws JTCLException {
        String cmd = "cmpBspOptionsListGet ";
        
        List<String> opt = new ArrayList<String>();
        
        // The parent already turns SMP and AMP entries into their option sets, so the result lists
        // those first and any cert options after them.
        String[] parentOpt = super.cmpGetOptionsList(bsp, vsb);
        if(parentOpt.length >0)
            Collections.addAll(opt, parentOpt);
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(Project.toUnix(bsp));
        // The BSP options are queried again here with the same command the parent ran. For a BSP
        // reporting SMP and CERT, the parent contributes OPT_SMP and this loop appends OPT_CERT.
        String[] bspOptionsArray = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString()); 
        if( bspOptionsArray != null ){
            for( int iOpt = 0; iOpt < bspOptionsArray.length; iOpt++){
                String option = bspOptionsArray[iOpt];
               
               // Only an exact, case-sensitive "CERT" matches. If CERT is reported twice, OPT_CERT
               // is appended twice, because a list keeps duplicates.
               if(option.equals("CERT"))
                        opt.addAll(OPT_CERT);
               
            }
        }   
        // When no option matches, the result is a zero-length array, never null.
        return opt.toArray(new String[opt.size()]);
    }
    
    /**
     * @see com.belretec.tcl.core.model.tcl.TCLCommands66#cmpProfileListGet
     */
    @Override
    public String[] cmpProfileListGet(String type, String bspDir, String vsbDir, String options) 
                   throws JTCLException {
       String cmd = "cmpProfileListGet";
       String profileType = type;
       // A missing type becomes a pair of double quotes, so the shell still receives an argument
       // in that position. A non-empty type is wrapped in quotes, while non-empty directories are
       // passed through exactly as given.
       if (null == profileType || profileType.length() == 0 ) {
           profileType = "\"\"";
       }else{
           profileType = "\"" + profileType + "\"";
       }
       String bspDirectory = bspDir;
       if (null == bspDirectory || bspDirectory.length() == 0 ) {
           bspDirectory = "\"\"";
       }
       String vsbDirectory = vsbDir;
       if (null == vsbDirectory || vsbDirectory.length() == 0 ) {
           vsbDirectory = "\"\"";
       }
       String optionString = options;
       // Options are quoted when non-null; null and an empty string become "".
       if (optionString != null) {
           optionString = "\"" + optionString + "\"";
       } else {
           optionString = "\"\"";
       }
       
       String[] result = null;
       try {
           // "info args" returns the parameter names of the shell procedure, so the array length
           // tells which signature the shell has. If the probe throws, only a warning is logged
           // and result stays null, which leads to the short form below.
           result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit("info args cmpProfileListGet");
           
       } catch (JTCLException e) {
           TCLCorePlugin.getDefault().logWarning("cannot get argument information for cmpProfileListGet; using fallback", null);
       }
       if (result != null) {
           // the number of arguments the shell command takes decides which form is used
           if (result.length == 4) {
               // With four parameters the call is pattern, type, BSP and VSB; for example:
               // cmpProfileListGet .* "small" /bsp /vsb.
               return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit("cmpProfileListGet .* "+profileType +" "+ bspDirectory +" "+vsbDirectory);
           }
           if (result.length == 5) {
               return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit("cmpProfileListGet .* "+profileType+" "+ bspDirectory +" "+vsbDirectory+" "+optionString);
           } 
       }
       // The fallback is used when the probe failed or the count was neither 4 nor 5. It sends
       // only the match-all pattern and the type.
       return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit("cmpProfileListGet .* "+profileType); 
       
    }
    
    /**
     * @see com.belretec.tcl.core.model.tcl.TCLCommands66#cmpProfileGet
     */
    @Override
    public String[] cmpProfileGet (String profile,String type, 
                                           String bspDir, String vsbDir, String options) 
                                           throws JTCLException {
       String cmd = "cmpProfileGet ";
       String profileType = type;
       // Same quoting rules as cmpProfileListGet: an empty or null type, BSP or VSB becomes "",
       // and options are always sent as a quoted word.
       if (null == profileType || profileType.length() == 0 ) {
           profileType = "\"\"";
       }else{
           profileType = "\"" + profileType + "\"";
       }
       String bspDirectory = bspDir;
       if (null == bspDirectory || bspDirectory.length() == 0 ) {
           bspDirectory = "\"\"";
       }
       String vsbDirectory = vsbDir;
       if (null == vsbDirectory || vsbDirectory.length() == 0 ) {
           vsbDirectory = "\"\"";
       }
       
       String optionString = options;
       if (optionString != null) {
           optionString = "\"" + optionString + "\"";
       } else {
           optionString = "\"\"";
       }
       
       String[] result = null;
       try {
           // The probe decides the argument count exactly as in cmpProfileListGet. A failed probe
           // is logged as a warning and leaves result null.
           result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit("info args cmpProfileGet ");
           
       } catch (JTCLException e) {
           TCLCorePlugin.getDefault().logWarning("cannot get argument information for cmpProfileGet ; using fallback", null);

       }
       if (result != null) {
           // the number of arguments the shell command takes decides which form is used
           if (result.length == 4) {
               // The profile name is inserted unquoted as the first argument, ahead of the quoted
               // type.
               return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit("cmpProfileGet " +profile+" "+profileType +" "+ bspDirectory +" "+vsbDirectory);
           }
           if (result.length == 5) {
               return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit("cmpProfileGet " +profile+" "+profileType+" "+ bspDirectory +" "+vsbDirectory+" "+optionString);
           } 
       }
       // With no usable probe result, only the profile and type are sent.
       return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit("cmpProfileGet " +profile+" "+profileType); 
       
    }
    /**
     * The certified kernel wrappers report that autoscale is not available.
     */
    @Override
    public boolean bSupportsAutoscale() {
        return false;
    }

}
