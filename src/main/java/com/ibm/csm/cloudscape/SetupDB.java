/*
 * Creates or opens an embedded Derby database at a configured location, builds its tables from DDL
 * files, applies a migration script and seeds default users. Configuration is three keys,
 * dblocation, adminuser and ddldir, taken either from a Properties object or from command-line
 * pairs parsed and checked by the nested CommandLineArguments. setup() first calls
 * getCloudscapeDatasouce, which probes for an existing database and records the answer in
 * databasePreviouslyExisted, then populate, whose table build and user inserts depend on that
 * flag, then shuts Derby down. setup() logs any failure through the ILogger rather than throwing
 * it.
 */
package com.ibm.csm.cloudscape;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.sql.DataSource;

import org.apache.derby.jdbc.EmbeddedDataSource;

/**
 * Utility that installs and configures the Cloudscape database. This class is self-contained
 * (with the exception of the Derby EmbeddedDataSource).
 */
public class SetupDB
{
	/**
	 * Defaults to printing on standard output; call setLogger before setup() so every message goes
	 * to the new logger.
	 */
	private ILogger logs = new StdOutLogger();
	
	/**
	 * Property keys, which are also the command-line argument names without their leading '-' or
	 * '/'.
	 */
	public static final String DATABASE_LOCATION_KEY = "dblocation";
	public static final String ADMIN_USER_KEY = "adminuser";	
	public static final String DDL_DIR_KEY = "ddldir";
	
	private Properties configuration = null;
	/**
	 * Set only by getCloudscapeDatasouce; if populate is called with a source obtained some other
	 * way, it stays false and the source is treated as a new database.
	 */
	private boolean databasePreviouslyExisted = false;
	
	public SetupDB(CommandLineArguments arguments) throws InvalidArgumentsException
	{
		// validate the arguments
		String[] requiredArgs = new String[] {DATABASE_LOCATION_KEY, ADMIN_USER_KEY, DDL_DIR_KEY};
		// Throws before any field is set when a key is missing; otherwise the nested class's
		// private Properties are shared directly, which Java allows inside one top-level class.
		arguments.validate(requiredArgs);
		this.configuration = arguments.argumentValues;
	}
	
	/**
	 * Keys are not checked here: without dblocation, setup() fails and logs it, and without
	 * ddldir, the DDL files are looked up by bare file name.
	 */
	public SetupDB(Properties configuration)
	{
		this.configuration = configuration;
	}
	
	public void setLogger(ILogger logger)
	{
		this.logs = logger;
	}
	
	public void populate(EmbeddedDataSource source)
	{
		// Base tables are built only for a new database; the migration script runs every time and
		// after them, and the default users come last so they go into tables that exist.
		if (!databasePreviouslyExisted)
			buildNewCloudscapeDB(source);
		
		applyMigrationDDL(source);
		
		// only insert users when the database is created for the its first time
		if (!databasePreviouslyExisted)
			insertCloudscapeUsers(source);
	}
	
	public void setup()
	{
		logs.trace("Enter: setup()");
		
		try
		{
			EmbeddedDataSource cloudscapeDatasouce = getCloudscapeDatasouce();
			populate(cloudscapeDatasouce);
			
			// shutdown cloudscape
			try
			{
				// Setting the shutdown attribute makes the next getConnection shut Derby down,
				// which Derby reports by throwing the SQLException handled below.
				cloudscapeDatasouce.setShutdownDatabase("shutdown");
				cloudscapeDatasouce.getConnection().close();
			}
			catch (SQLException e)
			{
				// Expect to always get this. Not really an exception.
				logs.trace("Expected a Cloudscape shutdown exception...");
				logs.trace(e.getMessage());
				logs.trace("Cloudscape shutdown");
			}
		}
		catch (Throwable t)
		{
			logs.exception("Unable to fully setup cloudscape.", t);
		}
		
		logs.trace("Exit: setup()");
	}
       
    protected EmbeddedDataSource getCloudscapeDatasouce()
    {
        // A location such as C:\csm\db is handed to Derby as C:/csm/db.
        EmbeddedDataSource ds = new EmbeddedDataSource();
        
        // swap out all \'s for /'s in the database location
        ds.setDatabaseName(configuration.getProperty(DATABASE_LOCATION_KEY).replace('\\', '/'));
        
        // Opening a connection is the existence test: success means the database is already there.
        try
        {
            // If this call will succeed, the database has already been created...
            ds.getConnection();
            databasePreviouslyExisted = true;
        }
        catch(SQLException sqle)
        {
        	// Derby reports SQLState XJ004 when the database cannot be found; only then is the
        	// create attribute set so the next connection creates it. Any other error is logged,
        	// and the source is returned without it and with the flag still false.
        	if ("XJ004".equals(sqle.getSQLState()))
            {	
        	    logs.trace("The Cloudscape database does not exist. Creating DB now...");
                ds.setCreateDatabase("create");
            }
            else
            	logs.exception("Unknown error type received.", sqle);
        }
        
        return ds;
    }
    
    private void insertCloudscapeUsers(DataSource ds)
    {
    	// insert the default users
		String adminUser = configuration.getProperty(ADMIN_USER_KEY);
		// Without an adminuser property, adminUserValue is null and StringBuffer appends the text
		// null, so a user named null is inserted; a name like O'Neil is written as O''Neil.
		logs.trace("administrative user is: " + adminUser);
		
		// escape quotes so the user name stays a single SQL literal
		String adminUserValue = adminUser == null ? null : adminUser.replace("'", "''");
				
		try
		{
			// Both inserts share one statement and one try, so if the first fails, the second is
			// skipped.
			Statement statement = ds.getConnection().createStatement();
			
			// initial admin gui access id
			StringBuffer sql = new StringBuffer();
			sql.append("insert into repmgr.csmuser values('csmgui', 2, 'com.ibm.csm.common.permission.AdministratorPermission', 'Administrator', '*')");
			String insertAdminGuiUSer = sql.toString();
			logs.trace(insertAdminGuiUSer);
			statement.executeUpdate(insertAdminGuiUSer);
			
			// add administrative user
			StringBuffer sqllog = new StringBuffer();
			sqllog.append("insert into repmgr.csmuser values('");
			sqllog.append(adminUserValue);
			sqllog.append("', 0, 'com.ibm.csm.common.permission.AdministratorPermission', 'Administrator', '*')");
			String insertAdminUser = sqllog.toString();
			logs.trace(insertAdminUser);
			statement.executeUpdate(insertAdminUser);

			statement.close();
		} 
		catch (SQLException e)
		{
			logs.exception("Error while setting access control list", e);
		}
    }
    
    /**
     * Runs only for a new database. The eight files are applied in array order, each with its own
     * connection; a missing file is logged and skipped, and the rest still run.
     */
    private void buildNewCloudscapeDB(DataSource ds)
    {
	    String ddldir = configuration.getProperty(DDL_DIR_KEY);
	    
	    String[] ddlFileNames = new String[]
	    {
            "RMTables.ddl",
            "HWTables.ddl",
            "ECTables.ddl",
            "SVCHWTables.ddl",
            
            "RMTables_bak.ddl",
            "HWTables_bak.ddl",
            "ECTables_bak.ddl",
            "SVCHWTables_bak.ddl"
	    };
	    
	    // since creating the database, apply all the DDL files
	    for(int index=0;index<ddlFileNames.length;index++)
	    {
	        FileReader reader = null;
	        
	        try
	        {
	            File file = new File(ddldir,ddlFileNames[index]);
	            logs.trace("buildNewCloudscapeDB - Looking for: " + file.getAbsolutePath());
		        reader = new FileReader(file); 
	        }
	        catch (FileNotFoundException e)
	        {
		        logs.exception("Cannot find DDL " + ddlFileNames[index], e);
		        continue;
	        }
	        
	        if (reader != null)
	        	applyDDLtoCloudscape(reader, ds);
	    }
    }
    
    /**
     * Runs for new and existing databases alike; a missing DatabaseMigration.ddl is logged and
     * nothing is applied.
     */
    private void applyMigrationDDL(DataSource ds)
    {
	    String ddldir = configuration.getProperty(DDL_DIR_KEY);
	    
	    FileReader reader = null;
	    
	    try
	    {
		    File file = new File(ddldir,"DatabaseMigration.ddl");
		    logs.trace("applyMigrationDDL - Looking for: " + file.getAbsolutePath());
		    reader = new FileReader(file); 
	    }
	    catch (FileNotFoundException e)
	    {
		    logs.exception("Cannot find DDL DatabaseMigration.ddl", e);
		    return;
	    }
	    
	    applyDDLtoCloudscape(reader, ds);
    }
    
    /**
     * Reads the whole file into one line-joined buffer, splits it into statements and runs each
     * one on a single connection that is closed at the end.
     */
    private void applyDDLtoCloudscape(FileReader ddlReader, DataSource ds)
    {
	    logs.trace("applyDDLtoCloudscape: Found file");
	    StringBuffer buffer = new StringBuffer();
	    
	    try
	    {
		    BufferedReader bReader = new BufferedReader(ddlReader);
		    String line = bReader.readLine();
		
		    while (line!=null)
		    {
            // skip comment lines, join the rest with spaces
            if (!line.startsWith("--"))
            {
               // Only lines that start exactly with -- are dropped; an indented comment, or one
               // after SQL on the same line, is kept.
               buffer.append(line).append(" ");
            }
            line = bReader.readLine();
		    }
	      
	    } 
	    catch (IOException e)
	    {
	        logs.exception("Error occurred while reading from file", e);
	        return;
	    }
	    
	    // Statements are split on every ';', including any inside a quoted literal. For example,
	    // the lines 'create table t (x int);', '-- note' and 'insert into t values (1);' become
	    // 'create table t (x int); insert into t values (1); ', which yields two statements plus a
	    // blank token that is skipped below.
	    StringTokenizer tokenizer = new StringTokenizer(buffer.toString(), ";");
	    
	    // Since creating tables for the database, need to apply each statement
	    Connection conn = null;
	    
	    try
	    {
	        conn = ds.getConnection();
	        
	        while (tokenizer.hasMoreTokens())
	        {
                String sqlStatement = tokenizer.nextToken().trim();
                
                if (sqlStatement.length()>0)
                {
                    logs.trace("applyDDLtoCloudscape: " + sqlStatement);
                    
                    Statement statement = null;
                    
                    try
                    {
                        statement = conn.createStatement();
                        statement.execute(sqlStatement);
                    }
                    catch (SQLException ignoreSqlException)
                    {
                        // SQL errors (e.g. tables that already exist) are logged and skipped
                       logs.error("applyDDLtoCloudscape: " + ignoreSqlException.getMessage());
                    }
                    finally
                    {
                    	// An SQLException from close escapes to the outer catch and ends the
                    	// remaining statements.
                    	if (statement != null)
                    		statement.close();
                    }
                }
	        }
	    } 
	    catch (SQLException e)
	    {
	        logs.exception("Exception while issuing commands to cloudscape", e);
	    } 
	    finally
	    {
	        // close the connection if it exists
	        if (conn!=null)
	        {
	            try
	            {
	                conn.close();
	            } 
	            catch (SQLException e)
	            {
	               logs.exception("Error closing connection", e);
	            }
	        }
	    }
    }
    
    /**
     * Prints usage and exits with status 1 when the arguments are unpaired or any of the three
     * keys is missing; other failures are only logged by setup().
     */
    public static void main(String[] args)
    {
    	String usage = "usage: required parameters are " + System.getProperty("line.separator") +
    				   "\t-" + DATABASE_LOCATION_KEY + "\tthe location to create the database" + System.getProperty("line.separator") +
    				   "\t-" + ADMIN_USER_KEY + "\tthe user to use as the default TPC-R admin user" + System.getProperty("line.separator") +
    				   "\t-" + DDL_DIR_KEY + "\tthe directory containing the database ddl files" + System.getProperty("line.separator");
    	
    	try
    	{
    		CommandLineArguments arguments = new CommandLineArguments(args);
    		SetupDB setup = new SetupDB(arguments);
    		setup.setup();
    	}
    	catch (InvalidArgumentsException arge)
    	{
    		System.out.println(usage);
    		System.exit(1);
    	}
    }
    
    /**
     * SetupDB specific validation exception.
     *
     */
    public static class InvalidArgumentsException extends Exception
    {
    	private static final long serialVersionUID = 1L;
    	
    	public InvalidArgumentsException(String error)
    	{
    		super(error);
    	}
    }
    
    /**
     * Stores argument/value pairs keyed by name, with one leading '-' or '/' removed.
     */
    public static class CommandLineArguments
    {
    	private Properties argumentValues = new Properties();
    	
    	public CommandLineArguments(String[] args) throws InvalidArgumentsException
    	{
    		parse(args);
    	}
    	
    	/**
    	 * Reports every missing name at once: given only -dblocation, the message lists 'adminuser
    	 * ddldir '.
    	 */
    	public void validate(String[] requiredArgumentNames) throws InvalidArgumentsException
    	{
    		// validate that we have the core arguments
    		StringBuffer missingArguments = new StringBuffer();
    		
    		for(int index=0;index<requiredArgumentNames.length;index++)
    		{
    			String key = getKeyFromArgumentName(requiredArgumentNames[index]);
    			
    			if (!argumentValues.containsKey(key))
    				missingArguments.append(requiredArgumentNames[index]).append(" ");
    		}
    		
    		if (missingArguments.length()>0)
    			throw new InvalidArgumentsException("Missing required parameters: " + missingArguments.toString());
    	}
    	
    	/**
    	 * An odd count, such as a trailing name with no value, is rejected before anything is
    	 * stored.
    	 */
    	private void parse(String[] args) throws InvalidArgumentsException
    	{
    		// validate that we have an even number of arguments
    		if (args.length%2 != 0)
    			throw new InvalidArgumentsException("Arguments must come in argument/value pairs");
    		
    		// Example: -dblocation C:\db /adminuser admin stores dblocation=C:\db and
    		// adminuser=admin; a repeated key keeps the later value.
    		for(int index=0;index<args.length;index+=2)
    		{
    			// index should point to the arg and index+1 should point to the value
    			String key = getKeyFromArgumentName(args[index]);
    			String value = args[index+1];
    			argumentValues.setProperty(key, value);
    		}
    	}
    	
    	protected String getKeyFromArgumentName(String argumentName)
    	{
    		String key = argumentName;
    		
			// Only one prefix character is removed, so --dblocation is stored as -dblocation and
			// does not satisfy validate.
			if (key.startsWith("-") || key.startsWith("/"))
				key = key.substring(1);
    		
    		return key;
    	}
    	
    	public String getArgumentValue(String name)
    	{
    		return getArgumentValue(name, null);
    	}
    	
    	/**
    	 * The name may carry the same prefix as on the command line; defaultValue is returned when
    	 * the key was never given.
    	 */
    	public String getArgumentValue(String name, String defaultValue)
    	{
    		String key = getKeyFromArgumentName(name);
    		return this.argumentValues.getProperty(key, defaultValue);
    	}
    }
}
