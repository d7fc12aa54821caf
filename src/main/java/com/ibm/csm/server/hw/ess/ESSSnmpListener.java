package com.ibm.csm.server.hw.ess;

import com.ibm.csm.common.hw.base.ess.ESSContinuousRelationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.events.PairStateChangeEvent;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.log.HWLog;
import com.ibm.tpc.monitor.snmp.SocketManager;
import com.ibm.tpc.monitor.snmp.TpcSnmpLogInterface;
import com.ibm.tpc.monitor.snmp.TpcSnmpLogRegistration;
import com.syrerio.snmp.SnmpTrap;
import com.syrerio.snmp.SnmpVarBind;
import com.syrerio.snmp.TrapFilter;
import com.syrerio.snmp.TrapListener;
import com.syrerio.snmp.TrapReceiver;
import com.syrerio.snmp.data.OID;
import com.syrerio.snmp.data.OctetString;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.StringTokenizer;

/**
 * ESS Snmp Trap Listener Thread.
 *
 * Uses the TrapListener interface to receive traps from
 * the listening port.  Once received, filter() is invoked to
 * determine whether to handle the trap or not. If handle(trap)
 * is invoked, this means the trap was not filtered and should
 * be processed.
 *
 */
public final class ESSSnmpListener extends Thread implements TrapListener, TrapFilter, TpcSnmpLogInterface
{

/**
 * Compared against trap.enterprise in filter; the longer OID below is compared against the first
 * variable binding in handle.
 */
private static final int[] ESSoidint = {1, 3, 6, 1, 4, 1, 2, 6, 130};
private static final int ESSvaroidint[] = { 1, 3, 6, 1, 4, 1, 2, 6, 130, 3, 2 };
private static final byte emptybytes[] = { 0 };
private static final OID ESSoid = new OID(ESSoidint);
private static final OID ESSvaroid = new OID(ESSvaroidint);
/**
 * Used only for its runtime class, to test whether a variable binding value is an OctetString.
 */
private static final OctetString compareOctet = new OctetString(emptybytes);

private TrapReceiver receiver;

private final HardwareLayer hardwareLayer;

private SocketManager sManager;

private DatagramSocket setupConnection;


/**
 * The original SNMP trap port handed to the SocketManager.
 **/
private int SnmpOriginalTrapPort = 162;

/**
 * The socket manager's forwarding port, to which registrations are sent.
 **/
private int SnmpForwardingPort = 49152;

/**
 * The port that this class should use when listening to the TrapReceiver.
**/
private int SnmpUseThisTrapPort = 49153;



/**
 * The SNMP version sent in the registration.
**/
private static final int SnmpVersion = 0;

/**
 * The highest port number.
**/
private static final int maxPortNumber = 65535;

/**
 * The lowest port number the TrapReceiver port search wraps around to.
**/
private static final int minPortNumber = 1025;

/**
 * The time to sleep between successful registrations.
**/
private static final int sleepPeriod = 1000 * 60 * 60;	// One hour

/**
 * The time to sleep when the registration fails.
**/
private static final int shortSleepPeriod = 1000 * 60;	// 1 minute

/**
 * Field used to determine whether this thread should continue.
**/
private boolean stop = false;

/**
 * ESSSnmpListener constructor.
 * @param hwl instance of the running HardwareLayer
 * @throws ESSSnmpException 
 */
public ESSSnmpListener(HardwareLayer hwl) throws ESSSnmpException {
	super("SnmpListener");
	hardwareLayer = hwl;


	
	// Get the configuration parameters for the SNMP socket manager
	SnmpOriginalTrapPort = CSMConfiguration.get("SnmpTrapPort", 162);
	// The forwarding port is the destination of every registration packet, so it must match the
	// port the SocketManager forwards on.
	SnmpForwardingPort = CSMConfiguration.get("SnmpForwardingPort", 49152);

	// Output trace of parameter values
	StringBuffer traceMsg = new StringBuffer("Configuring socket manager: ");
	traceMsg.append("original trap port=").append(SnmpOriginalTrapPort);
	traceMsg.append(" forwarding port=").append(SnmpForwardingPort);
	HWLog.log.trace(this, "ESSSnmpListener", traceMsg.toString());

	// Register for logging callback
	TpcSnmpLogRegistration.registerLogger(this);
	
	// Create the socket manager
	sManager = new SocketManager(SnmpOriginalTrapPort, SnmpForwardingPort);

	// Start the socket manager
	sManager.start();

	// Create the connection the thread will use to register
	setupConnection = null;
	try
	{
		// Unbound local socket, used only to send registration packets to the forwarding port.
		setupConnection = new DatagramSocket();
	}
	catch(Exception ex)
	{
		String methodName = "ESSSnmpListener";
		HWLog.log.exception(this, methodName, ex);
		throw new ESSSnmpException(ex.toString());
	}

	// Create the listener
	receiver = null;
	int i = 0;
	// Tries at most 1000 ports starting at 49153; once past 65535 the search wraps round to 1025.
	while ( (receiver == null) && (i++ < 1000) )
	{
		try
		{
			receiver = new TrapReceiver(SnmpUseThisTrapPort);
		}
		catch(SocketException sEx)
		{
			SnmpUseThisTrapPort++;
			if ( SnmpUseThisTrapPort > maxPortNumber)
			{
				SnmpUseThisTrapPort = minPortNumber;
			}
		}
	}


	// If no free port was found, throw a new ESSSnmpException
	// to communicate this to the caller.
	if(receiver == null)
	{
		String methodName = "ESSSnmpListener";
		HWLog.log.trace(this, methodName, "Could not find a free port, throwing exception");
		throw new ESSSnmpException("Could not find a free port for the TrapReceiver: " + 
									"Will not be able to receive SNMP traps: ");
	}

	HWLog.log.trace(this, "ESSSnmpListener", "Listening for forwarded SNMP msgs over port " + SnmpUseThisTrapPort);

	// Start up the listener
	try
	{
		// The receiver runs on its own thread, so run() only needs to handle registration.
		Thread	t = new Thread(receiver);
		t.start();
		receiver.subscribe(this, this);
		HWLog.log.exit(this, "startListener()", "SNMP Listener Successfully Started");
	}
	catch (Throwable e)
	{
		HWLog.log.exit(this, "startListener()", "Exception caught starting up SNMP trap listener (" + e.getClass().getName() + "): " + e.getMessage());
		HWLog.log.exception(this, "startListener()", e);
		throw new ESSSnmpException("Exception starting the TrapReceiver: Will not be able to receive SNMP traps: " + e.getMessage());
	}
}



/**
 * Special run method for ESSSnmpListener.
 *
 * This method registers for a port with the SnmpSocketMgr.
 *
 */
public final void run()
{
	
	String	methodName = "run";

	
	// Continuously try to register
	while (stop==false)
	{
		// A successful send is refreshed hourly; a failed one is retried after a minute on a new
		// socket.
		if(sendRegistration(setupConnection, SnmpUseThisTrapPort, SnmpVersion))
		{
			// Wait an hour before resending the registration
			try
			{
				sleep(sleepPeriod);
			}
			catch (InterruptedException iEx)
			{
				// Interrupted while sleeping; just loop again.
			}
		}
		else
		{
			// Wait briefly, then recreate the socket and try again.
			try
			{
				sleep(shortSleepPeriod);
			}
			catch (InterruptedException iEx)
			{
				// Interrupted while sleeping; just go on.
			}
			// The old socket is closed before a new one is made, so repeated failures do not leak
			// sockets.
			if (setupConnection != null)
			{
				setupConnection.close();
			}
			try
			{
				// If this also fails, the old closed socket stays in place, so the next send fails
				// and the loop retries.
				setupConnection = new DatagramSocket();
			}
			catch (Exception ex)
			{
				HWLog.log.exception(this, methodName, ex);
			}
		}
	}


	// Cleanup the socket
	if (receiver != null)
	{
		receiver.terminate();
	}
	
}


/**
 * Stop listening for SNMP traps.
 */
public void stopListener() {
	// stop is a plain field, so run() may not see the change straight away and can stay asleep for
	// up to an hour before it exits.
	if (receiver != null) {
		receiver.terminate();
	}
	stop = true;
}


/**
 * Implements TrapListener.handle
 * <p>
 * Handle a trap when received.
 * 
 * @param trap
 */
public void handle(SnmpTrap trap)
{
	String	methodName = "handle(SnmpTrap)";

	HWLog.log.entry(this, methodName, "SNMP Trap: " + trap.toString());

	try
	{
		// Other Variables that may be used
		String	transactionName = "none";

		// Validate the OID of the first variable binding
		// and if not valid don't handle this trap.
		SnmpVarBind varBind = trap.firstVarBind();
		// Traps whose first binding is not the expected OID are dropped; filter has already
		// checked the enterprise and specific trap 200.
		if (ESSvaroid.compareTo(varBind.get_oid()) != 0 )
		{
			HWLog.log.exit(this, methodName, "Not the correct OID: " + trap.toString());
			return;
		}
		
		// Get string from OctetString
		Serializable sResponse = varBind.get_value();
		OctetString responseString = null;
		// Class equality is used, so a subclass of OctetString is rejected too.
		if ( sResponse.getClass() == compareOctet.getClass() )
		{
			responseString = (OctetString) sResponse;
		}
		else
		{
			HWLog.log.exit(this, methodName, "Not an OctetString type class: " + trap.toString());
			return;
		}
		String sValue = responseString.toDisplayString();

		// Parse the SNMP trap - get index of the start of
		// the lines corresponding to the primary and secondary devices.
		String priString = "\nPRI: ";
		String secString = "\nSEC: ";
		int primaryIndex = sValue.indexOf(priString);
		if ( primaryIndex < 0 )
		{
			HWLog.log.exit(this, methodName, "Format of tramp message not understood; can't find PRI (primaryIndex): " +
						trap.toString());
			return;
		}
		// The search starts from the PRI marker, so SEC must come after PRI in the message text.
		int secondaryIndex = sValue.indexOf(secString, primaryIndex);
		if ( secondaryIndex < 0 )
		{
			HWLog.log.exit(this, methodName, "Format of tramp message not understood; can't find SEC (secondaryIndex): " +
						trap.toString());
			return;
		}


		String					value;			// LPAR
		String					value1;			// PRI: Primary Serial Number
		String					value2;			// Primary LSSID
		String					value3;			// Primary LSS
		String					value4;			// Primary Logical Volume
		String					value5;			// Reason Code
		String					value7;			// LPAR
		String					value8;			// SEC: Secondary Serial Number
		String					value9;			// Secondary LSSID
		String					value10;		// Secondary LSS
		String					value11;		// Secondary Logical Volume


		// Parse out the string with the primary device information
		StringTokenizer priTokens =
			new StringTokenizer( sValue.substring(primaryIndex + priString.length(), secondaryIndex) );

		// The PRI line must hold exactly six whitespace-separated words, e.g. LPAR, serial, LSSid,
		// LSS, volume, reason.
		if ( priTokens.countTokens() != 6 )
		{
			HWLog.log.exit(this, methodName, "Format of message is not understood; not enough words in text line in priTokens: " +
						trap.toString());
			return;
		}

		value = priTokens.nextToken();  // 'LPAR'
		value1 = priTokens.nextToken();  // PRI: Primary Serial Number
		// A serial token shorter than four characters throws here; the exception is caught and
		// logged at the end of this method.
		value1 = value1.substring(0,4); // Keep only the first four characters
		value2 = priTokens.nextToken();  // Primary LSSID
		// Drops the first three characters; "LSS0A" becomes "0A".
		value2 = value2.substring(3);   // Remove "LSS" as a prefix
		value3 = priTokens.nextToken();  // Primary LSS
		// LSS and volume numbers are hex, so "1F" becomes 31; bad text throws and is caught below.
		int iValue3 = Integer.parseInt(value3, 16 ); // Converting from hex
		value4 = priTokens.nextToken();  // Primary Logical Volume
		int iValue4 = Integer.parseInt(value4, 16 );
		value5 = priTokens.nextToken();  // Reason Code
		// See if we can interpret it as a number.
		int iReasonCode = -1;
		try
		{
			// The reason code alone may be non-hex; it is left as -1 rather than dropping the
			// trap.
			iReasonCode = Integer.parseInt(value5, 16);
		}
		catch ( NumberFormatException nfEx)
		{
			// Don't consider this a real error, leave reason code at -1
		}

		// Parse out the string with the secondary device information
		StringTokenizer secTokens =
			new StringTokenizer( sValue.substring(secondaryIndex + secString.length()) );

		// The SEC line has five words, since it carries no reason code.
		if ( secTokens.countTokens() != 5 )
		{
			HWLog.log.exit(this, methodName, "Format of message is not understood; not enough words in text line in secTokens: " +
						trap.toString());
			return;
		}

		value7 = secTokens.nextToken();  // 'LPAR'
		value8 = secTokens.nextToken();  // SEC: Secondary Serial Number
		value8 = value8.substring(0,4); // Keep only the first four characters
		value9 = secTokens.nextToken();  // Secondary LSSID
		value9 = value9.substring(3);   // Remove "LSS" as a prefix
		value10 = secTokens.nextToken();  // Secondary LSS
		int iValue10 = Integer.parseInt(value10, 16 ); // Converting from hex
		value11 = secTokens.nextToken();  // Secondary Logical Volume
		int iValue11 = Integer.parseInt(value11, 16 ); // Converting from hex		

		// Build the primary volume identification
		ESSVolumeIdentification pairedPrimary =
			new ESSVolumeIdentification(value1 + "." + value2, iValue3, iValue4);

		// Construct device name of paired destination
		ESSVolumeIdentification pairedSecondary =
			new ESSVolumeIdentification(value8 + "." + value9, iValue10, iValue11);
			
		// Every accepted trap is reported as a suspended pair, with both sides set to state 2.
		ESSContinuousRelationship pairedVolumes =
			new ESSContinuousRelationship(pairedPrimary, pairedSecondary, "SUSPENDED");
		
		pairedVolumes.setSourceState(2);
		pairedVolumes.setTargetState(2);
		pairedVolumes.setStateChangeReasonCode(iReasonCode);

		// Send the event to the hardware layer
		PairStateChangeEvent event =
			new PairStateChangeEvent(3, pairedVolumes);
		hardwareLayer.sendEvent(event);

		HWLog.log.exit(this, methodName, "Pair Event: " + event.toString() + ": trap=" + trap.toString());
	}
	catch (Throwable e)
	{
		// Any parse or dispatch failure is logged and swallowed, so one bad trap never reaches the
		// receiver thread.
		HWLog.log.exit(this, methodName,
			"Exception caught for SNMP trap (" + e.getClass().getName() + "): " + trap.toString());
		HWLog.log.exception(this, methodName, e);
	}
}

/**
 * Implements TrapFilter.filter.
 * 
 * @param trap The snmptrap object.
 * @return true if filter does not filter out the trap
 */
public boolean filter(SnmpTrap trap)
{
	String methodName = "filter(SnmpTrap)";


	try
	{
		// Only enterprise-specific trap 200 under the ESS OID passes; anything else, or any
		// exception, returns false.
		if ( (ESSoid.compareTo(trap.enterprise) == 0) &&
				(trap.specificTrap == 200))
		{
			return true;
		}
		else
		{
			HWLog.log.trace(this, methodName, "Invalid trap type; trap not processed: " + trap.toString() );
			return false;
		}
	}
	catch (Throwable e)
	{
		HWLog.log.trace(this, methodName, "Exception encountered in snmp.filter (" + 
							e.getClass().getName() + "): " + trap.toString());
		HWLog.log.exception(this, methodName, e);

		return false;
	}
}

// Registers the trap port with the socket manager
private boolean sendRegistration(DatagramSocket setupConnection, int transPort, int SnmpVersion)
{

	boolean	success = false;

	try
	{
		// Make the buffer a combination of the version,
		// a colon, and the transaction port id.
		String Response = Integer.toString(SnmpVersion) + ":" + Integer.toString(transPort);

		// Send the packet
		DatagramPacket message = 
			new DatagramPacket(Response.getBytes(), Response.length(), InetAddress.getLocalHost(), SnmpForwardingPort);
		// Sent to the local host on the forwarding port; any exception makes the method return
		// false.
		setupConnection.send(message);
		success = true;
	}
	catch (Exception ex)
	{
		// Failure is reported by returning false.
	}

	return success;
}

// Trace with method and class
public void sendTrace(Object classObj, String methodName, String traceMsg)
{
	HWLog.log.trace(classObj, methodName, traceMsg);
}

// Log an exception with method and class
public void sendException(Object classObj, String methodName, Throwable ex)
{
	HWLog.log.exception(classObj, methodName, ex);
}

}
