/*
 * Builds a GMPracticeSession by joining three CLI sessions: the GM XD session, the GM FC session
 * and a practice FC session named after this one. For each XD pair, the XD target name is looked
 * up as a source in the FC session and in the practice session. Only when both are found are all
 * three pairs removed and a four-volume copy set added. Options and inherited settings (session
 * id, interval values, LSS and volume removal lists, master and subordinate sequences) are applied
 * to the same core session.
 */
package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.GMPracticeCopySet;
import com.ibm.csm.migration.core.GMPracticeSession;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.StorageDevice;
import com.ibm.csm.migration.core.Volume;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class CLIGMPracticeSession extends CLIGMSession {

	/**
	 * Derived by appending "_practice", e.g. session "gm1" pairs with practice session
	 * "gm1_practice".
	 */
	protected String gmfcPracSessionName = null;
	
	private static Logger logger = Logger.getLogger(CLIGMSession.class.getName());
	
	public CLIGMPracticeSession(String name, SessionManager sessionMgr) {
		super(name, "pgm", sessionMgr);
		gmfcPracSessionName = name + "_practice";
	}
	
	protected CLIGMPracticeSession(String name, String type, SessionManager sessionMgr) {
		super(name, type, sessionMgr);
		gmfcPracSessionName = name + "_practice";
	}
	
	public CLISession getGMPracticeSession() {
		// Looked up by name through the static CLISessionManager.getSession.
		return CLISessionManager.getSession(gmfcPracSessionName);
	}
	
	public void process() { 
		
		logger.debug("process(): entry");
		
		CLISession xdSession = this.getGMXDSession();
		CLISession fcSession = this.getGMFCSession();
		CLISession fcPracSession = this.getGMPracticeSession();
		
		CLIVolumePair[] xdPairs = xdSession.getVolumePairs();
		
		// Only XD pairs drive the loop; with none, no core session is built or registered.
		if (xdPairs == null || xdPairs.length == 0) {
			logger.debug("process(): volume pairs null or empty");
			return;
		}
		
		GMPracticeSession s = new GMPracticeSession(this.getName());
		
		s.setSessionId(sessionId);
		// Values given through setCgInterval, setCoordInt and setMaxDrain; options read below override them.
		if (cginterval != null) s.setCginterval(cginterval);
		if (coordint != null) s.setMaxcoordinterval(coordint);
		if (maxdrain != null) s.setMaxdraintime(maxdrain);
		
		String[] opt = this.getOptions();
		if (opt != null) {
			for (int i=0; i<opt.length; i++) {
				String []option = opt[i].split(" ");
				
				if (option.length < 2) { 
					continue;
				}
				
				// setOption stores "cginterval", "coordinate" and "drain" as "-rpo", "-coordint"
				// and "-maxdrain".
				if (option[0].equalsIgnoreCase("-rpo") == true) {
					s.setCginterval(option[1]);
				} 
				else if (option[0].equalsIgnoreCase("-coordint") == true) {
					s.setMaxcoordinterval(option[1]);
				}
				else if (option[0].equalsIgnoreCase("-maxdrain") == true) {
					s.setMaxdraintime(option[1]);
				}
				else if (option[0].equalsIgnoreCase("rmreserves") == true) {
					s.setRemoveReservesPolicy(option[1].equalsIgnoreCase("yes"));
				
				}
			}
		}
		
		sessionMgr.addSession(s);
		
		logger.debug("process(): attempting to process " + xdPairs.length + " pairs");
		
		for (int i=0; i<xdPairs.length; i++) {
			try {
				
				CLIVolumePair xdPair = xdPairs[i];
				
				if (xdPair != null) {
					
					StorageDevice srcDev = new StorageDevice(xdPair.getSource().getDeviceId());
					sessionMgr.addStorageDevice(srcDev);
					
					StorageDevice tgtDev = new StorageDevice(xdPair.getTarget().getDeviceId());
					sessionMgr.addStorageDevice(tgtDev);
					
					String xdTarget = xdPair.getTarget().getName();
					
					// The chain links on the XD target: with XD pair A->B, FC pair B->C and
					// practice pair B->D, the copy set is (A, B, C, D).
					CLIVolumePair fcPair = fcSession.getVolumePair(xdTarget);
				
					if (fcPair != null) {
						String fcSrc = fcPair.getTarget().getName(); 
						
						CLIVolumePair fcPracPair = fcPracSession.getVolumePair(xdTarget);
						
						// If either lookup misses, no pair is removed and the XD pair stays in its
						// session, although both storage devices have already been registered.
						if (fcPracPair != null) {
							String fcPracSrc = fcPracPair.getTarget().getName();
							
							// The three pairs are removed before the copy set is built, so an
							// exception in the Volume or copy-set constructors leaves them already
							// removed.
							xdSession.removeVolumePair(xdPair);
							fcSession.removeVolumePair(fcPair);
							fcPracSession.removeVolumePair(fcPracPair);
							
							s.addCopySet(new GMPracticeCopySet(new Volume(xdPair.getSource().getName(),sessionMgr),
								                		  new Volume(xdTarget,sessionMgr),
								                		  new Volume(fcSrc,sessionMgr),
								                		  new Volume(fcPracSrc,sessionMgr)));
							
							/* LSS entries are keyed by the source device */
							s.setLssToRemove(srcDev.getDeviceIdForDscli() + "/" +
								xdPair.getSource().getLSS());
						}
					}
				
				}
			} catch (Exception e) {
				logger.debug("process(): exception caught",e);
				logger.debug("process(): unable to create global mirror copyset for session " + this.getName());
			}
		}
		
		// Entries gathered on this CLI session are added after the loop, after the per-pair LSS
		// entries.
		Iterator it = this.LSSToRemoveList.iterator();
		
		while (it.hasNext()) {
			s.setLssToRemove((String) it.next()); 
		}
		
		it = this.VolToRemoveList.iterator();
		
		while (it.hasNext()) {
			s.setVolToRemove((String) it.next()); 
		}
		
		it = this.subSequences.iterator();
		while (it.hasNext()) {
			String val = (String)it.next();
			s.setSubordinate(val);  
		}
		
		if (this.masterSequence != null) {
			// masterLss is used only together with masterSequence, as "sequence:lss"; without a
			// master sequence neither value is set.
			if (this.masterLss != null) {
				s.setMasterLss(masterSequence + ":" + masterLss);
			} else {
				s.setMasterSequence(masterSequence);
			}
		}
		
		logger.debug("process(): exit");
	}
}
