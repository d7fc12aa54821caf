package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.statesmgr.StateMgr;
import com.ibm.csm.util.PropertyException;
import com.ibm.csm.util.PropertyReader;
import com.ibm.csm.util.thread.SchedulerService;
import com.ibm.csm.util.thread.TimeUnits;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class represents a <code>ThreadAction</code> that will poll for some condition on a periodic basis. The class is a real thread which can be called repeatedly until the requirement for the polling
 * has completed.
 * <p>
 * When a subclass of this class is created, it adds itself to the running action list in <code>CSM</code>. When the polling is terminated the class de-registers itself.
 * <p>
 * Note that this class extends <code>ThreadAction</code> in order to hook into the CSM Action mechanism. The normal <code>ThreadAction</code> use of a working thread is not used. Instead the Polling
 * mechanism w/in the <code>SchedulerService</code> maintains the working thread.
 */

public abstract class PollingAction extends ThreadAction implements TimeUnits {
   /**************************************************************
    * Default values for the polling value properties.
    **************************************************************/

   /** The name of the defaulted polling values for this class */
   public static final String DEFAULT_POLLING_INTERVAL = "DEFAULT_POLLING_INTERVAL";

   /** The number of milliseconds between polling cycles. This value can be overridden. */
   public static final long DEFAULT_DEFAULT_POLLING_INTERVAL = 300000L;

   /** The name of the defaulted polling values for this class */
   public static final String MINIMUM_POLLING_INTERVAL = "MINIMUM_POLLING_INTERVAL";

   /** The minimum polling interval in milliseconds */
   public static final long DEFAULT_MINIMUM_POLLING_INTERVAL = 30000L;

   /** The name of the defaulted polling values for this class */
   public static final String MAXIMUM_POLLING_INTERVAL = "MAXIMUM_POLLING_INTERVAL";

   /** The maximum polling interval in milliseconds */
   public static final long DEFAULT_MAXIMUM_POLLING_INTERVAL = 900000L;

   /** Current value of the polling interval in milliseconds. This value might be different from the default value. Synchronize access to it by pollingIntervalLock. */
   private long pollingInterval = DEFAULT_DEFAULT_POLLING_INTERVAL;

   // ****
   // NOTE: Be sure to lock pollingIntervalLock when you read/write these...
   // ****
   /** The default polling interval in milliseconds. This value can be overridden. */
   private long defaultPollingInterval = DEFAULT_DEFAULT_POLLING_INTERVAL;

   /** The maximum polling interval in milliseconds */
   private long maximumPollingInterval = DEFAULT_MAXIMUM_POLLING_INTERVAL;

   /** The minimum polling interval in milliseconds */
   private long minimumPollingInterval = DEFAULT_MINIMUM_POLLING_INTERVAL;

   /** Sync object for locking access to the polling intervals. */
   private Object pollingIntervalLock = new Object();

   /** Map of Polling Intervals that are made availabe for externally setting the current polling value */
   private Map namedPollingIntervals = new Hashtable();

   /**
    * Constructor. Sets the sequence name, session name and the name of the thread for the thread action. In this flavor of constructor the name of the action is externally generated and should contain
    * uniquely identifying characteristics. Adding the name to the <code>SessionMgr</code>.<p>
    * The session name and sequence name are set to <code>null</code> for this constructor.
    * 
    * @param actionName - The name of the action.
    * 
    * @see CSMSessionMgr
    */
   public PollingAction(String actionName) {
      // With a null session name and an action name, registration goes to the global
      // running-action list.
      this(null, null, actionName);
   }

   /**
    * Constructor. Sets the sequence name, session name and action name for the polling operation.
    * <p>
    * The action name is set to <code>null</code> for this constructor.
    * 
    * @param sName - Session name. It is used as the key for locking during thread processing of the polling action.
    * @param sequenceName - Sequence name.
    * 
    */
   public PollingAction(String sName, String sequenceName) {
      this(sName, sequenceName, null);
   }

   /**
    * General Constructor flavor. Sets the sequence name, session name and action name for the polling operation. Adding the action name to the <code>SessionMgr</code>'s container of running actions. It
    * is possible to pass in a null value for each argument in order to get the code executed. However the validity of the arguments must be accounted.
    * 
    * @param sessionName String
    * @param sequenceName String
    * @param action String
    * 
    */
   public PollingAction(String sessionName, String sequenceName, String action) {
      // Let the superclass record all the other safe parameters
      setSequenceName(sequenceName);
      setSessionName(sessionName);
      setActionName(action);
      // Must precede scheduling below, which uses pollingInterval as the first period.
      definePollingParameters(); // must be done before trying to start the worker thread

      boolean addAction = true;
      if (action != null) {
         if (sessionName != null) {
            StateMgr ssm = CSM.getSessionMgr().getSessionStateMgr(sessionName);
            if (ssm != null) {
               // A false result means an action with this name is already running, and scheduling
               // is skipped.
               addAction = ssm.addRunningAction(action);
            }
            else {
               RMLog.log.warning(this, "PollingAction", "StateMgr not found for session name: " + sessionName);
            }
         }
         else {
            addAction = CSM.getSessionMgr().addRunningAction(this);
         }
      }

      if (addAction) {
         // Begin this polling action if it was added successfully
         SchedulerService scheduler = SchedulerService.getScheduler("CSMSRV");
         // The first run is due right away; later runs follow every pollingInterval milliseconds.
         scheduler.schedule(this, System.currentTimeMillis(), pollingInterval);
      }
      else {
         RMLog.log.trace(this, "PollingAction", "action could not be added to list of running actions...thread not added to ThreadMgr!!!");
      }
   }

   /*----------------------------------------
    * POLLING INTERVAL CONTROL
    ----------------------------------------*/

   /**
    * Sets up the polling for this <code>PollingAction</code>. The property names can be supplied by each subclass.
    * <p>
    * This method must be called before trying to start the worker thread.
    */
   protected void definePollingParameters() {
      // Get the intervals from the properties file
      // Format is: csm.polling.[csmpollingclass].[min|max|default]
      String minProperty = getMinimumPollingIntervalProperty();
      String maxProperty = getMaximumPollingIntervalProperty();
      String defProperty = getDefaultPollingIntervalProperty();

      // Lock the interval while setting it (including the attendant min and max)
      synchronized (pollingIntervalLock) {
         // Start with the default value
         pollingInterval = getPollingIntervalValue(defProperty, DEFAULT_DEFAULT_POLLING_INTERVAL);
         // The configured default is clamped to the min and max range; for example a default of
         // 1000 seconds becomes 900000 ms with the stock maximum.
         defaultPollingInterval = pollingInterval;

         // Get the min and max to make sure the polling is in valid range
         maximumPollingInterval = getPollingIntervalValue(maxProperty, DEFAULT_MAXIMUM_POLLING_INTERVAL);
         minimumPollingInterval = getPollingIntervalValue(minProperty, DEFAULT_MINIMUM_POLLING_INTERVAL);

         // Min and max are not checked against each other; if min exceeds max, max wins for a
         // large default.
         if (defaultPollingInterval > maximumPollingInterval) {
            pollingInterval = maximumPollingInterval;
            defaultPollingInterval = pollingInterval;
         }
         else if (defaultPollingInterval < minimumPollingInterval) {
            pollingInterval = minimumPollingInterval;
            defaultPollingInterval = pollingInterval;
         }
      }
   }

   /**
    * Add a named value to the set of user-specifiable polling values.
    * 
    * @param pName The handy name to be associated with the choice.
    * @param pInterval The interval value to be associated with the name.
    */
   protected void defineNamedPollingValue(String pName, long pInterval) {
      namedPollingIntervals.put(pName, new Long(pInterval));
   }

   /**
    * Return the long polling interval value, given a propertyName and default value.
    * 
    * Note that the runtime property settings are used.
    * 
    * @param propertyName The dotted name of the property to retrieve.
    * @param defaultValue The interval value to use if a custom override is not found in the properties file.
    * 
    * @return The processed long value.
    */
   protected final long getPollingIntervalValue(String propertyName, long defaultValue) {
      String value = CSMConfiguration.get(propertyName);

      // An empty or non-numeric value falls back to the default, which is returned unscaled in
      // milliseconds.
      if (value != null && !value.equalsIgnoreCase("")) {
         try {
            // Seconds to milliseconds: a value of 60 gives 60000.
            return Long.parseLong(value) * 1000;
         }
         catch (NumberFormatException e) {
            return defaultValue;
         }
      }
      else {
         return defaultValue;
      }
   }

   /**
    * Return the long polling interval value, given a propertyName and default value.
    * 
    * Note that the dynamic property settings are used in order to have the property file be read a second time
    * 
    * @param propertyName The dotted name of the property to retrieve.
    * @param defaultValue The interval value to use if a custom override is not found in the properties file.
    * 
    * @return The processed long value.
    */
   protected final long getCurrentPollingIntervalValue(String propertyName, long defaultValue) {
      PropertyReader propReader = null;
      try {
         propReader = CSMConfiguration.getUpdatedCSMProperties();
      }
      catch (PropertyException pe) {
         RMLog.log.exception(this, "exception", pe);
         // If the properties cannot be reread, the settings loaded at startup are used instead.
         return getPollingIntervalValue(propertyName, defaultValue);
      }
      // When the property is missing, the reader returns the default as text, which is then
      // multiplied by 1000 like a setting.
      String value = propReader.getPropertyValue(propertyName, java.lang.Long.toString(defaultValue));

      if (value != null && !value.equalsIgnoreCase("")) {
         try {
            return Long.parseLong(value) * 1000;
         }
         catch (NumberFormatException e) {
            return defaultValue;
         }
      }
      else {
         return defaultValue;
      }
   }

   /**
    * Return the current polling interval value.
    * 
    * @return The current polling interval value in milliseconds.
    */
   public final long getPollingInterval() {
      synchronized (pollingIntervalLock) {
         return pollingInterval;
      }
   }

   /**
    * Run the polling logic immediately, but don't change the ongoing schedule of future runs.
    */
   public final void runPollingNow() {
      SchedulerService scheduler = SchedulerService.getScheduler("CSMSRV");
      scheduler.runNow(this);
   }

   /**
    * Sets the polling interval of this thread in milliseconds.
    * 
    * @param newPollingInterval The new polling interval value in milliseconds. 0 means use the default polling interval value. min/max intervals are enforced.
    * 
    * @return The actual interval setting that was applied. If the requested value is outside of the min/max range then the value is 'limited' to the range.
    */
   public final long setPollingInterval(long newPollingInterval) {
      return setPollingInterval(newPollingInterval, false);
   }

   /**
    * Sets the polling interval and reschedules the polling, optionally running it immediately.
    * 
    * @param newPollingInterval The new polling interval value in milliseconds. 0 means use the default polling interval value. min/max intervals are enforced.
    * @param zeroDelay Set this flag true to run the polling immediately.
    * 
    * @return The actual interval setting that was applied. If the requested value is outside of the min/max range then the value is 'limited' to the range.
    */
   public final long setPollingInterval(long newPollingInterval, boolean zeroDelay) {
      final long pollingIntervalRequest = newPollingInterval;

      synchronized (pollingIntervalLock) {
         // Default
         if (newPollingInterval == 0) {
            pollingInterval = defaultPollingInterval;
         }
         // Maximum
         else if (newPollingInterval > maximumPollingInterval) {
            pollingInterval = maximumPollingInterval;
         }
         // Minimum
         else if (newPollingInterval < minimumPollingInterval) {
            pollingInterval = minimumPollingInterval;
         }
         // OK
         else {
            pollingInterval = newPollingInterval;
         }

         // The lock is released before rescheduling, so the scheduler call is not made while
         // holding it.
         newPollingInterval = pollingInterval;
      }

      // Now change the running schedule
      SchedulerService scheduler = SchedulerService.getScheduler("CSMSRV");

      // Reschedule the polling to the new interval
      scheduler.reschedule(this, newPollingInterval);

      // Run it if caller wants to run now
      if (zeroDelay) {
         scheduler.runNow(this);
      }

      return newPollingInterval;
   }

   /**
    * Sets the polling interval using a predefined name.
    * 
    * <p>
    * Note that this call is simply a convenience for hidden polling values.
    * <p>
    * 
    * @param pollingIntervalName The String name of the polling value preset to install.
    * 
    * @return The actual interval setting that was applied.
    * 
    * @throws IllegalArgumentException if the specified name wasn't defined for the this class.
    */
   public long setPollingInterval(String pollingIntervalName) throws IllegalArgumentException {
      return setPollingInterval(pollingIntervalName, false);
   }

   /**
    * Sets the polling interval using a predefined name, optionally running the polling immediately.
    * 
    * <p>
    * Note that this call is simply a convenience for hidden polling values.
    * <p>
    * 
    * @param pollingIntervalName The String name of the polling value preset to install.
    * @param zeroDelay Set this flag true to run the polling immediately.
    * 
    * @return The actual interval setting that was applied.
    * 
    * @throws IllegalArgumentException if the specified name wasn't defined for the this class.
    */
   public long setPollingInterval(String pollingIntervalName, boolean zeroDelay) throws IllegalArgumentException {
      // Look up the name of the polling value
      Long newInterval = (Long)namedPollingIntervals.get(pollingIntervalName);

      if (newInterval == null) {
         throw new IllegalArgumentException("Unknown polling value name: " + pollingIntervalName);
      }
      return setPollingInterval(newInterval.longValue(), zeroDelay);
   }

   /**
    * Re-establish the default polling interval.
    * 
    * @return The value of the default polling interval.
    */
   public final long resetPollingInterval() {
      // Reads defaultPollingInterval without taking pollingIntervalLock.
      return setPollingInterval(defaultPollingInterval, false);
   }

   /*----------------------------------------
    * Property names for this class
    ----------------------------------------*/

   /**
    * Gets the property name for the minimum polling interval, from the subclass information.
    * 
    * @return The property name for the minimum polling interval.
    */
   protected String getMinimumPollingIntervalProperty() {
      return getPollingPropertyBase() + "min";
   }

   /**
    * Gets the property name for the maximum polling interval, from the subclass information.
    * 
    * @return The property name for the maximum polling interval.
    */
   protected String getMaximumPollingIntervalProperty() {
      return getPollingPropertyBase() + "max";
   }

   /**
    * Gets the property name for the default polling interval, from the subclass information.
    * 
    * @return The property name for the default polling interval.
    */
   protected String getDefaultPollingIntervalProperty() {
      return getPollingPropertyBase() + "default";
   }

   /**
    * Get the base of the property names for polling for this class.
    * 
    * @return The basename of the polling properties for the current class.
    */
   protected final String getPollingPropertyBase() {
      // Build the property name from the simple class name of the image
      // Format is: csm.polling.[csmpollingclass].min
      String cname = this.getClass().getName();
      int dot = cname.lastIndexOf('.');
      // Keeps only the simple class name, for example com.x.GMJoinedPolling becomes
      // gmjoinedpolling.
      dot = dot < 0 ? 0 : dot + 1;
      String shortname = cname.toLowerCase().substring(dot);
      return "csm.polling." + shortname + ".";
   }

   /*----------------------------------------
    * Thread control
    ----------------------------------------*/

   /**
    * Marks the polling action as having been completed. At stop time the action name is removed from the session's running actions list. If this action has no session name then the
    * global action list is used.
    * 
    * @see SessionMgr
    * 
    * @see StateMgr
    */
   protected void finished() {
      if (getActionName() != null) {
         // Removal keys on the session name, matching the list used at registration.
         if (getSessionName() != null) {
            StateMgr ssm = CSM.getSessionMgr().getSessionStateMgr(getSessionName());
            if (ssm != null) {
               ssm.removeRunningAction(getActionName());
            }
            else {
               RMLog.log.warning(this, "finished", "StateMgr not found for session name: " + getSessionName());
            }
         }
         else {
            CSM.getSessionMgr().removeRunningAction(getActionName());
         }
      }
   }

   /**
    * Stops the ThreadAction from polling for further events. Cancels the actions schedule within the <code>SchedulerService</code> and calls the <code>finished</code> method where the action gets removed
    * as a running operation in the associated <code>SessionMgr</code>
    * 
    * @see #finished
    * 
    * @see SchedulerService
    * 
    * @see SessionMgr
    * 
    */
   public void stopPolling() {
      SchedulerService scheduler = SchedulerService.getScheduler("CSMSRV");
      // The schedule is cancelled before deregistering, so no further run starts once the name can
      // be reused.
      scheduler.cancel(this);
      finished();
   }
}
