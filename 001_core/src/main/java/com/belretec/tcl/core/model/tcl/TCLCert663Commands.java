package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

import java.util.Map;
import java.util.TreeMap;

/**
 * Platform 2 integrated commands
 *
 */
public class TCLCert663Commands extends TCLCertDefaultCommands {

	

	/**
	 * Constructor
	 * @param platform Platform to bind to
	 */
	public TCLCert663Commands(IWRInstallRegistry.IWRPlatform platform) {
		super(platform);
	}

	/**
	 * Get the certification options used on this install
	 * @param bspDir bsp to query
	 * @return the cert info for BSP (certType/option key-value pairs)
	 */
	@Override
	public Map<String,String> cmpGetCertOptions(String bspDir)  throws JTCLException{
		
		String cmd = "cmpGetCertOptions ";
		StringBuffer buf = new StringBuffer(cmd);
		buf.append(Project.toUnix(bspDir));
		
		String data[];
		data = TCLProjectManagement.getTclImpl(fPlatform).evalAndSplit(buf.toString());
		
		// Fewer than two elements cannot form a pair, so null is returned instead of an empty map.
		if (data == null || data.length <= 1) {
			return null;
		}
		
		Map<String, String> certMap = new TreeMap<String, String>();

		for (int i = 0; i < data.length-1; i++ ) {
			// The index advances twice per pass to read key/value pairs, so {A x B y} gives A=x
			// and B=y. An odd trailing element is dropped, and a repeated key keeps its last
			// value.
			certMap.put(data[i], data[++i]);			
		}
		
		return certMap;		

	}	

	
}
