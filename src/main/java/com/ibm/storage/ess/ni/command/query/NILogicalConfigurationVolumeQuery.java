/*
 * Carries the parameters of a logical volume configuration query in one of four forms fixed by the
 * constructor: a storage unit, a storage unit plus a device type, a single LSS, or an array of
 * volume ids. queryType records the form, and only that form's fields are set; the rest stay null.
 * getResults returns the NIConfigQueryResult field. toStringImpl prints the supplied parameters
 * and then the result.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NILogicalConfigurationVolumeQuery extends NIQuery
{
    private static final Logger logger = NILoggerFactory.getLogger(NILogicalConfigurationVolumeQuery.class);
    private static final long serialVersionUID = 1L;

    /**
     * Form codes for queryType, matching the four constructors in declaration order.
     */
    private static final short ESS = 0x0001;
    private static final short ESS_DEVICETYPE = 0x0002;
    private static final short LSS = 0x0003;
    private static final short VOLUMEIDS = 0x0004;

    private short queryType = 0x0000;
    private NIConfigQueryResult results = null;
    private NIESSID ess = null;
    private NIDeviceType deviceType = null;
    private NILSSID lss = null;
    private NIVolumeID volIds[] = null;

    public NILogicalConfigurationVolumeQuery(NIESSID ess)
    {
        queryType = ESS;
        this.ess = ess;
    }

    public NILogicalConfigurationVolumeQuery(NIESSID ess, NIDeviceType dt)
    {
        queryType = ESS_DEVICETYPE;
        this.ess = ess;
        this.deviceType = dt;
    }

    public NILogicalConfigurationVolumeQuery(NILSSID lss)
    {
        queryType = LSS;
        this.lss = lss;
    }

    /**
     * A null array leaves volIds null, and lss and ess are also null in this form. toStringImpl
     * therefore falls through to its last branch and prints "null:null:" before the result.
     */
    public NILogicalConfigurationVolumeQuery(NIVolumeID ids[])
    {
        queryType = VOLUMEIDS;
        this.volIds = ids;
    }

    public void execute(NIServer server, NIClientInterface client)
    {
    }

    public NIConfigQueryResult getResults()
    {
        return results;
    }

    /**
     * The branches test volIds first, then lss, then fall back to ess and deviceType, so the
     * printed form follows whichever field is non-null rather than queryType. An LSS query prints
     * as lss + ":" + result.
     */
    public String toStringImpl()
    {
        String s = "";
        if (volIds != null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("ids:\n");
            for (int i = 0; i < volIds.length; i++)
                buf.append(volIds[i]).append('\n');
            s = buf.toString();
        }
        else if (lss != null)
        {
            s = s + lss + ":";
        }
        else
        {
            s = s + ess + ":";
            s = s + deviceType + ":";
        }
        s = s + results;
        return s;
    }
}
