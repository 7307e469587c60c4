package com.belretec.tcl.ui.editor;

import com.belretec.runtime.utils.GlobMatcher;
import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.tcl.Bundle;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.UIImageRegistry;
import com.belretec.tcl.ui.nls.Messages;
import com.belretec.ui.util.WRFilterFieldComposite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.ScrolledFormText;

/**
* This class represents WRVxWorksKCE bundle page. The bundle page lists 
* all available and selected bundles, the components of the selected bundle
* and the synopsis of the selected bundle. Selected bundles are shown in bold.
*/
public class BundlePage extends FormPage implements ISelectionChangedListener, FocusListener {

	// bundle form id
	public static final String FORM_ID = "bundles"; //$NON-NLS-1$

	// list of all available and selected bundles
	protected TableViewer fBundleList = null;

	// summary of the selected bundle in fBundleList
	private ScrolledFormText fSynopsisText = null;

	// list of components included in the selected bundle in fBundleList
	private TableViewer fBundleComponentList = null;

	// Toolkit for creating bundle page contents
	private FormToolkit fToolkit = null;

	// filter control for bundles
	private WRFilterFieldComposite fFilterControl;
	/**
	 * Null until the first filter edit, and fFullMatch starts true, so the bundle content provider
	 * never reads fMatcher before updateBundles has set it.
	 */
	protected GlobMatcher fMatcher;
	private String fFindString = null;
	protected boolean fFullMatch = true;

	// available bundle icon
	protected static final Image fAvailableBundle = TCLUIPlugin.getDefault()
			.getImage(UIImageRegistry.ICON_AvailableKernelComponentFolder);

	// selected bundle icon
	protected static final Image fSelectedBundle = TCLUIPlugin.getDefault()
			.getImage(UIImageRegistry.ICON_SelectedKernelComponentFolder);

    /**
     * Static, so every BundlePage shares one bold font. It is built once from the first bundle
     * viewer's font and stays null if that font has no FontData.
     */
    protected static Font fBoldFont = null;

	/**
	 * constructor
	 * @param editor
	 */
	public BundlePage(FormEditor editor) {
		super(editor, FORM_ID, Messages.BundlePage_0);		
	}

	/**
	 * Returns the project associated with this kernel content editor.
	 */
	public IProject getProject() {
		// Only works when the owning editor is a WRVxWorksKCE; any other FormEditor fails this
		// cast with a ClassCastException.
		return ((WRVxWorksKCE) getEditor()).getProject();
	}

	/**
	 * @override
	 */
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);

		fToolkit = managedForm.getToolkit();

		managedForm.getForm().setBackgroundImage(TCLUIPlugin.getDefault().getImage(UIImageRegistry.IMG_BANNER));
		managedForm.getForm().setText(Messages.BundlePage_1);

		Composite body = managedForm.getForm().getBody();
		body.setLayout(new GridLayout());
		body.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite = fToolkit.createComposite(body, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 300;
		composite.setLayoutData(data);

		SashForm splitter = new SashForm(composite, SWT.VERTICAL);
		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		splitter.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		splitter.setLayoutData(data);

		Composite components = new Composite(splitter, SWT.NULL);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		components.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		components.setLayoutData(data);

        fFilterControl = new WRFilterFieldComposite();
        // Each change of the filter text rebuilds the matcher and refreshes the bundle list
        // through updateBundles.
        fFilterControl.setup(components, true);
        fFilterControl.setFilterHook(new Runnable() {
            public void run() {
                updateBundles();
            }
        });

		// SWT.SINGLE keeps the bundle selection to at most one row, which is the only case
		// selectionChanged shows details for.
		fBundleList = new TableViewer(components, SWT.SINGLE | SWT.V_SCROLL
				| SWT.BORDER | SWT.FULL_SELECTION);
		fBundleList.setLabelProvider(getBundleLabelProvider(fBundleList));
		fBundleList.setContentProvider(getBundleContentProvider());
		fBundleList.addSelectionChangedListener(this);

		// create column for description
		TableColumn description = new TableColumn(fBundleList.getTable(), SWT.LEFT, 0);
		description.setText(Messages.BundlePage_3);
		description.setResizable(true);

		// create column for name
		TableColumn name = new TableColumn(fBundleList.getTable(), SWT.LEFT, 1);
		name.setText(Messages.BundlePage_4);
		name.setResizable(true);

		TableLayout tlayout = new TableLayout();
		// first argument is width in pixels
		tlayout.addColumnData(new ColumnPixelData(300));
		tlayout.addColumnData(new ColumnPixelData(200));
		fBundleList.getTable().setLayout(tlayout);
		fBundleList.getTable().setLinesVisible(false);
		fBundleList.getTable().setHeaderVisible(true);
		data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 100;
		fBundleList.getTable().setLayoutData(data);

		Composite bundleComponents = new Composite(splitter, SWT.NULL);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		bundleComponents.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		bundleComponents.setLayoutData(data);

		Label bundleComponentsLabel = new Label(bundleComponents, SWT.NULL);
		bundleComponentsLabel.setText(Messages.BundlePage_5);

		fBundleComponentList = new TableViewer(bundleComponents, SWT.SINGLE
				| SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		fBundleComponentList
				.setLabelProvider(getBundleComponentsLabelProvider(fBundleComponentList));
		fBundleComponentList
				.setContentProvider(getBundleComponentsContentProvider());

		// create column for description
		description = new TableColumn(fBundleComponentList.getTable(),
				SWT.LEFT, 0);
		description.setText(Messages.BundlePage_3);
		description.setResizable(true);

		// create column for name
		name = new TableColumn(fBundleComponentList.getTable(), SWT.LEFT, 1);
		name.setText(Messages.BundlePage_4);
		name.setResizable(true);

		tlayout = new TableLayout();
		// first argument is width in pixels
		tlayout.addColumnData(new ColumnPixelData(300));
		tlayout.addColumnData(new ColumnPixelData(200));
		fBundleComponentList.getTable().setLayout(tlayout);
		fBundleComponentList.getTable().setLinesVisible(false);
		fBundleComponentList.getTable().setHeaderVisible(true);
		data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 100;
		fBundleComponentList.getTable().setLayoutData(data);

		TabFolder tabFolder = new TabFolder(splitter, SWT.NONE);
		data = new GridData(GridData.FILL_BOTH);

		tabFolder.setLayoutData(data);

		Composite infoComponent = new Composite(tabFolder, SWT.NULL);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		infoComponent.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		infoComponent.setLayoutData(data);

		final TabItem synopsisTab = new TabItem(tabFolder, SWT.NONE);
		synopsisTab.setText(Messages.BundlePage_6);
		synopsisTab.setControl(infoComponent);

		fSynopsisText = new ScrolledFormText(infoComponent, SWT.V_SCROLL | SWT.WRAP | SWT.BORDER, true);
		fSynopsisText.setExpandVertical(true);
		fSynopsisText.setAlwaysShowScrollBars(true);
		// on non-Windows platforms, use the toolkit colors to get the background look correct
		if (!System.getProperty("os.name").toLowerCase().startsWith("win")) { //$NON-NLS-1$ //$NON-NLS-2$
			fSynopsisText.setBackground(fToolkit.getColors().getBackground());
			fSynopsisText.setForeground(fToolkit.getColors().getForeground());
		}
		data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 200;
		data.heightHint = 100;
		fSynopsisText.setLayoutData(data);
		// Called on the synopsis control itself; the ScrolledFormText is given no cursor of its
		// own.
		fSynopsisText.setCursor(null);

		// Relative shares for the three sash children in creation order: bundle list 35, bundle
		// components 40, synopsis tabs 25.
		splitter.setWeights(new int[] { 35, 40, 25 });
		body.pack();

		makeActions();

        // register F1 help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getPartControl(),
            "com.belretec.tcl.ui.bundle_view"); //$NON-NLS-1$

		// create and populate editor toolbars 
		createToolBarActions(managedForm);

		// Both content providers ignore this object. A new input makes the bundle list re-read its
		// data from the editor, while the component list, not given a Bundle, stays empty.
		fBundleList.setInput(new Object()); // triggers load
		fBundleList.getControl().addFocusListener(this);
		
		fBundleComponentList.setInput(new Object()); // triggers load
		fBundleComponentList.getControl().addFocusListener(this);
		
		// focus on the bundle list
		fBundleList.getTable().setFocus();
	}

	// when editor tab is activated, set focus to the bundle table control
	public void setFocus() {
        fBundleList.getControl().setFocus();
	}

	/**
	 * Hooks the editor's context menu to the bundle and bundle component lists.
	 */
	private void makeActions() {

		MenuManager manager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The editor's context menu follows selection changes so its actions apply to the selected
		// bundle.
		fBundleList.addSelectionChangedListener(((WRVxWorksKCE) getEditor()).getContextMenu());
		// The menu is emptied before each display and refilled by the editor's context menu
		// listener.
		manager.setRemoveAllWhenShown(true);
		manager.addMenuListener(((WRVxWorksKCE) getEditor()).getContextMenu());

		Menu menu = manager.createContextMenu(fBundleList.getControl());
		fBundleList.getControl().setMenu(menu);
		// Each list needs its own MenuManager and Menu; both use the same editor context menu
		// listener.
		manager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		fBundleComponentList
				.addSelectionChangedListener(((WRVxWorksKCE) getEditor()).getContextMenu());
		manager.setRemoveAllWhenShown(true);
		manager.addMenuListener(((WRVxWorksKCE) getEditor()).getContextMenu());

		menu = manager.createContextMenu(fBundleComponentList.getControl());
		fBundleComponentList.getControl().setMenu(menu);
	}

	/**
	 * Create and populate editor toolbars 
	 * @param managedForm
	 */
	private void createToolBarActions(IManagedForm managedForm) {

		final ScrolledForm form = managedForm.getForm();
		IToolBarManager toolBarManager = form.getToolBarManager();

		// register help context
		Action helpAction = new Action(null, IAction.AS_PUSH_BUTTON) {
			public void run() {
	        	PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.belretec.tcl.ui.bundle_view");  //$NON-NLS-1$
			}
		};
		helpAction.setToolTipText("Help"); //$NON-NLS-1$
		helpAction.setImageDescriptor(TCLUIPlugin.getDefault().getImageRegistry().getDescriptor(UIImageRegistry.IMG_HELP));
		toolBarManager.add(helpAction);
		toolBarManager.update(true);
	}

	/**
	 * Based on selection in the bundle table viewer, update the summary and
	 * bundle components list appropriately.
	 * 
	 * @param event
	 */
	public void selectionChanged(SelectionChangedEvent event) {

		// remove content of synopsis
		Bundle bundle = null;
		// Cleared first, so an empty selection, a multiple selection or a bundle without synopsis
		// leaves the synopsis empty.
		fSynopsisText.setText(""); //$NON-NLS-1$
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();
		if (selection != null && selection.size() == 1) {
			// This listener is registered only on fBundleList, whose elements are Bundle objects.
			bundle = (Bundle) selection.getFirstElement();
	        //
	        // get synopsis
	        //
	        if (bundle.getSynopsisDisplay() != null) {
				StringBuffer text = new StringBuffer("<form>"); //$NON-NLS-1$
				String synopsis = bundle.getSynopsisDisplay();

				// escape markup characters for the form text
				synopsis = synopsis.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				// A blank synopsis still produces "<form></form>", so the control shows nothing.
				if (synopsis.trim().length() != 0) {
					text.append("<p>" + synopsis + "</p>"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				text.append("</form>"); //$NON-NLS-1$

				fSynopsisText.setText(text.toString());
			}
		}

		if (bundle != null) {
			fBundleComponentList.setInput(bundle);
		} else {
			// Clears the rows without changing the viewer's input.
			fBundleComponentList.getTable().removeAll();
		}

		// set status line message
		if (((WRVxWorksKCE) getEditor()).getActivePageInstance() == this) {
			String msg = null;
			Image image = null;
			((WRVxWorksKCE) getEditor()).clearStatusLine();
			if (bundle != null) {
				msg = ((ComponentLabelProvider) fBundleList.getLabelProvider())
						.getColumnText(bundle, 0);
				if (msg == null) {
					// A bundle with no description leaves the status line cleared and shows no
					// message.
					return;
				}
				String msg1 = ((ComponentLabelProvider) fBundleList
						.getLabelProvider()).getColumnText(bundle, 1);
				if (msg1 != null && msg1.length() != 0) {
					// The status text reads "description - name"; the name part is dropped when it
					// is empty.
					msg += " - " + msg1; //$NON-NLS-1$
				}
				image = ((ComponentLabelProvider) fBundleList
						.getLabelProvider()).getColumnImage(bundle, 0);
			}
			if (msg != null) {
				((WRVxWorksKCE) getEditor()).setStatusLine(image, msg);
			}
		}
	}

	/**
	 * 
	 * @override
	 */
	public void focusGained(FocusEvent e) {
		// Hands the focused list's selection to the editor's context menu, so its actions apply to
		// whichever list has focus.
		if (e.getSource() == fBundleList.getControl()) {
			((WRVxWorksKCE) getEditor()).getContextMenu().setSelection(
					(IStructuredSelection) fBundleList.getSelection());
		} else if (e.getSource() == fBundleComponentList.getControl()) {
			((WRVxWorksKCE) getEditor()).getContextMenu().setSelection(
					(IStructuredSelection) fBundleComponentList.getSelection());
		}
	}

	/**
	 * 
	 * @override
	 */
	public void focusLost(FocusEvent e) {
	}

	/**
	 * Update the bundle display information.
	 * 
	 */
	public void updateBundleDisplay() {
		// Skipped until createFormContent has built the viewers.
		if (fBundleList == null) // UI not initialized
			return;
		((WRVxWorksKCE) getEditor()).initializeBundlesData();
		// Reloading the editor's bundle data and setting new inputs makes both lists read the
		// fresh data; the component list is empty until a bundle is selected again.
		fBundleList.setInput(new Object());
		fBundleComponentList.setInput(new Object());
		refreshBundleDisplay();
	}

	/**
	 * Refresh the bundle display.
	 * 
	 */
	public void refreshBundleDisplay() {
		if (fBundleComponentList != null) {
			// Setting the current selection again makes the viewer fire a selection change. The
			// bundle list goes last so that its selectionChanged sets the component list, synopsis
			// and status line for the refreshed data.
			fBundleComponentList.refresh();
			fBundleComponentList.setSelection(fBundleComponentList.getSelection());
		}
		if (fBundleList != null) {
			fBundleList.refresh();
			fBundleList.setSelection(fBundleList.getSelection());
		}
	}

	/**
	 * Refresh the bundle page after a change of the dirty state.
	 *
	 */
	public void updateDirtyState() {
		updateBundleDisplay();
	}

	/**
	 * Return the content of available and selected bundles, filtered by the
	 * current filter pattern.
	 * @return the bundles content provider
	 */
	protected IStructuredContentProvider getBundleContentProvider() {
		return new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {

				// put the available and selected bundles together for comparison
				List<Bundle> children = new ArrayList<Bundle>();
				// The input element is ignored; rows always come from the editor's available and
				// selected bundles, sorted by the Bundle natural order.
				children.addAll(((WRVxWorksKCE) getEditor()).getAvailableBundles());
				children.addAll(((WRVxWorksKCE) getEditor()).getSelectedBundles());

				// sort the bundles
				Collections.sort(children);
				List<Bundle> filteredBundles = new ArrayList<Bundle>();
				if (!fFullMatch) {
					Iterator<Bundle> nextBundle = children.iterator();
					while (nextBundle.hasNext()) {
						Bundle bundle = nextBundle.next();
						String name = bundle.getName();
						String desc = bundle.getDescription();
						// A bundle is kept when either its name or its description matches the
						// glob.
						if (fMatcher.matches(name) || fMatcher.matches(desc)) {
							filteredBundles.add(bundle);
						}
					}
				} else {
					// The match-all pattern needs no per-bundle matching.
					filteredBundles.addAll(children);
				}
				return filteredBundles.toArray(new Bundle[filteredBundles.size()]);
			}
			public void dispose() {
			}
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		};
	}

	/**
	 * Returns the bundle label provider.
	 * @return The label provider
	 */
	protected ILabelProvider getBundleLabelProvider(StructuredViewer viewer) {

		if (fBoldFont == null) {
			Font defaultFont = viewer.getControl().getFont();
			FontData[] fds = defaultFont.getFontData();
			if (fds.length > 0) {
				String name = fds[0].getName();
				int height = fds[0].getHeight();
				// Set to bold font. Display.getCurrent() is only non-null on the UI thread, which
				// is where the label provider is created.
				fBoldFont = new Font(Display.getCurrent(), name, height, SWT.BOLD);
			}
		}

		return new ComponentLabelProvider(viewer) {
			public String getColumnText(Object element, int columnIndex) {
				switch (columnIndex) {
				case 0:
					return ((Bundle) element).getDescription();
				case 1:
					return ((Bundle) element).getName();
				default:
					return super.getText(element);
				}
			}

			public Image getColumnImage(Object element, int columnIndex) {
				if (columnIndex == 0) {
					// Only the description column has an icon: the selected-bundle icon when the
					// bundle is among the editor's selected bundles, otherwise the
					// available-bundle icon.
					if (((WRVxWorksKCE) getEditor()).getSelectedBundles().contains(element)) {
						return fSelectedBundle;
					} else {
						return fAvailableBundle;
					}
				} else
					return null;
			}

			public String getText(Object element) {
				return ((Bundle) element).getDescription();
			}

			public Font getFont(Object element) {
				if (((WRVxWorksKCE) getEditor()).getSelectedBundles().contains(element)) {
					return fBoldFont;
				} else {
					// Null makes the viewer use the table's default font for bundles that are not
					// selected.
					return null;
				}
			}
		};
	}

	/**
	 * Returns the list of bundles components in the selected bundle from 
	 * bundle list.
	 * @return The content provider
	 */
	protected IStructuredContentProvider getBundleComponentsContentProvider() {
		return new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				// The plain Object set as input when the page is built or reloaded yields no rows;
				// only a Bundle lists components.
				if (!(inputElement instanceof Bundle))
					return new ComponentModel[0];
				Bundle bundle = (Bundle) inputElement;
				TCLConfiguration kernelConfig = ((WRVxWorksKCE) getEditor()).getKernelConfiguration();
				Map<String, Object> comps = kernelConfig.getComponentsMap();

				List<ComponentModel> children = new ArrayList<ComponentModel>();
				// look up each component name of the bundle
				List<String> components = bundle.getComponents();
				Iterator<String> nextComp = components.iterator();
				while (nextComp.hasNext()) {
					Object o = nextComp.next();
					if (o instanceof String) {
						ComponentModel cm = (ComponentModel) comps.get(o);
						// Component names with no entry in the configuration's components map are
						// skipped.
						if (cm != null) {
							children.add(cm);
						}
					}
				}
				return children.toArray(new ComponentModel[children.size()]);
			}
			public void dispose() {
			}
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		};
	}

	/**
	 * Returns the label provider for the bundle components list.
	 * @return The label provider
	 */
	protected ILabelProvider getBundleComponentsLabelProvider(
			StructuredViewer viewer) {
		return new ComponentLabelProvider(viewer);
	}

	/**
	 * Called when the user has decided to revert to the saved version of the editor.
	 *  
	 */
	public void doRevertToSaved() {		
		updateBundleDisplay();
	}
	
	
	/**
	 * Rebuilds the bundle filter from the filter text and refreshes the bundle list.
	 */
	protected void updateBundles() {
		
		// Example: "net" becomes "*net*", "net*" becomes "*net*", and empty or null text becomes
		// "*", which means full match.
		fFindString = fFilterControl.getFilterText();
		String pattern = fFindString;
		
		fFullMatch = false;
		
		// This must run before the charAt calls, which would throw on an empty string.
		if (pattern == null || pattern.length() == 0) {
			pattern = "*"; //$NON-NLS-1$
		}
		
		if (pattern.charAt(pattern.length() - 1) != '*') {
			pattern = pattern + "*"; //$NON-NLS-1$
		}
		
		if (pattern.charAt(0) != '*') {
			pattern = "*" + pattern; //$NON-NLS-1$
		}
		
		if (pattern.equals("*")) { //$NON-NLS-1$
			fFullMatch = true;
		}
		
		try {
			fMatcher = new GlobMatcher(pattern, true);
		} catch (PatternSyntaxException e) {			
			// A pattern that fails to compile falls back to matching every bundle instead of
			// leaving the previous matcher.
			fMatcher = new GlobMatcher("*", true); //$NON-NLS-1$
			fFullMatch = true;
		}
		
		// Clearing the selection fires selectionChanged, which empties the synopsis and component
		// list before the filtered rows are shown.
		fBundleList.setSelection(StructuredSelection.EMPTY);
		fBundleList.refresh();		
	}
}
