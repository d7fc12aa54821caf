package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.application.results.NICalendarResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHarvestProgressResult;
import com.ibm.storage.ess.ni.application.results.NIStoragePlexUserNameResult;
import com.ibm.storage.ess.ni.application.results.NIVPNQueryResult;
import com.ibm.storage.ess.ni.application.results.NIVPNResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;

import java.net.InetAddress;
import java.util.Calendar;

/**
 * <p>
 * This class is the central class for configuration services and
 * other domain related ESS Services shared between all domains.
 * </p>
 */
public interface NIDomainService 
{

    /** 
     *  Invalid HMC. 
     */
    public static final int INVALID_HMC = -1;

    /** 
     *  HMC 1. 
     */
    public static final int HMC1 = 1;

    /** 
     *  HMC 2. 
     */
    public static final int HMC2 = 2;

    /** 
     *  This method initiates the Remote Support VPN. 
     */
    public static final String INITIATE_REMOTE_SUPPORT_VPN = "initiateRemoteSupportVPN";
    
    /** 
     *  This method terminates the Remote Support VPN. 
     */
    public static final String TERMINATE_REMOTE_SUPPORT_VPN = "terminateRemoteSupportVPN";
    
    /** 
     *  This method returns the status of the Remote Support VPN. 
     */
    public static final String QUERY_REMOTE_SUPPORT_VPN = "queryRemoteSupportVPN";
    
    /**
     * Method to retrieve the storage plex configuration information. It is possible 
     * to provide the id only if it is returned from a previous call to a lookup 
     * method. Once the information is retrieved it should be cached with the object
     * received.
     *
     * @return              the result back in the form of query result to retrieve the
     *                      storage plex
     * @exception           Thrown when the object does not exist or when there is some 
     *                      failure to access the server.
     * @exception           NIServerException If there is an error in the server.
     * @exception           NIUnsupportedException If this interface is not supported in
     *                      the server.
     */
    public NIConfigQueryResult getStoragePlex() 
    throws NIUnavailableServerException, 
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException;

    /**
     * Method to retrieve the storage plex configuration information. It is 
     * possible to provide the id only if it is returned from a previous call to 
     * a lookup method. Once the information is retrieved it should be cached 
     * with the object received.
     *
     * @param requestedESS  The specific ESS for which this Storage Plex is 
     *                      being requested.  
     *
     * @return              the value back in the form of query result to use to 
     *                      display the empty Storage Plexname and empty string 
     *                      array of HMC names, in a form designed to match the 
     *                      one result per facility requested design
     * @exception           Thrown when the object does not exist or when there 
     *                      is some failure to access the server.
     * @exception           NIServerException If there is an error in the server.
     * @exception           NIUnsupportedException If this interface is not 
     *                      supported in the server.
     */
    public NIConfigQueryResult getStoragePlex( NIESSID requestedESS ) 
           throws NIUnavailableServerException,
                  NIServerException,
                  NIUnsupportedException,
                  NIUnauthorizedServerException;

    /**
     * Modify the storage plex in the network.  The storage plex in the network 
     * where this ES Server provides will be used when it is specified.
     * To change the HMC IP addresses used, they must be set through the product 
     * installation and modified in the HMC itself.
     *
     * @param storagePlex    The Storage Plex information object containing 
     *                       updated Storage Plex information.
     * @return               sync or async based operation result
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported 
     *                                       in the server.
     * @exception NIUnauthorizedServerException If the caller is not authorized
     *                                       to modify a storage plex
     */
    public NIConfigResult modifyStoragePlex( NIStoragePlex storagePlex  ) 
        throws NIUnavailableServerException, 
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException;

    /**
     * Method to retrieve the storage facilities configuration information. It 
     * is possible to provide the id only if it is returned from a previous call 
     * to a lookup method. Once the information is retrieved it should be cached 
     * with the object received.
     *     ** Note that the caller must pass only one ESS or only IBMESSJX00
     *
     * @return              the result back in the form of query result containing 
     *                      all the storage facilities
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in
     *                                       the server.
     */
    public NIConfigQueryResult getStorageFacilities() 
           throws NIUnavailableServerException,
                  NIServerException,
                  NIUnsupportedException,
                  NIUnauthorizedServerException;

    /**
     * Method to retrieve the storage facility configuration information from a 
     * given set of qualifying storage facility identifiers. It is possible 
     * to provide the id only if it is returned from a previous call to a 
     * lookup method. Once the information is retrieved it should be cached 
     * with the object received.
     *.    ** note that the call has to be with only 1 ESS or just IBMESSJX00
     *
     * @param storageFacilityIDs the IDs of the storage facilities,
     *                           one or more, or, IBMESSJX00 (all),
     *                           which are to be mapped to 
     *                           storage facility objects
     * @return              the value back in the form of query result to use to 
     *                      display the empty storage facility and empty string 
     *                      of storage facility ID, servers' IP addresses, plex 
     *                      ID in a form designed to match the one result per 
     *                      facility requested design
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported 
     *                                       in the server.
     */
    public NIConfigQueryResult getStorageFacilities( NIStorageFacilityID[] 
                                                     storageFacilityIDs )
        throws NIUnavailableServerException, 
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException;

    /**
     * Method to retrieve the storage facility configuration information. It is 
     * possible to provide the id only if it is returned from a previous call 
     * to a lookup method. Once the information is retrieved it should be cached 
     * with the object received.
     *
     * @param requestedStorageFacility The Storage Facility ID of the Storage 
     *                           Facility for which its information has been 
     *                           requested.  
     *                           
     * @return              the value back in the form of query result to use to 
     *                      display the empty storage facility and empty string 
     *                      of storage facility ID, servers' IP addresses, plex 
     *                      ID in a form designed to match the one result per 
     *                      facility requested design
     * @exception NIServerException           If there is an error in the server.
     * @exception NIUnsupportedException      If this interface is not supported 
     *                                        in the server.
     * @exception NIUnauthorizedServerException If the given 
     *                                         NIStorageFacilityID is not one 
     *                                         of this CPC's storage facilities.
     */
    public NIConfigQueryResult getStorageFacility(NIStorageFacilityID 
                                                    requestedStorageFacility) 
            throws NIUnavailableServerException,
                   NIServerException,
                   NIUnsupportedException,
                   NIUnauthorizedServerException;

    /**
     * Method to modify the storage facility information. This can only be used 
     * to reboot the chosen storage facility. do not touch anything else.
     *
     * @param facility       storage facility object
     * @return               sync or async based operation result
     * @exception NIServerException         If there is an error in the server.
     * @exception NIUnsupportedException    If this interface is not supported in
     *                                      the server.
     * @exception NIUnauthorizedServerException If this connection to the server 
     *                                      is not authorized to access the 
     *                                      specified StorageFacility
     */
    public NIConfigResult modifyStorageFacility( NIStorageFacility facility ) 
        throws NIUnavailableServerException, 
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException;

    /**
     * Return the result of the SFI command to power on the given
     * storage facility.
     *
     * If it is known after making this call that the HMC, and the server which 
     * provides the NI interface for the open systems, and this storage facility
     * are on a FASTLane storage plex network,
     * this call will fail synchronously.  If this condition is only
     * realized later, this call will fail asynchronously.
     *
     * @param    storageFacility
     *               The storage facility to be powered on
     *
     * @return   result
     *               Indicates the outcome of the power control request
     *
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigResult manualPowerOn( NIStorageFacility storageFacility ) 
        throws NIUnavailableServerException,
                        NIServerException,
                        NIUnsupportedException,
                        NIUnauthorizedServerException;

    /**
     * Return the result of the SFI command to power off the given
     * storage facility.
     *
     * If it is known after making this call that the HMC, and the server which 
     * provides the NI interface for the open systems, and this storage facility
     * are on a FASTLane storage plex network, and one or more ESSNI clients 
     * are active in any of the attached ESS servers of this storage facility,
     * this call will fail synchronously.  If this condition is only
     * realized later, this call will fail asynchronously.
     *
     * @param    storageFacility
     *               The storage facility to be powered off
     *
     * @return   result
     *               Indicates the outcome of the power control request
     *
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is 
     *                                       not supported in the server.
     */
    public NIConfigResult manualPowerOff( NIStorageFacility storageFacility ) 
        throws NIUnavailableServerException,
                        NIServerException,
                        NIUnsupportedException,
                        NIUnauthorizedServerException;
    
    /**
     * Send the SF power control command down to the HMC, and return the result 
     * to the caller.
     *
     * @param   storageFacilityID
     *              The NIStorageFacilityID for which this request is meant
     *
     * @param   mode
     *              The NISFPowerControlMode designating the requested mode
     *
     * @return  result
     *              Indicates the outcome of the power control mode request
     *
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigResult requestPowerControlMode(
        NIStorageFacilityID storageFacilityID,
        NISFPowerControlMode mode)
        throws NIUnavailableServerException,
                        NIServerException,
                        NIUnsupportedException,
                        NIUnauthorizedServerException;
    
    /**
     * Return the result of the STOFL command to force the given storage facility 
     * offline. This command only will work for ESSs in the SAAG configuration.
     *
     * @param storageFacility    the storage facility
     *
     * @return               the result of this command
     *
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigResult forceOffline( NIStorageFacility storageFacility ) 
        throws NIUnavailableServerException,
                        NIServerException,
                        NIUnsupportedException,
                        NIUnauthorizedServerException;
    
    /**
     * Method for retrieval of a list of ESS Servers attached to this ESS Server.
     * Returns the list of ESSs attached to the requested storage facilities,
     * returned in a Query Result object.
     *
     * @return   the value back in the form of query result to use to the storage
     *           facilities
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigQueryResult getESSs()
      throws NIUnavailableServerException,
             NIServerException,
             NIUnsupportedException,
             NIUnauthorizedServerException;

    /**
     * Method for retrieval of a list of ESS Servers attached to this ESS Server
     * and associated with the requested ess Servers.
     * Returns the list of ESSs associated with the requested ess Servers,
     * returned in a Query Result object.
     *
     * @param essIDs  an array of ESS Id this Server is attached to
     * @return   the list of ESSs that are associated with the requested ess Servers
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigQueryResult getESSs( NIESSID[] essIDs )
      throws NIUnavailableServerException,
             NIServerException,
             NIUnsupportedException,
             NIUnauthorizedServerException;

    /**
     * Method for retrieval of a list of ESS Servers attached to this ESS Server
     * and associated with the requested storage facility. Returns the list of ESSs 
     * associated with the requested storage facility, returned in a Query Result object.
     *
     * @param   storageFacilityID    The Id of the requested storage facility.
     * @return   the list of ESSs that are associated with the requested ess Servers
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigQueryResult getESSs( NIStorageFacilityID storageFacilityID )
      throws NIUnavailableServerException,
             NIServerException,
             NIUnsupportedException,
             NIUnauthorizedServerException;

    /**
     * Method for modification of a list of ESS Servers attached to the HMC this
     * ESS Server is attached to.
     *
     * @param   ess       ESS Server object
     * @return  ESS information
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigResult modifyESS( NIESS ess )
      throws NIUnavailableServerException,
             NIServerException,
             NIUnsupportedException,
             NIUnauthorizedServerException;

    /**
     * Method for retrieval of a list of all ESS Servers attached to the HMC this
     * ESS Server is attached to.
     * Returns the list of all ESSs attached to the HMC this ESS Server is attached to,
     * returned in a Query Result object.
     *
     * @return   the  list of ESSs attached to the HMC
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigQueryResult getAllESS(  )
      throws NIUnavailableServerException,
             NIServerException,
             NIUnsupportedException,
             NIUnauthorizedServerException;

    /**
     * Return the result of the STOFL command to force the given ESS server offline. 
     * This command only will work for ESSs in the SAAG configuration.
     *
     * @param essID       the ess server
     *
     * @return            the result of this command
     *
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIConfigResult forceOffline( NIESSID essID )
                                    throws NIUnavailableServerException,
                                    NIServerException,
                                    NIUnsupportedException,
                                    NIUnauthorizedServerException;
    /**
     * Method to get a Calendar object containing the clocks associated with the
     * ESS provided in the essID parameter.
     *
     * @param essID        the ess ID.
     * @return             a result containing the Calendar member object.
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
        public NICalendarResult getCalendar(NIESSID essID)
            throws NIUnavailableServerException,
            NIServerException,
            NIUnsupportedException,
            NIUnauthorizedServerException;

    /**
     * This command allows the user to set the HMC time to the time entered.
     *
     * @param essID        the ess ID.
     * @param calendar     the calendar with the time to be set.
     * @return             NICalendarResult object with the calendar object.
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
        public NICalendarResult setCalendar(NIESSID essID, Calendar calendar)
            throws NIUnavailableServerException,
            NIServerException,
            NIUnsupportedException,
            NIUnauthorizedServerException;

    /**
     * Return the firmware's management level, back in the form of an NIVersion
     * object.
     *
     * @return the firmware's management level
     *
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIVersion getManagementLevel()
      throws NIUnavailableServerException,
             NIServerException,
             NIUnsupportedException,
             NIUnauthorizedServerException;
    
    
    /**
     * This method returns the Harvester progress information back to the caller,
     * including the date and time of the last centralization, and other information.
     * 
     * @param       essID   the ESS Server who's information is being requested
     * @exception   NIServerException          If there is an error in the server.
     * @exception    NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public NIHarvestProgressResult getHarvestProgress( NIESSID essID ) 
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException;

    /**
     * Initiate the Remote Support VPN.
     * 
     * @param   hmc              
     *      HMC1 or HMC2 to indicate which HMC the initiateVPN command should be sent to.
     * @return                   
     *      NIVPNResult containing the return code encoding and the data returned from the HMC.
     * @exception   NIServerException        
     *      Thrown if then service or authority is not available.
     * @exception   NIUnauthorizedServerException 
     *      Thrown if this client not authorized for the specified sessionID.
     * @exception   NIServerException        
     *      Thrown if there is some failure to access the server.
     * @exception   NIUnsupportedException   
     *      Thrown if the method is not supported by this server at all.
     */ 
    public NIVPNResult initiateRemoteSupportVPN(int  hmc)  
    throws NIUnavailableServerException, 
             NIServerException, 
             NIUnsupportedException,
             NIUnauthorizedServerException;
    
    /**
     * Query the Remote Support VPN.
     * 
     * @param   hmc              
     *      HMC1 or HMC2 to indicate which HMC the initiateVPN command should be sent to.
     * @return                   
     *      NIVPNQueryResult containing the return code encoding and the data returned from the HMC.
     * @exception   NIServerException        
     *      Thrown if then service or authority is not available.
     * @exception   NIUnauthorizedServerException 
     *      Thrown if this client not authorized for the specified sessionID.
     * @exception   NIServerException        
     *      Thrown if there is some failure to access the server.
     * @exception   NIUnsupportedException   
     *      Thrown if the method is not supported by this server at all.
     */ 
    public NIVPNQueryResult queryRemoteSupportVPN(int  hmc)  
    throws NIUnavailableServerException, 
             NIServerException, 
             NIUnsupportedException,
             NIUnauthorizedServerException;
    
    /**
     * Terminate the Remote Support VPN.
     * 
     * @param   hmc              
     *      HMC1 or HMC2 to indicate which HMC the initiateVPN command should be sent to.
     * @return                   
     *      NIVPNResult containing the return code encoding and the data returned from the HMC.
     * @exception   NIServerException        
     *      Thrown if then service or authority is not available.
     * @exception   NIUnauthorizedServerException 
     *      Thrown if this client not authorized for the specified sessionID.
     * @exception   NIServerException        
     *      Thrown if there is some failure to access the server.
     * @exception   NIUnsupportedException   
     *      Thrown if the method is not supported by this server at all.
     */ 
    public NIVPNResult terminateRemoteSupportVPN(int  hmc)  
    throws NIUnavailableServerException, 
             NIServerException, 
             NIUnsupportedException,
             NIUnauthorizedServerException;
    
    /**
     * This method returns the IP addresses of both HMCs.
     * 
     * @return                the IP address of HMC1 as array[0] 
     *                        the IP address of HMC2 as array[1]. returns null 
     *                        if there is one HMC.
     * @exception   NIUnsupportedException This is thrown if this call is made.
     */
    public InetAddress[] getHMCsAddress()
        throws NIUnsupportedException;
    
    /**
     * This method returns the storage plex user name.
     * 
     */
    public NIStoragePlexUserNameResult getStoragePlexName()
      throws NIUnavailableServerException, 
      NIServerException, 
      NIUnsupportedException,
      NIUnauthorizedServerException;
    
}
