#!/bin/sh
# STAND-IN for the maker's documentation installer plugin_install.sh (not the maker's script), as
# TCLProjectManagement.installProjectDocs/installDocs run it:
#   plugin_install.sh -wb <WIND_HOME> [-ts] [-user] -srcdir <docs folder>
# Copies each folder of <docs folder> to <WIND_HOME>/workbench-4/eclipse/docs/user (with -user)
# or .../docs/global, replacing an older copy of the same name.
wb= scope=global src=
while [ $# -gt 0 ]; do
  case "$1" in
    -wb) wb=$2; shift ;;
    -srcdir) src=$2; shift ;;
    -user) scope=user ;;
    -ts) ;;
    *) echo "plugin_install.sh: unknown argument $1" >&2; exit 2 ;;
  esac
  shift
done
[ -d "$wb" ] || { echo "plugin_install.sh: no workbench folder '$wb'" >&2; exit 1; }
[ -d "$src" ] || { echo "plugin_install.sh: no docs folder '$src'" >&2; exit 1; }
dest=$wb/workbench-4/eclipse/docs/$scope
mkdir -p "$dest" || exit 1
n=0
for d in "$src"/*/; do
  [ -d "$d" ] || continue
  name=$(basename "$d")
  rm -rf "$dest/$name" && cp -R "$d" "$dest/$name" || exit 1
  echo "Installed $name into $dest"; n=$((n+1))
done
[ $n -gt 0 ] || { echo "plugin_install.sh: nothing to install in $src" >&2; exit 1; }
