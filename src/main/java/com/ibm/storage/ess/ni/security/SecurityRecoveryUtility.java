package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.security.common.NIRecoveryToolPacket;

import java.util.Iterator;
import java.util.Vector;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;

/**
 * Command line utility that asks the ESSNI server to synchronize, reset or
 * terminate, or lists the user accounts stored in the security database.
 */

public class SecurityRecoveryUtility {
    private static final int MAX_NUMBER_OF_REQUESTS = 3;

    private boolean isESSNIAvailable = false;
    private boolean isParametersValid = false;

    private NIConnectionManager connManager = null;
    private int[] requests = null;
    private Vector invalidParams = new Vector();

    NISecurityDatabaseManager databaseManager = null;
    NISecurityDatabaseHelper dbHelper = null;

    /**
     * Constructs a SecurityRecoveryUtility object. The constructor first
     * determines whether the NIServer is available. If the server is available,
     * the requested commands are sent to NIServer. If NIServer is not
     * available, a reset is performed directly on the database and the other
     * commands are reported as failed. A message is displayed to indicate
     * whether the operation was a success or failure.
     * 
     * @param argument the command line arguments
     */
    public SecurityRecoveryUtility(String argument[]) {

        // create the proper number of request array elements
        requests = new int[argument.length];

        // if -l was specified, read from database and dump
        // contents, otherwise returns false.
        boolean usersDisplayed = handleUserQuery(argument);
        // With -l the list or an error was already printed; nothing is sent to the server and no
        // command runs.
        if (usersDisplayed) {
            return;
        }

        isParametersValid = verifyAndSetupParmeters(argument);
        if (!isParametersValid) {
            for (int i = 0; i < invalidParams.size(); i++) {
                System.out
                        .println("SecurityRecoveryUtility: Not a recognized argument: "
                                + (String) invalidParams.get(i));
            }

            System.out.println("Usage: [-s] Synchronize, [-r] Reset, [-t] terminate, " +
            		"[-l] list users");
            // Invalid arguments end the process with status 1 before any connection is tried.
            System.exit(1);
        }

        // now, create a socket and send a request to the ESS NI server
        connManager = new NIConnectionManager();
        // If no client socket can be made, the server is taken as down and the local fallback
        // below runs.
        isESSNIAvailable = connManager.createClientSocket();

        if (isESSNIAvailable) {

            // The count goes first because the listener sizes its read loop from it.
            connManager.writeNumberOfPacketsToExpect(requests.length);

            for (int i = 0; i < requests.length; i++) {
                // The request code travels in the data field; the response field stays INVALID
                // until the listener answers.
                connManager.writePacket(new NIRecoveryToolPacket(NIRecoveryToolPacket.REQUEST_TYPE, requests[i], NIRecoveryToolPacket.INVALID));
            }

            // One response is read per request sent; data 0 means success, and the type names the
            // command.
            for (int i = 0; i < requests.length; i++) {

                NIRecoveryToolPacket responsePacket = connManager.readPacket();

                if (responsePacket.getResponseData() == 0) {
                    if (responsePacket.getResponseType() == 2) {
                        System.out
                                .println("SecurityRecoveryUtility: Reset command was successful");
                    } else if (responsePacket.getResponseType() == 4) {
                        System.out
                                .println("SecurityRecoveryUtility: Termination command was successful");
                    } else {
                        // Type 3 and any other successful type are reported as synchronization.
                        System.out
                                .println("SecurityRecoveryUtility: Synchronization command was successful");
                    }
                } else if (responsePacket.getResponseData() == NISecurityResult.REASON_SYNCHRONIZATION_ON_DS6000) {
                    // This refusal is reported but does not end the process, so later responses
                    // are still read.
                    System.out
                            .println("SecurityRecoveryUtility: Synchronization command is not allowed on DS6000, return code = "
                                    + Integer.toHexString(responsePacket.getResponseData()));
                } else {
                    if (responsePacket.getResponseType() == 2) {
                        System.out
                                .println("SecurityRecoveryUtility: Reset command failed, return code = "
                                        + Integer.toHexString(responsePacket.getResponseData()));
                    } else {
                        System.out
                                .println("SecurityRecoveryUtility: Synchronization command failed, return code = "
                                        + Integer.toHexString(responsePacket.getResponseData()));
                    }

                    // The first failure exits with status 1 and leaves the remaining responses
                    // unread.
                    System.exit(1);
                }
            }

        } else {
            // server unavailable: reset locally, report failure for the other commands
            for (int i = 0; i < argument.length; i++) {
                // Only a reset can run without the server. It writes an account named admin in
                // group Administrator, inserting it when absent and updating it otherwise.
                if (argument[i].equals("-r")) {
                    databaseManager = NISecurityDatabaseManager.getDatabaseManager();
                    dbHelper = NISecurityDatabaseManager.getDatabaseHelper();
                    NIUserAccount admin = NIResourceFactory.newUserAccount("admin","admin",new String[]{"Administrator"});
                    int returnCode=0;
                    
                    // check for current admin in table
                    if (dbHelper.getUserAccount(admin.getName())==null){
                        returnCode = dbHelper.insertUserAccount(admin);
                    } else {
                        returnCode = dbHelper.updateUserAccount(admin.getName(),admin);
                    }
                    // 0 is success; any other code is printed in hex, e.g. 16 gives "10", and
                    // exits with status 1.
                    if (returnCode == 0) {
                        System.out
                                .println("SecurityRecoveryUtility: Reset successful.");
                    } else {
                        System.out
                                .println("SecurityRecoveryUtility: Reset failed, return code = "
                                        + Integer.toHexString(returnCode));
                        System.exit(1);
                    }
                } else if (argument[i].equals("-t")) {
                    // Arguments run in order, so a reset listed before this one has already been
                    // applied when the process exits.
                    System.out
                            .println("SecurityRecoveryUtility: Termination failed, ESSNI server is either already down or unavailable");
                    System.exit(1);
                } else {
                    // -s, the only other accepted argument, needs the server and fails here with
                    // status 1.
                    System.out
                            .println("SecurityRecoveryUtility: Synchronizaton failed, ESSNI server not available");
                    System.exit(1);
                }

            }
        }
        
    }

    /*
     * Determine whether the -l option was selected.
     * Display the database contents of the
     * user_account table if requested, or the usage
     * statement if more than one option specified.
     * Return true if the -l option was given, and false otherwise.
     */
    private boolean handleUserQuery(String[] args) {

        // find -l flag in option set.
        boolean isListRequested = false;
        int numberOfParametersPassed = args.length;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-l")) {
                isListRequested = true;
                break;
            }
        }
        //  check for illegal options.
        if (isListRequested && numberOfParametersPassed != 1) {
            System.out
                    .println("SecurityRecoveryUtility: -l option not compatable with any other option.");
            // Returning true makes the constructor stop, so -l combined with other options runs
            // nothing.
            return true;
        }

        // cycle through the user_account table, displaying all entries
        if (isListRequested) {
            // Listing reads the database directly; the server is not contacted.
            databaseManager = NISecurityDatabaseManager.getDatabaseManager();
            dbHelper = NISecurityDatabaseManager.getDatabaseHelper();
            Vector allUsers = dbHelper.getAllUserAccounts();
            // print each entry
            for (Iterator iter = allUsers.iterator(); iter.hasNext();) {
                NIUserAccount userAccount = (NIUserAccount) iter.next();
                System.out.println("Username = " + userAccount.getName());
                System.out.println("  LastAuthenticatedDate = "
                        + userAccount.getLastAuthenticatedDate());
                System.out.println("  NumFailedLogins = "
                        + userAccount.getNumFailedLogins());
                System.out.println("  PasswordChangedDate = "
                        + userAccount.getPasswordChangedDate());
                System.out.println("  isAccountLocked = "
                        + userAccount.isAccountLocked());
                System.out.print("  UserGroups = [");
                String[] progs = userAccount.getUserGroups();
                for (int j = 0; j < progs.length; j++) {
                    System.out.print(progs[j]);
                    // A comma separates groups with none after the last, e.g. [a, b].
                    System.out.print(((j < progs.length - 1) ? ", " : ""));
                }
                System.out.println("]");
            }
        }

        // return the users displayed.
        return isListRequested;
    }

    /**
     * The method requires that one to three arguments be passed. Each argument
     * can be -r, -s, or -t, and -t cannot be combined with other arguments.
     * The commands are stored in the request array in the order given.
     * @return boolean
     */
    private boolean verifyAndSetupParmeters(String argument[]) {

        // Every argument is checked, so all unrecognized ones are collected for the caller to
        // print.
        boolean isOkay = true;

        // there must be 1, 2 or 3 parameters
        if (argument.length > 3 || argument.length==0) {
            System.out.println("SecurityRecoveryUtility: Specify one or two arguments");
            return false;
        }

        for (int i = 0; i < argument.length; i++) {
            if (argument[i].equals("-r")) {
                // Codes match the response types the constructor checks: 2 reset, 3 synchronize, 4
                // terminate.
                requests[i] = 2;
            } else if (argument[i].equals("-s")) {
                requests[i] = 3;
            } else if (argument[i].equals("-t")) {
                // -t must stand alone, e.g. "-s -t" fails here.
                if (argument.length != 1) {
                    System.out.println("SecurityRecoveryUtility: Do not specify the termiante flag, with other flags");
                    // Returns without adding to invalidParams, so -t is not listed as
                    // unrecognized.
                    return false;
                }
                requests[i] = 4;
            } else {
                invalidParams.add(argument[i]);
                isOkay = false;
            }
        }
        return isOkay;
    }

    public static void main(String argument[]) {
        // The process ends with status 0 unless a failure path calls System.exit(1).
        new SecurityRecoveryUtility(argument);
    }
}
