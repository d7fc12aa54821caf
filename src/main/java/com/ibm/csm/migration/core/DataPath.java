/*
 * A replication path from a source LSS on one device to a target LSS on another, carrying a sorted
 * set of SAID port pairs. Ids come either from a colon-separated "sequence:lss" string or from a
 * device name plus an LSS. getCliCommand looks up both device sequences in the session manager,
 * which must be set first, and prints one commented-out mkpath line per SAID. Paths are ordered by
 * source sequence, source LSS, target sequence and target LSS, then by their first SAID.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class DataPath implements CsmCliRender, Comparable {
	
	private String sourceId;
	private String targetId;
	private String sourceDeviceSequence;
	private String targetDeviceSequence;
	private SessionManager sessionMgr;
	/**
	 * Sorted by Said's natural order; both getCliCommand and compareTo rely on that order.
	 */
	private TreeSet saidSet = new TreeSet();
	
	protected final static String PATH_ID_SEPERATOR = ":";
	
	private static final String CSM_CLI_MKPATH_FORMAT_STR
	= "#mkpath -src {0}:LSS:{1}.{2} -tgt {3}:LSS:{4}.{5}\n";
	
	public void setSourceId(String sourceId) {
		// The first colon-separated token becomes the device sequence and the second goes through
		// Volume.trimLss; any further tokens are ignored, and a value without a colon throws
		// NoSuchElementException.
		StringTokenizer tok = new StringTokenizer(sourceId, PATH_ID_SEPERATOR);
		sourceDeviceSequence = tok.nextToken();
		this.sourceId = Volume.trimLss(tok.nextToken());		
	}
	
	public void setSourceId(String srcDevice, String srcLss) {
		// A device name with exactly two dot-separated parts keeps the second as the sequence,
		// e.g. X.123 gives 123, while any other name is used whole. The LSS is stored untrimmed,
		// unlike in the one-argument form.
		StringTokenizer token = new StringTokenizer(srcDevice, ".");
		
		if ( token.countTokens() == 2 ) {
			token.nextToken();
			sourceDeviceSequence = token.nextToken();
		} else {
			sourceDeviceSequence = srcDevice;
		}
		sourceId = srcLss;
	}
	
	
	public void addSaid(Said said) {
		saidSet.add(said);
	}

	/**
	 * @return Returns the sourceId.
	 */
	public final String getSourceId() {
		return sourceId;
	}

	/**
	 * @param targetId The targetId to set.
	 */
	public void setTargetId(String targetId) {
		StringTokenizer tok = new StringTokenizer(targetId, PATH_ID_SEPERATOR);
		targetDeviceSequence = tok.nextToken();
		this.targetId = Volume.trimLss(tok.nextToken());		
	}
	
	public void setTargetId(String tgtDevice, String tgtLss) {
		StringTokenizer token = new StringTokenizer(tgtDevice, ".");
		
		if ( token.countTokens() == 2 ) {
			token.nextToken();
			targetDeviceSequence = token.nextToken();
		} else {
			targetDeviceSequence = tgtDevice;
		}
		targetId = tgtLss;
	}

	/**
	 * @return Returns the targetId.
	 */
	public final String getTargetId() {
		return targetId;
	}

	/**
	 * @return Returns the source device sequence.
	 */
	
	public final String getSourceDeviceSequence() {
		return sourceDeviceSequence;
	}
	
	public final String getTargetDeviceSequence() {
		return targetDeviceSequence;
	}

	/**
	 * @return Returns the saidSet.
	 */
	public final TreeSet getSaidSet() {
		return saidSet;
	}

	/**
	 * @param session The sessionMgr to set.
	 */
	public void setSessionManager(SessionManager session) {
		this.sessionMgr = session;
	}

	/**
	 * @return Returns the sessionMgr.
	 */
	public SessionManager getSessionManager() {
		return sessionMgr;
	}

	public String getCliCommand() {
		StorageDevice source = getSessionManager().getStorageDevice(getSourceDeviceSequence());
		StorageDevice target = getSessionManager().getStorageDevice(getTargetDeviceSequence());
		// If either device is unknown, a single placeholder line of X marks is returned and no
		// SAID lines are written; transfer later flags that line for editing.
		if (source == null || target == null) {
			Object param[] = {"XXXXX", "XXXX", "XX", "XXXXX", "XXXX", "XX"};
			return MessageFormat.format(CSM_CLI_MKPATH_FORMAT_STR, param);
		}
		// Iterates a new TreeSet built from saidSet, so the lines follow Said's order; an empty
		// set yields an empty string.
		TreeSet ts = new TreeSet(saidSet);
		Iterator it = ts.iterator();
		StringBuffer buf = new StringBuffer();
		while (it.hasNext()) {
			Said said = (Said)it.next();
			Object param[] = {source.getDeviceIdForCopySet(), 
							  getSourceId(),
							  Said.trimPort(said.getSource()),
   							  target.getDeviceIdForCopySet(),
							  getTargetId(),
							  Said.trimPort(said.getTarget())};
			buf.append(MessageFormat.format(CSM_CLI_MKPATH_FORMAT_STR, param));
		}
		return buf.toString();
	}
	
	public int compareTo(Object o) {
		
		if (o instanceof DataPath ) {
			
			// Null ids on either path throw NullPointerException in the comparisons below.
			DataPath dp = (DataPath)o;
			int rv;
			
			if ((rv = getSourceDeviceSequence().compareTo(dp.getSourceDeviceSequence())) != 0) {
				return rv;
			} else if ((rv = getSourceId().compareTo(dp.getSourceId())) != 0) { 
				return rv;
			} else if ((rv = getTargetDeviceSequence().compareTo(dp.getTargetDeviceSequence())) != 0) { 
				return rv;
			} else if ((rv = getTargetId().compareTo(dp.getTargetId())) != 0) { 
				return rv;
			} else {
				// Paths with equal ids compare equal if either SAID set is empty; otherwise only
				// the first SAID of each is compared, so paths that differ only in later SAIDs
				// also compare equal.
				if (saidSet.isEmpty() || dp.getSaidSet().isEmpty()) {
					return 0;
				}				
				Said src = (Said)saidSet.first();
				Said tgt = (Said)dp.getSaidSet().first();
				return src.compareTo(tgt);
			}
		}
		throw new ClassCastException("Can not compare object to DataPath type");
	}

}
