/*
 * Builds a component tree of folders, items and parameters from a CDF folder tree, flagging each
 * component as selected or unavailable by name. Each folder then becomes available or selected if
 * any component below it is. getTree and getUnavailableComponentNames fetch the inputs from a
 * Project. fillComponentDefaults must run after the tree is built, because it reads the defaults
 * that fillComponentFolder copied onto each folder.
 */
package com.belretec.tcl.core.model;

import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.model.cdf.CDFComponent;
import com.belretec.tcl.core.model.cdf.CDFElement;
import com.belretec.tcl.core.model.cdf.CDFFolder;
import com.belretec.tcl.core.model.cdf.CDFParameter;
import com.belretec.tcl.core.model.cdf.CDFSelection;
import com.belretec.tcl.core.model.cdf.CDFTree;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentFolderSelection;
import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;
import com.belretec.tcl.core.model.tcl.Component;
import com.belretec.tcl.core.model.tcl.Project;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;

public class TCLConfigurationTree {

	/**
	 * Flags for one subtree; each recursive call's flags are OR-ed into its parent's.
	 */
	protected static class ComponentTreeStatus {
		boolean atLeastOneAvailableComponent = false;
		boolean atLeastOneComponentSelected = false;
	}

	/**
	 * Returns null if any argument is null; otherwise it adds one node under root and returns the
	 * flags for that node's subtree.
	 */
	protected static ComponentTreeStatus fillComponentFolder(IProject project, ComponentFolder root, CDFFolder cdfFolder, Map<String, Component> selectedCmps, Set<String> unavailableCmps) {
		if ((project == null) || (cdfFolder == null) || (root == null) || (selectedCmps == null) || (unavailableCmps == null)) {
			return null;
		}
		ComponentTreeStatus cts = new ComponentTreeStatus();
		ComponentFolder cFolder = null;
		ComponentFolderSelection cFolderSelection = null;

		// Selection folders get a ComponentFolderSelection node; either kind is added to root
		// before its children are filled.
		if (cdfFolder instanceof CDFSelection) {
			cFolderSelection = new ComponentFolderSelection(cdfFolder);
			root.add(cFolderSelection);
			cFolder = cFolderSelection;
		}
		else {
			cFolder = new ComponentFolder(cdfFolder);
			root.add(cFolder);
		}
		cFolder.setProject(project);
		// A folder starts unavailable and is switched on only at the end. An empty folder returns
		// here, so it stays unavailable and unselected and leaves its parent's flags unchanged.
		cFolder.setAvailable(false);
		Collection<CDFElement> childs = cdfFolder.childrenList();
		if (childs.size() == 0) {
			return cts;
		}

		// Components defaults
		String[] defaultComponents = cdfFolder.getDefaults();
		if (defaultComponents != null) {
			cFolder.setDefaults(defaultComponents);
		}

		Iterator<CDFElement> nextChild = childs.iterator();
		CDFElement child = null;
		ComponentModel cItem = null;
		while (nextChild.hasNext()) {
			child = nextChild.next();
			if ((child instanceof CDFFolder) || (child instanceof CDFSelection)) {
				// The recursive call always has non-null arguments here, so lcts is never null.
				ComponentTreeStatus lcts = fillComponentFolder(project, cFolder, (CDFFolder) child, selectedCmps, unavailableCmps);
				cts.atLeastOneAvailableComponent |= lcts.atLeastOneAvailableComponent;
				cts.atLeastOneComponentSelected |= lcts.atLeastOneComponentSelected;
			}
			else if (child instanceof CDFComponent) {
				cItem = new ComponentItem(child);
				cItem.setProject(project);
				// The item's name is the key into both selectedCmps and unavailableCmps.
				String key = cItem.getName();
				if (selectedCmps.containsKey(key)) {
					cItem.setSelected(true);
					Component comp = selectedCmps.get(key);
					cItem.setMemberState(comp.getMemberState());
					cts.atLeastOneComponentSelected = true;
				}
				// Availability and selection are independent, so a selected component that is also
				// unavailable still marks its folder selected.
				if (unavailableCmps.contains(key)) {
					cItem.setAvailable(false);
				}
				else {
					cts.atLeastOneAvailableComponent = true;
				}

				// Fill component parameters
				Collection<CDFElement> elements = child.childrenList();
				CDFParameter param;
				ComponentParameter cParam;
				// Only CDFParameter children become parameter nodes; any other child element is
				// skipped.
				if (elements.size() > 0) {
					Iterator<CDFElement> nextElement = elements.iterator();
					CDFElement element;
					while (nextElement.hasNext()) {
						element = nextElement.next();
						if (element instanceof CDFParameter) {
							param = (CDFParameter) element;
							cParam = new ComponentParameter(param);
							cParam.setProject(project);
							cItem.add(cParam);
						}
					}
				}
				cFolder.add(cItem);
			}
		}
		// Example: if a folder's only component is selected but unavailable, the folder ends up
		// selected and unavailable.
		if (cts.atLeastOneAvailableComponent) {
			cFolder.setAvailable(true);
		}
		if (cts.atLeastOneComponentSelected) {
			cFolder.setSelected(true);
		}
		return cts;
	}

	/**
	 * Returns null for a null project; otherwise any JTCLException from getTree reaches the caller
	 * unchanged.
	 */
	protected static CDFTree getTree(Project tclProject) throws JTCLException {
		if (tclProject == null) {
			return null;
		}
		CDFTree tree;
		try {
			tree = tclProject.getTree();
		}
		catch (JTCLException jtce) {
			throw jtce;
		}
		return tree;
	}

	protected static String[] getUnavailableComponentNames(Project tclProject) throws JTCLException {
		if (tclProject == null) {
			// A null project yields an empty array rather than null.
			return new String[0];
		}
		try {
			return tclProject.getComponents().unavailableNames();
		}
		catch (JTCLException jtce) {
			throw jtce;
		}
	}

	/**
	 * Marks as default each component named in this folder's defaults and found in the
	 * configuration's item map. Names that are not in the map are ignored.
	 */
	protected static void fillComponentDefaults(IProject project, ComponentFolder root, TCLConfiguration kccpi) {
		if ((project == null) || (root == null) || (kccpi == null)) {
			return;
		}

		String[] defaultComponents = root.getDefaults();
		if (defaultComponents != null) {
			for (int nbDefaultComponents = 0; nbDefaultComponents < defaultComponents.length; nbDefaultComponents++) {
				String defaultComponentName = defaultComponents[nbDefaultComponents];
				Object o = kccpi.getAllItemsMap().get(defaultComponentName);
				if (o != null) {
					ComponentModel cm = (ComponentModel) o;
					cm.setDefault(true);
				}
			}
		}
		// Recurses into every subfolder so that defaults declared at any depth are applied.
		List<ComponentFolder> childs = root.getComponentFolders();
		Iterator<ComponentFolder> nextChild = childs.iterator();
		ComponentModel child;
		while (nextChild.hasNext()) {
			child = nextChild.next();
			if (child instanceof ComponentFolder) {
				fillComponentDefaults(project, (ComponentFolder) child, kccpi);
			}
		}
	}
}
