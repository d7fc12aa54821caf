/*
 * Holds the query result for one copy sequence of a session: its name, recoverable and shadowing
 * flags, last-shadow timestamp, volume counts, per-state pair counts, base copy type, direction,
 * pic order and progress. Instances are filled through the constructors or setters, and reset()
 * turns the status fields into an idle form while keeping the pair total. toString() prints the
 * inherited message and nested results when the result type is above zero, and otherwise prints a
 * tab-indented report of the fields. equals() compares every field, and it matches pair state
 * counts by state name rather than by array position.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.progress.Progress;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Extends the command result base so one object can carry either sequence data or a message key
 * with inserts; toString picks between the two by result type.
 */
public class SequenceInfo extends RMCmdResult implements Serializable {
		
	private static final long serialVersionUID = 17168131981100561L;


	/**
	 * Acts as the identity of the sequence: equals compares it first, and SessionInfo matches it
	 * against participating sequence names and looks it up in the copy rules.
	 */
	private String sequenceName;

	/**
	 * is this sequence recoverable? 
	 */
	private boolean isRecoverable;

	/**
	 * is this sequence shadowing?
	 */
	private boolean isShadowing;

	/**
	 * timestamp of when this sequence last shadowed
	 */
	private String timestamp;

	/**
	 * number of device volumes with exceptions in this sequence
	 */
	private int exceptionNum;

	/**
	 * number of device volumes that are recoverable in this sequence
	 */
	private int recoverableNum;

	/**
	 * number of device volumes that are shadowing in this sequence
	 */
	private int numShadowing;

	/**
	 * Number of pairs in this sequence
	 */
	private int totalNumPairs;

	/**
	 * list of counts of volumes in each state
	 */
	private PairStateCount[] pairStateCount;
	
    /** base type for the current state of the sequence
     */
    private String baseCopyType;
    
    //Direction of this sequence,
    //  i.e., T1ss -> T2ss or vice versa.
    private boolean seqDirection; 
    
    //The sequence's pseudo pic order
    private int seqPicOrder;
    
    /**
     * May stay null; toString prints it through string concatenation, and equals treats two null
     * values as equal.
     */
    private com.ibm.csm.common.progress.Progress progress;
    
    /**
     * Empty Constructor
     */
    public SequenceInfo(){
    }
	
	/**
	 * Constructor
	 */
	public SequenceInfo( String name ){
		// Only the name is set; booleans stay false, counts stay zero, and timestamp, copy type,
		// pair counts and progress stay null.
		this.setSequenceName( name );
	}
	
	/**
	 * Builds the info from a policy sequence with all status cleared, and takes the copy type from
	 * the sequence options for the given state. When that state has no options, the options stored
	 * under "default" are used.
	 */
	public SequenceInfo( Sequence sequence, String state ){
		
		this.setSequenceName( sequence.getName() );
		this.setIsRecoverable( false );
		this.setIsShadowing( false );
		this.setTimestamp( "" );
		this.setExceptionNum( 0 );
		this.setRecoverableNum(0);
		this.setNumShadowing(0);
		this.setTotalNumPairs(0);
		// With null pair counts, toString prints the no-pairs line until counts are set.
		this.setPairStateCount(null);
		this.setBaseCopyType(this.baseCopyType);
		SequenceOptions opt = sequence.getSequenceOption(state);
		if( opt == null ){
		    opt = sequence.getSequenceOption("default");
		}
		// The opt lookup must succeed for either the state or "default", because a null opt throws
		// here.
		this.setBaseCopyType(opt.getSequenceType());
		this.setSeqDirection( sequence.getSequenceDirection() );
		this.setSeqPicOrder( sequence.getPicOrder() );
	}

    /**
     * Derives the pic order from the base copy type: "FC" gives 2 and any other type gives 0, so
     * "GM" yields 0. The type is compared with equals, so a null type throws NullPointerException.
     */
    public SequenceInfo(
    	String _sequenceName, 
		boolean _isRecoverable, 
		boolean _isShadowing, 
		String _timestamp, 
		int _exceptionNum, 
		int _recoverableNum, 
		int _numShadowing, 
		int _totalNumVolumes,
		PairStateCount[] _pairStateCount,
		String _baseCopyType,
		boolean direction) {

        this.setSequenceName( _sequenceName );
        this.setIsRecoverable( _isRecoverable );
        this.setIsShadowing( _isShadowing );
        this.setTimestamp( _timestamp );
        this.setExceptionNum( _exceptionNum );
        this.setRecoverableNum(_recoverableNum);
        this.setNumShadowing(_numShadowing);
        // The volume count argument is stored as the pair total.
        this.setTotalNumPairs(_totalNumVolumes);
        this.setPairStateCount(_pairStateCount);
        this.setBaseCopyType(_baseCopyType);
        this.setSeqDirection( direction );
	    if( _baseCopyType.equals("FC") ){
	        this.setSeqPicOrder(2);
	    }else{
	        this.setSeqPicOrder(0);
	    }
    }
	
	/**
	 * Same as the constructor above, except that the pic order is taken as given rather than
	 * derived from the copy type.
	 */
	public SequenceInfo(
	    	String _sequenceName, 
			boolean _isRecoverable, 
			boolean _isShadowing, 
			String _timestamp, 
			int _exceptionNum, 
			int _recoverableNum, 
			int _numShadowing, 
			int _totalNumVolumes,
			PairStateCount[] _pairStateCount,
			String _baseCopyType,
			boolean direction,
			int  picOrder) {
	
	        this.setSequenceName( _sequenceName );
	        this.setIsRecoverable( _isRecoverable );
	        this.setIsShadowing( _isShadowing );
	        this.setTimestamp( _timestamp );
	        this.setExceptionNum( _exceptionNum );
	        this.setRecoverableNum(_recoverableNum);
	        this.setNumShadowing(_numShadowing);
	        this.setTotalNumPairs(_totalNumVolumes);
	        this.setPairStateCount(_pairStateCount);
	        this.setBaseCopyType(_baseCopyType);
	        this.setSeqDirection( direction );
		    this.setSeqPicOrder(picOrder);
	    }

	public int getExceptionNum() {
		return this.exceptionNum;
	}

	public boolean isRecoverable() {
		return this.isRecoverable;
	}

	public boolean isShadowing() {
		return this.isShadowing;
	}

	public int getNumShadowing() {
		return this.numShadowing;
	}

	public PairStateCount[] getPairStateCount() {
		return this.pairStateCount;
	}

	public int getRecoverableNum() {
		return this.recoverableNum;
	}

	public String getSequenceName() {
		return this.sequenceName;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public int getTotalNumPairs() {
		return this.totalNumPairs;
	}

	public void setExceptionNum( int exNum ){
		this.exceptionNum = exNum;
	}

	public void setIsRecoverable( boolean recoverable ){
		this.isRecoverable = recoverable;
	}

	public void setIsShadowing( boolean shadowing ){
		this.isShadowing = shadowing;
	}

	public void setNumShadowing( int num ){
		this.numShadowing = num;
	}

	public void setPairStateCount( PairStateCount[] pc ){
		this.pairStateCount = pc;
	}

	public void setRecoverableNum( int recoverableNum ){
		this.recoverableNum = recoverableNum;
	}

	public void setSequenceName( String name ){
		this.sequenceName = name;
	}

	public void setTimestamp( String timestamp ){
		this.timestamp = timestamp;
	}

	public void setTotalNumPairs( int totalNum ){
		this.totalNumPairs = totalNum;
	}
	
	/**
	 * A result type above zero prints the nested results and then the message; zero or below
	 * prints the field report.
	 */
	public String toString(){
		
		StringBuffer sb = new StringBuffer( "" );

		//This allows toString to print results for normal operation and error messages
		if( this.getResultType() > 0 ){
			
			// Stays true only when the RMMessages bundle loads; false switches the message output
			// to the raw key and inserts.
			boolean errors = true;
			ResourceBundle rb = null;
			try{
				rb = ResourceBundle.getBundle("RMMessages" );
			} catch( MissingResourceException mre ){
				sb.append("Error accessing resource bundle: Message text cannot be printed");
				errors = false;
			}
			// Nested results are printed even when the bundle failed to load, and they come before
			// the message text.
			CmdResult[] crs = this.getResults();
			if( crs != null ){
				for( int i = 0; i < crs.length; ++i ){
					sb.append( crs[i].toString() );
				}
			}

			//Do not handle null or empty cases here.
			//Handle it in through normal class operation
			if( getMsgKey() != null ){
								
				if( errors ){
					
					// Looks up the message pattern by key and fills its placeholders with the
					// inserts as returned by RMUtil.insertDate for the common date.
					sb.append(	
						MessageFormat.format(	
							rb.getString( this.getMsgKey() ), 
							RMUtil.insertDate( this.getInserts(), this.getCommonDate() ) 
						) + System.getProperty("line.separator")
					);
					
				} else {
					sb.append("MsgKey = " + getMsgKey() + " Inserts = " + getInserts() + System.getProperty("line.separator") );	
				}

			}
		}else{
			
			// Any exception while building the report replaces the whole output with one error
			// line that carries the exception message.
			try{
				sb.append( "\tSequence Name = " + this.getSequenceName() + System.getProperty("line.separator") );
				sb.append( "\t\tisRecoverable = " + this.isRecoverable() + System.getProperty("line.separator") );
				sb.append( "\t\tisShadowing = " + this.isShadowing() + System.getProperty("line.separator") );
				sb.append( "     \t# Exceptions = " + this.getExceptionNum() + System.getProperty("line.separator") );
				sb.append( "     \t# Shadowing = " + this.getNumShadowing() + System.getProperty("line.separator") );
				sb.append( "     \t# Recoverable = " + this.getRecoverableNum() + System.getProperty("line.separator") );
                sb.append( " 	\t" + "direction" + " = " + this.getSeqDirection() + System.getProperty("line.separator") );
				sb.append( "     \tTimestamp = " + this.getTimestamp() + System.getProperty("line.separator") );
                sb.append( "\t\tProgress = " + this.getProgress() + System.getProperty("line.separator") );

				sb.append( "     \t# of Pairs = " + this.getTotalNumPairs() + System.getProperty("line.separator") );
                // A null copy type prints an "unknown" line in place of the value.
                if( this.getBaseCopyType() == null ){
                	sb.append("        Base Copy Type unknown for this sequence" + 
						System.getProperty("line.separator") );
                }else{
					sb.append( "        Base Copy Type = " + this.getBaseCopyType() + 
						System.getProperty("line.separator") );	
                }
				PairStateCount[] psc = this.getPairStateCount();
				sb.append( "\t\tPair State Counts:" + System.getProperty("line.separator") );
				// check whether the getPairStateCount() returns a result
				if( psc != null && psc.length != 0 ){
					for( int i = 0; i < psc.length; ++i ){
						PairStateCount count = psc[i];
						sb.append( "\t\t\tState Name: " + count.getStateName() + "  " +
							"# volumes in this state: " + count.getNumVolsInState() + 
							System.getProperty("line.separator") );
					}
				}else{
					sb.append( "\t\t\tNo pairs exist in session" + System.getProperty("line.separator") );
				}
			}catch( Exception e ){
				return "There was an error while creating Sequence Information String: " + e.getMessage();
			}
		}
		return sb.toString();	
	}

    /**
     * @return Returns the baseCopyType.
     */
    public String getBaseCopyType() {
        return this.baseCopyType;
    }
    /**
     * @param baseCopyType The baseCopyType to set.
     */
    public void setBaseCopyType(String baseCopyType) {
        this.baseCopyType = baseCopyType;
    }
    /**
     * @return Returns the direction.
     */
    public boolean getSeqDirection() {
        return this.seqDirection;
    }
    /**
     * @param seqDirection The direction to set.
     */
    public void setSeqDirection( boolean seqDirection) { 
        this.seqDirection = seqDirection;
    }

	
	/**
	 * Puts the status into an idle form: flags false, counts zero, timestamp "n/a", and one
	 * "Defined" pair state holding the current pair total. For example, with 12 pairs the result
	 * is a single entry Defined=12. Set totalNumPairs before calling this. Name, copy type,
	 * direction, pic order and progress are left unchanged.
	 */
	public void reset(){
		
		isRecoverable = false;
		isShadowing = false;
		timestamp = "n/a";
		exceptionNum = 0;
		recoverableNum = 0;
		numShadowing = 0;
		pairStateCount = new PairStateCount[1];
		pairStateCount[0] = new PairStateCount("Defined", totalNumPairs);
	}
	
	public int getSeqPicOrder() {
	    return seqPicOrder;
	}
	public void setSeqPicOrder(int seqPicOrder) {
	    this.seqPicOrder = seqPicOrder;
	}
    /**
     * @return the progress
     */
    public Progress getProgress() {
        return progress;
    }
    /**
     * @param progress the progress to set
     */
    public void setProgress(Progress progress) {
        this.progress = progress;
    }

	/**
	 * Two infos are equal only when every field matches, checked in turn with an early false on
	 * the first difference.
	 */
	public boolean equals( Object obj ){
		
		if( !(obj instanceof SequenceInfo) )
			return false;
		
		SequenceInfo seqInfo = (SequenceInfo) obj;
		
		if( !getSequenceName().equals(seqInfo.getSequenceName()) )
			return false; 
			
		if( isRecoverable() != seqInfo.isRecoverable() )
			return false;
			
		if( isShadowing() != seqInfo.isShadowing() )
			return false; 
			
		// Timestamps match when both are null, or when both are set and equal ignoring case.
		if( ( getTimestamp() == null && seqInfo.getTimestamp() != null ) ||
			( getTimestamp() != null && seqInfo.getTimestamp() == null ) || 
			( getTimestamp() != null && ! getTimestamp().equalsIgnoreCase(seqInfo.getTimestamp())) )
			return false;
			
		if( getExceptionNum() != seqInfo.getExceptionNum() )
			return false;
			
		if( getRecoverableNum() != seqInfo.getRecoverableNum() )
			return false; 
			
		if( getNumShadowing() != seqInfo.getNumShadowing() )
			return false;
			
		if( getTotalNumPairs() != seqInfo.getTotalNumPairs() )
			return false;
			
		if( ! getBaseCopyType().equals(seqInfo.getBaseCopyType()) )
			return false;
			
		if( getSeqDirection() != seqInfo.getSeqDirection() )
			return false;
			
		if( getSeqPicOrder() != seqInfo.getSeqPicOrder() )
			return false; 

		// The two pair state arrays must both be null, or both be set with the same length, before
		// their contents are compared.
		if( ( getPairStateCount() == null && seqInfo.getPairStateCount() != null ) ||
			( getPairStateCount() != null && seqInfo.getPairStateCount() == null ) ||
			( getPairStateCount() != null && getPairStateCount().length != seqInfo.getPairStateCount().length ) )
			return false;
			
		// Contents are compared through name-to-count maps, so array order does not matter:
		// [A=3,B=1] equals [B=1,A=3]. A state name missing from the other array gives a null
		// count, which makes equals return false.
		if( getPairStateCount() != null ){
			Map m = toMap( getPairStateCount() );
			Map p = toMap( seqInfo.getPairStateCount() );
			PairStateCount[] pgetPairStateCount = getPairStateCount();
			
			for( int i = 0; i < pgetPairStateCount.length; i++ ){
				
				PairStateCount psc = pgetPairStateCount[i];
				Integer count1 = (Integer)m.get(psc.getStateName());
				Integer count2 = (Integer)p.get(psc.getStateName());
					
				if( !count1.equals(count2) )
					return false; 	
			}
		}
		
		// Progress values match when both are null or when Progress.equals accepts them.
		if( ( getProgress() == null && seqInfo.getProgress() != null ) ||
			( getProgress() != null && ! getProgress().equals(seqInfo.getProgress()) ) ) 
			return false; 
		
		return true;
	}
	
	/**
	 * Maps each state name to its number of volumes.
	 * @param states
	 * @return
	 */
	private Map<String,Integer> toMap( PairStateCount[] states ){
		
		// Hashtable rejects null keys and values, so every state needs a name. A repeated name
		// keeps the count of its last entry.
		Map<String,Integer> map = new Hashtable<String,Integer>();
		
		for( int i = 0; i < states.length; i++ ){
			map.put(states[i].getStateName(), states[i].getNumVolsInState());
		}
		
		return map; 
	}
}//end SequenceInfo
