/*
 * Base of all migrated session types: it holds the name, type, copy sets and owning session
 * manager, and leaves the CLI rendering of the session itself to subclasses. Copy sets register
 * through addCopySet, which links each one back to the session so it can name the session in its
 * own command. toString combines the session's commands with its copy sets in sorted order.
 */
package com.ibm.csm.migration.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public abstract class Session implements CsmCliRender, Comparable
{
	protected static final String CSM_CLI_CHSESS_RMRESERVES_STR = "chsess -quiet -rmreserves {0} {1}\n";
    public static final String FREEZE_GO = "release";
    public static final String FREEZE_STOP = "hold";
    /**
     * Kept unordered; getCopySets sorts a copy on each call, which requires the copy sets to be
     * mutually comparable.
     */
    private final HashSet copySet = new HashSet();
    protected SessionManager sessionMgr;
    protected String sessionName;
    private String type;
    protected boolean removeReservesPolicy = false;
        
    protected Session(String name, String type)
    {
    	sessionName = name;
    	this.type = type;
    }    
    
    public final String getName()
    {
    	return  sessionName;
    }
    
    public void setName(String name)
    {
    	sessionName = name;
    }
    
    public final Set getCopySets()
    {
    	// The TreeSet copy gives a sorted view the caller cannot change; copy sets that compare
    	// equal collapse into one entry.
    	TreeSet ts = new TreeSet(copySet);
    	return Collections.unmodifiableSet(ts);    	    	
    }
    
    public final String getType()
    {
    	return type;
    }
    
    public void addCopySet(CopySet set)
    {
    	// The back-link is set before the copy set is stored, because copy sets read the session
    	// name when they render their commands.
    	set.setSession(this);
    	copySet.add(set);
    }
    
    public void setSessionMgr(SessionManager smgr)
    {
    	sessionMgr = smgr;
    }
    
    public final SessionManager getSessionMgr()
    {
    	return sessionMgr;
    }    
    
    public abstract String getCliCommand();
    
    public String toString()
    {
    	StringBuffer buf = new StringBuffer(getCliCommand());
    	return buf.append(SessionManager.toString(getCopySets())).toString();
    }
    
    public int compareTo(Object o)
    {
    	if (o instanceof Session)
    	{
    		Session s = (Session)o;
    		// Orders by name only, so two sessions with the same name compare equal, and a null
    		// name throws.
    		return getName().compareTo(s.getName());
    	}
		throw new ClassCastException("Can not compare object to Session type");    	
    }
    
    public int numCopySets()
    {
    	return copySet.size();
    }
    
	/**setRemoveReservesPolicy sets policy to true to execute 
	 * chsess -quiet -rmreserves yes sessionID, to remove 
	 * reservation.*/
    public void setRemoveReservesPolicy(boolean rmreserves)
    {
    	removeReservesPolicy = rmreserves;
    }
}
