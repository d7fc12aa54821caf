package com.ibm.tpc.monitor.snmp;

/**
 * Receiver for trace and exception output from the loggers.
 */
public interface TpcSnmpLogInterface
{
    public void sendTrace(final Object originObject, final String methodName, final String output);

    public void sendException(final Object originObject, final String methodName, final Throwable thr );
}
