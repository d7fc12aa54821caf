package com.ibm.csm.server.diagnostics;

import com.ibm.csm.common.Pair;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Writes every session's overview, details and pairs into a session diagnostics log, defaulting to
 * logs/CSM/session-config.log.
 */
public class SessionConfigDiagnostics extends ConfigurationDiagnostics{

	
	public final static String SESS_CONFIG_FILE = SRC + "/" + "CSM/session-config.log";




	public SessionConfigDiagnostics() throws ConfigurationDiagnosticsException {
		super(SESS_CONFIG_FILE);		
	}

	public SessionConfigDiagnostics(String fileName) throws ConfigurationDiagnosticsException {
		super(fileName);		
	}

	/**
	 * method to collect session configuration only
	 * 
	 * @param writeToFile only logged on entry; the configuration is always written to the log file
	 * @return string representation of the configuration information
	 */
	public String collectSessionConfigInfo(boolean writeToFile) throws ConfigurationDiagnosticsException {

		StringBuffer configuration = new StringBuffer();
		RMLog.log.entry(this, "collectSessionConfigInfo", "writeToFile: " + writeToFile);

		try{

			// string buffer to hold the configuration info
			configuration = new StringBuffer();

			// timestamp for config collection
			GregorianCalendar cal = new GregorianCalendar();
			// Same unpadded timestamp format as the hardware report, e.g. "2021-3-5_9-7-3".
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

			//=============================================SESSIONS==============================================================
			// 1)	retrieve all sessions and print their production role, session info and pair data to file
			// a. 	produce session summary for every session found and print to file
			// b.	retrieve session details and print summary to file
			// c. 	write all snapshot data to file log
			SessionOverview[] sessionOverview = CSM.getSessionMgr().getSessionOverviews().getOverviews();

			// Unlike the hardware report, no catch covers the lookups. A failure on any session
			// stops the report, and nothing is written to the file.
			for(int i = 0; i < sessionOverview.length; i++){
				SessionOverview ov = sessionOverview[i];
				// a. 	produce session summary
				configuration.append("==========================================================").append(LINE_SEPARATOR);
				configuration.append("SESSION NAME ===> ").append(ov.getSessionName()).append(LINE_SEPARATOR);
				configuration.append(" \tPRODUCTION ROLE: ").append(ov.getProductionRoleWithMode()).append(LINE_SEPARATOR).append(LINE_SEPARATOR);

				SessionInfo sessionInfo = CSM.getSessionMgr().getSessionInfo(ov.getSessionName());
				configuration.append(sessionInfo.toString()).append(LINE_SEPARATOR).append(LINE_SEPARATOR);

				configuration.append("PAIR INFO FOR SESSION ").append(ov.getSessionName()).append(LINE_SEPARATOR);
				
				// b.	retrieve session details and print summary to file
				SequenceInfo[] sequenceInfo = sessionInfo.getSequences();

				for(int j = 0; j < sequenceInfo.length; j++){
					SequenceInfo seqInfo = sequenceInfo[j];

					String sequenceName = seqInfo.getSequenceName();
					String direction = null;
					// True maps to "==>" and false to "<==" in the report.
					if(seqInfo.getSeqDirection()){
						direction = "==>";
					}else{
						direction = "<==";
					}

					// get the pairs 
					configuration.append("***********************").append(LINE_SEPARATOR);
					configuration.append("Pair info for sequence ").append(sequenceName).append("   Direction is ").append(direction).append(LINE_SEPARATOR);

					com.ibm.csm.common.Pair[] pairInfo = CSM.getSessionMgr().getPairInfo(ov.getSessionName(), sequenceName).getPairs();

					for(int k = 0; k < pairInfo.length; k++){
						com.ibm.csm.common.Pair pair = pairInfo[k];
						configuration.append("   ")
						.append(pair.getState()).append(" |  SOURCE ID: ").append(pair.getSourceID()).append(" |  SOURCE NICKNAME: ").append(pair.getSourceNickname()).append(" |  TARGET ID: ").append(pair.getTargetID()).append(" |  TARGET NICKNAME: ").append(pair.getTargetNickname())
						.append(" |  RECOVERABLE: ").append(pair.isRecoverable())
						.append(" |  SHADOWING: ").append(pair.isShadowing())
						.append(" |  LAST RESULT MSG ID: ").append(pair.getLastResult().getMsgKey()).append(LINE_SEPARATOR);
					}
				}
				configuration.append("==========================================================").append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(LINE_SEPARATOR);
			}


			//=============================================SESSIONS==============================================================

			this.writeToFile(configuration);

		}catch(ConfigurationDiagnosticsException e){
			// Only a file write failure is caught here. The collected text is still returned.
			RMLog.log.exception("SessionConfigDiagnostics", "exception occurred getting session configuration", e);
		}

		RMLog.log.exit(this, "SessionConfigDiagnostics");
		return configuration.toString();
	}



}
