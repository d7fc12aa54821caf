/*
 * Lists the scheduled tasks visible to the current user as CLI output rows. lstasks gets the tasks
 * from the session manager proxy held by the shared RmGlobal. It turns each task into a row of
 * seven name/value fields, with "-" for anything the task lacks, and returns the rows as an array.
 * An empty result and any CSMException are both reported by throwing a MetaProcessException built
 * from a message key and a timestamp.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LstasksHandler 
    extends RmMetaClassHandler
{
    public LstasksHandler()
    {
        // Binds this handler to the RM_Lstasks key, which also prefixes the message key thrown
        // when no tasks come back.
        super("RM_Lstasks");
    }

    @SuppressWarnings("nls")
    public MetaInstance[] lstasks(
            MetaMethod mm, 
            MetaClass mc,
            @SuppressWarnings("unused") Hashtable<String,MetaParameter> paramHash,
            @SuppressWarnings("unused") String[] sessionNames) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "lstasks");
        ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
        List<ScheduledTaskInfo> tasks = null;
        try
        {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            CSMCLILog.log.trace(this, "lstasks", "calling get all scheduled tasks ");
            // A null list and an empty list are treated alike: neither sets tasksFound, so both
            // end in the no-tasks exception below.
            tasks = rmClient.getTasksForUser();
            boolean tasksFound = false;
            if ( tasks != null ) 
            {
                for( ScheduledTaskInfo sti : tasks )
                {
                    tasksFound=true;
                    // Running is checked before enabled, so a task that is both shows as running,
                    // and a task that is neither shows as disabled.
                    String status = "disabled";
                    if( sti.isRunning() ) 
                    {
                        status="running";
                    } 
                    else if( sti.isEnabled() ) 
                    {
                        status="enabled";
                    }

                    String nextRun = "-";
                    String lastRun = "-";
                    String schedule = "-";
                    String msgKey = "-";

                    if ( sti.getSchedule() != null) 
                    {
                        schedule = sti.getSchedule().toString();
                    }

                    if ( sti.getNextRun() != null) 
                    {
                        // Each date is first formatted by RMUtil and then reformatted for the
                        // invoked method, so both calls shape the text the user sees.
                        nextRun = RmGlobal.reformatDate(mm,RMUtil.getFormattedDate( sti.getNextRun() ) );
                    }
                    if ( sti.getLastRan() != null) 
                    {
                        lastRun = RmGlobal.reformatDate(mm, RMUtil.getFormattedDate( sti.getLastRan() ) );
                    }

                    // Only the final message is inspected, and it is cast to CmdResult, so a last
                    // entry of another type fails with a ClassCastException that is not caught
                    // here.
                    if ( sti.getMessages() != null && sti.getMessages().size() > 0 ) 
                    {
                        /*
                         * summary message should be last in list.
                         */
                        String lastMsgKey = ((CmdResult) sti.getMessages().get( sti.getMessages().size()-1 )).getMsgKey();
                        // A null key or the key IWNR2200I leaves last_res as "-"; any other key is
                        // shown as it is.
                        if ( lastMsgKey != null && !lastMsgKey.equals("IWNR2200I") ) 
                        {
                            msgKey = lastMsgKey;
                        }
                    }

                    // Names and values alternate in the array, so each field name is followed
                    // directly by its value.
                    rvalList.add(createMetaInstance(mc,
                        new String[]{"id",     String.valueOf(sti.getId()),
                                     "name",   sti.getName(),
                                     "status", status,
                                     "schedule", schedule,
                                     "next_run", nextRun,
                                     "last_run", lastRun,
                                     "last_res", msgKey }));
                }
            }

            // Checked after the loop so that a null list and an empty list both arrive here with
            // tasksFound still false.
            if (!tasksFound)
            {
                CSMCLILog.log.trace(this, "lstasks", "no tasks were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lstasks.lstasks.1", 
                        new String[]{RmGlobal.getTimestamp()});
            }
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "lstasks", exception);
            // Only CSMException is wrapped here; the MetaProcessException thrown for an empty list
            // passes through unchanged.
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                    new String[]{RmGlobal.getTimestamp(), exception.getMessage()});
        }

        CSMCLILog.log.exit(this, "lstasks");
        // Rows keep the order in which the session manager listed the tasks.
        return rvalList.toArray(new MetaInstance[rvalList.size()]);
    }
}
