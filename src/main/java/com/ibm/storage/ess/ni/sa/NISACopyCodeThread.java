package com.ibm.storage.ess.ni.sa;

import java.io.FileNotFoundException;

/**
 * Class that runs the copy from the DS to the Kona.
 * 
 * 
 */
public class NISACopyCodeThread extends Thread
{
    private String  scriptName;
    private String  cmdParams;
    private int     kona;

    /*
     * -------------------------------- -------Constructor--------------------
     * --------------------------------
     */
    protected NISACopyCodeThread(String scriptName, String cmdParams, int kona)
    {

        this.scriptName = scriptName;
        this.cmdParams = cmdParams;
        this.kona = kona;
    }

    volatile boolean stop  = false;

    /**
     * Stays -1 until run() stores a result, so -1 means the copy has not finished. Read it after
     * join() so the write from run() is visible.
     */
    private int      retCod = -1;

    /*
     * ------------------------------- ------main run--------------------------
     * ------------------------------
     */
    public void run()
    {
        NISAUtilities.getLog().info("NISACopyCodeThread.run() start for kona " + kona);
        // The SCP_RESPONSE property is passed to ourExec as the response delimiter.
        String delimiterStr = NISAUtilities.getProperty("SCP_RESPONSE");

        try
        {
            retCod = NISAUtilities.ourExec(scriptName, cmdParams, delimiterStr, null);
        }
        catch (FileNotFoundException e)
        {
            // A missing script is reported as 1, so callers see a failure and not the -1 that
            // means still running.
            retCod = 1;
            NISAUtilities.getLog().warning("NISACopyCodeThread.run() Fail - execption:" + NISAUtilities.getExceptionStackTrace(e));
        }
        NISAUtilities.getLog().info("NISACopyCodeThread.run() finish for kona " + kona + " the return code is " + retCod);

    }

    /*
     * ------------------------------- ---getReturnCode--------------------------
     * ---------------------
     */
    /**
     * Returns the return code of the copy operation.
     * 
     * @return The return code of the copy script, -1 while not yet finished.
     */
    public int getReturnCode()
    {
        return retCod;
    }

}
