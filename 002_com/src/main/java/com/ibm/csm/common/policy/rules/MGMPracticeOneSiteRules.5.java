package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;

import java.util.ArrayList;
import java.util.Hashtable;

public final class MGMPracticeOneSiteRules extends CopyRules {

	// H1->H2->H3 Sequence determination
	private transient Hashtable<String, State> statesH1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_flashing_sush2h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_B_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_G = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_G_post = new Hashtable<String, State>();//copy enabled to site 2
	private transient Hashtable<String, State> statesH1_H = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H_post = new Hashtable<String, State>();//copy enabled to site 2
	private transient Hashtable<String, State> statesH1_H_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_K = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_K_post = new Hashtable<String, State>();//copy enabled to site 2
	private transient Hashtable<String, State> statesH1_M = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_post_hyperswap = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_after_flash = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_after_flash_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_after_flash_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_P_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_R_post_hyperswap = new Hashtable<String, State>();
	//H2 is part of a sequence
	private transient Hashtable<String, State> statesH2 =new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_post=new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_flashing=new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_C = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_flashing = new Hashtable<String, State>();
	//hscommand sets in D
	private transient Hashtable<String, State> statesH2_D_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_flashing_sush1h3 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_F = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_F_flashing = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_J = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_K = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_L = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_M = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_M_hscmdavail = new Hashtable<String, State>();

	/**
	 * Builds the Suspending, Suspended, SuspendedH2H3, SuspendedH1H3, Flashing, Recovering and
	 * Target Available states and then configures the operations.
	 */
	public void initialize2() {
		try {
			//Suspending
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				statesH1.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				statesH1_hscmdavail.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				statesH1_hscmdavail_disc.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				statesH1_hscapable.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
				statesH1_hscapable_disc.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H1->H3 after IR");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
				statesH1_B.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1->H3 after Hyperswap from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
				statesH1_H.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2->H3 after recovering to H2 from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
				statesH2.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				statesH2_D.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscmdavail.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscmdavail_disc.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_IOS_OP", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
				statesH2_D_hscapable.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscapable_disc.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H2->H3 IR from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
				statesH2_F.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
				statesH2_J.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending while running H3->H1->H2 after recovering to H3 from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
				state.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_PHASE2_OP", "INIT"));
				state.events.put("ALL H1-H3Suspended", new Event("ALL H1-H3Suspended", "SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				statesH3.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H3->H1->H2");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("H1-H2_OOS_DRAIN_COMPLETE",
						new Event("H1-H2_OOS_DRAIN_COMPLETE", "SUSPEND_H3_PHASE3_OP", "INIT"));
				statesH3_C.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending while restarting H3->H1->H2");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
				state.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_PHASE2_OP", "INIT"));
				state.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				statesH3_D.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Stop", UserCommand.commandRuns("STOP_H3H1_OP", "INIT"));
				state.hasCommand("Suspend", UserCommand.commandRuns("SUSPEND_H3_OP", "INIT"));
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_I_PHASE2_OP", "INIT"));
				state.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));
				state.events.put("ALL H1-H3Suspended", new SessionStateChangeEvent("ALL H1-H3Suspended", "Suspended"));
				statesH3_I.put("Suspending", state);
			}
			{
				State state = new State("Suspending");
				state.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE", "INIT"));
				state.events.put("H1-H2_OOS_DRAIN_COMPLETE",
						new Event("H1-H2_OOS_DRAIN_COMPLETE", "SUSPEND_H3_I_PHASE3_OP", "INIT"));
				statesH3_J.put("Suspending", state);
			}

			//Suspended
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_PHASE2_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H2->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_PHASE2_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setTransitioningState(true);
				state.setDescription("Suspended running H1->H2->H3 hscmdavail but iod disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H2->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_PHASE2_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H2->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH1_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H1->H3 after IR from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H1_B_OP", "INIT"));
				statesH1_B.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended H1->H3 after Hyperswap from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H1H3_H2_OP", "INIT"));
				statesH1_H.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH1_P.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
				statesH1_P_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS Cmd is avail but IOS disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
				statesH1_P_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT"));
				statesH1_P_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT"));
				statesH1_P_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH1_R.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
				statesH1_R_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT"));
				statesH1_R_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT"));
				statesH1_R_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT"));
				statesH1_R_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended H2H3 after recovering to H2 and running H2->H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H2H3_H1_OP", "INIT"));
				state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH2.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_B.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH2_C.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_PHASE1_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_PHASE1_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_PHASE1_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended running H2->H1->H3 hscapable but ios disconnected ");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
				state.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE",
						new SessionStateChangeEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
				statesH2_D_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended H2->H3 IR from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H2_F_OP", "INIT"));
				statesH2_F.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while adding a copyset while running H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_J.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while adding a copyset while running H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_K.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH2_M.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH2_M_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH2_Q.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
				statesH2_Q_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT"));
				statesH2_Q_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
				statesH2_Q_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT"));
				statesH2_Q_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				statesH2_R.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
				state.userCommands.put("Start H2->H1",
						new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
				statesH2_R_hscmdavail.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT"));
				statesH2_R_hscmdavail_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
				state.userCommands.put("Start H2->H1",
						new UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT"));
				statesH2_R_hscapable.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT"));
				statesH2_R_hscapable_disc.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while running H3->H1->H2 after recovering to H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
				statesH3.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended while restarting H3->H1->H2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
				statesH3_D.put("Suspended", state);
			}
			{
				State state = new State("Suspended");
				state.setDescription("Suspended H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_I_OP", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
				statesH3_I.put("Suspended", state);
			}

			//SuspendedH2H3
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_SUSH2H3_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("MODE_ACTIVATED",
						new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP", "INIT").andAllowRetry());
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
				statesH1.put("SuspendedH2H3", state);
			}
			// the disconnected variant below shares this participating sequence list
			ArrayList<String> participatingseqsHscmdavail = new ArrayList<String>();
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail");
				participatingseqsHscmdavail.add("H1-H2");
				participatingseqsHscmdavail.add("H2-I3");
				participatingseqsHscmdavail.add("I3-J3");
				participatingseqsHscmdavail.add("H2-J3");
				participatingseqsHscmdavail.add("H3-I3");
				state.setParticipatingSeqs(participatingseqsHscmdavail);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT"));
				state.userCommands.put("RecoverH3",
						new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCMDAVAIL_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				statesH1_hscmdavail.put("SuspendedH2H3", state);
			}
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqsHscmdavail);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT"));
				statesH1_hscmdavail_disc.put("SuspendedH2H3", state);
			}
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
				state.userCommands.put("RecoverH3",
						new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCAPABLE_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H1_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT"));
				statesH1_hscapable.put("SuspendedH2H3", state);
			}
			{
				State state = new State("SuspendedH2H3");
				state.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H2-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
				state.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT"));
				statesH1_hscapable_disc.put("SuspendedH2H3", state);
			}

			//SuspendedH1H3
			{
				State state = new State("SuspendedH1H3");
				state.setDescription("SuspendedH1H3 running H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASH_SUSH1H3_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("MODE_ACTIVATED",
						new Event("MODE_ACTIVATED", "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP", "INIT").andAllowRetry());
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
				statesH2_D.put("SuspendedH1H3", state);
			}
			{
				State state = new State("SuspendedH1H3");
				state.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT"));
				state.userCommands.put("RecoverH3",
						new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCMDAVAIL_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Hyperswap", new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscmdavail.put("SuspendedH1H3", state);
			}
			{
				State state = new State("SuspendedH1H3");
				state.setTransitioningState(true);
				state.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail but ios disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT"));
				statesH2_D_hscmdavail_disc.put("SuspendedH1H3", state);
			}
			{
				State state = new State("SuspendedH1H3");
				state.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.userCommands.put("RecoverH3",
						new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCAPABLE_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("DISABLE_HYPERSWAP", new Event("DISABLE_HYPERSWAP", "DISABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_DISCONNECTED",
						new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT"));
				statesH2_D_hscapable.put("SuspendedH1H3", state);
			}
			{
				State state = new State("SuspendedH1H3");
				state.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_BYEVENT_OP", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("hyperswap event",
						new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT"));
				state.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
				state.events.put("Sequences H1-H2/H1-J3 Suspended",
						new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
				state.events.put("ENABLE_HYPERSWAP", new Event("ENABLE_HYPERSWAP", "ENABLE_HYPERSWAP_H2_OP", "INIT"));
				state.events.put("IOS_RECONNECTED",
						new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_D_HSCAPABLE_OP", "INIT"));
				statesH2_D_hscapable_disc.put("SuspendedH1H3", state);
			}

			//Flashing
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while h1->h2->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "FLASH_PHASE2_OP", "INIT"));
				state.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_PHASE3_OP", "INIT"));
				statesH1_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while h1->h2->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available",
						new Event("ALL H3-I3Target Available", "StartH1H2H3Phase1", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "StartH1H2H3Phase1", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "StartH1H2H3Phase1", "INIT"));
				statesH1.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while h1->h2->h3 but h2h3 is suspended");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "FLASH_PHASE2_OP", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_SUSH2H3_PHASE3_OP", "INIT"));
				statesH1_flashing_sush2h3.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while in IR H1->H3 mode");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-J3Suspended", new Event("ALL H1-J3Suspended", "FLASH_PHASE2_H1_B_OP", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_PHASE3_H1_B_OP", "INIT"));
				statesH1_B_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while in IR H1->H3 mode");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available",
						new Event("ALL H3-I3Target Available", "START_H1H3_RESTART_OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "START_H1H3_RESTART_OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "START_H1H3_RESTART_OP", "INIT"));
				statesH1_B.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while in H1->H3 mode after recovering to H1 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-J3Suspended", new Event("ALL H1-J3Suspended", "FLASH_PHASE2_H1_H_OP", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_PHASE3_H1_H_OP", "INIT"));
				statesH1_H_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while in H1->H3 mode after recovering to H1 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available",
						new Event("ALL H3-I3Target Available", "STARTH1H3_H1_H_OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "STARTH1H3_H1_H_OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "STARTH1H3_H1_H_OP", "INIT"));
				statesH1_H.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while h2->h1->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-J3Suspended", new Event("ALL H1-J3Suspended", "FLASH_H2_D_PHASE2_OP", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_H2_D_PHASE3_OP", "INIT"));
				statesH2_D_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while h2->h1->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available",
						new Event("ALL H3-I3Target Available", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "STARTH2H1H3_RESTART_OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "STARTH2H1H3_RESTART_OP", "INIT"));
				statesH2_D.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while in IR H2->H3 mode");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "FLASH_PHASE2_H2_F_OP", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_PHASE3_H2_F_OP", "INIT"));
				statesH2_F_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while in IR H2->H3 mode");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available", new Event("ALL H3-I3Target Available", "StartH2H3OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "StartH2H3OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "StartH2H3OP", "INIT"));
				statesH2_F.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while in H2->H3 mode after recover to H2 from h1->h2->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H2-J3Suspended", new Event("ALL H2-J3Suspended", "FLASH_PHASE2_H2_OP", "INIT"));
				state.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_PHASE3_H2_OP", "INIT"));
				statesH2_flashing.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("Flash to H3 for practice is complete, restarting the session while in H2->H3 mode after recover to H2 from h1->h2->h3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H3-I3Target Available", new Event("ALL H3-I3Target Available", "StartH2H3OP", "INIT"));
				state.events.put("ALL H3-I3Defined", new Event("ALL H3-I3Defined", "StartH2H3OP", "INIT"));
				state.events.put("ALL H3-I3 TGT AVAIL OR DEFINED",
						new Event("ALL H3-I3 TGT AVAIL OR DEFINED", "StartH2H3OP", "INIT"));
				statesH2.put("Flashing", state);
			}
			{
				State state = new State("Flashing");
				state.setDescription("In the process of Flashing to H3 for practice while h2->h1->h3 but h1h3 is suspended");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
				state.events.put("ALL H1-J3Suspended", new Event("ALL H1-J3Suspended", "FLASH_H2_D_PHASE2_OP", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_SUSH1H3_PHASE3_OP", "INIT"));
				statesH2_D_flashing_sush1h3.put("Flashing", state);
			}

			//Recovering
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-I3Target Available",
						new SessionStateChangeEvent("ALL H1-I3Target Available", "Target Available"));
				statesH1.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 after running H1->H3 in IR from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH1_B.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3", "INIT"));
				statesH1_P.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL", "INIT"));
				statesH1_P_hscmdavail.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE", "INIT"));
				statesH1_P_hscapable.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 after reflash to journal");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "START_H1H2_OP", "INIT"));
				statesH1_P_after_flash.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail after reflash to journal");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "START_H1H2_HSCMDAVAIL_OP", "INIT"));
				statesH1_P_after_flash_hscmdavail.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable after reflash to journal");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "START_H1H2_HSCAPABLE_OP", "INIT"));
				statesH1_P_after_flash_hscapable.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available"));
				statesH2.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3", "INIT"));
				statesH2_R.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL", "INIT"));
				statesH2_R_hscmdavail.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE", "INIT"));
				statesH2_R_hscapable.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "START_H2H1_R_OP", "INIT"));
				statesH2_R_after_flash.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscmdavail");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "START_H2H1_HSCMDAVAIL_OP", "INIT"));
				statesH2_R_after_flash_hscmdavail.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscapable");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "START_H2H1_HSCAPABLE_OP", "INIT"));
				statesH2_R_after_flash_hscapable.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
				state.events.put("ALL H2-I3Suspended", new Event("ALL H2-I3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
				statesH3.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from H1->H2->H3 but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT"));
				state.events.put("ALL H2-I3Suspended", new Event("ALL H2-I3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
				statesH3_disc.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_H1_B", "INIT"));
				state.events.put("ALL H2-I3Suspended", new Event("ALL H2-I3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT"));
				statesH3_B.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from H2->H1->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_H2_D", "INIT"));
				state.events.put("ALL H1-I3Suspended", new Event("ALL H1-I3Suspended", "RECOVERH3_H2_D_OP", "INIT"));
				state.events.put("ALL H1-I3Preparing", new Event("ALL H1-I3Preparing", "RECOVERH3_H2_D_OP", "INIT"));
				statesH3_E.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from H2->H1->H3 but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT"));
				state.events.put("ALL H1-I3Suspended", new Event("ALL H1-I3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT"));
				statesH3_E_disc.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				state.setDescription("Recovering to H3 from H2->H3 IR");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available",
						new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_H2_F", "INIT"));
				state.events.put("ALL H1-I3Suspended", new Event("ALL H1-I3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT"));
				statesH3_F.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setDescription("Recovering to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_H2", "INIT"));
				state.events.put("ALL H2-I3Suspended", new Event("ALL H2-I3Suspended", "MOVE_BACK_TO_SUS_H2_OP", "INIT"));
				statesH3_G.put("Recovering", state);
			}
			{
				State state = new State("Recovering");
				state.setTransitioningState(true);
				state.setDescription("Recovering to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("ALL H1-J3Target Available",
						new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_H1_H", "INIT"));
				state.events.put("ALL H1-I3Suspended", new Event("ALL H1-I3Suspended", "MOVE_BACK_TO_SUS_H1_H_OP", "INIT"));
				statesH3_H.put("Recovering", state);
			}

			//Target Available
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_POST_OP", "INIT", 2));
				statesH1.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 copy to site 2 enabled");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
				statesH1_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H3->H1->H2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_G_POST_OP", "INIT", 2));
				statesH1_G.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H3->H1->H2 Copy now allowed to site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_G_POST_OP", "INIT", 2));
				statesH1_G_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_H_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_H.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H2->H1->H3 but IOS is disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_H_OP", "INIT"));
				statesH1_H_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 from H2->H1->H3 Copy now allowed to Site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_H_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H3->H1->H2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_K_POST_OP", "INIT", 2));
				statesH1_K.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H3->H1->H2 Copy now allowed to Site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H3");
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "START_H1H2H3_K_PHASE1", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_K_POST_OP", "INIT", 2));
				statesH1_K_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_P_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_P.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH1_P_hscmdavail.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_OP", "INIT"));
				statesH1_P_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 copy enbabled to site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_P_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_P_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 after hyperswap");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_P_post_hyperswap.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 2",
						new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_R_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_R.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 but ios disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_OP", "INIT"));
				statesH1_R_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 copy enabled to site 2");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_R_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_R_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 after a hyperswap");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH1_R_post_hyperswap.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH1_M.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTARTOP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "START_H2H3_H2_POST_OP", "INIT"));
				state.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				statesH2_L.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_Q_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_Q.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode but IOS is disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_OP", "INIT"));
				statesH2_Q_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_Q_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_Q_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode after a hyperswap");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_Q_post_hyperswap.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_R_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_R.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 but ios disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_OP", "INIT"));
				statesH2_R_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_R_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_R_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after a hyperswap");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH2_R_post_hyperswap.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_POST_OP", "INIT", 2));
				statesH3.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H2->H3",
						new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 but ios is disconnected");
				state.setTransitioningState(true);
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT"));
				statesH3_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 copy enabled to Site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_H3_POST_OP", "INIT", 2));
				statesH3_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 copy enabled to Site 1 but initial flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 2",
						new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_H3_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_post_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_B_POST_OP", "INIT", 2));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				statesH3_B.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_B_POST_OP", "INIT", 2));
				statesH3_B_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_B_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_b_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_B_POST_FLASHFAILED_OP", "INIT",
						2));
				statesH3_B_post_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				statesH3_E.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H1->H3 but ios disconnected");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				state.events.put("IOS_RECONNECTED", new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT"));
				statesH3_E_disc.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H1->H3 copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH3_E_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H2->H3 but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H1->H3",
						new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_E_POST_FLASHFAILED_OP", "INIT", 2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH3_e_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H1->H3 copy enabled to site 1 but original Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-H2");
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 1",
						new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H3_E_POST_FLASHFAILED_OP", "INIT",
						2));
				state.userCommands.put("Release I/O", new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3}));
				statesH3_E_post_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H3 IR");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_F_POST_OP", "INIT", 2));
				statesH3_F.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H3 IR but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_F_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_f_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H3 IR copy enabled to H1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_3_H3_F_POST_OP", "INIT", 2));
				statesH3_F_post.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H2->H3 IR copy enabled to H1 but initial flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_3_H3_F_POST_FLASHFAILED_OP", "INIT",
						2));
				statesH3_F_post_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
				statesH3_G.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H2-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H2-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_OP", "INIT"));
				statesH3_G_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_H3_H_OP", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				statesH3_H.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR but the Flash to H3 had failed");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
				state.userCommands.put("Flash", new UserCommand("Flash", "FLASHI3H3_H1J3_OP", "INIT"));
				state.userCommands.put("Enable Copy to Site 1",
						new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_H_POST_FLASHFAILED_OP", "INIT", 2));
				statesH3_h_flashfailed.put("Target Available", state);
			}
			{
				State state = new State("Target Available");
				state.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");
				ArrayList<String> participatingseqs = new ArrayList<String>();
				participatingseqs.add("H1-I3");
				participatingseqs.add("H1-J3");
				participatingseqs.add("I3-J3");
				participatingseqs.add("H3-I3");
				state.setParticipatingSeqs(participatingseqs);
				state.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
				state.userCommands.put("Start H3->H1->H2",
						new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
				state.userCommands.put("Re-enable Copy to Site 3",
						new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_H_POST_FLASHFAILED_OP", "INIT",
						2));
				statesH3_H_post_flashfailed.put("Target Available", state);
			}
			configOperations();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
