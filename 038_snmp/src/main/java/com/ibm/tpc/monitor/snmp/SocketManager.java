package com.ibm.tpc.monitor.snmp;

import com.ibm.tpc.monitor.eventcorrelator.EventCorrelatorFactory;
import com.syrerio.sanmgmt.logging.ILogger;

/**
 * The SocketManager handles the binding/monitoring of the SNMP socket.
 */
public class SocketManager extends Thread
{
  static ILogger msgLogger = EventCorrelatorFactory.msgLogger;
  static ILogger traceLogger = EventCorrelatorFactory.traceLogger;
  
  private static int originalPort = 162;
  private static int forwardingPortNumber = 49152;
  private static int ReconnectWaitSeconds = 60;
  
  private boolean stop = false;
  private com.ibm.tpc.monitor.snmp.PortListener originalListener = null;
  
  public SocketManager()
  {
  }
  
  public SocketManager(int originalPort, int forwardingPort)
  {
    // These are static fields, so this constructor changes the ports for every SocketManager,
    // including ones already running.
    SocketManager.originalPort = originalPort;
    SocketManager.forwardingPortNumber = forwardingPort;
  }
  
  public void requestStop()
  {
    this.stop = true;
  }
  
  /**
   * Run will monitor the desired port for binding, and once that is
   * possible spawn a port listener to listen on that port.  It will
   * also try to create the port listener every so often if some other
   * process is using the desired port (for example, another network
   * management application).  The port listener will receive messages on
   * the desired port (presumably SNMP traps), and then forward the messages
   * to the forwarding port.
   * 
   */
  public void run()
  {    
    for (;;)
    {
      if (this.stop)
        break;
      
      if (traceLogger.isLogging()) traceLogger.message("TYPE_INFO", this, "run", "SNMP trap forwarding code is checking to see if SNMP port, " + SocketManager.originalPort + ", is not currently in use.");
      if(makePortConnection())
      {
        if (traceLogger.isLogging()) traceLogger.message("TYPE_INFO", this, "run", "Successfully connected to SNMP trap port: " + SocketManager.originalPort);
        java.net.DatagramSocket socket = null;
        try
        {
          socket = new java.net.DatagramSocket(SocketManager.forwardingPortNumber);
          // With a timeout of 0, receive blocks until a datagram arrives, so a stop request is
          // only noticed after the next packet or an IOException.
          socket.setSoTimeout(0);
          for (;;)
          {
            if (this.stop)
              break;
            
            // A fresh buffer per packet, since the packet is handed on to ConnectionManager;
            // datagrams longer than 10 bytes are truncated.
            byte[] buf = new byte[10];
            java.net.DatagramPacket p = new java.net.DatagramPacket(buf,10);
            socket.receive(p);
            ConnectionManager.addListener(p);
          }
        }
        catch (java.io.IOException ex)
        {
          if (socket != null)
            socket.close();
          if (traceLogger.isLogging()) traceLogger.exception("TYPE_ERROR_EXC", this, "run", ex, "Error working with forwarding port, " + SocketManager.forwardingPortNumber + ".");
          // Something went wrong with the forwarding socket, attempt to re-establish the snmp port listener
          if (this.originalListener!=null)
          {
            // The original listener is stopped and the listeners cleared so the next pass can bind
            // the original port again.
            this.originalListener.requestStop();
            ConnectionManager.clearListeners();
          }
        }
      }
      try
      {
        if (traceLogger.isLogging()) traceLogger.message("TYPE_INFO", this, "run", "Unable to connect to SNMP port (another application may already be connected and forwarding messages), will retry later.");
        // 60 seconds times 1000 gives a 60000 ms wait; an interrupt only shortens it, and the stop
        // flag is checked on the next pass.
        sleep(SocketManager.ReconnectWaitSeconds*1000);
      }
      catch (InterruptedException ex)
      {
        // Do nothing
      }
    }
    
    if (this.originalListener!=null)
      this.originalListener.requestStop();
  }
  
  /**
   * Make the port connection that will monitor the port the network management
   * application is supposed to listen on.  Returns whether the port could be
   * bound; it may fail if another application is already using it.
   * 
   */
  private boolean makePortConnection()
  {
    java.net.DatagramSocket socket = null;
    try
    {
      socket = new java.net.DatagramSocket(SocketManager.originalPort);
      this.originalListener = new com.ibm.tpc.monitor.snmp.PortListener(socket);
      this.originalListener.start();
    }
    catch (Exception e) {}
    
    // The socket stays null only when binding the original port throws.
    return socket!=null;
  }
  
  public static void main(String[] args)
  {
    new SocketManager().start();
  }
  

}
