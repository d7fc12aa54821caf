package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;

public class MT_MM_GMRules extends CopyRules {
	
	private static final ArrayList<String> sequencesH1 = new ArrayList<String>();
	static
	{
		sequencesH1.add("H1-H2");
		sequencesH1.add("H1-H3");
		sequencesH1.add("H1-J3");
		sequencesH1.add("H3-J3");
	}

	@Override
	public String getSequenceByJob(int uniqueJobDescriptor) {
		switch(uniqueJobDescriptor){
			case 1: return "H1-H2";
			case 2:
			case 7: return "H1-H3";
			case 3: return "H1-J3";
			case 5:
			case 8: return "H2-H3";
			case 6: return "H2-J3";
			case 9: return "H3-J3";
			case 10: return "H3-J1";
			case 11: return "H3-J2";
			case 12: return "H1-J1";
			case 13: return "H2-J2";
			case 14: return "H3-H4";
			case 15: return "H1-H4";
			case 16: return "H4-J1";
			case 17: return "H1-J2";
			case 18: return "H2-J1";
			case 19: return "H1-H4";
			case 20: return "H1-J4";
			case 21: return "H2-H4";
			case 22: return "H2-J4";
			case 23: return "H3-J4";
			case 24: return "H1-H2";
			case 25: return "H2-H4";
			case 26: return "H3-H4";
			case 27: return "H4-J2";
			case 28: return "H4-J3";
			case 29: return "H4-J4";
		}
		
		return null;
	}

	@Override
	public String getProposedInactiveSequence(String currentProductionSite, String prodRoleWithMode) {
		if ("H1".equals(currentProductionSite))
			return "H2-H3"; 
		
		if ("H2".equals(currentProductionSite))
			return "H1-H3"; 
		
		if ("H3".equals(currentProductionSite))
			return "H1-H2"; 
		
		throw new IllegalArgumentException ("Unmapped host to sequence case: " + currentProductionSite);
	}
	
	@Override
	public String getAssociatedSequence(String inactiveSeq, boolean direction, String prodRole) {
		if ("H1-H2".equals(inactiveSeq))
		{
			if (direction)
				return "H1-H3"; 
			
			return "H2-H3"; 
		} else
		if ("H1-H3".equals(inactiveSeq))
		{
			if (direction)
				return "H1-H2"; 
			
			return "H2-H3"; 
		} else
		if ("H2-H3".equals(inactiveSeq))
		{
			if (direction)
				return "H1-H2"; 
			
			return "H1-H3"; 
		}
		
		throw new IllegalArgumentException ("Unable to handle the case.");
	}
	
	@Override
	protected void buildSequences() {
		///////////////////////////////////////////////////////////////////
		// H1H2
		Sequence sequenceH1H2 = createSequence("H1-H2", Sequence.baseSeqTypes.ESSMMSEQ, "H1", "H2");
		sequenceH1H2.setHyperswapable(true);
		sequenceH1H2.setSequenceOrder(0);
		
		sequenceH1H2.addSequenceOption("H3", new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING), "GC"));
		
		///////////////////////////////////////////////////////////////////
		// H1H3
		Sequence sequenceH1H3 = createSequence("H1-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H3");
		sequenceH1H3.setSequenceOrder(1);
		sequenceH1H3.setSequenceJob("GM_XD_RELATIONSHIP");
		
		sequenceH1H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J3");
		sequenceH1H3.doNotAddSessionMemberUntilFollowingSeqActive("H3-J3");

		///////////////////////////////////////////////////////////////////
		// H2H3
		Sequence sequenceH2H3 = createSequence("H2-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H3");
		sequenceH2H3.setSequenceOrder(3);
		sequenceH2H3.setSequenceJob("GM_XD_RELATIONSHIP");
		sequenceH2H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H2-J3");
		sequenceH2H3.doNotAddSessionMemberUntilFollowingSeqActive("H3-J3");

		///////////////////////////////////////////////////////////////////
		// H3J3
		Sequence sequenceH3J3 = createSequence("H3-J3", Sequence.baseSeqTypes.ESSFCSEQ, "H3", "J3");
		sequenceH3J3.setSequenceOrder(5);
		sequenceH3J3.setSequenceJob("GM_FC_RELATIONSHIP");
		sequenceH3J3.setIgnoreOOS(true);
		
		///////////////////////////////////////////////////////////////////
		// H1J3
		Sequence sequenceH1J3 = createSequence("H1-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J3");
		sequenceH1J3.setSequenceOrder(2);
		sequenceH1J3.setSequenceJob("GM_MASTER_RELATIONSHIP");

		sequenceH1J3.setMasterSequence(true);
		sequenceH1J3.relatedSequences.put(sequenceH1H3.getSequenceJob(), sequenceH1H3.getName());
		sequenceH1J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());
		sequenceH1J3.doNotStartOnAdd();
		
		///////////////////////////////////////////////////////////////////
		// H2J3
		Sequence sequenceH2J3 = createSequence("H2-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J3");
		sequenceH2J3.setSequenceOrder(4);
		sequenceH2J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH2J3.setMasterSequence(true);
		sequenceH2J3.relatedSequences.put(sequenceH2H3.getSequenceJob(), sequenceH2H3.getName());
		sequenceH2J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());
		sequenceH2J3.doNotStartOnAdd();

		//Delete Sequence order
		sequenceH1H2.setDeleteSequenceOrder(0);
		sequenceH1H3.setDeleteSequenceOrder(1);
		sequenceH2H3.setDeleteSequenceOrder(2);
		sequenceH1J3.setDeleteSequenceOrder(3);
		sequenceH2J3.setDeleteSequenceOrder(4);
		sequenceH3J3.setDeleteSequenceOrder(5);
		
		// Add into Sequence Order for copyset creation
		addSeqOrderForCopysetCreation("H1", sequenceH1H2, sequenceH1H3, sequenceH3J3, sequenceH1J3, sequenceH2H3, sequenceH2J3);
		addSeqOrderForCopysetCreation("H2", sequenceH1H2, sequenceH2H3, sequenceH3J3, sequenceH2J3, sequenceH1H3, sequenceH1J3);
		addSeqOrderForCopysetCreation("H3", sequenceH1H3, sequenceH2H3, sequenceH3J3, sequenceH1J3, sequenceH1H2, sequenceH2J3);
	}

	private transient Hashtable<String, State> statesH1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_waitForH1H2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_waitForH1H2_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_waitForH1H4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_waitForH2H1_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_waitForH2H4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH3H4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH3H2_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_waitForH3H4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_waitForH2H4_4sitecir = new Hashtable<String, State>();
	
	private transient Hashtable<String, State> statesH1_waitForH1H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H1H2_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H1H3_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H1H4_ONLY_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H3H2_ONLY_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_H4H2_ONLY_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_posths = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_Cascaded_to_h1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_ta_draining = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_suspending_h1h2h1h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_suspending_h1h2h1h4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_suspending_h1h2h2h4_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_suspending_h3h4h2h3_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_suspending_h3h4h2h4_4sitecir = new Hashtable<String, State>();
	
	private transient Hashtable<String, State> statesH1_cascadedToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_returnfromCascadedToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_cascadedIRtoH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_returnfromCascadedIRToH3 = new Hashtable<String, State>();
	
	private transient Hashtable<String, State> statesH1_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_4sitecir = new Hashtable<String, State>();
	
	private transient Hashtable<String, State> statesH2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_waitForH1H2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_waitForH2H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_H2H1_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_H2H3_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_posths = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_posths_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_posths_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_posths_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_posths_4sitecir = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Cascaded_to_h2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_ta_draining = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_suspending_h1h2h2h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_cascadedToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_returnfromCascadedToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_cascadedIRtoH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_returnfromCascadedIRToH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_H2H4_ONLY_4sitecir = new Hashtable<String, State>();

	private transient Hashtable<String, State> statesH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH1H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH2H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_posths = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedToH1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedToH2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedToH1_pausing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedToH2_pausing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_suspending_h1h3h3h4 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_suspending_h1h3h2h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedIRtoH3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H3H1_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H3H2_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_H3H4_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH3H4 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_waitForH3H1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_ta_draining = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH3_cascadedtoH3 = new Hashtable<String, State>();

	private transient Hashtable<String, State> statesH4 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_posths = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_H4H3_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_H4H1_ONLY = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_waitForH4H3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_waitForH4H1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_ta_draining = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH4_suspending_h1h4h3h4 = new Hashtable<String, State>();

	@Override
	protected void buildStates() throws CopyRulesFormationException
	{		
		buildStateObjects();

		buildStatesPartOne();
		
		buildStatesPartTwo();

		buildStatesPartThree();

		buildStatesPartFour();

	}
	
	protected void buildStateObjects()
	{
		// ALL THE H1 states
		statesH1 = addStateToRules("H1");
		statesH1_waitForH1H2 = addStateToRules("H1*WAIT_FORH1-H2");
		statesH1_waitForH1H2_4sitecir = addStateToRules("H1*WAIT_FORH1-H2[4Site Cascaded IR]");

		statesH1_waitForH1H3 = addStateToRules("H1*WAIT_FORH1-H3");		
		statesH1_waitForH1H4_4sitecir = addStateToRules("H1*WAIT_FORH1-H4[4Site Cascaded IR]");

		statesH1_H1H2_ONLY = addStateToRules("H1*H1-H2_ONLY");
		statesH1_H1H3_ONLY = addStateToRules("H1*H1-H3_ONLY");			
		statesH1_H1H4_ONLY_4sitecir = addStateToRules("H1*H1-H4_ONLY[4Site Cascaded IR]");
		
		statesH1_posths = addStateToRules("H1*[postHS]");
		statesH1_Cascaded_to_h1 = addStateToRules("H1*[Cascaded to H1]");			
		statesH1_ta_draining = addStateToRules("H1*TA_DRAINING");

		statesH1_cascadedToH3 = addStateToRules("H1*[Cascaded to H3]");
		statesH1_returnfromCascadedToH3 = addStateToRules("H1*[Returning from Cascaded to H3]");
		
		statesH1_cascadedIRtoH3 = addStateToRules("H1*[Cascaded IR to H3]");
		statesH1_returnfromCascadedIRToH3 = addStateToRules("H1*[Returning from Cascaded IR to H3]");
		
		statesH1_suspending_h1h2h1h3 = addStateToRules("H1*SUSPENDINGH1-H2H1-H3");		
		statesH1_suspending_h1h2h1h4_4sitecir = addStateToRules("H1*SUSPENDINGH1-H2H1-H4[4Site Cascaded IR]");

		statesH3_suspending_h3h4h2h3_4sitecir = addStateToRules("H3*SUSPENDINGH3-H4H2-H3[4Site Cascaded IR]");		
		statesH4_suspending_h3h4h2h4_4sitecir = addStateToRules("H4*SUSPENDINGH3-H4H2-H4[4Site Cascaded IR]");

		
		statesH1_4sitecir = addStateToRules("H1*[4Site Cascaded IR]");
		statesH2_4sitecir = addStateToRules("H2*[4Site Cascaded IR]");
		statesH3_4sitecir = addStateToRules("H3*[4Site Cascaded IR]");
		statesH4_4sitecir = addStateToRules("H4*[4Site Cascaded IR]");
		
		statesH3_H3H2_ONLY_4sitecir = addStateToRules("H3*H2-H3_ONLY[4Site Cascaded IR]");
		statesH4_H4H2_ONLY_4sitecir = addStateToRules("H4*H2-H4_ONLY[4Site Cascaded IR]");
		
		statesH2_waitForH2H1_4sitecir = addStateToRules("H2*WAIT_FORH1-H2[4Site Cascaded IR]");
		statesH2_waitForH2H4_4sitecir = addStateToRules("H2*WAIT_FORH2-H4[4Site Cascaded IR]");
		
		statesH3_waitForH3H4_4sitecir = addStateToRules("H3*WAIT_FORH3-H4[4Site Cascaded IR]");
		statesH3_waitForH3H2_4sitecir = addStateToRules("H3*WAIT_FORH2-H3[4Site Cascaded IR]");
		
		statesH4_waitForH3H4_4sitecir = addStateToRules("H4*WAIT_FORH3-H4[4Site Cascaded IR]");
		statesH4_waitForH2H4_4sitecir = addStateToRules("H4*WAIT_FORH2-H4[4Site Cascaded IR]");
		
		statesH2_suspending_h1h2h2h4_4sitecir = addStateToRules("H2*SUSPENDINGH1-H2H2-H4[4Site Cascaded IR]");
		
		statesH1_posths_4sitecir = addStateToRules("H1*[postHS][4Site Cascaded IR]");
		statesH4_posths_4sitecir = addStateToRules("H4*[postHS][4Site Cascaded IR]");
		statesH3_posths_4sitecir = addStateToRules("H3*[postHS][4Site Cascaded IR]");
		
		///////////////////////////
		// ALL THE H2 states
		///////////////////////////
		statesH2 = addStateToRules("H2");
		statesH2_waitForH1H2 = addStateToRules("H2*WAIT_FORH1-H2");
		statesH2_waitForH2H3 = addStateToRules("H2*WAIT_FORH2-H3");
		statesH2_H2H1_ONLY = addStateToRules("H2*H1-H2_ONLY");			
		statesH2_H2H3_ONLY = addStateToRules("H2*H2-H3_ONLY");			
		statesH2_posths = addStateToRules("H2*[postHS]");
		statesH2_Cascaded_to_h2 = addStateToRules("H2*[Cascaded to H2]");			
		statesH2_posths_4sitecir = addStateToRules("H2*[postHS][4Site Cascaded IR]");
		statesH2_ta_draining = addStateToRules("H2*TA_DRAINING");

		statesH2_cascadedToH3 = addStateToRules("H2*[Cascaded to H3]");
		statesH2_returnfromCascadedToH3 = addStateToRules("H2*[Returning from Cascaded to H3]");

		statesH2_cascadedIRtoH3 = addStateToRules("H2*[Cascaded IR to H3]");
		statesH2_returnfromCascadedIRToH3 = addStateToRules("H2*[Returning from Cascaded IR to H3]");

		statesH2_suspending_h1h2h2h3 = addStateToRules("H2*SUSPENDINGH1-H2H2-H3");
		statesH2_H2H4_ONLY_4sitecir = addStateToRules("H2*H2-H4_ONLY[4Site Cascaded IR]");
		
		///////////////////////////
		// ALL THE H3 states
		///////////////////////////
		statesH3 = addStateToRules("H3");
		statesH3_waitForH1H3 = addStateToRules("H3*WAIT_FORH1-H3");
		statesH3_waitForH2H3 = addStateToRules("H3*WAIT_FORH2-H3");
		statesH3_posths = addStateToRules("H3*[postHS]");
		
		statesH3_cascadedToH1 = addStateToRules("H3*[Cascaded to H1]");
		statesH3_cascadedToH2 = addStateToRules("H3*[Cascaded to H2]");
		statesH3_cascadedToH1_pausing = addStateToRules("H3*[Cascaded to H1][Pausing]");
		statesH3_cascadedToH2_pausing = addStateToRules("H3*[Cascaded to H2][Pausing]");
		
		statesH3_suspending_h1h3h3h4 = addStateToRules("H3*SUSPENDINGH1-H3H3-H4");
		statesH3_suspending_h1h3h2h3 = addStateToRules("H3*SUSPENDINGH1-H3H2-H3");
		statesH3_cascadedIRtoH3 = addStateToRules("H3*[Cascaded IR to H3]");			
				
		statesH3_H3H1_ONLY = addStateToRules("H3*H1-H3_ONLY");					
		statesH3_H3H2_ONLY = addStateToRules("H3*H2-H3_ONLY");
		statesH3_H3H4_ONLY = addStateToRules("H3*H3-H4_ONLY");
		statesH3_waitForH3H4 = addStateToRules("H3*WAIT_FORH3-H4");
		statesH3_waitForH3H1 = addStateToRules("H3*WAIT_FORH1-H3");			
		statesH3_ta_draining = addStateToRules("H3*TA_DRAINING");
		
		statesH3_cascadedtoH3 = addStateToRules("H3*[Cascaded to H3]");
		
		///////////////////////////
		// ALL THE H4 states
		///////////////////////////
		statesH4 = addStateToRules("H4");
		statesH4_posths = addStateToRules("H4*[postHS]");
		statesH4_H4H3_ONLY = addStateToRules("H4*H3-H4_ONLY");					
		statesH4_H4H1_ONLY = addStateToRules("H4*H1-H4_ONLY");			
		statesH4_waitForH4H3 = addStateToRules("H4*WAIT_FORH3-H4");
		statesH4_waitForH4H1 = addStateToRules("H4*WAIT_FORH1-H4");
		statesH4_ta_draining = addStateToRules("H4*TA_DRAINING");
		statesH4_suspending_h1h4h3h4 = addStateToRules("H4*SUSPENDINGH1-H4H3-H4");
	}
}
