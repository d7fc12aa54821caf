package com.ibm.csm.migration.core.dscli;

import com.ibm.csm.migration.core.CsmCliRender;
import com.ibm.csm.migration.core.MGMSession;
import com.ibm.csm.migration.core.Volume;

import java.text.MessageFormat;

/**
 * This class represent the dscli command to add incremental resync
 * 
 * dscli: mkpprc -dev IBM.XXXX-XXXXXXX1 -remotedev IBM.XXXX-XXXXXX1 -type mmir -incrementalresync enable -tgtread -mode nocp XX01:XX01
 */
public class AddIRCli implements CsmCliRender, Comparable {
    
    // parameters: 1 = source storage id; 2 = target storage id; 3 = source volume; 4 = target volume
    private static final String CSM_MKPPRC_FMT_STR = "mkpprc -dev {0} -remotedev {1} -type mmir -incrementalresync enable -tgtread -mode nocp {2}:{3}\n";
  
    private final Volume source;
    
    private final Volume target;
           
    /**
     * Both volumes may be null here; getCliCommand then renders nothing, but compareTo would fail
     * on a null source.
     */
    public AddIRCli( Volume src, Volume tgt) {
        source = src;
        target = tgt;
    }
    
    /**
     * Ids are split on '/' or ':', so "dev/lss:vol" gives three parts; any id with fewer parts
     * leaves that volume null.
     */
    public AddIRCli(final String fullSourceId, final String fullTargetId, final MGMSession session) {
        String[] parsed = fullSourceId.split( "[/:]");
        if( parsed.length >= 3) {
            source = new Volume(parsed[0], parsed[1], parsed[2], session.getSessionMgr());
        } else {
            source = null;
        }
        parsed = fullTargetId.split( "[/:]");
        if( parsed.length >= 3) {
            target = new Volume(parsed[0], parsed[1], parsed[2], session.getSessionMgr());
        } else {
            target = null;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.csm.migration.core.CsmCliRender#getCliCommand()
     */
    public String getCliCommand() {
        // A null return means this copy set adds no mkpprc line, as when an id did not parse.
        if( source != null && target != null) {
            final Object[] param = {source.getDeviceIdForDscli(), target.getDeviceIdForDscli(), source.getVolWithLss(), target.getVolWithLss()};
            return MessageFormat.format( CSM_MKPPRC_FMT_STR, param);
        } else {
            return null;
        }
    }
    
    /**
     * Implements the Comparable interface to return comparison result based on the source volume's sequence and volume
     */
    public int compareTo(Object o) {
        // Orders by source sequence and then source volume only; targets are ignored, so in a
        // TreeSet two commands with the same source count as one and only the first is kept.
        if( o instanceof AddIRCli) {
            AddIRCli cs = (AddIRCli)o;
            int result;
            // Assumes source is not null on both sides; an object built from an unparsable id
            // throws here when sorted.
            if( (result = source.getSequence().compareTo(cs.source.getSequence())) != 0) {
                return result;
            }
            return source.getVolWithLss().compareTo(cs.source.getVolWithLss());
        } else {
            throw new ClassCastException( "Can not compare object to AddIRCli type");
        }
    }    
}
