# STAND-IN component catalogue of the sample BSP (a format of the stand-in project library
# stubs/tcl/cmpScriptLib.tcl, not the maker's CDF language). Each definition is
#     Kind NAME { KEY value ... }
# Kinds: Bsp Toolchain Layer Baseline Folder Selection Component Parameter Bundle Feature Profile.
# Keys: NAME SYNOPSIS HELP CHILDREN _CHILDREN (containers that get this object as a child)
# DEFAULTS COUNT REQUIRES INCLUDE_WHEN CFG_PARAMS _CFG_PARAMS TYPE DEFAULT SIZE {text data bss}
# COMPONENTS LAYERS UNAVAILABLE VERSION CATEGORY (layers). Baselines name LAYERS of a release. Lines starting with # are comments. Later files may extend a name.

Bsp sample_bsp {
    NAME        {Sample board support package}
    CATEGORY    arm
    CPU         ARMARCH7
    CPUS        {ARMARCH7 ARMARCH8A}
    ARCH        arm
    TOOLS       {gnu llvm}
    OPTIONS     {SMP {Symmetric multiprocessing kernel}}
    DATA_MODELS {{ILP32 -ilp32 {32-bit integers, longs and pointers} 1} {LP64 -lp64 {64-bit longs and pointers} 0}}
    BOOTAPP     1
    REQUIRES    {INCLUDE_KERNEL INCLUDE_SYSCLK_INIT}
    LAYERS      {CORE_KERNEL}
}

Toolchain gnu {
    NAME  {GNU compiler tools}
    TOOLS {{C-compiler CC ccarm {-g -O2 -Wall} C} {C++-compiler CXX c++arm {-g -O2} C++}
           {Assembler AS ccarm {-xassembler-with-cpp} asm} {Linker LD ldarm {-nostdlib -X} linker}}
}

Toolchain llvm {
    NAME  {LLVM compiler tools}
    TOOLS {{C-compiler CC clang {-O2} C} {C++-compiler CXX clang++ {-O2} C++}
           {Assembler AS clang {-x assembler-with-cpp} asm} {Linker LD ld.lld {-nostdlib} linker}}
}

Layer IPNET_CORE {
    VERSION  1.1.0.0
    CATEGORY net
    SYNOPSIS {Network stack core layer}
    REQUIRES {CORE_IO}
}

Folder FOLDER_ROOT {
    NAME     {All components}
    SYNOPSIS {Root of the component tree}
    CHILDREN {FOLDER_OS FOLDER_NETWORK}
    DEFAULTS {INCLUDE_KERNEL}
}

Folder FOLDER_OS {
    NAME     {Operating system}
    SYNOPSIS {Kernel, memory, I/O and shell}
    CHILDREN {FOLDER_KERNEL FOLDER_IO FOLDER_SHELL}
}

Folder FOLDER_KERNEL {
    NAME     {Kernel}
    SYNOPSIS {Core kernel services}
    CHILDREN {INCLUDE_KERNEL INCLUDE_SYSCLK_INIT INCLUDE_MEM_MGR_BASIC INCLUDE_MEM_MGR_FULL}
    DEFAULTS {INCLUDE_KERNEL INCLUDE_MEM_MGR_BASIC}
}

Folder FOLDER_IO {
    NAME     {I/O system}
    SYNOPSIS {Device I/O and console}
    CHILDREN {INCLUDE_IO_SYSTEM SELECT_CONSOLE}
}

Selection SELECT_CONSOLE {
    NAME     {Console}
    SYNOPSIS {Exactly one console driver}
    HELP     {The system console is either a serial tty or the null device.}
    COUNT    1-1
    CHILDREN {INCLUDE_CONSOLE_TTY INCLUDE_CONSOLE_NULL}
    DEFAULTS {INCLUDE_CONSOLE_TTY}
}

Folder FOLDER_SHELL {
    NAME     {Kernel shell}
    SYNOPSIS {Interactive target shell}
    CHILDREN {INCLUDE_SHELL INCLUDE_SHELL_BANNER}
}

Folder FOLDER_NETWORK {
    NAME     {Networking}
    SYNOPSIS {Network stack and services}
    DEFAULTS {INCLUDE_NET_STACK INCLUDE_IPTCP}
}

Bundle BUNDLE_STANDALONE_SHELL {
    NAME       {Standalone shell}
    SYNOPSIS   {Kernel shell with its start-up banner}
    HELP       {Everything needed for an interactive shell on the console.}
    COMPONENTS {INCLUDE_SHELL INCLUDE_SHELL_BANNER}
}

Bundle BUNDLE_NET_REMOTE_ACCESS {
    NAME       {Remote access}
    SYNOPSIS   {TCP/IP with a telnet server}
    COMPONENTS {INCLUDE_IPTCP INCLUDE_TELNET_SERVER}
}

Feature FEATURE_NETWORKING {
    NAME     {Networking}
    SYNOPSIS {IPv4 networking with remote access}
    CHILDREN {INCLUDE_NET_STACK INCLUDE_IPTCP INCLUDE_TELNET_SERVER}
    DEFAULTS {INCLUDE_NET_STACK INCLUDE_IPTCP}
    LAYERS   {IPNET_CORE}
}

Profile PROFILE_DEVELOPMENT {
    NAME       {Development}
    SYNOPSIS   {Shell and networking for development}
    COMPONENTS {INCLUDE_SHELL INCLUDE_SHELL_BANNER INCLUDE_NET_STACK INCLUDE_IPTCP}
}

Profile PROFILE_SMALL {
    NAME       {Small footprint}
    SYNOPSIS   {Kernel with the null console only}
    COMPONENTS {INCLUDE_CONSOLE_NULL}
}
