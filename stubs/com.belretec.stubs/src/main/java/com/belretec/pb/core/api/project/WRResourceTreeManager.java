/*
 * Stand-in for the maker's WRResourceTreeManager: lists the files and folders of a project or
 * folder from the workspace, recursively; a container's own files come before those of its
 * sub-folders.
 */
package com.belretec.pb.core.api.project;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class WRResourceTreeManager {
	private static final WRResourceTreeManager INSTANCE = new WRResourceTreeManager();

	private WRResourceTreeManager() {
	}

	public static WRResourceTreeManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return all files of the project, in its folders too; empty when the project is not open
	 */
	public List<IFile> getFiles(IProject project) {
		List<IFile> files = new ArrayList<IFile>();
		collect(project, files, null);
		return files;
	}

	/**
	 * @return all files of the folder, in its sub-folders too
	 */
	public List<IFile> getFiles(IFolder folder) {
		List<IFile> files = new ArrayList<IFile>();
		collect(folder, files, null);
		return files;
	}

	/**
	 * @return all folders of the project, at any depth
	 */
	public List<IFolder> getAllSubFolders(IProject project) {
		List<IFolder> folders = new ArrayList<IFolder>();
		collect(project, null, folders);
		return folders;
	}

	private static void collect(IContainer container, List<IFile> files, List<IFolder> folders) {
		if (container == null || !container.isAccessible()) {
			return;
		}
		IResource[] members;
		try {
			members = container.members();
		} catch (CoreException e) {
			return;
		}
		List<IFolder> subFolders = new ArrayList<IFolder>();
		for (IResource member : members) {
			if (member instanceof IFile) {
				if (files != null) {
					files.add((IFile) member);
				}
			} else if (member instanceof IFolder) {
				subFolders.add((IFolder) member);
			}
		}
		for (IFolder sub : subFolders) {
			if (folders != null) {
				folders.add(sub);
			}
			collect(sub, files, folders);
		}
	}
}
