/*
 * Runs pair and session commands through SVCMMDriver with the ASYNCHRONOUS continuous option
 * always added, replacing null flags with a new CmdFlags first. State changes and state checks go
 * to the inherited overloads with the fixed value 2, the same value getCopyType returns. Sequence
 * specifics are built from the inherited type, srcClusters, tgtClusters and ioGroup fields.
 */
package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.MMSVCSequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.events.StateChangeEvent;

public class SVCGMDriver extends SVCMMDriver implements MMInterface {
	
	private static final long serialVersionUID = 189839642L;
	
	public SVCGMDriver(String driverName, String sessionName, String sequenceName) {
		super(driverName, sessionName, sequenceName);
	}
	
	public CmdResult[] createPair(PairLocal pair, CmdFlags opt, String source) throws ControlException {
		// A caller may pass null; a fresh CmdFlags is made so the option can still be added. A
		// non-null object passed in is changed in place and keeps ASYNCHRONOUS afterwards.
		if (opt == null) {
			opt = new CmdFlags();
		}
		opt.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.createPair(pair, opt, source);
	}

	public CmdResult[] deletePair(PairLocal pair, CmdFlags opt, String source) throws ControlException {
		if (opt == null) {
			opt = new CmdFlags();
		}
		opt.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.deletePair(pair, opt, source);
	}
	
	public StateChangeEvent changePairState(PairLocal pair, Relationship state) {
		// Passes the same value 2 that getCopyType returns, so the inherited state logic sees one
		// consistent copy type for this driver.
		return super.changePairState(pair, state, 2);
	}
	
	public CmdResult[] setOptions() {
		return null;
	}
	
	public SequenceSpecifics getSequenceSpecifics() throws ControlException {
		// A new specifics object is built from the current field values on each call, so it
		// reflects any later change to those fields.
		return new MMSVCSequenceSpecifics(type, srcClusters, tgtClusters, ioGroup);
	}
	
	public void stateCheck() {
		super.stateCheck(2);
	}

	@Override
	public CmdResult[] start(CmdFlags opt, String source) throws ControlException {
		if (opt == null) {
			opt = new CmdFlags();
		}
		opt.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.start(opt, source);
	}

	@Override
	public CmdResult[] terminate(CmdFlags opt, String source) throws ControlException {
		if (opt == null) {
			opt = new CmdFlags();
		}
		opt.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.terminate(opt, source);
	}

	@Override
	public CmdResult[] freeze(CmdFlags opt, String source) throws ControlException {
		if (opt == null) {
			opt = new CmdFlags();
		}
		opt.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.freeze(opt, source);
	}

	@Override
	public CmdResult[] failover(CmdFlags opt, String source) throws ControlException {
		if (opt == null) {
			opt = new CmdFlags();
		}
		opt.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.failover(opt, source);
	}

	@Override
	protected int getCopyType() {
		// Kept equal to the literal passed in changePairState and stateCheck; changing one without
		// the others would split them.
		return 2;
	}

}
