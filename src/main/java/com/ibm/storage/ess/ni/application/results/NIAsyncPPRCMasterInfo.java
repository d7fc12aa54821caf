package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NISessionID;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

/**
 * Represents information about
 * an Asynchronous Peer-to-Peer Remote Copy (Async PPRC) session.
 *
 * @see NIAsyncPPRCStatus NIAsyncPPRCStatus
 */
public interface NIAsyncPPRCMasterInfo extends NIAsyncPPRCConstants {

    /********************************************************************************/
    /**
     * Returns the session's session identifier.
     *
     * @see NISessionID
     *
     * @return sessionID
     */
    public NISessionID getSessionID();

    /********************************************************************************/
    /**
     * Returns the consistency state of the asynchronous PPRC master.
     *
     * @return status
     * @see #AXDC_STATE_RUNNING
     * @see #AXDC_STATE_PAUSED
     * @see #AXDC_STATE_FATAL
     * @see #AXDC_STATE_PAUSE_IN_PROGRESS
     */
    public int getAXDCConsistencyState();

    /********************************************************************************/
    /**
     * Indicates an asynchronous PPRC master is in normal running state.
     * The master is still active in this state and performing CG operations.
     * The master may be still waiting for the activation of its first CG interval.
     * When it is in this state and issues CG commands,
     * it thus formes the CGs for the data that was specified
     * on the FlashCopy bitmaps.
     *
     * @return status
     */
    public boolean isAXDCRunning();

    /********************************************************************************/
    /**
     * Indicates a master is in normal paused state.
     * After pausing, a paused state Async PPR master is active,
     * but no longer performing CG operations.
     * Thus, data is does not form an Async PPRC CG.
     * This state is the method for telling the master
     * that you want it to stop CG processing
     * without issuing an Async PPRC master termination.
     * If the master is merely Paused, issuing another
     * PAUSE command on this master LSS
     * will have no effect.
     *
     * @return isAXDCPaused
     */
    public boolean isAXDCPaused();

    /********************************************************************************/
    /**
     * Indicates that an asynchronous PPRC master is in fatal state,
     * i.e. it was unable to recover from an error.
     *
     * @return isAXDCFatal
     * @see #AXDC_STATE_FATAL
     */
    public boolean isAXDCFatal();
    
    /********************************************************************************/
    /**
     * Indicates that an asynchronous PPRC master is in Transition from Running to Paused state.
     * The master is still active in this state and may (or may not) be performing
     * subordinate drain and terminate operations.
     * <p><BR>
     * When it is in this state and issues CG commands, it thus is either
     * in the paused state or is in the process of transitioning to the Paused
     * state.  When this transition is complete, the master will no longer issue
     * CG commands.
     *
     * @return status
     */
    public boolean isAXDCPauseInProgress();

    /********************************************************************************/
    /**
     * Returns the time interval (sec) between
     * forming consistent CGs for this
     * master  LSS.
     *
     * @return time
     */
     public int getCGIntervalTime();

    /********************************************************************************/
    /**
     * Returns the maximum time (sec) allowed to
     * form consistent CG.
     * If exceeded, the storage subsystem fails
     * the attempt and tries again.
     *
     * @return time
     */
     public int getXDCMaxCoordInterval();

    /********************************************************************************/
    /**
     * Returns the length of time in seconds to keep trying
     * to drain existing communication paths before resuming a FlashCopy Revert (Drain Time enabled)
     * or time indicated by number of CG intervals before reverting.
     *
     * @return maxCGDrainTime
     */
    public int getMaxCGDrainTime();

    /********************************************************************************/
    /**
     * Indicates the current time queried from the device with the Async PPRC Status.
     *
     * @return currentTime
     */
    public Date getCurrentTime();

    /********************************************************************************/
    /**
     * Returns the time stamped with a high resolution.
     *
     * @return Timestamp
     */
    public java.util.Calendar getCurrentTimestamp();

    /********************************************************************************/
    /**
     * Indicates whether the current status is not up to date
     * because errors occurred when communicating
     * subordinates when gathering data
     *
     * @return parialStatus
     */
    public boolean masterDataNotValid();

    /********************************************************************************/
    /**
     * Returns the cause of an FLC failure.
     *
     * @return fatalReason
     */
    public int getAXDCFatalReason();

    /********************************************************************************/
    /**
     * Returns the time the last CG was completed
     * or last data was sent.
     *
     * @return date
     */
    public java.util.Date getLastSuccessfulCGFormTime();

    /********************************************************************************/
    /**
     * Returns the node time-stamped in a high resolution.
     *
     * @return Timestamp
     */
    public java.util.Calendar getLastSuccessfulCGFormTimestamp();

    /********************************************************************************/
    /**
     * Returns the number of CG formation attempts
     * since the last data was formed into a CG.
     *
     * @return count
     */
    public int getUnsuccessfulCGFormAttemptsSinceLastSuccess();

    /********************************************************************************/
    /**
     * Returns the percentage of successful CG formation
     * versus failed CG formation, since pairing began (session established).
     *
     * @return percentageCGFormAttemptsSucess
     */
    public int getPercentageCGFormAttemptsSuccess();

    /********************************************************************************/
    /**
     * Returns the number of successful CG formations
     * since the session startup.
     *
     * @return count
     */
    public int getNumSuccessfulCGs();

    /********************************************************************************/
    /**
     * Returns the number of unsuccessful CG formations
     * since the session startup.
     *
     * @return count
     */
    public int getNumUnsuccessfulCGs();


    /********************************************************************************/
    /**
     * Returns the first CG failure information associated with this
     * Async PPRC master.
     * The values returned reflect the CG error that occurred
     * on a given LSS (logical subsystem, master or subordinate) in the event
     * of CG failure.
     *
     * @return CGInfo
     */
    public NIAsyncPPRCCGFailureInfo getFirstCGFailureInfo();

    /********************************************************************************/
    /**
     * Returns the previous CG failure information associated with this
     * Async PPRC master.
     * The values returned reflect the CG error that occurred
     * on a given LSS (logical subsystem, master or subordinate) in the event
     * of CG failure.
     *
     * @return CGInfo
     */
    public NIAsyncPPRCCGFailureInfo getPreviousCGFailureInfo();

    /********************************************************************************/
    /**
     * Returns the most recent CG failure information associated with this
     * Async PPRC master.
     * The values returned reflect the CG error that occurred
     * on a given LSS (logical subsystem, master or subordinate) in the event
     * of CG failure.
     *
     * @return CGInfo
     */
    public NIAsyncPPRCCGFailureInfo getMostRecentCGFailureInfo();

    /********************************************************************************/
    /**
     * Returns the 3-digit logical subsystem (LSS), or "CU" number for the master.
     *
     * @return masterLSSNumber
     */
    public String getMasterCUSequenceNum();


    /********************************************************************************/
    /**
     * Returns the number of volume associations this Async PPRC session (AxDC) master has
     * with other subordinate connections.
     *
     * @return number
     * @see #getSubordinateAssociations()
     */
    public int getNumSubordinateAssociatons();

    /********************************************************************************/
    /**
     * Returns the Async PPRC master's LSS (logical subsytem).
     *
     * @return lss
     */
    public int getMasterLSS();


    /********************************************************************************/
    /**
     * Returns an enumeration of
     * <code>NISubordinateAssociation</code> objects, one for each PPRC-XD volume pair
     * of the Async PPRC session.
     *
     * @return subordinateAssociation
     * @see NISubordinateAssociation
     */
    public Enumeration getSubordinateAssociations();

    /**
     * Returns a four-character String describing the machine type.
     *
     * @return String
     */
    public String getControlUnitType();

    /**
     * Returns the plant-of-manufacture for the machine.
     *
     * @return String
     */
    public String getPlantOfManufacture();

    /********************************************************************************/
    /**
     * Returns the Sequence Number of the First
     * Loss Consistency Group for the Master
     * LSS as of the last coordinated update for this session.
     *
     * @return sequenceNumber
     * @see #getLastSuccessfulCGFormTimestamp()
     * @see #getCurrentTimestamp()
     */
    public long getFLCSequenceNumber();

 } /* end NIAsyncPPRCMasterInfo interface */
