/*
 * Keeps a set of CIM indication subscriptions alive on a CIMOM and passes each received indication
 * on to a CIMStateMonitor. The thread body run() first finds a host name and builds a destination
 * URL from it, the notification port and the hardware client's unique name. It then loops: wait
 * until the hardware client is running, check out a CIMClient, subscribe, check the client back
 * in, and block until a refresh notification arrives or a 30-second retry delay ends. Subscribing
 * starts an HTTP server on the notification port, whose dispatcher calls indicationOccured.
 * Depending on the conversion tools for the location, it then registers either one listener
 * destination, filter and subscription, or one handler with four filtered subscriptions. The
 * created object paths are kept in fields so destroySubscriptions can delete them through the
 * notification CIMClient, which removeListener then closes; subclasses say whether indications are
 * enabled and which class names to use.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.common.hw.base.HardwareProperties;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.hw.ConcurentRefreshCache;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionToolsFactory;
import com.ibm.csm.server.hw.svc.cim.tools.PegasusConversionTools;
import com.ibm.csm.server.hw.svc.cim.tools.ProfileTimeoutException;
import com.ibm.csm.server.log.HWLog;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import org.sblim.wbem.cim.CIMClass;
import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.client.CIMClient;
import org.sblim.wbem.client.indications.CIMEvent;
import org.sblim.wbem.client.indications.CIMEventDispatcher;
import org.sblim.wbem.client.indications.CIMIndicationHandler;
import org.sblim.wbem.client.indications.CIMIndicationListenertList;
import org.sblim.wbem.client.indications.CIMListener;
import org.sblim.wbem.http.HttpConnectionHandler;
import org.sblim.wbem.http.HttpServerConnection;

/**
 * Abstract thread which subscribes for CIM indications on the CIMOM. Listens for events and forwards
 * them to the state monitor.
 */
public abstract class CIMIndicationMonitor extends Thread implements CIMListener,
		ICIMClientRefreshListener {
	// this is in seconds
	private static final int WAIT_HOSTNAME_LOOKUP_FAILURE = 5; // used if we fail to get the
	// server's host name
	private static final CIMDataType CIM_DT_STRING = new CIMDataType(8);
	/**
	 * Data type for reference values; used for the Filter and Handler properties in
	 * createSubscription.
	 */
	private static final CIMDataType CIM_DT_REFERENCE = new CIMDataType(14);
	/**
	 * Seconds to wait before retrying a failed check-out or subscription; it is multiplied by 1000
	 * where passed to sleep or callWait.
	 */
	private static final int WAIT_UNTIL_RESTART = 30;

	/**
	 * Source of the hardware client, its namespace and its device type, and the receiver of every
	 * indication passed to indicationOccured.
	 */
	private CIMStateMonitor stateMonitor = null;
	/**
	 * Port the indication HTTP server binds to; it is also part of indicationDestination.
	 */
	private int notificationPort = -1;
	private String indicationDestination = null;
	/**
	 * True only after subscribeForIndications succeeds in the current pass; it is reset at the
	 * start of each pass.
	 */
	private boolean isListening = false;
	/**
	 * Loop flag for run(): set true when run starts with indications enabled, and cleared by
	 * stopThread.
	 */
	private boolean threadRunning = false;
	/**
	 * Carries wake-ups from cimClientRefresh and stopThread to the waits in run().
	 */
	private ConcurentRefreshCache refreshCache = null;
	/**
	 * Location of the hardware client; it appears in log messages and is used to find the CIMOM
	 * host and the conversion tools.
	 */
	private String hardwareLocation = null;
	/**
	 * A separate CIMClient on the notification namespace, created by addListener.
	 * destroySubscriptions, destroyHandler and the 1.2-way class lookup all go through it, and
	 * removeListener closes it and sets it to null.
	 */
	private CIMClient _notificationCimClient = null;
	/**
	 * Handler path from createHandler in the 1.0 way; destroySubscriptions deletes it.
	 */
	private CIMObjectPath handler = null;
	/**
	 * Paths of the four subscriptions made in the 1.0 way, one per filter type;
	 * destroySubscriptions deletes them.
	 */
	private CIMObjectPath creationSubscription = null;
	private CIMObjectPath deletionSubscription = null;
	private CIMObjectPath modificationSubscription = null;
	private CIMObjectPath processSubscription = null;
	/**
	 * Paths of the listener destination and subscription created in the 1.2 way;
	 * destroySubscriptions deletes both and then clears them.
	 */
	private CIMObjectPath indicationListenerCOP = null;
	private CIMObjectPath indicationSubscriberCOP = null;
	/**
	 * HTTP server that receives indications. While it is non-null addListener does nothing, and
	 * removeListener sets it back to null.
	 */
	private HttpServerConnection indicationServer = null;
	/**
	 * Dispatcher between the server's handler and this listener; it is killed with the server in
	 * removeListener or after a failed start.
	 */
	private CIMEventDispatcher ced = null;

	/**
	 * Only records its inputs; nothing happens on the CIMOM until start() runs run(). aStateMon
	 * must already have its hardware client, because the location is read from it here.
	 */
	public CIMIndicationMonitor(CIMStateMonitor aStateMon, int notPort) {
		super("CIMIndicationMon");
		stateMonitor = aStateMon; // This is needed for handling the indications
		notificationPort = notPort; // The port used to receive indications...
		// Location appended to other state monitor log messages
		hardwareLocation = aStateMon.getHardwareClient().getHardwareLocation();
		refreshCache = new ConcurentRefreshCache();  // This is used for signaling the runnable to refresh on the next iteration of the loop.  
       // Make sure we are able to cache refresh requests
		refreshCache.turnCacheNotifyOn();
	}

	/**
	 * Namespace of the state monitor's hardware client, which must be a CIMHardwareClient or the
	 * cast fails. Every path built in the 1.0 way and by createCOP uses it.
	 */
	private String getCIMNamespace() {
		return ((CIMHardwareClient) (stateMonitor.getHardwareClient())).getNameSpace();
	}

	/**
	 * @see ICIMClientRefreshListener#cimClientRefresh()
	 */
	public final void cimClientRefresh() {
		// Called when the hardware client's CIMClient is refreshed. The wake-up ends the callWait
		// in run(), whose loop then clears the cache and subscribes again.
		HWLog.log.info(this, "cimClientRefresh()", "("+hardwareLocation+") CIMClient refresh notification");
		// the notification is cached, so a refresh arriving while the
		// monitor is not waiting is still seen on the next wait
		refreshCache.callNotify();
		return;
	}

	/**
	 * Clearing the flag alone would leave run() blocked in callWait, so the notify wakes it to
	 * re-check threadRunning. A run() inside sleep is not woken; it sees the flag only when the
	 * sleep ends, up to WAIT_HOSTNAME_LOOKUP_FAILURE or WAIT_UNTIL_RESTART seconds later.
	 */
	public final void stopThread() {
		this.threadRunning = false;
		refreshCache.callNotify();
		return;
	}

	/**
	 * Final teardown, run once when the loop in run() exits.
	 */
	private final void destroyIndicationMonitor()
	{
		HWLog.log.info(this, "destroyIndicationMonitor()", "("+hardwareLocation+") Destroying the indication monitor");
		stopThread();
		// Subscriptions are deleted through the notification CIMClient, so this must come before
		// removeListener, which closes that client and sets it to null.
		this.destroySubscriptions();
		this.removeListener();
		// The field is non-null here only when removeListener failed before it could set it to
		// null, so the client is closed this other way.
		if (_notificationCimClient != null) {
			boolean closedSuccessfully = CIMHardwareClient.closeCimClient(_notificationCimClient,
					hardwareLocation);
			// remove our CIMClient connection to the notification port
			HWLog.log.info(this, "stopThread()", "("+hardwareLocation+ ") Notification CIMClient has been destroyed; closedSuccessfully="+closedSuccessfully);
		}
		HWLog.log.info(this, "destroyIndicationMonitor()", "("+hardwareLocation+") Destruction of the indication monitor is now complete");
	}

	/**
	 * Checked once at the start of run(); false makes the thread end without ever subscribing.
	 */
	protected abstract boolean areIndicationsEnabled();

	/**
	 * Thread body: finds the destination host, then runs one subscription pass per loop until
	 * stopThread clears threadRunning, and finally tears everything down.
	 */
	public final void run() {
		// With indications disabled, threadRunning is never set and the teardown at the end of
		// run() is not reached.
		if (!areIndicationsEnabled()) {
			HWLog.log.error(this, "run()", "("+hardwareLocation+") Indications are DISABLED for this "+stateMonitor.getHardwareClient().getHardwareLayer().getHardwareLayerDeviceType()+" hardware layer");
		return;
		}
		threadRunning = true;

		// Get the hostname or IP address, as appropriate, for this system.
		String hostname = null;

		// Retries every WAIT_HOSTNAME_LOOKUP_FAILURE seconds until a host name is found or the
		// thread is stopped.
		while (hostname == null && threadRunning) {
			// A configured host name is used when HardwareProperties accepts it; otherwise the
			// local address is looked up.
			hostname = CSMConfiguration.get("communications.hostname");
			// Try to use the specified hostname
			if (!HardwareProperties.isValidHostName(hostname)) {
				hostname = null;
			}

			if (hostname == null) {
				hostname = "localhost";
				try {
					// Looks up the local address for the CIMOM host of this location; on success
					// its textual IP replaces the localhost default.
					InetAddress hostAddr = HardwareLayer.getLocalHost(CIMHardwareClient.getCimomHostName(hardwareLocation));
					if (hostAddr != null) {
						hostname = hostAddr.getHostAddress();
					} else {
						// With a null address the name stays localhost, which ends the loop.
						HWLog.log.info(this, "run()", "("+hardwareLocation+") InetAddress was null for localhost for target " +CIMHardwareClient.getCimomHostName(hardwareLocation));
					}
				} catch (Exception e) {
					HWLog.log.exception(this, "run()", e);
					// Any lookup failure clears the name, so the loop sleeps and tries again.
					hostname = null;
				}
			}
			if (hostname == null) {
				HWLog.log.trace(this, "run()", "Unable to obtain hardware hostname from the rmserver.properties file");
				try { // CONSTANT - 5 sec for wait hostname lookup failure
					sleep(1000 * WAIT_HOSTNAME_LOOKUP_FAILURE);
				} catch (InterruptedException e) {
					// ignore this
				}
			}
		}

		indicationDestination = "http" + "://" + hostname + ":" + notificationPort + "/" + stateMonitor.getHardwareClient().getUniqueName();
		HWLog.log.info(this, "run()", "("+hardwareLocation+") Indication destination created at " + indicationDestination);
		boolean printConnectedMsg = false;
		CIMHardwareClient hwClient = (CIMHardwareClient) (stateMonitor.getHardwareClient());
		// One pass per iteration: wait for the hardware client, check out a client, subscribe,
		// check the client in, clean up on failure, then wait.
		while (threadRunning) {
			printConnectedMsg = false;
			isListening = false;
			// A refresh that led to this pass is already being handled; left cached, it would end
			// the next wait at once and start another pass.
			refreshCache.clearCache(); // The cache is cleared because
			// we are re-subscribing.
			while (!stateMonitor.getHardwareClient().isRunning() && threadRunning) {
				// we need to wait until the CIMHardwareClient is running
				// successfully communicating with the CIMOM
				printConnectedMsg = true;
				HWLog.log.trace(this, "run()", "("+hardwareLocation+") CIMHardwareClient is not running, will wait for CIMHardwareClient to connect to the CIMOM");
				// Woken by cimClientRefresh or stopThread; the loop then re-checks isRunning and
				// threadRunning.
				refreshCache.callWait();
			}
			if (threadRunning == false) {
				// stop was requested while waiting
				break;
			}

			if (printConnectedMsg) {
				// only printed if we had to wait for the connection
				HWLog.log.trace(this, "run()", "("+hardwareLocation+") CIMClient connection has been set up successfully, will now start indication listener.");
			}

			CIMClient cClient;
			try {
				// A check-out failure is not fatal; the pass is retried after the timed wait
				// below.
				cClient = hwClient.checkOutCimClientFromManager();
			} catch (CIMHardwareException e) {
				HWLog.log.trace(this, "run()", "(" + hardwareLocation + ") Unable to check out a CIMClient for the following reason (will try again): " + e.getMessage());
				// Waits up to WAIT_UNTIL_RESTART seconds, or less if a refresh or stop arrives,
				// then restarts the pass from the top, including the isRunning wait.
				refreshCache.callWait(1000 * WAIT_UNTIL_RESTART);
				continue;
			}

			// not busting the loop is serious so we just catch everything when
			// setting up the indication listener
			// regardless of whether subscriptions were created or not
			try {
				// Cleared again just before subscribing, so only refreshes that arrive during or
				// after this subscription wake the wait at the end of the pass.
				refreshCache.clearCache();
				// A Throwable is caught and counted as not listening, so the check-in below still
				// happens and the thread keeps looping.
				isListening = subscribeForIndications(cClient);
			} catch (Throwable t) {
				HWLog.log.exception(this, "run()", t);
				isListening = false;
			}
			// Always returned to the manager after the attempt, whether it succeeded or not;
			// cleanup uses the notification CIMClient, not this one.
			hwClient.checkInCimClientToManager(cClient);

			// A partial subscription can leave created instances and a running HTTP server; both
			// are removed so the next pass starts from nothing. Subscriptions go first, because
			// removeListener closes the notification CIMClient they are deleted through.
			if (!isListening) {
				// clean up the subscriptions if they were only partially set up
				try {
					destroySubscriptions();
				} catch (Throwable t) {
					HWLog.log.exception(this, "run():destroySubscriptions()", t);
				}

				try {
					removeListener();
				} catch (Throwable t) {
					HWLog.log.exception(this, "run():removeListener()", t);
				}
			}

			// On success the thread blocks with no timeout, and only a refresh or stopThread
			// starts the next pass. That pass does not call destroySubscriptions first; the
			// deletes inside subscribeForIndications and createHandler remove instances with the
			// same keys.
			if (isListening && threadRunning) {
				// subscribed; wait for a refresh notification before
				// subscribing again
				refreshCache.callWait();
			} else {
				// as long as we don't already have a cached refresh request
				// we'll wait a few seconds and try again
				if (refreshCache.hasCachedRefresh() == false) {
					if (this.threadRunning) {
						try {
							sleep(1000 * WAIT_UNTIL_RESTART);
						} catch (InterruptedException e) {
							// ignore this
						}
					}
				}
			}
		}
		// Runs once the loop exits, including when stopThread arrived during the host name lookup.
		destroyIndicationMonitor();
		return;
	}

	/**
	 * Registers this monitor with the CIMOM through client and returns true only when every step
	 * succeeds. On false, some instances and the HTTP server may already exist, and run() removes
	 * them. most1_2 chooses which way to register.
	 */
	private boolean subscribeForIndications(CIMClient client) {
		HWLog.log.trace(this, "subscribeForIndications()", "Indication listener registering as " + getIndicationHandlerName() + " for the location of " + indicationDestination);
		// Stays true when the conversion tools cannot be determined, so a timeout or illegal
		// argument from the factory selects the 1.2 way. Only a successful lookup of tools that
		// are not a PegasusConversionTools selects the 1.0 way.
		boolean most1_2 = true;
		try {
			most1_2 = CIMConversionToolsFactory.getConversionTools(hardwareLocation) instanceof PegasusConversionTools;
		} catch (ProfileTimeoutException e) {
			HWLog.log.trace(this, "subscribeForIndications()", "Received a timeout exception trying to determine the version of the server");
		} catch (IllegalArgumentException e) {
			HWLog.log.trace(this, "subscribeForIndications()", "Received an illegal argument exception trying to determine the version of the server");
		}
		HWLog.log.trace(this, "subscribeForIndications()", "subscribing for indications: version12 = " + most1_2);
		if (most1_2) {
			HWLog.log.trace(this, "subscribeForIndications()", "subscribing for indications in the 1.2 way");
			HWLog.log.trace(this, "subscribeForIndications()", "Adding this class as a listener to the CIMClient...");
			try {
				// Must come first: it creates the notification CIMClient used a few lines below to
				// read the listener destination class.
				addListener(false);
			} catch (CIMHardwareException e) {
				HWLog.log.trace(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to add the indication listener to the CIMOM in order to receive indications: " + e.getMessage());
				return false;
			}

			HWLog.log.trace(this, "subscribeForIndications()", "Retrieving the indication listener CIMInstance...");
			CIMInstance listener = null;
			CIMObjectPath handler = new CIMObjectPath("CIM_ListenerDestinationCIMXML");
			// The class is read through the notification CIMClient, while the instance itself is
			// deleted and created through client.
			listener = _notificationCimClient.getClass(handler,false, false, false, null).newInstance();
			// CreationClassName and SystemName set here are overwritten by the updateProperty
			// calls further down. The instance ends with CIM_ListenerDestinationCIMXML and the
			// host of client's namespace.
			listener.setProperty("CreationClassName", new CIMValue("CIM_IndicationHandlerCIMXML", CIMDataType.getPredefinedType(8)));
			listener.setProperty("SystemCreationClassName", new CIMValue("CIM_ComputerSystem", CIMDataType.getPredefinedType(8)));
			listener.setProperty("Name", new CIMValue(getIndicationHandlerName(), CIMDataType.getPredefinedType(8)));
			
			try {
				// SystemName and Destination come from indicationDestination; if it does not parse
				// as a URL, the error is logged and Destination stays unset.
				URL destURL = new URL(indicationDestination);		
				listener.setProperty("SystemName", new CIMValue(destURL.getHost(), CIMDataType.getPredefinedType(8)));
				listener.setProperty("Destination", new CIMValue(indicationDestination, CIMDataType.getPredefinedType(8)));
			} catch (MalformedURLException e) {
				HWLog.log.exception(this, "subscribeForIndications()", e);
			}
							
			listener.updateProperty(new CIMProperty("CreationClassName", new CIMValue("CIM_ListenerDestinationCIMXML", new CIMDataType(8))));
			listener.updateProperty(new CIMProperty("SystemName", new CIMValue(client.getNameSpace().getHost(), new CIMDataType(8))));
			HWLog.log.trace(this, "subscribeForIndications()", "Found listener instance of: " + listener);
			try {
				// Removes an instance with the same keys left from an earlier pass or run, so the
				// create below does not collide. A failure, for example when none exists, is only
				// logged at debug level.
				client.deleteInstance(listener.getObjectPath());
				HWLog.log.info(this, "subscribeForIndications()", "Successfully deleted the listener instance: " + (listener.getObjectPath().toString()));
			} catch (CIMException cex) {
				HWLog.log.debug(this, "subscribeForIndications()", "Unable to delete the listener instance: " + (listener.getObjectPath().toString()) + "; error=" + cex.getMessage());
			}
			try {
				HWLog.log.trace(this, "subscribeForIndications()", "Creating listener instance on the server...");
				// The returned path is kept so destroySubscriptions can delete the listener, and
				// so the subscription below can use it as its Handler.
				indicationListenerCOP = client.createInstance(listener.getObjectPath(), listener);
			} catch (CIMException e) {
				HWLog.log.error(this, "subscribeForIndications()", "Unable to create a listener on the server.");
				HWLog.log.exception(this, "subscribeForIndications()", e);
				return false;
			}
			HWLog.log.info(this, "subscribeForIndications()", "Successfully created listener on " + client.getNameSpace().getHost());
			HWLog.log.trace(this, "subscribeForIndications()", "Creating indication filter...");
			// A filter that selects every CIM_Indication in client's namespace, with a fixed Name.
			CIMInstance instance = client.getClass(new CIMObjectPath("CIM_IndicationFilter", client.getNameSpace().getNameSpace())).newInstance();
			instance.updateProperty(CIMUtils.createProperty("CreationClassName", "CIM_IndicationFilter"));
			instance.updateProperty(CIMUtils.createProperty("Name", "InstanceCreationTPCR"));
			instance.updateProperty(CIMUtils.createProperty("Query", "SELECT * FROM CIM_Indication"));
			instance.updateProperty(CIMUtils.createProperty("QueryLanguage", "WQL"));
			instance.updateProperty(CIMUtils.createProperty("SourceNamespace", client.getNameSpace().getNameSpace()));
			instance.updateProperty(CIMUtils.createProperty("SystemName", null));
			instance.updateProperty(CIMUtils.createProperty("SystemCreationClassName", "CIM_ComputerSystem"));
			try {
				HWLog.log.trace(this, "subscribeForIndications()", "Creating indication filter on server: " + instance);
				// The failure is logged but does not end the attempt, since the enumeration below
				// can still find a filter, for example one created by an earlier pass.
				client.createInstance(instance.getObjectPath(), instance);
			} catch (CIMException e) {
				HWLog.log.error(this, "subscribeForIndications()", "Unable to create a filter on the server - should be able to recover");
				HWLog.log.exception(this, "subscribeForIndications()", e);
			}
			Enumeration e;
			try {
				HWLog.log.trace(this, "subscribeForIndications()", "Listing all indication filters on the server...");
				// Failing to list the filters ends the attempt with false.
				e = client.enumerateInstances(new CIMObjectPath("CIM_IndicationFilter", client.getNameSpace().getNameSpace()));
			} catch (CIMException ce) {
				HWLog.log.error(this, "subscribeForIndications()", "Unable to get indication filters!!");
				HWLog.log.exception(this, "subscribeForIndications()", ce);
				return false;
			}
			// Only the first filter returned by the enumeration is used for the subscription; if
			// there is none, subscribing fails.
			if (e.hasMoreElements()) {
				CIMInstance filterInstance = (CIMInstance) e.nextElement();
				CIMObjectPath filterCOP = new CIMObjectPath("CIM_IndicationSubscription", client.getNameSpace().getNameSpace());
				CIMClass cc = null;
				try {
					cc = client.getClass(filterCOP, false, false);
				} catch (CIMException ex) {
					HWLog.log.error(this, "subscribeForIndications()", "Unable to retrieve the subscription classes");
					HWLog.log.exception(this, "subscribeForIndications()", ex);
					return false;
				}
				CIMInstance ci = cc.newInstance();
				// The subscription links that filter to the listener destination created above
				// through two reference properties.
				ci.updateProperty(CIMUtils.createPropertyRef("Filter", filterInstance.getObjectPath()));
				ci.updateProperty(CIMUtils.createPropertyRef("Handler", indicationListenerCOP));
				try {
					// Same pre-delete as for the listener: an existing subscription with these
					// keys is removed, and failures are only logged.
					client.deleteInstance(ci.getObjectPath());
					HWLog.log.info(this, "subscribeForIndications()", "Successfully deleted the subscriber instance: " + (ci.getObjectPath().toString()));
				} catch (CIMException cex) {
					HWLog.log.debug(this, "subscribeForIndications()", "Unable to delete the subscriber instance: " + (ci.getObjectPath().toString()) + "; error=" + cex.getMessage());
				}
				try {
					HWLog.log.trace(this, "subscribeForIndications()", "subscriber - " + ci.getObjectPath() + " instance=" + ci);
					// Stored so destroySubscriptions can delete it. A failure here returns false
					// with the listener still on the CIMOM, for run() to remove.
					indicationSubscriberCOP = client.createInstance(ci.getObjectPath(), ci);
					HWLog.log.trace(this, "subscribeForIndications()", "Finished creating subscription: subscriber=" + indicationSubscriberCOP.toString());
				} catch (CIMException ex) {
					HWLog.log.error(this, "subscribeForIndications()", "Unable to create new subscription...");
					HWLog.log.exception(this, "subscribeForIndications()", ex);
					return false;
				}
			} else {
				HWLog.log.error(this, "subscribeForIndications()", "Could not locate cim indication filter on the CIMOM!");
				return false;
			}
		} else {
			// The handler, filter lookups and subscriptions use the class names supplied by the
			// subclass and the hardware client's namespace.
			HWLog.log.trace(this, "subscribeForIndications()", "subscribing for indications in the 1.0 way");
			try {
				// Creates the notification CIMClient that createHandler needs; destroyHandler,
				// called inside it, returns early when that client is null.
				addListener(false);
			} catch (CIMHardwareException e) {
				HWLog.log.trace(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to add the indication listener to the CIMOM in order to receive indications: " + e.getMessage());
				return false;
			}
			try {
				// The handler path is stored in the field so destroySubscriptions can delete it
				// even if a later step fails.
				handler = createHandler(client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a CIM handler in order to listen for indications: " + e.getMessage());
				return false;
			}
			CIMObjectPath filter = null;
			try {
				// Filters are only looked up by Name, never created here, so each of the four must
				// already exist on the CIMOM. Each filter then gets its own subscription; any
				// failure returns false and leaves the earlier ones for run() to delete.
				filter = getFilter("CIM_InstCreation", client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a creation event filter in order to listen for CIM_InstCreation indications: " + e.getMessage());
				return false;
			}
			try {
				creationSubscription = createSubscription(handler, filter, client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a subscription for the CIM_InstCreation indications: " + e.getMessage());
				return false;
			}
			CIMObjectPath filter2 = null;
			try {
				filter2 = getFilter("CIM_InstDeletion", client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a deletion event filter in order to listen for CIM_InstDeletion indications: " + e.getMessage());
				return false;
			}
			try {
				deletionSubscription = createSubscription(handler, filter2, client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a subscription for the CIM_InstDeletion indications: " + e.getMessage());
				return false;
			}
			CIMObjectPath filter3 = null;
			try {
				filter3 = getFilter("CIM_InstModification", client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a modification event filter in order to listen for CIM_InstModification indications: " + e.getMessage());
				return false;
			}
			try {
				modificationSubscription = createSubscription(handler, filter3, client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a subscription for the CIM_InstModification indications: " + e.getMessage());
				return false;
			}
			CIMObjectPath filter4 = null;
			try {
				filter4 = getFilter("CIM_ProcessIndication", client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a process event filter in order to listen for CIM_ProcessIndication indications: " + e.getMessage());
				return false;
			}
			try {
				processSubscription = createSubscription(handler, filter4, client);
			} catch (CIMHardwareException e) {
				HWLog.log.error(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to create a subscription for the CIM_ProcessIndication indications: " + e.getMessage());
				return false;
			}
			try {
				// The server started by the call at the start of this branch is still set, so this
				// call returns without changes.
				addListener(false);
			} catch (CIMHardwareException e) {
				HWLog.log.trace(this, "subscribeForIndications()", "(" + hardwareLocation + ") Failed to add the indication listener to the CIMOM in order to receive indications: " + e.getMessage());
				return false;
			}
		}
		HWLog.log.info(this, "subscribeForIndications()", "("+ hardwareLocation + ") Indication Registration Completed Successfully; will now start receiving indications");
		return true;
	}

	/**
	 * Name of the handler or listener destination: the device type, then HWL, then the unique
	 * name. For example, type X and unique name node1 give XHWLnode1.
	 */
	private String getIndicationHandlerName() {
		return new StringBuffer(stateMonitor.getHardwareDeviceType()).append("HWL").append(stateMonitor.getHardwareClient().getUniqueName()).toString();
	}

	/**
	 * Handler class used by createHandler in the 1.0 way.
	 */
	protected abstract String getIndicationHandlerClassName();

	/**
	 * Filter class whose instances getFilter searches by Name.
	 */
	protected abstract String getIndicationFilterClassName();

	/**
	 * Subscription class used by createSubscription and enumerated by destroyHandler.
	 */
	protected abstract String getIndicationSubscriptionClassName();

	// returns the objectpath to the subscription handler instance
	private CIMObjectPath createHandler(CIMClient cClient) throws CIMHardwareException {
		// Builds a handler instance in the CIM namespace that points at indicationDestination,
		// deletes any earlier handler with the same keys together with its subscriptions, then
		// creates it. It throws CIMHardwareException when the class cannot be read or the create
		// fails.
		String className = getIndicationHandlerClassName();
		// this is the indication handler classname in the cim
		// namespace
		CIMObjectPath path = new CIMObjectPath(className, getCIMNamespace());

		CIMClass ccClass = null;
		try {
			ccClass = cClient.getClass(path, false);
		} catch (CIMException ce) {
			// failed getting the indication handler class?
			debugMessage("createHandler()", "(" + hardwareLocation + ") Failed on request of the " + className + " class");
			HWLog.log.exception(this, "createHandler()", ce);
			throw new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), hardwareLocation }, "createHandler().2");
		}
		// got the indication handler class, now make an instance of it
		CIMInstance ciHandler = ccClass.newInstance();

		// creating it with the destination-servlet name
		ciHandler.setProperty("SystemCreationClassName", new CIMValue(className, CIM_DT_STRING));
		// SystemCreationClassName, CreationClassName and SystemName all hold the handler class
		// name.
		ciHandler.setProperty("CreationClassName", new CIMValue(className, CIM_DT_STRING));
		ciHandler.setProperty("SystemName", new CIMValue(className, CIM_DT_STRING));

		// Name holds getIndicationHandlerName, so repeated passes on the same hardware client
		// produce the same keys.
		ciHandler.setProperty("Name", new CIMValue(getIndicationHandlerName(), CIM_DT_STRING));

		// the destination it is listening on for indications
		ciHandler.setProperty("Destination", new CIMValue(indicationDestination, CIM_DT_STRING));

		// keys generated from the properties
		path.setKeys(ciHandler.getKeyValuePairs());

		// destroy any handler we may have created previously...
		destroyHandler(path);

		// path now carries the keys, so it is the reference that each subscription later stores in
		// its Handler property.
		try {
			// Create the indication handler on the CIMOM
			cClient.createInstance(path, ciHandler);
			debugMessage("createHandler()", "(" + hardwareLocation + ") " + className+ " created in CIMOM: " + path);

			return path;
		} catch (CIMException ce) {
			debugMessage("createHandler()", "(" + hardwareLocation + ") Failed to created " + className + " in CIMOM");
			HWLog.log.exception(this, "createHandler()", ce);
			throw new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), hardwareLocation }, "createHandler().3");
		}

	}

	/**
	 * Finds an existing filter whose Name equals filterType and returns a path to it; it never
	 * creates one. It throws IWNH0003E with the class name when no instance matches, and IWNH1350E
	 * when the enumeration fails.
	 */
	private CIMObjectPath getFilter(String filterType, CIMClient cClient) throws CIMHardwareException {

		String className = getIndicationFilterClassName();

		CIMObjectPath path = new CIMObjectPath(className, getCIMNamespace());

		Enumeration e = null;

		try {
			// depth is true
			e = cClient.enumInstances(path, true, false);
		} catch (CIMException ce) {
			debugMessage("getFilter(String)", "(" + hardwareLocation + ") Failed to get filter instance for " + className);
			HWLog.log.exception(this, "getFilter(String)", ce);
			throw new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), hardwareLocation }, "getFilter(String).1");
		}

		while (e.hasMoreElements()) {

			CIMInstance ci = (CIMInstance) e.nextElement();

			// Name is compared as text: appending the value to an empty buffer turns a null value
			// into the string null, so such an instance never matches a type like
			// CIM_InstCreation.
			if (filterType.equals(new StringBuffer().append("").append(ci.getProperty("Name").getValue().getValue()).toString())) {

				// The first match wins; later instances with the same Name are ignored.
				CIMObjectPath cop = createCOP(ci);
				debugMessage("getFilter(String)", "(" + hardwareLocation + ") " + className + " retrieved from CIMOM for type " + filterType + ": " + cop);
				return cop;

			}

		}

		throw new CIMHardwareException("IWNH0003E", new String[] { className }, "getFilter(String).2");

	}

	/**
	 * Creates one subscription instance that links filterPath to handlerPath and returns its path,
	 * whose keys come from the two references. It throws CIMHardwareException when the class
	 * cannot be read or the create fails.
	 */
	private CIMObjectPath createSubscription(CIMObjectPath handlerPath, CIMObjectPath filterPath, CIMClient cClient) throws CIMHardwareException {

		String className = getIndicationSubscriptionClassName();

		CIMObjectPath path = new CIMObjectPath(className, getCIMNamespace());

		CIMClass ccSubs = null;
		try {
			ccSubs = cClient.getClass(path, false);

		} catch (CIMException ce) {
			debugMessage("createSubscription()", "(" + hardwareLocation + ") Failed to retrieve the " + className + " class from the CIMOM");
			HWLog.log.exception(this, "createSubscription()", ce);
			throw new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), hardwareLocation }, "createSubscription().2");
		}

		CIMInstance ciSubs = ccSubs.newInstance();
		ciSubs.setProperty("Filter", new CIMValue(filterPath, CIM_DT_REFERENCE));
		ciSubs.setProperty("Handler", new CIMValue(handlerPath, CIM_DT_REFERENCE));

		// generate the keys from the instance properties
		path.setKeys(ciSubs.getKeyValuePairs());

		try {
			// There is no delete first here, as there is in createHandler; existing subscriptions
			// for this handler were already removed by destroyHandler during createHandler.
			cClient.createInstance(path, ciSubs);
			debugMessage("createSubscription()", "(" + hardwareLocation + ") Subscription created for " + filterPath);
			return path;
		} catch (CIMException ce) {
			debugMessage("createSubscription()", "(" + hardwareLocation + ") Failed to created a " + className + " instance on the CIMOM");
			HWLog.log.exception(this, "createSubscription()", ce);
			throw new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), hardwareLocation }, "createSubscription().3");
		}

	}

	/**
	 * Creates the notification CIMClient and starts the HTTP server which delivers indications to
	 * this object. This method is synchronized so that if add/remove get interleaved, the state can
	 * be kept consistent.
	 * 
	 * @param most1_2
	 *            not used
	 * @throws CIMHardwareException
	 */
	private final synchronized void addListener(boolean most1_2) throws CIMHardwareException {

		// Builds the notification CIMClient, dispatcher and HTTP server only when no server
		// exists, so repeated calls while listening change nothing.
		if (indicationServer == null) {

			CIMHardwareClient chwClient = (CIMHardwareClient) (stateMonitor.getHardwareClient());
			try {
				// Uses the hardware client's notification namespace and credentials; if this fails
				// nothing else has been created yet, so only the exception is converted.
				_notificationCimClient = CIMHardwareClient.createCimClient(chwClient.getNotificationNameSpace(), chwClient.getUsername(), chwClient.getPassword());
			} catch (CIMException ce) {
				debugMessage("addListener()", "(" + hardwareLocation + ") Failed to create the notification CIMClient");
				HWLog.log.exception(this, "addListener()", ce);
				throw new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), hardwareLocation }, "addListener().1");
			}

			// received indications are dispatched to this listener
			CIMIndicationListenertList cil = new CIMIndicationListenertList();
			// The chain is listener list, dispatcher, indication handler, then HTTP connection
			// handler; each incoming indication ends in indicationOccured.
			cil.addListener(this);
			ced = new CIMEventDispatcher(cil);
			CIMIndicationHandler cih = new CIMIndicationHandler(ced);

			// create the http server which receives the indications

			try {
				// Binds notificationPort; the Throwable catch also covers failures to bind or to
				// start the server thread.
				indicationServer = new HttpServerConnection(new HttpConnectionHandler(cih),
						notificationPort);

				// The thread name is CIMListener: followed by the unique name, for example
				// CIMListener:node1.
				indicationServer.setName(new StringBuffer("CIMListener:").append(
						stateMonitor.getHardwareClient().getUniqueName()).toString());

				indicationServer.start();

			} catch (Throwable t) {
				HWLog.log.exception(this, "addListener():Throwable", t);
				try {
					// Undoes everything made in this call so a later call can start again. The
					// inner catch keeps a cleanup error from hiding the original error, which is
					// wrapped in the thrown exception.
					CIMHardwareClient.closeCimClient(_notificationCimClient, hardwareLocation);
					ced.kill();
					if (indicationServer != null) {
						indicationServer.close();
					}
				} catch (Throwable ex) {
					HWLog.log.exception(this, "addListener():close", ex);
				}
				// Both fields are reset so the guard above lets the next call rebuild.
				indicationServer = null;
				_notificationCimClient = null;
				throw new CIMHardwareException("IWNH1350E", new String[] { t.getMessage(), hardwareLocation }, "addListener().2", t);
			}

		}

	}

	/**
	 * Undoes addListener: detaches and closes the notification CIMClient, then closes the HTTP
	 * server and kills the dispatcher. Each step has its own catch, so a failure in one does not
	 * skip the others; it shares the object lock with addListener, so the two never interleave.
	 */
	private final synchronized void removeListener() {
		if (_notificationCimClient != null) {
			try {
				_notificationCimClient.removeCIMListener(this);
				boolean closedSuccessfully = CIMHardwareClient.closeCimClient(_notificationCimClient, hardwareLocation);
				// remove our CIMClient connection to the notification port
				_notificationCimClient = null;
				HWLog.log.info(this, "removeListener()", "("+ hardwareLocation+ ") Notification CIMClient has been destroyed; closedSuccessfully="+closedSuccessfully);
			} catch (CIMException ce) {
				debugMessage("removeListener()", "(" + hardwareLocation + ") Failed to remove the Indication Listener from the CIMOM");
				HWLog.log.exception(this, "removeListener()", ce);
			} catch (Throwable t) {
				HWLog.log.exception(this, "removeListener():close_client", t);
			}
		}

		// Skipped when addListener never started a server or an earlier call already cleared it.
		if (indicationServer != null) {
			try {
				indicationServer.close();
			} catch (Throwable tt) {
				HWLog.log.exception(this, "removeListener():close_server", tt);
			}
			try {
				ced.kill();
			} catch (Throwable tt) {
				HWLog.log.exception(this, "removeListener():kill_dispatcher", tt);
			}
			// allow addListener to set up the listener again
			indicationServer = null;
		}

		debugMessage("removeListener()", "(" + hardwareLocation+ ") Removed IndicationMonitor as an CIM Indication Listener.  Should not receive any CIM Indication events.");
		return;
	}

	/**
	 * Deletes every object path recorded by the 1.0 and 1.2 ways through the notification
	 * CIMClient. When that client is null, as after a failed addListener or after removeListener,
	 * it only logs. Each delete is caught separately, so one failure does not stop the rest.
	 */
	private final void destroySubscriptions() {
		if (_notificationCimClient == null) {
			HWLog.log.error(this, "destroySubscriptions()", "("+ hardwareLocation+ ") Notification CIMClient is NULL");
			return;
		}
		if (creationSubscription != null) {
			try {
				_notificationCimClient.deleteInstance(creationSubscription);
				HWLog.log.debug(this, "destroySubscriptions()", "("+ hardwareLocation	+ ") Creation subscription has been deleted: "
						+ creationSubscription.toString());
			} catch (Exception e) {
				HWLog.log.error(this, "destroySubscriptions()", "("+ hardwareLocation + ") Creation subscription has NOT been deleted: "+ creationSubscription.toString());
				HWLog.log.exception(this, "destroySubscriptions():creationSubscription", e);
			}
		}
		if (deletionSubscription != null) {
			try {
				_notificationCimClient.deleteInstance(deletionSubscription);
				HWLog.log.debug(this, "destroySubscriptions()", "("+ hardwareLocation+ ") Deletion subscription has been deleted: "
						+ deletionSubscription.toString());
			} catch (Exception e) {
				HWLog.log.error(this, "destroySubscriptions()", "("+ hardwareLocation	+ ") Deletion subscription has NOT been deleted: "+ deletionSubscription.toString());
				HWLog.log.exception(this, "destroySubscriptions():deletionSubscription", e);
			}
		}
		if (modificationSubscription != null) {
			try {
				_notificationCimClient.deleteInstance(modificationSubscription);
				HWLog.log.debug(this, "destroySubscriptions()", "("	+ hardwareLocation	+ ") Modification subscription has been deleted: "+ modificationSubscription.toString());
			} catch (Exception e) {
				HWLog.log.error(this, "destroySubscriptions()", "("+ hardwareLocation+ ") Modification subscription has NOT been deleted: "+ modificationSubscription.toString());
				HWLog.log.exception(this, "destroySubscriptions():modificationSubscription", e);
			}
		}
		if (processSubscription != null) {
			try {
				_notificationCimClient.deleteInstance(processSubscription);
				HWLog.log.debug(this, "destroySubscriptions()", "(" + hardwareLocation + ") Process subscription has been deleted: "
						+ processSubscription.toString());
			} catch (Exception e) {
				HWLog.log.error(this, "destroySubscriptions()", "("+ hardwareLocation+ ") Process subscription has NOT been deleted: "+ processSubscription.toString());
				HWLog.log.exception(this, "destroySubscriptions():processSubscription", e);
			}
		}
		if (handler != null) {
			try {
				_notificationCimClient.deleteInstance(handler);
				HWLog.log.debug(this, "destroySubscriptions()", "("+ hardwareLocation+ ") Handler has been deleted: "+ handler.toString());
			} catch (Exception e) {
				HWLog.log.exception(this, "destroySubscriptions():handler", e);
			}
		}
		// The 1.2-way paths are set to null after their delete attempt, whether or not it
		// succeeded.
		if (indicationSubscriberCOP != null) {
			try {
				_notificationCimClient.deleteInstance(indicationSubscriberCOP);
				HWLog.log.debug(this, "destroySubscriptions()", "("+ hardwareLocation+ ") Subscriber has been deleted: "+ indicationSubscriberCOP.toString());
			} catch (Exception e) {
				HWLog.log.exception(this, "destroySubscriptions():indicationSubscriberCOP", e);
			}
			indicationSubscriberCOP = null;
		}
		if (indicationListenerCOP != null) {
			try {
				_notificationCimClient.deleteInstance(indicationListenerCOP);
				HWLog.log.debug(this, "destroySubscriptions()", "("+ hardwareLocation+ ") Listener has been deleted: "	+ indicationListenerCOP.toString());
			} catch (Exception e) {
				HWLog.log.exception(this, "destroySubscriptions():indicationListenerCOP", e);
			}
			indicationListenerCOP = null;
		}
	}

	/**
	 * Deletes every subscription whose Handler reference prints the same as handlerPath, then the
	 * handler itself, all through the notification CIMClient. A failed enumeration is logged and
	 * the handler delete is still tried; each failed delete is only logged, so a handler that does
	 * not exist yet causes no error.
	 */
	private final void destroyHandler(CIMObjectPath handlerPath) {
		if (_notificationCimClient == null) {
			HWLog.log.error(this, "destroyHandler()", "("+ hardwareLocation	+ ") Notification CIMClient is NULL");
			return;
		}
		String className = getIndicationSubscriptionClassName();
		CIMObjectPath path = new CIMObjectPath(className, getCIMNamespace());
		Enumeration enSubs = null;
		try {
			// depth is true
			enSubs = _notificationCimClient.enumInstances(path, true, false);
		} catch (CIMException ce) {
			HWLog.log.error(this, "destroyHandler()", "("+ hardwareLocation + ") Unable to get subscription instances for " + className);
			HWLog.log.exception(this, "destroyHandler():enumInstances", ce);
		}

		while (enSubs != null && enSubs.hasMoreElements()) {

			CIMInstance ciSubs = (CIMInstance) enSubs.nextElement();

			// References are compared by their string forms, so handlerPath matches only when its
			// text, keys included, equals the stored reference's text.
			if ((new StringBuffer().append("").append(handlerPath).toString())
					.equals(new StringBuffer().append("").append(ciSubs.getProperty("Handler").getValue().getValue()).toString())) {

				CIMObjectPath cop = createCOP(ciSubs);
				HWLog.log.debug(this, "destroyHandler()", "(" + hardwareLocation + ") " + className+ " retrieved from CIMOM: " + cop);
				try {
					_notificationCimClient.deleteInstance(cop);
					HWLog.log.debug(this, "destroyHandler()", "("+ hardwareLocation+ ") Subscription has been deleted: "+ cop.toString());
				} catch (CIMException e) {
					HWLog.log.exception(this, "destroyHandler():subscr", e);
				}
			}
		}
		try {
			_notificationCimClient.deleteInstance(handlerPath);
			HWLog.log.debug(this, "destroyHandler()", "(" + hardwareLocation+ ") Handler has been deleted: "+ handlerPath.toString());
		} catch (CIMException e) {
			HWLog.log.exception(this, "destroyHandler():handler", e);
		}
	}

	/**
	 * Builds a path from the instance's class name and key values, always placed in the namespace
	 * from getCIMNamespace.
	 */
	private CIMObjectPath createCOP(CIMInstance ci) {
		CIMObjectPath objPath = new CIMObjectPath(ci.getClassName());
		objPath.setNameSpace(getCIMNamespace());
		objPath.setKeys(ci.getKeyValuePairs());
		return objPath;
	}

	/**
	 * This function is called when an indication occurs. Implements <code> CIMListener</code>
	 * functions.
	 * 
	 * @param anInd
	 *            the indicationEvent that has occured
	 */
	public final void indicationOccured(CIMEvent anInd) {
		// as soon as an indication event occurs, the event is forwarded to the
		// stateMonitor so
		// it can act on the indication
		stateMonitor.indicationOccured(anInd);
	}

	/**
	 * debugging message method
	 * 
	 * @param method
	 *            name of the calling method
	 * @param message
	 *            message to print
	 */
	private void debugMessage(String method, String message) {

		// Every debugMessage call is logged at trace level.
		HWLog.log.trace(this, method, message);
	}

}
