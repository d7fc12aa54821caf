package com.ibm.storage.ess.ni.cl.module;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.cl.module.util.NICLGeneralUtils;
import com.ibm.storage.ess.ni.exception.NICLException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a wrapper class for the NIS APIs that fetch.  Fetched resource
 * lists are cached after the first successful call.
 */
public class NICLReader {
	private static String CLASS_NAME = "NICLReader";
	private NIServices  niServices = null;
	private NIESSID		niEssId = null;
	private List		lstArraySites = null;
	private List		lstArrays = null;
	private List		lstExtentPools = null;
	private List		lstIoPorts = null;
	private List		lstLsss = null;
	private List		lstRanks = null;
	private List		lstScsiHostPorts = null;
	private List		lstVolumes = null;
	private List		lstVolumeGroups = null;

	public NICLReader(NIServices niServices, NIESSID niEssId) throws NICLException {
		NIOlcLogger.enter(CLASS_NAME, "NICLReader()");
		if (niServices == null) {
			// Only the services handle is required; a null ESS id is passed through to each query
			// as given.
			throw new NICLException(-1099694077L, 2);
		}

		this.niServices = niServices;
		this.niEssId = niEssId;
		NIOlcLogger.exit(CLASS_NAME, "NICLReader()");
	}

	/**
	 * This method returns a list representing the array sites available on the ESS input.
	 * 
	 * @return List All available array sites on the ESS
	 */
	public List getArraySites() throws NICLException {
  	    NIOlcLogger.enter(CLASS_NAME, "getArraySites()");

		if (this.lstArraySites == null) {
			try {
				this.lstArraySites = getResourceList(this.niServices.getLogicalConfigurationService().getArraySites(niEssId)); 
			} catch(Exception e) {
				// handleException always throws, so the NICLException built on the next line is
				// never reached; callers receive the exception with code 16.
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
		}

  	    NIOlcLogger.exit(CLASS_NAME, "getArraySites()");

		return lstArraySites;
	}

	/**
	 * This method returns a list representing the arrays available on the ESS provided.
	 * 
	 * @return List All available arrays on the ESS
	 */
	public List getArrays() throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getArrays()");

    	if (lstArrays == null) {
			try {
				lstArrays = getResourceList(niServices.getLogicalConfigurationService().getArrays(this.niEssId)); 
			} catch(Exception e) {
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
    	}

    	NIOlcLogger.exit(CLASS_NAME, "getArrays()");

    	return lstArrays;
	}

	/**
	 * This method returns a list representing the extent pools available on the ESS provided.
	 * 
	 * @return List All available extent pools on the ESS
	 */
	public List getExtentPools() throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getExtentPools()");

    	if (this.lstExtentPools == null) {
			try {
				this.lstExtentPools = getResourceList(this.niServices.getLogicalConfigurationService().getExtentPools(this.niEssId)); 
			} catch(Exception e) {
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
    	}

    	NIOlcLogger.exit(CLASS_NAME, "getExtentPools()");

		return lstExtentPools;
	}

	/**
	 * This method returns a list representing the I/O ports available on the ESS provided.
	 * 
	 * @return List All available I/O ports on the ESS
	 */
	public List getIOPorts() throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getIOPorts()");

    	if (this.lstIoPorts == null) {
			try {
				NIPhysicalConfigurationService pcs = niServices.getPhysicalConfigurationService();
				this.lstIoPorts = getResourceList(pcs.getFibreChannelPorts(this.niEssId)); 
				// Fibre Channel ports are loaded first and ESCON ports are appended to that same
				// list. If the ESCON query fails after the first assignment, the cached field is
				// already non-null and holds only the Fibre Channel ports.
				NIConfigQueryResult qResult = pcs.getESCONPorts(this.niEssId);
				// This appends to the list returned by the result object, so that list must
				// support addAll.
				this.lstIoPorts.addAll(getResourceList(qResult));
			} catch(Exception e) {
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
    	}

    	NIOlcLogger.exit(CLASS_NAME, "getIOPorts()");

	   return this.lstIoPorts;
    }

	/**
	 * This method returns a List of all Logical Subsystems detected on the ESS provided.
	 * 
	 * @return A fully populated List representing the Logical Subsystems detected on the ESS provided
	 */
	public List getLogicalSubsystems() throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getLogicalSubsystems()");

    	if (lstLsss == null) {
			try {
				this.lstLsss = getResourceList(this.niServices.getLogicalConfigurationService().getLogicalSubsystems(this.niEssId)); 
			} catch(Exception e) {
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
    	}

    	NIOlcLogger.exit(CLASS_NAME, "getLogicalSubsystems()");

		return this.lstLsss;
	}

	public List getRanks() throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getRanks()");

    	if (this.lstRanks == null) {
			try {
				this.lstRanks = getResourceList(this.niServices.getLogicalConfigurationService().getRanks(this.niEssId)); 
			} catch(Exception e) {
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
    	}

    	NIOlcLogger.exit(CLASS_NAME, "getRanks()");

		return this.lstRanks;
	}

	/**
	 * This method returns a List representing the Volumes available on the ESS provided.
	 * 
	 * @return List All available Volumes on the ESS provided
	 */
	public List getVolumes() throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getVolumes()");
    	NILogicalConfigurationService lcs = this.niServices.getLogicalConfigurationService();

    	if (this.lstVolumes == null) {
    		// Loads and caches the LSS list first; the volumes are then gathered one LSS at a
    		// time, in LSS order.
    		getLogicalSubsystems();
	    	try  {
	    		int lssCount = this.lstLsss.size();
	    		List all = new ArrayList();
	    		for (int i = 0; i < lssCount; i++) {
	    			NILSS lss = (NILSS) this.lstLsss.get(i);
	    			NIConfigQueryResult qResult = lcs.getVolumes((NILSSID) lss.getID()); 
	    			List single = getResourceList(qResult);
		    		int singleCount = single.size();
		    		for (int j = 0; j < singleCount; j++) {
		    			all.add(single.get(j));
		    		}
	    		}
	    		this.lstVolumes = all;
	    	} catch(Exception e) {
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
    	}

    	NIOlcLogger.exit(CLASS_NAME, "getVolumes()");

		return this.lstVolumes;
	}

	/**
	 * This method returns a List of all Volumes in the provided LSS
	 * 
	 * @return A fully populated List representing the Volumes found in the requested LSS
	 */
	public List getVolumes(NILSSID lssID) throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getVolumes(NILSSID)");

    	List single = new ArrayList();
    	// The LSS is compared by its integer value, not by object equality, so IDs from different
    	// sources still match.
    	int lssID_int = NICLGeneralUtils.getIdIntValue(lssID);
    	boolean found = false;

	    if (this.lstVolumes == null) {
    		getVolumes();
    	}
	    int volCount = this.lstVolumes.size();

	    // Create a list of all volumes in the provided lssID
	    for (int i = 0; i < volCount && !found; i++) {
	    	NIVolume vol = (NIVolume)this.lstVolumes.get(i);
	    	NIVolumeID volID = (NIVolumeID)vol.getID();
	    	int myID_int = NICLGeneralUtils.getIdIntValue(volID.getLSS());
	    
	    	if (lssID_int == myID_int) {
	    		single.add(vol);
	    	} else {
	    		if (single.size() > 0) {
	    			found = true;
	    		}
	    	}
	    }

		NIOlcLogger.exit(CLASS_NAME, "getVolumes(NILSSID)");

	    return single;
	}

	public List getVolumeGroups() throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getVolumeGroups()");

    	if (this.lstVolumeGroups == null) {
			try {
				this.lstVolumeGroups = getResourceList(this.niServices.getLogicalConfigurationService().getVolumeGroups(this.niEssId)); 
			} catch(Exception e) {
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
    	}

		NIOlcLogger.exit(CLASS_NAME, "getVolumeGroups()");

		return this.lstVolumeGroups;
	}

	public List getSCSIHostPorts() throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getSCSIHostPorts()");

    	if (this.lstScsiHostPorts == null) {
			try {
				this.lstScsiHostPorts = getResourceList(this.niServices.getHostConfigurationService().getSCSIHostPorts(this.niEssId)); 
		    } catch(Exception e) {
				handleException(e);
				throw new NICLException(-1099694075L, 2, e);
			}
    	}

		NIOlcLogger.exit(CLASS_NAME, "getSCSIHostPorts()");

		return this.lstScsiHostPorts;
	}


	/**
	 * This method returns a List of HostPorts which are currently associated with the
	 * provided Volume Group.
	 * @param vgId  The VolumeGroupID which dictates which volume group should be used for the host port list
	 * @return  A List of current assigned host ports which associated to the provided VolumeGroupID.
	 */
	public List getSCSIHostPorts(NIVolumeGroupID vgId) throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getSCSIHostPorts(NIVolumeGroupID)");

    	List vglst = new ArrayList();

		if (this.lstScsiHostPorts == null) {
			getSCSIHostPorts();
		}
	   	int hpCount = this.lstScsiHostPorts.size();
		
	   	for (int i = 0; i < hpCount; i++) {
			NISCSIHostPort hp = (NISCSIHostPort)this.lstScsiHostPorts.get(i);

			if (hp.getVolumeGroup() != null) {
				// Host ports with no volume group are skipped so that equals is never called on
				// null; equals is called on the port's group, so a null vgId matches nothing.
				if (hp.getVolumeGroup().equals(vgId)) {
					vglst.add(this.lstScsiHostPorts.get(i));
				}
		    }
	  	}

		NIOlcLogger.exit(CLASS_NAME, "getSCSIHostPorts(NIVolumeGroupID)");

		return vglst;
	}


	public List queryVolumes(NIRankID nirank) throws NICLException {
		List volList = null;
		NIVolumeID[] volIDs = null;
		List lsts = null;

		NIOlcLogger.enter(CLASS_NAME, "queryVolumes()");

		try {
			NILogicalConfigurationService configService = this.niServices.getLogicalConfigurationService();
			NIConfigQueryResult qResult = configService.queryVolumes(nirank); 

			// First get all of the volumeID's
			lsts = getResourceList(qResult);
			// The first query returns volume IDs, which are then fetched as full volume objects in
			// a second call; this result is not cached.
			volIDs = (NIVolumeID[]) lsts.toArray(new NIVolumeID[lsts.size()]);
			
			// Now get a List of all Volumes
			qResult = configService.getVolumes(volIDs);
			volList = getResourceList(qResult);
		} catch(Exception e) {
			handleException(e);
			throw new NICLException(-1099694075L, 2, e);
		}

		return volList;
	}

	private List getResourceList(NIConfigQueryResult qResult) throws NICLException {
    	NIOlcLogger.enter(CLASS_NAME, "getResourceList()");

    	List lst = null;

	    if (qResult.isSuccessful() == false) {
		    // This return code yields an empty result instead of an error
	        if (qResult.getCode() == -1101516788){ 
				lst = new ArrayList();
	        } else {
        		NIOlcLogger.info("ERROR: Unsuccessful retrieving resources - " + qResult.getCode());
	    		throw new NICLException(qResult.getCode(), 2);
	        }
	    } else {
			lst = qResult.getResourceList();
			// A successful query with no list becomes an empty list, so callers never receive
			// null.
			if (lst == null) {
				lst = new ArrayList();
			}
	    }

		NIOlcLogger.exit(CLASS_NAME, "getResourceList()");

		return lst;
	}

	private void handleException(Exception e) throws NICLException {
		NIOlcLogger.severe("*** RECEIVED EXCEPTION DURING TRANSFER ***", e);
		// This always throws, which hides the more specific exception its callers build next.
		throw new NICLException(16L, -1, e);
	}
}
