/*
 * Renders one rmgmir command for a Global Mirror session, using the session's master LSS device,
 * master LSS and session id. Each subordinate, when the session has any, is appended as a "<master
 * device>/XX:<subordinate device>/XX " pair.
 */
package com.ibm.csm.migration.core.dscli;

import com.ibm.csm.migration.core.CsmCliRender;
import com.ibm.csm.migration.core.GMSession;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class represent the dscli rmgmir command
 * 
 * dscli: rmgmir -dev IBM.XXXX-XXXXXXX1 -lss XX -session 3456_AAA_GM_Session1
 */
public class RemoveGmirCli implements CsmCliRender {
    
    // parameters: 1 = storage id; 2 = master lss; 3 = session id
    private static final String CSM_RMGMIR_FMT_STR = "rmgmir -dev {0} -lss {1} -session {2} ";
    
    private final GMSession session;
           
    public RemoveGmirCli(final GMSession session) {
        this.session = session;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.csm.migration.core.CsmCliRender#getCliCommand()
     */
    public String getCliCommand() {
        final Object[] param = {session.getMasterLssDeviceId(), session.getMasterLss(), session.getSessionId()};
        StringBuffer buf = new StringBuffer( MessageFormat.format( CSM_RMGMIR_FMT_STR, param));
        
        Collection subs = session.getSubordinates();
        // With no subordinates only the base command and newline are returned.
        if (subs != null) {
        	Iterator iter = subs.iterator();
    		while (iter.hasNext()) {
    			// The subordinate string is turned into a device id by the session; the "XX" parts
    			// are written literally, not filled from data.
    			buf.append(session.getMasterLssDeviceId()).append("/XX:")
    			   .append(session.getDeviceId((String)iter.next()))
    			   .append("/XX ");
    		}        	
        }
        // Every rendered command, with or without subordinates, ends in one newline after a
        // trailing space.
        buf.append("\n");
        return buf.toString();
    }
}
