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

/**
 * Implements checkAccess() and logout() methods used for user authentication.
 *
 */
public final class Authenticator {

    private static CSMClient myClientRef = null;
    public static final String AUTH_TOKEN_KEY = "csm_authorized";
    public static final String CSM_USER = "j_username";
    private static final String CSM_PASSWORD = "j_password";

    private static final Logger logger = LoggerFactory.getLogger("ServletLogger", Authenticator.class);

    /**
     * Caches the client on first use. While no default connection exists the field stays null, so
     * later calls try again, and this may return null.
     */
    private static CSMClient getClient() {

        if (myClientRef == null) {

            CSMConnectionAgent conn = (CSMConnectionAgent) ConnectionFactory.getDefaultConnection();

            if (conn != null) {

                myClientRef = conn.getCSMClient();
            }
        }

        return myClientRef;
    }

    /**
     * Public interface called to provide a username and password and authenticate the user.
     * We use the active session to make sure only one authentication will occur at any given point in time.
     * Also note that the password is used only during the authentication attempt - It is not stored.
     *
     * @param request  the HttpServletRequest object for the current HTTP session
     * @param session  the HttpSession object for the current HTTP session
     * @return AuthResult
     *         object that can be used to notify the client of the result of the authentication attempt
     */
    public static AuthResult checkAccess(HttpServletRequest request, HttpSession session) {

        // Locking on the session object makes concurrent checkAccess calls for the same session
        // run one at a time, so removing, checking and setting the token cannot interleave.
        synchronized (session) {

            // A request that is not a POST is still authenticated. Only parameter names are logged
            // here, never their values, so the password does not reach the log.
            if (!request.getMethod().equalsIgnoreCase("post")) {
                // then we have a problem!

                Enumeration params = request.getParameterNames();

                while (params.hasMoreElements()) {

                    logger.debug("checkAccess", "AUTH - " + params.nextElement());
                }
            }

            String username = EncodingUtils.asciiToUnicode(request.getParameter(CSM_USER));
            String password = EncodingUtils.asciiToUnicode(request.getParameter(CSM_PASSWORD));

            // With neither credential sent, a session already holding a TRUE token returns
            // IWNG1000I at once. Otherwise it falls through to login, which throws
            // SecurityException on the null username and yields IWNG1001E.
            if ((username == null) && (password == null)) {

                Boolean authToken = (Boolean) session.getAttribute(AUTH_TOKEN_KEY);

                logger.debug("checkAccess", "AUTH - authToken = " + authToken);

                if ((authToken != null) && (authToken)) {

                    logger.debug("checkAccess", "AUTH - user has already been authenticated");

                    return new AuthResult("IWNG1000I", new String[]{});
                }
            } else {

                // Any credential submission clears the old token first, so a failed re-login
                // leaves the session unauthenticated.
                session.removeAttribute(AUTH_TOKEN_KEY);
            }

            logger.debug("checkAccess", "AUTH - username = " + username);

            try {

                AuthenticationResult authResult = login(username, password);

                // Result type 0 is treated as success; any other value is a failed login.
                if (authResult.getResultType() == 0) {

                    logger.info("checkAccess", "AUTH - Authentication successful: " + MessageProvider.getMessage(
                            authResult.getMsgKey(), authResult.getInserts(),
                            request.getLocale()));

                    // The session id changes before the token is set, so the authenticated state
                    // is never tied to the id used before login. The attributes move with the
                    // session.
                    request.changeSessionId();

                    session.setAttribute(AUTH_TOKEN_KEY, Boolean.TRUE);
                    session.setAttribute(CSM_USER, username);

                    // This is the only place the password goes beyond login(); it is not put in
                    // the session.
                    ConnectionFactory.createConnection(username, password);

                    HAStatusHandler.checkForHALicense();

                    // The original query string is handed back as the follow-on target and may be
                    // null.
                    String orig = request.getQueryString();

                    return new AuthResult(authResult, orig);

                } else {

                    logger.error("checkAccess", "AUTH - Failed authentication: "
                            + MessageProvider.getMessage(
                            authResult.getMsgKey(),
                            authResult.getInserts(),
                            request.getLocale()));

                    // Stored as FALSE rather than removed, so the session shows an explicit failed
                    // attempt.
                    session.setAttribute(AUTH_TOKEN_KEY, Boolean.FALSE);
                    return new AuthResult(authResult, "WelcomePage.jsp?reason=invalid");
                }

            } catch (CSMException e) {

                // CSMException, including a missing client mapped in login(), is reported as
                // "noContact" instead of "invalid".
                logger.error("checkAccess", "AUTH - Communication failed with server ", e);
                return new AuthResult("IWNG9998E", new String[]{}, "WelcomePage.jsp?reason=noContact");

            } catch (SecurityException e) {

                logger.error("checkAccess", "AUTH - username or password is null ", e);
                return new AuthResult("IWNG1001E", new String[]{},
                        "WelcomePage.jsp?reason=invalid");

            } catch (Throwable e) {

                logger.error("checkAccess", "AUTH - error occurred during authentication ", e);
                return new AuthResult("IWNG9998E", new String[]{},
                        "WelcomePage.jsp?reason=invalid");
            }
        }
    }

    /**
     * Handles the actual authentication attempt with our server.
     * If the server cannot be reached, a CSMException is thrown.
     *
     * @param username  the username used for the authentication attempt
     * @param password  the password used for the authentication attempt. This variable is not stored
     * @return  AuthenticationResult
     *         object that captures the result of the authentication attempt
     */
    private static AuthenticationResult login(String username, String password)
            throws SecurityException, CSMException {

        AuthenticationResult authResult = null;

        // check that the username and password were entered

        if ((username == null) || (username.equals(""))) {
            // An empty string is rejected the same way as null; checkAccess maps this to
            // IWNG1001E.
            throw new SecurityException("Username cannot be null or empty string");
        }

        if ((password == null) || (password.equals(""))) {
            throw new SecurityException("Password cannot be null or empty string");
        }

        // try and authenticate the user...

        try {

            authResult = getClient().authenticateUser(username, password);

        } catch (CSMException e) {

            throw e;

        } catch (NullPointerException e) {

            // A null client from getClient() surfaces here as an NPE and is turned into a
            // CSMException, so it counts as a communication failure.
            throw new CSMException("Not yet connected to server??: " + e.getMessage());
        }

        return authResult;
    }

    /**
     * Public interface called to logout a user.
     *
     * @param request  the HttpServletRequest object for the current HTTP session
     * @param session  the HttpSession object for the current HTTP session
     * @return AuthResult object that can be used to notify the client of the result of the logoff attempt
     */
    public static AuthResult logout(HttpServletRequest request, HttpSession session) {

        logger.debug("logout", "Logging out user " + session.getAttribute(CSM_USER));

        // Only the token is removed. The stored user name and the session itself are kept.
        session.removeAttribute(AUTH_TOKEN_KEY);

        return new AuthResult("IWNG1002I", new String[]{},
                "WelcomePage.jsp?reason=loggedOut");
    }
}
