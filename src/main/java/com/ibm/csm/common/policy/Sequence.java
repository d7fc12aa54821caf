package com.ibm.csm.common.policy;

import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This object represents a sequence defined in the policy file. Depending on what product type 
 * a sequence is being used has different data to use in the object.
 *
 */
public class Sequence implements Serializable{

	
	/**
	 * A sequence links a source role to a target role. Its per-mode options are stored under mode
	 * names, and DEFAULT_MODE is always present after construction.
	 */
	private static final long serialVersionUID = 17168131981100671L;
	
	//job name
	/**
	 * This denotes that this sequence doesn't have a job.
	 */
	public static final String NO_JOB = "NO_JOB";
	
	public static final String GM_XD_RELATIONSHIP = "GM_XD_RELATIONSHIP";
	public static final String GM_XD_IR_RELATIONSHIP = "GM_XD_IR_RELATIONSHIP";
	public static final String GM_FC_RELATIONSHIP = "GM_FC_RELATIONSHIP";
	public static final String CASCADING_MM_RELATIONSHIP = "CASCADING_MM_RELATIONSHIP";
	public static final String CASCADING_GC_RELATIONSHIP = "CASCADING_GC_RELATIONSHIP";
	public static final String GM_MASTER_RELATIONSHIP = "GM_MASTER_RELATIONSHIP";
	public static final String GM_MASTER_IR_RELATIONSHIP = "GM_MASTER_IR_RELATIONSHIP";

	public static final String DEFAULT_MODE = "default";
	
	//Sequence field named by internal sequence type
	public String name;
	public String internalSeqType; // The specific helper type mapped to (ie. FC,GMTurbo,MM,Snap,GC)

	//contains the name of the job that runs for this sequence.
	public String sequenceJobName = NO_JOB;

	public int source;
	public int target; 
	

	public String sourceRole = "";
	public String targetRole = "";
	
	//this denotes where the target is drawn relative to the source in the picture
	public static final int NO_PIC_ORDER = -1;
	public static final int TGT_RIGHT_OF_SRC = 0;
    public static final int TGT_LEFT_OF_SRC = 1;
    public static final int TGT_BELOW_SRC = 2;
    public static final int TGT_ABOVE_SRC = 3;
    public static final int TGT_RIGHT_DOWN_SRC = 4;
    public static final int TGT_LEFT_DOWN_SRC = 5;
    public static final int TGT_RIGHT_DOWN_OVER_TWO = 6;
    public static final int TGT_LEFT_OVER_TWO = 7;
    /**
     * Without the typed setters, the order stays right-of-source. The typed setters resolve
     * NO_PIC_ORDER: FC goes below the source and all other types go to the right.
     */
    public int picOrder = TGT_RIGHT_OF_SRC;
	
	/**
	 * tells the CSM gui if to display a image to represent the sequence
	 */
	public boolean noImage= false;
	
	/**
	 * true (the default) denotes that the sequence needs to have a location defined in a role or not
	 */
	public boolean isLocationNeeded = true;
	
	//the order to run sequences so they run independently
	public int sequenceOrder = 0;
	
	//the order to delete sequences (since relationships have dependencies on what runs in what order)
	public int deleteSequenceOrder = 0;
	
	/**
	 * False by default for all seq types. If this is set to true
	 * in the policy then it can't do a OOS on this sequence.
	 */
	public boolean ignoreOOS = false;

	/**
	 * tells if the sequence is a master loop sequence
	 */
	public boolean masterSequence=false;
	
	/**
	 * This is a list of all the mirror relationships that will be affected from an event based off of the relation
	 * or step. This is a key/value pair where the key is the sequence name and value is what it should do on the
	 * given event.
	 */
	public Hashtable<String,String> relatedSequences = new Hashtable<String,String>();

	/**
	 * @return the name of the sequence related to this one by the given relationship key, or null
	 */
	public String getRelatedSequence(String relationship) {
		return relatedSequences.get(relationship);
	}
	
	//Hyperswap related
	public boolean hyperswapable = false; //determines if a sequence can be part of a hyperswap or not
	
	//Baked in seq opts
	private Hashtable<String, SequenceOptions> sequenceOptions = new Hashtable<String, SequenceOptions>();
	
	/**
	 * This defaults to true, meaning the normal direction.
	 */
	private boolean sequenceDirection = true; //should the seq go in the normal direction?
	
	//FIXME: what about cascade/multi-target picture order?
	public enum baseSeqTypes {
		ESSFCSEQ,
		ESSMMSEQ,
		ESSGCSEQ,
		ESSGMSEQ,
		SVCFCSEQ,
		SVCMMSEQ,
		SVCGMSEQ,
		XIVSNAPSEQ,
		XIVMMSEQ,
		XIVGMSEQ
	}
	
	/** Values of the sequence order and delete sequence order: the first and the second sequence. */
	public static final int SEQ_ORDER_1 = 0;
	public static final int SEQ_ORDER_2 = 1;

	/** Does adding a copy set start the sequence's pairs? */
	private boolean startOnAdd = true;
	/** The sequence that must be active before pairs of this one join the session's hardware session. */
	private String addSessionMemberAfterSeqActive = null;
	private boolean reversibleGM = false;
	private boolean multiGMSequence = false;
	private boolean backupSupported = false;
	private boolean gcModeOnly = false;
	/** No pairs are created for this sequence when copy sets are added. */
	private boolean skipPairCreation = false;
	/** The level the rules give the sequence besides its orders. */
	private int sequenceLevel = 0;

	/**
	 * A sequence with its picture order, sequence order, level and delete sequence order.
	 */
	public Sequence(String name, String sequenceType, String internalSequenceType, int source, int target,
			String sourceRole, String targetRole, int picOrder, int sequenceOrder, int sequenceLevel, int deleteSequenceOrder) {
		this(name, sequenceType, internalSequenceType, source, target, sourceRole, targetRole, picOrder);
		setSequenceOrder(sequenceOrder);
		this.sequenceLevel = sequenceLevel;
		setDeleteSequenceOrder(deleteSequenceOrder);
	}

	public int getSequenceLevel() {
		return sequenceLevel;
	}

	/** Adding a copy set does not start this sequence's pairs. */
	public void doNotStartOnAdd() {
		this.startOnAdd = false;
	}

	public boolean isStartOnAdd() {
		return startOnAdd;
	}

	public void doNotAddSessionMemberUntilFollowingSeqActive(String sequenceName) {
		this.addSessionMemberAfterSeqActive = sequenceName;
	}

	public String getAddSessionMemberAfterSeqActive() {
		return addSessionMemberAfterSeqActive;
	}

	public void setReversibleGM(boolean reversibleGM) {
		this.reversibleGM = reversibleGM;
	}

	public boolean isReversibleGM() {
		return reversibleGM;
	}

	public void setMultiGMSequece(boolean multiGMSequence) {
		this.multiGMSequence = multiGMSequence;
	}

	public boolean isMultiGMSequence() {
		return multiGMSequence;
	}

	public void setBackupSupported(boolean backupSupported) {
		this.backupSupported = backupSupported;
	}

	public boolean isBackupSupported() {
		return backupSupported;
	}

	public void setGcModeOnly(boolean gcModeOnly) {
		this.gcModeOnly = gcModeOnly;
	}

	public boolean isGcModeOnly() {
		return gcModeOnly;
	}

	public void setSkipPairCreation(boolean skipPairCreation) {
		this.skipPairCreation = skipPairCreation;
	}

	public boolean isSkipPairCreation() {
		return skipPairCreation;
	}

	/**
	 * No arg constructor
	 */
	public Sequence() {
		// Even with no type given, the default mode holds options, so
		// getSequenceOption(DEFAULT_MODE) does not return null.
		this.sequenceOptions.put(DEFAULT_MODE, new SequenceOptions(null)); //FIXME: this should be a constant passed in so it can be worked with
	}
	
	/**
	 * This constructor takes the specific sequence designated by a predefined value in policyDefs.
	 * @param name The name for this sequence
	 * @param seqType one of the baseSeqTypes
	 * @param sourceRole String that is either Primary/Secondary or Primary
	 * @param targetRole String that is Secondary or Tertiary or BackRegion (only for FC)
	 * @param source int role desig
	 * @param target int role desig
	 */
	public Sequence(String name, baseSeqTypes seqType,String sourceRole, String targetRole,
			int source, int target) {
		this.setNameAndSeqType(name, seqType, NO_PIC_ORDER);
		this.setSource(source);
		this.setTarget(target);
		this.setSourceRole(sourceRole);
		this.setTargetRole(targetRole);
	}
	
	/**
	 * This constructor allows for the user to define the internal seq type.
	 * @param name
	 * @param sequenceType The name for the helper type you want to use.
	 * @param internalSequenceType
	 * @param sourceRole String that is either Primary/Secondary or Primary
	 * @param targetRole String that is Secondary or Tertiary or BackRegion (only for FC)
	 * @param source int role desig
	 * @param target int role desig
	 */
	public Sequence(String name, String sequenceType, String internalSequenceType, int source, int target,String sourceRole, String targetRole){
		this.setNameAndSeqType(name, sequenceType, internalSequenceType, NO_PIC_ORDER);
		this.setSource(source);
		this.setTarget(target);
		this.setSourceRole(sourceRole);
		this.setTargetRole(targetRole);
	}
	
	/**
	 * This constructor allows for the user to define the internal seq type and the pic order.
	 * @param name
	 * @param sequenceType The name for the helper type you want to use.
	 * @param internalSequenceType
	 * @param sourceRole String that is either Primary/Secondary or Primary
	 * @param targetRole String that is Secondary or Tertiary or BackRegion (only for FC)
	 * @param source int role desig
	 * @param target int role desig
	 * @param picOrder the number that tells where we put it in pic order
	 */
	public Sequence(String name, String sequenceType, String internalSequenceType, int source, int target,String sourceRole, String targetRole, int picOrder){
		this.setNameAndSeqType(name, sequenceType, internalSequenceType, picOrder);
		this.setSource(source);
		this.setTarget(target);
		this.setSourceRole(sourceRole);
		this.setTargetRole(targetRole);
	}
	
	
	/**
	 * This constructor takes the specific sequence designated by a predefined value in policyDefs.
	 * @param name The name for this sequence
	 * @param seqType one of the baseSeqTypes
	 * @param sourceRole String that is either Primary/Secondary or Primary
	 * @param targetRole String that is Secondary or Tertiary or BackRegion (only for FC)
	 * @param source int role desig
	 * @param target int role desig
	 * @param picOrder the number that tells where we put it in pic order
	 */
	public Sequence(String name, baseSeqTypes seqType, String sourceRole,
			String targetRole, int source, int target, int picOrder) {
		
		this.setNameAndSeqType(name, seqType, picOrder);
		this.setSource(source);
		this.setTarget(target);
		this.setSourceRole(sourceRole);
		this.setTargetRole(targetRole);
		
	}
	
	/**
	 * used to translate the base seq types into actual types
	 * @param name          The name for this sequence
	 * @param seqEnumType   one of the baseSeqTypes
	 */
	private void setNameAndSeqType(String name, baseSeqTypes seqEnumType, int picOrder){
		
		// Several enum values share a base. The base picks the options type, and the second string
		// becomes the internal type. For example, ESSGMSEQ gives base "GM" with internal type
		// "GMTurbo", while SVCGMSEQ gives "GM" with "GMSVC". A null enum throws a
		// NullPointerException.
		switch(seqEnumType){
		case ESSFCSEQ:
		case SVCFCSEQ:
			setNameAndSeqType(name,"FC","FC", picOrder);
			break;
		case SVCMMSEQ:
		case ESSMMSEQ:
		case XIVMMSEQ:
			setNameAndSeqType(name, "MM", "MM", picOrder);
			break;
		case XIVSNAPSEQ:
			setNameAndSeqType(name,"Snap","Snap", picOrder);
			break;
		case ESSGCSEQ:
			setNameAndSeqType(name,"GC", "GC", picOrder);
		   break;
		case ESSGMSEQ:
			setNameAndSeqType(name,"GM", "GMTurbo", picOrder);
		   break;
		case SVCGMSEQ:
			setNameAndSeqType(name,"GM", "GMSVC", picOrder);
		   break;
		case XIVGMSEQ:
			setNameAndSeqType(name,"GM", "GMXIV", picOrder);
		   break;
		}
	}
	
	
	public void setNameAndSeqType(String name, String base, String sequenceType, int picOrder){
		this.setName(name);
		this.setInternalSeqType(sequenceType);
		
		//change the picOrder
		if (picOrder == NO_PIC_ORDER && base.equals("FC")){
			this.setPicOrder(TGT_BELOW_SRC);
		}else if(picOrder == NO_PIC_ORDER){
			this.setPicOrder(TGT_RIGHT_OF_SRC);
		}else{
			this.setPicOrder(picOrder);
		}
		
		//FIXME: this should be a constant passed into the method so it can do mode stuff
		this.sequenceOptions.put(DEFAULT_MODE, new SequenceOptions(base));
	}
	
	/**
	 * changes the specific source/tgt settings of the loop
	 * @param sourceRole
	 * @param targetRole
	 * @param source
	 * @param target
	 */
	public void setRoleInfo(String sourceRole, String targetRole, int source, int target){
		this.setSourceRole(sourceRole);
		this.setTargetRole(targetRole);
		this.setSource(source);
		this.setTarget(target);
	}
	
	public int getPicOrder(){
		return this.picOrder;
	}
	
	public void setPicOrder(int pic){
		this.picOrder = pic;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setSource(int source){
		this.source = source;
	}
	
	public int getSource(){
		return this.source;
	}
	
	public void setTarget(int target){
		this.target = target;
	}
	
	public int getTarget(){
		return this.target;
	}
	
	@Override
	public String toString(){
		StringBuffer rc = new StringBuffer();
		
		rc.append("Sequence name: " + this.getName() + System.getProperty("line.separator"));
		// This assumes default-mode options exist. If they were removed or replaced with null,
		// this throws a NullPointerException.
		rc.append("\t\tSequence type: " + this.getSequenceOption(DEFAULT_MODE).getSequenceType() + System.getProperty("line.separator"));
		rc.append("\t\tSequence source: " + this.getSource() + System.getProperty("line.separator"));
		rc.append("\t\tSequence target: " + this.getTarget() + System.getProperty("line.separator"));
		
		// Hashtable iteration order is not defined, so the options lines may appear in any order.
		Collection<SequenceOptions> seqOpts = this.sequenceOptions.values();
		Iterator<SequenceOptions> seqOptsIt = seqOpts.iterator();
		while(seqOptsIt.hasNext()){
			SequenceOptions opt = seqOptsIt.next();
			rc.append("\t\tSequence options: " + opt.toString() + System.getProperty("line.separator"));
		}
		
		return rc.toString();
	}
	
	public boolean isLocationNeeded() {
		return isLocationNeeded;
	}

	public void setLocationNeeded(boolean isLocationNeeded) {
		this.isLocationNeeded = isLocationNeeded;
	}
	
	public int getSequenceOrder(){
		return this.sequenceOrder;
	}
	
	public void setSequenceOrder(int so){
		this.sequenceOrder = so;
	}
	
	public String write(){
		StringBuffer rc = new StringBuffer();
		
		rc.append("<sequence/>");
		
		return rc.toString();
	}

	/**
	 * 
	 * @return the sequence direction
	 */
	public boolean getSequenceDirection() {
		return this.sequenceDirection;
	}

	/**
	 * 
	 * @param sequenceDirection to set
	 */
	public void setSequenceDirection(boolean sequenceDirection) {
		this.sequenceDirection = sequenceDirection;
	}
	
	/**
	 * Gets the sequence job to run
	 * @return	rc - sequence job or NO_JOB
	 */
	public String getSequenceJob(){
		return this.sequenceJobName;
	}
	
	/**
	 * Sets the job to run here
	 * @param seqJob the job to set
	 */
	public void setSequenceJob(String seqJob) {
		this.sequenceJobName = seqJob;
	}

	/**
	 * Gets the order to delete sequences
	 * @return
	 */
	public int getDeleteSequenceOrder(){
		return this.deleteSequenceOrder;
	}
	
	/**
	 * Sets the order to delete this sequence.
	 * @param i
	 */
	public void setDeleteSequenceOrder(int i) {
		this.deleteSequenceOrder = i;
	}
	
	public void setIgnoreOOS(boolean oos){
		this.ignoreOOS = oos;
	}
	
	public boolean isIgnoreOOS(){
		return this.ignoreOOS;
	}
	
	public String getSourceRole(){
		return this.sourceRole;
	}
	
	public void setSourceRole(String role){
		this.sourceRole = role;
	}
	
	public String getTargetRole(){
		return this.targetRole;
	}
	
	public void setTargetRole(String role){
		this.targetRole = role;
	}

	/**
	 * is the sequence a master sequence
	 * @return
	 */
	public boolean isMasterSequence() {
		return this.masterSequence;
	}

	/**
	 * Sets loop as master loop
	 * @param masterSequence
	 */
	public void setMasterSequence(boolean masterSequence) {
		this.masterSequence = masterSequence;
	}
	
	/**
	 * This is a helper specific field
	 * @return
	 */
	public String getInternalSeqType(){
		return this.internalSeqType;
	}
	
	/**
	 * Allows you to set the actual helper type to configure
	 * This is a helper specific field
	 * @param seqType
	 */
	public void setInternalSeqType(String seqType){
		this.internalSeqType = seqType;
	}
	
	
	public void addSequenceOption(String seqMode, SequenceOptions seq){
		// A null mode means DEFAULT_MODE. A null SequenceOptions throws a NullPointerException
		// from the Hashtable.
		if (seqMode == null){
			seqMode = Sequence.DEFAULT_MODE;
		}
		
		this.sequenceOptions.put(seqMode, seq);
	}
	
	public SequenceOptions getSequenceOption(String seqMode){
		// Returns null when no options exist for the mode.
		if (seqMode == null){
			seqMode = Sequence.DEFAULT_MODE;
		}
		
		return this.sequenceOptions.get(seqMode);
	}
	
	
	/**
	 * Is the sequence a local only no picture sequence? I.E. Alias?
	 * @return
	 */
	public boolean isNoImage(){
		return noImage;
	}
	
	/**
	 * Set sequence as no image or not
	 * @param noImage
	 */
	public void setNoImage(boolean noImage){
		this.noImage = noImage;
	}
	
	/**
	 * Sets if the sequence can be enabled for hs
	 * @param hyperswapable
	 */
	public void setHyperswapable(boolean hyperswapable){
		this.hyperswapable = hyperswapable;
	}
	
	/**
	 * gets if the sequence can be enabled for hyperswap or not
	 * @return
	 */
	public boolean isHyperswapable(){
		return this.hyperswapable;
	}

	/**
	 * Tells if the pipe is to assimilate loop data. This is GC specific.
	 * @return
	 */
	public boolean isAssimilateFirst() {
		return this.assimilateFirst;
	}

	/**
	 * Sets if a GC loop should assimilate LOOP data. This is GC specific.
	 * @param assimilateFirst
	 */
	public void setAssimilateFirst(boolean assimilateFirst) {
		this.assimilateFirst = assimilateFirst;
	}
	
	/**
	 * used when we reconfigure this sequence while its in a mode. When we change back, we will be back in default mode and changes will be in effect again
	 * @param modeName
	 * @param seq
	 */
	public void addOptionWhileInMode(String modeName, SequenceOptions seq) {
		// This does the same thing as addSequenceOption. The options for a mode are stored under
		// its name, and DEFAULT_MODE stays untouched.
		if (modeName == null){
			modeName = Sequence.DEFAULT_MODE; //FIXME: this should be a constant passed in so it can do mode stuff
		}
		
		this.sequenceOptions.put(modeName, seq);
	}
	
	public boolean assimilateFirst = false;
}
