package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.components.ComponentModel;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IHelpResource;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Implements context help support for the component tree viewer.  It dynamically
 * picks up a help context based on the current selection in the tree.  If no 
 * useful context is found, it falls back to the context ID supplied by the
 * hosting page.
 */
public class ComponentHelp
{

    /**
     * Sets up the help for the tree viewer.
     * 
     * @param page The page the viewer is on.
     * @param treeViewer The tree viewer used for the page.
     * @param contextId The ID of the page, used if no useful context can be 
     *                  determined from the selection.
     */
    public static void setHelp(FormPage page, StructuredViewer treeViewer, String contextId)
    {
        // Need to set help on the control, not the viewer!
        treeViewer.getControl().addHelpListener(new ComponentHelpListener(page, treeViewer, contextId));
    }
 
    /**
     * Listens for help requests and provides the appropriate context help.
     */
    private static class ComponentHelpListener implements HelpListener
    {
    
        /**
         * The page that the tree viewer is on.  Used to help with context when 
         * the viewer itself does not have a useful selection to base the help on.
         */
        private FormPage fPage;
        /**
         * The tree viewer used for the page.  
         * @see #fPage for a discussion of how it is used.
         */
        private StructuredViewer fTreeViewer;
        /**
         * The ID used if the page does not have a useful context.
         */
        private String fContextId;

        /**
         * Construct a new component help instance for the tree.
         * 
         * @param page The page used in the tree.
         * @param treeViewer The tree viewer used on the page.
         * @param contextId The context ID of the page.
         */
        public ComponentHelpListener(FormPage page, StructuredViewer treeViewer, String contextId)
        {
                fPage = page;
                fTreeViewer = treeViewer;
                fContextId = contextId;
        }
        
        /**
         * Show the help of the selected component, or fall back to the
         * page's context ID if there is no useful selection.
         * 
         * @see org.eclipse.swt.events.HelpListener#helpRequested(org.eclipse.swt.events.HelpEvent)
         */
        public void helpRequested(HelpEvent e)
        {
                // ComponentsPage supplies its own selection. Other pages use the viewer's
                // selection, and only its first element counts, only when it is a ComponentModel.
                ComponentModel cm = null;
                if (fPage instanceof ComponentsPage)
                        cm = ((ComponentsPage)fPage).getSelection();
                else if ((fTreeViewer.getStructuredSelection() != null) && (!fTreeViewer.getStructuredSelection().isEmpty()))
                        if (fTreeViewer.getStructuredSelection().getFirstElement() instanceof ComponentModel)
                                cm = (ComponentModel)fTreeViewer.getStructuredSelection().getFirstElement();
                if (cm != null)
                {
                        // Help context IDs are derived from the component name; a component named
                        // FOO maps to "com.belretec.tcl.ui.FOO".
                        String contextId = "com.belretec.tcl.ui." + cm.getName();
                        IContext context = HelpSystem.getContext(contextId);
                        // If context info was found, the context is valid.
                        if (context != null)
                        {
                                // Check the help context to verify there is real help attached to it.  If
                                // real help is found, just show it to the users.
                                IHelpResource[] topics = context.getRelatedTopics();
                                // Stays null when getText() throws, so the check below then relies
                                // on the related topics alone.
                                String desc = null;
                                try
                                {
                                    desc = context.getText();
                                }
                                catch (NullPointerException ex)
                                {
                                    // context.getText() may fail for some contexts; rely on the
                                    // related topics only in that case.
                                }
                                // A context only counts as real help when it has at least one
                                // related topic or non-empty text; an empty context falls through
                                // to the page's ID.
                                if ((topics != null && topics.length != 0) ||
                                    (desc != null && desc.length() != 0))
                                {
                                        PlatformUI.getWorkbench().getHelpSystem().displayHelp(context);
                                        // Returning here keeps the page-level ID below from being
                                        // set on the control for this request.
                                        return;                          
                                }
                        }
                }
                // Otherwise, just set the tree viewer to the ID specified.
                PlatformUI.getWorkbench().getHelpSystem().setHelp(fTreeViewer.getControl(), fContextId);
        }

    }
}
