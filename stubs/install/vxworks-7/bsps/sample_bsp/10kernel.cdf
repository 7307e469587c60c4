# STAND-IN component catalogue of the sample BSP: kernel, I/O and shell components (format: see
# 00bsp.cdf; stand-in for the maker's CDF files).

Component INCLUDE_KERNEL {
    NAME       {Kernel}
    SYNOPSIS   {Multitasking kernel core}
    CFG_PARAMS {SYS_CLK_RATE KERNEL_HEAP_SIZE}
    SIZE       {52000 4100 12000}
}

Parameter SYS_CLK_RATE {
    NAME     {System clock rate}
    SYNOPSIS {Ticks per second}
    TYPE     uint
    DEFAULT  60
}

Parameter KERNEL_HEAP_SIZE {
    NAME     {Kernel heap size}
    SYNOPSIS {Bytes reserved for the kernel heap}
    TYPE     uint
    DEFAULT  0x20000
}

Component INCLUDE_SYSCLK_INIT {
    NAME     {System clock}
    SYNOPSIS {Starts the system clock}
    REQUIRES {INCLUDE_KERNEL}
    SIZE     {800 16 0}
}

Component INCLUDE_MEM_MGR_BASIC {
    NAME     {Basic memory manager}
    SYNOPSIS {malloc and free}
    REQUIRES {INCLUDE_KERNEL}
    SIZE     {6000 64 128}
}

Component INCLUDE_MEM_MGR_FULL {
    NAME     {Full memory manager}
    SYNOPSIS {Memory partitions and statistics}
    REQUIRES {INCLUDE_MEM_MGR_BASIC}
    SIZE     {9000 128 256}
}

Component INCLUDE_IO_SYSTEM {
    NAME       {I/O system}
    SYNOPSIS   {Device and file descriptor layer}
    REQUIRES   {INCLUDE_KERNEL}
    CFG_PARAMS {NUM_FILES}
    SIZE       {11000 200 1500}
}

Parameter NUM_FILES {
    NAME     {Maximum open files}
    TYPE     uint
    DEFAULT  50
}

Component INCLUDE_CONSOLE_TTY {
    NAME       {Serial console}
    SYNOPSIS   {Console on a serial tty}
    REQUIRES   {INCLUDE_IO_SYSTEM}
    CFG_PARAMS {CONSOLE_TTY CONSOLE_BAUD_RATE}
    SIZE       {3500 40 2048}
}

Parameter CONSOLE_TTY {
    NAME     {Console tty number}
    SYNOPSIS {-1 means no console}
    TYPE     int
    DEFAULT  0
}

Parameter CONSOLE_BAUD_RATE {
    NAME     {Console baud rate}
    TYPE     uint
    DEFAULT  115200
}

Component INCLUDE_CONSOLE_NULL {
    NAME     {Null console}
    SYNOPSIS {Console output is discarded}
    REQUIRES {INCLUDE_IO_SYSTEM}
    SIZE     {400 8 0}
}

Component INCLUDE_SHELL {
    NAME       {Kernel shell}
    SYNOPSIS   {C interpreter and command shell}
    HELP       {The shell needs a console and the full memory manager.}
    REQUIRES   {SELECT_CONSOLE INCLUDE_MEM_MGR_FULL}
    CFG_PARAMS {SHELL_STACK_SIZE SHELL_SECURE SHELL_DEFAULT_CONFIG}
    SIZE       {38000 900 4096}
}

Parameter SHELL_STACK_SIZE {
    NAME     {Shell stack size}
    TYPE     uint
    DEFAULT  0x10000
}

Parameter SHELL_SECURE {
    NAME     {Login required}
    TYPE     BOOL
    DEFAULT  FALSE
}

Parameter SHELL_DEFAULT_CONFIG {
    NAME     {Default shell configuration}
    TYPE     string
    DEFAULT  {"INTERPRETER=C,LINE_EDIT_MODE=emacs"}
}

Component INCLUDE_SHELL_BANNER {
    NAME       {Shell banner}
    SYNOPSIS   {Prints the banner when the shell starts}
    REQUIRES   {INCLUDE_SHELL}
    CFG_PARAMS {SHELL_BANNER_SHOW}
    SIZE       {1200 2300 0}
}

Parameter SHELL_BANNER_SHOW {
    NAME     {Show banner}
    TYPE     exists
    DEFAULT  TRUE
}
