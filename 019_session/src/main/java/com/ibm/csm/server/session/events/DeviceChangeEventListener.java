package com.ibm.csm.server.session.events;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.driver.ESSGMDriver;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is responsible for handling a device state change event.  The
 * event is generated when a device state changes.
 */
public class DeviceChangeEventListener implements InternalEventListener {

	////////////////////////
	// Constants
	////////////////////////
	
	public static final String WILDCARD     = "%";
	public static final String DOUBLECOLON  = "::";
	public static final String COLON        = ":";
	public static final String DS6000_NAME  = "DS6000";
	public static final String DS8000_NAME  = "DS8000";
	public static final String ESS_NAME     = "ESS";
	public static final String GM_CNTL_CLASS      = "ESSGM";
	
	////////////////////////
	// Constructor
	////////////////////////

	public DeviceChangeEventListener()
	{
		super();
		
		RMLog.log.trace(this, "DeviceChangeEventListener", "registering for device state change events");
		// Registers for bulk events only; each bulk event carries an array of DeviceBoxEvent that
		// is dispatched by device type below.
		EventService.register(DeviceBoxBulkEvent.class, null, this);
	}

	////////////////////////
	// Public Methods
	////////////////////////

	public void event(CSMEvent event) {
		RMLog.log.entry("DeviceChangeEventListener", "event", "device state change event received");
		// Only the server allowed to process updates acts on device events; a standby drops them
		// so that session state changes once, on the active server.
		if(!CSM.getHaManager().canLocalProcessUpdates()) {
		    RMLog.log.trace(this, "event", "server is a standby...drop the event");
		    return;
		}
		
		try {
		    if (event != null) {
				DeviceBoxBulkEvent msg = (DeviceBoxBulkEvent) event;
				DeviceBoxEvent[] events = msg.getDeviceEvents();
				// A single try wraps the whole loop, so an exception from one device event skips
				// every event after it in the same bulk message.
				for (int i = 0; i < events.length; i++) {
					DeviceBoxEvent devEvent = events[i];
					//check to see if there is a driver interested in this event
					if (devEvent.getDeviceType().equals(SVCECConstants.deviceTypeConstant())) {
						processSVCChange(devEvent);
					} else if (devEvent.getDeviceType().equals(ESS_NAME)) {
						processESSChange(devEvent);
					} else {
						RMLog.log.trace(this, "event", "devicetype " + devEvent.getDeviceType() + " is not a supported devicetype");
					}
				}
		    }
		    else {
		    	RMLog.log.trace(this, "event", "msg was null");
		    }
		} 
		catch (Exception e) {
	    	RMLog.log.exception(this, "UNKNOWN error occured processing message", e);
		}

		RMLog.log.exit("DeviceChangeEventListener", "event");
	}

	////////////////////////
	// Helper Methods	
	////////////////////////

	private void processSVCChange(DeviceBoxEvent event) {
		RMLog.log.entry("DeviceChangeEventListener", "processSVCChange");

		Collection driversInfo = findAllDrivers(event, getSVCDriverQueryString(event.getDeviceName()));

		if ((driversInfo != null) && (driversInfo.size() != 0)) {
			DriverControl cgInfo = null;
			DriverLocal di = null;
			Iterator iter = driversInfo.iterator();
			while (iter.hasNext()) {
				di = (DriverLocal) iter.next();
				cgInfo = di.getCgInfo();
				try {

					// Unlike runStateChecks, the SVC path calls stateCheck without taking the
					// session lock.
					cgInfo.stateCheck();

					//now get the sessionmanager and call updateStateMgrInformation for each session
					StateMgr sm = CSM.getSessionMgr().getSessionStateMgr(di.getSessionName());
					sm.updateStateMgrInformation(false, false, false);
				} catch (Exception e) {
					RMLog.log.exception(this, "Error calling stateCheck() on SVC driver", e);
				}
			}
		}

		RMLog.log.exit("DeviceChangeEventListener", "processSVCChange");
	}

	private void processESSChange(DeviceBoxEvent event) {
		RMLog.log.entry("DeviceChangeEventListener", "processESSChange");

		// status 1 = box missing, 3 = LSS missing, 2 = box found, 4 = LSS found
		if ((event.getDeviceStatus() == 1)
				|| (event.getDeviceStatus() == 3)) {
			processESSMissing(event);
		} else if ((event.getDeviceStatus() == 2)
				|| (event.getDeviceStatus() == 4)) {
			processESSFound(event);
		}

		RMLog.log.exit("DeviceChangeEventListener", "processESSChange");
	}

	/*
	 * The ESS is no longer reachable.
	 */
	private void processESSMissing(DeviceBoxEvent event) {
		RMLog.log.entry("DeviceChangeEventListener", "processESSMissing", event.getDeviceName());

		Collection driversInfo = null;
		String driverQueryString = null;
		// Status 1 means a whole box; anything else reaching here, that is 3, means a single LSS.
		if (event.getDeviceStatus() == 1) {
			RMLog.log.trace(this, "processESSMissing", "this event is for a box");
			//this event is for an ESS box
			driverQueryString = getESSDriverQueryString(event.getDeviceName());
		} else {
			RMLog.log.trace(this, "processESSMissing", "this event is for an LSS");
			//this event is for an LSS
			driverQueryString = getLSSDriverQueryString(event.getDeviceName());
		}
		driversInfo = findAllDrivers(event, driverQueryString);

		if ((driversInfo != null) && (driversInfo.size() != 0)) {

			//only sessions with freeze_on_hw_loss set are returned
			String[] sessionNames = getUniqueSessionList(driversInfo);

			if ((sessionNames != null) && (sessionNames.length != 0)) {
				StateMgr sm = null;
				for (int i = 0; i < sessionNames.length; i++) {
					try {
						//lets update the device state info
						//and freeze the session if required
						sm = CSM.getSessionMgr().getSessionStateMgr(sessionNames[i]);
						// Each session has its own try, so a failure for one session does not stop
						// the others.
						sm.addDisconnectedBox(event.getDeviceName());
					} 
					catch (Exception e) {
						RMLog.log.exception(this, "Error issuing freeze", e);
					}
				}
			}

			// State checks run for every matching driver, including drivers of sessions without
			// freeze_on_hw_loss, which the list above omits.
			runStateChecks(driversInfo);
		} else {
			RMLog.log.trace(this, "processESSMissing", "no drivers found for that device");
		}

		//now lets iterate over all the ESSGM drivers and update any of them who's master just disappeared
		Collection cgInfos = SessionDBCmdHandler.findAllDriversByControlClass(GM_CNTL_CLASS);
		Iterator iter = cgInfos.iterator();
		while (iter.hasNext()) {
			DriverLocal gmCgInfo = (DriverLocal) iter.next();
			// This cast assumes every driver stored under the ESSGM control class is an
			// ESSGMDriver; any other type throws ClassCastException into event().
			ESSGMDriver cgi = (ESSGMDriver) gmCgInfo.getCgInfo();

			//now lets compare the devicename of the event to the master pprc of the mastersession
			String nm = event.getDeviceName();
			// Only the text after the last colon is compared with the master name. A name with no
			// colon is compared whole, because lastIndexOf returns -1.
			int l = nm.lastIndexOf(COLON);
			String tmp = event.getDeviceName().substring(l + 1, nm.length());

			if (cgi.masterSelection != null) {
				RMLog.log.trace(this, "processESSMissing", "matchDevice: " + tmp + ", master device: " + cgi.masterSelection.getMaster());
				if (cgi.masterSelection.getMaster().equals(tmp)) {
					RMLog.log.trace(this, "processESSMissing", "the device lost connectivity to Master box for gmdriver " + gmCgInfo.getDriverName() + " for session " + gmCgInfo.getSessionName());
					StateMgr sm = CSM.getSessionMgr().getSessionStateMgr(gmCgInfo.getSessionName());
					String cState = sm.getState();
					// Only a Prepared session is moved to Suspended; other states are left
					// unchanged.
					if (cState.equals("Prepared")) {
						//we have to transition the state of the session to Suspended
						sm.changeSessionStateAndUpdateInfo("Suspended", false);
					}
				}
			} else {
				RMLog.log.trace(this, "processESSMissing", "masterselection was null");
			}
		}

		RMLog.log.exit(this, "processESSMissing");
	}

	/*
	 * The ESS is now reachable.
	 */
	private void processESSFound(DeviceBoxEvent event) {
		RMLog.log.entry(this, "processESSFound", event.getDeviceName());

		Collection driversInfo = null;
		String driverQueryString = null;
		// Status 2 means a whole box; otherwise the status is 4, a single LSS.
		if (event.getDeviceStatus() == 2) {
			RMLog.log.trace(this, "processESSFound", "this event is for a box");
			//this event is for an ESS box
			driverQueryString = getESSDriverQueryString(event.getDeviceName());
		} else {
			RMLog.log.trace(this, "processESSFound", "this event is for an LSS");
			//this event is for an LSS
			driverQueryString = getLSSDriverQueryString(event.getDeviceName());
		}
		driversInfo = findAllDrivers(event, driverQueryString);

		if ((driversInfo != null) && (driversInfo.size() != 0)) {
			StateMgr sm = null;
			//only sessions with freeze_on_hw_loss set are returned
			String[] sessionNames = getUniqueSessionList(driversInfo);

			if ((sessionNames != null) && (sessionNames.length != 0)) {

				for (int i = 0; i < sessionNames.length; i++) {
					try {
						sm = CSM.getSessionMgr().getSessionStateMgr(sessionNames[i]);
						// Sessions are reconnected before the Stop pass, so that Stop runs against
						// a session whose box is no longer listed as disconnected.
						sm.removeDisconnectedBox(event.getDeviceName());
					} 
					catch (Exception e) {
						RMLog.log.exception(this, "Error issuing freeze", e);
					}
				}
				
				//now lets go ahead and issue a stop command for any Metro Mirror sessions
				//that have suspended H1-H2 pairs
				for (int i = 0; i < sessionNames.length; i++) {
					try {
						sm = CSM.getSessionMgr().getSessionStateMgr(sessionNames[i]);
						if (sm.getCopyRules().getName().equals("Metro Mirror Single Direction")
								|| sm.getCopyRules().getName().equals("Metro Mirror Failover/Failback")) {
							
							//now get the pairstatecountobjects
							PairStateCount[] psc = sm.getSequenceInfo("H1-H2").getPairStateCount();
							// Stop is issued once for each Suspended entry that has volumes, so a
							// session can receive more than one Stop in this loop.
							for (int j = 0; j < psc.length; j++) {
								PairStateCount pc = psc[j];
								if ((psc[j].getStateName().equals("Suspended"))
										&& (psc[j].getNumVolsInState() > 0)) {
									//now issue stop
									CSM.getSessionMgr().runCommand(sessionNames[i], "Stop");
								}
							}
						}
					} catch (Exception e) {
						RMLog.log.exception(this, "Error issuing freeze", e);
					}
				}
			}

			runStateChecks(driversInfo);
		}

		Collection cgInfos = SessionDBCmdHandler.findAllDriversByControlClass(GM_CNTL_CLASS);
		Iterator iter = cgInfos.iterator();
		while (iter.hasNext()) {
			DriverLocal gmCgInfo = (DriverLocal) iter.next();
			ESSGMDriver cgi = (ESSGMDriver) gmCgInfo.getCgInfo();

			//now lets compare the devicename of the event to the master pprc of the mastersession
			String nm = event.getDeviceName();
			int l = nm.lastIndexOf(COLON);
			String tmp = event.getDeviceName().substring(l + 1, nm.length());

			if (cgi.masterSelection != null) {

				RMLog.log.trace(this, "processESSFound", "matchDevice: " + tmp + ", master device: " + cgi.masterSelection.getMaster());
				if (cgi.masterSelection.getMaster().equals(tmp)) {
					RMLog.log.trace(this, "processESSFound", "the device found matches the Master box for gmdriver " + gmCgInfo.getDriverName() + " for session " + gmCgInfo.getSessionName());
					StateMgr sm = CSM.getSessionMgr().getSessionStateMgr(gmCgInfo.getSessionName());
					String cState = sm.getState();
					RMLog.log.trace(this, "processESSFound", "state: " + sm.getState() + " productionRole: " + sm.getProductionRole());

					// Going back to Prepared requires both Suspended and production role H1, and
					// then a running master as checked below.
					if (cState.equals("Suspended") && sm.getProductionRole().equals("H1")) {
						//we have to transition the state of the session to Prepared

						//however first we need to make sure the master session for this gmdriver is in a healthy state
						
						//first, lets query the async query status on the master box
						QueryAsyncPPRCStatusResult res = null;
						boolean healthy = false;
						if (cgi.masterSelection != null) {
							try {
								// An HWException from the query is logged, and the session stays
								// Suspended.
								res = ESSGMDriver.queryAsync(cgi.masterSelection.masterESS,
										cgi.masterSelection.masterLSS, cgi.masterSelection.masterSSID,
										cgi.getESSSessionID());
								//now we need to verify the return package and the session number
								try {
									QueryAsyncPPRCStatusResult.AsyncMasterInformation[] infu = res.getMasterInformation();
									if (infu != null) {
										QueryAsyncPPRCStatusResult.AsyncMasterInformation mi = null;
										int callstate = 0;
										int myState = -1;
										for (int i = 0, j = infu.length; i < j; i++) {
											mi = infu[i];
											//Target session number matches what was returned in the query
											if (mi.getSessionID() == cgi.getESSSessionID()) {
												RMLog.log.trace(this, "processESSFound", "found matching session " + mi.getSessionID());
												//read the async copy state of the master
												callstate = mi.getAsyncPeerToPeerRemoteCopyState();

												switch (callstate) {
												// Only async copy state 1 counts as running; any
												// other value leaves healthy false and the session
												// stays Suspended.
												case 1:
													RMLog.log.trace(this, "processESSFound", "State is running");
													myState = 1;
													healthy = true;
													break;
												default:
													RMLog.log.trace(this, "processESSFound", "The Async query master state was " + callstate);
												}
												break;
											}
										}
									} else {
										RMLog.log.trace(this, "processESSFound", "The Async query returned an invalid master query result");
									}

									if (healthy)
										sm.changeSessionStateAndUpdateInfo("Prepared", false);
								} catch (Exception e) {
									RMLog.log.exception(this, "exception checking master status", e);
								}
							} catch (HWException e) {
								RMLog.log.exception(this, "exception", e);
							}
						} else {
							RMLog.log.trace(this, "processESSFound", "state was Suspended but masterSelection was null???");
						}
					}
				}
			} else {
				RMLog.log.trace(this, "processESSFound", "masterSelection was null we don't have to do anything");
			}
		}

		RMLog.log.exit(this, "processESSFound");
	}

	private void runStateChecks(Collection driversInfo) {
		if ((driversInfo != null) && (driversInfo.size() != 0)) {
			DriverControl cgInfo = null;
			DriverLocal di = null;
			int attempt;
			
			//iterate over all the drivers associated with the device
			for (Iterator iter = driversInfo.iterator(); iter.hasNext();) {
				// The attempt counter restarts for each driver, so the "attempt N" trace messages
				// count per session lock.
				attempt = 1;
				
				boolean didWeGetTheLock = false;
				di = (DriverLocal) iter.next();
				cgInfo = di.getCgInfo();
				try {

					try {
						//now lets acquire the session lock so only one thread can call this code
						while (!didWeGetTheLock) {
							RMLog.log.trace(this, "runStateChecks", "Obtaining lock");
							didWeGetTheLock = ProcessorHelper.getLock(di.getSessionName());
							if (!didWeGetTheLock) {
				            	RMLog.log.trace(this, "runStateChecks", "Lock not obtained on attempt " + (attempt++) + " ...wait and try again...");
								//couldnt get lock, wait 2 seconds and try again
								try {
									java.lang.Thread.sleep(2000L);
								} catch (InterruptedException e) {}
							} else {
				            	RMLog.log.trace(this, "runStateChecks", "Obtainied lock");
								//we got the lock - breakout of while
								break;
							}
						}
						cgInfo.stateCheck();
					}
					finally {
						//only unlock if the acquire was successful
						if (didWeGetTheLock) {
							attempt = 0;
							ProcessorHelper.releaseLock(di.getSessionName());
						}
					}

					//now get the sessionmanager and call updateStateMgrInformation for each session
					StateMgr sm = CSM.getSessionMgr().getSessionStateMgr(di.getSessionName());
					sm.updateStateMgrInformation(false, false, false);
										
				} catch (Exception e) {
					RMLog.log.exception(this, "Error calling stateCheck() on ESS driver", e);
				}
			}
		}
	}

	/**
	 * Looks up the drivers matching the query string, so only devices configured
	 * with CSM are handled.  Returns null if the lookup fails.
	 */
	private Collection findAllDrivers(DeviceBoxEvent event, String driverQueryString) {
		Collection driversInfo = null;
		try {
			// Returns null on any lookup error. Callers treat null and an empty collection the
			// same: nothing to do.
			driversInfo = SessionDBCmdHandler.findAllDrivers(driverQueryString);
		} catch (Exception e) {
			RMLog.log.exception(this, "Error finding drivers", e);
		}
		return driversInfo;
	}

	/**
	 * Builds the driver table query for a whole box.  The device name is split
	 * at its colons: the device type before the first colon (DS6000 and DS8000
	 * map to ESS) and everything after the second colon are joined with wildcards.
	 */
	public static String getESSDriverQueryString(String deviceID) {
		String queryString = null;

		// First, parse the first field.  The device type.
		// It is safe to assume that the first field is everything before the ":".

		int i = deviceID.indexOf(COLON);
		// DS6000 and DS8000 boxes are stored in the driver table under the ESS type name, so they
		// are renamed before building the query.
		String first = deviceID.substring(0, i);
		if (first.equals(DS6000_NAME) || first.equals(DS8000_NAME)) {
			first = ESS_NAME;
		}

		// Second, take everything after the 2nd ":".

		i = deviceID.indexOf(COLON, i+1);
		// Everything after the second colon is kept, including any later colons. For example,
		// "DS6000:A:B:C" gives "ESS%B:C%::%". A name with no colon makes substring(0, -1) throw.
		String second = deviceID.substring(i + 1, deviceID.length());

		queryString = first + WILDCARD + second + WILDCARD + DOUBLECOLON + WILDCARD;

		RMLog.log.trace("DeviceChangeEventListener", "getESSDriverQueryString", "query string for driver search is " + queryString);
		return queryString;
	}

	/**
	 * Builds the driver table query for a single LSS.  Like getESSDriverQueryString,
	 * but the box id is taken between the 1st and 2nd ":" and the LSS id after the
	 * following ":" is converted from hexadecimal to decimal.
	 */
	public static String getLSSDriverQueryString(String deviceID) {
		String queryString = null;

		// First, parse the first field.  The device type.
		// It is safe to assume that the first field is everything before the ":".

		int i = deviceID.indexOf(COLON);
		String first = deviceID.substring(0, i);
		if (first.equals(DS6000_NAME) || first.equals(DS8000_NAME)) {
			first = ESS_NAME;
		}

		// Second, parse the second field. The box id.
		// It is safe to assume that the second field is everthing between the 1st and 2nd ":".

		int x = i;
		// Here i moves to the second colon, so second is exactly the box id. The next indexOf
		// moves i to the third colon, so the device name needs at least three colons.
		i = deviceID.indexOf(COLON, i + 1);
		String second = deviceID.substring(x + 1, i);

		// Third, parse the third field. The LSS id.
		// It is everything after the next ":" to the end.
		// The hexadecimal string is converted to an integer and then back to a decimal string.

		i = deviceID.indexOf(COLON, i + 1);
		// The LSS id after the third colon is read as hexadecimal and rewritten in decimal. For
		// example, "DS8000:BOX1:X:1A" gives first "ESS", second "BOX1" and third "26", so the
		// query is "ESS%BOX1%:26::%". A non-hex tail makes parseInt throw NumberFormatException,
		// which reaches the catch in event().
		String thirdHex = deviceID.substring(i + 1, deviceID.length());
		String third;
		third = String.valueOf(Integer.parseInt(thirdHex, 16));

		queryString = first + WILDCARD + second + WILDCARD + COLON + third + DOUBLECOLON + WILDCARD;

		RMLog.log.trace("DeviceChangeEventListener", "getESSDriverQueryString", "query string for driver search is " + queryString);
		return queryString;
	}

	private String getSVCDriverQueryString(String deviceName) {
		String query = null;

		int i = deviceName.indexOf(COLON);
		String first = deviceName.substring(0, i);

		// Same shape as the ESS query, but the device type is kept as reported. For example,
		// "T:A:B" gives "T%B%::%".
		String second = deviceName.substring(deviceName.indexOf(COLON, i + 1) + 1, deviceName.length());
		query = first + WILDCARD + second + WILDCARD + DOUBLECOLON + WILDCARD;

		RMLog.log.trace(this, "getSVCDriverQueryString", "query string for driver search is " + query);
		return query;
	}

	/**
	 * Return an array of names of the sessions with freeze_on_hw_loss set that have
	 * volumes on the device, or null if there are none.
	 * This array will not have dups in it.
	 */
	private String[] getUniqueSessionList(Collection infos) {
		String[] sessionNames = null;

		Vector sessions = new Vector();
		if (infos != null) {
			Iterator iter = infos.iterator();
			while (iter.hasNext()) {
				DriverLocal dl = (DriverLocal) iter.next();
				// The contains check skips sessions already added, but a session without
				// freeze_on_hw_loss is looked up again for each of its drivers.
				if (!sessions.contains(dl.getSessionName())) {
					//now lets return the session handle to check the copyrule.  if freeze_on_hw_loss
					//is set then add the session to the list
					if (SessionDBCmdHandler.findSession(dl.getSessionName()).getCopyRules().isFreezeOnHWLoss())
						sessions.add(dl.getSessionName());
				}
			}
		}

		//convert the vector to a string array.  use the toarray which takes a param so we cast to
		//string so we need to pass in parameter of string so it returns string[]
		if (sessions.size() != 0)
			sessionNames = (String[]) sessions.toArray((String[]) new String[0]);

		// Returns null rather than an empty array when no session qualifies.
		return sessionNames;
	}
}
