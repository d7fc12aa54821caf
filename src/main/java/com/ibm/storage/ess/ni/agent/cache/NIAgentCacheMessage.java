package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;

/**
 * Base class for messages transmitted between NI Client kona peer objects.
 */
public abstract class NIAgentCacheMessage extends NICommand {    
    // Flag to tell if we already have executed this message
    private boolean executed = false;
    // Origin of the message
    private String originatingAddress = null;
    // Flag to tell if message was rejected, not rejected by default
    private boolean rejected = false;

    /**
     * Snapshot of the sender's cache state carried with the message.
     */
    protected NIAgentState state = null;
    private int sequence;

    /**
     * Constructs a new NIAgentCacheMessage
     * 
     * @param originatingAddress - address to respond to
     */
    public NIAgentCacheMessage(String originatingAddress,NIAgentState state) {
        this.originatingAddress = originatingAddress;
        this.state = state;
    }

    /**
     * Use this method instead of the standard command execute
     * @param pm - peer monitor to work on
     */
    public void execute(NIPeerMonitor pm) {
        // executed is set only if executeImpl returns normally, so a message that throws is never
        // treated as a response.
        executeImpl(pm);
        executed = true;
    }

    /**
     * Execute this command on the agent that receives the message
     */
    public abstract void executeImpl(NIPeerMonitor pm);
    
    /**
     * Getter for originating address
     * 
     * @return the originating address
     */
    public String getOriginatingAddress() { 
        return this.originatingAddress; 
    }
    
    /**
     * Set the rejected flag, if the message was rejected
     */
    public void setRejected() {
        // Set the rejected flag
        this.rejected = true;
    }
    
    /**
     * Check the rejected status of the message
     * @return true if the message was rejected
     */
    public boolean isRejected() {
        // Check if the rejected flag was set
        return rejected;
    }
    
    /**
     * For systems that still call the normal NICommand execute method,
     * throw an unsupported operation exception. Users need to use the
     * execute(NIPeerMonitor) method instead.
     */
    public void execute(NIServicesInterface n, NIResponseInterface r) {
        // Messages must be run through execute(NIPeerMonitor); this path always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Getter which determines if the message is a request or a response
     * @return true if the message is a response
     */
    public boolean isResponse() {
        // The message was executed, so it's a response
        return executed;
    }

    /**
     * Executed to handle the response to this message
     * @param pm - peer monitor to work on
     */
    public abstract void processResponse(NIPeerMonitor pm);
    
    /**
     * Output as a string the key information on the message
     * @return string containing the name, originating address, state
     * sequence number and if the message was executed.
     */
    public String toString() {
        // The sequence number appears here only for tracing; nothing shown here reads it.
        return this.getClass().getName()+"." + originatingAddress + " " + state + ":" + sequence +":"+ executed; 
    }

    /**
     * Getter for state field
     * @return current state of this cache
     */
    public NIAgentState getState() {
        return state;
    }

    /**
     * Setter for the state field
     * @param state - new state of this cache
     */
    public void setState(NIAgentState state) {
        this.state = state;
    }
    
    /**
     * Setter for this messages sequence number
     */
    public void setSequence(int seq) {
        this.sequence =seq;
    }
}
