/*
 * Runs cl queries against a box through the platform SSH script and turns each reply into a
 * string, number or array. Each public-facing query method calls getClQuery, which starts a
 * RunQueryWithTimeout thread; that thread starts a RunQuery thread, which writes the script output
 * into the shared queryResult field. getClQuery then waits for the timeout thread, unless parallel
 * is set, and the caller reads queryResult and strips the header. Because every query on an
 * instance goes through the one queryResult field, one instance carries one query at a time, and
 * each call overwrites the previous answer.
 */
package com.ibm.storage.ess.ni.sa;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;

public class NISAMonitor
{

    /**
     * Reset to null by getClQuery and by the RunQueryWithTimeout constructor, written by RunQuery;
     * stays null when the OS is unknown, the script throws or nothing was written before the
     * caller reads it.
     */
    protected String    queryResult;
    protected static final String QUERY_DATE      = "bdate";
    protected static final String QUERY_FILESTAT  = "fstat ";
    protected static final String QUERY_SERIALNUM = "serialnum";
    protected static final String QUERY_MD5SUM    = "md5sum ";
    protected static final String QUERY_CLSTAT    = "";
    protected static final String QUERY_CLACTIVE    = "isclactive";
    protected static final String QUERY_DFPERSIST    = "dfpersist";
    protected static final String QUERY_SMSANITY_RES    = "smsanityres ";
    protected static final String SMSANITY_NC    = "nc";
    protected static final String SMSANITY_CCL   = "ccl";
    protected static final String SMSANITY_NCCL  = "nccl";

    /** Run cl to get code load status status  
    * <br>Command: cl cl@&lt;konaIP&gt; &lt;command&gt;   
    * @param ipAddr
    * @return string of CL report
    */
    protected String clState(InetAddress ipAddr)
    {
        // Unlike the other queries, the header is not stripped here; NISACodeLoadStatus splits the
        // whole report on whitespace and reads fields 1 and 2, so field 0 is the header.
        String header="CL_STAT_REPORT";
        getClQuery(QUERY_CLSTAT, ipAddr, false,header);
        return queryResult;
    }
    
    protected String isCodeLoadActive(InetAddress ipAddr)
    {
    
        String header="CL_ACTIVE";
        getClQuery(QUERY_CLACTIVE, ipAddr, false,header); //queryResult :=CL_ACTIVE=....
        // Skips the header and one separator character, so "CL_ACTIVE=no" gives substring(10) =
        // "no"; only an exact "no" maps to "no", any other text, even empty, maps to "yes", and a
        // failed query gives null.
        return  (null==queryResult ? null: (queryResult.substring(header.length()+1)).matches("no")? "no" : "yes") ;
    }

    protected String getSerialNum(InetAddress ipAddr)
    {
        String header="SERIAL_NUM";
        getClQuery(QUERY_SERIALNUM, ipAddr, false,header);
        // The reply must hold at least header.length()+1 characters, otherwise substring throws,
        // and this method does not catch it.
        return (null==queryResult ? null: queryResult.substring(header.length()+1));
    }

  
    protected String date(InetAddress ipAddr)
    {
        String header="DATE";
        getClQuery(QUERY_DATE, ipAddr, false,header);
        // Same header stripping as getSerialNum.
        return (null==queryResult ? null: queryResult.substring(header.length()+1));
    }
    
    // parallel mode
    protected String pDate(InetAddress ipAddr)
    {
        String header="DATE";
        // With parallel set, getClQuery returns before the query thread writes, so this reads
        // queryResult only as far as that thread has already filled it.
        getClQuery(QUERY_DATE, ipAddr, true,header);
        return (null==queryResult ? null: queryResult.substring(header.length()+1));
    }
     
    
    protected String md5sum(String filename, InetAddress ipAddr)
    {
        String header="MD5SUM";
        getClQuery(QUERY_MD5SUM + filename, ipAddr, false,header);
        //extract md5sum, e.i 'xxxxxxxx' from : ("MD5SUM xxxxxxxx  filename") 
        return (null==queryResult ? null: queryResult.substring(header.length()+1, queryResult.indexOf(filename)-1));
    }
    
    /** Run fstat query to find out File Status information
     * <br>Command: cl cl@&lt;konaIP&gt; fstat &lt;path/filename&gt;   
    * @param ipAddr    
    * @return query result after the header, or null if any error 
    */
    protected String fileStat(String filename, InetAddress ipAddr)
    {
        String header="FSTAT";
        getClQuery(QUERY_FILESTAT + filename, ipAddr, false,header);

        // Returns the reply after the header and its one separator, or null on failure.
        return (null==queryResult ? null: queryResult.substring(header.length()+1));
    }

    
     /** Run dfpersist query on the box
     * <br>Command: cl cl@&lt;konaIP&gt; dfpersist 
    * @param ipAddr    
    * @return the value of the fifth field of the result, -1 means failure..
    */
    
    protected long dfPersist(InetAddress ipAddr)
    {
        NISAUtilities.getLog().info("dfPersist(): Start kona=" + ipAddr.getHostAddress());
        getClQuery(QUERY_DFPERSIST, ipAddr, false,"DF_PERSIST");
        
        long return_value;
        // Fields come from split on single spaces, so consecutive spaces give empty fields and
        // shift which value sits at index 4.
        int index=4;  // the index of the available column
        try{
            // A null reply, too few fields or a non-numeric field all end as -1, the last two
            // through the catch.
            return_value=( null!=queryResult ? Long.parseLong(queryResult.split(" ")[index]):-1);
         }
         catch (Exception e)
         {
             NISAUtilities.getLog().warning("dfPersist(): Exception: \n" + NISAUtilities.getExceptionStackTrace(e));
             return_value=-1;
         }
        NISAUtilities.getLog().info("dfPersist(): Finish return_value=" + return_value);
        return return_value;
     
    }
    
    /** Run smsanityres query to get the sanity error bits
     * <br>Command: cl cl@&lt;konaIP&gt; smsanityres &lt;filename&gt;   
    * @param ipAddr    
    * @return error codes, one for each bit set to '1', or null on failure
    */
    protected int[] smsanityRes(String filename, InetAddress ipAddr)
    {
        final String cmdHeader="ERROR4SA_EXT1:";
        // Bit positions count from the left: for bits "0101", indices 1 and 3 are set, giving
        // ERROR_NUMBER_BASE+2 and ERROR_NUMBER_BASE+4.
        final int ERROR_NUMBER_BASE=-1098505472; // bit i maps to error code ERROR_NUMBER_BASE + i + 1
        NISAUtilities.getLog().info("smsanityRes(): Start type=" + filename + " kona=" + ipAddr.getHostAddress());
        String argument = NISAUtilities.getProperty("SMSANITY_OUTPUT") + filename;
        getClQuery(QUERY_SMSANITY_RES + argument, ipAddr, false,cmdHeader); //queryResult := result
      
        try{
            // A null reply or a missing second field throws and is caught, returning null; an
            // all-zero bit string returns an empty array, not null.
            String errorBits = queryResult.split(" ")[1];  // the second field is error bits
            char[] bits = errorBits.toCharArray();
                       
            ArrayList<Integer> errors = new ArrayList<Integer>();
            for (int i = 0; i < bits.length; i++)
            { 
                // Characters other than '1' are skipped, so they still use up a bit position.
                if (bits[i] == '1')
                {
                    errors.add( (ERROR_NUMBER_BASE + i +1));
                }
            }
          
            int[] return_value = new int[errors.size()];
            int j=0;
            // construct int[] to return
            for (Iterator<Integer> it = errors.iterator(); it.hasNext();)
            {
                return_value[j++]=it.next().intValue();                
            }
            NISAUtilities.getLog().info("smsanityRes(): finish OK numOfErrors=" + return_value.length );
            return return_value;
        } catch (Exception e)
        {
            NISAUtilities.getLog().warning("smsanityRes(): Exception --> return null. \n " + NISAUtilities.getExceptionStackTrace(e));
            return null;
        }
    }
    
    /** cl request protocol <br>  
     * <br>Command: cl cl@&lt;konaIP&gt; &lt;query&gt;
     * The result is stored in queryResult.
     * 
     * @param query
     * @param ipAddr
     * @param parallel if true, return without waiting for the result
     * @param header
     */
     protected void getClQuery(String query, InetAddress ipAddr, boolean parallel,String header)
    {
        NISAUtilities.getLog().info(
                "getClQuery() start - query=" + query + " IP=" + ipAddr.getHostAddress() + " parallel=" + parallel);

        queryResult = null;
        String delimiterStr = NISAUtilities.getProperty("SCP_RESPONSE");
        // Fifteen minutes; RunQueryWithTimeout waits this long before interrupting the query
        // thread.
        long timeoutInMs = 900000; 
        String scriptArgs="cl cl@"+ ipAddr.getHostAddress() +" "+ query;
        String scriptName;
        if (NISAUtilities.winOs())
        {
            scriptName = NISAUtilities.getProperty("SSH_TO_REEF_WIN_CMD");
            // The leading "cl" takes the place execGuestCmd gives the password, and "cl@ip" the
            // place of user@host; the Linux script gets the same words without the -pw flag.
            scriptArgs = "-pw " + scriptArgs;
        }
        else if (NISAUtilities.linuxOs())
        {
            scriptName = NISAUtilities.getProperty("SSH_TO_REEF_LNX_CMD");
        }
        else
        {
            NISAUtilities.getLog().warning("getClQuery() fail - unknown Operation System - queryResult = null");
            // Returning here leaves queryResult null, so every query method reports failure (null
            // or -1).
            return;
        }

        RunQueryWithTimeout tmp = new RunQueryWithTimeout(scriptName, scriptArgs, delimiterStr, timeoutInMs,header);
        tmp.start();
        NISAUtilities.getLog().info("getClQuery() - send command to RunQueryWithTimeout thread");
        if (parallel)
        { // parallel mode
            NISAUtilities.getLog().info("getClQuery() - parallel, exit without wait for the thread");
            // The caller gets control back while both threads still run and write queryResult
            // later.
            return;
        }

        try
        {
            // Unbounded join, but the timeout thread itself stops waiting after timeoutInMs, so
            // this returns after about that long at most.
            tmp.join();
        }
        catch (InterruptedException e)
        {
            // An interrupt here leaves queryResult as whatever the query thread has written so
            // far, often still null.
            NISAUtilities.getLog().warning(
                    "getClQuery() - RunQueryWithTimeout inturrupted. the Exception is: \n"
                            + NISAUtilities.getExceptionStackTrace(e));
        }

        NISAUtilities.getLog().info("getClQuery() - sequence mode finish");
        return;
    }

    private class RunQuery extends Thread
    {
        private String command, args, response,header;

        public RunQuery(String command, String args, String response,String header)
        {
            this.command = command;
            this.args = args;
            this.response = response;
            this.header = header;
        }

        public void run()
        {
            NISAUtilities.getLog().info("RunQuery - start to run");
            try
            {
                // Runs on its own thread and assigns the outer instance's field, which is how the
                // result reaches getClQuery.
                queryResult = NISAUtilities.getExecOutput(command, args, response,header);
                // Drops only the first character when the reply begins with the SCP_RESPONSE
                // delimiter.
                if (null != queryResult && queryResult.startsWith(response))
                    queryResult = queryResult.substring(1); 
                
                NISAUtilities.getLog().info("RunQuery - finish");

            }
            catch (Exception e)
            {
                // queryResult keeps the null set before the thread started.
                NISAUtilities.getLog().warning("RunQuery - Exception: \n" + NISAUtilities.getExceptionStackTrace(e));
            }
        }
    }

    /*
     * this thread waits for result from run query, but no more than timeout
     */
    private class RunQueryWithTimeout extends Thread
    {
        private String command, args, response,header;
        private long   timeout;

        public RunQueryWithTimeout(String command, String args, String response, long timeout,String header)
        {
            this.command = command;
            this.args = args;
            this.response = response;
            this.timeout = timeout;
            this.header=header;
            // Runs on the caller's thread before start, so the field is already null when the
            // query begins.
            queryResult = null;

        }

        public void run()
        {
            RunQuery tmp = new RunQuery(command, args, response,header);
            tmp.start();

            NISAUtilities.getLog().info("ParallelQuery - sent start to runQuery, timeout=" + timeout);
            try
            {
                // join(timeout) returns early when RunQuery ends, so a fast query does not wait
                // the full timeout.
                tmp.join(timeout); // waiting for query to finish or timeout
                if (tmp.isAlive())
                {
                    NISAUtilities.getLog().warning("ParallelQuery - timeout on RunQuery, kill it");
                    // interrupt only asks the thread to stop; if RunQuery still finishes
                    // afterwards it can set queryResult after the caller has read it.
                    tmp.interrupt();
                }
                else
                {
                    NISAUtilities.getLog().info("\n clQuery result from REEF = " + queryResult);
                }
            }
            catch (InterruptedException e)
            {
                // When this thread is interrupted, RunQuery keeps running unwatched.
                NISAUtilities.getLog().warning("ParallelQuery - Exception: \n" + NISAUtilities.getExceptionStackTrace(e));
            }
        }
    }
    
    
    
}
