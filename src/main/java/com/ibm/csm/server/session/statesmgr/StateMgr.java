/*
 * Keeps the in-memory picture of one session: its state name, status code, recoverable, shadowing
 * and exception flags, copyset count, hardware types, production and start roles, per-sequence
 * info and site locations. It posts session info and overview events when these change. Driver
 * results for pairs and consistency groups come in through changePairState and
 * changeConsistencyGroupState. The events they produce go to processEvent, often on the shared
 * event thread pool, which looks each one up in the copy rules for the current state and either
 * changes the session state or runs an operation under the ProcessorHelper session lock.
 * updateStateMgrInformation requeries every sequence, derives events and flags from their pair
 * states, recomputes status and posts events; threads enter it one at a time through a private
 * monitor. State, role, direction and copy rule changes are written to the database, and write
 * failures are only logged.
 */
package com.ibm.csm.server.session.statesmgr;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.communication.SessionInfoEvent;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.SetPracticeOption;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionStartRoleChangeAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.rules.MMHyperswapRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.db.objects.SiteLocation;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.OperationResult;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.QueryHelper;
import com.ibm.csm.server.session.RMException;
import com.ibm.csm.server.session.RMOperationFatalException;
import com.ibm.csm.server.session.SessionMgr;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.events.FRRCompleteEvent;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.policy.CopyRulesHelper;
import com.ibm.csm.server.session.policy.actions.GMJoinedPolling;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This class maintains information about the current status of a session.
 */
public final class StateMgr
{

		// session that this StateMgr is currently supporting
		private String sessionName;
		// copy rules associated with that session
		private CopyRules copyRules;

		// state information:
		private int practice = -1;
		/**
		 * Each prev_ field holds the value before the last write. Both constructors set every
		 * prev_ field equal to its current value. The private setters overwrite prev_ on every
		 * call, changed or not, so after an update that changes nothing prev_ equals current.
		 * setPractice differs: it moves practice into prev_practice only on a change.
		 */
		private int prev_practice = practice;
		private String state;
		private String prev_state;

		/**
		 * Starts at 0 for a session rebuilt from the database and at -1 for a new session;
		 * setStatus recomputes it with the codes listed on that method.
		 */
		private int status = 0;
		private int prev_status = status;
		private String description; // session's current description
		private String group; // the group the user put the session in; null when none
		private String prev_description;
		private boolean isRecoverable;
		private boolean prev_isRecoverable = isRecoverable;
		// If true, one or more sequences is in a copying state
		private boolean isShadowing;

		private boolean prev_isShadowing = isShadowing;
		private boolean exceptionFound;
		private boolean prev_exceptionFound = exceptionFound;

		private int numCopysets = 0;
		private int prev_numCopysets = numCopysets;

		/**
		 * Distinct hardware types of the session, reread from the database only when a copyset
		 * count check finds the count changed; an empty array until then. processEvent scans it to
		 * veto heartbeat-dependent state changes.
		 */
		private String[] hwTypes = new String[0];
		private String[] prev_hwTypes = hwTypes;
		/**
		 * Raw production role, which may carry a mode after the role-name delimiter or a '*'
		 * marker. The query snapshots get this raw value and also a copy cut at '*'. A null role
		 * is reported as the first role of the copy rules.
		 */
		private String productionRole = null;

		/** The site the session was last started from, and the one before; null until first read. */
		private String startRole = null;
		private String lastStartRole = null;

		/**
		 * Replaced as a whole by buildSessionSites, which both constructors call, so the site
		 * lookups below can index it without a null check.
		 */
		private SessionSite[] sessionSites;

		// Hashmap containing a list of running actions
		// to avoid running the same action multiple times
		public java.util.HashMap runningActionList = new HashMap();
		/**
		 * Public, and written by setGmJoinedPoller and clearJoinedPoller without locking; null
		 * while no poller is attached.
		 */
		public GMJoinedPolling gmJoinedPoller = null;

		/**
		 * for each sequence in the session, there is an entry in the
		 * sequenceInfo hashtable, keyed by the sequence name.
		 */
		private Hashtable sequences = new Hashtable();

		// thread pool for events
		private static ThreadService eventThreadPool = com.ibm.csm.util.thread.ThreadService
				.getThreadService("CSMSRV",
						RMLog.log);

		// Set of disconnected box names
		Set disconnectedBoxes = Collections.synchronizedSet(new HashSet());
		// Set of disconnected Role Pairs
		Set disconnectedRolePairs = Collections
				.synchronizedSet(new HashSet());

		private static final String CHANGE_PAIR_STATE = "changePairState";
		/**
		 * Used as the method name in the log traces of changeConsistencyGroupState.
		 */
		private static final String CHANGE_CG_STATE = "changeConsistencyGroupState";

		// lock object so only one thread at a time updates the state mgr
		// information
		public HashMap sessionUpdateStateMgrLockList = new HashMap();

		// constructor used when creating a brand new session
		public StateMgr(String sessionName, CopyRules copyRules,
				String description, String productionRole)
		{
				RMLog.log.entry("StateMgr", "constructor(new)", copyRules
						.getName()
						+ " " + sessionName + " " + description);
				this.sessionName = sessionName;
				this.copyRules = copyRules;
				this.description = description;

				// A brand new session always starts Defined with status -1, no flags and no
				// copysets, whatever the copy rules say.
				this.state = "Defined";
				this.status = -1;
				this.isRecoverable = false;
				this.isShadowing = false;
				this.exceptionFound = false;
				this.numCopysets = 0;
				this.productionRole = productionRole;

				// if there was a set practice option, we need to initialize
				// our practice value from that option

				try
				{
						// A SET PRACTICE option seeds the practice value. Any failure reading it
						// is only logged, so construction goes on and practice keeps the field
						// default of -1.
						Options practiceOption = this.copyRules
								.getOptions().get("SET PRACTICE");

						if (practiceOption != null)
						{
								this.practice = ((SetPracticeOption) practiceOption)
										.getPractice();
						}
						else
						{
								this.practice = -1;
						}

				}
				catch (Exception e)
				{
						RMLog.log.exception(this, "exception", e);
				}


				// initialize the sequenceInfo for the start time info
				Enumeration e = this.copyRules.getSequences().elements();

				// Each sequence gets a placeholder SequenceInfo: not shadowing, not recoverable,
				// zero counts, and the base copy type from its option for the current production
				// role. updateStateMgrInformation later replaces these entries with data from
				// QueryHelper.
				while (e.hasMoreElements())
				{
						Sequence sequence = (Sequence) e.nextElement();

						SequenceOptions option = sequence
								.getSequenceOption(getProductionRole());

						if (option == null)
						{
								// The copy rules must give every sequence an option for the role
								// or one named default, because getSequenceType is called on the
								// result without a null check.
								option = sequence
										.getSequenceOption("default");
						}

						String baseCopyType = option.getSequenceType();
						RMLog.log.trace(this, "StateMgr",
								"initializing sequence info for sequence "
										+ sequence.getName());
						RMLog.log.trace(this, "StateMgr",
								"sequenceType for sequence is "
										+ baseCopyType);


						this.sequences.put(sequence.getName(),
								new SequenceInfo(sequence.getName(), false,
										false, "", 0, 0, 0, 0, null,
										baseCopyType, sequence
												.getSequenceDirection(),
										sequence
												.getPicOrder()));
				}


				// Copying every current value into its prev_ twin makes the first snapshot report
				// no change from a previous state.
				this.prev_state = state;
				this.prev_description = description;
				this.prev_exceptionFound = exceptionFound;
				this.prev_hwTypes = hwTypes;
				this.prev_isRecoverable = isRecoverable;
				this.prev_isShadowing = isShadowing;
				this.prev_numCopysets = numCopysets;
				this.prev_practice = practice;
				this.prev_status = status;

				// Sites must exist before the events below, because getSessionInfo and
				// getSessionOverview put sessionSites into the snapshots.
				buildSessionSites();

				// A new session announces itself at once through both events; the startup
				// constructor posts none.
				throwSessionInfoEvent();
				throwSessionOverviewEvent();

				RMLog.log.exit("StateMgr", "constructor(new)");
		}

		// constructor used when restarting rm server...uses information
		// contained in the database (SessionLocal)
		public StateMgr(SessionLocal sessionLocal)
		{
				RMLog.log.entry("StateMgr", "constructor(startup)",
						sessionLocal.getSessionName());
				this.sessionName = sessionLocal.getSessionName();
				this.group = SessionDBCmdHandler.findSessionGroup(sessionName);
				// store the copyrules
				CopyRules copyRules = sessionLocal.getCopyRules();

				// check to see if the current copyrules differ from what we
				// have in our database; if so, update them in the database.
				CopyRules cachedRules = sessionLocal.getCopyRules();

				try
				{
						// Rules stored under this session's short name replace the cached copy,
						// but option values the cached copy already has are kept and only keys it
						// lacks are added. For example, cached {A:1} and stored {A:2, B:3} give
						// {A:1, B:3}. The merged table is set on the stored rules, which are then
						// written back through changeSessionCopyRules.
						CopyRules storedRules = CopyRulesHelper.getCopyRules(
								sessionName, cachedRules.getShortName());

						if (storedRules != null)
						{
								RMLog.log
										.trace(this, "constructor",
												"new rules found...updating old rules with new");
								// we need to update the cached rules
								Hashtable oldCopyRulesOptions = cachedRules
										.getOptions();
								RMLog.log.trace(this, "constructor",
										"adding any new options");

								Hashtable newCopyRulesOptions = storedRules
										.getOptions();

								Enumeration enNewOptions = newCopyRulesOptions
										.keys();

								while (enNewOptions.hasMoreElements())
								{
										String key = (String) enNewOptions
												.nextElement();

										if (!oldCopyRulesOptions
												.containsKey(key))
										{
												RMLog.log
														.trace(
																this,
																"constructor",
																new StringBuffer(
																		"new option ")
																		.append(
																				key)
																		.append(
																				" found...adding option")
																		.toString());

												oldCopyRulesOptions
														.put(
																key,
																newCopyRulesOptions
																		.get(key));
										}
								}

								storedRules.setOptions(oldCopyRulesOptions);
								copyRules = storedRules;
								// changeSessionCopyRules makes the merged rules current and
								// persists them. If anything throws before the assignment above,
								// copyRules stays the cached copy from the database row.
								this.changeSessionCopyRules(storedRules);
						}

				}
				catch (Exception e)
				{
						RMLog
								.log
								.exception(
										"StateMgr",
										"contructor: error creating updated rules",
										e);
				}


				this.copyRules = copyRules;
				// State, description and production role come from the database row. Status and
				// practice are not read here, so they keep their field defaults of 0 and -1. The
				// flags stay false until updateStateMgrInformation runs, which StartupHandler does
				// after its driver checks.
				this.state = sessionLocal.getState();
				this.description = sessionLocal.getDescription();
				this.productionRole = sessionLocal.getProductionRole();

				// initialize the sequenceInfo hashtable..we set the value
				// using the information in the sequence object
				// in the copyrules
				Enumeration e = this.copyRules.getSequences().elements();

				// Same seeding as the new-session constructor, using the production role just read
				// from the database.
				while (e.hasMoreElements())
				{
						Sequence sequence = (Sequence) e.nextElement();

						SequenceOptions option = sequence
								.getSequenceOption(getProductionRole());

						if (option == null)
						{
								option = sequence
										.getSequenceOption("default");
						}

						String baseCopyType = option.getSequenceType();
						RMLog.log.trace(this, "StateMgr",
								"initializing sequence info for sequence "
										+ sequence.getName());
						RMLog.log.trace(this, "StateMgr",
								"sequenceType for sequence is "
										+ baseCopyType);


						this.sequences.put(sequence.getName(),
								new SequenceInfo(sequence.getName(), false,
										false, "", 0, 0, 0, 0, null,
										baseCopyType, sequence
												.getSequenceDirection(),
										sequence
												.getPicOrder()));
				}

				this.prev_state = state;
				this.prev_description = description;
				this.prev_exceptionFound = exceptionFound;
				this.prev_hwTypes = hwTypes;
				this.prev_isRecoverable = isRecoverable;
				this.prev_isShadowing = isShadowing;
				this.prev_numCopysets = numCopysets;
				this.prev_practice = practice;
				this.prev_status = status;

				// build the site locations info
				buildSessionSites();
				RMLog.log.trace(this, "StateMgr",
						"done building session sites");

				RMLog.log.exit("StateMgr", "constructor(startup)");
		}

		// method that starts up the startuphandler.
		public void startStartupHandler()
		{
				// Creating the StartupHandler is enough: its constructor queues it on the shared
				// event pool, so the reconciliation runs later on a pool thread and this method
				// returns at once. A failure to queue it is only logged.
				try
				{
						new StartupHandler(this.sessionName);
				}
				catch (Exception e)
				{
						RMLog.log.exception(this,
								"exception creating startuphandler for session "
										+ this.sessionName, e);
				}
		}

		// methods to handle updating different parts of the state info

		/**
		 * Method called when the copysets in a session change.
		 * 
		 * @param sessionLocal
		 */
		public void numCopysetsUpdated(SessionLocal sessionLocal,
				boolean haveSessionLock)
		{
				// Only the name of sessionLocal is used. Both flags passed below are true, so the
				// copyset count is requeried and both session events are posted even when nothing
				// changed.
				RMLog.log.entry("StateMgr", "numCopysetsUpdated", sessionLocal
						.getSessionName());

				// check the state info for this session
				updateStateMgrInformation(true, true, haveSessionLock);

				RMLog.log.exit("StateMgr", "numCopysetsUpdated");
		}

		/**
		 * report a change in the session state due to operation
		 * 
		 * @param newState
		 * @param haveSessionLock
		 */
		public void changeSessionStateAndUpdateInfo(String newState,
				boolean haveSessionLock)
		{
				RMLog.log.entry("StateMgr", "changeSessionStateAndUpdateInfo",
						newState + " " + haveSessionLock);
				// The variable is reused. First it holds whether the state name differed, which is
				// passed as doevents so that a real change forces both events inside the update.
				// Then it holds whether the update posted anything. Only when the update posted
				// nothing are both events posted here.
				boolean changed = changeSessionState(newState, false);

				changed = updateStateMgrInformation(false, changed,
						haveSessionLock);

				// Just throw the events if they were not thrown as part
				// of the state mgr update.
				if (!changed)
				{
						throwSessionInfoEvent();
						throwSessionOverviewEvent();
				}


				RMLog.log.exit("StateMgr", "changeSessionStateAndUpdateInfo");
		}

		public void changeSessionCopyRules(CopyRules copyRules)
		{
				RMLog.log.entry("StateMgr", "changeSessionCopyRules",
						copyRules.toString());

				// Memory is updated before the database write, so a failed write is only logged
				// and the new rules stay in force for this server run.
				this.copyRules = copyRules;

				SessionDBCmdHandler cmdHandler = null;

				try
				{

						cmdHandler = new SessionDBCmdHandler();
						cmdHandler
								.updateSessionCopyRules(this.sessionName,
										copyRules);
				}
				catch (CSMDBException cdbe)
				{
						RMLog.log.exception(this,
								"changeSessionCopyRules: exception modifying rules",
								cdbe);
				}
				finally
				{
						if (cmdHandler != null)
						{
								try
								{
										cmdHandler.close();
								}
								catch (CSMDBException cdbe)
								{
										RMLog
												.log
												.exception(
														this,
														"changeSessionCopyRules: exception closing connection",
														cdbe);
								}
						}
				}

				RMLog.log.exit("StateMgr", "changeSessionCopyRules");
		}


		// method to handle a modification to the locations of a site.
		public void setSiteLocations(String siteName,
				Collection siteLocations)
		{
				RMLog.log.entry("StateMgr", "setSiteLocations", siteName);

				// Only the first site whose name matches is changed; an unknown name changes
				// nothing. The site's locations are replaced, not merged: its map is emptied and
				// refilled from siteLocations, one entry per location ID. No event is posted.
				for (int i = 0; i < this.sessionSites.length; i++)
				{
						if (this.sessionSites[i].getName().equals(siteName))
						{
								// found the site to handle
								SessionSite ss = this.sessionSites[i];
								// reinitialize the locations for this site
								// before adding the site locations

								ss.setLocations(new Hashtable());

								Iterator it = siteLocations.iterator();

								while (it.hasNext())
								{
										SiteLocation siteLoc = (SiteLocation) it
												.next();

										ss.setLocationName(siteLoc
												.getSitelocationID(),
												siteLoc.getSiteName());
								}

								break;
						}
				}

				RMLog.log.exit("StateMgr", "setSiteLocations");
		}

		public void changePairState(Relationship relationship,
				PairLocal pairLocal)
		{
				RMLog.log.entry("StateMgr", "changePairState");

				// boolean for whether we changed the cg or role info
				boolean newSessionInfoEvent = false;
				boolean newSessionOverviewEvent = false;

				try
				{
						// find the driver that corresponds to the new pair...
						RMLog.log.trace(this, "changePairState",
								"Lookup driver");
						// The driver is found from the incoming pair's driver ID and sequence, but
						// the state change is applied to the stored pair found by source and
						// target IDs in this session.
						DriverLocal driverLocal = SessionDBCmdHandler
								.findDriver(pairLocal.getDriverID(),
										this.sessionName, pairLocal
												.getSequenceName());
						RMLog.log.trace(this, "changePairState",
								"Return from driver lookup");
						// look up the stored copy of the pair
						PairLocal pairLocalSelected = SessionDBCmdHandler
								.findPair(pairLocal.getSourceID(), pairLocal
										.getTargetID(), this.sessionName);

						// a Defined pair without a pending state is not
						// updated
						if (pairLocalSelected.getState().equals(
								"Defined")
								&& (pairLocalSelected.getPendingState() == null || pairLocalSelected
										.getPendingState()
										.equals("")))
						{
								// A pair stored as Defined whose pending state is null or empty is
								// left alone: no driver call, no refresh and no events.
								return;
						}

						DriverControl driver = driverLocal.getCgInfo();

						// do the state change for the new Pair on Driver
						// and handle any events that may have resulted
						RMLog.log.trace(this, "changePairState",
								"invoke changepairstate on driver");
						// The driver applies the relationship to the stored pair and may return an
						// event. A null result skips everything below. A result with a null event
						// name is not processed, but it can still trigger the refresh.
						StateChangeEvent newEvent = driver
								.changePairState(pairLocalSelected,
										relationship);
						RMLog.log.trace(this, "changePairState",
								"return from changepairstate on driver");


						if (newEvent != null)
						{
								RMLog.log.trace(this, "changePairState",
										"Received Driver event");

								if (newEvent.getEventName() == null)
								{
										RMLog
												.log
												.trace(
														this,
														"changePairState",
														"No event to handle from driver");
								}
								else
								{
										// there is an event to handle
										if (newEvent instanceof FRRCompleteEvent)
										{
												// an frrcompleteevent is
												// handled here, with the
												// pair refreshed first

												RMLog
														.log
														.trace(this,
																"changePairState",
																"handle FRR event");
												// An FRRCompleteEvent is handled on this thread
												// after the pair is read again, because the driver
												// call above may have changed the stored record.
												// processEvent does not look an FRRCompleteEvent up
												// in the copy rules, so this call only logs and
												// returns.
												pairLocalSelected = SessionDBCmdHandler
														.findPair(
																pairLocalSelected
																		.getSourceID(),
																pairLocalSelected
																		.getTargetID(),
																this.sessionName);

												this.processEvent(
														pairLocalSelected,
														driverLocal, newEvent,
														false);
										}
										else
										{
												// handle event in separate
												// thread
												RMLog
														.log
														.trace(this,
																"changePairState",
																"handle event returned from driver");
												// Any other event is queued on the shared pool
												// through EventHandler, so this thread waits neither
												// for the operation nor for the session lock that
												// processEvent takes.
												new EventHandler(
														pairLocalSelected,
														driverLocal, newEvent,
														false);
										}
								}

								if (newEvent.isAnyChange())
								{
										// refresh the statemgr
										// information
										RMLog
												.log
												.trace(this,
														"changePairState",
														"pair info has changed");

										// waitForLock only polls until no one holds the session
										// lock; it does not take it. So the refresh runs with
										// haveSessionLock false, and any operation it raises takes
										// the lock itself inside processEvent.
										waitForLock();
										updateStateMgrInformation(
												false,
												pairLocalSelected,
												false, false);
								}
								else
								{
										RMLog
												.log
												.trace(this,
														"processPairChange",
														"No change was made to the pair information");
								}
						}

						RMLog.log.trace(this, "changePairState",
								"throw applicable events");

						if (newSessionInfoEvent)
						{
								throwSessionInfoEvent();
						}

						if (newSessionOverviewEvent)
						{
								throwSessionOverviewEvent();
						}
				}
				catch (Exception e)
				{
						// Every failure, including one from a database lookup or the driver, is
						// logged and swallowed, so callers never see an exception from a pair
						// update.
						RMLog.log.exception(this,
								"exception updating pair state", e);
				}

				RMLog.log.exit("StateMgr", "changePairState");
		}

		public void changeConsistencyGroupState(DriverLocal driverLocal,
				ConsistencyGroup consistencyGroup)
		{
				RMLog.log.entry("StateMgr", "changeConsistencyGroupState");

				boolean lockObtained = false;

				Class[] parameterTypes = null;
				Object[] args = null;

				try
				{

						try
						{
								// Unlike changePairState, this method takes the session lock
								// itself around the driver call. It retries every two seconds with
								// no limit until it gets the lock, and interruptions are ignored.
								int numTries = 0;

								// we need to lock ourselves to do the driver
								// op
								while (!lockObtained)
								{
										RMLog
												.log
												.trace(
														this,
														CHANGE_CG_STATE,
														"Obtaining lock");
										lockObtained = ProcessorHelper
												.getLock(this.sessionName);

										if (!lockObtained)
										{
												// we didn't lock the statemgr,
												// so
												// wait and try again
												RMLog
														.log
														.trace(
																this,
																CHANGE_CG_STATE,
																"Lock not obtained on attempt "
																		+ numTries
																		+ " ...wait and try again...");
												numTries++;

												try
												{
														// Sleep before trying
														// to obtain
														// the lock again
														Thread
																.sleep(2000L);
												}
												catch (InterruptedException ie)
												{
														// Don't care.
												}
										}
										else
										{
												RMLog.log
														.trace(this,
																CHANGE_CG_STATE,
																"Obtainied lock");
										}
								}

								DriverControl driver = driverLocal
										.getCgInfo();

								// do the state change and handle any events
								// that may have resulted
								parameterTypes = new Class[] { ConsistencyGroup.class };

								args = new Object[] { consistencyGroup };

								RMLog
										.log
										.trace(this, CHANGE_CG_STATE,
												"invoke changeConsistencyGroupState on driver");

								// The consistency group change runs on the driver while the lock
								// is held. A named event is queued to EventHandler with no pair,
								// so any operation result it builds carries null source and target
								// IDs.
								StateChangeEvent event = driver
										.changeConsistencyGroupState(consistencyGroup);

								if (event != null
										&& event.getEventName() != null)
								{
										// there is a event to be handled
										RMLog
												.log
												.trace(this, CHANGE_CG_STATE,
														"handle event from driver");

										// Handle event in separate thread.
										new EventHandler(null, driverLocal,
												event, false);

								}
								else
								{
										RMLog
												.log
												.trace(this, CHANGE_CG_STATE,
														"No event to process from driver");
								}
						}
						finally
						{
								// The lock is released in finally, before the refresh and before
								// any queued handler needs it. A driver exception still frees it.
								if (lockObtained)
								{
										int numTries = 0;
										ProcessorHelper
												.releaseLock(this.sessionName);
								}
						}

						// The refresh runs only after the lock is dropped. If the driver call
						// threw, the refresh is skipped, because the exception goes to the outer
						// catch, which only logs it.
						RMLog.log.trace(this, CHANGE_CG_STATE,
								"update state mgr info due to cg change");

						// refresh the application's copy of the cg info
						updateStateMgrInformation(false, false, false);
				}
				catch (Exception e)
				{
						RMLog.log.exception(this,
								"exception updating pair state", e);
				}

				RMLog.log.exit("StateMgr", "changeConsistencyGroupState");
		}


		public boolean updateStateMgrInformation(boolean checkcopysets,
				boolean doevents, boolean haveSessionLock)
		{
				return updateStateMgrInformation(checkcopysets, null,
						doevents, haveSessionLock);
		}

		public boolean updateStateMgrInformation(boolean checkcopysets,
				PairLocal pairLocalSelected, boolean doevents,
				boolean haveSessionLock)
		{
				RMLog.log.entry("StateMgr", "updateStateMgrInformation",
						"callerHasLock:" + haveSessionLock);

				// The two flags collect which events to post. Each is set by doevents or by
				// something that changed, and the events are posted together at the end. The
				// return value tells callers whether any event went out, so they need not post one
				// again.
				boolean newSessionInfoEvent = false;
				boolean newSessionOverviewEvent = false;
				// true if any event was thrown
				boolean eventsThrown = false;
				boolean copysetsUpdated = false;


				RMLog.log.entry("StateMgr", "updateStateMgrInformation",
						"updating statemgr for session " + this.sessionName);

				// We need to allow only one thread to be updating the session
				// at any particular time
				synchronized (sessionUpdateStateMgrLockList)
				{
						// sessionUpdateStateMgrLockList serves only as a monitor here, so updates
						// of this session run one after another. It is a different lock from the
						// ProcessorHelper session lock that processEvent takes.
						RMLog
								.log
								.entry(
										"StateMgr",
										"updateStateMgrInformation",
										"no other thread updating state mgr for "
												+ this.sessionName);

						if (doevents)
						{
								newSessionInfoEvent = true;
								newSessionOverviewEvent = true;
						}


						if (this.sessionName != null)
						{
								if (checkcopysets)
								{
										// check whether the number of
										// copysets changed
										RMLog.log.trace(this,
												"updateStateMgrInformation",
												"check copyset counts");
										// setNumCopysets stores the new count and moves the old
										// one into prev_numCopysets. On a count of zero it also
										// resets the state and sequence directions itself. Only a
										// changed count refreshes hwTypes and forces both events.
										copysetsUpdated = setNumCopysets(SessionDBCmdHandler
												.findNumCopysetsInSession(this.sessionName));

										if (copysetsUpdated)
										{
												newSessionInfoEvent = true;
												newSessionOverviewEvent = true;

												prev_hwTypes = this.hwTypes;
												// update the hwtypes

												this.hwTypes = SessionDBCmdHandler
														.findUniqueSpecificTypes(sessionName);
										}
								}
								else
								{
										// without a copyset check, still make
										// sure a session without copysets
										// goes back to Defined
										if (this.numCopysets == 0
												&& !this.state
														.equals("Defined"))
										{
												// Without a count check the cached count still
												// decides: a session with zero copysets that is not
												// Defined is reset the same way setNumCopysets would
												// reset it.
												RMLog.log
														.trace(
																this,
																"setNumCopysets",
																"no more copysets in the session...reset state to Defined and seq directions");

												changeSessionState(
														"Defined",
														false);

												// also reset the sequence
												// directions
												CopyRules cachedCopyRules = CopyRulesHelper
														.getCopyRules(
																this.sessionName,
																getCopyRules()
																		.getShortName());

												if (cachedCopyRules != null)
												{
														Enumeration e = cachedCopyRules
																.getSequences()
																.elements();

														while (e
																.hasMoreElements())
														{
																Sequence seq = (Sequence) e
																		.nextElement();

																// Action 2 sets forward and action 3 sets reverse,
																// so each sequence direction goes back to the one
																// its copy rules declare. A sequence declared
																// reverse gets action 3 and ends with direction
																// false.
																boolean currentSeqDir = seq
																		.getSequenceDirection();

																// forward
																int action = 2;

																if (!currentSeqDir)
																{
																		// reverse
																		action = 3;
																}

																this
																		.changeSequenceDirection(
																				seq
																						.getName(),
																				new SequenceAction(
																						seq
																								.getName(),
																						action));
														}
												}
										}
								}

								boolean isRecoverable = false;
								boolean isShadowing = false;
								boolean exceptionFound = false;

								// Sequences are walked in the order ProcessorHelper returns, so
								// the slash-separated lists built below follow that order.
								Vector orderedSequences = ProcessorHelper
										.orderSequences(this.copyRules
												.getSequences());

								/*
								 * number of sequences found defined, suspended
								 * and prepared; more than one suspended or
								 * prepared sequence raises an event
								 */
								int defined = 0;
								int suspended = 0;
								int prepared = 0;

								/*
								 * we construct string to hold list of suspended
								 * and prepared sequences below
								 */
								StringBuffer suspendedSequences = new StringBuffer();
								StringBuffer preparedSequences = new StringBuffer();

								// get list of participating sequences for role
								// we are production on
								RMLog.log.trace(this,
										"updateStateMgrInformation", "state="
												+ getState()
												+ " productionRole="
												+ getProductionRole());

								// Participating sequences are those of the current state for the
								// current production role; only their exceptions mark the session.
								ArrayList participatingSequences = getCopyRules()
										.getState(getState(),
												getProductionRole())
										.getParticipatingSeqs();

								RMLog.log.trace(this,
										"updateStateMgrInformation",
										"synch on the sequences");

								// The loop holds the sequences monitor, as getSessionInfo and
								// getDefinedSessionInfo do, so a snapshot never sees the table
								// half refreshed.
								synchronized (sequences)
								{
										for (int k = 0; k < orderedSequences
												.size(); k++)
										{

												Sequence mySeq = (Sequence) orderedSequences
														.get(k);

												try
												{
														// get by seqName the
														// sequenceinfo object
														SequenceInfo seqInfo = (SequenceInfo) sequences
																.get(mySeq
																		.getName());

														RMLog.log.trace(this,
																"updateStateMgrInformation",
																"fill in sequence info");

														// The previous or placeholder entry is replaced by a
														// freshly queried SequenceInfo; its pair state
														// counts drive the events below.
														seqInfo = QueryHelper
																.getSessionSequenceInfo(
																		this.sessionName,
																		mySeq);

														/*
														 * place current
														 * sequenceInfo record
														 * into hashtable using
														 * the sequence name as
														 * the key
														 */
														RMLog.log.trace(this,
																"updateStateMgrInformation",
																"return from fill in sequence info");
														this.sequences.put(
																mySeq.getName(),
																seqInfo);

														PairStateCount[] pairStates = seqInfo
																.getPairStateCount();


														String seqState = null;
														boolean fakeState = false;
														int fakeStateIndex = 0;

														// We have special rules
														// if just a defined and
														// one other state
														if (pairStates.length == 2)
														{
																// A sequence whose pairs are split between exactly
																// Defined and Suspended is treated as wholly
																// Suspended. For counts [Defined, Suspended] the
																// index of the Suspended entry, 1, is used. Any
																// other two-state mix is not collapsed and goes on
																// to the copying check below.
																boolean foundDefined = false;
																boolean foundSusp = false;
																int foundSuspentry = 0;

																for (int i = 0; i < pairStates.length; i++)
																{
																		seqState = pairStates[i]
																				.getStateName();

																		if (seqState
																				.equals("Defined"))
																		{
																				foundDefined = true;
																		}
																		else if (seqState
																				.equals("Suspended"))
																		{
																				foundSusp = true;
																				foundSuspentry = i;
																		}
																}

																if (foundSusp
																		&& foundDefined)
																{
																		// suspended and
																		// defined are
																		// treated as
																		// just suspended
																		RMLog.log
																				.trace(this,
																						"updateStateMgrInformation",
																						"two states...one defined, one suspended");
																		fakeState = true;
																		fakeStateIndex = foundSuspentry;
																}
														}

														if (pairStates.length == 1
																|| fakeState)
														{
																// the sequence
																// has a single
																// state

																int index = 0;

																if (fakeState)
																{
																		index = fakeStateIndex;
																}

																seqState = pairStates[index]
																		.getStateName();

																// The event name joins the sequence name and the
																// state with no space: sequence H1-H2 with every
																// pair Suspended gives ALL H1-H2Suspended. The copy
																// rules decide whether that name means anything in
																// the current state. processEvent returns true only
																// for a session state change event it applied.
																String eventName = "ALL "
																		+ seqInfo
																				.getSequenceName()
																		+ seqState;

																StateChangeEvent event = new StateChangeEvent(
																		eventName);


																boolean eventProcessed = this
																		.processEvent(
																				null,
																				null,
																				event,
																				haveSessionLock);

																if (eventProcessed)
																{
																		newSessionInfoEvent = true;
																		newSessionOverviewEvent = true;
																}

																if (seqState
																		.equals("Defined"))
																{
																		defined++;
																}
																else if (seqState
																		.equals("Suspended"))
																{
																		// A slash goes before every name after the first, so
																		// two suspended sequences H1-H2 and H2-H3 give
																		// H1-H2/H2-H3.
																		if (suspended > 0)
																		{
																				// append
																				// a
																				// "/"
																				suspendedSequences
																						.append("/");
																		}

																		suspended++;
																		suspendedSequences
																				.append(seqInfo
																						.getSequenceName());
																}
																else if (seqState
																		.equals("Prepared"))
																{
																		if (prepared > 0)
																		{
																				// append
																				// a
																				// "/"
																				preparedSequences
																						.append("/");
																		}

																		prepared++;
																		preparedSequences
																				.append(seqInfo
																						.getSequenceName());
																}
														}
														else if (getState()
																.equals(
																		"Suspended")
																&& seqInfo
																		.getNumShadowing() == seqInfo
																		.getTotalNumPairs()
																&& seqInfo
																		.getRecoverableNum() != seqInfo
																		.getTotalNumPairs())
														{
																// Reached only for a sequence with mixed pair states
																// while the session is Suspended, where every pair
																// is copying but not every pair is recoverable.
																// Unlike the single-state names above, this name has
																// a space after the sequence name.
																String eventName = "ALL "
																		+ seqInfo
																				.getSequenceName()
																		+ " COPYING BUT NOT RECOVERABLE";

																// need to
																// update the
																// sessionstate
																// for this
																// info
																StateChangeEvent event = new StateChangeEvent(
																		eventName);
																boolean eventProcessed = this
																		.processEvent(
																				null,
																				null,
																				event,
																				haveSessionLock);


																if (eventProcessed)
																{
																		newSessionInfoEvent = true;
																		newSessionOverviewEvent = true;
																}

														}


														// Any sequence queried without an exception sets the
														// info flag, so an update in which at least one
														// sequence query succeeds always posts the info
														// event.
														newSessionInfoEvent = true;

														// look at the
														// sequenceinfo to
														// set the flags of the
														// session

														if (seqInfo
																.isRecoverable())
														{
																// The session is recoverable, or shadowing, when any
																// sequence is, whether or not that sequence
																// participates in the current state.
																isRecoverable = true;
														}

														if (seqInfo
																.isShadowing())
														{
																isShadowing = true;
														}

														if (participatingSequences
																.contains(seqInfo
																		.getSequenceName())
																&& seqInfo
																		.getExceptionNum() > 0)
														{
																// Exceptions count only for sequences that take part
																// in the current state, so a sequence outside it
																// with exceptions does not mark the session.
																exceptionFound = true;
														}

												}
												catch (RMException e)
												{
														// A sequence whose query throws RMException is
														// logged and skipped. It adds to no counter, sets no
														// flag, and keeps whatever entry the table already
														// held.
														RMLog.log
																.exception(
																		this,
																		"exception updating session state mgr info",
																		e);

												}

										}
								}

								// Every sequence must report a single Defined state. One failed
								// query or one sequence in another state keeps the session out of
								// this reset.
								if (defined == this.getCopyRules()
										.getSequences().size())
								{
										RMLog.log
												.trace(this,
														"updateStateMgrInformation",
														"all sequences are in a defined state");

										if (changeSessionState(
												"Defined", false))
										{
												newSessionInfoEvent = true;
												newSessionOverviewEvent = true;
										}
								}

								if (suspended > 1)
								{
										RMLog.log
												.trace(this,
														"updateStateMgrInformation",
														"more than one sequence is suspended");

										// With several suspended sequences the name is Sequences,
										// then the slash list, then Suspended, for example
										// Sequences H1-H2/H2-H3 Suspended. Each of those sequences
										// has also raised its own ALL event above.
										String eventName = "Sequences "
												+ suspendedSequences
														.toString()
												+ " "
												+ "Suspended";


										StateChangeEvent event = new StateChangeEvent(
												eventName);
										boolean eventProcessed = this
												.processEvent(null, null,
														event, haveSessionLock);

										if (eventProcessed)
										{
												newSessionInfoEvent = true;
												newSessionOverviewEvent = true;
										}

								}

								if (prepared > 1)
								{
										RMLog.log
												.trace(this,
														"updateStateMgrInformation",
														"more than one sequence is prepared");

										// Built the same way for prepared sequences, for example
										// Sequences H1-H2/H2-H3 Prepared.
										String eventName = "Sequences "
												+ preparedSequences.toString()
												+ " " + "Prepared";

										StateChangeEvent event = new StateChangeEvent(
												eventName);
										boolean eventProcessed = this
												.processEvent(null, null,
														event, haveSessionLock);

										if (eventProcessed)
										{
												newSessionInfoEvent = true;
												newSessionOverviewEvent = true;
										}
								}

								// setRecoverable returns true only on a change. A drop in
								// recoverability while the session is Prepared sends it back to
								// Preparing only when this same update also found a changed
								// copyset count.
								if (setRecoverable(isRecoverable))
								{
										RMLog.log
												.trace(this,
														"updateStateMgrInformation",
														"session isrecoverable changed to "
																+ isRecoverable);

										newSessionOverviewEvent = true;

										// a Prepared session whose copysets
										// changed and that is no longer
										// recoverable goes back to Preparing
										if (copysetsUpdated
												&& this.state
														.equals("Prepared")
												&& !isRecoverable)
										{
												if (changeSessionState(
														"Preparing",
														false))
												{
														newSessionInfoEvent = true;
														newSessionOverviewEvent = true;
												}
										}
								}

								if (copysetsUpdated)
								{
										// fire off appropriate events for any
										// change in numcopysets
										if (this.numCopysets > prev_numCopysets)
										{
												processEvent(null, null,
														new StateChangeEvent(
																"ADD_COPYSET"),
														haveSessionLock);
										}
										else if (this.numCopysets < prev_numCopysets)
										{
												processEvent(null, null,
														new StateChangeEvent(
																"DESTROY_COPYSET"),
														haveSessionLock);
										}
								}

								if (setShadowing(isShadowing))
								{
										RMLog.log
												.trace(this,
														"updateStateMgrInformation",
														"session isshadowing changed to "
																+ isShadowing);
										newSessionOverviewEvent = true;
								}

								if (setExceptionFound(exceptionFound))
								{
										RMLog.log
												.trace(this,
														"updateStateMgrInformation",
														"session exceptionfound changed to "
																+ exceptionFound);
										newSessionOverviewEvent = true;
								}

								// Status is computed last so that it sees the state and the
								// recoverable, shadowing and exception values set above.
								if (setStatus())
								{
										RMLog.log
												.trace(this,
														"updateStateMgrInformation",
														"session status changed");
										newSessionOverviewEvent = true;
								}

								// throw appropriate events for any session
								// changes.
								RMLog.log.trace(this,
										"updateStateMgrInformation",
										"throw appropriate events");


								if (newSessionInfoEvent)
								{
										eventsThrown = true;
										this.throwSessionInfoEvent();
								}

								if (newSessionOverviewEvent)
								{
										eventsThrown = true;
										this.throwSessionOverviewEvent();
								}
						}
				}

				RMLog.log.exit("StateMgr", "updateStateMgrInformation");
				// return whether events were thrown so callers don't
				// throw session info events twice.
				return eventsThrown;
		}

		/**
		 * returns the copyRules associated with this session.
		 */
		public CopyRules getCopyRules()
		{
				return copyRules;
		}

		/**
		 * returns the current state of the session
		 */
		public String getState()
		{
				return state;
		}

		/**
		 * returns a session info object which records the current state of the
		 * session for query purposes.
		 */
		public SessionInfo getSessionInfo()
		{
				SessionInfo sessionInfo;

				synchronized (sequences)
				{
						// A null production role falls back to the first role of the copy rules.
						// Otherwise everything from the first '*' is dropped, so H2*x is reported
						// as H2. The raw role is passed as well, as the later role argument.
						String prodRole = productionRole;

						if (prodRole == null)
						{
								prodRole = getCopyRules().getRoles()[0];
						}
						else
						{
								// handle non hyperswap pair marker for production
								// role
								int index = prodRole
										.indexOf("*");

								if (index != -1)
								{
										prodRole = prodRole.substring(0, index);
								}
						}

						// The sequence infos go into a new array, but the SequenceInfo objects in
						// it are the ones held in the table.
						sessionInfo = new SessionInfo(sessionName,
								copyRules, state, status, description,
								isRecoverable, isShadowing, exceptionFound,
								numCopysets, (SequenceInfo[]) sequences
										.values().toArray(new SequenceInfo[0]),
								hwTypes, prodRole, practice, prev_state,
								prev_status, prev_description,
								prev_isRecoverable, prev_isShadowing,
								prev_exceptionFound, prev_numCopysets,
								prev_hwTypes, prev_practice,
								(String[]) disconnectedBoxes.toArray(new String[disconnectedBoxes.size()]),
								this.sessionSites, this.productionRole,
								this.isTransitioning());
						sessionInfo.setGroup(group);
				}

				return sessionInfo;
		}

		/** Puts the session in the group (already stored), or in none when null. */
		public void setGroup(String group)
		{
				this.group = group;
		}

		/**
		 * returns the sessionInfo for a Defined session
		 */
		public SessionInfo getDefinedSessionInfo()
		{
				SessionInfo sessionInfo;

				// Reports the session as if it were Defined: state and prev_state Defined, status
				// -1 and every flag false. Copyset counts, hardware types, practice and
				// description come from the current fields.
				synchronized (sequences)
				{
						String prodRole = productionRole;

						if (prodRole == null)
						{
								prodRole = getCopyRules().getRoles()[0];
						}
						else
						{
								// handle non hyperswap pair marker for production
								// role
								int index = prodRole
										.indexOf("*");

								if (index != -1)
								{
										prodRole = prodRole.substring(0, index);
								}
						}

						SequenceInfo seqInfos[];
						seqInfos = (SequenceInfo[]) sequences.values().toArray(
								new SequenceInfo[sequences.size()]);
						// reset runs on the objects stored in the sequences table, not on copies,
						// so later readers of the table see the reset infos until the next update
						// replaces them.
						for (int i = 0; i < seqInfos.length; i++)
						{
								seqInfos[i].reset();
						}

						sessionInfo = new SessionInfo(sessionName,
								copyRules, "Defined",
								-1, description, false,
								false, false, numCopysets, seqInfos, hwTypes,
								prodRole, practice, "Defined",
								-1, prev_description,
								false, false, false, prev_numCopysets,
								prev_hwTypes, prev_practice,
								(String[]) disconnectedBoxes.toArray(new String[disconnectedBoxes.size()]),
								this.sessionSites, this.productionRole,
								this.isTransitioning());
				}

				return sessionInfo;
		}

		public SequenceInfo getSequenceInfo(String sequenceName)
		{
				// Returns the live entry, or null for an unknown name; it stays a placeholder
				// until the first update queries the sequence.
				return (SequenceInfo) sequences.get(sequenceName);
		}

		/**
		 * returns a session overview object which records the current state of
		 * the session for query purposes.
		 */
		public SessionOverview getSessionOverview()
		{
				SessionOverview overview;

				// Same production role rules as getSessionInfo. No sequence data is included, so
				// the sequences monitor is not taken.
				String prodRole = productionRole;

				if (prodRole == null)
				{
						prodRole = getCopyRules().getRoles()[0];
				}
				else
				{
						// handle non hyperswap pair marker for production role
						int index = prodRole
								.indexOf("*");

						if (index != -1)
						{
								prodRole = prodRole.substring(0, index);
						}
				}

				overview = new SessionOverview(sessionName,
						copyRules, state, status, description,
						isRecoverable, isShadowing, exceptionFound,
						numCopysets, hwTypes, prodRole, practice,
						prev_state, prev_status, prev_description,
						prev_isRecoverable, prev_isShadowing,
						prev_exceptionFound, prev_numCopysets,
						prev_hwTypes, prev_practice, (String[]) disconnectedBoxes.toArray(new String[disconnectedBoxes.size()]),
						this.sessionSites, this.productionRole,
						this.isTransitioning());
				overview.setGroup(group);

				return overview;
		}

		/**
		 * returns the exceptionFound flag for this session.
		 */
		public boolean isExceptionFound()
		{
				return exceptionFound;
		}

		/**
		 * returns the recoverable flag for this session.
		 */
		public boolean isRecoverable()
		{
				return isRecoverable;
		}

		/**
		 * returns the copy active(shadowing) flag for this session.
		 */
		public boolean isShadowing()
		{
				return isShadowing;
		}

		/**
		 * changes the state of this session. optionally throws the session
		 * events.
		 */
		private boolean changeSessionState(String newState, boolean fireEvent)
		{
				RMLog.log.entry("StateMgr", "changeSessionState(notify)",
						newState);

				// modified reports only whether the name differs. For an unchanged name,
				// prev_state and the database are still rewritten, so prev_state then equals
				// state.
				boolean modified = false;

				// A null newState changes nothing and returns false, but the events are still
				// posted when fireEvent is set.
				if (newState != null)
				{
						if (!this.state.equals(newState))
						{
								modified = true;
						}
						synchronized (this.state)
						{
								// if the session was being restarted then we
								// don't save away the state that we
								// transitioned to.
								if ((this.getCopyRules().getName().equals(
										"Metro Mirror Single Direction") || this
										.getCopyRules().getName().equals(
												"Metro Mirror Failover/Failback"))


										&& this.state.equals("Preparing")
										&& newState.equals("Suspended"))
								{
										// For the two copy rules named above, a move from
										// Preparing to Suspended is refused while any pair of
										// sequence H1-H2 is stored Suspended with a pending DUPLEX
										// state. The method then returns false and posts no
										// events, even when fireEvent is set.
										Collection driverLocals = SessionDBCmdHandler
												.findPairsBySequenceStateAndPendingState(
														this.getSessionName(),
														"H1-H2",
														"Suspended",
														"DUPLEX");

										if (driverLocals.size() > 0)
										{
												// we were just restarted...so don't change state to suspended
												RMLog.log
														.exit(
																"StateMgr",
																"changeSessionState(notify)",
																"session was restarted session state will not be changed");

												return false;
										}
								}

								// From here the change is applied in memory first; a failed
								// database write is only logged, and the new state stays.
								prev_state = this.state;
								this.state = newState;

								// Entering Defined resets the production role to H1. That call
								// also persists the role and recomputes each sequence's base copy
								// type for it.
								if (newState.equals("Defined"))
								{
										//reset the production role
										this.changeProductionRole("H1");
								}
								// update persistent store
								SessionDBCmdHandler cmdHandler = null;

								try
								{
										cmdHandler = new SessionDBCmdHandler();
										cmdHandler.updateSessionState(
												this.sessionName, newState);
								}
								catch (CSMDBException cdbe)
								{
										RMLog.log.exception(this,
												"exception updating session state",
												cdbe);

								}
								finally
								{
										// release connection to database
										if (cmdHandler != null)
										{
												try
												{
														cmdHandler
																.close();
												}
												catch (CSMDBException cdbe)
												{
														RMLog
																.log
																.exception(
																		this,
																		"exception closing database connection",
																		cdbe);


												}

										}

								}
						}
				}

				if (fireEvent)
				{
						throwSessionInfoEvent();
						throwSessionOverviewEvent();
				}

				RMLog.log.exit("StateMgr", "changeSessionState(notify)");

				return modified;
		}

		/*
		 * Update the direction of the sequence
		 */
		public boolean changeSequenceDirection(String sequenceName,
				SequenceAction action)
		{
				RMLog.log.entry("StateMgr", "changeSequenceDirection",
						"sequenceName: " + sequenceName + " action: " + action);

				boolean modified = false;
				SequenceInfo seqInfo = (SequenceInfo) sequences.get(sequenceName);

				// Action 1 toggles the stored direction, 3 sets reverse (false), and every other
				// code sets forward (true); a sequence at true given action 1 ends at false. The
				// sequence must be in the table. The new direction is set in memory, then written
				// to the database, where a failure is only logged.
				int option = action.getAction();
				boolean currSeqDir = true;

				if (option == 1)
				{
						// we need to swap the sequence dir val in the seqinfo
						// struct
						currSeqDir = seqInfo.getSeqDirection();
						if (currSeqDir)
						{
								currSeqDir = false;
						}
						else
						{
								currSeqDir = true;
						}
				}
				else if (option == 3)
				{
						// reverse
						currSeqDir = false;
				}
				else
				{
						// otherwise forward
						currSeqDir = true;
				}

				seqInfo.setSeqDirection(currSeqDir);

				SessionDBCmdHandler cmdHandler = null;
				try
				{
						cmdHandler = new SessionDBCmdHandler();
						cmdHandler.updateSequenceDirection(seqInfo
								.getSequenceName(), this.sessionName,
								currSeqDir);
				}
				catch (CSMDBException cdbe)
				{
						RMLog.log.exception(this,
								"exception updating session state",
								cdbe);

				}
				finally
				{
						// release the database connection
						if (cmdHandler != null)
						{
								try
								{
										cmdHandler.close();
								}
								catch (CSMDBException cdbe)
								{
										RMLog.log.exception(this,
												"exception closing database connection",
												cdbe);

								}
						}
				}
				RMLog.log.exit("StateMgr", "changeSequenceDirection",
						"was modified: " + modified);
				return modified;
		}

		/**
		 * @return the site the session was last started from: the one a SessionStartRoleChangeAction
		 *         set, at first the site of the copy rules' starting production role
		 */
		public synchronized String getStartRole()
		{
				// Initialized lazily. The starting production role is cut at the first role-name
				// delimiter, and both startRole and lastStartRole take that site. A null starting
				// role leaves both null, and the next call tries again.
				if (startRole == null)
				{
						String role = getCopyRules().getStartingProductionRole();
						int delimiterIndex = role == null ? -1 : role.indexOf(CopyRules.ROLENAME_DELIMITER);
						startRole = lastStartRole = delimiterIndex < 0 ? role : role.substring(0, delimiterIndex);
				}
				return startRole;
		}

		/**
		 * Changes the site the session was started from; LAST_KNOWN_START_ROLE goes back to the one
		 * before.
		 */
		public synchronized void changeStartRole(String role)
		{
				// Example: start H1 and last H1; changeStartRole(H2) gives start H2, last H1; then
				// LAST_KNOWN_START_ROLE gives start H1, last H2. Calling getStartRole first makes
				// sure the lazy initial value exists before it becomes the previous one.
				String previous = getStartRole();
				startRole = SessionStartRoleChangeAction.LAST_KNOWN_START_ROLE.equals(role) ? lastStartRole : role;
				lastStartRole = previous;
		}

		/** Conditions on the start roles, on a role pair, and on the copy types role pairs run (see conditionsHold). */
		private static final java.util.regex.Pattern START_ROLE_CONDITION = java.util.regex.Pattern.compile(
				"(LAST_)?(SESS_)?START_ROLE_(NOT_)?(H\\d)");
		/**
		 * Groups 1 and 2 are the two roles of the pair, which name the sequence as role-role;
		 * group 3 is the test.
		 */
		private static final java.util.regex.Pattern PAIR_CONDITION = java.util.regex.Pattern.compile(
				"([A-Z]\\d)([A-Z]\\d)_(DOES_NOT_EXIST|EXISTS|NOT_SHADOWING|SHADOWING|GCONLYMODE_IS_ENABLED|GCONLYMODE_IS_DISABLED)");
		/**
		 * One or more parts joined by underscores, each two roles followed by MM or GC, for
		 * example H1H2MM_H2H3GC.
		 */
		private static final java.util.regex.Pattern COPY_TYPE_CONDITION = java.util.regex.Pattern.compile(
				"[A-Z]\\d[A-Z]\\d(MM|GC)(_[A-Z]\\d[A-Z]\\d(MM|GC))*");

		/**
		 * Does every condition hold for this session? Conditions name the start roles
		 * (SESS_START_ROLE_Hn, LAST_SESS_START_ROLE_Hn, LAST_START_ROLE_NOT_Hn) or a role pair, H1H2
		 * for the sequence H1-H2: PAIR_EXISTS, PAIR_DOES_NOT_EXIST, PAIR_SHADOWING,
		 * PAIR_NOT_SHADOWING, PAIR_GCONLYMODE_IS_ENABLED or _DISABLED, and PAIRMM or PAIRGC for the
		 * copy type the pair runs, several of these joined by "_". The other conditions rest on
		 * states the server does not keep and are taken to hold.
		 */
		public boolean conditionsHold(UserCommand.CmdConditional[] conditions)
		{
				// Every condition must hold, so an empty array holds. A name that matches none of
				// the three patterns leaves holds true.
				for (UserCommand.CmdConditional condition : conditions)
				{
						String name = condition.name();
						java.util.regex.Matcher m;
						boolean holds = true;
						// Group 1 is LAST_, 2 is SESS_, 3 is NOT_ and 4 is the role. Without LAST_
						// the current start role is compared, with it the previous one; SESS_
						// changes nothing. NOT_ flips the result, so LAST_START_ROLE_NOT_H2 holds
						// when the previous start role is anything but H2. getStartRole runs even
						// for LAST_ so that lastStartRole is initialized.
						if ((m = START_ROLE_CONDITION.matcher(name)).matches())
						{
								String current = getStartRole();
								String role = m.group(1) == null ? current : lastStartRole;
								holds = m.group(4).equals(role) != (m.group(3) != null);
						}
						else if ((m = PAIR_CONDITION.matcher(name)).matches())
						{
								// H1H2 names sequence H1-H2. EXISTS and DOES_NOT_EXIST test
								// whether the copy rules define it. SHADOWING and NOT_SHADOWING
								// test the cached SequenceInfo, where a missing one counts as not
								// shadowing. Both GC only mode tests need the sequence to exist,
								// so both fail for an undefined one.
								String seqName = m.group(1) + "-" + m.group(2);
								Sequence seq = getCopyRules().getSequence(seqName);
								SequenceInfo info = (SequenceInfo) sequences.get(seqName);
								String test = m.group(3);
								holds = test.contains("EXIST") ? (seq != null) == test.equals("EXISTS")
										: test.endsWith("SHADOWING") ? (info != null && info.isShadowing()) == test.equals("SHADOWING")
										: seq != null && seq.isGcModeOnly() == test.endsWith("ENABLED");
						}
						else if (COPY_TYPE_CONDITION.matcher(name).matches())
						{
								// Each part is cut at fixed positions: roles at 0-2 and 2-4, copy
								// type from 4. For H1H2MM_H2H3GC, sequence H1-H2 must have base
								// copy type MM and H2-H3 must have GC. A missing sequence fails
								// the condition.
								for (String part : name.split("_"))
								{
										SequenceInfo info = (SequenceInfo) sequences.get(part.substring(0, 2) + "-" + part.substring(2, 4));
										holds &= info != null && part.substring(4).equals(info.getBaseCopyType());
								}
						}
						if (!holds)
						{
								return false;
						}
				}
				return true;
		}

		/**
		 * Applies a sequence action that changes the sequence itself rather than its direction:
		 * GC only mode on or off, or the copy type its helper runs; the copy rules are stored
		 * again. NO_CHANGE, and the codes no part of the server reads (CLEAR_GC_ROLE,
		 * REMOVE_GM_LEG_SUSPENDED, ALLOW_FLASH), change nothing.
		 */
		public void changeSequenceMode(SequenceAction action)
		{
				// An unknown sequence, or any code other than the three tested, returns before
				// anything is changed or stored. Otherwise the Sequence is changed inside the
				// current copy rules object, and then the whole rules object is persisted.
				Sequence seq = getCopyRules().getSequence(action.getSequenceName());
				int code = action.getAction();
				if (seq == null || (code != SequenceAction.GC_ONLY_MODE_ENABLE
						&& code != SequenceAction.GC_ONLY_MODE_DISABLE && code != SequenceAction.SET_COPY_TYPE))
				{
						RMLog.log.trace(this, "changeSequenceMode", "no change: " + action);
						return;
				}
				if (code == SequenceAction.SET_COPY_TYPE)
				{
						seq.setInternalSeqType(action.getValue());
				}
				else
				{
						seq.setGcModeOnly(code == SequenceAction.GC_ONLY_MODE_ENABLE);
				}
				changeSessionCopyRules(getCopyRules());
		}

		/*
		 * Update the production role with val
		 */
		public boolean changeProductionRole(String newProductionRole)
		{
				RMLog.log.entry("StateMgr", "changeProductionRole", "prodRole: "
						+ newProductionRole);

				boolean modified = false;

				// The two special values are translated only when both the new and the current
				// role are non-null; with no current role they are stored as given.
				if (newProductionRole != null && this.productionRole != null)
				{
						// REMOVE_MODE leaves the site of the current role without its mode;
						// REMOVE_HYPERSWAP_MODE drops the HyperSwap marks ([postHS], [hscapable]...)
						if (newProductionRole.equals("REMOVE_MODE"))
						{
								// REMOVE_MODE keeps the text before the first role-name delimiter,
								// or the whole role if it has none.
								int delimiterIndex = this.productionRole.indexOf(CopyRules.ROLENAME_DELIMITER);
								newProductionRole = delimiterIndex < 0 ? this.productionRole : this.productionRole.substring(0, delimiterIndex);
						}
						else if (newProductionRole.equals(SessionProdRoleChangeAction.REMOVE_HYPERSWAP_MODE))
						{
								// Every bracketed part containing hs in any letter case is
								// removed, so H1[postHS] becomes H1. A delimiter left at the end
								// is then dropped.
								newProductionRole = this.productionRole.replaceAll("\\[[^\\]]*[hH][sS][^\\]]*\\]", "");
								if (newProductionRole.endsWith(CopyRules.ROLENAME_DELIMITER))
								{
										newProductionRole = newProductionRole.substring(0, newProductionRole.length() - 1);
								}
						}
				}

				// Any non-null role is applied, even one equal to the current role; a null role
				// changes nothing. No event is posted either way.
				if (newProductionRole != null)
				{
						// we got a new role, update and update sequence types
						this.productionRole = newProductionRole;

						SessionDBCmdHandler cmdHandler = null;

						try
						{
								cmdHandler = new SessionDBCmdHandler();
								cmdHandler.updateSessionProductionRole(
										this.sessionName, newProductionRole);
						}
						catch (CSMDBException cdbe)
						{
								RMLog.log.exception(this,
										"exception updating session production role",
										cdbe);

						}
						finally
						{
								// release connection to database
								if (cmdHandler != null)
								{
										try
										{
												cmdHandler.close();
										}
										catch (CSMDBException cdbe)
										{
												RMLog.log.exception(this,
														"exception closing database connection",
														cdbe);
										}
								}
						}


						// reinitialize all the basecopytypes for each
						// sequenceinfo record
						// to the one for the new role

						Vector allSessionSequences = new Vector(sequences
								.values());

						// Each sequence's base copy type is recomputed for the new role, falling
						// back to the default option. Every name in the table must still be a
						// sequence of the copy rules.
						for (Iterator i = allSessionSequences.iterator(); i.hasNext();)
						{
								SequenceInfo seqInfo = ((SequenceInfo) i.next());

								SequenceOptions seqOpts = getCopyRules()
										.getSequence(
												seqInfo.getSequenceName())
										.getSequenceOption(
												getProductionRole());

								if (seqOpts == null)
								{
										RMLog.log
												.trace(this,
														"changeProductionRole",
														"Could not find an option for the current prod role so using default");
										seqOpts = getCopyRules().getSequence(
												seqInfo.getSequenceName())
												.getSequenceOption("default");
								}

								RMLog.log
										.trace(this, "changeProductionRole",
												"sequenceType for sequence "
														+ seqInfo
																.getSequenceName()
														+ " is "
														+ seqOpts
																.getSequenceType());

								seqInfo.setBaseCopyType(seqOpts
										.getSequenceType());
						}
				}

				RMLog.log.exit("StateMgr", "changeProductionRole",
						"was modified: " + modified);
				return modified;
		}

		/**
		 * Update the description and throw the session events if it changed
		 */
		public boolean setDescription(String newDescription)
		{
				RMLog.log.entry("StateMgr", "setDescription", "description: "
						+ newDescription);

				boolean modified = false;

				// The current description must be non-null for this comparison. prev_description
				// is overwritten even when the text is unchanged, but events are posted only on a
				// change.
				if (!this.description.equals(newDescription))
				{
						modified = true;
				}

				this.prev_description = this.description;

				this.description = newDescription;

				if (modified)
				{
						throwSessionInfoEvent();
						throwSessionOverviewEvent();
				}

				RMLog.log.exit("StateMgr", "setDescription", "was modified: "
						+ modified);
				return modified;
		}

		/**
		 * sets the exceptionFound flag and reports whether it changed.
		 */
		private boolean setExceptionFound(boolean exceptionFound)
		{
				RMLog.log.entry("StateMgr", "setExceptionFound", "boolean: "
						+ exceptionFound);

				boolean modified = false;

				if (this.exceptionFound != exceptionFound)
				{
						modified = true;
				}

				// Because prev_exceptionFound is overwritten on every call, it holds a different
				// value from the current flag only right after a change.
				this.prev_exceptionFound = this.exceptionFound;

				this.exceptionFound = exceptionFound;
				RMLog.log.exit("StateMgr", "setExceptionFound", "was modified: "
						+ modified);
				return modified;
		}

		/**
		 * sets the recoverable flag and reports whether it changed.
		 */
		private boolean setRecoverable(boolean recoverable)
		{
				RMLog.log.entry("StateMgr", "setRecoverable", "boolean: "
						+ recoverable);

				boolean modified = false;

				if (this.isRecoverable != recoverable)
				{
						modified = true;
				}

				this.prev_isRecoverable = isRecoverable;

				this.isRecoverable = recoverable;
				RMLog.log.exit("StateMgr", "setRecoverable", "was modified: "
						+ modified);
				return modified;
		}

		/**
		 * sets the shadowing flag and reports whether it changed.
		 */
		private boolean setShadowing(boolean shadowing)
		{
				RMLog.log.entry("StateMgr", "setShadowing", "boolean: "
						+ shadowing);

				boolean modified = false;

				if (this.isShadowing != shadowing)
				{
						modified = true;
				}

				this.prev_isShadowing = isShadowing;

				this.isShadowing = shadowing;
				RMLog.log.exit("StateMgr", "setShadowing", "was modified: "
						+ modified);

				return modified;
		}

		/**
		 * recomputes the status and reports whether it changed.
		 * -1 not applicable, 0 normal, 1 warning, 2 severe error.
		 */
		private boolean setStatus()
		{
				RMLog.log.entry("StateMgr", "setStatus");

				int status = -2;
				boolean discRolePair = false;

				// Disconnected role pairs count only when they belong to a participating sequence
				// of the current state. The participating list comes from a full session snapshot,
				// and the role pair set is iterated under its own monitor, as a synchronized set
				// requires.
				if (this.disconnectedBoxes.size() > 0)
				{
						SessionInfo info = this.getSessionInfo();

						ArrayList activeVec = info.getParticipatingSequences();

						RMLog.log.trace(this, "setStatus",
								"participating sequences");

						for (int i = 0; i < activeVec.size(); i++)
						{
								String active = (String) activeVec.get(i);
								RMLog.log.trace(this, "setStatus", active);
						}

						synchronized (disconnectedRolePairs)
						{
								for (Iterator j = this.disconnectedRolePairs.iterator(); j.hasNext();)
								{
										String discRolePr = (String) j.next();

										RMLog.log.trace(
												this,
												"setStatus",
												"disconnected role pair: "
														+ discRolePr);


										if (activeVec.contains(discRolePr))
										{
												discRolePair = true;
												break;
										}
								}
						}
				}

				// The first matching branch wins. Defined gives -1. Any state starting with
				// Suspended, a disconnected participating pair, an exception, or Target Available
				// without recoverability gives 2. Recovering, shadowing without recoverability,
				// neither shadowing nor recoverable, or Preparing gives 1. Preparing is reached
				// only when recoverable, because the two branches before it catch every
				// non-recoverable case.
				if (this.state.equals("Defined"))
				{
						status = -1;
				}
				else if (this.state.startsWith("Suspended"))
				{
						status = 2;
				}
				else if (discRolePair == true)
				{
						status = 2;
				}
				else if (exceptionFound)
				{
						status = 2;
				}
				else if (this.state.equals("Target Available") && !this.isRecoverable)
				{
						status = 2;
				}
				else if (this.state.equals("Recovering"))
				{
						status = 1;
				}
				else if (this.isShadowing && !this.isRecoverable)
				{
						status = 1;
				}
				else if (!this.isShadowing && !this.isRecoverable)
				{
						status = 1;
				}
				else if (this.state.equals("Preparing"))
				{
						status = 1;
				}
				else if ( this.copyRules instanceof MMHyperswapRules )
				{
					// For MMHyperswapRules sessions that pass every earlier test, one copyset
					// whose last result is an error sets status 2, otherwise it is 0. Example:
					// state Prepared, shadowing, recoverable, no exception, no disconnected pair
					// and no error results gives 0.
					boolean copysetError = false;
					CopySet[] copyset = CSM.getSessionMgr().getAllCopysets(this.sessionName).getCopysets();
					for (int i = 0; i < copyset.length; i++)
					{
					  if (copyset[i].getLastResult() != null &&
							  copyset[i].getLastResult().getResultType() == CmdResult.ERROR_RESULT) {
						  RMLog.log.info(this,"setStatus","pair has an error");
					    copysetError = true;
					    break;
					  }
					  RMLog.log.info(this,"setStatus","pair doesn't have an error");
					}

					if (copysetError) {
						status = 2;
					} else {
						status = 0;
					}
				}
				else
				{
						status = 0;
				}

				boolean modified = false;

				if (this.status != status)
				{
						modified = true;
				}

				this.prev_status = this.status;
				this.status = status;

				RMLog.log.exit("StateMgr", "setStatus", "was modified: "
						+ modified);
				return modified;
		}

		/**
		 * sets the number of copysets and reports whether it changed.
		 */
		private boolean setNumCopysets(int numCopysets)
		{

				RMLog.log.entry("StateMgr", "setNumCopysets", "numCopysets: "
						+ numCopysets);

				boolean modified = false;

				if (this.numCopysets != numCopysets)
				{
						modified = true;
				}

				// A count of zero resets the session to Defined and the sequence directions to the
				// copy rules' values, even when the count was already zero.
				if (numCopysets == 0)
				{
						RMLog.log.trace(this, "setNumCopysets",
								"no more copysets in the session...reset");
						// no copysets left: reset the state and the sequence
						// directions
						this.changeSessionState("Defined", false);

						CopyRules cachedCopyRules = CopyRulesHelper
								.getCopyRules(this.sessionName,
										getCopyRules().getShortName());

						if (cachedCopyRules != null)
						{
								Enumeration e = cachedCopyRules.getSequences()
										.elements();

								while (e.hasMoreElements())
								{
										Sequence seq = (Sequence) e.nextElement();

										boolean currentSeqDir = seq
												.getSequenceDirection();

										// forward
										int action = 2;

										if (!currentSeqDir)
										{
												// reverse
												action = 3;
										}

										this
												.changeSequenceDirection(
														seq.getName(),
														new SequenceAction(
																seq.getName(),
																action));
								}
						}
				}

				this.prev_numCopysets = this.numCopysets;
				this.numCopysets = numCopysets;

				RMLog.log.exit("StateMgr", "setNumCopysets", "was modified: "
						+ modified);
				return modified;
		}

		public int getPractice()
		{
				return practice;
		}

		/**
		 * sets the practice value and reports whether it changed.
		 */
		public boolean setPractice(int practice)
		{
				// Unlike the other setters, prev_practice moves only on a change, and no event is
				// posted; a caller that needs one must post it.
				boolean modified = false;

				if (this.practice != practice)
				{
						modified = true;

				}

				if (modified)
				{
						this.prev_practice = this.practice;
						this.practice = practice;
				}

				return modified;
		}

		private SessionLocal getSessionLocal()
		{
				SessionLocal sessionLocal = new SessionLocal(this.sessionName,
						this.description, this.copyRules, this.state, 0, false,
						false, "", "");

				return sessionLocal;
		}

		public void throwSessionOverviewEvent()
		{
				RMLog.log.entry("StateMgr", "throwSessionOverviewEvent");

				// Each post carries a snapshot built from the fields at this moment through
				// getSessionOverview.
				SessionOverviewEvent newEvent = new SessionOverviewEvent(
						this.getSessionOverview());

				RMLog
						.log
						.trace(this, "throwing sessionOverviewEvent", "sessionName: "
								+ this.sessionName
								+ " "
								+ this.state
								+ " "
								+ this.status
								+ " " + this.isRecoverable);

				EventService.postEvent(newEvent);

				SessionOverview myso = newEvent.getSessionOverview();

				RMLog.log.trace(this, "throwSessionOverviewEvent",
						"sessionoverviewevent is " + myso.toString());

				RMLog.log.exit("StateMgr", "throwSessionOverviewEvent");
		}

		public void throwSessionInfoEvent()
		{
				RMLog.log.entry("StateMgr", "throwSessionInfoEvent");

				SessionInfoEvent newEvent = new SessionInfoEvent(this
						.getSessionInfo());

				RMLog.log.trace(this, "throwing sessionInfoEvent",
						"sessionName: " + this.sessionName + " " + this.state
								+ " " + this.status + " "
								+ this.isRecoverable);

				EventService.postEvent(newEvent);

				RMLog.log.exit("StateMgr", "throwSessionInfoEvent");
		}

		public void processEvent(StateChangeEvent event)
		{

				// Runs the event as a caller without the session lock, so an operation takes the
				// lock itself. It then refreshes the session without a copyset check and without
				// forcing events, so only what changed is posted.
				processEvent(null, null, event, false);

				// now update our state mgr information
				// without checking the copysets
				this.updateStateMgrInformation(false, false, false);

		}


		private boolean processEvent(PairLocal pairLocal, DriverLocal driverLocal,
				StateChangeEvent event, boolean haveLock)
		{
				RMLog.log.entry("StateMgr", "processEvent",
						"processing event for " + event + " callerhaslock: "
								+ haveLock);

				String source = "unknown";
				String target = "unknown";
				boolean hitEvent = false;
				if (pairLocal != null)
				{
				 source = pairLocal.getSourceID();
				 target = pairLocal.getTargetID();
			 }

				// An FRRCompleteEvent skips the lookup and all processing, and the method returns
				// false.
				if (!(event instanceof FRRCompleteEvent))
				{
						RMLog
								.log
								.trace(this, "processEvent",
										"this was a regular event: "
												+ event
														.getEventName()
												+ " production Role is "
												+ this
														.getProductionRole());

						CopyRules copyRules = this.copyRules;
						// The event is looked up in the copy rules state for the current state and
						// production role. A name that state does not list, or an entry without a
						// name, ends here with false.
						com.ibm.csm.common.policy.State mystate = copyRules
								.getState(this.state, this
										.getProductionRole());


						RMLog.log.trace("StateMgr", "processEvent",
								"Session's state is "
										+ mystate.getName());

						Event pmEvent = mystate.getEvent(event
								.getEventName());

						if ((pmEvent == null)
								|| (pmEvent.getName() == null))
						{
								// only want to process events listed in
								// copyrules
								if (pmEvent == null)
								{
										RMLog.log.trace("StateMgr",
												"processEvent",
												"event null");
								}
								else
								{
										RMLog.log
												.trace(
														"StateMgr",
														"processEvent",
														"event "
																+ pmEvent
																		.getName()
																+ " not in copyrules");
								}

								RMLog.log.exit("StateMgr",
										"processEvent");
								return hitEvent;
						}

						// a conditional event runs the first of its events whose conditions hold;
						// an event whose conditions do not hold is not run
						String eventName = pmEvent.getName();
						Event chosen = null;
						// With no conditional events, the event stands alone and must meet its own
						// conditions. Otherwise the first conditional event whose conditions hold
						// is run, and the parent's own conditions are not checked. If none holds,
						// nothing runs and false is returned.
						for (Event candidate : pmEvent.getConditionalEvents().isEmpty() ? java.util.Collections.singletonList(pmEvent)
								: pmEvent.getConditionalEvents())
						{
								if (conditionsHold(candidate.getConditionalStatements()))
								{
										chosen = candidate;
										break;
								}
						}
						if (chosen == null)
						{
								RMLog.log.trace("StateMgr", "processEvent", "no condition of event " + eventName + " holds");
								RMLog.log.exit("StateMgr", "processEvent");
								return hitEvent;
						}
						pmEvent = chosen;

						SessionMgr mgr = CSM.getSessionMgr();

						if (SessionStateChangeEvent.class
								.isInstance(pmEvent))
						{
								// this is a session state change event
								// so just go and process it here

								boolean processed = true;
								SessionStateChangeEvent ssce = (SessionStateChangeEvent) pmEvent;

								// A heartbeat-dependent change is vetoed when the stored heartbeat
								// setting is off, or when any of the session's hardware types
								// equals the type tested below. Both checks run, and either one
								// blocks the change.
								if (ssce.ifHeartbeatOn)
								{
										String heartbeat = SessionDBCmdHandler
												.findHeartbeatSetting();

										if (heartbeat.equals("off"))
										{
												RMLog.log
														.trace(
																this,
																"processEvent",
																"not changing state cause heartbeat is off");

												processed = false;
										}

										// check further to make sure it
										// doesn't have svcs
										for (int i = 0; i < this.hwTypes.length; i++)
										{
												if (this.hwTypes[i]
														.equals("SVC"))
												{
														processed = false;
												}
										}
								}

								if (processed)
								{
										// Only an applied session state change returns true;
										// operations leave hitEvent false. The production role
										// changes first, so a change to Defined ends with role H1
										// whatever role the event named.
										hitEvent = true;
										// the event may also change the production role
										if (ssce.getNewProductionRole() != null)
										{
												changeProductionRole(ssce.getNewProductionRole());
										}
										changeSessionState(ssce
												.getNewSessionState(),
												false);
								}
						}
						else
						{
								// process operation
								String sourceID = null;
								String targetID = null;

								if (pairLocal != null)
								{
										sourceID = pairLocal.getSourceID();
										targetID = pairLocal.getTargetID();
								}

								// The result starts with the information message key and the
								// inserts event name, source and target. It switches to the error
								// key when the operation reports an error or fails fatally.
								RMCmdResult rmcr = new RMCmdResult(
										"IWNR1132I",
										new String[] {
												eventName,
												sourceID, targetID,
												});

								boolean lockObtained = false;
								int numTries = 0;

								try
								{

										// A lock the caller already holds is neither taken nor
										// released here. Otherwise this thread polls every two
										// seconds with no limit, ignores interruptions, and
										// releases only a lock it obtained.
										if (!haveLock)
										{
												// the caller doesn't hold
												// the lock, so get it

												while (!lockObtained)
												{
														RMLog.log.trace(this,"processEvent","Obtaining lock");
														
													  lockObtained =
													   ProcessorHelper
														.getLock(this.sessionName);

												  if (!lockObtained)
														{	
															  // we didn't lock the statemgr, so wait and try again
																RMLog.log.trace(	this,"processEvent","Lock not obtained on attempt "+	numTries +	" ...wait and try again...");
																numTries++;

																try
																{
																		// Sleep before trying to obtain
																		// the lock again
																		Thread.sleep(2000L);
																}
																catch (InterruptedException ie)
																{
																		// Don't care.
																}
														}
														else
														{
                        	RMLog.log.trace(this,"processEvent","Obtainied lock");
														}
												}
										}

										// The state is checked after the lock is held, so the
										// operation is skipped if the session became Defined while
										// this thread waited.
										if (!getState().equals(
												"Defined"))
										{
												// The operation name and step come from the chosen
												// event and run through SessionMgr with this
												// StateMgr and its rules. startTime also stamps the
												// result added on a fatal failure.
												Date startTime = new Date();

												OperationResult result = null;

												try
												{
														// run the operation
														// and report an error
														// if one occurred
														result = mgr
																.runOperation(
																		this,
																		copyRules,
																		pmEvent
																				.getOperationName(),
																		pmEvent
																				.getStep(),
																		startTime,
																		true);

														result.getAllResults();

														if (result.isError())
														{
																rmcr.setMsgKey("IWNR1134E");
																rmcr.setInserts(new String[] {
																		eventName,
																		sourceID, targetID });
														}
												}
												catch (RMOperationFatalException rmofee)
												{
														// A fatal failure is logged, its own message is
														// appended to the exception's result list, and the
														// result is marked as an error. The exception does
														// not propagate.
														RMLog.log
																.exception(
																		"StateMgr",
																		"fatal error performing operation",
																		rmofee);

														// Add this result into the list of
														// results.
														rmofee
																.getCmdResults()
																.add(
																		new CmdResult(
																				rmofee
																						.getMessageID(),
																				rmofee
																						.getInserts(),
																				startTime));

														rmcr.setMsgKey("IWNR1134E");
														rmcr.setInserts(new String[] {
																eventName,
																sourceID, targetID });
												}
										}
										else
										{
												RMLog.log
														.trace(
																this,
																"processEvent",
																"session state is DEFINED..don't process the event after all");
										}
								}
								finally
								{
										// release the lock

										if (lockObtained)
										{
												numTries = 0;
												ProcessorHelper
														.releaseLock(this.sessionName);
										}
								}

						}
				}

				RMLog.log.exit("StateMgr", "processEvent");
				return hitEvent;
		}

		// waits until no one holds the session lock
		private void waitForLock()
		{
				// Polls every two seconds until ProcessorHelper reports no holder. It never takes
				// the lock, so another thread can acquire it right after this returns.
				boolean lockHeld = true;

				while (lockHeld)
				{
						RMLog.log.trace(this, "waitForLock", "Checking lock");
						lockHeld = ProcessorHelper
								.checkLock(this.sessionName);

						if (lockHeld)
						{
								// the session is locked, sleep and try again
								RMLog
										.log
										.trace(this, "waitForLock",
												"Lock held by someone else...wait and try again...");

								try
								{
										// Sleep before checking the
										// lock again
										Thread.sleep(2000L);
								}
								catch (InterruptedException ie)
								{
										// Don't care.
								}
						}
						else
						{
								RMLog.log.trace(this, "waitForLock",
										"Noone has lock...continue");
						}
				}
		}

		public String getProductionRole()
		{
				return productionRole;
		}

		/**
		 * @return Returns the sessionName.
		 */
		public String getSessionName()
		{
				return sessionName;
		}

		/**
		 * @return Returns the status.
		 */
		public int getStatus()
		{
				return status;
		}

		public void addDisconnectedBox(String box)
		{
				RMLog.log.entry(this, "addDisconnectedBox", box);

				// The box's role pairs are added to the role pair set, then status is recomputed
				// and both events are posted whether or not the status changed.
				this.disconnectedBoxes.add(box);

				Collection boxes = new ArrayList();
				boxes.add(box);

				Collection rolePairs = SessionDBCmdHandler
						.findDriverRolePairsByBox(boxes,
								this.sessionName);


				for (Iterator i = rolePairs.iterator(); i.hasNext();)
				{
						String rolepair = (String) i.next();
						RMLog.log.trace(this, "addDisconnectedBox", rolepair);
				}

				this.disconnectedRolePairs.addAll(rolePairs);

				// update our status and throw an applicable event
				setStatus();
				throwSessionInfoEvent();
				throwSessionOverviewEvent();

				RMLog.log.exit(this, "addDisconnectedBox", box);
		}

		public void removeDisconnectedBox(String box)
		{
				RMLog.log.entry(this, "removeDisconnectedBox", box);

				this.disconnectedBoxes.remove(box);

				// The role pair set is rebuilt from the boxes still disconnected rather than
				// trimmed, so a role pair still reached through another disconnected box stays in
				// it.
				this.disconnectedRolePairs.clear();
				Collection rolePairs = SessionDBCmdHandler
						.findDriverRolePairsByBox(this.disconnectedBoxes,
								this.sessionName);

				for (Iterator i = rolePairs.iterator(); i.hasNext();)
				{
						String rolepair = (String) i.next();
						RMLog.log.trace(this, "addDisconnectedBox", rolepair);
				}

				this.disconnectedRolePairs.addAll(rolePairs);

				// update our status and throw an applicable event
				setStatus();
				throwSessionInfoEvent();
				throwSessionOverviewEvent();

				RMLog.log.exit(this, "removeDisconnectedBox", box);
		}

		public void buildSessionSites()
		{
				RMLog.log.entry(this, "buildSessionSites");

				ArrayList siteVec = new ArrayList();

				// Builds one SessionSite per site in the copy rules, each with its roles and a
				// location map keyed by Integer location ID. A site whose locations fail to load
				// gets an empty map and the build goes on. The finished array replaces the old one
				// in a single assignment.
				com.ibm.csm.common.policy.SessionSiteRoleMap[] sSiteRoleMap = this.copyRules
						.getSessionSites();

				for (int i = 0; i < sSiteRoleMap.length; i++)
				{
						SessionSite ss = new SessionSite(sSiteRoleMap[i]
								.getSiteName(), sSiteRoleMap[i]
								.getRoleNames());

						Hashtable locationsMap = new Hashtable();

						try
						{
								Collection sessionLocations = SessionDBCmdHandler
										.findLocationsForSessionSite(
												this.sessionName, ss.getName());

								Iterator siteLocations = sessionLocations
										.iterator();


								while (siteLocations.hasNext())
								{
										SiteLocation siteLoc = (SiteLocation) siteLocations
												.next();


										locationsMap.put(new Integer(siteLoc
												.getSitelocationID()), siteLoc
												.getSiteName());
								}
						}
						catch (Exception e)
						{
								RMLog.log.exception(this,
										"buildSessionSites: site "
												+ sSiteRoleMap[i]
														.getSiteName()
												+ " names failed to load", e);

						}

						ss.setLocations(locationsMap);

						siteVec.add(ss);
				}

				this.sessionSites = (SessionSite[]) siteVec
						.toArray(new SessionSite[siteVec.size()]);

				RMLog.log.exit(this, "buildSessionSites");
		}

		public void modifySiteLocationName(String siteName, int locationID,
				String locationName)
		{
				RMLog.log.entry(this, "modifySiteLocationName", "siteName:"
						+ siteName + " locationID: " + locationID
						+ "locationName:" + locationName);

				// Only the first site with the given name is changed. An unknown name is ignored,
				// and no event is posted.
				for (int i = 0; i < this.sessionSites.length; i++)
				{
						if (this.sessionSites[i].getName().equals(siteName))
						{
								this.sessionSites[i].setLocationName(locationID,
										locationName);

								break;
						}
				}

				RMLog.log.exit(this, "modifySiteLocationName");
		}

		public SessionSite[] getSessionSites()
		{
				return this.sessionSites;
		}

		// returns the location ids of the first site that has the given
		// role, or null if no site has it
		public Enumeration getLocationsByRole(String role)
		{
				Hashtable locations = null;

				// Sites are searched in array order and roles compared exactly. The keys of the
				// first matching site's location map are returned; they are Integer IDs when the
				// map was built by buildSessionSites.
				for (int i = 0; i < sessionSites.length; i++)
				{
						SessionSite site = sessionSites[i];
						String[] roles = site.getRoles();

						for (int k = 0; k < roles.length; k++)
						{
								if (roles[k].equals(role))
								{
										locations = (Hashtable) site.getLocationsMap();
										return locations.keys();
								}
						}

				}

				return null;
		}

		public int getNumCopysets()
		{
				return this.numCopysets;
		}

		public Set getDisconnectedBoxes()
		{
				// Returns the live synchronized set, not a copy, so code iterating it must hold
				// its monitor.
				return this.disconnectedBoxes;
		}

		public String[] getHwTypes()
		{

				// Returns the array field itself. Updates assign a new array rather than writing
				// into this one.
				return this.hwTypes;
		}


		// method that handles the driver events for overall session state change
		private class EventHandler implements Work
		{
				StateChangeEvent driverEvent;
				DriverLocal driverLocal;

				PairLocal pairLocal;

				/**
				 * Passed on to processEvent, which skips taking and releasing the session lock
				 * when it is true; every caller shown passes false.
				 */
				boolean haveSessionLock = false; // start with the assumption
																					// that the caller does
																					// not have the lock

				EventHandler(PairLocal pairLocal, DriverLocal driverLocal,
						StateChangeEvent driverEvent, boolean callerhaslock)
				{
						RMLog.log.entry("EventHandler",
								"EventHandler(contructor");


						this.driverLocal = driverLocal;
						this.pairLocal = pairLocal;
						this.driverEvent = driverEvent;
						this.haveSessionLock = callerhaslock;

						// Construction queues the handler on the pool shared by all StateMgr
						// instances, so creating one is enough to have the event processed later
						// on a pool thread.
						eventThreadPool.addWork(this);

						RMLog.log.exit("EventHandler",
								"EventHandler(contructor)");
				}

				public void work()
				{

						RMLog.log.entry("EventHandler", "run");

						// Runs against the enclosing StateMgr. The result of processEvent is
						// dropped, and no session refresh follows here.
						processEvent(this.pairLocal, this.driverLocal,
								this.driverEvent, haveSessionLock);


						RMLog.log.exit("EventHandler", "run");
				}
		}

		// reconciles the driver states and runs the startup thread actions
		private class StartupHandler implements Work
		{
				/**
				 * Holds the same value as the enclosing session name, which it shadows inside this
				 * class.
				 */
				String sessionName;


				StartupHandler(String sessionName)
				{
						RMLog.log.entry("StartupHandler",
								"StartupHandler(contructor");

						this.sessionName = sessionName;

						eventThreadPool.addWork(this);

						RMLog.log.exit("StartupHandler",
								"StartupHandler(contructor)");
				}

				public void work()
				{
						RMLog.log.entry("StartupHandler", "run");

						try
						{
								// only sessions with drivers need their
								// states reconciled
								Collection drivers = SessionDBCmdHandler.findDriverLocalsBySession(this.sessionName);

								// A session with no drivers gets neither a refresh nor the startup
								// thread actions.
								if (drivers.size() > 0)
								{
										Iterator it = drivers.iterator();

										while (it.hasNext())
										{
												try
												{
														// check the state of
														// each driver
														DriverLocal dl = (DriverLocal) it.next();

														DriverControl dc = dl
																.getCgInfo();


														RMLog
																.log
																.trace(
																		this,
																		"StartupHandler",
																		"calling checkstate for driver "
																				+ dl.getDriverName());
														// Each driver checks its own state. A failure is
														// logged and the remaining drivers still run.
														dc.stateCheck();
												}
												catch (Exception ex)
												{
														RMLog
																.log
																.exception(
																		this,
																		"exception doing checkstate for driver",
																		ex);
												}
										}

										// update the session state after
										// the state checks
										StateMgr.this.updateStateMgrInformation(true,
												false, false);

										// fire off the server startup thread
										// actions if they exist in copyrules

										com.ibm.csm.common.policy.State mystate = StateMgr.this
												.getCopyRules().getState(
														state, getProductionRole());

										// The state used here is read after the refresh with
										// copyset check above, so the thread actions are those of
										// the state the session reached after the driver checks. A
										// state the copy rules do not define gives null, and no
										// actions run.
										if (mystate != null)
										{
												ArrayList threads = mystate
														.getThreadActionsForServerStartup();

												if (!threads.isEmpty())
												{
														Iterator tIt = threads
																.iterator();

														while (tIt.hasNext())
														{
																try
																{
																		ThreadAction ta = (ThreadAction) tIt
																				.next();

																		RMLog
																				.log
																				.trace(
																						this,
																						"StartupHandler",
																						"Found a Thread Action that needs to be run based off the session state");

																		// Each action runs by session name. A failing action
																		// is logged and the next one still runs.
																		ProcessorHelper
																				.runThreadAction(
																						sessionName,
																						ta);
																}
																catch (Exception e)
																{
																		RMLog.log
																				.exception(
																						this,
																						"exception",
																						e);
																}
														}
												}
										}
								}
						}
						catch (Exception e)
						{
								RMLog.log
										.exception(
												this,
												"exception doing statechecks on startup",
												e);
						}

						RMLog.log.exit("StartupHandler", "run");
				}
		}

		/**
		 * @return whether the session's current state is a transitioning state
		 */
		public boolean isTransitioning()
		{
				// A state the copy rules do not define for the current production role counts as
				// not transitioning.
				State myState = this.getCopyRules().getState(this.getState(),
						this.getProductionRole());

				boolean transitioning = false;

				if (myState != null && myState.isTransitioningState())
				{
						transitioning = true;
				}

				return transitioning;
		}

		/**
		 * @param actionType
		 * @return false if the action is already running
		 */
		public boolean addRunningAction(String actionType)
		{
				RMLog
						.log
						.entry(
								"StateMgr",
								"addRunningAction",
								"entering addRunningAction for actionname "
										+ actionType);

				boolean actionAdded = false;

				// Only the keys matter; the values are null. A null action returns true without
				// being recorded. Example: adding X returns true, and a second add of X returns
				// false until removeRunningAction(X).
				if (actionType != null)
				{
						synchronized (runningActionList)
						{
								if (!runningActionList.containsKey(actionType))
								{
										runningActionList.put(actionType, null);
										actionAdded = true;
								}
						}
				}
				else
				{
						return true;
				}

				RMLog.log.exit("StateMgr", "addRunningAction",
						"exiting addRunningAction for action " + actionType
								+ " actionAdded=" + actionAdded);

				return actionAdded;
		}

		/**
		 * @param actionType
		 */
		public void removeRunningAction(String actionType)
		{
				RMLog
						.log
						.entry(
								"StateMgr",
								"removeRunningAction",
								"entering removeRunningAction for actionname "
										+ actionType);

				synchronized (runningActionList)
				{
						// Removing an action that is not listed changes nothing.
						runningActionList.remove(actionType);
				}

				RMLog.log.exit("StateMgr", "removeRunningAction");
		}

		/**
		 * @return Returns the gmJoinedPoller.
		 */
		public GMJoinedPolling getGmJoinedPoller()
		{
				return gmJoinedPoller;
		}

		/**
		 * @param gmJoinedPoller
		 *            The gmJoinedPoller to set.
		 */
		public void setGmJoinedPoller(GMJoinedPolling gmJoinedPoller)
		{
				RMLog.log.entry(this, "setGmJoinedPoller",
						"set the joinedpoller");
				this.gmJoinedPoller = gmJoinedPoller;
				RMLog.log.exit(this, "setGmJoinedPoller");
		}

		/**
		 * clears the gmJoinedPoller.
		 */
		public void clearJoinedPoller()
		{
				RMLog.log.entry(this, "clearJoinedPoller",
						"clearing the joinedpoller");
				this.gmJoinedPoller = null;
				RMLog.log.exit(this, "clearJoinedPoller");
		}

}
