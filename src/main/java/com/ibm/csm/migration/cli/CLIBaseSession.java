/*
 * Holds the state gathered for one CLI session before it is turned into a core session:
 * source-to-target volume pairs or single volumes, port pairs, options, and two command lists. The
 * type given to the constructor decides which collections exist: "fc", "mm" and "xd" (any case)
 * get the pair table and port set, and other types get the volume set instead. Each array getter
 * builds a fresh array from its collection and returns null, not an empty array, when the
 * collection is empty. Subclasses implement process(), which consumes pairs through a
 * SessionManager and removes the ones it handles, and emit(), which writes out the remaining
 * commands.
 */
package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.SessionManager;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

public abstract class CLIBaseSession implements CLISession {

	private String name = null;
	private String type = null;
	/**
	 * Maps each source CLIVolume to its target CLIVolume; name lookups scan the keys instead of
	 * hashing, because they match names ignoring case.
	 */
	protected Hashtable pairList;
	/**
	 * Maps a stored option flag to its value; setOption decides which flag name a given option is
	 * stored under.
	 */
	private java.util.Hashtable optionList;
	private java.util.HashSet volumeList = null;
	private java.util.HashSet portList;
	
	/**
	 * Commands returned by getRMCommands; CLIFCSession.emit prints these to its rm writer.
	 */
	protected java.util.ArrayList rmCommandList;
	
	/* commands to run on DS controller */
	protected java.util.ArrayList dsCommandList;
	
	private static Logger logger = Logger.getLogger(CLIBaseSession.class.getName());
	
	protected SessionManager sessionMgr = null;
	
	protected CLIBaseSession(String name, String type, SessionManager sessionMgr) {
	
		this.sessionMgr = sessionMgr;
		
		this.name = name;
		this.type = type;
		
		// For these three types volumeList stays null, and for any other type pairList and
		// portList stay null; of the methods that use these collections, only getPortPairs checks
		// for null.
		if (type.equalsIgnoreCase("fc") ||
			type.equalsIgnoreCase("mm") ||
			type.equalsIgnoreCase("xd"))
		{
			this.pairList = new java.util.Hashtable();
			this.portList = new java.util.HashSet();
		} else {
			this.volumeList = new java.util.HashSet();
		}
		
		this.optionList = new java.util.Hashtable();
		this.dsCommandList = new java.util.ArrayList();
		this.rmCommandList = new java.util.ArrayList();
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getType() {
		return this.type;
	}
	
	public CLIVolume[] getVolumes() {
		logger.debug("getVolumes(): entry");
		CLIVolume[] jdmVolumes = null;
		
		if (volumeList.size() > 0) { 
			
			// Element order follows HashSet iteration, not the order in which volumes were set.
			jdmVolumes = new CLIVolume[volumeList.size()];
			int volume = 0;
			Iterator it = volumeList.iterator();
			while (it.hasNext()) {
				CLIVolume vol = (CLIVolume) it.next();
				jdmVolumes[volume++] = vol;
			}
			
			logger.debug("getVolumes(): returning " + jdmVolumes.length + " volumes");
		}
		
		logger.debug("getVolumes(): exit"); 	
		return jdmVolumes;
	}
	
	public void setVolume(CLIVolume volume) {
		logger.debug("setVolume(): setting " + volume.getName());
		// A volume equal to one already held (by CLIVolume's equals) is not added twice.
		volumeList.add(volume);	
	}
	
	/**
	 * Removes the volumes of the same name, ignoring case, as removeVolumePair matches pairs.
	 */
	public void removeVolume(CLIVolume volume) {
		
		// Iterator.remove lets matching entries be dropped mid-loop without a
		// ConcurrentModificationException, so every name match is removed, not just the first.
		for (Iterator it = volumeList.iterator(); it.hasNext(); ) {
			if (((CLIVolume) it.next()).getName().equalsIgnoreCase(volume.getName())) {
				logger.debug("removeVolume(): removing " + volume.getName());
				it.remove();
			}
		}

	}
	
	/**
	 * Scans the source keys for the first name equal to the argument ignoring case, e.g. "vol1"
	 * matches key "VOL1", and wraps that key and its target in a new pair; returns null if no key
	 * matches.
	 */
	public CLIVolumePair getVolumePair(String name) {
		logger.debug("getVolumes(): entry");
		Enumeration e = this.pairList.keys();
		CLIVolume source = null;
		CLIVolume target = null;
		while (e.hasMoreElements()) {
			source = (CLIVolume)e.nextElement();
			if (name.equalsIgnoreCase(source.getName()) == true) {
				target = (CLIVolume)this.pairList.get(source);
				logger.debug("getVolumes(): exit 1");
				return new CLIVolumePair(source,target);
			}
		}
		logger.debug("getVolumes(): exit 2");
		return null;
	}
	
	public CLIVolumePair[] getVolumePairs() {
		logger.debug("getVolumePairs(): entry");
		CLIVolumePair[] jdmVolumePairs = null;
		
		if (pairList.size() > 0) {
			
			// The array is sized from pairList and filled by walking its keys, so its order is the
			// Hashtable's enumeration order.
			jdmVolumePairs = new CLIVolumePair[pairList.size()];
			int volumePair = 0;
			Enumeration e = pairList.keys();
			
			while (e.hasMoreElements()) {
				CLIVolume srcVolume = (CLIVolume)e.nextElement();
				CLIVolume tgtVolume = (CLIVolume)pairList.get(srcVolume);
				CLIVolumePair jdmVolumePair = new CLIVolumePair(srcVolume,tgtVolume);
				jdmVolumePairs[volumePair++] = jdmVolumePair;
			}
			logger.debug("getVolumePairs(): exit 2"); 	
			logger.debug("getVolumePairs(): returning " + jdmVolumePairs.length + " volume pairs"); 	
			return jdmVolumePairs;
		}
		
		logger.debug("getVolumePairs(): exit 1"); 	
		return null;
	}
	
	public void setVolumePair(CLIVolumePair volumePair) {	
		// Putting a source already present as a key replaces its old target.
		pairList.put(volumePair.getSource(), volumePair.getTarget());
	}
	
	public void removeVolumePair(CLIVolumePair volumePair) {
		logger.debug("removeVolumePair(): entry"); 
		logger.debug("removeVolumePair(): removing source " + volumePair.getSource().getName() + " target " + volumePair.getTarget().getName());
		// Only the source name is used for matching; the target of the given pair plays no part.
		CLIVolume volume = volumePair.getSource();
		String name = volume.getName();
		
		Enumeration e = pairList.keys();
		
		while (e.hasMoreElements()) {
			volume = (CLIVolume)e.nextElement();
			if (volume.getName().equalsIgnoreCase(name) == true) {
				// Only the first matching key is removed, and the method returns at once, unlike
				// removeVolume, which removes every name match.
				pairList.remove(volume);
				logger.debug("removeVolumePair(): exit 1"); 
				return;
			}
		}
		
		logger.debug("removeVolumePair(): exit 2"); 
		return;
	}
	
	public CLIPortPair[] getPortPairs() {
		
		logger.debug("getPortPairs(): entry");
		CLIPortPair[] jdmPortPairs = null;
		
		
		// The null test covers sessions whose type never created a port set.
		if (portList == null || portList.size() <= 0) {
			logger.debug("getPortPairs(): exit 2");
			return null;
		} 
			jdmPortPairs = new CLIPortPair[portList.size()];
			int portPair = 0;
			
			Iterator it = portList.iterator();
			while (it.hasNext()) {
				CLIPortPair p = (CLIPortPair) it.next();
				jdmPortPairs[portPair++] = p;
			}
			
			logger.debug("getPortPairs(): exit 1"); 	
			logger.debug("getPortPairs(): returning " + jdmPortPairs.length + " pairs"); 	
			return jdmPortPairs;
		
	}
	
	public void setPortPair(CLIPortPair portPair) {
		
		logger.debug("setPortPair(): setting source " + portPair.getSource().toString() + 
				" target " + portPair.getTarget().toString()); 	
		
		portList.add(portPair);
		
	}
	
	public void removePortPair(CLIPortPair portPair) {
		
		// The contains check only decides whether the removal is logged; HashSet.remove would
		// ignore an absent pair anyway.
		if (portList.contains(portPair) == true) { 
			logger.debug("removePortPair(): removing source " + portPair.getSource().toString() + 
					" target " + portPair.getTarget().toString()); 	
			portList.remove(portPair);
		} 
		
	}
	
	public String[] getOptions() {
		logger.debug("getOptions(): entry");
		String options[] = null;
		
		// Each entry becomes "flag value" joined by one space, e.g. "-rpo"->"30" gives "-rpo 30";
		// the process() methods split on spaces and read only the second token as the value.
		if (optionList.size() > 0) {
			
			options = new String[optionList.size()];
			Enumeration e = optionList.keys();
			int option = 0;
			
			while (e.hasMoreElements()) {
				String opt = (String) e.nextElement();
				String val = (String) optionList.get(opt);
				options[option++] = opt + " " + val; 
			}
			
			logger.debug("getOptions(): exit 1");
			logger.debug("getOptions(): returning " + options.length + " options");
			return options;
		}
		
		logger.debug("getOptions(): exit 2");
		return null;
	}
	
	public String getOption(String o) {
		logger.debug("getOption(): entry: " + o);
		
		String val = (String) optionList.get(o);
		
		logger.debug("getOption(): exit - returning " + val);
		return val;
	}
	
	public void setOption(String option, String value) {
		logger.debug("setOptions(): entry");
		
		logger.debug("setOptions(): setting option " + option + " with value " + value);
		
		// Matching is case-sensitive: three names are translated, e.g. setOption("drain","60")
		// stores "-maxdrain"->"60", five are stored as given, and anything else is only logged. A
		// null value makes Hashtable.put throw NullPointerException.
		if (option.equals("cginterval") == true) {
			optionList.put("-rpo", value);
		} else if (option.equals("coordinate") == true) {
			optionList.put("-coordint", value);
		} else if (option.equals("drain") == true) {
			optionList.put("-maxdrain", value);
		} else if (option.equals("-dspers") == true ||
				   option.equals("-dsinc")  == true ||
				   option.equals("-dsbcpy") == true ||
				   option.equals("-aftersuspend") == true ||
				   option.equals("rmreserves") == true) {
			optionList.put(option, value);	
		} else {	
			logger.debug("setOptions(): invalid option " + option);
		}	
		
		logger.debug("setOptions(): exit");
	}
	
	public String[] getCLICommands() {
		logger.debug("getCLICommands(): entry");
		
		// Returns null rather than an empty array; otherwise the copy keeps insertion order.
		if (dsCommandList.size() == 0) {		
			logger.debug("setCommands(): exit 1");
			return null;
		} 
		
		logger.debug("setCLICommands(): exit 1");	
		logger.debug("setCLICommands(): returning " + dsCommandList.size() + " commands");
		return (String[])dsCommandList.toArray(new String[dsCommandList.size()]);
	}
	
	public void setCLICommand(String cmd) {
		logger.debug("setCLICommand(): setting " + cmd);
		// Duplicates are kept, so the same command can appear more than once.
		dsCommandList.add(cmd);
	}
	
	public void removeCLICommand(String cmd) {
		logger.debug("removeCLICommand(): removing " + cmd);
		if (dsCommandList.contains(cmd) == true) {
			// ArrayList.remove(Object) drops only the first equal command.
			dsCommandList.remove(cmd);
		}
	}
	
	public String[] getRMCommands() {
		logger.debug("getRMCommands(): entry");
		
		// Returns null rather than an empty array; otherwise the copy keeps insertion order.
		if (rmCommandList.size() == 0) {		
			logger.debug("setCommands(): exit 1");
			return null;
		}
		
		logger.debug("setRMCommands(): exit 1");
		logger.debug("setRMCommands(): returning " + rmCommandList.size() + " commands");
		return (String[])rmCommandList.toArray(new String[rmCommandList.size()]);	
	}
	
	public void setRMCommand(String cmd) {
		logger.debug("setRMCommand(): setting " + cmd);
		rmCommandList.add(cmd);
	}
	
	public abstract void emit(PrintWriter rmFile, PrintWriter dsFile);
	
	public abstract void process();
	
}
