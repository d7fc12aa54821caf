/*
 * Tracks one local port number and whether it is free, held, or in one of two unknown states, for
 * the port manager to allocate; a new port starts out available.
 */
package com.ibm.storage.ess.ni.messageRouter;

public class NILocalPort {

  private final int BUSY = 0;
  private final int AVAILABLE = 1;
  private final int UNKNOWN = 2;
  private final int UNKNOWN_WAIT = 3;
  
  private int portNumber = 0;
  /**
   * Holds one of the four codes above; only AVAILABLE makes isAvailable true, so BUSY and both
   * unknown states keep the port from being handed out.
   */
  private int portState = AVAILABLE;
  
  protected NILocalPort(int thePortNumber) {
    portNumber = thePortNumber;
    portState = AVAILABLE;
  }

  protected boolean isAvailable() {
    
    return ((portState == AVAILABLE));
  }

  protected boolean isUnknown() {
    
    return (portState == UNKNOWN);
  }

  protected boolean isUnknownWait() {
    
    return (portState == UNKNOWN_WAIT);
  }

  protected int getPortNumber() {
    
    return portNumber;
  }

  protected void setUnavailable () {
    
     portState = BUSY;
  }

  protected void setAvailable() {
    
     portState = AVAILABLE;
  }
  
  protected void setUnknownWait() {
    
     portState = UNKNOWN_WAIT;
  }

  protected void setUnknown() {
    
    portState = UNKNOWN;
  }
  
  public String toString() {
    StringBuffer statusMsg = new StringBuffer();
    statusMsg.append( (new StringBuffer()).append("Port Number:  ").append(portNumber).
                                           append("Port Available:  ").append(portState).toString());
    statusMsg.append("\n");
    return statusMsg.toString();
  }
}
