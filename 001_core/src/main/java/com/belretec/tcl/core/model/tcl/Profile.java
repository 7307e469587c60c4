package com.belretec.tcl.core.model.tcl;

/**
 * Six string fields describing a profile as filled in by ProfileList. After construction none is
 * null; each holds at least an empty string.
 */
public class Profile {
	
	private String mName = null;
	private String mDesc = null;
	private String mSynopsis = null;
	private String mHelp = null;
	private String mComps = null;
	private String mParent = null;

	/** Default contructor */
	public Profile() {
		this(null, null, null, null, null, null);
	}

	/**
	 * Constructor
	 * @param name Profile name
	 * @param desc Profile description
	 * @param synopsis Profile synopsis
	 * @param help Profile help
	 * @param comps Profile components
	 * @param parent Profile parent
	 */
	public Profile(String name, String desc, String synopsis, String help, String comps, String parent) {
		
		// Nulls become empty strings so that equals can call compareTo on every field without a
		// null check.
		mName = (name == null ? "" : name);
		mDesc = (desc == null ? "" : desc);
		mSynopsis = (synopsis == null ? "" : synopsis);
		mHelp = (help == null ? "" : help);
		mComps = (comps == null ? "" : comps);
		mParent = (parent == null ? "" : parent);
	}
	
	@Override
	public boolean equals(Object item) {
		if (item == null)
			return false;
		
		// The instanceof check lets a subclass instance compare equal. All six fields must match
		// exactly, case included.
		if (item instanceof Profile) {
			Profile profile = (Profile)item;
			
			if (mName.compareTo(profile.getName()) == 0 &&
				mDesc.compareTo(profile.getDescription()) == 0 && 
				mSynopsis.compareTo(profile.getSynopsis()) == 0 && 
				mHelp.compareTo(profile.getHelp()) == 0 &&
				mComps.compareTo(profile.getComponents()) == 0 && 
				mParent.compareTo(profile.getParent()) == 0) {
				return true;
			}
		}
		
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// Hashing the name alone agrees with equals, because equal profiles always have equal
		// names. Profiles that share a name share a bucket.
		return getName().hashCode();
	}
	
	/**
	 * Get name
	 * @return Name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Get description
	 * @return Description
	 */
	public String getDescription() {
		return mDesc;
	}
	
	/**
	 * Get synopsis
	 * @return Synopsis
	 */
	public String getSynopsis() {
		return mSynopsis;
	}
	
	/**
	 * Get help
	 * @return Help
	 */
	public String getHelp() {
		return mHelp;
	}
	
	/**
	 * Get components
	 * @return Components
	 */
	public String getComponents() {
		return mComps;
	}
	
	/**
	 * Get parent
	 * @return Parent
	 */
	public String getParent() {
		return mParent;
	}
	
	/**
	 * Set name
	 * @param name Name
	 */
	public void setName(String name) {
		// Setters store the value as given, null included, unlike the constructor.
		mName = name;
	}
	
	/**
	 * Set description
	 * @param desc Description
	 */
	public void setDescription(String desc) {
		mDesc = desc;
	}
	
	/**
	 * Set synopsis
	 * @param synopsis Synopsis
	 */
	public void setSynopsis(String synopsis) {
		mSynopsis = synopsis;
	}
	
	/**
	 * Set help
	 * @param help Help
	 */
	public void setHelp(String help) {
		mHelp = help;
	}
	
	/**
	 * Set components
	 * @param components Components
	 */
	public void setComponents(String components) {
		mComps = components;
	}
	
	/**
	 * Set parent
	 * @param parent Parent
	 */
	public void setParent(String parent) {
		mParent = parent;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer( this.getClass().getName() );
        // Fields can be null after a setter call, so each one is printed through an explicit null
        // check.
        result.append( " (name=" +  (mName == null ? "null" : mName));
        result.append( ", description=" +  (mDesc == null ? "null" : mDesc));
        result.append( ", synopsis=" +  (mSynopsis == null ? "null" : mSynopsis));
        result.append( ", help=" +  (mHelp == null ? "null" : mHelp));
        result.append( ", components=" +  (mComps == null ? "null" : mComps));
        result.append(", fParent=" + (mParent == null ? "null" : mParent) + ")");
		return result.toString();
	}
}
