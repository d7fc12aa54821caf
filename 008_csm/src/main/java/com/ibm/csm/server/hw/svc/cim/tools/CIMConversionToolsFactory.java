package com.ibm.csm.server.hw.svc.cim.tools;

import com.ibm.csm.server.hw.VersionInfo;
import com.ibm.csm.server.hw.svc.cim.SVCConfigurables;
import com.ibm.csm.server.log.HWLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import org.sblim.wbem.client.CIMClient;

/**
 * Encapsulation and abstraction of the different Conversion Tools Implementations, chosen per hardware location
 * based on the Copy Services profile version reported by the server that is being connected to.
 * 
 * Once a CIM Session has been established, the CIM Profile information can be set up with a call to
 * updateCopyServicesProfileInformation([CIMClient], [VersionInfo]).
 * 
 * Once the profile information has been set up, one should be able to call getConversionTools([CIMClient])
 * (with the same CIMClient) and this should return the profile class to perform the conversions.
 * Callers asking before the profile is known wait until it is registered or a timeout occurs.
 */
public final class CIMConversionToolsFactory
{
	/**
	 * Mapping between the Host of the connection and the profile object used.
	 */
	private static final Hashtable hostProfiles = new Hashtable();
	
	/**
	 * Mapping between the profile versions and what CIMConversionTool objects to instantiate.
	 */
	private static final Hashtable conversionToolsClasses = new Hashtable();
		
	/**
	 * Lock objects per hardware location that threads wait on until the profile for that location is registered.
	 */
	private static final Hashtable awaitingUpdateLocks = new Hashtable();
	
	
	/**
	 * Profile versions with a registered class. Any other version falls back to the configured
	 * default profile.
	 */
	static 
	{
		conversionToolsClasses.put("1.0.3", CIMConversionTools.class);
		conversionToolsClasses.put("1.2.0", PegasusConversionTools.class);
	}

	private CIMConversionToolsFactory()
	{

	}
		
	/**
	 * Returns a CIMConversionTool Object based on the WBEM CIM Profile information that exists for a given host defined in the associated CIMClient.
	 * If the profile is not yet known, this waits until it is registered - use updateCopyServicesProfileInformation([CIMClient], [VersionInfo]) to register the profile information for the given client's host
	 * 
	 * @param client The CIMClient that the Operation will be generated on - this method will use the ClientInformation to lookup the CIMConversionToolsObject
	 * @return CIMConversionTools object that matches the WBEM CIM Profile specified.
	 * @throws IllegalArgumentException If the client object is null.
	 * @throws ProfileTimeoutException If no profile was registered before the wait timed out.
	 */
	public final static CIMConversionTools getConversionTools(CIMClient client) throws IllegalArgumentException, ProfileTimeoutException
	{
		if (client == null) 
		{
			throw new IllegalArgumentException("CIMClient specified cannot be null.");
		} 
		// The lookup key is "host:port", the same form updateCopyServicesProfileInformation
		// stores. Otherwise the caller would wait out the full timeout.
		return getConversionTools(client.getNameSpace().getHost() + ":" + client.getNameSpace().getPort());
	}

	/**
	 * Returns a CIMConversionTool Object based on the WBEM CIM Profile information that exists for a given hardware location.
	 * If the profile is not yet known, this waits until it is registered - use updateCopyServicesProfileInformation([CIMClient], [VersionInfo]) to register the profile information for the given client's location
	 * 
	 * @param hardwareLocation The location of the original call indicating the hardwareLocation.  The hardwareLocation is in the format {name or ip}:{port} e.g., svc.example:5000 or 203.0.113.134:5000   This is used for lookups
	 * @return CIMConversionTools object that matches the WBEM CIM Profile specified.
	 * @throws IllegalArgumentException If the hardwareLocation is null (not set).
	 * @throws ProfileTimeoutException If no profile was registered before the wait timed out.
	 */
	public final static CIMConversionTools getConversionTools(String hardwareLocation) throws IllegalArgumentException, ProfileTimeoutException
	{
		if (hardwareLocation == null) 
		{
			throw new IllegalArgumentException("Hostname specified cannot be null.");
		}
		
		HWLog.log.debug("CIMConversionToolsFactory", "getConversionTools", "Looking up CIMConversionTools for " + hardwareLocation);
		
		// This first read takes no factory lock. Hashtable operations are synchronized
		// individually.
		CIMConversionTools tools = (CIMConversionTools)hostProfiles.get(hardwareLocation);
		if (tools == null)
		{
			HWLog.log.debug("CIMConversionToolsFactory", "getConversionTools", "Could not locate CIMConversionTools for " + hardwareLocation + " - waiting until it becomes available.");
			// Returns at once if already stored, on notification, after the 10-minute timeout, or on an interrupt. The map is
			// re-read to tell success from timeout.
			waitForUpdate(hardwareLocation);
			tools = (CIMConversionTools)hostProfiles.get(hardwareLocation); // Still missing after the wait means nothing was ever stored
			if (tools == null) //Then we timed out
			{
				HWLog.log.debug("CIMConversionToolsFactory", "getConversionTools", "Timed out attempting to get conversion tools");
				throw new ProfileTimeoutException("Timed out attempting to get ConversionTools for " + hardwareLocation);
			}	
		} 
		HWLog.log.debug("CIMConversionToolsFactory", "getConversionTools", "Returning profile " + ((tools != null) ? (tools.getClass() + "") : "null") + " for " + hardwareLocation);
		return tools;
	}

	/**
	 * Update the CIMConversionTools information that exists for a CIMClient.  
	 * The Copy Services profile version determines which CIMConversionTools is constructed.
	 * The tools are bound to the client's host as given, and to every host name and address it resolves to, each with the client's port.
	 * @param client The CIMClient that the profile data is retrieved for - this client is only used for lookup and informational purposes, it is not maintainted.
	 * @param profileVersionInformation A VersionInfo object that the client has retrieved and parsed the CIM Copy Services profile from
	 * @throws IllegalArgumentException If either the client or profileVersionInformation is null.
	 */
	public final static void updateCopyServicesProfileInformation(CIMClient client, VersionInfo profileVersionInformation) throws IllegalArgumentException
	{
		if (client == null) 
		{
			throw new IllegalArgumentException("CIMClient specified cannot be null.");
		}
		if (profileVersionInformation == null) 
		{
			throw new IllegalArgumentException("VersionInfo specified cannot be null.");
		}
		String hostname = null;
		hostname = (client.getNameSpace().getHost()) + ":" + client.getNameSpace().getPort();
		
		
		String version = profileVersionInformation.getComponentVersion(SVCConfigurables.CopyServicesProfileName);
		Class copyServicesClass = (Class)conversionToolsClasses.get(version);
		CIMConversionTools conversionTools = null;
		if (copyServicesClass == null)
		{
			//Then we were not able to instantiate a CopyServices Class for that version we need to look for the default profile in the configurables
			conversionTools = getDefaultConversionTools();
		} 
		else
		{
			// If instantiation fails, instantiateConversionTools falls back to
			// PegasusConversionTools, so conversionTools is never null here.
			conversionTools = instantiateConversionTools(copyServicesClass);
		}
			
		HWLog.log.info("CIMConversionToolsFactory", "updateCopyServicesProfileInformation", client.getNameSpace().getHost() + " will use profile " + conversionTools.getClass().getName());
		// The tools are stored under the client's own host:port first. That way waiters on that
		// key are notified even if the later address resolution fails.
		updateConversionTools(hostname, conversionTools);
		
		//Add the bindings for the host name to ip address as well:
		try
		{
			// Each resolved name and address is bound with the same port, so lookups by IP or by
			// canonical name find the same tools object.
			InetAddress[] addresses = InetAddress.getAllByName(client.getNameSpace().getHost());
			
			int port = client.getNameSpace().getPort();
			for (int i=0; i < addresses.length; i++)
			{
				String name = addresses[i].getHostName() + ":" + port;
				String address = addresses[i].getHostAddress() + ":" + port;
				updateConversionTools(name, conversionTools);
				updateConversionTools(address, conversionTools);
			}
		}
		catch (UnknownHostException unknownhe)
		{
			HWLog.log.warning("CIMConversionToolsFactory", "updateCopyServicesProfileInformation", "Received an unknown host exception when attempting to map other hostnames to the profile - other hostnames will not be bound - lookup failed for " +client.getNameSpace().getHost());
		}
	}
	
	private final static CIMConversionTools getDefaultConversionTools()
	{
		// The configured default may be a version key or a fully qualified class name. The
		// class-name case is resolved once and then cached in the version map.
		Class defaultCopyServicesClass = (Class)conversionToolsClasses.get(SVCConfigurables.DefaultCopyServicesProfile);
		//Now the class may still not be found, and needs to be instantiated.
		if (defaultCopyServicesClass == null)
		{
			try
			{
				defaultCopyServicesClass = Class.forName(SVCConfigurables.DefaultCopyServicesProfile);
				conversionToolsClasses.put(SVCConfigurables.DefaultCopyServicesProfile, defaultCopyServicesClass);
			}
			catch (ClassNotFoundException cnfe)
			{
				//Now if the DefaultCopyServicesProfile is set to something that does not exist, then we can not find the profile class... we will need a default for that
				HWLog.log.error("CIMConversionToolsFactory", "getDefaultConversionTools", "DefaultCopyServicesProfile " + SVCConfigurables.DefaultCopyServicesProfile 
								+ " not found - forcing to use " + CIMConversionTools.class.getName());
				HWLog.log.exception("CIMConversionToolsFactory", "getDefaultConversionTools", cnfe);
				
				//Now, rather than erroring everything, we can assume just to use the base class.
				conversionToolsClasses.put(SVCConfigurables.DefaultCopyServicesProfile, PegasusConversionTools.class);
				defaultCopyServicesClass = CIMConversionTools.class;
			}
		}
		//Now default should be set for sure.
		return instantiateConversionTools(defaultCopyServicesClass);
	}

	
	private final static void updateConversionTools(String hardwareLocation, CIMConversionTools conversionTools)
	{
		HWLog.log.trace("CIMConversionToolsFactory", "updateConversionTools", "Mapping the profile to the hardware location (" + hardwareLocation + ") using conversionTools object " + conversionTools);
		// The map entry is written before waiters are woken, so a woken thread's re-read finds the
		// tools.
		hostProfiles.put(hardwareLocation, conversionTools);
		
		
		Object lock = null;
		//Now, get the lock to notify the threads upon completion of profile loading
		synchronized (awaitingUpdateLocks) 
		{
			HWLog.log.trace("CIMConversionToolsFactory", "updateConversionTools", "Getting any locks for hardwareLocation: " + hardwareLocation);
			// The lock is removed so later misses create a fresh lock. Threads already waiting on
			// the old one are still notified below.
			lock = awaitingUpdateLocks.remove(hardwareLocation);
		}
		
		if (lock == null)
		{
			HWLog.log.trace("CIMConversionToolsFactory", "updateConversionTools", "No lock was found for " + hardwareLocation);
			return;
		}
		
		//Now lock the object and notify all threads waiting on it.
		HWLog.log.trace("CIMConversionToolsFactory", "updateConversionTools", "Notifying all threads holding the lock: " + lock);
		synchronized(lock)
		{
			try
			{
				HWLog.log.trace("CIMConversionToolsFactor", "updateConversionTools", "Inside synchronized block");
				lock.notifyAll();
			}
			catch (Exception e)
			{
				HWLog.log.exception("CIMConversionToolsFactory", "updateConversionTools", e);
			}
		}
		
	}
	
	private final static void waitForUpdate(String hardwareLocation)
	{
		Object waitLock = null;
		
		//Go Grab or create a new lock for the CIMConversionTools
		synchronized (awaitingUpdateLocks) 
		{
			waitLock = awaitingUpdateLocks.get(hardwareLocation);
			if (waitLock == null)
			{
				// The location string itself serves as the monitor. All waiters for a location
				// share the one instance stored in the map.
				waitLock = hardwareLocation;
				awaitingUpdateLocks.put(hardwareLocation, waitLock);
			}
		}
		HWLog.log.trace("CIMConversionToolsFactory", "waitForUpdate", "Waiting for an update to the hardware location at: " + hardwareLocation);
		synchronized(waitLock)
		{	
			try
			{
				//Wait no more than 10 minutes for the alerting 
				if (hostProfiles.get(hardwareLocation) == null)
				{
					waitLock.wait(600000);
				}
			}
			catch (Exception e)
			{
				HWLog.log.exception("CIMConversionToolsFactory", "waitForUpdate", e);
			}
		}
	}
	
	private final static CIMConversionTools instantiateConversionTools(Class clazz)
	{
		CIMConversionTools instance = null;
		try
		{
			// The class needs an accessible no-argument constructor. Any failure yields a
			// PegasusConversionTools instead of an exception.
			instance = (CIMConversionTools)clazz.newInstance();
		} catch (Exception e)
		{
			HWLog.log.error("CIMConversionToolsFactory", "instantiateConversionTools", "Unable to instantiate an instance of class: " + clazz);
			HWLog.log.exception("CIMConversionToolsFactory", "instantiateConversionTools", e);
			instance = new PegasusConversionTools();
		}
		return instance;
	}
}
