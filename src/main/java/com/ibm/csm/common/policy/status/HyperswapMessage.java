/*
 * Status message for a hyperswap step on one role pair, with the key chosen by the caller. Putting
 * the key into the action string keeps messages with different keys apart, and a SUSPEND message
 * keyed IWNR6002I still differs from a SuspendingRolePairMessage.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;

public class HyperswapMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;

	public HyperswapMessage(String rolePairName, String msgKey) {
		super(rolePairName);
		setMsgKey(msgKey);
		this.setInserts(new String[] { rolePairName });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.StatusMessage#getTimeEstimate()
	 */
	@Override
	public TimeEstimate getTimeEstimate() {
		return null;
	}	
		
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.policy.status.RolePairStatusMessage#getActionString()
	 */
	@Override
	protected String getActionString() {
		// For key IWNR6022I this gives "HyperswapIWNR6022I".
		return "Hyperswap" + getMsgKey();
	}
}
