/*
 * A descriptor whose type name is a free string set after construction with setType. Until setType
 * is called, or after it is set to null, the type name falls back to TYPE_UNKNOWN.
 */
package com.ibm.csm.common.connections;

import java.net.InetSocketAddress;

public class OpenSwapConnection extends ConnectionDescriptor
{
    private static final long serialVersionUID = 1L;
    
    public static final String TYPE_UNKNOWN = "Unknown";
    public static final String TYPE_AIX = "AIX";

    private String theType = null;

    public OpenSwapConnection(InetSocketAddress address)
    {
        super(address);
    }

    /**
     * The type string is not copied, so the copy reports TYPE_UNKNOWN until setType is called on
     * it.
     */
    public OpenSwapConnection(OpenSwapConnection cp){
        super(cp);
    }

    /** @see com.ibm.csm.common.connections.ConnectionDescriptor#getTypeName()
     */
    public String getTypeName()
    {
        if (theType == null)
        {
            return TYPE_UNKNOWN;
        }
        else
        {
            return theType;
        }
    }
    
    public void setType(String theType){
        this.theType = theType;
    }
}
