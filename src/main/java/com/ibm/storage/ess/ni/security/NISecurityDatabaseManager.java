/*
 * Opens the security repository once per process and hands out one shared helper for reading and
 * writing accounts, user groups and settings. The private constructor loads the JDBC driver and
 * calls openRepository, which stores its result in the static dbHelper that getDatabaseHelper
 * returns. If the embedded database can be opened, its accounts, groups and settings are read into
 * memory, the database is closed, shut down and its files deleted, and the data is written through
 * the file-based helper. Without a database, the file-based helper is used directly and filled
 * with defaults on first startup. In both cases each stored group's allowed methods are reset to
 * the defaults in NISecurityDefault, except that on first file startup the freshly inserted groups
 * already carry them.
 */
package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIUserGroup;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.resource.NIUserGroupImpl;
import com.ibm.storage.ess.ni.security.common.NISecurityDefault;
import com.ibm.storage.ess.ni.security.common.NISecurityTableEntry;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class NISecurityDatabaseManager {

    /**
     * Static, so it can be used from the static accessors as well as from instance methods.
     */
    private final static Logger logger = NILoggerFactory.getLogger(NISecurityDatabaseManager.class);

    private final String DATABASE_DRIVER= "com.ibm.db2j.jdbc.DB2jDriver";
    private final String DATABASE_URL= "jdbc:db2j:";
    /**
     * Passed as the databaseName property both when connecting and when shutting down, and used as
     * the path suffix that removeDatabaseImplementation refuses to delete.
     */
    private final static String SECURITY_DATABASE = ".SECURITY_DB";

    /**
     * Resolved once, when the class loads, from the db2j.system.home system property.
     */
    public final static String BASE_SECURITY_DIR = System.getProperty("db2j.system.home") + "/";
    /**
     * The directory whose contents are deleted after a successful migration.
     */
    public final static String SECURITY_DATABASE_DIR = BASE_SECURITY_DIR +
                                                       SECURITY_DATABASE  + "/";
    public final static String PATH_CIM_AGENT_USER = "/opt/essni/etc/cimAgentUser";

    public final String DATABASE_NOT_FOUND = "XJ004";

    /**
     * Shared by all callers; assigned only inside the constructor, so it stays null until a
     * manager has been built without an exception.
     */
    private static NISecurityDatabaseHelper dbHelper =null;

    private final static long SLEEP_TIME = 120000;
    
    /**
     * Lazily created singleton; see getDatabaseManager.
     */
    private static NISecurityDatabaseManager databaseManager = null;

    private static boolean alive = false;

    private NISecurityDatabaseManager() throws Exception{
        // Loading the driver class must come before openRepository, because
        // DriverManager.getConnection needs a registered driver for the URL. Any failure here
        // propagates out of the constructor.
        Class.forName(DATABASE_DRIVER).newInstance();
        
        // Assigns the static field, not a local, so getDatabaseHelper sees the chosen helper once
        // construction completes.
        dbHelper = openRepository();

        logger.debug_general("Security repository is ready for use");
    }
    
    /**
     * get a reference for a NISecurityDatabaseManager.
     */
    public static NISecurityDatabaseManager getDatabaseManager() {
    	// The check and the assignment are not synchronized. A failed construction leaves the
    	// field null, so the next call tries again from scratch.
    	if (databaseManager == null) {
    		try {
       			databaseManager = new NISecurityDatabaseManager();
    		} catch (Exception e) {
    			// The exception is logged and swallowed, so callers must handle a null return.
    			logger.throwable(e);
    			databaseManager = null;
    		}
    	}
    	
    	return databaseManager;
    }
    
    /**
     * get a reference for a NISecurityDatabaseHelper.
     */
    public static NISecurityDatabaseHelper getDatabaseHelper() {
    	// If a manager already exists, getDatabaseManager returns it without rebuilding, so the
    	// result here is null only when construction failed.
    	if (dbHelper == null) {
    		getDatabaseManager();
    	}
		return dbHelper;
    }
    
    private NISecurityDatabaseHelper openRepository(){

        NISecurityDatabaseHelper dbHelper = null;

        // A null result means no database connection could be made and selects the file branch
        // below.
        dbHelper = openDatabaseImplementation();

        if (dbHelper != null) { 
            logger.debug_general("Cloudscape database present.");
            
            logger.debug_general("Obtaining accounts, group and settings from database.");
            // All three reads must finish before the close, shutdown and delete steps below,
            // because after those steps only these in-memory copies remain.
            Vector accounts = dbHelper.getAllUserAccounts();
            Vector groups = dbHelper.getAllUserGroups();
            NISecurityTableEntry settings = dbHelper.getSecurityEntry();
            
            logger.debug_general("Closing database connection, then shutting down database and remove it.");
            ((NISecurityDatabaseImplementation)dbHelper).close();
            // Shutdown follows closing this connection and precedes the delete, so the database
            // files are released before removal is attempted.
            shutdownDatabaseImplementation();
            removeDatabaseImplementation(new File(SECURITY_DATABASE_DIR));
            
            // Migration target. This path does not call populateSecurityRepository, so no defaults
            // are inserted and no CIM agent account is recreated here.
            dbHelper = NISecurityFileImplementation.getSecurityFileImplementation();
            logger.debug_general("Storing information retrieved from database to file format.");
            // Order is accounts, groups, then settings; result codes of these stores are not
            // checked.
            dbHelper.storeAccounts(accounts);
            dbHelper.storeGroups(groups);
            dbHelper.insertSecurityEntry(settings);
	            
            //traverse the list of user groups and update the allowed methods
            updateUserGroupMethodsAllowed(dbHelper);
            
        } else{	  // dbHelper == null; that is, no Cloudscape database present          
            logger.debug_general("No cloudscape database present, so using file format");           
            
            // Also fills an empty repository with defaults on first startup.
            dbHelper = openFileImplementation();
        } 
        
        // Reads the settings back from whichever helper was chosen; the out-of-sync flag is only
        // logged, nothing else acts on it.
        NISecurityTableEntry tentry = dbHelper.getSecurityEntry();
        if(tentry.getOutOfSyncHMCs()){
           logger.debug_general("Respositores out of sync flag = " + tentry.getOutOfSyncHMCs());
        }

        return dbHelper;       
    }

    private NISecurityDatabaseHelper openDatabaseImplementation(){

        NISecurityDatabaseImplementation databaseHelper = null;

        Properties p = new Properties();
        p.put("databaseName", SECURITY_DATABASE);

        Connection dbConn = null;
        try{
           // Connects with the databaseName property on the bare URL; a failure leaves dbConn
           // null.
           dbConn = DriverManager.getConnection(DATABASE_URL, p );
        }
        catch(SQLException e){
            SQLException ex = e;
            // The loop begins with getNextException, so only exceptions chained after the first
            // one are logged.
            while((ex = ex.getNextException()) != null){
                logger.throwable(ex);
            }
        }

        if ( dbConn != null) {
           // Statements are prepared before the helper is returned, so the reads in openRepository
           // can use them straight away.
           databaseHelper = new NISecurityDatabaseImplementation(dbConn);
           databaseHelper.prepareAllStatements();
        }

        return databaseHelper;

    }


    private NISecurityDatabaseHelper openFileImplementation(){

        NISecurityFileImplementation fileHelper = 
            NISecurityFileImplementation.getSecurityFileImplementation(); 
        
        // The return value is true on first startup, when groups were just inserted with the
        // default methods. Only an existing repository needs its stored groups refreshed.
        if(!populateSecurityRepository(fileHelper)) {
        	updateUserGroupMethodsAllowed(fileHelper);
        }
        	
        return fileHelper;
    }


    /**
     * For first-time startup, checks repository for default security settings.
     * If not found, creates default entry and stores it in the repository.
     *
     * @return flag set to true if first-time startup, else false
     */
    private boolean populateSecurityRepository(NISecurityDatabaseHelper helper){

        boolean initialStartup = false;

        // first-time startup -- new repository is populated with default settings
        NISecurityTableEntry tentry =  helper.getSecurityEntry();
        // A missing settings entry marks a first startup.
        if(tentry == null){
            logger.debug_general("Populating the Security repository with the default security settings.");
            initialStartup = true;

            // Builds the default settings entry with the constructor's fixed arguments.
            tentry = new NISecurityTableEntry(15, 365, true, true, false, null);

            // A result of 0 means success; any other code is logged in hex, for example 255 is
            // logged as ff, and startup continues.
            int result = helper.insertSecurityEntry(tentry);
            if (result != 0) {
                logger.error("Failed to create default Security settings: " +
                    Integer.toHexString(result));
            }
        }

        // Have the user groups already been stored in the repository?
        // If no, then add them
        if(helper.getNumUserGroups() < NIUserGroup.class.getFields().length){
            // Reached when fewer groups are stored than NIUserGroup declares public fields. All
            // seven inserts are then attempted, even for groups that already exist, and each
            // non-zero result is only logged.
            logger.debug_general("Populating the Security repository with the user groups supported.");
            initialStartup = true;

            int result;
            // create the user groups
            result = helper.insertUserGroup(new NIUserGroupImpl(
                "Administrator",
                "Administrator user group.  This group has access to all ESSNI Service methods and all ESS Resources.",
                NISecurityDefault.getMethodsForUserGroup(
                                                         "Administrator")));
            if (result != 0) {
                logger.error("Failed to create Admin user group: " + Integer.toHexString(result));
            }

            result = helper.insertUserGroup(new NIUserGroupImpl(
                "OperatorPhysicalConf",
                "Physical Configuration operator user group.  This group has access to ESSNI Service methods and Resources relating to Physical Configuration, including Storage Plex, Storage Facility, Storage Facility Image, arrays, ranks, and extent pool objects.  In addition, this user group inherits all the authority of OP_LOG_CONFIG_USER_GROUP, OP_COPY_SERVICES_USER_GROUP, OP_SERVICE_GROUP_DESC, and MONITOR_USER_GROUP, excluding security related methods.",
                NISecurityDefault.getMethodsForUserGroup(
                                                         "OperatorPhysicalConf")));
            if (result != 0) {
                logger.error("Failed to create Physical Config user group: " +
                                                            Integer.toHexString(result));
            }

            result = helper.insertUserGroup(new NIUserGroupImpl(
                "OperatorLogicalConf",
                "Logical Configuration operator user group.  This group has access to ESSNI Service methods and Resources relating to Logical Volumes, Hosts, Host Ports, Logical Subsystems, Logical Volumes, and Volume Groups, excluding security related methods.  In addition, this user group inherits  all authority of MONITOR_USER_GROUP.",
                NISecurityDefault.getMethodsForUserGroup(
                                                         "OperatorLogicalConf")));
            if (result != 0) {
                logger.error("Failed to create Logical Config user group: " +
                                                            Integer.toHexString(result));
            }

            result = helper.insertUserGroup(new NIUserGroupImpl(
                "OperatorCopyServices",
                "Copy Services operator user group.  This group has access to all Copy Services related ESSNI Service methods and Resources, excluding security related methods.  In addition, this user group inherits all authority of MONITOR_USER_GROUP.",
                NISecurityDefault.getMethodsForUserGroup(
                                                         "OperatorCopyServices")));
            if (result != 0) {
                logger.error("Failed to create Copy Services user group: " +
                                                            Integer.toHexString(result));
            }

            result = helper.insertUserGroup(new NIUserGroupImpl(
                "OperatorServiceFunctions",
                "Service functions user group.  This group has access to all Service related ESSNI Service methods and resources, i.e., peforming a code load, retrieving problem logs, etc.  In addition, this user group inherits all authority of MONITOR_USER_GROUP.",
                NISecurityDefault.getMethodsForUserGroup(
                                                         "OperatorServiceFunctions")));
            if (result != 0) {
                logger.error("Failed to create Service Functions user group: " +
                                                            Integer.toHexString(result));
            }

            result = helper.insertUserGroup(new NIUserGroupImpl(
                "Monitor",
                "Monitor user group.  This group has access to all read-only, non-security related ESSNI Service methods and all ESS Resources.",
                NISecurityDefault.getMethodsForUserGroup(
                                                         "Monitor")));
            if (result != 0) {
                logger.error("Failed to create Monitor user group: " + Integer.toHexString(result));
            }

            result = helper.insertUserGroup(new NIUserGroupImpl(
                "Default",
                "Default user group.  This group has no access to any ESSNI Service methods or ESS Resources.  This is the ESSNI User Group assigned to a user account in the ESSNI Security Repository that is not associated with any other user group.",
                NISecurityDefault.getMethodsForUserGroup(
                                                         "Default")));
            if (result != 0) {
                logger.error("Failed to create Default user group: " + Integer.toHexString(result));
            }

        }
        
        // Both conditions are needed. A repository that already has settings and all groups but no
        // accounts leaves initialStartup false, so no default account is added.
        if(helper.getNumUserAccounts() == 0 && initialStartup == true){
                logger.debug_general("Populating the Security repository with the default account.");
                // create a default account
                int result = helper.insertUserAccount(new NIUserAccountImpl("admin", "admin",new String[] {"Administrator"}));
                if (result != 0) {
                    logger.error("Failed to create default Admin account: " + Integer.toHexString(result));
                }
            }
        
        // Cleanup the CIM Agent User Account
        helper.deleteCIMAgentUserAccountFile();
        
        if (helper.createCIMAgentUserAccount() != 0) {
            logger.error("Failed to create the random CIM Agent User Account");
        }
            
        // True if the settings entry or any group had to be inserted.
        return initialStartup;
    }

    //put the updating of an UserGroupImpl in a method 
    //so that we will be able to call when (1) when starting from fileImp
    //and (2) when migrating from databaseImp
    private void updateUserGroupMethodsAllowed(NISecurityDatabaseHelper helper){
        // update the allowed methods of each stored user group
        NIUserGroupImpl temp =null;
        // Iterates the names actually stored, so a group absent from storage is not created here,
        // and a stored name unknown to NISecurityDefault still gets whatever list
        // getMethodsForUserGroup returns for it.
        List dbNames = helper.getAllUserGroupNames();
        for(int i=0; i<dbNames.size(); i++){
            String name = (String)dbNames.get(i);
            temp = (NIUserGroupImpl)helper.getUserGroup(name);
            if(temp !=null){ 
                // Replaces the stored list with the current default for that name, so stored
                // permissions follow the defaults each time the repository is opened.
                temp.setAllowedMethods(NISecurityDefault.getMethodsForUserGroup(name));
                int result = helper.updateUserGroup(temp);
                if( result != 0){
                    logger.error("Failed to update group " + name + ": " + Integer.toHexString(result));
                }
            } else {
                // A failed lookup is logged and the loop continues with the next name.
                logger.error("Failed to query group: " + name);
            }
        }   
    }
    
    private void shutdownDatabaseImplementation(){
        
        Properties shutdownDB = new Properties();
        shutdownDB.put("databaseName",SECURITY_DATABASE);
        // Requests a shutdown of the named database through a connection request rather than a
        // normal open.
        shutdownDB.put("shutdown","true");
        
        try{
           DriverManager.getConnection(DATABASE_URL, shutdownDB);
        }
        catch(Exception e){
           // Every exception is logged and swallowed, so migration goes on to delete the files
           // regardless.
           logger.throwable(e);
        }
    }
    
    // Deletes the database contents; the security database directory itself is kept
    private void removeDatabaseImplementation(File file) {
        if(file.exists()){
           if(file.isDirectory()){
              // Children are removed first, because File.delete fails on a directory that is not
              // empty.
              File[] files = file.listFiles();
              for(int i = 0; i < files.length; i++){
                  removeDatabaseImplementation(files[i]);
              }
              // The trailing slash of SECURITY_DATABASE_DIR is dropped by getAbsolutePath, so the
              // top directory ends with .SECURITY_DB and is kept while its subdirectories are
              // deleted. A nested directory whose path ends with that same suffix would also be
              // kept.
              if(!file.getAbsolutePath().endsWith(SECURITY_DATABASE) && !file.delete()) {
                 logger.error("Failed to delete database dir: " + file.getAbsolutePath());
              }
           }
           else{
              // A file that cannot be deleted is logged and left in place; the recursion still
              // continues with its siblings.
              if(!file.delete()){
                 logger.error("Failed to delete security database file: " + file.getAbsolutePath());
              }
           }
        }
    }
}
