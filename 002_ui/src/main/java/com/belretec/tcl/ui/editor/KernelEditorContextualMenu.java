/*
 * Builds and services the right-click menu of the kernel configuration editor. The editor's
 * viewers report selections through selectionChanged, which sorts the selected objects into page
 * components, a bundle-page component or a bundle, then asks the editor to refresh its menu. When
 * the menu opens, buildContextualMenu creates or reuses actions, enables them from that stored
 * selection and adds them to the menu. Each action calls back action(int) with its id, which
 * dispatches to component include/exclude, bundle add/remove, save, reload, autoscale or error
 * display. Component changes go through KernelConfigurationComponentManagement and are then pushed
 * to the configuration tree through TCLConfigurationManager, which marks the project modified
 * before errors are rechecked.
 */
package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.components.ComponentFeature;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;
import com.belretec.tcl.core.model.tcl.Bundle;
import com.belretec.tcl.core.model.tcl.Component;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.UIImageRegistry;
import com.belretec.tcl.ui.nls.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class allows to manipulate components while using an Editor for a kernel
 * configuration
 */

public class KernelEditorContextualMenu implements IMenuListener, ISelectionChangedListener, IKernelConfigurationEditorMenuListener {

    /**
     * Components selected on a ComponentsPage, in selection order. It is null when another page is
     * active or no selection was set, and a zero-length array when that page reports an empty
     * selection. The action handlers read it as it stood at the last selection change.
     */
    private ComponentModel[]                      componentSelection = null;
    /**
     * First valid selected component found on error when the menu was last built; the SEE_ERROR
     * handler reads its message when the item is clicked.
     */
    private ComponentModel                        errorComponent = null;

    /**
     * Bundle from the last selection; it drives the Add and Remove bundle items and is the bundle
     * that manipulateBundles moves between the editor's lists.
     */
    private Bundle                                selectedBundle = null;
    
    /**
     * Component picked on the bundle page; the Show action reveals it in the components page tree.
     * If several are selected there, only the last one is kept.
     */
    private ComponentModel selectedBundleComponent = null;
    
    /**
     * Project captured from the editor at construction; autoscale, the single-component check and
     * bundle updates all work on it.
     */
    private IProject                              fProject           = null;

    /**
     * Owning editor, queried for the active page, bundle lists, dirty state and shared actions,
     * and told to refresh the menu after every selection change.
     */
    private WRVxWorksKCE                           fEditor            = null;

    // Add bundle
    private KernelConfigurationEditorMenuAction addAction;

    // Remove bundle
    private KernelConfigurationEditorMenuAction removeAction;

    // Complete inclusion hierarchically
    private KernelConfigurationEditorMenuAction includeAction;

    // InclusionHierarchy
    private KernelConfigurationEditorMenuAction quickOrDefaultIncludeAction;

    // Complete exclusion hierarchically
    private KernelConfigurationEditorMenuAction excludeAction;

    // Exclusion Hierarchy
    private KernelConfigurationEditorMenuAction quickOrSelectedExcludeAction;

    // Autoscale
    private KernelConfigurationEditorMenuAction autoScaleAction;

    // See error
    private KernelConfigurationEditorMenuAction seeErrorAction;

    // Save
    private KernelConfigurationEditorMenuAction saveAction;

    // Check Configuration
    private KernelConfigurationEditorMenuAction fCheckAction;

    // Show Node
    private KernelConfigurationEditorMenuAction showAction;
    
    // Reload
    private KernelConfigurationEditorMenuAction reloadAction;
    
    /**
     * Ids handed to each KernelConfigurationEditorMenuAction and passed back to action(int).
     * UNDEFINED, PROPERTY and SHOW_MACRO have no case there, so an action built with one of them
     * does nothing when run.
     */
    public static final int                       UNDEFINED_ACTION_ID              = 0;

    public static final int                       PROPERTY_ACTION_ID               = 1;

    public static final int                       INCLUDE_ACTION_ID                = 2;

    public static final int                       QUICK_DEFAULT_INCLUDE_ACTION_ID  = 3;

    public static final int                       EXCLUDE_ACTION_ID                = 4;

    public static final int                       QUICK_DEFAULT_EXCLUDE_ACTION_ID  = 5;

    public static final int                       AUTOSCALE_ACTION_ID              = 6;

    public static final int                       FIND_OBJECT_ACTION_ID            = 7;

    public static final int                       SHOW_MACRO_ACTION_ID             = 8;

    public static final int                       SEE_ERROR_ACTION_ID              = 9;

    public static final int                       SAVE_ACTION_ID                   = 11;

    public static final int                       CHECK_ACTION_ID                  = 14;

    public static final int                       ADD_ACTION_ID                    = 15;

    public static final int                       REMOVE_ACTION_ID                 = 16;

    public static final int                       SHOW_ACTION_ID                 = 17;
    
    
    public static final int                       RELOAD_ACTION_ID                 = 18;    
    

    /**
     * When true, every menu build adds an Autoscale item, whatever the selection.
     */
    private boolean                               fbAddAutoscale                   = false;

    /**
     * When true, a Check item is added for a non-parameter component selection; it is enabled only
     * when exactly one component is selected.
     */
    private boolean                               fbAddCheckconfig                 = false;

    /**
     * The project is read from the editor at once, so the editor must already be able to report
     * its project when this menu is created.
     */
    public KernelEditorContextualMenu(WRVxWorksKCE editor, boolean bAddAutoscale, boolean bAddCheckconfig) {
        super();
        fProject = editor.getProject();
        fEditor = editor;
        fbAddAutoscale = bAddAutoscale;
        fbAddCheckconfig = bAddCheckconfig;
    }

    /**
     * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // The cast requires the viewer to deliver a structured selection. Only the viewers of the
        // page on show count: a refresh of a hidden page fires its old selection again.
        if (((Viewer) event.getSelectionProvider()).getControl().isVisible()) {
            // After the viewer's selection is stored, setSelection asks the editor to refresh the
            // menu state.
            setSelection((IStructuredSelection) event.getSelection());
        }
    }

    /**
     * Sets the currently selected components or bundles.
     * 
     * @param selection -
     *            the new selection
     */
    public void setSelection(IStructuredSelection selection) {

        // All three selection kinds are cleared first, so a kind missing from the new selection
        // reads as null instead of keeping a value from an earlier selection.
        componentSelection = null;
        selectedBundle = null;
        selectedBundleComponent = null;

        if (selection != null) {
            // Set the selection of all the selected
            // components or folders.
            Iterator<?> iterator = selection.iterator();
            // Gathers the component models first; they become componentSelection only if a
            // ComponentsPage is active.
            List<ComponentModel> components = new ArrayList<ComponentModel>();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof ComponentModel) {
                    // A component model counts as a component selection only on a ComponentsPage.
                    // On the bundle page it becomes selectedBundleComponent, and on any other page
                    // it is dropped.
                    if (fEditor.getActivePageInstance() instanceof ComponentsPage) {
                        components.add((ComponentModel) obj);
                    } else if (fEditor.getActivePageInstance() == fEditor.getBundlePage() ) {
                        selectedBundleComponent = (ComponentModel) obj; 
                    }
                } else if (obj instanceof Bundle) {
                    // Only the last bundle survives. Selecting bundles A then B leaves
                    // selectedBundle set to B.
                    selectedBundle = (Bundle) obj;
                }
            }

            if (fEditor.getActivePageInstance() instanceof ComponentsPage) {
                // componentSelection stays null off a ComponentsPage, while that page with an
                // empty selection yields a zero-length array. The difference matters later: the
                // filter submenu and Find item are added whenever componentSelection is non-null.
                componentSelection = components.toArray(new ComponentModel[components.size()]);
            }
        }

        // fires an update to set the appropriate state for the various actions
        fEditor.fireMenuUpdate();
    }

    /**
     * @see IMenuListener#menuAboutToShow(IMenuManager)
     */
    public void menuAboutToShow(IMenuManager manager) {
        // Items are added from the selection state stored by the last setSelection call.
        buildContextualMenu(manager);
    }

    /**
     * Creates all actions related to the menu elements
     */
    private void createActions() {
        // These six actions are created once and reused. Each build resets them to disabled, so
        // buildContextualMenu only has to enable what the current selection supports. Without the
        // reset, an action enabled for an earlier selection would stay enabled.
        if (quickOrDefaultIncludeAction == null) {
            // The label joins two message parts with a single space and also serves as the
            // tooltip.
            String includeActionString = Messages.KernelEditorContextualMenu_0 + " " + Messages.KernelEditorContextualMenu_4;
            quickOrDefaultIncludeAction = new KernelConfigurationEditorMenuAction(this, includeActionString, includeActionString, QUICK_DEFAULT_INCLUDE_ACTION_ID);
            quickOrDefaultIncludeAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(UIImageRegistry.ICON_AddComponent));
        }
        quickOrDefaultIncludeAction.setEnabled(false);

        if (quickOrSelectedExcludeAction == null) {
            String excludeActionString = Messages.KernelEditorContextualMenu_1 + " " + Messages.KernelEditorContextualMenu_5;
            quickOrSelectedExcludeAction = new KernelConfigurationEditorMenuAction(this, excludeActionString, excludeActionString, QUICK_DEFAULT_EXCLUDE_ACTION_ID);
            quickOrSelectedExcludeAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(UIImageRegistry.ICON_RemoveComponent));
        }
        quickOrSelectedExcludeAction.setEnabled(false);

        if (includeAction == null) {
            String includeActionString = Messages.KernelEditorContextualMenu_8;
            includeAction = new KernelConfigurationEditorMenuAction(this, includeActionString, includeActionString, INCLUDE_ACTION_ID);
            includeAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(UIImageRegistry.ICON_AddComponent));
        }
        includeAction.setEnabled(false);

        if (excludeAction == null) {
            String excludeActionString = Messages.KernelEditorContextualMenu_9;
            excludeAction = new KernelConfigurationEditorMenuAction(this, excludeActionString, excludeActionString, EXCLUDE_ACTION_ID);
            excludeAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(UIImageRegistry.ICON_RemoveComponent));
        }
        excludeAction.setEnabled(false);

        if (addAction == null) {
            String addActionString = Messages.KernelEditorContextualMenu_10;
            addAction = new KernelConfigurationEditorMenuAction(this, addActionString, addActionString, ADD_ACTION_ID);
            addAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(UIImageRegistry.ICON_AddComponentFolder));
        }
        addAction.setEnabled(false);

        if (removeAction == null) {
            String removeActionString = Messages.KernelEditorContextualMenu_11;
            removeAction = new KernelConfigurationEditorMenuAction(this, removeActionString, removeActionString, REMOVE_ACTION_ID);
            removeAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(UIImageRegistry.ICON_RemoveComponentFolder));
        }
        removeAction.setEnabled(false);
    }

    /**
     * Builds the contextual menu. If the selection contains a single
     * parameter of an included and available component, adds the
     * parameter edit actions to the menu.
     */
    public void buildContextualMenu(IMenuManager manager) {
        // Creates all the actions.
        createActions();

        /*
         * Removes all the components which are not included and not available and therefore should never be present in a selection;
         */
        ComponentModel[] validComponentSelection = null;
        // Keeps only components that are selected or available. For example, three components
        // where one is neither give a two-element array; each kept component is then selected,
        // available, or both.
        if (componentSelection != null) {
            List<ComponentModel> validSelList = new ArrayList<ComponentModel>();
            for (int i = 0; i < componentSelection.length; i++) {
                ComponentModel cm = componentSelection[i];
                if (cm.isSelected() || cm.isAvailable()) {
                    validSelList.add(cm);
                }
            }
            validComponentSelection = validSelList.toArray(new ComponentModel[validSelList.size()]);
        }

        // Verifies if the selection contains parameters.
        boolean isParameterSelection = false;
        // A single parameter anywhere in the filtered selection marks the whole selection as a
        // parameter selection, which hides the include/exclude group and the Check item.
        if (validComponentSelection != null) {
            for (int i = 0; i < validComponentSelection.length; i++) {
                ComponentModel lcm = validComponentSelection[i];
                if (lcm instanceof ComponentParameter) {
                    isParameterSelection = true;
                    break;
                }

            }
        }
        

        /*
         * Verifies if the selection is available.
         */
        if (selectedBundle != null) {
            // Add is enabled when the bundle is in the editor's available list, Remove when it is
            // in the selected list. Both items are shown either way.
            addAction.setEnabled( fEditor.getAvailableBundles().contains(selectedBundle) );
            removeAction.setEnabled(fEditor.getSelectedBundles().contains(selectedBundle) );
            
            manager.add(addAction);
            manager.add(removeAction);
    
            manager.add(new Separator());            
        }

        if (selectedBundleComponent != null ) {
            // Unlike the reusable actions, Show is built anew on each menu build and is always
            // enabled.
            showAction = new KernelConfigurationEditorMenuAction(this, Messages.KernelEditorContextualMenu_16, Messages.KernelEditorContextualMenu_17, SHOW_ACTION_ID);
            showAction.setEnabled(true);
            showAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(UIImageRegistry.ICON_FindObject));
            manager.add(showAction);
            manager.add(new Separator());
        }
        
        
        // If the selection is a not a parameter selection, adds Include,
        // Exclude, Quick include.
        if (!isParameterSelection & validComponentSelection != null && validComponentSelection.length > 0) {
            for (int i = 0; i < validComponentSelection.length; i++) {
                ComponentModel curr = validComponentSelection[i];
                // An available folder or feature enables quick include when it has default
                // subcomponents. It enables include when the INCLUDE_COMPONENT query finds
                // subcomponents.
                if ((curr instanceof ComponentFolder || curr instanceof ComponentFeature) && curr.isAvailable()) {
                    // Quick include is offered when the folder or feature has at least one default
                    // subcomponent.
                    ComponentModel[] subComponents = KernelConfigurationComponentManagement.getAllDefaultSubComponents(curr);
                    if (subComponents != null && subComponents.length > 0) {
                        quickOrDefaultIncludeAction.setEnabled(true);
                    }
                    
                    subComponents = KernelConfigurationComponentManagement.getAllSubComponents(KernelConfigurationComponentManagement.INCLUDE_COMPONENT, false, curr, true);
                    if (subComponents != null && subComponents.length > 0) {
                        includeAction.setEnabled(true);
                    }                                                
                    
                    
                    // A folder enables exclusion only when it is itself selected. A feature
                    // enables it when the EXCLUDE_COMPONENT query finds subcomponents.
                    if (curr instanceof ComponentFolder) {
                        // The selected state of a folder decides both exclusion actions; its
                        // subcomponents are not queried for exclusion.
                        if (curr.isSelected()) {
                            quickOrSelectedExcludeAction.setEnabled(true);
                            excludeAction.setEnabled(true);
                        }
                    } else {
                        subComponents = KernelConfigurationComponentManagement.getAllSubComponents(KernelConfigurationComponentManagement.EXCLUDE_COMPONENT, false, curr, false);
                        if (subComponents != null && subComponents.length > 0) {
                            quickOrSelectedExcludeAction.setEnabled(true);
                            excludeAction.setEnabled(true);
                        }
                    }
                } else {
                    // The filtered selection guarantees a plain component is selected or
                    // available. A selected one offers exclusion; otherwise, being available, it
                    // offers inclusion.
                    if (curr.isSelected()) {
                        quickOrSelectedExcludeAction.setEnabled(true);
                        excludeAction.setEnabled(true);
                    } else if (curr.isAvailable()) {
                        includeAction.setEnabled(true);
                        quickOrDefaultIncludeAction.setEnabled(true);
                    }
                }
            }

            // The four items are always added in this order, enabled or not, once the selection is
            // non-empty and has no parameter.
            manager.add(includeAction);
            manager.add(excludeAction);
            manager.add(quickOrDefaultIncludeAction);
            manager.add(quickOrSelectedExcludeAction);

            manager.add(new Separator());
        }

        // Fills the menu with the parameter edit actions for single selection.
        if (componentSelection != null && componentSelection.length == 1) {
            ComponentModel element = componentSelection[0];
            if (element instanceof ComponentParameter && element.getParent() != null && element.getParent().isSelected() && element.getParent().isAvailable()) {
                if (fEditor.getActivePageInstance() instanceof ComponentsPage) {
                    // The edit and reset actions belong to the components page and are shared with
                    // it.
                    manager.add(((ComponentsPage) fEditor.getActivePageInstance()).getEditParameterAction());
                    manager.add(((ComponentsPage) fEditor.getActivePageInstance()).getResetParameterAction());
                    manager.add(new Separator());
                }
            }
        }

        if (fbAddAutoscale) {
            // Autoscale is built anew on each menu build and left in its default enabled state.
            autoScaleAction = new KernelConfigurationEditorMenuAction(this, Messages.KernelEditorContextualMenu_12, Messages.KernelEditorContextualMenu_13, AUTOSCALE_ACTION_ID);
            manager.add(autoScaleAction);
            manager.add(new Separator());
        }

        if (!isParameterSelection && componentSelection != null && componentSelection.length != 0) {
            if (fbAddCheckconfig) {
                fCheckAction = new KernelConfigurationEditorMenuAction(this, Messages.KernelEditorContextualMenu_39, Messages.KernelEditorContextualMenu_40, CHECK_ACTION_ID);
                // With several components selected, the item is still shown but disabled; for
                // example, two selected components give a greyed Check item.
                fCheckAction.setEnabled(!isParameterSelection && (componentSelection != null && (componentSelection.length == 1)));
                manager.add(fCheckAction);
                manager.add(new Separator());
            }
        }

        if (validComponentSelection != null && validComponentSelection.length > 0) {
            // Only the first valid component is checked for an error. If it has no error message,
            // no item is added, and errorComponent keeps whatever an earlier build stored.
            ComponentModel component = validComponentSelection[0];
            if (component.isOnError()) {
                String msg = component.getErrorMessage();
                if (msg != null) {
                    errorComponent = component;
                    seeErrorAction = new KernelConfigurationEditorMenuAction(this, Messages.KernelEditorContextualMenu_18, Messages.KernelEditorContextualMenu_19, SEE_ERROR_ACTION_ID);
                    seeErrorAction.setEnabled(true);
                    manager.add(seeErrorAction);
                }
            }
        }

        manager.add(new Separator());

        saveAction = new KernelConfigurationEditorMenuAction(this, Messages.KernelEditorContextualMenu_32, Messages.KernelEditorContextualMenu_33, SAVE_ACTION_ID);
        // Save is enabled only while the editor has unsaved changes.
        saveAction.setEnabled(fEditor.isDirty());


        manager.add(saveAction);
        // The revert action is owned by the editor and added as is.
        manager.add(fEditor.getRevertToSavedAction());
        
    
        manager.add(new Separator());
        
        reloadAction = new KernelConfigurationEditorMenuAction(this, Messages.KernelEditorContextualMenu_2, Messages.KernelEditorContextualMenu_3, RELOAD_ACTION_ID);
        // Reload is always offered and enabled, with no selection needed.
        reloadAction.setEnabled(true);
        manager.add(reloadAction);
        manager.add(fEditor.getShowHistoryAction());
        
        manager.add(new Separator());
        
        if (componentSelection != null) {
            // The filter submenu and Find item are added only for a component selection on a
            // ComponentsPage, even an empty one.
            IMenuManager submenu = new MenuManager(Messages.KernelEditorContextualMenu_38);
            if (fEditor.getActivePageInstance() instanceof ComponentsPage) {
                // Contextual menu for an action to filter unavailable components
                submenu.add(((ComponentsPage) fEditor.getActivePageInstance()).getHideUnavailableAction());
                // Separator
                submenu.add(new Separator());

                // Contextual menu for an action to filter component not changed
                Action hideNotChanged = ((ComponentsPage) fEditor.getActivePageInstance()).getHideNotChangedAction();
                // Hiding unchanged components is offered only while the editor is dirty.
                hideNotChanged.setEnabled(fEditor.isDirty());
                submenu.add(hideNotChanged);

                // Contextual menu for an action to filter component not in
                // error or missing
                submenu.add(((ComponentsPage) fEditor.getActivePageInstance()).getHideNotErrorsAction());

                manager.add(submenu);

                // The Find action comes from the components page.
                manager.add(((ComponentsPage) fEditor.getActivePageInstance()).getFindAction());

            }
        }

        // The components page appends its own items last, after every item above.
        if (fEditor.getActivePageInstance() instanceof ComponentsPage) {
            ((ComponentsPage) fEditor.getActivePageInstance()).doAddMenu(manager);
        }

    }

    /**
     * @see IKernelConfigurationEditorMenuListener#action(int)
     */
    @Override
    public void action(int actionId) {
        // Handlers use the selection fields as they stood when the action ran. An id with no case
        // here does nothing.
        switch (actionId) {
            case INCLUDE_ACTION_ID:
                manipulateComponents(INCLUDE_ACTION_ID);
                break;
            case QUICK_DEFAULT_INCLUDE_ACTION_ID:
                manipulateComponents(QUICK_DEFAULT_INCLUDE_ACTION_ID);
                break;
            case EXCLUDE_ACTION_ID:
                manipulateComponents(EXCLUDE_ACTION_ID);
                break;
            case QUICK_DEFAULT_EXCLUDE_ACTION_ID:
                manipulateComponents(QUICK_DEFAULT_EXCLUDE_ACTION_ID);
                break;
            case AUTOSCALE_ACTION_ID:
                // Autoscale works on the project captured at construction.
                KernelConfigurationComponentManagement.autoScale(fProject, null);
                break;
            case FIND_OBJECT_ACTION_ID:
                findObject(fEditor);
                break;
            case SEE_ERROR_ACTION_ID:
                // The message is read again at click time, because it may have changed since the
                // menu was built. If it is now null, a generic message is shown instead.
                String msg = errorComponent.getErrorMessage();
                if (msg == null) {
                    msg = Messages.KernelEditorContextualMenu_20;
                }
                MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.KernelEditorContextualMenu_21, msg);
                break;
            case SAVE_ACTION_ID:
                // Saves synchronously with a NullProgressMonitor, so no progress is reported.
                fEditor.doSave(new NullProgressMonitor());
                break;

            case CHECK_ACTION_ID:
                // The check runs only when exactly one component is selected; any other count does
                // nothing.
                if (componentSelection.length == 1) {
                    ComponentModel cm = componentSelection[0];
                    KernelConfigurationComponentManagement.checkComponent(fProject, cm);
                }
                break;

            case ADD_ACTION_ID:
                manipulateBundles(ADD_ACTION_ID);
                break;

            case REMOVE_ACTION_ID:
                manipulateBundles(REMOVE_ACTION_ID);
                break;
                
            case SHOW_ACTION_ID: {
                 // The node is revealed in the components page first, and then that page is
                 // brought to the front.
                 fEditor.getComponentsPage().revealNodeHierarchy(selectedBundleComponent);
                 fEditor.setActivePage(ComponentsPage.COMPONENTS_FORM_ID);
                break;
            }
            
            case RELOAD_ACTION_ID: {
                // Reloading is left entirely to the editor.
                fEditor.reload();
                break;
            }
        }
    }

    /**
     * Find the current selected object
     * @param editor The current contextual menu Editor
     */
    public void findObject(IEditorPart editor) {
        // Does nothing unless the editor is this kind of editor and its active page is a
        // ComponentsPage.
        if (editor instanceof WRVxWorksKCE) {
            if ((((WRVxWorksKCE) editor).getActivePageInstance()) instanceof ComponentsPage) {
                ((ComponentsPage) (((WRVxWorksKCE) editor).getActivePageInstance())).findObject();
            }
        }
    }

    /**
     * Gives the list of all selected componentModels or all available subComponent in the case of folder or component selection
     * @param actionId The operation to perform
     * @return the list of concerned ComponentModel
     */
    private List<ComponentModel> getComponentsInvolvedByASelection(int actionId, boolean quickOperation) {
        // Builds a list with no duplicates, in first-seen order. For example, folder F with
        // subcomponents a and b, selected together with a, yields [a, b].
        ComponentModel[] lcomponents;
        ComponentModel cModel;
        List<ComponentModel> selectedComponents = new ArrayList<ComponentModel>();
        // A folder or feature is replaced by its subcomponents, queried with INCLUDE_COMPONENT for
        // include and quick include and EXCLUDE_COMPONENT for everything else. Any other element stands for itself. A
        // null result adds nothing.
        for (int nbSelectedComponent = 0; nbSelectedComponent < componentSelection.length; nbSelectedComponent++) {
            cModel = componentSelection[nbSelectedComponent];
            if ((cModel instanceof ComponentFolder) || (cModel instanceof ComponentFeature)) {
                lcomponents = KernelConfigurationComponentManagement.getAllSubComponents(
                                                                                    ((actionId != QUICK_DEFAULT_INCLUDE_ACTION_ID && actionId != INCLUDE_ACTION_ID) ? KernelConfigurationComponentManagement.EXCLUDE_COMPONENT
                                                                                                    : KernelConfigurationComponentManagement.INCLUDE_COMPONENT), quickOperation, cModel, false);                                                                                   
            } else {
                lcomponents = new ComponentModel[1];
                lcomponents[0] = cModel;
            }
            if (lcomponents != null) {
                for (int i = 0; i < lcomponents.length; i++) {
                    ComponentModel cm = lcomponents[i];
                    if (!selectedComponents.contains(cm)) {
                        selectedComponents.add(cm);
                    }
                }
            }
        }
        return selectedComponents;
    }

    /**
     * Same expansion and duplicate removal, but include actions take only default subcomponents
     * and exclude actions always use the non-quick query. A folder whose query returns null
     * contributes nothing.
     */
    private List<ComponentModel> getDefaultComponentsInvolvedByASelection(int actionId) {
        ComponentModel[] lcomponents;
        ComponentModel cModel;
        List<ComponentModel> selectedComponents = new ArrayList<ComponentModel>();
        for (int nbSelectedComponent = 0; nbSelectedComponent < componentSelection.length; nbSelectedComponent++) {
            cModel = componentSelection[nbSelectedComponent];
            // Reset on each pass so that a null query result is skipped instead of reusing the
            // previous element's subcomponents.
            lcomponents = null;
            if ((cModel instanceof ComponentFolder) || (cModel instanceof ComponentFeature)) {
                // Include actions take only the default subcomponents. Exclude actions take every
                // subcomponent from the EXCLUDE_COMPONENT, non-quick query.
                if (actionId == QUICK_DEFAULT_INCLUDE_ACTION_ID || actionId == INCLUDE_ACTION_ID) {
                    lcomponents = KernelConfigurationComponentManagement.getAllDefaultSubComponents(cModel);
                } else {
                    lcomponents = KernelConfigurationComponentManagement.getAllSubComponents(KernelConfigurationComponentManagement.EXCLUDE_COMPONENT, false, cModel, false);
                }
            } else {
                lcomponents = new ComponentModel[1];
                lcomponents[0] = cModel;
            }
            if (lcomponents != null) {
                for (int i = 0; i < lcomponents.length; i++) {
                    ComponentModel cm = lcomponents[i];
                    if (!selectedComponents.contains(cm)) {
                        selectedComponents.add(cm);
                    }
                }
            }
        }
        return selectedComponents;
    }

    

    /**
     * Includes or excludes subcomponents of the selected components/folders or the components/folders themselves
     * @param actionId The operation to use
     */
    private void manipulateComponents(int actionId) {
        KernelConfigurationManagementComponentStatus kcmcs;
        ComponentModel cm;
        boolean available = false;

        // available becomes true if any selected component is available. Include actions need at
        // least one, while exclude actions skip this test. For example, an all-unavailable
        // selection with INCLUDE shows an error dialog and stops.
        for (int i = 0; i < componentSelection.length; i++) {
            cm = componentSelection[i];
            available |= cm.isAvailable();
        }

        if (!available && actionId != QUICK_DEFAULT_EXCLUDE_ACTION_ID && actionId != EXCLUDE_ACTION_ID) {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            MessageDialog.openError(window.getShell(), Messages.KernelEditorContextualMenu_23, Messages.KernelEditorContextualMenu_24);
            return;
        }
        kcmcs = new KernelConfigurationManagementComponentStatus();
        // Success is what the check after the operation tests. It stays so if no branch below
        // replaces kcmcs.
        kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED;

        // Quick exclude expands the selection with the quick flag set, while quick include takes
        // default subcomponents only. Both then call the project-taking overload, passing the list
        // in the include slot or in the exclude slot.
        if (actionId == QUICK_DEFAULT_INCLUDE_ACTION_ID || actionId == QUICK_DEFAULT_EXCLUDE_ACTION_ID) {
            int action = 0;
            List<ComponentModel> selectedComponents = null;
            if (actionId == QUICK_DEFAULT_EXCLUDE_ACTION_ID) {
                // exclude operation
                action = KernelConfigurationComponentManagement.EXCLUDE_COMPONENT;
                selectedComponents = getComponentsInvolvedByASelection(actionId, true);
            } else {
                // include operation
                action = KernelConfigurationComponentManagement.INCLUDE_COMPONENT;
                selectedComponents = getDefaultComponentsInvolvedByASelection(actionId);
            }

            // With nothing to act on, an information message is shown and the configuration is
            // left untouched.
            if (selectedComponents.size() == 0) {
                if (actionId == QUICK_DEFAULT_EXCLUDE_ACTION_ID) {
                    TCLUIPlugin.displayInfo(Messages.KernelEditorContextualMenu_25);
                } else {
                    TCLUIPlugin.displayInfo(Messages.KernelEditorContextualMenu_26);
                }
                return;
            }
            switch (action) {
                case KernelConfigurationComponentManagement.EXCLUDE_COMPONENT:
                    kcmcs = KernelConfigurationComponentManagement.includeOrExcludeSelectedComponent(fProject, action, null, selectedComponents, true);
                    break;
                case KernelConfigurationComponentManagement.INCLUDE_COMPONENT:
                    kcmcs = KernelConfigurationComponentManagement.includeOrExcludeSelectedComponent(fProject, action, selectedComponents, null, true);
                    break;
            }

        } else if (actionId == INCLUDE_ACTION_ID) {
            // The full include and exclude go through includeExcludeWithConfirmation, which
            // returns null when there is nothing to act on or no status is produced.
            kcmcs = includeExcludeWithConfirmation(actionId);
        } else if (actionId == EXCLUDE_ACTION_ID) {
            kcmcs = includeExcludeWithConfirmation(actionId);
        }

        // The user has cancelled the Include/Exclude operation
        if (kcmcs == null) {
            return;
        }

        // An error has occurred.
        if (kcmcs.fStatus != KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED) {
            return;

        }

        // The project used for refreshing is taken from the first selected component, not from
        // fProject.
        IProject project = componentSelection[0].getProject();
        // The touched components are pushed to the configuration tree. The project is marked
        // modified only when at least one component was touched.
        TCLConfigurationManager.getInstance().updateNodesInKernelConfigurationTree(project, kcmcs.getTouchedComponents());
        if (kcmcs.getTouchedComponents().size() > 0) {
            TCLConfigurationManager.getInstance().setKernelConfigurationModificationState(project, true);
        }

        // The operation log is appended on the components page only when that page is active.
        if (fEditor.getActivePageInstance() instanceof ComponentsPage) {
            ((ComponentsPage) (fEditor.getActivePageInstance())).addToLog(kcmcs.getLogInfo().toString());
        }

        // Errors are rechecked last, after the tree holds the new component states.
        KernelConfigurationComponentManagement.checkForError(project);
    }

    /**
     * Includes or excludes the components involved by the selection, together with their default components.
     * @param actionId
     */
    private KernelConfigurationManagementComponentStatus includeExcludeWithConfirmation(int actionId) {
        // Passes both the expanded selection (non-quick query) and the default-component list to
        // the three-argument includeOrExcludeSelectedComponent. It returns null when the expanded
        // selection is empty, and otherwise whatever that call returns.
        KernelConfigurationManagementComponentStatus kcmcs = null;
        List<ComponentModel> selectedComponents = getComponentsInvolvedByASelection(actionId, false);
        List<ComponentModel> defaultComponents = getDefaultComponentsInvolvedByASelection(actionId);

        if (selectedComponents.size() == 0) {
            if (actionId == EXCLUDE_ACTION_ID) {
                TCLUIPlugin.displayInfo(Messages.KernelEditorContextualMenu_25);
            } else {
                TCLUIPlugin.displayInfo(Messages.KernelEditorContextualMenu_26);
            }
            return null;

        }

        if (actionId == INCLUDE_ACTION_ID) {
            kcmcs = KernelConfigurationComponentManagement.includeOrExcludeSelectedComponent(KernelConfigurationComponentManagement.INCLUDE_COMPONENT, selectedComponents, defaultComponents);
        } else if (actionId == EXCLUDE_ACTION_ID) {
            kcmcs = KernelConfigurationComponentManagement.includeOrExcludeSelectedComponent(KernelConfigurationComponentManagement.EXCLUDE_COMPONENT, selectedComponents, defaultComponents);
        }

        return kcmcs;
    }

    /**
     * Manipulates the bundles: adds or removes the bundle from the bundle list.
     * @param actionId
     */
    protected void manipulateBundles(int actionId) {

        // Get state before the change
        Component[] oldComponents = fEditor.getKernelConfiguration().getUsedComponents();

        try {
            // Adding puts the bundle in the bundle list and the selected list and takes it out of
            // the available list; removing does the reverse. If a call throws JTCLException, the
            // error is logged and the method returns without refreshing, leaving the changes
            // already made in place.
            if (actionId == ADD_ACTION_ID) {
                fEditor.getBundleList().add(selectedBundle);
                fEditor.getAvailableBundles().remove(selectedBundle);
                fEditor.getSelectedBundles().add(selectedBundle);
            } else {
                fEditor.getBundleList().remove(selectedBundle);
                fEditor.getAvailableBundles().add(selectedBundle);
                fEditor.getSelectedBundles().remove(selectedBundle);
            }
        } catch (JTCLException e) {
            TCLUIPlugin.getDefault().logError("Error updating bundle information", e); //$NON-NLS-1$
            return;
        }

        // The kernel configuration is recomputed so that the second getUsedComponents snapshot
        // reflects the bundle change.
        TCLConfigurationManager.getInstance().updateKernelConfiguration(fProject);

        // Get state after the change
        Component[] newComponents = fEditor.getKernelConfiguration().getUsedComponents();

        // Both snapshots are handed over, older first, so the member state of components the
        // bundle change dropped can be updated.
        KernelConfigurationComponentManagement.updateMemeberStateOfRemovedComponents(oldComponents, newComponents);

        // Only the components that differ between the two snapshots are sent to the tree update.
        List<Component> diffObjects = KernelConfigurationComponentManagement.getDiffBetween2ComponentConfigurations(oldComponents, newComponents);

        TCLConfigurationManager.getInstance().updateNodesInKernelConfigurationTree(fProject, diffObjects);

        
        
        // The bundle page is refreshed and the project is marked modified even when the diff is
        // empty; errors are rechecked last.
        fEditor.getBundlePage().updateBundleDisplay();
        TCLConfigurationManager.getInstance().setKernelConfigurationModificationState(fProject, true);

        KernelConfigurationComponentManagement.checkForError(fProject);
    }

}
