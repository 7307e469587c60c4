package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.components.ComponentModel;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.INavigationLocation;
import org.eclipse.ui.NavigationLocation;
import org.eclipse.ui.part.EditorPart;

/**
 * Navigation point to a component in a KernelConfigurationEditor.  This is used to keep track of where
 * a user went so they may go back and forward.
 *
 * 
 */
public class KernelConfigurationEditorNavigationLocation extends NavigationLocation  {

    /**
     * Null when created with the two-argument constructor. In that case getText returns null and
     * saveState writes nothing.
     */
    private ComponentModel fComponent;
    private EditorPart fEditor;
    private boolean fFeatures;
    
    
    /**
     * Constructor 
     * 
     * @param editor Editor that component resides in
     * @param c component of this navigation point
     * @param features 
     */
    public KernelConfigurationEditorNavigationLocation(EditorPart editor, ComponentModel c, boolean features) {
        super(editor);
        fComponent = c;
        fEditor = editor;
        fFeatures = features;
        
    }
    
    /**
     * Constructor
     * 
     * @param editor
     * @param features 
     */
    public KernelConfigurationEditorNavigationLocation(EditorPart editor, boolean features) {
        super(editor);
        fEditor = editor;
        fFeatures = features;
    }

    /**
     * Save state of the navigation point to be able to restore it later.
     * 
     * @see org.eclipse.ui.INavigationLocation#saveState(org.eclipse.ui.IMemento)
     */
    public void saveState(IMemento memento) {
        // The component is saved by its description.
        if(getText() != null) {
            // Only the description is stored. Restoring looks the component up by that text, so
            // the result depends on the description still matching after a restart.
            memento.putString("menu", getText());
        }
    }
    
    public void restoreState(IMemento memento) {
        String menuString = memento.getString("menu");
        // Only WRVxWorksKCE editors can resolve the text. For any other editor, fComponent stays
        // as it was.
        if (fEditor instanceof WRVxWorksKCE) {
            // fFeatures chooses whether the features page or the components page is searched.
            if (!fFeatures) {
                fComponent = ((WRVxWorksKCE)fEditor).getComponentsPage().findComponentWithDescription(menuString);
            } else {
                fComponent = ((WRVxWorksKCE)fEditor).getFeaturesPage().findComponentWithDescription(menuString);
            }
        }
    }

    public void restoreLocation() {
        if (fEditor instanceof WRVxWorksKCE) {
            if (!fFeatures) {
                ((WRVxWorksKCE)fEditor).getComponentsPage().setSelectionFromHistory(fComponent);
            } else {
                ((WRVxWorksKCE)fEditor).getFeaturesPage().setSelectionFromHistory(fComponent);
            }
        }
    }

    /**
     * Get the text of the menu selected
     * 
     * @see org.eclipse.ui.INavigationLocation#getText()
     */
    public String getText() {
        if(fComponent != null)
            return fComponent.getDescription();
        else
            return null;
    }

    /**
     * Merge the contents of this location into current location
     * 
     * @see org.eclipse.ui.INavigationLocation#mergeInto(org.eclipse.ui.INavigationLocation)
     */
    public boolean mergeInto(INavigationLocation currentLocation) {
        // Never merges, so every location is its own entry in the back/forward history.
        return false;
    }

    public void update() {
    } 

}
