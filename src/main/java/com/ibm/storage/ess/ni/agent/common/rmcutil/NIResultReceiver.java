package com.ibm.storage.ess.ni.agent.common.rmcutil;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.hmc.NIDomainServiceAgent;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * This class takes the place of a callback mechanism to
 * get the results from an RMC call. An instance of the
 * NIResultReceiver class can reserve a 'handle' which is
 * then sent with the asynchronous RMC call. When the
 * command has completed executing, the result ID handle
 * can be used to get the results of the command asynchronously.
 */
public class NIResultReceiver
{
    /**
     * Maps each reserved handle to its result node; handles count up from 0 and are never reused.
     */
    private Map resultList = new HashMap();
    private long currentHandle = 0;
    private static final long MAX_OPEN_HANDLES = 256;
    private static NIResultReceiver resultReceiver = null;

    /**
     * This logger should only be used from within this class
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIDomainServiceAgent.class);

    private NIResultReceiver()
    {
    }

    // Class for tracking RMC Command responses
    private class ResultNode
    {
        public long code = 0;
        public Object[] result = null;

        public ResultNode()
        {
        }

        public String toString()
        {
            StringBuffer message = new StringBuffer();
            message.append("Result Node: (");
            message.append("code = ");
            message.append(code);
            message.append(", ");
            message.append("result = ");
            message.append(result);
            message.append(")");
            return message.toString();
        }
    }

    /**
     * Lazy singleton; creation is not synchronized, so two threads racing here could each get a
     * separate instance.
     */
    public static NIResultReceiver getResultReceiver()
    {
        //Initialize a new result receiver if necessary.
        if (resultReceiver == null)
        {
            resultReceiver = new NIResultReceiver();
        }
        return resultReceiver;
    }

    /**
    * Reserves the next handle. If the handle reserved MAX_OPEN_HANDLES
    * reservations ago was never released, it is released here.
    *
    * @return the newly reserved handle
    */
    public synchronized long reserveHandle()
    {
        //If we ever get to this point our applications are not freeing handles properly
        ResultNode node = (ResultNode)resultList.get(new Long(currentHandle - 256));
        if (node != null)
        {
            logger.error("Handle not freed properly for result node: " + node);
            releaseHandle(currentHandle - MAX_OPEN_HANDLES);
        }

        //Adding new handle
        resultList.put(new Long(currentHandle), new ResultNode());
        // Returns the handle value and then advances the counter for the next reservation.
        return(currentHandle++);
    }

    /**
     * Frees the handle
     */
    public synchronized void releaseHandle(long handle)
    {
        // Releasing an unknown handle does nothing.
        resultList.remove(new Long(handle));
    }

    /**
     * Sets the error code for an RMC command
     */
    public synchronized void setError(long handle, long errorCode)
    {
        // An already released or never reserved handle gives null here and throws
        // NullPointerException; the setters and getters below do the same.
        ResultNode node = (ResultNode)resultList.get(new Long(handle));
        node.code = errorCode;
    }

    /**
     * Sets the result for an RMC command
     */
    public synchronized void setResult(long handle, Object[] result)
    {
        ResultNode node = (ResultNode)resultList.get(new Long(handle));
        node.result = result;
    }

    /**
     * Returns the result for an asynchronous RMC command
     */
    public synchronized Object[] getResult(long handle)
    {
        ResultNode node = (ResultNode)resultList.get(new Long(handle));
        return(node.result);
    }

    /**
     * Gets the error code for an asynchronous RMC command
     */
    public synchronized long getErrorCode(long handle)
    {
        ResultNode node = (ResultNode)resultList.get(new Long(handle));
        return(node.code);
    }

    /**
     * Returns true if there was an RMC error, otherwise false
     */
    public synchronized boolean hasError(long handle)
    {
        ResultNode node = (ResultNode)resultList.get(new Long(handle));
        // Any non-zero code counts as an error; 0 is both the initial value and success.
        if (node.code != 0)
        {
            return(true);
        }
        else
        {
            return(false);
        }
    }

}//end of class
