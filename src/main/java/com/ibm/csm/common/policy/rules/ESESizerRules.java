/*
 * Defines a monitor session type with one role, H1, at one site, and three user commands: start,
 * stop and reset. The constructor passes the static settings to CopyRules, and the overridden
 * build hooks fill the inherited sequences, states and operations tables. Both states, Defined and
 * Running, link each user command to an operation name at the INIT step. Each operation runs one
 * hardware command against the H1-H1 sequence; start moves the session to Running, stop moves it
 * to Defined, and reset adds no state transition.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESEMonitorQueryIntervalOption;
import com.ibm.csm.common.options.ESEMonitorResetIntervalOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class ESESizerRules extends CopyRules {

    private static final long serialVersionUID = 1L;

    public static final String NAME = "ESESizer";
    public static final String SHORT_NAME="ESESizer";
    public static final int MAX_SESSION_NAME_LENGTH = 255;

    /**
     * One volume per copy set, matching the single H1 role in ROLES and SESSION_SITES.
     */
    private static final int NUM_VOLUMES_PER_COPYSET = 1;

    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_FREE;
    private static final int LICENSE_VERSION = 3;

    // user commands
    public static final String START_MONITOR_USERCMD = UserCommand.SessionCommands.START_MONITOR_USERCMD.getCommandName();
    public static final String STOP_MONITOR_USERCMD = UserCommand.SessionCommands.STOP_MONITOR_USERCMD.getCommandName();
    public static final String RESET_MONITOR_USERCMD = UserCommand.SessionCommands.RESET_MONITOR_USERCMD.getCommandName();
    /**
     * The same array goes to the super constructor and to setValidCmds in buildValidCommands, so
     * both see the same three commands.
     */
    private static final String[] VALID_CMDS = {START_MONITOR_USERCMD,
                                                STOP_MONITOR_USERCMD,
                                                RESET_MONITOR_USERCMD};

    // supported hardware
    private static final String[] HW_SUPPORTED = { "DS8000" };

    // sessions and sequences
    private static final SessionSiteRoleMap[] SESSION_SITES = {
        new SessionSiteRoleMap("Site 1", new String[]{"H1"})
        };

    public static final String TYPE_MONITOR = "Monitor";

    /**
     * Key of the only sequence in the sequences table, and the sequence that every hardware
     * command in the operations runs against.
     */
    public static final String SEQUENCEH1H1 = "H1-H1";
    private static String[] ROLES = new String[] { "H1" };

    /**
     * Fixed-size list from Arrays.asList; buildStates copies it into a new ArrayList for each
     * state, so the states do not share one list object.
     */
    private static final List<String> defaultParticipatingSequences = Arrays.asList(new String[]{SEQUENCEH1H1});

    //Init step
    private static final String INIT_STEP = "INIT";

    //commands to the hardware
    public static final String START_HWCMD = "start";
    public static final String STOP_HWCMD = "stop";
    public static final String RESET_HWCMD = "reset";
    
    // operation names
    private static final String START_MONITOR_OP = "START_MONITOR_OP";
    /**
     * These names tie the commandRuns entries in buildStates to the operations registered in
     * buildOperations, so they must match exactly.
     */
    private static final String STOP_MONITOR_OP = "STOP_MONITOR_OP";
    private static final String RESET_MONITOR_OP = "RESET_MONITOR_OP";

    
    public ESESizerRules(){
    	super(NAME,
    			SHORT_NAME,
    			TYPE_MONITOR, 
    			NUM_VOLUMES_PER_COPYSET, 
    			VALID_CMDS, 
    			HW_SUPPORTED, 
    			SESSION_SITES,
    			ROLES,
    			TYPE_MONITOR, 
    			defaultParticipatingSequences,
    			RMPermission.ActionCategory.CATEGORY_MISC);
    	
    	// Set after the super constructor returns, so the field holds the version once the object
    	// is built; getRequiredFeatureVersion returns the constant directly.
    	this.requiredFeatureVersion = LICENSE_VERSION;
    	
	    // ROLES[0] is "H1", the only role.
	    setStartingProductionRole(ROLES[0]);   		
    }




	@Override
	protected void buildLicense() {
		super.setLicense(LICENSE);
	}

	@Override
	protected void buildValidCommands() {
		super.setValidCmds(VALID_CMDS);
	}


    protected void buildOptions() {

        // Keys are the display labels of the options; each label maps to one option object.
        Hashtable<String,Options> options = new Hashtable<String,Options>();
        options.put("Query Interval", new ESEMonitorQueryIntervalOption());
        options.put("Reset Interval", new ESEMonitorResetIntervalOption());
        super.setOptions(options);
    }

    /**
     * Defines our one monitor sequence, which is always used:
     *     target: "H1-H1"
     */
	@Override
	protected void buildSequences() {
       // A monitor sequence that runs from H1 to H1.
       Sequence seq = new Sequence(SEQUENCEH1H1, TYPE_MONITOR, TYPE_MONITOR, 0, 0, "H1", "H1");
       sequences.put(SEQUENCEH1H1, seq);

	}

	
    /**
     * Defines all the states associated with this class
     */
		
	@Override
	protected void buildStates(){
	    // The states table is keyed by role; only H1 gets an entry, and both states are added to
	    // it.
	    Hashtable<String,State> statesH1 = new Hashtable<String,State>();
	    states.put("H1", statesH1);
	    
        State stateDefined = new State("Defined").addToMode(statesH1);
        stateDefined.setParticipatingSeqs(new ArrayList<String>(defaultParticipatingSequences));
        // Defined offers all three commands, so stop and reset are accepted even before the
        // monitor has started.
        stateDefined.hasCommand(START_MONITOR_USERCMD, UserCommand.commandRuns(START_MONITOR_OP,INIT_STEP));
        stateDefined.hasCommand(STOP_MONITOR_USERCMD, UserCommand.commandRuns(STOP_MONITOR_OP,INIT_STEP));
        stateDefined.hasCommand(RESET_MONITOR_USERCMD, UserCommand.commandRuns(RESET_MONITOR_OP,INIT_STEP));

        
        // Running offers the same three commands as Defined, so start can be issued again while
        // running.
        State stateRunning = new State("Running").addToMode(statesH1);
        stateRunning.setParticipatingSeqs(new ArrayList<String>(defaultParticipatingSequences));        
        stateRunning.hasCommand(START_MONITOR_USERCMD, UserCommand.commandRuns(START_MONITOR_OP,INIT_STEP));
        stateRunning.hasCommand(STOP_MONITOR_USERCMD, UserCommand.commandRuns(STOP_MONITOR_OP,INIT_STEP));
        stateRunning.hasCommand(RESET_MONITOR_USERCMD, UserCommand.commandRuns(RESET_MONITOR_OP,INIT_STEP));
    }

	@Override
	protected void buildOperations() {
		// If building any operation throws, the stack trace is printed and the remaining
		// operations are not registered; those registered before the failure stay in the table.
		try {
			registerOperation(getStartMonitorOperation());
			registerOperation(getStopMonitorOperation());
			registerOperation(getResetMonitorOperation());
		} catch (CopyRulesFormationException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void registerOperation(Operation operation) {
		// Operations are keyed by name, so registering a second operation with the same name
		// replaces the first.
		operations.put(operation.getName(), operation);
	}

    @Override
    public FeatureLicense getRequiredFeatureLicense(){
        return LICENSE;
    }

 
    @Override
	public int getRequiredFeatureVersion() {
		return LICENSE_VERSION;
	}


    /**
     * Name of the class that checks commands for this session type.
     */
    @Override
    public String getCheckCmdClass() {
        return "com.ibm.csm.server.checkcmd.MonitorCmdChecker";
    }

    
    /**
     * The states that restrict the number of copy sets
     * we can add.
     * 
     * Monitor sessions allow any number of copy sets in any states.
     * 
     * @return List of session states that will restrict add copysets based on number of copy sets already in the session.
     */

    @Override
    protected List<String> getRestrictedAddCopySetStates(){
        // An empty list means no session state limits adding copy sets by the number already in
        // the session.
        return new ArrayList<String>();
    }
 
    @Override
	public int getMaximumSessionNameLength(){
		return MAX_SESSION_NAME_LENGTH;
	}

    /*
     * Start Monitor operation runs the hardware start command
     */
    private Operation getStartMonitorOperation() throws CopyRulesFormationException{
        Operation op = new Operation(START_MONITOR_OP);
        // When the operation reaches "complete", the session moves to Running; stop uses the same
        // pattern to return to Defined.
        op.addStateTransition("complete", "Running");
        // One INIT step with a single action that sends the start command to H1-H1, with an empty
        // set of command flags.
        op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runCmdAction( START_HWCMD, SEQUENCEH1H1, new CmdFlags(new CmdFlagOption[0]))));
        return op;
    }

    /*
     * Stop Monitor operation runs the hardware stop command
     */
    private Operation getStopMonitorOperation() throws CopyRulesFormationException{
        Operation op = new Operation(STOP_MONITOR_OP);
        op.addStateTransition("complete", "Defined");
        op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runCmdAction( STOP_HWCMD, SEQUENCEH1H1, new CmdFlags(new CmdFlagOption[0]))));
        return op;
    }
    
    /*
     * Reset Monitor operation runs the hardware reset command
     */
    private Operation getResetMonitorOperation() throws CopyRulesFormationException{
        Operation op = new Operation(RESET_MONITOR_OP);
        // Unlike start and stop, no state transition is added here, so this operation does not
        // name a target state.
        op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runCmdAction( RESET_HWCMD, SEQUENCEH1H1, new CmdFlags(new CmdFlagOption[0]))));
        return op;
    }   
}
