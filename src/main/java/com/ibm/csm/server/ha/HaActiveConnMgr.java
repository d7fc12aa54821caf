package com.ibm.csm.server.ha;

import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.server.ha.db.DbSyncMsg;
import com.ibm.csm.server.ha.db.HaDb;
import com.ibm.csm.server.ha.hw.HaHwMapping;
import com.ibm.csm.server.ha.msg.HaMessage;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.log.RMLog;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Map;

/**
 * This object represents the active server view of a high availablity connection between active
 * and standby servers.
 * 
 */
final class HaActiveConnMgr extends HaConnectionMgr {

    /**
     * Pending table names to synchronize. This should be treated like a hash set where there are no
     * duplicates. SynchronizationMgr needs to associate the pending tables with synchronized tables.
     */
    private final Map syncPndTableNames = new Hashtable( 24 );

    /**
     * The synchronized tableNames to synchronize. This should be treated like a hash set where there
     * are no duplicates. SynchronizationMgr needs to associate the pending tables with
     * synchronized tables.
     */
    private final Map syncedTableNames = new Hashtable( 24 );

    /**
     * Creates the active side of the connection.
     * 
     * @param mgr
     *            The HA manager.
     * @param server
     *            The HA server manager.
     * @param syncServerClientSock
     *            The socket used for communication with the standby server.
     * @param fromAltServer
     *            The stream to receive HA-related data from the standby server.
     * @param toAltServer
     *            The stream to send HA-related data to the standby server.
     * @param altSvrInfo
     *            Alternative (standby) server info.
     * @param syncMgr
     *            The synchronization manager for this connection.
     */
    public HaActiveConnMgr( HaManager mgr, HaServerMgr server, Socket syncServerClientSock, ObjectInputStream fromAltServer,
                            ObjectOutputStream toAltServer, HAServerInfo altSvrInfo,
                            HaActiveSyncManager syncMgr ) {
        // All shared connection state lives in the superclass; this class only supplies the
        // active-side message codes and checks.
        super( mgr, server, syncServerClientSock, fromAltServer, toAltServer, altSvrInfo, syncMgr );
    }

    /**
     * Get message gives the start message for this connection.
     * 
     * @return HaMessage The message to send at the start.
     */
    protected final HaMessage getStartupMsg() {
        // Code 64 is the active side's startup message; the standby expects this value.
        return new HaMessage( 64 );
    }

    /**
     * This method does not need to be implemented as the active doesn't get new sync ready messages.
     * 
     * @return null The probe message to send for this connection type.
     */
    protected final HaMessage getSyncReadyMsg() {
        // A null return means there is no sync-ready message on the active side.
        return null;
    }

    /**
     * Get message gives the sync complete message for this connection.
     * 
     * @return HaMessage The sync complete message.
     */
    protected final HaMessage getSyncCompleteMsg() {
        return new HaMessage( 65 );
    }

    /**
     * Get message gives the sync failure message to send to standby.
     * 
     * @return HaMessage The sync failure message.
     */
    protected final HaMessage getSyncFailureMsg() {
        return new HaMessage( 66 );
    }

    /*
     * Disable processing the db command. An active server shouldn't receive these types of messages.
     * @param msg The database message.
     * @see com.ibm.csm.server.ha.HaConnectionMgr#processDbCmd(com.ibm.csm.server.ha.db.HaDb)
     */
    protected final boolean processDbCmd( HaDb msg ) {
        // Only logs; returning true stops further handling of the unexpected message.
        RMLog.log.error( this, "processDbCmd(HaDb)", new StringBuffer( "The active local server " ).append( "received a DB command from the standby (" ).append( altServerInfo ).append( "): " ).append( msg.toString() ).toString() );
        return true;
    }

    /**
     * Starts the sync for a particular table. When this table is completed call the table complete
     * function.
     * 
     * @param tableName
     *            The table name.
     * @return true If successful.
     */
    public final boolean haSyncTableStart( String tableName ) {
        // One lock on the pending map guards both maps. This keeps the check-then-move between
        // them atomic.
        synchronized ( syncPndTableNames ) {
            // A table can be started only once per connection. A table that is already pending or
            // done is refused rather than restarted.
            if ( syncPndTableNames.containsKey( tableName ) || syncedTableNames.containsKey( tableName ) ) {
                RMLog.log.warning( this, "haSyncTableStart(String)", new StringBuffer( "The active local server " ).append( "has already started or completed the given table " ).append( tableName ).append( ": pnd=" ).append( syncPndTableNames.containsKey( tableName ) ).append( ": done=" ).append( syncedTableNames.containsKey( tableName ) ).toString() );
                return false;
            } else {
                // The key and value are the same, so the map behaves as a set.
                syncPndTableNames.put( tableName, tableName );
                return true;
            }
        }
    }

    /**
     * This table is now complete.
     * 
     * @param tableName
     *            The full name of the table for synchronization.
     * @return boolean true if successful.
     */
    public final boolean haSyncTableComplete( String tableName ) {
        synchronized ( syncPndTableNames ) {
            // A table can complete only if it is pending and not yet done. Completing it moves it
            // from the pending map to the done map.
            if ( !syncPndTableNames.containsKey( tableName ) || syncedTableNames.containsKey( tableName ) ) {
                RMLog.log.warning( this, "haSyncTableComplete(String)", new StringBuffer( "The active local " ).append( "server has already completed or hasn't started the given table " ).append( tableName ).append( ": pnd=" ).append( syncPndTableNames.containsKey( tableName ) ).append( ": done=" ).append( syncedTableNames.containsKey( tableName ) ).toString() );
                return false;
            } else {
                syncPndTableNames.remove( tableName );
                syncedTableNames.put( tableName, tableName );
                return true;
            }
        }
    }

    /*
     * Disable processing the ha command. An active server shouldn't receive these types of messages.
     * @param msg The ha message.
     * @see com.ibm.csm.server.ha.HaConnectionMgr#processHaHwCmd(com.ibm.csm.server.ha.hw.HaHwMapping)
     */
    protected final boolean processHaHwCmd( HaHwMapping msg ) {
        RMLog.log.error( this, "processHaHwCmd(HaHwMapping)", new StringBuffer( "HA " ).append( "HWL command is invalid for an ACTIVE server: " ).append( msg.toString() ).toString() );
        return true;
    }

    /**
     * Send the given DB update command over to the standby here.
     * 
     * @param msg
     *            The database update message.
     * @return True only if could add to message pending queue.
     */
    public final boolean sendUpdateCmd( HaObject msg ) {
        // On success the update is only queued, not yet delivered.
        if ( sendQueuedUpdateCmd( msg ) ){
            return true;
        }
        // error on either full queue or standby failure.
        else {
            RMLog.log.error( this, "sendUpdateCmd(DbUpdateMsg)", new StringBuffer( "HA active message " ).append( "QUEUE is FULL for " ).append( altServerInfo ).toString() );
            // A full queue or standby failure drops the standby connection. Reason 16 goes with
            // the close message.
            closeConnection( new HaMessage( 129, 16 ) );
            RMLog.log.message( this, "sendUpdateCmd(DbUpdateMsg)", "IWNR3090E", new String[] { altServerInfo.getServerHostName() } );
            return false;
        }
    }

    /**
     * Send the given DB synchronization command over to the standby here.
     * 
     * @param msg
     *            The synchronization message.
     * @return True only if could add to message pending queue.
     */
    protected final boolean sendSyncDbCmd( DbSyncMsg msg ) {
        // if the table is still in synchronization pending state then we can queue up the sync
        // message.
        if ( syncPndTableNames.containsKey( msg.getTableName() ) ) {
            // queue up the message.
            if ( sendQueuedSyncDbCmd( msg ) ) {
                return true;
            }
            // error on either full queue or standby failure.
            else {
                RMLog.log.error( this, "sendSyncDbCmd(DbSyncMsg)", new StringBuffer( "HA active message " ).append( "QUEUE is FULL for " ).append( altServerInfo ).toString() );
                // A full queue during sync fails the whole synchronization, not just this table.
                goSyncFailure( new HaSyncFailureMsg( true, 16 ) );
                return false;
            }
        }
        // table is not in sync pending state, the command is not queued
        else {
            RMLog.log.debug( this, "sendSyncDbCmd(DbSyncMsg)", new StringBuffer( "HA active sync update " ).append( "command can't be added because the table " ).append( msg.getTableName() ).append( " is not in sync pending for " ).append( altServerInfo ).toString() );
            // Rows for tables not in the pending state are dropped. The caller gets false, but
            // nothing is logged as an error.
            return false;
        }
    }

    /*
     * Process a message specific to an 'active' connection. If returned true, message processing is
     * stopped.
     * @param msg The message.
     * @see com.ibm.csm.server.ha.HaConnectionMgr#processSpecificHaMsg(com.ibm.csm.server.ha.msg.HaMessage)
     */
    protected final boolean processSpecificHaMsg( HaMessage msg ) {
        // Returning true stops further processing of the message. The break cases fall through to
        // false, so common handling still runs after the connection is closed.
        switch ( msg.getMessage() ) {
            // standby is now sync pending
        case 80: {
            RMLog.log.info( this, "processSpecificHaMsg(HaMessage)", new StringBuffer( "HA standby is now SYNC PENDING (" ).append( altServerInfo ).append( "): " ).append( msg.toString() ).toString() );
            goSyncPending();
            return true;
        }
        // standby is now sync ready
        case 81: {
            RMLog.log.info( this, "processSpecificHaMsg(HaMessage)", new StringBuffer( "HA standby is now " ).append( "ready for synchronization (" ).append( altServerInfo ).append( "): " ).append( msg.toString() ).toString() );
            // send sync start command here.
            if ( !isSyncComplete() ) {
                this.getSyncMgr().startSynchronization();
            }
            return true;
        }
        // standby is now sync complete
        case 82: {
            RMLog.log.info( this, "processSpecificHaMsg(HaMessage)", new StringBuffer( "HA standby is now " ).append( "SYNCHRONIZED (" ).append( altServerInfo ).append( "): " ).append( msg.toString() ).toString() );
            goSynchronized();
            // send out success for sync complete now.
            sendMessage( new HaMessage( 67 ) );
            return true;
        }
        // standby had a sync failure
        case 83:
        // Both codes are treated as a sync failure. The reason code is passed on unchanged, and
        // the standby is marked as the origin (false).
        case 119: {
            RMLog.log.error( this, "processSpecificHaMsg(HaMessage)", new StringBuffer( "HA standby had a sync failure (" ).append( altServerInfo ).append( "): " ).append( msg.toString() ).toString() );
            goSyncFailure( new HaSyncFailureMsg( false, msg.getReasonCode() ) );
            return true;
        }
        // standby had a single table update failure
        case 128:
        case 129:
        case 130:
        case 131:
            RMLog.log.error( this, "processSpecificHaMsg(HaMessage)", new StringBuffer( "HA standby had a " ).append( "database update failure (" ).append( altServerInfo ).append( "): " ).append( msg.toString() ).toString() );
            // Buffered incidents are flushed before the connection is closed, so they are logged
            // from this connection's context.
            incidentStream.flush(); /* flush messages to SM */
            closeConnection( msg ); /* done with this connection. */
            break;
        default:
            break;
        }
        // continue on with message processing.
        return false;
    }
}
