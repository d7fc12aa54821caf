/*
 * Keeps a text file of users whose first line holds the format version and whose later lines each
 * hold a lowercased name, a space and an encoded password. The constructor creates the file if it
 * is missing and writes only the current version into it. addUser, removeUser and checkUser each
 * reopen the file, read the version with the reader-taking getFileVersion, and then scan the
 * remaining lines. checkUserVersion1 serves version 1 files by comparing one plain-text line.
 * Every public method is synchronized on the instance, so calls on one object run one at a time.
 */
package com.ibm.ess.api.server.ds;

import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * User File Access
 */
final class DsUserFile
{
	//-------------------------------------------------------------------------
	// CONSTANTS
	//-------------------------------------------------------------------------

	/*  Initialization */
	/** INVALID VERSION */
	public  static final  short    VERSION_INVALID 		  		= 0;

    /** BUILDS VERSION #1 */
	public  static final  short    VERSION_1               			= 1;

    /** BUILD VERSION #2 */
	public  static final  short    VERSION_2               			= 2;

    /** BUILD VERSION #2 */
	public  static final  short    VERSION_CURRENT              	= VERSION_2;

	// File Composition
	private static final  String   USER_ENTRY_SEPARATOR         	= " ";

	//-------------------------------------------------------------------------
	// INSTANCE MEMBERS
	//-------------------------------------------------------------------------

	private final   File           						userFile;

	//-------------------------------------------------------------------------
	// CONSTRUCTOR(S)
	//-------------------------------------------------------------------------

    /**
     * Constructor
     */
	public DsUserFile( final String   fullFilePathName )
	{
        // Only builds the path object; no disk access happens until createNewFile below.
        userFile = new File( fullFilePathName );

        // Any failure here is only logged, so the constructor never throws, and later calls then
        // see a missing or unreadable file.
        try
        {
            // -- Create the file.
            if( userFile.createNewFile() )
            {
                // createNewFile returns true only when the file did not exist, so an existing file
                // keeps its content and version untouched.
                Logger.info( this, "<init>", "New user file created: " + fullFilePathName );

                // -- Set the version attribute of the file.
                writeFileVersion();
            }
        }
        catch( Exception excp )
        {
            Logger.exception( this, "<init>:createNewFile", excp );
        }
	}

	//-------------------------------------------------------------------------
	// INSTANCE METHOD(S)
	//-------------------------------------------------------------------------

	/** Sets the supplied file entry to be the specified version of the file.
	 *
	 * @return true upon success, otherwise, false
	 */
	private final synchronized boolean writeFileVersion( )
	{
		// Stays false unless the write and flush both finish without an exception.
		boolean								fileWritten	= false;
		BufferedWriter						writer		= null;

		try
		{
			// FileWriter without the append flag truncates the file, so afterwards it holds just
			// the single line "2" with no line terminator.
			writer 			=	new BufferedWriter( new FileWriter( userFile ) );

			// Write the file version to the supplied file.
			writer.write( Integer.toString( VERSION_CURRENT ) );
			// Flushing inside the try makes buffered write errors surface here rather than only at
			// close.
			writer.flush();

			fileWritten		=	true;
		}
		catch( IOException	excp )
		{
			Logger.fatal( this, "writeFileVersion():write_file",
	          "Unable to write file version (" + VERSION_CURRENT + ") to file " + userFile.getAbsolutePath() + ": " + excp.getMessage() );
			Logger.exception( this, "writeFileVersion():write_file", excp );
		}
		finally
		{
			try
			{
				// The writer is closed in finally so the handle is released even after a failed
				// write; a close error is logged but does not change the result.
				if( writer != null ) writer.close();
			}
			catch( IOException excp )
			{
				Logger.exception( this, "writeFileVersion():write_close", excp );
			}
		}

		return fileWritten;
	} /* END -- writeFileVersion() */

	/** Returns the file format version.
	 *
	 * @return the file version as an integer or VERSION_INVALID on error.
	 */
	public final synchronized short getFileVersion( )
	{
		// Remains VERSION_INVALID (0) unless the reader overload parses a value.
		short		fileVersion			= VERSION_INVALID;
		BufferedReader		fisUserFile	= null;

		try
		{
			try
			{
				// A fresh reader starts at the top of the file, so the first line read is the
				// version line.
				fisUserFile 	= new BufferedReader( new FileReader( userFile ) );
				fileVersion		= getFileVersion( fisUserFile );
			}
			finally
			{
				try
				{
					if( fisUserFile != null ) fisUserFile.close();
				}
				catch( IOException excp )
				{
					Logger.exception( this, "getFileVersion():close()", excp );
				}
			}
		}
		catch( FileNotFoundException excp )
		{
			Logger.exception( this, "getFileVersion():no_file", excp );
			fileVersion = VERSION_INVALID;
		}
		catch( Throwable excp )
		{
			// Any other error also collapses to VERSION_INVALID, so callers only ever see a parsed
			// short or 0.
			Logger.exception( this, "getFileVersion():Throwable", excp );
			fileVersion = VERSION_INVALID;
		}

		return fileVersion;
	} /* END -- getFileVersion() */

	/** Returns the file format version.
	 *
	 * @param inBuffer open file reader.
	 *
	 * @return the file version as an integer or VERSION_INVALID on error.
	 */
	public final synchronized short getFileVersion( final BufferedReader    inBuffer )
	{
		String		versionLine;
		short		version;

		// Read the first line of the file.
		try
		{
			// Reads exactly one line and leaves the reader positioned at the first user entry,
			// which the scanning methods depend on.
			versionLine		=	inBuffer.readLine();
		}
		catch( IOException excp )
		{
			Logger.exception( this, "getFileVersion(BufferedReader):read_ver_err", excp );
			return VERSION_INVALID;
		}
		// An empty file gives a null first line and is treated as invalid.
		if( versionLine == null )
		{
			version = VERSION_INVALID;
		}
		else
		{
			try
			{
				// parseShort accepts only a bare number, so "2" yields 2 while "2 " or text fails
				// and becomes VERSION_INVALID.
				version = Short.parseShort( versionLine );
			}
			catch( Exception excp )
			{
				Logger.exception( this, "getFileVersion(BufferedReader):invalid_version:"+versionLine, excp );
				version = VERSION_INVALID;
			}
		}

		return version;
	}

	/** Add the specified user to the list -- Latest version (#2)
	 */
	public final synchronized boolean addUser( final String   userName, final byte[] passwordBytes )
	{
		boolean			userAdded;
		BufferedWriter	writer;

		// An identical entry already present means nothing is written and true is returned;
		// checkUser also returns false for any non-current file, so such files fall through to the
		// steps below.
		if( checkUser( userName, passwordBytes ) )
			return true;

		// Example: a version 1 file gives fileVer 1, so writeFileVersion rewrites the file to just
		// "2", dropping its old lines, before the new entry is appended; a version above 2 is left
		// as is and the entry is appended anyway.
		short fileVer	= getFileVersion();
		if( fileVer != VERSION_CURRENT )
		{
			if( fileVer <= VERSION_1 )
			{
				if( !writeFileVersion() )
				{
					Logger.error( this,
					   "addUser():creation_error:user="+userName,
					   "Failed to update the file version to the latest: curr_version="+VERSION_CURRENT );
					return false;
				}
			}
		}

		try
		{
			// Opened in append mode so existing entries are kept.
			writer	=	new BufferedWriter( new FileWriter( this.userFile, true ) );
		}
		catch( FileNotFoundException excp )
		{
			Logger.exception( this, "addUser():no_file:user="+userName, excp );
			return false;
		}
        catch( IOException excp )
        {
            Logger.exception( this, "addUser():io:user="+userName, excp );
            return false;
        }

		try
		{
			// Entries are prefixed with a newline because the version line has no terminator;
			// adding "Bob" to a fresh file gives "2", a newline, then "bob" and the encoded
			// password.
			writer.newLine();
			writer.write( buildUserEntry( userName, passwordBytes ) );
			writer.flush();

			userAdded	= true;
		}
		catch( IOException excp )
		{
			Logger.error( this,
				"addUser():write_error:user="+userName,
				"Failed to write to the user file due to an exception: "+excp.getMessage() );
			Logger.exception( this, "addUser():IOException:user="+userName, excp );

			userAdded	= false;
		}
		catch( Throwable excp )
		{
			Logger.exception( this, "addUser():Throwable", excp );
			userAdded	= false;
		}
		finally
		{
			try
			{
				if( writer != null ) writer.close();
			}
			catch( IOException excp )
			{
				Logger.exception( this, "addUser():close()", excp );
			}
		}

		return userAdded;
	}

	public final synchronized boolean removeUser( final String   userName, final byte[] passwordBytes )
	{
		boolean			userRemoved;
		BufferedReader	reader;
		BufferedWriter	writer;
		short				fileVer;

		// A missing entry, or a file whose version is not current, makes checkUser false, and that
		// case is reported as success with nothing written.
		if( !checkUser( userName, passwordBytes ) )
			return true;

		try
		{
			reader	=	new BufferedReader( new FileReader( this.userFile ) );
		}
		catch( FileNotFoundException excp )
		{
			Logger.exception( this, "removeUser():no_file:user="+userName, excp );
			return false;
		}

		// Gathers every line except exact matches, so duplicate entries for the same name and
		// password are all dropped.
		List<String>	keepList	= new ArrayList<String>(8);	// Init to a reasonable size.

		try
		{
			// Consumes the version line so the loop below sees only user entries.
			fileVer = getFileVersion( reader );
			if( fileVer == VERSION_CURRENT )
			{
				String	userEntry = buildUserEntry( userName, passwordBytes );

				String	currEntry;
				try
				{
					while( (currEntry = reader.readLine()) != null )
					{
						// Flag the "remove" '==', otherwise, add to keep list.
						if( !userEntry.equals( currEntry ) )
						{
							keepList.add( currEntry );
						}
					}
				}
				catch( IOException excp )
				{
					Logger.exception( this, "removeUser():read_usr_err:user="+userName, excp );
					return false;
				}
			}
			else
			{
				Logger.error( this,
					"removeUser():invalid_version:user="+userName,
					"Unable to remove the user from the file because it was an invalid version: ver="+fileVer+", curver="+VERSION_CURRENT );
				return false;
			}
		}
		catch( Throwable excp )
		{
			// A Throwable here is only logged; execution continues to the rewrite with whatever
			// lines were collected.
			Logger.exception( this, "removeUser():Throwable,.1:user="+userName, excp );
		}
		finally
		{
			try
			{
				if( reader != null ) reader.close();
			}
			catch( IOException excp )
			{
				Logger.exception( this, "checkUser():close():user="+userName, excp );
			}
		}

		try
		{
			// Truncates the file and rebuilds it in the layout addUser produces: the version, then
			// each kept entry preceded by a newline.
			writer	=	new BufferedWriter( new FileWriter( this.userFile ) );
		}
        catch( Exception excp )
        {
            Logger.exception( this, "removeUser():io:user="+userName, excp );
            return false;
        }

        // Write the file version and the kept entries to the supplied file.
        try
        {
            writer.write( Integer.toString( VERSION_CURRENT ) );
            // Kept lines are written back in their original order.
            int     listSize = keepList.size();
            for( int i = 0; i < listSize; i++ )
            {
                writer.newLine();
                writer.write( keepList.get( i ) );
            }
            writer.flush();

           	userRemoved		= true;
        }
        catch( IOException excp )
        {
            Logger.fatal( this, "writeFileVersion():write_file:user="+userName,
                          "Unable to write file contents (ver="+VERSION_CURRENT+") to file " +
                          this.userFile.getAbsolutePath() + ": " + excp.getMessage() );
            Logger.exception( this, "writeFileVersion():write_file:user="+userName, excp );

           	userRemoved		= false;
        }
        catch( Throwable excp )
        {
			Logger.exception( this, "writeFileVersion():Throwable.2:user="+userName, excp );

           	userRemoved		= false;
        }
		finally
		{
	        // Close the file.
	        try
	        {
	        	if( writer != null )  writer.close();
	        }
			catch( IOException excp )
			{
	        	Logger.exception( this, "writeFileVersion():write_close:user="+userName, excp );
			}
		}

		return userRemoved;
	}

	/**
	 * Reports whether the exact entry built from the name and encoded password appears after the
	 * version line; a non-current version, a missing file or any error gives false.
	 */
	public final synchronized boolean checkUser( final String   userName, final byte[] passwordBytes )
	{
		boolean			userFound;
		BufferedReader	reader;

		try
		{
			reader	=	new BufferedReader( new FileReader( this.userFile ) );
		}
		catch( FileNotFoundException excp )
		{
			Logger.exception( this, "checkUser():no_file:user="+userName, excp );
			return false;
		}

		try
		{
			// Only version 2 files are scanned; a version 1 file is handled by checkUserVersion1
			// instead.
			short fileVer = getFileVersion( reader );
			if( fileVer == VERSION_CURRENT )
			{
				String	userEntry = buildUserEntry( userName, passwordBytes );

				String	currEntry;

				userFound	= false;
				try
				{
					while( (currEntry = reader.readLine()) != null )
					{
						// Comparing whole built strings makes the name case-insensitive, since
						// both sides were lowercased on creation, while the encoded password must
						// match character for character.
						if( userEntry.equals( currEntry ) )
						{
							userFound	= true;
							break;
						}
					}
				}
				catch( IOException excp )
				{
					userFound	= false;
					Logger.exception( this, "checkUser():read_usr_err:user="+userName, excp );
				}
			}
			else
			{
				Logger.error( this,
					"checkUser():invalid_version:user="+userName,
					"Unable to check the user file because it was an invalid version: ver="+fileVer+", curver="+VERSION_CURRENT );
				return false;
			}
		}
		catch( Throwable excp )
		{
			Logger.exception( this, "checkUser():Throwable", excp );
			return false;
		}
		finally
		{
			try
			{
				// The reader is never null here because a failed open already returned above.
				reader.close();
			}
			catch( IOException excp )
			{
				Logger.exception( this, "checkUser():close()", excp );
			}
		}

		return userFound;
	}

	/**
	 * Example: "Alice" becomes "alice", a space, then ByteArrayConverter's text form of the bytes,
	 * which is the stored line format.
	 */
	private static final String       buildUserEntry( final String   userName, final byte[] passwordBytes )
	{
		return userName.toLowerCase() + USER_ENTRY_SEPARATOR + ByteArrayConverter.buildByteArrayString( passwordBytes );
	}

	/**
	 * Same layout as the byte overload for a password already in text form.
	 */
	private static final String       buildUserEntry( final String   userName, final String passwordEncoded )
	{
		return userName.toLowerCase() + USER_ENTRY_SEPARATOR + passwordEncoded;
	}

	/**
	 * Version 1 implementations
	 */
	public final synchronized boolean checkUserVersion1( final String name, final String pw )
	{
		// Result starts false and only becomes true after a successful name and password
		// comparison.
		boolean							result		= false;
		BufferedReader        fisUserFile	= null;

		try
		{
			try
			{
				try
				{
					fisUserFile	= new BufferedReader( new FileReader( userFile ) );
				}
				catch( FileNotFoundException excp )
				{
					// Log tags name DsUserLogin because this path serves that class's login.
					Logger.exception( "DsUserLogin", "login(String,String):no_file:user="+name, excp );
					result	= false;
					return result;
				}

				/**
				 * <p/>
				 * STEP #3 -- fetch the user file -- only the level. <p/>
				 */

				// Assume the worst!
				result = false;

				// Fetch Version - ensure that this is a version 1 file!
				short fileVer = getFileVersion( fisUserFile );
				// Any version other than 1 leaves result false.
				if( fileVer == VERSION_1 )
				{
					String line;
					/** STEP #3A -- read a line from the user file. */
					try
					{
						// Only the first entry after the version line is read; if there is none,
						// the null line makes the tokenizer throw, and the outer catch returns
						// false.
						line	= fisUserFile.readLine();
					}
					catch( IOException excp )
					{
						Logger.exception( "DsUserLogin", "login(String,String):read_usr_err:user="+name, excp );
						return false;
					}

					/** STEP #3B -- parse the line from the user file. */
					StringTokenizer	parser	= new StringTokenizer( line, USER_ENTRY_SEPARATOR );
					String fileName;
					String filePw;

					try
					{
						// Fewer than two space-separated tokens raises an exception and yields
						// false; tokens after the second are ignored.
						fileName	= parser.nextToken();
						filePw	= parser.nextToken();
					}
					catch ( Exception excp )
					{
						Logger.exception( "DsUserLogin", "login(String,String):format:user="+name, excp );
						return false;
					}

					/**
					 * STEP #3C -- see if the file entry (tokenized name) matches the current user's name.
					 */
					result = (fileName.equalsIgnoreCase( name ) && filePw.equals( pw ));
				}
			}
			catch( Throwable excp )
			{
				Logger.exception( "DsUserLogin", "login(String,String):throwable:user="+name, excp );
				return false;
			}
		}
		finally
		{
			try
			{
				// Closed in finally so every return path above releases the file.
				if( fisUserFile != null )
				{
					/**
					 * STEP #3D -- close the file. <p/>
					 * STEP #4 -- return the results.
					 */
					fisUserFile.close();
				}
			}
			catch( Exception excp )
			{
				Logger.exception( "DsUserLogin", "login(String,String):close:user="+name, excp );
			}
		}

		return result;
	}
}
