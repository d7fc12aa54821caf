/*
 * Holds the settings of one Global Mirror session being migrated and renders them as CSM CLI
 * commands. Callers fill it through the setters: tuning values, a master LSS given as
 * "sequence:lss", subordinate sequences, and LSS and volume names to remove. getCliCommand turns
 * the tuning values into an mksess line and an optional chsess line. The device-id getters resolve
 * sequences through the session manager, so setSessionMgr must be called before them. Unset values
 * come back as X placeholders rather than null.
 */
package com.ibm.csm.migration.core;

import com.ibm.csm.migration.core.dscli.GmTerminationCli;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class GMSession extends Session
{
	public static final String GM_SESSION = "GM";
	private static final String CSM_CLI_MKSESS_FORMAT_STR = "mksess -cptype gmfofb -desc \"Migrated Global Mirror Session\" {0}\n";
	protected String maxdraintime;
	protected String maxcoordinterval;
	protected String cginterval;
	/**
	 * Created lazily by setSubordinate, so getSubordinates returns null until a first subordinate
	 * is added; duplicates are kept in insertion order.
	 */
	protected ArrayList SubordinateSequenceList = null;
	protected GmTerminationCli dscliScript = null;
	protected String dscliFile = null;
	protected HashSet RemoveLssList;
	protected HashSet RemoveVolList;
	protected String lss;
	protected String masterSequence;
	protected LSS masterLss;
	protected String sessionId = "XX";

	public GMSession(String name)
	{
		super(name,GM_SESSION);
		RemoveLssList = new HashSet();
		RemoveVolList = new HashSet();
	}
	public GMSession()
	{
		// The "XX" name marks the session as unnamed, which lets a later setSessionId derive a
		// real name.
		this("XX");
	}
    /**
     * Lets subclasses such as MGMSession supply their own type while still getting the two removal
     * sets.
     */
    protected GMSession(String name, String type)
    {
    	super(name,type);
		RemoveLssList = new HashSet();
		RemoveVolList = new HashSet();
    }
	
	public void setMasterLss(LSS lss)
	{
		masterLss = lss;
	}
	public void setMasterLss(String masterLss)
	{
		this.masterLss = new LSS();
		this.masterLss.setLss(masterLss);
	}
	/**
	 * Only seeds a master when none exists, so setMasterLss wins whichever order the two are
	 * called in; e.g. seq "1234" with no master parses "1234:XX", giving sequence "1234".
	 */
	public void setMasterSequence(String seq)
	{
		if (masterLss == null)
		{
			masterLss = new LSS();	
			masterLss.setLss(new StringBuffer(String.valueOf(seq)).append(":XX").toString());
		}
	}
	public void setLssToRemove(String lss)
	{
		RemoveLssList.add(lss);
	}
	public Set getLssToRemove()
	{
		// The TreeSet copy returns names in natural order, e.g. {"1A","0F"} comes back as
		// "0F","1A", and callers cannot change the session's own set.
		TreeSet ts = new TreeSet(RemoveLssList);
		return Collections.unmodifiableSet(ts);
	}
	public void setVolToRemove(String vol)
	{
		RemoveVolList.add(vol);
	}
	public Set getVolToRemove()
	{
		TreeSet ts = new TreeSet(RemoveVolList);
		return Collections.unmodifiableSet(ts);
	}
	public void setSubordinate(String sequence)
	{
		if ( SubordinateSequenceList == null)
		{
			SubordinateSequenceList = new ArrayList();
		}
		SubordinateSequenceList.add(sequence);
	}
	public Collection getSubordinates()
	{
		return SubordinateSequenceList;
	}
	public void setMaxdraintime(String maxdrain)
	{
		maxdraintime = maxdrain;
	}
	public void setMaxcoordinterval(String coordint)
	{
		maxcoordinterval = coordint;
	}
	public void setSessionId(String id)
	{
		sessionId = id;
		// Renames only a session whose name is null, empty or the "XX" placeholder; e.g. id "05"
		// gives "session_05", while an already named session keeps its name.
		if ((getName() == null) || (getName().length() == 0) || (getName().equals("XX")))
			{			
				setName(new StringBuffer("session_").append(id).toString());
			}		
	}
	public final String getMasterLss()
	{
		if (masterLss == null)
		{
			return "XX";
		}
		else
		{			
			return masterLss.getLss();
		}
	}
	public final String getMasterLssDeviceId()
	{
		// getSessionMgr returns null unless setSessionMgr was called, and this call then throws a
		// NullPointerException.
		StorageDevice mLssDev = getSessionMgr().getStorageDevice(getMasterSequence());
		if (mLssDev == null)
		{
			return "XXXXX";
		}
		else
		{
			// Uses the DSCLI form of the device id, unlike getDeviceId below.
			return mLssDev.getDeviceIdForDscli();
		}		
	}
	public final String getDeviceId(String sequence)
	{
		StorageDevice mDev = getSessionMgr().getStorageDevice(sequence);
		if (mDev == null)
		{
			return "XXXXX";
		}
		else
		{
			return mDev.getDeviceId();
		}		
	}
	public final String getMasterSequence()
	{
		if (masterLss == null)
		{
			return "XXXXX";
		}
		else
		{			
			return masterLss.getSequence();
		}
	}
	public void setCginterval(String cginterval)
	{
		this.cginterval = cginterval;
	}
	public final String getSessionId()
	{
		return sessionId;
	}

	public void addControlPath()
	{
		System.out.println("GMSession: addControlPath");		
	}
	
	public void setDscliScriptFilename(String name)
	{
		dscliFile = name;
	}
	public void setGMTerminationCli(GmTerminationCli script)
	{
		dscliScript = script;
	}
	public String getDscliScriptFilename()
	{
		return dscliFile;
	}
	public GmTerminationCli getGMTerminationCli()
	{
		return dscliScript;
	}
	/**
	 * chsess is emitted when any of the three values is set, and each value that is set is
	 * appended to it.
	 */
	public String getCliCommand()
    {
    	StringBuffer buf = new StringBuffer();
    	Object[] param = {getName()};    	
    	// The mksess line is always emitted first, ahead of any chsess line for the same session
    	// name.
    	buf.append(MessageFormat.format(CSM_CLI_MKSESS_FORMAT_STR,param));
    	if ( (maxdraintime != null) || (maxcoordinterval != null) ||
    		 (cginterval != null))    	
    	{
    		buf.append("chsess");
    		if (maxdraintime != null)
    		{
    			buf.append(" -maxdrain ").append(maxdraintime);
    		}
    		if (maxcoordinterval != null)
    		{
    			buf.append(" -coordint ").append(maxcoordinterval);
    		}
    		if (cginterval != null)
    		{
    			buf.append(" -rpo ").append(cginterval);
    		}
    		// The session name goes last; e.g. maxdraintime "30", cginterval "300" and name "s1"
    		// give "chsess -maxdrain 30 -rpo 300 s1".
    		buf.append(" ").append(getName());
    		buf.append('\n');
    	}  
    	// The flag is off unless setRemoveReservesPolicy(true) was called, and this line always
    	// follows the tuning line.
    	if (removeReservesPolicy)
    	{
    		//On Migration - -rmreserves flag will be yes for Metro, Global and Practice Local Mirror sessions.
    		Object[] rmreservePolicy = { "yes", getName() };
    		buf.append(MessageFormat.format(CSM_CLI_CHSESS_RMRESERVES_STR, rmreservePolicy));
    	}
    	return buf.toString();
    }    
}
