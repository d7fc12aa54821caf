/*
 * Parses a subsystem-data response buffer into the source controller's identity and its active
 * path entries. The constructor does all parsing up front, but only for a non-empty response. It
 * decodes the source box name from EBCDIC (cp037) bytes 12–21, the SSID from bytes 22–23 and the
 * LSS from byte 4. It then splits the path area into fixed-size entries and keeps those that
 * report paths. The getters return these cached fields, except the source WWNN, which is read from
 * the buffer on each call.
 */
package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class PathQueryResult extends ReadSubSystemDataResult {

    private PathInfo[] paths;

    private int numberOfMappings = 0;

    private String sourceBoxName = null;

    private byte[] sourceSSID;

    private int sourceLSS = 0;

    private final static int SOURCE_BOX_NAME_LOCATION = 12;

    private final static int SOURCE_BOX_NAME_LENGTH = 10;

    private final static int SOURCE_SSID_LOCATION = 22;

    private final static int SOURCE_SSID_LENGTH = 2;

    private final static int SOURCE_LSS_LOCATION = 4;

    private final static int TOTAL_PATH_SIZE = 320;

    private final static int START_PATH_INFO = 60;

    private final static int SOURCE_WWNN_LOCATION = 384;

    private final static int TARGET_WWNN_START_LOCATION = 392;

    private final static int WWNN_SIZE = 8;

    /**
     * @param returnCode
     * @param response
     */
    public PathQueryResult(int returnCode, byte[] response) {
        super(returnCode, response);
        // With an empty response nothing is parsed, so paths and sourceSSID stay null and
        // numberOfMappings stays 0.
        if (response.length > 0) {
            setSourceInfo();
            setPathInfo();
        }
    }

    /**
     * Sets the Source information from the data.
     */
    private void setSourceInfo() {
        byte[] name = new byte[SOURCE_BOX_NAME_LENGTH];
        byte[] data = getResponseData();
        System.arraycopy(data, SOURCE_BOX_NAME_LOCATION, name, 0, SOURCE_BOX_NAME_LENGTH);
        try {
            // If cp037 is unsupported, the stack trace is printed and sourceBoxName stays null,
            // but the SSID and LSS are still set.
            setSourceBoxName(removeLeadingZerosFromESSName(new String(name, "cp037")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] ssid = new byte[SOURCE_SSID_LENGTH];
        System.arraycopy(data, SOURCE_SSID_LOCATION, ssid, 0, SOURCE_SSID_LENGTH);
        setSourceSSID(ssid);
        setSourceLSS(ByteArrayConverter.convertByteToInt(data[SOURCE_LSS_LOCATION]));
    }

    /**
     * Sets the Path info.
     */
    private void setPathInfo() {
        Vector available = new Vector();
        int currentloc = START_PATH_INFO;
        int pathIndex = 0;
        // The area runs from byte 60 to 380 in 80-byte steps, so this loop runs exactly four
        // times, with pathIndex 0 to 3.
        while (currentloc < START_PATH_INFO + TOTAL_PATH_SIZE) {
            byte[] newBytes = new byte[TOTAL_PATH_SIZE / 4];
            System.arraycopy(getResponseData(), currentloc, newBytes, 0, newBytes.length);

            PathInfo pinfo = new PathInfo(newBytes);
            // Only entries that report at least one path are kept, so paths can hold fewer than
            // four.
            if (pinfo.getNumberOfPaths() > 0) {
                // get the target wwnn
                byte[] target = new byte[WWNN_SIZE];
                // The WWNN slot follows the entry's position, not the count kept so far. For
                // example, the entry at pathIndex 2 reads bytes 392 + 2*8 = 408 to 415, even if
                // entries 0 and 1 were skipped.
                int loc = TARGET_WWNN_START_LOCATION + (pathIndex * WWNN_SIZE);
                System.arraycopy(getResponseData(), loc, target, 0, target.length);
                pinfo.setWwnnTgt(target);
                available.add(pinfo);
            }
            currentloc += TOTAL_PATH_SIZE / 4;
            // pathIndex advances for skipped entries too, which keeps each entry matched to its
            // WWNN slot.
            pathIndex++;
        }
        // When no entry has paths, paths stays null and numberOfMappings stays 0 rather than
        // becoming an empty array.
        if (available.size() > 0) {
            paths = (PathInfo[]) available.toArray(new PathInfo[0]);
            numberOfMappings = paths.length;
        }
    }

    public boolean isPrimaryVolumeAddressed() {
        // Returns true when bit 0 of response byte 1, as ByteFunctions.checkBitValue numbers it,
        // is clear.
        return !ByteFunctions.checkBitValue(getResponseData()[1], 0);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Returns null, not an empty string, when no path entries were found or nothing was
        // parsed.
        if (paths == null) {
            return null;
        }

        for (int i = 0; i < paths.length; i++) {
            buf.append(new StringBuffer().append("path ").append(i).append(" ").append(
                    paths[i].toString()).append(System.getProperty("line.separator")).toString());
        }
        return buf.toString();
    }

    public String entireBufferToString() {
        return ByteArrayConverter.buildStringFromArray(getResponseData());
    }

    /**
     * @return Returns the paths.
     */
    public PathInfo[] getPaths() {
        return paths;
    }

    /**
     * @return Returns the numberOfMappings.
     */
    public int getNumberOfMappings() {
        return numberOfMappings;
    }

    /**
     * @param numberOfMappings
     *            The numberOfMappings to set.
     */
    public void setNumberOfMappings(int numberOfMappings) {
        this.numberOfMappings = numberOfMappings;
    }

    /**
     * @return Returns the sourceBoxName.
     */
    public String getSourceBoxName() {
        return sourceBoxName;
    }

    /**
     * @param sourceBoxName
     *            The sourceBoxName to set.
     */
    public void setSourceBoxName(String sourceBoxName) {
        this.sourceBoxName = sourceBoxName;
    }

    /**
     * @return Returns the sourceSSID.
     */
    public int getSourceSSID() {
        return ByteArrayConverter.buildIntFromTwoBytes(sourceSSID);
    }

    /**
     * @param sourceSSID
     *            The sourceSSID to set.
     */
    public void setSourceSSID(byte[] sourceSSID) {
        this.sourceSSID = sourceSSID;
    }

    /**
     * @return Returns the sourceLSS.
     */
    public int getSourceLSS() {
        return sourceLSS;
    }

    /**
     * @param sourceLSS
     *            The sourceLSS to set.
     */
    public void setSourceLSS(int sourceLSS) {
        this.sourceLSS = sourceLSS;
    }

    /**
     * @return Returns the sourceWWNN.
     */
    public long getWWNNofSourceCU() {
        // Bytes 384–391 are read fresh from the response on each call, and the source WWNN is
        // never cached.
        byte[] newBytes = new byte[WWNN_SIZE];
        // get the source wwnn
        System.arraycopy(getResponseData(), SOURCE_WWNN_LOCATION, newBytes, 0, WWNN_SIZE);

        return ByteArrayConverter.getLongFromByteArray(newBytes);
    }

}
