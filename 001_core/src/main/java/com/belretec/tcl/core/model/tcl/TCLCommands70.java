package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

/**
 * Support for VxWorks 7 Commands
 */

public class TCLCommands70 extends TCLCommands69 implements ITCLCommands70 {


	/**
	 * Feature queries stay off unless the environment variable WIND_VX7_FEATURES equals exactly
	 * "1". It is read once, in the constructor, so later changes to the environment are not seen
	 * by this instance.
	 */
	private boolean fbEnableFeatures = false;

	public TCLCommands70(IWRInstallRegistry.IWRPlatform platform) {
		super(platform);
		// A missing variable leaves features disabled.
		String enableFeatures = System.getenv("WIND_VX7_FEATURES");
		if (null != enableFeatures)
			fbEnableFeatures = enableFeatures.equals("1");
	}

	public String[] cmpParamListGet(Project project) throws JTCLException {
		String cmd = "cmpParamListGet";
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd);
	}

	/**
	 * The probe uses "info commands" with a literal name. It answers that name when the command
	 * exists and an empty result otherwise, so exact equality means the command is defined. A TCL
	 * error counts as unsupported.
	 */
	public boolean bSupportsFeatures() {
		if (!fbEnableFeatures) {
			return false;
		}
		String function = "cmpFeatureListGet";
		String cmd = "info commands cmpFeatureListGet";
		try {
			String result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
			if (null!=result && result.equals(function)) {
				return true;
			}
		} catch(JTCLException e) {
			/* fall through */
		}
		return false;
	}

    public String[] cmpFeatureListGet(Project project) throws JTCLException {
        String cmd = "cmpFeatureListGet";
        StringBuffer cmdBuf = new StringBuffer(cmd);
        // The project handle is the only argument.
        cmdBuf.append(" "+project.getHandle());
        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
    }


	/**
	 * @param prjFile
	 * @param skipCheck
	 * @throws JTCLException
	 */
	public void cmpProjOpen(String prjFile, boolean skipCheck) throws JTCLException {
		String cmd = "cmpProjOpen ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(Project.toUnix(prjFile));
		// skipCheck appends the fixed arguments "r y" after the path.
		if (skipCheck) {
			cmdBuf.append(" r y");
		}
		TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}

	/**
	 * Check if a VSB directory is config Managed, and then determine if
	 *  supplemental BSP/CPU are present
	 * @param vsbDir
	 * @param raw
	 * @return returnedValues [0] BSP
	 * 						  [1] CPU
	 * 						  [2] CPU Cmd Line
	 * @throws JTCLException
	 */

	//cmpGetVsbInfo <vsb_path> -throw {0|1} ?1? -ld {0|1}
	public String[] cmpVsbGetInfo(String vsbDir, boolean raw) throws JTCLException {
		String cmd = "cmpGetVsbInfo";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		// The arguments are the path, a fixed 1, and the raw flag as 1 or 0.
		cmdBuf.append(" "+Project.toUnix(vsbDir) + " 1 "+(raw?"1":"0"));

		// Three is the assumed parameter count when "info args" fails or yields at most one name.
		// The trailing " 1" is appended only for a count above three. For example, a reply of
		// "vsb_path throw raw ld" gives four and appends it.
		int numParams=3;
		String check = "info args cmpGetVsbInfo";
		try {
			String[] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(check);
			if ((result != null ) && (result.length > 1)) {
				numParams = result.length;
			}
		} catch(JTCLException jex) {
			/* fall through with the default parameter count */
		}

		if (numParams > 3) {
			cmdBuf.append(" 1");
		}

		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String cmpVSBGetBsp(String vsbDir) throws JTCLException {
		String[] result = cmpVsbGetInfo(vsbDir, true);
		// A null or empty result falls back to the superclass lookup.
		if ( (result != null) && (result.length > 0) )  {
			return result[0];
		}
		return super.cmpVSBGetBsp(vsbDir);
	}

	public String cmpVSBGetCpu(String vsbDir) throws JTCLException {
		String[] result = cmpVsbGetInfo(vsbDir, true);
		// The CPU is the second token, so at least two are needed before the superclass fallback
		// is skipped.
		if ( (result != null) && (result.length > 1) )  {
			return result[1];
		}
		return super.cmpVSBGetCpu(vsbDir);
	}


	public String cmpVSBGetPrimaryTool(String vsbDir) throws JTCLException {
		String cmd = "cmpGetVsbInfo ";
		// The fixed arguments 1 and 0 follow the directory; 0 asks for the non-raw form, as in
		// cmpVsbGetInfo.
		String[] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd + Project.toUnix(vsbDir) + " 1" + " 0");
		if ( (result != null) && (result.length > 2) )  {
			// The loop bound keeps i+2 inside the array. The compiler name is the token two places
			// after a case-insensitive "Primary" "Compiler" pair. Null is returned when no pair is
			// found or the result has two tokens or fewer.
			for (int i = 0; i < result.length - 2; i++) {
				if (result[i].equalsIgnoreCase("Primary") &&
					result[i+1].equalsIgnoreCase("Compiler")) {
					/*
					 * Found it.  Now we strip the trailing comma. e.g:
					 * Primary: {Compiler: diab 5, }
					 */
					return result[i+2].replaceAll(",", "");
				}
			}
		}
		return null;
	}

	/**
	 * Invoke the command, should try the paramList method first to confirm
	 *  supported options
	 *
	 * @param bsp
	 * @param cpu may be null
	 * @return a list of possible VSB Configurations
	 * @throws JTCLException
	 */
	public String[] cmpGetVsbCreateOptions(String bsp, String cpu) throws JTCLException {
		String cmd = "cmpGetVsbCreateOptions ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		// A null or empty value becomes the literal "" so the TCL side still sees an empty
		// positional argument. Without it, the cpu value would move into the bsp slot.
		if (bsp == null || bsp.length() == 0) {
			bsp = "\"\"";
		}
		cmdBuf.append(Project.toUnix(bsp));
		cmdBuf.append(" ");
		if (cpu == null || cpu.length() == 0) {
			cpu = "\"\"";
		}
		cmdBuf.append(cpu);
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public boolean supportsVsbCreateDm() {
		// search for method name
		String function = "cmpGetVsbCreateDm";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return false;
		}

		if ( result == null || result.equals(function) == false) {
			return false;
		}
		return true;
	}

    /**
     * Invoke the command; the type is only passed when the TCL command accepts it
     * @param bsp
     * @param cpu may be null
     * @param type may be null, the TCL side then chooses its own default
     * @return a list of possible SP Configurations
     * @throws JTCLException
     */
	 /* cmpGetVsbCreateDm <bsp_path> <cpu> ?<vsb_mode>? ?<coverage_required>? \n"
	   "\t Return describes project options for creating a Vxworks component vsb \n"\
	   "\t Returns {} if bsp or cpu not valid otherwise return type is\n"\
	   "\t {lib 1 comp 1 cat 1 {option1 desc1 status1 {Value list or value}} ...} ";*/
     /* (bsp, cpu, vsb_mode) */
    public String[] cmpGetVsbCreateDm(String bsp, String cpu, String type) throws JTCLException {
        String cmd = "cmpGetVsbCreateDm";

        StringBuffer cmdBuf = new StringBuffer(cmd);

        cmdBuf.append(" ");
        // Empty bsp and cpu become "" to hold their positions ahead of the optional type.
        if (bsp == null || bsp.length() == 0) {
            bsp = "\"\"";
        }
        cmdBuf.append(Project.toUnix(bsp));
        cmdBuf.append(" ");
        if (cpu == null || cpu.length() == 0) {
            cpu = "\"\"";
        }
        cmdBuf.append(cpu);
        if (type == null || type.length() == 0) {
           /* do not add in type, this lets the api choose its own default */
        } else {
		// The type is appended only when "info args" lists more than two parameters. If the probe
		// fails or the command takes two parameters, the type is dropped without notice, so the
		// command must still work without it.
		int numParams=2;

		String check = "info args cmpGetVsbCreateDm";
		try {
			String[] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(check);
			if ((result != null ) && (result.length > 2)) {
				numParams = result.length;
			}
		} catch(JTCLException jex) {
			/* fall through with the default parameter count */
		}

		if (numParams > 2) {
       		    cmdBuf.append(" "+type);
		}
        }

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
    }

    public boolean supportsSPCreateOptionsDm() {
        // search for method name
        String function = "cmpGetCPCreateOptionsDm";
        String cmd = "info commands " + function;
        String result = null;
        try {
            result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
        } catch(JTCLException e) {
            return false;
        }

        if ( result == null || result.equals(function) == false) {
            return false;
        }
        return true;
    }

    /**
     * Invoke the command
     * @param datamodel
     * @param bsp
     * @return a list of possible SP Configurations
     * @throws JTCLException
     */
    // cmpGetCPCreateOptionsDm <datamodel_path> <bsp_path>
    public String[] cmpGetSPCreateOptionsDm(String datamodel, String bsp) throws JTCLException {
        String cmd = "cmpGetCPCreateOptionsDm ";
        StringBuffer cmdBuf = new StringBuffer(cmd);

        cmdBuf.append(datamodel);
        cmdBuf.append(" ");

        if (bsp == null || bsp.length() == 0) {
            bsp = "\"\"";
        }

        cmdBuf.append(Project.toUnix(bsp));

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
    }


    /**
     * Invoke the command; the type is only passed when the TCL command accepts it
     * @param datamodel
     * @param bsp
     * @param cpu may be null
     * @param type may be null, the TCL side then chooses its own default
     * @return a list of possible VSB Configurations
     * @throws JTCLException
     */
	/* cmpGetVsbCreateOptionsDm <datamodel_path> <bsp_path> <cpu> ?<vsb_mode>? ?<coverage_required>? \n"
	  "\t Return describes project options for creating a Vxworks component vsb \n"\
	  "\t Returns {} if bsp or cpu not valid otherwise return type is\n"\
	  "\t {lib 1 comp 1 cat 1 {option1 desc1 status1 {Value list or value}} ...} "; */
    /* (bsp, cpu, vsb_mode) */
    public String[] cmpGetVsbCreateOptionsDm(String datamodel, String bsp, String cpu, String type) throws JTCLException {
        String cmd = "cmpGetVsbCreateOptionsDm";

        StringBuffer cmdBuf = new StringBuffer(cmd);

        cmdBuf.append(" ");
        cmdBuf.append(datamodel);
        cmdBuf.append(" ");
        // Empty bsp and cpu become "" so that datamodel, bsp and cpu keep fixed positions.
        if (bsp == null || bsp.length() == 0) {
            bsp = "\"\"";
        }
        cmdBuf.append(Project.toUnix(bsp));
        cmdBuf.append(" ");
        if (cpu == null || cpu.length() == 0) {
            cpu = "\"\"";
        }
        cmdBuf.append(cpu);
        if (type == null || type.length() == 0) {
           /* do not add in type, this lets the api choose its own default */
        } else {
		// Same rule as cmpGetVsbCreateDm, shifted by one for the extra datamodel argument: the
		// type needs more than three listed parameters.
		int numParams=3;

		String check = "info args cmpGetVsbCreateOptionsDm";
		try {
        		String[] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(check);
			if ((result != null ) && (result.length > 3)) {
				numParams = result.length;
			}
		} catch(JTCLException jex) {
			/* fall through with the default parameter count */
		}

		if (numParams > 3) {
       		    cmdBuf.append(" "+type);
		}
        }

        return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
    }

	/**
	 * Get a list of valid VIP paths
	 * @param bsp
	 * @param vsb
	 * @return
	 * @throws JTCLException
	 */
	public String[] cmpGetVipCreateOptions(String bsp, String vsb) throws JTCLException {
		String cmd = "cmpGetVipCreateOptions ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		if (bsp == null || bsp.length() == 0) {
			bsp = "\"\"";
		}
		cmdBuf.append(Project.toUnix(bsp));
		cmdBuf.append(" ");
		// An empty vsb is sent as "" so the argument count stays at two.
		if (vsb == null || vsb.length() == 0) {
			vsb = "\"\"";
		}
		cmdBuf.append(Project.toUnix(vsb));
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	/**
	 * Get the Layer name for a given directory
	 * @param dir
	 * @param full
	 * @return
	 * @throws JTCLException
	 */
	public String cmpWhichLayer(String dir, boolean full) throws JTCLException {
		String cmd = "cmpWhichLayer ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(dir);
		if (full) {
			cmdBuf.append(" 1");
		}
		String [] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
		// Only the first token of the split result is returned. An empty or null result gives
		// null.
		if ( (result != null) && (result.length > 0) )  {
			return result[0];
		}
		return null;
	}

	/**
	 * Get the Location details for a given Layer
	 * @param layerName
	 * @return
	 * @throws JTCLException
	 */
	public String cmpWhichLocation(String layerName) throws JTCLException {
		String cmd = "cmpWhichLocation ";
		String [] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd + layerName);
		// Only the first token is returned. An empty or null result gives null.
		if ( (result != null) && (result.length > 0) )  {
			return result[0];
		}
		return null;
	}


	/**
	 * @return the command's result, or null when the command is not available
	 * @throws JTCLException
	 */
	public String cmpVsbReady(String vsb) throws JTCLException {
		String function = "cmpVsbReady";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return null;
		}

		if ( result == null || result.equals(function) == false) {
			return null;
		}

		// Only the probe is guarded. Errors from the command itself reach the caller.
		return TCLProjectManagement.getTclImpl(fPlatform).eval(function + " " + vsb);

	}

	/**
	 * @return the command's result, or null when the command is not available
	 * @throws JTCLException
	 */
	public String cmpCreateVipVsbReady(String vsb) throws JTCLException {
		String function = "cmpCreateVipVsbReady";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return null;
		}

		if ( result == null || result.equals(function) == false) {
			return null;
		}

		return TCLProjectManagement.getTclImpl(fPlatform).eval(function + " " + vsb);

	}

	/**
	 * @return the command's result, or null when the command is not available
	 * @throws JTCLException
	 */
	public String cmpBuildVipVsbReady(String vsb) throws JTCLException {
		String function = "cmpBuildVipVsbReady";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return null;
		}

		if ( result == null || result.equals(function) == false) {
			return null;
		}

		return TCLProjectManagement.getTclImpl(fPlatform).eval(function + " " + vsb);

	}


	/**
	 * Check whether the platform supports vsbTypes
	 * @return
	 */
	public boolean supportsVSBTypes() {
		// search for method name
		String function = "cmpGetVsbType";
		String cmd = "info command " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return false;
		}

		if ( result == null || result.equals(function) == false) {
			return false;
		}
		return true;
	}

	/**
	 *
	 * @return fetch the Supported VSB Types from the TCL layer
	 * @throws JTCLException
	 */
	public String[] cmpGetSupportedVsbTypes() throws JTCLException {
		String function = "cmpGetSupportedVsbTypes";
		String cmd = "info command " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
			// Unlike the other probes, a probe that fails still runs the command. A probe that
			// answers without the exact name returns null.
			if ( result == null || result.equals(function) == false) {
				return null;
			}
		} catch(JTCLException e) {
			/* fall through and try the command anyway */
		}

		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(function);

	}

	/**
	 * Determine the vsb type from the vsb directory
	 * @param vsbDir
	 * @return
	 * @throws JTCLException
	 */
	public String cmpGetVsbType(String vsbDir) throws JTCLException {
		String cmd = "cmpGetVsbType";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(" "+Project.toUnix(vsbDir));
		return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}

	public boolean supportsLatestBSPsOnly() {
		String function = "cmpBspListGet";
		String cmd = "info args " + function;
		try {
			String[] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmd);
			// More than three parameters on cmpBspListGet is taken as support for the latestOnly
			// argument, the same threshold cmpBspListGetCategory uses.
			if ( result != null && result.length >3) {
				return true;
			}
		} catch(JTCLException e) {
			/* fall through */
		}
		return false;
	}

	/**
	 * Search the given category for bsp's.
	 * @param category
	 * @param latestOnly
	 * @param type
	 * @return
	 * @throws JTCLException
	 */
	public String[] cmpBspListGetCategory(String category, String latestOnly, String type) throws JTCLException {
		String cmd = "cmpBspListGet";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		// The first two arguments are always an empty string and 0. A missing category is sent as
		// "" so that later arguments keep their positions.
		cmdBuf.append(" \"\" 0 " + ((category == null || category.length() == 0) ? "\"\"" : category));
		int numParams = 3;
		/* check if later variants of the API are in use */

		String check = "info args " + cmd;
		try {
			String[] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(check);
			if ( (result != null) && (result.length > 3) ) {
				numParams = result.length;
			}
		} catch(JTCLException e) {
			/* fall through */
		}

		// Each optional argument is sent only when the command declares room for it: latestOnly
		// needs at least four parameters, type at least five. With five parameters, category cat,
		// an empty latestOnly and type t, this builds cmpBspListGet "" 0 cat "" t.
		if (numParams > 3) {
			cmdBuf.append(" " + ((latestOnly == null || latestOnly.length() == 0) ? "\"\"" : latestOnly));
		}
		if (numParams > 4) {
			cmdBuf.append(" " + ((type == null || type.length() == 0) ? "\"\"" : type));
		}

		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}


	public String[] cmpVipAttributeGet(String attribute, String vsb) throws JTCLException {
		String cmd = "cmpVipAttributeGet ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(attribute);
		if (vsb == null || vsb.length()==0) {
			vsb="\"\"";
		}
		cmdBuf.append(" " + Project.toUnix(vsb));
		// vsb goes through Project.toUnix only after an empty value has been replaced by "".
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}


	public void cmpVipAttributeSet(String attribute, String value) throws JTCLException {
		String cmd = "cmpVipAttributeSet ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		// attribute and value are joined with one space and not quoted, so a value containing
		// spaces reaches TCL as several words.
		cmdBuf.append(attribute + " " + value);
		TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}


	/**
	 * Get a list of layer Data lines
	 * @param layerDir may be null
	 * @return rawData, or null when the command is not available
	 * @throws JTCLException
	 */
	public String[] cmpGetLayerProjectData(String layerDir) throws JTCLException {
		String function = "cmpGetLayerProjectData";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return null;
		}

		if ( result == null || result.equals(function) == false) {
			return null;
		}

		StringBuffer cmdBuf = new StringBuffer(function);
		// Only null omits the directory argument.
		if ( layerDir != null) {
			cmdBuf.append(" " + Project.toUnix(layerDir));
		}
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}


	/**
	 * Create a layer project at the given layerDir
	 * @param layerDir
	 * @param data
	 * @param output
	 * @throws JTCLException
	 */
	public void cmpCreateLayerProject(String layerDir, String [] data, StringBuffer output) throws JTCLException {
		String cmd = "cmpCreateLayerProject";
		StringBuffer cmdBuf = new StringBuffer(cmd);

		cmdBuf.append(" " + Project.toUnix(layerDir));
		// All tokens go inside one double-quoted word, each wrapped in braces so spaces stay
		// within a token. A null token becomes an empty pair: data {"a b", null} adds " \" {a b}
		// {} \"". data must not be null.
		cmdBuf.append(" \"");
		for (String token : data) {
			if (token==null) {
				token = "";
			}
			cmdBuf.append(" {"+token+"}");
		}
		cmdBuf.append(" \"");

		// The output buffer receives the exact command before evaluation, so it holds the text
		// even when eval throws.
		if (output != null) {
			output.append(cmdBuf.toString());
		}
		TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}

	/**
	 * Obtain the raw layer names associated with a given vsb or component
	 * @param vsbDir
	 * @param type
	 * @param pairs
	 * @return
	 * @throws JTCLException
	 */
	public String[] cmpVsbLayerList(String vsbDir, String type, boolean pairs) throws JTCLException {
		// When pairs is requested, the parameter list of cmpVsbLayerList picks the command. Fewer
		// than three parameters switches to ::prj_vsb::listLayers. If that one also takes fewer
		// than three, the trailing " 1" is dropped, but the switched command is kept. Any error in
		// these probes makes the whole call return null.
		String cmd = "cmpVsbLayerList";
		if (pairs) {
			String check = "info args " + cmd;
			try {
				String[] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(check);
				if ( (result != null ) && (result.length < 3) ) {
					/* obtain VSB Layer Pairings from native */
					cmd = "::prj_vsb::listLayers";
					check = "info args " + cmd;
					result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(check);
					if ( (result != null ) && (result.length < 3) ) {
						pairs = false;
					}
				}
			} catch(JTCLException e) {
				return null;
			}
		}

		StringBuffer cmdBuf = new StringBuffer(cmd);

		cmdBuf.append(" " + Project.toUnix(vsbDir));
		// type is appended as given; a null type is sent as the text "null".
		cmdBuf.append(" " + type);
		if (pairs) {
			cmdBuf.append(" 1");
		}

		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String[] cmpGetLayerNames(String vsbDir, String type) throws JTCLException {
		String function = "cmpGetLayerNames";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return null;
		}

		if ( result == null || result.equals(function) == false) {
			return null;
		}

		StringBuffer cmdBuf = new StringBuffer(function);
		cmdBuf.append(" " + Project.toUnix(vsbDir));
		// type is appended as given; a null type is sent as the text "null".
		cmdBuf.append(" " + type);

		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String cmpGetLayerTarget(String vsbDir, String layer) throws JTCLException {
		String cmd = "cmpGetLayerTarget";
		String check = "info commands " + cmd;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(check);
		} catch(JTCLException e) {
			return null;
		}
		if ( result == null || result.equals(cmd) == false) {
			return null;
		}

		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(" " + Project.toUnix(vsbDir));
		// The layer is appended as given; only vsbDir goes through Project.toUnix.
		cmdBuf.append(" " + layer);
		return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}

	public String cmpLayerInfo(String layer, String vsbDir, boolean raw) throws JTCLException {
		String cmd = "cmpLayerInfo";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(" " + layer);
		cmdBuf.append(" " + Project.toUnix(vsbDir));

		String check = "info args " + cmd;
		try {
			String[] result = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(check);
			if ( (result != null ) && (result.length > 2) ) {
				// The flag is inverted here: raw sends 0 and non-raw sends 1. It is sent only when
				// cmpLayerInfo takes more than two parameters; after a failed probe neither is
				// sent.
				if (raw) {
					cmdBuf.append(" 0");
				} else {
					cmdBuf.append(" 1");
				}
			}
		} catch(JTCLException e) {
			/* fall through */
		}

		return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}

	public String cmpLayerAdd(Project project, String vsbDir, String[] layers, boolean verbose) throws JTCLException {
		String cmd = "cmpLayerAdd";
		StringBuffer cmdBuf = new StringBuffer(cmd);

		cmdBuf.append(" " + project.getHandle());
		cmdBuf.append(" " + Project.toUnix(vsbDir));
		// Layers are joined with single spaces inside braces as one TCL list. For example,
		// {"a","b"} yields " {a b}", and an empty array gives "{}". layers must not be null.
		cmdBuf.append(" {");
		boolean first = true;
		for (String layer : layers) {
			if (!first) {
				cmdBuf.append(" ");
			} else {
				first = false;
			}
			cmdBuf.append(layer);
		}
		cmdBuf.append("}");

		if (!verbose) {
			cmdBuf.append(" 0");
		} else {
			cmdBuf.append(" 1");
		}

		return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}


	public String cmpLayerRemove(Project project, String vsbDir, String[] layers, boolean verbose) throws JTCLException {
		String cmd = "cmpLayerRemove";
		StringBuffer cmdBuf = new StringBuffer(cmd);

		cmdBuf.append(" " + project.getHandle());
		cmdBuf.append(" " + Project.toUnix(vsbDir));
		cmdBuf.append(" {");
		boolean first = true;
		for (String layer : layers) {
			if (!first) {
				cmdBuf.append(" ");
			} else {
				first = false;
			}
			cmdBuf.append(layer);
		}
		cmdBuf.append("}");

		if (!verbose) {
			cmdBuf.append(" 0");
		} else {
			cmdBuf.append(" 1");
		}

		return TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}

	public String[] cmpSubprojectDirsGet(Project project) throws JTCLException {
		String function = "cmpSubprojectDirsGet";
		String check = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(check);
		} catch(JTCLException e) {
			// Here a missing command or a failed probe gives an empty array rather than null, so
			// callers can iterate the result directly.
			return new String[0];
		}
		if ( result == null || result.equals(function) == false) {
			return new String[0];
		}
		StringBuffer cmdBuf = new StringBuffer(function);
		// A null project sends the command with no handle.
		if (project != null) {
			cmdBuf.append(" " + project.getHandle());
		}
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}


	/**
	 * Check for presence of vipProfileCreate
	 * @return
	 */
	public boolean hasVipProfileCreate() {
		// search for method name
		String function = "cmpVipProfileCreate";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return false;
		}

		if ( result == null || result.equals(function) == false) {
			return false;
		}
		return true;
	}

	/**
	 * @param project
	 * @param profileName
	 * @param destinationLayer defaults to VIP_PROFILES when null
	 * @param bForce overwrite an existing profile
	 */
	/* cmpVipProfileCreate <prj_handle> <vip_file_path> ?<dest_dir>? ?<overwrite>? ?<gen_source>? \n"\
	   "\t Creates a snapshot of a vip config it records all vip, vsb params inside the vip \n"\
	   "\t Caller must call VxibProjectStructure->setVipSnapshot(vipProfilePath)\n"\
	   "\t Caller must call VxibProjectStructure->save() \n"\
	   "\t Will handle all cmpInstall() calls at subsequent build times \n"\
	   "\t vip_file_path source file (excluding .vip extension) \n"\
	   "\t dest_dir Directory to write the .vip file to defaults to VIP_PROFILES, may be relative or absolute \n"\
	   "\t overwrite overwrite existing file if exists, default is to fail if exists \n"\
	   "\t gen_source use original source location details, default updates any find paths to relative \n"\
	   "\t\t to allow source movement"); */
	public void cmpVipProfileCreate(Project project, String profileName, String destinationLayer, boolean bForce) throws JTCLException {
		String cmd = "cmpVipProfileCreate ";
		StringBuffer cmdBuf = new StringBuffer(cmd);

		cmdBuf.append(project.getHandle());
		cmdBuf.append(" " + profileName);
		// A null destination sends VIP_PROFILES explicitly. Overwrite is sent as 1 or 0, and the
		// optional gen_source argument is never sent.
		if (destinationLayer != null) {
			cmdBuf.append(" " + destinationLayer);
		} else {
			cmdBuf.append(" VIP_PROFILES");
		}
		if (bForce) {
			cmdBuf.append(" 1");
		} else {
			cmdBuf.append(" 0");
		}

		TCLProjectManagement.getTclImpl(fPlatform).eval(cmdBuf.toString());
	}

	/**
	 *
	 * @return target Names
	 * @throws JTCLException
	 */
	public String[] prjTargetListGet(Project project) throws JTCLException {
		String cmd = "prjTargetListGet ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(project.getHandle());
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public boolean bSupportsPrjTargetListGet() {
		// search for method name
		String function = "prjTargetListGet";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return false;
		}

		if ( result == null || result.equals(function) == false) {
			return false;
		}
		return true;
	}

	public boolean hasGetFeatures() {
		// Returns false without probing when features are disabled. hasGetFeaturesInfo and
		// hasGetFeatureLayers follow the same rule.
		if (!fbEnableFeatures) {
			return false;
		}
		String function = "cmpGetFeatures";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return false;
		}

		if ( result == null || result.equals(function) == false) {
			return false;
		}
		return true;
	}

	public String[] cmpGetFeatures(String vsbDir) throws JTCLException {
		String cmd = "cmpGetFeatures";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		// A null or empty vsbDir omits the argument.
		if (vsbDir != null && vsbDir.length() != 0) {
			cmdBuf.append(" "+Project.toUnix(vsbDir));
		}
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public boolean hasGetFeaturesInfo() {
		if (!fbEnableFeatures) {
			return false;
		}
		String function = "cmpGetFeaturesInfo";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return false;
		}

		if ( result == null || result.equals(function) == false) {
			return false;
		}
		return true;
	}

	public String[] cmpGetFeaturesInfo(String vsbDir) throws JTCLException {
		String cmd = "cmpGetFeaturesInfo";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		if (vsbDir != null && vsbDir.length() != 0) {
			cmdBuf.append(" "+Project.toUnix(vsbDir));
		}
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public boolean hasGetFeatureLayers() {
		if (!fbEnableFeatures) {
			return false;
		}
		String function = "cmpGetFeatureLayers";
		String cmd = "info commands " + function;
		String result = null;
		try {
			result = TCLProjectManagement.getTclImpl(fPlatform).eval(cmd);
		} catch(JTCLException e) {
			return false;
		}

		if ( result == null || result.equals(function) == false) {
			return false;
		}
		return true;
	}

	public String[] cmpGetFeatureLayers() throws JTCLException {
		String cmd = "cmpGetFeatureLayers";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String[] cmpGetBasedOnInfo(Project project) throws JTCLException {
		String cmd = "cmpGetBasedOnInfo ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(project != null ? project.getHandle() : "");
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String[] cmpGetBspCpuList(Project project) throws JTCLException {
		String cmd = "cmpGetBspCpuList ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(project != null ? project.getHandle() : "");
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String [] cmpChangeCpu(Project project, String vsbDir, String cpu) throws JTCLException {
		String cmd = "cmpChangeCpu ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(project.getHandle());
		// Both trailing arguments are optional. If vsbDir is empty but cpu is given, cpu ends up
		// as the second argument.
		if ( vsbDir != null && vsbDir.length() != 0 ){
			cmdBuf.append(" "+Project.toUnix(vsbDir));
		}
		if ( cpu != null && cpu.length() > 0 ) {
			cmdBuf.append(" "+cpu);
		}
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String [] cmpGetBaselinesForVsbAdd(Project project) throws JTCLException {
		String cmd = "cmpGetBaselinesForVsbAdd ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(project != null ? project.getHandle() : "");
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String [] cmpGetBaselinesForVsbRemove(Project project) throws JTCLException {
		String cmd = "cmpGetBaselinesForVsbRemove ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(project != null ? project.getHandle() : "");
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String [] cmpBaselineReset(Project project) throws JTCLException {
		String cmd = "cmpBaselineReset ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		cmdBuf.append(project != null ? project.getHandle() : "");
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String [] cmpVsbBaselineAdd(Project project, String [] addBaseLines) throws JTCLException {
		String cmd = "cmpVsbBaselineAdd ";
		StringBuffer cmdbuf = new StringBuffer(cmd);
		// The handle is followed by a space before " {", so two spaces separate it from the list.
		cmdbuf.append(project.getHandle() + " ");
		cmdbuf.append(" {");
		boolean first = true;
		// Null and empty entries are skipped, so no empty list elements are sent. The first entry
		// kept gets no leading space.
		for (String bl : addBaseLines) {
			if (bl == null || bl.length() == 0) {
				continue;
			}
			if (!first) {
				cmdbuf.append(" ");
			} else {
				first = false;
			}
			cmdbuf.append(bl);
		}
		cmdbuf.append("}");
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdbuf.toString());
	}

	public String [] cmpVsbBaselineRemove(Project project, String [] removeBaseLines) throws JTCLException {
		String cmd = "cmpVsbBaselineRemove ";
		StringBuffer cmdbuf = new StringBuffer(cmd);
		// Same layout as cmpVsbBaselineAdd: the handle, then the baselines as one braced list.
		cmdbuf.append(project.getHandle() + " ");
		cmdbuf.append(" {");
		boolean first = true;
		// Null and empty entries are skipped, the same as in cmpVsbBaselineAdd.
		for (String bl : removeBaseLines) {
			if (bl == null || bl.length() == 0) {
				continue;
			}
			if (!first) {
				cmdbuf.append(" ");
			} else {
				first = false;
			}
			cmdbuf.append(bl);
		}
		cmdbuf.append("}");
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdbuf.toString());
	}

	public String [] cmpGetVsbCreateBaselines(String bsp, String cpu, String getType) throws JTCLException {
		String cmd = "cmpGetVsbCreateBaselines ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		// Braces keep each value as a single TCL word. An empty value becomes {} to hold its
		// position, and a missing type defaults to 0.
		if (bsp != null && bsp.length() != 0) {
			cmdBuf.append(" {" + Project.toUnix(bsp) + "}");
		} else {
			cmdBuf.append(" {}");
		}
		if ( cpu != null && cpu.length() > 0 ) {
			cmdBuf.append(" {" + cpu + "}");
		}else {
			cmdBuf.append(" {}");
		}
		if ( getType != null && getType.length() > 0 ) {
			cmdBuf.append(" " + getType);
		}else {
			cmdBuf.append(" 0");
		}
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String [] cmpBaselineInfo(String baseLineName) throws JTCLException {
		String cmd = "cmpBaselineInfo ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		if (baseLineName != null && baseLineName.length() != 0) {
			cmdBuf.append(Project.toUnix(baseLineName) + " ");
		}
		// Two fixed 1 arguments always follow. When the name is empty they become the first
		// arguments.
		cmdBuf.append("1 ");
		cmdBuf.append("1 ");
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String [] cmpVsbLoadDatabase(String init) throws JTCLException {
		String cmd = "cmp_vsb_loadDatabase ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		// A given init replaces the default 1 rather than adding to it.
		if (init != null && init.length() != 0) {
			cmdBuf.append(Project.toUnix(init) + " ");
		} else {
			cmdBuf.append("1");
		}
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

	public String [] cmpGetActiveCpu(String bsp, String getType) throws JTCLException {
		String cmd = "cmpGetActiveCpu ";
		StringBuffer cmdBuf = new StringBuffer(cmd);
		// An empty bsp is sent as {} so that getType stays second. A missing getType defaults to
		// 0.
		if ( bsp != null && bsp.length() != 0 ) {
			cmdBuf.append(" {" + Project.toUnix(bsp) + "}");
		}else {
			cmdBuf.append(" {}");
		}
		if ( getType != null && getType.length() > 0 ) {
			cmdBuf.append(" " + getType);
		}else {
			cmdBuf.append(" 0");
		}
		return TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(cmdBuf.toString());
	}

}
