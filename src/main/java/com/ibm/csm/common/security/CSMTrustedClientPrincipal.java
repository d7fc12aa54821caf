package com.ibm.csm.common.security;

import java.io.Serializable;

/**
 * The trusted client principal class.
 */
public class CSMTrustedClientPrincipal extends CSMPrincipal implements Serializable
{
  /**
   * Identifies the version of this class in the case it is serialized.
   */
  private static final long serialVersionUID = 2L;

  /**
   * Constructor that initializes the name of the trusted client.
   * @param name The host name.
   */
  public CSMTrustedClientPrincipal(String name)
  {
    super(name);
  }

  /**
   * @see com.ibm.csm.common.security.CSMPrincipal#getType()
   */
  public int getType()
  {
    // Type 2 distinguishes trusted client principals from group principals, which report 1.
    return 2;
  }
}
