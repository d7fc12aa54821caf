/*
 * Holds one storage device's type, optional pom, sequence, cluster addresses, location and wwnn,
 * and formats its identifiers in the shapes other classes need. Unset fields keep placeholder
 * values ("UNKNOWN", type 2105, the XXX.XXX.XXX.XXX addresses, null pom and location), which merge
 * uses to tell which fields can still be filled from another instance of the same device. Type ids
 * become names through two static tables, one for device commands and paths and one for copy-set
 * ids; an id missing from a table yields null.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;

public class StorageDevice implements CsmCliRender {
    private String wwnn = "UNKNOWN";
    private String sequence;
    private String type = "2105";
    private String pom = null;
    private String cl0 = "XXX.XXX.XXX.XXX";
    private String cl1 = "XXX.XXX.XXX.XXX";
    private String location = null;

    private static final String DEVEICE_ID_FORMAT_STR = "{0}-{1}.{2}";
    private static final String DEVEICE_ID_WITHOUT_POM_FORMAT_STR = "{0}.{1}";
    private static final String DEVEICE_ID_FOR_PATH_FORMAT_STR = "{0}:{1}";
    private static final String DEVICE_ID_FOR_DSCLI_FORMAT_STR = "{0}.{1}-{2}";
    private static final String CSM_CLI_ADD_DEVICE_FORMAT_STR = 
        "adddevice -devtype {0} -ip {1};{2} -username XXXXX {3} \n";

    public static final HashMap TypeMap = new HashMap();
    public static final HashMap TypeMapForCopySet = new HashMap();
    
    static {
        TypeMap.put("2105", "ESS");
        TypeMap.put("2107", "DS");
        TypeMap.put("1750", "DS");        
        
        TypeMapForCopySet.put("2105", "ESS");
        TypeMapForCopySet.put("2107", "DS8000");
        TypeMapForCopySet.put("1750", "DS6000");        
    }
    
    public StorageDevice() {
        super();
    }
    
    public StorageDevice(String typeSeq) {
        super();

        // The delimiter string is a set of characters, so '[', ':', '.' and ']' all split;
        // "2107-75.12345" gives "2107-75" and "12345".
        StringTokenizer token = new StringTokenizer(typeSeq, "[:.]");
        
        String t1 = token.nextToken();
        
        // With a second token, the first is the type with an optional "-pom": "2107-75.12345" sets
        // type 2107, pom 75, sequence 12345. A lone token becomes the sequence and the type stays
        // 2105.
        if (token.hasMoreTokens()) {
            StringTokenizer pomtok = new StringTokenizer(t1, "-");
            String type = pomtok.nextToken();
            
            if (pomtok.hasMoreTokens()) {
                setPom(pomtok.nextToken());
            }
            
            setType(type);
            
            String tmp = token.nextToken();
            
            // A seven-character sequence carries the pom in front: "2107.7512345" gives pom 75 and
            // sequence 12345, replacing any pom taken from the first token.
            if (tmp.length() == 7) {
                setPom(tmp.substring(0,2));
                setSequence(tmp.substring(2));
            } else {
                setSequence(tmp);
            }
        } else {
            setSequence(t1);
        }
    }
    
    public void setWwnn(String wwnn) {
        this.wwnn = wwnn;
    }
    
    public final String getWwnn() {
        return wwnn;
    }
    
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
    
    public final String getSequence() {
        return sequence;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public final String getType() {
        return type;
    }

    public void setPom(String pom) {
        this.pom = pom;
    }
    
    public final String getPom() {
        return pom;
    }
    
    public final void setCl0(String addr) {
        // Null or empty addresses are ignored, so the placeholder remains and merge can still fill
        // it.
        if (addr != null && !addr.equals("")) cl0 = addr;
    }
    
    public final void setCl1(String addr) {
        if (addr != null && !addr.equals("")) cl1 = addr;        
    }
    
    public final String getCl0() {
        return cl0;
    }
    
    public final String getCl1() {
        return cl1;
    }
    
    public void setLocation(String loc) {
        location = loc;
    }
    
    public String getLocation() {
        return location;
    }
    
    /**
     * Type 2107, pom 75, sequence 12345 give "2107-75.12345"; without a pom, "2107.12345".
     */
    public final String getDeviceId() {
        if (getPom() == null) {
            Object[] param = { getType(), getSequence() };        
        
            return MessageFormat.format(DEVEICE_ID_WITHOUT_POM_FORMAT_STR, param);
        } else {
            Object[] param = { getType(), getPom(), getSequence() };
            
            return MessageFormat.format(DEVEICE_ID_FORMAT_STR, param);
        }        
    }
    
    /**
     * Leaves out the pom, e.g. "2107.12345"; the path and copy-set ids put a type name and a colon
     * in front of this.
     */
    public final String getDeviceIdForCli() {
        Object[] param = { getType(), getSequence() };        
        
        return MessageFormat.format(DEVEICE_ID_WITHOUT_POM_FORMAT_STR, param);        
    }
    
    public final String getDeviceIdForPath() {
        Object[] param = { getTypeName(), getDeviceIdForCli() };        
        
        return MessageFormat.format(DEVEICE_ID_FOR_PATH_FORMAT_STR, param);        
    }
    
    public final String getDeviceIdForCopySet() {
        Object[] param = { getTypeNameForCopySet(), getDeviceIdForCli() };
        
        return MessageFormat.format(DEVEICE_ID_FOR_PATH_FORMAT_STR, param);
    }
    
    public final String getDeviceIdForDscli() {
        Object[] param = null;
        
        // For types other than 2105 the pom goes in front of the sequence: type 2107, pom 75,
        // sequence 12345 end in ".2107-7512345" after the fixed prefix, while type 2105 uses the
        // bare sequence.
        if (!getType().equalsIgnoreCase("2105") && getPom() != null) {
            param = new Object[] { "IBM", getType(), getPom() + getSequence() };
        } else {
            param = new Object[] { "IBM", getType(), getSequence() };
        }
        
        return MessageFormat.format(DEVICE_ID_FOR_DSCLI_FORMAT_STR, param);
    }
    
    public final String getTypeName() {
        return getTypeName(getType());
    }
    
    public final String getTypeNameForCopySet() {
        return getTypeNameForCopySet(getType());
    }

    /**
     * An unknown type id renders as "XXXX", and the location option is dropped when no location is
     * set; the username is a fixed placeholder.
     */
    public String getCliCommand() {
        Object[] param = { 
                getTypeName() == null ? "XXXX" : getTypeName().toLowerCase(),
                getCl0(), getCl1(), 
                (getLocation() == null) ? "" : "-location " + getLocation()
        };
        
        return MessageFormat.format(CSM_CLI_ADD_DEVICE_FORMAT_STR, param);
    }
    
    public static final String getTypeName(String typeId) {
        return (String)TypeMap.get(typeId);
    }

    public static final String getTypeNameForCopySet(String typeId) {
        return (String)TypeMapForCopySet.get(typeId);
    }    

    /**
     * This method merges data from another object to this one so that all
     * data is merged together without losing valid data
     * @param that StorageDevice
     */
    public final void merge(StorageDevice that) {
        // Each field is copied from that only while this one still holds its unset value, so
        // values already known here are kept; 2105 counts as an unset type, replaced by any other
        // non-null type from that.
        if (wwnn.equals("UNKNOWN")) {
            wwnn = that.wwnn;
        }
        
        if (type.equals("2105")) {
            if (that.type != null && !that.type.equals("2105")) {
                type = that.type;
            }
        }
        
        if (pom == null) {
            pom = that.pom;
        }
        
        if (cl0.equals("XXX.XXX.XXX.XXX")) {
            cl0 = that.cl0;
        }
        
        if (cl1.equals("XXX.XXX.XXX.XXX")) {
            cl1 = that.cl1;
        }
        
        if (location == null) location = that.location;
    }
}
