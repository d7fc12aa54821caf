/*
 * Holds the string names shared by the GUI servlet code: page and query commands, action commands,
 * the keys of request parameters those commands read, and a few fixed values such as device types
 * and site names. The path handlers in PathsRequestHandler use them. For example, getPathDetails
 * reads its LSS from the parameter named by DEVICE_NAME, and several handler method names equal
 * command values declared here. Fields of an interface are implicitly public, static and final,
 * and each of these String constants is inlined into every class that reads it, so a changed value
 * takes effect only where those classes are recompiled.
 */
package com.ibm.storage.csm.gui.servlet;

public interface PageCommands {

	/**
	 * Several values differ from their constant's name: SERVER_CONNECTIVITY_PAGE is "SrvrCnnt" and
	 * STORAGE_DEVICE_STATUS_PAGE is "ServerDetails". Trace a command by its value as well as by
	 * its name.
	 */
	public static final String HEALTH_PAGE = "getHealth";
	public static final String SESSIONS_OVERVIEW_PAGE = "getSessions";
	public static final String SERVER_CONNECTIVITY_PAGE = "SrvrCnnt";
	public static final String STORAGE_DEVICE_STATUS_PAGE = "ServerDetails";
	public static final String SESSION_DETAIL_PAGE = "SessionDetails";
	public static final String SESSION_ERROR_PAGE = "SessionErrors";
	public static final String SESSION_ROLE_VIEW_PAGE = "roleView";
	public static final String SESSION_PROGRESS_PAGE = "sessionProgress";
	public static final String SESSION_MESSAGES_PAGE = "SessionMessages";
	public static final String MODIFY_STORAGE_DEVICE_PAGE = "ModifyStorageDevice";
	public static final String GET_ROLE_LIST = "getRoleList";
	public static final String GET_STORAGE_DEVICE_LIST = "getSSList";
	public static final String GET_LSS_DEVICE_LIST = "getLSSList";
	/**
	 * A separate value from GET_LSS_DEVICE_LIST; the two differ only by the trailing 2, so they
	 * cannot stand in for each other.
	 */
	public static final String GET_LSS_DEVICE_LIST2 = "getLSSList2";
	public static final String GET_VOL_DEVICE_LIST = "getVolumeList";
	public static final String GET_SESSION_STORAGE_DEVICE_LIST = "getSessionSSList";
	public static final String GET_SESSION_LSS_DEVICE_LIST = "getSessionLSSList";
	public static final String GET_SESSION_VOL_DEVICE_LIST = "getSessionVolumeList";
	public static final String GET_SESSION_TYPES = "getSessionTypes";
	public static final String CREATE_LOG_PACKAGE = "createLog";
	public static final String GET_VOLUME_DETAIL = "getVolumeDetail";
	/**
	 * These values, like GET_CANDIDATE_PATHS, match the names of the handler methods
	 * getPathOverview, getPathDetails and getCandidatePaths in PathsRequestHandler.
	 */
	public static final String GET_PATH_OVERVIEW = "getPathOverview";
	public static final String GET_PATH_DETAILS = "getPathDetails";
	public static final String GET_CANDIDATE_PATHS = "getCandidatePaths";
	public static final String GET_SESSION_OPTIONS = "getSessionOptions";
	public static final String GET_CSM_SERVER_HOSTNAMES = "getCSMServerHostnames";
	public static final String LOG = "log";
	public static final String CONSOLE = "Console";
	public static final String DATA_EXPOSURE = "dataExposure";
	public static final String MANAGEMENT_SERVERS = "managementServers";
	public static final String PAIR_INFO = "pairInfo";
	public static final String GET_HEARTBEAT = "getHeartbeat";
	public static final String SET_HEARTBEAT = "setHeartbeat";
	/**
	 * Grouped with the heartbeat commands, though its value "enabled" reads as a parameter name
	 * rather than as a command.
	 */
	public static final String HEARTBEAT_ENABLED_PARM = "enabled";
	public static final String GET_LOCATIONS = "getLocations";
	public static final String GET_NUM_SITES = "getNumSites";
	public static final String GET_SESSION_IMAGE = "getSessionImage";
	public static final String GET_USERS_GROUPS = "getUsersAndGroups";
	public static final String GET_SESSIONS_USER_ACCESS = "getSessionsUserAccess";
	public static final String GET_USER_ACCESS = "getUserAccess";
	public static final String GET_DEFINED_USERS = "getDefinedUsers";
	public static final String REFRESH_CONSOLE = "refreshConsole";
	public static final String REFRESH_SESSION_CONSOLE = "refreshSessionConsole";
	public static final String ADMINISTRATION_INFO = "getAdministrationInfo";
	public static final String UPDATE_KEY = "updateKey";
	
	public static final String COMMAND_PAGE = "command";
	public static final String QUERY_TASK_PAGE = "query";
	public static final String QUERY_ID = "id";
	public static final String PAGE_NAME = "cmd";
	
	public static final String QUERY_ALL_COMMANDS = "queryAllCommands";
	/**
	 * Same value as STORAGE_DEVICE_NAME, so both name the one "device" parameter, and a request
	 * cannot carry different values for the two. getPathDetails reads an LSS identifier through
	 * this key and returns error IWNG5002E when it is absent.
	 */
	public static final String DEVICE_NAME = "device";
	public static final String SESSION_NAME = "session";
	public static final String ROLE_NAME = "role";
	public static final String LSS_NAME = "lss";
	public static final String VOLUME_NAME = "volume";
	public static final String SORT_KEY = "sort";
	public static final String PAIR_START = "start";
	public static final String PAIR_STOP = "stop";
	public static final String COMMAND_NAME = "commandName";
	public static final String TABLE_KEY = "tableKey";
	public static final String MAX = "max";
	public static final String ACCESS_LEVEL = "accessLevel";
	public static final String SESSION_TABLE = "sessionTable";
	public static final String USER_TABLE = "userTable";
	public static final String GROUP = "group";
	
	/**
	 * SESSION_DESCRIPTION is plain "description" with no session prefix. SESSION_TYPE is
	 * "sessionType", which is distinct from COMMAND's key "type".
	 */
	public static final String SESSION_DESCRIPTION = "description";
	public static final String SESSION_TYPE = "sessionType";
	
	/**
	 * The key is followed by its three listed values. ESS and SVC match the device kinds in the
	 * add and modify commands below, and "All" is capitalised.
	 */
	public static final String DEVICE_TYPE = "deviceType";
	public static final String DEVICE_TYPE_ESS = "ESS";
	public static final String DEVICE_TYPE_SVC = "SVC";
	public static final String DEVICE_TYPE_ALL = "All";
	
	/**
	 * The value is "type", not "command". paths() and removePath() read the "type" parameter as
	 * the command name and insert it into message IWNG5013E when either LSS is missing.
	 */
	public static final String COMMAND = "type";
	
	/**
	 * Add and modify commands come in ESS, SVC and HMC forms. The HMC add value is "addHMCDevice",
	 * without the word Storage that the other add values use.
	 */
	public static final String REMOVE_SESSION = "removeSession";
	public static final String CREATE_SESSION = "createSession";
	public static final String ADD_ESS_STORAGE_DEVICE = "addESSStorageDevice";
	public static final String ADD_SVC_STORAGE_DEVICE = "addSVCStorageDevice";
	public static final String ADD_HMC_STORAGE_DEVICE = "addHMCDevice";
	public static final String MODIFY_ESS_STORAGE_DEVICE = "modifyESSStorageDevice";
	public static final String MODIFY_SVC_STORAGE_DEVICE = "modifySVCStorageDevice";
	public static final String MODIFY_HMC_STORAGE_DEVICE = "modifyHMCStorageDevice";
	public static final String REMOVE_STORAGE_DEVICE = "removeStorageDevice";
	public static final String RECONNECT_STORAGE_DEVICE = "reconnectStorageDevice";
	public static final String MATCH_COPY_SETS = "matchCopySets";
	public static final String ADD_COPY_SETS = "addCopySets";
	public static final String REMOVE_COPY_SETS = "removeCopySets";
	public static final String SESSION_ACTION = "sessionAction";
	public static final String GET_SESSION_CS_LIST = "getSessionCopySetsList";
	public static final String GET_SESSION_CS_LIST_TABLE = "getSessionCopySetsListTable";
	public static final String MODIFY_SESSION_OPTIONS = "modifySessionOptions";
	/**
	 * The value "paths" matches the PathsRequestHandler method that runs it. That method reads
	 * port pairs from the query string split on '-', each token hex with an optional 0x prefix,
	 * taken in order as source then target. For example, "0x10-0x20-11-21" gives sources 16 and 17
	 * and targets 32 and 33. A trailing odd token is dropped.
	 */
	public static final String RUN_PATHS_COMMAND = "paths";
	public static final String CHECK_HA_COMMAND = "checkHACommand";
	public static final String HA_RECONNECT = "haReconnect";
	public static final String HA_SET_STAND_BY = "haSetStandBy";
	public static final String HA_TAKEOVER = "haTakeOver";
	public static final String HA_DEFINE_STAND_BY = "haDefineStandBy";
	public static final String HA_REMOVE_SERVER = "haRemoveServer";
	public static final String HA_REMOVE_ACTIVE_SERVER = "haRemoveActiveServer";
	/**
	 * Matches PathsRequestHandler.removePath, which parses its port pairs from the query string in
	 * the same way as paths().
	 */
	public static final String REMOVE_PATH = "removePath";
	public static final String REFRESH_CONFIG = "refreshStorageDevice";
	public static final String MATCH_VOLS_BY_FILTER = "matchVolumesWithFilter";
	public static final String PROTECT_VOLUMES = "protectVolumes";
	public static final String CHECK_SESSION_COMMAND = "checkSessionCommand";
	public static final String GET_VOLS_IN_LSS = "getVolumesInLSS";
	public static final String MODIFY_LOCATION = "modifyLocation";
	public static final String GET_SITE_NAMES = "getSiteNames";
	public static final String CHANGE_SESSION_LOCATION = "changeSessionLocation";
	public static final String SET_ACCESS_RIGHTS = "setAccessRights";
	public static final String SET_USER_ACCESS_RIGHTS = "setUserAccessRights";
	public static final String REMOVE_ACCESS = "removeUserAccess";
	public static final String EXPORT_CSV = "exportCSV";
	public static final String CSV_IMPORT = "csvImport";
	public static final String REQUERY_PAIR_STATES = "requeryPairStates";
	public static final String CACHED_TABLE_REQUEST = "cachedTableRequest";
	
	/**
	 * Shares "device" with DEVICE_NAME, so either constant reads the same request parameter.
	 */
	public static final String STORAGE_DEVICE_NAME = "device";
	public static final String SUBSYSTEM_TYPE = "subsystemType";
	/**
	 * Address, port, user name and password each have one key for cluster 0 and one for cluster 1,
	 * giving eight keys in all.
	 */
	public static final String CLUSTER_0_IP = "cluster0IP";
	public static final String CLUSTER_1_IP = "cluster1IP";
	public static final String CLUSTER_0_PORT = "cluster0Port";
	public static final String CLUSTER_1_PORT = "cluster1Port";
	public static final String CLUSTER_0_USERNAME = "cluster0UserName";
	public static final String CLUSTER_1_USERNAME = "cluster1UserName";
	public static final String CLUSTER_0_PASSWORD = "cluster0Password";
	public static final String CLUSTER_1_PASSWORD = "cluster1Password";
	
	public static final String ICAT_SERVER = "ICATServer";
	public static final String USER_NAME = "userName";
	public static final String PASSWORD = "password";
	public static final String PORT = "port";
	public static final String ACTION = "action";
	public static final String FILTER = "filter";
	public static final String FORCE = "force";
	
	/**
	 * PathsRequestHandler writes "srcLSS" and "tgtLSS" as literals rather than through these
	 * constants, so a changed value here would not reach it.
	 */
	public static final String SOURCE_LSS = "srcLSS";
	public static final String TARGET_LSS = "tgtLSS";
	public static final String SOURCE_PORTS = "srcPorts";
	public static final String TARGET_PORTS = "tgtPorts";
	public static final String CONS_GROUP = "consGroup";
	public static final String CONS_GROUP_H1_J3 = "consGrouph1j3";
	public static final String CONS_GROUP_H2_J3 = "consGrouph2j3";
	public static final String FC_INCREMENTAL = "incremental";
	public static final String FC_PERSISTENT = "persistent";
	public static final String FC_NBGC = "nbgc";
	public static final String FC_FAIL = "failFC";
	public static final String HSIB_CAPABLE = "hsibCapable";
	public static final String HSIB_ENABLED = "hsibEnabled";
	public static final String CONF_DATA_LOAD = "confDataLoad";
	public static final String PLANNED_SWAP = "plannedSwap";
	public static final String UNPLANNED_SWAP = "unplannedSwap";
	public static final String SERVER_ADDRESS = "serverAd";
	public static final String COMMAND_TEXT = "cmdText";
	public static final String LOCATION = "location";
	public static final String SESSION_SITES = "sites";
	public static final String SITE_NAME = "site";
	public static final String LAST_MESSAGE_ID = "lastMessageId";
	public static final String RESET_SECONDARY_RESERVE = "resetReserve";
	public static final String FREEZE_STOP = "freezeStop";
	public static final String SVC_FC = "SVCFC";
	public static final String SVC_FC_SEQ = "seqSVCFC";
	public static final String SVC_IP = "svcIP";
	public static final String FAIL_IF_TGT_ONLINE = "failTgtOnline";
	public static final String KEY = "key";
	
	// Site names
	public static final String H1 = "H1";
	public static final String H2 = "H2";
	
	/**
	 * Each site constant's value is the same as its own name.
	 */
	public static final String T1 = "T1";
	public static final String T2 = "T2";
	
	public static final String J1 = "J1";
	public static final String J2 = "J2";
	
}
