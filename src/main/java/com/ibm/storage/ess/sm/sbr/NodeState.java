package com.ibm.storage.ess.sm.sbr;

/**
 * Stand-in for the storage node's service-manager state (a host service that elects
 * the leader node among the controller's nodes). This machine runs as a single node,
 * so it always holds the leader state.
 */
public final class NodeState
{
	public static final int SM_LEADER_STATE = 1;

	private NodeState()
	{
	}

	/**
	 * Always returns SM_LEADER_STATE; no election happens here.
	 */
	public static int getSMState()
	{
		return SM_LEADER_STATE;
	}
}
