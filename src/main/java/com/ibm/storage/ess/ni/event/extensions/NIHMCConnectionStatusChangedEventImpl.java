/*
 * Reports a change in the connection status of one numbered HMC, together with its network
 * address. The constructor stores the values and the getters return them. The listener list holds
 * the generic event listener and the HMC status listener. This class fixes that list itself
 * instead of extending the parent's list.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIHMCConnectionStatusChangedEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;

import java.net.InetAddress;

public class NIHMCConnectionStatusChangedEventImpl extends NIEventImpl implements NIHMCConnectionStatusChangedEvent{
	private static final long serialVersionUID = 1L;
    private int hmcNumber, status;
	/**
	 * Each instance gets its own two-element array, with the generic listener first. The Class
	 * objects are loaded once and cached in the static fields below.
	 */
	private Class[] listenerTypes = { 
	        NIHMCConnectionStatusChangedEventImpl.eventListenerClass == null
	            ? (NIHMCConnectionStatusChangedEventImpl.eventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.NIEventListener"))
	            : NIHMCConnectionStatusChangedEventImpl.eventListenerClass,
	        NIHMCConnectionStatusChangedEventImpl.hmcStatusListenerClass == null
	            ? (NIHMCConnectionStatusChangedEventImpl.hmcStatusListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIHMCConnectionStatusChangedEventListener"))
	            : NIHMCConnectionStatusChangedEventImpl.hmcStatusListenerClass
	};
	private InetAddress hmcAddress;
	
	public NIHMCConnectionStatusChangedEventImpl(){
		// -1 marks the number and status as unset, and the null address prints as "null" in
		// toString.
		hmcNumber = -1;
		status = -1;
		hmcAddress = null;
	}
	
	public NIHMCConnectionStatusChangedEventImpl(int hmcNumber, int status, InetAddress hmcAddr){
		this.hmcNumber = hmcNumber;
		this.status = status;
		this.hmcAddress = hmcAddr;
	}
	
	public Class[] getListenerTypes(){
		return listenerTypes; 
	}

	public int getHMCNumber(){
		return hmcNumber; 
	}
	
	public int getConnectionStatus(){
		return status;
	}

    static Class eventListenerClass;
    static Class hmcStatusListenerClass;

	public String toString(){
		StringBuffer sb = new StringBuffer(super.toString() + " [ ");
		
		sb.append("Status: ");
		// Only status 0 prints as connected. Every other value, including the -1 default, prints
		// as disconnected.
		if(0 == status){
			sb.append("HMC_CONNECTED, ");
		}else{
			sb.append("HMC_DISCONNECTED, ");
		}
		
		sb.append("HMC Addr:" + hmcAddress + " ]");
		
		return sb.toString();
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
