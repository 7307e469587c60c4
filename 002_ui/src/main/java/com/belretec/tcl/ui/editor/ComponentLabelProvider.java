/*
 * Supplies the text, icons, foreground colour and font that a component tree or table viewer shows
 * for each element. Icons are chosen by element type and by the element's available and selected
 * flags; parameters use their parent's flags instead of their own. The chosen base icon is then
 * wrapped in a ComponentImageDescriptor, which adds the error, changed and member-state overlays,
 * and is resolved through the plugin's shared image lookup. Colours, styled fonts and base icons
 * are static: the first instance loads them once from the current display and its viewer's control
 * font, and every later instance reuses them.
 */
package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.components.ComponentFeature;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentFolderSelection;
import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.UIImageRegistry;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Label provider for component hierarchy, assumes ComponentModel's and ComponentFolder's
 *  as input as this is a component (layer) view.  ComponentFolder's can be folders
 *  or folder selections (OneChoice behavior) with small icon differences.  ComponentModel's 
 *  along with derived ComponentFeature's and ComponentParameter's allow composite image
 *  decorations that allow finer grained status markers to override the default image.
 */
public class ComponentLabelProvider extends LabelProvider implements ITableLabelProvider, IColorProvider, IFontProvider
{
    /**
     * Read only by initDefaults, to get the control font that the styled fonts are derived from.
     */
    private StructuredViewer fViewer = null;
    /**
     * Static state shared by all instances; fBlackColor also serves as the flag that initDefaults
     * has already run.
     */
    private static Color fBlackColor = null;
    private static Color fGrayColor = null;
    /**
     * The viewer control's own font, taken as is; the three styled fonts below are created from
     * its first FontData entry.
     */
    private static Font fDefaultFont = null;
    /**
     * The styled fonts stay null when the control font has no FontData, so getFont then returns
     * null for those states.
     */
    private static Font fItalicFont = null;
    private static Font fBoldFont = null;
    private static Font fBoldItalicFont = null;
    /**
     * Base icons loaded once from the plugin image registry, grouped in
     * available/selected/unavailable/selected-unavailable sets for folders, features, components
     * and parameters.
     */
    private static Image fKernelComponentOneChoiceFolder = null;
    private static Image fAvailableKernelComponentFolder = null;
    private static Image fSelectedKernelComponentFolder = null;
    private static Image fUnavailableKernelComponentFolder = null;
    private static Image fSelectedUnavailableKernelComponentFolder = null;
    private static Image fAvailableKernelFeature = null;
    private static Image fSelectedKernelFeature = null;
    private static Image fUnavailableKernelFeature = null;
    private static Image fSelectedUnavailableKernelFeature = null;
    private static Image fAvailableKernelComponent = null;
    private static Image fSelectedKernelComponent = null;
    private static Image fUnavailableKernelComponent = null;
    private static Image fSelectedUnavailableKernelComponent = null;
    private static Image fAvailableParameter = null;
    private static Image fSelectedParameter = null;
    private static Image fUnavailableParameter = null;
    private static Image fSelectedUnavailableParameter = null;
    /**
     * When true, column 0 marks default components with a " (default)" suffix.
     */
    private boolean fShowDefault = true;

    /**
     * The first instance must be built on the UI thread after the viewer's control exists, because
     * initDefaults uses Display.getCurrent() and the control's font.
     */
    public ComponentLabelProvider(StructuredViewer viewer)
    {
        fViewer = viewer;
        // Only the first construction loads the defaults, so later viewers get fonts derived from
        // the first viewer's control font.
        if (fBlackColor == null)
                initDefaults();
    }

    /**
     * Get the image for this column
     * 
     * @param element The element for which we are finding an image 
     * @param columnIndex The index of the column
     * 
     * @return Image - the image for the column
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
        // Only the name column (index 0) carries the composite state icon.
        if (columnIndex == 0)
                return getImage(element); // name column gets icon
        
        return null; // no other columns get image
    }
    
    /**
     * Get the text for this column
     * 
     * @param element The element for which we are finding the text 
     * @param columnIndex The index of the column
     * 
     * @return String - the text for the column
     */
    public String getColumnText(Object element, int columnIndex)
    {
            // Any element that is not a ComponentModel gets no text in any column.
            if(element instanceof ComponentModel)
            {
                    ComponentModel cm = (ComponentModel)element;
                    if(columnIndex == 0)
                    {
                        // For example, a default component described as "Network" shows as
                        // "Network (default)" while isShowDefault() is true.
                        if(isShowDefault() && cm.isDefault())
                            return cm.getDescription()+" (default)";
                        return cm.getDescription();
                    }
                    else if (columnIndex == 1)
                    {
                    	// Column 1 shows the raw component name, which is also what ComponentHelp
                    	// uses to build help context IDs.
                    	return cm.getName();
                    }
                    else if (columnIndex == 2)
                    {
                        // Column 2 has text only for parameters; other models fall through to the
                        // final null.
                        if(element instanceof ComponentParameter)
                        {
                                ComponentParameter cp = (ComponentParameter)element;				
                                return cp.getTypeString();
                        }
                    }
                    else if (columnIndex == 3)
                    {
                        // A parameter's value is not held on the parameter itself but read from
                        // its parent's properties under the parameter's name.
                        if(element instanceof ComponentParameter)
                        {
                                ComponentParameter cp = (ComponentParameter)element;	
                                cm = cp.getParent();				
                                if(cm != null)
                                {
                                     Object value = cm.getPropertyValue(cp.getName());
                                     // Non-string values and parameters without a parent leave
                                     // column 3 empty.
                                     if(value instanceof String)
                                     {
                                     return (String)value;
                                     }
                        		
                                }
                        }
                    }

            }
            // Reached for column indexes above 3 and for every case above that produced no text.
            return null;
    }

    /**
     * Return the image for the element specified
     * 
     * @param element The element for which we are finding an image
     * @return Image - the image for the element 
     */
    public Image getImage(Object element)
    {
            // The instanceof checks run from most to least specific: a ComponentFolderSelection is
            // tested inside the folder branch, so it always gets the one-choice icon whatever its
            // flags. The casts to ComponentModel rely on every handled type being a ComponentModel
            // subclass.
            Image image = null;
            if (element instanceof ComponentFolder)
            {
                if (element instanceof ComponentFolderSelection)
                        image = fKernelComponentOneChoiceFolder;
                else if (((ComponentModel)element).isAvailable())
                {
                        if (((ComponentModel)element).isSelected())
                                image = fSelectedKernelComponentFolder;
                        else
                                image = fAvailableKernelComponentFolder;
                }
                else
                        if (((ComponentModel)element).isSelected())
                                image = fSelectedUnavailableKernelComponentFolder;
                        else
                                image = fUnavailableKernelComponentFolder;
            }
            else
                if (element instanceof ComponentItem)
                {
                        if (((ComponentModel)element).isAvailable())
                        {
                                if (((ComponentModel)element).isSelected())
                                        image = fSelectedKernelComponent;
                                else
                                        image = fAvailableKernelComponent;
                        }
                        else
                                if (((ComponentModel)element).isSelected())
                                        image = fSelectedUnavailableKernelComponent;
                                else
                                        image = fUnavailableKernelComponent;
                }
                else
                        if (element instanceof ComponentParameter)
                        {
                                // Parameters take both flags from their parent component; a
                                // parameter with no parent always gets the unavailable icon.
                                ComponentModel cm = ((ComponentParameter)element).getParent();
                                if (cm != null)
                                {
                                        if (cm.isAvailable())
                                        {
                                                if (cm.isSelected())
                                                        image = fSelectedParameter;
                                                else
                                                        image = fAvailableParameter;
                                        }
                                        else
                                                if (cm.isSelected())
                                                        image = fSelectedUnavailableParameter;
                                                else
                                                        image = fUnavailableParameter;
                                }
                                else
                                        image = fUnavailableParameter;
                        }
                        else if (element instanceof ComponentFeature)
                        {
                            if (((ComponentModel)element).isAvailable())
                            {
                                    if (((ComponentModel)element).isSelected())
                                            image = fSelectedKernelFeature;
                                    else
                                            image = fAvailableKernelFeature;
                            }
                            else
                                    if (((ComponentModel)element).isSelected())
                                            image = fSelectedUnavailableKernelFeature;
                                    else
                                            image = fUnavailableKernelFeature;
                        }
                        else
                                return null;
            // Also reached when initDefaults found no icon for a registry key, so no descriptor is
            // built around a null image.
            if (image == null)
                    return null;
            // The descriptor's key joins the base image with the chosen overlay names, so elements
            // that share an icon and the same markers produce the same key for getSharedImage.
            ComponentImageDescriptor desc = new ComponentImageDescriptor((ComponentModel)element, image);			
            return TCLUIPlugin.getDefault().getSharedImage(desc);
   }

    /**
     * Set attribute text for component in Kernel Component view
     * resident in different classes dependent on component's model 
     * hierarchy.
     * @see org.eclipse.jface.viewers.ILabelProvider#getText 
     * (java.lang.Object)
     */
   public String getText(Object element)
   {
       // Plain label text used where the viewer asks for a single label rather than per-column
       // text.
       if (element instanceof ComponentFolder)
               return ((ComponentFolder)element).getDescription();
       if (element instanceof ComponentItem)
               return ((ComponentModel)element).getDescription();
       else
               if (element instanceof ComponentParameter)
               {
                       // As in column 3, the parameter's value is read from the parent under the
                       // parameter's name.
                       ComponentParameter cp = (ComponentParameter)element;	
                       ComponentModel cm = cp.getParent();				
                       if(cm != null)
                       {
                                String stringValue = "";
                                // With assertions enabled a non-string value fails the assert;
                                // otherwise the label ends with an empty value, e.g. a parameter
                                // described as "Size" shows as "Size = ".
                                Object value = cm.getPropertyValue(cp.getName());
                                if(value instanceof String)
                                {
                                stringValue = (String)value;
                                }
                                else
                                {
                                	//*** This should never happen. Something is wrong with 
                                	//***	the component data.
                                	assert(false);
                                }
                                // For example, description "Size" with value "16" gives "Size =
                                // 16".
                                return cp.getDescription()+" = "+stringValue;
                       		
                       }
               }
               else if (element instanceof ComponentFeature)
               {
            	   return ((ComponentFeature)element).getDescription();
               }
       // Returned for unknown element types and for parameters that have no parent.
       return null;
   }
   
   /**
    * Runs only when fBlackColor is still null, on the UI thread, since Display.getCurrent() would
    * otherwise give no display.
    */
   private void initDefaults()
   {
       fBlackColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
       fGrayColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
       fDefaultFont = fViewer.getControl().getFont();
       FontData[] fds = fDefaultFont.getFontData();
       // Guards against a font with no FontData; only the first entry's name and height are used
       // for all three styled fonts.
       if(fds.length > 0)
       {
           String name = fds[0].getName();
           int height = fds[0].getHeight();
           // Three new fonts, one for each style: bold, italic, then bold italic.
           fBoldFont = new Font(Display.getCurrent(), name, height, SWT.BOLD);
           fItalicFont = new Font(Display.getCurrent(), name, height, SWT.ITALIC);
           fBoldItalicFont = new Font(Display.getCurrent(), name, height, SWT.BOLD | SWT.ITALIC);
       }
       // Each base icon is looked up by its UIImageRegistry key; a missing key leaves that field
       // null, which getImage then turns into a null image.
       fKernelComponentOneChoiceFolder = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_KernelComponentOneChoiceFolder);
       fAvailableKernelComponentFolder = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_AvailableKernelComponentFolder);
       fSelectedKernelComponentFolder = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_SelectedKernelComponentFolder);
       fUnavailableKernelComponentFolder = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_UnavailableKernelComponentFolder);
       fSelectedUnavailableKernelComponentFolder = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_SelectedUnavailableKernelComponentFolder);
       fAvailableKernelFeature = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_AvailableKernelFeature);
       fSelectedKernelFeature = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_SelectedKernelFeature);
       fUnavailableKernelFeature = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_UnavailableKernelFeature);
       fSelectedUnavailableKernelFeature = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_SelectedUnavailableKernelFeature);
       fAvailableKernelComponent = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_AvailableKernelComponent);
       fSelectedKernelComponent = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_SelectedKernelComponent);
       fUnavailableKernelComponent = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_UnavailableKernelComponent);
       fSelectedUnavailableKernelComponent = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_SelectedUnavailableKernelComponent);
       fAvailableParameter = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_AvailableParameter);
       fSelectedParameter = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_SelectedParameter);
       fUnavailableParameter = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_UnavailableParameter);
       fSelectedUnavailableParameter = TCLUIPlugin.getDefault().getImage(
                       UIImageRegistry.ICON_SelectedUnavailableParameter);
   }

   /**
    * Greys out unavailable components; parameters follow their parent's availability. Non-model
    * elements and parameters without a parent stay black.
    */
   public Color getForeground(Object node)
   {
       boolean isAvailable = false;
       Color foregroundColor = fBlackColor;
       if (node instanceof ComponentModel)
       {
           ComponentModel cm = (ComponentModel) node;
           if (cm instanceof ComponentParameter)
                   cm = cm.getParent();
           if (cm != null)
           {
               isAvailable = cm.isAvailable();
               if (!isAvailable)
               {
                   foregroundColor = fGrayColor;
               }
           }
       }
       return foregroundColor;
   }

   public Color getBackground(Object node)
   {
	   // Null keeps the viewer's own background for every element.
	   return null;
   }

   /**
    * Parameters again use their parent's flags. Unavailable and unselected gives italic,
    * unavailable and selected gives bold italic, available and selected gives bold, and available
    * and unselected gives the control's default font. Non-model elements and parameters without a
    * parent get null.
    */
   public Font getFont(Object node)
   {
       if (node instanceof ComponentModel)
       {
           ComponentModel cm = (ComponentModel) node;
           if (cm instanceof ComponentParameter)
                   cm = cm.getParent();
           if (cm != null)
           {
               boolean isSelected = cm.isSelected();
               boolean isAvailable = cm.isAvailable();

               // The unavailable cases are tested first so that a selected but unavailable element
               // gets bold italic rather than plain bold.
               if ((!isAvailable) && (!isSelected))
               {
                   return fItalicFont;
               }
               if ((!isAvailable) && (isSelected))
               {
                   return fBoldItalicFont;
               }
               if (isSelected)
               {
                   return fBoldFont;
               }
               return fDefaultFont;
           }
       }
       return null;
   }
   
   /**
    * Only changes the flag read by getColumnText; rows already drawn keep the old text until the
    * viewer asks for their labels again.
    */
   public void setShowDedault(boolean showDefault)
   {
       fShowDefault = showDefault;
   }
   
   public boolean isShowDefault()
   {
       return fShowDefault; 
   }
}
