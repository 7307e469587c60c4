package com.belretec.tcl.core.model;

import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.tcl.Build;
import com.belretec.tcl.core.model.tcl.BuildTool;
import com.belretec.tcl.core.model.tcl.Project;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a build tool of the TCL project build.
 */
public class TCLBuildTool
{
  /** include directive pattern ("-I"). */
  private static final String INCLUDE_DIRECTIVE = "-I";

  private TCLBuildInfo buildInfo = null;
  private BuildTool buildTool = null;

  /**
   * Constructor. 
   * 
   * @param buildInfo   Build information.
   * @param buildTool   TCL build tool.
   */
  public TCLBuildTool(TCLBuildInfo buildInfo, BuildTool buildTool)
  {
    this.buildInfo = buildInfo;
    this.buildTool = buildTool;

    // The object is still created. getBuild and the put methods dereference buildInfo, so they
    // need it non-null.
    if (buildInfo == null)
    {
      TCLCorePlugin.getDefault()
        .logError("Can not get build tool information", null);
    }
  }

  private Build getBuild()
  {
    return buildInfo.getBuildInfo();
  }

  /**
   * Build tool command line has additional information (flags) appended in it. The 
   * fragment: "-I <path>" denotes path which should also be included as one of the
   * options in the "Add directory path" option box. This routine parses, command line
   * for build tool, and splits it into two parts: command line itself, and list of
   * all include directories. For example, if compile build tool line looks as: 
   * "ccarm -Wall -g -c %DumpFlags% -o %OutFile% %InFile% -IC:/wind/dev/include1 -IC:/wind/dev/include2"
   * then command line becomes: 
   * "ccarm -Wall -g -c %DumpFlags% -o %OutFile% %InFile%"
   * and the second list element contains: {C:/wind/dev/include1, C:/wind/dev/include2} 
   * 
   * @param buildSpec  Build specification (such as default_rom).
   * @param build      Build object.
   * 
   * @return list, where first element is a String containing only command line, and
   * second element is a list of include directories.
   */
  private List<Object> extractCommandAndIncludeDirectivesFromFullCommand(
    String buildSpec, Build build)
  {
    // Example: flags "cc -Ia -O2 -Ib" give command "cc -O2" and includes [a, b]. Returns null if
    // an argument or buildTool is null.
    List<Object> retList = new ArrayList<Object>(2);
    List<String> includesList = new ArrayList<String>();

    // Robustness check.
    if ((buildSpec == null) ||
        (build == null) ||
        (buildTool == null))
    {
      TCLCorePlugin.getDefault()
        .logError("Can not get build tool include flags", null);

      return null;
    }

    String allFlags = buildTool.getFlags();

    StringBuffer command = null;

    // Find where the first include flag appears.
    int includeDirectiveIndex = allFlags.indexOf(INCLUDE_DIRECTIVE);

    // Before include directive is actual command. If there are no includes,
    // whole string is command.
    if (includeDirectiveIndex != -1)
    {
      command = new StringBuffer(allFlags.substring(0, includeDirectiveIndex).trim());
    }
    else
    {
      command = new StringBuffer(allFlags);
    }

    // We have found at least one include directive. Now we have to handle
    // all the complications: directive "-I" can be token by itself (and followed by 
    // one or more spaces, and then path) or it can be part of longer symbol 
    // (and path immediately follows escape sequence "-I"). To complicate things
    // even further, there can  be some other flags that follows immediately
    // after include directives (in which case it can not be considered
    // as path).
    while (includeDirectiveIndex>=0)
    {
      // After "-I" there may be spaces before the path, so "-I a" and "-Ia" both yield "a".
      int index = includeDirectiveIndex+INCLUDE_DIRECTIVE.length(); 
      // Skip all spaces immediately after include directive.
      while (allFlags.charAt(index) == ' ') index++;
      
      // Now index is pointing at the first non-space character, which
      // has to be first character in include directive.
      int startIndex = index;
      
      // Find where this tokens ends.
      try
      {
        while (allFlags.charAt(index) != ' ') index++;
      }
      catch(IndexOutOfBoundsException ioobe)
      {
        // All remaing String represents include directory.
        includesList.add(allFlags.substring(startIndex));
        break;
      }
      
      int endIndex = index;
      
      includesList.add(allFlags.substring(startIndex, endIndex));
  
      // Now check next token(s); spaces may run to the end of the flags.
      while (index < allFlags.length() && allFlags.charAt(index) == ' ') index++;
      if (index == allFlags.length()) break;
      
      // An include directly follows, so the loop handles it without adding anything to the
      // command.
      if (allFlags.startsWith(INCLUDE_DIRECTIVE, index))
      {
        includeDirectiveIndex = index;
      }
      else
      {
        // That means that all remaining flags contain additional command line flags
        // (not include directives).
        includeDirectiveIndex = allFlags.indexOf(INCLUDE_DIRECTIVE, index);
        if (includeDirectiveIndex == -1)
        {
          // All remaining options are not include directives. 
          command.append(" "+allFlags.substring(index, allFlags.length()));
        }
        else
        {
          command.append(" "+allFlags.substring(index, includeDirectiveIndex).trim());
        }
      }
    }
    
    retList.add(command.toString());
    retList.add(includesList);
    return retList;
  }

  /**
   * Get array of all include flags add them to the list to be used as
   * include macros of -I flags.
   * 
   * @param buildSpec The name of the build specification.
   * 
   * @return  All predefined include directives.
   */
  protected String[] fetchIncludeFlags(String buildSpec)
  {
    if (buildSpec == null)
    {
      return new String[0];
    }

    List<Object> al = extractCommandAndIncludeDirectivesFromFullCommand(buildSpec, getBuild());
    if (al == null)
    {
      return new String[0];
    }
    // Element 1 is always the include list built by the extractor.
    List<?> includes = (List<?>)al.get(1);

    return includes.toArray(new String[includes.size()]);
  };

  /**
   * Set include flags (from the values of -I macros).
   * This is used to modify existing flags, if any. Null can be passed, indicates
   * that include flags should be deleted, and all others flags should be kept.
   * 
   * @param buildSpec    The name of the build specification.
   * @param includeFlags -I macros which will be actually used for compilation.
   */
  protected void putIncludeFlags(String buildSpec, String[] includeFlags)
  {
    if (buildSpec == null)
    {
      return;
    }

    List<Object> al = extractCommandAndIncludeDirectivesFromFullCommand(buildSpec, getBuild());
    if (al == null)
    {
      return;
    }

    String allFlags = (String)al.get(0);
    StringBuffer sb = new StringBuffer(allFlags);

    if (includeFlags != null)
    {
      for (int i=0; i<includeFlags.length; i++)
      {
        // Entries starting with "<" after trimming are dropped and not written as include flags.
        if (!includeFlags[i].trim().startsWith("<"))
        {
          String includeFlag = includeFlags[i];
          // Written as "-I path" with a space. The extractor skips spaces after "-I", so reading
          // the flags back gives the same paths.
          sb.append(" " + INCLUDE_DIRECTIVE + " " + includeFlag);
        }
      }
    }

    try
    {
      Project tclProject = buildInfo.getTclProject();

      String flags = sb.toString();

      // Empty flags remove the tool's flags entry instead of storing an empty string.
      if (flags.length() == 0)
      {
        TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform()).
          prjBuildFlagsRemove(tclProject, buildSpec, buildTool.getName());
      }
      else
      {
      TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform()).
        prjBuildFlagsSet(tclProject, buildSpec, buildTool.getName(),
          flags);
      }

      // The local flags change only after the workspace call succeeds. On JTCLException the tool
      // keeps its old flags.
      buildTool.setFlags(flags);
    }
    catch (JTCLException jte)
    {
      TCLCorePlugin.getDefault()
        .logError("Can not set build tool include flags", jte);
    }
  }

  /**
   * Get list of all signatures this build tool can process (can work with). 
   * 
   * @return Process signature.
   */
  protected String getSignatures()
  {
    if (buildTool == null)
    {
      TCLCorePlugin.getDefault().logError("Can not get build tool type", null);
      // Callers get an empty string rather than null when there is no build tool.
      return "";
    }
    
    return buildTool.getType();
  }

  /**
   * Get the full command for the specified build spec. All include flags
   * (-I) will not be returned.
   * @param buildSpec
   * @return command without include flags, or empty string.
   */
  public String fetchCommand(String buildSpec)
  {
    if (buildSpec == null)
    {
      return "";
    }

    List<Object> al = extractCommandAndIncludeDirectivesFromFullCommand(buildSpec, getBuild());
    if (al == null)
    {
      return "";
    }

    return (String)al.get(0);
  }

  /**
   * Set the command for the specified build spec. The specified command can not be null.
   * 
   * @param buildSpec  Build specification (such as default_rom).
   * @param command    Command to change. 
   */
  public void putCommand(String buildSpec, String command)
  {
    // command must not be null, because new StringBuffer(null) throws NullPointerException.
    StringBuffer sb = new StringBuffer(command);

    // The current include directories are read before the command is replaced, so they are kept
    // after the new command.
    String[] includeFlags = fetchIncludeFlags(buildSpec);
    for (int i=0; i<includeFlags.length; i++)
    {
      String includeFlag = includeFlags[i];
      sb.append(" " + INCLUDE_DIRECTIVE + " " + includeFlag);
    }

    try
    {
      Project tclProject = buildInfo.getTclProject();

      String flags = sb.toString();

      if (flags.length() == 0)
      {
        TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform()).
          prjBuildFlagsRemove(tclProject, buildSpec, buildTool.getName());
      }
      else
      {
        TCLCommandManager.getInstance().getTclCommands(tclProject.getPlatform()).
          prjBuildFlagsSet(tclProject, buildSpec, buildTool.getName(),
          flags);
      }

      buildTool.setFlags(flags);
    }
    catch(JTCLException jte)
    {
      TCLCorePlugin.getDefault()
        .logError("Can not set build tool command", jte);
    }
  }
  
  /**
   * Special version of {@link #fetchCommand(String)}:
   * This command adds special command line strings required to test and discover if
   * current build tool can process the required file. In particular, this appends
   * "%DumpFlags% -c -o %OutFile% %InFile%" to the tool and its flags.
   * 
   * @param buildSpec Build specification.
   * 
   * @return Command used to do inspection of one actual file, or null.
   */
  protected String fetchInspectionCommand(String buildSpec)
  {
    if ((buildSpec == null) || (buildTool == null) || (buildTool.getTool() == null))
    {
      return null;
    }

    String flags = buildTool.getFlags();
    if (flags == null)
    {
      flags = "";
    }
    
    // Uses the raw flags, including any "-I" directives, unlike fetchCommand. Example: tool
    // "ccarm" with flags "-g" gives "ccarm -g %DumpFlags% -c -o %OutFile% %InFile%".
    return buildTool.getTool()+" "+flags+" %DumpFlags% -c -o %OutFile% %InFile%";
  }
}
