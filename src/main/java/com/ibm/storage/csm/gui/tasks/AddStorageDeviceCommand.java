/*
 * Registers a storage device of type ess, svc or HMC with the server, using the hostnames and
 * credentials of the given clusters. getHardwareDefinitionArray builds the positional argument
 * array for the manager's addHardwareMapping call and, as a side effect, picks the discovery
 * command to run afterwards. In doWork, an INFO result causes a matching local device object to be
 * built from the same cluster data and added to the local server. A CSMException is recorded, any
 * non-null result is added, and the discovery command is then queued with the task manager.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.hw.Cluster;
import com.ibm.storage.csm.gui.hw.EthernetESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCServer;
import com.ibm.storage.csm.gui.hw.SVCStorageDevice;
import com.ibm.storage.csm.system.CSMSystem;

public class AddStorageDeviceCommand extends Command
{
    /**
     * The ess and HMC paths read clusters[0] and clusters[1], so they need at least two entries;
     * svc reads only clusters[0].
     */
    private Cluster[] clusters = null;
    
    private static final String UNKNOWN = "UNKNOWN";
    
	/**
	 * deviceType is matched against these values with equals, so case must match exactly.
	 */
	public final static String ESS = "ess";
	public final static String SVC = "svc";
	public final static String HMC = "HMC";
    
    /**
     * Appended to the hostname in the svc definition array and also stored as the port in the svc
     * config.
     */
    private static final int SVC_PORT = 22;
    
	private String deviceType = "";
	
	/**
	 * Each call to getHardwareDefinitionArray sets this field for a recognized type, and doWork
	 * queues it at the end.
	 */
	private HardwareDiscoveryCommand updateCommand = null;
	
	private String mLocationName = null;
	
	private static final long DISCOVERY_COMMAND_DELAY = 45000;  // 45 seconds
	
	/**
	 * A location name of the literal string "null" is treated as no location. A null locationName
	 * throws on equals before the clusters check runs.
	 */
	public AddStorageDeviceCommand(String locationName,Cluster[] clusters, String deviceType)
	{
		this.clusters = clusters;
		setName("AddDevCmd");
		mLocationName = locationName;
		this.deviceType = deviceType;
        if (mLocationName.equals("null"))
        {
            mLocationName = null;
        }
        
        if (clusters == null)
        {
        	throw new IllegalArgumentException("Clusters must be defined");
        }
	}

	/**
	 * The order of the array is what the manager expects. For ess there are 10 entries: host,
	 * port, user and password for each cluster, then null and the location. For svc there are 4:
	 * "host:22", user, password and location. For HMC there are 5: host0, user0, password0, host1
	 * and location. An unrecognized type returns null and leaves updateCommand as it was.
	 */
	private String[] getHardwareDefinitionArray()
	{
		// Build the hardware definition and the matching discovery command
        String[] hardwareDefinition = null;

        if(clusters==null)
            return new String[0];
        
        if(deviceType.equals(ESS))
        	{
            hardwareDefinition = new String[]
                {
	                       clusters[0].getHostname(),
	                   clusters[0].getPort()+"",
	                   clusters[0].getUsername(),
	                   clusters[0].getPassword(),
	                       clusters[1].getHostname(),
	                   clusters[1].getPort()+"",
	                   clusters[1].getUsername(),
	                   clusters[1].getPassword(),
	                null,
	                mLocationName
                }; 
            updateCommand = new ESSHardwareDiscoveryCommand(DISCOVERY_COMMAND_DELAY);
        	}
        
        else if (deviceType.equals(SVC))
        	{
        hardwareDefinition = new String[]
        {
                       clusters[0].getHostname()+":"+SVC_PORT,
                   clusters[0].getUsername(),
                   clusters[0].getPassword(),
                mLocationName,
        };
        updateCommand = new SVCHardwareDiscoveryCommand(DISCOVERY_COMMAND_DELAY);
        	}
        
        else if(deviceType.equals(HMC))
        	{
        	hardwareDefinition = new String[]
                {
                 clusters[0].getHostname(),
                 clusters[0].getUsername(),
			  clusters[0].getPassword(),
			  clusters[1].getHostname(),
                 mLocationName
                 }; 
             // HMC devices also queue the ESS discovery command.
             updateCommand = new ESSHardwareDiscoveryCommand(DISCOVERY_COMMAND_DELAY);
        	}
        
        return hardwareDefinition;
	}
	
	public void doWork()
	{
        logger.entry("doWork");
        
        // Without a client this returns early, so no result is added and no discovery task is
        // queued.
        CSMClient client = getClient();
        if(client == null)
        {
        	logger.error("doWork", "Unable to get a valid connection to the CSM Server.");
            return;
        }
        
        ServerMappingResult result = null;
        
        try
        {
	    	if(deviceType.equals(ESS))
	    	{
	        
            // The array is built once for this log call and again for the request, and each build
            // creates a new updateCommand.
            logger.debug("doWork", "Issuing add ess command: ",getHardwareDefinitionArray());
            
	        result = 
	            client.getESSMgr().addHardwareMapping(getHardwareDefinitionArray());
	        
	        if(result.getResultType()==CmdResult.INFO_RESULT)
            {
                // it worked, add the device
                SiteLocation loc = null;
                if (mLocationName!=null)
                {
                    // When a name is given, the location is created with id -1; with no name the
                    // device config gets a null location.
                    loc = new SiteLocation(-1,mLocationName);
                }
                ESSServerConfig config = new ESSServerConfig(
                       UNKNOWN,
                       "BOX:"+UNKNOWN,
                    clusters[0].getHostname(),
                    clusters[0].getPort(),
                    clusters[0].getUsername(),
                    2,
                    clusters[1].getHostname(),
                    clusters[1].getPort(),
                    clusters[1].getUsername(),
                    2,
                    loc
                );
	            EthernetESSStorageDevice device = 
	                new EthernetESSStorageDevice(config);
	            csmSystem.getLocalCSMServer().addStorageSystem(device);
            }
	        	}
	    	
	    	else if(deviceType.equals(SVC))
	    		{
            logger.debug("doWork", "Issuing add svc command",getHardwareDefinitionArray());
            
	        result = 
	            client.getSVCMgr().addHardwareMapping(getHardwareDefinitionArray());
	        
	        if(result.getResultType()==CmdResult.INFO_RESULT)
            {
                // it worked, add the device
                SiteLocation loc = null;
                if (mLocationName!=null)
                {
                    loc = new SiteLocation(-1,mLocationName);
                }
                // The ssh port is fixed at 22 here and matches the ":22" suffix in the definition
                // array.
                SVCServerConfig config = new SVCServerConfig(
                       UNKNOWN,
                    clusters[0].getHostname(),
                    2,
                    clusters[0].getUsername(),
                    SVC_PORT, // hardcoded ssh port
                    loc,
                    new String[]{UNKNOWN}
                );
	            SVCStorageDevice device = 
	                new SVCStorageDevice(config);
	            csmSystem.getLocalCSMServer().addStorageSystem(device);
            }
	    		}
	    	
	    	else if(deviceType.equals(HMC))
	    		{
	    		
	    		 logger.debug("doWork", "Issuing add HMC command: ",getHardwareDefinitionArray());
	    	        
	    	        // HMC mappings are sent through the ESS manager, using the 5-entry array.
	    	        result = 
	    	            client.getESSMgr().addHardwareMapping(getHardwareDefinitionArray());
	    		
	    		if(result.getResultType()==CmdResult.INFO_RESULT)
                {
	    			// it worked, add the device
                    SiteLocation loc = null;
                    if (mLocationName!=null)
                    {
                        loc = new SiteLocation(-1,mLocationName);
                    }
                
	               HmcServerConfig config = new HmcServerConfig(
                        UNKNOWN,
		                    clusters[0].getHostname(),
		                    clusters[1].getHostname(),
                    clusters[0].getUsername(),
		              2,
                    2,
                    loc,
                    new HmcEssServerConfig[]{},
                    false);
	                HMCServer device = 
	                    new HMCServer(config);
	                csmSystem.getLocalCSMServer().addStorageSystem(device);
                }
                
	    		}
	    	
	    		else 
	    			logger.debug("doWork", "Don't know what kind of command to issue");
	    	
        }
        catch(CSMException e)
        {
            // Only CSMException is caught; any other exception leaves doWork before the result is
            // added or the discovery task is queued.
            this.addException(e);
        }

        // result is null when no request was sent or the call threw a CSMException.
        if (result != null) 
        	{
        	   addResult(result);       	
        	}
        
        // The discovery task is queued whether or not the mapping succeeded, and it starts after
        // the delay given at construction.
        CSMSystem.getTaskManager().addTask(updateCommand);
	}
	
}
