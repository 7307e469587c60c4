package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages a build macro list.
 */
public class BuildMacroList {

	//	******************************************************************
	//	PUBLIC METHODS
	//	******************************************************************
	/**
	 * Constructor.
	 *
	 * @param build Build to follow up
	 * @throws JTCLException Thrown in case of invalid input data.
	 */
	public BuildMacroList (Build build) throws JTCLException
	{
		if (build == null)
			throw new JTCLException (this.getClass ().getName () + " : Invalid build (null)");

		this.mBuild = build;
		this.mProject = build.getProject();

		if (this.mProject == null)
			throw new JTCLException (this.getClass ().getName () +
				" : Invalid project (null)");

		// This cache of names is filled by get() and update(). Until one of them has run,
		// contains() returns false.
		this.mNames = new ArrayList<String> ();
	}

	/**
	 * Returns the list of build macros.
	 *
	 * @return See description
	 * @throws JTCLException Thrown in case of invalid input data or handle
	 */
	public BuildMacro[] get () throws JTCLException
	{
		StringBuffer cmd = new StringBuffer ("prjBuildMacroListGet ");
		String hProj = this.mProject.getHandle ();
		// The build name is read before the handle check, so a build with a null name throws here.
		String hSpec = this.mBuild.get ();
		int ix = 0;

		if (hProj != null)
			cmd.append (hProj).append (" ").append (hSpec);
		else
			throw new JTCLException ("BuildMacroList.get () : wrong project handle");
		// One evaluation lists the names, then one more runs per macro. Names are inserted into
		// the command text as they are.
		String[] strs = TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).evalAndSplit (cmd.toString ());
		String value;
		BuildMacro[] macros = new BuildMacro[strs.length];

		// The cache is cleared only after the list call succeeded. If a per-macro call throws, it
		// holds just the names read so far.
		this.mNames.clear ();
		for (ix = 0; ix < strs.length; ++ix)
		{
			cmd = new StringBuffer ("prjBuildMacroGet ");
			cmd.append (hProj).append (" ").append (hSpec).append (" ");
			cmd.append (strs[ix]);
			value = TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).eval (cmd.toString ());
			macros[ix] = new BuildMacro (strs[ix], value);
			this.mNames.add (strs[ix]);
		}

		return macros;
	}

	/**
	 * Retrieves the requested build macro
	 *
	 * @param name Name of build make macro
	 * @return See description
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public BuildMacro get (String name) throws JTCLException
	{
		// Unlike get(), this command carries no project handle or build name.
		StringBuffer cmd = new StringBuffer ("cmpBuildMacroGet ");

		cmd.append (name);
		String res = TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).eval (cmd.toString ());
		return new BuildMacro (name, res);
	}

	/**
	 * Set name/value pair in macro list.
	 *
	 * @param macro Macro name/value pair.
	 * @throws JTCLException Thrown in case of invalid input data or handle
	 */
	public void set (BuildMacro macro) throws JTCLException
	{
		StringBuffer cmd = new StringBuffer("cmpBuildMacroSet ");

		cmd.append (macro.getName ()).append (" ");
		// The value is quoted so that it reaches Tcl as one literal word, spaces, $ and brackets
		// included.
		cmd.append (TCLDefaultCommands.tclQuote (macro.getValue ()));
		TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).eval (cmd.toString ());
		// The name cache is refreshed so contains() reflects the change.
		this.update ();
	}

	/**
	 * Removes the build macro from the list.
	 *
	 * @param macro Macro to remove
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public void remove (BuildMacro macro) throws JTCLException
	{
		StringBuffer cmd = new StringBuffer ("prjBuildMacroRemove ");
		String hProj = this.mProject.getHandle ();

		if (hProj != null)
			cmd.append (hProj).append (" ").append (this.mBuild.get());
		else
			throw new JTCLException ("BuildMacroList.remove () : wrong project handle");
		cmd.append (" ").append (macro.getName ());
		TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).eval (cmd.toString ());

		this.update ();
	}

	/**
	 * Returns a value signaling that the list of build macros contains
	 * the supplied macro. If the macro is missing <b>false</b> is returned.
	 *
	 * @param macro The requested macro
	 * @return See description
	 */
	public boolean contains (BuildMacro macro)
	{
		return this.mNames.contains (macro.getName ());
	}

	//	******************************************************************
	//	PROTECTED METHODS
	//	******************************************************************

	/**
	 * Update list of macro names.
	 * @throws JTCLException Thrown in case of invalid input data or handle
	 */
	protected void update () throws JTCLException
	{
		StringBuffer cmd = new StringBuffer ("prjBuildMacroListGet ");
		String hProj = this.mProject.getHandle ();
		String[] macros;
		int ix = 0;

		if (hProj != null)
		{
			try
			{
				cmd.append (hProj).append (" ").append (this.mBuild.get());
				// If the list command fails, mNames keeps its previous contents and the error is
				// rethrown with this method's name.
				macros = TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).evalAndSplit (cmd.toString ());
				this.mNames.clear ();
				for (ix = 0; ix < macros.length; ++ix)
					this.mNames.add (macros[ix]);
			}
			catch (JTCLException jte)
			{
				throw new JTCLException ("BuildMacroList.update () : caught \"" +
					jte.getMessage () + "\"");
			}
		}
		else
			throw new JTCLException ("BuildMacroList.update () : wrong project handle");
	}

	//	******************************************************************
	//	PRIVATE ATTRIBUTES
	//	******************************************************************
	/** Associated project. */
	private Project mProject = null;
	/** Macro names. */
	private List<String> mNames = null;
	/** Current build. */
	private Build mBuild = null;
}
