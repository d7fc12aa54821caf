package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.command.SnapGroupCommand;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.connections.ConnectionService;
import com.ibm.csm.common.connections.ConnectionStatus;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.iface.SystemMgrInterface;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.policy.rules.SnapshotRules;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.security.CSMSecurityException;
import com.ibm.csm.common.security.SAFAuthenticator;
import com.ibm.csm.common.version.CSMVersionFinder;
import com.ibm.csm.common.version.ComponentVersion;
import com.ibm.csm.util.PropertyException;
import com.ibm.replication.StorageSystemService;
import com.ibm.replication.util.ElementIDUtils;
import com.ibm.replication.util.Validation;
import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionCreateException;
import com.ibm.schryption.SchryptionException;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.util.CLIUtils;
import com.ibm.storage.mdm.cli.rm.util.MetaWrapper;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Process-wide singleton for the CLI. It holds the message bundle, the login settings, the client
 * connection and its service proxies. It also offers the static validators and translators that
 * command handlers use. getInstance builds it and reads settings; connect must then be called
 * before any proxy getter returns a value.
 */
public class RmGlobal {

	// default user name and password
	private static final String DEFAULT_USERNAME = "csmadmin";
	/**
	 * The built-in administrator credentials. When a login uses them, connect forces a password
	 * change before any command runs.
	 */
	private static final String DEFAULT_PASSWORD = "passw0rd";

	private static final String CSM_ALIASES_CONF="csmcli.conf";
	// single instance of this object
	private static RmGlobal s_rm;
	/**
	 * Assigned only by connect. Stays null, as do all the proxy fields below, until a client is
	 * successfully created.
	 */
	private CSMClient csmClient;

	private ConnectionService m_connProxy;
	private SessionMgrInterface m_rmProxy;
	private ESSMgrInterface m_esshwProxy;
	private SVCMgrInterface m_svchwProxy;
	private XIVMgrInterface m_xivhwProxy;
	private ECMgrInterface m_ecProxy;
	private HAMgrInterface m_haProxy;
	private SnmpAgentMgrInterface m_snmpProxy;
	private UserMgrInterface m_userMgrProxy;
	private StorageSystemService storageSystemService;
	private EmailManagerInterface m_emailMgrProxy;
	private SystemMgrInterface m_systemMgrProxy;
	/**
	 * Placeholder values that initialize replaces from the command line, SAF, the auth file or a
	 * prompt.
	 */
	private String m_userName = "myid";
	private String m_password = "mypw";
	private AuthenticationParcel m_authToken;
	/**
	 * Replaced in initialize from the command line, repcli.properties or a prompt. A prompt
	 * answered with end of input leaves it as "".
	 */
	private String m_coserverName = "myserver.myco.com";
	public static final String DEFAULT_PORT = CSMClient.DEFAULT_GUI_PORT_STR;
	public static final String DEFAULT_NON_REST_PORT = CSMClient.DEFAULT_PORT_STR;

	/**
	 * Kept as text. getPort parses it on every call and falls back to DEFAULT_PORT when it is not
	 * a number.
	 */
	private String m_port = DEFAULT_PORT;
	/**
	 * "N/A" means no auth file was loaded. getAuthenticationFromFile resets it to this whenever
	 * loading fails.
	 */
	private String authFilePath = "N/A";
	/**
	 * Read from the ignoreVersion key of repcli.properties. When true, versionCompatibilityCheck
	 * returns without contacting the server.
	 */
	private boolean ignoreVersion = false;
	/**
	 * True only when the password itself came from the auth file. This suppresses the
	 * default-password change in connect.
	 */
	private boolean isAuthenticatedViaFile = false;
	private boolean isAuthenticatedViaSAF = false;

	// the command line messages resource bundle
	public static PropertyResourceBundle crb = null;

	/**
	 * Built at class load, before any instance exists. Values are bundle keys, not display text.
	 */
	private static Map<String, String> stateToTermMap = buildInsertsHashTable();

	/*
	 * constants for metadata classes
	 */

	public static final String ACTION_STRING = "action";
	public static final String ACTIVE_HOST_STRING = "activehost";
	public static final String ADMIN_STRING = "admin";
	public static final String ALLOW_EXPIRE_H1 = "allowexpire_h1";
	public static final String ALLOW_ACTIONS = "allowactions";
	public static final String USER_ADMIN_STRING = "useradmin";
	public static final String AUTOMATION_STRING = "automation";
	public static final String ATTACHED_DEVICES = "attacheddevices";
	public static final String AUTHLEVEL = "authlevel";
	public static final String AUTO_STRING = "AUTO";
	public static final String AUTOGEN_STRING = "autogen";
	public static final String BACKUPID_STRING = "backupid";
	public static final String SNAPSHOTNAME_STRING = "snapshotname";
	public static final String BACKUPVALID_STRING = "backupvalid";
	public static final String QUERY_INTERVAL = "queryinterval";
	public static final String RESET_INTERVAL = "resetinterval";
	public static final String BACKUPFREQ_H1 = "backupfreq_h1";
	public static final String BACKUPRETENTION_H1 = "backupretention_h1";
	public static final String BACKUPEXPIREAUTOROLL_H1 = "expireautoroll_h1";
	public static final String BASEDN_STRING = "baseDN";
	public static final String BINDDN_STRING = "bindDN";
	public static final String BOOSTRAP_STRING = "bootstrap";
	public static final String BOX_STRING = "BOX";
	public static final String BYTES_STRING = "Bytes";
	public static final String CALCULATING = "CALCULATING";
	public static final String CG_DRAIN_TIME = "cgdraintime";
	public static final String CG_INTERVAL = "cginterval";
	public static final String CG_NAME = "cgname";
	public static final String CG_TIME = "cgtime";
	public static final String CKD_STRING = "ckd";
	public static final String CLASSIFICATION_STRING = "classification";
	public static final String CLEAR_CG_NAME = "clearcgname";
	public static final String CLUSTER_STRING = "CLUSTER";
	public static final String COLON_STRING = ":";
	public static final String COMMA_STRING = ",";
	public static final String COMMAND_STRING = "command";
	public static final String CONNECTED = "CONNECTED";
	public static final String CONNECTED_STRING = "Connected";
	public static final String CONNECTING = "CONNECTING";
	public static final String CONNECTING_STRING = "Connecting";
	public static final String CONNECTION_TYPE = "connectiontype";
	public static final String CONNECTION_TYPE_PARAMETER = "conntype";
	public static final String CONSISTENCY_GROUP = "consistency_group";
	public static final String VOLUME_GROUP = "volume_group";
	public static final String CLONE_STRING = "clone";
	public static final String CONSOLE_IDS = "consoleids";
	public static final String COPY_STATE = "copystate";
	public static final String COPYSETS_STRING = "copysets";
	public static final String CPSET_STRING = "cpset";
	public static final String CPTYPE_STRING = "cptype";
	public static final String COPY_TYPE = "copy_type";
	public static final String DEFAULT = "Default";
	public static final String DEGRADED = "DEGRADED";
	public static final String DELETION_PRIORITY = "deletion_priority";
	public static final String DESC_STRING = "desc";
	public static final String DESCRPTION_STRING = "description";
	public static final String DETAILS_STRING = "details";
	public static final String DEVTYPE_STRING = "devtype";
	public static final String DEVICETYPE_STRING = "devicetype";
	public static final String DEV_STRING = "dev";
	public static final String DEVICEID_STRING = "deviceid";
	public static final String DEVICE_ID_STRING = "device_id";

	public static final String DEVICENAME_STRING = "devicename";
	public static final String DIR_STRING = "dir";
	public static final String DIRECT_CONNECTION = "Direct";
	public static final String DIRECT_CONNECT_INFO = "directconnectinfo";
	public static final String DISABLE_OPENSWAP = "disableOHS";
	public static final String DISABLED_STRING = "disabled";
	public static final String DISCONNECTED = "DISCONNECTED";
	public static final String DISCONNECTING = "DISCONNECTING";
	public static final String DISCONNECTED_STRING = "Disconnected";
	public static final String DOMAIN_STRING = "domain";
	public static final String DOT_STRING = ".";
	public static final String DS_TYPE = "DS";
	/**
	 * The machine codes keep their trailing dot because the validators append DOT_STRING to the
	 * machine type before comparing. "2107.ABC12" gives "2107" plus "." and matches DS8K_CODE.
	 */
	public static final String DS6K_CODE = "1750.";
	public static final String DS6K_TYPE = "DS6000";
	public static final String DS8K_CODE = "2107.";
	public static final String DS8K_TYPE = "DS8000";
	public static final String EMAIL_STRING = "email";
	public static final String DELETE_EMAIL_STRING = "deleteEmail";
	public static final String EMAIL_TYPE_ALL_TRANS = "EMAIL_TYPE_ALL";
	public static final String EMAIL_TYPE_SESS_TRANS = "EMAIL_TYPE_SESS";
	public static final String EMAIL_TYPE_SESSRPO_TRANS = "EMAIL_TYPE_SESSRPO";
	public static final String EMAIL_TYPE_CONFIG_TRANS = "EMAIL_TYPE_CONFIG";
	public static final String EMAIL_TYPE_SEVERESTATUS_TRANS = "EMAIL_TYPE_SEVERESTATUS";
	public static final String EMAIL_TYPE_COMM_TRANS = "EMAIL_TYPE_COMM";
	public static final String EMAIL_TYPE_ACTIVE_STANDBY_CONNECTED_TRANS = "EMAIL_TYPE_ACTIVE_STANDBY_CONNECTED";
	public static final String EMAIL_TYPE_ACTIVE_STANDBY_DISCONNECTED_TRANS = "EMAIL_TYPE_ACTIVE_STANDBY_DISCONNECTED";
	public static final String EMAIL_TYPE_TASK_SUCCESS_TRANS = "EMAIL_TYPE_TASK_SUCCESS";
	public static final String EMAIL_TYPE_TASK_FAILED_TRANS = "EMAIL_TYPE_TASK_FAILED";
	public static final String EMAIL_TYPE_PATHING_TRANS = "EMAIL_TYPE_PATHING";
	public static final String EMAIL_TYPE_ALL = "all";
	public static final String EMAIL_TYPE_SESS = "session";
	public static final String EMAIL_TYPE_SESSRPO = "session_rpo";
	public static final String EMAIL_TYPE_CONFIG = "config";
	public static final String EMAIL_TYPE_SEVERESTATUS = "severestatus";
	public static final String EMAIL_TYPE_COMM = "comm";
	public static final String EMAIL_TYPE_ACTIVE_STANDBY_CONNECTED = "active_standby_connected";
	public static final String EMAIL_TYPE_ACTIVE_STANDBY_DISCONNECTED = "active_standby_disconnected";
	public static final String EMAIL_TYPE_TASK_SUCCESS = "task_success";
	public static final String EMAIL_TYPE_TASK_FAILED = "task_failed";
	public static final String EMAIL_TYPE_PATHING = "pathing";
	public static final String EMAIL_TYPE_DUAL_CONTROL = "dual_control";
	public static final String ENABLED_STRING = "enabled";
	public static final String ERRVOLS_STRING = "err_vols";
	public static final String ERR_STRING = "err";
	public static final String ERROR_STRING = "Error";
	public static final String ESS_CODE = "2105.";
	public static final String ESS_TYPE = "ESS";
	public static final String ESSCLIENT_STRING = "essclient";
	public static final String ESTAB_STRING = "estab";
	public static final String EXP_BLOCK = "exp_block";
	public static final String EXPIRATION = "expiration";
	public static final String RETENTION = "retention";
	public static final String FAIL = "fail";
	public static final String FAILED_CG_ATTEMPTS_SINCE_LAST_SUCCESS = "failedcgattemptssincelastsuccess";
	public static final String FATAL_REASON = "fatalreason";
	public static final String FB_STRING = "fb";
	public static final String FIBRE_CHANNEL_STRING = "FC";
	public static final String FILE_NAME_STRING = "file";
	public static final String FILE_NAME_SHORT_STRING = "f";
	public static final String FIRST_FAILURE_LSS = "firstfailurelss";
	public static final String FIRST_FAILURE_REASON = "firstfailurereason";
	public static final String FIRST_FAILURE_MASTER_STATE = "firstfailuremasterstate";
	public static final String FLASHCOPY_SEQUENCE_NUMBER = "fcsequencenumber";
	public static final String GIB_STRING = "GiB";
	public static final String GROUP = "group";
	public static final String GROUP_NAME = "groupname";
	public static final String GROUP_STRING = "group";
	public static final String HARDENED_FREEZE = "enableHardenedFreeze";
	public static final String HARDENED_FREEZEH1H2 = "enableH1H2HardenedFreeze";
	public static final String HARDENED_FREEZEH1H3 = "enableH1H3HardenedFreeze";
	public static final String HARDENED_FREEZEH2H3 = "enableH2H3HardenedFreeze";
	public static final String H1_CG = "H1_consistency_group";
	public static final String H2_CG = "H2_consistency_group";
	public static final String H1_POOL = "H1_pool";
	public static final String H2_POOL = "H2_pool";
	public static final String H1_STRING = "h1";
	public static final String H2_STRING = "h2";
	public static final String H3_STRING = "h3";
	public static final String H4_STRING = "h4";
	public static final String R1_STRING = "r1";
	public static final String HS_PRIORITY = "priorityHS";
	public static final String HMC_CONNECTION = "HMC";
	public static final String HMC_FLAG = "hmc";
	public static final String HMC_TYPE = "HMC";
	public static final String HMC_DEVICE = "HMC Device";
	public static final String HS_SITE_SELECTION = "siteSelectionHS";
	public static final String ICAT_STRING = "icat";
	public static final String ID_STRING = "id";
	public static final String SYNCHRONOUS_STRING = "synchronous";
	public static final String ENABLE_STRING = "enable";
	public static final String ATTIME_STRING = "attime";
	public static final String INACTIVE = "INACTIVE";
	public static final String INACTIVE_STRING = "Inactive";
	public static final String IP_STRING = "ip";
	public static final String INHIBIT = "inhibit";
	public static final String ISZATTACHED = "is_z_attached";
	public static final String UCB_NAME_STRING = "ucb_name";
	public static final String DEVICE_NUM_STRING = "device_num";
	public static final String PMIR_NO = "no";
	public static final String PMIR_PREFERRED = "preferred";
	public static final String PMIR_REQUIRED = "required";
	public static final String PMIR_INACTIVE = "inactive";
	public static final String PRIORITY = "priority";
	public static final String PRIORITY_STRING = "PRIORITY";
	public static final String J1_STRING = "j1";
	public static final String J2_STRING = "j2";
	public static final String J3_STRING = "j3";
	public static final String JVM_STRING = "jvm";
	public static final String I1_STRING = "i1";
	public static final String I2_STRING = "i2";
	public static final String I3_STRING = "i3";
	public static final String C1_STRING = "c1";
	public static final String C2_STRING = "c2";
	public static final String FAILED_BACKUPS_STRING = "failed_backups";
	public static final String FAILED_SNAPSHOTS_STRING = "failed_snapshots";
	public static final String KEYFILE_STRING = "keyfilepath";
	public static final String LAST_BACKUP_STRING = "last_backup";
	public static final String LAST_FAILURE_LSS = "lastfailurelss";
	public static final String LAST_FAILURE_REASON = "lastfailurereason";
	public static final String LAST_FAILURE_MASTER_STATE = "lastfailuremasterstate";
	public static final String LAST_RUN_STRING = "last_run";
	public static final String LAST_RES_STRING = "last_res";
	public static final String LAST_RECOVERED_STRING = "last_recovered";
	public static final String LAST_SNAPSHOT_STRING = "last_snapshot";
	public static final String LEVEL_STRING = "level";
	public static final String LOCATION_STRING = "location";
	public static final String LOCKED = "locked";
	public static final String LOGIN_FAILED = "loginfailed";
	public static final String LSS_NODE = "lss_node";
	public static final String LSS_OOS = "lssoos";
	public static final String LSS_OOS_END = "lssoos_end";
	public static final String LSS_OOS_START = "lssoos_start";
	public static final String LSS_TYPE = "LSS";

	public static final String MANAGE_H1_H2_WITH_HYPERSWAP = "manageH1H2withHyperSwap";
	public static final String MANAGE_H1_H3_WITH_HYPERSWAP = "manageH1H3withHyperSwap";
	public static final String MANAGE_H2_H3_WITH_HYPERSWAP = "manageH2H3withHyperSwap";

	public static final String MANAGE_H3_H4_WITH_HYPERSWAP = "manageH3H4withHyperSwap";
	public static final String MANAGE_H1_H4_WITH_HYPERSWAP = "manageH1H4withHyperSwap";

	public static final String MANAGE_H1_H2_WITH_OPENSWAP = "manageH1H2withOpenHyperSwap";

	public static final String MANAGEMENT_CONSOLE = "managementconsole";
	public static final String MANAGER_STRING = "manager";
	public static final String MANUFACTURER_STRING = "manufacturer";
	public static final String MASTER_LSS = "masterlss";
	public static final String MC_FLAG = "mc";
	public static final String CONNECTION_ID = "connectionID";
	public static final String MC_TYPE = "MC";
	public static final String MC_LOCAL_SERVER_CONNECTION = "mclocalserverconnection";
	public static final String MC_REMOTE_SERVER_CONNECTION = "mcremoteserverconnection";
	public static final String MODIFIED = "modified";
	public static final String MONITOR_STRING = "monitor";
	public static final String LDAP_EMAIL = "Defined in LDAP/AD";
	public static final String NAME_STRING = "name";
	public static final String NUM_VOLCNT_NAME_STRING = "volcnt_name";
	public static final String NUM_VOL_STRING = "num_vols";
	public static final String TOTAL_CAPACITY_STRING = "total_capacity";
	public static final String NEW_STRING = "new";
	public static final String NEXT_RUN_STRING = "next_run";
	public static final String NEWNAME_STRING = "newname";
	public static final String NICKNAME_STRING = "nickname";
	public static final String NONE_STRING = "NONE";
	public static final String NONE_STRING_LC = "none";
	public static final String NORMAL_STRING = "Normal";
	public static final String NOWAIT = "nowait";
	public static final String NO_INFO = "noinfo";
	public static final String USE_SAF = "saf";
	public static final String NUM_BACKUPS_STRING = "num_backups";
	public static final String NUM_SNAPSHOTS_STRING = "num_snapshots";
	public static final String USE_REST = "rest";
	public static final String DO_NOT_USE_REST = "norest";
	public static final String NO_STANDBY = "NO_STANDBY";
	public static final String NO_STRING = "No";
	public static final String NUMVOLS_STRING = "num_vols";
	public static final String NUM_SNAPSHOT_GROUPS = "num_snapshot_groups";
	public static final String PROGRESS_STRING = "progress";
	public static final String USED_CAPACITY_STRING = "used_capacity";
	public static final String TRACKS_LEFT_STRING = "tracks_left_to_copy";
	public static final String ASSOC_SESSION = "associated_session";
	public static final String ASSOC_ROLE_PAIR = "associated_role_pair";
	public static final String MATCHING_ROLE = "matching_role";
	public static final String ROLE_TO_RESTORE = "role_to_restore";
	public static final String ODD = "odd";
	public static final String OPERATOR_STRING = "operator";
	public static final String OPEN_SWAP_CONNECTION = "OPEN_SWAP_CONNECTION";
	public static final String PARAMETER_NAME_STRING = "parameter_name";
	public static final String PATH_TYPE_ESCON = "ESCON";
	public static final String PATH_TYPE_FIBRE_CHANNEL = "Fibre Channel";
	public static final String PARM_STRING = "parm";
	public static final String PARM_NAME_STRING = "parmname";
	public static final String PARMS_STRING = "parms";
	public static final String PASSWORD_STRING = "password";
	public static final String PORT_STRING = "port";
	public static final String POOL_ID_STRING = "poolid";
	public static final String POOL_NAME_STRING = "poolname";
	public static final String PREVIOUS_FAILURE_LSS = "previousfailurelss";
	public static final String PREVIOUS_FAILURE_REASON = "previousfailurereason";
	public static final String PREVIOUS_FAILURE_MASTER_STATE = "previousfailuremasterstate";
	public static final String PRIMARY_HMC_STATE = "primState";
	public static final String PROTECTED_STRING = "protected";
	public static final String PROTECT_STRING = "protect";
	public static final String QUERY_TIME = "querytime";
	public static final String QUIET = "quiet";
	public static final String RECIPIENT_STRING = "recipient";
	public static final String RECOVPAIRS_STRING = "recov_pairs";
	public static final String RECOVTIMESTMP_STRING = "recov_tstamp";
	public static final String RECOV_STRING = "recov";
	public static final String RECOVERNOCOPY_H1R1 = "recovernocopy_h1r1";
	public static final String RECOVERPERSISTENT_H1R1 = "recoverpersistent_h1r1";
	public static final String RECOVERY_POOL = "recoverypool";
	public static final String REFLASH = "reflash";
	public static final String MIN_RETENTION_H1 = "minretention_h1";
	public static final String PREVENT_REFLASH = "preventreflash";
	public static final String REMOVE_GROUP = "rmgroup";
	public static final String REMOVE_RESERVES = "rmreserves";
	public static final String REPLYTO_STRING = "replyto";
	public static final String RESTOREFROM = "restorefrom";
	public static final String FAIL_IF_TGT_ONLINE = "FAIL_IF_TGT_ONLINE";
	public static final String FAIL_IF_TGT_ONLINE_FC = "failIfTgtOnline_fc";
	public static final String RESET_TGT_RESERVE_FC = "reset_tgt_reserve_fc";
	public static final String INHIBIT_TGT_WRITES_FC = "inhibit_tgt_writes_fc";
	public static final String RESTORE_MASTER = "restore_master";
	public static final String RETENTION_STRING = "retentiondays";
	public static final String ROLE_STRING = "role";
	public static final String ROLEPAIR_STRING = "rolepair";
	public static final String RPO = "rpo";
	public static final String RPO_END = "rpo_end";
	public static final String RPO_HISTORY = "rpohistory";
	public static final String RPO_START = "rpo_start";
	public static final String VOL_HISTORY = "volhistory";
	public static final String VOL_START = "vol_start";
	public static final String VOL_END = "vol_end";

	public static final String BOX_START = "box_start";
	public static final String BOX_END = "box_end";
	public static final String BOX_HISTORY = "boxhistory";
	public static final String RUNNING_STRING = "running";
	public static final String SAFEGUARDED = "safeguarded";
	public static final String SCHEDULE = "SCHEDULE";
	public static final String SCHEDULE_STRING = "schedule";
	public static final String SECTION_DIVIDER = "--------------------------";
	public static final String SECODNARY_HMC_STATE = "secState";
	public static final String SEMICOLON_STRING = ";";
	public static final String SERVER_STRING = "server";
	public static final String SESSION_STRING = "session";
	public static final String SESSIONS_STRING = "sessions";
	public static final String SESSION_NAME_STRING = "session_name";
	public static final String SET_STRING = "set";
	public static final String SEVERE_STRING = "severe";
	public static final String SHADOWPAIRS_STRING = "shadow_pairs";
	public static final String SHADOW_STRING = "shadow";
	public static final String SITE1LOC_STRING = "site1loc";
	public static final String SITE2LOC_STRING = "site2loc";
	public static final String SITE3LOC_STRING = "site3loc";
	public static final String SITE4LOC_STRING = "site4loc";
	public static final String SIZEUNIT_STRING = "size_unit";
	public static final String SIZE_STRING = "size";
	public static final String SNAPSHOTRETENTION_H1 = "snapshotretention_h1";
	public static final String SNAPSHOTID_STRING = "snapshotid";
	public static final String SNAPSHOT_POOL = "snapshotpool";
	public static final String SOFT = "keeponhw";
	public static final String FORCE = "force";
	public static final String SOURCE_STRING = "source";
	public static final String SOURCEOK_STRING = "sourceok";
	public static final String SPECV_SNAPSHOTID_STRING = "snapshotid";
	public static final String SPECV_SNAPSHOTVALID_STRING = "snapshotvalid";
	public static final String STATE_STRING = "state";
	public static final String STATUS_STRING = "status";
	public static final String SUBORDINATE_COUNT = "subordinatecount";
	public static final String SUBORDINATE_LSS = "subordinatelss";
	public static final String SUCCESSFUL_CG_PERCENTAGE = "successfulcgpercentage";
	public static final String SUSPENDED_STRING = "suspended";
	public static final String SVC_CLUSTER = "SVC CLUSTER";
	public static final String SVC_CODE = "2145.";
	/**
	 * Taken from SVCECConstants when the class is initialised, not a literal like its neighbours.
	 */
	public static final String SVC_TYPE = SVCECConstants.deviceTypeConstantDefault();
	public static final String TARGET_STRING = "target";
	public static final String TIMESTMP_STRING = "time_stamp";
	public static final String TOTAL_FAILED_CGS = "totalfailedcgs";
	public static final String TOTAL_SUCCESSFUL_CGS = "totalsuccessfulcgs";
	public static final String TOTALPAIRS_STRING = "total_pairs";
	public static final String TYPE_STRING = "type";
	public static final String REQ_USER_STRING = "req_user";
	public static final String TIME_STRING = "time";
	public static final String SUMMARY_STRING = "summary";
	public static final String ALL_SESSIONS_STRING = "allsessions";
	public static final String ALLOWGUIACCESS_STRING = "allowguiaccess";
	public static final String ALLOWCLIACCESS_STRING = "allowcliaccess";
	public static final String RUNSCHEDULEDTASKONLY_STRING = "onlyruntasks";
	public static final String T1_STRING = "t1";
	public static final String T2_STRING = "t2";
	public static final String T3_STRING = "t3";
	public static final String UNINITIALIZED = "UNINITIALIZED";
	public static final String UNKNOWN = "UNKNOWN";
	public static final String UNPROTECT_STRING = "unprotect";
	public static final String USER_STRING = "user";
	public static final String USERNAME_STRING = "username";
	public static final String VALUE_STRING = "value";
	public static final String VALUE_SHORT_STRING = "v";
	public static final String VERBOSE_STRING = "verbose";
	public static final String VOLFORMAT_STRING = "volfmt";
	public static final String VOLID_STRING = "volume_id";
	public static final String VOLTYPE_STRING = "vol_type";
	public static final String VOLUME_STRING = "volume";
	public static final String VOL_TYPE = "VOL";
	public static final String VOL_GROUP_STRING = "volumegroup";
	public static final String VOLUMEGROUP_STRING = "volumegroup";
	public static final String VOLGRP_TYPE = "VOLGROUP";

	public static final String WARMSTART = "warmstart";
	public static final String SAVEUILOGS = "saveuilogs";
	public static final String WARNING_STRING = "warning";
	public static final String YES_STRING = "Yes";
	public static final String SPACE_EFFICIENT = "space_efficient";
	public static final String EXTENT_SE_STRING = "ESE";
	public static final String TRACK_SE_STRING = "TSE";
	public static final String TRANSITIONING = "transitioning";
	public static final String AFTER_SUSPEND = "aftersuspend";
	public static final String FREEZE_STOP = "hold";
	public static final String FREEZE_GO = "release";
	public static final String DETAILED_STATUS = "detailedStatus";
	public static final String PROGRESS = "progress";
	public static final String PROPERTY_STRING = "property";
	public static final String PROPERTY_SHORT_STRING = "p";
	public static final String XDC_INTERVAL = "xdcinterval";
	public static final String ZOS_CONN_INFO = "zosconnectinfo";
	public static final String ZOS_CONNECTION = "ZOS Connection";
	public static final String ZOS_CONNECTION_ID = "zosconnectionID";
	public static final String ZOS_STATE = "zstate";
	public static final String ENABLE_CHANGE_VOLUMES = "enableChangeVolumes";
	public static final String ENABLE_AUTO_RESTART = "enableAutoRestart";
	public static final String AUTO_RESTART_DELAY = "autoRestartDelay";
	public static final String CYCLEPERIOD = "cycleperiod";
	public static final String AIX_CONN_INFO = "aixConnInfo";

	public static final String HOST_TYPE = "type";
	public static final String HOST_PORT = "port";
	public static final String HOST_ADDRESS = "ip_address";
	public static final String HOST_STATUS = "status";
	public static final String HOST_REMOTE_STATUS = "remoteStatus";
	public static final String HOST_SYSTEM_NAME = "systemName";
	public static final String HOST_SYSPLEX_NAME = "sysplexName";
	public static final String HOST_USER_NAME = "userName";
	public static final String HOST_AIX_SESSIONS = "aixSessions";

	public static final String ZOSCLIENT_STRING = "zosclient";
	public static final String ZOS_SESSION_ASSOCIATION = "zosAssociation";
	public static final String ZOS_SESSION_ASSOCIATION_H1H2 = "zosAssociation_h1h2";
	public static final String ZOS_SESSION_ASSOCIATION_H3H4 = "zosAssociation_h3h4";
	public static final String REJECTED_FROM_CLI = "rejected from cli";

	public static final String LOCAL_SERVER_CONNECTION_STRING = "localserverconnection";
	public static final String REMOTE_SERVER_CONNECTION_STRING = "remoteserverconnection";
	public static final String ZREMOTE_SERVER_CONNECTION_STRING = "zremoteserverconnection";

	public static final String SUBSYSTEM_UNKNOWN = "SUBSYSTEM_UNKNOWN";
	public static final String SUBSYSTEM_CONNECTED = "SUBSYSTEM_CONNECTED";
	public static final String SUBSYSTEM_DISCONNECTED = "SUBSYSTEM_DISCONNECTED";
	public static final String SUBSYSTEM_CONNECTING = "SUBSYSTEM_CONNECTING";

	public static final String SUBSYSTEM_AUTH_FAILURE = "SUBSYSTEM_AUTH_FAILURE";
	public static final String SUBSYSTEM_AUTH_FAILURE_WRONG_PW = "SUBSYSTEM_AUTH_FAILURE_WRONG_PW";
	public static final String SUBSYSTEM_AUTH_FAILURE_ACCT_DNE = "SUBSYSTEM_AUTH_FAILURE_ACCT_DNE";
	public static final String SUBSYSTEM_AUTH_FAILURE_ACCT_LOCKED = "SUBSYSTEM_AUTH_FAILURE_ACCT_LOCKED";
	public static final String SUBSYSTEM_AUTH_FAILURE_ACCT_NOT_AUTHORIZED = "SUBSYSTEM_AUTH_FAILURE_ACCT_NOT_AUTHED";
	public static final String SUBSYSTEM_AUTH_FAILURE_ACCT_CANNOT_MODIFY_SECADMIN = "SUBSYSTEM_AUTH_FAILURE_ACCT_CANNOT_MODIFY_SECADMIN";
	public static final String SUBSYSTEM_AUTH_FAILURE_ACCT_SECADM_CANNOT_MODIFY_OTHERS = "SUBSYSTEM_AUTH_FAILURE_ACCT_SECADM_CANNOT_MODIFY_OTHERS";
	public static final String SUBSYSTEM_AUTH_FAILURE_ACCT_NON_ADM_ACCOUNT_CANNOT_MODIFY_OTHERS = "SUBSYSTEM_AUTH_FAILURE_ACCT_NON_ADM_ACCOUNT_CANNOT_MODIFY_OTHERS";
	public static final String SUBSYSTEM_AUTH_FAILURE_ACCT_PASSWD_EXPIRED = "SUBSYSTEM_AUTH_FAILURE_ACCT_ACCOUNT_PASSWD_EXPIRED";
	public static final String SUBSYSTEM_AUTH_FAILURE_NEW_ACCT_PASSWD_EXPIRED = "SUBSYSTEM_AUTH_FAILURE_NEW_ACCOUNT_PASSWD_EXPIRED";

	public static final String SUBSYSTEM_CONN_FAILURE = "SUBSYSTEM_CONN_FAILURE";
	public static final String SUBSYSTEM_COMM_FAILURE = "SUBSYSTEM_COMM_FAILURE";
	public static final String SUBSYSTEM_SSL_FAILURE = "SUBSYSTEM_SSL_FAILURE";
	public static final String SUBSYSTEM_CONFIG_FAILURE = "SUBSYSTEM_CONFIG_FAILURE";

	public static final String SUBSYSTEM_CLUSTER_MISMATCH = "SUBSYSTEM_CLUSTER_MISMATCH";
	public static final String SUBSYSTEM_CONN_TIMEOUT = "SUBSYSTEM_CONN_TIMEOUT";
	public static final String SUBSYSTEM_AMBIGUOUS_LOCALHOST = "SUBSYSTEM_AMBIGUOUS_LOCALHOST";
	public static final String SUBSYSTEM_MAX_SERVER_CONN = "SUBSYSTEM_MAX_SERVER_CONN";
	public static final String SUBSYSTEM_UNSUPPORTED_SERVER = "SUBSYSTEM_UNSUPPORTED_SERVER";

	public static final String SUBSYSTEM_CONNECTION_NOT_USED = "SUBSYSTEM_CONNECTION_NOT_USED";
	public static final String SUBSYSTEM_NOT_ALL_DEVICES_CONNECTED = "SUBSYSTEM_NOT_ALL_DEVICES_CONNECTED";
	public static final String SUBSYSTEM_CONTROLLER_DISCONNECTED = "SUBSYSTEM_CONTROLLER_DISCONNECTED";

	public static final String SUBSYSTEM_DISCONNECTED_NOT_ZOS = "SUBSYSTEM_DISCONNECTED_NOT_ZOS";
	public static final String SUBSYSTEM_DISCONNECTED_ZOS_NATIVE_LIBRARY = "SUBSYSTEM_DISCONNECTED_ZOS_NATIVE_LIBRARY";
	public static final String SUBSYSTEM_DISCONNECTED_OVERALL_NOT_ZOS = "SUBSYSTEM_DISCONNECTED_OVERALL_NOT_ZOS";

	public static final String SUBSYSTEM_CONNECTIVITY_HMC_CONNECTION_DEGRADED = "SUBSYSTEM_CONNECTIVITY_HMC_CONNECTION_DEGRADED";
	public static final String SUBSYSTEM_PENDING = "SUBSYSTEM_PENDING";
	// authentication message keys
	public static final String AUTH_FNF_STRING = "AUTHFILENOTFOUND";
	public static final String DEC_MECH_FAIL_STRING = "DECRYPTMECHFAILURE";
	public static final String DEC_FAIL_STRING = "DECRYPTFAILURE";
	public static final String CANTCONTINUE_STRING = "CANTCONTINUE";
	public static final String NEW_AUTH_FILE_STRING = "NEWAUTHFILE";
	public static final String ENC_MECH_FAIL_STRING = "ENCRYPTMECHFAILURE";
	public static final String ENC_FAIL_STRING = "ENCRYPTFAILURE";
	public static final String AUTH_FILE_SAVE_FAIL_STRING = "PROPFILESAVEFAILURE";
	public static final String AUTH_SAF_NOT_IN_FACILITY_STRING = "SAFNOFACILITY";

	public static final String SITE_NUMBER = "SITE_NUMBER";
	public static final String HOST_CONNECTION_CONNECTED = "Conn";
	public static final String SESSION_STATUS_UNKNOWN_TRANS = "SESSION_STATUS_UNKNOWN_TRANS";
	public static final String SESSION_STATUS_INACTIVE_TRANS = "SESSION_STATUS_INACTIVE_TRANS";
	public static final String SESSION_STATUS_NORMAL_TRANS = "SESSION_STATUS_NORMAL_TRANS";
	public static final String SESSION_STATUS_WARNING_TRANS = "SESSION_STATUS_WARNING_TRANS";
	public static final String SESSION_STATUS_SEVERE_TRANS = "SESSION_STATUS_SEVERE_TRANS";
	public static final String SESSION_STATE_DEFINED_TRANS = "SESSION_STATE_DEFINED_TRANS";
	public static final String SESSION_STATE_PREPARING_TRANS = "SESSION_STATE_PREPARING_TRANS";
	public static final String SESSION_STATE_PREPARED_TRANS = "SESSION_STATE_PREPARED_TRANS";
	public static final String SESSION_STATE_TARGET_AVAILABLE_TRANS = "SESSION_STATE_TARGET_AVAILABLE_TRANS";
	public static final String SESSION_STATE_SUSPENDED_TRANS = "SESSION_STATE_SUSPENDED_TRANS";
	public static final String SESSION_STATE_SUSPENDED_PARTIAL_TRANS = "SESSION_STATE_SUSPENDED_PARTIAL_TRANS";
	public static final String SESSION_STATE_SUSPENDEDH2H3_TRANS = "SESSION_STATE_SUSPENDEDH2H3_TRANS";
	public static final String SESSION_STATE_SUSPENDEDH1H3_TRANS = "SESSION_STATE_SUSPENDEDH1H3_TRANS";

	public static final String SESSION_STATE_RECOVERING_TRANS = "SESSION_STATE_RECOVERING_TRANS";
	public static final String SESSION_STATE_SUSPENDING_TRANS = "SESSION_STATE_SUSPENDING_TRANS";
	public static final String SESSION_STATE_FLASHING_TRANS = "SESSION_STATE_FLASHING_TRANS";
	public static final String SESSION_STATE_TERMINATING_TRANS = "SESSION_STATE_TERMINATING_TRANS";
	public static final String MASTER_STATE_PAUSE_OR_TERM_IN_PROGRESS = "MASTER_STATE_PAUSE_OR_TERM_IN_PROGRESS";
	public static final String MASTER_STATE_START_OR_RESUME_IN_PROGRESS = "MASTER_STATE_START_OR_RESUME_IN_PROGRESS";
	public static final String MASTER_STATE_BETWEEN_CG_FORMATIONS = "MASTER_STATE_BETWEEN_CG_FORMATIONS";
	public static final String MASTER_STATE_XDC_START_INCREMENT_IN_PROGRESS = "MASTER_STATE_XDC_START_INCREMENT_IN_PROGRESS";
	public static final String MASTER_STATE_XDC_RUN_IN_PROGRESS = "MASTER_STATE_XDC_RUN_IN_PROGRESS";
	public static final String MASTER_STATE_DRAIN_IN_PROGRESS = "MASTER_STATE_DRAIN_IN_PROGRESS";
	public static final String MASTER_STATE_DSO_ESTABLISH_FC_WITH_REVERT_IN_PROGRESS = "MASTER_STATE_DSO_ESTABLISH_FC_WITH_REVERT_IN_PROGRESS";
	public static final String MASTER_STATE_DSO_WITHDRAW_FC_WITH_COMMIT_IN_PROGRESS = "MASTER_STATE_DSO_WITHDRAW_FC_WITH_COMMIT_IN_PROGRESS";
	public static final String MASTER_STATE_XDC_INCREMENT_COMPLETE_IN_PROGRESS = "MASTER_STATE_XDC_INCREMENT_COMPLETE_IN_PROGRESS";
	public static final String MASTER_STATE_DSO_WITHDRAW_FC_WITH_REVERT_IN_PROGRESS = "MASTER_STATE_DSO_WITHDRAW_FC_WITH_REVERT_IN_PROGRESS";
	public static final String MASTER_STATE_ASYNC_PPRC_PAUSED = "MASTER_STATE_ASYNC_PPRC_PAUSED";
	public static final String MASTER_STATE_ASYNC_PPRC_POST_CG = "MASTER_STATE_ASYNC_PPRC_POST_CG";
	public static final String MASTER_STATE_ASYNC_PPRC_FATAL = "MASTER_STATE_ASYNC_PPRC_FATAL";
	public static final String MASTER_STATE_ASYNC_PPRC_ERROR_RECOVERY = "MASTER_STATE_ASYNC_PPRC_ERROR_RECOVERY";

	/*
	 * supported locales
	 */
	public static String[] SUPPORTED_LOCALES = { "en", "de", "es", "fr", "it", "ja", "ko", "pt_BR", "zh_CN", "zh_TW", "hu", "pl", "ru", "cs" };

	/*
	 * valid maximum length for session names, location names, and role names
	 */
	public static int SESSION_MAX_LENGTH = 250;
	/**
	 * validateName rejects names longer than these limits. With ROLE_MAX_LENGTH at 2, "H1" passes
	 * and "H12" fails. The error inserts report the limit plus one, such as 251 for sessions.
	 */
	public static int LOCATION_MAX_LENGTH = 250;
	public static int ROLE_MAX_LENGTH = 2;

	/*
	 * used to pull required auth properties
	 */
	private static final String PROP_USERNAME = "username";
	private static final String PROP_PASSWORD = "password";

	/*
	 * suffix marking an encrypted password
	 */
	private static final String PASSWORD_ENC_SUFFIX = "~encrypted";

	/*
	 * auth file location and platform settings
	 */
	private static final String AUTH_PROP_FILENAME = "csmcli-auth.properties";
	/**
	 * The auth file is read from <home>/csm-cli/csmcli-auth.properties, falling back to the bare
	 * file name in the working directory. csmcli.conf defaults to the same csm-cli folder.
	 */
	private static final String AUTH_PROP_SUBDIR = "csm-cli";
	private static final String PROP_USER_HOME = "user.home";
	protected static final String PROP_USER_NAME = "user.name";
	/**
	 * On z/OS, Cp1252 is passed to Schryption both when reading and when writing the password. The
	 * file itself is written in EBCDIC_ENCODING unless the "charset" system property names another
	 * charset.
	 */
	private static final String ASCII_CHARSET = "Cp1252";
	private static final String EBCDIC_ENCODING = "Cp037";
	private static final String OSNAME_PROPERTY = "os.name";
	private static final String OSNAME_ZOS = "z/OS";

	/*
	 * Global Mirror copy states
	 */
	public static final String STATE_ASYNC_RUNNING = "STATE_ASYNC_RUNNING";
	public static final String STATE_ASYNC_PAUSED = "STATE_ASYNC_PAUSED";
	public static final String STATE_ASYNC_PAUSED_WITH_CONSISTENCY = "STATE_ASYNC_PAUSED_WITH_CONSISTENCY";
	public static final String STATE_ASYNC_PAUSED_BUT_CONSISTENCY_AND_UNSUSPEND_FAILED = "STATE_ASYNC_PAUSED_BUT_CONSISTENCY_AND_UNSUSPEND_FAILED";
	public static final String STATE_ASYNC_FATAL = "STATE_ASYNC_FATAL";
	public static final String STATE_ASYNC_PAUSE_IN_PROGRESS = "STATE_ASYNC_PAUSE_IN_PROGRESS";
	public static final String STATE_ASYNC_PAUSING_WITH_CONSISTENCY = "STATE_ASYNC_PAUSING_WITH_CONSISTENCY";
	public static final String STATE_ASYNC_NOT_OWNED_BY_CLUSTER = "STATE_ASYNC_NOT_OWNED_BY_CLUSTER";
	public static final String STATE_ASYNC_RECOVER_IN_PROGRESS = "STATE_ASYNC_RECOVER_IN_PROGRESS";
	public static final String STATE_NOT_USED = "STATE_NOT_USED";

	/*
	 * XIV device type
	 */
	public static final String XIV_TYPE = "XIV";

	private static final String FACILITY_STRING = "FACILITY";
	/**
	 * Default facility. It is replaced from the FACILITY key of repcli.properties only when SAF is
	 * in use.
	 */
	private String facility = "ANT.REPLICATIONMANAGER";
	/**
	 * Set only after a successful SAF permission check. connect passes it to the client instead of
	 * a password.
	 */
	private String safToken;

	// key for the auth file password encryption (placeholder bytes)
	private final byte rbpk[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/*
	 * Logs onto the server. If we are unable to log on, we exit with a message
	 * saying what happened.
	 */
	protected void connect() {
		// Creates the client in one of three modes: SAF token, REST, or non-REST with a password.
		// The service proxies are fetched only after the client exists. The default-password
		// change needs the user manager proxy, so it follows them. The version check runs last on
		// the finished connection. Any failure exits the process.
		try {
			CSMCLILog.log.trace(this, "RmGlobal.ctor()", "about to log onto server " + getCoserverName() + " at port " + getPort() + " as user " + getUserName() + ".");

			// SAF mode sends the token and facility. The password was cleared to "" when SAF
			// succeeded.
			if (isAuthenticatedViaSAF) {
				// Saf authentication
				CSMCLILog.log.trace(this, "connect()", "Using Saf to auth");
				csmClient = new CSMClient(getCoserverName(), getPort(), safToken, getUserName(), facility);
			} else {
				// User command line authentication (repcli passwd file or
				// console/command line)
				if (RmCli.getUseREST()) {
					// The REST flag chooses the constructor. The port chosen in initialize depends
					// on the same flag, so the two agree unless a port was given explicitly.
					csmClient = new CSMClient(getCoserverName(), getPort(), getUserName(), getPassword(), true);
				} else {
					csmClient = new CSMClient(getCoserverName(), getPort(), getUserName(), getPassword());
				}
			}
		} catch (Exception e) {

			// Any exception while constructing the client, whatever its cause, is reported as
			// LOGINFAILED with user, server and port. Exit code 8 ensures nothing below runs
			// without a client.
			String text = FixMessageFormat.fixPattern(getProperty("LOGINFAILED"));
			System.out.println(MessageFormat.format(text, getUserName(), getCoserverName(), Integer.toString(getPort())));

			CSMCLILog.log.exception(this, "could not log on", e);
			exit(8);
		}

		// Each proxy is taken once from the new client. The getters further down return these
		// cached references.
		m_connProxy = csmClient.getConnectionService();
		m_rmProxy = csmClient.getSessionMgr();
		m_esshwProxy = csmClient.getESSMgr();
		m_svchwProxy = csmClient.getSVCMgr();
		m_xivhwProxy = csmClient.getXIVMgr();
		m_ecProxy = csmClient.getECMgr();
		m_haProxy = csmClient.getHAMgr();
		m_snmpProxy = csmClient.getSnmpMgr();
		m_emailMgrProxy = csmClient.getEmailMgr();
		m_userMgrProxy = csmClient.getUserMgr();
		m_systemMgrProxy = csmClient.getSystemMgr();
		storageSystemService = csmClient.getReplicationClient().getStorageSystemService();

		// The forced password change applies only when the credentials came from the command line
		// or a prompt, not from SAF or the auth file. Both the user name and the password must
		// match the built-in defaults, ignoring case.
		if (!isAuthenticatedViaSAF && !isAuthenticatedViaFile && DEFAULT_USERNAME.equalsIgnoreCase(getUserName()) && DEFAULT_PASSWORD.equalsIgnoreCase(getPassword())) {
			ConfigHandler configHandler = new ConfigHandler();

			// the default password must be changed before continuing
			String prompt = FixMessageFormat.fixPattern(getProperty("PROMPT_USER_PASSWORD_CHANGE_FROM_DEFAULT"));
			String newPassword = configHandler.promptPasswordWithText(prompt, DEFAULT_USERNAME);
			// Rejects a missing or blank answer and a new password equal to the default, in any
			// letter case. Each case ends the CLI with return code 8 before anything is changed on
			// the server.
			if (newPassword == null || newPassword.trim().equals("") || DEFAULT_PASSWORD.equalsIgnoreCase(newPassword)) {
				// Password wasn't specified
				CSMCLILog.log.trace(RmCli.class, "chuser", "Password wasn't specified");

				String text = FixMessageFormat.fixPattern(getProperty("LOGINFAILED_MUST_CHANGE_PASSWORD"));
				System.out.println(MessageFormat.format(text, getUserName(), getCoserverName(), Integer.toString(getPort())));
				exit(8);
			} else {
				// Confirm password match
				String confirmprompt = FixMessageFormat.fixPattern(getProperty("PROMPT_CONFIRM_PASSWORD"));
				String confirmPassword = configHandler.promptPasswordWithText(confirmprompt, DEFAULT_USERNAME);
				// The confirmation must match exactly, including case. This differs from the
				// case-insensitive comparison against the default password above.
				if (!newPassword.equals(confirmPassword)) {
					// Passwords do not match
					CSMCLILog.log.trace(RmCli.class, "chuser", "Passwords do not match");

					String text = FixMessageFormat.fixPattern(getProperty("NEW_PASSWORDS_DONT_MATCH"));
					System.out.println(MessageFormat.format(text, getUserName(), getCoserverName(), Integer.toString(getPort())));
					exit(8);
				}
			}

			try {
				// Runs over the session just opened with the default credentials, so the user
				// manager proxy must already be fetched. A CSMException here exits with 8 and
				// keeps the in-memory password unchanged.
				System.out.println(m_userMgrProxy.changePassword(getUserName(), newPassword).toString());
			} catch (CSMException e) {
				// Change password failed
				CSMCLILog.log.trace(RmCli.class, "chuser", "Passwords change failed");

				String text = FixMessageFormat.fixPattern(getProperty("NEW_PASSWORD_CHANGE_FAILED"));
				System.out.println(MessageFormat.format(text, getUserName(), getCoserverName(), Integer.toString(getPort())));
				exit(8);
			}

			// Upon a successful change event, we will store off the
			// user-specified password
			this.setPassword(newPassword);
		}

		// check that the client and server versions are compatible
		versionCompatibilityCheck(csmClient);

	}

	/**
	 * Exits with 8 after shutting down the client when the server reports an incompatible version
	 * or its version cannot be read. On success it only logs, and prints the server details when
	 * show-info is on.
	 */
	private void versionCompatibilityCheck(CSMClient client) {
		final String METHOD = "versionCompatibilityCheck";

		// Set from repcli.properties in initialize. This skips the server round trip entirely.
		if (ignoreVersion) {
			CSMCLILog.log.info(this, METHOD, "bypassing the version checks");
			return;
		}
		try {
			CheckCompatibilityResult res = csmClient.checkCompatibility();
			ComponentVersion version = CSMVersionFinder.getComponentVersion("csmclient");

			String serverVersionStr = res.getServerVersion();
			String clientVersionStr = version.getVersion();

			// The client is shut down before exit so the server-side session is released.
			if (!res.isSuccessful()) {
				String text = FixMessageFormat.fixPattern(getProperty("VERSION_MISMATCH"));

				CSMCLILog.log.info(this, METHOD, "Server and Client aren't same version.  Disallowing connection.  Server version is: " + serverVersionStr
						+ ", Client version is: " + clientVersionStr);
				System.out.println(MessageFormat.format(text, clientVersionStr, serverVersionStr));
				csmClient.shutdown();
				exit(8);
			} else {
				String serverVersion = res.getServerVersion();
				String serverBuild = res.getBuildLevel();

				// The name is resolved only to make the log and info line readable. Any lookup
				// failure leaves the name as it was configured.
				String servername = getCoserverName();
				try {
					InetAddress serverNameAddr = InetAddress.getByName(servername);
					servername = serverNameAddr.getCanonicalHostName();

					InetAddress localServerInetAddr = InetAddress.getByName(servername);
					// check for whether the server inet address is loop back
					// address or link local address
					// these addresses won't make any sense to a client
					if (localServerInetAddr.isLoopbackAddress() || localServerInetAddr.isLinkLocalAddress()) {
						localServerInetAddr = InetAddress.getLocalHost();
						servername = localServerInetAddr.getCanonicalHostName();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				CSMCLILog.log.info(this, METHOD, "Connected to Server: " + servername + ". Server version: " + serverVersion + ", build level: " + serverBuild);
				if (RmCli.getShowInfo()) {
					String text = FixMessageFormat.fixPattern(getProperty("SERVER_VERSION"));
					System.out.println(MessageFormat.format(text, servername, Integer.toString(getPort()), Boolean.toString(RmCli.getUseREST()), serverVersion, serverBuild));
				}
			}
		} catch (CSMClientException ce) {
			// Raised when the compatibility call itself fails. It ends the same way as a mismatch:
			// message, shutdown, exit 8.
			String text = FixMessageFormat.fixPattern(getProperty("UNABLE_TO_DETERMINE_SERVER_VERSION"));
			System.out.println(MessageFormat.format(text, ce.getMessage()));
			CSMCLILog.log.exception(this, METHOD, ce);
			csmClient.shutdown();
			exit(8);
		}
	}

	/*
	 * Creates an singleton instance of this object.
	 */
	private RmGlobal() {
		// Only reads settings. No connection is made until connect is called.
		initialize();
	}

	/**
	 * Replaces the bundle for every static caller in the process, not just this instance.
	 */
	protected static void setCrb(PropertyResourceBundle prb) {
		crb = prb;
	}

	/*
	 * reads the properties file
	 */
	protected void initialize() {
		// Order matters. The bundle must load before any prompt or message text is looked up.
		// repcli.properties must load before server, port, SAF and ignoreVersion are read. SAF is
		// tried before the auth file, so a successful SAF check skips the file. Any exception not
		// handled inside is logged and swallowed, leaving the settings already made in place.
		try {
			Locale locale = Locale.getDefault();

			// specifies a default conf file if no others exist already

			String confFile = System.getProperty("confFile");

			// An explicit -DconfFile setting always wins. The alias file location is only filled
			// in when it is absent.
			if (confFile == null) {
				// Determine the alias file to be used.
				// Try the location of the auth file.
				String homeDir = getHomeDir();
				String aliasFile;

				// With no usable home directory, aliases go to a JVM temp file that is deleted on
				// exit. Aliases then do not persist between runs.
				if (homeDir.equals("")) {
					// no home directory, so use a temp file created by the jvm

					File temp = File.createTempFile(CSM_ALIASES_CONF, "tmp");

					// Delete temp file when program exits.
					if (temp.exists()) {
						temp.deleteOnExit();
					}
					aliasFile = temp.toString();
				} else {
					// Only the path is computed here; the file is not created. The example path is
					// <home>/csm-cli/csmcli.conf.
					aliasFile = homeDir + File.separator + AUTH_PROP_SUBDIR + File.separator + CSM_ALIASES_CONF;
				}
				System.setProperty("confFile", aliasFile);
			}

			String propertyFile = "com.ibm.storage.mdm.cli.rm.meta.custom";

			/*
			 * Load the command line messages resource bundle, this will
			 * determine the appropriate locale and load the appropriate
			 * messages.
			 */
			try {

				// getBundle picks the variant for the default locale and falls back to the base
				// bundle. The cast requires a properties-file bundle.
				setCrb((PropertyResourceBundle) ResourceBundle.getBundle(propertyFile, locale));
			} catch (MissingResourceException mre) {
				// Can't do anything without the basic resource bundle
				CSMCLILog.log.exception(this, "RmGlobal constructor, propertyFile", mre);

				String text = FixMessageFormat.fixPattern(getProperty("MISSINGRESOURCEBUNDLE"));
				System.out.println(MessageFormat.format(text, propertyFile));
				exit(4);
			}

			/*
			 * Load the repcli properties file, this should be in the bundle.
			 */
			Properties rmProps = new Properties();
			InputStream is;
			try {
				is = ClassLoader.getSystemResourceAsStream("repcli.properties");
				rmProps.load(is);

			} catch (NullPointerException e) {
				// Can't do anything without the basic properties file
				CSMCLILog.log.exception(this, "RmGlobal constructor, rmProps", e);

				String text = FixMessageFormat.fixPattern(getProperty("MISSINGREPCLIPROP"));
				// The pattern has already been processed above. Applying the apostrophe doubling a
				// second time is harmless, because doubled apostrophes are left as they are.
				System.out.println(MessageFormat.format(FixMessageFormat.fixPattern(text), "repcli.properties"));
				exit(4);
			}

			// Extract ignoreVersion to remove any nulls and trim
			String strIgnoreVersion = rmProps.getProperty("ignoreVersion", String.valueOf(false)).trim();
			ignoreVersion = Boolean.parseBoolean(strIgnoreVersion);

			/*
			 * Get the server name - Overrides from the command line take
			 * precedence over the properties file. If null, prompt user. This
			 * can be a series of numbers or a server name.
			 */
			String server = RmCli.getServer();
			// The command line wins. An empty string means it was not given, so RmCli must return
			// "" rather than null.
			if (!server.equalsIgnoreCase("")) {
				setCoserverName(server);
			} else {
				// Get the server name from the properties file, match "" for
				// default, otherwise get rid of leading whitespace

				server = rmProps.getProperty("server", "").trim();
				// Neither source named a server, so ask once. End of input leaves the name as "".
				if (server.equalsIgnoreCase("")) {
					System.out.println(getProperty("PROMPT_server".toUpperCase()));
					// one line, so the commands piped after it stay unread
					String line = CliPasswordPrompt.readLine();

					if (line != null) {
						server = line.trim();
					}
				}
				setCoserverName(server);
			}

			/*
			 * Get the port - Overrides from the command line take precedence
			 * over the properties file. Always defaults to a port number. This
			 * must be a number.
			 */
			String port = RmCli.getPort();
			// Same precedence as the server: command line, then repcli.properties, then a default.
			if (!port.equalsIgnoreCase("")) {
				setPort(port);
			} else {
				// Get the port from the properties file, match "" for
				// default, otherwise get rid of leading whitespace
				port = rmProps.getProperty("port", "").trim();
				// The default depends on the REST mode. REST uses DEFAULT_PORT; otherwise
				// DEFAULT_NON_REST_PORT is used.
				if (port.equalsIgnoreCase("")) {
					if (RmCli.getUseREST()) {
						port = DEFAULT_PORT;
					} else {
						port = DEFAULT_NON_REST_PORT;
					}
				}
				// The port is not validated here. getPort later substitutes DEFAULT_PORT for a
				// non-numeric value.
				setPort(port);
			}

			/*
			 * Get the facility - Only want to set facility from the properties
			 * file, not command line
			 */
			try {
				// The file can turn SAF on but cannot turn off a command-line request for it.
				if (!RmCli.isUseSAF()) {
					RmCli.setUseSaf(Boolean.valueOf(rmProps.getProperty("useSAF", "false")));
				}
				if (RmCli.isUseSAF()) {
					// The facility is read only when SAF is active, so a FACILITY entry is ignored
					// otherwise.
					facility = rmProps.getProperty(FACILITY_STRING, "ANT.REPLICATIONMANAGER");
				}
			} catch (Exception e) {
				// just let the default be used
				CSMCLILog.log.exception(this, "couldnt read in saf value, useSaf set to " + RmCli.isUseSAF(), e);
			}

			/*
			 * Get the username and password. Values from the command line take
			 * precedence; otherwise SAF authentication, the auth file or a
			 * prompt supplies them.
			 */

			boolean clUsername = false;
			boolean clPassword = false;

			String username = RmCli.getUsername();
			// An empty value means the option was not given. Only non-empty values count as
			// command-line credentials.
			if (!username.equalsIgnoreCase("")) {
				setUserName(username);
				clUsername = true;

			}

			String password = RmCli.getPassword();
			if (!password.equalsIgnoreCase("")) {
				setPassword(password);
				clPassword = true;

			}

			// SAF is tried only when neither a user nor a password came from the command line, and
			// only on z/OS. The os.name test ignores case.
			if (!clUsername && !clPassword && RmCli.isUseSAF()) {
				String osname = System.getProperty(OSNAME_PROPERTY, "none");
				if (osname.equalsIgnoreCase(OSNAME_ZOS)) {
					CSMCLILog.log.trace(this, "RmGlobal", "Attempting to Authenticate via saf!");
					getAuthenticationFromSAF();
				} else {
					CSMCLILog.log.trace(this, "RmGlobal", "Unable to use saf auth on a non zos system. ");
				}
			} else {
				CSMCLILog.log.trace(this, "RmGlobal", "not going to AuthenticatedViaSAF " + isAuthenticatedViaSAF);
			}

			// The auth file or a prompt supplies whichever of user and password is still missing.
			// It is skipped when SAF authentication already succeeded.
			if (!clUsername || !clPassword) {
				if (!isAuthenticatedViaSAF) {
					getAuthenticationFromFile(clUsername, clPassword);
				}
				CSMCLILog.log.trace(this, "RmGlobal", "isAuthenticatedViaFile " + isAuthenticatedViaFile);
			}

			/*
			 * If verbose mode, state what the login credentials are.
			 */
			if (RmCli.getVerbose()) {
				// Shows user, server and port only; the password is not printed.
				String text = FixMessageFormat.fixPattern(getProperty("VERBOSE_ENTRY"));
				System.out.println(MessageFormat.format(text, getUserName(), getCoserverName(), Integer.toString(getPort())));
			}

		} catch (java.io.FileNotFoundException fnfe) {
			// These handlers log and print but do not exit. The instance is returned with whatever
			// was set before the failure.
			CSMCLILog.log.exception(this, "file not found", fnfe);
			fnfe.printStackTrace();
		} catch (java.io.IOException ioe) {
			CSMCLILog.log.exception(this, "io", ioe);
			ioe.printStackTrace();
		} catch (Exception e) {
			CSMCLILog.log.exception(this, "other", e);
			e.printStackTrace();
		}
	}

	/**
	 * Checks the platform user's permission to the facility. On success it builds a token and
	 * marks the instance as SAF-authenticated. On failure it prints the reason and leaves the flag
	 * false, so initialize falls back to the auth file.
	 */
	private void getAuthenticationFromSAF() {
		final String METHOD = "getAuthenticationFromSAF";
		boolean permissionGranted;
		String username = null;
		final String ERR_TEXT = "errnoMsg";
		if (username == null) {
			// username is always null at this point, so the name always comes from the platform
			// user.
			username = SAFAuthenticator.getPlatformUser();
		}

		// Combined with the user name to form the token input. For example, user "USER1" with hash
		// 12345 gives "USER112345".
		int hashCode = SAFAuthenticator.getUniqueSystemHash();

		permissionGranted = false;
		try {
			permissionGranted = SAFAuthenticator.checkPermission(username, facility);
		} catch (CSMSecurityException csmse) {
			String fileText = FixMessageFormat.fixPattern(getProperty("SAFNOFACILITY"));
			// Assumes the exception text holds "errnoMsg" followed later by "objectRet". It keeps
			// the text from "errnoMsg" up to two characters before "objectRet". The next line then
			// drops the marker and one separator, so "errnoMsg=Not authorized, objectRet=4" yields
			// "Not authorized".
			String message = csmse.getMessage().substring(csmse.getMessage().indexOf(ERR_TEXT), csmse.getMessage().indexOf("objectRet") - 2);
			if (null != message) {
				// Skips "errnoMsg" plus the single character after it, usually "=". This leaves
				// only the error text for the SAFNOFACILITY message.
				message = message.substring(ERR_TEXT.length() + 1); // parse to
																	// just get
																	// the
																	// error
																	// message.
			}
			// Appends the parsed reason to the facility name inside the SAFNOFACILITY message.
			System.out.println(MessageFormat.format(fileText, username, facility + ((null == message) ? "." : (". Message: " + message))));
			CSMCLILog.log.exception(this, METHOD, csmse);
		}

		if (permissionGranted) {
			CSMCLILog.log.trace(this, METHOD, "successfully authenticated ");

			safToken = SAFAuthenticator.createAuthToken(username + hashCode);
			setM_authToken(new AuthenticationParcel(username, safToken, facility));
			setUserName(username);
			// The password is emptied because the SAF connection authenticates with the token.
			setPassword("");
			isAuthenticatedViaSAF = true;
		} else {
			CSMCLILog.log.trace(this, METHOD, "could not authenticate via permission check to facility: " + facility);

		}
	}

	/**
	 * Fills in the user and password not given on the command line, from the auth file or by
	 * prompting. It decrypts a stored encrypted password. A plain-text stored password is
	 * rewritten encrypted. isAuthenticatedViaFile is set when the file held a password.
	 */
	private void getAuthenticationFromFile(boolean clUsername, boolean clPassword) throws IOException, PropertyException {

		boolean authPropsFound = false;
		boolean authUsernameFound = false;
		boolean authPasswordFound = false;
		// Starts true so the rewrite below happens only when a plain password was actually read
		// from the file.
		boolean authPasswordEncrypted = true; // assume it is

		String username = null;
		String password = null;
		Properties authProps = new Properties();
		InputStream is = null;

		// Get the block of username/password authentication data:
		String fileSeparator = System.getProperty("file.separator");
		// For example, "/home/u" becomes "/home/u/csm-cli/csmcli-auth.properties". An empty home
		// yields a path beginning at the file separator.
		authFilePath = getHomeDir();
		if (!authFilePath.endsWith(fileSeparator)) {
			authFilePath += fileSeparator;
		}
		authFilePath += AUTH_PROP_SUBDIR + fileSeparator + AUTH_PROP_FILENAME;
		try {

			// try the current auth properties home directory location first
			try {
				is = new FileInputStream(new File(authFilePath));

			}

			catch (FileNotFoundException fnfe) {

				// fall back to the local CLI install directory
				CSMCLILog.log.trace(this, "RmGlobal", "Authenticate using local CLI install directory: " + authFilePath);
				// Second try: the bare file name, resolved against the current working directory.
				authFilePath = AUTH_PROP_FILENAME;
				is = new FileInputStream(new File(authFilePath));
			}

			// Reached only when one of the two locations opened. authPropsFound then gates both
			// the rewrite and the path kept for display.
			authProps.load(is);
			authPropsFound = true;

		} catch (NullPointerException e) {
			// If a command line override was not used, no auth properties
			// file was found after all the searching.
			CSMCLILog.log.exception(this, "RmGlobal constructor, authProps", e);

			String fileText = FixMessageFormat.fixPattern(getProperty(AUTH_FNF_STRING));
			System.out.println(MessageFormat.format(FixMessageFormat.fixPattern(fileText), authFilePath));

		}

		catch (FileNotFoundException fnfe) {
			// If a command line override was not used, no auth properties
			// file was found after all the searching.
			CSMCLILog.log.exception(this, "RmGlobal constructor, authProps", fnfe);

			String fileText = FixMessageFormat.fixPattern(getProperty(AUTH_FNF_STRING));
			System.out.println(MessageFormat.format(FixMessageFormat.fixPattern(fileText), authFilePath));

		}

		finally {
			// The stream is closed on every path. When nothing loaded, the path reverts to "N/A"
			// for getAuthFilePath.
			if (null != is) {
				is.close();
			}

			if (!authPropsFound) {
				authFilePath = "N/A";
			}
		}

		/*
		 * Get the username. If this is passed in from the command line, use the
		 * command line. Otherwise, prompt or get it from the file if it exists.
		 */
		if (!clUsername) {
			// Get username from file or properties; displays prompt to user if
			// user provides no input
			username = authProps.getProperty(PROP_USERNAME, "").trim();
			// The name came neither from the command line nor from the file, so prompt for it.
			if (username.equalsIgnoreCase("")) {
				final int MAX_TRIES = 10;
				int res;
				int i = 0;
				// Prompts up to 11 times: once with i at 0, then while ++i stays at or below
				// MAX_TRIES. A blank line or a line of spaces leaves the name empty and prompts
				// again. End of input stops at once, and the name then stays "".
				do {
					if (!username.equalsIgnoreCase("")) {
						break;
					}

					System.out.println(getProperty("PROMPT_username".toUpperCase()));
					// one line, so the commands piped after it stay unread
					String line = CliPasswordPrompt.readLine();
					// A null line means end of input. The -1 stops the loop so a closed stdin
					// cannot spin through every try.
					res = (line == null) ? -1 : line.length();

					if (res > 0) {
						username = line.trim();
					}
				} while (res != -1 && ++i <= MAX_TRIES);
			} else {
				// Only a name read from the file counts here. Only then does the rewritten file
				// keep a username entry.
				authUsernameFound = true;
			}

			// Set even when every prompt was left blank, in which case the name is "".
			setUserName(username);
		}

		/*
		 * Get the password. If this is passed in from the command line, then
		 * use the command line. Otherwise, prompt or get it from the file if it
		 * exists.
		 */
		if (!clPassword) {

			// Get password from file or properties; displays prompt to user if
			// not found
			// compare encrypted versus non-encrypted password
			password = authProps.getProperty(PROP_PASSWORD, "").trim();
			// A prompted password does not set authPasswordFound. Therefore no file is rewritten,
			// and the default-password check in connect still applies.
			if (password.equalsIgnoreCase("")) {
				// not in properties ... so just prompt the user and get it back
				ConfigHandler configHandler = new ConfigHandler();
				password = configHandler.promptPassword(getProperty("PROMPT_password".toUpperCase()));

			} else {
				authPasswordFound = true;
				// The suffix alone decides whether the stored value is decrypted or used as typed.
				if (!password.endsWith(PASSWORD_ENC_SUFFIX)) {
					// use the password as is
					CSMCLILog.log.trace(this, "RmGlobal", "password was not encrypted");
					authPasswordEncrypted = false;

				} else {
					CSMCLILog.log.trace(this, "RmGlobal", "password was encrypted");
					authPasswordEncrypted = true;
					// strip off the thing that indicates this is encrypted
					password = password.substring(0, password.length() - PASSWORD_ENC_SUFFIX.length());
					Schryption sch = null;

					try {
						String osname = System.getProperty(OSNAME_PROPERTY, "none");
						// The charset choice must match the one createPropertyFile makes, or a
						// file written on one side cannot be decrypted on the other.
						if (osname.equalsIgnoreCase(OSNAME_ZOS)) {
							sch = new Schryption(new String(rbpk), ASCII_CHARSET);
						} else {
							sch = new Schryption(new String(rbpk));
						}

						String enscryptedPassword = password;

						// decrypt it
						try {
							CSMCLILog.log.trace(this, "RmGlobal", "decrypting password");
							password = sch.decrypt(enscryptedPassword);
						} catch (SchryptionException ex) {
							// An encrypted password that cannot be decrypted leaves nothing to log
							// in with, so the CLI ends with code 4.
							System.out.println(getProperty(DEC_FAIL_STRING) + ex.getMessage());
							System.out.println(getProperty(CANTCONTINUE_STRING));
							exit(4);
						}
					} catch (SchryptionCreateException ex) {
						// The Schryption handler could not be created at all. This also ends with
						// code 4.
						System.out.println(getProperty(DEC_MECH_FAIL_STRING) + ex.getMessage());
						System.out.println(getProperty(CANTCONTINUE_STRING));
						exit(4);

					}
				}
			}

			setPassword(password);
		}

		// Check to see if the password was originally just text
		// - if it is not encrypted ... password must have been in clear text

		if (authPropsFound && authPasswordFound && !authPasswordEncrypted) {
			// update the properties file with the encrypted password for next
			// time
			CSMCLILog.log.trace(this, "RmGlobal", "udpate auth prop file with encrypted password");

			// Rewrites the whole auth file from scratch with only the username (if the file had
			// one) and the now encrypted password. Any other keys that were in the file are not
			// carried over. After this, the next run finds the "~encrypted" suffix and decrypts
			// instead of rewriting.
			createPropertyFile(authFilePath, authUsernameFound, getUserName(), authPasswordFound, getPassword(), getProperty("AUTHFILEHEADER"));

			// now inform them we changed it
			String fileText = getProperty(NEW_AUTH_FILE_STRING);

			// Shows the absolute path of the rewritten file, so a relative fallback path is
			// reported in full.
			System.out.println(MessageFormat.format(FixMessageFormat.fixPattern(fileText), new File(authFilePath).getAbsolutePath() + "\n"));

		}

		// flag that the password came from the auth file, so the default
		// password change prompt is skipped
		if (authPasswordFound) {
			// Only a password read from the file counts. A prompted one leaves this false.
			isAuthenticatedViaFile = true;
		}

	}

	/**
	 * Tries user.home first. When that directory does not exist, it tries the HOME environment
	 * variable. It returns "" when neither is set, and the HOME path is returned even if it does
	 * not exist.
	 */
	private String getHomeDir() {
		String homeDir = System.getProperty(PROP_USER_HOME, "");

		// try the alternate home directory variable
		File homeDirTestFile = new File(homeDir);
		if (!homeDirTestFile.exists()) {
			homeDir = System.getenv("HOME") == null ? "" : System.getenv("HOME");
			homeDirTestFile = new File(homeDir);
			CSMCLILog.log.trace(this, "RmGlobal", "Authentication file using alternate home directory " + homeDirTestFile.getAbsolutePath());

		}

		return homeDir;
	}

	/*
	 * Gets the instance of this class.
	 */
	public static RmGlobal getInstance() {
		// The first call constructs the instance, which runs initialize and may prompt on the
		// console.
		if (s_rm == null) {
			s_rm = new RmGlobal();
			return s_rm;
		}
		return s_rm;
	}

	/*
	 * Retrieves the property from the resource bundle.
	 */
	public static String getProperty(String property) {
		// Throws MissingResourceException for an unknown key. It cannot be used before the bundle
		// is set.
		return crb.getString(property);
	}

	/*
	 * Useful for unit testing. This resets the RmGlobal class so that it can be
	 * re-instantiated from the RmCli class.
	 */
	public static void reset() {
		// Drops only the instance. The bundle in crb and the translation table stay as they are.
		s_rm = null;
	}

	/*
	 * Retrieves the CSMClient object from CSMClient.java.
	 */
	public CSMClient getCsmClient() {
		return this.csmClient;
	}

	/*
	 * The overall CSM coserver name.
	 */
	public String getCoserverName() {
		return m_coserverName;
	}

	/*
	 * Sets the CSM coserver name.
	 */
	public void setCoserverName(String coserverName) {
		m_coserverName = coserverName;
	}

	/*
	 * Get the authentication file path name.
	 */
	public String getAuthFilePath() {
		return authFilePath;
	}

	/*
	 * Get the authentication file name only.
	 */
	public String getAuthFileName() {
		return AUTH_PROP_FILENAME;
	}

	/*
	 * The overall CSM username.
	 */
	public String getUserName() {
		return m_userName;
	}

	/*
	 * Sets the CSM username.
	 */
	public void setUserName(String userName) {
		m_userName = userName;
	}

	/*
	 * The overall CSM password.
	 */
	private String getPassword() {
		return m_password;
	}

	/*
	 * Sets the CSM password.
	 */
	private void setPassword(String password) {
		m_password = password;
	}

	/*
	 * Gets the CSM logon port.
	 */
	public int getPort() {
		int port;
		try {
			// For example, "abc" or "" gives the DEFAULT_PORT number even in non-REST mode. The
			// range is not checked.
			port = Integer.parseInt(m_port);
		} catch (NumberFormatException e) {
			port = Integer.parseInt(DEFAULT_PORT);
		}
		return port;
	}

	private AuthenticationParcel getAuthToken() {
		// Set only by the SAF path. It stays null for password logins.
		return m_authToken;
	}

	public void setM_authToken(AuthenticationParcel authToken) {
		this.m_authToken = authToken;
	}

	/*
	 * Sets the CSM port.
	 */
	public void setPort(String port) {
		m_port = port;
	}

	/*
	 * Returns the connection service proxy
	 */
	public ConnectionService getRMConnectionServiceProxy() {
		return m_connProxy;
	}

	/*
	 * Returns the remote service that the client uses for certain tasks, IE
	 * creating sessions and changing session state.
	 */
	public SessionMgrInterface getRMClientProxy() {
		return m_rmProxy;
	}

	/*
	 * Returns the remote service that the client uses for certain tasks, IE
	 * creating or deleting ESS managers.
	 */
	public ESSMgrInterface getESSHWClientProxy() {
		return m_esshwProxy;
	}

	/*
	 * Returns the remote service that the client uses for certain tasks, IE
	 * creating or deleting XIV managers.
	 */
	public XIVMgrInterface getXIVHWClientProxy() {
		return m_xivhwProxy;
	}

	/*
	 * Returns the remote service that the client uses for certain tasks, IE
	 * creating or deleting SVC managers.
	 */
	public SVCMgrInterface getSVCHWClientProxy() {
		return m_svchwProxy;
	}

	/*
	 * Returns the remote service that the client uses for certain tasks, IE
	 * creating or deleting an embedded copy manager.
	 */
	public ECMgrInterface getECClientProxy() {
		return m_ecProxy;
	}

	/*
	 * Returns the remote service that the client uses for certain tasks, IE
	 * creating or deleting a high availability manager.
	 */
	public HAMgrInterface getHAClientProxy() {
		return m_haProxy;
	}

	/*
	 * Returns the remote service that the client uses for certain tasks, IE
	 * creating or deleting SNMP Agent Manager.
	 */
	public SnmpAgentMgrInterface getSNMPClientProxy() {
		return m_snmpProxy;
	}

	/*
	 * Returns the email manager proxy
	 */
	public EmailManagerInterface getEmailManagerProxy() {
		return m_emailMgrProxy;
	}

	public UserMgrInterface getUserManagementProxy() {
		return m_userMgrProxy;
	}

	public StorageSystemService getStorageSystemService() {
		return storageSystemService;
	}

	public SystemMgrInterface getSystemMgrProxy() {
		return m_systemMgrProxy;
	}

	/*
	 * Returns the current timestamp in local time zone.
	 */
	public static String getTimestamp() {
		return CLIUtils.getTimestamp();
	}

	/*
	 * Determine if a session name is valid or not. The session name is invalid
	 * if it is empty, too long, or contains characters that are not valid in
	 * session names.
	 */

	public static void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException {
		// Uses SESSION_MAX_LENGTH, currently 250 characters.
		validateSessionName(mm, sessionName, SESSION_MAX_LENGTH);
	}

	/*
	 * Determine if a session name is valid or not. The session name is invalid
	 * if it is empty, longer than the given length, or contains characters that
	 * are not valid in session names.
	 */
	public static void validateSessionName(MetaMethod mm, String sessionName, int length) throws MetaProcessException {
		CSMCLILog.log.trace(mm, "validateSessionName", "attempting to validate session name=" + sessionName);

		boolean sessionNameValid;

		sessionNameValid = validateName(sessionName, length);

		if (!sessionNameValid) {
			CSMCLILog.log.trace(mm, "validateSessionName", "session is wrong; it is " + sessionName);
			// The third insert is the limit plus one, for example 251 for the default session
			// limit.
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateSessionName.1", new String[] { getTimestamp(), sessionName, Integer.toString(length + 1) }));
		}

		return;
	}

	/*
	 * Determine if a role name is valid or not. The role name is invalid if it
	 * is empty, too long, or contains characters that are not valid in names.
	 */

	public static void validateRoleName(MetaMethod mm, String roleName) throws MetaProcessException {
		// Uses ROLE_MAX_LENGTH, currently 2 characters.
		validateRoleName(mm, roleName, ROLE_MAX_LENGTH);
	}

	/*
	 * Determine if a role name is valid or not. The role name is invalid if it
	 * is empty, longer than the given length, or contains characters that are
	 * not valid in names.
	 */
	public static void validateRoleName(MetaMethod mm, String roleName, int length) throws MetaProcessException {
		CSMCLILog.log.trace(mm, "validateRoleName", "attempting to validate role name=" + roleName);

		boolean roleNameValid;

		roleNameValid = validateName(roleName, length);

		if (!roleNameValid) {

			CSMCLILog.log.trace(mm, "validateRoleName", "role name is wrong; it is " + roleName);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateRoleName.1", new String[] { getTimestamp(), roleName, Integer.toString(length + 1) }));
		}

		return;
	}

	/**
	 * The group name rules are those of XIVUtils.validateName. Its IllegalArgumentException is
	 * turned into the CLI's invalid-group message.
	 */
	public static String getGroupName(MetaWrapper wrapper) throws MetaProcessException {
		String groupName = wrapper.getParameterValue(GROUP);
		try {
			XIVUtils.validateName(groupName);
		} catch (IllegalArgumentException e) {
			throw (RmMetaClassHandler.getRmCliMetaProcessException(wrapper.getMetaMethod(), "common.invalidSnapGroupName", new String[] { getTimestamp(), groupName }));
		}
		return groupName;
	}

	/**
	 * Pairs each DS-family device type with its machine type, ignoring case. SVC, XIV and any
	 * other type return false.
	 */
	public static boolean validateMachineType(String deviceType, String machineType) {
		if (deviceType.equalsIgnoreCase(ESS_TYPE) && machineType.equalsIgnoreCase("2105")) {
			return true;
		} else if (deviceType.equalsIgnoreCase(DS6K_TYPE) && machineType.equalsIgnoreCase("1750")) {
			return true;
		} else if (deviceType.equalsIgnoreCase(DS8K_TYPE) && machineType.equalsIgnoreCase("2107")) {
			return true;
		}
		return false;
	}

	/*
	 * Validate that a device is in the format:
	 * <type>:<machine.serial>:LSS:<lss number>[.<port number>]. The port number
	 * is optional, so we'll treat it that way.
	 */
	public static void validateDeviceLSS(MetaMethod mm, String device) throws MetaProcessException {
		CSMCLILog.log.trace(mm, "validateDeviceLSS", "attempting to validate device=" + device);

		// StringTokenizer skips empty tokens, so doubled or leading colons do not add to the
		// count. "DS8000::2107.ABC12:LSS:1A" still counts as 4 tokens.
		StringTokenizer st = new StringTokenizer(device, COLON_STRING);
		if (st.countTokens() != 4) {
			// wrong number of tokens
			CSMCLILog.log.trace(mm, "validateDeviceLSS", "device has wrong number of tokens; it should have " + 4 + ", but has " + st.countTokens());
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDeviceLSS.2", new String[] { getTimestamp(), Integer.valueOf(st.countTokens()).toString(), Integer.valueOf(4).toString() }));
		}

		String token = st.nextToken();
		String deviceType = token;
		// Only ESS, DS6000 and DS8000 devices have LSS addresses here, compared ignoring case.
		if (!token.equalsIgnoreCase(ESS_TYPE) && !token.equalsIgnoreCase(DS6K_TYPE) && !token.equalsIgnoreCase(DS8K_TYPE)) {
			// wrong device type
			CSMCLILog.log.trace(mm, "validateDeviceLSS", "device has wrong device type; it has " + token);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDeviceLSS.1", new String[] { getTimestamp(), token }));
		}

		/*
		 * Now look at the next one. This is the machine type.serial
		 */
		token = st.nextToken();
		StringTokenizer ss = new StringTokenizer(token, DOT_STRING);

		// The second part must be exactly machine type and serial separated by one dot, as in
		// "2107.ABC12".
		if (ss.countTokens() != 2) {
			// wrong number of tokens
			CSMCLILog.log.trace(mm, "validateDeviceLSS", "type/serial has wrong number of tokens; it should have " + 2 + ", but has " + ss.countTokens());
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "common.validateVolume.wrongtokenformat", new String[] { getTimestamp(), Integer.valueOf(ss.countTokens()).toString(), Integer.valueOf(2).toString() }));
		}
		// machineType is kept without the dot for validateMachineType. model has the dot for the
		// code comparison.
		String machineType = ss.nextToken();
		String model = machineType + DOT_STRING;
		if (!model.equalsIgnoreCase(ESS_CODE) && !model.equalsIgnoreCase(DS6K_CODE) && !model.equalsIgnoreCase(DS8K_CODE)) {
			// wrong machine type
			CSMCLILog.log.trace(mm, "validateDeviceLSS", "device has wrong machine type; it has " + model);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDeviceLSS.3", new String[] { getTimestamp(), model }));
		}
		// skip the serial number
		ss.nextToken();

		// Ensure that the device type matches the machine type
		if (!validateMachineType(deviceType, machineType)) {
			CSMCLILog.log.trace(mm, "validateDeviceLSS", "device type: " + deviceType + " and machine type: " + machineType + " do not match");
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDeviceLSS.10", new String[] { getTimestamp(), deviceType, machineType }));
		}

		/*
		 * We have already have established that the device part is correct if
		 * we're here. Now we need to check for the LSS number. The LSS number
		 * is the last part, so make sure "LSS" is in the right place
		 */
		token = st.nextToken();
		if (!token.equalsIgnoreCase(LSS_TYPE)) {
			// don't have LSS in the right place
			CSMCLILog.log.trace(mm, "validateDeviceLSS", "device has wrong LSS designator; it has " + token);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDeviceLSS.5", new String[] { getTimestamp(), token }));
		}

		/*
		 * Check the LSS number for correctness
		 */
		token = st.nextToken();
		ss = new StringTokenizer(token, DOT_STRING);
		// The LSS is the text before the first dot of the last part, read as hex. "1A" is 26, and
		// "FF" (255) is the largest accepted. Negative values such as "-1" still parse, hence the
		// lower bound.
		String lss = ss.nextToken();
		int lssnum = 0;
		try {
			lssnum = Integer.parseInt(lss, 16);
		} catch (NumberFormatException e) {
			CSMCLILog.log.trace(mm, "validateDeviceLSS", "LSS is not a hex number; it is " + lss);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.4", new String[] { getTimestamp(), lss }));
		}
		if (lssnum < 0 || lssnum > 255) {
			CSMCLILog.log.trace(mm, "validateDeviceLSS", "LSS number is out of range; it should be >= 0 and <= 0xFF, but it is " + lssnum);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.6", new String[] { getTimestamp(), lss, "0xFF" }));
		}

		/*
		 * Check for the .port number correctness
		 */
		if (ss.hasMoreTokens()) {
			lss = ss.nextToken();
			// An upper-case "0X" prefix is removed, so "0X00A1" and "00A1" both read as 161. Text
			// after a second dot is not examined.
			int pos = lss.indexOf("0X");
			if (pos != -1) {
				lss = lss.substring("0X".length());
			}
			try {
				lssnum = Integer.parseInt(lss, 16);
			} catch (NumberFormatException e) {
				CSMCLILog.log.trace(mm, "validateDeviceLSS", "port is not a hex number; it is " + lss);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.8", new String[] { getTimestamp(), lss }));
			}
			// The port must fit in 16 bits: 0 to 0xFFFF (65535).
			if (lssnum < 0 || lssnum > 65535) {
				CSMCLILog.log.trace(mm, "validateDeviceLSS", "port number is out of range; it should be >= 0 and <= 0xFFFF, but it is " + lssnum);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.9", new String[] { getTimestamp(), lss, "0xFFFF" }));
			}
		}
		return;
	}

	/*
	 * Validate that a device is in the format: <type>:<machine.serial>:BOX or
	 * CLUSTER;
	 */
	public static void validateDevice(MetaMethod mm, String device) throws MetaProcessException {
		// The whole string is upper-cased first, so every comparison below sees upper-case text.
		// The checks require TYPE:BOX:MACHINE.SERIAL for DS-family devices, such as
		// "DS8000:BOX:2107.ABC12". They require TYPE:CLUSTER:x for SVC and TYPE:BOX:x for XIV.
		CSMCLILog.log.trace(mm, "validateDevice", "attempting to validate device=" + device);

		// check type. If it's an ESS or HMC, check in the usual manner
		// if it's an SVC, then it has wwnn in addition to : and .... deal with
		// it.
		StringTokenizer st = new StringTokenizer(device.toUpperCase(), COLON_STRING);
		// The device must contain at least one character besides colons. Otherwise nextToken
		// throws NoSuchElementException instead of a MetaProcessException.
		String token = st.nextToken();
		// A prefix match, so any first token starting with ESS, DS6000 or DS8000 takes this
		// branch.
		if (token.startsWith(ESS_TYPE) || token.startsWith(DS6K_TYPE) || token.startsWith(DS8K_TYPE)) {
			if (st.countTokens() != 2) {
				// wrong number of tokens
				CSMCLILog.log.trace(mm, "validateDevice", "ESS device has wrong number of tokens; it should have " + 3 + ", but has " + (st.countTokens() + 1));
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.1", new String[] { getTimestamp(), Integer.valueOf((st.countTokens() + 1)).toString(), Integer.valueOf(3).toString() }));
			}

			token = st.nextToken();
			if (!token.equalsIgnoreCase(BOX_STRING)) {
				// don't have BOX in the right place
				CSMCLILog.log.trace(mm, "validateDevice", "ESS device does not specify 'box'; it is " + token);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.2", new String[] { getTimestamp(), token }));
			}

			// validate the next to check for the '.', for an ESS the serial
			// must be a hex number
			token = st.nextToken();
			StringTokenizer ss = new StringTokenizer(token, DOT_STRING);
			if (ss.countTokens() != 2) {
				// wrong number of tokens
				CSMCLILog.log.trace(mm, "validateDevice", "ESS type/serial has wrong number of tokens; it should have " + 2 + ", but has " + (st.countTokens() + 1));
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "common.validateVolume.wrongtokenformat", new String[] { getTimestamp(), Integer.valueOf(ss.countTokens()).toString(), Integer.valueOf(2).toString() }));
			}

			String model = ss.nextToken() + DOT_STRING;
			if (!model.equalsIgnoreCase(ESS_CODE) && !model.equalsIgnoreCase(DS6K_CODE) && !model.equalsIgnoreCase(DS8K_CODE)) {
				// wrong machine type
				CSMCLILog.log.trace(mm, "validateDevice", "ESS device has wrong machine type; it has " + model);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.4", new String[] { getTimestamp(), model }));
			}
			String serial = ss.nextToken();
			// Only ESS serials must be hex, as in "2105.1A2B3". DS6000 and DS8000 serials are
			// accepted as any text.
			if (model.equalsIgnoreCase(ESS_CODE)) {
				// require the serial to be a hex number
				try {
					Integer.parseInt(serial, 16);
				} catch (NumberFormatException e) {
					CSMCLILog.log.trace(mm, "validateDevice", "ESS serial is not a hex number; it is " + serial);
					throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.4", new String[] { getTimestamp(), serial }));
				}
			}
		} else if (SVCUtils.isSVCEntity(token)) {
			// SVC is tested before HMC and XIV, so a token that both helpers accept is treated as
			// SVC. The third token is not checked.
			if (st.countTokens() != 2) {
				// wrong number of tokens
				CSMCLILog.log.trace(mm, "validateDevice", "SVC device has wrong number of tokens; it should have " + 3 + ", but has " + (st.countTokens() + 1));
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.1", new String[] { getTimestamp(), Integer.valueOf((st.countTokens() + 1)).toString(), Integer.valueOf(3).toString() }));
			}
			token = st.nextToken();
			if (!token.equalsIgnoreCase(CLUSTER_STRING)) {
				// don't have CLUSTER in the right place
				CSMCLILog.log.trace(mm, "validateDevice", "SVC device does not specify 'box' or 'icat'; it is " + token);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.2", new String[] { getTimestamp(), token }));
			}
		} else if (token.startsWith(HMC_CONNECTION)) {
			// do nothing if it is HMC
		} else if (XIVUtils.isXIVEntity(token)) {
			// As for SVC, only the count and the middle BOX keyword are checked.
			if (st.countTokens() != 2) {
				// wrong number of tokens
				CSMCLILog.log.trace(mm, "validateDevice", "XIV device has wrong number of tokens; it should have " + 3 + ", but has " + (st.countTokens() + 1));
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.1", new String[] { getTimestamp(), Integer.valueOf((st.countTokens() + 1)).toString(), Integer.valueOf(3).toString() }));
			}
			token = st.nextToken();
			if (!token.equalsIgnoreCase(BOX_STRING)) {
				// don't have BOX in the right place
				CSMCLILog.log.trace(mm, "validateDevice", "XIV device does not specify 'box'; it is " + token);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.2", new String[] { getTimestamp(), token }));
			}
		} else {
			// unknown device type
			CSMCLILog.log.trace(mm, "validateDevice", "device has wrong device type; it has " + token);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDevice.7", new String[] { getTimestamp(), token }));
		}

		return;
	}

	/*
	 * Validate that a devicetype is one of the known type.
	 */
	public static void validateDeviceType(MetaMethod mm, String devtype) throws MetaProcessException {
		CSMCLILog.log.trace(mm, "validateDeviceType", "attempting to validate device type=" + devtype);

		// The DS-family, DS and HMC names are compared ignoring case. SVC and XIV names are
		// accepted by whatever their helper classes recognise.
		if (!devtype.equalsIgnoreCase(ESS_TYPE) && !devtype.equalsIgnoreCase(DS_TYPE) && !devtype.equalsIgnoreCase(DS6K_TYPE) && !devtype.equalsIgnoreCase(DS8K_TYPE) && !devtype.equalsIgnoreCase(HMC_TYPE)
				&& !SVCUtils.isSVCDeviceType(devtype) && !XIVUtils.isXIVStorageSystemType(devtype)) {
			// wrong device type
			CSMCLILog.log.trace(mm, "validateDeviceType", "device has wrong device type; it has " + devtype);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateDeviceType.1", new String[] { getTimestamp(), devtype }));
		}

		return;
	}

	/*
	 * Validate that a location is a valid name no longer than the maximum
	 * location length.
	 */
	public static void validateLocation(MetaMethod mm, String location) throws MetaProcessException {
		CSMCLILog.log.trace(mm, "validateLocation", "attempting to validate location =" + location);

		boolean locationValid;

		// Every validateName failure lands in the branch below, whether the location is empty,
		// longer than 250 characters, or has disallowed characters.
		locationValid = validateName(location, LOCATION_MAX_LENGTH);

		if (!locationValid) {

			CSMCLILog.log.trace(mm, "validateLocation", "location contains underscores");
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateLocation.1", new String[] { getTimestamp(), location }));
		}

		return;
	}

	/*
	 * Validate that a volume is in the format: <device>:VOL:<volume serial> on
	 * ESS, or <device>:VOL:<virt disk name> on SVC
	 */
	public static void validateVolume(MetaMethod mm, String volume) throws MetaProcessException {
		// DS-family volumes must have four parts, as in "DS8000:2107.ABC12:VOL:0A01". SVC and XIV
		// volumes must also have four parts with VOL as the second. Their last two parts are not
		// checked.
		CSMCLILog.log.trace(mm, "validateVolume", "attempting to validate volume=" + volume);

		StringTokenizer st = new StringTokenizer(volume, COLON_STRING);

		/*
		 * device is either of type <type>:<machine.serial> for ESS or <type> for
		 * SVC or XIV
		 */
		String token = st.nextToken();
		String machine = token;
		// Guarantees substring(0, 3) below cannot run past the end of a short first token.
		if (token.length() < 3) {
			CSMCLILog.log.trace(mm, "validateVolume", "device has wrong device type; it has " + token);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.7", new String[] { getTimestamp(), token }));
		}

		// The && clauses bind tighter than ||. Each DS prefix is compared only when the token is
		// long enough to hold it, while ESS needs just the first three characters.
		if (token.substring(0, 3).equalsIgnoreCase(ESS_TYPE) || token.length() >= DS6K_TYPE.length() && token.substring(0, DS6K_TYPE.length()).equalsIgnoreCase(DS6K_TYPE)
				|| token.length() >= DS8K_TYPE.length() && token.substring(0, DS8K_TYPE.length()).equalsIgnoreCase(DS8K_TYPE)) {
			if (st.countTokens() != 3) {
				// wrong number of tokens
				CSMCLILog.log.trace(mm, "validateVolume", "ESS/DS volume has wrong number of tokens; it should have " + 4 + ", but has " + st.countTokens() + "1");
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.1", new String[] { getTimestamp(), Integer.valueOf((st.countTokens() + 1)).toString(), Integer.valueOf(4).toString() }));
			}
			/*
			 * device has 2 parts (type and serial). Use the first part to ensure
			 * correctness
			 */
			token = st.nextToken();
			StringTokenizer ss = new StringTokenizer(token, DOT_STRING);
			if (ss.countTokens() != 2) {
				// wrong number of tokens
				CSMCLILog.log.trace(mm, "validateVolume", "ESS/DS volume type/serial has wrong number of tokens; it should have " + 2 + ", but has " + st.countTokens() + "1");
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "common.validateVolume.wrongtokenformat", new String[] { getTimestamp(), Integer.valueOf(ss.countTokens()).toString(), Integer.valueOf(2).toString() }));
			}
			String model = ss.nextToken() + DOT_STRING;
			if (!model.equalsIgnoreCase(ESS_CODE) && !model.equalsIgnoreCase(DS6K_CODE) && !model.equalsIgnoreCase(DS8K_CODE)) {
				CSMCLILog.log.trace(mm, "validateVolume", "ESS/DS volume has wrong machine type; it has " + model);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.3", new String[] { getTimestamp(), model }));
			}
			model = ss.nextToken();
			// The hex serial rule applies only when the first token is exactly "ESS", not merely
			// prefixed by it.
			if (machine.equalsIgnoreCase(ESS_TYPE)) {
				try {
					Integer.parseInt(model, 16);
				} catch (NumberFormatException e) {
					CSMCLILog.log.trace(mm, "validateVolume", "ESS serial is not a hex number; it is " + model);
					throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.4", new String[] { getTimestamp(), model }));
				}
			}

			token = st.nextToken();
			if (!token.equalsIgnoreCase(VOL_TYPE)) {
				CSMCLILog.log.trace(mm, "validateVolume", "ESS/DS volume does not specify 'vol'; it is " + token);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.5", new String[] { getTimestamp(), token }));
			}
			token = st.nextToken();
			try {
				// DS-family volume ids must be hex, as in "0A01" (2561). No range beyond the int
				// limit is enforced.
				Integer.parseInt(token, 16);
			} catch (NumberFormatException e) {
				CSMCLILog.log.trace(mm, "validateVolume", "ESS/DS volume is not a hex number; it is " + token);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.9", new String[] { getTimestamp(), token }));
			}

		} else if (SVCUtils.isSVCEntity(token.toUpperCase())) {
			if (st.countTokens() != 3) {
				// wrong number of tokens
				CSMCLILog.log.trace(mm, "validateVolume", "SVC volume has wrong number of tokens; it should have " + 4 + ", but has " + st.countTokens() + "1");
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.1", new String[] { getTimestamp(), Integer.valueOf((st.countTokens() + 1)).toString(), Integer.valueOf(4).toString() }));
			}

			token = st.nextToken();
			if (!token.equalsIgnoreCase(VOL_TYPE)) {
				// don't have VOL in the right place
				CSMCLILog.log.trace(mm, "validateVolume", "SVC volume does not specify 'vol'; it is " + token);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.5", new String[] { getTimestamp(), token }));
			}

		} else if (XIVUtils.isXIVEntity(token.toUpperCase())) {
			if (st.countTokens() != 3) {
				CSMCLILog.log.trace(mm, "validateVolume", "XIV volume has wrong number of tokens; it should have " + 4 + ", but has " + st.countTokens() + "1");
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.1", new String[] { getTimestamp(), Integer.valueOf((st.countTokens() + 1)).toString(), Integer.valueOf(4).toString() }));
			}

			token = st.nextToken();
			if (!token.equalsIgnoreCase(VOL_TYPE)) {
				CSMCLILog.log.trace(mm, "validateVolume", "ESS/DS volume does not specify 'vol'; it is " + token);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.5", new String[] { getTimestamp(), token }));
			}
		} else {
			// wrong device type
			CSMCLILog.log.trace(mm, "validateVolume", "device has wrong device type; it has " + token);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.7", new String[] { getTimestamp(), token }));
		}

		return;
	}

	/*
	 * Validate that a port is a single or a ';' separated list of decimal
	 * ports; ex: 01;02;03;04
	 */
	public static void validatePort(MetaMethod mm, String port) throws MetaProcessException {
		// Ports are decimal, separated by ";". "01;02" reads as 1 and 2, and an empty string has
		// no tokens and passes.
		CSMCLILog.log.trace(mm, "validatePort", "attempting to validate port=" + port);
		StringTokenizer st = new StringTokenizer(port, SEMICOLON_STRING);
		String p;
		while (st.hasMoreTokens()) {
			p = st.nextToken();
			int val;
			try {
				val = Integer.parseInt(p);
			} catch (NumberFormatException e) {
				CSMCLILog.log.trace(mm, "validatePort", "port is not a hex number; it is " + port);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePort.1", new String[] { getTimestamp(), p }));
			}

			// The same 16-bit range, 0 to 65535, as the LSS port check.
			if (val < 0 || val > 65535) {
				CSMCLILog.log.trace(mm, "validatePort", "port is out of range = " + port);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePort.2", new String[] { getTimestamp(), p }));
			}
		}

		return;
	}

	/*
	 * Validate that this is a valid positive integer
	 */
	public static int validateInteger(MetaMethod mm, String intVal) throws MetaProcessException {
		CSMCLILog.log.trace(mm, "validateInteger", "attempting to validate intVal=" + intVal);
		int val;
		try {
			// A value beyond the int range, such as "3000000000", fails here as not a number.
			val = Integer.parseInt(intVal);
		} catch (NumberFormatException e) {
			CSMCLILog.log.trace(mm, "validateInteger", "value " + intVal + " is not a valid integer");
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateInteger.1", new String[] { getTimestamp(), intVal }));
		}

		// Zero and negatives are rejected, so only values from 1 upward are returned.
		if (val <= 0) {
			CSMCLILog.log.trace(mm, "validateInteger", "value is out of range = " + val);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateInteger.2", new String[] { getTimestamp(), intVal }));
		}

		return val;
	}

	/*
	 * Validate that this is a valid IP address. This should be in the format
	 * x.x.x.x where x is a number between 0 and 255. Note that you can only
	 * have 4 numbers.
	 */
	public static void validateIP(MetaMethod mm, String ip) throws MetaProcessException {
		CSMCLILog.log.trace(mm, "validateIP", "attempting to validate IP address=" + ip);
		StringTokenizer st = new StringTokenizer(ip, DOT_STRING);
		// Exactly four dot-separated parts, each a decimal 0 to 255. parseInt accepts leading
		// zeros, so "010" reads as 10.
		if (st.countTokens() != 4) {
			CSMCLILog.log.trace(mm, "validateIP", "address has wrong number of tokens; it should have " + 4 + ", but has " + st.countTokens() + "1");
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateIP.1", new String[] { getTimestamp(), Integer.valueOf(st.countTokens()).toString(), Integer.valueOf(4).toString() }));
		}
		String octet;
		for (int i = 0; i < 4; i++) {
			octet = st.nextToken();
			int oct = 0;
			try {
				oct = Integer.parseInt(octet);
			} catch (NumberFormatException e) {
				CSMCLILog.log.trace(mm, "validateIP", "octet is not a number; it is " + octet);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateIP.2", new String[] { getTimestamp(), octet }));
			}
			if (oct < 0 || oct > 255) {
				CSMCLILog.log.trace(mm, "validateIP", "octet is out of range; it should be >= 0 and <= 255, but it is " + oct);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateIP.3", new String[] { getTimestamp(), octet }));
			}
		}

		return;
	}

	/*
	 * Validate that the path is in the proper format.
	 */
	public static void validatePath(MetaMethod mm, String path) throws MetaProcessException {
		// Expects TYPE:MACHINE.SERIAL:LSS:LSSHEX.PORTHEX, as in "DS8000:2107.ABC12:LSS:1A.0X05".
		// Only the hex form of LSS and port is checked, not their ranges.
		CSMCLILog.log.trace(mm, "validatePath", "attempting to validate path=" + path);

		StringTokenizer st = new StringTokenizer(path, COLON_STRING);
		if (st.countTokens() != 4) {
			CSMCLILog.log.trace(mm, "validatePath", "path has wrong number of tokens; it should have " + 4 + ", but has " + st.countTokens() + "1");
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePath.1", new String[] { getTimestamp(), path, String.valueOf(st.countTokens()), "4" }));
		}

		String token = st.nextToken();
		// need to verify that the device type is a known one
		validateDeviceType(mm, token);

		String dev = st.nextToken();
		int dotIndex = dev.indexOf(".");
		if (dotIndex == -1) {
			CSMCLILog.log.trace(mm, "validatePath", "path type/serial has wrong number of tokens; it should have " + 2 + ", but it is " + dev);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePath.2", new String[] { getTimestamp(), dev }));
		}
		// The prefix keeps the dot, giving "2107." for the comparison with the *_CODE constants.
		// The serial after it is not checked.
		String machineModel = dev.substring(0, dotIndex + 1);
		if (!machineModel.equalsIgnoreCase(ESS_CODE) && !machineModel.equalsIgnoreCase(DS6K_CODE) && !machineModel.equalsIgnoreCase(DS8K_CODE)) {
			CSMCLILog.log.trace(mm, "validatePath", "ESS/DS path has wrong machine type; it has " + machineModel);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePath.4", new String[] { getTimestamp(), machineModel }));
		}

		token = st.nextToken();
		if (!token.equalsIgnoreCase(LSS_TYPE)) {
			// don't have LSS in the right place
			CSMCLILog.log.trace(mm, "validateDevice", "path does not specify 'lss'; it is " + token);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePath.5", new String[] { getTimestamp(), token }));
		}

		/*
		 * token has the form <lss hex>.<port hex>
		 */
		String lssNum = st.nextToken();
		dotIndex = lssNum.indexOf(".");
		if (dotIndex == -1) {
			CSMCLILog.log.trace(mm, "validatePath", "path lss/port has wrong number of tokens; it should have " + 2 + ", but it is " + lssNum);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePath.6", new String[] { getTimestamp(), lssNum }));
		}

		// Splits at the first dot only. "1A.0X05" gives "1A" and "0X05", which becomes "05" below.
		String lssHex = lssNum.substring(0, dotIndex);
		String portHex = lssNum.substring(dotIndex + 1);
		try {
			Integer.parseInt(lssHex, 16);
		} catch (NumberFormatException e) {
			CSMCLILog.log.trace(mm, "validatePath", "lss is not a hex number; it is " + lssHex);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePath.5", new String[] { getTimestamp(), lssHex }));
		}

		// The port hex may be of the form lss.port or lss.0Xport
		int pos = portHex.indexOf("0X");
		if (pos != -1) {
			portHex = portHex.substring("0X".length());
		}

		try {
			Integer.parseInt(portHex, 16);
		} catch (NumberFormatException e) {
			CSMCLILog.log.trace(mm, "validatePath", "port is not a hex number; it is " + portHex);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validatePath.3", new String[] { getTimestamp(), portHex }));
		}

		return;
	}

	/*
	 * Internal use only, translates the command to a format acceptable to the
	 * logging format
	 */
	public static String transformCommand(String command) {
		// return if null
		if (command == null) {
			return null;
		}

		// translate <space> to _, -> to : and keep hyphen
		StringBuilder newString = new StringBuilder();

		int onChar = 0;

		// Converts spaces to "_" and "->" to ":", keeping other hyphens. "start H1->H2" becomes
		// "start_H1:H2". convertSessionAction reverses this, so an underscore or colon already in
		// the command comes back as a space or "->".
		while (onChar < command.length()) {

			if (command.charAt(onChar) == ' ') {
				newString.append("_");
				onChar++;
			} else if (command.charAt(onChar) == '-') {
				// The bounds check keeps a trailing "-" from reading past the end of the string.
				if (onChar < command.length() - 1 && command.charAt(onChar + 1) == '>') {
					newString.append(":");
					onChar++;
					onChar++;
				} else {
					/*
					 * don't translate hyphens
					 */
					newString.append("-");
					onChar++;
				}
			} else {
				newString.append(command.charAt(onChar));
				onChar++;
			}
		}

		return newString.toString();

	}

	/*
	 * validate that a name is valid or not. The name is invalid if it is
	 * empty, longer than maxLength, or contains characters that are not valid
	 * in session names.
	 */
	public static boolean validateName(String name, int maxLength) {
		/*
		 * if no name, that's an automatic error
		 */

		if (name == null || name.length() == 0) {
			// A null or empty name is rejected before any length or character test.
			return false;
		}

		/*
		 * if it's the wrong length, it's an error
		 */
		if (name.length() > maxLength) {
			return false;
		}

		// The character rules are those of Validation.isValidSessionNameChars, shared by session,
		// role and location names.
		return Validation.isValidSessionNameChars(name);

	}

	/*
	 * Internal use only, translates the time format to CLI users format
	 */
	public static String reformatDate(MetaMethod mm, String dateString) {
		/*
		 * first make sure that the Date is not marked as N/A
		 */
		if (dateString.trim().compareToIgnoreCase("N/A") == 0) {
			// "N/A" in any case, with surrounding spaces, is returned untouched, including those
			// spaces.
			return dateString;
		}

		/*
		 * a simple try block is sufficient, as any exceptions that are thrown
		 * just go back to returning the original dateString.
		 */
		try {
			// A new formatter is made per call because SimpleDateFormat is not thread-safe. The
			// output uses the medium style of the default locale and the JVM's time zone. Any
			// parse failure returns the input unchanged.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS zzz");
			Date theDate = sdf.parse(dateString);
			DateFormat ndf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
			StringBuffer sb = new StringBuffer();
			sb = ndf.format(theDate, sb, new FieldPosition(0));
			return sb.toString();
		} catch (Exception e) {
			CSMCLILog.log.trace(mm, "reformatDate", "Date: " + dateString + " could not be parsed.");
			return dateString;
		}
	}

	/*
	 * Converts an integer to a hex string, in the format: 0xNNNN
	 */
	public static String toHexString(int i) {
		// Pads to at least four upper-case hex digits after "0x". 10 gives "0x000A", while 0x12345
		// keeps all five digits as "0x12345".
		String s = Integer.toString(i, 16);
		s = s.toUpperCase();
		if (s.length() > 4) {
			return "0x" + s;
		} else if (s.length() < 4) {
			return "0x" + "00000000".substring(0, 4 - s.length()) + s;
		} else {
			return "0x" + s;
		}
	}

	/*
	 * Internal use only, translates a session action from the logging format
	 * back to its display form
	 */
	public static String convertSessionAction(String originalAction) {
		// return if null
		if (originalAction == null) {
			return null;
		}
		// translate _ to <space> and : to ->
		StringBuilder newAction = new StringBuilder();
		// Turns each "_" into a space and each ":" into "->". "start_H1:H2" gives "start H1->H2".
		for (int i = 0; i < originalAction.length(); i++) {
			if (originalAction.charAt(i) == '_') {
				newAction.append(" ");
			} else if (originalAction.charAt(i) == ':') {
				newAction.append("->");
			} else {
				newAction.append(originalAction.charAt(i));
			}
		}

		return newAction.toString();
	}

	/*
	 * Prompt for a Yes/No question and return a response. Returns true if the
	 * user responds "yes" and false otherwise.
	 */
	public static boolean commandPrompt(String promptText) {
		// The accepted answer is the bundle's PROMPT_Y text, or "y" if that is empty. It is
		// compared ignoring case and must match the whole line. End of input counts as no.
		String answers = getProperty("PROMPT_YN");
		System.out.print(promptText + " " + answers);
		String yes = getProperty("PROMPT_Y");
		if (yes.equalsIgnoreCase("") || yes.length() == 0) {
			yes = "y";
		}
		// one line, so the commands piped after the answer still run
		String answer = CliPasswordPrompt.readLine();

		if (answer != null && answer.equalsIgnoreCase(yes)) {
			return true;
		} else {
			return false;
		}
	}

	// create a property file using the provided parameters
	private final boolean createPropertyFile(String propertyFilePath, boolean includeUsername, String username, boolean includePassword, String password, String header) throws PropertyException {
		// Writes the auth file, replacing any existing content. It returns false only for a blank
		// path. Encryption and write errors become PropertyException with a bundle message.
		boolean isZOSCharset = false;
		boolean needToAddUsername = false;

		// we need at least a file path
		if (propertyFilePath == null || propertyFilePath.trim().length() == 0) {
			return false;
		}
		Schryption sch = null;

		// create encryption handler
		try {

			// if we are on a zos system we have to use windows 1252 instead of
			// the default charset
			String osname = System.getProperty(OSNAME_PROPERTY, "none");
			// On z/OS the Schryption charset and the file encoding both differ from the default.
			// getAuthenticationFromFile makes the same Schryption choice when reading.
			if (osname.equalsIgnoreCase(OSNAME_ZOS)) {
				CSMCLILog.log.trace(this, "RmGlobal", "got env property for osname as " + osname);

				sch = new Schryption(new String(rbpk), ASCII_CHARSET);
				isZOSCharset = true;

			} else {

				sch = new Schryption(new String(rbpk));
			}
		} catch (SchryptionCreateException ex) {
			String text = getProperty(ENC_MECH_FAIL_STRING);
			throw new PropertyException(MessageFormat.format(text, ex.getMessage()));
		}

		Properties prop = new Properties();

		// set up files to propertied file
		File propFile = new File(propertyFilePath);

		// add the username if it is provided
		if (includeUsername && username != null) {
			// The username is written only when it came from the file. Otherwise a commented
			// template line is appended after the stored properties.
			prop.setProperty(PROP_USERNAME, username);
		} else {
			needToAddUsername = true;
		}

		// add password if it is provided
		String enschryptedPassword = null;
		if (includePassword) {

			try {
				enschryptedPassword = sch.encrypt(password);
			} catch (SchryptionException ex) {
				String text = getProperty(ENC_FAIL_STRING);
				throw new PropertyException(MessageFormat.format(text, ex.getMessage()));
			}
			// The suffix tells the next read that this value must be decrypted.
			prop.setProperty(PROP_PASSWORD, enschryptedPassword + PASSWORD_ENC_SUFFIX);
		}

		// save the properties to file
		try {
			Writer pfos;
			if (isZOSCharset) {
				String charset = System.getProperty("charset", EBCDIC_ENCODING);
				CSMCLILog.log.trace(this, "RmGlobal", "using zos charset " + charset);
				pfos = new OutputStreamWriter(new FileOutputStream(propFile), charset);
			} else {
				CSMCLILog.log.trace(this, "RmGlobal", "using default charset ");
				pfos = new OutputStreamWriter(new FileOutputStream(propFile));
			}
			// Properties.store writes the header and a timestamp comment before the entries.
			prop.store(pfos, header);

			if (needToAddUsername) {
				// The PrintWriter wraps the same writer, so closing it also closes pfos. The later
				// pfos.close is then a second close, which a Writer ignores.
				PrintWriter writer = new PrintWriter(pfos);
				writer.append("#username=myUsername");
				writer.close();
			}
			pfos.close();

		} catch (IOException ex) {

			String text = getProperty(AUTH_FILE_SAVE_FAIL_STRING);
			// The insert order is path, then the underlying error text.
			throw new PropertyException(MessageFormat.format(text, propertyFilePath, ex.getMessage()));
		}

		return true;

	}

	/*
	 * Builds a default message for the action string passed in.
	 */
	public final static boolean showDefaultCommandPrompt(MetaMethod mm, String action) throws MetaProcessException {
		// Uses the generic PROMPT_STRING text with the action inserted, and treats it as a plain
		// yes/no prompt.
		return _showCommandPrompt(mm, (CmdPrompt) null, action);
	}

	public final static boolean showCommandPrompt(MetaMethod mm, CmdPrompt prompt) throws MetaProcessException {
		return _showCommandPrompt(mm, prompt, (String) null);
	}

	/*
	 * Builds a command prompt, appends it to the base text, and displays the
	 * prompt. If the user types y, then the question is answered "yes" and the
	 * program continues with true.
	 */
	private final static boolean _showCommandPrompt(MetaMethod mm, CmdPrompt prompt, String action) throws MetaProcessException {

		// Exactly one of prompt or action is expected to be non-null. Returns true only on a yes
		// answer, or in quiet mode for prompts that are not type 2.
		CSMCLILog.log.entry("RmGlobal", "showCommandPrompt");

		// either the prompt or action is set
		// if prompt is not set, action is
		String promptMessage;
		int promptType;

		// The action fills {0} of PROMPT_STRING, after apostrophes are doubled for MessageFormat.
		if (prompt == null) {
			// in this case, prompt will be added with a space
			promptMessage = getProperty("PROMPT_STRING");
			promptMessage = FixMessageFormat.fixPattern(promptMessage);
			promptMessage = MessageFormat.format(promptMessage, action);
			// assume a plain yes/no prompt
			promptType = 0;
		} else {
			promptMessage = RmMetaClassHandler.formatRmMessage(mm, prompt);
			promptType = prompt.getPromptType();
		}

		boolean quiet = false;
		MetaParameter quietParm = mm.getParamByName(RmGlobal.QUIET);
		// Quiet mode is on only when the quiet parameter's value is "true", ignoring case.
		if (quietParm != null && quietParm.getValue() != null) {
			quiet = quietParm.getValue().equalsIgnoreCase("true");
		}

		// In quiet mode no input is read. A prompt of type 2 counts as declined, and every other
		// prompt counts as answered yes.
		if (quiet) {
			// if not prompt type, allow the command and assume Y.
			// if prompt type, cannot allow the command and assume N
			return (promptType != 2);
		}

		System.out.print(promptMessage);

		// in the case of a prompt type, don't get a Y/N
		if (promptType == 2) {
			// A type 2 prompt only shows its text and always returns false. The newline ends the
			// line that print left open.
			System.out.println();
			// considered N in this case
			return false;
		}

		String answers = getProperty("PROMPT_YN");
		System.out.print(" " + answers);
		String yes = getProperty("PROMPT_Y");
		if (yes.equalsIgnoreCase("") || yes.length() == 0) {
			yes = "y";
		}
		// End of input counts as no.
		String answer = CliPasswordPrompt.readLine();

		CSMCLILog.log.entry("RmGlobal", "showCommandPrompt");

		return (answer != null) && (answer.equalsIgnoreCase(yes));
	}

	/*
	 * Fills in the hashtable used to hold the values for translation from state
	 * to the terminology used
	 */

	private static Hashtable<String, String> buildInsertsHashTable() {
		// A single table holds two kinds of key. Session status and state names are stored in
		// upper case, and alert category names in lower case. The translate methods must convert
		// their input to the same case before looking it up.
		Hashtable<String, String> insertsTable = new Hashtable<String, String>();

		/*
		 * Fill in the insertion values
		 */
		/*
		 * Session Status values
		 */
		insertsTable.put("Unknown".toUpperCase(), "SESSION_STATUS_UNKNOWN_TRANS");
		insertsTable.put("Inactive".toUpperCase(), "SESSION_STATUS_INACTIVE_TRANS");
		insertsTable.put("Normal".toUpperCase(), "SESSION_STATUS_NORMAL_TRANS");
		insertsTable.put("Warning".toUpperCase(), "SESSION_STATUS_WARNING_TRANS");
		insertsTable.put("Severe".toUpperCase(), "SESSION_STATUS_SEVERE_TRANS");

		/*
		 * Session State values
		 */
		insertsTable.put("Defined".toUpperCase(), "SESSION_STATE_DEFINED_TRANS");
		insertsTable.put("Preparing".toUpperCase(), "SESSION_STATE_PREPARING_TRANS");
		insertsTable.put("Prepared".toUpperCase(), "SESSION_STATE_PREPARED_TRANS");
		// Keys may contain spaces and parentheses, such as "TARGET AVAILABLE" and "SUSPENDED
		// (PARTIAL)". A state string must match them exactly once upper-cased.
		insertsTable.put("Target Available".toUpperCase(), "SESSION_STATE_TARGET_AVAILABLE_TRANS");
		insertsTable.put("Suspended".toUpperCase(), "SESSION_STATE_SUSPENDED_TRANS");
		insertsTable.put("Suspended (Partial)".toUpperCase(), "SESSION_STATE_SUSPENDED_PARTIAL_TRANS");
		insertsTable.put("SuspendedH2H3".toUpperCase(), "SESSION_STATE_SUSPENDEDH2H3_TRANS");
		insertsTable.put("SuspendedH1H3".toUpperCase(), "SESSION_STATE_SUSPENDEDH1H3_TRANS");
		insertsTable.put("Recovering".toUpperCase(), "SESSION_STATE_RECOVERING_TRANS");
		insertsTable.put("Suspending".toUpperCase(), "SESSION_STATE_SUSPENDING_TRANS");
		insertsTable.put("Flashing".toUpperCase(), "SESSION_STATE_FLASHING_TRANS");
		insertsTable.put("Terminating".toUpperCase(), "SESSION_STATE_TERMINATING_TRANS");

		/*
		 * Email alert categories
		 */
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.ALL_EVENTS.toString().toLowerCase(), EMAIL_TYPE_ALL_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.SESSION_STATE_CHANGE.toString().toLowerCase(), EMAIL_TYPE_SESS_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.SESSION_RPO_THRESHOLD_ALERTS.toString().toLowerCase(), EMAIL_TYPE_SESSRPO_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.UNEXPECTED_SEVERE_STATUS.toString().toLowerCase(), EMAIL_TYPE_SEVERESTATUS_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.COMMUNICATION_FAILURES.toString().toLowerCase(), EMAIL_TYPE_COMM_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.CONFIGURATION_CHANGES.toString().toLowerCase(), EMAIL_TYPE_CONFIG_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.ACTIVE_STANDBY_CONNECTED.toString().toLowerCase(), EMAIL_TYPE_ACTIVE_STANDBY_CONNECTED_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.ACTIVE_STANDBY_DISCONNECTED.toString().toLowerCase(), EMAIL_TYPE_ACTIVE_STANDBY_DISCONNECTED_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.SCHEDULED_TASK_COMPLETED.toString().toLowerCase(), EMAIL_TYPE_TASK_SUCCESS_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.SCHEDULED_TASK_FAILED.toString().toLowerCase(), EMAIL_TYPE_TASK_FAILED_TRANS);
		insertsTable.put(EmailManagerInterface.ALERT_CATEGORY.PATHING_ALERTS.toString().toLowerCase(), EMAIL_TYPE_PATHING_TRANS);

		return insertsTable;
	}

	/*
	 * Returns the string that matches the status passed in.
	 */
	public static String translateSessionStatus(String status) {

		// A null status throws. An unmapped value comes back in its original case. Status and
		// state share one table, so either method translates either kind.
		String uStatus = status.toUpperCase();
		if (stateToTermMap.containsKey(uStatus)) {
			return getProperty(stateToTermMap.get(uStatus));
		} else {
			return status;
		}
	}

	/*
	 * Returns the string that matches the state passed in.
	 */
	public static String translateSessionState(String state) {

		String uState = state.toUpperCase();
		if (stateToTermMap.containsKey(uState)) {
			return getProperty(stateToTermMap.get(uState));
		} else {
			return state;
		}
	}

	/*
	 * Returns the string that matches the alert type passed in.
	 */
	public static String translateAlertType(EmailManagerInterface.ALERT_CATEGORY type) {

		// The category is looked up by its lower-cased enum name, the same form the table stores.
		if (stateToTermMap.containsKey(type.toString().toLowerCase())) {
			return getProperty(stateToTermMap.get(type.toString().toLowerCase()));
		} else {
			return EMAIL_TYPE_ALL_TRANS;
		}
	}

	/**
	 * 
	 * This function takes a string type name and returns the AlertCategory
	 * that corresponds to the name. If the name is not recognized or is no
	 * longer a support category then the defaultTo category is returned.
	 * 
	 * @param type
	 *            - the string to be converted
	 * @param defaultTo
	 *            - the default to return if it is no longer support or
	 *            unrecognized
	 * @return the ALERT_CATEGORY of the type or the defaultTo value
	 */
	public static EmailManagerInterface.ALERT_CATEGORY getAlertFromString(String type, EmailManagerInterface.ALERT_CATEGORY defaultTo) {
		// Matched ignoring case. A null type, "all", "dual_control" and any unknown text return
		// defaultTo.
		if (EMAIL_TYPE_SESS.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.SESSION_STATE_CHANGE;
		} else if (EMAIL_TYPE_SESSRPO.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.SESSION_RPO_THRESHOLD_ALERTS;
		} else if (EMAIL_TYPE_CONFIG.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.CONFIGURATION_CHANGES;
		} else if (EMAIL_TYPE_SEVERESTATUS.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.UNEXPECTED_SEVERE_STATUS;
		} else if (EMAIL_TYPE_COMM.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.COMMUNICATION_FAILURES;
		} else if (EMAIL_TYPE_ACTIVE_STANDBY_CONNECTED.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.ACTIVE_STANDBY_CONNECTED;
		} else if (EMAIL_TYPE_ACTIVE_STANDBY_DISCONNECTED.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.ACTIVE_STANDBY_DISCONNECTED;
		} else if (EMAIL_TYPE_TASK_SUCCESS.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.SCHEDULED_TASK_COMPLETED;
		} else if (EMAIL_TYPE_TASK_FAILED.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.SCHEDULED_TASK_FAILED;
		} else if (EMAIL_TYPE_PATHING.equalsIgnoreCase(type)) {
			return EmailManagerInterface.ALERT_CATEGORY.PATHING_ALERTS;
		} else {
			return defaultTo;
		}
	}

	/**
	 * This function exits the CLI in a consistent manner.
	 * 
	 * @param rc
	 */
	public void exit(int rc) {
		// Logs the code, then ends the JVM. Callers rely on it never returning. Code 8 is used for
		// login and version failures, code 4 for missing bundles or properties and password
		// decryption failures.
		CSMCLILog.log.info(this, "exit", "rc=" + rc);
		System.exit(rc);
	}

	/*
	 * Returns the translated Global Mirror copy state.
	 */
	public static String translateGMCopyState(int asyncPPRCState) {

		// reassign the key value here from the Integer to a String
		switch (asyncPPRCState) {

		// Codes 0 to 9 map to bundle keys. Any other value gives the UNKNOWN text.
		case 0:
			return getProperty(STATE_NOT_USED);
		case 1:
			return getProperty(STATE_ASYNC_RUNNING);
		case 2:
			return getProperty(STATE_ASYNC_PAUSED);
		case 3:
			return getProperty(STATE_ASYNC_FATAL);
		case 4:
			return getProperty(STATE_ASYNC_PAUSE_IN_PROGRESS);
		case 5:
			return getProperty(STATE_ASYNC_NOT_OWNED_BY_CLUSTER);
		case 6:
			return getProperty(STATE_ASYNC_RECOVER_IN_PROGRESS);
		case 7:
			return getProperty(STATE_ASYNC_PAUSED_WITH_CONSISTENCY);
		case 8:
			return getProperty(STATE_ASYNC_PAUSING_WITH_CONSISTENCY);
		case 9:
			return getProperty(STATE_ASYNC_PAUSED_BUT_CONSISTENCY_AND_UNSUSPEND_FAILED);
		default:
			return getProperty(UNKNOWN);
		}

	}

	/*
	 * Returns the translated Global Mirror master state.
	 */
	public static String translateGMMasterState(int masterState) {

		// reassign the key value here from the Integer to a String
		switch (masterState) {

		// Codes 1 to 14 map to bundle keys. Zero and any other value give the STATE_NOT_USED text,
		// unlike the copy-state default.
		case 1:
			return getProperty(MASTER_STATE_PAUSE_OR_TERM_IN_PROGRESS);
		case 2:
			return getProperty(MASTER_STATE_START_OR_RESUME_IN_PROGRESS);
		case 3:
			return getProperty(MASTER_STATE_BETWEEN_CG_FORMATIONS);
		case 4:
			return getProperty(MASTER_STATE_XDC_START_INCREMENT_IN_PROGRESS);
		case 5:
			return getProperty(MASTER_STATE_XDC_RUN_IN_PROGRESS);
		case 6:
			return getProperty(MASTER_STATE_DRAIN_IN_PROGRESS);
		case 7:
			return getProperty(MASTER_STATE_DSO_ESTABLISH_FC_WITH_REVERT_IN_PROGRESS);
		case 8:
			return getProperty(MASTER_STATE_DSO_WITHDRAW_FC_WITH_COMMIT_IN_PROGRESS);
		case 9:
			return getProperty(MASTER_STATE_XDC_INCREMENT_COMPLETE_IN_PROGRESS);
		case 10:
			return getProperty(MASTER_STATE_DSO_WITHDRAW_FC_WITH_REVERT_IN_PROGRESS);
		case 11:
			return getProperty(MASTER_STATE_ASYNC_PPRC_PAUSED);
		case 12:
			return getProperty(MASTER_STATE_ASYNC_PPRC_POST_CG);
		case 13:
			return getProperty(MASTER_STATE_ASYNC_PPRC_FATAL);
		case 14:
			return getProperty(MASTER_STATE_ASYNC_PPRC_ERROR_RECOVERY);
		default:
			return getProperty(STATE_NOT_USED);
		}
	}

	/*
	 * Returns the string that matches the state passed in.
	 */
	public String translateStateString(ConnectionStatus connectionStatus) {
		// The constants used here are upper-case bundle keys. Any status without a case falls back
		// to its enum name, and null throws.
		switch (connectionStatus) {
		case Connected:
			return RmGlobal.getProperty(CONNECTED);
		case Disconnected:
			return RmGlobal.getProperty(DISCONNECTED);
		case Disconnecting:
			return RmGlobal.getProperty(DISCONNECTING);
		case Connecting:
			return RmGlobal.getProperty(CONNECTING);
		case Unknown:
			return RmGlobal.getProperty(UNKNOWN);
		case Uninitialized:
			return RmGlobal.getProperty(UNINITIALIZED);
		case Degraded:
			return RmGlobal.getProperty(DEGRADED);
		case Inactive:
			return RmGlobal.getProperty(INACTIVE);
		default:
			return connectionStatus.toString();
		}
	}

	public String translateSnapgroupCmd(String cmdName) {

		// The bundle key is "SNAP_" plus the upper-cased name. The set-priority command maps to
		// "SNAP_SET_PRIORITY". An unknown name throws MissingResourceException.
		if (cmdName.equalsIgnoreCase(SnapshotRules.SNAPGROUP_COMMAND_SET_PRIORITY)) {
			cmdName = "SET_PRIORITY";
		}

		return getProperty("SNAP_" + cmdName.toUpperCase());
	}

	/*
	 * Returns the translated description of a snapshot group command.
	 */
	public static String getSnapGroupCmdDesc(SnapGroupCommand command) {
		// The description key is "SNAP_<NAME>_DESCRIPTION", built with the same set-priority
		// mapping as translateSnapgroupCmd.
		String cmdName = command.getName().toUpperCase();
		if (cmdName.equalsIgnoreCase(SnapshotRules.SNAPGROUP_COMMAND_SET_PRIORITY)) {
			cmdName = "SET_PRIORITY";
		}
		return getProperty("SNAP_" + cmdName + "_DESCRIPTION");
	}

	/**
	 * Convert the old SVC volume id (in format left by SDD) to non-SDD format.
	 * 
	 * @param str
	 *            , the SVC volume id
	 * @return the corresponding non-SDD format SVC volume id
	 */
	static public String convertOldSVCVolID(String str) {
		return ElementIDUtils.convertOldSVCVolID(str);
	}

	public static void validateVolumeGroup(MetaMethod mm, String volgrp) throws MetaProcessException {
		CSMCLILog.log.trace(mm, "validateVolumeGroup", "attempting to validate volume group=" + volgrp);

		// Only SVC devices are accepted. The group must have four parts with VOLGROUP second,
		// matched ignoring case. A first part shorter than 3 characters gets the volume-type
		// error.
		StringTokenizer st = new StringTokenizer(volgrp, COLON_STRING);

		/*
		 * only SVC devices have volume groups
		 */
		String token = st.nextToken();
		if (token.length() < 3) {
			CSMCLILog.log.trace(mm, "validateVolumeGroup", "group has wrong device type; it has " + token);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.7", new String[] { getTimestamp(), token }));
		}
		if (SVCUtils.isSVCEntity(token.toUpperCase())) {
			if (st.countTokens() != 3) {
				// wrong number of tokens
				CSMCLILog.log.trace(mm, "validateVolumeGroup", "SVC volume has wrong number of tokens; it should have " + 4 + ", but has " + st.countTokens() + "1");
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolume.1", new String[] { getTimestamp(), Integer.valueOf((st.countTokens() + 1)).toString(), Integer.valueOf(4).toString() }));
			}

			token = st.nextToken();
			if (!token.equalsIgnoreCase(VOLGRP_TYPE)) {
				// don't have VOLGROUP in the right place
				CSMCLILog.log.trace(mm, "validateVolume", "SVC group does not specify 'volgroup'; it is " + token);
				throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolGroup.1", new String[] { getTimestamp(), token }));
			}
		} else {
			CSMCLILog.log.trace(mm, "validateVolume", "device has wrong device type; it has " + token);
			throw (RmMetaClassHandler.getRmCliMetaProcessException(mm, "RM_Global.validateVolGroup.2", new String[] { getTimestamp(), token }));
		}

		return;
	}

}
