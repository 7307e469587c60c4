/*
 * Models a bundle element as a list of component names on top of the name, text fields and
 * children it inherits from CDFElement. Arrays are copied on the way in and out, and equality and
 * hashing both rely on the full toString text.
 */
package com.belretec.tcl.core.model.cdf;

import java.util.Arrays;

/**
 * Class CDFBundle contains the parsed information relating to a
 * bundle element in an Component Description File (.CDF)
 */
public class CDFBundle extends CDFElement {

    protected String[] mComponents = null;

    public CDFBundle(String name) {
        super(name, "", "", "");
    }

    public String[] getComponents() {
        if (mComponents == null) {
            return null;
        }
        return Arrays.copyOf(mComponents, mComponents.length);
    }

    public void setComponents(String[] components) {
        // The components argument must not be null, because reading its length throws
        // NullPointerException.
        mComponents = Arrays.copyOf(components, components.length);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().toString());

        String supStr = super.toString();
        // Keeps the parent text from "(" up to, but not including, the last ")" so the component
        // list lands inside the same parentheses.
        buf.append(supStr.substring(supStr.indexOf("("), supStr.lastIndexOf(")")));
        buf.append("mComponents=");
        buf.append(toString(mComponents));
        buf.append(")");

        return buf.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if ((obj != null) && (obj instanceof CDFBundle)) {
            // The text begins with the runtime class name, so bundles match only if their class,
            // name, fields, child names and components all print the same.
            if (!toString().equals(((CDFBundle) obj).toString())) {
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
