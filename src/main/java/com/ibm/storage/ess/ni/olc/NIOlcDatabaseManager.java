package com.ibm.storage.ess.ni.olc;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIEnterprise;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *
 * DatabaseManager manages all the databases.
 *
 */
public class NIOlcDatabaseManager extends Thread
{
    private final static boolean EVENTS_ENABLED = true;

    /**
     * The master database name both begins and ends with '$', so cleanDBHome never treats it as a
     * temporary database.
     */
    private final static String MASTER_DATABASE = "$_MASTER_DB_$";
    private final static short TYPE_MASTER = 0;
    private final static short TYPE_REGULAR = 1;
    // number of milliseconds the manager sleeps between connection checks.
    private final static long SLEEP_TIME = 2*60*(long)1000; // 2 minutes

    // Driver and url used to connect to the databases.
    private final static String DATABASE_DRIVER = "com.ibm.db2j.jdbc.DB2jDriver";
    private final static String DATABASE_URL = "jdbc:db2j:";


    /**
     * These are SQLState values checked against driver exceptions, mainly in createDatabase.
     */
    public final static String DATABASE_ALREADY_EXISTS = "XBM0J";
    public final static String DATABASE_FAILED_CREATE = "XJ041";
    public final static String DATABASE_NOT_FOUND = "XJ004";
    public final static String CANNOT_DROP_TABLE = "42Y55";

    // the master database helper, it is to be accessed through
    // the getMasterDatabaseHelper method.
    private static NIOlcDatabaseMasterHelper masterHelper = null;

    // dbHelperPool contains the non-master database helpers, keyed by database name.
    private static Map dbHelperPool = Collections.synchronizedMap(new HashMap());

    // names of the permanent databases.
    private static ArrayList alPermanentDatabases = new ArrayList();

    /**
     * Only the initial load of the permanent list holds databaseLock. Other reads and writes of
     * alPermanentDatabases are not synchronized.
     */
    private static Object databaseLock = new Object();
    private static Object masterLock = new Object();

    // flag that indicates if the database is initialized or not.
    private static boolean databaseInitialized = false;
    private static Object databaseInitializedLock = new Object();

    private static boolean dbShutdown = false;

    /**
     * Create an instance of the NIOlcDatabaseManager, use the default
     * properties for this object.
     *
     * @throws Exception if there is a problem setting the cloudscape
     *         driver with java types.
     */
    public NIOlcDatabaseManager()
           throws Exception
    {
        super("NIOlcDatabaseManager");
        dbShutdown = false;


        // Loading the driver class registers it with DriverManager before any connection is
        // requested.
        Class.forName(DATABASE_DRIVER).newInstance();
        
    }
    
    /**
     * Returns true if the working database exists in cloudscape, false if otherwise.
     * 
     * @param database the database to check
     * @return true if the passed in database exists, false otherwise.
     */
    public static boolean workingDatabaseExists(String database)
    {
       // This only reports whether a helper is pooled, not whether files for the database exist on
       // disk.
       return dbHelperPool.containsKey(database);
    }

    /**
     * Returns true if the database specified by the param exists.
     * 
     * @param database the database to check.
     * @return true is the database exists, false otherwise.
     */
    public static boolean databaseExists(String database)
    {
       // Permanent names are stored without the '$' prefix, so a '$'-prefixed working name matches
       // only if it was added in that form.
       return alPermanentDatabases.contains(database);
    }

    /**
     * Adds the database to the permanent databases
     * @param database the database to add to the permenant database.
     */
    public static void addDatabase(String database)
    {
       if (!alPermanentDatabases.contains(database))
	   alPermanentDatabases.add(database);
    }
    
    /**
     * Removes the database from the permanent databases
     * @param database the databses to remove from the permenant databases.
     */
    public static void removeDatabase(String database)
    {
       if (alPermanentDatabases.contains(database))
	   alPermanentDatabases.remove(database);
    }

    /**
     * getDatabaseHelper() should be use to get aquire a NIOlcDatabaseSchemaHelper,
     * that is a database helper that accesses a non-master database.
     *
     * When an instance of a helper is needed, call this method to get an
     * object of an subclass of NIOlcDatabaseSchemaHelper.
     *
     * @param database selects the specific helper to use.
     * @return the requested helper instance, or null if the database cannot be opened.
     */
    public static NIOlcDatabaseHelper getDatabaseHelper(String database)
    {
        // Any access to a database whose name contains "User" prints a stack trace to show who
        // called, and then proceeds normally.
        if (database.indexOf("User") >= 0)
        {
            System.out.println("USER database is being accessed");
            new Exception().printStackTrace();
        }
        if (!dbHelperPool.containsKey(database))
        {
            initConnection(database);
        }

        // If opening the database fails, nothing is pooled and null is returned, which the
        // callers answer as a failed request.
        NIOlcDatabaseHelper helper = (NIOlcDatabaseHelper)dbHelperPool.get(database);
        return helper == null ? null : helper.getInstance();
    }

    /**
     * getMasterDatabaseHelper() should be use to get aquire a NIOlcDatabaseMasterHelper,
     * that is a database helper that accesses the cloudscape master database.
     *
     * When an instance of a helper is needed, call this method to get an
     * object of an subclass of NIOlcDatabaseSchemaHelper.
     *
     * @return the requested helper instance.
     */
    public static NIOlcDatabaseMasterHelper getMasterDatabaseHelper()
    {
       // wait(); if the master database is not initialized.
       synchronized (masterLock)
       {
           // This waits until initConnections publishes the master helper. If the thread is
           // interrupted, the loop breaks and null may be returned.
           while (masterHelper == null)
           {
              try {masterLock.wait();} catch(InterruptedException ine) {break;}
           }
       }

       return masterHelper;
    }

    /**
     * Parameter(source) is copied into the directory identified by (destination)
     *
     *
     *  @param source Source of files to be copied.
     *  @param destination Destination for files to be copied to.
     *  @return False if exception is caught.
     *
     */
    public static boolean backupDatabase(String source, String destination)
    {
        boolean dataRetreived = true;
        try
        {
            // A partial copy can remain after an IOException; it is not removed here.
            xcopy(source, destination);
        }
        catch (IOException e)
        {
            dataRetreived = false;
            NIOlcLogger.severe("Could not backup database", e);
        }

        return dataRetreived;

    }

    /**
     * Delete the database with the passed
     * in name, returns true if directory was successfully deleted.
     * Also deletes the database inside of the database home.
     *
     * @param database name of directory to delete.
     * @return true is the directory was successfully deleted.
     */
    public static boolean dropDatabase(String database)
    {
      // By default the files are deleted as well as the helper and the open database.
      return dropDatabase(database, false);
    }

    /**
     * Delete the database with the passed
     * in name. Its helper is closed and removed
     * from dbHelperPool and the database is shut down.
     *
     * Unless keepFiles is true, this method will
     * also try to delete the database directory
     * and all of its files.
     *
     * @param database name of directory to delete.
     * @param keepFiles if true, the database files are not deleted.
     *
     * @return true is the directory was successfully deleted.
     */
    public static boolean dropDatabase(String database, boolean keepFiles)
    {
       // The helper is closed and removed from the pool before shutdown, so later
       // getDatabaseHelper calls reopen the database rather than use a stale connection.
       if (dbHelperPool.containsKey(database))
       {
          ((NIOlcDatabaseHelper)dbHelperPool.get(database)).close();
          dbHelperPool.remove(database);
       }

        // Only this database is shut down; the run loop keeps checking the other connections.
        shutdownDatabase(database);

        boolean moveSuccess = true;

        if (!keepFiles)
        {
           // The name is appended to db2j.system.home with no separator, so that property must end
           // with a path separator.
           File srcFile = new File(System.getProperty("db2j.system.home")
                                   + database);
           moveSuccess = deleteDir(srcFile);
        }

        return moveSuccess;
    }

    /**
     * This method tries to safely shutdown Cloudscape.
     */
    public void shutdownSystem()
    {
        // A shutdown request with no database name shuts down the whole Cloudscape system. The
        // driver reports success by throwing, which is logged here.
        Properties props = new Properties();
        props.put("shutdown", "true");

        // Shutting down the whole system also ends the manager's run loop.
        dbShutdown = true;

        try
        {
            DriverManager.getConnection(DATABASE_URL, props);
        }
        catch (Exception ex)
        {
            NIOlcLogger.severe(null, ex);
        }
    }

    /**
     * This method is being called by NIOlc class.  It
     * will export all the information in the cloudscape database and be used
     * to initialize the HMC's persistant data service with the database
     * information.
     *
     */
    public Map exportAllStoragePlexes()
    {
       System.out.println("exporting: waiting for database to initialize.");
       // wait for the database to be initialized.
       synchronized (databaseInitializedLock)
       {
          // This blocks until run() has opened the master database and cleaned the home. If the
          // thread is interrupted, an empty map is returned.
          while (!databaseInitialized)
          {
             try {databaseInitializedLock.wait();} catch(InterruptedException ine) {return new HashMap(0);}
          }
       }

       System.out.println("exporting: database to initialized, retrieving database names.");
       NIOlcDatabaseMasterHelper master = getMasterDatabaseHelper();

       List databaseNames = master.getDatabaseNames();
       Map map = new HashMap();

       NIOlcDatabaseSchemaHelper db;
       String dbName;

       System.out.println("exporting: looping through " + databaseNames.size() +
                          " databases.");
       for (Iterator i = databaseNames.iterator(); i.hasNext(); )
       {
          dbName = (String)i.next();

          // Only enterprise databases, whose names contain "online-enterprise-", are exported; all
          // others are skipped.
          if (dbName.indexOf("online-enterprise-") == -1)
          {
             continue;
          }

          // The export reads the '$' working copy, which openDatabase restores from the permanent
          // database when it is missing.
          dbName = '$' + dbName;

          System.out.println("  exporting: analyzing database: " +
                             dbName.substring(1));
          NIEnterprise ent = master.getEnterpriseByDatabase(dbName.substring(1));
          if (ent != null)
          {
             db = (NIOlcDatabaseSchemaHelper)getDatabaseHelper(dbName);
             List plexes = db.getStoragePlexes((NIEnterpriseID)ent.getID());

             // The map key is the name without '$', which is the key NIOlc.initializeHMCObjectFile
             // saves under.
             map.put(dbName.substring(1), plexes);
             System.out.println("  exporting: found " + plexes.size() +
                                " plexes for : " + dbName.substring(1));
          }
          else
          {
             System.out.println("  exporting: no enterprise found for " +
                                dbName.substring(1));
          }
       }

       System.out.println("exporting: done!");
       return map;
    }

    /**
     * This method cleans up the database home: temporary ($-prefixed)
     * databases without a permanent counterpart are deleted and
     * removed from the master table.
     *
     * Throws Exception so that if there is a problem, we can
     * not complete.
     */
    private void cleanDBHome() throws Exception
    {
       NIOlcLogger.info("Beginning to clean DB Home");

       NIOlcDatabaseMasterHelper master = getMasterDatabaseHelper();
       String home = System.getProperty("db2j.system.home");
       ArrayList tempDbs = new ArrayList();
       ArrayList permDbs = new ArrayList();
       boolean cleaned = true;

       File homeDir = new File(home);
       // A null result when the home is not a directory throws here, and the exception is logged
       // by run().
       File[] dbs = homeDir.listFiles();
       String name;

       for (int i = 0; i < dbs.length; i++)
       {
          name = dbs[i].getName();
          // A name is temporary only if it starts with '$' and does not end with it. For example,
          // "$ent" is temporary, while "$_MASTER_DB_$" is not. substring(0, 1) throws on an empty
          // name.
          if (name.substring(0, 1).equals("$") && !name.endsWith("$"))
             tempDbs.add(name);
          else
             permDbs.add(name);
       }

       String realDB;
       for (int i = 0; i < tempDbs.size(); i++)
       {
          realDB = ((String)tempDbs.get(i)).substring(1);
          // A working copy that has a permanent counterpart on disk is kept. Only orphaned working
          // copies are deleted.
          if (!permDbs.contains(realDB))
          {
             File dbToDelete = new File(home +
                                        (String)tempDbs.get(i));
             if (deleteDir(dbToDelete))
             {
                NIOlcLogger.info("Temporary DB:"
                                 + dbToDelete.getName()
                                 + " deleted.");

                // The master entry and the permanent-list entry are removed only after the files
                // are gone, so a failed delete leaves both in place.
                cleaned &= master.deleteEnterpriseByDatabase(realDB);
                NIOlcLogger.info("DB:"
                                 + dbToDelete.getName()
                                 + " removed from master->" + cleaned);
                alPermanentDatabases.remove(realDB);
             }
             else
             {
                NIOlcLogger.info("Unable to delete temporary DB:"
                                 + dbToDelete.getName());
             }
          }
       }

      NIOlcLogger.info("Finished cleaning DB Home");
    }

    /**
     * This method initializes the connections to the first
     * databases.
     *
     * @throws Exception
     */
    private void initConnections()
            throws Exception
    {
       // The master helper is set and waiters are notified while masterLock is held, so
       // getMasterDatabaseHelper never sees a half-initialized state.
       synchronized (masterLock)
       {
          dbHelperPool.clear();
          // This can be null if the master database cannot be opened. Waiters then wake, see null,
          // and continue waiting.
          masterHelper = ((NIOlcDatabaseMasterHelper) openDatabase(MASTER_DATABASE,
                                                                   TYPE_MASTER));

          // the master database is now available to all
          // subsequent calls to getMasterDatabaseHelper().
          // call all threads waiting on an accessor of the master database.
          masterLock.notifyAll();
       }

       // without the master database the OLC cannot start.
       if (masterHelper == null)
          throw new Exception("OLC is unable to start");

       // build the list of alPermanentDatabases
       synchronized (databaseLock)
       {
          // Names are appended without checking for duplicates, so a reinitialization from
          // checkConnections can add each name again.
          List dbNames = masterHelper.getDatabaseNames();
          Iterator i = dbNames.iterator();
          while (i.hasNext())
             alPermanentDatabases.add((String)i.next());
       }

       // start our persistant events checking
       if (EVENTS_ENABLED)
          NIOlcEventProcessor.startOlcEventProcessor();
           }

    /**
     * This method attempt to create a connection to the given database, and adds
     * it to the dbHelperPool.
     *
     * @param database
     *
     */
    public static void initConnection(String database)
    {
       // remove the old database helper from dbHelperPool.
       if (dbHelperPool.containsKey(database))
          dbHelperPool.remove(database);

       // generate a schema only if it was created.
       NIOlcDatabaseSchemaHelper helper = (NIOlcDatabaseSchemaHelper)openDatabase(database,
                                                                       TYPE_REGULAR);

       // A failed open leaves no pool entry, so the next getDatabaseHelper retries the open.
       if (helper != null)
       dbHelperPool.put(database, helper);
    }

    /**
     * This method will verifie all connections in dbHelperPool.
     */
    private void checkConnections()
    {

       // A missing or closed master connection triggers a full reinitialization. Errors are
       // swallowed so that the regular databases are still checked.
       try
       {
          // make sure the master database is open
          if (masterHelper == null)
             initConnections();
          else if (masterHelper.getConnection() == null ||
                   masterHelper.getConnection().isClosed())
             initConnections();
       }
       catch (Exception e) { }

       NIOlcDatabaseHelper helper;
       String dbName;
       List brokenDbs = new ArrayList();
       synchronized (dbHelperPool)
       {
       Iterator i = dbHelperPool.values().iterator();
       while (i.hasNext())
       {
          helper = (NIOlcDatabaseHelper)i.next();
dbName = helper.getDatabaseName();

          try
          {
             if (helper.getConnection().isClosed())
             {
                NIOlcLogger.info("Connection broken for database: " + dbName);
                helper.close();
                // The helper is removed through the iterator; calling map.remove while iterating
                // would throw ConcurrentModificationException.
                i.remove();
                brokenDbs.add(dbName);
             }
          }
          catch (Exception e) { }
       }
       }

       // connection was lost, so retrieve it; done after iterating because
       // initConnection modifies dbHelperPool.
       for (Iterator j = brokenDbs.iterator(); j.hasNext(); )
       {
          try
          {
             initConnection((String)j.next());
          }
          catch (Exception e) { }
       }
    }

    /**
     * This method opens the given database, and returns a database helper.
     *
     * @param database
     * @param type  TYPE_MASTER to open the master table, TYPE_REGULAR otherwise
     * @return helper
     */
    private static NIOlcDatabaseHelper openDatabase(String database,
                                                    short type)
    {
       Properties props = new Properties();
       props.put("databaseName", database);

       String home = System.getProperty("db2j.system.home");
       boolean justCreated = false;
       Connection c = null;
       NIOlcDatabaseHelper helper = null;

       try
       {
          c = DriverManager.getConnection(DATABASE_URL, props);
       }
       catch (SQLException e)
       {
          NIOlcLogger.sql("", e);

          // Only a "not found" error leads to a restore or a create. Any other error leaves c
          // null, and this method returns null.
          if (e.getSQLState().equals(DATABASE_NOT_FOUND))
          {
             // This is fine if this database is not in the permanent list,
             // meaning that we can create it and everything will work.
             // if it is already in the permanent list, the working copy
             // is missing and is restored from the permanent database.

             if (alPermanentDatabases.contains(NIOlcCommon.getRealDatabaseName(database)))
             {
                // copy the permanent database into the working database.
                if (backupDatabase(home + NIOlcCommon.getRealDatabaseName(database),
                                   home + database))
                {

                   // should work now that the working copy has been restored.
                   try {c = DriverManager.getConnection(DATABASE_URL, props);}
                   catch (SQLException sqle)
                   {
                      NIOlcLogger.info("Permanent found in master table, able to create temp but coneection failed");
                      NIOlcLogger.sql("", sqle);
                   }

                }
                else
                   NIOlcLogger.info("Permanent found in master table, but database not found");
             }
             else
             {
                c = createDatabase(database);
                justCreated = true;
             }
          }

          SQLException sqle = e;
          while ((sqle = sqle.getNextException()) != null)
             NIOlcLogger.sql("", sqle);
       }

       if (c != null)
       {
          if (type == TYPE_MASTER)
             helper = new NIOlcDatabaseMasterHelper(c, database);
          else
             helper = new NIOlcDatabaseSchemaHelper(c, database);

          // The schema is generated only for a database created here. A restored copy already
          // contains its tables.
          if (justCreated)
             helper.generateSchema();

          helper.prepareAllStatements();
       }

       return helper;
    }

    /**
     * This method creates the database file. If creation fails because a
     * corrupted database of the same name exists, that database is renamed
     * once and creation is retried.
     *
     * @param database
     *
     * @return connection to newly created database.
     */
    private static Connection createDatabase(String database)
    {
       Properties props = new Properties();
       props.put("databaseName", database);
       props.put("create", "true");

       boolean needsFix = false;
       boolean fixTried = false;

       Connection c = null;
       do
       {
          try
          {
             // This is reset on every attempt, so the loop repeats only right after a successful
             // rename.
             needsFix = false;
             c = DriverManager.getConnection(DATABASE_URL, props);
          }
          catch (SQLException e)
          {
             NIOlcLogger.sql("", e);

             // Recovery is attempted at most once. A second failure exits the loop with a null
             // connection.
             if (!fixTried) {
                // Recovery happens only when the create fails (XJ041) and the chained cause says
                // the database already exists (XBM0J), which indicates a damaged database
                // directory.
                if (e.getSQLState().equals(DATABASE_FAILED_CREATE) &&
                    e.getNextException() != null && e.getNextException().getSQLState().equals(DATABASE_ALREADY_EXISTS))
                {
                   NIOlcLogger.info("Database is most likely corrupted, try to recover");
                   String home = System.getProperty("db2j.system.home");

                   if (home != null)
                   {
                      try
                      {
                         SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_");
                         String fileDir = home + File.separator;
                         String oldDBFileName = fileDir + database;
                         // The timestamp prefix keeps the renamed directory's name unique. For
                         // example, "$ent" becomes "2024_01_31_12_00_00_$ent".
                         String newDBFileName = fileDir + format.format(new Date()) + database;

                         // Try to rename the current database file to a older date file so that we can create a
                         // new database file of the name originally specified.
                         boolean renamed = (new File(oldDBFileName)).renameTo(new File(newDBFileName));
                         if (renamed) {
                            needsFix = true;
                            fixTried = true;
                         } else {
                            NIOlcLogger.info("Failed to rename file");
                         }
                      }
                      catch (Exception e2)
                      {
                         NIOlcLogger.severe("Unable to back up old database.", e2);
                      }
                   }
                   else
                   {
                      NIOlcLogger.info("db2j.system.home Property not found.");
                   }
                }
             }
          }
       } while(needsFix);

       return c;
    }

    /**
     * This method shutsdown the active database.
     *
     * @param database
     */
    private static void shutdownDatabase(String database)
    {
       // An empty name would shut down the whole system rather than one database, so it is
       // skipped.
       if (database != null && database.length() > 0)
       {
          Properties props = new Properties();
          props.put("databaseName", database);
          props.put("shutdown", "true");

          try
          {
             DriverManager.getConnection(DATABASE_URL, props);

          }
          catch (Exception ex)
          {
             NIOlcLogger.severe(null, ex);
          }
       }
    }

    /**
     * This method is the run method for the DB Manager.
     * Upon cloudscape startup, it removes temporary databases
     * that have no permanent counterpart from the database home.
     * After that, every SLEEP_TIME milliseconds, it does a check to make
     * sure all Database connections are still valid.  If a connection is
     * broken, it is re-established.
     */
     public void run()
     {
        try{initConnections();}
        catch (Exception e){NIOlcLogger.severe(null, e);}

        // the database home is not cleaned for agent type 11.
        if (NIAgentProperties.getAgentType()
            != 11)
           try
           {
              cleanDBHome();
           }
           catch (Exception e)
           {
              NIOlcLogger.info("Exception caught cleaning database home");
              NIOlcLogger.severe(null, e);
           }

        // we are now able to notify any threads waiting for the database
        // to be initialized.
     System.out.println(" ** Database initialized **");
        // Waiters are released even if initialization or cleaning failed, so
        // exportAllStoragePlexes can proceed without a master helper.
        synchronized (databaseInitializedLock)
        {
           databaseInitialized = true;
           databaseInitializedLock.notifyAll();
        }

        // Once dbShutdown is set, the loop stops checking connections after the current sleep and
        // the thread ends.
        while(!dbShutdown)
        {
           try {sleep(SLEEP_TIME);} catch (InterruptedException ie) {}
           if (!dbShutdown) checkConnections();
        }
     }

     /**
      * This method deletes all of the files in the directory
      * specified by (dir).
      *
      * @param dir Directory to remove
      *
      * @return false if a file could not be deleted.
      */
     private static boolean deleteDir(File dir)
     {
        if (dir == null)
           return false;

        boolean result = true;
        if (dir.isDirectory())
        {
           File[] files = dir.listFiles();
              for (int i = 0; i < files.length; i++)
                {
                   result &= deleteDir(files[i]);

                   // Deletion stops at the first child that cannot be deleted and leaves the
                   // remaining files in place.
                   if (!result) return false;
                }
        }

        // This is reached for plain files as well as for directories that have been emptied.
        if (!dir.delete())
        {
           NIOlcLogger.info("Could not delete file: " + dir);
           result = false;
        }

        return result;

     }// end deleteDir

     /**
      * Parameter(in) is written into (out)
      *
      * @param in Source of the file that will be copied from
      * @param out Source of the destination file
      */
     private static void copy(File in, File out) throws IOException
{
        FileInputStream inFile = new FileInputStream(in);
        FileOutputStream outFile = new FileOutputStream(out);
        int ich;
        // The file is copied one byte at a time with a flush after each byte. If an exception is
        // thrown, neither stream is closed.
        while( (ich = inFile.read())!=-1 )
        {
          outFile.write(ich);
          outFile.flush();
        }
        inFile.close();
        outFile.close();

      }// end copy


     /**
      * Parameter(source) is copied into the directory identified by (destination)
      *
      * @param source Source of files to be copied.
      * @param destination Destination for files to be copied to.
      */
     private static void xcopy(String source, String destination) throws java.io.IOException
     {
        File sourceDir = new File(source);
        if (sourceDir.isDirectory())
        {
           // list returns null for a directory that cannot be read, which would throw here.
           String[] children = sourceDir.list();

           createDirectory(destination + File.separator);

           for (int i = 0; i < children.length; i++)
           {
              xcopy(source + File.separator + children[i],
                    destination + File.separator + children[i]);
           }
        }
        else
        {
           File in = new File(source);
           File out = new File("" + destination);
           copy(in, out);
        }
     }

     /**
      * This method creates a new directory for storing data, or throws a
      * security exception if it cannot be created.
      */
     private static void createDirectory(String aDirectoryName)
{
     File myDir = new File(aDirectoryName);
     if(myDir.exists())
           return;

     // mkdirs also creates any missing parent directories. A failure is signalled as an unchecked
     // SecurityException, not an IOException, so backupDatabase does not catch it.
     boolean direCreateSuccess = myDir.mkdirs();
     if(!direCreateSuccess)
     {
              throw new SecurityException();
        }
  }

}
