package com.ibm.storage.ess.ni.messageRouter;

/**
 * The state of a message sent with a wait for its reply: the process channel it was sent from and
 * the message ID the reply carries.
 */
public class NIMessageState
{
	private static int nextMessageID = 1;

	private final int processChannelID;

	private final int messageID;

	public NIMessageState(int processChannelID)
	{
		this.processChannelID = processChannelID;
		// Lock on the class because nextMessageID is shared by all instances; unlocked increments
		// could hand out duplicate IDs.
		synchronized (NIMessageState.class)
		{
			messageID = nextMessageID++;
		}
	}

	public int getProcessChannelID()
	{
		return processChannelID;
	}

	public int getMessageID()
	{
		return messageID;
	}
}
