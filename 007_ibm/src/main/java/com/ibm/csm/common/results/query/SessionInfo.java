/*
 * Carries the detailed result of a session query on top of the overview data held by the parent:
 * the session's sequences, a type flag, status messages and attributes. The two full constructors
 * pass role and state data to the parent, then store the sequences and set message key "IWNR1500I"
 * with the session name as its only insert. getParticipatingSequences and getXMLDescription both
 * look up the current state in the copy rules by getState and getProductionRoleWithMode, so copy
 * rules must be present before either runs. getXMLDescription walks every sequence into a
 * SessionXMLPicture, collecting role pairs and recoverable roles, then adds sites and renders the
 * XML.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.status.StatusMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Contains data returned from a Session detail query
 */
public class SessionInfo extends SessionOverview
{
	private static final long serialVersionUID = 17168131981100571L;

	/**
	 * Set by the full constructors or setSequences and may stay null; getXMLDescription checks for
	 * null, while toString falls into its error path.
	 */
	private SequenceInfo[] sequences;
	
	/** Normal given session type */
	public static final int NORMAL = 0;
	
	/** Session running in command prompt */
	public static final int CMD_PROMPT = 1;
	
	/** Session type */
	private int type;
	
	/** List of session status messages */
	private ArrayList<StatusMessage> statusMessages = new ArrayList<StatusMessage>();
	
	/**
	 * Starts as an empty attribute set; getAttribute reads from whichever object setAttributes
	 * last stored.
	 */
	private SessionAttributes attributes = new SessionAttributes();
	
	/**
	 * Constructor SessionInfo.
	 * @param location
	 * @param remoteResults
	 * @param creationDate
	 */
	public SessionInfo(String location, String[] remoteResults, Date creationDate) 
	{
		super(location, remoteResults, creationDate);
	}
		
	/**
	 * Constructor SessionInfo.
	 */
	public SessionInfo()
	{
		super();
	}
	
	/**
	 * Constructor SessionInfo.
	 * @param sessionName
	 * @param copyRules
	 * @param productionRole
	 * @param prodHsWc
	 * @param prodHsWcP
	 * @param prodRecoverable
	 * @param prodSequenceState
	 * @param prodSoe
	 * @param prodSeqStateCount
	 * @param sequences
	 * @param prodSeqStateList
	 * @param cgName
	 * @param cgCount
	 * @param recoveryRole
	 * @param recHsWc
	 * @param recHsWcP
	 * @param recRecoverable
	 * @param recSequenceState
	 * @param recSoe
	 * @param recSeqStateCount
	 * @param recSeqStateList
	 * @param recoverableRoleCount
	 * @param recoverableRoles
	 * @param sites
	 * @param sessionState
	 * @param communicating
	 * @param availableCmds2
	 */
	public SessionInfo(String sessionName, CopyRules copyRules, String productionRole, int prodHsWc, String prodHsWcP, 
			boolean prodRecoverable, boolean prodSequenceState, boolean prodSoe, int prodSeqStateCount,
			SequenceInfo[] sequences, String[] prodSeqStateList, String cgName, int cgCount, String recoveryRole, 
			int recHsWc, String recHsWcP, boolean recRecoverable, boolean recSequenceState, boolean recSoe, 
			int recSeqStateCount, String[] recSeqStateList, int recoverableRoleCount, String[] recoverableRoles,
			SessionSite[] sites, String sessionState, boolean communicating, AvailableCmds availableCmds2)
	{
		// Every recovery-side argument is forwarded unchanged, so this constructor keeps distinct
		// production and recovery data.
		super(sessionName, copyRules, productionRole, prodHsWc, prodHsWcP, prodRecoverable, prodSequenceState, prodSoe, prodSeqStateCount, 
				prodSeqStateList, cgName, cgCount, recoveryRole, recHsWc, recHsWcP, recRecoverable, recSequenceState, recSoe,
				recSeqStateCount, recSeqStateList, recoverableRoleCount, recoverableRoles, sites, sessionState, communicating, availableCmds2);
		this.setSequences(sequences);
		// The insert is read through getSessionName after the parent constructor has run, so it
		// holds the name passed to the parent.
		this.setMsgKey("IWNR1500I");
		this.setInserts(new String[]{this.getSessionName()});
	}
	
	public SessionInfo(String sessionName, CopyRules copyRules, String productionRole, int prodHsWc, String prodHsWcP, 
			boolean prodRecoverable, boolean prodSequenceState, boolean prodSoe, int prodSeqStateCount,
			SequenceInfo[] sequences, String[] prodSeqStateList, String cgName, int cgCount, String[] recoverableRoles,
			SessionSite[] sites, int type, String sessionState, boolean communicating, AvailableCmds availableCmds)
	{
		// Each recovery-side slot of the parent receives the matching production-side value, and
		// cgCount fills the slot the other constructor gives to recoverableRoleCount; the type
		// argument is stored only by this constructor.
		super(sessionName, copyRules, productionRole, prodHsWc, prodHsWcP, prodRecoverable, prodSequenceState, prodSoe, prodSeqStateCount, 
				prodSeqStateList, cgName, cgCount, 
				productionRole, prodHsWc, prodHsWcP, prodRecoverable, prodSequenceState, prodSoe, prodSeqStateCount,
				prodSeqStateList, cgCount, recoverableRoles, sites, sessionState, communicating, availableCmds);
		this.setSequences(sequences);
		this.setType(type);
		this.setMsgKey("IWNR1500I");
		this.setInserts(new String[]{this.getSessionName()});
	}
	
	
	/**
	 * Method getSequences.
	 * @return SequenceInfo[]
	 */
	public SequenceInfo[] getSequences()
	{
		return sequences;
	}	
	
	/**
	 * Returns list of sequence names that participate
	 * in the current state.
	 */
	public ArrayList<String> getParticipatingSequences() {
		// A missing state or a null participating list yields a fresh empty list, so callers never
		// receive null; otherwise the state's own list is returned.
		State state = getCopyRules().getState(getState(), getProductionRoleWithMode());
		if (state != null && state.getParticipatingSeqs() != null) {
			return state.getParticipatingSeqs();
		} else {
			return new ArrayList<String>();
		}
	}
	
	/**
	 * Returns true if sequence participates in the current state
	 * @param info
	 */
	public boolean isSequenceParticipating(SequenceInfo info) {
		// Matches by sequence name with ArrayList.contains, so equal names count as participating;
		// info must be non-null.
		return getParticipatingSequences().contains(info.getSequenceName());
	}
	
	/**
	 * Method setSequences.
	 * @param sequences
	 */
	public void setSequences(SequenceInfo[] sequences)
	{
		this.sequences = sequences;
	}
			
	/**
	 * Returns the type of this session object.
	 * 
	 * @return type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Method setType.
	 * @param type
	 */
	public void setType(int type) 
	{
		this.type = type;
	}
	
	/**
	 * Method toString.
	 * @return String
	 */
	@Override
	public String toString()
	{	
		StringBuffer strBuffer = new StringBuffer( super.toString() );
		// Only a result type of 0 adds messages and sequences; any other type returns just the
		// parent's text.
		if (getResultType() == 0)
		{
			try
			{
				strBuffer.append("Status Messages on session " + this.getSessionName() + ":" + System.getProperty("line.separator"));
				for ( StatusMessage smsg : statusMessages )
					strBuffer.append("\t").append(smsg).append(System.getProperty("line.separator"));
			}
			catch ( Throwable e )
			{
				// A failure while listing messages is recorded inline and the sequence listing
				// still runs.
				strBuffer.append("There was an error while getting Session Status Messages: " + e.getMessage() + System.getProperty("line.separator"));
			}
			
			try
			{
				SequenceInfo[] seqs = this.getSequences();
				strBuffer.append("Sequences in session " + this.getSessionName() + ":" + System.getProperty("line.separator"));
				// A null sequences array makes seqs.length throw, which is caught below.
				for ( int i=0; i<seqs.length; i++ )
					strBuffer.append(seqs[i].toString());
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				// Any exception here replaces the whole output, including the parent's text, with
				// this single error line.
				return "There was an error while creating Session Information String: " + e.getMessage();
			}
		}
		return strBuffer.toString();
	}
	
	/**
	 * Method getXMLDescription.
	 * @return String
	 */
	public String getXMLDescription ()
	{
		// The picture is built with the session type; when sequences is null nothing else is added
		// and it renders with only that.
		SessionXMLPicture sXMLObj = new SessionXMLPicture(type);
		ArrayList<String> recoverableRolesList = new ArrayList<String>();
		if (sequences != null)
		{
			for (int i = 0; i < sequences.length; i++)
			{				
				// Each sequence must exist in the copy rules by name; its option for the current
				// production role with mode is used, falling back to the "default" option when
				// none is defined.
				Sequence sequence = getCopyRules().getSequence(sequences[i].getSequenceName());
				//determine sequence type				
				SequenceOptions seqOption = sequence.getSequenceOption(getProductionRoleWithMode());
				if (seqOption == null)
				{
					seqOption = sequence.getSequenceOption("default");
				}
				String seqType = seqOption.getSequenceType();
		
				String sequenceSourceRole = sequence.getSourceRole();
				String sequenceTargetRole = sequence.getTargetRole();
				String srcToTgtCopyType = sequences[i].getBaseCopyType();
				
				// GMSVC and GMXIV sequences use their internal type as copy type
				if (sequence.internalSeqType.equals("GMSVC") || sequence.internalSeqType.equals("GMXIV"))
					srcToTgtCopyType = sequence.internalSeqType;
				
				boolean shadowing = sequences[i].isShadowing();
				boolean seqDirection = sequences[i].getSeqDirection();

				//get the role pair suspended attribute
				boolean roleSuspended = sequences[i].getExceptionNum() > 0;
								
				// The picture order is passed to addRolePair so the picture can place the pair.
				int myPictureOrder = sequence.getPicOrder();
				
				//determine whether sequence is running in this state and mode
                boolean sequenceRunning = false;
		        boolean validStateFound = true;
				
				// The state is looked up again for every sequence; a missing state or
				// participating list logs an error on each iteration and switches the pair's
				// active flag to shadowing below.
				if ((getCopyRules().getState(getState(), getProductionRoleWithMode()) != null) && (getCopyRules().getState(getState(), getProductionRoleWithMode()).getParticipatingSeqs() != null))
				{
					sequenceRunning = (getCopyRules().getState(getState(), getProductionRoleWithMode()).getParticipatingSeqs().contains(sequence.getName()));					
				}
				else
				{
					CLog.error(this, "getXMLDescription", "State " + getState() + ", and mode " + getProductionRoleWithMode() + " not found in copy rules");
					validStateFound = false;
				}
	
				/*
				 * Check for all sequences in target available or a single sequence in target available +
				 * interim role for a recoverable role
				 */
                PairStateCount[] pairStateCount = sequences[i].getPairStateCount();

                // True only when the pair-state count has exactly one entry; null, empty or
                // multi-entry counts leave pairState empty.
                boolean singleTargetAvail = pairStateCount != null && pairStateCount.length==1;
                String pairState = "";
                
                if (singleTargetAvail)
                  pairState = pairStateCount[0].getStateName();
                
                // For example, an "FC" sequence always enters here, and so does a "GM" sequence
                // whose single entry is not "Target Available"; a "GM" sequence with exactly one
                // "Target Available" entry takes the next branch, and one with two entries takes
                // neither. Forward direction records the target role, reverse records the source
                // role, only when recoverable.
                if (seqType.equals("FC") || (singleTargetAvail && !pairState.equals("Target Available")))
                {
                	if (seqDirection)
                    {
                        if (sequences[i].isRecoverable())
                        {
                            recoverableRolesList.add(sequenceTargetRole);
                        }
                    }
                    else
                    {
                        if (sequences[i].isRecoverable())
                        {
                            recoverableRolesList.add(sequenceSourceRole);
                        }
                    }
                }
                else if ( (seqType.equals("GMTurbo") || seqType.equals("GM") ) && singleTargetAvail && pairState.equals("Target Available"))
                {
                	/*
                	 * If it is a turbo seq with sequence in target available + interim role
                	 */
                	//determine type of relationship
                	if (sequences[i].isRecoverable())
                	{
                		// A sequence job matching neither name leaves the key empty, so the
                		// related-sequence lookup runs with "".
                		String relationship = "";
	                	if("GM_MASTER_RELATIONSHIP".equals(sequence.getSequenceJob()))
	                		relationship = "GM_XD_RELATIONSHIP"; 
	                	else if( "GM_MASTER_IR_RELATIONSHIP".equals(sequence.getSequenceJob()))
	                		relationship = "GM_XD_IR_RELATIONSHIP";
	                	
	                	// The related sequence's name is found by relationship name; absent names
	                	// or sequences add nothing.
	                	String recoverableSeqName = sequence.relatedSequences.get(relationship);
	                	
	                	if (recoverableSeqName != null)
	                	{
	                		Sequence recoverableSeq = getCopyRules().getSequence(recoverableSeqName);
	                		
	                		if (recoverableSeq != null)
	                		{
	                			String recoverableRole = recoverableSeq.getTargetRole();
	                			// Only a related target role whose name begins with "H" is counted
	                			// as recoverable.
	                			if (recoverableRole.startsWith("H"))
	                				recoverableRolesList.add(recoverableRole);
	                		}                		
	                	}
             		}               	
                }

				
				// No-image sequences still contribute recoverable roles above but never a role
				// pair.
				if(!sequence.isNoImage())
				{
					if (validStateFound)
					{
						//pair is active if the sequence participates in the state
						sXMLObj.addRolePair(sequenceSourceRole
						        , sequenceTargetRole
						        , srcToTgtCopyType
						        , shadowing
						        , seqDirection
						        , roleSuspended
						        , sequenceRunning
						        , myPictureOrder);
					}
					else
					{
						//state not found: shadowing decides whether the pair is active
						sXMLObj.addRolePair(sequenceSourceRole
						        , sequenceTargetRole
						        , srcToTgtCopyType
						        , shadowing
						        , seqDirection
						        , roleSuspended
						        , shadowing
						        , myPictureOrder);
					}
				}
			}
			// Set once after the loop; the recoverable role list is not de-duplicated, so a role
			// can appear more than once.
			sXMLObj.setProductionRole(getProductionRole());
			sXMLObj.setRecoverableRoles(recoverableRolesList.toArray(new String[recoverableRolesList.size()]));		
			if (getSites() != null)
			{
				SessionSite[] mySiteList = getSites(); 
				for (int i = 0; i < mySiteList.length; i++)
				{
					String[] siteNames = mySiteList[i].getLocationNames();
					// A site with null or empty location names is drawn under its own name as a
					// one-element array.
					if(siteNames == null || siteNames.length == 0){
						siteNames = new String[1];
						siteNames[0] = mySiteList[i].getName();
					}
					sXMLObj.addSite(siteNames, mySiteList[i].getRoles());
				}		
			}
		}
		return sXMLObj.getXMLDescription();
	}

	public Collection<StatusMessage> getStatusMessages()
	{
		// The field is created non-null and setStatusMessages only refills it, so the live list is
		// returned and changes by callers affect this object.
		if ( statusMessages == null )
			return new ArrayList<StatusMessage>();
		else
			return statusMessages;
	}

	public void setStatusMessages(Collection<StatusMessage> statusMessages)
	{
		// Clearing first makes the call a replacement rather than an append; a null argument
		// throws from addAll after the list has already been emptied.
		this.statusMessages.clear();
		this.statusMessages.addAll(statusMessages);
	}
	
	public void setAttributes(SessionAttributes attributes)
	{
		this.attributes = attributes;
	}
	
	public SessionAttributes getAttributes()
	{
		return attributes;
	}
	
	public SessionAttributes.Value getAttribute(SessionAttributes.Attribute attr)
	{
		// Delegates to the current attribute set.
		return attributes.get(attr);
	}
}
