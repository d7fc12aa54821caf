/*
 * Refuses every performance query for logical volumes, I/O ports, ranks and extent pools by
 * throwing NIUnsupportedException with the shared model message. Each resource type has two
 * overloads: one takes an array of identifiers and the other a broader scope, an LSS for volumes
 * and a server for the rest. Both overloads fail alike. Arguments are never read, so null or empty
 * arrays and unknown IDs give the same exception, and no partial result array is ever returned.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.performance.NIExtentPoolPerformanceResult;
import com.ibm.storage.ess.ni.application.results.performance.NIPortPerformanceResult;
import com.ibm.storage.ess.ni.application.results.performance.NIRankPerformanceResult;
import com.ibm.storage.ess.ni.application.results.performance.NIVolumePerformanceResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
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
import com.ibm.storage.ess.ni.services.NIPerformanceService;

public class NIPerformanceServiceImpl implements NIPerformanceService
{
    /**
     * Keeps no state from the client, so all instances behave the same.
     */
    public NIPerformanceServiceImpl(NICommunicationClient communicationClient)
    {
        super();
    }

    /**
     * Asking for specific volume IDs fails before the array length is checked, so even an empty
     * array throws.
     */
    public NIVolumePerformanceResult[] queryLogicalVolumePerformance(NIVolumeID[] volids) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Querying a whole LSS fails too; narrowing or widening the scope does not change the outcome.
     */
    public NIVolumePerformanceResult[] queryLogicalVolumePerformance(NILSSID lssid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * I/O port statistics are unavailable whether the ports are named one by one or taken for a
     * whole server.
     */
    public NIPortPerformanceResult[] queryIOPortPerformance(NIIOPortID[] ioPortID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIPortPerformanceResult[] queryIOPortPerformance(NIESSID serverid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Rank queries follow the same pattern as the port queries.
     */
    public NIRankPerformanceResult[] queryRankPerformance(NIRankID[] rankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIRankPerformanceResult[] queryRankPerformance(NIESSID serverid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Extent pool queries fail alike whether given pool IDs or a server, completing the set of
     * performance reads this class rejects.
     */
    public NIExtentPoolPerformanceResult[] queryExtentPoolPerformance(NIExtentPoolID[] extentPoolID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIExtentPoolPerformanceResult[] queryExtentPoolPerformance(NIESSID serverid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

}
