package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class which abstracts a list of build tools.
 */
public class BuildToolList {

	//	******************************************************************
	//	PUBLIC METHODS
	//	******************************************************************
	/**
	 * Constructor.
	 *
	 * @param build Build to manage.
	 * @throws JTCLException Thrown in case of invalid input data.
	 */
	public BuildToolList (Build build) throws JTCLException
	{
		if (build == null)
			throw new JTCLException (this.getClass ().getName () +
				" : Invalid build (null)");

		// Only the project is kept. The build is not stored.
		this.mProject = build.getProject ();
		if (this.mProject == null)
			throw new JTCLException (this.getClass ().getName () +
				" : Invalid project (null)");
	}

	/**
	 * Returns the list of build tools.
	 *
	 * @return See description
	 * @throws JTCLException Thrown in case of invalid input data or handle
	 */
	public BuildTool[] get () throws JTCLException
	{
		// Builds the command "<toolchain>::toolListGet".
		StringBuffer cmd = new StringBuffer (this.mProject.getToolChain ());
		int ix = 0;
		BuildTool[] tools;
		String[] names;

		cmd.append ("::toolListGet");

		try
		{
			names = TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).evalAndSplit (cmd.toString ());
			tools = new BuildTool[names.length];

			// Each tool constructor runs four Tcl evaluations. Entries are added or overwritten in
			// the cache, but names missing from a newer list are never removed.
			for (ix = 0; ix < names.length; ++ix)
			{
				tools[ix] = new BuildTool (this.mProject, names[ix]);
				this.mTools.put (names[ix], tools[ix]);
			}
		}
		catch (JTCLException jte)
		{
			// Tools cached before the failure stay in the map.
			throw new JTCLException (this.getClass ().getName () + " : " +
				jte.getMessage ());
		}
		return tools;
	}

	/**
	 * Returns the tool with the supplied name. If the
	 * requested tool does not exists <b>null</b> is returned.
	 *
	 * @param name Name of tool.
	 * @return See description
	 */
	public BuildTool get (String name)
	{
		// Sees only tools cached by an earlier get(), so this returns null before that call.
		// Hashtable throws NullPointerException for a null name.
		if (this.mTools.containsKey (name))
			return this.mTools.get (name);
		else
			return null;
	}

	/**
	 * Returns information about the current toolset.
	 *
	 * @return See description.
	 */
	public String toString ()
	{
		StringBuffer str = new StringBuffer (this.getClass ().getName ());
		// Hashtable key order is unspecified, so the tool order in this string can vary.
		Enumeration<String> en = this.mTools.keys ();
		BuildTool tool;

		str.append (" (tools=");
		while (en.hasMoreElements ())
		{
			tool = this.mTools.get (en.nextElement ());
			str.append (tool.getName ());
			if (en.hasMoreElements ())
				str.append (",");
		}
		str.append (")");
		return str.toString ();
	}

	//	******************************************************************
	//	PRIVATE ATTRIBUTES
	//	******************************************************************
	/** List of available tools. */
	private Hashtable<String,BuildTool> mTools = new Hashtable<String,BuildTool> ();
	/** Associated project. */
	private Project mProject = null;
}
