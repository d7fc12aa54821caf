package com.ibm.csm.migration.core.dscli;

import com.ibm.csm.migration.core.CsmCliRender;
import com.ibm.csm.migration.core.GMSession;
import com.ibm.csm.migration.core.Volume;

import java.text.MessageFormat;

/**
 * This class represent the dscli chsession command
 * 
 * dscli: chsession -dev IBM.XXXX-XXXXXXX1 -lss XX -action remove -volume XX01 3456_AAA_GM_Session1
 */
public class ChangeSessionCli implements CsmCliRender, Comparable {
    
    // parameters: 1 = storage id; 2 = lss; 3 = fully qualified volume; 4 = session id
    private static final String CSM_CHSESSION_FMT_STR = "chsession -dev {0} -lss {1} -action remove -volume {2} {3}\n";
    
    private final Volume avol;
    private final GMSession session;
           
    public ChangeSessionCli( Volume avol, GMSession session) {
        this.avol = avol;
        this.session = session;
    }
    
    /**
     * The id is split on '/' or ':' as in AddIRCli; under three parts leaves avol null and the
     * command renders as null.
     */
    public ChangeSessionCli(final String fullVolumeId, final GMSession session) {
        this.session = session;
        final String[] parsed = fullVolumeId.split( "[/:]");
        if( parsed.length >= 3) {
            avol = new Volume(parsed[0], parsed[1], parsed[2], session.getSessionMgr());
        } else {
            avol = null;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.csm.migration.core.CsmCliRender#getCliCommand()
     */
    public String getCliCommand() {
        if( avol == null) {
            return null;
        }
        // The lss goes through Volume.trimLss for the -lss option, while -volume takes the full
        // volume with lss.
        final Object[] param = {avol.getDeviceIdForDscli(), Volume.trimLss(avol.getLss()), avol.getVolWithLss(), session.getSessionId()};
        return MessageFormat.format( CSM_CHSESSION_FMT_STR, param);
    }
    
    /**
     * Implements the Comparable interface to return comparison result based on the volume's sequence and volume
     */
    public int compareTo(Object o) {
        if( o instanceof ChangeSessionCli) {
            ChangeSessionCli cs = (ChangeSessionCli)o;
            int result;
            // Sorting needs avol on both sides; a command with a null avol throws once it is put
            // into a TreeSet.
            if( (result = avol.getSequence().compareTo(cs.avol.getSequence())) != 0) {
                return result;
            }
            // Equal sequence and volume compare as 0, so a TreeSet keeps just one such chsession.
            return avol.getVolWithLss().compareTo(cs.avol.getVolWithLss());
        } else {
            throw new ClassCastException( "Can not compare object to ChangeSessionCli type");
        }
    }    
}
