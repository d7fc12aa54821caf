/*
 * Query result that holds a Vector of logical paths, plus the validity flag and error code kept by
 * NICSQueryResultImpl. Paths are added one at a time with addPath and read back through
 * getLogicalPPRCPaths.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPath;
import com.ibm.storage.ess.ni.application.results.NILogicalPathQueryResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Vector;

public class NILogicalPathQueryResultImpl extends NICSQueryResultImpl
implements NILogicalPathQueryResult,Serializable {
  private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCMasterInfoImpl.class);
  private static final long serialVersionUID = 1;
  
  public NILogicalPathQueryResultImpl() {
    // The default result is invalid, with error code 0xFF and an empty path list.
    this(false,0xFF);
  }

  public NILogicalPathQueryResultImpl(boolean validity, int errorcode) {
    this(new Vector(), validity, errorcode);
  }

  public NILogicalPathQueryResultImpl(Vector list, boolean validity, int errorcode) {
    super(validity, errorcode);
    // Stores the caller's Vector itself, so later changes to it by either side are shared.
    this.list = list;
  }

  public Vector getLogicalPPRCPaths() {
    // The list is cast back to Vector, which each constructor here stores.
    return (Vector)list;
  }
  
  public void addPath(NILogicalPPRCPath path) {
    list.add(path);
  }
  
  public String toString() {
    NILogicalPPRCPath path = null;
    try {
      StringBuffer dtb = new StringBuffer();
      dtb.append("Logical Path Query Result: \n");
      dtb.append(super.toString() + "\n");
      Vector v = getLogicalPPRCPaths();
      for (int i = 0; i < v.size(); i++) {
        path = (NILogicalPPRCPath)v.elementAt(i);
        // Entries are appended back to back with no separator, each through the path's own
        // toString.
        dtb.append("Path["+i+"]: " + path);
      }
      return dtb.toString();
    } catch (Exception e) { logger.throwable(e); }
    return "ERROR";
  }

}
