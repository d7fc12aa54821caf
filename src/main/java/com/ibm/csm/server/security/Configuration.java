/*
 * Reads a JAAS-style text file when constructed and on refresh, and returns its LoginModule
 * entries by application name. parseConfigurationFile collects non-blank lines that do not start
 * with "//" into a buffer until a line containing "};". createEntry then splits that block into a
 * name and module entries, each with a control flag and options, and stores the list in a
 * Hashtable keyed by name. Any name with no stored list, including every name when the file is
 * missing, gets a default pair of SUFFICIENT modules. refresh clears the table before reparsing,
 * so names removed from the file fall back to the defaults.
 */
package com.ibm.csm.server.security;

import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.log.RMLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.security.auth.login.AppConfigurationEntry;

/**
 * Server implementation of the JAAS LoginModule configuration file.
 */
public final class Configuration extends javax.security.auth.login.Configuration
{
	/**
	 * Maps each application name to an ArrayList of AppConfigurationEntry. Only createEntry adds
	 * to it, which is why the cast in getAppConfigurationEntry holds.
	 */
	private Hashtable				applicationConfigurationEntries = new Hashtable();
	private static final String		DEFAULT_CONFIG_FILE = "properties/tpcr.conf";
	/**
	 * Read once per instance. A relative path is resolved against the process working directory.
	 */
	private String					configurationFile = CSMConfiguration.get( "security.configfile", DEFAULT_CONFIG_FILE );
	private static final String		DEBUG_KEY = Configuration.class.getName() + ".debug";
	private boolean					debug = CSMConfiguration.get( DEBUG_KEY, false );
	
	/**
	 * Constructor
	 */
	public Configuration()
	{
		super();
		
		parseConfigurationFile();
	}

	/**
	 * Returns the LoginModule entries configured for the given application name,
	 * or the default entries if none are configured.
	 */
	public AppConfigurationEntry[] getAppConfigurationEntry( String name )
	{
		ArrayList entries = (ArrayList) applicationConfigurationEntries.get( name );
		
		if( entries == null )
			return getDefaultAppConfigurationEntries();
		
		AppConfigurationEntry[] entryArray = (AppConfigurationEntry[]) entries.toArray( new AppConfigurationEntry[entries.size()] ); 
				
		// For example, with one module the trace reads "AppConfigurationEntries for Name {", then
		// a tab and "LoginModule: class, flag", then "}".
		if( debug )
		{   
			String linesep = System.getProperty( "line.separator", "\n" );
			
			StringBuffer buffer = new StringBuffer();
			buffer.append( "AppConfigurationEntries" ).append( " for " ).append( name ).append( " {" ).append( linesep );
					
			for( int loop = 0; loop < entryArray.length; loop++ )
			{
				buffer.append( "\t" );
							
				buffer.append( "LoginModule: " ).append( entryArray[loop].getLoginModuleName() ).append( ", " ).append( entryArray[loop].getControlFlag() ).append( linesep );					
			}
						
			buffer.append( "}" );			
			
			RMLog.log.trace( this, "getAppConfigurationEntry(String)", buffer.toString() );
		}
		
		return entryArray;
	}
	
	/**
	 * Reinitializes the LoginModule configuration data.
	 */
	public void refresh()
	{
		applicationConfigurationEntries.clear();
		parseConfigurationFile();
	}
	
	/**
	 * Parses the JAAS LoginModule configuration file.
	 */
	private final void parseConfigurationFile()
	{				
		try
		{
			BufferedReader stream = new BufferedReader( new FileReader( new File( configurationFile ) ) );
			
			String cl = "";
			StringBuffer line = new StringBuffer();
			
			while( (cl = stream.readLine()) != null )
			{
				String currentLine = cl;
				
				// Skipped lines never reach the buffer. A "//" that follows code on the same line
				// is kept.
				if( currentLine.trim().equalsIgnoreCase( "" ) )
					continue;
				
				if( currentLine.trim().startsWith( "//" ) )
					continue;
				
				line.append( "\n" ).append( cl );
				
				// A block ends at the first line that contains "};". Lines after the last "};" are
				// never parsed.
				if( cl.indexOf( "};" ) >= 0 )
				{
					createEntry( line );
					line = new StringBuffer();
				}
			}
		}
		catch( FileNotFoundException e )
		{
			RMLog.log.warning( this, "parseConfigurationData", "Unable to locate security configuration file: " + configurationFile );
		}
		catch( IOException e )
		{
			RMLog.log.trace( this, "parseConfigurationData", "Error reading from file: " + configurationFile );
			RMLog.log.exception( this, "parseConfigurationData", e );
		}
	}
	
	/**
	 * This method parses the JAAS LoginModule configuration data.
	 * @param buffer The StringBuffer that hold the configuration data to parse.
	 */
	private void createEntry( StringBuffer buffer )
	{
		// Strip /* ... */ comments
		String stringToParse = buffer.toString().replaceAll( "(/\\*.*?\\*/)", "" );
		
		// For "Name {", "Mod required a=b;", "};" the tokens trim to "Name", "Mod required a=b"
		// and an empty token, which is skipped.
		StringTokenizer entryTokens = new StringTokenizer( stringToParse, "{;}" );
		ArrayList entries = new ArrayList();
		
		String name = entryTokens.nextToken().trim();
		
		while( entryTokens.hasMoreTokens() )
		{
			String modEntry = entryTokens.nextToken().trim();
			
			if( "".equalsIgnoreCase( modEntry ) )
				continue;
			
			StringTokenizer moduleTokens = new StringTokenizer( modEntry, " \t" );

			
			// The first word is the class name and the second is the control flag. The remaining
			// words are options.
			String moduleClass = moduleTokens.nextToken().trim();
			String loginControl = moduleTokens.nextToken().trim();
			
			AppConfigurationEntry.LoginModuleControlFlag mevalue = null;
			
			// Flags are matched case-insensitively, and any unrecognized flag becomes OPTIONAL.
			if( "required".equalsIgnoreCase( loginControl ) )
				mevalue = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
			else if( "requisite".equalsIgnoreCase( loginControl ) )
				mevalue = AppConfigurationEntry.LoginModuleControlFlag.REQUISITE;
			else if( "sufficient".equalsIgnoreCase( loginControl ) )
				mevalue = AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT;
			else
				mevalue = AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL;
			
			Hashtable options = new Hashtable();
			
			while( moduleTokens.hasMoreTokens() )
			{
				String optionTokens = moduleTokens.nextToken().trim();
				
				if( optionTokens.length() == 0 )
					continue;
				
				String[] tokens = optionTokens.split( "=" );
								
				if( tokens.length > 1 )
				{
					if( tokens[1].endsWith( "," ) )
						tokens[1] = tokens[1].substring( 0, tokens[1].length()-1 );
										
					// A quoted value containing spaces is rejoined from later tokens. For example,
					// key="a b" gives "a, which grows to "a b", and the quotes are then stripped
					// to give a b.
					if( tokens[1].startsWith( "\"" ) )
					{
						while( moduleTokens.hasMoreTokens() && tokens[1].endsWith( "\"" ) == false )
						{
							String nextToken = moduleTokens.nextToken();
							tokens[1] = tokens[1] + " " + nextToken;
						}
					}
					
					if( tokens[1].startsWith( "\"" ) && tokens[1].endsWith( "\"" ) )
					{
						tokens[1] = tokens[1].substring( 1, tokens[1].length()-1 );
					}

					options.put( tokens[0], tokens[1] );
				}
				else
				{
					// A bare word becomes "true". For example, debug is read that way by
					// LoginModule.initialize.
					options.put( tokens[0], "true" );
				}
			}
			
			entries.add( new AppConfigurationEntry( moduleClass, mevalue, options ) );
		}	
		
		// A later block with the same name replaces the earlier list.
		applicationConfigurationEntries.put( name, entries );
	}
	
	/**
	 * Returns the default AppConfigurationEntries to use if none are specified in the configuration file.
	 * @return The default CertificateLoginModule and WebSphereUserRegistry entries.
	 */
	private final AppConfigurationEntry[] getDefaultAppConfigurationEntries()
	{
		// Create a default login series using CertificateLoginModule and WebSphereUserRegistry.
		// Both are sufficient: if CertificateLoginModule succeeds, password checking will NOT be performed.
		AppConfigurationEntry certEntry = new AppConfigurationEntry( "com.ibm.csm.server.security.CertificateLoginModule", AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT, new Hashtable() );
		// The certificate module comes first, so the WebSphereUserRegistry module runs only if it
		// does not succeed.
		AppConfigurationEntry wsurEntry = new AppConfigurationEntry( "com.ibm.csm.server.security.WebSphereUserRegistry", AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT, new Hashtable() );
		
		return new AppConfigurationEntry[] { certEntry, wsurEntry };
	}
}
