package com.ibm.ess.api.client.hyperswap;

/**
 * Holds the result of a command sent to the HSIB. If callWait times out
 * before the command is finished, the returnCode is set to -10
 * (RETURN_CODE_TIMEOUT) and the isFinished method will return false.
 */

public class HSIBCommandResult
{
    /**
     * Callers compare getReturnCode against this to tell a timeout from a code set by
     * setReturnCode; it must not collide with a real return code.
     */
    public static final int RETURN_CODE_TIMEOUT = -10;

    /**
     * Creates a new HSIBCommandResult with the given function code and
     * buffer info. Initializes the finished flag to false and sets the
     * results (response packet) to null.
     * 
     * @param functionCode
     * @param bufferLength
     * @param buffer
     */
    public HSIBCommandResult(int functionCode, int bufferLength, byte[] buffer)
    {
        this.functionCode = functionCode;
        this.bufferLength = bufferLength;
        this.buffer = buffer;
        this.finished = false;
        this.results = null;
    }

    /**
     * This method will return when the response is received from the hsib, or
     * if the provided timeoutInMillis elapses.
     * 
     * @param timeoutInMillis
     */
    public synchronized void callWait(long timeoutInMillis)
    {
        try
        {
            // The check under the monitor means a result finished before the call returns at once.
            // wait(0) would block with no time limit, so callers must pass a positive timeout.
            if(!finished)
                wait(timeoutInMillis);
        }
        catch(InterruptedException e)
        {}

        // An interrupt or a spurious wakeup lands here too, so any wakeup while not finished is
        // reported as a timeout.
        if(!finished)
            this.returnCode = RETURN_CODE_TIMEOUT;
    }

    /**
     * This method will set the results (Response) for the function being
     * executed (function code)
     * 
     * @param results
     */
    protected void setHSRP(NewZOSHyperswapResponsePacket results)
    {
        // This is not synchronized and does not notify, so a waiter only wakes through whatever
        // notifies this object's monitor.
        this.results = results;
    }

    public byte[] getBuffer()
    {
        return buffer;
    }

    public int getBufferLength()
    {
        return bufferLength;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public int getFunctionCode()
    {
        return functionCode;
    }

    /**
     * Returns the response packet, or null if none was set.
     * 
     * @return
     */
    public NewZOSHyperswapResponsePacket getResults()
    {
        return results;
    }

    /**
     * Sets a flag saying whether or not the invoking entity (ie: the HSIB)
     * is finished or not.
     * 
     * @param finished
     */
    protected void setFinished(boolean finished)
    {
        // This write is not synchronized, so callWait sees it only if the notifier holds this
        // object's monitor. Otherwise the timeout code can overwrite a real return code.
        this.finished = finished;
    }

    /**
     * Sets the command invocation's return code.
     * 
     * @param returnCode
     */
    protected void setReturnCode(int returnCode)
    {
        this.returnCode = returnCode;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    private boolean finished;
    private byte[] buffer;
    private int bufferLength;
    private int functionCode;
    private NewZOSHyperswapResponsePacket results;
    private int returnCode;
}
