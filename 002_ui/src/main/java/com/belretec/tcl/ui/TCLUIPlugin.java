package com.belretec.tcl.ui;

import com.belretec.runtime.utils.UtilityEnvironment;
import com.belretec.shell.core.commands.AbstractCommand;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.ui.editor.WRVxWorksKCE;
import com.belretec.tcl.ui.nls.Messages;
import com.belretec.ui.activator.WRAbstractUIPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;

/**
 * Class TCLUIPlugin defines the entry point needed to execute the source code contained in the tcl.ui plugin.
 * {@link TCLUIPlugin} is a subclass of <code>WRAbstractUIPlugin</code> and a Singleton.
 */
public class TCLUIPlugin extends WRAbstractUIPlugin {
	
	/** Plugin ID. */
	public static final String PLUGIN_ID = "com.belretec.tcl.ui"; //$NON-NLS-1$
	/** Plugin Singleton. */
	private static TCLUIPlugin plugin;
	/** Reports outside changes of a loaded project's .wpj or .wcf file to checkForFileChange. */
	private final IResourceChangeListener fConfigFileListener = new IResourceChangeListener() {
		public void resourceChanged(IResourceChangeEvent event) {
			if (event.getDelta() == null || !TCLConfigurationManager.getInstance().getListenForConfigFileModification())
				return;
			for (IResourceDelta projectDelta : event.getDelta().getAffectedChildren()) {
				IProject project = projectDelta.getResource().getProject();
				if (!TCLConfigurationManager.getInstance().containsProject(project))
					continue;
				for (IResourceDelta fileDelta : projectDelta.getAffectedChildren(IResourceDelta.CHANGED)) {
					String name = fileDelta.getResource().getName();
					if (name.endsWith(TCLProjectManagement.wpjFileExtension) || name.endsWith(TCLProjectManagement.wcfFileExtension)) {
						checkForFileChange(project);
						break;
					}
				}
			}
		}
	};
	
	/**
	 * Retrieve the Singleton TCLUIPlugin.
	 *
	 * @return the Singleton TCLUIPlugin
	 */
	public static TCLUIPlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Create the image registry, see {@link UIImageRegistry}.
	 *
	 * @return the image registry.
	 */
	@Override
	protected ImageRegistry createImageRegistry() {
		return new UIImageRegistry(this);
	}
	
	/** 
	 * {@inheritDoc}<br>
	 * Set the Singleton TCLUIPlugin and trace the initialization through the Core Plugin.
	 */
	@Override
	public void start(BundleContext bundle) throws Exception {
		super.start(bundle);
		// The singleton is set only after super.start has succeeded, so getDefault() returns null
		// until start has completed.
		plugin = this; 
		TCLCorePlugin.getDefault().trace("init TCLCorePlugin");
		ResourcesPlugin.getWorkspace().addResourceChangeListener(fConfigFileListener, IResourceChangeEvent.POST_CHANGE);
     }
	
	/** {@inheritDoc}<br>
	 * Set the Singleton TCLUIPlugin to null.
	 */
	@Override
	public void stop(BundleContext bundle) throws Exception {
		// From here on getDefault() returns null, until the next start.
		plugin = null;
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(fConfigFileListener);
		super.stop(bundle);
	}
	
	/**
	 * Open an information MessageDialog with the specified message stored in parameter.
	 * <br>This method uses Display.asyncExec.
	 * @param msg the message to be displayed
	 */
	public static void displayInfo(final String msg) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// retrieve the active Shell
				Shell shell = Display.getDefault().getActiveShell();
				// When no SWT shell is active, the dialog is parented to the active workbench
				// window's shell instead.
				if (shell==null)
					shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				MessageDialog.openInformation(shell, Messages.TCLUIPlugin_0, // $NON-NLS-1$
						msg); 
				// log this message in the error/warning/info view
				TCLUIPlugin.getDefault().logInfo(msg, null);
			}			
		});		
	}

	/**
	 * Open an error MessageDialog with the given error message. 
	 * If an exception is given, its message is appended to the 
	 * displayed error message. The message is also logged.
	 * 
	 *@param msg the error message
	 * @param e   the exception.
	 */
	public static void displayError(final String msg, final Exception e) {
		// asynchronously display the GUI task
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// retrieve the active Shell
				Shell shell = Display.getDefault().getActiveShell();
				if (shell==null)
					shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				String errorMessage = msg;
				// For a CoreException, its message replaces msg entirely; the exception text is
				// then appended below as well.
				if (e instanceof CoreException)
					errorMessage = ((CoreException)e).getMessage();
				// The detail section is added only when e is non-null and has a non-empty message.
				// For example, msg "Save failed" becomes "Save failed", a blank line, the
				// TCLUIPlugin_1 label, a newline, then e's message.
				if (e!=null && e.getMessage()!=null)
					if (e.getMessage().length()>0)
						errorMessage = errorMessage + "\n\n"+ Messages.TCLUIPlugin_1+"\n" + e.getMessage();
				MessageDialog.openError(shell, Messages.TCLUIPlugin_2, errorMessage);// $NON-NLS-1$
				TCLUIPlugin.getDefault().logError(errorMessage, e);
			}			
		});	
		
	}

	/**
	 * Compares the newer of the project's WPJ and WCF timestamps with the last recorded
	 * modification time. If they differ, it asks on the UI thread whether to revert the project's
	 * editor.
	 */
	public static void checkForFileChange(final IProject project){
		long lastSaved = TCLConfigurationManager.getInstance().getLastModified(project);
		long wpj = TCLProjectManagement.getProjectWpjFileLastModificationTime(project);
		long wcf = TCLProjectManagement.getProjectWcfFileLastModificationTime(project);
		// Takes the newer timestamp, and a tie reports the WPJ file. For example, wpj=2000 and
		// wcf=1500 give newest=2000 and the WPJ file name.
		final long newest = (wpj>=wcf?wpj:wcf);
		final String file = (wpj>=wcf?TCLProjectManagement.getWPJFileName(project):TCLProjectManagement.getWCFFileName(project));
		if (newest!=lastSaved){
			Display.getDefault().asyncExec(new Runnable() { 
				public void run(){
					boolean display=true;
					// While a command is executing, or when not interactive, the question is shown
					// only if the project's editor is dirty.
					if (AbstractCommand.isExecuting() || !UtilityEnvironment.isInteractive()){
						if (WRVxWorksKCE.isEditorOfProjectDirty(project))
							display=true;
						else
							display=false;
					}
					boolean revert = false;
					if (display){
						revert = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
																Messages.TCLUIPlugin_3,//$NON-NLS-1$
																Messages.TCLUIPlugin_4+" "+file+" "+Messages.TCLUIPlugin_5);//$NON-NLS-1$
					}else{
						// With no prompt, the editor is reverted without asking.
						revert = true;
					}
					if (revert){
						WRVxWorksKCE.revertEditorOfProject(project);
					}
					else{
						// Keeping the editor records newest as last modified, so the same file change
						// is not reported again on the next check.
						TCLConfigurationManager.getInstance().setLastModified(project, newest);
					}
				}
			});
		}
	}
}
