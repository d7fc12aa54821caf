package com.ibm.storage.ess.ni.services;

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

/**
 * The common interface for querying performance statistics for ESS 800 devices.
 * This interface provides methods for querying volume, I/O port, rank and extent-pool statistics.
 *
 */

public interface NIPerformanceService
{
	/**
	 * Query volume statistics.  This command is allowed only for logical subsystems (LSS) configured for fixed block storage.
	 * @param volumeIDs volumes to return the performance statistics
	 * @return an array of performance results for the requested volumes
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an operation is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIVolumePerformanceResult[]          queryLogicalVolumePerformance(NIVolumeID[] volumeIDs) throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Query volume statistics.  This command is allowed only for logical subsystems (LSS) configured for fixed block storage.
     * @param lssID an LSSID to return performance statistics for all volumes configured in the LSS
     * @return an array of performance results for the volumes in the request logical subsystem
     * @throws NIUnavailableServerException the ESS is not available
     * @throws NIServerException an API server error occurred
     * @throws NIUnsupportedException an ESSID is not supported
     * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIVolumePerformanceResult[]          queryLogicalVolumePerformance(NILSSID lssID)      throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Query I/O port statistics.
     * @param ioPortIDs I/O ports to return performance statistics
     * @return an array of performance results from the requested ports
     * @throws NIUnavailableServerException the ESS is not available
     * @throws NIServerException an API server error occurred
     * @throws NIUnsupportedException an ESSID is not supported
     * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIPortPerformanceResult[]            queryIOPortPerformance(NIIOPortID[] ioPortIDs) throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Query I/O port statistics.
     * @param essIDs an ESSID to return performance statistics for all I/O ports in the ESS
     * @return an array of performance results from all ports attached to the ESS
     * @throws NIUnavailableServerException the ESS is not available
     * @throws NIServerException an API server error occurred
     * @throws NIUnsupportedException an ESSID is not supported
     * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIPortPerformanceResult[]            queryIOPortPerformance(NIESSID essIDs)        throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;


    /**
     * Query rank statistics.
     * @param rankIDs array of rankIDs to return statistics for
     * @return an array of performance results from the requested ranks
     * @throws NIUnavailableServerException the ESS is not available
     * @throws NIServerException an API server error occurred
     * @throws NIUnsupportedException an ESSID is not supported
     * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIRankPerformanceResult[]            queryRankPerformance(NIRankID[] rankIDs) throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Query rank statistics.
     * @param essIDs an ESSID to return performance statistics for all ranks configured on the ESS
     * @return an array of performance results from all the ranks on the ESS
     * @throws NIUnavailableServerException the ESS is not available
     * @throws NIServerException an API server error occurred
     * @throws NIUnsupportedException an ESSID is not supported
     * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIRankPerformanceResult[]            queryRankPerformance(NIESSID essIDs)        throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;


    /**
     * Query extent pool statistics.
     * @param extentPoolIDs an array of extentPoolIDs to return statistics for
     * @return an array of performance results for the requested extent pools
     * @throws NIUnavailableServerException the ESS is not available
     * @throws NIServerException an API server error occurred
     * @throws NIUnsupportedException an ESSID is not supported
     * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIExtentPoolPerformanceResult[]      queryExtentPoolPerformance(NIExtentPoolID[] extentPoolIDs) throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Query extent pool statistics
     * @param essIDs an ESSID to return performance statistics for all extent pools configured on the ESS
     * @return an array of performance results for all extent pools in the ESS
     * @throws NIUnavailableServerException the ESS is not available
     * @throws NIServerException an API server error occurred
     * @throws NIUnsupportedException  an ESSID is not supported
     * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIExtentPoolPerformanceResult[]      queryExtentPoolPerformance(NIESSID essIDs)         throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
