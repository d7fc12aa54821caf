package com.ibm.storage.ess.ni.security.authentication;

import com.ibm.storage.ess.ni.security.NIClientAuthenticator;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

/**
 This class is more or less just a dummy implementation that assumes everyone
 can be and is validated.  No error checking of any kind is performed within
 this class.
 */
public class NIDefaultClientAuthenticator implements NIClientAuthenticator
{

    /**
     This method always returns the successful authentication code and
     assumes the AuthenticationInfo objects passed to it are valid.
     
     @param authInfo  never used
     @return always the code indicating authentication was successful
    */
    public int isAuthenticated(NIAuthenticationInfo authInfo)
    {
        // The same constant is returned on every call, even for a null authInfo, because the
        // argument is never read.
        return 7;
    }

}
