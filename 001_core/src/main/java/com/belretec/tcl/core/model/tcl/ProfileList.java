package com.belretec.tcl.core.model.tcl;

import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.tcl.core.JTCLException;

import java.util.ArrayList;

/**
 * Profile list.
 */
public class ProfileList {
	
	/**
	 * Get profiles from TCL.
	 * 
	 * @param platform TCL platform
	 * @param certOpt Certificate options
	 * @param bspDir BSP path
	 * @param vsbDir VSB path
	 * @param type Profile options
	 * @return Array of profiles
	 * @throws JTCLException Failed operation
	 */
	public static Profile[] getProfiles(IWRInstallRegistry.IWRPlatform platform, String certOpt, String bspDir, String vsbDir, String type) throws JTCLException {
		ArrayList<Profile> profiles = new ArrayList<Profile>();
		// A null certOpt is sent to Tcl as an empty string.
		String opts = "";
		if (certOpt != null) {
			opts = certOpt;
		}
		
		/* Profile list */
		String[] list = TCLCommandManager.getInstance().getTclCommands(platform).cmpProfileListGet(opts, bspDir, vsbDir, type);
		// One cmpProfileGet call per listed name, using the same options as the list call.
		for (int i = 0; i < list.length; i++) {
			Profile profile = new Profile();
			
			/* Profile get */
			String[] desc = TCLCommandManager.getInstance().getTclCommands(platform).cmpProfileGet(list[i], opts, bspDir, vsbDir, type);
			// An empty result leaves the profile with empty-string fields, and the profile is
			// still added.
			if (desc.length >= 1) {
				profile.setName(desc[0]);
			}
			
			/* Profile info */
			for (int j = 1; j < desc.length; j++) {
				// Each element after the name is a Tcl list whose first two items are the key and
				// the value; extra items are ignored. Unknown keys are skipped, and a repeated key
				// overwrites the earlier value.
				String[] property = TCLProjectManagement.getTclImpl(platform).split(desc[j]);
				if (property != null && property.length >= 2) {
					String name = property[0];
					String value = property[1];
					if (name.compareTo("NAME") == 0) {
						profile.setDescription(value);
					}
					else if (name.compareTo("SYNOPSIS") == 0) {
						// Runs of whitespace, newlines included, become one space, so "a\n   b"
						// becomes "a b".
						value = value.replaceAll("\\s+", " "); // normalize white spaces
						profile.setSynopsis(value);
					}
					else if (name.compareTo("HELP") == 0) {
						profile.setHelp(value);
					}
					else if (name.compareTo("COMPONENTS") == 0) {
						profile.setComponents(value);
					}
					else if (name.compareTo("_CHILDREN") == 0) {
						profile.setParent(value);
					}
				}
			}
			
			profiles.add(profile);
		}

		return profiles.toArray(new Profile[profiles.size()]);
	}	

	/**
	 * Get information for given profiles.
	 * 
	 * @param platform TCL platform
	 * @param profiles Profiles list
	 * @param certOpt Certificate options
	 * @param bspDir BSP path
	 * @param vsbDir VSB path
	 * @param certificationType Profile options
	 * @return Array of profiles
	 * @throws JTCLException Failed operation
	 */
	public static Profile[] getProfiles(IWRInstallRegistry.IWRPlatform platform, String[] profiles, String certOpt, String bspDir, String vsbDir, String certificationType) throws JTCLException {
		ArrayList<Profile> profileList = new ArrayList<Profile>();
		// A null certOpt is sent to Tcl as an empty string.
		String opts = "";
		if (certOpt != null) {
			opts = certOpt;
		}
		
		/* Profile get */
		for (int i = 0; i < profiles.length; i++) {
			Profile profile = new Profile();
			// Same parsing as the overload above, but the names come from the caller and no list
			// call is made.
			String[] desc = TCLCommandManager.getInstance().getTclCommands(platform).cmpProfileGet(profiles[i], opts, bspDir, vsbDir, certificationType);
			if (desc.length >= 1) {
				profile.setName(desc[0]);
			}
			
			/* Profile info */
			for (int j = 1; j < desc.length; j++) {
				String[] property = TCLProjectManagement.getTclImpl(platform).split(desc[j]);
				if (property == null || property.length < 2) {
					continue;
				}
				
				String name = property[0];
				String value = property[1];
				
				if (name.compareTo("NAME") == 0) {
					profile.setDescription(value);
				}
				else if (name.compareTo("SYNOPSIS") == 0) {
					// Unlike the overload above, the synopsis keeps its whitespace exactly as
					// returned.
					profile.setSynopsis(value);
				}
				else if (name.compareTo("HELP") == 0) {
					profile.setHelp(value);
				}
				else if (name.compareTo("COMPONENTS") == 0) {
					profile.setComponents(value);
				}
				else if (name.compareTo("_CHILDREN") == 0) {
					profile.setParent(value);
				}
			}

			profileList.add(profile);
		}

		return profileList.toArray(new Profile[profileList.size()]);
	}
}
