package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Manages link ordering of a build project.
 */
public class BuildLink {

	//	******************************************************************
	//	PUBLIC METHODS
	//	******************************************************************
	/**
	 * Constructor.
	 * @param build Build to work on.
	 * @throws JTCLException Thrown in case of invalid input data.
	 */
	public BuildLink (Build build) throws JTCLException {
		// Both the build and its project are required. Every later method dereferences mProject
		// without a check.
		if (build == null)
			throw new JTCLException (this.getClass ().getName () + " : Invalid build (null)");

		this.mBuild = build;
		this.mProject = build.getProject ();

		if (this.mProject == null)
			throw new JTCLException (this.getClass ().getName () +
					" : Invalid project (null) for build " + this.mBuild.get ());
	}
	
	/**
	 * Returns the object files that are part of this build using
	 * the old API.
	 * 
	 * @param monitor Usual progress monitor.
	 * @return See description.
	 * @throws JTCLException Thrown in case of invalid input data.
	 * @throws InterruptedException Thrown in case of cancelation.
	 */
	private String[] orderOld (IProgressMonitor monitor) throws JTCLException, InterruptedException {
		// Makes one Tcl call per source file. The monitor is ticked and checked for cancellation
		// once every 10 files. With 25 files that happens before files 11 and 21, giving 2 ticks.
		String[] srcFiles = this.mProject.getFiles ().get ();
		List<String> objInfos = new ArrayList<String> ();
		String fileInfo;
		int ix = 0;
		int pCount = 0;

		for (ix = 0; ix < srcFiles.length; ++ix)
		{
			if (pCount == 10 &&
					monitor != null)
			{
				// With a null monitor pCount is never reset and just keeps counting.
				pCount = 0;
				monitor.worked (1);
				if (monitor.isCanceled ())
					throw new InterruptedException ();
			}

			pCount++;

			fileInfo = null;

			fileInfo =  TCLCommandManager.getInstance().getTclCommands(this.mProject.getPlatform()).prjFileInfoGet (this.mProject, srcFiles[ix], this.mObjectType);

			// Null or empty info is skipped, so the result can be shorter than the source file
			// list.
			if (fileInfo != null &&
					fileInfo.length () != 0)
				objInfos.add (fileInfo);
		}
		return objInfos.toArray (new String[objInfos.size ()]);
	}
	
	/**
	 * Returns the object files that are part of this build using
	 * the new API.
	 * 
	 * @param monitor Usual progress monitor.
	 * @return See description.
	 * @throws JTCLException Thrown in case of invalid input data.
	 * @throws InterruptedException Thrown in case of cancelation.
	 */
	private String[] orderNew (IProgressMonitor monitor) throws JTCLException, InterruptedException {
		// Makes a single list call. The monitor is ticked and checked for cancellation only once,
		// after the fetch.
		List<String> objInfos = new ArrayList<String> ();
		String fileInfo;
		int ix = 0;
		String[] oFiles = new String[0];
		
		ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(this.mProject.getPlatform());
		
		if (tclCommands != null)
		{
			oFiles = tclCommands.prjObjectListGet (mProject);
		}

		if (monitor != null)
		{
			monitor.worked (1);
			if (monitor.isCanceled ())
				throw new InterruptedException ();
		}

		for (ix = 0; ix < oFiles.length; ++ix)
		{
			fileInfo = oFiles[ix];
			if (fileInfo != null &&
					fileInfo.length () != 0)
				objInfos.add (fileInfo);
		}
		return objInfos.toArray(new String[objInfos.size ()]);
	}

	/**
	 * Returns a list of all objects in the link ordering.
	 *
	 * @return See description.
	 * @throws JTCLException Thrown in case of invalid input data or handle
	 */
	public String[] order () throws JTCLException {
		return order (null);
	}
	
	/**
	 * Returns a list of all objects in the link ordering.
	 * 
	 * @param m Usual progress monitor.
	 * @return See description.
	 * @throws JTCLException Thrown in case of invalid input data or handle
	 */
	public String[] order (IProgressMonitor m) throws JTCLException {
		// Stays empty when there is no command set or when the monitor cancels. Cancellation is
		// swallowed below, so callers cannot tell it apart from an empty link order.
		String[] result = new String[0];

		try
		{
			ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(this.mProject.getPlatform());
			
			if (tclCommands != null)
			{
				// The object-list command is used when the platform offers it; otherwise this
				// falls back to one file-info query per source file.
				if (tclCommands.hasPrjObjectListGet ())
					result = this.orderNew (m);
				else
					result = this.orderOld (m);
			}
		}
		catch (InterruptedException ex)
		{}
		return result;
	}



	/**
	 * Returns a string describing the project, build and link order.
	 * @return See description.
	 */
	public String toString () {
		// Building this string runs order(), which issues Tcl commands. If the build name cannot
		// be read, "build=" is left empty.
		StringBuffer str = new StringBuffer (this.getClass ().getName ());
		str.append (" (project=").append (this.mProject.getName ());
		str.append (", build=");
		try
		{
			str.append (mBuild.get ());
		}
		catch (JTCLException jte)
		{}
		str.append (", files=");
		try
		{
			String[] objFiles = this.order ();
			int ix = 0;

			for (ix = 0; ix < objFiles.length; ++ix)
			{
				str.append (objFiles[ix]);
				if (ix < objFiles.length - 1)
					str.append (", ");
			}
		}
		catch (JTCLException jte)
		{
			str.append (jte.getMessage ());
		}
		str.append (")");
		return str.toString ();
	}
	
	/**
	 * Set the order of object files for this build.
	 * 
	 * @param oFiles List of object files.
	 * @param orderMap Map of object and source files
	 * @throws JTCLException Thrown in case of invalid data or handle.
	 */
	public void setObjectOrder (List<String> oFiles, Map<String,String> orderMap) throws JTCLException
	{
		// The list is copied into an ArrayList because the fixed-size list from Arrays.asList
		// would reject the remove() below.
		List<String> srcFiles = new ArrayList<String> (Arrays.asList (this.mProject.getFiles ().get ()));
		List<String> srcFilesNew = new ArrayList<String> ();
		int i = 0;
		int size;

		Iterator<String> nextOFile = oFiles.iterator ();
		String oFile;
		String srcFile;

		while (nextOFile.hasNext ())
		{
			oFile = nextOFile.next ();
			// Objects with no mapped source file are skipped.
			srcFile = orderMap.get (oFile);
			if (srcFile != null)
			{
				srcFiles.remove (srcFile);
				srcFilesNew.add (srcFile);
			}
		}
		// Sources not reached through oFiles keep their old relative order and go after the
		// ordered ones. Files [a.c, b.c, c.c] with objects [c.o, a.o] mapping to c.c and a.c give
		// [c.c, a.c, b.c].
		srcFilesNew.addAll (srcFiles);

		StringBuffer value = new StringBuffer ();

		Iterator<String> nextFile = srcFilesNew.iterator ();
		String file;

		size = srcFilesNew.size ();
		while (nextFile.hasNext ())
		{
			file = nextFile.next ();

			// Header files are left out of the stored file list.
			if (!TCLProjectManagement.isHeaderFile (file))
			{
				value.append (file);
				if (i < size - 1)
					value.append (" ");
			}
			i++;
		}

		// The whole order is written as one space-separated PROJECT_FILES tag. The cached file
		// list is then refreshed so later reads see the new order.
		TCLCommandManager.getInstance().getTclCommands(this.mProject.getPlatform()).prjTagDataSet (this.mProject, "PROJECT_FILES", value.toString ());

		this.mProject.getFiles ().update ();
	}
	
	/**
	 * Get the order of object files for this build.
	 * 
	 * @param monitor Usual progress monitor.
	 * @return See description.
	 * @throws JTCLException Thrown in case of invalid data or handle.
	 * @throws InterruptedException Thrown in case of cancelation.
	 */
	public Map<String,String> orderMap (IProgressMonitor monitor) throws JTCLException, InterruptedException
	{
		// Maps object info to its source file. If two sources yield the same object info, the
		// later source wins. Unlike order(), cancellation is thrown to the caller here.
		String[] srcFiles = this.mProject.getFiles ().get ();
		Map<String,String> objInfos = new HashMap<String, String> ();
		String srcFile;
		String fileInfo;
		int ix = 0;
		int pCount = 0;

		for (ix = 0; ix < srcFiles.length; ++ix)
		{
			srcFile = srcFiles[ix];

			if (pCount == 10 &&
					monitor != null)
			{
				pCount = 0;
				monitor.worked (1);
				if (monitor.isCanceled ())
					throw new InterruptedException ();
			}

			pCount++;

			fileInfo = null;

			fileInfo =  TCLCommandManager.getInstance().getTclCommands(this.mProject.getPlatform()).prjFileInfoGet (this.mProject,
					srcFile, this.mObjectType);

			if (fileInfo != null &&
					fileInfo.length () != 0)
				objInfos.put (fileInfo, srcFile);
		}

		return objInfos;
	}

	//	******************************************************************
	//	PRIVATE ATTRIBUTES
	//	******************************************************************
	/** Associated project. */
	private Project mProject = null;
	/** Object type to retrieve [archive, objects, all]. */
	private String mObjectType = "objects";
	/** Associated build. */
	private Build mBuild = null;
}
