package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionTools;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionToolsFactory;
import com.ibm.csm.server.hw.svc.cim.tools.ProfileTimeoutException;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.Work;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * This class periodically queries the CIM agent on the SVC for a list of all
 * of the FlashCopy, Synchronous Copy and Asynchronous Copy consistency
 * groups on the system. This class will then keep track of all of the
 * consistency groups returned from the query to see if anything in them has
 * changed (such as the group state changing), and if a change is detected
 * it will generate an event to inform all subscribers of this change.
 */
public class SVCConsistencyGroupPoller implements Work
{
    // ===================================================================================
    // Class Variables
    // ===================================================================================
    private static final long serialVersionUID = 1L;

    // ===================================================================================
    // Instance Variables
    // ===================================================================================
    private SVCHardwareClient hardwareClient = null;
    /**
     * Keyed by consistency group name across all three group kinds, so a FlashCopy group and a
     * remote copy group with the same name share one entry.
     */
    private Hashtable consistencyGroups = new Hashtable();
    /**
     * Guards only isRunning; the consistencyGroups table has its own lock.
     */
    private Object alreadyRunningLock = new Object();
    private boolean isRunning = false;


    // ===================================================================================
    // Constructors
    // ===================================================================================

    public SVCConsistencyGroupPoller(SVCHardwareClient svcClient)
    {
        this.hardwareClient = svcClient;
    }

    // ===================================================================================
    // Getters and Setters
    // ===================================================================================

    private CIMConversionTools getConversionTools()
    {
        try
        {
            return CIMConversionToolsFactory.getConversionTools(this.hardwareClient.getHardwareLocation());
        }
        catch (ProfileTimeoutException e)
        {
            HWLog.log.exception(this, "getConversionTools() - "+ this.hardwareClient.getHardwareLocation(), e);
            return null;
        }
    }


    // ===================================================================================
    // Action Methods
    // ===================================================================================

    /**
     * This is the method that gets called periodically to query the CIM agent on
     * the SVC for the current list of consistency groups and then
     * analyze each group to see if it has changed.
     */
    public void work()
    {

        // Test and set under one lock so that two overlapping invocations cannot both start a
        // poll. The second one returns at once instead of waiting.
        synchronized(alreadyRunningLock)
        {
        	if(isRunning)
        	{
        		// Already have the poller running, no need to run two pollers at once
        		HWLog.log.trace(this,"work" , "Poller is already running for hardwareclient " + this.hardwareClient.getHardwareLocation() + " - exiting and waiting for reschedule");
        		return;
        	}
        	isRunning = true;
        }


        // Any failure, including a null conversion tools object, is caught below so that the
        // finally block always clears isRunning. Otherwise every later poll would exit
        // immediately.
        try
        {

            // Just a nice log to show that we are running our work
            HWLog.log.entry(this, "work", "-------- Beginning Consistency Group Polling for hardwareclient: "+this.hardwareClient.getHardwareLocation());

            // We need to find any consistency groups that we previously had in our
            // table that are no longer present on the SVC so lets first take a copy
            // of our current map. During the query, we will mark this copy as we find
            // consistency groups, and at the end of the query we will look through our copy
            // and send events for any that were not found.
            Hashtable consGroupTableCopy = new Hashtable();
            // Shallow copy: the entries themselves are shared with the live table. Names still
            // left in this copy after all three queries are treated as deleted groups.
            consGroupTableCopy.putAll(consistencyGroups);

            // Use a dynamic time stamp to check the modification time for each
            // group
            long newModificationTime = System.currentTimeMillis();

            //get our conversion tools
            CIMConversionTools conversionTools = getConversionTools();
            // getConversionTools returns null after a profile timeout; this call then throws
            // NullPointerException, which is handled by the catch below and skips this poll cycle.
            HWLog.log.info(this, "work", "Using conversionTools " + conversionTools.getClass().getName());

            // Now lets query for all of the flash copy consistency groups on
            // the machine and add any new groups to our table (which would have
            // already triggered an event if new), or to check to see if any
            // of the groups CHANGED since the last time we checked.
            HWLog.log.info(this, "work", "Querying for FlashCopy Consistency Group changes on "+this.hardwareClient.getHardwareLocation()+"...");
            // One timestamp is shared by all three queries, so every entry touched in this cycle
            // carries the same modification time.
            ArrayList flashCopyGroups = queryForConsistencyGroups(new CIMObjectPath(conversionTools.getFlashCopyConsistencyGroupClassName()), newModificationTime);

            // Now lets remove any of these consistency groups we found from
            // our copy of our table which will leave only those that we did
            // NOT find --> indicating that the associated group has been
            // deleted.
            for (Iterator iter = flashCopyGroups.iterator(); iter.hasNext();)
            {
                SVCConsistencyGroup curGroup = (SVCConsistencyGroup) iter.next();
                // Removal is by name only, so a group found in any of the three queries keeps that
                // name out of the deleted set.
                consGroupTableCopy.remove(curGroup.getCGroupName());
            }

            // Now do the same thing for Synchronous Consistency Groups.
            HWLog.log.info(this, "work", "Querying for Synchronous Copy Consistency Group changes on "+this.hardwareClient.getHardwareLocation()+"...");
            ArrayList syncCopyGroups = queryForConsistencyGroups(new CIMObjectPath(conversionTools.getSyncCopyConsistencyGroupClassName()), newModificationTime);

            // Remove any Synchronous CopyConsistency Group names found from the table of
            // consistency groups copied that we will use to find groups that were deleted.
            for (Iterator iter = syncCopyGroups.iterator(); iter.hasNext();)
            {
                SVCConsistencyGroup curGroup = (SVCConsistencyGroup) iter.next();
                consGroupTableCopy.remove(curGroup.getCGroupName());
            }

            // Now do the same thing for Asynchronous Consistency Groups.
            HWLog.log.info(this, "work", "Querying for Asynchronous Copy Consistency Group changes on "+this.hardwareClient.getHardwareLocation()+"...");
            ArrayList asyncCopyGroups = queryForConsistencyGroups(new CIMObjectPath(conversionTools.getAsyncCopyConsistencyGroupClassName()), newModificationTime);

            // Remove any Asynchronous Copy Consistency Group names found from the table of
            // consistency groups copied that we will use to find groups that were deleted.
            for (Iterator iter = asyncCopyGroups.iterator(); iter.hasNext();)
            {
                SVCConsistencyGroup curGroup = (SVCConsistencyGroup) iter.next();
                consGroupTableCopy.remove(curGroup.getCGroupName());
            }


            // At this point, lets check to see if there are any remaining
            // Consistency Group names in our table copy of consistency groups
            // , and if so, we'll send out the associated events to inform
            // any subscribers that those groups have been removed.
            if (!consGroupTableCopy.isEmpty())
            {
                // A failed query ends this poll cycle before this point, so only groups missing
                // from complete query results land here.
                HWLog.log.exit(this, "work", "Found at least one group that was not found in the query for groups");
                for (Iterator iter = consGroupTableCopy.values().iterator(); iter.hasNext();)
                {
                    // Events for missing groups are fired with the last known group object; the
                    // entry is not removed from consistencyGroups here.
                    ConsistencyGroupEntry curEntry = (ConsistencyGroupEntry) iter.next();
                    SVCConsistencyGroup curGroup = curEntry.getConsistencyGroup();
                    HWLog.log.exit(this, "work", "Consistency group '" + curGroup + "' was not found in the query - issuing event.");
                    // Lets fire off the event to inform any subscribers of this state change
                    this.fireConsistencyGroupChangedEvent(curGroup);
                }
            }


            HWLog.log.exit(this, "work", "--------- Done Consistency Group Polling for hardware client: "+this.hardwareClient.getHardwareLocation());
        }
        catch (Exception e)
        {
            HWLog.log.exception(this, "exception in running cg poller",e);
        }
        finally
        {
        	// Cleared under the same lock used to set it, so the next scheduled run sees the
        	// reset.
        	synchronized(alreadyRunningLock)
        	{
        		isRunning = false;
        	}
        }
    }


    /**
     * This method will issue the call to the CIM agent on the SVC to query
     * and return the list of consistency groups. Then we will take this list
     * of groups returned from the query and check to see if each item in the
     * list is new or has changed its state since the last poll.
     * @param copyGroupObjectPath The object path of the class for the consistency
     * group - it differs for Synchronous Copy, Asynchronous Copy, and Flash Copy
     * @param newModificationTime The current timestamp to log that we found
     * this consistency group changed at this poll cycle.
     * @return An ArrayList containing the list of SVCConsistencyGroups
     * returned from the CIM server
     */
    private ArrayList queryForConsistencyGroups(CIMObjectPath copyGroupObjectPath, long newModificationTime)
    {
        // Fetched again per query; a null result makes the conversion call below throw an
        // unchecked exception that propagates to work().
        CIMConversionTools conversionTools = getConversionTools();
        // Perform the query on the machine to get a list of groups
        ArrayList resultGroups = new ArrayList();
        try
        {
            // Only CIMHardwareException is caught here; a conversion failure on one instance ends
            // the whole poll through work()'s handler.
            Enumeration groupReturnValues = this.hardwareClient.enumInstances(copyGroupObjectPath, true, false);
            int count = 0;
            while(groupReturnValues.hasMoreElements())
            {
                CIMInstance cimInstanceGroup = (CIMInstance)groupReturnValues.nextElement();
                // Changes are compared and events are fired per instance while iterating, so some
                // events may already be sent before a later instance fails.
                SVCConsistencyGroup polledGroup = conversionTools.convertConsistencyGroup(cimInstanceGroup);

                //add this group to our resultset
                resultGroups.add(polledGroup);

                // Lets check to see if it has changed, and if so lets get it to fire
                // off an event if it has changed.
                if (this.consistencyGroupChanged(polledGroup, newModificationTime))
                {
                    // Lets fire off the event to inform any subscribers of this state change
                    this.fireConsistencyGroupChangedEvent(polledGroup);
                }
                count++;
            }
            HWLog.log.debug(this, "queryForConsistencyGroups", "Found " + count + " consistency groups");
        }
        catch(CIMHardwareException e)
        {
            HWLog.log.error(this, "queryForConsistencyGroups", "An error occurred while querying for the consistency group");
            HWLog.log.exception(this, "queryForConsistencyGroups", e);
            throw new RuntimeException(e);
        }
        // A query error is rethrown above, so this list is only returned when the query completed.
        return resultGroups;
    }



    /**
     * This method will check if a consistency group has been modified since we
     * last checked (based on the time at which the poll was initiated).
     * @param consGroup The consistency group to check for changes from our
     * saved list of consistency groups
     * @param newModificationTime The time at which the poll to query for the
     * consistency group was initiated
     * @return TRUE if this consistency group has changed since the last time
     * we polled, or the entire group is considered new because we did not
     * have it saved in our table
     */
    private boolean consistencyGroupChanged(SVCConsistencyGroup consGroup, long newModificationTime)
    {
        boolean changed = false;
        // Held across lookup, update and scrub so that removeConsistencyGroupFromMap cannot
        // interleave with them.
        synchronized(consistencyGroups)
        {
            ConsistencyGroupEntry curEntry = (ConsistencyGroupEntry)consistencyGroups.get(consGroup.getCGroupName());
            if (curEntry == null)
            {
                // This is a new consistency group, definitely need to inform
                // the subscribers about it!!
                HWLog.log.debug(this,"consistencyGroupChanged","Found new consistency group: "+consGroup.getCGroupName());
                // A new entry gets the current poll time, so the scrub check below never removes
                // it in the same call.
                curEntry = new ConsistencyGroupEntry(consGroup, newModificationTime);
                consistencyGroups.put(consGroup.getCGroupName(), curEntry);
                changed = true;
            }
            else
            {
                // Check all the fields that could change and determine
                // whether to fire the event based on the changing.
                SVCConsistencyGroup existingGroup = curEntry.getConsistencyGroup();
                // Compared with !=, so states are expected to be primitives or shared constants;
                // an equal value held in a distinct object would count as a change.
                if (existingGroup.getGroupState() != consGroup.getGroupState())
                {
                    HWLog.log.debug(this,"consistencyGroupChanged","Consistency group "+consGroup.getCGroupName()+" changed state to "+consGroup.getGroupState());
                    changed = true;
                }
                else if(consGroup instanceof SVCRemoteCopyConsistencyGroup && existingGroup instanceof SVCRemoteCopyConsistencyGroup && ((SVCRemoteCopyConsistencyGroup) consGroup).getNativeState()!=((SVCRemoteCopyConsistencyGroup)existingGroup).getNativeState())
                {
                    HWLog.log.debug(this,"consistencyGroupChanged","Consistency group + "+consGroup.getCGroupName()+" changed native states to "+((SVCRemoteCopyConsistencyGroup)consGroup).getNativeState());
                    changed = true;
                }
            }

            //if the timestamp difference is much greater than the configured poller rate, then this is an old consistency group scrub it!
            if ((newModificationTime-curEntry.getModificationTime())>(SVCConfigurables.DefaultConsistencyGroupPollingInterval*5))
            {
                // After the scrub, curEntry is detached from the table, so the update below does
                // not reach the table.
                consistencyGroups.remove(consGroup.getCGroupName());
            }

            // Make sure we update our table entry of consistency group to make
            // sure it is always current
            if (changed)
                curEntry.setConsistencyGroup(consGroup, newModificationTime);
        }
        return changed;
    }


    /**
     * This method will take in a ConsistencyGroup that we have deemed to have
     * changed in some way or needs to be flagged so an event for it is sent, and
     * will send that event through the SVC hardware manager.
     * @param consGroup The consistency group to fire an event for
     */
    private void fireConsistencyGroupChangedEvent(SVCConsistencyGroup consGroup)
    {
        // The same event type is used for new, changed and removed groups; subscribers tell them
        // apart from the group contents.
        ConsistencyGroupEvent groupChangedEvent = new ConsistencyGroupEvent(consGroup);
        CSM.getSvcHwMgr().sendEvent(groupChangedEvent);
    }


    /**
     * Removes the given consistency group from the consistencyGroups mapping.
     * @param consistencyGroup The consistency group being removed
     */
    public void removeConsistencyGroupFromMap(SVCConsistencyGroup consistencyGroup)
    {
        synchronized(consistencyGroups)
        {
            // Drops the entry so that a later poll which still finds the group reports it as new.
            consistencyGroups.remove(consistencyGroup.getCGroupName());
        }
    }


    // ===================================================================================
    // Basic Methods
    // ===================================================================================


    /**
     * Returns the String representation of this poller.
     * @return The String representation of this SVCConsistencyGroupPoller.
     */
    public String toString()
    {
        // Identifies the poller by hardware location, one poller per hardware client.
        return "SVCConsistencyGroupPoller<" + this.hardwareClient.getHardwareLocation() + ">";
    }



    // ===================================================================================
    // Inner Classes
    // ===================================================================================
    /**
     * This inner class is a very simple class meant to hold an SVCConsistencyGroup
     * and the time of modification for that consistency group. This is
     * used to maintain our listing of consistency groups that is used to identify
     * the groups that change.
     */
    class ConsistencyGroupEntry
    {
        SVCConsistencyGroup consGroup = null; //the consistency group
        /**
         * Time of the poll that last created or changed this entry, not of the latest poll that
         * saw it; the scrub check depends on this.
         */
        long modificationTime = 0l; //the modification time of the above consistency group

        /**
         * Simple constructor for the ConsistencyGroupEntry, initializing
         * both the consistency group and the modification/creation time.
         * @param copyConsistencyGroup The SVCConsistencyGroup
         * @param fcgTimestamp The timestamp as a long of when this consistency
         * group was created or updated.
         */
        public ConsistencyGroupEntry(SVCConsistencyGroup copyConsistencyGroup, long fcgTimestamp)
        {
            this.setConsistencyGroup(copyConsistencyGroup, fcgTimestamp);
        }

        /**
         * Sets the consistency group and the modification time of this entry
         * @param copyConsistencyGroup The consistency group
         * @param fcgTimestamp The timestamp of when this consistency group was
         * last changed or created
         */
        public void setConsistencyGroup(SVCConsistencyGroup copyConsistencyGroup, long fcgTimestamp)
        {
            // Group and time are always set together, so the time marks when this group object was
            // stored.
            this.consGroup = copyConsistencyGroup;
            this.modificationTime = fcgTimestamp;
        }

        /**
         * Gets the consistency group
         * @return The consistency group
         */
        public SVCConsistencyGroup getConsistencyGroup()
        {
            return this.consGroup;
        }

        /**
         * Gets the modification time of this consistency group
         * @return The timestamp of when this consistency group was updated/modified
         */
        public long getModificationTime()
        {
            return this.modificationTime;
        }

    }//end class ConsistencyGroupEntry class

}//end SVCConsistencyGroupPoller class
