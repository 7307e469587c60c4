package com.belretec.tcl.core.model.cdf;

/**
 * 
 * Class CDFSelection contains the parsed information relating to a
 * selection folder element in an Component Description File (.CDF).
 */
public class CDFSelection extends CDFFolder {

    protected String mCount = null;

    public CDFSelection(String name) {
        super(name);
    }

    /**
     * 
     * This routine will set the number of modules that must be selected in
     * group.
     * 
     * @param count
     *            - String of exactly or range to indicate count of modules
     *            required.
     */
    public void setCount(String count) {
        // A null or blank count is stored as null. Any other count is trimmed, so " 1-3 " is
        // stored as "1-3".
        if ((count == null) || count.trim().equals("")) {
            mCount = null;
        } else {
            mCount = count.trim();
        }
    }

    /**
     * 
     * This routine will get the count of modules that are required to be
     * selected
     * 
     * @return String indicating the count.
     */
    public String getCount() {
        return mCount;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().toString());

        String supStr = super.toString();
        buf.append(supStr.substring(supStr.indexOf("("), supStr.lastIndexOf(")")));
        buf.append(", mCount=");
        // A null count prints as "NULL" here, unlike the "null" printed for CDFElement fields.
        buf.append((mCount == null) ? "NULL" : mCount);
        buf.append(")");

        return buf.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // CDFFolder.equals already compares the toString text, and that text is this class's
        // override including mCount. So this check compares the same text again.
        if (!super.equals(obj)) {
            return false;
        }
        if ((obj != null) && (obj instanceof CDFSelection)) {

            if (!toString().equals(((CDFSelection) obj).toString())) {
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
