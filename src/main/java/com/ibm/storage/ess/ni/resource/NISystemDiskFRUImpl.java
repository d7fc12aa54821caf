/*
 * Models a field-replaceable system disk. The superclass constructor takes the identifier, serial
 * number, rack number and state. This class adds server, enclosure, capacity, speed and interface
 * data. Construction also stamps the passed identifier with the NISystemDiskFRU interface type,
 * which is resolved once and cached in a static field. After construction only the enclosure
 * number can change, and its setter records the change by name through addChangedMethod before
 * writing the field.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NISystemDiskFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

public class NISystemDiskFRUImpl extends NIFRUImpl implements NISystemDiskFRU {
    private static final long serialVersionUID = 1L;
    protected String diskSerialNumber;
    protected int serverID;
    protected int fruEnclNumber;
    protected int diskCapacity;
    protected int diskRPM;
    protected String diskInterfaceType;
    protected int diskInterfaceRate;

    public NISystemDiskFRUImpl(NIFRUID id, String serialNumber, int rackNum, int state, int serverID, int fruEnclNumber,
            int capacity, int diskRPM, String interfaceType, int interfaceRate) {
        super(id, serialNumber, rackNum, state);
        this.serverID = serverID;
        this.fruEnclNumber = fruEnclNumber;
        this.diskCapacity = capacity;
        this.diskRPM = diskRPM;
        this.diskInterfaceType = interfaceType;
        this.diskInterfaceRate = interfaceRate;
        // The Class object is looked up by name only while the static cache is null and is reused
        // afterwards. The identifier passed in is changed in place, so the caller's object carries
        // the new type too.
        id.setType(systemDiskFRUClass == null ? (systemDiskFRUClass = classForName("com.ibm.storage.ess.ni.application.resource.NISystemDiskFRU")) : systemDiskFRUClass);
    }

    public String getDiskSerialNumber() {
        return diskSerialNumber;
    } 
    public int getServerID() {
        return serverID;
    } 
    public int getFRUEnclosureNumber() {
        return fruEnclNumber;
    } 
    public void setFRUEnclosureNumber(int i) {
        // The setter's own name is recorded before the write, the same pattern the account setters
        // in this package follow.
        addChangedMethod("setFRUEnclosureNumber"); fruEnclNumber = i;
    } 
    public int getDiskCapacity() {
        return diskCapacity;
    } 
    public int getDiskRPM() {
        return diskRPM;
    } 
    public String getDiskInterfaceType() {
        return diskInterfaceType;
    } 
    public int getDiskInterfaceRate() {
        return diskInterfaceRate;
    } 

    /**
     * Builds one bracketed line that lists the inherited id, rack number and state first and then
     * this class's fields. Each pair is separated by a comma.
     */
    public String toString() {
        StringBuffer retVal = new StringBuffer(
            "NISystemDiskFRU: [");

        retVal.append("id = " + id + ", ");
        retVal.append("rackNumber = " + rackNumber + ", ");
        retVal.append("state = " + state + ", ");
        retVal.append("diskSerialNumber = " + diskSerialNumber + ", ");
        retVal.append("serverID  = " + serverID + ", ");
        retVal.append("fruEnclNumber = " + fruEnclNumber + ", ");
        retVal.append("diskCapacity = " + diskCapacity + ", ");
        retVal.append("diskRPM = " + diskRPM + ", ");
        retVal.append("diskInterfaceType = " + diskInterfaceType + ", ");
        retVal.append("diskInterfaceRate = " + diskInterfaceRate + "]");

        return retVal.toString();
    }
    /**
     * Holds the Class object for the NISystemDiskFRU interface; it stays null until the first
     * instance is built.
     */
    static Class systemDiskFRUClass;

    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError that keeps it as the
     * cause, so the constructor can call this without a try block.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

}
