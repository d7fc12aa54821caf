/*
 * Answers physical-configuration requests for the console. Most supported getters pass a resource
 * class name, an optional filter string and a converter to the inherited executeQuery and return
 * its result unchanged. Many other getters exist only to meet the interface and always throw
 * NIUnsupportedException. getStorageServers(NIStorageServerID[]) builds an OR-joined filter from
 * the requested IDs. After a successful query it also fills in each server's LIC version, using an
 * action query on the partition class and sharing one answer among the servers of the same ESS.
 * getHMCNetworkAddress does not query at all: it reads the local eth2 interface and wraps the
 * addresses in a single result.
 */
package com.ibm.storage.ess.ni.agent.hmc;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.NIPhysConfigServiceAgent;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIBatteryConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NICECEnclosureConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIFanConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIFanSenseConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIHMCEnclosureConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIIOEnclosureConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NILPARPartitionConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NINetworkPortConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIPPSConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIRPCConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIRackEnclosureConverter;
import com.ibm.storage.ess.ni.agent.common.convert.physical.NIServerConverter;
import com.ibm.storage.ess.ni.agent.common.rmcutil.NIMcSessionManager;
import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHMCNetworkAddressResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.resource.NIStorageServerImpl;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIHMCNetworkAddressResultImpl;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;
import com.ibm.storage.ess.ni.util.NIMtmsParser;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Gets executeQuery and executeQueryAction from NIPhysConfigServiceAgent. The query getters below
 * differ only in class name, filter and converter.
 */
public class NIHMCPhysicalConfigurationServiceAgent extends NIPhysConfigServiceAgent implements NIPhysicalConfigurationService
{
    //***************************************************************************
    // Variables
    //***************************************************************************
    private Logger logger = NILoggerFactory.getLogger( NIHMCPhysicalConfigurationServiceAgent.class );
    //***************************************************************************
    // Methods
    //***************************************************************************
    //***************************************************************************
    /**
    * getRackEnclosures
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssRack via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getRackEnclosures(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // The filter is null and aESSID plays no part in the query; the same holds for the other
        // ESS-scoped getters that pass a null filter.
        NIConfigQueryResult result = executeQuery( "IBM.EssRack" ,
                                                  null              ,
                                                  new NIRackEnclosureConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getCECEnclosures
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssCECDrawer via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getCECEnclosures(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // The converter turns the returned CEC drawer resources into the result's resource list.
        NIConfigQueryResult result = executeQuery( "IBM.EssCECDrawer" ,
                                                  null                  ,
                                                  new NICECEnclosureConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getIOEnclosures
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssIODrawer via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getIOEnclosures(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Same shape as the rack query, for the IO drawer class.
        NIConfigQueryResult result = executeQuery( "IBM.EssIODrawer" ,
                                                   null                ,
                                                   new NIIOEnclosureConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getHMCEnclosures
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssHMC via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getHMCEnclosures()
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Takes no ESS argument, so nothing could narrow this query except a filter, and none is
        // passed.
        NIConfigQueryResult result = executeQuery( "IBM.EssHMC" ,
                                                  null              ,
                                                  new NIHMCEnclosureConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getProcessorComplexEnclosures
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Throw NIUnsupportedException
    */
    public NIConfigQueryResult getProcessorComplexEnclosures(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Always throws; callers must expect NIUnsupportedException, not an empty result.
        throw new NIUnsupportedException("Unsupported Command");
    }

    //***************************************************************************
    /**
    * getPrimaryPowerSupplyFRUs
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssPPS via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getPrimaryPowerSupplyFRUs(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Null filter; aESSID is not used.
        NIConfigQueryResult result = executeQuery( "IBM.EssPPS"  ,
                                                  null            ,
                                                  new NIPPSConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getRackPowerControlCardFRUs
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssRPC via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getRackPowerControlCardFRUs(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Null filter; aESSID is not used.
        NIConfigQueryResult result = executeQuery( "IBM.EssRPC"      ,
                                                  null              ,
                                                  new NIRPCConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getBatteryFRUs
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssBattery via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getBatteryFRUs(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Null filter; aESSID is not used.
        NIConfigQueryResult result = executeQuery( "IBM.EssBattery"   ,
                                                  null                 ,
                                                  new NIBatteryConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getFanFRUs
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssFanTray via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getFanFRUs(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Null filter; aESSID is not used.
        NIConfigQueryResult result = executeQuery( "IBM.EssFanTray" ,
                                                  null                ,
                                                  new NIFanConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getFanSenseFRUs
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssFanSense via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getFanSenseFRUs(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Null filter; aESSID is not used.
        NIConfigQueryResult result = executeQuery( "IBM.EssFanSense" ,
                                                  null                  ,
                                                  new NIFanSenseConverter());
        return result;
    }
    //***************************************************************************
    /**
    * getDDMPacks()
    * @return    NIConfigQueryResult result
    */
    public NIConfigQueryResult getDDMPacks(NIESSID aESSID)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Always throws here; the message sends callers to offline mode.
        throw new NIUnsupportedException( "getDDMPacks() is only supported when operating in offline mode." );
    }

    //***************************************************************************
    /**
    * getNetworkPorts() 
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssHAPort via RMC
    *            create and return subsequent query result
    */
    public NIConfigQueryResult getNetworkPorts()
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Builds the literal filter text portType==1, so only ports whose portType attribute
        // equals 1 are asked for.
        StringBuffer query = new StringBuffer();
        query.append( "portType" );
        query.append( "==" );
        query.append( 1 );

        // Unlike the other getters, this one passes a non-null filter.
        NIConfigQueryResult result = executeQuery( "IBM.EssHAPort" ,
                                                   query.toString() ,
                                                   new NINetworkPortConverter() );
        return result;
    }

    //***************************************************************************
    /**
    * getStorageServers
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssServer via RMC
    *            create and return subsequent query result
    */
    
    public NIConfigQueryResult getStorageServers()
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException ,NIUnauthorizedServerException
    {
        // The cast picks the array overload. A bare null would match both
        // getStorageServers(NIStorageServerID[]) and getStorageServers(NIESSID), and the call
        // would not compile. A null array then means no filter.
        return getStorageServers((NIStorageServerID[])null); // call getStorageServers(NIStorageServerID[])
    }
    
    //***************************************************************************
    /**
    * getStorageServers
    * @return    NIConfigQueryResult result
    *
    * @algorithm
    *            Get IBM.EssServer via RMC
    *            create and return subsequent query result
    */

    public NIConfigQueryResult getStorageServers(NIStorageServerID[] serverIDs)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        // Name of the action handed to executeQueryAction for each LIC version lookup.
        final String QUERY1_LIST_IMAGELEVELS  ="queryRunningImageLevel";
        NIConfigQueryResult result = null;
        
        // Stays null when serverIDs is null. An empty array skips the loop and gives a zero-length
        // filter string instead.
        String   filter = null;
        if( serverIDs != null )
        {
            StringBuffer query = new StringBuffer();
            for (int i = 0; i < serverIDs.length; i++)
            {  
                // Turns each ID's ESS into the form that getRASString returns, which is what the
                // filter compares against.
                NIMtmsParser parser = new NIMtmsParser( serverIDs[i].getESSID().toString() );
                        
                // A separator goes before every term except the first, so the terms join as a flat
                // OR list.
                if (i != 0)
                    query.append( " OR " );
                    
                // Each ID adds one term. For two IDs with RAS strings A and B and server numbers 0
                // and 1 the filter is: storageFacilityImageMTMS=?"A" AND server==0 OR
                // storageFacilityImageMTMS=?"B" AND server==1.
                query.append( "storageFacilityImageMTMS" );
                query.append( "=?" );
                query.append( "\"" );
                query.append( parser.getRASString() );
                query.append( "\"" );
                query.append( " AND " );
                query.append( "server" );
                query.append( "==" );
                query.append( serverIDs[i].getServerNumber() );
            }
            filter = query.toString(); // prepare query here
        }
        // This query and the action below use the remote session explicitly; the other getters in
        // this class use the executeQuery overload without a session.
        result = executeQuery( "IBM.EssServer"  ,                   // resource class
                               filter                             ,// query filter
                               new NIServerConverter()            ,// converter
                               NIMcSessionManager.remoteSession);  //remote session object.
        
        // LIC versions are added only after a successful query. A failed result is returned as is.
        if ( result.isSuccessful())
        {
            /**
            * since these level are always the same for all partitions in a ess do them only once per ess
            */
             NILPARPartitionConverter imageLevelConverter = new NILPARPartitionConverter();
             // Each element is cast to NIStorageServerImpl, so the server converter must produce
             // that type.
             List storageServers =  result.getResourceList();

             for( int i =0 ; i < storageServers.size() ; i++ )
             {
                    NIStorageServerImpl storageServer = (NIStorageServerImpl)storageServers.get(i);
                         
                    // A lookup runs only for servers whose set-method list does not contain
                    // setLICVersion, meaning the converter did not already supply a version.
                    if( !storageServer.getSetMethods().contains( "setLICVersion"  ))
                    {
                          
                        // This ESS ID both scopes the action query and later matches the other
                        // servers that receive the same version.
                        NIESSID   icVersionESSID =     storageServer.getID().getESS();
                        
             	              NIVersion licVersion = null   ;
                              
                              try
                              {
                               
                                 // Runs the image-level action of the partition converter against
                                 // the partition class for this ESS and expects an
                                 // NIConfigQueryResultImpl back.
                                 NIConfigQueryResult queryResultAction = 
                                        (NIConfigQueryResult)executeQueryAction( "IBM.EssServerPartition" ,
                                                                                 icVersionESSID                ,
                                                                                 imageLevelConverter           ,
                                                                                 QUERY1_LIST_IMAGELEVELS ,
                                                                                 imageLevelConverter.toQueryImageLevelAction() ,  // action to execute
                                                                                 NIConfigQueryResultImpl.class ,
                                                                                 NIMcSessionManager.remoteSession );
                                  // Only the first resource is used. An empty list throws
                                  // IndexOutOfBoundsException, which the catch below handles.
                                  licVersion = (NIVersion) queryResultAction.getResourceList().get(0);
                              }
                              catch(Exception exc )
                              {
                                  // Any failure, whether from the action, a cast or an empty list,
                                  // becomes a null version. One bad lookup therefore does not fail
                                  // the whole server query.
                                  licVersion = null ;
                              }
                          // May set null when the lookup failed.
                          storageServer.setLICVersion( licVersion ) ;
                          
                          // Copies the version forward to later servers of the same ESS. With
                          // servers S0(ESS A), S1(ESS A) and S2(ESS B), index 0 looks up A and
                          // sets S0 and S1; S2 gets its own lookup only if the check above lets it
                          // through.
                          for( int y = i + 1 ; y < storageServers.size() ; y++ )
                          {
                              NIStorageServerImpl ivStorageServer = (NIStorageServerImpl)storageServers.get(y);
                              
                              // Compared with equals on the ESS IDs, so a match needs equal IDs,
                              // not the same object.
                              if( ivStorageServer.getID().getESS().equals( icVersionESSID ))
                              {
                                  ivStorageServer.setLICVersion( licVersion ) ;
                              }
                          }
                    } // if
             } // for
        } // if
        // Returns the query result. On success its server objects may now carry LIC versions,
        // which can be null.
        return result;
    }
     
	//***************************************************************************
	/**
	 * getFrontOpPanelFRUs
	 * @return    NIConfigQueryResult result
	 *
	 * @algorithm
	 *			  Throw NIUnsupportedException
	 */
	public NIConfigQueryResult getFrontOpPanelFRUs(NIESSID aESSID)
		throws NIUnavailableServerException,
			   NIServerException,
			   NIUnsupportedException,
               NIUnauthorizedServerException
	{
		// Always throws, as do the other "Not used in 2107" getters below.
		throw new NIUnsupportedException( "Not used in 2107" );
	}

   //***************************************************************************
   /**
	 * getPSFFRUs
	 * @return    NIConfigQueryResult result
	 *
	 * @algorithm
	 *			  Throw NIUnsupportedException
	 */
	public NIConfigQueryResult getPSFFRUs(NIESSID aESSID)
		throws NIUnavailableServerException,
			   NIServerException,
			   NIUnsupportedException,
               NIUnauthorizedServerException
	{
		// Always throws.
		throw new NIUnsupportedException( "Not used in 2107" );
	}

   //***************************************************************************
   /**
	 * getRearOpPanelFRUs
	 * @return    NIConfigQueryResult result
	 *
	 * @algorithm
	 *			  Throw NIUnsupportedException
	 */
	public NIConfigQueryResult getRearOpPanelFRUs(NIESSID aESSID)
		throws NIUnavailableServerException,
			   NIServerException,
			   NIUnsupportedException,
               NIUnauthorizedServerException
	{
		// Always throws.
		throw new NIUnsupportedException( "Not used in 2107" );
	}

   //***************************************************************************
   /**
	 * getSFPFRUs
	 * @return    NIConfigQueryResult result
	 *
	 * @algorithm
	 *			  Throw NIUnsupportedException
	 */
	public NIConfigQueryResult getSFPFRUs(NIESSID aESSID)
		throws NIUnavailableServerException,
			   NIServerException,
			   NIUnsupportedException,
               NIUnauthorizedServerException
	{
		// Always throws.
		throw new NIUnsupportedException( "Not used in 2107" );
	}

	//***************************************************************************
	/**
	 * getStorageEnclosureMidplaneFRUs
	 * @return    NIConfigQueryResult result
	 *
	 * @algorithm
	 *			  Throw NIUnsupportedException
	 */
	public NIConfigQueryResult getStorageEnclosureMidplaneFRUs(NIESSID aESSID)
		throws NIUnavailableServerException,
			   NIServerException,
			   NIUnsupportedException,
               NIUnauthorizedServerException
	{
		// Always throws.
		throw new NIUnsupportedException( "Not used in 2107" );
	}
	//	******************* fru services ************************************
	/**
	 * modifyFRU
	 * 
	 * @return NIConfigResult result
	 * 
	 * @algorithm Throw NIUnsupportedException
	 */

	public NIConfigResult modifyFRU(NIFRU fruToModify)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException,
            NIUnauthorizedServerException {
		// Always throws; no FRU is changed.
		throw new NIUnsupportedException("Not used in 2107");
	}
	
	//***************************************************************************
	/**
	 * getStorageServers
	 * 
	 * @param NIESSID aID
	 * 
	 * @return NIConfigQueryResult result
	 * 
	 * @algorithm Throw NIUnsupportedException
	 */
	public NIConfigQueryResult getStorageServers(NIESSID aID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException,
            NIUnauthorizedServerException {
		// This NIESSID overload always throws, unlike the array overload above, which runs a real
		// query.
		throw new NIUnsupportedException("Not used in 2107");
	}

	//***************************************************************************
	/**
	 * getPassword
	 * 
	 * @param NIStorageServerID aID
	 * 
	 * @return NIConfigQueryResult result
	 * 
	 * @algorithm Throw NIUnsupportedException
	 */
	public NIConfigQueryResult getPassword(NIStorageServerID aID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException,
            NIUnauthorizedServerException {
		// Always throws; nothing is read.
		throw new NIUnsupportedException("Not used in 2107");
	}
	//***************************************************************************
	/**
	 * getFRUs
	 *
	 * @param  FRUIDs
	 * @return NIConfigQueryResult result
	 *
	 * @algorithm
	 *          Throw NIUnsupportedException
	 */
	 public NIConfigQueryResult getFRUs(NIFRUID[] FRUIDs)
		throws NIUnavailableServerException,
			   NIServerException,
			   NIUnsupportedException,
               NIUnauthorizedServerException
	 {
		// Always throws, whatever the FRUIDs array holds.
		throw new NIUnsupportedException( "Not used in 2107" );
	 }
	 /** 
	  * @see NIPhysicalConfigurationService#getHMCNetworkAddress()
	  */
	 public NIHMCNetworkAddressResult[] getHMCNetworkAddress() 
	     throws NIUnavailableServerException, NIServerException,
	   NIUnsupportedException, NIUnauthorizedServerException
	  {
	      // Stays null unless one of the error branches below sets a failure result. The null
	      // check further down uses this.
	      NIHMCNetworkAddressResultImpl  result = null;
	      String strSiteID = null;
	      // Only the server name "HMC1" counts as primary.
	      boolean hmcPrimary= (NIMessageRouterMetaData.getEssServerName().equals("HMC1"));
             int hmcID=0;

             // The primary gets ID 1; any other name gets 2.
             if (hmcPrimary) hmcID = 1; else hmcID =2;  
	      
	      InetAddress[] hmcAddrs = null;
	      
	      // try to get IP addresses for NIC eth2
	      try
	      {
	         // getByName returns null when no interface has this name and throws SocketException
	         // on an I/O error; each case has its own branch.
	         NetworkInterface eth2 = NetworkInterface.getByName("eth2");
	         if (eth2 != null)
	         {
	            
	            // The addresses are collected into a Vector first, because the Enumeration does
	            // not give a count for sizing the array.
	            Enumeration ipEnum = eth2.getInetAddresses();
	            Vector foundAddrs = new Vector();
	            
	            while (ipEnum.hasMoreElements())
	            {
	               foundAddrs.add((InetAddress)ipEnum.nextElement());
	            }
	            
	            // If eth2 exists but has no addresses, hmcAddrs and strSiteID stay null. result
	            // also stays null, so a success result with no addresses is returned.
	            if (foundAddrs.size() > 0)
	            {
	               hmcAddrs = new InetAddress[foundAddrs.size()];
	               foundAddrs.copyInto(hmcAddrs);
	               // The site ID is the host name of the first address, so it depends on the order
	               // the interface lists its addresses. getHostName may do a reverse lookup.
	               strSiteID = hmcAddrs[0].getHostName();
	            }
	         } else
	         {
	            logger.error("there was no eth2");
	      	    // Missing eth2 gives a failure result with code 2L and no site ID or addresses.
	      	    result = new NIHMCNetworkAddressResultImpl(false, 2L ,
	    		                                    hmcID , null , null );  	            
	         } 
           }
            catch (SocketException e)
            {
               logger.error("socket exception while trying to get eth2 network interface");
               logger.throwable(e);
     	    // A socket error gives the same failure result as a missing interface.
     	    result = new NIHMCNetworkAddressResultImpl(false, 2L ,
               		                                    hmcID , null , null );  	            
            }
     
	      // Reached with null only when neither failure branch ran. The result then reports
	      // success with code 0L.
	      if ( result == null  )
	      {
	    	 result = new NIHMCNetworkAddressResultImpl( 
	    		  	                                    true , 
	    		                                         0L  ,
	    		                                         hmcID ,
	    		                                         strSiteID ,
	    			                                     hmcAddrs  
	    			                                     );
	      }  
	     // Always a one-element array, whether the result is success or failure.
	     return new NIHMCNetworkAddressResult[] {result};
	               
	  }
}
