package com.ibm.storage.csm.gui.comm;

import com.ibm.storage.csm.gui.exception.ConnectionException;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;

import java.net.InetAddress;

/**
 * A thread that keeps a connection alive. It reconnects whenever a check finds it down, and
 * disconnects when interrupted.
 */
public abstract class ConnectionAgent extends Thread {

    protected Logger logs = LoggerFactory.getLogger("ServletLogger", getClass());
    
    /** InetAddress of host that we want to communicate with */
    protected InetAddress host = null;
    protected Authentication authent = null;
    
    /**
     * 30000 ms. It is only returned by getConnectionTimeoutDuration, and the loop here does not
     * use it.
     */
    protected long CONNECTION_TIMEOUT = 30 * 1000;
    /**
     * 60000 ms: how long the run loop waits between connection checks unless it is woken by
     * connect().
     */
    protected long CHECK_CONNECTION_INTERVAL = 60 * 1000;
    /**
     * This counter is not synchronized, so agents created concurrently may get the same thread
     * name.
     */
    private static int agentid = 0;

    public ConnectionAgent(String namePrefix, 
    					  InetAddress host, 
    					  Authentication auth) {
        this.host = host;
        this.authent = auth;
        // Example: the third agent created with prefix "csmConnAgent" is named "csmConnAgent#3".
        setName(namePrefix + '#' + ++agentid);
    }
    
    /**
     * Perform the steps necessary to connect to the CSM server.
     * 
     * @throws ConnectionException
     */
    public abstract boolean performConnect() throws ConnectionException;

    /**
     * Perform the steps necessary to disconnect from the CSM server.
     * 
     * @throws ConnectionException
     */
    protected abstract boolean performDisconnect() throws ConnectionException;
    
    /**
     * Returns whether this agent is connected to the server.
     * 
     * @return True if connected to the server, otherwise false.
     */
    public boolean isConnected() {
        return checkConnection();
    }

    /**
     * Check connection to the servert to workout whether this agent is connected to the server.
     * 
     * @return True if connected, otherwise false.
     */
    public abstract boolean checkConnection();
    
    /**
     * The current ConnectionAgent will be stopped.  The performDisconnect() method will be called
     * on the thread if the ConnectionAgent is currently connected.
     */
    public final synchronized void disconnect() {
        // A Thread can be started only once, so an agent disconnected this way cannot be restarted
        // by connect(). start() would throw IllegalThreadStateException.
        if (this.isAlive()) {
            // thread in check loop will be interrupted and disconnect on the way out.
            this.interrupt();
        }
    }
    
    /**
     * This will start the connect thread, or wake it up if it is already running, so that it
     * checks the connection again right away.
     *
     */
    public final synchronized void connect() {
        // is the agent still alive?
        if (this.isAlive()) {
            // then notify it that we need to have it run through the loop again.
            synchronized(this) {
                // Wakes the run loop from its wait so that it checks the connection immediately.
                notifyAll();
            }
        } else {
            // createa new thread and get it going.
            this.start();
        }
    }
    
    @Override
    public void run() {
               
        while (true) {
            if (!isConnected()) {
                logs.warn("run", "Connection is not connected.  Attempting to connect");
                try {
                    // The boolean result is ignored. A failed attempt is simply retried after the
                    // next interval.
                    performConnect();
                    synchronized(this) {
                        // Wakes any thread waiting on this agent's monitor once a connect attempt
                        // has finished, whether or not it succeeded.
                        notifyAll();
                    }
                } catch (ConnectionException e) {
                    logs.error("run", MessageProvider.getMessage(e.getReasonCode(), e.getInserts()));
                    logs.error("run", "Attempt to connect to server failed.", e);
                } 
            }  
            else {
                logs.info("run", "Connection to server is A-OK");
            }

            try {
                synchronized(this) {
                    // Interruption during this wait is the only way out of the loop, and it goes
                    // through the disconnect path below.
                    wait(CHECK_CONNECTION_INTERVAL);
                }
            } catch (InterruptedException e) {
                // somebody else is telling this thread to shutdown
                if (isConnected()) {
                    try {
                        performDisconnect();
                    } catch (ConnectionException e1) {
                        logs.error("run", e1.getMessage());
                        logs.error("run", "Attempt to disconnect from server failed.", e1);
                    }
                }
                // The loop ends after an interrupt even if the disconnect failed. The agent then
                // stops monitoring for good.
                break;
            }
        }
    }
    
    public String getHostname() {
        // Returns InetAddress.toString(), which has the form "name/address". This is not the plain
        // host name that CSMConnectionAgent uses for its lock.
        return host == null ? "" : host.toString();
    }
    
    public long getConnectionTimeoutDuration() {
        return CONNECTION_TIMEOUT;
    }
}
