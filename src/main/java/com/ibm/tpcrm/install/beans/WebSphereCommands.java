/*
 * Builds, once at class load, the fixed WebSphere command lines the installer runs: installing
 * eWAS, creating the CSM profile, upgrade migration, adding and removing the Windows service,
 * starting, stopping and querying the server, and wsadmin and password-encoding calls. Each
 * Command gets a description, a Windows form with quoted paths and backslashes, and a UNIX form
 * with unquoted paths and slashes, or null where only a Windows form is given. Tokens such as
 * $P(absoluteInstallLocation) and $J(...) stay as literal text here and are not expanded by this
 * class.
 */
package com.ibm.tpcrm.install.beans;

public final class WebSphereCommands {

    /**
     * The four root strings are read while the static commands below are built, so reassigning
     * them later leaves every Command already constructed unchanged.
     */
    public static String eWAS_ROOT_WINDOWS = "$P(absoluteInstallLocation)\\eWAS";
    public static String eWAS_ROOT_UNIX = "$P(absoluteInstallLocation)/eWAS";
    /**
     * These roots point at the WAS directory, which the Bobcat and upgrade commands use in place
     * of the eWAS root.
     */
    protected static String BOBCAT_ROOT_WINDOWS = "$P(absoluteInstallLocation)\\WAS";
    protected static String BOBCAT_ROOT_UNIX = "$P(absoluteInstallLocation)/WAS";

    public static final Command Install =
        new Command(
            "Install eWAS",
            "\"$J(WASBinSource)\" -installRoot \"" + eWAS_ROOT_WINDOWS + "\"",
            "$J(WASBinSource) -installRoot " + eWAS_ROOT_UNIX);

    /**
     * Creates profile CSM under eWAS\profiles\CSM with node and cell DefaultNode and server
     * server1; the service, start, stop, status, wsadmin and encoder commands below hardcode that
     * same profile path and server name, so they must change together.
     */
    public static final Command CreateDeafultProfile =
        new Command(
            "Create Default Profile",
            "\""
                + eWAS_ROOT_WINDOWS
                + "\\bin\\manageprofiles.bat\" -create "
                + "-templatePath \""
                + eWAS_ROOT_WINDOWS
                + "\\profileTemplates\\default\" "
                + "-profileName CSM "
                + "-profilePath \""
                + eWAS_ROOT_WINDOWS
                + "\\profiles\\CSM\" "
                + "-nodeName DefaultNode "
                + "-cellName DefaultNode "
                + "-hostName localhost "
                + "-isDefault "
                + "-portsFile \""
                + eWAS_ROOT_WINDOWS
                + "\\profileTemplates\\default\\actions\\portsUpdate\\portdef.props\" "
                + "-serverName server1",
            eWAS_ROOT_UNIX
                + "/bin/manageprofiles.sh -create "
                + "-templatePath "
                + eWAS_ROOT_UNIX
                + "/profileTemplates/default "
                + "-profileName CSM "
                + "-profilePath "
                + eWAS_ROOT_UNIX
                + "/profiles/CSM "
                + "-nodeName DefaultNode "
                + "-cellName DefaultNode "
                + "-hostName localhost "
                + "-isDefault "
                + "-portsFile "
                + eWAS_ROOT_UNIX
                + "/profileTemplates/default/actions/portsUpdate/portdef.props "
                + "-serverName server1");

    /**
     * Both forms pass the backup directory WAS/eWASPreUpgrade and then the WAS root;
     * PerformPostUpgrade reads from that same directory, so it has to run after this one.
     */
    public static final Command PerformPreUpgrade =
        new Command(
            "WAS PreUpgrade",
            "\""
                + eWAS_ROOT_WINDOWS
                + "\\bin\\WASPreUpgrade.bat\" \""
                + BOBCAT_ROOT_WINDOWS
                + "\\eWASPreUpgrade\" \""
                + BOBCAT_ROOT_WINDOWS
                + "\"",
            eWAS_ROOT_UNIX
                + "/bin/WASPreUpgrade.sh "
                + BOBCAT_ROOT_UNIX
                + "/eWASPreUpgrade "
                + BOBCAT_ROOT_UNIX);

    public static final Command PerformPostUpgrade =
        new Command(
            "WAS PostUpgrade",
            "\""
                + eWAS_ROOT_WINDOWS
                + "\\bin\\WASPostUpgrade.bat\" \""
                + BOBCAT_ROOT_WINDOWS
                + "\\eWASPreUpgrade\"",
            eWAS_ROOT_UNIX + "/bin/WASPostUpgrade.sh " + BOBCAT_ROOT_UNIX + "/eWASPreUpgrade");

    /**
     * Windows only, with no UNIX form; removes the service named CSM using eWAS's WASService.exe,
     * while RemoveBobcatWindowsService removes the same name using the binary under the WAS root.
     */
    public static final Command RemoveWindowsService =
        new Command("Uninstall WAS Service", "\"" + eWAS_ROOT_WINDOWS + "\\bin\\WASService.exe\" -remove CSM", null);

    public static final Command RemoveBobcatWindowsService =
        new Command(
            "Uninstall WAS Service",
            "\"" + BOBCAT_ROOT_WINDOWS + "\\bin\\WASService.exe\" -remove CSM",
            null);

    /**
     * Registers service CSM for server1 with the CSM profile and eWAS home, started automatically;
     * the name matches the one the two remove commands take off.
     */
    public static final Command InstallWindowsService =
        new Command(
            "Installing WAS Service",
            "\""
                + eWAS_ROOT_WINDOWS
                + "\\bin\\WASService.exe\" -add CSM -servername server1 -profilePath \""
                + eWAS_ROOT_WINDOWS
                + "\\profiles\\CSM\" "
                + "-wasHome \""
                + eWAS_ROOT_WINDOWS
                + "\" -startType automatic",
            null);

    public static final Command StopServer =
        new Command(
            "Stopping Server",
            "\"" + eWAS_ROOT_WINDOWS + "\\profiles\\CSM\\bin\\stopServer.bat\" server1",
            eWAS_ROOT_UNIX + "/profiles/CSM/bin/stopServer.sh server1");

    public static final Command StartServer =
        new Command(
            "Starting Server",
            "\"" + eWAS_ROOT_WINDOWS + "\\profiles\\CSM\\bin\\startServer.bat\" server1",
            eWAS_ROOT_UNIX + "/profiles/CSM/bin/startServer.sh server1");

    public static final Command ServerStatus =
        new Command(
            "Querying status of Server",
            "\"" + eWAS_ROOT_WINDOWS + "\\profiles\\CSM\\bin\\serverStatus.bat\" server1",
            eWAS_ROOT_UNIX + "/profiles/CSM/bin/serverStatus.sh server1");

    /**
     * The Bobcat stop and status commands add -username and -password from the same $J tokens that
     * DB2Config resolves as the DB2 admin ID and password.
     */
    public static final Command StopBobcatServer = new Command(
	    "Stopping Bobcat server", "\"" + BOBCAT_ROOT_WINDOWS
	        + "\\profiles\\CSM\\bin\\stopServer.bat\" server1 -username $J(TPCRMDB2AdminID) -password $J(TPCRMDB2AdminPasswd)",
	    BOBCAT_ROOT_UNIX + "/profiles/CSM/bin/stopServer.sh server1 -username $J(TPCRMDB2AdminID) -password $J(TPCRMDB2AdminPasswd)");

    public static final Command BobcatServerStatus =
		new Command(
		    "Querying status of bobcat server", "\"" + BOBCAT_ROOT_WINDOWS
		        + "\\profiles\\CSM\\bin\\serverStatus.bat\" server1 -username $J(TPCRMDB2AdminID) -password $J(TPCRMDB2AdminPasswd)",
		    BOBCAT_ROOT_UNIX + "/profiles/CSM/bin/serverStatus.sh server1 -username $J(TPCRMDB2AdminID) -password $J(TPCRMDB2AdminPasswd)");

    /**
     * -conntype NONE runs wsadmin without connecting to a running server; {0} is a positional slot
     * that sits inside double quotes after -c in both forms.
     */
    public static final Command RunAdminTaskCommand =
		new Command(
		    "Running AdminTask command...",
		    "\"" + eWAS_ROOT_WINDOWS + "\\profiles\\CSM\\bin\\wsadmin.bat\" -conntype NONE -c \"{0}\"",
		    eWAS_ROOT_UNIX + "/profiles/CSM/bin/wsadmin.sh -conntype NONE -c \"{0}\"");

    /**
     * Only the Windows form quotes {0} and adds -noBackup; the UNIX form passes {0} and {1} bare.
     */
    public static final Command EncodePropertiesFile =
		new Command(
		    "Encoding properties file...",
		    "\""
		        + eWAS_ROOT_WINDOWS
		        + "\\profiles\\CSM\\bin\\PropFilePasswordEncoder.bat\" \"{0}\" {1} -noBackup",
		    eWAS_ROOT_UNIX + "/profiles/CSM/bin/PropFilePasswordEncoder.sh {0} {1}");

    /**
     * Differs from BobcatDiscoverDBInstance only in the root: this runs the script file {0}
     * through eWAS's CSM profile, the other through the WAS root's.
     */
    public static final Command DiscoverDBInstance =
		new Command(
		    "Discover DB2 instance name from WAS datasource.",
		    "\"" + eWAS_ROOT_WINDOWS + "\\profiles\\CSM\\bin\\wsadmin.bat\" -conntype NONE -f {0}",
		    eWAS_ROOT_UNIX + "/profiles/CSM/bin/wsadmin.sh -conntype NONE -f {0}");

    public static final Command BobcatDiscoverDBInstance =
		new Command(
		    "Discover DB2 instance name from WAS datasource.",
		    "\"" + BOBCAT_ROOT_WINDOWS + "\\profiles\\CSM\\bin\\wsadmin.bat\" -conntype NONE -f {0}",
		    BOBCAT_ROOT_UNIX + "/profiles/CSM/bin/wsadmin.sh -conntype NONE -f {0}");

    /**
     * Jacl $AdminTask strings for server1 on DefaultNode, matching the names CreateDeafultProfile
     * sets.
     */
    public static class AdminTaskCommands {
        private static final int InitialHeapSizeMB = 512;
        private static final int MaximumHeapSizeMB = 1024;

        /**
         * Heap sizes are in megabytes and are concatenated as plain numbers, giving
         * "-initialHeapSize 512 -maximumHeapSize 1024".
         */
        public static final String SetJVMProperties =
            "$AdminTask setJVMProperties {-serverName server1 -nodeName DefaultNode -initialHeapSize "
                + InitialHeapSizeMB
                + " -maximumHeapSize "
                + MaximumHeapSizeMB
                + "}";
        public static final String ShowJVMProperties =
            "$AdminTask showJVMProperties {-serverName server1 -nodeName DefaultNode}";
    }
}
