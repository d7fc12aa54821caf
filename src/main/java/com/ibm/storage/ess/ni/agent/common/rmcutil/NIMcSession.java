/*
 * Holds one RMC McSession together with its options and virtual session number, and caches the
 * native handle read at construction. The open flag records whether that first handle read worked,
 * and NIMcSessionManager clears it when a reconnect fails. While open, getSessionHandle asks the
 * native session again; once closed, it returns NIMcSessionManager.sessionClosed so later commands
 * can detect this.
 */
package com.ibm.storage.ess.ni.agent.common.rmcutil;

import com.ibm.rsct.rmc.McSession;
import com.ibm.rsct.util.CuException;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIMcSession
{
    private McSession RMCSession;
    private int sessionOptions;
    private long sessionHandle;
    private long session;
    boolean open;
    private static final Logger logger = NILoggerFactory.getLogger(NIMcSession.class);

    /**
     * A CuException from getHandle is logged, not rethrown, so the object is still created, marked
     * not open, with a saved handle of 0.
     */
    public NIMcSession(McSession openSession, int useSessionOptions, long useSession)
    {
        RMCSession = openSession;
        sessionOptions = useSessionOptions;
        session = useSession;

        try
        {
            sessionHandle = RMCSession.getHandle();
            open = true;
        }
        catch (CuException ce)
        {
            logger.throwable(ce);
            open = false;
        }
    }

    public long getSessionHandle() throws NIServerException, CuException
    {
        if (open)
        {
            // Any CuException from this live query propagates to the caller, unlike in the
            // constructor.
            return RMCSession.getHandle();            
        }
        else
        {
            return NIMcSessionManager.sessionClosed;
        }
    }

    /**
     * This is a special function which will return the handle of the session
     * saved at construction, without calling the underlying native RMC function.
     * 
     * @return the RMC Session handle
     */
    public long getSavedSessionHandle()
    {
        return sessionHandle;
    }

    public int getSessionOptions()
    {
        return sessionOptions;
    }

    public boolean isOpen()
    {
        return open;
    }

    public void setOpen(boolean open)
    {
        this.open = open;
    }
}
