/*
 * Keeps two name-keyed tables of Bundle objects for one platform, one for included and one for
 * excluded bundles, and fills them on first use through update() from the TCL command layer. The
 * getters and toString() load the tables only when they are still null, so later reads reuse the
 * cache. Each add or remove sends a space-separated list of bundle names to the TCL layer and then
 * reloads both tables, so the cache follows the TCL-side state after every change made through
 * this class.
 */
package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * FileName: BundleList.java
 * *
 * Description: class representing list of bundles on TCL-level
 *
 */
public class BundleList {
    /**
     * Platform passed to TCLCommandManager for every TCL command lookup; it is set once in the
     * constructor.
     */
    private  IWRInstallRegistry.IWRPlatform fPlatform;
    public BundleList(IWRInstallRegistry.IWRPlatform platform) {
        fPlatform = platform;
    }


    ///////////////////////////////////////////////////////////////
    //
    //  get
    //

    /**
    * included(): Return all included bundles
    * @return: bundle-array of included bundles
    */
    public Bundle[] included() throws JTCLException {
        int ix = 0;
        // Lazy load: the first call fills both tables, and later calls reuse them until an add or
        // remove reloads them.
        if (mIncluded == null) {
            update();
        }
        Enumeration<String> keys = mIncluded.keys();
        // The array is sized from the table before enumerating, so each key fills exactly one
        // slot; the order follows Hashtable enumeration, not the order of the TCL list.
        Bundle[] bundles = new Bundle[mIncluded.size()];
        while (keys.hasMoreElements()) {
            bundles[ix++] = mIncluded.get(keys.nextElement());
        }
        return bundles;
    }

    /**
    * excluded(): Return all excluded bundles
    * @return: bundle-array of excluded bundles
    */
    public Bundle[] excluded() throws JTCLException {
        int ix = 0;
        // Same lazy load as in included(); the single update() call fills the included table as
        // well.
        if (mExcluded == null) {
            update();
        }
        Enumeration<String> keys = mExcluded.keys();
        Bundle[] bundles = new Bundle[mExcluded.size()];
        while (keys.hasMoreElements()) {
            bundles[ix++] = mExcluded.get(keys.nextElement());
        }
        return bundles;
    }

    /**
    * get(): Return bundle-object associated with name of bundle
    * @return: bundle-object associated with specified name 
    */
    public Bundle get(String bundle) throws JTCLException {
        // Reloads if either table is missing. The included table is checked first, so a name
        // present in both tables yields the included bundle; an unknown name yields null.
        if (mExcluded == null || mIncluded == null) {
            update();
        }
        if (mIncluded.containsKey(bundle)) {
            return mIncluded.get(bundle);
        }
        if (mExcluded.containsKey(bundle)) {
            return mExcluded.get(bundle);
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////
    //
    //  add
    //

    public void add(Bundle bundle) throws JTCLException {
        if (bundle == null) {
            return;
        }
        // Delegates by name; if the name is null, add(String) returns without sending anything.
        add(bundle.getName());
    }

    public void add(Bundle[] bundles) throws JTCLException {
        if (bundles == null) {
            return;
        }
        // Joins the names with single spaces, e.g. bundles named a, b, c give "a b c"; an empty
        // array gives "", which is still passed on to the TCL layer.
        StringBuffer lst = new StringBuffer("");
        int ix = 0;
        for (ix = 0; ix < bundles.length; ix++) {
            lst.append(bundles[ix].getName());
            if (ix < bundles.length - 1) {
                lst.append(" ");
            }
        }
        add(lst.toString());
    }

    public void add(String bundles) throws JTCLException {
        if (bundles == null) {
            return;
        }
        // The reload runs only after the command returns; if the command throws, the cached tables
        // keep their old contents.
        TCLCommandManager.getInstance().getTclCommands(fPlatform).cmpBundleAdd(bundles);
        update();
    }

    ////////////////////////////////////////////////////////////////
    //
    //  remove
    //

    public void remove(Bundle bundle) throws JTCLException {
        if (bundle == null) {
            return;
        }
        remove(bundle.getName());
    }

    public void remove(Bundle[] bundles) throws JTCLException {
        if (bundles == null) {
            return;
        }
        // Builds the same space-separated name list as add(Bundle[]), e.g. "a b" for two bundles.
        StringBuffer lst = new StringBuffer("");
        int ix = 0;
        for (ix = 0; ix < bundles.length; ix++) {
            lst.append(bundles[ix].getName());
            if (ix < bundles.length - 1) {
                lst.append(" ");
            }
        }
        remove(lst.toString());
    }

    public void remove(String bundles) throws JTCLException {
        if (bundles == null) {
            return;
        }
        // Reloads both tables after the removal so that included() and excluded() reflect the new
        // TCL state.
        TCLCommandManager.getInstance().getTclCommands(fPlatform).cmpBundleRemove(bundles);
        update();
    }

    /**
     * toString(): Return string-representation of bundleList
     * @return: string-representation of bundleList
     */
    public String toString() {
        StringBuffer str = new StringBuffer(this.getClass().getName());
        Enumeration<String> keys = null;

        // toString() cannot throw the checked JTCLException, so a load failure is folded into the
        // text, e.g. the class name followed by " (message)".
        if (mIncluded == null || mExcluded == null) {
            try {
                update();
            } catch (JTCLException jte) {
                str.append(" (").append(jte.getMessage()).append(")");
                return str.toString();
            }
        }
        str.append(" (included=");
        keys = mIncluded.keys();
        while (keys.hasMoreElements()) {
            Bundle bundle = mIncluded.get(keys.nextElement());
            // Included bundles are printed by name and joined with ", ", while excluded ones below
            // use Bundle.toString() joined with ",".
            str.append(bundle.getName());
            if (keys.hasMoreElements()) {
                str.append(", ");
            }
        }
        str.append(", excluded=");
        keys = mExcluded.keys();
        while (keys.hasMoreElements()) {
            Bundle bundle = mExcluded.get(keys.nextElement());
            str.append(bundle.toString());
            if (keys.hasMoreElements()) {
                str.append(",");
            }
        }
        str.append(")");
        return str.toString();
    }

    ////////////////////////////////////////////////////////
    //
    //  internal functions
    //

    /** hash table that contains all excluded bundles */
    private Hashtable<String, Bundle> mExcluded = null;
    /** hash table that contains all included bundles */
    private Hashtable<String, Bundle> mIncluded = null;

    /**
     * update(): Update bundleList
     */
        
    private void update() throws JTCLException {
        int ix = 0;
        // The tables are created once and then cleared on every reload, so both fields keep
        // pointing at the same Hashtable objects.
        if (mIncluded == null) {
            mIncluded = new Hashtable<String, Bundle>();
        }
        if (mExcluded == null) {
            mExcluded = new Hashtable<String, Bundle>();
        }
        mIncluded.clear();
        mExcluded.clear();

        // tcl-request(includeList)
        ITCLCommands itcl = TCLCommandManager.getInstance().getTclCommands(fPlatform);
        // If no command object is returned for the platform, the included table stays empty.
        if (itcl != null) {
            String[] list = itcl.cmpBundleListGet();
        
            // For each bundle name, its description lines are fetched and each line is split by
            // the platform's TCL implementation into a property name and a value, e.g. a line
            // split into SYNOPSIS and a text sets the synopsis. Each line is expected to split
            // into at least two elements, and unrecognised property names are ignored.
            for (ix = 0; ix < list.length; ix++) {
                Bundle bundle = new Bundle();        
                int    jx = 0;
    
                // tcl-request
                String[] desc = TCLCommandManager.getInstance().getTclCommands(fPlatform).cmpBundleGet(list[ix]);
                bundle.setName(list[ix]);
                for (jx = 0; jx < desc.length; jx++) {
                    String   name = null, value = null;
    
                    String[] property = TCLProjectManagement.getTclImpl(fPlatform).split(desc[jx]);
                    name  = property[0];
                    value = property[1];
                    if (name.compareTo("NAME") == 0) {
                        bundle.setDescription(value);
                    } else if (name.compareTo("SYNOPSIS") == 0) {
                        bundle.setSynopsis(value);
                    } else if (name.compareTo("HELP") == 0) {
                        bundle.setHelp(value);
                    } else if (name.compareTo("COMPONENTS") == 0) {
                        bundle.setComponents(value);
                    } else if (name.compareTo("_CHILDREN") == 0) {
                        // The _CHILDREN value is stored through setParent.
                        bundle.setParent(value);
                    }
                }
                // Keyed by the listed name, so a name listed twice keeps only the later bundle.
                mIncluded.put(list[ix], bundle);
            }
        }
        
        // tcl-request(excludeList)
        itcl = TCLCommandManager.getInstance().getTclCommands(fPlatform);
        // Second pass, identical to the first pass but fed by the excluded list, so the same
        // property rules apply.
        if (itcl != null) {
            String[] list = itcl.cmpBundleExcludedListGet();

            for (ix = 0; ix < list.length; ix++) {
                Bundle bundle = new Bundle();        
                int    jx = 0;

                // tcl-request
                String[] desc = TCLCommandManager.getInstance().getTclCommands(fPlatform).cmpBundleGet(list[ix]);
                bundle.setName(list[ix]);
                for (jx = 0; jx < desc.length; jx++) {
                    String   name = null, value = null;
    
                    String[] property = TCLProjectManagement.getTclImpl(fPlatform).split(desc[jx]);
                    name  = property[0];
                    value = property[1];
                    if (name.compareTo("NAME") == 0) {
                        bundle.setDescription(value);
                    } else if (name.compareTo("SYNOPSIS") == 0) {
                        bundle.setSynopsis(value);
                    } else if (name.compareTo("HELP") == 0) {
                        bundle.setHelp(value);
                    } else if (name.compareTo("COMPONENTS") == 0) {
                        bundle.setComponents(value);
                    } else if (name.compareTo("_CHILDREN") == 0) {
                        bundle.setParent(value);
                    }
                }
                // A name returned by both lists ends up in both tables; get() then prefers the
                // included entry.
                mExcluded.put(list[ix], bundle);
            }
        }
    }
}
