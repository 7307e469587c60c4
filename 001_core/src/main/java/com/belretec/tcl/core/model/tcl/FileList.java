package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Path;

/**
 * FileName: FileList.java
 * *
 * Description: class representing accumulated file-lists of project
 *
 */
public class FileList {
    
    public FileList(Project project) {
        mProject = project;
    }
    
    ///////////////////////////////////////////////////////////////
    //
    //  add
    //
   
    public void add(String file) throws JTCLException {
        TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpFileAdd(mProject, file);
        // Drops the cached list so the next read fetches it again.
        update();
    }

    
    public void add(List<String> files) throws JTCLException {
        TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpFilesAdd(mProject, files);
        update();
    }
    
    ///////////////////////////////////////////////////////////////////
    //
    //  get-access
    //

    /**
     * Returns the list of files included in the project.
     * @return The list of files.
     * @throws JTCLException
     */
    public String[] get() throws JTCLException {
        return getFiles().toArray(new String[getFiles().size()]);
    }
  
    ///////////////////////////////////////////////////////////////////
    //
    // remove-functions
    //

    /**
     * remove(): Remove a file from project
     * @param file: file to remove from project
     */
    public void remove(String file) throws JTCLException {
        TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpFileRemove(mProject, file);
        update();
    }

    /**
     * remove(): Remove file-list from project
     * @param files: files to remove from project
     */
    public void remove(List<String> files) throws JTCLException {
        TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).cmpFilesRemove(mProject, files);
        update();
    }

    /**
     * contains(file): Return true if list of files is non-null and contains file
     * @param file: file to find
     * @return: true if list of files is non-null and contains file
     *          false otherwise
     */
    public boolean contains(String file) {
        // The path is compared in its toUnix form, the same form find() uses.
        return getFiles().contains(Project.toUnix(file));
    }

    /**
     * find(String): Return full file name instance if list of files (without 
     * path extensions) is non-null and contains last segment of supplied parameter
     * (which is interpreted as file name)
     * @param file: file to find
     * @return: file name instance if list of files maybe without extensions contains file
     *          null otherwise
     */
    public String find(String file) {
        // An exact match returns the argument as given. Otherwise the first entry with the same
        // last segment is returned: find("x/main.c") on ["src/main.c"] gives "src/main.c".
        List<String> files = getFiles();
        if (files.contains(Project.toUnix(file))) {
            return file;
        }
        String name = new Path(file).lastSegment();
        if (name == null || name.length() == 0) {
            return null;
        }
        for (int i = 0; i < files.size(); i++) {
            String otherFile = files.get(i);
            // Null or empty entries are skipped because they have no last segment to compare.
            if (otherFile == null || otherFile.length() == 0) {
                continue;
            }
            String otherName = new Path(otherFile).lastSegment();
            if (name.equals(otherName)) {
                return otherFile;
            }            
        }
        return null;
    }
    /**
     * info(): Return info corresponding to objectType for file registered in 
     * project
     * @param objectType: type of info to return
     * @return: info corresponding to objectType for file part of project
     */
    public Map<String, String> info(String file, String objectType) throws JTCLException, FileNotFoundException {
        // Only the type equal to objectType is fetched, so a null objectType gives an empty map. A
        // file not in the list throws before any info request.
        HashMap<String, String> infos = new HashMap<String, String>();
        int  ix = 0;
        
        if (!contains(file)) {
            throw new FileNotFoundException(file + " does not belong to " +
                                            "this project file list");
        }

        String[] types = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).prjFileInfoListGet(mProject, file);
        for (ix = 0; ix < types.length; ix++) {
            String type = types[ix];
            if (objectType != null && type.equals(objectType)) {
                String fileInfo = null;
                
                fileInfo = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform()).prjFileInfoGet(mProject, file, type);
                infos.put(type, fileInfo);
            }
        }
        return infos;
    }


    ///////////////////////////////////////////////////////////////
    //
    //  internal functions
    //

    void update() {
        mFiles = null;
    }
    /**
     * A failed fetch returns an empty list without caching it, so the next call retries.
     */
    private List<String> getFiles() {
        if (mFiles == null) {
            try {
                ITCLCommands tclCommands = TCLCommandManager.getInstance().getTclCommands(mProject.getPlatform());
                if (tclCommands != null) {
                    String[] filesStr = tclCommands.cmpFileListGet(mProject);
                    // The array is copied into a new ArrayList, so the cache does not share
                    // storage with the array TCL returned.
                    mFiles = new ArrayList<String>(Arrays.asList(filesStr));
                }
            } catch (JTCLException e) {
               return new ArrayList<String>();
            }
        }
        return mFiles;
    }
    
	private Project mProject = null;
	private List<String> mFiles = null;
}
