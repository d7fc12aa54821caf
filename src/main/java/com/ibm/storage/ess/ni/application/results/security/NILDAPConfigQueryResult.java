/*
 * Declares a security result that returns its LDAP settings as an NILDAPConfiguration.
 */
package com.ibm.storage.ess.ni.application.results.security;

import com.ibm.storage.ess.ni.security.common.NILDAPConfiguration;

public abstract interface NILDAPConfigQueryResult
  extends NISecurityResult
{
  public abstract NILDAPConfiguration getLDAPConfig();
}
