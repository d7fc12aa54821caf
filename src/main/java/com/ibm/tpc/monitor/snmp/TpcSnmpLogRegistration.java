package com.ibm.tpc.monitor.snmp;

public class TpcSnmpLogRegistration
{
    /**
     * Null until something registers; logging is dropped while it stays null.
     */
    private static TpcSnmpLogInterface logInterface = null;

    /**
     * Replaces any earlier registration; only one receiver is held.
     */
    public static final void registerLogger( final TpcSnmpLogInterface logInter )
    {
      logInterface = logInter;
    }

    public static final TpcSnmpLogInterface getLogger()
    {
      return logInterface;
    }
  
}
