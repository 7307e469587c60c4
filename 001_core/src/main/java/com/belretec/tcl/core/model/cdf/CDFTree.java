package com.belretec.tcl.core.model.cdf;

import java.util.Iterator;
import java.util.Objects;

/**
 * Class CDFTree contains the parsed information relating to a
 * tree element in an Component Description File (.CDF).
 */
public class CDFTree extends CDFElement {

    /**
     * The root folder is not a child, so it is absent from toString output and from size().
     */
    private CDFFolder fRootFolder;

    public CDFTree(String name) {
        super(name, "", "", "");
    }

    @Override
    public String toString() {
        // This dumps the children only, not this tree's own fields or its root folder.
        return toString(0);
    }

    /**
     * 
     * This routine will create a tree respresentaion of a given tree.
     * This representaion is intended for debugging purposes.
     * 
     * @param level
     *            - The current level of the tree
     * @return String of the tree
     */
    public String toString(int level) {
        // Each child prints on its own line as "- " plus its toString, indented two spaces per
        // level. Children print in name order.
        StringBuffer buf = new StringBuffer("");

        if (size() != 0) {
            Iterator<CDFElement> values = getChildren().values().iterator();

            while (values.hasNext()) {
                CDFElement elt = values.next();
                buf.append(toString(elt, level));
            }
        }
        return buf.toString();
    }

    /**
     * 
     * This routine will create a tree respresentaion of a given tree.
     * This representaion is intended for debugging purposes.
     * 
     * @param element
     *            - root of tree to dump as a string
     * @param level
     *            - current level of tree being looked at
     * @return String of the tree
     */
    private String toString(CDFElement element, int level) {
        StringBuffer buf = new StringBuffer(getIndentString(level));
        buf.append("- ").append(element.toString()).append("\n");
        // children() returns null for an element without children, so the array is checked before
        // use.
        if (element.size() != 0) {
            CDFElement[] elts = element.children();
            if (elts != null) {
                int ix = 0;
                for (ix = 0; ix < elts.length; ix++) {
                    buf.append(toString(elts[ix], level + 1));
                }
            }
        }
        return buf.toString();
    }

    /**
     * 
     * This routine will create an indentation string for tree dumping
     * 
     * @param level
     *            - level of descendents
     * @return String of indentation level
     */
    private String getIndentString(int level) {

        // Level 0 or a negative level gives an empty string, and level 3 gives six spaces.
        StringBuffer buf = new StringBuffer("");
        for (int ix = 0; ix < level; ix++) {
            buf.append("  ");
        }

        return buf.toString();
    }

    /**
     * This routine will set the root folder for this tree
     * 
     * @param rootFolder
     *            - the rootFolder of this tree
     */
    public void setRootFolder(CDFFolder rootFolder) {
        fRootFolder = rootFolder;
    }

    /**
     * This routine will return the root folder for this tree.
     * 
     * @return CDFFolder that is the root folder
     */
    public CDFFolder getRootFolder() {
        return fRootFolder;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs the same name and equal root folders. The tree's children are not
        // compared.
        if (!super.equals(obj)) {
            return false;
        }
        if ((obj != null) && (obj instanceof CDFTree)) {

            if (!Objects.equals(getRootFolder(), ((CDFTree) obj).getRootFolder())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash combines the name and the root folder so that it agrees with equals.
        return super.hashCode() + Objects.hashCode(getRootFolder());
    }

}
