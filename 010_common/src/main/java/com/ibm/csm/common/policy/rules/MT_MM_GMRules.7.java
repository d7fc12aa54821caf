package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import java.util.Hashtable;

/*
 * This section of MT_MM_GMRules builds the failing over, recovering and
 * suspending states.
 */
public class MT_MM_GMRules extends CopyRules {

    public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
    public static final String STOPH1H2_USERCMD = UserCommand.SessionCommands.RC_STOPH1H2_USERCMD.getCommandName();
    public static final String STOPH1H3_USERCMD = UserCommand.SessionCommands.RC_STOPH1H3_USERCMD.getCommandName();
    public static final String STOPH1H4_USERCMD = UserCommand.SessionCommands.RC_STOPH1H4_USERCMD.getCommandName();
    public static final String STOPH2H1_USERCMD = UserCommand.SessionCommands.RC_STOPH2H1_USERCMD.getCommandName();
    public static final String STOPH2H3_USERCMD = UserCommand.SessionCommands.RC_STOPH2H3_USERCMD.getCommandName();
    public static final String STOPH3H1_USERCMD = UserCommand.SessionCommands.RC_STOPH3H1_USERCMD.getCommandName();
    public static final String STOPH3H2_USERCMD = UserCommand.SessionCommands.RC_STOPH3H2_USERCMD.getCommandName();
    public static final String STOPH3H4_USERCMD = UserCommand.SessionCommands.RC_STOPH3H4_USERCMD.getCommandName();
    public static final String STOPH4H3_USERCMD = UserCommand.SessionCommands.RC_STOPH4H3_USERCMD.getCommandName();
    public static final String STOPH4H1_USERCMD = UserCommand.SessionCommands.RC_STOPH4H1_USERCMD.getCommandName();
    public static final String STOPH2H4_USERCMD = UserCommand.SessionCommands.RC_STOPH2H4_USERCMD.getCommandName();
    public static final String STOPH4H2_USERCMD = UserCommand.SessionCommands.RC_STOPH4H2_USERCMD.getCommandName();
    public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();

    private transient Hashtable<String, State> statesH1 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_waitForH1H2 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_waitForH1H2_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_waitForH1H4_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_waitForH1H3 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_H1H2_ONLY = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_H1H3_ONLY = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_H1H4_ONLY_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_H3H2_ONLY_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH4_H4H2_ONLY_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_Cascaded_to_h1 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_suspending_h1h2h1h3 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_suspending_h1h2h1h4_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_suspending_h1h2h2h4_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_suspending_h3h4h2h3_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH4_suspending_h3h4h2h4_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_cascadedToH3 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_cascadedIRtoH3 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH1_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH3_4sitecir = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH4_4sitecir = new Hashtable<String, State>();

    private transient Hashtable<String, State> statesH2 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_waitForH1H2 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_waitForH2H3 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_H2H1_ONLY = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_H2H3_ONLY = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_Cascaded_to_h2 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_suspending_h1h2h2h3 = new Hashtable<String, State>();
    private transient Hashtable<String, State> statesH2_cascadedToH3 = new Hashtable<String, State>();

    protected void buildStatesPartThree() throws CopyRulesFormationException {

        /**     Failing Over States     **/

        //All H1 Failing Over (for non cascaded policies)
        State stateFailingOverH1 = new State("Failing Over").addToModes(statesH1, statesH1_H1H3_ONLY, statesH1_H1H4_ONLY_4sitecir, statesH1_4sitecir);
        stateFailingOverH1.setParticipatingSeqs(getSequencesH1());
        stateFailingOverH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_FAILOVER_H1_OP").inCase(UserCommand.CmdConditional.H3J3_GMFC_NOT_RECOVERED));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Target Available", new int[]{17}),
                Event.runOp("FLASH_AFTER_FAILOVER_H1H2_OP").inCase(UserCommand.CmdConditional.H2J2_GMFC_NOT_RECOVERED));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 3}), Event.changeStateTo("Suspended"));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended", new int[]{3}), Event.changeStateTo("Suspended (Partial)"));
        stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended", new int[]{17}), Event.changeStateTo("Suspended (Partial)"));

        //All H1 Failing Over (for cascaded policies)
        State stateFailingOverH1_cascaded_toH3 = new State("Failing Over").addToModes(statesH1_cascadedToH3);
        stateFailingOverH1_cascaded_toH3.setParticipatingSeqs(getSequencesH1_cascaded_to_h3());
        stateFailingOverH1_cascaded_toH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH1_cascaded_toH3.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_FAILOVER_H1_MGM_OP"));
        stateFailingOverH1_cascaded_toH3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 6}), Event.changeStateTo("Suspended"));
        stateFailingOverH1_cascaded_toH3.onEvent(whenSequencesAreInState("Suspended", new int[]{6}), Event.changeStateTo("SuspendedH2H3"));

        //All H2 Failing Over (for cascaded policies)
        State stateFailingOverH2_cascaded_toH3 = new State("Failing Over").addToModes(statesH2_cascadedToH3);
        stateFailingOverH2_cascaded_toH3.setParticipatingSeqs(getSequencesH2_cascaded_to_h3());
        stateFailingOverH2_cascaded_toH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH2_cascaded_toH3.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_FAILOVER_H2_MGM_OP"));
        stateFailingOverH2_cascaded_toH3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 3}), Event.changeStateTo("Suspended"));
        stateFailingOverH2_cascaded_toH3.onEvent(whenSequencesAreInState("Suspended", new int[]{3}), Event.changeStateTo("SuspendedH1H3"));

        //All H2 Failing Over (for non cascaded policies)
        State stateFailingOverH2 = new State("Failing Over").addToModes(statesH2, statesH2_H2H3_ONLY, statesH2_4sitecir, statesH2_H2H4_ONLY_4sitecir);
        stateFailingOverH2.setParticipatingSeqs(getSequencesH2());
        stateFailingOverH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_FAILOVER_H2_OP").inCase(UserCommand.CmdConditional.H3J3_GMFC_NOT_RECOVERED));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Target Available", new int[]{18}),
                Event.runOp("FLASH_AFTER_FAILOVER_H2H1_OP").inCase(UserCommand.CmdConditional.H1J1_GMFC_NOT_RECOVERED));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 6}), Event.changeStateTo("Suspended"));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended", new int[]{6}), Event.changeStateTo("Suspended (Partial)"));
        stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended", new int[]{18}), Event.changeStateTo("Suspended (Partial)"));

        //All H3 Failing Over
        State stateFailingOverH3 = new State("Failing Over").addToModes(statesH3, statesH3_H3H1_ONLY, statesH3_4sitecir, statesH3_H3H2_ONLY_4sitecir);
        stateFailingOverH3.setParticipatingSeqs(getSequencesH3());
        stateFailingOverH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH3.onEvent(whenSequencesAreInState("Target Available", new int[]{10}),
                Event.runOp("FLASH_AFTER_FAILOVER_H3_OP").inCase(UserCommand.CmdConditional.H1J1_GMFC_NOT_RECOVERED));
        stateFailingOverH3.onEvent(whenSequencesAreInState("Target Available", new int[]{11}),
                Event.runOp("FLASH_AFTER_FAILOVER_H3_TO_H2_OP").inCase(UserCommand.CmdConditional.H2J2_GMFC_NOT_RECOVERED));
        stateFailingOverH3.onEvent(whenSequencesAreInState("Suspended", new int[]{10, 14}), Event.changeStateTo("Suspended"));
        stateFailingOverH3.onEvent(whenSequencesAreInState("Suspended", new int[]{10}), Event.changeStateTo("Suspended (Partial)"));

        //All H4 Failing Over
        State stateFailingOverH4 = new State("Failing Over").addToModes(statesH4, statesH4_H4H1_ONLY, statesH4_4sitecir, statesH4_H4H2_ONLY_4sitecir);
        stateFailingOverH4.setParticipatingSeqs(getSequencesH4());
        stateFailingOverH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateFailingOverH4.onEvent(whenSequencesAreInState("Target Available", new int[]{16}),
                Event.runOp("FLASH_AFTER_FAILOVER_H4_OP"));
        stateFailingOverH4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 16}), Event.changeStateTo("Suspended"));
        stateFailingOverH4.onEvent(whenSequencesAreInState("Suspended", new int[]{16}), Event.changeStateTo("Suspended (Partial)"));

        /**   Recovering states at H1/H2/H3/H4  **/

        // All Recovering at H1
        State stateRecoveringH1 = new State("Recovering").addToModes(statesH1);
        stateRecoveringH1.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
        stateRecoveringH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Target Available", new int[]{10}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Target Available", new int[]{16}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H4_AT_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H4));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Target Available", new int[]{18}),
                Event.runOp("FLASH_H1_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Suspended", new int[]{10}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3));
        stateRecoveringH1.onEvent(whenSequencesAreInState("Suspended", new int[]{16}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H4));

        // All Recovering at H1 (for Cascaded policies)
        State stateRecoverinH1_Cascaded = new State("Recovering").addToModes(statesH1_Cascaded_to_h1);
        stateRecoverinH1_Cascaded.setParticipatingSeqs(getConditionalSequencesH1Cascaded_TargetAvailable());
        stateRecoverinH1_Cascaded.setUserCommands(stateRecoveringH1.userCommands);
        stateRecoverinH1_Cascaded.setEvents(stateRecoveringH1.events);

        // All Recovering at H2
        State stateRecoveringH2 = new State("Recovering").addToModes(statesH2);
        stateRecoveringH2.setParticipatingSeqs(getDefaultSequencesH2_TargetAvailable());
        stateRecoveringH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH2.onEvent(whenSequencesAreInState("Target Available", new int[]{11}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP"));
        stateRecoveringH2.onEvent(whenSequencesAreInState("Target Available", new int[]{27}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H4_AT_H2_OP"));
        stateRecoveringH2.onEvent(whenSequencesAreInState("Target Available", new int[]{17}),
                Event.runOp("FLASH_H2_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH2.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended (Partial)"));

        // All Recovering at H2 (for Cascaded policies)
        State stateRecoverinH2_Cascaded = new State("Recovering").addToModes(statesH2_Cascaded_to_h2);
        stateRecoverinH2_Cascaded.setParticipatingSeqs(getConditionalSequencesH2Cascaded_TargetAvailable());
        stateRecoverinH2_Cascaded.setUserCommands(stateRecoveringH2.userCommands);
        stateRecoverinH2_Cascaded.setEvents(stateRecoveringH2.events);

        // All Recovering at H3
        State stateRecoveringH3 = new State("Recovering").addToModes(statesH3);
        stateRecoveringH3.setParticipatingSeqs(getSequencesH3_TargetAvailable());
        stateRecoveringH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH3.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH3.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH3.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH3.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));

        //All Recovering at H4
        State stateRecoveringH4 = new State("Recovering").addToModes(statesH4);
        stateRecoveringH4.setParticipatingSeqs(getSequencesH3_TargetAvailable());
        stateRecoveringH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH4.onEvent(whenSequencesAreInState("Target Available", new int[]{20}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH4.onEvent(whenSequencesAreInState("Target Available", new int[]{22}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH4.onEvent(whenSequencesAreInState("Suspended", new int[]{20}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
        stateRecoveringH4.onEvent(whenSequencesAreInState("Suspended", new int[]{22}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));

        //All Recovering at H3 (for Cascading GM policies)
        State stateRecoveringH3_casacdedToH3 = new State("Recovering").addToModes(statesH3_cascadedtoH3);
        stateRecoveringH3_casacdedToH3.setParticipatingSeqs(getSequencesH3_cascadedToH3_TargetAvailable());
        stateRecoveringH3_casacdedToH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH3_casacdedToH3.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH3_casacdedToH3.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));

        //All Recovering at H3 (for GM IR cascading policies)
        State stateRecoveringH3_casacdedIRToH3 = new State("Recovering").addToModes(statesH3_cascadedIRtoH3);
        stateRecoveringH3_casacdedIRToH3.setParticipatingSeqs(getSequencesH1_cascaded_IR_to_h3());
        stateRecoveringH3_casacdedIRToH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateRecoveringH3_casacdedIRToH3.onEvent(whenSequencesAreInState("Target Available", new int[]{3}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
        stateRecoveringH3_casacdedIRToH3.onEvent(whenSequencesAreInState("Target Available", new int[]{6}),
                Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));

        /**     Suspending States     **/
        //All H1 Suspending (fully Suspending from both H2/H3)
        State stateSuspendingH1 = new State("Suspending").addToMode(statesH1);
        stateSuspendingH1.setDescription("Waiting for H1-H2 and H1-H3 to become prepared or suspended");
        stateSuspendingH1.setTransitioningState(true);
        stateSuspendingH1.setParticipatingSeqs(getSequencesH1());
        stateSuspendingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1_OP", "INIT"));
        stateSuspendingH1.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOPGM_H1H3_OP", "INIT"));

        stateSuspendingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 3}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2, 3}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2})));
        // Partial Suspending, prepared situations
        stateSuspendingH1.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1.onEvent(whenSequencesAreInState(2, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1.onEvent(whenSequencesAreInState(2, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{17}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED));
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended", new int[]{2}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));

        /** H1 4site Suspending States **/
        State stateSuspendingH1_4sitecir = new State("Suspending").addToMode(statesH1_4sitecir);
        stateSuspendingH1_4sitecir.setDescription("Waiting for H1-H2 and H1-H4 to become prepared or suspended");
        stateSuspendingH1_4sitecir.setTransitioningState(true);
        stateSuspendingH1_4sitecir.setParticipatingSeqs(getSequencesH1_4siteCIR());
        stateSuspendingH1_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_4sitecir.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1_OP_4SITECIR", "INIT"));
        stateSuspendingH1_4sitecir.hasCommand(STOPH1H4_USERCMD, UserCommand.commandRuns("STOPGM_H1H4_OP", "INIT"));

        stateSuspendingH1_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP_4SITECIR", "INIT"));
        // Individual Suspend
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 20}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19, 20}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19})));

        // Partial Suspending, prepared situations
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{19}),
                Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState(19, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "INIT"));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState(19, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{17}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{20}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED));
        stateSuspendingH1_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{19}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED));

        //All H1 Suspending (suspending from both H2/H3) - Cascaded GM (waits for both legs to prepare)
        State stateSuspendingH1_suspendingh1h2h1h3 = new State("Suspending").addToMode(statesH1_suspending_h1h2h1h3);
        stateSuspendingH1_suspendingh1h2h1h3.setDescription("Waiting for both H1-H2 and H1-H3 to become prepared or suspended");
        stateSuspendingH1_suspendingh1h2h1h3.setTransitioningState(true);
        stateSuspendingH1_suspendingh1h2h1h3.setParticipatingSeqs(getSequencesH1());
        stateSuspendingH1_suspendingh1h2h1h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOPGM_H1H3_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Prepared", new int[]{1, 2}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState(1, "Prepared", 2, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H2_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2})));
        // Partial Suspending - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{17, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending - ENABLED
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2, 17, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                Event.runOp("FREEZE_RELEASE_H1H3_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState(2, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H3_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h3.onEvent(whenSequencesAreInState(2, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H1H3_SUSING_OP", "INIT"));

        // All H1 4Site Suspending (suspending from both H2/H4) - 4Site CIR (waits for both legs to prepare)
        State stateSuspendingH1_suspendingh1h2h1h4 = new State("Suspending").addToMode(statesH1_suspending_h1h2h1h4_4sitecir);
        stateSuspendingH1_suspendingh1h2h1h4.setDescription("Waiting for both H1-H2 and H1-H4 to become prepared or suspended");
        stateSuspendingH1_suspendingh1h2h1h4.setTransitioningState(true);
        stateSuspendingH1_suspendingh1h2h1h4.setParticipatingSeqs(getSequencesH1_4siteCIR());
        stateSuspendingH1_suspendingh1h2h1h4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.hasCommand(STOPH1H4_USERCMD, UserCommand.commandRuns("STOPGM_H1H4_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Prepared", new int[]{1, 19}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState(1, "Prepared", 19, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H2_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19})));
        // Partial Suspending - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{17, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending - ENABLED
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19, 17, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState("Prepared", new int[]{19}),
                Event.runOp("FREEZE_RELEASE_H1H4_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState(19, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H1H4_SUSING_OP", "INIT"));
        stateSuspendingH1_suspendingh1h2h1h4.onEvent(whenSequencesAreInState(19, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H1H4_SUSING_OP", "INIT"));

        //All H2 Suspending (fully Suspending from both H1/H3)
        State stateSuspendingH2 = new State("Suspending").addToMode(statesH2);
        stateSuspendingH2.setDescription("Waiting for H2-H1 and H2-H3 to become prepared or suspended");
        stateSuspendingH2.setTransitioningState(true);
        stateSuspendingH2.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H2_OP", "INIT"));
        stateSuspendingH2.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOPGM_H2H3_OP", "INIT"));

        stateSuspendingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 6}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5, 6}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5})));

        // Partial Suspending, prepared situations
        stateSuspendingH2.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2.onEvent(whenSequencesAreInState(5, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2.onEvent(whenSequencesAreInState(5, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{18}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J1_GM_LEG_SUSPENDED));
        stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended", new int[]{5}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));

        /** H2 4site Suspending States **/
        State stateSuspendingH2_4sitecir = new State("Suspending").addToMode(statesH2_4sitecir);
        stateSuspendingH2_4sitecir.setDescription("Waiting for H2-H1 and H2-H4 to become prepared or suspended");
        stateSuspendingH2_4sitecir.setTransitioningState(true);
        stateSuspendingH2_4sitecir.setParticipatingSeqs(getSequencesH2_4siteCIR());
        stateSuspendingH2_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_4sitecir.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H2_OP_4SITECIR", "INIT"));
        stateSuspendingH2_4sitecir.hasCommand(STOPH2H4_USERCMD, UserCommand.commandRuns("STOPGM_H2H4_OP", "INIT"));

        stateSuspendingH2_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP_4SITECIR", "INIT"));
        // Individual Suspend
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 22}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21, 22}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{21})));
        // Partial Suspending, prepared situations
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{21}),
                Event.runOp("FREEZE_RELEASE_H2H4_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{24}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState(21, "Prepared", 24, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H4_SUS_OP", "INIT"));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState(21, "Prepared", 24, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H2H4_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{18}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J1_GM_LEG_SUSPENDED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{22}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED));
        stateSuspendingH2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{21}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED));

        //All H2 Cascaded GM Suspending (suspending from both H3/H1) - Cascaded GM (waits for both legs to prepare)
        State stateSuspendingH2_suspendingh1h2h2h3 = new State("Suspending").addToMode(statesH2_suspending_h1h2h2h3);
        stateSuspendingH2_suspendingh1h2h2h3.setDescription("Waiting for both H2-H1 and H2-H3 to become prepared or suspended");
        stateSuspendingH2_suspendingh1h2h2h3.setTransitioningState(true);
        stateSuspendingH2_suspendingh1h2h2h3.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2_suspendingh1h2h2h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H2_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOPGM_H2H3_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{1, 5}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState(1, "Prepared", 5, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H1_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 6}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5, 6}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5})));
        // Partial Suspending - ENABLED
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 5, 17, 6}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                Event.runOp("FREEZE_RELEASE_H2H3_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState(5, "Prepared", 1, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H3_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh1h2h2h3.onEvent(whenSequencesAreInState(5, "Prepared", 1, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H2H3_SUSING_OP", "INIT"));

        //All H2 4site Suspending (suspending from both H4/H1) - waits for both legs to prepare
        State stateSuspendingH2_suspendingh2h1h2h4 = new State("Suspending").addToMode(statesH2_suspending_h1h2h2h4_4sitecir);
        stateSuspendingH2_suspendingh2h1h2h4.setDescription("Waiting for both H1-H2 and H1-H4 to become prepared or suspended");
        stateSuspendingH2_suspendingh2h1h2h4.setTransitioningState(true);
        stateSuspendingH2_suspendingh2h1h2h4.setParticipatingSeqs(getSequencesH2_4siteCIR());
        stateSuspendingH2_suspendingh2h1h2h4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H2_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.hasCommand(STOPH2H4_USERCMD, UserCommand.commandRuns("STOPGM_H2H4_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Prepared", new int[]{24, 21}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState(24, "Prepared", 21, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H1_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 22}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21, 22}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{21})));
        // Partial Suspending - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{18, 22}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H2J1_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending - ENABLED
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Suspended", new int[]{24, 21, 18, 22}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H2_4SITECIR").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState("Prepared", new int[]{21}),
                Event.runOp("FREEZE_RELEASE_H2H4_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState(21, "Prepared", 24, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H2H4_SUSING_OP", "INIT"));
        stateSuspendingH2_suspendingh2h1h2h4.onEvent(whenSequencesAreInState(21, "Prepared", 24, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H2H4_SUSING_OP", "INIT"));

        //All H3 Suspending
        State stateSuspendingH3 = new State("Suspending").addToMode(statesH3);
        stateSuspendingH3.setDescription("Waiting for H3-H4 and H3-H1 to become prepared or suspended");
        stateSuspendingH3.setTransitioningState(true);
        stateSuspendingH3.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_OP", "INIT"));
        stateSuspendingH3.hasCommand(STOPH3H1_USERCMD, UserCommand.commandRuns("STOPGM_H3H1_OP", "INIT"));

        stateSuspendingH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 14}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{10, 14}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 14}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})));

        /**   States where both H3J2/H3J1 are suspending  **/
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 8}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{11, 7}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 8}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}), UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 11, 7}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{8}), UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));

        // Partial Suspending, prepared situations
        stateSuspendingH3.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H1H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3.onEvent(whenSequencesAreInState(7, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "INIT"));
        stateSuspendingH3.onEvent(whenSequencesAreInState(7, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{10}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{7}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.IS_MT_GM_SUPPORTED, UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        stateSuspendingH3.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.IS_MT_GM_SUPPORTED, UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));

        /** H3 4site Suspending States  **/
        State stateSuspendingH3_4sitecir = new State("Suspending").addToMode(statesH3_4sitecir);
        stateSuspendingH3_4sitecir.setDescription("Waiting for H2-H1 and H2-H4 to become prepared or suspended");
        stateSuspendingH3_4sitecir.setTransitioningState(true);
        stateSuspendingH3_4sitecir.setParticipatingSeqs(getSequencesH3_4siteCIR());
        stateSuspendingH3_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_4sitecir.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_OP_4SITECIR", "INIT"));
        stateSuspendingH3_4sitecir.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns("STOPGM_H3H2_OP", "INIT"));

        stateSuspendingH3_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP_4SITECIR", "INIT"));
        // Individual Suspend
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 14}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 11}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 14, 11}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{8})));

        // Partial Suspending, prepared situations
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H3H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState(8, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState(8, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{23}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J4_GM_LEG_SUSPENDED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        stateSuspendingH3_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));

        //H3 Suspending both H3H4/H3H1 Suspending
        State stateSuspendingH3_suspendingh1h3h3h4 = new State("Suspending").addToMode(statesH3_suspending_h1h3h3h4);
        stateSuspendingH3_suspendingh1h3h3h4.setDescription("Waiting for both H3-H4 and H3-H1 to become prepared or suspended");
        stateSuspendingH3_suspendingh1h3h3h4.setTransitioningState(true);
        stateSuspendingH3_suspendingh1h3h3h4.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3_suspendingh1h3h3h4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.hasCommand(STOPH3H1_USERCMD, UserCommand.commandRuns("STOPGM_H3H1_OP", "INIT"));

        stateSuspendingH3_suspendingh1h3h3h4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{7, 14}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState(7, "Suspended", 14, "Prepared"),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 14}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{10, 14}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 14}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})));

        // Partial Suspending, prepared situations
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState(7, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h3h4.onEvent(whenSequencesAreInState(7, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));

        // H3 Suspending both H3H1/H3H2 Suspending (Cascading GM)
        State stateSuspendingH3_suspendingh1h3h2h3 = new State("Suspending").addToMode(statesH3_suspending_h1h3h2h3);
        stateSuspendingH3_suspendingh1h3h2h3.setDescription(("Waiting for both H3-H1 and H3-H2 to become prepared or suspended"));
        stateSuspendingH3_suspendingh1h3h2h3.setTransitioningState(true);
        stateSuspendingH3_suspendingh1h3h2h3.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3_suspendingh1h3h2h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_MTGM_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{7, 8}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState(7, "Suspended", 8, "Prepared"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));
        // Individual Suspend H3J1/H3J2
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 8}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 8, 11, 10}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));

        // Partial Suspending, prepared situations
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState(7, "Prepared", 8, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh1h3h2h3.onEvent(whenSequencesAreInState(7, "Prepared", 8, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H1_SUSING_OP", "INIT"));

        // H3 4site Suspending both H3H4/H3H2 Suspending (4Site CIR)
        State stateSuspendingH3_suspendingh3h4h3h2 = new State("Suspending").addToMode(statesH3_suspending_h3h4h2h3_4sitecir);
        stateSuspendingH3_suspendingh3h4h3h2.setDescription(("Waiting for both H3-H4 and H3-H2 to become prepared or suspended"));
        stateSuspendingH3_suspendingh3h4h3h2.setTransitioningState(true);
        stateSuspendingH3_suspendingh3h4h3h2.setParticipatingSeqs(getSequencesH3_4siteCIR());
        stateSuspendingH3_suspendingh3h4h3h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns("STOPGM_H3H2_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Prepared", new int[]{14, 8}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState(14, "Prepared", 8, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H4_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
        // Individual Suspend H3J4/H3J2
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 8}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H3J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 11}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        // Individual Suspend H3J4/H3J2 + NOT_SHADOWING_SEQ8
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 8, 11}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{8})));
        // individual suspend H3J4+H3J2_DISABLED
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{23, 11}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H3_4SITECIR").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H3J4_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // individual suspend H1J3+H1J2_ENABLED
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 2, 17, 3}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState(8, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));
        stateSuspendingH3_suspendingh3h4h3h2.onEvent(whenSequencesAreInState(8, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H3H2_SUSING_OP", "INIT"));

        //All H4 Suspending
        State stateSuspendingH4 = new State("Suspending").addToMode(statesH4);
        stateSuspendingH4.setDescription("Waiting for H4-H3 and H4-H1to become prepared or suspended");
        stateSuspendingH4.setTransitioningState(true);
        stateSuspendingH4.setParticipatingSeqs(getSequencesH4());
        stateSuspendingH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H4_OP", "INIT"));
        stateSuspendingH4.hasCommand(STOPH4H1_USERCMD, UserCommand.commandRuns("STOPGM_H4H1_OP", "INIT"));

        stateSuspendingH4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 15}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 16}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 15, 16}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15})));

        // Partial Suspending, prepared situations
        stateSuspendingH4.onEvent(whenSequencesAreInState("Prepared", new int[]{15}),
                Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "INIT"));
        stateSuspendingH4.onEvent(whenSequencesAreInState(15, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "INIT"));
        stateSuspendingH4.onEvent(whenSequencesAreInState(15, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{16}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J1_GM_LEG_SUSPENDED));
        stateSuspendingH4.onEvent(whenSequencesAreInState("Suspended", new int[]{15}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J1_GCONLYMODE_IS_ENABLED));

        /** H4 4site Suspending States  **/
        State stateSuspendingH4_4sitecir = new State("Suspending").addToMode(statesH4_4sitecir);
        stateSuspendingH4_4sitecir.setDescription("Waiting for H4-H3 and H4-H2 to become prepared or suspended");
        stateSuspendingH4_4sitecir.setTransitioningState(true);
        stateSuspendingH4_4sitecir.setParticipatingSeqs(getSequencesH4_4siteCIR());
        stateSuspendingH4_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_4sitecir.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H4_OP_4SITECIR", "INIT"));
        stateSuspendingH4_4sitecir.hasCommand(STOPH4H2_USERCMD, UserCommand.commandRuns("STOPGM_H4H2_OP", "INIT"));

        stateSuspendingH4_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP_4SITECIR", "INIT"));
        // Individual Suspend
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 25}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 27}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 25, 27}),
                Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{25})));

        // Partial Suspending, prepared situations
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{25}),
                Event.runOp("FREEZE_RELEASE_H4H2_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H2H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{26}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUS_OP", "INIT").inCase(UserCommand.CmdConditional.H3H4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState(25, "Prepared", 26, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H2_SUS_OP", "INIT"));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState(25, "Prepared", 26, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H4H2_SUS_OP", "INIT"));
        // Partial Suspending
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{28}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{27}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        stateSuspendingH4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{25}),
                Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED));

        //H4 Suspending both H4H1/H4H3 Suspending
        State stateSuspendingH4_suspendingh1h4h3h4 = new State("Suspending").addToMode(statesH4_suspending_h1h4h3h4);
        stateSuspendingH4_suspendingh1h4h3h4.setDescription("Waiting for both H4-H3 and H4-H1to become prepared or suspended");
        stateSuspendingH4_suspendingh1h4h3h4.setTransitioningState(true);
        stateSuspendingH4_suspendingh1h4h3h4.setParticipatingSeqs(getSequencesH4());
        stateSuspendingH4_suspendingh1h4h3h4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H4_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.hasCommand(STOPH4H1_USERCMD, UserCommand.commandRuns("STOPGM_H4H1_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{14, 15}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState(14, "Prepared", 15, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent("hyperswap event",
                Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 15}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 16}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Suspended", new int[]{14, 15, 16}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15})));
        // Partial Suspending, prepared situations
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState("Prepared", new int[]{15}),
                Event.runOp("FREEZE_RELEASE_H4H1_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState(15, "Prepared", 14, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H1_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh1h4h3h4.onEvent(whenSequencesAreInState(15, "Prepared", 14, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H4H1_SUSING_OP", "INIT"));

        //H4 Suspending both H4H3/H4H2 Suspending (4Site CIR)
        State stateSuspendingH4_suspendingh4h3h4h2 = new State("Suspending").addToMode(statesH4_suspending_h3h4h2h4_4sitecir);
        stateSuspendingH4_suspendingh4h3h4h2.setDescription("Waiting for both H3-H4 and H3-H2 to become prepared or suspended");
        stateSuspendingH4_suspendingh4h3h4h2.setTransitioningState(true);
        stateSuspendingH4_suspendingh4h3h4h2.setParticipatingSeqs(getSequencesH4_4siteCIR());
        stateSuspendingH4_suspendingh4h3h4h2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H4_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.hasCommand(STOPH4H2_USERCMD, UserCommand.commandRuns("STOPGM_H4H2_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Prepared", new int[]{26, 25}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState(26, "Prepared", 25, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H3_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
        // Individual Suspend
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 25}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H4J3_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 27}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        // Individual Suspend - Optimization when some sequences are cleared Ungracefully
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{26, 25, 27}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{25})));
        // individual suspend H4J2+H4J3_DISABLED
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{28, 27}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H4_4SITECIR").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED, UserCommand.CmdConditional.H4J3_GM_LEG_SUSPENDED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));

        // individual suspend H1J4+H1J2_ENABLED
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Suspended", new int[]{1, 19, 17, 20}),
                Event.runOp("GO_TO_STATE_SUSPENDED_H1_4SITECIR").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED, UserCommand.CmdConditional.IS_MT_GM_SUPPORTED));
        // Partial Suspending, prepared situations
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState("Prepared", new int[]{25}),
                Event.runOp("FREEZE_RELEASE_H4H2_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState(25, "Prepared", 26, "Suspended"),
                Event.runOp("FREEZE_RELEASE_H4H2_SUSING_OP", "INIT"));
        stateSuspendingH4_suspendingh4h3h4h2.onEvent(whenSequencesAreInState(25, "Prepared", 26, "Target Available"),
                Event.runOp("FREEZE_RELEASE_H4H2_SUSING_OP", "INIT"));

        /** All Hx_hy Only states - Suspending state **/
        //Suspending from H1-H2 for H1 for HX_ONLY policies
        State stateSuspendingH1_H1H2_only = new State("Suspending").addToMode(statesH1_H1H2_ONLY);
        stateSuspendingH1_H1H2_only.setTransitioningState(true);
        stateSuspendingH1_H1H2_only.setParticipatingSeqs(geth1h2OnlySequences());
        stateSuspendingH1_H1H2_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H1H2_only.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_SUS_OP", "INIT"));
        stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "INIT"));
        stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Suspended", new int[]{17}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J2_GM_LEG_SUSPENDED));
        stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Defined", new int[]{1}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP", "INIT"));

        //Suspending from H1-H3 for H1 for HX_ONLY policies
        State stateSuspendingH1_H1H3_only = new State("Suspending").addToMode(statesH1_H1H3_ONLY);
        stateSuspendingH1_H1H3_only.setTransitioningState(true);
        stateSuspendingH1_H1H3_only.setParticipatingSeqs(geth1h3OnlySequences());
        stateSuspendingH1_H1H3_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H1H3_only.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOP_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{2}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Defined", new int[]{2}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H1-H4 for H1 for 4site Cascaded IR HX_ONLY policies
        State stateSuspendingH1_H1H4_only = new State("Suspending").addToMode(statesH1_H1H4_ONLY_4sitecir);
        stateSuspendingH1_H1H4_only.setTransitioningState(true);
        stateSuspendingH1_H1H4_only.setParticipatingSeqs(geth1h4OnlySequences());
        stateSuspendingH1_H1H4_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H1H4_only.hasCommand(STOPH1H4_USERCMD, UserCommand.commandRuns("STOP_H1H4_SUS_OP", "INIT"));
        stateSuspendingH1_H1H4_only.onEvent(whenSequencesAreInState("Prepared", new int[]{19}),
                Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "INIT"));
        stateSuspendingH1_H1H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{20}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H1J4_GM_LEG_SUSPENDED));
        stateSuspendingH1_H1H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{19}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH1_H1H4_only.onEvent(whenSequencesAreInState("Defined", new int[]{19}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H4_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H1-H3 for H1 for Cascaded GM IR to H3 policies
        State stateSuspendingH1_H1H3_cascadedIR_to_H3 = new State("Suspending").addToMode(statesH1_cascadedIRtoH3);
        stateSuspendingH1_H1H3_cascadedIR_to_H3.setTransitioningState(true);
        stateSuspendingH1_H1H3_cascadedIR_to_H3.setParticipatingSeqs(geth1h3OnlySequences());
        stateSuspendingH1_H1H3_cascadedIR_to_H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOP_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "INIT"));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Defined", new int[]{2}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H1H3_cascadedIR_to_H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H2-H3 for H2 for Cascaded GM IR policies
        State stateSuspendingH2_H2H3_cascadedIR_to_H3 = new State("Suspending").addToMode(statesH2_cascadedIRtoH3);
        stateSuspendingH2_H2H3_cascadedIR_to_H3.setTransitioningState(true);
        stateSuspendingH2_H2H3_cascadedIR_to_H3.setParticipatingSeqs(geth2h3OnlySequences());
        stateSuspendingH2_H2H3_cascadedIR_to_H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOP_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.onEvent(whenSequencesAreInState("Defined", new int[]{5}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H3_cascadedIR_to_H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H2-H3 for H1 for CASCADED (GM) policies
        State stateSuspendingH1_H2H3_cascaded_to_H3 = new State("Suspending").addToMode(statesH1_cascadedToH3);
        stateSuspendingH1_H2H3_cascaded_to_H3.setTransitioningState(true);
        stateSuspendingH1_H2H3_cascaded_to_H3.setParticipatingSeqs(getSequencesH1_cascaded_to_h3());
        stateSuspendingH1_H2H3_cascaded_to_H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH1_H2H3_cascaded_to_H3.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOP_H2H3_SUS_OP", "INIT"));
        stateSuspendingH1_H2H3_cascaded_to_H3.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("SuspendedH2H3").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        stateSuspendingH1_H2H3_cascaded_to_H3.onEvent(whenSequencesAreInState("Defined", new int[]{5}),
                Event.changeStateTo("Defined"));
        stateSuspendingH1_H2H3_cascaded_to_H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H1-H3 for H2 for CASCADED (GM) policies
        State stateSuspendingH2_H1H3_cascaded_to_H3 = new State("Suspending").addToMode(statesH2_cascadedToH3);
        stateSuspendingH2_H1H3_cascaded_to_H3.setTransitioningState(true);
        stateSuspendingH2_H1H3_cascaded_to_H3.setParticipatingSeqs(getSequencesH2_cascaded_to_h3());
        stateSuspendingH2_H1H3_cascaded_to_H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H1H3_cascaded_to_H3.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns("STOP_H1H3_SUS_OP", "INIT"));
        stateSuspendingH2_H1H3_cascaded_to_H3.onEvent(whenSequencesAreInState("Suspended", new int[]{3}),
                Event.changeStateTo("SuspendedH1H3").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED));
        stateSuspendingH2_H1H3_cascaded_to_H3.onEvent(whenSequencesAreInState("Defined", new int[]{2}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H1H3_cascaded_to_H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H2-H1 for H2 for HX_ONLY policies
        State stateSuspendingH2_H2H1_only = new State("Suspending").addToMode(statesH2_H2H1_ONLY);
        stateSuspendingH2_H2H1_only.setTransitioningState(true);
        stateSuspendingH2_H2H1_only.setParticipatingSeqs(geth1h2OnlySequences());
        stateSuspendingH2_H2H1_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H2H1_only.hasCommand(STOPH2H1_USERCMD, UserCommand.commandRuns("STOP_H2H1_SUS_OP", "INIT"));
        stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP", "INIT"));
        stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{18}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J1_GM_LEG_SUSPENDED));
        stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Defined", new int[]{1}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP", "INIT"));

        //Suspending from H2-H3 for H2 for HX_ONLY policies
        State stateSuspendingH2_H2H3_only = new State("Suspending").addToMode(statesH2_H2H3_ONLY);
        stateSuspendingH2_H2H3_only.setTransitioningState(true);
        stateSuspendingH2_H2H3_only.setParticipatingSeqs(geth2h3OnlySequences());
        stateSuspendingH2_H2H3_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H2H3_only.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns("STOP_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "INIT"));
        stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{6}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
        stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{5}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Defined", new int[]{5}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H2-H4 for H2 for 4site Cascaded IR HX_ONLY policies
        State stateSuspendingH2_H2H4_only = new State("Suspending").addToMode(statesH2_H2H4_ONLY_4sitecir);
        stateSuspendingH2_H2H4_only.setTransitioningState(true);
        stateSuspendingH2_H2H4_only.setParticipatingSeqs(geth2h4OnlySequences());
        stateSuspendingH2_H2H4_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH2_H2H4_only.hasCommand(STOPH2H4_USERCMD, UserCommand.commandRuns("STOP_H2H4_SUS_OP", "INIT"));
        stateSuspendingH2_H2H4_only.onEvent(whenSequencesAreInState("Prepared", new int[]{21}),
                Event.runOp("FREEZE_RELEASE_H2H4_SUS_OP", "INIT"));
        stateSuspendingH2_H2H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{22}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H2J4_GM_LEG_SUSPENDED));
        stateSuspendingH2_H2H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{21}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J4_GCONLYMODE_IS_ENABLED));
        stateSuspendingH2_H2H4_only.onEvent(whenSequencesAreInState("Defined", new int[]{21}),
                Event.changeStateTo("Defined"));
        stateSuspendingH2_H2H4_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H3-H4 for H3 for HX_ONLY
        State stateSuspendingH3_H3H4_only = new State("Suspending").addToMode(statesH3_H3H4_ONLY);
        stateSuspendingH3_H3H4_only.setTransitioningState(true);
        stateSuspendingH3_H3H4_only.setParticipatingSeqs(geth3h4OnlySequences());
        stateSuspendingH3_H3H4_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_H3H4_only.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_SUS_OP", "INIT"));

        stateSuspendingH3_H3H4_only.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H3H4_SUS_OP", "INIT"));
        stateSuspendingH3_H3H4_only.onEvent(whenSequencesAreInState("Suspended", new int[]{14}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_H3H4_only.onEvent(whenSequencesAreInState("Defined", new int[]{14}),
                Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H4_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H4_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_ONLY_OP", "INIT"));

        //Suspending from H3-H1 for H3 for HX_ONLY
        State stateSuspendingH3_H3H1_only = new State("Suspending").addToMode(statesH3_H3H1_ONLY);
        stateSuspendingH3_H3H1_only.setTransitioningState(true);
        stateSuspendingH3_H3H1_only.setParticipatingSeqs(geth3h1OnlySequences());
        stateSuspendingH3_H3H1_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_H3H1_only.hasCommand(STOPH3H1_USERCMD, UserCommand.commandRuns("STOP_H3H1_SUS_OP", "INIT"));
        stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "INIT"));
        stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{10}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J1_GM_LEG_SUSPENDED));
        stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{7}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Defined", new int[]{7}),
                Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H3-H2 for H3 for HX_ONLY policies
        State stateSuspendingH3_H3H2_only = new State("Suspending").addToMode(statesH3_H3H2_ONLY);
        stateSuspendingH3_H3H2_only.setTransitioningState(true);
        stateSuspendingH3_H3H2_only.setParticipatingSeqs(geth3h2OnlySequences());
        stateSuspendingH3_H3H2_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_H3H2_only.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns("STOP_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Defined", new int[]{8}),
                Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H3-H2 for H3 for 4site CIR HX_ONLY policies
        State stateSuspendingH3_H3H2_only_4sitecir = new State("Suspending").addToMode(statesH3_H3H2_ONLY_4sitecir);
        stateSuspendingH3_H3H2_only_4sitecir.setTransitioningState(true);
        stateSuspendingH3_H3H2_only_4sitecir.setParticipatingSeqs(geth3h2Only4SiteCIRSequences());
        stateSuspendingH3_H3H2_only_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_H3H2_only_4sitecir.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns("STOP_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "INIT"));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H3J2_GM_LEG_SUSPENDED));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H3J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent(whenSequencesAreInState("Defined", new int[]{8}),
                Event.changeStateTo("Defined"));
        stateSuspendingH3_H3H2_only_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H4-H3 for H4 for HX_ONLY
        State stateSuspendingH4_H4H3_only = new State("Suspending").addToMode(statesH4_H4H3_ONLY);
        stateSuspendingH4_H4H3_only.setTransitioningState(true);
        stateSuspendingH4_H4H3_only.setParticipatingSeqs(geth3h4OnlySequences());
        stateSuspendingH4_H4H3_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_H4H3_only.hasCommand(STOPH4H3_USERCMD, UserCommand.commandRuns("STOP_H4H3_SUS_OP", "INIT"));
        stateSuspendingH4_H4H3_only.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                Event.runOp("FREEZE_RELEASE_H4H3_SUS_OP", "INIT"));
        stateSuspendingH4_H4H3_only.onEvent(whenSequencesAreInState("Suspended", new int[]{14}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH4_H4H3_only.onEvent(whenSequencesAreInState("Defined", new int[]{14}),
                Event.changeStateTo("Defined"));
        stateSuspendingH4_H4H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingH4_H4H3_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_ONLY_OP", "INIT"));

        //Suspending from H4-H1 for H4 for HX_ONLY
        State stateSuspendingH4_H4H1_only = new State("Suspending").addToMode(statesH4_H4H1_ONLY);
        stateSuspendingH4_H4H1_only.setTransitioningState(true);
        stateSuspendingH4_H4H1_only.setParticipatingSeqs(geth4h1OnlySequences());
        stateSuspendingH4_H4H1_only.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_H4H1_only.hasCommand(STOPH4H1_USERCMD, UserCommand.commandRuns("STOP_H4H1_SUS_OP", "INIT"));
        stateSuspendingH4_H4H1_only.onEvent(whenSequencesAreInState("Prepared", new int[]{15}),
                Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "INIT"));
        stateSuspendingH4_H4H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{16}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J1_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J1_GM_LEG_SUSPENDED));
        stateSuspendingH4_H4H1_only.onEvent(whenSequencesAreInState("Suspended", new int[]{15}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J1_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_H4H1_only.onEvent(whenSequencesAreInState("Defined", new int[]{15}),
                Event.changeStateTo("Defined"));
        stateSuspendingH4_H4H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        // Suspending from H4-H2 for H4 for 4site CIR HX_ONLY policy
        State stateSuspendingH4_H4H2_only_4sitecir = new State("Suspending").addToMode(statesH4_H4H2_ONLY_4sitecir);
        stateSuspendingH4_H4H2_only_4sitecir.setTransitioningState(true);
        stateSuspendingH4_H4H2_only_4sitecir.setParticipatingSeqs(geth4h2Only4sitecirSequences());
        stateSuspendingH4_H4H2_only_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH4_H4H2_only_4sitecir.hasCommand(STOPH4H2_USERCMD, UserCommand.commandRuns("STOP_H4H2_SUS_OP", "INIT"));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{25}),
                Event.runOp("FREEZE_RELEASE_H4H2_SUS_OP", "INIT"));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{27}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_DISABLED, UserCommand.CmdConditional.H4J2_GM_LEG_SUSPENDED));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{25}),
                Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H4J2_GCONLYMODE_IS_ENABLED));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent(whenSequencesAreInState("Defined", new int[]{25}),
                Event.changeStateTo("Defined"));
        stateSuspendingH4_H4H2_only_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H3-H1 for H3 for CASCADED policies
        State stateSuspendingH3_Cascaded_to_H1 = new State("Suspending").addToMode(statesH3_cascadedToH1);
        stateSuspendingH3_Cascaded_to_H1.setTransitioningState(true);
        stateSuspendingH3_Cascaded_to_H1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
        stateSuspendingH3_Cascaded_to_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_CASCADED_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                Event.runOp("FREEZE_RELEASE_H3_CASCADED_TO_H1_SUS_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Suspended", new int[]{7}),
                Event.runOp("STOP_H3_CASCADED_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.onEvent("H1-H2_OOS_DRAIN_COMPLETE",
                Event.runOp("GO_CONSISTENT_H3_CASCADED_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_Cascaded_to_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H3-H2 for H3 for CASCADED policies
        State stateSuspendingH3_Cascaded_to_H2 = new State("Suspending").addToMode(statesH3_cascadedToH2);
        stateSuspendingH3_Cascaded_to_H2.setTransitioningState(true);
        stateSuspendingH3_Cascaded_to_H2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
        stateSuspendingH3_Cascaded_to_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_CASCADED_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                Event.runOp("FREEZE_RELEASE_H3_CASCADED_TO_H2_SUS_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                Event.runOp("STOP_H3_CASCADED_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.onEvent("H1-H2_OOS_DRAIN_COMPLETE",
                Event.runOp("GO_CONSISTENT_H3_CASCADED_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 11, 1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_Cascaded_to_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        /** H3 Cascaded GM Suspending Pausing States  **/
        //Suspending from H3-H1 for H3 for CASCADED Paused policies
        State stateSuspendingH3_Cascaded_to_H1_pausing = new State("Suspending").addToMode(statesH3_cascadedToH1_pausing);
        stateSuspendingH3_Cascaded_to_H1_pausing.setTransitioningState(true);
        stateSuspendingH3_Cascaded_to_H1_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
        stateSuspendingH3_Cascaded_to_H1_pausing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_Cascaded_to_H1_pausing.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_CASCADED_GM_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Suspended", new int[]{10}),
                Event.runOp("WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1_pausing.onEvent("H1-H2_OOS_DRAIN_COMPLETE",
                Event.runOp("STOP_H3_CASCADED_GM_TO_H1_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Suspended", new int[]{7, 10, 1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_Cascaded_to_H1_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        //Suspending from H3-H2 for H3 for Cascaded GM paused Policies
        State stateSuspendingH3_Cascaded_to_H2_pausing = new State("Suspending").addToMode(statesH3_cascadedToH2_pausing);
        stateSuspendingH3_Cascaded_to_H2_pausing.setTransitioningState(true);
        stateSuspendingH3_Cascaded_to_H2_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
        stateSuspendingH3_Cascaded_to_H2_pausing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        stateSuspendingH3_Cascaded_to_H2_pausing.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H3_CASCADED_GM_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                Event.runOp("WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2_pausing.onEvent("H1-H2_OOS_DRAIN_COMPLETE",
                Event.runOp("STOP_H3_CASCADED_GM_TO_H2_OP", "INIT"));
        stateSuspendingH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Suspended", new int[]{8, 11, 1}),
                Event.changeStateTo("Suspended"));
        stateSuspendingH3_Cascaded_to_H2_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));

        /**    Suspending states waiting for a single leg    **/

        /*
         * H1-H2 Suspending State for H1
         */
        State stateSuspendingH1_waitForH1H2 = new State("Suspending").addToMode(statesH1_waitForH1H2);
        stateSuspendingH1_waitForH1H2.setTransitioningState(true);
        stateSuspendingH1_waitForH1H2.setParticipatingSeqs(getSequencesH1());
        stateSuspendingH1_waitForH1H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH1H2_USERCMD command for both Shadowing and NOT_SHADOWING H1-H3
        stateSuspendingH1_waitForH1H2.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2})),
                UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "Optional Clear Mode Step")
        ));
        // H1-H2 prepared -> freeze/release
        stateSuspendingH1_waitForH1H2.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                new Event(whenSequencesAreInState("Prepared", new int[]{1}),
                        Event.runOp("FREEZE_RELEASE_H1H2_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{2})),
                        Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2}))
                )
        );
        // H1-H2 suspended -> Suspended (Partial) while H1-H3 is shadowing, otherwise Suspended
        stateSuspendingH1_waitForH1H2.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                new Event(whenSequencesAreInState("Suspended", new int[]{1}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H1").inCase(allSeqsInMode("_SHADOWING", new int[]{2})),
                        Event.changeStateAndProdRoleTo("Suspended", "H1").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{2}))
                )
        );
        stateSuspendingH1_waitForH1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH1_waitForH1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));

        /*
         * H1-H2 Suspending State for H1 - For 4SITE_CIR policies
         */
        State stateSuspendingH1_waitForH1H2_4sitecir = new State("Suspending").addToMode(statesH1_waitForH1H2_4sitecir);
        stateSuspendingH1_waitForH1H2_4sitecir.setTransitioningState(true);
        stateSuspendingH1_waitForH1H2_4sitecir.setParticipatingSeqs(getSequencesH1_4siteCIR());
        stateSuspendingH1_waitForH1H2_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH1H2_USERCMD command for both Shadowing and NOT_SHADOWING H1-H4
        stateSuspendingH1_waitForH1H2_4sitecir.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19})),
                UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "Optional Clear Mode Step")
        ));
        // H1-H2 prepared -> freeze/release
        stateSuspendingH1_waitForH1H2_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                new Event(whenSequencesAreInState("Prepared", new int[]{1}),
                        Event.runOp("FREEZE_RELEASE_H1H2_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{19})),
                        Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19}))
                )
        );
        // H1-H2 suspended -> Suspended (Partial) while H1-H4 is shadowing, otherwise Suspended
        stateSuspendingH1_waitForH1H2_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                new Event(whenSequencesAreInState("Suspended", new int[]{1}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H1*[4Site Cascaded IR]").inCase(allSeqsInMode("_SHADOWING", new int[]{19})),
                        Event.changeStateAndProdRoleTo("Suspended", "H1*[4Site Cascaded IR]").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{19}))
                )
        );
        stateSuspendingH1_waitForH1H2_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH1_waitForH1H2_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP_4SITECIR", "INIT"));

        /*
         *  H1-H3 Suspending state for H1
         */
        State stateSuspendingH1_waitForH1H3 = new State("Suspending").addToMode(statesH1_waitForH1H3);
        stateSuspendingH1_waitForH1H3.setTransitioningState(true);
        stateSuspendingH1_waitForH1H3.setParticipatingSeqs(getSequencesH1());
        stateSuspendingH1_waitForH1H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH1H3_USERCMD command for both Shadowing and NOT_SHADOWING H1-H2
        stateSuspendingH1_waitForH1H3.hasCommand(STOPH1H3_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH1H3_USERCMD, "STOP_H1H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1})),
                UserCommand.run(STOPH1H3_USERCMD, "STOP_H1H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1}))
        ));
        // H1-H3 prepared -> freeze/release
        stateSuspendingH1_waitForH1H3.onEvent(whenSequencesAreInState("Prepared", new int[]{2}),
                new Event(whenSequencesAreInState("Prepared", new int[]{2}),
                        Event.runOp("FREEZE_RELEASE_H1H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        // H1-H3 suspended -> Suspended (Partial) while H1-H2 is shadowing, otherwise Suspended
        stateSuspendingH1_waitForH1H3.onEvent(whenSequencesAreInState("Suspended", new int[]{2}),
                new Event(whenSequencesAreInState("Suspended", new int[]{2}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H1").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.changeStateAndProdRoleTo("Suspended", "H1").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        stateSuspendingH1_waitForH1H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH1_waitForH1H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{1})));

        /*
         * H1-H4 Suspending State for H1 - For 4SITE_CIR policies
         */
        State stateSuspendingH1_waitForH1H4_4sitecir = new State("Suspending").addToMode(statesH1_waitForH1H4_4sitecir);
        stateSuspendingH1_waitForH1H4_4sitecir.setTransitioningState(true);
        stateSuspendingH1_waitForH1H4_4sitecir.setParticipatingSeqs(getSequencesH1_4siteCIR());
        stateSuspendingH1_waitForH1H4_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH1H4_USERCMD command for both Shadowing and NOT_SHADOWING H1-H2
        stateSuspendingH1_waitForH1H4_4sitecir.hasCommand(STOPH1H4_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH1H4_USERCMD, "STOP_H1H4_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1})),
                UserCommand.run(STOPH1H4_USERCMD, "STOP_H1H4_OP_4SITECIR", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1}))
        ));
        // H1-H4 prepared -> freeze/release
        stateSuspendingH1_waitForH1H4_4sitecir.onEvent(whenSequencesAreInState("Prepared", new int[]{19}),
                new Event(whenSequencesAreInState("Prepared", new int[]{19}),
                        Event.runOp("FREEZE_RELEASE_H1H4_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.runOp("FREEZE_RELEASE_H1H4_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        // H1-H4 suspended -> Suspended (Partial) while H1-H2 is shadowing, otherwise Suspended
        stateSuspendingH1_waitForH1H4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{19}),
                new Event(whenSequencesAreInState("Suspended", new int[]{19}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H1*[4Site Cascaded IR]").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.changeStateAndProdRoleTo("Suspended", "H1*[4Site Cascaded IR]").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        stateSuspendingH1_waitForH1H4_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH1_waitForH1H4_4sitecir.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{1})));

        // Suspending from H2-H1 for H2
        State stateSuspendingH2_waitForH2H1 = new State("Suspending").addToMode(statesH2_waitForH1H2);
        stateSuspendingH2_waitForH2H1.setTransitioningState(true);
        stateSuspendingH2_waitForH2H1.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2_waitForH2H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH2H1_USERCMD command for both Shadowing and NOT_SHADOWING H2-H3
        stateSuspendingH2_waitForH2H1.hasCommand(STOPH2H1_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH2H1_USERCMD, "STOP_H2H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5})),
                UserCommand.run(STOPH2H1_USERCMD, "STOP_H2H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{5}))
        ));
        // H2-H1 prepared -> freeze/release
        stateSuspendingH2_waitForH2H1.onEvent(whenSequencesAreInState("Prepared", new int[]{1}),
                new Event(whenSequencesAreInState("Prepared", new int[]{1}),
                        Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5})),
                        Event.runOp("FREEZE_RELEASE_H2H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{5}))
                )
        );
        // H2-H1 suspended -> Suspended (Partial) while H2-H3 is shadowing, otherwise Suspended
        stateSuspendingH2_waitForH2H1.onEvent(whenSequencesAreInState("Suspended", new int[]{1}),
                new Event(whenSequencesAreInState("Suspended", new int[]{1}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H2").inCase(allSeqsInMode("_SHADOWING", new int[]{5})),
                        Event.changeStateAndProdRoleTo("Suspended", "H2").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{5}))
                )
        );
        stateSuspendingH2_waitForH2H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        stateSuspendingH2_waitForH2H1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));

        // Suspending from H2-H3 for H2
        State stateSuspendingH2_waitForH2H3 = new State("Suspending").addToMode(statesH2_waitForH2H3);
        stateSuspendingH2_waitForH2H3.setTransitioningState(true);
        stateSuspendingH2_waitForH2H3.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2_waitForH2H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH2H3_USERCMD command for both Shadowing and NOT_SHADOWING H1-H2
        stateSuspendingH2_waitForH2H3.hasCommand(STOPH2H3_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH2H3_USERCMD, "STOP_H2H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1})),
                UserCommand.run(STOPH2H3_USERCMD, "STOP_H2H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1}))
        ));
        // H2-H3 prepared -> freeze/release
        stateSuspendingH2_waitForH2H3.onEvent(whenSequencesAreInState("Prepared", new int[]{5}),
                new Event(whenSequencesAreInState("Prepared", new int[]{5}),
                        Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1})),
                        Event.runOp("FREEZE_RELEASE_H2H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{1}))
                )
        );
        // H2-H3 suspended -> Suspended (Partial) while H1-H2 is shadowing, otherwise Suspended
        stateSuspendingH2_waitForH2H3.onEvent(whenSequencesAreInState("Suspended", new int[]{5}),
                new Event(whenSequencesAreInState("Suspended", new int[]{5}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H2").inCase(allSeqsInMode("_SHADOWING", new int[]{1})),
                        Event.changeStateAndProdRoleTo("Suspended", "H2").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{1}))
                )
        );
        stateSuspendingH2_waitForH2H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        // Unexpected suspend -> freeze H2-H1
        stateSuspendingH2_waitForH2H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{1})));

        // Suspending from H3-H1 for H3
        State stateSuspendingH3_waitForH3H1 = new State("Suspending").addToMode(statesH3_waitForH3H1);
        stateSuspendingH3_waitForH3H1.setTransitioningState(true);
        stateSuspendingH3_waitForH3H1.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3_waitForH3H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH3H1_USERCMD command for both Shadowing and NOT_SHADOWING H3-H4
        stateSuspendingH3_waitForH3H1.hasCommand(STOPH3H1_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH3H1_USERCMD, "STOP_H3H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14})),
                UserCommand.run(STOPH3H1_USERCMD, "STOP_H3H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{14}))
        ));
        // H3-H1 prepared -> freeze/release
        stateSuspendingH3_waitForH3H1.onEvent(whenSequencesAreInState("Prepared", new int[]{7}),
                new Event(whenSequencesAreInState("Prepared", new int[]{7}),
                        Event.runOp("FREEZE_RELEASE_H3H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{14})),
                        Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14}))
                )
        );
        // H3-H1 suspended -> Suspended (Partial) while H3-H4 is shadowing, otherwise Suspended
        stateSuspendingH3_waitForH3H1.onEvent(whenSequencesAreInState("Suspended", new int[]{7}),
                new Event(whenSequencesAreInState("Suspended", new int[]{7}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H3").inCase(allSeqsInMode("_SHADOWING", new int[]{14})),
                        Event.changeStateAndProdRoleTo("Suspended", "H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14}))
                )
        );
        stateSuspendingH3_waitForH3H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));
        // Unexpected suspend -> freeze H3-H4
        stateSuspendingH3_waitForH3H1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{14})));

        // Suspending from H3-H2 for H3
        State stateSuspendingH3_waitForH3H2 = new State("Suspending").addToMode(statesH3_waitForH2H3);
        stateSuspendingH3_waitForH3H2.setTransitioningState(true);
        stateSuspendingH3_waitForH3H2.setParticipatingSeqs(geth3h2OnlySequences());
        stateSuspendingH3_waitForH3H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH3H2_USERCMD command for both Shadowing and NOT_SHADOWING H3-H1
        stateSuspendingH3_waitForH3H2.hasCommand(STOPH3H2_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH3H2_USERCMD, "STOP_H3H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})),
                UserCommand.run(STOPH3H2_USERCMD, "STOP_H3H2_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{7}))
        ));
        // H3-H2 prepared -> freeze/release
        stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Prepared", new int[]{8}),
                new Event(whenSequencesAreInState("Prepared", new int[]{8}),
                        Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})),
                        Event.runOp("FREEZE_RELEASE_H3H2_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{7}))
                )
        );
        // H3-H2 suspended -> Suspended (Partial) while H3-H1 is shadowing, otherwise Suspended
        stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Suspended", new int[]{8}),
                new Event(whenSequencesAreInState("Suspended", new int[]{8}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H3").inCase(allSeqsInMode("_SHADOWING", new int[]{7})),
                        Event.changeStateAndProdRoleTo("Suspended", "H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}))
                )
        );
        stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Suspended", new int[]{11}),
                new Event(whenSequencesAreInState("Suspended", new int[]{8}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H3").inCase(allSeqsInMode("_SHADOWING", new int[]{7})),
                        Event.changeStateAndProdRoleTo("Suspended", "H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}))
                )
        );
        stateSuspendingH3_waitForH3H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H1"));

        // Suspending from H3-H4 for H3
        State stateSuspendingH3_waitForH3H4 = new State("Suspending").addToMode(statesH3_waitForH3H4);
        stateSuspendingH3_waitForH3H4.setTransitioningState(true);
        stateSuspendingH3_waitForH3H4.setParticipatingSeqs(getSequencesH3());
        stateSuspendingH3_waitForH3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        //STOPH3H4_USERCMD command for both Shadowing and NOT_SHADOWING H3-H1
        stateSuspendingH3_waitForH3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7})),
                UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "Optional Clear Mode Step")
        ));
        // H3-H4 prepared -> freeze/release
        stateSuspendingH3_waitForH3H4.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                new Event(whenSequencesAreInState("Prepared", new int[]{14}),
                        Event.runOp("FREEZE_RELEASE_H3H4_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{2})),
                        Event.runOp("FREEZE_RELEASE_H3H4_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}))
                )
        );
        // H3-H4 suspended -> Suspended (Partial) while H3-H1 is shadowing, otherwise Suspended
        stateSuspendingH3_waitForH3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}),
                new Event(whenSequencesAreInState("Suspended", new int[]{14}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H3").inCase(allSeqsInMode("_SHADOWING", new int[]{7})),
                        Event.changeStateAndProdRoleTo("Suspended", "H3").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{7}))
                )
        );
        stateSuspendingH3_waitForH3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H3"));
        stateSuspendingH3_waitForH3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));

        // Suspending from H4-H3 for H4
        State stateSuspendingH4_waitForH4H3 = new State("Suspending").addToMode(statesH4_waitForH4H3);
        stateSuspendingH4_waitForH4H3.setTransitioningState(true);
        stateSuspendingH4_waitForH4H3.setParticipatingSeqs(getSequencesH4());
        stateSuspendingH4_waitForH4H3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH4H3_USERCMD command for both Shadowing and NOT_SHADOWING H4-H1
        stateSuspendingH4_waitForH4H3.hasCommand(STOPH4H3_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH4H3_USERCMD, "STOP_H4H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15})),
                UserCommand.run(STOPH4H3_USERCMD, "STOP_H4H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{15}))
        ));
        // H4-H3 prepared -> freeze/release
        stateSuspendingH4_waitForH4H3.onEvent(whenSequencesAreInState("Prepared", new int[]{14}),
                new Event(whenSequencesAreInState("Prepared", new int[]{14}),
                        Event.runOp("FREEZE_RELEASE_H4H3_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15})),
                        Event.runOp("FREEZE_RELEASE_H4H3_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{15}))
                )
        );
        // H4-H3 suspended -> Suspended (Partial) while H4-H1 is shadowing, otherwise Suspended
        stateSuspendingH4_waitForH4H3.onEvent(whenSequencesAreInState("Suspended", new int[]{14}),
                new Event(whenSequencesAreInState("Suspended", new int[]{14}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H4").inCase(allSeqsInMode("_SHADOWING", new int[]{15})),
                        Event.changeStateAndProdRoleTo("Suspended", "H4").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{15}))
                )
        );
        stateSuspendingH4_waitForH4H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H4"));
        stateSuspendingH4_waitForH4H3.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));

        // Suspending from H4-H1 for H4
        State stateSuspendingH4_waitForH4H1 = new State("Suspending").addToMode(statesH4_waitForH4H1);
        stateSuspendingH4_waitForH4H1.setTransitioningState(true);
        stateSuspendingH4_waitForH4H1.setParticipatingSeqs(getSequencesH4());
        stateSuspendingH4_waitForH4H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // STOPH4H1_USERCMD command for both Shadowing and NOT_SHADOWING H3-H4
        stateSuspendingH4_waitForH4H1.hasCommand(STOPH4H1_USERCMD, UserCommand.commandRuns(
                UserCommand.run(STOPH4H1_USERCMD, "STOP_H4H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14})),
                UserCommand.run(STOPH4H1_USERCMD, "STOP_H4H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{14}))
        ));
        // H4-H1 prepared -> freeze/release
        stateSuspendingH4_waitForH4H1.onEvent(whenSequencesAreInState("Prepared", new int[]{15}),
                new Event(whenSequencesAreInState("Prepared", new int[]{15}),
                        Event.runOp("FREEZE_RELEASE_H4H1_SUS_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14})),
                        Event.runOp("FREEZE_RELEASE_H4H1_OP", "Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", new int[]{14}))
                )
        );
        // H4-H1 suspended -> Suspended (Partial) while H4-H3 is shadowing, otherwise Suspended
        stateSuspendingH4_waitForH4H1.onEvent(whenSequencesAreInState("Suspended", new int[]{15}),
                new Event(whenSequencesAreInState("Suspended", new int[]{15}),
                        Event.changeStateAndProdRoleTo("Suspended (Partial)", "H4").inCase(allSeqsInMode("_SHADOWING", new int[]{14})),
                        Event.changeStateAndProdRoleTo("Suspended", "H4").inCase(allSeqsInMode("_NOT_SHADOWING", new int[]{14}))
                )
        );
        stateSuspendingH4_waitForH4H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined", "H4"));
        // Unexpected suspend -> freeze H4-H3
        stateSuspendingH4_waitForH4H1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_KEEP_STATE_OP").inCase(allSeqsInMode("MM", new int[]{14})));
    }


}
