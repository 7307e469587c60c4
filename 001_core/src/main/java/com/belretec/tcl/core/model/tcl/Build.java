package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

/**
 * Manages a build.
 */
public class Build {

	//	******************************************************************
	//	PUBLIC METHODS
	//	******************************************************************
	/**
	 * Constructor.
	 *
	 * @param project Project to work on
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public Build (Project project) throws JTCLException
	{
		this (project, null);
	}

	/**
	 * Constructor.
	 *
	 * @param project Project to work on
	 * @param name builds name
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public Build (Project project, String name) throws JTCLException
	{
		// The project is stored before the helper objects are built, because each of their
		// constructors reads getProject() and throws JTCLException when it is null.
		this.mProject = project;

		this.setMacros (new BuildMacroList(this));
		this.setTools(new BuildToolList (this));
		this.setLink (new BuildLink (this));
		// With no name given, the current build is asked for through the platform's command set.
		// If no command set exists, mName stays null and get() throws later.
		if (name == null)
		{
			ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());
			if (tclCommands != null)
			{
				this.mName = tclCommands.prjBuildCurrentGet (mProject);
			}
		}
		else
			this.mName = name;
	}

	/**
	 * Returns the associated project.
	 *
	 * @return See description.
	 */
	public Project getProject ()
	{
		return this.mProject;
	}

	/**
	 * Returns the builds name.
	 *
	 * @return See description.
	 * @throws JTCLException Thrown in case of invalid name or build
	 */
	public String get () throws JTCLException
	{
		if (this.mName != null)
			return this.mName;
		else
			throw new JTCLException (this.getClass().getName () + " : invalid name (null)");
	}

	/**
	 * Returns a list of build specs
	 *
	 * @return See description.
	 * @throws JTCLException Thrown in case of invalid input data or handle
	 */
	public Build[] list () throws JTCLException
	{
		// Stays empty when the platform has no command set.
		Build[] builds = new Build[0];

		ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());

		if (tclCommands != null)
		{
			String[] strs = tclCommands.prjBuildListGet (mProject);

			builds = new Build[strs.length];

			// Each entry gets an explicit name, so no current-build lookup is made per entry.
			for (int ix = 0; ix < strs.length; ++ix)
				builds[ix] = new Build (mProject, strs[ix]);
		}
		return builds;
	}

	/**
	 * Create a new build spec
	 *
	 * @param buildSpec Name of build to create
	 * @param toolChain Name of the toolchain to use
	 * @return Result of TCL command
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public String create (String buildSpec, String toolChain) throws JTCLException
	{
		// Unlike list(), this does not check for a missing command set. The Tcl result string is
		// passed straight back.
		return TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).prjBuildSpecCreate (mProject, buildSpec, toolChain);
	}

	/**
	 * Copy current build spec to new build
	 *
	 * @param srcBuildSpec the the source build spec
	 * @param destBuildSpec the name of copied build spec
	 * @return Result of TCL command
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public String copy (String srcBuildSpec, String destBuildSpec) throws JTCLException
	{
		return TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).prjBuildSpecCopy (mProject, srcBuildSpec, destBuildSpec);
	}

	/**
	 * Delete existing build spec
	 *
	 * @param buildSpec Name of build to delete
	 * @return Result of TCL command
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public String delete (String buildSpec) throws JTCLException
	{
		return TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).prjBuildSpecDelete (mProject, buildSpec);
	}

	/**
	 * change current build spec
	 *
	 * @param build Build to set
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public void set (Build build) throws JTCLException
	{
		// The name is read first, so a build with a null name throws before any command is sent
		// and mName is left unchanged.
		String buildSpec = build.get();

		TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpBuildSpecSet (buildSpec);

		// The name is updated only after the command returned without throwing.
		this.mName = buildSpec;
	}

	/**
	 * Change current build.
	 *
	 * @param build Build to change to.
	 * @throws JTCLException Thrown in case of invalid input data or handle
	 */
	public void setName (Build build) throws JTCLException
	{
		// Only the local name changes here. No Tcl command is sent, unlike set().
		String buildSpec = build.get();

		this.mName = buildSpec;
	}

	/**
	 * Set the list of build tools.
	 *
	 * @param tools List of build tools.
	 */
	private void setTools (BuildToolList tools)
	{
		this.tools = tools;
	}

	/**
	 * Returns the list of build tools.
	 *
	 * @return See description.
	 */
	public BuildToolList getTools ()
	{
		return this.tools;
	}

	/**
	 * Set the link manager.
	 * @param link Link manager.
	 */
	private void setLink (BuildLink link)
	{
		this.link = link;
	}

	/**
	 * Returns the build link manager.
	 *
	 * @return See description.
	 */
	public BuildLink getLink ()
	{
		return this.link;
	}

	/**
	 * Set the build macro list.
	 *
	 * @param macros Macro list.
	 */
	private void setMacros (BuildMacroList macros)
	{
		this.macros = macros;
	}

	/**
	 * Returns the list of build macros.
	 *
	 * @return See description.
	 */
	public BuildMacroList getMacros ()
	{
		return this.macros;
	}

	//	******************************************************************
	//	PRIVATE ATTRIBUTES
	//	******************************************************************
	/** List of build macros. */
	private BuildMacroList macros = null;
	/** List of build tools. */
	private BuildToolList tools = null;
	/** Link manager. */
	private BuildLink link = null;
	/** Associated project. */
	private Project mProject = null;
	/** Name of build. */
	private String mName = null;
}
