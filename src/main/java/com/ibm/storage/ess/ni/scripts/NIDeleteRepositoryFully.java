/*
 * Deletes the SE storage on one extent pool of a storage unit, together with every volume on the
 * virtual rank behind it. runScript checks its two arguments, connects, finds the ESS whose ID
 * text equals the first argument, and builds the extent pool ID from the second. It then finds the
 * matching NISefcStorage, takes the virtual rank whose auxiliary volume is that storage's first
 * VRAV ID, queries that rank's volumes, deletes them one at a time, and finally deletes the
 * storage itself. It returns 0 on success, 1 for connection or lookup failures, and 2 for bad
 * arguments or failed service calls.
 */
package com.ibm.storage.ess.ni.scripts;

import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIVirtualRank;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NISefcStorageConfigResult;
import com.ibm.storage.ess.ni.ca.sestg.NISefcStorage;
import com.ibm.storage.ess.ni.ca.sestg.NISefcStorageAdvisor;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NIDeleteRepositoryFully extends NIScript {

	public NIDeleteRepositoryFully(InetAddress hmc1, InetAddress hmc2,
			String userid, String password) throws Exception 
	{
		super(hmc1, hmc2, userid, password);
	}	
	
	public int runScript() throws Exception
	{				
		// The first argument must contain "IBM" and the second a P in either case, so "p3" passes.
		// "P" alone also passes here but fails the number parse below.
		if(scriptArgs.length < 2 || scriptArgs[0] == null || scriptArgs[1] == null
			|| scriptArgs[0].indexOf("IBM") == -1 || scriptArgs[1].toUpperCase().indexOf('P') == -1 )
		{
			System.out.println("\nERROR: This script requires a dev ID and an extent pool ID as a parameter (i.e. \"IBM.2107-7506581 P0\")\n");
			return 2;
		}
		
		// The connect return code is not checked. Only the two exceptions below map to 1; any
		// other exception propagates out of runScript.
		try 
  	  	{
  	  		//connect to the server
			services.connect();
  	  	}
  	  	catch(NIUnavailableServerException e) 
  	  	{
  	  		System.out.println("\nERROR: Server is unavailable at IP address: "+info+"\n");
  	  		return 1;
  	  	}
  	  	catch(NIAuthenticationFailureException e)
  	  	{
  	  		System.out.println("\nERROR: Unauthorized with given username and password.\n");
  	  		return 1;
  	  	}
		
		//Verify a 2107 storage plex is connected (connection type 3)
		NIESSID id = null;
		// Only connection type 3 is accepted; every other type returns 1.
		if(services.getConnectionType()!=3)
		{
			System.out.println("\nERROR: Connection type of "+ services.getConnectionType()+ " not supported.\n");
			return 1;
		}
		else
		{
			//Get the NIESSID for the matching serial number
			Iterator it = services.getDomainService().getESSs().getResourceList().iterator();
			while(it.hasNext())
			{
				NIESS temp = (NIESS)it.next();
				NIESSID tempid = (NIESSID)temp.getID();
				// Exact, case-sensitive comparison of the ID text; the first match wins.
				if(tempid.toString().equals(scriptArgs[0]))
				{
					id = tempid;
					break;
				}
			}
			if(id == null)
			{
				System.out.println("\nERROR: Could not find ESS given ("+scriptArgs[0]+") in this Storage Plex.\n");
				return 1;
			}			
		}
		
		//For the given extpool (scriptArgs[1]), get the SESTGID
		NIExtentPoolID extid = new NIExtentPoolID(id,Integer.parseInt(scriptArgs[1].substring(1)));
		System.out.println("Querying SE Storage object...");
		NISefcStorage sestgid = null;
		NISefcStorageAdvisor advisor = new NISefcStorageAdvisor(services);
		List sefcs = advisor.getSefcStorage(id, true);
		Iterator sefcitr = sefcs.iterator();
		while(sefcitr.hasNext())
		{
			NISefcStorage sestg = (NISefcStorage)sefcitr.next();
			// The first storage object on this pool is the one used.
			if(sestg.getExtentPoolId().equals(extid))
			{
				sestgid = sestg;
				break;
			}
		}
		if(sestgid == null)
		{
			System.out.println("\nERROR: No SESTG defined for extpool: "+extid+"\n");
			return 1;
		}		
		
		//Identify all volumes for the SE Repository:
		System.out.println("Querying Volumes associated with SE Storage...");
		List volids = new ArrayList();
		NIConfigQueryResult virres = services.getLogicalConfigurationService().getVirtualRanks(id);
		if(virres.isSuccessful() == false)
		{
			System.out.println("\nERROR: Failed to query virtual ranks: "+virres.toString()+"\n");
			return 2;					
		}
		// Only the first VRAV ID is used to locate the virtual rank.
		NIAuxVolumeID ql = (NIAuxVolumeID)sestgid.getVravIds().get(0);
		NIVirtualRankID vrid = null;
		Iterator vrit = virres.getResourceList().iterator();
		while(vrit.hasNext())
		{
			NIVirtualRank vr = (NIVirtualRank)vrit.next();
			if(vr.getAuxiliaryVolume().equals(ql))
			{
				vrid = (NIVirtualRankID)vr.getID();
				break;
			}
		}
		if(vrid == null)
		{
			System.out.println("\nERROR: Could not find Virtual Rank for VRAV: "+ql+".\n");
			return 1;
		}
		
		//Given the VRID, query volumes occurring on that VR:
		NIConfigQueryResult metavolres = services.getLogicalConfigurationService().queryVolumes(vrid);
		if(metavolres.isSuccessful() == false)
		{
			System.out.println("\nERROR: Failed to query volumeIDs from VR: "+metavolres.toString()+"\n");
			return 2;					
		}
		volids.addAll(metavolres.getResourceList());
		
		//delete said volumes from the SE Repository:
		System.out.println("Deleting the Volumes associated with the SE Storage...");
		// Deleting one volume per call lets the first failure stop the loop and name that volume.
		// Volumes already deleted stay deleted, and the storage is then not removed. A dot is
		// printed for each attempt.
		Iterator volit = volids.iterator();
		while(volit.hasNext())
		{
			NIVolumeID volid = (NIVolumeID)volit.next();
			NIVolumeID[] volidarr = new NIVolumeID[1];
			volidarr[0] = volid;
			NIConfigResult volResNext;
			// Index 0 is the result for the single volume passed.
			volResNext = services.getLogicalConfigurationService().deleteVolumes(volidarr)[0];
			System.out.print(".");
			if(volResNext.isSuccessful() == false)
			{
				System.out.println("\nERROR: Failed to delete volume "+volid+": "+volResNext.toString()+"\n");
				return 2;
			}
		}
		System.out.println();
		
		//Given the SESTGID, query remove said SE Repository:
		System.out.println("Deleting the SE Storage...");
		NIExtentPoolID[] poolidarr = new NIExtentPoolID[1];
		poolidarr[0] = extid;
		// Index 0 is the result for the single pool passed.
		NISefcStorageConfigResult sestgres = advisor.deleteSefcStorage(poolidarr)[0];
		if(sestgres.isSuccessful() == false)
		{
			System.out.println("\nERROR: Failed to delete SE Storage for pool P"+extid.getExtentPoolNumber()+": "+sestgres.toString()+"\n");
			return 2;			
		}
		
		System.out.println("SUCCESS");
		// Disconnect happens only on this path; every earlier return exits without calling it.
		services.disconnect();
		return 0;
	}
}
