/*
 * Runs doWork repeatedly in a loop and waits delay milliseconds after each pass. shutDown sets a
 * flag that is checked only before each pass, so a running doWork and its wait finish first.
 */
package com.ibm.storage.csm.gui.tasks;

public abstract class Daemon  extends Task {

    private long delay;
    
    private boolean okToDie = false;
    
    public Daemon(long delay) {
        this.delay = delay;
    }
    
    public void run() {
        
        while (!okToDie) {
            
            doWork();
            
            synchronized (this) {
                try {
                    sleep(delay);
                } catch (Exception e) {} 
            }
            
        }
    }

    @Override
    public void shutDown() {
        
        okToDie = true;
    }

}
