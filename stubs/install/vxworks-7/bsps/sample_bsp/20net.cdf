# STAND-IN component catalogue of the sample BSP: networking (format: see 00bsp.cdf; stand-in for
# the maker's CDF files). These components name their folder with _CHILDREN.

Component INCLUDE_NET_STACK {
    NAME       {Network stack}
    SYNOPSIS   {Packet buffers and interfaces}
    _CHILDREN  {FOLDER_NETWORK}
    REQUIRES   {INCLUDE_MEM_MGR_FULL INCLUDE_IO_SYSTEM}
    CFG_PARAMS {NET_TASK_PRIORITY NET_HOSTNAME}
    SIZE       {64000 3000 16384}
}

Parameter NET_TASK_PRIORITY {
    NAME     {Network task priority}
    TYPE     int
    DEFAULT  50
}

Parameter NET_HOSTNAME {
    NAME     {Host name}
    TYPE     string
    DEFAULT  {"target"}
}

Component INCLUDE_IPTCP {
    NAME      {TCP/IP}
    SYNOPSIS  {IPv4 with TCP and UDP}
    _CHILDREN {FOLDER_NETWORK}
    REQUIRES  {INCLUDE_NET_STACK}
    SIZE      {88000 1200 8192}
}

Component INCLUDE_TELNET_SERVER {
    NAME      {Telnet server}
    SYNOPSIS  {Remote shell sessions over telnet}
    _CHILDREN {FOLDER_NETWORK}
    REQUIRES  {INCLUDE_IPTCP INCLUDE_SHELL}
    SIZE      {7000 100 512}
}

Component INCLUDE_NET_SHOW {
    NAME         {Network show routines}
    SYNOPSIS     {ifShow and friends, included with the shell and the stack}
    _CHILDREN    {FOLDER_NETWORK}
    REQUIRES     {INCLUDE_NET_STACK}
    INCLUDE_WHEN {INCLUDE_SHELL INCLUDE_NET_STACK}
    SIZE         {4000 50 0}
}

Component INCLUDE_WIFI {
    NAME      {Wireless LAN}
    SYNOPSIS  {802.11 station support}
    HELP      {Needs a wireless driver, which this BSP does not provide.}
    _CHILDREN {FOLDER_NETWORK}
    REQUIRES  {INCLUDE_NET_STACK INCLUDE_WIFI_DRIVER}
    SIZE      {45000 900 4096}
}
