package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.resource.NIHost;
import com.ibm.storage.ess.ni.application.resource.NIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIPortMask;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHostUserNamesResult;
import com.ibm.storage.ess.ni.application.results.NILoginDescriptor;
import com.ibm.storage.ess.ni.application.results.NIPortProfilesResult;
import com.ibm.storage.ess.ni.application.results.NIQueryKnownWWPNResult;
import com.ibm.storage.ess.ni.application.results.NIQueryUnknownWWPNResult;
import com.ibm.storage.ess.ni.constants.NIHostConstants;
import com.ibm.storage.ess.ni.event.extensions.NISCSIHostPortChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISCSIHostPortCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISCSIHostPortDeletedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.resource.NISCSIHostPortImpl;
import com.ibm.storage.ess.ni.results.NIHostUserNamesResultImpl;
import com.ibm.storage.ess.ni.results.NIPortProfilesResultImpl;
import com.ibm.storage.ess.ni.results.NIQueryKnownWWPNResultImpl;
import com.ibm.storage.ess.ni.results.NIQueryUnknownWWPNResultImpl;
import com.ibm.storage.ess.ni.services.NIHostConfigurationService;

import java.util.ArrayList;
import java.util.List;

/**
 * NIOlcHostConfigurationService implements the NIHostConfigurationService 
 * interface for the OLC.
 */
public class NIOlcHostConfigurationService implements NIHostConfigurationService
{
	//Shared helper and class name used for logging/tracing
	private static final NIOlcCommon c  = NIOlcCommon.c;
	private static final String CLASS_NAME = "NIOlcHostConfigurationService";
	

	
	//Class-wide instance data
	private ArrayList alEventsHolder = new ArrayList(); //Holder for event objects

    //////////////////////////////////////////////////////////////////////////
    // Helper Functions
    //////////////////////////////////////////////////////////////////////////
    
    /** Generates a new port number for use on a new host port: the lowest
     *  port number not yet used by the host ports of the given ESS.
     * 
     * @param databaseHelper Handle to the database handler
     * @param ess ESS ID for which to generate next port number
     * @return Generated next port number
     */
    private int _generatePortNumber(NIOlcDatabaseSchemaHelper databaseHelper, NIESSID ess)
    {
    	int ret = 0;
    	List hostPorts = databaseHelper.getScsiHostPortsByESS(ess);
    	int hpSize = hostPorts.size();
    	// With no host ports on the ESS the first port number is 0.
    	if(hpSize > 0)
    	{
    		ArrayList portNumbers = new ArrayList(hpSize);
    		for(int i=0; i<hpSize; i++)
    		{
    			NISCSIHostPortID portID = (NISCSIHostPortID)(((NISCSIHostPort)hostPorts.get(i)).getID());
    			portNumbers.add(new Integer(portID.getPortID()));
    		}
    		// Finds the lowest free number, so gaps left by deleted ports are reused. For example,
    		// with ports 0, 1 and 3 in use this returns 2; with 0, 1 and 2 it returns 3.
    		while(portNumbers.contains(new Integer(ret)))
    			ret++;
    	}
    	return ret;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // NIHostConfigurationService Interface Implementation
    //////////////////////////////////////////////////////////////////////////
    
	/**
	 *  Get the set of NIHostUserNames for a given ESS. 
	 * 
	 *  @param ess The ESS object to query.
	 *  @return The NIHostUserNamesResult returned from the ESS. 
	 *  @throws NIUnavailableServerException 
	 */
	public NIHostUserNamesResult queryHostUserNames(NIESSID ess)
		throws NIUnavailableServerException,  NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		//Log method entry
		final String METHOD_NAME = "queryHostUserNames";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);
		
		//Escrow the result object
		NIEscrow escrow = NIEscrowFactory.
				getRealIouEscrow(NIHostUserNamesResult.class);
		
       	NIOlcDatabaseSchemaHelper databaseHelper = NIOlcCommon.getDatabaseHelper(ess);
        
        if(databaseHelper==null)
        {
        	// With no database helper a failed result holding one empty name is returned, and
        	// method exit is not logged.
        	NIHostUserNamesResult fail = new NIHostUserNamesResultImpl(false, -1099689979L, new String[]{""});
        	escrow.close(fail);
        	return (NIHostUserNamesResult)escrow.issueIou();
        }
        //Collect the user host name of every host port of the ESS
       	ArrayList hostPorts = (ArrayList) databaseHelper.getScsiHostPortsByESS(ess);
       	int hostPortsCount = hostPorts.size();
        // One entry for each host port, in the order the database returns them; duplicate names
        // are kept.
        String nodeHostNames[] = new String[hostPortsCount];
        for(int i=0; i<hostPortsCount; i++)
        {
        	nodeHostNames[i] = ((NISCSIHostPort)hostPorts.get(i)).getUserHostName();
        }
       	
       		//Create and close the result object
        	NIHostUserNamesResult userNames = new NIHostUserNamesResultImpl(true, 0L, nodeHostNames);	 
       	// The escrow has to be closed with a result before issueIou is called; every path in this
       	// class closes it first.
       	escrow.close(userNames);
        
            //Close resource objects 
       	databaseHelper.release();
       		
       	//Log method exit
       	NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
       	
       	//Return the result object
       	return (NIHostUserNamesResult)escrow.issueIou();
    	
	}

	/**
	 *  Get the list of NIPortProfiles that are available on the ESS for 
	 *  creating host ports.
	 * 
	 *  @param ess The ESS object to query.
	 *  @return The NIPortProfilesResult returned from the ESS. 
	 *  @throws NIUnavailableServerException 
	 *  @throws NIServerException 
	 *  @throws NIUnsupportedException 
	 *  @throws NIUnauthorizedServerException 
	 */
	public NIPortProfilesResult queryPortProfiles(NIESSID ess)
		throws NIUnavailableServerException,  NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		//Log method entry
		final String METHOD_NAME = "queryPortProfiles";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);

		// The profiles come from a fixed constant list, so this query needs no database access.
		List portProfileList = NIHostConstants.PORT_PROFILES;
		
		//Escrow the result object
		NIEscrow escrow = NIEscrowFactory.
				getRealIouEscrow(NIPortProfilesResult.class);
		
	       	//Construct and close result object
		NIPortProfilesResult result = new NIPortProfilesResultImpl((String[])portProfileList.toArray(new String[0]), 0L);
       	escrow.close(result);
		
       	//Log method exit
       	NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
       	
       	//Return the result object
   		return (NIPortProfilesResult)escrow.issueIou();
	}
	
	/** Get a list of HostPorts with a given User*/
	public NIConfigQueryResult queryHostPorts(NIESSID ess,String profile)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException 
	{
		//Log method entry
		final String METHOD_NAME = "queryHostPorts";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);
		
	       	//Escrow the result object
	       	NIEscrow escrow = NIEscrowFactory.
	   			getRealIouEscrow(NIConfigQueryResult.class);

           	NIOlcDatabaseSchemaHelper databaseHelper = NIOlcCommon.getDatabaseHelper(ess);
            
            // A missing database helper yields a failed query result and skips the exit log.
            if(databaseHelper==null)
            	return c.handleFailedQuery(-1099689979L, escrow);
       	
           	//Obtain the host ports of the given user from the database
           	ArrayList hostPorts = (ArrayList) databaseHelper.getScsiHostPortsByESSUsername(ess, profile);
        
                //Close objects
        	databaseHelper.release();
        		
        		NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
        		return c.handleQuery(hostPorts, escrow);
	}

	/**
	 *  Get all of the host ports defined for the given ESS. 
	 * 
	 *  @param ess The ESS object to query.
	 *  @return The NIConfigQueryResult returned from the ESS. 
	 *  @throws NIUnavailableServerException 
	 *  @throws NIServerException 
	 *  @throws NIUnsupportedException 
	 *  @throws NIUnauthorizedServerException 
	 */
	public NIConfigQueryResult getSCSIHostPorts(NIESSID ess)
		throws NIUnavailableServerException,  NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		//Log method entry
		final String METHOD_NAME = "getSCSIHostPorts";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);
		
       	//Escrow the result object
       	NIEscrow escrow = NIEscrowFactory.
   			getRealIouEscrow(NIConfigQueryResult.class);
       	
       	NIOlcDatabaseSchemaHelper databaseHelper = NIOlcCommon.getDatabaseHelper(ess);
       	
       	if(databaseHelper==null)
       		return c.handleFailedQuery(-1099689979L, escrow);

       	//Obtain the host ports of the ESS from the database
       	ArrayList hostPorts = (ArrayList) databaseHelper.getScsiHostPortsByESS(ess);
    
            //Close objects
    		databaseHelper.release();
    	
    		
    		NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
    		return c.handleQuery(hostPorts, escrow);
	}
	
    //Get a set of HostPorts from NIHostPortsIDs
    public NIConfigQueryResult getSCSIHostPorts(NISCSIHostPortID[] ids)
														throws NIUnavailableServerException,
															   NIServerException,
															   NIUnsupportedException,
															   NIUnauthorizedServerException
    {
    	//Log method entry
		final String METHOD_NAME = "getSCSIHostPorts";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);

		//Escrow the result object
       	NIEscrow escrow = NIEscrowFactory.
   			getRealIouEscrow(NIConfigQueryResult.class);
       	
           	// Only the ESS of the first ID picks the database; all IDs are assumed to belong to
           	// that ESS. An empty array throws ArrayIndexOutOfBoundsException here.
           	NIOlcDatabaseSchemaHelper databaseHelper = NIOlcCommon.getDatabaseHelper(ids[0].getESS());
           	
            
            if(databaseHelper==null)
            	return c.handleFailedQuery(-1099689979L, escrow);
           	ArrayList hostPorts = (ArrayList) databaseHelper.getScsiHostPortsByID(ids);
    
            //Close objects
    		databaseHelper.release();
    		
    		NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
    		return c.handleQuery(hostPorts, escrow);
    }
    
	/**
	 *  Create a new host port. If the port number is in the hostPort object it
	 *   will be ignored and a new one assigned. 
	 * 
	 *  @param hostPort The host port to create.
	 *  @return The NIConfigCreatedResult object returned from the ESS.
	 *  @throws NIUnavailableServerException 
	 *  @throws NIServerException 
	 *  @throws NIUnsupportedException 
	 *  @throws NIUnauthorizedServerException 
	 */
	public NIConfigCreatedResult createHostPort(NIHostPort hostPort)
		throws NIUnavailableServerException,  NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		//Log method entry
		final String METHOD_NAME = "createHostPort";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);
		
       	//Escrow the result object
       	NIEscrow escrow = NIEscrowFactory.
   			getRealIouEscrow(NIConfigCreatedResult.class);
		
       	//Create a NISCSIHostPort object
       	long returnCode = 1L;
       	// Only SCSI host ports can be stored; the check has to come before the cast to
       	// NISCSIHostPortImpl below.
       	if(!NISCSIHostPort.class.isInstance(hostPort))
       		throw new NIUnsupportedException("hostPort parameter is not a NISCSIHostPort");
       	// The caller's object is changed in place: its ID and, when empty, its port mask are
       	// overwritten below.
       	NISCSIHostPortImpl scsiHostPort = (NISCSIHostPortImpl)hostPort; 
		
       	//Extract ESSID from NIHostPort
		NIESSID ess = ((NISCSIHostPortID)scsiHostPort.getID()).getESS();
		
		//Get a database helper object
		NIOlcDatabaseSchemaHelper databaseHelper = NIOlcCommon.getDatabaseHelper(ess);
		
		// When no database helper is available for this ESS the call returns a failed result with
		// this code, without logging method exit.
		if(databaseHelper==null)
			return (NIConfigCreatedResult) c.failConfig(scsiHostPort.getID(), escrow, -1099689979L);
            
        //Calculate port number
        int portNumber = _generatePortNumber(databaseHelper, ess);
        //Assign a port ID to the object
        scsiHostPort.setID(new NISCSIHostPortID(ess, portNumber));
        
        //Enable all ports by default if portmask is null
        if(scsiHostPort.getPortMask()==null)
        {
            // A missing port mask is filled with a mask for this ESS type with every port enabled,
            // so the stored port always has a mask.
            NIPortMask mask = new NIPortMask(ess.getType());
        	mask.setAllEnabled(true);
        	scsiHostPort.setPortMask(mask);
        }
        //Save the new hostPort to the db
        boolean dbResult = true;
        // The &= keeps dbResult false once any database step has failed, so further steps can be
        // added without losing an earlier failure.
        dbResult &= databaseHelper.insertSCSIHostPort(scsiHostPort);
			
		//Generate event
		alEventsHolder.add(new NISCSIHostPortCreatedEventImpl((NISCSIHostPort)scsiHostPort));
		
		//Close and commit the transaction if there wasn't a problem
		boolean processOK = dbResult;
		// Commit only when the insert succeeded, otherwise roll the transaction back; processOK is
		// true only if both the insert and the commit returned true.
		processOK &= (dbResult==true)?databaseHelper.commitXA():databaseHelper.cancelXA();
		// Queued events are delivered only after a successful commit, so listeners never hear of a
		// port that was rolled back.
		if(processOK)
			NIOlcEventProcessor.processEvents(alEventsHolder);
		// The holder is an instance field shared by every call on this service, so it is cleared
		// whether or not the events were processed; otherwise a later call would deliver stale
		// events.
		alEventsHolder.clear();
		
		//Close database connection
		databaseHelper.release();

		//Check if creation was successful
		NIConfigCreatedResult createdResult;
		// returnCode is set to 1 above and never changed in this method, so this always takes the
		// handleConfig path and success depends only on processOK.
		if(returnCode != 1L)
			createdResult = (NIConfigCreatedResult) c.failConfig(hostPort.getID(), returnCode);
		else
			createdResult = (NIConfigCreatedResult) c.handleConfig(hostPort.getID(), processOK);
       	
       	//Log method exit
       	NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
       	
       	//Return the result object
       	escrow.close(createdResult);
       	return (NIConfigCreatedResult)escrow.issueIou();
	}

	/**
	 *  Delete an existing host port. 
	 * 
	 *  @param id The port ID of the host port to delete.
	 *  @return The NIConfigResult object returned from the ESS.
	 *  @throws NIUnavailableServerException 
	 *  @throws NIServerException 
	 *  @throws NIUnsupportedException 
	 *  @throws NIUnauthorizedServerException 
	 */
	public NIConfigResult deleteHostPort(NIHostPortID id)
		throws NIUnavailableServerException,  NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		//Log method entry
		final String METHOD_NAME = "deleteHostPort";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);

		//Escrow the result object
       	NIEscrow escrow = NIEscrowFactory.
   			getRealIouEscrow(NIConfigResult.class);
       	
       	NIConfigResult result;
       	// The instanceof check is false for null, so the null test only states the intent.
       	if(id != null && id instanceof NISCSIHostPortID)
       	//Validate port id by parsing ess and port number
       	{
       		//Set progress result
       		boolean processOK = true;
       		boolean dbResult = true;
       		
       		//Initialize database helper object
       		NIOlcDatabaseSchemaHelper databaseHelper = NIOlcCommon.getDatabaseHelper(id.getESS());
			
    		if(databaseHelper==null)
    			return c.failConfig(id, escrow, -1099689979L);
       		
       		//Need to query first host port to get its instance for the deleted event firer.
       		List resultCfg = databaseHelper.getScsiHostPortsByID(new NISCSIHostPortID[]{(NISCSIHostPortID)id});
       		// An ID with no matching port deletes nothing and queues no event, yet dbResult stays
       		// true, so the call reports success.
       		if(resultCfg.size()>0)
       		{
	       		NISCSIHostPort hostPort = (NISCSIHostPort) resultCfg.get(0);
	       		dbResult &= databaseHelper.deleteScsiHostPort((NISCSIHostPortID)id);
	       		//Generate event
	       		NISCSIHostPortDeletedEventImpl event = new NISCSIHostPortDeletedEventImpl(hostPort);
	       		alEventsHolder.add(event);
       		}
       		
			processOK = dbResult;
       		// Unlike createHostPort, no commitXA or cancelXA is called here.
       		if(processOK)
				NIOlcEventProcessor.processEvents(alEventsHolder);
			// Cleared on both paths so events do not leak into the next call through the shared
			// holder.
			alEventsHolder.clear();
			
			databaseHelper.release();
       		
       		result = c.handleConfig(id, processOK);
       	}
       	else
       	{
       		// A null ID or one that is not a SCSI host port ID fails with code 1 and never touches
       		// the database.
       		result = c.failConfig(id, 1L);
       	}
       	
       	//Log method exit
       	NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
       	
       	//Return the result object
       	escrow.close(result);
       	return (NIConfigResult)escrow.issueIou();
	}

	/**
	 *  Modify an existing host port.
	 * 
	 *  @param hostPort The host port to update.
	 *  @return The NIConfigResult object returned from the ESS.
	 *  @throws NIUnavailableServerException 
	 *  @throws NIServerException 
	 *  @throws NIUnsupportedException 
	 *  @throws NIUnauthorizedServerException 
	 */
	public NIConfigResult modifyHostPort(NIHostPort hostPort)
		throws NIUnavailableServerException,  NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		//Log method entry
		final String METHOD_NAME = "modifyHostPort";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);
		
       	//Escrow the result object
       	NIEscrow escrow = NIEscrowFactory.
   			getRealIouEscrow(NIConfigResult.class);
       
       	NIConfigResult result;
       	//Check hostPort to make sure it is correct type
       	//Otherwise setup failure and skip the next section
       	if(!NISCSIHostPort.class.isInstance(hostPort)) 
       		result = c.failConfig(hostPort.getID(), 1L);
       	else
       	{
       		//Set event object
       		NISCSIHostPortImpl oldHostPort = (NISCSIHostPortImpl)hostPort;
       		
       		//Clone object so that changes to hostport will not modify the
       		// caller's hostport object.
       		NISCSIHostPortImpl newHostPort = (NISCSIHostPortImpl) oldHostPort.clone();
			
			//Initialize database helper object
       		NIOlcDatabaseSchemaHelper databaseHelper= NIOlcCommon.getDatabaseHelper(((NISCSIHostPortID)newHostPort.getID()).getESS());
			
    		if(databaseHelper==null)
    			return c.failConfig(hostPort.getID(), escrow, -1099689979L);

	       	//Persist object to database
			boolean dbResult = databaseHelper.modifyScsiHostPort(newHostPort);

			//Generate event
			alEventsHolder.add(new NISCSIHostPortChangedEventImpl(oldHostPort, newHostPort));
       		// Events are delivered only when the database change succeeded, but the holder is
       		// cleared either way.
       		if(dbResult)
				NIOlcEventProcessor.processEvents(alEventsHolder);
			alEventsHolder.clear();
			
			// The result uses the caller's ID, not the ID of the clone.
			result = c.handleConfig(hostPort.getID(), dbResult);
			
			databaseHelper.release();
       	}
       	
       	//Log method exit
       	NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
       	
       	//Return the result object
       	escrow.close(result);
       	return (NIConfigResult)escrow.issueIou();
	}

	/** 
	 *  Unknown logins are not tracked by the OLC; an empty result is returned.
	 * 
	 *  @param ess The ESS to query for logins.
	 *  @param firstLogin The start index of the logins to get. The first login is 1.
	 *  @param numberOfLogins The number of logins to get.
	 *  @return An empty NIQueryUnknownWWPNResult object.
	 *  @throws NIUnavailableServerException 
	 *  @throws NIServerException 
	 *  @throws NIUnsupportedException 
	 *  @throws NIUnauthorizedServerException 
	 */
	public NIQueryUnknownWWPNResult queryUnknownWWPNs(NIESSID ess, int firstLogin, int numberOfLogins)
		throws NIUnavailableServerException,  NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		//Log method entry
		final String METHOD_NAME = "queryUnknownWWPNs";
		NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);

		// No database access takes place; firstLogin and numberOfLogins are ignored and an empty
		// login list is returned.
		NIQueryUnknownWWPNResultImpl results = new NIQueryUnknownWWPNResultImpl(
			0,
			0,
			true,
			new NILoginDescriptor[0],
			true,
			0);
		//Log method exit
		NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
		
		// Returned directly, without an escrow IOU, unlike the configuration methods.
		return results;
	}

	/** Not supported by the OLC. */
	public NIConfigCreatedResult createHost(NIHost host)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException 
	{
		// Host objects are not supported; only SCSI host ports are handled by this service.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/** Not supported by the OLC. */
	public NIConfigResult deleteHost(NIHost host)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException 
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/** Not supported by the OLC. */
	public NIConfigResult modifyHost(NIHost host)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException 
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/** Not supported by the OLC. */
	public NIConfigQueryResult getHosts(NIESSID ess)
		throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException 
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/** Known logins are not tracked by the OLC; an empty result is returned. */
	public NIQueryKnownWWPNResult queryKnownWWPNs(NIESSID ess,
			int firstLogin, int numberOfLogins)
		throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException 
	{
		//Log method entry
				final String METHOD_NAME = "queryKnownWWPNs";
				NIOlcLogger.enter(CLASS_NAME, METHOD_NAME);
		
				// Like queryUnknownWWPNs, the arguments are ignored and an empty result is
				// returned.
				NIQueryKnownWWPNResultImpl results = new  NIQueryKnownWWPNResultImpl(
						0,
						0,
						true,
						new NILoginDescriptor[0],
						0,
						0,
						0,
						true,
						0);
		
				//Log method exit
				NIOlcLogger.exit(CLASS_NAME, METHOD_NAME);
			
				return results;
	}

}
