/*
 * Maps each host type to a row of five strings: type name, description, port profile label,
 * address discovery mode and block size. The INDEX_ host constants give row numbers and the INDEX_
 * field constants give column numbers, and getHostInfo reads one cell by those two. When the class
 * loads, a static block collects the usable port profile labels into PORT_PROFILES. Every member
 * is static, so callers use the class without making an instance.
 */
package com.ibm.storage.ess.ni.constants;

import java.io.Serializable;
import java.util.Vector;

/**
 *
 * <p>Description: This class attempts to reconcile some difference in the host
 * types between the external interface and other objects used in
 * the constraint checking code here in the NI.
 * We need a single point of reference when things have to match up
 * between CC operations and internal NI structures.
 * </p>
 *
 */
public class NIHostConstants  implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as the text "-1" so it can fill the numeric columns of rows that have no real
	 * discovery mode or block size.
	 */
	public final static String INVALID_NUMBER = String.valueOf(-1);
    public final static String INVALID_PORT_PROFILE = "XXXXX";

    /**
     * These four values overlap as text ("0" and "1" appear twice), so a cell should only be
     * compared against the constants meant for its own column.
     */
    public final static String REPORT_LUN = String.valueOf(0);
    public final static String LUN_POLLING = String.valueOf(1);

    public final static String BLOCK_512 = String.valueOf(0);
    public final static String BLOCK_520 = String.valueOf(1);

    /**
     * Counts only rows 0 through 26; the table has 28 rows, and the Unknown row at INDEX_UNKNOWN
     * (27) lies outside this count. That is why the static loop below never reaches it.
     */
    public final static int MAX_HOST_TYPES = 27;
    public final static int MAX_PORT_PROFILES = 25;

    /**
     * Each value is the row position of that host type in contents, so the order here must match
     * the table's order.
     */
    public final static int INDEX_pSeries = 0;
    public final static int INDEX_pLinux = 1;
    public final static int INDEX_iSeries = 2;
    public final static int INDEX_iLinux = 3;
    public final static int INDEX_zLinux = 4;
    public final static int INDEX_Sun = 5;
    public final static int INDEX_Fujitsu = 6;
    public final static int INDEX_Hp = 7;
    public final static int INDEX_HpTru64 = 8;
    public final static int INDEX_HpVms = 9;
    public final static int INDEX_SGI = 10;
    public final static int INDEX_AMDLinuxRHEL = 11;
    public final static int INDEX_AMDLinuxSuse = 12;
    public final static int INDEX_AppleOSX = 13;
    public final static int INDEX_LinuxRHEL = 14;
    public final static int INDEX_LinuxSuse = 15;
    public final static int INDEX_LinuxRF = 16;
    public final static int INDEX_LinuxDT = 17;
    public final static int INDEX_Win2000 = 18;
    public final static int INDEX_Win2003 = 19;
    public final static int INDEX_Novell = 20;
    public final static int INDEX_VMWare = 21;
    public final static int INDEX_SVC = 22;
    public final static int INDEX_SanFsAIX = 23;
    public final static int INDEX_SanFsLinux = 24;
    public final static int INDEX_FICONHOST = 25;
    public final static int INDEX_ESCONHOST = 26;
    public final static int INDEX_UNKNOWN = 27;

    /**
     * Column positions within a row of contents, matching the five fields in the table's heading
     * comment.
     */
    public final static int INDEX_HOST_TYPE = 0;
    public final static int INDEX_HOST_DESCRIPTION = 1;
    public final static int INDEX_PORT_PROFILE = 2;
    public final static int INDEX_ADDRESS_DISCOVERY = 3;
    public final static int INDEX_LOGICAL_SIZE = 4;


    /**
     * Every cell is a String, including the mode and size columns built from the constants above,
     * which lets getHostInfo cast any cell to String.
     */
    private final static Object[][] contents = {
        // host type           description                    ess port profile      ess address discovery - lun polling or report_lun     block size
        {"pSeries",      "IBM pSeries, RS/6000 and RS/6000 SP Servers (AIX)",        "IBM pSeries - AIX",                REPORT_LUN,     BLOCK_512},
        {"pLinux",       "IBM pSeries, RS/6000 and RS/6000 SP Servers (pLinux)",     "IBM pSeries - pLinux",             LUN_POLLING,    BLOCK_512},
        {"iSeries",      "IBM iSeries and AS/400 Servers (OS/400)",                  "IBM iSeries - OS/400",             REPORT_LUN,     BLOCK_520},
        {"iLinux",       "IBM iSeries/pSeries Servers (Linux)",                      "IBM iSeries - iLinux",             LUN_POLLING,    BLOCK_512},
        {"zLinux",       "IBM zSeries Servers (Linux)",                              "IBM zSeries - zLinux",             REPORT_LUN,     BLOCK_512},
        {"Sun",          "Sun Servers (Solaris 2.6 or higher)",                      "SUN - Solaris",                    LUN_POLLING,    BLOCK_512},
        {"Fujitsu",      "Fujitsu Servers (Solaris)",                                "Fujitsu - Solaris",                LUN_POLLING,    BLOCK_512},
        {"Hp",           "HP Servers (HP-UX)",                                       "HP - HP/UX",                       REPORT_LUN,     BLOCK_512},
        {"HpTru64",      "HP AlphaServer (Tru64 UNIX)",                              "HP - Tru64",                       LUN_POLLING,    BLOCK_512},
        {"HpVms",        "HP AlphaServer (OpenVMS)",                                 "HP - Open VMS",                    LUN_POLLING,    BLOCK_512},
        {"SGI",          "SGI Origin Servers (IRIX)",                                "SGI - IRIX",                       LUN_POLLING,    BLOCK_512},
        {"AMDLinuxRHEL", "AMD Servers (Linux RHEL)",                                 "AMD - Linux RHEL",                 LUN_POLLING,    BLOCK_512},
        {"AMDLinuxSuse", "AMD Servers (Linux Suse)",                                 "AMD - Linux Suse",                 LUN_POLLING,    BLOCK_512},
        {"AppleOSX",     "Apple Servers",                                            "Apple - OSX",                      LUN_POLLING,    BLOCK_512},
        {"LinuxRHEL",    "Intel-based Servers (Linux RHEL)",                         "Intel - Linux RHEL",               LUN_POLLING,    BLOCK_512},
        {"LinuxSuse",    "Intel-based Servers (Linux Suse)",                         "Intel - Linux Suse",               LUN_POLLING,    BLOCK_512},
        {"LinuxRF",      "Intel-based Servers (Linux Red Flag)",                     "Intel - Linux Red Flag",           LUN_POLLING,    BLOCK_512},
        {"LinuxDT",      "Intel-based Servers (Linux Desktop)",                      "Intel - Linux Desktop",            LUN_POLLING,    BLOCK_512},
        {"Win2000",      "Intel-based Servers (Microsoft Windows 2000)",             "Intel - Windows 2000",             LUN_POLLING,    BLOCK_512},
        {"Win2003",      "Intel-based Servers (Microsoft Windows 2003)",             "Intel - Windows 2003",             LUN_POLLING,    BLOCK_512},
        {"Novell",       "Intel-based Servers (Novell Netware)",                     "Novell",                           LUN_POLLING,    BLOCK_512},
        {"VMWare",       "VMWare ESX",                                               "VMWare",                           LUN_POLLING,    BLOCK_512},
        {"SVC",          "IBM SAN Volume Controller",                                "San Volume Controller",            REPORT_LUN,     BLOCK_512},
        {"SanFsAIX",     "IBM SAN File System (AIX MDS)",                            "IBM pSeries - AIX/SanFS",          REPORT_LUN,     BLOCK_512},
        {"SanFsLinux",   "IBM SAN File System (Linux MDS)",                          "- Linux/SanFS",                    LUN_POLLING,    BLOCK_512},
        {"FICONHost",    "Anonymous FICON Host",                                     INVALID_PORT_PROFILE,               INVALID_NUMBER, INVALID_NUMBER},
        {"ESCONHost",    "Anonymous ESCON Host",                                     INVALID_PORT_PROFILE,               INVALID_NUMBER, INVALID_NUMBER},
        {"Unknown",      "",                                                         "Unknown",                          INVALID_NUMBER, INVALID_NUMBER}
    };

    /**
     * Filled once by the static block and contains only labels, in table order, for rows whose
     * profile is not INVALID_PORT_PROFILE.
     */
    public static Vector PORT_PROFILES = new Vector();

    static {
        String value;

        // Rows 0 to 26 are scanned. The FICON and ESCON rows carry INVALID_PORT_PROFILE and are
        // skipped, and Unknown is past the loop bound, so 25 labels are added, the same count as
        // MAX_PORT_PROFILES.
        for(int ii = 0; ii < MAX_HOST_TYPES; ii++){
            value = (String)contents[ii][INDEX_PORT_PROFILE];
            if( !value.equals(INVALID_PORT_PROFILE))
                PORT_PROFILES.addElement(value);
        }
    }

    /**
     * hostType selects the row (0 to 27) and index selects the column (0 to 4); values outside
     * those ranges throw ArrayIndexOutOfBoundsException. For example, getHostInfo(INDEX_iSeries,
     * INDEX_LOGICAL_SIZE) returns BLOCK_520, which is "1".
     */
    public static String getHostInfo(int hostType, int index){
        return (String)contents[hostType][index];
    }

}
