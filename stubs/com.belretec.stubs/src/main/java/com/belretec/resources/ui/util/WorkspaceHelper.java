/*
 * Stand-in for the maker's WorkspaceHelper: finds an editor input for a file system location: a
 * FileEditorInput for a workspace file there, else a FileStoreEditorInput for an existing file
 * outside the workspace, else null.
 */
package com.belretec.resources.ui.util;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.part.FileEditorInput;

public class WorkspaceHelper {

	private WorkspaceHelper() {
	}

	/**
	 * @param location an absolute file system path
	 * @return the editor input for the file there, or null when there is no file
	 */
	public static IEditorInput getEditorInputForLocation(IPath location) {
		if (location == null) {
			return null;
		}
		IPath absolute = location.makeAbsolute();
		IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(absolute.toFile().toURI());
		for (IFile file : files) {
			if (file.exists()) {
				return new FileEditorInput(file);
			}
		}
		File file = absolute.toFile();
		if (file.isFile()) {
			return new FileStoreEditorInput(EFS.getLocalFileSystem().getStore(absolute));
		}
		return null;
	}
}
