package com.ibm.csm.server.security;

import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.UserListResult;
import com.ibm.csm.server.Activator;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.user.UserMgr;
import com.ibm.lwi.security.interfaces.IAuthenticationService;
import com.ibm.lwi.security.interfaces.IAuthorizationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class LWIUserRegistry extends LoginModule implements ServiceListener, UserRegistry {
	
	private ServiceReference authenticationServiceReference = null;
	private IAuthenticationService authenticationService = null;

	private ServiceReference authorizationServiceReference = null;
	private IAuthorizationService authorizationService = null;
	
	private BundleContext context = null;
	
	private final Callback[] callbacks = new Callback[] {new NameCallback("Name: "), new PasswordCallback("Password: ", true)};
	
	// the instance last handed to the user manager; each login's instance replaces it
	private static LWIUserRegistry current = null;
	
	/**
	 * This method attempts to acquire references to the registration service.
	 */
	protected final void localInitialize() {
		updateServiceReferences();
		synchronized(LWIUserRegistry.class) {
			if(current != null) {
				current.releaseServiceReferences();
			}
			current = this;
		}
		UserMgr.getUserMgr().setUserRegistry(this);
	}

	/**
	 * This method attempts to either initialize or re-initialize our references to 
	 * the authentication and authorization services.  If the context specified by the Activator is
	 * different than our current context, this method will detect the change and
	 * acquire a reference to the new context.
	 */
	private final void updateServiceReferences() {
		BundleContext tempContext = Activator.getDefault().getBundleContext();
		
		// What an earlier call acquired is released first, so that it is not held twice
		if(context != null) {
			releaseServiceReferences();
		}
		
		context = tempContext;
		
		if(context != null) {
			String filter = new StringBuilder()
				.append("(|(objectClass=")
				.append(IAuthenticationService.class.getName())
				.append(")")
				.append("(")
				.append(Constants.OBJECTCLASS)
				.append("=")
				.append(IAuthorizationService.class.getName())
				.append("))").toString();
			
			try {
				context.addServiceListener(this, filter);
			} catch(org.osgi.framework.InvalidSyntaxException e) {
				RMLog.log.exception(this, "acquireBundleContext", e);
				context.addServiceListener(this);
			}
			
			authenticationServiceReference = context.getServiceReference(IAuthenticationService.class.getName());
			
			if(authenticationServiceReference != null) {
				authenticationService = (IAuthenticationService)context.getService(authenticationServiceReference);
			}

			authorizationServiceReference = context.getServiceReference(IAuthorizationService.class.getName());
			
			if(authorizationServiceReference != null) {
				authorizationService = (IAuthorizationService)context.getService(authorizationServiceReference);
			}
		}
	}
	
	/**
	 * This method will remove the service listener and release the service references.
	 */
	private final void releaseServiceReferences() {
		if(authenticationServiceReference != null) {
			try {
				if(context != null) {
					context.ungetService(authenticationServiceReference);
				}
			} catch(java.lang.IllegalStateException ise) {
				RMLog.log.exception(this, "releaseServiceReferences()", ise);
			}
		}
		try {
			if(context != null) {
				context.removeServiceListener(this);
				if(authorizationServiceReference != null) {
					context.ungetService(authorizationServiceReference);
				}
			}
		} catch(java.lang.IllegalStateException ise) {
			RMLog.log.exception(this, "releaseServiceReferences()", ise);
		}
		
		authenticationServiceReference = null;
		authenticationService = null;
		authorizationServiceReference = null;
		authorizationService = null;
	}

	/**
	 * This method will check the supplied username/password
	 */
	protected boolean checkCredentials() throws LoginException {
		if(authenticationService == null) {
			// Try to acquire the authentication service
			updateServiceReferences();
		}
		
		NameCallback nameCallback = (NameCallback)callbacks[0];
		PasswordCallback passwordCallback = (PasswordCallback)callbacks[1];
		return authenticationService.isValid(nameCallback.getName(), new String(passwordCallback.getPassword()));
	}

	/**
	 * This method will find the LWI-specific callbacks.
	 */
	protected final Callback[] getCallbacks() {
		return callbacks;
	}

	/**
	 * This method will first retrieve the callbacks and parse out the username.
	 */
	protected String getUsername() {
		NameCallback nameCallback = (NameCallback)callbacks[0];
		return nameCallback.getName();
	}

	/**
	 * This method returns the group names that match the
	 * pattern provided.
	 */
	public UserListResult getGroupNames(String pattern, int max) {
		if(authorizationService == null) {
			// Try to acquire the authorization service
			updateServiceReferences();
			
			if(authorizationService == null) {
				return new UserListResult("IWNR4001I", new String[] {pattern}, new ArrayList());
			}
		}

		List filteredResults = filterResults(authorizationService.getGroups(), pattern);
		return new UserListResult("IWNR4001I", new String[] {pattern}, filteredResults);
	}

	/**
	 * This method returns the usernames that match the
	 * pattern provided.
	 */
	public UserListResult getUserNames(String pattern, int max) {
		if(authorizationService == null) {
			updateServiceReferences();
			
			if(authorizationService == null) {
				return new UserListResult("IWNR4004I", new String[] {pattern}, new ArrayList());
			}
		}
		
		List filteredResults = filterResults(authorizationService.getUsers(), pattern);
		return new UserListResult("IWNR4004I", new String[] {pattern}, filteredResults);
	}
	
	/**
	 * This method returns the CSM group principals for the user provided.
	 */
	public CSMGroupPrincipal[] getGroupsForUser(String username) {
		if(authorizationService == null) {
			updateServiceReferences();
			
			if(authorizationService == null) {
				return new CSMGroupPrincipal[0];
			}
		}
		
		String[] groups = authorizationService.getGroupsByUser(username);
		
		// Check to see if the array returned has any data.  If not, return a null value.
		if((groups == null) || (groups.length == 0)) {
			return null;
		}
		
		// Otherwise, we have a group array with size > 0.  We'll create the
		// array of CSMGroupPrincipals and assign the groups accordingly.
		CSMGroupPrincipal[] groupPrincipals = new CSMGroupPrincipal[groups.length];
		
		for(int i=0; i<groups.length; i++) {
			groupPrincipals[i] = new CSMGroupPrincipal(groups[i]);
		}
		
		return groupPrincipals;
	}

	/**
	 * This method filters the specified results using a specified filter.
	 * @param results - The array of strings retrieved from the user registry
	 * @param filter - The filtered string used to filter the results
	 * @return A list of strings filtered.
	 */
	private List filterResults(String[] results, String filter) {
		ArrayList filteredResults = new ArrayList();
		
		if(results == null) {
			RMLog.log.debug(this, "filterResults", "results is null. Returning an empty ArrayList.");
			return filteredResults;
		}
		
		String escapedFilter = filter.replaceAll("(\\*)", ".*");
		
		for(int i=0; i<results.length; i++) {
			boolean matches = results[i].matches(escapedFilter);
			
			if(matches) {
				filteredResults.add(results[i]);
			}	
		}
		
		return filteredResults;
	}
	
	public void serviceChanged(ServiceEvent event) {
		if(event.getType() == ServiceEvent.REGISTERED) {
			List classes = Arrays.asList((String[])event.getServiceReference().getProperty(Constants.OBJECTCLASS));
			if(this.authenticationServiceReference == null && classes.contains(IAuthenticationService.class.getName())) {
				this.authenticationServiceReference = event.getServiceReference();
				this.authenticationService = (IAuthenticationService)context.getService(authenticationServiceReference);
			}
			if(authorizationServiceReference == null && classes.contains(IAuthorizationService.class.getName())) {
				this.authorizationServiceReference = event.getServiceReference();
				this.authorizationService = (IAuthorizationService)context.getService(authorizationServiceReference);				
			}
		} else if(event.getType() == ServiceEvent.UNREGISTERING) {
			if(event.getServiceReference() == authenticationServiceReference) {
				context.ungetService(authenticationServiceReference);
				authenticationServiceReference = null;
				authenticationService = null;				
			} else if(event.getServiceReference() == authorizationServiceReference) {
				context.ungetService(authorizationServiceReference);
				authorizationServiceReference = null;
				authorizationService = null;				
			}
		}
	}

	/**
	 * This login module will assign the standard user principal.
	 */
	protected int getPrincipalTypeToCreate() {
		return 0;
	}
	
}
