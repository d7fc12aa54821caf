/*
 * Contract for checking NIAuthenticationInfo, where the int result is one of the named codes
 * declared here and success is 7, not 0.
 */
package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

public interface NIClientAuthenticator {
		public static final int WRONG_PASSWORD = 0x00000001;
		public static final int ACCOUNT_DOES_NOT_EXIST = 0x00000002;
		public static final int ACCOUNT_LOCKED = 0x00000003;
		public static final int DATABASE_NOT_ACCESIBLE = 0x00000004;
		public static final int INVALID_PARMS = 0x00000005;
		public static final int SUCCESSFUL = 0x00000007;
		public int isAuthenticated(NIAuthenticationInfo info);
}
