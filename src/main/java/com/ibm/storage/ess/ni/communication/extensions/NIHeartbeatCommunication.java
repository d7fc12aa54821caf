package com.ibm.storage.ess.ni.communication.extensions;

/**
 * Heartbeat sent to test a connection; the receiver sends it back marked as acknowledgement.
 */
public class NIHeartbeatCommunication implements NILowLevelCommunication {

    private static final long serialVersionUID = 1L;

    /**
     * False when sent; the receiver sets it before echoing the heartbeat, so true marks the reply.
     */
    private boolean ack = false;

    public boolean isAck() {
        return ack;
    }

    public void setAck() {
        ack = true;
    }

    public String toString() {
        return "NIHeartbeatCommunication: ack=" + ack;
    }
}
