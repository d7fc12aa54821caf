/*
 * Extends a session overview with the session's sequence results, its status messages and a
 * display type, and renders them as text or as a role-pair picture description. When the result
 * type is NORMAL, toString() appends the status messages and each sequence's own report to the
 * inherited text. getXMLDescription() walks the sequences and looks each one up by name in the
 * session's copy rules. It then decides which roles are recoverable and which role pairs to draw,
 * adds the sites, and returns the text built by SessionXMLPicture. Whether a sequence takes part
 * is read from the copy-rules state that matches the session state and the production role with
 * mode.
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

public class SessionInfo extends SessionOverview {
		
	private static final long serialVersionUID = 17168131981100571L;


	//Sequence Info
	private SequenceInfo[] sequences;	

	//CMD_PROMPT - used for command prompt display, includes extra info for session
	//NORMAL - used for normal displays
	public static final int NORMAL = 0;
	/**
	 * These are the values held in type, which getXMLDescription passes to SessionXMLPicture;
	 * toString also compares the result type against NORMAL (0).
	 */
	public static final int CMD_PROMPT = 1;
    
	//NORMAL - used for normal displays
	//CMD_PROMPT - used for command prompt display, includes extra info for session
	private int type;

	//Status Messages
	private ArrayList<StatusMessage> statusMessages = new ArrayList<StatusMessage>();
	
	/**
	 * Constructor
	 */
	public SessionInfo( String _name, String[] _modes, Date _commonDate ){
		// Sequences stay null, type stays NORMAL, and the status message list starts empty.
		super( _name, _modes, _commonDate );
	}
	
	/**
	 * Empty Constructor
	 */
	public SessionInfo(){
	}
	
    /**
     * Passes every overview field to the parent unchanged and keeps the sequence array as given;
     * type stays at its default of NORMAL.
     */
    public SessionInfo(
    	String _name,
	    CopyRules _copyRules,
		String _state,
		int _sequenceCount,
		String _productionRole,
		boolean _isCopyEnabled,
		boolean _isRecoverable,
		boolean _isRecovering,
		int _priority,
		SequenceInfo[] sequences,
		String _roles[],
		String _location,
		int _siteCount,
		String _type,
		int _volumeCount,
		String _path,
		boolean _isCopyEnabled2,
		boolean _isRecoverable2,
		boolean _isRecovering2,
		int _priority2,
		String[] _sourceLss,
		int _targetLssCount,
		String[] _targetLss,
		SessionSite[] _sites,
		String _playBack, 
		boolean _logFlag,
		AvailableCmds availableCmds ){
	
	    super(
	    	_name, 
	    	_copyRules,
			_state, 
			_sequenceCount, 
			_productionRole, 
			_isCopyEnabled, 
			_isRecoverable, 
			_isRecovering,
			_priority,
			_roles, 
			_location, 
			_siteCount, 
			_type, 
			_volumeCount, 
			_path, 
			_isCopyEnabled2,
			_isRecoverable2,
			_isRecovering2,
			_priority2,
			_sourceLss, 
			_targetLssCount, 
			_targetLss, 
			_sites, 
			_playBack, 
			_logFlag,
			availableCmds
	    );
	    
	    this.setSequences( sequences );
    }		

     public SessionInfo(
    	String _name, 
        CopyRules _copyRules,
		String _state,
		int _sequenceCount,
		String _productionRole,	
		boolean _isCopyEnabled, 
		boolean _isRecoverable, 
		boolean _isRecovering,
		int _priority,
		SequenceInfo[] sequences,
		String _roles[],
		String _location,
		int _siteCount,
		String[] _sourceLss,
		SessionSite[] _sites,
		int type,	       	
		String _playBack,
		boolean _logFlag,
		AvailableCmds availableCmds ){
	
	    super(
	        _name, 
			_copyRules,
			_state, 
			_sequenceCount, 
			_productionRole, 
			_isCopyEnabled, 
			_isRecoverable, 
			_isRecovering,
			_priority,
			_roles,
			_location, 
			_siteCount, 
			_state,
			_sequenceCount,
			_productionRole,
			_isCopyEnabled,
			_isRecoverable,
			_isRecovering,
			_priority,
			_roles,
			_siteCount,
			_sourceLss,
			_sites, 
			_playBack, 
			_logFlag,
			availableCmds
	    );
	    
	    this.setSequences( sequences );
	    // Only this constructor sets the display type besides setType.
	    this.setType( type );
    }

    public SequenceInfo[] getSequences(){
		return this.sequences;
	}
    
    /**
     * Returns the names listed as participating for the state that matches the session state and
     * the production role with mode. When that state or its list is missing, it returns a new
     * empty list, so callers never get null.
     */
    public ArrayList<String> getParticipatingSequences(){
        
    	// the state may be missing from the copy rules
    	State s = super.getCopyRules().getState(super.getState(),super.getProductionRoleWithMode());
    	
        if ( s != null && s.getParticipatingSeqs() != null)
            return  s.getParticipatingSeqs();
        else
            return new ArrayList<String>();
    }
    
	public boolean isSequenceParticipating( SequenceInfo si ){
        
        boolean result = false;
    
        // Matching uses exact names through List.contains.
        if ( this.getParticipatingSequences().contains(si.getSequenceName()) )  {
            result = true;
        } else {
            result = false;
        }

        return result;
	}

	public void setSequences( SequenceInfo[] sequences ){
		this.sequences = sequences;
	}    
	
    public int getType() {
    	return type;
    }
    public void setType(int type) {
    	this.type = type;
    }

    /**
     * toString()
     */
	public String toString(){
	    StringBuffer fullSB = null;
		fullSB = new StringBuffer( super.toString() );
		
		// Status messages and sequence reports are added only for result type NORMAL (0); any
		// other type returns just the inherited text.
		if( this.getResultType() == NORMAL ){
			StringBuffer sb = new StringBuffer( "" );
			// If listing the messages fails, an error line is written into the text and the
			// sequence part still runs.
			try{
				
				sb.append( "Status Messages on session " + this.getSessionName()
					+ ":" + System.getProperty( "line.separator" ) );
				for( StatusMessage sm : statusMessages ){
					sb.append( "\t" )
						.append( sm )
						.append( System.getProperty( "line.separator" ) );
				}
			}catch( Throwable t ){
				sb.append( "There was an error while getting Session Status Messages: " + t.getMessage() +
						System.getProperty( "line.separator" ) );
			}
			fullSB.append(sb);
				
			try{
				
				StringBuffer sb2 = new StringBuffer("");
				SequenceInfo[] sil = this.getSequences();
				sb2.append("Sequences in session " + this.getSessionName() + 
					":" + System.getProperty("line.separator"));
				// A null sequences array adds no sequence entries.
				for( int i = 0; sil != null && i < sil.length; ++i ){
					sb2.append(sil[i].toString());
				}				
				fullSB.append(sb2);
				
			}catch( Exception e ){
				// A failure in the sequence part prints the stack trace and returns only an error
				// line, and the text built so far is dropped.
				e.printStackTrace();
				return "There was an error while creating Session Information String: " + e.getMessage();
			}
		}
		return fullSB.toString();
	}
	
	public String getXMLDescription(){
	        
	    // The picture is built for the display type set on this object.
	    SessionXMLPicture xml = new SessionXMLPicture( this.type );
	    
	    ArrayList<String> recoverableRoles = new ArrayList<String>();
	        
	    // With no sequences, nothing is added (not even the production role or the sites), and the
	    // empty picture's description is returned.
	    if( this.sequences != null ){
	        for (int i = 0; i < this.sequences.length; i++) {
	            // Each sequence is looked up in the copy rules by name. Its options for the
	            // production role with mode are used, and the "default" options are used when none
	            // exist for that role.
	            Sequence sequence = super.getCopyRules().getSequence(this.sequences[i].getSequenceName());
                SequenceOptions seqOptionForState = sequence.getSequenceOption(getProductionRoleWithMode());
                if (seqOptionForState == null) 
                    seqOptionForState = sequence.getSequenceOption("default");
                String seqType = seqOptionForState.getSequenceType();
				String sourceRole = sequence.getSourceRole();
				String targetRole = sequence.getTargetRole();
				String type = this.sequences[i].getBaseCopyType();
				
				// For a sequence whose internal type is "GMSVC", that internal type replaces the
				// base copy type in the drawn pair.
				if(sequence.internalSeqType.equals("GMSVC"))
				    type = sequence.internalSeqType;

				boolean shadowing = this.sequences[i].isShadowing();
				boolean direction = this.sequences[i].getSeqDirection();
				boolean exception = this.sequences[i].getExceptionNum()> 0; 
				
				int picOrder = sequence.getPicOrder();
	            
				boolean stateFound = true;
				boolean participating = false;
				// getParticipatingSeqs() is checked as well, since it can be null
				if( super.getCopyRules().getState(super.getState(),super.getProductionRoleWithMode()) != null &&
				    super.getCopyRules().getState(super.getState(),super.getProductionRoleWithMode()).getParticipatingSeqs() != null )
				    participating = super.getCopyRules().getState(super.getState(),super.getProductionRoleWithMode()).getParticipatingSeqs().contains(sequence.getName());
				else {
				    // A missing state is logged, and the sequence's shadowing flag then takes the
				    // place of its participation flag when the pair is drawn.
				    CLog.error(this, "getXMLDescription", "State " + super.getState() + ", and mode " + super.getProductionRoleWithMode() + " not found in copy rules" );	
				    stateFound = false;
				}
				    
				PairStateCount[] pairStateCounts = this.sequences[i].getPairStateCount();
				boolean seqResults = false;
				String pairStateCount = "";
				// Only a single pair state counts as a result, and its name is then checked
				// against "Target Available"; zero states or several states leave seqResults
				// false.
				if( pairStateCounts != null && pairStateCounts.length == 1  )
				{
				    seqResults = true;
				    pairStateCount = pairStateCounts[0].getStateName();
				}
				
				// Decides which role, if any, is recoverable. A non-FC type with no single state,
				// or with a single "Target Available" state, adds a role only for GM or GMTurbo
				// when recoverable with "Target Available": the related sequence's target role, if
				// that role starts with "H". In every other case (FC, or a single state other than
				// "Target Available"), a recoverable sequence adds its target role when direction
				// is true and its source role when direction is false.
				if( !seqType.equals("FC") && 
				        ( !seqResults || pairStateCount.equals("Target Available") ) 	) {
					if ((seqType.equals("GMTurbo") || seqType.equals("GM")) && seqResults &&
					        pairStateCount.equals("Target Available") && this.sequences[i].isRecoverable()) {
					    // for Global Mirror the host role of the related sequence is recoverable
					    String typeName = "";
						// Maps the master job to the related-sequence key: GM_MASTER_RELATIONSHIP
						// becomes GM_XD_RELATIONSHIP, and the IR variant becomes
						// GM_XD_IR_RELATIONSHIP. Any other job leaves the key empty.
						if("GM_MASTER_RELATIONSHIP".equals(sequence.getSequenceJob()))
							typeName = "GM_XD_RELATIONSHIP";
						else if("GM_MASTER_IR_RELATIONSHIP".equals(sequence.getSequenceJob()))
							typeName = "GM_XD_IR_RELATIONSHIP";
						
						String relatedSequenceName = (String) sequence.relatedSequences.get(typeName);
						if (relatedSequenceName != null) {
							Sequence related= super.getCopyRules().getSequence(relatedSequenceName );
						    
						    if (related != null) {
						        String relatedTargetRole = related.getTargetRole();
						        if (relatedTargetRole.startsWith("H")) {
						            recoverableRoles.add(relatedTargetRole);
						        }
						    }
						}
					}
				} else if( direction ) {
					if ( this.sequences[i].isRecoverable() )
						recoverableRoles.add( targetRole );
				} else if ( this.sequences[i].isRecoverable() ) {
					recoverableRoles.add( sourceRole );
				}
				
				// No-image sequences get no drawn pair, but they can still add recoverable roles
				// above.
				if( !sequence.isNoImage() ) {
				    if (stateFound) {
				        xml.addRolePair( sourceRole, targetRole, type, shadowing, direction,exception,participating,picOrder );
				    } else {
				        xml.addRolePair( sourceRole, targetRole, type, shadowing, direction,exception,shadowing,picOrder );
				    }
				}
			}
	            
	        // Recoverable roles are passed in the order found, and a role added by two sequences
	        // appears twice.
	        xml.setProductionRole( super.getProductionRole() );
				xml.setRecoverableRoles( (String[])recoverableRoles.toArray(
	    			new String[recoverableRoles.size()] ) );
				SessionSite[] sites = this.getSites();

				if( sites != null ){
					for( int i = 0; i < sites.length; i++ ){
						String[] locationNames = sites[i].getLocationNames();
						
						// A site with no location names is drawn under its own name.
						if( locationNames == null || locationNames.length == 0 )
							locationNames = new String[]{sites[i].getName()};
						
	                	xml.addSite( locationNames, sites[i].getRoles() );
	            	}
	        	} 
	    }
	    
		return xml.getXMLDescription();
	}
	    
	/**
	 * 	Getters/Setters
	 */
	public Collection<StatusMessage> getStatusMessages(){
		
		if( statusMessages == null )
			return new ArrayList<StatusMessage>();
		
		// Returns the held list itself, so changes made by the caller change this object.
		return statusMessages;
	}
	public void setStatusMessages(Collection<StatusMessage> statusMessages) {
	    // Replaces the held list's contents with the given elements instead of keeping the
	    // caller's collection, so later changes to that collection are not seen.
	    this.statusMessages.clear();
		this.statusMessages.addAll(statusMessages);
	}
}//end SessionInfo
