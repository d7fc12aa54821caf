package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.NICodeLoadOption;

import java.net.InetAddress;

/**
 * This class holds code load status information for use in callbacks.
 * 
 */
public class NISACodeLoadStatus
{

    private NISACodeLoad codeLoad;
    private NIESSID      essid                 = null; // set when created for a manually started code load
    private InetAddress  konaIp                = null; // set when created for a manually started code load
    private NISAResult   codeLoadResult        = null;
    private int          progress              = 0;
    private String       clReport              = null;
    private int             percents;
    private NISAMonitor     monitor;

    /**
     * constructor
     * 
     * @param codeLoad
     *                object doing the code load with
     * @param konaIp
     *                ip address of the kona
     */
    public NISACodeLoadStatus(NISACodeLoad codeLoad, InetAddress konaIp)
    {
        // With this constructor no monitor is created, so isCodeLoadActive is only usable here
        // when a code load object is given.
        this.codeLoad = codeLoad;
        this.konaIp = konaIp;

    }

    /**
     * constructor
     * 
     * @param codeLoad
     *                object doing the code load with
     */
    public NISACodeLoadStatus(NISACodeLoad codeLoad)
    {
        this.codeLoad = codeLoad;
    }

    /**
     * constructor used for manually started CL
     * 
     * @param id
     *                essid of the box
     * @param ip
     *                ip address of the kona, must belong to the essid
     */
    public NISACodeLoadStatus(NIESSID id, InetAddress ip) throws NISAInvalidParameterException
    {
        // The IP must not be null; it is dereferenced here before any validation.
        NISAUtilities.getLog().info("NISACodeLoadStatus() - start essid=" + id + " ip=" + ip.getHostAddress());

        // The check runs before any field is set, so a mismatch leaves no partly built status
        // object.
        if (!NISAUtilities.isMatchIpId(id, ip))
        {
            NISAUtilities.getLog().warning("NISACodeLoadStatus() - essid not belong to this ip");
            throw new NISAInvalidParameterException("essid=" + id + " not belong to ip=" + ip.getHostAddress());
        }
        this.essid = id;
        this.konaIp = ip;
        // Only this constructor creates a monitor; isCodeLoadActive needs it whenever codeLoad is
        // null.
        this.monitor = new NISAMonitor(); // creates monitor

        NISAUtilities.getLog().info("NISACodeLoadStatus() - created");
    }

    /**
     * @param codeLoadOption
     *         -- if called from manuallyStartedCL then the option may specify 'Host device wins' and 'Preserve config'
     * @return NISAResult contains issue status
     */
    public NISAResult updateCodeLoadStatuse(NICodeLoadOption codeLoadOption)
    {
        String clSplitReport = null;
        // The option must not be null; toString is called on it before anything else.
        NISAUtilities.getLog().info("updateCodeLoadStatuse() - start codeLoadOption=" + codeLoadOption.toString());

        if (null != codeLoad)
        {
            clSplitReport = codeLoad.getClStatLine();
        }
        else
        {
            // no code load object, query the box for the CL report
            clSplitReport = new NISAMonitor().clState(konaIp); // clReport
        }

        if (null != clSplitReport)
        {
            // The report is split on single whitespace characters, so two adjacent spaces yield an
            // empty field. An empty field fails Integer.valueOf below and returns failure.
            String[] clSplitStatuse = clSplitReport.split("\\s");

            // Field 1 is the percent and field 2 the progress, so three fields are the minimum.
            // For example, "x 40 3" gives percents=40, progress=3.
            if (clSplitStatuse.length < 3)
            {
                clSplitReport = null; // report missing required fields
            }
        }

        // We cant get CL configuration information or CL Report from Reef
        if (null == clSplitReport)
        {
            NISAUtilities.getLog().warning(
                   "updateCodeLoadStatuse() - can't get cl report or the split report missing required fields, RC="
                            + Integer.toHexString(NISAResult.REASON_OPERATION_FAIL));
            // On failure, percents, progress and codeLoadResult keep the values from the previous
            // successful call.
            return new NISAResult(false, NISAResult.REASON_OPERATION_FAIL);
        }

        try
        {

            percents = Integer.valueOf(clSplitReport.split("\\s")[1]);
            progress = Integer.valueOf(clSplitReport.split("\\s")[2]);
            // ip stays null when no kona address is known and is passed on as null to the
            // conversion.
            String ip = null;

            if (null != konaIp)
            {
                ip = konaIp.getHostAddress();
            }

            // progress>0: still running, no result yet
            if (0 < progress)
                codeLoadResult = null;
            else

            // progress=0: code load finished successfully
            if (0 == progress)
                codeLoadResult = new NISAResult(true, 0);
            else

                // progress<0: code load failed, convert the report to a result
                codeLoadResult = new NISACodeLoad().convert2saresult(clSplitReport, progress, ip, codeLoadOption);
        }
        catch (Exception e)
        {
            NISAUtilities.getLog().warning(
                    "updateCodeLoadStatuse() - can't parse clSplitReport, \n" + "RC="
                            + Integer.toHexString(NISAResult.REASON_OPERATION_FAIL) + " exception: \n"
                            + NISAUtilities.getExceptionStackTrace(e));
            return new NISAResult(false, NISAResult.REASON_OPERATION_FAIL);
        }
        NISAUtilities.getLog().info("updateCodeLoadStatuse() - finish OK");

        // Success here only means the report was read and parsed. Whether the code load itself
        // succeeded is in codeLoadResult.
        return new NISAResult(true, 0);
    }

    /** @return the percent complete for the code load as an integer */
    public int getPercentComplete()
    {
        // Without a code load object, this is only as current as the last successful
        // updateCodeLoadStatuse call.
        if (null != codeLoad)
            return codeLoad.getPercentComplete();
        else
            return percents;
    }

    /** @return an indicator of the code load failed or not */
    public boolean isCodeLoadFailed()
    {
        // Without a code load object, only a negative parsed progress counts as failed; 0 before
        // any update reads as not failed.
        if (null != codeLoad)
            return codeLoad.isCodeLoadFailed();
        else
            return (progress < 0 ? true : false);
    }

    /** @return the result of the code load */
    public NISAResult getCodeLoadResult()
    {
        // Null before the first update and while progress is still positive.
        return codeLoadResult;
    }
    
    /** @return the status of active codeload on BOX */
    public String isCodeLoadActive()
    {
        // Returns the strings "yes" or "no" rather than a boolean, to match the monitor's answer.
        if (null != codeLoad)
            return (codeLoad.getClProgress() > 0 ? "yes" : "no");
        else
            return monitor.isCodeLoadActive( konaIp);
    }

}
