package com.ibm.tpc.monitor.eventcorrelator;

import com.syrerio.sanmgmt.logging.ILogger;

/**
 * Holds the shared message and trace loggers.
 */
public class EventCorrelatorFactory
{
    /**
     * Both loggers are shared by every class in the SNMP forwarding code, so replacing one here
     * changes where all of them report.
     */
    public static final ILogger msgLogger = new ILogger();

    public static final ILogger traceLogger = new ILogger();

}
