package com.ibm.storage.csm.gui.auth;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.system.HAStatusHandler;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Static helper that decides whether an HTTP session is logged in, logging it in from request
 * parameters when needed. Session state is kept only in the AUTH_TOKEN_KEY and CSM_USER
 * attributes.
 */
public final class Authenticator {

    /** CSMClient ref that is used to attempt authentication */
    private static CSMClient myClientRef = null;
    
    /** Authentication token that will be stored in the HttpSession */
    public static final String AUTH_TOKEN_KEY = "csm_authorized";
    
    /** HttpSession attribute key that stores the user's username */
    public static final String CSM_USER = "j_username";    
    
    /** Request parameter that holds the user's password */
    private static final String CSM_PASSWORD = "j_password";
    
    private static final Logger logger = LoggerFactory.getLogger("ServletLogger", Authenticator.class);
    
    /**
     * Return the CSMClient reference that is used in authenticating
     * @return CSMClient connection
     */
    private static CSMClient getClient() {
        // The client is cached on first success. While the default connection is unavailable this
        // stays null and the lookup is retried on the next call.
        if (myClientRef == null) {
            // This cast assumes getDefaultConnection only ever hands back a CSMConnectionAgent or
            // null.
            CSMConnectionAgent agent = (CSMConnectionAgent)ConnectionFactory.getDefaultConnection();
            if (agent != null) {
                myClientRef = agent.getCSMClient();
            }
        }
        return myClientRef;
    }
    
    /**
     * This method will determine if the users are already logged in.  If they are not, then it will
     * attempt to log them in with the username/password that they provided in the request.
     * @param request - HttpServletRequest
     * @param session - Http Session
     * @return AuthResult - specifying if the entry was authenticated
     */
    
    public static AuthResult checkAccess(HttpServletRequest request, HttpSession session) {
        
        // Locking on the session serialises concurrent requests of one user, so the token is never
        // read while another request is removing or setting it.
        synchronized(session) {
            // debugging
            if (!request.getMethod().equalsIgnoreCase("post")) {
                // The parameter names are logged for non-POST requests only, and only the names,
                // never the values.
                Enumeration e = request.getParameterNames();
                while (e.hasMoreElements()) {
                    logger.debug("checkAccess", "AUTH - " + e.nextElement());
                }
            }
            
            // user is trying to log in - get the username and password from the request
            String uid = request.getParameter(CSM_USER);
            String pwd = request.getParameter(CSM_PASSWORD);

            // Both values are converted before the null test below, so this conversion must pass
            // null through for the "already logged in" path to work.
            uid = EncodingUtils.asciiToUnicode(uid);
            pwd = EncodingUtils.asciiToUnicode(pwd);
            
            // first test to see whether the user is attempting to log in again or not
            if (uid == null && pwd == null) {
                // The token may be absent, TRUE or FALSE. Only TRUE counts as logged in.
                Boolean authorized = null; 
                authorized = (Boolean)session.getAttribute(Authenticator.AUTH_TOKEN_KEY);                
                // debugging...
                logger.debug("checkAccess", "AUTH - authToken = " + authorized);
                
                // is the user already logged in?
                if (authorized != null && authorized.booleanValue() == true) {
                    // When there are no credentials and no valid token, control falls through to
                    // login(null, null). That throws SecurityException and ends in the
                    // invalid-login result.
                    logger.debug("checkAccess", "AUTH - user has already been authenticated");
                    // yes, there is already an auth token set so we are logged in
                    return new AuthResult("IWNG1000I", new String [0]);
                }
            } else {
                // remove the old authorized token                    
                session.removeAttribute(AUTH_TOKEN_KEY);                    
            }
            
            // debugging
            logger.debug("checkAccess", "AUTH - username = " + uid);
            
            // so we're trying to log in
            try {
                // do actual login
                AuthenticationResult authResult = login(uid, pwd);
                
                // did the login work?
                if (authResult.getResultType() == CmdResult.INFO_RESULT) {
                    // A result type of 0 is the only value treated as success. Any other value
                    // goes to the failure branch.
                    logger.info("checkAccess", "AUTH - Authentication successful: " + 
                            MessageProvider.getMessage(authResult.getMsgKey(), authResult.getInserts(), 
                                    request.getLocale()));
                    request.changeSessionId();
                    // The token is set before the per-user connection is created. If
                    // createConnection later returns null, the session still counts as authorized.
                    session.setAttribute(AUTH_TOKEN_KEY, Boolean.TRUE);
                    // stick username into http session so we can use it later to show.
                    session.setAttribute(CSM_USER, uid);
                    // create connection object, too
                    ConnectionFactory.createConnection(uid, pwd);
                    // The HA license check runs on every successful login, after the user
                    // connection exists.
                    HAStatusHandler.checkForHALicense();

                    // The query string may be null when the request had none. It is passed through
                    // unchanged.
                    String reqParams = request.getQueryString();
                    
                    // we're authenticated, pass the original query string along
                    return new AuthResult(authResult, reqParams);
                    
                } else {
                    logger.error("checkAccess", "AUTH - Failed authentication: " + 
                            MessageProvider.getMessage(authResult.getMsgKey(), authResult.getInserts(), 
                                    request.getLocale()));
                    
                    // FALSE is stored rather than removed, so a later request without credentials
                    // also fails the TRUE check and must log in again.
                    session.setAttribute(AUTH_TOKEN_KEY, Boolean.FALSE);
                    return new AuthResult(authResult, "WelcomePage.jsp?reason=invalid");
                }
            } catch (CSMException e) {
                // A CSMException here includes the case where no default connection exists yet,
                // which login() turns into a CSMException.
                logger.error("checkAccess", "AUTH - Communication failed with server ", e);
                // not authenticated
                return new AuthResult("IWNG9998E", 
                        new String [0], "WelcomePage.jsp?reason=noContact");
            } catch (SecurityException e) {
                // Thrown by login() for a null or empty username or password.
                logger.error("checkAccess", "AUTH - username or password is null ", e);
                return new AuthResult("IWNG1001E", 
                        new String [0], "WelcomePage.jsp?reason=invalid");
            } catch (Throwable th) {
                logger.error("checkAccess", "AUTH - error occurred during authentication ", th);                
                // not authenticated - unknown error occurred
                return new AuthResult("IWNG9998E", 
                        new String [0], "WelcomePage.jsp?reason=invalid");
            } 
        }
    }
    
    /**
     * Authenticates the credentials through the shared default client, not through a per-user
     * connection.
     */
    private static AuthenticationResult login(String username, String password)
    throws SecurityException, CSMException {
        // An empty string is rejected the same way as null, so blank form fields never reach the
        // server.
        if (username == null || username.equals(""))
            throw new SecurityException("Username cannot be null or empty string");
        if (password == null || password.equals(""))
            throw new SecurityException("Password cannot be null or empty string");
        
        AuthenticationResult retval = null;

        try {
            // getClient() returns null when the default connection could not be built. The
            // resulting NullPointerException is caught below.
            retval = getClient().authenticateUser(username, password);
        } catch (CSMException ce) {
            throw ce;
        } catch (NullPointerException npe) {
            // Rethrown as CSMException so that checkAccess reports it as "noContact" rather than
            // as an unknown error.
            throw new CSMException("Not yet connected to server??: " + npe.getMessage());
        }   
        return retval;
    }

    /**
     * Logout only drops the token. The CSM_USER attribute and the per-user connection in
     * ConnectionFactory are left in place.
     */
    public static AuthResult logout(HttpServletRequest request, HttpSession session) {
        
        logger.debug("logout", "Logging out user " + session.getAttribute(CSM_USER));
        
        // removing the authorized token indicates that they are not logged in
        session.removeAttribute(AUTH_TOKEN_KEY);
        
        return new AuthResult("IWNG1002I", 
                new String [0], "WelcomePage.jsp?reason=loggedOut");
    }    
}
