package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NIRepositoryFullEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap221;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Vector;

/**
 * Event raised when an extent pool repository crosses a watermark or is exhausted; setData also
 * queues one SNMP trap describing it.
 */
public class NIRepositoryFullEventImpl extends NIEventImpl implements
        NIRepositoryFullEvent {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = NILoggerFactory
            .getLogger(NIRepositoryFullEventImpl.repositoryFullEventImplClass==null? 
            NIRepositoryFullEventImpl.repositoryFullEventImplClass=classForName("com.ibm.storage.ess.ni.event.extensions.NIRepositoryFullEventImpl"):NIRepositoryFullEventImpl.repositoryFullEventImplClass);
    private static Class[] listenerTypes = null;

    /**
     * The Vector of SNMP traps generated from this event.
     */
    protected Vector snmpTrapList = new Vector();

    /**
     * This event's watermark 
     */
    private int watermark;

    /**
     * This event's volume type
     */
    private int volumeType;

    /**
     * This event's extent pool id
     */
    private NIExtentPoolID extentPoolID;

    /**
     * exhausted
     */
    private int exhausted;

    /**
     * Byte offset where the reason and usage fields begin in the event payload.
     */
    private final int OFFSET = 28;

    /**
     * Retrieves the listener types for this event.
     *
     * @return An array of listener types appropriate for this event type.
     */
    public Class[] getListenerTypes () {
        if (listenerTypes==null) { buildListenerTypes();}
        return listenerTypes;
    }
    
    private void buildListenerTypes() {
        Class[] _listenerTypes = super.getListenerTypes();
        listenerTypes = new Class[_listenerTypes.length+1];
        listenerTypes[0] = (repositoryFullEventListenerClass==null?repositoryFullEventListenerClass=classForName("com.ibm.storage.ess.ni.application.event.extensions.NIRepositoryFullEventListener"):repositoryFullEventListenerClass);
        java.lang.System.arraycopy(_listenerTypes, 0, listenerTypes, 1, _listenerTypes.length);
    }

    /**
     * Sets the data for the subclasses of the event.
     * 
     * @param data
     *            A byte[] that contains the event's parameters specific to the
     *            type of event.
     */
    public void setData(byte[] data) {
        NIByteArray raw = new NIByteArray();
        raw.setByteArray(data);
        raw.setBigEndian(true);

        //essID
        String essID = raw.extractString(8, 16);
        NIESSID essid = new NIESSID("" + essID);

        //volume type
        volumeType = raw.extractByte(OFFSET);

        // Collapses the raw byte to 0 when it is 0x01 or 0x02, and to 1 for any other value.
        if ((volumeType == 0x01) || (volumeType == 0x02)) {
            this.volumeType = 0x00;
        } else {
            this.volumeType = 0x01;
        }
        
        //reason code, set exhausted
        int reason_code = raw.extractByte(OFFSET);
        if ((reason_code == 0x02) || (reason_code == 0x04)) {
            this.exhausted = 0x01;
        } else {
            this.exhausted = 0;
        }

        //watermark
        if (this.exhausted == 1) {
            watermark = 100; // exhausted
        } else {
            watermark = 100 - raw.extractByte(OFFSET + 1);
        }

        //extent pool id
        short extentID = raw.extractShort(OFFSET + 2);
        this.extentPoolID = new NIExtentPoolID(essid, extentID);
        
        /**
         * SNMP traps List 
         */
        NISnmpTrap221 snmpTrap221 = null;
        // The trap is built from the raw essID string, not from essid, and from the short
        // extentID.
        snmpTrap221 = new NISnmpTrap221(essID, volumeType, extentID, watermark, exhausted);
        logger.debug_general("Generating trap:\n"+snmpTrap221.toString());
        
        snmpTrapList.add(snmpTrap221);
    }

    /**
     * @return Returns the watermark.
     */
    public int getWatermark() {
        return watermark;
    }

    /**
     * @return Returns the extentPoolID.
     */
    public NIExtentPoolID getExtentPoolID() {
        return extentPoolID;
    }

    /**
     * @return Returns the exhausted.
     */
    public int getExhausted() {
        return exhausted;
    }

    /**
     * @return Returns the volumeType.
     */
    public int getVolumeType() {
        return volumeType;
    }
    
    /**
     * @return The Vector object of NISnmpTrap221
     */
    public Vector getSnmpTraps() {
        return snmpTrapList;
    }

    public String toString() {
        StringBuffer value = new StringBuffer(super.toString() + " [ ");
        value.append("Volume type: " + volumeType + ", ");
        // The label reads "Reason code", but the value printed is the derived exhausted flag, not
        // the raw byte.
        value.append("Reason code: " + exhausted + ", ");
        value.append("Extent Pool ID: " + extentPoolID + ", ");
        value.append("Watermark: " + watermark + " ]");
        return value.toString();

    }
    static Class repositoryFullEventImplClass;
    static Class repositoryFullEventListenerClass;
    static Class classForName(String s) {  
        Class c = null;  
        try {  
            c = Class.forName(s);  
        } catch (ClassNotFoundException exception) {  
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);  
        }  
        return c;  
    } 
}
