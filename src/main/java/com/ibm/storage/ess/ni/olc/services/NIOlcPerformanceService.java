package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.results.performance.NIExtentPoolPerformanceResult;
import com.ibm.storage.ess.ni.application.results.performance.NIPortPerformanceResult;
import com.ibm.storage.ess.ni.application.results.performance.NIRankPerformanceResult;
import com.ibm.storage.ess.ni.application.results.performance.NIVolumePerformanceResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NIIOPortImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.results.NIExtentPoolPerformanceResultImpl;
import com.ibm.storage.ess.ni.results.NIPortPerformanceResultImpl;
import com.ibm.storage.ess.ni.results.NIRankPerformanceResultImpl;
import com.ibm.storage.ess.ni.results.NIVolumePerformanceResultImpl;
import com.ibm.storage.ess.ni.services.NIPerformanceService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

@SuppressWarnings({"rawtypes","unchecked"})
public final class NIOlcPerformanceService implements
    NIPerformanceService
  {

    private static final String CLASS_NAME = "NIOlcPerformanceService";

    private static final int BYTE_INCREMENT = 1;

    private static final int TIME_INCREMENT = 1;

    static Class volumePerformanceResultClass;
    static Class portPerformanceResultClass;
    static Class rankPerformanceResultClass;
    static Class extentPoolPerformanceResultClass;

    /**
     * Queries the performance for the provided logical volumes. If volumes is
     * null or empty, an empty result is returned.
     */
    public NIVolumePerformanceResult[] queryLogicalVolumePerformance
        (
        NIVolumeID[] volumes
        )
      throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
      {
        NIOlcLogger.enter(NIOlcPerformanceService.CLASS_NAME,
            "queryLogicalVolumePerformance");

        // create escrow, get a reference to the IOU
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow((volumePerformanceResultClass==null?(volumePerformanceResultClass=loadClass("com.ibm.storage.ess.ni.application.results.performance.NIVolumePerformanceResult")):volumePerformanceResultClass));

        // now retrieve the results
        NIVolumePerformanceResultImpl[] result;
        // methods would normally throw an exception on these error
        // conditions, but in this sample application, just log the error and
        // return empty results
        if (volumes == null || volumes.length <= 0 || volumes[0] == null)
          {
            NIOlcLogger.info("WARNING: volumes param = " + volumes);
            result = new NIVolumePerformanceResultImpl[0];
          }
        else
          {
            // A single Calendar instance is shared by all results of this call, so every entry
            // carries the same timestamp.
            Calendar cal = Calendar.getInstance();
            // Only the first element chooses the ESS and database helper. Every later ID is looked
            // up through that same helper, even if it belongs to another ESS, and a null entry
            // after index 0 is not caught by the check above and fails later.
            NIESSID essID = volumes[0].getESS();
            NIOlcDatabaseSchemaHelper helper = NIOlcCommon
                .getDatabaseHelper(essID);
            result = new NIVolumePerformanceResultImpl[volumes.length];

            if (helper == null)
              {
                // we had a problem retrieving the database helper for the
                // NIESSID, set all values to the error value to indicate
                // a problem
                NIOlcLogger.info("ERROR: unable to retrieve "
                    + "NIOlcDatabaseSchemaHelper for NIESSID " + essID);
                for (int x = 0; x < result.length; x++)
                  {
                    // -1099689979L is the same error code used by every query method in this
                    // class. It is placed in every slot so that the result array keeps one entry
                    // per requested volume.
                    result[x] = new NIVolumePerformanceResultImpl(
                        -1099689979L, volumes[x]);
                  }
              }
            else
              {
                ArrayList dbVolumes = (ArrayList) helper.getVolumesByID(volumes);
                // The helper is released right after the single lookup, before any results are
                // built. Every later step uses only the returned list, so no database access may
                // be added below this line without moving the release.
                helper.release();
                for (int i = 0; i < volumes.length; i++)
                  {
                    // Seed for the synthetic counters: LSS number times 256 plus volume number,
                    // e.g. LSS 2, volume 5 gives 517. Each value++ below hands out the next
                    // integer, so consecutive fields get 517, 518, 519 and so on, and the order of
                    // the arguments fixes which field gets which number.
                    int value = volumes[i].getLSS().getLSSNumber() * 256
                        + volumes[i].getVolNumber();

                    // Index i of dbVolumes is paired with volumes[i]. This relies on
                    // getVolumesByID returning one entry per requested ID in request order; a
                    // shorter list throws IndexOutOfBoundsException, and a null entry makes
                    // determineExtentType throw.
                    NIVolumeImpl dbVolume = (NIVolumeImpl) dbVolumes.get(i);

                    // add the new result to the return array
                    result[i] = new NIVolumePerformanceResultImpl(volumes[i],
                        cal, value++, value++, value++, value++, value++, value++,
                        value++, value++, value++, value++, value++, value++,
                        value++, value++, value++, value++, value++, value++,
                        value++, value++, value++, value++, value++, value++,
                        value++, value++, value++, value++, value++, value++,
                        value++, value++, value++, value++,
                        determineExtentType(dbVolume), true, value++, value++,
                        value++, value++, value++, value++, true, value++,
                        value++, value++, value++, false, false, false, true,
                        0L);
                  }
              }
          }

        // Closing the escrow hands it the real result array. The caller never gets that array
        // directly; it gets a one-element array holding the IOU, so even an empty result comes
        // back with length 1.
        escrow.close(result);
        NIOlcLogger.exit(NIOlcPerformanceService.CLASS_NAME,
            "queryLogicalVolumePerformance");

        // return the IOU for the results stored in the escrow
        Object iou = escrow.issueIou();
        // The IOU is cast to the result interface. This relies on the escrow having been built for
        // that interface class above.
        return new NIVolumePerformanceResult[]
          { (NIVolumePerformanceResult) iou };
      }

    /**
     * Queries the performance for all logical volumes of the provided
     * NILSSID.
     * 
     * @param lss
     *            specifies the NILSSID of the logical volumes for which
     *            performance data is queried.
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     */
    public NIVolumePerformanceResult[] queryLogicalVolumePerformance
        (
        NILSSID lss
        )
      throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
      {
        NIOlcLogger.enter(NIOlcPerformanceService.CLASS_NAME,
            "queryLogicalVolumePerformance");

        // create escrow, get a reference to the IOU
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow((volumePerformanceResultClass==null?(volumePerformanceResultClass=loadClass("com.ibm.storage.ess.ni.application.results.performance.NIVolumePerformanceResult")):volumePerformanceResultClass));
        NIVolumePerformanceResult[] result;
        // An LSS without an ESS is treated the same as a null LSS, because the ESS is needed to
        // find a database helper.
        if (lss == null || lss.getESS() == null)
          {
            NIOlcLogger.info("WARNING: lss param = " + lss);
            result = new NIVolumePerformanceResultImpl[0];
          }
        else
          {
            NIESSID essID = lss.getESS();
            NIOlcDatabaseSchemaHelper helper = NIOlcCommon
                .getDatabaseHelper(essID);
            // get list of volumes to query for
            if (helper == null)
              {
                // we had a problem retrieving the database helper for the
                // NIESSID, return a single result with the error value to
                // indicate a problem
                NIOlcLogger.info("ERROR: unable to retrieve "
                    + "NIOlcDatabaseSchemaHelper for NIESSID " + essID);
                // On helper failure, a single error entry is returned. The placeholder volume
                // number -1 marks that no particular volume was resolved.
                result = new NIVolumePerformanceResultImpl[]
                  { new NIVolumePerformanceResultImpl(
                      -1099689979L, new NIVolumeID(lss,
                          -1)) };
              }
            else
              {
                ArrayList volumes = (ArrayList) helper.getVolumesByLSS(lss);
                helper.release();

                // The volume entities from the database are turned into IDs and passed to the
                // array overload. That overload looks them up again with a second helper and wraps
                // its own output in an escrow and IOU.
                NIVolumeID[] ids = new NIVolumeID[volumes.size()];
                int x = 0;
                for (Iterator it = volumes.iterator(); it.hasNext();)
                  {
                    ids[x++] = (NIVolumeID) ((NIVolume) it.next()).getID();
                  }

                // re-use the other method for getting the performance
                result = this.queryLogicalVolumePerformance(ids);
              }
          }

        escrow.close(result);
        NIOlcLogger.exit(NIOlcPerformanceService.CLASS_NAME,
            "queryLogicalVolumePerformance");

        // return the IOU for the results stored in the escrow
        Object iou = escrow.issueIou();
        return new NIVolumePerformanceResult[]
          { (NIVolumePerformanceResult) iou };
      }

    /**
     * Queries the performance data for the provided NIIOPorts. If ioPorts is
     * null or empty, an empty result is returned.
     */
    public NIPortPerformanceResult[] queryIOPortPerformance
        (
        NIIOPortID[] ioPorts
        )
      throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
      {
        NIOlcLogger.enter(NIOlcPerformanceService.CLASS_NAME,
            "queryIOPortPerformance");

        // create escrow, get a reference to the IOU
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow((portPerformanceResultClass==null?(portPerformanceResultClass=loadClass("com.ibm.storage.ess.ni.application.results.performance.NIPortPerformanceResult")):portPerformanceResultClass));
        NIPortPerformanceResultImpl[] result;

        // methods would normally throw an exception on these error
        // conditions, but in this sample application, just log the error and
        // return empty results
        if (ioPorts == null || ioPorts.length <= 0 || ioPorts[0] == null)
          {
            NIOlcLogger.info("WARNING: ioPorts param = " + ioPorts);
            result = new NIPortPerformanceResultImpl[0];
          }
        else
          {
            Calendar cal = Calendar.getInstance();
            // The first port's ESS chooses the database helper for the whole array, so all ports
            // are assumed to belong to one ESS.
            NIESSID essID = ioPorts[0].getESS();
            NIOlcDatabaseSchemaHelper helper = NIOlcCommon
                .getDatabaseHelper(essID);
            result = new NIPortPerformanceResultImpl[ioPorts.length];

            if (helper == null)
              {
                // we had a problem retrieving the database helper for the
                // NIESSID, set all values to the error value to indicate
                // a problem
                NIOlcLogger.info("ERROR: unable to retrieve "
                    + "NIOlcDatabaseSchemaHelper for NIESSID " + essID);
                for (int i = 0; i < result.length; i++)
                  {
                    result[i] = new NIPortPerformanceResultImpl(
                        -1099689979L, ioPorts[i]);
                  }
              }
            else
              {
                ArrayList dbPorts = (ArrayList) helper.getPorts(ioPorts);
                helper.release();

                for (int i = 0; i < result.length; i++)
                  {
                    // Seed for the synthetic counters is the port's interface identifier. The
                    // following value++ arguments count up from it in argument order.
                    int value = ioPorts[i].getInterfaceIdentifier();

                    // Index i is paired with ioPorts[i]. This relies on getPorts(ioPorts)
                    // returning the ports in request order with the same length.
                    NIIOPortImpl port = (NIIOPortImpl) dbPorts.get(i);

                    // generate some dummy values
                    result[i] = new NIPortPerformanceResultImpl((byte) (port
                        .getPortType() & 0xFF), cal, ioPorts[i],
                        (byte) BYTE_INCREMENT, (byte) TIME_INCREMENT, value++, value++,
                        value++, value++, value++, value++, value++, value++,
                        value++, value++, value++, value++, value++, value++,
                        value++, value++, value++, value++, true,
                        0L);
                  }
              }
          }

        escrow.close(result);
        NIOlcLogger.exit(NIOlcPerformanceService.CLASS_NAME,
            "queryIOPortPerformance");

        // return the IOU for the results stored in the escrow
        Object iou = escrow.issueIou();
        return new NIPortPerformanceResult[]
          { (NIPortPerformanceResult) iou };
      }

    /**
     * Queries the performance for all NIIOPorts managed by the provided
     * NIESSID.
     * 
     * @param ess
     *            the NIESSID that manages the NIIOPorts to be queried.
     */
    public NIPortPerformanceResult[] queryIOPortPerformance
        (
        NIESSID ess
        )
      throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
      {
        NIOlcLogger.enter(NIOlcPerformanceService.CLASS_NAME,
            "queryIOPortPerformance");

        // create escrow, get a reference to the IOU
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow((portPerformanceResultClass==null?(portPerformanceResultClass=loadClass("com.ibm.storage.ess.ni.application.results.performance.NIPortPerformanceResult")):portPerformanceResultClass));
        NIPortPerformanceResult[] result;
        if (ess == null)
          {
            NIOlcLogger.info("WARNING: ess param = " + ess);
            result = new NIPortPerformanceResultImpl[0];
          }
        else
          {
            NIOlcDatabaseSchemaHelper helper = NIOlcCommon
                .getDatabaseHelper(ess);

            if (helper == null)
              {
                // we had a problem retrieving the database helper for the
                // NIESSID, return a single result with the error value
                NIOlcLogger.info("ERROR: unable to retrieve "
                    + "NIOlcDatabaseSchemaHelper for NIESSID " + ess);
                // A single error entry with placeholder port -1 stands for the whole ESS when the
                // helper cannot be obtained.
                result = new NIPortPerformanceResultImpl[]
                  { new NIPortPerformanceResultImpl(
                      -1099689979L, new NIIOPortID(ess,
                          -1)) };
              }
            else
              {
                ArrayList ports = (ArrayList) helper.getPorts(ess);
                helper.release();

                NIIOPortID[] ids = new NIIOPortID[ports.size()];
                int x = 0;
                for (Iterator it = ports.iterator(); it.hasNext();)
                  {
                    ids[x++] = (NIIOPortID) ((NIIOPort) it.next()).getID();
                  }

                // re-use the other method for getting the performance
                result = this.queryIOPortPerformance(ids);
              }
          }

        escrow.close(result);
        NIOlcLogger.exit(NIOlcPerformanceService.CLASS_NAME,
            "queryIOPortPerformance");

        // return the IOU for the results stored in the escrow
        Object iou = escrow.issueIou();
        return new NIPortPerformanceResult[]
          { (NIPortPerformanceResult) iou };
      }

    /**
     * Queries the performance for the provided ranks. If ranks is null or
     * empty, an empty result is returned.
     */
    public NIRankPerformanceResult[] queryRankPerformance
        (
        NIRankID[] ranks
        )
      throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
      {
        NIOlcLogger.enter(NIOlcPerformanceService.CLASS_NAME,
            "queryRankPerformance");

        // create escrow, get a reference to the IOU
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow((rankPerformanceResultClass==null?(rankPerformanceResultClass=loadClass("com.ibm.storage.ess.ni.application.results.performance.NIRankPerformanceResult")):rankPerformanceResultClass));

        // now retrieve the results
        NIRankPerformanceResultImpl[] result;

        // methods would normally throw an exception on these error
        // conditions, but in this sample application, just log the error and
        // return empty results
        if (ranks == null || ranks.length <= 0 || ranks[0] == null)
          {
            NIOlcLogger.info("WARNING: ranks param = " + ranks);
            result = new NIRankPerformanceResultImpl[0];
          }
        else
          {
            Calendar cal = Calendar.getInstance();
            // The first rank's ESS chooses the helper used for every rank in the array.
            NIESSID essID = ranks[0].getESS();
            NIOlcDatabaseSchemaHelper helper = NIOlcCommon
                .getDatabaseHelper(essID);

            result = new NIRankPerformanceResultImpl[ranks.length];

            if (helper == null)
              {
                // we had a problem retrieving the database helper for the
                // NIESSID, set all values to the error value to indicate
                // a problem
                NIOlcLogger.info("ERROR: unable to retrieve "
                    + "NIOlcDatabaseSchemaHelper for NIESSID " + essID);
                for (int i = 0; i < result.length; i++)
                  {
                    result[i] = new NIRankPerformanceResultImpl(
                        -1099689979L, ranks[i]);
                  }
              }
            else
              {
                ArrayList dbRanks = (ArrayList) helper.getRanksByID(ranks);
                helper.release();

                for (int i = 0; i < result.length; i++)
                  {
                    // Seed is the requested rank number. Six increments fill the counters, for
                    // example rank 3 yields 3 to 8.
                    int val = ranks[i].getRankNumber();

                    // The result uses the ID from the database entry, not ranks[i]. The two differ
                    // only if getRanksByID does not return entries in request order.
                    NIRankImpl currentRank = (NIRankImpl) dbRanks.get(i);
                    // add the new result to the return array
                    result[i] = new NIRankPerformanceResultImpl(
                        (NIRankID) currentRank.getID(), val++, val++, val++,
                        val++, cal, val++, val++, true,
                        0L);
                  }
              }
          }

        escrow.close(result);
        NIOlcLogger.exit(NIOlcPerformanceService.CLASS_NAME,
            "queryRankPerformance");

        // return the IOU for the results stored in the escrow
        Object iou = escrow.issueIou();
        return new NIRankPerformanceResult[]
          { (NIRankPerformanceResult) iou };
      }

    /**
     * Queries the performance for all ranks managed by the provided
     * NIESSID.
     * 
     * @param ess
     *            specifies the NIESSID that manages the ranks that must be
     *            queried.
     */
    public NIRankPerformanceResult[] queryRankPerformance
        (
        NIESSID ess
        )
      throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
      {
        NIOlcLogger.enter(NIOlcPerformanceService.CLASS_NAME,
            "queryRankPerformance");

        // create escrow, get a reference to the IOU
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow((rankPerformanceResultClass==null?(rankPerformanceResultClass=loadClass("com.ibm.storage.ess.ni.application.results.performance.NIRankPerformanceResult")):rankPerformanceResultClass));
        NIRankPerformanceResult[] result;

        if (ess == null)
          {
            NIOlcLogger.info("WARNING: ess param = " + ess);
            result = new NIRankPerformanceResultImpl[0];
          }
        else
          {
            NIOlcDatabaseSchemaHelper helper = NIOlcCommon
                .getDatabaseHelper(ess);

            if (helper == null)
              {
                // we had a problem retrieving the database helper for the
                // NIESSID, return a single result with the error value to
                // indicate a problem
                NIOlcLogger.info("ERROR: unable to retrieve "
                    + "NIOlcDatabaseSchemaHelper for NIESSID " + ess);
                // The placeholder rank -1 marks an unresolved rank in the single error entry.
                result = new NIRankPerformanceResultImpl[]
                  { new NIRankPerformanceResultImpl(
                      -1099689979L, new NIRankID(ess, -1)) };
              }
            else
              {
                ArrayList ranks = (ArrayList) helper.getRanksByESS(ess);
                helper.release();
                NIRankID[] rankIDs = new NIRankID[ranks.size()];
                int x = 0;
                for (Iterator it = ranks.iterator(); it.hasNext();)
                  {
                    rankIDs[x++] = (NIRankID) ((NIRank) it.next()).getID();
                  }

                // re-use the other method for getting the performance
                result = this.queryRankPerformance(rankIDs);
              }
          }

        escrow.close(result);
        NIOlcLogger.exit(NIOlcPerformanceService.CLASS_NAME,
            "queryRankPerformance");

        // return the IOU for the results stored in the escrow
        Object iou = escrow.issueIou();
        return new NIRankPerformanceResult[]
          { (NIRankPerformanceResult) iou };
      }

    /**
     * Queries the performance for the provided extent pools. If extentPools
     * is null or empty, an empty result is returned.
     */
    public NIExtentPoolPerformanceResult[] queryExtentPoolPerformance
        (
        NIExtentPoolID[] extentPools
        )
      throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
      {
        NIOlcLogger.enter(NIOlcPerformanceService.CLASS_NAME,
            "queryExtentPoolPerformance");

        // create escrow, get a reference to the IOU
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow((extentPoolPerformanceResultClass==null?(extentPoolPerformanceResultClass=loadClass("com.ibm.storage.ess.ni.application.results.performance.NIExtentPoolPerformanceResult")):extentPoolPerformanceResultClass));
        NIExtentPoolPerformanceResultImpl[] result;

        // methods would normally throw an exception on these error
        // conditions, but in this sample application, just log the error and
        // return empty results
        if (extentPools == null || extentPools.length <= 0
            || extentPools[0] == null)
          {
            NIOlcLogger.info("WARNING: extentPools param = " + extentPools);
            result = new NIExtentPoolPerformanceResultImpl[0];
          }
        else
          {
            Calendar cal = Calendar.getInstance();
            // The first pool's ESS chooses the helper for every pool in the array.
            NIESSID essID = extentPools[0].getESS();
            NIOlcDatabaseSchemaHelper helper = NIOlcCommon
                .getDatabaseHelper(essID);

            result = new NIExtentPoolPerformanceResultImpl[extentPools.length];

            if (helper == null)
              {
                // we had a problem retrieving the database helper for the
                // NIESSID, set all values to the error value to indicate
                // a problem
                NIOlcLogger.info("ERROR: unable to retrieve "
                    + "NIOlcDatabaseSchemaHelper for NIESSID " + essID);
                for (int x = 0; x < result.length; x++)
                  {
                    result[x] = new NIExtentPoolPerformanceResultImpl(
                        -1099689979L, extentPools[x]);
                  }
              }
            else
              {
                ArrayList dbExtentPools = (ArrayList) helper.getExtentPoolsByID(extentPools);
                helper.release();
                for (int x = 0; x < result.length; x++)
                  {
                    // Seed is the extent pool number. Nine consecutive values follow in argument
                    // order.
                    int val = extentPools[x].getExtentPoolNumber();

                    NIExtentPoolImpl xp = (NIExtentPoolImpl) dbExtentPools
                        .get(x);

                    // add the new result to the return array
                    result[x] = new NIExtentPoolPerformanceResultImpl(true,
                        (NIExtentPoolID) xp.getID(), xp.getExtentType(), val++,
                        val++, val++, val++, val++, val++, val++, val++, val++,
                        cal, true, 0L);
                  }
              }
          }

        escrow.close(result);
        NIOlcLogger.exit(NIOlcPerformanceService.CLASS_NAME,
            "queryExtentPoolPerformance");

        // return the IOU for the results stored in the escrow
        Object iou = escrow.issueIou();
        return new NIExtentPoolPerformanceResult[]
          { (NIExtentPoolPerformanceResult) iou };
      }

    /**
     * Queries the performance for all extent pools managed by the provided
     * NIESSID.
     * 
     * @param ess
     *            specifies the NIESSID that manages the extent pools that
     *            must be queried.
     */
    public NIExtentPoolPerformanceResult[] queryExtentPoolPerformance
        (
        NIESSID ess
        )
      throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
      {
        NIOlcLogger.enter(NIOlcPerformanceService.CLASS_NAME,
            "queryExtentPoolPerformance");

        // create escrow, get a reference to the IOU
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow((extentPoolPerformanceResultClass==null?(extentPoolPerformanceResultClass=loadClass("com.ibm.storage.ess.ni.application.results.performance.NIExtentPoolPerformanceResult")):extentPoolPerformanceResultClass));
        NIExtentPoolPerformanceResult[] result;

        if (ess == null)
          {
            NIOlcLogger.info("WARNING: ess param = " + ess);
            result = new NIExtentPoolPerformanceResultImpl[0];
          }
        else
          {
            NIOlcDatabaseSchemaHelper helper = NIOlcCommon
                .getDatabaseHelper(ess);

            if (helper == null)
              {
                // we had a problem retrieving the database helper for the
                // NIESSID, return a single result with the error value to
                // indicate a problem
                NIOlcLogger.info("ERROR: unable to retrieve "
                    + "NIOlcDatabaseSchemaHelper for NIESSID " + ess);
                // The placeholder pool -1 marks the error entry when no helper is available.
                result = new NIExtentPoolPerformanceResultImpl[]
                  { new NIExtentPoolPerformanceResultImpl(
                      -1099689979L, new NIExtentPoolID(ess,
                          -1)) };
              }
            else
              {
                ArrayList dbExtentPools = (ArrayList) helper.getExtentPoolsByESS(ess);
                helper.release();

                NIExtentPoolID[] extentPools = new NIExtentPoolID[dbExtentPools
                    .size()];
                int i = 0;
                for (Iterator it = dbExtentPools.iterator(); it.hasNext();)
                  {
                    extentPools[i++] = (NIExtentPoolID) ((NIExtentPool) it
                        .next()).getID();
                  }

                // re-use the other method for getting the performance
                result = this.queryExtentPoolPerformance(extentPools);
                
              }
          }

        escrow.close(result);
        NIOlcLogger.exit(NIOlcPerformanceService.CLASS_NAME,
            "queryExtentPoolPerformance");

        // return the IOU for the results stored in the escrow
        Object iou = escrow.issueIou();
        return new NIExtentPoolPerformanceResult[]
          { (NIExtentPoolPerformanceResult) iou };
      }

    private NIExtentType determineExtentType(NIVolumeImpl dbVolume)
      {
        // Any device type that is not CKD, including a null device type, is reported as an FB
        // extent type.
        if (dbVolume.getDeviceType() instanceof NIDeviceTypeCKD)
          return NIExtentTypeCKD.Option;
        else
          return NIExtentTypeFB.Option;
      }
    
  	// This turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping
  	// the cause. That lets the lazy class lookups run inline in the escrow calls without a try
  	// block.
  	static Class loadClass(String name){
  		try{
  			return Class.forName(name);
  		}catch(java.lang.ClassNotFoundException e){
  			throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
  		}
  	}
  	
  }
