package com.ibm.storage.ess.ni.logging;

import java.util.Timer;

public class NIFileMaintenanceThread {

    private static Timer taskTimer;

    /**
     *  Holds a single Timer which runs maintenance tasks
     *  periodically; not meant to be instantiated.
     */
    private NIFileMaintenanceThread() {
    }

    /**
     *  Start (or restart) the timer, running the tasks at a fixed
     *  interval with the initial delay the same as the period.
     */
    public static void start ()
    {
		// Cancelling the old timer keeps repeated start calls from leaving a second timer running
		// the same task.
		if (taskTimer != null) {
			taskTimer.cancel();
		}
        // The timer thread is a daemon, so it does not keep the JVM alive.
        taskTimer = new Timer(true);

        //Remove the heapdumps that are created.
        NIRemoveHeapdumpsTask remove_heapdumps_task = new NIRemoveHeapdumpsTask();
        // The first run comes after one full period, since WAIT_TIME is both the delay and the
        // interval.
        taskTimer.scheduleAtFixedRate(remove_heapdumps_task,
                NIRemoveHeapdumpsTask.WAIT_TIME, NIRemoveHeapdumpsTask.WAIT_TIME);

    }

    /**
     *  Stop the timer which starts all the tasks on a periodic basis
     **/
    public static void stop ()
	{
      if (taskTimer != null) {
        taskTimer.cancel();
      }
    }

}
