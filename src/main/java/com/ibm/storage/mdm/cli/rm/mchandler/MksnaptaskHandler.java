/*
 * Creates a scheduled task from command-line parameters through the session manager client. It
 * parses an optional start time, checks the frequency against a fixed list, and builds one action
 * option per comma-separated action name. It then creates the task and, if enabled, starts it,
 * removing the task again when the start fails. Whether the outcome is success or failure, the
 * method ends by throwing a MetaProcessException built from the result, so the caller gets the
 * result through that exception.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.BackupRetentionOption;
import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.policy.rules.SGCRules;
import com.ibm.csm.common.policy.rules.SnapshotSVCRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.schedule.CommandScheduledActionOption;
import com.ibm.csm.common.schedule.CommandScheduledActionOptionWithOptions;
import com.ibm.csm.common.schedule.IntervalTaskSchedule;
import com.ibm.csm.common.schedule.NoTaskSchedule;
import com.ibm.csm.common.schedule.ScheduledActionOption;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.csm.common.schedule.TaskSchedule;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class MksnaptaskHandler extends RmMetaClassHandler
{
    /**
     * Allowed frequencies in minutes: 5, 10, 15 and 20, then every 30 minutes from 30 up to 1440,
     * then five multi-day values. Lookup uses contains on boxed Integers, so any other value, such
     * as 45, is rejected.
     */
    private static final ArrayList<Integer> FREQUENCY_IN_MINUTES = new ArrayList<>(Arrays.asList(5, 10, 15, 20, 30, 60, 90, 120,150,180,210,
									  240,270,300,330,360,390,420,450,480,510,
									  540, 570, 600, 630, 660, 690, 720, 750, 
									  780, 810, 840, 870, 900, 930, 960, 990, 
									  1020, 1050, 1080, 1110, 1140, 1170, 1200,
									  1230, 1260, 1290, 1320, 1350, 1380, 1410, 1440, // 1440 = 24 hours
									  2280, // 38 hours
									  4320, // 72 hours
									  5760, // 96 hours
									  7200, // 120 hours
									  8640  // 144 hours
									  
									  ));

    
    // Constructor
    public MksnaptaskHandler()
    {
        super("RM_Mksnaptask"); //$NON-NLS-1$
    }

    public void mksnaptask(MetaMethod mm, MetaClass mc) throws MetaProcessException 
    {
        CSMCLILog.log.entry(this, "mksnaptask"); //$NON-NLS-1$
        String taskName = mm.getParamByName("name").getValue(); //$NON-NLS-1$
        // Surrounding whitespace is dropped, so " t1 " and "t1" produce the same task name.
        taskName = taskName.trim();
        String desc = mm.getParamByName("desc").getValue(); //$NON-NLS-1$
        String peOnError = mm.getParamByName("pe_on_error").getValue(); //$NON-NLS-1$
        String freq = mm.getParamByName("freq_mins").getValue(); //$NON-NLS-1$
        String enable = mm.getParamByName("enable").getValue(); //$NON-NLS-1$
        boolean attimeSpecified = false;
        Date startAt = null;
        String attimeStr = mm.getParamByName("attime").getValue(); //$NON-NLS-1$
        // A null or empty attime leaves startAt null and makes an enabled task start through
        // startTask(taskId) with no start time.
        if (attimeStr == null || attimeStr.length() == 0)
        {
            // no action
        }
        else
        {
            // validate 'attime' date string
            attimeSpecified = true;
            try
            {
                // The literal T separates date and time, and minutes are the finest unit. Parsing
                // uses the JVM default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm"); //$NON-NLS-1$
                // Non-lenient parsing rejects out-of-range fields, such as month 13 or minute 61,
                // instead of rolling them into the next unit.
                sdf.setLenient(false);      // set strict parsing mode
                sdf.setTimeZone(TimeZone.getDefault());
                startAt = sdf.parse(attimeStr);
            }
            catch (Exception e)
            {
                // validation failed; date string is invalid
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Runtask.runtask.attime.badformat", new Object[] //$NON-NLS-1$
                { new Date() });
            }
        }
        String sessName = mm.getParamByName("session").getValue(); //$NON-NLS-1$
        String actionString = mm.getParamByName("action").getValue(); //$NON-NLS-1$
        String retention = mm.getParamByName("retention").getValue(); //$NON-NLS-1$
        CmdResult cmdResult = null;
        try
        {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            boolean enableTask;
            // Only the exact lowercase "yes" enables the task. "Yes" leaves it disabled, unlike
            // pe_on_error below, which ignores case.
            if (enable != null && enable.equals("yes")) //$NON-NLS-1$
            {
                enableTask = true;
            }
            else
            {
                enableTask = false;
            }

            // An enabled task must have a frequency. A disabled task may omit it and keeps the
            // NoTaskSchedule.
            if (enableTask && (freq == null || freq.isEmpty()))
            {
                throw getRmCliMetaProcessException(mm, "RM_Mksnaptask.mksnaptask.1", new String[] //$NON-NLS-1$
                { RmGlobal.getTimestamp() }); // tell the user, when enable, freq_mins is required.
            }

            TaskSchedule taskSchedule = new NoTaskSchedule(); 
            if (freq != null && !freq.isEmpty())
            {
              // A non-numeric freq makes parseInt throw NumberFormatException, which the
              // CSMException handler below does not catch.
              if ( FREQUENCY_IN_MINUTES.contains(Integer.parseInt(freq)) == false)
              {
                  throw getRmCliMetaProcessException(mm, "RM_Mksnaptask.mksnaptask.2", new String[] //$NON-NLS-1$
                          { RmGlobal.getTimestamp() });             
              }

              // For example, 90 becomes 90 * 1000 * 60 = 5,400,000 ms. The largest allowed value,
              // 8640, gives 518,400,000 ms, which still fits in an int.
              taskSchedule = new IntervalTaskSchedule(Integer.parseInt(freq) * 1000 * 60); // minutes converted to milliseconds
            }
            
            // Tokens are not trimmed, so "backup, snap" yields " snap", which matches no action
            // and raises the unknown-action error.
            String action[] = actionString.split(",");
            
            // There is one slot per token. Because any unrecognised token throws, a completed loop
            // leaves no null slots.
            ScheduledActionOption[] saoList = new ScheduledActionOption[action.length];
            int count = 0;
            for (String item : action)
            {
            	// contentEquals is an exact, case-sensitive comparison, so "Backup" falls through
            	// to the unknown-action error.
            	if (item.contentEquals("backup")) 
            	{
            		CommandScheduledActionOption option = new CommandScheduledActionOption(sessName);
            		option.setCommand(SGCRules.BACKUP_USERCMD);
            		saoList[count] = option;
            	}
            	else if (item.contentEquals("snap"))
            	{
            		CommandScheduledActionOption option = new CommandScheduledActionOption(sessName);
            		option.setCommand(SnapshotSVCRules.SNAPSHOT_USERCMD);
            		saoList[count] = option;
            	}
            	else if (item.contentEquals("sgcsnap"))
            	{
            	    // Retention is read only for sgcsnap. If it is null or non-numeric, or if
            	    // building the retention option fails, the catch reports mksnaptask.3.
            	    try
            	    {
                        CommandScheduledActionOptionWithOptions option = new CommandScheduledActionOptionWithOptions(sessName);
                        int retentionInt = Integer.parseInt(retention);
                        BackupRetentionOption bRetOpt = new BackupRetentionOption(retentionInt);
                        option.setCommand(SnapshotSVCRules.SGC_SNAPSHOT_USERCMD);
                        option.setOptions(bRetOpt);
                        saoList[count] = option;
            	    }
                    catch (Exception e)
                    {
                      throw getRmCliMetaProcessException(mm, "RM_Mksnaptask.mksnaptask.3", new String[] //$NON-NLS-1$
                              { RmGlobal.getTimestamp() });               	      
                    }
            	}
            	else if (item.contentEquals("flash"))
            	{
            		CommandScheduledActionOption option = new CommandScheduledActionOption(sessName);
            		option.setCommand(FCRules.FLASH_USERCMD);
            		saoList[count] = option;
            	}
            	else
            	{
                    throw getRmCliMetaProcessException(mm, "RM_Mksnaptask.mksnaptask.4", new String[] //$NON-NLS-1$
                            { RmGlobal.getTimestamp() });
            	}
            	count++;
            }
            
			boolean logOnFailure;
			// Any value other than a case-insensitive "Yes" turns logging on failure off,
			// including "No" and unrecognised text.
			if (peOnError.equalsIgnoreCase("Yes")) //$NON-NLS-1$
			{
				logOnFailure = true;
			} else if (peOnError.equalsIgnoreCase("No")) //$NON-NLS-1$
			{
				logOnFailure = false;
			} else {
				logOnFailure = false;
			}
            // The returned ScheduledTaskInfo is also the CmdResult that is reported at the end.
            ScheduledTaskInfo sti = rmClient.createTask(taskName, desc, taskSchedule, logOnFailure, 0, 0, 0, saoList);
            cmdResult = sti;
            // When creation fails, the start step is skipped and the failed result is reported by
            // the final throw.
            if (!sti.isSuccessful())
            {
                // The result has already been set.
            }
            else
            {
                int taskId = sti.getId();
                if (enableTask)
                {
                    CmdResult startTaskResult;
                    // startAt is non-null only when attime was given and parsed.
                    if (attimeSpecified)
                    {
                        startTaskResult = rmClient.startTask(taskId, startAt);
                    }
                    else
                    {
                        startTaskResult = rmClient.startTask(taskId);
                    }

                    // Removing the task keeps a failed start from leaving a created task behind.
                    // The removeTask result is not checked, and the error carries the start
                    // result's message key.
                    if (!startTaskResult.isSuccessful())
                    {
                        // failed to start the task, remove it and return error
                        rmClient.removeTask(taskId);
                        String msgKey = startTaskResult.getMsgKey();
                        throw getRmCliMetaProcessException(mm, "RM_Mksnaptask.mksnaptask.5", new String[]{RmGlobal.getTimestamp(), msgKey});//$NON-NLS-1$
                    }
                }
            }
        }
        catch (CSMException exception)
        {
            // A CSMException from any client call, including create, start or remove, is logged
            // and rewrapped with its message under the common key.
            CSMCLILog.log.exception(this, "mksnaptask", exception); //$NON-NLS-1$
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", //$NON-NLS-1$
                    new String[]{RmGlobal.getTimestamp(), exception.getMessage() });
        }

        CSMCLILog.log.exit(this, "mksnaptask"); //$NON-NLS-1$
        // This line is reached only after creation. The exception carries cmdResult, which is the
        // create result, whether or not it succeeded.
        throw this.getRmMetaProcessExceptionLocal(mm, cmdResult);
    }

    /**
     * Delegates to the shared static formatter in RmMetaClassHandler, passing the method and the
     * command result unchanged.
     */
    protected String getFormatRmMessage(MetaMethod mm, CmdResult cmdResult) throws MetaProcessException
    {
        return RmMetaClassHandler.formatRmMessage(mm, cmdResult);
    }
}
