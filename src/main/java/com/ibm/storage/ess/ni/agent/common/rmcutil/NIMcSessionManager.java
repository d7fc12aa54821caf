package com.ibm.storage.ess.ni.agent.common.rmcutil;

import com.ibm.rsct.rmc.McSession;
import com.ibm.rsct.rmcjni.McApi;
import com.ibm.rsct.util.CuException;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Keeps the table of virtual session handles to RMC sessions; every access to the table is
 * synchronized on the table itself.
 */
public abstract class NIMcSessionManager
{

    private static final Logger logger = NILoggerFactory.getLogger(NIMcSessionManager.class);

    /** Hash map of long session key to NIMcSession objects. */
    private static Hashtable sessions = new Hashtable();

    /** Number of times to try to reconnect to RMC on an error. */
    private static int numberReconnectTries = 10;

    /**
     * Boolean which is set to true after the RMC sessions have been established.
     */
    private static boolean sessionsEstablished = false;

    /**
     * The handle to be given to clients that wish to use the local 'localhost' RMC session
     * when executing commands
     */
    public static long localSession = 1;

    /**
     * The handle to be given to clients that wish to use the remote RMC session
     * when executing commands
     */
    public static long remoteSession = 2;

    /**
     * Sessions that are created get handles >2 since 1 and 2
     * are reserved for the two sessions we automatically
     * create. This handle is returned when a session is closed
     * so that later commands can fail gracefully
     */
    public static long sessionClosed = -2;

    /**
     * Starts a new session
     * @param sessionOptions RMC session options
     * @param virtSession virtual session handle passed to the new session
     * @return the first free session handle from 3 upwards, or sessionClosed if no session could be opened
     * @throws NIServerException
     */
    public static long startNewSession(int sessionOptions, long virtSession) throws NIServerException
    {
        synchronized(sessions)
        {
            NIMcSession newSession = null;
            long sessionHandle = 0;
            // A reconnecting start gives up after the retry limit and returns null; no handle is
            // stored then.
            newSession = startSession(sessionOptions, true, virtSession);
            if (newSession == null)
            {
                logger.error("Failed to start RMC session");
                return sessionClosed;
            }
            // Handles 1 and 2 are reserved for the local and remote sessions; e.g. with 3 and 4
            // taken this picks 5.
            sessionHandle = 3;

            while(sessions.containsKey(new Long(sessionHandle)))
            {
                sessionHandle++;
            }

            sessions.put(new Long(sessionHandle), newSession);

            logger.debug_general("RMC session established.");

            return sessionHandle;
        }
    }//end startNewSession

    /**
     * Stops an RMC session
     * @param session - RMC session to stop
     */
    public static void stop(long session)
    {
        synchronized(sessions)
        {
            long realSessionHandle = 0;

            // An unknown handle gives null here and the next line then throws
            // NullPointerException.
            NIMcSession theSession = (NIMcSession)sessions.remove(new Long(session));
            realSessionHandle = theSession.getSavedSessionHandle();

            try
            {
                McApi.endSession(realSessionHandle);
            }
            catch (CuException ce)
            {
                logger.error("Failed to close RMC session.");
                logger.throwable(ce);
            }
        }
    }//end stop

    /**
     * Stops all RMC sessions
     */
    public static void stopAll()
    {
        synchronized(sessions)
        {
            // iterate over a copy, since stop removes entries from the table
            Iterator sessionKeys = new ArrayList(sessions.keySet()).iterator();
            while(sessionKeys.hasNext())
            {
                Long nextKey = (Long)sessionKeys.next();
                // Re-entering the same monitor from stop is allowed since Java locks are
                // reentrant.
                stop(nextKey.longValue());
            }
        }
    }//end stopAll

    /**
     * Replaces the session under a virtual handle only if it is still the one the caller saw fail,
     * so concurrent callers reconnect once.
     */
    public static boolean reEstablishSession(long virtSession, NIMcSession oldSession)
    {
        synchronized(sessions)
        {
            NIMcSession newSession = null;
            boolean returnValue = false;

            logger.debug_general("Attempting to re-establish session");

            if (sessions.containsKey(new Long(virtSession)))
            {
                NIMcSession currentSession = (NIMcSession)sessions.get(new Long(virtSession));
                // Compared by identity: a different object means another thread has already
                // replaced the failed session.
                if (currentSession != oldSession)
                {
                    //Another thread already start a new session so return TRUE
                    logger.debug_general("Another thread established a new session");
                    returnValue = true;
                }
                else
                {
                    logger.debug_general("Attempting to establish a new session");
                    newSession = startSession(oldSession.getSessionOptions(),true,virtSession);
                    if (newSession != null)
                    {
                        logger.debug_general("RMC Session successfully re-established");
                        NIMcSession theSession = (NIMcSession)sessions.remove(new Long(virtSession));
                        // The new session goes in before the old native session is ended, so
                        // lookups never find the handle missing.
                        sessions.put(new Long(virtSession), newSession);

                        long realSessionHandle = 0;
                        realSessionHandle = theSession.getSavedSessionHandle();

                        try
                        {
                            McApi.endSession(realSessionHandle);
                        }
                        catch (CuException ce)
                        {
                            logger.throwable(ce);
                        }

                        returnValue =  true;
                    }
                    else
                    {
                        logger.error("Failed to re-establish RMC Session");
                        // Marks the failed session closed so its users get the closed sentinel
                        // instead of its stale handle.
                        currentSession.setOpen(false);
                        returnValue = false;
                    }
                }

            }
            else
            {
                logger.error("Failed to find virtual session handle, either it never existed or another thread is trying to reconnect it");
                returnValue = false;
            }

            return returnValue;

        }
    }//end reEstablishSession

    /**
     * Returns a session.
     *
     * @param sessionHandle - Virtual session handle for the session we want to retrieve.
     *
     * @throws NIServerException if the session could not be found for the given
     *                           virtual RMC session handle
     */
    public static NIMcSession getSession(long sessionHandle) throws NIServerException
    {
        synchronized(sessions)
        {
            NIMcSession theResult = null;

            if (sessions.containsKey(new Long(sessionHandle)))
            {
                theResult = (NIMcSession)sessions.get(new Long(sessionHandle));
            }
            else
            {
                NIServerException nie = new NIServerException(2,
                                                              "Invalid RMC session handle passed");
                throw(nie);
            }

            return theResult;
        }
    }

    /**
     * Starts the local session and, unless only the local one is wanted,
     * the remote session. Does nothing if the sessions were already established.
     *
     * @param controlGroupConnectionOnly boolean for if only the local session should be started
     */
    public static void establishSessions(boolean controlGroupConnectionOnly)
    {
        synchronized(sessions)
        {
            NIMcSession newSession = null;

            // Runs once; later calls do nothing even if the remote session was skipped the first
            // time.
            if (sessionsEstablished == false)
            {
                // Without reconnect the retry counter never grows, so this loops until a session
                // opens.
                newSession = startSession(2,false, localSession);
                sessions.put(new Long(localSession), newSession);

                logger.debug_general("RMC local session established.");

                sessionsEstablished = true;

                if (!controlGroupConnectionOnly)
                {
                    newSession = startSession(4,false, remoteSession);
                    sessions.put(new Long(remoteSession), newSession);
    
                    logger.debug_general("RMC remote session established.");
    
                    sessionsEstablished = true;
                }
            }
        }
    }

    /**
     * Opens an RMC session, retrying up to numberReconnectTries times only when reConnect is set;
     * returns null if every try fails.
     */
    private static NIMcSession startSession(int sessionOptions, boolean reConnect, long virtSession)
        throws NullPointerException
    {
        int retries = 0;
        boolean success = false;
        NIMcSession newSession = null;
        McSession rmcSession = null;

        do
        {
            try
            {
                rmcSession = new McSession(null, sessionOptions, null, null);
                newSession = new NIMcSession(rmcSession, sessionOptions, virtSession);
                success = true;
            }
            catch (CuException e)
            {
                Long errorCode = new Long(e.getErrorId());
                logger.error("RMC connection error : " + errorCode.toString() + "  " + e.getMessage());
                success = false;

                int error = e.getErrorId();
                // for these error ids wait before trying again
                if (error == 17
                    || error == 3
                    || error == 2
                   )
                {
                    try
                    {
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException e1)
                    {
                        logger.throwable(e1);
                        e1.printStackTrace();
                    }
                }
                else
                {
                    logger.throwable(e);
                    logger.error("Caught CuException from RMC when trying to open a session");
                }
            }

            if (success)
            {
                logger.debug_general("RMC session established");
            }

            if (reConnect)
            {
                // Retries are only counted when reconnecting; otherwise the loop has no limit.
                retries++;
            }

        }while (success == false && retries < numberReconnectTries);

        return newSession;
    }
}
