package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This is the class for creating the routing table for the
 * message router. It provides an API to add and remove entries from the
 * table, to search for a specific entry, etc.
 * <p>
 *
 */
public class NIRoutingTable implements Serializable {
    private static final Logger logger = NILoggerFactory.getLogger(
                                             NIRoutingTable.class );
    private static final long serialVersionUID = 1;
    private Map table = null;
    private Map tableTemp = null;
    private static NIRoutingTable routingTable = null;
    /**
     * tableLock guards the compound operations on table. The hidden table tableTemp relies only on
     * its synchronized map.
     */
    private Object tableLock = new Object();
    /**
     * The delimiter separates a server name from its time stamp in hidden keys, so the same server
     * can have several hidden entries. Server names must not contain it.
     */
    public static final String STR_DELIM = "@@@@";

    /**
     * The singleton nature of this constructor is controlled by the static
     * getRoutingTable() method.  One should never call the constructor
     * directly.
     * <p>
     *
     * @see NIRoutingTable#getRoutingTable
     */
    private NIRoutingTable() {
        table = Collections.synchronizedMap(new HashMap());
        tableTemp = Collections.synchronizedMap(new HashMap());
    }


    /**
     * Get the Routing table.
     * <p>
     * Only instantiates an Instance of the routing table if it is not
     * currently instantiated (Singleton pattern).
     * Always returns the same Instance of the routing table.
     *
     * @return NIRoutingTable See NiRoutingTable
     * @see NIRoutingTable#NIRoutingTable
     */
    public static synchronized NIRoutingTable getRoutingTable() {
        if (routingTable == null)
            routingTable = new NIRoutingTable();

        return routingTable;
    } // end NIRoutingTable.getRoutingTable()


    /**
     * Method for merging entries into the routing table.  The merged
     * entry is added to the table and returned.
     *
     * @param brdCastEntry The routing entry to be merged in.
     * @param responderEntry The current routing table entry.
     * @param preferNewEntry Passed on to the entry merge.
     * @return NIRoutingTableEntry Current routing table entry
     *
     * @see NIRoutingTableEntry#merge
     */
    public NIRoutingTableEntry merge(NIRoutingTableEntry brdCastEntry,
    NIRoutingTableEntry responderEntry, boolean preferNewEntry) {

        // The returned merged entry replaces whatever is stored under its key, and add marks it
        // clean and visible.
        NIRoutingTableEntry tableEntry = responderEntry.merge(
            brdCastEntry, preferNewEntry);
        add(tableEntry);

        return tableEntry;
    } // end NIRoutingTable.merge()


    /**
     * Use to add a new entry in the routing table.
     * <p>
     * @param entry The new entry
     */
    public void add(NIRoutingTableEntry entry) {
        synchronized (tableLock) {
            if (entry != null) {
                // Entries in the main table are always clean and visible; remove and clear mark
                // the entries they drop as dirty.
                entry.setDirty(false); // entry is clean
                entry.setHidden(false); // entry is not hidden
                table.put(entry.getKey(), entry);
            } //if entry

        }
    } // end NIRoutingTable.add()

    /**
     * Use to add a new entry in the hidden routing table.
     * <p>
     * @param entry The new entry
     */
    public void addHidden(NIRoutingTableEntry entry) {
        if (entry != null) {
            // Only on a 1750 CEC is the hidden key given a time stamp suffix; elsewhere a later
            // hidden entry with the same name overwrites the earlier one.
            if (NIAgentProperties.is1750CEC()){
               entry.setEssServerName(entry.getEssServerName() + STR_DELIM +
                                      entry.getTimeStamp() );
            }

            entry.setDirty(false); // entry is clean
            entry.setHidden(true); // entry is hidden

            tableTemp.put(entry.getEssServerName(), entry);
        }
    } // end NIRoutingTable.addHidden()

    /**
     * Use to add a new entry in the hidden routing table.
     * <p>
     * @param entry The new entry
     */
    public void addHiddenSMC(NIRoutingTableEntry entry) {
        if (entry != null) {
            // This mutates the caller's entry name: for name "A" and stamp 5 the key becomes
            // "A@@@@5". removeHidden strips the suffix back to "A".
            entry.setEssServerName(entry.getEssServerName()+ STR_DELIM +
                                    entry.getTimeStamp());
            entry.setDirty(false); // entry is clean
            entry.setHidden(true); // entry is hidden
            tableTemp.put(entry.getEssServerName(), entry);
        }
    } // end NIRoutingTable.addHiddenSMC()

    /**
     * Use to remove an entry from the hidden routing table, stripping
     * the time stamp suffix from its server name.
     * <p>
     * @param essServName The name of the hidden entry.
     */
    public NIRoutingTableEntry removeHidden(String essServName) {
        NIRoutingTableEntry entry = (NIRoutingTableEntry)
        tableTemp.remove(essServName);

        if (entry != null) {
            String secName = entry.getEssServerName();
            int tIndex = secName.indexOf(STR_DELIM);
            // A delimiter at index 0 is not stripped, because the check is index greater than 0.
            if (tIndex > 0) {
                secName = secName.substring(0,tIndex);
                entry.setEssServerName(secName);
             }
        }
        return entry;
    } // end NIRoutingTable.removeHidden()
    /**
     * Use to remove an entry from the routing table.
     * <p>
     * @param   essServName ESS server name
     * @return  NIRoutingTableEntry Get the entry
     */
    public NIRoutingTableEntry remove(String essServName) {
        NIRoutingTableEntry entry = null;

        synchronized (tableLock) {
            entry = (NIRoutingTableEntry)table.remove(essServName);
            if (entry != null) {
                entry.setDirty(true); // entry was dirtied
            }
        }
        return entry;
    } // end NIRoutingTable.remove()


    /**
     * Use to clear all current entries in the routing table.
     * <p>
     * Only on a 1750: the removed entries are dirtied and their
     * connections stopped.
     */
    public void clear() {

        // Off a 1750 this method does nothing, and the table keeps its entries.
        if( NIAgentProperties.is1750() ){

            // The snapshot is taken before the table is emptied, so the removed entries can still
            // be dirtied and have their connections stopped afterwards.
            Iterator iterator = this.iterator();

            synchronized (tableLock) {
                table.clear();
            }

            NIMessageRouterEstablishConnectionMonitor conTab =
            NIMessageRouterEstablishConnectionMonitor.getConnectionTable();

            while(iterator.hasNext()){
                NIRoutingTableEntry tempEntry =
                (NIRoutingTableEntry) iterator.next();
                if (tempEntry != null){
                    tempEntry.setDirty(true); // entry was dirtied
                    conTab.stop(tempEntry.getEssServerName());
                }
            }
        }
    } // end NIRoutingTable.clear


    /**
     * Use to get an entry from the routing table.
     * <p>
     * @param essServName ESS server name
     * @return NIRoutingTableEntry Get the Routing Table entry
     */
    public NIRoutingTableEntry get(String essServName) {
        return (NIRoutingTableEntry)table.get(essServName);
    } // end NIRoutingTable.get()

    /**
     * Use to get an entry from the hidden routing table.
     * <p>
     * @param essServName ESS server name
     * @return NIRoutingTableEntry Get the Routing Table entry
     */
    public NIRoutingTableEntry getHidden(String essServName) {
        return (NIRoutingTableEntry)tableTemp.get(essServName);
    } // end NIRoutingTable.getHidden()


    /**
     * Use to get an entry from the routing table by IP address.
     * <p>
     * @param ip Get the IP address.
     * @return NIRoutingTableEntry Get the routing table entry
     */
    public NIRoutingTableEntry getByIP(String ip) {
        NIRoutingTableEntry entry = null;
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            entry = (NIRoutingTableEntry) iterator.next();

            if (entry.getPrimaryIP().getHostAddress().compareTo(ip) == 0) {
                return entry;
            }
        }
        return null;
    } // end NIRoutingTable.getByIP()

    /**
     * Use to get an entry from the routing table by IP address.
     * <p>
     * @param ip Get the IP address.
     * @param port Get the IP port address.
     * @return NIRoutingTableEntry Get the routing table entry
     */
    public NIRoutingTableEntry getByIP(String ip, int port) {
        NIRoutingTableEntry entry = null;
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            entry = (NIRoutingTableEntry) iterator.next();

            if (entry.getPrimaryIP().getHostAddress().compareTo(ip) == 0) {
                // Ports below 10000 match any entry on that IP. Above that, the hundreds are
                // compared: port 12345 matches entry port 12301 but not 12401.
                if (port < 10000)
                    return entry;
                else {
                    // ports match when they agree in all but the last two digits
                    if ((entry.getEssServerPort() / 100) == (port / 100))
                        return entry;
                }
            } // end if .compareTo
        } // end while iterator.hasNext()
        return null;
    } // end NIRoutingTable.getByIP


    /**
     * Use to get the number of entries in the routing table.
     * <p>
     * @ return size of the routing table.
     */
    public int size() {
        return table.size();
    } // end NIRoutingTable.size()


    /**
     * Returns an <CODE>Iterator</CODE> over the routing entries, for
     * keeping tabs on the routing table.
     * Extract <CODE>NIRoutingTableEntry</CODE> from the
     * <CODE>Iterator</CODE>.
     *
     * @see NIRoutingTableEntry
     */
    public Iterator iterator() {
        // iterate over a copy so callers need not hold the table lock
        Map sHashMap = new HashMap();
        Iterator iter;
        NIRoutingTableEntry firstEntry = null;

        // Entries are copied under the lock into a fresh map, so iteration needs no lock. The
        // entries themselves are shared objects, not copies.
        synchronized (tableLock ) {

            iter = table.values().iterator();

            while (iter.hasNext()) {
                firstEntry = (NIRoutingTableEntry) iter.next();
                sHashMap.put(firstEntry.getKey(), firstEntry);
            }
       }
            return sHashMap.values().iterator();

    } // end NIRoutingTable.iterator()


    /**
     * Use to check whether the routing table contains the entry.
     * <p>
     * @return boolean Contains Key
     */
    public boolean contains(String key) {
        return table.containsKey(key);
    } // end NIRoutingTable.contains()


   /**
    * Returns the table.
    * @return Map Returns the table
    */
    protected Map getTableMap() {
        // This hands out the live map, bypassing tableLock.
        return table;
    } // end NIRoutingTable.getTableMap()


    /**
     * This method reinitializes tables and configuration data when needed.
     */
    public void reinitializeTables(){
        logger.debug_general("RT: Entering reinitializeTables");

        NIRoutingTableEntry tTable = null;

        // The snapshot is taken before clear, so connections can still be torn down for the old
        // entries. On non-1750 machines clear leaves the table untouched.
        Iterator rtIter = this.iterator();

        this.clear();

        NIDomainGroupTable.getDomainGroupTable().clear();

        while (rtIter.hasNext()) {
          tTable = (NIRoutingTableEntry) rtIter.next();
          NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(
               tTable.getEssServerName());

          NIMessageRouterEstablishConnectionMonitor et =
           NIMessageRouterEstablishConnectionMonitor.getConnectionTable();

          et.stop(tTable.getEssServerName());

        }

        // The table is reloaded from the routing file, then the security table is resynced, so it
        // matches the new routing entries.
        new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath()).
            reinitializeRoutingInformation();

        NISecurityTable.getSecurityTable().resyncSecurityTable();

    }
} // end NIRoutingTable class definition
