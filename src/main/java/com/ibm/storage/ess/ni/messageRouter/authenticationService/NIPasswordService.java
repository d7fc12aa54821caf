package com.ibm.storage.ess.ni.messageRouter.authenticationService;

import com.ibm.storage.ess.ni.security.common.NIPasswordRules;

/**
 * Checks the password of a storage plex, which secures the connections between its nodes.
 */
public class NIPasswordService
{
    private NIPasswordService()
    {
    }

    /**
     * A plex password has the length of a user password and only letters, digits and the symbols
     * a user password may hold.
     */
    public static boolean isPasswordFormatValid(String password)
    {
        // Null is rejected, and both length bounds are inclusive.
        if (password == null || password.length() < NIPasswordRules.MINIMUM_PASSWORD_LENGTH
                || password.length() > NIPasswordRules.MAXIMUM_PASSWORD_LENGTH)
        {
            return false;
        }
        for (int i = 0; i < password.length(); i++)
        {
            char c = password.charAt(i);
            // Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII, so
            // 'é' passes.
            if (!Character.isLetterOrDigit(c) && !NIPasswordRules.isAllowedSymbol(c))
            {
                return false;
            }
        }
        return true;
    }
}
