package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.option.config.NICKDAddressPolicy;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.services.NIDomainService;
import java.util.List;
import java.util.Vector;

/**
 * Entry point for configuration-advisor queries. Each method checks its parameters, logs the
 * inputs, and hands the work to a new helper built with this advisor as its argument.
 */
public class NIConfigurationAdvisor
{
        /** a reference to the domain service */
        private NIDomainService domainService = null;

    /**
     * Answers a question about what will happen if CKD base volumes are created with
     * particular specifications.
     *
     * @param essid
     *            The ESSID.
     * @param volumeType
     *            The type of volume to get information.
     * @param extentAllocationMethod
     *            The allocation method (-1, 1, 2 or 3).
     * @param image
     *            The extent pool the volumes are created in; it must not use FB extents.
     * @param nextStep
     *            The LSSes the given configuration will append to.
     * @param volumeQty
     *            How many new volumes in the fulfillment
     * @param custom
     *            The custom volume size
     * @param aStart
     *            Starting base address
     * @param ascending
     *            True if addresses go in ascending order
     * @param addressingPolicyMode
     *            How to find the LCUs for the volumes
     * @param lcuQty
     *            How many LCUs
     * @param lcuStart
     *            The LCU number to start at
     * @param volumeCats
     *            Are nickname sequences to be generated for these volumes?
     * @param volumeCatPrefix
     *            The prefix of the nickname, if provided
     * @param volumeCatDigits
     *            The numeric suffix of the nickname, if provided
     * @param decimal
     *            True if the suffix is decimal, false if hexadecimal
     * @param overAlloc
     *            create the volumes as space-efficient
     * @return A List of the future volumes
     * @exception NIUnavailableServerException
     * @exception NIServerException
     * @exception NIUnsupportedException
     * @exception NIUnauthorizedServerException
     * @exception NIParameterInvalidCAException
     * @exception NIQueryFailureCAException
     * @exception NIUnknownCAException
     */
    public List getFutureCkdBaseVolumes ( NIESSID essid, NICKDVolumeType volumeType,
            int extentAllocationMethod, NIExtentPool image, NILSS[] nextStep,
            int volumeQty, int custom, int aStart, boolean ascending,
            NICKDAddressPolicy addressingPolicyMode, int lcuQty, int lcuStart,
            boolean volumeCats, String volumeCatPrefix, String volumeCatDigits,
            boolean decimal, boolean overAlloc )
            throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    {
        logger.enter("NIConfigurationAdvisor", "getFutureCkdBaseVolumes()");

        {
                // The 'essid' parameter needs to be non-null
                if (essid == null) {
                    // The log text names NICKDVolumeType even though this branch is about a null
                    // essid; the exception carries the null essid itself.
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NICKDVolumeType is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(essid, "Null Parameter");
                }

                // The 'volumeType' parameter needs to be non-null
                if (volumeType == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NICKDVolumeType is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(volumeType, "Null Parameter");
                }

                // The 'extentAllocationMethod' parameter needs to be a legal value
                if ((extentAllocationMethod != -1) &&
                    (extentAllocationMethod != 1) &&
                    (extentAllocationMethod != 2) &&
                    (extentAllocationMethod != 3)) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("Extent allocation method is invalid. Throwing invalid parameter exception");
                    logger.debug_general(strBuf.toString());

                    // The value is turned into a string so it can be reported as the offending
                    // parameter, for example "0".
                    throw new NIParameterInvalidCAException(
                            "" + extentAllocationMethod,
                            "Invalid Extent Allocation Method");
                }

                // The 'image' parameter needs to be non-null
                if (image == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIExtentPool is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(image, "Null Parameter");
                }

                // The 'image' parameter must not use FB extents
                if (image.getExtentType() instanceof NIExtentTypeFB) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIExtentPool instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(image, "Invalid Extent Type");
                }

                // If 'volumeCats' is true, then either 'volumeCatPrefix' or 'volumeCatDigits'
                // *or* both must be non-empty, and a non-empty 'volumeCatDigits' must be numeric
                if (volumeCats)
                {
                    if ((volumeCatPrefix == null) || (volumeCatPrefix.equals("")))
                    {
                        if ((volumeCatDigits == null) || (volumeCatDigits.equals("")))
                        {
                            StringBuffer strBuf = new StringBuffer();
                            strBuf.append("Both the prefix and suffix are either empty or null.  Throwing invalid parameter exception.");
                            logger.debug_general(strBuf.toString());

                            throw new NIParameterInvalidCAException(volumeCatDigits, "Both the prefix and suffix is either empty or null");
                        }
                    }

                    if ((volumeCatDigits != null) && !(volumeCatDigits.equals("")))
                    {
                        try
                        {
                            // The suffix must fit an int in the chosen radix. For example, "0A"
                            // passes only when decimal is false, and "12" passes in both modes;
                            // the parsed value itself is discarded.
                            if (decimal == true)
                                Integer.parseInt(volumeCatDigits);
                            else
                                Integer.parseInt(volumeCatDigits, 16);
                        }
                        catch (NumberFormatException e)
                        {
                            StringBuffer strBuf = new StringBuffer();
                            strBuf.append("The suffix must be a numeric value.  Throwing invalid parameter exception.");
                            logger.debug_general(strBuf.toString());

                            // The original NumberFormatException is not chained; only the suffix
                            // text is reported.
                            throw new NIParameterInvalidCAException(volumeCatDigits, "Suffix is not numeric");
                        }
                    }
                }

                // Pass the call down to the NIConfigurationAdvisorZSeriesVolumes class, which
                // effectively implements the logic there.
                NIConfigurationAdvisorZSeriesVolumes zseries;
                // A new delegate is built on every call and given this advisor, so no state is
                // kept between requests at this level.
                zseries = new NIConfigurationAdvisorZSeriesVolumes(this);

                // Plug the inputs into the debug log.
                StringBuffer strBuf2 = new StringBuffer();
                strBuf2.append(" ESSID: " + essid.toString());
                strBuf2.append(" CKDVolumeType: " + volumeType.toString());
                strBuf2.append(" ExtentAllocationMethod: " + extentAllocationMethod);
                // The pool ID is cast to NIExtentPoolID for logging. A null ID or one of another
                // type would fail here, even though the pool passed the null and extent-type
                // checks.
                strBuf2.append(" ExtentPoolID: " + ((NIExtentPoolID)image.getID()).toString());
                strBuf2.append(" VolQuantity: " + volumeQty);
                strBuf2.append(" CustomSize: " + custom);
                strBuf2.append(" BaseStartAddr: " + aStart);
                strBuf2.append(" Ascending: " + ascending);
                // addressingPolicyMode may be null; it is left out of the log then but still
                // passed on unchanged.
                if (addressingPolicyMode != null)
                    strBuf2.append(" AddressingPolicyMode: " + addressingPolicyMode);
                strBuf2.append(" LCUQuantity: " + lcuQty);
                strBuf2.append(" GenerateNicknameSequence: " + volumeCats);
                strBuf2.append(" Decimal: " + decimal);
                strBuf2.append(" SpaceEfficient: " + overAlloc);
                logger.debug_general(strBuf2.toString());

                // Make the call.
                List lst;
                // The extent allocation method is the last argument here, although it is the third
                // parameter of this method. nextStep, volumeQty, custom, aStart, lcuQty and
                // lcuStart are passed on without any checks at this level.
                lst = zseries.getFutureCkdBaseVolumes(essid, volumeType,                // from above
                                                        image, nextStep,                    // from above
                                                        volumeQty,                          // from above
                                                        custom,                             // from above
                                                        aStart,                             // from above
                                                        ascending,                          // from above
                                                        addressingPolicyMode,               // from above
                                                        lcuQty,                             // from above
                                                        lcuStart,                           // from above
                                                        volumeCats,                         // from above
                                                        volumeCatPrefix,                    // from above
                                                        volumeCatDigits,                    // from above
                                                        decimal,                            // from above
                                                        overAlloc,                          // from above
                                                        extentAllocationMethod);            // from above

                // last but not least ...
                logger.exit("NIConfigurationAdvisor", "getFutureCkdBaseVolumes()");
                return lst;
        }
    }

        /**
         * Sends a query to retrieve information about the extent pool that gets configured if the
         * request fulfillment is performed.
         *
         * @param essid
         * @param strExtentPoolNickname
         * @param extentType
         * @return An NIExtentPool object representing information about the extent pool that is
         *         created by this request.
         * @exception NIUnavailableServerException
         * @exception NIServerException
         * @exception NIUnsupportedException
         * @exception NIUnauthorizedServerException
         * @exception NIQueryFailureCAException
         * @exception NIUnknownCAException
         * @exception NIParameterInvalidCAException
         */
        public NIExtentPool getFutureExtentPool(NIESSID essid,
                String strExtentPoolNickname, NIExtentType extentType)
                throws NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException
        {
            // Both getFutureExtentPool overloads check the same three parameters, though in
            // different orders, so the exception reported first can differ when more than one of
            // them is null.
            logger.enter("NIConfigurationAdvisor", "getFutureExtentPool(NIESSID, String nickName, NIExtentType)");
            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // The 'strExtentPoolNickname' parameter needs to be non-null.
                    if (strExtentPoolNickname == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("strExtentPoolNickname is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        // An empty nickname is accepted; only null is rejected.
                        throw new NIParameterInvalidCAException(strExtentPoolNickname, "Null Parameter");
                    }

                    // The 'extentType' parameter needs to be non-null.
                    if (extentType == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIExtentType is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(extentType, "Null Parameter");
                    }

                    // Pass the call down to the NIConfigurationAdvisorExtentPool class, which
                        // implements it.
                        NIConfigurationAdvisorExtentPool extentPoolCA =
                            new NIConfigurationAdvisorExtentPool(this);

                    // Plug the inputs into the debug log.
                    StringBuffer strBuf2 = new StringBuffer();
                    strBuf2.append(" ESSID: " + essid.toString());
                    strBuf2.append(" ExtentType: " + extentType.toString());
                    logger.debug_general(strBuf2.toString());

                    // Make the call.
                    NIExtentPool pool = extentPoolCA.getFutureExtentPool(essid, strExtentPoolNickname, extentType);

                    // Plug the results into the debug log.
                    StringBuffer strBuf3 = new StringBuffer();
                    strBuf3.append("getFutureExtentPool(NIESSID, String nickName, NIExtentType) return value: ");
                    // A null pool from the delegate is returned to the caller as is; it is only
                    // made visible in the log.
                    strBuf3.append((pool == null ? "null" : pool.toString()));
                    logger.debug_general(strBuf3.toString());

                    // last but not least ...
                    logger.exit("NIConfigurationAdvisor", "getFutureExtentPool(NIESSID, String nickName, NIExtentType)");
                    return pool;
            }
        }

        /**
         * Retrieves information about the extent pool that gets configured on the given server
         * if the request fulfillment is performed.
         *
         * @param essid
         * @param strExtentPoolNickname
         * @param extentType
         * @param serverNumber
         * @return an NIExtentPool representing the next extent pool.
         * @throws NIUnavailableServerException
         * @throws NIServerException
         * @throws NIUnsupportedException
         * @throws NIUnauthorizedServerException
         * @throws NIQueryFailureCAException
         * @throws NIUnknownCAException
         * @throws NIParameterInvalidCAException
         */
        public NIExtentPool getFutureExtentPool(
                NIESSID essid,
                String strExtentPoolNickname,
                NIExtentType extentType,
                int serverNumber) throws NIUnavailableServerException,
                NIServerException, NIUnsupportedException,
                NIUnauthorizedServerException, NIQueryFailureCAException,
                NIUnknownCAException, NIParameterInvalidCAException {
            logger.enter(
                "NIConfigurationAdvisor",
                "getFutureExtentPool(NIESSID, String nickName, NIExtentType, int serverNumber)");

            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // The 'extentType' parameter needs to be non-null.
                    if (extentType == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIExtentType is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(extentType, "Null Parameter");
                    }

                    // The 'strExtentPoolNickname' parameter needs to be non-null.
                    if (strExtentPoolNickname == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("strExtentPoolNickname is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(strExtentPoolNickname, "Null Parameter");
                    }

                    // Pass this function to the NIConfigurationAdvisorExtentPool class which
                        // implements it.
                        NIConfigurationAdvisorExtentPool extentPoolCA =
                            new NIConfigurationAdvisorExtentPool(this);

                    // Plug the inputs into the debug log.
                    StringBuffer strBuf2 = new StringBuffer();
                    strBuf2.append(" ESSID: " + essid.toString());
                    strBuf2.append(" ExtentType: " + extentType.toString());
                    // serverNumber is not range-checked here; any int is passed through to the
                    // delegate.
                    strBuf2.append(" ServerNumber: " + serverNumber);
                    logger.debug_general(strBuf2.toString());

                    // Make the call.
                    NIExtentPool pool = extentPoolCA.getFutureExtentPool(essid, strExtentPoolNickname, extentType, serverNumber);

                    // Plug the results into the debug log.
                    StringBuffer strBuf3 = new StringBuffer();
                    strBuf3.append("getFutureExtentPool(NIESSID, String nickName, NIExtentType, int serverNumber) return value: ");
                    strBuf3.append((pool == null ? "null" : pool.toString()));
                    logger.debug_general(strBuf3.toString());

                    // last but not least ...
                    logger.exit("NIConfigurationAdvisor", "getFutureExtentPool(NIESSID, String nickName, NIExtentType, int serverNumber)");
                    return pool;
            }
        }

        /**
         * Retrieves the LCUs that would exist if LCUs were created with the given attributes.
         *
         * @param essid
         * @param nextAvailableLSSNumbers
         * @param startSsid
         * @param baseCUType
         * @return A list of the future LCUs.
         * @throws NIUnavailableServerException
         * @throws NIServerException
         * @throws NIUnsupportedException
         * @throws NIUnauthorizedServerException
         * @throws NIParameterInvalidCAException
         * @throws NIQueryFailureCAException
         * @throws NIUnknownCAException
         */
        public List getFutureLcus(NIESSID essid, int[] nextAvailableLSSNumbers,
                int startSsid, NICKDBaseCUType baseCUType)
                throws NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException {
            logger.enter("NIConfigurationAdvisor", "getFutureLcus()");

            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // Only essid is checked. nextAvailableLSSNumbers and baseCUType may be null
                    // and are passed on unchanged, with baseCUType left out of the log when null.
                    NIConfigurationAdvisorZSeriesLCUs zseriesLcus = new NIConfigurationAdvisorZSeriesLCUs(this);

                    // Plug the inputs into the debug log.
                    StringBuffer strBuf2 = new StringBuffer();
                    strBuf2.append(" ESSID: " + essid.toString());
                    strBuf2.append(" StartSsid: " + startSsid);
                    if (baseCUType != null)
                        strBuf2.append(" CKDBaseCUType: " + baseCUType.toString());

                    logger.debug_general(strBuf2.toString());

                    List lst;
                    lst = zseriesLcus.getFutureLcus(essid, nextAvailableLSSNumbers,
                            startSsid, baseCUType);
                    logger.exit("NIConfigurationAdvisor", "getFutureLcus()");
                    return lst;
            }
        }

        /**
         * Retrieves the rank that would be created on the given array.
         *
         * @param essid
         * @param niArrayRequested
         * @param niExtentType
         * @param niExtentPool
         * @return the rank that this request is acting on
         * @throws NIParameterInvalidCAException
         */
        public NIRank getFutureRank(NIESSID essid, NIArray niArrayRequested, NIExtentType niExtentType, NIExtentPool niExtentPool)
                throws NIParameterInvalidCAException
        {
            // This method declares only the invalid-parameter exception, so the rank delegate it
            // calls raises no checked server exceptions.
            logger.enter("NIConfigurationAdvisor", "getFutureRank(NIESSID, NIArray, NIExtentType, NIExtentPool)");

            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // The 'niArrayRequested' parameter needs to be non-null.
                    if (niArrayRequested == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIArray is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(niArrayRequested, "Null Parameter");
                    }

                    // The 'niArrayRequested' needs to have a non-null ID
                    if (niArrayRequested.getID() == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIArray ID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(niArrayRequested, "Null ID");
                    }

                    // The 'niExtentType' parameter needs to be non-null.
                    if (niExtentType == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIExtentType is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(niExtentType, "Null Parameter");
                    }

                    // Pass this function to the NIConfigurationAdvisorRank class which implements it.
                    NIConfigurationAdvisorRank rankCA = new NIConfigurationAdvisorRank(this);

                    // Plug the inputs into the debug log.
                    StringBuffer strBuf2 = new StringBuffer();
                    strBuf2.append(" ESSID: " + essid.toString());
                    strBuf2.append(" ArrayID: " + ((NIArrayID)niArrayRequested.getID()).toString());
                    strBuf2.append(" ExtentType: " + niExtentType.toString());
                    // niExtentPool is optional for this query. When it is present, its ID is cast
                    // to NIExtentPoolID and dereferenced for logging.
                    if (niExtentPool != null)
                        strBuf2.append(" ExtentPoolID: " + ((NIExtentPoolID)niExtentPool.getID()).toString());
                    logger.debug_general(strBuf2.toString());

                    // Make the call.
                    NIRank rank = rankCA.getFutureRank(essid, niArrayRequested, niExtentType, niExtentPool);

                    // Plug the results into the debug log.
                    StringBuffer strBuf3 = new StringBuffer();
                    strBuf3.append("getFutureRank(NIESSID, NIArray, NIExtentType, NIExtentPool) return value: ");
                    // A null rank is logged as "empty" and returned unchanged to the caller.
                    strBuf3.append((rank == null ? "empty" : rank.toString()));
                    logger.debug_general(strBuf3.toString());

                    // last but not least ...
                    logger.exit("NIConfigurationAdvisor", "getFutureRank(NIESSID, NIArray, NIExtentType, NIExtentPool)");
                    return rank;
            }
        }

        /**
         * Answers queries asking what would be the ranks created when extents are created in the given
         * extent pool. The ESS is looked up through the domain service; existing ranks are not used,
         * no arrays are excluded and the requested capacity is not required.
         *
         * @param essid
         * @param extentPool
         * @param extentType
         * @param raidType
         * @param neededStorageGB
         * @return a java.util.List containing NIRank objects alluding to the future state of the
         *         system if the fulfiller for extent create were called.
         * @throws NIUnavailableServerException
         * @throws NIServerException
         * @throws NIUnsupportedException
         * @throws NIUnauthorizedServerException
         * @throws NIParameterInvalidCAException
         * @throws NIQueryFailureCAException
         * @throws NIUnknownCAException
         */
        public List getFutureRanksForExtentPool(NIESSID essid,
                                                NIExtentPool extentPool,
                                                NIExtentType extentType,
                                                NIRaidType raidType,
                                                int neededStorageGB)
            throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException {
        NIESS ess = null;
        // Only essid is checked before the lookup; the other parameters are validated by the
        // worker overload after the ESS has been resolved.
        if (essid == null) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(strBuf.toString());

            throw new NIParameterInvalidCAException(essid, "Null Parameter");
        }
        try {
            // The lookup takes an array of IDs, so the single ID is wrapped in a one-element
            // array.
            NIESSID[]   essids = { essid };

            // Only the first resource returned is used. Any failure in the lookup, including an
            // empty result list that makes get(0) throw, is reported as an invalid-parameter
            // exception for the given ESSID rather than as a server or query failure.
            ess = (NIESS) domainService.getESSs(essids).getResourceList().get(0);
        } catch (Exception e) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("NIESSID is invalid.  Throwing invalid parameter exception.");
            logger.debug_general(strBuf.toString());

            throw new NIParameterInvalidCAException(essid, "Null Parameter");
        }

        // This overload fixes the defaults: existing ranks are not used, no arrays are excluded
        // (null vector), and the requested capacity is not required.
        return getFutureRanksForExtentPool(ess,
                extentPool, extentType,
                raidType, neededStorageGB,
                false,
                null,
                false);
    }

    /**
         * Answers queries asking what would be the ranks created when extents are created in the given
         * extent pool. The needed storage is converted to extents of the given type.
         *
         * @param ESS
         * @param extentPool
         * @param extentType
         * @param raidType
         * @param neededStorageGB
         * @param useExisting
         *            whether existing ranks in the pool are to be used
         * @param arraysToExclude
         *            the arrays that are to be excluded
         * @param requestedCapacityRequired
         *            whether the requested capacity is required
         * @return a java.util.List containing NIRank objects alluding to the future state of the
         *         system if the fulfiller for extent create were called.
         * @throws NIUnavailableServerException
         * @throws NIServerException
         * @throws NIUnsupportedException
         * @throws NIUnauthorizedServerException
         * @throws NIParameterInvalidCAException
         * @throws NIQueryFailureCAException
         * @throws NIUnknownCAException
         */
        public List getFutureRanksForExtentPool(NIESS ESS,
                                                NIExtentPool extentPool,
                                                NIExtentType extentType,
                                                NIRaidType raidType,
                                                int neededStorageGB,
                                                boolean useExisting,
                                                Vector arraysToExclude,
                                                boolean requestedCapacityRequired)
                throws NIUnavailableServerException, NIServerException,
                        NIUnsupportedException, NIUnauthorizedServerException,
                        NIParameterInvalidCAException, NIQueryFailureCAException,
                        NIUnknownCAException {
        // The needed GB is converted to extents here, so callers of this public overload never
        // supply an extent count; the protected overload logs both the GB figure and the converted
        // count.
        return getFutureRanksForExtentPool(ESS,
                                            extentPool,
                                            extentType,
                                            raidType,
                                            neededStorageGB,
                                            convertBinaryGBToExtents((double) neededStorageGB, extentType),
                                            useExisting,
                                            arraysToExclude,
                                            requestedCapacityRequired);
    }

    /**
     * Shared worker for both public overloads. It validates ess, extentPool, extentType and
     * raidType before delegating; neededStorageGB is only logged, and the extent count is what is
     * passed on.
     */
    protected List getFutureRanksForExtentPool(NIESS ess,
            NIExtentPool extentPool,
            NIExtentType extentType,
            NIRaidType raidType,
            int neededStorageGB,
            long neededCapacityInExtents,
            boolean useExisting,
            Vector arraysToExclude,
            boolean requestedCapacityRequired)
            throws NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException {
        logger.enter("NIConfigurationAdvisor", "getFutureRanksForExtentPool()");

        {
                // The 'ess' parameter needs to be non-null.
                if (ess == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIESS is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(ess, "Null Parameter");
                }

                // The 'extentPool' parameter needs to be non-null.
                if (extentPool == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIExtentPool is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
                }

                // The 'extentType' parameter needs to be non-null.
                if (extentType == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIExtentType is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(extentType, "Null Parameter");
                }

                // The 'raidType' parameter needs to be non-null.
                if (raidType == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIRaidType is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(raidType, "Null Parameter");
                }

                // Call down to the extent pool class that does the processing for this method.
                NIConfigurationAdvisorExtentPool extentPoolCA =
                    new NIConfigurationAdvisorExtentPool(this);

                // Plug the inputs into the debug log.
                StringBuffer strBuf2 = new StringBuffer();
                strBuf2.append(" ESS: " + ess.toString());
                // The pool ID is cast to NIExtentPoolID and dereferenced for logging, so a pool
                // whose ID is null or of another ID type fails here, after validation and before
                // the delegate is called.
                strBuf2.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
                strBuf2.append(" ExtentType: " + extentType.toString());
                strBuf2.append(" RaidType: " + raidType.toString());
                strBuf2.append(" NeededStorageGB: " + neededStorageGB);
                strBuf2.append(" NeededExtents: " + neededCapacityInExtents);
                strBuf2.append(" UseExisting: " + useExisting);
                strBuf2.append(" ArraysToExclude: " + arraysToExclude);
                strBuf2.append(" RequestedCapacityRequired: " + requestedCapacityRequired);
                logger.debug_general(strBuf2.toString());

                // Perform the call.
                List lst = extentPoolCA.
                            getFutureRanksForExtentPool(
                                ess,
                                extentPool,
                                extentType,
                                raidType,
                                neededCapacityInExtents,
                                useExisting,
                                arraysToExclude,
                                requestedCapacityRequired);

                // Plug the results into the debug log.
                StringBuffer strBuf3 = new StringBuffer();
                // The result list is dereferenced here without a null check, so this method
                // expects the delegate to return a list, possibly empty, never null.
                int numRanks = lst.size();
                strBuf3.append("getFutureRanksForExtentPool() return value: " + numRanks + " ranks");
                logger.debug_general(strBuf3.toString());

                // last but not least ...
                logger.exit("NIConfigurationAdvisor", "getFutureRanksForExtentPool()");
                return lst;
        }
    }

        /**
         * Retrieves information about which clients will be configured if a particular set of
         * volumes are assigned to clients.
         *
         * @param essid
         *            ESSID of the target ESS
         * @param vol
         *            array of NIVolume objects representing each volume that will be configured for a
         *            client
         * @param includeDetails
         *            passed on to the open systems volume advisor
         * @return List of information about clients to be configured
         * @exception NIUnavailableServerException
         * @exception NIServerException
         * @exception NIUnsupportedException
         * @exception NIUnauthorizedServerException
         * @exception NIParameterInvalidCAException
         *                the ESSID or the volume array was null
         * @exception NIQueryFailureCAException
         * @exception NIUnknownCAException
         */
        public List getVolumeClientData(NIESSID essid, NIVolume[] vol, boolean includeDetails)
                throws NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException {
            logger.enter("NIConfigurationAdvisor", "getVolumeClientData()");

            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // The 'vol' parameter needs to be non-null.
                    if (vol == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIVolume[] is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(vol, "Null Parameter");
                    }

                    // An empty volume array is accepted; only null is rejected. includeDetails is
                    // only forwarded.
                    NIConfigurationAdvisorOpenSystemVolumes os = new NIConfigurationAdvisorOpenSystemVolumes(this);
                    // The delegate's result is returned without logging, unlike the other queries
                    // in this class.
                    List clientData = os.getVolumeClientData(essid, vol, includeDetails);

                    // last but not least ...
                    logger.exit("NIConfigurationAdvisor", "getVolumeClientData()");
                    return clientData;
            }
        }
}
