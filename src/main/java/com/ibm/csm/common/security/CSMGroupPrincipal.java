package com.ibm.csm.common.security;

import java.io.Serializable;

/**
 * The user group principal class.
 */
public class CSMGroupPrincipal extends CSMPrincipal implements Serializable
{
  /**
   * Identifies the version of this class in the case it is serialized.
   */
  private static final long serialVersionUID = 2L;

  /**
   * Constructor that initializes the name of the user group.
   * @param name The group name.
   */
  public CSMGroupPrincipal(String name)
  {
    super(name);
  }

  /**
   * @see com.ibm.csm.common.security.CSMPrincipal#getType()
   */
  public int getType()
  {
    // Type 1 distinguishes group principals from other principal kinds, such as trusted clients,
    // which report 2.
    return 1;
  }

  /**
   * Returns a string representation of this object.
   * @return String representation of this object
   */
  public String toString()
  {
    // Only the group name is shown; unlike other principals, no type is printed.
    StringBuffer buffer = new StringBuffer();
    
    // Princpal name
    buffer.append("GroupName = ").append(getName());
    
    return buffer.toString();
  }
}
