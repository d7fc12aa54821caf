/*
 * Acts as the standby end of an HA link to the active server, replying with fixed message codes
 * and applying the hardware mapping and database commands the active sends. goSyncPending, the
 * get*Msg methods and processSpecificHaMsg drive the sync state, and the sync manager is told when
 * synchronization starts and completes. processDbCmd opens a fresh database handler for each
 * command and runs its SQL statements in order. It then commits or rolls back, and each failure
 * stage closes the connection with its own code. Those codes, 128 to 130, are also the ones
 * processSpecificHaMsg treats as a failure reported by the active.
 */
package com.ibm.csm.server.ha;

import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.HaDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DuplicateKeyException;
import com.ibm.csm.server.ha.db.HaDb;
import com.ibm.csm.server.ha.db.SqlStatement;
import com.ibm.csm.server.ha.hw.HaHwAddMapping;
import com.ibm.csm.server.ha.hw.HaHwMapping;
import com.ibm.csm.server.ha.hw.HaHwRemoveMapping;
import com.ibm.csm.server.ha.hw.HaHwUpdateMapping;
import com.ibm.csm.server.ha.msg.HaMessage;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.hw.IHardwareMapping;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.server.log.RMLog;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/************************************************************************
 * Class for handling the connection on the HA Standby server.
 */
final class HaStandbyConnMgr
    extends HaConnectionMgr
{
    /**
     * Creates a handler for a new connection.
     * 
     * @param aMgr          HaManager to use.
     * @param aServerMgr    HaServerMgr that owns this HaConnectionMgr.
     * @param aSocket       Socket from which to create a new connection.
     * @param anInputStream Input data stream.
     * @param anOutputStream
     *                      Output data stream.
     * @param anHbInfo      HAServerInfo object describing the HA server this 
     *                        connection handler is for.
     * @param aSyncManager  Reference to the HaSyncManager in use.
     */
    public HaStandbyConnMgr
        (HaManager aMgr, HaServerMgr aServerMgr, Socket aSocket,
         ObjectInputStream anInputStream, ObjectOutputStream anOutputStream,
         HAServerInfo anHbInfo, HaStandbySyncManager aSyncManager)
    {
        super(aMgr, aServerMgr, aSocket, anInputStream, anOutputStream,
              anHbInfo, aSyncManager);
    }


    /**
     * Returns a message used to initiate synchronization for this
     * connection. The standby does not initiate synchronization, so this
     * returns null.
     */
    protected final HaMessage getStartupMsg()
    {
        return null;
    }


    /**
     * Prepares the connection for database synchronization.
     * This involves telling the connected server.
     * @return  True if this server is able to go synchronization pending;
     *          false if not.
     */
    public synchronized boolean goSyncPending()
    {
        // The superclass check runs first, so code 80 goes out only when this side has actually
        // entered sync pending. On false nothing is sent, and the caller learns of it only through
        // the return value. Because the method is synchronized, the check and the send cannot
        // interleave with other synchronized methods of this object.
        if (super.goSyncPending() == false)
            return false;
        sendMessage(new HaMessage(80));
        return true;
    }


    /**
     * Returns a message used to indicate synchronization is ready for this
     * connection.
     */
    protected final HaMessage getSyncReadyMsg()
    {
        return new HaMessage(81);
    }


    /**
     * Returns a message used to indicate synchronization has been completed
     * for this connection.
     */
    protected final HaMessage getSyncCompleteMsg()
    {
        return new HaMessage(82);
    }


    /**
     * Returns a message used to indicate synchronization failed for this
     * connection.
     */
    protected final HaMessage getSyncFailureMsg()
    {
        return new HaMessage(83);
    }


    /**
     * Runs an HA hardware mapping command.
     * @return  True if the command completed successfully; false if not.
     */
    protected final boolean processHaHwCmd(HaHwMapping anHwMapCmd)
    {
        IHardwareMapping mapIF;
        
        // The device type picks the hardware manager, ESS or SVC. Any other type is logged and
        // returned as a failure before either manager is touched.
        if (anHwMapCmd.getDeviceType().equals(
                ESSECConstants.deviceTypeConstant()))
        {
            mapIF = CSM.getEssHwMgr().
                getHwMappingInterface();
        }
        else if (anHwMapCmd.getDeviceType().equals(
                SVCECConstants.deviceTypeConstant()))
        {
            mapIF = CSM.getSvcHwMgr().
                getHwMappingInterface();
        }
        else
        {
            RMLog.log.error(this, "processHaHwCmd(HaHwMapping)",
                "Unsupported device type of " + anHwMapCmd.getDeviceType() +
                ": " + anHwMapCmd.toString());
            return false;
        }
        
        ServerMappingResult res;
        
        // The command's concrete subclass picks the operation. Add and update pass the full
        // mapping command, while remove passes only the hardware location held by the remove
        // subclass.
        if (anHwMapCmd instanceof HaHwAddMapping)
        {
            res = mapIF.addHardwareMapping(
                anHwMapCmd.getMappingCommand());
        }
        else if (anHwMapCmd instanceof HaHwUpdateMapping)
        {
            res = mapIF.updateHardwareMapping(
                anHwMapCmd.getMappingCommand());
        }
        else if (anHwMapCmd instanceof HaHwRemoveMapping)
        {
            res = mapIF.removeHardwareMapping(
                ((HaHwRemoveMapping)anHwMapCmd).getHarwareLocation());
        }
        else
        {
            RMLog.log.error(this, "processHaHwCmd(HaHwMapping)",
                            "Unsupported mapping command type " +
                            anHwMapCmd.toString());
            return false;
        }
        // A result type of 0 means success
        if (res.getResultType() != CmdResult.INFO_RESULT)
        {
            // Only CmdResult.INFO_RESULT counts as success. Any other result type is logged along
            // with the command and the result text, and reported as false.
            RMLog.log.error(this, "processHaHwCmd(HaHwMapping)",
                "Failed to run the mapping command for " +
                anHwMapCmd.toString() + ": " + res.toString());
            return false;
        }
        else
        {
            RMLog.log.trace(this, "processHaHwCmd(HaHwMapping)",
                "Mapping command was successful for " +
                anHwMapCmd.toString() + ": " + res.toString());
            return true;
        }
    }


    /**
     * Runs a database command.
     * @return  True if the command completed successfully; false if not.
     */
    protected final boolean processDbCmd(HaDb aHaDbCmd)
    {
        // Create a DB handler
        HaDBCmdHandler db;
        try
        {
	        // Each command gets its own handler, which the finally block below closes. Any
	        // Throwable during creation is logged as fatal, not just database exceptions, and the
	        // connection is closed with code 777.
	        db = new HaDBCmdHandler();
        }
        catch (Throwable th)
        {
	        RMLog.log.fatal(this, "processDbCmd(HaDb)",
	            "Failure in database setup: active=" + altServerInfo +
	            ", isTransaction=" + aHaDbCmd.isTransaction() +
	            ", dbCmd=" + aHaDbCmd.toString(true));
            RMLog.log.exception(this, "processDbCmd(HaDb)", th);
            
            closeConnection(new HaMessage(777));
            return false;
        }
        
        try
        {
            // A failure to set the isolation level is only logged. The command still runs with
            // whatever isolation the handler already had.
            db.setTransactionIsolation(1);
        }
        catch (CSMDBException ce)
        {
            RMLog.log.exception(this, "processDbCmd(HaDb):setTransactionIsolation", ce);	
        }
        
        // Start the transaction (if needed)
        boolean useTransaction = false; // true if we are using a transaction.
        try
        {
            // Transactional commands turn auto-commit off so their statements commit or roll back
            // together, while other commands commit each statement as it runs. useTransaction
            // records the choice for the catch and finally blocks further down.
            if (aHaDbCmd.isTransaction())
            {
                db.setAutoCommit(false);
                useTransaction = true;
            }
            else
                db.setAutoCommit(true);
        }
        catch (CSMDBException ce)
        {
            RMLog.log.error(
                this, "processDbCmd(HaDb)",
	            "Error setting auto commit for transaction with " +
	            altServerInfo + ": " +
	            "isTransaction=" + aHaDbCmd.isTransaction() +
	            ", dbCmd=" + aHaDbCmd.toString(true));
	        RMLog.log.exception(this, "processDbCmd(HaDb)", ce);
            
            // Code 128 marks a failure at the auto-commit step, just as 129 marks a statement
            // failure and 130 a commit failure.
            closeConnection(new HaMessage(128));
            return false;
        }
        
        // Run the SQL commands
        int i = 0;
        // The index i is declared outside this try so the catch can log which statement failed.
        try
        {
            SqlStatement[] sqlMsgs = aHaDbCmd.getSqlMsg();
            
            if (sqlMsgs == null)
            {
                RMLog.log.error(this, "processDbCmd(HaDb)",
                    "The SQL statement array from " + altServerInfo +
                    " is NULL: isTransaction=" + aHaDbCmd.isTransaction() +
                    ", dbCmd=" + aHaDbCmd.toString());
                // A null statement array counts as success because nothing runs. The finally block
                // still commits, if transactional, and closes the handler.
                return true;
            }
            
            int amount = sqlMsgs.length;
            for (i = 0; i < amount; i++) 
            { 
                // Null entries, and entries whose SQL string is null, are logged and skipped. The
                // loop moves on to the next index, so one bad entry does not fail the whole
                // command.
                if (sqlMsgs[i] != null)
                {
                    if (sqlMsgs[i].getSqlString() == null)
                    {
                        RMLog.log.error(
                            this, "processDbCmd(HaDb)",
                            "The SQL statement string is null at index " +
                            i + ": isTransaction=" + aHaDbCmd.isTransaction() +
                            ", dbCmd=" + aHaDbCmd.toString());
                    }
                    else
                    {
                        try
                        {
                            db.haUpdate(sqlMsgs[i].getSqlString(), 
                                sqlMsgs[i].getObjArr());
                        }
                        catch (DuplicateKeyException dbe)
                        {
                            // What a duplicate key means depends on state. Once synced, or inside
                            // a transaction, it is rethrown and ends the loop. Otherwise the row
                            // is taken as already present from earlier replay and only that
                            // statement is dropped. For example, with isSynced false and a
                            // non-transactional command, a duplicate at index 2 logs a warning and
                            // index 3 runs next.
                            if (isSynced() || useTransaction == true)
                            {
                                RMLog.log.error(
                                    this, "processDbCmd(HaDb)",
                                    "DuplicateKeyException at index " + i +
                                    "; fail sql update: isTransaction=" +
                                    useTransaction + ", isSynced=" + isSynced() +
                                    ", sql=" + sqlMsgs[i].toString());
                                
                                // fillInStackTrace resets the stack trace to this point before the
                                // exception is rethrown.
                                throw (DuplicateKeyException)
                                    dbe.fillInStackTrace();
                            }
                            RMLog.log.warning(this, "processDbCmd(HaDb)",
                                "DuplicateKeyException at index " +
                                i + "; will drop the statement as it " +
                                "already exists in the table: sql=" + 
                                sqlMsgs[i].toString());
                        }
                    }
                }
                else
                {
                    RMLog.log.warning(
                        this, "processDbCmd(HaDb)",
                        "The SQL statement from " + altServerInfo + " at index " +
                        i + " is NULL: isTransaction=" + aHaDbCmd.isTransaction() +
                        ", dbCmd=" + aHaDbCmd.toString(true));
                }
            }
        }
        catch (CSMDBException ce)
        {
            RMLog.log.error(this, "processDbCmd(HaDb)",
	            "Error running SQL statement from " + altServerInfo + 
	            ": isTransaction=" + aHaDbCmd.isTransaction() + ", index=" +
	            i + ", dbCmd=" + aHaDbCmd.toString(true));
            RMLog.log.exception(this, "processDbCmd(HaDb)", ce);
	   
            // Rollback if in a transaction
            if (useTransaction)
            {
            	// A rollback failure is only logged, and the connection is closed regardless.
            	try
            	{
                    db.rollback();
            	}
                catch (CSMDBException ceRb)
                {
                    RMLog.log.exception(this, "processDbCmd(HaDb):rollback", ceRb);
                }   
                // Clearing the flag is needed because the finally block runs even after this catch
                // returns. Without it, the finally block would try to commit the transaction that
                // was just rolled back.
                useTransaction = false; // only rollback once...
            }
            
            // The finally block still runs after this return and closes the handler.
            closeConnection(new HaMessage(129));
            return false;
        }
        finally
        {
        	// Commit if in a transaction
	        if (useTransaction)
	        {
	        	// The commit sits in finally, so it runs after normal completion and also after
	        	// the null-array early return. If it fails, the transaction is rolled back and the
	        	// connection closed with code 130. The return false here replaces any true value
	        	// already being returned.
	        	try
	        	{
	                db.commit();
	        	}
	            catch (CSMDBException ce)
	            {
	                RMLog.log.error(
	                    this, "processDbCmd(HaDb)",
	    	            "Error committing SQL transaction from " +
	                    altServerInfo + ": isTransaction=" +
	                    aHaDbCmd.isTransaction() + ", dbCmd=" +
	                    aHaDbCmd.toString(true));
	    	        RMLog.log.exception(this, "processDbCmd(HaDb):commit", ce);
	    	        
	                // Rollback. If this fails, just continue on.
	                try
	    	        {
	                    db.rollback();
	    	        }
	                catch (CSMDBException ceRb)
	                {
	                    RMLog.log.exception(this, "processDbCmd(HaDb):rollback", 
	                        ceRb);
	                }
	                
	                closeConnection(new HaMessage(130));
	                return false;
	            }
	        }
            
            // Close the db handler connection
            try
            {
                // A close failure is logged through the hardware log and does not change the
                // result.
                db.close();
            }
            catch (CSMDBException ce)
            {
                HWLog.log.exception(this, "processDbCmd(HaDb):close", ce);
            }
        }
        
        return true;
    }


    /**
     * Allows subclasses to try to process HA messages handled by this class.
     * @return  True if the message was processed; false if not.
     */
    protected final boolean processSpecificHaMsg(HaMessage anHaMsg)
    {
        switch (anHaMsg.getMessage())
        {
        case 64:
            boolean startSync;
            
            synchronized (this)
            {
                // The sync flags are read under this object's lock, but the sync manager is called
                // after the lock is released. Synchronization starts only if it is neither
                // complete nor synced yet. A repeated code 64 is ignored but still reported as
                // handled.
                startSync = !isSyncComplete() && !isSynced();
            }
            
            if (startSync)
                getSyncMgr().startSynchronization();
            
            return true;
            
        case 65:
            boolean syncReady;
            
            synchronized (this)
            {
                // The sync manager hears of completion only on the first pass, but goSynchronized
                // runs every time code 65 arrives.
                syncReady = !isSyncComplete() && !isSynced();
            }
            
            if (syncReady)
                getSyncMgr().synchronizationCompleted();
            
            goSynchronized();
            return true;
            
        case 66:
        case 119:
        	// Codes 66 and 119 both become a sync failure carrying the reason code from the
        	// incoming message.
        	goSyncFailure(new HaSyncFailureMsg(true, anHaMsg.getReasonCode()));
            return true;
            
        case 67:
            // Code 67 moves straight to synchronized without calling the sync manager.
            goSynchronized();
            return true;
        	
        case 128:
        case 129:
        case 130:
            // These are the same codes processDbCmd sends on its own database failures. Having no
            // break, this case closes the connection with the received message and then falls into
            // default, returning false.
            RMLog.log.error(
                this, "processSpecificHaMsg(HaMessage)",
                "HA active had a database update failure (" +
                altServerInfo + "): " + anHaMsg.toString());
            
            // Close this connection.
            closeConnection(anHaMsg);
            
        default:
            // Any other code returns false, meaning this class did not process the message.
            return false;
        }
    }
}
