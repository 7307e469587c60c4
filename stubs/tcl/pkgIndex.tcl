# STAND-IN package index for the maker's "Wind" Tcl package (see wind.tcl); not the maker's file.
package ifneeded Wind 1.0 [list source [file join $dir wind.tcl]]
