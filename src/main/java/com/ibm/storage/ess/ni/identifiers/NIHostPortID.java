package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Defines unique identifiers for ESS ports to be used by the NI in
 * constructing NIs naming.
 *
 */
public abstract class NIHostPortID extends NIIOPortID
{
    private static final Logger logger = NILoggerFactory.getLogger( NIHostPortID.class );
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Subclasses supply these so that host ports of any kind expose an ESS and a port number.
     */
    public abstract NIESSID getESS();

    public abstract int getPortID();
}
