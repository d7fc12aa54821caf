package com.ibm.tpc.monitor.snmp;

import com.ibm.tpc.monitor.eventcorrelator.EventCorrelatorFactory;
import com.syrerio.sanmgmt.logging.ILogger;
import com.syrerio.sanmgmt.logging.IRecordType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class SocketManager extends Thread
{
    static ILogger msgLogger = EventCorrelatorFactory.msgLogger;

    static ILogger traceLogger = EventCorrelatorFactory.traceLogger;

    /**
     * Static, so the two-argument constructor changes the ports for every instance.
     */
    private static int originalPort = 162;
    private static int forwardingPortNumber = 49152;
    /**
     * Pause between attempts to bind the trap port while another program holds it.
     */
    private static int ReconnectWaitSeconds = 60;

    /**
     * Read only at loop checks; a thread blocked in receive won't see it until a packet comes or
     * the socket fails.
     */
    private boolean stop = false;
	
    private PortListener originalListener = null; //listens for traps
	
    public SocketManager()
    {
        super("SnmpSocketMgr");
    }

    /**
     * Unlike the no-argument constructor, this leaves the thread name at the default.
     */
    public SocketManager(int newTrapPort, int forwardingPort)
    {
        originalPort = newTrapPort;
        forwardingPortNumber = forwardingPort;
    }
	
    public void requestStop()
    {
        stop = true;
    }

    public void run()
    {
        while (!stop) {
            if (traceLogger.isLogging()) {
                traceLogger.message(IRecordType.TYPE_INFO, this, "run", "SNMP trap forwarding code is checking to see if SNMP port, "+originalPort+", is not currently in use.");
            }
            //try to bind to originalPort & then setup a listener if you can...
            if (makePortConnection()) {
                if (traceLogger.isLogging()) {
                    traceLogger.message(IRecordType.TYPE_INFO, this, "run", "Successfully connected to SNMP trap port: "+originalPort);
                }

                // originalListener was set if the above method returned a successful result & means you were able to bind the port
                // bind a separate listener on the output port to received forwarding registration requests from subagents and
                // anyone else interested in traps received
                DatagramSocket listenerSocket = null;
                try {
                    // If the forwarding port is already taken this throws, the trap listener is
                    // stopped, and the outer loop retries after the wait.
                    listenerSocket = new DatagramSocket(forwardingPortNumber);
                    listenerSocket.setSoTimeout(0); //allow the socket to block indefinitely
                    while (!stop) {					
                        // Registration messages longer than 10 bytes are cut off, which can make
                        // the port number wrong or unparsable.
                        DatagramPacket pckt = new DatagramPacket(new byte[10], 10); //use 10 byte array for a little bit longer than an int in a string format
                        listenerSocket.receive(pckt); //block until data does come
                        ConnectionManager.addListener(pckt);
                    }
                }
                catch (IOException e) {
                    if (listenerSocket != null) {
                        listenerSocket.close();
                    }
                    if (traceLogger.isLogging()) {
                        traceLogger.exception(IRecordType.TYPE_ERROR_EXC, this, "run", e, "Error working with forwarding port, " + forwardingPortNumber + ".");
                    }
                    if (this.originalListener != null) {
                        originalListener.requestStop();
                        // Registrations are cleared only if the trap listener is stopped, so no
                        // stale ports remain for the next bind.
                        ConnectionManager.clearListeners();
                    }
                } 
            }
            // Reached after a failed bind and also after the forwarding port fails, so every retry
            // waits the full period.
            try {
                if(traceLogger.isLogging()){
                    traceLogger.message(IRecordType.TYPE_INFO, this, "run", "Unable to connect to SNMP port (another application may already be connected and forwarding messages), will retry later.");
                }
                Thread.sleep(ReconnectWaitSeconds*1000);
            }
            catch (InterruptedException ex) {}
        }
        // Makes sure the trap listener is asked to stop when this manager ends.
        if(originalListener != null){
            originalListener.requestStop();
        }
    }
	
    /*
     *  Returns false if the originalPort can't be bound.
     */
    private boolean makePortConnection()
    {
        DatagramSocket socket = null;
        try {
            // Binding fails if another program owns the port; the exception is swallowed and null
            // signals failure.
            socket = new DatagramSocket(originalPort);
            originalListener = new PortListener(socket);
            originalListener.start();
        } catch (Exception ex) {
        }
		
        return socket != null;
    }
	
    public static void main(String[] args){
        new SocketManager().start();
    }
	
}
