package com.syrerio.sanmgmt.logging;

import com.ibm.tpc.monitor.snmp.TpcSnmpLogInterface;
import com.ibm.tpc.monitor.snmp.TpcSnmpLogRegistration;

public class ILogger
{
    public boolean isLogging()
    {
        // Always true, so callers' checks never skip logging; output still depends on a registered
        // receiver.
        return true;
    }

    /**
     * Only the origin, method and throwable are passed on; the type and message text are dropped.
     */
    public void exception(String msgType, Object thisObject, String methodName, Throwable thr, String msg)
    {
        TpcSnmpLogInterface logger = TpcSnmpLogRegistration.getLogger();
        if ( logger != null )
        {
          logger.sendException( thisObject, methodName, thr );
        }
    }

    /**
     * The record type is not passed to the receiver.
     */
    public void message(String msgType, Object thisObject, String methodName, String msg)
    {
        TpcSnmpLogInterface logger = TpcSnmpLogRegistration.getLogger();
        if ( logger != null )
        {
          logger.sendTrace( thisObject, methodName, msg );
        }
    }

}
