package com.belretec.tcl.ui;

import com.belretec.ui.jface.AbstractImageRegistry;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.Bundle;

/**
 * Load all used images for the tcl.ui plugin.
 */
public class UIImageRegistry extends AbstractImageRegistry {
	
	/* Store to save the parameters of images. */
	private static LinkedList<Object[]> fStore= new LinkedList<Object[]>();
	
	/**
	 * Initialize the images so they will be loaded by the {@link UIImageRegistry#initialize()}, and can be accessible only through their constants.
	 * @param dir the icon directory 
	 * @param name the image name
	 * @return the name
	 */
	private static String add(String dir, String name) {
		// fStore must stay declared above the image constants. Static fields initialize in textual
		// order, so otherwise add() would find it null. Entries are appended in declaration order.
		fStore.add(new Object[] { dir, name });
		// Each constant is just the file name, so two images with the same name in different
		// directories would get equal constants. For example, IMG_BANNER is "banner.gif", loaded
		// from "TCL".
		return name;
	}
	
	/* Initialize all images. */
	public static final String IMG_BANNER= add("TCL", "banner.gif"); 	//$NON-NLS-1$ //$NON-NLS-2$
	public static final String IMG_COLLAPSE= add("TCL", "collapse.png"); 	//$NON-NLS-1$ //$NON-NLS-2$
	public static final String IMG_EXPAND= add("TCL", "expand.png"); 	//$NON-NLS-1$ //$NON-NLS-2$
	public static final String IMG_COLLAPSE_ALL= add("TCL", "collapse_all.png"); 	
	public static final String IMG_EXPAND_ALL= add("TCL", "expand_all.png"); 
	public static final String IMG_FILTER= add("TCL", "filter.gif"); 
	public static final String IMG_SHOW= add("TCL", "show.gif"); 
	public static final String IMG_HELP= add("TCL", "help.gif"); 
	public static final String ICON_KernelConfiguration 						= add("TCL", "kernelconfiguration.gif"); 						//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_KernelComponentOneChoiceFolder 				= add("TCL", "componentfolder_radiochoice.gif"); 									//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_AvailableKernelComponentFolder 				= add("TCL", "componentfolder_available.gif"); 									//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_UnavailableKernelComponentFolder 			= add("TCL", "componentfolder_unavailable.gif"); 							//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_SelectedKernelComponentFolder 				= add("TCL", "componentfolder_selected.gif"); 									//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_SelectedUnavailableKernelComponentFolder 	= add("TCL", "componentfolder_selectedunavailable.gif"); 				//$NON-NLS-1$ //$NON-NLS-2$	
	public static final String ICON_AvailableKernelFeature 						= add("TCL", "feature_available.gif"); 											//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_UnavailableKernelFeature 					= add("TCL", "feature_unavailable.gif"); 										//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_SelectedKernelFeature 						= add("TCL", "feature_selected.gif"); 											//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_SelectedUnavailableKernelFeature 			= add("TCL", "feature_selectedunavailable.gif"); 								//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_AvailableKernelComponent 					= add("TCL", "component_available.gif"); 										//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_UnavailableKernelComponent 					= add("TCL", "component_unavailable.gif"); 									//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_SelectedKernelComponent 					= add("TCL", "component_selected.gif"); 										//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_SelectedUnavailableKernelComponent 			= add("TCL", "component_selectedunavailable.gif"); 							//$NON-NLS-1$ //$NON-NLS-2$
	public static final String ICON_AvailableParameter							= add("TCL", "parameter_available.gif");
	public static final String ICON_SelectedParameter							= add("TCL", "parameter_selected.gif");
	public static final String ICON_UnavailableParameter						= add("TCL", "parameter_unavailable.gif");
	public static final String ICON_SelectedUnavailableParameter				= add("TCL", "parameter_selectedunavailable.gif");
	public static final String ICON_FindObject									= add("TCL","find_object.gif");
	public static final String ICON_AddComponent								= add("TCL","add_component.gif");
	public static final String ICON_RemoveComponent								= add("TCL","remove_component.gif");
	public static final String ICON_AddFeature									= add("TCL","add_feature.gif");
	public static final String ICON_RemoveFeature								= add("TCL","remove_feature.gif");
	public static final String ICON_AddComponentFolder							= add("TCL","add_componentfolder.gif");
	public static final String ICON_RemoveComponentFolder						= add("TCL","remove_componentfolder.gif");


	/* Initialize overlays images. */
	public static final String OVERLAY_Changed   	    						 	= add("ovr16", "changed_co.gif");//$NON-NLS-2$ //$NON-NLS-2$
	/**
	 * Overlay images come from the "ovr16" directory rather than "TCL".
	 */
	public static final String OVERLAY_Warning  	        						= add("ovr16", "warning_co.gif");//$NON-NLS-2$ //$NON-NLS-2$
	public static final String OVERLAY_Error   	    	    					= add("ovr16", "error_co.gif");//$NON-NLS-2$ //$NON-NLS-2$
	public static final String OVERLAY_Implicit   	       						= add("ovr16", "implicit_co.gif");//$NON-NLS-2$ //$NON-NLS-2$
	public static final String OVERLAY_Explicit   	       						= add("ovr16", "explicit_co.gif");//$NON-NLS-2$ //$NON-NLS-2$
	
	
	/**
	 * Create an AbstractImageRegistry for the UIImageRegistry.
	 *
	 * @param plugin the current plugin
	 */
	UIImageRegistry(Plugin plugin) {
		// Package-private; TCLUIPlugin.createImageRegistry creates it with the plugin instance.
		super(plugin);
	}
	
	/**
	 * Initialize the ImageRegistry by loading all Images contained in the {@link UIImageRegistry#fStore}.
	 * 
	 */
	public void initialize()
	{
		// fStore is static, so every instance walks the same shared list of registered images.
		for (Iterator<Object[]> iter= fStore.iterator(); iter.hasNext();) 
		{
			Object[] element= iter.next();
			// Two-element entries are {dir, name}. Any other entry must be {plugin id, String[]
			// dirs, name}, or the casts below throw ClassCastException.
			if (element.length == 2)
			{
				String dir= (String) element[0];
				String name= (String) element[1];
				// The file name serves as both the registry key and the file to load.
				localImage(name, dir, name);
			}
			else /* externalImage. */
			{
				String plugin= (String) element[0];
				String[] dirs= (String[]) element[1];
				String name= (String) element[2];
				externalImage(name, plugin, dirs, name);
			}
		}
	}
	
    /**
     * Helper method to access an image of the org.eclipse.ui plugin.
     * 
     * @param path the path of the image, relative to the platform icon folder.
     * 
     * @return the image descriptor
     */
    public static ImageDescriptor getPlatformImageDescriptor(String path) {
        // The path is resolved inside the org.eclipse.ui bundle. For example, "etool16/x.gif"
        // becomes "icons/full/etool16/x.gif".
        String ICON_PATH = "icons/full/"; //$NON-NLS-1$
        //Default setting for the plugin that keeps the image is
        // org.eclipse.ui
        Bundle bundle = Platform.getBundle("org.eclipse.ui"); //$NON-NLS-1$
        // getEntry returns null when no such file exists in the bundle.
        URL url = bundle.getEntry(ICON_PATH + path);
        return ImageDescriptor.createFromURL(url);
    }

}
