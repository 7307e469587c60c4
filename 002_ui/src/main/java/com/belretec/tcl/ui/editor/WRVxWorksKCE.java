package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.TCLProjectManager;
import com.belretec.tcl.core.model.TCLStateListener;
import com.belretec.tcl.core.model.tcl.Bundle;
import com.belretec.tcl.core.model.tcl.BundleList;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.nls.Messages;

import java.util.ArrayList;

import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.internal.resources.Resource;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.help.IContextProvider;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * This class is the named editor for the KernelConfiguration editor.
 */

public class WRVxWorksKCE extends FormEditor implements TCLStateListener {
    
    /**
     * The KernelEditor ID.
     */
    public final static String EDITOR_ID = "com.belretec.tcl.ui.editor.WRVxWorksKCE"; //$NON-NLS-1$
    
    /**
     * The currently available bundles.
     */
    private ArrayList<Bundle> availableBundles = null;
    
    /**
     * The currently selected bundles.
     */
    private ArrayList<Bundle> selectedBundles = null;
    
    /**
     * The overview page instance.
     */
    private OverviewPage fOverViewPage = null;
    
    /**
     * The feature page instance.
     */
    private FeaturesPage fFeaturesPage = null;
    
    /**
     * The bundle page instance.
     */
    private BundlePage fBundlePage = null;
    
    /**
     * The component page instance.
     */
    private ComponentsPage fComponentsPage = null;
    
    /**
     * The contextual menu.
     */
    private KernelEditorContextualMenu fContextMenu;
    
    /**
     * The Revert to Saved action.
     */
    private RevertToSavedAction fRevertToSavedAction = null;
    
    /**
     * The Show History action.
     */
    private ShowHistoryAction fShowHistoryAction = null;
    
    /**
     * The submenu action.
     */
    protected WRVxWorksKCESubmenuAction fMenuAction;
    
    /**
     * The editor part listener.
     */
    private MyPartListener fPartListener;
    
    private boolean fbSupportsFeatures = false;
    private boolean fbSupportsBundles = false;
    /**
     * Static, so the flag is shared by every open editor: while any one of them reverts, isDirty()
     * reports false in all of them.
     */
    private static boolean fInRevert = false;
    private static void setInRevert(boolean bInRev) {
        fInRevert = bInRev;
    }

    
    /**
     * This class defines an internal part listener in order to be 
     * informed of part activation for the editor.
     */
    class MyPartListener implements IPartListener, IWindowListener {
        /**
         * Shared by the listeners of all open editors: set by the partDeactivated of the editor
         * that was left and cleared by its partClosed, so the next editor activated can see it.
         */
        private static WRVxWorksKCE fLastActiveEditor = null;
        private WRVxWorksKCE fEditor;

        private IWorkbenchPart fActivePart;

        /**
         * Constructor for MyPartListener.
         * @param editor
         *            The editor.
         */
        public MyPartListener(WRVxWorksKCE editor) {
            super();
            fEditor = editor;
        }

        /**
         * (non-Javadoc)
         * @see org.eclipse.ui.IPartListener#partActivated(org.eclipse.ui.IWorkbenchPart)
         */
        public void partActivated(IWorkbenchPart part) {
            // Reacts only to activation of the editor this listener was created for; other parts
            // fall through to the active-part bookkeeping below.
            if (part instanceof WRVxWorksKCE && part == fEditor) {
                if (fLastActiveEditor != null) {
                    if (fEditor != fLastActiveEditor 
                            && fLastActiveEditor.isDirty()) {
                        // Answering yes saves the previously active editor and answering no
                        // reverts it, so the user must settle its changes before working in this
                        // one.
                        boolean bSaved = MessageDialog.openQuestion(PlatformUI
                                .getWorkbench().getActiveWorkbenchWindow()
                                .getShell(),
                                Messages.WRVxWorksKCE_0,
                                Messages.WRVxWorksKCE_1
                                        + fLastActiveEditor.getProject()
                                                .getName()
                                        + Messages.WRVxWorksKCE_2
                                        + fEditor.getProject().getName()
                                        + Messages.WRVxWorksKCE_3);
                        if (bSaved) {
                            // A null monitor is passed on through doSave to saveProject and to the
                            // pages.
                            fLastActiveEditor.doSave(null);
                        } else {
                            fLastActiveEditor.doRevertToSaved();
                        }
                    }
                }
                TCLProjectManagement.getProject(fEditor.getProject());
            }
            // Recorded for every part, including other editors and views, so windowActivated and
            // handleActivation can tell whether this editor is the one in front.
            fActivePart = part;
            handleActivation();
        }

        /**
         * (non-Javadoc)
         * @see org.eclipse.ui.IPartListener#partBroughtToTop(org.eclipse.ui.IWorkbenchPart)
         */
        public void partBroughtToTop(IWorkbenchPart part) {
        }

        /**
         * (non-Javadoc)
         * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
         */
        public void partClosed(IWorkbenchPart part) {
            if (part instanceof WRVxWorksKCE && part == fEditor) {
                fEditor.saveState();
                fLastActiveEditor = null;
            }
        }

        /**
         * (non-Javadoc)
         * @see org.eclipse.ui.IPartListener#partDeactivated(org.eclipse.ui.IWorkbenchPart)
         */
        public void partDeactivated(IWorkbenchPart part) {
            if (part instanceof WRVxWorksKCE && part == fEditor) {
                // While the editor is inactive the submenu is updated with no editor.
                fEditor.fMenuAction.update((WRVxWorksKCE) null);
                fLastActiveEditor = fEditor;
            }
            // Any deactivation clears the active part, so a later window activation without a part
            // activation does nothing.
            fActivePart = null;
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.ui.IPartListener#partOpened(org.eclipse.ui.IWorkbenchPart)
         */
        public void partOpened(IWorkbenchPart part) {
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.ui.IWindowListener#windowActivated(org.eclipse.ui.IWorkbenchWindow)
         */
        public void windowActivated(IWorkbenchWindow window) {
            if (fActivePart != null && fActivePart == WRVxWorksKCE.this) {
                // Deferred with asyncExec so the refresh runs after window activation has
                // finished. handleActivation checks fActivePart again when it actually runs.
                window.getShell().getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        handleActivation();
                    }
                });
            }
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.ui.IWindowListener#windowDeactivated(org.eclipse.ui.IWorkbenchWindow)
         */
        public void windowDeactivated(IWorkbenchWindow window) {
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.ui.IWindowListener#windowClosed(org.eclipse.ui.IWorkbenchWindow)
         */
        public void windowClosed(IWorkbenchWindow window) {
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.ui.IWindowListener#windowOpened(org.eclipse.ui.IWorkbenchWindow)
         */
        public void windowOpened(IWorkbenchWindow window) {
        }

        /**
         * Handles activation triggered by the editor part or workbench window.
         */
        protected void handleActivation() {
            // Only when this editor is the active part; otherwise its input file is not touched.
            if (fActivePart != null && fActivePart == WRVxWorksKCE.this) {
                IEditorInput input = fEditor.getEditorInput();
                if (input instanceof KernelConfigurationEditorInput) {
                    IFile file = ((KernelConfigurationEditorInput) input).getFile();
                    // DEPTH_ZERO refreshes the configuration file alone, not its folder.
                    try {
                        // Pick up changes made to the file outside the workspace
                        file.refreshLocal(IResource.DEPTH_ZERO,
                                new NullProgressMonitor());
                    } catch (CoreException e) {
                    }
                }
            }
        }
    }   // class MyPartListener

    
    /**
     * Construct a KernelEditor Object.
     */
    public WRVxWorksKCE() {
		super();
        // Created in the constructor so the getters never return null and updateDirtyState can
        // call update() before any page exists.
        fRevertToSavedAction = new RevertToSavedAction(this);
        fShowHistoryAction = new ShowHistoryAction(this);
	}

    /**
     * Updates our dirty flag.
     */
    protected void updateDirtyState() {
        // The Components and Features pages are used only after their own initialization has
        // completed. The Bundle page is used whenever it exists.
        if (fComponentsPage != null && fComponentsPage.isInitDone()) {
            fComponentsPage.updateDirtyState();
        }
        if (fBundlePage != null) {
            fBundlePage.updateDirtyState();
        }
        if (fFeaturesPage != null && fFeaturesPage.isInitDone()) {
            fFeaturesPage.updateDirtyState();
        }
        // The revert action is updated before PROP_DIRTY is fired, so it is already in step when
        // the workbench queries isDirty().
        fRevertToSavedAction.update();
        firePropertyChange(IEditorPart.PROP_DIRTY);
    }

    
    /**
     * (non-Javadoc)
     * @see org.eclipse.ui.part.EditorPart#dispose()
     */
    public void dispose() {
        // Undoes the registrations made in init. This runs before super.dispose() so getSite() is
        // still usable. fPartListener is null if init failed before creating it.
        TCLConfigurationManager.getInstance().unregisterStateModificationListener(this);
        TCLProjectManager.getInstance().removeBootableImageProject(
        		getProject(), false);
		if (fPartListener != null) {
			PlatformUI.getWorkbench().removeWindowListener(fPartListener);
			getSite().getWorkbenchWindow().getPartService().removePartListener(
				fPartListener);
		}
        super.dispose();
    }
    
    /**
	 * Saves the project to disk.
	 * 
	 * @see org.eclipse.ui.IEditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {
		// Does nothing when the editor is clean, including when called during a revert, because
		// isDirty() then returns false.
		if (isDirty()) {
			// save current content to the local history
            IEditorInput input = getEditorInput();
            if (input instanceof KernelConfigurationEditorInput) {
                IFile file = ((KernelConfigurationEditorInput) input).getFile();
                // The local-history copy uses the internal Resource API, so it happens only when
                // the file is a Resource. Other file types are saved without a history entry.
                if (file instanceof Resource) {
                    IJobManager manager = Job.getJobManager();
                    ILock lock = manager.newLock();
                    try {
                        // The lock is released in finally even if reading the store or adding the
                        // history state throws.
                        lock.acquire();
                        IFileStore store = ((Resource) file).getLocalManager()
                                .getStore(file);
                        IFileInfo fileInfo = store.fetchInfo();
                        // A file not yet on disk has no earlier content, so no history entry is
                        // added.
                        if (fileInfo.exists()) {
                            ((Resource) file).getLocalManager()
                                    .getHistoryStore().addState(
                                            file.getFullPath(), store, fileInfo,
                                            false);
                        }
                    } finally {
                        lock.release();
                    }
					
                }
            }
            // The project is written first. The refresh then makes the workspace see the written
            // files before the pages save their own state.
            TCLProjectManagement.saveProject(getProject(), monitor,
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                            .getShell());
            try {
                getProject().refreshLocal(IProject.DEPTH_ONE, null);
            } catch (CoreException e) {
            }
            if (fComponentsPage != null && fComponentsPage.isInitDone()) {
                fComponentsPage.doSave(monitor);
            }
            if (fFeaturesPage != null && fFeaturesPage.isInitDone()) {
                fFeaturesPage.doSave(monitor);
            }
        }
    }       // doSave(IProgressMonitor)

    /**
     * Save As is not supported.
     * 
     * @see org.eclipse.ui.IEditorPart#doSaveAs()
     */
    public void doSaveAs() {
    }   // doSaveAs()
 
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IEditorPart#init(org.eclipse.ui.IEditorSite,
     *      org.eclipse.ui.IEditorInput)
     */
    public void init(IEditorSite site, IEditorInput editorInput)
            throws PartInitException {
        // super.init must run first so getEditorInput() and getSite() return this editor's values.
        super.init(site, editorInput);
        setPartName(editorInput.getName());
        TCLConfigurationManager.getInstance().registerStateModificationListener(this);
		fPartListener = new MyPartListener(this);
		// One listener is registered both as a part listener and as a window listener. dispose()
		// removes it from both.
		site.getWorkbenchWindow().getPartService().addPartListener(fPartListener);
		PlatformUI.getWorkbench().addWindowListener(fPartListener);

    }   // init(IEditorSite, IEditorInput)

    /**
     * Retrieve the save as allowed status.
     * Save As is not supported.
     * 
     * @return The status of whether save as is allowed
     * 
     * @see org.eclipse.ui.IEditorPart#isSaveAsAllowed()
     */
    public boolean isSaveAsAllowed() {
        return false;
    }   // isSaveAsAllowed()
 
    /**
     * Retrieve the project that this editor references.
     * 
     * @return The project object
     */
    public IProject getProject() {
        // Returns null for any input other than a KernelConfigurationEditorInput. The assert fires
        // only when assertions are enabled.
        IProject project = null;
        IEditorInput ei = getEditorInput();
        if (ei instanceof KernelConfigurationEditorInput) {
            KernelConfigurationEditorInput kei = (KernelConfigurationEditorInput) ei;
            project = kei.getProject();
        } else {
            assert false;
        }
        return project;
    }   // getProject()
    
    /**
     * Retrieve the kernel configuration that represents the kernel file in memory.
     * 
     * @return The kernel configuration object
     */
    public TCLConfiguration getKernelConfiguration() {
        return TCLConfigurationManager.getInstance().getKernelConfiguration(getProject());
    }   // getKernelConfiguration()
    
    /**
     * Retrieve the Project object corresponding to the core project.
     * 
     * @return Project object 
     */
    public Project getTclProject() {
        return TCLProjectManagement.getProject(getProject());
    }
    
    /**
     * Retrieve the bundle list from the Project object.
     * 
     * @return Bundle list object
     */
    public BundleList getBundleList() {
        return getTclProject().getBundleList();
    }
    
    /**
     * Initializes bundle data from the project's bundle list.
     * 
     */
    public void initializeBundlesData() {
        
        // Fresh lists are created on each call, so lists obtained earlier from getSelectedBundles
        // or getAvailableBundles are not updated afterwards. If the bundle list throws, the lists
        // keep whatever was added before the failure.
        selectedBundles = new ArrayList<Bundle>();
        availableBundles = new ArrayList<Bundle>();
        
        try {
            BundleList bundles = getBundleList();
            
            for (int i= 0; i< bundles.included().length; i++) {
                Bundle b = bundles.included()[i];
                selectedBundles.add(i, b);
            }

            for (int i= 0; i< bundles.excluded().length; i++) {
                Bundle b = bundles.excluded()[i];
                availableBundles.add(i, b);
            }
        } catch (JTCLException e) {
            TCLUIPlugin.getDefault().logError("Error getting bundle information", e); //$NON-NLS-1$
        }
    }   // initializeBundlesData()
    
    /**
     * Retrieve the dialog settings that preserve the editor state.
     * 
     * @return The dialog settings
     */
	protected IDialogSettings getSettingsSection() {
		// The section is created on first use, so this never returns null.
		IDialogSettings root = TCLUIPlugin.getDefault().getDialogSettings();
		IDialogSettings section = root.getSection("WRVxWorksKCE"); //$NON-NLS-1$
		if (section == null) {
		    section = root.addNewSection("WRVxWorksKCE"); //$NON-NLS-1$
		}
		return section;
	}
 
    /**
     * Saves the state of the editor.
     * 
     * @see IDialogSettings
     */
    protected void saveState() {
        if (fComponentsPage != null && fComponentsPage.isInitDone()) {
            fComponentsPage.saveState();
        }
        if (fFeaturesPage != null && fFeaturesPage.isInitDone()) {
            fFeaturesPage.saveState();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
     */
    protected void addPages() {
        // Must run after the input is set. The configuration is needed below to choose the initial
        // page.
        TCLConfiguration kcc = getKernelConfiguration();
   
        assert kcc != null;

        initializeBundlesData();
     
        // Check to see if the pages should be shown
        fbSupportsFeatures = 
            TCLProjectManagement.bSupportsFeatures(getTclProject().getPlatform());
        fbSupportsBundles = 
            TCLProjectManagement.bSupportsBundles(getTclProject().getPlatform());
        
        try {
            // Overview page
            addPage(fOverViewPage = new OverviewPage(this, fbSupportsBundles));           
            
            // Features Page
            if (fbSupportsFeatures) {
                addPage(fFeaturesPage = new FeaturesPage(this));
            }
            
            // Bundles Page
            if (fbSupportsBundles) {
                addPage(fBundlePage = new BundlePage(this));
            }
            
            // Components Page
            addPage(fComponentsPage = new ComponentsPage(this));
            
        } catch (PartInitException e) {
        }

        // The editor opens on Features when that page exists and the configuration has feature
        // components; otherwise it opens on Components. With both flags set and no feature
        // components that is index 3; with neither flag it is index 1.
        if (fbSupportsBundles) {
            setActivePage(fbSupportsFeatures? (kcc.getFeatureComponents().isEmpty()? 3 : 1) : 2);
        } else {
            setActivePage(fbSupportsFeatures? (kcc.getFeatureComponents().isEmpty()? 2 : 1) : 1);
        }
    }   // addPages()
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IEditorPart#setFocus()
     */
    public void setFocus() {
        // Null when no page is active yet.
        IEditorPart part = getActivePageInstance();
        if (part != null) {
            part.setFocus();
        }
    }   // setFocus()
    
    /**
     * Retrieve the selected bundles.
     * 
     * @return The selected bundles
     */
    public ArrayList<Bundle> getSelectedBundles() {
        return selectedBundles;
    }   // getSelectedBundles()

    /**
     * Retrieve the available bundles.
     * 
     * @return The available bundles
     */
    public ArrayList<Bundle> getAvailableBundles() {
        return availableBundles;
    }   // getAvailableBundles()
    
    
	
    /*
     * (non-Javadoc)
     * @see com.belretec.tcl.core.model.TCLStateListener#updateKernelModifiedState
     * (IProject)
     */
    public void updateKernelModifiedState(IProject project) {
        if (getProject() != null && getProject().equals(project)) {
            // Listener callbacks can arrive on a non-UI thread. syncExec runs the update on the UI
            // thread and blocks the caller until it completes.
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                public void run() {
                    updateDirtyState();
                }
            });
        }
    }   // updateKernelModifiedState(IProject)
    
    /*
     * (non-Javadoc)
     * @see com.belretec.tcl.core.model.TCLStateListener#updateKernelState(IProject)
     */
    public void updateKernelState(IProject project) {
        if (getProject() != null && getProject().equals(project)) {
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                public void run() {
                    refresh();
                }
            });
        }
        
    }   // updateKernelState(IProject)
    
    /*
     * (non-Javadoc)
     * @see com.belretec.tcl.core.model.TCLStateListener#removeKernel(IProject)
     */
    public void removeKernel(IProject project) {
        if (getProject() != null && getProject().equals(project)) {
            // Captured as final for use in the anonymous Runnable.
            final IEditorPart editor = this;

            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    // Closes the editor through its own page. Passing true asks the workbench to
                    // save the contents if required.
                    IWorkbenchPage page = getSite().getPage();
                    page.closeEditor(editor, true);
                }
            });
        }        
    }   // removeKernel(IProject)
    
    /**
     * Updates the graphical displays of bundles, components and features.
     */
    public void refresh() {
       
        if (fComponentsPage != null && fComponentsPage.isInitDone()) {
            fComponentsPage.refreshTree();
        }
        if (fBundlePage != null) {
            fBundlePage.refreshBundleDisplay();
        }
        if (fFeaturesPage != null && fFeaturesPage.isInitDone()) {
            fFeaturesPage.refreshTree();
        }
    }   // refresh()
    
    /**
     * Retrieve the dirty flag for the editor.
     * 
     * @return The dirty flag
     * 
     * @see org.eclipse.ui.IEditorPart#isDirty()
     */
    public boolean isDirty(){
        // Keeps the editor reporting clean while page reverts fire dirty updates, so no
        // intermediate dirty state is shown.
        if (fInRevert)
            return false;
        // A project the configuration manager does not hold is reported as clean.
        if (TCLConfigurationManager.getInstance().containsProject(getProject())) {
            TCLConfiguration kcc = getKernelConfiguration();
            if (kcc!= null) {
                return kcc.isModified();
            }
        }
        return false;
    }   // isDirty()
    
    /**
     * Changes to the new page.
     * 
     * @param newPageIndex The new index
     * 
     * @see org.eclipse.ui.forms.editor.FormEditor#pageChange(int)
     */
    protected void pageChange(final int newPageIndex) {
        // Clears the status line before switching so a message from the previous page does not
        // linger.
        clearStatusLine();
        super.pageChange(newPageIndex);
        if (newPageIndex == 0) {
            fOverViewPage.updateOverviewEditorPart();
            getContextMenu().setSelection(null);
        }
        
        // Uses the same index layout as addPages. Without Features, Bundles is 1 and Components is
        // 2. With Features, Bundles is 2 and Components is 3.
        if (fbSupportsBundles) {
            if (newPageIndex == (fbSupportsFeatures? 2 : 1)) {
                fBundlePage.refreshBundleDisplay();             
            } else if (newPageIndex == (fbSupportsFeatures? 3 : 2)) {
                fComponentsPage.refreshTree();
            }
        } else {
            if (newPageIndex == (fbSupportsFeatures? 2: 1)) {
                fComponentsPage.refreshTree();
            }
        }
        // Features is index 1 whenever it exists.
        if (fbSupportsFeatures && newPageIndex == 1) {
            fFeaturesPage.refreshTree();
        }
    }   // pageChange(int)
    
    /**
     * Retrieves the revert to saved action.
     * 
     * @return The revert to saved action
     */
    public RevertToSavedAction getRevertToSavedAction() {
        return fRevertToSavedAction;
    }   // getRevertToSavedAction()
    
    /**
     * Retrieves the show history action.
     * 
     * @return The show history action.
     */
    public ShowHistoryAction getShowHistoryAction() {
        return fShowHistoryAction;
    }   // getShowHistoryAction()
    

	/**
	 * Revert to the last saved state of the editor's input.
	 */
	public void doRevertToSaved() {
		doReload();
	}   // doRevertToSaved()
	
    /**
     * Call by the revert action, reopens the current editor content.
     */
    public void reload() {
        doReload();
    }   // reload()
    
    /**
     * The steps run in a fixed order. The flag is set first, the modified state is reset, and only
     * then do the pages revert, so their updates see a clean editor. Error checking runs after all
     * pages have reverted, and the flag is cleared last.
     */
    private void doReload() {
		// While the revert is in progress the inRevert flag is set,
		// so that isDirty() reports false for calls made meanwhile
		setInRevert(true); 
		
		TCLProjectManager.getInstance().removeBootableImageProject(getProject(), false);

        getKernelConfiguration();
        
        TCLConfigurationManager.getInstance().resetModifiedStateOfAProject(getProject());
        
      
        if (fComponentsPage != null && fComponentsPage.isInitDone()) {
            fComponentsPage.doRevertToSaved();
        }
        if (fOverViewPage != null) {
            fOverViewPage.doRevertToSaved();
        }
        if (fBundlePage != null) {
            fBundlePage.doRevertToSaved();
        }
        if (fFeaturesPage != null && fFeaturesPage.isInitDone()) {
            fFeaturesPage.doRevertToSaved();
        }
               
        KernelConfigurationComponentManagement.checkForError(getProject());
      
		setInRevert(false); 
		
    }   // doReload()
    
    
    /**
	 * Reverts the open editor of the given project, if there is one.
	 * 
	 * @param project The project whose editor is reverted
	 */
    public static void revertEditorOfProject(IProject project) {
		
		// Looks up the editor by an input built from the WCF file, falling back to the WPJ file
		// when the WCF file is missing. findEditors returns the open kernel configuration editors
		// whose input equals this one. Only the active window's active page is searched.
		IEditorPart editor = null;
		IWorkbenchWindow window = TCLUIPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow();
		// getActiveWorkbenchWindow returns null off the UI thread or with no active window. In
		// that case nothing is reverted.
		if (window != null) {
			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				IFile file = TCLProjectManagement.getWCFFile(project);
                if (file == null || !file.exists()) {
                    file = TCLProjectManagement.getWPJFile(project);
                }
				if (file != null) {
					KernelConfigurationEditorInput input = 
						new KernelConfigurationEditorInput(file);
					IEditorReference[] refs = page.findEditors(input, EDITOR_ID, IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
					editor = refs.length > 0 ? refs[0].getEditor(true) : null;
				}
			}
		}
		if (editor == null) {
			return;
		}
		if (editor instanceof WRVxWorksKCE) {
			final WRVxWorksKCE kEditor = (WRVxWorksKCE) editor;
			// syncExec performs the revert on the UI thread, whichever thread calls this.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					kEditor.doRevertToSaved();
				}
			});
		}
	}   // revertEditorOfProject(IProject)
    
    /**
     * Retrieves the dirty (pending saved) state of the project.
     * 
     * @param project The project of interest
     * 
     * @return Dirty state
     */
    public static boolean isEditorOfProjectDirty(IProject project) {
        
        // Same lookup as revertEditorOfProject. Returns false when no window, page or matching
        // editor is found.
        IEditorPart editor = null;
        IWorkbenchWindow window = TCLUIPlugin.getDefault().getWorkbench()
                .getActiveWorkbenchWindow();
        if (window != null) {
            IWorkbenchPage page = window.getActivePage();
            if (page != null) {
                IFile file = TCLProjectManagement.getWCFFile(project);
                if (file == null || !file.exists()) {
                    file = TCLProjectManagement.getWPJFile(project);
                }
                if (file != null) {
                    KernelConfigurationEditorInput input = 
                        new KernelConfigurationEditorInput(file);
                    IEditorReference[] refs = page.findEditors(input, EDITOR_ID, IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
                    editor = refs.length > 0 ? refs[0].getEditor(true) : null;
                }
            }
        }
        if (editor == null) {
            return false;
        }
        if (editor instanceof WRVxWorksKCE) {
            return ((WRVxWorksKCE) editor).isDirty();
        }
        return false;
    }   // isEditorOfProjectDirty(IProject)
    
    /**
     * Determines whether an editor of the project is open in the
     * active workbench page.
     * 
     * @param project The project to search against
     * 
     * @return true if found, false otherwise
     */
    public static boolean isEditorOfProjectOpen(IProject project) {
        
        // Same lookup as revertEditorOfProject. Only an editor of this class counts as open.
        IEditorPart editor = null;
        IWorkbenchWindow window = TCLUIPlugin.getDefault().getWorkbench()
                .getActiveWorkbenchWindow();
        if (window != null) {
            IWorkbenchPage page = window.getActivePage();
            if (page != null) {
                IFile file = TCLProjectManagement.getWCFFile(project);
                if (file == null || !file.exists()) {
                    file = TCLProjectManagement.getWPJFile(project);
                }
                if (file != null) {
                    KernelConfigurationEditorInput input = 
                        new KernelConfigurationEditorInput(file);
                    IEditorReference[] refs = page.findEditors(input, EDITOR_ID, IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
                    editor = refs.length > 0 ? refs[0].getEditor(true) : null;
                }
            }
        }
        if (editor == null) {
            return false;
        }
        if (editor instanceof WRVxWorksKCE) {
            return true;
        }
        return false;
    }   // isEditorOfProjectOpen(IProject)
    
    /**
     * Retrieves the components page.
     * 
     * @return a reference to the components page
     */
    public ComponentsPage getComponentsPage() {
        return fComponentsPage;
    }   // getComponentsPage()
    
    /**
     * Retrieves the features page.
     * 
     * @return a reference to the features page
     */
    public FeaturesPage getFeaturesPage() {
        return fFeaturesPage;
    }   // getFeaturesPage()
    
    /**
     * Retrieves the bundle page.
     * 
     * @return a reference to the bundle page.
     */
    public BundlePage getBundlePage() {
        return fBundlePage;
    }   // getBundlePage()
    
    /**
     * Registers with the action menu.
     * 
     * @param action Action menu being registered
     */
    protected void registerMenuAction(WRVxWorksKCESubmenuAction action) {
        fMenuAction = action;
    }   // registerMenuAction(WRVxWorksKCESubmenuAction)
    
    /**
     * Updates the action menu state.
     */
    public void fireMenuUpdate() {
        if (fMenuAction != null) {
            fMenuAction.update(this);
        }
    }   // fireMenuUpdate()
    
    /**
     * Retrieves the contextual "right click" menu.
     * 
     * @return Contextual menu
     */
    protected KernelEditorContextualMenu getContextMenu() {
        // Created once on first use. The autoscale and checkconfig flags are read at that moment
        // and not re-evaluated afterwards.
        if (fContextMenu == null) {
            boolean bAutoscale = TCLProjectManagement.bSupportsAutoscale(getTclProject().getPlatform());
            boolean bCheck = TCLProjectManagement.bSupportsCheckconfig(getTclProject().getPlatform());
            
            fContextMenu = new KernelEditorContextualMenu(this, bAutoscale, bCheck);
        }
        return fContextMenu;
    }   // getContextMenu()
    
    /**
     * Set the image/message information in the status line.
     * 
     * @param image Input image
     * @param msg Msg to post to line
     */
    protected void setStatusLine(Image image, String msg) {
        IStatusLineManager manager = getEditorSite()
                .getActionBars().getStatusLineManager();
        // Guards against an editor site that supplies no status line manager.
        if (manager != null) {
            manager.setMessage(image, msg);
        }
        
    }   // setStatusLine(Image, String)
    
    /**
     * Clear the status line.
     */
    protected void clearStatusLine() {
        IStatusLineManager manager = getEditorSite()
                .getActionBars().getStatusLineManager();
        if (manager != null) {
            manager.setMessage(null);
        }
    }   // clearStatusLine()
    
    /**
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPart#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class key) {
        // pass the adapter request to the active page
        if (IContextProvider.class.equals(key) && getActivePageInstance() instanceof ComponentsPage) {
            // Help context is taken from the Components page only while it is the active page. All
            // other requests go to the superclass.
            return ((ComponentsPage) getActivePageInstance()).getAdapter(key);
        }

        return super.getAdapter(key);
    }   // getAdapter(Class)
 
}   // class WRVxWorksKCE
