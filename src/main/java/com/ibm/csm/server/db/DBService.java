package com.ibm.csm.server.db;

import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.log.RMLog;
import com.ibm.db2.jcc.DB2SimpleDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.derby.jdbc.EmbeddedDataSource;

/**
 * This class is the common service for getting the database connenction/provide database
 * creation capabilities
 */
public final class DBService
{
	private static DataSource[] dataSource = null;
	private static boolean isDB2 = true;
	private static String datasourceType = null;
	private static final Object datasourceTypeLock = new Object();
	private static boolean zOSPropertyChecked = false;
	private static boolean isZOS = false;
	
	public static boolean isDB2()
	{
		return isDB2;
	}
	
	/**
	 * Returns the database product type for display purposes, i.e. "DB2"
	 */
	public static String getDataSourceType() 
	{
		// Returns "Undefined" until getConnections or overrideDatasource has set the array, so
		// this never triggers setup itself.
		if( dataSource == null ) return "Undefined";

		Connection connection = null;
		
		synchronized( datasourceTypeLock )
		{
			// The type string is built once per process and cached; later calls return it without
			// opening a connection.
			if( datasourceType != null ) return datasourceType;
		}
		
		try
		{
			connection = dataSource[0].getConnection();
			DatabaseMetaData meta = connection.getMetaData(); 
			String productName = meta.getDatabaseProductName();
			int majVersion = meta.getDatabaseMajorVersion();
			int minVersion = meta.getDatabaseMinorVersion();
			String longVersion = meta.getDatabaseProductVersion();
			// The value is assigned under the lock so a racing caller either sees null and queries
			// again or sees the finished string.
			synchronized( datasourceTypeLock )
			{
				datasourceType = new StringBuffer()
									.append( productName )
									.append( " " )
									.append( longVersion )
									.append( " (" )
									.append( majVersion )
									.append( "." )
									.append( minVersion )
									.append( ")" )
									.toString();
			}
			return datasourceType;
		} 
		catch (Throwable e) 
		{
			RMLog.log.exception("DBService", "getDataSourceType", e);
		}
		finally
		{
			if( connection != null )
			{
				try 
				{
					connection.close();
				} 
				catch (SQLException e) 
				{
					RMLog.log.exception("DBService", "getDataSourceType", e);
				}
			}
		}
		// Reached only when the metadata query failed; the failure is not cached, so the next call
		// tries again.
		return "Unknown";
	}
	
	/**
	 * Gets all the connections for the database
	 * @return a connection for each configured datasource
	 * @throws SQLException if a connection could not be established
	 */
	public static synchronized Connection[] getConnections() throws SQLException
	{
		// The first call builds the datasource array lazily; the method lock keeps concurrent
		// first callers from running setup twice.
		if( dataSource == null ) dataSource = setup();
		if( dataSource == null ) throw new SQLException( "Datasource is not available" );
		// One connection per configured datasource; the caller owns and must close every element.
		Connection[] conn = new Connection[ dataSource.length ];
		for( int i=0; i<dataSource.length; i++ )
		{
			conn[i] = dataSource[i].getConnection();
		}
		return conn;
	}
	
	/**
	 *	This method can be used to see if a database connection can be established 
	 * @return true if the database is ready to receive connections, false otherwise
	 */
	public static boolean isDatabaseReady()
	{
		boolean isReady = false;
		Connection dbConn = null;
		try 
		{
			// Get the first one if it is an array
			dbConn = getConnections()[0];
			// Only the first connection is closed here, which is enough while setup always creates
			// a one-element array.
			isReady = true;
		} 
		catch (SQLException e) 
		{
			RMLog.log.trace("DBService", "isDatabaseReady", e.getMessage());
		} 
		finally
		{
			if( dbConn != null )
			{
				try 
				{
					dbConn.close();
				} 
				catch (SQLException e) 
				{
					RMLog.log.exception("DBService", "isDatabaseReady", e);
				}
			}
		}
		
		return isReady;
	}
	
	/**
	 * Checks to see if the OS is ZOS
	 * @return true if the OS is ZOS, otherwise false
	 */
	public static boolean isZOS()
	{
		if( !zOSPropertyChecked )
		{
			String osType = CSMConfiguration.get( "db.os", "" );
			// The flag is set before the compare, so the configuration is read only once and later
			// changes to "db.os" are ignored.
			zOSPropertyChecked = true;

			if( "zos_db2_8".equalsIgnoreCase( osType ) || "zos".equalsIgnoreCase( osType ) )
			{
				isZOS = true;
			}
		}
		
		return isZOS;
	}
	
// PRIVATE METHODS
	/**
	 * Sets up the datasource selected by the "db.type" configuration property
	 *
	 */
	private static synchronized DataSource[] setup()
	{
		// Any value other than "DB2" or "cloudscape", including the default, falls through to the
		// JNDI lookup.
		String selectedDatasource = CSMConfiguration.get( "db.type", "datasouce" );
		if (selectedDatasource.equalsIgnoreCase("DB2")) {
			//DB2 via property file
			RMLog.log.trace("DBService", "setup", "Setting up for DB2 via property file");
			dataSource = new DataSource[1];
			dataSource[0] = createDB2DataSource( "db.local" );
		} else if ("cloudscape".equalsIgnoreCase(selectedDatasource)) {
			//Embedded Cloudscape
			RMLog.log.trace("DBService", "setup", "Setting up for Embedded Cloudscape");
			dataSource = new DataSource[1];
			dataSource[0] = getCloudscapeDatasouce();
		} else {
			RMLog.log.trace("DBService", "setup", "Setting up for DB2 via WAS datasource");
			//DB2 via WAS Datasource
			// A failed JNDI lookup is not cached, so the next getConnections tries setup again.
			DataSource lookedUp = getDataSource( "db.local" );
			if( lookedUp == null ) return null;
			dataSource = new DataSource[1];
			dataSource[0] = lookedUp;
		}
		RMLog.log.trace("DBService", "setup", new StringBuffer().append("Datasource: ").append(dataSource[0]).toString());
		return dataSource;
	}
	
	private static DataSource getCloudscapeDatasouce()
	{
		// Choosing the embedded database is the only path that clears isDB2, so isDB2 reports true
		// until this runs.
		isDB2 = false;
		EmbeddedDataSource dataSource = new EmbeddedDataSource();
		dataSource.setDatabaseName( CSMConfiguration.get("db.cloudscape.location", "database/csmdb") );
	
		try
		{
			// This connection only probes whether the database exists and is not closed here.
			dataSource.getConnection();
		}
		catch( SQLException e ) 
		{
			// The database-not-found state is the only error that triggers creation; any other
			// failure is logged and the datasource is still returned.
			if( "XJ004".equals( e.getSQLState() ) )
			{
				// database does not exist - perform first time creation
				RMLog.log.trace("DBService", "getCloudscapeDatasouce", "The Cloudscape database does not exist. Creating DB now..." );
				// With create set, the first connection taken inside buildNewCloudscapeDB creates
				// the database before the DDL runs.
				dataSource.setCreateDatabase( "create" );
				buildNewCloudscapeDB(dataSource);
			}
			else
			{
				RMLog.log.exception( "DBService", "getCloudscapeDatasouce", e );
			}
		}
		
		return dataSource;
	}
	
	/**
	 * Creates the tables by applying the DDL files found in the directory
	 * given by the "db.ddllocation" configuration property.
	 * @param dataSource - the cloudscape database to administer
	 */
	private static void buildNewCloudscapeDB(DataSource dataSource)
			{
		String fLocation = CSMConfiguration.get( "db.ddllocation", "database" );
		// Files are applied in this order, so tables referenced by later files must come from
		// earlier ones; missing files are skipped.
		String[] fileList = {"RMTables.ddl", "HWTables.ddl", "ECTables.ddl", "SVCHWTables.ddl", "RMTables_bak.ddl", "HWTables_bak.ddl", "ECTables_bak.ddl", "SVCHWTables_bak.ddl"};
		FileReader fReader;
		
		// Look for all the files....
		for(int i=0; i<fileList.length; i++)
		{
			try
			{
				File fSrc = new File(fLocation, fileList[i]);
				RMLog.log.trace("DBService", "buildNewCloudscapeDB", new StringBuffer().append("Looking for: ").append(fSrc.getAbsolutePath()).toString());
				fReader = new FileReader(fSrc);
			}
			catch(FileNotFoundException fnfe)
			{
				RMLog.log.trace("DBService", "buildNewCloudscapeDB", new StringBuffer().append("Cannot find DDL ").append(fileList[i]).toString());
				continue;
			}
			// fReader is never null here, since a failed open hits continue; the reader is not
			// closed after use.
			if( fReader != null ) applyDDLtoCloudscape(fReader, dataSource);
		}
	}
	
	/**
	 * Executes the statements found in the DDL file to create the necessary tables
	 * @param fReader the file reader object to read the file
	 * @param dataSource the Cloudscape database source
	 */
	private static void applyDDLtoCloudscape(FileReader fReader, DataSource dataSource)
	{
		RMLog.log.trace("DBService", "applyDDLtoCloudscape", "Found file");
		
		StringBuffer sbuf = new StringBuffer();
		BufferedReader bReader = new BufferedReader(fReader);
		List<String> statementList = new ArrayList<String>();
		
		try 
		{
			String line = bReader.readLine();
			while( line != null )
			{
				// Only lines that start with "--" are skipped; trailing comments on a statement
				// line stay in the text.
				if( line.startsWith( "--" ) )
				{
					line = bReader.readLine();
					continue;
				}
				// Lines are joined with spaces so a statement can span lines, e.g. "CREATE TABLE
				// T" and "(A INT);" become "CREATE TABLE T (A INT); ".
				sbuf.append(line).append(" ");
				line = bReader.readLine();
			}
		} 
		catch (IOException e) 
		{
			RMLog.log.exception( "DBService", "applyDDLtoCloudscape", e );
			return;
		}

		// Statements are split on every semicolon, including any inside string literals.
		StringTokenizer strTok = new StringTokenizer( sbuf.toString(), ";" );
		Connection cloudscapeConn = null;
		
		try
		{
			cloudscapeConn = dataSource.getConnection();
			while( strTok.hasMoreTokens() )
			{
				String stmt = strTok.nextToken().trim();
				if( stmt.length() > 0 )
				{
					RMLog.log.trace( "DBService", "applyDDLtoCloudscape", stmt );
					Statement sqlStmt = null;
					try
					{
						sqlStmt = cloudscapeConn.createStatement();
						// Each statement runs on its own, so one failure such as an already
						// existing table is traced and the rest still run.
						sqlStmt.execute( stmt );
					}
					catch( SQLException e )
					{
						RMLog.log.trace( "DBService", "applyDDLtoCloudscape", e.getMessage() );
					}
					finally
					{
						if( sqlStmt != null ) sqlStmt.close();
					}
				}
			}
		}
		catch( SQLException e )
		{
			RMLog.log.exception( "DBService", "applyDDLtoCloudscape", e );
		}
		finally
		{
			if( cloudscapeConn != null )
			{
				try 
				{
					cloudscapeConn.close();
				} 
				catch (SQLException e) 
				{
					RMLog.log.exception( "DBService", "applyDDLtoCloudscape", e );
				}
			}
		}
	}

	/**
	 * This method is to be used lookup a datasource
	 *
	 */
	private static synchronized DataSource getDataSource( String dbServId )
	{
		// The lookup name comes from "<id>.datasource", e.g. "db.local.datasource", defaulting to
		// "jdbc/CSMDS".
		String jndiLocation = CSMConfiguration.get( dbServId + ".datasource", "jdbc/CSMDS" );
		InitialContext ictx = null;
		try 
		{
			ictx = new InitialContext();
			return (DataSource) ictx.lookup(  jndiLocation  );
		}
		catch( NamingException e ) 
		{
			RMLog.log.trace("DBService", "getDataSource(String)", "Looking up the datasource");
			RMLog.log.exception("DBService", "getDataSource(String)", e);
		}
		
		return null;
	}
	
	/**
	 * This method is to be used create a datasource
	 *
	 */
	private static synchronized DataSource createDB2DataSource( String dbServId )
	{
		String dbServer = CSMConfiguration.get( dbServId + ".servername", "localhost" );
		int dbPort = CSMConfiguration.get( dbServId + ".port", 50000 );
		String dbLocation = CSMConfiguration.get( dbServId + ".dbname", "CSM" );
		String dbUsername = CSMConfiguration.get( dbServId + ".username" );
		String dbPassword = CSMConfiguration.get( dbServId + ".password");
		
		RMLog.log.trace("DBService", "createDB2DataSource(String)", new StringBuffer("Creating the datasource at ").append(dbServer).toString());
		
		DB2SimpleDataSource ds = new DB2SimpleDataSource();
		// Type 4 selects the pure-Java network driver, which needs the server name and port set
		// below.
		ds.setDriverType( 4 );
		ds.setDatabaseName(dbLocation);
		ds.setUser(dbUsername);
		ds.setPassword(dbPassword);
		ds.setPortNumber( dbPort );
		ds.setServerName( dbServer );
		
		RMLog.log.trace("DBService", "createDB2DataSource(String)", new StringBuffer("Datasource has been created for the server: ").append(dbServer).toString());
		
		return ds;
	}

	public static void overrideDatasource(DataSource dSource)
	{
		// Replaces any configured datasource, and because the array is now non-null,
		// getConnections will not call setup; the cached type string is not reset.
		dataSource = new DataSource[1];
		dataSource[0] = dSource;
	}
}
