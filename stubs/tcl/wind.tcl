# STAND-IN for the maker's "Wind" Tcl package, which cannot be had. Only Wind::init, as used by
# TCLServerInst: "Wind::init <platformName>" reads the stand-in installation's data file
# (env(WR_INSTALL_FILE), else ../install/install.properties next to this package) and sets ::env
# from the platform's "platform.<name>.env.<VAR>" entries. ${install} is the directory holding
# the file; PATH entries are put before the process's own PATH.
package provide Wind 1.0

namespace eval ::Wind {
    variable dir [file dirname [file normalize [info script]]]
}

proc ::Wind::init {platform} {
    variable dir
    if {[info exists ::env(WR_INSTALL_FILE)] && $::env(WR_INSTALL_FILE) ne ""} {
        set file $::env(WR_INSTALL_FILE)
    } else {
        set file [file join $dir .. install install.properties]
    }
    if {![file isfile $file]} { error "Wind::init: installation file $file not found" }
    set install [file dirname [file normalize $file]]
    set fd [open $file]; set lines [split [read $fd] \n]; close $fd
    set props [dict create]
    foreach line $lines {
        set line [string trim $line]
        if {$line eq "" || [string index $line 0] in {# !}} continue
        if {![regexp {^([^=:]+?)\s*[=:]\s*(.*)$} $line -> key value]} continue
        dict set props [string trim $key] [string map [list "\${install}" $install] $value]
    }
    set names [lmap p [split [expr {[dict exists $props platforms] ? [dict get $props platforms] : ""}] ,] {string trim $p}]
    if {$platform ni $names} { error "Wind::init: unknown platform '$platform' in $file" }
    set sep [expr {$::tcl_platform(platform) eq "windows" ? ";" : ":"}]
    dict for {key value} $props {
        if {![regexp "^platform\\.[string map {. \\.} $platform]\\.env\\.(.+)\$" $key -> var]} continue
        if {$var eq "PATH"} {
            set old [expr {[info exists ::env(PATH)] ? [split $::env(PATH) $sep] : {}}]
            set new [split $value $sep]
            set ::env(PATH) [join [concat $new [lmap p $old {if {$p in $new} continue; set p}]] $sep]
        } else {
            set ::env($var) $value
        }
    }
    return $platform
}
