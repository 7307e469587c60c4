/*
 * Editor input that wraps one workspace file of a project. Equality and hash code come from the
 * file, so two inputs for the same file compare equal. The editor's displayed name and tooltip use
 * the project name instead of the file name.
 */
package com.belretec.tcl.ui.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPersistableElement;

public class KernelConfigurationEditorInput implements IFileEditorInput
{
    private final IFile     fFile;
    
    public KernelConfigurationEditorInput(final IFile file)
    {
        fFile = file;
    }


    final public IProject getProject()
    {
        return fFile.getProject();
    }

    public IFile getFile()
    {
        return fFile;
    }

    /**
     * No image descriptor is supplied for this input.
     */
    public ImageDescriptor getImageDescriptor()
    {
        return null;
    }

    public String getName()
    {
        return fFile.getProject().getName();
    }

    /**
     * Returns null, so this input offers nothing for the workbench to persist.
     */
    public IPersistableElement getPersistable()
    {
        return null;
    }

    public String getToolTipText()
    {
        return "Kernel configuration editor of project " + getProject().getName();
    }
    
    /**
     * Two inputs are equal when their files are equal, matching hashCode.
     */
    public boolean equals(Object obj)
    {
        if(obj == null) return false;
        if(obj == this) return true;
        if(!(obj instanceof KernelConfigurationEditorInput)) return false;
        return getFile().equals(((KernelConfigurationEditorInput) obj).getFile());
    }
    
    public int hashCode()
    {
        return fFile.hashCode();
    }

    /**
     * Only the IFile adapter is offered; every other type gives null.
     */
    public Object getAdapter(Class adapter)
    {
        if(adapter.equals(IFile.class)) return getFile();
        return null;
    }

    /**
     * The wrapped file also serves as the storage.
     */
    public IStorage getStorage() throws CoreException
    {
        return fFile;
    }

    public boolean exists()
    {
        return false;
    }

}
