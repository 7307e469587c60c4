/*
 * Picks and caches one ITCLCommands implementation for each platform. getTclCommands reads the
 * platform's subtype and package version. It then walks that subtype's version thresholds from
 * newest to oldest and builds the first command class whose threshold the platform meets. The
 * result is stored in fCmdMap under the platform name. The manager is a singleton created through
 * a holder class, and the lookup method is synchronized, so concurrent callers share one map and
 * get one instance per platform name.
 */
package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.core.installregistry.WRInstallRegistryFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A class to manage all the TCLCommand<version> classes.
 * The commands are cached per platform in a simple map; the singleton is
 * created through a lazy holder.
 *
 */
public class TCLCommandManager {

    /**
     * The key is the platform name alone. A later call with a platform of the same name gets the
     * cached commands whatever its version. Access is guarded by the synchronized getTclCommands.
     */
    private Map<String,ITCLCommands> fCmdMap = new HashMap<String,ITCLCommands>();

    private static final String VXWORKS_70_VERSION = "7.0";
    private static final String VXWORKS_69_VERSION = "6.9";
    private static final String VXWORKS_67_VERSION = "6.7";
    private static final String VXWORKS_66_VERSION = "6.6";
    private static final String VXWORKS_65_VERSION = "6.5";
    private static final String VXWORKS_64_VERSION = "6.4";
    private static final String VXWORKS_63_VERSION = "6.3";
    private static final String VXWORKS_CERT_663_VERSION = "6.6.3";
    private static final String VXWORKS_653_3_VERSION = "3.0";
    /**
     * The thresholds are built once, when the class initializes, and are compared with compareTo
     * in getTclCommands.
     */
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_70 =  WRInstallRegistryFactory.getPackageVersion(VXWORKS_70_VERSION);
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_69 =  WRInstallRegistryFactory.getPackageVersion(VXWORKS_69_VERSION);
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_67 =  WRInstallRegistryFactory.getPackageVersion(VXWORKS_67_VERSION);
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_66 =  WRInstallRegistryFactory.getPackageVersion(VXWORKS_66_VERSION);
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_65 =  WRInstallRegistryFactory.getPackageVersion(VXWORKS_65_VERSION);
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_64 =  WRInstallRegistryFactory.getPackageVersion(VXWORKS_64_VERSION);
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_63 =  WRInstallRegistryFactory.getPackageVersion(VXWORKS_63_VERSION);
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_CERT_663 = WRInstallRegistryFactory.getPackageVersion(VXWORKS_CERT_663_VERSION);
    private static final IWRInstallRegistry.IWRPackageVersion VXWORKS_653_3 =  WRInstallRegistryFactory.getPackageVersion(VXWORKS_653_3_VERSION);

    
    /**
     * A class to lazy load the singleton.
     *
     */
    private static class LazyTclCommandManager {
        /**
         * The JVM initializes the holder class only when getInstance first touches it. The
         * instance is therefore created lazily, exactly once, and class initialization makes this
         * thread-safe.
         */
        public static TCLCommandManager fInstance = new TCLCommandManager();
    }
  
    /**
     * Get the singleton instance.
     * @return the instance.
     */
    public static TCLCommandManager getInstance () {
        return LazyTclCommandManager.fInstance;
    }
    
    
    /**
     * Get the correct TCL commands to use. 
     * The result is cached for later re-use.
     * @param usePlatform -- the platform used to get the commands.
     * @return the correct commands for the platform.
     */
    
    public synchronized ITCLCommands getTclCommands (IWRInstallRegistry.IWRPlatform usePlatform) {
        
        // The version is read before the cache check, so usePlatform and its package key must be
        // non-null even on a cache hit.
        IWRInstallRegistry.IWRPackageVersion version = usePlatform.getWRPackageKey().getWRPackageVersion();
        
        if (fCmdMap.containsKey(usePlatform.getName())) {
            return (fCmdMap.get(usePlatform.getName()));
        }
        ITCLCommands tclCommands = null;
        
        if (usePlatform.getSubType().equals("vxworks")) {
            // The checks run from newest to oldest, so the first match is the newest class the
            // version supports. For example, 6.8 fails the 6.9 test and passes the 6.7 test,
            // giving TCLCommands67. Anything below 6.3 gets TCLDefaultCommands.
            if ( version.compareTo(VXWORKS_69) >= 0) {
                tclCommands = new TCLCommands69 (usePlatform);
            } else if (version.compareTo(VXWORKS_67) >= 0) {    
                tclCommands = new TCLCommands67 (usePlatform);
            } else if (version.compareTo(VXWORKS_66) >= 0) {
                tclCommands = new TCLCommands66 (usePlatform);
            } else if (version.compareTo(VXWORKS_65) >= 0) {
                tclCommands = new TCLCommands65 (usePlatform);
            } else if (version.compareTo(VXWORKS_64) >= 0) {
                tclCommands = new TCLCommands64 (usePlatform);
            } else if (version.compareTo(VXWORKS_63) >= 0) {
                tclCommands = new TCLCommands63 (usePlatform);
            } else {
                tclCommands = new TCLDefaultCommands (usePlatform);
            }
        } else if (usePlatform.getSubType().equals("vxworks7") || usePlatform.getSubType().equals("vx7cert") || usePlatform.getSubType().equals("vx7653")) {
            if ( version.compareTo(VXWORKS_70) >= 0) {
                tclCommands = new TCLCommands70 (usePlatform);
            } else {
                tclCommands = new TCLDefaultCommands (usePlatform);
            }
        } else if (usePlatform.getSubType().equals("vxworks653")) {
        	// Both vxworks653 subtypes use the same 3.0 threshold and choose between the same two
        	// classes.
        	if ( version.compareTo(VXWORKS_653_3) >= 0) {
                tclCommands = new TCL6533Commands (usePlatform);
            }else{
                tclCommands = new TCL653DefaultCommands (usePlatform);
            }
        }else if (usePlatform.getSubType().equals("vxworks653-3")) {
            if ( version.compareTo(VXWORKS_653_3) >= 0) 
                tclCommands = new TCL6533Commands (usePlatform);
            else{
                tclCommands = new TCL653DefaultCommands (usePlatform);
            }

        }else if (usePlatform.getSubType().equals("vxworkscert")) {
            // Certified platforms at 6.6.3 or later get TCLCert663Commands; older ones fall back
            // to TCLCertDefaultCommands.
            if ( version.compareTo(VXWORKS_CERT_663) >= 0) {
                tclCommands = new TCLCert663Commands (usePlatform);
            } else {
                tclCommands = new TCLCertDefaultCommands (usePlatform);
            }
        } 
        // An unrecognized subtype leaves tclCommands null. Null is not cached, so such a platform
        // is re-examined on each call and gets null each time.
        if (tclCommands != null) {
            fCmdMap.put(usePlatform.getName(), tclCommands);
        }
        return (tclCommands);
    }
    

    /**
     * The constructor is protected, so outside subclasses the single instance comes only from
     * getInstance.
     */
    protected TCLCommandManager () {
        
    }
}
