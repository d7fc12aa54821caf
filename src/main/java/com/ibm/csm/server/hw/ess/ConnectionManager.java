package com.ibm.csm.server.hw.ess;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * The ConnectionManager is a utility class that keeps track of listening
 * sockets and the UDP ports they should be notified on.
 */
public class ConnectionManager 
{
	// A list of sockets that a message should be sent to when a new message comes in
	private static Vector setupList = new Vector();
	/**
	 * Parallel to setupList: index i in both lists is the same listener, so every add and remove
	 * must touch both lists at the same index.
	 */
	private static Vector udpList = new Vector();

	/**
	 * Constructor
	 */
	private ConnectionManager()
	{
		super();
	}



	/**
	 * Add a socket to the list of sockets that should receive
	 * updates notices.
	 */
	public static synchronized void addListener(Socket sock, int udpPort)
	{
		setupList.add(sock);
		udpList.add(new Integer(udpPort));
	}



	/**
	 * Clear all the ports that are being notified.
	 */
	public static synchronized void clearListeners()
	{
		// Walks backwards so removing index i does not shift the entries still to be visited.
		for(int i = setupList.size() - 1; i >= 0; i--)
		{
			Socket curr = (Socket)setupList.remove(i);
			udpList.remove(i);

			try{
				// Close failures are ignored so that one bad socket cannot stop the rest from
				// being cleared.
				curr.close();
			}catch(Exception ex){
			}
		}
	}


    
    
    /**
     * Output the given bytes to the UDP ports of the listening sockets
     */
	public static synchronized void outputToListeners(byte[] sendBytes, int size)
	{
		for(int i = 0; i < setupList.size(); i++)
		{
			Socket curr = (Socket)setupList.elementAt(i);
			int port = ((Integer)udpList.elementAt(i)).intValue();

			// A socket that is null or never connected is dropped along with its port.
			if (curr == null || !curr.isConnected())
			{
				// If the socket has been closed remove it
				setupList.remove(i);
				udpList.remove(i);
				// Steps back after the removal so the entry that has moved into slot i is not
				// skipped.
				i--;
			}
			else
			{		
				try
				{
					DatagramSocket dSock = new DatagramSocket();
					try
					{
						// Datagrams always go to the local host, on the UDP port registered with
						// the socket, not to the socket's remote peer.
						DatagramPacket dPkt = new DatagramPacket(sendBytes, size,
																 InetAddress.getLocalHost(), port);
						dSock.send(dPkt);
					}
					finally
					{
						dSock.close();
					}
				}
				catch(IOException ex)
				{
					// Any send failure closes and drops this listener; the loop then goes on with
					// the others.
					try{
						curr.close();
					}catch(Exception ex2){
					}
					setupList.remove(i);
					udpList.remove(i);
					// Same index correction as above, after the removal.
					i--;
				}
			} // end of else
		} // end of for
	}
	
}
