/*
 * Sets up the JDBC datasource during install and, on AIX, catalogs the database through a local
 * loopback node. install stops early when DB2Config.useCloudscape is true. Otherwise it stores the
 * wsadmin command path in a field, then calls configureJDBCDatasource, which runs the
 * configuration script with the driver path, credentials and database name. replace, run on
 * upgrade, only reruns the loopback setup on AIX, and first copies SVCENAME from the database
 * manager configuration into the DB2.SVCENAME system property that setupDB2Loopback reads. A
 * failed step sets ExitErrorMessage and throws ProductException(7).
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.util.LocalizedStringResolver;

import java.io.File;
import java.io.IOException;

public class  TPCRMUpdtPropCreateTestJDBC extends ProductAction implements CommandEnvironment
{
	String 	garbageArrr[] = new String[]{""};
	/**
	 * Value that getEstimatedTimeToInstall reports to the installer.
	 */
	int estimatedTime = 1200;
	/**
	 * Empty until install fills it; configureJDBCDatasource builds its command from it, so it must
	 * run after that assignment.
	 */
	String WsAdminPath = new String();

    // Configures the JDBC datasource unless Cloudscape is used.
    public void install(ProductActionSupport s) throws ProductException
    {
    	logEvent(this, "dbg", "Enter: install");
    	// The early return still calls endComponent, so each beginComponent has a matching end.
    	ProgressTracker.beginComponent(4,s);
    	
    	if( DB2Config.useCloudscape(this) ){
    		logEvent(this, "dbg", "Using Cloudscape. Don't need to do any DB2 stuff.");
    		ProgressTracker.endComponent();
    		logEvent(this, "dbg", "Exit: install");
    		return;
    	}
    	
    	String UpdateProperty = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "StrTPCRMUpdateProperty");
		s.getOperationState().setStatusDetail(UpdateProperty);
		WsAdminPath = resolveString("$J(EmbeddedWsadminCommand)");
		ProgressTracker.moveProgress();
		configureJDBCDatasource();	
		ProgressTracker.moveProgress();
		
		// Runs after the datasource is set up; the service name comes from the DB2.SVCENAME
		// property or the default in setupDB2Loopback.
		if(OSConfig.isAIX()){
			// On AIX, catalog the database through a loopback node.
			setupDB2Loopback();
		}
		
		
		ProgressTracker.endComponent();
		logEvent(this, "dbg", "Exit: install");
    }

    /**
     * Does nothing on uninstall beyond opening and closing a one-unit progress component.
     */
    public void uninstall(ProductActionSupport s) throws ProductException
    {
    		ProgressTracker.beginComponent(1,s);
    		ProgressTracker.endComponent();
    }

	public void replace(ProductAction object, ProductActionSupport s)
		throws ProductException
	{
		ProgressTracker.beginComponent(1,s);
		logEvent(this, "dbg", "Entry: replace" );
		// On upgrade from the Cloudscape option nothing is done; otherwise only AIX gets work.
		if( DB2Config.alreadyUsingCloudscape(this) ){
			// Nothing to do here.
			logEvent(this, "dbg", "Using Cloudscape! Nothing to do here." );
		}else{
			// Upgrading from DB2. 
			
			if(OSConfig.isAIX()){
				// On AIX, catalog the database through a loopback node.
				String SVCENAME = (String)DB2Config.getDB2dbmconfig(this).get( "SVCENAME" );
				// Passes the live service name to setupDB2Loopback through a system property
				// instead of a parameter.
				System.setProperty("DB2.SVCENAME", SVCENAME);
				logEvent(this, "dbg", "DB2.SVCENAME = " + SVCENAME );
				setupDB2Loopback();
			}
		}
		ProgressTracker.endComponent();
		logEvent(this, "dbg", "Exit: replace" );
	}
	
	/**
	 * Replaces the database's direct catalog entry with one reached over TCP/IP through a node
	 * named TPCRLOOP that points at localhost.
	 */
	private void setupDB2Loopback(){
		logEvent(this, "dbg", "Enter: setupDB2Loopback");
		String DatabaseName = System.getProperty("TPCRMDB2InstName","TPCRM");
		String DB2Profile = DB2Config.getDB2Profile();
		String SVCENAME = System.getProperty("DB2.SVCENAME","db2c_db2inst1");
		
		// Each command first sources the instance profile in a shell so that the db2 command and
		// its environment are available.
		String profileCMD = "sh -c \". " + DB2Profile + "; ";
		
		// List Directory Command
		Command db2ListDirectory = new Command( "db2 list directory", "", 
				profileCMD + "db2 list db directory" );
		
		// Uncatalog DB
		Command db2Uncat = new Command( "db2 uncatalog", "", 
				profileCMD + "db2 uncatalog db "+ DatabaseName );
		
		// Catalog DB
		Command db2CatDB = new Command( "db2 catalog", "", 
				profileCMD + "db2 catalog db {0} as {1}" );
		
		// Create loopback node
		Command db2CreateLoop = new Command( "db2 create loop", "", 
				profileCMD + "db2 catalog tcpip node " + "TPCRLOOP" + " remote localhost server " + SVCENAME);
		
		// Catalog DB at loopback node
		Command db2CatalogLoop = new Command( "db2 catalog loop", "", 
				profileCMD + "db2 catalog db {0} as {1} at node " + "TPCRLOOP" );
		
		// Terminate DB2 instance command
		Command db2term = new Command( "db2 terminate", "", 
				profileCMD + "db2 terminate" );
		
		StringBuffer outbuf = new StringBuffer();
		StringBuffer errbuf = new StringBuffer();
		CmdRunner.exec(db2ListDirectory, outbuf, errbuf,this);
		
		// An existing TPCRLOOP node means the setup was already done, so the rest is skipped and
		// the function returns without reaching its exit log line.
		if( outbuf.indexOf("TPCRLOOP") > 0 ){
			logEvent(this, "dbg", "Detected a loop back node. No need to create another");
			// We had a loopback node already. Nothing more to do.
			return;
		}
		
		// The original name must be uncataloged before it can be reused as the alias at the
		// loopback node.
		CmdRunner.exec(db2Uncat, this);
		
		// Terminate the connection before proceeding any further.
		CmdRunner.exec(db2term, this);

		// Example: for database TPCRM the local entry is cataloged as TPCRM_1, and TPCRM_1 is then
		// cataloged as TPCRM at TPCRLOOP, so clients keep using the name TPCRM.
		String 	cataloguedDB = DatabaseName + "_1";
		
		
		// The string array supplies the {0} and {1} values in the command text; steps 261 to 263
		// must run in this order because the loopback entry refers to the alias and to the node.
		CmdRunner.exec( db2CatDB, new String[]{ DatabaseName, cataloguedDB }, outbuf, errbuf, this );
		CmdRunner.exec(db2CreateLoop, this);
		CmdRunner.exec(db2CatalogLoop, new String[]{ cataloguedDB, DatabaseName }, outbuf, errbuf, this );
		CmdRunner.exec(db2term, this);
		CmdRunner.exec(db2ListDirectory, this);
		logEvent(this, "dbg", "Exit: setupDB2Loopback");
	}

    /**
     * Declares that the file service is needed at run time and adds the ClassLoader helper to the
     * built installer; an IOException is only logged.
     */
    public void build(ProductBuilderSupport support)
    {
        super.build(support);
        support.putRequiredService("fileService");
        try
        {
        	support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
        	ClassLoader.loadAll(support, this);
        }
        catch(IOException ex)
        {
            logEvent(this, "err", ex );
        }
    }

    // Returns an estimate of the time to install.
    public int getEstimatedTimeToInstall()
    {
        return estimatedTime;
    }
    
    /**
     * Builds and runs one wsadmin command that runs the jacl script named by jdbc_configjaclPath
     * with the driver path, admin ID, password and database name as arguments.
     */
    private void configureJDBCDatasource() throws ProductException
	{
    	logEvent(this, "dbg", "Enter: configureJDBCDatasource()" );
		String DestPathConfigFile = new String();  
		String jdbcConfigFilePath = resolveString("$J(jdbc_configjaclPath)");
		String jdbcPath = DB2Config.getDB2JDBCDriverLocation(this);
		logEvent(this, "dbg", "JDBC driver location? " + jdbcPath );
		File jdbc = new File( jdbcPath );
		// A missing driver file stops the install with a localized message in ExitErrorMessage.
		if( ! jdbc.exists() ){
			String ErrorMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgDB2NoJDBC");
			System.setProperty("ExitErrorMessage", ErrorMsg);
			logEvent(this, "err", "DB2 JDBC driver not found." );
			throw(new ProductException(7));
		}else{
			// Use forward slashes in the driver path on Windows
			if( OSConfig.isWindows() ){
				// Example: C:\SQLLIB\java becomes C:/SQLLIB/java before it is passed to the
				// script.
				jdbcPath = jdbcPath.replace('\\','/');
			}
		}
		
	    String DB2UserName = System.getProperty("TPCRMDB2AdminID");
	    String DB2Password = System.getProperty("TPCRMDB2AdminPasswd");
	    String DatabaseName = System.getProperty("TPCRMDB2InstName","TPCRM");

	    // The default in getProperty covers an unset property; this catches a property that is set
	    // to an empty string.
	    if( DatabaseName == null || DatabaseName.equals("") ){
	    	logEvent(this, "dbg", "The DB2 instance name was null or empty String. Going to use TPCRM." );
	    	DatabaseName = "TPCRM";
	    }
				
		int exitVal;
		StringBuffer outbuf = null;
		StringBuffer errbuf = null;
		
		outbuf = new StringBuffer();
		errbuf = new StringBuffer();
		
		
		String CmdToRun = "";
		// Paths and the name are quoted only on Windows, where they may contain spaces; elsewhere
		// they are passed bare.
		if( OSConfig.isWindows() ){
			CmdToRun = "\"" + WsAdminPath + "\"" +"  "+ "-f "+ " " + "\"" + jdbcConfigFilePath + "\"" + "  " + "\"" + jdbcPath + "\"" + " " + DB2UserName + " " + DB2Password + " " + "\"" + DatabaseName + "\"";
		}else{
			// Non-Windows: don't include quotation marks
			CmdToRun = WsAdminPath + "  " + "-f "+ " " + jdbcConfigFilePath + "  " + jdbcPath + " " + DB2UserName + " " + DB2Password + " " + DatabaseName; 
		}
		// The password is also passed as a separate argument to exec, apart from the command text.
		exitVal = CmdRunner.exec( CmdToRun, outbuf, errbuf, this, DB2Password );
		
		// Only exit code 0 counts as success; any other code stops the install.
		if(exitVal == 0)
		{
			logEvent(this, "dbg", "In configureJDBCDatasource return code = " + exitVal);
			logEvent(this, "dbg", "Exit: configureJDBCDatasource()" );
		}else{
			
			logEvent(this, "err", "In configureJDBCDatasource return code = " + exitVal);
			String ErrorMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgTPCRMUpdatefilesFailed");
			System.setProperty("ExitErrorMessage", ErrorMsg);
			throw(new ProductException(7));
		}
	}
    
    public String resolve(String val)
    {
        return resolveString(val);
    }
}
