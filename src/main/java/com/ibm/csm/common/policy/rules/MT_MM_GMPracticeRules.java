/*
 * Defines the copy rules for a three-site Metro Mirror/Global Mirror session whose site-3 storage
 * holds three roles: H3, I3 and J3. The I3-J3 FlashCopy journal and the H3-I3 practice FlashCopy
 * both live at that site. buildSequences creates nine role-pair sequences and sets their create,
 * delete and per-production-role copyset orders. getSequenceByJob maps job numbers 1–9 to those
 * sequence names, and modifyOperations uses it to register failover, recover, practice-flash,
 * cascaded-restart and terminate operations in the inherited operations map. The constructor runs
 * additionalOptions, modifyOperations and modifyStates in that order after super. Any Throwable
 * from them is printed and swallowed, so a failure leaves only the entries put before it.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.ApplyFCOptionsCmdFlag;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;

/**
 * 
 * Represents a multi-target Metro Mirror/Global Mirror topology with a practice
 * hot spare
 * 
 *
 */
public class MT_MM_GMPracticeRules extends MT_MM_GMRules {
	private static final long serialVersionUID = 1L;
	public static final String NAME = "Metro Mirror - Global Mirror w/ Practice";
	public static final String SHORT_NAME = "MT_MM_GMPractice";
	/**
	 * Sequence names are "source-target" role pairs. These strings are the keys used by every
	 * lookup, relatedSequences entry and operation step below.
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH1I3 = "H1-I3";
	public static final String SEQUENCEH1H3 = "H1-H3";
	public static final String SEQUENCEH2H3 = "H2-H3";
	public static final String SEQUENCEH1J3 = "H1-J3";
	public static final String SEQUENCEH2J3 = "H2-J3";
	public static final String SEQUENCEI3J3 = "I3-J3";
	public static final String SEQUENCEH3I3 = "H3-I3";
	public static final String SEQUENCEH2I3 = "H2-I3";
	
	/**
	 * Site 3 carries three roles, so the five roles below map onto only three sites.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
			new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
			new SessionSiteRoleMap("Site 3", new String[] { "H3", "I3", "J3" }) };

	public static final String[] roles = new String[] { "H1", "H2", "H3", "I3", "J3" };

	/**
	 * Filled by the static block during class initialisation, which happens before any constructor
	 * passes it to super. The initial capacity of 2 is only a hint; the list grows to five
	 * entries. All instances share this one list object.
	 */
	private static final ArrayList<String> sequencesH1 = new ArrayList<String>(2);

	static {
		sequencesH1.add(SEQUENCEH1H2);
		sequencesH1.add(SEQUENCEH1I3);
		sequencesH1.add(SEQUENCEH1J3);
		sequencesH1.add(SEQUENCEI3J3);
		sequencesH1.add(SEQUENCEH3I3);
	}
	
	/**
	 * Passed to the "Re-flash journal after recover" option in additionalOptions.
	 */
	private static final boolean OK_TO_RESTART = true;

	 /**
	  * Builds a fresh list on each call with the same five names as sequencesH1, so a caller
	  * changing the result cannot alter the shared static list.
	  */
	 @Override
	 public ArrayList<String> getSequencesH1() {
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(SEQUENCEH1H2);
		sequences.add(SEQUENCEH1I3);
		sequences.add(SEQUENCEH1J3);
		sequences.add(SEQUENCEI3J3);
		sequences.add(SEQUENCEH3I3);
		return sequences;
	}

	/**
	 * Same as getSequencesH1 minus the H1-J3 Global Mirror master, leaving the Metro Mirror leg,
	 * the Global Copy leg to I3 and both site-3 flashes.
	 */
	@Override
	public ArrayList<String> getDefaultSequencesH1_TargetAvailable() {
		ArrayList<String> defaultSequences = new ArrayList<String>();
		defaultSequences.add(SEQUENCEH1H2);
		defaultSequences.add(SEQUENCEH1I3);
		defaultSequences.add(SEQUENCEI3J3);
		defaultSequences.add(SEQUENCEH3I3);
		return defaultSequences;
	}

	 /**
	  * In the cascaded case the H1-H3 Global Copy leg takes the place of H1-I3. The Metro Mirror
	  * leg and both site-3 flashes stay.
	  */
	 @Override
	 public ArrayList<String> getConditionalSequencesH1Cascaded_TargetAvailable() {
		ArrayList<String> h3Sequences = new ArrayList<String>();
		h3Sequences.add(SEQUENCEH1H2);
		h3Sequences.add(SEQUENCEH1H3);
		h3Sequences.add(SEQUENCEI3J3);
		h3Sequences.add(SEQUENCEH3I3);
		return h3Sequences;
	}

	 /**
	  * Mirror of getSequencesH1 with H2 as the source: H2-I3 and H2-J3 replace H1-I3 and H1-J3.
	  */
	 @Override
	 public ArrayList<String> getSequencesH2() {
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(SEQUENCEH1H2);
		sequences.add(SEQUENCEH2I3);
		sequences.add(SEQUENCEH2J3);
		sequences.add(SEQUENCEI3J3);
		sequences.add(SEQUENCEH3I3);
		return sequences;
	}
	 
	 /**
	  * Leaves out the H2-J3 master, matching the H1 target-available list.
	  */
	 @Override
	 public ArrayList<String> getSequencesH2_TargetAvailable() {
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(SEQUENCEH1H2);
		sequences.add(SEQUENCEH2I3);
		sequences.add(SEQUENCEI3J3);
		sequences.add(SEQUENCEH3I3);
		return sequences;
	 }

	 /**
	  * Cascaded H2 case: H2-H3 replaces H2-I3.
	  */
	 @Override
	 public ArrayList<String> getConditionalSequencesH2Cascaded_TargetAvailable() {
		ArrayList<String> h3Sequences = new ArrayList<String>();
		h3Sequences.add(SEQUENCEH1H2);
		h3Sequences.add(SEQUENCEH2H3);
		h3Sequences.add(SEQUENCEI3J3);
		h3Sequences.add(SEQUENCEH3I3);
		return h3Sequences;
	}

	 /**
	  * Only the two Global Copy legs that end at H3.
	  */
	 @Override
	 public ArrayList<String> getSequencesH3() {
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(SEQUENCEH1H3);
		sequences.add(SEQUENCEH2H3);
		return sequences;
	}
	 
	 /**
	  * Seven names: every pair that ends at I3 or J3, the two site-3 flashes, and the literal
	  * "H3-J3", for which this class has no constant.
	  */
	 @Override
	 public ArrayList<String> getSequencesH3_TargetAvailable() {
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(SEQUENCEH1I3);
		sequences.add(SEQUENCEH2I3);
		sequences.add(SEQUENCEH1J3);
		sequences.add(SEQUENCEH2J3);
		sequences.add("H3-J3");
		sequences.add(SEQUENCEH3I3);
		sequences.add(SEQUENCEI3J3);
		return sequences;
	 }


	/**
	 * Jobs 2, 3, 9 and 4 resolve through getSequenceByJob to H1-I3, H1-J3, I3-J3 and H3-I3, in
	 * that order.
	 */
	@Override
	public ArrayList<String> geth1h3OnlySequences() {
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(getSequenceByJob(2));
		sequences.add(getSequenceByJob(3));
		sequences.add(getSequenceByJob(9));
		sequences.add(getSequenceByJob(4));
		
		return sequences;
	}
	
	/**
	 * Jobs 5, 6, 9 and 4 resolve to H2-I3, H2-J3, I3-J3 and H3-I3.
	 */
	@Override
	public ArrayList<String> geth2h3OnlySequences() {
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(getSequenceByJob(5));
		sequences.add(getSequenceByJob(6));
		sequences.add(getSequenceByJob(9));
		sequences.add(getSequenceByJob(4));
		
		return sequences;
	}
	

	/**
	 * Returns true for the forward direction in most cases. It returns false only for H1-H2 when
	 * production is at H2, for the six pairs whose target is at site 3 (including the H1-H3 and
	 * H2-H3 legs) when production is at site 3, and always for H3-I3. I3-J3 is always true.
	 * Example: sequence "H2-I3" with production "H3" gives prodRole 3, so the result is false.
	 */
	@Override
	public Boolean defaultSequenceDirection(String sequence, String productionRole) {
		// Any production role other than "H1" or "H2", including null, is treated as site 3.
		// prodRole is therefore always 1, 2 or 3, and the default branches below are never
		// reached.
		int prodRole = 0;
		
		if ( "H1".equals(productionRole)) {
			prodRole = 1;
		} else if ("H2".equals(productionRole)) {
			  prodRole = 2;
		} else {
			prodRole = 3;
		}
		
		if (SEQUENCEH1H2.equals(sequence) ) {
			switch (prodRole) {
				case 1:  return true;
				case 2:  return false;
				case 3:  return true;
				default: return true;
			}
		} else if (SEQUENCEH1H3.equals(sequence)){
			switch (prodRole) {
				case 1:  return true;
				case 2:  return true;
				case 3:  return false;
				default: return true;
			}
		} else if (SEQUENCEH1I3.equals(sequence)){
			switch (prodRole) {
				case 1:  return true;
				case 2:  return true;
				case 3:  return false;
				default: return true;
			}
		} else if (SEQUENCEH1J3.equals(sequence)){
			switch (prodRole) {
				case 1:  return true;
				case 2:  return true;
				case 3:  return false;
				default: return true;
			}
		} else if (SEQUENCEH2H3.equals(sequence)){
			switch (prodRole) {
				case 1:  return true;
				case 2:  return true;
				case 3:  return false;
				default: return true;
			}
		} else if (SEQUENCEH2I3.equals(sequence)){
			switch (prodRole) {
				case 1:  return true;
				case 2:  return true;
				case 3:  return false;
				default: return true;
			}
		} else if (SEQUENCEH2J3.equals(sequence)){
			switch (prodRole) {
				case 1:  return true;
				case 2:  return true;
				case 3:  return false;
				default: return true;
			}
		} else if (SEQUENCEI3J3.equals(sequence)){
			switch (prodRole) {
				default: return true;
			}
		} else if (SEQUENCEH3I3.equals(sequence)){
			switch (prodRole) {
				default: return false;
			}
		}
		// Reached only when the sequence matches none of the nine names, which includes a null
		// sequence, because equals is called on the constant.
		throw new IllegalArgumentException("Don't know "+ productionRole + " " + sequence );
	}

	/**
	 * The arguments from 5 through "Three Site" are handed unchanged to MT_MM_GMRules. sequencesH1
	 * is already filled by the static block at this point.
	 */
	public MT_MM_GMPracticeRules() {
		super(NAME, SHORT_NAME, "MT-MM-GM", 5, CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", sequencesH1);
		// additionalOptions must run before any operation consults "Re-flash journal after
		// recover". modifyOperations may throw CopyRulesFormationException part way through, and
		// the catch then keeps whatever operations were already put.
		try{
			additionalOptions();
			modifyOperations();
			modifyStates();
		}catch (Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Job numbers used by modifyOperations and the operation builders. 1 is the Metro Mirror leg,
	 * 2 and 5 are the Global Copy legs into I3, 3 and 6 are the Global Mirror masters, 7 and 8 are
	 * the Global Copy legs into H3, 9 is the I3-J3 journal and 4 is the H3-I3 practice flash. Any
	 * other number returns null.
	 */
	@Override
	public String getSequenceByJob(int uniqueJobDescriptor) {
		switch (uniqueJobDescriptor) {
			case 1:
				return SEQUENCEH1H2;
			case 2:
				return SEQUENCEH1I3;
			case 3:
				return SEQUENCEH1J3;
			case 4:
				return SEQUENCEH3I3;
			case 5:
				return SEQUENCEH2I3;
			case 6:
				return SEQUENCEH2J3;
			case 7:
				return SEQUENCEH1H3;
			case 8:
				return SEQUENCEH2H3;
			case 9:
				return SEQUENCEI3J3;
			default:
				return null;
		}
	}

	/**
	 * H1 proposes H2-I3, H2 proposes H1-I3, and H3 proposes H1-H2. Any other value, including
	 * null, throws.
	 */
	@Override
	public String getProposedInactiveSequence(String currentProductionSite) {
		if (("H1").equals(currentProductionSite)) {
			return SEQUENCEH2I3;
		} else if (("H2").equals(currentProductionSite)) {
			return SEQUENCEH1I3;
		} else if (("H3").equals(currentProductionSite)) {
			return SEQUENCEH1H2;
		} else {
			throw new IllegalArgumentException("Unmapped host to sequence case: " + currentProductionSite);
		}
	}
	
	
	//H1-H2: True = H1-H3  False = H2-H3
	//H1-I3: True = H1-H2  False = H2-I3
	//H2-I3: True = H1-H2  False = H1-I3
	@Override
	public String getAssociatedSequence(String inactiveSeq,  boolean direction) {
		// Only the three inactive sequences listed above are handled, and any other name throws.
		// Example: ("H1-I3", false) returns "H2-I3".
		if (SEQUENCEH1H2.equals(inactiveSeq)) {
			if (direction) {
				return SEQUENCEH1H3;
			} else {
				return SEQUENCEH2H3;
			}
		} else if (SEQUENCEH1I3.equals(inactiveSeq)) {
			if (direction) {
				return SEQUENCEH1H2;
			} else {
				return SEQUENCEH2I3;
			}
		} else if (SEQUENCEH2I3.equals(inactiveSeq)) {
			if (direction) {
				return SEQUENCEH1H2;
			} else{
				return SEQUENCEH1I3;
			}
		} else {
				throw new IllegalArgumentException("Unable to handle the case.");
		}
	}
	

	/**
	 * Creation order runs 0 to 8: H1-H2, H1-I3, H1-H3, H2-H3, H1-J3, H2-J3, I3-J3, H3-I3, H2-I3.
	 * The delete order below differs, and each production role also gets its own copyset order.
	 */
	@Override
	protected void buildSequences() {
		// Metro Mirror leg and the Global Copy legs into I3
		Sequence sequenceH1H2 = createSequence(SEQUENCEH1H2, Sequence.baseSeqTypes.ESSMMSEQ, "H1", "H2");
		// H1-H2 is the only sequence here marked hyperswapable, and fullTerminateOperation purges
		// hyperswap on it.
		sequenceH1H2.setHyperswapable(true);
		sequenceH1H2.setSequenceOrder(0);
		Sequence sequenceH1I3 = createSequence(SEQUENCEH1I3, Sequence.baseSeqTypes.ESSGCSEQ, "H1", "I3");
		sequenceH1I3.setSequenceOrder(1);
		// The GM_XD_RELATIONSHIP job links this leg to its master H1-J3. The master stores the
		// reverse link under this same job key.
		sequenceH1I3.setSequenceJob("GM_XD_RELATIONSHIP");
		sequenceH1I3.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH1J3);
		sequenceH1I3.doNotAddSessionMemberUntilFollowingSeqActive(SEQUENCEI3J3);

		Sequence sequenceH2I3 = createSequence(SEQUENCEH2I3, Sequence.baseSeqTypes.ESSGCSEQ, "H2", "I3");
		// Order 8 puts H2-I3 last in creation even though it is built next to H1-I3.
		sequenceH2I3.setSequenceOrder(8);
		sequenceH2I3.setSequenceJob("GM_XD_RELATIONSHIP");
		sequenceH2I3.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH2J3);
		sequenceH2I3.doNotAddSessionMemberUntilFollowingSeqActive(SEQUENCEI3J3);

		// Global Copy sequences from H1 and H2 to H3
		Sequence sequenceH1H3 = createSequence(SEQUENCEH1H3, Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H3");
		sequenceH1H3.setSequenceOrder(2);
		Sequence sequenceH2H3 = createSequence(SEQUENCEH2H3, Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H3");
		sequenceH2H3.setSequenceOrder(3);

		// FlashCopy journal sequence
		Sequence sequenceI3J3 = createSequence(SEQUENCEI3J3, Sequence.baseSeqTypes.ESSFCSEQ, "I3", "J3");
		sequenceI3J3.setSequenceOrder(6);
		sequenceI3J3.setSequenceJob("GM_FC_RELATIONSHIP");
		// The journal flash is the only sequence here set to ignore OOS.
		sequenceI3J3.setIgnoreOOS(true);

		// Global Mirror master sequences
		Sequence sequenceH1J3 = createSequence(SEQUENCEH1J3, Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J3");
		sequenceH1J3.setSequenceOrder(4);
		sequenceH1J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
		// Each master reaches its Global Copy leg, the journal and the practice flash through
		// relatedSequences keyed by job name. The literal "H3-I3" equals SEQUENCEH3I3.
		sequenceH1J3.setMasterSequence(true);
		sequenceH1J3.relatedSequences.put(sequenceH1I3.getSequenceJob(), sequenceH1I3.getName());
		sequenceH1J3.relatedSequences.put(sequenceI3J3.getSequenceJob(), sequenceI3J3.getName());
		sequenceH1J3.relatedSequences.put("GM_FC_PRACTICE", "H3-I3");
		sequenceH1J3.doNotStartOnAdd();

		Sequence sequenceH2J3 = createSequence(SEQUENCEH2J3, Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J3");
		sequenceH2J3.setSequenceOrder(5);
		sequenceH2J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH2J3.setMasterSequence(true);
		sequenceH2J3.relatedSequences.put(sequenceH2I3.getSequenceJob(), sequenceH2I3.getName());
		sequenceH2J3.relatedSequences.put(sequenceI3J3.getSequenceJob(), sequenceI3J3.getName());
		sequenceH2J3.relatedSequences.put("GM_FC_PRACTICE", SEQUENCEH3I3);
		sequenceH2J3.doNotStartOnAdd();

		// Practice FlashCopy sequence between H3 and I3
		Sequence sequenceH3I3 = createSequence(SEQUENCEH3I3, Sequence.baseSeqTypes.ESSFCSEQ, "H3", "I3");
		sequenceH3I3.setSequenceOrder(7);
		sequenceH3I3.setSequenceJob("GM_FC_PRACTICE");

		// Deletion runs the Metro Mirror leg first, then the legs into I3, both masters, the
		// journal, the practice flash, and finally the H1-H3 and H2-H3 legs.
		sequenceH1H2.setDeleteSequenceOrder(0);
		sequenceH1I3.setDeleteSequenceOrder(1);
		sequenceH2I3.setDeleteSequenceOrder(2);
		sequenceH1J3.setDeleteSequenceOrder(3);
		sequenceH2J3.setDeleteSequenceOrder(4);
		sequenceI3J3.setDeleteSequenceOrder(5);
		sequenceH3I3.setDeleteSequenceOrder(6);
		sequenceH1H3.setDeleteSequenceOrder(7);
		sequenceH2H3.setDeleteSequenceOrder(8);

		// Each of the three lists names all nine sequences. Each starts with the pairs leaving
		// that production role, and the other site's legs come last.
		addSeqOrderForCopysetCreation("H1", sequenceH1H2, sequenceH1I3, sequenceI3J3, sequenceH1J3, sequenceH3I3,
				sequenceH2H3, sequenceH2J3, sequenceH1H3, sequenceH2I3);
		addSeqOrderForCopysetCreation("H2", sequenceH1H2, sequenceH2I3, sequenceI3J3, sequenceH2J3, sequenceH3I3,
				sequenceH1H3, sequenceH1J3, sequenceH2H3, sequenceH1I3);
		addSeqOrderForCopysetCreation("H3", sequenceH1H3, sequenceH2H3, sequenceI3J3, sequenceH1H2, sequenceH1J3, sequenceH2J3, sequenceH1I3, sequenceH2I3, sequenceH3I3);
		
		// The practice flash starts out backward, running from I3 to H3. The flash operations
		// later set BACKWARDS_DIRECTION before they flash.
		sequenceH3I3.setSequenceDirection(false);
	}

	/**
	 * Inserts necessary options.
	 */
	protected void additionalOptions() {
		// This key must match the checkWhether string in createFlashAfterGMRecoverOp character for
		// character, or the journal re-flash gate looks up a different option.
		options.put("Re-flash journal after recover", new FlashToJournalAfterRecoverOption(OK_TO_RESTART));
		// The key becomes "ESSFCH3-I3" and gives the practice flash no-copy and incremental
		// FlashCopy options.
		options.put("ESSFC" + SEQUENCEH3I3,
				new ESSFCOptions(SEQUENCEH3I3,
						new CmdFlagOption[] { ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.INCREMENTAL }));
	}

	/**
	 * Adds the failover, recover, flash and terminate operations of the
	 * practice topology.
	 */
	protected void modifyOperations() throws CopyRulesFormationException {
		// Job 3 is H1-J3 and job 6 is H2-J3, so each failover recovers the Global Mirror master of
		// one production site.
		operations.put("FAILOVERGM_H1H3_OP", createFailoverGMOp("FAILOVERGM_H1H3_OP", getSequenceByJob(3)));
		operations.put("FAILOVERGM_H2H3_OP", createFailoverGMOp("FAILOVERGM_H2H3_OP", getSequenceByJob(6)));

		// Arguments are the I3-J3 journal, the H1-J3 master, and then the Global Copy legs H1-H3
		// and H2-H3, which are failed over in that order. The H2 version swaps the master and the
		// leg order. Both end in "Suspended".
		operations.put("FLASH_AFTER_FAILOVER_H1_OP",
				createFlashAfterGMRecoverOp("FLASH_AFTER_FAILOVER_H1_OP", getSequenceByJob(9), getSequenceByJob(3),
						getSequenceByJob(7), getSequenceByJob(8), "Suspended"));
		operations.put("FLASH_AFTER_FAILOVER_H2_OP",
				createFlashAfterGMRecoverOp("FLASH_AFTER_FAILOVER_H2_OP", getSequenceByJob(9), getSequenceByJob(6),
						getSequenceByJob(8), getSequenceByJob(7), "Suspended"));

		// Recovers H1-J3, fails over H1-H2, and sets H2-I3 to BACKWARDS_DIRECTION. Production then
		// moves to H3.
		operations.put("RECOVERGM_H3_FROM_H1_OP",
				createRecoverGMOp("RECOVERGM_H3_FROM_H1_OP", getSequenceByJob(3), getSequenceByJob(1),
						getSequenceByJob(5), "H3"));
		// Recovers H2-J3, fails over H1-H2, and sets H1-I3 (job 2) to BACKWARDS_DIRECTION before
		// production moves to H3.
		operations.put("RECOVERGM_H3_FROM_H2_OP",
				createRecoverGMOp("RECOVERGM_H3_FROM_H2_OP", getSequenceByJob(6), getSequenceByJob(1),
						getSequenceByJob(2), "H3"));

		// Identical to the FLASH_AFTER_FAILOVER pair except that the session ends in "Target
		// Available".
		operations.put("FLASH_AFTER_RECOVER_FROM_H1_OP",
				createFlashAfterGMRecoverOp("FLASH_AFTER_RECOVER_FROM_H1_OP", getSequenceByJob(9), getSequenceByJob(3),
						getSequenceByJob(7), getSequenceByJob(8), "Target Available"));
		operations.put("FLASH_AFTER_RECOVER_FROM_H2_OP",
				createFlashAfterGMRecoverOp("FLASH_AFTER_RECOVER_FROM_H2_OP", getSequenceByJob(9), getSequenceByJob(6),
						getSequenceByJob(8), getSequenceByJob(7), "Target Available"));

		// Job 2 is H1-I3, and job 7 is H1-H3. Both use BACKWARDS_DIRECTION.
		operations.put("STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3",
				createStartCascadedGCAfterPracticeRecoverOperation("STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3",
						getSequenceByJob(2), SequenceAction.BACKWARDS_DIRECTION, getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION, "H3*[Cascaded to H1]"));
		// H2 mirror: job 5 is H2-I3 and job 8 is H2-H3.
		operations.put("STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3",
				createStartCascadedGCAfterPracticeRecoverOperation("STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3",
						getSequenceByJob(5), SequenceAction.BACKWARDS_DIRECTION, getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION, "H3*[Cascaded to H2]"));
		// In the H1 version, seq3 H1-H2 uses FORWARD_DIRECTION. In the H2 version it uses
		// BACKWARDS_DIRECTION.
		operations.put("STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3",
				createStartCascadedGCAfterPracticeRecoverPhase2Operation("STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3",
						getSequenceByJob(2), SequenceAction.BACKWARDS_DIRECTION, getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION,getSequenceByJob(1),SequenceAction.FORWARD_DIRECTION, getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION, "H3*[Cascaded to H1]"));
		// seq1 H2-I3, seq2 H2-H3, seq3 H1-H2 running backward, and seq4 H1-H3 to be terminated.
		operations.put("STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3",
				createStartCascadedGCAfterPracticeRecoverPhase2Operation("STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3",
						getSequenceByJob(5), SequenceAction.BACKWARDS_DIRECTION, getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION,getSequenceByJob(1),SequenceAction.BACKWARDS_DIRECTION, getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION, "H3*[Cascaded to H2]"));

		// Starts H1-H3 at BACKWARDS_DIRECTION, then H1-H2 at FORWARD_DIRECTION. The H2 version uses
		// BACKWARDS_DIRECTION for H1-H2.
		operations.put("RECOVER_H1_CASCADED_TO_H1_OP",
				createRecoverCascadedOp("RECOVER_H1_CASCADED_TO_H1_OP", getSequenceByJob(7),
					SequenceAction.BACKWARDS_DIRECTION, getSequenceByJob(1), SequenceAction.FORWARD_DIRECTION, "H1*[Cascaded to H1]"));
		operations.put("RECOVER_H2_CASCADED_TO_H2_OP",
				createRecoverCascadedOp("RECOVER_H2_CASCADED_TO_H2_OP", getSequenceByJob(8),
							SequenceAction.BACKWARDS_DIRECTION, getSequenceByJob(1), SequenceAction.BACKWARDS_DIRECTION, "H2*[Cascaded to H2]"));

		// Phase 1 pauses the GM master.
		operations.put("FLASH_H1_PHASE1_OP", createFlashGM_Phase1_Op("FLASH_H1_PHASE1_OP",getSequenceByJob(3)));
		// Pauses the H2-J3 master instead of H1-J3.
		operations.put("FLASH_H2_PHASE1_OP", createFlashGM_Phase1_Op("FLASH_H2_PHASE1_OP",getSequenceByJob(6)));
		// Phase 2 terminates the practice sequence and recovers the GM master,
		// restarting the given start operation if that fails.
		operations.put("FLASH_H1_PHASE2_OP",
				createFlashGM_Phase2_Op("FLASH_H1_PHASE2_OP", getSequenceByJob(3), getSequenceByJob(4),
						"STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		operations.put("FLASH_H2_PHASE2_OP",
				createFlashGM_Phase2_Op("FLASH_H2_PHASE2_OP", getSequenceByJob(6), getSequenceByJob(4),
						"STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));

		// Variants which restart the H1-H3/H2-H3 only start operations.
		operations.put("FLASH_H1_H1H3_ONLY_PHASE2_OP",
				createFlashGM_Phase2_Op("FLASH_H1_H1H3_ONLY_PHASE2_OP", getSequenceByJob(3), getSequenceByJob(4),
						"STARTGM_H1H3_PHASE1_OPH1"));
		operations.put("FLASH_H2_H2H3_ONLY_PHASE2_OP",
				createFlashGM_Phase2_Op("FLASH_H2_H2H3_ONLY_PHASE2_OP", getSequenceByJob(6), getSequenceByJob(4),
						"STARTGM_H2H3_PHASE1_OPH2"));

		// Phase 3 flashes the practice sequence, recovers the GM master and
		// restarts the session.
		operations.put("FLASH_H1_PHASE3_OP",
				createFlashGM_Phase3_Op("FLASH_H1_PHASE3_OP", getSequenceByJob(3),
						getSequenceByJob(4), "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		operations.put("FLASH_H2_PHASE3_OP",
				createFlashGM_Phase3_Op("FLASH_H2_PHASE3_OP", getSequenceByJob(6),
						getSequenceByJob(4), "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));

		operations.put("FLASH_H1_H1H3_ONLY_PHASE3_OP",
				createFlashGM_Phase3_Op("FLASH_H1_H1H3_ONLY_PHASE3_OP", getSequenceByJob(3), getSequenceByJob(4),
						"STARTGM_H1H3_PHASE1_OPH1"));
		operations.put("FLASH_H2_H2H3_ONLY_PHASE3_OP",
				createFlashGM_Phase3_Op("FLASH_H2_H2H3_ONLY_PHASE3_OP", getSequenceByJob(6), getSequenceByJob(4),
						"STARTGM_H2H3_PHASE1_OPH2"));

		// Built by the override below, which terminates the practice and cascaded sequences as
		// well.
		operations.put("TERMINATE", fullTerminateOperation("TERMINATE"));
	}

	/**
	 * Called last by the constructor; adds no states here.
	 */
	protected void modifyStates() {
	}

	/**
	 * After the INIT hyperswap purge, eight terminate steps run in order: H1-H2, both masters, the
	 * practice flash, both legs into I3, and both legs into H3. The I3-J3 journal is not
	 * terminated here. The last step runs only if no error occurred, then calls the enable-start
	 * operation whose start role matches. On success the session goes to "Defined".
	 */
	@Override
	public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException {
		Operation terminateOP = new Operation(opName);
		terminateOP.addStateTransition("success", "Defined");

		terminateOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(getSequenceByJob(1)),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", getSequenceByJob(1),ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J3", "terminate", getSequenceByJob(3),ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J3", "terminate", getSequenceByJob(6),ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3I3", "terminate", getSequenceByJob(4),ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1I3", "terminate", getSequenceByJob(2),ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2I3", "terminate", getSequenceByJob(5),ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		// The step labels name the pairs backward; job 8 is the sequence H2-H3 and job 7 is H1-H3.
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3H2", "terminate", getSequenceByJob(8),ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3H1", "terminate", getSequenceByJob(7),ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		// Returns the session to its starting site
		terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3")
				));
		return terminateOP;
	}

	/**
	 * The practice flash is terminated first with the target left available. Its errors are
	 * ignored, so a failed terminate does not block recovering the Global Mirror master.
	 * Completion moves the session to "Failing Over".
	 */
	@Override
	public Operation createFailoverGMOp(String name, String gmSequence) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		operation.addStateTransition("complete", "Failing Over");

		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("terminate", SEQUENCEH3I3, new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL)).ignoreErrors()
		));
		operation.addStep(SessionSteps.multiActionStep("Recover GM role pair " + gmSequence, 
				SessionSteps.runCmdAction("recover", gmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		return operation;
	}


	/**
	 * Recover, Metro Mirror failover and the backward direction on the inactive sequence share one
	 * step. The production role changes only when endingMode is non-null, and every call in this
	 * class passes "H3".
	 */
	@Override
	public Operation createRecoverGMOp(String name, String gmSequence, String mmSequence,
										String inactiveSeq, String endingMode) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		operation.addStateTransition("complete", "Recovering");

		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("terminate", SEQUENCEH3I3, new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL)).ignoreErrors()
		));
		operation.addStep(
				SessionSteps.multiActionStep("Recover GM role pair " + gmSequence, 
						SessionSteps.runCmdAction("recover", gmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						SessionSteps.runCmdAction("failover", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						SessionSteps.setSeqDir( inactiveSeq, SequenceAction.BACKWARDS_DIRECTION)
		));
		if (endingMode != null) {
			operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		}

		return operation;
	}

	/**
	 * The INIT step checks the "Re-flash journal after recover" option before the no-copy,
	 * consistent-pairs-only flash of the journal. The practice flash is then set backward and
	 * flashed I3 to H3. After that, each Global Copy leg in turn is set forward, gets reverse and
	 * re-established paths, is force-failed over with incremental resync, and is set backward.
	 * gcSequence1 always goes before gcSequence2.
	 */
	@Override
	public Operation createFlashAfterGMRecoverOp(String name, String fcSequenceName, String gmSequenceName,
			String gcSequence1, String gcSequence2, String uponCompletionState) throws CopyRulesFormationException {
		Operation fpcOp = new Operation(name);
		fpcOp.addStateTransition("complete", uponCompletionState);

		fpcOp.addStep(SessionSteps.multiActionStep("INIT",
			SessionSteps.checkWhether("Re-flash journal after recover").is(true),
			SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
			SessionSteps.runCmdAction("flash", fcSequenceName, new CmdFlags(ESSFCFlashCmdOption.NO_COPY,ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY))
		));

		fpcOp.addStep(SessionSteps.changeSeqDirStep("Change direction I3 to H3", SEQUENCEH3I3, SequenceAction.BACKWARDS_DIRECTION));
		// Full-copy flash that is allowed onto a PPRC primary. Consistency is taken from the
		// Global Mirror sequence and checked against it before flashing.
		CmdFlags flags =
				new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
						    ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG)
						    .useSequenceForConsistency(gmSequenceName).checkSequenceConsistencyFirst(gmSequenceName);
		fpcOp.addStep(SessionSteps.multiActionStep("Flash I3 to H3",SessionSteps.runCmdAction("flash",SEQUENCEH3I3,flags)));

		fpcOp.addStep(
				SessionSteps.multiActionStep("Setup forced failover on sequence " + gcSequence1,
			SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
	        SessionSteps.setSeqDirForward(gcSequence1),
	        SessionSteps.runCmdAction("administerPath",gcSequence1,new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)),
	        SessionSteps.runCmdAction("administerPath",gcSequence1,new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
	        SessionSteps.runCmdAction("failover",gcSequence1,new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
	        		ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE)),
	        SessionSteps.setSeqDirBackward(gcSequence1)
			));

		fpcOp.addStep(
				SessionSteps.multiActionStep("Setup forced failover on sequence " + gcSequence2,
			SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
	        SessionSteps.setSeqDirForward(gcSequence2),
	        SessionSteps.runCmdAction("administerPath",gcSequence2,new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)),
	        SessionSteps.runCmdAction("administerPath",gcSequence2,new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
	        SessionSteps.runCmdAction("failover",gcSequence2,new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
	        		ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE)),
	        SessionSteps.setSeqDirBackward(gcSequence2)
		));
		
		return fpcOp;
	}

	/**
	 * Pausing with SKIP_SUSPEND_GC holds the master while its Global Copy legs keep running.
	 * Success moves the session to "Flashing".
	 */
	public Operation createFlashGM_Phase1_Op(String name, String gmSequence) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		operation.addStateTransition("success", "Flashing");

		operation.addStep(SessionSteps.multiActionStep("INIT",
			SessionSteps.runCmdAction("pause", gmSequence, new CmdFlags(ContinuousCmdOption.SKIP_SUSPEND_GC)),
			SessionSteps.stopRunningStepIfAnErrorHasOccurred()
		));
		return operation;
	}

	/**
	 * No state transition is set, so the session state is left as it was. The second step runs
	 * opToRestartIfError from INIT only when the first step did not succeed. Both steps are named
	 * "INIT".
	 */
	public Operation createFlashGM_Phase2_Op(String name, String gmSequence, String practiceSequence, String opToRestartIfError) throws CopyRulesFormationException {

		Operation operation = new Operation(name);
		operation.addStep(SessionSteps.multiActionStep("INIT",
			SessionSteps.runCmdAction("terminate", practiceSequence, new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL, ESSFCTerminateCmdOption.BYPASS_IF_INCREMENTAL)),
			SessionSteps.runCmdAction("recover", gmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())
		));
		operation.addStep(SessionSteps.multiActionStep("INIT",
			SessionSteps.stopRunningStepIfSuccessful(),
			SessionSteps.runOperationAction(opToRestartIfError,"INIT")
		));
		return operation;
	}
	
	/**
	 * The flags match the ones in createFlashAfterGMRecoverOp but are set through option
	 * parameters. The practice sequence is set backward before the flash so it copies I3 to H3.
	 * restartOp then runs unconditionally.
	 */
	public Operation createFlashGM_Phase3_Op(String name, String gmSequence, String practiceSequence, String restartOp) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		// Full-copy flash allowed onto a PPRC primary, with consistency taken from gmSequence.
		CmdFlags flags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
		flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gmSequence);
		flags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, gmSequence);

		operation.addStep(SessionSteps.multiActionStep("INIT",
			SessionSteps.setSeqDir(practiceSequence, SequenceAction.BACKWARDS_DIRECTION),
			SessionSteps.runCmdAction("flash", practiceSequence,flags),
			SessionSteps.runCmdAction("recover",gmSequence,ContinuousCmdOption.getCmdFlagsWithNoOptions())
		));

		operation.addStep(SessionSteps.multiActionStep("restart the session",
				SessionSteps.runOperationAction(restartOp,"INIT")
		));

		return operation;
	}

	/**
	 * Sets seq1's direction, re-establishes normal and reverse paths on seq2, force-fails seq2
	 * over, and starts seq1 with a full copy. It then waits for seq1's out-of-sync tracks to drain
	 * before changing the production mode. Example: the H1 variant passes H1-I3 and H1-H3, both
	 * backward, ending in "H3*[Cascaded to H1]".
	 */
	private Operation createStartCascadedGCAfterPracticeRecoverOperation(String name,
						String seq1, int seq1Dir, String seq2, int seq2Dir, String endingMode) throws CopyRulesFormationException {
		Operation op = new Operation(name);
		op.addStateTransition("complete", "Preparing");

		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir( seq1, seq1Dir)));

		op.addStep(SessionSteps.multiActionStep("Establish Paths",
			SessionSteps.runCmdAction("administerPath", seq2,new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
			SessionSteps.runCmdAction("administerPath",seq2,new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS))
		));
		
		// seq2Dir is applied in the same step as the forced failover, which also includes
		// target-available pairs.
		op.addStep(SessionSteps.multiActionStep("Force Failover H3-Hx at Hx"+"...sequence "+seq2,
			SessionSteps.setSeqDir( seq2, seq2Dir),
	        SessionSteps.runCmdAction("failover",seq2,new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
	        		ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FAILOVER_TGTAVAIL_PAIRS))
		));

		op.addStep(SessionSteps.multiActionStep("Failback Ix to Hx pairs in sequence "+seq1,
			SessionSteps.runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
					ContinuousCmdOption.PATHS_NO_CG,
					ContinuousCmdOption.FULL_COPY))
		));

		// The polling thread is named by a string, so the compiler does not check that this class
		// name exists.
		op.addStep(SessionSteps.singleThreadAction("Wait for OOS to drain on sequence "+seq1, 
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on(seq1)));

		op.addStep(SessionSteps.multiActionStep("Change Production Mode to " + endingMode,
			SessionSteps.changeProdRole(endingMode)
		));

		return op;
	}
	
	/**
	 * Freezes, thaws and terminates seq1 with errors ignored, then fails seq1 over and stops the
	 * whole operation on error. After seq1 is reversed, it is terminated only if seq2 is defined.
	 * seq4 is terminated and seq2 is restarted backward as a cascaded full copy. The practice
	 * flash is marked, then seq3 is started cascaded in seq3Dir.
	 */
	private Operation createStartCascadedGCAfterPracticeRecoverPhase2Operation(String name,
																			   String seq1, int seq1Dir, String seq2, int seq2Dir,String seq3, int seq3Dir, String seq4, int seq4Dir, String endingMode) throws CopyRulesFormationException {
		Operation op = new Operation(name);
		op.addStateTransition("complete", "Preparing");

		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir( seq1, seq1Dir)));
		op.addStep(SessionSteps.multiActionStep("Suspend I3 to original site"+"...sequence "+seq1,
		  		SessionSteps.runCmdActionIgnoreErrors("freeze", seq1,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
		  		SessionSteps.runCmdActionIgnoreErrors("thaw", seq1,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
		  		SessionSteps.runCmdActionIgnoreErrors("terminate", seq1, new CmdFlags(ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY))
				));
		op.addStep(SessionSteps.multiActionStep("Failover Ix-Hx to Hx"+"...sequence "+seq1,
			SessionSteps.runCmdAction("failover", seq1, new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE)),
			SessionSteps.stopRunningOpIfAnErrorHasOccurred()
		));

		op.addStep(SessionSteps.multiActionStep("Change sequence direction of seq "+seq1,
			SessionSteps.setSeqDir( seq1, SequenceAction.REVERSE_DIRECTION)
		));
		//only if the following sequence is defined
		op.addStep(SessionSteps.multiActionStep("term seq "+seq1+" if sequence "+seq2+" is defined",
			SessionSteps.runCmdAction( "terminate", seq1, new CmdFlags()).onlyIfTheFollowingSeqIsDefined(seq2),
			SessionSteps.runCmdAction( "terminate", seq4, ContinuousCmdOption.getCmdFlagsWithNoOptions())
		));

		// seq2 is always set backward here, whatever direction the caller passes.
		op.addStep(SessionSteps.changeSeqDirStep("Direction Change After Recover", seq2, SequenceAction.BACKWARDS_DIRECTION));

		op.addStep(SessionSteps.multiActionStep("Failback H3 to Hx"+"...sequence "+seq2,
			SessionSteps.runCmdAction("start", seq2,
					new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
							ContinuousCmdOption.PATHS_NO_CG,
							ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
							ContinuousCmdOption.REESTABLISH_ALL_PATHS,
							ContinuousCmdOption.CASCADING,ContinuousCmdOption.FULL_COPY
					)),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()
		));

		// Always targets job 4, the H3-I3 practice flash, whichever site's variant is running, and
		// ignores any error.
		op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Mark I2 to H2","flash",getSequenceByJob(4),new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT)));
		
		// seq3Dir selects the H1-H2 direction: FORWARD_DIRECTION in the H1 variant and
		// BACKWARDS_DIRECTION in the H2 variant.
		op.addStep(SessionSteps.multiActionStep("INIT", 
			SessionSteps.setSeqDir( seq3, seq3Dir)
		));
		op.addStep(SessionSteps.multiActionStep("Start cascaded leg seq3: "+seq3,
			SessionSteps.runCmdAction("start", seq3,
					new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, 
							ContinuousCmdOption.EXTENDED_DISTANCE,
							ContinuousCmdOption.CASCADING,ContinuousCmdOption.FULL_COPY))
		));

		op.addStep(SessionSteps.changeProdRoleStep("Change to production role to "+endingMode,endingMode));
		return op;
	}
}
