package com.belretec.tcl.core.model.tcl;

/**
 * Class abstracting a build macro.
 */
public class BuildMacro {

	//	******************************************************************
	//	PUBLIC METHODS
	//	******************************************************************
	/**
	 * Constructor.
	 *
	 * @param name Name of macro
	 * @param value Value of macro
	 */
	public BuildMacro (String name, String value) {
		// A null name or value is stored as "", so equals() and hashCode() never meet null, and a
		// null argument counts the same as an empty string.
		this.mName = (name == null) ? "" : name;
		this.mValue = (value == null) ? "" : value;
	}

	/**
	 * Returns the name of the macro.
	 *
	 * @return See description
	 */
	public String getName () {
		return this.mName;
	}

	/**
	 * Returns the value of the macro.
	 *
	 * @return See description
	 */
	public String getValue () {
		return this.mValue;
	}

	/**
	 * Check for equal build macros. If name and values are equal both
	 * objects are equal.
	 *
	 * @param obj Object to check.
	 * @return See description
	 */
	public boolean equals(Object obj){
		if (obj != null &&
				obj instanceof BuildMacro)
		{
			BuildMacro m = (BuildMacro)obj;

			// Equality needs both name and value to match. hashCode() uses the name only, which
			// stays consistent because equal macros always share a name.
			if (this.mValue.compareTo (m.getValue ()) == 0 &&
					this.mName.compareTo (m.getName ()) == 0)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Computes the hash code from the build macro name only.
	 *
	 * @return Hash code.
	 */
	public int hashCode()
	{
		return this.getName ().hashCode ();
	}

	//	******************************************************************
	//	PRIVATE ATTRIBUTES
	//	******************************************************************
	/** Name of macro. */
	private String mName = null;
	/** Value of macro. */
	private String mValue = null;
}
