package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;

/**
 * This class contains methods dedicated to executing commands on the guestVmSM.
 * The methods take the essid, the ip address and the guest password.
 * isMatchIpId() is called for security check to validate that essid does belong to the IP. 
 * The guestVmSM commands are launched via SSH; their output is redirected to a temporary file.
 *
 */
public class NISAGuestCmd
{

    /**
     * rootcmd reboot [-d | -s]
     */
    public NISAResult reboot(NIESSID me, InetAddress ipAddr, String passwd, boolean refresh)
    {
        // A setup error short-circuits before logging or any SSH call and is returned without
        // going through convertResult.
        if (0 != NISAUtilities.getInitialError())
            return new NISAResult(false, NISAUtilities.getInitialError());
        NISAUtilities.getLog().info("reboot essid=" + me + " IP=" + ipAddr.getHostAddress() + " dual=" + refresh);

        int rc;
        // The command is sent only if the box at this IP reports a serial matching the ESSID. The
        // mismatch code passes through convertResult unchanged.
        if (isMatchIpId(me, ipAddr))
        {
            // refresh=true sends "-d", false sends "-s".
            String bootOption = (refresh ? "-d" : "-s");
            String guestCmd = "rootcmd reboot " + bootOption;
            rc = execGuestCmd(guestCmd, passwd, ipAddr);
        }
        else
            rc = NISAResult.REASON_FAILURE_MISMATCH_ESSID_IP;


        rc = convertResult(rc, "reboot");
        NISAUtilities.getLog().info("reboot finish: rc=" + Integer.toHexString(rc));
        return new NISAResult(0 == rc, rc);
    }

    /**
     * rootcmd cst -f
     */
    public NISAResult cst(NIESSID me, InetAddress ipAddr, String passwd)
    {
        if (0 != NISAUtilities.getInitialError())
            return new NISAResult(false, NISAUtilities.getInitialError());
        NISAUtilities.getLog().info("cst start: essid=" + me + " IP=" + ipAddr.getHostAddress());

        int rc;
        if (isMatchIpId(me, ipAddr))
        {
            String guestCmd = "rootcmd cst -f";
            rc = execGuestCmd(guestCmd, passwd, ipAddr);
        }
        else
            rc = NISAResult.REASON_FAILURE_MISMATCH_ESSID_IP;

        rc = convertResult(rc, "cst");
        NISAUtilities.getLog().info("cst finish: rc=" + Integer.toHexString(rc));
        return new NISAResult(0 == rc, rc);
    }

    
    
    /**
     * activateSM
     */
    public NISAResult activateSM(NIESSID me, InetAddress ipAddr, String passwd)
    {
        if (0 != NISAUtilities.getInitialError())
            return new NISAResult(false, NISAUtilities.getInitialError());
        NISAUtilities.getLog().info("activateSM start: essid=" + me + " IP=" + ipAddr.getHostAddress());

        int rc;
        if (isMatchIpId(me, ipAddr))
        {
            String guestCmd = "rootcmd activateSM";
            rc = execGuestCmd(guestCmd, passwd, ipAddr);
        }
        else
            rc = NISAResult.REASON_FAILURE_MISMATCH_ESSID_IP;

        rc = convertResult(rc, "activateSM");
        NISAUtilities.getLog().info("activateSM finish: rc=" + Integer.toHexString(rc));
        return new NISAResult(0 == rc, rc);
    }
    
    
    /**
     * fbs 
     */
    public NISAResult fbs(NIESSID me, InetAddress ipAddr, String passwd)
    {
        if (0 != NISAUtilities.getInitialError())
            return new NISAResult(false, NISAUtilities.getInitialError());
        NISAUtilities.getLog().info("fbs start: essid=" + me + " IP=" + ipAddr.getHostAddress());

        int rc;
        if (isMatchIpId(me, ipAddr))
        {
            String guestCmd = "rootcmd fbs";
            rc = execGuestCmd(guestCmd, passwd, ipAddr);
        }
        else
            rc = NISAResult.REASON_FAILURE_MISMATCH_ESSID_IP;

        rc = convertResult(rc, "fbs");
        NISAUtilities.getLog().info("fbs finish: rc=" + Integer.toHexString(rc));
        return new NISAResult(0 == rc, rc);
    }

    /**
     * test connection 
     */
    protected NISAResult test(NIESSID me, InetAddress ipAddr, String passwd)
    {
        // There is no setup-error check and no ESSID/IP match here, so only the password and
        // address are exercised.
        NISAUtilities.getLog().info("test IP=" + ipAddr.getHostAddress());

        String guestCmd = "rootcmd test";
        int rc = execGuestCmd(guestCmd, passwd, ipAddr);

        // For rc 0, skipping the conversion gives the same result, since convertResult maps 0 to
        // 0.
        if (0 != rc )
            rc = convertResult(rc, "test");
        
        return new NISAResult(0 == rc, rc);
    }
    
    
    /**
     * Execute command on the guestVmSM.
     * Build the guestVmSM ssh script string with the input paramaters and execute it. 
     * The script output is redirected to a temporary file, which is checked for a wrong password on failure
     * and deleted at the end.
     * @param cmd - guestVmSM command to execute 
     * @param passwd - guest password
     * @param ipAddr - ip address of the kona  
     * @return script exit code
     */
    private int execGuestCmd( String cmd, String passwd, InetAddress ipAddr)
    {
        NISAUtilities.getLog().info("execRootCmd() - Start: cmd=" + cmd + " IP=" + ipAddr.getHostAddress());

        String scriptName = null;
        String scriptArgs = null;
        String scpResponse = NISAUtilities.getProperty("SCP_RESPONSE");
        int rc = 0;
        File sdtErrFile = null;

        /* first we create the sdtErr file name to make the Exception for create file */
        try
        {
            // The file name is fixed, so every call writes to, reads and deletes the same file in
            // the temp directory.
            sdtErrFile = new File(NISAUtilities.getEnvVariable(NISAUtilities.getProperty("REEF_TEMP_DIR_ENV_NAME")) + File.separator
                    + "guestResOutput");

        }
        catch (IOException e)
        {
            NISAUtilities.getLog().warning(
                    "execGuestCmd() - fail to create redirect file " + sdtErrFile + " \n the Exception is:\n"
                            + NISAUtilities.getExceptionStackTrace(e));
            // A nonzero rc here skips the SSH call, but the OS branch below can still replace it
            // with the unknown-OS code.
            rc = NISAResult.REASON_FAILURE_INVALID_FILE;
        }

        File output = null; /* will be used as an output file*/
        File sdtErr = null;
        if (NISAUtilities.winOs())
        {
            scriptName = NISAUtilities.getProperty("SSH_TO_REEF_WIN_CMD");
            // On Windows the file receives stderr; on Linux it receives stdout. Either way,
            // isWrongPswd reads whichever stream was redirected. The argument order differs per
            // script: host, -pw, password, command versus password, host, command.
            scriptArgs = "guest@" + ipAddr.getHostAddress() + " -pw " + passwd + " " + cmd;
            sdtErr = sdtErrFile;
        }
        else if (NISAUtilities.linuxOs())
        {
            scriptName = NISAUtilities.getProperty("SSH_TO_REEF_LNX_CMD");
            scriptArgs = passwd + " " + "guest@" + ipAddr.getHostAddress() + " " + cmd;
            output = sdtErrFile;
        }
        else
        {
            rc = NISAResult.REASON_FAILURE_UNKNOWN_OS;
        }

        if (0 == rc) // not failure reason
        {
            NISAUtilities.getLog().info("execGuestCmd() -  sshScript=" + scriptName + "; cmd=" + cmd);

            rc = NISAUtilities.sysExec(scriptName, scriptArgs, scpResponse, output, sdtErr);

            // A nonzero exit code is replaced only when the output shows a password rejection.
            // Otherwise the raw code is returned for convertResult to map.
            if (0 != rc)
            {
                NISAUtilities.getLog().warning("execGuestCmd() - Fail, check the pswd");
                try
                {
                    // try check whether the failure is because of wrong password
                    if (isWrongPswd(sdtErrFile))
                    {
                        NISAUtilities.getLog().warning("execGuestCmd() - wrong pswd");
                        rc = NISAResult.REASON_FAILURE_WRONG_PSWD;
                    }
                }
                catch (IOException e)
                {
                    NISAUtilities.getLog().warning(
                            "execGuestCmd() - can't read resFile\n" + " the exception is:\n " + NISAUtilities.getExceptionStackTrace(e));
                    rc = NISAResult.REASON_FAILURE_INVALID_FILE;
                }
            }
        }

        // error will be written to a file
        boolean del = null != sdtErrFile && sdtErrFile.delete();
        // Deletion runs on every path, including setup failures, so no output file is meant to
        // outlive a call.
        NISAUtilities.getLog().info("execGuestCmd() - success del sdtErr file = " + del);
        NISAUtilities.getLog().info("execGuestCmd() - Finish rc=" + rc);
        return rc;
    }

 
    /**
     * Check whether sdterr contain error of wrong password
     * @param sdtErrFile
     * @return true for wrong pswd
     * @throws IOException 
     */
    private boolean isWrongPswd(File sdtErrFile) throws IOException
    {
        NISAUtilities.getLog().info("isWrongPswd() - start outputFile=" + sdtErrFile);
        boolean isPswdWRong = false;
        // A missing file throws here, and the caller maps that to the invalid-file reason.
        BufferedReader rd = new BufferedReader(new FileReader(sdtErrFile));

        String newLine;
        // look at each line of error to see if we can get 'permission denied occurred
        String permissionDenied = (NISAUtilities.winOs() ? "Access denied.*" : "Permission denied.*" );
      
        while (null != (newLine = rd.readLine()))
        {
            if (newLine.matches(permissionDenied))
            {
                NISAUtilities.getLog().warning("isWrongPswd() - wrong pswd");
                isPswdWRong = true;
                break;
            }
        }
        // This line is logged even when a wrong password was found.
        NISAUtilities.getLog().info("isWrongPswd() - not pswd problem");
        rd.close();
        return isPswdWRong;
    }

    /** try to convert command RC to more meaning ful RC
     * 
     * @param rc from ssh script
     * @param cmd guest command
     * @return new rc
     */
    private int convertResult(int rc, String cmd)
    {
        NISAUtilities.getLog().info("convertResult() - rc=" + rc + " cmd=" + cmd);

        int newRc = rc;

        // Duplicate case labels do not compile, so the reason constants below can never equal the
        // exit codes listed here.
        switch (rc)
        {
        case 0:
            newRc = 0;
            break;
        case 1:
        case 127:
            // command not found in rootcmd script might return also for other unhandled reasons
            newRc = NISAResult.REASON_FAILURE_COMMAND_NOT_FOUND;
            break;

        // For commands other than cst and reboot, exit codes 5, 7, 8 and 51 are returned unchanged
        // rather than mapped to the sys-exec failure.
        case 5:
            // quiesce fail
            if (cmd.equals("cst") || cmd.equals("reboot"))
                newRc = NISAResult.REASON_FAILURE_QUIESCE;
            break;

        case 7: // open resource busy
        case 8: // exec resource busy 
            // resource busy in rootcmd script
            if (cmd.equals("cst"))
                newRc = NISAResult.REASON_FAILURE_CST_ACTIVATED;
            break;
        // Unlike the neighbouring cases, this mapping applies to every command, not just fbs.
        case 20: // this RC is for fbs command
             newRc = NISAResult.REASON_FAILURE_FENCED_STAT;
             break;
        case 51:
            // not possible reconnect Nic 2Phase reload
            if (cmd.equals("cst") || cmd.equals("reboot"))
                newRc = NISAResult.REASON_REBOOT_SINGLE_NOT_ALLOWED;
            break;

        case NISAResult.REASON_FAILURE_WRONG_PSWD:
        case NISAResult.REASON_FAILURE_UNKNOWN_OS:
        case NISAResult.REASON_FAILURE_MISMATCH_ESSID_IP:
        case NISAResult.REASON_FAILURE_INVALID_FILE:
            // no convertion
            newRc = rc;
            break;
        // Any exit code not listed, including the SSH tool's own codes, becomes the generic
        // sys-exec failure.
        default:
            newRc = NISAResult.REASON_FAILURE_SYS_EXEC;
            break;
        }
        NISAUtilities.getLog().info("convertResult() - new rc=" + Integer.toHexString(newRc));
        return newRc;
    }

    /**
     * Verify that the given IP and NIESSID match one another.
     * 
     * @param me
     *                the NIESSID to verify the IP with
     * @param ipAddr
     *                the InetAdress to verify the NIESSID with
     * @return _true_ if the NIESSID ends with the serial number of the box at the IP, or _false_ not
     */
    private boolean isMatchIpId(NIESSID me, InetAddress ipAddr)
    {
        NISAMonitor monitor = new NISAMonitor();
        // A null serial, for example when the box cannot be queried, makes the match fail.
        String boxSerial = monitor.getSerialNum(ipAddr);

        // The serial is used as a regular expression, and the ESSID text must end with it. For
        // example, serial "ABC12" matches an ESSID whose text ends in "ABC12".
        if (null == boxSerial || null == me || !me.toString().matches(".*" + boxSerial))
        {
            NISAUtilities.getLog().warning("isMatchIpId() - unMatch boxSerial=" + boxSerial + " cmdSerial=" + me);
            return false;
        }
        return true;
    }

}
