package com.ibm.csm.common.results;

import com.ibm.csm.common.hw.base.pst.PSTCopierSource;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The state of the storage system copier: whether it runs, its interval, and each source system
 * with the results of its transfers.
 */
public class PSTCopierStatusResult extends PSTCopierCmdResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Until the full constructor sets them: not enabled, interval 0 and no sources.
	 */
	private boolean enabled = false;
	private long copyIntervalInMsec = 0;
	private Collection<PSTCopierSource> sources = new ArrayList<PSTCopierSource>();

	public PSTCopierStatusResult() {
		super();
	}

	public PSTCopierStatusResult(String msgKey, String... inserts) {
		super(msgKey, inserts);
	}

	public PSTCopierStatusResult(boolean enabled, long copyIntervalInMsec, Collection<PSTCopierSource> sources, String msgKey,
			String... inserts) {
		super(msgKey, inserts);
		this.enabled = enabled;
		this.copyIntervalInMsec = copyIntervalInMsec;
		// A null sources keeps the empty list, so getSources never returns null.
		if (sources != null) {
			this.sources = sources;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public long getCopyIntervalInMsec() {
		return copyIntervalInMsec;
	}

	public Collection<PSTCopierSource> getSources() {
		return sources;
	}
}
