/*
 * Represents one volume by sequence, LSS and volume number, and finds its device through the
 * SessionManager by sequence. One constructor takes the parts directly, the other parses a full
 * volume id and registers the device it names. The CLI id joins the device's copy-set id with the
 * two-character LSS and volume produced by trimLss.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class Volume implements CsmCliRender {
    private String sequence;
    private String lss;
    private String vol;
    private SessionManager sessionMgr;
    private static final String CSM_VOLID_FORMAT_STR = "{0}:VOL:{1}";
    
    public Volume(String seq, String lss, String vol, SessionManager smgr) {
        super();
        
        sessionMgr = smgr;
        
        sequence = seq;        
        this.lss = lss;        
        
        // A one-character number is zero-padded ("e" becomes "0e"); longer values are kept as
        // given.
        if (vol.length() == 1) {
            this.vol = new StringBuffer().append('0').append(vol).toString();
        } else {
            this.vol = vol;
        }
    }
    
    public Volume(String vol, SessionManager smgr) {
        super();
        
        
        if (smgr != null) {
            this.sessionMgr = smgr;
        }
        
        // Expected form: <prefix>:<type>[-<pom>].<sequence>:<field>:<lss><vol>
        String v[] = vol.split("[.]");
        
        // E.g. "P:2107-75.12345:VOL:E0FF" splits into "P:2107-75" and "12345:VOL:E0FF", giving
        // sequence 12345, LSS "E0" and volume "FF"; the third field needs at least four
        // characters.
        if (v.length > 1) {
            String x[] = v[1].split(":");
            if (x.length > 2) {
                this.sequence = x[0];
                this.lss = x[2].substring(0, 2);
                this.vol = x[2].substring(2, 4);
                
                // Now create a devStorageSystem so that the device ID is correct
                String devArr[] = v[0].split(":");
                // Type and pom before the dot go into a new StorageDevice, which addStorageDevice
                // merges with any device already known for the sequence.
                if (devArr.length > 1) {
                    // create the device and add it
                    StorageDevice dev = new StorageDevice();
                    dev.setSequence(this.sequence);
                    
                    String devTokens[] = devArr[1].split("-");
                    
                    dev.setType(devTokens[0]);
                    if (devTokens.length > 1)
                        dev.setPom(devTokens[1]);
                    
                    sessionMgr.addStorageDevice(dev);
                }
            }
        }
    }
    
    public final String getSequence() {
        return sequence;
    }
    
    public final String getLss() {
        return lss;
    }
    
    public final String getVol() {
        return vol;
    }
    
    /**
     * LSS "0x1A" and volume "05" give "1A05".
     */
    public final String getVolWithLss() {
        StringBuffer buf = new StringBuffer();
        
        buf.append(trimLss(getLss()));
        buf.append(trimLss(getVol()));
        
        return buf.toString();
    }
    
    public void setSessionManager(SessionManager session) {
        sessionMgr = session;
    }
    
    public SessionManager getSessionManager() {
        return sessionMgr;
    }
    
    /**
     * A sequence with no registered device yields "XXXX." plus the sequence.
     */
    public final String getDeviceId() {
        StorageDevice sdev = getSessionManager().getStorageDevice(sequence);
        if (sdev == null) {
            return new StringBuffer("XXXX.").append(sequence).toString();
        } else {
            return sdev.getDeviceIdForCli();
        }
    }

    /**
     * Requires a device registered under this sequence.
     */
    public final String getDeviceIdForPath() {
        return getSessionManager().getStorageDevice(sequence).getDeviceIdForPath();
    }
    
    public final String getDeviceIdForDscli() {
        return getSessionManager().getStorageDevice(sequence).getDeviceIdForDscli();
    }
    
    public final String getDeviceIdForCopySet() {
        StorageDevice sd = getSessionManager().getStorageDevice(getSequence());
        
        if (sd != null)
            return sd.getDeviceIdForCopySet();
        else
            return null;
    }    
    
    /**
     * E.g. "<copy-set type name>:2107.12345:VOL:1A05" for device 2107.12345, LSS "0x1A", volume
     * "05".
     */
    public String getCliCommand() {
        Object[] param = { getDeviceIdForCopySet(), 
                new StringBuffer(trimLss(lss)).append(trimLss(vol)).toString() };
        
        return MessageFormat.format(CSM_VOLID_FORMAT_STR, param);
    }
    
    public static String trimHex(String val) {
        return trimLss(val);
    }
    
    /**
     * A 0x or 0X prefix is dropped and a lone remaining digit padded, then the last two characters
     * are kept: "0x5" gives "05", "123" gives "23", and an unprefixed "5" stays "5".
     */
    public static String trimLss(String lss) {
        String t = lss;
        
        if (lss.startsWith("0x") || lss.startsWith("0X")) {
            t = lss.substring(2);
            if (t.length() == 1) t = new StringBuffer().append('0').append(t).toString();
        } 
        
        if (t.length() > 2) {
            t = t.substring(t.length() - 2);
        }
        
        return t;
    }
}
