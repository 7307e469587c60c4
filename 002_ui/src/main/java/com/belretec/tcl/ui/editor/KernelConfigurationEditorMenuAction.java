/*
 * JFace action that stores a listener and an integer id and forwards each run to the listener with
 * that id. The forwarded call is wrapped in a busy indicator.
 */
package com.belretec.tcl.ui.editor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.PlatformUI;

public class KernelConfigurationEditorMenuAction extends Action
{
    
    protected IKernelConfigurationEditorMenuListener listener;
    private String         text            = null;
    private String         toolTip         = null;
    protected int actionId = 0; 
    
    /**
     * The style selects push, check or radio behaviour; the constructor passes text and style to
     * Action, then sets text and tooltip again in buildAction.
     */
    public KernelConfigurationEditorMenuAction(IKernelConfigurationEditorMenuListener listener, String text, int style, String toolTip, int actionId) {
    	super(text, style);

        this.listener = listener;
        this.text = text;
        this.toolTip = toolTip;
        this.actionId = actionId;
        buildAction();
    }

    /**
     * Defaults the style to a push button.
     */
    public KernelConfigurationEditorMenuAction(IKernelConfigurationEditorMenuListener listener, String text, String toolTip, int actionId) {
       this(listener, text,IAction.AS_PUSH_BUTTON,toolTip, actionId);
    }
 
    
    private void buildAction() {
        setText(text);
        setToolTipText(toolTip);
    }    
    

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run()
    {
    	// BusyIndicator.showWhile runs the callback at once on the calling thread and shows a busy
    	// cursor on the workbench display until it returns.
    	BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), new Runnable() {
    		public void run() {
                listener.action(actionId);   			
    		}
    	});
    }

}
