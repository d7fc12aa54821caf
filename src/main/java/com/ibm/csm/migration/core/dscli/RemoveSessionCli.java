package com.ibm.csm.migration.core.dscli;

import com.ibm.csm.migration.core.CsmCliRender;

import java.text.MessageFormat;

/**
 * This class represent the dscli rmsession command
 * 
 * dscli: rmsession -dev IBM.XXXX-XXXXXXX1 -lss XX 3456_AAA_GM_Session1
 */
public class RemoveSessionCli implements CsmCliRender, Comparable {
    
    // parameters: 1 = storage id; 2 = lss; 3 = session id
    private static final String CSM_RMSESSION_FMT_STR = "rmsession -dev {0} -lss {1} {2}\n";
    
    /**
     * These defaults stay in place if the two-argument constructor gets an id that does not split
     * into exactly two parts.
     */
    private String sessionId = "XX";
    private String lss = "XX";
    private String deviceId = "IBM.XXXX-XXXXXXX";
    private String fullLss = "IBM.XXXX-XXXXXX/XX";
    
    public RemoveSessionCli( String devId, final String lss, final String sid) {
        deviceId = devId;
        this.lss = lss;
        sessionId = sid;
        // fullLss is built as "device/lss" so both constructors keep the same form.
        fullLss = deviceId + "/" + this.lss;
    }
    
    /**
     * This constructor allows to pass in the lss id in the format <Device string>/<Lss>
     * @param fullLssId
     */
    public RemoveSessionCli( String fullLssId, String sessionId) {
        fullLss = fullLssId;
        this.sessionId = sessionId;
        String[] tokens = fullLss.split( "/");
        // Only an exact "device/lss" form sets both fields; any other count of '/' keeps the
        // defaults and still renders a command.
        if( tokens.length == 2) {
            deviceId = tokens[0];
            lss = tokens[1];
        }
    }
    
    /**
     * @return the session id
     */
    public final String getSessionId() {
        return sessionId;
    }

    /**
     * @return the device id
     */
    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * @return the lss
     */
    public final String getLss() {
        return lss;
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.migration.core.CsmCliRender#getCliCommand()
     */
    public String getCliCommand() {
        final Object[] param = {getDeviceId(), getLss(), getSessionId()};
        return MessageFormat.format( CSM_RMSESSION_FMT_STR, param);
    }
    
    /**
     * Implements the Comparable interface to return comparison result based on device id and lss
     */
    public int compareTo(Object o) {
        // Orders by device id and then lss; the session id is ignored, so two commands for the
        // same lss in different sessions count as one in a TreeSet.
        if( o instanceof RemoveSessionCli) {
            RemoveSessionCli rs = (RemoveSessionCli)o;
            int result;
            if( (result = deviceId.compareTo(rs.getDeviceId()))  != 0) {
                return result;
            }
            return lss.compareTo(rs.lss);
        } else {
            throw new ClassCastException( "Can not compare object to RemoveSessionCli type");
        }
    }    
}
