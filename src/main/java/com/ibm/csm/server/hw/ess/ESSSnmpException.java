package com.ibm.csm.server.hw.ess;

/**
 * Exception class used within the ESS Snmp Listener code.
 */

public final class ESSSnmpException extends Exception
{

public ESSSnmpException() {
	// Used when the listener cannot open its sockets or find a free trap port.
	super();
}
/**
 * @param detailMessage java.lang.String
 */
public ESSSnmpException(String detailMessage) {
	super(detailMessage);
}
}
