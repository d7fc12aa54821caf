/*
 * Lists every scheduled task returned by the RM server for the lstasks command. A single proxy
 * call returns the tasks, and each task becomes a MetaInstance row with its id, name, status,
 * schedule, next and last run times, and last result key. A null or empty task list is reported as
 * an error, and CSMExceptions are rethrown as MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.iface.SessionMgrInterface;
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

/**
 * <p>
 * The class is a method handler for class RM_Lstasks
 * </p>
 */
public class LstasksHandler extends RmMetaClassHandler{

  /**
   * Default constructor
   */
  public LstasksHandler()
  {
      super("RM_Lstasks");
  }

  /**
   * Meta class method lstasks
   *
   * @param mm MetaMethod
   * @param mc MetaClass
   * @param paramHash Hashtable
   * @param sessionNames String[]
   *
   * @throws MetaProcessException
   *
   * @return MetaInstance[]
   */
  public MetaInstance[] lstasks( MetaMethod mm,
                                 MetaClass mc,
                                 Hashtable<String, MetaParameter> paramHash,
                                 String[] sessionNames )
      throws MetaProcessException 
  {    
    CSMCLILog.log.entry(this, "lstasks");
    ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
    List<ScheduledTaskInfo> tasks = null;
    
    try
    {
      SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
      
      CSMCLILog.log.trace(this,"lstasks", "calling get all scheduled tasks " );
      tasks = rmClient.getTasks();
        
      // The flag is set only inside the loop, so it stays false for both a null and an empty list,
      // and either case leads to the error below.
      boolean tasksFound = false;
      if (tasks != null)
      {
        for (ScheduledTaskInfo sti : tasks)
        {
          tasksFound = true;
          // Running takes precedence over enabled: a task that is both running and enabled shows
          // running, and a task that is neither shows disabled.
          String status = "disabled";
          if (sti.isRunning())
            status = "running";
          else if (sti.isEnabled())
            status = "enabled";
          
          // A dash is shown for each of these values when the task does not supply it.
          String nextRun = "-";
          String lastRun = "-";
          String schedule = "-";
          String msgKey = "-";
          if (sti.getSchedule() != null)
            schedule = sti.getSchedule().toString();
          // Dates are first formatted by RMUtil and then passed through RmGlobal.reformatDate for
          // this MetaMethod.
          if (sti.getNextRun() != null)
            nextRun = RmGlobal.reformatDate(mm, RMUtil.getFormattedDate(sti.getNextRun()));
          if (sti.getLastRan() != null)
            lastRun = RmGlobal.reformatDate(mm, RMUtil.getFormattedDate(sti.getLastRan()));
          // Only the newest message, the last one in the list, is examined. If its key is null or
          // IWNR2200I, the column keeps the dash and does not fall back to an earlier message.
          if (sti.getMessages() != null && sti.getMessages().size() > 0)
          {
        	// key of the last message, unless it is IWNR2200I
        	String lastMsgKey = sti.getMessages().get(sti.getMessages().size()-1).getMsgKey();
            if (lastMsgKey != null && !lastMsgKey.equals("IWNR2200I"))
            	msgKey = lastMsgKey;        	
          }

          // The task id is written as a decimal string, and the other columns hold the values
          // computed above.
          rvalList.add(createMetaInstance
              (
                  mc,
                  new String[]
                          {
                      	  "id",           	String.valueOf(sti.getId()),
                          "name",           sti.getName(),
                          "status",         status,
                          "schedule",       schedule,
                          "next_run",       nextRun,
                          "last_run",       lastRun,
                          "last_res",       msgKey
                          }
              ));
        }
      }
      if (! tasksFound)
      {
        CSMCLILog.log.trace(this, "lstasks", "no tasks were returned");
        // Only a timestamp is passed as a message argument, since this error concerns no session
        // or role.
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lstasks.lstasks.1", 
        		new String[] {RmGlobal.getTimestamp()});
      }
    } 
    catch (CSMException exception)
    {
        CSMCLILog.log.exception(this,"lstasks", exception);
        throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
            new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
    }
    CSMCLILog.log.exit(this,"lstasks");
    return rvalList.toArray(new MetaInstance[rvalList.size()]);
  }
}
