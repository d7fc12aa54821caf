package com.ibm.csm.server.pst;

import com.ibm.csm.common.communication.PSTCopierStatusChangeListener;
import com.ibm.csm.common.hw.base.pst.PSTCopierSource;
import com.ibm.csm.common.iface.PSTCopierMgrInterface;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.results.PSTCopierCmdResult;
import com.ibm.csm.common.results.PSTCopierStatusResult;
import com.ibm.csm.server.hw.ess.db.ServerMappingHelper;
import com.ibm.csm.server.security.CSMAccessController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The settings of the copier: whether it runs, its interval and its source storage systems. A
 * source must be a storage system the server manages.
 */
public class PSTCopierMgr implements PSTCopierMgrInterface {

	/**
	 * Disabling keeps the interval and the sources, so status still reports them.
	 */
	private boolean enabled = false;

	private long copyIntervalInMsec = 0;

	private final Set<String> sources = new LinkedHashSet<String>();

	/**
	 * Synchronized with the other methods so the flag, the interval and the sources are read and
	 * changed together.
	 */
	public synchronized PSTCopierCmdResult enablePSTCopier(long interval) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		// A zero or negative interval is refused, and the earlier state stays as it was, e.g. -5
		// answers IWNR1990E with "-5".
		if (interval <= 0) {
			return new PSTCopierCmdResult("IWNR1990E", Long.toString(interval));
		}
		enabled = true;
		copyIntervalInMsec = interval;
		return new PSTCopierCmdResult("IWNR1988I", Long.toString(interval));
	}

	public synchronized PSTCopierCmdResult disablePSTCopier() {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		enabled = false;
		return new PSTCopierCmdResult("IWNR1989I");
	}

	public synchronized PSTCopierStatusResult getPSTCopierStatus() {
		// Each source reports the copier-wide state, since no per-system state is kept.
		Collection<PSTCopierSource> list = new ArrayList<PSTCopierSource>();
		for (String name : sources) {
			PSTCopierSource source = new PSTCopierSource();
			source.setBoxName(name);
			source.setStatus(enabled ? "ENABLED" : "DISABLED");
			list.add(source);
		}
		return new PSTCopierStatusResult(enabled, copyIntervalInMsec, list, "IWNR1991I", Integer.toString(list.size()));
	}

	/** Adds the systems when the server manages every one of them; else none is added. */
	public synchronized PSTCopierCmdResult addStorageSystems(Collection<String> ids) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		// Every id is checked before any is added, so one unknown system leaves the set unchanged;
		// an empty collection adds nothing and reports the current count.
		for (String id : ids) {
			if (ServerMappingHelper.getLocationFromESSName(id).isEmpty()) {
				return new PSTCopierCmdResult("IWNH1200E", id);
			}
		}
		// The linked set keeps the first insertion order and ignores ids already present.
		sources.addAll(ids);
		return new PSTCopierCmdResult("IWNR1991I", Integer.toString(sources.size()));
	}

	public synchronized PSTCopierCmdResult removeStorageSystems(Collection<String> ids) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		// Ids not in the set are ignored; the answer gives the count left.
		sources.removeAll(ids);
		return new PSTCopierCmdResult("IWNR1991I", Integer.toString(sources.size()));
	}

	public void addPSTCopierStatusChangeListener(PSTCopierStatusChangeListener listener) {
	}

	public void removePSTCopierStatusChangeListener(PSTCopierStatusChangeListener listener) {
	}
}
