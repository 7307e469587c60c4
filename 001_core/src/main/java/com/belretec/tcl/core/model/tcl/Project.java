package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.cdf.CDFComponent;
import com.belretec.tcl.core.model.cdf.CDFElement;
import com.belretec.tcl.core.model.cdf.CDFFeature;
import com.belretec.tcl.core.model.cdf.CDFFolder;
import com.belretec.tcl.core.model.cdf.CDFParameter;
import com.belretec.tcl.core.model.cdf.CDFSelection;
import com.belretec.tcl.core.model.cdf.CDFTree;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A Project is an opened WorkbenchProject (.wpj)
 */
public class Project {

    /**
     * Verbose scalibity info action
     */
    public static final int AUTOSCALE_VERBOSE = 0;
    
    /** 
     * Terse scalability info mode
     */
    public static final int AUTOSCALE_TERSE = 1;

    /** 
     * Shrink scalability info mode
     */
    public static final int AUTOSCALE_SHRINK = 2;
    
    /** 
     * Default scalability info mode
     */
    public static final int AUTOSCALE_DEFAULT = AUTOSCALE_VERBOSE;

    /**
     * Project type for VxWorks app
     */
    public static final int TYPE_VXWORKS = 1;

    /**
     * Project type for VSB
     */
    public static final int TYPE_VSB = 2;

    /**
     * Project type for 653Pos app
     */
    public static final int TYPE_POS = 3;

    /**
     * Project type for 653Config app
     */
    public static final int TYPE_CFG = 4;

    /**
     * Project type for a vxApp
     */
    public static final int TYPE_VXAPP = 5;
    
    private ComponentList components = null;

    private FileList files = null;

    private Build build = null;

    private String hProj   = null;
    private boolean mOpen = false;

    private String mPrjName = null;
    private int mDebug = 0;

    private String mName = null;
    private String mToolChain = null;
    private String mInitialProfile = null;
    private int mType = -1;
    private IWRInstallRegistry.IWRPlatform fPlatform = null;
    
    /**
     * Determines the build mode
     */
    private String fBuildModeString = null;

    /**
     * BSP on which the app is based
     */
    private String fBasedOnBSP = null;

    /**
     * Cached bundle list
     */
    private BundleList fBundleList = null;

    /**
     * Cached Component list for featuers
     */
    private ComponentList fFeatures = null;

    /**
     * Construct a Project (an opened project)
     */
    protected Project(File prjFile, IWRInstallRegistry.IWRPlatform platform, boolean skipCheck)
    throws JTCLException {
        super();
        // The platform must be set before open, because open resolves the Tcl commands through
        // getPlatform().
        fPlatform = platform;        
        open(prjFile, skipCheck);
    }
    
    // Returns the project's instantiation platform (install registry)
    public IWRInstallRegistry.IWRPlatform getPlatform() {
        return this.fPlatform;
    }

    public static String toUnix(String filePath) {
        // Converts only where the platform separator is a backslash, so "C:\a\b" becomes "C:/a/b".
        // Elsewhere the string is returned unchanged.
        if (File.separatorChar == '\\') {
            return filePath.replace('\\', '/');
        }
        return filePath;
    }

    /**
     * Copy a project to a new location
     * @param newPrjFile the new Project path
     */
    public void copy(File newPrjFile) throws JTCLException {
        // After copying, this object refers to the copy: the path, name and handle are replaced.
        TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpProjCopy(this, newPrjFile.getAbsolutePath());
        
        // set myself opened
        setOpened(newPrjFile);
    }

    /**
     * Returns the project name
     * @return the project name
     */
    public String getName() {
        return mName;
    }

    /**
     * Open a project
     * @param prjFile the project file
     */
    public void open(File prjFile, boolean skipCheck) throws JTCLException {
        // A Project opens only once. After close, open can be called again on the same instance.
        if (mOpen){
            // Error : is already open
            throw new JTCLException("Project already opened");
        }
        
        // Precondition
        if (prjFile == null){
            throw new JTCLException("Project.open (File) : cannot open null file");
        }

        if (!prjFile.exists()){
            throw new JTCLException("Project.open (File) : file "  
                                + prjFile.getAbsolutePath() + " does not exist");
        }
        
        // execute
        TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpProjOpen(
                prjFile.getAbsolutePath(), skipCheck);

        // set myself opened
        setOpened(prjFile);
    }
    
    /**
     * Close the project
     */
    public void close() throws JTCLException {

        if (mOpen){
            ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
            if (tclCommands != null) {
                // If the close command throws, mOpen stays true and the project still counts as
                // open.
                tclCommands.cmpProjClose(this);
            }
            
            // In case tclCommands returned null we still want to mark this project
            // as closed
            
            // mark closed
            mOpen = false;
        }
    }
    
    /**
     * Save the project
     */
    public void save() throws JTCLException {
        if (mOpen){
            ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
            if (tclCommands != null) {
                tclCommands.cmpSave(this);
            }
        }
    }
    
    public void rename(String name) throws JTCLException {
        // A closed project, or a null or empty name, is ignored silently.
        if (!mOpen || name == null || name.compareTo("") == 0) {
            return;
        }
        
        // The Tcl side returns the path of the saved copy, and the project is re-marked as open on
        // it, taking that file's name and handle.
        String newPrj = TCLCommandManager.getInstance().getTclCommands(getPlatform()).prjSaveAs(this, name);
        setOpened(new File(newPrj));
    }
    
    public String[] autoscale() throws JTCLException {
        return autoscale(AUTOSCALE_DEFAULT);
    }

    /**
     * Autoscale the contents of the project
     * @param mode AUTOSCALE_VERBOSE, AUTOSCALE_TERSE, or AUTOSCALE_SHRINK.
     *        Determines the verbosity of the autoscale message. @see Project.AUTOSCALE_VERBOSE
     */
    public String[] autoscale(int mode) throws JTCLException {
        String modeStr="verbose"; //$NON-NLS-1$

        // An unknown mode falls through to "verbose".
        switch (mode) {
            case AUTOSCALE_VERBOSE:
                // the default
                modeStr="verbose"; //$NON-NLS-1$
                break;

            case AUTOSCALE_TERSE:
                modeStr="terse"; //$NON-NLS-1$
                break;

            case AUTOSCALE_SHRINK:
                modeStr="shrink"; //$NON-NLS-1$
                break;
        }

        return TCLCommandManager.getInstance().getTclCommands(getPlatform()).autoscale(this, modeStr);
    }
    
    /**
     * Returns the project's handle
     * @return the project's handle
     */
    public String getHandle() {
        return hProj;
    }
    
    
    /*
     * Object implementation
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("Project(");
        Boolean bool = mOpen;

        buf.append("hProj=").append((hProj == null?"null":hProj));
        buf.append(",mOpen=").append(bool.toString());
        buf.append(",mName=").append(mName == null? "null": mName);
        buf.append(",mPrjName=").append(mPrjName==null ? "null" : mPrjName);
        buf.append(",mToolChain=");
        buf.append(mToolChain == null ? "null" : mToolChain);
        buf.append(",mDebug=").append(Integer.toString(mDebug)); 
        buf.append(")");

        return buf.toString();
    }

    /**
     * Return the project's toolchain
     * @return the project's toolchain
     */
    public String getToolChain() {
        if (mToolChain == null){
            // The value is set to "" before the query, so a failure or missing commands leaves ""
            // cached and the query is never retried. Only a null result causes a retry on the next
            // call.
            mToolChain = ""; //$NON-NLS-1$
            try {
                ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
                if (tclCommands != null) {
                    mToolChain = tclCommands.cmpProjTcGet(this);
                }
            } catch (JTCLException e) {}
        }
        
        return mToolChain;
    }

    /**
     * @return The folder the project resides in
     */
    public File getDir(){
        return getFile().getParentFile();
    }

    /**
     * @return The File for the project
     */
    public File getFile(){
        // This is valid only after the project has been opened. Before that, mPrjName is null and
        // the File constructor throws NullPointerException.
        return new File(mPrjName);
    }

    public int getType() {
        // -1 means not yet computed. The value is cached after the first call, and stays
        // TYPE_VXWORKS if the query fails.
        if ( mType == -1) {
            mType = TYPE_VXWORKS;
            try {
                String type = TCLCommandManager.getInstance().getTclCommands(getPlatform()).prjTagDataGet(this, "CORE_INFO_TYPE"); //$NON-NLS-1$
                // The checks are not exclusive: a later match overrides an earlier one, so a tag
                // containing both "prj_vsb" and "prj_vxApp" gives TYPE_VXAPP.
                if ( type.indexOf( "prj_vsb") != -1) { //$NON-NLS-1$
                    mType = TYPE_VSB;
                }
                if ( type.indexOf( "prj_653Pos") != -1) { //$NON-NLS-1$
                    mType = TYPE_POS;
                }
                if ( type.indexOf( "prj_653Config") != -1) { //$NON-NLS-1$
                    mType = TYPE_CFG;
                }
                if ( type.indexOf( "prj_vxApp") != -1) { //$NON-NLS-1$
                    mType = TYPE_VXAPP;
                }
            }
            catch (JTCLException e) {}
        }

        return mType;
    }

    public String getInitialProfile() {
        if (mInitialProfile == null){
            // Same caching rule as the toolchain: failure caches "" for good.
            mInitialProfile = ""; //$NON-NLS-1$
            try {
                ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
                if (tclCommands != null) {
                    mInitialProfile = tclCommands.cmpProfileInitGet(this);
                }
            }
            catch (JTCLException e) {}
        }

        return mInitialProfile;
    }

    /**
     * Retrieve the CDF tree for the project
     * @return the CDF tree for the project
     */
    public CDFTree getTree() throws JTCLException {
        // If the project is not open, an empty FOLDER_ROOT tree is returned without querying Tcl.
        CDFTree unresolved = new CDFTree("UNRESOLVED");
        CDFTree root = new CDFTree("FOLDER_ROOT");
        
        if (mOpen) {
            ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
            
            if (tclCommands != null) {
                String[] elements = tclCommands.cmpTreeGet(this);
                String type;
                String[] elt;
                TCLCorePlugin.getDefault().trace("getTree elements:"+elements.length);
        
                for (int ix = 0; ix < elements.length; ix++) {
                    
                    // Each record is a split list whose first field is the kind. Field positions
                    // differ per kind: the parent is at 7 for Folder and Selection, at 5 for
                    // Component and at 9 for Parameter. The CDF file info is at 9, 37, 44, 10 and
                    // 9 for Folder, Selection, Component, Parameter and Feature.
                    elt = TCLImplInst.getInstance().getTclImpl(fPlatform).split(elements[ix]);
                    if (elt.length > 0) {
                        type = elt[0];
        
                        if (type.equals("Folder")) {
                
                            CDFFolder folder = new CDFFolder(elt[1]);
                            String parent = elt[7];
                            if (parent.length() == 0) {
                                parent = null;
                            }
                            else {
                                String[] parts = TCLImplInst.getInstance().getTclImpl(fPlatform).split(parent);
                                // When the parent entry holds several names, the first one not
                                // starting with "FEATURE_" is used, so "FEATURE_A FOLDER_NET"
                                // yields FOLDER_NET. If every part is a feature, the first part is
                                // kept. A single name is kept as received, without the split.
                                if (parts.length > 1) {
                                    parent = parts[0];
                                    for (String part : parts) {
                                        if (!part.startsWith("FEATURE_")) {
                                            parent = part;
                                            break;
                                        }
                                    }
                                }
                            }
                            folder.setParent(parent);
                            folder.setDescription(elt[2]);
                            folder.setHelp(elt[3]);
                            folder.setDefaults(TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[4]));
                            folder.setSynopsis(elt[5]);
                            //handle workbench server mode
                            try{
                                //source may be ""
                                String[] cdfInfo = TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[9]);
                                if (cdfInfo != null && cdfInfo.length != 0)
                                    folder.setCDFFileInfo(cdfInfo);
                            }catch (ArrayIndexOutOfBoundsException e) {
                                //do nothing since an OOB will occur in an old version of tcl impl 
                            }
        
                            if (parent == null) {
                                // orphan
                                if (folder.getName().compareTo("FOLDER_ROOT") != 0) {
                                    unresolved.add(folder);
                                } else {
                                    root.setRootFolder(folder);
                                }
                            }
                            else {
                                if (parent.equals("FOLDER_ROOT")) {
                                    root.add(folder);
                                    continue;
                                }
        
                                // The root is searched first, then the unresolved tree. A child
                                // whose parent is still unresolved is hung under that parent, so
                                // it moves with the parent when the parent is resolved later.
                                CDFElement parentFolder = root.getChild(parent);
                                if (parentFolder == null) {
                                    // A folder named FOLDER_ROOT that has an unknown parent is not
                                    // added to either tree.
                                    if (folder.getName().compareTo("FOLDER_ROOT") != 0) {
                                        CDFElement uElt = unresolved.getChild(parent);
                                        if (uElt != null) {
                                            uElt.add(folder);
                                        } else {
                                            unresolved.add(folder);
                                        }
                                    }
                                } else {
                                    parentFolder.add(folder);
                                }
                            }
                        }
                        else if (type.equals("Selection")) {                        
                            CDFSelection selection = new CDFSelection(elt[1]);
                            String parent = elt[7];
                            if (parent.length() == 0) {
                                parent = null;
                            }
                            else {
                                String[] parts = TCLImplInst.getInstance().getTclImpl(fPlatform).split(parent);
                                if (parts.length > 1) {
                                    parent = parts[0];
                                    for (String part : parts) {
                                        if (!part.startsWith("FEATURE_")) {
                                            parent = part;
                                            break;
                                        }
                                            
                                    }
                                }
                            }
                            selection.setParent(parent);
                            selection.setDescription(elt[2]);
                            selection.setHelp(elt[3]);
                            selection.setDefaults(TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[4]));
                            selection.setSynopsis(elt[5]);
                            selection.setCount(elt[13]);
                            //handle workbench server mode
                            try{
                                //source may be ""
                                String[] cdfInfo = TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[37]);
                                if (cdfInfo != null && cdfInfo.length != 0)
                                    selection.setCDFFileInfo(cdfInfo);
                            }catch (ArrayIndexOutOfBoundsException e) {
                                //do nothing since an OOB will occur in an old version of tcl impl 
                            }
        
                            if (parent == null) {
                                // orphan, unresolved
                                unresolved.add(selection);
                            }
                            else {
                                if (parent.equals("FOLDER_ROOT")) {
                                    root.add(selection);
                                    continue;
                                }
                                CDFElement parentFolder = root.getChild(parent);
                                if (parentFolder == null) {
                                    CDFElement uElt = unresolved.getChild(parent);
                                    if (uElt != null) {
                                        uElt.add(selection);
                                    } else {
                                        unresolved.add(selection);
                                    }
                                } else {
                                    parentFolder.add(selection);
                                }
                            }
                        }
                        else if (type.equals("Component")) {
                            CDFElement comp = new CDFComponent(elt[1]);
                            String parent = elt[5];
                            if (parent.length() == 0) {
                                // orphan, UNRESOLVED
                                parent = null;
                            }
                            else {
                                String[] parts = TCLImplInst.getInstance().getTclImpl(fPlatform).split(parent);
                                if (parts.length > 1) {
                                    parent = parts[0];
                                    for (String part : parts) {
                                        if (!part.startsWith("FEATURE_")) {
                                            parent = part;
                                            break;
                                        }
                                    }
                                }
                            }
                            comp.setParent(parent);
                            comp.setDescription(elt[2]);
                            comp.setHelp(elt[3]);
                            comp.setSynopsis(elt[4]);
                            //handle workbench server mode
                            try{
                                //source may be ""
                                String[] cdfInfo = TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[44]);
                                if (cdfInfo != null && cdfInfo.length != 0)
                                    comp.setCDFFileInfo(cdfInfo);
                            }catch (ArrayIndexOutOfBoundsException e) {
                                //do nothing since an OOB will occur in an old version of tcl impl 
                            }
        
                            if (parent == null) {
                                // orphan, UNRESOLVED
                                unresolved.add(comp);
                            }
                            else {
                                if (parent.equals("FOLDER_ROOT")) {
                                    root.add(comp);
                                    continue;
                                }
                                CDFElement parentFolder = root.getChild(parent);
                                if (parentFolder == null) {
                                    CDFElement uElt = unresolved.getChild(parent);
                                    if (uElt != null) {
                                        uElt.add(comp);
                                    } else {
                                        unresolved.add(comp);
                                    }
                                } else {
                                    parentFolder.add(comp);
                                }
                            }
                        }
                        else if (type.equals("Parameter")) {
                            CDFParameter param = new CDFParameter(elt[1]);
                            String[] parList = null;
                            /*We may have more than one parent
                             * Save the whole list, and add the parameter
                             * under each of its parents
                             */
                            String parents = elt[9];
                            param.setParent(parents);
                            param.setDescription(elt[2]);
                            param.setHelp(elt[3]);
                            param.setSynopsis(elt[4]);
                            param.setType(elt[7]);
                            //handle workbench server mode
                            try{
                                //source may be ""
                                String[] cdfInfo = TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[10]);
                                if (cdfInfo != null && cdfInfo.length != 0)
                                    param.setCDFFileInfo(cdfInfo);
                            }catch (ArrayIndexOutOfBoundsException e) {
                                //do nothing since an OOB will occur in an old version of tcl impl 
                            }
                            parList = TCLImplInst.getInstance().getTclImpl(fPlatform).split(parents);
        
        
                            for (int jx = 0; jx < parList.length; jx++) {
                                String parent = parList[jx];
                                if (parent.length() == 0) {
                                    // orphan, UNRESOLVED
                                    parent = null;
                                }
                                if (parent == null) {
                                    unresolved.add(param);
                                } else {
                                    if (parent.equals("FOLDER_ROOT")) {
                                        root.add(param);
                                        // This continue moves on to the next parent of the same
                                        // parameter, not to the next record.
                                        continue;
                                    }
                                    CDFElement parentFolder = root.getChild(parent);
                                    if (parentFolder == null) {
                                        CDFElement uElt = unresolved.getChild(parent);
                                        if (uElt != null) {
                                            uElt.add(param);
                                        } else {
                                            unresolved.add(param);
                                        }
                                    } else {
                                        parentFolder.add(param);
                                    }
                                }
                            }
                        }
                        else if (type.equals("Feature")) {
                            CDFFeature feature = new CDFFeature(elt[1]);
                            feature.setDescription(elt[2]);
                            feature.setHelp(elt[3]);
                            feature.setSynopsis(elt[4]);
                            feature.setFeatureChildren(TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[5]));                    
                            feature.setRequires(TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[6]));
                            feature.setDefaults(TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[7]));
                            feature.setLayers(TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[8]));
                            
                            // handle workbench server mode
                            
                            try
                            {
                                // source may be ""
                                String[] cdfInfo = TCLImplInst.getInstance().getTclImpl(fPlatform).split(elt[9]);
                                if (cdfInfo != null && cdfInfo.length != 0)
                                    feature.setCDFFileInfo(cdfInfo);
                            }
                            catch (ArrayIndexOutOfBoundsException e)
                            {
                                // do nothing since an OOB will occur in an old version of tcl impl 
                            }
                            
                            // Features are always added straight to the root, never under a
                            // parent, and resolve never moves them.
                            root.add(feature);
                        }                        
                    }
                }
            }
            
            // Records can arrive before their parents, so anything parked in the unresolved tree
            // gets attached here. Whatever is still unresolved afterwards is only counted in the
            // trace and is not part of the returned tree.
            resolve(unresolved, root);
            TCLCorePlugin.getDefault().trace("getTree unresolved: "+unresolved.childrenList().size());
        }
        return root;
    }

    /**
     * Marks the project as opened on the given project file
     * @param newPrjFile
     * @throws JTCLException
     */
    protected void setOpened(File newPrjFile) throws JTCLException {
        int extIx = 0;
        // mOpen is set before the handle query, so the project already counts as open while the
        // handle is fetched. If the query throws, it stays open without a handle or file name.
        mOpen = true;
        ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
        if (tclCommands != null) {
            hProj = tclCommands.cmpProjHandleGet(this);
        }
        mPrjName = newPrjFile.getAbsolutePath();
        mName = newPrjFile.getName();
        // The name is cut at the first ".wpj", so "net.wpj" becomes "net", and "a.wpj.bak" becomes
        // "a".
        if ((extIx = mName.indexOf(".wpj")) != -1){
            mName = mName.substring(0,extIx);
        }
    }
    
    /**
     * Moves unresolved elements under their parents in the tree. Passes repeat until the
     * unresolved tree is empty or a whole pass moves nothing, so parents attached in one pass can
     * be found in the next. Elements whose parent never appears stay behind.
     */
    private void resolve(CDFTree unresolved, CDFTree tree){
        boolean sizeChanged = true;
        int size = unresolved.size();
        while (size != 0 && sizeChanged){
            List<CDFElement> children;
            Iterator<CDFElement> nextChild;
            CDFElement element, node;
            
            // get all the children of the unresolved tree!
            Collection<CDFElement> c = unresolved.childrenList();
            
            if (c.size() == 0){
                return;
            }
            
            // Transform into simple list so we can remove
            // children from original
            children = new ArrayList<CDFElement>();
            children.addAll(c);
            
            sizeChanged = false;
            
            // Iterator through children
            nextChild = children.iterator();
            while (nextChild.hasNext()){
                element = nextChild.next();
                if (element instanceof CDFFeature) {
                    continue;
                }
                node = null;
                String parent = element.getParent();
                // A parameter keeps the whole list of its parents and goes under each one found.
                String[] parents = (element instanceof CDFParameter && parent != null) ? parent.split(" ") : new String[] { parent };
                for (String name : parents) {
                    CDFElement found = (name != null) ? tree.getChild(name) : null;
                    // A feature is never used as a parent, even when its name matches.
                    if (found != null && !(found instanceof CDFFeature)) {
                        node = found;
                        node.add(element);
                    }
                }
                if (node != null){
                    // Removal is by name, so this relies on names in the unresolved tree being
                    // unique.
                    unresolved.remove(element.getName());
                    sizeChanged = true;
                }
            }
        }
    }

    /**
     * Get the list of components (cached), which includes layer info
     * @return the list of components (cached)
     */
    public ComponentList getComponents() {
        if (components == null){
            components = new ComponentList(this, false);
        }
        
        return components;
    }

    /**
     * Get the list of files (cached) in this project
     * @return the list of files (cached) in this project
     */
    public FileList getFiles() {
        if (files == null){
            files = new FileList(this);
        }

        return files;
    }

    /**
     * Return the value of the attribute
     * @param attribute the tag of the attribute
     * @return the value of the attribute
     */
    public String getAttribute(String attribute) {
        try {
            return TCLCommandManager.getInstance().getTclCommands(getPlatform()).prjTagDataGet(this, attribute);
        } catch (JTCLException jt) {
            // Any Tcl failure reads as a missing attribute.
            return null;
        }
    }

    /**
     * @return the build for this project, null if one cannot be created
     */
    public Build getBuild() {
        try {
            if (build == null){
                // If Build construction throws, null is returned and the next call tries again.
                build = new Build(this);
            }
        }
        catch (JTCLException e) {}

        return build;
    }

    /*
     * Preferences Features
     */
    /**
     * Is the specified build/mode supported?
     */
    public boolean isBuildModeSupported(){
        ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
        if (tclCommands != null) {
            // With no Tcl commands available, build mode counts as supported.
            // getBuildSourceModeString then finds no commands and returns null.
            return tclCommands.isBuildModeSupported(this);
        }
        else {
            return true;
        }
    }

    /**
     * Is source mode build enabled?
     */
    public boolean getBuildSourceMode(){
        // If the build mode is not supported, source mode is reported as disabled.
        if (!isBuildModeSupported()){
            return false;
        }

        String buildMode = getBuildSourceModeString();
        if (buildMode != null && buildMode.equalsIgnoreCase("source")) { //$NON-NLS-1$
            return true;
        }

        return false;
    }

    /**
     * Get the value of the build mode from the workspace
     * @return the value of the build mode from the workspace
     */
    public String getBuildSourceModeString(){

        // If the build mode is not supported, there is no mode to report.
        if (!isBuildModeSupported()){
            // When the build mode is unsupported, null is returned without querying, and the cache
            // is left untouched.
            return null;
        }

        if (fBuildModeString == null){
            try {
                ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
                if (tclCommands != null) {
                    // Remember build mode 
                    fBuildModeString = tclCommands.cmpBuildModeGet(this);
                }
            }
            catch (JTCLException jte) {}

            // A mode of "0" is reported as "disabled". The mapped string is what gets cached.
            if (fBuildModeString != null && fBuildModeString.equals("0")){ //$NON-NLS-1$
                fBuildModeString = "disabled"; //$NON-NLS-1$
            }
        }

        return fBuildModeString;
    }
    
    /**
     * Sets in the TCL the value of the Build Source switch
     * @param value On/off state of Build Source
     */
    public void setBuildSource(boolean value)  {
        
        try {
            ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
            if (tclCommands != null) {
                tclCommands.cmpBuildSourceEnable(this, value);
                // unset in preparation for next call to getBuildSourceModeString()
                fBuildModeString = null;
            }
        }
        catch (JTCLException jte) {
            TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
        }
    }

    /**
     * Gets the BSP on which the project is based on
     * @return The BSP on which the project is based on
     */
    public String getBasedOnBspDir() {
        if (fBasedOnBSP == null) {
            try {
                // Same caching rule: a failure is logged and "" stays cached. getBasedOnBspName
                // then gets no last segment from the empty path and returns null.
                fBasedOnBSP = ""; //$NON-NLS-1$
                ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
                if (tclCommands != null) {
                    fBasedOnBSP = tclCommands.prjTagDataGet(this, "BSP_DIR"); //$NON-NLS-1$
                }
            }
            catch (JTCLException jte) {
                TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
            }
        }
        return fBasedOnBSP;
    }

    public String getBasedOnBspName() {
        String bspDir = getBasedOnBspDir();
        IPath p = new Path(bspDir);
        return p.lastSegment();
    }

    public String getToolChainDisplayName() {
        String basedOnToolchain = getToolChain();
        if (basedOnToolchain != null && basedOnToolchain.length() > 0) {
            // Everything after the first "::tc_" is returned; 5 is that marker's length. So
            // "x::tc_llvm" gives "llvm". Without the marker, the full string is returned.
            int index = basedOnToolchain.indexOf("::tc_"); //$NON-NLS-1$
            if (index != -1) {
                return basedOnToolchain.substring(index + 5, basedOnToolchain.length());
            }
        }
        return basedOnToolchain;
    }

    public BundleList getBundleList() {
        if (fBundleList == null) {
            fBundleList = new BundleList(getPlatform());
        }

        return fBundleList;
    }

    public String getBasedOnVSBDir() {
        try {
            ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(getPlatform());
            if (tclCommands == null) {
                return null;
            }
            // This is not cached. Missing commands or a failure both give null; a failure is also
            // logged.
            return tclCommands.cmpVsbInfo(this);
        }
        catch (JTCLException jte) {
            TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
            return null;
        }
    }

    /**
     * Sets the VSB for the project
     * @param vsbDir the VSB
     * @return if the VSB was properly set
     */
    public boolean setVSBDir(String vsbDir) throws JTCLException {
        return TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbSet(this, toUnix(vsbDir));
    }

    /**
     * Get the CPU for the VSB
     * @return the CPU for the VSB
     */
    public String getVSBCpu() {
        try {
            // The VSB getters and setters address the project's directory, in Unix form, rather
            // than its handle.
            return TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVSBGetCpu(toUnix(getDir().toString()));
        } catch (JTCLException jte) {
            TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
            return null;
        }
    }

    /**
     * Set the CPU for the VSB
     * @param cpu the CPU
     */
    public void setVSBCpu(String cpu) throws JTCLException {
        TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbSetCpu(this, toUnix(getDir().toString()), cpu);
    }

    /**
     * Get the BSP for the VSB
     * @return the BSP for the VSB
     */
    public String getVSBBsp() {
        try {
            return TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVSBGetBsp(toUnix(getDir().toString()));
        } catch (JTCLException jte) {
            TCLCorePlugin.getDefault().logError(jte.getMessage(), jte);
            return null;
        }
    }

    /**
     * Set the BSP for the VSB
     * @param bsp the bsp to set
     */
    public void setVSBBsp(String bsp) throws JTCLException {
        String cpu = null;

        // The one-argument form passes an empty CPU.
        TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbSetBsp(this, toUnix(getDir().toString()), toUnix(bsp), toUnix(""));
    }

    /**
     * Set the BSP for the VSB
     * @param bsp the bsp to set
     * @param cpu the cpu to set
     */
    public void setVSBBsp(String bsp, String cpu) throws JTCLException {
        TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbSetBsp(this, toUnix(getDir().toString()), toUnix(bsp), toUnix(cpu));
    }

    /**
     * Track or break track changes in the VSB
     */
    public void trackVSBChanges() throws JTCLException {
        final String vsbDir = toUnix(getDir().toString());
        // Always runs without a reset, then queries changes with 1.
        TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbVXConfig(vsbDir, false);
        TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbChanges(1, vsbDir);
    }

    /**
     * Refresh the VSB configuration
     * @param bReset if we are to force a reset
     * @return the refresh the VSB changes
     */
    public String refreshVSBConfig(boolean bReset) throws JTCLException {
        final String vsbDir = toUnix(getDir().toString());
        if (TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbConfig(this, vsbDir)) {
            String result;
    
            // The VX config step runs before the changes query, and both receive the same reset
            // choice. bReset=true passes 1 to cmpVsbChanges.
            TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbVXConfig(vsbDir, bReset);
            result = TCLCommandManager.getInstance().getTclCommands(getPlatform()).cmpVsbChanges(bReset ? 1 : 0, vsbDir);
            // A reply that trims to fewer than two characters is reported as null, the same as
            // when cmpVsbConfig returns false.
            if (result != null && result.trim().length() < 2) {
                result = null;
            }
            return result;
        }
        else {
            return null;
        }
    }

    public ComponentList getFeatures() {
        if (fFeatures == null)
        {
            // This list is cached apart from getComponents and is built with the flag set to true
            // instead of false.
            fFeatures = new ComponentList(this, true);   
        }
        
        return fFeatures;
    }
}
