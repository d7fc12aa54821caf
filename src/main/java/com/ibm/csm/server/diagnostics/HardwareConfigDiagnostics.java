/*
 * Builds a plain-text snapshot of the storage hardware connections and saves it through the
 * inherited writeToFile. The output starts with a timestamp banner, then an ESS section built from
 * the ESS hardware manager's mapping, then an SVC section built from the SVC hardware manager's
 * mapping. Each section has its own try block, so a failing query is logged and only cuts that
 * section short; its closing banner and the later section are still written. The constructors only
 * pass the target file path to the superclass, and the collected text is returned even when
 * writing it fails.
 */
package com.ibm.csm.server.diagnostics;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class HardwareConfigDiagnostics extends ConfigurationDiagnostics
{
    /**
     * Relative path used by the no-argument constructor.
     */
    public final static String HW_CONFIG_FILE =
            "logs/CSM/hardware-config.log";


    //----------------------------------------
    /**
     *   HardwareConfigDiagnostics ctor
     */
    public HardwareConfigDiagnostics()
            throws ConfigurationDiagnosticsException
    {
        super(HW_CONFIG_FILE);
    }


    //---------------------------------------
    /**
     *  HardwareConfigDiagnostics ctor
     */
    public HardwareConfigDiagnostics(String file) throws ConfigurationDiagnosticsException
    {
        // Any ConfigurationDiagnosticsException raised by the superclass for this path reaches the
        // caller, so no object is created.
        super(file);
    }


    //---------------------------------------
    /**
     *  collectHardwareConfigInfo- collects HW configuration info, writes it
     *  to file and returns it as a string. The flag is only logged.
     */
    public String collectHardwareConfigInfo(boolean writeToFile)
            throws ConfigurationDiagnosticsException
    {
        // Created before the try block so that the final return always has a buffer to convert,
        // even if the outer catch runs.
        StringBuffer buf = new StringBuffer();

        RMLog.log.entry(this,"collectHardwareConfigInfo", "writeToFile: " + writeToFile);

        try
        {
            // Get the configuration details
            buf = new StringBuffer();
            Calendar cal = new GregorianCalendar();
            // Calendar months count from zero, hence the +1: a MONTH value of 2 prints as 3. No
            // field is zero-padded, so minute 7 appears as "7" rather than "07".
            String time = "" + cal.get(Calendar.YEAR) + '-' + (cal.get(Calendar.MONTH)+1) + '-' +
                    cal.get(Calendar.DATE) +
                    '_' + cal.get(Calendar.HOUR_OF_DAY) + '-' + cal.get(Calendar.MINUTE) + '-' + cal.get(Calendar.SECOND);
            buf.append("********************************************************"
                    ).append(LINE_SEPARATOR);
            buf.append("Configuration collected at: "
                    ).append(time).append(LINE_SEPARATOR).append(LINE_SEPARATOR);
            buf.append("********************************************************"
                    ).append(LINE_SEPARATOR);

            buf.append("====================ESS CONFIG ======================================"
                    ).append(LINE_SEPARATOR);
            // Inner try: if the ESS query throws, the SVC section below is still collected and the
            // closing ESS banner is still appended.
            try
            {
                // The mapping can mix entry types, so each entry is dispatched on its runtime type
                // below.
                ServerConfig[] serverCfg = CSM.getEssHwMgr().queryHardwareMapping().getServerConfig();

                for(int i = 0; i < serverCfg.length; i++)
                {
                    // A directly connected ESS entry gives one line, with the address, port and
                    // state of both clusters.
                    if(serverCfg[i] instanceof ESSServerConfig)
                    {
                        ESSServerConfig esc = (ESSServerConfig) serverCfg[i];
                        buf.append("FCCW DEVICE NAME: ").append(esc.getDeviceName());
                        buf.append("   | SERVER STATE: ").append(esc.getServerState());
                        buf.append("   | CLUSTER 0 IP: ").append(esc.getCluster0_IpAddress());
                        buf.append("   | CLUSTER 0 PORT: ").append(esc.getCluster0_portNumber());
                        buf.append("   | CLUSTER 0 STATE: ").append(esc.getCluster0_state());
                        buf.append("   | CLUSTER 1 IP: ").append(esc.getCluster1_IpAddress());
                        buf.append("   | CLUSTER 1 PORT: ").append(esc.getCluster1_portNumber());
                        buf.append("   | CLUSTER 1 STATE: ").append(esc.getCluster1_state());
                        buf.append("   | SERVER CONFIG NAME: ").append(esc.getServerConfigName());
                        buf.append("   | SERVER SITE LOCATION: ").append(esc.getSiteLocation());
                        buf.append(LINE_SEPARATOR);
                    }
                    else if(serverCfg[i] instanceof HmcServerConfig)
                    {
                        HmcServerConfig hmc = (HmcServerConfig) serverCfg[i];
                        HmcEssServerConfig[] hmcEssArray = hmc.getHmcEssServerConfigs();
                        // ds8kCount becomes the attached array's length, or stays 0 when the array
                        // is null. For example, null gives 0 and the indexing loop is skipped;
                        // three entries give 3 and three indented lines.
                        int ds8kCount = 0;
                        if(hmcEssArray != null)
                        {
                            if(hmcEssArray.length > ds8kCount)
                            {
                                ds8kCount = hmcEssArray.length;
                            }
                        }

                        buf.append("HMC DEVICE NAME: ").append(hmc.getDeviceName());
                        buf.append("   | SERVER STATE: ").append(hmc.getServerState());
                        buf.append("   | HMC MAIN ADDR: ").append(hmc.getHmcMainAddress());
                        buf.append("   | HMC MAIN STATE: ").append(hmc.getHmcMainState());
                        buf.append("   | HMC SECN ADDR: ").append(hmc.getHmcSecondaryAddress());
                        buf.append("   | HMC SECN STATE: ").append(hmc.getHmcSecondaryState());
                        buf.append("   | SERVER CONFIG NAME: ").append(hmc.getServerConfigName());
                        buf.append("   | SERVER SITE LOCATION: ").append(hmc.getSiteLocation());
                        buf.append("   | NUMBER ESSs: ").append(ds8kCount);
                        buf.append(LINE_SEPARATOR);

                        // Each attached ESS is printed on its own indented line under its HMC,
                        // tagged with its index.
                        for(int j = 0; j < ds8kCount; j++)
                        {
                            buf.append("    HMC ESS DEVICE NAME[").append(j).append("]: ");
                            buf.append(hmcEssArray[j].getDeviceName());
                            buf.append("   | SERVER STATE: ").append(hmcEssArray[j].getServerState());
                            buf.append("   | CLUSTER 0 STATE: ").append(hmcEssArray[j].getCluster0_state());
                            buf.append("   | CLUSTER 1 STATE: ").append(hmcEssArray[j].getCluster1_state());
                            buf.append("   | SERVER CONFIG NAME: ").append(hmcEssArray[j].getServerConfigName());
                            buf.append("   | SERVER SITE LOCATION: ").append(hmcEssArray[j].getSiteLocation());
                            buf.append(LINE_SEPARATOR);
                        }
                    }
                    else
                    {
                        // An entry of any other type is still recorded, with its class and
                        // toString, rather than dropped silently.
                        buf.append("INVALID SERVER TYPE: type=").append(
                            serverCfg[i].getClass().toString()).append(", config=").append(serverCfg[i].toString()).append(LINE_SEPARATOR);
                    }
                }
            }
            catch(Exception ex)
            {
                // Lines appended before the failure stay in the buffer, so the section may be
                // partial.
                RMLog.log.exception(this,"exception",ex);
            }
            buf.append("====================ESS CONFIG ======================================"
                    ).append(LINE_SEPARATOR).append(LINE_SEPARATOR);

            buf.append("====================SVC CONFIG ======================================"
                    ).append(LINE_SEPARATOR);
            try
            {
                // The cast needs the returned array's runtime type to be SVCServerConfig[].
                // Otherwise a ClassCastException is logged by the catch below and the SVC section
                // stays empty.
                SVCServerConfig[] serverCfg = (SVCServerConfig[]) CSM.getSvcHwMgr().queryHardwareMapping().getServerConfig();

                for(int i = 0; i < serverCfg.length; i++)
                {
                    SVCServerConfig cim = serverCfg[i];
                    buf.append("DEVICE NAME: ").append(cim.getDeviceName());
                    buf.append("   | CIMOM STATE: ").append(cim.getServerState());
                    buf.append("   | CIMOM LOCATION: ").append(cim.getServerLocation());
                    buf.append("   | CIMOM PORT: ").append(cim.getPortNumber());
                    buf.append("   | CIMOM USERNAME: ").append(cim.getUsername());
                    buf.append("   | CIMOM CONFIG NAME: ").append(cim.getServerConfigName());
                    buf.append("   | CIMOM SITE LOCATION: ").append(cim.getSiteLocation());
                    buf.append(LINE_SEPARATOR);
                    String[] clusterElts = cim.getClusterElementIDs();

                    // Prints one line per cluster element ID, with the IP address derived from
                    // that ID by the static helper.
                    for(int j = 0; j < clusterElts.length; j++)
                    {
                        buf.append("   CLUSTER IP: ").append(
                            SVCServerConfig.getClusterIPFromElementID(clusterElts[j])
                        ).append(LINE_SEPARATOR);
                    }
                }
            }
            catch(Exception ex)
            {
                RMLog.log.exception(this,"exception",ex);
            }
            buf.append("====================SVC CONFIG ======================================"
                    ).append(LINE_SEPARATOR);


            // The write is unconditional. The writeToFile parameter does not control it.
            writeToFile(buf);

        }
        catch(ConfigurationDiagnosticsException e)
        {
            // Only a ConfigurationDiagnosticsException reaches this point, because the section
            // queries catch their own exceptions. The text collected so far is still returned.
            RMLog.log.exception("collectHardwareConfigInfo", "exception occurred getting session configuration", e);
        }
        RMLog.log.exit(this,"collectHardwareConfigInfo");
        // Returns the collected text whether or not the file write succeeded.
        return buf.toString();
    }
}
