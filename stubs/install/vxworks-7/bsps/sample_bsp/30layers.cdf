# STAND-IN layers and baselines of the sample installation (format: see 00bsp.cdf; stand-in for the
# maker's layer and release data). A VSB holds layers; REQUIRES pulls in other layers.

Layer CORE_KERNEL {
    VERSION  1.0.2.0
    CATEGORY os
    SYNOPSIS {Kernel core layer}
}

Layer CORE_IO {
    VERSION  1.0.0.1
    CATEGORY os
    SYNOPSIS {I/O system layer}
    REQUIRES {CORE_KERNEL}
}

Layer SHELL {
    VERSION  2.0.0.0
    CATEGORY os
    SYNOPSIS {Kernel shell layer}
    REQUIRES {CORE_IO}
}

Layer IPNET_TELNET {
    VERSION  1.0.0.3
    CATEGORY net
    SYNOPSIS {Telnet server layer}
    REQUIRES {IPNET_CORE}
}

Baseline BASELINE_KERNEL {
    NAME     {Kernel release}
    SYNOPSIS {Kernel, I/O and shell layers}
    LAYERS   {CORE_KERNEL CORE_IO SHELL}
}

Baseline BASELINE_NETWORK {
    NAME     {Network release}
    SYNOPSIS {Network stack with telnet}
    LAYERS   {IPNET_CORE IPNET_TELNET}
}
