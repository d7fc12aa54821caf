/*
 * Holds the parameters of a logical subsystem configuration query. The query takes one of three
 * forms, chosen by the constructor: a storage unit alone, a storage unit with a device type, or an
 * explicit array of LSS identifiers. Each constructor records its form in queryType and sets only
 * the fields that form needs, leaving the others null. The NIConfigQueryResult is read back
 * through getResults. toStringImpl renders whichever parameters are present, followed by the
 * result.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NILogicalConfigurationLSSQuery extends NIQuery
{
    private static final Logger logger = NILoggerFactory.getLogger(NILogicalConfigurationLSSQuery.class);
    private static final long serialVersionUID = 1L;

    /**
     * Codes stored in queryType, one per constructor in declaration order; every constructor
     * replaces the initial 0x0000.
     */
    private static final short ESS = 0x0001;
    private static final short ESS_DEVICETYPE = 0x0002;
    private static final short LSSID = 0x0003;

    private short queryType = 0x0000;
    private NIConfigQueryResult results = null;
    private NIESSID ess = null;
    private NIDeviceType deviceType = null;
    /**
     * Set only by the array constructor; toStringImpl uses whether it is non-null to choose
     * between the id list and the ess:deviceType form.
     */
    private NILSSID LSSIDs[];
    
    public NILogicalConfigurationLSSQuery(NIESSID ess)
    {
        queryType = ESS;
        this.ess = ess;
    }
    
    public NILogicalConfigurationLSSQuery(NIESSID ess, NIDeviceType dt)
    {
        queryType = ESS_DEVICETYPE;
        this.ess = ess;
        this.deviceType = dt;
    }
    
    public NILogicalConfigurationLSSQuery(NILSSID ids[])
    {
        queryType = LSSID;
        this.LSSIDs = ids;
    }

    public void execute(NIServer server, NIClientInterface client)
    {
    }

    public NIConfigQueryResult getResults()
    {
        return results;
    }

    /**
     * With two ids the text is "ids:\n", then each id on its own line, then the result. Otherwise
     * it is ess + ":" + deviceType + ":" + result, where an absent device type prints as "null"
     * through string concatenation.
     */
    public String toStringImpl()
    {
        String s = "";
        if (LSSIDs != null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("ids:\n");
            for (int i = 0; i < LSSIDs.length; i++)
                buf.append(LSSIDs[i]).append('\n');
            s = buf.toString();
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
