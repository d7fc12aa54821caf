package com.ibm.csm.migration.dscli;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Base state for one migrated session. Copy types "fc" and "mm" use pairList and portList, and
 * every other type uses volumeList only. The collection that is not used stays null.
 */
public abstract class DSBaseSession implements DSSession
 {
	private String name = null;
	private String type = null;
	protected Hashtable pairList;
	private Hashtable optionList;
	private HashSet volumeList;
	private HashSet portList;
	protected ArrayList rmCommandList;
	protected ArrayList dsCommandList;
	
	/**
	 * The constructor for a DSBaseSession object;  initializes the session properties
	 */
	protected DSBaseSession (String name, String type)
	 {
		this.name = name;
		this.type = type;
		// The choice of collections is made here once and never changes. For fc/mm sessions the
		// volume methods hit a null volumeList, and for other types the pair methods hit a null
		// pairList.
		if (type.equalsIgnoreCase("fc") || type.equalsIgnoreCase("mm"))
		 {
			pairList = new Hashtable();
			portList = new HashSet();
		 }
		else
		 {
			volumeList = new HashSet();
		 }
		optionList = new Hashtable();
		dsCommandList = new ArrayList();
		rmCommandList = new ArrayList();
	 }


	/**
	 * getName -- returns the name associated with this session
	 * @return String
	 */
	public String getName ()
	 {
		return name;
	 }

	/** getType -- returns the session type
	 * @return String
	 */
	public String getType ()
	 {
		return type;
	 }
	
	/** getVolumes -- returns the volumes supported by the session
	 * @return DSVolume[] array of DSVolume objects supported by this Session
	 */
	 public DSVolume[] getVolumes ()
	 {
		logger.debug("getVolumes(): entry");
		// Returns null, not an empty array, when there are no volumes. The order of the array
		// follows the HashSet and is not fixed.
		DSVolume[] volumes = (DSVolume[]) null;
		DSVolume volume;
		int i;
		
		if (volumeList.size() > 0)
		 {
			volumes = new DSVolume[volumeList.size()];
			i = 0;
			for (Iterator it = volumeList.iterator(); it.hasNext();)
			 {
				volume = (DSVolume) it.next();
				volumes[i++] = volume;
			 }
		 }
		logger.debug("getVolumes(): returning " + (volumes == null ? 0 : volumes.length) + " volumes");
		logger.debug("getVolumes(): exit");
		return volumes;
	 }
	
	/**
	 * setVolume -- adds a volume to the session's volume collection
	 * @param volume a DSVolume object representing the volume to be added
	 */
	public void setVolume (DSVolume volume)
	 {
		logger.debug("setVolume(): setting " + volume.getName());
		volumeList.add(volume);
	 }

	/**
	 * removeVolume -- removes a volume from the session's volume collection
	 * @param volume DSVolume object representing the volume to be removed
	 */
	public void removeVolume (DSVolume volume)
	 {
		if (volumeList.contains(volume))
		 {
			logger.debug("removeVolume(): removing " + volume.getName());
			volumeList.remove(volume);

		 }
	 }

	/**
	 * getVolumePair -- returns the DSVolumePair object associated with the named source volume
	 * @param name the name of the source volume
	 * @return DSVolumePair a DSVolume pair whose source volume name is the name given
	 */
	public DSVolumePair getVolumePair (String name)
	 {
		logger.debug("getVolumes(): entry");
		DSVolume source;
		DSVolume target;
					
		// Matches the source name ignoring case and returns the first match. Because of this,
		// names that differ only in case act as the same source.
		for (Enumeration e = pairList.keys(); e.hasMoreElements();)
		 {
			source = (DSVolume) e.nextElement();
			if (name.equalsIgnoreCase(source.getName()))
			 {
				target = (DSVolume) pairList.get(source);
				logger.debug("getVolumes(): exit 1");
				return new DSVolumePair(source, target);
			 }
		 }
		logger.debug("getVolumes(): exit 2");
		return (DSVolumePair) null;
	 }
	
	public DSVolumePair[] getVolumePairs ()
	 {
		logger.debug("getVolumePairs(): entry");
		DSVolume source;
		DSVolume target;
		DSVolumePair[] volumePairs = (DSVolumePair[]) null;
		int i;
		
		if (pairList.size() > 0)
		 {
			volumePairs = new DSVolumePair[pairList.size()];
			i = 0;
			for (Enumeration e = pairList.keys(); e.hasMoreElements();)
			 {
				source = (DSVolume) e.nextElement();
				target = (DSVolume) pairList.get(source);
				volumePairs[i++] = new DSVolumePair(source, target);
			 }
			logger.debug("getVolumes(): exit 2");
			logger.debug("getVolumes(): returning " + volumePairs.length + " volume pairs");
			return volumePairs;
		 }
		else
		 {
			logger.debug("getVolumes(): exit 1");
			return (DSVolumePair[]) null;
		 }
	 }	
	
	/**
	 * setVolumePair -- adds a volume pair to the session's volume pair collection
	 * @param pair DSVolumePair object representing the volume pair to be added
	 */
	public void setVolumePair (DSVolumePair pair)
	 {
		// The source volume is the key, so adding a second pair with the same source replaces the
		// earlier target. That holds only when DSVolume equality agrees with what is treated as
		// the same source.
		pairList.put(pair.getSource(),pair.getTarget());
	 }

	/**
	 * removeVolumePair -- removes a source-target volume pair from the session's volume pair collection
	 * @param pair DSVolumePair object representing the volume pair to be removed
	 */
	public void removeVolumePair (DSVolumePair pair)
	 {
		logger.debug("removeVolumePair(): entry");
		logger.debug("removeVolumePair(): removing source " + pair.getSource().getName() + " target " + pair.getTarget().getName());
		DSVolume volume = pair.getSource();
		String name = volume.getName();
		
		// Removal compares by source name ignoring case, not by equals, so any pair whose source
		// has that name is removed.
		for (Enumeration e = pairList.keys(); e.hasMoreElements();)
		 {
			volume = (DSVolume) e.nextElement();
			if (volume.getName().equalsIgnoreCase(name)) 
			 {
				pairList.remove(volume);
				logger.debug("removeVolumePair(): exit 1");
				return;
			 }
		 }
		logger.debug("removeVolumePair(): exit 2");
	 }
	
	/**
	 * getPortPairs -- returns an array of port pairs supported by this session
	 * @return DSPortPair[] array of DSPortPair objects supported by this Session*/
	 public DSPortPair[] getPortPairs ()
	 {
		logger.debug("getPortPairs(): entry");
		DSPortPair[] pairs = (DSPortPair[]) null;
		DSPortPair pair;
		int i;
		
		// portList is null for sessions that are not fc/mm, and this method then returns null
		// instead of failing.
		if (portList != null && portList.size() > 0)
		 {
			pairs = new DSPortPair[portList.size()];
			i = 0;
			for (Iterator it = portList.iterator(); it.hasNext();)
			 {
				pair = (DSPortPair) it.next();
				pairs[i++] = pair;
			 }
			logger.debug("getPortPairs(): exit 1");
			logger.debug("getPortPairs(): returning " + pairs.length + " pairs");
			return pairs;
		 }
		else
		 {
			logger.debug("getPortPairs(): exit 2");
			return (DSPortPair[]) null;
		 }
	 }
	
	/**
	 * setPortPair -- adds a PPRC path (port pair) to the session's port pair collection
	 * @param pair The DSPortPair object to be added
	 */
	public void setPortPair (DSPortPair pair)
	 {
		logger.debug("setPortPair(): setting source " + pair.getSource().getName() + " target " + pair.getTarget().getName());
		portList.add(pair);
	 }

	/**
	 * removePortPair -- removes a PPRC path (port pair) from the session's port pair collection
	 * @param pair The DSPortPair object to be removed
	 */
	public void removePortPair (DSPortPair pair)
	 {
		if (portList.contains(pair))
		 {
			logger.debug("removePortPair(): removing source " + pair.getSource().getName() + " target " + pair.getTarget().getName());
			portList.remove(pair);
		 }		
	 }
	
	/**
	 * getOptions -- returns an array of strings representing session options
	 * @return String[] Array strings with each string representing a session option
	 */
	public String[] getOptions ()
	 {
		logger.debug("getOptions(): entry");
		String[] options;
		int index;
		String option;
		String value;
		Enumeration e;
		
		if (optionList.size() > 0)
		 {
			options = new String[optionList.size()];
			index = 0;
			for (e = optionList.keys(); e.hasMoreElements();)
			 {				 
				option = (String) e.nextElement();
				value = (String)  optionList.get(option);
				options[index++] = new StringBuffer(option).append(" ").append(value).toString();
			 }
			logger.debug("getOptions(): exit 1");
			logger.debug("getOptions(): returning " + options.length + " options");
			return options;
		 }
		else
		 {
			logger.debug("getOptions(): exit 2");
			return (String[]) null;
		 }
	 }
	
	/**
	 * setOption -- sets a session option key:value pair (e.g. cginterval 0)
	 * @param option the option to be set
	 * @param value the value of the option
	 */
	public void setOption (String option, String value)
	 {
		logger.debug("setOptions(): entry");
		logger.debug("setOptions(): setting option " + option + " with value " + value);
		
		// Option names are mapped to dscli flags: cginterval to -rpo, coordinate to -coordint,
		// drain to -maxdrain. Any other option is logged and dropped.
		if (option.equals("cginterval"))
		 {
			optionList.put("-rpo", value);
		 }
		else if (option.equals("coordinate"))
		 {
			optionList.put("-coordint", value);
		 }
		else if (option.equals("drain"))
		 {
			optionList.put("-maxdrain", value);
		 }
		else
		 {
			logger.debug("setOptions(): invalid option " + option);
		 }
		logger.debug("setOptions(): exit");
	 }
	
	/**
	 * getDSCommands -- returns an array of strings representing the dscli commands 
	 * @return String[] Array strings with each string representing a dscli command
	 */
	public String[] getDSCommands ()
	 {
		logger.debug("getDSCommands(): entry");
		// An empty list gives null, not an empty array. The RM command list behaves the same way.
		if (dsCommandList.size() == 0)
		 {
			logger.debug("setCommands(): exit 1");
			return (String[]) null;
		 }
		logger.debug("setDSCommands(): exit 1");
		logger.debug("setDSCommands(): returning " + dsCommandList.size() + " commands");
		return (String[]) dsCommandList.toArray(new String[dsCommandList.size()]);
	 }


	/**
	 * setDSCommand -- adds a DS provisioning command to the session's DS command collection
	 * @param command a String containing the command to be set
	 */
	public void setDSCommand (String command)
	 {
		logger.debug("setDSCommand(): setting " + command);
		dsCommandList.add(command);
	 }

	/**
	 * removeDSCommand -- removes a DS provisioning command from the session's DS command collection
	 * @param command a String containing the DS command to be removed
	 */
	public void removeDSCommand (String command)
	 {
		logger.debug("removeDSCommand(): removing " + command);
		if (dsCommandList.contains(command))
		 {
			dsCommandList.remove(command);
		 }
	 }

	/**
	 * getRMCommands -- returns an array of strings representing the dscli commands 
	 * @return String[] Array strings with each string representing a remote mirror command
	 */
	public String[] getRMCommands ()
	 {
		logger.debug("getRMCommands(): entry");
		if (rmCommandList.size() == 0)
		 {
			logger.debug("setCommands(): exit 1");
			return (String[]) null;
		 }
		logger.debug("setRMCommands(): exit 1");
		logger.debug("setRMCommands(): returning " + rmCommandList.size() + " commands");
		return (String[]) rmCommandList.toArray(new String[rmCommandList.size()]);
	 }

	/**
	 * setRMCommand -- adds a remote mirror command to the session's remote mirror command collection
	 * @param command a String containing the dscli command to be set
	 */
	public void setRMCommand (String command)
	 {
		logger.debug("setRMCommand(): setting " + command);
		rmCommandList.add(command);
	 }

	/**
	 * process -- processes the state associated with the session
	 */
	public abstract void process ();

	/**
	 * emit -- generate the configuration commands and emit them to the output stream
	 * @param dsOutput the output stream for the provisioning dscli commands
	 * @param rmOutput the output stream to the remote mirror dscli commands
	 */
	public abstract void emit (PrintWriter dsOutput, PrintWriter rmOutput);
		
	private static Logger logger;
	static 
	 {
		logger = null;
		if (logger == null)
		 {
			// Looks up the Class object once and keeps it in dsBaseSessionClass, so the logger
			// name is the fully qualified class name.
			Class clazz = DSBaseSession.dsBaseSessionClass;
			if (clazz == null)
			 {
				try
				 {
					clazz = Class.forName("com.ibm.csm.migration.dscli.DSBaseSession");
				 }
				catch (ClassNotFoundException exception)
				 {
					throw new NoClassDefFoundError(exception.getMessage());
				 }
				DSBaseSession.dsBaseSessionClass = clazz;
			 }
			logger = Logger.getLogger(clazz.getName());
		 }
	 }

	/* Used to hold the Class object that corresponds to this class's type in
	order to create a logger at load time */
	static Class dsBaseSessionClass;
 }
