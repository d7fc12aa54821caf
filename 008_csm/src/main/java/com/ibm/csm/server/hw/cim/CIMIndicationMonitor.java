package com.ibm.csm.server.hw.cim;

import com.ibm.csm.common.hw.base.HardwareProperties;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.hw.ConcurentRefreshCache;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.log.HWLog;

import java.net.InetAddress;
import java.util.Enumeration;

import org.sblim.wbem.cim.CIMClass;
import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.client.CIMClient;
import org.sblim.wbem.client.indications.CIMEvent;
import org.sblim.wbem.client.indications.CIMEventDispatcher;
import org.sblim.wbem.client.indications.CIMIndicationHandler;
import org.sblim.wbem.client.indications.CIMIndicationListenertList;
import org.sblim.wbem.client.indications.CIMListener;
import org.sblim.wbem.http.HttpConnectionHandler;
import org.sblim.wbem.http.HttpServerConnection;

//---------------------------------------------------------------------------------------------
/**
 * CIMIndicationMonitor manages the CIM indication (event) subscriptions 
 * for the CIMStateMonitor.
 */
public abstract class CIMIndicationMonitor
extends Thread
implements CIMListener, ICIMClientRefreshListener
{

	/**
	 * Seconds to pause before retrying the host name lookup; multiplied by 1000 where it is used,
	 * so 5 gives a 5000 ms sleep.
	 */
	private static final int WAIT_HOSTNAME_LOOKUP_FAILURE = 5;
	
	private static final CIMDataType CIM_DT_STRING = new CIMDataType(8);
	private static final CIMDataType CIM_DT_REFERENCE = new CIMDataType(14);

	/**
	 * Seconds to back off after a failed checkout or subscription attempt; 30 gives a 30000 ms
	 * wait.
	 */
	private static final int WAIT_UNTIL_RESTART = 30;

	private CIMStateMonitor stateMonitor = null;
	private int notificationPort = -1;
	private String indicationDestination = null;

	private boolean isListening = false;
	private boolean threadRunning = false;
	private ConcurentRefreshCache refreshCache = null;
	private String hardwareLocation = null;
	private CIMClient _notificationCimClient = null;
	private CIMObjectPath handler = null;
	private CIMObjectPath creationSubscription = null;
	private CIMObjectPath deletionSubscription = null;
	private CIMObjectPath modificationSubscription = null;
	private CIMObjectPath processSubscription = null;
	
	private HttpServerConnection indicationServer = null;
	private CIMEventDispatcher eventDispatcher = null;

	//-------------------------------------------------------------------------------------------
	/**
	 * Creates a CIMIndicationMonitor.
	 * @param stateMonitor - The state state monitor.
	 * @param notificationPort - The HTTP port for listening for CIM indications.
	 */
	public CIMIndicationMonitor(CIMStateMonitor stateMonitor, int notificationPort)
	{
		// The thread name is fixed, so every monitor thread carries the same name whatever
		// hardware location it serves.
		super("CIMIndicationMon");
		this.stateMonitor = stateMonitor;
		this.notificationPort = notificationPort;
		this.hardwareLocation = stateMonitor.getHardwareClient().getHardwareLocation();
		this.refreshCache = new ConcurentRefreshCache();
		// With notify on, refresh signals are cached, so the run loop can see a refresh that
		// arrived while it was busy subscribing rather than waiting for the next one.
		this.refreshCache.turnCacheNotifyOn();
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Gets the CIM namespace to use for the CIMClient.
	 * @return - The namespace.
	 */
	private String getCIMNamespace()
	{
		CIMHardwareClient hardwareClient = (CIMHardwareClient)stateMonitor.getHardwareClient();
		return hardwareClient.getNameSpace();
	}

	//-------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see com.ibm.csm.server.hw.cim.ICIMClientRefreshListener#cimClientRefresh()
	 */
	public final void cimClientRefresh()
	{
		HWLog.log.info(this, "cimClientRefresh()", "("+hardwareLocation+") CIMClient refresh notification");
		// Wakes the run loop so it tears down its listening state and subscribes again against the
		// refreshed client.
		refreshCache.callNotify();
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Tells the indication thread to stop execution. The thread will cease as soon as it can.
	 */
	public final synchronized void stopThread()
	{
		// The flag is cleared before waking the loop, so a woken run loop sees it false and exits
		// instead of resubscribing.
		threadRunning = false;
		refreshCache.callNotify();
		// Subscriptions must be deleted before removeListener, because removeListener sets the
		// notification client to null and destroySubscriptions returns early without a client.
		destroySubscriptions();
		removeListener();
		
		// Reached with a client only when removeListener did not null it, for example when the
		// server was never started or removal threw.
		if(_notificationCimClient!=null)
		{
			boolean closedSuccessfully = CIMHardwareClient.closeCimClient(_notificationCimClient, hardwareLocation);
			HWLog.log.info(this, "stopThread()", "("+hardwareLocation+") Notification CIMClient has been destroyed; closedSuccessfully="+closedSuccessfully);
		}
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Returns whether or not indications are enabled for this client.
	 * @return - boolean.
	 */
	protected abstract boolean areIndicationsEnabled();

	//-------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run()
	{
		// With indications disabled the thread ends at once and threadRunning stays false.
		if(!areIndicationsEnabled())
		{
			HWLog.log.error(this, "run()", "("+hardwareLocation+") Indications are DISABLED for this "+stateMonitor.getHardwareClient().getHardwareLayer().getHardwareLayerDeviceType()+" hardware layer");
			return;
		}
		
		threadRunning = true;

		// Obtain the destination uri that the CIM indication service will post to.
		// The host name is retrieved from the CSM configuration file.  If the property does not exist,
		// then the local host address is used.
		String destinationKey = "communications.hostname";
		String methodName = "run()";
		String hostName = null;
		// Retries until some host name is found or the thread is stopped; if stopped here,
		// hostName may still be null when the destination is built below.
		while ((hostName == null) && (threadRunning))
		{
			hostName = CSMConfiguration.get(destinationKey);
			// If the String is NOT a valid host name,
			// then set the host name to null and will call HardwareLayer.getLocalHost().
			if (!HardwareProperties.isValidHostName(hostName))
			{
				hostName = null;
			}
			// If the hostname is not in the configuration file, then this section will get it from the Java API and
			// set the hostname for the CIM listener destination.
			if (hostName == null)
			{
				// This is the fallback when the lookup returns no address; only an exception
				// leaves hostName null and forces the 5 second retry.
				hostName = "localhost";
			    try
				{
			    	InetAddress localHostAddress = HardwareLayer.getLocalHost(CIMHardwareClient.getCimomHostName(hardwareLocation)); 
			    	if (localHostAddress != null)
					{
						hostName = localHostAddress.getHostAddress();
					}
					else
					{
						HWLog.log.info(this, methodName, "("+hardwareLocation+") InetAddress was null for localhost for target "+CIMHardwareClient.getCimomHostName(hardwareLocation));
					}
				}
				catch (Exception e)
				{
					HWLog.log.exception(this, "run()", e);
					hostName = null;
				}
			}
			if (hostName == null)
			{
				// If no host name could be obtained, wait before trying again.
				HWLog.log.trace(this, methodName, "Unable to obtain hardware hostname from the rmserver.properties file");
				try { sleep(WAIT_HOSTNAME_LOOKUP_FAILURE * 1000); } catch (InterruptedException e) { }
			}
		}
		indicationDestination = "http://" + hostName + ":" + notificationPort + "/" + stateMonitor.getHardwareClient().getUniqueName();
		HWLog.log.info(this, methodName, "("+hardwareLocation+") Indication destination created at "+indicationDestination);

		CIMHardwareClient hardwareClient = (CIMHardwareClient)stateMonitor.getHardwareClient();

		// Listen, subscribe and wait loop
		while (threadRunning)
		{
			isListening = false;
			// Refreshes that arrived before this pass are dropped, since this pass starts from a
			// fresh subscription.
			refreshCache.clearCache();

			// Before listening to indications, or attempting to listen to indications,
			// make sure the client is running and the CIMOM is available.
			boolean wasClientSleeping = false;
			while (!stateMonitor.getHardwareClient().isRunning() && threadRunning)
			{
				wasClientSleeping = true;
				HWLog.log.trace(this, methodName, "("+hardwareLocation+") CIMHardwareClient is not running, will wait for CIMHardwareClient to connect to the CIMOM");
				// Woken either by a client refresh or by stopThread; the loop condition is checked
				// again after each wake.
				refreshCache.callWait();
			}

			// if we are no longer running, break out of the loop
			if (!threadRunning)
			{
				break;
			}

			if (wasClientSleeping)
			{
				HWLog.log.trace(this, methodName, "("+hardwareLocation+") CIMClient connection has been set up successfully, will now start indication listener.");
			}

			CIMClient cimomClient = null;
			try
			{
				cimomClient = hardwareClient.checkOutCimClientFromManager();
			}
			catch(CIMHardwareException che)
			{
				HWLog.log.trace(this, methodName, "("+hardwareLocation+") Unable to check out a CIMClient for the following reason (will try again): "+che.getMessage());
				// Waits up to 30 seconds, but a refresh or stop notification ends the wait early.
				refreshCache.callWait(WAIT_UNTIL_RESTART * 1000);
				continue;
			}
			
			// Attempt subscriptions
			try
			{
				// Cleared again right before subscribing, so only a refresh that arrives during
				// subscription counts as cached below.
				refreshCache.clearCache();
				// Attempt, and set the result of, the subscription process.
				isListening = subscribeForIndications(cimomClient);
			}
			catch(Throwable t)
			{
				// Any failure, including an unchecked one, leaves isListening false so the loop
				// backs off and retries.
				HWLog.log.exception(this, methodName, t);
			}

			// The checked-out client goes back to the manager whether subscription succeeded or
			// not.
			hardwareClient.checkInCimClientToManager(cimomClient);

			// If the indications were registered successfully then wait for a refresh.
			if (isListening && threadRunning)
			{
				// While subscribed, the thread sleeps here until a refresh or stop; the next pass
				// then rebuilds everything.
				refreshCache.callWait();
			}
			else if (!refreshCache.hasCachedRefresh() && threadRunning)
			{
				// Sleep for a specified period of time before trying again
				try { sleep(WAIT_UNTIL_RESTART * 1000); } catch (InterruptedException e) { }
			}
		}
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Performs a subscribe to SCMP CIM Indications for the hardware client for 
	 * Process and Instance events.
	 * @param cimomClient - The CIMOM client to use to create subscriptions.
	 * @return - returns true if all subscriptions were created successfully.
	 */
	private boolean subscribeForIndications(CIMClient cimomClient)
	{
		// Order matters: the listener must exist first, because createHandler calls
		// destroyHandler, which needs the notification client that addListener creates.
		debugMessage("subscribeForIndications()", "Indication listener registering as " + getIndicationHandlerName()
			+ " for the location of " + indicationDestination);
		try
		{
			addListener();
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.trace(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to add the indication listener to the CIMOM in order to receive indications: "+che.getMessage());
			return false;
		}

		try
		{
			// Every subscription below references this handler; any single failure returns false
			// and the whole set is retried on the next pass.
			handler = createHandler(cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a CIM handler in order to listen for indications: "+che.getMessage());
			return false;
		}
		
		CIMObjectPath creationFilter;
		try
		{
			creationFilter = getFilter("CIM_InstCreation", cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a creation event filter in order to listen for CIM_InstCreation indications: "+che.getMessage());
			return false;
		}

		try
		{
			creationSubscription = createSubscription(handler, creationFilter, cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a subscription for the CIM_InstCreation indications: "+che.getMessage());
			return false;
		}

		CIMObjectPath deletionFilter;
		try
		{
			deletionFilter = getFilter("CIM_InstDeletion", cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a deletion event filter in order to listen for CIM_InstDeletion indications: "+che.getMessage());
			return false;
		}

		try
		{
			deletionSubscription = createSubscription(handler, deletionFilter, cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a subscription for the CIM_InstDeletion indications: "+che.getMessage());
			return false;
		}

		CIMObjectPath modificationFilter;
		try
		{
			modificationFilter = getFilter("CIM_InstModification", cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a modification event filter in order to listen for CIM_InstModification indications: "+che.getMessage());
			return false;
		}

		try
		{
			modificationSubscription = createSubscription(handler, modificationFilter, cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a subscription for the CIM_InstModification indications: "+che.getMessage());
			return false;
		}

		CIMObjectPath processFilter;
		try
		{
			processFilter = getFilter("CIM_ProcessIndication", cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a process event filter in order to listen for CIM_ProcessIndication indications: "+che.getMessage());
			return false;
		}

		try
		{
			processSubscription = createSubscription(handler, processFilter, cimomClient);
		}
		catch(CIMHardwareException che)
		{
			HWLog.log.error(this, "subscribeForIndications()", "("+hardwareLocation+") Failed to create a subscription for the CIM_ProcessIndication indications: "+che.getMessage());
			return false;
		}

		HWLog.log.info(this, "subscribeForIndications()", "("+hardwareLocation+") Indication Registration Completed Successfully; will now start receiving indications");
		return true;
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Gets the name to give to the indication listener.
	 * @return - The name of the indication handler.
	 */
	private String getIndicationHandlerName()
	{
		String deviceType = stateMonitor.getHardwareDeviceType();
		String uniqueName = stateMonitor.getHardwareClient().getUniqueName();
		// Example: device type "X" and unique name "n1" give "XHWLn1". This is the handler's Name
		// key, so each client gets its own handler on the CIMOM.
		String indicationHandlerName = new StringBuffer(deviceType).append("HWL").append(uniqueName).toString();
		return indicationHandlerName;
	}
	
	protected abstract String getIndicationHandlerClassName();
	protected abstract String getIndicationFilterClassName();
	protected abstract String getIndicationSubscriptionClassName();

	//-------------------------------------------------------------------------------------------
	/**
	 * Creates the default indication listener for CIM_*.
	 * @param cc - The CIMClient to use to create the indication listener.
	 * @return - An object path pointing to the indication listener.
	 * @throws CIMHardwareException - CIM extended exceptions.
	 */
	private CIMObjectPath createHandler(CIMClient cc)
		throws CIMHardwareException
	{
		String handlerClassName = getIndicationHandlerClassName();
		CIMObjectPath cimObjectPath = null;

		cimObjectPath = new CIMObjectPath(handlerClassName, getCIMNamespace());
		CIMClass clazz = null;
		try
		{
			clazz = cc.getClass(cimObjectPath, false);
		}
		catch (CIMException e)
		{
			debugMessage("createHandler()", "(" + hardwareLocation + ") Failed on request of the " + handlerClassName
				+ " class");
			HWLog.log.exception(this, "createHandler()", e);
			throw new CIMHardwareException("IWNH1350E", new String[] { e.getID(), this.hardwareLocation },
				"createHandler().2");
		}
		CIMInstance ci_instance = clazz.newInstance();
		ci_instance
			.setProperty("SystemCreationClassName", new CIMValue(handlerClassName, CIM_DT_STRING));
		ci_instance.setProperty("CreationClassName", new CIMValue(handlerClassName, CIM_DT_STRING));
		ci_instance.setProperty("SystemName", new CIMValue(handlerClassName, CIM_DT_STRING));
		ci_instance.setProperty("Name", new CIMValue(getIndicationHandlerName(), CIM_DT_STRING));
		ci_instance.setProperty("Destination", new CIMValue(indicationDestination, CIM_DT_STRING));

		// The key values come from the properties just set, so the path names exactly the instance
		// about to be created.
		cimObjectPath.setKeys(ci_instance.getKeyValuePairs());

		// Deletes any handler with the same keys, and the subscriptions that point at it, left
		// over from an earlier run, so the create below does not collide with them.
		destroyHandler(cimObjectPath);

		try
		{
			cc.createInstance(cimObjectPath, ci_instance);
			debugMessage("createHandler()", "(" + hardwareLocation + ") " + handlerClassName + " created in CIMOM: "
				+ cimObjectPath);
		}
		catch (CIMException e)
		{
			debugMessage("createHandler()", "(" + hardwareLocation + ") Failed to created " + handlerClassName
				+ " in CIMOM");
			HWLog.log.exception(this, "createHandler()", e);
			throw new CIMHardwareException("IWNH1350E", new String[] { e.getID(), this.hardwareLocation },
				"createHandler().3");
		}
		return cimObjectPath;
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Get's the filter object path using the specified filter type.
	 * @param type - The type of filter to get (i.e. CIM_InstModification).
	 * @param cc - The CIMClient to use for this operation.
	 * @return - An object path pointing to the filter.
	 * @throws CIMHardwareException - CIM extended exceptions.
	 */
	private CIMObjectPath getFilter(String type, CIMClient cc)
		throws CIMHardwareException
	{
		String filterClassName = getIndicationFilterClassName();
		CIMObjectPath filterClassCOP = new CIMObjectPath(filterClassName, getCIMNamespace());
		Enumeration filterEnum = null;
		CIMInstance instance = null;
		try
		{
			// Filters are not created here; they must already exist on the CIMOM and are looked up
			// by their Name property.
			filterEnum = cc.enumInstances(filterClassCOP, true, false);
		}
		catch (CIMException e)
		{
			debugMessage("getFilter(String)", "(" + hardwareLocation + ") Failed to get filter instance for "
				+ filterClassName);
			HWLog.log.exception(this, "getFilter(String)", e);
			throw new CIMHardwareException("IWNH1350E", new String[] { e.getID(), this.hardwareLocation },
				"getFilter(String).1");
		}

		while (filterEnum.hasMoreElements())
		{
			instance = (CIMInstance) filterEnum.nextElement();
			String compareType = "" + instance.getProperty("Name").getValue().getValue();
			// The first filter whose Name equals the type wins; if none matches, the IWNH0003E
			// exception below is thrown.
			if (type.equals(compareType))
			{
				CIMObjectPath cimObjectPath = createCOP(instance);
				debugMessage("getFilter(String)", "(" + hardwareLocation + ") " + filterClassName
					+ " retrieved from CIMOM for type " + type + ": " + cimObjectPath);
				return cimObjectPath;
			}
		}
		throw new CIMHardwareException("IWNH0003E", new String[] { filterClassName }, "getFilter(String).2");
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Creates a subscription to an indication filter.
	 * @param handler - The handler that will receive the indications.
	 * @param filter - The object path of the filter to subscribe to.
	 * @param cc - The CIMClient to use for this operation.
	 * @return - Returns the object path needed to maintain this subscription.
	 * @throws CIMHardwareException - CIM extended exceptions.
	 */
	private CIMObjectPath createSubscription(CIMObjectPath handler, CIMObjectPath filter, CIMClient cc)
		throws CIMHardwareException
	{
		String indSubscriptionClassName = getIndicationSubscriptionClassName();
		CIMObjectPath subscriptionCOP = new CIMObjectPath(indSubscriptionClassName,
			getCIMNamespace());
		CIMObjectPath cimObjectPath = null;
		CIMClass clazz = null;
		try
		{
			clazz = cc.getClass(subscriptionCOP, false);
		}
		catch (CIMException e)
		{
			debugMessage("createSubscription()", "(" + hardwareLocation + ") Failed to retrieve the "
				+ indSubscriptionClassName + " class from the CIMOM");
			HWLog.log.exception(this, "createSubscription()", e);
			throw new CIMHardwareException("IWNH1350E", new String[] { e.getID(), this.hardwareLocation },
				"createSubscription().2");
		}
		CIMInstance instance = clazz.newInstance();
		// The subscription's keys are the Filter and Handler references, so one subscription
		// exists per filter and handler pair.
		instance.setProperty("Filter", new CIMValue(filter, CIM_DT_REFERENCE));
		instance.setProperty("Handler", new CIMValue(handler, CIM_DT_REFERENCE));
		// The class path object itself is given the keys and returned; it is not copied first.
		cimObjectPath = subscriptionCOP;
		cimObjectPath.setKeys(instance.getKeyValuePairs());

		try
		{
			cc.createInstance(cimObjectPath, instance);
			debugMessage("createSubscription()", "(" + hardwareLocation + ") Subscription created for " + filter);
		}
		catch (CIMException e)
		{
			debugMessage("createSubscription()", "(" + hardwareLocation + ") Failed to created a "
				+ indSubscriptionClassName + " instance on the CIMOM");
			HWLog.log.exception(this, "createSubscription()", e);
			throw new CIMHardwareException("IWNH1350E", new String[] { e.getID(), this.hardwareLocation },
				"createSubscription().3");
		}
		return cimObjectPath;
	}

	//-------------------------------------------------------------------------------
	/**
	 * Adds this Indication Monitor as a CIM Indication listener.
	 * @throws CIMHardwareException - CIM extended exceptions.
	 */
	private final synchronized void addListener()
		throws CIMHardwareException
	{
		// Runs only while no server exists, so repeated subscription passes reuse the same
		// listener and port.
		if (indicationServer == null)
		{
			// create a client to send the indications to
			CIMHardwareClient hardwareClient = (CIMHardwareClient) stateMonitor.getHardwareClient();

			try
			{
				// The notification client is created before the server; on failure nothing has
				// been started yet, so only the exception is thrown.
				_notificationCimClient = CIMHardwareClient.createCimClient(
						hardwareClient.getNotificationNameSpace(),
						hardwareClient.getUsername(), hardwareClient.getPassword());
			}
			catch(CIMException ce)
			{
				debugMessage("addListener()", "(" + hardwareLocation + ") Failed to create the notification CIMClient");
				HWLog.log.exception(this, "addListener()", ce);
				throw new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), this.hardwareLocation }, "addListener().1");
			}

			// now create the server to listen on.
			CIMIndicationListenertList listeners = new CIMIndicationListenertList();
			listeners.addListener(this);
			eventDispatcher = new CIMEventDispatcher(listeners);
			CIMIndicationHandler handler = new CIMIndicationHandler(eventDispatcher);
			
			try
			{
				// Binds the notification port; a failure here, for example a port already in use,
				// goes to the cleanup below.
				indicationServer = new HttpServerConnection(new HttpConnectionHandler(handler), notificationPort);
				indicationServer.setName("CIMListener:"+stateMonitor.getHardwareClient().getUniqueName());
				indicationServer.start();
			}
			catch(Throwable t)
			{
				HWLog.log.exception(this, "addListener():Throwable", t);
				
				try
				{
					CIMHardwareClient.closeCimClient(_notificationCimClient, hardwareLocation);
					eventDispatcher.kill();
					if(indicationServer!=null) indicationServer.close();
				}
				catch(Throwable t2)
				{
					HWLog.log.exception(this, "addListener():close", t2);
				}
				
				// Both fields are reset so the next pass sees no server and tries the whole setup
				// again.
				indicationServer = null;
				_notificationCimClient = null;
				throw new CIMHardwareException("IWNH1350E", new String[]{t.getMessage(), hardwareLocation}, "addListener().2", t);
			}
		}
	}

	//-------------------------------------------------------------------------------
	/**
	 * Removes this Indication Monitor as a CIM Indication Listener.
	 */
	private final synchronized void removeListener()
	{
		// Does nothing when no server was started; synchronized with addListener so setup and
		// teardown do not interleave.
		if (indicationServer != null)
		{
			if (_notificationCimClient != null)
			{
				try
				{
					_notificationCimClient.removeCIMListener(this);

					boolean closedSuccessfully = CIMHardwareClient.closeCimClient(_notificationCimClient, hardwareLocation);
					// Set to null only when removal and close succeed; if either throws, the field
					// keeps the client.
					_notificationCimClient = null;
					HWLog.log.info(this, "removeListener()", "(" + hardwareLocation + ") Notification CIMClient has been destroyed; closedSuccessfully="+closedSuccessfully);
				}
				catch(CIMException ce)
				{
					debugMessage("removeListener()", "(" + hardwareLocation + ") Failed to remove the Indication Listener from the CIMOM");
					HWLog.log.exception(this, "removeListener()", ce);
				}
				catch(Throwable t)
				{
					HWLog.log.exception(this, "removeListener():close_client", t);
				}
			}

			try
			{
				// The server is closed even if removing the client failed.
				indicationServer.close();
			}
			catch(Throwable t)
			{
				HWLog.log.exception(this, "removeListener():close_server", t);
			}

			try
			{
				if (eventDispatcher != null) eventDispatcher.kill();
				eventDispatcher = null;
			}
			catch(Throwable t)
			{
				HWLog.log.exception(this, "removeListener():kill_dispatcher", t);
			}
			
			debugMessage("removeListener()", "(" + hardwareLocation
				+ ") Removed IndicationMonitor as an CIM Indication Listener.  "
				+ "Should not receive any CIM Indication events.");
		}
	}

	//-------------------------------------------------------------------------------
	/**
	 * Destroys the CIM indication subscriptions: CIM_InstCreation; CIM_InstDeletion; 
	 * CIM_InstModification; CIM_ProcessIndication; handler.
	 */
	private final void destroySubscriptions()
	{
		// Without a notification client nothing can be deleted, so subscriptions stay on the
		// CIMOM.
		if (_notificationCimClient == null)
		{
			HWLog.log.error(this, "destroySubscriptions()", "(" + hardwareLocation + ") Notification CIMClient is NULL");
			return;
		}

		// These all throw CIMException; a failure is logged but nothing else can be done about it
		try
		{
			// Each deletion has its own try, so one failure does not stop the rest; a subscription
			// never created here fails and is logged.
			_notificationCimClient.deleteInstance(creationSubscription);
			HWLog.log.debug(this, "destroySubscriptions()", "(" + hardwareLocation + ") Creation subscription has been deleted: " + creationSubscription.toString());
		}
		catch(Exception e)
		{
			HWLog.log.error(this, "destroySubscriptions()", "(" + hardwareLocation + ") Creation subscription has NOT been deleted: " + creationSubscription);
			HWLog.log.exception(this, "destroySubscriptions():creationSubscription", e);
		}

		try
		{
			_notificationCimClient.deleteInstance(deletionSubscription);
			HWLog.log.debug(this, "destroySubscriptions()", "(" + hardwareLocation + ") Deletion subscription has been deleted: " + deletionSubscription.toString());
		}
		catch(Exception e)
		{
			HWLog.log.error(this, "destroySubscriptions()", "(" + hardwareLocation + ") Deletion subscription has NOT been deleted: " + deletionSubscription);
			HWLog.log.exception(this, "destroySubscriptions():deletionSubscription", e);
		}

		try
		{
			_notificationCimClient.deleteInstance(modificationSubscription);
			HWLog.log.debug(this, "destroySubscriptions()", "(" + hardwareLocation + ") Modification subscription has been deleted: " + modificationSubscription.toString());
		}
		catch(Exception e)
		{
			HWLog.log.error(this, "destroySubscriptions()", "(" + hardwareLocation + ") Modification subscription has NOT been deleted: " + modificationSubscription);
			HWLog.log.exception(this, "destroySubscriptions():modificationSubscription", e);
		}

		try
		{
			_notificationCimClient.deleteInstance(processSubscription);
			HWLog.log.debug(this, "destroySubscriptions()", "(" + hardwareLocation + ") Process subscription has been deleted: " + processSubscription.toString());
		}
		catch(Exception e)
		{
			HWLog.log.error(this, "destroySubscriptions()", "(" + hardwareLocation + ") Process subscription has NOT been deleted: " + processSubscription);
			HWLog.log.exception(this, "destroySubscriptions():processSubscription", e);
		}

		try
		{
			// The handler is deleted last, after the subscriptions that reference it.
			_notificationCimClient.deleteInstance(handler);			
			HWLog.log.debug(this, "destroySubscriptions()", "(" + hardwareLocation + ") Handler has been deleted: " + handler.toString());
		}
		catch(Exception e)
		{
			HWLog.log.exception(this, "destroySubscriptions():handler", e);
		}
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Deletes a handler.
	 * @param handler - cim object path pointing to the handler.
	 */
	private final void destroyHandler(CIMObjectPath handler)
	{
		if (_notificationCimClient == null)
		{
			HWLog.log.error(this, "destroyHandler()", "(" + hardwareLocation + ") Notification CIMClient is NULL");
			return;
		}

		String subClassName = getIndicationSubscriptionClassName();
		CIMObjectPath subscriptionCOP = new CIMObjectPath(subClassName, getCIMNamespace());
		Enumeration subEnum = null;

		try
		{
			subEnum = _notificationCimClient.enumInstances(subscriptionCOP, true, false);
		}
		catch (CIMException ce)
		{
			HWLog.log.error(this, "destroyHandler()", "(" + hardwareLocation + ") Unable to get subscription instances for "+subClassName);
			HWLog.log.exception(this, "destroyHandler():enumInstances", ce);
		}
		
		// If enumeration failed, subEnum stays null, the scan is skipped, and the handler delete
		// is still tried.
		while(subEnum!=null && subEnum.hasMoreElements())
		{
			CIMInstance instance = (CIMInstance) subEnum.nextElement();
			String sourceHandlerCip = "" + instance.getProperty("Handler").getValue().getValue();
			// Handlers are matched by comparing string forms of the object paths, not path
			// objects.
			String targetHandlerCipStr = "" + handler;
			if (targetHandlerCipStr.equals(sourceHandlerCip))
			{
				CIMObjectPath cimObjectPath = createCOP(instance);
				HWLog.log.debug(this, "destroyHandler()", "(" + hardwareLocation + ") " + subClassName+ " retrieved from CIMOM: " + cimObjectPath);

				try
				{
					_notificationCimClient.deleteInstance(cimObjectPath);
					HWLog.log.debug(this, "destroyHandler()", "(" + hardwareLocation + ") Subscription has been deleted: " + cimObjectPath.toString());
				}
				catch (CIMException e)
				{
					HWLog.log.exception(this, "destroyHandler():subscr", e);
				}
			}
		}

		try
		{
			// A missing handler throws here; this is logged only, so a first-time create goes
			// ahead.
			_notificationCimClient.deleteInstance(handler);
			HWLog.log.debug(this, "destroyHandler()", "(" + hardwareLocation + ") Handler has been deleted: " + handler.toString());
		}
		catch (CIMException ce)
		{
			HWLog.log.exception(this, "destroyHandler():handler", ce);
		}
	}
	
	//-------------------------------------------------------------------------------------------
	/**
	 * Creates a cim object path from the specified instance.
	 * @param instance - The cim instance to build the object path from.
	 * @return - CIMObjectPaht.
	 */
	private CIMObjectPath createCOP(CIMInstance instance)
	{
		CIMObjectPath cimObjectPath = new CIMObjectPath(instance.getClassName());
		// The namespace is set from the hardware client, not taken from the instance.
		cimObjectPath.setNameSpace(getCIMNamespace());
		cimObjectPath.setKeys(instance.getKeyValuePairs());
		return cimObjectPath;
	}

	//-------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see org.sblim.wbem.client.indications.CIMListener#indicationOccured(org.sblim.wbem.client.indications.CIMEvent)
	 */
	public final void indicationOccured(CIMEvent indication)
	{
		// Indications are forwarded to the state monitor on the listener thread, not on this
		// monitor's thread.
		stateMonitor.indicationOccured(indication);
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Logs a debug message.
	 * @param methodName The name of the calling method.
	 * @param methodData The message to write to the log.
	 */
	private void debugMessage(String methodName, String methodData)
	{
		HWLog.log.trace(this, methodName, methodData);
	}
}
