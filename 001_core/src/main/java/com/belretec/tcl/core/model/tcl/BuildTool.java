package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

import java.util.Objects;

/**
 * Class which abstracts a build tool.
 */
public class BuildTool {

	//	******************************************************************
	//	PUBLIC METHODS
	//	******************************************************************
	/**
	 * Constructor.
	 *
	 * @param project Project to work on.
	 * @param name Name of the build component
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public BuildTool (Project project, String name) throws JTCLException
	{
		if (project == null)
			throw new JTCLException (this.getClass ().getName () +
				" : Invalid project (null)");

		if (name == null)
			throw new JTCLException (this.getClass ().getName () + " : Invalid name (null)");

		// This constructor runs four Tcl evaluations per tool, all against the project's current
		// build rather than a Build passed in.
		this.mProject = project;
		this.mName = name;

		//	Get the macro
		StringBuffer cmd = new StringBuffer ("::prjBuildMacroGet ");
		cmd.append (this.mProject.getHandle ());

		cmd.append (" ").append (this.mProject.getBuild ().get ());
		// The brackets make Tcl evaluate <name>::toolMacro first and pass its result as the macro
		// name.
		cmd.append (" [").append (name).append ("::toolMacro]");

		this.mTool = TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).eval (cmd.toString ());

		//	Get the flags
		this.mFlags = TCLCommandManager.getInstance().getTclCommands(this.mProject.getPlatform()).prjBuildFlagsGet (this.mProject, this.mProject.getBuild ().get (), name);

		//	Get the includes
		cmd = new StringBuffer ("::prjBuildIncludePath ");
		cmd.append (this.mProject.getHandle ());
		
		cmd.append (" ").append (this.mProject.getBuild ().get ());
		cmd.append (" ").append (name);

		this.mIncludes = TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).eval (cmd.toString ());

		//	Get the current type
		cmd = new StringBuffer(name);
		// <name>::type is evaluated as a Tcl command and its result is taken as the type.
		cmd.append ("::type");

		this.mType = TCLProjectManagement.getTclImpl(this.mProject.getPlatform()).eval (cmd.toString ());
	}

	/**
	 * Constructor.
	 *
	 * @param project Project to work on.
	 * @param name Name of the build component
	 * @param tool Tool description string
	 * @param flags Flags for the tool
	 * @param includes Includes for this tool.
	 * @param type Component type
	 * @throws JTCLException Thrown in case of invalid input data
	 */
	public BuildTool (Project project, String name, String tool, String flags,
		String includes, String type) throws JTCLException
	{

		// This constructor makes no Tcl calls and stores the values as given, which may be null.
		if (project == null)
			throw new JTCLException (this.getClass ().getName () +
				" : Invalid project (null)");

		if (name == null)
			throw new JTCLException (this.getClass ().getName () + " : Invalid name (null)");

		this.mProject = project;
		this.mName = name;
		this.mTool = tool;
		this.mFlags = flags;
		this.mIncludes = includes;
		this.mType = type;
	}

	/**
	 * Returns the component name [sys,etc.]
	 *
	 * @return See description
	 */
	public String getName ()
	{
		return this.mName;
	}

	/**
	 * Returns the tool description.
	 *
	 * @return See description.
	 */
	public String getTool ()
	{
		return this.mTool;
	}

	/**
	 * Returns the component type [objcpp,objc,etc.]
	 *
	 * @return See description
	 */
	public String getType ()
	{
		return this.mType;
	}

	/**
	 * Returns the tools flags.
	 *
	 * @return See description.
	 */
	public String getFlags ()
	{
		return this.mFlags;
	}

	/**
	 * Sets the tools flags.
	 *
	 * @param flags Flags
	 */
	public void setFlags (String flags)
	{
		// Only the local value changes. No Tcl command is sent.
		this.mFlags = flags;
	}

	/**
	 * Returns the tools includes..
	 *
	 * @return See description.
	 */
	public String getIncludes ()
	{
		return this.mIncludes;
	}

	/**
	 * Check for equal build tools. If name and values are equal both
	 * objects are equal.
	 *
	 * @param obj Object to check.
	 * @return See description
	 */
	public boolean equals(Object obj)
	{
		if (obj != null &&
			obj instanceof BuildTool)
		{
			BuildTool p = (BuildTool)obj;

			// Fields may be null; two null fields are equal.
			// hashCode() uses the name only, which is consistent because equal tools share a name.
			if (Objects.equals (this.mTool, p.getTool ()) &&
				Objects.equals (this.mType, p.getType ()) &&
				Objects.equals (this.mFlags, p.getFlags ()) &&
				Objects.equals (this.mIncludes, p.getIncludes ()) &&
				Objects.equals (this.mName, p.getName ()))
					return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Computes the hash code from the tool name only.
	 *
	 * @return Hash code.
	 */
	public int hashCode()
	{
		return this.getName ().hashCode ();
	}

	/**
	 * Returns information about the current toolset.
	 *
	 * @return See description.
	 */
	public String toString ()
	{
		StringBuffer str = new StringBuffer (this.getClass ().getName ());

		// Every field is printed as "null" when absent, so this never throws.
		str.append (" (name=").append (this.mName == null ? "null" : this.mName);
		str.append (",type=").append (this.mType == null ? "null" : this.mType);
		str.append (",tool=").append (this.mTool == null ? "null" : this.mTool);
		str.append (",flags=");
		str.append (this.mFlags == null ? "null" : this.mFlags);
		str.append (",includes=");
		str.append (this.mIncludes == null ? "null" : this.mIncludes);
		str.append (")");
		return str.toString ();
	}

	//	******************************************************************
	//	PRIVATE ATTRIBUTES
	//	******************************************************************
	/** Associated project. */
	private Project mProject = null;
	/** Component flags. */
	private String mFlags = null;
	/** Component name. */
	private String mName = null;
	/** Component tool. */
	private String mTool = null;
	/** Component type. */
	private String mType = null;
	/** Component includes. */
	private String mIncludes = null;
}
