package com.ibm.tpcrm.install.beans.config;

import com.ibm.tpcrm.install.beans.CmdRunner;
import com.ibm.tpcrm.install.beans.Command;
import com.ibm.tpcrm.install.beans.CommandEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DB2Config {

    private static final String AdminVariable = "$J(TPCRMDB2AdminID)";
    private static final String AdminPasswordVariable = "$J(TPCRMDB2AdminPasswd)";
    /**
     * Resolved and compared ignoring case; a null resolution would throw in useCloudscape.
     */
    private static final String USE_CLOUDSCAPE = "$V(RMDB_useCloudscape)";

    /**
     * Must stay in major.minor form; isDB2AboveMinLevel reads exactly two dot-separated integers
     * from it.
     */
    public static final String MIN_DB2_LEVEL = "8.1";

    // On UNIX the db2 profile ({0}) is sourced before running db2level.
    public static final Command DB2_LEVEL_CMD =
        new Command("DB2 level command", "db2level", "sh -c \". {0}; db2level\"");

    /* The DB2 installation location -- variable so we don't have to keep running db2level.exe */
    private static String db2InstallLocation = null;

    /* The DB2 level -- variable so we don't have to keep running db2level.exe */
    private static String db2Level = null;

    /* The UNIX user who runs db2 */
    private static String db2UnixUser = null;
    // would be something like /usr/IBM/db2/V8.1/cfg/db2profile
    private static String db2Profile = null;
    private static String db2InstanceUser = null;
    private static String db2InstanceHome = null;

    /**
     * The system property tpcr.db2.profile, when set, always wins over the discovered profile.
     */
    public static String getDB2Profile() {
        String profile = System.getProperty("tpcr.db2.profile");
        if (profile != null) {
            return profile;
        } else {
            return db2Profile;
        }
    }
    
    public static String getDB2InstanceUser() {
    	return db2InstanceUser;
    }
    
    public static String getDB2InstanceHome() {
    	return db2InstanceHome;
    }
    
    /**
     * Rediscovery overwrites the instance user, home and profile, but not db2UnixUser, db2Level or
     * db2InstallLocation.
     */
    public static void setDB2InstanceUser(CommandEnvironment cmdEnv, String instUser){
    	detectDB2ProfileAndUser(cmdEnv,  instUser);
    }
    
    public static final String getAdminID(CommandEnvironment cmdEnv) {
        return cmdEnv.resolve(AdminVariable);
    }

    public static final String getAdminPassword(CommandEnvironment cmdEnv) {
        return cmdEnv.resolve(AdminPasswordVariable);
    }

    public static final boolean useCloudscape(CommandEnvironment cmdEnv) {
        boolean use = cmdEnv.resolve(USE_CLOUDSCAPE).equalsIgnoreCase("true");
        
        // Cloudscape is not used when updating from version 3.1.
        if ((use) && (cmdEnv.resolve("$J(IS_UPDATE)").equalsIgnoreCase("YES")))
        {
        	// With update "YES" and previous version "3.1", the flag is overridden to false even
        	// if Cloudscape was chosen.
        	if (cmdEnv.resolve("$J(previous.version)").equals("3.1"))
    		{
        		use = false;
    		}
        }
        return (use);
    }

    public static final String getCloudscapeDB(CommandEnvironment cmdEnv) {
        return WebSphereConfig.getCSMProfileDirectory(cmdEnv) + File.separator + "database" + File.separator + "csmdb";
    }

    public static final String getDatabaseDir(CommandEnvironment cmdEnv) {
        return WebSphereConfig.getCSMProfileDirectory(cmdEnv) + File.separator + "database";
    }

    public static final boolean alreadyUsingCloudscape(CommandEnvironment cmdEnv) {
        return new File(getCloudscapeDB(cmdEnv)).exists();
    }
    /**
     * The location can still be null after discovery, if db2level failed or no absolute quoted
     * path was found.
     */
    public static final String getDB2Location(CommandEnvironment cmdEnv) {
        discoverDB2Information(cmdEnv);
        return db2InstallLocation;
    }
    /**
     * Set before the first discovery, this value stays in place unless the db2level output later
     * contains an absolute path.
     */
    public static final void setDB2Location(String db2Location) {
      db2InstallLocation = db2Location;
    }

    public static final String getDB2Level(CommandEnvironment cmdEnv) {
        discoverDB2Information(cmdEnv);
        return db2Level;
    }

    public static final String getDB2JDBCDriverLocation(CommandEnvironment cmdEnv) {
        discoverDB2Information(cmdEnv);

        if (db2InstallLocation == null)
            return null;

        return db2InstallLocation + File.separator + "java" + File.separator + "db2java.zip";
    }

    /* true if db2 is installed on this machine */
    public static final boolean isDB2Installed(CommandEnvironment cmdEnv) {
        discoverDB2Information(cmdEnv);
        // db2Level is set only when db2level output starts with DB21085I and contains a "DB2 v"
        // token, so false covers both "not installed" and "not running".
        return (db2Level != null);
    }

    /** 
     * Determine whether the minimum supported level of DB2 is installed.
     */
    public static final boolean isDB2AboveMinLevel(CommandEnvironment cmdEnv) {
        boolean rc = false;

        try {
            // Any parse failure, such as a level with no minor part, is logged and yields false.
            discoverDB2Information(cmdEnv);

            // Default is false if we can't parse.
            if (db2Level == null) {
                return false;
            }

            // Get the minimum supported DB2 version.
            StringTokenizer st = new StringTokenizer(MIN_DB2_LEVEL, ".");
            int minMajorVersion = Integer.parseInt(st.nextToken());
            int minMinorVersion = Integer.parseInt(st.nextToken());

            // Get the current DB2 version.
            StringTokenizer st2 = new StringTokenizer(db2Level, ".");
            int curMajorVersion = Integer.parseInt(st2.nextToken());
            int curMinorVersion = Integer.parseInt(st2.nextToken());

            cmdEnv.logEvent(
                cmdEnv,
                "dbg",
                "Minimum supported DB2 level: "
                    + minMajorVersion
                    + "."
                    + minMinorVersion
                    + "; Current version: "
                    + curMajorVersion
                    + "."
                    + curMinorVersion);

            // Compare the minimum supported DB2 version to the current DB2 version.         
            if ((curMajorVersion > minMajorVersion)
                || ((curMajorVersion == minMajorVersion) && (curMinorVersion >= minMinorVersion))) {
                cmdEnv.logEvent(cmdEnv, "dbg", "DB2 version checks out.");
                rc = true;
            }
            else {
                cmdEnv.logEvent(cmdEnv, "dbg", "DB2 version is below the supported level");
                rc = false;
            }
        } catch (Exception e) {
            cmdEnv.logEvent(cmdEnv, "dbg", e);
        }       
        
        cmdEnv.logEvent(cmdEnv, "dbg", "Exit: validateDB2Level() return = " + rc);
        return rc;
    }

    /**
     * Execute db2level and grab the DB2 level and DB2 location from the output.
     */
    private static final void discoverDB2Information(CommandEnvironment cmdEnv) {
        // The cache is keyed only on db2Level. If discovery fails, db2level runs again on every
        // call.
        if (db2Level != null)
            return; // do this once

        // On UNIX the profile must be known before db2level runs, since the UNIX command sources
        // it as {0}.
        if ((db2UnixUser == null) && (!OSConfig.isWindows()))
            db2UnixUser = detectDB2ProfileAndUser(cmdEnv, null);

        StringBuffer stdoutBuf = new StringBuffer();
        StringBuffer stderrBuf = new StringBuffer();
        // detectDB2ProfileAndUser sets db2Profile
        CmdRunner.exec(DB2_LEVEL_CMD, getDB2Profile(), stdoutBuf, stderrBuf, cmdEnv);

        String stdout = stdoutBuf.toString();
        if (stdout.startsWith("DB21085I") == false) { // not installed or db2 service isn't running
            cmdEnv.logEvent(cmdEnv, "dbg", "Could not figure out DB2 information.");
            return;
        }

        try {
            // parse db2level, returns:
            // DB21085I  Instance "db2inst1" uses "32" bits and DB2 code release "SQL08020" with level identifier "04080106".
            // Informational tokens are "DB2 v8.1.2.43", "s051202", "NT32103", and Fix Pack "2".

            // First find the DB2 version
            Pattern db2LevelPattern = Pattern.compile("DB2 v[\\d\\.]+");
            Matcher matcher = db2LevelPattern.matcher(stdout);
            if (matcher.find() == false) {
                cmdEnv.logEvent(cmdEnv, "err", "Could not find DB2 version in the db2level output.");
                return;
            }

            // Grab just the DB2 version, e.g. 8.1.2.43
            int dbLevelStart = matcher.start() + "DB2 v".length();
            int dbLevelEnd = matcher.end();
            String dbLevel = stdout.substring(dbLevelStart, dbLevelEnd);
            cmdEnv.logEvent(cmdEnv, "dbg", "DB2 version = " + dbLevel);
            db2Level = dbLevel;

            // Find all the quoted strings. db2LevelQuotePattern can not keep the "
            Pattern db2LevelQuotePattern = Pattern.compile("\"[^\"]*\"");
            Matcher matcher2 = db2LevelQuotePattern.matcher(stdout);
            ArrayList quoteStrings = new ArrayList();
            while (matcher2.find()) {
                String tmp = stdout.substring(matcher2.start(), matcher2.end());
                String quotes = "\"";
                // Every quote character is removed, so quoted strings are stored without their
                // delimiters.
                tmp = tmp.replaceAll(quotes, "");
                quoteStrings.add(tmp);
            }
            // Look through the quoted strings for something that looks like a DB2 install
            // location and store it in db2InstallLocation.
            for (int index = quoteStrings.size() - 1; index >= 0; index--) {
                String str = (String) quoteStrings.get(index);
                if (str.matches("(\\w:\\\\.*)|(/.*)")) { // the DB2 install location is absolute.
                    db2InstallLocation = str;
                    break;
                }
            } 

            cmdEnv.logEvent(cmdEnv, "dbg", "DB2 location = " + db2InstallLocation);

        } catch (Throwable e) {
            cmdEnv.logEvent(cmdEnv, "dbg", e);
        }
    }

    /**
     * Discovers the DB2 instance user, instance home directory and profile.
     * @return the DB2 instance user
     */
    private static String detectDB2ProfileAndUser(CommandEnvironment cmdEnv, String defDB2InstallDir) {
        cmdEnv.logEvent(cmdEnv, "dbg", "Enter: detectDB2ProfileAndUser");

        DiscoverDB2Profile dbProfile = new DiscoverDB2Profile(defDB2InstallDir);
        db2InstanceUser = dbProfile.getDB2InstUser();
        db2InstanceHome = dbProfile.getDB2HomeDir();
        db2Profile = dbProfile.getDB2Profile();

        cmdEnv.logEvent(cmdEnv, "dbg", "DB2 home directory = " + db2InstanceHome);
        cmdEnv.logEvent(cmdEnv, "dbg", "DB2 instance user = " + db2InstanceUser);
        cmdEnv.logEvent(cmdEnv, "dbg", "DB2 profile = " + db2Profile);

        cmdEnv.logEvent(cmdEnv, "dbg", "Exit: detectDB2ProfileAndUser");
        return db2InstanceUser;
    }

    /**
     * Get the db2 database manager configuration parameters.
     * @param cmdEnv
     * @return Map of db2 database manager configuration parameters
     */
    public static Map getDB2dbmconfig(CommandEnvironment cmdEnv) {
        cmdEnv.logEvent(cmdEnv, "dbg", "Enter: DB2Config.getDB2dbmconfig");

        String command = "";
        // Windows runs db2 get dbm cfg through the db2cmd path resolved from $J(db2cmd). UNIX uses
        // getdbmcfg.sh with the profile, which may be null if discovery never ran.
        if (OSConfig.isWindows()) {
        	String db2CmdPath = cmdEnv.resolve("$J(db2cmd)");
            command = '"' + db2CmdPath + '"' + " -c -w -i db2 get dbm cfg";
        } else {
            String dbProfile = getDB2Profile();
            String script = cmdEnv.resolve("$J(scriptPath)");
            command = "sh " + script + "/getdbmcfg.sh" + " " + dbProfile;
        }

        cmdEnv.logEvent(cmdEnv, "dbg", "Going to execute " + command);

        StringBuffer stdout = new StringBuffer();
        CmdRunner.exec(command, stdout, new StringBuffer(), cmdEnv);

        Map configTable = parseDB2ConfigOutput(stdout.toString(), cmdEnv);

        cmdEnv.logEvent(cmdEnv, "dbg", "Exit: DB2Config.getDB2dbmconfig");
        return configTable;
    }

    /**
     * Parse DB2 configuration command output with lines that look like:
     * <pre>
     *  Alternate collating sequence              (ALT_COLLATE) = 
     * </pre>
     * and map each parameter name in parentheses to its value.
     * @param dbConfigOutput
     * @return Map of DB2 configuration parameters
     */
    public static Map parseDB2ConfigOutput(String dbConfigOutput, CommandEnvironment cmdEnv) {
        cmdEnv.logEvent(cmdEnv, "dbg", "Enter: parseDB2ConfigOutput");
        Hashtable configTable = new Hashtable();

        StringTokenizer st = new StringTokenizer(dbConfigOutput, "\n");
        String line;
        int lineNo = 0;
        // DOTALL lets a line ending in a carriage return still match. The value is trimmed
        // afterwards, so that carriage return is dropped.
        Pattern dbConfigLineRegex = Pattern.compile(".*\\(\\S*\\)\\s*=.*", Pattern.DOTALL);
        while (st.hasMoreElements()) {
            line = st.nextToken();
            lineNo++;
            cmdEnv.logEvent(cmdEnv, "dbg", "line " + lineNo + ": " + line);

            Matcher matcher = dbConfigLineRegex.matcher(line);
            if (matcher.matches()) {
                // Splitting is at the first '=', and the name is taken between the last
                // parentheses before it. Example: "Alternate collating sequence (ALT_COLLATE) = "
                // maps ALT_COLLATE to an empty string.
                int equalsPos = line.indexOf('=');
                String value = line.substring(equalsPos + 1).trim();
                String parmSection = line.substring(0, equalsPos);
                String parmName = parmSection.substring(parmSection.lastIndexOf('(') + 1, parmSection.lastIndexOf(')'));
                cmdEnv.logEvent(cmdEnv, "dbg", "DB2 parm " + parmName + ": " + value);

                // A repeated parameter name keeps the later value. A Hashtable cannot hold null,
                // but both key and value here are always non-null substrings.
                configTable.put(parmName, value);
            }
        }

        cmdEnv.logEvent(cmdEnv, "dbg", "Exit: parseDB2ConfigOutput with configTable.size = " + configTable.size());
        return configTable;
    }

}
