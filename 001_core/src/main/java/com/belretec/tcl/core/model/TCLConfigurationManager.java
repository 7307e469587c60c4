/*
 * Keeps one built configuration per Eclipse project, keyed by project name, and tells registered
 * listeners when that state changes. On a cache miss, getKernelConfiguration runs a progress
 * dialog that calls createInitialProjectComponents. That method loads the project's component
 * tree, its selected components and features and the names of unavailable components, fills a root
 * ComponentFolder, stores it through storeKernelConfig, then fills defaults and resolves features
 * against the stored item map. Later edits go through updateNodesInKernelConfigurationTree, which
 * updates the touched nodes, recomputes folder and feature selection from the leaves up, and
 * invalidates parameter values. The cache and listener list are synchronized wrappers, and the
 * private lookup that builds entries is synchronized on the manager.
 */
package com.belretec.tcl.core.model;

import com.belretec.runtime.extensions.WRUserInteraction;
import com.belretec.runtime.interfaces.extensions.IMonitoredRunnable;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.cdf.CDFElement;
import com.belretec.tcl.core.model.cdf.CDFFeature;
import com.belretec.tcl.core.model.cdf.CDFFolder;
import com.belretec.tcl.core.model.cdf.CDFTree;
import com.belretec.tcl.core.model.components.ComponentFeature;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;
import com.belretec.tcl.core.model.tcl.Component;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.core.nls.Messages;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class TCLConfigurationManager {

	/**
	 * Cache keyed by project name only. The synchronized wrapper makes single get, put and remove
	 * calls atomic, but sequences such as containsProject followed by get are not atomic as a
	 * whole.
	 */
	private Map<String, TCLConfiguration> kernelConfigurations;
	/**
	 * Listeners called by dispatchStateModification, which copies this list under its own lock
	 * before calling any of them.
	 */
	private List<TCLStateListener> fKernelStateListeners;
	/**
	 * Only stored and returned by the two accessors below; nothing else in this class reads it.
	 */
	private boolean listenState;

	/**
	 * The holder class is initialized on the first call, so the instance is created lazily and
	 * exactly once under the JVM's class initialization rules.
	 */
	public static TCLConfigurationManager getInstance() {
		return LazyKernelConfigurationManager.fInstance;
	}

	public TCLConfigurationManager() {
		kernelConfigurations = Collections.synchronizedMap(new HashMap<String, TCLConfiguration>());
		fKernelStateListeners = Collections.synchronizedList(new ArrayList<TCLStateListener>());
		listenState = true;
	}
	
	private static class LazyKernelConfigurationManager {
		public static TCLConfigurationManager fInstance = new TCLConfigurationManager();
	}

	public void setListenForConfigFileModification(boolean listenStateParameter) {
		listenState = listenStateParameter;
	}

	public boolean getListenForConfigFileModification() {
		return listenState;
	}

	/**
	 * Returns 0 for a null or uncached project, which callers cannot tell apart from a stored
	 * timestamp of 0.
	 */
	public long getLastModified(IProject project) {
		if (containsProject(project)) {
			String key = project.getName();
			TCLConfiguration kcpi = kernelConfigurations.get(key);
			return kcpi.getLastModified();
		}
		return 0;
	}

	/**
	 * Does nothing when the project has no cached configuration.
	 */
	public void setLastModified(IProject project, long modified) {
		if (containsProject(project)) {
			String key = project.getName();
			TCLConfiguration kcpi = kernelConfigurations.get(key);
			kcpi.setLastModified(modified);
		}
	}

	public boolean containsProject(IProject project) {
		if (project == null) {
			return false;
		}
		return kernelConfigurations.containsKey(project.getName());
	}

	/**
	 * Returns false only for a null project. Replacing an existing entry is not expected: with
	 * assertions enabled the assert fails, otherwise the old entry is removed and the new one put
	 * in its place.
	 */
	private boolean storeKernelConfig(IProject project, ComponentFolder projectComponentsTree,
			Component[] selectedComponents, List<ComponentFeature> featureComponents, Component[] selectedFeatures) {
		if (project == null) {
			return false;
		}
		String key = project.getName();
		TCLConfiguration kccpi = null;
		kccpi = new TCLConfiguration(project, projectComponentsTree, selectedComponents, featureComponents,
				selectedFeatures);
		if (containsProject(project)) {
			assert (false);
			kernelConfigurations.remove(key);
		}
		kernelConfigurations.put(key, kccpi);
		return true;
	}

	/**
	 * When clearing the flag, valueChanged is first reset on every recorded modified parameter and
	 * the record is then emptied, so the next edit starts a fresh list. Listeners then get
	 * updateKernelModifiedState whichever way the flag went.
	 */
	public boolean setKernelConfigurationModificationState(IProject project, boolean modified) {
		if (containsProject(project)) {
			TCLConfiguration kccpi = getKernelConfiguration(project);
			if (kccpi == null) {
				return false;
			}
			kccpi.setModified(modified);
			if (!modified) {
				Iterator<ComponentModel> nextParam = kccpi.getModifiedParametersIterator();
				ComponentModel cm;
				while (nextParam.hasNext()) {
					cm = nextParam.next();
					cm.setValueChanged(false);
				}
				kccpi.cleartModifiedParameters();
			}
			dispatchStateModification(project, true, false);
			return true;
		}
		return false;
	}

	/**
	 * Only notifies listeners through updateKernelState; cached data is not touched.
	 */
	public boolean updateKernelState(IProject project) {
		if (containsProject(project)) {
			dispatchStateModification(project, false, false);
			return true;
		}
		return false;
	}

	/**
	 * The containsProject check comes first, so the lookups below and in updateSelectedComponents
	 * find the cached entry and never open the build dialog.
	 */
	public boolean updateKernelConfiguration(IProject project) {
		if (containsProject(project)) {
			TCLConfiguration kccpi = getKernelConfiguration(project);
			if (kccpi == null) {
				return false;
			}
			updateSelectedComponents(project);
			return true;
		}
		return false;
	}

	public void resetModifiedStateOfAProject(IProject project) {
		setKernelConfigurationModificationState(project, false);
	}

	/**
	 * With deepRemove, listeners get removeKernel before the entry leaves the cache, so they can
	 * still read the configuration during the callback.
	 */
	protected boolean removeKernelConfiguration(IProject project, boolean deepRemove) {
		if (containsProject(project)) {
			TCLCorePlugin.getDefault().trace("removeKernelConfiguration " + project);
			if (deepRemove) {
				dispatchStateModification(project, false, true);
			}
			String key = project.getName();
			kernelConfigurations.remove(key);
			return true;
		}
		return false;
	}

	public void registerStateModificationListener(TCLStateListener kmsl) {
		// indexOf compares with equals, so a listener equal to one already registered is not added
		// a second time.
		if (fKernelStateListeners.indexOf(kmsl) < 0) {
			fKernelStateListeners.add(kmsl);
		}
	}

	public void unregisterStateModificationListener(TCLStateListener kmsl) {
		int i = fKernelStateListeners.indexOf(kmsl);
		if (i != -1) {
			fKernelStateListeners.remove(kmsl);
		}
	}

	/**
	 * The listener call is chosen in order: modifiedState true calls updateKernelModifiedState
	 * whatever remove is; otherwise remove true calls removeKernel; otherwise updateKernelState.
	 * For example, (p, false, true) calls removeKernel. Listeners run on the snapshot, outside the
	 * lock, so a listener may unregister itself while being called.
	 */
	public void dispatchStateModification(IProject project, boolean modifiedState, boolean remove) {
		List<TCLStateListener> listeners = null;
		synchronized (fKernelStateListeners) {
			listeners = new ArrayList<TCLStateListener>(fKernelStateListeners.size());
			listeners.addAll(fKernelStateListeners);
		}
		for (int i = 0; i < listeners.size(); i++) {
			TCLStateListener kmsl = listeners.get(i);
			if (modifiedState) {
				kmsl.updateKernelModifiedState(project);
			} else {
				if (remove) {
					kmsl.removeKernel(project);
				} else {
					kmsl.updateKernelState(project);
				}
			}
		}
	}

	/**
	 * Builds the configuration through the progress dialog if it is missing; the result is
	 * discarded.
	 */
	public void initKernelConfiguration(IProject project) {
		getKernelConfiguration(project);
	}

	/**
	 * Called from the dialog's runnable with its monitor. The private lookup builds directly,
	 * without a second dialog, and the elapsed milliseconds are traced.
	 */
	public void initKernelConfiguration(IProject project, IProgressMonitor monitor) {
		long curr;
		long now;
		long dur;
		curr = System.currentTimeMillis();
		getKernelConfiguration(project, monitor);
		now = System.currentTimeMillis();
		dur = now - curr;
		TCLCorePlugin.getDefault().trace("initKernelConfiguration:" + dur);
	}

	/**
	 * Returns the cached configuration of the project. If none is cached yet,
	 * it is built while a progress dialog is shown.
	 * 
	 * @param project
	 * @return the configuration, or null if it could not be built
	 */
	public TCLConfiguration getKernelConfiguration(IProject project) {
		if (containsProject(project)) {
			return getKernelConfiguration(project, null);
		}
		// Not cached yet: the build runs through a progress dialog and blocks until it ends.
		// Exceptions from the runnable are logged, and failure shows as a null result.
		IMonitoredRunnable runnable = new IMonitoredRunnable() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				monitor.beginTask(Messages.TCLConfigurationManager_0, 9);
				TCLConfigurationManager.this.initKernelConfiguration(project, monitor);
				monitor.done();
			}
		};
		try {
			WRUserInteraction.runSyncWithProgress(runnable, false);
		} catch (InvocationTargetException e) {
			TCLCorePlugin.getDefault().logError("Can not create initial kernel configuration", e.getCause()); //$NON-NLS-1$
		} catch (InterruptedException e) {
		}

		// Success is judged by whether an entry was stored, so a build that returned early, failed
		// or was interrupted yields null.
		if (containsProject(project)) {
			return getKernelConfiguration(project, null);
		} else {
			return null;
		}
	}

	/**
	 * Synchronized so that two threads asking for the same uncached project do not both build: the
	 * second waits, then finds the stored entry. Returns null when the build stored nothing.
	 */
	private synchronized TCLConfiguration getKernelConfiguration(IProject project, IProgressMonitor monitor) {

		if (project == null) {
			return null;
		}
		String key = project.getName();
		TCLConfiguration obj = kernelConfigurations.get(key);
		if (obj == null) {
			createInitialProjectComponents(project, monitor);
			obj = kernelConfigurations.get(key);
		}
		return obj;
	}

	/**
	 * Every early exit returns a root that was never stored, which leaves the cache empty so the
	 * next request tries the build again. Only the full path stores an entry. The caller ignores
	 * the returned folder.
	 */
	private ComponentFolder createInitialProjectComponents(IProject project, IProgressMonitor monitor) {
		if (project == null) {
			TCLCorePlugin.getDefault().logError("Can not create initial kernel configuration", null); //$NON-NLS-1$
			return null;
		}
		if (monitor != null) {
			monitor.worked(1);
		}
		ComponentFolder root = new ComponentFolder(null);
		root.setProject(project);
		CDFTree tree = null;
		Project tclProject = TCLProjectManagement.getProject(project);
		if (tclProject == null) {
			return root;
		}
		if (monitor != null) {
			monitor.worked(1);
		}
		try {
			if (monitor != null) {
				monitor.worked(1);
			}
			long curr = System.currentTimeMillis();
			tree = TCLConfigurationTree.getTree(tclProject);
			long now = System.currentTimeMillis();
			long dur = now - curr;
			TCLCorePlugin.getDefault().trace("cmpTreeGet time:" + dur);
		} catch (JTCLException e) {
			TCLCorePlugin.getDefault().logError("Can not get component tree information for this kernel configuration",
					e); //$NON-NLS-1$
			return root;
		}

		// If the tree or its root folder is missing, the project handle is closed and, when
		// closing succeeds, fetched again and the tree read once more. If closing fails, the check
		// below still rejects the missing tree.
		if ((tree == null) || tree.getRootFolder() == null) {
			if (TCLProjectManagement.closeProject(project)) {
				tclProject = TCLProjectManagement.getProject(project);
				if (tclProject == null) {
					return root;
				}

				try {
					long curr = System.currentTimeMillis();
					tree = TCLConfigurationTree.getTree(tclProject);
					long now = System.currentTimeMillis();
					long dur = now - curr;
					TCLCorePlugin.getDefault().trace("cmpTreeGet time (second run):" + dur);
				} catch (JTCLException e) {
					TCLCorePlugin.getDefault().logError(
							"Can not get component tree information for this kernel configuration (second run)", e); //$NON-NLS-1$
					return root;
				}
			}
			if ((tree == null) || tree.getRootFolder() == null) {
				TCLCorePlugin.getDefault().logError("Can not get root folder for this kernel configuration", null); //$NON-NLS-1$
				return root;
			}
		}
		// Only the top-level children are walked here; an empty list aborts the build.
		Collection<CDFElement> child = tree.childrenList();
		if (child.size() == 0) {
			TCLCorePlugin.getDefault().logError("Can not get children for this kernel configuration", null); //$NON-NLS-1$
			return root;
		}
		long curr = System.currentTimeMillis();
		Component[] selectedComponents = tclProject.getComponents().get();
		long now = System.currentTimeMillis();
		long dur = now - curr;
		TCLCorePlugin.getDefault().trace("cmpListGet time:" + dur);
		// A project with no selected components aborts the build without storing anything.
		if (selectedComponents.length == 0) {
			TCLCorePlugin.getDefault().logError("No selected components for this kernel configuration found", null); //$NON-NLS-1$
			return root;
		}
		String[] unavailableComponents = null;
		try {
			if (monitor != null) {
				monitor.worked(1);
			}
			long curr1 = System.currentTimeMillis();
			// A failure here is only logged. The null result then becomes an empty set in
			// createSetFromComponents, so every component counts as available.
			unavailableComponents = TCLConfigurationTree.getUnavailableComponentNames(tclProject);
			long now1 = System.currentTimeMillis();
			long dur1 = now1 - curr1;
			TCLCorePlugin.getDefault().trace("cmpUnavailListGet time:" + dur1);
		} catch (JTCLException e) {
			TCLCorePlugin.getDefault().logError(
					"Can not get unavailable components for this kernel configuration", e); //$NON-NLS-1$
		}
		long curr1 = System.currentTimeMillis();
		Component[] selectedFeatures = tclProject.getFeatures().get();
		long now1 = System.currentTimeMillis();
		long dur1 = now1 - curr1;
		TCLCorePlugin.getDefault().trace("cmpFeatureListGet time:" + dur1);
		if (monitor != null) {
			monitor.worked(1);
		}

		Set<String> unavailableCmps = createSetFromComponents(unavailableComponents);
		if (monitor != null) {
			monitor.worked(1);
		}
		Map<String, Component> selectedCmps = createMapFromComponents(selectedComponents);
		if (monitor != null) {
			monitor.worked(1);
		}
		Map<String, Component> selectedFtrs = createMapFromComponents(selectedFeatures);
		if (monitor != null) {
			monitor.worked(1);
		}
		CDFFolder cdfFolder;
		ComponentFeature feature;
		CDFFeature cdfFeature;
		long curr2 = System.currentTimeMillis();
		root.setDefaults(tree.getRootFolder().getDefaults());
		List<ComponentFeature> featureComponents = new ArrayList<ComponentFeature>();
		// Folders are filled recursively by fillComponentFolder against the selected and
		// unavailable sets. Features are wrapped in ComponentFeature and take the member state of
		// the selected feature with the same name. Other element types are ignored.
		for (Iterator<CDFElement> nextChild = child.iterator(); nextChild.hasNext();) {
			CDFElement element = nextChild.next();
			if (element instanceof CDFFolder) {
				cdfFolder = (CDFFolder) element;
				TCLConfigurationTree.fillComponentFolder(project, root, cdfFolder, selectedCmps, unavailableCmps);
			} else if (element instanceof CDFFeature) {
				cdfFeature = (CDFFeature) element;
				feature = new ComponentFeature(cdfFeature);
				featureComponents.add(feature);
				feature.setProject(project);
				if (selectedFtrs.containsKey(cdfFeature.getName())) {
					feature.setMemberState(selectedFtrs.get(cdfFeature.getName()).getMemberState());
				}
			}
		}
		long now2 = System.currentTimeMillis();
		long dur2 = now2 - curr2;
		TCLCorePlugin.getDefault().trace("fillComponentFolder time:" + dur2);
		curr2 = now2;
		if (monitor != null) {
			monitor.worked(1);
		}
		// The entry is stored before defaults and features are resolved, because both steps read
		// the stored configuration: fillComponentDefaults takes it as an argument and feature
		// resolution uses its item map.
		boolean ret = TCLConfigurationManager.getInstance().storeKernelConfig(project, root, selectedComponents,
				featureComponents, selectedFeatures);
		String key = project.getName();
		TCLConfiguration kccpi = kernelConfigurations.get(key);
		assert (kccpi != null);

		TCLConfigurationTree.fillComponentDefaults(project, root, kccpi);
		now2 = System.currentTimeMillis();
		dur2 = now2 - curr2;
		TCLCorePlugin.getDefault().trace("fillComponentDefaults time:" + dur2);
		curr2 = now2;
		if (monitor != null) {
			monitor.worked(1);
		}
		ComponentModel o;
		// Each child name is looked up in the item map, and names that are not found are skipped.
		// A feature is selected when any resolved child is selected: with children {a, b}, a
		// unselected and b not found, the feature ends up unselected.
		for (ComponentFeature element : featureComponents) {
			String[] children = ((CDFFeature) element.getCdfElement()).getFeatureChildren();
			boolean select = false;
			for (String featureChild : children) {
				o = (ComponentModel) kccpi.getAllItemsMap().get(featureChild);
				if (o != null) {
					element.add(o);
					if (o.isSelected()) {
						select = true;
					}
				}
			}
			element.setSelected(select);

		}
		now2 = System.currentTimeMillis();
		dur2 = now2 - curr2;
		TCLCorePlugin.getDefault().trace("resolveFeatures time:" + dur2);
		curr2 = now2;
		if (monitor != null) {
			monitor.worked(1);
		}
		if (!ret) {
			TCLCorePlugin.getDefault().logError("Can not store kernel configuration in cache", null); //$NON-NLS-1$
		} else {
			// The recorded time is the later of the two project file times; for example, 1000 and
			// 1500 give 1500.
			long wpjModified = TCLProjectManagement.getProjectWpjFileLastModificationTime(project);
			long wcfModified = TCLProjectManagement.getProjectWcfFileLastModificationTime(project);
			long modified = wpjModified >= wcfModified ? wpjModified : wcfModified;
			TCLConfigurationManager.getInstance().setLastModified(project, modified);
		}
		return root;
	}

	/**
	 * update is called before each get, so the cached configuration receives the project's current
	 * component and feature lists rather than the ones read at build time.
	 */
	private boolean updateSelectedComponents(IProject project) {
		Project tclProject = TCLProjectManagement.getProject(project);
		if (tclProject == null) {
			return false;
		}
		TCLConfiguration kccpi = getKernelConfiguration(project);
		if (kccpi == null) {
			return false;
		}
		tclProject.getComponents().update();
		Component[] newComponents = tclProject.getComponents().get();
		tclProject.getFeatures().update();
		Component[] newFeatures = tclProject.getFeatures().get();
		kccpi.setUsedComponents(newComponents);
		kccpi.setSelectedFeatures(newFeatures);
		return true;
	}

	/**
	 * Keys are component names; if two components share a name, the later one in the array wins.
	 */
	private Map<String, Component> createMapFromComponents(Component[] components) {
		if (components.length == 0) {
			return new HashMap<String, Component>();
		}
		Map<String, Component> componentsMap = new HashMap<String, Component>(components.length);
		for (int i = 0; i < components.length; i++) {
			componentsMap.put(components[i].getName(), components[i]);
		}
		return componentsMap;
	}

	/**
	 * A null or empty array gives an empty set, which the build relies on when unavailable names
	 * could not be read.
	 */
	private Set<String> createSetFromComponents(String[] components) {
		if (components == null || components.length == 0) {
			return new HashSet<String>();
		}
		Set<String> componentsSet = new HashSet<String>(components.length);
		for (int i = 0; i < components.length; i++) {
			componentsSet.add(components[i]);
		}
		return componentsSet;
	}

	/**
	 * Steps run in a fixed order: the touched nodes are updated, folder selection is recomputed
	 * from the root, each feature is recomputed from its child components, and then all parameter
	 * values are invalidated. An empty collection returns before any of this.
	 */
	public void updateNodesInKernelConfigurationTree(IProject project, Collection<Component> touchedComponents) {
		if (touchedComponents.size() == 0) {
			return;
		}
		updateStateOfComponentNodesInKernelConfigurationTree(project, touchedComponents);
		TCLConfiguration kccpi = getKernelConfiguration(project);
		if (kccpi != null) {
			ComponentFolder rootFolder = kccpi.getComponentTree();
			trigger2ParentSelectStateOfNode(project, touchedComponents, rootFolder);
			for (ComponentFeature feature : kccpi.getFeatureComponents()) {
				boolean select = false;
				for (Object child : feature.getComponents()) {
					if (child instanceof ComponentModel) {
						if (((ComponentModel) child).isSelected()) {
							select = true;
							break;
						}
					}
				}
				feature.setSelected(select);
			}

		}
		resetComponentParameter(project);
	}

	/**
	 * A touched component is selected only if its name appears in the configuration's used
	 * components, so the used list must already be updated, as updateSelectedComponents does. Only
	 * names present in the components map change a node. Each such node is marked changed and
	 * recorded so that setKernelConfigurationModificationState can reset it later, and it takes
	 * the member state of the touched component.
	 */
	private void updateStateOfComponentNodesInKernelConfigurationTree(IProject project,
			Collection<Component> componentsToUpdate) {
		TCLConfiguration kccpi = getKernelConfiguration(project);
		if (kccpi != null) {
			HashMap<String, Object> componentsMap = kccpi.getComponentsMap();
			Component[] usedComponents = kccpi.getUsedComponents();
			HashMap<String, Component> usedCompMap = new HashMap<String, Component>();
			for (int i = 0; i < usedComponents.length; i++) {
				Component c = usedComponents[i];
				String key = c.getName();
				usedCompMap.put(key, c);
			}
			Iterator<Component> ite = componentsToUpdate.iterator();
			Component comp;
			Object obj;
			String macroName;
			boolean select;
			Object ciObj;
			ComponentModel ci;
			while (ite.hasNext()) {
				comp = ite.next();
				macroName = comp.getName();
				obj = usedCompMap.get(macroName);
				select = obj != null;
				ci = null;
				ciObj = componentsMap.get(macroName);
				if (ciObj != null) {
					ci = (ComponentModel) ciObj;
				}
				if (ci != null) {
					ci.setSelected(select);
					ci.setValueChanged(true);
					kccpi.addModifiedComponent(ci);
					ci.setMemberState(comp.getMemberState());
				}
			}
		}
	}

	/**
	 * Result carried up the folder recursion. atLeastOneChildIsSelected ORs together the selection
	 * of the descendant leaves.
	 */
	protected static class ComponentNodeStatus {
		boolean atLeastOneChildIsSelected = false;
		ArrayList<Object> nodesToBeRefreshed = new ArrayList<Object>();
	}

	/**
	 * Walks the tree in post-order. A folder ends up selected only when some descendant leaf
	 * ComponentModel is selected. For example, folder F holding unselected leaf a and subfolder G
	 * with selected leaf b gives G selected and F selected. An empty folder ends up unselected.
	 */
	private ComponentNodeStatus trigger2ParentSelectStateOfNode(IProject project,
			Collection<Component> touchedComponents, ComponentFolder root) {
		ComponentNodeStatus retInfo = new ComponentNodeStatus();
		ArrayList<Object> child = new ArrayList<Object>();
		ComponentNodeStatus lRet;
		child.addAll(root.getComponents());
		for (int i = 0; i < child.size(); i++) {
			Object childObject = child.get(i);
			if (childObject instanceof ComponentModel) {
				ComponentModel cm = (ComponentModel) childObject;
				if (cm instanceof ComponentFolder) {
					// A subfolder's own earlier selection is ignored; its state and its
					// contribution to the parent come only from the recursive result.
					lRet = trigger2ParentSelectStateOfNode(project, touchedComponents, (ComponentFolder) cm);
					retInfo.nodesToBeRefreshed.addAll(lRet.nodesToBeRefreshed);
					retInfo.atLeastOneChildIsSelected |= lRet.atLeastOneChildIsSelected;
					if (lRet.atLeastOneChildIsSelected == false) {
						cm.setSelected(false);
					} else {
						cm.setSelected(true);
					}
					continue;
				} else if (cm.isSelected()) {
					retInfo.atLeastOneChildIsSelected |= true;
				}
			}
		}
		if (retInfo.atLeastOneChildIsSelected == false) {
			root.setSelected(false);
		} else {
			root.setSelected(true);
		}
		return retInfo;
	}

	/**
	 * Invalidates every ComponentParameter in every list value of the parameters map, not only the
	 * parameters of touched components. Values that are not lists, and list items that are not
	 * parameters, are skipped.
	 */
	private void resetComponentParameter(IProject project) {
		TCLConfiguration kccpi = getKernelConfiguration(project);
		if (kccpi != null) {
			HashMap<String, Object> parameterMap = kccpi.getParametersMap();
			Iterator<Object> nextParameter = parameterMap.values().iterator();
			Object paramList;
			while (nextParameter.hasNext()) {
				paramList = nextParameter.next();
				if (paramList instanceof List) {
					Iterator<Object> nextParam = ((List) paramList).iterator();
					Object p;
					ComponentParameter param;
					while (nextParam.hasNext()) {
						p = nextParam.next();
						if (p instanceof ComponentParameter) {
							param = (ComponentParameter) p;
							param.invalidateValue();
						}
					}
				}
			}

		}
	}
}
