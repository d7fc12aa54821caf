/*
 * Decides whether the DB2ADMNS and DB2USERS groups are both present, as a wizard condition. On
 * Windows it reads the output of net localgroup, and elsewhere it reads /etc/group. Either reader
 * goes to a check method that scans it once, top to bottom. That method returns false when it
 * finds two matching lines and true otherwise. evaluateTrueCondition returns that value and, when
 * it is true, also sets the TPCRMDB2GroupExist system property to YES. ExitErrorMessage is cleared
 * at the start of every evaluation.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TPCRMDB2GroupsCheck extends WizardBeanCondition
{
    /**
     * Holds the last result and is only assigned when a check method returns; if opening or
     * running the source throws IOException, the previous value, false on a fresh object, is
     * returned.
     */
    boolean isOK = false;
	
   public boolean evaluateTrueCondition()
    { 	
		logEvent( this, "dbg", "Enter: evaluateTrueCondition()" );
		System.setProperty("ExitErrorMessage", "");
    try {

      if (OSConfig.isWindows()){

      	// net localgroup prints each local group on its own line with a leading asterisk, which is
      	// why the Windows check compares against *DB2ADMNS and *DB2USERS.
      	Process pr = Runtime.getRuntime().exec("net localgroup ");
   			InputStream is = pr.getInputStream();
		    isOK = checkWinDB2Groups(new BufferedReader(new InputStreamReader(is)));
			if(isOK)
				System.setProperty("TPCRMDB2GroupExist","YES");
	    
		   
      	}
		else
		{
         BufferedReader br = new BufferedReader(new FileReader("/etc/group"));
         isOK = checkUnixDB2Groups(br);
			if(isOK)
				System.setProperty("TPCRMDB2GroupExist","YES");
        
		 }

	}
	catch(IOException e) {
                logEvent( this, "err", "Service Exception getting IOException: "+e );
	}
	logEvent( this, "dbg", "Exiting evaluateTrueCondition of checkDB2Groups" );
	return isOK;
    }


	private boolean checkWinDB2Groups(BufferedReader buffreader){

		String line = new String();	
		String description = new String();	
		boolean isOK = false;

		/*
		firstGroup: name of the first group that matched DB2 info 
		secondGroup: name of the second group that matched DB2 info 
		*/
		String firstGroup;
		String secondGroup;

		System.out.println("Entering checkWinDB2Groups");
		logEvent( this, "dbg", "Entering checkWinDB2Groups");

		try{
			// Both loops read from one reader, so the second search starts on the line after the
			// first match; if the first loop reaches end of input, the second reads nothing and
			// both names are null.
			while ( (firstGroup=buffreader.readLine())!= null)
			{
				if( firstGroup.equals("*DB2ADMNS") || firstGroup.equals("*DB2USERS") )
				{
					break;
				}
			}
			while ( (secondGroup=buffreader.readLine())!= null)
			{
				if( secondGroup.equals("*DB2ADMNS") || secondGroup.equals("*DB2USERS") )
				{
					break;
				}
			}

			// Null means a search reached end of input; an empty string lets the equals checks
			// below fail instead of throwing.
			if(null == firstGroup)
				firstGroup = "";
			if(null == secondGroup)
				secondGroup = "";

			// Either name fills either slot, so two *DB2ADMNS lines pass as well as one of each; a
			// match in both slots makes the result false.
			if(((firstGroup.equals("*DB2ADMNS")) || (firstGroup.equals("*DB2USERS"))) &&
				((secondGroup.equals("*DB2ADMNS")) || (secondGroup.equals("*DB2USERS"))))
			{
				System.out.println("DB2 Groups exist");
				logEvent( this, "dbg", "DB2 Groups exist");
				isOK = false;
			}
			else
			{
				System.out.println("DB2 Groups don't exist");
				logEvent( this, "dbg", "DB2 Groups don't exist");
				isOK = true;
			}
		}
		catch( IOException e )
		{
			logEvent( this, "err", "Service Exception getting IOException: "+e );
		}
		catch( Exception e )
		{
			logEvent( this, "err", "Service Exception getting Exception: "+e );
		}

		System.out.println("Exiting checkWinDB2Groups");
		logEvent( this, "dbg", "Exiting checkWinDB2Groups");
		return isOK;
	}


	private boolean checkUnixDB2Groups(BufferedReader buffreader){

		String line = new String();	
		String description = new String();	
		boolean isOK = false;

		/*
		firstGroup: name of the first group that matched DB2 info 
		secondGroup: name of the second group that matched DB2 info 
		*/
		String firstGroup;
		String secondGroup;

		int index=0;
		System.out.println("Entering checkUnixDB2Groups");
		logEvent( this, "dbg", "Entering checkUnixDB2Groups");
		
		try{
			while((firstGroup=buffreader.readLine()) !=null)
			{
				// Keeps the text before the first colon, e.g. DB2USERS:x:1001:db2inst1 gives
				// DB2USERS; this loop has no colon check, so a line without one makes substring
				// throw and the generic catch returns false.
				firstGroup = firstGroup.substring(0,firstGroup.indexOf(":"));
	               	if( firstGroup.equals("DB2ADMNS") || firstGroup.equals("DB2USERS") )
				{
					break;
				}
			}
			while ( (secondGroup=buffreader.readLine())!= null)
			{
				// group name is the part before the first colon
				int colon = secondGroup.indexOf(":");
				if( colon >= 0 )
					secondGroup = secondGroup.substring(0, colon);
				if( secondGroup.equals("DB2ADMNS") || secondGroup.equals("DB2USERS") )
				{
					break;
				}
			}
			
			if(null == firstGroup)
				firstGroup = "";
			if(null == secondGroup)
				secondGroup = "";

			if(((firstGroup.equals("DB2ADMNS")) || (firstGroup.equals("DB2USERS"))) &&
				((secondGroup.equals("DB2ADMNS")) || (secondGroup.equals("DB2USERS"))))
			{
				System.out.println("DB2 Groups exist");
				logEvent( this, "dbg", "DB2 Groups exist");
				isOK = false;
			}
			else
			{
				System.out.println("DB2 Groups don't exist");
				logEvent( this, "dbg", "DB2 Groups don't exist");
				isOK = true;
			}
		}
		catch( IOException e )
		{
			logEvent( this, "err", "Service Exception getting IOException: "+e );
		}
		catch( Exception e )
		{
			logEvent( this, "err", "Service Exception getting Exception: "+e );
		}
		System.out.println("Exiting checkUnixDB2Groups");
		logEvent( this, "dbg", "Exiting checkUnixDB2Groups");

		return isOK;
	}


    public String defaultName()
    {
		return "DB2 Groups name existence check";	
	}

    public String describe()
    {
		return "Returns false if Groups don't exist";	
	}

 	public void build(WizardBuilderSupport support)
    {
		super.build(support);
		// Declares securityService as a service the wizard must provide to this bean.
		support.putRequiredService("securityService");
	}
}
