package com.belretec.tcl.core;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.pb.core.api.build.IWRBuild;
import com.belretec.pb.core.api.build.IWRBuildInterfaces;
import com.belretec.pb.core.api.build.WRBuildManager;
import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.pb.core.api.project.WRResourceTreeManager;
import com.belretec.runtime.interfaces.feedback.IWRLogProvider2;
import com.belretec.tcl.core.server.TCLServerInst;
import com.belretec.tcl.core.server.TCLServerManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class TCLLogProvider implements IWRLogProvider2 {

	public TCLLogProvider() {
		super();
	}

	/**
	 * Return the directory log locations for a VxWorks project and, when
	 * bspvts.makefile is present, for its BSPVTS results folders
	 * 
	 */
	@Override
	public Map<String, List<IPath>> getDirectoryLogLocations(IAdaptable builder) {
	    
		IProject project = null;
		if (builder != null) {
		    // The builder is asked for a project directly first; the platform adapter manager is
		    // consulted only if that yields nothing. A null builder leaves project null and the
		    // result empty.
		    project = builder.getAdapter(IProject.class);
		}
		if ( project == null && builder != null) {
		    IAdapterManager adapterMgr = Platform.getAdapterManager();
            project = adapterMgr.getAdapter(builder, IProject.class);
		}
		
		// Create a map to fill in and return upon completion
		Map<String, List<IPath>> dirFileEntries = new HashMap<String, List<IPath>>();
		
		// Check if we have a project resource
		if (project != null) {
		    
			// Determine if the project is a VxWorks project
            IWRInstallRegistry.IWRPlatform platform = WRProjectPropertyManager
				    .getInstance().getPlatform(project);
            boolean isVxWorksProject=false;
            if (platform != null 
                    && platform.getSubType() != null) {
               // The subtype is matched case-insensitively against this fixed list. A null
               // platform, a null subtype or any other subtype leaves the project out, so the
               // returned map stays empty.
               boolean vxWorksProject = platform.getSubType().toLowerCase()
               .equals("VxWorks".toLowerCase()) //$NON-NLS-1$
               || platform.getSubType().toLowerCase()
               .equals("VxWorks7".toLowerCase()) //$NON-NLS-1$
               || platform.getSubType().toLowerCase()
               .equals("VxWorks55".toLowerCase()) //$NON-NLS-1$ 
               || platform.getSubType().toLowerCase()
               .equals("VxWorks653".toLowerCase()) //$NON-NLS-1$
               || platform.getSubType().toLowerCase()
               .equals("VxWorks653-3".toLowerCase()) //$NON-NLS-1$
               || platform.getSubType().toLowerCase()
               .equals("VxWorksCert".toLowerCase()) //$NON-NLS-1$
               || platform.getSubType().toLowerCase()
               .equals("VxWorksMILS".toLowerCase()) //$NON-NLS-1$
               || platform.getSubType().toLowerCase()
               .equals("VxWorksMILSHAE".toLowerCase()) //$NON-NLS-1$
               || platform.getSubType().toLowerCase()
               .equals("VThreads".toLowerCase()) //$NON-NLS-1$ 
               || platform.getSubType().toLowerCase()
               .equals("WRHV".toLowerCase()) //$NON-NLS-1$
               || platform.getSubType().toLowerCase()
               .equals("WRHVCert".toLowerCase()) //$NON-NLS-1$
			   || platform.getSubType().toLowerCase()
			   .equals("VxMicro3".toLowerCase()); //$NON-NLS-1$
				if (vxWorksProject) {
					isVxWorksProject = true;
				}
			}
            
			// Check if it is a VxWorks project
            if (isVxWorksProject) {
                // Retrieve the resource tree manager
                WRResourceTreeManager treeManager = WRResourceTreeManager.getInstance();

				// Retrieve all the files that exist in the project
                List<IFile> files = treeManager.getFiles(project);
   
                // Retrieve the project location
                IPath projectRoot = project.getLocation();
                // List in which to store all the paths that will be returned
                List<IPath> pathList=new ArrayList<IPath>();
                
                // With no local project location, nothing is looked up on disk, but the project
                // still gets an entry with an empty list.
                if (projectRoot != null) {
                    // check which wpj/wcf files exist on disk - other files that only exist in the project are not considered valid 
                    for (int j=0; j<files.size(); j++) {
                        IFile file = files.get(j);
                        String filePathExtension = file.getFileExtension();
                        if (filePathExtension != null && (filePathExtension.equals("wpj")||filePathExtension.equals("wcf"))) {  //$NON-NLS-1$//$NON-NLS-2$
                           // Only the file name is used, resolved directly under the project root.
                           // A wpj or wcf file in a subfolder is listed only if a file of the same
                           // name exists at the root.
                           File f = new File(projectRoot.toFile(), file.getName());
                           if (f.exists()) {
                              pathList.add(new Path(f.getAbsolutePath()));
                           }
                        }
                    }
                    // Each fixed file name is looked for only at the project root and is added
                    // only if it exists on disk.
                    File f = new File(projectRoot.toFile(), "creation.log");
                    if (f.exists()) {  //$NON-NLS-1$
                       pathList.add(new Path(f.getAbsolutePath()));
                    }
                    f = new File(projectRoot.toFile(), "vsb.config");
                    if (f.exists()) {  //$NON-NLS-1$
                        pathList.add(new Path(f.getAbsolutePath()));
                     }
                    f = new File(projectRoot.toFile(), "vsb.vxconfig");
                    if (f.exists()) {  //$NON-NLS-1$
                        pathList.add(new Path(f.getAbsolutePath()));
                     }
                    f = new File(projectRoot.toFile(), "Makefile.mk");
                    if (f.exists()) {  //$NON-NLS-1$
                        pathList.add(new Path(f.getAbsolutePath()));
                     }
                    f = new File(projectRoot.toFile(), "vxWorks.makefile");
                    if (f.exists()) {  //$NON-NLS-1$
                        pathList.add(new Path(f.getAbsolutePath()));
                     }
                    f = new File(projectRoot.toFile(), "sl.makefile");
                    if (f.exists()) {  //$NON-NLS-1$
                        pathList.add(new Path(f.getAbsolutePath()));
                     }
                    // Results folders are collected only when this makefile exists, the project
                    // has build info and it defines BSPVTS_HTMLDIR.
                    f = new File(projectRoot.toFile(), "bspvts.makefile");
                    if (f.exists()) {  //$NON-NLS-1$
                        pathList.add(new Path(f.getAbsolutePath()));
                        
                        //bspvts.makefile exists so the results folder for bspvts in the project area will be retrieved 
                        
                        IWRBuild build = WRBuildManager.getInstance().getBuild(
                              project);
                        if (build != null && build.getBuildInfo() != null) {
                           IWRBuildInterfaces.IGlobalBuildMacro htmlDirMacro = build
                                 .getBuildInfo().fetchGlobalBuildMacro("BSPVTS_HTMLDIR");
                           if (htmlDirMacro != null) {
                              String htmlDirValue = htmlDirMacro.getValue();
                              // An unset or blank macro value falls back to "results". An
                              // undefined macro skips the results lookup entirely.
                              if (htmlDirValue == null || htmlDirValue.trim().length() == 0) {
                                 htmlDirValue = "results";   //$NON-NLS-1$
                              }
                              // The value is trimmed before use. An absolute path adds no folder
                              // entries; only relative values are matched against project folders.
                              IPath htmlDirPath = new Path(htmlDirValue.trim());
                              // BSPVTS_HTMLDIR value is relative to project resource, add all entries to return map under corresponding project subfolder keys
                              if (!htmlDirPath.isAbsolute()) {
                                // Retrieve all the folders that exist in the project
           
                                List<IFolder> projectfolders = WRResourceTreeManager.getInstance().getAllSubFolders(project);
                                for (int i=0; i<projectfolders.size(); i++) {
                                   // if folder matches the location relative path specified by BSPVTS_HTMLDIR macro value
                                   IFolder results = projectfolders.get(i);
                                   IPath resultsPath = projectfolders.get(i).getProjectRelativePath();
                                   // A folder matches when its trailing segments equal the macro
                                   // path. For example, "out/results" has 2 segments; folder
                                   // "a/out/results" has 3, so removing 1 leading segment gives
                                   // "out/results", a match. Every matching folder gets its own
                                   // entry.
                                   if (resultsPath.segmentCount() >= htmlDirPath.segmentCount() &&
                                       resultsPath.removeFirstSegments(resultsPath.segmentCount() - htmlDirPath.segmentCount()).equals(htmlDirPath)) {
                                      //add to dirFileEntries a corresponding entry of the current resultsfolder (projectfolder, resultFiles pair)
                                      List<IPath> resultsList=new ArrayList<IPath>();
                                      
                                      // Retrieve all the results files that exist in the project's subfolder
                                      List<IFile> resultsFiles = WRResourceTreeManager.getInstance().getFiles(results);
                                      
                                      for (int j=0; j<resultsFiles.size(); j++) {
                                         IFile resultsfile = resultsFiles.get(j);
                                         resultsList.add(resultsfile.getLocation());
                                      }
                                      // The key is the folder's full workspace path, which starts
                                      // with "/", so it cannot clash with the project-name key.
                                      dirFileEntries.put(results.getFullPath().toString(), resultsList);
                                   }
                                }
                              }
                           }
                        } 
                     }
                }
                // Set the map with the paths to the log files
                dirFileEntries.put(project.getName(), pathList);
            }
        }

        // The map is empty when no project is found or the project is not of a listed subtype.
        return dirFileEntries;

    }
	
	/**
	 * Flush and return the log files of all TCL servers.
	 */
    public IPath[] getLogLocations() {
        // Each log is flushed before its path is taken, so the file on disk includes buffered
        // output.
        List<TCLServerManager> servers = TCLServerInst.getInstance().getServers();
        List<IPath> logFiles = new ArrayList<IPath>();

        for (Iterator<TCLServerManager> nextServer = servers.iterator(); nextServer.hasNext();) {
            TCLServerManager manager = nextServer.next();

            // A server whose flush or log lookup throws IOException is left out; the other servers
            // are still returned.
            try {
                manager.flushLog();
                logFiles.add(manager.getLogFile());
            } catch (IOException e) {
                // ignore logs for now
            }
        }
        return logFiles.toArray(new IPath[logFiles.size()]);
    }

	public void notifyTempFilesExpired() {
		// No temporary files to clean up
	}

	/**
	 * A fresh empty map is returned on every call.
	 */
	@Override
	public Map<String, InputStream> getStreamLogEntries() {
		// No stream logs.
		return new HashMap<String,InputStream>();
	}

}
