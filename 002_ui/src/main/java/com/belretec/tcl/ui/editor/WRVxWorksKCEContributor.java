/*
 * Adds one submenu action to the workbench's Project menu and toolbar, and rewires the editor's
 * action handlers whenever the active editor or its page changes. The submenu is created in the
 * constructor and then contributed to the menu and toolbar. On each switch, the submenu is
 * updated, and the global Find and Revert to Saved handlers are bound to the active editor's
 * actions.
 */
package com.belretec.tcl.ui.editor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

/**
 * This is the menu editor contributions to the platform editor menu.
 */

public class WRVxWorksKCEContributor extends MultiPageEditorActionBarContributor {
    
    /**
     * The active editor part curently associated with this contributor.
     */
    private IEditorPart activeEditorPart;
    
    /**
     * The action menu, associated with the current editor.
     */
	private WRVxWorksKCESubmenuAction fActionMenu;
	
    /**
     * Constructs an object.
     */
    public WRVxWorksKCEContributor() {
        super();
        // Must run here, because the menu, toolbar and page-switch methods all use fActionMenu
        // without a null check.
        createActions();
    }   // WRVxWorksKCEContributor()
   
    /**
     * (non-Javadoc)
     * @see org.eclipse.ui.part.
     * EditorActionBarContributor#setActiveEditor(org.eclipse.ui.IEditorPart)
     */
    public void setActiveEditor(IEditorPart part) {
        // A null part is ignored, so the previously active editor stays current.
        if (part == null) {
            return;
        }
        activeEditorPart = part;
        // The editor itself is passed; setActivePage ignores its argument and always works from
        // activeEditorPart.
        setActivePage(activeEditorPart);
    }   // setActiveEditor(IEditorPart)
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.MultiPageEditorActionBarContributor#setActivePage
     * (org.eclipse.ui.IEditorPart)
     */
    public void setActivePage(IEditorPart part) {
        // Nothing is done until an editor has been set at least once.
        if (activeEditorPart == null) {
            return;
        }
        fActionMenu.update(activeEditorPart);

        IActionBars actionBars = getActionBars();
        if (actionBars != null) {

            // Precondition: this contributor is only used with this editor type, or the cast
            // throws ClassCastException.
            WRVxWorksKCE editor = (WRVxWorksKCE) activeEditorPart;
            // Both pages' Find actions are disabled first, so at most one, the active Components
            // page's, ends up enabled.
            if (editor.getFeaturesPage() != null && 
                    editor.getFeaturesPage().getFindAction() != null) {
                editor.getFeaturesPage().getFindAction().setEnabled(false);
            }
            if (editor.getComponentsPage() != null && 
                    editor.getComponentsPage().getFindAction() != null) {
                editor.getComponentsPage().getFindAction().setEnabled(false);
            }
            // Find is rebound only when the Components page is active; on other pages the last
            // handler stays registered but is disabled.
            if (editor.getActivePageInstance() instanceof ComponentsPage) {
                ((ComponentsPage) editor.getActivePageInstance())
                    .getFindAction().setEnabled(true);
                actionBars.setGlobalActionHandler(
                        ITextEditorActionConstants.FIND, 
                        ((ComponentsPage) editor.getActivePageInstance())
                            .getFindAction());
            } 

            actionBars.setGlobalActionHandler(
                    ITextEditorActionConstants.REVERT_TO_SAVED, 
                    editor.getRevertToSavedAction());
                
            // Needed so the newly set global handlers take effect in the menus and toolbars.
            actionBars.updateActionBars();                    
        }
    }   // setActivePage(IEditorPart)
    
    /**
     * Create the action menu.
     */
    private void createActions() {
        fActionMenu = new WRVxWorksKCESubmenuAction();
    }   // createActions()
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.EditorActionBarContributor#contributeToMenu
     * (org.eclipse.jface.action.IMenuManager)
     */
    public void contributeToMenu(IMenuManager manager) {
        super.contributeToMenu(manager);
        IMenuManager projectMenu = manager.findMenuUsingPath(IWorkbenchActionConstants.M_PROJECT);
        // Without a Project menu the submenu is not added.
        if (projectMenu != null) {
            projectMenu.appendToGroup(
                    IWorkbenchActionConstants.MB_ADDITIONS,
					new Separator());
            projectMenu.appendToGroup(
                    IWorkbenchActionConstants.MB_ADDITIONS, 
					fActionMenu.getMenuManager());
		}
    }   // contributeToMenu(IMenuManager)
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.EditorActionBarContributor#contributeToToolBar
     * (org.eclipse.jface.action.IToolBarManager)
     */
    public void contributeToToolBar(IToolBarManager manager) {
        super.contributeToToolBar(manager);
        manager.add(new Separator());
        manager.add(fActionMenu.getToolbarMenuManager());
	}   // contributeToToolBar(IToolBarManager)
 
}   // class WRVxWorksKCEContributor
