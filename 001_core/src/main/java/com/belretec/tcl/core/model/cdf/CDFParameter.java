package com.belretec.tcl.core.model.cdf;

import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;

import org.eclipse.core.resources.IProject;

/**
 * Class CDFParameter contains the parsed information relating to a
 * Parameter element in an Component Description File (.CDF)
 */
public class CDFParameter extends CDFElement {

    /**
     * This holds one of the TYPE_ constants and is TYPE_UNKNOWN until set.
     */
    protected int mType = TYPE_UNKNOWN;

    private String fValue;
    /**
     * This flag separates "not yet read" from any cached fValue, including one set by a failed
     * read.
     */
    private boolean fValueInitialized = false;

    public final static int TYPE_UNKNOWN = -1;
    public final static int TYPE_STRING = 0;
    public final static int TYPE_EXISTS = 1;
    public final static int TYPE_UINT = 2;
    public final static int TYPE_BOOL = 3;
    public final static int TYPE_INT = 4;
    public final static int TYPE_FUNCPTR = 5;
    public final static int TYPE_LONG = 6;
    public final static int TYPE_CHARPTR = 7;
    public final static int TYPE_VOIDPTR = 8;
    public final static int TYPE_PARTID = 9;

    /**
     * Out-of-range numbers and unrecognised names map to this value.
     */
    public final static int TYPE_DEFAULT = TYPE_UNKNOWN;

    public final static String TYPE_STRING_STR = "string";
    public final static String TYPE_EXISTS_STR = "exists";
    public final static String TYPE_UINT_STR = "uint";
    public final static String TYPE_BOOL_STR = "BOOL";
    public final static String TYPE_INT_STR = "int";
    public final static String TYPE_FUNCPTR_STR = "funcptr";
    public final static String TYPE_LONG_STR = "long";
    public final static String TYPE_CHARPTR_STR = "char *";
    public final static String TYPE_VOIDPTR_STR = "void *";
    public final static String TYPE_PARTID_STR = "PART_ID";
    public final static String TYPE_UNKNOWN_STR = "unknown";

    public CDFParameter(String name) {
        super(name, "", "", "");
    }

    /**
     * 
     * Type names indexed by the TYPE_XXX values; must stay in sync with them.
     * 
     */
    private final static String[] typeStrings = { TYPE_STRING_STR, TYPE_EXISTS_STR, TYPE_UINT_STR,
            TYPE_BOOL_STR, TYPE_INT_STR, TYPE_FUNCPTR_STR, TYPE_LONG_STR, TYPE_CHARPTR_STR, TYPE_VOIDPTR_STR,
            TYPE_PARTID_STR };

    /**
     * 
     * This routine will set the type for this parameter
     * 
     * @param type
     *            - type of parameter
     * @return the type that was set
     */
    public int setType(int type) {
        // Values from -1 to 9 are kept as given. For example, 12 or -5 become TYPE_UNKNOWN.
        if ((type < TYPE_UNKNOWN) || (type > TYPE_PARTID)) {
            mType = TYPE_DEFAULT;
        } else {
            mType = type;
        }

        return mType;
    }

    /**
     * 
     * This routine will set the type of this parameter
     * 
     * @param typeStr
     *            - string description of type
     * @return the type that was set
     */
    public int setType(String typeStr) {
        if (typeStr == null) {
            mType = TYPE_DEFAULT;
            return mType;
        }

        // Matching ignores case, so "bool" gives TYPE_BOOL. "char *" must have exactly one space.
        // Names that match nothing give TYPE_UNKNOWN.
        if (typeStr.equalsIgnoreCase(TYPE_STRING_STR)) {
            mType = TYPE_STRING;
        } else if (typeStr.equalsIgnoreCase(TYPE_EXISTS_STR)) {
            mType = TYPE_EXISTS;
        } else if (typeStr.equalsIgnoreCase(TYPE_UINT_STR)) {
            mType = TYPE_UINT;
        } else if (typeStr.equalsIgnoreCase(TYPE_BOOL_STR)) {
            mType = TYPE_BOOL;
        } else if (typeStr.equalsIgnoreCase(TYPE_INT_STR)) {
            mType = TYPE_INT;
        } else if (typeStr.equalsIgnoreCase(TYPE_FUNCPTR_STR)) {
            mType = TYPE_FUNCPTR;
        } else if (typeStr.equalsIgnoreCase(TYPE_LONG_STR)) {
            mType = TYPE_LONG;
        } else if (typeStr.equalsIgnoreCase(TYPE_CHARPTR_STR)) {
            mType = TYPE_CHARPTR;
        } else if (typeStr.equalsIgnoreCase(TYPE_VOIDPTR_STR)) {
            mType = TYPE_VOIDPTR;
        } else if (typeStr.equalsIgnoreCase(TYPE_PARTID_STR)) {
            mType = TYPE_PARTID;
        } else {
            mType = TYPE_DEFAULT;
        }

        return mType;
    }

    /**
     * 
     * This routine will get the type for this parameter
     * 
     * @return int - type of parameter
     * 
     */
    public int getType() {
        return mType;
    }

    /**
     * 
     * This routine will get a string describing the type.
     * The string will match what is specified in CDF file for parameter
     * type.
     * 
     * @return String describing type of parameter
     * 
     */
    public String getTypeString() {
        // An unknown type gives an empty string, not TYPE_UNKNOWN_STR.
        if (getType() == TYPE_DEFAULT) {
            return "";
        }

        // This guards the table index, because mType is protected and subclasses can assign it
        // directly.
        if ((mType < 0) || (mType >= typeStrings.length)) {
            return TYPE_UNKNOWN_STR;
        }

        // The type value is the table index, so the order of typeStrings must match TYPE_ values 0
        // to 9.
        return typeStrings[getType()];
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().toString());

        String supStr = super.toString();
        buf.append(supStr.substring(supStr.indexOf("("), supStr.lastIndexOf(")")));

        // The type and the cached value are part of the text used by equals and hashCode, so both
        // change once a value is read or set.
        buf.append(", mType=").append(mType);
        buf.append(", value=");
        buf.append((fValue == null) ? "null" : fValue);
        buf.append(")");
        
        return buf.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if ((obj != null) && (obj instanceof CDFParameter)) {

            if (!toString().equals(((CDFParameter) obj).toString())) {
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

    private String getParameter(IProject project) throws JTCLException {
        Project tclProject = TCLProjectManagement.getProject(project);
        // Without a TCL project the result is an empty string, which getValue caches like a real
        // value.
        if (tclProject == null) {
        	return "";
        }
        return TCLCommandManager
                .getInstance()
                .getTclCommands(
                        WRProjectPropertyManager.getInstance().getPlatform(project))
                .cmpParamGet(tclProject, getName());

    }

    /**
     * Returns the value of the parameter in the context of the specified
     * project. If the value cannot be read, an empty string is returned.
     * 
     * This method will cache the result of the value the first time it is
     * called. The cached value will be returned for each subsequent call
     * unless invalidateValue() is called to invalidate the cached value.
     * 
     * @param project
     * @return the parameter value
     */
    public synchronized Object getValue(IProject project) {

        // The first call reads through TCL and caches the result. Later calls return the cache
        // even when a different project is passed.
        if (!fValueInitialized) {
            String realParamValue;

            try {
                realParamValue = getParameter(project);
                fValue = realParamValue;
            } catch (JTCLException e) {
                // A failed read is cached as an empty string and is not retried until
                // invalidateValue().
                fValue = "";
            }
            fValueInitialized = true;
        }
        return fValue;
    }

    /**
     * Sets the value of the parameter in the context of the specified project.
     * This method will update both the in memory cached copy of the value, and
     * the project's stored value. The cached value is not invalidated in
     * any way.
     * 
     * @param project
     * @param value
     */
    public synchronized void setValue(IProject project, String value) {

        // The cache is updated only when the write does not fail. If the cache was never
        // initialised, the next getValue still re-reads and replaces this value.
        try {
            setParameter(project, value);
            fValue = value;
        } catch (JTCLException e) {
            TCLCorePlugin.getDefault().logError(e.getMessage(), e);
        }
    }

    /**
     * Invalidates a cached value. The object does not immediately read from the
     * persistence layer. The retrieved value gets cached for a subsequent but
     * not immediate call to getValue().
     */
    public synchronized void invalidateValue() {
        // Only the flag is cleared. fValue stays until the next getValue reads again.
        if (fValueInitialized) {
            fValueInitialized = false;
        }
    }

    private void removeParameter(IProject project) throws JTCLException {
        Project tclProject = TCLProjectManagement.getProject(project);
        if (tclProject == null) {
            return;
        }

        TCLCommandManager
                .getInstance()
                .getTclCommands(
                        WRProjectPropertyManager.getInstance().getPlatform(project))
                .cmpParamRemove(tclProject, getName());
    }

    /**
     * Removes the parameter from the backing store and invalidates
     * any cached value.
     * 
     * @param project
     */
    public void removeValue(IProject project) {
        try {
            // The store is changed before invalidating, so the next getValue reads the state after
            // removal.
            removeParameter(project);
        } catch (JTCLException e) {
            // errors while removing the value are ignored
        }
        invalidateValue();
    }

    private void setParameter(IProject project, String value) throws JTCLException {
        Project tclProject = TCLProjectManagement.getProject(project);
        if (tclProject == null) {
            return;
        }
        if (value == null) {
            // null values are not written
            return;
        }
        // an empty value is passed to the set command as a quoted empty string
        String realValue = value;
        if (realValue.equals("")) {
            realValue = "\"\"";
        }
        TCLCommandManager
                .getInstance()
                .getTclCommands(
                        WRProjectPropertyManager.getInstance().getPlatform(project))
                .cmpParamSet(tclProject, getName(), realValue);
    }
}
