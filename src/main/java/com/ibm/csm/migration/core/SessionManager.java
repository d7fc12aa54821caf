/*
 * Gathers the storage devices, paths, copy sets, sessions and SNMP servers read from input and
 * renders them as one CLI script. Devices sit in a map keyed by upper-cased sequence, so repeated
 * sightings of one device merge into a single entry that volumes later look up by sequence. Copy
 * sets reach the current session through addCopySet, which may first convert that session, and
 * setSession moves an earlier current session into the set of other sessions.
 */
package com.ibm.csm.migration.core;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SessionManager implements CsmCliRender {
    /**
     * Sequences are upper-cased on insert and on lookup, so matching is case-insensitive.
     */
    private final HashMap deviceMap = new HashMap();
    private final HashSet dataPathSet = new HashSet();
    private final HashSet controlPathSet = new HashSet();
    private final HashSet copySet = new HashSet();
    private final HashSet snmpSet = new HashSet();
    /**
     * The session that receives copy sets; sessions read earlier live in sessionSet.
     */
    private Session session;
    protected String type;

    private final HashSet sessionSet = new HashSet();


    public SessionManager() {
        super();
    }
    
    public final Set getCopySets() {
        return Collections.unmodifiableSet(copySet);
    }
    
    public void addStorageDevice(StorageDevice device) {
        StorageDevice d = null;
        
        // A device already registered under the same sequence absorbs the newcomer's known fields
        // through merge, and the first object stays the one getStorageDevice returns.
        if ((d = (StorageDevice)deviceMap.get(device.getSequence().toUpperCase())) != null) {
            d.merge(device);
        } else {
            d = device;
        }
        
        deviceMap.put(d.getSequence().toUpperCase(), d);
    }
    
    public StorageDevice getStorageDevice(String sequence) {
        if (sequence == null) {
            return null;
        }
        else {
            return (StorageDevice)deviceMap.get(sequence.toUpperCase());
        }
    }
    
    /**
     * The path gets a back-reference to this manager; equal paths are kept once.
     */
    public void addDataPath(DataPath path) {
        dataPathSet.add(path);
        path.setSessionManager(this);
    }
    
    public void addControlPath(ControlPath path) {
        controlPathSet.add(path);
        path.setSessionManager(this);
    }
            
    public void addCopySet(VolumeRelationship rel) {        
        rel.setSessionManager(this);
        List list = rel.getCopySetList();
        
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CopySet cs = (CopySet)it.next();
            
            Session s = getSession();
            // Conversion happens only while the current session is a GMSession with no copy sets
            // yet, so a practice copy set arriving after ordinary ones leaves the session type
            // unchanged.
            if (cs instanceof GMPracticeCopySet && !(s instanceof GMPracticeSession)) { // need to convert to GMPracticeSession
                if (s instanceof GMSession && s.numCopySets() == 0) {
                    setSession(new GMPracticeSession((GMSession)s));
                }
            }
            
            GMSession gms = (GMSession)getSession();
            gms.addCopySet(cs);
            
            // Only the last two characters of volume A's LSS are kept ("0x1A" gives "1A"), and the
            // value passed on has the form "<dscli device id>/1A", set once per copy set.
            String lss = cs.getVolumeA().getLss();
            if (lss.length() > 2) lss = lss.substring(lss.length() - 2);
            
            gms.setLssToRemove(cs.getVolumeA().getDeviceIdForDscli() + "/" + lss);
        }        
    }
    
    public void addSession(Session session) {
        session.setSessionMgr(this);
        sessionSet.add(session);
    }
    
    /**
     * The session is linked back to this manager before it becomes current. A session read
     * earlier (another input file's) joins the other sessions; one it is converted into replaces it.
     */
    public void setSession(Session session) {
        if (this.session != null && !(session instanceof GMPracticeSession)) addSession(this.session);
        session.setSessionMgr(this);
        this.session = session;
    }
    
    public final Session getSession() { 
        return session;
    }
    
    public final Collection getSessionCollection() {
        return Collections.unmodifiableSet(sessionSet);
    }

    public void setSNMP(Snmp snmp) {
        snmpSet.add(snmp);
    }
    
    /**
     * Emits one adddevice line per device, in hash-map order.
     */
    public String getDeviceCli() {
        Iterator it = deviceMap.values().iterator();
        StringBuffer buf = new StringBuffer();
        
        while (it.hasNext()) {
            StorageDevice device = (StorageDevice)it.next();
            buf.append(device.getCliCommand());
        }
        
        return buf.toString();
    }
    
    /**
     * Elements are rendered with toString, not getCliCommand, and must implement CsmCliRender or
     * the cast fails.
     */
    public String toStringSessionSet(Set set) {
        Iterator it = set.iterator();
        StringBuffer buf = new StringBuffer();
        
        while (it.hasNext()) {
            buf.append(((CsmCliRender)it.next()).toString());
        }
        
        return buf.toString();        
    }
    
    /**
     * Joins each element's getCliCommand output in the collection's iteration order.
     */
    public static String toString(Collection c) {
        Iterator it = c.iterator();
        StringBuffer buf = new StringBuffer();
        
        while (it.hasNext()) {
            buf.append(((CsmCliRender)it.next()).getCliCommand());            
        }
        
        return buf.toString();
    }
    
    public String getDeviceCliCommand() {
        StringBuffer buf = new StringBuffer();
        
        buf.append(getDeviceCli());
        
        return buf.toString();
    }
    
    /**
     * Output order is data paths, the current session's command and its copy sets, the other
     * sessions, then SNMP servers. Data paths and sessions pass through a TreeSet, so they must be
     * mutually comparable and come out sorted.
     */
    public String getCliCommand() {
        StringBuffer buf = new StringBuffer();
        
        TreeSet ts = new TreeSet(dataPathSet);
        buf.append(toString(ts));
        
        if (session != null) {
            buf.append(session.getCliCommand());
            buf.append(toString(session.getCopySets()));
        }
        
        buf.append(toStringSessionSet(new TreeSet(sessionSet)));
        
        buf.append(toString(snmpSet));
        
        return buf.toString();
    }
    
}
