/* Stand-in for the app-server security API (com.ibm.websphere.security): the credential the app server puts in a
 * logged-in subject. */
package com.ibm.websphere.security.cred;

import com.ibm.websphere.security.auth.CredentialDestroyedException;
import java.util.ArrayList;

public interface WSCredential {
    ArrayList getGroupIds() throws CredentialDestroyedException;

    ArrayList getRoles() throws CredentialDestroyedException;
}
