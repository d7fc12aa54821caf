package com.ibm.csm.common.iface.hw.svc;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;

/**
 * Queries against SVC systems. This mirrors the ESS IQuery, but identifies volumes and paths with
 * SVC identification objects.
 */
public interface IQuery {

  /**
   * <code>queryHardwareMapping</code> Queries all SVC server.
   * 
   * @return SVCServerConfigResults
   * @throws CSMException
   *           if unsuccessful
   */
  public SVCServerConfigResults queryHardwareMapping() throws CSMException;

  /**
   * <code>queryHardwareMapping</code> Queries all SVC server.
   * 
   * @param arrival
   *          if we should wait for the arrival of the configuration before
   *          returning
   * @return SVCServerConfigResults
   * @throws CSMException
   *           if unsuccessful
   */
  public SVCServerConfigResults queryHardwareMapping(boolean arrival) throws CSMException;

  /**
   * <code>queryRelationships</code> Queries relationships.
   * 
   * @param sourceVolumes
   *          Source Volumes
   * @param targetVolumes
   *          Target Volumes
   * @return RelationshipResult
   * @throws CSMException
   *           if unsuccessful
   */
  public RelationshipResult queryRelationships(SVCVolumeIdentification[] sourceVolumes,
                                               SVCVolumeIdentification[] targetVolumes)
                                                                                       throws CSMException;

  /**
   * <code>queryPaths</code> Queries SVC paths.
   * 
   * @param pathIdentification
   *          Table of SVCPathIdentification objects for which to retrieve path
   *          information for
   * @return SVCPathQueryResult
   * @throws CSMException
   *           if unsuccessful
   */
  public SVCPathQueryResult queryPaths(SVCPathIdentification[] pathIdentification)
                                                                                  throws CSMException;
}
