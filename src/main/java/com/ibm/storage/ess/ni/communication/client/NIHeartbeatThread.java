package com.ibm.storage.ess.ni.communication.client;

import com.ibm.storage.ess.ni.communication.NIInitiator;

public class NIHeartbeatThread extends Thread {

    private NIInitiator initiator;
    private long interval = -1;
    private NIHeartbeatMonitor monitor;
    private boolean running = false;
    
    public NIHeartbeatThread(NIInitiator initiator, long interval, NIHeartbeatMonitor monitor) {
        super("NIHeartbeatThread"); // set the name of this thread for debugging purposes
        this.initiator = initiator;
        this.interval = interval;
        this.monitor = monitor;
    } // NIHeartbeatThread(NIInitiator, long, NIHeartbeatMonitor)
    
    
    public void run() {
        running = true;
        // The lock is held except inside wait, so resetTimer and stopRunning block while a
        // heartbeat runs.
        synchronized(this) {
            while (running) {
                try {
                    // An interval of 0 waits until interrupted; a negative one makes wait throw
                    // IllegalArgumentException.
                    wait(interval);
                    executeHeartbeat();
                }catch (InterruptedException e) {
                    //will wake and immediately wait again
                }
            }
        }
    } // run()
    
    
    public synchronized void resetTimer() {
        // Interrupting the wait restarts a full interval, postponing the next heartbeat.
        interrupt();  //will wake and immediately wait again
    } // resetTimer()
    
    
    public synchronized void stopRunning() {
        running = false;
        // Clear the flag before interrupting so the woken loop sees it and exits.
        interrupt();   //will wake and immediately return from run
    } // stopRunning()
    

    private void executeHeartbeat() {
        // check the connection and notify the monitor if the connection has died.
        if (!initiator.isConnectionAlive()) {
            monitor.handleConnectionProblem(this);
        }
    } // executeHeartbeat
    
} // NIHeartbeatThread
