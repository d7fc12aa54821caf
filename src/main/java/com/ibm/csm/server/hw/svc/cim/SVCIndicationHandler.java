/*
 * Turns CIM indications passed on by the SVC state monitor into pair and consistency group events.
 * The SourceInstance property of each indication is parsed from CIM-XML back into an instance, and
 * creation indications are dropped. Pair instances become Relationship objects, built either from
 * the parsed IndicationIdentifier through the hardware client's relationship state processor or
 * through PegasusConversionTools; group instances become ConsistencyGroup objects. Deletions are
 * rewritten as a "Defined" pair or a group state of 0, and the result is sent back through the
 * same state monitor. Storage volume indications trigger an element catalog refresh instead.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;
import com.ibm.csm.common.hw.events.PairStateChangeEvent;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.cim.tools.PegasusConversionTools;
import com.ibm.csm.server.log.HWLog;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cimxml.CIMXmlUtilFactory;
import org.sblim.wbem.client.indications.CIMEvent;

/**
 * Handles the CIM indications received by the SVC state monitor.
 */
public class SVCIndicationHandler {

	/**
	 * Both ends of the work: it supplies the hardware client (location string and relationship
	 * state processor) and receives every event built here.
	 */
	private SVCStateMonitor stateMonitor = null;
	
	public SVCIndicationHandler(SVCStateMonitor monitor) {
		stateMonitor = monitor;
	}
	
	/**
	 * Is the CIM Event specified a delete event?
	 * @param ev 
	 * @return true if the event is a delete event 
	 */
	private boolean isDeletionEvent(CIMEvent ev) {
		// A null event or indication is logged and answered with false, so callers treat it as not
		// being a deletion.
		if(ev == null) {
			HWLog.log.error(this, "isDeletionEvent", "Event specified is null");
			return false;
		} else if(ev.getIndication() == null) {
			HWLog.log.error(this, "isDeletionEvent", "Indication for event is null");
			return false;
		} 
		
		// The class name is compared ignoring case, and both the SVC-specific and the generic CIM
		// deletion indication classes count.
		if(ev.getIndication().getClassName().equalsIgnoreCase("IBMTSSVC_InstDeletion")) {
			return true;
		}
		if(ev.getIndication().getClassName().equalsIgnoreCase("CIM_InstDeletion")) {
			return true;
		}
		return false;
	}

	/**
	 * Is the CIM Event specified a modification event?
	 * @param ev 
	 * @return true if the event is a modify event 
	 */
	private boolean isModificationEvent(CIMEvent ev) {
		// Follows the same null handling and two-class check as the deletion test, using the
		// modification indication classes.
		if(ev == null) {
			HWLog.log.error(this, "isModificationEvent", "Event specified is null");
			return false;
		} else if(ev.getIndication() == null) {
			HWLog.log.error(this, "isModificationEvent", "Indication for event is null");
			return false;
		} 
		
		if(ev.getIndication().getClassName().equalsIgnoreCase("IBMTSSVC_InstModification")) {
			return true;
		}
		if(ev.getIndication().getClassName().equalsIgnoreCase("CIM_InstModification")) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Is the CIM Event specified a creation event?
	 * @param ev 
	 * @return true if the event is a creation event 
	 */
	private boolean isCreationEvent(CIMEvent ev) {
		if(ev == null) {
			HWLog.log.error(this, "isCreationEvent", "Event specified is null");
			return false;
		} else if(ev.getIndication() == null) {
			HWLog.log.error(this, "isCreationEvent", "Indication for event is null");
			return false;
		} 
		
		// These two class names are what handleIndication uses to drop an indication before any
		// pair or group work.
		if(ev.getIndication().getClassName().equalsIgnoreCase("IBMTSSVC_InstCreation")) {
			return true;
		}
		if(ev.getIndication().getClassName().equalsIgnoreCase("CIM_InstCreation")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tells if the CIM Instance specified is a pair object. 
	 * @param inst 
	 * @return boolean If the CIM Instance is a pair object. 
	 */
	private boolean isPairObject(CIMInstance inst) {
		if(inst == null) {
			return false;
		}
		// These are the same five class names that getAsRelationship knows how to build, so every
		// instance accepted here reaches a builder branch.
		if("IBMTSSVC_FlashCopyStorageSynchronized".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		if("IBMTSSVC_SyncCopyStorageSynchronized".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		if("IBMTSSVC_RemoteStorageSynchronized".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		if("IBMTSSVC_MasterRemoteStorageSynchronized".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		if("IBMTSSVC_AuxRemoteStorageSynchronized".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		return false; 
	}
	
	
	/**
	 * Gets the CIM Instance specified as a specific relationship subclass object.
	 * @param inst 
	 * @return Relationship the Relationship object. 
	 */
	private Relationship getAsRelationship(CIMInstance inst) { 
		if(inst == null) {
			return null;
		}
		// Now build the pair object...
		if("IBMTSSVC_FlashCopyStorageSynchronized".equalsIgnoreCase(inst.getClassName()) ||
		   "IBMTSSVC_SyncCopyStorageSynchronized".equalsIgnoreCase(inst.getClassName())) {
			// 4.2.0
			HWLog.log.trace(this, "getAsRelationship(CIMInstace)", "Instance is a 4.2.0 object");
			// The identifier is split on ':' and only the second token is read. That token is then
			// split on '=' and ';' into name/value pairs. For example,
			// "X:CopyType=2;SyncState=5;NativeState=7" gives copyType 2, state 5 and nativeState
			// 7. Text after a later ':' is never examined, and names not listed are skipped one
			// token at a time.
			String indicationIdentifier = CIMUtils.getString("IndicationIdentifier", inst);
			// These defaults (0, 0, -1 and null) remain when the identifier omits a name.
			int copyType = 0;
			int state = 0;
			int nativeState = -1;
			String timeOfDayLastSynced = null;
			
			// This needs at least two ':'-separated tokens, and each listed name must be followed
			// by a value, otherwise nextToken throws NoSuchElementException. Non-numeric values
			// make parseInt throw.
			StringTokenizer cTok = new StringTokenizer(indicationIdentifier, ":");
			cTok.nextToken(); // move it up
			String envInfo = cTok.nextToken();
			
			StringTokenizer envTok = new StringTokenizer(envInfo, "=;");
			while(envTok.hasMoreTokens()) {
				String tok = envTok.nextToken();
				if(tok.equals("CopyType")) {
					copyType = Integer.parseInt(envTok.nextToken());
				} else if(tok.equals("SyncState")) {
					state = Integer.parseInt(envTok.nextToken());
				} else if(tok.equals("NativeState")) {
					nativeState = Integer.parseInt(envTok.nextToken());
				} else if(tok.equals("WhenSynced")) {
					timeOfDayLastSynced = envTok.nextToken();
				}
			}
			// For the sync copy class, copy type 3 replaces whatever the identifier gave. This
			// check is case-sensitive, unlike the branch test above.
			if(inst.getClassName().equals("IBMTSSVC_SyncCopyStorageSynchronized")) {
				copyType = 3; // MIRROR. 
			}
			
			// The cast requires the monitor's hardware client to be an SVCHardwareClient. The
			// object path of the parsed instance identifies the relationship to the state
			// processor.
			Relationship rel = ((SVCHardwareClient)stateMonitor.getHardwareClient()).getRelationshipStateProcessor().buildRelationship(
										inst.getObjectPath(), 
										copyType, 
										state, 
										nativeState, 
										(timeOfDayLastSynced == null ? null : timeOfDayLastSynced));
										
			// A null result is only logged here; handleIndication stops without sending an event
			// when it gets null.
			if(rel == null) {
				HWLog.log.trace(this, "handleIndication(CIMEvent)","Unable to get build the relationship object from the CIMOM for the CIMObjectPath " + inst.getObjectPath() + ".  Will not be able to " +
									   "issue event notification for this indication.");
			}
			return rel;
			
		} else if("IBMTSSVC_RemoteStorageSynchronized".equalsIgnoreCase(inst.getClassName()) ||
				  "IBMTSSVC_MasterRemoteStorageSynchronized".equalsIgnoreCase(inst.getClassName()) ||
				  "IBMTSSVC_AuxRemoteStorageSynchronized".equalsIgnoreCase(inst.getClassName())) {
				// 4.2.1
				HWLog.log.trace(this, "getAsRelationship(CIMInstance)", "Instance is a 4.2.1 object");
				// These remote-copy classes are converted directly from the instance, with no
				// identifier parsing.
				return PegasusConversionTools.convertRelationship(inst);
		} else {
			HWLog.log.trace(this, "getAsRelationship(CIMInstance)", "Instance class " + inst.getClassName() + " is not understood.");
			return null;
		}
	}
	
	/**
	 * Tells if the CIM Instance specified is a consistency group object. 
	 * @param inst 
	 * @return boolean If the CIM Instance is a consistency group object. 
	 */
	private boolean isConsistencyGroupObject(CIMInstance inst) {
		if(inst == null) {
			return false;
		}
		// All five set classes are matched ignoring case. An instance matching none of them, or
		// any pair class, falls to the unsupported branch of handleIndication.
		if("IBMTSSVC_FlashCopySynchronizedSet".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		if("IBMTSSVC_SyncCopySynchronizedSet".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		if("IBMTSSVC_SyncCopyStorageSynchronizedSet".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		if("IBMTSSVC_AsyncCopyStorageSynchronizedSet".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		if("IBMTSSVC_FlashCopyStorageSynchronizedSet".equalsIgnoreCase(inst.getClassName())) {
			return true;
		}
		return false; 
	}

	
	/**
	 * Handle the CIM Event received. 
	 * @param ev 
	 */
	public void handleIndication(CIMEvent ev) {
			// Parsing comes first, then creation filtering, logging and finally classification of
			// the source as pair, group or other. Any Throwable that escapes is caught by the
			// state monitor's indicationOccured.
			String hwLocation = stateMonitor.getHardwareClient().getHardwareLocation();
			CIMInstance indication = ev.getIndication();
			InetAddress inet = ev.getInetAddress();
			// Builds a log id of the form "eventID@hostname [host address]".
			// InetAddress.getHostName may perform a reverse name lookup.
			String evId = new StringBuffer().append(ev.getID()).append("@").append(inet.getHostName()).append(" [").append(inet.getHostAddress()).append("]").toString();
			HWLog.log.trace(this, "handleIndication(CIMEvent)", new StringBuffer().append("Received event ").append(evId).toString());
			CIMInstance source = null;
			CIMObjectPath eventCOP = null;
			Relationship tol = null;
			try {
					// The source instance arrives as an embedded CIM-XML string. Every property,
					// not only key properties, is added as a key, so eventCOP names the object by
					// all its values and carries only a class name, without a namespace.
					String xml = ((String)indication.getProperty("SourceInstance").getValue().getValue()).trim();
					source = (CIMInstance)CIMXmlUtilFactory.getCIMXmlUtil().getCIMElement(xml);
					eventCOP = new CIMObjectPath(source.getClassName());
					Vector cimProperties = source.getProperties();
					for(int i=0; i < cimProperties.size(); i++) {
						CIMProperty nextElement = (CIMProperty)cimProperties.get(i);
						eventCOP.addKey(nextElement);
					}
					HWLog.log.debug(this, "handleIndication(CIMEvent)", new StringBuffer().append("EventCOP = ").append(eventCOP).toString());
			} catch(Exception ex) {
				HWLog.log.exception(this, "handleIndication(CIMEvent)", ex);
			}
			
			if(source == null) {
				HWLog.log.error(this, "handleIndication(CIMEvent)", "Unable to find the source of event " + evId + ". Will not be able to process event.");
				return;
			}
			// Creation indications are discarded here, before the pair or group branches run.
			if(isCreationEvent(ev)) {
				HWLog.log.debug(this, "handleIndication(CIMEvent)", "Throwing out creation event.");
				return;
			}
			
			// The full dump of the indication is built on every non-creation indication, even when
			// trace logging is off.
			String cimEvent = this.convertEventToString(ev);
			HWLog.log.trace(this, "handleIndication(CIMEvent)", cimEvent);
			
			if(isPairObject(source)) {
					if(isCreationEvent(ev)) {
						HWLog.log.trace(this, "handleIndication(CIMEvent)", "Creation event found - throwing out");
						return;
					} 
					// The relationship is built from the current instance first. For a deletion
					// its pair state is then overwritten with "Defined", and continuous
					// relationships also have their native state reset to -1.
					tol = getAsRelationship(source);
					if(isDeletionEvent(ev)) {
						if(tol instanceof SVCPITRelationship) {
							((SVCPITRelationship)tol).setPairState("Defined");
						} else if(tol instanceof SVCContinuousRelationship) {
							((SVCContinuousRelationship)tol).setPairState("Defined");
							((SVCContinuousRelationship)tol).setNativeState(-1);
						} else if(tol instanceof SVCGenericRelationship) {
							((SVCGenericRelationship)tol).setPairState("Defined");
						}
					}					
					// The null check comes after the deletion step because instanceof is false for
					// null, so a null tol passes through that step unchanged.
					if(tol == null) {
						HWLog.log.trace(this, "handleIndication(CIMEvent)", "Relationship is null - unable to send event.");
						return;
					}
					PairStateChangeEvent psce = new PairStateChangeEvent(3, tol);
					stateMonitor.sendEvent(psce);
					HWLog.log.trace(this, "handleIndication(CIMEvent)" , "(" + hwLocation + ") Pair Event: " + psce);
			} else if(isConsistencyGroupObject(source)) {
				
					if(isCreationEvent(ev)) {
						HWLog.log.trace(this, "handleIndication(CIMEvent)", "Creation event found - throwing out");
						return;
					}
					// Status is read as UINT32 and NativeState as UINT16. A failed read keeps the
					// default 0 or -1, and name is passed on as null.
					int currentState = 0;
					int nativeState = -1;
					String name = null;
					try {
						currentState = CIMUtils.getUINT32("Status", source);
					} catch(Exception ex) {
					}
					try {
						nativeState = CIMUtils.getUINT16("NativeState", source);
					} catch(Exception ex) {
					}
					// get the hardware client and use the relationship state processor.
					ConsistencyGroup group = ((SVCHardwareClient)stateMonitor.getHardwareClient()).getRelationshipStateProcessor().buildConsistencyGroup(eventCOP, 
											currentState,
											nativeState,
											name);
					if(group == null) {
						HWLog.log.trace(this, "handleIndication(CIMEvent)", "Unable to get build the relationship object from the CIMOM for the CIMObjectPath " + eventCOP + ".  Will not be able to " +
									   "issue event notification for this indication.");
						return;
					}
					// The group is built from its reported state first, then forced to 0 when the
					// indication is a deletion.
					if(isDeletionEvent(ev)) {
						group.setGroupState(0);
					}
					ConsistencyGroupEvent cge = new ConsistencyGroupEvent(group);
					stateMonitor.sendEvent(cge);
					HWLog.log.trace(this, "handleIndication(CIMEvent)" , "(" + hwLocation + ") Consistency Group Event: " + cge);
			} else {
					// An exact-case storage volume class triggers a full element catalog refresh.
					// Every other class in this branch is only logged, with no event sent.
					if(source.getClassName().equals("IBMTSSVC_StorageVolume")) {
						stateMonitor.populateElementCatalog();
					}
					HWLog.log.trace(this, "handleIndication(CIMEvent)" , "(" + hwLocation + ") Unsupported event type " + evId);
					return;
			}	
	}
	
	/**
	 * Attempt to retrieve the CIMProperty object with the name of propName from the CIMInstance specified. 
	 * @param instance 
	 * @param propName 
	 * @return CIMProperty the property desired
	 */
	private CIMProperty getPropertyFromEventInstance(CIMInstance instance, String propName) {
		// Names are trimmed and compared ignoring case, and the first matching property wins. Null
		// is returned when nothing matches.
		Vector theProperties = instance.getProperties();		
		for(int i=0; i < theProperties.size(); i++) {
			 CIMProperty prop = (CIMProperty)theProperties.get(i);
			 if(prop.getName().trim().equalsIgnoreCase(propName.trim())) {
			 	return prop; 
			 }
		 }
		return null;
	}
	
	/**
	 * Process the CIM Event and do my best to tell you what's in it in a logical and logging way. 
	 * @param event 
	 * @return String a processable string of information from the event
	 */
	private String convertEventToString(CIMEvent event) {
        // Produces a block like "{ CLASS = ..., COP = ..., PROPERTIES_BEGIN, name(type) = value
        // ..., PROPERTIES_END }", with each part on its own line. The platform line separator is
        // used, falling back to "\n".
        CIMInstance indication = event.getIndication();
		Vector cimProperties = indication.getProperties();
		// Get the COP
		CIMObjectPath cop = indication.getObjectPath();
		String className = indication.getClassName();
		String newline = System.getProperty("line.separator", "\n");

		StringBuffer tempBuffer = new StringBuffer("{").append(newline)
							 .append("\t").append("CLASS = ").append(className).append(newline)
							 .append("\t").append("COP = ").append(cop);
		tempBuffer.append(newline).append("\t").append("PROPERTIES_BEGIN"); 				
		for(Iterator iter=cimProperties.iterator(); iter.hasNext(); ) {
			 CIMProperty nextElement = (CIMProperty)iter.next();
			 int type = nextElement.getType().getType();
			 tempBuffer.append(newline)
			 		   .append("\t\t")
					   .append(nextElement.getName())
					   .append("(").append(nextElement.getType().getStringType()).append(")")
					   .append(" = ");
			 // Type codes 2, 8 and 12 print the value's toString. Code 24 is treated as an array
			 // held in a Vector. Any other code prints "[ Unexpected type of: <type>" on a new
			 // line, with no value.
			 switch(type) {
			 	case 2:
		        case 8:
		        case 12: {
		        	tempBuffer.append(nextElement.getValue());
		        	break;
		        }
		        case 24: { 
		        	CIMValue theValue = nextElement.getValue();
		        	Vector theVector = null;
		        	tempBuffer.append("{");
		        	if(theValue != null) {
			 	        theVector = (Vector)theValue.getValue();
			 	        // Entries are quoted and joined with ", ". For example, entries a and b
			 	        // give "{'a', 'b'}, size = 2", an empty vector gives "{}, size = 0", and a
			 	        // null value gives "{}, size = -1".
			 	        for(int arrayEntry = 0; arrayEntry < theVector.size(); ++arrayEntry) {
			 	        	if(arrayEntry != 0) {
			 	        		tempBuffer.append(", ");
			 	        	}
			 	        	tempBuffer.append("'").append(theVector.get(arrayEntry)).append("'");
			 	        }
		        	}
		        	tempBuffer.append("}, size = ");
		        	if(theVector == null) {
		        		tempBuffer.append("-1");
		        	} else {
		               tempBuffer.append(theVector.size());
		            }
		        	break;
		        }
				default: {
					tempBuffer.append(newline)
							  .append("[ Unexpected type of: ")
							  .append(nextElement.getType().getStringType());
					break;
				}
			 }
		}
		tempBuffer.append(newline).append("\t").append("PROPERTIES_END").append(newline).append("}");
		return (tempBuffer.toString());
	}
}
