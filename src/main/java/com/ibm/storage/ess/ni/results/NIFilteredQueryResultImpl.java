package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIFilteredQueryResult;

import java.util.List;

/**
 * Result of a filtered query for existing resources.
 */
public class NIFilteredQueryResultImpl extends NIResultImpl implements NIFilteredQueryResult
{

  /**
   * Serializable ID.
   * @ibm-private
   */
  private static final long serialVersionUID = 1L;

  /**
   * A list of NIResourceIDs that matched the specified query criteria
   */
  protected List idList;

  /**
   * Create a filtered ID list result object
   * 
   * @param valid Transaction finished with success or failure. <b>true</b> success
   * @param ts Time at which the operation was completed [ns]
   * @param idList List of NIResourceIDs returned on this filtered result
   * @exception none 
   * @ibm-private
   */
  public NIFilteredQueryResultImpl(boolean valid, long ts, List idList)
  {
    // The list is stored by reference and not copied, so later changes to the caller's list are
    // visible through getResourceIDs.
    super(valid, ts);
    this.idList = idList;
  }

  /**
   * Get the list of IDs that matched the specified query criteria.
   * 
   * @return List a list of zero or more NIResourceIDs
   * 
   * @ibm-api
   */
  public List getResourceIDs()
  {
    // This returns the list as given, which may be null if the constructor received null.
    return idList;
  }
}
