package com.belretec.tcl.core.model.cdf;

/**
 * Class CDFComponent contains the parsed information relating to a
 * component element in an Component Description File (.CDF)
 */
public class CDFComponent extends CDFElement {

    public CDFComponent(String name) {
        super(name, "", "", "");
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().toString());

        String supStr = super.toString();
        // This keeps the superclass fields without their closing parenthesis, which is appended
        // once below.
        buf.append(supStr.substring(supStr.indexOf("("), supStr.lastIndexOf(")")));
        buf.append(")");

        return buf.toString();
    }
}
