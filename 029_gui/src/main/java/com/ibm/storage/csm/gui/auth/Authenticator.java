package com.ibm.storage.csm.gui.auth;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.AuthenticationResult;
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

public final class Authenticator {

    /**
     * Cached after the first successful lookup. It stays null while no default connection exists,
     * so each call retries until one appears.
     */
    private static CSMClient myClientRef = null;
    
    //	Authentication token stored in session so we know whether the user is logged on or not.
    public static final String AUTH_TOKEN_KEY = "csm_authorized";
    
    //	Identifies the key in session that holds the user name.
    public static final String CSM_USER = "j_username";
    private static final String CSM_PASSWORD = "j_password";

    private static final Logger logger = LoggerFactory.getLogger("ServletLogger", Authenticator.class);


    /**
     * Returns null when no default connection is available yet. login() turns the resulting
     * NullPointerException into a CSMException.
     */
    private static CSMClient getClient() {

        if (myClientRef == null) {
            
        	CSMConnectionAgent  clientAgent =  (CSMConnectionAgent) ConnectionFactory.getDefaultConnection();
        	
        	if (clientAgent != null) {
        		myClientRef = clientAgent.getCSMClient();
        	}
        }
        
        return myClientRef;
    }

    /**
     * Check the user's access to the system.
     * @param req the HttpServletRequest for the current request.
     * @param session the HttpSession for the current request.
     * @return an AuthResult representing the state of the user's access to the system.
     */
    public static AuthResult checkAccess(HttpServletRequest req, HttpSession session) {
        //	Obtain a lock on the session so that another thread does not
        //	attempt to see if the user has been authenticated while the 
        //	current thread is attempting to re-authenticate the user.
        synchronized(session) {
            
            // Only parameter names are logged, never values, and only for non-POST requests.
            if (!req.getMethod().equalsIgnoreCase("post")) {
                Enumeration e = req.getParameterNames();
                while (e.hasMoreElements()) {
                    logger.debug("checkAccess", "AUTH - "+e.nextElement());
                }
            }
            String username = EncodingUtils.asciiToUnicode(req.getParameter(CSM_USER));
            String password = EncodingUtils.asciiToUnicode(req.getParameter(CSM_PASSWORD));
             
            // A stored token is consulted only when neither credential is present. If the token is
            // missing or FALSE, the code falls through to login(null, null), which throws
            // SecurityException and ends in IWNG1001E.
            if (username == null && password == null) {
                Boolean authToken = (Boolean) session.getAttribute(AUTH_TOKEN_KEY);
                logger.debug("checkAccess", "AUTH - authToken = "+authToken);
                if (authToken != null && authToken == true) {
                    // user has already been authenticated and session is valid - return authorized
                    logger.debug("checkAccess", "AUTH - user has already been authenticated");
                    return new AuthResult("IWNG1000I", new String[]{});
                }
            } else {
                //	If we received username or password in the request, 
                //	remove any existing authentication information from
                //	client information and proceed to re-authenticate.
                session.removeAttribute(AUTH_TOKEN_KEY);
            }
            logger.debug("checkAccess", "AUTH - username = "+username);
            try {
                AuthenticationResult result = login(username, password);
                // A result type of 0 means success; any other value is treated as a failed login.
                if (result.getResultType() == 0) {
                    logger.info("checkAccess", 
                            "AUTH - Authentication successful: " + 
                            MessageProvider.getMessage(result.getMsgKey(), result.getInserts(),req.getLocale()));

                    // The session id is changed before the token is stored. The same session
                    // object keeps the attributes set below under the new id.
                    req.changeSessionId();
                    session.setAttribute(AUTH_TOKEN_KEY, Boolean.TRUE);
                    session.setAttribute(CSM_USER, username);
                    
                    //	Create the client connection to CSM Server.
                    ConnectionFactory.createConnection(username, password);

                    //	Do HA check here
                    HAStatusHandler.checkForHALicense();
                    
                    String queryString = req.getQueryString();
                    return new AuthResult(result, queryString);
                }

                logger.error("checkAccess", "AUTH - Failed authentication: " + 
                    MessageProvider.getMessage(result.getMsgKey(), result.getInserts(),req.getLocale()));
                // Storing FALSE means a later request without credentials is not treated as
                // authorized.
                session.setAttribute(AUTH_TOKEN_KEY, Boolean.FALSE);
                return new AuthResult(result, "WelcomePage.jsp?reason=invalid");

            } catch (CSMException ex) {
                logger.error("checkAccess", "AUTH - Communication failed with server ", ex);
                return new AuthResult("IWNG9998E", new String[]{}, "WelcomePage.jsp?reason=noContact");

            } catch (SecurityException ex) {
                logger.error("checkAccess", "AUTH - username or password is null ", ex);
                return new AuthResult("IWNG1001E", new String[]{},"WelcomePage.jsp?reason=invalid");

            } catch (Throwable t) {
                logger.error("checkAccess", "AUTH - error occurred during authentication ", t);
                return new AuthResult("IWNG9998E", new String[]{}, "WelcomePage.jsp?reason=invalid");

            }
        }
    }

    /**
     * Login user
     * @return AuthenticationResult
     * @throws SecurityException if the username or password is null or empty.
     * @throws CSMException if we can't connect to CSM Server using the specified username/password.
     */
    private static AuthenticationResult login(String username, String password) throws SecurityException, CSMException{
        
        if (username == null || username.equals("")) {
            throw new SecurityException("Username cannot be null or empty string");
        } 
        
        if (password == null || password.equals("")) {
            throw new SecurityException("Password cannot be null or empty string");
        } 
        
        try {
            AuthenticationResult  authResults = 
            	getClient().authenticateUser(username, password);
            
            return authResults;
        } catch (CSMException e) {
        	throw e;
           
        } catch (NullPointerException npe) {
        	//	Happens when no client connection is available yet.
            throw new CSMException("Not yet connected to server??: "+npe.getMessage());
        }
    }


    /**
     * Logout the current user.
     * NOTE: does not logout from CSM Server, logs out of app server only.
     */
    public static AuthResult logout(HttpServletRequest request, HttpSession session) {
        // Only the token is removed. The user name stays in the session until it is replaced or
        // the session ends.
        logger.debug("logout", "Logging out user "+session.getAttribute(CSM_USER));
        session.removeAttribute(AUTH_TOKEN_KEY);
        return new AuthResult("IWNG1002I", new String[]{}, "WelcomePage.jsp?reason=loggedOut");
    }

}// end Authenticator
