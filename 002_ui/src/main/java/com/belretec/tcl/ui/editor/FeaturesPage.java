package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.components.ComponentFolder;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Multi-page editor page used for editing feature components.  This
 * uses the ComponentsPage as a base class.   
 *
 */
public class FeaturesPage extends ComponentsPage
{
    /**
     * Passed to ComponentsPage as this page's ID.
     */
    public static final String FEATURES_FORM_ID = "features";

    @Override
    protected String getPageStorePrefix()
    {
        // Store prefix that ComponentsPage uses for this page.
        return "FeaturesPage";
    }

    @Override
    protected String getPageHelpContextID()
    {
        // Page-level help context, supplied to ComponentsPage for this page.
        return "com.belretec.tcl.ui.feature_view";
    }

    /**
     * Create the features form page.
     * 
     * @param editor The editor hosting this page.
     */
    public FeaturesPage(FormEditor editor)
    {
        super(editor, FEATURES_FORM_ID, "Features");
    }

    /**
     * Return the form title for this page.
     * 
     * @return The form title for this page.
     */
    @Override
    protected String getFormTitle()
    {
        return "Features";
    }

    /**
     * Get the user selectable component items.  Merely returns all 
     * the feature components from the configuration, creating the 
     * folder to hold them.
     * @return Feature component input for this page.
     */
    @Override
    public ComponentFolder getInitalInput()
    {
        // A new root folder with no parent is built on every call. The editor must be a
        // WRVxWorksKCE, or the cast below throws ClassCastException.
        ComponentFolder features = new ComponentFolder(null);
        features.addAllFeatures(((WRVxWorksKCE)getEditor()).getKernelConfiguration().getFeatureComponents());
        return features;
    }
}
