/*
 * Walks a copy rule's state machine depth first and records an error for each reachable state the
 * rules do not define and each missing operation. test starts at "Defined" under the rule's
 * starting production role. explore looks up each state, follows its user commands and events, and
 * hands each operation to processOp. processOp works out the role after any production role change
 * and explores every target state the operation can reach. States are visited once, keyed by
 * "state:role", while a shared stack of states and transitions tracks the current path; each error
 * copies that path, and each pop copies the whole stack into possibleStacks.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.Action;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import junit.framework.Assert;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCopyRules 
{

	/**
	 * When true, test also prints every visited state with its outbound transitions and every
	 * recorded stack snapshot.
	 */
	private static boolean SHOW_STACKS = false;
	
	private CopyRules rules;
	/**
	 * Current path of the walk: explore pushes each newly visited TState and processOp pushes each
	 * transition it follows, and each pops what it pushed before returning.
	 */
	private MyStack<Object> stack;
	/**
	 * Visited states keyed by TState.hash(), e.g. "Defined:H1"; a state found here is not explored
	 * again, which stops cycles such as an operation returning to its own state.
	 */
	private Hashtable<String,TState> stateHash;
	/**
	 * Grows on every pop of the stack, so it holds one snapshot per state or transition left;
	 * printed only when SHOW_STACKS is set.
	 */
	private	ArrayList<Object[]> possibleStacks;
	/**
	 * Filled by createPossibleError and asserted empty at the end of test. JUnit 4 builds a new
	 * instance per test method, so each rule starts with an empty list.
	 */
	private ArrayList<PossibleError> errorList = new ArrayList<>();
	
	/**
	 * @throws java.lang.Exception
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception 
	{
	}

	/**
	 * @throws java.lang.Exception
	 */
	@AfterClass
	public static void tearDownAfterClass() throws Exception 
	{
	}

	/**
	 * @throws java.lang.Exception
	 */
	@Before
	public void setUp() throws Exception 
	{
		// Reset before each test method so visited states and snapshots of one rule never carry
		// over into another.
		stack = new MyStack<Object>();
		stateHash = new Hashtable<>();
		possibleStacks = new ArrayList<>();

	}

	/**
	 * @throws java.lang.Exception
	 */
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
		test( new GMBasicRules());
	}

	@Test
	public void testGMBasicSVCRules()
	{
		test( new GMBasicSVCRules());
	}

	@Test
	public void testGMPracticeOneSiteRules()
	{
		test (new GMPracticeOneSiteRules());
	}

	@Test
	public void testGMPracticeTwoSiteRules()
	{
		test( new GMPracticeTwoSiteRules());
	}

	@Test
	public void testGMRules()
	{
		test( new GMRules());
	}
	
	@Test
	public void testGMSVCRules()
	{
		test( new GMSVCRules());
	}

	@Test
	public void testMGMPracticeOneSiteRules()
	{
		test (new MGMPracticeOneSiteRules());
	}

	@Test
	public void testMGMRules()
	{
		test( new MGMRules());
	}

	@Test
	public void testMMBasicRules()
	{
		test( new MMBasicRules());
	}

	@Test
	public void testMMHyperswapRules()
	{
		test( new MMHyperswapRules());
	}

	@Test
	public void testMMPracticeOneSiteRules()
	{
		test( new MMPracticeOneSiteRules());
	}

	@Test
	public void testMMPracticeOneSiteSVCRules()
	{
		test( new MMPracticeOneSiteSVCRules());
	}

	@Test
	public void testMMRules()
	{
		test( new MMRules());
	}

	@Test
	public void testXIVGMRules()
	{
		test(  new GMXIVRules());
	}

	@Test
	public void testXIVMMRules()
	{
		test( new MMXIVRules());
	}

	/**
	 * Output is printed whether or not errors were found, and the assertion comes last so the
	 * listing is always shown before a failure.
	 */
	public void test(CopyRules rules)
	{
		this.rules = rules;
		String currentRole = this.rules.getStartingProductionRole();
		TState state = new TState("Defined",currentRole );
		explore(state);

		System.out.println("============================");
		System.out.println("CopyRule: " + rules.getName());
		System.out.println("Rule Class: " + rules.getClass());


		if (SHOW_STACKS)
		{
			Collection<TState> col = stateHash.values(); 			
			for (TState item : col)
			{
				System.out.println(item.hash());
				for (TTransition tt : item.outbound)
				{
					System.out.print("     " + tt.type + ": " + tt.name + " => ");

					for (String s  : tt.moveList)
					{
						System.out.print(s + ",");
					}
					System.out.println();
				}
			}
		}
		System.out.println("Possible Errors = " + errorList.size());
		for (PossibleError  pe  : errorList)
		{
			System.out.println(pe);
		}
		System.out.println("Possible Stacks size = " +possibleStacks.size());
		int index=1;
		if ( SHOW_STACKS)
		{
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			for (Object[] s : possibleStacks)
			{
				System.out.print(index + " | ");
				for (Object xxx : s)
					System.out.print( xxx + "; ");
				index++;
				System.out.println();
			}
		}
		Assert.assertTrue("There were errors.",(errorList.size() == 0 ));
	}
	/**
	 * Given a state, this method finds all the outbound events and operations
	 * for that state.
	 * 
	 * It adds the state to a stack and records the outbound transitions.
	 * 
	 * Each transition is then followed to the states it leads to.
	 * 
	 * @param state
	 */
	public void explore(TState state)
	{



		/* Short cut: states in the REMOVE_HYPERSWAP_MODE role
		 * are not explored.
		 */
		String role = state.getRole();
		// Checked before the visited map, so states in this role are neither recorded in stateHash
		// nor pushed on the stack.
		if ( "REMOVE_HYPERSWAP_MODE".equals(role))
			return;


		/* Check to see if the state has been checked previously.
		 * If the state has been examined, return 
		 */
		else if (this.stateHash.containsKey(state.hash()))
		{
			return;
		}
		/* add the new state to the hash */
		else
		{

			// Marked visited before its transitions are followed, so a transition leading back
			// here returns at once instead of recursing without end.
			this.stateHash.put(state.hash(),state);
			// push onto the stack
			stack.push(state);
		}

		String tmp = state.getState();
		// A null result means the rules have no state of this name under this role. The pop below
		// is still required because the state was already pushed.
		State ruleState = rules.getState(tmp,state.getRole());
		/* Check to see if there was an error. 
		 * If there was an error, we return. */
		if (ruleState == null)
		{
			/*if the starting state is 'defined' then this is okay */
			if (!state.getState().equals("Defined"))
				createPossibleError("Found a Problem...got to a state with no exit.").setCurrentState(state);
			// Popped here as well, so the stack stays balanced on the early return.
			stack.pop();
			return;
		}

		// find all the user commands 
		Map<String,UserCommand> tmpUserCommand = ruleState.getUserCommands();
		// Only the operation name each command carries is used. For example, SnapshotRules'
		// "Target Available" under H1 yields createSnapshot and restore transitions, both leading
		// to the already visited "Target Available:H1".
		for (UserCommand userCmd  : tmpUserCommand.values())
		{
			String opName = userCmd.getOperationName();
			Operation op = rules.getOperation(opName);
			TTransition cmdTrans = new TTransition("cmd",opName);
			// TTransition equality uses only type and name, so a second command naming the same
			// operation is not added to outbound again, though it is still processed.
			state.add(cmdTrans);
			processOp(op, state,cmdTrans );
		}

		// find all the events 
		Collection<Event> tempEvents = ruleState.getEvents().values();
		for (Event event  : tempEvents)
		{
			// A state change event moves straight to the named state under the same role without
			// going through any operation.
			if (event instanceof SessionStateChangeEvent)
			{

				String toState = ((SessionStateChangeEvent) event).getNewSessionState();
				TTransition evtTrans = new TTransition("ssce",event.name);
				state.add(evtTrans);
				TState nextState = new TState(toState,state.getRole());
				evtTrans.moveTo(nextState);
				explore(nextState);
			}
			else
			{
				// Other events are recorded as outbound transitions but are followed only when
				// they name an operation.
				TTransition evtTrans = new TTransition("evt", event.name,event.operationName);
				state.add(evtTrans);
				if (event.operationName != null)
				{
					Operation op = rules.getOperation(event.operationName);
					processOp(op,state,evtTrans);
				}
			}
		}

		stack.pop();
	}

	/**
	 * 
	 * @param op
	 */
	private void processOp(Operation op, TState currentState, TTransition transition )
	{
		// push onto the stack so we can track the stack. 
		stack.push(transition);

		/* is op null? If so, return */
		if (op == null)
		{
			// The recorded path ends with this transition, since it was pushed before the null
			// check.
			createPossibleError("This event points to an operation that does not exist").setCurrentState(currentState);
			stack.pop();
			return;
		}

		// Starts from the state's role; a SessionProdRoleChangeAction in any step replaces it, and
		// across steps the last one wins. For example, steps changing to H2 and then H1 give H1
		// for every target state.
		String role = currentState.getRole();

		Hashtable<String,String> rc = op.getStateTransition();
		List<Step> steps = op.getSteps();
		for (Step step : steps)
		{
			// Reset per step, so two role changes in one step fail the test at once, while changes
			// in different steps are allowed.
			boolean changeRole = false;
			List<Action> actions = step.getActions();
			for (Action action : actions)
			{
				if (action instanceof SessionProdRoleChangeAction)
				{
					String tmpRole =  ((SessionProdRoleChangeAction) action).getNewRole();
					if (changeRole )
					{
						Assert.fail("This appears to be a second role change in the same step." + action);
					}
					else
					{
						role = tmpRole;
						changeRole = true;
					}
				}
			}

		}


		// Every outcome of the operation is explored with the same final role, e.g. "success"
		// mapped to "Target Available" from role H1 explores "Target Available:H1".
		Set<String> keySet = rc.keySet();
		Iterator<String> it = keySet.iterator();
		while(it.hasNext())
		{
			String key = it.next();
			String value = (String) rc.get(key);
			TState nextState = new TState(value,role);
			transition.moveTo(nextState);
			explore(nextState);
		}

		stack.pop();
	}

	private void processSessionStateChange(TState currentState, TTransition transition )
	{
		// push onto the stack so we can track the stack. 
		stack.push(transition);

		transition.moveTo(currentState);
		explore(currentState);

		stack.pop();
	}

	/**
	 * Returns the new error so the caller can attach the current state and path in the same
	 * expression.
	 */
	private PossibleError createPossibleError(String errorString)
	{
		PossibleError pe = new PossibleError(errorString);
		errorList.add(pe);
		return pe;
	}

	class PossibleError
	{
		private String reason;
		private TState tState;
		private Object[] path;

		public PossibleError(String reason)
		{
			this.reason = reason;
		}

		public void setCurrentState(TState currentState)
		{
			tState = currentState;
			// Copies the stack at the moment of the error, so later pushes and pops do not change
			// the recorded path.
			this.path = stack.toArray();
		}


		@Override
		public String toString()
		{
			// Lists the reason and the state, then the path from the first element pushed to the
			// most recent.
			StringBuffer sb = new StringBuffer();
			sb.append(reason).append("\n");
			sb.append(tState).append("\n");
			sb.append("--- Stack ---").append("\n");
			for (Object o : path)
			{
				sb.append(o.toString()).append("\n");
			}
			return sb.toString();
		}
	}

	/**
	 * One outbound edge of a TState. type is "cmd", "ssce" or "evt" as set in explore, and
	 * moveList collects the hashes of the states the edge leads to.
	 */
	class TTransition
	{
		public String type;
		public String name;
		public String opName;
		public ArrayList<String>  moveList = new ArrayList<>();

		public TTransition(String type, String name)
		{
			this.type = type;
			this.name = name;
		}

		public TTransition(String type, String name, String opName)
		{
			this(type,name);
			this.opName = opName;
		}

		public String getType()
		{
			return type;
		}

		public String getName()
		{
			return name;
		}

		@Override
		public boolean equals(Object other)
		{
			// opName and moveList are ignored, so two transitions with the same type and name are
			// equal.
			if (other == null)
				return false;
			if (! (other instanceof TTransition))
				return false;
			TTransition otherTTransition = (TTransition) other;
			if (! otherTTransition.type.equals(this.type))
			{
				return false;
			}
			if (! otherTTransition.name.equals(this.name))
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			// Uses only the two fields equals compares, keeping both consistent; an int overflow
			// in the sum just wraps.
			return this.type.hashCode() + this.name.hashCode();
		}


		public void moveTo(TState nextState)
		{
			moveList.add(nextState.hash());
		}

		@Override
		public String toString()
		{
			if (opName == null)
			{
				return type + " : " + name;
			}
			else
			{
				return type + " : " + name + " => " + opName;
			}
		}
	}

	/**
	 * A node of the walk identified by state name plus role. Duplicates are detected through the
	 * hash() string in stateHash, not through object equality.
	 */
	class TState
	{
		private String state;
		private String role;
		private Set<TTransition> outbound = new HashSet<>();

		public TState(String state, String role)
		{
			this.state = state;
			this.role = role;
		}

		public String getState() {
			return state;
		}

		public String getRole() {
			return role;
		}

		/**
		 * E.g. "Target Available:H1"; used as the stateHash key and as the entries of moveList.
		 */
		public String hash()
		{
			return state + ":" + role;
		}

		/**
		 * @param tt
		 * @return
		 * @see java.util.Set#add(java.lang.Object)
		 */
		public boolean add(TTransition tt) 
		{
			// Returns false and keeps the set unchanged when an equal transition is already
			// present.
			return outbound.add(tt);
		}

		@Override
		public String toString()
		{
			return "state: " + state + " " + role;
		}
	}


	/**
	 * Stack whose pop first records a copy of the whole stack, read through the test's stack
	 * field, which setUp points at this same object.
	 */
	class MyStack<Object> extends Stack<Object>
	{

		private static final long serialVersionUID = 1L;

		/* (non-Javadoc)
		 * @see java.util.Stack#pop()
		 */
		@SuppressWarnings("unchecked")
		@Override
		public Object pop() 
		{
			// Taken before the pop, so the snapshot still includes the element being removed.
			possibleStacks.add(stack.toArray());
			return super.pop();
		}
	}	
}
