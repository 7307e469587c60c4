/*
 * Lets the user search the configuration's component models and their parameters and pick one
 * result. The dialog keeps the results in a virtual table and shows the chosen entry's ancestor
 * path in a tree below it. Each filter edit or scope switch runs updateTable, which builds a glob,
 * rebuilds fFilterdValues through recalcFilteredOptionList and sets the table's item count. The
 * lazy content provider then fills rows by index from that list. Selecting a row refills fParents,
 * which the tree's content provider reads to show only that path, and Find or a double-click
 * closes with FIND_ID so the caller can read getSelectedObject.
 */
package com.belretec.tcl.ui.editor;

import com.belretec.runtime.utils.GlobMatcher;
import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.components.ComponentFeature;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;
import com.belretec.tcl.ui.nls.Messages;
import com.belretec.ui.util.WRFilterFieldComposite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Dialog to allow finding of components and parameters.
 * 
 */
public class FindObjectDialog extends SelectionDialog 
{

	/**
	 * The <code>FIND_ID</code> is the return code if Find is clicked.
	 */
	public final static int FIND_ID = IDialogConstants.CLIENT_ID + 1;
    /**
     * Viewer over a virtual table whose rows are supplied one index at a time from fFilterdValues
     * by the lazy content provider.
     */
    protected TableViewer fSearchMatchingComponents = null;
    /**
     * Raw filter text read on the last updateTable call, before it is turned into a glob.
     */
    private String fFindString = null;
    /**
     * Tree of the selected entry's ancestors; its content provider hides every child that is not
     * in fParents.
     */
    protected TreeViewer treeViewer;
    /**
     * Only the values of this map are scanned when filtering; the keys are not used. The
     * constructor takes it from the feature map in feature mode and from the all-items map
     * otherwise.
     */
    private HashMap<String, Object> flatAllTreeMap = null;
    /**
     * First element of the current table selection, or null when nothing is selected; it drives
     * the Find button's enabled state and is what getSelectedObject returns.
     */
    protected Object selectedObject = null;
    private TCLConfiguration fkccpi = null;
    /**
     * Ancestors of the selected entry, shared with the tree's content provider; the selection
     * listener clears and refills this one list on each change.
     */
    protected List<ComponentModel> fParents = new ArrayList<ComponentModel>();
    /**
     * Current glob; updateTable replaces it each time the filter or scope changes.
     */
    private GlobMatcher fMatcher;
    /**
     * Scope radio whose selection makes collectOptionMatchesPattern match descriptions instead of
     * names.
     */
    private Button fSearchScopePrompt;
    /**
     * Sorted matches whose size becomes the table's item count; it stays null until the first
     * updateTable call creates it.
     */
    protected List<ComponentModel> fFilterdValues;
    /**
     * True when the glob is just "*", so every model and parameter is added without asking the
     * matcher.
     */
    private boolean fFullMatch = false;
    /**
     * When true, models whose isAvailable is false are skipped along with their parameters.
     */
    private boolean fHideUnavailable = false;
    /**
     * Feature mode: chooses the feature map, the synthetic feature root and the feature rules in
     * the tree's content provider.
     */
    protected boolean fFeatures = false;
    private WRFilterFieldComposite fFilterControl;
    
    
    /**
     * Only stores state and picks the source map; no widgets exist until createDialogArea runs.
     */
    public FindObjectDialog(Shell shell, TCLConfiguration kccpi, boolean hideUnavailable, boolean features)
    {
        super(shell);       
        setShellStyle(getShellStyle() | SWT.RESIZE);        
        fkccpi = kccpi;
        fFeatures = features;

        if (fFeatures) {
        	flatAllTreeMap = kccpi.getFeatureComponentsMap();
        } else {
        	flatAllTreeMap = kccpi.getAllItemsMap();
        }
        // Match-all state until updateTable reads the filter field at the end of createDialogArea.
        fMatcher = new GlobMatcher("*", true);
        fFullMatch = true;
        fHideUnavailable = hideUnavailable;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets
     * .Shell)
     */
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        // Sets the window title and attaches the dialog's help context to the shell.
        newShell.setText(Messages.FindObjectDialog_1);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell,"com.belretec.tcl.ui.find_dialog");
    }

    
    /**
     * Builds the widgets top to bottom: scope radios, labels, filter field, result table and
     * ancestor tree. It then runs a first filter pass, which must come last because updateTable
     * reads fSearchScopePrompt, fFilterControl and the table.
     */
    protected Control createDialogArea(Composite parent)
    {
        
        Composite composite = (Composite)super.createDialogArea(parent);
       
        // Two-column group so the two scope radios sit side by side.
        Group buttonComposite = new Group(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 3;
        layout.marginWidth = 3;
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        buttonComposite.setLayoutData(data);
        buttonComposite.setLayout(layout);
        buttonComposite.setText(Messages.FindObjectDialog_7);

        // SWT sends selection events to both the radio being selected and the one being cleared,
        // so a single scope switch can run handleScopeSwitch twice.
        fSearchScopePrompt = new Button(buttonComposite, SWT.RADIO);
        fSearchScopePrompt.setText(Messages.FindObjectDialog_9);
        fSearchScopePrompt.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event)
            {
                handleScopeSwitch();
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
                handleScopeSwitch();
            }
        });
        
        Button searchScopeName = new Button(buttonComposite, SWT.RADIO);
        searchScopeName.setText(Messages.FindObjectDialog_8);
        // Name scope is the default, so the first search matches names.
        searchScopeName.setSelection(true);
        searchScopeName.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event)
            {
                handleScopeSwitch();
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
                handleScopeSwitch();
            }
        });        
        
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.FindObjectDialog_10);
        data = new GridData(GridData.FILL_HORIZONTAL);
        label.setLayoutData(data);
        
        Label label2 = new Label(composite, SWT.NONE);
        label2.setText(Messages.FindObjectDialog_2);
        data = new GridData(GridData.FILL_HORIZONTAL);
        label2.setLayoutData(data);

        // Filter field whose hook runs updateTable each time the composite calls it, so the
        // results follow the typed text.
        fFilterControl = new WRFilterFieldComposite();
        fFilterControl.setup(composite, true);
        fFilterControl.setFilterHook(new Runnable() {
            public void run() {
                updateTable();
            }
          });

        Label resultLabel = new Label(composite, SWT.NONE);
        resultLabel.setText(Messages.FindObjectDialog_3);
        data = new GridData(GridData.FILL_HORIZONTAL);
        resultLabel.setLayoutData(data);

        // SWT.VIRTUAL makes the table create rows only when they are shown, so a large match list
        // costs only the item count set in recalcFilteredOptionList.
        Table objectTable = new Table(
          composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.VIRTUAL);
        data = new GridData(GridData.FILL_BOTH);
        data.widthHint = convertWidthInCharsToPixels(100);
        data.heightHint = convertHeightInCharsToPixels(15);
        objectTable.setLayoutData(data);

        objectTable.setHeaderVisible(true);
        fSearchMatchingComponents = new TableViewer(objectTable);
        fSearchMatchingComponents.setContentProvider(new ILazyContentProvider() {

            public void dispose() {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }

            // The bounds check skips any index the table asks for beyond the current list, so it
            // never reads past the end of fFilterdValues.
            public void updateElement(int index) {
              if (index < fFilterdValues.size()) {
                fSearchMatchingComponents.replace(fFilterdValues.get(index), index);
              }
            }

          });
        fSearchMatchingComponents.setLabelProvider(new ComponentLabelProvider(fSearchMatchingComponents));
        // A double-click acts like selecting the row and pressing Find: it records the element and
        // closes with FIND_ID.
        fSearchMatchingComponents.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                IStructuredSelection selection = (IStructuredSelection) fSearchMatchingComponents.getSelection();
                if (selection != null && !selection.isEmpty()) {
                    selectedObject = selection.getFirstElement();
                    getButton(FIND_ID).setEnabled(selectedObject != null);
                    findButtonPressed(FIND_ID);
                }
            }
        });

        fSearchMatchingComponents.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection = (IStructuredSelection) fSearchMatchingComponents.getSelection();
                if (selection != null && !selection.isEmpty()) {
                    selectedObject = selection.getFirstElement();

                    // The cast holds because fFilterdValues holds only ComponentModel entries,
                    // parameters included. The ancestors are copied into fParents, and the tree is
                    // then refreshed and expanded so only the path to the selection shows.
                    ComponentModel[] parents = KernelConfigurationComponentManagement.getParentsOfComponentItemInReverseOrder((ComponentModel)selectedObject, fFeatures);
                    fParents.clear();
                    fParents.addAll(Arrays.asList(parents));
                    treeViewer.refresh();
                    treeViewer.expandAll();
                } else {
                	// With no selection fParents is empty, so the tree shows the root with no
                	// children.
                	fParents.clear();
                    selectedObject = null;
                    treeViewer.refresh();                    
                }
                // The null check covers selection events fired during createDialogArea, since
                // JFace creates the dialog area before the button bar and its Find button.
                if (getButton(FIND_ID) != null) {
                	getButton(FIND_ID).setEnabled(selectedObject != null);
                }
            }
          });
        
        
        
        // The two columns hold name and description; the 60/40 weight layout set below decides
        // their widths on layout, not the fixed 200-pixel widths.
        TableColumn compName = new TableColumn(objectTable, SWT.NONE);
        compName.setText(Messages.FindObjectDialog_4);
        compName.setResizable(true);
        compName.setWidth(200);
        
        TableColumn descCol = new TableColumn(objectTable, SWT.NONE);
        descCol.setText(Messages.FindObjectDialog_5);
        descCol.setResizable(true);
        descCol.setWidth(200);
        TableLayout globalLayout = new TableLayout();
        globalLayout.addColumnData(new ColumnWeightData(60));
        globalLayout.addColumnData(new ColumnWeightData(40));
        objectTable.setLayout(globalLayout);


        Label parentsLabel = new Label(composite, SWT.NONE);
        parentsLabel.setText(Messages.FindObjectDialog_6);
        data = new GridData(GridData.FILL_HORIZONTAL);
        parentsLabel.setLayoutData(data);

        treeViewer = new TreeViewer(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        treeViewer.setUseHashlookup(true);
        // getChildren is overridden so each level lists only children that are also in fParents,
        // which shrinks the tree to the selected entry's ancestor chain.
        treeViewer.setContentProvider(new ComponentFolderContentProvider(fFeatures) {
            public Object[] getChildren(Object parentElement) {
            	if (parentElement instanceof ComponentFeature || parentElement instanceof ComponentFolder) {
            		List<Object> children = new ArrayList<Object>();
                    // Features are listed under a parent that has its own parent, or under any
                    // node in feature mode. Folders are listed under the same kind of parent, or
                    // under any node outside feature mode. At a parentless root, only the kind
                    // that fits the mode appears.
                    if ((((ComponentModel)parentElement).getParent() != null) || fFeatures) {
                        List<ComponentFeature> features = ((ComponentModel)parentElement).getComponentFeatures();
                        Iterator<ComponentFeature> nextFeature = features.iterator();
                        while (nextFeature.hasNext()) {
                            ComponentFeature cf = nextFeature.next();
                            if (fParents.contains(cf)) {
                                children.add(cf);
                            }
                        }                    
                    } 
                    if ((((ComponentModel)parentElement).getParent() != null) || !fFeatures) {
                        List<ComponentFolder> folders = ((ComponentModel)parentElement).getComponentFolders();
                        Iterator<ComponentFolder> nextFolder = folders.iterator();
                        while (nextFolder.hasNext()) {
                            ComponentFolder cf = nextFolder.next();
                            if (fParents.contains(cf)) {
                                children.add(cf);
                            }
                        }                    
                    }
                    List<ComponentItem> items = ((ComponentModel)parentElement).getComponentItems();
                    Iterator<ComponentItem> nextItem = items.iterator();
                    while (nextItem.hasNext()) {
                        ComponentModel cf = nextItem.next();
                        if (fParents.contains(cf)) {
                            children.add(cf);
                        }
                    }                    
                    List<ComponentParameter> params = ((ComponentModel)parentElement).getComponentParameters();
                    Iterator<ComponentParameter> nextParam = params.iterator();
                    while (nextParam.hasNext()) {
                        ComponentParameter cf = nextParam.next();
                        if (fParents.contains(cf)) {
                            children.add(cf);
                        }
                    }
                    return children.toArray();
            	} else if (parentElement instanceof ComponentModel) {
            		List<Object> children = new ArrayList<Object>();
            		List<ComponentParameter> params = ((ComponentModel)parentElement).getComponentParameters();
                	Iterator<ComponentParameter> nextParam = params.iterator();
                	while (nextParam.hasNext()) {
                		ComponentParameter cf = nextParam.next();
                		if (fParents.contains(cf)) {
                			children.add(cf);
                		}
                	}
            		return children.toArray();
            	} else {
            		return new Object[0];
            	}

            }            
        });

        treeViewer.setLabelProvider(new ComponentLabelProvider(treeViewer));
        Tree t = treeViewer.getTree();
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = convertWidthInCharsToPixels(100);
        // Six text rows plus 5 pixels of padding keep the ancestor tree short below the result
        // table.
        data.heightHint = convertHeightInCharsToPixels(6) + 5;
        t.setLayoutData(data);
        // The root comes from getInitalInput, which in feature mode is a new parentless folder and
        // so fits the root rules in getChildren.
        treeViewer.setInput(getInitalInput());

        fFilterControl.setFocus();
        // A placeholder input activates the lazy viewer; rows come from fFilterdValues and not
        // from this object.
        fSearchMatchingComponents.setInput(new Object());
        fSearchMatchingComponents.getTable().setTopIndex(0);
        updateTable();
        
        Dialog.applyDialogFont(composite);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.belretec.tcl.ui.find_component_dialog");        
        return composite;
    }
    
    /**
     * Turns the filter text into a substring glob, rebuilds the match list, refreshes the table
     * and selects the first row. For example, "net" becomes "*net*", while an empty or null text
     * becomes "*" and sets fFullMatch. Any text the matcher rejects also falls back to match-all.
     */
    protected void updateTable() {
      fFindString = fFilterControl.getFilterText();

        String pattern = fFindString;
      
      fFullMatch = false;
      if (pattern == null || pattern.length() == 0) {
        pattern = "*";
      }
      // The pattern is at least "*" here, so reading its first and last characters cannot fail.
      if (pattern.charAt(pattern.length() - 1) != '*') {
        pattern += '*';
      }
      if (pattern.charAt(0) != '*') {
        pattern = '*' + pattern;
          }
      if (pattern.equals("*")) {
        fFullMatch = true;
      }
      try {
        fMatcher = new GlobMatcher(pattern, true);
      } catch (PatternSyntaxException e) {
        // Invalid glob pattern, just match all
          fMatcher = new GlobMatcher("*", true);
          fFullMatch = true;
      }
      // Clearing the selection first makes the selection listener empty fParents, reset
      // selectedObject and disable Find while the list changes.
      fSearchMatchingComponents.setSelection(StructuredSelection.EMPTY);
      recalcFilteredOptionList();
      // refresh makes the virtual table ask for its rows again under the new item count.
      fSearchMatchingComponents.refresh();
      // The first row is selected later on the event loop, after the refresh has been processed.
      // That selection fires the listener, which fills the tree and enables Find; when nothing
      // matches, getElementAt(0) gives null and nothing is selected.
      getShell().getDisplay().asyncExec(new Runnable() {
          public void run() {
            if (fSearchMatchingComponents.getElementAt(0) != null) {
                fSearchMatchingComponents.setSelection(new StructuredSelection(fSearchMatchingComponents.getElementAt(0)), true);
            }
          }
      });
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        // add a Find button and a Cancel button.
        createButton(parent, FIND_ID, Messages.FindObjectDialog_0, true);
        // Find is created as the default button, so pressing Enter triggers it; Cancel uses the
        // standard id and label.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

        Button findButton = getButton(FIND_ID);
        // Disabled until the selection listener records an element.
        findButton.setEnabled(selectedObject != null);
        findButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // createButton stores the button id as the widget's data, so this cast yields
                // FIND_ID.
                findButtonPressed(((Integer) event.widget.getData()).intValue());
            }
        });
    }
    
    
    
    /**
     * The button id is ignored: the dialog always records FIND_ID and closes, so callers compare
     * the result of open with FIND_ID.
     */
    protected void findButtonPressed(int buttonId)
    {
        setReturnCode(FIND_ID);
        close();
    }

    /**
     * Valid after the dialog closes; it holds whatever table element was selected last, a model or
     * a parameter.
     */
    public Object getSelectedObject()
    {
        return selectedObject;
    }
    
    /**
     * In feature mode, a new parentless folder holding all feature components serves as the tree
     * root; otherwise the configuration's own component tree is used.
     */
    public ComponentFolder getInitalInput() {
        if (fFeatures) {
        	ComponentFolder features = new ComponentFolder(null);
        	features.addAllFeatures(fkccpi.getFeatureComponents());
            return features;
        } else {
        	return fkccpi.getComponentTree();
        }
    }
    
    /**
     * Adds the model when it matches and then tests each of its parameters on its own, so a
     * parameter can be listed even when its model is not. With pattern "*net*", a name such as
     * "ipnet" matches, and when the description radio is selected the description is tested
     * instead.
     */
    private void collectOptionMatchesPattern(ComponentModel cm, List<ComponentModel> matchingOptions) {
        boolean matchDesc = fSearchScopePrompt.getSelection();
      if (!fFullMatch) {
          String matchString = cm.getName();
          if (matchDesc) {
              matchString = cm.getDescription();
          }
          if (fMatcher.matches(matchString)) {
              matchingOptions.add(cm);
          }
      } else {
        matchingOptions.add(cm);
      }
      List<ComponentParameter> params = cm.getComponentParameters();
      Iterator<ComponentParameter> nextParam = params.iterator();
      while (nextParam.hasNext()) {
          ComponentParameter param = nextParam.next();
          if (!fFullMatch) {
              String matchString = param.getName();
              if (matchDesc) {
                  matchString = param.getDescription();
              }
              if (fMatcher.matches(matchString)) {
                  matchingOptions.add(param);
              }              	
          } else {
              matchingOptions.add(param);
          }
      }
    }
    
    /**
     * Builds a new list on each call from the map's values. It skips non-model values and, when
     * fHideUnavailable is set, unavailable models, sorts by the models' natural ordering and sets
     * the table's item count to the list size.
     */
    private void recalcFilteredOptionList() {
        Collection<?> values = flatAllTreeMap.values();
        fFilterdValues = new ArrayList<ComponentModel>();
        Iterator<?> nextValue = values.iterator();
        while (nextValue.hasNext()) {
        	Object o = nextValue.next();
            if (o instanceof ComponentModel) {
            	ComponentModel cm = (ComponentModel)o;
                if (fHideUnavailable && !cm.isAvailable()) {
                    continue;
                }
                collectOptionMatchesPattern(cm, fFilterdValues);       	
            }
        }
      Collections.sort(fFilterdValues);
      fSearchMatchingComponents.setItemCount(fFilterdValues.size());
    }
    
    /**
     * After refiltering, the filter text is focused and selected so the next keystroke replaces
     * it.
     */
    protected void handleScopeSwitch() {
        updateTable();
        fFilterControl.setFocus();
        fFilterControl.selectAll();
    }
    
}
