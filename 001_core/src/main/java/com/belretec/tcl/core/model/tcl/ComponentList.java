package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: ComponentList.java
 * *
 * Description: class representing list of components.
 * Beware: components are strings if accessed with contains-method
 *
 */
public class ComponentList {
    /**
     * Cached components; doUpdate() refills this list only while fNeedsUpdate is set.
     */
    protected List<Component> mComponents = null;
    /**
     * Starts true so the first read fetches from TCL.
     */
    private boolean fNeedsUpdate = true;
    private Project mProject;
    /**
     * Chooses whether doUpdate() asks TCL for the feature list or the component list.
     */
    private boolean fFeatures;

    public ComponentList(Project project, boolean features) {
        mProject = project;
        fFeatures = features;
    }

    ///////////////////////////////////////////////////////////////
    //
    //  add
    //

    public String add(Component[] components, boolean validate, StringBuffer logInfo) throws JTCLException {
        if (components == null)
            return "";
        
        int ix = 0;
        StringBuffer comps = new StringBuffer("");
        // Names are joined by single spaces into one TCL argument. For example, A and B give "A
        // B". Elements must be non-null.
        for (ix = 0; ix < components.length; ix++) {
            comps.append(components[ix].getName());
            if (ix < components.length - 1) {
                comps.append(" ");
            }
        }
        return add(comps.toString(), validate, logInfo);
    }

    /**
     * Returns the TCL validation result when validate is set, otherwise an empty string; a null
     * list returns "" without calling TCL.
     */
    public String add(String components, boolean validate, StringBuffer logInfo) throws JTCLException {
        if (components == null)
            return "";
        
        TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpAdd(mProject, components, logInfo);
        // This only marks the cache stale; the list is fetched again on the next read.
        update();
        
        if (validate) {
            return validate();
        }
        return "";        
    }   
    ////////////////////////////////////////////////////////////////
    //
    //  get
    //

    /**
     * excluded(): Return list of Components that are excluded in project
     * @return: excluded components.
     */
    public Component[] excluded() throws JTCLException {
        // Not cached: every call asks TCL. With no command set the result is an empty array.
        Component[] comps = new Component[0];
        String[] cmpsStr = new String[0];
        int ix = 0;
        
        ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());
        if (tclCommands != null) {
            cmpsStr = tclCommands.cmpExcludeListGet(mProject);
            comps = new Component[cmpsStr.length];
            
            for (ix = 0; ix < cmpsStr.length; ix++) {
                comps[ix] = new Component(cmpsStr[ix]);
            }
            return comps;
        }
        return comps;  
        
    }
    /**
     * Returns the list of components which are contained in the project.
     * @return Components-Array
     */
    public Component[] get() {
        // Returns a copy, so changing the array does not change the cached list.
        Component[] components = new Component[getComponentList().size()];
        getComponentList().toArray(components);
        return components;
    }
    /**
     * info(): Return info about Component
     * @param component: component to obtain info for
     * @return: string representing components info
     */
    public String info(Component component) throws JTCLException {

        ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());
        if (tclCommands != null) {
            return tclCommands.cmpInfo(mProject, component);
        }
        return "";        
    }
    /**
     * toString(): Return string-representation of componentList
     * @return string-representation of this componentList
     */
    public String toString() {
        // Marking the cache stale makes the printed list a fresh fetch from TCL.
        update();
        
        return getComponentList().toString();
    }
    /**
     * unavailableNames(): Return list of unavailable components names
     * @return list of component names that are unavailable on install base
     */
    public String[] unavailableNames() throws JTCLException {
        ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());
        if (tclCommands != null) {
            return tclCommands.cmpUnavailListGet(mProject);
        }
        return new String[0]; 
    }
    ////////////////////////////////////////////////////////////
    //
    //  remove
    //

    /**
     * Removes the given components from the project; does nothing for a
     * null or empty array.
     */
    
    public void remove(Component[] components, boolean force, StringBuffer logInfo) throws JTCLException {
        if (components == null || components.length == 0)
            return;
        
        int ix = 0;
        StringBuffer comps = new StringBuffer("");
        for (ix = 0; ix < components.length; ix++) {
            comps.append(components[ix].getName());
            if (ix < components.length - 1) {
                comps.append(" ");
            }
        }
        remove(comps.toString(), force, logInfo);
    }
    /**
     * Unlike the array overload, an empty string is still passed to TCL.
     */
    public void remove(String components, boolean force, StringBuffer logInfo) throws JTCLException {
        if (components == null)
            return;
        
        TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpRemove(mProject, components, force, logInfo);
        update();
    }
    ///////////////////////////////////////////////////////////////////
    //
    //  test(): test components 
    //


    /**
     * test(): Test all components known by componentList
     */
    public void test() throws JTCLException {
        // A null component asks cmpTest for all components, which is why test(Component) returns
        // early on null instead of delegating.
        test((Component)null, false);
    }
    /**
     * test(component): Test specified component
     * @param component: component to test
     */
    public void test(Component component) throws JTCLException {
        if (component == null) 
            return;      
        test(component, false);
    }
    /**
     * test(Component, boolean): Test specified component
     * @param component: component to test
     * @param buildTest: Boolean value to indicate if componet test should be built.
     */
    public void test(Component component, boolean buildTest) throws JTCLException {
        ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());
        if (tclCommands != null) {
            tclCommands.cmpTest(mProject, component, buildTest);
        }
    }

    /******************************************************************
     * backup(String): perform backup of prjConfig.tcl 
     * with optional backup-name attribute
     *
     * @param name: name to use for backup-data
     * @throws JTCLException
     */
    public void backup(String name) throws JTCLException {
        TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpBackup(mProject,  name);
    }
    /******************************************************************
     * restore(String): perform restore of prjConfig.tcl 
     * with optional back-name attribute
     *
     * @param name: name to use for restoring backup-data
     * @throws JTCLException
     */
    public void  restore(String name) throws JTCLException {
        // A null name does nothing here, while backup passes a null name on.
        if (name == null) {
            return;       
        }
        TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpRestore(mProject,  name);
        update();
    }
    /**
     * contains(Component): Return true if list of components (including dependencies) 
     * is non-null and contains component
     * @param component: component to find
     * @return: true if list of components is non-null and contains component
     * false otherwise
     */
    public boolean contains(Component component) {
        if (component == null) {
            return false;
        }
        // Matching goes through Component.equals, so only the name counts and membership state is
        // ignored.
        return getComponentList().contains(component);
    }
    /**
     * contains(String): Return true if list of components (including dependencies) 
     * is non-null and contains component
     * @param component: name of component to find
     * @return: true if list of components is non-null and contains component
     * false otherwise
     */
    public boolean contains(String component) {
        if (component == null) {
            return false;
        }
        // With a non-null name, the temporary Component does not advance the anonymous counter.
        Component c = new Component(component);
        return contains(c);
    }

    ///////////////////////////////////////////////////////////////
    //
    //  internal functions
    //

    /**
    * validate(): Call validation-function on tcl level
    *
    * @throws JTCLException
    */
    private String validate() throws JTCLException {
        ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());
        if (tclCommands != null) {
            return tclCommands.cmpValidate(mProject);
        }
        // With no command set, add returns this null to its caller rather than "".
        return null;
    }

  

    ////////////////////////////////////////////////////////////////
    //
    //  size-functions
    //


    /**
     * size(): Return size information for all components
     *
     * @return: components-size information (up to three values)
     */
    public int[] size() throws JTCLException {
        return size((String)null);
    }

    /**
     * size(): Return size information for a component
     *
     * @param component: component to check
     * @return: components-size information (up to three values)
     */
    public int[] size(Component component) throws JTCLException {
        if (component != null) {
            return size(component.getName());
        }
        return size((String)null);
    }

    /**
     * size(): Return size information for components
     *
     * @param components: components to check
     * @return: components-size information (up to three values)
     */
    public int[] size(Component[] components) throws JTCLException {
        if (components != null) {
            StringBuffer comps = new StringBuffer();
            int ix = 0;
            for (ix = 0; ix < components.length; ix++) {
                comps.append(components[ix].getName());
                if (ix < components.length - 1) {
                    comps.append(" ");
                }
            }
            return size(comps.toString());
        }
        return size((String)null);
    }

    /**
     * size(): Return size information for components
     *
     * @param components: space-separated names of components to check
     * @return: components-size information (up to three values)
     */
    public int[] size(String components) throws JTCLException {
        // The result always has three slots. Missing values stay 0 and extra ones are ignored: TCL
        // values {"10","20"} give {10, 20, 0}. A non-numeric value throws NumberFormatException.
        int[] res = new int[3];
        int ix = 0;
        String params = "";
        
        // Null means all components, sent as an empty parameter.
        if (components != null) {
            params = components;
        }
        String[] sizes = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpSizeGet(mProject, params);
        for (; ix < sizes.length && ix < 3; ix++) {
            res[ix] = Integer.parseInt(sizes[ix]);
        }
        return res;
    }

    /**
     * Only flags the cache, so several changes in a row cost a single list request at the next
     * read.
     */
    public void update() {
        fNeedsUpdate = true;
    }
    
    private void doUpdate() throws JTCLException {
        String[] list = new String[0];
        int ix = 0;
        ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());
        // With no command set the list stays empty, and the cache ends up empty without an error.
        if (tclCommands != null) {
            if (fFeatures){
                list = tclCommands.cmpFeatureListGet(mProject);
            } else{
                list = tclCommands.cmpListGet(mProject);
            }
        }
        
        if (mComponents == null) {
            mComponents = new ArrayList<Component>();
        } else {
            mComponents.clear();
        }
        
        // two entries: explicit and implicit member lists
        if(list.length == 2){         
            // Each of the two entries is itself a TCL list and is split into names.
            String[] explicit = TCLProjectManagement.getTclImpl(mProject.getPlatform()).split(list[0]);
            for (ix = 0; ix < explicit.length; ix++) {
                mComponents.add(new Component(explicit[ix], Component.EXPLICIT_MEMBER));
            }
            String[] implizit = TCLProjectManagement.getTclImpl(mProject.getPlatform()).split(list[1]);
            for (ix = 0; ix < implizit.length; ix++) {
                mComponents.add(new Component(implizit[ix], Component.IMPLIZIT_MEMBER));
            }
        } else {
            // Any other count is read as plain names with unknown membership.
            for (ix = 0; ix < list.length; ix++) {
                mComponents.add(new Component(list[ix]));
            }
        }
    }

    /**
     * On a TCL failure the list is left empty and fNeedsUpdate stays true, so the next read
     * retries.
     */
    private void checkUpToDate() {
        try {
            if (fNeedsUpdate) {
                doUpdate();
                fNeedsUpdate = false;
            }
        } catch (JTCLException e) {
            TCLCorePlugin.getDefault().logError(e.getMessage(), e);
            mComponents = new ArrayList<Component>();
        }

    }
    
    /**
     * Gibt die Liste zurueck.
     * @return Returns the list.
     */
    private List<Component> getComponentList() {
        checkUpToDate();
        return mComponents;
    }
}
