/*
 * Carries a hardware error that can also hold a CIMException in its own field, separate from the
 * Throwable cause. Neither constructor sets that field, so it stays null until setCimException is
 * called.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.hw.HardwareException;

import org.sblim.wbem.cim.CIMException;

@SuppressWarnings("serial")
public class CIMHardwareException extends HardwareException {
	
    private CIMException cimException = null;
    
    public CIMHardwareException(String msgId, String[] msgParams, String compName) {
        super(msgId, msgParams, compName);
    }
    
    public CIMHardwareException(String msgId, String[] msgParams,
            String compName, Throwable cause) {
        super(msgId, msgParams, compName, cause);
    }
    
    public CIMException getCimException() {
        return cimException;
    }

    public void setCimException(CIMException cimException) {
        this.cimException = cimException;
    }
}
