/*
 * Keeps a set of PPRC control paths, each keyed by a text form built from the source and target
 * box name, LSS and SSID, and remembers the ESSPathIdentification last stored under each key. The
 * add and remove calls that take a path object forward to the field-wise overloads. Those
 * overloads build the key and update the ordered key list and the key-to-path table together,
 * under the object's lock. Callers can read the keys, read the stored paths, or rebuild a fresh
 * path from a key with the static parser; equality and hashing go through toString, so they depend
 * on the keys and their order.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.PathBuildException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public final class AsyncPPRCControlPaths implements Serializable {

    /** Serial Version UID */
    private static final long       serialVersionUID       = 1863764676350001L;

    /**
     * Separates the fields within one end of a key; together with PATH_SEPARATOR it also forms the
     * delimiter set the parser splits on, so box names holding ":" or "-" do not come back intact
     * from parsing.
     */
    private static final String PATH_LOCATION_SEPARATOR = ":";
    private static final String PATH_SEPARATOR = "-";
    /**
     * Keys in insertion order with no duplicates; this order drives getAllControlPaths, toString,
     * equals and hashCode.
     */
    private             List         controlPaths           = null;
    /**
     * Maps each key to the identification last added for it; the add and remove methods keep it in
     * step with controlPaths.
     */
    private             Hashtable    actualPaths = new Hashtable();

    //---------------------------------------------------------------------------
    //- Construction methods
    //---------------------------------------------------------------------------

    public AsyncPPRCControlPaths() {
        controlPaths = new ArrayList();
    }

    public synchronized void addControlPath(ESSPathIdentification path) {
        if (path == null) { return; }

        addControlPath(
            path.getSourceBoxName(),
            path.getSourceLSS(),
            path.getSourceSSID(),
            path.getTargetBoxName(),
            path.getTargetLSS(),
            path.getTargetSSID(),
            path);

    }

    public synchronized void addControlPath(String sourceBoxName, int sourceLSS, int sourceSSID,
                                            String targetBoxName, int targetLSS, int targetSSID,
                                            ESSPathIdentification identification) {
        String controlPathString = buildControlPathString(
            sourceBoxName, sourceLSS, sourceSSID,
            targetBoxName, targetLSS, targetSSID);

        
      
        // A repeated key keeps its first position in the list, while the put below replaces the
        // stored identification; Hashtable rejects a null value, so identification must not be
        // null.
        if (!controlPaths.contains(controlPathString)) {
            controlPaths.add(controlPathString);
        }
      
        this.actualPaths.put(controlPathString, identification);

    }

    public synchronized void removeControlPath(ESSPathIdentification path) {
        if (path == null) { return; }

        removeControlPath(
            path.getSourceBoxName(),
            path.getSourceLSS(),
            path.getSourceSSID(),
            path.getTargetBoxName(),
            path.getTargetLSS(),
            path.getTargetSSID(),
            path);
    }

    public synchronized void removeControlPath(String sourceBoxName, int sourceLSS, int sourceSSID,
                                                String targetBoxName, int targetLSS, int targetSSID,
                                                ESSPathIdentification identification) {
        String controlPathString = buildControlPathString(
            sourceBoxName, sourceLSS, sourceSSID,
            targetBoxName, targetLSS, targetSSID);

        // Removing an absent key changes nothing in either collection; the identification argument
        // plays no part in the lookup.
        this.controlPaths.remove(controlPathString);
        this.actualPaths.remove(controlPathString);
    }

    /**
     * Builds "box:lss:ssid-box:lss:ssid" with the numbers in lowercase hex; for example box
     * "2107.70805", LSS 16 and SSID 4660 give "2107.70805:10:1234" for that end.
     */
    private String buildControlPathString(String sourceBoxName, int sourceLSS, int sourceSSID,
                                          String targetBoxName, int targetLSS, int targetSSID) {
        StringBuffer controlPathString = new StringBuffer();
          controlPathString
              .append(sourceBoxName)
              .append(PATH_LOCATION_SEPARATOR)
              .append(convertToHexString(sourceLSS))
              .append(PATH_LOCATION_SEPARATOR)
              .append(convertToHexString(sourceSSID))
              .append(PATH_SEPARATOR)
              .append(targetBoxName)
              .append(PATH_LOCATION_SEPARATOR)
              .append(convertToHexString(targetLSS))
              .append(PATH_LOCATION_SEPARATOR)
              .append(convertToHexString(targetSSID));

        return controlPathString.toString();
    }
    
    /**
     * Integer.toHexString prints a negative number in its 32-bit two's-complement form, e.g. -1 as
     * "ffffffff", which the radix-16 parse in buildPathFromControlPathString cannot read back.
     */
    private String convertToHexString(int number) {
        return Integer.toHexString(number);
    }

    public synchronized String[] getAllControlPaths() {
        return (String[])this.controlPaths.toArray(new String[this.controlPaths.size()]);
    }

    /**
     * Pairs each key in the snapshot with its stored identification rather than parsing the key;
     * this method is not synchronized, so a key removed after the snapshot gives a null element.
     */
    public ESSPathIdentification[] getAllControlPathsAsPaths() throws PathBuildException {
        String[] allControlPathStrings = getAllControlPaths();
        if (allControlPathStrings == null) { return new ESSPathIdentification[0]; }

        int length = allControlPathStrings.length;
        ESSPathIdentification[] controlPaths = new ESSPathIdentification[length];

        for (int i = 0; i < length; i++) {
            controlPaths[i] = getActualPath(allControlPathStrings[i]);
        }

        return controlPaths;
    }

    /**
     * Splits the key on ":" and "-" and reads six tokens in key order, parsing the numbers as hex;
     * a missing token or a bad number surfaces as a PathBuildException naming the key, and tokens
     * past the sixth are ignored.
     */
    public static ESSPathIdentification buildPathFromControlPathString(String controlPathString) throws PathBuildException {
        ESSPathIdentification onlyPath = new ESSPathIdentification();
        StringTokenizer tokenizer = null;

        tokenizer = new StringTokenizer(controlPathString, PATH_LOCATION_SEPARATOR + PATH_SEPARATOR);

        try {
            onlyPath.setSourceBoxName(tokenizer.nextToken());
            onlyPath.setSourceLSS(Integer.parseInt(tokenizer.nextToken(),16));
            onlyPath.setSourceSSID(Integer.parseInt(tokenizer.nextToken(),16));
            onlyPath.setTargetBoxName(tokenizer.nextToken());
            onlyPath.setTargetLSS(Integer.parseInt(tokenizer.nextToken(),16));
            onlyPath.setTargetSSID(Integer.parseInt(tokenizer.nextToken(),16));
        } catch (Exception e) {
            throw new PathBuildException("Invalid format for control path ("+ controlPathString + "): " + e.getMessage());
        }

        return onlyPath;
    }

    /**
     * Gives "ControlPaths: NONE" when empty, otherwise each key in brackets, e.g. "ControlPaths:
     * [a:1:2-b:3:4]".
     */
    public synchronized String toString() {

        StringBuffer buf = new StringBuffer("ControlPaths");

        buf
            .append(": ");
        int controlPathsSize = controlPaths.size();
        if (controlPathsSize == 0) {
            buf.append("NONE");
        } else {
            for (int i=0;i<controlPathsSize;i++) {
                buf
                    .append("[")
                    .append(controlPaths.get(i).toString())
                    .append("]");
            }
        }

        return buf.toString();
    }
    
    /**
     * Two instances are equal only if they hold the same keys in the same order; the stored
     * identifications are not compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AsyncPPRCControlPaths)) {
            return false;
        }
        
        AsyncPPRCControlPaths other = (AsyncPPRCControlPaths)obj;
        return this.toString().equals(other.toString());        
    }  
    
    public int hashCode() {
        return this.toString().hashCode();   
    }
    
    public ESSPathIdentification getActualPath(String controlPath) {
        return (ESSPathIdentification)actualPaths.get(controlPath);
    }
}
