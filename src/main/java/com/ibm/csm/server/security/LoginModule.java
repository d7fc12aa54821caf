package com.ibm.csm.server.security;

import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.CSMTrustedClientPrincipal;
import com.ibm.csm.server.log.RMLog;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

/**
 * Implementation of the JAAS LoginModule which provides a wrapper that will ensure that the
 * developer of the module will not have to perform all the work that the JAAS interface
 * requires but this implementation of the LoginModule provides. The intention here is to
 * hide interface the core functionality that is required when using the JAAS LoginModule
 * framework.
 * <p> 
 * To use this class, a new LoginModule must extend this class and implement the abstract
 * methods. All of the LoginModule interface methods are implemented in this class, thus
 * already being called correctly. To add behavior to be performed the implementing methods
 * are called during the LoginModule methods run.
 */
public abstract class LoginModule implements javax.security.auth.spi.LoginModule
{
	private Subject 			subject = null;
	private CallbackHandler 	callbackHandler = null;
	private CSMPrincipal 		userPrincipal = null;
	private CSMGroupPrincipal[] 	groupPrincipals = null;

	protected boolean 			debug = false;
	
	/**
	 * loginSucceeded gates commit; commitSucceeded gates what logout removes.
	 */
	private boolean 			loginSucceeded = false;
	private boolean 			commitSucceeded = false;
	
	protected Map 				sharedState = null;
	protected Map 				options = null;
	
	/**
	 * Called by the JAAS framework when the overall authentication failed. Resets the
	 * login and commit state of this module.
	 */
	public final boolean abort() throws LoginException 
	{
		commitSucceeded = false;
		loginSucceeded = false;
		
		return true;
	}

	/**
	 * Called during the LoginModule commit phase. During this method (after
	 * the credentials have been verified as valid by the {@link #checkCredentials()) the principals
	 * should be added to the Subject being passed in. To accomplish this the #getUsername() method
	 * will need to implemented to return the user name of the person logging in.
	 */
	public final boolean commit() throws LoginException 
	{
		// A failed or skipped login adds no principals.
		if (loginSucceeded == false)
		{
			return false;
		}
		else
		{
			// Groups are fetched once and used both for mapping and for the subject, so both see
			// the same list.
			CSMGroupPrincipal[] groups = getGroupsForUser(getUsername());
			
			// 0 maps the groups to the user; 1 and 2 add the group principals but map nothing;
			// unknown types fall back to a plain user principal.
			switch( getPrincipalTypeToCreate() )
			{
				case 0:
					userPrincipal = new CSMPrincipal( getUsername() );
					
					if( groups != null )
					{
						try
						{
							CSMAccessController.mapGroupsToUser( userPrincipal, groups );
						}
						catch( Exception e )
						{
							// The user principal is already created but not added to the subject,
							// so a failed mapping leaves the subject untouched.
							commitSucceeded = false;
							RMLog.log.exception( this, "commit", e );
							throw new LoginException( "Unable to map groups to user " + userPrincipal.getName() );
						}
					}
					break;
					
				case 1:
					userPrincipal = new CSMGroupPrincipal( getUsername() );
					break;
					
				case 2:
					userPrincipal = new CSMTrustedClientPrincipal( getUsername() );
					break;
					
				default:
					userPrincipal = new CSMPrincipal( getUsername() );
					break;
			}
			
			Set principalSet = subject.getPrincipals();
			
			if( principalSet.contains( userPrincipal ) == false )
				principalSet.add( userPrincipal );
			
			if( groups != null )
			{
				for( int loop = 0; loop < groups.length; loop++ )
				{
					if( principalSet.contains( groups[loop] ) == false )
						principalSet.add( groups[loop] );
				}
			}
			
			// Kept so logout can remove exactly the groups this commit added.
			groupPrincipals = groups;
			
			return (commitSucceeded = true);
		}
	}

	/**
	 * Called by the JAAS framework to initialize the LoginModule. This method will complete all of the
	 * initialization necessary for the interface to operate normally regardless of whether or not there
	 * is code to complete for the sub-class that implements this class.
	 */
	public final void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) 
	{
		// Perform initialization required for this interface to operate.
		this.subject 			= subject;
		this.callbackHandler 	= callbackHandler;
		this.sharedState 		= sharedState;
		this.options 			= options;
		
		// Options must not be null, since the debug flag is read from them.
		this.debug = "true".equalsIgnoreCase( (String)options.get("debug") );

		// Perform initialization required for this interface implementation to operate.
		localInitialize();
	}

	/**
	 * Called by the JAAS framework when logging in a user.
	 */
	public final boolean login() throws LoginException 
	{
		// Without a handler the callbacks could never be filled, so the login cannot proceed.
		if( callbackHandler == null )
			throw new LoginException( "No CallbackHandlers specified." );
		
		Callback[] callbacks = getCallbacks();
		
		try
		{
			// The handler fills the callbacks before checkCredentials reads them.
			callbackHandler.handle( callbacks );
			loginSucceeded = checkCredentials();
		}
		catch( IOException ioe )
		{
			throw new LoginException( ioe.getMessage() );
		}
		catch( UnsupportedCallbackException ucbe )
		{
			throw new LoginException( "CallbackHandler could not handle: " + ucbe.getCallback().getClass().getName() );
		}
		
		if( loginSucceeded == true )
			return true;

		// A false credential check is reported as an exception, not as a false return.
		throw new LoginException( "Login failed" );
	}
	
	/**
	 * Called by the JAAS framework to log a user out.
	 */
	public final boolean logout() throws LoginException
	{
		// Only principals added by a successful commit are removed; the flags are reset either
		// way.
		if( commitSucceeded )
		{
			subject.getPrincipals().remove( userPrincipal );
			
			if( groupPrincipals != null )
			{
				for( int loop = 0; loop < groupPrincipals.length; loop++ )
					subject.getPrincipals().remove( groupPrincipals[loop] );
				
				groupPrincipals = null;
			}
		}
		
		loginSucceeded = false;
		commitSucceeded = false;
		
		return true;
	}

	
	
	
	/**************************************************************/
	/* These abstract methods must be implemented by the developer */
	/**************************************************************/	
	
	/**
	 * This method should return the Callbacks that the LoginModule requires. It is
	 * this Callback array that will be passed to the callbackHandler to be filled
	 * out with the data entered/passed by the user.
	 * @return The Callback array to process.
	 */
	protected abstract Callback[] getCallbacks();
	
	/**
	 * This method will actually check the Callback array passed to the
	 * LoginModule using the callbackHandler. This step is done to ensure
	 * that the data passed in from the end user is verified and validated
	 * against the security registry being used by this module. If the credentials
	 * are not valid return false or return true if they are. 
	 * Note: The callbacks passed into the LoginModule from the calling CallbackHandler
	 * should be verified using this method.
	 * @return True if the credentials are valid; false otherwise.
	 * @throws LoginException 
	 */
	protected abstract boolean checkCredentials() throws LoginException;
	
	/**
	 * This method should retrieve the CSMGroupPrincipal(s) for the user passed in.
	 * If not roles/groups are known for this user this method should return null
	 * @param user The user to retrieve the groups for. 
	 * @return The groups that the user is a member of.
	 * @throws LoginException 
	 */
	protected abstract CSMGroupPrincipal[] getGroupsForUser( String user ) throws LoginException;

	/**
	 * This method should retrieve the user name from the Callbacks that registers
	 * the current user logging in. This is used when adding the user principal
	 * to the set of principals during the commit() phase.
	 * @return The name of the user logging in.
	 */
	protected abstract String getUsername();
	
	/**
	 * Returns the type of object to create when a user logs in.
	 * @return 0 for a user principal, 1 for a group principal, 2 for a trusted client principal.
	 */
	protected abstract int getPrincipalTypeToCreate();
	
	/**
	 * This method provides the developer a place to initialize anything that
	 * is needed to create an instance of the implementation being developed or extended.
	 * The parent will have already been initialized.
	 */
	protected void localInitialize()
	{
		// Nothing to initialize
	}
}
