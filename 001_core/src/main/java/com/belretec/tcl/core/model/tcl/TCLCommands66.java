/*
 * Adds the vxWorks 6.6 shell features. File lists are added or removed with one multi-file command
 * each, carrying a braced list. BSP options can be listed for one BSP or for all BSPs at once,
 * where each returned entry is split again into a name and its options. Option strings can be
 * validated, and the SMP and AMP options of a BSP are expanded into the OPT_SMP and OPT_AMP sets.
 */
package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class that contains methods that use commands from the vxworks 6.6 shell.
 * 
 *
 */
public class TCLCommands66 extends TCLCommands65 {

    /**
     * Create this class with a specific platform.  
     * 
     * @param platform The platform to use in determining which TCL shell
     *                 to use.
     */
    public TCLCommands66 (IWRInstallRegistry.IWRPlatform platform) {
        super (platform);
    }
    
    
    @Override
    public void cmpFilesAdd (Project project, List<String>  files) throws JTCLException {
        String cmd = "cmpMultiFileAdd ";
        
        StringBuffer cmdBuf = new StringBuffer(cmd);
        // The files are joined with single spaces inside braces, forming one Tcl list argument.
        // For a.c and b.c this gives "cmpMultiFileAdd h {a.c b.c}"; an empty list gives "{}".
        cmdBuf.append(project.getHandle() + " {");
        // The flag keeps a separator from being written before the first file.
        boolean first = true;
        for (Iterator<String> nextFile = files.iterator(); nextFile.hasNext();) {
            String file = nextFile.next();
            if (first) {
                first = false;
                cmdBuf.append(file);
            } else {
                cmdBuf.append(" " + file);
            }
        }
        cmdBuf.append("}");
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
 
    }
    

    @Override
    public void cmpFilesRemove (Project project, List<String>  files) throws JTCLException {
        String cmd = "cmpMultiFileRemove ";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        // Builds the braced list the same way as cmpFilesAdd, so one command removes all the
        // files.
        cmdBuf.append(project.getHandle() + " {");
        boolean first = true;
        for (Iterator<String> nextFile = files.iterator(); nextFile.hasNext();) {
            String file = nextFile.next();
            if (first) {
                first = false;
                cmdBuf.append(file);
            } else {
                cmdBuf.append(" " + file);
            }
        }
        cmdBuf.append("}");
        TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());


    }


	/**
	 * Returning true tells callers that cmpBspListGetWithOptions below may be used.
	 */
	@Override
	public boolean hasCmpBspListGetWithOptions() throws JTCLException {
		return( true );
	}

	@Override
    public List<String> cmpBspOptionsListGet(String bspDir) throws JTCLException {
		
		String cmd = "cmpBspOptionsListGet " ; //$NON-NLS-1$
        
        StringBuffer cmdBuf = new StringBuffer(cmd);
        // The BSP path is converted with Project.toUnix before it is placed in the command.
        cmdBuf.append(Project.toUnix(bspDir));
        
        String[] bspOptionsArray = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
        
        List<String> result = new ArrayList<String>();
        // A null shell result gives an empty list. The returned list is a new ArrayList, so the
        // caller may change it.
        if (bspOptionsArray != null){
        	result.addAll(Arrays.asList(bspOptionsArray));
        }
        return result;
	}

	@Override
	public Map<Object, List<String>> cmpBspListGetWithOptions() throws JTCLException {

		String cmd = "cmpBspListGet " ; 
        // The command receives an empty quoted word and the value 1 as its two arguments.
        String cmpAllBsp = "\""+"\""+ " "+"1"; 
        String[] bspArray = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd+cmpAllBsp);
        Map<Object, List<String>> bspMap = new HashMap<Object, List<String>>();
        if (null != bspArray) {
            for (int i = 0; i < bspArray.length; i++) {
            	String bspNameAndOptions = bspArray[i];
            	// Each element is itself a Tcl list of a name and an options list, and only
            	// two-element entries are kept. For example, "bspA {SMP AMP}" maps bspA to [SMP,
            	// AMP]. If a name appears twice, the later entry replaces the earlier one.
            	String[] bspData = TCLProjectManagement.getTclImpl(fPlatform).split(bspNameAndOptions);
            	if( bspData != null && bspData.length == 2){
            		String bspName = bspData[0];
            		String bspOptions = bspData[1];
            		String[] bspOptionsArray = TCLProjectManagement.getTclImpl(fPlatform).split(bspOptions);
            		if( bspOptionsArray != null){
            			bspMap.put(bspName, new ArrayList<String>(Arrays.asList(bspOptionsArray)));
            		}
            	}
            }
            // Both branches return the map, which is empty when the shell returned nothing.
            return (bspMap);
        } else {
            return (bspMap);
        }
	}

	@Override
	public boolean cmpValidateOptions(String option) throws JTCLException {
	
		String cmd = "cmpValidateOptions "; 
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append( option);
        String res = TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
        // Only an exact "0" gives false; "1" and every other reply give true.
        if( res.equals("0")){
        	return false;
        }else if( res.equals("1")){
        	return true;
        }
        return true; // any other result counts as valid
		
	}

	@Override
	public String[] cmpGetOptionsList(String bsp, String vsb)
			throws JTCLException {
		String cmd = "cmpBspOptionsListGet " ; //$NON-NLS-1$
        
        StringBuffer cmdBuf = new StringBuffer(cmd);
        cmdBuf.append(Project.toUnix(bsp));
        List<String> opt = new ArrayList<String>();
        // The options of the BSP are fetched once, and each recognized option adds its whole
        // predefined set.
        String[] bspOptionsArray = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
		
        if( bspOptionsArray != null ){
            for( int iOpt = 0; iOpt < bspOptionsArray.length; iOpt++){
               String option = bspOptionsArray[iOpt];
               
               // Only exact SMP and AMP entries are expanded, and other options are ignored. For
               // example, [SMP, AMP] gives OPT_SMP followed by OPT_AMP.
               if (option.equals("SMP")) {
                       opt.addAll(OPT_SMP);
               }else if (option.equals("AMP")) {
                       opt.addAll(OPT_AMP);
               } 
            }
        }    
        // The result is never null: with no matches it is a zero-length array.
        return opt.toArray(new String[opt.size()]);
	}
}
