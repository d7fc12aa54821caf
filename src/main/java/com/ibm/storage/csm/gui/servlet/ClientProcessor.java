/*
 * Represents one client session as a Principal holding a username, locale, user agent and two
 * command lists guarded by their own locks. Commands go into the running list through addCommand
 * and move to the completed list through completeCommand. getTasksAsXML renders both lists and
 * prunes completed commands older than commandExpiration as it goes. getCurrentClient finds the
 * instance among the principals of the Subject bound to the caller's access control context.
 */
package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.tasks.Command;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.security.auth.Subject;

/**
 ********************************************************************************
 * Logically represents a CSM client session.
 */

public class ClientProcessor implements Principal {

	private String username = ""; // the username associated with this client
	private Locale locale = null;
	private String userAgent = null;
	
	// logger for this class
	private static Logger log = LoggerFactory.getLogger( "ServletLogger", ClientProcessor.class );
	
	private ArrayList runningCommands = null;
	private ArrayList completedCommands = null;
	/**
	 * Age in milliseconds (60000, one minute) after which a completed command is dropped the next
	 * time getTasksAsXML runs.
	 */
	private int commandExpiration = 60000;

	public ClientProcessor( String uName ) {
		this.username = uName;
		
		this.runningCommands = new ArrayList( );
		this.completedCommands = new ArrayList( );
	}
	
	
	/**
	 * Returns the username associated with this client.
	 */
	public String getUsername( ) {
		return this.username;
	}
	
	
	/* (non-Javadoc)
	 * @see java.security.Principal#getName()
	 */
	public String getName( ) {
		return getUsername( );
	}
	
	
	public Locale getLocale( ) {
		return locale;
	}
	
	
	public void setLocale( Locale locale ) {
		this.locale = locale;
	}
	
	
	public void addCommand( Command c ) {
		synchronized ( runningCommands ) {
			runningCommands.add( c );
		}
	}
	
	public void completeCommand( Command c ) {
		boolean indeed = false;
		// Only a command found in the running list moves to completed, so completing a command
		// twice or one never added lists nothing; the two locks are taken one after the other,
		// never nested.
		synchronized ( runningCommands ) {
			if ( runningCommands.contains( c ) ) {
				runningCommands.remove( c );
				indeed = true;
			}
		}
		if ( indeed == true ) {
			synchronized ( completedCommands ) {
				completedCommands.add( c );
			}
		}
	}
	
	public String getTasksAsXML( ) {
		StringBuffer xml = new StringBuffer( );
		
		xml.append( XMLUtils.createOpenTag( "commands" ) );
		
		xml.append( XMLUtils.createOpenTag( "runningCommands" ) );
		synchronized ( runningCommands ) {
			// Walks backward so the most recently added running command is written first.
			for ( int i = runningCommands.size( ) - 1; i >= 0; i-- ) {
				Command c = (Command)runningCommands.get( i );
				xml.append( c.getCommandXML( ) );
			}
		}
		xml.append( XMLUtils.createCloseTag( "runningCommands" ) );
		
		xml.append( XMLUtils.createOpenTag( "completedCommands" ) );
		synchronized ( completedCommands ) {
			for ( int i = 0; i < completedCommands.size( ); i++ ) {
				Command c = (Command)completedCommands.get( i );
				// Example: completed at 0 and read at 61000 gives 61000 > 60000, so it is removed;
				// i-- keeps the loop on the element that shifted into slot i.
				if ( System.currentTimeMillis( ) - c.getCompletedTimestamp( ) > commandExpiration ) {
					completedCommands.remove( i );
					i--;
				} else
					xml.append( c.getCommandXML( ) );
			}
		}
		xml.append( XMLUtils.createCloseTag( "completedCommands" ) );
		
		xml.append( XMLUtils.createCloseTag( "commands" ) );
		
		return xml.toString( );
	}
	
	
	/**
	 * This is a static method to retrieve the the {@link ClientProcessor} associated with the caller.
	 * @return the current {@link ClientProcessor} or null, if none could be retrieved.
	 */
	public final static ClientProcessor getCurrentClient( ) {
		AccessControlContext context = AccessController.getContext( );
		Subject callClientSubj = Subject.getSubject( context );
		// Null when no Subject is bound to the current context, for example outside Subject.doAs.
		if ( callClientSubj == null ) {
			return null;
		}
		
		// Returns the first ClientProcessor found in the principal set's iteration order.
		for ( Iterator it = callClientSubj.getPrincipals( ).iterator( ); it.hasNext( ); ) {
			Principal p = (Principal)it.next( );
			if ( p instanceof ClientProcessor ) {
				return (ClientProcessor)p;
			}
		}

		return null;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	
	public String getUserAgent() {
		return userAgent;
	}
}
