package com.ibm.ess.api.server.ds;

import com.ibm.ess.api.server.Logger;
import com.ibm.storage.ess.ni.security.common.NISecurityEncoder;

/**
 * User Login Processing
 */
public abstract class DsUserLogin
{
	//-------------------------------------------------------------------------
	// CONSTANTS
	//-------------------------------------------------------------------------

	/** the name of the file that contains the list of valid users */
    private   static final String       USER_FILE_NAME           					= "fccwUsers";
	private	   static final String       USER_FILE_SEPARATOR                  		= " ";

	//-------------------------------------------------------------------------
	// INSTANCE MEMBERS
	//-------------------------------------------------------------------------

	private		final   DsUserFile           		userFile;

	//-------------------------------------------------------------------------
	// CONSTRUCTOR(S)
	//-------------------------------------------------------------------------

	public  				DsUserLogin()
	{
        // The directory string is concatenated directly with the file name, so it must end with a
        // path separator. For example, "/data/" gives "/data/fccwUsers", while "/data" gives
        // "/datafccwUsers".
        StringBuffer    nameBuff	= new StringBuffer();
        nameBuff.append( getUserFilePathDir() );
        nameBuff.append( USER_FILE_NAME );

		// Create the user file.
		userFile = new DsUserFile( nameBuff.toString() );
	}

	//-------------------------------------------------------------------------
	// INSTANCE METHOD(S)
	//-------------------------------------------------------------------------

	protected abstract String	getUserFilePathDir();

	/** Checks to see if the current user is allowed access to us.
	 * <p/>
	 * The file will be of the following format:
	 * <ol>
	 * <li> the first line holds the file version </li>
	 * <li> one line per user </li>
	 * <li> each line in the format of 'name' and 'password', separated by a `space`. </li>
	 * <li> the spaces are delimiters </li>
	 * <li> name is NOT case sensitive </li>
	 * <li> password is case sensitive </li>
	 * </ol>
	 *
	 * @param trace trace identifier used in log messages.
	 * @param name the name of the current user.
	 * @param pw the password of the current user.
	 *
	 * @return TRUE if the user is allowed access, otherwise FALSE.
	 */
	public final boolean          login( final String trace, final String name, final String pw )
	{
		// The file version is read on every login, so a file rewritten between calls is picked up.
		// In the version-1 branch the file is opened once more to read the version again.
		if( userFile.getFileVersion() == DsUserFile.VERSION_2 )
		{
			try
			{
				// A version-2 file stores encoded passwords, so the supplied password is encoded
				// before the comparison. Any failure, including encoding errors, denies access.
				return userFile.checkUser( name, NISecurityEncoder.getSecurityEncoder().encode( pw ) );
			}
			catch( Throwable excp )
			{
				Logger.exception( "DsUserLogin", "login(String,String):trace=["+trace+"]:checkUser:user="+name, excp );
				return false;
			}
		}
		else
		if( userFile.getFileVersion() == DsUserFile.VERSION_1 )
		{
			try
			{
				// A version-1 file stores passwords as plain strings, so the password is passed
				// through unencoded.
				return userFile.checkUserVersion1( name, pw );
			}
			catch( Throwable excp )
			{
				Logger.exception( "DsUserLogin", "login(String,String):trace=["+trace+"]:checkUserVersion1:user="+name, excp );
				return false;
			}
		}
		else
		{
			// An invalid, missing or unknown-version file always denies access.
			return false;
		}
	}
}
