package com.belretec.tcl.core.model.cdf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * Class CDFElement contains the parsed information relating to a
 * generic element in an Component Description File (.CDF)
 */
public class CDFElement {

    protected String mDesc = null;
    protected String mName = null;
    protected String mHelp = null;
    protected String mSynopsis = null;
    protected String mParent = null;

    /**
     * This reference is set by add() and cleared by remove(). It is separate from mParent, which
     * only holds a parent name.
     */
    private CDFElement fParent = null;
    /**
     * The map is created lazily by getChildren(). A TreeMap keeps children ordered by name, so
     * iteration and toString output are sorted.
     */
    private Map<String, CDFElement> mChildren = null;

    /**
     * These are parallel arrays filled by setCDFFileInfo. Entry i of each one describes the same
     * source location.
     */
    private String[] fCDFFile = null;
    private int[] fCDFStartLine = null;
    private int[] fCDFEndline = null;

    public CDFElement(String name, String desc, String synopsis, String help) {
        mName = name;
        mDesc = desc;
        mSynopsis = synopsis;
        mHelp = help;
    }

    /**
     * 
     * Add a child to this CDF element
     * 
     * @param child
     *            - CDFElement to add as a child
     */
    public void add(CDFElement child) {
        // Children are keyed by name, so a child with the same name as an existing one replaces
        // it. A null child, or a child without a name, is ignored.
        if ((child != null) && (child.getName() != null)) {
            getChildren().put(child.getName(), child);
            child.setParentElement(this);
        }
    }

    /**
     * 
     * Remove a child of this CDF element based on the given child name
     * 
     * @param childName
     *            - name of child to remove
     */
    public void remove(String childName) {
        // This returns early so that removing from an element without children does not create the
        // map.
        if (mChildren == null) {
            return;
        }

        if (childName != null) {
            CDFElement c = getChildren().remove(childName);
            if (c != null) {
                c.setParentElement(null);
            }
        }
    }

    /**
     * 
     * Get the child's of this CDF element
     * 
     * @return child's of this CDF element
     */
    protected CDFElement[] children() {
        // This returns null rather than an empty array when there are no children, so callers must
        // check for null.
        CDFElement[] childrenArray = null;

        if (mChildren == null) {
            return childrenArray;
        }

        if (getChildren().size() > 0) {
            childrenArray = new CDFElement[getChildren().size()];
            getChildren().values().toArray(childrenArray);
        }

        return childrenArray;
    }

    /**
     * 
     * Returns the child's of this CDF element as a Collection type
     * 
     * @return child's of this CDF element as a Collection type
     */
    public Collection<CDFElement> childrenList() {
        // An empty element gets a fresh empty list. Otherwise this is the map's live values view,
        // so later add and remove calls show through it.
        if (mChildren == null) {
            return new ArrayList<CDFElement>();
        }

        return getChildren().values();
    }

    /**
     * 
     * Get a child of this element based on name
     * 
     * @param childName
     *            - child name to retreive
     * @return the CDFElement for child matching childName, null if not found
     */
    public CDFElement getChild(String childName) {
        if (mChildren == null) {
            return null;
        }

        if (childName == null) {
            return null;
        }

        if (childName.trim().equals("")) {
            return null;
        }

        // A direct child is tried first. Then each child's subtree is searched depth-first in name
        // order, and the first match is returned.
        CDFElement c = getChildren().get(childName);

        if (c == null) {
            Iterator<CDFElement> values = getChildren().values().iterator();

            CDFElement child = null;
            CDFElement found = null;

            while (values.hasNext()) {
                child = values.next();

                if ((found = child.getChild(childName)) != null) {
                    return found;
                }
            }
        }

        return c;
    }

    /**
     * 
     * Set the help for this CDF element
     * 
     * @param help
     *            - help for this CDF element
     */
    public void setHelp(String help) {
        mHelp = help;
    }

    /**
     * 
     * Get the help for this CDF element
     * 
     * @return help for this CDF element
     */
    public String getHelp() {
        return mHelp;
    }

    /**
     * 
     * Set the name for this CDF element
     * 
     * @param name
     *            - name for this CDF element
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * 
     * Get the name for this CDF element
     * 
     * @return the name for this CDF element
     */
    public String getName() {
        return mName;
    }

    /**
     * 
     * Set the description for this CDF element
     * 
     * @param desc
     *            - description for this CDF element
     */
    public void setDescription(String desc) {
        mDesc = desc;
    }

    /**
     * 
     * Get the Description for this CDF element
     * 
     * @return Description for this CDF element
     */
    public String getDescription() {
        return mDesc;
    }

    /**
     * 
     * Set the synopsis for this CDF element
     * 
     * @param synopsis
     *            - synopsi for this CDF element
     */
    public void setSynopsis(String synopsis) {
        mSynopsis = synopsis;
    }

    /**
     * 
     * Get the Synopsis for this CDF element
     * 
     * @return Synopsis for this CDF element
     */
    public String getSynopsis() {
        return mSynopsis;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().toString());

        buf.append(" (mName=").append(mName);
        buf.append(",mDesc=").append(mDesc);
        buf.append(",mHelp=").append(mHelp);
        buf.append(",mSynopsis=").append(mSynopsis);
        buf.append(",mChildren=");
        // size() is checked first so that toString never creates the children map. Only child
        // names are printed.
        if (size() != 0) {
            Iterator<String> keys = getChildren().keySet().iterator();

            buf.append("[");
            buf.append(keys.next());

            while (keys.hasNext()) {
                buf.append(",");
                buf.append(keys.next());
            }
            buf.append("]");
        }
        buf.append(")");

        return buf.toString();
    }

    /**
     * 
     * This routine is used to generate a string to be used in a toString() representation
     * of the sub class element.
     * 
     * @param strArray
     *            - an array of string to generate a string on.
     * @return String of strArray
     */
    protected String toString(String[] strArray) {
        // For example, {"a","b"} gives "[a,b]", an empty array gives "[]" and null gives "[null]".
        StringBuffer buf = new StringBuffer();

        if (strArray != null) {
            buf.append("[");
            if (strArray.length > 0)
                buf.append(strArray[0]);
            for (int i = 1; i < strArray.length; i++) {
                buf.append(",");
                buf.append(strArray[i]);
            }
            buf.append("]");
        } else {
            buf.append("[null]");
        }

        return buf.toString();
    }

    /**
     * 
     * Set the parent information for this CDF element
     * This routine will set the parent objects name to parent
     * 
     * @param parent
     *            - parent of this object
     */
    public void setParent(String parent) {
        // Null or blank names are stored as null. Any other name is kept as given, including
        // surrounding whitespace.
        if ((parent == null) || parent.trim().equals("")) {
            mParent = null;
        } else {
            mParent = parent;
        }
    }

    /**
     * 
     * Get the parent name information for this CDF element
     * 
     * @return parent name for this object.
     */
    public String getParent() {
        return mParent;
    }

    /**
     * 
     * Sets parent of this element.
     * This will set be a reference to the parent object
     * 
     * @param parent
     *            Reference to the parent object
     */
    public void setParentElement(CDFElement parent) {
        fParent = parent;
    }

    /**
     * 
     * Gets parent of this element
     * 
     * @return Parent object
     */
    public CDFElement getParentElement() {
        return fParent;
    }

    /**
     * 
     * Get the number of children for this CDF element
     * 
     * @return int - number of children
     */
    public int size() {
        if (mChildren == null) {
            return 0;
        }

        return getChildren().size();
    }

    protected Map<String, CDFElement> getChildren() {
        if (mChildren == null) {
            mChildren = new TreeMap<String, CDFElement>();
        }

        return mChildren;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash code use only the name. A null name throws NullPointerException.
        if ((o == null) || (!(o instanceof CDFElement))) {
            return false;
        }
        if (o == this) {
            return true;
        }
        return getName().equals(((CDFElement) o).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    public void setCDFFileInfo(String[] cdfInfo) {
        // Each entry is "file start end" separated by single spaces. For example, "\"a.cdf\" 12
        // 40" gives file a.cdf, start 12 and end 40. An empty array leaves earlier info untouched.
        if (cdfInfo.length >= 1) {

            fCDFFile = new String[cdfInfo.length];
            fCDFStartLine = new int[cdfInfo.length];
            fCDFEndline = new int[cdfInfo.length];

            for (int idx = 0; idx < cdfInfo.length; idx++) {

                String[] cdfInfoParts = cdfInfo[idx].trim().split(" ");

                try {
                    // An entry without exactly three parts leaves a null file and line numbers of
                    // 0.
                    if ((cdfInfoParts.length == 3) && (cdfInfoParts[0] != null) && (cdfInfoParts[0].length() != 0)) {

                        // A leading double quote causes both the first and last characters to be
                        // dropped.
                        if (cdfInfoParts[0].charAt(0) == '"') {
                            fCDFFile[idx] = cdfInfoParts[0].substring(1, cdfInfoParts[0].length() - 1);
                        } else {
                            fCDFFile[idx] = cdfInfoParts[0];
                        }

                        fCDFStartLine[idx] = Integer.parseInt(cdfInfoParts[1]);
                        fCDFEndline[idx] = Integer.parseInt(cdfInfoParts[2]);
                    }
                } catch (NumberFormatException e) {
                    fCDFStartLine[idx] = -1;
                    fCDFEndline[idx] = -1;
                }
            }
        }
    }

    /**
     * This returns a copy, or null if setCDFFileInfo never ran with entries.
     */
    public String[] getCDFFile() {
        String[] retval = null;

        if (fCDFFile != null) {
            retval = Arrays.copyOf(fCDFFile, fCDFFile.length);
        }

        return (retval);
    }

    public int[] getStartLine() {
        int[] retval = null;

        if (fCDFStartLine != null) {
            retval = Arrays.copyOf(fCDFStartLine, fCDFStartLine.length);
        }

        return (retval);
    }

    public int[] getEndLine() {
        int[] retval = null;

        if (fCDFEndline != null) {
            retval = Arrays.copyOf(fCDFEndline, fCDFEndline.length);
        }

        return (retval);
    }

}
