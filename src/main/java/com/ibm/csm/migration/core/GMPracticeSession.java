/*
 * Global Mirror practice session that renders mksess -cptype pgm plus optional chsess lines. It
 * can be built from a GMSession, taking over that session's name, timing settings, remove and
 * subordinate lists, DSCLI script data, master sequence and LSS, and session id.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class GMPracticeSession extends GMSession { 
	
	public static final String GM_PRACTICE_SESSION = "PGM";
	
	private static final String CSM_CLI_MKSESS_FORMAT_STR
	= "mksess -cptype pgm -desc \"Migrated Global Mirror Practice Session\" {0}\n";

	public GMPracticeSession(String name) {
		super(name, GM_PRACTICE_SESSION);
	}
	
	public GMPracticeSession(GMSession gms) {
		super(gms.getName(), GM_PRACTICE_SESSION);
		maxdraintime = gms.maxdraintime;
		maxcoordinterval = gms.maxcoordinterval;
		cginterval = gms.cginterval;
		RemoveLssList = gms.RemoveLssList;
		RemoveVolList = gms.RemoveVolList;
		SubordinateSequenceList = gms.SubordinateSequenceList;
		dscliScript = gms.dscliScript;
		dscliFile = gms.dscliFile;
		lss = gms.lss;
		masterSequence = gms.masterSequence;
		masterLss = gms.masterLss;
		sessionId = gms.sessionId;
	}
	
	/**
	 * The default name XX is a placeholder that transfer flags for editing.
	 */
	public GMPracticeSession() {
		this("XX");
	}

	public String getCliCommand() {
		StringBuffer buf = new StringBuffer();
		Object param[] = {getName()};
		buf.append(MessageFormat.format(CSM_CLI_MKSESS_FORMAT_STR, param));
		// chsess is added only if a drain time, coordination interval or consistency group
		// interval is set, e.g. "chsess -maxdrain 30 name".
		if (maxdraintime != null || maxcoordinterval != null || cginterval != null) {
		  buf.append("chsess");
		  if (maxdraintime != null) {
			  buf.append(" -maxdrain ").append(maxdraintime);
		  }
		  if (maxcoordinterval != null) {
			  buf.append(" -coordint ").append(maxcoordinterval);
		  }
		  if (cginterval != null) {
			  buf.append(" -rpo ").append(cginterval);
		  }
		  buf.append(" ").append(getName());
		  buf.append('\n');
		}
		// removeReservesPolicy is inherited; when it is set, a separate -rmreserves yes line
		// follows the other lines.
		if (removeReservesPolicy) {
			Object[] rmreservePolicy = {"yes", getName()}; 
			buf.append(MessageFormat.format("chsess -quiet -rmreserves {0} {1}\n", rmreservePolicy));
		}
		return buf.toString();
	}

}
