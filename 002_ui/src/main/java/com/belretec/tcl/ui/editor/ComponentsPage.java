/*
 * Builds one page of a multi-page form editor: a tree of component models and their parameters in
 * four columns, with a tab folder below it for the selected component's synopsis and, on some
 * platforms, a log. createFormContent runs the build in a fixed order: widgets, actions, toolbar,
 * a tree refresh, restored settings, and finally registering the tree as the site's selection
 * provider. Each selection change goes through selectionChanged, which rebuilds the synopsis
 * markup, marks navigation history and updates the status line. The three hide actions push their
 * flags into the content provider and refresh the tree. saveState and restoreState persist
 * expansion, column widths, the unavailable filter, splitter weights and auto-resize under keys
 * that begin with getPageStorePrefix().
 */
package com.belretec.tcl.ui.editor;

import com.belretec.core.installregistry.WindUtils;
import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.resources.ui.util.WorkspaceHelper;
import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.UIImageRegistry;
import com.belretec.tcl.ui.nls.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IContextProvider;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INavigationLocation;
import org.eclipse.ui.INavigationLocationProvider;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledFormText;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class ComponentsPage extends FormPage implements ISelectionChangedListener, INavigationLocationProvider {

	/**
	 * Page id passed up by the one-argument constructor.
	 */
	public static final String			COMPONENTS_FORM_ID	= "components"; //$NON-NLS-1$
	/**
	 * Created in createComponentsEditorPart and null before createFormContent runs, which is why
	 * refreshTree and the toolbar actions test it.
	 */
	protected TreeViewer				treeViewer			= null;
	protected Action					fCollapse;
	protected Action					fExpand;
	protected ComponentLabelProvider	fTreeLabelProvider	= null;
	protected ComponentFolderContentProvider			fTreeProvider;
	protected TreeViewerColumn treeOptionColumn;
	protected TreeViewerColumn treeNameColumn;
	protected TreeViewerColumn treeTypeColumn;
	protected TreeViewerColumn treeValueColumn;
	/**
	 * Last known pixel widths of the option, name, type and value columns, in that order.
	 * CustomTreeColumnLayout.updateColumnData fills it while auto-resize is off, relayoutColumns
	 * zeroes it, and saveState writes all four entries.
	 */
	protected int[] columnWidth=new int[4];
	/**
	 * Kept current by the resize listener on the synopsis tab and read at indices 0 and 1 by
	 * saveState, so it must always hold two entries.
	 */
	protected int[] splitterWeights;
	/**
	 * Set by setSelectionFromHistory so that the selection it causes is not marked in navigation
	 * history again; selectionChanged clears it once a component model has been selected.
	 */
	protected boolean fHistorySelection=false;
	/**
	 * Holds the value last passed to setHideNotModified or setHideNotErrors.
	 */
	protected boolean fFiltered=false;
	/**
	 * action to hide unselected components/parameters that have not changed
	 * (default settings)
	 */
	protected HideNotChangedAction				fHideNotChangedAction;
	/**
	 * action to hide unselected components/parameters that don't have errors
	 */
	protected HideNotErrorsAction				fHideNotErrorsAction;
	/**
	 * action to hide unavailable components
	 */
	protected HideUnavailableAction                            fHideUnavailableAction;
	/**
	 * Mirrors the hide-unavailable check state; findObject passes it to the search dialog through
	 * getHideUnavailable.
	 */
	protected boolean fHideUnavailable=false;
	/**
	 * When false, setHideNotModified and setHideNotErrors update the content provider but skip the
	 * refresh and expansion steps. It is cleared around setChecked calls that only reset a check
	 * mark, so that the tree refreshes once or not at all.
	 */
	protected boolean fRefreshTreeOnCheck=true;
	
	/**
	 * Each key suffix is appended to getPageStorePrefix(); here the expansion key becomes
	 * "ComponentsPage.STORE_EXPANDED_ELEMENTS", and a subclass that overrides the prefix gets its
	 * own set of keys.
	 */
	private static final String			STORE_EXPANDED_ELEMENTS		= ".STORE_EXPANDED_ELEMENTS";				//$NON-NLS-1$
	private static final String			STORE_COLUMN_WIDTH		= ".STORE_COLUMN_WIDTH";				//$NON-NLS-1$
	private static final String			STORE_FILTER_UNAVAILABLE		= ".STORE_FILTER_UNAVAILABLE";				//$NON-NLS-1$
	private static final String			STORE_SPLITTER_WEIGHTS		= ".STORE_SPLITTER_WEIGHTS";				//$NON-NLS-1$
	private static final String			STORE_AUTO_RESIZE_COLUMNS		= ".STORE_AUTO_RESIZE_COLUMNS";				//$NON-NLS-1$
	/**
	 * Index of the value column, the only column given a cell editor in the array passed to
	 * setCellEditors.
	 */
	private static final int VALUE_COLUMN_NR=3;
	/**
	 * Overridable so that another page type stores its dialog settings under a separate prefix.
	 */
	protected String getPageStorePrefix(){
		return "ComponentsPage";
	}
	
	/**
	 * The filter is applied inside the overridden setChecked, so every call that changes the check
	 * state applies it, whether the call comes from code or from a menu item.
	 */
	private class HideNotChangedAction extends Action{
		private ComponentsPage fPage;
		
		public HideNotChangedAction(ComponentsPage page){
			fPage=page;
		}
		
		private void valueChanged(boolean on) {
	        // The two "hide" filters exclude each other. Turning this one on first unchecks the
	        // errors filter with refresh suppressed, so that its setter only clears the provider
	        // flag and the call below does the single refresh.
	        if (on && fHideNotErrorsAction.isChecked()){
	        	fRefreshTreeOnCheck=false;
	        	fHideNotErrorsAction.setChecked(false);	            
	        	fRefreshTreeOnCheck=true;
	        }
	        // Sets the provider flag and, if fRefreshTreeOnCheck allows, refreshes and adjusts
	        // expansion.
	        fPage.setHideNotModified(on);
	    }
		
		public void setChecked(boolean value) {
			super.setChecked(value);
			valueChanged(value);
		}
	}

	
	/**
	 * Counterpart of HideNotChangedAction for the errors filter; it uses the same setChecked hook
	 * and the same mutual exclusion.
	 */
	private class HideNotErrorsAction extends Action{
		private ComponentsPage fPage;
		
		public HideNotErrorsAction(ComponentsPage page){
			fPage=page;
			setEnabled(true);
		}
		
		private void valueChanged(boolean on) {
	        // Turning this one on unchecks the not-changed filter without a refresh, so that only
	        // setHideNotErrors below refreshes the tree.
	        if (on && fHideNotChangedAction.isChecked()){
	        	fRefreshTreeOnCheck=false;	           
	        	fHideNotChangedAction.setChecked(false);
	        	fRefreshTreeOnCheck=true;
	        }
	        fPage.setHideNotErrors(on);
	    }
		
		public void setChecked(boolean value) {
			super.setChecked(value);
			valueChanged(value);
		}
	}

	
	/**
	 * Unlike the other two filters, this one can be combined with either of them.
	 */
	private class HideUnavailableAction extends Action{
		
		private ComponentsPage fPage;
		
		
		public HideUnavailableAction(ComponentsPage page){
			fPage=page;
			setEnabled(true);
		}
		
		private void valueChanged(boolean on){
			fPage.setHideUnavailable(on);						
		}
		
		public void setChecked(boolean value) {
			super.setChecked(value);
			valueChanged(value);
		}
	}
	
	/**
	 * Opens the value cell editor for a single selected parameter.
	 */
	private class EditParameterAction extends Action{
		
		private ComponentsPage fPage;		
		public EditParameterAction(ComponentsPage page){
			fPage=page;
			setEnabled(true);
		}		
		public void run(){
			IStructuredSelection sel=(IStructuredSelection)ComponentsPage.this.getViewer().getSelection();
			if (sel.size()==1){
				Object element=sel.getFirstElement();
				if (element instanceof ComponentParameter){
					ComponentParameter cp=(ComponentParameter)element;
					// These are the same three conditions that canModify applies. A parameter with
					// no parent, or under an unselected or unavailable component, is left alone.
					if ((cp.getParent()!=null) && (cp.getParent().isSelected()) && (cp.getParent().isAvailable())){
						fPage.getViewer().editElement(cp, VALUE_COLUMN_NR);
					}
				}
			}
			
		}
	}
	
	/**
	 * Restores a parameter's default value; makeActions creates it only for some project types.
	 */
	private class ResetParameterAction extends Action{
		
		private ComponentsPage fPage;
		
		
		public ResetParameterAction(ComponentsPage page){
			fPage=page;
			setEnabled(true);
		}		
		public void run(){
			IStructuredSelection sel=(IStructuredSelection)ComponentsPage.this.getViewer().getSelection();
			if (sel.size()==1){
				Object element=sel.getFirstElement();
				if (element instanceof ComponentParameter){
					ComponentParameter cp=(ComponentParameter)element;
					if ((cp.getParent()!=null) && (cp.getParent().isSelected()) && (cp.getParent().isAvailable())){
						// The refresh shows the default value in the tree, and the error check
						// then brings the project's error state in line with it.
						cp.resetValueToDefault();
						fPage.refreshTree();
						KernelConfigurationComponentManagement.checkForError(ComponentsPage.this.getProject());
					}
				}
			}			
		}
	}

	/**
	 * Wraps findObject so that it can be offered as a menu or toolbar action.
	 */
	public class FindObjectAction extends Action{
		
		private ComponentsPage fPage;		
		public FindObjectAction(ComponentsPage page){
			fPage=page;	
			setEnabled(true);			
		}
		
		public void run() {
			fPage.findObject();			
		}	 
		
	}
	
	/**
	 * Help context for the page as a whole; also the fallback when a component has no context of
	 * its own.
	 */
	protected String getPageHelpContextID(){
        return "com.belretec.tcl.ui.component_view";  //$NON-NLS-1$
    }

	/**
	 * Context provider that getAdapter hands out. It asks to be queried again on selection changes
	 * and looks up a context whose id is the fixed prefix plus the selected component's name.
	 */
	private class WRVxWorksAPIHelpProvider implements IContextProvider  {
	    public WRVxWorksAPIHelpProvider() { /* empty */
	    }
	    public int getContextChangeMask() {
	        return IContextProvider.SELECTION;
	    }
	    public IContext getContext(Object target) {
	        if (fSelectedComponent != null) {
	            String contextId = "com.belretec.tcl.ui." + fSelectedComponent.getName();//$NON-NLS-1$
	            IContext context = HelpSystem.getContext(contextId);
	            if (context != null) {
	                return context;
	            }
	        }
	        // Used when nothing is selected or no context exists under the component's name.
	        return HelpSystem.getContext(getPageHelpContextID());
	    }
	    public String getSearchExpression(Object target) {
	    	return null;
	    }
	}
	
	/**
	 * A new help provider is built on each request for IContextProvider; every other key goes to
	 * FormPage.
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class key) {
	    if (IContextProvider.class.equals(key)) {
	        return new WRVxWorksAPIHelpProvider();
	    }
	    return super.getAdapter(key);
	}

	protected FormToolkit						fToolkit	= null;
	protected ScrolledFormText	fSynopsisText;
	/**
	 * Created only when the platform's Tcl commands report log info, otherwise null; addToLog
	 * checks for that.
	 */
	protected Text						fLogText;
	protected EditParameterAction fEditParameterAction;
	protected ResetParameterAction fResetParameterAction;
	protected TabFolder fTabFolder;
	protected TabItem fSynopsisTab;
	protected TabItem fLogTab;
	protected FindObjectAction fFindAction;
	/**
	 * Set by selectionChanged, and non-null only while exactly one ComponentModel is selected. The
	 * help provider, the synopsis hyperlinks, the status line and createNavigationLocation all
	 * read it.
	 */
	protected ComponentModel fSelectedComponent;
	protected SashForm fSplitter;
	protected Composite fTreeParent;
	protected CustomTreeColumnLayout fTreeColumnLayout;
	/**
	 * While true, the columns cannot be resized by the user, their widths are not recorded, and
	 * stored widths are not handed to the layout.
	 */
	protected boolean fAutoResizeColumns;
	/**
	 * Column under the pointer at the last context-menu request on the tree; the pack action
	 * resizes it.
	 */
	protected TreeColumn fMenuTreeColumn;
	protected Action fColumnLayoutAction;
	protected Action fColumnPackAction;

	
	public ComponentsPage(FormEditor editor) {
		this(editor, COMPONENTS_FORM_ID, Messages.ComponentsPage_0);
	}

	/**
	 * Lets a subclass page supply its own id and title.
	 */
	public ComponentsPage(FormEditor editor, String id, String title){
      super(editor, id, title);
	}
	
	protected String getFormTitle(){
      return Messages.ComponentsPage_1;
	}
	
	/**
	 * The order here matters. makeActions must run before createToolBarActions and restoreState,
	 * because both use fHideUnavailableAction. fInitDone is set only after everything, including
	 * the first error check, has run.
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
	  super.createFormContent(managedForm);
	  fToolkit = managedForm.getToolkit();
	  managedForm.getForm().setBackgroundImage(
        TCLUIPlugin.getDefault().getImage(UIImageRegistry.IMG_BANNER));
	  managedForm.getForm().setText(getFormTitle());
	  Composite body = managedForm.getForm().getBody();
	  body.setLayout(new GridLayout());
	  body.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
	  createComponentsEditorPage(body);

		// Create the actions
		makeActions();
		// The component help hook is tied to the tree viewer, and the workbench help id is tied to
		// the whole part control.
		ComponentHelp.setHelp(this, treeViewer, getPageHelpContextID());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getPartControl(), getPageHelpContextID());

	  createToolBarActions(managedForm);

	  refreshTree();
	  restoreState();
	  // From here on, workbench selection listeners see the tree's selection.
	  getSite().setSelectionProvider(treeViewer);
	  
	  KernelConfigurationComponentManagement.checkForError(getProject());
	  
	  // Reported by isInitDone, so callers can tell whether the widgets and actions exist yet.
	  fInitDone = true;
	}
	
    private boolean fInitDone;

	/**
	 * Every editor-specific call on this page casts the editor to WRVxWorksKCE; any other editor
	 * type would throw ClassCastException.
	 */
	public IProject getProject() {
		return ((WRVxWorksKCE) getEditor()).getProject();
	}

	/**
	 * Wraps the page body in a composite with no margins, so that the sash fills the form.
	 */
	private void createComponentsEditorPage(Composite parent) {
	    Composite overviewComposite = fToolkit.createComposite(parent, SWT.NONE);
	    GridLayout layout = new GridLayout();
    	layout.marginWidth = 0;
    	layout.marginHeight = 0;
	    overviewComposite.setLayout(layout);
	    GridData data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
	    overviewComposite.setLayoutData(data);

	    createComponentsEditorPart(overviewComposite);
	  }

	/**
	 * Collapse and expand act on selection[0] only, so they are enabled just when exactly one item
	 * is selected.
	 */
	protected void updateActions() {
		TreeItem[] selection = treeViewer.getTree().getSelection();
		if (fCollapse != null) {
			fCollapse.setEnabled(selection != null && selection.length == 1);
		}
		if (fExpand != null) {
			fExpand.setEnabled(selection != null && selection.length == 1);
		}
	}

	private void createComponentsEditorPart(Composite parent) {

		// The vertical sash holds the tree parent above and the tab folder below; the default
		// weights of 75 and 25 are set at the end of this method.
		fSplitter = new SashForm(parent, SWT.VERTICAL);
		GridLayout layout = new GridLayout(1, false);
	    layout.marginHeight = 0;
	    layout.marginWidth = 0;
	    fSplitter.setLayout(layout);

	    GridData data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
	    data.heightHint = 300;
	    fSplitter.setLayoutData(data);
	    
		// The content provider is told whether this page is a FeaturesPage, which changes what it
		// offers from the same input.
		fTreeProvider=new ComponentFolderContentProvider(this instanceof FeaturesPage);
		
		fTreeParent = new Composite(fSplitter, SWT.NONE);
		data.heightHint = 200;
		data.widthHint = 400;
		fTreeParent.setLayoutData(data);
		// In auto-resize mode, every resize resets the columns to their weights; otherwise a plain
		// layout keeps stored or user-set pixel widths.
		fTreeParent.addControlListener(new ControlListener(){
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				if (fAutoResizeColumns){
					relayoutColumns();
				}else{
					fTreeParent.layout();
				}
			}
		});
		// MULTI allows several rows to be selected; every action that works on a single element
		// checks for a selection size of 1.
		treeViewer = new TreeViewer(fTreeParent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		// Hash lookup maps elements to items through equals and hashCode, so model elements must
		// keep those stable while they are shown.
		treeViewer.setUseHashlookup(true);	
		treeViewer.setContentProvider(fTreeProvider);
		treeViewer.addSelectionChangedListener(this);
		treeViewer.getTree().setHeaderVisible(true);
		
		treeOptionColumn  = new TreeViewerColumn(treeViewer, SWT.LEFT);
		treeOptionColumn.getColumn().setText(Messages.ComponentsPage_15);
		treeNameColumn  = new TreeViewerColumn(treeViewer, SWT.LEFT);
		treeNameColumn.getColumn().setText(Messages.ComponentsPage_16);
		treeTypeColumn  = new TreeViewerColumn(treeViewer, SWT.LEFT);
		treeTypeColumn.getColumn().setText(Messages.ComponentsPage_17);
		treeValueColumn  = new TreeViewerColumn(treeViewer, SWT.LEFT);
		treeValueColumn.getColumn().setText(Messages.ComponentsPage_18);
		
	    // Weights of 40, 30, 10 and 20, with minimums of 240, 180, 60 and 120 pixels. A 1000-pixel
	    // tree gives 400, 300, 100 and 200; when space is short, each column stays at its minimum.
	    fTreeColumnLayout = new CustomTreeColumnLayout();
	    fTreeColumnLayout.setColumnData(treeOptionColumn.getColumn(), new ColumnWeightData(40,240,true));
	    fTreeColumnLayout.setColumnData(treeNameColumn.getColumn(), new ColumnWeightData(30,180,true));
	    fTreeColumnLayout.setColumnData(treeTypeColumn.getColumn(), new ColumnWeightData(10,60,true));
	    fTreeColumnLayout.setColumnData(treeValueColumn.getColumn(), new ColumnWeightData(20,120,true));
	    fTreeParent.setLayout(fTreeColumnLayout);
	    // Records which column a context-menu request falls in, for the pack action.
	    treeViewer.getTree().addMenuDetectListener(new TreeColumnHeaderMenuDetectListener());
	    
	    treeViewer.setCellModifier(new ICellModifier(){

			// The property argument is one of the column property strings set below, so this check
			// passes only for the column whose property text equals "Value".
			public boolean canModify(Object element, String property) {
				if (property.equals("Value") && element instanceof ComponentParameter){
					ComponentParameter cp=(ComponentParameter)element;
					if ((cp.getParent()!=null) && (cp.getParent().isSelected()) && (cp.getParent().isAvailable())){
						return true;
					}
				}
				return false;
			}

			// Non-string values, and parameters that cannot be edited, yield an empty string, so
			// the cell editor always receives a String.
			public Object getValue(Object element, String property) {
				if (property.equals("Value") && element instanceof ComponentParameter){
					ComponentParameter cp=(ComponentParameter)element;
					if ((cp.getParent()!=null) && (cp.getParent().isSelected()) && (cp.getParent().isAvailable())){
					
							ComponentModel cm=cp.getParent();
							if(cm!=null){
								Object value=cm.getPropertyValue(cp.getName());
								if (value instanceof String){
									return (String)value;
								}
							}
					}
				}
				return "";
			}

			public void modify(Object element, String property, Object value) {
				// JFace passes the TreeItem rather than the model element to modify, so it is
				// unwrapped to its data first.
				if (element instanceof Item){
					element=((Item)element).getData();
				}
				if (property.equals("Value") && element instanceof ComponentParameter){
					ComponentParameter cp=(ComponentParameter)element;
					if ((cp.getParent()!=null) && (cp.getParent().isSelected()) && (cp.getParent().isAvailable())){
						
						ComponentModel cm=cp.getParent();
						
						if(cm!=null){	
							Object oldValue=cm.getPropertyValue(cp.getName());
							// A null old value counts as a change. An equal value skips the
							// refresh and the error check, so closing the editor without edits
							// costs nothing.
							if (oldValue==null || !oldValue.equals(value)){
								// modify only value if different
								cm.setPropertyValue(cp.getName(), value);
								refreshTree();
								KernelConfigurationComponentManagement.checkForError(getProject());
							}	
						}
					}
				}
			}	    	
	    });
	    // Only index 3, the value column, has an editor; the null entries leave the other columns
	    // read-only.
	    treeViewer.setCellEditors(new CellEditor[]{
	    		null,
	    		null,
	    		null,
	    		new ParameterCellEditor(treeViewer.getTree())
	    	});
	    // Column properties map each column index to the property string that the ICellModifier
	    // methods receive.
	    treeViewer.setColumnProperties(new String[]{
	    		Messages.ComponentsPage_15,
	    		Messages.ComponentsPage_16,
	    		Messages.ComponentsPage_17,
	    		Messages.ComponentsPage_18
	    });
		fTreeLabelProvider = new ComponentLabelProvider(treeViewer);
		treeViewer.setLabelProvider(fTreeLabelProvider);

		// The input is the component tree of the editor's kernel configuration; doRevertToSaved
		// sets it again after a revert.
		treeViewer.setInput(getInitalInput());
		data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
		data.heightHint = 200;
		treeViewer.getTree().setLayoutData(data);

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateActions();
			}
		});
		// A double click toggles the expansion of expandable nodes. On a parameter whose parent is
		// selected, it also starts editing the value; canModify still rejects unavailable parents.
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection sel=(IStructuredSelection)ComponentsPage.this.getViewer().getSelection();
				if (sel.size()==1){
					Object element=sel.getFirstElement();
					TreeViewer viewer=ComponentsPage.this.getViewer();
					if (viewer.isExpandable(element)){
						viewer.setExpandedState(element, !viewer.getExpandedState(element));
					}
					if (element instanceof ComponentParameter){
						ComponentParameter cp = (ComponentParameter) element;
						if (cp.getParent().isSelected()){
							treeViewer.editElement(cp, VALUE_COLUMN_NR);
						}
					}
				}

			}
		});

		getViewer().getControl().addKeyListener(new KeyListener()
		{

			public void keyReleased(KeyEvent event)
			{
				// If the <esc> key was hit, clear the selection
				if (event.character == SWT.ESC
						&& event.stateMask == 0)
				{
					// Esc with no modifier keys clears the selection, which also empties the
					// synopsis through selectionChanged.
					getViewer().setSelection(new StructuredSelection());
					event.doit=false;
				}
				else if (event.keyCode == 'f' && (event.stateMask & SWT.CTRL) != 0){
					findObject();
					event.doit=false;
				}
			}

			public void keyPressed(KeyEvent event)
			{
				// no-op
			}

		});

		fTabFolder = new TabFolder(fSplitter, SWT.NONE);
		data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
		fTabFolder.setLayoutData(data);
		
		Composite infoComponent = new Composite(fTabFolder, SWT.NONE);
		layout = new GridLayout();
	    layout.marginHeight = 0;
	    layout.marginWidth = 0;
	    data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
		infoComponent.setLayout(layout);
		infoComponent.setLayoutData(data);
		// The synopsis tab resizes whenever the sash moves, so this keeps splitterWeights current
		// for saveState.
		infoComponent.addControlListener(new ControlListener(){
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				splitterWeights=fSplitter.getWeights();
			}
		});

		fSynopsisTab= new TabItem(fTabFolder, SWT.NONE);
		fSynopsisTab.setText(Messages.ComponentsPage_6);
		fSynopsisTab.setControl(infoComponent);
		
		fSynopsisText = new ScrolledFormText(infoComponent, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP, true);
		fSynopsisText.setExpandVertical(true);
		fSynopsisText.setAlwaysShowScrollBars(true);
		// On hosts whose os.name does not start with "win", the synopsis takes the toolkit's
		// colors; on Windows it keeps its defaults.
		if (!System.getProperty("os.name").toLowerCase().startsWith("win")){
			fSynopsisText.setBackground(fToolkit.getColors().getBackground());
			fSynopsisText.setForeground(fToolkit.getColors().getForeground());
		}
		data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
		data.widthHint = 200;
		data.heightHint = 100;
		fSynopsisText.setLayoutData(data);
		fSynopsisText.setCursor(null);
		fSynopsisText.getFormText().addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				if (fSelectedComponent!=null && fSelectedComponent.getCDFFile()!=null && fSelectedComponent.getCDFFile().length!=0){
					try {
						String href=e.getHref().toString();
						String file=href.substring(0, href.lastIndexOf(':'));
						int line=Integer.parseInt(href.substring(href.lastIndexOf(':')+1, href.length()));
						handleLink(file, line);
					} catch (NumberFormatException nfe){}
					
				}
			}
		});

		TCLCommandManager tclCmdManger=TCLCommandManager.getInstance();
		// The log tab exists only when the Tcl commands of the project's platform report log info;
		// fLogTab and fLogText stay null otherwise.
		if (tclCmdManger.getTclCommands(WRProjectPropertyManager.getInstance().getPlatform(getProject())).hasLogInfo()){
			infoComponent = new Composite(fTabFolder, SWT.NONE);
			layout = new GridLayout();
		    layout.marginHeight = 0;
		    layout.marginWidth = 0;
		    fLogTab=new TabItem(fTabFolder, SWT.NONE);
		    fLogTab.setText(Messages.ComponentsPage_9);
		    fLogTab.setControl(infoComponent);
		    data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
			data.widthHint = 200;
			data.heightHint = 100;
			infoComponent.setLayout(layout);
			infoComponent.setLayoutData(data);
			fLogText = new Text(infoComponent, SWT.V_SCROLL | SWT.WRAP | SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
			data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
			data.widthHint = 200;
			data.heightHint = 100;
			fLogText.setLayoutData(data);
			fLogText.setTabs(0);
			fLogText.setCursor(null);
		}
		
		// Default weights, which restoreState may replace with stored ones.
		splitterWeights=new int[]{75,25};
		fSplitter.setWeights(splitterWeights);
	}

	@Override
	public void setFocus() {
		// Set focus to the tree
		treeViewer.getTree().setFocus();
	}

	/**
	 * Rebuilds the synopsis as form markup for one selected component: the escaped synopsis text,
	 * then one paragraph per CDF file with a link to its start line. Finally it updates the status
	 * line if this page is active.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		// Cleared first, so that an empty, multiple or non-component selection leaves no selected
		// component.
		fSelectedComponent =null;
		if (selection != null && selection.size() == 1){						
			if (selection.getFirstElement() instanceof ComponentModel){
				fSelectedComponent =(ComponentModel)selection.getFirstElement();
				// Selections made by setSelectionFromHistory are not marked again; every other
				// component selection adds a history entry.
				if (!fHistorySelection){
					markInNavigationHistory();				
				}
				fHistorySelection=false;
				StringBuffer text=new StringBuffer("<form>"); //$NON-NLS-1$
				// Escape "&" first so that the "&amp;", "&lt;" and "&gt;" made by the later
				// replacements are not escaped a second time; the text goes into form markup,
				// where a raw "<" or "&" would break it.
				String synopsis = fSelectedComponent.getSynopsisDisplay().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
				// A synopsis that is blank after trimming gets no paragraph.
				if (synopsis.trim().length()!=0){
					text.append("<p>"+synopsis+"</p>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				// The first CDF file is labelled with ComponentsPage_13, and each further one with
				// ComponentsPage_14. Each href pairs file i with start line i, so with files
				// {a.cdf, b.cdf} and lines {10, 55}, the links are "a.cdf:10" and "b.cdf:55".
				if (fSelectedComponent.getCDFFile()!=null && fSelectedComponent.getCDFFile().length!=0){
					text.append("<p>"+Messages.ComponentsPage_13+" ");//$NON-NLS-1$ //$NON-NLS-2$
					String href=fSelectedComponent.getCDFFile()[0]+":"+fSelectedComponent.getStartLine()[0]; //$NON-NLS-1$
					String display=stripCDFPath(fSelectedComponent.getCDFFile()[0]);
					// stripCDFPath returns null only for a null file name, and then no link is
					// written.
					if (display!=null)
						text.append("<a href=\""+href+"\">"+display+"</a>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					text.append("</p>"); //$NON-NLS-1$
					for (int i=1; i<fSelectedComponent.getCDFFile().length; i++){
						text.append("<p>"+Messages.ComponentsPage_14+" ");//$NON-NLS-1$ //$NON-NLS-2$
						href=fSelectedComponent.getCDFFile()[i]+":"+fSelectedComponent.getStartLine()[i]; //$NON-NLS-1$
						display=stripCDFPath(fSelectedComponent.getCDFFile()[i]);
						if (display!=null)
							text.append("<a href=\""+href+"\">"+display+"</a>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						text.append("</p>"); //$NON-NLS-1$
					}
				}
				text.append("</form>");
				fSynopsisText.setText(text.toString());
			}
		}else fSynopsisText.setText(""); //$NON-NLS-1$
		// Only the active page writes the status line, so a hidden page does not overwrite what
		// the visible one shows.
		if (((WRVxWorksKCE)getEditor()).getActivePageInstance()==this) updateStatusLine();		
	}


	/**
	 * Setting the same selection again fires the selection listeners, so the synopsis, status line
	 * and collapse/expand state reflect the refreshed model.
	 */
	public void refreshTree() {
		// refresh the tree viewer if it exists
		if (getViewer() != null) {
			getViewer().refresh();
			getViewer().setSelection(getViewer().getSelection());
		}
	}

	public TreeViewer getViewer() {
		return treeViewer;
	}
	
	/**
	 * Supplies the root of the tree: the component tree of the editor's kernel configuration.
	 */
	public ComponentFolder getInitalInput() {
	    return ((WRVxWorksKCE)getEditor()).getKernelConfiguration().getComponentTree();
	}

	/**
	 * The location records the editor and whether this is a FeaturesPage, but no component.
	 */
	public INavigationLocation createEmptyNavigationLocation() {
		return new KernelConfigurationEditorNavigationLocation(getEditor(), this instanceof FeaturesPage);
	}

	/**
	 * Returns null while no component is selected, so there is nothing to mark.
	 */
	public INavigationLocation createNavigationLocation() {
		if (getSelection()!=null)
		  return new KernelConfigurationEditorNavigationLocation(getEditor(), getSelection(), this instanceof FeaturesPage);
		return null;
	}
	
	/**
	 * The navigation history calls back into createNavigationLocation, which captures
	 * fSelectedComponent as it is now.
	 */
	protected void markInNavigationHistory() {
		getSite().getPage().getNavigationHistory().markLocation(this);
	}
	

	/**
	 * Opens a modal search dialog over the kernel configuration, passing the current
	 * hide-unavailable state and the page type. A returned component is selected and revealed in
	 * the tree.
	 */
	public void findObject() {		
		FindObjectDialog fod =new FindObjectDialog(PlatformUI.getWorkbench().
				getActiveWorkbenchWindow().getShell(),((WRVxWorksKCE)getEditor()).getKernelConfiguration(),getHideUnavailable(), this instanceof FeaturesPage);
		int result=fod.open();
		// FIND_ID: the dialog returned a selected object
		if (result!=FindObjectDialog.FIND_ID){
			return;
		}else{
			// The cast requires the dialog to return a ComponentModel; a null result changes
			// nothing.
			ComponentModel selectedObject=(ComponentModel)fod.getSelectedObject();
			if (selectedObject!=null){
				revealNodeHierarchy(selectedObject);
			}
		}
	}
	
	public ComponentModel getSelection(){
		return fSelectedComponent;
	}
	
	/**
	 * Builds the tree's context menu, which the editor's context-menu listener fills each time it
	 * is shown, and creates this page's actions. It resets the three filters to unchecked without
	 * refreshing the tree.
	 */
	private void makeActions() {
		// Create the context menu for the model tree
		MenuManager manager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The editor's context-menu object also listens to tree selection, so the menu it builds
		// can depend on what is selected.
		treeViewer.addSelectionChangedListener(((WRVxWorksKCE)getEditor()).getContextMenu());
		// The menu is emptied before each showing, so its listener rebuilds it from scratch every
		// time.
		manager.setRemoveAllWhenShown(true);
		manager.addMenuListener(((WRVxWorksKCE)getEditor()).getContextMenu());
		Menu menu = manager.createContextMenu(treeViewer.getControl());
		treeViewer.getControl().setMenu(menu);
		fHideNotChangedAction = new HideNotChangedAction(this);
		fHideNotChangedAction.setText(Messages.ComponentsPage_3);
		fHideNotErrorsAction = new HideNotErrorsAction(this);
		fHideNotErrorsAction.setText(Messages.ComponentsPage_4);
		fHideUnavailableAction = new HideUnavailableAction(this);
		fHideUnavailableAction.setText(Messages.ComponentsPage_5);
		fHideUnavailableAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageRegistry().
                getDescriptor(UIImageRegistry.IMG_FILTER));
		fHideUnavailableAction.setToolTipText("Hide Unavailable");
		
		fFindAction =new FindObjectAction(this);
		fFindAction.setText(Messages.ComponentsPage_10);
		fFindAction.setToolTipText(Messages.ComponentsPage_11);
		fFindAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(UIImageRegistry.ICON_FindObject));

		fColumnLayoutAction = new Action(Messages.ComponentsPage_20, Action.AS_PUSH_BUTTON)
	    {
	        public void run()
	        {
	           relayoutColumns();
	        }
	    };

		fColumnPackAction = new Action(Messages.ComponentsPage_21, Action.AS_PUSH_BUTTON)
		    {
		        public void run()
		        {
		        	if (fMenuTreeColumn!=null){
		        		fMenuTreeColumn.pack();
		        	}
		        }
		    };

		    // Each setChecked(false) still clears its provider flag through its setter, but the
		    // suppressed refresh means no tree refresh happens during setup.
		    fRefreshTreeOnCheck=false;
			fHideNotErrorsAction.setChecked(false);
			fHideNotChangedAction.setChecked(false);
			fHideUnavailableAction.setChecked(false);
			fRefreshTreeOnCheck=true;				
		
		fEditParameterAction=new EditParameterAction(this);
		fEditParameterAction.setText(Messages.ComponentsPage_7);
		// For project type "ModuleOperatingSystemProject", no reset action is created, so
		// getResetParameterAction returns null there.
		if(!WRProjectPropertyManager.getInstance().getProjectType(getProject()).equals("ModuleOperatingSystemProject")){
			fResetParameterAction=new ResetParameterAction(this);
			fResetParameterAction.setText(Messages.ComponentsPage_8);
		}
	}

	/**
	 * Fills the form toolbar with these buttons: collapse, expand, collapse all, expand all, the
	 * hide-unavailable filter and help.
	 */
	private void createToolBarActions(IManagedForm managedForm) {
		final IToolBarManager toolBarManager = managedForm.getForm()
				.getToolBarManager();
		fCollapse = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				if (treeViewer != null) {
					TreeItem[] selection = treeViewer.getTree().getSelection();
					if (selection != null && selection.length == 1) {
						// Collapses the whole subtree under the single selected item; expand below
						// does the reverse to all levels.
						treeViewer.collapseToLevel(selection[0].getData(), TreeViewer.ALL_LEVELS);
					}
				}
			}
		};
		fCollapse.setToolTipText("Collapse");
		fCollapse.setImageDescriptor(TCLUIPlugin.getDefault()
				.getImageDescriptor(UIImageRegistry.IMG_COLLAPSE));
		toolBarManager.add(fCollapse);

		fExpand = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				if (treeViewer != null) {
					TreeItem[] selection = treeViewer.getTree().getSelection();
					if (selection != null && selection.length == 1) {
						treeViewer.expandToLevel(selection[0].getData(), TreeViewer.ALL_LEVELS);
					}
				}
			}
		};
		fExpand.setToolTipText("Expand");
		fExpand.setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(
				UIImageRegistry.IMG_EXPAND));
		toolBarManager.add(fExpand);

		Action collapseAll = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				if (treeViewer != null) {
					treeViewer.collapseAll();
				}
			}
		};
		collapseAll.setToolTipText("Collapse All");
		collapseAll.setImageDescriptor(TCLUIPlugin.getDefault()
				.getImageDescriptor(UIImageRegistry.IMG_COLLAPSE_ALL));
		toolBarManager.add(collapseAll);

		Action expandAll = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				if (treeViewer != null) {
					treeViewer.expandAll();
				}
			}
		};
		expandAll.setToolTipText("Expand All");
		expandAll.setImageDescriptor(TCLUIPlugin.getDefault()
				.getImageDescriptor(UIImageRegistry.IMG_EXPAND_ALL));
		toolBarManager.add(expandAll);

	
		toolBarManager.add(fHideUnavailableAction);

		Action helpAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				PlatformUI.getWorkbench().getHelpSystem().displayHelp(
						getPageHelpContextID());
			}
		};
		helpAction.setToolTipText("Help");
		helpAction.setImageDescriptor(TCLUIPlugin.getDefault()
				.getImageRegistry().getDescriptor(UIImageRegistry.IMG_HELP));
		toolBarManager.add(helpAction);

		// Forces the toolbar to rebuild now that all items have been added.
		toolBarManager.update(true);
	}
	
	
    /**
     * With the filter on, the whole tree is expanded so that matching nodes deep in it can be
     * seen. With it off, the expansion read just before is applied again after the refresh.
     */
    protected void setHideNotModified(boolean val) {
    	if (fTreeProvider!=null){
    		fTreeProvider.setHideNotModified(val);
    		fFiltered=val;
    		if (fRefreshTreeOnCheck){
    			refreshTree();
	    		if (val){
	    			treeViewer.expandAll();
	    		}else{
	    			// getExpanded reads the viewer's expansion at this moment, and that list is
	    			// set straight back after the refresh.
	    			treeViewer.setExpandedElements(getExpanded());
	    		}
    		}
    	}
    }

	
	public HideNotChangedAction getHideNotChangedAction(){
		return fHideNotChangedAction;
	}
    
    /**
     * Same steps as setHideNotModified, applied to the errors flag of the content provider.
     */
    protected void setHideNotErrors(boolean val) {
    	if (fTreeProvider!=null){    		
    		fTreeProvider.setHideNotErrors(val);
    		fFiltered=val;
    		if (fRefreshTreeOnCheck){    	        
    			refreshTree();
    			if (val){
	    			treeViewer.expandAll();
	    		}else{
	    			treeViewer.setExpandedElements(getExpanded());
	    		}
    		}
    	}
    }
	
	public HideNotErrorsAction getHideNotErrorsAction(){
		return fHideNotErrorsAction;
	}
    
    /**
     * Unlike the two setters above, this one refreshes regardless of fRefreshTreeOnCheck; the
     * field is updated first so that findObject sees the new state.
     */
    protected void setHideUnavailable(boolean val){
    	fHideUnavailable=val;
    	if (fTreeProvider!=null){
    		fTreeProvider.setHideUnavailable(val);
    		refreshTree();
    		treeViewer.setExpandedElements(getExpanded());
    	}
    }
	
	public HideUnavailableAction getHideUnavailableAction(){
		return fHideUnavailableAction;
	}
	
	public boolean getHideUnavailable(){
		return fHideUnavailable;
	}
	
	public Object[] getExpanded() {
		return treeViewer.getExpandedElements();
	}
	
	
	/**
	 * Selects a component reached through the navigation history. The flag stops selectionChanged
	 * from marking that selection as a new location; a null component is ignored.
	 */
	public void setSelectionFromHistory(ComponentModel component){
		if (component==null){
			return;
		}
		fHistorySelection=true;		
		getViewer().setSelection(new StructuredSelection(component));
		fHistorySelection=true;
		
		refreshTree();
	}

	/**
	 * Stores a copy of the widths. They go to the layout only when auto-resize is off, and the
	 * layout applies them once, on its next pass.
	 */
	private void setColumnWidth(int[] width) {
		
		columnWidth=Arrays.copyOf(width, width.length);
		if (!fAutoResizeColumns){
			fTreeColumnLayout.initWidth(columnWidth);
		}
		
	}

	/**
	 * State is saved first because setting the input again loses the expansion. The not-changed
	 * filter is turned off without a refresh, then the new input is set, the saved state is
	 * restored and the tree is refreshed.
	 */
	public void doRevertToSaved() {
		saveState();
		if (fHideNotChangedAction.isChecked()) {
			fRefreshTreeOnCheck = false;
			fHideNotChangedAction.setChecked(false);
			fRefreshTreeOnCheck = true;
		}
		treeViewer.setInput(getInitalInput());
		restoreState();
		refreshTree();
	}

	/**
	 * Writes state to the editor's settings section, if one exists. Expanded elements are stored
	 * by ComponentModel name, and other expanded elements are skipped. Four column widths, the
	 * filter flag, two splitter weights and the auto-resize flag follow.
	 */
	protected void saveState() {
		IDialogSettings settings = ((WRVxWorksKCE) getEditor())
				.getSettingsSection();
		if (settings != null) {
			// Save the expanded values
			Object[] expandedElements = getExpanded();
			// Nothing expanded stores an empty array, so a later restore collapses everything.
			if (expandedElements.length > 0) {
				List<String> savedNodes = new ArrayList<String>();
				for (int i = 0; i < expandedElements.length; i++) {
					Object o = expandedElements[i];
					if (o instanceof ComponentModel) {
						savedNodes.add(((ComponentModel) o).getName());
					}
				}
				String[] savedNodeNames = savedNodes
						.toArray(new String[savedNodes.size()]);
				settings.put(getPageStorePrefix()+STORE_EXPANDED_ELEMENTS, savedNodeNames);
			} else {
				// Remove the settings
				settings.put(getPageStorePrefix()+STORE_EXPANDED_ELEMENTS, new String[0]);
			}
			
			//save the columnWidth
			String[] colWidthString={Integer.toString(columnWidth[0]),
			 						 Integer.toString(columnWidth[1]),	
			 						 Integer.toString(columnWidth[2]),	
			 						 Integer.toString(columnWidth[3])};
			// Widths of 0 mean "no stored width"; CustomTreeColumnLayout then keeps the weight
			// layout for that column.
			settings.put(getPageStorePrefix()+STORE_COLUMN_WIDTH, colWidthString);
			
			//save the HideUnavailable filter state
			settings.put(getPageStorePrefix()+STORE_FILTER_UNAVAILABLE, fHideUnavailableAction.isChecked());
			
			//save the splitter weights
			String[] splitterString={Integer.toString(splitterWeights[0]),
									 Integer.toString(splitterWeights[1])};
			settings.put(getPageStorePrefix()+STORE_SPLITTER_WEIGHTS, splitterString);
			
			//save autoResize
			settings.put(getPageStorePrefix()+STORE_AUTO_RESIZE_COLUMNS, fAutoResizeColumns);
		}
	}

	/**
	 * Linear scan over every value in the configuration's item map. It returns the first
	 * ComponentModel whose description equals desc, or null if none does; with duplicate
	 * descriptions, the map's iteration order decides which one is returned.
	 */
	public ComponentModel findComponentWithDescription(String desc) {
		TCLConfiguration kccpi = ((WRVxWorksKCE)getEditor()).getKernelConfiguration();
		Object myModel = null;
		Map<String, Object> allComps = kccpi.getAllItemsMap();
		Iterator<Object> nextValue = allComps.values().iterator();
		while (nextValue.hasNext()) {
			myModel = nextValue.next();
			if (myModel instanceof ComponentModel) {
				ComponentModel cm = (ComponentModel) myModel;
				if (cm.getDescription().equals(desc)) return cm;
			}
		}
		return null;
	}
	
	/**
	 * Reads back what saveState wrote. A missing expansion or width entry is skipped, and a
	 * missing boolean reads as false, so a first opening gets unfiltered, manually sized columns
	 * with the default weights.
	 */
	protected void restoreState() {
		IDialogSettings settings =((WRVxWorksKCE)getEditor()).getSettingsSection();
		if (settings!=null) {
			String[] storedNodes = settings.getArray(getPageStorePrefix()+STORE_EXPANDED_ELEMENTS);
			if (storedNodes!=null) {
				HashSet<ComponentModel> expanded = new HashSet<ComponentModel>();
				TCLConfiguration kccpi = ((WRVxWorksKCE)getEditor()).getKernelConfiguration();
				// A features page looks names up in the feature components map; other pages use
				// the map of all items.
				Map<String, Object> allComps = this instanceof FeaturesPage ? kccpi.getFeatureComponentsMap() : kccpi.getAllItemsMap();
				for (int i=0;i<storedNodes.length;i++){
					String node = storedNodes[i];
					// Stored names that no longer exist in the model are dropped silently.
					ComponentModel cm = (ComponentModel)allComps.get(node);
					if (cm!=null && !expanded.contains(cm)){
						expanded.add(cm);
					}
				}				
				
				treeViewer.setExpandedElements(expanded.toArray());
			}
			
			// Auto-resize is restored before the widths, because setColumnWidth hands the widths
			// to the layout only when auto-resize is off.
			boolean autoResizeColumnsValue = settings.getBoolean(getPageStorePrefix()+STORE_AUTO_RESIZE_COLUMNS);
			setAutoResizeColumns(autoResizeColumnsValue, false);
			
			String[] colWidthString=settings.getArray(getPageStorePrefix()+STORE_COLUMN_WIDTH);
			
			if (colWidthString!=null){
				// Four entries restore all four widths. Any other length reads the first three and
				// gives the value column 0, so, for instance, a three-entry setting leaves that
				// column on its weight.
				if (colWidthString.length==4){
					int[] colWidth={Integer.parseInt(colWidthString[0]),
						            Integer.parseInt(colWidthString[1]),	
						            Integer.parseInt(colWidthString[2]),
						            Integer.parseInt(colWidthString[3])};
					setColumnWidth(colWidth);
				}else{
					int[] colWidth={Integer.parseInt(colWidthString[0]),
		            				Integer.parseInt(colWidthString[1]),	
		            				Integer.parseInt(colWidthString[2]),
		            				0};
					setColumnWidth(colWidth);					
				}
			}
			
			boolean hideUnavaliable=settings.getBoolean(getPageStorePrefix()+STORE_FILTER_UNAVAILABLE);
			// setChecked runs the action's filter logic, so the restored state is applied to the
			// tree at once.
			fHideUnavailableAction.setChecked(hideUnavaliable);
			
			String[] splitterString=settings.getArray(getPageStorePrefix()+STORE_SPLITTER_WEIGHTS);
			if (splitterString!=null){
				int[] splitter={Integer.parseInt(splitterString[0]),
				                Integer.parseInt(splitterString[1])};
				// The field splitterWeights is updated later, when the resize listener on the
				// synopsis tab fires.
				setSplitterWeights(splitter);
			}
		}
	}

	/**
	 * Called when the editor saves; it leaves the not-changed filter off and keeps the current
	 * expansion.
	 */
	public void doSave(IProgressMonitor monitor) {
		// After a save nothing is changed, so the hide-not-changed filter is switched off; this
		// refreshes the tree before the expansion is re-applied.
		if (fHideNotChangedAction.isChecked()) {
			fHideNotChangedAction.setChecked(false);
		}
		// The expansion is read and set back right away, so the nodes that were open before the
		// filter change stay open.
		treeViewer.setExpandedElements(getExpanded());
	}
	
	/**
	 * A change in the dirty state only needs a refresh, which also brings the synopsis and status
	 * line up to date.
	 */
	public void updateDirtyState() {
		refreshTree();
	}
	
	/**
	 * revealNodeHierarchy reveals the hierarchical path of a given node
	 * 
	 * @param compModel the node for which to reveal its hierarchical path
	 */
	public void revealNodeHierarchy(ComponentModel compModel){
		if (getViewer()!=null){
			// Passing true asks the viewer to reveal the element, expanding its ancestors and
			// scrolling to it.
			getViewer().setSelection(new StructuredSelection(compModel),true);
		}
	}

    public EditParameterAction getEditParameterAction() {
        return fEditParameterAction;
    }

    public ResetParameterAction getResetParameterAction() {
        return fResetParameterAction;
    }
    
    public FindObjectAction getFindAction() {
        return fFindAction;
    }

    /**
     * Appends the text as given, with no newline added, then brings the log tab to the front.
     * Nothing happens when there is no log tab or the message is null or empty.
     */
    public void addToLog(String logMsg) {
    	if (fLogText!=null && logMsg!=null && logMsg.length()!=0){
    		fLogText.append(logMsg);
    		int idx=fTabFolder.indexOf(fLogTab);
    		if (idx!=-1){
    			fTabFolder.setSelection(idx);
    		}
    	}
    }
    
    
    
    /**
     * Builds a status line from the four column texts of the selected component, joined by " - "
     * with empty ones skipped: "A", "", "int" and "5" give "A - int - 5". The image is column 0's
     * icon. A null first column leaves the line cleared.
     */
    private void updateStatusLine() {
    	// clear message/progress in status line
    	String msg=null;
    	Image image=null;
    	((WRVxWorksKCE)getEditor()).clearStatusLine();
		if (fSelectedComponent != null) {
			
				msg=((ComponentLabelProvider)treeViewer.getLabelProvider()).getColumnText(fSelectedComponent, 0);
				if (msg==null){
					return;
				}
				String msg1=((ComponentLabelProvider)treeViewer.getLabelProvider()).getColumnText(fSelectedComponent, 1);
				if (msg1!=null && msg1.length()!=0){
					msg=msg+" - "+msg1;
				}
				String msg2=((ComponentLabelProvider)treeViewer.getLabelProvider()).getColumnText(fSelectedComponent, 2);
				if (msg2!=null && msg2.length()!=0){
					msg=msg+" - "+msg2;
				}
				String msg3=((ComponentLabelProvider)treeViewer.getLabelProvider()).getColumnText(fSelectedComponent, 3);
				if (msg3!=null && msg3.length()!=0){
					msg=msg+" - "+msg3;
				}
				image=((ComponentLabelProvider)treeViewer.getLabelProvider()).getColumnImage(fSelectedComponent, 0);
			
		}
		// the status line is set only when there is a message
		if (msg != null) {
			((WRVxWorksKCE) getEditor()).setStatusLine(image, msg);
		}
	}

	/**
	 * Opens the file in the default text editor, reusing one that already shows the same input,
	 * and moves the caret to the line. The line number in the link is 1-based, so it is reduced by
	 * one before gotoLine.
	 */
	public void handleLink(String  file, int line) {
		IEditorInput input =WorkspaceHelper.getEditorInputForLocation(new Path(file));
		// Files with no editor input at that location are ignored, as are failures to open an
		// editor.
		if (input==null){ return;}
		try{
			IEditorPart part = getSite().getPage().openEditor(input, "org.eclipse.ui.DefaultTextEditor", true, IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
			if (part!=null && part instanceof ITextEditor){
				gotoLine((ITextEditor)part , line-1);	
			}
		}catch (PartInitException e){}
	}
	

	/**
	 * Moves the caret to the start of the 0-based line and activates the editor; a line outside
	 * the document changes nothing.
	 */
	private void gotoLine(ITextEditor editor , int line) {	  
		IDocumentProvider provider = editor.getDocumentProvider();
		IDocument document = provider.getDocument(editor.getEditorInput());
		try{
			int start=document.getLineOffset(line);		
			editor.selectAndReveal(start,0);

			IWorkbenchPage page = editor.getSite().getPage();
			page.activate(editor);
		
		}catch (BadLocationException e){
			
		}
		
	}

	/**
	 * Shortens a CDF path for display by removing the platform's "$WIND_HOME" prefix: with that
	 * home at /opt/h, "/opt/h/a/b.cdf" shows as "a/b.cdf". A path outside that home is returned
	 * unchanged.
	 */
	private String stripCDFPath(String cdfFile) {
		if (cdfFile==null){
			return null;
		}
		IPath cdfFilePath=new Path(cdfFile);
		IPath windHome=new Path(WindUtils.expandPath(WRProjectPropertyManager.getInstance().getPlatform(getProject()), "$WIND_HOME"));
		if (windHome.isPrefixOf(cdfFilePath)){
			int c=windHome.matchingFirstSegments(cdfFilePath);
			IPath relPath=cdfFilePath.removeFirstSegments(c);
			return relPath.toString();
		}
		return cdfFile;		
	}
	

	/**
	 * Returns a copy, so callers cannot change the field.
	 */
	public int[] getSplitterWeights() {
		return Arrays.copyOf(splitterWeights, splitterWeights.length);
	}
	
	public void setSplitterWeights(int[] val) {
		fSplitter.setWeights(val);
	}

	/**
	 * Column layout that applies stored pixel widths on its first pass, then lays out normally.
	 * Its reset and resize hooks keep columnWidth and the weight data of the four columns in step
	 * with the page.
	 */
	protected class CustomTreeColumnLayout extends TreeColumnLayout{
		
		/**
		 * Set by initWidth; fInitWidthDone makes setColumnWidths apply it on one pass only.
		 */
		private int[] fInitWidth;
		private boolean fInitWidthDone;
		@Override
		protected void setColumnWidths(Scrollable tree, int[] widths) {
			TreeColumn[] columns=((Tree)tree).getColumns();
			for (int i=0; i<widths.length;i++){
				try{
					// A stored width is used only when it is non-zero and differs from the
					// computed one. The column's layout data then becomes a fixed pixel width that
					// later passes keep, and the computed width is not applied on this pass.
					if (fInitWidth!=null && !fInitWidthDone 
							&& i<fInitWidth.length && fInitWidth[i]!=0 && fInitWidth[i]!=widths[i]){
						columns[i].setData(LAYOUT_DATA, new ColumnPixelData(fInitWidth[i]));
					}else{
						columns[i].setWidth(widths[i]);
					}
				}catch (IndexOutOfBoundsException e){
					columns[i].setWidth(widths[i]);					
				}																				
			}				
			// After the first pass with stored widths, every later pass applies the computed
			// widths.
			if (fInitWidth!=null){
				fInitWidthDone=true;
			}
		}
		public void initWidth(int[] widths) {
			fInitWidth=Arrays.copyOf(widths, widths.length);
		}
		
		/**
		 * Puts back the creation-time weights and minimums, replacing any pixel data that
		 * setColumnWidths installed.
		 */
		public void resetColumns(){			
			treeOptionColumn.getColumn().setData(LAYOUT_DATA, new ColumnWeightData(40,240,true));
			treeNameColumn.getColumn().setData(LAYOUT_DATA, new ColumnWeightData(30,180,true));
			treeTypeColumn.getColumn().setData(LAYOUT_DATA, new ColumnWeightData(10,60,true));
			treeValueColumn.getColumn().setData(LAYOUT_DATA, new ColumnWeightData(20,120,true));
		}
		
		/**
		 * The base layout calls this when a column is resized. While auto-resize is off, the new
		 * width is recorded at the column's index in columnWidth for saveState.
		 */
		@Override
		protected void updateColumnData(Widget column) {
			super.updateColumnData(column);
			if (!fAutoResizeColumns){
				TreeColumn tColumn=(TreeColumn)column;
				if (tColumn==treeOptionColumn.getColumn()){
					columnWidth[0]=tColumn.getWidth();
				} else if (tColumn==treeNameColumn.getColumn()){
					columnWidth[1]=tColumn.getWidth();
				} else if (tColumn==treeTypeColumn.getColumn()){
					columnWidth[2]=tColumn.getWidth();
				} else if (tColumn==treeValueColumn.getColumn()){
					columnWidth[3]=tColumn.getWidth();
				}
			}
		}
	}

	/**
	 * Zeroing the widths means a later save stores zeros, so a restore keeps the weight layout.
	 * The columns then return to their weights, and the layout recomputes them.
	 */
	protected void relayoutColumns() {
		columnWidth=new int[4];
		fTreeColumnLayout.resetColumns();
		fTreeParent.layout();		
	}

	/**
	 * In auto-resize mode, the columns cannot be resized by hand, and the layout flag lets
	 * restoreState switch modes without relaying out. Leaving the mode only makes the columns
	 * resizable again.
	 */
	protected void setAutoResizeColumns(boolean value, boolean layout) {
		fAutoResizeColumns = value;
		if (fAutoResizeColumns){
			treeOptionColumn.getColumn().setResizable(false);
			treeNameColumn.getColumn().setResizable(false);
			treeTypeColumn.getColumn().setResizable(false);
			treeValueColumn.getColumn().setResizable(false);
			if (layout){
				relayoutColumns();
			}
		}else{
			treeOptionColumn.getColumn().setResizable(true);
			treeNameColumn.getColumn().setResizable(true);
			treeTypeColumn.getColumn().setResizable(true);
			treeValueColumn.getColumn().setResizable(true);
		}
	}

	/**
	 * Adds the column submenu to the context menu. Both entries are disabled in auto-resize mode,
	 * where the column widths are left to the layout.
	 */
	public void doAddMenu(IMenuManager menu) {
		menu.add(new Separator());
		IMenuManager submenu=new MenuManager(Messages.ComponentsPage_19);
		fColumnLayoutAction.setEnabled(!fAutoResizeColumns);
		fColumnPackAction.setEnabled(!fAutoResizeColumns);
		submenu.add(fColumnLayoutAction);
		submenu.add(fColumnPackAction);
		menu.add(submenu);
	}
	
	protected class TreeColumnHeaderMenuDetectListener implements MenuDetectListener{

		/**
		 * fMenuTreeColumn is cleared first, so a click outside every column leaves the pack action
		 * with nothing to pack.
		 */
		public void menuDetected(MenuDetectEvent e) {
			fMenuTreeColumn=null;
			TreeColumn column=getTreeColumnOfEvent(e.x, e.y);
			if (column!=null){
				fMenuTreeColumn=column;
			}			
		}
		
	}
	
	/**
	 * Maps display coordinates into the tree, then walks the columns in their visual order, adding
	 * up widths until x falls inside one. With widths of 240, 180, 60 and 120, x of 430 lands in
	 * the third column, which spans 420 to 480.
	 */
	protected TreeColumn getTreeColumnOfEvent(int x, int y) {
		Point curLoc = Display.getCurrent().map(null, treeViewer.getControl(), new Point(x, y));
		Rectangle clientArea = treeViewer.getTree().getClientArea();
		// currently only implemented for X axis
		if ((clientArea.x<=curLoc.x) && (curLoc.x<clientArea.x+clientArea.width)){			
			int xOffset=0;
			for (int colIdx: treeViewer.getTree().getColumnOrder()){
				int colWidth=treeViewer.getTree().getColumn(colIdx).getWidth();
				if ((xOffset<=curLoc.x) && (curLoc.x<xOffset+colWidth)){
					return treeViewer.getTree().getColumn(colIdx);
				}else{
					xOffset+=colWidth;
				}
			}
			return null;
		}			
		return null;
	}	

    /**
     * True once createFormContent has finished.
     */
    public boolean isInitDone() {
        return fInitDone;
    }
}
