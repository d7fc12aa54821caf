/*
 * Authenticates logins and manages the server's users, groups and permissions. A login presents
 * either a client certificate, checked against a configured trust store, or a user name and
 * password, checked against the app server's registry found through JNDI. On the password path,
 * the user's groups are shortened to plain names and recorded with CSMAccessController before the
 * logon permission is checked for that user. User and group listings reduce LDAP distinguished
 * names or backslash-qualified local names to short names. Directory settings and dual-control
 * requests are answered with fixed result codes.
 */
package com.ibm.csm.server.user;

import com.ibm.csm.common.results.query.DualControlEventInfo;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.ldap.LDAPConfigurationResult;
import com.ibm.csm.common.ldap.LDAPConfiguration;
import com.ibm.csm.auth.CertificateVerifier;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.communication.AccessControlListListener;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.permission.LogonPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.CSMSecurityException;
import com.ibm.csm.common.security.UserListResult;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.email.EmailManager;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.csm.server.security.CSMSecurityWrapper;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.auth.CredentialDestroyedException;
import com.ibm.websphere.security.cred.WSCredential;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import java.util.Base64;

/**
 * This implementation of the UserMgrInterface authenticates against the
 * WebSphere user registry or with a client certificate.
 * The authorization is performed by the CSMAccessController class.
 */
public class UserMgr implements UserMgrInterface {
	/**
	 * Single shared instance, created on the first call to getUserMgr.
	 */
	private static UserMgr userMgr = null;
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static UserMgr getUserMgr(){
		if(userMgr == null){
			userMgr = new UserMgr();
		}
		return userMgr;
	}
	
	/**
	 * The registry handed in by the platform's login module; when none is set, group names are
	 * looked up in the app server's registry through JNDI.
	 */
	private com.ibm.csm.server.security.UserRegistry userRegistry = null;
	
	/**
	 * Private so that getUserMgr is the only way to obtain an instance.
	 */
	private UserMgr(){
	
	}
	
	/**
	 * Only getGroupNames reads this registry. Authentication, user listings and user changes
	 * always use the JNDI registry.
	 */
	public synchronized void setUserRegistry(com.ibm.csm.server.security.UserRegistry registry){
		this.userRegistry = registry;
	}
	/**
	 * The user name in the result comes from the certificate when one is present, and from the
	 * parcel otherwise. On failure the result carries neither a user nor a principal.
	 */
	public AuthenticationResult authenticate(AuthenticationParcel parcel) {
		boolean isAuthorized = false;
		String user = null;
		
		if(parcel.hasCertificate()){
			RMLog.log.trace(this,"authenticate","authenticating with certificate.");
			// Trust store path and password come from the server configuration, with built-in
			// defaults when the keys are not set.
			String keyStore = CSMConfiguration.get("communications.authStore", "etc/csmTrustedClients.jks");
			String storePassword = CSMConfiguration.get("communications.authStorePwd", "password");
			CertificateVerifier verifier = new CertificateVerifier(keyStore,storePassword);
			try {
				// validate returns the user name bound to the certificate. Any
				// GeneralSecurityException it throws marks the login as failed.
				user = verifier.validate(parcel.getCertificate());
				isAuthorized = true;
			} catch (GeneralSecurityException e) {
				RMLog.log.exception(this,"authenticate",e);
				isAuthorized = false;
			}
		} else {
			// The parcel's user name is taken whatever the outcome, but the result only uses it
			// when the check passes.
			isAuthorized = authenticateUsingPasswordUserRegistry(parcel);
			user = parcel.getUsername();
			RMLog.log.trace(this, "authenticate", "Is user cleared? " + Boolean.toString(isAuthorized));
		}
		if (isAuthorized) {
			return new AuthenticationResult("IWNR4005I",new String[]{user},new CSMPrincipal(user));
		}
		return new AuthenticationResult("IWNR4006E",null);
	}
	
	/**
	 * Runs four steps in order, and stops with false at the first one that fails: password check,
	 * group lookup, group mapping, then the logon permission check. A true result therefore means
	 * the password matched and the logon permission was granted.
	 */
	private boolean authenticateUsingPasswordUserRegistry(AuthenticationParcel parcel){
		RMLog.log.trace(this,"authenticateUsingPasswordUserRegistry", "Authenticating with username and password.");
		final String user = parcel.getUsername();
		final String pass = parcel.getPassword();
		
		// lookup the user Registry via JNDI.
		InitialContext ic = null;
		UserRegistry r	  = null;
		try {
			ic 		= new InitialContext();
			r 		= (UserRegistry) ic.lookup("UserRegistry");
		} catch (NamingException e1) {
			RMLog.log.trace(this,"authenticateUsingPasswordUserRegistry", "There was a NameingException. Assume WebSphere security is off and NOT performing user authentication.");
			RMLog.log.exception(this, "authenticateUsingPasswordUserRegistry", e1);
			// Without a registry in JNDI, the login succeeds only when the
			// accesscontroller.disabled setting is true. The default is false, which rejects the
			// login.
			return CSMConfiguration.get("accesscontroller.disabled", false);
		}
		
		RMLog.log.trace(this, "authenticateUsingPasswordUserRegistry", "checking password for user: "+user);

		String authenticatedUser = null;
		try {
			// The returned name is only logged. The group lookup and the principals below all use
			// the name from the parcel.
			authenticatedUser = r.checkPassword(user, pass);
		} catch (PasswordCheckFailedException e) {
			RMLog.log.trace(this,"authenticateUsingPasswordUserRegistry","Authentication failed. Invalid username or password.");
			RMLog.log.exception(this, "authenticateUsingPasswordUserRegistry", e);
			return false;
		} catch (CustomRegistryException e) {
			RMLog.log.trace(this,"authenticateUsingPasswordUserRegistry","Authentication failed. Invalid username or password.");
			RMLog.log.exception(this,"authenticateUsingPasswordUserRegistry", e);
			return false;
		} catch (RemoteException e) {
			RMLog.log.exception(this, "authenticateUsingPasswordUserRegistry", e);
			return false;
		}
		
		RMLog.log.trace(this,"authenticateUsingPasswordUserRegistry","Authenticated user: " + authenticatedUser);

		List groups = null;
		try {
			// Any exception here fails the login, so the user is not logged on with an incomplete
			// group list.
			groups = r.getGroupsForUser(user);
		} catch (Exception e) {
			RMLog.log.exception(this,"authenticateUsingPasswordUserRegistry",e);
			return false;
		}
		
		ArrayList<CSMGroupPrincipal> list = new ArrayList<CSMGroupPrincipal>();

		Iterator<String> group_itr = groups.iterator();
		String name = null;
		while(group_itr.hasNext()){
			name = group_itr.next();
			RMLog.log.trace(this, "authenticateUsingPasswordUserRegistry", "User is in group: " + name);
			// Registry group entries are reduced to short names, such as the cn value of an LDAP
			// DN, because the access controller keys groups by these names.
			name = getGroupNameFromString(name);
			list.add(new CSMGroupPrincipal(name));
		}

		final CSMPrincipal principal = new CSMPrincipal(user);

		final CSMGroupPrincipal[] rmGroups = list.toArray(new CSMGroupPrincipal[list.size()]);
		
		try {
			CSMSecurityWrapper wrapper = new CSMSecurityWrapper() {
				public Object doWork() throws Exception {
					// Records this login's groups for the user. The mapping runs before the logon
					// check at the end of the method, so that check runs after the groups are
					// recorded.
					CSMAccessController.mapGroupsToUser(new CSMPrincipal(user), rmGroups);
					return null;
				}
			};
			wrapper.run();
		} catch (Exception e1) {
			RMLog.log.exception(this, "authenticateUsingPasswordUserRegistry", e1);
			return false;
		} 
		
		// Builds a read-only Subject with the user's principal and its name as the only public
		// credential. It has no private credentials.
		Set principals = (Set) new HashSet();
		Set publicCreds = (Set) new HashSet();
		Set privateCreds = (Set) new HashSet();
		principals.add(principal);
		publicCreds.add(principal.getName());
		Subject subject = new Subject(true,principals,publicCreds,privateCreds);
		
		CheckLogonPermissionAction checkAction = new  CheckLogonPermissionAction();
		
		// Runs the logon permission check with this Subject as the acting identity. The action's
		// Boolean becomes the login result.
		return (Boolean)Subject.doAs(subject,checkAction);
	}
	
	/**
	 * Turns a CSMSecurityException from the permission check into FALSE. Any other exception
	 * propagates to Subject.doAs.
	 */
	class CheckLogonPermissionAction implements PrivilegedAction {
		public Object run() {
			try {
				CSMAccessController.checkPermission(LogonPermission.permission);
			} catch (CSMSecurityException e) {
				return Boolean.FALSE;
			}
			return Boolean.TRUE;
		}
	}

	/**
	 * Logs in through the JAAS "ClientContainer" configuration, with a handler that supplies the
	 * parcel's name and password. It returns true as soon as login succeeds. The loops after the
	 * login only trace the Subject's principals and credentials. Every public credential is cast
	 * to WSCredential so that its group IDs and roles can be listed.
	 */
	@SuppressWarnings("unused")
	private boolean authenticateUsingPasswordJAAS(AuthenticationParcel parcel) {
		RMLog.log.trace(this,"authenticate","Authenticating with username and password.");
		final String user = parcel.getUsername();
		final String pass = parcel.getPassword();

		LoginContext loginContext	 = null;
		DefaultCallbackHandler handler = new DefaultCallbackHandler(user,pass);
		Subject subject				 = null;
		
		try {
			loginContext = new LoginContext("ClientContainer", handler);
			loginContext.login();
			subject = loginContext.getSubject();
			RMLog.log.trace(this,"authenticate","User "+user+" successfully authenticated.");
			RMLog.log.trace(this,"authenticate",subject.toString());
			RMLog.log.trace(this,"authenticate","User "+user+" successfully authenticated.");
			RMLog.log.trace(this,"authenticate",subject.toString());
			
			RMLog.log.trace(this,"authenticate","TEST: printing out data....");
			RMLog.log.trace(this,"authenticate","Subject.getPrincipals()");

			// Tracing a destroyed credential prints its stack trace and continues with the next
			// step, without failing the login. A LoginException is the only failure that returns
			// false.
			Iterator principals = subject.getPrincipals().iterator();
			while(principals.hasNext()){
				RMLog.log.trace(this,"authenticate",principals.next().toString());
			}
			
			RMLog.log.trace(this,"authenticate","Subject.getPublicCredentials()");
			Iterator publicCredentials = subject.getPublicCredentials().iterator();
			while(publicCredentials.hasNext()){
				Object creds = publicCredentials.next();
				RMLog.log.trace(this,"authenticate",creds.toString());
				WSCredential wsCred = (WSCredential)creds;

				try {
					ArrayList<?> groups = wsCred.getGroupIds();
					for(int i=0;i<groups.size();i++){
						RMLog.log.trace(this,"authenticate",groups.get(i).toString());
						RMLog.log.trace(this,"authenticate",groups.get(i).getClass().getName());
					}
				} catch (CredentialDestroyedException e) {
					e.printStackTrace();
				}
				
				try {
					ArrayList<?> roles = wsCred.getRoles();

					RMLog.log.trace(this,"authenticate","List of Roles: ( size = "+roles.size()+" )");
					for(int i=0;i<roles.size();i++){
						RMLog.log.trace(this,"authenticate",roles.get(i).toString());
					}
				} catch (CredentialDestroyedException e) {
					e.printStackTrace();
				}
			}
			RMLog.log.trace(this,"authenticate","Subject.getPrivateCredentials()");
			Iterator privateCredentials = subject.getPrivateCredentials().iterator();
			while(privateCredentials.hasNext()){
				RMLog.log.trace(this,"authenticate",privateCredentials.next().toString());
			}
			
			RMLog.log.trace(this,"authenticate","END TEST");

		} catch (LoginException e) {
			RMLog.log.trace(this,"authenticate","Unable to authenticate user "+user);
			RMLog.log.exception(this,"authenticate", e);
			return false;
		}

		return true;
	}
	
	/**
	 * Supplies fixed credentials to a JAAS login module. It answers name and password callbacks
	 * and leaves every other callback type unanswered.
	 */
	class DefaultCallbackHandler implements CallbackHandler {
		final String user;
		final String pass;
	  
		public DefaultCallbackHandler(String user, String pass) {
		  this.user = user;
		  this.pass = pass;
		}
	  
		public void handle(Callback[] callbacks) 
			throws IOException, UnsupportedCallbackException { 
		  
			for (int i = 0; i < callbacks.length; i++) {
				if (callbacks[i] instanceof NameCallback) {
					((NameCallback)callbacks[i]).setName(user);
				} else if (callbacks[i] instanceof PasswordCallback) {
					PasswordCallback pwd = (PasswordCallback)callbacks[i];
					if(pass == null){
						RMLog.log.trace(this,"handle","The password is null.");
					}
					// A null password is sent as a single space, so the callback always receives a
					// character array.
					pwd.setPassword(pass==null?new char[]{' '}:pass.toCharArray());
				} else { 
					// Ignore the other security callbacks
				}
			}
		}
	}

	/**
	 * Returns the Base64 form of the SHA digest of the password's UTF-8 bytes. The JCA name "SHA"
	 * selects SHA-1, so the 20-byte digest becomes a 28-character string.
	 */
	@SuppressWarnings("unused")
	private String hashPassword(String password){
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			md.update(password.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] pass_hash = md.digest();
		return Base64.getEncoder().encodeToString(pass_hash);
	}

	/**
	 * A caller without the right to read the list gets result IWNR4000E with no arguments instead
	 * of an exception. The exit trace is written on both paths.
	 */
	public AccessControlListResult getAccessControlList() throws CSMException {
		RMLog.log.entry(this,"getAccessControlList");
		try {
			return CSMAccessController.getAccessControlList();
		} catch (CSMSecurityException e) {
			RMLog.log.error(this,"getAccessControlList","Current user does not have the authority to get acl");
			return new AccessControlListResult("IWNR4000E",new String[]{});
		} finally {
			RMLog.log.exit(this,"getAccessControlList");
		}
	}

	public void addAccessControlListListener(AccessControlListListener listener) throws CSMException {
	}

	public void removeAccessControlListListener(AccessControlListListener listener) throws CSMException {
	}

	/**
	 * The administrator check comes first, so a caller without that permission reaches no
	 * registry. The registry set through setUserRegistry wins and its result is returned as is.
	 * Otherwise the JNDI registry is queried and each entry is shortened.
	 */
	public UserListResult getGroupNames(String criteria, int limit) throws CSMException {
		RMLog.log.entry(this,"getGroupNames");
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		if (userRegistry != null) {
			return userRegistry.getGroupNames(criteria, limit);
		}

		InitialContext ic = null;
		UserRegistry r	  = null;
		try {
			ic 		= new InitialContext();
			r 		= (UserRegistry) ic.lookup("UserRegistry");
		} catch (NamingException e) {
			RMLog.log.exception(this,"getGroupNames",e);
			return new UserListResult("IWNR4002E",new String[]{});
		}
		
		try {
			RMLog.log.trace(this, "getGroupNames","Now attempting to query with filter: "+criteria+", and max = "+limit);
			// The criteria and limit are passed to the registry unchanged. Each entry's toString
			// is reduced to a short name, and the order from the registry is kept.
			List groups = r.getGroups(criteria,limit).getList(); 
			List<String> processedList = new ArrayList<String>();
			Iterator itr = groups.iterator();
			String group = null;
			String shortName = null;
			while(itr.hasNext()){
				group  = itr.next().toString();
				shortName = getGroupNameFromString(group);
				RMLog.log.trace(this,"getGroupNames","Found group "+group + "::" + shortName);
				processedList.add(shortName);
			}
			// The result carries the criteria as its only message argument, with the shortened
			// names as its list.
			return new UserListResult("IWNR4001I",new String[]{criteria},processedList);
		} catch (CustomRegistryException e) {
			RMLog.log.exception(this,"getGroupNames",e);
			return new UserListResult("IWNR4003E",new String[]{});
		} catch (RemoteException e) {
			RMLog.log.exception(this,"getGroupNames",e);
			return new UserListResult("IWNR4003E",new String[]{});
		}
	}
	
	/**
	 * An '=' after the first character marks an LDAP DN, and the value of the configured group id
	 * field (default cn) is returned. For example, "cn=admins,ou=groups" gives "admins". If the
	 * field is absent, the whole string is returned. Otherwise the part after the last backslash
	 * is returned: "HOST\admins" gives "admins". A string with no backslash, or with one only at
	 * index 0, is returned unchanged.
	 */
	private String getGroupNameFromString(String orig){
		boolean isLDAP = orig.indexOf('=') > 0 ? true : false;
		String processed = orig;
		String groupIdField = null;
		if(isLDAP){
			groupIdField = CSMConfiguration.get("ldap.groupidfield", "cn");
			RMLog.log.debug(this,"getGroupNameFromString",
					"Looks like a ldap config - looking for field "+groupIdField);
			Properties processedNameProperties = getPropertiesFromLdapString(orig);
			processed = processedNameProperties.getProperty(groupIdField,orig);
		} else {
			RMLog.log.debug(this,"getGroupNameFromString",
					"Looks like a local os config.");
			int lastBackSlash = orig.lastIndexOf('\\');
			if(lastBackSlash > 0){
				processed = orig.substring(lastBackSlash+1);
			}
		}
		return processed;
	}
	
	/**
	 * Splits a DN on commas, and each part on '='. "cn=admins,ou=groups" gives {cn=admins,
	 * ou=groups}. Parts without a value, such as "cn=", are skipped. In "a=b=c" only "b" is kept
	 * for key "a". A repeated key keeps its last value. Keys and values are not trimmed.
	 */
	private Properties getPropertiesFromLdapString(String orig){
		Properties props = new Properties();
		StringTokenizer st = new StringTokenizer(orig,",");
		while(st.hasMoreTokens()){
			String[] item = st.nextToken().split("=");
			if(item.length >= 2){
				props.setProperty(item[0],item[1]);
			}
		}
		return props;
	}
	
	/**
	 * Same rules as getGroupNameFromString, but the LDAP field is the configured user id field
	 * (default uid). For example, "uid=jsmith,ou=people" gives "jsmith".
	 */
	private String getUserNameFromString(String orig){
		boolean isLDAP = orig.indexOf('=') > 0 ? true : false;
		String processed = orig;
		String userIdField = null;
		if(isLDAP){
			userIdField = CSMConfiguration.get("ldap.useridfield", "uid");
			RMLog.log.debug(this,"getUserNameFromString",
					"Looks like a ldap config - looking for field "+userIdField);
			Properties processedNameProperties = getPropertiesFromLdapString(orig);
			processed = processedNameProperties.getProperty(userIdField,orig);
		} else {
			RMLog.log.debug(this,"getUserNameFromString",
					"Looks like a local os config.");
			int lastBackSlash = orig.lastIndexOf('\\');
			if(lastBackSlash > 0){
				processed = orig.substring(lastBackSlash+1);
			}
		}
		return processed;
	}

	/**
	 * Needs administrator permission. Unlike getGroupNames it ignores the registry set through
	 * setUserRegistry and always queries the JNDI registry.
	 */
	public UserListResult getUserIDs(String criteria, int limit) throws CSMException {
		RMLog.log.entry(this,"getUserIDs");
		CSMAccessController.checkPermission(AdministratorPermission.permission);

		InitialContext ic = null;
		UserRegistry r	  = null;
		try {
			ic 		= new InitialContext();
			r 		= (UserRegistry) ic.lookup("UserRegistry");
		} catch (NamingException e) {
			RMLog.log.exception(this,"getUserIDs",e);
			return new UserListResult("IWNR4002E",new String[]{});
		}
		
		try {
			RMLog.log.trace(this, "getUserIDs","Now attempting to query with filter: "+criteria+", and max = "+limit);
			List users = r.getUsers(criteria,limit).getList(); 
			List<String> processedList = new ArrayList<String>();
			Iterator itr = users.iterator();
			String user = null;
			String shortName = null;
			while(itr.hasNext()){
				user  = itr.next().toString();
				shortName = getUserNameFromString(user);
				RMLog.log.trace(this,"getUserIDs","Found user "+user + "::" + shortName);
				processedList.add(shortName);
			}
			// The success result carries no message arguments, only the list of shortened user
			// names in registry order.
			return new UserListResult("IWNR4004I",new String[]{},processedList);
		} catch (CustomRegistryException e) {
			RMLog.log.exception(this,"getUserIDs",e);
			return new UserListResult("IWNR4003E",new String[]{});
		} catch (RemoteException e) {
			RMLog.log.exception(this,"getUserIDs",e);
			return new UserListResult("IWNR4003E",new String[]{});
		}
	}

	/**
	 * This method and the grant, revoke and role methods after it delegate to CSMAccessController.
	 * That class makes the permission checks and builds the results.
	 */
	public CmdResult grantPermission(CSMPrincipal principal, RMPermission permission) throws CSMException {
		return CSMAccessController.grantPermission(principal, permission);
	}
	public CmdResult grantRole(CSMPrincipal principal, CSMUserRole role) throws CSMException {
		return CSMAccessController.grantRole(principal, role);
	}

	public CmdResult revokePermission(CSMPrincipal principal, RMPermission permission) throws CSMException {
		return CSMAccessController.revokePermission(principal, permission);
	}

	public CmdResult revokeRole(CSMPrincipal principal, CSMUserRole role) throws CSMException {
		return CSMAccessController.revokeRole(principal, role);
	}

	public CmdResult setRole(CSMPrincipal principal, CSMUserRole role) throws CSMException {
		return CSMAccessController.setRole(principal, role);
	}

	public CmdResult revokeAccess(CSMPrincipal principal) throws CSMException {
		return CSMAccessController.revokeAccess(principal);
	}
	public AccessControlListResult getCurrentUsersPermissions() throws CSMException {
		return CSMAccessController.getPermissionsForCurrentUser();
	}

	public CmdResult grantPermission(CSMPrincipal principal, RMPermission[] permissions) throws CSMException {
		return CSMAccessController.grantPermissions(principal, permissions);
	}

	/*
	 * The users and their passwords are kept in the user registry the server authenticates
	 * against, their e-mail addresses in the server's property table. The directory (LDAP)
	 * settings belong to the host the server runs in, which this server has no access to.
	 */

	private static RMCmdResult registryReadOnly(String function) {
		// Builds the result for directory operations this server does not perform. The operation's
		// name is the only message argument.
		return new RMCmdResult("IWNR1962E", new String[] {function});
	}

	/**
	 * Looks up the registry afresh through JNDI on each call. A NamingException goes to the
	 * caller's catch.
	 */
	private static UserRegistry registry() throws NamingException {
		return (UserRegistry) new InitialContext().lookup("UserRegistry");
	}

	/** Adds the user to the registry and grants it the role; the user is removed again when the grant fails. */
	public RMCmdResult addUser(String userName, String password, CSMUserRole role) {
		// The administrator check runs before any registry access. A caller who fails it gets the
		// check's exception rather than a result code.
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		try {
			UserRegistry r = registry();
			// A false result from createUser gives IWNR4042E. No role is granted in that case.
			if (!r.createUser(userName, password)) {
				return new RMCmdResult("IWNR4042E", new String[] {userName});
			}
			CmdResult granted = CSMAccessController.grantRole(new CSMPrincipal(userName), role);
			if (granted.isError()) {
				// Removing the user after a failed grant keeps registry users and access grants in
				// step. If the removal throws, the catch returns IWNR4039E without the grant
				// result.
				r.removeUser(userName);
				return new RMCmdResult("IWNR4039E", new String[] {userName}, new CmdResult[] {granted});
			}
			return new RMCmdResult("IWNR4036I", new String[] {userName}, new CmdResult[] {granted});
		} catch (NamingException | CustomRegistryException | RemoteException e) {
			RMLog.log.exception(this, "addUser", e);
			return new RMCmdResult("IWNR4039E", new String[] {userName});
		}
	}

	/** Revokes the user's access and removes the user from the registry. */
	public RMCmdResult deleteUser(String userName) {
		// Access is revoked before the registry entry is removed. A failed revoke therefore leaves
		// the user in the registry, and the result carries the revoke result.
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		try {
			UserRegistry r = registry();
			CmdResult revoked = CSMAccessController.revokeAccess(new CSMPrincipal(userName));
			// a user with no access of its own (IWNR4021E) is still removed
			if (revoked.isError() && !revoked.isMessage("IWNR4021E")) {
				// Reached only for revoke errors other than IWNR4021E.
				return new RMCmdResult("IWNR4040E", new String[] {userName}, new CmdResult[] {revoked});
			}
			// A false result from removeUser is reported as IWNR4021E, the same code used for a
			// user without access.
			if (!r.removeUser(userName)) {
				return new RMCmdResult("IWNR4021E", new String[] {userName});
			}
			return new RMCmdResult("IWNR4037I", new String[] {userName});
		} catch (NamingException | CustomRegistryException | RemoteException e) {
			RMLog.log.exception(this, "deleteUser", e);
			return new RMCmdResult("IWNR4040E", new String[] {userName});
		}
	}

	/** Users change their own password; an administrator changes anyone's. */
	public CmdResult changePassword(String userName, String newPassword) {
		// The comparison with the current user's name is case-sensitive. Any other spelling of
		// one's own name needs administrator permission.
		if (!CSMAccessController.getCurrentUser().getName().equals(userName)) {
			CSMAccessController.checkPermission(AdministratorPermission.permission);
		}
		try {
			// A false result from setPassword is reported as IWNR4021E with the user name.
			if (!registry().setPassword(userName, newPassword)) {
				return new CmdResult("IWNR4021E", userName);
			}
			return new CmdResult("IWNR4038I", userName);
		} catch (NamingException | CustomRegistryException | RemoteException e) {
			RMLog.log.exception(this, "changePassword", e);
			return new CmdResult("IWNR4041E", userName);
		}
	}

	/**
	 * Keeps the e-mail address of the user, as the e-mail settings are kept, in the property
	 * user.email.&lt;user&gt;; an empty address removes it. Users set their own address, an
	 * administrator anyone's.
	 */
	public CmdResult setEmailAddress(String userName, String emailAddress) {
		RMLog.log.entry(this, "setEmailAddress", userName + " " + emailAddress);
		// Same rule as changePassword: a case-sensitive match on the current user's name skips the
		// administrator check.
		if (!CSMAccessController.getCurrentUser().getName().equals(userName)) {
			CSMAccessController.checkPermission(AdministratorPermission.permission);
		}
		// A null address is treated like an empty one. Surrounding spaces are removed before the
		// check, and the trimmed form is what gets stored.
		String address = emailAddress == null ? "" : emailAddress.trim();
		CmdResult result = new CmdResult("IWNR1946I", userName, address);
		// Only a non-empty address is validated. An invalid one gives IWNR1982E and leaves the
		// stored setting unchanged.
		if (address.length() > 0 && !EmailManager.isEmailAddress(address)) {
			result = new CmdResult("IWNR1982E", address);
		} else {
			try {
				// An empty address stores null under user.email.<user>. Any exception from the
				// store replaces the success result with IWNR1978E.
				SessionDBCmdHandler.storePropertySetting("user.email." + userName, address.length() > 0 ? address : null);
			} catch (Exception e) {
				RMLog.log.exception(this, "setEmailAddress", e);
				result = new CmdResult("IWNR1978E");
			}
		}
		RMLog.log.exit(this, "setEmailAddress", result);
		return result;
	}

	public LDAPConfigurationResult getLDAPConfiguration() {
		// Returns code IWNR1962E naming this operation, with a null configuration, without any
		// permission check.
		return new LDAPConfigurationResult("IWNR1962E", new String[] {"getLDAPConfiguration"}, null);
	}

	public CmdResult testLDAPConfiguration(LDAPConfiguration configuration, byte[] certificate) {
		// Returns the read-only result without looking at the configuration or the certificate,
		// and without any permission check.
		return registryReadOnly("testLDAPConfiguration");
	}

	public CmdResult setLDAPConfiguration(LDAPConfiguration configuration, byte[] certificate, boolean replace) {
		// The administrator check still runs first, so a caller without permission gets that
		// exception instead of the read-only result.
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		return registryReadOnly("setLDAPConfiguration");
	}

	public CmdResult removeLDAPConfiguration() {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		return registryReadOnly("removeLDAPConfiguration");
	}

	/*
	 * Dual control: a change that needs a second user's approval is held as a request. This
	 * server runs every command on its own user's authority and holds no requests.
	 */

	public DualControlEventInfo getDCRequests() {
		// Returns IWNR1973I with an empty event array, so callers can iterate the events without a
		// null check.
		DualControlEventInfo info = new DualControlEventInfo("IWNR1973I", new String[0]);
		info.setEvents(new com.ibm.csm.common.events.DualControlEvent[0]);
		return info;
	}

	public CmdResult approveDCRequest(Integer requestId) {
		// Every request ID is refused with IWNR1974E. A null ID appears in the message as "null",
		// and rejectDCRequest below does the same.
		return new CmdResult("IWNR1974E", String.valueOf(requestId));
	}

	public CmdResult rejectDCRequest(Integer requestId, String reason) {
		return new CmdResult("IWNR1974E", String.valueOf(requestId));
	}
}
