package com.belretec.tcl.core.model;

import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;

/**
 * A named build macro of one build spec in a TCL project. Equality, hash code and ordering use
 * only the name, so macros with the same name from different projects or build specs count as
 * equal.
 */
public class TCLBuildMacro implements Comparable<Object>
{
  private String  fName;
  private String  fValue;
  private String  fBuildSpec;
  private Project fProject;
  
  /**
   * Constructor.
   * 
   * @param project
   * @param buildSpec
   * @param name
   */
  public TCLBuildMacro(Project project, String buildSpec, String name)
  {
    fName      = name;
    fBuildSpec = buildSpec;
    fProject   = project;
  }

  /**
   * Constructor.
   * 
   * @param project
   * @param buildSpec
   * @param name
   * @param value
   */
  public TCLBuildMacro(Project project, String buildSpec, String name, String value)
  {
    fName      = name;
    fBuildSpec = buildSpec;
    fProject   = project;
    fValue     = value;
  }

  public String getName()
  {
    return fName;
  }
  
  /**
   * Get currently defined value for this macro.
   * 
   * @return macro value, or null if it can not be fetched.
   */
  private String fetchValue()
  {
    try
    {
      // A fetched value is cached in fValue, so later getValue calls skip the workspace. On
      // JTCLException the cache is left unchanged and null is returned.
      fValue = 
        TCLCommandManager.getInstance().getTclCommands(fProject.getPlatform()).
          prjBuildMacroGet(fProject, fBuildSpec, fName);
      return fValue;
    }
    catch (JTCLException jte)
    {
      TCLCorePlugin.getDefault().
        logError("Can not get value of macro " + fName, jte);
    }
    
    return null;
  }

  /**
   * Set the specified new value for this macro. A null value removes the macro.
   * This method does NOT expand value and does NOT check for circularities.
   * 
   * @param value  new value.
   * @param writeThrough. If set, value is stored in tcl workspace,
   * if false, value will be changed locally only. 
   */
  public void putValue(String value, boolean writeThrough)
  {
    boolean removeMacro = false;
    
    if (value == null)
    {
      removeMacro = true;
    }
    
    try
    {
      // If the workspace call throws, the local assignment below is skipped, so the cached value
      // keeps its previous state.
      if (removeMacro)
      {
        if (writeThrough)
        {
          TCLCommandManager.getInstance().getTclCommands(fProject.getPlatform()).
            prjBuildMacroRemove(fProject, fBuildSpec, fName);
        }
        // Clearing the cache means the next getValue reads the macro again from the workspace
        // rather than reporting it as removed.
        fValue = null;
      }
      else
      {
        if (writeThrough)
        {
          TCLCommandManager.getInstance().getTclCommands(fProject.getPlatform()).
            prjBuildMacroSet(fProject, fBuildSpec, fName, value);
        }
        fValue = value;
      }
    }
    catch (JTCLException jte)
    {
      TCLCorePlugin.getDefault().
        logError("Can not change value of macro " + fName, jte);
    }
  }

  /**
   * Get current value of this macro.
   * 
   * @return macro value.
   */
  public String getValue()
  {
    // A null cache triggers a workspace read on every call until a non-null value is fetched or
    // put.
    if (fValue == null)
    {
      return fetchValue();
    }
    else
    {
      return fValue;
    }
  }
  
  public int hashCode()
  {
    return fName.hashCode();
  }

  public boolean equals(Object o)
  {
    if ((o == null) || !(o instanceof TCLBuildMacro))
    {
      return false;
    }

    TCLBuildMacro bm = (TCLBuildMacro)o;
    if (fName.equals(bm.getName()))
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  @Override
  public int compareTo(Object o)
  {
    if ((o == null) || !(o instanceof TCLBuildMacro))
    {
      return 0;
    }
    
    TCLBuildMacro bm = (TCLBuildMacro)o;
    return fName.compareTo(bm.getName());
  }
}
