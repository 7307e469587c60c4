#!/bin/sh
# STAND-IN for the maker's documentation uninstaller vx_doc_uninstall.sh (not the maker's script), as
# TCLProjectManagement.getUninstallDocsRunnable runs it:
#   vx_doc_uninstall.sh -wb <WIND_HOME> [-user] (-g | -p <name>)
# Removes the installed docs <name> (or, with -g, all of them) that plugin_install.sh put into
# <WIND_HOME>/workbench-4/eclipse/docs/user (with -user) or .../docs/global.
wb= scope=global name= all=
while [ $# -gt 0 ]; do
  case "$1" in
    -wb) wb=$2; shift ;;
    -p) name=$2; shift ;;
    -g) all=1 ;;
    -user) scope=user ;;
    *) echo "vx_doc_uninstall.sh: unknown argument $1" >&2; exit 2 ;;
  esac
  shift
done
dir=$wb/workbench-4/eclipse/docs/$scope
if [ -n "$all" ]; then
  rm -rf "$dir" && echo "Removed all documentation from $dir"
elif [ -n "$name" ] && [ -d "$dir/$name" ]; then
  rm -rf "$dir/$name" && echo "Removed $name from $dir"
else
  echo "vx_doc_uninstall.sh: no documentation '$name' installed in $dir" >&2; exit 1
fi
