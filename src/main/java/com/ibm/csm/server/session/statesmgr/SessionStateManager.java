/*
 * Declares two operations for implementers: a query returning an integer status, and a method
 * taking a Relationship and a PairLocal.
 */
package com.ibm.csm.server.session.statesmgr;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.server.db.objects.PairLocal;

public interface SessionStateManager {

  public int getStatus();

  public void changePairState(Relationship relationship, PairLocal pair);
}
