package com.ibm.csm.util;

import com.ibm.csm.client.CLog;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;

public final class NetworkHelper
{
    private final static int MAX_NUMBER_CONNECTION_RETRIES = 10;

    /*
     * @return InetAddress that didn't throw exception or null if couldn't determine one
     * @throws UnknownHostException if no IP address of the local host system can be found
     */
    public static InetAddress getLocalHost() throws UnknownHostException
    {
        InetAddress localHost = InetAddress.getLocalHost();
        // The canonical name is resolved again in getLocalHost(String), so the result is the local
        // interface used to reach this host's own name.
        String host = localHost.getCanonicalHostName();
        return getLocalHost(host);
    }

    /**
     * Returns the local host address to use for socket connections; null if failed to connect
     *
     * @param hostname of other host to connect to
     * @return InetAddress that didn't throw exception or null if couldn't determine one
     * @throws UnknownHostException if failed to get host by specified name
     */
    public static InetAddress getLocalHost(String hostname) throws UnknownHostException
    {
       // Picks a local address by connecting a UDP socket. No packets are sent, because connecting
       // a datagram socket only sets its default peer.
       Random rand = new Random();
       InetAddress host2Connect2 = null;
       InetAddress localHostAddress = null;

       host2Connect2 = InetAddress.getByName(hostname);
       // Up to 10 attempts; each one that fails to bind or connect logs the error and tries a new
       // random port. If all of them fail, null is returned.
       for (int i = 0; i < MAX_NUMBER_CONNECTION_RETRIES; i++)
       {
           DatagramSocket serverSocket = null;

           try
           {
               // Use a random port in the range 30000-39999 to get the local host address
               int port = 30000 + rand.nextInt(10000);
               // The same port number is used for the local bind and the remote peer; a bind to a
               // port that is in use throws SocketException, and the loop retries.
               serverSocket = new DatagramSocket(port);
               // Connecting the datagram socket lets the local address used
               // to reach the other host be determined
               serverSocket.connect(host2Connect2, port);
               localHostAddress = serverSocket.getLocalAddress();
               break;
           }
           catch (SocketException se)
           {
               // logged; retried with another port
               CLog.exception("NetworkHelper", "getLocalHost(String):" +
                   "SocketException:" + hostname, se);
           }
           finally
           {
               // Each attempt closes its own socket, on success or failure, before the next port
               // is tried or the address is returned.
               if (serverSocket != null)
               {
                   try
                   {
                       serverSocket.close();
                       serverSocket = null;
                   }
                   catch (Throwable ignore)
                   {
                       // logged only; should not normally occur
                       CLog.exception("NetworkHelper", "getLocalHost(String):" +
                           "close():" + hostname, ignore);
                   }
               }
           }
       }
       return localHostAddress;
   }


}
