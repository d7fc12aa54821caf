/*
 * Turns CIM indications from an SVC CIMOM into actions on the owning state monitor, choosing the
 * action from the indication class and, for instance lifecycle indications, from the object name
 * in their SourceInstance path. Process indications with an identifier value, and lifecycle
 * indications on object types not recognised here, trigger a full element catalog repopulation.
 * Lifecycle indications on the two synchronized-set types become consistency group events, and
 * those on the two storage-synchronized types become pair state change events. For those four
 * types, the IndicationIdentifier string supplies tag/value pairs that are handed to the hardware
 * client's relationship state processor, which builds the object sent in the event.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;
import com.ibm.csm.common.hw.events.PairStateChangeEvent;
import com.ibm.csm.server.hw.cim.CIMStateProcessor;
import com.ibm.csm.server.log.HWLog;

import java.util.StringTokenizer;

import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.client.indications.CIMEvent;

/**
 * Indication handler dispatcher for SVC devices
 *
 */
public class SVCIndicationHandler
{
    /**
     * Shared for every indication: supplies the hardware location for log prefixes, the catalog
     * repopulation trigger, event sending, and access to the hardware client's relationship state
     * processor.
     */
    private SVCStateMonitor stateMonitor = null;
    
    /**
     * Create a new indication handler
     * 
     * @param stateMonitor The SVC device state monitor
     */
    public SVCIndicationHandler(SVCStateMonitor stateMonitor)
    {
        this.stateMonitor = stateMonitor;
    }

    /**
     * Handle an incoming indication
     */
    public void handleIndication(CIMEvent event)
    {
        // Read once per indication so every log line for it carries the same location prefix.
        String hwLocation = this.stateMonitor.getHardwareClient().getHardwareLocation();
        CIMProperty prop = null;
        CIMValue val = null;
        String sourceInstance = null;
        CIMObjectPath relationshipPath = null;
        String indicationIdentifier = null;
        CIMInstance indication = event.getIndication();
        // Trimmed so padded class names still match the exact string comparisons below.
        String indicationClassName = indication.getClassName().trim();
        
        // Dispatch on the indication class
        if (indicationClassName.equals("CIM_ProcessIndication"))
        {
            // We have a CIM_ProcessIndication
            try  
            {
                // If the lookup throws, prop stays null and the block below is skipped, so the
                // indication is only logged.
                prop = indication.getProperty("IndicationIdentifier");
            }
            catch (Exception e)
            {
                HWLog.log.trace(this, "handleIndication(CIMEvent)", 
                  "(" + hwLocation + ") CIM_ProcessIndication: IndicationIdentifier property not found: " + 
                  e.getMessage());
                HWLog.log.exception(this, "handleIndication(CIMEvent)", e);
            }                  
                  
            if (prop != null)
            {
                val = prop.getValue();
                if (val != null)
                {
                    // handle unknown indication 
                    String ii = (String) val.getValue();
                    HWLog.log.trace(this, "handleIndication(CIMEvent)", 
                       "(" + hwLocation + ") CIM_ProcessIndication: Unknown Identifier: " + ii + " has occured");
                    // The identifier's value is only logged; any non-null value leads to the same
                    // full repopulation.
                    this.stateMonitor.populateElementCatalog();
                }
                else
                {
                    HWLog.log.trace(this, "handleIndication(CIMEvent)", 
                         "(" + hwLocation + ") CIM_ProcessIndication: There was a null value for the IndicationIdentifier property.");
                }
            }
        }
        else if (indicationClassName.equals("CIM_InstCreation") || indicationClassName.equals("CIM_InstModification") || indicationClassName.equals("CIM_InstDeletion"))
        {
            // We have a CIM_Instance[Creation|Modification|Deletion]
            try  
            {
                // get SourceInstance property as String. It is a CIMObjectPath and we're going to have to parse it.
                sourceInstance = (String) indication.getProperty("SourceInstance").getValue().getValue();
            }
            catch (NullPointerException npe)
            {
                HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" + hwLocation + ") Unable to get the SourceInstance from the " +
                        "CIMEvent " + event + ". Unable to send out event notification: " + npe.getMessage());
                HWLog.log.exception(this, "handleIndication(CIMEvent)", npe);
                // Without a SourceInstance value nothing else can be learned, so the indication is
                // dropped with no event and no repopulation.
                return;
            }
                          
            // parse copy path
            relationshipPath = new CIMObjectPath();
            try
            {
                // The parsed path replaces the empty one created just above; on a parse failure
                // the method logs and returns, so relationshipPath is never used unparsed.
                relationshipPath = CIMStateProcessor.parseCimObjectPathString(sourceInstance);
            }
            catch(CIMException ce)
            {
                HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" + hwLocation + ") Unable to parse the CIMEvent " + event + ". Unable to send out " +
                        "event notifiation: " + ce.getID());
                HWLog.log.exception(this, "handleIndication(CIMEvent)", ce);
                return;
            }
                          
            // get the IndicationIdentifer. This is optional so don't worry if it's not there
            try   {
                // Any failure here, such as a missing property or a null value, is swallowed and
                // leaves indicationIdentifier null; both copy branches below then stop without
                // sending an event.
                prop = indication.getProperty("IndicationIdentifier");
                val = prop.getValue();
                indicationIdentifier = (String) val.getValue();
            }
            catch (Exception e)
            {            	
            }
                          
            // process event
            if ((!relationshipPath.getObjectName().equals("IBMTSSVC_FlashCopyStorageSynchronized")) && (!relationshipPath.getObjectName().equals("IBMTSSVC_SyncCopyStorageSynchronized"))) 
            {
                // Reached only when the object is not one of the two storage-synchronized types;
                // this inner test separates the two synchronized-set types from everything else.
                if ((!relationshipPath.getObjectName().equals("IBMTSSVC_FlashCopySynchronizedSet")) && (!relationshipPath.getObjectName().equals("IBMTSSVC_SyncCopySynchronizedSet"))) 
                {
                    // handle unknown indication
                    HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" + hwLocation + ") Unsupported indication (" + 
                            indicationClassName + ")=>" + relationshipPath.toString() + ", IndicationIdentifier=" + 
                            indicationIdentifier);
                    // An object type with no specific handling falls back to rebuilding the whole
                    // catalog.
                    this.stateMonitor.populateElementCatalog();
                }
                else /* Group Copy (consistency group) */
                {
                    // Defaults used when a tag is absent: status 0, nativeState -1 and a null
                    // operation are passed on unchanged.
                    int operationType = 0;
                    String operation = null;
                    int status = 0;
                    int nativeState = -1;
                    
                    if (indicationIdentifier == null)
                    {
                        HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" + hwLocation + ") " + 
                                indicationClassName + ": IndicationIdentifier property not found for indication => " + 
                                relationshipPath.toString() + ", IndicationIdentifier=null");
                        return;
                    }
                    
                    // Process out the tags 
                    StringTokenizer st = new StringTokenizer(indicationIdentifier, ":");
                    // The identifier must have at least two colon-separated segments; only the
                    // second one, holding the tags, is read, so text after a second colon is
                    // ignored.
                    st.nextToken();  // skip the prefix
                    // next token: properties separated by ';'
                    String s = st.nextToken();
                    // Splitting on both '=' and ';' makes tokens alternate tag, value:
                    // "CopyType=2;Status=1;NativeState=4" yields CopyType, 2, Status, 1,
                    // NativeState, 4.
                    StringTokenizer stc = new StringTokenizer(s, "=;");
                    
                    // Each matched tag consumes its value token; an unmatched tag does not, so its
                    // value is read as the next tag and simply fails every comparison. The numeric
                    // tags go through Integer.parseInt, which throws NumberFormatException on
                    // non-numeric text.
                    while (stc.hasMoreTokens()) 
                    {
                        s = stc.nextToken();	// tag
                        if (s.equals("CopyType")) 
                        {
                            operationType = Integer.parseInt(stc.nextToken());
                        }
                        else if (s.equals("Status"))
                        {
                            status = Integer.parseInt(stc.nextToken());
                        }
                        else if (s.equals("NativeState"))
                        {
                            nativeState = Integer.parseInt(stc.nextToken());
                        }
                        else if (s.equals("Operation"))
                        {
                        	// The Operation value is quoted: for Operation="Start" the token is
                        	// "Start" with quotes, and splitting on the quote character returns
                        	// Start.
                        	s = stc.nextToken();
                            StringTokenizer tstc = new StringTokenizer(s, "\"");
                            operation = tstc.nextToken();
                            HWLog.log.trace(this, "handleIndication(CIMEvent)", "Operation found: " + operation);
                        }
                    }
                    
                    HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" +  this.stateMonitor.getHardwareClient().getHardwareLocation() + ") " + 
                            indicationClassName + ": Received indication=>" + relationshipPath.toString() + ", IndicationIdentifier=" + 
                            indicationIdentifier);
                                                
                    /* Get the consistency group object from the CIMOM */
                    ConsistencyGroup consistencyGroup = 
                         ((SVCHardwareClient) this.stateMonitor.getHardwareClient()).getRelationshipStateProcessor().buildConsistencyGroup(relationshipPath, status, nativeState, operation);
                    
                    // A null result means the processor could not build the group for this path,
                    // so no event can be sent.
                    if (consistencyGroup == null)
                    {
                        HWLog.log.trace(this, "handleIndication(CIMEvent)", 
                            "Unable to get build the relationship object from the CIMOM for the CIMObjectPath " + relationshipPath +
                            ".  Will not be able to issue event notification for this indication.");
                        return;
                    }
                    
                    /* Now lets send the event notification */
                    ConsistencyGroupEvent event2 = new ConsistencyGroupEvent(consistencyGroup);
                    // The consistency group event goes out through the state monitor rather than
                    // being dispatched here.
                    this.stateMonitor.sendEvent(event2);
                    
                    HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" + hwLocation + ") Consistency Group Event: " + event2);
                }
            }
            else /* Log Copy */
            {
                /* Indications ONLY essentially signal changes to the Sync/Async Relationships */
                int status = 3;
                PairStateChangeEvent pairEvent = null;
                
                // This branch covers the two storage-synchronized object types; as with groups, a
                // missing identifier stops processing before any tag parsing.
                if (indicationIdentifier == null)
                {
                    HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" + hwLocation + ") " + 
                            indicationClassName + ": IndicationIdentifier property not found for indication => " + 
                            relationshipPath.toString() + ", IndicationIdentifier=null");
                    return;
                }
                
                // Process out the tags 
                StringTokenizer st = new StringTokenizer(indicationIdentifier, ":");
                // Same layout as the group case, but the tags read are CopyType, SyncState,
                // NativeState and WhenSynced.
                st.nextToken();  // skip the prefix
                // next token: properties separated by ';'
                String s = st.nextToken();
                StringTokenizer stc = new StringTokenizer(s, "=;");
                int operationType = 0;
                int syncState = 0;
                int nState = -1;
                // WhenSynced is kept as raw text; because the identifier was split on ':', a value
                // for it cannot contain a colon.
                String whenSynchronized = null;
                
                while (stc.hasMoreTokens()) 
                {
                    s = stc.nextToken();	// tag
                    if (s.equals("CopyType")) 
                    {
                        operationType = Integer.parseInt(stc.nextToken());
                    }
                    else if (s.equals("SyncState"))
                    {
                        syncState = Integer.parseInt(stc.nextToken());
                    }
                    else if (s.equals("NativeState"))
                    {
                    	nState = Integer.parseInt(stc.nextToken());
                    }
                    else if (s.equals("WhenSynced"))
                    {
                        whenSynchronized = stc.nextToken();
                    }
                }

                // Patch up the operation type
                if (relationshipPath.getObjectName().equals("IBMTSSVC_SyncCopyStorageSynchronized"))
                    operationType = 3;                          
                        
                // At this point a SyncCopyStorageSynchronized path has had operationType forced to
                // 3, overriding any CopyType tag, while a FlashCopy path keeps the parsed value or
                // 0.
                HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" +  this.stateMonitor.getHardwareClient().getHardwareLocation() + ") " + 
                        indicationClassName + ": Received indication=>" + relationshipPath.toString() + ", IndicationIdentifier=" + 
                        indicationIdentifier);
                                            
                /* Get the relationship object from the CIMOM */
                Relationship relationship = 
                     ((SVCHardwareClient) this.stateMonitor.getHardwareClient()).getRelationshipStateProcessor().buildRelationship(relationshipPath, operationType, syncState, nState, whenSynchronized);
                
                // A null relationship means the processor could not build it from the CIMOM for
                // this path, so the indication ends without an event.
                if (relationship == null)
                {
                    HWLog.log.trace(this, "handleIndication(CIMEvent)", 
                        "Unable to get build the relationship object from the CIMOM for the CIMObjectPath " + relationshipPath +
                        ".  Will not be able to issue event notification for this indication.");
                    return;
                }
                
                /* Now lets send the event notification */
                pairEvent = new PairStateChangeEvent(status, relationship);
                // Every pair event from this branch carries the fixed status 3 set above, whatever
                // the parsed tags say; only the relationship contents vary.
                this.stateMonitor.sendEvent(pairEvent);
                                
                HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" + hwLocation + ") Pair Event: " + pairEvent);
            }
        }
        else
        {
            // we don't care about this indication
            HWLog.log.trace(this, "handleIndication(CIMEvent)", "(" + hwLocation + ") Unsupported indication type " + indicationClassName);
        }
    }
}
