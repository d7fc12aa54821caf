package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is used by the message router to keep track of all local agent
 * processes that have registered with the message router and will receive
 * messages coming from other agents.
 * <p>
 *
 */
public class NIProcessChannelTable {
    /**
     * The logger is keyed on NIMessageRouterThread, so this table's messages show up under the
     * router thread's logger.
     */
    protected static final Logger logger = NILoggerFactory.getLogger(
                                        NIMessageRouterThread.class);

    private static NIProcessChannelTable processChannelTable = null;
    private Map processTable = null;


    /**
     * The singleton nature of this constructor is controlled by the static
     * getProcessChannelTable() method.  One should never call the constructor
     * directly.
     * <p>
     *
     * @see NIProcessChannelTable#getProcessChannelTable()
     */
    private NIProcessChannelTable() {
        // The synchronized map makes each single call atomic, but add's check-then-put is two
        // calls, so two concurrent adds of one ID can both pass the check.
        processTable = Collections.synchronizedMap(new HashMap());
    }


    /**
     * Get the Process Channel table
     * <p>
     * Only instantiates an Instance of the process table if it is not
     * currently instantiated (Singleton pattern).
     * Always returns the same Instance of the Process Channel table.
     *
     * @return NIProcessChannelTable See NIProcessChannelTable
     * @see NIProcessChannelTable#NIProcessChannelTable()
     */
    public static synchronized NIProcessChannelTable getProcessChannelTable() {
        // The synchronized static method stops two callers from creating separate tables.
        if (processChannelTable == null)
            processChannelTable = new NIProcessChannelTable();

        return processChannelTable;
    } // end NIProcessChannelTable.getProcessChannelTable()


    /**
     * Use to add a new process channel to the process channel table.
     * <p>
     * This method uses a private helper method to check whether
     * the client ID exists.
     *
     * @param   clientId Client ID must be unique
     * @param   channel The channel to add to the table.
     * @exception NIMessageRouterException Duplicate channel ID
     */
    public void add(int clientId, NIMessageRouterChannel channel)
                    throws NIMessageRouterException {

            Integer key = new Integer(clientId);

            // A duplicate client ID is rejected rather than replacing the registered channel.
            if (contains(key)) {
                throw new NIMessageRouterException("MR Exception:  "
                    + "Duplicate channel ID"  + clientId);
            }

            processTable.put(key, channel);

            logger.debug_general( "Process channel " + clientId +
                 " added to the Process Channel table." );

    } // end NIProcessChannelTable.add()


    /**
     * Use to get a process channel from the process channel table.
     * <p>
     * @param clientId Client ID
     * @return NIMessageRouterChannel Get the Process Channel
     */
    public NIMessageRouterChannel get(int clientId) {
        Integer key = new Integer(clientId);

        // A missing channel returns null and logs every registered ID to help trace routing
        // misses.
        if (processTable.containsKey(key) == false ) {
            logger.debug_general( "Process channel table does not contain"
                + " channnel " + clientId +
                ". Table contains channels " + toString() );

            return null;
        }
        return (NIMessageRouterChannel)processTable.get(key);
    } // end NIProcessChannelTable.get()


    /**
     * Use to remove an existing process channel from the process channel table.
     * <p>
     * @return NIMessageRouterChannel Get the Process Channel
     */
    public NIMessageRouterChannel remove(int clientId) {

        // This is logged even when the ID was not present; in that case remove returns null.
        logger.debug_general( "Process channel " + clientId +
            " removed from the Process Channel table." );

        return (NIMessageRouterChannel) processTable.remove(
            new Integer(clientId));
    }

    /**
     * Use to return the number of current entries in the process channel table.
     * <p>
     * @return Process Channel Table size
     */
    public int size() {
        return processTable.size();
    } // end NIProcessChannelTable.size()


    /**
     * Returns an <CODE>Iterator</CODE> over the process channels, for keeping
     * tabs on the process table.
     * Extract <CODE>NIMessageRouterChannel</CODE> from the
     * <CODE>Iterator</CODE>.
     * 
     * @see NIMessageRouterChannel
     */
    public Iterator iterator() {
        // The iterator runs over the live synchronized map's values without holding its lock, so
        // callers iterating while others add or remove can get a ConcurrentModificationException.
        return processTable.values().iterator();
    } // end NIProcessChannelTable.iterator()


    /**
     * toString() method for the Process Channel Table
     *
     * @see Object#toString()
     * @return String Keys.toString
     */
     public String toString() {
         return processTable.keySet().toString();
     } // end NIProcessChannelTable.toString()


    /**
     * Use to check whether the clientID is a duplicate.
     * <p>
     * @param   clientId Client ID
     * @return boolean Contains clientID
     */
     private boolean contains(Integer clientId) {
        return processTable.containsKey(clientId);
     } // end NIProcessChannelTable.contains()

}
