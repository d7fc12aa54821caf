/*
 * Builds a connection over a java.net.Socket by wrapping the socket's input and output streams. It
 * reports the remote peer address and says authentication is not yet done.
 */
package com.ibm.ess.api.tools.io;

import java.io.IOException;
import java.net.Socket;

public final class FccwSocketConnection extends FccwConnection {

	private final Socket theSocket;
	
	public FccwSocketConnection(Socket theSocket) throws IOException {

		super(new FccwSocketInputStream(theSocket.getInputStream()), new FccwSocketOutputStream(theSocket.getOutputStream()));	
		this.theSocket = theSocket;
		
	}

	public final String getHostAddress() {
		
		return theSocket.getInetAddress().getHostAddress();
		
	}

	public final void close() throws IOException {
		
		// Each step has its own catch, so a failure in one still lets the later steps run, and
		// close never throws.
		try{

			theSocket.close();
			
		}catch(Exception exc){

            //don't pay attention to the exception

		}
		
		try{
			
			theSocket.shutdownInput();
			
		}catch(Exception exc){
			
            //don't pay attention to the exception
			
		}

		try{
			
			theSocket.shutdownOutput();
			
		}catch(Exception exc){
			
            //don't pay attention to the exception
			
		}
		
	}

	public final boolean alreadyAuthenticated() {
		
		return false;
		
	}

}
