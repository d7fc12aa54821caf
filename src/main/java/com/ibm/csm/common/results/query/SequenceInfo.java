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
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;

/**
 * SequenceInfo is an usercommand result object. It contains all the information that
 * is needed for a "query sequence".
 */
public class SequenceInfo extends RMCmdResult implements Serializable {

	private static final long serialVersionUID = 17168131981100562L;
   
    private boolean isRecoverable = false;
    private boolean isShadowing = false;
    private String timestamp=null;
    private int exceptionNum = 0;
    private int recoverableNum = 0;
    private int numShadowing = 0;
    private int totalNumPairs = 0;
    private int numInHWCG = 0;
    
    private PairStateCount[] pairStateCount ;
    private String sequenceName = null;
    private String baseCopyType = null;
    private boolean seqDirection;
    private int     seqPicOrder = 0;
    private Progress progress;
    private int numWarning;
    /** The consistency-group name a user gave the role pair; null when none. */
    private String userDefinedCGName = null;
	/**
	 * Default constructor
	 */
	public SequenceInfo() {
		super();
	}

	/**
	 * All we want to provide is the name. The rest of the values can be default.
	 * @param sequenceName
	 */
	public SequenceInfo(String sequenceName) {
		super();
		setSequenceName(sequenceName);
	}
	
	/**
     * Gets the information from the sequence, which includes the sequence name,
     * base copy type, direction and PiC order.
     * @param sequence, has the details of sequence
     * @param optionName, the name of the sequence option to use
     */
    public SequenceInfo(Sequence sequence, String optionName){
    	// A null sequence, or a null option under both the named key and "default", throws
    	// NullPointerException here.
    	setSequenceName(sequence.getName());
        setIsRecoverable(false);
        setIsShadowing(false);
        setTimestamp("");
        setExceptionNum(0); 
        setRecoverableNum(0);
        setNumShadowing(0); 
        setTotalNumPairs(0);
        setNumInHWCG(0);
        setPairStateCount(null);
        // This passes the field to itself and changes nothing; the real value is set from the
        // sequence option below.
        setBaseCopyType(this.baseCopyType);
        
        // get the sequence option
    	SequenceOptions seqguiOptions = sequence.getSequenceOption(optionName);
    	
    	// fall back to the default sequence option if the named one is not set.
    	if (seqguiOptions == null) {
    		seqguiOptions = sequence.getSequenceOption("default");
    	}
    	
        setBaseCopyType(seqguiOptions.getSequenceType());
        setSeqDirection(sequence.getSequenceDirection());
        setSeqPicOrder(sequence.getPicOrder());
    }


	/**
	 * construct a SequenceInfo with sequence name, isRecoverable, 
	 * isShadowing, timestamp, Exception number, recoverable volume number, shadowing volumes numbers,
	 * total number of pairs, pair state count, base copy type and direction.
	 * The PiC order is derived from the base copy type.
	 * @param sequenceName
	 * @param isRecoverable
	 * @param isShadowing
	 * @param timestamp
	 * @param exceptionNum
	 * @param recoverableNum
	 * @param numShadowing
	 * @param totalNumPairs
	 * @param pairStateCount
	 * @param baseCopyType
	 * @param seqDirection
	 */
	public SequenceInfo(
	    String sequenceName,boolean isRecoverable, boolean isShadowing,
	    String timestamp,int exceptionNum,int recoverableNum, int numShadowing, int totalNumPairs,
	    PairStateCount pairStateCount[], String baseCopyType, boolean seqDirection){
	            
		setSequenceName(sequenceName);
	    setIsRecoverable(isRecoverable);
	    setIsShadowing(isShadowing);
	    setTimestamp(timestamp);
	    setExceptionNum(exceptionNum);
	    setRecoverableNum(recoverableNum);
	    setNumShadowing(numShadowing);
	    setTotalNumPairs(totalNumPairs);
	    setPairStateCount(pairStateCount);
	    setBaseCopyType(baseCopyType);
	    setSeqDirection(seqDirection);
	    // baseCopyType must be non-null here or equals throws; "FC" gives PiC order 2, any other
	    // type gives 0.
	    if (baseCopyType.equals("FC"))
	    	setSeqPicOrder(2);
	    else
	    	setSeqPicOrder(0);
	}
	
	/**
	 * construct a SequenceInfo with sequence name, isRecoverable, 
	 * isShadowing, timestamp, Exception number, recoverable volume number, shadowing volumes numbers,
	 * total number of pairs, pair state count, base copy type, direction and PiC order
	 * @param sequenceName
	 * @param isRecoverable
	 * @param isShadowing
	 * @param timestamp
	 * @param exceptionNum
	 * @param recoverableNum
	 * @param numShadowing
	 * @param totalNumPairs
	 * @param pairStateCount
	 * @param baseCopyType
	 * @param seqDirection
	 * @param seqPicOrder
	 */
	public SequenceInfo(
	    String sequenceName,boolean isRecoverable, boolean isShadowing,
	    String timestamp,int exceptionNum,int recoverableNum, int numShadowing, int totalNumPairs,
	    PairStateCount pairStateCount[], String baseCopyType, boolean seqDirection, int seqPicOrder){
	            
		setSequenceName(sequenceName);
	    setIsRecoverable(isRecoverable);
	    setIsShadowing(isShadowing);
	    setTimestamp(timestamp);
	    setExceptionNum(exceptionNum);
	    setRecoverableNum(recoverableNum);
	    setNumShadowing(numShadowing);
	    setTotalNumPairs(totalNumPairs);
	    setPairStateCount(pairStateCount);
	    setBaseCopyType(baseCopyType);
	    setSeqDirection(seqDirection);
	    setSeqPicOrder(seqPicOrder);
	}
	
	/**
     * @return Returns the exceptionNum.
     */
    public int getExceptionNum() {
        return exceptionNum;
    }
    /**
     * @return Returns the isRecoverable.
     */
    public boolean isRecoverable() {
        return isRecoverable;
    }
    /**
     * @return Returns the isShadowing.
     */
    public boolean isShadowing() {
        return isShadowing;
    }
    /**
     * @return Returns the numShadowing.
     */
    public int getNumShadowing() {
        return numShadowing;
    }
    /**
     * @return Returns the pairStateCount.
     */
    public PairStateCount[] getPairStateCount() {
        return pairStateCount;
    }
    /**
     * @return Returns the recoverableNum.
     */
    public int getRecoverableNum() {
        return recoverableNum;
    }
    public String getUserDefinedCGName() {
        return userDefinedCGName;
    }

    public void setUserDefinedCGName(String userDefinedCGName) {
        this.userDefinedCGName = userDefinedCGName;
    }

    /**
     * @return Returns the SequenceName.
     */
    public String getSequenceName() {
        return sequenceName;
    }
    /**
     * @return Returns the timestamp.
     */
    public String getTimestamp() {
        return timestamp;
    }
    /**
     * @return Returns the totalPairs.
     */
    public int getTotalNumPairs() {
        return totalNumPairs;
    }
    /**
     * @param exceptionNum The exceptionNum to set.
     */
    public void setExceptionNum(int exceptionNum) {
        this.exceptionNum = exceptionNum;
    }
    /**
     * @param isRecoverable The isRecoverable to set.
     */
    public void setIsRecoverable(boolean isRecoverable) {
        this.isRecoverable = isRecoverable;
    }
    /**
     * @param isShadowing The isShadowing to set.
     */
    public void setIsShadowing(boolean isShadowing) {
        this.isShadowing = isShadowing;
    }
    /**
     * @param numShadowing The numShadowing to set.
     */
    public void setNumShadowing(int numShadowing) {
        this.numShadowing = numShadowing;
    }
    /**
     * @param pairStateCount The pairStateCount to set.
     */
    public void setPairStateCount(PairStateCount[] pairStateCount) {
        this.pairStateCount = pairStateCount;
    }
    /**
     * @param recoverableNum The recoverableNum to set.
     */
    public void setRecoverableNum(int recoverableNum) {
        this.recoverableNum = recoverableNum;
    }
    /**
     * @param sequenceName The SequenceName to set.
     */
    public void setSequenceName(String sequenceName) {
        this.sequenceName = sequenceName;
    }
    /**
     * @param timestamp The timestamp to set.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * @param totalPairs The totalPairs to set.
     */
    public void setTotalNumPairs(int totalPairs) {
        this.totalNumPairs = totalPairs;
    }
    
    /**
     * @return Returns the numInHWCG,
     *      (returns the number of pairs in the sequence that are in the HW CG).
     */
    public int getNumInHWCG() {
        return numInHWCG;
    }
    /**
     * @param numInHWCG The numInHWCG to set.
     *      (set the number of pairs in the sequence that are in the HW CG).
     */
    public void setNumInHWCG(int numInHWCG) {
        this.numInHWCG = numInHWCG;
    }
    
    /**
     * @see com.ibm.csm.common.results.CmdResult#toString()
     * 
     * String return is to make the information userfriendly.
     */        
    public String toString(){
        StringBuffer msg = new StringBuffer("");      
		if (getResultType() > INFO_RESULT) {
			// get the string from the resource bundle
    		
    		boolean foundBundle = false;
    		ResourceBundle rb = null;
    		try {
				rb = ResourceBundle.getBundle("RMMessages"); //$NON-NLS-1$
				foundBundle = true;
			}catch (MissingResourceException mre) {
				msg.append("Error accessing resource bundle: Message text cannot be printed"); //$NON-NLS-1$			
			}	
			
			CmdResult[] cmdResults = getResults();
			if (cmdResults != null) {				
				for (int i=0; i < cmdResults.length; i++) {									
					msg.append(cmdResults[i].toString());					
				}
			}				
				
			
			String msgKey = getMsgKey();
			if (msgKey != null) {			
				if (foundBundle) {
					// Unlike OptionsInfo, the inserts array goes straight to MessageFormat, so
					// each insert fills its own placeholder.
					msg.append(MessageFormat.format(rb.getString(getMsgKey()),									
										(RMUtil.insertDate(getInserts(), 
													      getCommonDate()))									     
									) + System.getProperty("line.separator"));
				}
				else				
					msg.append("MsgKey = " + getMsgKey() + " Inserts = " + getInserts() +
								System.getProperty("line.separator"));
			}	
		}
		else {
        
        	try {
                msg.append("\tSequence Name = "+this.getSequenceName()+System.getProperty("line.separator")); 
                msg.append("\t\tisRecoverable = "+this.isRecoverable()+System.getProperty("line.separator"));         
                msg.append("\t\tisShadowing = "+this.isShadowing()+System.getProperty("line.separator"));
                msg.append("     \t# Exceptions = "+this.getExceptionNum()+System.getProperty("line.separator"));
                msg.append("     \t# Shadowing = "+this.getNumShadowing()+System.getProperty("line.separator"));
                msg.append("     \t# Recoverable = "+this.getRecoverableNum()+System.getProperty("line.separator"));
                msg.append("     \t# in HW CG = "+this.getNumInHWCG()+System.getProperty("line.separator"));
                msg.append(" \t\tdirection = "+this.getSeqDirection()+System.getProperty("line.separator"));                
                msg.append("     \tTimestamp = "+this.getTimestamp()+System.getProperty("line.separator"));
                msg.append("\t\tProgress = "+ this.getProgress()+System.getProperty("line.separator"));
                msg.append("     \t# of Pairs = "+this.getTotalNumPairs()+System.getProperty("line.separator"));
				if (getBaseCopyType() == null) {
					msg.append("        Base Copy Type unknown for this sequence" + System.getProperty("line.separator"));
				} else { 
					msg.append("        Base Copy Type = " + getBaseCopyType() + System.getProperty("line.separator"));
				}                
                PairStateCount[] pstCount = this.getPairStateCount();
                msg.append("\t\tPair State Counts:"+System.getProperty("line.separator"));
                // A null or empty pair state array prints one "no pairs" line rather than an empty
                // section.
                if (pstCount == null || pstCount.length == 0) {
                	msg.append("\t\t\tNo pairs exist in session"+System.getProperty("line.separator"));
                } else {
	                for (int i=0;i<pstCount.length;i++) {
	                    PairStateCount psc = pstCount[i]; 
	                    msg.append("\t\t\tState Name: "+psc.getStateName()+"  # volumes in this state: "+psc.getNumVolsInState()+System.getProperty("line.separator"));
	                }	                
                }   
			} catch(Exception e){
			    return "There was an error while creating Sequence Information String: "+e.getMessage();
			}   
		}  
        return msg.toString();
    }

    /**
     * @return Returns the baseCopyType.
     */
    public String getBaseCopyType() {
        return baseCopyType;
    }
    /**
     * True only for the exact, case-sensitive values "FC" or "Snap"; null gives false.
     */
    public boolean isBaseCopyTypePointInTimeOrSnapshot() {
        return "FC".equals(baseCopyType) || "Snap".equals(baseCopyType);
    }
    
    /**
     * @param baseCopyType The baseCopyType to set.
     */
    public void setBaseCopyType(String baseCopyType) {
        this.baseCopyType = baseCopyType;
    }
    /**
     * @return Returns the seqDirection.
     */
    public boolean getSeqDirection() {
        return seqDirection;
    }
    /**
     * @param seqDirection The seqDirection to set.
     */
    public void setSeqDirection(boolean seqDirection) {
        this.seqDirection = seqDirection;
    }
    

	/**
	 * This method is used to "blow away" anything in the SequenceInfo
	 * that may no longer be valid
	 */
	public void reset() {
		isRecoverable = false;
		isShadowing = false;
		timestamp = "n/a";
		exceptionNum = 0;
		recoverableNum = 0;
		numShadowing = 0;
		pairStateCount = new PairStateCount[1];
		pairStateCount[0] = new PairStateCount("Defined",totalNumPairs);
	}

    /**
     * @return Returns the seqPicOrder.
     */
    public int getSeqPicOrder() {
        return seqPicOrder;
    }
    /**
     * @param seqPicOrder The sequence PicOrder to set.
     */
    public void setSeqPicOrder(int seqPicOrder) {
        this.seqPicOrder = seqPicOrder;
    }
	/**
	 * @return Returns the progress.
	 */
	public Progress getProgress() {
		return progress;
	}
	/**
	 * @param progress The progress to set.
	 */
	public void setProgress(Progress progress) {
		this.progress = progress;
	}
    
	public boolean equals(Object o) {
		// Check the instance (which would take care of null)
        if (!(o instanceof SequenceInfo)) {
        	return false;
        }
        
        // Downcast the Object to a SequenceInfo so we can get at the fields.
        SequenceInfo other = (SequenceInfo)o;
 
        // Check sequence name
        if (!this.getSequenceName().equals(other.getSequenceName())) {
        	return false;
        }
        
        // Check recoverable status
        if (this.isRecoverable() != other.isRecoverable()) {
        	return false;
        }
        
        // Check shadowing status
        if (this.isShadowing() != other.isShadowing()) {
        	return false;
        }
        
        // Check timestamp. The case where one is null and the other is not
        // is covered by the conditionals
        if ((this.getTimestamp() == null && other.getTimestamp() != null)    ||
				(this.getTimestamp() != null && other.getTimestamp() == null) ||
				(this.getTimestamp() != null &&
				 !this.getTimestamp().equalsIgnoreCase(other.getTimestamp()))) {
				return false;
        }
		
		// Check exception num
		if (this.getExceptionNum() != other.getExceptionNum()) {
			return false;
		}
		
		// Check recoverable num
		if (this.getRecoverableNum() != other.getRecoverableNum()) {
			return false;
		}
		
		// Check the shadowing num
		if (this.getNumShadowing() != other.getNumShadowing()) {
			return false;
		}
		
		// Check the total pairs
		if (this.getTotalNumPairs() != other.getTotalNumPairs()) {
			return false;
		}
		
		// Check the base copy type
		if (!Objects.equals(this.getBaseCopyType(), other.getBaseCopyType())) {
			return false;
		}

		// Check the direction
		if (this.getSeqDirection() != other.getSeqDirection()) {
			return false;
		}
		
		// Check PiC order
		if (this.getSeqPicOrder() != other.getSeqPicOrder()) {
			return false;
		}
		
		// Check PairStateCounts. We're going to
		// check simple cases first. If either part is null
		// OR the counts aren't equal the entire thing should 
		// not be equal
		if ((this.getPairStateCount() == null && other.getPairStateCount() != null) ||
				(this.getPairStateCount() != null && other.getPairStateCount() == null) ||
				(this.getPairStateCount() != null && this.getPairStateCount().length != other.getPairStateCount().length)) {
			return false;
		} else {
			// Do a thorough comparison of each PairStateCountInfo element.
			// So when we get the exact same elements in a different order it
			// should still work.
			Map mapT = PairStateCount.toMap(this.getPairStateCount());
			Map mapO = PairStateCount.toMap(other.getPairStateCount());
			PairStateCount[] thisCount = this.getPairStateCount();
		
			// Order does not matter: each state of this object is looked up by name in the other's
			// map, e.g. [A:2,B:3] equals [B:3,A:2].
			for (int i=0; i<thisCount.length; i++) {
				PairStateCount currentT = thisCount[i];
				int stateCount = ((Integer)(mapT.get(currentT.getStateName()))).intValue();
				Integer stateCountO = (Integer)(mapO.get(currentT.getStateName()));
			
				if (stateCountO == null || stateCount != stateCountO.intValue()) {
					return false;
				}
			}
		}
		
		// If either has a NULL progress or the progress isn't the same then
		// they aren't the same.
		if ((this.getProgress() == null && other.getProgress() != null) ||
			(this.getProgress() != null && !this.getProgress().equals(other.getProgress()))) {
			return false;
		}

		if (getNumWarning() != other.getNumWarning()) {
			return false;
		}

		// Made it here, so everything is equal.
		return true;
	}

	public int hashCode() {
		int holder;

		// Timestamp hashes case-sensitively while equals ignores case, so "ab" and "AB" are equal
		// yet may hash differently.
		holder = 31 * (31 * getSequenceName().hashCode() + 
					 Boolean.valueOf(isRecoverable).hashCode()) +
					 Boolean.valueOf(isShadowing).hashCode();
		if (null != getTimestamp()) {
			holder = 31 * holder  + getTimestamp().hashCode();
		}
		holder = 31 * holder  + Integer.valueOf(getExceptionNum()).intValue();
		holder = 31 * holder  + Integer.valueOf(getRecoverableNum()).intValue();
		holder = 31 * holder  + Integer.valueOf(getNumShadowing()).intValue();
		holder = 31 * holder  + Integer.valueOf(getTotalNumPairs()).intValue();
		holder = 31 * holder  + (getBaseCopyType() == null ? 0 : getBaseCopyType().hashCode());
		holder = 31 * holder  + Boolean.valueOf(getSeqDirection()).hashCode();
		holder = 31 * holder  + Integer.valueOf(getSeqPicOrder()).hashCode();
		PairStateCount[] psc = getPairStateCount();
		if (psc != null) {
			holder = 31 * holder  + Integer.valueOf(psc.length).hashCode();
			PairStateCount[] pscArray = getPairStateCount();
			for (int i=0, n=pscArray.length; i<n; i++) {
				// Only state names enter the hash, not counts; they are summed so that
				// array order does not change the hash.
				holder += pscArray[i].getStateName().hashCode();
			}
		}
		Progress progress = getProgress();
		if (null != progress) {
			holder = 31 * holder + progress.hashCode();
		}
		holder = 31 * holder + Integer.valueOf(getNumWarning()).intValue();
		return holder;
	}
	public void setNumWarning(int numWarning) {
		this.numWarning = numWarning;
	}
	public int getNumWarning() {
		return numWarning;
	}
}
