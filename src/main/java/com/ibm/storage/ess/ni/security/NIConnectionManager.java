/*
 * Manages one TCP connection on the loopback address and fixed port, usable from either end. A
 * server calls createServerSocket, then listenForConnection. A client calls createClientSocket.
 * Both ends then exchange big-endian ints through the Data streams: a packet count, then packets
 * written as consecutive ints. Setup and read methods report failure through false, null or -1
 * after logging, write methods only log, and the close methods discard errors. closeConnection
 * releases only the current client socket, so the server socket can accept again.
 */
package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIRecoveryToolPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class NIConnectionManager {

    private static final Logger logger = NILoggerFactory
            .getLogger( NIConnectionManager.class );

	// a variable saved for setting the server socket later
	private ServerSocket serverConnection = null;

	// the client socket connection
	private Socket socketConnection = null;

	// the input stream for client socket
	private DataInputStream input = null;

	// the output stream for the client socket
	private DataOutputStream output = null;

	// Port Number
	public static final int portNumber = 1723;

	public NIConnectionManager(){}

	public boolean createServerSocket(){
		boolean validSocket = true;
		// Uses a backlog of 5 pending connections; a bind failure, such as the port already being
		// in use, logs the error and returns false.
		try{
			// bind to the loopback address only
			serverConnection = new ServerSocket(portNumber, 5, InetAddress.getByName(null));
		}catch(IOException e){
			logger.throwable(e);
			validSocket = false;

			// This leaves serverConnection null, because the constructor never completed.
			closeConnection();
		}

		return validSocket;
	}

	public boolean createClientSocket(){
		boolean validSocket = true;

		try{
			// Connects only to the loopback address on the same fixed port, so a listener on this
			// host must already be bound.
			socketConnection = new Socket(InetAddress.getByName(null), portNumber);

			input = new DataInputStream(socketConnection.getInputStream());

			output = new DataOutputStream(socketConnection.getOutputStream());
		}catch(IOException e){
			logger.throwable(e);
			validSocket = false;

			// If a stream fails after the socket opened, this closes whatever was already created.
			closeConnection();
		}

		return validSocket;

	}

	public static int getPortNumber(){
		return portNumber;
	}

	// this will block the thread until a connection is available
	public boolean listenForConnection(){

		boolean connectionAvailable = true;
		try{
			// Blocks until a client connects; createServerSocket must have returned true first,
			// otherwise serverConnection is null.
			socketConnection = serverConnection.accept();
			input = new DataInputStream(socketConnection.getInputStream());
			output = new DataOutputStream(socketConnection.getOutputStream());
		}catch(IOException e){
			logger.throwable(e);

			connectionAvailable = false;

			closeConnection();
		}


		return connectionAvailable;
	}

	public NIRecoveryToolPacket readPacket(){
		try{
			// Reads exactly three ints in order; on EOF or a short read, the error is logged and
			// null is returned, with some ints possibly already consumed.
			int packetType = input.readInt();
			int requestData = input.readInt();
			int responseType = input.readInt();

			NIRecoveryToolPacket packet = new NIRecoveryToolPacket(packetType, requestData, responseType);

			return packet;

		}catch(IOException e){
			logger.throwable(e);
		}

		return null;
	}

	public void writePacket(NIRecoveryToolPacket packet){
		try{
			int packetType = packet.getPacketType();

			// For example, packet type 0 with request data 2 and response type 5 is written as the
			// ints 0, 2, 5.
			output.writeInt(packetType);
			// type 0 carries request data, type 1 carries response data
			if (packetType == 0){
				output.writeInt(packet.getRequestData());
			}else if (packetType == 1){
				output.writeInt(packet.getResponseData());
			}

			int responseType = packet.getResponseType();
			output.writeInt(responseType);
		}catch(IOException e){
			logger.throwable(e);
		}

	}

	public void writeNumberOfPacketsToExpect(int numPackets){
		try{
			// Sent ahead of the packets, so the reader knows how many readPacket calls to make.
			output.writeInt(numPackets);
		}catch(IOException e){
			logger.throwable(e);
		}
	}

	public int readNumberOfPacketsToExpect(){
		// -1 is the failure marker, so a count of -1 from the peer looks the same as a read error.
		int numPackets = -1;
		try{
			numPackets = input.readInt();
		}catch(IOException e){
			logger.throwable(e);
		}

		return numPackets;
	}


	public void closeConnection(){
		try{
			// Fields are not reset to null, so a later call closes the same objects again.
			if (input != null) input.close();
			if (output != null) output.close();

			if (socketConnection != null) socketConnection.close();

		}catch(IOException e){}
	}

	/**
	 * Leaves any client connection open; a full shutdown calls closeConnection as well.
	 */
	public void closeServerConnection(){
		try{
			if (serverConnection != null) serverConnection.close();
		}catch(IOException e){}
	}


}
