/*
 * Builds a plain-text snapshot of the storage hardware setup, writes it over the log file that the
 * parent class prepared, and returns the same text. The report opens with a banner holding the
 * collection time. An ESS section follows with one line per server config, then an SVC section
 * with one line per config, each followed by one indented line per cluster element ID. Each
 * section is queried inside its own try block, so a failure in one leaves that section with its
 * banner lines and any lines already appended, and the other section still runs.
 */
package com.ibm.csm.server.diagnostics;

import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class HardwareConfigDiagnostics extends ConfigurationDiagnostics {

	/**
	 * Resolves to logs/CSM/hardware-config.log, relative to the working directory of the running
	 * process.
	 */
	public final static String HW_CONFIG_FILE = SRC + "/" + "CSM/hardware-config.log";
	
	public HardwareConfigDiagnostics() throws ConfigurationDiagnosticsException {
		// The parent constructor creates the file and deletes any earlier copy, so just
		// constructing an instance empties the previous report before any collection runs.
		super(HW_CONFIG_FILE);		
	}
	
	public HardwareConfigDiagnostics(String fileName) throws ConfigurationDiagnosticsException {
		super(fileName);		
	}
	
	/**
	 * method to collect hardware configuration only
	 * 
	 * @param writeToFile only logged on entry; the configuration is always written to the log file
	 * @return string representation of the configuration information
	 */
	public String collectHardwareConfigInfo(boolean writeToFile) throws ConfigurationDiagnosticsException {
		
		// Created before the try block so the final return always has a buffer, even if collection
		// stops early.
		StringBuffer configuration = new StringBuffer();
		RMLog.log.entry(this, "collectHardwareConfigInfo", "writeToFile: " + writeToFile);
		
		try{
			
			// string buffer to hold the configuration info
			configuration = new StringBuffer();
			
			// timestamp for config collection
			GregorianCalendar cal = new GregorianCalendar();
			// Calendar.MONTH counts from zero, hence the +1. Fields are not zero-padded, so month
			// index 2, day 5 and a time of 9:07:03 print as 3-5_9-7-3 after the year.
			String timeStamp = cal.get(Calendar.YEAR) 		+ "-" 
				+ (cal.get(Calendar.MONTH) + 1)				+ "-"
				+ cal.get(Calendar.DAY_OF_MONTH)			+ "_" 
				+ cal.get(Calendar.HOUR_OF_DAY)				+ "-" 
				+ cal.get(Calendar.MINUTE) 					+ "-"
				+ cal.get(Calendar.SECOND);

			// beginning timestamp 
			configuration.append("********************************************************").append(LINE_SEPARATOR);
			configuration.append("Configuration collected at: ").append(timeStamp).append(LINE_SEPARATOR).append(LINE_SEPARATOR);
			configuration.append("********************************************************").append(LINE_SEPARATOR);

			//=============================================ESS===================================================================
			// 1)	collect all ess config data and print to file 
			configuration.append("====================ESS CONFIG ======================================").append(LINE_SEPARATOR);
			
			try{
				// The cast expects the ESS manager to return ESSServerConfig elements. A
				// ClassCastException, a null result or any other exception here is caught below.
				ESSServerConfig[] essServerConfig = (ESSServerConfig[]) CSM.getEssHwMgr().queryHardwareMapping().getServerConfig();
				
				for(int i = 0; i < essServerConfig.length; i++){
					ESSServerConfig essConfig = essServerConfig[i];				
					configuration	.append("DEVICE NAME: ").append(essConfig.getDeviceName())
									.append("   | SERVER STATE: ").append(essConfig.getServerState())
									.append("   | CLUSTER 0 IP ").append(essConfig.getCluster0_IpAddress())
									.append("   | CLUSTER 0 PORT ").append(essConfig.getCluster0_portNumber())
									.append("   | CLUSTER 0 STATE ").append(essConfig.getCluster0_state())
									.append("   | CLUSTER 1 IP ").append(essConfig.getCluster1_IpAddress())
									.append("   | CLUSTER 1 PORT ").append(essConfig.getCluster1_portNumber())
									.append("   | CLUSTER 1 STATE ").append(essConfig.getCluster1_state())
									.append("   | SERVER CONFIG NAME: ").append(essConfig.getServerConfigName())
									.append("   | SERVER SITE LOCATION: ").append(essConfig.getSiteLocation())
									.append(LINE_SEPARATOR);														
				}
			}catch(Exception e){
				// The outer handler catches only ConfigurationDiagnosticsException. Catching
				// Exception here is what stops a runtime failure in the ESS query from leaving the
				// method, so the SVC section and the file write still run.
				RMLog.log.exception(this, "exception", e);
			}
			
			configuration.append("====================ESS CONFIG ======================================").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
			
			//=============================================ESS===================================================================
			//=============================================SVC===================================================================
			// 2)	collect all svc config data and print to file 
			configuration.append("====================SVC CONFIG ======================================").append(LINE_SEPARATOR);
			
			try{
				SVCServerConfig[] svcServerConfig = (SVCServerConfig[]) CSM.getSvcHwMgr().queryHardwareMapping().getServerConfig();
				
				for(int i = 0; i < svcServerConfig.length; i++){
					SVCServerConfig svcConfig = svcServerConfig[i];				
					configuration	.append("DEVICE NAME: ").append(svcConfig.getDeviceName())
									.append("   | CIMOM STATE: ").append(svcConfig.getServerState())
									.append("   | CIMOM LOCATION: ").append(svcConfig.getServerLocation())
									.append("   | CIMOM PORT: ").append(svcConfig.getPortNumber())
									.append("   | CIMOM USERNAME: ").append(svcConfig.getUsername())
									.append("   | CIMOM CONFIG NAME: ").append(svcConfig.getServerConfigName())
									.append("   | CIMOM SITE LOCATION: ").append(svcConfig.getSiteLocation())
									.append(LINE_SEPARATOR);		
					
					// cluster info
					String[] clusterEleIds = svcConfig.getClusterElementIDs();
					for(int j = 0; j < clusterEleIds.length; j++){
						// getClusterIPFromElementID is static and takes one element ID, so each ID
						// becomes its own indented line under the config that owns it.
						configuration.append("   CLUSTER IP: ").append(SVCServerConfig.getClusterIPFromElementID(clusterEleIds[j])).append(LINE_SEPARATOR);
					}
				}
			}catch(Exception e){
				// Same handling as the ESS block: SVC lines appended before the failure stay in
				// the buffer, and execution continues to the write.
				RMLog.log.exception(this, "exception", e);
			}
			
			configuration.append("====================SVC CONFIG ======================================").append(LINE_SEPARATOR);
			
			//=============================================SVC===================================================================
			
			// write all collected data to the file log
			this.writeToFile(configuration);
			
		}catch(ConfigurationDiagnosticsException e){
			// A failed write is logged and not rethrown, so callers still get the collected text.
			// The declared ConfigurationDiagnosticsException is therefore never raised by this
			// body.
			RMLog.log.exception("collectHardwareConfigInfo", "exception occurred getting session configuration", e);
		}
		
		RMLog.log.exit(this, "collectHardwareConfigInfo");
		return configuration.toString();
	}	
}
