/*
 * Walks the state machine of each CopyRules subclass depth-first and fails the test if any
 * possible problem turns up. The walk starts from "Defined" in the rules' starting production role
 * and records every state:role pair it reaches, along with the outgoing commands and events of
 * each. explore and processOp recurse into each other and share one stack of TState and
 * TTransition objects, so any PossibleError can capture the path that led to it. stateHash stops
 * revisits, which lets the walk end even when the rules contain cycles. MyStack also takes a
 * snapshot of the path at every pop.
 */
package junit.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.Action;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.policy.rules.GMBasicRules;
import com.ibm.csm.common.policy.rules.GMBasicSVCRules;
import com.ibm.csm.common.policy.rules.GMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.GMPracticeTwoSiteRules;
import com.ibm.csm.common.policy.rules.GMRules;
import com.ibm.csm.common.policy.rules.GMSVCRules;
import com.ibm.csm.common.policy.rules.MGMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.MGMRules;
import com.ibm.csm.common.policy.rules.MMBasicRules;
import com.ibm.csm.common.policy.rules.MMHyperswapRules;
import com.ibm.csm.common.policy.rules.MMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.MMPracticeOneSiteSVCRules;
import com.ibm.csm.common.policy.rules.MMRules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import junit.framework.Assert;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCopyRules
{
	/**
	 * When false, the per-state transition dump and the list of captured stacks are not printed;
	 * the error report and counts are always printed.
	 */
	private static boolean	SHOW_STACKS	= false;
	private CopyRules rules;
	/**
	 * Holds the current path from the starting state, mixing TState entries pushed by explore and
	 * TTransition entries pushed by processOp.
	 */
	private MyStack<Object> stack;
	/**
	 * Keyed by TState.hash(), so the same state name reached under two different roles counts as
	 * two separate nodes.
	 */
	private Hashtable<String, TState> stateHash;
	/**
	 * Filled only by MyStack.pop, with one array for each pop made during the walk.
	 */
	private  ArrayList<Object[]> possibleStacks;
	private ArrayList<PossibleError> errorList = new ArrayList<PossibleError>();
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception
	{
	}
	
	@AfterClass
	public static void tearDownAfterClass() throws Exception
	{
	}
	
	@Before
	public void setUp() throws Exception
	{
		// Rebuilt before each test so that visited states and snapshots from one rules class never
		// leak into another.
		this.stack = new MyStack<Object>();
		this.stateHash = new Hashtable<String, TState>();
		this.possibleStacks = new ArrayList<Object[]>();
	}
	
	@After
	public void tearDown() throws Exception
	{
	}
	
	@Test
	public void testFCRules()
	{
		test(new FCRules());
	}

	@Test
	public void testGMBasicRules()
	{
		test(new GMBasicRules());
	}

	@Test
	public void testGMBasicSVCRules()
	{
		test(new GMBasicSVCRules());
	}

	@Test
	public void testGMPracticeOneSiteRules()
	{
		test(new GMPracticeOneSiteRules());
	}

	@Test
	public void testGMPracticeTwoSiteRules()
	{
		test(new GMPracticeTwoSiteRules());
	}

	@Test
	public void testGMRules()
	{
		test(new GMRules());
	}

	@Test
	public void testGMSVCRules()
	{
		test(new GMSVCRules());
	}

	@Test
	public void testMGMPracticeOneSiteRules()
	{
		test(new MGMPracticeOneSiteRules());
	}

	@Test
	public void testMGMRules()
	{
		test(new MGMRules());
	}

	@Test
	public void testMMBasicRules()
	{
		test(new MMBasicRules());
	}

	@Test
	public void testMMHyperswapRules()
	{
		test(new MMHyperswapRules());
	}

	@Test
	public void testMMPracticeOneSiteRules()
	{
		test(new MMPracticeOneSiteRules());
	}

	@Test
	public void testMMPracticeOneSiteSVCRules()
	{
		test(new MMPracticeOneSiteSVCRules());
	}

	@Test
	public void testMMRules()
	{
		test(new MMRules());
	}

	/**
	 * Perform the test. Parses the rules, recurses each state, operation and event, and reports the findings.
	 * 
	 * @param obj
	 *            an instance of the CopyRules to test
	 */
	public void test(CopyRules obj)
	{
		this.rules = obj;
		String startingProductionRole = this.rules.getStartingProductionRole();

		TState dState = new TState("Defined", startingProductionRole);
		
		// Populates stateHash, errorList and possibleStacks as side effects; the reporting below
		// only reads them.
		explore(dState);
		
		System.out.println("============================");
		System.out.println("CopyRule: " + obj.getName());
		System.out.println("Rule Class: " + obj.getClass());
		if(SHOW_STACKS || false) {
			for(TState state : this.stateHash.values())
			{
				System.out.println(state.hash());
				for(TTransition transition: state.outbound)
				{	
					// Prints a line such as "cmd: name => State:Role," with one target hash for
					// each recorded move.
					System.out.print("     "+transition.type + ": "+transition.name+" => ");
					for(String s: transition.moveList)
					{
						System.out.print(s+",");
					}
					System.out.println();
				}
			}
		}
		
		System.out.println("Possible Errors = "+this.errorList.size());
		for(PossibleError e: this.errorList)
		{
			System.out.println(e);
		}
		System.out.println("Possible Stacks size = "+this.possibleStacks.size());
		int i;
		if((SHOW_STACKS || false)) {
			i = 1;
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			for(Object[] os: this.possibleStacks)
			{
				System.out.print((i)+" | ");
				for(Object o: os)
				{
					System.out.print(o + "; ");
				}
				i++;
				System.out.println();
			}
		}
		
		// Any PossibleError recorded during the walk fails the test, even though each one is
		// reported only as possible.
		Assert.assertTrue("There were errors.", this.errorList.size() == 0);
	}
	
	/**
	 * walk through CopyRules for state, found Operations, and Events
	 * @param state
	 */
	public void explore(TState state)
	{
		if("REMOVE_HYPERSWAP_MODE".equals(state.getRole()))
		{
			// states in this role are not explored
			return;
		}
		
		// already visited this state:role
		if(this.stateHash.containsKey(state.hash()))
			return;

		// save the currentState
		this.stateHash.put(state.hash(),state);
		// Pushed only after the state is registered, and every return below pops it again, so the
		// stack always mirrors the recursion depth.
		this.stack.push(state);
		
		// get the state 
		State rState = this.rules.getState(state.getState(), state.getRole());
		// A missing rules state is accepted only for "Defined"; reaching any other state without
		// rules is recorded with the current path before the pop.
		if(rState == null) {
			// we found a dead-end or jumping off point. Is this correct?
			if(!state.getState().equals("Defined")) 
			{
				PossibleError pe = createPossibleError("Found a Problem...got to a state with no exit.");
				pe.setCurrentState(state);
			}
			this.stack.pop();
			return;
		}
		
		// visit all operations in the command list
		for(UserCommand uc: rState.getUserCommands().values()) 
		{
			// The operation may be null when the command names one that is not defined; processOp
			// records that case as an error.
			Operation op = this.rules.getOperation(uc.getOperationName());
			String opName = uc.getOperationName();
			TTransition tt = new TTransition("cmd", opName);
			// The outbound set compares transitions by type and name only, so a duplicate is not
			// added, but processOp still runs for it.
			state.add(tt);
			processOp(op, state, tt);
		}

		// visit all events
		for(Event e: rState.getEvents().values()) 
		{
			// Session state change events move straight to the new state in the same role, with no
			// operation and without pushing the transition onto the stack.
			if(e instanceof SessionStateChangeEvent) {
				String newState = ((SessionStateChangeEvent)e).getNewSessionState();
				TTransition tt = new TTransition("ssce", e.name);
				state.add(tt);
				
				TState newTState = new TState(newState, state.getRole());
				tt.moveTo(newTState);
				explore(newTState);
			} else {
				TTransition tt = new TTransition("evt", e.name, e.operationName);
				state.add(tt);
				// Events without an operation name stay recorded as transitions but lead nowhere.
				if(e.operationName != null)
					processOp(this.rules.getOperation(e.operationName), state, tt);
			}
		}
		this.stack.pop();
	}
	
	@SuppressWarnings("unchecked")
	private void processOp(Operation op, TState currentState, TTransition tt)
	{
		// Pushed first so that an error recorded here, including the null-operation case, shows
		// this transition on its path.
		this.stack.push(tt);
		if(op == null) 
		{
			PossibleError pe = createPossibleError("This event points to an operation that does not exist");
			pe.setCurrentState(currentState);
			this.stack.pop();
			return;
		}
			
		// Every target state is explored with newRole, which becomes the role of the last
		// SessionProdRoleChangeAction found across all steps; with none, the current role carries
		// over.
		String newRole = currentState.getRole();
		Hashtable<String, String> stateTransitions = op.getStateTransition();
		boolean roleChange = false;
		Iterator<?> steps = op.getSteps().iterator();
		while(steps.hasNext()) 
		{
			Step s = (Step) steps.next();
			for(Action a: (Vector<Action>) s.getActions())
			{
				if(a instanceof SessionProdRoleChangeAction)
				{
					String modeName = ((SessionProdRoleChangeAction) a).getNewRole();
					if(roleChange) 
					{
						Assert.fail("This appears to be a second role change in the same step." + a);
					}
					newRole = modeName;
				}
			}
		}
		
		Set<String> keys = stateTransitions.keySet();
		// Only the values of the transition table are used; each distinct target becomes a new
		// TState that explore either visits or skips as already seen.
		for(String key: keys) 
		{
			String toState = stateTransitions.get(key);
			TState newTState = new TState(toState, newRole);
			tt.moveTo(newTState);
			explore(newTState);
		}
		this.stack.pop();
	}
	
	private void processSessionStateChange(TState newState, TTransition tt)
	{
		
		this.stack.push(tt);
		
		tt.moveTo(newState);
		
		explore(newState);
		
		this.stack.pop();
	}
	
	private PossibleError createPossibleError(String string)
	{
		// The error goes into errorList at once, so callers attach the state and path afterwards
		// through setCurrentState.
		PossibleError pe = new PossibleError(string);
		this.errorList.add(pe);
		return pe;
	}

	/**
	 * Simple class to store a potential error on the path.
	 */
	class PossibleError 
	{
		private String reason;
		private TState tState;
		private Object[] path;
		
		public PossibleError(String rs) 
		{
			this.reason = rs;
		}
		
		public void setCurrentState(TState state)
		{
			this.tState = state;
			// Copied into an array, so later pushes and pops on the shared stack do not alter the
			// recorded path.
			this.path = TestCopyRules.this.stack.toArray();
		}
		
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append(this.reason).append("\n");
			sb.append(this.tState).append("\n");
			sb.append("--- Stack ---").append("\n");
			for(Object o: this.path)
			{
				// The path is printed from the bottom of the stack, starting with the first state,
				// so it reads in the order the walk took.
				sb.append(o.toString()).append("\n");
			}
			return sb.toString();
		}
	}
	
	/**
	 * A test version of a State for compare purposes. 
	 */
	class TState
	{
		private String state;
		private String role;
		private Set<TTransition> outbound;
		
		public TState(String state, String role)
		{
			this.outbound = new HashSet<TTransition>();
			this.state = state;
			this.role = role;		
		}
		
		public String getState()
		{
			return this.state;
		}
		
		public String getRole()
		{
			return this.role;
		}
		
		public String hash() 
		{
			// Joins state and role, so state "Prepared" in role "H1" gives "Prepared:H1"; this
			// string is the visited key and the entry stored in a transition's moveList.
			return this.state + ":" + this.role;
		}
		
		public boolean add(TTransition tt)
		{
			return this.outbound.add(tt);
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString()
		{
			return "state: "+this.state+" "+this.role;
		}	
	}
	
	/**
	 * Describes one way out of a state; type is "cmd", "ssce" or "evt" as set by explore.
	 */
	class TTransition {
		public String type;
		public String name;
		public String opName;
		/**
		 * Collects the hashes of all target states, so one operation with several state
		 * transitions records several moves.
		 */
		public ArrayList<String> moveList;
		
		public TTransition(String type, String name) 
		{
			this.moveList = new ArrayList<String>();
			this.type = type;
			this.name = name;
		}
		
		public TTransition(String s, String n, String on)
		{
			this(s,n);
			this.opName = on;
		}
		
		public String getType()
		{
			return this.type;
		}
		
		public String getName()
		{
			return this.name;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj)
		{
			if(obj == null)
				return false;
			if(!(obj instanceof TTransition))
				return false;
			TTransition in = (TTransition) obj;
			// Only type and name decide equality; opName and moveList are ignored.
			if(!in.type.equals(this.type))
				return false;
			if(!in.name.equals(this.name))
				return false;
			return true;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode()
		{
			// Combines the same two fields that equals compares, so equal transitions always land
			// in the same HashSet bucket.
			return this.type.hashCode() + this.name.hashCode();
		}
		
		public void moveTo(TState target) 
		{
			this.moveList.add(target.hash());
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString()
		{
			// The operation is shown only for "evt" transitions, because only the three-argument
			// constructor sets opName.
			if(this.opName == null)
				return this.type + " : "+this.name;
			else
				return this.type + " : "+this.name + " => "+this.opName;
		}
	}
	
	/**
	 * Slight enhancement to the Stack so we can capture the contents at each pop.
	 *
	 * @param <Object>
	 */
	@SuppressWarnings("hiding")
	class MyStack<Object> extends Stack<Object>
	{
		private static final long serialVersionUID = 1L;

		/* (non-Javadoc)
		 * @see java.util.Stack#pop()
		 */
		@Override
		public Object pop()
		{
			// The snapshot is taken before removal, so it still contains the element being popped
			// and records the full path at that point.
			possibleStacks.add(TestCopyRules.this.stack.toArray());
			return super.pop();
		}
	}
}
