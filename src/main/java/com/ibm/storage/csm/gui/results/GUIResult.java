package com.ibm.storage.csm.gui.results;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

/**
 *
 * <p><tt>GUIResult</tt> class that should be extended for providing additional
 * capability to the <tt>CmdResult</tt> class so
 * that it can work better within the context of the GUI.
 *
 * @see com.ibm.csm.common.results.CmdResult   
 *
 */
public abstract class GUIResult extends RMCmdResult
{
    /**
     * Constructor for GUIResult.
     * @param msgKey
     * @param inserts
     */
    public GUIResult(String msgKey, String[] inserts)
    {
        // Only passes the key and inserts to RMCmdResult; this class adds nothing beyond the
        // toString override below.
        super(msgKey, inserts);
    }

    /**
     * Create a new <tt>GUIResult</tt> from a <tt>CmdResult</tt>
     * @param result
     */
    public GUIResult(CmdResult result)
    {
        // Copies only the message key and inserts, so other state in the given result is not
        // carried over. A null result throws NullPointerException.
        this(result.getMsgKey(), result.getInserts());
    }    
    
    /**
     * Return a string of this object.
     * 
     * @see java.lang.Object#toString()
     */    
    public String toString()
    {
        // Use the default resource bundle.
        return toString("CGMessages");
    }  
}
