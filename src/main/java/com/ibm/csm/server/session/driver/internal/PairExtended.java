/*
 * Holds a stored pair plus staged changes to it. Each setNew method records a value, and the
 * matching getNew method returns it when set, else the inherited one. Strings treat null as unset,
 * while the booleans and the int keep a separate changed flag because a primitive has no unset
 * value. A staged message ID becomes a CmdResult whose inserts name the session, the copyset and
 * both volumes in the current direction.
 */
package com.ibm.csm.server.session.driver.internal;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.objects.PairLocal;

import java.util.Date;

public class PairExtended extends PairLocal 
{
	String newMsgID;

	String [] newMsgInserts;

	Date cmdResultTimestamp;

	String newHWCode;

	String newSusReasonCode;

	String newState;

	String newPendState;

	String newTimestamp;

	boolean newIsConsistent;

	boolean changedIsConsistent = false;

	boolean newIsShadowing;

	boolean changedIsShadowing = false;

	boolean newIsNew;

	boolean changedIsNew = false;

	boolean newIsInHWCG;

	boolean changedIsInHWCG = false;

	boolean newDirection;

	boolean changedDirection = false;

	int newPendingReasonCode;

	boolean changedPendingReasonCode = false;

	public PairExtended(PairLocal pair) 
	{
		// Copies every stored field and builds a new CmdResult from the last result's key, inserts
		// and date, so the stored last result must not be null.
		super(
				pair.getCopysetID(),
			pair.getSourceID(),pair.getSourceKey(),
			pair.getTargetID(),pair.getTargetKey(),
				pair.getState(),pair.getDriverID(),pair.getPendingState(),
				pair.getSessionName(),pair.getSequenceName(), pair.getIsNew(),pair.getTimestamp(),
				pair.getIsShadowing(),pair.getIsConsistent(),
				new CmdResult(
					pair.getLastResult().getMsgKey(),
					pair.getLastResult().getInserts(),
					pair.getLastResult().getBaseDate()),
				pair.getPendingReasonCode(),
				pair.getIsInHWConsistencyGroup(),
				pair.getDirection());
	}

	/**
	 * Set only by setNewMsgIDWithHWReturnCode; setNewMsgID resets it to null.
	 */
	public String getHWReturnCode() 
	{
		return newHWCode;
	}

	public void setNewPendingReasonCode(int pendingReasonCode)
	{
		// The flag, not the value, marks the change, so a staged zero still overrides the stored
		// code.
		changedPendingReasonCode = true;
		this.newPendingReasonCode = pendingReasonCode;
	}

	public int getNewPendingReasonCode()
	{
		return (changedPendingReasonCode)?newPendingReasonCode:super.getPendingReasonCode();
	}

	public void setNewPendingState(String state)
	{
		this.newPendState = state;
	}

	public String getNewPendingState()
	{
		// A null state counts as unchanged, so setting null falls back to the stored pending
		// state.
		return (newPendState == null)?super.getPendingState():newPendState;
	}

	public void setNewMsgID(String newMsgID,Date cmdResultTimestamp) 
	{
		this.newMsgID = newMsgID;
		this.cmdResultTimestamp = cmdResultTimestamp;
		// Clearing the code stops getNewMsgInserts from appending a HW code staged with an earlier
		// message; a staged suspend reason code is kept.
		newHWCode = null;
	}

	public String getNewMsgID() 
	{
		return (newMsgID == null)?super.getLastResult().getMsgKey():newMsgID; 
	}

	public boolean isNewMsgIDSuccess()
	{
		// Checks the effective message ID, staged or stored; a result type of 0 counts as success.
		return CmdResult.parseResultType(getNewMsgID()) == 0;
	}

	public void setNewMsgIDWithHWReturnCode(String newMsgID,Date cmdResultTimestamp,String newHWCode) 
	{
		this.newMsgID = newMsgID;
		this.cmdResultTimestamp = cmdResultTimestamp;
		this.newHWCode = newHWCode;
	}

	public void setNewMsgIDWithSusReasonCode(String newMsgID,Date cmdResultTimestamp,String newSusReasonCode) 
	{
		this.newMsgID = newMsgID;
		this.cmdResultTimestamp = cmdResultTimestamp;
		// The HW code is not cleared here, and getNewMsgInserts checks it first, so a staged HW
		// code still wins over this reason code.
		this.newSusReasonCode = newSusReasonCode;
	}

	public void setNewSusReasonCode(String newSusReasonCode) 
	{
		this.newSusReasonCode = newSusReasonCode;
	}

	public void setNewTimestamp(String newTimestamp)
	{
		this.newTimestamp = newTimestamp;
	}

	public String getNewTimestamp() 
	{
		return (newTimestamp == null)?super.getTimestamp():newTimestamp; 
	}

	public void setNewIsConsistent(boolean newIsConsistent) 
	{
		this.changedIsConsistent = true;
		this.newIsConsistent = newIsConsistent;
	}

	public boolean getNewIsConsistent() 
	{
		return (changedIsConsistent)?newIsConsistent:super.getIsConsistent();
	}

	public void setNewState(String newState) 
	{
		this.newState = newState;
	}

	public String getNewState() 
	{
		return (newState == null)?super.getState():newState;
	}

	public void setNewIsShadowing(boolean newIsShadowing) 
	{
		this.changedIsShadowing = true;
		this.newIsShadowing = newIsShadowing;
	}

	public boolean getNewIsShadowing() 
	{
		return (changedIsShadowing)?newIsShadowing:super.getIsShadowing();
	}

	public void setNewIsNew(boolean newIsNew) 
	{
		this.changedIsNew = true;
		this.newIsNew = newIsNew;
	}

	public boolean getNewIsNew() 
	{
		return (changedIsNew)?newIsNew:super.getIsNew();
	}

	public void setNewIsInHWConsistencyGroup(boolean newIsInHWCG) 
	{
		this.changedIsInHWCG = true;
		this.newIsInHWCG = newIsInHWCG;
	}

	public boolean getNewIsInHWConsistencyGroup() 
	{
		return (changedIsInHWCG)?newIsInHWCG:super.getIsInHWConsistencyGroup();
	}

	public void setNewDirection(boolean newDirection) 
	{
		this.changedDirection = true;
		this.newDirection = newDirection;
	}

	/**
	 * Return the new direction.  If it is not changed, the previous
	 * direction from the copyset is returned.
	 * @return True (forward) or False (reverse)
	 */
	public boolean getNewDirection()
	{
		// If this direction was not changed in this driver, then get the 
		// direction from the copyset class
		return (changedDirection)?newDirection:super.getDirection();
	}

	/**
	 * With no staged message ID the stored inserts come back as they are, and forward is ignored.
	 */
	public String [] getNewMsgInserts(boolean forward) 
	{
		if (newMsgID == null)
			return super.getLastResult().getInserts();

		// build two volume inserts
		String srcInsert = buildVolInsert(getSourceID(),getSourceNickname());
		String tgtInsert = buildVolInsert(getTargetID(),getTargetNickname());

		// select source-target or target-source
		String insert0,insert1;
		if (forward)
		{
			insert0 = srcInsert;
			insert1 = tgtInsert;
		}
		else
		{
			insert0 = tgtInsert;
			insert1 = srcInsert;
		}

		// Yields five inserts with a HW code, six with a suspend reason code plus the sequence
		// name, and four otherwise.
		if (newHWCode != null)
			return new String[] {
					super.getSessionName(), 
					super.getCopysetID(), 
					insert0, 
					insert1,
					newHWCode
			};
		else if (newSusReasonCode != null)
			return new String[] {
					super.getSessionName(), 
					super.getCopysetID(), 
					insert0, 
					insert1,
					newSusReasonCode,
					getSequenceName()
			};
		else
			return new String[] {
					super.getSessionName(), 
					super.getCopysetID(), 
					insert0, 
					insert1
			};

	}

	private String buildVolInsert(String vol,String nick)
	{
		StringBuffer sb = new StringBuffer(vol);
		// Appends the nickname only when it adds something: volume V1 with nickname Main gives
		// V1(Main), while a null, empty or identical nickname gives V1.
		if (nick != null && 
				!nick.equals("") &&
				!vol.equals(nick)) 
			sb.append("("+nick+")");
		return sb.toString();
	}

	public String getOldMessageID() 
	{
		// Returns the stored key even when a new ID is staged, and null when there is no stored
		// result.
		return (super.getLastResult() != null)?super.getLastResult().getMsgKey():null;
	}

	public CmdResult getLastResult()
	{
		if (newMsgID == null)
			return super.getLastResult();

		// Orders the inserts by getNewDirection, so a staged direction change shows in the
		// message.
		return new CmdResult(newMsgID,getNewMsgInserts(getNewDirection()),cmdResultTimestamp);
	}
}
