package com.ibm.csm.server.session.polling;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.log.RMLog;

/**
 * Starts a polling task in a new thread and will execute the implemented
 * executeTask method at a regular interval read from the CSM property
 * csm.polling.&lt;propertyName&gt;.
 */

abstract class PollingTask extends Thread
{
    //--------------------------------------------------------
    // Member variables
    //--------------------------------------------------------

    /** The thread that runs the loop, null after shutdown(); a loop on any other thread ends. */
    private Thread runningThread = null;
    private final int defaultPollingTimerSecs;
    private final String propertyName;

    //--------------------------------------------------------
    // Constructors
    //--------------------------------------------------------

    public PollingTask(String taskName, int seconds, String property){
        super(taskName);
        defaultPollingTimerSecs = seconds;
        propertyName = property;
        // The thread starts from the constructor, so run() can begin before a subclass constructor
        // has finished setting its own fields.
        start();
    }

    //--------------------------------------------------------
    // Methods
    //--------------------------------------------------------

    public synchronized final void shutdown() {
        // Clearing the thread under the monitor and then notifying wakes a pending wait at once, so
        // shutdown does not have to wait out the polling interval.
        runningThread = null;
        notifyAll();
    }
    
    public final void run()
    {
        //Logging
        final String methodName = "run()";
        // run() is final, so subclasses change only executeTask(); the loop, timing and HA gating
        // stay the same for all tasks.
        RMLog.log.entry(this, methodName, "The polling task has been started for "+this.getClass().getName());
        
        //Change variable so that this thread will run, and a loop left from before a shutdown ends
        runningThread = Thread.currentThread();

        //Each cycle calculates the timer from the properties, waits that long
        //(or until notified) and then executes executeTask().
        long the_last_time_this_was_run_millis = System.currentTimeMillis();

        // runningThread is read here outside the monitor; shutdown() takes effect for certain at
        // the synchronized check below.
        while( runningThread == Thread.currentThread() )
        {
            //If HA is running, only poll when local is allowed to process updates
            HaManager hm = CSM.getHaManager();
            // With no HA manager, polling runs with no gating.
            if (hm != null){
                if (!hm.canLocalProcessUpdates()){
                    //Logging
                    RMLog.log.info(this, methodName, "Unable to run polling since updates are disabled due to HA running");
                    
                    //Wait until updates are allowed again.
                    hm.waitForCanLocalProcessUpdates();
                    
                    //Logging
                    RMLog.log.info(this, methodName,"Polling now enabled since updates are enabled for HA");                
                }
            }
            //Calculate the sleep time in milliseconds from the properties file
            int sleep = defaultPollingTimerSecs * 1000;
            // The property is re-read every cycle, so a change to the interval applies from the
            // next wait without a restart.
            try{
                //Read values from CSM.properties file
                sleep = Integer.parseInt(CSMConfiguration.getUpdatedCSMProperties().getPropertyValue("csm.polling." + propertyName, Integer.toString(defaultPollingTimerSecs))) * 1000;
            }catch(Exception e){
                //If can't read the properties file go back to default and log exception.
                RMLog.log.exception(this, methodName+" - Exception reading from CSM property file", e);
                // A missing or non-numeric value falls back to the constructor default, so the
                // loop never stops over a bad property.
                sleep = defaultPollingTimerSecs * 1000;
            }

            RMLog.log.debug(this, methodName, "The polling timer is set to "+sleep+" milliseconds");
           
            //Wait for message notify for expected sleep time
            synchronized( this ) {
                // Checking inside the monitor ensures a shutdown() made just before this block is
                // not missed by waiting for a full interval.
                if( runningThread == Thread.currentThread() ) {
                    // The wait is measured from the end of the last wait, not from now, so the
                    // time spent reading properties and waiting on HA counts toward the interval.
                    // Example: 60000 ms interval with 5000 ms used already gives 55000 ms.
                    long wait_time = the_last_time_this_was_run_millis + sleep - System.currentTimeMillis();
                    // A zero or negative remainder skips the wait, because wait(0) would block
                    // until notified.
                    if (wait_time > 0){
                        try {
                            wait( wait_time );
                        }
                        catch(InterruptedException e) {
                         // An interrupt only ends this wait early; the loop goes on while
                         // this is the running thread.
                         RMLog.log.exception(this, "run() - InterruptedException waiting for notify", e);
                        }
                    }
                }
            }       

            //Change back our last calling for next sleep calc..
            the_last_time_this_was_run_millis = System.currentTimeMillis();

            // This is checked again so a task that was woken by shutdown() does not run once more.
            if( runningThread == Thread.currentThread() ) 
            {
                try
                {
                    long start_time = System.currentTimeMillis();
                    
                    //Run the task implemented by the subclass
                    executeTask();
                    
                    long end_time = System.currentTimeMillis();
                    RMLog.log.debug(this, methodName,"The polling task completed successfully: runtime=" + (end_time-start_time));
                }
                catch( Exception e )
                {
                    // Any exception from the task is logged and polling goes on; only shutdown()
                    // ends the loop.
                    RMLog.log.exception(this, methodName+" - exception running executeTask()", e);
                }       
            }
        }
        
        //logging
        RMLog.log.exit(this, methodName, "The polling task has been stopped for "+this.getClass().getName());
    }
    
    //--------------------------------------------------------
    // Abstract methods
    //--------------------------------------------------------
    /**
     * This method is implemented in the child class and will be called
     * after the number of seconds defined in the properties file. The
     * children task, would typically perform some kind of status 
     * update etc.
     *
     */
    protected abstract void executeTask();
}
