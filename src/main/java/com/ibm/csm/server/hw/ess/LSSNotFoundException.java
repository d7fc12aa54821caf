/*
 * Adds no state to DeviceMemoryMapException; both constructors forward to the parent, with or
 * without a message.
 */
package com.ibm.csm.server.hw.ess;

import com.ibm.csm.server.hw.DeviceMemoryMapException;

public class LSSNotFoundException extends DeviceMemoryMapException{

	public LSSNotFoundException(){
		super(); 
	}

	public LSSNotFoundException(String message){
		super(message);
	}
}
