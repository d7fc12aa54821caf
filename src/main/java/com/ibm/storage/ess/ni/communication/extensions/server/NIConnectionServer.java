package com.ibm.storage.ess.ni.communication.extensions.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.extensions.common.NICommunicationConstants;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
*
* <p>Description: This is the main thread that runs on the server.  It accepts
* connections on the server socket and hands them off to the NIClientConnection
* objects as they are instantiated.</p>
*/
class NIConnectionServer extends Thread implements NICommunicationConstants{
  private static final Logger logger = NILoggerFactory.getLogger(NIConnectionServer.class);
  private ServerSocket socket;
  private boolean running = true;
  private NICommunicationServer server;

  public NIConnectionServer(ServerSocket socket, NICommunicationServer server){
    super("NIConnectionServerThread");
    this.socket = socket;
    this.server = server;
  }

  public void run(){
    // After shutdown() closes the server socket, the blocked accept() throws; the loop then ends
    // because running is already false.
    while(running){
      try{
        // Accept a new connection on the socket..
        Socket inSocket = socket.accept();
        processConnection(inSocket);
      }catch(IOException e){
        logger.warning("Exception caught while processing a connection.  Shutting down","NIConnectionServer","run", null);
        logger.throwable(e);
      }
    }
  }
  /**
   * Read timeout is 2 * 60 * 1000 = 120000 ms, so a silent client blocks its reads for at most two
   * minutes.
   */
  protected void processConnection(Socket inSocket)
    throws IOException{
      // Set the  2 minute time out value.
    inSocket.setSoTimeout(2 * 60 * 1000);
    logger.debug_general("Incoming transmission from " + inSocket.getInetAddress().getHostAddress());
    // The new connection object is handed the socket; nothing else here keeps it.
    new NIClientConnection(server, inSocket);
  }

  /**
   * Clear the flag before closing so the accept() failure that follows ends run() rather than
   * looping again.
   */
  public void shutdown(){
    running = false;
    try{
      socket.close();
    }catch(IOException e){
      logger.warning("problem closing socket.  Ignored","NIConnectionServer","shutdown",null);
      logger.throwable(e);
    }
  }

  /**
   * Rebinds a fresh server socket on the same port with the same accept timeout as the one it
   * replaces.
   */
  public void restart()
    throws IOException{
    int port = socket.getLocalPort();
    int soTimeout = socket.getSoTimeout();
    socket.close();
    socket = new ServerSocket(port);
    socket.setSoTimeout(soTimeout);
  }
}
