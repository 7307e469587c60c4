package com.belretec.tcl.ui.editor;

import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.model.TCLConfiguration;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.TCLProjectManager;
import com.belretec.tcl.core.model.components.ComponentFeature;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.tcl.Component;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.TaskExecutionRunnable;
import com.belretec.tcl.ui.nls.Messages;
import com.belretec.ui.jface.WRDetailedMessageDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * A class that centralizes the kernel configuration component management
 * operations
 * 
 */
public class KernelConfigurationComponentManagement {
	/**
	 * Component tool is opened as a result of a macro component selection
	 */
	
	public static final int COMPONENT_MACRO = 1;

	/**
	 * Component tool is opened as a result of a component description
	 * selection
	 */
	public static final int COMPONENT_DESCRIPTION = 2;

	/**
	 * Include component operation
	 */
	public static final int INCLUDE_COMPONENT = 1;

	/**
	 * Exclude component operation
	 */
	public static final int EXCLUDE_COMPONENT = 2;

	/**
	 * Delayed inclusion, exclusion of a component operation
	 */
	public static final int INCLUDE_EXCLUDE_COMPONENT = 3;

	/**
	 * For a single selection only one single item can be manipulated The
	 * matching additional selection defines what kind of additional selection
	 * can be performed
	 * 
	 * @see KernelConfigurationComponentManagement#SINGLE_WITH_NO_LIMIT_SELECTION_CONSTRAINT
	 */
	public static final int SINGLE_SELECTION_CONSTRAINT = 0;

	/**
	 * For a single selection multiple items can be manipulated The matching
	 * additional selection defines what kind of additional selection can be
	 * performed
	 * 
	 * @see KernelConfigurationComponentManagement#SINGLE_SELECTION_CONSTRAINT
	 */
	public static final int SINGLE_WITH_NO_LIMIT_SELECTION_CONSTRAINT = 1;

	/**
	 * For a range selection multiple items can be manipulated
	 */
	public static final int RANGE_SELECTION_CONSTRAINT = 2;

	/**
	 * Case insensitive sort of component items
	 * 
	 */
	protected static class ComponentItemComparator implements Comparator<ComponentModel> {

		/**
		 * @see java.util.Comparator#compare(Object, Object)
		 */
		public int compare(ComponentModel o1, ComponentModel o2) {

			String desc1 = o1.getDescription();
			String desc2 = o2.getDescription();
			// If either description is null or blank, both items are compared by name instead, so
			// names must then be non-null.
			if ((desc1 == null) || (desc2 == null) || (desc1.trim().length() <= 0) || (desc2.trim().length() <= 0)) {
				String name1 = o1.getName();
				String name2 = o2.getName();
				return name1.compareToIgnoreCase(name2);
			}
			return desc1.compareToIgnoreCase(desc2);
		}
	}

	/**
	 * Selection force flag
	 */
	
	private static boolean fForce = false;

	/**
	 * @param bForce the force to set
	 */
	protected static void setForce(boolean bForce) {
		// The flag is static, so it is shared by every project and every operation that reads it,
		// including runnables executing in a forked thread.
		fForce = bForce;
	}

	/**
	 * @return the force
	 */
	protected static boolean isForce() {
		return fForce;
	}
	
	/**
	 * A class for performing project autoscale.
	 * 
	 */
	private static class ProjectAutoscaleRunnable extends TaskExecutionRunnable {
		/**
		 * Default constructor
		 * 
		 * @param tclProject
		 *            project to enable autoscale
		 */
		ProjectAutoscaleRunnable(Project tclProject) {
			super(tclProject);
		}

		/**
		 * Method to enable the autoscale
		 */
		          public void run()
          throws Exception
        {
          Project tclProject = (Project)getArg(0);
	      if (null != getProgressMonitor()) {
	        getProgressMonitor().worked(1);
	      }
	      String[] autoScaleComponents;
	      try {
	        autoScaleComponents = tclProject.autoscale();
	      } catch (JTCLException jte) {
	        TCLUIPlugin.displayError(Messages.KernelConfigurationComponentManagement_0,
                   jte);
	        // On failure the result still holds two entries, so doAutoScale can index 0 and 1
	        // without a bounds check.
	        autoScaleComponents = new String[] {"", ""}; //$NON-NLS-1$ //$NON-NLS-2$
	      }
	      if (null != getProgressMonitor()) {
	        getProgressMonitor().worked(1);
	      }
	      setTaskReturnValue(autoScaleComponents);
	    }
	}

	/**
	 * Adjusts the member state attribute of a component of the input
	 * configuration 1 which is missing in the input configuration 2 to removed.
	 * 
	 * @param oldComponents
	 *            old component list
	 * @param newComponents
	 *            new component list
	 */
	public static void updateMemeberStateOfRemovedComponents(Component[] oldComponents, Component[] newComponents) {

            // Comparison is by name only. Components present in both lists keep their member
            // state.
            Set<String> hmNew = new HashSet<String>(newComponents.length);
            
            for (int i = 0; i < newComponents.length; ++i) {
              hmNew.add(newComponents[i].getName());
            }
            for (int i = 0; i < oldComponents.length; ++i) {
              if (!hmNew.contains(oldComponents[i].getName())) {
            	Component c = oldComponents[i];
                c.setMemberState(Component.UNKNOWN_MEMBER);
              }
            }		
	}
	
	/**
	 * Returns the list of added, removed components in between a list 1 and
	 * list 2
	 * 
	 * @param oldComponents
	 *            old component list
	 * @param newComponents
	 *            new component list
	 * @return the list of added, removed components in between list 1 and list
	 *         2. May contain NULL objects.
	 */
	public static List<Component> getDiffBetween2ComponentConfigurations(Component[] oldComponents,
		Component[] newComponents) {
		List<Component> diffVec = new ArrayList<Component>();
		
		// Added and changed entries come first, followed by removed ones.
		diffVec.addAll(getAddedComponents(oldComponents, newComponents));
		diffVec.addAll(getRemovedComponents(oldComponents, newComponents));

		return diffVec;
	}

	/**
	 * Returns the list of added components in between a list 1 and list 2
	 * 
	 * @param oldComponents
	 *            old component list
	 * @param newComponents
	 *            new component list
	 * @return the list of added, removed components in between list 1 and list
	 *         2. May contain NULL objects.
	 */
	public static List<Component> getAddedComponents(Component[] oldComponents, Component[] newComponents) {
		Map<String, Component> hmOld = new HashMap<String, Component>(oldComponents.length);

		List<Component> diffVec = new ArrayList<Component>();

		for (int i = 0; i < oldComponents.length; ++i) {
			hmOld.put(oldComponents[i].getName(), oldComponents[i]);
		}
		for (int i = 0; i < newComponents.length; ++i) {
			// A component counts as added when its name is new, or when the name exists in both
			// lists but the member state differs. For example, old {A:1, B:1} and new {A:1, B:0,
			// C:1} give [B, C]. If the old list has duplicate names, only the last entry is kept.
			if (!hmOld.containsKey(newComponents[i].getName())) {
				diffVec.add(newComponents[i]);
			} else {
				Component old = hmOld.get(newComponents[i].getName());
				if (old.getMemberState() != newComponents[i].getMemberState()) {
					diffVec.add(newComponents[i]);
				}
			}
		}
		return diffVec;
	}

	/**
	 * Returns the list of removed components in between a list 1 and list 2
	 * 
	 * @param oldComponents
	 *            old component list
	 * @param newComponents
	 *            new component list
	 * @return the list of removed, removed components in between list 1 and
	 *         list 2. May contain NULL objects.
	 */
	public static List<Component> getRemovedComponents(Component[] oldComponents, Component[] newComponents) {

		Set<String> hmNew = new HashSet<String>(newComponents.length);

		List<Component> diffVec = new ArrayList<Component>();

		for (int i = 0; i < newComponents.length; ++i) {
			hmNew.add(newComponents[i].getName());
		}
		for (int i = 0; i < oldComponents.length; ++i) {
			if (!hmNew.contains(oldComponents[i].getName())) {
				// The returned objects come from the old list, since removed components have no
				// entry in the new one.
				diffVec.add(oldComponents[i]);
			}
		}
		return diffVec;
	}

	/**
	 * Gets a list of subcomponents of the given component folder
	 * 
	 * @param operationType
	 *            Fetches all the components that are probably eligible for
	 *            either include or exclude
	 * @param quickMode
	 *            when true returns only the default components, the non default
	 *            otherwise
	 * @param rootFolder
	 *            the folder to start the search from
	 * @param forceDefault
	 *            whether to force all subcomponents to be "default" for
	 *            including also the non default ones
	 * @return the list of subcomponents
	 */
	public static ComponentModel[] getAllSubComponents(int operationType, boolean quickMode, ComponentModel rootFolder,
		boolean forceDefault) {

		boolean addOnlySelectedComponents = false;
		boolean addOnlyUnselectedComponents = false;

		// INCLUDE_COMPONENT collects unselected but available items, EXCLUDE_COMPONENT collects
		// selected items, and any other value collects items that are selected or available.
		if (operationType == INCLUDE_COMPONENT) {
			addOnlyUnselectedComponents = true;
		} else if (operationType == EXCLUDE_COMPONENT) {
			addOnlySelectedComponents = true;
		}
        List<ComponentModel> items = new ArrayList<ComponentModel>();
        List<ComponentItem> cItems = rootFolder.getComponentItems();
        for(Iterator<ComponentItem> ite=cItems.iterator();ite.hasNext();){
          ComponentModel item = ite.next();
          if(addOnlyUnselectedComponents){
	        if (!item.isSelected() && item.isAvailable()) {
	          // In quick mode only default items qualify, unless forceDefault admits the
	          // non-default ones too.
	          if (quickMode) {
	            if ((item.isDefault() || forceDefault) && !items.contains(item)) {
	              items.add(item);
	            }
	          }else {
	            if (!items.contains(item)) {
	              items.add(item);
	            }
	          }
	        }
          }else if(addOnlySelectedComponents){
	        if (item.isSelected() && !items.contains(item)) {
	          items.add(item);
	        }
          } else {
	        if ((item.isSelected() || item.isAvailable()) && !items.contains(item)) {
	          items.add(item);
	        }
          }
        }

        // Every subfolder is searched, default or not, with the same filters. The results are
        // merged without duplicates and the whole list is sorted by description or name.
        List<ComponentFolder> cFolders = rootFolder.getComponentFolders();
        for(Iterator<ComponentFolder> folderIte=cFolders.iterator();folderIte.hasNext();){
          ComponentFolder cFolder=folderIte.next();
          ComponentModel[] folderItems = getAllSubComponents(operationType, quickMode,
        		  cFolder, forceDefault);

    	  for (int i = 0; i < folderItems.length; ++i) {
    		              ComponentModel item = folderItems[i];
    		              if (!items.contains(item)) {
    		                items.add(item);
    		              }
    		            }
        }

        if (items.size() == 0) {
          return new ComponentModel[] {};
        }

        Collections.sort(items, new ComponentItemComparator());
        return items
                .toArray(new ComponentModel[items.size()]);
	}
	
	/**
	 * Recursive travel through the hierarchy to get all default components
	 * 
	 * @param folder
	 *            the folder to search
	 * @param items
	 *            the result array
	 */
	private static void collectDefaultComponents(ComponentModel folder, List<ComponentModel> items) {

        List<ComponentItem> cItems = folder.getComponentItems();
        // collect default and non selected components
        for(Iterator<ComponentItem> ite=cItems.iterator();ite.hasNext();){
          ComponentItem cItem = ite.next();
          // Only unselected, available, default items are collected, and only default subfolders
          // are descended into. A non-default folder hides all of its contents, even default ones.
          if (!cItem.isSelected() && cItem.isAvailable() && cItem.isDefault() && !items.contains(cItem)) {
        	  items.add(cItem);
          }
        }

        // visit all the subfolders
        List<ComponentFolder> cFolders = folder.getComponentFolders();
        for(Iterator<ComponentFolder> folderIte=cFolders.iterator();folderIte.hasNext();){
          ComponentFolder cFolder=folderIte.next();
          // go through all default subfolders of the folder
            if (cFolder.isDefault()) {
            	collectDefaultComponents(cFolder, items);
            }
        }
	}

	/**
	 * Gets a list of the component items that should be imported when
	 * autoImport option is activated
	 * 
	 * @param rootFolder
	 *            the folder to start the search from
	 * @return the list of selected components
	 */
	public static ComponentModel[] getAllDefaultSubComponents(ComponentModel rootFolder) {
        List<ComponentModel> items = new ArrayList<ComponentModel>();

        collectDefaultComponents(rootFolder, items);

        if (items.size() == 0) {
          return new ComponentModel[] {};
        }

        Collections.sort(items, new ComponentItemComparator());
        return items
                .toArray(new ComponentModel[items.size()]);

	}

	/**
	 * Method to get the dependencies to add/remove (without any warning) a
	 * component (or a group of components) from the image
	 * 
	 * @param includeExcludeMacros
	 *            macro component input
	 * @param kccpi
	 *            Kernel configuration project interface
	 * @param askedOperation
	 *            defines whether we should perform an inclusion or an
	 *            exclusion operation
	 * @param project
	 *            the project
	 * @param force
	 *            force flag for the removal dependencies
	 * @return the list of dependent components known to the configuration
	 * @throws JTCLException
	 */
	private static List<ComponentModel> getAddRemoveDep(String includeExcludeMacros, TCLConfiguration kccpi,
		int askedOperation, IProject project, boolean force) throws JTCLException {

		Project tclProject = TCLProjectManagement.getProject(project);

		String[] deps;
		if (askedOperation == INCLUDE_COMPONENT) {
			deps = TCLCommandManager.getInstance().getTclCommands(WRProjectPropertyManager.getInstance().getPlatform(project)).cmpAddDep(tclProject,
				includeExcludeMacros);
		} else {
			deps = TCLCommandManager.getInstance().getTclCommands(WRProjectPropertyManager.getInstance().getPlatform(project)).cmpRemoveDep(tclProject,
				includeExcludeMacros, force);
		}
		Map<String, Object> allComps = kccpi.getComponentsMap();

		List<ComponentModel> comps = new ArrayList<ComponentModel>(deps.length);

		for (int i = 0; i < deps.length; i++) {
			String dep = deps[i];
			
	        // Dependency names unknown to the configuration's component map are skipped, so the
	        // result can be shorter than deps.
	        ComponentModel cm = (ComponentModel)allComps.get(dep);
	        
	          if (null != cm) {
	            comps.add(cm);
	        }
		}
		return comps;
	}

	/**
	 * Method to get the dependencies to add/remove (without any warning) a
	 * component (or a group of components) from the image
	 * 
	 * @param askedOperation
	 *            defines whether we should perform an inclusion or an
	 *            exclusion operation
	 * @param componentsList
	 *            the components to include or exclude
	 * @param sizes
	 *            an output list of integers with the components's sizes after
	 *            operation
	 * @param force
	 *            force flag for the removal dependencies
	 * @return status of the Kernel Configuration Component Management Operation
	 *         includes a list of components that will have their member state
	 *         changed as a consequence of this operation
	 */
	public static KernelConfigurationManagementComponentStatus getDependencies(int askedOperation,
			List<ComponentModel> componentsList, List<Integer> sizes, boolean force) {
		KernelConfigurationManagementComponentStatus kcmcs = new KernelConfigurationManagementComponentStatus();
		
		// OPERATION_SUCCEDEED is used both for success and for nothing to do, and OPERATION_FAILED
		// for errors. An empty list succeeds without contacting the project.
		if (componentsList.size() == 0) {
			kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED;
			return kcmcs; // Nothing to do
		}
		
		ComponentModel compItem = componentsList.get(0);
		String macroName;
        IProject project = compItem.getProject();
        Project tclProject = TCLProjectManagement.getProject(project);
        if (null == tclProject) {
          kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_FAILED;
          return kcmcs;
        }
        TCLConfiguration kccpi = TCLConfigurationManager.getInstance().getKernelConfiguration(project);
		
		// Macro names are joined with single spaces, e.g. [A, B, C] gives "A B C", the form passed
		// to the dependency commands.
		StringBuffer includeExcludeMacros = new StringBuffer(""); //$NON-NLS-1$
		macroName = compItem.getName();

		includeExcludeMacros.append(macroName);

        // the first component is already appended
        Iterator<ComponentModel> nextComp = componentsList.iterator();
        nextComp.next();
        while (nextComp.hasNext()) {
          compItem = nextComp.next();
          macroName = compItem.getName();

          includeExcludeMacros.append(" " + macroName); //$NON-NLS-1$
        }

		List<Component> addedComps = new ArrayList<Component>();
		List<Component> removedComps = new ArrayList<Component>();
		
		try {
			List<ComponentModel> depComps = getAddRemoveDep(includeExcludeMacros.toString(), kccpi,
					askedOperation, project, force);
			
			// The requested components are taken out so that only components affected as a
			// consequence remain in the touched list.
			depComps.removeAll(componentsList);
			
			List<Component> comps = new ArrayList<Component>(depComps.size());
			for ( int i = 0; i < depComps.size(); i++) {
				ComponentModel cm = depComps.get(i);
				// New Component objects are built from the names; they are not the model objects
				// held by the configuration.
				Component comp = new Component(cm.getName());
				comps.add(comp);
			}
			
			// Any operation other than INCLUDE_COMPONENT is treated as a removal, both for the
			// dependency query and for the touched list.
			if (askedOperation == INCLUDE_COMPONENT) {
				addedComps = comps;
			} else {
				removedComps = comps;
			}
          
		} catch (JTCLException jte) {
			TCLUIPlugin.getDefault().logError("error getting component dependencies", jte); //$NON-NLS-1$
			kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_FAILED;
			return kcmcs;
		}

		if (askedOperation == INCLUDE_COMPONENT) {
	      kcmcs.addTouchedComponents(addedComps);
		} else {
		  kcmcs.addTouchedComponents(removedComps);		
		}
		
		kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED;

		// sizes receives exactly three values from the size query over the requested names plus
		// their dependencies. If the query throws, nothing is added and the status stays
		// OPERATION_SUCCEDEED. For INCLUDE_EXCLUDE_COMPONENT no sizes are added.
		if (sizes != null) {
			try {

				if (askedOperation == INCLUDE_COMPONENT) {
					Collection<Component> dependencies = addedComps;
					StringBuffer dependenciesStr = new StringBuffer();

					for ( Iterator<Component> dependencyIte = dependencies.iterator();dependencyIte.hasNext();) {
						String depStr = dependencyIte.next().getName();
						if ((" " + includeExcludeMacros + " ").indexOf(" " + depStr + " ") == -1) {
							dependenciesStr.append(" " + depStr); //$NON-NLS-1$

						}
					}
					String allComponentsForSize = includeExcludeMacros.toString()
							+ dependenciesStr.toString();

					int[] imageSizesInclude = tclProject.getComponents().size(
							allComponentsForSize);
					// The size array returned by the project must hold at least three entries.
					for ( int i = 0; i < 3; i++) {
						sizes.add(imageSizesInclude[i]);
					}
					
					return kcmcs;

				} else if (askedOperation == EXCLUDE_COMPONENT) {
					Collection<Component> dependencies = removedComps;
					StringBuffer dependenciesStr = new StringBuffer();

					for ( Iterator<Component> dependencyIte = dependencies.iterator();dependencyIte.hasNext();) {
						String depStr = dependencyIte.next().getName();
						if ((" " + includeExcludeMacros + " ").indexOf(" " + depStr + " ") == -1) {
							dependenciesStr.append(" " + depStr); //$NON-NLS-1$

						}
					}
					String allComponentsForSize = includeExcludeMacros.toString()
							+ dependenciesStr.toString();

					int[] imageSizesExclude = tclProject.getComponents().size(
							allComponentsForSize);
					for ( int i = 0; i < 3; i++) {
						sizes.add(imageSizesExclude[i]);
					}
					
					return kcmcs;
				}

			} catch (JTCLException jte) {
				TCLUIPlugin.getDefault().logError(
						"Can not determine size for the new kernel configuration", jte); //$NON-NLS-1$
			}
		}
		return kcmcs;
	}

	/**
	 * Displays to the user a detailed page with the components that are
	 * impacted by the include, exclude, delayed include, exclude operation
	 * specified with the operationId 1 - the manipulated components are added
	 * 2- the manipulated components are removed
	 */
	private static ComponentModel[] displayImpactedComponentsForTheOperation(IProject project, int operationType,
			List<ComponentModel> cItems, List<ComponentModel> defaultComponents) {
		ComponentModel[] components = new ComponentModel[] {};
		
		if (cItems.size() == 0) {
			return components;
		}
		
		ManipulateComponentGroupDialog wizard = new ManipulateComponentGroupDialog(operationType, project,
				                                                                   cItems, defaultComponents);

		WizardDialog wizardDialog = new WizardDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		wizard.setWindowTitle();
		wizardDialog.open();
		int exitChoice = wizard.getEndChoice();
		// The force choice is stored from the wizard before the cancel check, so it is updated
		// even when the user cancels.
		fForce = wizard.isForce();
		
		if (exitChoice == ManipulateComponentGroupDialog.CANCEL) {
			return components;
		}

		IWizardPage[] pages = wizard.getPages();
		ManipulateComponentGroupDialogChoosePage firstPage = (ManipulateComponentGroupDialogChoosePage) pages[0];

		components = firstPage.getComponentsToIncludeExclude();
		
		return components;
	}
	
	/**
	 * Method to delayed include or exclude a component (or a group of
	 * components) from the image
	 * 
	 * @param askedOperation
	 *            defines whether we should perform an inclusion or an
	 *            exclusion operation
	 * @param components
	 *            the components to include or exclude
	 * @param defaultComponents
	 *            the default components
	 * @return status of the Kernel Configuration Component Management Operation
	 *         includes a list of components that have their member state
	 *         changed as a consequence of this operation
	 */
	public static synchronized KernelConfigurationManagementComponentStatus includeOrExcludeSelectedComponent(
			int askedOperation, 
			List<ComponentModel> components, List<ComponentModel> defaultComponents) {
		KernelConfigurationManagementComponentStatus kcmcs = new KernelConfigurationManagementComponentStatus();
		
		if (components == null) {
			kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_FAILED;
			return kcmcs;
		}
		
		if (components.size() == 0) {
		  kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED;
		  return kcmcs;
		}
		
		ComponentModel compItem = components.get(0);
        IProject project = compItem.getProject();
        if (null == project) {
          kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_FAILED;
    	  return kcmcs;
        }
        
		// Opens the wizard and blocks until it closes. An empty result, including a cancel,
		// returns OPERATION_FAILED.
		ComponentModel[] subItems = displayImpactedComponentsForTheOperation(project, askedOperation, components, defaultComponents);
		
		if (subItems.length == 0) {
			kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_FAILED;
			return kcmcs;
		}
		
        List<ComponentModel> addRemoveComponents = new ArrayList<ComponentModel>(Arrays.asList(subItems));

		if (askedOperation == INCLUDE_COMPONENT) {
			// Inclusion goes in the include list; every other operation, including
			// INCLUDE_EXCLUDE_COMPONENT, goes in the exclude list.
			return includeOrExcludeSelectedComponent(project, askedOperation, addRemoveComponents, null, fForce);
		} else {
			return includeOrExcludeSelectedComponent(project, askedOperation, null, addRemoveComponents, fForce);
		}
	}

	/**
	 * Include or exclude a series of selected component
	 * 
	 * @param askedOperation
	 *            defines whether we should perform an inclusion or an
	 *            exclusion operation
	 * @return status of the Kernel Configuration Component Management Operation
	 *         includes a list of components that have their member state
	 *         changed as a consequence of this operation
	 */
	public static KernelConfigurationManagementComponentStatus includeOrExcludeSelectedComponent(
			IProject project, int askedOperation, List<ComponentModel> componentsToIncludeList, 
			List<ComponentModel> componentsToExcludeList, boolean force) {
		KernelConfigurationManagementComponentStatus kcmcs = new KernelConfigurationManagementComponentStatus();
		
        Project tclProject = TCLProjectManagement.getProject(project);
        if (null == tclProject) {
	      kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_FAILED;
	      return kcmcs;
        }
        TCLConfiguration kccpi = TCLConfigurationManager.getInstance().getKernelConfiguration(project);
        Component[] oldComponents = kccpi.getUsedComponents();
		ComponentModel[] componentsToInclude;
		if (null == componentsToIncludeList) {
			componentsToInclude = new ComponentModel[0];
		} else {
			componentsToInclude = componentsToIncludeList.toArray(new ComponentModel[componentsToIncludeList
					.size()]);
		}
		ComponentModel[] componentsToExclude;
		if (null == componentsToExcludeList) {
			componentsToExclude = new ComponentModel[0];
		} else {
			componentsToExclude = componentsToExcludeList.toArray(new ComponentModel[componentsToExcludeList
					.size()]);
		}

		// When both lists are empty, OPERATION_SUCCEDEED is returned and no task is run.
		if ((componentsToInclude.length + componentsToExclude.length) == 0) {
			// Nothing to do
	 	    kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED;
			return kcmcs;
		}

		
		ComponentActionFinalStepRunnable ictr = new ComponentActionFinalStepRunnable(tclProject, componentsToInclude,
				componentsToExclude, force);
		String progressMessage = Messages.KernelConfigurationComponentManagement_1;

		if (askedOperation == EXCLUDE_COMPONENT) {
			progressMessage = Messages.KernelConfigurationComponentManagement_2;
		} else if (askedOperation == INCLUDE_EXCLUDE_COMPONENT) {
			progressMessage = Messages.KernelConfigurationComponentManagement_3;
		}
		ictr.setTaskName(progressMessage);
		ictr.setWorkingTime(-1);
		
		IRunnableContext context = new ProgressMonitorDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
	    try {
	        // The task runs forked and cannot be cancelled. An exception from it replaces the
	        // status with a new one holding the exception and OPERATION_FAILED.
	        context.run(true, false, ictr);
	        kcmcs = (KernelConfigurationManagementComponentStatus) ictr.getTaskReturnValue();
	      } catch (Exception e) {
	        kcmcs = new KernelConfigurationManagementComponentStatus();
	        kcmcs.fException = e;
	        kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_FAILED; // there was an error in the task execution
	        ictr.setTaskReturnValue(kcmcs);
	      }

		// The snapshot in oldComponents was taken before the task ran. The configuration is
		// refreshed here so the second read reflects the changes made by the task.
		TCLConfigurationManager.getInstance().updateKernelConfiguration(project);
        kccpi = TCLConfigurationManager.getInstance().getKernelConfiguration(project);
        Component[] newComponents = kccpi.getUsedComponents();
        // Removed components must get member state UNKNOWN_MEMBER before the diff is built. The entries
        // getRemovedComponents returns come from the old list, so they then already carry that
        // state.
        updateMemeberStateOfRemovedComponents(oldComponents, newComponents);
        List<Component> diffObjects = getDiffBetween2ComponentConfigurations(oldComponents, newComponents);
		
        kcmcs.addTouchedComponents(diffObjects);
        // A task that threw keeps its error status OPERATION_FAILED.
        if (kcmcs.fStatus != KernelConfigurationManagementComponentStatus.OPERATION_FAILED)
	        kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED;
		
		return kcmcs;
	}

    /**
     * Include or exclude a series of components with the completion etc.
     * 
     * @param componentsToInclude include these components
     * @param componentsToExclude exclude these components
     * @param tclProject opened TCL project pointer
     * @return KernelConfigurationManagementComponentStatus representing the operation status.
     */
    public static KernelConfigurationManagementComponentStatus includeOrExcludeComponents(int askedOperation, 
    										ComponentModel[] componentsToInclude,
    										ComponentModel[] componentsToExclude, 
    										Project tclProject, 
    										boolean force) {
		// prepare the runnable with data
		ComponentActionFinalStepRunnable ictr = new ComponentActionFinalStepRunnable(tclProject,
		  componentsToInclude, componentsToExclude, force);
		// Unlike the IProject overload, this method neither takes a configuration snapshot nor
		// refreshes the configuration afterwards; the caller has to do that.
		ictr.setWorkingTime(-1);
		
		String progressMessage = Messages.KernelConfigurationComponentManagement_1;

		if (askedOperation == EXCLUDE_COMPONENT) {
			progressMessage = Messages.KernelConfigurationComponentManagement_2;
		} else if (askedOperation == INCLUDE_EXCLUDE_COMPONENT) {
			progressMessage = Messages.KernelConfigurationComponentManagement_3;
		}

		ictr.setTaskName(progressMessage);
		KernelConfigurationManagementComponentStatus taskStatus;

		IRunnableContext context = new ProgressMonitorDialog(
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		try {
			context.run(true, false, ictr);
			taskStatus = (KernelConfigurationManagementComponentStatus) ictr.getTaskReturnValue();
		} catch (Exception e) {
			taskStatus = new KernelConfigurationManagementComponentStatus();
			taskStatus.fException = e;
			taskStatus.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_FAILED; // there was an error in the task execution
			ictr.setTaskReturnValue(taskStatus);
		}
		return taskStatus;
    }

    /**
	 * Method to detect the run scripts and to add or to remove the suitable
	 * macros
	 * 
	 * @param selection
	 *            TreeItem tree item input
	 */
	public static void autoScale(IProject project, IStructuredSelection selection) {
		// The selection is not used; only the project matters.
		doAutoScale(project);
	}

	/**
	 * Method to detect the run scripts and to add or to remove the suitable
	 * macros
	 * 
	 */
	private static void doAutoScale(IProject project) {
		String msg = Messages.KernelConfigurationComponentManagement_4;
		boolean confirmAutoScaleProcess = MessageDialog.openQuestion(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
				Messages.KernelConfigurationComponentManagement_5, msg);
		if (!confirmAutoScaleProcess) {
			return;
		}
        // Returns with no further message when the project has no opened TCL project.
        Project tclProject = TCLProjectManagement.getProject(project);
        if (null == tclProject) {
          return;
        }
        ComponentModel[] componentsToAdd = new ComponentModel[] {};
        ComponentModel[] componentsToRemove = new ComponentModel[] {};

        ProjectAutoscaleRunnable par = new ProjectAutoscaleRunnable(tclProject);		
		
		par.setWorkingTime(-1);
		String progressMessage = Messages.KernelConfigurationComponentManagement_6;
		par.setTaskName(progressMessage);
		IRunnableContext context = new ProgressMonitorDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		String[] autoScaleComponents;
		try {
      context.run(true, false, par);
      autoScaleComponents = (String[])par.getTaskReturnValue();
    } catch (Exception e) {
      TCLUIPlugin.displayError(Messages.KernelConfigurationComponentManagement_7, e);
      return;
    }
    TCLConfiguration kccpi = 
    	TCLConfigurationManager.getInstance().getKernelConfiguration(project);
    Component[] oldComponents = kccpi.getUsedComponents();
	    // Index 0 of the autoscale result holds whitespace-separated macro names to add and index
	    // 1 those to remove. Names with no matching component model are dropped.
	    StringTokenizer stk = new StringTokenizer(autoScaleComponents[0]);
	    List<ComponentModel> tempComponentsToAdd = new ArrayList<ComponentModel>();
	    if (0 != stk.countTokens()) {
	      while (stk.hasMoreTokens()) {
	        String macroName = stk.nextToken();
	        ComponentModel compModel = kccpi.fromMacroName2ComponentModel(macroName);
	        if (null != compModel) {
	          tempComponentsToAdd.add(compModel);
	        }
	      }
	    }

	    if (tempComponentsToAdd.size() > 0) {
	    	AutoScaleDialog asd = new AutoScaleDialog(
	    			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	    			INCLUDE_COMPONENT, tempComponentsToAdd);
	        int userReaction = asd.open();
	        componentsToAdd = asd.getCheckComponents();
	        // Only a return code of OK together with at least one checked component triggers the
	        // inclusion, and this path always passes force as true.
	        if ((componentsToAdd.length != 0)
	            && (userReaction == Window.OK)) {
	      	  ComponentModel[] lcomponentsToRemove = new ComponentModel[0];
	          KernelConfigurationManagementComponentStatus kcmcs = 
		      includeOrExcludeComponents(INCLUDE_COMPONENT, componentsToAdd, lcomponentsToRemove, tclProject, true);
	          if (kcmcs.fStatus != KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED) {
	                TCLUIPlugin.displayError(Messages.KernelConfigurationComponentManagement_8,
	                                        kcmcs.fException);
	          }
	        }
	    } else {
	        msg = Messages.KernelConfigurationComponentManagement_9;
	        MessageDialog.openInformation(
	                        PlatformUI.getWorkbench().getActiveWorkbenchWindow()
	                                        .getShell(),
	                                        Messages.KernelConfigurationComponentManagement_10,
	                                        msg);
	    }

	    boolean doRemoveComponentProcess = true;
	    stk = new StringTokenizer(autoScaleComponents[1]);
	    List<ComponentModel> tempComponentsToRemove = new ArrayList<ComponentModel>();
	    if (0 != stk.countTokens()
	        && doRemoveComponentProcess) {
	      while (stk.hasMoreTokens()) {
	        String macroName = stk.nextToken();
	        ComponentModel compModel = kccpi.fromMacroName2ComponentModel(macroName);
	        if (null != compModel) {
	          tempComponentsToRemove.add(compModel);
	        }
	      }
	    }

	    if (tempComponentsToRemove.size() > 0) {
	    	AutoScaleDialog asd = new AutoScaleDialog(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                EXCLUDE_COMPONENT, tempComponentsToRemove);
	      int userReaction = asd.open();
          componentsToRemove = asd.getCheckComponents();
	      if ((componentsToRemove.length != 0)
	          && (userReaction == Window.OK)) {
	    	      ComponentModel[] lcomponentsToAdd = new ComponentModel[0];
	          KernelConfigurationManagementComponentStatus kcmcs = 
		      	includeOrExcludeComponents(EXCLUDE_COMPONENT, lcomponentsToAdd, componentsToRemove, tclProject, true);
	          if (kcmcs.fStatus != KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED) {
	                TCLUIPlugin.displayError(Messages.KernelConfigurationComponentManagement_13,
                                       kcmcs.fException);
	          }
	      }
	    } else {
	      msg = Messages.KernelConfigurationComponentManagement_14;
	      MessageDialog.openInformation(
	                      PlatformUI.getWorkbench().getActiveWorkbenchWindow()
	                                      .getShell(),
	      Messages.KernelConfigurationComponentManagement_15,
	      msg);      
	    }

	    // The configuration is refreshed and diffed once for both steps, and only when at least
	    // one dialog returned checked components.
	    if ((componentsToAdd.length > 0) || (componentsToRemove.length > 0)) {
		TCLConfigurationManager.getInstance().updateKernelConfiguration(project);
        kccpi = TCLConfigurationManager.getInstance().getKernelConfiguration(project);
        Component[] newComponents = kccpi.getUsedComponents();
        updateMemeberStateOfRemovedComponents(oldComponents, newComponents);
        List<Component> diffObjects = getDiffBetween2ComponentConfigurations(oldComponents, newComponents);
        TCLConfigurationManager.getInstance().updateNodesInKernelConfigurationTree(project, diffObjects);
        if (diffObjects.size() > 0) {
    	  // mark the kernel configuration as modified
          TCLConfigurationManager.getInstance().setKernelConfigurationModificationState(project, true);
        }           
        checkForError(project);
	    }
	}

	/**
	 * Method that returns the parents of component that can serves for
	 * default component deletion operations
	 * 
	 * @param item
	 *            component item to list the hierarchy parents
	 * @param features
	 *            true if the searchParent logic should consider the features,
	 *            false otherwise
	 * @return the array of parents in a reverse order: the item from which the
	 *         search starts comes last in this array
	 */
	public static ComponentModel[] getParentsOfComponentItemInReverseOrder(ComponentModel item, boolean features) {
		ComponentModel parent = item;
		List<ComponentModel> parents = new ArrayList<ComponentModel>();
		
		boolean searchParents = true;
		
		if (features) {
			// When features are considered and the item has a feature parent, only the feature
			// chain is collected and the folder hierarchy is not walked.
			ComponentFeature featureParent = item.getFeatureParent();
			if (featureParent != null) {
				getFeatureParentsOfComponentItemInReverseOrder(item, parents);
				searchParents = false;
			}
		}
		
		if (searchParents) {
			// The walk stops before the root, because a node without a parent is never added. The
			// starting item is added first, so after reversal it comes last; e.g. item C under B
			// under root R gives [B, C].
			while (parent.getParent() != null) {
				parents.add(parent);
				parent = parent.getParent();

				if (features) {
					ComponentFeature featureParent = parent.getFeatureParent();
					if (featureParent != null) {
						// On reaching an ancestor with a feature parent, the feature chain takes
						// over and the folder walk ends.
						getFeatureParentsOfComponentItemInReverseOrder(parent, parents);
						break;
					}
				}
			}
		}
		
		ComponentModel[] parentItems = new ComponentModel[parents.size()];
		for (int i = 0; i < parents.size(); i++) {
			// Reverses the collected list so the topmost ancestor comes first.
			parentItems[i] = parents.get(parents.size() - 1 - i);
		}
		return parentItems;
	}
	
	
	static void getFeatureParentsOfComponentItemInReverseOrder(ComponentModel item,
			List<ComponentModel> parents) {
		ComponentModel o = item;
		// Appends nodes from the item toward its feature ancestors; the caller does the reversal.
		while (o.getFeatureParent() != null) {
			parents.add(o);
			o = o.getFeatureParent();
		}
		parents.add(o);
	}

	
	/**
	 * Inner class that wraps up logic for applying temporary include/exclude
	 * components
	 * 
	 */
	static class ComponentActionFinalStepRunnable extends TaskExecutionRunnable {
		
		/**
		 * Default constructor
		 * @param tclProject
		 * @param componentsToInclude
		 * @param componentsToExclude
		 */
		public ComponentActionFinalStepRunnable(
				Project tclProject,
				ComponentModel[] componentsToInclude,
				ComponentModel[] componentsToExclude,
				boolean force) {
			super(tclProject, componentsToInclude, componentsToExclude);
			// The force value is kept in a static field rather than in this runnable. The
			// exclusion step reads it back through isForce() at run time, so the value in effect
			// is the last one stored by any constructor or dialog before run() reaches the
			// exclusion.
			setForce(force);
		}

		/**
		 * Include or exclude the the action Components. 
		 * We are in the runnable context
		 * 
		 * @param actionId INCLUDE_COMPONENT or EXCLUDE_COMPONENT
		 * @param tclProject the opened Project reference
		 * @param kcmcs the container for keeping the last operation status
		 * @param componentsToIncludeExclude [] array of ComponentModel  objects to in/exclude
		 */
		private void includeExcludeComponents(int actionId, Project tclProject,
			KernelConfigurationManagementComponentStatus kcmcs,
			ComponentModel[] componentsToIncludeExclude) {
			
		  StringBuffer includeExcludeMacros = new StringBuffer(""); //$NON-NLS-1$

		  for (int i = 0; i < componentsToIncludeExclude.length; i++) {
		    String macroName = componentsToIncludeExclude[i].getName();
		    // Every name is prefixed with a space, e.g. [A, B] gives " A B".
		    includeExcludeMacros.append(" " + macroName); //$NON-NLS-1$
		  }		            	            
          
          try {
        	  if(actionId == EXCLUDE_COMPONENT){
	                  tclProject.getComponents().remove(
	                          includeExcludeMacros.toString(), KernelConfigurationComponentManagement.isForce(), kcmcs.getLogInfo());
        	  }else if(actionId == INCLUDE_COMPONENT){
	                  // Inclusion always passes false as the force flag; only exclusion uses the
	                  // stored force value.
	                  tclProject.getComponents().add(
	                          includeExcludeMacros.toString(), false, kcmcs.getLogInfo());
        	  }
          } catch (JTCLException jte) {
        	  // The exception is shown to the user and not rethrown, so run() continues with the
        	  // next step and still returns OPERATION_SUCCEDEED.
        	  if(actionId == EXCLUDE_COMPONENT){
	        	  TCLUIPlugin.displayError(
	                      Messages.KernelConfigurationComponentManagement_17,
	                      jte);        		  
        	  }else{
	        	  TCLUIPlugin.displayError(
	                      Messages.KernelConfigurationComponentManagement_18,
	                      jte);        		  
        	  }
                }		                          
        }
        
        /**
         * @see TaskExecutionRunnable#run()
         */
		public void run() {
		    if (null != getProgressMonitor()) {
		        getProgressMonitor().worked(1); // 1 (ensure that at least some
		                                        // work was done for the
		                                        // scheduled item)
		    }
		      Project tclProject = (Project) getArg(0);
		      Object[] objsToInclude = (Object[])getArg(1);
		      Object[] objsToExclude = (Object[])getArg(2);
		      ComponentModel[] componentsToInclude = new ComponentModel[objsToInclude.length];
		      ComponentModel[] componentsToExclude = new ComponentModel[objsToExclude.length];
		      // getArg returns Object, so the arrays are copied element by element into typed
		      // arrays.
		      for (int i = 0; i < objsToInclude.length; ++i) {
		    	  componentsToInclude[i] = (ComponentModel)objsToInclude[i];
		      }
		      for (int i = 0; i < objsToExclude.length; ++i) {
		    	  componentsToExclude[i] = (ComponentModel)objsToExclude[i];
		      }
		      KernelConfigurationManagementComponentStatus kcmcs = 
		      	new KernelConfigurationManagementComponentStatus();
		      if (null != getProgressMonitor()) {
		          getProgressMonitor().worked(1);
		      }

		        // first, include the items to include
		        if (componentsToInclude.length != 0) {
		        	includeExcludeComponents(INCLUDE_COMPONENT, 
                            tclProject, kcmcs, componentsToInclude);

		        }
		        // then exclude the items to exclude
		        if (componentsToExclude.length != 0) {
		        	includeExcludeComponents(EXCLUDE_COMPONENT, 
		        			tclProject, kcmcs, componentsToExclude);
		        }
		      if (null != getProgressMonitor()) {
		        getProgressMonitor().worked(1);
		      }
		      kcmcs.fStatus = KernelConfigurationManagementComponentStatus.OPERATION_SUCCEDEED;
		      setTaskReturnValue(kcmcs);
		    }
	  }
	public static void checkForError(IProject project) {
	    // The error check is read before the kernel state is updated, and the message is shown
	    // only after the update.
	    boolean isOnError = TCLProjectManager.getInstance().checkPossibleError(project);
	    TCLConfigurationManager.getInstance().updateKernelState(project);
	    if (isOnError) {
	      TCLUIPlugin.displayError(Messages.KernelConfigurationComponentManagement_16,
	          null);
	    }
	}
	
	/**
	 * Check the selected component
	 * @param cm
	 */
	public static void checkComponent(final IProject project, final ComponentModel cm) {
		
		final Project mProject = TCLProjectManagement.getProject(project);

		// if the signature object check command is not available, 
		// issue a warning that this command is not a reliable one
		if (!TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).hasCmpObjectCheck()) {
			String msg = Messages.KernelConfigurationComponentManagement_19; 
			boolean confirmCheck = MessageDialog.openQuestion(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					Messages.KernelConfigurationComponentManagement_20, msg);
			if (!confirmCheck) {
				return;
			}
		}
		
		final StringBuffer output = new StringBuffer();
		
		ProgressMonitorDialog d = new ProgressMonitorDialog(
		        PlatformUI.getWorkbench()
		                .getActiveWorkbenchWindow().getShell());
	    IRunnableWithProgress op = new IRunnableWithProgress(){
	          public void run(IProgressMonitor monitor)
	                  throws InvocationTargetException, InterruptedException
	          {
	            monitor.beginTask(Messages.KernelConfigurationComponentManagement_21,
	                  -1);
	            try {
	            	// Without the object check command, the cmpTest output is captured from stdout
	            	// into output. Otherwise the command's result string is appended directly.
	            	if (!TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).hasCmpObjectCheck()) {
	            		TCLProjectManagement.getTclImpl(mProject.getPlatform()).captureStdout(true, output);
	                    TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpTest(mProject, cm.getName());	
	            	} else {
	            		String res = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpObjectCheck(mProject, cm.getName());
	            		output.append(res);
	            	}
	            } catch (JTCLException e) {
	                  throw new InvocationTargetException(e);
	            } finally {
	            	// Capture is switched off in finally so it does not stay on after a failed
	            	// test. Failures while waiting or while switching it off are ignored.
	            	if (!TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).hasCmpObjectCheck()) {
		            	try {
		            		Thread.sleep(1 * 1000);
		            	} catch (InterruptedException e) {
		            	}
		            	try {
		            		TCLProjectManagement.getTclImpl(mProject.getPlatform()).captureStdout(false, null);
		            	} catch (JTCLException e) {
		            	}
	            	}
	                monitor.done();
	            }
	          }
	      };

	    try {
	        d.run(true, false, op);
	        // The result dialog opens only when some output was produced.
	        if (output.length() != 0) {
		    	WRDetailedMessageDialog.openInformation(
		    			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
		    			Messages.KernelConfigurationComponentManagement_22, cm.getName(), output.toString());
	        }
	    } catch (InvocationTargetException e1) {
	        Throwable target = e1.getCause();
	        // Only JTCLException causes are reported; other causes end here without a message.
	        if (target instanceof JTCLException) {
	          TCLUIPlugin.displayError(Messages.KernelConfigurationComponentManagement_23,
	                              (JTCLException) target);
	        }
	    } catch (InterruptedException e1) {
	        // does not want to cancel in this stage... do nothing on Cancel
	        // request
	    }

	}	
}
