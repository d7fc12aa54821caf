/*
 * Adapts the inherited SVCMMDriver behaviour by forcing asynchronous mode and a copy-type value of
 * 2. Each pair or session command (createPair, deletePair, start, terminate, freeze, failover)
 * makes sure a CmdFlags object exists, adds ContinuousCmdOption.ASYNCHRONOUS and then delegates to
 * the parent with the same arguments. State mapping and state checks call the parent's overloads
 * with 2, matching getCopyType.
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

	public SVCGMDriver(
			String drvName, 
			String pIndexName, 
			String seqName)
	{
		super(drvName, pIndexName, seqName);		
	}

	@Override
	public CmdResult[] createPair(PairLocal pairs, CmdFlags flags,String cipherType)throws ControlException
	{
		// A null flags argument is replaced with a new CmdFlags so the asynchronous option can
		// always be added. When the caller does pass flags, the option is added to that same
		// object.
		if (flags==null) {
			flags = new CmdFlags();
		}
		flags.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.createPair(pairs,flags,cipherType);
	}
	
	@Override
	public CmdResult[] deletePair(PairLocal pairs, CmdFlags flags,String cipherType) throws ControlException
	{	
		if (flags==null) {
			flags = new CmdFlags();
		}
		flags.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.deletePair(pairs,flags,cipherType);
	
	}
	
	@Override
	public StateChangeEvent changePairState(PairLocal rcpair, Relationship relationship)
	{
		// Passes 2, the same value getCopyType returns, to the parent's three-argument overload,
		// which does the actual state mapping.
		StateChangeEvent result = super.changePairState(rcpair, relationship,2);
		return result;
	}
	
	@Override
	public CmdResult[] setOptions()
	{
		return null;		
	}

	@Override
	public SequenceSpecifics getSequenceSpecifics() throws ControlException
	{
		// Built only from fields inherited from the parent driver: type, source and target
		// clusters, and the I/O group.
		return new MMSVCSequenceSpecifics(type, srcClusters, tgtClusters, ioGroup);
	}

	@Override
	public void stateCheck()
	{
		 // Uses the same copy-type value 2 as changePairState.
		 super.stateCheck(2);
	}

	@Override
	public CmdResult[] start(CmdFlags flags,String cipherType) throws ControlException
	{
		if (flags==null) {
			flags = new CmdFlags();
		}
		flags.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.start(flags,cipherType);
	}

	@Override
	public CmdResult[] terminate(CmdFlags flags,String cipherType) throws ControlException
	{
		if (flags==null) {
			flags = new CmdFlags();
		}
		flags.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.terminate(flags,cipherType);
	}

	@Override
	public CmdResult[] freeze(CmdFlags flags,String cipherType) throws ControlException
	{
		if (flags==null) {
			flags = new CmdFlags();
		}
		flags.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.freeze(flags,cipherType);
	}
	
	@Override
	public CmdResult[] failover(CmdFlags flags,String cipherType) throws ControlException {
		if (flags==null) {
			flags = new CmdFlags();
		}
		flags.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
		return super.failover(flags, cipherType);
	}

	@Override
	protected int getCopyType() {
		// The value 2 is also written directly in changePairState and stateCheck, so those calls
		// must be kept in step with this one.
		return 2;
	}

}
