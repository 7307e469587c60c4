package com.belretec.tcl.core.model.cdf;

import java.util.Arrays;

/**
 * The class CDFFeature contains the parsed information to model
 * a Feature element in the Component Description File (.CDF).
 */
public class CDFFeature extends CDFElement {

    /**
     * These arrays are stored and returned without copying, so the caller and the feature share
     * them.
     */
    private String[] fRequires;
    private String[] fDefaults;
    private String[] fFeatureChildren;
    private String[] fLayers;

    /**
     * No equals override is declared, so features compare by name only.
     */
    public CDFFeature(String name) {
        super(name, "", "", "");
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().toString());

        String supStr = super.toString();
        // This keeps the superclass fields without their closing parenthesis.
        buf.append(supStr.substring(supStr.indexOf("("), supStr.lastIndexOf(")")));

        // A null array prints as "null". Any other array prints as a list, for example "[a, b]".
        buf.append(", fFeatureChildren=").append(getFeatureChildren() == null ? null : Arrays.asList(getFeatureChildren()));
        buf.append(", fDefaults=").append(getDefaults() == null ? null : Arrays.asList(getDefaults()));
        buf.append(", fRequires=").append(getRequires() == null ? null : Arrays.asList(getRequires()));
        buf.append(", fLayers=").append(getLayers() == null ? null : Arrays.asList(getLayers()));
        buf.append(")");

        return buf.toString();
    }

    public void setRequires(String[] requires) {
        fRequires = requires;
    }

    /**
     * 
     * This routine will return the fRequires attribute info
     * 
     * @return the fRequires attribute info
     */
    public String[] getRequires() {
        return fRequires;
    }

    /**
     * 
     * This routine will set the fDefaults attribute to the given defaults
     * 
     * @param defaults
     */
    public void setDefaults(String[] defaults) {
        fDefaults = defaults;
    }

    /**
     * 
     * This routine will return the fDefaults attribute info
     * 
     * @return the fDefaults attribute info
     */
    public String[] getDefaults() {
        return fDefaults;
    }

    /**
     * 
     * This routine will set the fFeatureChildren attribute to the given children
     * 
     * @param children
     */
    public void setFeatureChildren(String[] children) {
        fFeatureChildren = children;
    }

    /**
     * 
     * This routine will return the fFeatureChildren attribute info
     * 
     * @return the fFeatureChildren attribute info
     */
    public String[] getFeatureChildren() {
        return fFeatureChildren;
    }

    /**
     * 
     * This routine will set the fLayers attribute to the given layers
     * 
     * @param layers
     */
    public void setLayers(String[] layers) {
        fLayers = layers;
    }

    /**
     * 
     * This routine will return the fLayers attribute info
     * 
     * @return the fLayers attribute info
     */
    public String[] getLayers() {
        return fLayers;
    }
}
