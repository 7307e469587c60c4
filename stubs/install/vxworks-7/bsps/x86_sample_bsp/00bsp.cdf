# STAND-IN component catalogue of a second, smaller sample BSP (format: see
# ../sample_bsp/00bsp.cdf; stand-in for the maker's CDF files).

Bsp x86_sample_bsp {
    NAME        {Sample x86 board support package}
    CATEGORY    x86
    CPU         CORE
    CPUS        {CORE ATOM}
    ARCH        x86
    TOOLS       {llvm}
    OPTIONS     {AMP {Asymmetric multiprocessing kernel}}
    DATA_MODELS {{LP64 -lp64 {64-bit longs and pointers} 1}}
    BOOTAPP     0
    REQUIRES    {INCLUDE_KERNEL}
    LAYERS      {CORE_KERNEL}
}

Toolchain llvm {
    NAME  {LLVM compiler tools}
    TOOLS {{C-compiler CC clang {-O2} C} {Linker LD ld.lld {-nostdlib} linker}}
}

Layer CORE_KERNEL {
    VERSION  1.0.2.0
    CATEGORY os
    SYNOPSIS {Kernel core layer}
}

Parameter KERNEL_TICKS {
    NAME    {Clock ticks per second}
    TYPE    uint
    DEFAULT 100
}

Folder FOLDER_ROOT {
    NAME     {All components}
    CHILDREN {FOLDER_KERNEL}
}

Folder FOLDER_KERNEL {
    NAME     {Kernel}
    SYNOPSIS {Core kernel services}
    CHILDREN {INCLUDE_KERNEL INCLUDE_TIMER}
    DEFAULTS {INCLUDE_KERNEL}
}

Component INCLUDE_KERNEL {
    NAME       {Kernel}
    SYNOPSIS   {Multitasking kernel core}
    CFG_PARAMS {KERNEL_TICKS}
    SIZE       {48000 4000 11000}
}

Component INCLUDE_TIMER {
    NAME       {System timer}
    SYNOPSIS   {Timer driven by the kernel clock}
    REQUIRES   {INCLUDE_KERNEL}
    CFG_PARAMS {KERNEL_TICKS}
    SIZE       {2000 64 0}
}

Profile PROFILE_SMALL {
    NAME       {Small footprint}
    COMPONENTS {INCLUDE_KERNEL}
}
