/*
 * Hands out JDBC connections from one cached DataSource, held in a static one-element array that
 * the first getConnection() call builds. setup() chooses the source from the db.type setting. It
 * builds a DB2 data source from the db.local.* properties, uses an embedded Derby (Cloudscape)
 * database that is created from DDL files when it is absent, or otherwise looks one up through
 * JNDI. getDataSourceType() and isDatabaseReady() each open and close a connection of their own.
 * overrideDatasource() fills the array directly, so later calls skip setup().
 */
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
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.derby.jdbc.EmbeddedDataSource;

public final class DBService {
	// DataSource array of tuple connections (currently always of length 1)
	private static DataSource[] dataSource;
	/**
	 * Starts true and is set false only when the Cloudscape branch is set up, so the DB2 and JNDI
	 * branches both leave it true.
	 */
	private static boolean isDB2 = true;
	/**
	 * Built once by getDataSourceType() under datasourceTypeLock; after that, calls return it
	 * without opening a connection.
	 */
	private static String datasourceType = null;
	private static final Object datasourceTypeLock = new Object();

	/**
	 * After the first isZOS() call the answer is fixed, so later changes to db.os are not seen.
	 */
	private static boolean zOSPropertyChecked = false;//used to make check for zos a little faster by caching result.
	private static boolean isZOS = false;

	public static boolean isDB2() {
		return isDB2;
	}
	
	public static String getDataSourceType() {
		// Returns before taking the lock and caches nothing, so a call made after setup can still
		// build the real description.
		if (dataSource == null) { return "Undefined"; }
		synchronized (datasourceTypeLock) {
			if (datasourceType != null) { return datasourceType; }
			
			Connection conn = null;
			try {
				conn = dataSource[0].getConnection();
				//obtain the DatabaseMetadata object then we can ask different questions
				DatabaseMetaData meta = conn.getMetaData();
			    // For product name P, version V, major 9 and minor 7 the result is "P V(9.7)"; if
			    // the version-number methods throw, it stays "P V".
			    datasourceType = meta.getDatabaseProductName();//i.e. DB2/[Darwin, AIX, Linux, W2K, etc.]
			        datasourceType += " " +  meta.getDatabaseProductVersion();
			        try { //NOTE: not all vendors support these methods.. so we catch any error
			                datasourceType += "(" + meta.getDatabaseMajorVersion() + "." + meta.getDatabaseMinorVersion() + ")";
			        } catch (Throwable err) {
			        }
			} catch(Throwable t) {
				RMLog.log.exception("DBService", "getDataSourceType", t);
			} finally {
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
						RMLog.log.exception("DBService", "getDataSourceType", e);
					}
				}
				// Only a failure before the product name is read leaves this null, so "Unknown" is
				// cached and the lookup is not retried.
				if (datasourceType == null) {
					datasourceType = "Unknown";
				}
			}
			return datasourceType;
		}
	}
	
	// The idea of this is to maintain a pool of Connections to the DB
	// so that one can be reused.. For now we just allow the user to use
	// Connections as desired and do not maintain a pool or do not hand out
	// the same Connection twice
	synchronized public static Connection getConnection() throws SQLException {
		// setup() leaves dataSource null when the JNDI lookup fails, and the second check turns
		// that into an SQLException; the lock stops two first callers from both running setup().
		if (dataSource == null)
			setup();
		if (dataSource == null)
			throw new SQLException("Datasource is not available");
		// dataSource is a tuple so get a connection from each and return the first
		Connection cons[] = new Connection[dataSource.length];
		// One connection is opened per array entry and the first is returned; the caller owns it
		// and must close it.
		for (int i = 0; i < (dataSource.length); i++)
			cons[i] = dataSource[i].getConnection();
		return cons[0];
	}
	
	// Try and create a connection to see if the database is up and running
	public static boolean isDatabaseReady() {
		boolean flag = false;
		Connection con = null;
		try {
			// Ready means getConnection(), including any lazy setup, returned without an
			// SQLException; the test connection is closed at once.
			con = getConnection();
			flag = true;
		} catch (SQLException e) {
			RMLog.log.trace("DBService", "isDatabaseReady", e.getMessage());
		} finally {
			try {
				if (con != null)
					con.close();
			} catch (SQLException e) {
				RMLog.log.exception("DBService", "isDatabaseReady", e);
			}
		}
		return flag;
	}
	
	public static boolean isZOS(){
		if(zOSPropertyChecked){
			return isZOS;
		}
		// Only zos_db2_8 or zos, in any letter case, mark z/OS; an empty or other value gives
		// false.
		String val = CSMConfiguration.get("db.os","");
		zOSPropertyChecked = true;
		if("zos_db2_8".equalsIgnoreCase(val) || "zos".equalsIgnoreCase(val)){
			isZOS = true;
		}
		return isZOS;
	}

	private synchronized static DataSource[] setup() {
		// check the CSMConfig for info to create the connection
		// ...tuple of DB ServerName.DBName
		String dbConfig = CSMConfiguration.get("db.type", "datasouce");
		if (dbConfig.equalsIgnoreCase("DB2")) {
			RMLog.log.trace("DBService", "setup",
			"Setting up for DB2 via property file");
			dataSource = new DataSource[1];
			dataSource[0] = createDB2DataSource("db.local");
		}
		else if ("cloudscape".equalsIgnoreCase(dbConfig)) {
          	   RMLog.log.trace("DBService", "setup",
                   "Setting up for Embedded Cloudscape");
           	 dataSource = new DataSource[1];
           	 dataSource[0] = getCloudscapeDatasouce();
        	}
		else {
			RMLog.log.trace("DBService", "setup",
					"Setting up for DB2 via WAS datasource");
			// A failed JNDI lookup is not cached, so the next getConnection() tries setup again.
			DataSource lookedUp = getDataSource("db.local");
			if (lookedUp == null) {
				return null;
			}
			dataSource = new DataSource[1];
			dataSource[0] = lookedUp;
		}
		RMLog.log.trace("DBService", "setup", "Datasource: " + dataSource[0] );
		return dataSource;
	}

  	private static DataSource getCloudscapeDatasouce() {
        // Load the cloudscape database and return its datasource
        isDB2 = false;
        EmbeddedDataSource ds = new EmbeddedDataSource();
        // The database name is a path, by default database/csmdb; opening a connection probes
        // whether it exists.
        ds.setDatabaseName(CSMConfiguration.get("db.cloudscape.location", "database/csmdb"));
        try {
            ds.getConnection();
        } catch (SQLException se) {
            // XJ004 is treated as a missing database: create is set so the first connection made
            // while the DDL runs creates it. Any other error is only logged and the data source is
            // still returned.
            if ("XJ004".equals(se.getSQLState())) {
                RMLog.log.trace("DBService", "getCloudscapeDatasouce",
                        "The Cloudscape database does not exist. Creating DB now...");
                ds.setCreateDatabase("create");
                buildNewCloudscapeDB(ds);
            } else
                RMLog.log.exception("DBService", "getCloudscapeDatasouce", se);
        }
        return ds;
    }
    
    private static void buildNewCloudscapeDB(DataSource ds) {
        String ddlLocation = CSMConfiguration.get("db.ddllocation", "database");
        FileReader reader;
        // Files are applied in this order to the same database; a file that is not found is traced
        // and skipped, and the rest still run.
        String[] ddlFiles = { "RMTables.ddl", "HWTables.ddl", "ECTables.ddl", "SVCHWTables.ddl", "RMTables_bak.ddl", "HWTables_bak.ddl", "ECTables_bak.ddl", "SVCHWTables_bak.ddl"};
        
        for (int i = 0; i < ddlFiles.length; ++i) {
            try {
                File file = new File(ddlLocation, ddlFiles[i]);
                RMLog.log.trace("DBService", "buildNewCloudscapeDB", "Looking for: " + file.getAbsolutePath());
                reader = new FileReader(file);
            } catch (FileNotFoundException fne) {
                RMLog.log.trace("DBService", "buildNewCloudscapeDB", "Cannot find DDL " + ddlFiles[i]);
                continue;
            }
            if (reader != null) applyDDLtoCloudscape(reader, ds);
        }
    }

    private static void applyDDLtoCloudscape(FileReader filereader, DataSource ds) {
        RMLog.log.trace("DBService", "applyDDLtoCloudscape", "Found file");
        StringBuffer ddl = new StringBuffer();
        BufferedReader br;
        String nextLine;
        try {
            br = new BufferedReader(filereader);
            nextLine = br.readLine();
            while (nextLine != null) {
                // Lines whose first characters are -- are dropped and the others are joined with
                // spaces, so one statement may span several lines.
                if (nextLine.startsWith("--")) {
                    nextLine = br.readLine();
                    continue;
                } else {
                    ddl.append(nextLine).append(" ");
                    nextLine = br.readLine();
                }
            }
        } catch (IOException ioe) {
            RMLog.log.exception("DBService", "applyDDLtoCloudscape", ioe);
            return;
        }
        // Every ';' ends a statement; pieces that are blank after trimming, such as the text after
        // the last ';', are skipped.
        StringTokenizer stStatements = new StringTokenizer(ddl.toString(), ";");
        Connection con = null;
        try {
            con = ds.getConnection();
            while (stStatements.hasMoreTokens()) {
                String stringStatement = stStatements.nextToken().trim();
                if (stringStatement.length() > 0) {
                    RMLog.log.trace("DBService", "applyDDLtoCloudscape", stringStatement);
                    Statement stmt = null;
                    try {
                        stmt = con.createStatement();
                        stmt.execute(stringStatement);
                    } catch (SQLException see) {
                        // A failing statement is traced and skipped, so the later statements in
                        // the file still run.
                        RMLog.log.trace("DBService", "applyDDLtoCloudscape", see.getMessage());
                        continue;
                    } finally {
                        if (stmt != null) stmt.close();
                    }
                }
            }
        } catch (SQLException se) {
            // A failure to get the connection ends this file; the caller goes on with the next
            // file.
            RMLog.log.exception("DBService", "applyDDLtoCloudscape", se);
        } finally {
            try {
                if (con != null) con.close();
            } catch (SQLException e) {
              RMLog.log.exception("DBService", "applyDDLtoCloudscape", e);
            }
        }
    }    

	private synchronized static DataSource getDataSource(String prefix) {
		// The JNDI name comes from <prefix>.datasource, by default jdbc/CSMDS; a NamingException
		// is logged and null returned, which setup() reports as no data source.
		String datatsourceName = CSMConfiguration.get(prefix + ".datasource",
				"jdbc/CSMDS");
		DataSource dataSource = null;
		
		try {
			InitialContext ctx = new InitialContext();
			dataSource = (DataSource) ctx.lookup(datatsourceName);
		} catch (NamingException ne) {
			RMLog.log.trace("DBService", "getDataSource(String)", "Looking up the datasource");
			RMLog.log.exception("DBService", "getDataSource(String)", ne);
		}
		return dataSource;
	}
	
	private synchronized static DataSource createDB2DataSource(String prefix) {
		String serverName = CSMConfiguration.get(prefix + ".servername",
				"localhost");
		// The defaults are localhost, port 50000 and database CSM; username and password have no
		// default here.
		int port = CSMConfiguration.get(prefix + ".port", 50000);
		String dbName = CSMConfiguration.get(prefix + ".dbname", "CSM");
		String username = CSMConfiguration.get(prefix + ".username");
		String password = CSMConfiguration.get(prefix + ".password");
		
		RMLog.log.trace("DBService", "createDB2DataSource(String)",
				"Creating the datasource at " + serverName);

		DB2SimpleDataSource datasource = new DB2SimpleDataSource();
		// Driver type 4 makes the JCC driver connect straight to serverName:port over the network.
		datasource.setDriverType(4);
		datasource.setDatabaseName(dbName);
		datasource.setUser(username);
		datasource.setPassword(password);
		datasource.setPortNumber(port);
		datasource.setServerName(serverName);

		RMLog.log.trace("DBService", "createDB2DataSource(String)",
				"Datasource has been created for the server: " + serverName);

		return datasource;
	}

	public static void overrideDatasource(DataSource datasrc) {
		// getConnection() calls setup() only while dataSource is null, so this source is used from
		// now on; the cached datasourceType and isDB2 are not changed.
		dataSource = new DataSource[1];
		dataSource[0] = datasrc;
	}
}
