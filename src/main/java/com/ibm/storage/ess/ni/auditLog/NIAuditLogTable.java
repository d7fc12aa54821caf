/*
 * Maps storage management command and method names to four-digit audit log event codes, and keeps
 * a table of audit log entry definitions looked up by entry key. Two static string arrays hold the
 * data. One pairs a command or method name with an event code. The other gives each event code a
 * description, a type letter and a source letter. The first call to getInstance builds both arrays
 * into synchronized hash maps held in static fields, and later calls return the same instance;
 * callers then use getEntryID to turn a method name into a code and getEntry to fetch an entry by
 * its key.
 */
package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogConstants;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NISessionClose;
import com.ibm.storage.ess.ni.option.NISessionMemberAdd;
import com.ibm.storage.ess.ni.option.NISessionMemberRemove;
import com.ibm.storage.ess.ni.option.NISessionOpen;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Read the audit log table and create an entry for each line in the table.
 * 
 */

public class NIAuditLogTable implements NIAuditLogConstants {
	
	private static final Logger logger = NILoggerFactory.getLogger(NIAuditLogTableEntry.class);

	/**
	 * Event codes are four-digit strings. Codes from 1000 to 1300 cover logins, user accounts,
	 * password policy, the audit log itself and peers; the 2000 range covers storage configuration
	 * and copy services. A code gets a description row only if it also appears in the first column
	 * of entryList, and getEntryID can return it only if entryIDCommandMethodList pairs it with a
	 * method.
	 */
	public static final String userLogin			= "1000";
	public static final String userLoginExpire		= "1001";
	public static final String userLoginFail		= "1002";
	public static final String userLogout 			= "1010";	
	
	public static final String userCreate			= "1100";
	public static final String userModify 			= "1101";
	public static final String userDelete 			= "1102";
	public static final String userPasswordChange 	= "1103";
	public static final String userAssignGroup 		= "1104";
	public static final String userUnassignGroup 	= "1105";
	public static final String userLock 			= "1106";
	public static final String userUnlock 			= "1107";
	
	public static final String resetRecovery		= "1120";
	public static final String synchronizeRecovery	= "1121";
	
	public static final String setDaysToExpire		= "1122";
	public static final String setMaxFailedLogin	= "1123";
		
	public static final String auditLog60Full		= "1200";
	public static final String auditLog75Full		= "1201";	
	public static final String auditLogTrim			= "1202";
	public static final String auditLogExport		= "1203";

        /**
         * auditLogNote and userNote are referenced by neither lookup array, so getEntryID never
         * returns them and buildTable creates no entry for them.
         */
        public static final String auditLogNote			= "1204";  

        public static final String SMCPeerAdd		        = "1210";
	public static final String SMCPeerRemove		= "1211";	
	public static final String userNote			= "1300";
	
	public static final String storagePlexUpdate	= "2000";
		
	public static final String SFUpdate				= "2011";	
	public static final String SFPowerUp                   = "2012";
	public static final String SFPowerDown                 = "2013";
	
	public static final String SFIUpdate			= "2021";
	public static final String SFIWarmstart			= "2023";
	public static final String SFIColdstart			= "2024";
	public static final String SFICST			    = "2026";
	public static final String serverUpdate			= "2031";	
	public static final String arraySiteUpdate		= "2041";	
	public static final String arrayCreate			= "2050";
	public static final String arrayUpdate			= "2051";
	public static final String arrayDelete			= "2052";
	public static final String rankCreate			= "2060";
	public static final String rankUpdate			= "2061";
	public static final String rankDelete			= "2062";
	public static final String rankCreateFailAsync	= "2063";
	public static final String extentPoolCreate		= "2070";
	public static final String extentPoolUpdate		= "2071";
	public static final String extentPoolDelete		= "2072";
	public static final String extentPoolAssignRank	= "2073";
	public static final String extentPoolUnassignRank  = "2074";
	public static final String LSSCreate			= "2080";
	public static final String LSSUpdate			= "2081";
	public static final String LSSDelete			= "2082";
	/**
	 * volumeCreate is the value for two method keys, createVolumes and createAliasVolumes, so the
	 * same code can come from either command and a code cannot be turned back into one method
	 * name.
	 */
	public static final String volumeCreate			= "2090";
	public static final String volumeUpdate			= "2091";
	public static final String volumeDelete			= "2092";
	public static final String volGroupCreate		= "2100";
	public static final String volGroupUpdate		= "2101";
	public static final String volGroupDelete		= "2102";
	public static final String hostPortCreate		= "2110";
	public static final String hostPortUpdate		= "2111";
	public static final String hostPortDelete		= "2112";
	public static final String ModifyCECPorts       = "2113";
	
	public static final String IOPortUpdate			= "2121";
	public static final String LMCKeyInstall		= "2130";
	public static final String VPNSet			    = "2140";
	public static final String VPNTerminate			= "2142";
	public static final String problemClose			= "2141";	
	public static final String PEPackageCreate		= "2150";
	
	public static final String fcCreate				= "2500";
	public static final String fcDelete				= "2501";
	public static final String fcCGCreate			= "2502";
	public static final String fcCreatePPRC			= "2520";
	public static final String fcDeletePPRC			= "2521";
	
	public static final String pprcPathCreate		= "2600";
	public static final String pprcPathDelete		= "2601";
	public static final String pprcPairCreate		= "2610";
	public static final String pprcPairSuspend		= "2611";
	public static final String pprcPairDelete		= "2612";
	public static final String pprcCGFreeze			= "2613";
	public static final String pprcCGRun			= "2614";
	
	public static final String gmStart				= "2620";
	public static final String gmPause				= "2621";
	public static final String gmResume				= "2622";	
	public static final String gmSubStart			= "2623";
	public static final String gmSubStop			= "2624";
	public static final String gmStop				= "2625";	
	public static final String gmForceStop			= "2626";
    /**
     * The session codes are reached only through the composed keys methodSessionOpen,
     * methodSessionClose, methodSessionMemberAdd and methodSessionMemberRemove below.
     */
    public static final String sessionOpen             = "2640";
    public static final String sessionClose            = "2641"; 
    public static final String sessionMemberAdd        = "2642"; 
    public static final String sessionMemberRemove     = "2643"; 
   

	// command method
	private static final String methodAddUserAccount	        = "addUserAccount";
	/**
	 * getEntryID compares these bare names for exact, case-sensitive equality, so a caller must
	 * pass them spelled as here; for example "modifyUserAccountPassword" gives "1103".
	 */
	private static final String methodModifyUserAccountName 	= "modifyUserAccountName";
	private static final String methodDeleteUserAccount     	= "deleteUserAccount";
	private static final String methodModifyUserAccountPassoword = "modifyUserAccountPassword";
	private static final String methodAssignUserAccount	        = "assignUserAccount";
	private static final String methodUnassignUserAccount	    = "unassignUserAccount";
	private static final String methodLockUserAccount		    = "lockUserAccount";
	private static final String methodUnlockUserAccount		    = "unlockUserAccount";
	
	private static final String methodSetDaysToExpire		    = "setDaysToExpire";
	private static final String methodSetMaxFailedLogins		= "setMaxFailedLogins";

	              
	private static final String methodExportAuditLogFile	    = "exportAuditLogFile";

	private static final String methodSetPeer 			  		= "setPeer";
	private static final String methodRemovePeer	            = "removePeer";
		
	private static final String methodModifyStoragePlex	        = "modifyStoragePlex";
	private static final String methodModifyStorageFacility     = "modifyStorageFacility";
	private static final String methodModifyESS	                = "modifyESS";
	
	private static final String methodCreateArray           	= "createArray";
	private static final String methodDeleteArray	            = "deleteArray";
	
	private static final String methodCreateRank	            = "createRank";
	private static final String methodDeleteRank             	= "deleteRank";
	
	private static final String methodCreateExtentPool	        = "createExtentPool";
	private static final String methodModifyExtentPool	        = "modifyExtentPool";
	private static final String methodDeleteExtentPool	        = "deleteExtentPool";
    private static final String methodAssignRanks				= "assignRanks";
	private static final String methodUnassignRanks		        = "unassignRanks";
	
	private static final String methodCreateLogicalSubsystem	= "createLogicalSubsystem";          

	private static final String methodModifyLogicalSubsystems   = "modifyLogicalSubsystems";        
	private static final String methodDeleteLogicalSubsystems   = "deleteLogicalSubsystems";        
	
	private static final String methodCreateVolumes			    = "createVolumes";
	private static final String methodCreateAliasVolumes 		= "createAliasVolumes";
	private static final String methodModifyVolumes		        = "modifyVolumes";
	private static final String methodDeleteVolumes			    = "deleteVolumes";
	
	private static final String methodCreateVolumeGroup	        = "createVolumeGroup";
	private static final String methodModifyVolumeGroup	        = "modifyVolumeGroup";
	private static final String methodDeleteVolumeGroup 		= "deleteVolumeGroup";
	
	private static final String methodCreateHostPort	        = "createHostPort";
	private static final String methodModifyHostPort	        = "modifyHostPort";
	private static final String methodDeleteHostPort	        = "deleteHostPort";
	
	private static final String methodmodifyCECNetworkPorts     = "modifyCECNetworkPorts";    
	private static final String methodModifyPort	        	= "modifyPort";

	private static final String methodInstallFeatureKey	        = "installFeatureKey";
    private static final String methodVPNSet                    = "initiateRemoteSupportVPN";
    private static final String methodVPNTerminate              = "terminateRemoteSupportVPN";
	/**
	 * A bare "close" key carries no service prefix, so any caller asking for "close" gets
	 * problemClose, "2141".
	 */
	private static final String methodProblemClose              = "close";		
	private static final String methodCreatePEPackage	        = "createPEPackage";		
	
	/**
	 * warmstart, rebootKona and cstKona map to the SFI codes 2023, 2024 and 2026; manualPowerOn
	 * and manualPowerOff map to the SF codes 2012 and 2013.
	 */
	private static final String methodWarmstart		            = "warmstart";
	private static final String methodRebootKona		        = "rebootKona";	
	
	private static final String methodManualPowerOn          = "manualPowerOn";	
	private static final String methodManualPowerOff		        = "manualPowerOff";	
	private static final String methodCstKona        = "cstKona";
		
	/**
	 * FlashCopy and PPRC keys are the fully qualified service class name, a dot and the method
	 * name. The prefix keeps same-named methods apart: FC_SERVICE + ".establish" gives "2500"
	 * while PPRC_SERVICE + ".establish" gives "2610". Likewise the two
	 * resetConsistencyGroupLongBusy keys give "2502" and "2614".
	 */
	public static final String FC_SERVICE        		= "com.ibm.storage.ess.ni.services.NIFlashCopyService";	
	public static final String methodFCEstablish        = FC_SERVICE + ".establish";
	public static final String methodFCWithdraw         = FC_SERVICE + ".withdraw";
	public static final String methodFCResetCGLB		= FC_SERVICE + ".resetConsistencyGroupLongBusy";
	public static final String methodFCEstablishPPRC	= FC_SERVICE + ".establishOverPPRCLink";
	public static final String methodFCWithdrawPPRC	    = FC_SERVICE + ".withdrawOverPPRCLink";
		
	public static final String PPRC_SERVICE    		    = "com.ibm.storage.ess.ni.services.NIPPRCService";
	public static final String methodPPRCEstablishPath  = PPRC_SERVICE + ".establishPath";			
	public static final String methodPPRCRemovePath     = PPRC_SERVICE + ".removePath";
	public static final String methodPPRCEstablish      = PPRC_SERVICE + ".establish";
	public static final String methodPPRCSuspend        = PPRC_SERVICE + ".suspend";
	public static final String methodPPRCTerminate      = PPRC_SERVICE + ".terminate";
	public static final String methodPPRCFreezeCG       = PPRC_SERVICE + ".freezeConsistencyGroup";	
	public static final String methodPPRCResetCGLB      = PPRC_SERVICE + ".resetConsistencyGroupLongBusy";
	
	/**
	 * Global Mirror keys are plain method names with no service prefix, unlike the FlashCopy and
	 * PPRC keys above.
	 */
	public static final String methodAPPRCStart		    = "startAsyncPPRC";
	public static final String methodAPPRCPause			= "pauseAsyncPPRC";
	public static final String methodAPPRCResume		= "resumeAsyncPPRC";
	public static final String methodAPPRCSubStart		= "startSubordinateAsyncPPRC";
	public static final String methodAPPRCSubStop		= "terminateSubordinateAsyncPPRC";
	public static final String methodAPPRCStop			= "terminateAsyncPPRC";
	public static final String methodAPPRCForceStop		= "forceTerminateAsyncPPRC";
	
        /**
         * Session keys are not built from SESSION_SERVICE; they use the SESSION or MEMBER_SESSION
         * prefix defined below.
         */
        public static final String SESSION_SERVICE = "com.ibm.storage.ess.ni.services.NISessionService";
        /**
         * Each option text comes from calling toString on the option class's static Option field
         * while this class initialises, so the four session keys depend on what those calls
         * return; a null Option field would make loading this class throw NullPointerException.
         */
        public static final String OPEN = NISessionOpen.Option.toString();
        public static final String CLOSE = NISessionClose.Option.toString();
        public static final String ADD = NISessionMemberAdd.Option.toString();
        public static final String REMOVE = NISessionMemberRemove.Option.toString();
        public static final String SESSION = "manageSession";
        public static final String MEMBER_SESSION = "manageMemberSession";
        /**
         * Session keys are the action name, a dot and the option text, as in SESSION + "." + OPEN.
         * Open and close share the manageSession prefix, and member add and remove share
         * manageMemberSession.
         */
        public static final String methodSessionOpen = SESSION+"."+ OPEN;
        public static final String methodSessionClose = SESSION+"."+ CLOSE;
        public static final String methodSessionMemberAdd = MEMBER_SESSION+"."+ ADD;
        public static final String methodSessionMemberRemove = MEMBER_SESSION+"."+ REMOVE;

	public static final String FCCW_SERVICE      = "com.ibm.storage.ess.ni.fastccw.NIInternalFCCWService";

	/**
	 * Rows of {method key, event code}. buildEntryIDMethodTable uses column 0 as the map key and
	 * column 1 as the value, so if a method key were listed twice the later row would replace the
	 * earlier one. Codes with no row here, such as the login, logout and audit log threshold
	 * codes, can never come back from getEntryID.
	 */
	private static String entryIDCommandMethodList[][] = {
    {methodAddUserAccount,                  userCreate},
	{methodModifyUserAccountName,           userModify},
	{methodDeleteUserAccount,               userDelete},
	{methodModifyUserAccountPassoword,      userPasswordChange},
	{methodAssignUserAccount,               userAssignGroup},
	{methodUnassignUserAccount,             userUnassignGroup},
	{methodLockUserAccount,                 userLock},
	{methodUnlockUserAccount,               userUnlock},
	
	{methodSetDaysToExpire,		            setDaysToExpire},
	{methodSetMaxFailedLogins,              setMaxFailedLogin},
	
	{methodExportAuditLogFile,              auditLogExport},
    {methodSetPeer,		            		SMCPeerAdd},
	{methodRemovePeer,              		SMCPeerRemove},
	{methodModifyStoragePlex,               storagePlexUpdate},
	{methodModifyStorageFacility,           SFUpdate},
	{methodModifyESS,                       SFIUpdate},                         

	{methodCreateArray,                     arrayCreate},
	{methodDeleteArray,                     arrayDelete},
	
	{methodCreateRank,                      rankCreate},
	{methodDeleteRank,                      rankDelete},
	
	{methodCreateExtentPool,                extentPoolCreate},
	{methodModifyExtentPool,	            extentPoolUpdate},
	{methodDeleteExtentPool,                extentPoolDelete},
    {methodAssignRanks,	                    extentPoolAssignRank},
	{methodUnassignRanks,                   extentPoolUnassignRank},
	
	{methodCreateLogicalSubsystem,          LSSCreate},
    {methodModifyLogicalSubsystems,			LSSUpdate},
	{methodDeleteLogicalSubsystems,         LSSDelete},
	
	{methodCreateVolumes,		            volumeCreate},
	{methodCreateAliasVolumes,              volumeCreate},

	{methodModifyVolumes,		            volumeUpdate},
    {methodDeleteVolumes,		            volumeDelete},
	
	{methodCreateVolumeGroup,               volGroupCreate},
	{methodModifyVolumeGroup,               volGroupUpdate},
	{methodDeleteVolumeGroup,               volGroupDelete},
	
	{methodCreateHostPort,                  hostPortCreate},
	{methodModifyHostPort,                  hostPortUpdate},
	{methodDeleteHostPort,                  hostPortDelete},
	
    {methodmodifyCECNetworkPorts,           ModifyCECPorts},

	{methodModifyPort,	                	IOPortUpdate},
	
	{methodInstallFeatureKey,               LMCKeyInstall},
    {methodVPNSet,                          VPNSet},	
    {methodVPNTerminate,                    VPNTerminate},
    {methodProblemClose,                    problemClose},    
	{methodCreatePEPackage,                 PEPackageCreate},
		
    {methodWarmstart,		                SFIWarmstart},
	{methodRebootKona,		                SFIColdstart},
    {methodCstKona,                         SFICST},		
	{methodManualPowerOn,                   SFPowerUp},
	{methodManualPowerOff,	            	SFPowerDown},	
	
	{methodFCEstablish,                     fcCreate},
	{methodFCWithdraw,                      fcDelete},
	{methodFCResetCGLB,                     fcCGCreate},
	{methodFCEstablishPPRC,                 fcCreatePPRC},	
	{methodFCWithdrawPPRC,                  fcDeletePPRC},
	
	{methodPPRCEstablishPath,               pprcPathCreate},
	{methodPPRCRemovePath,                  pprcPathDelete},
	{methodPPRCEstablish,                   pprcPairCreate},
	{methodPPRCSuspend,                     pprcPairSuspend},
	{methodPPRCTerminate,                   pprcPairDelete},
	{methodPPRCFreezeCG,                    pprcCGFreeze},
	{methodPPRCResetCGLB,                   pprcCGRun},
	
	{methodAPPRCStart,                      gmStart},	
	{methodAPPRCPause,                      gmPause},	
	{methodAPPRCResume,                     gmResume},	
	{methodAPPRCSubStart,                   gmSubStart},	
	{methodAPPRCSubStop,                    gmSubStop},	
	{methodAPPRCStop,                       gmStop},	
	{methodAPPRCForceStop,                  gmForceStop},	
        {methodSessionOpen,                  sessionOpen},
        {methodSessionClose,                  sessionClose},
        {methodSessionMemberAdd,                  sessionMemberAdd},
        {methodSessionMemberRemove,                  sessionMemberRemove}
	};

   // entry id, description, type, source
   private static String entryList[][] = { 
   {"1000", "User_Login", 				"N", "U"   },
   {"1001", "User_Login_Expire", 		"W", "U"},
   {"1002", "User_Login_Fail", 			"W", "U"},
   {"1010", "User_Logout", 			"N", "U"   },
             
   {"1100", "User_Create", 				"N", "U"   },
   {"1101", "User_Modify", 				"N", "U"   },
   {"1102", "User_Delete", 				"N", "U"   },
   {"1103", "User_Password_Change",     "N", "U"   },
   {"1104", "User_Assign_Group", 		"N", "U"   },  
   {"1105", "User_Unassign_Group", 		"N", "U"   },  
   {"1106", "User_Lock", 				"N", "U"   },
   {"1107", "User_Unlock", 			"N", "U"   },
   {"1120", "Reset_Recovery", 			"W", "U"},
   {"1121", "Synchronize_Recovery", 	"W", "U"},   
   {"1122", "Set_Days_To_Expire", 		"N", "U"   },  
   {"1123", "Set_Max_Failed_Login", 		"N", "U"   },  
             
   {"1200", "Audit_Log_At_60%", 		"W", "S"},
   {"1201", "Audit_Log_At_75%", 		"W", "S"},
   {"1202", "Audit_Log_Trim", 			"W", "S"},  
   {"1203", "Audit_Log_Export", 		"N", "U"   },
   {"1210", "SMC_Peer_Add", 		    "N", "U"   },
   {"1211", "SMC_Peer_Remove", 		    "N", "U"   },             
   {"2000", "Storage_Plex_Update", 		"N", "U"   },               
   {"2011", "SF_Update", 				"N", "U"   },  
   {"2021", "SFI_Update",             	"N", "U"   },  
   {"2031", "Server_Update", 			"N", "U"   },
   {"2041", "Arraysite_Update", 		"N", "U"   },
   {"2050", "Array_Create", 			"N", "U"   },  
   {"2051", "Array_Update", 			"N", "U"   },
   {"2052", "Array_Delete", 			"N", "U"   },
   {"2060", "Rank_Create", 			"N", "U"   },
   {"2061", "Rank_Update", 			"N", "U"   },
   {"2062", "Rank_Delete", 			"N", "U"   },
   {"2063", "Rank_Create_Fail",	"N", "S"},   
   
   {"2070", "XPool_Create", 		"N", "U"   },
   {"2071", "XPool_Update", 		"N", "U"   },
   {"2072", "XPool_Delete", 		"N", "U"   },
   {"2073", "XPool_Assign_Rank",   "N", "U"   },
   {"2074", "XPool_Unassign_Rank", "N", "U"   },
   
   {"2080", "LSS_Create", 				"N", "U"   },  
   {"2081", "LSS_Update", 				"N", "U"   },
   {"2082", "LSS_Delete", 				"N", "U"   },
   {"2090", "Volume_Create", 			"N", "U"   }, 
   {"2091", "Volume_Update", 			"N", "U"   },
   {"2092", "Volume_Delete", 			"N", "U"   },
   
   {"2100", "VolGroup_Create", 		"N", "U"   },
   {"2101", "VolGroup_Update", 		"N", "U"   },
  {"2102", "VolGroup_Delete", 		"N", "U"   },
	
   {"2110", "Host_Port_Create", 		"N", "U"   },
   {"2111", "Host_Port_Update", 		"N", "U"   },
	
	{"2112", "Host_Port_Delete", 		"N", "U"   },
    {"2113", "Modify_CEC_Ports",        "N", "U"   },
	{"2121", "IO_Port_Update", 			"N", "U"   },
	
	{"2130", "LMC_Key_Install", 		"N", "U"   },      
    {"2140", "VPN_SET",                 "N", "U"   },	     
    {"2142", "VPN_TERMINATE",          "N", "U"   },	     
    {"2141", "Problem_Close",          "N", "U"   },	     
	{"2150", "PE_Package_Create",		"N", "U"   },
		
	{"2023", "SFI_Warmstart",		 	"N", "U"   },
	{"2024", "SFI_Coldstart",			"N", "U"},
    {"2026", "SFI_CST",                "N", "U"},	
    {"2012", "SF_Power_Up",             "N", "U"},	
    {"2013", "SF_Power_Down",           "N", "U"},		

	{"2500", "Flashcopy_Create",				"N", "U"   },  
	{"2501", "Flashcopy_Delete", 				"N", "U"   },  
	{"2502", "Flashcopy_CG_Create", 			"N", "U"   },
	{"2520", "Remote_Flashcopy_Create",			"N", "U"   },
	{"2521", "Remote_Flashcopy_Delete",			"N", "U"   },
	
	
	{"2600", "PPRC_Path_Create", 		"N", "U"   },  
	{"2601", "PPRC_Path_Delete",		"N", "U"   },
	{"2610", "PPRC_Pair_Create", 		"N", "U"   },
	{"2611", "PPRC_Pair_Suspend", 		"N", "U"   },
	{"2612", "PPRC_Pair_Delete", 		"N", "U"   },
	{"2613", "PPRC_CG_Freeze", 			"N", "U"   },
	{"2614", "PPRC_CG_Run", 			"N", "U"   },
	
	{"2620", "Global_Mirror_Start"				,     "N", "U"   },
	{"2621", "Global_Mirror_Pause"				,     "N", "U"   },
	{"2622", "Global_Mirror_Resume"				,     "N", "U"   },
	{"2623", "Global_Mirror_Sub_Start"				,     "N", "U"   },
	{"2624", "Global_Mirror_Sub_Stop"				,     "N", "U"   },
	{"2625", "Global_Mirror_Stop"					,     "N", "U"   },
	{"2626", "Global_Mirror_Force_Stop"			,     "N", "U"   },
	{"2640", "Session_Open"				,     "N", "U"   },
	{"2641", "Session_Close"				,     "N", "U"   },
	{"2642", "Session_Member_Add"				,     "N", "U"   },
	{"2643", "Session_Member_Remove"				,     "N", "U"   }
             
         
   }; 
   
  /**
   * Column positions inside each entryList row: id, description, type and source. Every row must
   * have at least four elements, or buildTable throws ArrayIndexOutOfBoundsException.
   */
  private static final int entryIDIdx	   = 0;
  private static final int entryDesIdx     = 1;
  private static final int entryTypeIdx    = 2;
  private static final int entrySrcIdx	   = 3;
  
  /**
   * Maps each entry's getKey value to its NIAuditLogTableEntry. It is static, built once and
   * shared by every instance; it uses a raw Map type, so getEntry casts values on the way out.
   */
  private static Map table = null;
  /**
   * Maps each method key to its event code string, filled from entryIDCommandMethodList. It is
   * static and shared like table.
   */
  private static Map entryIDMethodTable = null;
  /**
   * Holds the single instance handed out by getInstance; it stays null until the first call.
   */
  private static NIAuditLogTable auditTable = null;	
    
  /**
   * Private constructor
   */
  private NIAuditLogTable() {
	// Filling the static maps here means any instance returned by getInstance has both maps
	// populated before getEntry or getEntryID can run. Those are instance methods, so they cannot
	// be reached without first going through this constructor.
	buildTable();  
  }
  
  /**
   * Get the instance of the audit log table
   * @return The instance of the audit log table
   */
  public static NIAuditLogTable getInstance() {  
	  
	  // Creates the instance on the first call; no lock is taken. Even if construction ran more
	  // than once, the first maps would be kept, because buildTable and buildEntryIDMethodTable
	  // each check their field for null before building.
	  if (auditTable == null) {
		  auditTable = new NIAuditLogTable();
	  }
	  
	  return auditTable;
  }
  
  /**
   * Build the audit log table from the list of audit log entries
   *
   */
  private static Map buildTable() {
	  // The null guard makes building happen once; later calls skip straight to ensuring the
	  // method map and return the existing table.
	  if (table == null) {
		  // Wrapping in a synchronized map serialises individual get and put calls from different
		  // threads after the map is published.
		  table = Collections.synchronizedMap(new HashMap());
		  
		  // Rows are not in numeric order; for example 2141 follows 2142 and the SFI restart rows
		  // follow 2150. Order does not matter because each row is stored by key.
		  for(int i=0; i < entryList.length; i++) {
			  // Arguments are passed in column order using the index constants, e.g. the row
			  // {"2063", "Rank_Create_Fail", "N", "S"} gives id "2063", type "N" and source "S".
			  NIAuditLogTableEntry logEntry = new NIAuditLogTableEntry(
					  							entryList[i][entryIDIdx],
					  							entryList[i][entryDesIdx],
					  							entryList[i][entryTypeIdx],
					  							entryList[i][entrySrcIdx]);
			// Each entry is stored under whatever its getKey returns, which is the key getEntry
			// expects. Two rows producing the same key would leave only the later one in the map.
			table.put(logEntry.getKey(), logEntry);
	      }
	  }		  
	  // Called outside the null check so the method map is ensured even when table already exists.
	  // buildEntryIDMethodTable has its own guard, so repeated calls build nothing; its return
	  // value is not used here.
	  buildEntryIDMethodTable();
	  return table;
  }
  
  /**
   * Build an entry ID to command/method table.
   * @return The map of entryIDs that match methods
   */
  private static Map buildEntryIDMethodTable() {
	  
	  // Builds only once; later calls return the existing map unchanged.
	  if (entryIDMethodTable == null) {
		  entryIDMethodTable = Collections.synchronizedMap(new HashMap());
		  	for (int i=0; i <entryIDCommandMethodList.length; i++) {
		  		// For example, the row {methodCreateAliasVolumes, volumeCreate} stores
		  		// "createAliasVolumes" with the value "2090", the same value stored for
		  		// "createVolumes".
		  		entryIDMethodTable.put(entryIDCommandMethodList[i][0], entryIDCommandMethodList[i][1]);
		  	}  
	  }
	  return entryIDMethodTable;
  }
  
  /**
   * Get the audit log entry from the instance given the key 
   * @param key The entry key (NIAuditLogTableEntry.getKey())	
   * @return The matching audit log entry, or null if there is none
   */
  public NIAuditLogTableEntry getEntry(String key) 
  {
	// Reads the shared static map. It returns null for an unknown key, and also for a null key,
	// since the wrapped HashMap accepts null lookups.
	return (NIAuditLogTableEntry) table.get(key);
  }
   /**
   * Get the entry ID for a given method
   * @param method The method name whose entryID we want
   * @return String entryID
   */
  public String getEntryID(String method) {
	// Exact string match on the method key. For example, "deleteRank" returns "2062",
	// "com.ibm.storage.ess.ni.services.NIPPRCService.suspend" returns "2611", and a name not
	// listed, such as "modifyRank", returns null.
	return (String) entryIDMethodTable.get(method);
}

}
