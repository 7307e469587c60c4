/* STAND-IN for the configuration header of a BSP (the maker's BSPs have one in their directory):
 * its presence is what marks this directory as a BSP rather than a project. */
#define BSP_NAME "x86_sample_bsp"
