/*
 * Holds the plugin's user-visible text as public static String fields that Eclipse's NLS mechanism
 * fills from a properties bundle. When the class is first loaded, its static initializer asks NLS
 * to read the bundle named by BUNDLE_NAME and copy each value into the field whose name equals the
 * key. After that, callers read the fields directly, with no lookup call, and nothing in the class
 * builds, formats or changes the text. The JVM already supplies the one ordering rule the code
 * needs: class initialization finishes before any field can be read, so every reader sees the
 * loaded values.
 */
package com.belretec.tcl.ui.nls;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS gives access to the protected initializeMessages helper called at the bottom, and
 * the class has no methods of its own. Each field name doubles as a key in the properties file and
 * must match it exactly, including case. If a field is renamed without renaming its key in the
 * base file and in every locale variant, that field falls back to placeholder text at runtime, and
 * the compiler cannot catch the mismatch.
 */
public class Messages extends NLS {

    /**
     * This is a bundle base name, not a file path. It is resolved through the class loader as
     * com/belretec/tcl/ui/nls/Messages.properties, and locale-suffixed variants such as
     * Messages_de.properties are preferred when they match the current locale. If it does not
     * match where the properties file lives, every field below is left with the NLS
     * missing-message placeholder text instead of real text.
     */
    private static final String BUNDLE_NAME = "com.belretec.tcl.ui.nls.Messages";

    /**
     * NLS only assigns fields that are public, static and not final. Every new message therefore
     * needs all three modifiers and no initializer of its own, just like the fields below.
     */
    public static String BuildTargetReferenceDialog_Title;

    public static String WRBuildPropertyPage_UserFlags;

    public static String WRBuildPropertyPage_Content;

    public static String WRBuildPropertyPage_Subprojects;

    /**
     * Numeric suffixes such as _0 through _10 are plain parts of the key. NLS attaches no order or
     * grouping to them, so FindObjectDialog_10 is loaded exactly like FindObjectDialog_1, and a
     * new entry can take any unused name.
     */
    public static String FindObjectDialog_0;

    public static String FindObjectDialog_1;

    public static String FindObjectDialog_2;

    public static String FindObjectDialog_3;

    public static String FindObjectDialog_4;

    public static String FindObjectDialog_5;

    public static String FindObjectDialog_6;

    public static String FindObjectDialog_7;

    public static String FindObjectDialog_8;

    public static String FindObjectDialog_9;

    public static String FindObjectDialog_10;

    /**
     * Keys that share a prefix are grouped only by convention. NLS matches each full field name on
     * its own, so moving a field elsewhere in this class changes nothing at runtime.
     */
    public static String ManipulateComponentGroupDialog_0;

    public static String ManipulateComponentGroupDialog_1;

    public static String ManipulateComponentGroupDialogChoosePage_1;

    public static String ManipulateComponentGroupDialogChoosePage_2;

    public static String ManipulateComponentGroupDialogChoosePage_3;

    public static String ManipulateComponentGroupDialogChoosePage_4;

    public static String ManipulateComponentGroupDialogChoosePage_5;

    public static String ManipulateComponentGroupDialogChoosePage_6;

    public static String ManipulateComponentGroupDialogChoosePage_7;

    public static String ManipulateComponentGroupDialogChoosePage_8;

    public static String ManipulateComponentGroupDialogChoosePage_9;

    public static String ManipulateComponentGroupDialogChoosePage_10;

    /**
     * This group skips several suffix numbers, and that has no effect on loading. NLS does not
     * count or iterate over suffixes; it only looks up each declared name. A key that exists in
     * the properties file but has no field here cannot be read through this class at all.
     */
    public static String ManipulateComponentGroupDialogDependenciesPage_1;

    public static String ManipulateComponentGroupDialogDependenciesPage_2;

    public static String ManipulateComponentGroupDialogDependenciesPage_6;

    public static String ManipulateComponentGroupDialogDependenciesPage_7;

    public static String ManipulateComponentGroupDialogDependenciesPage_9;

    public static String ManipulateComponentGroupDialogDependenciesPage_10;

    public static String ManipulateComponentGroupDialogDependenciesPage_11;

    public static String ManipulateComponentGroupDialogDependenciesPage_13;

    public static String ManipulateComponentGroupDialogDependenciesPage_14;

    public static String ManipulateComponentGroupDialogDependenciesPage_15;

    public static String ManipulateComponentGroupDialogDependenciesPage_16;

    public static String ManipulateComponentGroupDialogDependenciesPage_17;

    public static String ManipulateComponentGroupDialogDependenciesPage_18;

    public static String ManipulateComponentGroupDialogDependenciesPage_19;

    public static String ManipulateComponentGroupDialogDependenciesPage_20;

    public static String ManipulateComponentGroupDialogDependenciesPage_22;

    public static String ManipulateComponentGroupDialogDependenciesPage_23;

    /**
     * This field comes after _22 and _23. Reflection assigns fields by name, not by position, so
     * sorting or regrouping these declarations does not change any loaded value.
     */
    public static String ManipulateComponentGroupDialogDependenciesPage_21;

    public static String KernelEditorContextualMenu_0;

    public static String KernelEditorContextualMenu_1;

    public static String KernelEditorContextualMenu_4;

    public static String KernelEditorContextualMenu_5;

    public static String KernelEditorContextualMenu_8;

    public static String KernelEditorContextualMenu_9;

    public static String KernelEditorContextualMenu_10;

    public static String KernelEditorContextualMenu_11;

    public static String KernelEditorContextualMenu_12;

    public static String KernelEditorContextualMenu_13;

    public static String KernelEditorContextualMenu_14;

    public static String KernelEditorContextualMenu_15;

    public static String KernelEditorContextualMenu_16;

    public static String KernelEditorContextualMenu_17;

    public static String KernelEditorContextualMenu_18;

    public static String KernelEditorContextualMenu_19;

    /**
     * The _2 key sits between _19 and _20, which is string order rather than numeric order.
     * Because lookups go by name, this placement has no runtime effect.
     */
    public static String KernelEditorContextualMenu_2;

    public static String KernelEditorContextualMenu_20;

    public static String KernelEditorContextualMenu_21;

    public static String KernelEditorContextualMenu_23;

    public static String KernelEditorContextualMenu_24;

    public static String KernelEditorContextualMenu_25;

    public static String KernelEditorContextualMenu_26;

    public static String KernelEditorContextualMenu_27;

    public static String KernelEditorContextualMenu_28;

    public static String KernelEditorContextualMenu_3;

    public static String KernelEditorContextualMenu_30;

    public static String KernelEditorContextualMenu_31;

    public static String KernelEditorContextualMenu_32;
    
    public static String KernelEditorContextualMenu_33;
    
    public static String KernelEditorContextualMenu_34;
    
    public static String KernelEditorContextualMenu_35;

    public static String KernelEditorContextualMenu_36;
    
    public static String KernelEditorContextualMenu_37;
    
    public static String KernelEditorContextualMenu_38;

    public static String KernelEditorContextualMenu_39;
    
    public static String KernelEditorContextualMenu_40;
    
    public static String KernelEditorContextualMenu_41;

    public static String KernelEditorContextualMenu_42;
    
    /**
     * The editor keys in this list start at _10. A reference to a name that is not declared here,
     * such as KernelConfigurationEditor_0, fails at compile time. A declared field with no
     * matching properties key only shows up at runtime.
     */
    public static String KernelConfigurationEditor_10;

    public static String KernelConfigurationEditor_11;

    public static String KernelConfigurationEditor_12;

    public static String KernelConfigurationEditor_13;

    public static String KernelConfigurationEditor_14;

    public static String KernelConfigurationEditor_15;

    public static String KernelConfigurationEditor_16;

    public static String KernelConfigurationEditor_17;

    public static String KernelConfigurationEditor_18;

    public static String KernelConfigurationEditor_19;

    public static String KernelConfigurationEditor_21;

    public static String KernelConfigurationEditor_23;

    public static String KernelConfigurationEditor_27;

    public static String KernelConfigurationEditor_28;

    public static String KernelConfigurationEditor_29;

    public static String KernelConfigurationEditor_30;

    public static String KernelConfigurationEditor_31;

    public static String KernelConfigurationEditor_32;

    public static String KernelConfigurationEditor_33;

    public static String KernelConfigurationEditor_34;

    public static String KernelConfigurationEditor_35;

    public static String KernelConfigurationEditor_36;

    public static String KernelConfigurationEditor_37;

    public static String KernelConfigurationEditor_38;

    public static String KernelConfigurationEditor_39;

    public static String KernelConfigurationEditor_40;

    public static String KernelConfigurationEditor_41;

    public static String KernelConfigurationEditor_42;

    public static String KernelConfigurationEditor_43;

    public static String KernelConfigurationEditor_44;

    public static String KernelConfigurationEditor_45;

    /**
     * Descriptive suffixes like Switch_VSB work the same way as numeric ones. The underscores and
     * capitals must still agree character for character with the properties key.
     */
    public static String KernelConfigurationEditor_Switch_VSB;

    public static String KernelConfigurationEditor_Validate_VIP;

    public static String KernelConfigurationEditor_Switch_VSB_Selection;

    public static String KernelConfigurationEditor_Error_switching_VSB;

    public static String KernelConfigurationEditor_Error_checking_VIP;

    public static String KernelConfigurationEditor_Title_checking_VIP;

    public static String KernelConfigurationEditor_Checking_VIP_OK;

    /**
     * Values are stored exactly as read from the bundle, with no argument substitution. Any
     * {0}-style placeholder in a value stays literal until a caller formats it, for example with
     * NLS.bind.
     */
    public static String WRVSBInfoPropertyPage_Supported_BSPS;

    public static String WRVSBInfoPropertyPage_Base_CPU;

    public static String WRVSBInfoPropertyPage_Base_BSP;

    public static String WRVSBInfoPropertyPage_Switch_Base;

    public static String WRVSBInfoPropertyPage_Switch_CPU_Title;

    public static String WRVSBInfoPropertyPage_Switch_BSP_Title;

    public static String WRVSBInfoPropertyPage_Browse;

    public static String WRVSBInfoPropertyPage_ResetConfig;

    /**
     * The language is chosen once, at class load, from the locale in effect at that moment.
     * Changing the locale later does not reload these fields, because the static initializer never
     * runs again in the same class loader.
     */
    public static String VSBConfiguration_Title_Reset;

    public static String VSBConfiguration_Message_Reset;

    public static String VSBConfiguration_Error_resetting_config;

    public static String VSBConfiguration_Title_Switch;

    public static String VSBConfiguration_Message_Switch_BSP;

    public static String VSBConfiguration_Message_Switch_CPU;

    /**
     * Every field is shared across the plugin and can be written. Assigning to one at runtime
     * changes the text for every caller that reads it afterwards, because there is no per-caller
     * copy.
     */
    public static String KernelConfigurationComponentManagement_0;

    public static String KernelConfigurationComponentManagement_1;

    public static String KernelConfigurationComponentManagement_2;

    public static String KernelConfigurationComponentManagement_3;

    public static String KernelConfigurationComponentManagement_4;

    public static String KernelConfigurationComponentManagement_5;

    public static String KernelConfigurationComponentManagement_6;

    public static String KernelConfigurationComponentManagement_7;

    public static String KernelConfigurationComponentManagement_8;

    public static String KernelConfigurationComponentManagement_9;

    public static String KernelConfigurationComponentManagement_10;

    public static String KernelConfigurationComponentManagement_12;

    public static String KernelConfigurationComponentManagement_13;

    public static String KernelConfigurationComponentManagement_14;

    public static String KernelConfigurationComponentManagement_15;

    public static String KernelConfigurationComponentManagement_16;

    public static String KernelConfigurationComponentManagement_17;

    public static String KernelConfigurationComponentManagement_18;

    public static String KernelConfigurationComponentManagement_19;

    public static String KernelConfigurationComponentManagement_20;

    public static String KernelConfigurationComponentManagement_21;

    public static String KernelConfigurationComponentManagement_22;

    public static String KernelConfigurationComponentManagement_23;

    /**
     * Adding a message takes two matching edits: a field here and a key=value line in the base
     * properties file. A locale file may leave the key out. In that case the base file's value is
     * kept, because NLS reads the base bundle first and lets more specific locale files override
     * it.
     */
    public static String TCLUIPlugin_0;

    public static String TCLUIPlugin_1;

    public static String TCLUIPlugin_2;

    public static String TCLUIPlugin_3;
    
    public static String TCLUIPlugin_4;
    
    public static String TCLUIPlugin_5;

    public static String AutoScaleDialog_0;

    public static String AutoScaleDialog_1;

    /**
     * A named suffix such as NoteMessage can sit among numbered siblings. The suffix style within
     * a prefix carries no meaning for loading.
     */
    public static String AutoScaleDialog_NoteMessage;

    public static String AutoScaleDialog_2;

    public static String AutoScaleDialog_3;

    public static String AutoScaleDialog_4;

    public static String AutoScaleDialog_5;

    public static String AutoScaleDialog_6;

    public static String AutoScaleDialog_7;

    public static String WRBSPProjectWizard_0;

    public static String WRBSPProjectWizard_1;

    public static String WRBSPProjectWizard_2;

    public static String WRBSPProjectWizard_3;

    public static String WRBSPProjectWizard_4;

    public static String WRBSPProjectWizard_5;

    public static String WRBSPProjectWizard_6;
    
    /**
     * This list starts the group at _3 and declares _0 further down. Only the field names matter,
     * so a missing or late number is not a problem.
     */
    public static String BIPSetupScreen_3;
    
    public static String BIPSetupScreen_4;
    
    public static String BIPSetupScreen_5;

    public static String BIPSetupScreen_6;

    public static String BIPSetupScreen_7;

    public static String BIPSetupScreen_8;

    public static String BIPSetupScreen_9;

    public static String BIPSetupScreen_0;
    
    public static String BIPSetupScreen_sourceBuildProj;
    
    public static String BIPSetupScreen_sourceBuildProjSelect;
    
    public static String BIPSetupScreen_10;
    
    public static String BIPSetupScreen_11;
    
    public static String BIPSetupScreen_12;
    
    public static String BIPSetupScreen_13;
    
    public static String BIPSetupScreen_14;

    public static String BIPSetupScreen_15;

    public static String BIPSetupScreen_16;

    public static String BIPSetupScreen_17;

    public static String BIPSetupScreen_18;

    public static String BIPSetupScreen_19;
    
    public static String BIPSetupScreen_20;

    public static String BIPSetupScreen_21;

    public static String BIPSetupScreen_22;

    public static String BIPSetupScreen_23;

    public static String BIPSetupScreen_24;

    public static String BIPSetupScreen_25;

    public static String BIPSetupScreen_26;

    public static String BIPSetupScreen_set_up;

    public static String BIPSetupScreen_Base;
    
    public static String BIPSetupScreen_existing_project;
    
    public static String BIPSetupScreen_bsp;
    
    public static String BIPSetupScreen_vsb;

    /**
     * These are the only two keys with this prefix. A group of one or two entries is as valid as a
     * larger one, because prefixes are never read as groups.
     */
    public static String CIPSetupScreen_6;
    
    public static String CIPSetupScreen_15;
    
    public static String BIPOptionScreen_0;

    public static String BIPOptionScreen_1;

    public static String BIPOptionScreen_2;

    public static String BIPOptionScreen_3;

    public static String BIPOptionScreen_4;
    
    public static String BIPOptionScreen_5;

    public static String BIPOptionScreen_6;
    
    /**
     * The _5 suffix is absent between _4 and _6. Any reference to that absent name fails at
     * compile time rather than loading blank text.
     */
    public static String BIPProfileScreen_0;

    public static String BIPProfileScreen_1;

    public static String BIPProfileScreen_2;

    public static String BIPProfileScreen_3;

    public static String BIPProfileScreen_4;
    
    public static String BIPProfileScreen_6;

    public static String BIPProfileScreen_7;

    public static String BIPProfileScreen_8;

    public static String BIPProfileScreen_9;

    public static String BIPProfileScreen_10;

    public static String BIPWizard_1;

    public static String BIPWizard_2;

    public static String BIPWizard_3;

    public static String BIPWizard_4;

    /**
     * This key sits in the middle of the BIPWizard entries, but its placement links it to nothing.
     * Like every other field, it is loaded on its own name.
     */
    public static String VIPWizard_4;

    public static String BIPWizard_5;

    public static String BIPWizard_6;

    public static String BIPWizard_7;

    public static String BIPWizard_8;

    public static String BIPWizard_10;

    public static String BIPWizard_11;

    public static String BIPWizard_15;

    public static String BIPWizard_17;

    public static String BIPWizard_18;

    public static String BIPWizard_19;

    public static String BIPWizard_20;

    public static String BIPWizard_21;

    public static String BIPWizard_22;

    public static String BIPWizard_23;

    public static String CIPWizard_2;

    public static String CIPWizard_10;

    public static String CIPWizard_OptionsTitle;

    public static String CIPWizard_OptionsDescription;

    public static String WRVSBProjectWizard_0;

    public static String WRVSBProjectWizard_1;

    public static String WRVSBProjectWizard_2;

    public static String WRVSBProjectWizard_3;

    public static String WRVSBProjectWizard_4;

    public static String WRVSBProjectWizard_5;

    public static String WRVSBProjectWizard_6;

    /**
     * Lowercase suffixes such as _title are distinct from capitalised ones. A properties key
     * ending in Title would not fill this field, and the field would show placeholder text
     * instead.
     */
    public static String WRVSBProjectImportWizard_title;

    public static String WRVSBProjectImportWizardPage1_0;

    public static String WRVSBProjectImportWizardPage1_1;

    public static String WRVSBProjectImportWizardPage1_2;

    public static String WRVSBProjectImportWizardPage1_3;

    public static String WRVSBProjectImportWizardPage1_4;

    public static String WRVSBProjectImportWizardPage1_5;

    public static String WRSetupVSBPage_0;

    public static String WRSetupVSBPage_1;

    public static String WRSetupVSBPage_2;

    public static String WRSetupVSBPage_3;

    public static String WRSetupVSBPage_4;

    public static String WRSetupVSBPage_5;

    /**
     * A digit inside the prefix is an ordinary character of the key. It is matched literally, like
     * the rest of the name.
     */
    public static String WRBase6BIPImportWizard_0;

    public static String WRBase6BIPImportWizard_4;

    public static String WRBase6BIPImportWizard_5;

    public static String WRBase6BIPImportWizard_6;

    public static String WRBase6BIPImportWizard_7;
    
    public static String WRBase6BIPImportWizard_8;
    
    public static String WRBase6BIPImportWizard_9;
    
    public static String WRBase6BIPImportWizard_10;
    
    public static String WRBase6BIPImportWizard_11;

    public static String WRBase6BIPImportWizardPage1_0;

    public static String WRBase6BIPImportWizardPage1_1;

    public static String WRBase6BIPImportWizardPage1_2;
    
    public static String WRBase6BIPImportWizardPage1_3;
    
    public static String WRBase6BIPImportWizardPage1_4;
    
    public static String WRBase6BIPImportWizardPage1_5;

    public static String WRBase6CIPImportWizardPage1_0;

    public static String WRBase6CIPImportWizardPage1_1;

    public static String WRBase6CIPImportWizardPage1_2;
    
    public static String WRBase6CIPImportWizardPage1_3;

    public static String WRBase6CIPImportWizardPage1_5;

    public static String WRSetupBSPPage_0;

    public static String WRSetupBSPPage_1;
    
    public static String WRSetupBSPPage_2;
    
    public static String WRSetupBSPPage_3;

    public static String WRSetupBSPPage_4;

    public static String WRSetupBSPPage_Copy_BSP;

    public static String WRSetupBSPPage_BSP_error;

    public static String WRSetupBSPPage_BSP_not_supported;

    public static String WRTornadoImportWizard_0;

    public static String WRTornadoImportWizard_6;

    public static String WRTornadoImportWizard_7;

    public static String WRTornadoImportWizard_8;

    public static String WRTornadoImportWizard_9;

    public static String WRTornadoImportWizard_10;

    public static String WRTornadoImportWizard_11;

    public static String WRTornadoImportWizard_12;

    public static String WRTornadoImportWizard_13;

    public static String WRTornadoImportWizardPage1_0;

    public static String WRTornadoImportWizardPage1_1;

    public static String WRTornadoImportWizardPage1_2;

    public static String WRTornadoImportWizardPage1_3;
    
    public static String WRTornadoImportWizardPage1_4;

    public static String WRTornadoImportWizardPage1_5;

    public static String WRTornadoImportWizardPage1_6;

    public static String WRTornadoImportWizardPage1_7;

    public static String WRTornadoImportWizardPage1_8;
    
    public static String WRTornadoImportWizardPage1_9;
    
    public static String WRTornadoImportWizardPage1_10;
    
    public static String WRTornadoImportWizardPage1_11;

    public static String WRTornadoImportWizardPage1_12;

    /**
     * Named suffixes such as DKM, RTP and SL are used here as they stand. Renaming any of them
     * requires the same change in every properties file.
     */
    public static String WRAbstractImportWizardPage_Migrate_To;

    public static String WRAbstractImportWizardPage_DKM;

    public static String WRAbstractImportWizardPage_RTP;

    public static String WRAbstractImportWizardPage_SL;

    public static String WRVxWorksKCEditAction_0;

    public static String WRVxWorksKCEditAction_1;

    public static String WRVxWorksKCEditAction_2;

    public static String WRVxWorksKCESubmenuAction_0;

    public static String WRVxWorksKCESubmenuAction_1;

    public static String WRVxWorksKCESubmenuAction_2;

    public static String WRVxWorksKCESubmenuAction_4;

    public static String WRVxWorksKCESubmenuAction_6;

    public static String WRVIPInfoPropertyPage_0;

    /**
     * This group skips _5, and loading is unaffected. Each declared field is assigned on its own,
     * whether or not its neighbours exist.
     */
    public static String BuildPropertyPage_0;

    public static String BuildPropertyPage_1;

    public static String BuildPropertyPage_2;

    public static String BuildPropertyPage_3;

    public static String BuildPropertyPage_4;

    public static String BuildPropertyPage_6;

    public static String BuildPropertyPage_7;

    public static String BuildPropertyPage_8;

    public static String SwitchBuildModeAction_0;

    public static String SwitchBuildModeAction_1;

    public static String WRVxWorksKCE_0;

    public static String WRVxWorksKCE_1;

    public static String WRVxWorksKCE_2;

    public static String WRVxWorksKCE_3;

    public static String OverviewPage_0;

    public static String OverviewPage_1;

    public static String BundlePage_0;

    public static String BundlePage_1;

    public static String BundlePage_2;

    public static String BundlePage_3;

    public static String BundlePage_4;

    public static String BundlePage_5;

    public static String BundlePage_6;

    public static String ComponentsPage_0;

    public static String ComponentsPage_1;

    public static String ComponentsPage_2;

    /**
     * _20 and _21 are declared before _3, following string order. Reordering these declarations
     * has no runtime effect.
     */
    public static String ComponentsPage_20;

    public static String ComponentsPage_21;

    public static String ComponentsPage_3;

    public static String ComponentsPage_4;

    public static String ComponentsPage_5;

    public static String ComponentsPage_6;

    public static String ComponentsPage_7;

    public static String ComponentsPage_8;

    public static String ComponentsPage_9;

    public static String ComponentsPage_10;

    public static String ComponentsPage_11;

    public static String ComponentsPage_12;

    public static String ComponentsPage_13;

    public static String ComponentsPage_14;

    public static String ComponentsPage_15;

    public static String ComponentsPage_16;

    public static String ComponentsPage_17;

    public static String ComponentsPage_18;

    public static String ComponentsPage_19;

    /**
     * A single key under its own prefix behaves like any other field here. It is filled at class
     * load and read directly by callers.
     */
    public static String ParameterCellEditor_0;

    public static String ResourceNavigator_openWith;
    
    /**
     * Keys do not need a class-style prefix. A key only has to be a legal Java identifier that
     * matches a properties key exactly. A properties key containing dots or hyphens can therefore
     * never fill a field of this class.
     */
    public static String Kernel_Configuration;
    
    public static String Source_Build_Configuration;

    /**
     * The BSPVTS entries are declared without blank lines between them. Layout and grouping in the
     * source are irrelevant to NLS, which sees only field names and modifiers.
     */
    public static String BSPVTS_BSPValidationTestSuite;
    public static String BSPVTS_ConfigureBoard;
    public static String BSPVTS_Configuration;
    public static String BSPVTS_ConfigureSuite;
    public static String BSPVTS_ConfigureHost;
    public static String BSPVTS_BuildRunTests;
    public static String BSPVTS_BuildTests;
    public static String BSPVTS_RunTests;
    public static String BSPVTS_ShowResults;
    public static String BSPVTS_MakeWritable;
    public static String BSPVTS_NoBSPVTSPropertiesAvailable;
    public static String BSPVTS_SuiteConfiguration;
    public static String BSPVTS_TestSuite;
    public static String BSPVTS_TestMessageTimeout;
    public static String BSPVTS_BoardConfiguration;
    public static String BSPVTS_BoardName;
    public static String BSPVTS_UseAsBarcode;
    public static String BSPVTS_HostConfiguration;
    public static String BSPVTS_HostName;
    public static String BSPVTS_HostIPAddress;
    public static String BSPVTS_UserName;
    public static String BSPVTS_Password;
    public static String BSPVTS_HostParameterNote;
    public static String BSPVTS_SaveProperties;
    public static String BSPVTS_ProjectClosedMessage;
    public static String BSPVTS_ReadOnlyMessage;
    public static String BSPVTS_TimeoutMessage;
    public static String BSPVTS_BoardNameMessage;
    public static String BSPVTS_HostIPMessage;

    static {
        // Static initializers and field initializers run in textual order. Because this block is
        // last, any initializer written on a field above would run first and then be replaced by
        // the loaded text. This call is also the only place the fields are assigned, so the first
        // access to any field, such as Messages.TCLUIPlugin_0, triggers the reading and parsing of
        // the properties files.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

}
