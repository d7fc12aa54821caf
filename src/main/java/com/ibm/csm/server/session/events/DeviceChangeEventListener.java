package com.ibm.csm.server.session.events;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.driver.ESSGMDriver;
import com.ibm.csm.server.session.driver.ESSHSIBDriver;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Handle a device change event raised when a device's state changes (missing, available, conflict). 
 *
 */
public class DeviceChangeEventListener implements InternalEventListener {

	/**
	 * SQL LIKE wildcard; the query builders place it around the box ID so that the model part and
	 * any trailing text in the stored driver device string still match.
	 */
	public final static String WILDCARD = "%";
	/**
	 * Separates the source and target device in the stored driver device string, so a pattern
	 * ending in "::%" matches a device on the source side and one starting with "%::" matches it
	 * on the target side.
	 */
	public final static String DOUBLECOLON = "::";
	public final static String COLON = ":";
	public final static String DS6000_NAME = "DS6000";
	public final static String DS8000_NAME = "DS8000";
	public final static String ESS_NAME = "ESS";
	/**
	 * Control class name used to look up every Global Mirror driver when a whole box goes missing
	 * or comes back.
	 */
	public final static String GM_CNTL_CLASS = "ESSGM";


	
	/**
	 * Registering in the constructor means the listener receives events as soon as it is built;
	 * only bulk device events are subscribed to, never single DeviceBoxEvents.
	 */
	public DeviceChangeEventListener() {					
		RMLog.log.trace(this, "DeviceChangeEventListener", "registering for device state change events");
		
		EventService.register(DeviceBoxBulkEvent.class, null, this);
	}
	
	/**
	 * Every event is dropped on a server that cannot process updates, so only the active server
	 * rechecks drivers and changes session state.
	 */
	public void event(CSMEvent msg) {
		RMLog.log.entry("DeviceChangeEventListener", "event", "device state change event received");
		DeviceBoxEvent[] boxEvents;
						
		//Check HA Status ---------------------------------------------------//
		if( !CSM.getHaManager().canLocalProcessUpdates()) {
			RMLog.log.trace( this, "event", "server is a standby...drop the event" );
			return;
		}
		//Check HA Status ---------------------------------------------------//		

		try {
			if (msg != null) {
				// The cast assumes only DeviceBoxBulkEvent is delivered, which matches the
				// registration; any other type throws ClassCastException and is logged by the
				// catch below.
				boxEvents = ((DeviceBoxBulkEvent)msg).getDeviceEvents();	
					
				// One failing device event throws out of this loop and skips the remaining events
				// in the same bulk event, because the only catch is outside the loop.
				for (int i = 0; i < boxEvents.length; i++) {
					DeviceBoxEvent currentEvent = boxEvents[i];
					if (currentEvent.getDeviceType().equals(SVCECConstants.deviceTypeConstant())) {
						processSVCChange(currentEvent);
					} else if (currentEvent.getDeviceType().equals(ESS_NAME)) {
						processESSChange(currentEvent);
					} else {
						RMLog.log.trace(this, "event", "devicetype " 
										+ currentEvent.getDeviceType() 
										+ " is not a supported devicetype");
					}
				}
				
			} else {
				RMLog.log.trace(this, "event", "msg was null");				
			}
			

		} catch (Exception e) {
			RMLog.log.exception(this, "UNKNOWN error occured processing message", e);
		}
		
		RMLog.log.exit("DeviceChangeEventListener", "event");
	}
	
	/**
	 * A device connected to one of our drivers changed state. Notify the affected drivers so they can recheck 
	 * their state.
	 * 
	 * @param event the event that was raised
	 */
	private void processSVCChange(DeviceBoxEvent event) {
		RMLog.log.entry("DeviceChangeEventListener", "processSVCChange");
			    			   
		// Find any drivers that have this cluster connected.  For any matches, call their 
        // update function to recheck their status
		Collection driverList = null;
		String deviceQueryString = getSVCDriverQueryString(event.getDeviceName());
		
		driverList = findAllDrivers(event, deviceQueryString);
		
		if ((driverList != null) && (driverList.size() != 0)) {
			Iterator itr = driverList.iterator();
			while (itr.hasNext()) {
				DriverLocal driver =  (DriverLocal)itr.next();
		    	DriverControl driverControl = driver.getCgInfo();
		    	
		    	try {
		    		driverControl.stateCheck();
		    		StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(driver.getSessionName());
		    		mgr.updateStateMgrInformation(false, false, false);
		    	} catch(Exception e) {
		    		RMLog.log.exception(this, "Error calling stateCheck() on SVC driver", e);		    		
		    	}
			}
		}	
    	
					
		RMLog.log.exit("DeviceChangeEventListener", "processSVCChange");
	}

	
	/**
	 * An ESS box or LSS connected to one of our drivers changed state. Dispatch to the missing or found 
	 * handling depending on the device status.
	 * 
	 * @param event the event that was raised
	 */
	private void processESSChange(DeviceBoxEvent event) {
		RMLog.log.entry("DeviceChangeEventListener", "processESSChange");
			    			   
		// 1 and 3 mean missing, 2 and 4 mean available
		if ((event.getDeviceStatus() == 1) ||
			(event.getDeviceStatus() == 3)) {
			processESSMissing(event);
		} else {
			if ((event.getDeviceStatus() == 2) ||
			    (event.getDeviceStatus() == 4)) {
				processESSFound(event);
			} 
		}
		
		RMLog.log.exit("DeviceChangeEventListener", "processESSChange");
	}
	

	
	/**
	 * An ESS box or LSS connected to one of our drivers was lost. Notify the affected drivers so they can issue commands 
	 * as appropriate.
	 * 
	 * @param msg the event that was raised
	 */
	private void processESSMissing(DeviceBoxEvent msg) {
		RMLog.log.entry("DeviceChangeEventListener", "processESSMissing", msg.getDeviceName());
				
		// Find any drivers that have this ESS connected.  For any matches, call their 
        // update function to recheck their status
		Collection driverList = null;
		Collection driverListPre = null;
		Collection driverListPost = null;
        String deviceQueryString = null;
        String deviceQueryStringReversed = null;
        if (msg.getDeviceStatus() == 1) {
        	RMLog.log.trace(this, "processESSMissing", "this event is for a box");
        	deviceQueryString = getESSDriverQueryString(msg.getDeviceName());
        } else {
        	RMLog.log.trace(this, "processESSMissing", "this event is for an LSS");
        	deviceQueryString = getLSSDriverQueryString(msg.getDeviceName());
        	deviceQueryStringReversed = getLSSDriverQueryStringReversed(msg.getDeviceName());
        }
        
        driverList = new ArrayList();
        driverListPre = new ArrayList();
        driverListPost = new ArrayList();
        
        if (deviceQueryString != null) {
        	driverListPre = findAllDrivers(msg, deviceQueryString);
           	if (driverListPre != null) {
           		driverList.addAll(driverListPre);
           	}
        }
        
        if (deviceQueryStringReversed != null) {
        	// The driver lookup receives both patterns, so drivers from the first lookup can
        	// appear again here; runStateChecks may then check such a driver twice.
        	driverListPost = findAllDriversWithReversed(msg, deviceQueryString, deviceQueryStringReversed);
           	if (driverListPost != null) {
           		driverList.addAll(driverListPost);
           	}
        }
		
		
		if ((driverList == null) || (driverList.size() == 0)) {
			RMLog.log.trace(this, "processESSMissing", "no drivers found for that device");
		} else {	
			String uniqueSessionList[] = null;
			uniqueSessionList = getUniqueSessionList(driverList);
			
			if ((uniqueSessionList != null) && (uniqueSessionList.length != 0)) {
				for (int i = 0; i < uniqueSessionList.length; i++) {					
					try {
			    		StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(uniqueSessionList[i]);
			    		mgr.addDisconnectedBox(msg.getDeviceName());
				    														
				    } catch(Exception e) {
		    			RMLog.log.exception(this, "Error issuing freeze", e);					    	
				    }  
 				}
			}

			runStateChecks(driverList);		
    	} 
    	
    	
    	// Only a whole box loss (status 1) can affect a Global Mirror source, so LSS events skip
    	// this scan.
    	if (msg.getDeviceStatus() == 1) {
    		//Need to check if the lost device was a source box in a gm link
			Collection gmDriverList = SessionDBCmdHandler.findAllDriversByControlClass(GM_CNTL_CLASS);
			for (Iterator iter = gmDriverList.iterator(); iter.hasNext();) {
				DriverLocal driver = (DriverLocal)iter.next();
				ESSGMDriver gmDriver = (ESSGMDriver) driver.getCgInfo();
				String boxName = "";
				int pos;
				
				pos = msg.getDeviceName().lastIndexOf(COLON);
				// Keeps the text after the last colon, e.g. "ESS:2105:12345" gives "12345"; a name
				// without a colon is kept whole because lastIndexOf returns -1.
				boxName = msg.getDeviceName().substring(pos + 1, msg.getDeviceName().length());

				// A Global Mirror driver with no master selection is skipped; the trace below is
				// logged for those drivers only.
				if (gmDriver.masterSelection != null) {
					RMLog.log.trace(this, "processESSMissing", "master selection not null, matchDevice: " + boxName + ", master device: " + gmDriver.masterSelection.getMaster());
					if (gmDriver.isSourceGMBox(boxName)) {
						//the lost device is a gm source device, need to tell the sessionStateMgr to add it to it's list
						RMLog.log.trace(this, "processESSMissing", "the device missing matches a GM source box for gmdriver " + driver.getDriverName() + " for session " + driver.getSessionName());
						StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(driver.getSessionName());
							
						if (mgr != null) {
							// add the box to the disconnectd box list
							mgr.addDisconnectedBox(msg.getDeviceName());
								
							// ask the driver to recheck it's state and update the 
								// database with the results so matrix can properly display
								// disconnected boxes
							gmDriver.stateCheck();
							mgr.updateStateMgrInformation(false, false, false);
						}
				         	
					} 
				} else {
					RMLog.log.trace(this, "processESSMissing", "lost device was not a GM box in this session");
				}
									
			}
    	}
		
		RMLog.log.exit(this, "processESSMissing");
	}
	
	/**
	 * An ESS box or LSS connected to one of our drivers was found. Notify the affected drivers so they can re-inventory
	 * if needed.
	 * 
	 * @param msg the event that was raised
	 */
	private void processESSFound(DeviceBoxEvent msg) {
		RMLog.log.entry(this, "processESSFound", msg.getDeviceName());
				
		// Find any drivers that have this ESS connected.  For any matches, call their 
        // update function to recheck their status
		Collection driverList = null;
		Collection driverListPre = null;
		Collection driverListPost = null;
        String deviceQueryString = null;
        String deviceQueryStringReversed = null;
        if (msg.getDeviceStatus() == 2) {
        	RMLog.log.trace(this, "processESSFound", "this event is for a box");
        	deviceQueryString = getESSDriverQueryString(msg.getDeviceName());
        } else {
        	RMLog.log.trace(this, "processESSFound", "this event is for an LSS");
        	deviceQueryString = getLSSDriverQueryString(msg.getDeviceName());
        	deviceQueryStringReversed = getLSSDriverQueryStringReversed(msg.getDeviceName());
        }
        
        driverList = new ArrayList();
        driverListPre = new ArrayList();
        driverListPost = new ArrayList();
        
        if (deviceQueryString != null) {
        	driverListPre = findAllDrivers(msg, deviceQueryString);
           	if (driverListPre != null) {
           		driverList.addAll(driverListPre);
           	}
        }
        
        if (deviceQueryStringReversed != null) {
        	driverListPost = findAllDriversWithReversed(msg, deviceQueryString, deviceQueryStringReversed);
           	if (driverListPost != null) {
           		driverList.addAll(driverListPost);
           	}
        }
		

		if ((driverList != null) && (driverList.size() != 0)) {
			String uniqueSessionList[] = null;
			uniqueSessionList = getUniqueSessionList(driverList);
			
			if ((uniqueSessionList != null) && (uniqueSessionList.length != 0)) {
				for (int i = 0; i < uniqueSessionList.length; i++) {					
					try {
				   		StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(uniqueSessionList[i]);
				   		if(null != mgr)
				   			mgr.removeDisconnectedBox(msg.getDeviceName());
				    														
				    } catch(Exception e) {
		    			RMLog.log.exception(this, "Error issuing freeze", e);					    	
				    }  
 				}
				
				for (int i = 0; i < uniqueSessionList.length; i++) {	
					try {
						StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(uniqueSessionList[i]);
						// Session state managers are matched by copy rule display name, so
						// renaming a rule set stops this Stop handling.
						if ((mgr != null) && (mgr.getCopyRules().getName().equals("Metro Mirror Single Direction") ||
							                 mgr.getCopyRules().getName().equals("Metro Mirror Failover/Failback"))) {
							PairStateCount pairCount[] = mgr.getSequenceInfo("H1-H2").getPairStateCount();
							for (int i1 = 0; i1 < pairCount.length; i1++) {
								PairStateCount thisCount = pairCount[i1];
								// A Stop is issued for each matching count entry that has volumes,
								// so more than one "Suspended" entry would send more than one
								// Stop.
								if (pairCount[i1].getStateName().equals("Suspended")) {
									if (pairCount[i1].getNumVolsInState() > 0) {
										CSM.getSessionMgr().runCommand(uniqueSessionList[i], "Stop");										
									}
								}
							}
						}
				    } catch(Exception e) {
		    			RMLog.log.exception(this, "Error issuing freeze", e);					    	
				    }  					
				}
			}

			runStateChecks(driverList);										
    	} 
    	
    	
    	if (msg.getDeviceStatus() == 2) {
    		//Need to check if the found device was a source box in a gm link
			Collection gmDriverList = SessionDBCmdHandler.findAllDriversByControlClass(GM_CNTL_CLASS);
			for (Iterator iter = gmDriverList.iterator(); iter.hasNext();) {
				DriverLocal driver = (DriverLocal)iter.next();
				ESSGMDriver gmDriver = (ESSGMDriver) driver.getCgInfo();
				String boxName = "";
				int pos;
				
				pos = msg.getDeviceName().lastIndexOf(COLON);
				boxName = msg.getDeviceName().substring(pos + 1, msg.getDeviceName().length());

				// Here the master selection is not checked first, unlike the missing path.
				if (gmDriver.isSourceGMBox(boxName)) {
					//the found device is a gm source device, need to tell the sessionStateMgr to remove it from it's list
					RMLog.log.trace(this, "processESSFound", "the device found matches a GM source box for gmdriver " + driver.getDriverName() + " for session " + driver.getSessionName());
					StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(driver.getSessionName());
										
					if (mgr != null) {
						RMLog.log.trace(this, "processESSFound", "state: " + mgr.getState() + " productionRole: " + mgr.getProductionRole());

						// remove the box from the disconnected box list
						mgr.removeDisconnectedBox(msg.getDeviceName());
											
						// ask the driver to recheck it's state
						gmDriver.stateCheck();
					}
				         	
				 } else {
				   	RMLog.log.trace(this, "processESSFound", "found device was not a source box in this GM session");
				 }					
													
			}
    	}
		
		
		RMLog.log.exit(this, "processESSFound");
	}
	
	
	/**
	 * Run driver state checks in response to a device change
	 * 
	 * @param cgsToCheck the list of cgs we need to check
	 */
	private void runStateChecks(Collection cgsToCheck) {
		if ((cgsToCheck != null) && (cgsToCheck.size() != 0)) {	
			Iterator itr = cgsToCheck.iterator();
			while (itr.hasNext()) {
				DriverLocal driver =  (DriverLocal)itr.next();
		    	DriverControl driverControl = driver.getCgInfo();

		    	try {
		    		// Obtain the lock for this session
		    		boolean lockObtained = false;
					try {
						int attempts = 1;
	
						// Waits without a limit: retries every 2 seconds until the session lock is
						// granted, and an interrupt is swallowed, so the event thread can block
						// for as long as another holder keeps the lock.
						while (!lockObtained) {
							RMLog.log.trace(this, "runStateChecks", "Obtaining lock");
							lockObtained = ProcessorHelper.getLock(driver.getSessionName());
							if (!lockObtained) {
								RMLog.log.trace(this, "runStateChecks", "Lock not obtained on attempt " + attempts + " ...wait and try again...");
								attempts++;
								try {Thread.sleep(2000L);} catch (java.lang.InterruptedException ex) {}
							} else {
								RMLog.log.trace(this, "runStateChecks", "Obtainied lock");
							}
						}
	
			    		driverControl.stateCheck();
			    		// HyperSwap drivers need a second check after the normal one, still under
			    		// the same lock.
			    		if (driverControl instanceof ESSHSIBDriver) {
			    			ESSHSIBDriver hswapDriver = (ESSHSIBDriver) driverControl;
			    			hswapDriver.hyperswapStateCheck();
			    		}  
							    		
					} finally {
						// Release only what was acquired; a failed stateCheck still releases the
						// lock through this finally block.
						if (lockObtained) {
							int attempts = 0;
							ProcessorHelper.releaseLock(driver.getSessionName());
						}
					}
	
		    		StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(driver.getSessionName());
		    		if (mgr != null) {
		    			mgr.updateStateMgrInformation(false, false, false);		    		
		    		}
		    	} catch(Exception e) {
		    		RMLog.log.exception(this, "Error calling stateCheck() on ESS driver", e);		    		
		    	}
			}
		}					
	}
	
	
	/**
	 * find all drivers with the selected ESS/SVC cluster connected.  
	 * 
	 * @param msg the device change event
	 * @param deviceQueryString query string target device string to match
	 * @return the matching drivers, or null if the search failed
	 */
	private Collection findAllDrivers(DeviceBoxEvent msg, String deviceQueryString) {
		Collection cgList = null;
		try {			
			cgList = SessionDBCmdHandler.findAllDrivers(deviceQueryString);
		} catch(Exception e) {
    		RMLog.log.exception(this, "Error finding drivers", e);
		}
		
		return cgList;
	}


	/**
	 * find all drivers with the selected ESS/SVC cluster connected.  
	 * 
	 * @param msg				the device change event
	 * @param deviceQueryString query string target device string to match
	 * @param deviceQueryStringReversed query string to match the device as target
	 * @return the matching drivers, or null if the search failed
	 */
	private Collection findAllDriversWithReversed(DeviceBoxEvent msg, String deviceQueryString, String deviceQueryStringReversed) {
		Collection cgList = null;
		try {			
			cgList = SessionDBCmdHandler.findAllDrivers(deviceQueryString, deviceQueryStringReversed);
		} catch(Exception e) {
    		RMLog.log.exception(this, "Error finding drivers", e);
		}
		
		return cgList;
	}

	
	/**
	 * Build the WHERE clause to use in a search for drivers attached to the specified device. The path should be in the format
	 * <BR>
	 * <b>deviceType|model|serialNumber</b>
	 * 
	 * @param deviceName the string name for the ESS as deviceType:model:id
	 * @return the query string to find drivers in the db
	 */
	public static String getESSDriverQueryString(String deviceName) {
		Object[] queryObjects = null;
		StringBuffer query= null;
		String searchString = null;
		int firstColon = deviceName.indexOf(COLON);
		String deviceType = deviceName.substring(0, firstColon);
		searchString = deviceName.substring(deviceName.indexOf(COLON, firstColon + 1) + 1, deviceName.length());
		query = new StringBuffer();
		if (deviceType.equals(DS6000_NAME) || 
			(deviceType.equals(DS8000_NAME))) {
			deviceType = ESS_NAME;
		}
		
		query.append(deviceType); 
		query.append(WILDCARD);
		query.append(searchString);
		query.append(WILDCARD);
		query.append(DOUBLECOLON);
		query.append(WILDCARD);		
		
		RMLog.log.trace("DeviceChangeEventListener", "getESSDriverQueryString", "query string for driver search is " 
						+ query.toString());
		
		return query.toString();
	}
	
	
	
	/**
	 * Build the WHERE clause to use in a search for drivers attached to the specified device. The path should be in the format
	 * <BR>
	 * <b>deviceType|model|serialNumber:lss</b>
	 * 
	 * @param deviceName the string name for the lss as deviceType:model:id:lss
	 * @return the query string to find drivers in the db
	 */
	public static String getLSSDriverQueryString(String deviceName) {
		Object[] queryObjects = null;	
		StringBuffer query= null;
		String searchString = null;
		String deviceType = null;
		String lssVal = null;
		String boxID = null;
		
		// need to convert the hex (0x29) to a number, for example 41, 
		// so that we can match against the device name in the db
		int lastColon = 0;

		int firstColon = deviceName.indexOf(COLON);
		deviceType = deviceName.substring(0, firstColon);
		lastColon = deviceName.indexOf(COLON, firstColon + 1);
		
		boxID = deviceName.substring(firstColon + 1, lastColon); 
		
		String hexLssStr = deviceName.substring(deviceName.indexOf(COLON, lastColon + 1) + 1, deviceName.length());
		int intLss = Integer.parseInt(hexLssStr, 16);
		lssVal = String.valueOf(intLss);		
		
		query = new StringBuffer();
		if (deviceType.equals(DS6000_NAME) || 
			(deviceType.equals(DS8000_NAME))) {
			deviceType = ESS_NAME;
		}
		query.append(deviceType); 
		query.append(WILDCARD);
		query.append(boxID);
		query.append(WILDCARD);
		query.append(COLON);
		query.append(lssVal);
		query.append(DOUBLECOLON);
		query.append(WILDCARD);	
		
		RMLog.log.trace("DeviceChangeEventListener", "getESSDriverQueryString", "query string for driver search is " 
						+ query.toString());
		
		return query.toString();
	}	

	
	/**
	 * Build the WHERE clause to use in a search for drivers attached to the specified device. The path should be in the format
	 * <BR>
	 * <b>deviceType|model|serialNumber:lss</b>
	 * 
	 * @param deviceName the string name for the lss as deviceType:model:id:lss
	 * @return the query string to find drivers in the db
	 */
	public static String getLSSDriverQueryStringReversed(String deviceName) {
		String searchString = null;
		String deviceType = null;
		String lssVal = null;
		String boxID = null;
		
		// need to convert the hex (0x29) to a number, for example 41, 
		// so that we can match against the device name in the db
		int lastColon = 0;

		Object[] queryObjects = null;	
		int firstColon = deviceName.indexOf(COLON);
		deviceType = deviceName.substring(0, firstColon);
		lastColon = deviceName.indexOf(COLON, firstColon + 1);
		
		boxID = deviceName.substring(firstColon + 1, lastColon); 
		
		String hexLssStr = deviceName.substring(deviceName.indexOf(COLON, lastColon + 1) + 1, deviceName.length());
		int intLss = Integer.parseInt(hexLssStr, 16);
		lssVal = String.valueOf(intLss);		
		
		StringBuffer query = new StringBuffer();
		if (deviceType.equals(DS6000_NAME) || 
			(deviceType.equals(DS8000_NAME))) {
			deviceType = ESS_NAME;
		}
		query.append(WILDCARD);
		query.append(DOUBLECOLON);
		query.append(deviceType); 
		query.append(WILDCARD);
		query.append(boxID);
		query.append(WILDCARD);
		query.append(COLON);
		query.append(lssVal);

		RMLog.log.trace("DeviceChangeEventListener", "getESSDriverQueryString", "query string for driver search as target is " 
						+ query.toString());
		
		return query.toString();
	}	
		
	
	
	
	/**
	 * Build the WHERE clause to use in a search for drivers attached to the specified device. The path should be in the format
	 * <BR>
	 * <b>deviceType|wwnode</b>
	 * 
	 *  
	 * @param deviceName the string name for the SVC cluster as deviceType:wwnode
	 * @return the query string to find drivers in the db
	 */
	private String getSVCDriverQueryString(String deviceName) {
		String searchString = null;

		Object[] queryObjects = null;	
		int firstColon = deviceName.indexOf(COLON);
		String deviceType = deviceName.substring(0, firstColon);
		searchString = deviceName.substring(deviceName.indexOf(COLON, firstColon + 1) + 1, deviceName.length());
		StringBuffer query = null;
		query = new StringBuffer();
		query.append(deviceType); 
		query.append(WILDCARD);
		query.append(searchString);
		query.append(WILDCARD);
		query.append(DOUBLECOLON);
		query.append(WILDCARD);
		
		RMLog.log.trace(this, "getSVCDriverQueryString", "query string for driver search is " 
						+ query.toString());
		
		return query.toString();
	}
	
	
	/**
	 * User the driver list and extract the unique session names to issue a freeze
	 * @param driverList
	 * @return String[]
	 */
	private String[] getUniqueSessionList(Collection driverList) {
		String[] retVal = null;
		Vector<String> vector = new Vector<String>();
		
		if (null !=  driverList){
			Iterator<DriverLocal> itr = driverList.iterator();
			while(itr.hasNext()){
				DriverLocal temp = itr.next();
				if (!vector.contains(temp.getSessionName())&& 
						SessionDBCmdHandler.findSession(temp.getSessionName()).getCopyRules().isFreezeOnHWLoss()){
					vector.add(temp.getSessionName());
				}
			}
		}
		
		if (0 != vector.size())
			retVal = vector.toArray(new String[0]);
		
		return retVal;
	}
}
