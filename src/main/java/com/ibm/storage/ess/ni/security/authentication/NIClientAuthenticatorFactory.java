/*
 * Maps an integer mode to a client authenticator. Mode 0 gives NIDefaultClientAuthenticator, which
 * accepts any credentials, and mode 1 gives NISecureClientAuthenticator, which checks the security
 * database. Any other value is logged as an error and yields null, so callers must check the
 * result.
 */
package com.ibm.storage.ess.ni.security.authentication;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.NIClientAuthenticator;

public class NIClientAuthenticatorFactory 
{
    private static final Logger logger = NILoggerFactory.getLogger(NIClientAuthenticatorFactory.class);
    public static final int DEFAULT = 0;
    public static final int SECURITY_REPOSITORY = 1;
    
    /**
     * Don't use the constructor.
     */
    private NIClientAuthenticatorFactory()
    {
    }

    
    /**
     * @param codeMode use constants available from this class
     * @return the authenticator object, or null on error
     */
    public static NIClientAuthenticator createClientAuthenticator(int codeMode)
    {
        NIClientAuthenticator authenticator = null;
        switch (codeMode)
        {
            case DEFAULT:
                logger.debug_general("NIDefaultClientAuthenticator returned");
                // This warning is logged on every call in this mode, because the returned
                // authenticator reports success for any input.
                logger.warning("NIDefaultClientAuthenticator being used.  No user name/password checking enabled with NIDefaultClientAuthenticator.");
                authenticator = new NIDefaultClientAuthenticator();
                break;
                
            case SECURITY_REPOSITORY:
                authenticator = new NISecureClientAuthenticator();
                break;
        
            default:
                logger.error(new StringBuffer("Invalid client authenticator description: ").append(codeMode).toString());
                authenticator = null;
        }
        
        return authenticator;
    }
}
