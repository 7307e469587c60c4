package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWREnvProcessFactory;
import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.core.installregistry.WRInstallRegistryFactory;
import com.belretec.core.installregistry.WindUtils;
import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.pb.core.api.project.WRResourceEventManager;
import com.belretec.pb.core.api.project.WRResourceTreeManager;
import com.belretec.runtime.extensions.WRUserInteraction;
import com.belretec.runtime.interfaces.extensions.IMonitoredRunnable;
import com.belretec.runtime.utils.ProcessMonitor;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.nls.Messages;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Class that represents the tcl project manager. Every time the code needs to
 * do a specific project manipulation the code only needs to access this class.
 * In this way we can centralize the project management.
 * 
 */
public class TCLProjectManagement {

	/**
	 * <p>
	 * The opened tcl projects, keyed by project name.
	 * </p>
	 * 
	 */
	private static HashMap<String, Project> openedProjects = new HashMap<String, Project>();

	/**
	 * <p>
	 * Reference to the last tcl project opened.
	 * </p>
	 * 
	 */
	private static Project lastOpenedProject = null;

	/**
	 * The list of platform -dependent "core" files.
	 */
	private static final String[] fCoreFiles = { "ctdt.c", "linkSyms.c",
			"prjComps.h", "prjConfig.c", "prjParams.h",
			"romfs_image_prj.s", "romInit.s", "romStart.c", "sysALib.s",
			"sysLib.c", "usrAppInit.c", "usrRtpAppInit.c", "stubs.c",
			"stubsHash.c", "jumpTable.c", "jumpTableHash.c" };

	/**
	 * Lookups compare bare file names case-sensitively, so "prjConfig.c" matches and "PRJCONFIG.C"
	 * does not.
	 */
	private static final Set<String> fCoreFilesList = new HashSet<String>(
			Arrays.asList(fCoreFiles));

	/**
	 * The list of file extensions that we should look for as source files,
	 * in both lower and upper case.
	 */
	private static final String[] SOURCE_FILE_EXTENSIONS = { "s", "S", "c",
			"C", "cxx", "CXX", "cpp", "CPP", "cc", "CC" };

	/**
	 * A list of the source file extensions that we know about:
	 */
	public static final Set<String> fSourceExtensions = new HashSet<String>(
			Arrays.asList(SOURCE_FILE_EXTENSIONS));

	/**
	 * The list of file extensions that we should treat as header files.
	 */
	private static final String[] HEADER_FILE_EXTENSIONS = { "h", "H" };

	/**
	 * A list of the header file extensions that we know about:
	 */
	private static final Set<String> fHeaderExtensions = new HashSet<String>(
			Arrays.asList(HEADER_FILE_EXTENSIONS));

	/**
	 * <p>
	 * Name of the makefile located in the project directory.
	 * </p>
	 * 
	 */
	public static final String makeFileName = "Makefile.mk";

	/**
	 * <p>
	 * wpj file signature.
	 * </p>
	 * 
	 */
	public static final String wpjFileSignature = "wpj";

	/**
	 * <p>
	 * extension of the wpj project file.
	 * </p>
	 * 
	 */
	public static final String wpjFileExtension = ".wpj";

	/**
	 * <p>
	 * wcf file signature.
	 * </p>
	 * 
	 */
	public static final String wcfFileSignature = "wcf";

	/**
	 * <p>
	 * extension of the wcf project file.
	 * </p>
	 * 
	 */
	public static final String wcfFileExtension = ".wcf";

	/**
	 * <p>
	 * The data property opt_tool keeps the specific tool option
	 * </p>
	 * 
	 */
	private static final String DATA_MODEL_OPT_TOOL = "opt_tool";

	/**
	 * <p>
	 * The data property opt_vxprj keeps the specific option
	 * </p>
	 * 
	 */
	private static final String DATA_MODEL_OPT_VXPRJ = "opt_vxprj";

	/**
	 * <p>
	 * The data property description keeps the datamodel description
	 * </p>
	 * 
	 */
	private static final String DATA_MODEL_DESC = "description";

	/**
	 * <p>
	 * The data property isDefault keeps a flag indicating that this datamodel
	 * is selected by default
	 * </p>
	 * 
	 */
	private static final String DATA_MODEL_IS_DEFAULT = "isDefault";

	/**
	 * <p>
	 * The pos type property type label
	 * </p>
	 * 
	 */
	private static final String POS_TYPE_LABEL = "label";

	/**
	 * <p>
	 * The pos type property command
	 * </p>
	 * 
	 */
	private static final String POS_TYPE_CMD = "cmd";

	/**
	 * <p>
	 * The pos type property type profiles
	 * </p>
	 * 
	 */
	private static final String POS_TYPE_PROFILES = "profiles";

	/**
	 * <p>
	 * The data property opt_profile keeps the specific profile option
	 * </p>
	 * 
	 */
	private static final String BSPOPTION_OPT_PROFILE = "opt_profile";

	/**
	 * <p>
	 * The data property opt_vxprj keeps the specific option
	 * </p>
	 * 
	 */
	private static final String BSPOPTION_OPT_VXPRJ = "opt_vxprj";

	/**
	 * <p>
	 * The data property description keeps the option description
	 * </p>
	 * 
	 */
	private static final String BSPOPTION_DESC = "description";

	/**
	 * <p>
	 * The data property selected keeps a flag indicating that this option
	 * is selected
	 * </p>
	 * 
	 */
	private static final String BSPOPTION_IS_SELECTED = "selected";

	/**
	 * <p>
	 * The data property valid tells if the option is available for given
	 * BSP.
	 * </p>
	 * 
	 */
	private static final String BSPOPTION_IS_VALID = "valid";

	/**
	 * <p>
	 * The data property readonly keeps a flag indicating that this option
	 * can't be modified
	 * </p>
	 * 
	 */
	private static final String BSPOPTION_IS_READONLY = "readonly";

	/**
	 * Keys of the option maps built by createOption. The text and value keys get a pair index
	 * appended, as in "text0" and "value0".
	 */
	private static final String OPTION_TYPE = "type";

	private static final String OPTION_NAME = "name";

	private static final String OPTION_IS_SELECTED = "selected";

	private static final String OPTION_IS_EDITABLE = "editable";

	private static final String OPTION_TEXT = "text";

	private static final String OPTION_VALUE = "value";

	/**
	 * <p>
	 * Creates a new tcl project using vxprj, either from a BSP or by copying
	 * an existing project.
	 * </p>
	 * 
	 * @param prjName
	 *            name of the new project
	 * 
	 * @param prjLocation
	 *            project directory
	 * 
	 * @param tool
	 *            name of the tool used to create the project
	 * 
	 * @param existingProjectLocation
	 *            the .wpj file or directory of the project to copy, or null
	 * 
	 * @param bspLocation
	 *            path of the BSP
	 * 
	 * @return tcl project
	 * 
	 */
	public static Project createNewProject(String prjName, IPath prjLocation,
			String tool, IPath existingProjectLocation, String bspLocation,
			String vsbLocation, String options, String dataOption,
			String certOption, String profile, IProgressMonitor monitor,
			StringBuffer output, ProcessMonitor.ICallback callback,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		boolean fromAnotherProject = false;
		String existingBspOrProjectFullPath = null;
		// A non-null existing location switches to copy mode, and bspLocation is then ignored.
		if (existingProjectLocation != null) {
			fromAnotherProject = true;
		}
		// The new project file is always <prjLocation>/<prjName>.wpj. Success is judged by this
		// file existing after vxprj exits.
		File wpjFile = new File(prjLocation.toFile(), prjName + wpjFileExtension);
		if (fromAnotherProject) {
			// if existingProjectLocation is given, it is expected to represent
			// either the .wpj file (full path) or
			// the full path for the input project (root dir)
			if (!existingProjectLocation.toFile().exists()) {
				throw new JTCLException(existingProjectLocation.toString()
						+ " does not exist");
			}
			// A file path is taken as the .wpj itself. A directory is searched with
			// getWPJFileLocation(File), which looks only at its top level.
			if (existingProjectLocation.toFile().isFile()) {
				existingBspOrProjectFullPath = existingProjectLocation
						.toString();
			} else {
				File existingWpjFile = getWPJFileLocation(existingProjectLocation
						.toFile());
				if (existingWpjFile == null) {
					throw new JTCLException("No .wpj file found in "
							+ existingProjectLocation.toString());
				}
				existingBspOrProjectFullPath = existingWpjFile.toString();
			}
		} else {
			existingBspOrProjectFullPath = bspLocation;
		}

		Project proj = null;
		String bspOrExistingProjectPath = existingBspOrProjectFullPath;
		File newProjectFile = wpjFile;

		// An IOException from starting or monitoring vxprj is thrown on as a JTCLException with its
		// message, as is every other failure.
		try {
			String domain = "";
			String action = null;
			String toolOption = "";
			// Platforms at version 7.0 or above get the "vip" domain word after the executable. A
			// null platform compares as lower and gets none.
			if (checkVersion(platform, "7.0") >= 0) {
				domain = " vip";
			}
			if (fromAnotherProject) {
				action = "copy";
			} else {
				action = "create";
				// The tool is passed only when creating from a BSP; in copy mode it is dropped.
				if (tool != null) {
					toolOption = " " + tool;
				}
			}
			String prjExePath = "vxprj";
			String finalProjExePath = WindUtils.locatePath(platform,
					prjExePath);
			// A missing vxprj fails before any process is started.
			if (finalProjExePath == null) {
				String errorMessage = "Couldn't find file " + prjExePath;
				throw new JTCLException(errorMessage);
			}
			// convert the paths to unix style
			String unixLikeBspOrExistingProjectPath = "";
			if (bspOrExistingProjectPath != null) {
				unixLikeBspOrExistingProjectPath = Project.toUnix(bspOrExistingProjectPath);
			}
			String projectFileUnixLikePath = Project.toUnix(newProjectFile
					.getAbsolutePath());
			String profileOption = "";
			if (profile != null) {
				profileOption = " -profile " + profile;
			}
			String vsbOption = "";
			if (vsbLocation != null) {
				vsbOption = " -vsb " + vsbLocation;
			}
			String optionString = "";
			if (options != null) {
				optionString = " " + options;
			}
			String dataOptionString = "";
			if (dataOption != null) {
				dataOptionString = " " + dataOption;
			}
			String certOptionString = "";
			if (certOption != null) {
				certOptionString = " " + certOption;
			}

			// Argument order: executable, optional domain, action, source BSP or .wpj, tool
			// (create only), new .wpj, then options, data, cert, profile and VSB options. Example
			// with platform 7.0, BSP /b, tool gnu and new file /p/x.wpj: "<vxprj path> vip create
			// /b gnu /p/x.wpj".
			String execString = finalProjExePath + domain + " " + action + " "
					+ unixLikeBspOrExistingProjectPath + toolOption + " "
					+ projectFileUnixLikePath + optionString + dataOptionString
					+ certOptionString + profileOption + vsbOption;

			IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
			Process p = factory.exec(platform, execString);

			StringBuffer outputLines = new StringBuffer();
			outputLines.append("Output of " + execString + ":\n\n");
			long startTime = System.currentTimeMillis();
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (outputLines.length() != 0) {
				String message = "Project creation started: "
						+ f.format(new Date(startTime))
						+ "\n\n";
				outputLines.append(message);
			}
			// wait for vxprj and collect its output
			int exitValue = ProcessMonitor.monitorProcess(p, monitor,
					outputLines, callback);
			long endTime = System.currentTimeMillis();

			long duration = endTime - startTime;
			f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String message = "\nProject creation "
					+ ((exitValue != 0) ? "failed (process exist value was "
							+ exitValue + ": " : "finished: ")
					+ f.format(new Date(endTime)) + "\n";
			// A zero duration adds no elapsed-time line.
			if (duration > 0) {
				message += "Elapsed Time: ";
				// mm:ss is the default. With the 500 ms rounding, 59,600 ms formats as 01:00
				// rather than 00:59.
				DateFormat df = new SimpleDateFormat("mm:ss");
				// From one hour on, the format switches to HH:mm:ss; the hour field wraps at 24
				// and whole days are printed in front. 3,725,400 ms prints 01:02:05, and
				// 90,000,000 ms prints "1 day(s) 01:00:00".
				if (duration >= 60 * 60 * 1000) // > 1h
					df = new SimpleDateFormat("HH:mm:ss");
				if (duration >= 24 * 60 * 60 * 1000) // > 24h
					message += Long.toString(Math.abs(duration
							/ (24 * 60 * 60 * 1000)))
							+ " day(s) ";
				// Formatting in GMT makes the Date read as a span from the epoch, not shifted by
				// the local time zone offset.
				df.setTimeZone(TimeZone.getTimeZone("GMT"));
				// add +500ms for rounding
				String durationString = df.format(new Date(duration + 500));
				message = message + durationString + "\n";
			}
			outputLines.append(message);

			// The collected output, including the header and timing lines, is copied to the
			// caller's buffer before any failure is thrown, so it is there on failure too.
			if (output != null) {
				output.append(outputLines);
			}

			// A missing project file or a nonzero exit both fail creation. With both, and exit
			// value 2, the reason reads " (file does not exist), error: 2".
			if (!newProjectFile.exists() || (exitValue != 0)) {
				String reason = "";
				if (!newProjectFile.exists()) {
					reason += " (file does not exist)";
				}
				if (exitValue != 0) {
					reason += ", error: " + exitValue;
				}
				String errorMessage = Messages.TCLProjectManagement_1
						+ newProjectFile + reason;
				throw new JTCLException(errorMessage);
			}
			// The created project becomes active in tcl through createTclProject but is not
			// registered in openedProjects. A null from createTclProject is returned as is.
			proj = createTclProject(newProjectFile, platform);
		} catch (IOException e) {
			throw new JTCLException(e.getMessage());
		}
		return proj;
	}

	/**
	 * <P>
	 * Helper method to validate the version of the given platform, use to check
	 * if a given option is enable for a given version of workbench
	 * </p>
	 * 
	 * @param platform
	 *            the platform to check the version
	 * @param version
	 *            the version to check
	 * @return
	 * 	<ul>
	 * 	<li> > 0 if the platform is greater than given version</li>
	 * 	<li> < 0 if the platform is smaller than given version, or if an argument is null</li>
	 * 	<li> = 0 if they the versions are equals</li>
	 */
	private static int checkVersion(IWRInstallRegistry.IWRPlatform platform, String version) {

		// A null argument yields -1, the same as an older platform, so version-gated options are
		// left off.
		if (version == null || platform == null) {
			return -1;
		}
		IWRInstallRegistry.IWRPackageVersion requestedVersion = WRInstallRegistryFactory
				.getPackageVersion(version);
		IWRInstallRegistry.IWRPackageVersion platformVersion = WRInstallRegistryFactory
				.getPackageVersion(platform.getVersion());

		// The sign follows the platform version compared with the requested one. Platform 7.0
		// against "7.0" gives 0, which createNewProject treats as supported.
		return platformVersion.compareTo(requestedVersion);
	}

	/**
	 * <p>
	 * Gets the project makefile that is located in the project directory.
	 * </p>
	 * 
	 * @param project
	 *            eclipse project.
	 * 
	 * @return the file handle of the makefile, of null if the file doesn't
	 *         exist.
	 * 
	 */
	private static IFile getProjectMakefile(IProject project) {
		return findFileWithName(project, makeFileName);
	}

	/**
	 * <p>
	 * Gets the file location of the makefile
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * 
	 * @return the file location of the makefile, or null if the makefile or
	 *         its location is not found.
	 * 
	 */
	public static File getProjectMakefileLocation(IProject project) {
		IFile mkFile = getProjectMakefile(project);
		if (mkFile == null)
			return null;

		IPath location = mkFile.getLocation();
		if (location == null) {
			return null;
		}

		return location.toFile();
	}

	/**
	 * <p>
	 * Method to get the last time the makefile was modified. the physical
	 * underlying file is used to detect the modification time.
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * 
	 * @return the last time the project file was modified (in milliseconds).
	 *         value of 0 is returned if the file doesn't exist of if its file
	 *         handle is null.
	 * 
	 */
	private static long getProjectMakefileLastModificationTime(IProject project) {

		IFile mkFile = getProjectMakefile(project);
		if ((mkFile == null) || (mkFile.getLocation() == null)) {
			return 0;
		}

		return mkFile.getLocation().toFile().lastModified();
	}

	/**
	 * <p>
	 * Method to get the last time the wpj file was modified.
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * 
	 * @return the last time the project file was modified (in milliseconds).
	 *         value of 0 is returned if the file doesn't exist.
	 * 
	 */
	public static long getProjectWpjFileLastModificationTime(IProject project) {
		IFile file = getWPJFile(project);
		if ((file == null) || (file.getLocation() == null)) {
			return 0;
		}

		return file.getLocation().toFile().lastModified();
	}

	/**
	 * <p>
	 * Method to get the last time the wcf file was modified.
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * 
	 * @return the last time the project file was modified (in milliseconds).
	 *         value of 0 is returned if the file doesn't exist.
	 * 
	 */
	public static long getProjectWcfFileLastModificationTime(IProject project) {
		IFile file = getWCFFile(project);
		if ((file == null) || (file.getLocation() == null)) {
			return 0;
		}

		return file.getLocation().toFile().lastModified();
	}

	/**
	 * <p>
	 * Generates the project makefile (Makefile.mk) when needed.
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * @param force
	 *            if <code>true</code> then the makefile is generated regardless
	 *            of the last update time of the makefile and of the project
	 *            file. If <code>false</code> then it is only generated when it
	 *            does not exist or is older than the project file.
	 * @param computationContext
	 *            computation context used to validate the edit in case the
	 *            makefile is read-only.
	 * 
	 * @return <code>true</code> if the operation was successful,
	 *         <code>false</code> if there was a problem in the makefile update
	 *         process.
	 * 
	 */
	public static synchronized boolean generateProjectMakefileIfNeeded(
			IProject project, boolean force, Object computationContext) {

		Project tclProject = TCLProjectManagement.getProject(project);
		if (tclProject == null) {
			return false;
		}

		// A null handle means the project is not open in tcl, and nothing is generated.
		String projectHandle = tclProject.getHandle();
		if (projectHandle == null) {
			return false;
		}

		IPath location = project.getLocation();
		if (location == null) {
			return false;
		}

		String makefile = location.toString() + File.separator + makeFileName;
		File file = new File(makefile);
		// Regenerates when forced, when Makefile.mk is missing from the project root, or when it
		// is older than the .wpj. The timestamps come from the first Makefile.mk found in the
		// resource tree. A missing .wpj reads as time 0, so an existing makefile is then never
		// considered older.
		if (force || !file.exists()
				|| (getProjectMakefileLastModificationTime(project) < getProjectWpjFileLastModificationTime(project))) {

			IFile mkFile = findFileWithName(project, makeFileName);
			// Fails before running makeGen if a read-only makefile cannot be made writable. A
			// missing makefile passes this check.
			if (!validateEdit(mkFile, computationContext)) {
				return false;
			}

			try {
				String result = TCLCommandManager.getInstance().getTclCommands(
						WRProjectPropertyManager.getInstance().getPlatform(
								project)).makeGen(tclProject, makefile);
				// makeGen signals success with an empty string. Any other text, or null, is logged
				// as the failure.
				if ((result != null) && (result.length() == 0)) {
					return true;
				} else {
					TCLCorePlugin.getDefault().logError(
							Messages.TCLProjectManagement_13 + result, null);
					return false;
				}
			} catch (JTCLException jte) {
				TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
				return false;
			}
		}

		return true;
	}

	/**
	 * <P>
	 * Create a TCL Project from a .wpj
	 * </P>
	 * 
	 * @param wpjProjectFile
	 *            the .wpj project file
	 * 
	 * @return project tcl project, or null if it could not be created
	 * 
	 */
	public static synchronized Project createTclProject(File wpjProjectFile, IWRInstallRegistry.IWRPlatform platform) {
		return createTclProject(wpjProjectFile, platform, false);
	}

	/**
	 * <P>
	 * Create a TCL Project from a .wpj
	 * </P>
	 * 
	 * @param wpjProjectFile
	 *            the .wpj project file
	 * 
	 * @param bSkipCheck
	 * 			  <code>true</code> if the project consistency should be skipped; otherwise <code>false</code>
	 * 
	 * @return project tcl project, or null if it could not be created
	 * 
	 */
	public static synchronized Project createTclProject(File wpjProjectFile, IWRInstallRegistry.IWRPlatform platform, boolean bSkipCheck) {

		if (wpjProjectFile == null) {
			return null;
		}

		/* reset the last project opened */
		if (lastOpenedProject != null) {
			try {
				lastOpenedProject.close();
			} catch (JTCLException jte) {
			}
		}

		/* clean up the library */
		try {
			// Unlike internalOpenProject, the library handles are reset even when no project was
			// active.
			ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(platform);
			if (tclCommands != null) {
				tclCommands.cmpProjHandleReset();
			}
		} catch (JTCLException jte) {
		}

		// Cleared before construction so that a failing constructor leaves no active project.
		lastOpenedProject = null;

		try {
			// The new project becomes active but is not added to openedProjects. getProject on any
			// registered project afterwards finds it is not lastOpenedProject and opens it again.
			lastOpenedProject = new Project(wpjProjectFile, platform, bSkipCheck);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
			return null;
		}

		return lastOpenedProject;
	}

	/**
	 * <p>
	 * Sets / unsets the modified state of the project.
	 * </p>
	 * 
	 * @param prj
	 *            the project.
	 * @param dirtyState
	 *            true to set the modified state, false to reset it.
	 * 
	 * @return true if the operation is successful, false in case of failure.
	 */
	private static synchronized boolean setProjectDirtyState(IProject prj,
			boolean dirtyState) {

		Project tclProject = TCLProjectManagement.getProject(prj);

		if (tclProject == null) {
			return false;
		}

		try {
			// "changed" is cleared with an empty Tcl string literal, or set to the current time in
			// whole seconds; 12,345,678 ms gives "12345".
			if (!dirtyState) {
				/*
				 * back to non modified perspective in TCL lib.
				 */
				TCLCommandManager.getInstance().getTclCommands(
						WRProjectPropertyManager.getInstance().getPlatform(prj))
						.prjInfoSet(tclProject, "changed", "\"\"");
			} else {
				/*
				 * get the seconds
				 */
				String timeInSecs = Long.toString(System.currentTimeMillis()
						/ (long) 1000);

				/*
				 * get the cmpprj lib to think that the file is modified.
				 */
				TCLCommandManager.getInstance().getTclCommands(
						WRProjectPropertyManager.getInstance().getPlatform(prj))
						.prjInfoSet(tclProject, "changed", timeInSecs);
			}
			return true;
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
			return false;
		}
	}

	/**
	 * <p>
	 * Closes the eclipse project in tcl
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * 
	 * @return true if the project was open, false if it was not open or could
	 *         not be retrieved
	 * 
	 */
	public static synchronized boolean closeProject(IProject project) {
		Object obj = openedProjects.get(project.getName());
		if (obj == null) {
			return false;
		}

		try {
			// getProject may reopen the project if another one is active in tcl, so the steps
			// below act on the active instance. The dirty reset runs before the entry is removed
			// because setProjectDirtyState looks the project up through getProject, which would
			// open it again once the entry is gone.
			Project tclProject = getProject(project);
			if (tclProject == null) {
				return false;
			}

			// sets the project as not modifed in tcl
			setProjectDirtyState(project, false);

			// remove project from opened projects list
			openedProjects.remove(project.getName());

			// close tcl project
			tclProject.close();
			// The closed project was the active one, since getProject made it so, and afterwards
			// no project is active.
			lastOpenedProject = null;
		} catch (JTCLException jte) {
		}
		// true is returned once the project was registered, even if closing it in tcl threw.
		return true;
	}

	/**
	 * <p>
	 * Saves a vxworks project. Steps involved: - check to see if files are
	 * writeable - save the internal TCL model - update the project timestamps
	 * </p>
	 * 
	 * @param prj
	 *            eclipse project to be saved.
	 * 
	 * @return true if the save operation is successful, false in case of
	 *         failure.
	 * 
	 */
	public static boolean saveProject(IProject prj, IProgressMonitor monitor,
			Object computationContext) {
		return saveProject(prj, monitor, computationContext, true);
	}

	/**
	 * <p>
	 * Saves a vxworks project. Steps involved: - check to see if files are
	 * writeable - save the internal TCL model - update the project timestamps
	 * if requested
	 * </p>
	 * 
	 * @param prj
	 *            eclipse project to be saved.
	 * 
	 * @return true if the save operation is successful, false in case of
	 *         failure.
	 * 
	 */
	public static boolean saveProject(IProject prj, IProgressMonitor monitor,
			Object computationContext, boolean updateTimestamp) {

		Project tclProject = TCLProjectManagement.getProject(prj);

		if (tclProject == null) {
			return false;
		}

		if (tclProject.getFile() == null) {
			return false;
		}

		// check if files are writeable
		try {

			// Write access is checked before anything is written, so a refusal leaves the model
			// and the timestamps untouched.
			if (!validateEdit(prj, computationContext)) {
				return false;
			}

			// disable listener to resource changes in wpj
			TCLConfigurationManager.getInstance()
					.setListenForConfigFileModification(false);

			// The listener is off only around the save and the timestamp reset, so that the write
			// made by save is not reported as a configuration file modification.
			tclProject.save();

			if (updateTimestamp) {
				// update project resource timestamp in tcl core lib
				TCLConfigurationManager.getInstance()
						.resetModifiedStateOfAProject(prj);
			}

			// enable listener to resource changes in wpj
			TCLConfigurationManager.getInstance()
					.setListenForConfigFileModification(true);

			if (updateTimestamp) {
				// update Last modified timestamp
				long wpjModified = getProjectWpjFileLastModificationTime(prj);
				long wcfModified = getProjectWcfFileLastModificationTime(prj);
				// The later of the two file times is stored. A missing file counts as 0, so a .wpj
				// at 5000 ms with no .wcf stores 5000.
				long modified = (wpjModified >= wcfModified) ? wpjModified
						: wcfModified;
				TCLConfigurationManager.getInstance().setLastModified(prj,
						modified);
			}

			// refresh the 'readonly' flag of files in the Project Explorer
			WRResourceEventManager.getInstance()
					.postResourcePermissionsChangedEvent(prj);

			return true;
		} catch (JTCLException jte) {
			// enable listener to resource changes in wpj again
			TCLConfigurationManager.getInstance()
					.setListenForConfigFileModification(true);
			TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
			return false;
		}
	}

	/**
	 * <p>
	 * Checks to see if the files of a project are writeable
	 * </p>
	 * 
	 * @param project
	 *            project
	 * @param computationContext
	 *            computation context
	 * @return <code>true</code> if the files of the project are writeable;
	 *         otherwise <code>false</code>
	 */
	public static boolean validateEdit(IProject project,
			Object computationContext) {

		// A project with an existing .wcf checks the .wcf and Makefile.domain; otherwise it checks
		// the .wpj and Makefile.mk. Makefile is checked in both cases, and missing files pass.
		IFile wcfFile = getWCFFile(project);
		if ((wcfFile != null) && wcfFile.exists()) {
			if (!validateEdit(wcfFile, computationContext)) {
				return false;
			}

			if (!validateEdit(findFileWithName(project, "Makefile.domain"),
					computationContext)) {
				return false;
			}

		} else {
			if (!validateEdit(getWPJFile(project), computationContext)) {
				return false;
			}

			if (!validateEdit(getProjectMakefile(project), computationContext)) {
				return false;
			}
		}

		if (!validateEdit(findFileWithName(project, "Makefile"),
				computationContext)) {
			return false;
		}

		return true;
	}

	/**
	 * <P>
	 * validate the given file
	 * </P>
	 * 
	 * @param file
	 *            the file to validate
	 * 
	 * @param computationContext
	 *            the computationContext in case that you need to make the file
	 *            writable
	 * 
	 * @return
	 * 	<ul>
	 * 	<li><code>true</code> if the file is writable</li>
	 * 	<li><code>false</code> if the file cannot be edit</li>
	 */
	private static boolean validateEdit(IFile file, Object computationContext) {
		// Without a computation context nothing is checked and true is returned. Only an existing
		// read-only file is handed to the workspace, so null, missing or writable files pass.
		if (computationContext != null) {
			List<IFile> files = new ArrayList<IFile>();
			if ((file != null) && file.exists()) {
				if (file.isReadOnly()) {
					files.add(file);
				}
			}

			if (files.size() > 0) {
				IFile[] filesArray = files.toArray(new IFile[files.size()]);
				IStatus status = ResourcesPlugin.getWorkspace().validateEdit(
						filesArray,
						computationContext);

				if (!status.isOK()) {
					IPath location = null;
					if (file != null) {
						location = file.getLocation();
					}
					TCLCorePlugin.getDefault().logError(
							Messages.TCLProjectManagement_35 + location
									+ Messages.TCLProjectManagement_36,
							null);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * <P>
	 * internal method to open the project
	 * </P>
	 * 
	 * @param project
	 *            the eclipse project
	 * 
	 * @return
	 * 	<ul>
	 * 	<li>the tcl project if the initialization run fine</li>
	 * 	<li><code>null</code> if the tcl project could not be created</li>
	 * 	</ul>
	 * 
	 * @throws JTCLException
	 *             if the project cannot be open
	 */
	private static synchronized Project internalOpenProject(IProject project)
			throws JTCLException {
		IPath p = project.getLocation();
		if (p == null) {
			return null;
		}

		String projectName = project.getName();
		// Only one project is active in tcl at a time. The previous one is closed and the library
		// handles are reset before the new project is built, and errors from either step are
		// ignored so the open goes on.
		if (lastOpenedProject != null) {
			try {
				lastOpenedProject.close();
			} catch (JTCLException jte) {
			}
			/* clean up the library */
			try {
				ITCLCommands tclCommands = TCLCommandManager.getInstance()
						.getTclCommands(
								WRProjectPropertyManager.getInstance()
										.getPlatform(project));
				if (tclCommands != null) {
					tclCommands.cmpProjHandleReset();
				}
			} catch (JTCLException jte) {
			}

			lastOpenedProject = null;
		}

		Project tclProject = null;
		File prjFile = getWPJFileLocation(project);
		// getWPJFileLocation(IProject) returns a fallback file rather than null when no .wpj is
		// found, so existence is checked here.
		if ((prjFile == null) || !prjFile.exists()) {
			return null;
		}

		tclProject = new Project(prjFile, WRProjectPropertyManager.getInstance()
				.getPlatform(project), false);
		// The project is registered and made active only after construction succeeds. A
		// JTCLException from the constructor leaves neither set, with the previous active project
		// already closed.
		openedProjects.put(projectName, tclProject);
		lastOpenedProject = tclProject;

		return tclProject;
	}

	/**
	 * <p>
	 * Opens an existing eclipse project. A helper method.
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * 
	 * @return true if the operation was successful, false in case of failure.
	 * 
	 */
	private static synchronized boolean createProject(IProject project)
			throws JTCLException {
		if (project == null) {
			return false;
		}

		Project tclPrj = internalOpenProject(project);
		if (tclPrj == null) {
			return false;
		}
		return true;
	}

	/**
	 * <p>
	 * Adds a vxworks project to the projects map.
	 * </p>
	 * 
	 * @param project
	 *            eclipse project.
	 * 
	 * @return true if the operation was successful, false in case of failure.
	 * 
	 */
	private static synchronized boolean addProject(IProject project)
			throws JTCLException {
		if (project == null) {
			return false;
		}

		Project tclProject = openedProjects.get(project.getName());
		// A registered project with a handle counts as added without being reopened or made
		// active; getProject takes care of reactivation.
		if ((tclProject != null) && (tclProject.getHandle() != null)) {
			return true;
		}

		boolean ret = createProject(project);
		if (!ret) {
			return false;
		}

		return true;
	}

	/**
	 * <p>
	 * Adds a project to the list of opened projects.
	 * </p>
	 * 
	 * @param projectName
	 *            the project name.
	 * @param tclProject
	 *            the TCL project.
	 * 
	 * @return true if the operation was successful, false in case of failure.
	 * 
	 */
	public static synchronized boolean addProject(String projectName,
			Project tclProject) {

		// A null or empty name, or a null project, is refused without touching the map.
		if ((projectName == null) || (projectName.length() == 0)) {
			return false;
		}

		if (tclProject == null) {
			return false;
		}

		// Any project already registered under this name is replaced without being closed.
		openedProjects.put(projectName, tclProject);

		return true;
	}

	/**
	 * <P>
	 * Open the given project
	 * </P>
	 * 
	 * @param project
	 *            the project to open
	 * 
	 * @return the tcl project
	 * 
	 */
	public static synchronized Project getProject(IProject project) {
		if (project == null) {
			return null;
		}

		Project tclProject = openedProjects.get(project.getName());
		// A registered project whose handle is null is opened again as if it were not registered.
		if ((tclProject == null) || (tclProject.getHandle() == null)) {
			boolean ret = false;
			try {
				ret = addProject(project);
			} catch (JTCLException jte) {
				TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
				return null;
			}

			if (!ret) {
				return null;
			}

			// addProject opened the project through internalOpenProject, which made it
			// lastOpenedProject, so that is the instance to return.
			tclProject = lastOpenedProject;
		} else {
			if (tclProject != lastOpenedProject) {
				/*
				 * only the last opened project is active in tcl, so the
				 * project has to be opened again
				 */
				try {
					// internalOpenProject builds a new Project and replaces the map entry, so
					// callers holding the previous instance keep a different object. A failure
					// here returns null without logging.
					tclProject = internalOpenProject(project);
				} catch (JTCLException jte) {
					return null;
				}
			}
		}

		return tclProject;
	}

	/**
	 * <p>
	 * returns the BSP directory the tcl project is based on.
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * 
	 * @return the BSP directory of the project.
	 */
	public static synchronized String getBasedOnBspDir(IProject project) {
		Project tclProject = TCLProjectManagement.getProject(project);
		if (tclProject == null) {
			return null;
		}

		return tclProject.getBasedOnBspDir();
	}

	/**
	 * <p>
	 * returns the tool chain description
	 * </p>
	 * 
	 * @param project
	 *            eclipse project
	 * 
	 * @return the value of the tool chain description.
	 */
	public static synchronized String getToolChainDisplayName(IProject project) {
		Project tclProject = getProject(project);
		if (tclProject == null) {
			return null;
		}

		return tclProject.getToolChainDisplayName();
	}

	/**
	 * <P>
	 * Return if the given file is in the core files list.
	 * </P>
	 * 
	 * @param file
	 *            the file to locate in the list
	 * 
	 * @return
	 * 	<ul>
	 * 	<li><code>true</code> if the file is in the list</li>
	 * 	<li><code>false</code> if the file is NOT in the list</li>
	 */
	public static boolean isInCoreFileList(String file) {
		Path p = new Path(file);
		// Only the last segment is compared, case-sensitively, so "a/b/sysLib.c" matches and
		// "syslib.c" does not.
		String fileName = p.lastSegment();

		return fCoreFilesList.contains(fileName);
	}

	/**
	 * <P>
	 * Add a project file.
	 * </P>
	 * 
	 * @param prj
	 *            the project.
	 * @param fileToAdd
	 *            the path of the file to add.
	 * @param save
	 *            - if true then the project is saved. If false then it is not,
	 *            and should be done by the calling code.
	 * @param computationContext
	 *            computationContext the computationContext in case that you
	 *            need to make the file writable
	 * @param checkCoreFiles
	 *            validate that core files should not added to the project
	 * 
	 */
	public static boolean addProjectFile(IProject prj, IPath fileToAdd,
			boolean save, Object computationContext, boolean checkCoreFiles) {

		if ((prj == null) || (fileToAdd == null)) {
			return false;
		}

		Project tclProject = TCLProjectManagement.getProject(prj);
		if (tclProject == null) {
			return false;
		}

		// check if file exists in TCL project
		if (tclProject.getFiles().contains(fileToAdd.toString())) {
			return false;
		}

		if (tclProject.getFiles().find(fileToAdd.toString()) != null) {
			return false;
		}

		// check if this is a file that can be added
		if (!isRelevantFile(fileToAdd, false, checkCoreFiles)) {
			return false;
		}

		try {
			// files located in a subproject directory are not added
			if ((prj.getLocation()).isPrefixOf(fileToAdd)) {
				ITCLCommands tclCommands = TCLCommandManager.getInstance()
						.getTclCommands(
								WRProjectPropertyManager.getInstance()
										.getPlatform(prj));
				if (tclCommands != null) {
					List<String> subProjectDirs = Arrays
							.asList(tclCommands.cmpSubprojectDirsGet(tclProject));

					IPath projRel = fileToAdd.removeFirstSegments((prj
							.getLocation()).segmentCount());
					String rootSubDir = projRel.segment(0);
					if (subProjectDirs.contains(rootSubDir)) {
						return false;
					}
				}
			}

			tclProject.getFiles().add(fileToAdd.toString());

			// save the project if needed
			if (save) {
				// The save result does not affect the return value; true is returned once the file
				// is in the model.
				saveProject(prj, null, computationContext);
			}
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
			return false;
		}

		return true;
	}

	/**
	 * <P>
	 * Returns if the Nature is of a file that needs to be edited
	 * </P>.
	 * 
	 * @param filePath
	 *            the file location
	 * 
	 * @param checkHeader
	 *            flag indicating that header files should be considered here
	 * 
	 * @param checkCoreFiles
	 *            validate that core files should not be considered
	 * 
	 * @return
	 * 	<ul>
	 * 	<li><code>true</code> if the file is relevant for the project (to edit in makefile)<li>
	 * 	<li><code>false</code> if the file not relevant for the project (not to be edited in makefile)<li>
	 * </ul>
	 * 
	 */
	public static boolean isRelevantFile(IPath filePath, boolean checkHeader,
			boolean checkCoreFiles) {
		if ((filePath == null) || filePath.isEmpty()) {
			return false;
		}

		// Extensions match the lists case-sensitively, so "c" and "C" are accepted but "Cpp" is
		// not. A path without an extension is never relevant.
		String extension = filePath.getFileExtension();

		if (extension == null) {
			return false;
		}

		// Return file if either the file is not a header file, or if header
		// files are
		// being considered, and it is a header file
		if (!fSourceExtensions.contains(extension)) {
			if (checkHeader) {
				if (!fHeaderExtensions.contains(extension)) {
					return false;
				}
			} else {
				return false;
			}
		}

		// Core files are matched by bare file name, so sysLib.c is rejected in any directory.
		if (checkCoreFiles) {
			String fileName = filePath.lastSegment();
			if (fCoreFilesList.contains(fileName)) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * <p>
	 * Returns if the Nature is of a header file that needs to be edited
	 * </p>
	 * 
	 * @param file
	 *            the file location
	 * 
	 * @return
	 * 	<ul>
	 *  <li><code>true</code> if the file is a header file</li>
	 *  <li><code>false</code> if the file is NOT a header file</li>
	 *  </ul>
	 *           
	 */
	public static boolean isHeaderFile(String file) {
		if (file == null) {
			return false;
		}
		
		IPath path = new Path(file);
		String extension = path.getFileExtension();
		if (extension == null) {
			return false;
		}
		
		// Only "h" and "H" count as header extensions.
		if (fHeaderExtensions.contains(extension)) {
			return true;
		}
		
		return false;
	}

	/**
	 * <P>
	 * Add a project files.
	 * </P>
	 * 
	 * @param prj
	 *            the project.
	 * @param filesToAdd
	 *            the files to add.
	 * @param save
	 *            - if true then the project is saved. If false then it is not,
	 *            and should be done by the calling code.
	 * @param computationContext
	 *            computationContext the computationContext in case that you
	 *            need to make the file writable
	 * 
	 */
	public static boolean addProjectFiles(IProject prj,
			List<IFile> filesToAdd, boolean save, Object computationContext) {
		if ((prj == null) || (filesToAdd == null)) {
			return false;
		}

		Project tclProject = TCLProjectManagement.getProject(prj);
		if (tclProject == null) {
			return false;
		}

		List<String> finalFilesToAdd = new ArrayList<String>();
		List<String> subProjectDirs = new ArrayList<String>();
		// files located in a subproject directory are not added
		try {
			// Subproject directories are fetched once for the whole list. If that fails, the error
			// is logged and files are added without the subproject filter.
			ITCLCommands tclCommands = TCLCommandManager.getInstance()
					.getTclCommands(
							WRProjectPropertyManager.getInstance().getPlatform(
									prj));
			if (tclCommands != null) {
				subProjectDirs.addAll(Arrays.asList(tclCommands
						.cmpSubprojectDirsGet(tclProject)));
			}
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
		}
		Iterator<IFile> nextFile = filesToAdd.iterator();
		while (nextFile.hasNext()) {
			IFile file = nextFile.next();
			IPath filePath = file.getLocation();

			// check if file exists in TCL project
			if (tclProject.getFiles().contains(filePath.toString())) {
				continue;
			}

			if (tclProject.getFiles().find(filePath.toString()) != null) {
				continue;
			}

			// check if this is a file that can be added
			if (!isRelevantFile(filePath, false, true)) {
				continue;
			}

			if ((prj.getLocation()).isPrefixOf(filePath)) {

				IPath projRel = filePath.removeFirstSegments((prj.getLocation())
						.segmentCount());
				String rootSubDir = projRel.segment(0);
				if (subProjectDirs.contains(rootSubDir)) {
					continue;
				}
			}
			finalFilesToAdd.add(filePath.toString());
		}

		// Returns false when every file was filtered out, even though nothing failed.
		if (finalFilesToAdd.size() == 0) {
			return false;
		}

		try {
			// adds the new files to the list of files of the tcl project
			tclProject.getFiles().add(finalFilesToAdd);

			// save the project if needed
			if (save) {
				saveProject(prj, null, computationContext);
			}
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
			return false;
		}

		return true;
	}

	/**
	 * <P>
	 * Remove a source file
	 * </P>.
	 * 
	 * @param prj
	 *            the project
	 * @param fileToRemove
	 *            the path of the file to remove.
	 * @param save
	 *            - if true then the project is saved. If false then it is not,
	 *            and should be done by the calling code.
	 * @param computationContext
	 *            computationContext the computationContext in case that you
	 *            need to make the file writable
	 * 
	 */
	public static boolean removeSourceFile(IProject prj,
			IPath fileToRemove, boolean save, Object computationContext) {

		if ((prj == null) || (fileToRemove == null)) {
			return false;
		}

		Project tclProject = TCLProjectManagement.getProject(prj);
		if (tclProject == null) {
			return false;
		}

		// check if the object exists in the tcl project
		if (!tclProject.getFiles().contains(fileToRemove.toString())) {
			String otherFile = tclProject.getFiles().find(
					fileToRemove.toString());
			if (otherFile == null) {
				return false;
			}
			// The stored form returned by find is used from here on, both for the relevance check
			// and for the removal.
			fileToRemove = new Path(otherFile);
		}

		// check if this is a file that can be removed
		if (!isRelevantFile(fileToRemove, true, true)) {
			return false;
		}

		try {

			tclProject.getFiles().remove(fileToRemove.toString());

		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
			return false;
		}

		// The save runs after the model change, and its result is ignored.
		if (save) {
			saveProject(prj, null, computationContext);
		}

		return true;
	}

	/**
	 * <P>
	 * Remove source files.
	 * </P>.
	 * 
	 * @param prj
	 *            the project
	 * @param filesToRemove
	 *            A list of files to remove.
	 * @param save
	 *            - if true then the project is saved. If false then it is not,
	 *            and should be done by the calling code.
	 * @param computationContext
	 *            computationContext the computationContext in case that you
	 *            need to make the file writable
	 * 
	 */
	public static boolean removeSourceFiles(IProject prj,
			List<IFile> filesToRemove, boolean save, Object computationContext) {

		if ((prj == null) || (filesToRemove == null)) {
			return false;
		}

		Project tclProject = TCLProjectManagement.getProject(prj);
		if (tclProject == null) {
			return false;
		}

		List<String> finalFilesToRemove = new ArrayList<String>();
		Iterator<IFile> nextFile = filesToRemove.iterator();
		while (nextFile.hasNext()) {
			IFile file = nextFile.next();
			IPath filePath = file.getLocation();
			// Files without a file system location fall back to their workspace path.
			if (filePath == null) {
				filePath = file.getFullPath();
			}
			// check if the file exists in the tcl project
			if (!tclProject.getFiles().contains(filePath.toString())) {
				continue;
			}

			// check if this is a file that can be removed
			if (!isRelevantFile(filePath, true, true)) {
				continue;
			}

			finalFilesToRemove.add(filePath.toString());
		}

		if (finalFilesToRemove.size() == 0) {
			return false;
		}

		try {

			tclProject.getFiles().remove(finalFilesToRemove);

		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
			return false;
		}

		if (save) {
			saveProject(prj, null, computationContext);
		}

		return true;
	}

	/**
	 * <p>
	 * Returns a referecne to an internalTcl Class that defines
	 * platform-dependent information
	 * </p>
	 * 
	 * @return ITCLInterface
	 */
	public static ITCLInterface getTclImpl(IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		return TCLImplInst.getInstance().getTclImpl(platform);
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// Project Extensions Methods
	//
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * <P>
	 * Return the File object for the project file (.wpj file)
	 * </P>
	 * 
	 * @param project
	 *            the project
	 * 
	 * @return the wpj file object for a dummy wpj file if it does not exists.
	 */
	public static File getWPJFileLocation(IProject project) {
		IFile file = getWPJFile(project);
		if (file != null) {
			IPath location = file.getLocation();
			if (location != null) {
				return location.toFile();
			}
		}
		// Never null. When no .wpj is found, a File for <project>/<name>.wpj is returned whether
		// or not it exists, so callers check exists().
		return new File(project.getLocation().toFile(), project.getName()
				+ wpjFileExtension);
	}

	/**
	 * <P>
	 * Return the File object for the project file (.wpj file)
	 * </P>.
	 * 
	 * @param projectLocation
	 *            the project location
	 * 
	 * @return null if the location does not exist OR there is no .wpj in the
	 *         location otherwise it returns the wpj path
	 */
	public static File getWPJFileLocation(File projectLocation) {
		if (projectLocation.exists() && projectLocation.isDirectory()) {

			// try the first alternative, a file in the root directory with
			// the project name + .wpj extension
			File file = new File(new Path(projectLocation.getAbsolutePath())
					.append(projectLocation.getName() + wpjFileExtension)
					.toString());
			if (file.exists()) {
				return file;
			}

			// try to find a file with the wpj extension in the first level
			// of the directory
			File[] files = projectLocation.listFiles();
			if (files != null) {
				// Otherwise the first regular file whose name ends in ".wpj" (case-sensitive) and
				// has no space is used. File.listFiles gives no defined order, so with several
				// candidates any of them may be picked.
				for (int i = 0; i < files.length; i++) {
					file = files[i];
					if (file.isFile()) {
						String name = file.getName();
						if ((name != null) && (name.indexOf(' ') == -1)
								&& name.endsWith(wpjFileExtension)) {
							return file;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * <P>
	 * Return the File object for the project file (.wcf file)
	 * </P>.
	 * 
	 * @param project
	 *            the project
	 * 
	 * @return the wcf file object for a dummy wcf file if it does not exists.
	 */
	public static File getWCFFileLocation(IProject project) {
		IFile file = getWCFFile(project);
		if (file != null) {
			IPath location = file.getLocation();
			if (location != null) {
				return location.toFile();
			}
		}
		// Never null. The fallback is <project>/<name>.wcf, even though getWCFFile looks for
		// project.wcf first.
		return new File(project.getLocation().toFile(), project.getName()
				+ wcfFileExtension);
	}

	/**
	 * <P>
	 * Return the File object for the project file (.wpj file)
	 * </P>
	 * 
	 * @param project
	 *            the project
	 * 
	 * @return null if no .wpj is found in the project
	 */
	public static IFile getWPJFile(IProject project) {
		// Lookup order: <project name>.wpj in the root, then domain.wpj, then any .wpj in the
		// resource tree.
		IFile file = project.getFile(project.getName() + wpjFileExtension);

		if (file.exists()) {
			return file;
		}
		
		// fall back to a "domain.wpj" file
		file = project.getFile("domain.wpj"); //$NON-NLS-1$
		if (file.exists()) {
			return file;
		}
		
		// if it could not find it like that, iterate for each wpj file in the
		// resource manager
		List<IFile> files = WRResourceTreeManager.getInstance().getFiles(project);
		for (int i = 0; i < files.size(); i++) {
			file = files.get(i);
			String name = file.getName();
			String extension = file.getFileExtension();
			// Names with a space are skipped. The extension is compared with "wpj", the extension
			// constant without its dot, case-sensitively, and the first match in resource tree
			// order wins.
			if ((name != null) && (name.indexOf(' ') == -1)
					&& (extension != null)
					&& extension.equals(wpjFileExtension.replaceAll("\\.", ""))) {
				return file;
			}
		}

		return null;
	}

	/**
	 * <P>
	 * Return the File object for the project file (.wcf file)
	 * </P>
	 * 
	 * @param project
	 *            the project
	 * 
	 * @return null if no .wcf is found in the project
	 */
	public static IFile getWCFFile(IProject project) {
		// "project.wcf" in the root is tried first, not a name derived from the project.
		IFile file = project.getFile("project.wcf");

		if (file.exists()) {
			return file;
		}

		// if it could not find it like that, iterate for each wcf file in the
		// resource manager
		List<IFile> files = WRResourceTreeManager.getInstance().getFiles(project);
		for (int i = 0; i < files.size(); i++) {
			file = files.get(i);
			String name = file.getName();
			String extension = file.getFileExtension();
			if ((name != null) && (name.indexOf(' ') == -1)
					&& (extension != null)
					&& extension.equals(wcfFileExtension.replaceAll("\\.", ""))) {
				return file;
			}
		}

		return null;
	}

	/**
	 * <P>
	 * Check if is a valid project
	 * </P>
	 * 
	 * @return
	 * 	<ul>
	 *  <li><code>true</code> if the project is valid</li>
	 *  <li><code>false</code> if the project cannot be validated</li>
	 * 
	 */
	public static boolean isValidProject(IWRInstallRegistry.IWRPlatform platform, File wpjFile, int projectType) {

		// Opening here skips the consistency check. It also closes whatever project was active in
		// tcl and makes this one active without registering it, so the next getProject on a
		// registered project reopens that project.
		Project tclProject = createTclProject(wpjFile, platform, true);
		if (tclProject == null) {
			return false;
		}

		if (tclProject.getType() != projectType) {
			return false;
		}

		return true;
	}

	/**
	 * <P>
	 * Get the file object from the project with the given name.
	 * </P>
	 * 
	 * @param project
	 *            the project
	 * @param name
	 *            the name of the file
	 * 
	 * @return the file object if exits otherwise null
	 */
	private static IFile findFileWithName(IProject project, String name) {
		List<IFile> files = WRResourceTreeManager.getInstance().getFiles(project);

		for (int i = 0; i < files.size(); i++) {
			IFile file = files.get(i);
			// The first file with this exact name anywhere in the resource tree is returned, not
			// only one in the project root.
			if (file.getName().equals(name)) {
				return file;
			}
		}

		return null;
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// Project Utils Methods
	//
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * <P>
	 * Return the name of the wpj file of the project
	 * </P>.
	 * 
	 * @param project
	 *            the project
	 * 
	 * @return the wpj file of the project
	 */
	public static String getWPJFileName(IProject project) {
		// Always yields a name, the fallback <name>.wpj when no file exists.
		return getWPJFileLocation(project).getName();
	}

	/**
	 * <P>
	 * Return the name of the wcf file of the project
	 * </P>
	 * 
	 * @param project
	 *            the project
	 * 
	 * @return the wcf file of the project
	 */
	public static String getWCFFileName(IProject project) {
		return getWCFFileLocation(project).getName();
	}

	/**
	 * <p>
	 * Get the list of BSPs.
	 * </p>
	 * 
	 * @return the list of BSPs.
	 */
	public static String[] getBspList(IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		return getBspList(null, platform);
	}

	/**
	 * <p>
	 * Get the list of BSPs.
	 * </p>
	 * 
	 * @param bspDir
	 *            the BSP directory
	 * @return the list of BSPs.
	 */
	private static String[] getBspList(String bspDir, IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		return TCLCommandManager.getInstance().getTclCommands(platform)
				.cmpBspListGet(bspDir);
	}
	
	/**
	 * <p>
	 * Get the list of BSPs by category/subcategory.
	 * </p>
	 * 
	 * @param category
	 *            the BSP category/subcategory
	 * @param type
	 * 			  the BSP type
	 * @return the list of BSPs.
	 */
	public static String[] getBspListCategory(String category, String latestOnly, String type,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		return TCLCommandManager.getInstance().getTclCommands(platform).cmpBspListGetCategory(category, latestOnly, type);
	}

	/**
	 * <p>
	 * Get the "based on" information.
	 * </p>
	 * 
	 * @return the "based on" information, or null if not supported.
	 */
	public static String[] getBasedOnInfo(IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		return getBasedOnInfo(null, platform);
	}
	
	/**
	 * <p>
	 * Get the "based on" information of a project.
	 * </p>
	 * 
	 * @param project
	 *            the tcl project
	 * @return the "based on" information, or null if not supported.
	 */
	public static String[] getBasedOnInfo(Project project, IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		// Only ITCLCommands70 offers this call; other command sets get null rather than an
		// exception, as in the methods below.
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpGetBasedOnInfo(project);
		}
		return null;
	}

	/**
	 * <p>
	 * Change the CPU of a project.
	 * </p>
	 * 
	 * @param project
	 *            the tcl project
	 * 
	 * @param bspDir
	 *            the BSP directory
	 * 
	 * @param cpu
	 *            the new CPU
	 * 
	 * @return the command result, or null if not supported.
	 */
	public static String[] changeCpu(Project project, String bspDir, String cpu,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpChangeCpu(project, bspDir, cpu);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the list of BSP CPUs.
	 * </p>
	 * 
	 * @return the list of BSP CPUs, or null if not supported.
	 */
	public static String[] getBspCpuList(IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		return getBspCpuList(null, platform);
	}

	/**
	 * <p>
	 * Get the list of BSP CPUs.
	 * </p>
	 * 
	 * @return the list of BSP CPUs, or null if not supported.
	 */
	public static String[] getBspCpuList(Project project, IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpGetBspCpuList(project);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the baselines that can be added to a VSB.
	 * </p>
	 * 
	 * @return the list of baselines, or null if not supported.
	 */
	public static String[] getBaselinesForVsbAdd(IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		return getBaselinesForVsbAdd(null, platform);
	}

	/**
	 * <p>
	 * Get the baselines that can be added to a VSB.
	 * </p>
	 * 
	 * @return the list of baselines, or null if not supported.
	 */
	public static String[] getBaselinesForVsbAdd(Project project,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpGetBaselinesForVsbAdd(project);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the baselines that can be removed from a VSB.
	 * </p>
	 * 
	 * @return the list of baselines, or null if not supported.
	 */
	public static String[] getBaselinesForVsbRemove(IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		return getBaselinesForVsbRemove(null, platform);
	}

	/**
	 * <p>
	 * Get the baselines that can be removed from a VSB.
	 * </p>
	 * 
	 * @return the list of baselines, or null if not supported.
	 */
	public static String[] getBaselinesForVsbRemove(Project project,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpGetBaselinesForVsbRemove(project);
		}
		return null;
	}

	/**
	 * <p>
	 * Remove baselines from a VSB.
	 * </p>
	 * 
	 * @return the command result, or null if not supported.
	 */
	public static String[] vsbBaselineRemove(Project project,
			String[] removeBaseLines, IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpVsbBaselineRemove(project, removeBaseLines);
		}
		return null;
	}

	/**
	 * <p>
	 * Add baselines to a VSB.
	 * </p>
	 * 
	 * @return the command result, or null if not supported.
	 */
	public static String[] vsbBaselineAdd(Project project,
			String[] addBaseLines, IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpVsbBaselineAdd(project, addBaseLines);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the baselines available to create a VSB.
	 * </p>
	 * 
	 * @return the list of baselines, or null if not supported.
	 */
	public static String[] getVsbCreateBaselines(String bsp, String cpu,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		return getVsbCreateBaselines(bsp, cpu, "0", platform);
	}

	/**
	 * <p>
	 * Get the baselines available to create a VSB.
	 * </p>
	 * 
	 * @return the list of baselines, or null if not supported.
	 */
	public static String[] getVsbCreateBaselines(String cpu, IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		return getVsbCreateBaselines(null, cpu, "0", platform);
	}

	/**
	 * <p>
	 * Get the baselines available to create a VSB.
	 * </p>
	 * 
	 * @return the list of baselines, or null if not supported.
	 */
	public static String[] getVsbCreateBaselines(String bsp, String cpu,
			String getType, IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpGetVsbCreateBaselines(bsp, cpu, getType);
		}
		return null;
	}

	/**
	 * <p>
	 * Reset the baseline.
	 * </p>
	 * 
	 * @return the command result, or null if not supported.
	 */
	public static String[] baselineReset(IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		return baselineReset(null, platform);
	}

	/**
	 * <p>
	 * Reset the baseline of a project.
	 * </p>
	 * 
	 * @return the command result, or null if not supported.
	 */
	public static String[] baselineReset(Project project, IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			return newTCLCommand.cmpBaselineReset(project);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the baselines available to create a VSB as an option map.
	 * </p>
	 * 
	 * @return the baselines option map.
	 */
	public static Map<String, String> getVsbCreateBaselines(IWRInstallRegistry.IWRPlatform platform,
			String bsp, String cpu) throws JTCLException {
		return getVsbCreateBaselines(platform, bsp, cpu, "0");
	}

	/**
	 * <p>
	 * Get the baselines available to create a VSB as an option map.
	 * </p>
	 * 
	 * @return the baselines option map, empty if there is none.
	 */
	public static Map<String, String> getVsbCreateBaselines(
			IWRInstallRegistry.IWRPlatform platform, String bsp, String cpu, String type)
			throws JTCLException {
		Map<String, String> vsbAllBaselineList = new HashMap<String, String>();

		String[] opts = null;
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			opts = newTCLCommand.cmpGetVsbCreateBaselines(bsp, cpu, type);
		}

		// Fewer than four strings give an empty map. Otherwise the whole array is parsed as one
		// option record: the header, then text/value pairs.
		if (opts == null || opts.length < 4) {
			return vsbAllBaselineList;
		}
		vsbAllBaselineList = createOption(opts);
		return vsbAllBaselineList;
	}

	/**
	 * <p>
	 * Get the information of a baseline.
	 * </p>
	 * 
	 * @return the list of baseline options, or null if there is none.
	 */
	public static List<Map<String, String>> getBaselineInfo(String baseline,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;

			String[] opts = newTCLCommand.cmpBaselineInfo(baseline);
			List<Map<String, String>> spOptionsList = new ArrayList<Map<String, String>>();
			// A null or empty result gives null, not an empty list. Each string is split into one
			// option record.
			if ((opts == null) || (opts.length == 0)) {
				return null;
			}
			createOptionsList(platform, spOptionsList, opts);
			return spOptionsList;
		}
		return null;
	}

	/**
	 * <p>
	 * Load the VSB database.
	 * </p>
	 */
	public static void vsbLoadDatabase(String init, IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			newTCLCommand.cmpVsbLoadDatabase(init);
		}
	}

	/**
	 * <p>
	 * Get the active CPU of a BSP.
	 * </p>
	 * 
	 * @return the active CPU option map, or null if there is none.
	 */
	public static Map<String, String> getActiveCpu(String bsp,
			String getType, IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		Object obj = TCLCommandManager.getInstance().getTclCommands(platform);
		if (obj instanceof ITCLCommands70) {
			ITCLCommands70 newTCLCommand = (ITCLCommands70) obj;
			String[] opts = newTCLCommand.cmpGetActiveCpu(bsp, getType);

			// At least one field past the four header fields is needed; otherwise null is
			// returned.
			if ((opts == null) || (opts.length <= 4)) {
				return null;
			}

			return createOption(opts);

		}
		return null;
	}

	/**
	 * <p>
	 * Retrieves the list of supported tool chains for a given BSP
	 * </p>
	 * 
	 * @param bsp
	 *            the bsp dir path
	 * @param vsb
	 *            the VSB directory
	 * @param dataModel
	 *            the Data Model
	 * @return the list of supported tool chains for a given BSP
	 */
	public static String[] getToolList(String bsp, String vsb,
			String dataModel, IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		return TCLCommandManager.getInstance().getTclCommands(platform)
				.cmpToolListGet(bsp, vsb, dataModel);
	}

	/**
	 * <p>
	 * Retrieves the list of supported data models for a given BSP
	 * </p>
	 * 
	 * @param bspDir
	 *            Directory of the BSP.
	 * @return the list of supported data models for a given BSP
	 */
	public static String[] getDataModel(String bspDir, String vsb,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		return TCLCommandManager.getInstance().getTclCommands(platform)
				.cmpBspDataModel(bspDir, vsb);
	}

	/**
	 * <p>
	 * Retrieves the list of supported data models for a given BSP
	 * </p>
	 * <ul>
	 * <li>DATA_MODEL_OPT_TOOL</li>
	 * <li>DATA_MODEL_OPT_VXPRJ</li>
	 * <li>DATA_MODEL_DESC</li>
	 * <li>DATA_MODEL_IS_DEFAULT</li>
	 * </ul>
	 * 
	 * @param bspDir
	 *            Directory of the BSP.
	 * @return the list of supported data models for a given BSP
	 */
	public static List<Map<String, String>> getDataModelList(String bspDir,
			String vsb, IWRInstallRegistry.IWRPlatform platform) throws JTCLException {

		String[] dataModelInformation = getDataModel(bspDir, vsb, platform);
		// Fewer than four strings, less than one complete model, give null.
		if ((dataModelInformation == null)
				|| (dataModelInformation.length < 4)) {
			return null;
		}

		List<Map<String, String>> dataModels = new ArrayList<Map<String, String>>();
		// Each data model is four consecutive strings: tool option, vxprj option, description and
		// default flag. The three post-increments plus the loop increment step by four, so eight
		// strings give two models; the length is expected to be a multiple of four.
		for (int i = 0; i < dataModelInformation.length; i++) {

			HashMap<String, String> singleModel = new HashMap<String, String>();
			singleModel.put(DATA_MODEL_OPT_TOOL, dataModelInformation[i++]);
			singleModel.put(DATA_MODEL_OPT_VXPRJ, dataModelInformation[i++]);
			singleModel.put(DATA_MODEL_DESC, dataModelInformation[i++]);
			singleModel.put(DATA_MODEL_IS_DEFAULT, dataModelInformation[i]);

			dataModels.add(singleModel);
		}
		return dataModels;
	}

	/**
	 * <p>
	 * Get the Tool option from a Data model
	 * </p>
	 * 
	 * @param dataModel
	 *            the Data Model from the function getDataModelList
	 * @return the Tool option from a Data model
	 */
	public static String getDataModelToolOption(
			Map<String, String> dataModel) {
		if (dataModel != null) {
			return dataModel.get(DATA_MODEL_OPT_TOOL);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the vxprj tcl option from a Data model
	 * </p>
	 * 
	 * @param dataModel
	 *            the Data Model from the function getDataModelList
	 * @return the vxprj tcl option from a Data model
	 */
	public static String getDataModelVxprjOption(
			Map<String, String> dataModel) {
		if (dataModel != null) {
			return dataModel.get(DATA_MODEL_OPT_VXPRJ);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the description from a Data model
	 * </p>
	 * 
	 * @param dataModel
	 *            the Data Model from the function getDataModelList
	 * @return the description from a Data model
	 */
	public static String getDataModelDescription(
			Map<String, String> dataModel) {
		if (dataModel != null) {
			return dataModel.get(DATA_MODEL_DESC);
		}
		return null;
	}

	/**
	 * <p>
	 * Checks if a Data model is default for the BSP
	 * </p>
	 * 
	 * @param dataModel
	 *            the Data Model from the function getDataModelList
	 * @return <code>true</code> if the provided datamodel is default;
	 *         otherwise <code>false</code>
	 */
	public static boolean isDefaultDataModel(Map<String, String> dataModel) {
		if (dataModel != null) {
			String isDef = dataModel.get(DATA_MODEL_IS_DEFAULT);
			if (isDef != null) {
				// Only "1" counts as default.
				return isDef.equals("1") ? true : false;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Retrieves the certification options for a given BSP
	 * </p>
	 * 
	 * @param bspDir
	 *            Directory of the BSP.
	 * @return the certification options for a given BSP.
	 */
	public static Map<String, String> getCertBspOptions(IWRInstallRegistry.IWRPlatform platform,
			String bspDir) throws JTCLException {
		return TCLCommandManager.getInstance().getTclCommands(platform)
				.cmpGetCertOptions(bspDir);
	}

	/**
	 * <p>
	 * Retrieves the list of POS types for a given BSP
	 * </p>
	 * 
	 * @param bspDir
	 *            Directory of the BSP.
	 * @return the list of POS types for a given BSP.
	 */
	public static String[] getPOSTypes(IWRInstallRegistry.IWRPlatform platform,
			String bspDir) throws JTCLException {
		return TCLCommandManager.getInstance().getTclCommands(platform)
				.cmpGetPOSTypes(bspDir);
	}

	/**
	 * <p>
	 * Retrieves the list of POS types for a given BSP
	 * </p>
	 * 
	 * @param bspDir
	 *            Directory of the BSP.
	 * @return <ul>
	 *         <li>POS_TYPE_LABEL</li>
	 *         <li>POS_TYPE_CMD</li>
	 *         <li>POS_TYPE_PROFILES</li>
	 *         </ul>
	 */
	public static List<Map<String, String>> getPOSTypeList(
			IWRInstallRegistry.IWRPlatform platform, String bspDir) throws JTCLException {

		String[] posTypeInformation = getPOSTypes(platform, bspDir);
		// Fewer than three strings give null.
		if ((posTypeInformation == null) || (posTypeInformation.length < 3)) {
			return null;
		}

		List<Map<String, String>> posTypes = new ArrayList<Map<String, String>>();
		// Records are groups of three: label, command and a space-separated profile list. Six
		// strings give two POS types, and the length is expected to be a multiple of three.
		for (int i = 0; i < posTypeInformation.length; i++) {

			HashMap<String, String> posType = new HashMap<String, String>();
			posType.put(POS_TYPE_LABEL, posTypeInformation[i++]);
			posType.put(POS_TYPE_CMD, posTypeInformation[i++]);
			posType.put(POS_TYPE_PROFILES, posTypeInformation[i]);

			posTypes.add(posType);
		}
		return posTypes;
	}

	/**
	 * <p>
	 * Get the POS type label
	 * </p>
	 * 
	 * @param posType
	 *            the POS Type from the function getPosTypeList
	 * @return the POS type label
	 */
	public static String getPosTypeLabel(Map<String, String> posType) {
		if (posType != null) {
			return posType.get(POS_TYPE_LABEL);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the POS type command
	 * </p>
	 * 
	 * @param posType
	 *            the POS Type from the function getPosTypeList
	 * @return the POS type command
	 */
	public static String getPosTypeCommand(Map<String, String> posType) {
		if (posType != null) {
			return posType.get(POS_TYPE_CMD);
		}
		return null;
	}

	/**
	 * <p>
	 * Get the POS type profiles
	 * </p>
	 * 
	 * @param posType
	 *            the POS Type from the function getPosTypeList
	 * @return the POS type profiles
	 */
	public static String[] getPosTypeProfiles(Map<String, String> posType) {
		if (posType != null) {
			String profiles = posType.get(POS_TYPE_PROFILES);
			if (profiles != null) {
				// Profiles are separated by single spaces, so "p1 p2" gives {"p1", "p2"}.
				return profiles.split(" ");
			}
		}
		return null;
	}

	// ////////////////////////////////////
	//
	// PROCESSOR METHODS @ VSB LEVEL
	//
	// ///////////////////////////////////

	/**
	 * <p>
	 * Get the list of available CPUs for VSB projects.
	 * </p>
	 * 
	 * @return the list of available CPUs
	 */
	public static String[] getCPUTypeList(IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {

		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.cmpVsbListCpus();
		}
		// An empty array, not null, is returned when no command set is available;
		// getBootloaderBspList returns null in the same case.
		return new String[] {};
	}

	/**
	 * <p>
	 * Get the list of available BSPs for the specified VSB directory.
	 * </p>
	 * 
	 * @param vsbDir
	 *            the VSB directory
	 * 
	 * @return the list of available BSPs for the specified VSB directory.
	 * 
	 */
	public static String[] getBspListFromVSB(String vsbDir,
			IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.cmpVsbListSupportedBsps(vsbDir);
		}
		return new String[] {};
	}

	// ////////////////////////////////////
	//
	// BOOT LOADER METHODS
	//
	// ///////////////////////////////////

	/**
	 * <p>
	 * Check if the bootloader project is supported
	 * </p>
	 * 
	 * @return <code>true</code> if the bootloader project is supported ;
	 *         otherwise <code>false</code>
	 * 
	 */
	public static boolean bSupportsBootPrjCheck(IWRInstallRegistry.IWRPlatform platform) {
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.bSupportsBootPrjCheck();
		}
		return false;
	}

	/**
	 * <p>
	 * Retrieves the list of supported boot BSPs
	 * </p>
	 * 
	 * @return the list of supported boot BSPs
	 * 
	 */
	public static String[] getBootloaderBspList(IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.cmpGetBspsSupportingBootPrj();
		}
		return null;
	}

	/**
	 * <p>
	 * Checks the the Given BSP can be used for building boot loaders
	 * </p>
	 * 
	 * @param bsp
	 *            the bsp name
	 * 
	 * @return <code>true</code> if the bsp supports boot loader builds;
	 *         otherwise <code>false</code>
	 */
	public static boolean supportsBootloaderBuild(String bsp, IWRInstallRegistry.IWRPlatform platform)
			throws JTCLException {
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.cmpBspIsValidForBootPrj(bsp);
		}
		// Without a command set any BSP counts as valid for boot loader builds, while
		// bSupportsBootPrjCheck reports false.
		return true;
	}

	/**
	 * <p>
	 * Retrieves the list of BSP options for a given BSP
	 * </p>
	 * <ul>
	 * <li>BSPOPTION_OPT_PROFILE</li>
	 * <li>BSPOPTION_OPT_VXPRJ</li>
	 * <li>BSPOPTION_DESC</li>
	 * <li>BSPOPTION_IS_SELECTED</li>
	 * <li>BSPOPTION_IS_READONLY</li>
	 * <li>BSPOPTION_IS_VALID</li>
	 * </ul>
	 * 
	 * @param bspDir
	 *            Directory of the BSP.
	 * @return the list of BSP options for a given BSP
	 */
	public static List<Map<String, String>> getBspOptionsList(
			IWRInstallRegistry.IWRPlatform platform, String bspDir, String vsb, boolean excludeCert)
			throws JTCLException {

		List<Map<String, String>> bspOptionsList = new ArrayList<Map<String, String>>();
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			String[] parts = tclCommands.getBSPOptions();
			// Options from getBSPOptions come first, then those from cmpGetOptionsList. Each
			// source is used only with more than four strings, that is, at least one full
			// five-field record.
			if ((parts != null) && (parts.length > 4)) {
				createBspOptionsList(platform, bspOptionsList, parts, excludeCert);
			}
			parts = tclCommands.cmpGetOptionsList(bspDir, vsb);
			if ((parts != null) && (parts.length > 4)) {
				createBspOptionsList(platform, bspOptionsList, parts, excludeCert);
			}
		}
		return bspOptionsList;
	}

	private static void createBspOptionsList(IWRInstallRegistry.IWRPlatform platform,
			List<Map<String, String>> bspOptionsList, String[] parts,
			boolean excludeCert) throws JTCLException {
		// Each record is five consecutive fields: profile name, vxprj option, description,
		// selected flag and a read-only flag that may be "V". The three post-increments inside
		// plus the loop increment advance i by five per record, so the array length is expected to
		// be a multiple of five.
		for (int i = 0; i < parts.length; i++) {
			HashMap<String, String> option = new HashMap<String, String>();
			String name = parts[i++];
			if ((excludeCert == true) && name.equals("CERT")) {
				// i already points past the name here, so adding 3 and then the loop increment
				// skip the four remaining fields; a CERT record at index 0 moves the next read to
				// index 5.
				i = i + 3; // Skip the remaining fields of this option
				continue;
			}
			option.put(BSPOPTION_OPT_PROFILE, name);
			option.put(BSPOPTION_OPT_VXPRJ, parts[i++]);
			option.put(BSPOPTION_DESC, parts[i++]);
			option.put(BSPOPTION_IS_SELECTED, parts[i++]);
			// "V" asks for validation. An empty name, or one accepted by cmpValidateOptions,
			// becomes writable and valid ("W", "1"); any other becomes read-only and invalid ("R",
			// "0"). Other flags are stored as they come and leave the valid key unset, which
			// isBSPOptionValid reads as valid.
			if (parts[i].equals("V")) {
				if (!name.equals("")
						&& !TCLCommandManager.getInstance()
								.getTclCommands(platform)
								.cmpValidateOptions(name)) {
					option.put(BSPOPTION_IS_READONLY, "R");
					option.put(BSPOPTION_IS_VALID, "0");
				} else {
					option.put(BSPOPTION_IS_READONLY, "W");
					option.put(BSPOPTION_IS_VALID, "1");
				}
			} else {
				option.put(BSPOPTION_IS_READONLY, parts[i]);
			}
			bspOptionsList.add(option);
		}
	}

	/**
	 * <p>
	 * Get the BSP tcl options
	 * </p>
	 * 
	 * @param bspOption
	 *            the BSP options from the function getBspOptionsList
	 * @return the BSP tcl options
	 */
	public static String getBSPTclOptions(
			List<Map<String, String>> bspOption) {
		if (bspOption != null) {
			StringBuffer result = new StringBuffer();
			Iterator<Map<String, String>> itOpt = bspOption.iterator();
			while (itOpt.hasNext()) {
				Map<String, String> option = itOpt.next();
				result.append(option.get(BSPOPTION_OPT_PROFILE));
				result.append(' ');
			}
			// Profile names are joined by single spaces, and an empty list gives "".
			return result.toString().trim();
		}
		return null;
	}

	/**
	 * <p>
	 * Get the BSP vxprj options
	 * </p>
	 * 
	 * @param bspOption
	 *            the BSP options from the function getBspOptionsList
	 * @return the BSP option
	 */
	public static String getBSPVxprjOptions(
			List<Map<String, String>> bspOption) {
		if (bspOption != null) {
			StringBuffer result = new StringBuffer();
			Iterator<Map<String, String>> itOpt = bspOption.iterator();
			while (itOpt.hasNext()) {
				Map<String, String> option = itOpt.next();
				result.append(option.get(BSPOPTION_OPT_VXPRJ));
				result.append(' ');
			}
			return result.toString().trim();
		}
		return null;
	}

	/**
	 * <p>
	 * Get the BSP option description
	 * </p>
	 * 
	 * @param bspOption
	 *            the BSP from the function getBSPOptionsList
	 * @return the BSP option description
	 */
	public static String getBSPOptionDescription(
			Map<String, String> bspOption) {
		if (bspOption != null) {
			return bspOption.get(BSPOPTION_DESC);
		}
		return null;
	}

	/**
	 * <p>
	 * Checks if the BSP option is selected
	 * </p>
	 * 
	 * @param bspOption
	 *            the BSP from the function getBSPOptionsList
	 * @return the BSP option selected
	 */
	public static boolean isBSPOptionSelected(
			Map<String, String> bspOption) {
		if (bspOption != null) {
			String isDef = bspOption.get(BSPOPTION_IS_SELECTED);
			if (isDef != null) {
				return isDef.equals("1") ? true : false;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Checks if the BSP option is read-only
	 * </p>
	 * 
	 * @param bspOption
	 *            the BSP from the function getBSPOptionsList
	 * @return <code>true</code> if the option is read only; otherwise
	 *         <code>false</code>
	 */
	public static boolean isBSPOptionReadonly(
			Map<String, String> bspOption) {
		if (bspOption != null) {
			String isRonly = bspOption.get(BSPOPTION_IS_READONLY);
			if (isRonly != null) {
				// Only "R" counts as read-only.
				return isRonly.equals("R") ? true : false;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Checks if the BSP option is enable for the given BSP
	 * </p>
	 * 
	 * @param bspOption
	 *            the BSP from the function getBSPOptionsList
	 * @return <code>true</code> if the option is enable; otherwise
	 *         <code>false</code>
	 */
	public static boolean isBSPOptionValid(Map<String, String> bspOption) {
		if (bspOption != null) {
			String isValid = bspOption.get(BSPOPTION_IS_VALID);
			if (isValid != null) {
				return isValid.equals("1") ? true : false;
			}
			// An option without the valid key counts as valid; only a null map gives false.
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Determine if the bsp support features
	 * </p>.
	 * 
	 * @return <code>true</code> if the bsp does support features ; otherwise
	 *         <code>false</code>
	 */
	public static boolean bSupportsFeatures(IWRInstallRegistry.IWRPlatform platform) {
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.bSupportsFeatures();
		}
		// Without a command set, features report unsupported, while bundles, autoscale and
		// checkconfig below report supported.
		return false;
	}

	/**
	 * <p>
	 * Determine if the bsp support bundles
	 * </p>
	 * 
	 * @return <code>true</code> if the bsp does support bundles ; otherwise
	 *         <code>false</code>
	 */
	public static boolean bSupportsBundles(IWRInstallRegistry.IWRPlatform platform) {
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.bSupportsBundles();
		}
		return true;
	}

	/**
	 * <p>
	 * Determine if the bsp support autoscale
	 * </p>
	 * 
	 * @return <code>true</code> if the bsp does support autoscale ; otherwise
	 *         <code>false</code>
	 */
	public static boolean bSupportsAutoscale(IWRInstallRegistry.IWRPlatform platform) {
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.bSupportsAutoscale();
		}
		return true;
	}

	/**
	 * <p>
	 * Determine if the bsp support checkconfig
	 * </p>
	 * 
	 * @return <code>true</code> if the bsp does support checkconfig ; otherwise
	 *         <code>false</code>
	 */
	public static boolean bSupportsCheckconfig(IWRInstallRegistry.IWRPlatform platform) {
		ITCLCommands tclCommands = TCLCommandManager.getInstance()
				.getTclCommands(platform);
		if (tclCommands != null) {
			return tclCommands.bSupportsCheckconfig();
		}
		return true;
	}

	// ////////////////////////////////////
	//
	// ATTRIBUTES
	//
	// ///////////////////////////////////

	/**
	 * <p>
	 * Retrieves the CPU attribute of the given BSP
	 * </p>
	 * 
	 * @param bspDir
	 *            Directory of the BSP.
	 * @return the CPU of the BSP
	 */
	public static String getBSPCPU(IWRInstallRegistry.IWRPlatform platform, String bspDir)
			throws JTCLException {
		return TCLCommandManager.getInstance().getTclCommands(platform)
				.cmpBspInfoCPU(bspDir);
	}

	/**
	 * <p>
	 * Retrieves the ARCH attribute of the given BSP
	 * </p>
	 * 
	 * @param bspDir
	 *            Directory of the BSP.
	 * @return the ARCH of the BSP
	 */
	public static String getBSPARCH(IWRInstallRegistry.IWRPlatform platform, String bspDir)
			throws JTCLException {
		return TCLCommandManager.getInstance().getTclCommands(platform)
				.cmpBspInfoARCH(bspDir);
	}

	// ////////////////////////////////////
	//
	// COMMON METHODS FOR CREATE
	//
	// ///////////////////////////////////

	/**
	 * <p>
	 * Get the list of create options of a BSP and Data Model
	 * </p>
	 * 
	 * @param datamodel
	 *            the datamodel
	 * 
	 * @param bsp
	 *            the BSP
	 * 
	 * @return the list of create options
	 * 
	 * @throws JTCLException
	 * 			  in case of error executing the command
	 */
	public static List<Map<String, String>> getSPOptionsList(
			IWRInstallRegistry.IWRPlatform platform, String datamodel, String bsp)
			throws JTCLException {
		List<Map<String, String>> spOptionsList = new ArrayList<Map<String, String>>();
		String[] opts = TCLCommandManager.getInstance()
				.getTclCommands(platform)
				.cmpGetSPCreateOptionsDm(datamodel, bsp);
		if ((opts == null) || (opts.length == 0)) {
			return spOptionsList;
		}
		createOptionsList(platform, spOptionsList, opts);
		return spOptionsList;
	}

	// ////////////////////////////////////
	//
	// VSB PROJECT METHODS
	//
	// ///////////////////////////////////

	/**
	 * <p>
	 * Get the list of options to create the VSB project
	 * </p>
	 * 
	 * @param platform
	 * 	            the wind river platform 
	 * @param bsp
	 *            the BSP
	 * 
	 * @param cpu
	 * 			  the cpu target
	 * 
	 * @return the list of options to create the VSB project
	 * 
	 * @throws JTCLException
	 *             In Case of error executing the command
	 */
	public static List<Map<String, String>> getVSBOptionsList(
			IWRInstallRegistry.IWRPlatform platform, String bsp, String cpu)
			throws JTCLException {
		List<Map<String, String>> vsbOptionsList = new ArrayList<Map<String, String>>();
		String[] opts = TCLCommandManager.getInstance()
				.getTclCommands(platform).cmpGetVsbCreateOptions(bsp, cpu);
		if ((opts == null) || (opts.length == 0)) {
			return vsbOptionsList;
		}
		createOptionsList(platform, vsbOptionsList, opts);
		return vsbOptionsList;
	}

	/**
	 * <p>
	 * Retrieves the list of supported data models to create a VSB
	 * </p>
	 * 
	 * @param platform
	 *            the wind river platform
	 *            
	 * @param bsp
	 *            Directory of the BSP.
	 * @param cpu
	 *            cpu of the BSP
	 * @param type
	 * 			  the type of the vsb to create
	 * @return the list of supported data models
	 */
	public static List<Map<String, String>> getVSBDataModelList(
			IWRInstallRegistry.IWRPlatform platform, String bsp, String cpu, String type)
			throws JTCLException {

		List<Map<String, String>> vsbDataModelList = new ArrayList<Map<String, String>>();
		String[] opts = TCLCommandManager.getInstance()
				.getTclCommands(platform).cmpGetVsbCreateDm(bsp, cpu, type);
		if ((opts == null) || (opts.length == 0)) {
			return vsbDataModelList;
		}
		createOptionsList(platform, vsbDataModelList, opts);
		return vsbDataModelList;
	}

	/**
	 * <p>
	 * Get the list of options to create the VSB project for a data model
	 * </p>
	 * 
	 * @param dm
	 *            the data model
	 * @param bsp
	 *            Directory of the BSP.
	 * @param cpu
	 *            cpu of the BSP
	 * @param type
	 * 			  the type to create
	 * @return the list of options to create the VSB project
	 */
	public static List<Map<String, String>> getVSBOptionsList(
			IWRInstallRegistry.IWRPlatform platform, String dm, String bsp, String cpu,
			String type) throws JTCLException {

		List<Map<String, String>> vsbOptionsList = new ArrayList<Map<String, String>>();
		String[] opts = TCLCommandManager.getInstance()
				.getTclCommands(platform)
				.cmpGetVsbCreateOptionsDm(dm, bsp, cpu, type);
		if ((opts == null) || (opts.length == 0)) {
			return vsbOptionsList;
		}
		createOptionsList(platform, vsbOptionsList, opts);
		return vsbOptionsList;
	}

	// ////////////////////////////////////
	//
	// VIP PROJECT METHODS
	//
	// ///////////////////////////////////

	/**
	 * <p>
	 * Get the list of options to create the VIP project
	 * </p>
	 * 
	 * @param bsp
	 *            the BSP
	 * @param vsb
	 *            the path of the VSB
	 * 
	 * @return the list of options to create the VIP project
	 */
	public static List<Map<String, String>> getVIPOptionsList(
			IWRInstallRegistry.IWRPlatform platform, String bsp, String vsb)
			throws JTCLException {
		List<Map<String, String>> vipOptionsList = new ArrayList<Map<String, String>>();

		String[] opts = TCLCommandManager.getInstance()
				.getTclCommands(platform).cmpGetVipCreateOptions(bsp, vsb);
		if ((opts == null) || (opts.length == 0)) {
			return vipOptionsList;
		}
		createOptionsList(platform, vipOptionsList, opts);
		return vipOptionsList;
	}

	private static void createOptionsList(IWRInstallRegistry.IWRPlatform platform,
			List<Map<String, String>> optionsList, String[] opts)
			throws JTCLException {
		for (String opt : opts) {
			String[] parts = TCLImplInst.getInstance().getTclImpl(platform)
					.split(opt);
			// Each string is split as a list and kept only with more than four parts, so a record
			// holding just the header is dropped.
			if (parts.length > 4) {
				optionsList.add(createOption(parts));
			}
		}
	}

	/**
	 * Builds an option map from its parts: type, name, selected state and
	 * editable state, followed by text/value pairs.
	 */
	private static Map<String, String> createOption(String[] parts) {
		HashMap<String, String> option = new HashMap<String, String>();
		option.put(OPTION_TYPE, parts[0]);
		option.put(OPTION_NAME, parts[1]);
		option.put(OPTION_IS_SELECTED, parts[2]);
		option.put(OPTION_IS_EDITABLE, parts[3]);
		// With an odd number of trailing parts no text/value pair is stored, so the map keeps only
		// the four header keys. Example: {"choice","X","1","W","A","a","B","b"} gives text0=A,
		// value0=a, text1=B and value1=b, eight keys in all, while the same array without its last
		// element gives the four header keys only.
		if ((parts.length - 4) % 2 != 0) {
			return option;
		}
		for (int i = 0; i < (parts.length - 4) / 2; i++) {
			option.put(OPTION_TEXT + i, parts[4 + (i * 2)]);
			option.put(OPTION_VALUE + i, parts[4 + (i * 2) + 1]);
		}
		return option;

	}

	public static boolean isOptionTypeCombo(Map<String, String> option) {
		return "choice".equals(option.get(OPTION_TYPE));
	}

	public static boolean isOptionTypeCheckBox(Map<String, String> option) {
		return "rbutton".equals(option.get(OPTION_TYPE));
	}

	public static String getOptionName(Map<String, String> option) {
		return option.get(OPTION_NAME);
	}

	public static boolean isOptionSelected(Map<String, String> option) {
		return "1".equals(option.get(OPTION_IS_SELECTED));
	}

	public static boolean isOptionEditable(Map<String, String> option) {
		return "W".equals(option.get(OPTION_IS_EDITABLE));
	}

	public static boolean isOptionMultipleSelected(Map<String, String> option) {
		return "mchoice".equals(option.get(OPTION_TYPE));
	}

	/**
	 * Returns the text/value pairs of an option created by
	 * createOption(String[] parts), one single-entry map per pair.
	 */
	public static List<Map<String, String>> getOptionDetails(
			Map<String, String> option) {
		List<Map<String, String>> details = new ArrayList<Map<String, String>>();
		// The pair count comes from the map size, so this relies on the map holding exactly the
		// four header keys plus the textN/valueN keys built by createOption. An eight-key map
		// yields two single-entry maps, each keyed by its text; an odd remainder yields an empty
		// list.
		if ((option.size() - 4) % 2 != 0)
			return details;
		for (int i = 0; i < (option.size() - 4) / 2; i++) {
			HashMap<String, String> tuple = new HashMap<String, String>();
			tuple.put(option.get(OPTION_TEXT + i),
					option.get(OPTION_VALUE + i));
			details.add(tuple);
		}
		return details;

	}

	// ////////////////////////////////////
	//
	// COMMON METHODS FOR FEATURES
	//
	// ///////////////////////////////////

	/**
	 * <p>
	 * Get the result of checking the VSB for VIP build
	 * </p>
	 * 
	 * @param vsb
	 *            the VSB
	 * 
	 * @return the status of the vsb
	 */
	public static String getVSBStatus(IWRInstallRegistry.IWRPlatform platform, String vsb) {
		try {
			return TCLCommandManager.getInstance()
					.getTclCommands(platform).cmpVsbReady(vsb);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(
					"Error checking VSB status", jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Get the result of checking the VSB for VIP creation
	 * </p>
	 * 
	 * @param vsb
	 *            the VSB
	 * 
	 * @return the status of the vsb
	 */
	public static String getVSBVIPCreateStatus(IWRInstallRegistry.IWRPlatform platform,
			String vsb) {
		try {
			return TCLCommandManager.getInstance()
					.getTclCommands(platform).cmpCreateVipVsbReady(vsb);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(
					"Error checking VSB VIP create status", jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Get the attribute
	 * </p>
	 * 
	 * @param attribute
	 *            Name of the attribute, for list of attribute in VIP Command
	 * @return the value of the attribute
	 */
	public static Map<String, String> getAttribute(IWRInstallRegistry.IWRPlatform platform,
			String attribute, String vip) {
		try {
			String[] parts = TCLCommandManager.getInstance()
					.getTclCommands(platform)
					.cmpVipAttributeGet(attribute, vip);
			// At least one field past the four header fields is needed; otherwise null is
			// returned.
			if (parts.length <= 4) {
				return null;
			}
			return createOption(parts);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(
					"Error getting attribute " + attribute, jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Set the attribute
	 * </p>
	 * 
	 * @param attribute
	 *            Name of the attribute, for list of attribute in VIP Command
	 * @param value
	 *            The new value of the attribute
	 */
	public static void setAttribute(IWRInstallRegistry.IWRPlatform platform,
			String attribute, String value) {
		try {
			TCLCommandManager.getInstance().getTclCommands(platform)
					.cmpVipAttributeSet(attribute, value);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError(
					"Error setting attribute " + attribute + " with value "
							+ value, jte);
		}
	}

	// ////////////////////////////////////
	//
	// LAYERS METHODS
	//
	// ///////////////////////////////////

	/**
	 * <p>
	 * Retrieves the layer project data
	 * </p>
	 * 
	 * @param layerDir
	 *            Directory of the layer xml files
	 * 
	 * @return the layer project data
	 * 
	 */
	public static List<String[]> getLayerProjectData(
			IWRInstallRegistry.IWRPlatform platform, String layerDir) throws JTCLException {
		List<String[]> result = new ArrayList<String[]>();
		String[] layerData = TCLCommandManager.getInstance()
				.getTclCommands(platform).cmpGetLayerProjectData(layerDir);
		if (layerData != null) {
			// One split array per record, in order. A null from the command gives an empty list.
			for (String data : layerData) {
				result.add(TCLImplInst.getInstance().getTclImpl(platform)
						.split(data));
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Create layer project
	 * </p>
	 * 
	 * @param layerDir
	 *            Directory of the layer xml files
	 * @param opts
	 *            Options to create the project
	 * @param output
	 *            Holder of the output message
	 * 
	 * @throws JTCLException
	 *             In Case of error executing the command
	 * 
	 */
	public static void createLayerProject(IWRInstallRegistry.IWRPlatform platform,
			String layerDir, String[] opts, StringBuffer output)
			throws JTCLException {
		TCLCommandManager
				.getInstance()
				.getTclCommands(platform)
				.cmpCreateLayerProject(layerDir, opts, output);
	}

	private static final Pattern dblQuotePattern = Pattern.compile("\"");
	private static final Pattern backSlashPattern = Pattern.compile("\\\\");

	/**
	 * <p>
	 * Escape a string appropriately for execution on windows.
	 * </p>
	 * 
	 * @param s
	 * 
	 * @return
	 * 	<ul>
	 * 	<li>When there is no special characters, then just return the same string</li>
	 * 	<li>If the string are already escaped then let it</li>
	 *  <li>otherwise the string with backslashes and double quotes escaped</li>
	 * 
	 */
	public static String escapeArgForWindows(String s) {
		// A string with neither a double quote nor a backslash is returned as is.
		if (s.indexOf('"') < 0 && s.indexOf('\\') < 0) { // nothing to do
			return s;
		}
		// A string holding three consecutive double quotes is returned unchanged, even if it also
		// has backslashes or other quotes.
		if (s.indexOf("\"\"\"") >= 0) { // already escaped
			return s;
		}

		// Backslashes are doubled before quotes are escaped. In the other order, the backslash
		// added in front of each quote would be doubled as well. Example: a\b"c becomes a\\b\"c.
		String t1 = backSlashPattern.matcher(s).replaceAll("\\\\\\\\"); // \ =>
																		// \\
		String t2 = dblQuotePattern.matcher(t1).replaceAll("\\\\\""); // " =>
																		// \"

		return t2;
	}

	/**
	 * <p>
	 * Quote a string so that it is passed as a single argument to sh -c.
	 * </p>
	 * 
	 * @param s
	 *            the argument
	 * 
	 * @return the argument enclosed in single quotes
	 */
	private static String shellQuote(String s) {
		// Each embedded single quote closes the quoted run, adds an escaped quote and reopens the
		// run, so it's becomes 'it'\''s'. The whole result stays one word for sh -c.
		return "'" + s.replace("'", "'\\''") + "'";
	}

	/**
	 * <p>
	 * Executes vxprj once
	 * </p>
	 * 
	 * @param optionsArray
	 *            the options to given to vxprj
	 * @param output
	 * 			the result of the command
	 * @param monitor
	 * 			   the monitor to the progress
	 * @param callback
	 * 			    the callback
	 * @param workingDir
	 * 				the working directory
	 * @return the exit value
	 * 
	 * @throws JTCLException
	 * @throws IOException
	 */
	public static int vxprj(String[] optionsArray, StringBuffer output,
			IProgressMonitor monitor, ProcessMonitor.ICallback callback,
			IPath workingDir, IWRInstallRegistry.IWRPlatform platform) throws JTCLException,
			IOException {
		List<String> options = new ArrayList<String>(Arrays.asList(optionsArray));
		String prjExePath = "vxprj";
		String finalProjExePath = WindUtils.locatePath(platform,
				prjExePath);
		if (finalProjExePath == null) {
			throw new JTCLException("Couldn't find file " + prjExePath);
		}

		// A first option starting with "vxprj" is replaced by the located executable; otherwise
		// the executable is prepended. Both {"vxprj","vsb","create"} and {"vsb","create"} become
		// [path, "vsb", "create"]. optionsArray must hold at least one element.
		if (optionsArray[0].startsWith(prjExePath)) {
			options.set(0, finalProjExePath);
		} else {
			options.add(0, finalProjExePath);
		}

		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}

		// escape the arguments on Windows
		if ("win32".equals(Platform.getOS())) {
			// Index 0 is the executable path and is left untouched; only the arguments after it
			// are escaped.
			for (int i = 1; i < (options.size()); i++) {
				options.set(i, escapeArgForWindows(options.get(i)));
			}
		}

		IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
		Process p = factory.exec(platform, null, options.toArray(new String[options.size()]),
				null, workingDir != null ? workingDir.toFile() : null);
		return ProcessMonitor.monitorProcess(p, monitor, output, callback);
	}

	/**
	 * <p>
	 * Get the list of layers from a VSB Directory
	 * </p>
	 * 
	 * @param vsbDir
	 *            VSB Directory
	 * @param type
	 *            Type of layer list to return
	 * @param pairs
	 *            Parameter to get only category and name in pairs
	 * 
	 */
	public static List<String> getLayers(IWRInstallRegistry.IWRPlatform platform,
			String vsbDir, String type, boolean pairs) {
		try {
			List<String> result = new ArrayList<String>();

			String[] layers = TCLCommandManager.getInstance()
					.getTclCommands(platform)
					.cmpVsbLayerList(vsbDir, type, pairs);
			if (layers != null) {
				for (String layer : layers) {
					// Without pairs the raw strings are returned unsplit.
					if (!pairs) {
						result.add(layer);
					} else {
						String[] parts = TCLImplInst.getInstance()
								.getTclImpl(platform).split(layer);
						// In pairs mode each layer normally adds two consecutive entries: field 14
						// when the record has more than 14 fields, otherwise field 1, followed by
						// field 0. A one-field record adds only field 0, and a record that splits
						// to nothing adds the raw string, so the result is not strictly paired.
						if (parts.length > 14) {
							result.add(parts[14]);
						} else if (parts.length > 1) {
							result.add(parts[1]);
						}

						if (parts.length > 0) {
							result.add(parts[0]);
						} else {
							result.add(layer);
						}
					}
				}
			}
			return result;
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Error getting layers", jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Get the list of all layers from a VSB Directory. This includes dependent
	 * layers
	 * </p>
	 * 
	 * @param vsbDir
	 * VSB Directory
	 * 
	 */
	public static Map<String, List<String>> getNewLayers(IWRInstallRegistry.IWRPlatform platform,
			String vsbDir) {
		try {
			Map<String, List<String>> result = new HashMap<String, List<String>>();

			String[] layers = TCLCommandManager.getInstance()
					.getTclCommands(platform)
					.cmpVsbLayerList(vsbDir, "LlistNew", false);
			if (layers != null) {
				// The array alternates a key and a space-separated value, so {"L1", "A B"} maps L1
				// to [A, B]. A trailing key without a value is ignored.
				for (int i = 0; i < layers.length - 1; i += 2) {
					List<String> entry = new ArrayList<String>();
					entry.addAll(Arrays.asList(layers[i + 1].split(" ")));
					result.put(layers[i], entry);
				}
			}
			return result;
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault().logError("Error getting new layers",
					jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Get information about the layers of a VSB Directory, keyed by layer
	 * </p>
	 * 
	 * @param vsbDir
	 *            VSB Directory
	 * @param type
	 *            Type of layer list to return
	 * 
	 */
	public static Map<String, List<String>> getLayerInfos(IWRInstallRegistry.IWRPlatform platform,
			String vsbDir, String type) {
		try {
			Map<String, List<String>> result = new HashMap<String, List<String>>();

			String[] layers = TCLCommandManager.getInstance()
					.getTclCommands(platform)
					.cmpVsbLayerList(vsbDir, type, true);
			if (layers != null) {
				for (String layer : layers) {
					String[] parts = TCLImplInst.getInstance().getTclImpl(platform).split(layer);
					// A single record with fewer than 18 fields makes the whole result null, not
					// just that layer. Each layer maps field 0 to the list [field 17, field 6].
					if (parts.length < 18) {
						return null;
					}
					List<String> entry = new ArrayList<String>();
					entry.add(parts[17]);
					entry.add(parts[6]);
					result.put(parts[0], entry);
				}
			}
			return result;
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault()
					.logError("Error getting layer infos", jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Get the list of layers names from a VSB Directory
	 * </p>
	 * 
	 */
	public static List<String> getLayerNames(IWRInstallRegistry.IWRPlatform platform,
			String vsbDir, String type) {
		try {
			List<String> result = new ArrayList<String>();

			String[] layers = TCLCommandManager.getInstance()
					.getTclCommands(platform)
					.cmpGetLayerNames(vsbDir, type);
			if (layers != null) {
				for (String layer : layers) {
					String[] parts = TCLImplInst.getInstance()
							.getTclImpl(platform).split(layer);
					if (parts.length > 0) {
						// Every field of every record is added, so the result is flattened rather
						// than holding one entry per layer.
						for (String part : parts) {
							result.add(part);
						}
					} else {
						result.add(layer);
					}
				}
			}
			return result;
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault()
					.logError("Error getting layer names", jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Get the target of a layer in a VSB Directory
	 * </p>
	 * 
	 * @param vsbDir
	 *            VSB Directory
	 * @param layer
	 *            Name of the layer
	 * 
	 */
	public static String getLayerTarget(IWRInstallRegistry.IWRPlatform platform,
			String vsbDir, String layer) {
		try {
			return TCLCommandManager.getInstance().getTclCommands(platform)
					.cmpGetLayerTarget(vsbDir, layer);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault()
					.logError("Error getting layer target", jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Get the information of a layer in a VSB Directory
	 * </p>
	 * 
	 * @param vsbDir
	 *            VSB Directory
	 * @param layer
	 *            Name of the layer
	 * 
	 */
	public static String[] getLayerInfo(IWRInstallRegistry.IWRPlatform platform,
			String vsbDir, String layer, boolean raw) {
		try {
			String info = TCLCommandManager.getInstance()
					.getTclCommands(platform)
					.cmpLayerInfo(layer, vsbDir, raw);
			// A null from the command gives null rather than an empty array.
			if(info == null) {
				return null;
			}
			return TCLImplInst.getInstance().getTclImpl(platform).split(info);
		} catch (JTCLException jte) {
			TCLCorePlugin.getDefault()
					.logError("Error getting layer info", jte);
			return null;
		}
	}

	/**
	 * <p>
	 * Add layers to a project.
	 * </p>
	 * 
	 * @param project
	 *            the project to add the layers
	 * 
	 * @param vsbDir
	 *            the vsb dir
	 * 
	 * @param layers
	 *            the list of layers
	 * 
	 * @param verbose
	 *            the verbose flag
	 * 
	 */
	public static boolean addLayers(final IWRInstallRegistry.IWRPlatform platform,
			final IProject project, final String vsbDir,
			final String[] layers, final boolean verbose,
			final boolean updateOnly) {
		final StringBuffer output = new StringBuffer();
		// A one-element array lets the runnable report the exit code. It stays -1 if the process
		// never ran, and the method then returns false.
		final int[] result = { -1 };

		IMonitoredRunnable runnable = new IMonitoredRunnable() {
			@Override
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				String s = "";
				if (layers.length > 1) {
					s = "s";
				}
				monitor.beginTask((updateOnly ? "Updating" : "Adding")
						+ " layer" + s + "...", IProgressMonitor.UNKNOWN);
				try {
					String prjExePath = "sh";
					String finalProjExePath = WindUtils.locatePath(platform,
							prjExePath);
					if (finalProjExePath == null) {
						throw new JTCLException("Couldn't find file "
								+ prjExePath);
					}

					// The command goes through sh -c with every layer and the VSB path
					// single-quoted, so names with spaces or quotes reach vxprj as single
					// arguments.
					String command = "vxprj vsb add";
					for (String layer : layers) {
						command += " " + shellQuote(layer);
					}
					command += " " + shellQuote(vsbDir);

					IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
					// The process runs with vsbDir as its working directory.
					Process p = factory.exec(platform, null,
							new String[] { finalProjExePath, "-c", command }, null,
							new File(vsbDir));
					result[0] = ProcessMonitor
							.monitorProcess(p, new NullProgressMonitor(),
									output);
					if (result[0] == 0) {
						WRUserInteraction.userInteraction((updateOnly ?
								"Updating" : "Adding") + " Layer" + s,

								"Sucessfully "
								+ (updateOnly ? "updated" : "added")
								+ " layer" + s + ".", output.toString().trim(),
								3);
					} else {
						WRUserInteraction
								.userInteraction("Error during layer manipulation",

								"Could not "
										+ (updateOnly ? "update" : "add")
										+ " layer" + s + ".", output.toString()
										.trim(), 1);
						TCLCorePlugin.getDefault().logError(
								"Error " + (updateOnly ? "updating" : "adding")
								+ " layer" + s,
								new JTCLException(output.toString()));
					}
				} catch (Exception e) {
					WRUserInteraction.userInteraction(
							"Error during layer manipulation",

							"Could not " + (updateOnly ? "update" : "add")
							+ " layer" + s + ".", new Status(
									IStatus.ERROR,
									"com.belretec.tcl.core", "Problem "
									+ (updateOnly ? "updating" : "adding")
									+ " layer" + s, e));
					TCLCorePlugin.getDefault().logError(
							"Error " + (updateOnly ? "updating" : "adding")
							+ " layer" + s, e);
				} finally {
					monitor.done();
				}
			}
		};

		// Exceptions from the runnable are ignored here; the outcome is read only from result[0].
		try {
			WRUserInteraction.runSyncWithProgress(
					runnable, false);
		} catch (InvocationTargetException e) {
		} catch (InterruptedException e) {
		}

		if (result[0] == 0) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Remove layers from a project.
	 * </p>
	 * 
	 * @param project
	 *            the project to remove the layers from
	 * 
	 * @param vsbDir
	 *            the vsb dir
	 * 
	 * @param layers
	 *            the list of layers
	 * 
	 * @param verbose
	 *            the verbose flag
	 * 
	 */
	public static boolean removeLayers(final IWRInstallRegistry.IWRPlatform platform,
			final IProject project, final String vsbDir,
			final String[] layers, final boolean verbose) {
		final StringBuffer output = new StringBuffer();
		final int[] result = { -1 };

		IMonitoredRunnable runnable = new IMonitoredRunnable() {
			@Override
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				String s = "";
				if (layers.length > 1) {
					s = "s";
				}
				monitor.beginTask("Removing layer" + s + "...",
						IProgressMonitor.UNKNOWN);

				try {
					String prjExePath = "sh";
					String finalProjExePath = WindUtils.locatePath(platform,
							prjExePath);
					if (finalProjExePath == null) {
						throw new JTCLException("Couldn't find file "
								+ prjExePath);
					}

					// Same quoting and working directory as addLayers; result[0] stays -1 unless
					// vxprj actually ran.
					String command = "vxprj vsb remove";
					for (String layer : layers) {
						command += " " + shellQuote(layer);
					}
					command += " " + shellQuote(vsbDir);

					IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
					Process p = factory.exec(platform, null,
							new String[] { finalProjExePath, "-c", command }, null,
							new File(vsbDir));
					result[0] = ProcessMonitor
							.monitorProcess(p, new NullProgressMonitor(),
									output);
					if (result[0] == 0) {
						WRUserInteraction.userInteraction("Removing Layer"
								+ s, "Sucessfully removed layer" + s + ".",
								output.toString().trim(), 3);
					} else {
						WRUserInteraction.userInteraction(
								"Error during layer manipulation",

								"Could not remove layer" + s + ".", output
										.toString().trim(), 1);
						TCLCorePlugin.getDefault().logError(
								"Error removing layer" + s,
								new JTCLException(output.toString()));
					}
				} catch (Exception e) {
					WRUserInteraction.userInteraction(
							"Error during layer manipulation",

							"Could not remove layer" + s + ".",

							new Status(IStatus.ERROR, "com.belretec.tcl.core",
									"Problem removing layer" + s, e));
					TCLCorePlugin.getDefault().logError(
							"Error removing layer" + s, e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			WRUserInteraction.runSyncWithProgress(
					runnable, false);
		} catch (InvocationTargetException e) {
		} catch (InterruptedException e) {
		}

		if (result[0] == 0) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Configure features
	 * </p>
	 * 
	 * @param vsbDir
	 *            VSB Directory
	 * @param features
	 *            the features to configure
	 * 
	 */
	public static boolean configureFeatures(final IWRInstallRegistry.IWRPlatform platform,
			final String vsbDir, final List<String> features) {
		final StringBuffer output = new StringBuffer();
		final int[] result = { -1 };

		IMonitoredRunnable runnable = new IMonitoredRunnable() {
			@Override
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				String s = "";
				if (features.size() > 1) {
					s = "s";
				}
				monitor.beginTask("Configuring feature" + s + "...",
						IProgressMonitor.UNKNOWN);

				try {
					String prjExePath = "sh";
					String finalProjExePath = WindUtils.locatePath(platform,
							prjExePath);
					if (finalProjExePath == null) {
						throw new JTCLException("Couldn't find file "
								+ prjExePath);
					}

					// Same quoting and working directory as addLayers; each feature becomes one
					// quoted argument.
					String command = "vxprj vsb config -w";
					for (String feature : features) {
						command += " " + shellQuote(feature);
					}
					command += " " + shellQuote(vsbDir);

					IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
					Process p = factory.exec(platform, null,
							new String[] { finalProjExePath, "-c", command }, null,
							new File(vsbDir));
					result[0] = ProcessMonitor
							.monitorProcess(p, new NullProgressMonitor(),
									output);
					if (result[0] == 0) {
						WRUserInteraction.userInteraction(
								"Configuring feature" + s,
								"Sucessfully configured feature" + s + ".",
								output.toString().trim(), 3);
					} else {
						WRUserInteraction.userInteraction(
								"Error during feature manipulation",

								"Could not configure feature" + s + ".",

								output.toString().trim(), 1);
						TCLCorePlugin.getDefault().logError(
								"Error configuring feature" + s,
								new JTCLException(output.toString()));
					}
				} catch (Exception e) {
					WRUserInteraction.userInteraction(
							"Error during feature manipulation",

							"Could not configure feature" + s + ".",

							new Status(IStatus.ERROR, "com.belretec.tcl.core",
									"Problem configuring feature" + s, e));
					TCLCorePlugin.getDefault().logError(
							"Error configuring features" + s, e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			WRUserInteraction.runSyncWithProgress(
					runnable, false);
		} catch (InvocationTargetException e) {
		} catch (InterruptedException e) {
		}

		if (result[0] == 0) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Create documentation for a Workbench project
	 * </p>
	 * 
	 * @param platform
	 *            The Workbench platform
	 * @param project
	 *            The Workbench project. If this is null, then documentation
	 *            will be created for all layers
	 */
	public static void createProjectDocs(IProgressMonitor monitor,
			IWRInstallRegistry.IWRPlatform platform, IProject project, int[] result, StringBuffer output)
			throws InvocationTargetException, InterruptedException {
		try {
			String prjExePath = "sh";
			String finalProjExePath = WindUtils.locatePath(platform,
					prjExePath);
			if (finalProjExePath == null) {
				throw new JTCLException("Couldn't find file " + prjExePath);
			}

			String command = "vxprj";
			if (project != null) {
				String projectId = WRProjectPropertyManager.getInstance()
						.getProjectType(project);
				// Only source build and image projects are accepted, and the type selects the
				// "vsb" or "vip" domain. Any other type fails with a JTCLException.
				if (projectId
						.equals("VxWorksSourceBuildProject")) {
					command += " vsb";
				} else if (projectId
						.equals("VxWorksImageProject")) {
					command += " vip";
				} else {
					throw new JTCLException(
							"Invalid project type to create documentation");
				}
				command += " createDocs";
				// The number of parallel jobs equals the processor count, giving " -j8" on eight
				// processors.
				command += " -j" + Runtime.getRuntime().availableProcessors();
				command += " " + shellQuote(project.getLocation().toString());
			} else {
				command += " createDocs";
				// With no project, docs are built for all layers from WIND_HOME.
				command += " ALL_LAYERS";
			}

			IPath windHomePath = new Path(WindUtils.expandPath(platform,
					"$WIND_HOME"));
			IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
			Process p = factory.exec(platform, null,
					new String[] { finalProjExePath, "-c", command },
					null, project != null ? project.getLocation().toFile()
							: windHomePath.toFile());
			result[0] = ProcessMonitor
					.monitorProcess(p, monitor, null, null, output,
							null, false);
			if (project != null) {
				// Refreshed so that files written by the docs build appear in the workspace.
				project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			}
		} catch (Exception e) {
			// Every failure, including a missing sh or a bad project type, reaches the caller as
			// an InvocationTargetException. monitor.done runs either way.
			throw new InvocationTargetException(e);
		} finally {
			monitor.done();
		}
	}

	/**
	 * <p>
	 * Install the documentation for a workbench project into WIND_HOME
	 * </p>
	 * 
	 * @param platform
	 *            The workbench platform
	 * @param project
	 *            The workbench project
	 * @param forUser
	 *            If true, install the documentation for the user only;
	 *            otherwise, make the documentation public for all users of this
	 *            workbench
	 */
	public static void installProjectDocs(IProgressMonitor monitor,
			IWRInstallRegistry.IWRPlatform platform, IProject project, boolean forUser, int[] result, StringBuffer output)
			throws InvocationTargetException, InterruptedException {
		try {
			String prjExePath = "sh";
			String finalProjExePath = WindUtils.locatePath(platform,
					prjExePath);
			if (finalProjExePath == null) {
				throw new JTCLException("Couldn't find file " + prjExePath);
			}

			IPath windHomePath = new Path(WindUtils.expandPath(platform,
					"$WIND_HOME"));
			IPath installScript = windHomePath
					.append("workbench-4/eclipse/setup/plugin_install.sh");
			// The script and the project's docs folder are both checked before anything runs.
			if (!installScript.toFile().exists()) {
				throw new JTCLException("Couldn't find file "
						+ installScript.toString());
			}

			IPath docsFolderPath = project.getLocation().append("docs");
			if (!docsFolderPath.toFile().exists()) {
				throw new JTCLException("Couldn't find docs in "
						+ docsFolderPath.toString());
			}

			// For a per-user install the command reads '<script>' -wb '<WIND_HOME>' -ts -user
			// -srcdir '<project>/docs'.
			String command = shellQuote(installScript.toString());
			command += " -wb " + shellQuote(windHomePath.toString());
			command += " -ts";
			command += forUser ? " -user" : "";
			command += " -srcdir " + shellQuote(docsFolderPath.toString());

			IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
			Process p = factory.exec(platform, null,
					new String[] { finalProjExePath, "-c", command },
					null, project.getLocation().toFile());
			result[0] = ProcessMonitor
					.monitorProcess(p, monitor, null, null, output,
							null, false);
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		} finally {
			monitor.done();
		}
	}

	/**
	 * <p>
	 * Install the contents of the provided documentation directory. This method
	 * will look for the plugin_install.sh script under the provided Workbench
	 * platform.
	 * </p>
	 * 
	 * @param platform
	 *            the Workbench platform
	 * @param docsFolder
	 *            the documentation folder to be installed
	 * @param forUser
	 *            flag indicating if the documentation is only for this user, or
	 *            for users of this Workbench installation
	 * @param result
	 *            return parameter for the exit status of the installation
	 *            process. If the value is 0 then the process completed
	 *            successfully
	 * @param output
	 *            standard error/output from the installation process
	 * @return the installation runnable
	 */
	public static IMonitoredRunnable getInstallProjectDocsRunnable(
			final IWRInstallRegistry.IWRPlatform platform, final String docsFolder,
			final boolean forUser, final int[] result,
			final StringBuffer output) {

		// Nothing runs until the caller runs the returned runnable, and its exit code is written
		// to result[0].
		return new IMonitoredRunnable() {

			@Override
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {

					IPath docsFolderPath = new Path(docsFolder);
					if (!docsFolderPath.toFile().exists()) {
						throw new JTCLException("Couldn't find docs in "
								+ docsFolderPath.toString());
					}

					String prjExePath = "sh";
					String finalProjExePath = WindUtils.locatePath(platform,
							prjExePath);
					if (finalProjExePath == null) {
						throw new JTCLException("Couldn't find file "
								+ prjExePath);
					}

					IPath windHomePath = new Path(WindUtils.expandPath(
							platform, "$WIND_HOME"));
					IPath installScript = windHomePath
							.append("workbench-4/eclipse/setup/plugin_install.sh");
					if (!installScript.toFile().exists()) {
						throw new JTCLException("Couldn't find file "
								+ installScript.toString());
					}

					String command = shellQuote(installScript.toString());
					command += " -wb " + shellQuote(windHomePath.toString());
					command += " -ts";
					command += forUser ? " -user" : "";
					command += " -srcdir " + shellQuote(docsFolderPath.toString());

					IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
					Process p = factory.exec(platform, null,
							new String[] { finalProjExePath, "-c", command },
							null, docsFolderPath.toFile());
					result[0] = ProcessMonitor.monitorProcess(p, monitor,
							null, null, output, null, false);
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}

		};
	}

	/**
	 * <p>
	 * Install the documentation found in WIND_BASE to the Workbench install
	 * directory
	 * </p>
	 * 
	 * @param platform
	 *            the workbench platform
	 * @param forUser
	 *            if true, install only for the user; otherwise, install for all
	 *            users of this workbench
	 */
	public static void installDocs(IProgressMonitor monitor,
			IWRInstallRegistry.IWRPlatform platform, boolean forUser, int[] result, StringBuffer output)
			throws InvocationTargetException, InterruptedException {
		try {
			String prjExePath = "sh";
			String finalProjExePath = WindUtils.locatePath(platform,
					prjExePath);
			if (finalProjExePath == null) {
				throw new JTCLException("Couldn't find file " + prjExePath);
			}

			IPath windHomePath = new Path(WindUtils.expandPath(platform,
					"$WIND_HOME"));
			IPath installScript = windHomePath
					.append("workbench-4/eclipse/setup/plugin_install.sh");
			if (!installScript.toFile().exists()) {
				throw new JTCLException("Couldn't find file "
						+ installScript.toString());
			}

			IPath windBasePath = new Path(WindUtils.expandPath(platform,
					"$WIND_BASE"));
			// The source is WIND_BASE/docs rather than a project folder.
			IPath installDocsPath = windBasePath.append("docs");
			if (!installDocsPath.toFile().exists()) {
				throw new JTCLException("Couldn't find docs in "
						+ installDocsPath.toString());
			}

			String command = shellQuote(installScript.toString());
			command += " -wb " + shellQuote(windHomePath.toString());
			command += " -ts";
			command += forUser ? " -user" : "";
			command += " -srcdir " + shellQuote(installDocsPath.toString());

			IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
			Process p = factory.exec(platform, null,
					new String[] { finalProjExePath, "-c", command },
					null, windHomePath.toFile());
			result[0] = ProcessMonitor
					.monitorProcess(p, monitor, null, null, output,
							null, false);
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		} finally {
			monitor.done();
		}
	}

	/**
	 * <p>
	 * Uninstall the documentation for a workbench documentation project
	 * </p>
	 * 
	 * @param platform
	 *            the workbench platform
	 * @param prjName
	 *            the name of the workbench documentation project id
	 * @param removeInstall
	 *            if true, then the documentation will be removed for all users
	 *            of this workbench installation
	 * @param forUser
	 *            if true, then the documentation will be removed for this user
	 *            only
	 * @param result
	 *            return parameter for the exit status of the uninstalltion
	 *            process. If the value is 0 then the process completed
	 *            successfully
	 * @param output
	 *            standard error/output from the uninstallation process
	 * @return the uninstall runnable
	 */
	public static IMonitoredRunnable getUninstallDocsRunnable(
			final IWRInstallRegistry.IWRPlatform platform, final String prjName,
			final boolean removeInstall, final boolean forUser,
			final int[] result, final StringBuffer output) {

		return new IMonitoredRunnable() {

			@Override
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {

					String prjExePath = "sh";
					String finalProjExePath = WindUtils.locatePath(platform,
							prjExePath);
					if (finalProjExePath == null) {
						throw new JTCLException("Couldn't find file "
								+ prjExePath);
					}

					IPath windHomePath = new Path(WindUtils.expandPath(
							platform, "$WIND_HOME"));
					IPath uninstallScript = windHomePath
							.append("workbench-4/eclipse/setup/vx_doc_uninstall.sh");
					if (!uninstallScript.toFile().exists()) {
						throw new JTCLException("Couldn't find file "
								+ uninstallScript.toString());
					}

					String command = shellQuote(uninstallScript.toString());
					command += " -wb " + shellQuote(windHomePath.toString());
					command += forUser ? " -user" : "";
					// removeInstall takes precedence: with it only -g is passed and prjName is
					// ignored; otherwise -p names the project.
					command += removeInstall ? " -g" : " -p " + shellQuote(prjName);

					IWREnvProcessFactory factory = WRInstallRegistryFactory.getInstance().getWREnv().getProcessFactory();
					Process p = factory.exec(platform, null,
							new String[] { finalProjExePath, "-c", command },
							null, windHomePath.toFile());
					result[0] = ProcessMonitor.monitorProcess(p, monitor,
							null, null, output, null, false);
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}

		};
	}
}
