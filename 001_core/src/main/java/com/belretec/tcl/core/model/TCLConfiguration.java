package com.belretec.tcl.core.model;

import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.cdf.CDFElement;
import com.belretec.tcl.core.model.components.ComponentFeature;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentFolderSelection;
import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;
import com.belretec.tcl.core.model.tcl.Component;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * Kernel configuration state for a project. Flat name maps are built lazily from the component
 * tree on first request and then cached; nothing here rebuilds them, so later tree changes are not
 * reflected.
 */
public class TCLConfiguration
{
  private ComponentFolder fProjectComponentsTree = null;
  private Component[] fUsedComponents = null;

  private HashMap<String, Object> flatAllItemsMap= null;
  private HashMap<String, Object> flatComponentsMap= null;
  private HashMap<String, Object> flatParametersMap= null;
  private HashMap<String, Object> flatSelectionMap= null;
  private HashMap<String, Object> flatFolderMap= null;

  private boolean isModified = false;

  /**
   * Visit types outside TYPE_START..TYPE_END are ignored by buildFlatHashMapFromComponentTree, so
   * a new type must fall within this range.
   */
  private static final int TYPE_START = 1;

  /** Visit all components items (without sub folders). */
  private static final int  MACRO_NAME        = 1;

  /** Visit all components (sub)folders. */
  private static final int  FOLDER_NAME       = 2;

  /** Visit all components (sub)folders (selection type only). */
  private static final int  SELECTION_NAME    = 3;

  /** Visits all parameters. */
  private static final int  PARAMETER_NAME    = 4;

  /** Visits all components, all parameters, and all folders. */
  private static final int  ALL_NAME          = 5;

  /** Must update this to last element in enum. */
  private static final int TYPE_END = 5;

  private long fModified = 0;

  /** Accompanying project */
  private IProject fProject;

  /** A list of components that have been modified. */
  private List<ComponentModel> fModifiedComponents = new ArrayList<ComponentModel>();

  /** Master list of features. */
  private List<ComponentFeature> fFeatureComponents = new ArrayList<ComponentFeature>();

  /** List of currently selected features. */
  private Component[] fSelectedFeatures = null;

  /** Mapping from names to features and their items. */
  private HashMap<String, Object> flatFeatureMap;

  public TCLConfiguration(IProject project,
    ComponentFolder projectComponentsTree, 
    Component[] usedComponents,
    List<ComponentFeature> featureComponents,
    Component[] selectedFeatures)
  {
    fProject = project;
    fProjectComponentsTree = projectComponentsTree;
    
    // The assert runs only with assertions enabled. Otherwise a null array fails in Arrays.copyOf,
    // and featureComponents and selectedFeatures must be non-null as well.
    assert (usedComponents != null);
    // Arrays.copyOf is shallow. The array is private, but the Component elements are shared with
    // the caller.
    fUsedComponents = Arrays.copyOf(usedComponents, usedComponents.length);

    fFeatureComponents.addAll(featureComponents);
    fSelectedFeatures = Arrays.copyOf(selectedFeatures, selectedFeatures.length);
  }

  public ComponentFolder getComponentTree()
  {
    return fProjectComponentsTree;
  }

  public Component[] getUsedComponents()
  {
    return Arrays.copyOf(fUsedComponents, fUsedComponents.length);
  }

  public void setUsedComponents(Component[] comp)
  {
    fUsedComponents = Arrays.copyOf(comp, comp.length);
  }

  /**
   * Picks up every item from the component tree and 
   * builds a map using the cdf macro name as the key.
   */
  public synchronized HashMap<String, Object> getAllItemsMap()
  {
    // Synchronized so that concurrent first calls build the map only once. The returned map is the
    // live cache, so changes made by a caller are seen by every later caller.
    if (flatAllItemsMap == null)
    {
      flatAllItemsMap = new HashMap<String, Object>(400);
      buildFlatHashMapFromComponentTree(ALL_NAME, flatAllItemsMap, fProjectComponentsTree);
    }
    return flatAllItemsMap;
  }

  /**
   * Picks up macro names and their descriptors for mapping
   * between macro names and descriptors (for user interaction
   * with components).
   */
  public synchronized HashMap<String, Object> getComponentsMap()
  {
    if (flatComponentsMap == null)
    {
      flatComponentsMap = new HashMap<String, Object>(100);
      buildFlatHashMapFromComponentTree(
        MACRO_NAME, flatComponentsMap, fProjectComponentsTree);
    }

    return flatComponentsMap;
  }

  /**
   * Gets a mapping associating parameters with their macro name.
   */
  public synchronized HashMap<String, Object> getParametersMap()
  {
    if (flatParametersMap == null)
    {
      flatParametersMap = new HashMap<String, Object>(100);
      buildFlatHashMapFromComponentTree(
        PARAMETER_NAME, flatParametersMap, fProjectComponentsTree);
    }

    return flatParametersMap;
  }

  /**  
   * Gets a mapping associating selections with their macro name.
   */
  public synchronized HashMap<String, Object> getSelectionsMap()
  {
    if (flatSelectionMap == null)
    {
      flatSelectionMap = new HashMap<String, Object>(100);
      buildFlatHashMapFromComponentTree(
        SELECTION_NAME, flatSelectionMap, fProjectComponentsTree);
    }

    return flatSelectionMap;
  }

  /**  
   * Gets a mapping associating folders with their macro name.
   */
  public synchronized HashMap<String, Object> getFoldersMap()
  {
    if (flatFolderMap == null)
    {
      flatFolderMap = new HashMap<String, Object>(100);
      buildFlatHashMapFromComponentTree(
        FOLDER_NAME, flatFolderMap, fProjectComponentsTree);
    }

    return flatFolderMap;
  }

  public boolean isModified()
  {
    return isModified;
  }

  public void setModified(boolean isModified)
  {
    this.isModified = isModified;
  }

  /**
   * Finds out sizes of all partitions for this kernel configuration.
   * 
   * @return array of 3 integers; zeroes if sizes can not be determined.
   */
  public int[] getSizes()
  {
    int[] allSizes = new int[3];
    Project tclProject = TCLProjectManagement.getProject(fProject);
    if (tclProject == null)
    {
      return allSizes;
    }

    try
    {
      allSizes = tclProject.getComponents().size();
    }
    catch (JTCLException jte)
    {
      // On error, 3 zeroes returned.
      TCLCorePlugin.getDefault().
        logError("Can not determine kernel configuration size", jte);
    }

    // A fresh 3-element array is returned instead of the one from size(). On error the result
    // stays as three zeroes.
    return new int[] {allSizes[0], allSizes[1], allSizes[2]};
  }

  /**
   * Find and return initial profile for this kernel configuration.
   * 
   * @return Initial profile, or empty string if there is no TCL project.
   */
  public String getInitialProfile()
  {
    Project tclProject = TCLProjectManagement.getProject(fProject);
    if (tclProject == null)
    {
      return "";
    }

    return tclProject.getInitialProfile();
  }


  /**
   * Finds a ComponentModel from a macro name.
   * 
   * @param macroName cdf symbolic name.
   * 
   * @return an items ComponentModel, or null, if no items have this name.
   */
  public ComponentModel fromMacroName2ComponentModel(String macroName)
  {
    // The all-items map holds subfolders and items, so the result may be a folder as well as an
    // item. Names not in the map, or mapped to a non-model, give null.
    Object obj = getAllItemsMap().get(macroName);
    
    if (obj instanceof ComponentModel)
    {
      return (ComponentModel)obj;
    }
    else
      return null;
  }
  
  /**
   * This method visits all possible elements in component hierarchy
   * and adds all items of each element into the specified map.
   * 
   * <code>flatMap</code> will be extended with every
   * element under <code>root</code>. If root is null, or type is not one
   * of the defined values, this does nothing.
   * 
   * @param type Type of elements for which item descriptors will be added to the map.
   * @param flatMap  A map which will be extended with all items of all components.
   * @param root  Root from where descend begins.
   */
  private void buildFlatHashMapFromComponentTree(int type, 
    HashMap<String, Object> flatMap, ComponentModel root)
  {
    if ((root == null) || (flatMap == null)) return;
    if ((type < TYPE_START) || (type > TYPE_END)) return;

    // Depth-first: a subfolder's contents are put before the subfolder, and before the current
    // root's items. With duplicate names, the later put wins.
    List<ComponentFolder> folders = root.getComponentFolders();

    // First handle all subfolders.
    Iterator<ComponentFolder> ite = folders.iterator();
    while (ite.hasNext())
    {
      ComponentFolder children = ite.next();
      buildFlatHashMapFromComponentTree(type, flatMap, children);

      // Only subfolders are added under ALL_NAME. The starting root itself is never put into the
      // map.
      if (type == ALL_NAME)
      {
        flatMap.put(children.getName(), children);
      }
    }

    // Handle current folder (only if type asks to do this).
    if (type == FOLDER_NAME || type == SELECTION_NAME)
    {
      // Returning here skips the item loop, so the folder map holds only folders that have a cdf
      // element, including the root.
      if (type == FOLDER_NAME)
      {
        // Do not commit nodes which have no cdf element.
        if (root.getCdfElement() == null) return;

        flatMap.put(root.getName(), root);
        return;
      }
      else if (root instanceof ComponentFolderSelection && 
               type == SELECTION_NAME)
      {
        flatMap.put(root.getName(), root);
        return;
      }
    }

    // Now get all items from current root.
    List<ComponentItem> items = root.getComponentItems();
    Iterator<ComponentItem> itemIte = items.iterator();
    while (itemIte.hasNext())
    {
      ComponentItem children = itemIte.next();
      // Keys are the cdf element names, not the item names, and every item here is expected to
      // have a cdf element.
      CDFElement s = children.getCdfElement();
      if ((type == MACRO_NAME) || (type == ALL_NAME))
      {
        flatMap.put(s.getName(), children);
      }
      else if (type == PARAMETER_NAME)
      {
        List<ComponentParameter> parameters = children.getComponentParametersInternal();
        
        // Items without parameters are left out. The value stored is the item's parameter list,
        // not the item itself.
        if (parameters.size() != 0)
        {
          flatMap.put(s.getName(), parameters);
        }
      }
    }
  }


  /**
   * Modification stamp. This represents file modification stamp
   * in the moment when modifications were done (or last saved).
   * @return modification stamp.
   */
  public long getLastModified()
  {
    return fModified;
  }

  /**
   * Modification stamp. This represents file modification stamp
   * in the moment when modifications were done (or last saved).
   * @param modified
   */
  public void setLastModified(long modified)
  {
    fModified = modified;
  }
  
  /**
   * Clear list of all modified parameters.
   */
  public void cleartModifiedParameters()
  {
    fModifiedComponents.clear();
  }
  
  /**
   * Generate list of all modified component parameters.
   */
  public Iterator<ComponentModel> getModifiedParametersIterator()
  {
    return fModifiedComponents.iterator();
  }
  
  /**
   * Store component as one of the modified components. A component
   * is modified if one or more of its editable parameters is modified.
   * @param cp
   */
  public void addModifiedComponent(ComponentModel cp)
  {
    // contains uses equals and scans the list. Insertion order is kept and duplicates are not
    // added.
    if (!fModifiedComponents.contains(cp))
    {
      fModifiedComponents.add(cp);
    }
  }

  public List<ComponentFeature> getFeatureComponents()
  {
    // Returns the live list, so changes made by the caller change this configuration.
    return fFeatureComponents;
  }

  /**
   * List of selected components. If it does not exist in this list,
   * this is practically the same as deselecting such component.
   * @return components.
   */
  public Component[] getSelectedFeatures()
  {
    return Arrays.copyOf(fSelectedFeatures, fSelectedFeatures.length);
  }

  public void setSelectedFeatures(Component[] features)
  {
    fSelectedFeatures = Arrays.copyOf(features, features.length);
  }

  /**
   * Creates a map with only features inside it.
   */
  public synchronized HashMap<String, Object> getFeatureComponentsMap()
  {
    if (flatFeatureMap == null)
    {
      flatFeatureMap = new HashMap<String, Object>(100);
      buildFlatHashMapFromFeatureTree(flatFeatureMap);
    }

    return flatFeatureMap;
  }

  /**
   * Builds a mapping of names to feature components and their items.
   * @param flatFeatureMap
   */
  private void buildFlatHashMapFromFeatureTree(
    HashMap<String, Object> flatFeatureMap)
  {
    // Each feature is put before its contents, so an item or subfolder with the same name replaces
    // the feature entry.
    for (ComponentFeature feature: getFeatureComponents())
    {
      flatFeatureMap.put(feature.getName(), feature);
      buildFlatHashMapFromComponentTree(ALL_NAME, flatFeatureMap, feature);
    }
  }
}
