/*
 * Shows a read-only summary of a kernel configuration project inside a form editor. The summary
 * covers the project name, counts of selected bundles, features and components, the base BSP or
 * project directory, the toolchain, the kernel library directory and the text, data and bss sizes.
 * createFormContent builds the sections and labels once, and updateOverviewEditorPart then fills
 * them from the hosting editor's configuration; doRevertToSaved calls it again after a revert. The
 * full-options flag from the constructor decides which labels exist, and both methods must branch
 * on it the same way, because the labels that are not created stay null.
 */
package com.belretec.tcl.ui.editor;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.UIImageRegistry;
import com.belretec.tcl.ui.nls.Messages;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Each value label is kept as a field so that updateOverviewEditorPart can rewrite its text
 * without rebuilding the form.
 */
public class OverviewPage extends FormPage {
    /**
     * Passed to FormPage as the page id, so the editor can find or activate this page by that id.
     */
    public static final String FORM_ID = "overview";

    private Label baseTypeText = null;
    private Label baseLabel = null;
    private Label baseToolchainText = null;
    private Label baseKernelLibraryText = null;

    /**
     * When full options are off, nbSelectedBundle, projectProfile, fBuildMode and all base and
     * size labels are never created and remain null.
     */
    private Label   nbSelectedBundle = null;
    private Label   nbSelectedFeature = null;
    private Label   nbSelectedComponent = null;
    private Label   baseText = null;
    private Label   textSize = null;
    private Label   bssSize = null;
    private Label   dataSize = null;
    private Label   totalSize = null;
    private Label   projectProfile = null;
    private Label   fBuildMode = null;
    private FormToolkit         fToolkit;
    /**
     * Set once in the constructor and never changed, so the widget set built by
     * createOverviewEditorPart and the branch taken by updateOverviewEditorPart always match.
     */
    private boolean fbFullOptions = false;

    public OverviewPage(FormEditor editor, boolean bFullOptions) {
        super(editor, FORM_ID, Messages.OverviewPage_0); 
        fbFullOptions = bFullOptions;
    }

    @Override
    protected void createFormContent(IManagedForm managedForm) {

        // The superclass call comes first so the managed form body exists and is ready before the
        // layout is replaced.
        super.createFormContent(managedForm);
        Composite body = managedForm.getForm().getBody();
        TableWrapLayout layout = new TableWrapLayout(); 
        body.setLayout(layout); 
        TableWrapData data = new TableWrapData(TableWrapData.FILL_GRAB);
        body.setLayoutData(data);
        fToolkit = managedForm.getToolkit();
          
        // Set the editor form title
        ScrolledForm form = managedForm.getForm();
        // The banner image is the form background and appears behind the title text set next.
        form.setBackgroundImage(TCLUIPlugin.getDefault().getImage(
                UIImageRegistry.IMG_BANNER));
        form.setText(Messages.OverviewPage_1); 
        createOverviewEditorPart(body);
        // Binds the help context to the page control so that F1 opens the same topic as the
        // toolbar help button added below.
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(getPartControl(), "com.belretec.tcl.ui.overview_view"); 
        // The toolbar is filled after the content has been created.
        createToolBarActions(managedForm);
    }

    public IProject getProject() {
        // The page expects to be hosted by a WRVxWorksKCE editor; any other editor type fails this
        // cast with a ClassCastException, and every editor-backed query in the page goes through
        // the same cast.
        return ((WRVxWorksKCE) getEditor()).getProject();
    }
    
    /**
     * Create the Overview Editor part
     * 
     * @param parent
     */
    private void createOverviewEditorPart(Composite parent) {
        // A title-bar-only section cannot be collapsed, so its labels are always visible.
        Section section = fToolkit.createSection(parent, ExpandableComposite.TITLE_BAR);
        section.setText(Messages.KernelConfigurationEditor_27); 
                
        TableWrapLayout layout = new TableWrapLayout();
        layout.numColumns = 1;
        section.setLayout(layout);
        TableWrapData data = new TableWrapData(TableWrapData.FILL_GRAB);
        section.setLayoutData(data);

        Composite overviewComposite = fToolkit.createComposite(section, SWT.NONE);
        layout = new TableWrapLayout();
        // With two columns, every createLabel call fills one cell, so widgets pair up as caption
        // then value; adding a single unpaired label would shift every row after it.
        layout.numColumns = 2;
        overviewComposite.setLayout(layout);
        data = new TableWrapData(TableWrapData.FILL_GRAB);
        overviewComposite.setLayoutData(data);

        // Create the kernel project name line
        fToolkit.createLabel(overviewComposite, Messages.KernelConfigurationEditor_28, SWT.NONE); 
        // The project name is written once here and is not refreshed by updateOverviewEditorPart.
        Label projectName = fToolkit.createLabel(overviewComposite, getProject().getName(), SWT.NONE);
        data = new TableWrapData(TableWrapData.FILL_GRAB);
        projectName.setLayoutData(data);

        if (fbFullOptions) {
            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_29, SWT.NONE);
            // Value labels start empty and receive their text in updateOverviewEditorPart, which
            // runs at the end of this method.
            projectProfile = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            projectProfile.setLayoutData(data);
            Project tp = TCLProjectManagement.getProject(getProject());
            
            // The build-mode row exists only if the project supported build modes when the page
            // was built; the update step writes to fBuildMode only under the same support test.
            if (tp.isBuildModeSupported()) {
                fToolkit.createLabel(overviewComposite,
                        Messages.KernelConfigurationEditor_43, SWT.NONE);
                fBuildMode = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
                data = new TableWrapData(TableWrapData.FILL_GRAB);
                fBuildMode.setLayoutData(data);
            }
            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_30, SWT.NONE);
            nbSelectedBundle = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            nbSelectedBundle.setLayoutData(data);
        }
        IWRInstallRegistry.IWRPlatform plat = WRProjectPropertyManager.getInstance().getPlatform(getProject());
        // Calling equals on the literal handles a null subtype, so platforms without a subtype
        // simply get no feature row.
        if (plat != null
                && "vxworks7".equals(plat.getSubType())) {
        	// The feature row is added when the platform's command set offers either feature
        	// query; otherwise nbSelectedFeature stays null, and the update step relies on that
        	// null check.
        	if (TCLCommandManager.getInstance().getTclCommands(plat).hasGetFeatures()
            	|| TCLCommandManager.getInstance().getTclCommands(plat).hasGetFeaturesInfo()) {
                fToolkit.createLabel(overviewComposite, "Number of selected features:", SWT.NONE);
                nbSelectedFeature = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
                data = new TableWrapData(TableWrapData.FILL_GRAB);
                nbSelectedFeature.setLayoutData(data);
        	}
        }
        fToolkit.createLabel(overviewComposite,
                Messages.KernelConfigurationEditor_31, SWT.NONE); 
        nbSelectedComponent = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
        data = new TableWrapData(TableWrapData.FILL_GRAB);
        nbSelectedComponent.setLayoutData(data);
        // Only after setClient does the section manage and show the composite as its body.
        section.setClient(overviewComposite);
        if (fbFullOptions) {            
            section = fToolkit.createSection(
                    parent, ExpandableComposite.TITLE_BAR);
            section.setText(Messages.KernelConfigurationEditor_32);
                   
            layout = new TableWrapLayout();
            layout.numColumns = 1;
            section.setLayout(layout);
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            section.setLayoutData(data);

            overviewComposite = fToolkit.createComposite(section, SWT.NONE);
            layout = new TableWrapLayout();
            layout.numColumns = 2;
            overviewComposite.setLayout(layout);
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            overviewComposite.setLayoutData(data);

            //Create the base BSP line.
            fToolkit.createLabel(overviewComposite, Messages.KernelConfigurationEditor_33, SWT.NONE);
            // This row takes its caption from baseType and writes it into the value column.
            baseTypeText = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            baseTypeText.setLayoutData(data);
            // This left-column label gets its text later by joining message 17, the base kind and
            // a colon, so the caption names either the BSP or the project.
            baseLabel = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
            baseText = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            baseText.setLayoutData(data);

            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_34, SWT.NONE); 
            baseToolchainText = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            baseToolchainText.setLayoutData(data);

            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_45, SWT.NONE); 
            baseKernelLibraryText = fToolkit.createLabel(overviewComposite, "", SWT.NONE); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            baseKernelLibraryText.setLayoutData(data);

            section.setClient(overviewComposite);
            
            section = fToolkit.createSection(
                    parent, ExpandableComposite.TITLE_BAR);
            section.setText(Messages.KernelConfigurationEditor_35);
            
            layout = new TableWrapLayout();
            layout.numColumns = 1;
            section.setLayout(layout);
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            section.setLayoutData(data);

            overviewComposite = fToolkit.createComposite(section, SWT.NONE);
            layout = new TableWrapLayout();
            // Three columns give each size row a caption, a right-aligned number and a trailing
            // label: text, bss, data and total, in that order.
            layout.numColumns = 3;
            overviewComposite.setLayout(layout);
            data = new TableWrapData(TableWrapData.FILL_GRAB);
            overviewComposite.setLayoutData(data);

            // Create the size lines.
            fToolkit.createLabel(overviewComposite, Messages.KernelConfigurationEditor_36, SWT.NONE); 
            textSize = fToolkit.createLabel(overviewComposite, "", SWT.RIGHT); //$NON-NLS-1$
            // RIGHT alignment keeps the digits of the four sizes lined up on the right edge.
            data = new TableWrapData(TableWrapData.RIGHT);          
            textSize.setLayoutData(data);
            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_37, SWT.NONE); 
            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_44, SWT.NONE); 

            // The row caption from message 44 was created just above, so the bss value lands in
            // the middle column.
            bssSize = fToolkit.createLabel(overviewComposite, "", SWT.RIGHT); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.RIGHT);
            bssSize.setLayoutData(data);
            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_38, SWT.NONE); 
            fToolkit.createLabel(overviewComposite, Messages.KernelConfigurationEditor_39, SWT.NONE); 

            dataSize = fToolkit.createLabel(overviewComposite, "", SWT.RIGHT); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.RIGHT);
            dataSize.setLayoutData(data);
            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_40, SWT.NONE); 
            fToolkit.createLabel(overviewComposite, Messages.KernelConfigurationEditor_41, SWT.NONE); 
            totalSize = fToolkit.createLabel(overviewComposite, "", SWT.RIGHT); //$NON-NLS-1$
            data = new TableWrapData(TableWrapData.RIGHT);
            totalSize.setLayoutData(data);
            fToolkit.createLabel(overviewComposite,
                    Messages.KernelConfigurationEditor_42, SWT.NONE); 

            section.setClient(overviewComposite);                       
        }
        // Update the editor
        updateOverviewEditorPart();
    }
    
    /**
     * Update the overview editor part.
     */
	public void updateOverviewEditorPart() {
		// Every count and size shown is read from this configuration object, so the page reflects
		// the editor's current, possibly unsaved, state.
		TCLConfiguration kccpi = ((WRVxWorksKCE) getEditor())
				.getKernelConfiguration();
		if (fbFullOptions) {
			// Update the base of the label.
			boolean basedOnBsp = false;
			boolean basedOnProject = false;
			String baseType = ""; //$NON-NLS-1$
			String baseLabelText = ""; //$NON-NLS-1$
			String baseBspProject = ""; //$NON-NLS-1$
			String baseToolchain = ""; //$NON-NLS-1$
			String baseKernelLib = null;
			// Computes the number of selected components number.
			int numberOfAvailableComponent = kccpi.getComponentsMap().size();
			int numberOfSelectedComponent = kccpi.getUsedComponents().length;
			int numberOfAvailableFeature = 0;
			int numberOfSelectedFeature = 0;
			// Features are counted only if the feature row was created.
			if (nbSelectedFeature != null) {
				numberOfAvailableFeature = kccpi.getFeatureComponents().size();
				numberOfSelectedFeature = kccpi.getSelectedFeatures().length;
			}

			int numberOfAvailableBundle = 0;
			int numberOfSelectedBundle = 0;

			// The available bundle total adds the selected bundles to the available ones, so the
			// editor's available list holds only bundles that are not selected; for example, 4
			// unselected plus 2 selected produce 2 out of 6.
			numberOfAvailableBundle = ((WRVxWorksKCE) getEditor())
					.getAvailableBundles().size()
					+ ((WRVxWorksKCE) getEditor()).getSelectedBundles().size();
			numberOfSelectedBundle = ((WRVxWorksKCE) getEditor())
					.getSelectedBundles().size();

			String basedBspProject = TCLProjectManagement
					.getBasedOnBspDir(getProject());

			// A config.h file in the base directory marks the project as BSP-based; if it is
			// missing, the project counts as based on another project.
			File f = new File(basedBspProject, "config.h"); //$NON-NLS-1$
			if (f.exists()) {
				basedOnBsp = true;
			}

			basedOnProject = !basedOnBsp;

			// Because basedOnProject is the negation of basedOnBsp, a BSP base picks message 10
			// and every other case picks message 11; the base label text is chosen the same way.
			baseType = basedOnBsp ? Messages.KernelConfigurationEditor_10
					: basedOnProject ? Messages.KernelConfigurationEditor_11
							: Messages.KernelConfigurationEditor_12;
			baseLabelText = basedOnBsp ? Messages.KernelConfigurationEditor_13
					: basedOnProject ? Messages.KernelConfigurationEditor_14
							: Messages.KernelConfigurationEditor_15;

			// A null base directory is shown as message 16 instead of being left blank.
			baseBspProject = basedBspProject == null ? Messages.KernelConfigurationEditor_16
					: basedBspProject;
			baseToolchain = TCLProjectManagement.getToolChainDisplayName(getProject());
			// Setup the overview page with the previous informations.
			baseTypeText.setText(baseType);
			// For example, a BSP base gives message 17, then message 13, then a colon and a space.
			baseLabel.setText(new StringBuilder(String.valueOf(Messages.KernelConfigurationEditor_17))
					.append(baseLabelText).append(": ").toString()); //$NON-NLS-1$
			// Reached only in full mode, where nbSelectedBundle was created, so the label is not
			// null here.
			nbSelectedBundle.setText(new StringBuilder(Integer
					.toString(numberOfSelectedBundle))
					.append(Messages.KernelConfigurationEditor_18)
					.append(Integer.toString(numberOfAvailableBundle))
					.append(Messages.KernelConfigurationEditor_19).toString());
			if (nbSelectedFeature != null) {
				nbSelectedFeature.setText(new StringBuilder(Integer
						.toString(numberOfSelectedFeature))
						.append(Messages.KernelConfigurationEditor_18)
						.append(Integer.toString(numberOfAvailableFeature))
						.append(Messages.KernelConfigurationEditor_19).toString());
			}
			nbSelectedComponent.setText(new StringBuilder(Integer
					.toString(numberOfSelectedComponent))
					.append(Messages.KernelConfigurationEditor_18)
					.append(Integer.toString(numberOfAvailableComponent))
					.append(Messages.KernelConfigurationEditor_19).toString());
			baseText.setText(baseBspProject != null ? baseBspProject : "");
			baseToolchainText.setText(baseToolchain != null ? baseToolchain : "");
			Project tclProject = ((WRVxWorksKCE) getEditor()).getTclProject();
			// The kernel library directory comes from the editor's TCL project; a null value is
			// shown as "default".
			baseKernelLib = tclProject.getBasedOnVSBDir();
			baseKernelLibraryText.setText(baseKernelLib != null ? baseKernelLib
					: "default");
			// Index 0 holds text, 1 holds data and 2 holds bss, which is why bss reads index 2 and
			// data reads index 1. For example, {1000, 200, 300} shows text 1000, bss 300, data 200
			// and total 1500. The sum is plain int addition.
			int[] allSizes = kccpi.getSizes();
			textSize.setText(Integer.toString(allSizes[0]));
			bssSize.setText(Integer.toString(allSizes[2]));
			dataSize.setText(Integer.toString(allSizes[1]));
			totalSize.setText(Integer
					.toString(allSizes[1] + allSizes[0] + allSizes[2]));
			String initialProfile = kccpi.getInitialProfile();
			// A null or empty initial profile is shown as message 21, so the profile cell is never
			// blank.
			if (initialProfile == null || initialProfile.length() == 0) {
				initialProfile = Messages.KernelConfigurationEditor_21;
			}
			projectProfile.setText(initialProfile);
			// A null build-mode string leaves the label's earlier text unchanged.
			if (tclProject.isBuildModeSupported()) {
				String buildMode = tclProject.getBuildSourceModeString();
				if (buildMode != null)
					fBuildMode.setText(buildMode);
			}
		} else {
			// In short mode the rows show plain counts without the available total, and only the
			// component and, if present, feature labels exist.
			int numberOfSelectedComponent = kccpi.getUsedComponents().length;
			nbSelectedComponent.setText(Integer.toString(numberOfSelectedComponent));
			if (nbSelectedFeature != null) {
				nbSelectedFeature.setText(Integer.toString(kccpi.getSelectedFeatures().length));
			}
		}
		// The labels sit in composites of their own inside the sections: lay them all out again.
		getManagedForm().getForm().getBody().layout(true, true);
		// Reflow recomputes the scrolled form's size after the text changes, so longer values are
		// not clipped.
		getManagedForm().reflow(true);
	}
    private void createToolBarActions(IManagedForm managedForm) {
        final ScrolledForm form = managedForm.getForm();
        final IToolBarManager toolBarManager = form.getToolBarManager();
        
        // The action has no text, so the toolbar shows only its image, with the tooltip set below.
        Action helpAction = new Action(null, Action.AS_PUSH_BUTTON) {
            @Override
            public void run() {
                // This is the same help context id that createFormContent binds to the page, so
                // the button and F1 open the same help topic.
                PlatformUI
                        .getWorkbench()
                        .getHelpSystem()
                        .displayHelp("com.belretec.tcl.ui.overview_view"); 
            }
        };
        helpAction.setToolTipText("Help"); 
        helpAction.setImageDescriptor(TCLUIPlugin.getDefault()
                .getImageRegistry().getDescriptor(UIImageRegistry.IMG_HELP));
        toolBarManager.add(helpAction);
        
        // Forcing the update makes the form toolbar show the help button that was just added.
        toolBarManager.update(true);
    }

    /**
     * Refills the page content if the page has been created.
     */
    public void doRevertToSaved() {
        // Refill page content
        if (nbSelectedComponent != null){ // if the page have been created once
            // nbSelectedComponent is assigned while building either page; until then nothing is
            // refreshed.
            updateOverviewEditorPart();
        }
    }
}
