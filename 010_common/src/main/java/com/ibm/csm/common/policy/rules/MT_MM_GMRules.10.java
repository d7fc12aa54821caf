package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

public class MT_MM_GMRules extends CopyRules 
{
	private static final CmdFlags defaultCreateFlags =  new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);
	private Operation createStartOfOtherLegFromSuspendedOnlyState(String name, String sequence, String sequence3, String productionRole, int direction) throws CopyRulesFormationException 
	{
		Operation startOP = new Operation(name);

		//set up the transitions that will take place once the operation has completed:
		startOP.addStateTransition("complete","Suspended (Partial)");

		startOP.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG)
				)));
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, 
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw",sequence3,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover",sequence3,defaultCreateFlags)
		));

		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)
		));
		startOP.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", sequence));
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check", 
				new FailOverQueryAction(sequence3,sequence)
		));

		return startOP;
	}


	private Operation createStartOperation(String name, String sequence, String sequence3, String inactiveGMSequence, String productionRole, int direction, boolean keepState, String newState, boolean cleanGMFC, String prodSiteJournals) throws CopyRulesFormationException 
	{
		Operation startOP = new Operation(name);

		//set up the transitions that will take place once the operation has completed:
		if(!keepState) 
		{
			startOP.addStateTransition("complete",newState);
		}

		startOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate",getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate",getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")
				));
		//terminate the GM FlashCopy pairs unless this is a 4 site enhanced session
		if(cleanGMFC && !(this instanceof MT_4SiteEnhancedRules)) 
		{
			startOP.addStep(SessionSteps.multiActionStep("Terminate GM FC pairs",
					SessionSteps.runCmdAction("terminate", getSequenceByJob(12), new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction("terminate", getSequenceByJob(13), new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H2-J2")
					));				
		}
		//clean the FlashCopies at the production site when a journal sequence is given
		if (prodSiteJournals != null) 
		{
			startOP.addStep(SessionSteps.multiActionStep("Clean FCs at prod site",
				SessionSteps.runCmdAction("terminate",prodSiteJournals,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(prodSiteJournals)));
		}

		startOP.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + sequence, sequence, direction));
		startOP.addStep(SessionSteps.multiActionStep("Load test " + sequence,
				SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()
				));

		//name the step with the mode only when the production role carries one
		if(productionRole.equals(removeModeFromProductionRole(productionRole))){
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		}
		else{
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
		}

		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG)
				)));
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, 
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw",sequence3,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover",sequence3,ContinuousCmdOption.getCmdFlagsWithNoOptions()), 
				SessionSteps.runCmdActionIgnoreErrors("recover",inactiveGMSequence,new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
		));

		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)
		));
		startOP.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", sequence));
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check", 
				new FailOverQueryAction(sequence3,sequence)
		));

		return startOP;

	}

	private boolean shouldCleanAllGMFCs(boolean cleanGMFC) 
	{
		if(!cleanGMFC) 
		{
			return cleanGMFC;
		}
		
		if("MT_GM_GM".equals(getShortName()) || "MT_4SiteEnhanced".equals(getShortName())) 
		{
			return false;
		}
		
		return true;
	}

	private Operation createStartGMOperationPhase1(String name, String gcSeq, String mtBitmapSeq, String gmSeq, String inactiveGMSequence, String productionRole, int direction, boolean keepState, String completionState, boolean cleanGMFC, String prodSiteJournals, String cirSeqToCleanup, String newCIRSeq, String site4seq) throws CopyRulesFormationException 
	{
		Operation startgc_op = new Operation(name);

		//set up the transitions that will take place once the operation has completed:
		if(!keepState) 
		{
			startgc_op.addStateTransition("complete",completionState);
		}

		startgc_op.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate",getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate",getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")				
				));

		//terminate the GM FlashCopy pairs unless this is a 4 site enhanced session
		if(cleanGMFC && !(this instanceof MT_4SiteEnhancedRules)) 
		{
			startgc_op.addStep(SessionSteps.multiActionStep("Clean FCs for GM legs",
					SessionSteps.runCmdAction("terminate", getSequenceByJob(12), new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction("terminate", getSequenceByJob(13), new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H2-J2")
					));
		}

		//clean the FlashCopies at the production site when a journal sequence is given
		if (prodSiteJournals != null) 
		{
			startgc_op.addStep(SessionSteps.multiActionStep("Clean FCs at prod site",
				SessionSteps.runCmdAction("terminate",prodSiteJournals,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(prodSiteJournals)));
		}
		
		startgc_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + gcSeq, gcSeq, direction));
		
		if(removeModeFromProductionRole(productionRole).equals(productionRole))
		{
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		}
		else
		{
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + gcSeq + "ONLY", productionRole));
		}
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + mtBitmapSeq, 
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw",mtBitmapSeq,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover",mtBitmapSeq,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("recover",inactiveGMSequence,new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
		));


		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start","start",
				gcSeq,
				new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)
		));		
		
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gcSeq));
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gmSeq));
		startgc_op.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", gmSeq));		
		startgc_op.addStep(SessionSteps.multiActionStep("Establish site 3 paths to reserve CUTAB", 
				SessionSteps.runCmdActionIgnoreErrors("administerPath",getSequenceByJob(7),new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)),
				SessionSteps.runCmdActionIgnoreErrors("administerPath",getSequenceByJob(8),new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS))
		));
		
		if (cirSeqToCleanup != null && this instanceof MT_4SiteEnhancedRules){
		startgc_op.addStep(SessionSteps.multiActionStep("Cleanup Old CIR",
					SessionSteps.runCmdAction("terminate",cirSeqToCleanup,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(cirSeqToCleanup)));		
		}

		if (newCIRSeq != null && this instanceof MT_4SiteEnhancedRules){
			startgc_op.addStep(SessionSteps.multiActionStep("Setup Cascaded IR relationship IF NEEDED (aka if seq " + site4seq + " is active)", 
					SessionSteps.runCmdActionIgnoreErrors("terminate", newCIRSeq,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(newCIRSeq),				
					SessionSteps.runCmdActionIgnoreErrors("failover", newCIRSeq, flagsForCascadedIRStart()).withChecks(CommandAction.onlyRunIfSequenceIsActive(site4seq)).ifSequenceExists(newCIRSeq)
			));		
		}
		
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", 
				new FailOverQueryAction(mtBitmapSeq,gcSeq)
		));

		startgc_op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(gcSeq)
		));



		return startgc_op;    	
	}

	protected Operation createStartGMOperationPhase2(String name, String sequence, boolean keepState, String completionState) throws CopyRulesFormationException 
	{
		Operation startgc_op = new Operation(name);

		//set up the transitions that will take place once the operation has completed:
		if(!keepState) 
		{
			startgc_op.addStateTransition("complete",completionState);
		}
		
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(sequence, 2)));
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for role pair " + sequence, sequence));


		startgc_op.addStep(SessionSteps.multiActionStep("start GM sequence",
				SessionSteps.runCmdAction("start",sequence,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				new ForceStateMgrUpdateAction()
		));

		return startgc_op;    	
	}

	private Operation createStartGMOperationToSite4Phase1(String name, String site4Seq, int site4SeqDir, String site4GMSeq, String cirSequence, int cirSeqDir) throws CopyRulesFormationException 
	{
		Operation op = new Operation(name);

		op.addStep(SessionSteps.changeSeqDirStep("INIT", site4Seq, site4SeqDir));
		op.addStep(SessionSteps.singleCmdStep("Issue Start","start",
				site4Seq,
				new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)
		));		

		op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for CIR role pair " + cirSequence, cirSequence, cirSeqDir));

		op.addStep(SessionSteps.multiActionStep("Setup Cascaded IR relationships", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", cirSequence,ContinuousCmdOption.getCmdFlagsWithNoOptions()),				
				SessionSteps.runCmdActionIgnoreErrors("failover", cirSequence, flagsForCascadedIRStart()),
				new ForceStateMgrUpdateAction()
		));		


		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", site4Seq));
		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", site4GMSeq));
		op.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", site4GMSeq));		

		op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(site4Seq)
		));


		return op;    	
	}

	protected Operation createStartGMOperationToSite4Phase2(String name, String gmAtSite4Seq, int gmAtSite4SeqDir, String gmSeq) throws CopyRulesFormationException 
	{
		Operation op = new Operation(name);

		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(gmAtSite4Seq, 2)));
		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for role pair " + gmAtSite4Seq, gmAtSite4Seq));


		op.addStep(SessionSteps.multiActionStep("Pause GM seq " + gmSeq + " wait until paused and then resume",
				SessionSteps.runCmdAction(DriverCommand.PAUSE_AND_WAIT,gmSeq)
		)
		);
		
		op.addStep(SessionSteps.multiActionStep("start GM sequence",
				SessionSteps.runCmdAction("start",gmAtSite4Seq,ContinuousCmdOption.getCmdFlagsWithNoOptions())
		));

		return op;    	
	}


	/**
	 * Creates an operation that starts cascaded global copy, without starting GM.
	 * @param name - the name of the op
	 * @param seq1 - the first sequence of the op
	 * @param seq1Dir - the sequence direction to be used on seq1
	 * @param seq2 - the second sequence of the op
	 * @param seq2Dir - the sequence direction to be used on seq2
	 * @param endingMode - the production role to be set at the end of this op
	 * @return the operation
	 * @throws CopyRulesFormationException
	 */
	protected Operation createStartCascadedGCOperation(String name, String seq1, int seq1Dir, String seq2, int seq2Dir, String endingMode) throws CopyRulesFormationException 
	{
		return createStartCascadedGCOperation(name, seq1, seq1Dir, seq2, seq2Dir, endingMode, false);
	}

	protected Operation createCovertFromMTtoCascadedOperationPhase1(String name, String mmSeq, int mmSeqDir, String gc1Seq, String gm1Seq, String newGCSeq, int newGCSeqDir, String endingMode) throws CopyRulesFormationException 
	{
		Operation op = new Operation(name);
		op.addStateTransition("complete", "Preparing");
		op.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("terminateMaster",gm1Seq,new CmdFlags(ContinuousCmdOption.DO_NOT_TERM_GM_FC_PAIRS)),
				SessionSteps.runCmdActionIgnoreErrors("recover",gm1Seq,new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
		)); 

		op.addStep(SessionSteps.multiActionStep("Assimilate MM pairs on sequence " + mmSeq + " if needed",
				SessionSteps.setSeqDir(mmSeq, mmSeqDir),
				SessionSteps.runCmdAction("assimilatePairs",mmSeq,
						new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.NOT_SUSPENDED_PAIRS, ContinuousCmdOption.PATHS_WITH_CG)),
						SessionSteps.waitForPreparedOn(mmSeq)	
		));


		op.addStep(SessionSteps.multiActionStep("Restart MM pairs on sequence " + mmSeq + " if needed",
				SessionSteps.runCmdAction("start",mmSeq,
						new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS, 
								ContinuousCmdOption.INCREMENTAL_RESYNC_INIT,						
								ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
								SessionSteps.waitForPreparedOn(mmSeq)
		));

		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for role pair " + mmSeq, mmSeq));
		op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for role pair " + newGCSeq, newGCSeq));		
		op.addStep(SessionSteps.multiActionStep("Failback cascaded sequence " + newGCSeq, 
				SessionSteps.setSeqDir(newGCSeq, newGCSeqDir),
				SessionSteps.runCmdAction("start",newGCSeq,new CmdFlags(ContinuousCmdOption.PATHS_NO_CG , ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY))
		));

		//terminate the old sequence in both directions
		op.addStep(SessionSteps.multiActionStep("Terminate old GC/GM seq: " + gc1Seq,
				SessionSteps.setSeqDir(gc1Seq, 2),
				SessionSteps.runCmdActionIgnoreErrors("terminate",gc1Seq,ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.setSeqDir(gc1Seq, 3),
				SessionSteps.runCmdActionIgnoreErrors("terminate",gc1Seq,ContinuousCmdOption.getCmdFlagsWithNoOptions())				
		));

		op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(newGCSeq)
		));

		if(endingMode != null) 
		{
			//change the Session mode 
			op.addStep(SessionSteps.multiActionStep("Change Production Mode to "+endingMode,
					SessionSteps.changeProdRole(endingMode)
			));
		}

		return op;
	}

}
