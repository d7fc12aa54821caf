package com.ibm.csm.common.results.query;

import java.io.Serializable;

/**
 * The  SessionVolumeSequenceInfo  class represents a  Session  object managed by Replication Manager.
 * It provides methods to query the session name, sequence name and copyset ID.
 */
public class SessionVolumeSequenceInfo implements Serializable
{
	private static final long serialVersionUID = -670603193341071111L;

	private String sessionName = null;
	private String sequenceName = null;
	private String copysetID = null;
	/**
	 * Because this defaults to false, a newly built instance reports isVolTarget() as true.
	 */
	private boolean volIsSource = false;
	/**
	 * Stays -1 until setDirection is called, and toString prints it unchanged.
	 */
	private int direction = -1;

	/**
	 * No arg constructor
	 */
	public SessionVolumeSequenceInfo()
	{

	}

	/**
	 * Constructor requires arguments to identify a specific sequence based on session name, sequence name, and
	 * copysetId.
	 * @param newSessionName the session name
	 * @param newSequenceName the sequence name
	 * @param newCopysetID the copyset ID
	 */
	public SessionVolumeSequenceInfo( String newSessionName, String newSequenceName, String newCopysetID )
	{
		this.sessionName = newSessionName;
		this.sequenceName = newSequenceName;
		this.copysetID = newCopysetID;
	}

	/**
	 * @return the consistency group copyset id associated with this instance
	 */
	public String getCopysetID()
	{
		return copysetID;
	}

	/**
	 * Set the consistency group copysetID for this instance
	 * @param copysetID the id for the consistency group
	 */
	public void setCopysetID( String copysetID )
	{
		this.copysetID = copysetID;
	}

	/**
	 * Gets the Sequence Name
	 * @return The name of the sequence.
	 */
	public String getSequenceName()
	{
		return sequenceName;
	}

	/**
	 * Sets the Sequence Name
	 * @param sequenceName The name of the Sequence.
	 */
	public void setSequenceName( String sequenceName )
	{
		this.sequenceName = sequenceName;
	}

	public String getSessionName()
	{
		return sessionName;
	}

	public void setSessionName( String sessionName )
	{
		this.sessionName = sessionName;
	}

	public boolean isVolSource()
	{
		return volIsSource;
	}

	public void setVolIsSource( boolean volIsSource )
	{
		this.volIsSource = volIsSource;
	}

	/**
	 * There is no third state: target is just the negation of the source flag, so an instance
	 * whose flag was never set reads as a target.
	 */
	public boolean isVolTarget()
	{
		return !volIsSource;
	}

	public int getDirection()
	{
		return direction;
	}

	/**
	 * @param direction the direction
	 */
	public void setDirection( int direction )
	{
		this.direction = direction;
	}

	/**
	 * @return a textual representation of this object
	 */
	public String toString()
	{
		// volIsSource is left out of this text, so two instances that differ only in that flag
		// print the same.
		StringBuffer buffer = new StringBuffer( "SessionVolumeSequenceInfo:  sessionName=" );
		buffer.append( this.sessionName );
		buffer.append( ", sequenceName=" );
		buffer.append( this.sequenceName );
		buffer.append( ", copysetID=" );
		buffer.append( this.copysetID );
		buffer.append( ", direction=" );
		buffer.append( this.direction );

		return buffer.toString();
	}
}
