package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;

/**
 * NIOlcLogicalConfigurationService is a query service. It provides query access to the
 * configured array site, array, rank, extent pool, logical subsystem, volume, and address group
 * definitions.
 *
 * <p>Depending on the query submitted, the query service returns one or more arrays, ranks, extent
 * pools, logical subsystems, volumes, or address groups matching the query criteria.
 *
 * @see NIEscrow
 */
public final class NIOlcLogicalConfigurationService
    implements NILogicalConfigurationService {

  /**
   * This is the shared NIOlcCommon instance. It builds query results for success and failure,
   * while database helpers are obtained through the static NIOlcCommon.getDatabaseHelper.
   */
  private static final NIOlcCommon c = NIOlcCommon.c;

  /**
   * Queries the configuration for array sites matching the array site IDs. The database of the ESS
   * of the first ID is queried.
   *
   * @param arraySiteIDs Array of the identifiers of the array sites to query.
   * @return The query result holding the array sites found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   */
  public NIConfigQueryResult getArraySites(final NIArraySiteID[] arraySiteIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    // Entry and exit tracing use the literal class and method names. Keep them in step if a method
    // is renamed, so traces still pair up.
    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getArraySites");

    // The escrow is created before the database helper is requested, so that both the failure path
    // and the success path can complete through the same escrow.
    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(arraySiteIDs[0].getESS());
    // A null helper means no database is available for this ESS. The query completes as a failure
    // through the escrow with the fixed code rather than throwing. No helper exists on this path,
    // so release is not called.
    if (schemaHelper == null) {
      // This failure code is the same in every query method of this class. If it is changed,
      // change it everywhere so callers see one consistent value.
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // The schema helper's result is cast to ArrayList. Any other list type returned would raise
    // ClassCastException here, before the helper is released.
    final ArrayList<?> arraySites = (ArrayList<?>) schemaHelper.getArraySitesByID(arraySiteIDs);

    // The exit trace is written before the helper is released and the result is handed back.
    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getArraySites");
    // The helper is released only after its result list is in hand. The result is then passed to
    // handleQuery, which no longer needs the helper.
    schemaHelper.release();
    // handleQuery wraps the list, which may be empty, into the escrow's query result. An empty
    // list is a successful query with no matches, not a failure.
    return c.handleQuery(arraySites, iouEscrow);
  }

  /**
   * Queries the configuration for arrays of the ESS.
   *
   * @param allESSIDs the identifier of the ESS whose arrays are to be queried.
   * @return The query result holding the arrays found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getArrays(final NIESSID allESSIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getArrays");
    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // The ESS ID itself chooses the database, so no array indexing is involved here.
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allESSIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // All arrays of the ESS are returned. An ESS with no arrays yields an empty result, not a
    // failure.
    final ArrayList<?> arrays = (ArrayList<?>) schemaHelper.getArraysByESS(allESSIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getArrays");
    schemaHelper.release();
    return c.handleQuery(arrays, iouEscrow);
  }

  /**
   * Queries the configuration for arrays matching the array IDs. The database of the ESS of the
   * first ID is queried.
   *
   * @param allArrayIDs Array of the identifiers of the arrays to be queried.
   * @return The query result holding the arrays found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getArrays(final NIArrayID[] allArrayIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getArrays");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allArrayIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> arrays = (ArrayList<?>) schemaHelper.getArraysByID(allArrayIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getArrays");
    schemaHelper.release();
    return c.handleQuery(arrays, iouEscrow);
  }

  /**
   * Queries the configuration for ranks of the ESS.
   *
   * @param essID the identifier of the ESS whose ranks are to be queried.
   * @return The query result holding the ranks found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getRanks(final NIESSID essID)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getRanks");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // The ESS ID chooses the database directly.
    final NIOlcDatabaseSchemaHelper schemaHelper = NIOlcCommon.getDatabaseHelper(essID);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> ranks = (ArrayList<?>) schemaHelper.getRanksByESS(essID);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getRanks");
    schemaHelper.release();
    return c.handleQuery(ranks, iouEscrow);
  }

  /**
   * Queries the configuration for ranks matching the rank IDs. The database of the ESS of the
   * first ID is queried.
   *
   * @param allRankIDs Array of the identifiers of the ranks to be queried.
   * @return The query result holding the ranks found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getRanks(final NIRankID[] allRankIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getRanks");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allRankIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> ranks = (ArrayList<?>) schemaHelper.getRanksByID(allRankIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getRanks");
    schemaHelper.release();
    return c.handleQuery(ranks, iouEscrow);
  }

  /**
   * Queries the configuration for extent pools of the ESS.
   *
   * @param allEssIDs the identifier of the ESS whose extent pools are to be queried.
   * @return The query result holding the extent pools found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getExtentPools(final NIESSID allEssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getExtentPools");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // All extent pools of the ESS are returned. None configured yields an empty result.
    final ArrayList<?> extentPools = (ArrayList<?>) schemaHelper.getExtentPoolsByESS(allEssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getExtentPools");
    schemaHelper.release();
    return c.handleQuery(extentPools, iouEscrow);
  }

  /**
   * Queries the configuration for extent pools matching the extent pool IDs. The database of the
   * ESS of the first ID is queried.
   *
   * @param allExtentPoolIDs Array of the identifiers of the extent pools to be queried.
   * @return The query result holding the extent pools found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getExtentPools(final NIExtentPoolID[] allExtentPoolIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getExtentPools");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allExtentPoolIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> extentPools = (ArrayList<?>) schemaHelper.getExtentPoolsByID(allExtentPoolIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getExtentPools");
    schemaHelper.release();
    return c.handleQuery(extentPools, iouEscrow);
  }

  /**
   * Queries the configuration for volumes of the ESS.
   *
   * @param allEssIDs the identifier of the ESS whose volumes are to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NIESSID allEssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumes");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // All volumes of the ESS are returned, with no device-type filtering, unlike the two-argument
    // overload.
    final ArrayList<?> volumes = (ArrayList<?>) schemaHelper.getVolumesByESS(allEssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumes");
    schemaHelper.release();
    return c.handleQuery(volumes, iouEscrow);
  }

  /**
   * Queries the configuration for volumes of the ESS that match the device type.
   *
   * @param allEssIDs the identifier of the ESS whose volumes are to be queried.
   * @param deviceType The type of the device to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NIESSID allEssIDs, final NIDeviceType deviceType)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumes");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // Filtering by device type is done by the schema helper, not in this class.
    final ArrayList<?> volumes =
        (ArrayList<?>) schemaHelper.getVolumesByESSDevice(allEssIDs, deviceType);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumes");
    schemaHelper.release();

    return c.handleQuery(volumes, iouEscrow);
  }

  /**
   * Queries the configuration for volumes of the logical subsystem.
   *
   * @param allLssIDs the identifier of the logical subsystem whose volumes are to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NILSSID allLssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumes");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allLssIDs.getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> volumes =
        (ArrayList<?>) schemaHelper.getVolumesByLSS(allLssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumes");
    schemaHelper.release();

    return c.handleQuery(volumes, iouEscrow);
  }

  /**
   * Queries the configuration for volumes of the logical subsystem. The device type is not used
   * for filtering; all volumes of the logical subsystem are returned.
   *
   * @param allLssIDs the identifier of the logical subsystem whose volumes are to be queried.
   * @param deviceType The type of the device to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NILSSID allLssIDs, final NIDeviceType deviceType)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {
    // The device type is deliberately ignored here. Every volume of the logical subsystem is
    // returned, exactly as getVolumes(NILSSID) does, so both overloads must stay in step.
    return getVolumes(allLssIDs);
  }

  /**
   * Queries the configuration for volumes matching the volume IDs. The database of the ESS of the
   * first ID is queried; an empty result is returned when no IDs are given.
   *
   * @param allVolumeIDs Array of the identifiers of the volumes to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NIVolumeID[] allVolumeIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumes");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final ArrayList<?> volumes;
    // Null and zero-length arrays are the only inputs that skip the database. Both produce an
    // empty result through handleQuery, not a failed query, and no helper is acquired, so there is
    // nothing to release.
    if (allVolumeIDs != null && allVolumeIDs.length > 0) {
      final NIOlcDatabaseSchemaHelper schemaHelper =
          NIOlcCommon.getDatabaseHelper(allVolumeIDs[0].getLSS().getESS());
      if (schemaHelper == null) {
        return (c.handleFailedQuery(-1099689979L, iouEscrow));
      }
      volumes = (ArrayList<?>) schemaHelper.getVolumesByID(allVolumeIDs);
      // The helper is released only inside this branch, since the empty branch never acquired one.
      schemaHelper.release();
    } else {
      // A zero-capacity list is enough because nothing is ever added to it. It keeps the hand-off
      // to handleQuery identical for both branches.
      volumes = new ArrayList<Object>(0);
    }

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumes");
    return c.handleQuery(volumes, iouEscrow);
  }

  /**
   * Queries the configuration for logical subsystems of the ESS.
   *
   * @param allEssIDs the identifier of the ESS whose logical subsystems are to be queried.
   * @return The query result holding the logical subsystems found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getLogicalSubsystems(final NIESSID allEssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getLogicalSubsystems");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // All logical subsystems of the ESS are returned, with no device-type filtering.
    final ArrayList<?> lss =
        (ArrayList<?>) schemaHelper.getLogicalSubsystemsByESS(allEssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getLogicalSubsystems");

    schemaHelper.release();

    return c.handleQuery(lss, iouEscrow);
  }

  /**
   * Queries the configuration for logical subsystems of the ESS that match the device type.
   *
   * @param allEssIDs the identifier of the ESS whose logical subsystems are to be queried.
   * @param deviceType The device type the returned logical subsystems must match.
   * @return The query result holding the logical subsystems found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NILogicalConfigurationService#getLogicalSubsystems(NIESSID, NIDeviceType)
   */
  public NIConfigQueryResult getLogicalSubsystems(
      final NIESSID allEssIDs, final NIDeviceType deviceType)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getLogicalSubsystems");
    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // Filtering by device type is done by the schema helper. No match yields an empty result.
    final ArrayList<?> logicalSubsystems =
        (ArrayList<?>) schemaHelper.getLogicalSubsystemsByESSDevice(allEssIDs, deviceType);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getLogicalSubsystems");
    schemaHelper.release();
    return c.handleQuery(logicalSubsystems, iouEscrow);
  }

  /**
   * Queries the configuration for logical subsystems matching the logical subsystem IDs. The
   * database of the ESS of the first ID is queried.
   *
   * @param allLssIDs Array of the identifiers of the logical subsystems to be queried.
   * @return The query result holding the logical subsystems found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getLogicalSubsystems(final NILSSID[] allLssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getLogicalSubsystems");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allLssIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> lsses = (ArrayList<?>) schemaHelper.getLogicalSubsystemsByID(allLssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getLogicalSubsystems");
    schemaHelper.release();
    return c.handleQuery(lsses, iouEscrow);
  }

  /**
   * Queries the configuration for address groups of the ESS.
   *
   * @param allEssIDs the identifier of the ESS whose address groups are to be queried.
   * @return The query result holding the address groups found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getAddressGroups(final NIESSID allEssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getAddressGroups");

    NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // All address groups of the ESS are returned. None configured yields an empty result.
    final ArrayList<?> addressGroups =
        (ArrayList<?>) schemaHelper.getAddressGroupsByESS(allEssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getAddressGroups");
    schemaHelper.release();
    return c.handleQuery(addressGroups, iouEscrow);
  }
}
