/*
 * Reads a script file of ESS copy-services commands line by line and runs each one against an ESS
 * NI server, using the server's asynchronous PPRC and session services. main first loads the
 * server address, user name and an optional password from a properties file under the home
 * directory. It then connects and builds one instance holding the two services. Each tokenized
 * line goes to closeAsyncSession, removeAsyncSessionMembers or terminateAsyncPPRC according to its
 * first word. Each handler reports a bad token to standard error and returns false rather than
 * throwing, so a failed line only prints ERROR and the script carries on. At end of file or on a
 * read failure, the services are disconnected and the process exits with 0.
 */
package com.ibm.csm.migration.esscli;

import com.ibm.csm.migration.util.Utilities;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCResult;
import com.ibm.storage.ess.ni.application.results.NISessionResult;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.option.NIAsyncPPRC;
import com.ibm.storage.ess.ni.option.NIAsyncPPRCMaster;
import com.ibm.storage.ess.ni.option.NIAsyncPPRCSubordinate;
import com.ibm.storage.ess.ni.option.NISession;
import com.ibm.storage.ess.ni.option.NISessionClose;
import com.ibm.storage.ess.ni.option.NISessionMemberRemove;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIAsyncPPRCService;
import com.ibm.storage.ess.ni.services.NISessionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * An instance holds only the two service handles, so a single instance serves every command in the
 * script.
 */
public class EssMigrationCli {

    /**
     * main and the handlers compare command words and keywords without regard to case.
     * ESSCLI_ID_2105 is the only machine type that any handler accepts, both in device ids and in
     * master/subordinate pairs.
     */
    public static final String ESSCLI_OPTION_SCRIPT = "-script";
    public static final String ESSCLI_CMD_REMOVEVOL = "chsession";
    public static final String ESSCLI_CMD_CLOSESESSION = "rmsession";
    public static final String ESSCLI_CMD_TERMINATEGM = "rmgmir";
    public static final String ESSCLI_KEYWORD_LSS = "-lss";
    public static final String ESSCLI_KEYWORD_DEV = "-dev";
    public static final String ESSCLI_KEYWORD_REMOVE = "remove";
    public static final String ESSCLI_KEYWORD_SUB = "-subordinate";
    public static final String ESSCLI_ID_2105 = "2105";

    /**
     * Begins with a separator because main appends it directly to the home directory path, which
     * gives home, then properties, then essmigratecli.properties.
     */
    private static final String propertiesFileName = new StringBuffer(
            String.valueOf(File.separator)).append("properties")
            .append(File.separator).append("essmigratecli.properties")
            .toString();
    /**
     * main stops if essni.address or essni.username is missing. A missing essni.password is asked
     * for on the console instead.
     */
    private static final String PROP_ESSCLI_NI_IP = "essni.address";
    private static final String PROP_ESSCLI_NI_USERNAME = "essni.username";
    private static final String PROP_ESSCLI_NI_PASSWORD = "essni.password";

    /*
     * Services objects used to run the CLI based operations
     */
    private NIAsyncPPRCService mAsyncPPRCService = null;
    private NISessionService mSessionService = null;

    /**
     * Package-private. main creates the single instance only after connect succeeds, passing in
     * the services taken from the connected NIServices.
     */
    EssMigrationCli(final NIAsyncPPRCService asyncService,
            final NISessionService sessionService) {
        this.mAsyncPPRCService = asyncService;
        this.mSessionService = sessionService;
    }

    // ***************************************************************************//
    // The next several methods implement the supported CLI operations.
    // They all have the same prototype -- taking the tokenized command
    // from the input line as a parameter.

    /**
     *
     * Method to close a PPRC session with a given session number
     *
     * Accepts either the "-dev ... -lss ..." form or the "-lss LSS-id" form
     * of the command, then processes the Session-id.
     *
     * @param tokens
     *            - extracted/tokenized CLI command line String
     *
     * @return boolean
     *
     */
    public boolean closeAsyncSession(final String[] tokens) {
        NISessionResult result = null;
        // The close option goes to manageSession, whereas removeAsyncSessionMembers passes the
        // member-remove option to manageMemberSession.
        NISession[] closeOption = new NISession[] { NISessionClose.Option };
        String[] devinfo = null;
        String lss = null;
        String session = null;

        // Guards the minimum of four tokens needed by the short form before any index is read.
        // main already drops shorter lines, but this method is public.
        if (tokens.length < 4) {
            System.err.println("Invalid Command format found - Ignoring command");
            return false;
        }
        // Long form: rmsession, -dev, the device id, -lss, the LSS in hex and the session number.
        // Anything after the sixth token is ignored. The device id splits on '.' or '-' into three
        // parts, so X.2105-12345 gives X, type 2105 and serial 12345.
        if ((tokens.length >= 6)
                && tokens[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_DEV)
                && tokens[3].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_LSS)) {
            devinfo = tokens[2].split("[.-]");
            if (devinfo.length != 3) {
                System.err.println("Invalid ESS/LSS Format found - Ignoring command");
                return false;
            }
            if (!devinfo[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_ID_2105)) {
                System.err.println("Invalid ESS Type specified - CLI is only valid for Type 2105");
                return false;
            }
            lss = tokens[4];
            session = tokens[5];
        } else if ((tokens.length >= 4)
                && tokens[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_LSS)) {
            // Short form: the LSS follows the device id after a '/', so splitting on '.', '/' or
            // '-' must give four parts. For example, X.2105-12345/1A gives serial 12345 and LSS
            // 1A, and the session is the fourth token.
            devinfo = tokens[2].split("[./-]");
            if (devinfo.length != 4) {
                System.err.println("Invalid ESS/LSS Format found - Ignoring command");
                return false;
            }
            if (!devinfo[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_ID_2105)) {
                System.err.println("Invalid ESS Type specified - CLI is only valid for Type 2105");
                return false;
            }
            lss = devinfo[3];
            session = tokens[3];
        } else {
            System.err.println("Invalid Command format found - Ignoring command");
            return false;
        }
        // Only the serial comes from the command. The type is fixed to 2105, which was already
        // checked above.
        NIESSID ess = new NIESSID(EssMigrationCli.ESSCLI_ID_2105, "Unknown",
                devinfo[2], 0L);
        // The LSS is parsed as hex. A non-hex value is reported and the command is ignored.
        NILSSID LSS = toLSS(ess, lss);
        // toLSS has already printed the reason, so a null here simply ends the command.
        if (LSS == null) {
            return false;
        }
        NISessionID sessionID = null;
        try {
            // A non-numeric session such as abc ends the command here, while 5 yields session
            // number 5.
            sessionID = new NISessionID(64, Integer.parseInt(session));
        } catch (NumberFormatException nfe1) {
            System.err.println(new StringBuffer("Invalid Session ID specified: ")
                .append(session).append(" - Ignoring command")
                .toString());
            return false;
        } catch (NIParameterInvalidServerException nse1) {
            System.err.println("Invalid ESSNI Server Exception - Ignoring command");
            nse1.printStackTrace();
            return false;
        }
        try {
            // LSS and sessionID are both set by this point, so the catch below can name them in
            // its message. The method returns the result's isSuccessful flag, and a failure prints
            // the result's error code.
            result = mSessionService.manageSession(LSS, sessionID,
                    closeOption);
            if (result.isSuccessful()) {
                System.out.println(new StringBuffer("Successfully closed session ")
                    .append(sessionID.getSessionNumber())
                    .append(" on LSS ").append(LSS.getLSSNumber())
                    .toString());
            } else {
                System.err.println(new StringBuffer("Command Failed: Could not close session ")
                    .append(sessionID.getSessionNumber())
                    .append(" on LSS ").append(LSS.getLSSNumber())
                    .append("  Error code: ").append(result.getCode())
                    .toString());
            }
            return result.isSuccessful();
        } catch (Exception e) {
            System.err.println(new StringBuffer("Command Failed: Could not close session ")
                .append(sessionID.getSessionNumber()).append(" on LSS ")
                .append(LSS.getLSSNumber()).toString());
            e.printStackTrace(System.err);
            return false;
        }
    }

    /**
     *
     * Method to remove a volume/member from a PPRC session with a given session
     * number
     *
     * Accepts either the "-dev ... -lss ... remove" form or the
     * "-lss LSS-id ... remove" form of the command, then processes the volume
     * and the Session-id.
     *
     * @param tokens
     *            - extracted/tokenized CLI command line String
     *
     * @return boolean
     *
     */
    public boolean removeAsyncSessionMembers(final String[] tokens) {
        NISessionResult result = null;
        NISession[] removeOption = new NISession[] { NISessionMemberRemove.Option };
        String[] devinfo = null;
        String lss = null;
        String session = null;
        int vol = 0;

        // Long form needs at least ten tokens: chsession, -dev, device id, -lss, LSS, one
        // unchecked token, remove, another unchecked token, the volume and the session. The tokens
        // at positions 5 and 7 are never read, and anything past position 9 is ignored.
        if ((tokens.length >= 10)
                && tokens[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_DEV)
                && tokens[3].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_LSS)
                && tokens[6].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_REMOVE)) {
            devinfo = tokens[2].split("[.-]");
            if (devinfo.length != 3) {
                System.err.println("Invalid ESS/LSS Format found - Ignoring command");
                return false;
            }
            if (!devinfo[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_ID_2105)) {
                System.err.println("Invalid ESS Type specified - CLI is only valid for Type 2105");
                return false;
            }
            lss = tokens[4];
            // Only the last two hex digits of the volume are used, so a volume token ending in 1F
            // selects volume 31.
            Integer volumeNumber = toVolume(tokens[8]);
            if (volumeNumber == null) {
                return false;
            }
            vol = volumeNumber;
            session = tokens[9];
        } else if ((tokens.length == 8)
                && tokens[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_LSS)
                && tokens[4].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_REMOVE)) {
            // Short form must be exactly eight tokens: chsession, -lss, the device id with its
            // LSS, an unchecked token, remove, another unchecked token, the volume and the
            // session. The device id splits into four parts, as in closeAsyncSession.
            devinfo = tokens[2].split("[./-]");
            if (devinfo.length != 4) {
                System.err.println("Invalid ESS/LSS Format found - Ignoring command");
                return false;
            }
            if (!devinfo[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_ID_2105)) {
                System.err.println("Invalid ESS Type specified - CLI is only valid for Type 2105");
                return false;
            }
            lss = devinfo[3];
            Integer volumeNumber = toVolume(tokens[6]);
            if (volumeNumber == null) {
                return false;
            }
            vol = volumeNumber;
            session = tokens[7];
        } else {
            System.err.println("Invalid Command found - Ignoring command");
            return false;
        }
        NIESSID ess = new NIESSID(EssMigrationCli.ESSCLI_ID_2105, "Unknown",
                devinfo[2], 0L);
        NILSSID LSS = toLSS(ess, lss);
        if (LSS == null) {
            return false;
        }
        NISessionID sessionID = null;
        try {
            sessionID = new NISessionID(64, Integer.parseInt(session));
        } catch (NumberFormatException nfe1) {
            System.err.println(new StringBuffer("Invalid Session ID specified: ")
                .append(session).append(" - Ignoring command")
                .toString());
            return false;
        } catch (NIParameterInvalidServerException nse1) {
            System.err.println("Invalid ESSNI Server Exception - Ignoring command");
            nse1.printStackTrace();
            return false;
        }
        // The service takes an array of volumes, but each command names only one, so each loop
        // below prints a single line.
        int[] volume = new int[1];
        volume[0] = vol;
        try {
            // On failure the result's error code is printed for the volume. If the call throws,
            // the same volume, LSS and session are printed without a code, followed by the stack
            // trace.
            result = mSessionService.manageMemberSession(LSS, sessionID,
                    volume, removeOption);
            if (result.isSuccessful()) {
                for (int i = 0; i < volume.length; i++) {
                    System.out.println(new StringBuffer("Successfully removed volume ")
                        .append(volume[i])
                        .append(" on LSS ").append(LSS.getLSSNumber())
                        .append(" from session ")
                        .append(sessionID.getSessionNumber())
                        .toString());
                }
            } else {
                for (int i = 0; i < volume.length; i++) {
                    System.err.println(new StringBuffer("Command Failed: Could not remove volume ")
                        .append(volume[i])
                        .append(" on LSS ").append(LSS.getLSSNumber())
                        .append(" from session ")
                        .append(sessionID.getSessionNumber())
                        .append("  Error code: ").append(result.getCode())
                        .toString());
                }
            }
            return result.isSuccessful();
        } catch (Exception e) {
            for (int i = 0; i < volume.length; i++) {
                System.err.println(new StringBuffer("Command Failed: Could not remove volume ")
                    .append(volume[i]).append(" on LSS ")
                    .append(LSS.getLSSNumber()).append(" from session ")
                    .append(sessionID.getSessionNumber()).toString());
            }
            e.printStackTrace(System.err);
            return false;
        }
    }

    /**
     *
     * Method to terminate a PPRC session with a given session number
     *
     * First processes the optional -subordinate keyword, which if present
     * selects NIAsyncPPRCSubordinate. Then accepts either the
     * "-dev ... -lss ..." form or the "-lss LSS-id" form, followed by the
     * target Session-id. Any remaining tokens are treated as
     * "master:subordinate" pairs used as a mask for terminating the session
     * on a subset of the session members.
     *
     * @param tokens
     *            - extracted/tokenized CLI command line String
     *
     * @return boolean
     *
     */
    public boolean terminateAsyncPPRC(final String[] tokens) {
        NIAsyncPPRCResult result = null;
        NIAsyncPPRC[] options = new NIAsyncPPRC[1];
        // Master is the default role. A -subordinate keyword as the second token replaces it and
        // shifts every later index by one.
        options[0] = NIAsyncPPRCMaster.Option;
        String[] devinfo = null;
        String lss = null;
        String session = null;
        int lastToken = 0;
        int subOffset = 0;
        boolean lssIsSub = false;
        if ((tokens.length > 1)
                && tokens[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_SUB)) {
            // found -subordinate keyword
            options[0] = NIAsyncPPRCSubordinate.Option;
            // For example, rmgmir -subordinate -lss X.2105-12345/1A 5 reads the device id from
            // token 3 and the session from token 4, and any pairs start at token 5.
            subOffset = 1;
        }
        if ((tokens.length >= 6 + subOffset)
                && tokens[1 + subOffset].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_DEV)
                && tokens[3 + subOffset].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_LSS)) {
            devinfo = tokens[2 + subOffset].split("[.-]");
            if (devinfo.length != 3) {
                System.err.println("Invalid ESS/LSS Format found - Ignoring command");
                return false;
            }
            if (!devinfo[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_ID_2105)) {
                System.err.println("Invalid ESS Type specified - CLI is only valid for Type 2105");
                return false;
            }
            lss = tokens[4 + subOffset];
            session = tokens[5 + subOffset];
            // lastToken marks where the optional master/subordinate pairs begin.
            lastToken = 6 + subOffset;
            // The rmgmir scripts that csmmigrate writes name the session with -session.
            if (session.equalsIgnoreCase("-session") && tokens.length > lastToken) {
                // Takes the session from the token after -session and moves the start of the pairs
                // past it. For example, rmgmir -dev X.2105-12345 -lss 1A -session 5 gives session
                // 5, and pairs would start at token 7.
                session = tokens[lastToken++];
            }
        } else if ((tokens.length >= 4 + subOffset)
                && tokens[1 + subOffset].equalsIgnoreCase(EssMigrationCli.ESSCLI_KEYWORD_LSS)) {
            devinfo = tokens[2 + subOffset].split("[./-]");
            if (devinfo.length != 4) {
                System.err.println("Invalid ESS/LSS Format found - Ignoring command");
                return false;
            }
            if (!devinfo[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_ID_2105)) {
                System.err.println("Invalid ESS Type specified - CLI is only valid for Type 2105");
                return false;
            }
            lss = devinfo[3];
            session = tokens[3 + subOffset];
            // The short form has no -session handling, so the pairs start right after the session
            // token.
            lastToken = 4 + subOffset;
        } else {
            System.err.println("Invalid Command format found - Ignoring command");
            return false;
        }
        NIESSID masterESS = new NIESSID(EssMigrationCli.ESSCLI_ID_2105,
                "Unknown", devinfo[2], 0L);
        NILSSID masterLSS = toLSS(masterESS, lss);
        if (masterLSS == null) {
            return false;
        }
        NISessionID sessionID = null;
        try {
            sessionID = new NISessionID(64, Integer.parseInt(session));
        } catch (NumberFormatException nfe1) {
            System.err.println(new StringBuffer("Invalid Session ID specified: ")
                .append(session).append(" - Ignoring command")
                .toString());
            return false;
        } catch (NIParameterInvalidServerException nse1) {
            System.err.println("Invalid ESSNI Server Exception - Ignoring command");
            nse1.printStackTrace();
            return false;
        }

        // Parse and process any master/subordinate pairs for partial session terminate
        ArrayList msList = new ArrayList();
        // Each pair must split on '.', '/', ':' or '-' into at least eight parts. Parts 1, 2 and 3
        // are the master type, serial and LSS, and parts 5, 6 and 7 are the same for the
        // subordinate. For example, "X.2105-111/10:X.2105-222/20" fits this layout. Bad pairs are
        // skipped and the command continues, as is a pair with a non-hex LSS.
        if (tokens.length > lastToken) {
            // Each remaining token is read as one pair. A rejected pair does not change the return
            // value, which depends only on the service call.
            for (int i = lastToken; i < tokens.length; i++) {
                String[] msTokens = tokens[i].split("[./:-]");
                // Parts 3 and 7 are checked as hex before any parsing, so the parseInt calls below
                // cannot throw for a pair that passes this test.
                if (msTokens.length < 8 || !msTokens[3].matches("[0-9a-fA-F]+")
                        || !msTokens[7].matches("[0-9a-fA-F]+")) {
                    System.err.println("Invalid Master/Subordinate Pair specified - Ignoring pair");
                } else if (msTokens[1].equalsIgnoreCase(EssMigrationCli.ESSCLI_ID_2105)
                        && msTokens[5].equalsIgnoreCase(EssMigrationCli.ESSCLI_ID_2105)) {
                    // Both sides must be type 2105, and only the serials and LSS numbers come from
                    // the pair. For example, LSS 10 read as hex becomes 16.
                    NIESSID mESS = new NIESSID(EssMigrationCli.ESSCLI_ID_2105,
                            "Unknown", msTokens[2], 0L);
                    NILSSID mLSS = new NILSSID(mESS, Integer.parseInt(
                            msTokens[3], 16), -1);
                    NIESSID sESS = new NIESSID(EssMigrationCli.ESSCLI_ID_2105,
                            "Unknown", msTokens[6], 0L);
                    NILSSID sLSS = new NILSSID(sESS, Integer.parseInt(
                            msTokens[7], 16), -1);
                    NIResourceIDPair rp = new NIResourceIDPair(mLSS, sLSS);
                    msList.add(rp);
                } else {
                    System.err.println("Invalid ESS Type specified in Master/Subordinate pair - Ignoring pair");
                }
            }
        }
        NIResourceIDPair[] msAssoc = null;
        // When no pair was valid, the service receives null rather than an empty array.
        if (msList.size() > 0) {
            msAssoc = (NIResourceIDPair[]) msList
                    .toArray(new NIResourceIDPair[msList.size()]);
        }
        try {
            // On success, the printed lines say termination is under way rather than finished, and
            // tell the operator to confirm it before starting a new session.
            result = mAsyncPPRCService.terminateAsyncPPRC(sessionID,
                    masterLSS, msAssoc, options);
            if (result.isSuccessful()) {
                System.out.println(new StringBuffer("Terminating session ")
                        .append(sessionID.getSessionNumber()).toString());
                System.out.println("Confirm session has terminated before starting new session via IBM TotalStorage Productivity Center for Replication");
            } else {
                System.err.println(new StringBuffer("Command Failed: Could not terminate session ")
                    .append(sessionID.getSessionNumber())
                    .append("  Error code: ").append(result.getCode())
                    .toString());
            }
            return result.isSuccessful();
        } catch (Exception e) {
            System.err.println(new StringBuffer("Command Failed: Could not terminate session ")
                .append(sessionID.getSessionNumber())
                .toString());
            e.printStackTrace(System.err);
            return false;
        }
    }

    /**
     * The LSS of a command, parsed as hex. A non-hex value is reported and null is returned, so
     * the command is ignored.
     */
    private static NILSSID toLSS(final NIESSID ess, final String lss) {
        try {
            // Read as hex, so 1A gives LSS 26 and 10 gives 16, while 1G fails and returns null.
            return new NILSSID(ess, Integer.parseInt(lss, 16), -1);
        } catch (NumberFormatException nfe0) {
            System.err.println(new StringBuffer("Invalid LSS specified: ")
                .append(lss).append(" - Ignoring command")
                .toString());
            return null;
        }
    }

    /**
     * The volume of a command, by trimVolume. A value it cannot read is reported and null is
     * returned, so the command is ignored.
     */
    private static Integer toVolume(final String volume) {
        try {
            // Catches RuntimeException, so a non-hex ending, a single-character value that is too
            // short for substring, or null all come back as null.
            return EssMigrationCli.trimVolume(volume);
        } catch (RuntimeException re) {
            System.err.println(new StringBuffer("Invalid Volume specified: ")
                .append(volume).append(" - Ignoring command")
                .toString());
            return null;
        }
    }

    /**
     *
     * Method to extract a volume number from the last two hex digits of a
     * fully-qualified volume serial
     *
     * @param volume
     *            - volume serial to convert to an integer value
     *
     * @return integer
     *
     */
    public static int trimVolume(final String volume) {
        // Only the last two characters are read, so 0123AB gives hex AB, which is 171, and the
        // prefix is ignored. Fewer than two characters throws StringIndexOutOfBoundsException.
        return Integer.parseInt(volume.substring(volume.length() - 2), 16);
    }

    /**
     *
     * Method to release/free resources held by the Services object and then
     * exit the client application with a return code 0.
     *
     * @param services
     *            - the NIServices object to release resources from
     *
     */
    public static void exitAll(final NIServices services) {
        // Exits with 0 even when commands have failed. main reaches this only after the script
        // loop ends.
        services.disconnect();
        System.exit(0);
    }

    /**
     *
     * main() code for NI script-based CLI driver application Requires a text
     * file that lists the combined CLI commands in the order that they are to
     * be executed
     *
     *
     */

    public static void main(final String[] args) {
        // Check arguments
        if ((args.length != 2) || !args[0].equalsIgnoreCase(EssMigrationCli.ESSCLI_OPTION_SCRIPT)) {
            // Requires exactly two arguments, -script in any case followed by a file name.
            // Otherwise main returns before any connection is made.
            System.err.println("Invalid options - Usage: essmigratecli -script <filename>");
            return;
        }
        // Open up the script file that lists the commands for processing
        LineNumberReader reader = null;
        try {
            // The script is opened before the properties are read, so a missing script is reported
            // first.
            reader = new LineNumberReader(new FileReader(args[1]));
        } catch (FileNotFoundException e) {
            System.err.println(new StringBuffer("Could not open file ")
                .append(args[1]).append(": File not Found.")
                .toString());
            return;
        }
        // Read properties file for startup details
        Properties niProperties = null;
        String niIP = null;
        String niUname = null;
        String niPword = null;
        String filepath = new StringBuffer(String.valueOf(Utilities.getHomeDir()))
                .append(EssMigrationCli.propertiesFileName).toString();
        try {
            niProperties = new Properties();
            niProperties.load(new FileInputStream(filepath));
            niIP = niProperties.getProperty(EssMigrationCli.PROP_ESSCLI_NI_IP);
            niUname = niProperties.getProperty(EssMigrationCli.PROP_ESSCLI_NI_USERNAME);
            niPword = niProperties.getProperty(EssMigrationCli.PROP_ESSCLI_NI_PASSWORD);
            if (niIP == null || niUname == null) {
                System.err.println("Invalid properties file. Required fields are essni.address and essni.username");
                return;
            }
            if (niPword == null) {
                System.out.println("No entry for essni password found in properties file.");
                // Repeats the prompt for as long as reading the password throws. The value that is
                // finally read is then trimmed.
                while (niPword == null) {
                    try {
                        System.out.println("Please enter the essni password: ");
                        niPword = String.valueOf(PwField.getPassword(
                                System.in, ""));
                    } catch (Exception ioe) {
                        niPword = null;
                    }
                }
                niPword = niPword.trim();
            }
        } catch (FileNotFoundException e2) {
            System.err.println(new StringBuffer("Could not find properties file ")
                .append(filepath).toString());
            return;
        } catch (IOException e2) {
            System.err.println(new StringBuffer("Error occurred while processing properties file ")
                .append(filepath).toString());
            return;
        }

        EssMigrationCli eni;
        NIServices niServices;
        try {
            // Resolving the address can fail here with UnknownHostException. The connection itself
            // is made in the next block.
            NIServicesInfo essniServer = new NIServicesInfo(InetAddress
                    .getByName(niIP));
            NIAuthenticationInfo essniSecurity = new NIAuthenticationInfo(
                    niUname, niPword);
            niServices = new NIServices(essniServer, essniSecurity);

            eni = null;
        } catch (UnknownHostException uhe) {
            System.err.println("Could not connect to ESSNI Server - Server address is unknown");
            return;
        }
        try {
            // Connect to ESS NI server and get the Async PPRC and session
            // services used by the CLI methods
            System.out.println("Connecting to NI server ...");
            // An unavailable server or a failed authentication ends the process with exit code 0,
            // so eni is set whenever the loop below is reached.
            niServices.connect();
            System.out.println("Connected to primary NI server!");

            eni = new EssMigrationCli(niServices.getAsyncPPRCService(),
                    niServices.getSessionService());
        } catch (NIUnavailableServerException use) {
            System.err.println("Could not connect to ESSNI Server - Server unavailable");
            System.exit(0);
        } catch (NIAuthenticationFailureException afe) {
            System.err.println("Could not connect to ESSNI Server - Authentication failure");
            System.exit(0);
        }

        // Main loop -- read in commands and process. Will exit at end-of-file or
        // on an IO failure.
        String line = null;
        boolean rv;
        try {
            // Each line is trimmed, echoed and split on runs of white space. A blank line becomes
            // one empty token and prints Invalid.
            while ((line = reader.readLine()) != null) {
                // Trim line of leading and trailing white space and then
                // tokenize
                line = line.trim();
                System.out.println(line); // echo the command being processed
                String[] tokens = line.split("\\s+");
                // Parse the input to be sure this is a valid command.
                if (tokens.length < 4) {
                    System.out.println("  Invalid");
                } else {
                    // Parse the input to identify which method to invoke
                    if (tokens[0].equalsIgnoreCase(EssMigrationCli.ESSCLI_CMD_REMOVEVOL)) {
                        System.out.println("  Remove Volume");
                        rv = eni.removeAsyncSessionMembers(tokens);
                        if (!rv) {
                            System.out.println("ERROR");
                        }
                    } else if (tokens[0].equalsIgnoreCase(EssMigrationCli.ESSCLI_CMD_CLOSESESSION)) {
                        System.out.println("  Close Session");
                        rv = eni.closeAsyncSession(tokens);
                        if (!rv) {
                            System.out.println("ERROR");
                        }
                    } else if (tokens[0].equalsIgnoreCase(EssMigrationCli.ESSCLI_CMD_TERMINATEGM)) {
                        System.out.println("  Terminate GM");
                        rv = eni.terminateAsyncPPRC(tokens);
                        if (!rv) {
                            System.out.println("ERROR");
                        }
                    } else {
                        System.out.println(new StringBuffer("Skipping: ")
                                .append(line).toString());
                    }
                }
            }
        } catch (IOException e) {
            // An IO failure stops reading but still falls through to the disconnect and exit
            // below.
            System.err.println("Could not parse input file - IO Failure");
            e.printStackTrace();
        }

        // Let's be polite and disconnect and otherwise end on our terms
        EssMigrationCli.exitAll(niServices);
    }
}
