package com.ibm.csm.common.policy.lib.ops;

import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

/**
 * Operation Library Class which extends base FreezeOperation and defines operations
 * which can be used within a user-defined policy.<br>
 */
public class PauseOperation extends FreezeOperation {
	// Enable serialization of this class
	private static final long serialVersionUID = 1L;

	/**
	 * The multiTargetSingleLegPauseOp creates and returns a PauseOperation with two
	 * steps:<br>
	 * The first step, "Optional Clear Mode Step", removes the production mode.<br>
	 * The second step, "INIT", contains one action: a runCmdAction for Pause for the
	 * sequence indicated by <b>sequenceName</b>
	 * 
	 * @param opName
	 * @param sequenceName
	 * @return A PauseOperation that issues a Pause for the indicated sequence.
	 */
	public static PauseOperation multiTargetSingleLegPauseOp(String opName, String sequenceName) {
		return new PauseOperation(opName, sequenceName);
	}

	/**
	 * The multiTargetPauseandPauseOp creates and returns a PauseOperation with two
	 * steps:<br>
	 * The steps sequentially execute a Pause for each of the sequences
	 * indicated by <b>sequence1FirstSeq</b> and <b>sequence2SecondSeq</b>.
	 * 
	 * @param opName
	 * @param sequence1FirstSeq    : "Master Leg"
	 * @param sequence2SecondSeq   : "Global Leg"
	 * @return A PauseOperation that is used for a Pause-Pause sequence option.
	 */
	public static PauseOperation multiTargetPauseandPauseOp(String opName, String sequence1FirstSeq,
			String sequence2SecondSeq) {
		return new PauseOperation(opName, true, sequence1FirstSeq, sequence2SecondSeq);
	}

	/**
	 * The multiTargetFreezeandPauseOp creates and returns a PauseOperation that
	 * is built from the base FreezeOperation for the <b>mmSequence</b>.<br>
	 * A step issuing a pause to the <b>gmSequence</b> is then added.<br>
	 * 
	 * @param opName
	 * @param mmSequence
	 * @param gmSequence
	 * @return A PauseOperation that runs the freeze steps for the mmLeg and then
	 *         pauses the gmLeg.
	 */
	public static PauseOperation multiTargetFreezeandPauseOp(String opName, String mmSequence, String gmSequence) {
		return new PauseOperation(opName, mmSequence, gmSequence);
	}

	/**
	 * The multiTargetGoConsistentandPauseOp creates and returns a PauseOperation
	 * with two steps:<br>
	 * The first step issues a start go-consistent for the <b>mmSequence</b> and
	 * waits for the <b>mmSequence</b> to achieve consistent state.<br>
	 * The second step then issues a pause for the indicated <b>gmSequence</b>.<br>
	 * 
	 * @param opName
	 * @param mmSequence
	 * @param gmSequence
	 * @return A PauseOperation that adds a start-consistency for a specified mmLeg
	 *         and waits for consistency on the mmLeg. Then the gmLeg is
	 *         paused.
	 */
	public static PauseOperation multiTargetGoConsistentandPauseOp(String opName, String mmSequence,
			String gmSequence) {
		return new PauseOperation(opName, mmSequence, gmSequence, true);
	}

	/*
	 * PRIVATE CONSTRUCTORS
	 */

	private PauseOperation(String opName, String sequenceName) {
		// Only the no-argument base constructor runs here, so no freeze steps are inherited and
		// opName is not passed on; the operation holds just the two steps added below.
		super();

		// Clear Mode step first, then the INIT step with the pause
		addStep(
				SessionSteps.multiActionStep("Optional Clear Mode Step", SessionSteps.changeProdRole("REMOVE_MODE")));

		// Added after the clear-mode step, so the pause for sequenceName runs only once the
		// production mode has been removed.
		addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction(DriverCommand.PAUSE, sequenceName)));

	}

	/**
	 * Unlike the other constructors, this one passes opName and mmSequence to the base, so the
	 * freeze steps it builds come first and the pause step below is appended after them.
	 */
	private PauseOperation(String opName, String mmSequence, String gmSequence) {
		super(opName, mmSequence, false, true);

		// The gmSequence pause always follows the inherited freeze steps because steps run in the
		// order they were added.
		addPauseStep(gmSequence);
	}

	/*
	 * The Pause-Pause sequence sends a pause to sequence-1 then a pause to
	 * sequence-2.
	 */
	private PauseOperation(String opName, boolean isSeqeunce1GM, /* ignored for this option */
			String sequence1FirstSeq, /* The first step is to pause for this = sequence-1 */
			String sequence2SecondSeq /* The second step is to pause for this = sequence-2 */) {
		// Neither opName nor isSeqeunce1GM is read; the boolean only gives this constructor a
		// signature distinct from the other two-String overloads.
		super();

		// Sequence-1 is paused before sequence-2; swapping these two calls reverses the pause
		// order.
		addPauseStep(sequence1FirstSeq);
		addPauseStep(sequence2SecondSeq);
	}

	/**
	 * gmIsPausedAlso is never read; it only separates this signature from the (String, String,
	 * String) freeze-and-pause constructor.
	 */
	private PauseOperation(String opName, String mmSequence, String gmSequence, boolean gmIsPausedAlso) {
		super();

		// INIT step: start the mmSequence going consistent, then wait for consistency
		addStep(SessionSteps.multiActionStep("INIT", // StepName,
				SessionSteps.runCmdAction(DriverCommand.START, mmSequence,
				// For go-consistent, we add these CmdFlags
						new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK,
								ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.waitForConsistentOn(mmSequence)));

		// Runs only after the INIT step has started mmSequence and waited for it to reach
		// consistent, so gmSequence is never paused before mmSequence is consistent.
		addPauseStep(gmSequence);
	}

	/**
	 * Every pause step is named "INIT", so an operation built with two of them has two steps with
	 * the same name.
	 */
	private void addPauseStep(String sequenceName) {
		addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction(DriverCommand.PAUSE, sequenceName)));
	}
}
