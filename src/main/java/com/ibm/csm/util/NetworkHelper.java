package com.ibm.csm.util;

import com.ibm.csm.client.CLog;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * This class contains methods to manage network related tasks for the CSMs.
 * 
 */
public final class NetworkHelper
{
	/** The maximum number of connection attempts to any given open host port. */
	private static final int MAX_NUMBER_CONNECTION_RETRIES = 10;

	/**
	 * Returns the address of the local host.
	 *
	 * @return InetAddress The address of the local host.
	 * @throws UnknownHostException If no IP address for the host could be found.
	 */
	public static InetAddress getLocalHost() throws UnknownHostException
	{
		// Resolving the canonical name first makes the socket probe target this host's own routed
		// address.
		return getLocalHost(InetAddress.getLocalHost().getCanonicalHostName());
	}

	/**
	 * Returns the address of the local host.
	 *
	 * @param hostname The name of the host for which the address is desired.
	 * @return InetAddress The address of the local host, or null if no socket could be created.
	 * @throws UnknownHostException If no IP address for the host could be found.
	 */
	public static InetAddress getLocalHost(String hostname)
		throws UnknownHostException
	{
		// Stays null if every attempt throws SocketException, so callers must handle a null
		// result.
		InetAddress addr = null;
		DatagramSocket socket = null;
		InetAddress localAddr = null;
		int retryPort;
		int retryCount;

		// Allocate a random number generator to be used for generating ports.
		Random random = new Random();

		// Get the servername's address.
		addr = InetAddress.getByName(hostname);

		// This will create a socket to determine the local interface address.  If the socket
		// creation fails, possibly because there were not enough open ports, attempt it again
		// up to the maximum number of retries.
		for ( retryCount = 0; retryCount < MAX_NUMBER_CONNECTION_RETRIES; ++retryCount )
		{
			try
			{
				// Allocate a random port number to try.
				retryPort = 30000 + random.nextInt(10000);

				// Create a datagram socket and then connect on the specified port.
				socket = new DatagramSocket(retryPort);
				// Connecting a datagram socket sends nothing, but it makes the system pick the
				// interface that routes to addr, which getLocalAddress then reports.
				socket.connect(addr, retryPort);

				// Get the local address that this socket is connected on.
				localAddr = socket.getLocalAddress();

				// A loop back, link local or wildcard address is not a usable local address, so
				// fall back to the address the server is currently configured to have.
				if ( localAddr.isLoopbackAddress() || localAddr.isLinkLocalAddress() || localAddr.isAnyLocalAddress() )
				{
					CLog.trace("NetworkHelper", "getLocalHost(String):"+hostname, "InetAddress is a loop back address; will look up the localhost address");

					// This lookup can itself throw UnknownHostException, which leaves the loop and
					// the method.
					localAddr = InetAddress.getLocalHost();
				}

				// We are done so bail out of the local address search.
				break;
			}
			catch (SocketException se)
			{
				// The socket could not be created or connected; log it and try another port.
				CLog.exception("NetworkHelper", "getLocalHost(String):SocketException:"+hostname, se);
			}
			finally
			{
				// Each attempt closes its socket before the next one, so a failed try never holds
				// a port open.
				if ( socket != null )
				{
					try
					{
						socket.close();
					}
					catch (Throwable e)
					{
						CLog.exception("NetworkHelper", "getLocalHost(String):close():"+hostname, e);
					}
					// Reset so the finally block of the next attempt does not close the same
					// socket twice.
					socket = null;
				}
			}
		}

		return localAddr;
	}
}
