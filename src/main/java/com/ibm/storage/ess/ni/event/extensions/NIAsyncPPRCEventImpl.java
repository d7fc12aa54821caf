/*
 * Decodes a raw copy-services event buffer into a session ID, master ESS ID, event code, state and
 * consistency-group failure details, and wraps event codes 210 to 220 in matching SNMP trap
 * objects. All multi-byte reads are big-endian, and most fields sit at fixed positions counted
 * from OFFSET (28). setData is the entry point that fills the fields. The getters then expose
 * them, and getSnmpTraps returns the traps that setData has appended. Listener types are built on
 * first request by putting this event's listener interface in front of the parent's list, and the
 * array is then cached in a static field.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCEvent;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap210;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap211;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap212;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap213;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap214;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap215;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap216;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap217;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap218;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap219;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap220;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.results.NIAsyncPPRCCGFailureInfoImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Date;
import java.util.Vector;

/**
 * NIAsyncPPRCEventImpl implements NIAsyncPPRCEvent.
 */
public class NIAsyncPPRCEventImpl extends NICopyServicesEventImpl
  implements NIAsyncPPRCEvent
{
  private static final Logger logger = NILoggerFactory.getLogger(NISessionEventImpl.class);

  private static final long serialVersionUID = 1L;

  /**
   * Cached once per class, so every instance returns the same array after the first
   * getListenerTypes call.
   */
  private static Class[] listenerTypes = null;

  private NIESSID essID = null;
  private NISessionID sessionID = null;

  /**
   * Both stay -1 until the constructor or setData assigns them.
   */
  private int asyncEvent    = -1;
  private int asyncPPRCState = -1;

  private NIAsyncPPRCCGFailureInfo mostRecentCGFailureInfo = null;

  /**
   * setData appends at most one trap per call, and nothing shown here removes entries, so repeated
   * calls on one object accumulate traps.
   */
  protected Vector snmpTrapList = new Vector();

  /**
   * Protected so that subclasses can set it, but setData always reassigns it from the buffer
   * before using it for trap 216.
   */
  protected String subordinateSequenceNum = null;

  /* Offset of the event fields within the data byte array. */
  protected static int OFFSET = 28;

  /**
   * Default Constructor.
   */
  public NIAsyncPPRCEventImpl()
  {
  }

  /**
   * Constructor with basic parameters.
   * @param eventTime java.util.Date
   * @param sessionID NISessionID
   * @param essID NIESSID
   * @param asyncEvent int
   * @param asyncPPRCState int
   */
  public NIAsyncPPRCEventImpl(Date eventTime, NISessionID sessionID, NIESSID essID, int asyncEvent, int asyncPPRCState)
  {
    super(eventTime);
    this.essID = essID;
    this.sessionID = sessionID;
    this.asyncEvent    = asyncEvent;
    this.asyncPPRCState = asyncPPRCState;
  }

  public Class[] getListenerTypes()
  {
    // Builds the array only on the first request; later calls return the cached array.
    if ( listenerTypes == null )
    {
      buildListenerTypes();
    }
    return( listenerTypes );
  }

  /**
   * Generate the listener array.
   */
  private void buildListenerTypes()
  {
    Class[] superTypes = super.getListenerTypes();
    // One slot larger than the parent list: if the parent returns 2 types, the result has 3, with
    // this class's listener at index 0 and the parent's types shifted to 1 and 2.
    listenerTypes = new Class[superTypes.length+1];
    listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCEventListener.class;
    System.arraycopy(superTypes,0,listenerTypes,1,superTypes.length);
  }
  
  public void setData(byte[] data)
  {
    NISnmpTrap trap = null;
    
    int trapType = -1;
    
    NIByteArray byteArray = new NIByteArray();
    byteArray.setByteArray(data);
    byteArray.setBigEndian(true);

    // The event code is an int at absolute position 32 (OFFSET + 4), and the switch below uses it
    // to pick the trap.
    asyncEvent  = byteArray.extractInt(OFFSET + 4);
	// A single byte at position 38 that widens with its sign, so byte values of 0x80 and above
	// become negative states.
	asyncPPRCState       = data[OFFSET + 10];
	// This 20-character string is read at absolute position 8, not relative to OFFSET. It serves
	// both as the master ESS ID text and as the text passed to every trap.
	String snmpString = byteArray.extractString(8, 20);
	
	// String concatenation turns a null result into the text "null" instead of passing null to
	// NIESSID.
	essID = new NIESSID("" + snmpString);
	try
	{
	  // The session type and number come from the bytes at positions 30 and 31. If construction
	  // throws, the error is logged and sessionID keeps its earlier value.
	  sessionID = new NISessionID(data[OFFSET + 2],data[OFFSET + 3]);
	} catch (Exception nie)
	{
		logger.error("Failed to construct session ID");
		logger.throwable(nie);
		
	}
	
    // The trap type passed to each trap constructor is derived from the decoded session type and
    // number.
    trapType = NISessionID.getESSSessionID(sessionID.getSessionType(),sessionID.getSessionNumber());
    // Ten characters at position 40 (OFFSET + 12). This replaces any value a subclass stored in
    // this field before calling this method.
    subordinateSequenceNum = byteArray.extractString(OFFSET + 12, 10);
    // The failure details are read from the byte at position 50, the short at positions 52 and 53,
    // and the byte at position 54.
    byte scsi_master_id       = data[OFFSET + 22];
    short scsi_subordinate_id = byteArray.extractShort(OFFSET + 24);
    byte scsi_status_hi       = data[OFFSET + 26];

    this.mostRecentCGFailureInfo = new NIAsyncPPRCCGFailureInfoImpl(subordinateSequenceNum,  scsi_master_id, scsi_subordinate_id, scsi_status_hi);
    
    // Event codes 210 to 220 each map to their own SNMP trap.
    switch(asyncEvent)
    {
    case 210:
    	// Event codes outside 210 to 220 match no case, so trap stays null and nothing is added to
    	// the list.
    	trap = new NISnmpTrap210(snmpString,trapType);
            break;
    case 211:
    	trap = new NISnmpTrap211(snmpString,trapType);
            break;
    case 212:
    	trap = new NISnmpTrap212(snmpString,trapType);
            break;
    case 213:
    	trap = new NISnmpTrap213(snmpString,trapType);
            break;
    case 214:
    	trap = new NISnmpTrap214(snmpString,trapType);
            break;
    case 215:
    	trap = new NISnmpTrap215(snmpString,trapType);
           break;
    case 216:
    	// Only trap 216 also receives the subordinate sequence number read above.
    	trap = new NISnmpTrap216(snmpString,trapType, subordinateSequenceNum);
            break;
    case 217:
    	trap = new NISnmpTrap217(snmpString,trapType);
            break;
    case 218:
    	trap = new NISnmpTrap218(snmpString,trapType);
            break;
    case 219:
    	trap = new NISnmpTrap219(snmpString,trapType);
            break;
    case 220:
    	trap =  new NISnmpTrap220(snmpString,trapType);
            break;
    }
    if(trap != null) snmpTrapList.add(trap);
  }

  public NIESSID getMasterESSID()
  {
    // Holds the value built from the 20-character string at position 8, or from the constructor
    // argument.
    return( essID );
  }

  public NISessionID getSessionID()
  {
    return( sessionID );
  }

  public int  getEventType()
  {
    return( asyncEvent );
  }

  public int  getAsyncPPRCState()
  {
    return( asyncPPRCState );
  }

  public NIAsyncPPRCCGFailureInfo getMostRecentCGFailureInfo()
  {
    return( mostRecentCGFailureInfo );
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(super.toString() + " [ ");
    sb.append("sessionID: " + sessionID + ", ");
    sb.append("MasterEssID: " + essID + ", ");
    sb.append("eventType: " + asyncEvent  + ", ");
    sb.append("asyncPPRCState: " + asyncPPRCState + ", ");
    sb.append("CGFailureInfo: " + mostRecentCGFailureInfo + " ]");
    return( sb.toString() );
  }
  
  /**
   * Returns the SNMP traps generated from the event data.
   *
   * @return Vector of NISnmpTrap
   */
  public java.util.Vector getSnmpTraps()
  {
	  // Returns the live list itself, so callers see traps that later setData calls add.
	  return(snmpTrapList);
  }

}
