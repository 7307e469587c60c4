# STAND-IN part of the maker's project library (sourced by cmpScriptLib.tcl; not the maker's file):
# the BSP, CPU, VSB, layer, baseline and VIP-attribute commands that TCLProjectManagement's statics
# send through TCLCommands70 and its superclasses, and the helpers that the vxprj stand-in shares.
# A VSB's layers are its LAYERS, the layers of its BASELINES and FEATURES, and all they REQUIRE,
# as defined by Layer and Baseline objects of its BSP's catalogue. Replies are built with ::cmp::L.

namespace eval ::cmp { variable Attr }

# ---------------------------------------------------------------- helpers
proc ::cmp::Cpus {cat} { set l [BspProp $cat CPUS]; expr {[llength $l] ? $l : [BspProp $cat CPU]} }
proc ::cmp::Empty {s} { expr {$s in {"" {""}}} }
proc ::cmp::AllCats {} { lmap b [cmpBspListGet] { CatFor $b } }
proc ::cmp::VsbFile {dir} {
    foreach f [glob -nocomplain -directory [Expand $dir] *.wpj] {
        if {![catch {ReadWpj $f} d] && [string match *prj_vsb* [Dg $d CORE_INFO_TYPE ""]]} { return $f }
    }
    error "$dir is not a VSB project"
}
# Layers with everything they require, in order; an unknown layer is an error.
proc ::cmp::LayerClosure {cat layers} {
    set out {}
    while {[llength $layers]} {
        set layers [lassign $layers l]
        if {$l in $out} continue
        if {[G $cat $l KIND] ne "Layer"} { error "unknown layer $l" }
        lappend out $l; lappend layers {*}[G $cat $l REQUIRES]
    }
    return $out
}
proc ::cmp::VsbLayers {cat d} {
    set ls [Dg $d LAYERS {}]
    foreach b [Dg $d BASELINES {}] { lappend ls {*}[G $cat $b LAYERS] }
    foreach f [Dg $d FEATURES {}] { lappend ls {*}[G $cat $f LAYERS] }
    LayerClosure $cat $ls
}
# {catalogue VSB-dict layers-in-VSB selected-layers}; type all, available/LlistNew (not in the VSB), else the VSB's.
proc ::cmp::LayerSel {vsbDir type} {
    set d [Vsb $vsbDir]; set c [CatFor "" $vsbDir]; set in [VsbLayers $c $d]
    set ls [switch -- $type { all { OfKindIn $c Layer } available - LlistNew { Minus [OfKindIn $c Layer] $in } default { set in } }]
    list $c $d $in $ls
}
# Layer record: [0] name [1] version [2] synopsis [3] requires [4] required by (in the VSB)
# [5] defining file [6] state (explicit, dependency, available) [14] category [17] version.
# Types: all, available or LlistNew (layers not in the VSB), any other word (the VSB's layers).
proc ::cmp::LayerRec {c d in l} {
    set by [lmap x $in { if {$l ni [G $c $x REQUIRES]} continue; set x }]
    set state [expr {$l in [Dg $d LAYERS {}] ? "explicit" : ($l in $in ? "dependency" : "available")}]
    set r [Pad [list $l [G $c $l VERSION] [T [G $c $l SYNOPSIS]] [LL [G $c $l REQUIRES]] [LL $by] \
        [lindex [G $c $l CDF] 0 0] $state] 14]
    LL [lappend r [G $c $l CATEGORY] {} {} [G $c $l VERSION]]
}
# Definitions "Kind NAME {KEY value ...}" of one file (comment lines skipped).
proc ::cmp::ReadDefs {file} {
    set fd [open $file]; set txt [read $fd]; close $fd
    join [lmap l [split $txt \n] { if {[string index [string trimleft $l] 0] eq "#"} continue; set l }] \n
}
proc ::cmp::VsbP {} {
    Need
    if {![string match *prj_vsb* [Tag CORE_INFO_TYPE]]} { error "[file tail $::cmp::File] is not a VSB project" }
}
proc ::cmp::Pairs {names cat key} { concat {*}[lmap n $names { list [T [G $cat $n $key]] $n }] }

# ---------------------------------------------------------------- BSPs, CPUs, create options
proc cmpGetBasedOnInfo {{h ""}} {
    ::cmp::Need
    ::cmp::L BSP [file tail [dict get $::cmp::C dir]] BSP_DIR [dict get $::cmp::C dir] \
        CPU [::cmp::Tag CPU [::cmp::BspProp $::cmp::C CPU]] VSB_DIR [::cmp::Expand [::cmp::Tag VSB_DIR]]
}
proc cmpChangeCpu {h args} {
    ::cmp::Need
    set c $::cmp::C; set cpu [lindex $args end]
    if {[llength $args] == 2} { set c [expr {[catch {::cmp::Vsb [lindex $args 0]}] ? [::cmp::CatFor [lindex $args 0]] : [::cmp::CatFor "" [lindex $args 0]]}] }
    if {$cpu ni [::cmp::Cpus $c]} { error "CPU $cpu is not supported by BSP [dict get $c bsp]" }
    dict set ::cmp::P CPU $cpu; ::cmp::Touch
    ::cmp::L $cpu
}
proc cmpGetActiveCpu {bsp type} {
    set c [::cmp::CatFor $bsp]
    set cur [expr {[::cmp::Empty $bsp] ? [::cmp::Tag CPU [::cmp::BspProp $c CPU]] : [::cmp::BspProp $c CPU]}]
    ::cmp::L choice CPU 1 W {*}[concat {*}[lmap u [::cmp::Names $cur [::cmp::Cpus $c]] { list $u $u }]]
}
proc cmpGetCPCreateOptionsDm {dm bsp} {
    set c [::cmp::CatFor $bsp]
    if {$dm ni [concat {*}[lmap m [::cmp::BspProp $c DATA_MODELS] { lrange $m 0 1 }]]} { error "data model $dm is not supported by BSP [dict get $c bsp]" }
    cmpGetVsbCreateOptions $bsp ""
}
proc cmp_vsb_loadDatabase {{init 1}} { ::cmp::LL [lmap c [::cmp::AllCats] { dict get $c bsp }] }

# ---------------------------------------------------------------- VSB status and VIP attributes
proc ::cmp::VsbProblem {vsb} {
    if {[catch {Vsb $vsb} d] || [catch {CatFor "" $vsb} c] || [catch {VsbLayers $c $d} in]} { return [T $d] }
    if {![llength $in]} { return "VSB $vsb holds no layers" }
    return ""
}
proc cmpVsbReady {vsb} { set p [::cmp::VsbProblem $vsb]; expr {$p eq "" ? 1 : $p} }
proc cmpCreateVipVsbReady {vsb} {
    set p [::cmp::VsbProblem $vsb]
    if {$p eq "" && "CORE_KERNEL" ni [::cmp::VsbLayers [::cmp::CatFor "" $vsb] [::cmp::Vsb $vsb]]} { set p "VSB $vsb has no kernel layer" }
    expr {$p eq "" ? 1 : $p}
}
# Attributes of VIP creation: choices from the BSP (of the VSB, else of the current project); a
# value set with cmpVipAttributeSet comes first when the BSP offers it.
proc cmpVipAttributeGet {attr vsb} {
    set c [::cmp::CatFor "" $vsb]
    switch -- $attr {
        TOOLCHAIN { set p [::cmp::Pairs [::cmp::BspProp $c TOOLS] $c NAME] }
        CPU { set p [concat {*}[lmap u [::cmp::Cpus $c] { list $u $u }]] }
        DATA_MODEL { set p [concat {*}[lmap m [::cmp::BspProp $c DATA_MODELS] { list [::cmp::T [lindex $m 2]] [lindex $m 1] }]] }
        PROFILE { set p [::cmp::Pairs [::cmp::OfKindIn $c Profile] $c NAME] }
        default { error "unknown VIP attribute $attr" }
    }
    set i [expr {[info exists ::cmp::Attr($attr)] ? [lsearch -exact [lmap {t v} $p { set v }] $::cmp::Attr($attr)] : -1}]
    if {$i > 0} { set p [concat [lrange $p [expr {2*$i}] [expr {2*$i+1}]] [lreplace $p [expr {2*$i}] [expr {2*$i+1}]]] }
    ::cmp::L choice $attr 1 W {*}$p
}
proc cmpVipAttributeSet {attr args} {
    if {$attr ni {TOOLCHAIN CPU DATA_MODEL PROFILE}} { error "unknown VIP attribute $attr" }
    set ::cmp::Attr($attr) [join $args " "]; return
}

# ---------------------------------------------------------------- layers
proc cmpGetLayerNames {vsbDir type} { ::cmp::LL [lindex [::cmp::LayerSel $vsbDir $type] 3] }
proc cmpGetLayerTarget {vsbDir layer} {
    lassign [::cmp::LayerSel $vsbDir ""] c d in
    if {$layer ni $in} { error "layer $layer is not in VSB $vsbDir" }
    file join [::cmp::Expand $vsbDir] [::cmp::G $c $layer CATEGORY] [string tolower $layer]
}
# A layer project is a directory holding layer.cdf with Layer definitions.
proc cmpGetLayerProjectData {{layerDir ""}} {
    if {[::cmp::Empty $layerDir]} {
        return [::cmp::LL [lsort -unique [concat {*}[lmap c [::cmp::AllCats] { lmap l [::cmp::OfKindIn $c Layer] {
            ::cmp::L $l [::cmp::G $c $l VERSION] [::cmp::G $c $l CATEGORY] [::cmp::T [::cmp::G $c $l SYNOPSIS]] [::cmp::LL [::cmp::G $c $l REQUIRES]] } }]]]]
    }
    set f [file join [::cmp::Expand $layerDir] layer.cdf]
    if {![file isfile $f]} { error "$layerDir holds no layer project (layer.cdf)" }
    ::cmp::LL [lmap {kind name body} [::cmp::ReadDefs $f] {
        if {$kind ne "Layer"} continue
        ::cmp::L $name {*}[lmap k {VERSION CATEGORY SYNOPSIS REQUIRES} { ::cmp::Dg $body $k "" }]
    }]
}
# Data: name version category synopsis requires...
proc cmpCreateLayerProject {layerDir data} {
    set data [lassign $data name version category synopsis]
    if {![regexp {^[A-Za-z_]\w*$} $name]} { error "bad layer name '$name'" }
    if {![regexp {^\d+(\.\d+)*$} $version]} { error "bad layer version '$version'" }
    set dir [::cmp::Expand $layerDir]; file mkdir $dir
    set fd [open [file join $dir layer.cdf] w]
    puts $fd "# Layer project written by the stand-in project library (format: see the sample BSP's 00bsp.cdf)"
    puts $fd [list Layer $name [list VERSION $version CATEGORY $category SYNOPSIS $synopsis REQUIRES [lmap r $data { if {$r eq ""} continue; set r }]]]
    close $fd; return $dir
}

# ---------------------------------------------------------------- baselines (current project: a VSB)
proc cmpGetBaselinesForVsbAdd {{h ""}} { ::cmp::VsbP; ::cmp::LL [::cmp::Minus [::cmp::OfKind Baseline] [::cmp::Tag BASELINES]] }
proc cmpGetBaselinesForVsbRemove {{h ""}} { ::cmp::VsbP; ::cmp::LL [::cmp::Tag BASELINES] }
proc ::cmp::SetBaselines {bls} {
    VsbP
    foreach b $bls { if {[Kind $b] ne "Baseline"} { error "unknown baseline $b" } }
    set before [VsbLayers $::cmp::C $::cmp::P]
    dict set ::cmp::P BASELINES $bls; Touch
    set after [VsbLayers $::cmp::C $::cmp::P]
    L [LL [Minus $after $before]] [LL [Minus $before $after]]
}
# Each answers {layers added} {layers removed}.
proc cmpVsbBaselineAdd {h bls} { ::cmp::SetBaselines [::cmp::Names [::cmp::Tag BASELINES] $bls] }
proc cmpVsbBaselineRemove {h bls} {
    foreach b $bls { if {$b ni [::cmp::Tag BASELINES]} { error "baseline $b is not in the VSB" } }
    ::cmp::SetBaselines [::cmp::Minus [::cmp::Tag BASELINES] $bls]
}
proc cmpBaselineReset {{h ""}} { ::cmp::SetBaselines {} }
proc cmpGetVsbCreateBaselines {bsp cpu {type 0}} {
    set cats [expr {[::cmp::Empty $bsp] ? [::cmp::AllCats] : [list [::cmp::CatFor $bsp]]}]
    set p {}
    foreach c $cats {
        if {$cpu ne "" && $cpu ni [::cmp::Cpus $c]} continue
        foreach b [::cmp::OfKindIn $c Baseline] { if {$b ni $p} { lappend p [::cmp::T [::cmp::G $c $b NAME]] $b } }
    }
    ::cmp::L choice BASELINE 1 W {*}$p
}
proc cmpBaselineInfo {name args} {
    foreach c [::cmp::AllCats] {
        if {[::cmp::G $c $name KIND] ne "Baseline"} continue
        return [::cmp::LL [lmap l [::cmp::G $c $name LAYERS] { ::cmp::L rbutton $l 1 R [::cmp::T [::cmp::G $c $l SYNOPSIS]] [::cmp::G $c $l VERSION] }]]
    }
    error "unknown baseline $name"
}
