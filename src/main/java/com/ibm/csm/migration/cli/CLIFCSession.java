/*
 * Turns a FlashCopy CLI session's volume pairs into a core FCSession and registers it with the
 * SessionManager. process() applies the -dspers, -dsinc and -dsbcpy options, then for each pair
 * registers both storage devices, adds a copy set and removes the pair, so that afterwards
 * pairList holds only the pairs that failed. emit() prints the RM commands to the rm writer and
 * logs how many pairs remain, which is meaningful only after process() has run.
 */
package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.FCCopySet;
import com.ibm.csm.migration.core.FCSession;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.StorageDevice;
import com.ibm.csm.migration.core.Volume;

import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class CLIFCSession extends CLIBaseSession {
	private static Logger logger = Logger.getLogger(CLIFCSession.class.getName());
	
	public CLIFCSession(String name, SessionManager sessionMgr) {
		super(name,"fc",sessionMgr);
	}
	
	public void process() {
		logger.debug("process(): entry");
		// The array is a snapshot, so removing pairs inside the loop does not disturb the
		// iteration.
		CLIVolumePair[] pairs = this.getVolumePairs();
		
		if (pairs == null || pairs.length == 0) {
			logger.debug("process(): pairs null or empty");
			return;
		}
		
		FCSession s = new FCSession(this.getName());
		
		String[] opt = this.getOptions();
		if (opt != null) {
			for (int i=0; i<opt.length; i++) {
				String []option = opt[i].split(" ");
				
				// An option without a value token is skipped.
				if (option.length < 2) { 
					continue;
				}
				
				if (option[0].equalsIgnoreCase("-dspers") == true) {
					s.setPersistent(option[1].equalsIgnoreCase("yes") ? true : false);
				} else if (option[0].equalsIgnoreCase("-dsinc") == true) {
					s.setIncremental(option[1].equalsIgnoreCase("yes") ? true : false);
				} else if (option[0].equalsIgnoreCase("-dsbcpy") == true) {
					// The flag is inverted: "-dsbcpy yes" asks for background copy, so it sets
					// NoBackgroundCopy to false.
					s.setNoBackgroundCopy(option[1].equalsIgnoreCase("yes") ? false : true);
				}
			}
		}
		
		// The session is registered before any copy sets are added; the loop below keeps adding to
		// the same object s.
		sessionMgr.addSession(s);
		
		logger.debug("process(): attempting to process " + pairs.length + " pairs");
		
		for (int i=0; i<pairs.length; i++) {
			try {
				CLIVolume source = pairs[i].getSource();
				CLIVolume target = pairs[i].getTarget();
				
				StorageDevice dev = new StorageDevice(source.getDeviceId());
				sessionMgr.addStorageDevice(dev);
				
				dev = new StorageDevice(target.getDeviceId());
				sessionMgr.addStorageDevice(dev);
				
				s.addCopySet(new FCCopySet(new Volume(source.getName(),sessionMgr),
						                   new Volume(target.getName(),sessionMgr)));
				
				// The pair is removed only after its copy set is added; if any step throws, the
				// pair stays in pairList and emit reports it as unhandled.
				this.removeVolumePair(pairs[i]);
			} catch (Exception e) {
				logger.debug("process(): exception caught",e);
				logger.debug("process(): unable to create flash copy copyset for session " + this.getName());
			}
		}
		
		logger.debug("process(): exit");
	}
	
	public void emit(PrintWriter rm, PrintWriter ds) {
		
		logger.debug("emit(): entry");
		String[] commands = getRMCommands();

		// With no RM commands the method returns before the leftover-pair check; the ds writer is
		// not used here.
		if (commands == null || commands.length == 0) {
			logger.debug("emit(): exit 1");
			return; 
		} 
				
		for (int i=0; i<commands.length; i++) {
			rm.println(commands[i]);
		}
		
		if (pairList.size() > 0) {
			logger.debug("emit(): " + pairList.size() + 
					" pairs were not handled");
		}
		
		logger.debug("emit(): exit 2");
		return;
	}
}
