package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

/**
 * Some type of action that occurs within the context of a thread. Refer to subclass implementations for a more detailed description.
 * 
 * This class carries the <code>Work</code> interface and can be invoked as the work method of <code>WorkerService</code>
 * 
 * @see WorkerService
 * 
 * @see SessionMgr
 * 
 */
public abstract class ThreadAction implements Work {
   // the session name
   private String sessionName = null;

   // the sequence name
   private String sequenceName = null;

   private String actionName = null;

   /**
    * Constructor flavor.
    */
   public ThreadAction() {
      super();
   }

   /**
    * Constructor. Sets the action name for the thread action. Adding the action to the <code>SessionMgr</code>'s container of running actions.
    * 
    * @see SessionMgr
    */
   public ThreadAction(String actionName) {
      setActionName(actionName);
      // A duplicate name keeps the work from being queued.
      if (CSM.getSessionMgr().addRunningAction(this)) {
         ThreadService.getThreadService("CSMSRV", RMLog.log).addWork(this);
      }
      else {
         RMLog.log.trace(this, "ThreadAction", "action could not be added to list of running actions...thread not added to ThreadMgr!!!");
      }

   }

   /**
    * Constructor. Sets the sequence name and session name for the thread action. The action name is set to <code>null</code>.
    * 
    * @param sName String
    * @param sequenceName String
    */
   public ThreadAction(String sName, String sequenceName) {
      setSequenceName(sequenceName);
      setSessionName(sName);
      // No running-action registration here, so any number of these can run at once.
      ThreadService.getThreadService("CSMSRV", RMLog.log).addWork(this);
   }

   /**
    * Constructor. Sets the sequence name, session name and action name for the thread action. Adding the name to the session's container of running actions.
    * 
    * @param sessionName String
    * @param sequenceName String
    * @param action String
    * @see SessionMgr
    */
   public ThreadAction(String sessionName, String sequenceName, String action) {
      setSequenceName(sequenceName);
      setSessionName(sessionName);
      setActionName(action);

      // Assumes the session has a state manager; a missing one throws out of the constructor.
      if (CSM.getSessionMgr().getSessionStateMgr(sessionName).addRunningAction(action)) {
         ThreadService.getThreadService("CSMSRV", RMLog.log).addWork(this);
      }
      else {
         RMLog.log.trace(this, "ThreadAction", "action could not be added to list of running actions...thread not added to ThreadMgr!!!");
      }
   }

   /**
    * De-register this action as a running operation in the associated session's state manager
    * 
    * @see SessionMgr
    * 
    */
   public void removeAsRunningAction() {
      // Assumes the session's state manager exists and the action name was registered there.
      CSM.getSessionMgr().getSessionStateMgr(sessionName).removeRunningAction(actionName);
   }

   /**
    * Every <code>ThreadAction</code> object instance must respond to <code>work</code>
    * 
    * @see WorkerService
    * 
    */
   public abstract void work();

   /**
    * @return Returns the sequenceName.
    */
   public String getSequenceName() {
      return sequenceName;
   }

   /**
    * @param sequenceName String
    */
   public void setSequenceName(String sequenceName) {
      this.sequenceName = sequenceName;
   }

   /**
    * @return Returns the sessionName.
    */
   public String getSessionName() {
      return sessionName;
   }

   /**
    * @param sessionName String
    */
   public void setSessionName(String sessionName) {
      this.sessionName = sessionName;
   }

   /**
    * @param actionName The action name to set.
    */
   protected void setActionName(String actionName) {
      this.actionName = actionName;
   }

   /**
    * @return Returns the actionName.
    */
   public String getActionName() {
      return actionName;
   }
}
