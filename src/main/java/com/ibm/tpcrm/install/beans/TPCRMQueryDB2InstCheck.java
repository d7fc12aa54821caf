/*
 * Checks during installation whether a DB2 database with the configured name already exists, and
 * offers to drop it if so. execute reads wizard variables and builds five DB2 commands: db2cmd
 * invocations on Windows, or shell scripts under scriptPath on Red Hat, SUSE or AIX after
 * confirming the admin group and adding the install user to it. It then catalogs the database,
 * tries to connect, and branches on the exit code. Results go back to the wizard as system
 * properties such as TPCRMDB2InstExist, TPCRMDB2InstDetectErr and ExitErrorMessage. All commands
 * pass through executeCommand, which retries on DB21015E and keeps the last non-empty output in
 * cmdOutput.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

public class TPCRMQueryDB2InstCheck extends WizardAction implements CommandEnvironment
{
	private String message				= new String();
	private String dbName				= new String();

	private String installUID			= new String();
	private String db2cmd				= new String();
	/**
	 * Single-slot argument array that is refilled with the product name before each abort message
	 * is resolved.
	 */
	private String[] argArray			= {" "};
	private String exitErrMsg			= new String();
	private String OSName				= new String();
	private String scriptPath			= new String();
	private String groupName    		= new String();
	private String cmdCatalog			= new String();
	private String cmdConnect			= new String();
	private String cmdUncatalog			= new String();
	private String cmdConnectReset		= new String();
	private String cmdDrop				= new String();
	/**
	 * Last non-empty output captured by executeCommand; the catalog step searches it for SQL0002N.
	 */
	private String cmdOutput			= new String();
	public void execute( WizardBeanEvent event )
	{
		logEvent( this, "dbg", "Entering TPCRMQueryDB2InstCheck execute()" );
		// Clears the message first, so later steps need to set it only on failure.
		System.setProperty( "ExitErrorMessage","" );
		this.db2cmd 		= resolveString("$J(db2cmd)");
		this.dbName			= resolveString("$J(TPCRMDB2InstName)");
		this.OSName			= resolveString("$J(TPCRMOSName)");
		String DBuid			=DB2Config.getAdminID(this);
		this.groupName		= resolveString("$J(TPCRMDB2ADMNS)");
		this.scriptPath     = resolveString("$J(scriptPath)");
		this.installUID 	= resolveString("$J(TPCRMInstallUID)");
		// One-element argument list that fills the database name into the detect-failed message.
		String[] temp = {this.dbName };
		if ( OSConfig.isWindows() )
		{
			// The db2cmd path is quoted so a path containing spaces stays one token.
			String tempValue = "\""+this.db2cmd+"\"";
			this.cmdCatalog 		= tempValue + " -c -w -i db2 catalog db " + this.dbName;
			this.cmdConnect 		= tempValue + " -c -w -i db2 connect to " + this.dbName;
			this.cmdUncatalog 		= tempValue + " -c -w -i db2 uncatalog db " + dbName;
			this.cmdConnectReset 	= tempValue + " -c -w -i db2 connect reset";
			this.cmdDrop			= tempValue + " -c -w -i db2 drop database " + dbName;
		}
		else
		{
			// Only these three operating system names get Unix commands; any other name sets the
			// abort message and leaves the command strings empty.
			if( "Red Hat Enterprise Linux".equals(OSName)||"SUSE Linux Enterprise Server".equals(OSName)||"AIX".equals(OSName))
			{
				logEvent( this, "dbg", "Checking whether '" + groupName +"' exist or not" );
				// The trailing colon makes the check match the whole group-name field of an
				// /etc/group entry, so "db2admns:" does not match a group such as "db2admnsx".
				if( groupExists(this.groupName+":") == false )
				{
					// A missing group ends the action at this point, before any DB2 command runs
					// or any bean property is stored.
					logEvent( this, "dbg", "User group '" + this.groupName +"' does not exist");
					argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrProductName");
					exitErrMsg =LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrAbortInstall",argArray);
					System.setProperty( "ExitErrorMessage", exitErrMsg );
					return;
				}
				logEvent( this, "dbg", "User group exist" );
				String strCommand = new String();
				int exitValue = -1;
				if ( "AIX".equals(OSName) )
				{
					// The group command differs by platform: chgrpmem on AIX, gpasswd on Red Hat
					// and groupmod -A on SUSE.
					strCommand = "chgrpmem -m + " + this.installUID + " " + this.groupName;
				}
				else
				{
					if("Red Hat Enterprise Linux".equals(OSName))
					{	strCommand="gpasswd -a "+this.installUID+" "+groupName;
						exitValue =executeCommand(strCommand);
					}
					else if("SUSE Linux Enterprise Server".equals(OSName))
					{
						strCommand="groupmod -A "+this.installUID+" "+groupName;
					}
				}
				exitValue = executeCommand( strCommand );
				logEvent( this, "dbg", "exit value while adding user is = " + exitValue );

				// A failure to add the user is only logged; detection continues either way.
				if ( exitValue == 0 )
				{
					logEvent( this, "dbg", "User is added in group" );
				}
				else
				{
					logEvent( this, "dbg", "Error in adding user" );
				}
				String DBuserName	=DB2Config.getAdminID(this);
				String DBuserPaswd =DB2Config.getAdminPassword(this);
				String db2Profile =DB2Config.getDB2Profile();
				//set unix commands
				this.cmdCatalog 		= "sh " + this.scriptPath+ "/catalog.sh"+ " "+
					db2Profile + " " + this.dbName;
				// The connect script receives the DB2 profile, database name, admin user and
				// password as positional arguments.
				this.cmdConnect 		= "sh " + this.scriptPath+ "/connect.sh"+ " "+ db2Profile+" "+this.dbName+" "+ DBuserName+" "+DBuserPaswd;
				this.cmdUncatalog 		= "sh " + this.scriptPath+ "/uncatalog.sh"+ " "+ db2Profile + " " + this.dbName;
				this.cmdConnectReset 	= "sh " + this.scriptPath+ "/connectreset.sh"+ " "+ db2Profile ;
				this.cmdDrop			= "sh " + this.scriptPath+ "/dropinstance.sh"+ " "+ db2Profile + " " + this.dbName;
			}
			else
			{
				argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrProductNameVersion");
				message =LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrAbortInstall",argArray);
				System.setProperty( "ExitErrorMessage", message );
			}
		}

		try
		{
			// Stores the resolved values as product bean properties in /product.xml. A failure
			// here sets the error flags but does not stop the catalog and connect steps below.
			ProductService service = (ProductService)getService( "productService" );
			service.setProductBeanProperty( "/product.xml", null, "db2cmd", this.db2cmd );
			service.setProductBeanProperty( "/product.xml", null, "dbName", this.dbName );
			service.setProductBeanProperty( "/product.xml", null, "OSName", this.OSName );
			service.setProductBeanProperty( "/product.xml", null, "DBuid" , DBuid );
			service.setProductBeanProperty( "/product.xml", null, "scriptPath", this.scriptPath );
		}
		catch( ServiceException svcExc )
		{
			logEvent( this, "err", " Error setting bean property - db2cmd" );
			argArray[0] = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrProductName");
			exitErrMsg =LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrAbortInstall",argArray);
			System.setProperty( "ExitErrorMessage", exitErrMsg );
			System.setProperty( "TPCRMDB2InstDetectErr","YES" );
		}
		//**************** catalog db
		try
		{
			int exitValue = executeCommand( cmdCatalog );
			logEvent( this, "dbg","exit value while catalog command = " + exitValue );
			// Exit codes 0 and 4 both count as a successful catalog. Any other code is fatal
			// unless the output contains SQL0002N, which is logged and tolerated, so the connect
			// step still runs.
			if ( ( exitValue != 0 ) && ( exitValue != 4) )
			{
				if (cmdOutput.indexOf("SQL0002N") >= 0)
				{
					logEvent( this, "dbg","Bind file name is not valid" );
				}
				else
				{
					message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgDB2InstanceDetectFailed",temp);
					System.setProperty( "ExitErrorMessage", message );
					System.setProperty( "TPCRMDB2InstDetectErr","YES" );
					return;
				}
			}
			else
			{
					// Records that this action cataloged the database, so the not-found branch
					// below knows it may uncatalog it.
					System.setProperty("TPCRMDBCataloged","YES");
			}

			//************* connect db
			int exitValue1 = executeCommand( cmdConnect );
			logEvent( this, "dbg","exit value while connect command = " + exitValue1 );
			// Exit code 4 from connect is read as "database not present". It is not treated as an
			// error, so only the existence flag is set.
			if ( exitValue1 == 4 )
			{
				logEvent( this, "dbg", "Dabtabase instance does not exist" );
				System.setProperty( "TPCRMDB2InstExist","NO" );
				// if database is cataloged by program, uncatalog it if instance not found
				String temp3 = resolveString("$J(TPCRMDBCataloged)");
				if("YES".equals(temp3))
				{
					int exitValue2 = executeCommand(cmdUncatalog);
					logEvent( this, "dbg","exit value while uncatalog command = " + exitValue2 );
					if ( ( exitValue2 != 0 ) && ( exitValue2 != 4) )
					{
						logEvent( this, "dbg", "Could not uncatalog db - exitValue " + exitValue2);
					}
					else
					{
						System.setProperty( "TPCRMDBCataloged","NO" );
					}
				}
			}
			else if ( exitValue1 == 0 )
			{
				//got connected. Lets ask user to delete
				System.out.println ("Database instance exist");
				// Exit code 0 means the connection succeeded and the database exists, so the
				// connection is reset before the user is asked.
				logEvent ( this, "dbg", "Database instance exist" );
				System.setProperty( "TPCRMDB2InstExist","YES" );

				String[] temp1 = {dbName};
				message = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgDB2InstanceExist",temp1);
				// Close the DB2 Connection
				int exitValue2 = executeCommand( cmdConnectReset );
				System.out.println( "exit value while connect reset command = " + exitValue2 );
				logEvent( this, "dbg","exit value while connect reset command = " + exitValue2 );
				// The drop prompt is shown only when the reset returns 0 or 4. Otherwise the
				// existing database is left in place with TPCRMDB2InstExist still YES.
				if ( ( exitValue2 != 0 ) && ( exitValue2 != 4) )
				{
					logEvent( this, "dbg","Could not reset connection to db ");
				}
				else
				{
					//ask user to drop db.
					int retValue = JOptionPane.showConfirmDialog (
						null,message, LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","StrProductNameVersion"),JOptionPane.YES_NO_OPTION);
					// A return value of 0 is JOptionPane.YES_OPTION, so only an explicit Yes leads
					// to dropping the database.
					if ( retValue == 0 )
					{
						// YES... Drop this instance
						dropInstance();
					}
				}
			}
			else
			{
				// got nothing, show error to end user.
				System.setProperty( "TPCRMDB2InstExist","NO" );

				// Any connect exit code other than 0 or 4 is reported as a detection failure.
				logEvent(this, "dbg","Errors occured while connecting to database " + dbName );

				String[] temp2 = {dbName};
				message	= LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgDB2InstanceDetectFailed",temp2);
				System.setProperty( "ExitErrorMessage", message );
				System.setProperty( "TPCRMDB2InstDetectErr","YES" );
			}
		}
		catch( Exception e )
		{
			// Any exception thrown by the command steps leads to the same failure message and
			// flags as an unexpected connect code.
			logEvent( this, "dbg","Errors occured while running command 'db2 connect to " + dbName + "' " + e);
			String[] temp2 = {dbName};
			message	= LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgDB2InstanceDetectFailed",temp2);
			System.setProperty( "ExitErrorMessage", message );
			System.setProperty( "TPCRMDB2InstDetectErr","YES" );
		}
		logEvent( this, "dbg", "TPCRMDB2InstExist = " + resolveString("$J(TPCRMDB2InstExist)") );
		logEvent( this, "dbg", "TPCRMDB2InstDelete = " + resolveString("$J(TPCRMDB2InstDelete)") );
		logEvent( this, "dbg", "Exiting TPCRMQueryDB2InstCheck execute()" );
		return;
	}
	/**
	 * Adds the helper ClassLoader class to the built installer and lets it load further classes,
	 * logging an IOException instead of failing the build.
	 */
	public void build( WizardBuilderSupport support )
	{
		try
		{
			support.putClass( "com.ibm.tpcrm.install.beans.ClassLoader" );
			ClassLoader.loadAll(support,this);
		}
		catch( IOException e )
		{
			logEvent( this, "err", e );
		}
	}

	/**
	 * Runs cmdDrop, so it depends on execute having built the command first. Exit code 0 alone
	 * counts as success and sets TPCRMDB2InstDelete to YES and TPCRMDB2InstExist to NO. Any other
	 * code sets the abort message and error flag.
	 */
	public void dropInstance()
	{
		System.out.println("Entering TPCRMQueryDB2InstCheck dropInstance()");
		logEvent( this, "dbg", "Entering TPCRMQueryDB2InstCheck dropInstance()" );
		int exitValue = executeCommand( cmdDrop );
		System.out.println("exit value while drop command = " + exitValue );
		logEvent( this, "dbg","exit value while drop command = " + exitValue );
		if ( exitValue == 0 )
		{
			System.out.println ( "Instance dropped Successfully" );
			logEvent( this, "dbg", "Instance dropped Successfully" );
			String[] temp = {dbName};
			message	= LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgDatabaseDropped",temp);
			JOptionPane.showMessageDialog(null,message);
			System.setProperty( "TPCRMDB2InstDelete","YES" );
			System.setProperty( "TPCRMDB2InstExist","NO" );
		}
		else
		{
			message	= LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgDB2InstanceDelFailed");
			System.setProperty( "ExitErrorMessage", message );
			System.setProperty( "TPCRMDB2InstDetectErr","YES" );
			System.out.println ( "Database instance can not be deleted");
			logEvent( this, "dbg", "Database instance can not be deleted" );
		}
		System.out.println("Exiting TPCRMQueryDB2InstCheck dropInstance()");
		logEvent( this, "dbg", "Exiting TPCRMQueryDB2InstCheck dropInstance()" );
	}
	/**
	 * Reads /etc/group line by line and returns true on the first line where the name, or its
	 * lowercase form, is found at index 0 by lastIndexOf. The match therefore requires the name to
	 * start the line and not appear again later in it. Any exception leaves the result false.
	 */
	public boolean groupExists( String strGroupName )
	{
		boolean boolGroupExist =false;
		System.out.println("Entering TPCRMQueryDB2InstCheck groupExists()");
		logEvent( this, "dbg", "Entering TPCRMQueryDB2InstCheck groupExists()" );
		try
		{
			Runtime rt = Runtime.getRuntime();
			Process proc = rt.exec( "cat /etc/group" );
			InputStream in = proc.getInputStream();
			BufferedReader _stdout	  =	new BufferedReader(new InputStreamReader(in));
			String strLine		  =   new String();
			// Example: with "db2admns:", the line "db2admns:!:101:db2inst1" matches because the
			// text occurs only at index 0.
			while((( strLine = _stdout.readLine() ) != null ))
			{
				if ( ( strLine.lastIndexOf(strGroupName.toLowerCase()) == 0 ) ||
					( strLine.lastIndexOf(strGroupName) == 0 ) )
				{
					boolGroupExist = true;
					break;

				}
			}
		}
		catch ( Exception e )
		{
			System.out.println ("Exceptions in finding group " +  e );
			logEvent( this, "dbg", "Exceptions in finding group " +  e );
		}
		System.out.println("Exiting TPCRMQueryDB2InstCheck groupExists()");
		logEvent( this, "dbg", "Exiting TPCRMQueryDB2InstCheck groupExists()" );
		return boolGroupExist;
	}
	// private function to simulate delay.

	private void sleep( int seconds )
	{
		// Blocks the calling thread. An interruption is logged and ends the wait early.
		logEvent( this, "dbg", "Going to wait " + seconds + " seconds." );

		try
		{
			// Converts seconds to milliseconds, so the retry delay of 20 waits 20000 ms.
			Thread.sleep( seconds * 1000 );

		}
		catch( InterruptedException e )
		{
			this.logEvent( this, "err", e );
		}
	}

	//----------------------------------------------------------------------------
	// Executes a command and returns the exit value.  This method
	// retries the command several times if the returned value is a DB21015E return code.
	// @param command The command to execute (including any arguments).
	// @return The return code from the command.
	//----------------------------------------------------------------------------
	private int executeCommand( String command )
	{
		int EmpError	= -9999;
		int attempt 		= 0;
		StringBuffer output = new StringBuffer();
		// At most five attempts are made. When every attempt reports DB21015E, each one is
		// followed by a 20-second sleep, about 100 seconds in total, and the last exit code is
		// returned.
		while (attempt < 5)
       	{
      		output = new StringBuffer();
      		// The captured output is rebuilt on each attempt, so the DB21015E check sees only the
      		// latest run. The admin password is passed on each call to the command runner.
      		EmpError = CmdRunner.exec( command, output, new StringBuffer(), this, DB2Config.getAdminPassword(this) );
   			if( output.indexOf( "DB21015E" ) != -1 )
      		{
      			//There was a DB21015E error, wait before retrying cmd.
      			logEvent( this, "dbg","DB2 gave a DB21015E message, going to retry command. " + (attempt+1) );
				sleep( 20 );
   			}
     		else
			break;

		    attempt++;
		}

		// An empty output keeps the previous cmdOutput, so the SQL0002N check can see text from an
		// earlier command.
		if ( output.length() > 0 )
			cmdOutput = output.toString();
      	return EmpError;
	}

	/**
	 * Exposes the wizard's variable resolution through a public method, for callers that hold this
	 * object as a CommandEnvironment.
	 */
	public String resolve( String s ){
		return resolveString( s );
	}
}
