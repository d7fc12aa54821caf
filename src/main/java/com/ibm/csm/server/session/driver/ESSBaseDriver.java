package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.CopyTypeFlags;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DeadlockException;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.ess.ESSManager;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.util.PropertyException;
import com.ibm.ess.api.sense.ControlUnitSense;
import com.ibm.ess.api.sense.UnknownSenseFormatException;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Box, LSS and SSID fields stay at their defaults (null and 0) when the driver name equals the
 * session or sequence name, because no parsing happens then.
 */
public abstract class ESSBaseDriver extends DriverControl {
	private static final long serialVersionUID = 1L;
	
	/**
	 * This is passed to waitForEssStartup as the limit in seconds on how long startup blocks for a
	 * single box.
	 */
	protected static final int WAIT_TIME_ESS_STARTUP_SECS = 60; /* wait time in seconds */
	
	/**
	 * The name of the hardware consistency group.
	 */
	private String hwCGGroupName;
	
	/**
	 * sourceBox/LSS-targetBox/LSS for the CG.
	 */
	protected String sourceBox;
	protected int sourceSSID;
	protected int sourceLSS;
	protected String targetBox;
	protected int targetSSID;
	protected int targetLSS;
	
	/**
	 * A handle to the hardware proxy.
	 */
	private transient ESSManager hwProxy = null;
	
	/**
	 * Constructor.
	 * 
	 * It parses the box and LSS values from the driver name.
	 * 
	 * @param driverName the name of the driver
	 * @param sessionName the name of the session
	 * @param sequenceName the name of the sequence
	 */
	ESSBaseDriver(String driverName, String sessionName, String sequenceName) {
		super(driverName, sessionName, sequenceName);
		
		// This check runs only after super() has stored the name, since a Java constructor cannot
		// test arguments before calling super.
		if (driverName == null) {
			throw new IllegalArgumentException("Driver name cannot be null.");
		}
		
		RMLog.log.entry(this, "ESSBaseDriver", driverName);
		
		// A driver named after its session or sequence carries no box or LSS data, so parsing is
		// skipped. A null sessionName or sequenceName would throw a NullPointerException here.
		if ( (!sessionName.equals(driverName)) && (!sequenceName.equals(driverName)) ) {
			Object[] parsedName = ESSHelper.parseName(driverName);
			this.sourceBox = (String)parsedName[ESSHelper.SOURCE_BOX];
			this.sourceLSS = ((Integer)(parsedName[ESSHelper.SOURCE_LSS])).intValue();
			this.sourceSSID = ((Integer)(parsedName[ESSHelper.SOURCE_SSID])).intValue();
			this.targetBox = (String)parsedName[ESSHelper.TARGET_BOX];
			this.targetLSS = ((Integer)(parsedName[ESSHelper.TARGET_LSS])).intValue();
			this.targetSSID = ((Integer)(parsedName[ESSHelper.TARGET_SSID])).intValue();
		}
		
		RMLog.log.exit(this, "ESSBaseDriver");
	}
	
	/**
	 * Starts up the driver by checking to see if the ESS has finished its startup before continuing.
	 * This is just a best effort check.
	 */
	public void startup() {
		RMLog.log.entry(this, "startup():ESSBaseDriver");
		
		try {
			// The direction chooses which box is checked: the source box when forward is true, the
			// target box otherwise.
			boolean forward = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);

			// Get the ESS Interface.  Retry up to 15 times with 3 second intervals of waiting.
			ESSManager essHwMgr = CSM.getEssHwMgr();
			// Up to 15 attempts with a 3 s sleep after each one, so startup can wait about 45 s
			// for the manager. The sleep runs even after a lookup succeeds, so one extra delay
			// comes before the loop exits.
			for (int i=0; i<15 && essHwMgr == null; ++i) {
				RMLog.log.warning(this, "startup()", "ESSManager is null; waiting for startup: count=" + i);
				essHwMgr = CSM.getEssHwMgr();
				
				// sleep for 3 seconds then try again.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					// The interrupt is only logged, not restored, so the loop carries on sleeping
					// and retrying.
					RMLog.log.exception(this, "startup().sleep", e);
				}
			}
			
			// If the manager never appears, the wait is skipped without any error, because startup
			// is a best-effort check.
			if (essHwMgr != null) {
		        String box = forward ? sourceBox : targetBox;
		        RMLog.log.debug(this, "startup()", "Waiting for ESS to complete initialization: ess=" + box);
                if (essHwMgr.waitForEssStartup(box, WAIT_TIME_ESS_STARTUP_SECS)) {
			        RMLog.log.debug(this, "startup()", "ESS has completed initialization: ess=" + box);
                } else {
			        RMLog.log.error(this, "startup()", "ESS has not started up yet: ess=" + box);
                }
			}
		} catch (CSMDBException e)
		{
			RMLog.log.exception(this, "exception getting sequence direction during driver startup", e);
		}
		RMLog.log.exit(this, "startup():ESSBaseDriver");
	}
	
	/**
	 * Creates or returns a proxy to the hardware layer
	 *
	 * @return proxy to the hardware layer
	 */
	public ESSMgrInterface hwGetProxy() {
		// The proxy is transient, so it is null after deserialization and gets looked up again
		// lazily here. It stays null if the manager is not available yet.
		if (this.hwProxy == null) {
			this.hwProxy = CSM.getEssHwMgr();
		}
		return this.hwProxy;
	}
	/**
	 * Handle an exception thrown when interfacing with the hardware layer
	 *
	 * @param thr exception thrown
	 *
	 * @return driver exception to rethrow
	 */
	HWException hwProxyException(Exception thr) {
		RMLog.log.entry(this, "hwProxyException");
		RMLog.log.exception(this, "hwProxyException", thr);
		String msgID = null;
		// A NullPointerException usually means the proxy was null, so it gets its own message ID;
		// every other failure shares one generic ID.
		if (thr instanceof NullPointerException) {
			msgID = "IWNR2310E";
		}
		else {
			msgID = "IWNR2311E";
		}
		
		HWException hwe = new HWException(msgID);
		RMLog.log.exit(this, "hwProxyException");
		return hwe;
		
	}
	
	/**
	 * Renders an array of int values as a String
	 * 
	 * @param intArray the array to render
	 * @return String rendering of intArray
	 */
	String intArrayToString(int[] intArray)
	{
		StringBuffer resultBuffer = new StringBuffer();
		// Each value is followed by a space, so {3, 17} renders as "3 17 ", with a trailing blank.
		for (int i=0; i < intArray.length; i++)
		{
			resultBuffer.append(intArray[i]);
			resultBuffer.append(" ");
		}
		return resultBuffer.toString();
	}

	/**
	 * copy command method.  It issues the copy command to the hardware for the given pairs
	 * in the source to target direction.
	 * 
	 * @param pairExtendedList the PairExtended objects to issue the command to
	 * @param pendingState the pending state to set on the pair(s), or null to leave it unchanged
	 * @param copyFlags a CopyTypeFlags object holding flags to pass to the hwLayer
	 * @param msgID the message ID to set on pairs without an error
	 * @param timestamp the formatted timestamp of the command
	 * @exception ControlException is thrown if there is a problem talking to hardware.
	 * @return the results of the command for the pairs that got an error
	 */
	Collection copyCmd( Collection pairExtendedList, String pendingState, CopyTypeFlags copyFlags, String msgID, String timestamp)
		throws ControlException {
		return copyCmd(true, pairExtendedList, pendingState, copyFlags, msgID, timestamp);
	}


	/**
	 * copy command method.  It issues the copy command to the hardware for the given pairs.
	 * 
	 * @param isSourceToTarget true to use the source of each pair as the source of the command
	 * @param pairExtendedList the PairExtended objects to issue the command to
	 * @param pendingState the pending state to set on the pair(s), or null to leave it unchanged
	 * @param copyFlags a CopyTypeFlags object holding flags to pass to the hwLayer
	 * @param msgID the message ID to set on pairs without an error
	 * @param timestamp the formatted timestamp of the command
	 * @exception ControlException is thrown if there is a problem talking to hardware.
	 * @return the results of the command for the pairs that got an error
	 */
	Collection copyCmd( boolean isSourceToTarget,
						Collection pairExtendedList,
						String pendingState, 
						CopyTypeFlags copyFlags, 
						String msgID, 
						String timestamp)
		throws ControlException
	{
		RMLog.log.entry(this, "copyCmd", "Timestamp = " + timestamp);
		
        // This timestamp is stored with every message ID set on the pairs below.
        Date functionTimestamp = RMUtil.parseFormattedDate(timestamp);
	    
		// The list of pairs that got errors.
		Collection resultPairList = new ArrayList();
		// Do we have to do anything in the first place?
		if (pairExtendedList.size() <= 0) {
			
			RMLog.log.exit(this, "copyCmd", "There are no pairs to issue the command to!");
			return resultPairList;
		}
		// Collect the CCAs and map the element ID of each pair's source to the pair
		int[] sourceCCA = new int[pairExtendedList.size()];
		// The CCA arrays are indexed in iteration order, so source and target entries at the same
		// index belong to the same pair. A pair whose parse fails is left out of both arrays and
		// is not sent to the hardware.
		int[] targetCCA = new int[pairExtendedList.size()];
		int loopCt = 0;
		Hashtable hashtable = new Hashtable();
		Iterator it = pairExtendedList.iterator();
		while (it.hasNext())
		{
			PairExtended pair = (PairExtended)it.next();
			String thisPairSourceID;
			String thisPairTargetID;
			// Determine the source and target of this pair.
			if (isSourceToTarget) {
				thisPairSourceID = pair.getSourceID();
				thisPairTargetID = pair.getTargetID();
			} else {
				thisPairSourceID = pair.getTargetID();
				thisPairTargetID = pair.getSourceID();
			}
			try {
				sourceCCA[loopCt] = ESSHelper.parseCCA(thisPairSourceID);
				targetCCA[loopCt] = ESSHelper.parseCCA(thisPairTargetID);
				// If there is a pending state, set it...
				if (pendingState != null) {
					pair.setNewPendingState(pendingState);	
				}
			}
			catch (VolumeBuildException ve) {
				RMLog.log.exception(this,"copyCmd",ve);
				pair.setNewMsgID("IWNR2104E", functionTimestamp);
				continue;
			}

			try {
				// Results are matched back to pairs by the element ID of the command's source
				// volume, not by position. In the reverse direction that key is the pair's target
				// ID. Duplicate keys keep only the last pair.
				hashtable.put(ESSVolumeIdentification.buildElementIDFromKey(thisPairSourceID), pair);
			}
			catch (VolumeBuildException ve) {
				RMLog.log.exception(this,"copyCmd",ve);
			}
			loopCt++;
		}
		if (loopCt == 0) {
			RMLog.log.exit(this, "copyCmd", "There are no pairs to issue the command to!");
			return resultPairList;
		}
		if (loopCt < sourceCCA.length) {
			sourceCCA = Arrays.copyOf(sourceCCA, loopCt);
			targetCCA = Arrays.copyOf(targetCCA, loopCt);
		}
		// this is the object we get back with the return information in it.
		CommandResult pprcResult = null;
		try {
			if (copyFlags instanceof PPRCFlags) {
				// Only commands 1 and 2 honour the fail_if_tgt_online property, which adds option
				// 100 to the flags. Note that this changes the caller's flags object.
				if (copyFlags.getCommand() == 1 ||
					copyFlags.getCommand() == 2) {
					String tailorOption = null;
					try {
						tailorOption = CSMConfiguration.getUpdatedCSMProperties().getPropertyValue("csm.server.fail_if_tgt_online");
						if ((tailorOption != null)&& Boolean.valueOf(tailorOption).booleanValue()) {
							copyFlags.addOption(100);
						}
					}
					catch (PropertyException pe) {
						RMLog.log.exception(this,"exception - error retrieving fail if tgt online property",pe);
					}
						
				}
				pprcResult = hwPPRCCmd(isSourceToTarget, (PPRCFlags)copyFlags, sourceCCA, targetCCA);
			}
			else if (copyFlags instanceof FCFlags) {
				// Flags of any other type leave pprcResult null, which makes the getTheResults()
				// call below throw.
				pprcResult = hwFCCmd(isSourceToTarget, (FCFlags)copyFlags, sourceCCA, targetCCA);
			}
		}
		catch (HWException hwe) { // if there is an exception from the hardware
			RMLog.log.exception(this,"copyCmd",hwe);
			// set the pairs with the HWExceptions message id
            it = pairExtendedList.iterator();
			while (it.hasNext())
			{
				PairExtended pair = (PairExtended)it.next();
				pair.setNewMsgID(hwe.msgID, functionTimestamp);
			}
			// send back a cmd result.
			CmdResult cmdResult = new CmdResult();
			cmdResult.setMsgKey(hwe.msgID);
			resultPairList.add(cmdResult);
			return resultPairList;
		}
		

		// make sure the Command Return List is valid
		if (pprcResult.getTheResults() != null) {
			
			int resultsLength = pprcResult.getTheResults().length;
			CommandResult myResults[] = pprcResult.getTheResults();

			// loop thru the list, if there is an error add it to the returned list
			for (int cnt1 = 0; cnt1 < resultsLength; cnt1++)
			{
				RMLog.log.trace(this, "copyCmd", "Results for pair: ",
					new String[] {myResults[cnt1].getStorageIdentifier().toString(), myResults[cnt1].getMsgKey(), Integer.toString(myResults[cnt1].getCommandReturnCode())});
				RMLog.log.trace(this, "copyCmd", "    inserts: ", myResults[cnt1].getInserts());
				
				// Per-pair results are looked up by storage identifier. Results that match no pair
				// are only traced.
				PairExtended broken = (PairExtended)hashtable.get(myResults[cnt1].getStorageIdentifier().toString());
				if (broken != null)
				{
					// If the result type is not 0, then there was an error on this pair
					if (myResults[cnt1].getResultType() != CmdResult.INFO_RESULT) {
						// Add this result to the list we are going to return.
						resultPairList.add(myResults[cnt1]);

						// A failed pair has its pending state cleared here and its pending
						// timestamp cleared below, so it is not left looking as if a change is in
						// progress.
						broken.setNewPendingState("");
						
						// Extract any sense data returned and set the HW return code, else use the command return code
						byte[] senseBytes = myResults[cnt1].getByteArrayReturnInfo();
						if (senseBytes != null)
						{
							// parse out the sense data
							String senseData = ByteArrayConverter.buildSenseDataString(senseBytes);
							RMLog.log.debug(this, "copyCmd", "Sense data was returned for this pair." + senseData);
							
							// get the reason code
							String hwReasonStringCode = null;
							try {
								ControlUnitSense controlUnitSense = new ControlUnitSense(senseBytes);
								// The reason code is padded to 4 hex digits: for example, 0x2A
								// becomes "002a" if zeroFillString left-pads with zeros.
								hwReasonStringCode = StateMonitor.zeroFillString(Integer.toHexString(controlUnitSense.getReasonCode()),4);
							} catch (UnknownSenseFormatException usfe_ex) {
								RMLog.log.trace(this,"copyCmd","UnknownSenseFormatException occurred.");
								hwReasonStringCode = senseData;
							} catch (IllegalArgumentException iae) {
								// For this prefix, characters 9 to 16 of the sense string are used
								// as the reason code.
								if (senseData.startsWith("ecfedcad")) {
									hwReasonStringCode = senseData.substring(9, 17);
								} else {
									hwReasonStringCode = senseData;
								}
							}
							broken.setNewMsgIDWithHWReturnCode("IWNR2108E", functionTimestamp, hwReasonStringCode);
							
						} else {
							RMLog.log.debug(this, "copyCmd", "There was no sense data for the pair, using Command Return Code, which is " + myResults[cnt1].getCommandReturnCode());
							broken.setNewMsgIDWithHWReturnCode("IWNR2108E", functionTimestamp, Integer.toString(myResults[cnt1].getCommandReturnCode()));
						}
						
						// clear the pending timestamp
						broken.setNewTimestamp("");
					
					} else {
						// There was no error on this pair, so just set the msgID.
						broken.setNewMsgID(msgID, functionTimestamp);
					}
				} else {
					RMLog.log.trace(this, "copyCmd", "ERROR: HWLayer returned an unknown pair.");
				}
			}
		} else {
			// the results were null!  Examine the result type to see if there was an error
			// and apply the outcome to all the pairs.
			if (pprcResult.getResultType() != CmdResult.INFO_RESULT) {
				resultPairList.add(new CmdResult(pprcResult.getMsgKey(), pprcResult.getInserts()));
					
				it = pairExtendedList.iterator();
				while (it.hasNext())
				{
					PairExtended pair = (PairExtended)it.next();
					pair.setNewPendingState("");
					pair.setNewMsgIDWithHWReturnCode("IWNR2109E", functionTimestamp, pprcResult.getMsgKey());
				}
			} else {
				// there was no error, so simply set the msg ID as requested
				it = pairExtendedList.iterator();
				while (it.hasNext())
				{
					PairExtended pair = (PairExtended)it.next();
					pair.setNewMsgID(msgID, functionTimestamp);
				}
			}
		}
		
		RMLog.log.exit(this, "copyCmd");
		return resultPairList;
	}
	
	/**
	 * Calls the hardware layer to issue a freeze thaw command.
	 * @param sourceToTarget is a boolean value used to denote which LSS it should use as the source or target.
	 * @param freezeThawFlags a FreezeThawFlags object that will be passed to the hardware layer.
	 * @exception HWException is thrown if there is an error sending a command to the hardware.
	 * @return CommandResult from the hardware layer.
	 */
	protected CommandResult hwFreezeThawCmd(boolean sourceToTarget, FreezeThawFlags freezeThawFlags)
		throws HWException
	{
		String localSourceBox;
		int localSourceLSS;
		int localSourceSSID;
		String localTargetBox;
		int localTargetLSS;
		int localTargetSSID;

		// Reversing the direction swaps the whole box, LSS and SSID triples together, so they must
		// stay consistent with each other.
		if (sourceToTarget) {
			localSourceBox = sourceBox;
			localTargetBox = targetBox;
			localSourceLSS = sourceLSS;
			localSourceSSID = sourceSSID;
			localTargetLSS = targetLSS;
			localTargetSSID = targetSSID;
		} else {
			localSourceBox = targetBox;
			localTargetBox = sourceBox;
			localSourceLSS = targetLSS;
			localSourceSSID = targetSSID;
			localTargetLSS = sourceLSS;
			localTargetSSID = sourceSSID;
		}
		
	    ESSMgrInterface ppcGOBetween = hwGetProxy();
		
		CommandResult intermediateResult = null;
		try {
			
			RMLog.log.trace(this,"hwFreezeThawCmd", "Sending PPRC command with the following parameters:",
						new String[] { "Source box:   " + localSourceBox,
							"Source LSS:   " + localSourceLSS,
							"Target box:   " + localTargetBox,
							"Target LSS:   " + localTargetLSS,
							"Flags:        " + freezeThawFlags});
			// Any exception from the proxy, including a NullPointerException on a null proxy, is
			// turned into an HWException.
			intermediateResult = ppcGOBetween.freezeThawCommand(freezeThawFlags, localSourceBox,
				localSourceLSS, localSourceSSID, localTargetBox, localTargetLSS, localTargetSSID);
			RMLog.log.trace(this,"hwFreezeThawCmd", "Command result: " + intermediateResult.getMsgKey());
			
		}
		// load the exception received with the CSM message id for the HW problem
		catch (Exception e) {
			throw hwProxyException(e);
		}
		return intermediateResult;
	}

	/**
	 * Calls the hardware layer to performed the desired pprc command option.
	 * @param isSourceToTarget is a boolean value used to denote which LSS it should use as the source or target.
	 * @param pprcFlags a PPRCFlags object that will be passed to the hardware layer.
	 * @param sourceCCAs is an array containing source CCA's to base the pprcCommand function on.
	 * @param targetCCAs is an array containing target CCA's to base the pprcCommand function on.
	 * @exception HWException is thrown if there is an error sending a command to the hardware.
	 * @return CommandResult from the ess layer.
	 */
	protected CommandResult hwPPRCCmd(boolean isSourceToTarget,
										   PPRCFlags pprcFlags,
										   int[] sourceCCAs,
										   int[] targetCCAs)
		throws HWException
	{
		String localSourceBox;
		int localSourceLSS;
		int localSourceSSID;
		String localTargetBox;
		int localTargetLSS;
		int localTargetSSID;

		if (isSourceToTarget) {
			localSourceBox = sourceBox;
			localTargetBox = targetBox;
			localSourceLSS = sourceLSS;
			localSourceSSID = sourceSSID;
			localTargetLSS = targetLSS;
			localTargetSSID = targetSSID;
		} else {
			localSourceBox = targetBox;
			localTargetBox = sourceBox;
			localSourceLSS = targetLSS;
			localSourceSSID = targetSSID;
			localTargetLSS = sourceLSS;
			localTargetSSID = sourceSSID;
		}
		
	    ESSMgrInterface ppcGOBetween = hwGetProxy();
		
		CommandResult intermediateResult = null;
		try {
			
			RMLog.log.trace(this,"hwPPRCCmd", "Sending PPRC command with the following parameters:",
						new String[] { "A - B direction:   " + isSourceToTarget,
							"Source box:        " + localSourceBox,
							"Source LSS:		" + localSourceLSS,
							"Source CCAs:       " + intArrayToString(sourceCCAs),
							"Target box:        " + localTargetBox,
							"Target LSS:		" + localTargetLSS,
							"Target CCAs:       " + intArrayToString(targetCCAs),
							"Flags:             " + pprcFlags,
							"Sequence:          " + sequenceName });
			intermediateResult = ppcGOBetween.pprcCommand(pprcFlags, localSourceBox,
				localSourceLSS, localSourceSSID, sourceCCAs, localTargetBox, localTargetLSS, localTargetSSID, targetCCAs);
			RMLog.log.trace(this,"hwPPRCCmd", "Command result: " + intermediateResult.getMsgKey());
			
		}
		// load the exception received with the CSM message id for the HW problem
		catch (Exception e) {
			throw hwProxyException(e);
		}
		return intermediateResult;
	}

	/**
	 * Calls the hardware layer to performed the desired fc command option.
	 * @param isSourceToTarget is a boolean value used to denote which LSS it should use as the source or target.
	 * @param pprcFlags an FCFlags object that will be passed to the hardware layer.
	 * @param sourceCCAs is an array containing source CCA's to base the fcCommand function on.
	 * @param targetCCAs is an array containing target CCA's to base the fcCommand function on.
	 * @exception HWException is thrown if there is an error sending a command to the hardware.
	 * @return CommandResult from the ess layer.
	 */
	protected CommandResult hwFCCmd(boolean isSourceToTarget, FCFlags pprcFlags, int[] sourceCCAs, int[] targetCCAs)
		throws HWException
	{
		String localSourceBox;
		int localSourceLSS;
		int localSourceSSID;
		String localTargetBox;
		int localTargetLSS;
		int localTargetSSID;
		
		if (isSourceToTarget) {
			localSourceBox = sourceBox;
			localTargetBox = targetBox;
			localSourceLSS = sourceLSS;
			localTargetLSS = targetLSS;
			localSourceSSID = sourceSSID;
			localTargetSSID = targetSSID;
		} else {
			localSourceBox = targetBox;
			localTargetBox = sourceBox;
			localSourceLSS = targetLSS;
			localTargetLSS = sourceLSS;
			localSourceSSID = targetSSID;
			localTargetSSID = sourceSSID;
		}

	    ESSMgrInterface ppcGOBetween = hwGetProxy();

		
		CommandResult intermediateResult = null;
		try {
			
			RMLog.log.trace(this,"hwFCCmd", "Sending FlashCopy command with the following parameters:",
						new String[] { "A - B direction:   " + isSourceToTarget,
							"Source box:        " + localSourceBox,
							"Source LSS:		" + localSourceLSS,
							"Source CCAs:       " + intArrayToString(sourceCCAs),
							"Target box:        " + localTargetBox,
							"Target LSS:		" + localTargetLSS,
							"Target CCAs:       " + intArrayToString(targetCCAs),
							"Flags:             " + pprcFlags,
							"Sequence:          " + sequenceName });
			// The FlashCopy call passes no target box or SSIDs, so the target LSS is taken on the
			// source box.
			intermediateResult = ppcGOBetween.fcCommand(pprcFlags, localSourceBox, localSourceLSS, sourceCCAs, 
												    localTargetLSS, targetCCAs);
			RMLog.log.trace(this,"hwFCCmd", "Command result: " + intermediateResult.getMsgKey());
		}
		// load the exception received with the CSM message id for the HW problem
		catch (Exception e) {
			throw hwProxyException(e);
		}
		return intermediateResult;
	}
	
	/**
	 * Update the pair information in the database
	 * 
	 * @param pair The PairExtended object to be updated
	 */
	protected void updatePairInDB(PairExtended pair)
	{
		Collection pairList = new ArrayList(1);
		pairList.add(pair);
		updatePairsInDB(pairList);
	}
	
	
	/**
	 * This method compares the passed in source box and LSS values with
	 * the local source box and LSS values for the driver.  
	 * 
	 * @param compareSourceBox the source box to compare
	 * @param compareSourceLSS the source LSS to compare
	 * @return true if the local source box equals the compare source box and the local
	 * source LSS equals the compare source LSS, false otherwise
	 */
	public boolean compareSourceBoxAndLSS(String compareSourceBox, int compareSourceLSS) 
	{
		// A null argument never matches, even when sourceBox itself is null.
		if(compareSourceBox != null && compareSourceBox.equals(sourceBox))
		{
			if(compareSourceLSS == (this.sourceLSS))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method compares the passed in target box and LSS values with
	 * the local target box and LSS values for the driver.
	 * 
	 * @param compareTargetBox the target box to compare
	 * @param compareTargetLSS the target LSS to compare
	 * @return true if the local target box equals the compare target box and the local
	 * target LSS equals the compare target LSS, false otherwise
	 */
	public boolean compareTargetBoxAndLSS(String compareTargetBox, int compareTargetLSS)
	{
		// As with the source check, a null argument never matches, even when targetBox is null.
		if(compareTargetBox != null && compareTargetBox.equals(targetBox))
		{
			if(compareTargetLSS == (this.targetLSS))
			{
				return true;
			}
		}
		return false;
	}
}
