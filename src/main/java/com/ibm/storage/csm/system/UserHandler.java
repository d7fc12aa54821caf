/*
 * Keeps the User entries in CacheManager in step with the server's access control list, and passes
 * cache changes for those users on to the admin tables. The constructor waits for a connected
 * client, seeds the cache with the current users, and then registers as both a cache listener and
 * an ACL listener. Cache events arrive through eventFired and are queued in mEventQueue under that
 * list's own lock. The run loop drains the queue about once a second and dispatches each event
 * through handleEvent. ACL changes rebuild the cached user set directly on the notifying thread
 * through replaceUsersInCache.
 */
package com.ibm.storage.csm.system;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.communication.AccessControlListEvent;
import com.ibm.csm.common.communication.AccessControlListListener;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.security.AccessControlListEntry;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.event.CacheBulkEvent;
import com.ibm.storage.csm.gui.event.CacheElementAddedEvent;
import com.ibm.storage.csm.gui.event.CacheElementChangedEvent;
import com.ibm.storage.csm.gui.event.CacheElementRemovedEvent;
import com.ibm.storage.csm.gui.event.Event;
import com.ibm.storage.csm.gui.event.EventListener;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.servlet.table.CacheObservingTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UserHandler extends Thread implements EventListener, AccessControlListListener {
	
	//A reference to the singleton instance of this class
	private static UserHandler userHandlerInstance;
	//A reference to the logger
	private Logger logs;
	
	/**
	 * Obtained once in the constructor and used afterwards only to reach the user manager.
	 */
	private CSMClient client;
	/**
	 * Filled by eventFired and emptied by run, with both holding this list as the lock; it holds
	 * raw Event objects.
	 */
	private List mEventQueue;
	/**
	 * run keeps looping while this is true, and stopThread clears it.
	 */
	private boolean threadRunning = true;
	/**
	 * Holds the newest ACL result from a change event, or one fetched lazily by getLastACL.
	 */
	private AccessControlListResult lastACL = null;
	
	/**
	 * Blocks until the default connection yields a client, then loads users into the cache and
	 * registers the listeners. The queue is created before any listener is registered, so an event
	 * delivered early has a list to land in.
	 */
	private UserHandler(){
		logs = LoggerFactory.getLogger("ServletLogger", this.getClass());
		
		// wait(1000) on this object times out after a second and an interrupt is swallowed, so the
		// constructor keeps retrying until a client appears.
		while((client = ((CSMConnectionAgent)ConnectionFactory.getDefaultConnection()).getCSMClient()) == null){
			logs.debug("start()", "Client is not yet connected...");
			synchronized(this){
				try {
					wait(1000);
				} catch(InterruptedException ie){}
			}
		}
		this.mEventQueue = new ArrayList();
		// A null event makes getCurrentUsers ask the server for the list; all entries get the same
		// timestamp.
		User[] users = getCurrentUsers(null);
		Date d = new Date();
		for(User u : users){
			CacheManager.store(u.getName(), u, d.getTime());
		}
		CacheManager.addCacheListener(this, User.class);
		
		UserMgrInterface usermgr = client.getUserMgr();
		try {
			// If registering fails, the stack trace is printed and construction goes on without
			// ACL change notifications.
			usermgr.addAccessControlListListener(this);
		} catch(CSMException csme){
			csme.printStackTrace();
		}
	}
	
	/**
	 * Retrieves and initializes the singleton instance of UserHandler 
	 */
	public static synchronized UserHandler getInstance(){
		//if the user handler instance is null
		if(userHandlerInstance == null){
			// The null check and assignment run under the class lock, so only one handler is
			// built and started even when first callers arrive together.
			userHandlerInstance = new UserHandler();
			//start the thread
			userHandlerInstance.start();
		}
		//return the user handler instance
		return userHandlerInstance;
	}

	/**
	 * Runs on the caller's thread and only enqueues the event, so the cache is not held up by
	 * table updates; run picks the event up on its next pass.
	 */
	public void eventFired(Event event){
		logs.info("eventFired", "Cache Event Fired");
		synchronized(mEventQueue){
			mEventQueue.add(event);
			mEventQueue.notifyAll();
		}
	}
	
	/**
	 * Dispatches by event type. A bulk event handles each sub-event recursively, except expired
	 * removals. Any expired removal triggers one full reload after the loop. For example, a bulk
	 * event with two additions and one expired removal calls itemAddedHandler twice on each table
	 * and then replaceUsersInCache once.
	 */
	protected void handleEvent(Event event){
		logs.info("handleEvent", "Handling Cache Event: " + event.getClass().getName());
		if (event instanceof CacheBulkEvent) {
			CacheBulkEvent bulkEvent = (CacheBulkEvent) event;
			boolean replaceTable = false;
			for(Object subEvent : bulkEvent.getCacheEvents()) {
				if(subEvent instanceof CacheElementRemovedEvent && ((CacheElementRemovedEvent)subEvent).wasElementExpired()) {
					replaceTable = true;
				} else if(subEvent instanceof Event) {
					handleEvent((Event) subEvent);
				}
			}
			if(replaceTable == true) {
				replaceUsersInCache(getCurrentUsers(null));
			}
		} else if (event instanceof CacheElementAddedEvent) {
			CacheElementAddedEvent ceae = (CacheElementAddedEvent) event;
			// The tables are looked up for every event, so tables created after startup also
			// receive updates.
			CacheObservingTable[] tables = getUserTables();
			for(CacheObservingTable table : tables) {
				table.itemAddedHandler(ceae.getElement());
			}
		} else if (event instanceof CacheElementChangedEvent) {
			CacheElementChangedEvent ccee = (CacheElementChangedEvent) event;
			CacheObservingTable[] tables = getUserTables();
			for(CacheObservingTable table : tables) {
				table.itemReplacedHandler(
						ccee.getPreviousElement(),
						ccee.getCurrentElement());
			}
		} else if (event instanceof CacheElementRemovedEvent) {
			CacheElementRemovedEvent cere = (CacheElementRemovedEvent)    event;
			//The cache expired this element.  Reload the current users into the cache
			if(cere.wasElementExpired()){
				replaceUsersInCache(getCurrentUsers(null));
			} else {
				CacheObservingTable[] tables = getUserTables();
				for(CacheObservingTable table : tables) {
					table.itemRemovedHandler(cere.getElement());
				}
			}
		}
	}
	
	/**
	 * Selects the registered tables whose names match ^adminTable.* and keeps only those that can
	 * observe the cache.
	 */
	private CacheObservingTable[] getUserTables() {
		CachedTable[] tables = CachedTableManager.getInstance().getTables("^adminTable.*");
		ArrayList tableArr = new ArrayList();
		for(int i = 0; i < tables.length; i++) {
			if(tables[i] instanceof CacheObservingTable) 
				tableArr.add(tables[i]);
		}
		logs.info("getUserTables", "Count = " + tableArr.size());
		return (CacheObservingTable[]) tableArr.toArray(new CacheObservingTable[tableArr.size()]);
	}
	
	/**
	 * Takes one event per acquisition of the lock and handles it outside the lock, so eventFired
	 * is not blocked while tables update. After the queue is empty it sleeps a second. It exits at
	 * the loop check that follows stopThread.
	 */
	public void run(){
		logs.entry("com.ibm.storage.csm.system.UserHandler.run()");
		while(threadRunning){
			while(!mEventQueue.isEmpty()){
				Object event = null;
				synchronized(mEventQueue){
					if (!mEventQueue.isEmpty()){
						logs.info("com.ibm.storage.csm.system.UserHandler.run()", "Processing User handler Cache Event");
						event = mEventQueue.remove(0);
					}
				}
				if(event != null && event instanceof Event){
					handleEvent((Event)event);
				}
			}
			//sleep a little bit
			try {
				Thread.sleep(1000);
			} catch(InterruptedException ie){}
		}
		logs.exit("com.ibm.storage.csm.system.UserHandler.run()");
	}
	
	/**
	 * Uses the ACL carried by the event when there is one, and otherwise queries the server; a
	 * query failure returns an empty array. Administrator, SessionOperator and Monitor map to the
	 * role labels "Administrator", "Operator" and "Monitor". Any other non-null role gets an empty
	 * label, and a null role yields no user. Only principal types 0 and 1 produce a User, and the
	 * type is passed through unchanged.
	 */
	protected User[] getCurrentUsers(AccessControlListEvent ev){
		AccessControlListResult ret;
		UserMgrInterface usermgr = client.getUserMgr();
		if(ev != null && ev.getAccessControlListResult() != null){
			ret = ev.getAccessControlListResult();
		} else {
			try {
				ret = usermgr.getAccessControlList();
				logs.debug("getDefinedUsers", "ACL = " + ret);
			} catch(CSMException csme){
				csme.printStackTrace();
				logs.error("getDefinedUsers", "Thrown Exception on get Control List", csme);
				return new User[0];
			}
		}
		List acl = ret.getAccessControlList();
		if (acl==null){
			return new User[0];
		}
		Iterator it = acl.iterator();
		List items = new ArrayList();
		
		while(it.hasNext()){
			CSMPrincipal principal = ((AccessControlListEntry) it.next()).getPrincipal();
			String name = principal.getName();
			CSMUserRole userrole = ret.getRole(principal);
			if (userrole instanceof Administrator){
				if (principal.getType()==1){
					// For example, a type 1 principal with a SessionOperator role yields
					// User(name, 1, "Operator").
					items.add(new User(name, 1, "Administrator"));
				} else if (principal.getType()==0){
					items.add(new User(name, 0, "Administrator"));
				} else if (principal.getType()==2){
				}
			} else if (userrole instanceof SessionOperator){
				if (principal.getType()==1){
					items.add(new User(name, 1, "Operator"));
				} else if (principal.getType()==0){
					items.add(new User(name, 0, "Operator"));
				} else if (principal.getType()==2){
				}
			} else if (userrole instanceof Monitor){
				if (principal.getType()==1){
					items.add(new User(name, 1, "Monitor"));
				} else if (principal.getType()==0){
					items.add(new User(name, 0, "Monitor"));
				} else if (principal.getType()==2){
				}
			} else if(userrole == null) {
				logs.info("getCurrentUsers()", "role is null");
			} else {
				logs.info("getCurrentUsers()", "Unexpected CSMUserRole: " + userrole.getClass().getName());
				if (principal.getType()==1){
					items.add(new User(name, 1, ""));
				} else if (principal.getType()==0){
					items.add(new User(name, 0, ""));
				} else if (principal.getType()==2){
				}
			}
		}
		return (User[]) items.toArray(new User[items.size()]);
	}
	
	/**
	 * The pattern matches every key, and the class filter limits the result to User entries.
	 */
	public User[] queryUsersFromCache() {
		List users = CacheManager.queryForAll("^.*$",User.class);
		return (User[]) users.toArray(new User[users.size()]);
	}
	
	public void accessControlListChanged(AccessControlListEvent event) {
		logs.info("accessControlListChanged", "Access Control List Changed");
		// The cache is rebuilt from the event's result before that result is remembered as the
		// last ACL.
		replaceUsersInCache(getCurrentUsers(event));
		lastACL = event.getAccessControlListResult();
	}
	
	/**
	 * Stores every incoming user with one shared timestamp, marks each cached user that equals an
	 * incoming one, and removes the unmarked cached users by name. For example, with a and b
	 * cached and b and c incoming, where b equals the cached b, b is stored again, c is added and
	 * a is removed.
	 */
	public void replaceUsersInCache(User[] users) {
		Date d = new Date();
		User[] rusers = queryUsersFromCache();
		boolean[] found = new boolean[rusers.length];
		for(int i = 0; i < found.length; i++) found[i] = false;
		for(int i = 0; i < users.length; i++) {
			boolean match = false;
			for (int t = 0; t < rusers.length; t++) {
				if(users[i].equals(rusers[t])) {
					match = true;
					found[t] = true;
					// Matching users are still stored again, which refreshes their timestamp in
					// the cache.
					CacheManager.store(users[i].getName(),users[i],d.getTime());
				}
			}
			if(match == false) {
				CacheManager.store(users[i].getName(),users[i],d.getTime());
			}
		}
		for(int i = 0; i < found.length; i++) {
			if(found[i] == false) {
				CacheManager.remove(rusers[i].getName());
			}
		}
	}
	/**
	 * Stops this thread
	 */
	public void stopThread(){
		threadRunning = false;
	}
	
	public void finalize(){
		stopThread();
	}
	/**
	 * Fetches the ACL from the server only when none is held yet. If that fetch fails, the error
	 * is logged and null is returned. A held result stays until the next change event replaces it.
	 */
	public AccessControlListResult getLastACL() {
		if(lastACL == null) {
			try {
				UserMgrInterface usermgr = client.getUserMgr();
				lastACL = usermgr.getAccessControlList();
			} catch (CSMException csme) {
				logs.error("getLastACL()", csme.getMessage());
			}
		}
		return lastACL;
	}
}
