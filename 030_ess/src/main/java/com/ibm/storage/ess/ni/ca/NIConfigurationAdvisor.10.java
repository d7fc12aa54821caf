package com.ibm.storage.ess.ni.ca;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.constants.NIHostConstants;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

/**
 * This class creates and maintains an internal representation of a physical
 * storage facility (storage image) in order to provide information about a
 * storage image that may assist a customer during the process of describing the
 * desired configuration of a series of storage facility images. For
 * example, a customer may want to know how much free storage is available in a
 * physical storage facility before proceeding to describe a series of storage
 * facility images whose combined capacity cannot exceed to the total storage
 * available.
 *
 *
 */
public class NIConfigurationAdvisor {

	/**
	 * Instance of Domain Service.
	 */
	private NIDomainService domainService = null;

	/**
	 * Instance of Logical Configuration Service.
	 */
	private NILogicalConfigurationService logicalService = null;

	/**
	 * Instance of Physical Configuration Service.
	 */
	private NIPhysicalConfigurationService physicalService = null;

	/**
	 * Get the Logical Subsystems that are created on a storage facility.
	 *
	 * @param facilityID
	 *            Storage Facility ID of the storage facility whose Logical
	 *            Subsystems is queried
	 * @return List of Existing Logical Subsystems.
	 * @throws NIParameterInvalidCAException
	 *             Parameter Invalid
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 *
	 *
	 */
	protected List getExistingLSSs(final NIStorageFacilityID facilityID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			// A NullPointerException raised by the service call is reported as
			// NIUnknownCAException, carrying the exception text.
			ncqr = this.domainService.getESSs(facilityID);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}

		List lssList = null;
		List essList = null;
		// Code 0 with a null resource list is not an error. It leaves essList null, so no ESS is
		// examined and null is returned.
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			essList = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer
					.append("Query Failure " + "getESSs " + ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}
		int numESSs = 0;
		if (essList != null) {
			numESSs = essList.size();
		}
		// Each ESS is queried in turn, and lssList is replaced by every successful non-null
		// result. The list returned is therefore the one from the last ESS that produced a list.
		// It is null if the ESS query has no result list or no ESS returns one.
		for (int i = 0; i < numESSs; i++) {
			NIESS tempESS = (NIESS) essList.get(i);
			NIConfigQueryResult lssQResult = null;
			try {
				lssQResult = this.logicalService.getLogicalSubsystems((NIESSID) tempESS
						.getID());
			} catch (NullPointerException npe) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(npe.toString());
				logger.debug_general(buffer.toString());
				throw new NIUnknownCAException(buffer.toString());
			}

			// A non-zero code ends the whole loop with an exception. A zero code with a null list
			// leaves the previous ESS's list in place.
			if (lssQResult.getCode() == 0
					&& lssQResult.getResourceList() != null) {
				lssList = lssQResult.getResourceList();
			} else if (lssQResult.getCode() != 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Query Failure "
						+ "getLogicalSubsystems " + lssQResult.getCode());
				logger.debug_general(buffer.toString());
				throw new NIQueryFailureCAException("Query Failure");
			}

		}
		return lssList;
	}

	/**
	 * Get the Logical Subsystems that are created on a storage facility.
	 *
	 * @param niessid
	 *            ESS ID of the storage image whose Logical Subsystems is
	 *            queried.
	 * @return List of Existing Logical Subsystems.
	 * @throws NIParameterInvalidCAException
	 *             Parameter Invalid
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 *
	 *
	 */
	protected List getExistingLSSs(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {
		List lssList = null;
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getLogicalSubsystems(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		// Code 0 with a null resource list returns null rather than an empty list.
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			lssList = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure "
					+ "getLogicalSubsystems " + ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException("Query Failure");
		}

		return lssList;
	}

	/**
	 * Converts a capacity indicated in MB to capacity indicated in GB. A DDM's
	 * CapacityMB attribute retrieved retrieved from NI will not be an exact
	 * value but instead be in a range. This method will convert a DDM's
	 * CapacityMB attribute to the appropriate NIConfiguration-Advisor.GB value.
	 *
	 * @param cap
	 *            DDM Capacity in MB
	 * @return Capacity in GB
	 */
	public int convertDDMCapacityMBtoGB(final int cap) {
		int retVal = 0;
		// Each branch matches a reported MB value within 20000 of a nominal DDM size and returns
		// that nominal size divided by the MB-per-GB constant, with the integer division
		// truncating. The windows do not overlap: the 450000 window covers 430001 to 469999 and
		// the 500000 window covers 480001 to 519999. This means the order of the branches does not
		// affect the result. A value outside every window returns 0.
		if (Math.abs(cap - 300000) < 20000) {
			retVal = 300000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 146000) < 20000) {
			retVal = 146000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 73000) < 20000) {
			retVal = 73000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 500000) < 20000) {
			retVal = 500000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 450000) < 20000) {
			retVal = 450000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 900000) < 20000) {
			retVal = 900000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		}
		return retVal;
	}

	/**
	 * Converts a DDM's RPM value into an exact RPM value. A
	 * DDM's RPM attribute retrieved retrieved from NI will not be exact but
	 * will be in a range. This method will convert a DDM's RPM attribute to the
	 * appropriate NIConfiguration-Advisor.RPM value.
	 *
	 * @param rpm
	 *            DDM rpm as reported
	 * @return Exact DDM rpm, or 0 if not recognized
	 */
	protected int convertDDMRPM(final int rpm) {
		int retVal = 0;
		// The two windows cover 13501 to 16499 and 8501 to 11499. They do not overlap, so at most
		// one assignment applies. For example, 14800 maps to 15000, 9700 maps to 10000, and 12000
		// maps to 0.
		if (Math.abs(rpm - 15000) < 1500) {
			retVal = 15000;
		}
		if (Math.abs(rpm - 10000) < 1500) {
			retVal = 10000;
		}
		return retVal;
	}

	/**
	 * Converts a capacity indicated in MB to a capacity that represents an
	 * exact value in GB. A DDM's CapacityMB attribute retrieved retrieved from
	 * NI will not be an exact value but instead be in a range. This method will
	 * convert a DDM's CapacityMB attribute to the appropriate
	 * NIConfiguration-Advisor's MBPerGB value.
	 *
	 * @param cap
	 *            DDM Capacity in MB
	 * @return Exact MB value for ddm capacity.
	 */
	protected int convertDDMCapacityConstant(final int cap) {
		int retVal = 0;
		// Only the 300000, 146000 and 73000 windows are recognised here. A larger drive, for
		// example one reporting 450000, returns 0 from this method, even though
		// convertDDMCapacityMBtoGB maps it to a nominal size.
		if (Math.abs(cap - 300000) < 20000) {
			retVal = 300000;
		} else if (Math.abs(cap - 146000) < 20000) {
			retVal = 146000;
		} else if (Math.abs(cap - 73000) < 20000) {
			retVal = 73000;
		}
		return retVal;
	}

	/**
	 * Get the array sites for a storage facility
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIArraySite[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 *
	 *
	 */
	protected NIArraySite[] getImageArraySites(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getArraySites(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		List arrSiteArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			arrSiteArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure " + "getArraySites "
					+ ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}

		/**
		 * Now we can create the NIArraySite array from the queried list.
		 */
		NIArraySite[] arraySites;
		// A successful query with no resource list becomes an empty array, so callers get a
		// non-null array whenever no exception is thrown.
		if (arrSiteArray != null) {
			arraySites = (NIArraySite[]) (arrSiteArray
					.toArray(new NIArraySite[0]));
		} else {
			arraySites = new NIArraySite[0];
		}
		return arraySites;

	}

	/**
	 * Get the DDMs for a storage facility
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIStorageDeviceFRU[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 */
	protected NIStorageDeviceFRU[] getImageDDMs(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			// This query does not log the wrapped exception or the failing code, unlike the other
			// queries.
			ncqr = this.physicalService.getStorageDeviceFRUs(niessid);
		} catch (NullPointerException npe) {
			throw new NIUnknownCAException(npe.toString());
		}
		List ddmArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			ddmArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			throw new NIQueryFailureCAException("Query Failure");
		}

		/**
		 * Now we can create the NIStorageDeviceFRU array from the queried list.
		 */
		NIStorageDeviceFRU[] ddms;
		// A successful query with no resource list becomes an empty array rather than null.
		if (ddmArray != null) {
			ddms = (NIStorageDeviceFRU[]) (ddmArray
					.toArray(new NIStorageDeviceFRU[0]));
		} else {
			ddms = new NIStorageDeviceFRU[0];
		}

		return ddms;
	}

	/**
	 * Get the Arrays for a storage facility.
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIArray[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 */
	protected NIArray[] getImageArrays(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getArrays(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		List arrayArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			arrayArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure " + "getArrays "
					+ ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}

		/**
		 * Now we can create the NIArray array from the queried list.
		 */
		NIArray[] arrays;
		// A successful query with no resource list becomes an empty array rather than null.
		if (arrayArray != null) {
			arrays = (NIArray[]) (arrayArray
					.toArray(new NIArray[0]));
		} else {
			arrays = new NIArray[0];
		}
		return arrays;

	}

	/**
	 * Get the ranks for a storage facility
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIRank[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 *
	 */
	protected NIRank[] getImageRanks(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getRanks(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		List rankArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			rankArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure " + "getRanks "
					+ ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}

		/**
		 * Now we can create the Rank array from the queried list.
		 */
		NIRank[] ranks;
		// A successful query with no resource list becomes an empty array rather than null.
		if (rankArray != null) {
			ranks = (NIRank[]) (rankArray
					.toArray(new NIRank[0]));
		} else {
			ranks = new NIRank[0];
		}
		return ranks;
	}

	/**
	 * Get the extent pools for a storage facility
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIExtentPool[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 * 
	 */
	protected NIExtentPool[] getImageExtentPools(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getExtentPools(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		List poolArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			poolArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure " + "getExtentPools "
					+ ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}

		/**
		 * Now we can create the NIExtentPool array from the queried list.
		 */
		NIExtentPool[] extentPools;
		// A successful query with no resource list becomes an empty array rather than null.
		if (poolArray != null) {
			extentPools = (NIExtentPool[]) (poolArray
					.toArray(new NIExtentPool[0]));
		} else {
			extentPools = new NIExtentPool[0];
		}
		return extentPools;

	}

	/**
	 * Provide a list of port profiles.
	 *
	 * @return List
	 * 
	 */
	public List getPortProfiles() {
		logger.enter("NIConfigurationAdvisor",
				"getPortProfiles()");
		Vector portProfiles = new Vector();
		// Exactly 27 host rows are read. Columns 3 and 4 must hold integer text, or parseInt
		// throws NumberFormatException.
		for (int i = 0; i < 27; i++) {
			// columns 2, 3 and 4 hold the host name and the two topology values
			String name = NIHostConstants.getHostInfo(i, 2);
			int topologyDefault = Integer
					.parseInt(NIHostConstants.getHostInfo(i,
							3));
			int topologyOther = Integer
					.parseInt(NIHostConstants.getHostInfo(i,
							4));
			portProfiles.add(new NIPortProfile(name, topologyDefault,
					topologyOther));
		}
		logger.exit("NIConfigurationAdvisor",
				"getPortProfiles()");
		return portProfiles;
	}

	/**
	 * This method returns the amount of unconfigured storage in the indicated
	 * storage facility in binary GB.
	 *
	 * @param parm
	 *            ESS ID whose unconfigured storage is wanted.
	 * @return Unconfigured Storage in GB.
	 * @throws NIParameterInvalidCAException
	 *             Parameter Invalid
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 *
	 */
	public double getUnconfiguredStorageGB(final NIESSID parm)
			throws NIParameterInvalidCAException,
			NIUnavailableServerException, NIUnsupportedException,
			NIUnauthorizedServerException, NIUnknownCAException,
			NIQueryFailureCAException, NIServerException {
		logger.enter("NIConfigurationAdvisor",
				"getUnconfiguredStorageGB()");
		// The null check runs before any image is built, so a null ID never reaches the image
		// calculation.
		if (parm == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIESSID is null.  "
					+ "Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(parm, "Null Parameter");
		}
		// A new image is built on every call, so nothing is cached between calls.
		NIConfigurationAdvisorStorageFacilityImage img = new NIConfigurationAdvisorStorageFacilityImage(
				this);
		StringBuffer buffer = new StringBuffer();
		buffer.append("ESSID: " + parm.toString());
		logger.debug_general(buffer.toString());
		double free = img.getUnconfiguredStorageGB(parm);
		logger.exit("NIConfigurationAdvisor",
				"getUnconfiguredStorageGB()");
		return free;
	}

	/**
	 * This method converts 512 byte blocks into decimal or binary GB.
	 *
	 * @param blocks
	 *            512 byte blocks to be converted to GB.
	 * @param binary
	 *            Is the conversion to Binary Gigabytes (true)
	 * @return int Decimal or Binary GB
	 * 
	 */
	public int convertBlocksToGB(final long blocks, final boolean binary) {
		// The division is done in long and truncates toward zero before the int cast. A partial
		// gigabyte is therefore dropped rather than rounded.
		return ((int)(blocks * 512 / ((binary) ? 
				(long) NIConfigurationConstants.BYTES_IN_ONE_GB_BIN : 
				(long) NIConfigurationConstants.BYTES_IN_ONE_GB_DEC)));
	}

	/**
	 * This method converts from GB (binary or decimal to blocks. The resulting
	 * number of blocks will always be rounded up to a multiple of 64 blocks.
	 *
	 * @param GB
	 *            to be converted to 512-byte blocks.
	 * @param binary
	 *            Is the conversion from Binary Gigabytes (true) or Decimal
	 *            Gigabytes (false)
	 * @return long 512-byte blocks
	 * 
	 */
	public long convertGBToBlocks(final int GB, final boolean binary) {
		// This computes bytes / 512 to get blocks, then rounds up to a multiple of 64 with (n +
		// 63) / 64 * 64. For example, 100 blocks becomes (100 + 63) / 64 = 2, and 2 * 64 = 128
		// blocks. A count that is already a multiple of 64 is unchanged.
		return ((((long) (GB * (binary ? 
				(long) NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
				: (long) NIConfigurationConstants.BYTES_IN_ONE_GB_DEC) / 512)
			+ 64 - 1) / 
				64)
				* 64);
	}

	/**
	 * This method converts 512 byte blocks into decimal or binary GB. The
	 * converted value will be rounded half up to have at most 1 digit to the
	 * right of the decimal. This conversion method is intended to convert to GB
	 * to a number of blocks that is equivalent to the volume sizes allowed by
	 * the ESS.
	 *
	 * @param blocks
	 *            512 byte blocks to be converted to GB.
	 * @param binary
	 *            Is the conversion to Binary Gigabytes (true)
	 * @return double Decimal or Binary GB
	 * 
	 */
	public double convertBlocksToDoubleGB(final long blocks,
			final boolean binary) {
		Math.pow(10.0, 9.0);
		Math.pow(2.0, 30.0);
		double bytes = blocks * 512;
		double factor = (binary) ? 
				NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
				: NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
		double retVal = bytes / factor;
		// The double is passed to BigDecimal as its exact binary expansion before rounding to one
		// decimal place. For example, 3145728 blocks in binary GB is 1.5, which stays 1.5. A
		// result of 2.25 rounds half up to 2.3.
		BigDecimal bd = new BigDecimal(retVal);
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * This method converts 512 byte blocks into decimal or binary GB. The
	 * converted value will be rounded down or half up depending on the
	 * roundDown parameter and will have at most 1 digit to the right of the
	 * decimal. This conversion method is intended to convert GB to a number of
	 * blocks that is equivalent to the volume sizes allowed by the ESS.
	 *
	 * @param blocks
	 *            512 byte blocks to be converted to GB.
	 * @param binary
	 *            Is the conversion to Binary Gigabytes (true)
	 * @param roundDown
	 *            Should the block conversion result be rounded down (true) or
	 *            half up (false)
	 * @return double Decimal or Binary GB
	 * 
	 */
	public double convertBlocksToDoubleGB(final long blocks,
			final boolean binary, final boolean roundDown) {
		Math.pow(10.0, 9.0);
		Math.pow(2.0, 30.0);
		double bytes = blocks * 512;
		double factor = (binary) ? 
				NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
				: NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
		double retVal = bytes / factor;
		BigDecimal bd = new BigDecimal(retVal);
		// ROUND_DOWN truncates toward zero at one decimal place, so 2.29 becomes 2.2.
		// ROUND_HALF_UP turns the same 2.29 into 2.3.
		bd = bd.setScale(1, (roundDown) ? BigDecimal.ROUND_DOWN
				: BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * This method converts from decimal or binary GB to blocks. The resulting
	 * number of blocks will always be rounded up to a multiple of 64 blocks.
	 *
	 * @param GB
	 *            GB to be converted to 512 byte blocks.
	 * @param binary
	 *            Is the conversion from Binary Gigabytes (true)
	 * @return long 512-byte blocks
	 * 
	 */
	public long convertDoubleGBToBlocks(final double GB, final boolean binary) {
		// The GB value is cast to long after multiplying by bytes per GB, so any fractional byte
		// is dropped. The block count is then rounded up to a multiple of 64, the same way as in
		// convertGBToBlocks.
		return ((((long) (GB * ((binary) ? 
				NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
				: NIConfigurationConstants.BYTES_IN_ONE_GB_DEC)) / 512)
			+ 64 - 1)
			/ 64)
			* 64;

	}

	/**
	 * This method converts from binary GB to Extents for the specified extent
	 * type. The resulting number of extents is truncated.
	 *
	 * @param gb
	 *            GB to be converted to extents.
	 * @param type
	 *            NIConfiguration-Advisor.FB or NIConfiguration-Advisor.CKD
	 * @return long Extents
	 * 
	 */
	protected long convertBinaryGBToExtents(final double gb,
			final NIExtentType type) {
		double gbf = 0.0d;
		// A CKD extent is counted as 0.88104 GB and an FB extent as 1.0 GB. For example, 10 GB of
		// CKD gives 10 / 0.88104 = 11.35, which truncates to 11 extents.
		if (type instanceof NIExtentTypeCKD) {
			gbf = 0.88104;
		} else if (type instanceof NIExtentTypeFB) {
			gbf = 1.0;
		}
		// For a type that is neither CKD nor FB, gbf stays 0.0. The double division then gives
		// infinity (or NaN when gb is 0), and the int cast turns that into Integer.MAX_VALUE (or
		// 0).
		return (int) (gb / gbf);
	}

	/**
	 * This method converts from Blocks to Extents. The resulting number of
	 * extents will always be rounded up.
	 *
	 * @param blocks
	 *            512 byte blocks to be converted to extents.
	 * @return long Extents
	 * 
	 */
	protected long convertBlocksToExtents(final long blocks) {
		// The inner step rounds blocks up to whole 128-block units. The outer step rounds those
		// units up to whole extents of 16384 units. 128 * 512 * 16384 bytes is 2^30, so one extent
		// here is one binary GB. For example, 1 block gives 1 extent, and 2097153 blocks gives
		// 16385 units and therefore 2 extents.
		return (long) (((blocks + 128 - 1)
				/ 128
				+ 16384 - 1)
				/ 16384);
	}

	/**
	 * This method converts from Extents to Binary GB for the specified extent
	 * type.
	 *
	 * @param extents
	 *            Extents to be converted to GB.
	 * @param type
	 *            NIConfiguration-Advisor.FB or NIConfiguration-Advisor.CKD
	 * @return double Binary GB
	 * 
	 */
	public double convertExtentsToBinaryGB(final long extents,
			final NIExtentType type) {
		double gbf = 0;
		// For a type that is neither CKD nor FB, gbf stays 0, so the result is always 0.0.
		if (type instanceof NIExtentTypeCKD) {
			gbf = 0.88104;
		} else if (type instanceof NIExtentTypeFB) {
			gbf = 1.0;
		}
		double result = gbf * extents;
		return result;
	}

	/**
	 * This method converts from CKD Extents to Cylinders.
	 *
	 * @param extents
	 *            Number of CKD extents to be converted to cylinders
	 * @return long Cyilnders
	 * 
	 */
	public long convertExtentsToCylinders(final long extents) {
		// Each CKD extent is counted as 1113 cylinders. For example, 3 extents gives 3339
		// cylinders.
		return extents
				* 1113L;
	}

	/**
	 * This method converts from Extents to Binary GB for the specified extent
	 * type. The resulting number of GB will always be rounded up.
	 *
	 * @param extents
	 *            Extents to be converted to GB.
	 * @param type
	 *            NIConfiguration-Advisor.FB or NIConfiguration-Advisor.CKD
	 * @return int Binary GB
	 * 
	 */
	protected int convertExtentsToIntBinaryGB(final long extents,
			final NIExtentType type) {
		double gbf = 0;
		if (type instanceof NIExtentTypeCKD) {
			gbf = 0.88104;
		} else if (type instanceof NIExtentTypeFB) {
			gbf = 1.0;
		}
		double gigs = gbf * extents;
		BigDecimal bd = new BigDecimal(gigs);
		// ROUND_UP rounds away from zero to a whole number. For example, 3 CKD extents is 2.64312
		// GB and returns 3. Any type other than CKD or FB returns 0.
		bd = bd.setScale(0, BigDecimal.ROUND_UP);
		return bd.intValue();
	}

	/**
	 * Is this volume size compatible with an equivalent volume size compatible
	 * with the 2105 CLI?
	 *
	 * @param GB
	 *            is a double representing GB
	 * @param binary
	 *            is whether the number is binary or decimal GB.
	 * @return boolean Compatible Volume Size
	 * 
	 */
	public boolean isVolumeSize2105Compatible(final double GB, final boolean binary) {
		boolean retVal = false;
		// Sizes outside 0.1 to 982.2 GB are never compatible, whatever their block count.
		if (GB <= 982.2
				&& GB >= 0.1) {
			// The cast to long drops fractional bytes before dividing by 512. The division by 512
			// is then done in long and truncates.
			long newBlocks = (long) (GB * ((binary) ? 
					NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
					: NIConfigurationConstants.BYTES_IN_ONE_GB_DEC)) / 512;
			long partialExtentCalc = (long) ((newBlocks
					+ 128 - 1) / 
						128);
			long wholeCylCalc = (long) ((newBlocks
				+ 64
				- 1) / 
					64);
			// ceil(n / 128) * 2 equals ceil(n / 64) only when n mod 128 is 0 or greater than 64.
			// For example, 128 and 65 blocks pass, but 64 and 129 blocks fail.
			if ((partialExtentCalc * 2) == wholeCylCalc) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * * Does this decimal GB value fall within the limits of allowed 2105 CLI
	 * "compatible" sizes?
	 *
	 * @param val
	 *            size in GB
	 * @return boolean Legal Size
	 * 
	 */
	public boolean validateDecimalVolumeSize(final double val) {
		boolean retVal = true;
		// This checks that the value has at most one decimal digit by comparing val * 10 with its
		// int truncation. The comparison is an exact floating-point test, so a product that is not
		// an exact whole double is rejected.
		double alfa = val * 10;
		if (val > 982.2
				|| val < 0.1
				|| alfa
						!= (int) alfa) {
			retVal = false;
		}
		return retVal;
	}

	/**
	 * * Does this binary GB value fall within the limits of allowed 2105 CLI
	 * sizes?
	 *
	 * @param val
	 *            size in GB
	 * @return boolean Legal Size
	 * 
	 */
	public boolean validateBinaryVolumeSize(final int val) {
		boolean retVal = false;
		int[][] intervals = NIConfigurationConstants.BINARY_SIZE_BOUNDRIES;
		for (int i = 0; i < intervals.length; i++) {
			// Each row is read as lower bound, upper bound and step. A value is legal if any row
			// contains it and it is a multiple of that row's step. The first matching row ends the
			// search.
			if (val >= intervals[i][0] && val <= intervals[i][1]
					&& val % intervals[i][2] == 0) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * * Round up a size increase to make it "compatible" with stricter size
	 * requirements of the BN code (the main limitation comes from block base
	 * allocation).
	 *
	 * @param val
	 *            size in GB
	 * @return int Rounded size in GB
	 * 
	 */
	public int roundUpBinaryVolumeSize(final int val) {
		int retVal = 0;
		// Values above 2048 clamp to 2048 and values below 1 clamp to 1, without checking them
		// against the boundary table.
		if (val > 2048) {
			retVal = 2048;
		} else if (val < 1) {
			retVal = 1;
		} else if (validateBinaryVolumeSize(val)) {
			retVal = val;
		} else {
			int[][] intervals = NIConfigurationConstants.BINARY_SIZE_BOUNDRIES;
			int topernt = 1;
			int modnt = 2;
			for (int i = 0; i < intervals.length; i++) {
				// The first row whose upper bound is at least val supplies the step. The value is
				// raised to the next multiple of that step; for example, 13 with a step of 4
				// becomes 13 + (4 - 1) = 16. If no row's upper bound reaches val, the result stays
				// 0.
				if (val <= intervals[i][topernt]) {
					retVal = val + (intervals[i][modnt] - val % intervals[i][modnt]);
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * * Round up a size increase to make it "compatible" with stricter size
	 * requirements of the BN code (the main limitation comes from block base
	 * allocation). If the rounded up value exceeds maxSize, it is rounded down
	 * instead.
	 *
	 * @param val
	 *            size in GB
	 * @param maxSize
	 *            size in GB
	 * @return int Rounded size in GB
	 * 
	 */
	 public int roundUpBinaryVolumeSize(final int val, final int maxSize) {
		int retVal = 0;
		if (val > 2048) {
			retVal = 2048;
		} else if (val < 1) {
			retVal = 1;
		} else if (validateBinaryVolumeSize(val)) {
			retVal = val;
		} else {
			int[][] intervals = NIConfigurationConstants.BINARY_SIZE_BOUNDRIES;
			int topernt = 1;
			int modnt = 2;
			for (int i = 0; i < intervals.length; i++) {
				if (val <= intervals[i][topernt]) {
					retVal = val
							+ (intervals[i][modnt] - val % intervals[i][modnt]);
					// If rounding up passes maxSize, one step is taken back to the multiple below.
					// For example, 13 with a step of 4 rounds up to 16, and with maxSize 15 it
					// becomes 12. The result is not checked again against maxSize or the row's
					// lower bound.
					if (retVal > maxSize) {
						retVal -= intervals[i][modnt];
					}
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * This method returns the default set of I/O adapter objects for this
	 * storage image.
	 *
	 * @param machineTypeString
	 *            String for the machine type for this image.
	 * @param modelNumberString
	 *            String for the model major for this image.
	 * @param imageCount
	 *            Number of images.
	 * @param fcswCount
	 *            FCS Short Wave Count.
	 * @param fclwCount
	 *            FCS Long Wave Count.
	 * @param esconCount
	 *            ESCON Count
	 * @return NIIOAdapter[]
	 * @throws NIParameterInvalidCAException
	 *             Parameter Invalid
	 * 
	 */
	public NIIOAdapter[] getDefaultIOAdapters(final String machineTypeString, 
			final String modelNumberString, final int imageCount, 
			final int fcswCount, final int fclwCount, final int esconCount)
			throws NIParameterInvalidCAException {
		NIIOAdapter[] ioAdapters;
		logger.enter("NIConfigurationAdvisor",
			"getDefaultIOAdapters()");
		StringBuffer buffer = new StringBuffer();
		buffer.append(" Machine Type: " + machineTypeString);
		buffer.append(" Model Number: " + modelNumberString);
		buffer.append(" Num images: " + imageCount);
		buffer.append(" Num FCSW: " + fcswCount);
		buffer.append(" Num FCLW: " + fclwCount);
		buffer.append(" Num ESCON: " + esconCount);
		logger.debug_general(buffer.toString());
		// A new image is built for each request. Any NIParameterInvalidCAException from it
		// propagates before the exit log line is written.
		NIConfigurationAdvisorStorageFacilityImage img = 
			new NIConfigurationAdvisorStorageFacilityImage(this);
		ioAdapters = img.getDefaultIOAdapters(machineTypeString, 
				modelNumberString, imageCount, fcswCount, fclwCount, 
				esconCount);
		logger.exit("NIConfigurationAdvisor",
			"getDefaultIOAdapters()");
		return ioAdapters;
	}
}
