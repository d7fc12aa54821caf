package com.ibm.csm.common.security;

import com.ibm.csm.common.results.CmdResult;

import java.util.Date;
import java.util.List;

/**
 * Command result object for querying active users.
 *
 */
public class UserListResult extends CmdResult 
{
  /**
   * User names
   */
  private List names = null;
  
  /**
   * Constructor
   *
   */
  public UserListResult()
  {
  }

  /**
   * Constructor
   * 
   * @param messageKey
   * @param messageArgs
   */
  public UserListResult(String messageKey, String[] messageArgs)
  {
    super(messageKey, messageArgs);
  }

  /**
   * 
   * @param messageKey
   * @param messageArgs
   * @param timeStamp
   */
  public UserListResult(String messageKey, String[] messageArgs, Date timeStamp)
  {
    super(messageKey, messageArgs, timeStamp);
  }

  /**
   * Constructor 
   * 
   * @param messageKey
   * @param messageArgs
   * @param usernames
   */
  public UserListResult(String messageKey, String[] messageArgs, List usernames)
  {
    this(messageKey, messageArgs);
    this.setNames(usernames);
  }
  
  /**
   * Set the active usernames
   * 
   * @param usernames Field to set.
   */
  public void setNames(List usernames) {
     // The list is stored as given, not copied, so later changes by the caller are visible through
     // getNames.
     this.names = usernames;
  }

  /**
   * Return the active usernames
   * 
   * @return Returns the names field.
   */
  public List getNames() 
  {
    // Returns null when no names were set, for example after the no-argument constructor.
    return this.names;
  }
}
