package com.belretec.tcl.core.model.tcl;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Manages bundle informations
 *
 */
public class Bundle implements Comparable<Object> {

	//	******************************************************************
	//	PUBLIC METHODS
	//	******************************************************************
	/**
	 * Constructor.
	 *
	 */
	public Bundle () {
		// All fields start non-null so that equals() can compare them before any setter has run.
		this.mName = "";
		this.mDesc = "";
		this.mSynopsis = "";
		this.mHelp = "";
		this.mComps = new ArrayList<String> ();
		this.mParent = "";
	}
	
	/**
	 * Checks if the supplied object equals another one.
	 * 
	 * @param item The object to check.
	 * @return See descriprion.
	 */
	public boolean equals (Object item) {
		if (item == null)
			return false;
		if (item instanceof Bundle)
		{
			Bundle bundle = (Bundle)item;
			
			// The setters pass null through. Every field compared here must be non-null on this
			// instance, since compareTo is called on it.
			if (this.mName.compareTo (bundle.getName ()) == 0 &&
				this.mDesc.compareTo (bundle.getDescription ()) == 0 &&
				this.mSynopsis.compareTo (bundle.getSynopsis ()) == 0 &&
				this.mHelp.compareTo (bundle.getHelp ()) == 0 &&
				this.mComps.equals (bundle.getComponents ()) &&
				this.mParent.compareTo (bundle.getParent ()) == 0)
					return true;
		}
		return false;
	}
	
	/**
	 * Returns the hash code. This method is supposed to be
	 * synchron with the '.equal()' method.
	 * 
	 * @return Hash code.
	 */
	public int hashCode () {
		// Uses the name only, which is consistent with equals() because equal bundles always share
		// a name.
		return this.getName ().hashCode ();
	}
	
	/**
	 * Compares 2 'Bundle' instances.
	 * 
	 * @param o Object to compare.
	 * @return Value < 0 : lexical smaller object, == 0 : equal, > 0 : lexical bigger object.
	 */
	public int compareTo (Object o) {
		// A null or non-Bundle argument sorts after this one. Ordering is by name only, so two
		// bundles with the same name compare as 0 even when equals() is false.
		if (o == null)
			return -1;
		if (!(o instanceof Bundle))
			return -1;
		return this.getName ().compareTo (((Bundle)o).getName ());
	}

	/**
	 * Returns the bundle name.
	 *
	 * @return See description
	 */
	public String getName ()
	{
		return this.mName;
	}

	/**
	 * Returns the bundle description.
	 *
	 * @return See description
	 */
	public String getDescription ()
	{
		return this.mDesc;
	}

	/**
	 * Returns the bundle synopsis.
	 *
	 * @return See description
	 */
	public String getSynopsis ()
	{
		return this.mSynopsis;
	}

	/**
	 * Returns the bundle synopsis, suitable for display.
	 * 
	 * @return See description.
	 */
	public String getSynopsisDisplay ()
	{
		String plainText = getSynopsis ();
		if (plainText == null)
			return "";
		
		// Runs of tabs and spaces become one space. Runs of CR and LF then become one newline,
		// which also drops blank lines: "a \t b\r\n\r\nc " becomes "a b\nc".
		plainText = plainText.replaceAll("[\t ]+", " ");
		plainText = plainText.replaceAll("[\\\r\\\n]+", "\n");
		return plainText.trim ();
	}

	/**
	 * Returns the bundle help text.
	 *
	 * @return See description
	 */
	public String getHelp ()
	{
		return this.mHelp;
	}

	/**
	 * Returns the components list
	 *
	 * @return See description.
	 */
	public List<String> getComponents ()
	{
		// Returns the bundle's own list, so changes a caller makes show up in this bundle.
		return this.mComps;
	}

	/**
	 * Returns the bundle parent.
	 *
	 * @return See description
	 */
	public String getParent ()
	{
		return this.mParent;
	}

	/**
	 * Set the bundle name.
	 *
	 * @param name See description.
	 */
	public void setName (String name)
	{
		this.mName = name;
	}

	/**
	 * Sets the bundle description
	 *
	 * @param desc See description.
	 */
	public void setDescription (String desc)
	{
		this.mDesc = desc;
	}

	/**
	 * Sets the bundle synopsis
	 *
	 * @param synopsis See description.
	 */
	public void setSynopsis (String synopsis)
	{
		this.mSynopsis = synopsis;
	}

	/**
	 * Sets the bundle help text.
	 *
	 * @param help See description.
	 */
	public void setHelp (String help)
	{
		this.mHelp = help;
	}

	/**
	 * Sets the component list.
	 *
	 * @param components See description.
	 */
	public void setComponents (String components)
	{
		// The old list is cleared first, then the string is split on whitespace. An empty string
		// leaves no components.
		this.mComps.clear ();
		StringTokenizer tok = new StringTokenizer (components);
		while (tok.hasMoreTokens ())
		{
			String element = tok.nextToken ();
			this.mComps.add (element);
		}
	}

	/**
	 * Sets the bundle parent.
	 *
	 * @param parent See description.
	 */
	public void setParent (String parent)
	{
		this.mParent = parent;
	}

	public String toString ()
	{
		StringBuffer str = new StringBuffer (this.getClass ().getName ());

		str.append (" (name=").append (this.mName == null ? "null" : this.mName);
		str.append (", description=");
		str.append (this.mDesc);
		str.append (", synopsis=");
		str.append (this.mSynopsis);
		str.append (", help=").append (this.mHelp);
		str.append (", components=");
		str.append (this.mComps);
		str.append (", fParent=");
		str.append (this.mParent).append(")");

		return str.toString ();
	}

	//	******************************************************************
	//	PRIVATE ATTRIBUTES
	//	******************************************************************
	/** Name of bundle. */
	private String mName = null;
	/** Bundle description. */
	private String mDesc = null;
	/** Bundle synopsis. */
	private String mSynopsis = null;
	/** Bundle help text. */
	private String mHelp = null;
	/** List of bundle components. */
	private List <String> mComps = null;
	/** Bundle parent. */
	private String mParent = null;
}
