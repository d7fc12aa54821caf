package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.application.results.NICopyServicesQueryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryOutOfSyncResult;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.application.results.NITargetIndicatorSetResult;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyConsistencyGroupAction;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyEstablishAction;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyEstablishOverPPRCAction;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyEstablishSequenceNumberAction;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyEstablishSequenceNumberOverPPRCAction;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyWithdrawAction;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyWithdrawOverPPRCAction;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyWithdrawSequenceNumberAction;
import com.ibm.storage.ess.ni.command.action.NIFlashCopyWithdrawSequenceNumberOverPPRCAction;
import com.ibm.storage.ess.ni.command.query.NIFlashCopyOutOfSyncTrackQuery;
import com.ibm.storage.ess.ni.command.query.NIFlashCopyRelationshipQuery;
import com.ibm.storage.ess.ni.command.query.NIFlashCopyRelationshipRangeQuery;
import com.ibm.storage.ess.ni.command.query.NIFlashCopyRelationshipVolumePairQuery;
import com.ibm.storage.ess.ni.command.query.NIFlashCopySyncRelationshipQuery;
import com.ibm.storage.ess.ni.command.query.NIFlashCopyTargetIndicatorQuery;
import com.ibm.storage.ess.ni.communication.NICommunicationNotSupportedException;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NICopyServicesServerException;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NIResourceNotFoundServerException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedAccessException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.NIFlashCopy;
import com.ibm.storage.ess.ni.option.NIFlashCopyEstablish;
import com.ibm.storage.ess.ni.option.NIFlashCopyEstablishFastReverseRestore;
import com.ibm.storage.ess.ni.option.NIFlashCopyEstablishReverseRestore;
import com.ibm.storage.ess.ni.option.NIFlashCopyWithdraw;
import com.ibm.storage.ess.ni.option.NIFlashCopyWithdrawResetTargetWriteInhibit;
import com.ibm.storage.ess.ni.results.NICopyResultImpl;
import com.ibm.storage.ess.ni.results.NICopyServicesQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIFlashCopyAttributeImpl;
import com.ibm.storage.ess.ni.results.NIQueryOutOfSyncResultImpl;
import com.ibm.storage.ess.ni.results.NITargetIndicatorSetResultImpl;
import com.ibm.storage.ess.ni.services.NIFlashCopyService;

import java.util.Vector;
import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Implements the Java NI FlashCopy Services interface at the client side.
 */
public class NIFlashCopyServiceImpl implements NIFlashCopyService {
    private NICommunicationClient transport;

    /**
     * Public constructor. Once instantiated, it will have the capabilities to communicate with the server.
     * 
     * @param transport -- Transport layer handler.
     */
    public NIFlashCopyServiceImpl(NICommunicationClient transport) {
        // Every request in this class goes through this transport. It is kept as given and is
        // never checked for null here.
        this.transport = transport;
    }

    /**
     * @see NIFlashCopyService#establish
     */
   public NICopyResult[] establish(NIResourceIDPair[] pairs, NIFlashCopyEstablish[] options, long sequenceNumber) throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {
       
        // Invoke the one without sequence number if necessary
        if (sequenceNumber == 0) {
            // A sequence number of zero means none was given, so the plain establish request is
            // sent instead of the sequence-number action. Reverse restore is still added there.
            return establish(pairs, options);
        }
        
        // Get established reverse restored when requested fast reverse restored
        options = addRROptionForFRR(options);

        // Send the FlashCopy establish request to the server and get its response
        NIFlashCopyEstablishSequenceNumberAction req = null;
        NIFlashCopyEstablishSequenceNumberAction rsp = 
            new NIFlashCopyEstablishSequenceNumberAction(pairs, options, sequenceNumber);

        int code = 0;

        try {
            req = (NIFlashCopyEstablishSequenceNumberAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            // An access denial from the transport is rethrown to the caller instead of being
            // folded into per-pair results.
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            // Only these three server exceptions become per-pair failures carrying a code. Any
            // other exception thrown by send propagates to the caller, as the throws clause
            // allows.
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            // One failed result is built per input pair, in input order, each with the same code.
            // An empty pairs array gives an empty result.
            NICopyResult[] result = new NICopyResult[pairs.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new NICopyResultImpl(pairs[i], false, code);
            }
            return result;
        }

        // Return the result from the server
        return req.getResults();
    }

    /**
     * @see NIFlashCopyService#establish
     */
    public NICopyResult[] establish(NIResourceIDPair[] pairs,
            NIFlashCopyEstablish[] options)
            throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException {
        // Get established reverse restored when requested fast reverse restored
        options = addRROptionForFRR(options);
        
        // Send the FlashCopy establish request to the server and get its response
        NIFlashCopyEstablishAction req = null;
        NIFlashCopyEstablishAction rsp = 
            new NIFlashCopyEstablishAction(pairs, options);

        int code = 0;

        try {
            req = (NIFlashCopyEstablishAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            NICopyResult[] result = new NICopyResult[pairs.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new NICopyResultImpl(pairs[i], false, code);
            }
            return result;
        }
        // Return the result from the server
        return req.getResults();
    }

    /**
     * @see NIFlashCopyService#establishOverPPRCLink
     */
   public NICopyResult[] establishOverPPRCLink(NILSSID pprcLinkId,
            NIResourceIDPair[] pairs, NIFlashCopyEstablish[] options,
            long sequenceNumber)
            throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException {
     
       // Invoke the one without sequence number if necessary
        if (sequenceNumber == 0) {
            // A sequence number of zero falls back to the link request without a sequence number.
            return establishOverPPRCLink(pprcLinkId, pairs, options);
        }
        
        // Get established reverse restored when requested fast reverse restored
        options = addRROptionForFRR(options);

        // Send the FlashCopy establish request to the server and get its response
        NIFlashCopyEstablishSequenceNumberOverPPRCAction req = null;
        NIFlashCopyEstablishSequenceNumberOverPPRCAction rsp = 
            new NIFlashCopyEstablishSequenceNumberOverPPRCAction(pprcLinkId,
                    pairs, options, sequenceNumber);

        int code = 0;

        try {
            req = (NIFlashCopyEstablishSequenceNumberOverPPRCAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            NICopyResult[] result = new NICopyResult[pairs.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new NICopyResultImpl(pairs[i], false, code);
            }
            return result;
        }
        
        // Return the result from the server
        return req.getResults();
    }

    /**
     * @see NIFlashCopyService#establishOverPPRCLink
     */
    public NICopyResult[] establishOverPPRCLink(NILSSID pprcLinkId,
            NIResourceIDPair[] pairs, NIFlashCopyEstablish[] options)
            throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException {
        // Get established reverse restored when requested fast reverse restored
        options = addRROptionForFRR(options);

        // Send the FlashCopy establish request to the server and get its response
        NIFlashCopyEstablishOverPPRCAction req = null;
        NIFlashCopyEstablishOverPPRCAction rsp = 
            new NIFlashCopyEstablishOverPPRCAction(pprcLinkId, pairs, options);
        int code = 0;

        try {
            req = (NIFlashCopyEstablishOverPPRCAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            NICopyResult[] result = new NICopyResult[pairs.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new NICopyResultImpl(pairs[i], false, code);
            }
            return result;
        }

        // Return the result from the server
        return req.getResults();
    }

    /**
     * Return new array of options with reverse restored in it when FRR was requested without RR.
     * 
     * @param options -- The options applied to the action
     * @return The new array with added reverse restored option.
     */
    private NIFlashCopyEstablish[] addRROptionForFRR(NIFlashCopyEstablish[] options) {
        // Save if FRR with no RR option is set
        boolean fastReverseRestoreFound = false;
        boolean reverseRestoreFound  = false;
        NIFlashCopyEstablish[] newOptions = options;
        for (int i = 0; i < options.length; i++) {
            // Options are compared by reference, so only the shared Option singletons are
            // recognised. Some other instance that equals them would not be.
            if (options[i] == NIFlashCopyEstablishFastReverseRestore.Option) {
               fastReverseRestoreFound = true;              
            }
            if (options[i] == NIFlashCopyEstablishReverseRestore.Option) {
                reverseRestoreFound = true;              
            }
        }
        // The input array is never modified. A longer copy is made only when fast reverse restore
        // is present without reverse restore. If reverse restore is already there, or fast reverse
        // restore is absent, the same array comes back. For example, [FRR] becomes [FRR, RR],
        // while [FRR, RR] is returned unchanged. A null options array fails on its length.
        if (fastReverseRestoreFound && !reverseRestoreFound) {
            // Add RR if FRR was requested
            newOptions = new NIFlashCopyEstablish[options.length + 1];
            for (int i = 0; i < options.length; i++) {
                newOptions[i] = options[i];
            }
            // The added reverse-restore option always takes the last slot, after all of the
            // caller's options, which keep their order.
            newOptions[newOptions.length - 1] = NIFlashCopyEstablishReverseRestore.Option;          
        }
        return newOptions;
    }
    
    /**
     * @see NIFlashCopyService#withdraw
     */
    public NICopyResult[] withdraw(NIResourceIDPair[] pairs, NIFlashCopyWithdraw[] options, long sequenceNumber)
    		throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {
    	
        // Invoke the one without sequence number if necessary
        if (sequenceNumber == 0) {
            // A sequence number of zero falls back to the plain withdraw. That includes the
            // in-place pair rewrite for reset target write inhibit. The sequence-number path does
            // not do that rewrite.
            return withdraw(pairs, options);
        }

        // Send the FlashCopy withdraw request to the server and get its response
        NIFlashCopyWithdrawSequenceNumberAction req = null;
        NIFlashCopyWithdrawSequenceNumberAction rsp = 
            new NIFlashCopyWithdrawSequenceNumberAction(pairs, options, sequenceNumber);

        int code = 0;

        try {
            req = (NIFlashCopyWithdrawSequenceNumberAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            NICopyResult[] result = new NICopyResult[pairs.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new NICopyResultImpl(pairs[i], false, code);
            }
            return result;
        }

        // Return the result from the server
        return req.getResults();    	
    }
    /**
     * @see NIFlashCopyService#withdraw
     */
    public NICopyResult[] withdraw(NIResourceIDPair[] pairs, NIFlashCopyWithdraw[] options)
            throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {
        // Send the FlashCopy withdraw request to the server and get its reponse
        NIFlashCopyWithdrawAction req = null;
        
        // For reset target write inhibit, use the target as both source and target of each pair
        if (hasOption(NIFlashCopyWithdrawResetTargetWriteInhibit.Option, options)) {
            for (int i=0; i < pairs.length; ++i) {
           		// The cast assumes every pair's target is an NIVolumeID. Any other kind of
           		// resource fails with a ClassCastException before a request is sent. A null pairs
           		// array, or a null entry in it, also fails here.
           		NIVolumeID volume = (NIVolumeID) pairs[i].getTarget();
            	pairs[i] = new NIResourceIDPair(volume, volume);
            	}
        }
        
        NIFlashCopyWithdrawAction rsp = 
            new NIFlashCopyWithdrawAction(pairs, options);

        int code = 0;

        try {
            req = (NIFlashCopyWithdrawAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            // Both overloads of withdraw reach this path, because a zero sequence number delegates
            // here. The pairs array belongs to the caller and is changed in place: each entry is
            // overwritten with a target-to-target pair, so the caller sees the rewritten pairs
            // once the call returns. On failure, the error results built below report these
            // rewritten pairs, not the ones that were passed in.
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            NICopyResult[] result = new NICopyResult[pairs.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new NICopyResultImpl(pairs[i], false, code);
            }
            return result;
        }
        
        // Return the result from the server
        return req.getResults();
    }

    /**
     * Utility to check if the specified option was provided.
     * 
     * @param nio -- The flashcopy allowed option
     * @param options -- The flashcopy specified options
     * @return True if the option was specified by the user
     */
    private static boolean hasOption(NIFlashCopy nio, NIFlashCopy[] options) {
        for (int i=0; i < options.length; ++i) {
            // equals is called on each array element, so a null option in the array throws a
            // NullPointerException. A null array throws as well. Unlike addRROptionForFRR, this
            // check uses equals rather than reference identity.
            if (options[i].equals(nio)) return true;
        }
        return false;
    }
    
    /**
     * @see NIFlashCopyService#withdrawOverPPRCLink
     */
    public NICopyResult[] withdrawOverPPRCLink(NILSSID pprcLinkId,
            NIResourceIDPair[] pairs, NIFlashCopyWithdraw[] options, long sequenceNumber)
            throws
            NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException {

    	// Invoke the one without sequence number if nesessary
        if (sequenceNumber == 0) {
            // A sequence number of zero falls back to the link withdraw without a sequence number.
            // Neither link overload rewrites pairs for reset target write inhibit.
            return withdrawOverPPRCLink(pprcLinkId, pairs, options);
        }

    	// Send the FlashCopy withdraw request to the server and get its response
        NIFlashCopyWithdrawSequenceNumberOverPPRCAction req = null;
        NIFlashCopyWithdrawSequenceNumberOverPPRCAction rsp = 
            new NIFlashCopyWithdrawSequenceNumberOverPPRCAction(pprcLinkId,
                    pairs, options, sequenceNumber);

        int code = 0;

        try {
            req = (NIFlashCopyWithdrawSequenceNumberOverPPRCAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            NICopyResult[] result = new NICopyResult[pairs.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new NICopyResultImpl(pairs[i], false, code);
            }
            return result;
        }
        
        // Return the result from the server
        return req.getResults();    	
    }
    
    /**
     * @see NIFlashCopyService#withdrawOverPPRCLink
     */
    public NICopyResult[] withdrawOverPPRCLink(NILSSID pprcLinkId,
            NIResourceIDPair[] pairs, NIFlashCopyWithdraw[] options)
            throws
            NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException {
        // Send the FlashCopy withdraw request to the server and get its response
        NIFlashCopyWithdrawOverPPRCAction req = null;
        NIFlashCopyWithdrawOverPPRCAction rsp = 
            new NIFlashCopyWithdrawOverPPRCAction(pprcLinkId, pairs, options);

        int code = 0;

        try {
            req = (NIFlashCopyWithdrawOverPPRCAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            NICopyResult[] result = new NICopyResult[pairs.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new NICopyResultImpl(pairs[i], false, code);
            }
            return result;
        }

        // Return the result from the server
        return req.getResults();
    }    

    /**
     * @see NIFlashCopyService#resetConsistencyGroupLongBusy
     */
    public NICopyResult[]
        resetConsistencyGroupLongBusy(NILSSID[] ssidList)
            throws
                NIUnavailableServerException,
                NIServerException,
                NIUnsupportedException,
                NIUnauthorizedServerException {

        // Send the FlashCopy reset consistency group request 
        // to the server and get its response
        NIFlashCopyConsistencyGroupAction req = null;
        NIFlashCopyConsistencyGroupAction rsp = 
            new NIFlashCopyConsistencyGroupAction(ssidList);

        int code = 0;

        try {
            req = (NIFlashCopyConsistencyGroupAction)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            code = NIResult.REASON_INVALID_PARAMETERS;
        } catch (NICopyServicesServerException ex) {
            code = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
        } catch (NIResourceNotFoundServerException ex) {
            code = NIResult.REASON_RESOURCE_NOT_FOUND;
        }

        // Return the error code if one has been set
        if (code != 0) {
            // Each failed result carries a pair made of the SSID and a null second element, one
            // per SSID, in input order.
            NICopyResult[] result = new NICopyResult[ssidList.length];
            for (int i = 0; i < result.length; ++i) {
                NIResourceIDPair pair = new NIResourceIDPair(ssidList[i], null);
                result[i] = new NICopyResultImpl(pair, false, code);
            }
            return result;
        }

        // Return the result from the server
        return req.getResults();
    }

    /**
     * @see NIFlashCopyService#queryRelationship
     */
    public NICopyServicesQueryResult queryRelationship(NIResourceIDPair[] volumes) throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {

        // Send the FlashCopy query relationship request to the server and get its response
        NIFlashCopyRelationshipVolumePairQuery req = null;

        NIFlashCopyRelationshipVolumePairQuery rsp = 
            new NIFlashCopyRelationshipVolumePairQuery(volumes);

        try {
            req = (NIFlashCopyRelationshipVolumePairQuery)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            // Failures produce an empty, unsuccessful list carrying the error code, rather than
            // throwing.
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694077L);
        } catch (NICopyServicesServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694076L);
        } catch (NIResourceNotFoundServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694075L);
        }

        // Return the receieved relationships from the server
        NIRelationship[] rels = req.getResults();
        Vector result = new Vector();

        // A null result array from the server is treated as no relationships, and the query still
        // succeeds with code 0.
        if (rels != null) {
            result.ensureCapacity(rels.length);
            
            for (int i = 0; i < rels.length; ++i) {
                // Null entries from the server are skipped, so the list can be shorter than the
                // array.
                if (rels[i] != null) {
                    // Flash copy attributes are updated in place on the server's objects before
                    // they are returned. Attributes of any other type are passed through as they
                    // are.
                    if (rels[i].getAttributes() instanceof NIFlashCopyAttributeImpl) {
                        ((NIFlashCopyAttributeImpl)rels[i].getAttributes()).updateFrom2105();
                    }
                    result.add(rels[i]);
                }
            }
        }

        return new NICopyServicesQueryResultImpl(result, true, 0);
    }

    /**
     * @see NIFlashCopyService#queryRelationship
     */
    public NICopyServicesQueryResult queryRelationship(NIVolumeID volume)
            throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {

        // Send the FlashCopy query relationship request to the server and get its reponse
        NIFlashCopyRelationshipQuery req = null;
        NIFlashCopyRelationshipQuery rsp = 
            new NIFlashCopyRelationshipQuery(volume);

        try {
            req = (NIFlashCopyRelationshipQuery)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694077L);
        } catch (NICopyServicesServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694076L);
        } catch (NIResourceNotFoundServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694075L);
        }

        // Return the received relationships from the server
        NIRelationship[] rels = req.getResults();
        Vector result = new Vector();

        if (rels != null) {
            result.ensureCapacity(rels.length);

            for (int i = 0; i < rels.length; ++i) {
                // Unlike the pair query, null entries are not skipped here, so a null relationship
                // throws a NullPointerException.
                if (rels[i].getAttributes() instanceof NIFlashCopyAttributeImpl) {
                    ((NIFlashCopyAttributeImpl)rels[i].getAttributes()).updateFrom2105();
                }
                result.add(rels[i]);
            }
        }

        return new NICopyServicesQueryResultImpl(result, true, 0);
    }

    /**
     * Query relationships between volumes included in this range.
     * 
     * @param startVolume -- One end point in the relationships
     * @param endVolume -- One end point in the relationships
     * @return The NICopyServicesQueryResult class.
     * @throws NIUnavailableServerException -- Thrown if the request cannot be processed due to unavailable condition such as being unable to reach the server.
     * @throws NIServerException -- Thrown if the request is for an unknown object such as a volume that does not exist.
     * @throws NIUnsupportedException -- Thrown if the request is not supported.
     * @throws NIUnauthorizedServerException -- Thrown if the server denied the request because the method was unauthorized by the caller.
     */
    public NICopyServicesQueryResult queryRelationship(NIVolumeID startVolume, NIVolumeID endVolume) throws
        NIUnavailableServerException,
        NIServerException,
        NIUnsupportedException,
        NIUnauthorizedServerException {

        // Send the FlashCopy query relationship request to the server and get its reponse
        NIFlashCopyRelationshipRangeQuery req = null;
        NIFlashCopyRelationshipRangeQuery rsp = 
            new NIFlashCopyRelationshipRangeQuery(startVolume, endVolume);

        try {
            req = (NIFlashCopyRelationshipRangeQuery)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694077L);
        } catch (NICopyServicesServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694076L);
        } catch (NIResourceNotFoundServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694075L);
        }

        // Return the received relationships from the server
        NIRelationship[] rels = req.getResults();
        Vector result = new Vector();

        if (rels != null) {
            result.ensureCapacity(rels.length);

            for (int i = 0; i < rels.length; ++i) {
                // Null entries are not skipped here either, so a null relationship throws.
                if (rels[i].getAttributes() instanceof NIFlashCopyAttributeImpl) {
                    ((NIFlashCopyAttributeImpl)rels[i].getAttributes()).updateFrom2105();
                }
                result.add(rels[i]);
            }
        }

        return new NICopyServicesQueryResultImpl(result, true, 0);
    }

    /**
     * Query the relationships of the specified resource pair over the PPRC link.
     * 
     * @param pprcLinkId -- The PPRC link in which to look for relationships
     * @param pair -- The resource pair to query the relationships
     * @return The NICopyServicesQueryResult class.
     * @throws NIUnavailableServerException -- Thrown if the request cannot be processed due to unavailable condition such as being unable to reach the server.
     * @throws NIServerException -- Thrown if the request is for an unknown object such as a volume that does not exist.
     * @throws NIUnsupportedException -- Thrown if the request is not supported.
     * @throws NIUnauthorizedServerException -- Thrown if the server denied the request because the method was unauthorized by the caller.
     */
    public NICopyServicesQueryResult queryRelationshipOverLink(NILSSID pprcLinkId, NIResourceIDPair pair)
            throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {
        // This overload always throws, so no request is ever sent for it.
        throw new NIUnsupportedException("Copy Services not yet supported.");
    }

    /**
     * Query the relationships of the specified volume over the PPRC link.
     * 
     * @param pprcLinkId -- The PPRC link in which to look for relationships
     * @param volume -- The volume to query the relationships over the PPRC link
     * @return The NICopyServicesQueryResult class.
     * @throws NIUnavailableServerException -- Thrown if the request cannot be processed due to unavailable condition such as being unable to reach the server.
     * @throws NIServerException -- Thrown if the request is for an unknown object such as a volume that does not exist.
     * @throws NIUnsupportedException -- Thrown if the request is not supported.
     * @throws NIUnauthorizedServerException -- Thrown if the server denied the request because the method was unauthorized by the caller.
     */
    public NICopyServicesQueryResult queryRelationshipOverLink(NILSSID pprcLinkId, NIVolumeID volume)
        throws
            NIUnavailableServerException,
            NIServerException,
            NIUnsupportedException,
            NIUnauthorizedServerException {
        throw new NIUnsupportedException("Copy Services not yet supported.");
    }

    /**
     * Query the relationships of the specified resource pairs over the PPRC link.
     * 
     * @param pprcLinkId -- The PPRC link in which to look for relationships
     * @param pairs -- The resource pairs to query the relationships over the PPRC link
     * @return The NICopyServicesQueryResult class.
     * @throws NIUnavailableServerException -- Thrown if the request cannot be processed due to unavailable condition such as being unable to reach the server.
     * @throws NIServerException -- Thrown if the request is for an unknown object such as a volume that does not exist.
     * @throws NIUnsupportedException -- Thrown if the request is not supported.
     * @throws NIUnauthorizedServerException -- Thrown if the server denied the request because the method was unauthorized by the caller.
     */
    public NICopyServicesQueryResult queryRelationshipOverLink(NILSSID pprcLinkId, NIResourceIDPair[] pairs)
            throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {
        throw new NIUnsupportedException("Copy Services not yet supported.");

    }

    /**
     * Query the relationships of the specified volumes over the PPRC link.
     * 
     * @param pprcLinkId -- The PPRC link in which to look for relationships
     * @param volumes -- List of volumes to query the relationships
     * @return The NICopyServicesQueryResult class.
     * @throws NIUnavailableServerException -- Thrown if the request cannot be processed due to unavailable condition such as being unable to reach the server.
     * @throws NIServerException -- Thrown if the request is for an unknown object such as a volume that does not exist.
     * @throws NIUnsupportedException -- Thrown if the request is not supported.
     * @throws NIUnauthorizedServerException -- Thrown if the server denied the request because the method was unauthorized by the caller.
     */
    public NICopyServicesQueryResult queryRelationshipOverLink(NILSSID pprcLinkId, NIVolumeID[] volumes) throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {
        throw new NIUnsupportedException("Copy Services not yet supported.");
    }

    /**
     * @see NIFlashCopyService#syncQueryRelationship(NIVolumeID[])
     */
    public NICopyServicesQueryResult syncQueryRelationship(NIVolumeID[] volumes)
            throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {

        // Send the FlashCopy query synchronous relationship request to the server and get its reponse
        NIFlashCopySyncRelationshipQuery req = null;
        NIFlashCopySyncRelationshipQuery rsp = 
            new NIFlashCopySyncRelationshipQuery(volumes);

        try {
            req = (NIFlashCopySyncRelationshipQuery)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694077L);
        } catch (NICopyServicesServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694076L);
        } catch (NIResourceNotFoundServerException ex) {
            return new NICopyServicesQueryResultImpl(
                new Vector(), false, -1099694075L);
        }

        // Return the received relationships from the server
        NIRelationship[] rels = req.getResults();
        Vector result = new Vector();

        if (rels != null) {
            result.ensureCapacity(rels.length);

            // Add only non null results.
            for (int i = 0; i < rels.length; ++i) {
                // Null entries are dropped, so the result can hold fewer relationships than were
                // queried.
                if (rels[i] != null) {
                    if (rels[i].getAttributes() instanceof NIFlashCopyAttributeImpl) {
                        ((NIFlashCopyAttributeImpl)rels[i].getAttributes()).updateFrom2105();
                    }
                    result.add(rels[i]);
                }
            }
        }

        return new NICopyServicesQueryResultImpl(result, true, 0);
    }

    /**
     * @see NIFlashCopyService#syncQueryRelationship(NIResourceIDPair[])
     */
    public NICopyServicesQueryResult syncQueryRelationship(NIResourceIDPair[] volumes) throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {
        NIVolumeID[] volumeIDList = new NIVolumeID[volumes.length];
        for (int i=0; i < volumes.length; ++i) {
            // Only the source volume of each pair is queried, and the casts assume each source is
            // an NIVolumeID. Matching the relationships back to full pairs happens after the query
            // returns.
            volumeIDList[i] = (NIVolumeID)volumes[i].getSource();
        }
        
        NICopyServicesQueryResult ret = syncQueryRelationship(volumeIDList);
        // A failed inner query is returned as it is, with its empty list and error code, and the
        // reordering is skipped.
        if (!ret.isSuccessful()) {
            return ret;
        }
        // Reorder to match input
        Object[] relList = ret.getRelationshipList().toArray();
        Vector reorderedCollection = new Vector();
        if (relList != null) {       
            for (int i = 0; i < volumes.length; ++i) {
                for (int j = 0; j < relList.length; ++j) {
                    // A relationship lands in the output only when its resource pair compares
                    // equal to an input pair with its source and target in the same positions.
                    // Relationships that match no input are dropped, so the result can be shorter
                    // than the input. Two identical input pairs both pick up the same
                    // relationship. The first match wins, so a volume with several relationships
                    // contributes only the first one listed.
                    if (volumes[i].compareTo(((NIRelationship)relList[j]).getResourcePair()) == 0) {
                        reorderedCollection.add(relList[j]);
                        break;
                    }
                }
            }
        }
        return new NICopyServicesQueryResultImpl(reorderedCollection, ret.isSuccessful(), ret.getCode());
    }

    /**
     * Query out of synch tracks between included volumes.
     * 
     * @param volumes -- List of volumes to query the out of sync tracks
     * @return The NIQueryOutOfSyncResult class.
     * @throws NIUnavailableServerException -- Thrown if the request cannot be processed due to unavailable condition such as being unable to reach the server.
     * @throws NIServerException -- Thrown if the request is for an unknown object such as a volume that does not exist.
     * @throws NIUnsupportedException -- Thrown if the request is not supported.
     * @throws NIUnauthorizedServerException -- Thrown if the server denied the request because the method was unauthorized by the caller.
     */
    public NIQueryOutOfSyncResult queryOutOfSync(NIResourceIDPair[] volumes) throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {

        // Send the FlashCopy query out of synch tracks request to the server and get its reponse
        NIFlashCopyOutOfSyncTrackQuery req = null;
        NIFlashCopyOutOfSyncTrackQuery rsp = 
            new NIFlashCopyOutOfSyncTrackQuery(volumes);

        try {
            req = (NIFlashCopyOutOfSyncTrackQuery)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            // The parameter-invalid case passes a null array, but the other two failures pass an
            // empty array. Callers reading the tracks on failure see different values depending on
            // which exception occurred.
            return new NIQueryOutOfSyncResultImpl(null, false, -1099694077L);
        } catch (NICopyServicesServerException ex) {
            return new NIQueryOutOfSyncResultImpl(new long[0], false, -1099694076L);
        } catch (NIResourceNotFoundServerException ex) {
            return new NIQueryOutOfSyncResultImpl(new long[0], false, -1099694075L);
        }

        // Return the received information from the server
        return new NIQueryOutOfSyncResultImpl(req.getResults(), true, 0);
    }

    /**
     * Checks whether the target indicator is set for the volume.
     * 
     * @param target -- The volume in question.
     * @throws NIUnavailableServerException -- Thrown if the request cannot be processed due to unavailable condition such as being unable to reach the server.
     * @throws NIServerException -- Thrown if the request is for an unknown object such as a volume that does not exist.
     * @throws NIUnsupportedException -- Thrown if the request is not supported.
     * @throws NIUnauthorizedServerException -- Thrown if the server denied the request because the method was unauthorized by the caller.
     */
    public NITargetIndicatorSetResult isTargetIndicatorSet(NIVolumeID target) throws
            NIUnavailableServerException, NIServerException, NIUnsupportedException,
            NIUnauthorizedServerException {

        // Send the FlashCopy query target indicator set request to the server and get its reponse
        NIFlashCopyTargetIndicatorQuery req = null;
        NIFlashCopyTargetIndicatorQuery rsp = new NIFlashCopyTargetIndicatorQuery(target);

        try {
            req = (NIFlashCopyTargetIndicatorQuery)transport.send(rsp);
        } catch (NIUnauthorizedAccessException ex) {
            throw new NIUnauthorizedServerException(2);
        } catch (NICommunicationNotSupportedException ex) {
            throw new NIUnsupportedException();
        } catch (NIParameterInvalidServerException ex) {
            // On failure the indicator is reported as not set, together with the error code.
            // Callers must check the success flag before trusting the indicator.
            return new NITargetIndicatorSetResultImpl(false, false, NIResult.REASON_INVALID_PARAMETERS);
        } catch (NICopyServicesServerException ex) {
            return new NITargetIndicatorSetResultImpl(false, false, NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
        } catch (NIResourceNotFoundServerException ex) {
            return new NITargetIndicatorSetResultImpl(false, false, NIResult.REASON_RESOURCE_NOT_FOUND);
        }

        // Return the received information from the server
        return new NITargetIndicatorSetResultImpl(req.getResults(), true, 0);
    }
}
