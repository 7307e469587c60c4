package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.components.ComponentFeature;
import com.belretec.tcl.core.model.components.ComponentFolder;
import com.belretec.tcl.core.model.components.ComponentItem;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.components.ComponentParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * A treeview content provider that provides the content of the kernel configuration
 * tree. The tree includes features, folders, items and parameters.
 * 
 */
public class ComponentFolderContentProvider implements ITreeContentProvider {

    /**
     * Orders siblings by description when both are ComponentModels with a CDF element; those come
     * before the others, which keep their order. A pair with null yields -1.
     */
    protected static class ChildComparator implements Comparator<Object> { 
	    public int compare(Object o1,Object o2) {
	        if (o1 == null || o2 == null) {
	            return -1;
	        }
            if (o1 instanceof ComponentModel && o2 instanceof ComponentModel) {
            	if (((ComponentModel) o1).getCdfElement() != null 
        			&& ((ComponentModel) o2).getCdfElement() != null) {
	    	        String name1 = ((ComponentModel) o1).getDescription();
	    	        String name2 = ((ComponentModel) o2).getDescription();
	    	        return name1.compareTo(name2);
            	}
            }
            return Boolean.compare(o2 instanceof ComponentModel && ((ComponentModel) o2).getCdfElement() != null,
            		o1 instanceof ComponentModel && ((ComponentModel) o1).getCdfElement() != null);
	    }
	    public boolean equals(Object obj) {
	        return super.equals(obj);
	    }
	    public int hashCode() {
	        return super.hashCode();
	    }
    }
    /**
     * Stateless, so one instance is shared by every provider.
     */
    private static ChildComparator fComparator = new ChildComparator();

    //
    // by default, component folder content provider does not provide
    // the component features beneath the root component model.
    //
    private boolean fFeatures = false;
    private boolean fHideNotModified = false;
    private boolean fHideNotErrors = false;
    private boolean fHideUnavailable = false;

    /**
     * Constructor for component folder content provider
     * @param features true to provide the component features beneath the
     * root component instead of its folders.
     */
    public ComponentFolderContentProvider(boolean features) {
		// With features true, the root shows its features; with false, it shows its folders. Below
		// the root both are shown.
		super();
		fFeatures = features;
		fHideNotModified = false;
	}

    public void setHideNotModified(boolean val) {
		fHideNotModified = val;
	}
    
    public void setHideNotErrors(boolean val) {
		fHideNotErrors = val;
	}
   
    public void setHideUnavailable(boolean val) {
		fHideUnavailable = val;
	}
    
	/**
	 * Disposes this content provider.
	 */
	public void dispose() {
	}

	/**
	 * @override
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

    /**
     * @override
     */
	public Object[] getChildren(Object parentElement) {

		// Children are listed in fixed groups: features, folders, items, then parameters. Each
		// group is sorted by description.
		List<ComponentModel> childs = new ArrayList<ComponentModel>();
		
	    //
		// if parent is a feature or folder, then return features, folders,
		// items and parameters directly beneath.
		//
		if ((parentElement instanceof ComponentFeature)
		        || (parentElement instanceof ComponentFolder)) {
			// features beneath the root component are only shown
			// when displaying features
			if (((ComponentModel) parentElement).getParent() != null
			        || fFeatures == true) {
				List<ComponentFeature> features = ((ComponentModel) parentElement).getComponentFeatures();
				Collections.sort(features, fComparator);
				childs.addAll(features);
			}
			// folders beneath the root component are only shown
			// when not displaying features
	        if (((ComponentModel) parentElement).getParent() != null
	                || fFeatures == false) {
				List<ComponentFolder> folders = ((ComponentModel) parentElement).getComponentFolders();
				Collections.sort(folders, fComparator);
				childs.addAll(folders);
			}
			List<ComponentItem> items = ((ComponentModel) parentElement).getComponentItems();
			Collections.sort(items, fComparator);
			childs.addAll(items);
			
			List<ComponentParameter> params = ((ComponentModel) parentElement).getComponentParameters();
			Collections.sort(params, fComparator);
			childs.addAll(params);			
		} else if (parentElement instanceof ComponentModel) {
			
			// parent is not a folder: just return the parameters beneath it
			List<ComponentParameter> params = ((ComponentModel) parentElement).getComponentParameters();
			Collections.sort(params, fComparator);
			childs.addAll(params);
	    }

		if (!childs.isEmpty()) {
			// Unavailable components are removed before the modified or error filter runs.
			if (fHideUnavailable) {
				
				//
				// filter out unavailable components
				//
				List<ComponentModel> filteredChilds = new ArrayList<ComponentModel>();
				Iterator<? extends ComponentModel> nextChild = childs.iterator();
				while (nextChild.hasNext()) {
					ComponentModel cm = nextChild.next();
					if (cm.isAvailable()) {
						filteredChilds.add(cm);
					}
				}
				childs = filteredChilds;
			}
	        // The modified filter wins when both it and the error filter are set. A node is kept
	        // if it or any of its children changed, so the path to a changed value stays visible.
	        if (fHideNotModified) {
                
                //
                // filter through modified parameters
                //
                List<ComponentModel> filteredChilds = new ArrayList<ComponentModel>();
                Iterator<? extends ComponentModel> nextChild = childs.iterator();
                while (nextChild.hasNext()) {
                    ComponentModel cm = nextChild.next();
                    if (cm.isValueChanged()) {
                        filteredChilds.add(cm);
                    } else if (cm.isChildValueChanged()) {
                    	filteredChilds.add(cm);
                    }
                }
                return filteredChilds.toArray(new ComponentModel[filteredChilds.size()]);
                
	        } else if (fHideNotErrors) {
			    
                //
                // filter error parameters
                //
                List<ComponentModel> filteredChilds = new ArrayList<ComponentModel>();
                Iterator<? extends ComponentModel> nextChild = childs.iterator();
                while (nextChild.hasNext()) {
                    ComponentModel cm = nextChild.next();
                    // As with modified values, a node is kept when it or a child is on error, so
                    // error nodes stay reachable in the tree.
                    if (cm.isOnError()) {
                        filteredChilds.add(cm);
                    } else if (cm.isChildOnError()) {
                        filteredChilds.add(cm);
                    }
                }
                return filteredChilds.toArray(new ComponentModel[filteredChilds.size()]);
                
			} else {
			    
			    // all childs
			    return childs.toArray(new ComponentModel[childs.size()]);
			}
		}
        // no childs
		return new Object[0];
	}
 
    /**
     * @override
     */
	public Object getParent(Object element) {
	    if (element instanceof ComponentModel) {
	        //
	        // if show component features only, then return its
	        // parent feature as parent model. otherwise, return
	        // the real parent.
	        //
	        if (fFeatures && ((ComponentModel) element).getFeatureParent() != null) {
	            return ((ComponentModel) element).getFeatureParent();
	        } else {
	            return ((ComponentModel) element).getParent();
	        }
	    }
	    return null;
    }
	
    /**
     * @override
     */
	public boolean hasChildren(Object element) {
		// Builds the full filtered child list, so a node whose children are all hidden by the
		// active filters shows no expand arrow.
		if (getChildren(element).length > 0) {
			return true;
		}
		return false;
	}

    /**
     * @override
     */
	public Object[] getElements(Object inputElement) {
		// The input element is the root, and its children are the top-level rows.
		return getChildren(inputElement);
	}
}
