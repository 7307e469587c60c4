package com.belretec.tcl.core.model.cdf;

import java.util.Arrays;

/**
 * 
 * Class CDFFolder contains the parsed information relating to a
 * folder element in an Component Description File (.CDF).
 */
public class CDFFolder extends CDFElement {

    protected String[] mDefaults = null;

    public CDFFolder(String name) {
        super(name, "", "", "");
    }

    /**
     * 
     * This routine will copy an array of defaults to the defaults for this folder
     * 
     * @param defaults
     *            - array of defaults to set for this folder
     */
    public void setDefaults(String[] defaults) {
        // A copy is stored, so later changes to the caller's array do not affect this folder. A
        // null array throws NullPointerException.
        mDefaults = Arrays.copyOf(defaults, defaults.length);
    }

    /**
     * 
     * This routine will return the defaults that apply to the folder as
     * an array of strings.
     * 
     * @return String array of defaults applicable to this folder
     */
    public String[] getDefaults() {
        // This returns null when defaults were never set, and otherwise returns a copy.
        if (mDefaults == null) {
            return null;
        }
        return Arrays.copyOf(mDefaults, mDefaults.length);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().toString());

        String supStr = super.toString();
        buf.append(supStr.substring(supStr.indexOf("("), supStr.lastIndexOf(")")));
        buf.append(", mIsDefault=");
        buf.append(", mDefaults=");
        buf.append(toString(mDefaults));
        buf.append(")");

        return buf.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs the same name and identical toString text. Because that text starts with
        // the runtime class, a CDFFolder never equals a CDFSelection.
        if (!super.equals(obj)) {
            return false;
        }
        if ((obj != null) && (obj instanceof CDFFolder)) {

            if (!toString().equals(((CDFFolder) obj).toString())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + toString().hashCode();
    }
}
