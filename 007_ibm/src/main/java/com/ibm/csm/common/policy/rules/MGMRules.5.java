package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;

import java.util.ArrayList;
import java.util.Hashtable;

public final class MGMRules extends CopyRules {

	/**
	 * Each table holds the states for one configuration, keyed by state name. Many tables use the
	 * same key ("Suspending", "Suspended", "Target Available"), so only the table a State is put
	 * into tells the variants apart. Tables whose name ends in _hscmdavail or _hscapable hold the
	 * HyperSwap-enabled forms. Those ending in _disc hold the forms used while IOS is
	 * disconnected, and _post the forms after copy to the other site has been enabled. All fields
	 * are transient: Java serialization skips them and does not rerun these initializers, so on a
	 * deserialized instance they are null until something refills them.
	 */
	private transient Hashtable<String, State> statesH1 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_G = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_G_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_H_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_K = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH1_K_post = new Hashtable<String, State>();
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
	private transient Hashtable<String, State> statesH2 = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_C = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_D_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_F = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_J = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_K = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_L = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_M = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_M_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_post = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_hscmdavail = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_hscapable = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_hscmdavail_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_Q_hscapable_disc = new Hashtable<String, State>();
	private transient Hashtable<String, State> statesH2_R = new Hashtable<String, State>();


	
	/**
	 * Fills every state table with the Suspending, Suspended, SuspendedH2H3, SuspendedH1H3,
	 * Recovering and Target Available states for each copy direction and HyperSwap variant. Setup
	 * runs top to bottom inside one try block. If any step throws, the stack trace is printed and
	 * every later state is skipped, while the tables filled before the failure stay as they are.
	 * Calling it a second time builds new State objects and replaces the earlier entries under the
	 * same keys, because Hashtable.put overwrites.
	 */
	public void initialize2() {

		try {

		State stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3");

		stateSus.setTransitioningState(true);
		ArrayList<String> myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		UserCommand uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		// An unexpected suspend here runs the H1H2 suspend op. The HyperSwap-capable variants
		// below use the _IOS_ form of that op, while their disconnected forms fall back to the
		// plain one.
		Event ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		// Both this event and the combined "Sequences H1-H2/H2-J3 Suspended" go to "Suspended".
		// Only an H2-J3-only suspension lands in SuspendedH2H3.
		String evKey = "ALL H1-H2Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH1.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		// In the HyperSwap variants a suspend does not go straight to "Suspended" on ALL
		// H1-H2Suspended; only H2-J3 completion changes the state here.
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		// DISABLE_HYPERSWAP is registered only in the connected HyperSwap forms. The disconnected
		// forms keep ENABLE_HYPERSWAP but drop DISABLE.
		evKey = "DISABLE_HYPERSWAP";
		ev = new Event(evKey, "DISABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH1_hscmdavail.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3 hscmdavail but ios disconnected");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);		
		
		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);
		
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);
		
		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH1_hscmdavail_disc.put("Suspending", stateSus);


		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "DISABLE_HYPERSWAP";
		ev = new Event(evKey, "DISABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH1_hscapable.put("Suspending", stateSus);

		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2H3 while running H1->H2->H3 hscapable but ios disconnected");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);
		
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);
		
		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH2H3");
		stateSus.events.put(evKey, ev);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH1_hscapable_disc.put("Suspending", stateSus);
		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H1H3 while running H1->H3 after IR");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H1J3AFTERIR_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH1_B.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H1->H3 after Hyperswap from H2->H1->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);

		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH1_H.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2->H3 after recovering to H2 from H1->H2->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);

		uc = new UserCommand("Stop", "STOP_H2J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH2.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);		

		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H1-H2Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);
		
		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH2_D.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);		

		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "DISABLE_HYPERSWAP";
		ev = new Event(evKey, "DISABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH2_D_hscmdavail.put("Suspending", stateSus);
		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3 hscmdavail but ios disconnected");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);		
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);
		
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);
		
		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
	
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH2_D_hscmdavail_disc.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);		

		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_IOS_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);

		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
		
		evKey = "DISABLE_HYPERSWAP";
		ev = new Event(evKey, "DISABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);
 
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH2_D_hscapable.put("Suspending", stateSus);
		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H1H3 while running H2->H1->H3 hscapable but ios disconnected");

		stateSus.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSus.setParticipatingSeqs(myArr);		
		
		uc = new UserCommand("Stop", "STOP_H1J3_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);
		
		ev = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSus.events.put("UNEXPECTED Suspend", ev);
		
		evKey = "ALL H1-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "SuspendedH1H3");
		stateSus.events.put(evKey, ev);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSus.events.put(evKey, ev);
	
		evKey = "ENABLE_HYPERSWAP";
		ev = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH2_D_hscapable_disc.put("Suspending", stateSus);
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H2->H3 IR from H2->H1->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);

		uc = new UserCommand("Stop", "STOP_H2J3AFTERIR_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH2_F.put("Suspending", stateSus);
		// This state is given no description.
		stateSus = new State("Suspending");
		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSus.setParticipatingSeqs(myArr);

		uc = new UserCommand("Stop", "STOP_H2J3AFTERIR_OP", "INIT");
		stateSus.userCommands.put("Stop", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSus.userCommands.put("Terminate", uc);

		evKey = "ALL H2-J3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH2_J.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending while running H3->H1->H2 after recovering to H3 from H1->H2->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		// This and the following H3 states register through commandRuns, hasCommand, onEvent,
		// runOp and changeStateTo instead of filling userCommands and events directly. Both styles
		// are mixed within this method.
		uc = UserCommand.commandRuns("STOP_H3H1_OP", "INIT");
		stateSus.hasCommand("Stop", uc);

		uc = UserCommand.commandRuns("SUSPEND_H3_OP", "INIT");
		stateSus.hasCommand("Suspend", uc);

		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);

		// Suspending from H3 runs in phases. Prepared on H1-H3 starts phase 2, H1-H3 Suspended
		// runs the phase-2-plus op, and only ALL H1-H2Suspended changes the session state.
		evKey = "ALL H1-H3Prepared";
		ev = new Event(evKey, "SUSPEND_H3_PHASE2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		evKey = "ALL H1-H3Suspended";
		stateSus.onEvent(evKey, Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));

		evKey = "ALL H1-H2Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH3.put("Suspending", stateSus);
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H3->H1->H2");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);
		uc = UserCommand.commandRuns("SUSPEND_H3_PHASE2_OP", "INIT");
		stateSus.hasCommand("Suspend", uc);

		evKey = "ALL H1-H3Suspended";
		stateSus.onEvent(evKey, Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));

		statesH3_C.put("Suspending", stateSus);
		
		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending while restarting H3->H1->H2");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		uc = UserCommand.commandRuns("STOP_H3H1_OP", "INIT");
		stateSus.hasCommand("Stop", uc);
		uc = UserCommand.commandRuns("SUSPEND_H3_OP", "INIT");
		stateSus.hasCommand("Suspend", uc);
		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);

		stateSus.onEvent("ALL H1-H3Prepared", Event.runOp("SUSPEND_H3_PHASE2_OP", "INIT"));
		// Phase 3 here waits for the H1-H2 drain-complete event before the state changes to
		// Suspended on ALL H1-H2Suspended.
		stateSus.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3_PHASE3_OP", "INIT"));
		stateSus.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));

		statesH3_D.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		stateSus.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		uc = UserCommand.commandRuns("STOP_H3H1_OP", "INIT");
		stateSus.hasCommand("Stop", uc);
		uc = UserCommand.commandRuns("SUSPEND_H3_OP", "INIT");
		stateSus.hasCommand("Suspend", uc);
		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);

		evKey = "ALL H1-H3Prepared";
		ev = new Event(evKey, "SUSPEND_H3_I_PHASE2_OP", "INIT");
		stateSus.events.put(evKey, ev);

		// The same event key is registered twice in a row, once through onEvent and once directly
		// in events.
		stateSus.onEvent("ALL H1-H3Suspended", Event.runOp("SUSPEND_H3_PHASE2_PLUS_OP", "INIT"));

		evKey = "ALL H1-H3Suspended";
		ev = new SessionStateChangeEvent(evKey, "Suspended");
		stateSus.events.put(evKey, ev);

		statesH3_I.put("Suspending", stateSus);

		stateSus = new State("Suspending");
		// This description is identical to the previous state's. Only the table it is stored in
		// tells the two apart.
		stateSus.setDescription("Suspending H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");

		stateSus.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSus.setParticipatingSeqs(myArr);

		// Only Terminate is offered here. Progress comes from the drain-complete event that runs
		// the phase-3 op.
		uc = UserCommand.commandRuns("TERMINATE", "INIT");
		stateSus.hasCommand("Terminate", uc);

		evKey = "H1-H2_OOS_DRAIN_COMPLETE";
		ev = new Event(evKey, "SUSPEND_H3_I_PHASE3_OP", "INIT");
		stateSus.events.put(evKey, ev);

		statesH3_J.put("Suspending", stateSus);

		
		State stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "StartH1H3OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);
		
		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		// The int array argument is passed through unchanged. Every Release I/O command in this
		// method uses the same value.
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		SessionStateChangeEvent ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH1.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H1->H2->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "StartH1H3OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH1_hscmdavail.put("Suspended", stateSusIt);

		// Unlike the connected Suspended states, the IOS-disconnected ones are flagged as
		// transitioning. The same holds for the other _disc Suspended and
		// SuspendedH2H3/SuspendedH1H3 entries below.
		stateSusIt = new State("Suspended");
		stateSusIt.setTransitioningState(true);

		stateSusIt.setDescription("Suspended running H1->H2->H3 hscmdavail but iod disconnected");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);				
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);
		
		statesH1_hscmdavail_disc.put("Suspended", stateSusIt);		

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H1->H2->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "StartH1H3OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH1_hscapable.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H1->H2->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);		

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);		

		uc = new UserCommand("RecoverH3", "RECOVERH3_H1_A_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_A_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);		

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);
		
		statesH1_hscapable_disc.put("Suspended", stateSusIt);		

		stateSusIt = new State("Suspended");

		stateSusIt.setDescription("Suspended running H1->H3 after IR from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);		

		uc = new UserCommand("Start H1->H3", "START_H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Recover", "RECOVERH3_H1_B_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		evKey = "ALL H1-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		statesH1_B.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended H1->H3 after Hyperswap from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H3", uc);
		
		uc = new UserCommand("Recover", "RECOVER_H1H3_H2_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);		

		statesH1_H.put("Suspended", stateSusIt);

		
		stateSusIt = new State("Suspended");
		// Practice-mode states keep only the H1-H2 sequence in their participating list.
		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		statesH1_P.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS cmd is avail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		statesH1_P_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS Cmd is avail but IOS disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		
		statesH1_P_hscmdavail_disc.put("Suspended", stateSusIt);		


		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_P_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		statesH1_P_hscapable.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");

		stateSusIt.setDescription("PRACTICE: Suspended H1->H2 after starting Practice from H1->H2->H3 HS is capable but IOS is disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_P_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_P_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		statesH1_P_hscapable_disc.put("Suspended", stateSusIt);		

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		statesH1_R.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		statesH1_R_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_R_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		statesH1_R_hscmdavail_disc.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H1_R_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		statesH1_R_hscapable.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H1->H2 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH2", "RECOVERH2_H1_R_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H1_R_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		statesH1_R_hscapable_disc.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended H2H3 after recovering to H2 and running H2->H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H3", "StartH2H3OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Recover", "RECOVER_H2H3_H1_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		statesH2.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		statesH2_B.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while transitioning to H2->H1->H3 from recovered H2 or H2->H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		statesH2_C.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3 hscmdavail but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D_hscmdavail_disc.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D_hscapable.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended running H2->H1->H3 hscapable but ios disconnected ");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-H2Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
		ssce = new SessionStateChangeEvent(evKey, "Preparing");
		stateSusIt.events.put(evKey, ssce);

		statesH2_D_hscapable_disc.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);
		
		uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		
		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		statesH2_R.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);
		uc = new UserCommand("Start H2->H1", "START_H2H1_R_HSCMDAVAILABLE_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);
		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		
		statesH2_R_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscmdavail but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_R_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		statesH2_R_hscmdavail_disc.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);
		uc = new UserCommand("Start H2->H1", "START_H2H1_R_HSCAPABLE_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);
		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_DISCONNECTED";
		ev = new Event(evKey, "IOS_DISCONNECT_H2_R_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		statesH2_R_hscapable.put("Suspended", stateSusIt);		

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 after starting Practice from H2->H1->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_R_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "IOS_RECONNECTED";
		ev = new Event(evKey, "IOS_RECONNECT_H2_R_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		statesH2_R_hscapable_disc.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while running H3->H1->H2 after recovering to H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Recover", "RECOVER_H3_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H3->H1->H2", uc);

		statesH3.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while restarting H3->H1->H2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Recover", "RECOVER_H3_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H3->H1->H2", uc);

		statesH3_D.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended H3->H1->H2 after recovering to H3 from running H1->H3 - after recovering to H1 from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Recover", "RECOVER_H3_I_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H3->H1->H2", uc);

		statesH3_I.put("Suspended", stateSusIt);

		// SuspendedH2H3 keeps H1-H2 running. Suspend and UNEXPECTED Suspend therefore act on
		// H1-H2, and a later H1-H2 suspension moves to the full Suspended state.
		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Suspend", uc);

		Event evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H2-J3Prepared";
		evH = new Event(evKey, "StartH1H2H3Phase1", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "MODE_ACTIVATED";
		// This handler allows retry, unlike the others in this method. The SuspendedH1H3 state
		// below uses the same pattern for its own MODE_ACTIVATED handler.
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP", "INIT").andAllowRetry();
		stateSusIt.events.put(evKey, evH);

		// Here a Prepared report on H1-H2 runs an op rather than changing the session state, so it
		// does not move to "Prepared" the way the Suspended states do.
		evKey = "ALL H1-H2Prepared";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		// In this non-HyperSwap table, IOS_RECONNECTED runs the same op that ALL H1-H2Prepared
		// triggers, not an IOS_RECONNECT_* op as the _disc tables do.
		stateSusIt.onEvent("IOS_RECONNECTED", Event.runOp("HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
		
		statesH1.put("SuspendedH2H3", stateSusIt);

		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_HSCMDAVAIL", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCMDAVAIL_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		// The connected HyperSwap form offers a Hyperswap command in place of the Suspend command
		// found in the non-HyperSwap and hscapable forms.
		uc = new UserCommand("Hyperswap", "HYPERSWAP_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Hyperswap", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "ALL H2-J3Prepared";
		evH = new Event(evKey, "StartH1H2H3Phase1", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "DISABLE_HYPERSWAP";
		evH = new Event(evKey, "DISABLE_HYPERSWAP_H1_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		// ADD_COPYSET is handled with the hscapable op even in the hscmdavail tables.
		evKey = "ADD_COPYSET";
		evH = new Event(evKey, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_DISCONNECTED";
		evH = new Event(evKey, "IOS_DISCONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH1_hscmdavail.put("SuspendedH2H3", stateSusIt);		

		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3 hscmdavail but ios disconnected");
		// In the disconnected variants only Terminate, recovery and Release I/O stay available.
		// The Start and HyperSwap commands are left out, and an IOS_RECONNECTED event leads back
		// toward the connected form.
		stateSusIt.setTransitioningState(true);

		// shares the sequence list built for the hscmdavail state above
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		

		// The disconnected form maps ALL H2-J3Prepared to a plain state change to "Prepared". The
		// connected form instead restarts StartH1H2H3Phase1 on that event.
		evKey = "ALL H2-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);		

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "ADD_COPYSET";
		evH = new Event(evKey, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_RECONNECTED";
		evH = new Event(evKey, "IOS_RECONNECT_H1_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH1_hscmdavail_disc.put("SuspendedH2H3", stateSusIt);

		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT");
		stateSusIt.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_HSCAPABLE_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Suspend", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H2-J3Prepared";
		evH = new Event(evKey, "StartH1H2H3Phase1", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "ALL H1-H2Prepared";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "DISABLE_HYPERSWAP";
		evH = new Event(evKey, "DISABLE_HYPERSWAP_H1_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H1_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_DISCONNECTED";
		evH = new Event(evKey, "IOS_DISCONNECT_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		statesH1_hscapable.put("SuspendedH2H3", stateSusIt);		

		stateSusIt = new State("SuspendedH2H3");
		stateSusIt.setDescription("SuspendedH2H3 running H1->H2->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H1H2_OP", "INIT");
		stateSusIt.events.put(evKey, ev);		
		
		evKey = "ALL H2-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);		

		evKey = "Sequences H1-H2/H2-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "ADD_COPYSET";
		evH = new Event(evKey, "ADDCOPYSET_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_RECONNECTED";
		evH = new Event(evKey, "IOS_RECONNECT_H1_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH1_hscapable_disc.put("SuspendedH2H3", stateSusIt);		

		
		// This is the H2->H1->H3 counterpart of SuspendedH2H3. H1-J3 Prepared restarts the
		// cascade, and an H1-H2 suspension goes to Suspended.
		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Suspend", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-J3Prepared";
		evH = new Event(evKey, "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "MODE_ACTIVATED";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP", "INIT").andAllowRetry();
		stateSusIt.events.put(evKey, evH);
		
		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		
		
		evKey = "ALL H1-H2Prepared";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		
		
		stateSusIt.onEvent("IOS_RECONNECTED", Event.runOp("HYPERSWAP_MODE_ACTIVATED_OP", "INIT"));
		
		statesH2_D.put("SuspendedH1H3", stateSusIt);

		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCMDAVAIL_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Hyperswap", "HYPERSWAP_H2H1_OP", "INIT");
		stateSusIt.userCommands.put("Hyperswap", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-J3Prepared";
		evH = new Event(evKey, "STARTH2H1H3_RESTART_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "DISABLE_HYPERSWAP";
		evH = new Event(evKey, "DISABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_DISCONNECTED";
		evH = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH2_D_hscmdavail.put("SuspendedH1H3", stateSusIt);

		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setTransitioningState(true);
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3 hscmdavail but ios disconnected");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);

		evKey = "ALL H1-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);	
		
		evKey = "IOS_RECONNECTED";
		evH = new Event(evKey, "IOS_RECONNECT_H2_D_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH2_D_hscmdavail_disc.put("SuspendedH1H3", stateSusIt);
		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_HSCAPABLE_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT");
		stateSusIt.userCommands.put("Suspend", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);

		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-J3Prepared";
		evH = new Event(evKey, "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "ALL H1-H2Prepared";
		evH = new Event(evKey, "HYPERSWAP_MODE_ACTIVATED_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		

		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "DISABLE_HYPERSWAP";
		evH = new Event(evKey, "DISABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);

		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_DISCONNECTED";
		evH = new Event(evKey, "IOS_DISCONNECT_H2_D_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		statesH2_D_hscapable.put("SuspendedH1H3", stateSusIt);
	
		stateSusIt = new State("SuspendedH1H3");
		stateSusIt.setDescription("SuspendedH1H3 running H2->H1->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		evH = new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_BYEVENT_OP", "INIT");
		stateSusIt.events.put("UNEXPECTED Suspend", evH);

		ssce = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", ssce);
		
		evKey = "hyperswap event";
		ev = new Event(evKey, "HYPERSWAP_EVENT_PREPARING_H2H1_OP", "INIT");
		stateSusIt.events.put(evKey, ev);
		
		evKey = "ALL H1-H2Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);

		evKey = "ALL H1-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);		
		
		evKey = "Sequences H1-H2/H1-J3 Suspended";
		ssce = new SessionStateChangeEvent(evKey, "Suspended");
		stateSusIt.events.put(evKey, ssce);
		
		evKey = "ENABLE_HYPERSWAP";
		evH = new Event(evKey, "ENABLE_HYPERSWAP_H2_OP", "INIT");
		stateSusIt.events.put(evKey, evH);
		
		evKey = "IOS_RECONNECTED";
		evH = new Event(evKey, "IOS_RECONNECT_H2_D_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put(evKey, evH);		
		
		statesH2_D_hscapable_disc.put("SuspendedH1H3", stateSusIt);
	
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended H2->H3 IR from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H3", "StartH2H3OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Recover", "RECOVERH3_H2_F_OP", "INIT");
		stateSusIt.userCommands.put("Recover", uc);

		evKey = "ALL H2-J3Prepared";
		ssce = new SessionStateChangeEvent(evKey, "Prepared");
		stateSusIt.events.put(evKey, ssce);

		statesH2_F.put("Suspended", stateSusIt);


		stateSusIt = new State("Suspended");
		// The states for statesH2_J and statesH2_K are built the same way and share the same
		// description.
		stateSusIt.setDescription("Suspended while adding a copyset while running H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		
		statesH2_J.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while adding a copyset while running H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH3", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);
		
		statesH2_K.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		// After an error while starting H2->H1->H3, this state offers only a restart from phase 3
		// and Terminate.
		stateSusIt.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-H2");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		evKey = "ALL SEQUENCES DEFINED";
		ssce = new SessionStateChangeEvent(evKey, "Defined");
		stateSusIt.events.put(evKey, ssce);
		
		statesH2_M.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("Suspended while starting H2->H1->H3 after error, allowing for a restart hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-H2");
		myArr.add("H1-J3");
		stateSusIt.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1->H3", uc);

		evKey = "ALL SEQUENCES DEFINED";
		ssce = new SessionStateChangeEvent(evKey, "Defined");
		stateSusIt.events.put(evKey, ssce);
		
		statesH2_M_hscmdavail.put("Suspended", stateSusIt);

		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		SessionStateChangeEvent insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);

		statesH2_Q.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);
		
		ev = new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT");
		stateSusIt.events.put("hyperswap event", ev);
		
		ev = new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put("IOS_DISCONNECTED", ev);
		
		statesH2_Q_hscmdavail.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);
		
		ev = new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT");
		stateSusIt.events.put("hyperswap event", ev);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCMDAVAIL_OP", "INIT");
		stateSusIt.events.put("IOS_RECONNECTED", ev);
		
		statesH2_Q_hscmdavail_disc.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stateSusIt.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);
		
		ev = new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT");
		stateSusIt.events.put("hyperswap event", ev);
		
		ev = new Event("IOS_DISCONNECTED", "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put("IOS_DISCONNECTED", ev);
		
		statesH2_Q_hscapable.put("Suspended", stateSusIt);
		
		stateSusIt = new State("Suspended");
		stateSusIt.setDescription("PRACTICE: Suspended running H2->H1 in Practice Mode from H1->H2->H3 hscapable but ios disconnected");
		stateSusIt.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stateSusIt.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateSusIt.userCommands.put("Terminate", uc);

		uc = new UserCommand("RecoverH1", "RECOVERH1_H2_Q_DISC_OP", "INIT");
		stateSusIt.userCommands.put("RecoverH1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateSusIt.userCommands.put("Release I/O", uc);

		insc = new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined");
		stateSusIt.events.put("ALL SEQUENCES DEFINED", insc);
		
		ev = new Event("hyperswap event", "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP", "INIT");
		stateSusIt.events.put("hyperswap event", ev);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_HSCAPABLE_OP", "INIT");
		stateSusIt.events.put("IOS_RECONNECTED", ev);
		
		statesH2_Q_hscapable_disc.put("Suspended", stateSusIt);

		
		State stateRec = new State("Recovering");
		
		stateRec.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);

		// Recovering has no Stop or Start commands. It leaves only on events, either a state
		// change to Target Available or, in the tables below, an op such as FLASH_AFTER_RECOVER.
		ev = new SessionStateChangeEvent("ALL H1-H3Target Available", "Target Available");
		stateRec.events.put("ALL H1-H3Target Available", ev);

		statesH1.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 after running H1->H3 in IR from H1->H2->H3");
		stateRec.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		statesH1_B.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		// Practice-mode recovery runs a flash op on Target Available instead of changing state
		// directly. The _after_flash tables then start the practice pair on the same event.
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);		
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_hscmdavail.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_hscapable.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 after reflash to journal");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H2-J3Target Available", "START_H1H2_OP", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_after_flash.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscmdavail after reflash to journal");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H2-J3Target Available", "START_H1H2_HSCMDAVAIL_OP", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_after_flash_hscmdavail.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Transtioning to H1->H2 Practice Mode from H1->H2->H3 hscapable after reflash to journal");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H2-J3Target Available", "START_H1H2_HSCAPABLE_OP", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		statesH1_P_after_flash_hscapable.put("Recovering", stateRec);

		stateRec = new State("Recovering");

		stateRec.setTransitioningState(true);
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);

		ev = new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available");
		stateRec.events.put("ALL H2-J3Target Available", ev);

		statesH2.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setTransitioningState(true);
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3");
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscmdavail");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_hscmdavail.put("Recovering", stateRec);

		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 hscapable");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_hscapable.put("Recovering", stateRec);		
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "START_H2H1_R_OP", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_after_flash.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscmdavail");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "START_H2H1_HSCMDAVAIL_OP", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_after_flash_hscmdavail.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after reflashing to journal hscapable");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		ev = new Event("ALL H1-J3Target Available", "START_H2H1_HSCAPABLE_OP", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		statesH2_R_after_flash_hscapable.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from H1->H2->H3");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		// A suspension of H2-H3 during recovery runs an op that moves the session back to the
		// suspended H1 configuration rather than completing recovery.
		ev = new Event("ALL H2-H3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT");
		stateRec.events.put("ALL H2-H3Suspended", ev);

		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);		
		statesH3.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from H1->H2->H3 but ios disconnected");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H2-H3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT");
		stateRec.events.put("ALL H2-H3Suspended", ev);

		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT");
		stateRec.events.put("IOS_RECONNECTED", ev);		
		statesH3_disc.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		
		ev = new Event("ALL H2-H3Suspended", "MOVE_BACK_TO_SUS_H1_OP", "INIT");
		stateRec.events.put("ALL H2-H3Suspended", ev);
		statesH3_B.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from H2->H1->H3");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateRec.userCommands.put("Release I/O", uc);
		
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		
		// Recovery from H2->H1->H3 falls back through MOVE_BACK_TO_SUS_H2_D_OP when H1-H3
		// suspends.
		ev = new Event("ALL H1-H3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT");
		stateRec.events.put("ALL H1-H3Suspended", ev);
		statesH3_E.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from H2->H1->H3 but ios disconnected");
		stateRec.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stateRec.userCommands.put("Release I/O", uc);
		
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT");
		stateRec.events.put("IOS_RECONNECTED", ev);
		
		ev = new Event("ALL H1-H3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT");
		stateRec.events.put("ALL H1-H3Suspended", ev);
		statesH3_E_disc.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setTransitioningState(true);
		stateRec.setDescription("Recovering to H3 from H2->H3 IR");
	
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		
		ev = new Event("ALL H1-H3Suspended", "MOVE_BACK_TO_SUS_H2_D_OP", "INIT");
		stateRec.events.put("ALL H1-H3Suspended", ev);
		statesH3_F.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setDescription("Recovering to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");
		stateRec.setTransitioningState(true);
		
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stateRec.setParticipatingSeqs(myArr);
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H2-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H2-J3Target Available", ev);
		
		ev = new Event("ALL H2-H3Suspended", "MOVE_BACK_TO_SUS_H2_OP", "INIT");
		stateRec.events.put("ALL H2-H3Suspended", ev);
		statesH3_G.put("Recovering", stateRec);
		
		stateRec = new State("Recovering");
		stateRec.setTransitioningState(true);
		stateRec.setDescription("Recovering to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stateRec.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stateRec.userCommands.put("Terminate", uc);
		
		ev = new Event("ALL H1-J3Target Available", "FLASH_AFTER_RECOVER", "INIT");
		stateRec.events.put("ALL H1-J3Target Available", ev);
		ev = new Event("ALL H1-H3Suspended", "MOVE_BACK_TO_SUS_H1_H_OP", "INIT");
		stateRec.events.put("ALL H1-H3Suspended", ev);
		statesH3_H.put("Recovering", stateRec);

		
		State stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		// The numeric fifth argument has the same value on every Enable and Re-enable Copy command
		// in this method.
		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);

		statesH1.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 copy to site 2 enabled");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);

		statesH1_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H3->H1->H2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_G_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);

		statesH1_G.put("Target Available", stTarAv);
	
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H3->H1->H2 Copy now allowed to site 2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_G_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

		statesH1_G_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_H_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);

		statesH1_H.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H2->H1->H3 but IOS is disconnected");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_H_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);		

		statesH1_H_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 from H2->H1->H3 Copy now allowed to Site 2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		// This command uses the PRE_INIT stage where nearly every other command uses INIT. The
		// other such case is Start H2->H1->H3 in statesH2_post.
		uc = new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "PRE_INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Start H1->H3", "STARTH1H3_H1_H_POST_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H3", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);

		statesH1_H_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H3->H1->H2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		
		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_K_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);

		statesH1_K.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H3->H1->H2 Copy now allowed to Site 2");

		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2->H3", "START_H1H2H3_K_PHASE1", "INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_K_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

		statesH1_K_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);
		
		uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_P_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH1_P.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 hscmdavail");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		
		statesH1_P_hscmdavail.put("Target Available", stTarAv);
		
		// The disconnected Target Available states are transitioning and expose only Terminate and
		// Release I/O until IOS_RECONNECTED arrives.
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 but ios disconnected");
		stTarAv.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_P_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH1_P_disc.put("Target Available", stTarAv);
		
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 copy enbabled to site 2");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);

				uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
				stTarAv.userCommands.put("Start H1->H2", uc);

				uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_P_POST_OP", "INIT", 5002);
				stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);

				statesH1_P_post.put("Target Available", stTarAv);		
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H1->H2->H3 after hyperswap");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);

				uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
				stTarAv.userCommands.put("Start H1->H2", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);

				statesH1_P_post_hyperswap.put("Target Available", stTarAv);		
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);

				uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
				stTarAv.userCommands.put("Start H2->H1", uc);
				
				uc = new UserCommand("Enable Copy to Site 2", "ENABLE_TO_SITE_2_R_POST_OP", "INIT", 5002);
				stTarAv.userCommands.put("Enable Copy to Site 2", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);
				
				statesH1_R.put("Target Available", stTarAv);
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 but ios disconnected");
				stTarAv.setTransitioningState(true);

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);
				
				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);
				
				ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H1_R_OP", "INIT");
				stTarAv.events.put("IOS_RECONNECTED", ev);
				
				statesH1_R_disc.put("Target Available", stTarAv);
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 copy enabled to site 2");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);
				
				uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
				stTarAv.userCommands.put("Start H1->H2", uc);

				uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_R_POST_OP", "INIT", 5002);
				stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);
				
				statesH1_R_post.put("Target Available", stTarAv);
				
				stTarAv = new State("Target Available");
				stTarAv.setDescription("Recovered to H1 after running H2->H1 in Practice Mode from H2->H1->H3 after a hyperswap");

				myArr = new ArrayList<String>();
				myArr.add("H1-H2");
				stTarAv.setParticipatingSeqs(myArr);

				uc = new UserCommand("Terminate", "TERMINATE", "INIT");
				stTarAv.userCommands.put("Terminate", uc);
				
				uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
				stTarAv.userCommands.put("Start H1->H2", uc);

				uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
				stTarAv.userCommands.put("Release I/O", uc);
				
				statesH1_R_post_hyperswap.put("Target Available", stTarAv);
		
		// The states for statesH1_M, statesH2, statesH2_post and statesH2_L are given no
		// description.
		stTarAv = new State("Target Available");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		statesH1_M.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H3", "StartH1H3OP", "INIT");
		stTarAv.userCommands.put("Start H1->H3", uc);

		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);

		statesH2.put("Target Available", stTarAv);
 
		stTarAv = new State("Target Available");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H3", "START_H2H3_H2_POST_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H3", uc);

		// PRE_INIT again, as in statesH1_H_post.
		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "PRE_INIT");
		stTarAv.userCommands.put("Start H2->H1->H3", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);

		statesH2_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		statesH2_L.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H2", uc);
		
		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_Q_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_Q.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode but IOS is disconnected");
		stTarAv.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_Q_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH2_Q_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode copy enabled to site 1");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_Q_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 2", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_Q_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after Running H1->H2 in Practice Mode after a hyperswap");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_Q_post_hyperswap.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H2", uc);
		
		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_R_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_R.put("Target Available", stTarAv);
		
		// This disconnected state is not flagged as transitioning, unlike the other _disc Target
		// Available states.
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 but ios disconnected");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H2_R_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH2_R_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 copy enabled to site 1");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_R_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 2", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_R_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H2 after running H1->H2 in Practice Mode from H2->H1->H3 after a hyperswap");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);
		uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH2_R_post_hyperswap.put("Target Available", stTarAv);
			
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT");
		stTarAv.userCommands.put("Start H1->H2->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H2", uc);

		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);

		statesH3.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H2->H3 but ios is disconnected");
		stTarAv.setTransitioningState(true);

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH3_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H2->H3 copy enabled to Site 1");

		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);

		uc = new UserCommand("Re-enable Copy to Site 2", "REENABLE_TO_SITE_2_H3_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 2", uc);
		
		statesH3_post.put("Target Available", stTarAv);

		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H3 IR");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-J3");
		myArr.add("H3-J3");
		stTarAv.setParticipatingSeqs(myArr);

		// The IR-derived H3 Target Available states terminate through TERMINATE_OP_H1_B instead of
		// the plain TERMINATE op.
		uc = new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT");
		stTarAv.userCommands.put("Start H1->H3", uc);
		
		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_B_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);
		
		statesH3_B.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H1->H3 IR copy enabled to site 1");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H3");
		myArr.add("H1-J3");
		myArr.add("H3-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		
		// The key is "Re-enable Copy to Site 3" while the op name refers to site 2. Callers look
		// the command up by the key.
		uc = new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_2_H3_B_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 3", uc);
		
		statesH3_B_post.put("Target Available", stTarAv);
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H1->H3");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT");
		stTarAv.userCommands.put("Start H2->H1->H3", uc);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H1", uc);

		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH3_E.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H1->H3 but ios disconnected");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		ev = new Event("IOS_RECONNECTED", "IOS_RECONNECT_H3_E_OP", "INIT");
		stTarAv.events.put("IOS_RECONNECTED", ev);
		
		statesH3_E_disc.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H1->H3 copy enabled to site 1");
		
		myArr = new ArrayList<String>();
		myArr.add("H1-H2");
		myArr.add("H1-H3");
		myArr.add("H3-J3");
		myArr.add("H1-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		
		uc = new UserCommand("Re-enable Copy to Site 1", "REENABLE_TO_SITE_1_H3_E_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 1", uc);
		
		uc = new UserCommand("Release I/O", "THAW_OP", "INIT", new int[]{3});
		stTarAv.userCommands.put("Release I/O", uc);
		
		statesH3_E_post.put("Target Available", stTarAv);		
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H3 IR");
	
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H2-J3");
		myArr.add("H3-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT");
		stTarAv.userCommands.put("Start H2->H3", uc);

		uc = new UserCommand("Enable Copy to Site 1", "ENABLE_TO_SITE_1_H3_F_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Enable Copy to Site 1", uc);
		
		statesH3_F.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from H2->H3 IR copy enabled to H1");
	
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H2-J3");
		myArr.add("H3-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);

		uc = new UserCommand("Re-enable Copy to Site 3", "REENABLE_TO_SITE_3_H3_F_POST_OP", "INIT", 5002);
		stTarAv.userCommands.put("Re-enable Copy to Site 3", uc);
		
		statesH3_F_post.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		stTarAv.setDescription("Recovered to H3 from running H2->H3 after recovering to H2 from H1->H2->H3");

		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);

		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);

		statesH3_G.put("Target Available", stTarAv);
		
		stTarAv = new State("Target Available");
		// The description says H1->H3, but the participating sequences listed are the H2 ones.
		stTarAv.setDescription("Recovered to H3 from running H1->H3 after recovering to H1 from H2->H1->H3");
		
		myArr = new ArrayList<String>();
		myArr.add("H2-H3");
		myArr.add("H3-J3");
		myArr.add("H2-J3");
		stTarAv.setParticipatingSeqs(myArr);
		
		uc = new UserCommand("Terminate", "TERMINATE", "INIT");
		stTarAv.userCommands.put("Terminate", uc);

		uc = new UserCommand("Start H3->H1->H2", "STARTH3H1H2_H3_H_OP", "INIT");
		stTarAv.userCommands.put("Start H3->H1->H2", uc);
		
		statesH3_H.put("Target Available", stTarAv);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	}
