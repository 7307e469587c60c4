# STAND-IN for the maker's project library cmpScriptLib.tcl, which cannot be had. Written from
# what the Java callers (001_core model/tcl TCLCommands70 and its superclasses, Project,
# ComponentList, BundleList, ProfileList, Build*, TCLProjectManager) send and expect; see
# shared/tcl-server.md. One current project per interpreter. The component catalogue is read from
# the *.cdf files of the project's BSP directory (format: see the sample BSP's 00bsp.cdf), the
# project state from its .wpj (a Tcl dict, one "KEY value" per line, written back by cmpSave).
# Every answer is computed from those files; replies are built with ::cmp::L (brace-quoting only,
# because the Java splits on ASCII space and {...} groups and does not undo backslashes).

namespace eval ::cmp {
    variable File ""    ;# current .wpj (normalized), "" when no project is open
    variable P {}       ;# current project dict (the .wpj content)
    variable Info {}    ;# prjInfo data (changed ...)
    variable C {}       ;# current catalogue: dict objs/order/unavail/bsp/dir
    variable Cat        ;# array bspDir -> catalogue
    variable Kept       ;# array wpj -> {P Info mtime} of projects closed with unsaved changes
    variable Backup     ;# array name -> project dict (cmpBackup)
    variable Seq 0
}
set ::cmpProjHandle ""

# ---------------------------------------------------------------- helpers
# Brace-only list formatting for replies (elements must hold balanced braces).
proc ::cmp::L {args} {
    join [lmap e $args {
        if {$e eq "" || [regexp {[\s{}"\\\[\]$;]} $e] || [string index $e 0] eq "#"} { set e "{$e}" } else { set e }
    }] " "
}
proc ::cmp::LL {lst} { L {*}$lst }
# Free text made safe for replies: no braces, one line.
proc ::cmp::T {s} { string trim [regsub -all {\s+} [string map {\{ ( \} ) \\ /} $s] " "] }
proc ::cmp::Names {args} {
    set out {}
    foreach a $args { foreach n [string map {\" ""} $a] { if {$n ni $out} { lappend out $n } } }
    return $out
}
proc ::cmp::Minus {a b} { lmap x $a { if {$x in $b} continue; set x } }
proc ::cmp::Expand {s} {
    variable File
    set map {}
    foreach tok [regexp -all -inline {\$\{[A-Za-z_]\w*\}|\$[A-Za-z_]\w*} $s] {
        set var [string trim $tok "\${}"]
        if {$var eq "PRJ_DIR" && $File ne ""} { lappend map $tok [file dirname $File]
        } elseif {[info exists ::env($var)]} { lappend map $tok $::env($var) }
    }
    string map $map $s
}
proc ::cmp::Dg {d args} { if {[dict exists $d {*}[lrange $args 0 end-1]]} { dict get $d {*}[lrange $args 0 end-1] } else { lindex $args end } }
proc ::cmp::Need {} { variable File; if {$File eq ""} { error "no project is open" } }
proc ::cmp::Touch {} { variable Info; dict set Info changed [clock seconds] }
proc ::cmp::Tag {key {def ""}} { variable P; if {[dict exists $P $key]} { dict get $P $key } else { string cat $def } }

# ---------------------------------------------------------------- catalogue
proc ::cmp::LoadCat {dir} {
    variable Cat
    set dir [file normalize $dir]
    set files [lsort [glob -nocomplain -directory $dir -types f *.cdf]]
    if {![llength $files]} { error "no component catalogue (*.cdf) in $dir" }
    set key [lmap f $files { list $f [file mtime $f] }]
    if {[info exists Cat($dir)] && [dict get $Cat($dir) key] eq $key} { return $Cat($dir) }
    set objs [dict create]; set order {}; set bsp ""
    foreach f $files {
        set fd [open $f]; set lines [split [read $fd] \n]; close $fd
        set buf ""; set n 0
        foreach line $lines {
            incr n
            if {[string index [string trimleft $line] 0] eq "#"} continue
            if {$buf eq ""} { if {[string trim $line] eq ""} continue; set start $n }
            append buf $line \n
            if {![info complete $buf]} continue
            if {[catch {llength $buf} len] || $len != 3 || [catch {dict size [lindex $buf 2]}]} {
                error "$f:$start: expected \"Kind NAME {KEY value ...}\""
            }
            lassign $buf kind name body
            set old [if {[dict exists $objs $name]} { dict get $objs $name } else { dict create KIND $kind }]
            if {[dict get $old KIND] ne $kind} { error "$f:$start: $name is already a [dict get $old KIND]" }
            if {![dict exists $objs $name]} { lappend order $name }
            dict lappend old CDF [list $f $start $n]
            dict set objs $name [dict merge $old $body]
            if {$kind eq "Bsp" && $bsp eq ""} { set bsp $name }
            set buf ""
        }
        if {[string trim $buf] ne ""} { error "$f:$start: unterminated definition" }
    }
    # Derived links: PARENTS from CHILDREN and _CHILDREN, OWNERS of parameters from CFG_PARAMS.
    foreach name $order {
        foreach p [Gd $objs $name _CHILDREN] {
            if {[dict exists $objs $p] && $name ni [Gd $objs $p CHILDREN]} { Append objs $p CHILDREN $name }
        }
        foreach c [Gd $objs $name _CFG_PARAMS] {
            if {[dict exists $objs $c] && $name ni [Gd $objs $c CFG_PARAMS]} { Append objs $c CFG_PARAMS $name }
        }
    }
    foreach name $order {
        foreach ch [Gd $objs $name CHILDREN] { if {[dict exists $objs $ch]} { Append objs $ch PARENTS $name } }
        foreach pa [Gd $objs $name CFG_PARAMS] { if {[dict exists $objs $pa]} { Append objs $pa OWNERS $name } }
    }
    if {[Gd $objs FOLDER_ROOT KIND] ne "Folder"} { error "catalogue in $dir has no FOLDER_ROOT folder" }
    # Unavailable: UNAVAILABLE marker, a REQUIRES outside the catalogue, or requiring an unavailable one.
    set un [dict create]
    foreach c $order {
        if {[Gd $objs $c KIND] ne "Component"} continue
        if {[Gd $objs $c UNAVAILABLE] ne ""} { dict set un $c [Gd $objs $c UNAVAILABLE]; continue }
        foreach r [Gd $objs $c REQUIRES] {
            if {![dict exists $objs $r]} { dict set un $c "requires $r, which is not in the catalogue"; break }
        }
    }
    for {set again 1} {$again} {} {
        set again 0
        foreach c $order {
            if {[Gd $objs $c KIND] ne "Component" || [dict exists $un $c]} continue
            foreach r [Gd $objs $c REQUIRES] {
                if {[dict exists $un $r]} { dict set un $c "requires unavailable component $r"; set again 1; break }
            }
        }
    }
    set Cat($dir) [dict create key $key dir $dir objs $objs order $order unavail $un bsp $bsp]
}
proc ::cmp::Append {var name key value} { upvar 1 $var objs; dict update objs $name o { dict lappend o $key $value } }
proc ::cmp::Gd {objs name key} { if {[dict exists $objs $name $key]} { dict get $objs $name $key } }
proc ::cmp::G {cat name key} { Gd [dict get $cat objs] $name $key }
proc ::cmp::OfKindIn {cat kind} { lmap n [dict get $cat order] { if {[G $cat $n KIND] ne $kind} continue; set n } }
proc ::cmp::Get {name key} { variable C; Gd [dict get $C objs] $name $key }
proc ::cmp::Kind {name} { Get $name KIND }
proc ::cmp::OfKind {kind} { variable C; OfKindIn $C $kind }
proc ::cmp::Unavail {} { variable C; dict get $C unavail }
proc ::cmp::BspDir {b} {
    set b [Expand $b]
    if {[file isdirectory $b]} { return [file normalize $b] }
    if {[info exists ::env(WIND_BASE)] && [file isdirectory [file join $::env(WIND_BASE) bsps $b]]} {
        return [file normalize [file join $::env(WIND_BASE) bsps $b]]
    }
    error "unknown BSP '$b'"
}
# Catalogue for a BSP (name or dir), else a VSB's BSP, else the current project's.
proc ::cmp::CatFor {bsp {vsb ""}} {
    variable C
    if {$bsp ni {"" {""}}} { return [LoadCat [BspDir $bsp]] }
    if {$vsb ni {"" {""}}} { return [LoadCat [BspDir [dict get [Vsb $vsb] BSP_DIR]]] }
    Need; return $C
}
proc ::cmp::BspProp {cat key} { G $cat [dict get $cat bsp] $key }
# A VSB is a directory holding a .wpj of this library's format whose CORE_INFO_TYPE is ::prj_vsb.
proc ::cmp::Vsb {dir} {
    foreach f [glob -nocomplain -directory [Expand $dir] *.wpj] {
        if {![catch {ReadWpj $f} d] && [string match *prj_vsb* [::cmp::Dg $d CORE_INFO_TYPE ""]]} { return $d }
    }
    error "$dir is not a VSB project"
}

# ---------------------------------------------------------------- project state
proc ::cmp::ReadWpj {file} {
    set fd [open $file]; set txt [read $fd]; close $fd
    set txt [join [lmap l [split $txt \n] { if {[string index [string trimleft $l] 0] eq "#"} continue; set l }] \n]
    if {[catch {dict size $txt}]} { error "$file is not a project file of this library (expected KEY value lines)" }
    return [dict create {*}$txt]
}
proc ::cmp::WriteWpj {file d} {
    set fd [open $file w]
    puts $fd "# Project file of the stand-in project library stubs/tcl/cmpScriptLib.tcl (not the maker's format):"
    puts $fd "# one \"KEY value\" Tcl list per line; \$VAR in directory values comes from the environment."
    dict for {k v} $d { puts $fd [list $k $v] }
    close $fd
}
proc ::cmp::Explicit {} { Tag COMPONENTS }
proc ::cmp::Included {} { concat [Explicit] [Minus [Tag IMPLICIT_COMPONENTS] [Explicit]] }
proc ::cmp::Roots {E} { variable C; Names $E [BspProp $C REQUIRES] }
# Transitive closure of REQUIRES over the roots: dict name -> why (root required default convenience).
proc ::cmp::Closure {roots} {
    set U [Unavail]; set inc [dict create]; set queue {}
    foreach r $roots { dict set inc $r root; if {[Kind $r] eq "Component"} { lappend queue $r } }
    while 1 {
        set sels {}
        while {[llength $queue]} {
            set queue [lassign $queue c]
            foreach r [Get $c REQUIRES] {
                switch -- [Kind $r] {
                    Component { if {![dict exists $inc $r] && ![dict exists $U $r]} { dict set inc $r required; lappend queue $r } }
                    Selection - Folder { lappend sels $r }
                }
            }
        }
        foreach s [lsort -unique $sels] {
            if {[llength [lmap ch [Get $s CHILDREN] { if {![dict exists $inc $ch]} continue; set ch }]]} continue
            foreach d [Get $s DEFAULTS] {
                if {![dict exists $inc $d] && ![dict exists $U $d]} { dict set inc $d default; lappend queue $d }
            }
        }
        foreach c [OfKind Component] {
            set w [Get $c INCLUDE_WHEN]
            if {![llength $w] || [dict exists $inc $c] || [dict exists $U $c]} continue
            if {[llength [lmap x $w { if {[dict exists $inc $x]} continue; set x }]] == 0} { dict set inc $c convenience; lappend queue $c }
        }
        if {![llength $queue]} { return $inc }
    }
}
proc ::cmp::SetExplicit {E} {
    variable P
    dict set P COMPONENTS $E
    set inc [Closure [Roots $E]]
    dict set P IMPLICIT_COMPONENTS [lsort [Minus [dict keys $inc] $E]]
    Touch
}
# Selections {incomplete over} for an included set.
proc ::cmp::Containers {inc} {
    set under {}; set over {}
    foreach s [OfKind Selection] {
        lassign [split [Get $s COUNT] -] lo hi
        set n [llength [lmap ch [Get $s CHILDREN] { if {$ch ni $inc} continue; set ch }]]
        set used [expr {$n > 0}]
        foreach c $inc { if {$s in [Get $c REQUIRES]} { set used 1 } }
        if {$used && [string is integer -strict $lo] && $n < $lo} { lappend under $s }
        if {[string is integer -strict $hi] && $n > $hi} { lappend over $s }
    }
    list $under $over
}
# Explicit list after adding comps; a child of a selection with COUNT max 1 replaces its siblings.
proc ::cmp::AddPlan {comps} {
    set E [Names [Explicit] $comps]
    foreach c $comps {
        foreach s [Get $c PARENTS] {
            if {[Kind $s] eq "Selection" && [lindex [split [Get $s COUNT] -] 1] eq "1"} {
                set E [Minus $E [Minus [Get $s CHILDREN] [list $c]]]
            }
        }
    }
    return $E
}
# Removal plan: dict E (new explicit list) dependents (included ones that require a removed one).
proc ::cmp::RemovePlan {comps force} {
    set inc [Included]
    set R0 [lmap c $comps { if {$c ni $inc} continue; set c }]
    set gone $R0; set dep {}
    for {set again 1} {$again} {} {
        set again 0
        foreach c [Minus $inc $gone] {
            foreach r [Get $c REQUIRES] {
                set left [lmap ch [Get $r CHILDREN] { if {$ch ni $inc || $ch in $gone} continue; set ch }]
                set hit [lmap ch [Get $r CHILDREN] { if {$ch ni $gone} continue; set ch }]
                if {$r in $gone || ([Kind $r] in {Selection Folder} && [llength $hit] && ![llength $left])} {
                    lappend gone $c; lappend dep $c; set again 1; break
                }
            }
        }
    }
    set E [Minus [Explicit] [expr {$force ? $gone : $R0}]]
    dict create E $E R0 $R0 dependents [expr {$force ? $dep : {}}]
}
proc ::cmp::ParamValue {p} {
    set v [Tag PARAMS]
    if {[dict exists $v $p]} { dict get $v $p } else { Get $p DEFAULT }
}
proc ::cmp::CheckValue {type v} {
    set num {(0[xX][0-9a-fA-F]+|[0-9]+)[uUlL]*}
    switch -nocase -- $type {
        uint { regexp "^$num\$" $v }
        int - long { regexp "^\[-+\]?$num\$" $v }
        BOOL - exists { expr {$v in {TRUE FALSE}} }
        default { return 1 }
    }
}
# Problems of the current configuration: ordered dict name -> list of messages.
proc ::cmp::Problems {} {
    set inc [Included]; set U [Unavail]; set err [dict create]
    foreach c $inc {
        if {[Kind $c] ne "Component"} { dict lappend err $c "Component $c is not in the catalogue of this BSP"; continue }
        if {[dict exists $U $c]} { dict lappend err $c "Component $c is unavailable: [dict get $U $c]" }
        foreach r [Get $c REQUIRES] {
            switch -- [Kind $r] {
                "" { dict lappend err $c "Component $c requires unknown component $r" }
                Component {
                    if {[dict exists $U $r]} { dict lappend err $c "Component $c requires unavailable component $r"
                    } elseif {$r ni $inc} { dict lappend err $c "Component $c requires missing component $r" }
                }
                default {
                    if {![llength [lmap ch [Get $r CHILDREN] { if {$ch ni $inc} continue; set ch }]]} {
                        dict lappend err $c "Component $c requires one of the components of $r"
                    }
                }
            }
        }
        foreach p [Get $c CFG_PARAMS] {
            set v [ParamValue $p]
            if {![CheckValue [Get $p TYPE] $v]} { dict lappend err $c "Parameter $p value '$v' is not a valid [Get $p TYPE]" }
        }
    }
    lassign [Containers $inc] under over
    foreach s [concat $under $over] {
        set n [llength [lmap ch [Get $s CHILDREN] { if {$ch ni $inc} continue; set ch }]]
        dict lappend err $s "Selection $s has $n of its components included, COUNT is [Get $s COUNT]"
    }
    return $err
}
proc ::cmp::Sizes {names} {
    set t 0; set d 0; set b 0
    foreach c $names { lassign [Get $c SIZE] t1 d1 b1; incr t [expr {$t1 eq "" ? 0 : $t1}]; incr d [expr {$d1 eq "" ? 0 : $d1}]; incr b [expr {$b1 eq "" ? 0 : $b1}] }
    list $t $d $b
}
proc ::cmp::Describe {c} {
    set inc [Included]; set U [Unavail]
    if {[Kind $c] ne "Component"} { return "$c: not a component of this BSP" }
    set state [expr {$c in [Explicit] ? "included explicitly" : ($c in $inc ? "included as a dependency" : "not included")}]
    set out "$c ([T [Get $c NAME]]): $state."
    if {[dict exists $U $c]} { append out " Unavailable: [dict get $U $c]." }
    if {[llength [Get $c REQUIRES]]} { append out " Requires: [join [Get $c REQUIRES] {, }]." }
    set by [lmap x $inc { if {$c ni [Get $x REQUIRES]} continue; set x }]
    if {[llength $by]} { append out " Required by: [join $by {, }]." }
    lassign [Sizes [list $c]] t d b
    append out " Size: text $t, data $d, bss $b."
    foreach p [Get $c CFG_PARAMS] {
        set v [ParamValue $p]
        append out " $p = $v ([Get $p TYPE][expr {[CheckValue [Get $p TYPE] $v] ? "" : ", INVALID"}])."
    }
    set pr [Dg [Problems] $c {}]
    append out [expr {[llength $pr] ? " Problems: [join $pr {; }]." : " No problems found."}]
}

# ---------------------------------------------------------------- project open/close/save
proc cmpProjOpen {path args} {
    set path [file normalize [::cmp::Expand [string trim $path \"]]]
    if {![file isfile $path]} { error "project file $path does not exist" }
    if {$::cmp::File ne ""} { cmpProjClose }
    if {[info exists ::cmp::Kept($path)] && [lindex $::cmp::Kept($path) 2] == [file mtime $path]} {
        lassign $::cmp::Kept($path) p info
    } else {
        set p [::cmp::ReadWpj $path]; set info {}
    }
    unset -nocomplain ::cmp::Kept($path)
    set ::cmp::File $path
    if {[catch {
        set ::cmp::P $p; set ::cmp::Info $info
        if {![dict exists $p BSP_DIR]} { error "project $path names no BSP_DIR" }
        set dir [::cmp::Expand [dict get $p BSP_DIR]]
        if {![file isdirectory $dir]} { error "BSP directory $dir of project $path not found" }
        set ::cmp::C [::cmp::LoadCat $dir]
    } msg]} { set ::cmp::File ""; set ::cmp::P {}; error $msg }
    ::cmp::Toolchains
    set E [::cmp::Explicit]
    foreach b [::cmp::Tag BUNDLES] { set E [::cmp::Names $E [::cmp::Get $b COMPONENTS]] }
    if {$E ne [::cmp::Explicit] || ![dict exists $p IMPLICIT_COMPONENTS]} {
        set keep $::cmp::Info; ::cmp::SetExplicit $E; set ::cmp::Info $keep
    }
    if {![dict exists $::cmp::P BUILD_SPECS]} {
        set tc [::cmp::Tag TOOLCHAIN gnu]
        dict set ::cmp::P BUILD_SPECS [dict create [::cmp::Tag CPU [::cmp::BspProp $::cmp::C CPU]]$tc [::cmp::NewSpec $tc]]
    }
    if {![dict exists $::cmp::P CURRENT_BUILD]} { dict set ::cmp::P CURRENT_BUILD [lindex [dict keys [dict get $::cmp::P BUILD_SPECS]] 0] }
    set ::cmpProjHandle "prj[incr ::cmp::Seq]"
}
proc cmpProjHandleGet {} { return $::cmpProjHandle }
proc cmpProjClose {args} {
    if {$::cmp::File ne "" && [file isfile $::cmp::File] && [::cmp::Dg $::cmp::Info changed ""] ni {"" {""}}} {
        set ::cmp::Kept($::cmp::File) [list $::cmp::P $::cmp::Info [file mtime $::cmp::File]]
    }
    set ::cmp::File ""; set ::cmp::P {}; set ::cmp::Info {}; set ::cmpProjHandle ""
}
proc cmpSave {args} {
    ::cmp::Need
    ::cmp::WriteWpj $::cmp::File $::cmp::P
    dict set ::cmp::Info changed ""; return
}
proc prjSaveAs {h newFile} {
    ::cmp::Need
    set ::cmp::File [file normalize $newFile]
    cmpSave; return $::cmp::File
}
proc cmpProjCopy {newFile oldFile} {
    if {[file normalize $oldFile] eq $::cmp::File} { ::cmp::WriteWpj $newFile $::cmp::P } else { file copy -force $oldFile $newFile }
}
proc prjInfoSet {h key value} { ::cmp::Need; dict set ::cmp::Info $key [expr {$value eq {""} ? "" : $value}]; return }
proc prjInfoGet {h key} { ::cmp::Need; ::cmp::Dg $::cmp::Info $key "" }
proc prjTagDataGet {h key} {
    ::cmp::Need
    set v [::cmp::Tag $key]
    if {[string match *_DIR $key]} { ::cmp::Expand $v } else { string cat $v }
}
proc prjTagDataSet {h key value} { ::cmp::Need; dict set ::cmp::P $key $value; ::cmp::Touch; return }
proc cmpProjTcGet {args} { ::cmp::Need; return ::tc_[::cmp::Tag TOOLCHAIN gnu] }
proc cmpVsbInfo {h} { ::cmp::Need; ::cmp::Expand [::cmp::Tag VSB_DIR] }
proc cmpVsbSet {h dir} {
    ::cmp::Need
    if {[catch {::cmp::Vsb $dir} msg]} { return $msg }
    dict set ::cmp::P VSB_DIR $dir; ::cmp::Touch; return 0
}
proc cmpProfileInitGet {args} { ::cmp::Need; ::cmp::Tag PROFILE }
proc cmpProfileInitSet {name bspDir vsbDir} {
    ::cmp::Need
    if {[::cmp::Kind $name] ne "Profile"} { error "unknown profile $name" }
    dict set ::cmp::P PROFILE $name
    ::cmp::SetExplicit [::cmp::Names [::cmp::Explicit] [::cmp::Get $name COMPONENTS]]; return
}
proc cmpBackup {name} { ::cmp::Need; set ::cmp::Backup($name) $::cmp::P; return }
proc cmpRestore {name} {
    ::cmp::Need
    if {![info exists ::cmp::Backup($name)]} { error "no backup named $name" }
    set ::cmp::P $::cmp::Backup($name); ::cmp::Touch; return
}

# ---------------------------------------------------------------- component tree and lists
proc ::cmp::Pad {r n} { while {[llength $r] < $n} { lappend r {} }; return $r }
proc cmpTreeGet {args} {
    ::cmp::Need
    set out {}
    foreach n [concat FOLDER_ROOT [::cmp::Minus [dict get $::cmp::C order] FOLDER_ROOT]] {
        set g [lmap k {NAME HELP SYNOPSIS} { ::cmp::T [::cmp::Get $n $k] }]
        lassign $g name help syn
        set cdf [::cmp::LL [lmap e [::cmp::Get $n CDF] { ::cmp::LL $e }]]
        set par [::cmp::LL [::cmp::Get $n PARENTS]]
        set ch [::cmp::LL [::cmp::Get $n CHILDREN]]
        set defs [::cmp::LL [::cmp::Get $n DEFAULTS]]
        switch -- [::cmp::Kind $n] {
            Folder { set r [list Folder $n $name $help $defs $syn $ch $par {} $cdf] }
            Selection { set r [::cmp::Pad [list Selection $n $name $help $defs $syn $ch $par] 13]
                        lappend r [::cmp::Get $n COUNT]; set r [::cmp::Pad $r 37]; lappend r $cdf }
            Component { set r [::cmp::Pad [list Component $n $name $help $syn $par [::cmp::LL [::cmp::Get $n REQUIRES]] \
                                   [::cmp::LL [::cmp::Get $n CFG_PARAMS]] [::cmp::LL [::cmp::Get $n SIZE]]] 44]; lappend r $cdf }
            Parameter { set r [list Parameter $n $name $help $syn [::cmp::Get $n DEFAULT] {} [::cmp::Get $n TYPE] {} \
                                   [::cmp::LL [::cmp::Get $n OWNERS]] $cdf] }
            Feature { set r [list Feature $n $name $help $syn $ch [::cmp::LL [::cmp::Get $n REQUIRES]] $defs \
                                   [::cmp::LL [::cmp::Get $n LAYERS]] $cdf] }
            default continue
        }
        lappend out [::cmp::LL $r]
    }
    ::cmp::LL $out
}
proc cmpListGet {{which ""}} {
    ::cmp::Need
    switch -- $which {
        both { ::cmp::L [::cmp::LL [::cmp::Explicit]] [::cmp::LL [::cmp::Minus [::cmp::Included] [::cmp::Explicit]]] }
        all { ::cmp::LL [::cmp::OfKind Component] }
        default { ::cmp::LL [::cmp::Included] }
    }
}
proc cmpUnavailListGet {args} { ::cmp::Need; ::cmp::LL [dict keys [::cmp::Unavail]] }
proc cmpExcludedListGet {args} {
    ::cmp::Need
    ::cmp::LL [::cmp::Minus [::cmp::Minus [::cmp::OfKind Component] [::cmp::Included]] [dict keys [::cmp::Unavail]]]
}
proc cmpFeatureListGet {{h ""}} {
    ::cmp::Need
    set ex {}; set im {}; set inc [::cmp::Included]
    foreach f [::cmp::OfKind Feature] {
        set ch [::cmp::Get $f CHILDREN]
        if {[llength [lmap c $ch { if {$c ni [::cmp::Explicit]} continue; set c }]]} { lappend ex $f
        } elseif {[llength [lmap c $ch { if {$c ni $inc} continue; set c }]]} { lappend im $f }
    }
    ::cmp::L [::cmp::LL $ex] [::cmp::LL $im]
}
proc cmpGetFeatures {{vsb ""}} { ::cmp::LL [::cmp::OfKindIn [::cmp::CatFor "" $vsb] Feature] }
proc cmpGetFeaturesInfo {{vsb ""}} {
    set c [::cmp::CatFor "" $vsb]
    ::cmp::LL [lmap f [::cmp::OfKindIn $c Feature] {
        ::cmp::L $f [::cmp::T [::cmp::G $c $f NAME]] [::cmp::T [::cmp::G $c $f SYNOPSIS]] [::cmp::LL [::cmp::G $c $f LAYERS]]
    }]
}
proc cmpGetFeatureLayers {} {
    set c [::cmp::CatFor ""]
    ::cmp::LL [lsort -unique [concat {*}[lmap f [::cmp::OfKindIn $c Feature] { ::cmp::G $c $f LAYERS }]]]
}

# ---------------------------------------------------------------- parameters
proc ::cmp::Param {name} { if {[Kind $name] ne "Parameter"} { error "unknown parameter $name" } }
proc cmpParamGet {name} { ::cmp::Need; ::cmp::Param $name; ::cmp::ParamValue $name }
proc cmpParamSet {name value} {
    ::cmp::Need; ::cmp::Param $name
    dict set ::cmp::P PARAMS $name $value; ::cmp::Touch; return
}
proc cmpParamRemove {name} {
    ::cmp::Need; ::cmp::Param $name
    dict set ::cmp::P PARAMS [dict remove [::cmp::Tag PARAMS] $name]; ::cmp::Touch; return
}
proc cmpParamListGet {args} {
    ::cmp::Need
    ::cmp::LL [::cmp::Names {*}[lmap c [::cmp::Included] { ::cmp::Get $c CFG_PARAMS }]]
}

# ---------------------------------------------------------------- include / exclude
proc cmpAddDepends {h comps args} {
    ::cmp::Need
    set comps [::cmp::Names $comps]; set before [::cmp::Included]; set U [::cmp::Unavail]
    set bad [lmap c $comps { if {[::cmp::Kind $c] eq "Component" && ![dict exists $U $c]} continue; set c }]
    set ok [::cmp::Minus $comps $bad]
    set inc [::cmp::Closure [::cmp::Roots [::cmp::AddPlan $ok]]]
    set added [::cmp::Minus [dict keys $inc] $before]
    if {"detailed" ni $args} { return [::cmp::LL $added] }
    foreach why {default convenience required} { set $why [lmap c $added { if {[dict get $inc $c] ne $why} continue; set c }] }
    lassign [::cmp::Containers [dict keys $inc]] under over
    ::cmp::L [::cmp::LL [::cmp::Minus $ok $before]] [::cmp::LL $added] [::cmp::LL $bad] [::cmp::LL $default] \
        [::cmp::LL $convenience] [::cmp::LL $required] [::cmp::LL [::cmp::Minus $before [dict keys $inc]]] \
        [::cmp::LL $under] [::cmp::LL $over]
}
proc cmpAdd {comps args} {
    ::cmp::Need
    set comps [::cmp::Names $comps {*}$args]; set U [::cmp::Unavail]
    foreach c $comps {
        if {[::cmp::Kind $c] ne "Component"} { error "unknown component $c" }
        if {[dict exists $U $c]} { error "component $c is unavailable: [dict get $U $c]" }
    }
    ::cmp::SetExplicit [::cmp::AddPlan $comps]; return
}
proc cmpRemoveDepends {h comps {mode force} args} {
    ::cmp::Need
    set comps [::cmp::Names $comps]; set before [::cmp::Included]
    set plan [::cmp::RemovePlan $comps [expr {$mode ne "doNotForce"}]]
    set inc [dict keys [::cmp::Closure [::cmp::Roots [dict get $plan E]]]]
    set removed [::cmp::Minus $before $inc]
    if {"detailed" ni [concat $mode $args]} { return [::cmp::LL $removed] }
    set R0 [dict get $plan R0]; set dep [dict get $plan dependents]
    lassign [::cmp::Containers $inc] under over
    ::cmp::L [::cmp::LL [::cmp::Minus $R0 $inc]] [::cmp::LL $removed] [::cmp::LL [::cmp::Minus $comps $before]] \
        [::cmp::LL [lmap c [::cmp::Minus $dep $comps] { if {$c ni $removed} continue; set c }]] \
        [::cmp::LL [::cmp::Minus [::cmp::Minus $removed $R0] $dep]] {} {} \
        [::cmp::LL $under] [::cmp::LL [lmap c [concat $R0 $dep] { if {$c ni $inc} continue; set c }]]
}
proc cmpRemove {comps {mode force}} {
    ::cmp::Need
    ::cmp::SetExplicit [dict get [::cmp::RemovePlan [::cmp::Names $comps] [expr {$mode ne "doNotForce"}]] E]; return
}
proc cmpValidate {args} {
    ::cmp::Need
    set out {}
    dict for {n msgs} [::cmp::Problems] { lappend out "{$n} {[::cmp::T [join $msgs {; }]]}" }
    join $out " "
}
proc cmpVipCheck {{h ""}} {
    ::cmp::Need
    set out {}
    dict for {n msgs} [::cmp::Problems] { foreach m $msgs { lappend out [::cmp::T $m] } }
    ::cmp::LL $out
}
proc cmpSizeGet {args} {
    ::cmp::Need
    set names [::cmp::Names {*}$args]
    join [::cmp::Sizes [expr {[llength $names] ? $names : [::cmp::Included]}]] " "
}
proc autoscale {{mode verbose} args} {
    ::cmp::Need
    set inc [::cmp::Included]; set need [::cmp::Closure [::cmp::Roots [::cmp::Explicit]]]
    set add [expr {$mode eq "shrink" ? {} : [::cmp::Minus [dict keys $need] $inc]}]
    set remove [::cmp::Minus $inc [dict keys $need]]
    if {$mode ne "verbose"} { return [::cmp::L [::cmp::LL $add] [::cmp::LL $remove]] }
    set why [concat [lmap c $add { ::cmp::L $c "required by the explicit components, not included" }] \
                    [lmap c $remove { ::cmp::L $c "included, but not needed by any explicit component" }]]
    ::cmp::L [::cmp::LL $add] [::cmp::LL $remove] [::cmp::LL $why]
}
proc cmpObjectCheck {h {comp ""}} {
    ::cmp::Need
    if {$comp ne ""} { return [::cmp::Describe $comp] }
    set v [::cmp::Problems]
    expr {[dict size $v] ? [join [lmap {n m} $v { string cat "$n: " [join $m {; }] }] ". "] : "No problems found."}
}
proc cmpInfo {comp} { ::cmp::Need; ::cmp::Describe $comp }
proc cmpTest {args} {
    ::cmp::Need
    set comps [lmap a $args { if {$a in {true false}} continue; set a }]
    if {![llength $comps]} { set comps [::cmp::Included] }
    foreach c $comps { puts [::cmp::Describe $c] }
    flush stdout; return
}

# ---------------------------------------------------------------- bundles and profiles
proc cmpBundleListGet {} { ::cmp::Need; ::cmp::LL [::cmp::Tag BUNDLES] }
proc cmpBundleExcludedListGet {} { ::cmp::Need; ::cmp::LL [::cmp::Minus [::cmp::OfKind Bundle] [::cmp::Tag BUNDLES]] }
proc ::cmp::Bundle {b} { if {[Kind $b] ne "Bundle"} { error "unknown bundle $b" } }
proc cmpBundleGet {b} {
    ::cmp::Need; ::cmp::Bundle $b
    ::cmp::LL [lmap k {NAME SYNOPSIS HELP COMPONENTS _CHILDREN} {
        ::cmp::L $k [::cmp::T [::cmp::Get $b [string map {_CHILDREN PARENTS} $k]]]
    }]
}
proc cmpBundleAdd {bundles args} {
    ::cmp::Need
    set bundles [::cmp::Names $bundles {*}$args]
    foreach b $bundles { ::cmp::Bundle $b }
    cmpAdd [concat {*}[lmap b $bundles { ::cmp::Get $b COMPONENTS }]]
    dict set ::cmp::P BUNDLES [::cmp::Names [::cmp::Tag BUNDLES] $bundles]; return
}
proc cmpBundleRemove {bundles args} {
    ::cmp::Need
    set bundles [::cmp::Names $bundles {*}$args]
    foreach b $bundles { ::cmp::Bundle $b }
    set left [::cmp::Minus [::cmp::Tag BUNDLES] $bundles]
    set keep [concat {*}[lmap b $left { ::cmp::Get $b COMPONENTS }]]
    dict set ::cmp::P BUNDLES $left
    ::cmp::SetExplicit [::cmp::Minus [::cmp::Explicit] [::cmp::Minus [concat {*}[lmap b $bundles { ::cmp::Get $b COMPONENTS }]] $keep]]
    return
}
proc cmpProfileListGet {type bspDir vsbDir {options ""}} { ::cmp::LL [::cmp::OfKindIn [::cmp::CatFor $bspDir $vsbDir] Profile] }
proc cmpProfileGet {profile bspDir vsbDir {options ""}} {
    set c [::cmp::CatFor $bspDir $vsbDir]
    if {[::cmp::G $c $profile KIND] ne "Profile"} { error "unknown profile $profile" }
    ::cmp::L $profile {*}[lmap k {NAME SYNOPSIS HELP COMPONENTS _CHILDREN} {
        ::cmp::L $k [::cmp::T [::cmp::G $c $profile [expr {$k eq "_CHILDREN" ? "PARENTS" : $k}]]]
    }]
}
proc cmpVipProfileCreate {h name {dest VIP_PROFILES} {overwrite 0} args} {
    ::cmp::Need
    set dir [file join [file dirname $::cmp::File] [::cmp::Expand $dest]]
    set f [file join $dir [file rootname [file tail $name]].cdf]
    if {[file exists $f] && !$overwrite} { error "profile $f exists" }
    file mkdir $dir
    set fd [open $f w]
    puts $fd "# Profile written by the stand-in project library from [file tail $::cmp::File]"
    puts $fd [list Profile PROFILE_[string toupper [file rootname [file tail $name]]] \
        [dict create NAME [file rootname [file tail $name]] COMPONENTS [::cmp::Explicit] PARAMS [::cmp::Tag PARAMS]]]
    close $fd; return $f
}

# ---------------------------------------------------------------- BSPs, VSBs, layers
proc cmpBspListGet {{bspDir ""} {withOptions 0} {category ""} {latestOnly ""} {type ""}} {
    set root [expr {$bspDir ni {"" {""}} ? [::cmp::Expand $bspDir] : [file join $::env(WIND_BASE) bsps]}]
    set dirs [expr {[llength [glob -nocomplain -directory $root *.cdf]] ? [list $root] : [lsort [glob -nocomplain -directory $root -types d *]]}]
    set out {}
    foreach d $dirs {
        if {[catch {::cmp::LoadCat $d} c] || [dict get $c bsp] eq ""} continue
        if {$category ni {"" {""}} && $category ne [::cmp::BspProp $c CATEGORY]} continue
        lappend out [expr {$withOptions eq "1" ? [::cmp::L [file tail $d] [::cmp::LL [dict keys [::cmp::BspProp $c OPTIONS]]]] : [file tail $d]}]
    }
    ::cmp::LL $out
}
proc cmpBspInfo {bsp} { set c [::cmp::CatFor $bsp]; ::cmp::L CPU=[::cmp::BspProp $c CPU] ARCH=[::cmp::BspProp $c ARCH] }
proc cmpToolListGet {bsp vsb args} { ::cmp::LL [::cmp::BspProp [::cmp::CatFor $bsp $vsb] TOOLS] }
proc cmpBspOptionsListGet {bsp} { ::cmp::LL [dict keys [::cmp::BspProp [::cmp::CatFor $bsp] OPTIONS]] }
proc cmpGetOptionsList {bsp {vsb ""}} {
    ::cmp::LL [concat {*}[lmap {o d} [::cmp::BspProp [::cmp::CatFor $bsp] OPTIONS] { list $o -[string tolower $o] [::cmp::T $d] 0 V }]]
}
proc cmpValidateOptions {args} {
    set known [concat {*}[lmap b [cmpBspListGet] { dict keys [::cmp::BspProp [::cmp::CatFor $b] OPTIONS] }]]
    foreach o [concat {*}$args] { if {[string toupper [string trimleft $o -]] ni $known} { return 0 } }
    return 1
}
proc cmpBspDataModel {bsp {vsb ""}} { ::cmp::LL [concat {*}[::cmp::BspProp [::cmp::CatFor $bsp] DATA_MODELS]] }
proc cmpGetBspsSupportingBootPrj {} { ::cmp::LL [lmap b [cmpBspListGet] { if {[::cmp::BspProp [::cmp::CatFor $b] BOOTAPP] ne "1"} continue; set b }] }
proc cmpBspIsValidForBootPrj {bsp} { expr {[::cmp::BspProp [::cmp::CatFor $bsp] BOOTAPP] eq "1"} }
proc cmpVsbListCpus {} { ::cmp::LL [lsort -unique [concat {*}[lmap b [cmpBspListGet] { ::cmp::Cpus [::cmp::CatFor $b] }]]] }
proc cmpVsbListSupportedBsps {{vsb ""}} {
    if {$vsb eq ""} { return [cmpBspListGet] }
    file tail [::cmp::Expand [dict get [::cmp::Vsb $vsb] BSP_DIR]]
}
proc cmpGetBspCpuList {{h ""}} { ::cmp::Need; ::cmp::LL [::cmp::Cpus $::cmp::C] }
proc ::cmp::Choice {name pairs} { L choice $name 1 W {*}$pairs }
proc cmpGetVsbCreateOptions {bsp cpu} {
    ::cmp::LL [lmap {o d} [::cmp::BspProp [::cmp::CatFor $bsp] OPTIONS] { ::cmp::L rbutton $o 0 W [::cmp::T $d] -[string tolower $o] }]
}
proc cmpGetVsbCreateDm {bsp cpu {type ""}} {
    ::cmp::L [::cmp::Choice DATA_MODEL [concat {*}[lmap m [::cmp::BspProp [::cmp::CatFor $bsp] DATA_MODELS] { list [::cmp::T [lindex $m 2]] [lindex $m 1] }]]]
}
proc cmpGetVsbCreateOptionsDm {dm bsp cpu {type ""}} { cmpGetVsbCreateOptions $bsp $cpu }
proc cmpGetVipCreateOptions {bsp vsb} {
    set c [::cmp::CatFor $bsp $vsb]
    ::cmp::L [::cmp::Choice PROFILE [concat {*}[lmap p [::cmp::OfKindIn $c Profile] { list [::cmp::T [::cmp::G $c $p NAME]] $p }]]]
}
proc cmpGetVsbInfo {vsbDir {throw 1} {raw 0} {ld 0}} {
    if {[catch {::cmp::Vsb $vsbDir} d]} { if {$throw} { error $d }; return {} }
    set bsp [file tail [::cmp::Expand [dict get $d BSP_DIR]]]
    set cpu [::cmp::Dg $d CPU ""]; set tc [::cmp::Dg $d TOOLCHAIN gnu]
    expr {$raw ? [::cmp::L $bsp $cpu $tc] : [::cmp::L BSP $bsp CPU $cpu Primary Compiler $tc]}
}
proc cmpVsbLayerList {vsbDir type {pairs 0}} {
    lassign [::cmp::LayerSel $vsbDir $type] c d in ls
    if {$type eq "LlistNew"} { return [::cmp::LL [concat {*}[lmap l $ls { list $l [::cmp::LL [::cmp::Minus [::cmp::LayerClosure $c [list $l]] $in]] }]]] }
    ::cmp::LL [lmap l $ls { expr {$pairs ? [::cmp::LayerRec $c $d $in $l] : $l} }]
}
proc cmpLayerInfo {layer vsbDir {verbose 1}} {
    set c [::cmp::CatFor "" $vsbDir]
    if {[::cmp::G $c $layer KIND] ne "Layer"} { error "unknown layer $layer" }
    ::cmp::L $layer [::cmp::G $c $layer VERSION] [::cmp::T [::cmp::G $c $layer SYNOPSIS]]
}

# ---------------------------------------------------------------- build specs, tools, files
proc ::cmp::Toolchains {} {
    foreach tc [OfKind Toolchain] {
        namespace eval ::tc_$tc {}
        set tools [Get $tc TOOLS]
        proc ::tc_${tc}::toolListGet {} [list return [::cmp::LL [lmap t $tools { string cat ::tc_${tc}:: [lindex $t 0] }]]]
        foreach t $tools {
            lassign $t name macro cmd flags type
            namespace eval ::tc_${tc}::$name {}
            proc ::tc_${tc}::${name}::toolMacro {} [list return $macro]
            proc ::tc_${tc}::${name}::type {} [list return $type]
        }
    }
}
proc ::cmp::NewSpec {tc} {
    regsub {^::tc_} $tc "" tc
    if {[Kind $tc] ne "Toolchain"} { error "unknown toolchain $tc" }
    set m [dict create TOOL_FAMILY $tc]
    foreach t [Get $tc TOOLS] { dict set m [lindex $t 1] [lindex $t 2] }
    dict create TC $tc MACROS $m FLAGS {}
}
proc ::cmp::Spec {spec} {
    Need; set s [Tag BUILD_SPECS]
    if {![dict exists $s $spec]} { error "unknown build spec $spec" }
    dict get $s $spec
}
proc ::cmp::SetSpec {spec key value} { variable P; dict set P BUILD_SPECS $spec $key $value; Touch }
proc ::cmp::Tool {spec tool} {
    set tool [namespace tail $tool]; set tc [dict get [Spec $spec] TC]
    foreach t [Get $tc TOOLS] { if {[lindex $t 0] eq $tool} { return $t } }
    error "unknown tool $tool of toolchain $tc"
}
proc prjBuildCurrentGet {h} { ::cmp::Need; ::cmp::Tag CURRENT_BUILD }
proc prjBuildListGet {h} { ::cmp::Need; ::cmp::LL [dict keys [::cmp::Tag BUILD_SPECS]] }
proc cmpBuildSpecSet {spec} { ::cmp::Spec $spec; dict set ::cmp::P CURRENT_BUILD $spec; ::cmp::Touch; return }
proc prjBuildCreate {h spec tc} { ::cmp::Need; dict set ::cmp::P BUILD_SPECS $spec [::cmp::NewSpec $tc]; ::cmp::Touch; return $spec }
proc prjBuildCopy {h src dst} { dict set ::cmp::P BUILD_SPECS $dst [::cmp::Spec $src]; ::cmp::Touch; return $dst }
proc prjBuildDelete {h spec} {
    ::cmp::Spec $spec
    if {[::cmp::Tag CURRENT_BUILD] eq $spec} { error "build spec $spec is the current build spec" }
    dict set ::cmp::P BUILD_SPECS [dict remove [::cmp::Tag BUILD_SPECS] $spec]
    ::cmp::Touch; return
}
proc prjBuildMacroListGet {h spec} { ::cmp::LL [dict keys [dict get [::cmp::Spec $spec] MACROS]] }
proc prjBuildMacrosInfoGet {h spec} { ::cmp::LL [lmap {k v} [dict get [::cmp::Spec $spec] MACROS] { ::cmp::L $k $v }] }
proc prjBuildMacroGet {h spec name} { ::cmp::Dg [::cmp::Spec $spec] MACROS $name "" }
proc prjBuildMacroSet {h spec name value} { ::cmp::SetSpec $spec MACROS [dict replace [dict get [::cmp::Spec $spec] MACROS] $name $value]; return }
proc prjBuildMacroRemove {h spec name} { ::cmp::SetSpec $spec MACROS [dict remove [dict get [::cmp::Spec $spec] MACROS] $name]; return }
proc cmpBuildMacroGet {name} { prjBuildMacroGet "" [::cmp::Tag CURRENT_BUILD] $name }
proc cmpBuildMacroSet {name value} { prjBuildMacroSet "" [::cmp::Tag CURRENT_BUILD] $name $value }
proc prjBuildFlagsGet {h spec tool} {
    set t [::cmp::Tool $spec $tool]
    ::cmp::Dg [::cmp::Spec $spec] FLAGS [lindex $t 0] [lindex $t 3]
}
proc prjBuildFlagsSet {h spec tool flags} {
    set t [lindex [::cmp::Tool $spec $tool] 0]; set f [dict get [::cmp::Spec $spec] FLAGS]
    ::cmp::SetSpec $spec FLAGS [expr {$flags in {"" {""}} ? [dict remove $f $t] : [dict replace $f $t $flags]}]; return
}
proc prjBuildFlagsRemove {h spec tool} { prjBuildFlagsSet $h $spec $tool "" }
proc prjBuildIncludePath {h spec tool} { ::cmp::Need; return "-I[file dirname $::cmp::File] -I[dict get $::cmp::C dir]" }
proc prjBuildToolsInfoGet {h spec} {
    set tc [dict get [::cmp::Spec $spec] TC]
    ::cmp::LL [lmap t [::cmp::Get $tc TOOLS] {
        lassign $t name macro cmd
        ::cmp::L $name [prjBuildMacroGet $h $spec $macro] [prjBuildFlagsGet $h $spec $name] [prjBuildIncludePath $h $spec $name] [lindex $t 4]
    }]
}
proc ::cmp::Files {} { lmap f [Tag PROJECT_FILES] { file normalize [file join [file dirname $::cmp::File] [Expand $f]] } }
proc ::cmp::Object {f} { expr {[file extension $f] in {.c .cpp .cc .cxx .s .S} ? "[file rootname [file tail $f]].o" : ""} }
proc cmpFileListGet {args} { ::cmp::Need; ::cmp::LL [::cmp::Files] }
proc cmpMultiFileAdd {h files} {
    ::cmp::Need
    set pd [file dirname $::cmp::File]/
    foreach f $files {
        set f [file normalize $f]
        if {$f ni [::cmp::Files]} { dict lappend ::cmp::P PROJECT_FILES [expr {[string first $pd $f] == 0 ? [string range $f [string length $pd] end] : $f}] }
    }
    ::cmp::Touch; return
}
proc cmpMultiFileRemove {h files} {
    ::cmp::Need
    set gone [lmap f $files { file normalize $f }]
    dict set ::cmp::P PROJECT_FILES [lmap f [::cmp::Tag PROJECT_FILES] n [::cmp::Files] { if {$n in $gone} continue; set f }]
    ::cmp::Touch; return
}
proc cmpFileAdd {f} { cmpMultiFileAdd "" [list $f] }
proc cmpFileRemove {f} { cmpMultiFileRemove "" [list $f] }
proc cmpSubprojectDirsGet {{h ""}} { ::cmp::Need; ::cmp::LL [lmap d [::cmp::Tag SUBPROJECTS] { ::cmp::Expand $d }] }
proc prjFileInfoListGet {h f} { ::cmp::Need; ::cmp::LL [expr {[::cmp::Object $f] eq "" ? {} : "OBJECTS"}] }
proc prjFileInfoGet {h f key} { ::cmp::Need; expr {$key eq "OBJECTS" ? [::cmp::Object $f] : ""} }
proc prjObjectListGet {h} { ::cmp::Need; ::cmp::LL [lmap f [::cmp::Files] { set o [::cmp::Object $f]; if {$o eq ""} continue; set o }] }
proc prjTargetListGet {h} { ::cmp::Need; ::cmp::LL [concat vxWorks [::cmp::Tag TARGETS]] }
namespace eval ::prj_vxWorks_hidden {}
proc ::prj_vxWorks_hidden::makeGen {h mkfile} {
    ::cmp::Need
    set spec [::cmp::Tag CURRENT_BUILD]; set s [::cmp::Spec $spec]
    set fd [open $mkfile w]
    puts $fd "# Makefile.mk written by the stand-in project library (stubs/tcl/cmpScriptLib.tcl)"
    puts $fd "PRJ_DIR = [file dirname $::cmp::File]\nBSP_DIR = [dict get $::cmp::C dir]\nBUILD_SPEC = $spec"
    dict for {k v} [dict get $s MACROS] { puts $fd "$k = $v" }
    foreach t [::cmp::Get [dict get $s TC] TOOLS] { puts $fd "[lindex $t 1]_FLAGS = [prjBuildFlagsGet $h $spec [lindex $t 0]]" }
    puts $fd "COMPONENTS = [::cmp::Included]\nPRJ_OBJS = [prjObjectListGet $h]"
    dict for {k v} [::cmp::Tag PARAMS] { puts $fd "# param $k = $v" }
    close $fd; return ""
}
proc cmpMakefile {mkfile} { ::prj_vxWorks_hidden::makeGen "" $mkfile }
source [file join [file dirname [file normalize [info script]]] cmpVsbLib.tcl]
