package com.ibm.storage.ess.ni.ca;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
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
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.services.NIDomainService;
import java.util.List;

/**
 * Front end of the configuration advisor. Each public method checks its arguments, logs them,
 * hands the work to a new helper object built with this advisor, logs the result and returns it.
 * No results are kept between calls.
 */
public class NIConfigurationAdvisor
{
    private NIDomainService     domainService = null;

    //Will return a single array based on parameters.
    public NIArray getFutureArray( NIESS niess,
                                   NIArraySite[] iDAArraySites,
                                   NIStorageDeviceFRU[] iDADisks,
                                   NIRaidType raidType,
                                   NIArraySite primarySite,
                                   NIArraySite secondarySite )
                                   throws NIUnavailableServerException,
                                   NIServerException,
                                   NIUnsupportedException,
                                   NIUnauthorizedServerException,
                                   NIParameterInvalidCAException,
                                   NIQueryFailureCAException,
                                   NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite primarySite, NIArraySite secondarySite)");

        // The checks run in argument order, so when several arguments are null, only the first one
        // found is reported.
        if(niess == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niess , "Null Parameter");
        }

        if(iDAArraySites == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(iDAArraySites , "Null Parameter");
        }

        if(iDADisks == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(iDADisks , "Null Parameter");
        }

        if(primarySite == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Primary ArraySite is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(primarySite , "Null Parameter");
        }

        // The primary site's ID is dereferenced and cast to NIArraySiteID in the debug log. A null
        // ID is rejected here so the log cannot fail. An ID of another type would still raise
        // ClassCastException there.
        if(primarySite.getID() == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Primary ArraySite ID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(primarySite , "Null ID");
        }

        // The secondary site is optional, but if one is given it must carry an ID. Without it the
        // debug log below could not print the site ID.
        if(secondarySite != null && secondarySite.getID() == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Secondary ArraySite is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(secondarySite , "Null ID");
        }

        if(raidType == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(raidType , "Null Parameter");
        }

        // The helper is created per call and given this advisor, so it shares this advisor's
        // domain service and settings.
        NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);

        StringBuffer buf = new StringBuffer();
        buf.append(" ESS: "); buf.append(niess.toString());
        buf.append(" RaidType: "); buf.append(raidType.toString());
        buf.append(" PrimarySite: "); buf.append(((NIArraySiteID)primarySite.getID()).toString());
        // the secondary site is optional
        buf.append(" SecondarySite: "); buf.append(secondarySite == null ? "null" : ((NIArraySiteID)secondarySite.getID()).toString());

        logger.debug_general(buf.toString());

        // All array selection happens in the helper. This method only validates and logs around
        // it.
        NIArray returnArray = array.getFutureArray(niess, iDAArraySites, iDADisks, raidType , primarySite, secondarySite);

        buf = new StringBuffer();
        buf.append("getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite primarySite, NIArraySite secondarySite) return value: ");
        // The helper may return null, meaning no array could be planned. That null is logged and
        // returned to the caller as is.
        if(returnArray == null)
        {
            buf.append("null");
        }
        else
        {
            buf.append(returnArray.toString());
        }

        logger.debug_general(buf.toString());

        logger.exit("NIConfigurationAdvisor",
                     "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite primarySite, NIArraySite secondarySite)");

        return returnArray;

    }

    /**
     * Looks up the ESS by its ID, then plans arrays for the extent pool with the default flags.
     */
    public List getFutureArraysForExtentPool( NIESSID niessid,
                                              NIExtentPoolID extentPoolID,
                                              NIExtentType extentType,
                                              NIRaidType raidType,
                                              int neededStorageGB )
                                              throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException,
                                              NIParameterInvalidCAException,
                                              NIQueryFailureCAException,
                                              NIUnknownCAException
    {
        NIESS niess;
        // The ID-based entry point always asks for a plan that does not require the full capacity
        // and does not reuse existing arrays. Both flags stay false and are passed on unchanged.
        boolean capacityRequired = false;
        boolean useExisting = false;

        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }
        else
        {
            try
            {
                // Only the first ESS in the returned list is used. Any failure during the lookup
                // is reported as an invalid parameter, not as a server error. That includes a
                // failed query, an empty list, or a list element that is not an NIESS.
                List tmpList = domainService.getESSs(new NIESSID[]{niessid}).getResourceList();
                niess = (NIESS) tmpList.get(0);
            }
            catch(Exception e)
            {
                StringBuffer buf = new StringBuffer();
                buf.append("NIESSID is invalid.  Throwing invalid parameter exception.");
                logger.debug_general(buf.toString());
                throw new NIParameterInvalidCAException(niessid , "Null Parameter");
            }
        }

        // Delegates to the NIESS overload, which converts the GB figure to extents before
        // planning.
        return getFutureArraysForExtentPool(niess,
                                            extentPoolID,
                                            extentType,
                                            raidType,
                                            capacityRequired,
                                            neededStorageGB,
                                            useExisting);
    }

    /**
     * Public entry point that lets the caller choose the capacity and reuse flags.
     */
    public List getFutureArraysForExtentPool( NIESS niess,
                                              NIExtentPoolID extentPoolID,
                                              NIExtentType extentType,
                                              NIRaidType raidType,
                                              boolean fCapacityRequired,
                                              int neededStorageGB,
                                              boolean fUseExistingArrays)
                                              throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException,
                                              NIParameterInvalidCAException,
                                              NIQueryFailureCAException,
                                              NIUnknownCAException
    {

        // The requested size is converted to extents here, once, using the extent type. The
        // protected overload then receives both the GB figure and the extent count. Only the
        // extent count reaches the helper; the GB figure is used only in the log line.
        long neededExtents = this.convertBinaryGBToExtents((double)neededStorageGB , extentType);

        return getFutureArraysForExtentPool(niess,
                                            extentPoolID,
                                            extentType,
                                            raidType,
                                            fCapacityRequired,
                                            neededStorageGB,
                                            neededExtents,
                                            fUseExistingArrays,
                                            false);

    }


    /**
     * The full overload adds the express-configuration flag. The public overloads always pass
     * false for it, so only subclasses or this package can request express configuration.
     */
    protected List getFutureArraysForExtentPool( NIESS niess,
                                              NIExtentPoolID extentPoolID,
                                              NIExtentType extentType,
                                              NIRaidType raidType,
                                              boolean fCapacityRequired,
                                              int neededStorageGB,
                                              long neededExtents,
                                              boolean fUseExistingArrays,
                                              boolean bExpressConfig)
                                              throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException,
                                              NIParameterInvalidCAException,
                                              NIQueryFailureCAException,
                                              NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureArraysForExtentPool()");

        if(niess == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niess , "Null Parameter");
        }

        if(extentPoolID == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIExtentPoolID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(extentPoolID , "Null Parameter");
        }

        if(extentType == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIExtentType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(extentType , "Null Parameter");
        }

        if(raidType == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(raidType , "Null Parameter");
        }


        NIConfigurationAdvisorExtentPool extentPool = new NIConfigurationAdvisorExtentPool(this);

        StringBuffer buf = new StringBuffer();
        buf.append(" ESS: "); buf.append(niess.toString());
        buf.append(" ExtentPoolID: "); buf.append(extentPoolID.toString());
        buf.append(" ExtentType: "); buf.append(extentType.toString());
        buf.append(" RaidType: "); buf.append(raidType.toString());
        buf.append(" RequestedCapacityRequired: "); buf.append(fCapacityRequired);
        buf.append(" NeededStorageGB: "); buf.append(neededStorageGB);
        buf.append(" Needed Extents: "); buf.append(neededExtents);
        buf.append(" UseExisting: "); buf.append(fUseExistingArrays);
        buf.append(" ExpressConfig: "); buf.append(bExpressConfig);

        logger.debug_general(buf.toString());


        // The helper receives the extent count, not the GB figure, so neededStorageGB has no
        // effect on the plan itself.
        List arrays = extentPool.getFutureArraysForExtentPool(niess,
                                                              extentPoolID,
                                                              extentType,
                                                              raidType,
                                                              fCapacityRequired,
                                                              neededExtents,
                                                              fUseExistingArrays ,
                                                              bExpressConfig);

        buf = new StringBuffer();
        // The result list is used directly for its size in the log, so the helper is expected to
        // return a list rather than null.
        int size = arrays.size();
        buf.append("getFutureArraysForExtentPool() return value: ");
        buf.append(size); buf.append(" arrays");

        logger.debug_general(buf.toString());

        logger.exit("NIConfigurationAdvisor",
                    "getFutureArraysForExtentPool()");

        return arrays;

    }

    /**
     * Plans alias volumes for a CKD LSS while skipping the given volume numbers.
     */
    public List getFutureCkdAliasVolumes(NIESSID niessid,
                                         NILSS lss,
                                         int[] skipVolumeNumbers,
                                         int startAddr,
                                         boolean fAscending,
                                         int iPavs,
                                         int iBases)
                                         throws NIUnavailableServerException,
                                         NIServerException,
                                         NIUnsupportedException,
                                         NIUnauthorizedServerException,
                                         NIParameterInvalidCAException,
                                         NIQueryFailureCAException,
                                         NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }

        if(lss == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Null Parameter");
        }

        // Alias volumes are planned only for CKD logical subsystems. Any other device type,
        // including a null device type, is rejected here before the helper is built.
        if(!(lss.getDeviceType() instanceof NIDeviceTypeCKD))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS not instance of NIDeviceTypeCKD.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Invalid Device Type");
        }


        // At least one base volume is required. This check throws NIUnknownCAException instead of
        // the invalid-parameter exception used for the other checks, so callers that catch only
        // NIParameterInvalidCAException will not see it.
        if(iBases <= 0)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("iBases is <= 0.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIUnknownCAException("Invalid Base Volume Number");
        }



        NIConfigurationAdvisorZSeriesVolumes volumes = new NIConfigurationAdvisorZSeriesVolumes(this);


        StringBuffer buf = new StringBuffer();
        buf.append(" ESSID: "); buf.append(niessid.toString());
        // The LSS ID is cast to NILSSID for the log line. A different ID type raises
        // ClassCastException before any planning is done.
        buf.append(" LSSID: "); buf.append(((NILSSID)lss.getID()).toString());
        // startAddr, fAscending and iPavs are passed to the helper without any range check here.
        buf.append(" AliasStartAddr: "); buf.append(startAddr);
        buf.append(" Ascending: "); buf.append(fAscending);
        buf.append(" Pavs: "); buf.append(iPavs);
        buf.append(" iBases: "); buf.append(iBases);

        logger.debug_general(buf.toString());

        // This overload supplies volume numbers to skip. The base-volume slot is passed as null,
        // so the helper has only the skip list to go on.
        List list = volumes.getFutureCkdAliasVolumes(niessid,
                                                     lss,
                                                     skipVolumeNumbers,
                                                     null,
                                                     startAddr,
                                                     fAscending,
                                                     iPavs,
                                                     iBases);

        logger.exit("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");
        return list;
    }


    /**
     * Same as the overload above, but base volumes are supplied together with the skip list.
     */
    public List getFutureCkdAliasVolumes(NIESSID niessid,
                                         NILSS lss,
                                         int[] skipVolumeNumbers,
                                         NIVolume[] baseVolumes,
                                         int startAddr,
                                         boolean fAscending,
                                         int iPavs,
                                         int iBases)
                                         throws NIUnavailableServerException,
                                         NIServerException,
                                         NIUnsupportedException,
                                         NIUnauthorizedServerException,
                                         NIParameterInvalidCAException,
                                         NIQueryFailureCAException,
                                         NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }

        if(lss == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Null Parameter");
        }

        if(!(lss.getDeviceType() instanceof NIDeviceTypeCKD))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS not instance of NIDeviceTypeCKD.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Invalid Device Type");
        }


        if(iBases <= 0)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("iBases is <= 0.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIUnknownCAException("Invalid Base Volume Number");
        }


        NIConfigurationAdvisorZSeriesVolumes volumes = new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer buf = new StringBuffer();
        buf.append(" ESSID: "); buf.append(niessid.toString());
        buf.append(" LSSID: "); buf.append(((NILSSID)lss.getID()).toString());
        buf.append(" AliasStartAddr: "); buf.append(startAddr);
        buf.append(" Ascending: "); buf.append(fAscending);
        buf.append(" Pavs: "); buf.append(iPavs);
        buf.append(" iBases: "); buf.append(iBases);

        logger.debug_general(buf.toString());

        // Both the skip list and the base volumes go to the helper. Neither array is checked for
        // null or emptiness here.
        List list = volumes.getFutureCkdAliasVolumes(niessid,
                                                     lss,
                                                     skipVolumeNumbers,
                                                     baseVolumes,
                                                     startAddr,
                                                     fAscending,
                                                     iPavs,
                                                     iBases);

        logger.exit("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        return list;
    }

    /**
     * This overload passes base volumes but no alias volumes. Its signature can clash with the one
     * taking aliasVolumes when a caller passes a bare null, so callers should cast null arguments.
     */
    public List getFutureCkdAliasVolumes(NIESSID niessid,
                                         NILSS lss,
                                         NIVolume[] baseVolumes,
                                         int startAddr,
                                         boolean fAscending,
                                         int iPavs,
                                         int iBases)
                                         throws NIUnavailableServerException,
                                         NIServerException,
                                         NIUnsupportedException,
                                         NIUnauthorizedServerException,
                                         NIParameterInvalidCAException,
                                         NIQueryFailureCAException,
                                         NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }

        if(lss == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Null Parameter");
        }

        if(!(lss.getDeviceType() instanceof NIDeviceTypeCKD))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is not instance of NIDeviceTypeCKD.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Invalid Device Type");
        }


        if(iBases <= 0)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("iBases is <= 0.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIUnknownCAException("Invalid Base Volume Number");
        }


        NIConfigurationAdvisorZSeriesVolumes volumes = new NIConfigurationAdvisorZSeriesVolumes(this);



        StringBuffer buf = new StringBuffer();
        buf.append(" ESSID: "); buf.append(niessid.toString());
        buf.append(" LSS: "); buf.append(((NILSSID)lss.getID()).toString());
        buf.append(" AliasStartAddr: "); buf.append(startAddr);
        buf.append(" Ascending: "); buf.append(fAscending);
        buf.append(" Pavs: "); buf.append(iPavs);
        buf.append(" iBases: "); buf.append(iBases);

        logger.debug_general(buf.toString());

        // The alias-volume slot is null, so the helper works from the base volumes alone.
        List list = volumes.getFutureCkdAliasVolumes(niessid,
                                                     lss,
                                                     baseVolumes,
                                                     null,
                                                     startAddr,
                                                     fAscending,
                                                     iPavs,
                                                     iBases);

        logger.exit("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        return list;

    }

    /**
     * The most specific overload: both base and alias volume arrays are passed through unchanged.
     * The validation is identical to the other three overloads, and any change to it should be
     * made in all four.
     */
    public List getFutureCkdAliasVolumes(NIESSID niessid,
                                         NILSS lss,
                                         NIVolume[] baseVolumes,
                                         NIVolume[] aliasVolumes,
                                         int startAddr,
                                         boolean fAscending,
                                         int iPavs,
                                         int iBases)
                                         throws NIUnavailableServerException,
                                         NIServerException,
                                         NIUnsupportedException,
                                         NIUnauthorizedServerException,
                                         NIParameterInvalidCAException,
                                         NIQueryFailureCAException,
                                         NIUnknownCAException
    {
        logger.enter("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");


        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }

        if(lss == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Null Parameter");
        }

        if(!(lss.getDeviceType() instanceof NIDeviceTypeCKD))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is not instance of NIDeviceTypeCKD.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Invalid Device Type");
        }


        if(iBases <= 0)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("iBases is <= 0.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIUnknownCAException("Invalid Base Volume Number");
        }


        NIConfigurationAdvisorZSeriesVolumes volumes = new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer buf = new StringBuffer();
        buf.append(" ESSID: "); buf.append(niessid.toString());
        buf.append(" LSS: "); buf.append(((NILSSID)lss.getID()).toString());
        buf.append(" AliasStartAddr: "); buf.append(startAddr);
        buf.append(" Ascending: "); buf.append(fAscending);
        buf.append(" Pavs: "); buf.append(iPavs);
        buf.append(" iBases: "); buf.append(iBases);

        logger.debug_general(buf.toString());

        // The helper decides which alias addresses to use, starting at startAddr and moving in the
        // direction set by fAscending.
        List list = volumes.getFutureCkdAliasVolumes(niessid,
                                                     lss,
                                                     baseVolumes,
                                                     aliasVolumes,
                                                     startAddr,
                                                     fAscending,
                                                     iPavs,
                                                     iBases);

        logger.exit("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        return list;

    }

}
