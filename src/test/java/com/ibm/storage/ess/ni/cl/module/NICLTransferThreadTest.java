package com.ibm.storage.ess.ni.cl.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.storage.ess.ni.cl.api.NICLTransfer;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import org.junit.Test;

/**
 * A configuration transfer that read its source and paused is given its target on resume: the
 * target facility and the scope chosen last are the ones the transfer works on.
 */
public class NICLTransferThreadTest
{
	@Test
	public void resumedTransferGoesToChosenTargetAndScope()
	{
		NIAuthenticationInfo auth = new NIAuthenticationInfo("admin", "passw0rd");
		NIStorageFacilityID source = new NIStorageFacilityID("2107", "75", "SRC01", 0L);
		NIStorageFacilityID target = new NIStorageFacilityID("2107", "75", "TGT02", 0L);
		// The original transfer is online and has no target yet.
		NICLTransfer transfer = new NICLTransfer(source, null, auth, NICLTransfer.ONLINE);
		NICLTransferThread thread = new NICLTransferThread(transfer, new NICLProcessor());
		NICLTransfer resumed = new NICLTransfer(source, null, auth, NICLTransfer.ONLINE);
		resumed.updateTarget(target, null, auth, NICLTransfer.OFFLINE, NICLTransfer.MERGED_OVERWRITE, NICLTransfer.ALL_SCOPE);
		// The second update replaces ALL_SCOPE, so only the physical scope remains.
		resumed.updateTarget(target, null, auth, NICLTransfer.OFFLINE, NICLTransfer.MERGED_OVERWRITE, NICLTransfer.PHYSICAL_SCOPE);
		// The thread's own transfer takes its target from resumed, so its ID then contains
		// ".TGT02.".
		thread.updateTarget(resumed);
		assertTrue(transfer.getTransferID(), transfer.getTransferID().contains(".TGT02."));
		assertTrue(resumed.isPhysicalInScope());
		assertFalse(resumed.isLogicalInScope() || resumed.isHostInScope());
	}
}
