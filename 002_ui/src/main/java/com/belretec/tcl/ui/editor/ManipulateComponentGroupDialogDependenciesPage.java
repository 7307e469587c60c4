/*
 * Shows, for a chosen set of components, which other components an inclusion or exclusion would
 * touch and how the configuration's sizes would change. createControl builds three tables: the
 * chosen components and the touched dependencies side by side, and a two-row size summary spanning
 * both columns below them. Each time the page becomes visible, setVisible calls initData. initData
 * reads the chosen components from the previous page or the wizard, then runs a
 * DependenciesTaskRunnable through launchTask in a progress dialog, filling dependenciesComponent,
 * dependenciesDescription and addOrRemoveSizes. setVisible then turns these into the curSizes and
 * changedSizes rows and resets every viewer's input so their content providers re-read the fields.
 * createControl must have run before setVisible(true), and the page is complete only when the
 * dependency computation reports success.
 */
package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.tcl.Component;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.TaskExecutionRunnable;
import com.belretec.tcl.ui.nls.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Wizard page to validate dependencies of component choosen.
 */
public class ManipulateComponentGroupDialogDependenciesPage extends WizardPage {

    /**
     * Displays the list of the components excluded/included.
     */
    private TableViewer includedExcludedComponentsList = null;

    /**
     * Displays the dependencies of the included/excluded components (see {@link
     * ManipulateComponentGroupDialogDependenciesPage#dependenciesComponent}).
     */
    private TableViewer componentsDependenciesList = null;

    /**
     * Displays the current and changed code sizes.
     */
    private TableViewer sizeInfoList = null;

    /**
     * List of component to exclude/include. Setted on ('setVisible(true)').
     */
    protected List<ComponentModel> fIncludedExcludedComponents = new ArrayList<ComponentModel>();

    /**
     * List of dependencies component on
     * {@link ManipulateComponentGroupDialogDependenciesPage#componentsDependenciesList}.
     */
    protected Component[] dependenciesComponent = null;

    /**
     * Map with component name and its description. It's filled on
     * 'setVisible(true)' (see
     * {@link ManipulateComponentGroupDialogDependenciesPage#setAllDescriptionFromMacros()
     * }).
     */
    protected HashMap<String, String> dependenciesDescription = new HashMap<String, String>();

    /**
     * Informations on size will change after this action.
     */
    private int[] addOrRemoveSizes = null;

    /**
     * Actual information on size as configuration.
     */
    private int[] currentSizes = null;

    /**
     * Displays on table viewer, inclusion/exclusion sizes.
     */
    protected String[] changedSizes = null;

    /**
     * Displays on table viewer, current sizes as lines.
     */
    protected String[] curSizes = null;

    /**
     * Configuration on which the action apply.
     */
    protected TCLConfiguration kccpi = null;

    /**
     * Operation type used to set up dialogs.
     * <ul>
     * <li>1. Inclusion</li>
     * <li>2. Exclusion</li>
     * </ul>
     */
    private int operationType = 0;

    /**
     * {@link ILabelProvider} for size table viewer.
     */
    private static class SizeLabelProvider extends LabelProvider implements
            ITableLabelProvider {

        public SizeLabelProvider() {

        }

        @Override
        public Image getColumnImage(Object element, int columnIndex) {
            // Every column of a row gets the same image, namely whatever LabelProvider.getImage
            // returns for the whole row object.
            return this.getImage(element);
        }

        @Override
        public String getColumnText(Object element, int columnIndex) {
            // Rows of the size table are five-cell String arrays (row label, three sizes, total),
            // so the column index selects the cell directly; any other element falls back to the
            // row's plain text.
            if (element instanceof String[]) {
                String[] values = (String[]) element;
                return values[columnIndex];
            }
            return this.getText(element);
        }
    }

    /**
     * Creates the page.
     * 
     * @param operationId the operation type.
     * <ul>
     * <li>1. Inclusion</li>
     * <li>2. Exclusion</li>
     * </ul>
     * @param project the project whose configuration is used.
     */
    public ManipulateComponentGroupDialogDependenciesPage(final int operationId,
        final IProject project) {
        super("ManipulateComponentGroupDialogDependenciesPage");
        // The page starts out complete; setVisible later recomputes completeness from the error
        // message left by initData.
        setPageComplete(true);
        this.operationType = operationId;
        // Any operationId other than EXCLUDE_COMPONENT gets the inclusion description here, and
        // likewise for the two labels built in createControl.
        if (this.operationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
            setDescription(Messages.ManipulateComponentGroupDialogDependenciesPage_1);
        } else {
            setDescription(Messages.ManipulateComponentGroupDialogDependenciesPage_2);
        }
        // The configuration is resolved once, at construction, and every later size, component-map
        // and description lookup on this page goes through it.
        this.kccpi = TCLConfigurationManager.getInstance().getKernelConfiguration(
            project);
    }

    @Override
    public void createControl(final Composite parent) {
        // Must run before the convert calls below, which turn dialog units and character counts
        // into pixels using the font metrics recorded here.
        initializeDialogUnits(parent);

        // Create the composite to contain the widgets
        final Composite composite = new Composite(parent, SWT.NULL);

        // create the desired layout for this wizard page
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        composite.setLayout(layout);

        GridData data = new GridData(GridData.FILL_BOTH);
        composite.setLayoutData(data);
        composite.setFont(parent.getFont());

        // Zero inner margins keep the label and table of this column aligned with the outer
        // layout's margins.
        Composite compsComposite = new Composite(composite, SWT.NULL);
        GridLayout cLayout = new GridLayout(1, false);
        cLayout.marginHeight = 0;
        cLayout.marginWidth = 0;
        compsComposite.setLayout(cLayout);
        compsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        compsComposite.setFont(parent.getFont());

        Label labelInc = new Label(compsComposite, SWT.WRAP);
        String textStr = null;
        if (this.operationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
            textStr = Messages.ManipulateComponentGroupDialogDependenciesPage_6;
        } else {
            textStr = Messages.ManipulateComponentGroupDialogDependenciesPage_7;
        }
        labelInc.setText(textStr);
        labelInc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        this.includedExcludedComponentsList = new TableViewer(compsComposite,
            SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION);
        data = new GridData(GridData.FILL_BOTH);
        data.widthHint = convertWidthInCharsToPixels(50);
        data.heightHint = convertHeightInCharsToPixels(10);
        this.includedExcludedComponentsList.getTable().setLayoutData(data);
        // The label provider is handed the viewer it serves, so the same provider class is reused
        // for both component tables.
        this.includedExcludedComponentsList.setLabelProvider(this.getComponentsLabelProvider(this.includedExcludedComponentsList));
        this.includedExcludedComponentsList.setContentProvider(this.getIncludedExcludedContentProvider());
        this.includedExcludedComponentsList.getTable().setFont(parent.getFont());
        TableColumn compName = new TableColumn(this.includedExcludedComponentsList.getTable(),
            SWT.NONE);
        compName.setText(Messages.ManipulateComponentGroupDialogDependenciesPage_9);
        compName.setResizable(true);
        // A single resizable column about fifty characters wide; the header is shown so its title
        // is visible.
        TableLayout globalLayout = new TableLayout();
        globalLayout.addColumnData(new ColumnPixelData(convertWidthInCharsToPixels(50),
            true));
        this.includedExcludedComponentsList.getTable().setLayout(globalLayout);
        this.includedExcludedComponentsList.getTable().setHeaderVisible(true);

        Composite depComposite = new Composite(composite, SWT.NULL);
        GridLayout dLayout = new GridLayout(1, false);
        dLayout.marginHeight = 0;
        dLayout.marginWidth = 0;
        depComposite.setLayout(dLayout);
        depComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        depComposite.setFont(parent.getFont());

        Label labelDeps = new Label(depComposite, SWT.WRAP);
        String textDeps = null;
        if (this.operationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
            textDeps = Messages.ManipulateComponentGroupDialogDependenciesPage_10;
        } else {
            textDeps = Messages.ManipulateComponentGroupDialogDependenciesPage_11;
        }
        labelDeps.setText(textDeps);
        GridData gdLabel = new GridData(GridData.FILL_HORIZONTAL);
        labelDeps.setLayoutData(gdLabel);

        // Same structure as the left table, but its content and labels come from the touched
        // dependencies instead of the chosen components.
        this.componentsDependenciesList = new TableViewer(depComposite, SWT.BORDER
            | SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION);
        data = new GridData(GridData.FILL_BOTH);
        data.widthHint = convertWidthInCharsToPixels(50);
        data.heightHint = convertHeightInCharsToPixels(10);
        this.componentsDependenciesList.getTable().setLayoutData(data);
        this.componentsDependenciesList.setLabelProvider(this.getDependenciesLabelProvider(this.componentsDependenciesList));
        this.componentsDependenciesList.setContentProvider(this.getDependenciesContentProvider());
        this.componentsDependenciesList.getTable().setFont(parent.getFont());
        compName = new TableColumn(this.componentsDependenciesList.getTable(),
            SWT.NONE);
        compName.setText(Messages.ManipulateComponentGroupDialogDependenciesPage_13);
        compName.setResizable(true);
        globalLayout = new TableLayout();
        globalLayout.addColumnData(new ColumnPixelData(convertWidthInCharsToPixels(50),
            true));
        this.componentsDependenciesList.getTable().setLayout(globalLayout);
        this.componentsDependenciesList.getTable().setHeaderVisible(true);

        // The table is created directly so its layout data can set a height of about four
        // character lines, enough for the header and the two size rows, and a span of both
        // columns.
        Table sizeTable = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL
            | SWT.FULL_SELECTION);
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.heightHint = convertHeightInCharsToPixels(4);
        data.horizontalSpan = 2;
        sizeTable.setLayoutData(data);

        this.sizeInfoList = new TableViewer(sizeTable);
        this.sizeInfoList.setLabelProvider(new SizeLabelProvider());
        // The content provider ignores the viewer input and always reads the two row arrays from
        // the page, so a refresh shows whatever setVisible last computed.
        this.sizeInfoList.setContentProvider(new IStructuredContentProvider() {
            @Override
            public void dispose() {
                // nothing to do
            }

            @Override
            public void inputChanged(Viewer viewer, Object oldInput,
                    Object newInput) {
                // nothing to do
            }

            @Override
            public Object[] getElements(Object inputElement) {
                // Always exactly two rows: first the sizes the configuration would have after the
                // operation, then the change itself.
                Object[] lines = new Object[2];
                lines[0] = ManipulateComponentGroupDialogDependenciesPage.this.curSizes;
                lines[1] = ManipulateComponentGroupDialogDependenciesPage.this.changedSizes;
                return lines;
            }
        });

        sizeTable.setFont(parent.getFont());
        String[] textes = {
            Messages.ManipulateComponentGroupDialogDependenciesPage_14,
            Messages.ManipulateComponentGroupDialogDependenciesPage_15,
            Messages.ManipulateComponentGroupDialogDependenciesPage_16,
            Messages.ManipulateComponentGroupDialogDependenciesPage_17, };
        // Five columns: an untitled column for the row label, then four titled right-aligned
        // numeric columns matching cells 1 to 4 of each row.
        TableColumn col0 = new TableColumn(sizeTable, SWT.RIGHT);
        col0.setText(""); //$NON-NLS-1$
        col0.setResizable(true);
        TableColumn col1 = new TableColumn(sizeTable, SWT.RIGHT);
        col1.setText(textes[0]);
        col1.setResizable(true);
        TableColumn col2 = new TableColumn(sizeTable, SWT.RIGHT);
        col2.setText(textes[1]);
        col2.setResizable(true);
        TableColumn col3 = new TableColumn(sizeTable, SWT.RIGHT);
        col3.setText(textes[2]);
        col3.setResizable(true);
        TableColumn col4 = new TableColumn(sizeTable, SWT.RIGHT);
        col4.setText(textes[3]);
        col4.setResizable(true);
        // Weights 40/15/15/15/15 split the width with the label column getting the largest share;
        // each weight also carries a minimum width in characters.
        globalLayout = new TableLayout();
        globalLayout.addColumnData(new ColumnWeightData(40,
            convertWidthInCharsToPixels(40), true));
        globalLayout.addColumnData(new ColumnWeightData(15,
            convertWidthInCharsToPixels(15), true));
        globalLayout.addColumnData(new ColumnWeightData(15,
            convertWidthInCharsToPixels(15), true));
        globalLayout.addColumnData(new ColumnWeightData(15,
            convertWidthInCharsToPixels(15), true));
        globalLayout.addColumnData(new ColumnWeightData(15,
            convertWidthInCharsToPixels(15), true));
        sizeTable.setLayout(globalLayout);
        sizeTable.setHeaderVisible(true);

        // Clears any message inherited from earlier pages; initData sets the error message later
        // if the computation fails.
        this.setErrorMessage(null);
        this.setMessage(null);
        this.setControl(composite);
        Dialog.applyDialogFont(composite);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.wizard.WizardPage#setVisible (boolean)
     */
    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Rebuilds the component list, dependencies and size changes each time the page is
            // shown, so returning from the previous page with another choice recomputes
            // everything.
            initData();

            // Indices 0 to 2 of this array are read below, so the configuration is expected to
            // report at least three sizes.
            this.currentSizes = this.kccpi.getSizes();

            // After a skipped initData this keeps the changes from the last successful run. After
            // a failed one, or if no run ever succeeded, a zero array makes the resulting row
            // equal the current sizes.
            if (this.addOrRemoveSizes == null) {
                this.addOrRemoveSizes = new int[3];
            }

            this.curSizes = new String[5];
            this.curSizes[0] = Messages.ManipulateComponentGroupDialogDependenciesPage_18;
            // Each of the three size cells is the current size plus or minus the change; for
            // example, including with current sizes 100, 200, 50 and changes 10, 0, 5 gives 110,
            // 200, 55, while excluding gives 90, 200, 45.
            for (int nbSize = 0; nbSize < 3; nbSize++) {
                // Only the INCLUDE_COMPONENT and EXCLUDE_COMPONENT constants write these cells;
                // for any other operation type they stay null.
                if (this.operationType == KernelConfigurationComponentManagement.INCLUDE_COMPONENT) {
                    this.curSizes[nbSize + 1] = Integer.toString(this.currentSizes[nbSize]
                        + this.addOrRemoveSizes[nbSize]);
                }
                if (this.operationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
                    this.curSizes[nbSize + 1] = Integer.toString(this.currentSizes[nbSize]
                        - this.addOrRemoveSizes[nbSize]);
                }
            }
            if (this.operationType == KernelConfigurationComponentManagement.INCLUDE_COMPONENT) {
                // The total is the sum of all three current sizes with the three changes added or
                // subtracted; in the example above, 365 for inclusion and 335 for exclusion.
                this.curSizes[4] = Integer.toString(this.currentSizes[0]
                    + this.currentSizes[1] + this.currentSizes[2]
                    + this.addOrRemoveSizes[0] + this.addOrRemoveSizes[1]
                    + this.addOrRemoveSizes[2]);
            }
            if (this.operationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
                this.curSizes[4] = Integer.toString(this.currentSizes[0]
                    + this.currentSizes[1] + this.currentSizes[2]
                    - this.addOrRemoveSizes[0] - this.addOrRemoveSizes[1]
                    - this.addOrRemoveSizes[2]);
            }

            // The change row shows the raw, unsigned changes; the operation type only selects its
            // row label.
            this.changedSizes = new String[5];
            if (this.operationType == KernelConfigurationComponentManagement.INCLUDE_COMPONENT) {
                changedSizes[0] = Messages.ManipulateComponentGroupDialogDependenciesPage_19;
            }
            if (this.operationType == KernelConfigurationComponentManagement.EXCLUDE_COMPONENT) {
                changedSizes[0] = Messages.ManipulateComponentGroupDialogDependenciesPage_20;
            }
            for (int nbSize = 0; nbSize < 3; nbSize++) {
                this.changedSizes[nbSize + 1] = Integer.toString(this.addOrRemoveSizes[nbSize]);
            }
            // The total change is the plain sum of the three changes, 15 in the example above,
            // whatever the operation.
            this.changedSizes[4] = Integer.toString(this.addOrRemoveSizes[0]
                + this.addOrRemoveSizes[1] + this.addOrRemoveSizes[2]);

            // New input objects force each viewer to refresh; the content providers ignore the
            // input values themselves and read the page's fields instead.
            this.includedExcludedComponentsList.setInput(new ComponentItem(null));
            this.componentsDependenciesList.setInput(new Component("")); //$NON-NLS-1$
            this.sizeInfoList.setInput(new String[0]);

            // complete unless the dependencies could not be computed
            setPageComplete(getErrorMessage() == null);
        }
    }

    /**
     * Uses Components as content provider.
     * 
     * @return a content provider for the Components ListViewer.
     */
    protected IStructuredContentProvider getIncludedExcludedContentProvider() {
        return new IStructuredContentProvider() {

            @Override
            public Object[] getElements(final Object inputElement) {
                // Returns a new array copy of the list, so the viewer gets a snapshot of the
                // components loaded by the latest initData.
                return ManipulateComponentGroupDialogDependenciesPage.this.fIncludedExcludedComponents.toArray(new ComponentModel[ManipulateComponentGroupDialogDependenciesPage.this.fIncludedExcludedComponents.size()]);
            }

            @Override
            public void dispose() {
            }

            @Override
            public void inputChanged(final Viewer viewer, final Object oldInput,
                    final Object newInput) {
            }
        };
    }

    /**
     * Uses Components as label provider.
     * 
     * @return a label provider for the Components ListViewer.
     */
    protected ILabelProvider getComponentsLabelProvider(final StructuredViewer viewer) {
        return new ComponentLabelProvider(viewer);
    }

    /**
     * Uses Dependencies from Components as content provider.
     * 
     * @return a content provider for ComponentId ListViewer.
     */
    protected IStructuredContentProvider getDependenciesContentProvider() {
        return new IStructuredContentProvider() {

            @Override
            public Object[] getElements(final Object inputElement) {
                // Before initData first runs, the field is null and the table shows no rows.
                if (ManipulateComponentGroupDialogDependenciesPage.this.dependenciesComponent == null) {
                    return new Component[0];
                }
                return ManipulateComponentGroupDialogDependenciesPage.this.dependenciesComponent;
            }

            @Override
            public void dispose() {
                // nothing to do
            }

            @Override
            public void inputChanged(final Viewer viewer, final Object oldInput,
                    final Object newInput) {
                // nothing to do
            }
        };
    }

    /**
     * Uses ComponentId as label provider.
     * 
     * @return a label provider for the ComponentId ListViewer.
     */
    protected ILabelProvider getDependenciesLabelProvider(final StructuredViewer viewer) {
        return new ComponentLabelProvider(viewer) {
            @Override
            public Image getImage(final Object element) {
                if (element instanceof Component) {
                    // Looks the dependency up by name in the configuration's component map; when
                    // found, its image is rendered as for that model, otherwise as for the bare
                    // component. getForeground and getFont follow the same lookup.
                    Map<String, Object> comps = ManipulateComponentGroupDialogDependenciesPage.this.kccpi.getComponentsMap();
                    ComponentModel cm = (ComponentModel) comps.get(((Component) element).getName());
                    if (cm != null) {
                        return super.getImage(cm);
                    }
                }
                return super.getImage(element);
            }

            @Override
            public String getColumnText(final Object element, final int columnIndex) {
                // The dependency table has one column, so the column text is the row's
                // description.
                return getText(element);
            }

            @Override
            public String getText(final Object element) {
                // Descriptions come from the map filled by setAllDescriptionFromMacros; a name
                // missing from it yields null text.
                Object obj = ManipulateComponentGroupDialogDependenciesPage.this.dependenciesDescription.get(((Component) element).getName());
                if (obj != null) {
                    return (String) obj;
                }
                return null;
            }

            @Override
            public Color getForeground(final Object node) {
                if (node instanceof Component) {
                    Map<String, Object> comps = ManipulateComponentGroupDialogDependenciesPage.this.kccpi.getComponentsMap();
                    ComponentModel cm = (ComponentModel) comps.get(((Component) node).getName());
                    if (cm != null) {
                        return super.getForeground(cm);
                    }
                }
                return super.getForeground(node);
            }

            @Override
            public Font getFont(final Object node) {
                if (node instanceof Component) {
                    Map<String, Object> comps = ManipulateComponentGroupDialogDependenciesPage.this.kccpi.getComponentsMap();
                    ComponentModel cm = (ComponentModel) comps.get(((Component) node).getName());
                    if (cm != null) {
                        return super.getFont(cm);
                    }
                }
                return super.getFont(node);
            }

        };
    }

    /**
     * Loads the components to include/exclude and computes their dependencies
     * and size changes.
     */
    private void initData() {
        // Without a wizard nothing is loaded and the fields keep their values from the previous
        // call.
        if (getWizard() != null) {
            // The previous page is expected to be the choose page; the cast fails on any other
            // page type.
            ManipulateComponentGroupDialogChoosePage previousPage = (ManipulateComponentGroupDialogChoosePage) getPreviousPage();

            // Cleared before refilling so that showing the page again does not append a second
            // copy of the components.
            this.fIncludedExcludedComponents.clear();

            // With no previous page, this page opened first, so the components come straight from
            // the wizard.
            if (previousPage == null) {
                this.fIncludedExcludedComponents.addAll(((ManipulateComponentGroupDialog) getWizard()).getComponentsItems());
            } else {
                this.fIncludedExcludedComponents.addAll(previousPage.getComponentsToIncludeExcludeList());
            }

            String progressMessage = Messages.ManipulateComponentGroupDialogDependenciesPage_23;
            // Filled in the background by getDependencies and read only after launchTask returns.
            ArrayList<Integer> sizes = new ArrayList<Integer>();
            DependenciesTaskRunnable ictr = new DependenciesTaskRunnable(this.operationType,
                this.fIncludedExcludedComponents, sizes);
            KernelConfigurationManagementComponentStatus dependencies = null;
            // The task runs in a forked, non-cancelable progress dialog. An exception from it is
            // logged and turned into a status of 0 rather than propagated to the wizard.
            try {
                dependencies = launchTask(((Wizard) getWizard()).getShell(), ictr,
                    progressMessage);
            } catch (Exception e) {
                // The task failed: treat it as an unsuccessful status
                TCLUIPlugin.getDefault().logError("error computing component dependencies", e); //$NON-NLS-1$
                dependencies = new KernelConfigurationManagementComponentStatus();
                dependencies.fStatus = 0;
            }
            // Any status other than 1, including a task that threw, leaves an empty dependency
            // table and no size changes, and shows an error that keeps the page incomplete.
            if (dependencies.fStatus != KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED) {
                // addOrRemoveSizes is reset to null here, so setVisible substitutes a zero array
                // and both size rows reflect no change.
                this.dependenciesComponent = new Component[0];
                this.addOrRemoveSizes = null;
                setErrorMessage(Messages.ManipulateComponentGroupDialogDependenciesPage_22);
                return;
            }
            setErrorMessage(null);

            Collection<Component> touchedComponent = dependencies.getTouchedComponents();
            // The table shows the touched components in the order the status collection returns
            // them.
            this.dependenciesComponent = touchedComponent.toArray(new Component[touchedComponent.size()]);
            // Must follow the assignment above, because it iterates dependenciesComponent to build
            // the descriptions.
            setAllDescriptionFromMacros();

            this.addOrRemoveSizes = new int[3];
            // The three changes are used only when the task reported exactly three values; any
            // other count leaves all changes at zero.
            if (sizes.size() == 3) {
                this.addOrRemoveSizes[0] = sizes.get(0).intValue();
                this.addOrRemoveSizes[1] = sizes.get(1).intValue();
                this.addOrRemoveSizes[2] = sizes.get(2).intValue();
            }
        }
    }

    /**
     * Default runnable to execute included/excluded operation on background
     * task.
     */
    class DependenciesTaskRunnable extends TaskExecutionRunnable {
        /**
         * Operation type passed to getDependencies, and the list the back end fills with the size
         * changes.
         */
        int actionId = 0;
        ArrayList<Integer> sizes = null;

        /**
         * Default runnable to execute include/exclude operation.
         * 
         * @param actionId Id of the action to execute.
         * @param items List of items on which the action will be applied.
         * @param sizes a list receiving the size changes.
         */
        DependenciesTaskRunnable(final int actionId, final List<ComponentModel> items,
                final ArrayList<Integer> sizes) {
            super(items);
            this.actionId = actionId;
            this.sizes = sizes;
        }

        /**
         * Default runnable to execute include/exclude operation.
         * 
         * @param actionId Id of the action to execute.
         * @param items List of items on which the action will be applied.
         */
        DependenciesTaskRunnable(final int actionId, final List<ComponentModel> items) {
            // This constructor leaves sizes null, and that null is passed on to getDependencies.
            super(items);
            this.actionId = actionId;
        }

        @Override
        public void run() {
            // The progress monitor is checked for null before each step, so the task also runs
            // when no monitor has been attached.
            if (getProgressMonitor() != null) {
                getProgressMonitor().worked(1);
            }

            // call func back end to select dependencies
            List<ComponentModel> includedExcludedComponents = (List<ComponentModel>) getArg(0);
            KernelConfigurationManagementComponentStatus dependencies = null;

            // Computes the dependencies for the operation type and list, filling this.sizes as a
            // side effect; the force flag is read from the wizard at run time.
            dependencies = KernelConfigurationComponentManagement.getDependencies(
                this.actionId, includedExcludedComponents,
                this.sizes, ((ManipulateComponentGroupDialog) getWizard()).isForce());

            if (getProgressMonitor() != null) {
                getProgressMonitor().worked(1);
            }

            // Stores the status so launchTask can return it once the dialog's run call finishes.
            setTaskReturnValue(dependencies);
        }
    }

    /**
     * Sets the description of every dependency component, taken from the
     * component map, on 'dependenciesDescription'.
     * 
     * @see ManipulateComponentGroupDialogDependenciesPage#dependenciesDescription
     */
    private void setAllDescriptionFromMacros() {
        // Cleared first so descriptions from an earlier computation do not linger for components
        // no longer touched.
        this.dependenciesDescription.clear();

        HashMap<String, Object> flatTreeMap = this.kccpi.getComponentsMap();
        for (int i = 0; i < this.dependenciesComponent.length; i++) {
            Object obj = flatTreeMap.get(this.dependenciesComponent[i].getName());

            // The description defaults to the component name; a component found in the map gets
            // its model description, and one not found gets its name followed by a separate
            // message.
            String description = this.dependenciesComponent[i].getName();
            if (obj != null) {
                ComponentModel cm = (ComponentModel) obj;
                description = cm.getDescription();
            } else {
                description += " " + Messages.ManipulateComponentGroupDialogDependenciesPage_21; //$NON-NLS-1$
            }
            this.dependenciesDescription.put(this.dependenciesComponent[i].getName(),
                description);
        }
    }

    /**
     * Create and launch a task and return the status of it.
     * 
     * @param shell the parented shell.
     * @param task the task to run.
     * @param message the message to set for user.
     * @return the status of executed task.
     */
    private KernelConfigurationManagementComponentStatus launchTask(final Shell shell,
            final TaskExecutionRunnable task, final String message) throws Exception {
        task.setWorkingTime(-1);
        task.setTaskName(message);
        // The dialog is parented on the given shell.
        IRunnableContext context = new ProgressMonitorDialog(shell);

        // The run call blocks until the forked task ends, so the return value read next is the
        // task's result; exceptions raised by run propagate to the caller.
        context.run(true, false, task);

        return (KernelConfigurationManagementComponentStatus) task.getTaskReturnValue();
    }
}
