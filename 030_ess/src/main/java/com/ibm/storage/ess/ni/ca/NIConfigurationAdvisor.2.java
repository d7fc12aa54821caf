package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.services.NIDomainService;
import java.util.List;

/**
 * The <b>NIConfigurationAdvisor</b> is an implementation of the configuration advisor
 * 
 * 
 * <p>
 * NIConfigurationAdvisor provides methods for querying for available configuration resources by taking into account
 * configuration constraints for LSSs, extent pools, array sites, volumes and ESSs .
 * </p>
 */
public class NIConfigurationAdvisor {
  
    /**
     * This field is dereferenced only when resolving an ESS ID for a future extent pool. That
     * method throws an invalid parameter exception if the field is still null when it runs.
     */
    private NIDomainService domainService = null;

    /**
     * Retrieves a list of NILSS objects for a given list of suggested NILSS objects that are available for volume
     * creation in a z/OS configuration
     * 
     * @param nilsss
     * @param extentPool
     * @return List of NILSS objects
     * @throws NIParameterInvalidCAException
     */
    public List getAvailableLcusForVolumes(NILSS[] nilsss, NIExtentPool extentPool)
                                                                                   throws NIParameterInvalidCAException,
                                                                                                                NIUnknownCAException {
        // This string is used both for the enter/exit trace and, in some methods, as a prefix of
        // the result log. Keep it in step with the signature so traces stay searchable.
        final String methodName = "getAvailableLcusForVolumes(NILSS[], NIExtentPool)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // A null pool is rejected before the advisor is built, so neither the type check nor the
        // ID logging ever dereferences null.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // z/OS LCU queries reject fixed-block pools. Any other extent type, including a subclass
        // of a non-FB type, passes through to the z/OS advisor.
        if (extentPool.getExtentType() instanceof NIExtentTypeFB) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        // Each call builds a fresh advisor around this instance, so no advisor state carries over
        // between queries.
        NIConfigurationAdvisorZSeriesVolumes zSeriesVolumesAdvisor = new NIConfigurationAdvisorZSeriesVolumes(this);

        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // The pool ID is cast to NIExtentPoolID for logging. A pool whose ID is another type fails
        // here, before any query runs.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // nilsss is passed on without a null check. Whether a null or empty suggestion array is
        // accepted is left to the z/OS advisor.
        List lsss = zSeriesVolumesAdvisor.getAvailableLcusForVolumes(nilsss, extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        // The size is read unguarded, so a null list from the advisor would raise
        // NullPointerException here rather than being returned.
        int lssCount = lsss.size();
        resultBuffer.append("getAvailableLcusForVolumes() return values:");
        // Each LCU number is appended with a leading space. For returned LSS numbers 0 and 1 the
        // log reads "getAvailableLcusForVolumes() return values: 0 1".
        for (int i = 0; i < lssCount; i++) {
            NILSS lss = (NILSS) lsss.get(i);
            // Each returned element is cast to NILSS and its ID to NILSSID. A list holding any
            // other type fails here with ClassCastException, after the real work has already
            // finished.
            int lcuId = ((NILSSID) lss.getID()).getLSSNumber();
            resultBuffer.append(" " + lcuId);
        }
        logger.debug_general(resultBuffer.toString());
        // The exit trace is written only on normal return. The exception paths above log a debug
        // line and throw without calling exit.
        logger.exit("NIConfigurationAdvisor", methodName);
        return lsss;
    }

    /**
     * Retrieves a list of NIAvailableLSS objects for a given list of suggested NILSS objects that are available for
     * volume creation in an open systems configuration
     * 
     * @param nilsss
     * @param extentPool
     * @return List of NIAvailableLSS objects
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    public List getAvailableLSSs(NILSS[] nilsss, NIExtentPool extentPool) throws NIUnavailableServerException,
                                                                         NIServerException, NIUnsupportedException,
                                                                         NIUnauthorizedServerException,
                                                                         NIParameterInvalidCAException,
                                                                         NIQueryFailureCAException, NIUnknownCAException {
        final String methodName = "getAvailableLSSs(NILSS[], NIExtentPool)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // A null pool is rejected before the type check dereferences it.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // This is the mirror of the z/OS check: open systems LSS queries accept only fixed-block
        // pools. Every other extent type is rejected before the advisor is built.
        if (!(extentPool.getExtentType() instanceof NIExtentTypeFB)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is not of type NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        NIConfigurationAdvisorOpenSystemVolumes openSystemVolumesAdvisor = new NIConfigurationAdvisorOpenSystemVolumes(
                                                                                                                        this);

        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // The pool ID cast happens before the query, so a wrong ID type stops the call at this
        // point.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // As in the z/OS variant, nilsss is not validated here and goes straight to the open
        // systems advisor.
        List nilsss2 = openSystemVolumesAdvisor.getAvailableLSSs(nilsss, extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        int lssCount = nilsss2.size();
        resultBuffer.append("getAvailableLSSs() return values:");
        // Each LSS address is appended with a leading space, producing a single line listing every
        // returned address.
        for (int i = 0; i < lssCount; i++) {
            // This list holds NIAvailableLSS objects, not NILSS objects. Copying the z/OS logging
            // loop's cast would fail at runtime.
            NIAvailableLSS aLSS = (NIAvailableLSS) nilsss2.get(i);
            int lssAddress = aLSS.getLssAddress();
            resultBuffer.append(" " + lssAddress);
        }
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return nilsss2;
    }

    /**
     * This method returns a list of NIArraySite instances that are available to be used as primary sites for a RAID
     * array in the storage facility image specified.
     * 
     * @param ess - The NIESS which identifies the storage facility image
     * @param arraySites - an array of NIArraySite instances used to further constrain eligibility as an available
     *            primary array site
     * @param fruTypes - a list of NIStorageDeviceFRU types to which available primary array sites are to be
     *            constrained
     * @param raidType - The NIRaidType associated with the NIArrayComposite<br>
     * @return A list of NIArraySite instances which are allowed to be assigned as primaries for a RAID array.
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     * @throws NIUnavailableServerException
     * @throws NIUnknownCAException
     */
    public List getAvailablePrimaryArraySites(NIESS ess, NIArraySite[] arraySites, NIStorageDeviceFRU[] fruTypes,
                                              NIRaidType raidType) throws NIUnavailableServerException,
                                      NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
                                      NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {

        // This name string is embedded in the result log line as well as in the enter/exit trace.
        final String methodName = "getAvailablePrimaryArraySites(NIESSID, NIArraySite[], NIStorageDeviceFRU[], NIRaidType)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // All four inputs must be non-null. They are checked in the order ess, arraySites,
        // fruTypes, raidType, so the first null in that order decides which object the exception
        // carries.
        if (ess == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        // An empty array passes this check. Only null is rejected here, and what an empty array
        // means is up to the array advisor.
        if (arraySites == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(arraySites, "Null Parameter");
        }

        // An empty FRU type array is not rejected here.
        if (fruTypes == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(fruTypes, "Null Parameter");
        }

        if (raidType == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // A new array advisor is built per call and given this facade as its context.
        NIConfigurationAdvisorArray arrayAdvisor = new NIConfigurationAdvisorArray(
                                                                                   this);

        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ESS: " + ess.toString());
        buffer.append(" RaidType: " + raidType.toString());
        logger.debug_general(buffer.toString());

        // Only the count of the result is logged, not the sites themselves, so the debug output
        // stays short for large lists.
        List arraySitesList = arrayAdvisor.getAvailablePrimaryArraySites(ess,
                                                                         arraySites, fruTypes, raidType);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        // The size is read unguarded, so this assumes the advisor never returns null.
        int arraySiteCount = arraySitesList.size();
        resultBuffer.append(methodName + " return value: " + arraySiteCount + " sites");
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return arraySitesList;
    }

    /**
     * This method returns the raw storage in gigabytes available for the specified extent pool.
     * 
     * @param extentPool
     * @return double
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    public double getAvailableRawStorageGB(NIExtentPool extentPool) throws NIUnavailableServerException,
                                      NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
                                      NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
        final String methodName = "getAvailableRawStorageGB(NIExtentPool extentPool)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // A null pool is rejected before the ID logging dereferences it.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // Business logic for obtaining the available raw storage
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = new NIConfigurationAdvisorExtentPool(
                                                                                                  this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // This is the same pre-query ID cast as in the other extent pool methods.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // Raw storage is not restricted by extent type, so both FB and non-FB pools reach the
        // advisor.
        double gb = extentPoolAdvisor.getAvailableRawStorageGB(extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(methodName + " return value: " + gb);
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return gb;

    }

    /**
     * This method returns a list of NIArraySite instances that are available to be used as secondary sites for a RAID
     * array in the storage facility image specified.
     * 
     * @param ess - The NIESS which identifies the storage facility image
     * @param arraySites an array of NIArraySite instances used to further constrain eligibility as an available
     *            secondary array site<br>
     * @param fruTypes - a list of NIStorageDeviceFRU types to which available secondary array sites are to be
     *            constrained
     * @param raidType -The NIRaidType associated with the NIArrayComposite
     * @param primaryArraySite The NIArraySite that is associated with the primary array for a RAID array.
     * @return A list of NIArraySite instances which are allowed to be assigned as secondaries for a RAID array.
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     * @throws NIUnavailableServerException
     * @throws NIUnknownCAException
     */
    public List getAvailableSecondaryArraySites(NIESS ess, NIArraySite[] arraySites, NIStorageDeviceFRU[] fruTypes,
                                                NIRaidType raidType, NIArraySite primaryArraySite)
                                                                                                  throws NIUnavailableServerException,
                                                                                                  NIServerException,
                                                                                                  NIUnsupportedException,
                                                                                                  NIUnauthorizedServerException,
                                                                                                  NIParameterInvalidCAException,
                                                                                                  NIQueryFailureCAException,
                                                                                                  NIUnknownCAException {

        // This name string is embedded in the result log line as well as in the enter/exit trace.
        final String methodName = "getAvailableSecondaryArraySites(NIESSID, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // These are the same checks as for primary sites, in the same order, plus a check that the
        // primary site is non-null.
        if (ess == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        if (arraySites == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(arraySites, "Null Parameter");
        }

        if (fruTypes == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(fruTypes, "Null Parameter");
        }

        if (raidType == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // A primary site is required because secondary eligibility is computed relative to it. Its
        // ID is also logged below and cast to NIArraySiteID.
        if (primaryArraySite == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIArraySite is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(primaryArraySite, "Null Parameter");
        }

        NIConfigurationAdvisorArray arrayAdvisor = new NIConfigurationAdvisorArray(
                                                                                   this);

        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ESS: " + ess.toString());
        buffer.append(" RaidType: " + raidType.toString());
        // A primary site whose ID is not an NIArraySiteID fails here, before the advisor is
        // consulted.
        buffer.append(" PrimarySiteID: " + ((NIArraySiteID) primaryArraySite.getID()).toString());
        logger.debug_general(buffer.toString());

        List availableSecondarySites = arrayAdvisor.getAvailableSecondaryArraySites(ess,
                                                                                    arraySites, fruTypes, raidType,
                                                                                    primaryArraySite);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        // The size is read unguarded, so this assumes the advisor never returns null.
        int arraySiteCount = availableSecondarySites.size();
        resultBuffer.append(methodName + " return value: " + arraySiteCount + " sites");
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return availableSecondarySites;
    }

    /**
     * This method returns the available storage in cylinders associated with the specified extent pool.
     * 
     * @param extentPool
     * @return long
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    public long getAvailableStorageCylinder(NIExtentPool extentPool) throws NIUnavailableServerException,
                                      NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
                                      NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
        final String methodName = "getAvailableStorageCylinder()";
        logger.enter("NIConfigurationAdvisor", methodName);
        // A null pool is rejected before the type check dereferences it.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // Cylinder counts apply only to non-fixed-block pools. The pool is rejected here so the
        // extent pool advisor never sees an FB pool for this query.
        if (extentPool.getExtentType() instanceof NIExtentTypeFB) {
            StringBuffer buffer = new StringBuffer();
            buffer
                    .append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        // Business logic for obtaining the available storage
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = new NIConfigurationAdvisorExtentPool(
                                                                                                  this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // This is the same pre-query ID cast as in the other extent pool methods.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // The count is a long, so large pools do not overflow an int when totalled.
        long cylinders = extentPoolAdvisor.getAvailableStorageCylinder(extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append("getAvailableStorageCylinder(NIExtentPool extentPool) return value: " + cylinders);
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return cylinders;
    }

    /**
     * This method returns the available storage in gigabytes associated with the specified storage facility image.
     * 
     * @param ess - An NIESSID identifying the storage facility image for which available storage is being queried.
     * @return double -The available storage in Gigabytes.<br>
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */

    public double getAvailableStorageGB(NIESSID ess) throws NIUnavailableServerException, NIServerException,
                                                    NIUnsupportedException, NIUnauthorizedServerException,
                                                    NIParameterInvalidCAException, NIQueryFailureCAException,
                                                    NIUnknownCAException {
        final String methodName = "getAvailableStorageGB(NIESSID ess)";
        logger.enter("NIConfigurationAdvisor", methodName);
        // Only null is rejected here. Whether the ID refers to an existing storage facility image
        // is left to the advisor.
        if (ess == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        // Business logic for obtaining the available storage
        NIConfigurationAdvisorStorageFacilityImage sfiAdvisor = new NIConfigurationAdvisorStorageFacilityImage(
                                                                                                               this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ESSID: " + ess.toString());
        logger.debug_general(buffer.toString());

        double gb = sfiAdvisor.getAvailableStorageGB(ess);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(methodName + " return value: " + gb);
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return gb;
    }

    /**
     * This method returns the available storage in gigabytes associated with the specified extent pool.
     * 
     * @param extentPool
     * @return double
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    public double getAvailableStorageGB(NIExtentPool extentPool) throws NIUnavailableServerException,
                                                                NIServerException, NIUnsupportedException,
                                                                NIUnauthorizedServerException,
                                                                NIParameterInvalidCAException, NIQueryFailureCAException,
                                                                NIUnknownCAException {
        final String methodName = "getAvailableStorageGB(NIExtentPool extentPool)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // A null pool is rejected before the ID logging dereferences it.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // Business logic for obtaining the available storage
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = new NIConfigurationAdvisorExtentPool(
                                                                                                  this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // This is the same pre-query ID cast as in the other extent pool methods.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // Unlike the cylinder query, this has no extent type check, so FB and non-FB pools are
        // both accepted.
        double gb = extentPoolAdvisor.getAvailableStorageGB(extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(methodName + " return value: " + gb);
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return gb;
    }

    /**
     * This method returns an estimate of the available storage that will be associated with a future extent pool
     * according to the settings for values of the input parameters which are specified.
     * 
     * @param ess -An NIESSID identifying the storage facility image for which available storage is being queried.
     * @param extentType - An NIExtentType instance representing the extent type of the extent pools to be associated
     *            with the available storage that is to be queried.<br>
     * @param raidType -The NIRaidType associated with the RAID array composite of which the future extent pool is to be
     *            composed<br>
     * @param useExisting - A boolean specifying whether to take into account array sites not currently assigned to any
     *            extent pool or to calculate based on the assumption all array sites will be used for the new extent
     *            pool<br>
     * @return double -The available storage in Gigabytes.<br>
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */

    public double getAvailableStorageGBForFutureExtentPool(NIESSID ess, NIExtentType extentType,
                                                           NIRaidType raidType, boolean useExisting)
                                                                                                    throws NIUnavailableServerException,
                                                                                                    NIServerException,
                                                                                                    NIUnsupportedException,
                                                                                                    NIUnauthorizedServerException,
                                                                                                    NIParameterInvalidCAException,
                                                                                                    NIQueryFailureCAException,
                                                                                                    NIUnknownCAException {
        final String methodName = "getAvailableStorageGBForFutureExtentPool()";
        logger.enter("NIConfigurationAdvisor", methodName);
        // The three object inputs must be non-null. useExisting is a primitive and is only logged.
        if (ess == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        // A null extent type is rejected before any lookup, so a domain service call is never made
        // with incomplete input.
        if (extentType == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentType, "Null Parameter");
        }

        // A null RAID type is rejected before any lookup, so a domain service call is never made
        // with incomplete input.
        if (raidType == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        new NIConfigurationAdvisorExtentPool(this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ESSID: " + ess.toString());
        buffer.append(" ExtentType: " + extentType.toString());
        buffer.append(" RaidType: " + raidType.toString());
        // The flag is logged so that the two estimation modes, unassigned sites only versus all
        // sites, can be told apart in traces.
        buffer.append(" useExisting: " + useExisting);
        logger.debug_general(buffer.toString());

        // Resolve the ESS for the given ID and delegate to the NIESS overload
        NIESS ress = null;
        // The try block covers only the lookup. Exceptions thrown by the delegated call below
        // reach the caller unchanged.
        try {
            // Any failure while resolving the ID is reported as an invalid parameter, including an
            // empty resource list, where get(0) throws. Only the first resource returned is used,
            // so the ID array holds exactly this one ESS ID.
            ress = (NIESS) domainService.getESSs(new NIESSID[] { ess }).getResourceList().get(0);
        } catch (Exception e) {
            StringBuffer buffer2 = new StringBuffer();
            buffer2.append("NIESSID is invalid.  Throwing invalid parameter exception.");
            logger.debug_general(buffer2.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }
        // This calls the overload that takes the resolved NIESS, not this method itself. The same
        // extent type, RAID type and useExisting flag are passed through untouched.
        return getAvailableStorageGBForFutureExtentPool(ress, extentType, raidType, useExisting);
    }
}
