/*
 * Provides a default for each physical-configuration query and modify operation of
 * NIPhysicalConfigurationService. Each default throws NIUnsupportedException without looking at
 * its arguments. A concrete agent can therefore extend this class and override only the operations
 * its storage system offers. No fields are kept and no call order is needed, since every method
 * stands alone. Code calling through the interface gets NIUnsupportedException for any operation
 * the subclass does not override.
 */
package com.ibm.storage.ess.ni.agent.common;

import com.ibm.storage.ess.ni.application.resource.NICECNetworkPort;
import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHMCNetworkAddressResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

/**
 * Base agent for Physical Configuration; every method throws
 * NIUnsupportedException unless a subclass overrides it.
 */
public class NIPhysConfigServiceAgent extends NIConfigServiceAgent implements NIPhysicalConfigurationService
{

	/**
	 * The essId argument is never read, so even a null id yields NIUnsupportedException rather
	 * than a NullPointerException, and no NIConfigQueryResult is ever built. The other three
	 * exception types in the throws clause are never raised here. Still, an override can throw no
	 * checked exception beyond those listed, so this clause limits what each subclass version may
	 * report.
	 */
	public NIConfigQueryResult getRackEnclosures(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		// The message names this base class. A log or stack trace showing this text therefore
		// means the running subclass did not override the method.
		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getCECEnclosures(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getIOEnclosures(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	/**
	 * This behaves the same as the other enclosure queries. A subclass that overrides only some of
	 * the enclosure queries still throws here for the rest.
	 */
	public NIConfigQueryResult getStorageEnclosures(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}

	 
	/**
	 * Unlike the other enclosure queries, this one takes no ESS id. An override has no per-system
	 * argument to narrow its result by.
	 */
	public NIConfigQueryResult getHMCEnclosures()
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}

		
	public NIConfigQueryResult getProcessorComplexEnclosures(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	/**
	 * The FRU queries from here on share one shape: an ESS id in and a query result out. Each must
	 * be overridden on its own to become usable.
	 */
	public NIConfigQueryResult getDeviceAdapterFRUs(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getHostAdapterFRUs(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getInterfaceCardFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getStorageDeviceFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getPrimaryPowerSupplyFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getRackPowerControlCardFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	/**
	 * The fan queries use the shorter message "Unsupported Command" instead of the base-class
	 * wording. Code that matches on message text must allow for both.
	 */
	public NIConfigQueryResult getFanSenseFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException("Unsupported Command");
	}


	/**
	 * This uses the same short message as getFanSenseFRUs, unlike the surrounding FRU queries.
	 */
	public NIConfigQueryResult getFanFRUs(NIESSID essId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException("Unsupported Command");
	}


	public NIConfigQueryResult getBatteryFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getNVCCardFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getSlotBaffleFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getPSFFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getStorageEnclosureMidplaneFRUs(NIESSID essId)
	    throws NIUnavailableServerException, NIServerException, 
	    NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	/**
	 * The SFP query follows the same default. The argument is ignored and no result object is
	 * created.
	 */
	public NIConfigQueryResult getSFPFRUs(NIESSID essId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{
		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getFrontOpPanelFRUs(NIESSID essId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getRearOpPanelFRUs(NIESSID essId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{
		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}

	
	/**
	 * This is a write operation. Because the exception is thrown before fru is read, nothing is
	 * changed, and the caller receives no NIConfigResult to inspect for a per-FRU outcome.
	 */
	public NIConfigResult modifyFRU(NIFRU fru)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException 
	{

		throw new NIUnsupportedException(
			"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	/**
	 * The query is refused the same way regardless of which essId is passed.
	 */
	public NIConfigQueryResult getDDMPacks(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
	{

		throw new NIUnsupportedException(
				"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	public NIConfigQueryResult getESCONPorts(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
	{

		throw new NIUnsupportedException(
				"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


	/**
	 * This is one of two getNetworkPorts overloads. Overriding one leaves the other throwing, so a
	 * subclass that needs both the per-ESS and no-argument forms must override each.
	 */
	public NIConfigQueryResult getNetworkPorts(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
	{

		throw new NIUnsupportedException(
				"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}

	/**
	 * The no-argument form has no ESS id to scope by. It is refused independently of the per-ESS
	 * overload above.
	 */
	public NIConfigQueryResult getNetworkPorts()
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
	{

		throw new NIUnsupportedException(
				"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}


 	public NIConfigQueryResult getFibreChannelPorts(NIESSID essId)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
	{

		throw new NIUnsupportedException(
				"NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}

 	
 	/**
 	 * The niioportids array is not inspected. A null, empty or populated array all give the same
 	 * exception.
 	 */
 	public NIConfigQueryResult getPorts(NIIOPortID[] niioportids)
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException(
                "NIPhysConfigServiceAgent method called.  Child class does not support this method");
    }
	
    /**
     * Like modifyFRU, this refuses the change before reading niPort, so the port object passed in
     * is left as it was.
     */
    public NIConfigResult modifyPort(NIIOPort niPort)
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException(
                "NIPhysConfigServiceAgent method called.  Child class does not support this method");
    }


	/**
	 * This is one of three getStorageServers overloads: no argument, an ESS id, and an array of
	 * server ids. For example, overriding only getStorageServers(NIESSID) still leaves the other
	 * two throwing.
	 */
	public NIConfigQueryResult getStorageServers() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}

	
	/**
	 * This is the per-ESS overload. It throws independently of the no-argument and array forms.
	 */
	public NIConfigQueryResult getStorageServers( NIESSID essID ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}

	
	/**
	 * The serverIds array is ignored, whether it is null, empty or full.
	 */
	public NIConfigQueryResult getStorageServers(NIStorageServerID serverIds[]) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}

	/**
	 * The server argument is not read. Because no query result is returned, no password data is
	 * produced by this base version.
	 */
	public NIConfigQueryResult getPassword(NIStorageServerID server)
		throws NIUnavailableServerException, NIServerException,
		       	   NIUnsupportedException, NIUnauthorizedServerException 
    {		
		throw new NIUnsupportedException("NIPhysConfigServiceAgent method called.  Child class does not support this method");
	}
    
    /**
    *
    * Get the Physical Configuration information by the physical FRU Id
    * for a specific set of FRUs. Not supported here; subclasses override it.
    *
    * @param nifruids the FRU Ids being requested
    *
    * @throws NIUnsupportedException always
    */
     public NIConfigQueryResult getFRUs(NIFRUID nifruids[])
                throws NIUnavailableServerException, NIServerException, 
                       NIUnsupportedException, NIUnauthorizedServerException 
     {

        // The nifruids array is not examined, so null or empty input raises the same exception as
        // a populated array.
        throw new NIUnsupportedException(
        "NIPhysConfigServiceAgent method called.  Child class does not support this method");
    }
	
     
    /**
     * The IRC card query follows the same default as the other FRU queries above.
     */
    public NIConfigQueryResult getIRCCardFRUs(NIESSID essId)
         throws NIUnavailableServerException, NIServerException, 
            NIUnsupportedException, NIUnauthorizedServerException
     {

         throw new NIUnsupportedException(
             "NIPhysConfigServiceAgent method called.  Child class does not support this method");
     }
     

	/**
	 * The methods from here down use the wording "Not supported", a third message variant. Code
	 * that inspects messages cannot rely on one fixed string.
	 */
	public NIConfigResult resetNetworkPorts(NIESSID essId)
			throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("NIPhysConfigServiceAgent method called.  Not supported");
	}


	/**
	 * The essID argument is ignored, and no port listing is returned.
	 */
	public NIConfigQueryResult getCECNetworkPorts(NIESSID essID)
			throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("NIPhysConfigServiceAgent method called.  Not supported");
	}


	/**
	 * No result array is returned, not even an empty one. The enabledPrivateNetworkPorts array is
	 * not read, so a caller gets the exception rather than a per-port result for each element.
	 */
	public NIConfigResult[] modifyCECNetworkPorts(NICECNetworkPort[] enabledPrivateNetworkPorts)
			throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("NIPhysConfigServiceAgent method called.  Not supported");
	}
	
	
	/**
	 * This takes no arguments and returns an array type. A caller receives the exception, never a
	 * null or empty array, until a subclass overrides it.
	 */
	public NIHMCNetworkAddressResult[] getHMCNetworkAddress()
				throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("NIPhysConfigServiceAgent method called.  Not supported");

	}

}
