package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DeadlockException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.events.StateChangeEvent;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * DriverControl is an abstract base class for the
 * driver classes that control the operation of Session and Sequence
 * objects. All subclasses of DriverControl must implement the set
 * of abstract methods declared as part of DriverControl to allow
 * Session and Sequence objects to interact with hardware, specific to the
 * hardware subsystem of the particular subclass.
 */
public abstract class DriverControl implements Serializable
{
	/**
	 * The class is Serializable, so subclasses must keep their non-transient fields serializable
	 * as well.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Driver name
	 */
    protected final String driverName;
    
    /**
     * Session name
     */
    protected final String sessionName;
    
    /**
     * Sequence name
     */
    protected final String sequenceName;

    /**
     * Constructor
     * 
     * @param driverName the name of the driver
     * @param sessionName the name of the session
     * @param sequenceName the name of the sequence
     */
    public DriverControl(String driverName, String sessionName, String sequenceName) {
        // These names are stored unchanged, so null is accepted here; subclasses that parse or
        // compare names must do their own null checks.
        this.driverName = driverName;
        this.sessionName = sessionName;
        this.sequenceName = sequenceName;
    }

    /**
     * Update the pairs information in the database
     * 
     * @param pairs The collection of PairExtended objects to be updated
     */
    protected void updatePairsInDB(Collection pairs)
    {
        RMLog.log.entry(this, "updatePairsInDB");
        SessionDBCmdHandler sdbCmdHndlr = new SessionDBCmdHandler();
        
        Collection thePairs = pairs;
        try
        {
            Iterator it = thePairs.iterator();
            while(it.hasNext()) {
                PairExtended pair = (PairExtended)it.next();
                // Each pair gets at most 3 attempts. After the third deadlock its update is
                // dropped without an error and the loop moves on to the next pair.
                int retries = 3;
                
                // The loop below is used to retry the database update if the db detects a deadlock
                // and forces that thread to be rolled back.
                while (retries > 0)
                {
                    try
                    {
                        sdbCmdHndlr.updatePairInformation(
                                pair,
                                pair.getNewState(),
                                pair.getNewPendingState(),
                                pair.getNewIsNew(),
                                pair.getNewTimestamp(),
                                pair.getNewIsShadowing(),
                                pair.getNewIsConsistent(),
                                pair.getLastResult(),
                                pair.getNewPendingReasonCode(), 
                                pair.getNewIsInHWConsistencyGroup(),
                                pair.getNewDirection());
                        
                        /*
                        * Update of database was successful, set retries to 0
                        * to allow the while loop to exit.
                        */
                        retries = 0;
                    }
                    catch (DeadlockException de)
                    {
                        RMLog.log.error(this, "updatePairsInDB", "Database Deadlock Detected");
                        RMLog.log.exception(this, "updatePairsInDB", de);
                        retries--;
                        RMLog.log.debug(this, "updatePairsInDB", "Going to retry database update. Going to retry more times = " + retries);
                        // The handler is replaced after a deadlock so the retry runs on a fresh
                        // connection. If close() throws here, the outer catch ends the whole
                        // batch.
                        sdbCmdHndlr.close();
                        sdbCmdHndlr = new SessionDBCmdHandler();
                    }
                }
            }
        } catch (CSMDBException e) {
            RMLog.log.error(this, "updatePairsInDB", "Could not write the results of the start to the database.");
            RMLog.log.exception(this, "updatePairsInDB", e);
        } finally {
            try {
                sdbCmdHndlr.close();
            }
            catch (CSMDBException e) {
                RMLog.log.exception(this, "updatePairsInDB", e);
            }
        }
        RMLog.log.exit(this, "updatePairsInDB");
    }

    /**
     * Create a pair relationship
     * 
     * @param pairToCreate the pair information for the pair to be created
     * @param pairFlags flags for the create
     * @param options the options for the create
     * @return the results of the create
     * @throws ControlException indicates a general internal create error occurred
     */
    public abstract CmdResult[] createPair(PairLocal pairToCreate, CmdFlags pairFlags, String options) throws ControlException;
    
    /**
     * Delete the pair relationship of the given driver instance.
     * 
     * @param pairToDelete the pair information for the pair to be deleted
     * @param deleteFlags the flags for this delete operation
     * @param options the options for the delete
     * @return the results of the delete
     * @throws ControlException indicates a general internal delete error occurred
     */
    public abstract CmdResult[] deletePair(PairLocal pairToDelete, CmdFlags deleteFlags, String options) throws ControlException;
    
    /**
     * Change the hardware state of a pair relationship as known to an instance of the driver.
     * 
     * @param pairToUpdate the pair information for the pair to be updated
     * @param pairRelationship as returned from a previous hardware query operation for the given pair
     * @return a StateChangeEvent, or null if no event occurs from the state update.
     */
    public abstract StateChangeEvent changePairState(PairLocal pairToUpdate, Relationship pairRelationship);
    
    /**
     * Change the state of a logical consistency group as known to an instance of the driver.
     * 
     * @param consistencyGroup The consistency group
     * @return a StateChangeEvent, or null if no event occurs from the state update.
     */
    public abstract StateChangeEvent changeConsistencyGroupState(ConsistencyGroup consistencyGroup);
    
    /**
     * Performs a state check of the driver.
     * It should not query the hardware, just process the result set
     */
    public abstract void stateCheck();
    
    /**
     * Sets the options of the driver.
     * 
     * @return the result of hw driver operation for set options
     * @throws ControlException if the options could not be set
     */    
    public abstract CmdResult[] setOptions() throws ControlException;

    /**
     * get the Sequence Specifics
     * 
     * @return a sequence specifics object
     * @throws ControlException an error occurred to build the information
     */
    public abstract SequenceSpecifics getSequenceSpecifics() throws ControlException;
    
    /**
     * Cleanup operation of the driver.
     * 
     * This should be overwritten by a subclass to properly perform a clean-up.
     * 
     * @return null
     * @throws ControlException 
     */
    public CmdResult[] cleanup() throws ControlException {
        // The default is a no-op that only traces; callers must accept a null result instead of an
        // empty array.
        RMLog.log.trace(this, "cleanup(DriverLocal)",
                        "This method was not overwritten by a subclass.");
        return null;
    }
    
    /**
     * startup() method is called when the driver is loaded.
     */
    public void startup() {
    	
    }
    
    /**
     * shutdown() method is called when the driver is unloaded.
     */
    public void shutdown() {
    	
    }

    /**
     * setHeartbeat() is used to indicate that the driver still expects the hardware to be connected.
     * 
     * Returning a not null CmdResult indicates the heartbeat failed.
     * 
     * @param isReconnect used to determine whether the driver should react as if the hardware has become reconnected
     * @return a CmdResult indicating possible heartbeat failure if the heartbeat failed, null otherwise
     */
    public CmdResult setHeartbeat(boolean isReconnect) {
    	// default implementation
    	return null;
    }

    /**
     * CheckIfAlreadyStarted() returns true if the session has already been started.
     */
    public abstract boolean checkIfAlreadyStarted();
}
